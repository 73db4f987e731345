/*
 * Parses the sign-in replies. code and msg are top-level, so a reply carrying only those still
 * fits, and data then stays null.
 */
package com.telravik.online.shopping.youmi.ui.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 签到相关接口的返回（/qiandao/getSignList 等），只用 code、msg 的接口也用它解析
 */
public class SignedBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * As a primitive int this reads 0 when the reply omits it.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /** 本月已签到的记录 */
        private List<ListBean> list;
        /** 1 今天已签到 */
        private int is_signin;
        /** 鼠币数 */
        private String ratnum;
        /** 连续签到天数 */
        private String sign_count;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Returns 0 both when the field is absent and when it is not set; only 1 marks today as
         * signed.
         */
        public int getIs_signin() {
            return is_signin;
        }

        /**
         * Both counts arrive as strings; callers have to parse them before comparing or adding.
         */
        public String getRatnum() {
            return ratnum;
        }

        public String getSign_count() {
            return sign_count;
        }

        public static class ListBean implements Serializable {
            private static final long serialVersionUID = 1L;

            /** 签到时间（秒） */
            private long createtime;

            /**
             * Seconds, so multiply by 1000 before building a java.util.Date or Calendar from it.
             */
            public long getCreatetime() {
                return createtime;
            }
        }
    }
}
