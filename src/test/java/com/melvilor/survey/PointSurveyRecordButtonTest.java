package com.melvilor.survey;

import static com.melvilor.device.ScreenCheck.connectTcp;
import static com.melvilor.device.ScreenCheck.disconnectTcp;
import static com.melvilor.device.ScreenCheck.sentence;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.device.config.TiltSensorType;

import com.melvilor.base.AppUtils;
import com.melvilor.base.PointType;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectDetailsActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointQueryType;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.RecordSession;
import com.singular.survey.R;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The point survey screen's record button, as the main menu opens the screen: without a receiver
 * it refuses with the "not connected" prompt; with a receiver but an RTCM project whose system
 * the receiver has not sent yet, it opens the project's coordinate system instead of recording.
 */
@RunWith(RobolectricTestRunner.class)
public class PointSurveyRecordButtonTest {

    private static MainPointSurveyActivity open() throws Exception {
        Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        assertTrue(pm.createProject(pm.getProjectDir(), "ButtonJob", "", "", "2026-12-15 02:30:00",
                CoordSystemType.SYSTEM_TYPE_RTCM, p));
        Intent intent = new Intent(AppUtils.currentActivity, MainPointSurveyActivity.class);
        intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY.getValue());
        MainPointSurveyActivity activity = Robolectric.buildActivity(MainPointSurveyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.editText_Name)).setText("K1");
        return activity;
    }

    @Test
    public void recordRefusedWithoutReceiverThenWithoutTheRtcmSystem() throws Exception {
        MainPointSurveyActivity activity = open();
        activity.onClick(activity.findViewById(R.id.imageButton_Record));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected), ShadowToast.getTextOfLatestToast());
        assertEquals(RecordState.RECORD_STATE_NULL, RecordSession.getInstance().getRecordState());

        // The receiver link reports its connection; a second tap within 500 ms would be dropped.
        DeviceConnectionManager.getInstance().handleConnectResult(true);
        Thread.sleep(600);
        try {
            activity.onClick(activity.findViewById(R.id.imageButton_Record));
            shadowOf(Looper.getMainLooper()).idle();
            // The connection may start its own screens first (the receiver's init commands).
            Intent started = shadowOf(AppUtils.currentActivity).getNextStartedActivity();
            while (started != null && !ProjectDetailsActivity.class.getName().equals(started.getComponent().getClassName())) {
                started = shadowOf(AppUtils.currentActivity).getNextStartedActivity();
            }
            assertTrue(started != null && started.getBooleanExtra("CoordinateSystemEdit", false));
            assertEquals(RecordState.RECORD_STATE_NULL, RecordSession.getInstance().getRecordState());
        } finally {
            DeviceConnectionManager.getInstance().handleDisconnected();
            // The receiver's start-up commands queued on connect are never answered here.
            CommandResponseHandler.getInstance().clearQueue();
        }
    }

    private ServerSocket receiver;
    /** The longitude (ddmm.mmmm) the receiver gives, one epoch a second (of its own clock) while its link is open. */
    private final AtomicReference<String> longitude = new AtomicReference<>("12100.0000000");

    /** A fixed solution at latitude 0 and the given longitude, 48.25 m above the geoid, which is 3.12 m below the ellipsoid. */
    private static String fixed(int epoch, String longitude) {
        String t = String.format("03%02d%02d.00", epoch / 60 % 60, epoch % 60);
        return sentence("GPRMC," + t + ",A,0000.0000000,N," + longitude + ",E,0.02,0.0,151226,,,D")
                + sentence("GPGGA," + t + ",0000.0000000,N," + longitude + ",E,4,21,0.6,48.250,M,-3.120,M,1.0,0003");
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /**
     * A project on a transverse Mercator grid (central meridian 121°E, false easting 500 km), a
     * receiver on 127.0.0.1 connected from the connect screen, and the point survey screen.
     */
    private MainPointSurveyActivity openOnTheGridWithAReceiver() throws Exception {
        Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        tagCoordinateSystemParameter system = com.melvilor.project.Screens.transverseMercator(121.0);
        system.setName("Site");
        ProjectManager pm = ProjectManager.getInstance();
        assertTrue(pm.createProject(pm.getProjectDir(), "Grid" + System.nanoTime(), "", "", "2026-12-15 03:00:00",
                CoordSystemType.SYSTEM_TYPE_LOCAL, system));
        CoordSystemSetting.getInstance().setCoordinateParameter(system);
        CoordSystemSetting.getInstance().applyCoordSystem();
        // The project already holds a point (the first record of an empty one asks for its grid
        // coordinates instead).
        PointRecord known = new PointRecord(PointType.POINT_TYPE_INPUT);
        known.name = "K0";
        ProjectDatabase.getInstance().insertPoint(known);
        StakeoutManager.getInstance().reloadPoints(false);

        receiver = new ServerSocket(0, 4, InetAddress.getByName("127.0.0.1"));
        Thread peer = new Thread(() -> {
            try (Socket s = receiver.accept()) {
                for (int epoch = 0; ; epoch++) {
                    s.getOutputStream().write(fixed(epoch, longitude.get()).getBytes(StandardCharsets.US_ASCII));
                    s.getOutputStream().flush();
                    Thread.sleep(100);
                }
            } catch (Exception closed) {
            }
        });
        peer.setDaemon(true);
        peer.start();
        connectTcp(receiver.getLocalPort());
        assertTrue(waitFor(() -> LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_FIXED));

        Intent intent = new Intent(AppUtils.currentActivity, MainPointSurveyActivity.class);
        intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY.getValue());
        MainPointSurveyActivity activity = Robolectric.buildActivity(MainPointSurveyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @After
    public void disconnect() throws Exception {
        disconnectTcp(receiver);
        DeviceCommandBase.getInstance().deviceInfo.tiltMode = TiltSensorType.None;
        SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_NULL);
        RecordSession.getInstance().setWorkInfo(null);
        RecordSession.getInstance().checkReady();
        StakeoutManager.getInstance().getPoints().clear();
    }

    private static void tapRecord(MainPointSurveyActivity activity, String name) throws Exception {
        ((TextView) activity.findViewById(R.id.editText_Name)).setText(name);
        Thread.sleep(600); // a second tap within 500 ms is dropped
        activity.onClick(activity.findViewById(R.id.imageButton_Record));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PointRecord recorded(MainPointSurveyActivity activity, String name) throws Exception {
        tapRecord(activity, name);
        // the smoothed record takes its epochs, then the point is saved
        assertTrue(waitFor(() -> !ProjectDatabase.getInstance().queryIdsByName(PointQueryType.TYPE_QUERY_NAME, name).isEmpty()));
        ArrayList<Long> ids = ProjectDatabase.getInstance().queryIdsByName(PointQueryType.TYPE_QUERY_NAME, name);
        assertEquals(1, ids.size());
        return ProjectDatabase.getInstance().getPointById(ids.get(0));
    }

    @Test
    public void recordStoresEachPositionOfTheConnectedReceiver() throws Exception {
        MainPointSurveyActivity activity = openOnTheGridWithAReceiver();
        // the ellipsoidal height less the pole: 48.25 - 3.12 - 1.8 = 43.33
        double h = 48.25 - 3.12 - AntennaConfig.getInstance().getAntennaHeight();

        // On the equator at the central meridian: the grid's origin north, the false easting.
        PointRecord p1 = recorded(activity, "R1");
        assertEquals(0.0, p1.getNeCoord().getNorth(), 1e-4);
        assertEquals(500000.0, p1.getNeCoord().getEast(), 1e-4);
        assertEquals(h, p1.getNeCoord().getHeight(), 1e-4);

        // 0.001° east along the equator: a times the angle in radians east.
        longitude.set("12100.0600000");
        assertTrue(waitFor(() -> LocationManager2.getInstance().getLongitude() > 121.0005));
        PointRecord p2 = recorded(activity, "R2");
        assertEquals(0.0, p2.getNeCoord().getNorth(), 1e-4);
        assertEquals(500000.0 + 6378137.0 * Math.toRadians(0.001), p2.getNeCoord().getEast(), 1e-3);
        assertEquals(h, p2.getNeCoord().getHeight(), 1e-4);
    }

    @Test
    public void recordRefusedWhileTiltSurveyIsOnAndTheReceiverReportsNoInsState() throws Exception {
        MainPointSurveyActivity activity = openOnTheGridWithAReceiver();
        // No screen that pauses the tilt output is open (an earlier test's may have left it paused);
        // the receiver has a tilt sensor (as its reply says) and the survey turns tilt survey on.
        DeviceConnectionManager.getInstance().resumeNmea();
        DeviceCommandBase.getInstance().deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
        SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_INS);
        assertTrue(DeviceConnectionManager.getInstance().isNmeaParsing());

        tapRecord(activity, "T1");
        assertEquals(AppUtils.getStringRes(R.string.string_ins_status_not_Ready), ShadowToast.getTextOfLatestToast());
        assertEquals(RecordState.RECORD_STATE_NULL, RecordSession.getInstance().getRecordState());
        assertTrue(ProjectDatabase.getInstance().queryIdsByName(PointQueryType.TYPE_QUERY_NAME, "T1").isEmpty());
    }
}
