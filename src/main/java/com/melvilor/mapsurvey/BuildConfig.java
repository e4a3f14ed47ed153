package com.melvilor.mapsurvey;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.singular.survey";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "on4go";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.20261022";
}
