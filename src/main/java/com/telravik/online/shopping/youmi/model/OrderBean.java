package com.telravik.online.shopping.youmi.model;

import java.util.List;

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
    private String orderno;
    private long addtime;            // 下单时间（秒）
    private int paytype;             // 1：余额 2：支付宝 3：微信
    private long complete;           // 付款时间（秒），未付款为 0
    private String express_no;       // 物流单号
    private List<ProductBean> goods; // 订单详情里的商品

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

    public String getOrderno() {
        return orderno;
    }

    public long getAddtime() {
        return addtime;
    }

    public int getPaytype() {
        return paytype;
    }

    public long getComplete() {
        return complete;
    }

    public String getExpress_no() {
        return express_no;
    }

    public List<ProductBean> getGoods() {
        return goods;
    }
}
