/*
 * Holds the shared constants for the serial and Bluetooth links: device name templates and
 * prefixes, action names, serial device paths, connect-type codes, AT command templates and the
 * reply tokens that ATParser reports as codes. The two AtomicBoolean fields are the exception:
 * they are mutable flags shared across the process.
 */
package com.rentalix.bluetooth.base;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 常量
 */
public class  BluetoothConstant {
    /**
     * Each template has one %s slot, so String.format(NAME_WLT, "01") gives "WLT_01".
     */
    public static final String NAME_BLE = "BLE_%s";
    public static final String NAME_WLT = "WLT_%s";
    public static final String NAME_WT41 = "WT41_%s";
    public static final String NAME_XT = "XT_%s";
    /**
     * Each prefix equals the matching template above with %s removed, except BT-, which has no
     * template.
     */
    public static final String START_NAME_WT41 = "WT41_";        //WT41开始
    public static final String START_NAME_WLT = "WLT_";          //WLT开始
    public static final String START_NAME_BT = "BT-";            //BT开始
    public static final String START_NAME_XT = "XT_";

    /**
     * Each action is the package name, then ".action.", then a suffix.
     */
    public static final String ACTION_SPP_CONNECTED = "com.rentalix.bluetooth.base.action.SPP_CONNECTED";                //蓝牙已连接
    public static final String ACTION_SPP_DISCONNECTED = "com.rentalix.bluetooth.base.action.SPP_DISCONNECTED";        //蓝牙已断开
    public static final String ACTION_WEBSOCKET_CONNECTED = "com.rentalix.bluetooth.base.action.WEBSOCKET_CONNECTED";                //WebSocket已连接
    public static final String ACTION_WEBSOCKET_DISCONNECTED = "com.rentalix.bluetooth.base.action.WEBSOCKET_DISCONNECTED";        //WebSocket已断开
    public static final String ACTION_OPEN_SUCCESS = "com.rentalix.bluetooth.base.action.ACTION_OPEN_SUCCESS";     //蓝牙开启成功
    public static final String ACTION_OPEN_FAIL = "com.rentalix.bluetooth.base.action.ACTION_OPEN_FAIL";           //蓝牙开启失败
    public static final String ACTION_ENTER_THROUGHPUT_MODE = "com.rentalix.bluetooth.base.action.ENTER_THROUGHPUT_MODE";  //透传模式开启
    public static final String ACTION_EXIT_THROUGHPUT_MODE = "com.rentalix.bluetooth.base.action.EXIT_THROUGHPUT_MODE";    //透传模式关闭

    /**
     * Final fixes only the reference; any thread can change the value through set or
     * compareAndSet, and it starts false.
     */
    public static final AtomicBoolean ACTION_ACTIVE_DISCONNECTED = new AtomicBoolean(false);   //是否主动断开

    public static final AtomicBoolean ACTION_IS_AUTOCONNECT = new AtomicBoolean(false);   //是否回连

    /**
     * Serial device node paths.
     */
    public static final String  P7_SERIAL = "/dev/ttyS2";
    public static final String  FAST_SPEED_SERIAL = "/dev/ttyHSL2";
    public static final String  SLOW_SPEED_SERIAL = "/dev/ttyHSL1";
    public static final String  JUAN_MENG_SERIAL = "/dev/ttyHSL3";

    /**
     * Plain int codes 0 and 1, separate from the ConnectType enum.
     */
    public static final int CONNECT_TYPE_BLUETOOTH = 0;
    public static final int CONNECT_TYPE_INTERNET = 1;
    public static final String KEY_CONNECT_TYPE = "KEY_CONNECT_TYPE";

