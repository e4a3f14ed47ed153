package com.melvilor.project.track;

import static com.melvilor.device.ScreenCheck.receive;
import static com.melvilor.device.ScreenCheck.sentence;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melvilor.project.Screens;
import com.singular.survey.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Track recording: started on the track screen, fed by the receiver's NMEA, kept in the project's track file. */
@RunWith(RobolectricTestRunner.class)
public class TrackRecordJobTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
        // the project's grid: transverse Mercator on the local meridian (the track keeps grid coordinates)
        com.melvilor.coordconvert.tagCoordinateSystemParameter p = new com.melvilor.coordconvert.tagCoordinateSystemParameter();
        p.setName("TM 121.5");
        p.getProjectionParameter().setType(com.melvilor.coordconvert.ProjectionType.PRJ_TRANSVERSE_MERCATOR);
        p.getProjectionParameter().setCentralMeridian(121.5);
        p.getProjectionParameter().setTE(500000);
        com.melvilor.project.ProjectManager pm = com.melvilor.project.ProjectManager.getInstance();
        assertTrue(pm.createProject(pm.getProjectDir(), "Job2", "Ann", "site A", "2026-12-15 03:00:00",
                com.melvilor.setting.coordsystem.CoordSystemType.SYSTEM_TYPE_LOCAL, p));
    }

    /** A fixed position, as the device link hands the receiver's bytes to the connection manager. */
    private static void fix(String time, String lat) throws Exception {
        receive(sentence("GPRMC," + time + ",A," + lat + ",N,12128.7654321,E,0.01,0.0,151226,,,D")
                + sentence("GPGGA," + time + "," + lat + ",N,12128.7654321,E,4,18,0.7,12.345,M,8.100,M,1.0,0001"));
    }

    @Test
    public void trackByDistanceKeepsTheFixesThatMoved() throws Exception {
        TrackRecordManageActivity manage = Robolectric.buildActivity(TrackRecordManageActivity.class,
                Screens.intent(TrackRecordManageActivity.class)).setup().get();
        manage.findViewById(R.id.button_Start).performClick();
        Intent started = shadowOf(manage).getNextStartedActivity();
        assertNotNull(started);

        TrackRecordActivity record = Robolectric.buildActivity(TrackRecordActivity.class, started).setup().get();
        ((TextView) record.findViewById(R.id.editText_Name)).setText("Walk1");
        ((CompoundButton) record.findViewById(R.id.radio_button_dist_interval)).setChecked(true);
        record.findViewById(R.id.button_OK).performClick();
        TrackHeader track = TrackRecorder.getInstance().getCurrentTrack();
        assertNotNull(track);
        assertEquals(1, TrackRecorder.getInstance().getRecordType());

        // 0.0001' of latitude is about 0.19 m: under the 1 m step, left out; 0.01' is about 18 m.
        fix("030000.00", "3113.1234567");
        fix("030001.00", "3113.1235567");
        fix("030002.00", "3113.1334567");
        fix("030003.00", "3113.1434567");

        TrackHeader saved = new TrackHeader();
        saved.fileName = track.fileName;
        assertTrue(saved.loadHeader());
        assertEquals("Walk1", saved.remark);
        assertEquals(3, saved.pointCount);
        assertEquals(20261215, saved.startDate);
        assertEquals(30000, saved.startTime);

        // Stop lists the track with its points.
        manage.findViewById(R.id.button_Stop).performClick();
        assertEquals(null, TrackRecorder.getInstance().getCurrentTrack());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.button_Start).getVisibility());
    }

    /** A recorded track with one fix, as the location manager hands it over. */
    private static String recordedTrack(double north) {
        TrackRecorder r = TrackRecorder.getInstance();
        r.startTrack("Walk2");
        com.melvilor.coordconvert.tagNEhCoord neh = new com.melvilor.coordconvert.tagNEhCoord();
        neh.setNorth(north);
        neh.setEast(500000);
        r.appendPoint(new com.melvilor.nmeaparse.tagDateTime(), new com.melvilor.coordconvert.tagBLHCoord(),
                neh, com.melvilor.nmeaparse.FixType.FIX_TYPE_FIXED, 0.7f, 4);
        return r.getCurrentTrack().fileName;
    }

    @Test
    public void trackExportsFromItsPreview() throws Exception {
        String track = recordedTrack(3450000);
        TrackRecorder.getInstance().stopTrack();

        // the preview's export button opens the file picker; the user names a file and picks BLH
        TrackFilePreViewActivity preview = Robolectric.buildActivity(TrackFilePreViewActivity.class,
                Screens.intent(TrackFilePreViewActivity.class).putExtra("TrackFileName", track)).setup().get();
        preview.findViewById(R.id.button_Export).performClick();
        Intent picker = shadowOf(preview).getNextStartedActivityForResult().intent;
        File out = new File(com.melvilor.project.ProjectManager.getInstance().getExportPath(), "walk2.txt");
        assertTrue(out.getParentFile().mkdirs() || out.getParentFile().isDirectory());
        shadowOf(preview).receiveResult(picker, 998,
                new Intent().putExtra("RootPath", out.getPath()).putExtra("selectedFormatIndex", 1));
        for (int i = 0; i < 100 && !out.exists(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(out.getPath(), out.exists());
    }

    @Test
    public void firstFixWithoutTrackFolderKeepsRecording() {
        TrackRecorder r = TrackRecorder.getInstance();
        r.startTrack("Walk3");
        File folder = new File(com.melvilor.project.ProjectManager.getInstance().getTrackDir());
        assertTrue(folder.delete());
        com.melvilor.coordconvert.tagNEhCoord neh = new com.melvilor.coordconvert.tagNEhCoord();
        neh.setNorth(3450000);
        neh.setEast(500000);
        r.appendPoint(new com.melvilor.nmeaparse.tagDateTime(), new com.melvilor.coordconvert.tagBLHCoord(),
                neh, com.melvilor.nmeaparse.FixType.FIX_TYPE_FIXED, 0.7f, 4);
        int kept = r.getCurrentTrack().pointCount;
        r.stopTrack();
        assertEquals(1, kept);
    }

    @Test
    public void trackWithoutNameIsNotStarted() {
        TrackRecordActivity record = Robolectric.buildActivity(TrackRecordActivity.class,
                Screens.intent(TrackRecordActivity.class)).setup().get();
        ((TextView) record.findViewById(R.id.editText_Name)).setText("");
        record.findViewById(R.id.button_OK).performClick();
        assertEquals(false, record.isFinishing());
        assertEquals(null, TrackRecorder.getInstance().getCurrentTrack());
    }
}
