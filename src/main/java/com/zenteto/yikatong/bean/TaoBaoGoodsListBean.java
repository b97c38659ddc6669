/*
 * Holds a code and one page of goods behind three wrapper levels: data, then result_list, then
 * map_data. Each goods item keeps every value as a string, including ids, prices, coupon amount
 * and times, commission rate and sales volume, so callers parse before computing. Reaching an item
 * takes three getters, and any of them returns null if its level was not filled.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of the Taobao goods search: one page of goods in data.result_list.map_data.
 */
public class TaoBaoGoodsListBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ResultListBean result_list;

        public ResultListBean getResult_list() {
            return result_list;
        }

        public static class ResultListBean {
            private List<MapDataBean> map_data;

            public List<MapDataBean> getMap_data() {
                return map_data;
            }

            /**
             * Numbers arrive as strings. For example, zk_final_price "19.90" must go through
             * Double.parseDouble or BigDecimal before arithmetic, and a null or empty value throws
             * there.
             */
            public static class MapDataBean {
                private String num_iid;
                private String title;
                private String pict_url;
                private String zk_final_price;
                private String reserve_price;
                private String coupon_amount;
                /**
                 * If the coupon times use the "yyyy-MM-dd HH:mm:ss" form, StringUtils.getStrTime10
                 * turns them into epoch milliseconds; any other text gives 0.
                 */
                private String coupon_start_time;
                private String coupon_end_time;
                private String commission_rate;
                private String volume;
                private String level_one_category_id;

                public String getNum_iid() {
                    return num_iid;
                }

                public String getTitle() {
                    return title;
                }

                public String getPict_url() {
                    return pict_url;
                }

                public String getZk_final_price() {
                    return zk_final_price;
                }

                public String getReserve_price() {
                    return reserve_price;
                }

                public String getCoupon_amount() {
                    return coupon_amount;
                }

                public String getCoupon_start_time() {
                    return coupon_start_time;
                }

                public String getCoupon_end_time() {
                    return coupon_end_time;
                }

                public String getCommission_rate() {
                    return commission_rate;
                }

                public String getVolume() {
                    return volume;
                }

                public String getLevel_one_category_id() {
                    return level_one_category_id;
                }
            }
        }
    }
}
