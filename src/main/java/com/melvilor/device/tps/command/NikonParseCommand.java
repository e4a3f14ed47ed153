/*
 * Parses Nikon replies with RentalixRqsReceiver unchanged; only the reported parse type differs.
 */
package com.melvilor.device.tps.command;

import com.melvilor.device.command.ParseType;

public class NikonParseCommand extends RentalixRqsReceiver {
    public NikonParseCommand() {
    }

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_TPS_NIKON;
    }
}
