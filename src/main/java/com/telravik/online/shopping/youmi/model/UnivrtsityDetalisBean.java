/*
 * Public-field record with a title, content, video address, cover image, an int add time and a
 * view count.
 */
package com.telravik.online.shopping.youmi.model;

public class UnivrtsityDetalisBean {

    public String ttvedio;
    public int addtime;
    public String content;
    public String title;
    public int viewnum;
    public String ttvedioimg;

//    title：内容标题
//    content：内容
//    ttvedio：视频地址
//    ttvedioimg：视频封面
//    addtime：时间
//    viewnum：浏览次数
}
