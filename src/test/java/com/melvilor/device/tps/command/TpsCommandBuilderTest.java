package com.melvilor.device.tps.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.survey.model.SurveyMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The GeoCOM request builder: once tracking is chosen, measure and count ask for tracking readings. */
@RunWith(RobolectricTestRunner.class)
public class TpsCommandBuilderTest {

    @Test
    public void afterSwitchingToTrackingMeasureAndCountSendTrackingRequests() {
        TpsCommandBuilder builder = new TpsCommandBuilder();

        assertEquals("%R1Q,2020,0:9\r\n", builder.getModeCommand(SurveyMode.MODE_SURVEY_DISTANCE_TRACKING));
        assertEquals("%R1Q,2008:1,1\r\n", builder.getMeasureCommand());
        assertEquals("%R1Q,2008:0,1\r\n", builder.getStopDistanceCommand());
        // already in tracking mode: nothing to resend
        assertNull(builder.getModeCommand(SurveyMode.MODE_SURVEY_DISTANCE_TRACKING));
    }
}
