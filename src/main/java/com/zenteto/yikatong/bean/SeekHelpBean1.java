/*
 * Holds a code and a list of help requests, each with a name, content and created_at kept as
 * strings. The class has only getters, so nothing here fills, converts or checks the values.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api help/myHelp: the help requests of the user.
 */
public class SeekHelpBean1 {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String content;
        private String created_at;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
