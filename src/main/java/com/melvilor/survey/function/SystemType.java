/*
 * Configures a survey screen's display rows and function buttons as integer id lists. The display
 * rows match PointList's, but the stepping buttons use the skew-bridge previous and next
 * functions. Display codes come from DisplayItemType.getCode(), and button ids come from
 * FunctionType.getOrdinal(), so the two kinds must stay in their own lists. The TPS methods route
 * through the plain ones, which makes getBasePrimaryIds, getBaseSecondaryIds and
 * getBaseQuickFunctionIds the single place to edit each list.
 */
package com.melvilor.survey.function;

import java.util.ArrayList;

public class SystemType extends SurveyMenuConfig
{
    /**
     * Six codes in a fixed order, with horizontal distance before offset. A new ArrayList is made
     * on each call, so callers may reorder it freely.
     */
    @Override
    protected ArrayList<Integer> getBasePrimaryIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_HorizontalDist.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_VerticalDist.getCode());
        return ids;
    }

    /**
     * Differs from the primary row only in placing OFFSET ahead of HorizontalDist.
     */
    @Override
    protected ArrayList<Integer> getBaseSecondaryIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_HorizontalDist.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_VerticalDist.getCode());
        return ids;
    }

    /**
     * The TPS secondary row, below, likewise returns whatever getBaseSecondaryIds builds.
     */
    @Override
    protected ArrayList<Integer> getBaseTpsPrimaryIds() {
        return getBasePrimaryIds();
    }

    @Override
    protected ArrayList<Integer> getBaseTpsSecondaryIds() {
        return getBaseSecondaryIds();
    }

    /**
     * Yields the same five quick ordinals, beginning with skew-bridge previous and next.
     */
    @Override
    protected ArrayList<Integer> getDefaultTpsQuickIds() {
        return getBaseQuickFunctionIds();
    }

    /**
     * The bridge stepping pair leads the list, followed by auto-centre, zoom-all and road measure.
     */
    @Override
    public ArrayList<Integer> getBaseQuickFunctionIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_SKEW_BRIDGE_PRE.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_SKEW_BRIDGE_NEXT.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_MEASURE.getOrdinal());
        return ids;
    }

    /**
     * Adds to the list from super rather than a new one, so the inherited defaults come first and
     * these fourteen follow. For example, if super gave two codes, the result would hold sixteen,
     * with TARGET at index 2.
     */
    @Override
    public ArrayList<Integer> getDefaultDisplayItemIds() {
        ArrayList<Integer> ids = super.getDefaultDisplayItemIds();
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_HorizontalDist.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_VerticalDist.getCode());
        ids.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_DIST.getCode());
        return ids;
    }

    /**
     * Puts the point library, the bridge stepping pair, road measure and the transect list ahead
     * of everything super offers.
     */
    @Override
    public ArrayList<Integer> getAvailableFunctionIds() {
        ArrayList<Integer> ids = new ArrayList<>();

        ids.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());

        ids.add(FunctionType.FUNCTION_TYPE_RAIL_SKEW_BRIDGE_PRE.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_SKEW_BRIDGE_NEXT.getOrdinal());

        ids.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_MEASURE.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_LIST.getOrdinal());

        ids.addAll(super.getAvailableFunctionIds());

        return ids;
    }

    /**
     * Four defaults, built without super: survey setting, stake mode, skew-bridge add-peg and road
     * switch.
     */
    @Override
    public ArrayList<Integer> getDefaultFunctionIds() {
        ArrayList<Integer> ids = new ArrayList<>();

        ids.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_STAKE_MODE.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_SKEW_BRIDGE_ADD_PEG.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_SWITCH.getOrdinal());
        return ids;
    }
}
