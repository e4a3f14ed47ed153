/*
 * Configures the elevation stakeout panel through the same hooks as the cross-section config, with
 * ELEVATION among the primary and secondary display items. Every cross-section entry here depends
 * on AppUtils.isCrossSectionHidden(). When that flag is true, the cross-section map drops out of
 * the available, quick and TPS quick function lists, and the custom cross-section library drops
 * out of the defaults. getDefaultFunctionIds also reads restricted mode, the primary link type and
 * the device model to choose between an AR stakeout entry, a camera entry or neither. Each call
 * reads this state again, so a result reflects the state at the moment of the call.
 */
package com.melvilor.survey.function;

import com.melvilor.base.AppUtils;
import com.melvilor.cad.mxcad.MxCadDrawPanelView;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceModel;

import java.util.ArrayList;

/**
 * 高程测量仪表板配置类
 */
public class ElevationPanelConfig extends SurveyMenuConfig {

	/**
	 * 获取默认显示项ID列表
	 * 
	 * @return 默认显示项类型ID列表
	 */
	@Override
	public ArrayList<Integer> getDefaultDisplayItemIds() {
		// The superclass entries come first, followed by the same eleven items, in the same order,
		// that the cross-section config appends.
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

		result.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		// When the hidden flag is true the list starts POINT_LIBRARY, ZOOM_STAKE_AUTO and then the
		// superclass entries. Otherwise the map sits third and the superclass entries shift down
		// by one.
		if (!AppUtils.getInstance().isCrossSectionHidden()) {
			result.add(FunctionType.FUNCTION_TYPE_STAKE_OBJECT_CROSS_SECTION_MAP.getOrdinal());
		}
		result.addAll(super.getAvailableFunctionIds());
		
		// MxCad功能
		if (SurveyMenuHelper.getInstance().getDrawPanel() instanceof MxCadDrawPanelView) {
			// The refresh entry is added last, and only for an MxCadDrawPanelView draw panel.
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
		ArrayList<Integer> result = new ArrayList<Integer>();
		// The primary order is MILEAGE, ELEVATION, OFFSET, Detal_H. Both secondary lists put
		// OFFSET second and ELEVATION third, and getBaseTpsPrimaryIds repeats this primary order.
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
		return result;
	}

	/**
	 * 获取基础快速功能ID列表
	 * 
	 * @return 快速功能类型ID列表
	 */
	@Override
	protected ArrayList<Integer> getBaseQuickFunctionIds() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		result.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
		// With the flag set, the list has four entries instead of five, and ELECTRON_BUBBLE moves
		// from index 4 to index 3.
		if (!AppUtils.getInstance().isCrossSectionHidden()) {
			result.add(FunctionType.FUNCTION_TYPE_STAKE_OBJECT_CROSS_SECTION_MAP.getOrdinal());
		}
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
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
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
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
		return result;
	}

	/**
	 * 获取默认功能ID列表
	 * 
	 * @return 默认功能类型ID列表
	 */
	@Override
	public ArrayList<Integer> getDefaultFunctionIds() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		result.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
		// The library entry sits between SURVEY_SETTING and STAKE_TARGET_HEIGHT only while cross
		// sections are shown.
		if (!AppUtils.getInstance().isCrossSectionHidden()) {
			result.add(FunctionType.FUNCTION_TYPE_STAKE_CUSTOM_CROSS_SECTION_LIBRARY.getOrdinal());
		}

		result.add(FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT.getOrdinal());

		// At most one of the two entries is added. Outside restricted mode, with a serial primary
		// link, the result is AR_STAKEOUT, even on an extended-family model that has cameras. In
		// restricted mode, an extended-family model with 2 cameras gets TPS_CAMERA, and one with 0
		// cameras gets neither entry.
		if (!AppUtils.isRestrictedMode() && DeviceCommandBase.getInstance().getPrimaryLinkType().usesSerialLink()) {
			result.add(FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal());
		} else if (DeviceModel.hasExtendedFamily() && DeviceModel.getCameraCount() != 0) {
			result.add(FunctionType.FUNCTION_TYPE_TPS_CAMERA.getOrdinal());
		}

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
	 * 获取基础TPS主要显示项ID列表
	 * 
	 * @return TPS主要显示项类型ID列表
	 */
	@Override
	protected ArrayList<Integer> getBaseTpsPrimaryIds() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
		return result;
	}

	/**
	 * 获取默认TPS快速功能ID列表
	 * 
	 * @return TPS快速功能类型ID列表
	 */
	@Override
	protected ArrayList<Integer> getDefaultTpsQuickIds() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		result.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
		// This is the same hidden-flag check as in getBaseQuickFunctionIds. With the flag set, the
		// list has five entries and TPS_MEASURE_MODE moves up one index.
		if (!AppUtils.getInstance().isCrossSectionHidden()) {
			result.add(FunctionType.FUNCTION_TYPE_STAKE_OBJECT_CROSS_SECTION_MAP.getOrdinal());
		}
		result.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());

		return result;
	}
}
