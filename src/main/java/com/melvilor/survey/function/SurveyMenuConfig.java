/*
 * Holds the function ids that a survey screen places in its primary, quick, secondary and tertiary
 * menus. Each menu is kept twice: one list for instrument mode and one with the tps prefix, and
 * SurveyMenuHelper.getInstance().isEnabled() picks between them at call time. Subclasses supply
 * the base primary and secondary lists through abstract hooks, and the constructor fills every
 * list from those hooks and the overridable defaults. loadFromString parses a ';'-separated text
 * of comma-separated sections back into the lists, and toString writes them out in that same
 * order. The static secondaryMode flag steers the shared setter and getters between the primary
 * and secondary lists, while getAvailableFunctionIds and the getUnselected methods build the full
 * choice lists from device and app state.
 */
package com.melvilor.survey.function;

import app.device.config.TiltSensorType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

/**
 * A subclass must implement the four base-list hooks and getDefaultFunctionIds. It may override
 * the tertiary, quick and TPS quick defaults, which return fixed lists here.
 */
public abstract class SurveyMenuConfig
{
    /**
     * Each pair holds one menu's ids for instrument mode and, with the tps prefix, for TPS mode.
     * The constructor replaces these initial empty lists with the hook results, storing whatever
     * list each hook returns.
     */
    protected ArrayList<Integer>    primaryIds = new ArrayList<>();
    protected ArrayList<Integer>    tpsPrimaryIds = new ArrayList<>();
    protected ArrayList<Integer>    secondaryIds = new ArrayList<>();
    protected ArrayList<Integer>    tpsSecondaryIds = new ArrayList<>();
    protected ArrayList<Integer>    quickIds = new ArrayList<>();
    protected ArrayList<Integer>    tpsQuickIds = new ArrayList<>();
    protected ArrayList<Integer>    tertiaryIds = new ArrayList<>();
    protected ArrayList<Integer>    tpsTertiaryIds = new ArrayList<>();

    /**
     * The hooks run while the object is still under construction, before a subclass's own field
     * initializers and constructor body. An override must therefore build its list without relying
     * on subclass fields, which still hold their default values at this point.
     */
    public SurveyMenuConfig()
    {
        primaryIds = getBasePrimaryIds();
        tpsPrimaryIds = getBaseTpsPrimaryIds();
        quickIds = getBaseQuickFunctionIds();
        tpsQuickIds = getDefaultTpsQuickIds();
        secondaryIds = getBaseSecondaryIds();
        tpsSecondaryIds = getBaseTpsSecondaryIds();
        tertiaryIds = getDefaultTertiaryIds();
        tpsTertiaryIds = defaultTpsTertiaryIds();
    }

    /**
     * Base TPS secondary list. It is read by the constructor, by getDefaultSecondaryIds in
     * secondary mode, and by loadFromString when the text has too few sections for it.
     */
    protected abstract ArrayList<Integer> getBaseTpsSecondaryIds();

    /**
     * The default instrument tertiary list is empty. loadFromString falls back to it when the text
     * has fewer than eight sections.
     */
    protected ArrayList<Integer> getDefaultTertiaryIds()
    {
        return new ArrayList<>();
    }

    /**
     * Base instrument primary list, read by the constructor and, outside secondary mode, by
     * getDefaultSecondaryIds.
     */
    protected abstract ArrayList<Integer> getBasePrimaryIds();

    /**
     * Base TPS primary list. loadFromString uses it in place of section 2 when readIndex2345 is
     * false.
     */
    protected abstract ArrayList<Integer> getBaseTpsPrimaryIds();

    /**
     * The default instrument quick menu holds only the ELECTRON_BUBBLE function.
     * getDefaultQuickIds returns it when the helper is not enabled.
     */
    protected ArrayList<Integer> getBaseQuickFunctionIds()
    {
        ArrayList<Integer>    functionIds = new ArrayList<Integer>();
        
        functionIds.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
        
        return functionIds;
    }

    /**
     * Base instrument secondary list. loadFromString falls back to it when the text has six or
     * fewer fields.
     */
    protected abstract ArrayList<Integer> getBaseSecondaryIds();

