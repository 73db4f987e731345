/*
 * Formats dates into strings with SimpleDateFormat under the Chinese locale. A new formatter is
 * built on every call, so no formatter instance is shared.
 */
package com.telravik.online.shopping.youmi.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化
 */
public class DateTimeTool {

    /**
     * 毫秒时间戳格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(long millis) {
        // The millis are epoch-based and are rendered in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 按给定格式格式化日期
     */
    public static String formatDateTime(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
