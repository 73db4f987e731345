/*
 * Data for one discover article tied to a product: its own id, the product id, name, description,
 * video, wholesale price, stock and sales, plus num (likes, per its comment), is_guan and
 * ratCount. Unlike DiscoverBean, it does not extend BaseBean and holds goodsid as an int, not a
 * long. Every accessor passes its value through unchanged.
 */
package com.telravik.online.shopping.youmi.model;

public class FindInfoBean {

    /**
     * goodsid : 商品id
     * instock : 库存
     * goodsname : 名称
     * sellnum : 销量
     * id : 本文id
     * goodsdesc : 内容
     * goodsvideo : 商品视频
     * pifaprice : 批发价
     */

    private int goodsid;
    private int instock;
    private String goodsname;
    private int sellnum;
    /**
     * id identifies the article itself and goodsid identifies the product; they are separate
     * values and must not be swapped.
     */
    private int id;
    private String goodsdesc;
    private String goodsvideo;
    private String pifaprice;
    private int num;   // 点赞数
    private int is_guan;
    private int ratCount;

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The price is a string, so callers parse it before doing any arithmetic.
     */
    public String getPifaprice() {
        return pifaprice;
    }

    public void setPifaprice(String pifaprice) {
        this.pifaprice = pifaprice;
    }

    public String getGoodsdesc() {
        return goodsdesc;
    }

    public void setGoodsdesc(String goodsdesc) {
        this.goodsdesc = goodsdesc;
    }

    public int getSellnum() {
        return sellnum;
    }

    public void setSellnum(int sellnum) {
        this.sellnum = sellnum;
    }

    public int getInstock() {
        return instock;
    }

    public void setInstock(int instock) {
        this.instock = instock;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsvideo() {
        return goodsvideo;
    }

    public void setGoodsvideo(String goodsvideo) {
        this.goodsvideo = goodsvideo;
    }

    /**
     * This is an int field, so the like count reads 0 when it was never set.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getIs_guan() {
        return is_guan;
    }

    public void setIs_guan(int is_guan) {
        this.is_guan = is_guan;
    }

    public int getRatCount() {
        return ratCount;
    }

    public void setRatCount(int ratCount) {
        this.ratCount = ratCount;
    }
}
