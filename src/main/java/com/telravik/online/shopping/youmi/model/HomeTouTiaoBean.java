/*
 * Public-field record with an id, an int type, content text and an integer add time.
 */
package com.telravik.online.shopping.youmi.model;

public class HomeTouTiaoBean {
    public int id;
    public int type;
    public String content;
    public int addtime;
}
