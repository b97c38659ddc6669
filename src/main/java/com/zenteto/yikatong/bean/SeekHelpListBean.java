/*
 * Holds a code and one page of help requests. Each entry carries an int id, its texts, a creation
 * time kept as a string and a nested user with name and avatar. Only getters exist, so values are
 * read exactly as stored.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api help/index: one page of help requests.
 */
public class SeekHelpListBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String content;
        private String created_at;
        /**
         * Stays null unless a user object was filled in, so check it before reading its name or
         * avatar.
         */
        private UserBean user;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String name;
            private String avatar;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
