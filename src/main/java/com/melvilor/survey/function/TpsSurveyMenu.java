/*
 * Supplies menu and display-item lists for the TPS survey screen by overriding the list builders
 * of SurveyMenuConfig. Display items are DisplayItemType codes and functions are FunctionType
 * ordinals, each returned in an ArrayList in a fixed order. getDefaultDisplayItemIds and
 * getTpsFunctionIds append to the base class lists, getAvailableFunctionIds puts its own entries
 * before the base list, and the remaining methods build new lists. Only getAvailableFunctionIds
 * reads shared state, choosing its antenna setting entry from SurveyMenuHelper at call time.
 */
package com.melvilor.survey.function;

import java.util.ArrayList;

public class TpsSurveyMenu extends SurveyMenuConfig
{    
    @Override
    public ArrayList<Integer> getDefaultDisplayItemIds()
    {
        // Appends fourteen items after the base list: target and distance, the two TPS direction
        // items, the three Detal deltas, road-related items and start/end distances. Compared with
        // StakeRoadMenu, TO_LEFT_RIGHT replaces TO_BIG_SMALL and the start/end distances replace
        // the horizontal/vertical ones.
        ArrayList<Integer> displayItemsIds = super.getDefaultDisplayItemIds();
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode()); 
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());
        
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
        
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.getCode());
        
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_START_DISTANCE.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_END_DISTANCE.getCode());
        return displayItemsIds;
    }

    @Override
    public ArrayList<Integer> getAvailableFunctionIds()
    {
        ArrayList<Integer> functionIds = new ArrayList<>();
        // The antenna entry depends on SurveyMenuHelper at call time: TPS_ANTENNA_SETTING when
        // enabled, ANTENNA_SETTING otherwise. Exactly one of them comes first, followed by point
        // library, ZOOM_STAKE_AUTO and then the base functions.
        if(SurveyMenuHelper.getInstance().isEnabled())
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
        }
        else
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
        }
        functionIds.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        functionIds.addAll(super.getAvailableFunctionIds());
        return functionIds;
    }

   
    @Override
    public ArrayList<Integer> getBasePrimaryIds()
    {
        // Alternates coordinates with road values: NORTH, MILEAGE, EAST, OFFSET.
        ArrayList<Integer> displayItemsIds = new ArrayList<Integer>();
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());

        return displayItemsIds;
    }

    
    /**
     * Declared public, whereas StakeRoadMenu overrides the same method as protected; Java allows
     * an override to widen access this way.
     */
    @Override
    public ArrayList<Integer> getBaseQuickFunctionIds()
    {
        ArrayList<Integer> functionIds = new ArrayList<Integer>();
        functionIds.add(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_NETWORK_MAP_DISPLAY.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
        return functionIds;
    }

    
    @Override
    public ArrayList<Integer> getBaseSecondaryIds()
    {
        // Same shape as getBasePrimaryIds, but ELEVATION takes the second slot instead of MILEAGE,
        // giving NORTH, ELEVATION, EAST, OFFSET.
        ArrayList<Integer> primaryItems = new ArrayList<Integer>();
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        return primaryItems;
    }

    @Override
    protected ArrayList<Integer> getBaseTpsSecondaryIds()
    {
        // Holds the same eight TPS items as getBaseTpsPrimaryIds in a different order: coordinates
        // first (north, east, height), then SD, HD, VD, then mileage and offset.
        ArrayList<Integer> primaryItems = new ArrayList<Integer>();
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_NORTH.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_EAST.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HEIGHT.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_SD.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HD.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VD.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        return primaryItems;
    }    
    
    @Override
    public ArrayList<Integer> getDefaultFunctionIds()
    {
        // Fixed list of five that does not depend on any shared state: survey setting first,
        // followed by the four ELECTRIC_ entries.
        ArrayList<Integer> functionIds = new ArrayList<Integer>();
        functionIds.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_ELECTRIC_POINT_LIBRARY.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_ELECTRIC_LINE_LIBRARY.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_ELECTRIC_ANGLE_BISECTOR.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_ELECTRIC_TOWER_LIBRARY.getOrdinal());
        return functionIds;
    }

    @Override
    protected ArrayList<Integer> getTpsFunctionIds()
    {
        // Appends TPS_REMOTE_VIEW to the base TPS list; getDefaultTpsQuickIds also lists it.
        ArrayList<Integer> functionIds = super.getTpsFunctionIds();
        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
        return functionIds;
    }

    @Override
    protected ArrayList<Integer> getBaseTpsPrimaryIds()
    {
        // Pairs each coordinate with a distance, giving NORTH/SD, EAST/HD, HEIGHT/VD, then mileage
        // and offset; getBaseTpsSecondaryIds holds the same eight in another order.
        ArrayList<Integer> primaryItems = new ArrayList<Integer>();
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_NORTH.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_SD.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_EAST.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HD.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HEIGHT.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VD.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        return primaryItems;    
    }

    @Override
    protected ArrayList<Integer> getDefaultTpsQuickIds()
    {
        // Five TPS quick functions led by TPS_ANTENNA_SETTING, using the non-auto MOVE_CENTER and
        // ending with TPS_REMOTE_VIEW.
        ArrayList<Integer> functionIds = new ArrayList<Integer>();
        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
        return functionIds;
    }
}
