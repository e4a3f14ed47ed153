package com.melvilor.device.location;

/**
 * The receiver's current position, solution and accuracy, as the laser, tool and setting screens
 * name it: the location manager of the connected receiver.
 */
public class LocationManager
{
	public static LocationManager2 getInstance()
	{
		return LocationManager2.getInstance();
	}
}
