/*
 * Read-only carousel slide with an int id and the image URL to show; serialVersionUID is fixed at
 * 1.
 */
package com.telravik.online.shopping.youmi.model;

/**
 * 轮播图
 */
public class PagerBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private int id;
    private String imgurl;

    public int getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }
}
