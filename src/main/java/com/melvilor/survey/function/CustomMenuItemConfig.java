/*
 * Extends the MenuItemConfig menu lists with road-oriented entries, some of them only when
 * WorkModeManager reports the custom-function work mode. The display and quick lists extend the
 * parent's lists. The available list puts the point library ahead of the parent's entries. The
 * default function list is rebuilt from scratch. The work mode and SurveyMenuHelper are read on
 * every call.
 */
package com.melvilor.survey.function;

import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;

import java.util.ArrayList;

public class CustomMenuItemConfig extends MenuItemConfig {

    @Override
    public ArrayList<Integer> getDefaultDisplayItemIds() {
        // Mileage and offset are inserted at indexes 0 and 1, ahead of everything the parent
        // built; a parent list [A, B, SLOPE_1, SLOPE_2] becomes [MILEAGE, OFFSET, A, B, SLOPE_1,
        // SLOPE_2].
        ArrayList<Integer> displayItemIdList = super.getDefaultDisplayItemIds();

        // 工作模式为自定义
        if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_CUSTOM_FUNCTION) {
            // 里程偏距
            displayItemIdList.add(0, DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
            displayItemIdList.add(1, DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        }
        return displayItemIdList;
    }

    @Override
    public ArrayList<Integer> getAvailableFunctionIds() {
        ArrayList<Integer> functionIdList = new ArrayList<>();

        // 坐标库
        functionIdList.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());

        functionIdList.addAll(super.getAvailableFunctionIds());

        return functionIdList;
    }

    @Override
    public ArrayList<Integer> getBaseQuickFunctionIds() {
        ArrayList<Integer> quickFunctionIdList = super.getBaseQuickFunctionIds();

        // 选择地理实体
        quickFunctionIdList.add(FunctionType.FUNCTION_TYPE_GIS_ENTITY_SELECT.getOrdinal());

        return quickFunctionIdList;
    }

    @Override
    public ArrayList<Integer> getDefaultFunctionIds() {
        // Built without calling the parent, so MenuItemConfig's point library, CAD and TPS camera
        // entries are not part of this list.
        ArrayList<Integer> functionIdList = new ArrayList<>();

        // 设置
        functionIdList.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

        if (SurveyMenuHelper.getInstance().isEnabled()) {
            // TPS 天线设置
            functionIdList.add(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
        } else {
            // 天线设置
            functionIdList.add(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
        }

        // 只在工作模式为自定义时才显示道路库功能菜单
        if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_CUSTOM_FUNCTION) {
            // 道路库
            functionIdList.add(FunctionType.FUNCTION_TYPE_ROAD_LIBRARY.getOrdinal());
        }

        // 地理要素
        functionIdList.add(FunctionType.FUNCTION_TYPE_GIS_ENTITY_LIBRARY.getOrdinal());
        return functionIdList;
    }
}
