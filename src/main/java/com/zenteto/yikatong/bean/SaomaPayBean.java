/*
 * Serves both scan flows with one shape: code, msg and a DataBean with the order number and the
 * amount to pay.
 */
package com.zenteto.yikatong.bean;

/**
 * Answer of the scan orders (scan/addUserScanOrder, scan/addStoreScanOrder).
 */
public class SaomaPayBean {

    private int code;
    private String msg;
    /**
     * Null when the answer has no data, so check it before reading the order.
     */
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
        private String order_sn;
        /**
         * The amount is text; parse it before any arithmetic.
         */
        private String pay_money;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getPay_money() {
            return pay_money;
        }
    }
}
