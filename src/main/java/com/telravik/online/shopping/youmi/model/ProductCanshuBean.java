/*
 * Holds one spec group with its possible values and the user's pick, plus two static helpers that
 * join the picks of a list of groups into a display string and a submit string. Both helpers skip
 * null beans and groups with no pick, so a null list, or one where nothing is picked, gives an
 * empty string.
 */
package com.telravik.online.shopping.youmi.model;

import java.util.List;

/**
 * 商品的一组规格：组名 group、可选值 param，以及用户选中的值 cName
 */
public class ProductCanshuBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String group;
    private List<String> param;
    private String cName;

    /**
     * 已选规格值，用空格连接，如 "红色 XL"
     */
    public static String getParamList(List<ProductCanshuBean> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (ProductCanshuBean bean : list) {
                // A group with a null or empty cName is skipped, and the space is added only after
                // something has been written; picks [red, none, XL] give "red XL" with no doubled
                // space.
                if (bean != null && bean.cName != null && bean.cName.length() > 0) {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(bean.cName);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 提交订单用的规格，"组名:值" 用逗号连接，如 "颜色:红色,尺码:XL"
     */
    public static String getSubmitParamList(List<ProductCanshuBean> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (ProductCanshuBean bean : list) {
                if (bean != null && bean.cName != null && bean.cName.length() > 0) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    // Example: group "颜色" picked "红色" and group "尺码" with no pick give "颜色:红色";
                    // the comma appears only between two written pairs.
                    sb.append(bean.group).append(':').append(bean.cName);
                }
            }
        }
        return sb.toString();
    }

    public String getGroup() {
        return group;
    }

    public List<String> getParam() {
        return param;
    }

    public String getcName() {
        return cName;
    }

    /**
     * cName is the only mutable field; setting it to null or "" makes both helpers treat the group
     * as unpicked.
     */
    public void setcName(String cName) {
        this.cName = cName;
    }
}
