/*
 * Wraps an Occr response and extracts its resolve part and that part's query, reading each only
 * when its parent is non-null.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Occr;
import com.qx.wz.xutils.ObjectUtil;

/**
 * 断网解析或重新解析断网采集文件
 */
public class QxOccrResolve extends Status {
    public QxOccrResolve(Occr occr) {
        this.occr = occr;
        if (ObjectUtil.nonNull(this.occr)) {
            this.resolve = occr.getResolve();
            if (ObjectUtil.nonNull(this.resolve)) {
                // query stays null when occr or resolve is null. A non-null occr with a null
                // resolve still keeps occr itself.
                this.query = resolve.getQuery();
            }
        }
    }

    private Occr occr;
    private Occr.Resolve resolve;
    private Occr.Resolve.Query query;

    public Occr getOccr() {
        return occr;
    }

    public Occr.Resolve.Query getQuery() {
        return query;
    }

    public Occr.Resolve getResolve() {
        return resolve;
    }

    /**
     * Changing occr afterwards does not recompute resolve or query.
     */
    public void setOccr(Occr occr) {
        this.occr = occr;
    }

    public void setQuery(Occr.Resolve.Query query) {
        this.query = query;
    }

    public void setResolve(Occr.Resolve resolve) {
        this.resolve = resolve;
    }
}
