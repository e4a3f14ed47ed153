/*
 * Supplies the railroad point stakeout screen's menus as lists of FunctionType ordinals and
 * DisplayItemType codes. It extends SurveyMenuConfig directly rather than RailroadMenuConfig, so
 * the railroad fields are listed again here. It adds big/small and left/right point fields and
 * previous/next point steps. The TPS primary, secondary and quick lists delegate to their base
 * counterparts, so both modes show the same layout. Each call returns a fresh list.
 */
package com.melvilor.survey.function;

import java.util.ArrayList;

public class RailroadPointMenuConfig extends SurveyMenuConfig{
  @Override
  public ArrayList<Integer> getDefaultDisplayItemIds() {
    // Appends thirteen fields to the parent's default list in place. Compared with
    // RailroadMenuConfig, the extra ones are TO_BIG_SMALL and TO_LEFT_RIGHT, inserted right after
    // TARGET.
    ArrayList<Integer> idArray = super.getDefaultDisplayItemIds();

    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.getCode());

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

    // The four railroad point ids lead, and the generic ids from SurveyMenuConfig follow
    // unchanged.
    idArray.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_LIST.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_POINT_PRE.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_POINT_NEXT.getOrdinal());

    idArray.addAll(super.getAvailableFunctionIds());
    
    return idArray;
  }
  

  @Override
  public ArrayList<Integer> getBasePrimaryIds() {
    ArrayList<Integer> idArray = new ArrayList<Integer>();
    // Six fields. getBaseSecondaryIds holds the same six, with TO_BIG_SMALL ahead of DISTANCE and
    // Detal_H ahead of MILEAGE.
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
    return idArray;
  }

  @Override
  public ArrayList<Integer> getBaseQuickFunctionIds() {
    ArrayList<Integer> idArray = new ArrayList<Integer>();
    // Previous/next point steps are placed first. Through getDefaultTpsQuickIds, this list also
    // becomes the TPS quick list.
    idArray.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_POINT_PRE.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_POINT_NEXT.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_MEASURE.getOrdinal());

    return idArray;
  }

  @Override
  public ArrayList<Integer> getBaseSecondaryIds() {
    ArrayList<Integer> idArray = new ArrayList<Integer>();
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
    idArray.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());    
    return idArray;
  }

  @Override
  protected ArrayList<Integer> getBaseTpsSecondaryIds() {
    // The TPS secondary row equals the non-TPS one. Each call yields a new list, so changing the
    // result does not affect later calls.
    return getBaseSecondaryIds();
  }

  @Override
  public ArrayList<Integer> getDefaultFunctionIds() {
    ArrayList<Integer> idArray = new ArrayList<Integer>();
    idArray.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

    idArray.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_STAKE_MODE.getOrdinal());
    // The add-peg entry here is the point variant, where RailroadMenuConfig uses
    // RAIL_SKEW_OBJECT_ADD_PEG.
    idArray.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_POINT_ADD_PEG.getOrdinal());
    return idArray;
  }

  @Override
  protected ArrayList<Integer> getBaseTpsPrimaryIds() {
    // Because of this delegation, a change to getBasePrimaryIds also alters the TPS primary row.
    return getBasePrimaryIds();
  }

  @Override
  protected ArrayList<Integer> getDefaultTpsQuickIds() {
    return getBaseQuickFunctionIds();
  }
}
