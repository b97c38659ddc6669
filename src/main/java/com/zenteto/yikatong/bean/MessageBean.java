/*
 * Holds code, msg and a flat list of messages, each with a title, content and creation time.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api message: one page of the user's messages.
 */
public class MessageBean {

    private int code;
    private String msg;
    /**
     * Null, not empty, when the page holds no messages.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        /**
         * Kept as text; sorting or formatting by time needs parsing first.
         */
        private String created_at;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
