package com.telravik.online.shopping.youmi.model;

import java.util.List;

/**
 * 每日鼠币任务完成情况（/rat/getRatResult 的 data）
 */
public class ErerydayShubiTaskBean extends BaseBean {

    /**
     * list : 今日已完成的任务
     */

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends BaseBean {
        /**
         * type : 任务类型 1 看小视频 2 看资讯 3 签到 4 浏览商品 5 邀请好友
         */

        private int type;

        public int getType() {
            return type;
        }
    }
}
