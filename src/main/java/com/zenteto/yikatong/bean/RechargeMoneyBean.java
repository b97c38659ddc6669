/*
 * Holds code, msg and a DataBean with the number of the recharge order.
 */
package com.zenteto.yikatong.bean;

/**
 * Answer of api recharge/add: the recharge order to pay.
 */
public class RechargeMoneyBean {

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
         * Kept as text; null when the answer has none.
         */
        private String order_sn;

        public String getOrder_sn() {
            return order_sn;
        }
    }
}
