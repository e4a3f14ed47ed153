/*
 * Holds two fixed version strings as compile-time constants. Java inlines these into any class
 * that reads them, so changing them means recompiling those readers.
 */
package com.qx.wz.track;

public class WzNativeConfig {

    public static final String JARVERSION = "1.1.0";
    public static final String SOVERSION = "1.1.0";
}
