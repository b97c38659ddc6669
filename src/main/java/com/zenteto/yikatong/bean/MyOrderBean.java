/*
 * Lists orders flat under data. Each DataBean has an id, a number, an amount, an order status, a
 * payment type, a store name and its goods rows. GoodsBean here is the base class that
 * CartListBean's rows extend, so its fields and its one setter also shape the cart.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api/order/index: one page of the user's orders.
 */
public class MyOrderBean {

    private int code;
    /**
     * Null when the page holds no orders; check before iterating.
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
        private String order_sn;
        /**
         * The total is text; parse it before any arithmetic.
         */
        private String order_amount;
        /**
         * order_status and pay_type are raw ints; this type gives their values no meaning.
         */
        private int order_status;
        private int pay_type;
        private StoreinfoBean storeinfo;
        private List<GoodsBean> goods;

        public int getId() {
            return id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public int getOrder_status() {
            return order_status;
        }

        public int getPay_type() {
            return pay_type;
        }

        public StoreinfoBean getStoreinfo() {
            return storeinfo;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class StoreinfoBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class GoodsBean {
            private String goods_name;
            private String cover;
            /**
             * Price per unit as text. A row total means parsing it and multiplying by goods_num,
             * so "2.50" with 3 gives 7.50.
             */
            private String price;
            private int goods_num;

            public String getGoods_name() {
                return goods_name;
            }

            public String getCover() {
                return cover;
            }

            public String getPrice() {
                return price;
            }

            public int getGoods_num() {
                return goods_num;
            }

            /**
             * The only setter in the file. It is inherited by cart rows, so it is the one way both
             * orders and cart rows change their count.
             */
            public void setGoods_num(int goods_num) {
                this.goods_num = goods_num;
            }
        }
    }
}
