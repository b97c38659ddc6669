/*
 * Holds a parsed address-list answer: a status code, a message, and a list with one DataBean per
 * address. Nothing sets these fields except through reflection, so they read 0 or null until
 * filled. The one exception is is_default, which has a setter so a screen can change the default
 * flag locally.
 */
package com.zenteto.yikatong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the address list: the user's shipping addresses.
 */
public class AddressListBean {

    private int code;
    private String msg;
    /**
     * Null, not empty, when nothing fills it, so check before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One address; Serializable as it travels as an Intent extra.
     */
    public static class DataBean implements Serializable {
        /**
         * The id of this address as an int, 0 when it is absent.
         */
        private int id;
        private String name;
        private String mobile;
        /**
         * Each of the three region ids has a matching *_text field below: province_id with
         * province_id_text, and so on.
         */
        private int province_id;
        private int city_id;
        private int district_id;
        private String province_id_text;
        private String city_id_text;
        private String district_id_text;
        private String detail;
        /**
         * An int flag, not a boolean; this type gives its values no meaning, and it reads 0 when
         * absent.
         */
        private int is_default;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public int getProvince_id() {
            return province_id;
        }

        public int getCity_id() {
            return city_id;
        }

        public int getDistrict_id() {
            return district_id;
        }

        public String getProvince_id_text() {
            return province_id_text;
        }

        public String getCity_id_text() {
            return city_id_text;
        }

        public String getDistrict_id_text() {
            return district_id_text;
        }

        public String getDetail() {
            return detail;
        }

        public int getIs_default() {
            return is_default;
        }

        /**
         * The only setter in the file, so only the default flag can change after parsing.
         */
        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }
}
