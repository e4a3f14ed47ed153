/*
 * Supplies a receiver command set that sends nothing: every query returns false or 0, every
 * command builder returns a new empty list, and the type is unknown, so subclasses override only
 * the steps their receiver needs. Two methods still have side effects that subclasses inherit
 * through super calls. The start step refreshes the shown battery level in demo mode through
 * getTitle. The rover step stores the chosen data link type both in CorsParamConfig and in the
 * shared work state.
 */
package com.melvilor.device.command;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.io.IoCallback;
import com.melvilor.software.settings.CorsParamConfig;
import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.CommandContext;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ThreeFieldSetting;

import java.util.ArrayList;

public class BaseCommand2 extends DeviceCommand2
{
    @Override
    public boolean hasBaseId()
    {
        return false;
    }

    @Override
    public int getMaxRetries()
    {
        return 0;
    }

    @Override
    public boolean isTiltEnabled()
    {
        return false;
    }

    @Override
    public boolean hasBasePdopLimit()
    {
        return false;
    }

    @Override
    public boolean hasBaseStartDelay()
    {
        return false;
    }

    @Override
    public boolean hasCutAngle()
    {
        return false;
    }

    @Override
    public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radioSetting)
    {
        return new ArrayList<>();
    }

    @Override
    public CommandType getType()
    {
        return CommandType.TYPE_COMMAND_UNKNOWN;
    }

    @Override
    public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig, ThreeFieldSetting threeFieldSetting, CommandContext commandContext)
    {
        return new ArrayList<>();
    }

    @Override
    public String getTitle()
    {
        // In demo mode the phone's own battery level is shown as the device battery
        if (DeviceConnectionManager.getInstance().getConnectionType().isDemo() && DeviceConnectionManager.getInstance().getConnectState() == IoCallback.ConnectResult.SUCCESS)
        {
            // Stays 0 if the battery service throws or the platform is older than Lollipop, so the
            // device info then shows a level of 0 rather than keeping its previous value.
            int level = 0;

            try
            {
                BatteryManager batteryManager = (BatteryManager) AppUtils.context.getSystemService(Context.BATTERY_SERVICE);

                // getIntProperty and BATTERY_PROPERTY_CAPACITY exist only from API 21, hence the
                // version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            } catch (Exception ignored)
            {
            }

            DeviceCommandBase.getInstance().deviceInfo.batteryLevel = TextFormat.formatInt(level) + "%";
        }

        // The title itself is always null; callers only get the battery side effect above.
        return null;
    }

    // 启动命令
    @Override
    public ArrayList<CommandItem> getStartCommands()
    {
        // Called only for its side effect of refreshing the demo battery level; the null result is
        // dropped and the start list stays empty.
        BaseCommand2.this.getTitle();

        return new ArrayList<>();
    }

    // GNSS 卫星設置
    @Override
    public ArrayList<CommandItem> getOptionCommands(OptionFlags optionFlags)
    {
        return new ArrayList<>();
    }

    // 默认命令
    public ArrayList<CommandItem> getDefaultCommands()
    {
        return new ArrayList<>();
    }

    // 基站设置
    @Override
    public ArrayList<CommandItem> getStaticCommands(RadioConfig radioSetting)
    {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<CommandItem> getBaseCommands(BaseSettings workSettings, RadioSettings radioSetting)
    {
        return new ArrayList<>();
    }


    // Rover 模式設置
    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings workSettings, RadioSettings radioSetting)
    {
        // Both the saved CORS defaults and the live work state get the link type, so later reads
        // from either agree; no commands are sent for this.
        CorsParamConfig.getInstance().setDataLinkType(radioSetting.linkType);
        CorsParamConfig.getInstance().saveDefault();

        DeviceCommandBase.getInstance().workState.connection.linkType = radioSetting.linkType;

        return new ArrayList<>();
    }
}
