package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Ots;

/**
 * OTSClient通知OTSServer执行更新: the GNSS record switch flag.
 */
public class QxSwitch extends Status {
    private int flag;

    public QxSwitch() {
    }

    public QxSwitch(Ots.Gnss.Record.Switch switch_) {
        if (switch_ == null) {
            return;
        }
        this.flag = switch_.getFlag();
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "QxSwitch{" + "flag=" + flag + '}';
    }
}