    /**
     * COMMAND_SEARCH ends in "\r\n"; the other values here are bare words, and ATParser returns
     * COMMAND_SEARCH_RESULT, COMMAND_CONNECTED, COMMAND_SPPCONNECTED and COMMAND_DISCONNECTED as
     * rspCode values.
     */
    public static final String COMMAND_SEARCH = "AT+INQUIRY\r\n";
    public static final String COMMAND_SEARCH_INQUIRY = "INQUIRY";
    public static final String COMMAND_SEARCH_RESULT = "RESULT";
    public static final String COMMAND_CONNECTED = "SPPLONGRANGECONNECTED";
    public static final String COMMAND_SPPCONNECTED = "SPPCONNECTED";
    public static final String COMMAND_CONNECT_FAIL = "CONNECTFAIL";
    public static final String COMMAND_DISCONNECTED = "SPPLONGRANGEDISCONNECTED";
    /**
     * Each value starts with "OK+", which is an ATRspEnum value, so ATParser marks any line
     * containing one of these as a command.
     */
    public static final String COMMAND_XT_RESET_RESULT = "OK++++";
    public static final String COMMAND_XT_LINKS_RESULT = "OK+LINKS";
    public static final String COMMAND_XT_ACNS_RESULT = "OK+ACNS";
    public static final String COMMAND_XT_SCAN = "OK+SCAN";
    public static final String COMMAND_XT_ENSEND = "OK+ENSEND";
    public static final String COMMAND_XT_GET_NAME = "OK+NAME";
    public static final String COMMAND_XT_SEARCH_RESULT = "OK+ADV";

    /**
     * ATParser returns these whole strings as rspCode when a +IND line holds the matching GAPEnum
     * text.
     */
    public static final String COMMAND_ENTER_THROUGHPUT_MODE = "+IND=ENTER Throughput mode";
    public static final String COMMAND_EXIT_THROUGHPUT_MODE = "+IND=Exit Throughput mode";

    /**
     * Templates with %s are filled through String.format; the rest are used as they stand.
     */
    public static final String AT_COMMAND_SPP_CONNECT = "AT+SPPCONNECT=%s\r\n";
    public static final String AT_COMMAND_CONNECT = "AT+CONNECT=%s\r\n";
    public static final String AT_COMMAND_DISCONNECT = "AT+DISCONNECT\r\n";
    public static final String AT_COMMAND_RESET = "AT+RESET\r\n";
    public static final String AT_COMMAND_GET_LOCAL_NAME = "AT+GETLOCALNAME\r\n";
    public static final String AT_COMMAND_CHANGE_LOCAL_NAME = "AT+SETLOCALNAME=%s\r\n";
    /**
     * Unlike the AT+ commands, these two carry no "\r\n" terminator.
     */
    public static final String WT41_COMMAND_CHANGE_LOCAL_NAME = "SET BT NAME %s";
    public static final String WT41_COMMAND_VIEW_CONFIGURATION = "SET";

    /**
     * XT_AT_COMMAND_RESET has the same value as AT_COMMAND_RESET; XT_AT_COMMAND_SEND stops at '='
     * with no terminator or slot.
     */
    public static final String XT_AT_COMMAND_QUERY_LINKS = "AT+LINKS=?\r\n";
    public static final String XT_AT_COMMAND_RESET_LINKS = "AT+LINKS=4,4\r\n";
    public static final String XT_AT_COMMAND_LINKS = "AT+LINKS=1,1\r\n";
    public static final String XT_AT_COMMAND_RESET = "AT+RESET\r\n";
    public static final String XT_AT_COMMAND_OPEN_ACNS = "AT+ACNS=1,%s\r\n";
    public static final String XT_AT_COMMAND_CLOSE_ACNS = "AT+ACNS=0\r\n";
    public static final String XT_AT_COMMAND_CONNPARAM = "AT+CONNPARAM=0,6,6,0,2000\r\n";
    public static final String XT_AT_COMMAND_SEND = "AT+SEND=";
    public static final String XT_AT_COMMAND_DISCONNECT = "AT+DISCONN=%s\r\n";
    public static final String XT_AT_COMMAND_GET_LOCAL_NAME = "AT+NAME=?\r\n";
    public static final String XT_AT_COMMAND_CHANGE_LOCAL_NAME = "AT+NAME=%s\r\n";
    public static final String COMMAND_XT_SEARCH = "AT+SCAN=4\r\n";
    public static final String COMMAND_XT_STOP_SEARCH = "AT+SCAN=0\r\n";
    /**
     * One %s slot; the remaining fields are fixed.
     */
    public static final String XT_AT_COMMAND_BLEOPTX = "AT+BLEOPTX=%s,0,0010,0100\r\n";

    public static final long SEARCH_TIME_OUT = 20 * 1000;


    public final static String LONG_BLUETOOTH_TYPE = "longBluetoothType";
    public final static String REMOTE_CONNECT_TYPE = "REMOTE_CONNECT_TYPE";
    public static final  String LONG_BLUETOOTH_NAME = "LONG_BLUETOOTH_NAME";
}
