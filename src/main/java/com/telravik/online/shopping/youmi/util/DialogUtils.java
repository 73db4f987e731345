/*
 * Turns an existing Dialog into a bottom sheet: it sets the content from a layout, then anchors
 * the window to the screen bottom at full width and content height.
 */
package com.telravik.online.shopping.youmi.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框设置
 */
public class DialogUtils {

    /**
     * 设置对话框的布局，并让它贴在屏幕底部、占满宽度
     */
    public static void setBottomDialog(Dialog dialog, Activity activity, int layoutRes) {
        // Inflating with a null parent drops the root's layout params, so the window attributes
        // below decide the size.
        dialog.setContentView(activity.getLayoutInflater().inflate(layoutRes, null));
        Window window = dialog.getWindow();
        // getWindow can be null; in that case only the content is set.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
