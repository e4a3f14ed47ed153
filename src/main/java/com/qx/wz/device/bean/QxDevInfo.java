/*
 * Copies a receiver's Device.DevInfo identity record into a Status subclass. It holds the serial
 * and part numbers, the model, and version strings for hardware, firmware, OS, protocol, GNSS,
 * IMU, radio and RF. All eleven values are strings, copied as is with no parsing or checks. After
 * construction they are read and changed through plain getters and setters, and toString prints
 * every one.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Device;

public class QxDevInfo extends Status {
    /**
     * Every field stays null until it is set by the Device.DevInfo constructor or a setter.
     */
    private String serialNumber;
    private String partNumber;
    private String hardwareVersion;
    private String firmwareVersion;
    private String osVersion;
    private String protocolVersion;
    private String gnssVersion;
    private String imuVersion;
    private String radioVersion;
    private String rfVersion;
    private String model;


    public QxDevInfo() {
    }

    /**
     * A null devInfo returns at once, so all eleven fields stay null and no exception is thrown.
     * Missing values in a non-null source also give null fields, since nothing is defaulted.
     */
    public QxDevInfo(Device.DevInfo devInfo) {
        if (devInfo == null) {
            return;
        }
        this.serialNumber = devInfo.getSerialNumber();
        this.partNumber = devInfo.getPartNumber();
        this.hardwareVersion = devInfo.getHardwareVersion();
        this.firmwareVersion = devInfo.getFirmwareVersion();
        this.osVersion = devInfo.getOsVersion();
        this.protocolVersion = devInfo.getProtocolVersion();
        this.gnssVersion = devInfo.getGnssVersion();
        this.imuVersion = devInfo.getImuVersion();
        this.radioVersion = devInfo.getRadioVersion();
        this.rfVersion = devInfo.getRfVersion();
        this.model = devInfo.getModel();
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getGnssVersion() {
        return gnssVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getImuVersion() {
        return imuVersion;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public String getRadioVersion() {
        return radioVersion;
    }

    public String getRfVersion() {
        return rfVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setGnssVersion(String gnssVersion) {
        this.gnssVersion = gnssVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setImuVersion(String imuVersion) {
        this.imuVersion = imuVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setRadioVersion(String radioVersion) {
        this.radioVersion = radioVersion;
    }

    public void setRfVersion(String rfVersion) {
        this.rfVersion = rfVersion;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Each value is printed in single quotes, so a missing one shows as 'null'; the Status part is
     * not included.
     */
    @Override
    public String toString() {
        return "QxDevInfo{" +
                "serialNumber='" + serialNumber + '\'' +
                ", partNumber='" + partNumber + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", protocolVersion='" + protocolVersion + '\'' +
                ", gnssVersion='" + gnssVersion + '\'' +
                ", imuVersion='" + imuVersion + '\'' +
                ", radioVersion='" + radioVersion + '\'' +
                ", rfVersion='" + rfVersion + '\'' +
                ", model='" + model + '\'' +
                '}';
    }
}
