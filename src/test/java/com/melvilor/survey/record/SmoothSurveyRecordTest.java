package com.melvilor.survey.record;

import static com.melvilor.device.ScreenCheck.receive;
import static com.melvilor.device.ScreenCheck.sentence;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.PointType;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.RecordState;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.ItrfParameterConfig;
import com.melvilor.project.data.PointQueryType;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.singular.survey.R;

import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Smoothed GNSS point record, as the record button starts it: each position the receiver's NMEA
 * gives is taken as an epoch (the connection manager hands it to the record session); when the
 * epochs are in, the point is averaged and stored in the project's point library (directly, or
 * through the save dialog with the name and code typed there). A solution below the required
 * fixed one is refused with its prompt; a used name is asked about before saving.
 */
@RunWith(RobolectricTestRunner.class)
public class SmoothSurveyRecordTest {

    private final ArrayList<String> messages = new ArrayList<>();

    /** One epoch as the device link hands the receiver's bytes to the connection manager. */
    private static void epoch(int second, int quality, String latitude) throws Exception {
        String t = String.format("0230%02d.00", second);
        String text = sentence("GPRMC," + t + ",A," + latitude + ",N,12128.7654321,E,0.01,0.0,151226,,,D")
                + sentence("GPGGA," + t + "," + latitude + ",N,12128.7654321,E," + quality
                        + ",18,0.7,12.345,M,8.100,M,1.0,0001");
        receive(text);
    }

    @Before
    public void openProjectAndStart() throws Exception {
        Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        assertTrue(pm.createProject(pm.getProjectDir(), "RecordJob", "", "", "2026-12-15 02:30:00",
                CoordSystemType.SYSTEM_TYPE_RTCM, p));

        // What SurveyMenuHelper.recordPoint and startRecordAfterChecks do on the record button.
        RecordSession.setMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
        RecordSession session = RecordSession.getInstance();
        session.setWorkInfo(new RecordListener() {
            @Override public void onSample(long count, double x, double y, double z) {}
            @Override public void onRangeChanged(int dayMin, int dayMax) {}
            @Override public void onRecordStarted() {}
            @Override public void onRecordStopped() {}
            @Override public void onRecordFinished() {}
            @Override public void onReset() {}
            @Override public void onMessage(boolean isError, String strMessage) { messages.add(strMessage); }
            @Override public void onClear() {}
            @Override public void onRecordProgress(int position, String message) {}
        });
        session.setPointName("K12");
        session.setCode("");
        session.startSurvey();
    }

    @After
    public void stopRecord() {
        // As leaving the record screen does: no recording is left running (a later record screen's
        // finish would refuse to close over it).
        RecordSession session = RecordSession.getInstance();
        session.setWorkInfo(null);
        session.checkReady();
    }

    /** The save after the record finished, as MainPointSurveyActivity.startPointSave asks for it. */
    private static void save() {
        final RecordSession session = RecordSession.getInstance();
        session.requestRecord(false, new SurveyRecord2.RecordCallback() {
            @Override public void onSuccess() { session.resetRecord(); }
            @Override public void onError() { session.getCurrentPoint(); }
        });
    }

    @Test
    public void fiveFixedEpochsAreAveragedAndStored() throws Exception {
        // Latitudes 31°13.1234567' and 31°13.1234667': the mean lies between them.
        for (int s = 1; s <= 5; s++) {
            epoch(s, 4, s % 2 == 0 ? "3113.1234667" : "3113.1234567");
        }
        assertEquals(RecordState.RECORD_STATE_NULL, RecordSession.getInstance().getRecordState());
        save();

        ArrayList<Long> ids = ProjectDatabase.getInstance().queryIdsByName(PointQueryType.TYPE_QUERY_NAME, "K12");
        assertEquals(1, ids.size());
        PointRecord point = ProjectDatabase.getInstance().getPointById(ids.get(0));
        assertEquals(PointType.POINT_TYPE_SURVEY_SMOOTH, point.getPointType());
        double mean = 31 + (3 * 13.1234567 + 2 * 13.1234667) / 5 / 60;
        assertEquals(mean, point.getBlhCoord().getLatitude(), 1e-9);
        assertEquals(121 + 28.7654321 / 60, point.getBlhCoord().getLongitude(), 1e-9);
        // The receiver's ellipsoidal height (altitude plus geoid separation) reduced to the ground by the pole height.
        assertEquals(12.345 + 8.1 - AntennaConfig.getInstance().getAntennaHeight(), point.getBlhCoord().getAltitude(), 1e-6);
    }

