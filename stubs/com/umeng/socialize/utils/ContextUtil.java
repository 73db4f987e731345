/*
 * Stand-in for the Umeng share SDK (not served here): only the members this app calls, written from its callers.
 */
package com.umeng.socialize.utils;

import android.content.Context;

/** Keeps the application context for code that has no other way to reach one. */
public final class ContextUtil {

    private static Context context;

    private ContextUtil() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ContextUtil.context = context == null ? null : context.getApplicationContext();
    }
}
