/*
 * Holds string log codes, each a five-digit decimal text, that tag steps of the location manager,
 * device adapter, RTCM and provider flows in logs. The class cannot be instantiated, so callers
 * read its public static final constants directly. Leading digits group the codes by component,
 * and every code starting with 7 sits in the exception section rather than the normal flow. The
 * values are String, not int, and are separate from the integers in ComonCode even where the
 * digits match: LogCode "10001" and ComonCode 10001 name different things.
 */
package com.qx.wz.common.code;

/**
 * 只用于日志的code
 */
public final class LogCode {
    /**
     * Private, so no instance can be created from outside the class. The throw also stops creation
     * through reflection or from within the class itself.
     */
    private LogCode() {
        throw new IllegalStateException("No instance!");
    }

    //5W start 10000

    //QxLocationsManager start 00

    public static final String QX_LOCATIONS_MANAGER_INIT = "10000";
    /**
     * QxLocationsManager steps use 10000 to 10007 in the order they are declared, from init
     * through sending raw data, and each value is used once.
     */
    public static final String QX_LOCATIONS_MANAGER_SET_DEVICE_ADAPTER = "10001";
    public static final String QX_LOCATIONS_MANAGER_CONNECT = "10002";
    public static final String QX_LOCATIONS_MANAGER_DISCONNECT = "10003";
    public static final String QX_LOCATIONS_MANAGER_CLOSE = "10004";
    public static final String QX_LOCATIONS_MANAGER_SET_DEVICE_ID = "10005";
    public static final String QX_LOCATIONS_MANAGER_SEND_GGA = "10006";
    public static final String QX_LOCATIONS_MANAGER_SEND_RAW_DATA = "10007";

    //QxLocationsManager end 00

    //ManagerService start 02
    public static final String MANAGER_SERVICE_INIT = "10200";
    /**
     * ManagerService pairs a public step with a DO_ step on adjacent numbers, such as CONNECT
     * 10204 and DO_CONNECT 10205, so a log can show both entries side by side.
     */
    public static final String MANAGER_SERVICE_DO_INIT = "10201";
    public static final String MANAGER_SERVICE_SET_DEVICE_ADAPTER = "10202";
    public static final String MANAGER_SERVICE_DO_SET_DEVICE_ADAPTER = "10203";
    public static final String MANAGER_SERVICE_CONNECT = "10204";
    public static final String MANAGER_SERVICE_DO_CONNECT = "10205";
    public static final String MANAGER_SERVICE_LOCATIONS_INITIAL_SUCCESS = "10206";
    public static final String MANAGER_SERVICE_DEVICE_ADAPTER_TYPE = "10207";
    public static final String MANAGER_SERVICE_DEVICE_ON_STATUS_CHANGED = "10208";
    public static final String MANAGER_SERVICE_DEVICE_ON_DATA_CHANGED = "10209";
    public static final String MANAGER_SERVICE_DISCONNECT = "10210";
    public static final String MANAGER_SERVICE_DO_DISCONNECT = "10211";

    public static final String MANAGER_SERVICE_CLOSE = "10212";
    /**
     * Has the value 10213, which MANAGER_SERVICE_DOCLOSE below also uses. A log entry carrying
     * 10213 therefore matches both constants.
     */
    public static final String MANAGER_SERVICE_STOP_INTERNAL_RTCM_AFTER_DEVICE_DISCONNECTED_TIME_OUT = "10213";
    public static final String MANAGER_SERVICE_REQUEST_RTCM_DATA_SUCCESS = "10214";
    /**
     * Holds the same text as the time-out stop code above. Because both are Strings with equal
     * content, equals on either returns true against the other.
     */
    public static final String MANAGER_SERVICE_DOCLOSE = "10213";
    /**
     * Numbering resumes at 10215, so 10215 to 10221 are each used once.
     */
    public static final String MANAGER_SERVICE_SET_DEVICE_ID_SUCCESS = "10215";
    public static final String MANAGER_SERVICE_SET_DEVICE_ID = "10216";
    public static final String MANAGER_SERVICE_DO_SET_DEVICE_ID = "10217";
    public static final String MANAGER_SERVICE_SEND_GGA = "10218";
    public static final String MANAGER_SERVICE_DO_SEND_GGA = "10219";
    public static final String MANAGER_SERVICE_SEND_RAW_DATA = "10220";
    public static final String MANAGER_SERVICE_DO_SEND_RAW_DATA = "10221";


    //ManagerService end

