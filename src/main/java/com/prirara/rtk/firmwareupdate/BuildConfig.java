package com.prirara.rtk.firmwareupdate;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.prirara.rtk.firmwareupdate";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "AppRelease";
    public final static String BASE_URL = "https://app.firmware.example";
}
