/*
 * Static helpers for device connection and configuration state kept in SharedUtil preferences.
 * appAutoStartDeviceConnect reconnects using the stored connection type and its JSON option.
 * getDeviceConfig and setDeviceConfigToDevice read and store a DeviceConfig as JSON under
 * QX_DEVICE_CONFIG. setDeviceConfigToDevice turns the config into a DeviceInfo, adds the static
 * app credentials, hands it to QxDeviceManager and then sends the stored antenna height. The
 * tilt-measure height is kept as a string preference.
 */
package com.qx.wz.sdk.util;

import android.content.Context;
import android.text.InputType;

import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.device.bean.AntennaHeight;
import com.qx.wz.device.bean.BluetoothOption;
import com.qx.wz.device.bean.DeviceInfo;
import com.qx.wz.device.bean.MockOption;
import com.qx.wz.device.bean.WifiOption;
import com.qx.wz.loggerx.BLogger;
import com.qx.wz.sdk.Static;
import com.qx.wz.sdk.bean.BaseStationType;
import com.qx.wz.sdk.bean.DeviceConfig;
import com.qx.wz.sdk.bean.StationCoordinateType;
import com.qx.wz.sdk.bean.StationWorkMode;
import com.qx.wz.sdk.tile.AntennaHeightInputDialog;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import com.qx.wz.xutils.JsonUtil;

public class AppUtil {

    public static final String TAG = "AppUtil";

    /**
     * Copied into the DeviceInfo by both setDeviceConfigToDevice methods, so they need to be
     * assigned before those calls; they default to "0".
     */
    public static String mAppKey = "0";
    public static String mAppSecret = "0";
    public static String  mDeviceId = "0";
    public static String  mDeviceType = "0";


    /**
     * Does nothing when a device is already connected or the QX_DEVICE_CONNECT flag is false;
     * otherwise the stored type, compared case-insensitively, selects which option JSON to read,
     * and an unknown type does nothing.
     */
    public static void appAutoStartDeviceConnect() {
        if (QxDeviceManager.getInstance().isConnected())
        {
            return;
        }

        if (SharedUtil.getPreferBool("QX_DEVICE_CONNECT", false)) {
            String connectSour = SharedUtil.getPreferStr("QX_DEVICE_CONNECT_TYPE");
            if (StringUtil.isNotBlank(connectSour)) {

                if (connectSour.equalsIgnoreCase("QX_DEVICE_CONNECT_BT")) {
                    String optionJson = SharedUtil.getPreferStr("QX_DEVICE_CONNECT_BLUETOOTHOPTION");
                    BluetoothOption option = null;
                    if (StringUtil.isNotBlank(optionJson)) {
                        option = JsonUtil.fromJson(optionJson, BluetoothOption.class);
                    }

                    // A missing or blank option JSON leaves option null, and then no connection is
                    // attempted.
                    if (ObjectUtil.nonNull(option)) {
                        QxDeviceManager.getInstance().getSendHandler().switchToBtConnent(option);
                    }
                } else if (connectSour.equalsIgnoreCase("QX_DEVICE_CONNECT_WIFI")) {
                    String optionJson = SharedUtil.getPreferStr("QX_DEVICE_CONNECT_WIFIOPTION");
                    WifiOption option = null;
                    if (StringUtil.isNotBlank(optionJson)) {
                        option = JsonUtil.fromJson(optionJson, WifiOption.class);
                    }

                    if (ObjectUtil.nonNull(option)) {
                        QxDeviceManager.getInstance().getSendHandler().switchToWifiConnent(option);
                    }
                } else if (connectSour.equalsIgnoreCase("QX_DEVICE_CONNECT_MOCK")) {
                    String optionJson = SharedUtil.getPreferStr("QX_DEVICE_CONNECT_MOCKOPTION");
                    MockOption option = null;
                    if (StringUtil.isNotBlank(optionJson)) {
                        option = JsonUtil.fromJson(optionJson, MockOption.class);
                    }

                    if (ObjectUtil.nonNull(option)) {
                        QxDeviceManager.getInstance().getSendHandler().switchToMockConnent(option);
                    }
                }
            }
        }
    }

    public static void changeAntennaHeight(Context context, AntennaHeightInputDialog.ConfirmListener confirmListener) {


        AntennaHeight height = DeviceConfigUtil.getAntennHeightObj();

        // Opens the dialog with the stored height as its initial text, a decimal number input type
        // and an empty unit.
        AntennaHeightInputDialog.showDialog(context,
                height.getTitle(),
                String.valueOf(height.getHeight()),
                InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER,
                "",
                confirmListener);

    }


