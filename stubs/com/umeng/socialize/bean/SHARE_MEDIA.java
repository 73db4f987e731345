/*
 * Stand-in for the Umeng share SDK (not served here): only the members this app calls, written from its callers.
 */
package com.umeng.socialize.bean;

/** The platforms a share can go to. */
public enum SHARE_MEDIA {
    WEIXIN
}
