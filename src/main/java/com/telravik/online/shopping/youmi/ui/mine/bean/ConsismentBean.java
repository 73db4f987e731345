/*
 * Holds the consignment-list reply as a list of goods rows. Each row carries strings only, so
 * price and quantity reach callers as text and need parsing before any arithmetic.
 */
package com.telravik.online.shopping.youmi.ui.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的寄售（/consignment/getSellingList、/consignment/getSelledList 的整个返回）
 */
public class ConsismentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null unless the reply fills it; an empty list means no rows.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Static and Serializable, so a single row can be serialized without the outer reply.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /** 缩略图的相对路径 */
        private String goodsthumb;
        private String goodsname;
        /** 寄售价 */
        private String jishouprice;
        /** 寄售数量 */
        private String jishounum;

        public String getGoodsthumb() {
            return goodsthumb;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public String getJishouprice() {
            return jishouprice;
        }

        public String getJishounum() {
            return jishounum;
        }
    }
}
