/*
 * Read-only news category: a string id and the display name cat_name.
 */
package com.telravik.online.shopping.youmi.model;

/**
 * 资讯分类（/article/cate 的一行），作为 EveryNewsActivity 的标签。
 */
public class NewsTtitleBean extends BaseBean {

    private String id;
    private String cat_name;

    public String getId() {
        return id;
    }

    public String getCat_name() {
        return cat_name;
    }
}
