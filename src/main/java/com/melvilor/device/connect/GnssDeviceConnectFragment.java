/*
 * Adapts the shared device connection fragment to a GNSS receiver, sending each hook to the
 * DeviceConnectionManager singleton. The selected device type is kept in a static field and
 * decides between the local and the general connection config; saveDeviceType changes it.
 * getDeviceTypeMask returns two bits only for an internal pad running the APP_ID_SURVEY_ART_GEO
 * app id, and otherwise forces the type back to TYPE_GNSS.
 */
package com.melvilor.device.connect;

import android.content.Intent;

import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.LocalDeviceConnectConfig;

/**
 * 功能：GNSS接收机连接
 */
public class GnssDeviceConnectFragment extends DeviceConnectFragment
{
    /**
     * Static, so a type chosen through one instance is seen by every later instance until it is
     * reset.
     */
    private static DeviceType2 deviceType = DeviceType2.TYPE_GNSS;

    /**
     * 是否连接GNSS，调用DeviceConnectionManager
     */
    @Override
    protected boolean isConnected()
    {
        // Returns whatever connect() on the manager returns.
        return DeviceConnectionManager.getInstance().connect();
    }

    /**
     * 根据设备类型调用不同类型的getInstance()函数获取连接的配置，单例模式
     */
    @Override
    protected DeviceConnectConfig getDeviceSettings()
    {
        // Only TYPE_LOCAL uses the local config; every other type uses the general one.
        if (deviceType == DeviceType2.TYPE_LOCAL)
        {
            return LocalDeviceConnectConfig.getInstance();
        }
        
        return DeviceConnectConfig.getInstance();
    }

    /**
     * 返回当前保存的设备类型
     */
    @Override
    protected DeviceType2 getDeviceType()
    {
        return deviceType;
    }

    /**
     * 条件满足时返回9（二进制1001），否则将设备类型重置为TYPE_GNSS并返回1
     */
    @Override
    protected int getDeviceTypeMask()
    {
        // Both conditions must hold. For example, an internal pad with another app id gets mask 1,
        // and the stored type is reset to TYPE_GNSS.
        if((TpsDeviceManager.getInstance().getIoType().isInternalPad() && AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_ART_GEO))
        {
            return 0b1001;
        }
        
        deviceType = DeviceType2.TYPE_GNSS;
        return 0b0001;
    }

    /**
     * 返回自动重连状态
     */
    @Override
    protected boolean isCommunicating()
    {
        return DeviceConnectionManager.getInstance().isAutoReconnect();
    }

    @Override
    protected void openDebugIo()
    {
        // Only a FAIL state blocks the debug screen; any other state opens it.
        if (DeviceConnectionManager.getInstance().getConnectState() == IoListener.ConnectResult.FAIL)
        {
            // 提示：通讯未连接
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this.getContext(), DebugIoDataActivity.class);
        startActivity(intent);
    }

    @Override
    protected void saveDeviceType(DeviceType2 connectMode)
    {
        deviceType = connectMode;
    }

    @Override
    protected void saveDeviceModel(DeviceModel deviceModel)
    {
        DeviceConnectionManager.getInstance().setDeviceModel(deviceModel);
    }

    @Override
    protected void saveConnectParams(DeviceModel deviceModel, DeviceLinkType connectionType, String strParam, int nOption)
    {
        // The connection type is chosen first, then the model is set, then the parameter text is
        // written.
        DeviceConnectionManager.getInstance().selectConnectionType(connectionType, nOption);
        DeviceConnectionManager.getInstance().setDeviceModel(deviceModel);
        DeviceConnectionManager.getInstance().writeText(strParam);
    }

    @Override
    protected void closeConnection()
    {
        // Turns off auto reconnect, which isCommunicating reports, before disconnecting.
        DeviceConnectionManager.getInstance().setAutoReconnect(false);
        DeviceConnectionManager.getInstance().disconnect();
    }

}
