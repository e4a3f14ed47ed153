/*
 * Parses RentalixRqsReceiver replies and reports the RQS parse type and the two survey modes it
 * accepts.
 */
package com.melvilor.device.tps.command;

import com.melvilor.device.command.ParseType;
import app.survey.model.SurveyMode;

import java.util.ArrayList;
import java.util.List;

public class RentalixRqsParseCommand extends RentalixRqsReceiver {

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_TPS_RENTALIX_RQS;
    }

    @Override
    public List<SurveyMode> getSupportedModes() {
        // Builds a new list on each call, so a caller that changes it does not affect later calls.
        List<SurveyMode> list = new ArrayList<>();

        list.add(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
        list.add(SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE);

        return list;
    }
}
