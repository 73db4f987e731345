/*
 * Category list plus goods list with public fields. Typelist and Goodslist are non-static inner
 * classes, so each instance needs an enclosing ProductTypeBean.
 */
package com.telravik.online.shopping.youmi.model;

import java.util.List;

public class ProductTypeBean {


    public List<Typelist> typelist;
    public List<Goodslist> goodslist;

    public class Typelist {
        public int id;
        public String category_name;
    }

    public class Goodslist {
        public int goodsid;
        public String goodsthumb;
        public String goodsname;
        public String pifaprice;
        public int sellnum;
        public int is_guan;
        public int giftumi;
    }
}
