/*
 * Supplies the id lists for a line stake-out survey screen by overriding SurveyMenuConfig, with
 * display items given as DisplayItemType codes and functions as FunctionType ordinals. The default
 * display items extend the superclass list, and the available functions put two entries ahead of
 * the inherited ones. The primary, secondary and quick lists are built fresh on each call. The
 * default functions offer the road library only when RoadStakeState reports more than one road,
 * and TPS remote view is appended to the inherited TPS functions.
 */
package com.melvilor.survey.function;

import com.melvilor.survey.road.RoadStakeState;
import java.util.ArrayList;

public class LineSurveyLayout extends SurveyMenuConfig
{
	/**
	 * Appends fourteen items after the superclass defaults: target and direction guidance, the
	 * three Detal values, design height and height difference, mileage and offset, and horizontal
	 * and vertical distance.
	 */
	@Override
	public ArrayList<Integer> getDefaultDisplayItemIds()
	{
		ArrayList<Integer> arrayDisplayItem = super.getDefaultDisplayItemIds();

		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.getCode());
		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());

		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());

		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());

		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());

		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_HorizontalDist.getCode());
		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_VerticalDist.getCode());

		return arrayDisplayItem;
	}

	/**
	 * Point library and auto stake zoom are added before the superclass list is appended, so they
	 * come first in the result.
	 */
	@Override
	public ArrayList<Integer> getAvailableFunctionIds()
	{
		ArrayList<Integer> arrayFunction = new ArrayList<>();

		arrayFunction.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());

		arrayFunction.addAll(super.getAvailableFunctionIds());

		return arrayFunction;
	}

	/**
	 * Holds the same four items as getBaseSecondaryIds, but alternates them as horizontal
	 * distance, design height, vertical distance and Detal_H instead of grouping the distances
	 * first; getBaseTpsPrimaryIds repeats this exact order.
	 */
	@Override
	public ArrayList<Integer> getBasePrimaryIds()
	{
		ArrayList<Integer> arrayPrimary = new ArrayList<>();

		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_HorizontalDist.getCode());

		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());

		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_VerticalDist.getCode());

		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());

		return arrayPrimary;
	}

	@Override
	protected ArrayList<Integer> getBaseQuickFunctionIds()
	{
		ArrayList<Integer> arrayFunction = new ArrayList<>();

		arrayFunction.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());

		return arrayFunction;
	}

	@Override
	public ArrayList<Integer> getBaseSecondaryIds()
	{
		ArrayList<Integer> arraySecondary = new ArrayList<>();

		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_HorizontalDist.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_VerticalDist.getCode());

		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());

		return arraySecondary;
	}

	/**
	 * Identical to getBaseSecondaryIds, so the ordinary and TPS secondary lists match.
	 */
	@Override
	protected ArrayList<Integer> getBaseTpsSecondaryIds()
	{
		ArrayList<Integer> arraySecondary = new ArrayList<>();

		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_HorizontalDist.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_VerticalDist.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());

		return arraySecondary;
	}

	/**
	 * Three fixed entries always lead the list: survey setting, then previous and next stake line.
	 */
	@Override
	public ArrayList<Integer> getDefaultFunctionIds()
	{
		ArrayList<Integer> arrayFunction = new ArrayList<>();

		arrayFunction.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_STAKE_LINE_PRE.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_STAKE_LINE_NEXT.getOrdinal());

		// 多线支持
		if (RoadStakeState.getInstance().getRoadCount() > 1)
		{
			// The count is read on each call. With zero or one road the list keeps three entries;
			// with two or more roads it gains the road library as a fourth.
			arrayFunction.add(FunctionType.FUNCTION_TYPE_ROAD_LIBRARY.getOrdinal());
		}

		return arrayFunction;
	}

	/**
	 * Takes the superclass TPS function list and appends remote view at its end.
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

		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_HorizontalDist.getCode());
		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_VerticalDist.getCode());
		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());

		return arrayPrimary;
	}

	/**
	 * Compared with getBaseQuickFunctionIds, this list uses plain move-center instead of the auto
	 * variant and replaces the electron bubble with TPS measure mode and remote view, giving five
	 * entries instead of four.
	 */
	@Override
	protected ArrayList<Integer> getDefaultTpsQuickIds()
	{
		ArrayList<Integer> arrayQuick = new ArrayList<>();
		arrayQuick.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
		arrayQuick.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
		arrayQuick.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
		arrayQuick.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
		arrayQuick.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
		
		return arrayQuick;
	}
}
