/*
 * Holds an IMU status and code pair converted from the receiver library's Imu.Status message; a
 * null source leaves both values at 0.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Imu;

public class QxImuStatus extends Status {
    private int status;
    private int codes;

    public QxImuStatus() {
    }

    public int getCodes() {
        return codes;
    }

    public int getStatus() {
        return status;
    }

    public void setCodes(int codes) {
        this.codes = codes;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "Status{" +
                "status=" + status +
                ", code=" + codes +
                '}';
    }

    /**
     * The parameter shadows the status field, so this.status is needed on the left side while
     * status.getStatus() reads the source.
     */
    public QxImuStatus(Imu.Status status) {
        if (status == null) {
            return;
        }
        this.status = status.getStatus();
        this.codes = status.getCode();
    }

}