    /**
     * The default TPS tertiary list is empty unless a subclass overrides it.
     */
    protected ArrayList<Integer> defaultTpsTertiaryIds()
    {
        return new ArrayList<>();
    }

    /**
     * Joins the TPS primary ids with commas and no trailing separator, each formatted by
     * TextFormat.formatInt. Three ids give two commas, and an empty list gives an empty string.
     * The result is the third section of toString.
     */
    public String getTpsPrimaryIdsText()
    {
        String strText    = "";
        for (int i=0; i<tpsPrimaryIds.size(); ++i)
        {
            strText += TextFormat.formatInt(tpsPrimaryIds.get(i));
            
            // The comma is skipped only at index size - 1, so a one-element list produces a single
            // value with no separator.
            if (i != tpsPrimaryIds.size() - 1)
                strText += ",";
        }
        
        return strText;
    }

    /**
     * Same comma join as getTpsPrimaryIdsText, over the TPS quick ids; this becomes the fourth
     * section of toString.
     */
    public String getTpsQuickIdsText()
    {
        String strText    = "";
        for (int i=0; i<tpsQuickIds.size(); ++i)
        {
            strText += TextFormat.formatInt(tpsQuickIds.get(i));
            
            if (i != tpsQuickIds.size() - 1)
                strText += ",";
        }
        
        return strText;
    }

    /**
     * Same comma join, over the TPS tertiary ids; this becomes the eighth and last section of
     * toString.
     */
    public String getTpsTertiaryIdsText()
    {
        String strText    = "";
        for (int i=0; i<tpsTertiaryIds.size(); ++i)
        {
            strText += TextFormat.formatInt(tpsTertiaryIds.get(i));
            
            if (i != tpsTertiaryIds.size() - 1)
                strText += ",";
        }
        
        return strText;
    }
    
    /**
     * Replaces the lists from a saved string laid out as toString writes it. Lists are cleared and
     * refilled in place, so a list that a setter stored earlier by reference is emptied and
     * refilled too. Sections beyond what split reports are not read; the matching lists get their
     * defaults instead.
     */
    public void loadFromString(String strIdsText, boolean readIndex2345)
    {
        // An empty string returns at once and leaves every list as it was, so no list falls back
        // to defaults in this case.
        if (strIdsText.isEmpty())
        {
            return;
        }
        
        DelimitedRecord textRecord = new DelimitedRecord();
        
        // Sections separated by ';': primary, quick, TPS primary, TPS quick,
        // secondary, TPS secondary, tertiary, TPS tertiary
        final int count = textRecord.split(strIdsText, ";");

        // Sections 0 and 1 are read for every non-empty input, whatever count is.
        primaryIds.clear();
        primaryIds.addAll(parseIds(textRecord.getString(0)));
        quickIds.clear();
        quickIds.addAll(parseIds(textRecord.getString(1)));
        // The Integer cast selects remove(Object), so the id value is removed rather than the
        // element at that index. Only its first occurrence goes, and a list without it is left
        // unchanged.
        quickIds.remove((Integer)FunctionType.FUNCTION_TYPE_MOVE_CENTER_CANCEL.getOrdinal());

        tpsPrimaryIds.clear();
        tpsQuickIds.clear();
        // When readIndex2345 is false, sections 2 and 3 are ignored even if present, and the TPS
        // primary and quick lists get their defaults instead.
        if (readIndex2345)
        {
            tpsPrimaryIds.addAll(parseIds(textRecord.getString(2)));
            tpsQuickIds.addAll(parseIds(textRecord.getString(3)));
        }
        else
        {
            tpsPrimaryIds.addAll(getBaseTpsPrimaryIds());
            tpsQuickIds.addAll(getDefaultTpsQuickIds());
        }

        secondaryIds.clear();
        tpsSecondaryIds.clear();

        // Secondary sections are read only when split reports more than five fields. For example,
        // a count of 6 reads indexes 4 and 5, while a count of 4 or 5 puts the base secondary
        // lists in place.
        if (count > 5)
        {
            secondaryIds.addAll(parseIds(textRecord.getString(4)));
            tpsSecondaryIds.addAll(parseIds(textRecord.getString(5)));
        }
        else
        {
            secondaryIds.addAll(getBaseSecondaryIds());
            tpsSecondaryIds.addAll(getBaseTpsSecondaryIds());
        }

        tertiaryIds.clear();
        tpsTertiaryIds.clear();

        // Tertiary sections need more than seven fields, which means all eight that toString
        // writes. With six or seven fields, the secondary lists come from the text but the
        // tertiary lists fall back to their defaults.
        if (count > 7)
        {
            tertiaryIds.addAll(parseIds(textRecord.getString(6)));
            tpsTertiaryIds.addAll(parseIds(textRecord.getString(7)));
        }
        else
        {
            tertiaryIds.addAll(getDefaultTertiaryIds());
            tpsTertiaryIds.addAll(defaultTpsTertiaryIds());
        }
    }
    
