/*
 * Wraps an Occr response and pulls out its avail part and avail time, so callers need not walk the
 * nesting. Each level is read only when the level above it is non-null.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Occr;
import com.qx.wz.xutils.ObjectUtil;

/**
 * 获取断网缓存时间响应报文
 */
public class QxOccrAvailTime extends Status {
    public QxOccrAvailTime(Occr occr) {
        this.occr = occr;
        if (ObjectUtil.nonNull(this.occr)) {
            this.avail = occr.getAvail();
            if (ObjectUtil.nonNull(this.avail)) {
                // availTime stays 0 when occr or its avail part is null.
                this.availTime = occr.getAvail().getAvailTime();
            }
        }
    }

    private Occr occr;
    private Occr.Avail avail;
    private long availTime;

    public Occr.Avail getAvail() {
        return avail;
    }

    public long getAvailTime() {
        return availTime;
    }

    public Occr getOccr() {
        return occr;
    }

    /**
     * Each setter changes only its own field; setting a new occr afterwards does not refresh avail
     * or availTime.
     */
    public void setAvail(Occr.Avail avail) {
        this.avail = avail;
    }

    public void setAvailTime(long availTime) {
        this.availTime = availTime;
    }

    public void setOccr(Occr occr) {
        this.occr = occr;
    }
}
