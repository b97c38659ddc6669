package com.zenteto.yikatong.bean;

/**
 * Answer of api goods/getSpecPrice: the price of the chosen specs.
 */
public class ShowSpecsBean {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
