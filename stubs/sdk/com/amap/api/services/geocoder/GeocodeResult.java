// Stand-in for the AMap search SDK's forward-geocode result (its servers cannot be reached here): the stand-in never makes one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
