/*
 * One store: an int id, name, address, avatar and thumbnail paths, and its latitude and longitude.
 */
package com.telravik.online.shopping.youmi.model;

/**
 * 体验店（门店）：/tiyandian/getList 与 /tiyandian/getDetail 返回的一家店，
 * 以 "shoperBean" 放进 Intent 传给 ShopActivity。
 */
public class ShoperBean extends BaseBean {

    private int id;
    private String tydname;
    private String address;
    private String avatar;
    private String tydthumb;
    private String latitude;
    private String longitude;

    public int getId() {
        return id;
    }

    public String getTydname() {
        return tydname;
    }

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTydthumb() {
        return tydthumb;
    }

    /**
     * Coordinates are strings, so parsing is the caller's job, and Double.parseDouble throws on
     * null or empty text.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
