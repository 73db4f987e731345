/*
 * Reads the app's own channel meta-data and versionCode from PackageManager, falling back to fixed
 * values when a lookup fails.
 */
package com.telravik.online.shopping.youmi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息：渠道名、版本号
 */
public class AppUtils {

    /** 清单里写渠道名的 meta-data */
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * 渠道名：清单 meta-data "UMENG_CHANNEL" 的值，没有时为空串
     */
    public static String getChannelName(Context context) {
        try {
            // GET_META_DATA is needed here; without it, metaData comes back null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get(CHANNEL_KEY);
                if (channel != null) {
                    // String.valueOf also accepts non-string values, so a numeric channel such as
                    // 1001 in the manifest is returned as "1001".
                    return String.valueOf(channel);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 本地版本号（versionCode），取不到时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 is enough, since versionCode is filled in without extra data.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
