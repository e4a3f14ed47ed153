/*
 * Defines the status values reported for the algorithm layer, each an int code with a message
 * equal to the constant name without its QXWZ_SDK_STATUS_ prefix. Codes are grouped by thousands:
 * system in the 1000s, service lifecycle in the 2000s, GNSS in the 3000s and authorisation in the
 * 4000s. getMessageByCode maps a raw code back to its message.
 */
package com.qx.wz.common.code;

/**
 * Algorithm状态值
 */
public enum SoStatus {
    /**
     * 系统状态
     */
    QXWZ_SDK_STATUS_UNKNOWN(0, "UNKNOWN"),
    /**
     * The same int means different things in the two status enums: 1004 here is CONFIG_ERROR, but
     * in QxSdkStatus it is network unavailable, so a raw code can only be read once its enum is
     * known.
     */
    QXWZ_SDK_STATUS_SYSTEM_FAILURE(1001, "SYSTEM_FAILURE"),
    // 无网络连接
    QXWZ_SDK_STATUS_NETWORK_UNAVAILABLE(1002, "NETWORK_UNAVAILABLE"),
    // 网络权限不足
    QXWZ_SDK_STATUS_NETWORK_NO_PERMISSION(1003, "NETWORK_NO_PERMISSION"),
    // 配置错误
    QXWZ_SDK_STATUS_CONFIG_ERROR(1004, "CONFIG_ERROR"),

    /**
     * 服务初始化状态
     */
    // 初始化成功
    QXWZ_SDK_STATUS_INIT_SUCCESS(2000, "INIT_SUCCESS"),
    // 初始化异常
    QXWZ_SDK_STATUS_INIT_FAILED(2001, "INIT_FAILED"),
    // 启动成功
    QXWZ_SDK_STATUS_START_SUCCESS(2002, "START_SUCCESS"),
    // 启动异常
    QXWZ_SDK_STATUS_START_FAILED(2003, "START_FAILED"),
    // 关闭成功
    QXWZ_SDK_STATUS_STOP_SUCCESS(2004, "STOP_SUCCESS"),
    // 关闭异常
    QXWZ_SDK_STATUS_STOP_FAILED(2005, "STOP_FAILED"),
    // 清理成功
    QXWZ_SDK_STATUS_CLEANUP_SUCCESS(2006, "CLEANUP_SUCCESS"),
    // 清理异常
    QXWZ_SDK_STATUS_CLEANUP_FAILED(2007, "CLEANUP_FAILED"),

    // 定位异常
    QXWZ_SDK_STATUS_GNSS_RUNTIME_ERROR(3000, "GNSS_RUNTIME_ERROR"),
    // Gnss丢失定位
    QXWZ_SDK_STATUS_GNSS_LOST_POSITION(3001, "GNSS_LOST_POSITION"),
    // Gnss重新可用
    QXWZ_SDK_STATUS_GNSS_HAVE_POSITION(3002, "GNSS_HAVE_POSITION"),

    /**
     * 鉴权状态码
     */
    QXWZ_SDK_STATUS_AUTH_START(3999, "AUTH_START"),
    // 鉴权参数错误
    QXWZ_SDK_STATUS_AUTH_PARAM_ERROR(4000, "AUTH_PARAM_ERROR"),
   // 账号不存在
    QXWZ_SDK_STATUS_AUTH_ACCOUNT_NOT_EXIST(4001, "AUTH_ACCOUNT_NOT_EXIST"),
    // 账号未激活
    QXWZ_SDK_STATUS_AUTH_UNACTIVATED_ACCOUNT(4002, "AUTH_UNACTIVATED_ACCOUNT"),
    // 账号无可用能力值
    QXWZ_SDK_STATUS_AUTH_NO_AVAILABLE_ACCOUNT(4003, "AUTH_NO_AVAILABLE_ACCOUNT"),
    // 账号过期
    QXWZ_SDK_STATUS_AUTH_ACCOUNT_EXPIRED(4004, "AUTH_ACCOUNT_EXPIRED"),
    // 账号即将过期
    QXWZ_SDK_STATUS_AUTH_ACCOUNT_TOEXPIRE(4005, "AUTH_ACCOUNT_TOEXPIRE"),
    // 账号需要绑定
    QXWZ_SDK_STATUS_AUTH_ACCOUNT_NEED_BIND(4006, "AUTH_ACCOUNT_NEED_BIND"),
    // 鉴权无算法VDR权限
    QXWZ_SDK_STATUS_AUTH_NO_VDR_PERMISSION(4007, "AUTH_NO_VDR_PERMISSION"),
    // 鉴权无算法PDR权限
    QXWZ_SDK_STATUS_AUTH_NO_PDR_PERMISSION(4008, "AUTH_NO_PDR_PERMISSION"),
    // 鉴权无算法AGNSS权限
    QXWZ_SDK_STATUS_AUTH_NO_AGNSS_PERMISSION(4009, "AUTH_NO_AGNSS_PERMISSION"),
    // 鉴权无算法RTK权限
    QXWZ_SDK_STATUS_AUTH_NO_RTK_PERMISSION(4010, "AUTH_NO_RTK_PERMISSION"),
    // 鉴权成功
    QXWZ_SDK_STATUS_AUTH_SUCCESS(4011, "AUTH_SUCCESS"),
    // <需要手动激活>
    QXWZ_SDK_STATUS_AUTH_NEED_MANUAL_ACTIVATION(4012, "AUTH_NEED_MANUAL_ACTIVATION"),
    // <需要终端激活>
    QXWZ_SDK_STATUS_AUTH_NEED_TERMINAL_ACTIVATION(4013, "AUTH_NEED_TERMINAL_ACTIVATION"),
    // <账号处理中>
    QXWZ_SDK_STATUS_AUTH_ACCOUNT_BEING_PROCESSED(4014, "AUTH_ACCOUNT_BEING_PROCESSED"),
    // <账号被禁用>
    QXWZ_SDK_STATUS_AUTH_ACCOUNT_FORBIDDEN(4015, "AUTH_ACCOUNT_FORBIDDEN"),
    // <部分能力不可用>
    QXWZ_SDK_STATUS_AUTH_PARTIAL_CAPS_UNAVAILABLE(4016, "AUTH_PARTIAL_CAPS_UNAVAILABLE"),
    // <无可用能力>
    QXWZ_SDK_STATUS_AUTH_NO_CAPS_AVAILABLE(4017, "AUTH_NO_CAPS_AVAILABLE"),
    // 鉴权截至
    QXWZ_SDK_STATUS_AUTH_END(4099, "AUTH_END");

    private final int code;
    private final String message;

    SoStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Walks the constants in declaration order and returns the message of the first one whose code
     * matches, or null when none does; for example, 4011 gives "AUTH_SUCCESS" and 4018 gives null.
     * Every code in this enum is distinct, so the first match is the only match.
     */
    public static String getMessageByCode(int code) {
        // values() returns a new array copy on each call, so every lookup allocates an array and
        // may walk all constants.
        SoStatus[] values = SoStatus.values();
        for (SoStatus status : values) {
            if (status != null && code == status.getCode()) {
                return status.getMessage();
            }
        }
        // Code 0 never reaches this line, because it matches QXWZ_SDK_STATUS_UNKNOWN and yields
        // "UNKNOWN"; only codes missing from the list return null.
        return null;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public final String toString() {
        // Joins code and message with one space, for example "4011 AUTH_SUCCESS".
        return code + " " + message;
    }
}
