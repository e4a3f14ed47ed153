/*
 * Receives the result of a firmware version check, or an error code and message when the check
 * fails.
 */
package com.prirara.rtk.firmwareupdate.common;

public interface OnUpdateCheckListener {
    /**
     * 版本信息回调
     */
    void versionInfo(Boolean hasNewVersion, String newVersion, String releaseNotes);

    /**
     * 获取版本信息失败回调
     */
    void getVersionInfoFaill(int errorCode, String errorMsg);
}
