/*
 * Adapts the generic receiver command set to one device type: it reports its own parse type,
 * writes fixed position values over the inherited defaults, and offers only the extended-source
 * data link for every work mode.
 */
package com.melvilor.device.command;

import app.device.config.DataLinkType;
import app.device.config.NamedPosition;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public class GimMini8Device extends UnknownReceiverCommand {

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_GIM_MINI_8;
    }

    @Override
    public void sendCommand(String command) {
    }

    @Override
    public void initDefaults() {
        // Runs before the assignments below, so these fixed values replace whatever the parent set
        // for the same fields.
        super.initDefaults();

        NamedPosition position = this.deviceInfo.position;
        position.name = "Mini8";

        position.height = 0.037200000000000004;
        position.accuracy = 0.037200000000000004;

        position.longitude = 0.0233;
        position.latitude = 0.0;
    }


    @Override
    public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode) {
        ArrayList<DataLinkType> list = new ArrayList<>();
        list.add(DataLinkType.ExtendSource);

        return list;
    }
}
