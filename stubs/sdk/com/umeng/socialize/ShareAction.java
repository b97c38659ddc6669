// Stand-in for the Umeng share SDK (not served): reports every share as cancelled (onStart, then onCancel, on the main thread).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * No share board or share service is rebuilt: open() keeps the web page as the last one shared and
 * reports the first platform of the display list as started and then cancelled.
 */
public class ShareAction {

    private static UMWeb sLastWeb;
    private UMWeb mWeb;

    private SHARE_MEDIA[] mPlatforms = new SHARE_MEDIA[0];
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mPlatforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /** The web page of the last share opened. */
    public static UMWeb lastWeb() {
        return sLastWeb;
    }

    public void open() {
        sLastWeb = mWeb;
        if (mListener == null || mPlatforms.length == 0) {
            return;
        }
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatforms[0];
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onCancel(platform);
            }
        });
    }
}
