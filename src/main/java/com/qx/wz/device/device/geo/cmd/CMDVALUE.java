/*
 * Four fixed option words whose getValueStr text matches each constant's own name.
 */
package com.qx.wz.device.device.geo.cmd;

public enum CMDVALUE {

    YES("YES"),
    NO("NO"),
    ENABLE("ENABLE"),
    DISABLE("DISABLE");

    CMDVALUE(String value) {
        this.value = value;
    }

    private String value = "";

    public String getValueStr() {
        return value;
    }
}
