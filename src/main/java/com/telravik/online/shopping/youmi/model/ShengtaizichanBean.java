/*
 * Five integer counters (ttcnum, total_num, today_num, ratnum, uminum) with plain getters and
 * setters. All default to 0, which matches the sample values in the comment above them.
 */
package com.telravik.online.shopping.youmi.model;

public class ShengtaizichanBean extends BaseBean {


    /**
     * ttcnum : 0
     * total_num : 0
     * today_num : 0
     * ratnum : 0
     * uminum : 0
     */

    private int ttcnum;
    /**
     * total_num and today_num are separate fields; nothing here keeps today_num at or below
     * total_num.
     */
    private int total_num;
    private int today_num;
    private int ratnum;
    private int uminum;

    public int getTtcnum() {
        return ttcnum;
    }

    public void setTtcnum(int ttcnum) {
        this.ttcnum = ttcnum;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public int getToday_num() {
        return today_num;
    }

    public void setToday_num(int today_num) {
        this.today_num = today_num;
    }

    public int getRatnum() {
        return ratnum;
    }

    public void setRatnum(int ratnum) {
        this.ratnum = ratnum;
    }

    public int getUminum() {
        return uminum;
    }

    public void setUminum(int uminum) {
        this.uminum = uminum;
    }
}
