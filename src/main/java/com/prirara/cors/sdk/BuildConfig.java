package com.prirara.cors.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.prirara.cors.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "SurPro";
  public static final String CHANNEL_NAME = "SP";
  public static final String VER_NAME = "Cors_SDK_SP_v1.7.7";
}
