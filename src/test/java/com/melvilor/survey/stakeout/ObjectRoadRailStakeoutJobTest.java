package com.melvilor.survey.stakeout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.melvilor.base.widget.CustomDropDownSpinner;
import com.melvilor.layer.LayerSettingActivity;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagRoadBridgeItem;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.road.CrossSectionPegStakeTest;
import com.melvilor.survey.road.MultiStakeRoadManage;
import com.melvilor.survey.road.RoadLibraryActivity;
import com.melvilor.survey.road.RoadLibraryIndex;
import com.melvilor.survey.road.RoadStakeState;
import com.singular.survey.R;

import app.cad.element.CadElement;
import app.cad.element.DxfLayer;
import app.cad.element.EntityRef;
import app.cad.element.Point3D;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Stakeout of a CAD line imported from a DXF (along the line and at a vertex), of a road bridge's corners and of a road
 * opened from the railway menu entry, each from a position against the values worked by hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class ObjectRoadRailStakeoutJobTest {

    @Before
    public void setUp() {
        ScreenCheck.openProject();
        SurveyMenuHelper.getInstance().setHost(null);
    }

    @After
    public void tearDown() throws Exception {
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_SURVEY);
        RoadStakeState.getInstance().clear();
        // The road library belongs to the project: it is read again for the next one.
        java.lang.reflect.Field index = RoadLibraryIndex.class.getDeclaredField("instance");
        index.setAccessible(true);
        index.set(null, null);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static tagStakeResult at(double north, double east, double height) {
        // As the survey screen does on each position.
        return WorkModeManager.getInstance().calculateStakeResult(north, east, height);
    }

    /** Polyline V1 N 3000 E 7000, V2 N 3030 E 7040, V3 N 3080 E 7040 on layer Road, as a DXF's entities section holds it. */
    public static final String ROAD = "0\nLWPOLYLINE\n8\nRoad\n90\n3\n70\n0\n"
            + "10\n7000.0\n20\n3000.0\n10\n7040.0\n20\n3030.0\n10\n7040.0\n20\n3080.0\n";

    /** A DXF of layer Road with the given entities, imported through the CAD layer page; answers the imported layer. */
    public static DxfLayer importDxf(String entities) throws Exception {
        File dxf = new File(ProjectManager.getInstance().getMapDir(), "road.dxf");
        Files.write(dxf.toPath(), ("0\nSECTION\n2\nTABLES\n0\nTABLE\n2\nLAYER\n70\n1\n0\nLAYER\n2\nRoad\n70\n0\n62\n1\n6\n"
                + "CONTINUOUS\n0\nENDTAB\n0\nENDSEC\n0\nSECTION\n2\nENTITIES\n" + entities + "0\nENDSEC\n0\nEOF\n").getBytes());
        LayerSettingActivity layers = ScreenCheck.open(LayerSettingActivity.class, ScreenCheck.intent(LayerSettingActivity.class));
        ((ViewPager) layers.findViewById(R.id.viewPager_Fragment)).setCurrentItem(1);
        idle();
        ShadowToast.reset();
        layers.findViewById(R.id.button_Import).performClick();
        shadowOf(layers).receiveResult(shadowOf(layers).getNextStartedActivityForResult().intent, 998,
                new Intent().putExtra("RootPath", dxf.getPath()));
        ScreenCheck.awaitToast();
        return CadDataManager.getInstance().getLayer(CadDataManager.getInstance().getLayerCount() - 1);
    }

    @Test
    public void cadLineAndVertexStakeoutGiveNorthAndEast() throws Exception {
        CadElement line = importDxf(ROAD).getEntity(0);
        EntityRef tapped = CadDataManager.getInstance().findHoverSelectionById(line.getEntityId());

        // The line tapped on the map in CAD stakeout, then its stakeout button.
        MainPointSurveyActivity screen = ScreenCheck.open(MainPointSurveyActivity.class, ScreenCheck.intent(
                MainPointSurveyActivity.class, "SurveyWordModeId", WorkMode2.WORK_MODE_CAD_EDIT.getValue()));
        screen.onEntityTouched(tapped, 0f, 0f);
        screen.findViewById(R.id.button_selected_stakeout).performClick();
        assertEquals(WorkMode2.WORK_MODE_STAKEOUT_OBJECT, WorkModeManager.getInstance().getWorkMode());

        tagStakeResult result = at(3020.0, 7020.0, 1.0);
        assertEquals(28.0, result.getMileage(), 1e-6);
        assertEquals(-4.0, result.getOffset(), 1e-6);
        assertEquals(4.0, result.getDistance(), 1e-6);
        assertEquals(-3.2, result.getDeltaNorth(), 1e-6);
        assertEquals(2.4, result.getDeltaEast(), 1e-6);
        assertEquals(3016.8, result.getDesignNorth(), 1e-6);
        assertEquals(7022.4, result.getDesignEast(), 1e-6);

        // A tap on the vertex V2 (N 3030 E 7040): its stake node.
        tapped.point = (Point3D) line.getElement(1);
        screen.onEntityTouched(tapped, 0f, 0f);
        screen.findViewById(R.id.button_selected_stakeout).performClick();
        result = at(3020.0, 7020.0, 1.0);
        assertEquals("N2", result.getName());
        assertEquals(10.0, result.getDeltaNorth(), 1e-6);
        assertEquals(20.0, result.getDeltaEast(), 1e-6);
        assertEquals(Math.hypot(10.0, 20.0), result.getDistance(), 1e-4);
    }

    /** A straight road from N 3000 E 7000 to the east, profile 50.00 +1 %, saved in the road library. */
    private static RoadLibraryActivity roadInLibrary(Object... extras) {
        MultiStakeRoadManage road = CrossSectionPegStakeTest.straightRoad(300.0);
        road.setRoadName("Main");
        tagRoadBridgeItem bridge = new tagRoadBridgeItem();
        bridge.setName("BR1");
        bridge.setMileage(100.0);
        bridge.setLeftLength(6.0);
        bridge.setRightLength(4.0);
        bridge.setRoadElevation(50.0);
        bridge.setCrossSlope(0.02);
        road.addRoadBridgeItem(bridge);
        road.calculateElement();
        RoadLibraryActivity library = ScreenCheck.open(RoadLibraryActivity.class, ScreenCheck.intent(RoadLibraryActivity.class, extras));
        library.onActivityResult(R.id.button_Add, 998, new Intent());
        return library;
    }

    private static void open(RoadLibraryActivity library) throws InterruptedException {
        library.onItemClick(0);
        for (int i = 0; i < 200 && RoadStakeState.getInstance().getRoadNodeCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle();
    }

    @Test
    public void bridgeCornersTakeTheirSidesCrossSlope() throws Exception {
        open(roadInLibrary("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_WAY.getValue(), "ReturnToSurveyMain", true));
        MainPointSurveyActivity screen = ScreenCheck.open(MainPointSurveyActivity.class, ScreenCheck.intent(
                MainPointSurveyActivity.class, "SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_ROAD.getValue()));
        ((CustomDropDownSpinner) screen.findViewById(R.id.dropDownSpinnerStakeMode)).selectValue(RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE.getValue());
        idle();
        ((CustomDropDownSpinner) screen.findViewById(R.id.dropDownSpinnerBridgeData)).selectValue(0);
        double[] hand = {49.88, 49.88, 49.88, 50.08, 50.08, 50.08};
        for (int corner = 0; corner < 6; corner++) {
            ((CustomDropDownSpinner) screen.findViewById(R.id.dropDownSpinnerBridgeType)).selectValue(corner);
            idle();
            assertEquals("corner " + corner, hand[corner], at(3002.0, 7100.0, 50.0).getDesignHeight(), 1e-9);
        }
    }

    @Test
    public void railwayEntryStakesTheChosenRoadInRailwayMode() throws Exception {
        roadInLibrary("ReturnToSurveyMain", true);
        // The road library as the main menu's railway entry opens it.
        RoadLibraryActivity library = ScreenCheck.open(RoadLibraryActivity.class, ScreenCheck.intent(RoadLibraryActivity.class,
                "RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_WAY.getValue(),
                "SurveyMode", WorkMode2.WORK_MODE_STAKEOUT_RAILWAY.getValue()));
        open(library);
        Intent survey = shadowOf(library).getNextStartedActivity();
        assertEquals(MainPointSurveyActivity.class.getName(), survey.getComponent().getClassName());
        ScreenCheck.open(MainPointSurveyActivity.class, survey);
        assertEquals(WorkMode2.WORK_MODE_STAKEOUT_RAILWAY, WorkModeManager.getInstance().getWorkMode());

        tagStakeResult result = at(3002.0, 7010.0, 50.0);
        assertEquals(10.0, result.getMileage(), 1e-6);
        assertEquals(-2.0, result.getOffset(), 1e-6);
    }
}
