/*
 * Builds the ID lists for the TPS survey panel, which has no cross-section entries and gives its
 * TPS lists distance and azimuth items. getDefaultDisplayItemIds chooses a group of items based on
 * SurveyMenuHelper.isEnabled(). getDefaultFunctionIds adds road stakeout point navigation when
 * RoadStakeoutManager reports a non-zero effective mode, then picks AR or camera from restricted
 * mode, the primary link type and the device family. The singletons are read again on every call,
 * so each list reflects the current state.
 */
package com.melvilor.survey.function;

import com.melvilor.base.AppUtils;
import com.melvilor.cad.mxcad.MxCadDrawPanelView;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.survey.stakeout.RoadStakeoutManager;

import java.util.ArrayList;

/**
 * TPS空间测量仪表板配置类
 */
public class TpsSurveyPanelConfig extends SurveyMenuConfig {

	/**
	 * 获取默认显示项ID列表
	 * 
	 * @return 默认显示项类型ID列表
	 */
	@Override
	public ArrayList<Integer> getDefaultDisplayItemIds() {
		// The superclass entries come first, followed by TARGET and TARGET_PEG.
		ArrayList<Integer> result = super.getDefaultDisplayItemIds();

		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_PEG.getCode());
		
		// If the helper reports enabled, five TPS distance and azimuth items are added; otherwise
		// two plain distance items are. This choice shifts every later index. With a superclass
		// list of size n, TARGET_AZIMUTH lands at n+7 in the first case and at n+4 in the second.
		if (SurveyMenuHelper.getInstance().isEnabled()) {
            result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
            result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE_TS.getCode());
            result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH.getCode());
            result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
            result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VA_AZIMUTH_DIFF.getCode());
        }
        else {
            result.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
            result.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE_3D.getCode());
        }

		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
		
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
		
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
		
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());

		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_1.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_2.getCode());

		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());

		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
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
		// This list has no cross-section map, only two fixed entries ahead of the superclass
		// functions.
		result.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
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
		// TO_BIG_SMALL replaces the design or elevation item used by the other panels.
		// getBaseSecondaryIds reorders the same four codes to MILEAGE, OFFSET, TO_BIG_SMALL,
		// Detal_H.
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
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
		// Only three entries: this panel has no ZOOM_STAKE_AUTO or cross-section map quick
		// function.
		ArrayList<Integer> result = new ArrayList<Integer>();
		result.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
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
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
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
        // The TPS distance items are added regardless of SurveyMenuHelper.isEnabled().
        // getBaseTpsPrimaryIds holds the same four codes in the order TPS_DISTANCE, MILEAGE,
        // TPS_AZIMUTH_DIFF, OFFSET.
        result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
        result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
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
		ArrayList<Integer> result = new ArrayList<Integer>();
		result.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
		// A mode of 0 skips the road stakeout entries, and any other value, including a negative
		// one, adds them.
		if (RoadStakeoutManager.getInstance().getEffectiveMode() != 0) {
			// 道路测设
			if (!AppUtils.isRestrictedMode() || TpsDeviceManager.getInstance().getIoType().isRemoteLink())
				result.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal());
			// The unbraced if above governs only STAKE_POINT_LEAST; PRE and NEXT are added for
			// every non-zero mode. For example, restricted mode on a non-remote IO link gives
			// SURVEY_SETTING, STAKE_POINT_PRE, STAKE_POINT_NEXT, STAKE_TARGET_HEIGHT, and then
			// TPS_CAMERA if the model has the extended family.
			result.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal());
			result.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal());
		}

		result.add(FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT.getOrdinal());

		// At most one of these two entries is added. The else branch checks only the model family,
		// not the camera count as the elevation config does, so an extended-family model with 0
		// cameras still gets TPS_CAMERA here.
		if (!AppUtils.isRestrictedMode() && DeviceCommandBase.getInstance().getPrimaryLinkType().usesSerialLink()) {
			result.add(FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal());
		} else if (DeviceModel.hasExtendedFamily()) {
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
        result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        result.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
		result.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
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
		// Four fixed entries; unlike the other two panels, this list has no ZOOM_STAKE_AUTO or
		// cross-section map.
		result.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
		result.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
		return result;
	}
}
