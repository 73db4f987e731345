/*
 * Holds one product parameter value: its id, pid and sid links, a display name, three extra
 * strings, an order, a state, and an int checked marker that starts at 1. A static helper joins
 * the names from a list of ParamListResponse entries into one comma-separated string.
 */
package com.telravik.online.shopping.youmi.model;

import com.telravik.online.shopping.youmi.response.ParamListResponse;
import com.telravik.online.shopping.youmi.util.StringUtil;

import java.util.List;

public class ProductParamValue extends BaseBean {
    private long id;
    private long pid;
    private long sid;
    private String name;
    private String str;
    private String str2;
    private String str3;
    private int torder;
    private int state;
    /**
     * chcked starts at 1 and neither constructor sets it, so every new instance holds 1 until
     * setChcked is called.
     */
    private int chcked = 1;

    public ProductParamValue() {
        super();
    }

    /**
     * The parameter order differs from the field order: torder and state come before the three
     * strings, so positional arguments must follow this signature, not the field list.
     */
    public ProductParamValue(long id, long pid, long sid, String name,
                             int torder, int state, String str, String str2, String str3) {
        super();
        this.id = id;
        this.pid = pid;
        this.sid = sid;
        this.name = name;
        this.str = str;
        this.str2 = str2;
        this.str3 = str3;
        this.torder = torder;
        this.state = state;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getStr2() {
        return str2;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

    public String getStr3() {
        return str3;
    }

    public void setStr3(String str3) {
        this.str3 = str3;
    }

    public int getTorder() {
        return torder;
    }

    public void setTorder(int torder) {
        this.torder = torder;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getChcked() {
        return chcked;
    }

    public void setChcked(int chcked) {
        this.chcked = chcked;
    }

    /*把各参数名用逗号连接起来*/
    public static String getParamSelect(List<ParamListResponse<ProductParamValue>> paramList) {
        StringBuilder sb = new StringBuilder();
        // A null list returns an empty string at once instead of failing on size().
        if (paramList == null) {
            return sb.toString();
        }
        for (int i = 0; i < paramList.size(); i++) {
            // In each pass, the comma branch is tested before the first-name branch, so a name
            // gets a leading comma only once the builder already holds text. For names "红" and
            // "L", the result is "红,L". Names that fail isVale match neither branch, so they add
            // no text and no comma.
            if (StringUtil.isVale(sb.toString()) && StringUtil.isVale(paramList.get(i).getName()))
                sb.append("," + paramList.get(i).getName());
            if (StringUtil.isEmpty(sb.toString()) && StringUtil.isVale(paramList.get(i).getName()))
                sb.append(paramList.get(i).getName());
        }
        // trim strips any leading or trailing whitespace carried in from the names themselves.
        return sb.toString().trim();
    }

}
