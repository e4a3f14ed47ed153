/*
 * Maps integer point-type codes to seven enum constants and derives counts and localized labels
 * from them. It uses the same counter scheme as PointCode: POINT_TYPE_J fixes 0 and each later
 * constant takes the next number, giving 0 to 6 in declaration order. fromCode falls back to
 * POINT_TYPE_F, a real type, rather than to an empty entry. getConductorCount combines the
 * constant with a GutterRoadType and a phase number to pick a conductor count, and getPhaseCount
 * depends on the constant alone.
 */
package com.melvilor.survey.electric.dh;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum	PointType
{
	/**
	 * The explicit 0 sets the counter to 1, so POINT_TYPE_Z gets 1, POINT_TYPE_F gets 2, and so on
	 * up to POINT_TYPE_6 with 6; code and ordinal coincide for every constant.
	 */
	POINT_TYPE_J(0),
	POINT_TYPE_Z,
	POINT_TYPE_F,
	POINT_TYPE_3,
	POINT_TYPE_4,
	POINT_TYPE_5,
	POINT_TYPE_6;

	private final int 				code;

    // Constructor for enum: takes the next code after the previous constant
    private PointType()
    {
        this.code = CodeCounter.next++;
    }

    public static PointType fromCode(int value)
    {
        PointType[] enumArray = PointType.class.getEnumConstants();

        // Because every code equals its ordinal, any value from 0 to 6 returns here, and the scan
        // below runs only for values outside that range, where it finds nothing.
        if(value < enumArray.length && value >= 0 && enumArray[value].code == value){
            return enumArray[value];
        }

        for (PointType pointType : enumArray) {
            if(pointType.code == value){
                return pointType;
            }
        }

        // Unmatched values such as -1 or 7 map to POINT_TYPE_F (code 2), so callers cannot tell
        // them apart from a real 2.
        return POINT_TYPE_F;
    }

    // Accessor for the 'Code' variable
    public int getCode()
    {
        return code;
    }

    // Constructor for enum
    private PointType(int code)
    {
        this.code = code;
        CodeCounter.next = code+1;		// following constants continue from this code
    }

    /**
     * Returns the conductor count for this type. Only types 3 to 6 look at the arguments. The
     * gutter-road type is switched on only by POINT_TYPE_4, and by POINT_TYPE_5 when the phase is
     * not zero, so a null GutterRoadType throws NullPointerException only on those paths.
     */
    public int getConductorCount(GutterRoadType gutterRoadType, int nPhaseType)
    {
        switch (this)
        {
            case POINT_TYPE_3:
                return 2;

            case POINT_TYPE_4:
            {
                // Example: POINT_TYPE_4 with GUTTER_ROAD_1000 gives 4, with GUTTER_ROAD_211 gives
                // 7, with GUTTER_ROAD_904 gives 5, and with any unlisted gutter-road type falls to
                // the default of 2.
                switch (gutterRoadType) {
                    case GUTTER_ROAD_1000:
                        return 4;

                    case GUTTER_ROAD_211:
                    case GUTTER_ROAD_212:
                    case GUTTER_ROAD_213:
                    case GUTTER_ROAD_206:
                    case GUTTER_ROAD_201:
                    case GUTTER_ROAD_203:
                        return 7;

                    case GUTTER_ROAD_175_2:
                    case GUTTER_ROAD_191_2:
                        return 5;

                    case GUTTER_ROAD_173:
                    case GUTTER_ROAD_175_1:
                    case GUTTER_ROAD_183:
                    case GUTTER_ROAD_184:
                    case GUTTER_ROAD_185:
                    case GUTTER_ROAD_186:
                    case GUTTER_ROAD_191_1:
                    case GUTTER_ROAD_408:
                    case GUTTER_ROAD_710:
                        return 4;

                    case GUTTER_ROAD_904:
                    case GUTTER_ROAD_905:
                    case GUTTER_ROAD_906:
                        return 5;

                    default:
                        return 2;
                }
            }

            case POINT_TYPE_5:
            {
                // Phase 0 returns 1 without looking at the gutter-road type. Any other value,
                // including a negative one, uses the switch: for example, phase 1 with
                // GUTTER_ROAD_175_2 gives 5, and with an unlisted type gives 4.
                if (nPhaseType == 0)
                {
                    return 1;
                }
                else
                {
                    switch (gutterRoadType) {
                        case GUTTER_ROAD_211:
                        case GUTTER_ROAD_212:
                        case GUTTER_ROAD_213:
                        case GUTTER_ROAD_206:
                        case GUTTER_ROAD_201:
                        case GUTTER_ROAD_203:
                            return 7;

                        case GUTTER_ROAD_175_2:
                        case GUTTER_ROAD_191_2:
                            return 5;

                        default:
                            return 4;
                    }
                }
            }

            case POINT_TYPE_6:
            {
                // Phase 0 or 1 gives 1 and every other value gives 7, whatever the gutter-road
                // type is.
                if (nPhaseType == 0 || nPhaseType == 1)
                {
                    return 1;
                }
                else
                {
                    return 7;
                }
            }

            default:
                break;
        }

        // POINT_TYPE_J, POINT_TYPE_Z and POINT_TYPE_F reach this line through the default case and
        // always count 1.
        return 1;
    }

    /**
     * The phase count depends only on the constant: 2 for POINT_TYPE_5, 3 for POINT_TYPE_6 and 1
     * for the other five.
     */
    public int getPhaseCount()
    {
        int nCount = 1;
        switch (this)
        {
            case POINT_TYPE_5:
                nCount = 2;
                break;
            case POINT_TYPE_6:
                nCount = 3;
                break;
            default:
                break;
        }

        return nCount;
    }

    /**
     * Returns only the resource text, with no code appended, unlike the labels of PointCode and
     * PoleType; the resource suffixes 0 to 6 follow declaration order.
     */
    public String getLabel()
    {
        String sLabel = "";
        switch (this)
        {
            case POINT_TYPE_J:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_type_0);
                break;
            case POINT_TYPE_Z:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_type_1);
                break;
            case POINT_TYPE_F:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_type_2);
                break;
            case POINT_TYPE_3:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_type_3);
                break;
            case POINT_TYPE_4:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_type_4);
                break;
            case POINT_TYPE_5:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_type_5);
                break;
            case POINT_TYPE_6:
                sLabel = AppUtils.getStringRes(R.string.string_electric_dh_point_type_6);
                break;
            default:
                break;
        }

        return sLabel;
    }

    // Holds the next automatic code; enum constructors cannot use the enum's own static fields
    private static class CodeCounter
    {
        /**
         * Belongs to PointType alone; the other enums declare their own counters, so the numbering
         * sequences do not affect each other.
         */
        private static int next;
    }
}
