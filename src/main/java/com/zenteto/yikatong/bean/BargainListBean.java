/*
 * Wraps the page in two layers. data is a DataBeanX, and the item list sits in that object's own
 * data field, so callers read getData().getData(). Each item has an id, two money strings and a
 * GoodsBean with a name and a cover.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api bargain/index: one page of bargain items.
 */
public class BargainListBean {

    private int code;
    /**
     * An outer layer only; the items are in its list, not in this field.
     */
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Null when the page has no list; check before iterating.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int id;
            /**
             * Both money values are strings; parse them before comparing or computing.
             */
            private String activity_money;
            private String bargain_min_money;
            private GoodsBean goods;

            public int getId() {
                return id;
            }

            public String getActivity_money() {
                return activity_money;
            }

            public String getBargain_min_money() {
                return bargain_min_money;
            }

            public GoodsBean getGoods() {
                return goods;
            }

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
}
