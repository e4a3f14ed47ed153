package com.qx.wz.wznativeglue;

/**
 * 功能：JNI版本信息配置,请在升级该jar版本时,手动认为配置
 */

public class WzNativeConfig {

    /**
     * so版本
     */
    public static final String SOVERSION="1.1.0";
    /**
     * 该jar版本
     */
    public static final String JARVERSION="1.1.0";
}
