/*
 * Reuses SokkiaTpsCommandParser under the PARSE_TYPE_TPS_TRIMBLE parse type. handleCommand is
 * empty, so lines reaching it are dropped, and only precision and average distance modes are
 * advertised.
 */
package com.melvilor.device.tps.command;

import app.survey.model.SurveyMode;
import com.melvilor.device.command.ParseType;

import java.util.ArrayList;
import java.util.List;

public class TpsTrimbleCommands extends SokkiaTpsCommandParser {

	@Override
	protected void handleCommand(String line) {
	}
	
	@Override
	public ParseType getParseType() {
		return ParseType.PARSE_TYPE_TPS_TRIMBLE;
	}

    @Override
    public List<SurveyMode> getSupportedModes() {
        List<SurveyMode> modes = new ArrayList<>();
        modes.add(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);    // 精测
        modes.add(SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE); // 平均
        return modes;
    }
}
