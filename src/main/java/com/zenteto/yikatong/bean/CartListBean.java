package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api/cart/index: the cart grouped by store.
 */
public class CartListBean {

    private int code;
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

        public static class CartlistBean {
            private int id;
            private String goods_name;
            private String cover;
            private String price;
            private int goods_num;
            private int selected;

            public int getId() {
                return id;
            }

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

            public void setGoods_num(int goods_num) {
                this.goods_num = goods_num;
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
