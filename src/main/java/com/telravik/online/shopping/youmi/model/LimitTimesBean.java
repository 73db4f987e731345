/*
 * One flash-sale category, held as an int id and its label text, both read-only.
 */
package com.telravik.online.shopping.youmi.model;

/**
 * 限时抢购的一个分类（/limitgoods/getType 的一行）：id 与标签文字。
 */
public class LimitTimesBean extends BaseBean {

    private int id;
    private String type;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
