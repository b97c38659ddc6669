package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of the Taobao category grid (tkcate): each entry opens its goods list.
 */
public class TkCateBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cid;
        private String name;
        private String img;

        public String getCid() {
            return cid;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
