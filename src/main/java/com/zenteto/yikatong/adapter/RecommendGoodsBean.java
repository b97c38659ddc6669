/*
 * Holds a reply with a code and a list of goods, each with an id, name, cover path, price text and
 * sales count, exposed through getters only.
 */
package com.zenteto.yikatong.adapter;

import java.util.List;

/**
 * Answer of api goods/index: one page of goods for a keyword or category.
 */
public class RecommendGoodsBean {

    private int code;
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
        private String cover;
        /**
         * The price is kept as the text received, not as a number, so it is shown without
         * formatting.
         */
        private String shop_price;
        private int sales_count;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getShop_price() {
            return shop_price;
        }

        public int getSales_count() {
            return sales_count;
        }
    }
}
