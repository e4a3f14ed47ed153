/*
 * Keeps TpsAsciiParser unchanged and reports the TS1000 parse type.
 */
package com.melvilor.device.tps.command;

import com.melvilor.device.command.ParseType;

public class TpsTs1000Parser extends TpsAsciiParser {
    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_TPS_TS1000;
    }
}
