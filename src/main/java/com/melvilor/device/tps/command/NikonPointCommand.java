/*
 * Builds the Nikon station setup request in TpsFrameCommand's framed format and inherits the other
 * requests from it.
 */
package com.melvilor.device.tps.command;

import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandType;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import app.cad.element.PointEntity;

public class NikonPointCommand extends TpsFrameCommand {
    @Override
    public String getStationCommand(PointEntity point3D) {
        // Fields are zero-padded: 1.5 becomes "01.500" in the first two slots, and 1234.5 becomes
        // "01234.500" in the coordinate slots.
        return buildFrame("!BSE" + TextFormat.format2("%06.3f %06.3f %09.3f %09.3f %09.3f", TpsAntennaConfig.getInstance().getValue(), TpsOrientationSetup.getInstance().orientation, point3D.x, point3D.y, point3D.z));
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_NIKON;
    }

    @Override
    public String getHeaderText() {
        return buildFrame("?BSE");
    }

}
