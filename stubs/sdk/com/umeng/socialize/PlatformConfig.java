// Stand-in for the Umeng share SDK's platform settings (not served): accepts the WeChat keys and keeps nothing.
package com.umeng.socialize;

/**
 * No share service is rebuilt, so the keys are not used.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
