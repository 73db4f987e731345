/*
 * Holds a list of detail rows. Each row is a RowsBean with a title, a creation time and a number,
 * all kept as the strings received.
 */
package com.telravik.online.shopping.youmi.model;

import java.util.List;

/**
 * 生态资产明细列表（/rat/getAssetDetails 的 data）
 */
public class ShengtaizichanBeanList extends BaseBean {

    /**
     * rows : 明细
     */

    private List<RowsBean> rows;

    /**
     * Null when nothing filled the rows, so check before iterating.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean extends BaseBean {
        /**
         * title : 说明
         * create_time : 时间
         * number : 数量
         */

        private String title;
        private String create_time;
        private String number;

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getNumber() {
            return number;
        }
    }
}
