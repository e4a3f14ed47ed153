/*
 * Supplies the point-survey panel's default display item codes and function ids, following the
 * same pattern as the stakeout panel. Here the road items give way to front/back, left/right,
 * target azimuth and design height. The full display list extends the superclass list, and the
 * distance group depends on SurveyMenuHelper's enabled flag. The function defaults read the loaded
 * road count from RoadStakeState at call time, so repeated calls can return different lists.
 */
package com.melvilor.survey.function;

import com.melvilor.survey.road.RoadStakeState;

import java.util.ArrayList;

public class SurveyPointPanelConfig extends SurveyMenuConfig {
    @Override
    public ArrayList<Integer> getDefaultDisplayItemIds() {
        // Point items follow the superclass items in the returned list, with the same enabled-flag
        // switch between five TPS distance items and the plain and 3D pair.
        ArrayList<Integer> defaultList = super.getDefaultDisplayItemIds();
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());

        if (SurveyMenuHelper.getInstance().isEnabled()) {
            defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
            defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE_TS.getCode());
            defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH.getCode());
            defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
            defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VA_AZIMUTH_DIFF.getCode());
        } else {
            defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
            defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE_3D.getCode());
        }
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
        // Unlike the stakeout list, this one adds the big/small and left/right items right after
        // target azimuth and ends with the horizontal and vertical distance items.
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());

        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());

        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());

        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_HorizontalDist.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_VerticalDist.getCode());
        return defaultList;
    }

    @Override
    public ArrayList<Integer> getAvailableFunctionIds() {
        // Only the point library and stake-zoom functions are added ahead of the superclass's
        // functions, with no duplicate check.
        ArrayList<Integer> availableList = new ArrayList<>();
        availableList.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
        availableList.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        availableList.addAll(super.getAvailableFunctionIds());
        return availableList;
    }

    @Override
    public ArrayList<Integer> getBasePrimaryIds() {
        // The primary and secondary defaults carry the same four items. Target azimuth sits second
        // here but third in the secondary list.
        ArrayList<Integer> defaultList = new ArrayList<>();
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
        return defaultList;
    }

    @Override
    protected ArrayList<Integer> getBaseQuickFunctionIds() {
        // This quick bar matches the stakeout panel's non-TPS quick bar entry for entry.
        ArrayList<Integer> defaultList = new ArrayList<>();
        defaultList.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
        defaultList.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        defaultList.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        defaultList.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
        return defaultList;
    }

    @Override
    public ArrayList<Integer> getBaseSecondaryIds() {
        ArrayList<Integer> defaultList = new ArrayList<>();
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
        return defaultList;
    }

    @Override
    public ArrayList<Integer> getBaseTpsSecondaryIds() {
        // Declared public here, although the stakeout panel keeps it protected. It holds the same
        // four items as the TPS primary defaults, in a different order.
        ArrayList<Integer> defaultList = new ArrayList<>();
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE_TS.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
        return defaultList;
    }

    @Override
    public ArrayList<Integer> getDefaultFunctionIds() {
        ArrayList<Integer> defaultList = new ArrayList<>();
        defaultList.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
        defaultList.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal());
        defaultList.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal());

        // The road library entry appears only when more than one road is loaded. With zero or one
        // road the list has three entries; with two or more it has four.
        if (RoadStakeState.getInstance().getRoadCount() > 1) {
            defaultList.add(FunctionType.FUNCTION_TYPE_ROAD_LIBRARY.getOrdinal());
        }
        return defaultList;
    }

    @Override
    protected ArrayList<Integer> getTpsFunctionIds() {
        // Remote view is appended to the superclass's TPS function list itself.
        ArrayList<Integer> tpsList = super.getTpsFunctionIds();
        tpsList.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
        return tpsList;
    }

    @Override
    public ArrayList<Integer> getBaseTpsPrimaryIds() {
        // TS distance leads the TPS primary defaults, with design height third.
        ArrayList<Integer> tpsList = new ArrayList<>();
        tpsList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE_TS.getCode());
        tpsList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
        tpsList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
        tpsList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
        return tpsList;
    }

    @Override
    protected ArrayList<Integer> getDefaultTpsQuickIds() {
        // These are the same five TPS quick functions as on the stakeout panel, in the same order.
        ArrayList<Integer>  tpsList = new ArrayList<>();
        tpsList.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
        tpsList.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        tpsList.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        tpsList.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
        tpsList.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());

        return tpsList;
    }
}
