/*
 * Holds the product comment reply: a total count and a list of comment rows. Each row is a nested
 * Serializable ListBean with user name, text, star level, time, image list and avatar, all
 * read-only.
 */
package com.telravik.online.shopping.youmi.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品评价（/goods/goodsComment 的 data）
 */
public class ProductCommentBean extends BaseBean {

    /**
     * commentNum is read from the reply on its own and is not derived from list.size().
     */
    private int commentNum;
    private List<ListBean> list;

    public int getCommentNum() {
        return commentNum;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Implements Serializable so that Java serialization can write the rows along with the
     * enclosing bean.
     */
    public static class ListBean implements Serializable {
        /**
         * username : 评价人
         * content : 评价内容
         * level : 星级
         * commenttime : 评价时间（秒）
         * img : 图片，第一项为逗号分隔的路径
         * avatar : 头像地址
         */
        private String username;
        private String content;
        private String level;
        /**
         * Seconds, so multiply by 1000 before building a millisecond time; 1600 becomes 1600000.
         */
        private long commenttime;
        /**
         * Because the paths sit comma-separated in the first element, a value like ["a.jpg,b.jpg"]
         * stands for two images and must be split rather than just iterated.
         */
        private List<String> img;
        private String avatar;

        public String getUsername() {
            return username;
        }

        public String getContent() {
            return content;
        }

        public String getLevel() {
            return level;
        }

        public long getCommenttime() {
            return commenttime;
        }

        public List<String> getImg() {
            return img;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
