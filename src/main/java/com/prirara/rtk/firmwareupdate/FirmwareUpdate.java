/*
 * Public entry point that holds no state of its own and forwards each call to the
 * FirmwareUpdateManager singleton: version checks, the current firmware version, device responses
 * and the start of a download-and-update.
 */
package com.prirara.rtk.firmwareupdate;

import com.prirara.rtk.firmwareupdate.common.OnCommandResponseListener;
import com.prirara.rtk.firmwareupdate.common.OnUpdateCheckListener;
import com.prirara.rtk.firmwareupdate.helper.FirmwareUpdateManager;

public class FirmwareUpdate {

    public static FirmwareUpdate getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The JVM creates INSTANCE once, when getInstance first loads this holder class.
     */
    public static class SingletonHolder {
        private static final FirmwareUpdate INSTANCE = new FirmwareUpdate();

        private SingletonHolder() {
        }

        public static FirmwareUpdate getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 检查升级
     *
     * @param clientVersion 客户端版本名称
     * @param hardwareId    客户端标识
     */
    public void checkVersion(String clientVersion, String hardwareId, String hardwareSn, OnUpdateCheckListener updateCheckListener) {
        FirmwareUpdateManager.getInstance().checkUpdate(clientVersion, hardwareId, hardwareSn, updateCheckListener);
    }

    /**
     * 获取固件版本
     */
    public String getFirmwareVersion() {
        // Reads the manager's field directly, with no synchronization.
        return FirmwareUpdateManager.getInstance().currentVersion;
    }

    /**
     * 直链返回数据
     */
    public synchronized void setCommandResponse(String response) {
        // Synchronized on this singleton, so concurrent responses reach the manager one at a time.
        FirmwareUpdateManager.getInstance().onCommandResponse(response);
    }

    /**
     * 开始升级
     */
    public void startUpdate(OnCommandResponseListener commandResponseListener) {
        FirmwareUpdateManager.getInstance().downloadAndUpdate(commandResponseListener);
    }

}
