/*
 * Supplies the railroad survey screen's menus as integer id lists: function entries are
 * FunctionType ordinals and display fields are DisplayItemType codes. Every method builds a new
 * ArrayList on each call. The TPS variants delegate to the non-TPS methods through virtual calls,
 * so a subclass that overrides only a base list changes both layouts.
 */
package com.melvilor.survey.function;

import java.util.ArrayList;

public class RailroadMenuConfig extends SurveyMenuConfig {
  @Override
  public ArrayList<Integer> getDefaultDisplayItemIds() {
    // Extends the parent's list in place: the base items stay first and the eleven railroad
    // fields, from TARGET through OFFSET, follow in this order.
    ArrayList<Integer> idArray = super.getDefaultDisplayItemIds();

    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());

    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
    

    return idArray;
  }

  @Override
  public ArrayList<Integer> getAvailableFunctionIds() {
    ArrayList<Integer> idArray = new ArrayList<Integer>();

    idArray.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_LIST.getOrdinal());

    // Railroad entries go ahead of the generic ones from SurveyMenuConfig, so they lead the
    // available list.
    idArray.addAll(super.getAvailableFunctionIds());
    
    return idArray;
  }
  

  @Override
  public ArrayList<Integer> getBasePrimaryIds() {
    ArrayList<Integer> idArray = new ArrayList<Integer>();
    // Holds the same four fields as getBaseSecondaryIds, but with MILEAGE before ELEVATION; the
    // secondary list swaps those two.
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
    return idArray;
  }

  @Override
  public ArrayList<Integer> getBaseQuickFunctionIds() {
    ArrayList<Integer> idArray = new ArrayList<Integer>();
    idArray.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_LIST.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_MEASURE.getOrdinal());

    return idArray;
  }

  @Override
  public ArrayList<Integer> getBaseSecondaryIds() {
    ArrayList<Integer> idArray = new ArrayList<Integer>();
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());

    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
    return idArray;
  }
  
  @Override
  protected ArrayList<Integer> getBaseTpsSecondaryIds() {
    // Delegating keeps the TPS and non-TPS secondary rows identical, and RailroadAssistMenuConfig
    // inherits this, so it shows the same four fields.
    return getBaseSecondaryIds();
  }

  @Override
  public ArrayList<Integer> getDefaultFunctionIds() {
    ArrayList<Integer> idArray = new ArrayList<Integer>();
    // Three defaults: settings, stake mode and the skew-object add-peg entry.
    // RailroadAssistMenuConfig overrides this method with only the first two.
    idArray.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

    idArray.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_STAKE_MODE.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_RAIL_SKEW_OBJECT_ADD_PEG.getOrdinal());
    return idArray;
  }

  @Override
  protected ArrayList<Integer> getBaseTpsPrimaryIds() {
    return getBasePrimaryIds();
  }
  
  @Override
  protected ArrayList<Integer> getDefaultTpsQuickIds() {
    // TPS mode reuses the five-item quick list, resolved virtually, so a subclass's
    // getBaseQuickFunctionIds override applies here too.
    return getBaseQuickFunctionIds();
  }
}
