/*
 * Supplies one survey screen's menu setup as lists of integer ids. Display rows use
 * DisplayItemType.getCode() values, and function buttons use FunctionType.getOrdinal() values. The
 * TPS variants call the plain methods, so a change to a plain list reaches both. Each method
 * builds and returns a new ArrayList, except getDefaultDisplayItemIds, which extends the list that
 * super returns.
 */
package com.melvilor.survey.function;

import java.util.ArrayList;

public class PointList extends SurveyMenuConfig
{
    /**
     * The returned order is the order of the adds: target, elevation, mileage, horizontal
     * distance, offset, vertical distance.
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
     * Holds the same six codes as the primary list, with only OFFSET moved ahead of
     * HorizontalDist, so add or remove a code in both lists together.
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
     * Delegating rather than copying means an override of getBasePrimaryIds also changes the TPS
     * primary row.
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
     * TPS quick buttons are the five ordinals from getBaseQuickFunctionIds, in the same order.
     */
    @Override
    protected ArrayList<Integer> getDefaultTpsQuickIds() {
        return getBaseQuickFunctionIds();
    }

    /**
     * These are FunctionType ordinals, not DisplayItemType codes, so they belong with the function
     * lists and never in a display row.
     */
    @Override
    public ArrayList<Integer> getBaseQuickFunctionIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_SKEW_OBJECT_PRE.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_SKEW_OBJECT_NEXT.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_MEASURE.getOrdinal());
        return ids;
    }

    /**
     * Appends fourteen codes after the entries super returns, in place. This needs super to return
     * a modifiable list; a list that super kept and handed out again would grow by fourteen on
     * each call.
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
     * The five class-specific functions come first, and the inherited ones follow through addAll.
     * If super also lists one of these ordinals, it appears twice, because nothing filters
     * duplicates.
     */
    @Override
    public ArrayList<Integer> getAvailableFunctionIds() {
        ArrayList<Integer> ids = new ArrayList<>();

        ids.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());

        ids.add(FunctionType.FUNCTION_TYPE_RAIL_SKEW_OBJECT_PRE.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_SKEW_OBJECT_NEXT.getOrdinal());

        ids.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_MEASURE.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_LIST.getOrdinal());

        ids.addAll(super.getAvailableFunctionIds());

        return ids;
    }

    /**
     * Built without calling super, so only these three ordinals are defaults: survey setting,
     * stake mode and the skew-object switch.
     */
    @Override
    public ArrayList<Integer> getDefaultFunctionIds() {
        ArrayList<Integer> ids = new ArrayList<>();

        ids.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_STAKE_MODE.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_SKEW_OBJECT_SWITCH.getOrdinal());

        return ids;
    }
}
