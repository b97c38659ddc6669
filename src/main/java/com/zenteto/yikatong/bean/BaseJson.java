package com.zenteto.yikatong.bean;

/**
 * The envelope of every server answer: code (1 for success unless a caller checks another), msg
 * and data.
 */
public class BaseJson<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
