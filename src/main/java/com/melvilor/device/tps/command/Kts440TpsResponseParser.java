/*
 * Reuses the inherited response parsing unchanged and reports only its own parse type.
 */
package com.melvilor.device.tps.command;

import com.melvilor.device.command.ParseType;

public class Kts440TpsResponseParser extends TpsTrimbleCommands {

    public Kts440TpsResponseParser() {
    }

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_TPS_KTS440;
    }
}
