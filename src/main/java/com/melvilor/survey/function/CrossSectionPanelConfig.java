/*
 * Builds the ordered integer ID lists that configure the cross-section stakeout panel, by
 * overriding the SurveyMenuConfig hooks. Display items are identified by DisplayItemType.getCode()
 * and functions by FunctionType.getOrdinal(), so the two kinds of ID must not be mixed.
 * getDefaultDisplayItemIds and getTpsFunctionIds append to what the superclass returns, and the
 * other methods build a new ArrayList on each call. The only runtime state read here is the draw
 * panel type held by SurveyMenuHelper, which getAvailableFunctionIds checks again on every call.
 */
package com.melvilor.survey.function;

import com.melvilor.cad.mxcad.MxCadDrawPanelView;

import java.util.ArrayList;

/**
 * 横断面仪表板配置类
 */
public class CrossSectionPanelConfig extends SurveyMenuConfig {

	/**
	 * 获取默认显示项ID列表
	 * 
	 * @return 默认显示项类型ID列表
	 */
	@Override
	public ArrayList<Integer> getDefaultDisplayItemIds() {
		// The superclass entries keep the lowest indices, and the eleven items below are appended
		// after them in the order written.
		ArrayList<Integer> result = super.getDefaultDisplayItemIds();

		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());

		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());

		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());

		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.getCode());

		return result;
	}

	/**
	 * 获取可用功能ID列表
	 * 
	 * @return 可用功能类型ID列表（功能菜单）
	 */
	@Override
	public ArrayList<Integer> getAvailableFunctionIds() {
		ArrayList<Integer> result = new ArrayList<Integer>();

		// These three fixed entries come before the superclass functions. The cross-section map is
		// added unconditionally here, while the elevation panel leaves it out when cross sections
		// are hidden.
		result.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_STAKE_OBJECT_CROSS_SECTION_MAP.getOrdinal());

		result.addAll(super.getAvailableFunctionIds());

		// MxCad功能
		if (SurveyMenuHelper.getInstance().getDrawPanel() instanceof MxCadDrawPanelView) {
			// The refresh entry is added only when the current draw panel is an
			// MxCadDrawPanelView, and then it is the last entry. With any other panel type the
			// list ends with the superclass entries.
			result.add(FunctionType.FUNCTION_TYPE_MX_REFRESH.getOrdinal());
		}

		return result;
	}

	/**
	 * 获取基础主要显示项ID列表
	 * 
	 * @return 主要显示项类型ID列表
	 */
	@Override
	public ArrayList<Integer> getBasePrimaryIds() {
		// These are the same four codes as in both secondary lists, but here MILEAGE is second and
		// Detal_H third, and the secondary lists swap those two. getBaseTpsPrimaryIds repeats this
		// exact order as a separate copy, so editing one list leaves the other unchanged.
		ArrayList<Integer> result = new ArrayList<Integer>();
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
		return result;
	}

	/**
	 * 获取基础快速功能ID列表
	 * 
	 * @return 快速功能类型ID列表
	 */
	@Override
	protected ArrayList<Integer> getBaseQuickFunctionIds() {
		// This list uses MOVE_CENTER_AUTO, while getDefaultTpsQuickIds uses MOVE_CENTER.
		// ELECTRON_BUBBLE appears only here; its TPS counterpart has TPS_MEASURE_MODE and
		// TPS_REMOTE_VIEW instead.
		ArrayList<Integer> result = new ArrayList<Integer>();
		result.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_STAKE_OBJECT_CROSS_SECTION_MAP.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
		return result;
	}

	/**
	 * 获取基础次要显示项ID列表
	 * 
	 * @return 次要显示项类型ID列表
	 */
	@Override
	public ArrayList<Integer> getBaseSecondaryIds() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
		return result;
	}

	/**
	 * 获取基础TPS次要显示项ID列表
	 * 
	 * @return TPS次要显示项类型ID列表
	 */
	@Override
	protected ArrayList<Integer> getBaseTpsSecondaryIds() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
		return result;
	}

	/**
	 * 获取默认功能ID列表
	 * 
	 * @return 默认功能类型ID列表
	 */
	@Override
	public ArrayList<Integer> getDefaultFunctionIds() {
		// This list has only two entries and checks no runtime state, unlike the other panel
		// configs, which may add an AR stakeout or camera function depending on the device.
		ArrayList<Integer> result = new ArrayList<Integer>();
		result.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT.getOrdinal());

		return result;
	}

	/**
	 * 获取TPS功能ID列表
	 * 
	 * @return TPS功能类型ID列表
	 */
	@Override
	protected ArrayList<Integer> getTpsFunctionIds() {
		// TPS_REMOTE_VIEW is appended after every superclass TPS function.
		ArrayList<Integer> result = super.getTpsFunctionIds();
		result.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());

		return result;
	}

	/**
	 * This TPS primary list has the same contents and order as getBasePrimaryIds, but it is built
	 * separately.
	 */
	@Override
	protected ArrayList<Integer> getBaseTpsPrimaryIds() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
		return result;
	}

	@Override
	protected ArrayList<Integer> getDefaultTpsQuickIds() {
		// All six entries are fixed, so the cross-section map stays in this list whatever the
		// panel or device state.
		ArrayList<Integer> result = new ArrayList<Integer>();
		result.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_STAKE_OBJECT_CROSS_SECTION_MAP.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());

		return result;
	}
}
