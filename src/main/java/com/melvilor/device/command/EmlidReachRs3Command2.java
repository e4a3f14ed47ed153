/*
 * Both the start step and the antenna step send nothing to the receiver and return empty lists.
 * Each pushes an antenna height into the shared DeviceConnectionManager as a float height offset,
 * so the height is applied on the app side instead of by a device command.
 */
package com.melvilor.device.command;

import com.melvilor.software.settings.AntennaConfig;
import app.device.config.HeightMeasureMode;

import java.util.ArrayList;

public class EmlidReachRs3Command2 extends DefaultCommand {

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_EMLID_REACH_RS3;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> instructionList = new ArrayList<>();

        // 设置天线高
        DeviceConnectionManager.getInstance().setHeightOffset((float) AntennaConfig.getInstance().getAntennaHeight());

        return instructionList;
    }

    @Override
    public ArrayList<CommandItem> getAntennaCommands(final HeightMeasureMode measureMode, final double dTiltHeight, final double dAntennaHeight) {
        ArrayList<CommandItem> instructionList = new ArrayList<>();

        // Only dAntennaHeight is used, narrowed to float. The measure mode and tilt height are
        // ignored.
        DeviceConnectionManager.getInstance().setHeightOffset((float) dAntennaHeight);

        return instructionList;
    }
}
