/*
 * Serial device paths and UART line settings as plain values; SerialDriverImp opens every port
 * with 115200 baud, 8 data bits, 1 stop bit and parity 'N'.
 */
package com.rentalix.core.driver.serial;

public class UartSerailConstants {
    /** serial device*/
    public static final String UART_NUM_ttyUSB0 =  "/dev/ttyUSB0";
    /**
     * tryConnect in SerialRedbus builds the same ttyUSB0 to ttyUSB7 and ttyHS0 paths from literals
     * rather than from these constants.
     */
    public static final String UART_NUM_ttyUSB1 =  "/dev/ttyUSB1";
    public static final String UART_NUM_ttyUSB2 =  "/dev/ttyUSB2";
    public static final String UART_NUM_ttyUSB3 =  "/dev/ttyUSB3";
    public static final String UART_NUM_ttyUSB4 =  "/dev/ttyUSB4";
    public static final String UART_NUM_ttyUSB5 =  "/dev/ttyUSB5";
    public static final String UART_NUM_ttyUSB6 =  "/dev/ttyUSB6";
    public static final String UART_NUM_ttyUSB7 =  "/dev/ttyUSB7";

    public static final String UART_NUM_ttyHS0 =  "/dev/ttyHS0";
    public static final String UART_NUM_ttyHSL1 =  "/dev/ttyHSL1";
    public static final String A1 =  "/dev/ttyMT3";

    /** 串口波特率常量定义
     *
     */
    public static final int UART_BUADRATE_4800 =  4800;
    public static final int UART_BUADRATE_9600 =  9600;
    public static final int UART_BUADRATE_14400 =  14400;
    public static final int UART_BUADRATE_19200 =  19200;
    public static final int UART_BUADRATE_38400 =  38400;
    public static final int UART_BUADRATE_56000 =  56000;
    public static final int UART_BUADRATE_115200 =  115200;
    public static final int UART_BUADRATE_57600 =  57600;

    /** 串口数据位常量定义
     *
     */
    public static final int UART_DATA_BIT_8 =  8;
    /**
     * Data bits hold the literal count, from 5 to 8.
     */
    public static final int UART_DATA_BIT_7 =   7;
    public static final int UART_DATA_BIT_6 =   6;
    public static final int UART_DATA_BIT_5 =   5;

    /** 串口校验方式常量定义
     *
     */
    public static final char UART_PARITY_NONE =   'N';
    /**
     * Parity is given as a character code, 'N', 'O' or 'E', not as an int like the other settings.
     */
    public static final char UART_PARITY_ODD =   'O';
    public static final char UART_PARITY_EVEN =   'E';

    /** 串口停止位常量定义
     *
     */
    public static final int UART_STOP_BIT_1 =   1;
    /**
     * Stop bits likewise hold the count, 1 or 2.
     */
    public static final int UART_STOP_BIT_2 =   2;
}
