/*
 * Mutable holder filled through its setters; day is a primitive int, so an unset cell reads 0
 * while an unset month reads null.
 */
package com.telravik.online.shopping.youmi.ui.mine.bean;

/**
 * 签到日历的一格：日期和所在月份（yyyyMM，上月补位的格子为空串）
 */
public class SignDateBean {

    private int day;
    private String month;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
