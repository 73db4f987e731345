/*
 * Customer-service info: a WeChat id, a phone number and a list of common questions. Each question
 * is an inner Problem holding a name, an answer, times and an id.
 */
package com.telravik.online.shopping.youmi.model;

import java.io.Serializable;
import java.util.List;

public class ServiceBean extends BaseBean {


    /**
     * wechat : 微信号
     * mobile : 电话
     * problem : 常见问题列表
     */

    public String wechat;
    public String mobile;
    public List<Problem> problem;

    public class Problem implements Serializable {

        public String problemname;
        public String problemanswer;
        public int addtime;
        public int updatetime;
        public int id;
    }
}
