/*
 * Builds two lookup tables, one for WorkMode2 and one for DisplayItemType, that turn an enum
 * constant's ordinal into a fixed small integer. Both arrays are filled once, in order, by the
 * static initializer when the class is first initialized, so any read of either field sees a
 * complete table. Each listed constant gets a distinct positive number in listing order, and any
 * ordinal without an entry reads as 0. A switch on these numbers therefore depends only on the
 * constant names listed here. It does not depend on where the constants sit in their enum
 * declaration.
 */
package com.melvilor.survey.function;

import com.melvilor.survey.WorkMode2;

// Maps enum ordinals to the case numbers used by switch statements in this package.
class EnumSwitchMaps 
{
    /**
     * Indexed by WorkMode2 ordinal and holding 0 or one of 1 through 18. For example, if
     * WORK_MODE_STAKEOUT_LINE had ordinal 2, workMode2Map[2] would read 3. The final modifier
     * fixes only the array reference, so the contents stay writable from this package.
     */
    static final int[] workMode2Map;
    /**
     * Indexed by DisplayItemType ordinal and holding 0 or one of 1 through 126. DisplayItemType is
     * not imported, so it resolves to the type of that name in this same package.
     */
    static final int[] displayItemTypeMap;
    /**
     * Runs once during class initialization. Calling values() on each enum here also forces that
     * enum's own initialization first, before any ordinal is read.
     */
    static 
    {
        // Sizing by values().length gives one slot per constant, so no ordinal() result can index
        // past the end. Slots start at 0 because Java zero-fills new int arrays, and 0 is never
        // used as a case number below.
        workMode2Map = new int[WorkMode2.values().length];
        // Each constant sits in its own try block, so a constant that cannot be resolved skips
        // only its own assignment. The loop of assignments then carries on with the next constant
        // instead of aborting the whole initializer.
        try {
            // WORK_MODE_SURVEY takes case number 1. Numbering starts at 1 rather than 0 so that an
            // unmapped ordinal (0) can be told apart from a mapped one.
            workMode2Map[WorkMode2.WORK_MODE_SURVEY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            workMode2Map[WorkMode2.WORK_MODE_STAKEOUT_POINT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            workMode2Map[WorkMode2.WORK_MODE_STAKEOUT_LINE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Case numbers follow listing order here, not ordinal order. Reordering the constants
            // inside WorkMode2 changes the indices these numbers are stored at, but not the
            // numbers themselves.
            workMode2Map[WorkMode2.WORK_MODE_STAKEOUT_ROAD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            workMode2Map[WorkMode2.WORK_MODE_STAKEOUT_RAILWAY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            workMode2Map[WorkMode2.WORK_MODE_STAKEOUT_OBJECT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            workMode2Map[WorkMode2.WORK_MODE_STAKEOUT_SLOPE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Adding a WorkMode2 constant without adding an entry here leaves its slot at 0. A
            // switch over this table then treats the new constant like any unmapped one.
            workMode2Map[WorkMode2.WORK_MODE_STAKEOUT_EXCAVATION_LINE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            workMode2Map[WorkMode2.WORK_MODE_STAKEOUT_MOUNTAIN.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            workMode2Map[WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            workMode2Map[WorkMode2.WORK_MODE_STAKEOUT_CURVE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            workMode2Map[WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            workMode2Map[WorkMode2.WORK_MODE_SURVEY_GIS.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            // WORK_MODE_CUSTOM_FUNCTION gets 14 purely from its position in this list. Inserting a
            // new entry above it would shift this and every later number, so any switch labels
            // that use these numbers must change with it.
            workMode2Map[WorkMode2.WORK_MODE_CUSTOM_FUNCTION.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            workMode2Map[WorkMode2.WORK_MODE_ELECTRIC_SURVEY.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            workMode2Map[WorkMode2.WORK_MODE_STAKEOUT_TOWER.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            workMode2Map[WorkMode2.WORK_MODE_STAKEOUT_ANGLE_BISECTOR.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            // This is the last WorkMode2 entry, so the highest value in workMode2Map is 18.
            workMode2Map[WorkMode2.WORK_MODE_STAKEOUT_PILING.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        // The second table is built only after all WorkMode2 assignments have run. Like the first,
        // it is sized from the enum's own values() so every ordinal has a slot.
        displayItemTypeMap = new int[DisplayItemType.values().length];
        try {
            // DISPLAY_ITEM_TYPE_SLOPE_1 takes 1, and numbering restarts for this table. A value of
            // 1 therefore means different things in the two arrays and must only be compared
            // against the switch built for the same enum.
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Same pattern as the first table: a NoSuchFieldError here skips just
            // DISPLAY_ITEM_TYPE_NAME and leaves its slot at 0.
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_NAME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_SOLUTION_STATUS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Many entries come in pairs, with a base constant followed by its ASSIST_
            // counterpart. Each half of a pair gets its own consecutive number, here 4 and 5, so
            // the two can be handled by separate cases.
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_SOLUTION_STATUS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_BASE_ID.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_DIFF_DELAY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_DIFF_DELAY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_NORTH.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_EAST.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_EAST.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_ELEVATION.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_LON.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            // DISPLAY_ITEM_TYPE_TARGET_LON sits between LON (15) and ASSIST_LON (17), so it takes
            // 16. The LAT and ALT groups further down follow the same three-step layout.
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_LON.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_LON.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_LAT.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_LAT.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_LAT.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ALT.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_ALT.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_ALT.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Mixed-case names such as DISPLAY_ITEM_TYPE_AntennaHeight are used exactly as
            // declared. Only the exact spelling of a constant matters for resolution, so renaming
            // one in the enum without renaming it here would leave its slot at 0.
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_AntennaHeight.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_AntennaHeight.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_Velocity.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            // DISPLAY_ITEM_TYPE_LocalTime (27) and DISPLAY_ITEM_TYPE_LOCAL_TIME (68) are distinct
            // constants. Each gets its own case number, and they are not merged.
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_LocalTime.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_LocalTime.ordinal()] = 28;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_INCLINE_ANGLE.ordinal()] = 29;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_AZIMUTH_ANGLE.ordinal()] = 30;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_SENSOR_PITCH.ordinal()] = 31;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_SENSOR_ROLL.ordinal()] = 32;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_SENSOR_YAW.ordinal()] = 33;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_RMS_PITCH.ordinal()] = 34;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_RMS_ROLL.ordinal()] = 35;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_RMS_YAW.ordinal()] = 36;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_FORWARD_AZIMUTH.ordinal()] = 37;
        } catch (NoSuchFieldError e) {
        }
        try {
            // DISPLAY_ITEM_TYPE_RefStationDist (38) and its _3D (39) and _height (44) forms are
            // separate constants. Their ASSIST_ form (43) is not adjacent to its base here, so
            // numbering does not keep pairs together.
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_RefStationDist.ordinal()] = 38;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_RefStationDist_3D.ordinal()] = 39;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_LASER_DISTANCE.ordinal()] = 40;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_REFERENCE_DESIGN_HEIGHT.ordinal()] = 41;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_REFERENCE_HEIGHT.ordinal()] = 42;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_RefStationDist.ordinal()] = 43;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_RefStationDist_height.ordinal()] = 44;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_PointDistance.ordinal()] = 45;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_PointAzimuth.ordinal()] = 46;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_PointHDiff.ordinal()] = 47;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_PointVDiff.ordinal()] = 48;
        } catch (NoSuchFieldError e) {
        }
        try {
            // All numbers in this table are distinct, from 1 through 126, with each used once. A
            // switch over displayItemTypeMap can therefore assume that every non-zero value
            // identifies exactly one constant.
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_CODE.ordinal()] = 49;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_HRMS.ordinal()] = 50;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_HRMS.ordinal()] = 51;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_VRHS.ordinal()] = 52;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_VRHS.ordinal()] = 53;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_NRMS.ordinal()] = 54;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_NRMS.ordinal()] = 55;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ERMS.ordinal()] = 56;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_ERMS.ordinal()] = 57;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_PDOP.ordinal()] = 58;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_PDOP.ordinal()] = 59;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_HDOP.ordinal()] = 60;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_HDOP.ordinal()] = 61;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_VDOP.ordinal()] = 62;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_VDOP.ordinal()] = 63;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_REAL_RADIUS.ordinal()] = 64;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_BASE_LINE_LENGTH.ordinal()] = 65;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_HEADING.ordinal()] = 66;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_LOCAL_DATE.ordinal()] = 67;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_LOCAL_TIME.ordinal()] = 68;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_UTC_DATE.ordinal()] = 69;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_UTC_TIME.ordinal()] = 70;
        } catch (NoSuchFieldError e) {
        }
        try {
            // The DISPLAY_ITEM_TYPE_TPS_ group runs from 71 to 88 without gaps. A few more TPS_
            // constants appear later, at 96 through 101 and at 106 and 107, so TPS_ names do not
            // form one contiguous range.
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HA.ordinal()] = 71;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VA.ordinal()] = 72;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_SD.ordinal()] = 73;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HD.ordinal()] = 74;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VD.ordinal()] = 75;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_NORTH.ordinal()] = 76;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_EAST.ordinal()] = 77;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HEIGHT.ordinal()] = 78;
        } catch (NoSuchFieldError e) {
        }
        try {
            // The three station coordinate entries take 79, 80 and 81 in NORTH, EAST, HEIGHT
            // order, matching the TPS_NORTH, TPS_EAST, TPS_HEIGHT order at 76 through 78.
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_STATION_COORD_NORTH.ordinal()] = 79;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_STATION_COORD_EAST.ordinal()] = 80;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_STATION_COORD_HEIGHT.ordinal()] = 81;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_INSTRUMENT_HEIGHT.ordinal()] = 82;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DIRECTION_ANGLE.ordinal()] = 83;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_ANGLE_DIFF.ordinal()] = 84;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_SETUP_TIME.ordinal()] = 85;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_TARGET_TYPE.ordinal()] = 86;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_TARGET_HEIGHT.ordinal()] = 87;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_PRISM_CONSTANT.ordinal()] = 88;
        } catch (NoSuchFieldError e) {
        }
        try {
            // DISPLAY_ITEM_TYPE_POINT_LAYER (89) and DISPLAY_ITEM_TYPE_CAD_LAYER (90) continue the
            // sequence after the TPS_ block. The numbers keep rising by one with no reserved gaps.
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_POINT_LAYER.ordinal()] = 89;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_CAD_LAYER.ordinal()] = 90;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TARGET.ordinal()] = 91;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_DESIGN_H.ordinal()] = 92;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.ordinal()] = 93;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE.ordinal()] = 94;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_DISTANCE_3D.ordinal()] = 95;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_TARGET_AZIMUTH.ordinal()] = 96;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH.ordinal()] = 97;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF.ordinal()] = 98;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VA_AZIMUTH_DIFF.ordinal()] = 99;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE.ordinal()] = 100;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_DISTANCE_TS.ordinal()] = 101;
        } catch (NoSuchFieldError e) {
        }
        try {
            // The Detal_ names are kept exactly as declared in DisplayItemType. Entries 102
            // through 104 take N, E, H order.
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_Detal_N.ordinal()] = 102;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_Detal_E.ordinal()] = 103;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_Detal_H.ordinal()] = 104;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_HEIGHT_DIFF.ordinal()] = 105;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_FRONT_BACK.ordinal()] = 106;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT.ordinal()] = 107;
        } catch (NoSuchFieldError e) {
        }
        try {
            // From DISPLAY_ITEM_TYPE_TARGET_PEG onward, each entry again takes the next number in
            // sequence. This reaches 126 at the end of the list.
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_PEG.ordinal()] = 108;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE.ordinal()] = 109;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET.ordinal()] = 110;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT.ordinal()] = 111;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TO_SLOPE_DIST.ordinal()] = 112;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TO_BIG_SMALL.ordinal()] = 113;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TO_START_MILEAGE.ordinal()] = 114;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TO_END_MILEAGE.ordinal()] = 115;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_START_DISTANCE.ordinal()] = 116;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_END_DISTANCE.ordinal()] = 117;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TOWER_POINT.ordinal()] = 118;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TARGET_OFFSET.ordinal()] = 119;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_ROAD_OFFSET.ordinal()] = 120;
        } catch (NoSuchFieldError e) {
        }
        try {
            // DISPLAY_ITEM_TYPE_HorizontalDist (121), DISPLAY_ITEM_TYPE_VerticalDist (122) and
            // DISPLAY_ITEM_TYPE_SLOPE_DIST (123) are separate from DISPLAY_ITEM_TYPE_DISTANCE (94)
            // and DISPLAY_ITEM_TYPE_TPS_DISTANCE (100), and each has its own case.
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_HorizontalDist.ordinal()] = 121;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_VerticalDist.ordinal()] = 122;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_SLOPE_DIST.ordinal()] = 123;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TO_TOP_BOTTOM.ordinal()] = 124;
        } catch (NoSuchFieldError e) {
        }
        try {
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TO_SECTION_LEFT.ordinal()] = 125;
        } catch (NoSuchFieldError e) {
        }
        try {
            // This is the final assignment, giving the highest value, 126. A DisplayItemType
            // constant added after this one, or missing from this list, reads as 0 until an entry
            // with a new number, 127, is appended here.
            displayItemTypeMap[DisplayItemType.DISPLAY_ITEM_TYPE_TO_SECTION_RIGHT.ordinal()] = 126;
        } catch (NoSuchFieldError e) {
        }
    }
}
