package com.zenteto.yikatong.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package 工具类
 */

public class PackageUtils {

    /**
     * Takes a package name, such as the constants below. Only existence matters: the returned
     * info is discarded. One wrong character in the name makes the result false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // From Android 11, a package this app has no visibility of is also reported as not
            // found.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is the only exception caught; it means not installed.
            installed = false;
        }
        return installed;
    }

    //微信
    public static final String WEI_XIN = "com.tencent.mm";
    //新浪微博
    public static final String SINA_WEI_BO = "com.sina.weibo";
    //QQ
    public static final String QQ = "com.tencent.mobileqq";
    //Messenger
    public static final String MESSENGER = "com.facebook.orca";
    //百度地图
    public static final String BAI_DU_DI_TU = "com.baidu.BaiduMap";
    //高德地图
    public static final String GAO_DE_DI_TU = "com.autonavi.minimap";
    //谷歌地图
    public static final String GOOGLE_MAP = "com.google.android.apps.maps";
    //FaceBook
    public static final String FACE_BOOK = "com.facebook.katana";
    //WhatsApp
    public static final String WHATS_APP = "com.whatsapp";
    //Ins
    public static final String INSTAGRAM = "com.instagram.android";
    //Google邮箱
    public static final String GMAIL = "com.google.android.gm";
    //Google Allo
    public static final String ALLO = "com.google.android.apps.fireball";
    //滴滴
    public static final String DI_DI = "com.sdu.didi.psnger";
    //OFO
    public static final String OFO = "so.ofo.labofo";
    //摩拜
    public static final String MO_BAI = "com.mobike.mobikeapp";
    //美团外卖
    public static final String MEITUAN_WAIMAI = "com.sankuai.meituan.takeoutnew";
    //饿了么
    public static final String E_LE_ME = "me.ele";
    //淘宝
    public static final String TAO_BAO = "com.taobao.taobao";
    //京东
    public static final String JING_DONG = "com.jingdong.app.mall";
    //美图秀秀
    public static final String MEI_TU_XIU_XIU = "com.mt.mtxx.mtxx";
    //美妍相机
    public static final String MEI_YAN_XIANG_JI = "com.meitu.meiyancamera";
    //支付宝
    public static final String ZHI_FU_BAO = "com.eg.android.AlipayGphone";
    //知乎
    public static final String ZHI_HU = "com.zhihu.android";
    //简书
    public static final String JIAN_SHU = "com.jianshu.haruki";
    //映客直播
    public static final String YING_KE_ZHI_BO = "com.meelive.ingkee";
    //爱奇艺
    public static final String AI_QI_YI = "com.qiyi.video";
    //优酷
    public static final String YOU_KU = "com.youku.phone";
    //虎牙直播
    public static final String HU_YA_ZHI_BO = "com.duowan.kiwi";
    //秒拍
    public static final String MIAO_PAI = "com.yixia.videoeditor";
    //快手
    public static final String KUAI_SHOU = "com.smile.gifmaker";
    //陌陌
    public static final String MO_MO = "com.immomo.momo";
    //大众点评
    public static final String DA_ZONG_DIAN_PING = "com.dianping.v1";
    //今日头条
    public static final String JIN_RI_TOU_TIAO = "com.ss.android.article.news";
    //网易新闻
    public static final String WANG_YI_XIN_WEN = "com.netease.newsreader.activity";
    //携程
    public static final String XIE_CHENG = "ctrip.android.view";
}
