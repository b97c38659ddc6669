/*
 * Carries the outcome of a launch as code and msg, plus a DataBean holding the id of the new
 * launch.
 */
package com.zenteto.yikatong.bean;

/**
 * Answer of api bargain_launch/launch: the id of the new launch.
 */
public class BargainFqBean {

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
        /**
         * Reads 0 when the answer has no id, so 0 cannot be told apart from a missing value.
         */
        private int bargain_launch_id;

        public int getBargain_launch_id() {
            return bargain_launch_id;
        }
    }
}
