package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api help/doHelp: the help money records of the user.
 */
public class SeekHelpBean2 {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String amount;
        private String created_at;

        public String getAmount() {
            return amount;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
