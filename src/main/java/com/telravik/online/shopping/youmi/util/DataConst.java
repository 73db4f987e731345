package com.telravik.online.shopping.youmi.util;

/**
 * 缓存键等常量
 */
public class DataConst {

    /** 首页轮播图缓存 */
    public static final String CACHE_HOME_PAGER = "cache_home_pager";
}
