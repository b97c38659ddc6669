/*
 * Holds a code, a message and a share text nested as data, result, data again and then mode. The
 * inner level is named DataBeanX because Java forbids a nested class sharing the name of an
 * enclosing class. Getting the text takes four getters, each of which may return null.
 */
package com.zenteto.yikatong.bean;

/**
 * Answer of api taobaoke_tkl: the Taobao share text in data.result.data.mode.
 */
public class TklBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {
            private DataBeanX data;

            public DataBeanX getData() {
                return data;
            }

            public static class DataBeanX {
                private String mode;

                public String getMode() {
                    return mode;
                }
            }
        }
    }
}
