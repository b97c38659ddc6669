/*
 * Puts the launches directly under data, with no page layer as in BargainListBean. Each DataBean
 * pairs a launch id and status with an end time, three money figures as strings, and a GoodsBean
 * with a name and a cover.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api bargain_launch/myLaunch: the bargains the user launched.
 */
public class BargainYkjListBean {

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
        /**
         * A raw int; this type gives its values no meaning, and it reads 0 when absent.
         */
        private int status;
        /**
         * Kept as text; a remaining-time display must parse it.
         */
        private String end_time;
        /**
         * The three money values are text; parse them before any arithmetic.
         */
        private String bargain_money;
        private String current_money;
        private String surplus_money;
        private GoodsBean goods;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getBargain_money() {
            return bargain_money;
        }

        public String getCurrent_money() {
            return current_money;
        }

        public String getSurplus_money() {
            return surplus_money;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        /**
         * A separate class from the GoodsBean of BargainListBean and BargainDetailsBean even
         * though the shape is the same, so editing one leaves the others unchanged.
         */
        public static class GoodsBean {
            private String name;
            private String cover;

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
