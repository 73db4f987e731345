package com.telravik.online.shopping.youmi.model;

/**
 * One produce category tab of FuPingActivity: its name, its id and whether it is listed first.
 */
public class FuPingTablesInfo {

    private String name;
    private String id;
    private boolean check;

    public FuPingTablesInfo(String name, String id, boolean check) {
        this.name = name;
        this.id = id;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }
}
