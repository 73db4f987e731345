package com.telravik.online.shopping.youmi.model;

/**
 * One order of the user (the order lists, checkout of a pending order, review, logistics). Gson
 * fills it from the order endpoints, so the field names are the JSON names; it travels in Intents
 * as a Serializable extra.
 */
public class OrderBean extends BaseBean {

    private long id;
    private long goods_id;
    private String goodsname;
    private String goodsthumb;
    private String singleprice;      // 单价
    private String totalprice;       // 订单总价
    private int goodsnum;            // 购买数量
    private int pricetype;           // 1：体验价（赠送额度） 其它：批发价
    private int giftumi;             // 赠送的批发额度
    private int consumeumi;          // 需要的批发额度
    private String canshu;           // 规格参数
    private int orderstatus;         // 4：已评价
    private int goodstype;           // 2：限时抢购商品
    private int remindDelivery_state; // 0：未提醒发货
    private Integer issale;
    private int ordertype;           // 1：邮寄到家 2：寄售
    private String address;
    private String mobile;
    private String username;

    public long getId() {
        return id;
    }

    public long getGoods_id() {
        return goods_id;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getGoodsthumb() {
        return goodsthumb;
    }

    public String getSingleprice() {
        return singleprice;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public int getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
    }

    public int getPricetype() {
        return pricetype;
    }

    public int getGiftumi() {
        return giftumi;
    }

    public int getConsumeumi() {
        return consumeumi;
    }

    public String getCanshu() {
        return canshu;
    }

    public int getOrderstatus() {
        return orderstatus;
    }

    public int getGoodstype() {
        return goodstype;
    }

    public int getRemindDelivery_state() {
        return remindDelivery_state;
    }

    public Integer getIssale() {
        return issale;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }
}
