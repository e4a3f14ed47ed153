/*
 * Plain static constants: codes 3000 to 3002 for communication mode, communication type and serial
 * baud rate, plus tab layout text sizes 16 and 20 and an elevation of 2.
 */
package com.rentalix.service.core.fram.para;

public class Constant {
    /**
     * 通讯模式
     */
    public static final int COMMUNICATE_MODEL = 3000;

    /**
     * 通讯类型
     */
    public static final int COMMUNICATE_TYPE = 3001;

    /**
     * 串口波特率
     */
    public static final int SERIAL_PORT_BAUD_TATE = 3002;

    /**
     * 未选中字体
     */
    public static final float TABLAYOUT_NORMAL_TEXT_SIZE = 16;

    /**
     * 选中字体
     */
    public static final float TABLAYOUT_SELECTED_TEXT_SIZE = 20;

    /**
     * tablayout选中显示的高度
     */
    public static final int TABLAYOUT_DP_ELEVATION = 2;

}
