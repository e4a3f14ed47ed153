/*
 * Carries one download or upgrade record (channel, URL, size, type, notes, upgrade type and
 * version name) on top of the raw Result type. Each field is reached only through its getter and
 * setter, and no value is checked, so anything, null included, is stored as given.
 */
package com.qx.wz.common.pop.rpc.result;

public class DownloadResult extends Result {
    private String channel;
    private String downloadUrl;
    private long fileSize;
    private String fileType;
    private String upgradeInfo;
    private int upgradeType;
    private String versionName;


    /**
     * This is the only constructor, so every field starts at its default (null or 0) and must be
     * assigned through the setters before it is read.
     */
    public DownloadResult(){
    }

    public String getChannel() {
        return channel;
    }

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

    public void setChannel(String channel) {
        this.channel = channel;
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
