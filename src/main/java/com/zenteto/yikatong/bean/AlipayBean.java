package com.zenteto.yikatong.bean;

/**
 * Answer of the Alipay request: data is the signed order string.
 */
public class AlipayBean {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
