/*
 * Builds the stakeout screen's menu setup as SurveyMenuConfig overrides that each return a list of
 * ids: DisplayItemType codes for display rows and FunctionType ordinals for tools. The display
 * items, available functions and TPS functions extend the superclass's lists. The primary,
 * secondary and quick lists are built fresh on each call. The default tool set depends on whether
 * the app is a TPS build and on the TPS device manager's link type, both read at call time.
 */
package com.melvilor.survey.function;

import com.melvilor.base.AppUtils;
import com.melvilor.device.tps.command.TpsDeviceManager;

import java.util.ArrayList;

public class StakeSurveyItems extends SurveyMenuConfig
{
	@Override
	public ArrayList<Integer> getDefaultDisplayItemIds()
	{
		// Appends twelve stake items after whatever the superclass returns, so the base items keep
		// their places at the front; the returned superclass list is the one being extended.
		ArrayList<Integer> itemsId = super.getDefaultDisplayItemIds();
		
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());	
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());						
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_2.getCode() );
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.getCode() );
		itemsId.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_SLOPE_DIST.getCode());
		return itemsId;
	}
	
	@Override
	public ArrayList<Integer> getAvailableFunctionIds()
	{
		ArrayList<Integer> itemsId = new ArrayList<>();
		itemsId.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());	
		itemsId.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		
		// The two stake tools come first and the superclass's available functions follow, so point
		// library and auto stake zoom head the list.
		itemsId.addAll(super.getAvailableFunctionIds());
		
		return itemsId;
	}
	
	@Override
	public ArrayList<Integer> getBasePrimaryIds()
	{
		// Primary, secondary, TPS primary and TPS secondary rows all hold the same four codes in
		// the same order: TO_LEFT_RIGHT, HEIGHT_DIFF, TO_SLOPE_DIST, SLOPE_2. Each method builds
		// its own list, so editing one leaves the others unchanged.
		ArrayList<Integer> DEFAULT_ITEMS_PRIMARY = new ArrayList<>();	
		DEFAULT_ITEMS_PRIMARY.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.getCode() );
		DEFAULT_ITEMS_PRIMARY.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
		DEFAULT_ITEMS_PRIMARY.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_SLOPE_DIST.getCode());
		DEFAULT_ITEMS_PRIMARY.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_2.getCode() );
		return DEFAULT_ITEMS_PRIMARY;
	}
	
	@Override
	protected ArrayList<Integer> getBaseQuickFunctionIds()
	{
		ArrayList<Integer> ids = new ArrayList<>();
		// Quick tools for non-TPS use are the auto variants of centering and stake zoom, then full
		// zoom and the electronic bubble.
		ids.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
		ids.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		ids.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
		ids.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
		return ids;
	}
	
	@Override
	public ArrayList<Integer> getBaseSecondaryIds()
	{
		ArrayList<Integer> DEFAULT_ITEMS_SECONDARY = new ArrayList<>();	
		DEFAULT_ITEMS_SECONDARY.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.getCode() );
		DEFAULT_ITEMS_SECONDARY.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
		DEFAULT_ITEMS_SECONDARY.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_SLOPE_DIST.getCode());
		DEFAULT_ITEMS_SECONDARY.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_2.getCode() );

		return DEFAULT_ITEMS_SECONDARY;
	}
	@Override
	protected ArrayList<Integer> getBaseTpsSecondaryIds()
	{
		ArrayList<Integer> DEFAULT_ITEMS_SECONDARY = new ArrayList<>();	
		DEFAULT_ITEMS_SECONDARY.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.getCode() );
		DEFAULT_ITEMS_SECONDARY.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
		DEFAULT_ITEMS_SECONDARY.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_SLOPE_DIST.getCode());
		DEFAULT_ITEMS_SECONDARY.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_2.getCode() );

		return DEFAULT_ITEMS_SECONDARY;
	}
	
	@Override
	public ArrayList<Integer> getDefaultFunctionIds()
	{
		ArrayList<Integer> DEFAULT_ITEMS_FUNCTION = new ArrayList<>();
		DEFAULT_ITEMS_FUNCTION.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

		
		// The nearest-point tool is skipped only on a TPS build whose device link is not remote. A
		// TPS build on a local link gets three ids (survey setting, previous, next); every other
		// case gets four, with STAKE_POINT_LEAST second.
		if (AppUtils.isTpsVersion()==false || TpsDeviceManager.getInstance().getIoType().isRemoteLink())
				{
				DEFAULT_ITEMS_FUNCTION.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal());
				}
		DEFAULT_ITEMS_FUNCTION.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal());
		DEFAULT_ITEMS_FUNCTION.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal());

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
		ArrayList<Integer> DEFAULT_ITEMS_PRIMARY = new ArrayList<>();	
		DEFAULT_ITEMS_PRIMARY.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.getCode() );
		DEFAULT_ITEMS_PRIMARY.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
		DEFAULT_ITEMS_PRIMARY.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_SLOPE_DIST.getCode());
		DEFAULT_ITEMS_PRIMARY.add(DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_2.getCode() );
		return DEFAULT_ITEMS_PRIMARY;
	}
	
	@Override
	protected ArrayList<Integer> getDefaultTpsQuickIds()
	{
		ArrayList<Integer> ids = new ArrayList<>();
		// Uses plain MOVE_CENTER rather than the auto variant and replaces the bubble with TPS
		// measure mode and remote view. The list is identical to the tower screen's TPS quick
		// list.
		ids.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
		ids.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		ids.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
		ids.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
		ids.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
		
		return ids;
	}	
	
}
