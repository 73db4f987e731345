/*
 * Shows short toasts and silently skips a null Context and, for text, a null or empty message.
 */
package com.telravik.online.shopping.youmi.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class ToastTool {

    public static void toastMessage(Context context, int resId) {
        if (context == null) {
            return;
        }
        // resId must name a string resource, otherwise makeText throws
        // Resources.NotFoundException.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void toastMessage(Context context, String message) {
        if (context == null || message == null || message.length() == 0) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
