package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Ots;

/**
 * OTSServer通知OTSClient分配存储空间: the upload type and the address to upload to.
 */
public class QxGetAddr extends Status {
    private int type;
    private String url;

    public QxGetAddr() {
    }

    public QxGetAddr(Ots.Upload.GetAddr getAddr) {
        if (getAddr == null) {
            return;
        }
        this.type = getAddr.getType();
        this.url = getAddr.getUrl();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "QxGetAddr{" + "type=" + type + ", " + "url=" + url + '}';
    }
}
