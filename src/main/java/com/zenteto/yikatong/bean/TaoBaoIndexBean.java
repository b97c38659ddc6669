/*
 * Holds a code and, inside data, a list of banners, each carrying only an img string. Data or
 * banners may be null when not filled, so check both before iterating.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api/taobaoke/index: the banners of the Taobao page.
 */
public class TaoBaoIndexBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BannersBean> banners;

        public List<BannersBean> getBanners() {
            return banners;
        }

        public static class BannersBean {
            private String img;

            public String getImg() {
                return img;
            }
        }
    }
}
