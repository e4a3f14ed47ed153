/*
 * Defines a fixed set of status codes, each pairing an integer code with an optional message,
 * grouped into numeric blocks: 2xx for differential service, 3xx for Bluetooth, 4xx for NTRIP, 9xx
 * for RTCM, 1000 and above for track, monitoring, app and RTK feedback, and 2xxx for account
 * checks. Callers either name a constant and read getCode and getMsg, or turn a received integer
 * back into a constant with getComonCode, which scans the constants in declaration order. Codes
 * are not unique across the enum, so declaration order decides which constant a shared integer
 * maps to.
 */
package com.qx.wz.common.code;

/**
 * A constant's message is either null or a fixed English or Chinese text given as its second
 * argument. Code-only constants such as the whole 2xx block pass null, and getMsg returns null for
 * them.
 */
public enum ComonCode {
    /**
     * RTCM差分项目
     */
    DIFF_SERVICE_START(200,null),
    /**
     * The differential block runs from 200 to 213 without gaps. No other constant reuses these
     * numbers, so a lookup anywhere in this range resolves to exactly one constant.
     */
    DIFF_REQUEST_RTCM_ERROR(201,null),
    DIFF_REMOVE_RTCM_ERROR(202,null),
    DIFF_SERVICE_STOP(203,null),
    DIFF_ALGORITHM_START(204,null),
    DIFF_ALGORITHM_PROCESS_ERROR(205,null),
    DIFF_ALGORITHM_CONNECTING_NTRIP(206,null),
    DIFF_ALGORITHM_CONNECTED_NTRIP(207,null),
    DIFF_ALGORITHM_STOP(208,null),
    DIFF_ALGORITHM_WRITE_NTRIP(209,null),
    DIFF_ALGORITHM_SENDGGA(210,null),
    DIFF_ALGORITHM_SERVICE_CLOSE(211,null),
    DIFF_ALGORITHM_TO_NTRIP_ONCE_FINISH(212,null),
    DIFF_ALGORITHM_CLOSE_SOCKET(213,null),
    /**
     * 蓝牙项目
     */
    BLUE_TOOTH_CONNECTING_BY_USER(300,null),
    /**
     * Bluetooth states 300 to 307 are split by suffix into BY_USER, BY_SYS and BY_BOX variants,
     * and every one of them carries a null message.
     */
    BLUE_TOOTH_CONNECTED_BY_USER(301,null),
    BLUE_TOOTH_DISCONNECTING_BY_USER(302,null),
    BLUE_TOOTH_DISCONNECTED_BY_USER(303,null),
    BLUE_TOOTH_RECONNECTING_BY_SYS(304,null),
    BLUE_TOOTH_CONNECTED_BY_SYS(305,null),
    BLUE_TOOTH_DISCONNECTED_BY_BOX(306,null),
    BLUE_TOOTH_SCAN_BY_SYS(307,null),


    /**
     * These are enum codes, not HTTP statuses, even though NTRIP_ICY_200_OK names the 200 response
     * line. NTRIP_UNAUTHORIZED is 402 here, so a number read from a socket must not be passed to
     * getComonCode as if it were one of these values.
     */
    NTRIP_ICY_200_OK(400,null),
    NTRIP_SOURCETABLE_200_OK(401,null),
    NTRIP_UNAUTHORIZED(402,null),
    NTRIP_UNKNOWN_ERROR(403,null),
    NTRIP_OBJECT_CREATE(404,null),
    /**
     * ntrip thread start
     */
    NTRIP_THREAD_START(405,null),
    /**
     * ntrip thread finish
     */
    NTRIP_THREAD_FINISH(406,null),
    /**
     * ntrip connecting
     */
    NTRIP_TRY_CONNECT(407,null),
    /**
     * ntrip earily connected
     */
    NTRIP_ALREADY_CONNECT(408,null),
    NTRIP_SEND_NTRIPV1(409,null),
    /**
     * NTRIP_TIMEOUT (410) is followed by two more specific timeout codes, 411 and 412, so a log
     * reader can tell a plain timeout from one on an already closed connection or a repeated one.
     */
    NTRIP_TIMEOUT(410,null),
    /**
     * ntrip timeout the connect is null
     */
    NTRIP_TIMEOUT_ALREADY_CLOSE(411,null),
    /**
     * ntrip too many time out
     */
    NTRIP_TIMEOUT_MANYTIMES(412,null),
    NTRIP_ONCE_READFINISH(413,null),
    NTRIP_FINILLY_CLOSE(414,null),
    NTRIP_SENDGGA(415,null),
    NTRIP_START(416,null),
    NTRIP_STOP(417,null),
    /**
     * From 418 to 421 the constants carry messages, so getMsg returns text for them, while 400 to
     * 417 return null.
     */
    NTRIP_RUNTIME_ERROR(418, "Ntrip runtime exception"),
    NTRIP_IO_ERROR(419, "Ntrip io exception."),
    NTRIP_SEND_GGA_FAILURE(420, "Send GGA failure."),
    NTRIP_WIRTE_IO_ERROR(421, "Ntrip wirte io error"),

