package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api consumeList (code 200 on success): the consumption records.
 */
public class RecordListBean {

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
