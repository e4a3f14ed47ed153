/*
 * Shared integer codes. IDEL and four connection states from 100 to 103, two disconnect reasons 1
 * and 2, and command codes starting at 200. Every per-command field from setQxDevAntenna to
 * exeQxDevReboot is initialised from SENDANTENNAHEIGHT, so all hold 202 and cannot be told apart
 * by value. None of the fields are final, and the aliases copy 202 once at class initialisation,
 * so later reassigning SENDANTENNAHEIGHT does not change them.
 */
package com.qx.wz.device;

public class DeviceStatus {

    /**
     * Log tag string kept with the status codes.
     */
    public static final String TAG = "devices_md";

    public static int IDEL = 0;

    /**
     * 设备连接中
     */
    public static int CONNECTING = 100;

    /**
     * 设备连接成功
     */
    public static int CONNECTED = 101;

    /**
     * 设备断开连接中
     */
    public static int DISCONNECTING = 102;

    /**
     * 设备已经断开
     */
    public static int DISCONNECTED = 103;

    /**
     * Disconnect reasons use their own small range, separate from the 100-series connection
     * states.
     */
    public static int EXCEPTIONDISCONNECT = 1;

    public static int DEVICEAUTODISCONNECT = 2;

    public static int SENDDRINIT = 200;

    public static int SENDDRFREQUENCY = 201;

    public static int SENDANTENNAHEIGHT = 202;


    /**
     * Each alias holds its own copy of SENDANTENNAHEIGHT taken when the class is initialised, not
     * a link to it.
     */
    public static int setQxDevAntenna = SENDANTENNAHEIGHT ;
    public static int getQxDevAntenna = SENDANTENNAHEIGHT ;


    public static int getQxDevAll = SENDANTENNAHEIGHT ;
    public static int getQxDevInfo = SENDANTENNAHEIGHT ;
    public static int getQxDevBattery = SENDANTENNAHEIGHT ;
    public static int getQxDevFeature = SENDANTENNAHEIGHT ;
    public static int getQxDevRegValid = SENDANTENNAHEIGHT ;
    public static int getQxDevRegReport = SENDANTENNAHEIGHT ;
    public static int setQxDevRegReport = SENDANTENNAHEIGHT ;
    public static int getQxDevRegister = SENDANTENNAHEIGHT ;
    public static int setQxDevRegister = SENDANTENNAHEIGHT ;
    public static int getQxDevStatus = SENDANTENNAHEIGHT ;


    public static int getQxDevWorkMode = SENDANTENNAHEIGHT ;
    public static int setQxDevWorkMode = SENDANTENNAHEIGHT ;

    public static int getQxGnssSatellite = SENDANTENNAHEIGHT ;
    public static int getQxGnssPosition = SENDANTENNAHEIGHT ;
    public static int setQxGnssPosition = SENDANTENNAHEIGHT ;
    public static int setQxGnssSatellite = SENDANTENNAHEIGHT ;
    public static int getQxGnssSystem = SENDANTENNAHEIGHT ;
    public static int setQxGnssSystem = SENDANTENNAHEIGHT ;
    public static int getQxGnssNmea = SENDANTENNAHEIGHT ;
    public static int setQxGnssNmea  = SENDANTENNAHEIGHT ;
    public static int setQxGnssCutangle  = SENDANTENNAHEIGHT ;

    public static int exeQxDevTransparent   = SENDANTENNAHEIGHT ;
    public static int exeQxGnssClear   = SENDANTENNAHEIGHT ;
    public static int exeQxGnssSendData   = SENDANTENNAHEIGHT ;

    public static int exeQxDevPwrOff   = SENDANTENNAHEIGHT ;
    public static int exeQxDevReset   = SENDANTENNAHEIGHT ;
    public static int exeQxDevReboot   = SENDANTENNAHEIGHT ;


    public static void logD(String str){
    }
}