    /**
     * net worker error
     */
    NET_WORK_ERROR(600,null),


    /**
     * LocationMangaer start,
     */
    LOCATION_MANAGER_START(700, null),

    /**
     * LocationMangaer Stop
     */
    LOCATION_MANAGER_STOP(701, null),

    /**
     * APPLICATION Start
     */
    APPLICATION_START(800, null),

    /**
     * APPLICATION Stop
     */
    APPLICATION_STOP(801, null),

    /**
     * Upload track failure
     */
    UPLOAD_TRACK_FAILURE(802, "upload track failure"),

    /**
     * Rtcm管理类相关状态码
     **/
    RTCM_CREATE(900,null),
    /**
     * RTCM codes skip 902: RTCM_REQUESTUPDATE is 901 and RTCM_SENDGGA is 903. getComonCode(902)
     * therefore matches nothing and returns null.
     */
    RTCM_REQUESTUPDATE(901,null),
    RTCM_SENDGGA(903,null),
    RTCM_REMOVEUPDATE(904,null),
    RTCM_CLOSE(905,null),
    RTCM_SERVERCONFIG(906,null),
    RTCM_SERVERTRACK(907,null),
    RTCM_SERVERUSER(908,null),
    RTCM_REQUESTMANYTIME(909,null),
    /**
     * rtcm server is at max user limit
     **/
    RTCM_MAX_USER(910,null),
    /**
     * rtcm is't user
     **/
    RTCM_NO_USER(911,null),


    /**
     * SAVE_TRACK_FAILURE uses 1000, the same code as QXWZ_STATUS_NTRIP_CONNECTED further down.
     * getComonCode returns the first match in declaration order, so getComonCode(1000) yields
     * SAVE_TRACK_FAILURE. The NTRIP-connected constant can then be reached only by name.
     */
    SAVE_TRACK_FAILURE(1000, "保存Track失败"),
    /**
     * Cloud Track start
     **/
    CLOUD_TRACK_SDK_START(1100, "Cloud track sdk start."),
    /**
     * Cloud track failures 1101 to 1114 follow CLOUD_TRACK_SDK_START (1100) without gaps and carry
     * null messages. Only the start constant has text.
     */
    SET_SIMPLIFY_FAILURE(1101, null),
    SET_STORE_FAILURE(1102, null),
    GET_CONFIG_FAILURE(1103, null),
    CREATE_ENTITY_FAILURE(1104, null),
    DELETE_ENTITY_FAILURE(1105, null),
    UPDATE_ENTITY_FAILURE(1106, null),
    QUERY_ENTITY_FAILURE(1107, null),
    QUERY_ENTITIES_FAILURE(1108, null),
    QUERY_ALL_ENTITIES_FAILURE(1109, null),
    ADD_POINT_FAILURE(1110, null),
    ADD_POINTS_FAILURE(1111, null),
    QUERY_POINTS_FAILURE(1112, null),
    LOCATE_POSITION_FAILURE(1113, null),
    SETTING_DATA_COLLECTING_CONFIG_FAILURE(1114, null),


