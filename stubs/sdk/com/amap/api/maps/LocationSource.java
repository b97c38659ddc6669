// Stand-in for the AMap 3D map SDK's location source (not served): the app only declares a field of its listener type.
package com.amap.api.maps;

public interface LocationSource {

    interface OnLocationChangedListener {
    }
}
