/*
 * Adapts the shared device connection fragment to the expansion device by routing each hook to the
 * DeviceManager singleton and ExpandDeviceConnectConfig. Connecting selects the link type, sets
 * the protocol and sends the parameter string for verification. Closing clears the connected flag
 * before disconnecting. The device type is fixed as TYPE_EXPAND, a chosen type is not stored, and
 * the name dialog hook does nothing.
 */
package com.melvilor.device.connect;

import android.content.Intent;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.IoListener;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.ExpandDeviceConnectConfig;

import device.radar.DeviceManager;

public class ExpandDeviceConnectFragment extends DeviceConnectFragment {
    //扩展机是否已连接
    @Override
    protected boolean isConnected() {
        return DeviceManager.getInstance().isConnected();
    }

    @Override
    protected DeviceConnectConfig getDeviceSettings() {
        return ExpandDeviceConnectConfig.getInstance();
    }

    @Override
    protected DeviceType2 getDeviceType() {
        return DeviceType2.TYPE_EXPAND;
    }

    //扩展机配置是否开启通信
    @Override
    protected boolean isCommunicating() {
        // Uses the same check as isConnected, so communication counts as on exactly when
        // DeviceManager reports connected.
        return DeviceManager.getInstance().isConnected();
    }

    @Override
    protected boolean isDebugEnabled() {
        // The debug entry is enabled when the current device object reports itself available.
        return DeviceManager.getInstance().getDevice().isAvailable();
    }

    //打开扩展机调试数据界面
    @Override
    protected void openDebugIo() {
        // Only a FAIL state blocks the debug screen; any other state opens it.
        if (DeviceManager.getInstance().getConnectState() == IoListener.ConnectResult.FAIL) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this.getContext(), DebugExpandDeviceIoDataActivity.class);
        startActivity(intent);
    }

    @Override
    protected void showNameInputDialog() {
        return;
    }

    @Override
    protected void saveDeviceModel(DeviceModel deviceModel) {
        DeviceManager.getInstance().setProtocol(deviceModel);
    }

    @Override
    protected void saveDeviceType(DeviceType2 deviceType) {
        //扩展机的配置是不需要保存配置的
    }

    @Override
    protected void saveConnectParams(DeviceModel deviceModel, DeviceLinkType connectionType, String strParam, int nOption) {
        // The order matters here: the link is chosen first, then the protocol is set, then the
        // parameter string is sent and verified.
        DeviceManager.getInstance().selectDevice(connectionType, nOption);
        DeviceManager.getInstance().setProtocol(deviceModel);
        DeviceManager.getInstance().sendAndVerify(strParam);
    }

    @Override
    protected void closeConnection() {
        DeviceManager.getInstance().setConnected(false);
        DeviceManager.getInstance().disconnect();
    }

    @Override
    protected int getDeviceTypeMask() {
        // Mask with only bit 4 set (16 = 0b00010000).
        return 16;//0b00010000;
    }


}
