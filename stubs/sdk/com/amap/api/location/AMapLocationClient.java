// Stand-in for the AMap location SDK (not served; the position is a device): startLocation reports one fix from the amap.fix.* system properties on the main thread, or error 12 without amap.fix.lat.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The fix is amap.fix.lat, amap.fix.lon and amap.fix.city, read when startLocation runs.
 */
public class AMapLocationClient {

    private AMapLocationListener mListener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        String lat = System.getProperty("amap.fix.lat");
        final AMapLocation location = lat == null
                ? new AMapLocation(12, "no location fix: system property amap.fix.lat is not set")
                : new AMapLocation(Double.parseDouble(lat), Double.parseDouble(System.getProperty("amap.fix.lon", "0")),
                        System.getProperty("amap.fix.city", ""));
        final AMapLocationListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location);
            }
        });
    }
}
