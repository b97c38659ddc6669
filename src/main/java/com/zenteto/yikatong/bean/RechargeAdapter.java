package com.zenteto.yikatong.bean;

/**
 * RechargeActivity only names this type for a field it never sets.
 */
public class RechargeAdapter {
}
