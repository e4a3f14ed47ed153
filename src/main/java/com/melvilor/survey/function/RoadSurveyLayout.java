/*
 * Supplies the id lists for a road stake-out survey screen by overriding SurveyMenuConfig; display
 * items are DisplayItemType codes and functions are FunctionType ordinals. The default display
 * items extend the superclass list, and the available functions put five road-specific entries
 * ahead of the inherited ones. The primary, secondary and quick lists are built fresh on each
 * call. The default functions depend on the road count read from RoadStakeState, and the TPS
 * function list is the inherited one plus remote view.
 */
package com.melvilor.survey.function;

import com.melvilor.survey.road.RoadStakeState;
import java.util.ArrayList;

public class RoadSurveyLayout extends SurveyMenuConfig
{
	/**
	 * Appends ten items: distance, front/back and left/right guidance, the three Detal values,
	 * design height, height difference, mileage and offset.
	 */
	@Override
	public ArrayList<Integer> getDefaultDisplayItemIds()
	{
		ArrayList<Integer> arrayDisplayItem = super.getDefaultDisplayItemIds();

		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());

		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());

		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());

		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());

		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());

		return arrayDisplayItem;
	}


	/**
	 * Cross-section map, road measure, road check and auto stake zoom follow the point library,
	 * all placed before the superclass entries.
	 */
	@Override
	public ArrayList<Integer> getAvailableFunctionIds()
	{
		ArrayList<Integer> arrayFunction = new ArrayList<>();

		arrayFunction.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_MEASURE.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_CHECK.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());

		arrayFunction.addAll(super.getAvailableFunctionIds());

		return arrayFunction;
	}

	/**
	 * Alternates mileage, design height, offset and Detal_H, the same order getBaseTpsPrimaryIds
	 * uses; the secondary lists hold the same four items with mileage and offset first.
	 */
	@Override
	public ArrayList<Integer> getBasePrimaryIds()
	{
		ArrayList<Integer> arrayPrimary = new ArrayList<>();

		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());

		return arrayPrimary;
	}

	/**
	 * Differs from the line layout's quick list only by the cross-section map entry placed before
	 * the electron bubble.
	 */
	@Override
	protected ArrayList<Integer> getBaseQuickFunctionIds()
	{
		ArrayList<Integer> arrayFunction = new ArrayList<>();

		arrayFunction.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());

		return arrayFunction;
	}

	@Override
	public ArrayList<Integer> getBaseSecondaryIds()
	{
		ArrayList<Integer> arraySecondary = new ArrayList<>();

		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());

		return arraySecondary;
	}

	@Override
	protected ArrayList<Integer> getBaseTpsSecondaryIds()
	{
		ArrayList<Integer> arraySecondary = new ArrayList<>();
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());

		return arraySecondary;
	}

	/**
	 * Survey setting always comes first and stake target height always last, with the road library
	 * between them only when there are several roads. For example, one road gives [setting, target
	 * height] and three roads give [setting, road library, target height].
	 */
	@Override
	public ArrayList<Integer> getDefaultFunctionIds()
	{
		ArrayList<Integer> arrayFunction = new ArrayList<>();

		arrayFunction.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

		// 多线支持
		if (RoadStakeState.getInstance().getRoadCount() > 1)
		{
			// The count is read from the RoadStakeState singleton on each call, so the menu
			// follows the current number of roads; a count of exactly one is excluded.
			arrayFunction.add(FunctionType.FUNCTION_TYPE_ROAD_LIBRARY.getOrdinal());
		}

		// 不同放样目标的高度
		arrayFunction.add(FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT.getOrdinal());

		return arrayFunction;
	}

	/**
	 * Appends remote view after the inherited TPS functions.
	 */
	@Override
	protected ArrayList<Integer> getTpsFunctionIds()
	{
		ArrayList<Integer> arrayFunction = super.getTpsFunctionIds();

		arrayFunction.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());

		return arrayFunction;
	}

	@Override
	protected ArrayList<Integer> getBaseTpsPrimaryIds()
	{
		ArrayList<Integer> arrayPrimary = new ArrayList<>();

		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());

		return arrayPrimary;
	}

	/**
	 * Swaps auto move-center for the plain one and the electron bubble for TPS measure mode,
	 * keeping the cross-section map in fourth place; unlike the line layout, remote view is not
	 * included here.
	 */
	@Override
	protected ArrayList<Integer> getDefaultTpsQuickIds()
	{
		ArrayList<Integer> arrayQuick = new ArrayList<>();
		arrayQuick.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
		arrayQuick.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		arrayQuick.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
		arrayQuick.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP.getOrdinal());
		arrayQuick.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());

		return arrayQuick;
	}
}
