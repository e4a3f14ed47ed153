/*
 * Supplies a fixed menu configuration of display-item codes and function ordinals through the same
 * SurveyMenuConfig hooks, without building on any superclass list. Its display items centre on
 * position, coordinate, accuracy and heading values, and its functions on map zoom, centering,
 * navigation and CAD actions. The only runtime input read is SurveyMenuHelper's enabled flag,
 * which switches the distance items in the default display list. The class has no fields, and
 * every method builds a new list on each call.
 */
package com.melvilor.survey.function;

import java.util.ArrayList;

public class SettingsStore extends SurveyMenuConfig {

    @Override
    public ArrayList<Integer> getDefaultDisplayItemIds() {
        // Unlike a subclass that extends the superclass defaults, this list starts empty, so it
        // holds only the items added below.
        ArrayList<Integer> displayItemIds = new ArrayList<Integer>();

        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
        // An enabled helper adds the five TPS distance and azimuth items and a disabled one adds
        // the two plain distance items. With the target and the seventeen items that follow, the
        // list holds 23 ids when enabled and 20 when disabled.
        if (SurveyMenuHelper.getInstance().isEnabled()) {
            displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
            displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE_TS.getCode());
            displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH.getCode());
            displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
            displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VA_AZIMUTH_DIFF.getCode());
        } else {
            displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
            displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE_3D.getCode());
        }
        // These seventeen items are added in every case, after the distance group, so their
        // positions move by three between the two branches.
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_LON.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_LAT.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_ALT.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Velocity.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_LocalTime.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_RefStationDist.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_NRMS.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_ERMS.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_PDOP.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_HDOP.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_VDOP.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_BASE_LINE_LENGTH.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEADING.getCode());

        return displayItemIds;
    }

    @Override
    public ArrayList<Integer> getAvailableFunctionIds() {
        // The available functions are a fixed list of ten ordinals, and no superclass entries are
        // merged in.
        ArrayList<Integer> availableFunctionIds = new ArrayList<Integer>();

        availableFunctionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_IN.getOrdinal());
        availableFunctionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_OUT.getOrdinal());
        availableFunctionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());

        availableFunctionIds.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
        availableFunctionIds.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
        availableFunctionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        availableFunctionIds.add(FunctionType.FUNCTION_TYPE_MAP_BACKGROUND.getOrdinal());
        availableFunctionIds.add(FunctionType.FUNCTION_TYPE_MAP_NAV.getOrdinal());
        availableFunctionIds.add(FunctionType.FUNCTION_TYPE_PILING_CALIBRATION.getOrdinal());
        availableFunctionIds.add(FunctionType.FUNCTION_TYPE_MX_CAD_CATCH.getOrdinal());

        return availableFunctionIds;
    }

    @Override
    public ArrayList<Integer> getBasePrimaryIds() {
        // The primary and secondary lists contain the same four items, north, east, base id and
        // reference station distance, but the primary list puts base id second and the secondary
        // puts it third.
        ArrayList<Integer> itemPrimary = new ArrayList<Integer>();
        itemPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
        itemPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_BASE_ID.getCode());
        itemPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
        itemPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_RefStationDist.getCode());
        return itemPrimary;
    }

    @Override
    protected ArrayList<Integer> getBaseQuickFunctionIds() {
        ArrayList<Integer> result = new ArrayList<Integer>();
        // The four quick functions cover auto-centering, auto-zoom to the stake target, zoom to
        // all and map navigation, in that order.
        result.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
        result.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        result.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        result.add(FunctionType.FUNCTION_TYPE_MAP_NAV.getOrdinal());
        return result;
    }

    @Override
    public ArrayList<Integer> getBaseSecondaryIds() {
        ArrayList<Integer> itemSecond = new ArrayList<Integer>();
        itemSecond.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
        itemSecond.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
        itemSecond.add(DisplayItemType.DISPLAY_ITEM_TYPE_BASE_ID.getCode());
        itemSecond.add(DisplayItemType.DISPLAY_ITEM_TYPE_RefStationDist.getCode());
        return itemSecond;
    }

    @Override
    protected ArrayList<Integer> getBaseTpsSecondaryIds() {
        // The TPS secondary list keeps north and east and swaps base id and reference distance for
        // TPS distance and azimuth difference.
        ArrayList<Integer> itemSecond = new ArrayList<Integer>();
        itemSecond.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
        itemSecond.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
        itemSecond.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
        itemSecond.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
        return itemSecond;
    }

    @Override
    public ArrayList<Integer> getDefaultFunctionIds() {
        // All five default functions are added unconditionally: the CAD open and survey settings
        // entries first, then the least, previous and next stake point entries.
        ArrayList<Integer> defaultMenuItems = new ArrayList<Integer>();
        defaultMenuItems.add(FunctionType.FUNCTION_TYPE_MX_CAD_OPEN.getOrdinal());
        defaultMenuItems.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

        defaultMenuItems.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal());
        defaultMenuItems.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal());
        defaultMenuItems.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal());
        return defaultMenuItems;
    }

    @Override
    protected ArrayList<Integer> getBaseTpsPrimaryIds() {
        // The same four TPS items as the secondary list, interleaved so that each coordinate is
        // followed by a TPS value.
        ArrayList<Integer> itemPrimary = new ArrayList<Integer>();
        itemPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
        itemPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
        itemPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
        itemPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
        return itemPrimary;
    }

    @Override
    protected ArrayList<Integer> getDefaultTpsQuickIds() {
        // The TPS quick list drops map navigation and uses plain move-center instead of its auto
        // variant, keeping three entries.
        ArrayList<Integer> baseTpsQuickIds = new ArrayList<Integer>();
        baseTpsQuickIds.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
        baseTpsQuickIds.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        baseTpsQuickIds.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        return baseTpsQuickIds;
    }
}
