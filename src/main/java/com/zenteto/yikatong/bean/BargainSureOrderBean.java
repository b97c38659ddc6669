package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api bargain_launch/confirmOrder: the order summary.
 */
public class BargainSureOrderBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String total_amount;
        private int total_goods_num;
        private List<CartdataBean> cartdata;

        public String getTotal_amount() {
            return total_amount;
        }

        public int getTotal_goods_num() {
            return total_goods_num;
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

            public static class CartlistBean {
                private String goods_name;

                public String getGoods_name() {
                    return goods_name;
                }
            }
        }
    }
}
