/*
 * Enumerates the sources a direction can come from, each with a persisted integer code and a
 * localized label. Codes come from a counter in a nested holder class, in declaration order.
 * fromCode maps a stored code back to a constant and falls back to TYPE_PDA_COMPASS.
 */
package com.melvilor.software.settings;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum DirectionType
{
    TYPE_RTK_MOVE,
    TYPE_PDA_COMPASS,               //手簿指南针
    TYPE_RTK_TILT_HEADING,
    TYPE_RTK_TILT_AZIMUTH,
    TYPE_STATION_POINT,     //设站方位
    TYPE_HEADING_AZIMUTH,   //航向机方位角
    TYPE_AR_AZIMUTH,        //AR方位角
    ;
    /**
     * Each constant takes the next counter value, so the codes run 0 to 6 in declaration order.
     * Reordering or inserting constants changes codes that were already stored.
     */
    DirectionType()
    {
        code = OrdinalCounter.nextOrdinal++;
    }

    /**
     * The counter lives outside the enum because an enum constructor may not read the enum's own
     * non-constant static fields.
     */
    private static class OrdinalCounter
    {
        private static int nextOrdinal;
    }

    public static DirectionType fromCode(int code)
    {
        DirectionType[] values = DirectionType.class.getEnumConstants();
        // Tries the code as an array index first and scans only when that slot holds a different
        // code. An unknown code such as 9 or -1 yields TYPE_PDA_COMPASS.
        if(code < values.length && 0 <= code && values[code].code == code)
        {
            return values[code];
        }

        for(DirectionType c : values)
        {
            if (c.code == code)
            {
                return c;
            }
        }
        return TYPE_PDA_COMPASS;
    }

    public String getDisplayName()
    {
        switch (this)
        {
            case TYPE_RTK_MOVE:
                return AppUtils.getStringRes(R.string.string_direction_rtk_move_display);
            case TYPE_PDA_COMPASS:
                return AppUtils.getStringRes(R.string.string_direction_pda_north_display);
            case TYPE_RTK_TILT_HEADING:
                return AppUtils.getStringRes(R.string.string_direction_rtk_tilt_heading);
            case TYPE_RTK_TILT_AZIMUTH:
                return AppUtils.getStringRes(R.string.string_direction_rtk_tilt_azimuth);
            case TYPE_STATION_POINT:
                return AppUtils.getStringRes(R.string.string_direction_station_point_display);
            case TYPE_HEADING_AZIMUTH:
                return AppUtils.getStringRes(R.string.string_direction_heading_display);
            // Any constant without its own case, TYPE_AR_AZIMUTH among them, gets an empty label.
            default:
                return "";
        }
    }

    private final int code;
    public int getCode()
    {
        return code;
    }
}
