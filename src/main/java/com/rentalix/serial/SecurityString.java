/*
 * Loads the native library "service" and exposes getNativeSalt, which is implemented in native
 * code.
 */
package com.rentalix.serial;

public class SecurityString {

    static {
        System.loadLibrary("service");
    }

    public static native String getNativeSalt();
}
