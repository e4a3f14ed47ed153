/*
 * Supplies menu configuration as lists of integer ids, display-item codes from
 * DisplayItemType.getCode() and function ordinals from FunctionType.getOrdinal(), each returned by
 * an override of a SurveyMenuConfig hook. The default display items and the available and TPS
 * function lists extend what the superclass returns, while every other list is built fresh on each
 * call. Runtime state decides several entries: SurveyMenuHelper's enabled flag picks TPS or plain
 * distance items, the current draw panel type can add a refresh function, and AppUtils,
 * TpsDeviceManager and DeviceModel decide the stakeout, camera and AR entries. The class has no
 * fields, so every call recomputes its list from that state.
 */
package com.melvilor.survey.function;

import com.melvilor.base.AppUtils;
import com.melvilor.cad.mxcad.MxCadDrawPanelView;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.tps.command.TpsDeviceManager;

import java.util.ArrayList;

/**
 * Function:放样菜单
 */
public class Estimator extends SurveyMenuConfig {
    @Override
    public ArrayList<Integer> getDefaultDisplayItemIds() {
        // Items are appended to the list the superclass returns, so the superclass defaults come
        // first and these follow in call order.
        ArrayList<Integer> displayItemIds = super.getDefaultDisplayItemIds();
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
        // The enabled flag swaps the distance group: true appends five TPS distance and azimuth
        // items, false appends two plain distance items. Together with the target and the nine
        // items below, that is 15 appended items when true and 12 when false.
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
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
        displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_1.getCode());

        return displayItemIds;
    }

    @Override
    public ArrayList<Integer> getAvailableFunctionIds() {
        ArrayList<Integer> availableFunctionIds = new ArrayList<Integer>();

        // These two ordinals are placed ahead of the superclass functions, so they lead the
        // returned list.
        availableFunctionIds.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
        availableFunctionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        availableFunctionIds.addAll(super.getAvailableFunctionIds());

        // The refresh entry is added only when the helper's current draw panel is an
        // MxCadDrawPanelView; any other panel type, or null, leaves it out.
        if (SurveyMenuHelper.getInstance().getDrawPanel() instanceof MxCadDrawPanelView) {
            availableFunctionIds.add(FunctionType.FUNCTION_TYPE_MX_REFRESH.getOrdinal());
        }

        return availableFunctionIds;
    }

    @Override
    public ArrayList<Integer> getBasePrimaryIds() {
        ArrayList<Integer> itemPrimary = new ArrayList<Integer>();
        // The primary and secondary lists hold the same four display items in a different order;
        // the target item is first in both.
        itemPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
        itemPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_1.getCode());
        itemPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
        itemPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
        return itemPrimary;
    }

    @Override
    protected ArrayList<Integer> getBaseQuickFunctionIds() {
        ArrayList<Integer> result = new ArrayList<Integer>();
        result.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
        result.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        result.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
        return result;
    }

    @Override
    public ArrayList<Integer> getBaseSecondaryIds() {
        ArrayList<Integer> itemSecond = new ArrayList<Integer>();
        itemSecond.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
        itemSecond.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
        itemSecond.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_1.getCode());
        itemSecond.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
        return itemSecond;
    }

    @Override
    protected ArrayList<Integer> getBaseTpsSecondaryIds() {
        ArrayList<Integer> itemSecond = new ArrayList<Integer>();
        itemSecond.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
        // The TPS variant replaces the slope, azimuth and design-height items with TPS distance,
        // azimuth and azimuth-difference items, keeping the target first.
        itemSecond.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
        itemSecond.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH.getCode());
        itemSecond.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
        return itemSecond;
    }

    @Override
    public ArrayList<Integer> getDefaultFunctionIds() {
        ArrayList<Integer> defaultMenuItems = new ArrayList<Integer>();

        defaultMenuItems.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
        // The least-distance stake entry appears for non-TPS apps, or for TPS apps whose device IO
        // type reports a remote link. A TPS app on a non-remote link gets no entry here.
        if (!AppUtils.isTpsApp() || TpsDeviceManager.getInstance().getIoType().isRemoteLink()) {
            defaultMenuItems.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal());
        }
        defaultMenuItems.add(FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT.getOrdinal());
        if (AppUtils.isTpsApp()) {
            // In a TPS app the camera entry needs either a known model code with a nonzero camera
            // count, or an extended model family. A model code with zero cameras and no extended
            // family adds nothing.
            if ((DeviceModel.hasModelCode() && DeviceModel.getCameraCount() != 0) || DeviceModel.hasExtendedFamily()) {
                defaultMenuItems.add(FunctionType.FUNCTION_TYPE_TPS_CAMERA.getOrdinal());
            }
        }
        else {
            DeviceCommandBase.getInstance().getPrimaryLinkType();
            DeviceType emDeviceType = DeviceType.TYPE_NULL;
            // In this branch the AR stakeout entry is always added, whatever the device state.
            defaultMenuItems.add(FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal());
        }

        return defaultMenuItems;
    }

    @Override
    protected ArrayList<Integer> getTpsFunctionIds() {
        // The remote-view function is appended after whatever TPS functions the superclass
        // supplies.
        ArrayList<Integer> result = super.getTpsFunctionIds();

        result.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
        return result;
    }


    @Override
    protected ArrayList<Integer> getBaseTpsPrimaryIds() {
        ArrayList<Integer> itemPrimary = new ArrayList<Integer>();
        itemPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
        itemPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH.getCode());
        itemPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
        itemPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
        return itemPrimary;
    }

    @Override
    protected ArrayList<Integer> getDefaultTpsQuickIds() {
        ArrayList<Integer> baseTpsQuickIds = new ArrayList<Integer>();
        baseTpsQuickIds.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
        baseTpsQuickIds.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        baseTpsQuickIds.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
        // The remote view is also one of the default TPS quick functions, besides being appended
        // to the TPS function list above.
        baseTpsQuickIds.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
        return baseTpsQuickIds;
    }
}
