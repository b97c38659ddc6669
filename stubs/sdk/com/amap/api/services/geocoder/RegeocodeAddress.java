// Stand-in for the AMap search SDK's address (its servers cannot be reached here): the place named by the amap.fix.* system properties.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.Collections;
import java.util.List;

/**
 * Reads amap.fix.address (the one nearby place), city, citycode, province, district and street;
 * an unset property reads as null.
 */
public class RegeocodeAddress {

    private static String fix(String key) {
        return System.getProperty("amap.fix." + key);
    }

    public List<PoiItem> getPois() {
        return Collections.singletonList(new PoiItem(fix("address")));
    }

    public String getCityCode() {
        return fix("citycode");
    }

    public String getProvince() {
        return fix("province");
    }

    public String getCity() {
        return fix("city");
    }

    public String getDistrict() {
        return fix("district");
    }

    public StreetNumber getStreetNumber() {
        return new StreetNumber(fix("street"));
    }
}
