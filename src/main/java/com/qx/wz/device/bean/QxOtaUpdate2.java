/*
 * Holds an OTA update type code and info text copied from the receiver library's Ota.Update2
 * message, printed as "type,info".
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Ota;

public class QxOtaUpdate2 {
    private int type;
    private String info;

    /**
     * update2 must be non-null, since both getters are called on it without a check.
     */
    public QxOtaUpdate2(Ota.Update2 update2) {
        this.type = update2.getType();
        this.info = update2.getInfo();
    }
    public String getInfo() {
        return info;
    }

    public int getType() {
        return type;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // For example, type 2 with info "done" gives "2,done"; a null info prints as null.
        return type  + "," +info;
    }
}
