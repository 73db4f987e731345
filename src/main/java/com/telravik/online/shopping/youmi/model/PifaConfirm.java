/*
 * Result of a wholesale application check. ticket, consumption and is_full are ints, and fanwei is
 * a comma-separated string such as "1,2,3" in the sample. The accessors pass values through
 * unchanged.
 */
package com.telravik.online.shopping.youmi.model;

/*批发申请审核*/
public class PifaConfirm extends BaseBean {

    /**
     * ticket : 0
     * fanwei : 1,2,3
     * consumption : 0
     * is_full : 0
     */

    private int ticket;
    /**
     * fanwei is kept unparsed, so callers split it on commas to get the individual entries.
     */
    private String fanwei;
    private int consumption;
    private int is_full;

    public int getTicket() {
        return ticket;
    }

    public void setTicket(int ticket) {
        this.ticket = ticket;
    }

    public String getFanwei() {
        return fanwei;
    }

    public void setFanwei(String fanwei) {
        this.fanwei = fanwei;
    }

    public int getConsumption() {
        return consumption;
    }

    public void setConsumption(int consumption) {
        this.consumption = consumption;
    }

    public int getIs_full() {
        return is_full;
    }

    public void setIs_full(int is_full) {
        this.is_full = is_full;
    }
}
