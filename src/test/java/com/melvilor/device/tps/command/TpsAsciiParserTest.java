package com.melvilor.device.tps.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.device.control.AngleEvent;
import app.device.control.SurveyResultEvent;
import app.survey.model.SurveyMode;

import com.melvilor.device.command.DeviceModel;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;

import de.greenrobot.event.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A total station on the plain ASCII protocol: its angle frames (lead byte, fixed columns, 0x03)
 * in DMS or gon become the live angles; bytes before a frame are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class TpsAsciiParserTest {

    public static class Screen {
        final List<AngleEvent> angles = new ArrayList<>();

        public void onEvent(AngleEvent event) {
            angles.add(event);
        }

        final List<SurveyResultEvent> results = new ArrayList<>();

        public void onEvent(SurveyResultEvent event) {
            results.add(event);
        }
    }

    private final Screen screen = new Screen();

    @Before
    public void setUp() {
        EventBus.getDefault().register(screen);
        TpsDeviceManager.getInstance().setDeviceType(DeviceModel.TYPE_MODEL_TPS_ASCII);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(screen);
    }

    /** What the TPS link hands the parser: bytes as they arrive. */
    private static void instrumentSays(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        TpsCommand.getInstance().parseBytes(bytes, bytes.length);
    }

    @Test
    public void angleFramesInDmsAndGonGiveTheAngles() {
        SoftwareSettings.getInstance().setTpsSwapSides(false);
        // V 090 30'36", Hz 180 15'30"; the unit letter sits at column 21.
        instrumentSays("xx<0903036+1801530+0000d\u0003");
        // V 100.0000 gon, Hz 200.0000 gon, sent in two pieces.
        instrumentSays("<1000000+2000");
        instrumentSays("000+0000g\u0003");

        assertEquals(2, screen.angles.size());
        assertEquals(90.51, screen.angles.get(0).getVerticalAngle(), 1e-9);
        assertEquals(180 + 15 / 60.0 + 30 / 3600.0, screen.angles.get(0).getHorizontalAngle(), 1e-9);
        assertEquals(90.0, screen.angles.get(1).getVerticalAngle(), 1e-9);
        assertEquals(180.0, screen.angles.get(1).getHorizontalAngle(), 1e-9);
    }

    @Test
    public void shortDistanceFrameWithANegativeHorizontalAngleGivesItWithin0To360() {
        SoftwareSettings.getInstance().setTpsSwapSides(false);
        // 100.000 m, V 090 00'00", Hz -010 00'00" (DMS), 100.000 m horizontal, 20 degrees.
        instrumentSays("?+00100000m0900000-0100000d00010000000000000020\u0003");

        assertEquals(1, screen.results.size());
        assertEquals(350.0, screen.results.get(0).getObservation().horizontalAngle, 1e-9);
    }

    @Test
    public void averagedDistanceEndsAfterTheSetNumberOfReadings() {
        SoftwareSettings.getInstance().setTpsSwapSides(false);
        int surveyTimes = RecordPointConfig.getInstance().getSurveyTimes();
        RecordPointConfig.getInstance().setSurveyTimes(2);
        TpsCommand.getInstance().reset();
        TpsSurveyController.getInstance().setMode(SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE);
        try {
            instrumentSays("?+00100000m0900000+0100000d00010000000000000020\u0003");
            instrumentSays("?+00100002m0900000+0100000d00010000000000000020\u0003");

            assertEquals(1, screen.results.size());
            assertEquals(100.001, screen.results.get(0).getObservation().slopeDistance, 1e-9);
            // the averaged result is the last reading: the controller leaves distance mode
            assertFalse(TpsSurveyController.getInstance().isDistanceMode());
        } finally {
            RecordPointConfig.getInstance().setSurveyTimes(surveyTimes);
            TpsCommand.getInstance().reset();
            TpsSurveyController.getInstance().setModeFromInstrument();
        }
    }
}
