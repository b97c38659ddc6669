/*
 * Puts a member count and a member list side by side under data; each ListBean is a member with a
 * name, an avatar and a join time.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api team/index: the size and members of the user's team.
 */
public class MyTeamBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A field of its own. Nothing here ties it to list.size(), so do not derive one from the
         * other.
         */
        private int count;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            // Null when the answer has no members; check before iterating.
            return list;
        }

        public static class ListBean {
            private String name;
            private String avatar;
            private String created_at;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
