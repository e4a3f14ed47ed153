/*
 * Answers a terminal version check with the server's version, a download URL and whether an
 * upgrade is required, layered on Result's code and message.
 */
package com.qx.wz.common.pop.rpc.result;

public class TerminalVersionResult extends Result {

    private String serverVersion;
    private String downloadUrl;
    private boolean upgradeRequired;

    public TerminalVersionResult(){}
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public boolean isUpgradeRequired() {
        return upgradeRequired;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public void setUpgradeRequired(boolean upgradeRequired) {
        this.upgradeRequired = upgradeRequired;
    }
    /**
     * Failure form: sets only Result's code and message, so upgradeRequired stays false and both
     * strings stay null.
     */
    public TerminalVersionResult(int code, String message) {
        super(code, message);
    }
    /**
     * Success form: fills the three version fields, while Result's own fields keep whatever its
     * no-arg constructor sets.
     */
    public TerminalVersionResult(boolean upgradeRequired, String serverVersion, String downloadUrl) {
        this.upgradeRequired = upgradeRequired;
        this.serverVersion = serverVersion;
        this.downloadUrl = downloadUrl;
    }


}