    @Test
    public void floatSolutionIsRefusedWhenFixedIsRequired() throws Exception {
        for (int s = 1; s <= 5; s++) {
            epoch(s, 5, "3113.1234567");
        }
        RecordSession session = RecordSession.getInstance();
        assertEquals(0, session.getSampleCount());
        assertEquals(RecordState.RECORD_STATE_BLOCK_WAITING, session.getRecordState());
        assertTrue(messages.contains(AppUtils.getStringRes(R.string.string_prompt_record_not_in_fixed)));
        save();
        assertTrue(ProjectDatabase.getInstance().queryIdsByName(PointQueryType.TYPE_QUERY_NAME, "K12").isEmpty());
    }

    @Test
    public void sameNameAsksBeforeSavingAndOffersTheNextName() throws Exception {
        // The point names live on across tests (the stakeout point list), so this one has its own.
        RecordSession.getInstance().setPointName("D7");
        for (int s = 1; s <= 5; s++) {
            epoch(s, 4, "3113.1234567");
        }
        save();
        RecordSession session = RecordSession.getInstance();
        session.setPointName("D7");
        session.startSurvey();
        for (int s = 6; s <= 10; s++) {
            epoch(s, 4, "3113.1234567");
        }
        save();

        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt != null && prompt.isShowing());
        assertEquals("D8", ((TextView) prompt.findViewById(R.id.editText_Name)).getText().toString());
        assertEquals(1, ProjectDatabase.getInstance().queryIdsByName(PointQueryType.TYPE_QUERY_NAME, "D7").size());
    }

    @Test
    public void saveDialogStoresTheNameAndCodeTyped() throws Exception {
        for (int s = 1; s <= 5; s++) {
            epoch(s, 4, "3113.1234567");
        }
        // Opened by MainPointSurveyActivity.startPointSave when the point needs its attributes.
        SurveyPointSaveActivity dialog = Robolectric.buildActivity(SurveyPointSaveActivity.class).setup().get();
        ((TextView) dialog.findViewById(R.id.editText_Name)).setText("");
        dialog.onClick(dialog.findViewById(R.id.button_OK));
        assertEquals(AppUtils.getStringRes(R.string.string_prompt_input_name_null), ShadowToast.getTextOfLatestToast());

        ((TextView) dialog.findViewById(R.id.editText_Name)).setText("W3");
        ((CustomEditTextCodeSpinner) dialog.findViewById(R.id.editText_Code)).setText("WELL");
        dialog.onClick(dialog.findViewById(R.id.button_OK));

        assertTrue(dialog.isFinishing());
        ArrayList<Long> ids = ProjectDatabase.getInstance().queryIdsByName(PointQueryType.TYPE_QUERY_NAME, "W3");
        assertEquals(1, ids.size());
        assertEquals("WELL", ProjectDatabase.getInstance().getPointById(ids.get(0)).code);
    }

    @Test
    public void plateMotionParametersAreKeptWithTheStoredPoint() throws Exception {
        RecordSession.getInstance().setPointName("I5");
        ItrfParameterConfig itrf = ItrfParameterConfig.getInstance();
        itrf.setType(ItrfType.TYPE_ITRF2014To2008);
        itrf.setSrcEph(2010.5);
        itrf.setInputVelocity(true);
        itrf.setVelocityX(1.5);
        itrf.setVelocityY(-2.5);
        itrf.setVelocityZ(3.5);
        try {
            for (int s = 1; s <= 5; s++) {
                epoch(s, 4, "3113.1234567");
            }
            save();
        } finally {
            itrf.clear();
        }

        ArrayList<Long> ids = ProjectDatabase.getInstance().queryIdsByName(PointQueryType.TYPE_QUERY_NAME, "I5");
        assertEquals(1, ids.size());
        tagItrfParameter stored = ProjectDatabase.getInstance().getPointById(ids.get(0)).surveyData.getItrfParameter();
        assertEquals(2010.5, stored.getSrcEph(), 1e-9);
        assertEquals(1.5, stored.getVelocityX(), 1e-6);
        assertEquals(-2.5, stored.getVelocityY(), 1e-6);
        assertEquals(3.5, stored.getVelocityZ(), 1e-6);
    }
}
