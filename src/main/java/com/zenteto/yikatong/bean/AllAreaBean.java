package com.zenteto.yikatong.bean;

/**
 * Answer of api allArea read for its code only; its data is read as a list of ProvinceBean.
 */
public class AllAreaBean {

    private int code;

    public int getCode() {
        return code;
    }
}
