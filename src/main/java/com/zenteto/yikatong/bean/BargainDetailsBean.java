/*
 * Nests one launch under data: the launching user, the goods, four money amounts as strings, a
 * status, an end time and the helper list. Each BargainFollowBean reuses UserBean, so the launcher
 * and every helper share one name-and-avatar shape. No setters exist, so every value is read-only
 * and reads 0 or null when absent.
 */
package com.zenteto.yikatong.bean;

import java.util.List;

/**
 * Answer of api bargain_launch/detail: a launched bargain and who helped it.
 */
public class BargainDetailsBean {

    private int code;
    /**
     * Null when the answer has no data, so check it before reading nested values.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int user_id;
        private UserBean user;
        private GoodsBean goods;
        /**
         * All four money values are strings, so any arithmetic or comparison needs parsing first;
         * this type does no conversion.
         */
        private String bargain_money;
        private String bargain_min_money;
        private String current_money;
        private String surplus_money;
        /**
         * A raw int; this type gives its values no meaning.
         */
        private int status;
        /**
         * Kept as text; a countdown has to parse it first.
         */
        private String end_time;
        /**
         * Null rather than empty when absent; check before iterating.
         */
        private List<BargainFollowBean> bargain_follow;

        public int getUser_id() {
            return user_id;
        }

        public UserBean getUser() {
            return user;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public String getBargain_money() {
            return bargain_money;
        }

        public String getBargain_min_money() {
            return bargain_min_money;
        }

        public String getCurrent_money() {
            return current_money;
        }

        public String getSurplus_money() {
            return surplus_money;
        }

        public int getStatus() {
            return status;
        }

        public String getEnd_time() {
            return end_time;
        }

        public List<BargainFollowBean> getBargain_follow() {
            return bargain_follow;
        }

        /**
         * Shared by the launcher's user field and by each BargainFollowBean.
         */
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

        public static class GoodsBean {
            private String name;
            private String cover;

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }
        }

        /**
         * One helper's entry: the amount as text, plus the helper in the shared UserBean shape.
         */
        public static class BargainFollowBean {
            private String money;
            private UserBean user;

            public String getMoney() {
                return money;
            }

            public UserBean getUser() {
                return user;
            }
        }
    }
}
