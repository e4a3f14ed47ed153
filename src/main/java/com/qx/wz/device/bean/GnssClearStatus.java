/*
 * Wraps one int status read from a Gnss object, with a setter to change it afterwards.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Gnss;
import com.qx.wz.xutils.ObjectUtil;

/**
 * 卫星模块的开关状态
 */
public class GnssClearStatus {

    /**
     * 卫星模块的开关状态
     */
    private int gnssClearStatus;

    public GnssClearStatus(Gnss gnss) {
        // A null gnss, or an exception thrown by the getter, leaves the value at 0; the exception
        // is only printed, so that case looks the same as a reported 0.
        try {
            if (ObjectUtil.nonNull(gnss)) {
                gnssClearStatus = gnss.getGnssClearStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getGnssClearStatus() {
        return gnssClearStatus;
    }

    public void setGnssClearStatus(int gnssClearStatus) {
        this.gnssClearStatus = gnssClearStatus;
    }
}
