/*
 * Wraps an Occr response and extracts its point part and that part's start and stop members,
 * reading each level only when its parent is non-null. The constructor sets the derived fields
 * once, and the setters update single fields independently.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Occr;
import com.qx.wz.xutils.ObjectUtil;

/**
 * 开始、结束断点续采报文
 */
public class QxOccrPoint extends Status {
    public QxOccrPoint(Occr occr) {
        this.occr = occr;
        if (ObjectUtil.nonNull(this.occr)) {
            this.point = occr.getPoint();
            if (ObjectUtil.nonNull(this.point)) {
                // stop is read before start, but neither read depends on the other. Both stay null
                // when occr or point is null.
                this.stop = point.getStop();
                this.start = point.getStart();
            }
        }
    }

    private Occr occr;
    private Occr.Point point;
    private Occr.Point.Stop stop;
    private Occr.Point.Start start;

    public Occr getOccr() {
        return occr;
    }

    public Occr.Point getPoint() {
        return point;
    }

    public Occr.Point.Start getStart() {
        return start;
    }

    public Occr.Point.Stop getStop() {
        return stop;
    }

    public void setOccr(Occr occr) {
        this.occr = occr;
    }

    /**
     * Replacing point here leaves the earlier start and stop values in place.
     */
    public void setPoint(Occr.Point point) {
        this.point = point;
    }

    public void setStart(Occr.Point.Start start) {
        this.start = start;
    }

    public void setStop(Occr.Point.Stop stop) {
        this.stop = stop;
    }
}
