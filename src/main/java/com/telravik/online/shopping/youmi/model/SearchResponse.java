/*
 * Holds a list of strings that starts empty rather than null.
 */
package com.telravik.online.shopping.youmi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史（缓存在 "secrch_cache"）
 */
public class SearchResponse extends BaseBean {

    private List<String> data = new ArrayList<String>();

    public List<String> getData() {
        return data;
    }
}
