/*
 * Holds a code and, inside data, a results list of child categories, each a cid string with a
 * display name. Entries have the same shape as SimpleCateBean's but sit one level deeper, under
 * data.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api taobaoke_cate: the child categories of one parent cid.
 */
public class TaoBaoKeTypeBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public static class ResultsBean {
            private String cid;
            private String name;

            public String getCid() {
                return cid;
            }

            public String getName() {
                return name;
            }
        }
    }
}
