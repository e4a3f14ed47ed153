/*
 * Builds four lookup tables, one each for FunctionType, RoadStakeType, CommandType and WorkMode2,
 * indexed by a constant's ordinal() and holding a small positive label for that constant, with 0
 * left for any constant not listed. The FunctionType table is allocated by its field initializer
 * and the other three inside the static block. All four are filled during the single
 * initialization of this class, which the JVM runs on the first access to any of these fields. A
 * switch over one of these enums can read table[constant.ordinal()] and branch on fixed labels
 * instead of raw ordinals, so each label stays tied to a constant's name even if the loaded enum's
 * order or size differs.
 */
package com.melvilor.survey.function;

import com.melvilor.device.command.CommandType;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.survey.WorkMode2;

/** Maps enum ordinals to the case numbers used by switch statements over these enums. */
class FunctionTypeSwitchMap
{
    /**
     * Allocated in the field initializer, which runs before the static block because class
     * initializers execute in textual order, so this table already exists when the first fill
     * below writes to it. Its length comes from values() at the moment this class initializes, so
     * it matches the FunctionType that is actually loaded; only the length of the returned array
     * is used. A new int array starts as all zeros, which is why a constant that is not listed
     * reads 0.
     */
    static final int[] $SwitchMap$com$melvilor$survey$function$FunctionType = new int[FunctionType.values().length];
    /**
     * A blank final with no initializer here, so the language requires the static block to assign
     * it exactly once. That happens just after the FunctionType fills. By the definite-assignment
     * rule, any write to it by simple name placed above that assignment is rejected at compile
     * time.
     */
    static final int[] $SwitchMap$com$melvilor$lineroadlib$RoadStakeType;
    /**
     * Also a blank final, assigned once in the static block after the RoadStakeType fills and
     * before the WorkMode2 table; when the block ends it holds the labels 1 through 15.
     */
    static final int[] $SwitchMap$com$melvilor$device$command$CommandType;
    /**
     * Blank final for the WorkMode2 labels; since its assignment is the last one in the block,
     * every fill that writes to it has to stay below that assignment or the code will not compile.
     */
    static final int[] $SwitchMap$com$melvilor$survey$WorkMode2;

