package com.melvilor.survey.road;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvilor.base.AppFeatures;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.ElementType2;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.lineroadlib.tagRoadSectionItem;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.lineroadlib.tagVtcSectionItem;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.singular.survey.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Road cross-section point stakeout: the library opened as the menu opens it, the road tapped, a peg added in the
 * node list it opens and picked there; the survey screen's stake result is for that peg. The same for a road point
 * picked in the point list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class CrossSectionPegStakeTest {

    @After
    public void tearDown() throws ReflectiveOperationException {
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_SURVEY);
        AppFeatures.getInstance().setValue("isStakeoutMode", "false");
        MultiStakeRoadManage.getInstance().clear();
        RoadStakeState.getInstance().clear();
        for (String[] f : new String[][] {{"RoadLibraryIndex", "instance"}, {"RoadStakeState", "instance"}}) {
            java.lang.reflect.Field field = Class.forName("com.melvilor.survey.road." + f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** A straight road east from N 3000 E 7000 at K0+000 over the length, profile 50.00 +1 %. */
    public static MultiStakeRoadManage straightRoad(double length) {
        MultiStakeRoadManage road = MultiStakeRoadManage.getInstance();
        road.clear();
        road.setRoadDesignType(DesignType.DESIGN_TYPE_ELEMENT);
        tagElementItem start = new tagElementItem();
        start.setType(ElementType2.ELEMENT_TYPE_POINT);
        start.setNorth(3000.0);
        start.setEast(7000.0);
        start.setAzimuth(90.0);
        road.addElementItem(start);
        tagElementItem line = new tagElementItem();
        line.setType(ElementType2.ELEMENT_TYPE_LINE);
        line.setLength(length);
        road.addElementItem(line);
        for (double station : new double[] {0.0, length}) {
            tagVtcSectionItem vtc = new tagVtcSectionItem();
            vtc.setMileage(station);
            vtc.setElevation(50.0 + station / 100.0);
            road.addVtcSectionItem(vtc);
        }
        return road;
    }

    /** The built road added to the library and tapped: the node list the library opens. */
    static Intent tapRoad(RoadLibraryActivity library) throws InterruptedException {
        library.onActivityResult(R.id.button_Add, 998, new Intent());
        library.onItemClick(0);
        Intent nodes = null;
        for (int i = 0; i < 200 && nodes == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            nodes = shadowOf(library).getNextStartedActivity();
        }
        return nodes;
    }

    @Test
    public void pickedPegIsStaked() throws Exception {
        ScreenCheck.openProject();
        // The edition whose road library leads into stakeout.
        AppFeatures.getInstance().setValue("isStakeoutMode", "true");
        SurveyMenuHelper.getInstance().setHost(null);
        // The straight road, 6 m left at -2 %.
        MultiStakeRoadManage road = straightRoad(200.0);
        tagRoadSectionItem lane = new tagRoadSectionItem();
        lane.setWidth(6.0);
        lane.setSlopeRatio(-0.02);
        road.addRoadSectionItem(false, lane);
        road.setRoadName("R1");
        assertEquals(RoadErrorType.SUCCEED, road.calculateElement());

        RoadLibraryActivity library = ScreenCheck.open(RoadLibraryActivity.class, ScreenCheck.intent(RoadLibraryActivity.class,
                "RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_TRANSECT.getValue()));
        Intent nodes = tapRoad(library);
        // No peg yet: the transect node list opens; its Add makes peg K0+060, which is picked.
        assertEquals(RoadStakeTransectNodeListActivity.class.getName(), nodes.getComponent().getClassName());
        RoadStakeTransectNodeListActivity list = ScreenCheck.open(RoadStakeTransectNodeListActivity.class, nodes);
        list.findViewById(R.id.button_Add).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        RoadCalcStakeNodeActivity peg = ScreenCheck.open(RoadCalcStakeNodeActivity.class, add);
        ((TextView) peg.findViewById(R.id.editText_Mileage)).setText("60");
        peg.findViewById(R.id.button_OK).performClick();
        shadowOf(list).receiveResult(add, shadowOf(peg).getResultCode(), shadowOf(peg).getResultIntent());
        list.onItemClick(0);
        shadowOf(library).receiveResult(nodes, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_STAKEOUT_ROAD);
        tagStakeResult result = WorkModeManager.getInstance().calculateStakeResult(3002.0, 7060.0, 49.5);
        assertEquals(60.0, result.getMileage(), 1e-6);
        assertEquals(-2.0, result.getOffset(), 1e-6);
        assertEquals(60.0, RoadStakeState.getInstance().getCurrentStake().offsetValue, 1e-6);
        // 50 + 60 x 1 % - 2 x 2 %.
        assertEquals(50.56, result.getDesignHgt(), 1e-6);
        assertEquals(1.06, result.getDetalH(), 1e-6);
    }

    @Test
    public void pickedRoadPointIsStaked() throws Exception {
        ScreenCheck.openProject();
        AppFeatures.getInstance().setValue("isStakeoutMode", "true");
        SurveyMenuHelper.getInstance().setHost(null);
        MultiStakeRoadManage road = straightRoad(200.0);
        road.setRoadName("R1");
        assertEquals(RoadErrorType.SUCCEED, road.calculateElement());

        RoadLibraryActivity library = ScreenCheck.open(RoadLibraryActivity.class, ScreenCheck.intent(RoadLibraryActivity.class,
                "RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_POINT.getValue()));
        Intent nodes = tapRoad(library);
        // The point list filled with Calculate, then peg P60L6 (K0+060, 6 m left) added and picked.
        RoadStakePointNodeListActivity list = ScreenCheck.open(RoadStakePointNodeListActivity.class, nodes);
        list.findViewById(R.id.button_Calculate).performClick();
        Intent calculate = shadowOf(list).getNextStartedActivityForResult().intent;
        RoadCalcStakeNodeActivity batch = ScreenCheck.open(RoadCalcStakeNodeActivity.class, calculate);
        batch.findViewById(R.id.button_OK).performClick();
        shadowOf(list).receiveResult(calculate, shadowOf(batch).getResultCode(), shadowOf(batch).getResultIntent());
        list.findViewById(R.id.button_Add).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        RoadCalcStakeNodeActivity peg = ScreenCheck.open(RoadCalcStakeNodeActivity.class, add);
        ((TextView) peg.findViewById(R.id.editText_Mileage)).setText("60");
        ((TextView) peg.findViewById(R.id.editText_Offset)).setText("6");
        ((RadioButton) peg.findViewById(R.id.radio_button_left)).setChecked(true);
        ((TextView) peg.findViewById(R.id.editText_Name)).setText("P60L6");
        peg.findViewById(R.id.button_OK).performClick();
        shadowOf(list).receiveResult(add, shadowOf(peg).getResultCode(), shadowOf(peg).getResultIntent());
        assertEquals("P60L6", RoadStakeState.getInstance().getPbList().get(2).stakeName);
        list.onItemClick(2);
        shadowOf(library).receiveResult(nodes, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        // From N 3008 E 7060 the stake is P60L6 at N 3006 E 7060.
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_STAKEOUT_ROAD);
        tagStakeResult result = WorkModeManager.getInstance().calculateStakeResult(3008.0, 7060.0, 50.6);
        assertEquals(-2.0, result.getDiffNorth(), 1e-6);
        assertEquals(0.0, result.getDiffEast(), 1e-6);
    }
}
