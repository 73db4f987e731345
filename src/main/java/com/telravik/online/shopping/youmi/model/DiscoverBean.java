/*
 * Data for one discover-page product: id, name, video link, sales count, stock and wholesale
 * price. The accessors only copy values in and out and do no validation.
 */
package com.telravik.online.shopping.youmi.model;

public class DiscoverBean extends BaseBean {


    /**
     * goodsid : 商品id
     * goodsname : 商品名
     * goodsvideo : 商品视频链接
     * sellnum : 销量
     * instock : 库存
     * pifaprice : 批发价
     */

    private long goodsid;
    private String goodsname;
    private String goodsvideo;
    private int sellnum;
    private int instock;
    private String pifaprice;

    /**
     * goodsid is a long here but an int in FindInfoBean, so a value moved between the two needs a
     * cast.
     */
    public long getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(long goodsid) {
        this.goodsid = goodsid;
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

    public String getPifaprice() {
        return pifaprice;
    }

    /**
     * The wholesale price is kept as a string, so callers must parse it before comparing or adding
     * prices.
     */
    public void setPifaprice(String pifaprice) {
        this.pifaprice = pifaprice;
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
}
