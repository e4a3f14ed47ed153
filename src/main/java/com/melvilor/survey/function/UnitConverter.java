/*
 * Describes a survey screen's menu content as id lists, with the stepping functions driven by road
 * transects. Display rows hold DisplayItemType codes, and function lists hold FunctionType
 * ordinals. Both base row methods are widened to public, so outside callers can read them
 * directly, while the TPS row and quick methods stay protected and simply forward to the plain
 * methods. The inherited defaults are extended in getDefaultDisplayItemIds and
 * getAvailableFunctionIds, while the quick and default function lists stand alone.
 */
package com.melvilor.survey.function;

import java.util.ArrayList;

public class UnitConverter extends SurveyMenuConfig
{
    /**
     * Public here, where the other subclasses keep it protected; an override may widen access but
     * never narrow it, so a subclass of this class must keep it public.
     */
    @Override
    public ArrayList<Integer> getBasePrimaryIds() {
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
     * Same six codes as the primary row, but offset comes before horizontal distance.
     */
    @Override
    public ArrayList<Integer> getBaseSecondaryIds() {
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
     * Forwarding keeps the TPS rows identical to the plain rows, so any edit belongs in the plain
     * methods.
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
     * TPS quick buttons share the six-entry quick list below.
     */
    @Override
    protected ArrayList<Integer> getDefaultTpsQuickIds() {
        return getBaseQuickFunctionIds();
    }

    /**
     * Six ordinals, one more than the skew-based lists, because the transect list button leads
     * ahead of previous and next.
     */
    @Override
    public ArrayList<Integer> getBaseQuickFunctionIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_LIST.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_PRE.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_NEXT.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_MEASURE.getOrdinal());
        return ids;
    }

    /**
     * The fourteen codes are appended after super's defaults in the list super returned, so super
     * must hand back a list that can be added to.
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
     * The transect list appears here after road measure, even though it leads the quick list;
     * order in this list does not follow the quick order. Inherited functions come last.
     */
    @Override
    public ArrayList<Integer> getAvailableFunctionIds() {
        ArrayList<Integer> ids = new ArrayList<>();

        ids.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());

        ids.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_PRE.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_NEXT.getOrdinal());

        ids.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_MEASURE.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_LIST.getOrdinal());

        ids.addAll(super.getAvailableFunctionIds());

        return ids;
    }

    /**
     * Defaults come from scratch: survey setting, stake mode, transect add-peg and road switch.
     */
    @Override
    public ArrayList<Integer> getDefaultFunctionIds() {
        ArrayList<Integer> ids = new ArrayList<>();

        ids.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

        ids.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_STAKE_MODE.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_ADD_PEG.getOrdinal());
        ids.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_SWITCH.getOrdinal());
        return ids;
    }
}
