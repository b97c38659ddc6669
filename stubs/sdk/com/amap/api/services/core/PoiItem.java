// Stand-in for the AMap search SDK's place entry (its servers cannot be reached here): a place known by its title.
package com.amap.api.services.core;

public class PoiItem {

    private final String mTitle;

    public PoiItem(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public String toString() {
        return mTitle;
    }
}
