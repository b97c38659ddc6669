// Stand-in for the AMap search SDK (its servers cannot be reached here): answers a reverse geocode on the main thread for the amap.fix.* place, code 1000; without amap.fix.address, code 1804 and no result.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {

        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final OnGeocodeSearchListener listener = mListener;
        if (listener == null) {
            return;
        }
        final boolean known = System.getProperty("amap.fix.address") != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (known) {
                    listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress()), 1000);
                } else {
                    listener.onRegeocodeSearched(null, 1804);
                }
            }
        });
    }
}
