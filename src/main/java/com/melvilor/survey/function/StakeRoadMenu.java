/*
 * Supplies the menu and display-item lists for road staking by overriding the list builders of
 * SurveyMenuConfig, each returning an ArrayList of integer ids. Display items are identified by
 * DisplayItemType.getCode() and functions by FunctionType.getOrdinal(), so the two kinds of list
 * hold different id spaces and must not be mixed. Some methods extend the base class result and
 * others build a new list from scratch. Only getDefaultFunctionIds reads shared singleton state
 * (SurveyMenuHelper and RoadStakeState), so its result can differ from one call to the next. The
 * TPS variants mirror the non-TPS ones with a few entries swapped.
 */
package com.melvilor.survey.function;

import com.melvilor.survey.road.RoadStakeState;

import java.util.ArrayList;

public class StakeRoadMenu extends SurveyMenuConfig
{   
    @Override
    public ArrayList<Integer> getDefaultDisplayItemIds()
    {
        // Starts from the base class list and appends fourteen road-staking items after it, so the
        // base items keep their places at the front; no check for duplicates is made.
        ArrayList<Integer> displayItemsIds = super.getDefaultDisplayItemIds();
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.getCode());

        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());

        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.getCode());

        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_HorizontalDist.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_VerticalDist.getCode());
        return displayItemsIds;
    }

    @Override
    public ArrayList<Integer> getAvailableFunctionIds()
    {
        // Unlike the display list, the five road-staking functions go first and the base class
        // functions are appended after them, so these lead the menu order.
        ArrayList<Integer> functionIds = new ArrayList<>();
        functionIds.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_MEASURE.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_CHECK.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());

        functionIds.addAll(super.getAvailableFunctionIds());
        return functionIds;
    }

    
    @Override
    public ArrayList<Integer> getBasePrimaryIds()
    {
        // Same four items as getBaseSecondaryIds but in a different order: mileage, TO_BIG_SMALL,
        // offset, Detal_H; getBaseTpsPrimaryIds returns the same list.
        ArrayList<Integer> displayItemsIds = new ArrayList<Integer>();
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        displayItemsIds.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
        return displayItemsIds;
    }

    
    @Override
    protected ArrayList<Integer> getBaseQuickFunctionIds()
    {
        // Quick-access functions for the non-TPS layout; getDefaultTpsQuickIds differs by using
        // MOVE_CENTER rather than MOVE_CENTER_AUTO and TPS_MEASURE_MODE in place of
        // ELECTRON_BUBBLE.
        ArrayList<Integer> functionIds = new ArrayList<Integer>();

        functionIds.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());

        return functionIds;
    }

    
    @Override
    public ArrayList<Integer> getBaseSecondaryIds()
    {
        // Same four items as getBasePrimaryIds, ordered mileage, offset, TO_BIG_SMALL, Detal_H;
        // getBaseTpsSecondaryIds returns an identical list.
        ArrayList<Integer> primaryItems = new ArrayList<Integer>();
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
        return primaryItems;
    }

    @Override
    protected ArrayList<Integer> getBaseTpsSecondaryIds()
    {
        // Identical to getBaseSecondaryIds; each call builds a fresh list, so a caller may modify
        // the result without affecting later calls.
        ArrayList<Integer> primaryItems = new ArrayList<Integer>();
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
        return primaryItems;
    }

    @Override
    public ArrayList<Integer> getDefaultFunctionIds()
    {
        // Rebuilt on every call from the current singleton state, so callers must call again after
        // that state changes to see an updated menu.
        ArrayList<Integer> functionIds = new ArrayList<Integer>();
        functionIds.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
        // TRANSECT_LEAST is offered only while SurveyMenuHelper reports it is not enabled; the
        // previous and next transect entries are always present.
        if(!SurveyMenuHelper.getInstance().isEnabled())
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_TRANSECT_LEAST.getOrdinal());
        }
        functionIds.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_TRANSECT_PRE.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_TRANSECT_NEXT.getOrdinal());
        // The road library appears only when getRoadCount() exceeds 1, and is omitted with zero or
        // one road. For example, helper disabled and two roads give five ids (setting, least,
        // previous, next, road library), while helper enabled and one road give three.
        if(RoadStakeState.getInstance().getRoadCount() > 1)
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_ROAD_LIBRARY.getOrdinal());
        }
        return functionIds;
    }

    @Override
    protected ArrayList<Integer> getTpsFunctionIds()
    {
        // Extends whatever list the base class returns by appending TPS_REMOTE_VIEW at the end.
        ArrayList<Integer> functionIds = super.getTpsFunctionIds();
        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.getOrdinal());
        return functionIds;
    }

    @Override
    protected ArrayList<Integer> getBaseTpsPrimaryIds()
    {
        // Same content and order as getBasePrimaryIds, used for the TPS layout.
        ArrayList<Integer> primaryItems = new ArrayList<Integer>();
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.getCode());
        primaryItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.getCode());
        return primaryItems;    
    }

    @Override
    protected ArrayList<Integer> getDefaultTpsQuickIds()
    {
        
        // Five TPS quick functions; the last entry, TPS_MEASURE_MODE, takes the place that
        // ELECTRON_BUBBLE holds in getBaseQuickFunctionIds.
        ArrayList<Integer> functionIds = new ArrayList<Integer>();
        functionIds.add( FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
        functionIds.add( FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.getOrdinal());
        functionIds.add( FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        functionIds.add( FunctionType.FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP.getOrdinal());
        functionIds.add( FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
        return functionIds;
    }

    
}
