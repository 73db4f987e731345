package com.telravik.online.shopping.youmi.ui.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /orders/goodslabel (Gson): the labels a buyer can pick and the goods' average rating.
 */
public class GoodsLable implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<String> label;
        private String rate;

        public List<String> getLabel() {
            return label;
        }

        public String getRate() {
            return rate;
        }
    }
}
