/*
 * Rover setup for this device sends no commands. It stores radioSettings.linkType in the saved
 * CORS parameters and on the live connection, then returns an empty list.
 */
package com.melvilor.device.command;

import app.device.config.AntennaHeightSettings;
import app.device.config.RadioSettings;
import com.melvilor.software.settings.CorsParamConfig;

import java.util.ArrayList;

public class SlamGreenValleyCommand extends DefaultCommand {
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_SLAM_GREEN_VALLEY;
    }

    @Override
    public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeightSettings, RadioSettings radioSettings) {
        CorsParamConfig.getInstance().setDataLinkType(radioSettings.linkType);
        CorsParamConfig.getInstance().saveDefault();

        AppContext2.getInstance().workState.connection.linkType = radioSettings.linkType;

        return new ArrayList<>();
    }

    @Override
    public byte[] encodeCommand(byte[] buffer, int size) {
        return null;
    }
}
