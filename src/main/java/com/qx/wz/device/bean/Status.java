package com.qx.wz.device.bean;

/**
 * Base of every data object the device layer hands to listeners (AttrName events).
 */
public class Status {

    @Override
    public String toString() {
        return "Status{}";
    }
}
