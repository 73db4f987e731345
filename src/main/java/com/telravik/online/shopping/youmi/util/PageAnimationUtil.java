/*
 * Applies system animations to the next Activity transition; each method is meant to run right
 * after startActivity or finish, and a null Activity is ignored.
 */
package com.telravik.online.shopping.youmi.util;

import android.app.Activity;

/**
 * 页面切换动画（只用系统自带的动画）
 */
public class PageAnimationUtil {

    /**
     * 打开新页面
     */
    public static void right_left(Activity activity) {
        if (activity != null) {
            // right_left and up use the same fade pair; only downd slides.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * 关闭页面
     */
    public static void downd(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * 弹出页面
     */
    public static void up(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
