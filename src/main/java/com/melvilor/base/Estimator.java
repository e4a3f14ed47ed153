package com.melvilor.base;

/**
 * The USB-stick path check under the name part of the code uses.
 */
public class Estimator
{
    /** Whether the path lies on a USB stick reached through the mass-storage driver. */
    public static boolean isUsbPath(String fullPath)
    {
        return UsbFileUtils.isUsbPath(fullPath);
    }
}
