package com.melvilor.survey.stakeout;

import static com.melvilor.device.ScreenCheck.receive;
import static com.melvilor.device.ScreenCheck.sentence;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvilor.base.AppUtils;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.LineStakeoutConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.TargetHeightConfig;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.DisplayItemType;
import com.singular.survey.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Line stakeout: a line typed as two points and kept in the line library, the position from the receiver's NMEA,
 * the stake result as the survey screen computes it on each position (station, offset right of the
 * line, distance and direction to the line, design height on the line's gradient) and shows it; with
 * stake points, the point staked (picked in turn, or the nearest).
 */
@RunWith(RobolectricTestRunner.class)
public class LineStakeoutJobTest {

    private static final double AZIMUTH = Math.toRadians(30.0);

    private tagNEhCoord here;

    @Before
    public void setUp() throws Exception {
        Field instance = ProjectManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // A project on a local transverse Mercator grid, as the coordinate system screens save it.
        tagCoordinateSystemParameter system = new tagCoordinateSystemParameter();
        system.setName("Site");
        system.getEllipsoidParam().setSemiMajorAxis(6378137.0);
        system.getEllipsoidParam().setFlattening(298.257222101);
        system.getProjectParam().setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);
        system.getProjectParam().setCentralMeridian(121.0);
        system.getProjectParam().setTE(500000.0);
        system.getProjectParam().setTK(1.0);
        ProjectManager pm = ProjectManager.getInstance();
        assertTrue(pm.createProject(pm.getProjectDir(), "Line" + System.nanoTime(), "Ann", "", "2026-12-15 06:00:00",
                CoordSystemType.SYSTEM_TYPE_LOCAL, system));
        CoordSystemSetting.getInstance().setCoordinateParameter(system);
        CoordSystemSetting.getInstance().applyCoordSystem();
        String text = sentence("GPGGA,023001.00,3113.1234567,N,12128.7654321,E,4,18,0.7,12.345,M,8.100,M,1.0,0001");
        receive(text);
        assertTrue(LocationManager2.getInstance().isLocationValid());
        // A copy: the location manager hands out one shared coordinate.
        here = new tagNEhCoord();
        here.set(LocationManager2.getInstance().getNehCoord());
        assertTrue(here.getEast() > 540000.0);
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_STAKEOUT_LINE);
        LineStakeout.getInstance().reloadLibrary();
    }

    @After
    public void tearDown() {
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_SURVEY);
        StakeoutConfig.getInstance().setStakeoutEnabled(false);
        LineStakeout.getInstance().setFixedMode(false);
        LineStakeout.getInstance().reset();
        LineStakeout.getInstance().clear();
    }

    /** A point along the line (azimuth 30°) and to its right, from the current position. */
    private double[] from(double along, double right) {
        return new double[] {here.getNorth() + along * Math.cos(AZIMUTH) - right * Math.sin(AZIMUTH),
                here.getEast() + along * Math.sin(AZIMUTH) + right * Math.cos(AZIMUTH)};
    }

    private static void type(Activity screen, int id, double value) {
        ((TextView) screen.findViewById(id)).setText(String.format(Locale.ROOT, "%.4f", value));
    }

    /**
     * The line typed in the line edit screen as two points (mileage 100 at A, heights 50 to 54 over
     * 40 m) with the current position 10 m along it and 3 m to its right, added to the line library,
     * then picked there with the offset and gradient of the line stakeout setting (and, for a peg
     * station, stake points every 10 m with the peg among them).
     */
    private tagStakeResult stakeLine(double offset, double gradient, double peg) {
        return stakeLine(100.0, offset, gradient, peg);
    }

    private tagStakeResult stakeLine(double mileage, double offset, double gradient, double peg) {
        SoftwareConfig.getInstance().setStartPointEditing(true);
        SoftwareConfig.getInstance().setEndPointEditing(true);
        // The line library's Add opens the line edit screen for a new line.
        StakeoutLineLibraryActivity library = ScreenCheck.open(StakeoutLineLibraryActivity.class,
                ScreenCheck.intent(StakeoutLineLibraryActivity.class, "ReturnToSurveyMain", true));
        library.findViewById(R.id.button_Add).performClick();
        EditLineItemActivity edit = ScreenCheck.open(EditLineItemActivity.class,
                shadowOf(library).getNextStartedActivityForResult().intent);
        double[] start = from(-10.0, -3.0);
        double[] end = from(30.0, -3.0);
        type(edit, R.id.editText_Mileage, mileage);
        ((TextView) edit.findViewById(R.id.editText_StartName)).setText("A");
        type(edit, R.id.editText_StartNorth, start[0]);
        type(edit, R.id.editText_StartEast, start[1]);
        type(edit, R.id.editText_StartElevation, 50.0);
        ((TextView) edit.findViewById(R.id.editText_EndName)).setText("B");
        type(edit, R.id.editText_EndNorth, end[0]);
        type(edit, R.id.editText_EndEast, end[1]);
        type(edit, R.id.editText_EndElevation, 54.0);
        edit.findViewById(R.id.button_OK).performClick();

        library.onActivityResult(R.id.button_Add, 998, shadowOf(edit).getResultIntent());
        Intent picked = new Intent().putExtra("Position", 0).putExtra("StakeOffset", offset)
                .putExtra("CrossSectionSlope", gradient);
        if (peg > 0) {
            picked.putExtra("StakePoint", true).putExtra("StakeMileage", peg).putExtra("StakeInterval", 10.0);
        }
        library.onActivityResult(R.id.button_OK, 998, picked);
        // As the survey screen does on each position.
        return WorkModeManager.getInstance().calculateStakeResult(here.getN(), here.getE(), here.getH());
    }

    @Test
    public void showsStationOffsetAndTheWayToTheLine() {
        tagStakeResult result = stakeLine(0.0, 0.0, 0.0);

        assertEquals(110.0, result.getMileage(), 1e-3);
        assertEquals(3.0, result.getOffset(), 1e-3);
        assertEquals(3.0, result.getDistance(), 1e-3);
        // Back to the line, square to it: 30° - 90°.
        assertEquals(300.0, result.getAzimuth(), 1e-3);
        assertEquals(51.0, result.getDesignHeight(), 1e-3);
        assertEquals(51.0 - here.getH(), result.getHeightDiff(), 1e-3);
        assertFalse(result.isExtended());
        // The survey screen's information items.
        String offset = DisplayItemText.getInstance().formatItem(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET);
        String station = DisplayItemText.getInstance().formatItem(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE);
        assertTrue(offset, offset.endsWith(":3.000"));
        assertTrue(station, station.endsWith(":110.000m"));
        // The library was saved when the line was picked; it reads back with its two points.
        LineStakeout.getInstance().reloadLibrary();
        assertEquals(1, LineStakeout.getInstance().size());
        assertEquals("A_B", LineStakeout.getInstance().get(0).getName());
        assertEquals(40.0, LineStakeout.getInstance().get(0).getLength(), 1e-3);
    }

    @Test
    public void surfaceTargetWithoutASurfaceKeepsTheLineHeight() {
        // The stake height setting set to a surface, but no surface file picked yet.
        TargetHeightConfig.getInstance().setTargetType(WorkMode2.WORK_MODE_STAKEOUT_LINE, 2);
        TargetHeightConfig.getInstance().setTriangleFile(WorkMode2.WORK_MODE_STAKEOUT_LINE, "");
        try {
            tagStakeResult result = stakeLine(0.0, 0.0, 0.0);

            assertEquals(51.0 + TargetHeightConfig.getInstance().getHeightDiff(WorkMode2.WORK_MODE_STAKEOUT_LINE),
                    result.getDesignHeight(), 1e-3);
        } finally {
            TargetHeightConfig.getInstance().setTargetType(WorkMode2.WORK_MODE_STAKEOUT_LINE, 0);
        }
    }

    @Test
    public void offsetLineTakesTheHeightOnTheGradient() {
        // The staked line lies 2 m right of the library line: the position is 1 m right of it, and
        // its design height rises 2 m x 2 %.
        tagStakeResult result = stakeLine(2.0, 0.02, 0.0);

        assertEquals(110.0, result.getMileage(), 1e-3);
        assertEquals(1.0, result.getOffset(), 1e-3);
        assertEquals(51.04, result.getDesignHeight(), 1e-3);
    }

    @Test
    public void beforeTheStartTheTargetIsOnTheExtension() {
        tagStakeResult result = stakeLine(0.0, 0.0, 0.0);
        double[] before = from(-15.0, -4.0);
        result = WorkModeManager.getInstance().calculateStakeResult(before[0], before[1], here.getH());

        assertEquals(95.0, result.getMileage(), 1e-3);
        assertEquals(-1.0, result.getOffset(), 1e-3);
        assertTrue(result.isExtended());
        double[] start = from(-10.0, -3.0);
        assertEquals(start[0], result.getExtendNorth(), 1e-3);
        assertEquals(start[1], result.getExtendEast(), 1e-3);
    }

    @Test
    public void stakePointsAreStakedOneByOneOrTheNearest() {
        // Points at stations 100 (A), 110, 120, 125 (the peg), 130 and 140 (B): the peg is the target.
        tagStakeResult result = stakeLine(0.0, 0.0, 125.0);

        assertEquals(6, LineStakeout.getInstance().getStakeNodeCount());
        assertEquals(125.0, LineStakeout.getInstance().getCurrentStakeNode().getMileage(), 1e-3);
        assertEquals(125.0, result.getMileage(), 1e-3);
        assertEquals(Math.hypot(15.0, 3.0), result.getDistance(), 1e-3);
        assertEquals(52.5, result.getDesignHeight(), 1e-3);
        // The peg at 125 lies 15 m on along the line and 3 m left of the position: N +14.490, E +4.902 (the
        // stakeout turns them by the grid convergence, 0.25 degrees here).
        double[] peg = from(15.0, -3.0);
        assertEquals(peg[0] - here.getNorth(), result.getDeltaNorth(), 0.1);
        assertEquals(peg[1] - here.getEast(), result.getDeltaEast(), 0.1);

        LineStakeout.getInstance().nextStake();
        result = WorkModeManager.getInstance().calculateStakeResult(here.getN(), here.getE(), here.getH());
        assertEquals(130.0, result.getMileage(), 1e-3);
        assertEquals(Math.hypot(20.0, 3.0), result.getDistance(), 1e-3);

        // With automatic stake points the one nearest the position is taken.
        StakeoutConfig.getInstance().setStakeoutEnabled(true);
        result = WorkModeManager.getInstance().calculateStakeResult(here.getN(), here.getE(), here.getH());
        assertEquals(110.0, result.getMileage(), 1e-3);
        assertEquals(3.0, result.getDistance(), 1e-3);
    }

    private static void assertStations(double... stations) {
        assertEquals(stations.length, LineStakeout.getInstance().getStakeNodeCount());
        for (int i = 0; i < stations.length; i++) {
            assertEquals(stations[i], LineStakeout.getInstance().getStakeNode(i).getMileage(), 1e-3);
        }
    }

    @Test
    public void integralStationsFromANegativeStart() {
        // A at station -35, stake points every 10: the whole tens -30 to 0, the peg 2.5, B at 5.
        stakeLine(-35.0, 0.0, 0.0, 2.5);

        assertStations(-35.0, -30.0, -20.0, -10.0, 0.0, 2.5, 5.0);
    }

    @Test
    public void slopeStationsRunToTheEndOfTheSlope() {
        // Along the slope the line (40 m, heights 50 to 54) is 40.199 m long: station 140 lies on it.
        LineStakeoutConfig.getInstance().setSlopeDistance(true);
        try {
            stakeLine(0.0, 0.0, 125.0);

            assertStations(100.0, 110.0, 120.0, 125.0, 130.0, 140.0, 100.0 + Math.hypot(40.0, 4.0));
        } finally {
            LineStakeoutConfig.getInstance().setSlopeDistance(false);
        }
    }

    @Test
    public void typedEndStaysWhenTheStartIsPicked() {
        // The start picked from the point library, the end typed.
        SoftwareConfig.getInstance().setStartPointEditing(false);
        SoftwareConfig.getInstance().setEndPointEditing(true);
        StakeoutLineLibraryActivity library = ScreenCheck.open(StakeoutLineLibraryActivity.class,
                ScreenCheck.intent(StakeoutLineLibraryActivity.class, "ReturnToSurveyMain", true));
        library.findViewById(R.id.button_Add).performClick();
        EditLineItemActivity edit = ScreenCheck.open(EditLineItemActivity.class,
                shadowOf(library).getNextStartedActivityForResult().intent);
        double[] start = from(-10.0, -3.0);
        double[] end = from(30.0, -3.0);
        ((TextView) edit.findViewById(R.id.editText_Name)).setText("L1");
        ((TextView) edit.findViewById(R.id.editText_EndName)).setText("B");
        type(edit, R.id.editText_EndNorth, end[0]);
        type(edit, R.id.editText_EndEast, end[1]);
        type(edit, R.id.editText_EndElevation, 54.0);
        edit.findViewById(R.id.viewListLayoutStartPoint).findViewById(R.id.linearLayout_Content).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(pick.intent, 998, new Intent().putExtra("ObjectID", -1L)
                .putExtra("PointNorth", start[0]).putExtra("PointEast", start[1]).putExtra("PointHeight", 50.0));
        edit.findViewById(R.id.button_OK).performClick();
        library.onActivityResult(R.id.button_Add, 998, shadowOf(edit).getResultIntent());

        tagPolylineItem line = LineStakeout.getInstance().get(0);
        assertEquals("B", line.getEndName());
        assertEquals(end[0], line.getEndNorth(), 1e-3);
        assertEquals(end[1], line.getEndEast(), 1e-3);
        assertEquals(54.0, line.getEndHeight(), 1e-3);
        assertEquals(40.0, line.getLength(), 1e-3);
    }

    @Test
    public void pickedSurfaceIsTheLinesTargetHeight() throws Exception {
        File surface = new File(ProjectManager.getInstance().getProjectPath(), "Site.tin");
        assertTrue(surface.createNewFile());
        // The stake height setting of the line stakeout: the surface row picks a surface in the surface library.
        StakeTargetHeightSettingActivity setting = ScreenCheck.open(StakeTargetHeightSettingActivity.class,
                ScreenCheck.intent(StakeTargetHeightSettingActivity.class,
                        "SurveyWorkMode", WorkMode2.WORK_MODE_STAKEOUT_LINE.getValue()));
        ((RadioButton) setting.findViewById(R.id.radioButton_Triangle)).setChecked(true);
        setting.findViewById(R.id.linearLayout_TriangleFile).findViewById(R.id.linearLayout_Content).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
        shadowOf(setting).receiveResult(pick.intent, 998,
                new Intent().putExtra("NetTriangleItem", "0,Site," + surface.getPath() + ",2,10.0000,20.0000"));
        setting.findViewById(R.id.button_OK).performClick();
        try {
            assertEquals(2, TargetHeightConfig.getInstance().getTargetType(WorkMode2.WORK_MODE_STAKEOUT_LINE));
            assertEquals(surface.getPath(), TargetHeightConfig.getInstance().getTriangleFile(WorkMode2.WORK_MODE_STAKEOUT_LINE));
        } finally {
            TargetHeightConfig.getInstance().setTargetType(WorkMode2.WORK_MODE_STAKEOUT_LINE, 0);
            TargetHeightConfig.getInstance().setTriangleFile(WorkMode2.WORK_MODE_STAKEOUT_LINE, "");
        }
    }
}
