/*
 * Performs the raw command-version read. It picks an IIC driver from the Android release string,
 * wraps it in a new IICRedbus, and reports whether the read returned status 0.
 */
package com.rentalix.core.sensor.servo.driver;

import android.os.Build;

import com.rentalix.core.driver.DriverChoose;
import com.rentalix.core.driver.iic.IICRedbus;
import com.rentalix.core.jni.IICDriver;

public class CommandVersionPrivate{
	protected final int COMMANDVERSION_REGISTER_DEPTH = 0x01;
	protected boolean redBusReadCommandVersion(int addr , byte[] byVersions){
		// A fresh driver and bus object are built on every call, and nothing is cached between
		// reads.
		IICDriver iicDriver = new DriverChoose().DriverSupportChoose(Build.VERSION.RELEASE);
		if (new IICRedbus(iicDriver).RedBusReadCommandVersion(addr, byVersions) == 0) {
			return true;
		}
		return false;
	}	
}
