/*
 * Calendar helpers for the sign-in calendar and for formatting timestamps, all based on the
 * current device clock and default time zone. The weekday of the 1st and the month lengths give
 * what a month grid needs: the number of leading blank cells and the number of day cells.
 */
package com.telravik.online.shopping.youmi.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具（签到日历等）
 */
public class DateUtils {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 毫秒时间戳按格式输出
     */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 今天的日期 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    /**
     * 本月的天数（本月最后一天）
     */
    public static int getCurrentMonthLastDay() {
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 本月 1 号是星期几（"周日" … "周六"），签到日历据此补齐第一行
     */
    public static String getDayofWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes WEEK_DAYS
        // directly.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 上个月的天数（上个月最后一天）
     */
    public static int getbeforMonth() {
        Calendar calendar = Calendar.getInstance();
        // Pinning the day to 1 keeps the date valid in every month before the month is stepped
        // back.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 秒级时间戳（字符串）按格式输出；空值或 "null" 返回 ""
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (!StringUtil.isVale(seconds)) {
            return "";
        }
        if (!StringUtil.isVale(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        try {
            // The input is in seconds and is multiplied by 1000, so "90" becomes 90000 ms;
            // non-numeric text such as "abc" lands in the catch and gives "".
            return format(Long.parseLong(seconds) * 1000L, format);
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
