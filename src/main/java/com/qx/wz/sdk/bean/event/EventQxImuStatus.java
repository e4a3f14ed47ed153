/*
 * Mutable event payload that carries a single QxImuReport. It implements the EventClass marker so
 * it can be passed wherever an EventClass is accepted.
 */
package com.qx.wz.sdk.bean.event;

import com.qx.wz.device.bean.QxImuReport;

public class EventQxImuStatus implements EventClass{

    private QxImuReport qxImuStatus;

    public EventQxImuStatus(QxImuReport qxImuStatus) {
        this.qxImuStatus = qxImuStatus;
    }

    public QxImuReport getQxImuStatus() {
        return qxImuStatus;
    }

    public void setQxImuStatus(QxImuReport qxImuStatus) {
        this.qxImuStatus = qxImuStatus;
    }
}
