/*
 * Supplies the TPS point stakeout page's menu layout as integer id lists for the SurveyMenuConfig
 * hooks, with display items as DisplayItemType codes and functions as FunctionType ordinals. The
 * default display items depend on whether SurveyMenuHelper is enabled, and the default functions
 * depend on the road count in RoadStakeState; both are read at call time. The base and TPS rows
 * differ here: in the TPS primary and secondary rows, TPS distance and azimuth difference take the
 * place of target azimuth and design height.
 */
package com.melvilor.survey.function;

import com.melvilor.survey.road.RoadStakeState;

/**
 * 点放样页面配置。
 */
public class TpsPointStakeoutConfig extends SurveyMenuConfig {
    /**
     * Appends to the parent's defaults two fixed items, then a helper-dependent group, then ten
     * fixed items. With the helper enabled that is 2 + 5 + 10 = 17 new ids; with it disabled, 2 +
     * 2 + 10 = 14.
     */
    @Override
    public java.util.ArrayList<Integer> getDefaultDisplayItemIds() {
        java.util.ArrayList<Integer> displayItemList = super.getDefaultDisplayItemIds();
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.getCode());
        // When the helper is enabled, the five TPS distance and azimuth items are added. Otherwise
        // only distance and 3D distance are added, so the TPS items are absent from the defaults.
        if (SurveyMenuHelper.getInstance().isEnabled()) {
            displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
            displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE_TS.getCode());
            displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH.getCode());
            displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
            displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VA_AZIMUTH_DIFF.getCode());
        } else {
            displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
            displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE_3D.getCode());
        }
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        return displayItemList;
    }

    /**
     * Uses the same two leading ids as the line page, followed by every parent id.
     */
    @Override
    public java.util.ArrayList<Integer> getAvailableFunctionIds() {
        java.util.ArrayList<Integer> functionList = new java.util.ArrayList<>();
        functionList.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
        functionList.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        functionList.addAll(super.getAvailableFunctionIds());
        return functionList;
    }

    /**
     * Target azimuth and design height fill the second and fourth slots. getBaseSecondaryIds holds
     * the same four ids with offset moved up to second.
     */
    @Override
    public java.util.ArrayList<Integer> getBasePrimaryIds() {
        java.util.ArrayList<Integer> primaryList = new java.util.ArrayList<>();
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
        return primaryList;
    }

    @Override
    protected java.util.ArrayList<Integer> getBaseQuickFunctionIds() {
        java.util.ArrayList<Integer> quickList = new java.util.ArrayList<>();
        quickList.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
        quickList.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        quickList.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        quickList.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
        return quickList;
    }

    @Override
    public java.util.ArrayList<Integer> getBaseSecondaryIds() {
        java.util.ArrayList<Integer> secondaryList = new java.util.ArrayList<>();
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
        return secondaryList;
    }

    /**
     * Replaces target azimuth and design height with TPS distance and azimuth difference. This
     * matches the TPS primary set, with offset moved up to second.
     */
    @Override
    protected java.util.ArrayList<Integer> getBaseTpsSecondaryIds() {
        java.util.ArrayList<Integer> secondaryList = new java.util.ArrayList<>();
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
        return secondaryList;
    }

    /**
     * Always yields settings followed by least, previous and next point, four ids in all. A fifth
     * id, road library, is appended only when RoadStakeState reports more than one road, so a
     * count of 0 or 1 leaves four.
     */
    @Override
    public java.util.ArrayList<Integer> getDefaultFunctionIds() {
        java.util.ArrayList<Integer> functionList = new java.util.ArrayList<>();

        functionList.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

        functionList.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal());
        functionList.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal());
        functionList.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal());

        if (RoadStakeState.getInstance().getRoadCount() > 1) {
            functionList.add(FunctionType.FUNCTION_TYPE_ROAD_LIBRARY.getOrdinal());
        }

        return functionList;
    }

    /**
     * Remote view is appended after the parent's TPS functions. It is also the last entry in
     * getDefaultTpsQuickIds.
     */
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
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
        return primaryList;
    }

    /**
     * Matches the line page's TPS quick list, plus auto stake zoom second and remote view last,
     * for five ids in all.
     */
    @Override
    protected java.util.ArrayList<Integer> getDefaultTpsQuickIds() {
        java.util.ArrayList<Integer> quickList = new java.util.ArrayList<>();
        quickList.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
        quickList.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        quickList.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        quickList.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
        quickList.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
        return quickList;
    }
}
