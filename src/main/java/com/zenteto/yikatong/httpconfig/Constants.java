/*
 * Holds mutable static base addresses and an app identifier; IP1 is built from IP once, at class
 * load.
 */
package com.zenteto.yikatong.httpconfig;

public class Constants {
    public static String IP = "https://api.example/";
    public static String IP1 = IP + "uploads/";
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    public static String alibc_url = "https://oauth.taobao.com/";//阿里百川


}
