/*
 * Supplies the stakeout panel's default lists of display item codes and function ids, each built
 * fresh by a chain of appends so that list order is the order of entries. Display items are
 * identified by DisplayItemType codes and functions by FunctionType ordinals, so the two kinds of
 * list must not be mixed. Some lists extend the superclass result and others replace it outright.
 * The TPS-specific lists are kept apart from the plain ones, and some entries depend on global
 * state read at call time: SurveyMenuHelper's enabled flag, the TPS mode, the device link type and
 * the device model.
 */
package com.melvilor.survey.function;

import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.tps.command.TpsDeviceManager;

import java.util.ArrayList;

public class StakeoutPanelConfig extends SurveyMenuConfig {
    @Override
    public ArrayList<Integer> getDefaultDisplayItemIds() {
        // Stakeout items are appended after whatever the superclass supplies, so the base items
        // always come first and this method adds to the list object the superclass returned.
        ArrayList<Integer> defaultList = super.getDefaultDisplayItemIds();
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());

        // The enabled flag picks between two distance groups: five TPS distance and azimuth items
        // when set, or the plain and 3D distance pair when clear. The rest of the list is the same
        // either way.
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
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());

        // The three delta items and the design and height-difference items come before the
        // road-related group.
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());

        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());

        // These road and peg items, from mileage down to left/right, are the same ones the primary
        // and secondary defaults draw from.
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_1.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_2.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_START_MILEAGE.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_END_MILEAGE.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_PEG.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.getCode());
        return defaultList;
    }

    @Override
    public ArrayList<Integer> getAvailableFunctionIds() {
        // The five stakeout-specific functions are placed ahead of the superclass's functions. No
        // duplicate check is made against the superclass entries.
        ArrayList<Integer> availableList = new ArrayList<>();
        availableList.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
        availableList.add(FunctionType.FUNCTION_TYPE_STAKE_ADD_PEG.getOrdinal());
        availableList.add(FunctionType.FUNCTION_TYPE_STAKE_LINE_PRE.getOrdinal());
        availableList.add(FunctionType.FUNCTION_TYPE_STAKE_LINE_NEXT.getOrdinal());
        availableList.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        availableList.addAll(super.getAvailableFunctionIds());

        return availableList;
    }

    @Override
    public ArrayList<Integer> getBasePrimaryIds() {
        // Primary and secondary defaults hold the same four items in a different order. Here the
        // target peg comes first and mileage second, while the secondary list puts big/small
        // second.
        ArrayList<Integer> defaultList = new ArrayList<>();
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_PEG.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        return defaultList;
    }

    @Override
    protected ArrayList<Integer> getBaseQuickFunctionIds() {
        // The non-TPS quick bar uses the auto-centering variant and the electronic bubble. The TPS
        // quick list in this class uses plain centering, measure mode and remote view in their
        // place.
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
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_PEG.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        return defaultList;
    }

    @Override
    protected ArrayList<Integer> getBaseTpsSecondaryIds() {
        // In TPS mode the secondary defaults lead with TPS distance and azimuth difference and add
        // height difference to the road items.
        ArrayList<Integer> defaultList = new ArrayList<>();
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        defaultList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
        return defaultList;
    }

    @Override
    public ArrayList<Integer> getDefaultFunctionIds() {
        ArrayList<Integer> defaultList = new ArrayList<>();
        defaultList.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
        // The "least" stake-point entry is left out only in TPS mode over a non-remote link. For
        // example, TPS mode over a local link yields survey setting, previous, next and target
        // height, plus the camera when the model has the extended family.
        if (!AppUtils.isTpsMode() || TpsDeviceManager.getInstance().getIoType().isRemoteLink()) {
            defaultList.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal());
        }
        defaultList.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal());
        defaultList.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal());
        defaultList.add(FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT.getOrdinal());

        // AR stakeout when the linked device allows it, otherwise the TPS camera if present
        if (!AppUtils.isTpsMode() && DeviceCommandBase.getInstance().getPrimaryLinkType().usesSerialLink())
            defaultList.add(FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal());
        else if (DeviceModel.hasExtendedFamily())
            defaultList.add(FunctionType.FUNCTION_TYPE_TPS_CAMERA.getOrdinal());

        // At most one of AR stakeout or TPS camera is appended. In TPS mode the AR branch cannot
        // be taken, so only the model check decides.
        return defaultList;
    }

    @Override
    protected ArrayList<Integer> getTpsFunctionIds() {
        // Remote view is appended to the list the superclass returns, not to a new one.
        ArrayList<Integer> tpsList = super.getTpsFunctionIds();
        tpsList.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
        return tpsList;
    }

    @Override
    protected ArrayList<Integer> getBaseTpsPrimaryIds() {
        // The TPS primary defaults put TPS distance first and mix it with the road items and
        // height difference, six entries in all.
        ArrayList<Integer> tpsList = new ArrayList<>();
        tpsList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
        tpsList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        tpsList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
        tpsList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        tpsList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
        tpsList.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
        return tpsList;
    }

    @Override
    protected ArrayList<Integer> getDefaultTpsQuickIds() {
        // Five quick functions in total, with remote view also offered through getTpsFunctionIds.
        ArrayList<Integer>  tpsList = new ArrayList<>();
        tpsList.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
        tpsList.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        tpsList.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        tpsList.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
        tpsList.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());

        return tpsList;
    }
}
