/*
 * Turns a latitude and longitude into an address through the AMap GeocodeSearch service without
 * blocking. The constructor registers this object as the search listener, search submits a query,
 * and the service later calls onRegeocodeSearched, which packs the result into a PositionEntity
 * and hands it to the listener given to setOnLocationGetListener. If no listener is set when the
 * result arrives, the result is dropped. Forward geocoding results are ignored.
 */
package com.zenteto.yikatong.map;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.List;

public class RegeocodeTask implements GeocodeSearch.OnGeocodeSearchListener {

	private GeocodeSearch mGeocodeSearch;

	/**
	 * Radius passed with every query, which uses the GeocodeSearch.AMAP coordinate type.
	 */
	private static final float SEARCH_RADIUS = 1000;

	private OnLocationGetListener mOnLocationGetListener;

	public RegeocodeTask(Context context) {
		mGeocodeSearch = new GeocodeSearch(context);
		// 注册监听事件
		mGeocodeSearch.setOnGeocodeSearchListener(this);
	}

	/**
	 * 逆编码查询
	 */
	public void search(double latitude, double longitude) {
		RegeocodeQuery regecodeQuery = new RegeocodeQuery(new LatLonPoint(latitude, longitude), SEARCH_RADIUS,
				GeocodeSearch.AMAP);
		mGeocodeSearch.getFromLocationAsyn(regecodeQuery);
	}

	/**
	 * Returns the same listener it was given; passing null makes later results be discarded.
	 */
	public OnLocationGetListener setOnLocationGetListener(OnLocationGetListener listener) {
		mOnLocationGetListener = listener;
		return mOnLocationGetListener;
	}

	/**
	 * 逆地址解析
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// 1000 is the AMap success code; any other code ends here without a callback, so the
		// listener never hears of failures.
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& mOnLocationGetListener != null) {
				try {
					// 搜索成功; with no point of interest nearby the formatted address stands in
					List<PoiItem> pois = result.getRegeocodeAddress().getPois();
					// Example: with POIs the address is the first POI's toString and details its
					// title; with none, both fields hold the formatted address.
					String address = pois.isEmpty() ? result.getRegeocodeAddress().getFormatAddress() : pois.get(0).toString();
					String citycode = result.getRegeocodeAddress().getCityCode(); // 城市代码
					String details = pois.isEmpty() ? address : pois.get(0).getTitle(); // 地址简称
					PositionEntity pos = new PositionEntity();
					pos.setAddress(address);
					pos.setCityCode(citycode);
					pos.setDetails(details);

					pos.setProvince(result.getRegeocodeAddress().getProvince());
					pos.setCity(result.getRegeocodeAddress().getCity());
					pos.setDistrict(result.getRegeocodeAddress().getDistrict());
					pos.setStreet(result.getRegeocodeAddress().getStreetNumber().getStreet());

					// Only reached when every read above succeeded; an exception from any of them
					// is printed and the listener is not called.
					mOnLocationGetListener.onRegecodeGet(pos);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Forward geocoding is never requested here, so this callback does nothing.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}
}
