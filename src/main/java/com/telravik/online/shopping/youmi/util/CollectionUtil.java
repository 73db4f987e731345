/*
 * Null-safe check on a collection that returns true only when it holds at least one element.
 */
package com.telravik.online.shopping.youmi.util;

import java.util.Collection;

/**
 * 集合判断工具
 */
public class CollectionUtil {

    /**
     * 集合非空且至少有一个元素
     */
    public static boolean isValid(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
