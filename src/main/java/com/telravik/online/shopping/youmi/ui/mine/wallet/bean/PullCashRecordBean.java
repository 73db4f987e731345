/*
 * Holds a withdrawal-record reply as a list of entries with type, request time and amount. It has
 * no setters, so only reflection-based filling such as a JSON mapper can set these fields.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 提现记录（/Wallet/withdrawLog 的回复）
 */
public class PullCashRecordBean implements Serializable {

    /**
     * data : 提现记录
     */

    private List<DataBean> data;

    public List<DataBean> getData() {
        // Null when the reply has no data field; check before iterating.
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * withdraw_type : 提现方式 0 支付宝 1 银行卡 2 微信
         * add_time : 申请时间（秒）
         * withdraw_money : 提现金额
         */

        private int withdraw_type;
        /**
         * Time and amount stay strings, so callers parse them themselves.
         */
        private String add_time;
        private String withdraw_money;

        public int getWithdraw_type() {
            return withdraw_type;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getWithdraw_money() {
            return withdraw_money;
        }
    }
}
