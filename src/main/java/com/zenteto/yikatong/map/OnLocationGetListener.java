/*
 * Callbacks for position results; RegeocodeTask delivers reverse-geocoded addresses through
 * onRegecodeGet.
 */
package com.zenteto.yikatong.map;

public interface OnLocationGetListener {
	public void onLocationGet(PositionEntity position);

	public void onRegecodeGet(PositionEntity position);

}
