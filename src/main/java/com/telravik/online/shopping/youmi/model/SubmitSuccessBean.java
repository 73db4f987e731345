/*
 * Holds the result of an order submission: the order number, a completion value as a long, the pay
 * type as a string, and an int reward.
 */
package com.telravik.online.shopping.youmi.model;

public class SubmitSuccessBean extends BaseBean {


    /**
     * orderno : gc1535247839
     * complete : 1535247839
     * paytype : 1
     */

    private String orderno;
    private long complete;
    private String paytype;
    /**
     * reward is not in the sample comment above; it stays 0 when the data carries no such value.
     */
    private int reward;

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public long getComplete() {
        return complete;
    }

    public void setComplete(long complete) {
        this.complete = complete;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }
}
