package com.zenteto.yikatong.bean;

/**
 * Answer of api index/version: the latest version name and its download url.
 */
public class UpdateBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String num;
        private String url;

        public String getNum() {
            return num;
        }

        public String getUrl() {
            return url;
        }
    }
}
