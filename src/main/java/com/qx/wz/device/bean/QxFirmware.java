/*
 * Holds firmware identity for a device, converted from the receiver library's Device.Ota.Firmware
 * message. The converting constructor copies the identifying strings. It rebuilds the unit list as
 * QxUnitListBean wrappers, so callers work with this package's types instead of the library's
 * nested bean.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Device;

import java.util.ArrayList;
import java.util.List;

public class QxFirmware extends Status{
    private String productCode;
    private String modelCode;
    private String pn;
    private String sn;
    private String currentVersion;
    /**
     * Null when the source had no unit list or when the no-argument constructor was used. When
     * built from a source, it holds only wrappers of non-null source entries.
     */
    private List<QxUnitListBean> unitList;

    public QxFirmware() {
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getModelCode() {
        return modelCode;
    }

    public String getPn() {
        return pn;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getSn() {
        return sn;
    }

    public List<QxUnitListBean> getUnitList() {
        return unitList;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setUnitList(List<QxUnitListBean> unitList) {
        this.unitList = unitList;
    }

    @Override
    public String toString() {
        // unitList prints through the list's own toString, which calls each QxUnitListBean's
        // toString, or prints null when no list was set.
        return "Firmware{" +
                "productCode='" + productCode + '\'' +
                ", modelCode='" + modelCode + '\'' +
                ", pn='" + pn + '\'' +
                ", sn='" + sn + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                ", unitList=" + unitList +
                '}';
    }

    /**
     * A null firmware leaves every field null, including unitList.
     */
    public QxFirmware(Device.Ota.Firmware firmware) {
        if (firmware!=null) {
            this.productCode = firmware.getProductCode();
            this.modelCode = firmware.getModelCode();
            this.pn = firmware.getPn();
            this.sn = firmware.getSn();
            this.currentVersion = firmware.getCurrentVersion();
            if(firmware.getUnitList()!=null) {
                // Presized to the source list, but the final size can be smaller because null
                // entries are dropped. For example, a source of 3 units with one null gives a list
                // of 2.
                this.unitList = new ArrayList<>(firmware.getUnitList().size());
                for (Device.Ota.Firmware.UnitListBean unitListBean : firmware.getUnitList()) {
                    if (unitListBean!=null){
                        this.unitList.add(new QxUnitListBean(unitListBean));
                    }
                }
            }
        }
    }
}
