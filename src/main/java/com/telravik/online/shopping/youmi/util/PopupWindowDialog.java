/*
 * Inflates a layout into a focusable PopupWindow that fills the screen; showing it is left to the
 * caller.
 */
package com.telravik.online.shopping.youmi.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出窗口工具
 */
public class PopupWindowDialog {

    /**
     * 用布局创建一个铺满屏幕、可点外部关闭的 PopupWindow
     */
    public static PopupWindow createPopupWindowFullScreen(Context context, int layoutResId) {
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A transparent background drawable (color 0) is set together with outside touch so that
        // taps outside the content and the back key can dismiss the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }
}
