/*
 * Wi-Fi security types: WEP, WPA, no password, or an invalid value.
 */
package com.qx.wz.deviceadapter.wifi;

public enum WifiCipherType {
    /**
     * WEP加密
     */
    WIFICIPHER_WEP,
    /**
     * WPA加密
     */
    WIFICIPHER_WPA,
    /**
     * 无密码
     */
    WIFICIPHER_NOPASS,
    /**
     * 无效
     */
    WIFICIPHER_INVALID
}
