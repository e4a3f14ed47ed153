/*
 * Carries one QxPosition given at construction; there is no setter, so the event keeps that
 * reference for its lifetime.
 */
package com.qx.wz.device.bean.event;

import com.qx.wz.device.bean.QxPosition;

/**
 * 用于监听位置信息
 */

public class QxPositionEvent {


    private QxPosition qxPosition;


    public QxPositionEvent(QxPosition qxPosition){
         this.qxPosition = qxPosition;

    }

    public QxPosition getQxPosition() {
        return qxPosition;
    }
}
