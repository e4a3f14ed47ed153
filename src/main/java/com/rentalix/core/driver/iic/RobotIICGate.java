/*
 * Drives a one-byte gate register at I2C address 0xE2 on port 1, where each bit switches a device
 * channel on or off. open and close fetch the current byte with readGateState, set or clear the
 * bits mapped from each device type, and write the byte back; openAll writes 0xFF. Every bus
 * transfer is retried up to 100 times until the driver returns 1. init and closeAll pulse GPIO 103
 * high, low, high, with Common.delayTimeIgnoreInterrupt(100) after each level, and closeAll then
 * writes 0.
 */
package com.rentalix.core.driver.iic;

import com.rentalix.core.bean.EnumCommons;
import com.rentalix.core.device.Common;
import com.rentalix.core.jni.IICDriver;
import com.rentalix.core.util.LogUtil;
import com.rentalix.service.core.fram.DataTypeConvert;

/**
 * IIC总线开关模块
 */

public class RobotIICGate implements IGate {
	// 门控制 I2C 端口
	private final int I2C_GATE_PORT = 1;
	private final int I2C_GATE_ADDR = 0xE2;

	// 通道定义
	private static final int M18M_GATE_ANG = 0x01;
	/**
	 * Channel bits in the gate byte. PS_ATR and EDM both use 0x20, and SERVO and LPDM both use
	 * 0x40, so any write that sets or clears one of a pair does the same to the other.
	 */
	private static final int M18M_GATE_TP = 0x02;
	private static final int M18M_GATE_PS_ATR = 0x20;
	private static final int M18M_GATE_SERVO = 0x40;
	private static final int M18M_GATE_TILT = 0x10;
	private static final int M18M_GATE_EDM = 0x20;
	private static final int M18M_GATE_LPDM = 0x40;

	private IICDriver iicDriver;

	public RobotIICGate(IICDriver iicDriver) {
		this.iicDriver = iicDriver;
	}

	@Override
	public void I2CGateReset() {
		iicDriver.setgpio(103, I2C_GATE_PORT, 0);
	}

	@Override
	public void I2CGateSet() {
		iicDriver.setgpio(103, I2C_GATE_PORT, 1);
	}

	@Override
	public void close(EnumCommons.DeviceType... deviceType) {
		// Starting from the live register keeps the state of channels not named in the call; for
		// example, state 0x03 with close(kDeviceTP) gives 0x03 & ~0x02 = 0x01.
		int iGateState = readGateState();
		int max_times = 100;
		for (EnumCommons.DeviceType type : deviceType) {
			switch (type) {
			case kDeviceTP:
				iGateState = iGateState & (~M18M_GATE_TP);
				break;
			case kDeviceVa:
				iGateState = iGateState & (~M18M_GATE_ANG);
				break;
			// Va and Ha share the 0x01 bit, so closing either one turns off both.
			case kDeviceHa:
				iGateState = iGateState & (~M18M_GATE_ANG);
				break;
			case kDeviceTILT:
				iGateState = iGateState & (~M18M_GATE_TILT);
				break;
			case kDeviceEdm:
				iGateState = iGateState & (~M18M_GATE_EDM);
				break;
			default:
				// An unmapped type ends the call with no write, which discards the changes already
				// made for earlier types in the list.
				LogUtil.d("改设备无对应门控制:" + type.toString());
				return;
			}

		}
		// Stops at the first write that returns 1; after 100 failures it gives up without
		// reporting.
		for (int ui = 0; ui < max_times; ui++) {
			int res = iicDriver.WriteI2C(I2C_GATE_PORT, I2C_GATE_ADDR, 0, 0,
					DataTypeConvert.int8uToBytes(iGateState), 1, 100);
			if (1 == res) {
				break;
			}
		}
	}

	@Override
	public void closeAll() {
		int max_times = 100;
		// Same high-low-high pulse as init, done before every channel bit is cleared.
		iicDriver.setgpio(103, I2C_GATE_PORT, 1);
		Common.delayTimeIgnoreInterrupt(100L);
		iicDriver.setgpio(103, I2C_GATE_PORT, 0);
		Common.delayTimeIgnoreInterrupt(100L);
		iicDriver.setgpio(103, I2C_GATE_PORT, 1);
		Common.delayTimeIgnoreInterrupt(100L);
		for (int ui = 0; ui < max_times; ui++) {
			if (1 == iicDriver.WriteI2C(I2C_GATE_PORT, I2C_GATE_ADDR, 0, 0,
					DataTypeConvert.int8uToBytes(0), 1, 100)) {
				break;
			}
		}
	}

	@Override
	public void init() {
		iicDriver.setgpio(103, I2C_GATE_PORT, 1);
		Common.delayTimeIgnoreInterrupt(100L);
		iicDriver.setgpio(103, I2C_GATE_PORT, 0);
		Common.delayTimeIgnoreInterrupt(100L);
		iicDriver.setgpio(103, I2C_GATE_PORT, 1);
		Common.delayTimeIgnoreInterrupt(100L);
	}

	@Override
	public void open(EnumCommons.DeviceType... deviceType) {

		int iGateState = readGateState();
		int max_times = 100;
		for (EnumCommons.DeviceType type : deviceType) {
			switch (type) {
			case kDeviceTP:
				iGateState = iGateState | M18M_GATE_TP;
				break;
			case kDeviceVa:
				iGateState = iGateState | M18M_GATE_ANG;
				break;
			case kDeviceHa:
				iGateState = iGateState | M18M_GATE_ANG;
				break;
			case kDeviceTILT:
				iGateState = iGateState | M18M_GATE_TILT;
				break;
			case kDeviceEdm:
				iGateState = iGateState | M18M_GATE_EDM;
				break;
			default:
				LogUtil.d("改设备无对应门控制:" + type.toString());
				return;
			}

		}
		for (int ui = 0; ui < max_times; ui++) {
			int res = iicDriver.WriteI2C(I2C_GATE_PORT, I2C_GATE_ADDR, 0, 0,
					DataTypeConvert.int8uToBytes(iGateState), 1, 100);
			if (1 == res) {
				break;
			}
		}
	}

	@Override
	public int openAll() {
		int ret = 0;
		int max_times = 100;
		// Returns the last driver result: 1 on success, otherwise the code from the 100th failed
		// attempt.
		for (int ui = 0; ui < max_times; ui++) {
			ret = iicDriver.WriteI2C(I2C_GATE_PORT, I2C_GATE_ADDR, 0, 0,
					DataTypeConvert.int8uToBytes(0xFF), 1, 100);
			if (1 == ret) {
				break;
			}
		}
		return ret;
	}

	@Override
	public byte readGateState() {
		byte[] buff = new byte[1];
		int max_times = 100;
		// The loop exits at the first read that returns 1, and buff[0] is returned whether or not
		// any read succeeded.
		for (int ui = 0; ui < max_times; ui++) {
			int res = iicDriver.ReadI2C(I2C_GATE_PORT, I2C_GATE_ADDR, 0, 0,
					buff, 1, 100);
			if (1 == res) {
				break;
			}
		}
		return buff[0];
	}


}
