/*
 * Category entry with an int id and a name, both settable after construction, plus an int icon
 * that only the three-argument constructor sets. The no-argument constructor leaves id at 0, name
 * null and icon 0.
 */
package com.telravik.online.shopping.youmi.model;

/**
 * 商品/店铺分类；icon 只在本地的分类格子里用
 */
public class ProductType extends BaseBean {
    private static final long serialVersionUID = 1L;

    private int id;
    private String category_name;
    /**
     * icon has no setter, so it stays 0 unless the three-argument constructor is used.
     */
    private int icon;

    public ProductType() {
    }

    /**
     * Leaves icon at 0, so entries built this way carry no icon.
     */
    public ProductType(int id, String category_name) {
        this.id = id;
        this.category_name = category_name;
    }

    public ProductType(int id, String category_name, int icon) {
        this.id = id;
        this.category_name = category_name;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getIcon() {
        return icon;
    }
}
