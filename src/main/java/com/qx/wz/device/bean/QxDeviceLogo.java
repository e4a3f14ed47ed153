/*
 * Carries logo bytes as a ByteArrayOutputStream inside a Status subclass. The stream object itself
 * is stored and handed back, so writes to it show through every holder.
 */
package com.qx.wz.device.bean;

import java.io.ByteArrayOutputStream;

public class QxDeviceLogo extends Status {
    private static final String TAG = "QxDeviceLogo";
    private ByteArrayOutputStream os;

    public QxDeviceLogo() {
    }

    public QxDeviceLogo(ByteArrayOutputStream os) {
        this.os = os;
    }

    public ByteArrayOutputStream getOs() {
        return os;
    }

    public void setOs(ByteArrayOutputStream os) {
        this.os = os;
    }
}
