/*
 * Wraps a single switch value taken from the receiver library's Ionoinhi.Param message, with
 * constants naming its off and on values.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Ionoinhi;

public class QxIonoiParam extends Status {
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;
    /**
     * Defaults to SWITCH_OFF, which is what a null source or the no-argument constructor leaves.
     */
    private int switchVal = 0;

    public QxIonoiParam(Ionoinhi.Param param) {
        if (param != null) {
            switchVal = param.getSwitchVal();
        }
    }
    public int getSwitchVal() {
        return switchVal;
    }

    public void setSwitchVal(int switchVal) {
        this.switchVal = switchVal;
    }

    @Override
    public String toString() {
        return "QxInoniParam{" +
                "switchVal=" + switchVal +
                '}';
    }

    public QxIonoiParam() {

    }
}
