/*
 * Vertical news ticker: two stacked TextViews swap places with a short translationY animation,
 * each time showing the next HomeTouTiaoBean's content followed by its month-day date. setList
 * must be called before startScroll. startScroll shows the first entry and, when there is more
 * than one, posts the runnable, which then reschedules itself until stopScroll removes it. mTitle
 * shows one label for type 0 and another for any other type.
 */
package com.telravik.online.shopping.youmi.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.model.HomeTouTiaoBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScrollTextView extends LinearLayout {

    private List<HomeTouTiaoBean> list;
    private TextView mBannerTV1;
    private TextView mBannerTV2;
    private TextView mTitle;
    /**
     * Toggled on every run, and decides which direction the two TextViews slide.
     */
    private boolean isShow = false;
    private int position = 0;
    /**
     * Slide distance in pixels used for translationY.
     */
    private int offsetY = 100;
    private Handler handler;
    private Runnable runnable;
    private int startY1;
    private int endY1;
    private int startY2;
    private int endY2;
    /**
     * Guards startScroll so that repeated calls do not queue a second self-rescheduling runnable.
     */
    private boolean hasPostRunnable = false;

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public List<HomeTouTiaoBean> getList() {
        return list;
    }

    public void setList(List<HomeTouTiaoBean> list) {
        // A list with more than one entry gets its first element appended at the end, which
        // mutates the caller's list: [A, B] becomes [A, B, A].
        this.list = list;
        if(list.size()>1)
            list.add(list.get(0));
    }

    public ScrollTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.widget_scroll_text_layout, this);
        mBannerTV1 = (TextView) inflate.findViewById(R.id.tv_banner1);
        mBannerTV2 = (TextView) inflate.findViewById(R.id.tv_banner2);
        mTitle = (TextView) inflate.findViewById(R.id.tv_title);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                isShow = !isShow;
                // position is reset before it reaches the last index, so with [A, B, A] the runs
                // read indices 0, 1, 0, 1, and so on, and the appended copy is never read here.
                if (position == (list.size() - 1)) {
                    position = 0;
                }
                int index = position++;
                if (isShow) {
                    // 设置第一条
                    if (list.get(index).type == 0) {
                        mTitle.setText("系统");
                    } else {
                        mTitle.setText("热门");
                    }
                    if (list.get(index).type == 0) {
                        mTitle.setText("系统");
                    } else {
                        mTitle.setText("热门");
                    }
                    // Both views get the same text; which one is visible depends only on the
                    // animation below.
                    mBannerTV1.setText(list.get(index).content + "      " + timeStamp2Date(String.valueOf(list.get(index).addtime),"MM-dd"));
                    mBannerTV2.setText(list.get(index).content + "      " + timeStamp2Date(String.valueOf(list.get(index).addtime),"MM-dd"));
                } else {
                    // 设置第二条
                    mBannerTV2.setText(list.get(index).content + "      " + timeStamp2Date(String.valueOf(list.get(index).addtime),"MM-dd"));
                    mBannerTV1.setText(list.get(index).content + "      " + timeStamp2Date(String.valueOf(list.get(index).addtime),"MM-dd"));
                }
                // When isShow is true, TV1 slides from 0 up to -100 while TV2 rises from 100 to 0.
                // When it is false, TV1 comes back from 100 to 0 and TV2 moves from 0 to -100.
                startY1 = isShow ? 0 : offsetY;
                endY1 = isShow ? -offsetY : 0;
                ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(mBannerTV1, "translationY", startY1, endY1).setDuration(300);
                animatorY1.start();
                startY2 = isShow ? offsetY : 0;
                endY2 = isShow ? 0 : -offsetY;
                ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(mBannerTV2, "translationY", startY2, endY2).setDuration(300);
                animatorY2.start();
                // Reschedules itself 900 ms after this run: 300 ms of animation plus a 600 ms
                // pause.
                handler.postDelayed(runnable, 300 + 600);
            }
        };

    }

    public void startScroll() {
        // Assumes setList was called with a non-empty list. The first automatic advance comes 3000
        // ms later.
        mBannerTV1.setText(list.get(0).content + "       " + timeStamp2Date(String.valueOf(list.get(0).addtime),"MM-dd"));
        if(list.get(0).type ==0 ){
            mTitle.setText("系统");
        }else {
            mTitle.setText("热门");
        }
        if (list.size() > 1) {
            if (!hasPostRunnable) {
                hasPostRunnable = true;
                handler.postDelayed(runnable, 3000);
            }
        } else {
            hasPostRunnable = false;
        }
    }

    public void stopScroll() {
        handler.removeCallbacks(runnable);
        hasPostRunnable = false;
    }
    /*
     * 将时间戳转换为时间
     */
    public static String timeStamp2Date(String seconds,String format) {
        // String.valueOf of a null object yields "null", so that text is treated as a missing
        // value and gives an empty result.
        if(seconds == null || seconds.isEmpty() || seconds.equals("null")){
            return "";
        }
        if(format == null || format.isEmpty()){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending three zeros turns seconds into milliseconds without arithmetic, so "5" becomes
        // 5000 ms. A non-numeric string makes Long.valueOf throw NumberFormatException. The date
        // is formatted in the default time zone.
        return sdf.format(new Date(Long.valueOf(seconds+"000")));
    }
}
