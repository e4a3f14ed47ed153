/*
 * Gives integer codes to import and export format kinds, using the same counter scheme as
 * FileType. Explicit arguments start numbered blocks at 0, 112, 128, 144, 152, 160, 168, 240 and
 * 256, and the constants after each argument count upward from it. fromValue turns a code back
 * into a constant and sends unknown codes to FormatType_CUSTOM or FormatType_NULL depending on
 * their size. The format classes in this package store getValue as preset indices.
 */
package com.melvilor.project.format;

public enum FormatType2 {

    FormatType_NULL(-1),

    /**
     * This block runs from 0 for FormatType_CASS to 62 for FormatType_PREGEO, so 63 to 111 have no
     * constant.
     */
    FormatType_CASS(0),
    FormatType_SURVEY_POINT_CSV,
    FormatType_SURVEY_NEH,
    FormatType_SURVEY_BLH,

    FormatType_CAD,
    FormatType_XML,
    FormatType_KML,

    FormatType_KMZ,
    FormatType_GPX,

    FormatType_DOL_CSV,
    FormatType_LINE_SL,
    FormatType_LINE_CSV,
    FormatType_COT,
    FormatType_POINT_PS_PHOTO_,              //拍照点坐标表（批量）
    FormatType_CASS_NCN,

    FormatType_DOL_HTML_COMPLETE,
    FormatType_CONTROL_REPORT_CSV,
    FormatType_REPORT_XLS_BRIEF,              //简易记录表
    FormatType_REPORT_XLS_COMPLETE,           //详细记录表

    FormatType_SURVEY_POINT_TPS_CSV,              //全站仪测量坐标表    (TPS)

    FormatType_PXY,
    FormatType_CRD,

    FormatType_FG_RAW,

    FormatType_SURVCE_RW5,
    FormatType_CONTROL_REPORT_XLS,
    FormatType_LSS,


    FormatType_GNSS_REPORT_PDF,
    FormatType_GNSS_REPORT_XLS,
    FormatType_CODE_CDB,

    FormatType_LOC,

    FormatType_SHP,
    FormatType_SHP_NEh,
    FormatType_SHP_BLH,

    FormatType_STAKE_REPORT_XLS,
    FormatType_REPORT_XLS,
    FormatType_TPS_REPORT_XLS,
    FormatType_PILING_REPORT,

    FormatType_GERMANY_BW,

    FormatType_DOL_HTML_BRIEF,


    FormatType_BENTLEY_MICROSTATION, //Bentley Microstation Design

    FormatType_JSON,
    FormatType_SURPAD_PD,


    FormatType_WSP,

    FormatType_PREVIEW_MAP,

    FormatType_DOL_HTML,

    FormatType_DWG,

    FormatType_CST,

    FormatType_AGKK_BG_HTML,
    FormatType_CSV,

    FormatType_ROAD_SECTION_REPORT,

    FormatType_JXL,

    FormatType_SDR,

    FormatType_SURVEY_BLH_2,

    FormatType_ITC,

    FormatType_GNSS_PL_REPORT_XLS,

    FormatType_CONTROL_POINT_REPORT_HTML,
    FormatType_CONTROL_POINT_REPORT_XLS,

    FormatType_DSM_XML,
    FormatType_RTKFrame,


    FormatType_WFS,

    FormatType_STAKE_REPORT_NZ_XLS,

    FormatType_GEOJSON,

    FormatType_PREGEO,


    /**
     * FormatType_FIX_CSV1 to FormatType_FIX_CSV4 take 112 to 115. Each block must stay shorter
     * than the gap to the next explicit number; otherwise two constants share a code and fromValue
     * returns the earlier one.
     */
    FormatType_FIX_CSV1(112),
    FormatType_FIX_CSV2,
    FormatType_FIX_CSV3,
    FormatType_FIX_CSV4,

    /**
     * This block takes 128 to 140, ending at FormatType_ROAD_Surveyor_3.
     */
    FormatType_ROAD_ROB(128),
    FormatType_ROAD_GEO,
    FormatType_ROAD_SOUTH,
    FormatType_ROAD_SOUTH_XY,
    FormatType_ROAD_ZHD,
    FormatType_ROAD_CHC,    //华测
    FormatType_ROAD_SOKKIA,    //索佳

    FormatType_ROAD_ZQB_1,
    FormatType_ROAD_ZQB_2,

    FormatType_ROAD_Surveyor_1,
    FormatType_ROAD_ELM,
    FormatType_ROAD_Surveyor_2,
    FormatType_ROAD_Surveyor_3,

    /**
     * This block takes 144 to 150; GeoidFormat builds its seven presets from these codes.
     */
    FormatType_GEOID_GGF(144),
    FormatType_GEOID_SGF,
    FormatType_GEOID_UGF,
    FormatType_GEOID_GSF,
    FormatType_GEOID_GRD,
    FormatType_GEOID_GRI,
    FormatType_GEOID_AGR,

    FormatType_GRID_GSB(152),

    /**
     * These eight constants fill 160 to 167 exactly, ending just before FormatType_TRIANGLE_TNB at
     * 168.
     */
    FormatType_COORD_SYSTEM_SYS(160),
    FormatType_COORD_SYSTEM_SP,
    FormatType_COORD_SYSTEM_DC,
    FormatType_COORD_SYSTEM_CSP,
    FormatType_COORD_SYSTEM_PRJ,
    FormatType_COORD_SYSTEM_SYSX,
    FormatType_COORD_SYSTEM_CDS,
    FormatType_COORD_SYSTEM_DAM,

    FormatType_TRIANGLE_TNB(168),
    FormatType_TRIANGLE_SJW,

    /**
     * This block takes 240 to 248, including the two transect report constants.
     */
    FormatType_Transect_DH(240),
    FormatType_Transect_TZ,
    FormatType_Transect_SOUTH,
    FormatType_Transect_HD,
    FormatType_Transect_CSV,
    FormatType_Transect_DH_TXT,
    FormatType_Transect_TXT,


    FormatType_Transect_REPORT_CSV,
    FormatType_Transect_REPORT_XLS,


    FormatType_CUSTOM(256),

    ;

    /**
     * Stores v and moves the shared counter to v + 1 for the implicit constants that follow.
     */
    FormatType2(int v)
    {
        value = v;
        ValueCounter.nextValue = v + 1;
    }

    /**
     * Takes the counter value and then increments it.
     */
    FormatType2()
    {
        value = ValueCounter.nextValue++;
    }

    /**
     * The counter is kept outside the enum body because an enum constructor cannot use its own
     * enum's non-constant static fields.
     */
    private static class ValueCounter
    {
        private static int nextValue = 0;
    }

    /**
     * Works like FileType.fromValue: a direct index probe, then a linear scan. For example, 146 is
     * found by the scan as FormatType_GEOID_UGF (GGF is 144, SGF 145, UGF 146).
     */
    public static FormatType2 fromValue(int value)
    {
        final FormatType2[] values = FormatType2.class.getEnumConstants();
        if (value < values.length && value >= 0)
        {
            if (values[value].value == value)
            {
                return values[value];
            }
        }

        for (FormatType2 formatType : values)
        {
            if (formatType.value == value)
            {
                return formatType;
            }
        }

        // Unknown codes of 256 or more, such as 300, become FormatType_CUSTOM. Smaller unknown
        // codes, such as 116 or -7, become FormatType_NULL.
        return value >= FormatType_CUSTOM.value ? FormatType_CUSTOM : FormatType_NULL;
    }


    public int getValue()
    {
        return value;
    }

    /**
     * Fixed during class initialisation.
     */
    private final int value;
}
