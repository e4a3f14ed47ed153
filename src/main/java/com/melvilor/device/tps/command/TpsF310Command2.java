/*
 * Reuses the Trimble command set unchanged and reports only the F310 parse type.
 */
package com.melvilor.device.tps.command;

import com.melvilor.device.command.ParseType;

public class TpsF310Command2 extends TpsTrimbleCommands {
    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_TPS_F310;
    }
}
