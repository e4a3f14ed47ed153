/*
 * Bus addresses of the slave devices plus the sub-address length codes; Common.CvtDeviceTypeToAddr
 * and the I2C gate table read these constants.
 */
package com.rentalix.core.device;

/**
 * 从设备地址
 *
 */
public class SlaveAddr {
    /**
     * EDM：调制器[TP红外发射控制]
     */
    public static final int ADDR_EDM = 0xEE;
    /**
     * VA：垂直角
     */
    public static final int ADDR_VA = 0xD0;
    /**
     * HA:水平角
     */
    public static final int ADDR_HA = 0xD2;
    /**
     * TILT:角度传感器
     */
    public static final int ADDR_TILT = 0xE0;
    /**
     * TP：气压温度传感器
     */
    public static final int ADDR_TANDP = 0xB0;
    /**
     * 勤务功能键盘
     */
    public static final int ADDR_KEYBOARD = 0x52;

    /**
     * SUB_ADDR_NULL and SUB_ADDR_LEN0 are both 0, so the two cannot be told apart by value; the
     * I2C gate table passes SUB_ADDR_LEN1 cast to byte.
     */
    public static final int SUB_ADDR_NULL = 0;
    public static final int SUB_ADDR_LEN1 = 1;
    public static final int SUB_ADDR_LEN2 = 2;
    public static final int SUB_ADDR_LEN0 = 0;

    public static final int ADDR_EFMHW = 0x6C;
    public static final int ADDR_PHTOTSENSITIVE = 0x46;
    public static final int ADDR_PHTOTSENSITIVE_ANOTHER = 0xb8;
    /**
     * Same value, 0x76, as AngleDef.ADDR_BATTERY.
     */
    public static final int ADDR_BATTERY = 0x76;
    public static final int ADDR_FRAM =0xa0;
    public static final int ADDR_PS = 0x70;
    /**
     * 跟踪架 SF==> Track Frame
     */
    public static final int ADDR_SF = 0xc0;

    /**
     * 激光接收管
     */
    public static final int ADDR_ATR = 0x80;

    /**
     * 激光发射管
     */
    public static final int ADDR_LPDM = 0x90;
    /**
     * LED灯
     */
    public static final int ADDR_LEDCTL = 0xcc;


}
