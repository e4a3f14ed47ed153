/*
 * Describes one downloadable package: its ID, type, version and description, checksum, size,
 * download URL, a force-update flag and a unit code. Unlike the other beans here, it does not
 * extend Status. Values come either from the nine-argument constructor or from the setters, and
 * toString prints them all.
 */
package com.qx.wz.device.bean;

public class QxDataBean {

    private String packageId;
    private String type;
    private String version;
    private String versionDesc;
    private String checksum;
    /**
     * Held as an int, so sizes above Integer.MAX_VALUE cannot be stored.
     */
    private int size;
    private String url;
    private boolean forceUpdate;
    private String unitCode;

    public QxDataBean() {
    }

    /**
     * Arguments are in field order. Nothing is checked, so null strings and any size are stored as
     * given.
     */
    public QxDataBean(String packageId, String type, String version, String versionDesc, String checksum, int size, String url, boolean forceUpdate, String unitCode) {
        this.packageId = packageId;
        this.type = type;
        this.version = version;
        this.versionDesc = versionDesc;
        this.checksum = checksum;
        this.size = size;
        this.url = url;
        this.forceUpdate = forceUpdate;
        this.unitCode = unitCode;
    }


    public String getChecksum() {
        return checksum;
    }

    public String getPackageId() {
        return packageId;
    }

    public int getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    /**
     * Uses the is prefix because the property is a boolean.
     */
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    /**
     * Labels the output DataBean. String fields appear in single quotes, and a null one prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "DataBean{" +
                "packageId='" + packageId + '\'' +
                ", type='" + type + '\'' +
                ", version='" + version + '\'' +
                ", versionDesc='" + versionDesc + '\'' +
                ", checksum='" + checksum + '\'' +
                ", size=" + size +
                ", url='" + url + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", unitCode='" + unitCode + '\'' +
                '}';
    }
}
