/*
 * Holds one area from the area reply; its id is what loadLevel sends back to fetch the level
 * beneath it.
 */
package com.telravik.online.shopping.youmi.widget.citypick.bean;

import java.io.Serializable;

/**
 * 地区选择的一项（省、市或区县，/person/getArea 的一项）
 */
public class ProvinceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
