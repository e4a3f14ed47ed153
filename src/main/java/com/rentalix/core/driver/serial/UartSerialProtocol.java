/*
 * Byte counts and offsets for the request and reply frames that SerialRedbus builds and parses,
 * plus flag bytes and numeric result codes. Each index is the previous index plus the previous
 * field's size, so changing a size moves every later offset.
 */
package com.rentalix.core.driver.serial;

/**
 * 串口协议
 */

public class UartSerialProtocol {

    /* REQ Number Of Bytes define */
    public static final int REQ_NUMBER_OF_BYTES_START = 1;
    public static final int REQ_NUMBER_OF_BYTES_APP_DATA_LEN = 2;
    public static final int REQ_NUMBER_OF_BYTES_APP_DATA_CMD = 1;
    public static final int REQ_NUMBER_OF_BYTES_WRITE_CMD = 1;
    public static final int REQ_NUMBER_OF_BYTES_APP_DATA_RW_FLAG = 1;
    public static final int REQ_NUMBER_OF_BYTES_READ_SLAVE_DATA_LEN = 2;
    public static final int REQ_NUMBER_OF_BYTES_WRITE_RW_FLAG = 1;
    public static final int REQ_NUMBER_OF_BYTES_PARITY_BIT = 1;
    public static final int REQ_NUMBER_OF_BYTES_END = 1;

    /* REQ Index define */
    public static final int REQ_INDEX_START = 0;
    /**
     * Resolved request offsets: length 1, command 3, read/write flag 4, read length or write data
     * 5, read parameters 7.
     */
    public static final int REQ_INDEX_APP_DATA_LEN = REQ_INDEX_START + REQ_NUMBER_OF_BYTES_START;
    public static final int REQ_INDEX_APP_DATA = REQ_INDEX_APP_DATA_LEN + REQ_NUMBER_OF_BYTES_APP_DATA_LEN;
    public static final int REQ_INDEX_APP_DATA_CMD = REQ_INDEX_APP_DATA;
    public static final int REQ_INDEX_APP_DATA_RW_FLAG = REQ_INDEX_APP_DATA_CMD + REQ_NUMBER_OF_BYTES_APP_DATA_CMD;
    public static final int REQ_INDEX_READ_SLAVE_DATA_LEN = REQ_INDEX_APP_DATA_RW_FLAG + REQ_NUMBER_OF_BYTES_APP_DATA_RW_FLAG;
    /**
     * Write data starts where a read frame holds its 2-byte output length, because write frames
     * have no such field.
     */
    public static final int REQ_INDEX_WRITE_SLAVE_DATA = REQ_INDEX_APP_DATA_RW_FLAG + REQ_NUMBER_OF_BYTES_APP_DATA_RW_FLAG;
    public static final int REQ_INDEX_READ_SLAVE_DATA_PARA = REQ_INDEX_READ_SLAVE_DATA_LEN + REQ_NUMBER_OF_BYTES_READ_SLAVE_DATA_LEN;

    /* END_ FLAG */
    public static final byte START_FLAG = (byte) 0xC0;
    /**
     * The end flag is the last byte of every request and is checked at the end of each reply.
     * SerialRedbus puts the caller's address in byte 0, and its probe address 0xC0 equals
     * START_FLAG.
     */
    public static final byte END_FLAG = (byte) 0x0D;
    /* REQ */
    public static final byte APP_READ = 0x01;
    /**
     * These values go at request offset 4. SerialRedbus also uses APP_READ to choose the read
     * frame layout; any other type gives a write frame.
     */
    public static final byte APP_WRITE = 0x02;

    /* REP Number Of Bytes define */
    public static final int REP_NUMBER_OF_BYTES_START = 1;
    public static final int REP_NUMBER_OF_BYTES_ERROR_STATE = 1;
    public static final int REP_NUMBER_OF_BYTES_APP_DATA_LEN = 2;
    public static final int REP_NUMBER_OF_BYTES_APP_DATA_SLAVE_ERROR = 2;
    public static final int REP_NUMBER_OF_BYTES_PARITY_BIT = 1;
    public static final int REP_NUMBER_OF_BYTES_END = 1;

