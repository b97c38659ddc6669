package com.zenteto.yikatong.bean;

/**
 * RechargeActivity only names DataBean, as the item type of a list it never fills.
 */
public class RechargeBean {

    public static class DataBean {
    }
}
