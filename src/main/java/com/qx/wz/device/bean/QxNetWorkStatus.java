/*
 * Holds a 4G power value and a status value, which toString prints as "power_4g,status".
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Link;

public class QxNetWorkStatus extends Status {
    private int power_4g;
    private int status;

    public QxNetWorkStatus(Link.NetWork.Status stu) {

    }

    @Override
    public String toString() {
        return power_4g + "," + status;
    }
}
