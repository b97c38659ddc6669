/*
 * Holds a code, a message and the data of one store: its display fields and a list of its goods.
 * Goods entries take all their fields from RecommendGoodsBean.DataBean by extending it, so an
 * entry can be handed to code written for that type. Only getters are defined, so nothing here
 * converts or checks values.
 */
package com.zenteto.yikatong.bean;

import com.zenteto.yikatong.adapter.RecommendGoodsBean;

import java.util.List;

/**
 * Answer of api store/detail: a store and its goods.
 */
public class ShopDetailsBean {

    /**
     * Read code before data; data stays null unless it was filled.
     */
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

    public static class DataBean {
        private StoreBean store;
        private List<GoodslistBean> goodslist;

        public StoreBean getStore() {
            return store;
        }

        public List<GoodslistBean> getGoodslist() {
            return goodslist;
        }

        public static class StoreBean {
            private String name;
            private String logo;
            private String background_img;
            private String notice;
            private String address;

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getBackground_img() {
                return background_img;
            }

            public String getNotice() {
                return notice;
            }

            public String getAddress() {
                return address;
            }
        }

        /**
         * Adds no members, so any change to RecommendGoodsBean.DataBean changes what a store goods
         * entry carries.
         */
        public static class GoodslistBean extends RecommendGoodsBean.DataBean {
        }
    }
}
