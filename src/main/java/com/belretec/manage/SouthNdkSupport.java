/*
 * Loads the native library "belretec" when the class initializes and declares native methods that
 * take a type and a data string and return string arrays.
 */
package com.belretec.manage;

public class SouthNdkSupport {
    static {
        System.loadLibrary("belretec");
    }

    public native String[] getAngle(int type, String data);

    public native String[] getCoords(int type, String data, int mode);

    public native String[] getDistance(int type, String data);
}
