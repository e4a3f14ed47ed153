package com.melvilor.device.command;

/**
 * The tilt (IMU) module inside a receiver, which decides how tilt survey is calibrated.
 */
public enum DeviceType3
{
	TYPE_NULL,
	TYPE_FMI,
	TYPE_POLE,
	TYPE_UNICORE,
	TYPE_ALLYNAV,
	TYPE_ALLYNAV_V2,
	TYPE_HI_TARGET,
	TYPE_GREEN,
	TYPE_TERSUS,
	TYPE_JMS,
	TYPE_COMNAV,
	TYPE_GEO
}
