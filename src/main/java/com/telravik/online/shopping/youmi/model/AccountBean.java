/*
 * Holds a user's withdrawal accounts: a list of bank cards, one Alipay record, and two
 * account-number strings next to them. Bank and Alipay are non-static inner classes, so each
 * instance belongs to an enclosing AccountBean.
 */
package com.telravik.online.shopping.youmi.model;

import java.io.Serializable;
import java.util.List;

public class AccountBean {

    public List<Bank> bank;
    public Alipay alipay;

    public String alipayno;
    public String bankno;

    public class Bank implements Serializable {
        public int id;
        public int user_id;
        public String bankno;
        public String bankname;
        public String bankaddress;
        public String certcode;
        public int addtime;
        public int updatetime;
    }


    public class Alipay implements Serializable {
        public int id;
        public int user_id;
        public String alipayno;
        public String alipayname;
        public String certcode;
        public int addtime;
        public int updatetime;
    }
}
