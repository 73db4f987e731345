/*
 * Stand-in for EasyRefreshLayout (not served here): only the members this app calls, written from its callers.
 */
package com.ajguan.library;

/**
 * Load-more mode of an {@link EasyRefreshLayout}: NONE turns loading more off (the last page was
 * reached), COMMON_MODEL loads the next page when the list is scrolled to its end.
 */
public enum LoadModel {
    NONE,
    COMMON_MODEL
}
