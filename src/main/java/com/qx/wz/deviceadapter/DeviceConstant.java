/*
 * Holds constants shared by the device adapters: a device-ID event code, numeric data-source
 * codes, an exception code string, USB permission and attach action strings, and end-marker
 * strings.
 */
package com.qx.wz.deviceadapter;

public class DeviceConstant {
    //-20000-- 差分设备ID回传设备转发
    public static final int DEVICE_ID_CODE = -20000;

    /*定义硬件数据源为 蓝牙， USB,蓝牙模块透传 串口*/
    public static final int SOURCE_UNKNOWN = 0;
    public static final int SOURCE_RAW_DATA = 1;
    public static final int SOURCE_HIGH_ACCURACY = 2;
    public static final int SOURCE_BT_LE = 3;
    public static final int SOURCE_BT_CLASSIC = 4;
    public static final int SOURCE_RTCM = 5;

    public static final String EXCEPTION_CODE = "20001";

    // Action struct for monitor of connection and usb plug detection
    public static final String ACTION_USB_PERMISSION = "com.qx.wz.locations.usb.UsbReceiver.USB_PERMISSION";
    public static final String ACTION_USB_DEVICE_ATTACHED = "com.qx.wz.locations.ACTION_USB_DEVICE_ATTACHED";


    public static final String NTRIP_END_FLAG = "NTRIP-END";
    public static final String NMEA_END_FLAG = "NMEA-END";

}
