package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Ota;

/**
 * OTA应用固件升级: the firmware info text.
 */
public class QxOtaFirmware extends Status {
    private String info;

    public QxOtaFirmware() {
    }

    public QxOtaFirmware(Ota.App.Firmware firmware) {
        if (firmware == null) {
            return;
        }
        this.info = firmware.getInfo();
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "QxOtaFirmware{" + "info=" + info + '}';
    }
}
