package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Ots;

/**
 * OTSClient通知OTSServer消息传送: the file whose upload finished.
 */
public class QxFinish extends Status {
    private String filename;

    public QxFinish() {
    }

    public QxFinish(Ots.Upload.Finish finish) {
        if (finish == null) {
            return;
        }
        this.filename = finish.getFilename();
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public String toString() {
        return "QxFinish{" + "filename=" + filename + '}';
    }
}
