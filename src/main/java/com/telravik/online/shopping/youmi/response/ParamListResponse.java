/*
 * One filter group: an id, a display name, its selectable values and a chcked flag that starts at
 * 1. The value list can be replaced later through setData.
 */
package com.telravik.online.shopping.youmi.response;

import java.io.Serializable;
import java.util.List;

/**
 * 一组筛选参数：参数名和它的可选值
 */
public class ParamListResponse<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    /**
     * Stays 1 until setChcked changes it.
     */
    private int chcked = 1;
    private List<T> data;

    public ParamListResponse(long id, String name, List<T> data) {
        this.id = id;
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setChcked(int chcked) {
        this.chcked = chcked;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
