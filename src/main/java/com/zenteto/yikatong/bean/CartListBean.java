/*
 * Groups the cart rows by store: each DataBean has a StoreinfoBean with the store name and a
 * cartlist of rows.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api/cart/index: the cart grouped by store.
 */
public class CartListBean {

    private int code;
    /**
     * Null when the cart answer has no list; check before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private StoreinfoBean storeinfo;
        private List<CartlistBean> cartlist;

        public StoreinfoBean getStoreinfo() {
            return storeinfo;
        }

        public List<CartlistBean> getCartlist() {
            return cartlist;
        }

        public static class StoreinfoBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * Extends MyOrderBean's GoodsBean, so each row inherits goods_name, cover, price and a
         * settable goods_num, and adds its own id and selected flag.
         */
        public static class CartlistBean extends MyOrderBean.DataBean.GoodsBean {
            private int id;
            /**
             * An int flag. setSelected and the inherited setGoods_num are the only setters here,
             * so only selection and count can change on a row.
             */
            private int selected;

            public int getId() {
                return id;
            }

            public int getSelected() {
                return selected;
            }

            public void setSelected(int selected) {
                this.selected = selected;
            }
        }
    }
}
