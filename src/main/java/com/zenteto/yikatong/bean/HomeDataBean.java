/*
 * Groups four lists under data: banners with an image, notices with a title, categories with an
 * id, name and image, and recommended goods. RecGoodsBean adds nothing to
 * RecommendGoodsBean.DataBean, so home recommendations share that item shape.
 */
package com.zenteto.yikatong.bean;

import com.zenteto.yikatong.adapter.RecommendGoodsBean;

import java.util.List;

/**
 * Answer of api index/index: banners, notices, categories and recommended goods of the home page.
 */
public class HomeDataBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each of these lists is null when missing from the answer, not empty; check each one
         * before use.
         */
        private List<BannerBean> banner;
        private List<NoticeBean> notice;
        private List<CategoryBean> category;
        private List<RecGoodsBean> recGoods;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<NoticeBean> getNotice() {
            return notice;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        public List<RecGoodsBean> getRecGoods() {
            return recGoods;
        }

        public static class BannerBean {
            private String img;

            public String getImg() {
                return img;
            }
        }

        public static class NoticeBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }

        /**
         * Carries its own img field, separate from BannerBean's, though the shape matches.
         */
        public static class CategoryBean {
            private int id;
            private String name;
            private String img;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * An empty subclass. Every field comes from RecommendGoodsBean.DataBean, so a change there
         * changes this too.
         */
        public static class RecGoodsBean extends RecommendGoodsBean.DataBean {
        }
    }
}
