/*
 * Holds a code and one goods item reached through data, results and n_tbk_item, so reading it
 * takes four getters. The item keeps its title, two prices and volume as strings, plus a
 * small_images wrapper whose list of strings is read through getString. Any level may be null if
 * it was not filled.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of the Taobao goods detail: data.results.n_tbk_item.
 */
public class TaobaokeGoodsBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ResultsBean results;

        public ResultsBean getResults() {
            return results;
        }

        public static class ResultsBean {
            private NTbkItemBean n_tbk_item;

            public NTbkItemBean getN_tbk_item() {
                return n_tbk_item;
            }

            public static class NTbkItemBean {
                private String title;
                private String zk_final_price;
                private String reserve_price;
                private String volume;
                private SmallImagesBean small_images;

                public String getTitle() {
                    return title;
                }

                public String getZk_final_price() {
                    return zk_final_price;
                }

                public String getReserve_price() {
                    return reserve_price;
                }

                public String getVolume() {
                    return volume;
                }

                public SmallImagesBean getSmall_images() {
                    return small_images;
                }

                /**
                 * Wraps the image list one level deeper instead of holding it directly. Reading
                 * the first image therefore takes getSmall_images().getString().get(0), which
                 * throws on an empty list.
                 */
                public static class SmallImagesBean {
                    private List<String> string;

                    public List<String> getString() {
                        return string;
                    }
                }
            }
        }
    }
}