    static {
        // Each entry sits in its own try so that one failing lookup does not stop the rest.
        // Reading FunctionType.X throws NoSuchFieldError when the FunctionType loaded at runtime
        // has no constant X. The handler then drops only that entry: no slot is written, and no
        // constant carries that label. Other errors are not caught by these handlers.
        try {
            // FUNCTION_TYPE_CAD_DRAW_SQUARE takes label 1, the first label used. Labels start at 1
            // because 0 is the array's default and has to stay free to mean "not listed"; a reader
            // that gets 0 matches none of the labels.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_DRAW_SQUARE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Labels rise by one for each entry in the order written here. CAD_DRAW_SQUARE_CENTER
            // is the second entry, so it gets 2 whatever its ordinal is; the ordinal only chooses
            // which slot holds the 2.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_DRAW_SQUARE_CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_DRAW_TEXT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Worked lookup: if FUNCTION_TYPE_CAD_DRAW_IMAGE were the fifth constant of
            // FunctionType, its ordinal would be 4 and this line would store 4 at index 4; if it
            // were the tenth, index 9 would hold 4. Either way, reading the table for this
            // constant gives 4.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_DRAW_IMAGE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_DRAW_LINE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_DRAW_POLYLINE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_DRAW_RECT.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_DRAW_RECT_CENTER.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Label 9 for CAD_DRAW_POLYGON. Because labels follow this list, inserting an entry in
            // the middle changes the label of every later entry by one, so any code that compares
            // against these numbers must be changed along with it.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_DRAW_POLYGON.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_DRAW_CIRCLE.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_DRAW_CIRCLE_3P.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_DRAW_ARC.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            // The CAD_DRAW entries here end at 14, with CAD_DRAW_B_SPLINE at 13 and
            // CAD_DRAW_SPLINE at 14; the next entry starts the CAD_TOOL names at 15.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_DRAW_B_SPLINE.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_DRAW_SPLINE.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {}
        try {
            // CAD_TOOL_2CIRCLE_INTERSECT_POINT gets 15. Names with the same prefix are not kept in
            // one run: CAD_DRAW_RECT_OFFSET and CAD_DRAW_SQUARE_OFFSET come later at 28 and 29,
            // among the tool entries, so a range test on labels cannot stand in for a test on the
            // name prefix.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_2CIRCLE_INTERSECT_POINT.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_4POINT_INTERSECT_POINT.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_4PT.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_OBJECT_INTERSECT_POINT.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_OFFSET_POINT.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_ENTITY_OFFSET.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {}
        try {
            // CAD_TOOL_LINE_DIVIDE_POINT is 21, while CAD_TOOL_DIVIDE_POINT further down is 32;
            // each distinct constant has its own label, so similar names never share a branch
            // through this table.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_DIVIDE_POINT.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_DISTANCE_POINT.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_INVERT.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_EXTEND.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_AREA_DIVISION_POINT.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_AREA_EQUAL_DIVISION.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_SUB_RECT.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {}
        try {
            // CAD_DRAW_RECT_OFFSET is 28 even though the earlier CAD_DRAW run ended at 14, because
            // a label is only the entry's position in this list.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_DRAW_RECT_OFFSET.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_DRAW_SQUARE_OFFSET.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_EXTEND_POINT.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_OFFSET_POINT.ordinal()] = 31;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_DIVIDE_POINT.ordinal()] = 32;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_2PT_2LINE.ordinal()] = 33;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_2PT_2ANGLE.ordinal()] = 34;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_2PT_LINE_ANGLE.ordinal()] = 35;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_RECT_OFFSET_POINT.ordinal()] = 36;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_SQUARE_OFFSET_POINT.ordinal()] = 37;
        } catch (NoSuchFieldError ignored) {}
        try {
            // CAD_MULTI_SELECT takes 38, and the three CAD_TOOL_MEASURE entries that follow take
            // 39, 40 and 41.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_MULTI_SELECT.ordinal()] = 38;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_MEASURE_DISTANCE.ordinal()] = 39;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_MEASURE_ANGLE.ordinal()] = 40;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOL_MEASURE_OBJECT_DISTANCE.ordinal()] = 41;
        } catch (NoSuchFieldError ignored) {}
        try {
            // FUNCTION_FINISH is the only listed name without the FUNCTION_TYPE_ prefix. It still
            // gets the next label, 42, because the form of the name plays no part in numbering.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_FINISH.ordinal()] = 42;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Labels 43 to 49 go to the seven entries from ZOOM_IN to ZOOM_STAKE_ALL.
            // SELECT_DISABLE at 45 and MX_ZOOM_ALL at 47 fall inside that run.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_ZOOM_IN.ordinal()] = 43;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_ZOOM_OUT.ordinal()] = 44;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_SELECT_DISABLE.ordinal()] = 45;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_ZOOM_ALL.ordinal()] = 46;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MX_ZOOM_ALL.ordinal()] = 47;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_ZOOM_STAKE_AUTO.ordinal()] = 48;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_ZOOM_STAKE_ALL.ordinal()] = 49;
        } catch (NoSuchFieldError ignored) {}
        try {
            // GIS_ENTITY_SELECT is 50, while GIS_ENTITY_LIBRARY is 153 and GIS_DIC_LIBRARY is 242,
            // so constants that share a name part can sit far apart in label order.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_GIS_ENTITY_SELECT.ordinal()] = 50;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.ordinal()] = 51;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.ordinal()] = 52;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_REFLECTOR.ordinal()] = 53;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CODE_LIBRARY.ordinal()] = 54;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_SHARE_CODE.ordinal()] = 55;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_DOWNLOAD_CODE.ordinal()] = 56;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_DOWNLOAD_WFS.ordinal()] = 57;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_QR_SCAN.ordinal()] = 58;
        } catch (NoSuchFieldError ignored) {}
        try {
            // CAD_DRAW at 59 and CAD_TOOLS at 60 are constants of their own, apart from the
            // individual CAD_DRAW_ and CAD_TOOL_ entries above; reading 59 from the table
            // identifies CAD_DRAW alone.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_DRAW.ordinal()] = 59;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_TOOLS.ordinal()] = 60;
        } catch (NoSuchFieldError ignored) {}
        try {
            // POINT_ADD starts a run at 61; POINT_HIDE is 63 and POINT_LAYER 65, with
            // SCREEN_SURVEY and MAP_HIDE at 62 and 64 between them.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_POINT_ADD.ordinal()] = 61;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_SCREEN_SURVEY.ordinal()] = 62;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_POINT_HIDE.ordinal()] = 63;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MAP_HIDE.ordinal()] = 64;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_POINT_LAYER.ordinal()] = 65;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_LAYER.ordinal()] = 66;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_BG_LAYER.ordinal()] = 67;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MX_CAD_OPEN.ordinal()] = 68;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MX_CAD_CLOSE.ordinal()] = 69;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MX_CAD_CATCH.ordinal()] = 70;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MX_SELECT_NODE.ordinal()] = 71;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MX_EXTRACT_POINT.ordinal()] = 72;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_POINT_SEARCH.ordinal()] = 73;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_DRAW_SETTING.ordinal()] = 74;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Reordering FunctionType's constants does not disturb this mapping. The slot is found
            // from ordinal() when this block runs, so PPK_SURVEY keeps label 75 whatever position
            // it has in the loaded enum.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_PPK_SURVEY.ordinal()] = 75;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MARK_SURVEY.ordinal()] = 76;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_PAUSE_LINE.ordinal()] = 77;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_SAVE_SURVEY_POINT.ordinal()] = 78;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW.ordinal()] = 79;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE.ordinal()] = 80;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE.ordinal()] = 81;
        } catch (NoSuchFieldError ignored) {}
        try {
            // POINT_UNDO is 82 and POINT_CONNECT_LINE 83, followed by CODE_AUTO_CONNECT_LINE at
            // 84; the two CONNECT_LINE constants stay separate labels.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_POINT_UNDO.ordinal()] = 82;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_POINT_CONNECT_LINE.ordinal()] = 83;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CODE_AUTO_CONNECT_LINE.ordinal()] = 84;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CODE_QUICK.ordinal()] = 85;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TEXT_CODE_QUICK.ordinal()] = 86;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_OFFSET_POINT_SURVEY.ordinal()] = 87;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_SCREEN_CAD_TEXT.ordinal()] = 88;
        } catch (NoSuchFieldError ignored) {}
        try {
            // If FunctionType gains a constant that this list lacks, values().length grows, the
            // array grows with it, and the new slot stays 0. For example, 250 constants against
            // the 243 entries here would leave at least 7 slots at 0.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_SLAM_SURVEY.ordinal()] = 89;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_SFIX_SURVEY.ordinal()] = 90;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAMERA_SURVEY.ordinal()] = 91;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_SURVEY_CONFIRM.ordinal()] = 92;
        } catch (NoSuchFieldError ignored) {}
        try {
            // PREVIEW_SAVE_SA is 93 and MX_SAVE_SA, listed later, is 107; both end in SAVE_SA but
            // branch on different labels.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_PREVIEW_SAVE_SA.ordinal()] = 93;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TRACK_RECORD.ordinal()] = 94;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_ENTER_REFERENCE_HEIGHT.ordinal()] = 95;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_SCREEN_NAVIGATION_POINT.ordinal()] = 96;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Indexing stays in bounds here: every ordinal of a loaded constant lies between 0 and
            // values().length - 1, and the array was sized from that same length, so STAKE_POINT's
            // slot exists whenever the constant does.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_POINT.ordinal()] = 97;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_SCREEN_AREA_MEASURE.ordinal()] = 98;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_SCREEN_ANGLE_MEASURE.ordinal()] = 99;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_SCREEN_DISTANCE_MEASURE.ordinal()] = 100;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_SCREEN_MULTI_POINT_DISTANCE.ordinal()] = 101;
        } catch (NoSuchFieldError ignored) {}
        try {
            // If a constant were listed twice, its slot would keep the later label and the earlier
            // label would match nothing. As written, labels 1 to 243 each appear once, so
            // MX_CAD_UCS alone holds 102, with MX_CAD_WCS_UCS and MX_CAD_WCS at 103 and 104.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MX_CAD_UCS.ordinal()] = 102;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MX_CAD_WCS_UCS.ordinal()] = 103;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MX_CAD_WCS.ordinal()] = 104;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MX_REFRESH.ordinal()] = 105;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MX_BLOCK.ordinal()] = 106;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MX_SAVE_SA.ordinal()] = 107;
        } catch (NoSuchFieldError ignored) {}
        try {
            // MOVE_CENTER_CANCEL (108) comes before MOVE_CENTER (109) and MOVE_CENTER_AUTO (110);
            // the labels track this list, not alphabetical or enum order.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MOVE_CENTER_CANCEL.ordinal()] = 108;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MOVE_CENTER.ordinal()] = 109;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO.ordinal()] = 110;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_SURVEY_CAM.ordinal()] = 111;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_NETWORK_MAP_DISPLAY.ordinal()] = 112;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_OFFSET_POINT_CALIBRATION.ordinal()] = 113;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_POINT_SURVEY.ordinal()] = 114;
        } catch (NoSuchFieldError ignored) {}
        try {
            // The TOOL_ entries take 115 to 129, fifteen labels from TOOL_ANGLE_CONVERT to
            // TOOL_COORD_CALCULATE_EQUAL_POINT. They are apart from the CAD_TOOL_ entries with
            // similar endings: CAD_TOOL_4PT is 17 while TOOL_COORD_CALCULATE_4PT is 123.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TOOL_ANGLE_CONVERT.ordinal()] = 115;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TOOL_COORD_CONVERT.ordinal()] = 116;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TOOL_AREA_CALCULATE.ordinal()] = 117;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TOOL_CALCULATOR.ordinal()] = 118;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TOOL_AZIMUTH_DIST.ordinal()] = 119;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TOOL_ANGLE_OFFSET.ordinal()] = 120;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TOOL_SPACE_DIST.ordinal()] = 121;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TOOL_INTERSECT_ANGLE.ordinal()] = 122;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_4PT.ordinal()] = 123;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_2LINE.ordinal()] = 124;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_2ANGLE.ordinal()] = 125;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_LINE_ANGLE.ordinal()] = 126;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_OFFSET_POINT.ordinal()] = 127;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_EXTEND_POINT.ordinal()] = 128;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TOOL_COORD_CALCULATE_EQUAL_POINT.ordinal()] = 129;
        } catch (NoSuchFieldError ignored) {}
        try {
            // The block runs once, under the JVM's class-initialization lock. Another thread
            // touching any of the four fields waits until every entry, this one included, has been
            // written, so no reader sees a half-filled table.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_OFFSET_POINT_STAKEOUT.ordinal()] = 130;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT.ordinal()] = 131;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_TARGET_INFO.ordinal()] = 132;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_STATIC_POINT.ordinal()] = 133;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_KEY_POINT_SURVEY.ordinal()] = 134;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.ordinal()] = 135;
        } catch (NoSuchFieldError ignored) {}
        try {
            // TPS_SETUP through TPS_REMOTE_HEIGHT take 136 to 146, one run of eleven labels;
            // TPS_CONTINUUM_SURVEY, listed later, is 150 and falls outside that range.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_SETUP.ordinal()] = 136;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_QUICK_SETUP.ordinal()] = 137;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_FREE_SETUP.ordinal()] = 138;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_SETTING.ordinal()] = 139;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_SURVEY.ordinal()] = 140;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_MULTIPLE_SURVEY.ordinal()] = 141;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_ANGLE_OFFSET.ordinal()] = 142;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_DISTANCE_OFFSET.ordinal()] = 143;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_PLANE_OFFSET.ordinal()] = 144;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_CYLINDER_OFFSET.ordinal()] = 145;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_REMOTE_HEIGHT.ordinal()] = 146;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_3D_VIEW.ordinal()] = 147;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CONTROL_POINT_SURVEY.ordinal()] = 148;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CONTINUUM_POINT_SURVEY.ordinal()] = 149;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_CONTINUUM_SURVEY.ordinal()] = 150;
        } catch (NoSuchFieldError ignored) {}
        try {
            // POINT_LIBRARY and POINT_LIBRARY_SELECT take 151 and 152; GIS_ENTITY_LIBRARY follows
            // at 153.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_POINT_LIBRARY.ordinal()] = 151;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_POINT_LIBRARY_SELECT.ordinal()] = 152;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_GIS_ENTITY_LIBRARY.ordinal()] = 153;
        } catch (NoSuchFieldError ignored) {}
        try {
            // STAKE_POINT_PRE, STAKE_POINT_NEXT and STAKE_POINT_LEAST get 154, 155 and 156, and
            // the STAKE_LINE trio below gets 166 to 168. A lookup needs a non-null constant,
            // because the index comes from calling ordinal() on it, and that call throws
            // NullPointerException on null.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.ordinal()] = 154;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.ordinal()] = 155;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.ordinal()] = 156;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_BLOCK_POINT_LEAST.ordinal()] = 157;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_SURVEY_SETTING.ordinal()] = 158;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_AR_STAKEOUT.ordinal()] = 159;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_LINE_LIBRARY.ordinal()] = 160;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_ELECTRIC_LINE_LIBRARY.ordinal()] = 161;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_ELECTRIC_TOWER_LIBRARY.ordinal()] = 162;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_ELECTRIC_ANGLE_BISECTOR.ordinal()] = 163;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_ELECTRIC_POINT_LIBRARY.ordinal()] = 164;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TOWER_POINT_LIBRARY.ordinal()] = 165;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_LINE_PRE.ordinal()] = 166;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_LINE_NEXT.ordinal()] = 167;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_LINE_LEAST.ordinal()] = 168;
        } catch (NoSuchFieldError ignored) {}
        try {
            // STAKE_OBJECT_CROSS_SECTION_MAP is 169, while STAKE_ROAD_CROSS_SECTION_MAP is 200
            // further down, so the two CROSS_SECTION_MAP constants are told apart by label.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_OBJECT_CROSS_SECTION_MAP.ordinal()] = 169;
        } catch (NoSuchFieldError ignored) {}
        try {
            // The tower and bisector entries come in PRE/NEXT pairs with NEXT one above PRE:
            // TOWER_LINE 170 and 171, TOWER 172 and 173, ANGLE_BISECTOR 174 and 175.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_TOWER_LINE_PRE.ordinal()] = 170;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_TOWER_LINE_NEXT.ordinal()] = 171;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_TOWER_PRE.ordinal()] = 172;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_TOWER_NEXT.ordinal()] = 173;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_ANGLE_BISECTOR_PRE.ordinal()] = 174;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_ANGLE_BISECTOR_NEXT.ordinal()] = 175;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_ADD_PEG.ordinal()] = 176;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_ROAD_LIBRARY.ordinal()] = 177;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_ROAD_TARGET_LIBRARY.ordinal()] = 178;
        } catch (NoSuchFieldError ignored) {}
        try {
            // The road transect and bridge entries interleave: TRANSECT_PRE 179, BRIDGE_PRE 180,
            // TRANSECT_NEXT 181, BRIDGE_NEXT 182, so each NEXT here is its PRE plus 2, and
            // TRANSECT_LEAST takes 183.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_ROAD_TRANSECT_PRE.ordinal()] = 179;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_ROAD_BRIDGE_PRE.ordinal()] = 180;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_ROAD_TRANSECT_NEXT.ordinal()] = 181;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_ROAD_BRIDGE_NEXT.ordinal()] = 182;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_ROAD_TRANSECT_LEAST.ordinal()] = 183;
        } catch (NoSuchFieldError ignored) {}
        try {
            // The RAIL_ PRE entries take 184 to 188 and the RAIL_ NEXT entries 189 to 193. Both
            // groups use the same order, ROAD_POINT, ROAD_TRANSECT, SKEW_BRIDGE, SKEW_OBJECT,
            // ASSIST_ROAD, so each NEXT label is its PRE label plus 5; for example, SKEW_BRIDGE
            // goes from 186 to 191.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_ROAD_POINT_PRE.ordinal()] = 184;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_PRE.ordinal()] = 185;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_SKEW_BRIDGE_PRE.ordinal()] = 186;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_SKEW_OBJECT_PRE.ordinal()] = 187;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_ASSIST_ROAD_PRE.ordinal()] = 188;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_ROAD_POINT_NEXT.ordinal()] = 189;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_NEXT.ordinal()] = 190;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_SKEW_BRIDGE_NEXT.ordinal()] = 191;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_SKEW_OBJECT_NEXT.ordinal()] = 192;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_ASSIST_ROAD_NEXT.ordinal()] = 193;
        } catch (NoSuchFieldError ignored) {}
        try {
            // The RAIL ADD_PEG entries take 194 to 197, but not in the PRE/NEXT order:
            // ASSIST_ROAD_ADD_PEG is 196 and SKEW_BRIDGE_ADD_PEG 197, and no
            // RAIL_SKEW_OBJECT_ADD_PEG is listed, so the plus-5 pattern does not carry over to
            // them.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_ROAD_POINT_ADD_PEG.ordinal()] = 194;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_ADD_PEG.ordinal()] = 195;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_ASSIST_ROAD_ADD_PEG.ordinal()] = 196;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_SKEW_BRIDGE_ADD_PEG.ordinal()] = 197;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_LIST.ordinal()] = 198;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_CUSTOM_CROSS_SECTION_LIBRARY.ordinal()] = 199;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP.ordinal()] = 200;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Labels 201 to 203 go to three _SWITCH constants, with STAKE_ROAD_BRIDGE_SWITCH at
            // 202 placed between the two RAIL_ ones.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_ROAD_SWITCH.ordinal()] = 201;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_ROAD_BRIDGE_SWITCH.ordinal()] = 202;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_SKEW_OBJECT_SWITCH.ordinal()] = 203;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Labels 204 to 208 go to five LIBRARY entries, from STAKE_ROAD_BRIDGE_LIBRARY to
            // STAKE_CURVE_LIBRARY; the earlier STAKE_CUSTOM_CROSS_SECTION_LIBRARY is 199.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_ROAD_BRIDGE_LIBRARY.ordinal()] = 204;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_SKEW_BRIDGE_LIBRARY.ordinal()] = 205;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_SKEW_OBJECT_LIBRARY.ordinal()] = 206;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_ROAD_CONICAL_SLOPE_LIBRARY.ordinal()] = 207;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_CURVE_LIBRARY.ordinal()] = 208;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_SETTING.ordinal()] = 209;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_ROAD_MEASURE.ordinal()] = 210;
        } catch (NoSuchFieldError ignored) {}
        try {
            // ELECTRON_BUBBLE is 211 and TPS_BUBBLE is 224; a shared word in the name does not
            // merge their branches.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.ordinal()] = 211;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_LASER_POWER.ordinal()] = 212;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_INSTA_CAMERA.ordinal()] = 213;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_GRID_LINE.ordinal()] = 214;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MOVE_LOCK.ordinal()] = 215;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_AVERAGE_TO_LAST_POINT.ordinal()] = 216;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_OPEN_CAMERA.ordinal()] = 217;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_CAMERA.ordinal()] = 218;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_DEVICE_STATIC_RECORD.ordinal()] = 219;
        } catch (NoSuchFieldError ignored) {}
        try {
            // TPS_MEASURE_MODE through TPS_LASER take 220 to 230, eleven labels in a row.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.ordinal()] = 220;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_AIM_AUTO.ordinal()] = 221;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_SET_ANGLE.ordinal()] = 222;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_ROTATE_ANGEL.ordinal()] = 223;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_BUBBLE.ordinal()] = 224;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_SWITCH.ordinal()] = 225;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_PLUMMET.ordinal()] = 226;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_PILOT.ordinal()] = 227;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_LCD_LIGHT.ordinal()] = 228;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_CROSS.ordinal()] = 229;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_TPS_LASER.ordinal()] = 230;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MAP_BACKGROUND.ordinal()] = 231;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_POINT_STYLE.ordinal()] = 232;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_CAD_POINT_STYLE.ordinal()] = 233;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_MAP_NAV.ordinal()] = 234;
        } catch (NoSuchFieldError ignored) {}
        try {
            // PILING_CALIBRATION is 235, while OFFSET_POINT_CALIBRATION is 113; both CALIBRATION
            // constants keep their own labels.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_PILING_CALIBRATION.ordinal()] = 235;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_ROAD_MAP.ordinal()] = 236;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_STAKE_ROAD_CHECK.ordinal()] = 237;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_DEVICE_RESET.ordinal()] = 238;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_ROAD_STAKE_MODE.ordinal()] = 239;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_ROAD_POINT_LIBRARY.ordinal()] = 240;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_RAIL_ASSIST_ROAD_LIBRARY.ordinal()] = 241;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_GIS_DIC_LIBRARY.ordinal()] = 242;
        } catch (NoSuchFieldError ignored) {}
        try {
            // FUNCTION_TYPE_NULL is an ordinary constant with the last label, 243; it has nothing
            // to do with a null reference, which cannot be looked up at all. Labels are values,
            // not indices, so 243 puts no demand on the array's length, which depends only on how
            // many constants FunctionType has.
            $SwitchMap$com$melvilor$survey$function$FunctionType[FunctionType.FUNCTION_TYPE_NULL.ordinal()] = 243;
        } catch (NoSuchFieldError ignored) {}
        // Allocated only after every FunctionType entry has been tried. The values() call also
        // starts RoadStakeType's own initialization if it has not run yet. An error thrown there
        // is not a NoSuchFieldError, so it is not caught: this class's initialization fails, and
        // later uses of any of the four tables throw NoClassDefFoundError.
        $SwitchMap$com$melvilor$lineroadlib$RoadStakeType = new int[RoadStakeType.values().length];
        try {
            // ROAD_STAKE_TYPE_POINT takes 1. This table's labels start again at 1 instead of going
            // on from 243, and reach 7 over the seven entries here.
            $SwitchMap$com$melvilor$lineroadlib$RoadStakeType[RoadStakeType.ROAD_STAKE_TYPE_POINT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$lineroadlib$RoadStakeType[RoadStakeType.ROAD_STAKE_TYPE_TRANSECT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$lineroadlib$RoadStakeType[RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            // ROAD_STAKE_TYPE_WAY is 4; as in the other tables, any RoadStakeType constant outside
            // these seven reads 0.
            $SwitchMap$com$melvilor$lineroadlib$RoadStakeType[RoadStakeType.ROAD_STAKE_TYPE_WAY.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$lineroadlib$RoadStakeType[RoadStakeType.ROAD_STAKE_TYPE_ASSIST_ROAD.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            // ROAD_STAKE_TYPE_SKEW_BRIDGE gets 6 and the next entry 7. Code that reads this table
            // must use these values, not the numbers the FunctionType table gives the similarly
            // named RAIL_SKEW_BRIDGE entries (186, 191, 197, 205).
            $SwitchMap$com$melvilor$lineroadlib$RoadStakeType[RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$lineroadlib$RoadStakeType[RoadStakeType.ROAD_STAKE_TYPE_SKEW_OJBECT.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        // Sized from CommandType.values() when this line runs, after the FunctionType and
        // RoadStakeType tables are complete.
        $SwitchMap$com$melvilor$device$command$CommandType = new int[CommandType.values().length];
        try {
            // TYPE_COMMAND_TX is 1; the fifteen CommandType entries take 1 through 15 in list
            // order.
            $SwitchMap$com$melvilor$device$command$CommandType[CommandType.TYPE_COMMAND_TX.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$device$command$CommandType[CommandType.TYPE_COMMAND_ZX.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$device$command$CommandType[CommandType.TYPE_COMMAND_GEO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            // If the loaded CommandType has no TYPE_COMMAND_ALPHA, this handler skips label 4, and
            // the entries after it still get 5 to 15. Each label is a literal written in its own
            // line, not a running counter, so a skipped entry never shifts the others.
            $SwitchMap$com$melvilor$device$command$CommandType[CommandType.TYPE_COMMAND_ALPHA.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$device$command$CommandType[CommandType.TYPE_COMMAND_GOOD_SURVEY.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$device$command$CommandType[CommandType.TYPE_COMMAND_SINGULAR.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$device$command$CommandType[CommandType.TYPE_COMMAND_SOUTH_SDK.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$device$command$CommandType[CommandType.TYPE_COMMAND_HI_TARGET_V300.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$device$command$CommandType[CommandType.TYPE_COMMAND_HI_TARGET_SDK.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$device$command$CommandType[CommandType.TYPE_COMMAND_ICEGPS_NEW.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$device$command$CommandType[CommandType.TYPE_COMMAND_QUECTEL.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$device$command$CommandType[CommandType.TYPE_COMMAND_SLAM_GREEN_VALLEY.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$device$command$CommandType[CommandType.TYPE_COMMAND_GEOSUN.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$device$command$CommandType[CommandType.TYPE_COMMAND_ZKZT.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Label 15 is the last CommandType label. The block then goes on to WorkMode2 whether
            // or not any CommandType entry was skipped.
            $SwitchMap$com$melvilor$device$command$CommandType[CommandType.TYPE_COMMAND_TERSUS.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {}
        // The WorkMode2 table is allocated last, just before its fills. It covers only the eight
        // stakeout modes listed below. Every other WorkMode2 constant reads as 0.
        $SwitchMap$com$melvilor$survey$WorkMode2 = new int[WorkMode2.values().length];
        // The WorkMode2 labels run from 1 to 8. These labels are separate from the CommandType and
        // RoadStakeType numbers, even where the values coincide.
        try {
            // The index has to be a WorkMode2 ordinal. An ordinal from FunctionType, whose table
            // lists 243 names, could exceed this array's length and throw
            // ArrayIndexOutOfBoundsException instead of reading 0.
            $SwitchMap$com$melvilor$survey$WorkMode2[WorkMode2.WORK_MODE_STAKEOUT_OBJECT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$WorkMode2[WorkMode2.WORK_MODE_STAKEOUT_ROAD.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$WorkMode2[WorkMode2.WORK_MODE_STAKEOUT_RAILWAY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            // WORK_MODE_STAKEOUT_POINT is 4, so a 4 read from this table means this constant,
            // while a 4 read from the RoadStakeType table means ROAD_STAKE_TYPE_WAY.
            $SwitchMap$com$melvilor$survey$WorkMode2[WorkMode2.WORK_MODE_STAKEOUT_POINT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$WorkMode2[WorkMode2.WORK_MODE_STAKEOUT_LINE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$WorkMode2[WorkMode2.WORK_MODE_STAKEOUT_PILING.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$melvilor$survey$WorkMode2[WorkMode2.WORK_MODE_STAKEOUT_MOUNTAIN.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            // STAKEOUT_CURVE's 8 is the final write. Once this handler returns, the static block
            // ends, and all four tables become visible together when class initialization
            // completes.
            $SwitchMap$com$melvilor$survey$WorkMode2[WorkMode2.WORK_MODE_STAKEOUT_CURVE.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
    }
}
