/*
 * One area entry: an integer id plus its name, serializable with a fixed serialVersionUID.
 */
package com.telravik.online.shopping.youmi.model;

/**
 * 省、市、区县（/person/getArea 的一项）
 */
public class ShiBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
