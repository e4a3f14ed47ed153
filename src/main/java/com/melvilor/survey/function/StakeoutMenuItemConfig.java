/*
 * Builds the id lists for the stakeout menus, as DisplayItemType codes and FunctionType ordinals
 * in insertion order. The display, available and TPS function lists build on SurveyMenuConfig's
 * lists. The primary, secondary, quick and default function lists are built anew on each call.
 * Choices depend on SurveyMenuHelper, TPS mode, the TPS link type, the primary device link and the
 * device family, all read when a list is requested. Primary and secondary layouts share the same
 * items in different orders, and the TPS variants swap in TPS distance and angle items.
 */
package com.melvilor.survey.function;

import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.tps.command.TpsDeviceManager;

import java.util.ArrayList;

public class StakeoutMenuItemConfig extends SurveyMenuConfig {
    @Override
    public ArrayList<Integer> getDefaultDisplayItemIds() {
        // Either twenty-two or twenty-five items are appended after the parent's. First come
        // target and peg. Then come five TPS distance and angle items when SurveyMenuHelper is
        // enabled, or two plain distances otherwise. A fixed run of eighteen follows.
        ArrayList<Integer> displayItemList = super.getDefaultDisplayItemIds();

        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());

        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_PEG.getCode());

        if (SurveyMenuHelper.getInstance().isEnabled())
        {
            // TPS 距离
            displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
            // 隧道放样 TPS 切线距离
            displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE_TS.getCode());

            // TPS 水平角
            displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH.getCode());

            // TPS 角度
            displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());

            // 隧道放样 TPS 竖角
            displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VA_AZIMUTH_DIFF.getCode());
        }
        else
        {
            // 距离
            displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
            // 斜距
            displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE_3D.getCode());
        }

        // From here the run is unconditional: target azimuth, the two view directions, the three
        // remaining deltas, design height and height difference, then ten mileage, slope and
        // line-distance items.
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());

        // 前后视
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
        // 左右视
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());

        // 剩余 N
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());

        // 剩余 E
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());

        // 剩余 H
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());

        // 设计 H
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());

        // 高差
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());

        //------------------------------------------------------
        // 里程
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());

        // 偏距
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());

        // 里程计算坡度
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_1.getCode());

        // 侧面坡度
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_2.getCode());

        // 到起始点里程
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_START_MILEAGE.getCode());
        // 到结束点里程
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_END_MILEAGE.getCode());

        // 左右幅
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());

        // 到起始点方向
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.getCode());

        // 直线放样 到起始点距离
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_START_DISTANCE.getCode());

        // 直线放样 到结束点距离
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_END_DISTANCE.getCode());
        //------------------------------------------------------

        return displayItemList;
    }

    @Override
    public ArrayList<Integer> getAvailableFunctionIds() {
        // Stake-specific entries come first and the parent's list is appended after them, the
        // reverse of MenuItemConfig, which appends to the parent's list.
        ArrayList<Integer> functionIdList = new ArrayList<>();

        // 坐标库
        functionIdList.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());

        // Target point info is offered only to apps that enable it; the other five stake entries
        // and the parent's entries are unconditional.
        if (AppUtils.getAppId().isStakeTargetInfoEnabled()) {
            // 目标点属性
            functionIdList.add(FunctionType.FUNCTION_TYPE_STAKE_TARGET_INFO.getOrdinal());
        }

        // 加桩
        functionIdList.add(FunctionType.FUNCTION_TYPE_STAKE_ADD_PEG.getOrdinal());

        // 线上前一个点进行放样
        functionIdList.add(FunctionType.FUNCTION_TYPE_STAKE_LINE_PRE.getOrdinal());

        // 线上后一个点进行放样
        functionIdList.add(FunctionType.FUNCTION_TYPE_STAKE_LINE_NEXT.getOrdinal());

        // 最近点进行放样
        functionIdList.add(FunctionType.FUNCTION_TYPE_STAKE_LINE_LEAST.getOrdinal());

        // 自动缩放放样目标点
        functionIdList.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());

        functionIdList.addAll(super.getAvailableFunctionIds());

        return functionIdList;
    }

    @Override
    public ArrayList<Integer> getBasePrimaryIds() {
        // Holds the same six items as getBaseSecondaryIds, but to-start mileage sits fourth and
        // offset fifth here; the secondary list swaps them.
        ArrayList<Integer> basePrimaryIds = new ArrayList<>();
        // 桩点里程
        basePrimaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_PEG.getCode());

        // 到目标点方向
        basePrimaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());

        // 当前里程
        basePrimaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());

        // 到起始点里程
        basePrimaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_START_MILEAGE.getCode());

        // 当前偏距
        basePrimaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());

        // 到结束点里程
        basePrimaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_END_MILEAGE.getCode());

        return basePrimaryIds;
    }

    @Override
    protected ArrayList<Integer> getBaseQuickFunctionIds() {
        // Four fixed entries with no app or device checks. Centering uses the AUTO form, whereas
        // getDefaultTpsQuickIds uses plain MOVE_CENTER.
        ArrayList<Integer> quickFunctionIds = new ArrayList<>();
        quickFunctionIds.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());

        // 自动缩放放样目标点
        quickFunctionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());

        quickFunctionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());

        // 电子气泡
        quickFunctionIds.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
        return quickFunctionIds;
    }

    @Override
    public ArrayList<Integer> getBaseSecondaryIds() {
        ArrayList<Integer> baseSecondaryIds = new ArrayList<>();
        // 桩点里程
        baseSecondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_PEG.getCode());

        // 到目标点方向
        baseSecondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());

        // 当前里程
        baseSecondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());

        // 当前偏距
        baseSecondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());

        // 到起始点里程
        baseSecondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_START_MILEAGE.getCode());

        // 到结束点里程
        baseSecondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_END_MILEAGE.getCode());
        return baseSecondaryIds;
    }

    @Override
    protected ArrayList<Integer> getBaseTpsSecondaryIds() {
        // Same six items as getBaseTpsPrimaryIds, but the TPS angle comes third and mileage
        // fourth; the primary list swaps them.
        ArrayList<Integer> displayItemList = new ArrayList<>();
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_PEG.getCode());

        // TPS 距离
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());

        // TPS 角度
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());

        // 当前里程
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());

        // 当前偏距
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());

        // 左右幅
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
        return displayItemList;
    }

    @Override
    public ArrayList<Integer> getDefaultFunctionIds() {
        // Built without calling the parent. Settings, previous-point, next-point and target height
        // are always present, and the remaining entries depend on mode and device.
        ArrayList<Integer> functionIdList = new ArrayList<>();
        // 设置
        functionIdList.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

        // Nearest-point stakeout is offered outside TPS mode, or in TPS mode only over a remote
        // link. Because of short-circuiting, TpsDeviceManager is queried only in TPS mode.
        if (!AppUtils.isTpsMode() || TpsDeviceManager.getInstance().getIoType().isRemoteLink()) {
            // 使用最近点进行放样
            functionIdList.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal());
        }

        // 使用前一个点进行放样
        functionIdList.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal());

        // 使用后一个点进行放样
        functionIdList.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal());

        // 目标点高程
        functionIdList.add(FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT.getOrdinal());

        // AR
        if (!AppUtils.isTpsMode() && DeviceCommandBase.getInstance().getPrimaryLinkType().usesSerialLink()) {
            // 增强现实
            functionIdList.add(FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal());
        }
        else
        {
            // This else covers TPS mode as well as a non-TPS session whose primary link is not
            // serial. In both cases the camera depends only on the extended device family, and AR
            // and the camera are never offered together.
            if (DeviceModel.hasExtendedFamily()) {
                // 仪器拍照
                functionIdList.add(FunctionType.FUNCTION_TYPE_TPS_CAMERA.getOrdinal());
            }
        }

        return functionIdList;
    }

    @Override
    protected ArrayList<Integer> getTpsFunctionIds() {
        // Remote view is appended after the parent's TPS entries; it also appears in
        // getDefaultTpsQuickIds.
        ArrayList<Integer> functionIdList = super.getTpsFunctionIds();

        // 相机视图
        functionIdList.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());

        return functionIdList;
    }

    @Override
    protected ArrayList<Integer> getBaseTpsPrimaryIds() {
        // Target peg, TPS distance, mileage, TPS angle, offset and TO_BIG_SMALL, the TPS
        // counterpart of getBasePrimaryIds.
        ArrayList<Integer> displayItemList = new ArrayList<>();
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_PEG.getCode());

        // TPS 距离
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());

        // 当前里程
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());

        // TPS 角度
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());

        // 当前偏距
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());

        // 左右幅
        displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());

        return displayItemList;
    }

    @Override
    protected ArrayList<Integer> getDefaultTpsQuickIds() {
        // Five fixed entries in this order: plain centering, stake auto zoom, zoom all, measure
        // mode switch, remote view. Unlike MenuItemConfig's TPS quick list, there is no bubble and
        // no app check.
        ArrayList<Integer> quickFunctionIds = new ArrayList<>();
        quickFunctionIds.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());

        // 自动缩放放样目标点
        quickFunctionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());

        quickFunctionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());

        // 切换到模式
        quickFunctionIds.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());

        // 相机视图
        quickFunctionIds.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
        return quickFunctionIds;
    }
}
