/*
 * Holds the fields of an app-version reply on top of Result's code, message and data. The fields
 * are filled and read through plain setters and getters, and because the class extends the raw
 * Result type, getData() here is untyped.
 */
package com.qx.wz.common.pop.rpc.result;

public class AppVersionResult extends Result {
    private String downloadUrl;
    private long fileSize;
    private String fileType;
    private String upgradeInfo;
    private int upgradeType;
    private String versionName;
    /**
     * The no-arg constructor leaves the strings null and fileSize and upgradeType at 0 until the
     * setters run, which suits frameworks that create the object first and assign fields
     * afterwards.
     */
    public AppVersionResult(){}

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getUpgradeInfo() {
        return upgradeInfo;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setUpgradeInfo(String upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
