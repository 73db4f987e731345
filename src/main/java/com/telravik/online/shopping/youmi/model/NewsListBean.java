/*
 * Read-only holder for one news article: title, time, body and image as strings, two counts kept
 * as strings, and three int fields.
 */
package com.telravik.online.shopping.youmi.model;

/**
 * 每日资讯的一篇文章：/article/lists 的一行，也是 /article/detail 的 data。
 * id 是字符串，作为 "FLAG" 传给 NewsDetailActivity；浏览数和点赞数以文字显示。
 */
public class NewsListBean extends BaseBean {

    /**
     * The id is a String, not a number, so it is passed on as text without parsing.
     */
    private String id;
    private String title;
    /**
     * create_time is kept as the received string; nothing here parses or formats it.
     */
    private String create_time;
    private String content;
    private String image;
    private String lockratnum;
    /**
     * praise is stored as text, while userPraise, ratCount and status are ints.
     */
    private String praise;
    private int userPraise;
    private int ratCount;
    private int status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getLockratnum() {
        return lockratnum;
    }

    public String getPraise() {
        return praise;
    }

    public int getUserPraise() {
        return userPraise;
    }

    public int getRatCount() {
        return ratCount;
    }

    public int getStatus() {
        return status;
    }
}
