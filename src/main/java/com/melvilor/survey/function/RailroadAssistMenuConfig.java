/*
 * Narrows the railroad menus for assist-road stakeout. It inherits every display-item, primary and
 * secondary list from RailroadMenuConfig and replaces only the function lists, adding
 * previous/next assist-road steps to the available and quick sets.
 */
package com.melvilor.survey.function;

import java.util.ArrayList;

public class RailroadAssistMenuConfig extends RailroadMenuConfig {

  @Override
  public ArrayList<Integer> getAvailableFunctionIds() { 
    ArrayList<Integer> idArray = new ArrayList<Integer>();

    // Own ids come first. The parent list appended below starts with POINT_LIBRARY and
    // RAIL_ROAD_TRANSECT_LIST again, so those two ids appear twice in the result.
    idArray.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_RAIL_ASSIST_ROAD_PRE.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_RAIL_ASSIST_ROAD_NEXT.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_MEASURE.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_LIST.getOrdinal());

    idArray.addAll(super.getAvailableFunctionIds());
    return idArray;
  }

  @Override
  public ArrayList<Integer> getBaseQuickFunctionIds() {
    ArrayList<Integer> idArray = new ArrayList<Integer>();
    // The parent's getDefaultTpsQuickIds calls getBaseQuickFunctionIds virtually, so this
    // four-item list also becomes the TPS quick list for this class.
    idArray.add(FunctionType.FUNCTION_TYPE_RAIL_ASSIST_ROAD_PRE.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_RAIL_ASSIST_ROAD_NEXT.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
    idArray.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_MEASURE.getOrdinal());
    
    return idArray;
  }
  

  @Override
  public ArrayList<Integer> getDefaultFunctionIds() {
    ArrayList<Integer> idArray = new ArrayList<Integer>();
    idArray.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());

    idArray.add(FunctionType.FUNCTION_TYPE_RAIL_ROAD_STAKE_MODE.getOrdinal());
    return idArray;
  }
}
