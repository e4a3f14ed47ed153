/*
 * Lists four Wi-Fi encryption cases: WEP, WPA, no password and invalid.
 */
package com.lee.wifiscan.bean;

/**
 * 定义wifi常用加密一共有四种:WEP，WPA，无密码和无效加密
 */
public enum WifiCipherType {
    WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID

}
