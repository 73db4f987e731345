/*
 * Emptiness checks on strings; isVale is stricter than isEmpty because it also rejects the
 * four-letter text "null".
 */
package com.telravik.online.shopping.youmi.util;

/**
 * 字符串判断工具
 */
public class StringUtil {

    /**
     * 是否为有效字符串：非空、非空串，且不是文本 "null"
     */
    public static boolean isVale(String str) {
        return str != null && str.length() > 0 && !"null".equals(str);
    }

    /**
     * 是否为空：null 或空串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
