/*
 * Supplies the id lists a CAD survey screen is configured from, by overriding the list providers
 * of SurveyMenuConfig. Display items are identified by DisplayItemType codes and functions by
 * FunctionType ordinals, so each list must use the matching accessor. The default display items
 * and available functions start from the superclass lists and adjust them. The primary, secondary,
 * quick and default-function lists, in both their ordinary and TPS forms, are built fresh on each
 * call. Only the available-function list depends on runtime state, which it reads from the
 * AppUtils singleton.
 */
package com.melvilor.survey.function;

import com.melvilor.base.AppUtils;
import java.util.ArrayList;

public class CadSurveyLayout extends SurveyMenuConfig
{
	/**
	 * Appends the point-layer and CAD-layer display items after whatever the superclass list
	 * already holds, so they come last in the defaults.
	 */
	@Override
	public ArrayList<Integer> getDefaultDisplayItemIds()
	{
		ArrayList<Integer> arrayDisplayItem = super.getDefaultDisplayItemIds();

		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_POINT_LAYER.getCode());
		arrayDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_CAD_LAYER.getCode());

		return arrayDisplayItem;
	}

	/**
	 * Starts from the superclass functions, swaps the CAD-layer function for CAD multi-select,
	 * then appends point library, CAD point survey and MX_CAD_CATCH, with CAD 3D view added last
	 * when permitted.
	 */
	@Override
	public ArrayList<Integer> getAvailableFunctionIds()
	{
		ArrayList<Integer> arrayFunction = super.getAvailableFunctionIds();

		// Passing an Integer selects remove(Object), which deletes the matching value; a bare int
		// would call remove(int) and delete by position instead. If the value is absent, the list
		// is left unchanged.
		arrayFunction.remove(Integer.valueOf(FunctionType.FUNCTION_TYPE_CAD_LAYER.getOrdinal()));
		// Multi-select is appended at the end rather than taking the removed entry's position.
		arrayFunction.add(Integer.valueOf(FunctionType.FUNCTION_TYPE_CAD_MULTI_SELECT.getOrdinal()));

		arrayFunction.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_CAD_POINT_SURVEY.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_MX_CAD_CATCH.getOrdinal());

		//显示CAD三维视图功能
		if (AppUtils.getInstance().isCad3dViewSupported() && AppUtils.getInstance().isCad3dViewAllowed())
		{
			// Both checks run on every call, so the list follows the current AppUtils state;
			// because && short-circuits, the allowed flag is not read when 3D view is unsupported.
			arrayFunction.add(FunctionType.FUNCTION_TYPE_CAD_3D_VIEW.getOrdinal());
		}
		return arrayFunction;
	}

	/**
	 * Holds the same six items as getBaseSecondaryIds, but here elevation sits between north and
	 * east instead of after them.
	 */
	@Override
	public ArrayList<Integer> getBasePrimaryIds()
	{
		ArrayList<Integer> arrayPrimary = new ArrayList<>();

		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());

		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_RefStationDist.getCode());
		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_AntennaHeight.getCode());
		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_CAD_LAYER.getCode());

		return arrayPrimary;
	}

	/**
	 * The list is led by CAD point survey. The TPS counterpart in getDefaultTpsQuickIds uses plain
	 * move-center instead of the auto variant and TPS measure mode instead of the electron bubble.
	 */
	@Override
	protected ArrayList<Integer> getBaseQuickFunctionIds()
	{
		ArrayList<Integer> arrayFunction = new ArrayList<>();

		arrayFunction.add(FunctionType.FUNCTION_TYPE_CAD_POINT_SURVEY.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_MX_CAD_CATCH.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());

		return arrayFunction;
	}

	@Override
	public ArrayList<Integer> getBaseSecondaryIds()
	{
		ArrayList<Integer> arraySecondary = new ArrayList<>();

		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());

		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_RefStationDist.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_AntennaHeight.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_CAD_LAYER.getCode());

		return arraySecondary;
	}

	/**
	 * Groups the three TPS coordinates before the three distance readings, whereas
	 * getBaseTpsPrimaryIds pairs them: north with SD, east with HD, height with VD.
	 */
	@Override
	protected ArrayList<Integer> getBaseTpsSecondaryIds()
	{
		ArrayList<Integer> arraySecondary = new ArrayList<>();

		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_NORTH.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_EAST.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HEIGHT.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_SD.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HD.getCode());
		arraySecondary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VD.getCode());

		return arraySecondary;
	}

	/**
	 * No superclass call is made, so nothing from the inherited defaults is included; the result
	 * is always CAD draw, CAD tools and survey setting, in that order.
	 */
	@Override
	public ArrayList<Integer> getDefaultFunctionIds()
	{
		ArrayList<Integer> arrayFunction = new ArrayList<>();

		arrayFunction.add(FunctionType.FUNCTION_TYPE_CAD_DRAW.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_CAD_TOOLS.getOrdinal());
		arrayFunction.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

		return arrayFunction;
	}

	@Override
	protected ArrayList<Integer> getBaseTpsPrimaryIds()
	{
		ArrayList<Integer> arrayPrimary = new ArrayList<>();

		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_NORTH.getCode());
		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_SD.getCode());
		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_EAST.getCode());
		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HD.getCode());
		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HEIGHT.getCode());
		arrayPrimary.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VD.getCode());

		return arrayPrimary;
	}

	@Override
	protected ArrayList<Integer> getDefaultTpsQuickIds()
	{
		ArrayList<Integer> arrayQuick = new ArrayList<>();
		arrayQuick.add(FunctionType.FUNCTION_TYPE_CAD_POINT_SURVEY.getOrdinal());
		arrayQuick.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
		arrayQuick.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
		arrayQuick.add(FunctionType.FUNCTION_TYPE_MX_CAD_CATCH.getOrdinal());
		arrayQuick.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());

		return arrayQuick;
	}
}
