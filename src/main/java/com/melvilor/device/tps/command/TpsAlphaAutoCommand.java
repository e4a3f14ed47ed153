/*
 * Supplies the two values the TpsCommandBuilder superclass asks for: the Alpha auto command type
 * and the Alpha instrument type.
 */
package com.melvilor.device.tps.command;

import app.survey.model.InstrumentType;
import com.melvilor.device.command.CommandType;

public class TpsAlphaAutoCommand extends TpsCommandBuilder {
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_ALPHA_AUTO;
    }

    @Override
    protected InstrumentType getInstrumentType() {
        return InstrumentType.TYPE_ALPHA;
    }
}