    public static DeviceConfig getDefaultDeviceConfig() {

        // Creates a new DeviceConfig on each call, so a caller can change it without affecting
        // other callers.
        DeviceConfig deviceConfig = new DeviceConfig();

        deviceConfig.deviceType = BaseStationType.MOVING_STATION.getCode();
        deviceConfig.heightAngle = 10.0;
        deviceConfig.workMode = StationWorkMode.STAR_MOMENT.getCode();
        deviceConfig.hostCoorSys = StationCoordinateType.QXWZ_2000.getCode();
        deviceConfig.registerMode = 1111;
        deviceConfig.deviceName = "默认配置";

        return deviceConfig;
    }

    public static DeviceConfig getDeviceConfig() {

        String mDeviceConfigStr = SharedUtil.getPreferStr("QX_DEVICE_CONFIG");

        BLogger.d("mDeviceConfigStr : " + mDeviceConfigStr);

        DeviceConfig mDeviceConfig = null;

        // Returns null when nothing is stored.
        if (StringUtil.isNotBlank(mDeviceConfigStr))
        {
            mDeviceConfig = JsonUtil.fromJson(mDeviceConfigStr, DeviceConfig.class);
        }


        BLogger.d("mDeviceConfig : " + mDeviceConfig);

        return mDeviceConfig;
    }

    public static double getTiltMeasureHeight() {

        String strHeight = SharedUtil.getPreferStr("TILTMEASURE_HEIGHT");
        // A missing or unparseable value gives 0.
        if (StringUtil.isNotBlank(strHeight))
        {
            try {
                return StrParserUtil.parserDouble(strHeight);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public static boolean isConMock() {
        String connectSour = SharedUtil.getPreferStr("QX_DEVICE_CONNECT_TYPE");
        if (StringUtil.isNotBlank(connectSour) && connectSour.equalsIgnoreCase("QX_DEVICE_CONNECT_MOCK"))        {
            return true;
        }

        return false;
    }

    public static boolean isDeviceDisconOrMock(Context context)
    {
        // Shows a toast and returns true when the action should be refused; the disconnected case
        // is checked first, so its message wins when both apply.
        if (!QxDeviceManager.getInstance().isConnected())
        {
            AppToast.showToast(context, "请先进行设备连接");
            return true;
        }
        if (AppUtil.isConMock())
        {
            AppToast.showToast(context, "演示模式不支持此操作");
            return true;
        }
        return false;
    }

    public static void saveTiltMeasureHeight(double height)
    {
        // Stored as text, e.g. 1.5 becomes "1.5", and parsed back by getTiltMeasureHeight.
        SharedUtil.setPreferStr("TILTMEASURE_HEIGHT", "" + height);
    }

    public static DeviceConfig setDeviceConfigToDevice() {

        // Sends the stored configuration without writing it back; it returns null and sends
        // nothing when no configuration is stored.
        DeviceConfig deviceConfig = AppUtil.getDeviceConfig();
        if (ObjectUtil.isNull(deviceConfig))
        {
            return null;
        }
        DeviceInfo deviceInfo = DeviceTransitionUtil.deviceConfig2Info(deviceConfig, null);

        BLogger.d("setDeviceConfigToDevice : " + deviceInfo);

        deviceInfo.setContext(Static.CONTEXT);
        deviceInfo.setAppkey(mAppKey);
        deviceInfo.setAppSecret(mAppSecret);
        deviceInfo.setDeviceId(mDeviceId);
        deviceInfo.setDeviceType(mDeviceType);

        QxDeviceManager.getInstance().setConnectedCommands(deviceInfo);
        // The antenna height is sent after the connected commands are set.
        AntennaUtil.updateMovingStationAntennaHeight(DeviceConfigUtil.getAntennHeightObj());
        return deviceConfig;
    }

    /**
     * Same sequence for a given config, which is then saved as JSON under QX_DEVICE_CONFIG, so
     * later getDeviceConfig calls return it.
     */
    public static DeviceConfig setDeviceConfigToDevice(DeviceConfig deviceConfig) {

        if (ObjectUtil.isNull(deviceConfig))
        {
            return null;
        }
        DeviceInfo deviceInfo = DeviceTransitionUtil.deviceConfig2Info(deviceConfig, null);

        BLogger.d("setDeviceConfigToDevice : " + deviceInfo);

        deviceInfo.setContext(Static.CONTEXT);
        deviceInfo.setAppkey(mAppKey);
        deviceInfo.setAppSecret(mAppSecret);
        deviceInfo.setDeviceId(mDeviceId);
        deviceInfo.setDeviceType(mDeviceType);

        QxDeviceManager.getInstance().setConnectedCommands(deviceInfo);
        AntennaUtil.updateMovingStationAntennaHeight(DeviceConfigUtil.getAntennHeightObj());

        String mDeviceConfigStr = ObjectUtil.nonNull(deviceConfig) ? JsonUtil.toJson(deviceConfig): "";
        SharedUtil.setPreferStr("QX_DEVICE_CONFIG", mDeviceConfigStr);
        return deviceConfig;
    }
}
