/*
 * Parsed form of the prepay reply that WxPay reads through getters only. The nested DataBean
 * carries the signed fields that are copied into PayReq, and both levels extend BaseBean.
 */
package com.telravik.online.shopping.youmi.wxpay;

import com.telravik.online.shopping.youmi.model.BaseBean;

/**
 * 微信支付的预支付数据：{"code":1,"time":"...","data":{"appid","partnerid","prepayid","noncestr","sign","orderno"}}；
 * 调起支付时 timeStamp 用顶层的 time，package 固定为 "Sign=WXPay"
 */
public class WxPayBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * Passed to PayReq.timeStamp unchanged, so it stays a string as the reply gives it.
     */
    private String time;
    /**
     * Null when the reply has no data object; WxPay checks this before reading any field.
     */
    private DataBean data;

    public String getTime() {
        return time;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseBean {
        private static final long serialVersionUID = 1L;

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String sign;
        private String orderno;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getSign() {
            return sign;
        }

        public String getOrderno() {
            return orderno;
        }
    }
}
