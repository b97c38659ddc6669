package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api taobaoCommission: one page of Taobao commission entries.
 */
public class FreezeMoneyDetailsBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String memo;
        private String money;
        private String created_at;

        public String getMemo() {
            return memo;
        }

        public String getMoney() {
            return money;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
