/*
 * Reuses the ordinary order-summary shape by extending SureOrderBean.DataBean and adds one field,
 * a total goods count.
 */
package com.zenteto.yikatong.bean;

/**
 * Answer of api bargain_launch/confirmOrder: the order summary.
 */
public class BargainSureOrderBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Inherits every field of SureOrderBean.DataBean, so a change there changes this answer too.
     */
    public static class DataBean extends SureOrderBean.DataBean {
        private int total_goods_num;

        public int getTotal_goods_num() {
            return total_goods_num;
        }
    }
}
