/*
 * Serves both category levels with one shape: a code and a list of id-and-name pairs.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of the category lists (goods/topCategory, goods/getChildCategory).
 */
public class BusinessCategoryBean {

    private int code;
    /**
     * Null, not empty, when the answer carries no list.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
