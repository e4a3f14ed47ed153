/*
 * Copies a unit code and unit version out of a firmware unit-list entry from the device library; a
 * null entry leaves both strings null.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Device;

public class QxUnitListBean {
    private String unitCode;
    private String unitVersion;

    public QxUnitListBean() {
    }
    public QxUnitListBean(Device.Ota.Firmware.UnitListBean bean){
        if(bean!=null){
            unitCode = bean.getUnitCode();
            unitVersion = bean.getUnitVersion();
        }
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getUnitVersion() {
        return unitVersion;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setUnitVersion(String unitVersion) {
        this.unitVersion = unitVersion;
    }

    @Override
    public String toString() {
        // The printed prefix is UnitListBean rather than this class's own name.
        return "UnitListBean{unitCode='" + this.unitCode + '\'' + ", unitVersion='" + this.unitVersion + '\'' + '}';
    }
}
