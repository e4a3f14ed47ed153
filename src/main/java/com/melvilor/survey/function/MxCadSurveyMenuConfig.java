/*
 * Builds the menu and display-item lists for the MXCAD work screen by overriding the list builders
 * of SurveyMenuConfig. Function lists hold FunctionType ordinals and display lists hold
 * DisplayItemType codes, and each list is returned in the order its entries are added.
 * getAvailableFunctionIds edits the list it gets from the superclass, while the other methods
 * build a new list on each call. Some entries depend on app-id flags read through AppUtils or on
 * camera data from DeviceModel at the time of the call.
 */
package com.melvilor.survey.function;

import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceModel;

import java.util.ArrayList;

// MXCAD模式工作界面的显示项与功能配置
public class MxCadSurveyMenuConfig extends SurveyMenuConfig {
    @Override
    public ArrayList<Integer> getAvailableFunctionIds() {
        // Starting from the superclass list means every function the superclass offers reaches
        // this screen unless it is removed below.
        ArrayList<Integer> functionList = super.getAvailableFunctionIds();
        // The Integer cast selects ArrayList.remove(Object), so the first entry equal to this id
        // is deleted rather than the element at that index; if the id is absent the list is left
        // unchanged.
        functionList.remove((Integer) FunctionType.FUNCTION_TYPE_BG_LAYER.getOrdinal());
        functionList.remove((Integer) FunctionType.FUNCTION_TYPE_CAD_LAYER.getOrdinal());
        functionList.remove((Integer) FunctionType.FUNCTION_TYPE_NETWORK_MAP_DISPLAY.getOrdinal());

        // add appends to the end, and ArrayList does not check for an id that is already present.
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_EXTRACT_POINT.getOrdinal());

        // The screen CAD text entry is kept only when the app id reports survey mode.
        if (!AppUtils.getAppId().isSurveyMode()) functionList.remove((Integer) FunctionType.FUNCTION_TYPE_SCREEN_CAD_TEXT.getOrdinal());

        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_ZOOM_ALL.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_CAD_CATCH.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_SELECT_NODE.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_CAD_MULTI_SELECT.getOrdinal());

        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_CAD_UCS.getOrdinal());

        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_CAD_WCS_UCS.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_CAD_WCS.getOrdinal());

        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_REFRESH.getOrdinal());

        // The save entry is appended last, and only when the app id enables it.
        if (AppUtils.getAppId().isMxSaveSaEnabled()) functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_SAVE_SA.getOrdinal());

        return functionList;
    }

    @Override
    public ArrayList<Integer> getBasePrimaryIds() {
        // The primary list puts north, elevation, east and reference-station distance in that
        // order.
        ArrayList<Integer> commandList = new ArrayList<>();

        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());

        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_RefStationDist.getCode());

        return commandList;
    }

    @Override
    protected ArrayList<Integer> getBaseQuickFunctionIds() {
        ArrayList<Integer> functionList = new ArrayList<>();
        // Quick functions use the auto variant of move-center, while getDefaultTpsQuickIds uses
        // the plain one.
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_ZOOM_ALL.getOrdinal());

        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_CAD_CATCH.getOrdinal());

        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MAP_BACKGROUND.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());

        // The UCS shortcut is appended last only when the app id enables it, so the quick list has
        // six or seven entries.
        if (AppUtils.getAppId().isMxCadUcsShortcutEnabled()) functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_CAD_UCS.getOrdinal());

        return functionList;
    }

    @Override
    public ArrayList<Integer> getBaseSecondaryIds() {
        ArrayList<Integer> commandList = new ArrayList<>();

        // These are the same four items as getBasePrimaryIds, but east comes before elevation
        // here.
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_RefStationDist.getCode());

        return commandList;
    }

    @Override
    protected ArrayList<Integer> getBaseTpsSecondaryIds() {
        ArrayList<Integer> commandList = new ArrayList<>();

        // The three TPS coordinates come first, followed by slope, horizontal and vertical
        // distance.
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_NORTH.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_EAST.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HEIGHT.getCode());

        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_SD.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HD.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VD.getCode());

        return commandList;
    }

    @Override
    public ArrayList<Integer> getDefaultFunctionIds() {
        ArrayList<Integer> functionList = new ArrayList<>();

        // Opening a CAD file and survey settings are always the first two defaults.
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_CAD_OPEN.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

        // CAD drawing and CAD tools are added only in survey mode.
        if (AppUtils.getAppId().isSurveyMode()) {
            functionList.add((Integer) FunctionType.FUNCTION_TYPE_CAD_DRAW.getOrdinal());
            functionList.add((Integer) FunctionType.FUNCTION_TYPE_CAD_TOOLS.getOrdinal());
        }

        if (AppUtils.isTpsCameraMode()) {
            // Because && binds tighter than ||, the camera entry is added when a model code exists
            // with a nonzero camera count, or whenever the extended family is present; this holds
            // only in TPS camera mode.
            if (DeviceModel.hasModelCode() && DeviceModel.getCameraCount() != 0 || DeviceModel.hasExtendedFamily()) functionList.add((Integer) FunctionType.FUNCTION_TYPE_TPS_CAMERA.getOrdinal());
        }

        return functionList;
    }

    @Override
    protected ArrayList<Integer> getBaseTpsPrimaryIds() {
        ArrayList<Integer> commandList = new ArrayList<>();

        // These are the same six TPS items as getBaseTpsSecondaryIds, interleaved so that each
        // coordinate is paired with a distance: N/SD, E/HD, H/VD.
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_NORTH.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_SD.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_EAST.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HD.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HEIGHT.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VD.getCode());

        return commandList;
    }

    @Override
    protected ArrayList<Integer> getDefaultTpsQuickIds() {
        ArrayList<Integer> functionList = new ArrayList<>();
        // Unlike getBaseQuickFunctionIds, this uses plain move-center and the TPS measure mode in
        // place of the electron bubble.
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_ZOOM_ALL.getOrdinal());

        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_CAD_CATCH.getOrdinal());

        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MAP_BACKGROUND.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());

        if (AppUtils.getAppId().isMxCadUcsShortcutEnabled()) functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_CAD_UCS.getOrdinal());

        return functionList;
    }
}
