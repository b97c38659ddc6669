/*
 * Carries one page as a flat list under data. Each DataBean is a store with an id, a name, a logo
 * and an address, and code and msg give the outcome.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api store/index: one page of stores of a category.
 */
public class BusinessListBean {

    private int code;
    private String msg;
    /**
     * Null, not empty, when the answer holds no list; check before iterating.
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
        private int id;
        private String name;
        /**
         * Kept as the raw text that was sent; this type builds nothing from it.
         */
        private String logo;
        private String address;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getAddress() {
            return address;
        }
    }
}
