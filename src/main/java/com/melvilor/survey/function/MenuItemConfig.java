/*
 * Supplies the id lists that drive the menus: display items as DisplayItemType codes and functions
 * as FunctionType ordinals, in the order they are added. Some getters extend the list returned by
 * SurveyMenuConfig, while others build a new list and ignore the parent's. Entries depend on the
 * running app id, TPS mode, the function lock, the point auto-line setting and the device model,
 * all read at call time. Plain and TPS variants are kept in separate methods, such as
 * getBasePrimaryIds and getBaseTpsPrimaryIds.
 */
package com.melvilor.survey.function;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.ConnectType2;

import java.util.ArrayList;

public class MenuItemConfig extends SurveyMenuConfig {

    @Override
    public ArrayList<Integer> getDefaultDisplayItemIds() {
        // The two slope items are appended after whatever the parent returned, so
        // CustomMenuItemConfig's insertions at the front land ahead of them.
        ArrayList<Integer> displayItemIdList = super.getDefaultDisplayItemIds();

        // 坡度
        displayItemIdList.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_1.getCode());
        displayItemIdList.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_2.getCode());

        return displayItemIdList;
    }

    @Override
    public ArrayList<Integer> getAvailableFunctionIds() {
        ArrayList<Integer> functionIdList = super.getAvailableFunctionIds();

        // 记录
        functionIdList.add(FunctionType.FUNCTION_TYPE_TRACK_RECORD.getOrdinal());

        functionIdList.add(FunctionType.FUNCTION_TYPE_SURVEY_CONFIRM.getOrdinal());

        // Preview save is added when any one of the three app checks holds, so an app that matches
        // only by its id still gets it.
        if (AppUtils.getAppId().isPreviewSaveEnabled() || AppUtils.getAppId().isPreviewSaveSupported() || AppUtils.getAppId() == AppId.APP_ID_SURVEY_TX_XFIELD_PRO) {
            functionIdList.add(FunctionType.FUNCTION_TYPE_PREVIEW_SAVE_SA.getOrdinal());
        }

        functionIdList.add(FunctionType.FUNCTION_TYPE_ENTER_REFERENCE_HEIGHT.getOrdinal());

        functionIdList.add(FunctionType.FUNCTION_TYPE_CAD_MULTI_SELECT.getOrdinal());

        functionIdList.add(FunctionType.FUNCTION_TYPE_CAD_3D_VIEW.getOrdinal());

        return functionIdList;
    }

    @Override
    protected ArrayList<Integer> getInstrumentFunctionIds() {

        // When the app's functions are locked, the coding and line-connecting entries are all
        // skipped, yet point stakeout is still appended.
        ArrayList<Integer> instrumentFunctionIds = super.getInstrumentFunctionIds();

        if (!AppUtils.getAppId().isFunctionLocked()) {
            // 快速编码
            instrumentFunctionIds.add(FunctionType.FUNCTION_TYPE_CODE_QUICK.getOrdinal());

            // Unlike getTpsFunctionIds, which adds point connect line for any unlocked app, this
            // list offers it only to one app id.
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN) {
                // 点连线
                instrumentFunctionIds.add(FunctionType.FUNCTION_TYPE_POINT_CONNECT_LINE.getOrdinal());
            }

            // Auto connect line is offered only once an auto-line type other than
            // TYPE_CONNECT_NULL is configured.
            if (PointSurveyConfig.getInstance().getPointAutoLineType() != ConnectType2.TYPE_CONNECT_NULL) {
                instrumentFunctionIds.add(FunctionType.FUNCTION_TYPE_CODE_AUTO_CONNECT_LINE.getOrdinal());
            }
        }

        // 放样
        instrumentFunctionIds.add(FunctionType.FUNCTION_TYPE_STAKE_POINT.getOrdinal());

        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ALPHA_SURPRO_RU) {
            // 拍照
            instrumentFunctionIds.add(FunctionType.FUNCTION_TYPE_SURVEY_CAM.getOrdinal());
        }

        return instrumentFunctionIds;
    }

    @Override
    public ArrayList<Integer> getBasePrimaryIds() {
        // Always exactly four items; the fourth slot holds laser distance for the ON4GO app and
        // reference station distance for every other app. Elevation sits second here but third in
        // getBaseSecondaryIds.
        ArrayList<Integer> primaryIds = new ArrayList<>();
        primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
        primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
        primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ON4GO) {
            primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_LASER_DISTANCE.getCode());
        } else {
            primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_RefStationDist.getCode());
        }
        return primaryIds;
    }

    @Override
    protected ArrayList<Integer> getBaseQuickFunctionIds() {
        ArrayList<Integer> quickFunctionIdList = new ArrayList<>();
        // ON4GO gets its own seven-item order, starting with point undo and listing zoom out
        // before zoom in. Every other app gets five items, or seven for CARTOCAD and GINTEC, where
        // zoom in and out follow zoom all. Network map display appears only in that non-ON4GO
        // branch.
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ON4GO) {
            // 撤回上一点
            quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_POINT_UNDO.getOrdinal());

            // LOCATION
            quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());

            // FULL extent
            quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());

            // 缩小
            quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_ZOOM_OUT.getOrdinal());

            // 放大
            quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_ZOOM_IN.getOrdinal());

            // 电源管理
            quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());

            // 电子气泡
            quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
        } else {
            // 全图
            quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());

            // 放大、缩小
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CARTOCAD || AppUtils.getAppId() == AppId.APP_ID_SURVEY_GINTEC) {
                quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_ZOOM_IN.getOrdinal());
                quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_ZOOM_OUT.getOrdinal());
            }

            // 定位
            quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());

            // 网络地图
            quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_NETWORK_MAP_DISPLAY.getOrdinal());

            // 电子气泡
            quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());

            // 电源管理
            quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());
        }
        return quickFunctionIdList;
    }

    @Override
    public ArrayList<Integer> getBaseSecondaryIds() {
        // Reference station distance is always the fourth item here, with no ON4GO branch as in
        // getBasePrimaryIds.
        ArrayList<Integer> secondaryIds = new ArrayList<>();
        secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
        secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
        secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
        secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_RefStationDist.getCode());
        return secondaryIds;
    }

    @Override
    protected ArrayList<Integer> getBaseTpsSecondaryIds() {
        // Groups the three TPS coordinates before the three distances, whereas
        // getBaseTpsPrimaryIds alternates them.
        ArrayList<Integer> secondaryIds = new ArrayList<>();
        secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_NORTH.getCode());
        secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_EAST.getCode());
        secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HEIGHT.getCode());
        secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_SD.getCode());
        secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HD.getCode());
        secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VD.getCode());
        return secondaryIds;
    }

    @Override
    public ArrayList<Integer> getDefaultFunctionIds() {
        // Built without calling the parent. CAD draw and tools need the app's survey mode. The TPS
        // camera needs TPS mode plus a device that either has a model code with a nonzero camera
        // count or belongs to the extended family.
        ArrayList<Integer> functionIdList = new ArrayList<>();

        functionIdList.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

        functionIdList.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());

        if (AppUtils.getAppId().isSurveyMode()) {
            // 绘图
            functionIdList.add(FunctionType.FUNCTION_TYPE_CAD_DRAW.getOrdinal());

            // 绘工具
            functionIdList.add(FunctionType.FUNCTION_TYPE_CAD_TOOLS.getOrdinal());
        }

        // 仪器拍照
        if (AppUtils.isTpsMode()) {
            // Because of short-circuiting, getCameraCount is consulted only when a model code is
            // present; without one, only the extended-family check can add the camera.
            if ((DeviceModel.hasModelCode() && DeviceModel.getCameraCount() != 0) || DeviceModel.hasExtendedFamily()) {
                functionIdList.add(FunctionType.FUNCTION_TYPE_TPS_CAMERA.getOrdinal());
            }
        }

        return functionIdList;
    }

    @Override
    protected ArrayList<Integer> getTpsFunctionIds() {
        ArrayList<Integer> functionIdList = super.getTpsFunctionIds();

        // Same lock rule as getInstrumentFunctionIds, but point connect line is added for every
        // unlocked app rather than for one app id.
        if (!AppUtils.getAppId().isFunctionLocked()) {
            // 快速编码
            functionIdList.add(FunctionType.FUNCTION_TYPE_CODE_QUICK.getOrdinal());

            // 点连线
            functionIdList.add(FunctionType.FUNCTION_TYPE_POINT_CONNECT_LINE.getOrdinal());

            if (PointSurveyConfig.getInstance().getPointAutoLineType() != ConnectType2.TYPE_CONNECT_NULL) {
                functionIdList.add(FunctionType.FUNCTION_TYPE_CODE_AUTO_CONNECT_LINE.getOrdinal());
            }
        }

        // 放样
        functionIdList.add(FunctionType.FUNCTION_TYPE_STAKE_POINT.getOrdinal());

        return functionIdList;
    }

    @Override
    protected ArrayList<Integer> getBaseTpsPrimaryIds() {
        // Six items alternating a coordinate and a distance: TPS_NORTH, TPS_SD, TPS_EAST, TPS_HD,
        // TPS_HEIGHT, TPS_VD.
        ArrayList<Integer> primaryIds = new ArrayList<>();
        primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_NORTH.getCode());
        primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_SD.getCode());
        primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_EAST.getCode());
        primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HD.getCode());
        primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HEIGHT.getCode());
        primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VD.getCode());
        return primaryIds;
    }

    @Override
    protected ArrayList<Integer> getDefaultTpsQuickIds() {
        // Differs from getBaseQuickFunctionIds. Centering uses plain MOVE_CENTER rather than its
        // AUTO form, network map and laser power are absent, and the measure mode switch is always
        // last.
        ArrayList<Integer> quickFunctionIdList = new ArrayList<>();

        // 全图
        quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());

        // 放大、缩小
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CARTOCAD || AppUtils.getAppId() == AppId.APP_ID_SURVEY_GINTEC) {
            quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_ZOOM_IN.getOrdinal());
            quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_ZOOM_OUT.getOrdinal());
        }

        // 定位
        quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());

        // 电子气泡
        if (DeviceConnectionManager.getInstance().isAutoReconnect())
        {
            // The bubble appears only while DeviceConnectionManager reports auto reconnect, so the
            // list holds from three items (no zoom pair, no bubble) up to six.
            quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
        }

        // 切换到模式
        quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());

        return quickFunctionIdList;
    }
}
