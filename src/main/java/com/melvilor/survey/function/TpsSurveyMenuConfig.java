/*
 * Builds the display-item and function-menu lists for the total-station work screen by overriding
 * SurveyMenuConfig. getDefaultDisplayItemIds, getAvailableFunctionIds and getTpsFunctionIds extend
 * the list returned by the superclass, and the other methods build a new list on each call. The
 * choices depend on shared state read at call time: whether SurveyMenuHelper is enabled and which
 * draw panel it holds, the app id and camera mode from AppUtils, and camera data from DeviceModel.
 * Because of this, repeated calls can return different lists when that state changes. Display
 * lists hold DisplayItemType codes, and function lists hold FunctionType ordinals.
 */
package com.melvilor.survey.function;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.cad.mxcad.MxCadDrawPanelView;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType;

import java.util.ArrayList;

// 全站仪工作界面的显示项与功能配置
public class TpsSurveyMenuConfig extends SurveyMenuConfig {
    @Override
    public ArrayList<Integer> getDefaultDisplayItemIds() {
        // The items below are appended after the superclass defaults, so the superclass entries
        // keep their positions.
        ArrayList<Integer> commandList = super.getDefaultDisplayItemIds();

        // When the helper is enabled, the five TPS distance and azimuth items are added. Otherwise
        // only the plain and 3D distance items are added, so the list grows by five or by two
        // before the common items.
        if (SurveyMenuHelper.getInstance().isEnabled()) {
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE_TS.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VA_AZIMUTH_DIFF.getCode());
        } else {
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE_3D.getCode());
        }

        // These items and the delta, design-height and slope items are appended in both cases.
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());

        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_1.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_2.getCode());

        return commandList;
    }

    @Override
    public ArrayList<Integer> getAvailableFunctionIds() {
        ArrayList<Integer> functionList = super.getAvailableFunctionIds();
        // Unlike the MXCAD configuration, map background is removed here as well. Each
        // remove(Object) call deletes one matching id, or does nothing if that id is absent.
        functionList.remove((Integer) FunctionType.FUNCTION_TYPE_BG_LAYER.getOrdinal());
        functionList.remove((Integer) FunctionType.FUNCTION_TYPE_CAD_LAYER.getOrdinal());
        functionList.remove((Integer) FunctionType.FUNCTION_TYPE_MAP_BACKGROUND.getOrdinal());
        functionList.remove((Integer) FunctionType.FUNCTION_TYPE_NETWORK_MAP_DISPLAY.getOrdinal());
        if (!AppUtils.getAppId().isSurveyMode()) functionList.remove((Integer) FunctionType.FUNCTION_TYPE_SCREEN_CAD_TEXT.getOrdinal());

        // Refresh is offered only when the current draw panel is an MxCadDrawPanelView; a null
        // panel fails instanceof and nothing is added.
        if (SurveyMenuHelper.getInstance().getDrawPanel() instanceof MxCadDrawPanelView) functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_REFRESH.getOrdinal());

        return functionList;
    }

    @Override
    public ArrayList<Integer> getBasePrimaryIds() {
        ArrayList<Integer> commandList = new ArrayList<>();

        // The K_PAD app id gets eight coordinate, azimuth, height and distance items. Every other
        // app id gets four items: front/back, target azimuth, left/right and slope.
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_K_PAD) {
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());

            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_FORWARD_AZIMUTH.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());

            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());

        } else {
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_1.getCode());
        }

        return commandList;
    }

    @Override
    protected ArrayList<Integer> getBaseQuickFunctionIds() {
        ArrayList<Integer> functionList = new ArrayList<>();
        // Like the MXCAD quick list this starts with auto move-center, but it has no MX zoom-all
        // or map background entry.
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_CAD_CATCH.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
        return functionList;
    }

    @Override
    public ArrayList<Integer> getBaseSecondaryIds() {
        ArrayList<Integer> commandList = new ArrayList<>();

        // The K_PAD branch matches getBasePrimaryIds item for item. In the other branch left/right
        // comes before target azimuth, while the primary list has it after.
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_K_PAD) {
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());

            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_FORWARD_AZIMUTH.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());

            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());

        } else {
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
            commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_1.getCode());
        }

        return commandList;
    }

    @Override
    protected ArrayList<Integer> getBaseTpsSecondaryIds() {
        ArrayList<Integer> commandList = new ArrayList<>();

        // These are the same four TPS items as getBaseTpsPrimaryIds, but azimuth comes second here
        // instead of third.
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE_TS.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());

        return commandList;
    }

    @Override
    public ArrayList<Integer> getDefaultFunctionIds() {
        ArrayList<Integer> functionList = new ArrayList<>();

        // Settings, point library and target height are always the first three defaults.
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT.getOrdinal());

        // Because && binds tighter than ||, in camera mode the camera entry is added when a model
        // code exists with a nonzero camera count, or whenever the extended family is present.
        if (AppUtils.isTpsCameraMode()) {
            if (DeviceModel.hasModelCode() && DeviceModel.getCameraCount() != 0 || DeviceModel.hasExtendedFamily()) functionList.add((Integer) FunctionType.FUNCTION_TYPE_TPS_CAMERA.getOrdinal());

        } else {
            DeviceType functionType = DeviceCommandBase.getInstance().getPrimaryLinkType();
            // Outside camera mode the AR stakeout entry is always added, and no camera entry is
            // added.
            functionList.add((Integer) FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal());
        }

        return functionList;
    }

    @Override
    protected ArrayList<Integer> getTpsFunctionIds() {
        // Remote view is appended after the superclass TPS functions.
        ArrayList<Integer> functionList = super.getTpsFunctionIds();

        functionList.add((Integer) FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
        return functionList;
    }

    @Override
    protected ArrayList<Integer> getBaseTpsPrimaryIds() {
        ArrayList<Integer> commandList = new ArrayList<>();

        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE_TS.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH.getCode());
        commandList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());

        return commandList;
    }

    @Override
    protected ArrayList<Integer> getDefaultTpsQuickIds() {
        ArrayList<Integer> functionList = new ArrayList<>();
        // Remote view also appears here as the last quick entry, after plain move-center,
        // zoom-all, CAD catch and measure mode.
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_MX_CAD_CATCH.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
        functionList.add((Integer) FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());

        return functionList;
    }

}
