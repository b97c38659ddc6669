/*
 * Sets up process-wide state and third-party SDKs when the app process starts. Static fields hold
 * the application context, this instance, the push registration ID and a latitude/longitude pair
 * that other code sets and reads. onCreate initializes the display helper, analytics, push, the
 * trade SDK (asynchronously) and crash reporting, in that order.
 */
package com.zenteto.yikatong.app;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.zenteto.yikatong.utils.DisplayUtil;
import com.zenteto.yikatong.utils.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so getContext returns null if called before the application's onCreate
     * has run.
     */
    private static Context sContext;
    /**
     * Assigned in the constructor, so getInstance is non-null slightly earlier than getContext.
     */
    private static MyApplication mApp;
    /**
     * Captured once in onCreate right after push init; nothing in this class updates it
     * afterwards.
     */
    public static String registrationID;
    /**
     * Boxed Doubles, so both stay null until the setters are called.
     */
    private static Double latitude, longitude;

    public static Context getContext() {
        return sContext;
    }

    {
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
    }

    public MyApplication() {
        mApp = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();

        DisplayUtil.init(this);//必须调用初始化

        initImagePicker();

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);        // 初始化 JPush

        // Read immediately after init and stored statically.
        registrationID = JPushInterface.getRegistrationID(this);

        // Returns without waiting; the callback only logs the outcome, and nothing else in
        // onCreate depends on it.
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {

            @Override
            public void onSuccess() {
                Logger.getLogger().e("初始化成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.getLogger().e("初始化失败");
            }
        });

        /***** Bugly异常捕获 *****/
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    public static MyApplication getInstance() {
        return mApp;
    }

    public void initImagePicker() {
    }

    public static Double getLatitude() {
        return latitude;
    }

    public static void setLatitude(Double latitude) {
        MyApplication.latitude = latitude;
    }

    public static Double getLongitude() {
        return longitude;
    }

    public static void setLongitude(Double longitude) {
        MyApplication.longitude = longitude;
    }
}