    /**
     * DefMonitor  start
     **/
    DEF_MONITOR_SDK_START(1300, "DefMonitor sdk start."),
    /**
     * Monitoring codes skip 1303: QUERY_BUILDING_BY_ID_FAILURE is 1302 and QUERY_BUILDINGS_FAILURE
     * is 1304, so getComonCode(1303) returns null.
     */
    ADD_BUILDING_FAILURE(1301, "add building failure"),
    QUERY_BUILDING_BY_ID_FAILURE(1302, "query Building By Id failure"),
    QUERY_BUILDINGS_FAILURE(1304, "query Buildings failure"),
    DELETE_BUILDING_BY_ID_FAILURE(1305, "delete Building By Id failure"),
    UPDATE_BUILDING_FAILURE(1306, "update Building failure"),
    ADD_MONITORPOINT_FAILURE(1307, "add MonitorPoint failure"),
    GET_MONITORPOINT_BY_ID_FAILURE(1308, "get MonitorPoint By Id failure"),
    GET_MONITORPOINTS_BY_BUILDINGID_FAILURE(1309, "get MonitorPoints By BuildingId failure"),
    UPDATE_MONITORPOINT_FAILURE(1310, "update MonitorPoint failure"),
    DELETE_MONITORPOINT_BY_ID_FAILURE(1311, "delete MonitorPoint By Id failure"),
    GET_RECORDS_BY_BUILDINGID_FAILURE(1312, "get Records ByBuilding Id failure"),
    GET_RECORDS_BY_POINTID_FAILURE(1313, "get Records By PointId failure"),
    ADD_ORGANIZATION_FAILURE(1314, "add Organization failure"),
    QUERY_ORGANIZATION_BYID_FAILURE(1315, "query Organization By Id failure"),
    QUERY_ORGANIZATIONS_FAILURE(1316, "query Organizations failure"),
    DELETE_ORGANIZATION_BYID_FAILURE(1317, "delete Organization failure By Id "),
    UPDATE_ORGANIZATION_FAILURE(1318, "update Organization failure"),

    /**
     * Tahiti App start.
     **/
    TAHITI_APP_START(1600, "Tahiti APP Start"),
    /**
     * The 16xx block skips 1602 and 1614, so lookups of either number return null.
     */
    INITIAL_SECURITY_SDK(1601, "Initial Security SDK"),
    BEGIN_VERSION_CHECK(1603, "Begin Version Check"),
    VERSION_CHECK_FAILURE(1604, "Version Check Failure"),
    BEGIN_DOWNLOAD_TAHITI(1605, "Begin Download Tahiti"),
    DOWNLOAD_TAHITI_FAILURE(1606, "Download Tahiti Failure"),
    BEGIN_STOP_RTCM(1609, "Begin Stop RTCM"),
    STOP_RTCM_FAILURE(1610, "Stop RTCM Failure"),
    BEGIN_INSTALL_TAHITI(1611, "Begin Install Tahiti"),
    INSTALL_TAHITI_FAILURE(1612, "Install Tahiti Failure"),
    BEGIN_OPEN_SERIAL_PORT(1613, "BEGIN OPEN SERIAL PORT"),
    OPEN_SERIAL_PORT_FAILURE(1615, "Open Serial PORT Failure"),
    /**
     * BEGIN_START_RTCM (1607) and START_RTCM_FAILURE (1608) are declared after
     * OPEN_SERIAL_PORT_FAILURE (1615). Numeric order does not matter to getComonCode, because it
     * compares every constant by value rather than by position.
     */
    BEGIN_START_RTCM(1607, "Begin Start RTCM"),
    START_RTCM_FAILURE(1608, "Start RTCM Failure"),

    /**
     * FindFood App start.
     **/
    START_FIND_FOOD_APP(1700, "Start Find Food App."),
    /**
     * 1700 to 1706 form one contiguous block.
     */
    APP_VERSION_CHECK_FAILURE(1701, "Fail to check app version."),
    APP_DOWNLOAD_INFO(1702, ""),
    APP_DOWNLOAD_FAILURE(1703, "Fail to download find food app."),
    CHECK_GPS_STATUS_FAILURE(1704, "Fail to check GPS status."),
    APP_CREATE_TRACK_FAILURE(1705, "Fail to create track for find food app."),
    APP_RE_GEOCODE_SEARCH_FAILURE(1706, "Fail to re-geocode search."),


