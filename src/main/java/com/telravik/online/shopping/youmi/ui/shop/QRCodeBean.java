/*
 * Extends BaseBean with a data object holding tuijianCode; getData() is null when the reply lacks
 * data, so check it before reading the code.
 */
package com.telravik.online.shopping.youmi.ui.shop;

import com.telravik.online.shopping.youmi.model.BaseBean;

import java.io.Serializable;

/**
 * 邀请码（/person/gettuijian 的返回）
 */
public class QRCodeBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * tuijianCode : 推荐码
         */
        private String tuijianCode;

        public String getTuijianCode() {
            return tuijianCode;
        }
    }
}
