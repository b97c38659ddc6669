// Stand-in for the AMap search SDK's address (its servers cannot be reached here): the place named by the amap.fix.* system properties; an empty amap.fix.address is a place with no point of interest nearby.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.Collections;
import java.util.List;

/**
 * Reads amap.fix.address (the one nearby place, or none if empty), city, citycode, province,
 * district and street; an unset property reads as null.
 */
public class RegeocodeAddress {

    private static String fix(String key) {
        return System.getProperty("amap.fix." + key);
    }

    public List<PoiItem> getPois() {
        return "".equals(fix("address")) ? Collections.<PoiItem>emptyList() : Collections.singletonList(new PoiItem(fix("address")));
    }

    /** Province, city, district and street run together, the unset ones left out. */
    public String getFormatAddress() {
        StringBuilder address = new StringBuilder();
        for (String key : new String[] {"province", "city", "district", "street"}) {
            if (fix(key) != null) {
                address.append(fix(key));
            }
        }
        return address.toString();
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
