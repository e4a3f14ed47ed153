package com.jalrivel.zx_bluetooth;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalrivel.zx_bluetooth";
  public static final String BUILD_TYPE = "release";
}
