/*
 * Holds code, msg and a DataBean with the new order's number and amount. All of it is read-only,
 * since the file has no setters.
 */
package com.zenteto.yikatong.bean;

/**
 * Answer of the order submit: the new order's number and amount.
 */
public class BuyNowBean {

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
         * Kept as text, so long numbers or numbers with leading zeros keep their exact form.
         */
        private String order_sn;
        /**
         * The amount is text; parse it before any arithmetic.
         */
        private String order_amount;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_amount() {
            return order_amount;
        }
    }
}
