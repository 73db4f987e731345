/*
 * Colors the status bar on Android 5.0 (API 21) and later, and leaves older versions unchanged.
 */
package com.telravik.online.shopping.youmi.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 系统栏着色
 */
public class ActionBarUtil {

    /**
     * 把状态栏设为给定的颜色资源
     */
    public static void initSystemBar(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect with the translucent flag cleared and the window
            // drawing system bar backgrounds.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // colorRes must be a color resource id, not a color value.
            window.setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
