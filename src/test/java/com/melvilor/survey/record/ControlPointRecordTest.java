package com.melvilor.survey.record;

import static com.melvilor.device.ScreenCheck.receive;
import static com.melvilor.device.ScreenCheck.sentence;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvilor.base.AppUtils;
import com.melvilor.base.PointType;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointQueryType;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.PointRecordConfig;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.survey.RecordState;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Control point survey: rounds of fixed epochs (one a minute here) taken as the control screen
 * passes each position update to the record; after the last round the point is the mean of the
 * epochs kept and is stored as a control point.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlPointRecordTest {

    private static void epoch(int minute, String latitude) throws Exception {
        epoch(minute, 0, latitude);
    }

    private static void epoch(int minute, int second, String latitude) throws Exception {
        String t = String.format("02%02d%02d.00", minute, second);
        String text = sentence("GPRMC," + t + ",A," + latitude + ",N,12128.7654321,E,0.01,0.0,151226,,,D")
                + sentence("GPGGA," + t + "," + latitude + ",N,12128.7654321,E,4,18,0.7,12.345,M,8.100,M,1.0,0001");
        receive(text);
    }

    @Test
    public void twoRoundsOfTwoEpochsAveragedIntoAControlPoint() throws Exception {
        Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        assertTrue(pm.createProject(pm.getProjectDir(), "ControlJob", "", "", "2026-12-15 02:30:00",
                CoordSystemType.SYSTEM_TYPE_RTCM, p));
        // The control settings: 2 rounds of 2 epochs, no fixed-solution wait, no interval.
        PointRecordConfig control = RecordPointConfig.getInstance().getStoreConditionControl();
        control.retryCount = 2;
        control.maxRetries = 2;
        control.timeout = 0;
        control.retryDelay = 0;

        ControlRecord record = new ControlRecord();
        record.setPointName("C1");
        record.startSurvey();
        String[] latitudes = {"3113.1234500", "3113.1234600", "3113.1234700", "3113.1234800"};
        for (int i = 0; i < latitudes.length; i++) {
            epoch(31 + i, latitudes[i]);
            record.onRecordStart();     // what ControlPointSurveyActivity does on each position update
        }

        assertEquals(RecordState.RECORD_STATE_NULL, record.getRecordState());
        assertEquals(31 + 13.123465 / 60, record.getResult().getLatitude(), 1e-9);
        record.getCurrentPoint();
        ArrayList<Long> ids = ProjectDatabase.getInstance().queryIdsByName(PointQueryType.TYPE_QUERY_NAME, "C1");
        assertEquals(1, ids.size());
        assertEquals(PointType.POINT_TYPE_SURVEY_CONTROL, ProjectDatabase.getInstance().getPointById(ids.get(0)).getPointType());
    }

    /** A fresh project and a control record started on it. */
    private static ControlRecord startControlRecord() throws Exception {
        Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        assertTrue(pm.createProject(pm.getProjectDir(), "ControlJob", "", "", "2026-12-15 02:30:00", CoordSystemType.SYSTEM_TYPE_RTCM, p));
        PointRecordConfig control = RecordPointConfig.getInstance().getStoreConditionControl();
        control.retryCount = 2;
        control.maxRetries = 2;
        control.timeout = 0;
        control.retryDelay = 0;

        ControlRecord record = new ControlRecord();
        record.setPointName("C1");
        record.startSurvey();
        return record;
    }

    @Test
    public void epochsOneSecondApartInOneMinuteAreAllTaken() throws Exception {
        ControlRecord record = startControlRecord();
        String[] latitudes = {"3113.1234500", "3113.1234600", "3113.1234700", "3113.1234800"};
        for (int i = 0; i < latitudes.length; i++) {
            epoch(31, i, latitudes[i]);
            record.onRecordStart();
        }

        assertEquals(RecordState.RECORD_STATE_NULL, record.getRecordState());
        assertEquals(31 + 13.123465 / 60, record.getResult().getLatitude(), 1e-9);
    }
}
