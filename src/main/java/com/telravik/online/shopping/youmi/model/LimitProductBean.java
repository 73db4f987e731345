/*
 * Pairs the product list of the current flash-sale round with an int status from the same reply;
 * both fields are read-only.
 */
package com.telravik.online.shopping.youmi.model;

import java.util.List;

/**
 * /limitgoods/getGoodsList 的 data：本期商品列表与活动状态（status 为 0 表示活动已结束）。
 */
public class LimitProductBean extends BaseBean {

    private List<ProductBean> list;
    private int status;

    public List<ProductBean> getList() {
        return list;
    }

    public int getStatus() {
        return status;
    }
}
