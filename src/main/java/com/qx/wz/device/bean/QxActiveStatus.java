/*
 * Copies the imu activation flag out of a Device.ActiveStatus when built; a null status throws
 * NullPointerException in the constructor.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Device;

/**
 * 激活状态
 */
public class QxActiveStatus extends Status {

    /**
     * imu 激活状态
     */
    private boolean imu;

    public QxActiveStatus(Device.ActiveStatus status) {
        this.imu = status.isImu();
    }

    public boolean isImu() {
        return imu;
    }

    public void setImu(boolean imu) {
        this.imu = imu;
    }

    @Override
    public String toString() {
        return "QxActiveStatus{" +
                "imu=" + imu +
                '}';
    }
}
