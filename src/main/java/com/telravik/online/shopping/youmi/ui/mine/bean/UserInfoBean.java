/*
 * Holds the profile reply. The flag fields are ints that read 0 when the reply omits them, while
 * the account and money fields are strings that stay null in that case.
 */
package com.telravik.online.shopping.youmi.ui.mine.bean;

import java.io.Serializable;

/**
 * 个人信息（/Person/getInformation 的整个返回），原文缓存在 "userInfoResult"
 */
public class UserInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null unless the reply includes a data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String nickname;
        private String avatar;
        /** 1 普通用户 … 5 事业合伙人 */
        private int level;
        /** 1 已实名认证 */
        private int is_realname;
        /** 1 已激活 */
        private int is_normal;
        /** 绑定的支付宝账号，未绑定为 null */
        private String alipayno;
        /** 绑定的银行卡号，未绑定为 null */
        private String bankno;
        /** 可提现金额 */
        private String money;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * 0, the int default, means the reply carried no level.
         */
        public int getLevel() {
            return level;
        }

        public int getIs_realname() {
            return is_realname;
        }

        public int getIs_normal() {
            return is_normal;
        }

        /**
         * Compare with null here and in getBankno; the strings come back as parsed, with no
         * trimming or defaulting.
         */
        public String getAlipayno() {
            return alipayno;
        }

        public String getBankno() {
            return bankno;
        }

        /**
         * The amount arrives as a string, so it needs parsing before use in arithmetic.
         */
        public String getMoney() {
            return money;
        }
    }
}
