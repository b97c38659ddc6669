/*
 * Holds a code and a list of categories, each pairing a cid with a display name. cid is a string,
 * so comparisons must use equals, not ==.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api simpleCate: the Taobao categories shown as tabs.
 */
public class SimpleCateBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cid;
        private String name;

        public String getCid() {
            return cid;
        }

        public String getName() {
            return name;
        }
    }
}
