/*
 * Supplies the road stakeout page's menu layout as integer id lists for the SurveyMenuConfig
 * hooks, with display items given by DisplayItemType codes and functions by FunctionType ordinals.
 * getDefaultFunctionIds reads the RoadStakeState and SurveyMenuHelper singletons on each call, so
 * the function bar follows the current stake mode and road count. The default display items and
 * the TPS function list extend the parent's lists. The available functions put four road-specific
 * ids and auto stake zoom before the parent's.
 */
package com.melvilor.survey.function;

import com.melvilor.survey.road.RoadStakeState;

/**
 * 道路放样页面配置。
 */
public class RoadStakeoutConfig extends SurveyMenuConfig {
    /**
     * Appends thirteen road items after the parent's defaults in the order written. Unlike the
     * line page there is no plain distance item, and HorizontalDist and VerticalDist close the
     * list.
     */
    @Override
    public java.util.ArrayList<Integer> getDefaultDisplayItemIds() {
        java.util.ArrayList<Integer> displayItemList = super.getDefaultDisplayItemIds();

        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_HorizontalDist.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_VerticalDist.getCode());

        return displayItemList;
    }

    /**
     * Cross-section map, road measure and road check sit between the point library and auto stake
     * zoom, ahead of every parent id.
     */
    @Override
    public java.util.ArrayList<Integer> getAvailableFunctionIds() {
        java.util.ArrayList<Integer> functionList = new java.util.ArrayList<>();
        functionList.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
        functionList.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP.getOrdinal());
        functionList.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_MEASURE.getOrdinal());
        functionList.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_CHECK.getOrdinal());
        functionList.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        functionList.addAll(super.getAvailableFunctionIds());
        return functionList;
    }

    /**
     * Mileage leads. The TPS primary list repeats these four ids in the same order, while both
     * secondary lists swap the second and third entries.
     */
    @Override
    public java.util.ArrayList<Integer> getBasePrimaryIds() {
        java.util.ArrayList<Integer> primaryList = new java.util.ArrayList<>();
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
        return primaryList;
    }

    /**
     * Adds the cross-section map between zoom all and electron bubble; apart from that entry the
     * list matches the line page's quick list.
     */
    @Override
    protected java.util.ArrayList<Integer> getBaseQuickFunctionIds() {
        java.util.ArrayList<Integer> quickList = new java.util.ArrayList<>();
        quickList.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
        quickList.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        quickList.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        quickList.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP.getOrdinal());
        quickList.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
        return quickList;
    }

    @Override
    public java.util.ArrayList<Integer> getBaseSecondaryIds() {
        java.util.ArrayList<Integer> secondaryList = new java.util.ArrayList<>();
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
        return secondaryList;
    }

    @Override
    protected java.util.ArrayList<Integer> getBaseTpsSecondaryIds() {
        java.util.ArrayList<Integer> secondaryList = new java.util.ArrayList<>();
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
        return secondaryList;
    }

    /**
     * Settings always comes first and target height last, and the entries between them depend on
     * RoadStakeState at call time. For example, stake mode 1 with the helper disabled and 3 roads
     * gives settings, transect least, previous, next, road library and target height. Mode 0 with
     * a single road gives only settings and target height.
     */
    @Override
    public java.util.ArrayList<Integer> getDefaultFunctionIds() {
        java.util.ArrayList<Integer> functionList = new java.util.ArrayList<>();

        functionList.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

        // Only stake mode values 1 and 2 add transect stepping; any other value skips the whole
        // block, including the least entry.
        if (RoadStakeState.getInstance().getStakeMode().getValue() == 1 || RoadStakeState.getInstance().getStakeMode().getValue() == 2) {
            // When SurveyMenuHelper is enabled the least entry is left out, but previous and next
            // are still added.
            if (!SurveyMenuHelper.getInstance().isEnabled()) {
                functionList.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_TRANSECT_LEAST.getOrdinal());
            }
            functionList.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_TRANSECT_PRE.getOrdinal());
            functionList.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_TRANSECT_NEXT.getOrdinal());
        }

        // The road library entry appears only when the road count exceeds one; a count of 0 or 1
        // omits it.
        if (RoadStakeState.getInstance().getRoadCount() > 1) {
            functionList.add(FunctionType.FUNCTION_TYPE_ROAD_LIBRARY.getOrdinal());
        }

        functionList.add(FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT.getOrdinal());

        return functionList;
    }

    @Override
    protected java.util.ArrayList<Integer> getTpsFunctionIds() {
        java.util.ArrayList<Integer> functionList = super.getTpsFunctionIds();
        functionList.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
        return functionList;
    }

    @Override
    protected java.util.ArrayList<Integer> getBaseTpsPrimaryIds() {
        java.util.ArrayList<Integer> primaryList = new java.util.ArrayList<>();
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
        return primaryList;
    }

    /**
     * The TPS quick list uses the non-auto move center, keeps the cross-section map and ends with
     * measure mode and remote view. It has no electron bubble.
     */
    @Override
    protected java.util.ArrayList<Integer> getDefaultTpsQuickIds() {
        java.util.ArrayList<Integer> quickList = new java.util.ArrayList<>();
        quickList.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
        quickList.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        quickList.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        quickList.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP.getOrdinal());
        quickList.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
        quickList.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
        return quickList;
    }
}
