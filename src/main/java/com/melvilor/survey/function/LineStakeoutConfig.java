/*
 * Supplies the line stakeout page's menu layout as lists of integer ids, overriding the list hooks
 * of SurveyMenuConfig. Display items are identified by DisplayItemType codes and functions by
 * FunctionType ordinals, so the two kinds of id must not be mixed in one list. Most lists are
 * fixed. The default display items and the TPS function list extend the parent's lists, and the
 * available functions put two ids before the parent's. Only getDefaultFunctionIds checks the
 * device link and model, so its result can change between calls.
 */
package com.melvilor.survey.function;

import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceModel;

/**
 * 线放样页面配置。
 */
public class LineStakeoutConfig extends SurveyMenuConfig {
    /**
     * Appends fourteen line-stakeout items after whatever the parent list already holds, so the
     * parent's items keep their positions and these follow in the order written.
     */
    @Override
    public java.util.ArrayList<Integer> getDefaultDisplayItemIds() {
        java.util.ArrayList<Integer> displayItemList = super.getDefaultDisplayItemIds();
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_START_MILEAGE.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_END_MILEAGE.getCode());
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.getCode());
        return displayItemList;
    }

    /**
     * Puts the point library and auto stake zoom ahead of the parent's ids, so they come first in
     * the returned list. The parent's ids are then added to this new list.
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
     * Holds the same four items as getBaseTpsPrimaryIds in the same order, with mileage before
     * elevation. getBaseSecondaryIds holds the same set with elevation moved up to second.
     */
    @Override
    public java.util.ArrayList<Integer> getBasePrimaryIds() {
        java.util.ArrayList<Integer> primaryList = new java.util.ArrayList<>();
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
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

    /**
     * Identical to getBaseTpsSecondaryIds, so the secondary row is the same in the base and TPS
     * layouts on this page.
     */
    @Override
    public java.util.ArrayList<Integer> getBaseSecondaryIds() {
        java.util.ArrayList<Integer> secondaryList = new java.util.ArrayList<>();
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        return secondaryList;
    }

    @Override
    protected java.util.ArrayList<Integer> getBaseTpsSecondaryIds() {
        java.util.ArrayList<Integer> secondaryList = new java.util.ArrayList<>();
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        secondaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        return secondaryList;
    }

    /**
     * Builds a new list on each call with settings, previous line, next line and target height,
     * then at most one device-dependent entry, giving four or five ids.
     */
    @Override
    public java.util.ArrayList<Integer> getDefaultFunctionIds() {
        java.util.ArrayList<Integer> functionList = new java.util.ArrayList<>();

        functionList.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

        functionList.add(FunctionType.FUNCTION_TYPE_STAKE_LINE_PRE.getOrdinal());
        functionList.add(FunctionType.FUNCTION_TYPE_STAKE_LINE_NEXT.getOrdinal());
        functionList.add(FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT.getOrdinal());

        // The two branches exclude each other. Outside restricted mode on a serial primary link,
        // AR stakeout is added and the camera check is skipped even when cameras exist. Otherwise,
        // for example in restricted mode on an extended-family model reporting 2 cameras, the TPS
        // camera entry is added instead; with 0 cameras neither entry is added.
        if (!AppUtils.isRestrictedMode()
                && DeviceCommandBase.getInstance().getPrimaryLinkType().usesSerialLink()) {
            functionList.add(FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal());
        } else if (DeviceModel.hasExtendedFamily()
                && DeviceModel.getCameraCount() != 0) {
            functionList.add(FunctionType.FUNCTION_TYPE_TPS_CAMERA.getOrdinal());
        }

        return functionList;
    }

    /**
     * Appends remote view after the parent's TPS functions, so it is the last entry.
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
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
        primaryList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        return primaryList;
    }

    /**
     * Unlike the base quick list, this uses the non-auto move center, has no auto stake zoom or
     * electron bubble, and ends with TPS measure mode.
     */
    @Override
    protected java.util.ArrayList<Integer> getDefaultTpsQuickIds() {
        java.util.ArrayList<Integer> quickList = new java.util.ArrayList<>();
        quickList.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
        quickList.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        quickList.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
        return quickList;
    }
}
