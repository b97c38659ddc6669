package com.zenteto.yikatong.bean;

/**
 * Answer whose data is a message text (code 200 for success).
 */
public class PublicBean {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
