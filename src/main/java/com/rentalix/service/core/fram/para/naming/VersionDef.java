/*
 * A1 and ROBOT are the two layout codes that the quantify lists switch on. The current version is
 * a mutable static that starts as ROBOT and can be replaced at runtime through the setter.
 */
package com.rentalix.service.core.fram.para.naming;

public class VersionDef {
    public static final int A1 = 0x01000000;

    public static final int ROBOT = 0x02000000;

    public static int FRAM_CURRENT_VERSION = ROBOT;

    public static int getFramCurrentVersion() {
        return FRAM_CURRENT_VERSION;
    }

    public static void setFramCurrentVersion(int framCurrentVersion) {
        FRAM_CURRENT_VERSION = framCurrentVersion;
    }
}
