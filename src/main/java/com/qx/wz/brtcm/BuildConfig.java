package com.qx.wz.brtcm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.qx.wz.brtcm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
  public static final String RTCM_VERSION = "3.0.0";
  public static final String RTCM_SDKTYPE = "ANDROID_RTCM_SDK";
}
