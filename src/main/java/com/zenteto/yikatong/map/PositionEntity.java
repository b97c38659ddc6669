/*
 * Mutable holder for a start point, an optional end point and address parts, with public fields
 * that are also reachable through getters and setters. RegeocodeTask builds one with the empty
 * constructor and fills address, cityCode, details, province, city, district and street, so its
 * coordinates stay 0.0. Nothing here keeps the double coordinates in step with the LatLonPoint
 * fields; each is set on its own.
 */
package com.zenteto.yikatong.map;

import com.amap.api.services.core.LatLonPoint;

public class PositionEntity {

	/**
	 * 纬度
	 */
	public double latitue;

	/**
	 * 经度
	 */
	public double longitude;

	/**
	 * 终点纬度
	 */
	public double latitue1;

	/**
	 * 终点经度
	 */
	public double longitude1;

	/**
	 * 起始地址
	 */
	public String address;

	public String province;// 省

	public String city;// 市

	public String cityCode;// 城市代码

	public String district;// 地区

	public String details;// 详细地址

	public String street;// 街道

	public String streetnum;// 门牌号

	public String poiname;// 名字

	/**
	 * Starts as "" while every other string field starts null, so a default-constructed entity
	 * returns an empty start detail rather than null.
	 */
	public String fromdetail = "";// 起点详细地址

	public String todetail;// 终点详细地址

	public LatLonPoint frompostion;// 起点位置

	public LatLonPoint topostion;// 终点位置

	/**
	 * Sets only the start coordinates; the end coordinates stay 0.0 and all strings except
	 * fromdetail stay null.
	 */
	public PositionEntity(double latitue, double longitude) {
		super();
		this.latitue = latitue;
		this.longitude = longitude;
	}

	/**
	 * Province and details are not parameters and stay null here; district comes after poiname in
	 * the argument list, unlike the field order, so check positions when calling.
	 */
	public PositionEntity(double latitue, double longitude, double latitue1, double longitude1, String address,
			String city, String cityCode, String street, String streetnum, String poiname, String district,
			String fromdetail, String todetail, LatLonPoint frompostion, LatLonPoint topostion) {
		super();
		this.latitue = latitue;
		this.longitude = longitude;
		this.latitue1 = latitue1;
		this.longitude1 = longitude1;
		this.address = address;
		this.city = city;
		this.cityCode = cityCode;
		this.street = street;
		this.streetnum = streetnum;
		this.poiname = poiname;
		this.district = district;
		// This replaces the "" default, so passing null leaves fromdetail null.
		this.fromdetail = fromdetail;
		this.todetail = todetail;
		this.frompostion = frompostion;
		this.topostion = topostion;
	}

	/**
	 * Used by RegeocodeTask, which fills the fields through setters afterwards.
	 */
	public PositionEntity() {
		super();
	}

	/**
	 * RegeocodeTask fills this with the first nearby POI's title, or with the formatted address
	 * when no POI was found.
	 */
	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public double getLatitue() {
		return latitue;
	}

	public void setLatitue(double latitue) {
		this.latitue = latitue;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitue1() {
		return latitue1;
	}

	public void setLatitue1(double latitue1) {
		this.latitue1 = latitue1;
	}

	public double getLongitude1() {
		return longitude1;
	}

	public void setLongitude1(double longitude1) {
		this.longitude1 = longitude1;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetnum() {
		return streetnum;
	}

	public void setStreetnum(String streetnum) {
		this.streetnum = streetnum;
	}

	public String getPoiname() {
		return poiname;
	}

	public void setPoiname(String poiname) {
		this.poiname = poiname;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getFromdetail() {
		return fromdetail;
	}

	public void setFromdetail(String fromdetail) {
		this.fromdetail = fromdetail;
	}

	public String getTodetail() {
		return todetail;
	}

	public void setTodetail(String todetail) {
		this.todetail = todetail;
	}

	public LatLonPoint getFrompostion() {
		return frompostion;
	}

	public void setFrompostion(LatLonPoint frompostion) {
		this.frompostion = frompostion;
	}

	public LatLonPoint getTopostion() {
		return topostion;
	}

	public void setTopostion(LatLonPoint topostion) {
		this.topostion = topostion;
	}
}