    //QxLocationManager start 1100
    public static final String QX_LOCATION_MANAGER_INIT = "11000";
    /**
     * QxLocationManager uses the 110xx block: an even number for each public call and the next odd
     * number for its DO_ counterpart, for example INIT 11000 and DO_INIT 11001, up to CLOSE 11006
     * and DO_CLOSE 11007.
     */
    public static final String QX_LOCATION_MANAGER_DO_INIT = "11001";
    public static final String QX_LOCATION_MANAGER_REQUEST_LOCATION_UPDATES = "11002";
    public static final String QX_LOCATION_MANAGER_DO_REQUEST_LOCATION_UPDATES = "11003";
    public static final String QX_LOCATION_MANAGER_REMOVE_UPDATES = "11004";
    public static final String QX_LOCATION_MANAGER_DO_REMOVE_UPDATES = "11005";
    public static final String QX_LOCATION_MANAGER_CLOSE = "11006";
    public static final String QX_LOCATION_MANAGER_DO_CLOSE = "11007";
    //QxLocationManager end

    //Service QxLocationManager start 1110
    public static final String QX_LOCATION_MANAGER_SERVICE_INIT = "11100";
    /**
     * Service-side location manager codes fill 11100 to 11115 in declaration order, and each value
     * is used once.
     */
    public static final String QX_LOCATION_MANAGER_SERVICE_DO_INIT = "11101";
    public static final String QX_LOCATION_MANAGER_SERVICE_INIT_CLOUD_LOG = "11102";
    public static final String QX_LOCATION_MANAGER_SERVICE_INIT_BIZ_PROCESSOR = "11103";
    public static final String QX_LOCATION_MANAGER_SERVICE_REQUEST_LOCATION_UPDATES = "11104";
    public static final String QX_LOCATION_MANAGER_SERVICE_DO_REQUEST_LOCATION_UPDATES = "11105";
    public static final String QX_LOCATION_MANAGER_SERVICE_SHOULD_BROADCAST_SAFE = "11106";
    public static final String QX_LOCATION_MANAGER_SERVICE_REMOVE_UPDATES = "11107";
    public static final String QX_LOCATION_MANAGER_SERVICE_DO_REMOVE_UPDATES = "11108";
    public static final String QX_LOCATION_MANAGER_SERVICE_REMOVE_RECEIVER = "11109";
    public static final String QX_LOCATION_MANAGER_SERVICE_CLOSE = "11110";
    public static final String QX_LOCATION_MANAGER_SERVICE_DO_CLOSE = "11111";
    public static final String QX_LOCATION_MANAGER_SERVICE_TRACK = "11112";
    public static final String QX_LOCATION_MANAGER_SERVICE_NET_CONNECTED = "11113";
    public static final String QX_LOCATION_MANAGER_SERVICE_TRACK_SUCCESS = "11114";
    public static final String QX_LOCATION_MANAGER_SERVICE_HAS_POSITION = "11115";


    //Service QxLocationManager end

    //BizProcessor start 1120
    public static final String BIZ_PROCESSOR_INIT = "11200";
    /**
     * BizProcessor uses 11200 to 11205, one code per step from init to close.
     */
    public static final String BIZ_PROCESSOR_INIT_LOCATION_PROVIDER = "11201";
    public static final String BIZ_PROCESSOR_INIT_DEVICE_LOCATION_PROVIDER = "11202";
    public static final String BIZ_PROCESSOR_REQUEST_LOCATION_UPDATE = "11203";
    public static final String BIZ_PROCESSOR_REMOVE_LOCATION_UPDATE = "11204";
    public static final String BIZ_PROCESSOR_CLOSE = "11205";

    //BizProcessor end 1120

    //AsdkLocationProvider start
    public static final String ASDK_JAVA_INIT = "11400";
    /**
     * The Asdk provider block (114xx) mirrors the device provider block (113xx) below step for
     * step. The same suffix gives the same last two digits, so INIT_JNI is 11402 here and 11302
     * there, and REPORT_RAW_DATA is 11413 and 11313.
     */
    public static final String ASDK_JAVA_INIT_LOCATIONS = "11401";
    public static final String ASDK_JAVA_INIT_JNI = "11402";
    public static final String ASDK_JAVA_REQUEST_LOCATION_UPDATE = "11403";
    public static final String ASDK_JAVA_INJECT_GNSS_DATA = "11404";
    public static final String ASDK_JAVA_UPDATE_NET_STATE = "11405";
    public static final String ASDK_JAVA_REPORT_LOCATION = "11406";
    public static final String ASDK_JAVA_HANDLE_NATIVE_LOCATION = "11407";
    public static final String ASDK_JAVA_REPORT_NMEA = "11408";
    public static final String ASDK_JAVA_REPORT_STATUS = "11409";
    public static final String ASDK_JAVA_REPORT_DEVICE_ID = "11410";
    public static final String ASDK_JAVA_REMOVE_LOCATION_UPDATE = "11411";
    public static final String ASDK_JAVA_CLOSE = "11412";
    public static final String ASDK_JAVA_REPORT_RAW_DATA = "11413";

    //AsdkLocationProsider end

