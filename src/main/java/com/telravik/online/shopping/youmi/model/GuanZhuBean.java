/*
 * Wraps the favorite-status reply: data holds is_guan, where any non-zero value means the product
 * is favorited.
 */
package com.telravik.online.shopping.youmi.model;

import java.io.Serializable;

/**
 * 商品收藏状态（/goods/goodsguanzhu 的返回）
 */
public class GuanZhuBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Implements Serializable so that Java serialization can write it along with the enclosing
     * bean.
     */
    public static class DataBean implements Serializable {
        /**
         * is_guan : 0 未收藏，其它 已收藏
         */
        private int is_guan;

        public int getIs_guan() {
            return is_guan;
        }
    }
}
