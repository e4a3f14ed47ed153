/*
 * Static access to strings supplied by a native library.
 */
package com.rentalix.core;

public class KeyWord {
    static {
        // Runs once when the class is first used; if the library cannot be found, that first use
        // fails with an UnsatisfiedLinkError.
        System.loadLibrary("keyWord-lib");
    }

    public static native String getAesEncryptKeyLanguage();

    public static native String getAesKey();

    public static native String getShowFactoryButtonPassword();

    public static native String getAesEncryptKeyCalibrationRecord();

    public static native String getAesEncryptKeyMailPassWord();

    public static native String getAesEncryptKeyMailHost();

    public static native String getAesEncryptKeyMailAccount();
}