    //DeviceLocationProvider start
    public static final String DEVICE_LOCATION_PROVIDER_INIT = "11300";
    /**
     * Declared after the 114xx block although its numbers are lower. Declaration order has no
     * effect, since the constants are read by name.
     */
    public static final String DEVICE_LOCATION_PROVIDER_INIT_LOCATIONS = "11301";
    public static final String DEVICE_LOCATION_PROVIDER_INIT_JNI = "11302";
    public static final String DEVICE_LOCATION_PROVIDER_REQUEST_LOCATION_UPDATE = "11303";
    public static final String DEVICE_LOCATION_PROVIDER_INJECT_GNSS_DATA = "11304";
    public static final String DEVICE_LOCATION_PROVIDER_UPDATE_NET_STATE = "11305";
    public static final String DEVICE_LOCATION_PROVIDER_REPORT_LOCATION = "11306";
    public static final String DEVICE_LOCATION_PROVIDER_HANDLE_NATIVE_LOCATION = "11307";
    public static final String DEVICE_LOCATION_PROVIDER_REPORT_NMEA = "11308";
    public static final String DEVICE_LOCATION_PROVIDER_REPORT_STATUS = "11309";
    public static final String DEVICE_LOCATION_PROVIDER_REPORT_DEVICE_ID = "11310";
    public static final String DEVICE_LOCATION_PROVIDER_REMOVE_LOCATION_UPDATE = "11311";
    public static final String DEVICE_LOCATION_PROVIDER_CLOSE = "11312";
    public static final String DEVICE_LOCATION_PROVIDER_REPORT_RAW_DATA = "11313";
    //DeviceLocationProvider end

    //device process
    public static final String DEVICE_ADAPTER_CREATE = "12000";
    /**
     * Adapter lifecycle steps use 12000 to 12004, and user-driven connection events start at
     * 12100. The hundreds digit separates the two kinds.
     */
    public static final String DEVICE_ADAPTER_CONNECT = "12001";
    public static final String DEVICE_ADAPTER_DO_CONNECT = "12002";
    public static final String DEVICE_ADAPTER_DISCONNECT = "12003";
    public static final String DEVICE_ADAPTER_DESTROY = "12004";
    public static final String DEVICE_ADAPTER_USER_CONNECTING = "12100";
    public static final String DEVICE_ADAPTER_USER_CONNECT_SUCESS = "12101";
    public static final String DEVICE_ADAPTER_USER_DISCONNECT = "12102";
    public static final String DEVICE_ADAPTER_USER_CONNECT_FAIL = "12103";


    //real rtcm process
    public static final String REAL_RTCM_START_RTCM = "10300";
    /**
     * Real RTCM steps use 103xx, between ManagerService's 102xx and QxLocationManager's 110xx.
     * SEND_GGA and STOP are each followed by a _SUCCESS code one higher: 10302 then 10303, and
     * 10304 then 10305.
     */
    public static final String REAL_RTCM_INITIAL_SUCCESS = "10301";
    public static final String REAL_RTCM_SEND_GGA = "10302";
    public static final String REAL_RTCM_SEND_GGA_SUCCESS = "10303";
    public static final String REAL_RTCM_STOP = "10304";
    public static final String REAL_RTCM_STOP_SUCCESS = "10305";


    /************EXCEPTION ***********/
    public static final String MANAGER_SERVICE_NULL_RTCM_SNIPPET = "70100";
    /**
     * Exception codes put a 7 in front: 701xx for ManagerService, 702xx for real RTCM, 703xx for
     * USB, 710xx for the location manager service and 712xx for native library loading.
     */
    public static final String MANAGER_SERVICE_UNCAUGHT_EXCEPTION = "70101";
    public static final String MANAGER_SERVICE_NULL_DEVICE_ID = "70102";
    public static final String MANAGER_SERVICE_EMPTY_RTCM_DATA = "70103";
    public static final String DEVICE_LOCATION_PROVIDER_LOAD_SO_FILED = "71200";
    public static final String ASDK_JAVA_LOAD_SO_FILED = "71201";
    /**
     * 70200 to 70202 match the RTCM initial, send-GGA and stop steps, giving each of those steps
     * one flow code and one exception code.
     */
    public static final String REAL_RTCM_INITIAL_FAILURE = "70200";
    public static final String REAL_RTCM_SEND_GGA_FAILURE = "70201";
    public static final String REAL_RTCM_STOP_FAILURE = "70202";
    /**
     * These two location manager service codes use 71000 and 71001, the exception counterpart of
     * its 111xx flow block.
     */
    public static final String QX_LOCATION_MANAGER_SERVICE_NO_NETWORK = "71000";
    public static final String QX_LOCATION_MANAGER_SERVICE_UNCAUGHT_EXCEPTION = "71001";
    //USB异常
    public static final String DEVICE_ADAPTER_NO_USB_PERMISS = "70300";
    /**
     * 70301 and 70302 separate a missing input endpoint from a missing output endpoint, after the
     * permission code 70300.
     */
    public static final String DEVICE_ADAPTER_USB_INPUT_ENDPOINT_NOT_FOUND = "70301";
    public static final String DEVICE_ADAPTER_USB_OUTPUT_ENDPOINT_NOT_FOUND = "70302";
    //5W end
}