    //-----------------------------5w相关---------------------------------
    QXWZ_STATUS_CHANGE_RTK_TO_RTD(10001, "Change Rtk To Rtd"),
    /**
     * These five-digit 1000x codes cannot collide with the four-digit feedback codes declared
     * below. For example, 10001 and 1001 are distinct values.
     */
    QXWZ_STATUS_CHANGE_HOST_FAILURE(10002, "Change Host Failure"),
    QXWZ_STATUS_ALREADY_USE_RTD(10003, "Already Use Rtd"),
    //-------------------------------------------------------------------rtk业务反馈码---------------------------------------------------
    /**
     * NTRIP已连接
     */
    QXWZ_STATUS_NTRIP_CONNECTED(1000, "Ntrip Connected"),
    /**
     * NTRIP已断开
     */
    QXWZ_STATUS_NTRIP_DISCONNECTED(1001, "Ntrip Disconnected"),
    /**
     * Appkey无效
     */
    QXWZ_STATUS_APPKEY_IDENTIFY_FAILURE(1002, "Appkey Identify Failure"),
    /**
     * Appkey校验成功
     */
    QXWZ_STATUS_APPKEY_IDENTIFY_SUCCESS(1003, "Appkey Identify Success"),
    /**
     * 网络不可用
     */
    QXWZ_STATUS_NETWORK_UNAVAILABLE(1004, "Network Unavailable"),

    /**
     * Ntrip用户已达上限
     */
    QXWZ_STATUS_NTRIP_USER_MAX(1005, "Ntrip User Max"),

    /**
     * Ntrip用户不存在
     */
    QXWZ_STATUS_NTRIP_USER_NOT_EXIST(1006, "Ntrip User Not Exist"),
    /**
     * Ntrip用户校验成功
     */
    QXWZ_STATUS_NTRIP_USER_IDENTIFY_SUCCESS(1007, "Ntrip User Identify Success"),
    /**
     * GGA无效
     */
    QXWZ_STATUS_ILLEGAL_GGA(1011, "Illegal GGA"),
    /**
     * GGA发送超时
     */
    QXWZ_STATUS_GGA_SEND_TIMEOUT(1012, "GGA Send Timeout"),
    /**
     * NTRIP连接中
     */
    QXWZ_STATUS_NTRIP_CONNECTING(1013, "Ntrip Connecting"),
    /**
     * NTRIP数据接收中
     */
    QXWZ_STATUS_NTRIP_RECEIVING_DATA(1014, "Ntrip Receiving Data"),
    /**
     * App Key非法
     */
    QXWZ_STATUS_ILLEGAL_APP_KEY(1015, "Illegal App Key"),
    /**
     * App Secret非法
     */
    QXWZ_STATUS_ILLEGAL_APP_SECRET(1016, "Illegal APP SECRET"),
    /**
     * Device Type非法
     */
    QXWZ_STATUS_ILLEGAL_DEVICE_TYPE(1017, "Illegal Device type"),
    /**
     * DeviceId非法
     */
    QXWZ_STATUS_ILLEGAL_DEVICE_ID(1018, "Illegal Device id"),
    /**
     * NtripUser获取失败
     */
    QXWZ_STATUS_ACQUIRE_NTRIP_USER_FAILURE(1019, "Acquire Ntrip User Failure"),
    /**
     * Sdk内部错误
     */
    QXWZ_STATUS_SDK_INTERNAL_ERROR(1020, "SDK Internal Error"),
    /**
     * 内部数据解析成功
     */
    QXWZ_STATUS_NTRIP_RTCM_SUCCESS(1021, "Ntrip Rtcm Success"),
    /**
     * Ntrip 校验失败
     */
    QXWZ_STATUS_NTRIP_UNAUTHORIZED(1022, "Ntrip Unauthorized"),
    /**
     * App Key 为Null
     */
    QXWZ_STATUS_NULL_APP_KEY(1023, "Null AppKey"),
    /**
     * App Secret为Null
     */
    QXWZ_STATUS_NULL_APP_SECRET(1024, "Null AppSecret"),
    /**
     * Device Type为Null
     */
    QXWZ_STATUS_NULL_DEVICE_TYPE(1025, "Null DeviceType"),
    /**
     * Device Id为Null
     */
    QXWZ_STATUS_NULL_DEVICE_ID(1026, "Null DeviceId"),
    /**
     * Rtcm Manager 已经关闭
     */
    QXWZ_STATUS_RTCM_ALREADY_CLOSE(1030, "Rtcm Manager Already Close"),
    /**
     * Rtcm Listener 为Null
     */
    QXWZ_STATUS_ILLEGAL_RTCM_LISTENER(1031, "Null Rtcm Listener "),
    /**
     * Rtcm Manager 初始化失败
     */
    QXWZ_STATUS_RTCM_INITIAL_FAILURE(1032, "Rtcm Initial Failure"),
    /**
     * libqxsignature.so Failure
     */
    QXWZ_STATUS_SO_LOADED_FAILURE(1033, "libqxsignature.so Loaded Failure"),

