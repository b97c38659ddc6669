/*
 * Holds one DataBean with the goods' texts, image list, price strings and sales count. It carries
 * the store twice, as store_id and as a StoreBean, and lists the spec groups in spec_list. Each
 * SpecListBean is a named group of ValueBean options. Only ValueBean can change after parsing,
 * through its check flag, so a screen can mark the chosen option of each group on these objects.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api goods/detail: one goods item with its store and spec groups.
 */
public class GoodsDetailsBean {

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
        private String name;
        private String cover;
        /**
         * A list of image texts kept apart from cover; null when absent.
         */
        private List<String> images;
        /**
         * Both prices are text; parse them before any arithmetic or comparison.
         */
        private String shop_price;
        private String commision_money;
        private int sales_count;
        /**
         * store_id and the store object come as separate fields, and this type does not keep them
         * in step.
         */
        private int store_id;
        private StoreBean store;
        /**
         * Null when the goods has no spec groups, so check before iterating.
         */
        private List<SpecListBean> spec_list;
        private String content;

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public List<String> getImages() {
            return images;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getCommision_money() {
            return commision_money;
        }

        public int getSales_count() {
            return sales_count;
        }

        public int getStore_id() {
            return store_id;
        }

        public StoreBean getStore() {
            return store;
        }

        public List<SpecListBean> getSpec_list() {
            return spec_list;
        }

        public String getContent() {
            return content;
        }

        public static class StoreBean {
            private String name;
            private String logo;

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }
        }

        public static class SpecListBean {
            private String name;
            /**
             * Null rather than empty when the group has no options.
             */
            private List<ValueBean> value;

            public String getName() {
                return name;
            }

            public List<ValueBean> getValue() {
                return value;
            }

            public static class ValueBean {
                private int id;
                private String value;
                /**
                 * Reads false on a new object unless the answer sets it.
                 */
                private boolean check;

                public int getId() {
                    return id;
                }

                public String getValue() {
                    return value;
                }

                public boolean isCheck() {
                    return check;
                }

                /**
                 * Sets only this option. Keeping one checked option per group means the caller
                 * must clear the others, for example unchecking A before checking B.
                 */
                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }
    }
}
