// Stand-in for the Umeng common SDK (not served): a plain stand-in, init sends nothing anywhere.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Statistics are not rebuilt; init only accepts the app's settings.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
