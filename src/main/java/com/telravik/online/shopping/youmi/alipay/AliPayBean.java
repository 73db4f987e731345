package com.telravik.online.shopping.youmi.alipay;

import java.io.Serializable;

/**
 * Reply of /goods/buyGoods for an Alipay payment (Gson): the signed order string to hand to the
 * Alipay app and the number of the order it pays.
 */
public class AliPayBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String alipaySigns;
        private String orderno;

        public String getAlipaySigns() {
            return alipaySigns;
        }

        public String getOrderno() {
            return orderno;
        }
    }
}
