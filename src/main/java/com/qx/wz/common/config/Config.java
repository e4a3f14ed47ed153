/*
 * Keeps process-wide settings in mutable static fields that other code reads and writes directly.
 * ROOT_PATH starts as the data directory and changes only when setRootPath runs.
 */
package com.qx.wz.common.config;

import android.os.Environment;

import com.qx.wz.common.code.SdkType;

public class Config {
    public static long sBootTime = System.currentTimeMillis();
    public static boolean sIsDebug = false;
    public static SdkType sCurrentSdkType = SdkType.ANDROID_MAGIC_SDK;
    public static String sLogFolder;
    public static String sJavaLogFolder;
    public static boolean sIsQxGlp = true;
    /*默认根路径*/
    public static String ROOT_PATH = Environment.getDataDirectory().getPath();
    public static long RESULTCODE = -1;
    public static String RESULT_MESSAGE = "";

    private Config() {
        throw new IllegalStateException("No instance!");
    }

    public static void setRootPath(){
        // Re-reads sIsQxGlp, so call this after changing that flag: true picks the data directory,
        // false picks external storage.
        ROOT_PATH = (sIsQxGlp? Environment.getDataDirectory().getPath() :Environment.getExternalStorageDirectory().getAbsolutePath());
    }
}
