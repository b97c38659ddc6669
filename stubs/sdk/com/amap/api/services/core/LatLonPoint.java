// Stand-in for the AMap search SDK's coordinate (its servers cannot be reached here): the stand-in search answers for the amap.fix.* place, so the point is not kept.
package com.amap.api.services.core;

public class LatLonPoint {

    public LatLonPoint(double latitude, double longitude) {
    }
}
