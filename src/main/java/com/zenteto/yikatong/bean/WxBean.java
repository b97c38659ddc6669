/*
 * Holds a code, a message and the fields a WeChat PayReq needs: app and partner ids, the prepay
 * id, a nonce, a timestamp and a signature. Only timestamp is an int, so it must be turned into
 * text wherever a string is expected.
 */
package com.zenteto.yikatong.bean;

/**
 * Answer of the WeChat prepay request: the signed fields of a WeChat PayReq.
 */
public class WxBean {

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
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private int timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
