/*
 * Category list and goods list, with each entry an inner class of public fields. The lowercase
 * inner class names match the field names, so typeList means the field or the type depending on
 * where it appears.
 */
package com.telravik.online.shopping.youmi.model;

import java.util.List;

public class SupplierListBean extends BaseBean {


    public List<typeList> typeList;
    public List<goodsList> goodsList;

    public class typeList {
        /**
         * id : 1
         * category_name : 各种奇异小生物
         */

        public int id;
        public String category_name;
    }

    public class goodsList {
        /**
         * goodsid : 103
         * goodsname : 麦穗(SP)
         * pifaprice : 45000000
         */
        public int goodsid;
        public String goodsthumb;
        public String goodsname;
        public String pifaprice;
        /**
         * is_realname takes three values (0, 1 and 2, per its comment), so a plain nonzero test
         * does not mean verified.
         */
        public int is_realname;//1已认证 0未认证 2已拒绝

        public String avatar;
        public int joindatanum;
        public int supp;
        public int level;
        public int monthsellnum;
        public int issale; // 0 在售中  1 已下架
    }
}
