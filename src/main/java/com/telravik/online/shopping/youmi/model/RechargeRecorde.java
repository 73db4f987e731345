/*
 * Data for one recharge record: amount, order number and time as strings, with status and
 * rechargetype as int codes whose meanings are listed in the comment above the fields. The
 * accessors only copy values.
 */
package com.telravik.online.shopping.youmi.model;

public class RechargeRecorde extends BaseBean {


    /**
     * rechargemoney : 充值金额
     * rechargeno : 充值单号
     * rechargetime : 充值时间
     * status : 充值状态          1 审核中  2 充值成功  3 充值失败
     * rechargetype: 1 支付宝  2微信  3 银行转账
     */

    private String rechargemoney;
    private String rechargeno;
    private String rechargetime;
    /**
     * status defaults to 0, which matches none of the listed codes 1 to 3, so an unset status can
     * be told apart from a real one.
     */
    private int status;

    public int getRechargetype() {
        return rechargetype;
    }

    public void setRechargetype(int rechargetype) {
        this.rechargetype = rechargetype;
    }

    /**
     * rechargetype is declared after its accessors, which does not change behavior. Its default of
     * 0 is also outside the listed codes 1 to 3.
     */
    private int rechargetype;

    public String getRechargemoney() {
        return rechargemoney;
    }

    public void setRechargemoney(String rechargemoney) {
        this.rechargemoney = rechargemoney;
    }

    public String getRechargeno() {
        return rechargeno;
    }

    public void setRechargeno(String rechargeno) {
        this.rechargeno = rechargeno;
    }

    public String getRechargetime() {
        return rechargetime;
    }

    public void setRechargetime(String rechargetime) {
        this.rechargetime = rechargetime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
