/*
 * Carries one satellite signal's name and cn0 value, copied from a Gnss.Satellite.Signal; a null
 * signal leaves name null and cn0 at 0.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Gnss;

public class QxSignal {
    private double cn0;
    private String name;

    public QxSignal() {
    }

    public QxSignal(Gnss.Satellite.Signal signal) {
        if (signal == null) {
            return;
        }
        name = signal.getName();
        cn0 = signal.getCn0();
    }

    public double getCn0() {
        return cn0;
    }

    public String getName() {
        return name;
    }

    public void setCn0(double cn0) {
        this.cn0 = cn0;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // cn0 is printed in single quotes like a string, so 42.5 appears as cn0='42.5'.
        return "Signal{name='" + name + '\'' + ", cn0='" + this.cn0 + '\'' + '}';
    }
}
