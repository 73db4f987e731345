package com.telravik.online.shopping.youmi.model;

public class UniversityBean {

    public String ttvedio;
    public String ttvedioimg;
    public long addtime ;
    public String title;
    public int id;

//    "id": 大学ID,
//            "ttvedio": 视频地址,
//            "ttvedioimg": 视频封面,
//            "addtime": 时间

}
