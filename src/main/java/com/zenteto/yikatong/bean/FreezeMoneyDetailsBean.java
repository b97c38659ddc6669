package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api taobaoCommission: one page of Taobao commission entries.
 */
public class FreezeMoneyDetailsBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends ShouZhiDetailsBean.DataBean {
    }
}
