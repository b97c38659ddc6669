/*
 * Holds a code, a message and the signed-in user's account fields: identity, contact, money
 * balances, bank details and two int flags. Money values are strings, so parse them before any
 * arithmetic. The ids and flags are ints and read as 0 when absent.
 */
package com.zenteto.yikatong.bean;

/**
 * Answer of the profile request (getMyInfo): the signed-in user's account.
 */
public class UserInfoBean {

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
        private int id;
        private String name;
        private String mobile;
        private String avatar;
        private String user_money;
        private String rebate;
        private String taobao_commission;
        private String bank_num;
        private String realname;
        private String bank_name;
        /**
         * As an int, this reads 0 both when the value is 0 and when the field was never filled,
         * and the two cases can't be told apart here.
         */
        private int store_id;
        /**
         * An int rather than a boolean, so callers compare it to a number; an unfilled field reads
         * as 0.
         */
        private int taobao_session_enable;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUser_money() {
            return user_money;
        }

        public String getRebate() {
            return rebate;
        }

        public String getTaobao_commission() {
            return taobao_commission;
        }

        public String getBank_num() {
            return bank_num;
        }

        public String getRealname() {
            return realname;
        }

        public String getBank_name() {
            return bank_name;
        }

        public int getStore_id() {
            return store_id;
        }

        public int getTaobao_session_enable() {
            return taobao_session_enable;
        }
    }
}
