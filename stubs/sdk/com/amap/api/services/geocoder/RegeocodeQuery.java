// Stand-in for the AMap search SDK's reverse-geocode query (its servers cannot be reached here): the stand-in search answers for the amap.fix.* place, so nothing is kept.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
    }
}
