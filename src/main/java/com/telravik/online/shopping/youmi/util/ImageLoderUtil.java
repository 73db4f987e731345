/*
 * Lazily created singleton that puts images into an ImageView: local resources directly, and
 * remote URLs through Glide with one drawable serving as both placeholder and error image.
 */
package com.telravik.online.shopping.youmi.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）
 */
public class ImageLoderUtil {

    private static ImageLoderUtil instance;

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both
     * passed the first test from each creating an instance.
     */
    public static ImageLoderUtil getIstance() {
        if (instance == null) {
            synchronized (ImageLoderUtil.class) {
                if (instance == null) {
                    instance = new ImageLoderUtil();
                }
            }
        }
        return instance;
    }

    private ImageLoderUtil() {
    }

    /**
     * 显示本地图片资源
     */
    public void loadImage(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * 加载网络图片；地址为空时直接显示占位资源，加载中和失败时也显示它
     */
    public void load(ImageView imageView, String url, int placeholder) {
        if (imageView == null) {
            return;
        }
        // StringUtil.isVale also rejects the text "null", which then shows the placeholder instead
        // of requesting that string.
        if (!StringUtil.isVale(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        Context context = imageView.getContext();
        // Glide.with throws for a destroyed Activity, so the request is skipped when the view's
        // Activity is already gone.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
