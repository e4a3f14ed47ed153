/*
 * Defines the events a provider pushes to its client: fixes, NMEA sentences, status changes and a
 * received device id.
 */
package com.qx.wz.magic.datacenter.provider;

import com.qx.wz.common.bean.QxLocation;

public interface LocationCallback {

	/**
	 * 定位回调方法
	 */
	void onLocationChanged(QxLocation location);

	/**
	 * NMEA回调方法
	 */
	void onNmeaChanged(String nmea);

	/**
	 * 状态回调
	 */
	void onStatusChanged(int status, String errMsg);

	void onDeviceIdReceived(String id);
}