    //-------------------------------------------------------------------rtk业务反馈码---------------------------------------------------


    //-------------------------------------------------------------------OpenApi 反馈码--------------------------------------------------
    /**
     * 参数缺失
     */
    QXWZ_STATUS_OPENAPI_PARAM_MISSING(2001, "Param Missing"),
    /**
     * 账号不存在
     */
    QXWZ_STATUS_OPENAPI_ACCOUNT_NOT_EXIST(2002, "Account Not Exist"),
    /**
     * 账号重复
     */
    QXWZ_STATUS_OPENAPI_DUPLICATE_ACCOUNT(2003, "Duplicate Account"),
    /**
     * 错误的密码
     */
    QXWZ_STATUS_OPENAPI_INCORRECT_PASSWORD(2004, "Incorrect Password"),
    /**
     * 没有被激活的账号
     */
    QXWZ_STATUS_OPENAPI_DISABLED_ACCOUNT(2005, " The account is not activated, please goto www.provider.example to enable your subscription"),
    /**
     * 没有找到可用的账号
     */
    QXWZ_STATUS_OPENAPI_NO_AVAILABLE_ACCOUNT(2006, "There is no avaiable account, please goto www.provider.example  to bind you deviceID"),
    /**
     * 没有关联的用户
     */
    QXWZ_STATUS_OPENAPI_NO_RELATED_POPUSER(2007, "No Related Popuser"),
    /**
     * 系统错误
     */
    QXWZ_STATUS_OPENAPI_SYSTEM_ERROR(2008, "System Error"),
    /**
     * 账号到期
     */
    QXWZ_STATUS_OPENAPI_ACCOUNT_EXPIRE(2010, "Account Expire"),
    /**
     * 账号即将到期
     */
    QXWZ_STATUS_OPENAPI_ACCOUNT_WILL_EXPIRE(2011, "Account Will Expire"),
    /**
     * 当前账号不能自动绑定
     */
    QXWZ_STATUS_OPENAPI_BINDMODEMISMATCH_EXPIRE(2012, "The current account does not automatically binding");

    //-------------------------------------------------------------------OpenApi 反馈码--------------------------------------------------
    ;

    /**
     * Set only by the constructor. No setter exists, so each constant keeps the code it was
     * declared with for the life of the process.
     */
    private int code;
    /**
     * Holds the second constructor argument as given, null included.
     */
    private String msg;

    /**
     * Enum constructors are implicitly private, so these pairs exist only as the constants above.
     * Nothing is checked, which lets repeated codes and null messages through.
     */
    ComonCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * 目标code找不到时返回null
     */
    public static ComonCode getComonCode(int value) {
        // values() returns a fresh array in declaration order on every call. Each lookup is
        // therefore a linear scan over all constants, and earlier constants win on ties.
        for (ComonCode code : values()) {
            // Plain int equality. A value declared nowhere, such as 902, 1303 or any negative
            // number, never matches.
            if (value == code.getCode()) {
                // Stops at the first match, which is how a shared code like 1000 resolves to the
                // earlier constant.
                return code;
            }
        }

        // Null signals an unknown code. Calling getCode or getMsg on the result without a null
        // check throws NullPointerException for such input.
        return null;
    }

    /**
     * Returns the constructor's integer, not ordinal(). DIFF_SERVICE_START has ordinal 0 but code
     * 200. It is declared final so no constant-specific body can override it.
     */
    public final int getCode() {
        return this.code;
    }

    /**
     * May return null, as for DIFF_SERVICE_START(200, null), or text, as for NTRIP_IO_ERROR(419,
     * "Ntrip io exception.").
     */
    public final String getMsg() {
        return this.msg;
    }
}
