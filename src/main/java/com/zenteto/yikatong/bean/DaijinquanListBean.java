/*
 * Gives a flat list under data; each DataBean is one bound voucher with its code, amount and
 * creation time.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api ticket/bindLog: the vouchers the user bound.
 */
public class DaijinquanListBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The voucher's own code as text, separate from the outer answer's int code despite the
         * shared name.
         */
        private String code;
        private String money;
        private String created_at;

        public String getCode() {
            return code;
        }

        public String getMoney() {
            return money;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
