/*
 * Provides the connection settings for the assist device as one lazily created, loaded instance of
 * DeviceConnectConfig. It supplies only the device type TYPE_ASSIST and its own ini file name.
 */
package com.melvilor.software.settings;

import com.melvilor.device.command.DeviceType2;

public class AssistConfig extends DeviceConnectConfig {
    private static AssistConfig instance5;

    public static AssistConfig getInstance7() {
        if (instance5 == null) {
            instance5 = new AssistConfig();
            instance5.load();
        }
        return instance5;
    }

    @Override
    public DeviceType2 getDeviceType() {
        return DeviceType2.TYPE_ASSIST;
    }

    @Override
    protected String getConfigFileName() {
        return "ConfigAssistDeviceConnect.ini";
    }
}
