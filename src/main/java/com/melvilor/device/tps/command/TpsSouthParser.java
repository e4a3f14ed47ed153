/*
 * Keeps TpsAsciiParser's parsing unchanged and reports the South parse type. getSupportedModes
 * returns null rather than a list.
 */
package com.melvilor.device.tps.command;

import app.survey.model.SurveyMode;
import com.melvilor.device.command.ParseType;

import java.util.List;

public class TpsSouthParser extends TpsAsciiParser {
    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_TPS_SOUTH;
    }

    @Override
    public List<SurveyMode> getSupportedModes() {
        return null;
    }
}
