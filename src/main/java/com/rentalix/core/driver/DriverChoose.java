/*
 * Picks the native IIC driver implementation from a key string; RobotDriverSupport passes the
 * Android release version as the key.
 */
package com.rentalix.core.driver;

import android.util.Log;

import com.rentalix.core.jni.IICDriver;
import com.rentalix.core.jni.RobotDriver;

public class DriverChoose {
	
	/**
	 * Logs the key; the "13" branch and the other branch both return a new RobotDriver.
	 */
	public IICDriver DriverSupportChoose(String driverKey) {
		Log.d("xbInfo", "driverChoose :"+driverKey);
		if("13".equals(driverKey))
			return new RobotDriver();
		else
			return new RobotDriver();
	}
	
}