    /**
     * Stores the given list itself, not a copy, in the TPS or instrument tertiary slot according
     * to the helper's current state. Unlike setSecondaryIds, it ignores secondaryMode, and later
     * changes the caller makes to that list show up here.
     */
    public void setTertiaryIds(ArrayList<Integer> idsTertiary)
    {
        if (SurveyMenuHelper.getInstance().isEnabled())
        {
            tpsTertiaryIds = idsTertiary;
        }
        else
        {
            tertiaryIds = idsTertiary;
        }
    }

    /**
     * Writes to one of four slots: secondaryMode picks secondary versus primary, and the helper
     * state picks TPS versus instrument. For example, with secondaryMode false and the helper
     * enabled, tpsPrimaryIds is replaced. The list reference is stored, not copied.
     */
    public void setSecondaryIds(ArrayList<Integer> idsSecondary)
    {
        if (secondaryMode)
        {
            if (SurveyMenuHelper.getInstance().isEnabled())
            {
                tpsSecondaryIds = idsSecondary;
            }
            else
            {
                secondaryIds = idsSecondary;
            }
        }
        else
        {
            if (SurveyMenuHelper.getInstance().isEnabled())
            {
                tpsPrimaryIds = idsSecondary;
            }
            else
            {
                primaryIds = idsSecondary;
            }
        }
    }

    /**
     * Stores the list reference in the TPS or instrument quick slot, chosen by the helper state
     * alone.
     */
    public void setQuickIds(ArrayList<Integer> idsQuick)
    {
        if (SurveyMenuHelper.getInstance().isEnabled())
        {
            tpsQuickIds = idsQuick;
        }
        else
        {
            quickIds = idsQuick;
        }
    }

    /**
     * Returns all display items for the current mode. getUnselectedDisplayItemIds subtracts the
     * selected ones from this list.
     */
    protected ArrayList<Integer> getDefaultDisplayItemIds()
    {
        if (SurveyMenuHelper.getInstance().isEnabled())
        {
            return getTpsDisplayItemIds();
        }
        else
        {
            return getInstrumentDisplayItemIds();
        }
    }
    
    /**
     * Builds the full list of functions a user may place in a menu, in display order. It starts
     * with the common map and measure functions, adds the extended-map items only when AppUtils
     * allows them, then the current mode's own functions, then the tools. A fresh list is built on
     * each call, so it reflects device and app state at that moment.
     */
    public ArrayList<Integer> getAvailableFunctionIds()
    {
        ArrayList<Integer>    functionIds = new ArrayList<Integer>();
        
        functionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_IN.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_OUT.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());

        functionIds.add(FunctionType.FUNCTION_TYPE_SELECT_DISABLE.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.getOrdinal());

        functionIds.add(FunctionType.FUNCTION_TYPE_POINT_ADD.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_SCREEN_SURVEY.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_POINT_SEARCH.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_MX_CAD_CATCH.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_SCREEN_CAD_TEXT.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_SCREEN_NAVIGATION_POINT.getOrdinal());
        
