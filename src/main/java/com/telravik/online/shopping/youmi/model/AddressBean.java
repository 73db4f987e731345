/*
 * Holds one delivery address. The receiver, phone, address text and default flag have no setters,
 * so they keep what deserialization put in. Province, city and county names can be set while the
 * user picks a region. serialVersionUID is fixed at 1, so serialized copies stay readable while
 * the fields keep the same shape.
 */
package com.telravik.online.shopping.youmi.model;

/**
 * 收货地址（/person/addressList 的一项）；也作为选中地址的 EventBus 事件和 Intent 参数
 */
public class AddressBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private long id;
    private String receive_name;
    private String receive_mobile;
    private String receive_address;
    private String detail_address;
    /** 1 默认地址，0 否 */
    private int is_default;
    /** 选择城市时的省份 */
    private String ename;
    /** 选择城市时的县级 */
    private String iname;
    /** 选择城市时的市级 */
    private String cname;

    public long getId() {
        return id;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public String getReceive_mobile() {
        return receive_mobile;
    }

    public String getReceive_address() {
        return receive_address;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public int getIs_default() {
        return is_default;
    }

    public String getEname() {
        return ename;
    }

    /**
     * Only the three region names have setters; every other field is read-only here.
     */
    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getIname() {
        return iname;
    }

    public void setIname(String iname) {
        this.iname = iname;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
