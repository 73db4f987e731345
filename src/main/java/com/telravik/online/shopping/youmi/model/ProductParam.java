/*
 * Holds one parameter label and an int state; with no setters, both come only from
 * deserialization.
 */
package com.telravik.online.shopping.youmi.model;

/**
 * 商品参数名；state 为 2 时可用于筛选
 */
public class ProductParam extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String param;
    private int state;

    public String getParam() {
        return param;
    }

    public int getState() {
        return state;
    }
}