        functionIds.add(FunctionType.FUNCTION_TYPE_SCREEN_AREA_MEASURE.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_SCREEN_DISTANCE_MEASURE.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_SCREEN_MULTI_POINT_DISTANCE.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_SCREEN_ANGLE_MEASURE.getOrdinal());
        
        functionIds.add(FunctionType.FUNCTION_TYPE_POINT_UNDO.getOrdinal());
        
        functionIds.add(FunctionType.FUNCTION_TYPE_BG_LAYER.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_MAP_BACKGROUND.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_POINT_STYLE.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_CAD_POINT_STYLE.getOrdinal());
        
        // Layer and hide functions are offered only when extended map functions are enabled.
        if (AppUtils.getInstance().isExtendedMapFunctionEnabled())
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_POINT_LAYER.getOrdinal());
            functionIds.add(FunctionType.FUNCTION_TYPE_CAD_LAYER.getOrdinal());
        
            functionIds.add(FunctionType.FUNCTION_TYPE_POINT_HIDE.getOrdinal());
            functionIds.add(FunctionType.FUNCTION_TYPE_MAP_HIDE.getOrdinal());
        }
        
        functionIds.add(FunctionType.FUNCTION_TYPE_NETWORK_MAP_DISPLAY.getOrdinal());
        
        functionIds.add(FunctionType.FUNCTION_TYPE_CODE_LIBRARY.getOrdinal());
        
        functionIds.add(FunctionType.FUNCTION_TYPE_MARK_SURVEY.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_GRID_LINE.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_AVERAGE_TO_LAST_POINT.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_MOVE_LOCK.getOrdinal());

        // This is a second check of the same flag, placed so that PAUSE_LINE lands after MOVE_LOCK
        // in the returned order.
        if (AppUtils.getInstance().isExtendedMapFunctionEnabled())
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_PAUSE_LINE.getOrdinal());
        }
        
        // Mode-specific functions go between the map items and the tools. ELECTRON_BUBBLE can come
        // from either branch, each under its own device condition.
        if (SurveyMenuHelper.getInstance().isEnabled())
        {
            functionIds.addAll(getTpsFunctionIds());
        }
        else
        {
            functionIds.addAll(getInstrumentFunctionIds());
        }

        functionIds.add(FunctionType.FUNCTION_TYPE_TOOL_CALCULATOR.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_TOOL_COORD_CONVERT.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_TOOL_AREA_CALCULATE.getOrdinal());

        // The advanced calculation and drawing tools are left out when only basic tools are
        // allowed. The three tools above them are always present.
        if (!AppUtils.getInstance().isBasicToolsOnly())
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_INVERT.getOrdinal());
            functionIds.add(FunctionType.FUNCTION_TYPE_TOOL_AZIMUTH_DIST.getOrdinal());
            functionIds.add(FunctionType.FUNCTION_TYPE_TOOL_ANGLE_OFFSET.getOrdinal());
            functionIds.add(FunctionType.FUNCTION_TYPE_TOOL_SPACE_DIST.getOrdinal());
            functionIds.add(FunctionType.FUNCTION_TYPE_TOOL_INTERSECT_ANGLE.getOrdinal());

            functionIds.add(FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_4PT.getOrdinal());
            functionIds.add(FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_2LINE.getOrdinal());
            functionIds.add(FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_2ANGLE.getOrdinal());
            functionIds.add(FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_LINE_ANGLE.getOrdinal());
            functionIds.add(FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_OFFSET_POINT.getOrdinal());

            functionIds.add(FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_EQUAL_POINT.getOrdinal());
            functionIds.add(FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_EXTEND_POINT.getOrdinal());

            functionIds.add(FunctionType.FUNCTION_TYPE_CAD_DRAW_RECT_OFFSET.getOrdinal());
            functionIds.add(FunctionType.FUNCTION_TYPE_CAD_DRAW_SQUARE_OFFSET.getOrdinal());
            functionIds.add(FunctionType.FUNCTION_TYPE_CAD_TOOL_SUB_RECT.getOrdinal());
        }
        
        return functionIds;
    }

    /**
     * Pairs with setSecondaryIds and getCurrentSelectionIds, since all three choose among the same
     * four slots by secondaryMode and the helper state. This one returns the hook's base list for
     * the chosen slot.
     */
    public ArrayList<Integer> getDefaultSecondaryIds()
    {
        if (secondaryMode)
        {
            if (SurveyMenuHelper.getInstance().isEnabled())
            {
                return getBaseTpsSecondaryIds();
            }
            else
            {
                return getBaseSecondaryIds();
            }
        }
        else
        {
            if (SurveyMenuHelper.getInstance().isEnabled())
            {
                return getBaseTpsPrimaryIds();
            }
            else
            {
                return getBasePrimaryIds();
            }
        }
    }

    /**
     * Each subclass supplies its own default function list.
     */
    public abstract ArrayList<Integer> getDefaultFunctionIds();

    /**
     * Quick defaults by helper state: the TPS side gives MEASURE_MODE alone, and the instrument
     * side gives the base quick list.
     */
    public ArrayList<Integer> getDefaultQuickIds()
    {
        if (SurveyMenuHelper.getInstance().isEnabled())
        {
            return getDefaultTpsQuickIds();
        }
        else
        {
            return getBaseQuickFunctionIds();
        }
    }

    /**
     * Comma join of the instrument primary ids, which becomes the first section of toString.
     */
    public String getPrimaryIdsText()
    {
        String strText    = "";
        for (int i=0; i<primaryIds.size(); ++i)
        {
            strText += TextFormat.formatInt(primaryIds.get(i));
            
            if (i != primaryIds.size() - 1)
                strText += ",";
        }
        
        return strText;
    }
    
    /**
     * Keeps the current mode's display items that are not in selectedStateIds, in the order of the
     * full list. Selected ids absent from the full list are simply ignored. Duplicates in the full
     * list survive unless selected.
     */
    public ArrayList<Integer> getUnselectedDisplayItemIds(ArrayList<Integer> selectedStateIds)
    {
        ArrayList<Integer> unselectedStateIds = new ArrayList<>();
        ArrayList<Integer> totalStateIds = getDefaultDisplayItemIds();
        
        for (int i=0; i<totalStateIds.size(); ++i)
        {
            boolean     bSelectState           = false;
            
            for (int k=0; k<selectedStateIds.size(); ++k)
            {
                // intValue compares values. Using == on two Integer objects would compare
                // references and could miss equal ids outside the small cached range.
                if (selectedStateIds.get(k).intValue() == totalStateIds.get(i).intValue())
                {
                    bSelectState = true;
                    break;
                }
            }
            
            if (!bSelectState)
            {
                unselectedStateIds.add(totalStateIds.get(i));
            }
        }
        
        return unselectedStateIds;
    }
    
    /**
     * Full instrument-mode display item list in display order: coordinates, target position,
     * motion and time values, reference distances and heights, point-to-point values, RMS and DOP
     * figures, and tilt and sensor attitude.
     */
    protected ArrayList<Integer> getInstrumentDisplayItemIds()
    {
        ArrayList<Integer> idsDisplayItem = new ArrayList<>();
        
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_LON.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_LAT.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_ALT.getCode());
        
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_LON.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_LAT.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_ALT.getCode());
        
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_AntennaHeight.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_FORWARD_AZIMUTH.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_Velocity.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_HEADING.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_LocalTime.getCode());
        
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_RefStationDist.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_RefStationDist_3D.getCode());
        
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_REFERENCE_DESIGN_HEIGHT.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_REFERENCE_HEIGHT.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_LASER_DISTANCE.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_HORIZONTAL_DISTANCE.getCode());

        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_PointDistance.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_PointAzimuth.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_PointHDiff.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_PointVDiff.getCode());

        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_NRMS.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_ERMS.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_PDOP.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_HDOP.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_VDOP.getCode());
        
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_INCLINE_ANGLE.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_AZIMUTH_ANGLE.getCode());

        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_SENSOR_PITCH.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_SENSOR_ROLL.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_SENSOR_YAW.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_RMS_PITCH.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_RMS_ROLL.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_RMS_YAW.getCode());

        return idsDisplayItem;
    }
    
    /**
     * Builds the instrument-mode functions. The four survey functions are always included, then
     * device-dependent ones, each added only when the current device or settings report support.
     */
    protected ArrayList<Integer> getInstrumentFunctionIds()
    {
        ArrayList<Integer>    functionIds = new ArrayList<Integer>();
        
        functionIds.add(FunctionType.FUNCTION_TYPE_OFFSET_POINT_SURVEY.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_CONTROL_POINT_SURVEY.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_CONTINUUM_POINT_SURVEY.getOrdinal());
        
        // ELECTRON_BUBBLE is added only when a survey type other than TiltSensorType.None is
        // reported.
        if (DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None)
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
        }   
        
        // LASER_POWER is added only when the protocol type is not DeviceType4.TYPE_NULL.
        if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL)
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());
        }   

        // hasPpk is checked twice so that PPK_SURVEY and DEVICE_STATIC_RECORD keep separate
        // positions, with SLAM_SURVEY between them.
        if (DeviceCommand2.getInstance().hasPpk())
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_PPK_SURVEY.getOrdinal());
        }   

        // SLAM_SURVEY needs both the SLAM device type in settings and the TX command type; either
        // one alone adds nothing.
        if ((SoftwareSettings.getInstance().getValidDeviceType() == DeviceType2.TYPE_SLAM) && ((DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX)))
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_SLAM_SURVEY.getOrdinal());
        }   

        if (DeviceCommand2.getInstance().hasPpk())
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_DEVICE_STATIC_RECORD.getOrdinal());
        }   

        // DEVICE_RESET is added last, and only for devices that report they can restart.
        if (DeviceCommand2.getInstance().canRestart())
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_DEVICE_RESET.getOrdinal());
        }

        return functionIds;
    }

    /**
     * Full TPS display item list, the TPS counterpart of getInstrumentDisplayItemIds, returned by
     * getDefaultDisplayItemIds when the helper is enabled.
     */
    protected ArrayList<Integer> getTpsDisplayItemIds()
    {
        ArrayList<Integer> idsDisplayItem = new ArrayList<>();
        
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_NORTH.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_EAST.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HEIGHT.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HA.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VA.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_SD.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HD.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VD.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_STATION_COORD_NORTH.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_STATION_COORD_EAST.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_STATION_COORD_HEIGHT.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_INSTRUMENT_HEIGHT.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DIRECTION_ANGLE.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_ANGLE_DIFF.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_TARGET_TYPE.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_TARGET_HEIGHT.getCode());
        idsDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_PRISM_CONSTANT.getCode());
        
        return idsDisplayItem;
    }
    
    /**
     * Builds the TPS functions. Measuring, offset and remote-height functions, QUICK_SETUP,
     * REFLECTOR and SET_ANGLE are always included. The rest appear only when the connected
     * instrument exposes the matching feature.
     */
    protected ArrayList<Integer> getTpsFunctionIds()
    {
        ArrayList<Integer>    functionIds = new ArrayList<Integer>();
        
        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_SURVEY.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_CONTINUUM_SURVEY.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_MULTIPLE_SURVEY.getOrdinal());

        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_ANGLE_OFFSET.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_DISTANCE_OFFSET.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_PLANE_OFFSET.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_CYLINDER_OFFSET.getOrdinal());
        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_REMOTE_HEIGHT.getOrdinal());
        
        // Unlike the instrument list, ELECTRON_BUBBLE here also requires auto reconnect to be on
        // in the connection manager.
        if (DeviceConnectionManager.getInstance().isAutoReconnect() && (DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None))
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
        }   

        // MEASURE_MODE is offered only when the command reports a non-null set of measure modes.
        if (TpsCommand.getInstance().getMeasureModes() != null)
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
        }   

        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_QUICK_SETUP.getOrdinal());
        
        // SWITCH depends on the current TpsCommandBase, not on the TpsCommand instance used by the
        // other checks.
        if(TpsCommandBase.getCurrent().getSwitchCommand() != null)
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
        }

        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_REFLECTOR.getOrdinal());
        // PLUMMET, CROSS, LASER and LCD_LIGHT each appear only when their getter returns more than
        // zero; a value of zero or below leaves the item out.
        if (TpsCommand.getInstance().getPlummetLevel() > 0)
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_TPS_PLUMMET.getOrdinal());
        }
        if (TpsCommand.getInstance().getCrossLevel() > 0)
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_TPS_CROSS.getOrdinal());
        }
        if (TpsCommand.getInstance().getSampleCount() > 0)
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_TPS_LASER.getOrdinal());
        }
        if (TpsCommand.getInstance().supportsGuideLight())
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_TPS_PILOT.getOrdinal());
        }
        if (TpsCommand.getInstance().getLcdLightLevel() > 0)
        {
            functionIds.add(FunctionType.FUNCTION_TYPE_TPS_LCD_LIGHT.getOrdinal());
        }
        
        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_SET_ANGLE.getOrdinal());
        return functionIds;
    }

    /**
     * The default TPS quick menu holds MEASURE_MODE only. It is used by the constructor, by
     * getDefaultQuickIds, and by loadFromString when readIndex2345 is false.
     */
    protected ArrayList<Integer> getDefaultTpsQuickIds()
    {
        ArrayList<Integer>    functionIds = new ArrayList<Integer>();
        
        functionIds.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal());
        
        return functionIds;
    }
    
    /**
     * Splits one section on commas and parses each non-empty piece with GeoMath.parseInt. An empty
     * section yields an empty list, and "3,,7" yields two ids. String.split also drops trailing
     * empty pieces, so "3,7," gives two ids as well.
     */
    private ArrayList<Integer> parseIds(String strIdsText)
    {
        ArrayList<Integer>    ids = new ArrayList<Integer>();
        if (!strIdsText.isEmpty())
        {
            String[] param = strIdsText.split(",");
            if (param != null)
            {
                for (int i=0; i<param.length; ++i)
                {
                    if (!param[i].isEmpty())
                    {
                        ids.add(GeoMath.parseInt(param[i]));
                    }
                }
            }
        }
        
        return ids;
    }

    /**
     * Comma join of the instrument secondary ids, which becomes the fifth section of toString.
     */
    public String getSecondaryIdsText()
    {
        String strText    = "";
        for (int i=0; i<secondaryIds.size(); ++i)
        {
            strText += TextFormat.formatInt(secondaryIds.get(i));
            
            if (i != secondaryIds.size() - 1)
                strText += ",";
        }
        
        return strText;
    }
    
    /**
     * Comma join of the instrument quick ids, which becomes the second section of toString.
     */
    public String getQuickIdsText()
    {
        String strText    = "";
        for (int i=0; i<quickIds.size(); ++i)
        {
            strText += TextFormat.formatInt(quickIds.get(i));
            
            if (i != quickIds.size() - 1)
                strText += ",";
        }
        
        return strText;
    }
    
    /**
     * Comma join of the TPS secondary ids, which becomes the sixth section of toString.
     */
    public String getTpsSecondaryIdsText()
    {
        String strText    = "";
        for (int i=0; i<tpsSecondaryIds.size(); ++i)
        {
            strText += TextFormat.formatInt(tpsSecondaryIds.get(i));
            
            if (i != tpsSecondaryIds.size() - 1)
                strText += ",";
        }
        
        return strText;
    }
    
    /**
     * Same subtraction as getUnselectedDisplayItemIds, but over getAvailableFunctionIds. The
     * result therefore follows the current device, mode and app flags at call time.
     */
    public ArrayList<Integer> getUnselectedFunctionIds(ArrayList<Integer> selectedFuncIds)
    {
        ArrayList<Integer> guestFuncIds = new ArrayList<>();
        ArrayList<Integer> totalFuncIds = getAvailableFunctionIds();
        
        for (int i=0; i<totalFuncIds.size(); ++i)
        {
            boolean     bSelectState           = false;
            
            for (int k=0; k<selectedFuncIds.size(); ++k)
            {
                if (selectedFuncIds.get(k).intValue() == totalFuncIds.get(i).intValue())
                {
                    bSelectState = true;
                    break;
                }
            }
            
            if (!bSelectState)
            {
                guestFuncIds.add(totalFuncIds.get(i));
            }
        }
        
        return guestFuncIds;
    }

    /**
     * Comma join of the instrument tertiary ids, which becomes the seventh section of toString.
     */
    public String getTertiaryIdsText()
    {
        String strText    = "";
        for (int i=0; i<tertiaryIds.size(); ++i)
        {
            strText += TextFormat.formatInt(tertiaryIds.get(i));
            
            if (i != tertiaryIds.size() - 1)
                strText += ",";
        }
        
        return strText;
    }

    /**
     * Returns a copy of the current mode's tertiary list, so callers may change it without
     * touching the stored list. secondaryMode plays no part here, matching setTertiaryIds.
     */
    public ArrayList<Integer> getCurrentTertiaryIds()
    {
        ArrayList<Integer> currentTertiaryIds = new ArrayList<>();
        if (SurveyMenuHelper.getInstance().isEnabled())
        {
            for (int i=0; i<tpsTertiaryIds.size(); ++i)
            {
                currentTertiaryIds.add(tpsTertiaryIds.get(i));
            }
        }
        else
        {
            for (int i=0; i<tertiaryIds.size(); ++i)
            {
                currentTertiaryIds.add(tertiaryIds.get(i));
            }
        }
        return currentTertiaryIds;
    }
    
    @Override
    public String toString()
    {
        // Writes all eight sections in the order loadFromString reads them: primary, quick, TPS
        // primary, TPS quick, secondary, TPS secondary, tertiary, TPS tertiary. Empty lists
        // produce empty sections between the separators.
        return TextFormat.format(
                "%s;%s;%s;%s;%s;%s;%s;%s",
                getPrimaryIdsText(),
                getQuickIdsText(),
                getTpsPrimaryIdsText(), 
                getTpsQuickIdsText(), 
                getSecondaryIdsText(),
                getTpsSecondaryIdsText(),
                getTertiaryIdsText(), 
                getTpsTertiaryIdsText());
    }
    
    /**
     * Returns a copy of the list that setSecondaryIds would write under the same secondaryMode and
     * helper state, so reading and writing stay on one slot. Because it is a copy, changes to the
     * result must go back through setSecondaryIds to take effect.
     */
    public ArrayList<Integer> getCurrentSelectionIds()
    {
        ArrayList<Integer> currentSelectionIds = new ArrayList<>();
        if (secondaryMode)
        {
            if (SurveyMenuHelper.getInstance().isEnabled())
            {
                for (int i=0; i<tpsSecondaryIds.size(); ++i)
                {
                    currentSelectionIds.add(tpsSecondaryIds.get(i));
                }
            }
            else
            {
                for (int i=0; i<secondaryIds.size(); ++i)
                {
                    currentSelectionIds.add(secondaryIds.get(i));
                }
            }
        }
        else
        {
            if (SurveyMenuHelper.getInstance().isEnabled())
            {
                for (int i=0; i<tpsPrimaryIds.size(); ++i)
                {
                    currentSelectionIds.add(tpsPrimaryIds.get(i));
                }
            }
            else
            {
                for (int i=0; i<primaryIds.size(); ++i)
                {
                    currentSelectionIds.add(primaryIds.get(i));
                }
            }
        }
        return currentSelectionIds;
    }

    /**
     * Returns a copy of the current mode's quick list, chosen by the helper state just as
     * setQuickIds chooses its slot.
     */
    public ArrayList<Integer> getCurrentQuickIds()
    {
        ArrayList<Integer> currentQuickIds = new ArrayList<>();
        if (SurveyMenuHelper.getInstance().isEnabled())
        {
            for (int i=0; i<tpsQuickIds.size(); ++i)
            {
                currentQuickIds.add(tpsQuickIds.get(i));
            }
        }
        else
        {
            for (int i=0; i<quickIds.size(); ++i)
            {
                currentQuickIds.add(quickIds.get(i));
            }
        }
        return currentQuickIds;
    }

    // When set, the shared accessors work on the secondary lists instead of the primary ones
    public static boolean secondaryMode = false;
}