    /* REP Index define */
    public static final int REP_INDEX_START = 0;
    /**
     * Resolved reply offsets: address 0, status 1, length 2 to 3, application data 4, output 6;
     * APP_DATA_SLAVE_ERROR shares offset 4 with APP_DATA. The listed sizes add up to 8 overhead
     * bytes around the data.
     */
    public static final int REP_INDEX_ERROR_STATE = REP_INDEX_START + REP_NUMBER_OF_BYTES_START;
    public static final int REP_INDEX_APP_DATA_LEN = REP_INDEX_ERROR_STATE + REP_NUMBER_OF_BYTES_ERROR_STATE;
    public static final int REP_INDEX_APP_DATA_SLAVE_ERROR = REP_INDEX_APP_DATA_LEN + REP_NUMBER_OF_BYTES_APP_DATA_LEN;
    public static final int REP_INDEX_APP_DATA = REP_INDEX_APP_DATA_LEN + REP_NUMBER_OF_BYTES_APP_DATA_LEN;
    public static final int REP_INDEX_APP_DATA_OUTPUT = REP_INDEX_APP_DATA + REP_NUMBER_OF_BYTES_APP_DATA_LEN;

    // 从机错误
    public final static int RT_STATE_OK = 0;
    /**
     * All four of these states equal 0.
     */
    public final static int RT_STATE_MOTOR_DRIVER_ERROR_BUSY = 0;
    public final static int RT_STATE_PSATR_ERROR_BUSY = 0;
    public final static int RT_STATE_SERVO_CONTROL_ERROR_BUSY = 0;

    /**
     * SerialRedbus sets communication codes in this 1 to 8 range as literal numbers: 1 normal, 2
     * not connected or write error, 3 read error or no driver, 4 checksum, 7 length mismatch, 8
     * timeout.
     */
    public final static int RT_HOST_ERROR_CODE_01 = 0X01;
    public final static int RT_HOST_ERROR_CODE_02 = 0X02;
    public final static int RT_HOST_ERROR_CODE_03 = 0X03;
    public final static int RT_HOST_ERROR_CODE_04 = 0X04;
    public final static int RT_HOST_ERROR_CODE_05 = 0X05;
    public final static int RT_HOST_ERROR_CODE_06 = 0X06;
    public final static int RT_HOST_ERROR_CODE_07 = 0X07;
    public final static int RT_HOST_ERROR_CODE_08 = 0X08;

    /**
     * 从机协议执行结果:RT_SLAVE_ERROR_CODE execute_code
     */
    public final static int RT_SLAVE_ERROR_CODE_01 = 0X01;
    public final static int RT_SLAVE_ERROR_CODE_02 = 0X02;
    public final static int RT_SLAVE_ERROR_CODE_03 = 0X03;
    public final static int RT_SLAVE_ERROR_CODE_04 = 0X04;
    public final static int RT_SLAVE_ERROR_CODE_05 = 0X05;

    public final static int RT_SLAVE_ERROR_CODE_f0 = 0Xf0;

    /**
     * 主控制片模块异常 RT_PROCESS_ERROR_CODE error_code
     */
    public static final int RT_STATE_MAIN_OK = 0;
    public static final int RT_STATE_MAIN_ERROR_SERVO_CONTROL = 0X01;
    public static final int RT_STATE_MAIN_ERROR_PSATR = 0X02;
    public static final int RT_STATE_MAIN_ERROR_MOTOR_DRIVER = 0X03;

    /**
     * AUX通信过程异常 RT_AUX_STATE_C：error_code
     */
    public static final int RT_STATE_AUX_NO_ERROR = 0X00;
    public static final int RT_STATE_AUX_ADDR_ERROR = 0X01;
    public static final int RT_STATE_AUX_RW_ERROR = 0X02;
    public static final int RT_STATE_AUX_KEY_CODE_ERROR = 0X03;
    public static final int RT_STATE_AUX_FW_LEN_MISMATCH_ERROR = 0X04;
    public static final int RT_STATE_AUX_FW_CRC_ERROR = 0X05;
    public static final int RT_STATE_AUX_FW_LEN_FULL_ERROR = 0X06;
    public static final int RT_STATE_AUX_SERVER_BUSY = 0x30;
}
