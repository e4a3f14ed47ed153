/*
 * Reads the one-byte command version of a device. The device type is mapped to a bus address, the
 * inherited bus read fills a buffer, and the first byte is handed back through the holder.
 */
package com.rentalix.core.sensor.servo;

import com.rentalix.core.bean.EnumCommons;
import com.rentalix.core.device.Common;
import com.rentalix.core.sensor.servo.driver.CommandVersionPrivate;
import com.rentalix.core.util.OneDepthRegisterValue;

public class CommandVersion extends CommandVersionPrivate{
	public boolean readCommandVersion(EnumCommons.DeviceType devType , OneDepthRegisterValue nDriverCV) {
		final int addr = Common.CvtDeviceTypeToAddr(devType);
		final byte[] nCommandVersion = new byte[COMMANDVERSION_REGISTER_DEPTH];
		boolean bResult = redBusReadCommandVersion( addr , nCommandVersion );
		// The holder is written only on success; on failure it keeps its previous value, so the
		// caller must check the returned flag.
		if( bResult ){
			nDriverCV.mVaule = nCommandVersion[0];	
		}
		return bResult;
	}

}
