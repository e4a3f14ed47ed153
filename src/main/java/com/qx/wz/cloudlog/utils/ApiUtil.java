/*
 * Server method names for fetching the SDK configuration and for uploading cloud logs.
 */
package com.qx.wz.cloudlog.utils;

/**
 * Api(服务器请求相关)
 *
 */
public final class ApiUtil {

    public static final String CRAETE_SDK_CONFIG = "sdk.core.getSdkServerConfig";

    public static final String CRAETE_CLOUDLOG = "sdk.cloudLog.createCloudLogs";

}
