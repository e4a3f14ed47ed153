/*
 * Supplies the menu layout for a point screen by overriding the SurveyMenuConfig list builders. It
 * returns display codes via getCode() and function ids via getOrdinal(). Every list here is fixed:
 * no method reads config or device state. The only variation comes from what the base class
 * contributes to the three methods that call super.
 */
package com.melvilor.survey.function;

import java.util.ArrayList;

public class PointSource extends SurveyMenuConfig {
	/**
	 * Base items come first, then four height-related codes are appended.
	 */
	@Override
	public ArrayList<Integer>		getDefaultDisplayItemIds(){
		ArrayList<Integer> displayItemIds = super.getDefaultDisplayItemIds();
		
		displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
		
		displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode()); 
		
		displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode()); 
		
		displayItemIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
		
		return displayItemIds;
	}
	
	/**
	 * Base ids come first. CAD_3D_VIEW is appended last, the reverse of the ordering used in
	 * ConnectType2.
	 */
	@Override
	public ArrayList<Integer>		getAvailableFunctionIds(){
		ArrayList<Integer> functionIds = new ArrayList<Integer>();
		
		functionIds.addAll(super.getAvailableFunctionIds());
		
		functionIds.add(FunctionType.FUNCTION_TYPE_CAD_3D_VIEW.getOrdinal());
		
		return functionIds;
	}
	
	/**
	 * Six display codes. getBaseSecondaryIds holds the same six, reordered so the height items
	 * come last.
	 */
	@Override
	public ArrayList<Integer> getBasePrimaryIds()
	{
		ArrayList<Integer> list = new ArrayList<Integer>();
		
		list.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
		
		list.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
		list.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
		
		list.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
		list.add(DisplayItemType.DISPLAY_ITEM_TYPE_AntennaHeight.getCode());

		list.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
			
		return list;
	}

	/**
	 * Includes the network map toggle, which the Station config strips from its available
	 * functions.
	 */
	@Override
	protected ArrayList<Integer> getBaseQuickFunctionIds() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		
		list.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
		
		list.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
		
		list.add(FunctionType.FUNCTION_TYPE_NETWORK_MAP_DISPLAY.getOrdinal());		

		list.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
		
		return list;
	}
	
	@Override
	public ArrayList<Integer> getBaseSecondaryIds()
	{
		ArrayList<Integer> list = new ArrayList<Integer>();
		
		list.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
		
		list.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
		
		list.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());

		list.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());	
		
		list.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
		
		list.add(DisplayItemType.DISPLAY_ITEM_TYPE_AntennaHeight.getCode());
		
		return list;
	}

	/**
	 * Identical in content and order to getBaseTpsPrimaryIds below.
	 */
	@Override
	protected ArrayList<Integer> getBaseTpsSecondaryIds() {
		ArrayList<Integer> lIntegers = new ArrayList<Integer>();
		
		lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
		
		lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
			
		lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
		
		lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());	
		
		return lIntegers;
	}

	/**
	 * Exactly three ids with no device or mode conditions, unlike the other configs' stake
	 * navigation entries.
	 */
	@Override
	public ArrayList<Integer> getDefaultFunctionIds() {
		ArrayList<Integer> functionIds = new ArrayList<Integer>();
		
		functionIds.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

		functionIds.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
			
		functionIds.add(FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT.getOrdinal());

		return functionIds;
	}
	
	/**
	 * Two ids are appended after the base TPS list. REMOTE_VIEW is also in getDefaultTpsQuickIds,
	 * so it can be reached from both.
	 */
	@Override
	protected ArrayList<Integer> getTpsFunctionIds(){
		ArrayList<Integer> functionIds = super.getTpsFunctionIds();
		
		functionIds.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
		functionIds.add(FunctionType.FUNCTION_TYPE_CAD_3D_VIEW.getOrdinal());
		return functionIds;
	}
	
	@Override
	protected ArrayList<Integer> getBaseTpsPrimaryIds() {
		ArrayList<Integer> lIntegers = new ArrayList<Integer>();
		lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
		
		lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
			
		lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
		
		lIntegers.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
		
		return lIntegers;
	}

	@Override
	protected ArrayList<Integer> getDefaultTpsQuickIds() {
		ArrayList<Integer> functionIds = new ArrayList<Integer>();
		
		functionIds.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
			
		functionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
		
		functionIds.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
		
		functionIds.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());

		return functionIds;
	}
}
