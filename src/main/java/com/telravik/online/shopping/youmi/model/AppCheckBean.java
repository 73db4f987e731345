/*
 * Carries the version-check data (update notes, download URL, int version code and force flag),
 * set only through the constructor.
 */
package com.telravik.online.shopping.youmi.model;

/**
 * 版本检查（/Index/forceUpdate）返回的 data
 */
public class AppCheckBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    /** 更新说明 */
    private String content;
    private String downloadurl;
    private int versioncode;
    /** 1 强制更新 */
    private int enforce;

    public AppCheckBean(String content, String downloadurl, int versioncode, int enforce) {
        this.content = content;
        this.downloadurl = downloadurl;
        this.versioncode = versioncode;
        this.enforce = enforce;
    }
}
