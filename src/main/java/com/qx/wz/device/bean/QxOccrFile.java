/*
 * Wraps an Occr response and extracts its file part together with the file's name and data parts.
 * Each part is read only when its parent is non-null. The constructor fills the derived fields
 * once; after that, each setter changes only its own field.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Occr;
import com.qx.wz.xutils.ObjectUtil;

/**
 * 获取缓存文件信息和数据响应报文
 */
public class QxOccrFile extends Status {
    public QxOccrFile(Occr occr) {
        this.occr = occr;
        if (ObjectUtil.nonNull(this.occr)) {
            this.file = occr.getFile();
            if (ObjectUtil.nonNull(this.file)) {
                // If occr or its file part is null, getName and getData stay null, so callers must
                // check them before use.
                this.getName = file.getGetName();
                this.getData = file.getGetData();

            }
        }
    }

    private Occr occr;
    private Occr.File file;
    /**
     * A field named like a method; getGetName returns it.
     */
    private Occr.File.GetName getName;
    private Occr.File.GetData getData;

    public Occr.File getFile() {
        return file;
    }

    public Occr.File.GetData getGetData() {
        return getData;
    }

    public Occr.File.GetName getGetName() {
        return getName;
    }

    public Occr getOccr() {
        return occr;
    }

    public void setFile(Occr.File file) {
        this.file = file;
    }

    public void setGetData(Occr.File.GetData getData) {
        this.getData = getData;
    }

    public void setGetName(Occr.File.GetName getName) {
        this.getName = getName;
    }

    public void setOccr(Occr occr) {
        this.occr = occr;
    }
}
