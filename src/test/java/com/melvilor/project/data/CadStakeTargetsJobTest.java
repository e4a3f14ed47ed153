package com.melvilor.project.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.Screens;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.base.PointType;
import com.melvilor.survey.stakeout.ObjectRoadRailStakeoutJobTest;
import com.melvilor.survey.stakeout.ObjectStakeoutSettingActivity;
import com.melvilor.survey.stakeout.RoadStakeoutManager;
import com.singular.survey.R;

import app.cad.element.DxfLayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * CAD object stakeout targets other than a line's foot or vertex, the distance tool on a circle
 * and the two-points-two-lines tool from a laser point, against the values worked by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class CadStakeTargetsJobTest {

    private boolean newStakeType;

    @Before
    public void project() throws Exception {
        Screens.openProject();
        newStakeType = StakeoutConfig.getInstance().isNewObjectStakeType();
    }

    @After
    public void tearDown() {
        LocationManager2.laserSurveyPoint = null;
        StakeoutConfig.getInstance().setNewObjectStakeType(newStakeType);
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_SURVEY);
        RoadStakeoutManager.getInstance().setMode(0);
    }

    private static tagStakeResult at(double north, double east) {
        return WorkModeManager.getInstance().calculateStakeResult(north, east, 50.0);
    }

    private static void assertTarget(tagStakeResult result, double deltaNorth, double deltaEast) {
        assertEquals(deltaNorth, result.getDeltaNorth(), 1e-4);
        assertEquals(deltaEast, result.getDeltaEast(), 1e-4);
        assertEquals(Math.hypot(deltaNorth, deltaEast), result.getDistance(), 1e-4);
    }

    /** The tapped entity's selected stakeout, its settings screen (new stake type off) and OK with the settings given. */
    private static void stakeSettings(MainPointSurveyActivity screen, boolean centre, String offset) {
        screen.findViewById(R.id.button_selected_stakeout).performClick();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        ObjectStakeoutSettingActivity settings = ScreenCheck.open(ObjectStakeoutSettingActivity.class, started);
        ((CustomCheckButton) settings.findViewById(R.id.checkButton_StakeCentrePoint)).setChecked(centre);
        ((CustomCheckButton) settings.findViewById(R.id.checkButton_StakePoint)).setChecked(true);
        ((CustomCheckButton) settings.findViewById(R.id.checkButton_AutoStakePoint)).setChecked(false);
        ((TextView) settings.findViewById(R.id.editText_Interval).findViewById(R.id.textView_Value)).setText("10");
        ((CustomTextViewLayoutSelect) settings.findViewById(R.id.layoutSelect_CalculateMode)).selectById(4);
        ((CustomTextViewLayoutSelect) settings.findViewById(R.id.viewLayoutSelect_Mileage)).selectById(1);
        ((TextView) settings.findViewById(R.id.editText_Offset)).setText(offset);
        ((RadioButton) settings.findViewById(R.id.radio_button_left)).setChecked(true);
        settings.findViewById(R.id.button_OK).performClick();
        shadowOf(screen).receiveResult(started, 998, shadowOf(settings).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void objectTargetsGiveNorthAndEast() throws Exception {
        MainPointSurveyActivity screen = CadToolsJobTest.openCad();
        // The polyline, the closed square N 3000..3020 E 7000..7020, a circle about N 3045 E 7035 (r 3), a line across
        // the square's south side at E 7007.
        ObjectRoadRailStakeoutJobTest.importDxf(ObjectRoadRailStakeoutJobTest.ROAD
                + "0\nLWPOLYLINE\n8\nRoad\n90\n4\n70\n1\n10\n7000.0\n20\n3000.0\n10\n7020.0\n20\n3000.0\n"
                + "10\n7020.0\n20\n3020.0\n10\n7000.0\n20\n3020.0\n"
                + "0\nCIRCLE\n8\nRoad\n10\n7035.0\n20\n3045.0\n30\n0.0\n40\n3.0\n"
                + "0\nLINE\n8\nRoad\n10\n7007.0\n20\n2995.0\n30\n0.0\n11\n7007.0\n21\n3005.0\n31\n0.0\n");
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        StakeoutConfig.getInstance().setNewObjectStakeType(false);

        // By interval 10 from station 0, offset 5 left, the 10 m point: N 3010 E 7005.
        CadToolsJobTest.tap(screen, 3070.0, 7040.0);
        stakeSettings(screen, false, "5");
        assertTarget(at(3020.0, 7020.0), -10.0, -15.0);
        // The stake line 5 m beside it as queryNodes hands it (the TPS image view's; the offset's size, so the right side):
        // from N 2996 E 7003.
        VectorNodeNE line = new VectorNodeNE();
        RoadStakeoutManager.getInstance().queryNodes(null, 10.0, line);
        assertEquals(2996.0, line.get(0).getN(), 1e-6);
        assertEquals(7003.0, line.get(0).getE(), 1e-6);
        screen = CadToolsJobTest.map();

        // The square's centre N 3010 E 7010.
        CadToolsJobTest.tap(screen, 3010.0, 7000.0);
        stakeSettings(screen, true, "0");
        assertTarget(at(3000.0, 7000.0), 10.0, 10.0);
        screen = CadToolsJobTest.map();

        // The tapped circle's centre "C" N 3045 E 7035, and the square's crossing with the line "P" N 3000 E 7007.
        CadToolsJobTest.tap(screen, 3048.0, 7035.0);
        CadToolsJobTest.tap(screen, 3045.0, 7035.0);
        screen.findViewById(R.id.button_selected_stakeout).performClick();
        assertTarget(at(3000.0, 7000.0), 45.0, 35.0);
        screen = CadToolsJobTest.map();
        CadToolsJobTest.tap(screen, 3010.0, 7000.0);
        CadToolsJobTest.tap(screen, 3000.0, 7007.0);
        screen.findViewById(R.id.button_selected_stakeout).performClick();
        assertTarget(at(3000.0, 7000.0), 0.0, 7.0);

        // A point N 3010 E 7030 and a text T1 at N 3015 E 7035, each taken as the object to stake as the map's "stake
        // this object" does in object stakeout, and staked by itself (no stations, no side offset).
        DxfLayer marks = ObjectRoadRailStakeoutJobTest.importDxf("0\nPOINT\n8\nRoad\n10\n7030.0\n20\n3010.0\n30\n50.0\n"
                + "0\nTEXT\n8\nRoad\n10\n7035.0\n20\n3015.0\n30\n50.0\n40\n1.0\n1\nT1\n");
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_STAKEOUT_OBJECT);
        RoadStakeoutManager.getInstance().setAlignment(marks.getEntity(marks.getEntityCount() - 2));
        RoadStakeoutManager.getInstance().setMode(0);
        RoadStakeoutManager.getInstance().setSideMode(0);
        assertTarget(at(3000.0, 7000.0), 10.0, 30.0);
        RoadStakeoutManager.getInstance().setAlignment(marks.getEntity(marks.getEntityCount() - 1));
        RoadStakeoutManager.getInstance().setMode(0);
        assertTarget(at(3000.0, 7000.0), 15.0, 35.0);
    }

    @Test
    public void intervalStationsWithKeyPointsOnACircle() throws Exception {
        MainPointSurveyActivity screen = CadToolsJobTest.openCad();
        // A circle about N 3045 E 7035 (r 3, 18.85 m round), which has no key points.
        ObjectRoadRailStakeoutJobTest.importDxf(ObjectRoadRailStakeoutJobTest.ROAD
                + "0\nCIRCLE\n8\nRoad\n10\n7035.0\n20\n3045.0\n30\n0.0\n40\n3.0\n");
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        StakeoutConfig.getInstance().setNewObjectStakeType(false);

        // By interval 10 with key points among the stations (the setting's default): stations 0, 10 and the end.
        CadToolsJobTest.tap(screen, 3048.0, 7035.0);
        stakeSettings(screen, false, "0");
        RoadStakeoutManager.getInstance().selectNode(1);
        assertEquals(10.0, RoadStakeoutManager.getInstance().getSelectedNode().getStation(), 1e-6);
        RoadStakeoutManager.getInstance().selectNode(2);
        assertEquals(6 * Math.PI, RoadStakeoutManager.getInstance().getSelectedNode().getStation(), 1e-6);
    }

    @Test
    public void bulgedPolylineTargetLiesOnItsArc() throws Exception {
        MainPointSurveyActivity screen = CadToolsJobTest.openCad();
        // A half circle from K1 to K2 (bulge -1: clockwise, through N 3012.5 E 7012.5) by interval 10 from station 0: the
        // 10 m point lies 0.8 rad round from K1, at N 3000 + 12.5 sin 0.8, E 7012.5 - 12.5 cos 0.8.
        ObjectRoadRailStakeoutJobTest.importDxf("0\nLWPOLYLINE\n8\nRoad\n90\n2\n70\n0\n10\n7000.0\n20\n3000.0\n42\n-1.0\n"
                + "10\n7025.0\n20\n3000.0\n");
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        StakeoutConfig.getInstance().setNewObjectStakeType(false);
        CadToolsJobTest.tap(screen, 3012.5, 7012.5);
        stakeSettings(screen, false, "0");
        assertTarget(at(3005.0, 7005.0), 12.5 * Math.sin(0.8) - 5.0, 7.5 - 12.5 * Math.cos(0.8));
    }

    @Test
    public void distanceToACircleEndsOnIt() {
        MainPointSurveyActivity screen = CadToolsJobTest.openCad();
        // The library's circle by centre (drawing entry 8) about K1 with radius 10, then the distance from K2 to it: D1 N 3000 E 7010.
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_DRAW.getOrdinal());
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_ENTITY_START.getOrdinal() + 8);
        CadToolsJobTest.pick(screen, CadToolsJobTest.k1);
        CadToolsJobTest.type(screen, "10");
        CadToolsJobTest.finish(screen);
        CadToolsJobTest.tool(FunctionType.FUNCTION_TYPE_CAD_TOOL_MEASURE_OBJECT_DISTANCE);
        CadToolsJobTest.pick(screen, CadToolsJobTest.k2);
        CadToolsJobTest.tap(screen, 3010.0, 7000.0);
        CadToolsJobTest.finish(screen);
        CadToolsJobTest.assertPoints(new double[][] {{3000.0, 7010.0}}, CadToolsJobTest.savedAfter(CadToolsJobTest.k4));
    }

    @Test
    public void twoPointTwoLineTakesTheLaserPoint() {
        MainPointSurveyActivity screen = CadToolsJobTest.openCad();
        // A laser point at K1's position (with the device there: no azimuth to follow) starts the tool; then K2 r 15 and K1's circle r 20 cross at
        // N 3012 E 7016 (and N 2988 E 7016), the first solution taken.
        PointRecord laser = new PointRecord(PointType.POINT_TYPE_LASER_SURVEY);
        laser.name = "L1";
        LaserSurveyPoint device = (LaserSurveyPoint) laser.offsetPoint;
        device.surveyRecord.getNehCoord().setNorth(3000.0);
        device.surveyRecord.getNehCoord().setEast(7000.0);
        device.surveyRecord.getNehCoord().setHeight(50.0);
        device.surveyRecord.setBaseTime(new com.melvilor.nmeaparse.tagDateTime());
        device.nehCoord.setNorth(3000.0);
        device.nehCoord.setEast(7000.0);
        long id = ProjectDatabase.getInstance().insertPoint(laser);
        LocationManager2.laserSurveyPoint = device;
        // No menu entry starts the tool (SurveyMenuHelper routes no FUNCTION_TYPE_CAD_TOOL_2PT_2LINE): it is started as
        // the menu starts the other tools.
        screen.onDrawEntityType(app.cad.element.EntityType.ENTITY_TYPE_TOOLS_2PT_2LINE);
        screen.onSample(id, 3000.0, 7000.0, 50.0);
        CadToolsJobTest.type(screen, "20");
        CadToolsJobTest.pick(screen, CadToolsJobTest.k2);
        CadToolsJobTest.type(screen, "15");
        CadToolsJobTest.type(screen, "C1");
        CadToolsJobTest.finish(screen);
        CadToolsJobTest.assertPoints(new double[][] {{3012.0, 7016.0}}, CadToolsJobTest.savedAfter(id));
    }
}
