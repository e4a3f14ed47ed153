/*
 * Reads the phone's own battery charge, not the receiver's, and stores it as percent text in the
 * shared device info. The refresh happens only while the device connection reports success, so
 * this command is used for that effect and its title result is always null.
 */
package com.melvilor.device.command;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.io.IoCallback;

public class BatteryLevelCommand extends DefaultCommand {
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_LOCAL;
    }

    @Override
    public String getTitle() {

        // When the connection is not in the success state, the stored battery text is left as it
        // was.
        if(DeviceConnectionManager.getInstance().getConnectState() == IoCallback.ConnectResult.SUCCESS){

            int level = 0;

            try {
                BatteryManager batteryManager = (BatteryManager) AppUtils.appContext.getSystemService(Context.BATTERY_SERVICE);
                // getIntProperty needs API level 21, so on older platforms level stays 0. An
                // exception also gives 0, so either case stores "0%".
                if (Build.VERSION.SDK_INT >= 21){
                    level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                }
            }catch (Exception e){
                level = 0;
            }

            DeviceCommandBase.getInstance().deviceInfo.batteryLevel = TextFormat.formatInt(level) + "%";
        }

        return null;
    }

    @Override
    public int getMaxRetries() {
        return 30;
    }
}
