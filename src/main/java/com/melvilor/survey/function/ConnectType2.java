/*
 * Supplies a menu configuration for one survey screen by overriding the list builders of
 * SurveyMenuConfig. Each method returns display-item codes from DisplayItemType.getCode() or
 * function ids from FunctionType.getOrdinal(). The two kinds of id must not be mixed within one
 * list. Separate builders cover the TPS total-station mode and the default mode. The only runtime
 * inputs are the app config, the TPS-mode flag, the device link type and the current target point.
 * These are re-read on every call, so results can differ between calls.
 */
package com.melvilor.survey.function;

import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceModel;

import java.util.ArrayList;

public class ConnectType2 extends SurveyMenuConfig {
    /**
     * Appends 16 codes to whatever the base class returns. Callers therefore get the base items
     * first, then these items in insertion order.
     */
    @Override
    public ArrayList<Integer> getDefaultDisplayItemIds() {
        ArrayList<Integer> displayItemIds = super.getDefaultDisplayItemIds();

        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());

        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());

        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());

        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());

        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());

        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());

        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());

        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());

        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());

        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_START_MILEAGE.getCode());

        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_END_MILEAGE.getCode());

        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.getCode());

        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_START_DISTANCE.getCode());

        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_END_DISTANCE.getCode());

        return displayItemIds;
    }

    /**
     * Starts from an empty list. The point library and, when enabled, the stake target info are
     * placed ahead of the base class ids.
     */
    @Override
    public ArrayList<Integer> getAvailableFunctionIds() {
        ArrayList<Integer> functionIds = new ArrayList<Integer>();

        functionIds.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());

        // The config flag is read on every call. Toggling it changes the next list built, not
        // lists already handed out.
        if (AppUtils.getConfig().isStakeTargetInfoEnabled()) functionIds.add(FunctionType.FUNCTION_TYPE_STAKE_TARGET_INFO.getOrdinal());

        functionIds.add(FunctionType.FUNCTION_TYPE_STAKE_LINE_LEAST.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());

        // Base ids are appended without checking for duplicates. If the base list also holds
        // ZOOM_STAKE_AUTO, it would appear twice.
        functionIds.addAll(super.getAvailableFunctionIds());

        return functionIds;
    }

    /**
     * Six display codes. getBaseSecondaryIds holds the same six in a different order, so editing
     * one set usually means editing the other.
     */
    @Override
    public ArrayList<Integer> getBasePrimaryIds() {
        ArrayList<Integer> list = new ArrayList<Integer>();

        list.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
        list.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
        list.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        list.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_START_MILEAGE.getCode());

        list.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());

        list.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_END_MILEAGE.getCode());

        return list;
    }

    /**
     * Quick bar for the default mode uses the auto-centre variant. The TPS quick bar uses plain
     * MOVE_CENTER instead.
     */
    @Override
    protected ArrayList<Integer> getBaseQuickFunctionIds() {
        ArrayList<Integer> list = new ArrayList<Integer>();

        list.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
        list.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        list.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());

        list.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());

        return list;
    }

    @Override
    public ArrayList<Integer> getBaseSecondaryIds() {
        ArrayList<Integer> list = new ArrayList<Integer>();

        list.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());

        list.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());

        list.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());

        list.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());

        list.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_START_MILEAGE.getCode());

        list.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_END_MILEAGE.getCode());

        return list;
    }

    /**
     * Identical in content and order to getBaseSecondaryIds. The TPS mode currently shows the same
     * secondary items.
     */
    @Override
    protected ArrayList<Integer> getBaseTpsSecondaryIds() {
        ArrayList<Integer> lIntegers = new ArrayList<Integer>();

        lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());

        lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());

        lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());

        lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());

        lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_START_MILEAGE.getCode());

        lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_END_MILEAGE.getCode());

        return lIntegers;
    }

    /**
     * Four fixed entries come first. At most one device-dependent entry follows, giving four or
     * five ids.
     */
    @Override
    public ArrayList<Integer> getDefaultFunctionIds() {
        ArrayList<Integer> functionIds = new ArrayList<Integer>();

        functionIds.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

        functionIds.add(FunctionType.FUNCTION_TYPE_STAKE_LINE_PRE.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_STAKE_LINE_NEXT.getOrdinal());

        functionIds.add(FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT.getOrdinal());

        // AR 放样
        if (!AppUtils.isTpsMode() && DeviceCommandBase.getInstance().getPrimaryLinkType().usesSerialLink()) {
            // Reached only outside TPS mode when the primary link is serial. In that case the TPS
            // camera branch below is never tested.
            functionIds.add(FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal());
        } else {
            // Covers TPS mode and any non-serial link. Without the extended device family or with
            // no target point set (null), nothing is added and the list stays at four ids.
            if (DeviceModel.hasExtendedFamily() && DisplayItemText.getInstance().getTargetPoint() != null) {
                functionIds.add(FunctionType.FUNCTION_TYPE_TPS_CAMERA.getOrdinal());
            }
        }

        return functionIds;
    }

    /**
     * Adds remote view on top of the base TPS function list, so it ends up last.
     */
    @Override
    protected ArrayList<Integer> getTpsFunctionIds() {
        ArrayList<Integer> functionIds = super.getTpsFunctionIds();

        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
        return functionIds;
    }

    /**
     * Same six codes in the same order as getBasePrimaryIds.
     */
    @Override
    protected ArrayList<Integer> getBaseTpsPrimaryIds() {
        ArrayList<Integer> lIntegers = new ArrayList<Integer>();

        lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());

        lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
        lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_START_MILEAGE.getCode());
        lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_END_MILEAGE.getCode());

        return lIntegers;
    }

    @Override
    protected ArrayList<Integer> getDefaultTpsQuickIds() {
        ArrayList<Integer> functionIds = new ArrayList<Integer>();

        functionIds.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());

        functionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());

        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());

        return functionIds;
    }
}
