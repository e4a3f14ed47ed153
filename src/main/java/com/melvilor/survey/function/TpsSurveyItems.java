/*
 * Builds the tower stakeout screen's menu setup as SurveyMenuConfig overrides that return lists of
 * ids: DisplayItemType codes for display rows and FunctionType ordinals for tools. Several lists
 * branch on SurveyMenuHelper's isEnabled state. That state chooses TPS distance and azimuth items,
 * or the TPS antenna setting, over their plain counterparts. The default tools branch on the TPS
 * build flag and on DeviceModel's extended family. Display items, available functions and TPS
 * functions append to the superclass's lists; the rest are new lists built on each call, so
 * results follow the state at call time.
 */
package com.melvilor.survey.function;

import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceModel;

import java.util.ArrayList;

public class TpsSurveyItems extends SurveyMenuConfig
{
	@Override
	public ArrayList<Integer> getDefaultDisplayItemIds()
	{
		// Adds TOWER_POINT and TARGET, then the isEnabled branch, then fifteen fixed items, all
		// after the superclass's entries. With isEnabled true the method adds 22 ids, otherwise
		// 19.
		ArrayList<Integer> itemsId = super.getDefaultDisplayItemIds();
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_TOWER_POINT.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
		// When enabled, five TPS distance and azimuth items take the place of the two plain ones,
		// DISTANCE and DISTANCE_3D.
		if (SurveyMenuHelper.getInstance().isEnabled())
		{
			itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
			itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE_TS.getCode());
			itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH.getCode());
			itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
			itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VA_AZIMUTH_DIFF.getCode());
		}
		else
		{
			itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
			itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE_3D.getCode());
		}
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_START_MILEAGE.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_END_MILEAGE.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_START_DISTANCE.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_END_DISTANCE.getCode());
		return itemsId;
	}

	@Override
	public ArrayList<Integer> getAvailableFunctionIds()
	{
		ArrayList<Integer> itemsId = new ArrayList<>();
		// Chooses the TPS or plain antenna setting by isEnabled. Either way, six tower tools come
		// before the superclass's available functions.
		if (SurveyMenuHelper.getInstance().isEnabled())
		{
			itemsId.add(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
		}
		else
		{
			itemsId.add(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
		}
		itemsId.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());

		// Previous and next for tower lines and for single towers, so both stepping levels are
		// offered.
		itemsId.add(FunctionType.FUNCTION_TYPE_STAKE_TOWER_LINE_PRE.getOrdinal());
		itemsId.add(FunctionType.FUNCTION_TYPE_STAKE_TOWER_LINE_NEXT.getOrdinal());
		itemsId.add(FunctionType.FUNCTION_TYPE_STAKE_TOWER_PRE.getOrdinal());
		itemsId.add(FunctionType.FUNCTION_TYPE_STAKE_TOWER_NEXT.getOrdinal());
		
		itemsId.addAll(super.getAvailableFunctionIds());
		return itemsId;
	}

	@Override
	public ArrayList<Integer> getBasePrimaryIds()
	{
		ArrayList<Integer> primaryIds = new ArrayList<>();
		// The secondary list holds these same six codes in a different order, with HEIGHT_DIFF
		// fourth instead of second.
		primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
		primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
		primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_START_MILEAGE.getCode());
		primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
		primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_END_MILEAGE.getCode());
		return primaryIds;
	}
	
	@Override
	public ArrayList<Integer> getBaseQuickFunctionIds()
	{
		ArrayList<Integer> ids = new ArrayList<>();
		// Uses the plain antenna setting whatever isEnabled is, followed by auto centering, auto
		// stake zoom, full zoom and the electronic bubble.
		ids.add(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
		ids.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
		ids.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		ids.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
		ids.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
		return ids;
	}	

	@Override
	public ArrayList<Integer> getBaseSecondaryIds()
	{
		ArrayList<Integer> secondaryIds = new ArrayList<>();
		secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
		secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
		secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());	
		secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_START_MILEAGE.getCode());
		secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_END_MILEAGE.getCode());
		return secondaryIds;
	}
	@Override
	protected ArrayList<Integer> getBaseTpsSecondaryIds()
	{
		ArrayList<Integer> secondaryIds = new ArrayList<>();
		// The TPS rows replace TO_START_MILEAGE and TO_END_MILEAGE with TPS_DISTANCE and
		// TPS_AZIMUTH_DIFF. TPS primary and TPS secondary keep the same six codes in different
		// orders.
		secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
		secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
		secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
		secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());	
		secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		secondaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
		return secondaryIds;
	}
	
	@Override
	public ArrayList<Integer> getDefaultFunctionIds()
	{
		ArrayList<Integer> DEFAULT_ITEMS_FUNCTION = new ArrayList<>();

		// Four fixed tools come first, and at most one more follows.
		DEFAULT_ITEMS_FUNCTION.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
		DEFAULT_ITEMS_FUNCTION.add(FunctionType.FUNCTION_TYPE_TOWER_POINT_LIBRARY.getOrdinal());
		DEFAULT_ITEMS_FUNCTION.add(FunctionType.FUNCTION_TYPE_ELECTRIC_TOWER_LIBRARY.getOrdinal());
		DEFAULT_ITEMS_FUNCTION.add(FunctionType.FUNCTION_TYPE_STAKE_TOWER_LINE_NEXT.getOrdinal());

		// 增強現實
		if (AppUtils.isTpsVersion() == false)
		{
			// A non-TPS build gets AR stakeout, a TPS build with the extended device family gets
			// the TPS camera, and any other TPS build gets neither, leaving four ids.
			DEFAULT_ITEMS_FUNCTION.add(FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal());
		}
		else if (DeviceModel.hasExtendedFamily())
		{
			DEFAULT_ITEMS_FUNCTION.add(FunctionType.FUNCTION_TYPE_TPS_CAMERA.getOrdinal());
		}

		return DEFAULT_ITEMS_FUNCTION;

	}
	
	@Override
	protected ArrayList<Integer> getTpsFunctionIds()
	{
		ArrayList<Integer> ids = super.getTpsFunctionIds();
		
		// Remote view is appended after the superclass's TPS functions.
		ids.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());

		return ids;
	}
	
	@Override
	protected ArrayList<Integer> getBaseTpsPrimaryIds()
	{
		ArrayList<Integer> primaryIds = new ArrayList<>();
		primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
		primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
		primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.getCode());
		primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.getCode());
		primaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
		return primaryIds;
	}
	
	@Override
	protected ArrayList<Integer> getDefaultTpsQuickIds()
	{
		ArrayList<Integer> ids = new ArrayList<>();
		// The same five ids as the stake screen's TPS quick list, with plain MOVE_CENTER where the
		// base quick list uses the auto variant.
		ids.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
		ids.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		ids.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
		ids.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
		ids.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
		
		return ids;
	}	
	
	
}
