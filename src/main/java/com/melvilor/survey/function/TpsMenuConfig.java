/*
 * Supplies the display-item codes and function ordinals for a survey menu by overriding
 * SurveyMenuConfig, in the same way as RoadMenuConfig but with fewer state checks. The only branch
 * in this class is in getAvailableFunctionIds, which reads SurveyMenuHelper's enabled flag. Every
 * other list is either fixed or the parent's list with fixed entries appended. The four base and
 * TPS primary and secondary lists all hold the same four codes and differ only in order.
 */
package com.melvilor.survey.function;

import java.util.ArrayList;

public class TpsMenuConfig extends SurveyMenuConfig {
  @Override
  public ArrayList<Integer> getDefaultDisplayItemIds() {
    // Appends 16 codes after the parent's items with no branching. It always uses plain DISTANCE,
    // unlike the road menu's helper-dependent distance items, and ends with start and end mileage
    // and distance items.
    ArrayList<Integer> listDisplayItem = super.getDefaultDisplayItemIds();
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());

    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_START_MILEAGE.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_END_MILEAGE.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_START_DISTANCE.getCode());
    listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_END_DISTANCE.getCode());
    return listDisplayItem;
  }

  @Override
  public ArrayList<Integer> getAvailableFunctionIds() {
    ArrayList<Integer> listAvailableFunction = new ArrayList<>();
    // Picks one of the two antenna-setting entries by the helper flag, so exactly one of them
    // leads the list. The parent's list is appended after the three entries here, and addAll does
    // not drop repeated ids.
    if (SurveyMenuHelper.getInstance().isEnabled()) {
      listAvailableFunction.add(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
    } else {
      listAvailableFunction.add(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
    }
    listAvailableFunction.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
    listAvailableFunction.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());

    listAvailableFunction.addAll(super.getAvailableFunctionIds());
    return listAvailableFunction;
  }


  @Override
  public ArrayList<Integer> getBasePrimaryIds() {
    // Order here is target, mileage, elevation, offset; getBaseTpsPrimaryIds returns the same
    // order.
    ArrayList<Integer> arrBaseIds = new ArrayList<Integer>();
    arrBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
    arrBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
    arrBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
    arrBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
    return arrBaseIds;
  }

  /**
   * Declared public, whereas the road menu keeps this override protected. The list is antenna
   * setting followed by the same four quick functions the road menu uses.
   */
  @Override
  public ArrayList<Integer> getBaseQuickFunctionIds() {
    ArrayList<Integer> arrBaseQuickFunction = new ArrayList<Integer>();
    arrBaseQuickFunction.add(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
    arrBaseQuickFunction.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
    arrBaseQuickFunction.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
    arrBaseQuickFunction.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
    arrBaseQuickFunction.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
    return arrBaseQuickFunction;
  }


  @Override
  public ArrayList<Integer> getBaseSecondaryIds() {
    // Elevation precedes mileage here and in getBaseTpsSecondaryIds, the reverse of the primary
    // lists.
    ArrayList<Integer> arrBaseIds = new ArrayList<Integer>();
    arrBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
    arrBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
    arrBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
    arrBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
    return arrBaseIds;
  }

  @Override
  protected ArrayList<Integer> getBaseTpsSecondaryIds() {
    // Identical in content and order to getBaseSecondaryIds; no TPS-only items are added.
    ArrayList<Integer> arrTpsBaseIds = new ArrayList<Integer>();
    arrTpsBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
    arrTpsBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
    arrTpsBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
    arrTpsBaseIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
    return arrTpsBaseIds;
  }

  @Override
  public ArrayList<Integer> getDefaultFunctionIds() {
    // Always returns the same five entries. Unlike the road menu, it reads no road, link or device
    // state.
    ArrayList<Integer> listDefaultFunction = new ArrayList<>();

    listDefaultFunction.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

    listDefaultFunction.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
    listDefaultFunction.add(FunctionType.FUNCTION_TYPE_ELECTRIC_ANGLE_BISECTOR.getOrdinal());

    listDefaultFunction.add(FunctionType.FUNCTION_TYPE_STAKE_ANGLE_BISECTOR_PRE.getOrdinal());
    listDefaultFunction.add(FunctionType.FUNCTION_TYPE_STAKE_ANGLE_BISECTOR_NEXT.getOrdinal());

    return listDefaultFunction;
  }

  @Override
  protected ArrayList<Integer> getTpsFunctionIds() {
    // Same extension as in the road menu: the parent's TPS functions with remote view appended
    // last.
    ArrayList<Integer> listAvailableFunction = super.getTpsFunctionIds();
    listAvailableFunction.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
    return listAvailableFunction;
  }


  @Override
  protected ArrayList<Integer> getBaseTpsPrimaryIds() {
    // Matches getBasePrimaryIds item for item, so the TPS primary display shows the same four
    // codes.
    ArrayList<Integer> listTpsPrimaryIds = new ArrayList<>();
    listTpsPrimaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
    listTpsPrimaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
    listTpsPrimaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
    listTpsPrimaryIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
    return listTpsPrimaryIds;
  }

  @Override
  protected ArrayList<Integer> getDefaultTpsQuickIds() {
    // Identical to the road menu's TPS quick list: manual move-center, zoom, measure mode and
    // remote view.
    ArrayList<Integer> arrTpsQuickIds = new ArrayList<>();
    arrTpsQuickIds.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
    arrTpsQuickIds.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
    arrTpsQuickIds.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
    arrTpsQuickIds.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
    arrTpsQuickIds.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
    return arrTpsQuickIds;
  }

}
