/*
 * Holds a code, a message and the order confirmation data: a total amount and cart groups, each
 * pairing store info with its list of goods. Cart goods entries extend
 * MyOrderBean.DataBean.GoodsBean, so they carry exactly its fields and can be passed wherever that
 * type is expected.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api/order/confirmOrder: the total and the goods to order, grouped by store.
 */
public class SureOrderBean {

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
        /**
         * Kept as a string, so parse it before comparing or adding it.
         */
        private String total_amount;
        private List<CartdataBean> cartdata;

        public String getTotal_amount() {
            return total_amount;
        }

        public List<CartdataBean> getCartdata() {
            return cartdata;
        }

        public static class CartdataBean {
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
             * Adds no members of its own.
             */
            public static class CartlistBean extends MyOrderBean.DataBean.GoodsBean {
            }
        }
    }
}
