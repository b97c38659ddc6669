/*
 * Keeps a token and a UserBean under data, and UserBean carries only the user id.
 */
package com.zenteto.yikatong.bean;

/**
 * Answer of api/login: data holds the token and the user.
 */
public class LoginBean {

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
        /**
         * Null when data or the token is absent, so check before storing it.
         */
        private String token;
        private UserBean user;

        public String getToken() {
            return token;
        }

        public UserBean getUser() {
            return user;
        }
    }

    /**
     * Declared at the top level of LoginBean, not inside DataBean, even though only DataBean
     * refers to it.
     */
    public static class UserBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
