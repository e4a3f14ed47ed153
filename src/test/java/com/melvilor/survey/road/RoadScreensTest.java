package com.melvilor.survey.road;

import android.app.Activity;

import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.lineroadlib.RoadStakeType;

import com.singular.survey.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The road design and stakeout screens open over an open project with the intents their callers build (no extras: the caller's
 * "add" or menu entry) and show their own layout.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class RoadScreensTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {ConicalSlopeLibraryManageActivity.class, R.id.button_Add, new Object[]{"ReturnToSurveyMain", true}},
                {DesignBrokenChainActivity.class, R.id.button_Import, new Object[]{}},
                {DesignCrossSectionActivity.class, R.id.button_Import, new Object[]{}},
                {DesignCrossSectionItemActivity.class, R.id.button_Import, new Object[]{}},
                {DesignCrossSectionSurfActivity.class, R.id.button_Import, new Object[]{}},
                {DesignCrossSectionSurfItemActivity.class, R.id.button_Import, new Object[]{}},
                {DesignSlopeCrossSectionActivity.class, R.id.viewPager_Fragment, new Object[]{}},
                {EditBrokenChainItemActivity.class, R.id.button_Next, new Object[]{}},
                {EditConicalSlopeItemActivity.class, R.id.button_getMileage, new Object[]{}},
                {EditCoordinateElementActivity.class, R.id.button_Next, new Object[]{"StartPoint", true}},
                {EditCrossPointActivity.class, R.id.button_Next, new Object[]{"StartPoint", true}},
                {EditElementActivity.class, R.id.editText_Azimuth, new Object[]{}},
                {EditRoadBridgeItemActivity.class, R.id.button_getMileage, new Object[]{}},
                {EditRoadSectionItemActivity.class, R.id.button_Add, new Object[]{}},
                {EditRoadSectionSuperItemActivity.class, R.id.button_Add, new Object[]{}},
                {EditSlopeCrossSectionItemActivity.class, R.id.button_Add, new Object[]{"SlopeFill", false, "SlopeRight", true}},
                {EditSlopeTemplateItemActivity.class, R.id.button_Add, new Object[]{"SlopeFill", false, "SlopeRight", true}},
                {EditSuperHighItemActivity.class, R.id.button_Next, new Object[]{}},
                {EditSuperWidenItemActivity.class, R.id.button_Next, new Object[]{}},
                {EditVerticalCurveItemActivity.class, R.id.button_Next, new Object[]{}},
                {PileIntervalSettingActivity.class, R.id.editText_StartMileage, new Object[]{"PileInterval", 20.0, "StartMileage", 0.0, "IncludeKeyPoint", true}},
                {RoadBridgeLibraryManageActivity.class, R.id.button_Add, new Object[]{"ReturnToSurveyMain", true}},
                {RoadBridgeMapViewActivity.class, R.id.drawBridgeItemView, new Object[]{}},
                {RoadCalcStakeNodeActivity.class, R.id.button_OK, new Object[]{"AddPegMode", 0, "RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_POINT.getValue()}},
                {RoadCalculateParamSettingActivity.class, R.id.radio_button_integral_space, new Object[]{}},
                {RoadDesignActivity.class, R.id.button_OK, new Object[]{}},
                {RoadDesignMapActivity.class, R.id.viewPager_Fragment, new Object[]{}},
                {RoadLibraryActivity.class, R.id.layout_function_normal, new Object[]{"RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_WAY.getValue()}},
                {RoadNodeListActivity.class, R.id.editText_Select, new Object[]{}},
                {RoadSectionItemEditActivity.class, R.id.button_Next, new Object[]{}},
                {RoadSlopeItemEditActivity.class, R.id.button_Next, new Object[]{}},
                {RoadStakeCrossSectionItemListActivity.class, R.id.gridView_DataList, new Object[]{}},
                {RoadStakeCrossSectionNodeListActivity.class, R.id.button_Add, new Object[]{}},
                {RoadStakeCrossSectionSurfItemListActivity.class, R.id.gridView_DataList, new Object[]{}},
                {RoadStakePointNodeListActivity.class, R.id.button_Add, new Object[]{}},
                {RoadStakeTransectNodeListActivity.class, R.id.button_Add, new Object[]{}},
                {DesignFlatCurveActivity.class, R.id.listView_DataList, new Object[]{}},
                {DesignRoadSectionActivity.class, R.id.listView_DataList, new Object[]{}},
                {DesignVerticalCurveActivity.class, R.id.listView_DataList, new Object[]{}},
                {RoadCheckCalculateActivity.class, R.id.listView_DataList, new Object[]{}},
                {EditCrossSectItemActivity.class, R.id.listViewData, new Object[]{}},
                {RoadMultiDesignActivity.class, R.id.button_OK, new Object[]{}},
        });
    }

    private final Class<? extends Activity> screen;
    private final int viewId;
    private final Object[] extras;

    public RoadScreensTest(Class<? extends Activity> screen, int viewId, Object[] extras) {
        this.screen = screen;
        this.viewId = viewId;
        this.extras = extras;
    }

    @Test
    public void opensAndShowsItsView() {
        ScreenCheck.openProject();
        ScreenCheck.assertShows(ScreenCheck.open(screen, ScreenCheck.intent(screen, extras)), viewId);
    }
}
