// Stand-in for the AMap search SDK's street part of an address (its servers cannot be reached here).
package com.amap.api.services.geocoder;

public class StreetNumber {

    private final String mStreet;

    StreetNumber(String street) {
        mStreet = street;
    }

    public String getStreet() {
        return mStreet;
    }
}
