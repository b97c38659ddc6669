/*
 * Carries code, msg and a DataBean with three contact texts: qq, wechat and mobile.
 */
package com.zenteto.yikatong.bean;

/**
 * Answer of api index/kefu: the customer service contacts.
 */
public class CustomerServiceBean {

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

    /**
     * Null when the answer has no data, so check it before reading contacts.
     */
    public static class DataBean {
        private String qq;
        private String wechat;
        /**
         * Kept as text, so leading zeros or a plus sign survive.
         */
        private String mobile;

        public String getQq() {
            return qq;
        }

        public String getWechat() {
            return wechat;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
