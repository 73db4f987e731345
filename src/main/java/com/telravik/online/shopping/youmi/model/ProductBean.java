/*
 * Product record holding identity, category, name, images, labels, prices, reward amounts, stock,
 * sales, purchase limits and a parameter list, plus a checked flag. Most fields are private with
 * getters and setters. Several are public, so they can be read or written directly without an
 * accessor. One static helper takes the money-unit text from Android resources, so it is not
 * stored in each product.
 */
package com.telravik.online.shopping.youmi.model;

import android.content.Context;

import com.telravik.online.shopping.youmi.R;

import java.util.List;

public class ProductBean extends BaseBean {

    /**
     * id and goodsid are separate fields, and getId and getGoodsid return different values, so
     * code must use the one that fits its context.
     */
    private long id;
    /**
     * goodsid is public and also has accessors; direct writes and setGoodsid change the same
     * field.
     */
    public long goodsid;
    private int category_id;
    private String goodsname;
    private String goodsthumb;
    private List<String> goodsimg;
    private List<String> goodslabel;
    /**
     * Prices and ratio are strings, so parse them before doing any arithmetic.
     */
    private String pifaprice;
    private String tiyanprice;
    private String ratio;
    public String goodsdesc;
    private String goodsdetail;
    private String goodsvideo;
    private int consumeumi;
    private int giftumi;
    /**
     * issale is an Integer, not an int, so it stays null when never set. Unboxing getIssale() into
     * an int then throws a NullPointerException.
     */
    private Integer issale;
    private String addtime;
    private int goodstatus;
    public int is_guan;
    private int sellnum;
    private int tuyandian;
    private int number;
    private int is_supp;                ////是否入驻商
    private int consignment;
    private int instock;
    /**
     * num is public and a long; getNum and setNum work on the same field.
     */
    public long num;
    private int ratCount;                 ////评论数
    private int limittype;             ////限制购买类型
    private long jiezhi;
    /**
     * shengyu starts at -1 instead of 0. A bean whose remaining count was never set reports -1,
     * which lets callers tell it apart from a real count of 0.
     */
    private int shengyu = -1;                 ////剩余购买数量
    /**
     * guanzhu is public and has no accessors, so it is reached only as a field.
     */
    public long guanzhu;
    private int lookratnum;               ///购买总人数
    private List<ProductCanshuBean> canshu;        ///产品参数
    /**
     * jishounum and jishouprice are public with no accessors. jishouprice is an int, while the
     * other prices here are strings.
     */
    public int jishounum;                  ///机售数量
    public int jishouprice;                 ///机售单价
    /**
     * chcked starts false and stays false until setChcked changes it.
     */
    private boolean chcked = false;

    public int getRatCount() {
        return ratCount;
    }

    public void setRatCount(int ratCount) {
        this.ratCount = ratCount;
    }

    public List<String> getGoodslabel() {
        return goodslabel;
    }

    public void setGoodslabel(List<String> goodslabel) {
        this.goodslabel = goodslabel;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public int getConsignment() {
        return consignment;
    }

    public void setConsignment(int consignment) {
        this.consignment = consignment;
    }

    public int getIs_supp() {
        return is_supp;
    }

    public void setIs_supp(int is_supp) {
        this.is_supp = is_supp;
    }

    public long getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(long goodsid) {
        this.goodsid = goodsid;
    }

    /**
     * This returns the stored list itself, not a copy, so changes the caller makes to it show up
     * in the bean. It is null if never set.
     */
    public List<ProductCanshuBean> getCanshu() {
        return canshu;
    }

    public void setCanshu(List<ProductCanshuBean> canshu) {
        this.canshu = canshu;
    }

    public String getGoodsdetail() {
        return goodsdetail;
    }

    public void setGoodsdetail(String goodsdetail) {
        this.goodsdetail = goodsdetail;
    }

    public String getGoodsvideo() {
        return goodsvideo;
    }

    public void setGoodsvideo(String goodsvideo) {
        this.goodsvideo = goodsvideo;
    }

    /**
     * Like getCanshu, this returns the stored list itself, so edits to it change the bean's
     * images.
     */
    public List<String> getGoodsimg() {
        return goodsimg;
    }

    public void setGoodsimg(List<String> goodsimg) {
        this.goodsimg = goodsimg;
    }

    public int getLimittype() {
        return limittype;
    }

    public void setLimittype(int limittype) {
        this.limittype = limittype;
    }

    public int getShengyu() {
        return shengyu;
    }

    public void setShengyu(int shengyu) {
        this.shengyu = shengyu;
    }

    public long getJiezhi() {
        return jiezhi;
    }

    public void setJiezhi(long jiezhi) {
        this.jiezhi = jiezhi;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public boolean isChcked() {
        return chcked;
    }

    public void setChcked(boolean chcked) {
        this.chcked = chcked;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getPifaprice() {
        return pifaprice;
    }

    public void setPifaprice(String pifaprice) {
        this.pifaprice = pifaprice;
    }

    public String getTiyanprice() {
        return tiyanprice;
    }

    public void setTiyanprice(String tiyanprice) {
        this.tiyanprice = tiyanprice;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public int getInstock() {
        return instock;
    }

    public void setInstock(int instock) {
        this.instock = instock;
    }

    public int getSellnum() {
        return sellnum;
    }

    public void setSellnum(int sellnum) {
        this.sellnum = sellnum;
    }

    public int getGiftumi() {
        return giftumi;
    }

    public void setGiftumi(int giftumi) {
        this.giftumi = giftumi;
    }

    public int getConsumeumi() {
        return consumeumi;
    }

    public void setConsumeumi(int consumeumi) {
        this.consumeumi = consumeumi;
    }

    /**
     * This can return null; check it before unboxing.
     */
    public Integer getIssale() {
        return issale;
    }

    public void setIssale(Integer issale) {
        this.issale = issale;
    }

    public String getGoodsthumb() {
        return goodsthumb;
    }

    public void setGoodsthumb(String goodsthumb) {
        this.goodsthumb = goodsthumb;
    }

    public int getGoodstatus() {
        return goodstatus;
    }

    public void setGoodstatus(int goodstatus) {
        this.goodstatus = goodstatus;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getTuyandian() {
        return tuyandian;
    }

    public void setTuyandian(int tuyandian) {
        this.tuyandian = tuyandian;
    }


    /**
     * Static, so it needs no product. It reads R.string.unit_money from the given context's
     * resources on each call, so the text follows whichever resource set the device selects. A
     * null context throws a NullPointerException.
     */
    public static String getUnit_Money(Context context) {
        return context.getResources().getString(R.string.unit_money);
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getLookratnum() {
        return lookratnum;
    }

    public void setLookratnum(int lookratnum) {
        this.lookratnum = lookratnum;
    }


}
