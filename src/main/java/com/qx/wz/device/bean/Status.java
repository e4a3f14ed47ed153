package com.qx.wz.device.bean;

/**
 * Base of every data object the device layer hands to listeners (AttrName events); message is the
 * status text that came with it, if any.
 */
public class Status {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Status{message='" + message + "'}";
    }
}
