/*
 * Supplies the menu layout for a station screen, including the MX CAD tools, by overriding
 * SurveyMenuConfig list builders. It returns display codes via getCode() and function ids via
 * getOrdinal(). Several lists depend on state read at call time. This includes the
 * SurveyMenuHelper flag, the app config, the stakeout mode, TPS mode and the device link types.
 * getAvailableFunctionIds also trims entries inherited from the base class.
 */
package com.melvilor.survey.function;

import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.survey.stakeout.StakeoutLineManager;

import java.util.ArrayList;

public class Station extends SurveyMenuConfig {
	/**
	 * The distance items come from one of two branches. All later codes are added regardless of
	 * the branch taken.
	 */
	@Override
	public ArrayList<Integer> getDefaultDisplayItemIds() {
		ArrayList<Integer> displayItemIds = super.getDefaultDisplayItemIds();

		displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
		// When the helper is enabled, five TPS distance and azimuth codes replace the two plain
		// distance codes. The list is then three items longer.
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

		displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_2.getCode());

		return displayItemIds;
	}

	/**
	 * The order of steps matters. Own ids go first, then base ids, then removals, then the MX
	 * items.
	 */
	@Override
	public ArrayList<Integer> getAvailableFunctionIds() {
		ArrayList<Integer> functionIds = new ArrayList<Integer>();

		functionIds.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());

		functionIds.add(FunctionType.FUNCTION_TYPE_MX_EXTRACT_POINT.getOrdinal());

		functionIds.add(FunctionType.FUNCTION_TYPE_NEXT_ROW.getOrdinal());

		functionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());

		functionIds.addAll(super.getAvailableFunctionIds());

		// Passing an Integer selects remove(Object), so the value is matched rather than used as
		// an index. A bare int would remove by position and could throw. Only the first match is
		// removed; an absent id is a no-op.
		functionIds.remove(Integer.valueOf(FunctionType.FUNCTION_TYPE_BG_LAYER.getOrdinal()));

		functionIds.remove(Integer.valueOf(FunctionType.FUNCTION_TYPE_NETWORK_MAP_DISPLAY.getOrdinal()));

		// SCREEN_CAD_TEXT stays only if the config enables it.
		if (!AppUtils.getConfig().isScreenCadTextEnabled()) {
			functionIds.remove(Integer.valueOf(FunctionType.FUNCTION_TYPE_SCREEN_CAD_TEXT.getOrdinal()));
		}

		// The MX ids are added after the removals, so they are never affected by them.
		functionIds.add(FunctionType.FUNCTION_TYPE_MX_ZOOM_ALL.getOrdinal());
		functionIds.add(FunctionType.FUNCTION_TYPE_MX_CAD_CATCH.getOrdinal());
		functionIds.add(FunctionType.FUNCTION_TYPE_MX_CAD_UCS.getOrdinal());
		functionIds.add(FunctionType.FUNCTION_TYPE_MX_CAD_WCS_UCS.getOrdinal());
		functionIds.add(FunctionType.FUNCTION_TYPE_MX_CAD_WCS.getOrdinal());
		functionIds.add(FunctionType.FUNCTION_TYPE_MX_REFRESH.getOrdinal());
		return functionIds;
	}

	/**
	 * Just the two plain distance codes. getBaseSecondaryIds returns the same pair.
	 */
	@Override
	public ArrayList<Integer> getBasePrimaryIds() {
		ArrayList<Integer> displayItemIds = new ArrayList<Integer>();

		displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
		displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE_3D.getCode());

		return displayItemIds;
	}

	@Override
	protected ArrayList<Integer> getBaseQuickFunctionIds() {
		ArrayList<Integer> list = new ArrayList<Integer>();

		list.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
		list.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		list.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());

		list.add(FunctionType.FUNCTION_TYPE_MX_ZOOM_ALL.getOrdinal());
		list.add(FunctionType.FUNCTION_TYPE_MX_CAD_CATCH.getOrdinal());

		list.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());

		return list;
	}

	@Override
	public ArrayList<Integer> getBaseSecondaryIds() {
		ArrayList<Integer> list = new ArrayList<Integer>();

		list.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());

		list.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE_3D.getCode());

		return list;
	}

	/**
	 * Matches getBaseTpsPrimaryIds: a TPS distance code plus an azimuth difference code.
	 */
	@Override
	protected ArrayList<Integer> getBaseTpsSecondaryIds() {
		ArrayList<Integer> lIntegers = new ArrayList<Integer>();
		lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());

		lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());

		return lIntegers;
	}

	/**
	 * Opening the MX CAD file and the settings always come first. Stake point entries are added
	 * only for stake mode 1; any other mode leaves two ids.
	 */
	@Override
	public ArrayList<Integer> getDefaultFunctionIds() {
		ArrayList<Integer> functionIds = new ArrayList<Integer>();

		functionIds.add(FunctionType.FUNCTION_TYPE_MX_CAD_OPEN.getOrdinal());

		functionIds.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

		if (StakeoutLineManager.getInstance().getStakeMode() == 1) {
			// Short-circuit evaluation means the TPS device manager is queried only in TPS mode. A
			// remote TPS link also gets the least-distance entry.
			if (!AppUtils.isTpsMode() || TpsDeviceManager.getInstance().getIoType().isRemoteLink()) {
				functionIds.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal());
			}

			functionIds.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal());
			functionIds.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal());

			// AR 放样
			if (!AppUtils.isTpsMode() && DeviceCommandBase.getInstance().getPrimaryLinkType().usesSerialLink()) {
				// Outside TPS mode on a serial link, stake mode 1 yields six ids in total.
				functionIds.add(FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal());
			}
		}
		return functionIds;
	}

	/**
	 * REMOTE_VIEW is appended after the base TPS functions.
	 */
	@Override
	protected ArrayList<Integer> getTpsFunctionIds() {
		ArrayList<Integer> functionIds = super.getTpsFunctionIds();

		functionIds.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
		return functionIds;
	}

	@Override
	protected ArrayList<Integer> getBaseTpsPrimaryIds() {
		ArrayList<Integer> lIntegers = new ArrayList<Integer>();
		lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());

		lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());

		return lIntegers;
	}

	/**
	 * The TPS quick bar mirrors getBaseQuickFunctionIds but uses plain MOVE_CENTER. It replaces
	 * the bubble with the measure mode and remote view entries.
	 */
	@Override
	protected ArrayList<Integer> getDefaultTpsQuickIds() {
		ArrayList<Integer> functionIds = new ArrayList<Integer>();

		functionIds.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());

		functionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		functionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());

		functionIds.add(FunctionType.FUNCTION_TYPE_MX_ZOOM_ALL.getOrdinal());
		functionIds.add(FunctionType.FUNCTION_TYPE_MX_CAD_CATCH.getOrdinal());

		functionIds.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
		functionIds.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());

		return functionIds;
	}
}
