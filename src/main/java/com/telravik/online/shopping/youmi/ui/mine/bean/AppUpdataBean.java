/*
 * Holds the version-check reply. Only getters are defined, so callers read the parsed values but
 * never set them.
 */
package com.telravik.online.shopping.youmi.ui.mine.bean;

import java.io.Serializable;

/**
 * 版本检查（/Index/forceUpdate）的返回：{"code":1,"data":{"enforce":1,"newversion":"...","downloadurl":"...","content":"..."}}
 */
public class AppUpdataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null unless the reply sets it, so check it before reading the update fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static and Serializable, so it can be serialized apart from the outer reply.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /** 1 强制更新，2 可选更新 */
        private int enforce;
        private String newversion;
        private String downloadurl;
        /** 更新说明（HTML） */
        private String content;

        public int getEnforce() {
            return enforce;
        }

        public String getNewversion() {
            return newversion;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public String getContent() {
            return content;
        }
    }
}
