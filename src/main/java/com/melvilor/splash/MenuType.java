/*
 * Defines each main-menu entry as a constant with an integer code, and maps each entry to its tile
 * background, icon and display title. Codes are set during class initialization. A constant with
 * an explicit code takes that code and moves a shared counter past it, and each later constant
 * without one takes the next counter value. The codes are the persisted form: joinCodes writes a
 * menu list as a comma separated string of codes, and parseList, through fromCode, reads such a
 * string back into a list. The background, icon and title getters read live state from singleton
 * device managers and app configuration on every call, so one constant can give different results
 * over time. Entries in the custom-function code range instead take their icon and name from
 * CustomFunctionStore by offset.
 */
package com.melvilor.splash;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.connect.DeviceConnectManager;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.software.CustomFunctionStore;
import com.melvilor.software.FeatureLibrary;

import java.util.ArrayList;

import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import device.radar.DeviceManager;

/**
 * Declaration order matters because each constant without an argument gets the code one above the
 * previous constant's. A constant's position therefore fixes its code up to the next explicit one.
 * Inserting, removing or moving an argumentless constant shifts every later code up to the next
 * explicit code, and that changes what strings already produced by joinCodes parse back to.
 */
public enum MenuType {

    /**
     * The explicit -1 leaves the counter at 0, so MENU_TYPE_NULL gets code 0 and the four MAIN
     * entries get 1 through 4. Because -1 is negative, fromCode finds this constant only in its
     * linear scan. In getBackgroundIcon, -1 % 4 is -1 in Java, which selects the default plain
     * background.
     */
    MENU_TYPE_REMOTE_TPS(-1),
    /**
     * Code 0. fromCode returns this constant for any code it cannot match, and parseList drops it,
     * so it never survives a round trip through a stored list.
     */
    MENU_TYPE_NULL,

    MENU_TYPE_MAIN_PROJECT,
    MENU_TYPE_MAIN_DEVICE,
    MENU_TYPE_MAIN_SURVEY,
    MENU_TYPE_MAIN_TOOLS,
    /**
     * 0x0F gives 15, which leaves codes 5 to 14 unused. joinCodes leaves this entry out of the
     * string it builds.
     */
    MENU_TYPE_MORE(Integer.parseInt("0F", 16)),
    /**
     * MENU_TYPE_MORE is already constructed when this argument is evaluated, so the expression
     * gives 16, the same value the counter would give. The project and software group then runs
     * from 16 up to 36.
     */
    MENU_TYPE_PROJECT_MANAGE(MENU_TYPE_MORE.getCode() + 1),
    MENU_TYPE_PROJECT_POINT_LIBRARY,
    MENU_TYPE_PROJECT_EXPORT,
    MENU_TYPE_PROJECT_IMPORT,
    MENU_TYPE_PROJECT_FILE,
    MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER,
    MENU_TYPE_PROJECT_COORDINATE_SYSTEM,
    MENU_TYPE_PROJECT_STATION_CALIBRATION,
    MENU_TYPE_PROJECT_CLOUD,
    MENU_TYPE_PROJECT_CODE_LIBRARY,
    MENU_TYPE_PROJECT_SURVEY_RANGE_SETTING,
    MENU_TYPE_PROJECT_GRID_TO_GROUND,
    MENU_TYPE_SOFTWARE_SETTING,
    MENU_TYPE_SOFTWARE_ABOUT,
    MENU_TYPE_PROJECT_OFFSET_POINT_CALIBRATION,
    MENU_TYPE_PROJECT_PILING_SETTING,
    MENU_TYPE_SOFTWARE_CORS_PAY,
    MENU_TYPE_SOFTWARE_MARKET,
    MENU_TYPE_SOFTWARE_SIM_PAY,
    MENU_TYPE_PROJECT_IMAGE_LIBRARY,
    /**
     * Code 36, the last of the project and software group. Codes 37 to 61 stay free before the
     * explicit 0x3E below.
     */
    MENU_TYPE_PROJECT_TRACK_MANAGE,

    /**
     * 0x3E is 62, so this entry is 62 and the assist entry after it is 63.
     */
    MENU_TYPE_EXPAND_DEVICE_COMMUNICATION(Integer.parseInt("3E", 16)),
    MENU_TYPE_ASSIST_DEVICE_COMMUNICATION,
    /**
     * 0x40 is 64, which is also the counter's value after 63. Everything from here on is therefore
     * independent of the entries above. An argumentless entry inserted between 0x3E and here would
     * itself reach 64 and share this code. The working-mode entries that follow are 65 static, 66
     * base and 67 rover.
     */
    MENU_TYPE_DEVICE_COMMUNICATION(Integer.parseInt("40", 16)),
    MENU_TYPE_DEVICE_WORKING_MODE_STATIC,
    MENU_TYPE_DEVICE_WORKING_MODE_BASE,
    MENU_TYPE_DEVICE_WORKING_MODE_ROVER,
    MENU_TYPE_DEVICE_WORKING_MODE,
    MENU_TYPE_DEVICE_LASER_CALIBRATION,
    MENU_TYPE_DEVICE_INFORMATION,
    MENU_TYPE_DEVICE_ADJUST_SENSOR,
    MENU_TYPE_DEVICE_RESET,
    MENU_TYPE_DEVICE_REGISTER,
    MENU_TYPE_DEVICE_SETTING,
    MENU_TYPE_DEVICE_UBLOX_SETTING,
    /**
     * Code 76. Neither getMenuIcon nor getTitle has a case for it, so it shows the default tools
     * icon and the unknown title.
     */
    MENU_TYPE_DEVICE_TOTALSATION_,
    MENU_TYPE_DEVICE_STATIC_SURVEY,
    MENU_TYPE_DEVICE_CORS_LOGIN,
    MENU_TYPE_DEVICE_LASER_CORRECTION,
    MENU_TYPE_DEVICE_WIFI_SETTING,
    MENU_TYPE_DEVICE_FUNCTION_REGISTER,
    MENU_TYPE_DEVICE_COM_SETTING,
    MENU_TYPE_DEVICE_NMEA_SETTING,
    MENU_TYPE_DEVICE_EBUBBLE_CALIBRATION,
    MENU_TYPE_DEVICE_TERSUS_TAP,
    MENU_TYPE_DEVICE_RESET_FACTORY,
    MENU_TYPE_DEVICE_SIM_PAY,
    MENU_TYPE_DEVICE_CONFIG_MANAGE,
    MENU_TYPE_DEVICE_CAMERA_CALIBRATION,
    MENU_TYPE_DEVICE_IMU_CALIBRATION,
    MENU_TYPE_DEVICE_CAMERA_SETTING,
    MENU_TYPE_DEVICE_SELF_CHECK,
    MENU_TYPE_DEVICE_WEB_UI,
    /**
     * Code 94. Only 95 is left before the explicit 0x60, so at most one more argumentless device
     * entry fits here without reaching a later code.
     */
    MENU_TYPE_DEVICE_BACK_SETTING,

    /**
     * 0x60 is 96, and the total-station device group runs from 96 to 107.
     */
    MENU_TYPE_TPS_DEVICE_COMMUNICATION(Integer.parseInt("60", 16)),
    MENU_TYPE_TPS_DEVICE_ORIENTATION,
    MENU_TYPE_TPS_DEVICE_AUTO_SETUP,
    MENU_TYPE_TPS_DEVICE_SET_ANGLE,
    MENU_TYPE_TPS_DEVICE_SETTING,
    MENU_TYPE_TPS_DEVICE_AXIS_LINE,
    MENU_TYPE_TPS_DEVICE_HEIGHT_TRANSFER,
    MENU_TYPE_TPS_DEVICE_USER_SETTING,
    MENU_TYPE_TPS_DEVICE_FACTORY_SETTING,
    MENU_TYPE_TPS_DEVICE_E_BUBBLE,
    MENU_TYPE_TPS_DEVICE_AUTO_DEMO,
    /**
     * Code 107, the last of the total-station device group. Codes 108 to 111 are free before 0x70.
     */
    MENU_TYPE_TPS_DEVICE_REGISTER,

    /**
     * 0x70 is 112, with the polygon entry at 113.
     */
    MENU_TYPE_SURVEY_POLYLINE_SURVEY(Integer.parseInt("70", 16)),
    MENU_TYPE_SURVEY_POLYGON_SURVEY,

    /**
     * 0x78 gives 120, and the next three entries take 121 to 123.
     */
    MENU_TYPE_DEVICE_CAMERA_SURVEY(Integer.parseInt("78", 16)),
    MENU_TYPE_DEVICE_LASER_SURVEY,
    MENU_TYPE_DEVICE_PHOTO_SURVEY,
    MENU_TYPE_DEVICE_LASER_CROSS,
    /**
     * 0x7F is 127, which leaves 124 to 126 unused.
     */
    MENU_TYPE_DEVICE_SLAM_SURVEY(Integer.parseInt("7F", 16)),

    /**
     * 0x80 is 128. The survey and stakeout entries after it count up without gaps to 151.
     */
    MENU_TYPE_SURVEY_PILING(Integer.parseInt("80", 16)),
    MENU_TYPE_SURVEY_POINT_SURVEY,
    MENU_TYPE_SURVEY_POINT_SURVEY_TEXT,
    MENU_TYPE_SURVEY_CONTROL_POINT_SURVEY,

    MENU_TYPE_SURVEY_GIS,

    MENU_TYPE_CAD_EDIT_FUNCTION,
    MENU_TYPE_CAD_STAKEOUT_FUNCTION,
    MENU_TYPE_SURVEY_POINT_STATEOUT,
    MENU_TYPE_SURVEY_LINE_STATEOUT,
    MENU_TYPE_SURVEY_CURVE_STATEOUT,
    MENU_TYPE_SURVEY_ROAD_STATEOUT,
    MENU_TYPE_SURVEY_ELEVATION_STATEOUT,
    MENU_TYPE_SURVEY_RAILWAY,
    MENU_TYPE_SURVEY_ELECTRIC,
    MENU_TYPE_SURVEY_TOWER_STAKEOUT,
    MENU_TYPE_SURVEY_ROAD_DESIGN,
    MENU_TYPE_SURVEY_ROAD_TRANSECT_SURVEY,
    MENU_TYPE_SURVEY_ROAD_POINT_STATEOUT,
    MENU_TYPE_SURVEY_ROAD_BRIDGE_STATEOUT,
    MENU_TYPE_SURVEY_MOUNTAIN_STATEOUT,
    MENU_TYPE_SURVEY_EXCAVATION_STATEOUT,
    MENU_TYPE_SURVEY_SLOPE_STATEOUT,
    MENU_TYPE_SURVEY_GEOPHYSICAL_STATEOUT,
    /**
     * Code 151, exactly one below the explicit 0x98 that follows. Adding an entry anywhere in this
     * block without removing one would give this constant 152 and make it share that code.
     */
    MENU_TYPE_SURVEY_SAMPLE_PLOT_STATEOUT,

    /**
     * 0x98 is 152, the same value the counter already holds after 151.
     */
    MENU_TYPE_SURVEY_POINT_SURVEY_TPS(Integer.parseInt("98", 16)),

    /**
     * 0x9A gives 154 and leaves 153 unused. The next two entries take 155 and 156.
     */
    MENU_TYPE_SURVEY_CUSTOM_1(Integer.parseInt("9A", 16)),
    MENU_TYPE_SURVEY_CUSTOM_2,
    MENU_TYPE_SURVEY_CUSTOM_3,
    /**
     * 0x9E gives 158, skipping 157.
     */
    MENU_TYPE_SURVEY_CUSTOM_5(Integer.parseInt("9E", 16)),

    /**
     * 0x9F is 159, just below the custom-function range. It is not part of that range and has its
     * own icon and title cases.
     */
    MENU_TYPE_CUSTOM_FUNCTION(Integer.parseInt("9F", 16)),

    /**
     * 0xA0 is 160, the lower bound of the range that getMenuIcon and getTitle treat as custom
     * functions. An entry's code minus 160 is its index into CustomFunctionStore, so this entry is
     * index 0.
     */
    MENU_TYPE_CUSTOM_FUNCTION_START(Integer.parseInt("A0", 16)),
    MENU_TYPE_CUSTOM_FUNCTION_A1,
    MENU_TYPE_CUSTOM_FUNCTION_A2,
    MENU_TYPE_CUSTOM_FUNCTION_A3,
    MENU_TYPE_CUSTOM_FUNCTION_A4,
    MENU_TYPE_CUSTOM_FUNCTION_A5,
    MENU_TYPE_CUSTOM_FUNCTION_A6,
    MENU_TYPE_CUSTOM_FUNCTION_A7,
    MENU_TYPE_CUSTOM_FUNCTION_A8,
    MENU_TYPE_CUSTOM_FUNCTION_A9,
    MENU_TYPE_CUSTOM_FUNCTION_AA,
    MENU_TYPE_CUSTOM_FUNCTION_AB,
    MENU_TYPE_CUSTOM_FUNCTION_AC,
    MENU_TYPE_CUSTOM_FUNCTION_AD,
    MENU_TYPE_CUSTOM_FUNCTION_AE,
    MENU_TYPE_CUSTOM_FUNCTION_AF,
    MENU_TYPE_CUSTOM_FUNCTION_B0,
    MENU_TYPE_CUSTOM_FUNCTION_B1,
    MENU_TYPE_CUSTOM_FUNCTION_B2,
    MENU_TYPE_CUSTOM_FUNCTION_B3,
    MENU_TYPE_CUSTOM_FUNCTION_B4,
    MENU_TYPE_CUSTOM_FUNCTION_B5,
    MENU_TYPE_CUSTOM_FUNCTION_B6,
    MENU_TYPE_CUSTOM_FUNCTION_B7,
    MENU_TYPE_CUSTOM_FUNCTION_B8,
    MENU_TYPE_CUSTOM_FUNCTION_B9,
    MENU_TYPE_CUSTOM_FUNCTION_BA,
    MENU_TYPE_CUSTOM_FUNCTION_BB,
    MENU_TYPE_CUSTOM_FUNCTION_BC,
    MENU_TYPE_CUSTOM_FUNCTION_BD,
    MENU_TYPE_CUSTOM_FUNCTION_BE,
    /**
     * 0xBF is 191, equal to what the counter gives after the thirty constants A1 to BE (161 to
     * 190). The range 160 to 191 therefore holds 32 entries with indexes 0 to 31. One more
     * argumentless constant inside the range would push BE to 191 and make it share this code.
     */
    MENU_TYPE_CUSTOM_FUNCTION_END(Integer.parseInt("BF", 16)),

    /**
     * 0xE0 is 224, and the total-station survey entries run from 224 to 232. Codes 192 to 223 are
     * not used.
     */
    MENU_TYPE_SURVEY_TPS_MULTIPLE_SURVEY(Integer.parseInt("E0", 16)),
    MENU_TYPE_SURVEY_TPS_ANGLE_OFFSET,
    MENU_TYPE_SURVEY_TPS_DISTANCE_OFFSET,
    MENU_TYPE_SURVEY_TPS_PLANE_OFFSET,
    MENU_TYPE_SURVEY_TPS_CYLINDER_OFFSET,
    MENU_TYPE_SURVEY_TPS_REMOTE_HEIGHT,
    MENU_TYPE_SURVEY_TPS_OFFSET_MONITORING,
    MENU_TYPE_SURVEY_TPS_CAMERA_SURVEY,
    MENU_TYPE_SURVEY_TPS_MISS_LINE_SURVEY,

    /**
     * 0xF0 is 240, and the settings entries count up to 248.
     */
    MENU_TYPE_SETTING_RECORD(Integer.parseInt("F0", 16)),
    MENU_TYPE_SETTING_DISPLAY,
    MENU_TYPE_SETTING_SHORTOUT,
    MENU_TYPE_SETTING_SURVEY_RCET,
    MENU_TYPE_SETTING_LAYERS,
    MENU_TYPE_SETTING_MAP,
    MENU_TYPE_SETTING_FUNCTION,
    MENU_TYPE_SETTING_CODE_LIBRARY,


    /**
     * Code 248. getTitle gives it the same title as MENU_TYPE_SETTING_SHORTOUT at 242.
     */
    MENU_TYPE_SETTING_SHORTCUT,


    /**
     * 0xFF is 255, which leaves 249 to 254 unused.
     */
    MENU_TYPE_SDK_REGISTER(Integer.parseInt("FF", 16)),

    /**
     * 0x100 is 256, and the tools group runs from 256 to 275.
     */
    MENU_TYPE_TOOLS_COORD_CONVERSION(Integer.parseInt("100", 16)),
    MENU_TYPE_TOOLS_ANGLE_CONVERSION,
    MENU_TYPE_TOOLS_AZIMUTH_DIST,
    MENU_TYPE_TOOLS_ANGLE_OFFSET,
    MENU_TYPE_TOOLS_SPACE_DIST,
    MENU_TYPE_TOOLS_INTERSECT_ANGLE,
    MENU_TYPE_TOOLS_AREA,
    MENU_TYPE_TOOLS_VOLUME,
    MENU_TYPE_TOOLS_ADJUST_STATION_REFRESH,
    MENU_TYPE_TOOLS_COORD_CALCULATE,
    MENU_TYPE_TOOLS_CALCULATOR,
    MENU_TYPE_TOOLS_FTP,
    MENU_TYPE_TOOLS_SHARE,
    MENU_TYPE_TOOLS_ADJUST_SENSOR,
    MENU_TYPE_TOOLS_AB_LINE,
    MENU_TYPE_TOOLS_AVERAGE,
    MENU_TYPE_TOOLS_CIRCLE_CENTER,
    MENU_TYPE_TOOLS_TEC_MAP,
    MENU_TYPE_TOOLS_LASER_RANGING,
    MENU_TYPE_TOOLS_DATA_SHARE,


    /**
     * 0x150 is 336, and the seven coordinate-calculation entries take 336 to 342.
     */
    MENU_TYPE_TOOLS_COORD_CALCULATE_4PT(Integer.parseInt("150", 16)),
    MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2LINE,
    MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2ANGLE,
    MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_LINE_ANGLE,
    MENU_TYPE_TOOLS_COORD_CALCULATE_OFFSET_POINT,
    MENU_TYPE_TOOLS_COORD_CALCULATE_EQUAL_POINT,
    MENU_TYPE_TOOLS_COORD_CALCULATE_EXTEND_POINT,

    // Entries opened by DeviceMenu.createMenuIntent that had no constant; their codes start at 0x200.
    MENU_TYPE_STAKEOUT_CAD_PILE(Integer.parseInt("200", 16)),
    MENU_TYPE_STAKEOUT_CAD_RECTANGLE,
    MENU_TYPE_STAKEOUT_CAD_SURVEY_STAKEOUT,
    MENU_TYPE_STAKEOUT_EDGE,
    MENU_TYPE_STAKEOUT_ROAD_BOUNDARY_POINT,
    MENU_TYPE_STAKEOUT_ROAD_CROSS_SECTION_POINT,
    MENU_TYPE_STAKEOUT_TRIANGLE,
    MENU_TYPE_SURVEY_AZIMUTH_SURVEY,
    MENU_TYPE_SURVEY_CAMERA_SURVEY,
    MENU_TYPE_SURVEY_LASER,
    MENU_TYPE_SURVEY_LASER_SURVEY,
    MENU_TYPE_SURVEY_METROLOGY_SURVEY,
    MENU_TYPE_SURVEY_PHOTO_GRAMMETRIC,
    MENU_TYPE_SURVEY_SLAM_SURVEY,
    MENU_TYPE_SURVEY_TPS_METROLOGY_SURVEY,
    MENU_TYPE_TOOLS_PROJECT_POINT_CALCULATE,
    /**
     * Code 528, the last of the seventeen entries that start at 0x200 (512). None of these 0x200
     * entries has a case in getMenuIcon or getTitle, so all of them get the default tools icon and
     * the unknown title.
     */
    MENU_TYPE_TOOLS_TILT_SURVEY_CALIBRATION,

    /**
     * The semicolon ends the constant list. The constructors below run once per constant, in
     * declaration order, during class initialization, and that order is what the counter scheme
     * depends on.
     */
    ;

    /**
     * Set once by a constructor and read by getCode, fromCode, joinCodes and the custom-range
     * checks. It is not the ordinal: MENU_TYPE_MORE has ordinal 6 but code 15.
     */
    private final int code;

    /**
     * Used by constants declared without an argument. It takes the counter value and then advances
     * the counter, so once MENU_TYPE_MAIN_TOOLS has taken 4 the counter holds 5.
     */
    MenuType()
    {
        code = CodeCounter.nextCode++;
    }

    /**
     * Used by constants with an explicit code, and takes the value as given. Codes stay unique
     * only while each explicit code is at least the counter's value at that point, and every
     * constant as declared meets this.
     */
    MenuType(int value)
    {
        code = value;
        // Moving the counter past the explicit value lets the next argumentless constant continue
        // from it. After MENU_TYPE_DEVICE_COMMUNICATION(0x40) the counter is 65, so
        // MENU_TYPE_DEVICE_WORKING_MODE_STATIC gets 65.
        CodeCounter.nextCode = value + 1;
    }

    /**
     * The counter lives in a nested class because an enum constructor may not refer to a
     * non-constant static field of its own enum. The enum's own statics are also not yet
     * initialized while its constants are built. The first constructor to touch CodeCounter
     * initializes it with nextCode at 0, and MENU_TYPE_REMOTE_TPS then sets it from its -1.
     */
    private static class CodeCounter {
        // Next code handed to a constant declared without an explicit one
        private static int nextCode = 0;
    }


    /**
     * Returns the same stored code as getCode.
     */
    public int getValue()
    {
        return getCode();
    }

    /**
     * Returns the code fixed at class initialization, for example 16 for MENU_TYPE_PROJECT_MANAGE.
     * This is the number joinCodes writes out.
     */
    public int getCode()
    {
        return code;
    }

    /**
     * Maps a stored code back to its constant and falls back to MENU_TYPE_NULL, so callers get a
     * non-null result for any int.
     */
    public static MenuType fromCode(int code)
    {
        // The constants come back in declaration order, so an index into this array is an ordinal.
        MenuType[] values = MenuType.class.getEnumConstants();
        // The direct index is taken only when the code is a valid ordinal and the constant at that
        // ordinal carries that same code. The bounds check keeps -1 and large codes from indexing
        // the array. Code 1, for example, finds MENU_TYPE_NULL at ordinal 1, whose code is 0, so
        // the lookup moves on to the scan.
        if (code < values.length && code >= 0)
        {
            if (values[code].code == code)
            {
                return values[code];
            }
        }

        // Linear scan in declaration order. Codes are unique as declared, so the first match is
        // the only one: -1 resolves to MENU_TYPE_REMOTE_TPS here, and 64 to
        // MENU_TYPE_DEVICE_COMMUNICATION.
        for (MenuType e : values)
        {
            if (e.code == code)
            {
                return e;
            }
        }

        // Unknown codes such as 5 or 999 give MENU_TYPE_NULL rather than null or an exception.
        return MENU_TYPE_NULL;
    }

    /**
     * Picks the tile background drawable. Connection-bound entries get the plain background while
     * their device is not in the needed state. Every other case falls through to a four-way cycle
     * based on the code.
     */
    public int getBackgroundIcon()
    {
        // Read before the switch for every constant, so DeviceCommandBase's instance and its
        // workState are accessed even for entries that never use the mode.
        WorkMode2 mode = DeviceCommandBase.getInstance().workState.workMode;
        // Each case below returns early only to give the plain background. When its conditions
        // pass it breaks out, and the entry gets a cycled background like any other entry.
        switch (this)
        {
            // A disconnected main device gives the plain background. When connected, 64 % 4 is 0,
            // which gives background_1.
            case MENU_TYPE_DEVICE_COMMUNICATION:
                if (IoCallback.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState())
                    return R.drawable.menu_item_background;
                break;

            // Same rule, but against the total-station manager's own connection state. When
            // connected, 96 % 4 is 0, which gives background_1.
            case MENU_TYPE_TPS_DEVICE_COMMUNICATION:
                if (IoCallback.ConnectResult.SUCCESS != TpsDeviceManager.getInstance().getConnectState())
                    return R.drawable.menu_item_background;
                break;

            // The cycled background needs both a connected main device and Base as the current
            // mode; if either fails the entry gets the plain background. Connected in Base, 66 % 4
            // is 2, which gives background_3.
            case MENU_TYPE_DEVICE_WORKING_MODE_BASE:
                if (IoCallback.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState())
                    return R.drawable.menu_item_background;
                if (mode != WorkMode2.Base)
                    return R.drawable.menu_item_background;
                break;
            // Same two checks with Rover. Connected in Rover, 67 % 4 is 3, which gives
            // background_4.
            case MENU_TYPE_DEVICE_WORKING_MODE_ROVER:
                if (IoCallback.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState())
                    return R.drawable.menu_item_background;
                if (mode != WorkMode2.Rover)
                    return R.drawable.menu_item_background;
                break;
            // Same two checks with Static. Connected in Static, 65 % 4 is 1, which gives
            // background_2.
            case MENU_TYPE_DEVICE_WORKING_MODE_STATIC:
                if (IoCallback.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState())
                    return R.drawable.menu_item_background;
                if (mode != WorkMode2.Static)
                    return R.drawable.menu_item_background;
                break;

            default:
                break;
        }

        // Cycles four backgrounds by code so that neighbouring codes differ: 16 gives
        // background_1, 17 gives background_2, 18 gives background_3, 19 gives background_4, and
        // 20 starts again.
        switch (getCode() % 4)
        {
            case 0:
                return R.drawable.menu_item_background_1;

            case 1:
                return R.drawable.menu_item_background_2;

            case 2:
                return R.drawable.menu_item_background_3;

            case 3:
                return R.drawable.menu_item_background_4;

            // Reached only by negative codes, because Java's % keeps the sign of the dividend.
            // MENU_TYPE_REMOTE_TPS at -1 gives -1 and lands here with the plain background.
            default:
                return R.drawable.menu_item_background;
        }
    }

    /**
     * Picks the icon drawable. Custom-function entries take it from their stored feature. The rest
     * come from the switch, where some cases depend on connection state, work mode or whether the
     * app is in total-station mode.
     */
    public int getMenuIcon()
    {
        // Read up front for every constant, but only the three working-mode cases use it, and
        // those check it for null.
        WorkMode2 mode = DeviceCommandBase.getInstance().workState.workMode;

        // Both bounds are inclusive, so codes 160 to 191 are handled here and never reach the
        // switch. MENU_TYPE_CUSTOM_FUNCTION at 159 lies outside the range and uses its own case.
        if (getCode() >= MENU_TYPE_CUSTOM_FUNCTION_START.getCode()
            && getCode() <= MENU_TYPE_CUSTOM_FUNCTION_END.getCode())
        {
            // The store index is the offset into the range: MENU_TYPE_CUSTOM_FUNCTION_A5 at 165
            // reads index 5, and _END at 191 reads index 31. A null result for an empty slot is
            // handled below.
            FeatureLibrary featureLibrary = CustomFunctionStore.getInstance().get(getCode() - MENU_TYPE_CUSTOM_FUNCTION_START.getCode());
            if (featureLibrary != null)
            {
                return featureLibrary.getIconResId();
            }

            // An empty slot still gets a visible icon, the point-survey one, instead of the
            // default tools icon.
            return R.drawable.main_menu_survey_function_point;
        }

        // Entries without a case here, such as MENU_TYPE_MAIN_PROJECT or the 0x200 group, fall to
        // the default at the end.
        switch (this)
        {
            case MENU_TYPE_MORE:
                return R.drawable.main_menu_more;

            case MENU_TYPE_PROJECT_MANAGE:
                return R.drawable.main_menu_project_manage;

            case MENU_TYPE_PROJECT_POINT_LIBRARY:
                return R.drawable.main_menu_project_point_library;

            case MENU_TYPE_PROJECT_IMAGE_LIBRARY:
                return R.drawable.main_menu_project_image_library;

            case MENU_TYPE_PROJECT_TRACK_MANAGE:
                return R.drawable.main_menu_project_track;

            case MENU_TYPE_PROJECT_EXPORT:
                return R.drawable.main_menu_project_export;

            case MENU_TYPE_PROJECT_IMPORT:
                return R.drawable.main_menu_project_import;

            case MENU_TYPE_PROJECT_FILE:
                return R.drawable.main_menu_project_file;

            case MENU_TYPE_PROJECT_COORDINATE_SYSTEM:
                return R.drawable.main_menu_project_coordinate_system;

            case MENU_TYPE_PROJECT_STATION_CALIBRATION:
                return R.drawable.main_menu_project_station_calibration;

            case MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER:
                return R.drawable.main_menu_project_calculate_convert_parameter;

            case MENU_TYPE_PROJECT_CODE_LIBRARY:
                return R.drawable.main_menu_project_code_library;

            case MENU_TYPE_PROJECT_SURVEY_RANGE_SETTING:
                return R.drawable.main_menu_project_survey_range;

            case MENU_TYPE_SETTING_LAYERS:
                return R.drawable.main_menu_project_bg_layer;

            case MENU_TYPE_PROJECT_GRID_TO_GROUND:
                return R.drawable.main_menu_project_gird_to_ground;

            // The cloud entry and the FTP tool both use the help icon.
            case MENU_TYPE_PROJECT_CLOUD:
            case MENU_TYPE_TOOLS_FTP:
                return R.drawable.main_menu_help;

            case MENU_TYPE_SOFTWARE_SETTING:
                return R.drawable.main_menu_project_software_setting;

            case MENU_TYPE_SOFTWARE_ABOUT:
                return R.drawable.main_menu_project_software_about;

            case MENU_TYPE_SOFTWARE_CORS_PAY:
            case MENU_TYPE_SOFTWARE_SIM_PAY:
            case MENU_TYPE_DEVICE_SIM_PAY:
                return R.drawable.main_menu_device_sim_pay;

            case MENU_TYPE_SOFTWARE_MARKET:
                return R.drawable.main_menu_device_market;

            case MENU_TYPE_PROJECT_OFFSET_POINT_CALIBRATION:
                return R.drawable.main_menu_project_offset_calibration;

            case MENU_TYPE_PROJECT_PILING_SETTING:
                return R.drawable.main_menu_project_piling_setting;


            // Checks one of two different connection managers depending on the app mode:
            // DeviceConnectionManager in total-station mode, DeviceConnectManager otherwise. Only
            // SUCCESS from the chosen manager shows the connected icon, and any other state shows
            // the disconnected icon.
            case MENU_TYPE_ASSIST_DEVICE_COMMUNICATION:
                if (AppUtils.isTpsMode() ?
                    (IoCallback.ConnectResult.SUCCESS == DeviceConnectionManager.getInstance().getConnectState())
                    :(IoCallback.ConnectResult.SUCCESS == DeviceConnectManager.getInstance().getConnectState()))
                    return R.drawable.main_menu_device_connected;

                return R.drawable.main_menu_device_disconnect;

            // Follows the radar package's DeviceManager, so this icon can show connected while the
            // main device icon shows disconnected, or the reverse.
            case MENU_TYPE_EXPAND_DEVICE_COMMUNICATION:
                return (IoCallback.ConnectResult.SUCCESS == DeviceManager.getInstance().getConnectState() ? R.drawable.main_menu_device_expand_connected : R.drawable.main_menu_device_expand_disconnect);

            case MENU_TYPE_DEVICE_COMMUNICATION:
                if (IoCallback.ConnectResult.SUCCESS == DeviceConnectionManager.getInstance().getConnectState())
                    return R.drawable.main_menu_device_connected;

                return R.drawable.main_menu_device_disconnect;

            // Uses TpsDeviceManager rather than DeviceConnectionManager, so the total-station link
            // and the main link each show their own state.
            case MENU_TYPE_TPS_DEVICE_COMMUNICATION:
                if (IoCallback.ConnectResult.SUCCESS == TpsDeviceManager.getInstance().getConnectState())
                    return R.drawable.main_menu_device_tps_connected;

                return R.drawable.main_menu_device_tps_disconnect;

            case MENU_TYPE_TPS_DEVICE_ORIENTATION:
                return R.drawable.main_menu_device_tps_setup;

            case MENU_TYPE_TPS_DEVICE_AUTO_SETUP:
                return R.drawable.main_menu_device_tps_auto_setup;

            case MENU_TYPE_TPS_DEVICE_AXIS_LINE:
                return R.drawable.main_menu_device_tps_axis_line;


            case MENU_TYPE_TPS_DEVICE_HEIGHT_TRANSFER:
                return R.drawable.main_menu_device_height_transfer;

            case MENU_TYPE_TPS_DEVICE_USER_SETTING:
                return R.drawable.main_menu_device_user_setting;

            case MENU_TYPE_TPS_DEVICE_FACTORY_SETTING:
                return R.drawable.main_menu_device_factory_setting;

            case MENU_TYPE_TPS_DEVICE_E_BUBBLE:
                return R.drawable.main_menu_device_tps_e_bubble;


            case MENU_TYPE_TPS_DEVICE_AUTO_DEMO:
                return R.drawable.icon_menu_tps_rotate_angle;

            case MENU_TYPE_TPS_DEVICE_SET_ANGLE:
                return R.drawable.main_menu_device_tps_set_angle;

            case MENU_TYPE_TPS_DEVICE_SETTING:
                return R.drawable.main_menu_device_tps_setting;

            case MENU_TYPE_DEVICE_STATIC_SURVEY:
                return R.drawable.main_menu_device_static_survey;

            case MENU_TYPE_DEVICE_LASER_CORRECTION:
                return R.drawable.main_menu_device_laser_correction;

            case MENU_TYPE_DEVICE_LASER_CALIBRATION:
                return R.drawable.main_menu_device_laser_calibration;

            case MENU_TYPE_DEVICE_CORS_LOGIN:
                return R.drawable.main_menu_device_cors_setting;

            // The generic working-mode entry always shows the rover icon, whatever the current
            // mode is.
            case MENU_TYPE_DEVICE_WORKING_MODE:
                return R.drawable.main_menu_device_rover;

            // The active icon needs all three: a non-null mode, a connected device and Base mode.
            // A disconnected device therefore shows the disabled icon even when the stored mode is
            // Base.
            case MENU_TYPE_DEVICE_WORKING_MODE_BASE:
                if (null != mode
                    && IoCallback.ConnectResult.SUCCESS == DeviceConnectionManager.getInstance().getConnectState()
                    && mode == WorkMode2.Base)
                    return R.drawable.main_menu_device_base;
                return R.drawable.main_menu_device_base_disable;

            // Same three conditions as the base case, with Rover.
            case MENU_TYPE_DEVICE_WORKING_MODE_ROVER:
                if (null != mode
                    && IoCallback.ConnectResult.SUCCESS == DeviceConnectionManager.getInstance().getConnectState()
                    && mode == WorkMode2.Rover)
                    return R.drawable.main_menu_device_rover;
                return R.drawable.main_menu_device_rover_disable;

            // Needs a non-null mode and a connected device. Then, for the command type tested
            // here, the static-recording flag in workState.staticSetting decides; for every other
            // type the mode must be Static. With that command type the icon can be active while
            // the mode is Rover, as long as the flag is set.
            case MENU_TYPE_DEVICE_WORKING_MODE_STATIC:
                // Quectel receivers report static recording through their own flag
                if ((null != mode
                    && IoCallback.ConnectResult.SUCCESS == DeviceConnectionManager.getInstance().getConnectState())
                    && (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QUECTEL ?
                    DeviceCommandBase.getInstance().workState.staticSetting.enabled : mode == WorkMode2.Static)
                    )
                    return R.drawable.main_menu_device_static;
                return R.drawable.main_menu_device_static_disable;

            case MENU_TYPE_DEVICE_INFORMATION:
                return R.drawable.main_menu_device_information;

            case MENU_TYPE_TOOLS_AB_LINE:
                return R.drawable.main_menu_tools_ab_line;

            case MENU_TYPE_TOOLS_AVERAGE:
                return R.drawable.main_menu_tools_average;

            case MENU_TYPE_TOOLS_CIRCLE_CENTER:
                return R.drawable.main_menu_tools_circle_center;

            case MENU_TYPE_TOOLS_TEC_MAP:
                return R.drawable.main_menu_tools_tec_map;

            case MENU_TYPE_TOOLS_LASER_RANGING:
                return R.drawable.main_menu_tools_laser_ranging;

            case MENU_TYPE_TOOLS_DATA_SHARE:
                return R.drawable.main_menu_tools_data_share;

            case MENU_TYPE_TOOLS_ADJUST_SENSOR:
            case MENU_TYPE_DEVICE_ADJUST_SENSOR:
                return R.drawable.main_menu_device_sensor_calibration;

            case MENU_TYPE_DEVICE_RESET:
            case MENU_TYPE_DEVICE_RESET_FACTORY:
                return R.drawable.main_menu_device_reset;

            case MENU_TYPE_DEVICE_REGISTER:
            case MENU_TYPE_SDK_REGISTER:
                return R.drawable.main_menu_device_register;

            case MENU_TYPE_TPS_DEVICE_REGISTER:
                return R.drawable.main_menu_device_tps_register;

            case MENU_TYPE_DEVICE_FUNCTION_REGISTER:
                return R.drawable.main_menu_device_function;

            case MENU_TYPE_DEVICE_WIFI_SETTING:
            case MENU_TYPE_DEVICE_CAMERA_SETTING:
            case MENU_TYPE_DEVICE_SETTING:
            case MENU_TYPE_DEVICE_BACK_SETTING:
            case MENU_TYPE_DEVICE_UBLOX_SETTING:
                return R.drawable.main_menu_device_setting;

            case MENU_TYPE_DEVICE_COM_SETTING:
            case MENU_TYPE_DEVICE_NMEA_SETTING:
                return R.drawable.main_menu_device_nmea_setting;

            case MENU_TYPE_DEVICE_EBUBBLE_CALIBRATION:
            case MENU_TYPE_DEVICE_IMU_CALIBRATION:
                return R.drawable.main_menu_device_ebubble_calibration;

            case MENU_TYPE_DEVICE_CAMERA_CALIBRATION:
                return R.drawable.main_menu_device_picture_survey;

            case MENU_TYPE_DEVICE_SELF_CHECK:
                return R.drawable.main_menu_device_self_check;

            case MENU_TYPE_DEVICE_WEB_UI:
                return R.drawable.main_menu_device_web_ui;

            case MENU_TYPE_DEVICE_TERSUS_TAP:
                return R.drawable.main_menu_device_tap;

            case MENU_TYPE_DEVICE_CONFIG_MANAGE:
                return R.drawable.main_menu_device_config_manage;

            case MENU_TYPE_DEVICE_PHOTO_SURVEY:
            case MENU_TYPE_DEVICE_CAMERA_SURVEY:
                return R.drawable.main_menu_device_picture_image;

            case MENU_TYPE_DEVICE_LASER_SURVEY:
                return R.drawable.main_menu_survey_laser_survey;

            case MENU_TYPE_DEVICE_LASER_CROSS:
                return R.drawable.main_menu_device_laser_cross;

            case MENU_TYPE_DEVICE_SLAM_SURVEY:
                return R.drawable.main_menu_device_slam;

            // Most survey and stakeout cases from here on choose between a total-station icon and
            // a standard icon using AppUtils.isTpsMode(). That check runs on every call, so the
            // icons follow a mode switch.
            case MENU_TYPE_SURVEY_POINT_SURVEY:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_point_survey : R.drawable.main_menu_survey_point_survey;

            case MENU_TYPE_SURVEY_POINT_SURVEY_TEXT:
                return R.drawable.main_menu_survey_text_point_survey;

            case MENU_TYPE_SURVEY_POINT_SURVEY_TPS:
                return R.drawable.main_menu_survey_tps_text_point_survey;


            case MENU_TYPE_SURVEY_TPS_MULTIPLE_SURVEY:
                return R.drawable.main_menu_survey_tps_multiple_survey;

            case MENU_TYPE_SURVEY_TPS_OFFSET_MONITORING:
                return R.drawable.main_menu_survey_tps_point_offset_monitoring;

            case MENU_TYPE_SURVEY_TPS_ANGLE_OFFSET:
                return R.drawable.main_menu_survey_tps_angle_offset_point;

            case MENU_TYPE_SURVEY_TPS_DISTANCE_OFFSET:
                return R.drawable.main_menu_survey_tps_distance_offset_point;

            case MENU_TYPE_SURVEY_TPS_PLANE_OFFSET:
                return R.drawable.main_menu_survey_tps_plane_offset_point;

            case MENU_TYPE_SURVEY_TPS_CYLINDER_OFFSET:
                return R.drawable.main_menu_survey_tps_cylinder_offset_point;

            case MENU_TYPE_SURVEY_TPS_REMOTE_HEIGHT:
                return R.drawable.main_menu_survey_tps_remote_height;

            case MENU_TYPE_SURVEY_TPS_MISS_LINE_SURVEY:
                return R.drawable.main_menu_survey_tps_miss_line_survey;


            // Custom survey slots 1, 2 and 5 use the control-point survey icon.
            case MENU_TYPE_SURVEY_CUSTOM_1:
            case MENU_TYPE_SURVEY_CUSTOM_2:
            case MENU_TYPE_SURVEY_CUSTOM_5:
            case MENU_TYPE_SURVEY_CONTROL_POINT_SURVEY:
                return R.drawable.main_menu_survey_control_point_survey;

            // Custom survey slot 3 uses the same icon as the intersection-angle tool.
            case MENU_TYPE_SURVEY_CUSTOM_3:
            case MENU_TYPE_TOOLS_INTERSECT_ANGLE:
                return R.drawable.main_menu_tools_angle_calculate;

            case MENU_TYPE_SURVEY_POINT_STATEOUT:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_point_stake : R.drawable.main_menu_survey_point_stake;


            case MENU_TYPE_SURVEY_LINE_STATEOUT:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_line_stake : R.drawable.main_menu_survey_line_stake;

            case MENU_TYPE_SURVEY_ROAD_DESIGN:
                return R.drawable.main_menu_survey_road_design;


            case MENU_TYPE_SURVEY_ROAD_STATEOUT:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_road_stake : R.drawable.main_menu_survey_road_stake;


            case MENU_TYPE_SURVEY_ROAD_TRANSECT_SURVEY:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_road_transect_survey : R.drawable.main_menu_survey_road_transect_survey;

            case MENU_TYPE_SURVEY_ROAD_POINT_STATEOUT:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_road_point_stake : R.drawable.main_menu_survey_road_point_stake;

            case MENU_TYPE_SURVEY_ROAD_BRIDGE_STATEOUT:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_road_bridge : R.drawable.main_menu_survey_road_bridge;

            case MENU_TYPE_SURVEY_MOUNTAIN_STATEOUT:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_region_stake : R.drawable.main_menu_survey_region_stake;


            case MENU_TYPE_SURVEY_EXCAVATION_STATEOUT:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_excavation_line : R.drawable.main_menu_survey_excavation_line;


            // Sample-plot stakeout uses the excavation-line icons in both modes.
            case MENU_TYPE_SURVEY_SAMPLE_PLOT_STATEOUT:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_excavation_line : R.drawable.main_menu_survey_excavation_line;

            case MENU_TYPE_SURVEY_SLOPE_STATEOUT:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_slope_stake : R.drawable.main_menu_survey_slope_stake;

            case MENU_TYPE_SURVEY_GEOPHYSICAL_STATEOUT:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_geophysical_stake : R.drawable.main_menu_survey_geophysical_stake;


            // Railway uses the road-stakeout icons in both modes.
            case MENU_TYPE_SURVEY_RAILWAY:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_road_stake : R.drawable.main_menu_survey_road_stake;


            case MENU_TYPE_SURVEY_ELECTRIC:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_electric_survey : R.drawable.main_menu_survey_electric_survey;

            case MENU_TYPE_SURVEY_TOWER_STAKEOUT:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_tower_stake : R.drawable.main_menu_survey_tower_stake;

            case MENU_TYPE_SURVEY_CURVE_STATEOUT:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_curve_stake : R.drawable.main_menu_survey_curve_stake;

            // Elevation stakeout maps to the triangle stakeout icons.
            case MENU_TYPE_SURVEY_ELEVATION_STATEOUT:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_triangle_stake : R.drawable.main_menu_survey_triangle_stake;

            case MENU_TYPE_SURVEY_GIS:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_gis_survey : R.drawable.main_menu_survey_gis_survey;

            case MENU_TYPE_SURVEY_POLYLINE_SURVEY:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_ployline_survey : R.drawable.main_menu_survey_ployline_survey;

            case MENU_TYPE_SURVEY_POLYGON_SURVEY:
                return (AppUtils.isTpsMode()) ? R.drawable.main_menu_survey_tps_ploygon_survey : R.drawable.main_menu_survey_ploygon_survey;

            case MENU_TYPE_SURVEY_PILING:
                return R.drawable.main_menu_survey_piling;

            case MENU_TYPE_CUSTOM_FUNCTION:
                return R.drawable.main_menu_survey_custom_function;

            case MENU_TYPE_CAD_EDIT_FUNCTION:
                return AppUtils.isTpsMode() ? R.drawable.main_menu_survey_tps_cad : R.drawable.main_menu_survey_cad;

            case MENU_TYPE_CAD_STAKEOUT_FUNCTION:
                return R.drawable.main_menu_survey_cad_stakeout;

            case MENU_TYPE_TOOLS_COORD_CONVERSION:
                return R.drawable.main_menu_tools_coordinate_convert;

            case MENU_TYPE_TOOLS_ANGLE_CONVERSION:
                return R.drawable.main_menu_tools_angle_convert;

            case MENU_TYPE_TOOLS_AZIMUTH_DIST:
                return R.drawable.main_menu_tools_coordinate_inverse_calculate;

            case MENU_TYPE_TOOLS_ANGLE_OFFSET:
                return R.drawable.main_menu_tools_point_line_calculate;

            case MENU_TYPE_TOOLS_SPACE_DIST:
                return R.drawable.main_menu_tools_space_distance_calculate;

            case MENU_TYPE_TOOLS_AREA:
                return R.drawable.main_menu_tools_area_calculate;

            case MENU_TYPE_TOOLS_VOLUME:
                return R.drawable.main_menu_tools_volume;

            case MENU_TYPE_TOOLS_ADJUST_STATION_REFRESH:
                return R.drawable.main_menu_tools_station_calibration;

            case MENU_TYPE_TOOLS_SHARE:
                return R.drawable.main_menu_tools_file_share;

            case MENU_TYPE_TOOLS_CALCULATOR:
                return R.drawable.main_menu_tools_calculator;

            case MENU_TYPE_TOOLS_COORD_CALCULATE_4PT:
                return R.drawable.main_menu_tools_point_calculate_4pt;
            case MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2LINE:
                return R.drawable.main_menu_tools_point_calculate_2pt_2line;
            case MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2ANGLE:
                return R.drawable.main_menu_tools_point_calculate_2pt_2angle;
            case MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_LINE_ANGLE:
                return R.drawable.main_menu_tools_point_calculate_2pt_line_angle;
            case MENU_TYPE_TOOLS_COORD_CALCULATE_OFFSET_POINT:
                return R.drawable.main_menu_tools_point_calculate_offset_point;
            case MENU_TYPE_TOOLS_COORD_CALCULATE_EXTEND_POINT:
                return R.drawable.main_menu_tools_point_calculate_extend_point;
            case MENU_TYPE_TOOLS_COORD_CALCULATE_EQUAL_POINT:
                return R.drawable.main_menu_tools_point_calculate_equal_point;

            // Covers every constant not listed above, including MENU_TYPE_NULL, the four MAIN
            // entries, most settings entries, MENU_TYPE_TOOLS_COORD_CALCULATE and
            // MENU_TYPE_DEVICE_TOTALSATION_.
            default:
                return R.drawable.main_menu_tools;
        }
    }

    /**
     * Builds the display text. Custom-function entries use their stored feature's name, and three
     * custom survey slots return fixed literals. Every other entry looks up a string resource
     * chosen by the switch, and a few of those choices depend on device state or configuration.
     */
    public String getTitle()
    {
        // Holds a string resource id. Every path that reaches the final lookup sets it, either in
        // a case or in the default.
        int value;
        // Uses the same inclusive 160 to 191 range and offset as getMenuIcon, so a custom entry's
        // icon and title come from the same stored feature.
        if (getCode() >= MENU_TYPE_CUSTOM_FUNCTION_START.getCode()
            && getCode() <= MENU_TYPE_CUSTOM_FUNCTION_END.getCode())
        {
            FeatureLibrary featureLibrary = CustomFunctionStore.getInstance().get(getCode() - MENU_TYPE_CUSTOM_FUNCTION_START.getCode());
            if (featureLibrary != null)
                return featureLibrary.name;

            // An empty slot gives an empty title. The icon, by contrast, falls back to a fixed
            // drawable.
            return "";
        }

        switch (this)
        {
            case MENU_TYPE_MORE:
                value = R.string.button_more;
                break;

            case MENU_TYPE_PROJECT_MANAGE:
                value = R.string.main_menu_project_manage;
                break;

            case MENU_TYPE_PROJECT_POINT_LIBRARY:
                value = R.string.main_menu_project_point_library;
                break;

            case MENU_TYPE_PROJECT_IMAGE_LIBRARY:
                value = R.string.main_menu_project_image_library;
                break;

            case MENU_TYPE_PROJECT_TRACK_MANAGE:
                value = R.string.main_menu_project_track;
                break;

            case MENU_TYPE_PROJECT_EXPORT:
                value = R.string.main_menu_project_export;
                break;

            case MENU_TYPE_PROJECT_IMPORT:
                value = R.string.main_menu_project_import;
                break;

            case MENU_TYPE_PROJECT_FILE:
                value = R.string.main_menu_project_file;
                break;

            case MENU_TYPE_PROJECT_COORDINATE_SYSTEM:
                value = R.string.main_menu_setting_coordinate_system;
                break;

            case MENU_TYPE_PROJECT_STATION_CALIBRATION:
                value = R.string.main_menu_adjust_station;
                break;

            case MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER:
                value = R.string.main_menu_adjust_convert;
                break;

            case MENU_TYPE_PROJECT_CODE_LIBRARY:
                value = R.string.title_code_library_manage;
                break;

            case MENU_TYPE_PROJECT_SURVEY_RANGE_SETTING:
                value = R.string.title_survey_area_setting;
                break;

            case MENU_TYPE_SETTING_LAYERS:
                value = R.string.main_menu_setting_layers;
                break;

            case MENU_TYPE_PROJECT_GRID_TO_GROUND:
                value = R.string.string_grid_to_ground;
                break;

            case MENU_TYPE_PROJECT_CLOUD:
                value = R.string.main_menu_setting_cloud;
                break;

            case MENU_TYPE_SOFTWARE_SETTING:
                value = R.string.main_menu_project_setting;
                break;

            case MENU_TYPE_SOFTWARE_ABOUT:
                value = R.string.main_menu_project_about;
                break;

            case MENU_TYPE_SOFTWARE_CORS_PAY:
                value = R.string.main_menu_cors_pay;
                break;

            case MENU_TYPE_SOFTWARE_SIM_PAY:
                value = R.string.main_menu_sim_pay;
                break;

            case MENU_TYPE_SOFTWARE_MARKET:
                value = R.string.main_menu_market;
                break;

            case MENU_TYPE_PROJECT_OFFSET_POINT_CALIBRATION:
                value = R.string.main_menu_adjust_offset_point;
                break;

            case MENU_TYPE_PROJECT_PILING_SETTING:
                value = R.string.main_menu_piling_setting;
                break;

            // The assist and expansion entries share one title; only their icons, each tied to its
            // own manager, differ.
            case MENU_TYPE_ASSIST_DEVICE_COMMUNICATION:
            case MENU_TYPE_EXPAND_DEVICE_COMMUNICATION:
                value = R.string.main_menu_device_assist_communication;
                break;

            // The main and total-station communication entries share one title, while their icons
            // follow different managers.
            case MENU_TYPE_DEVICE_COMMUNICATION:
            case MENU_TYPE_TPS_DEVICE_COMMUNICATION:
                value = R.string.main_menu_device_communication;
                break;

            case MENU_TYPE_TPS_DEVICE_ORIENTATION:
                value = R.string.main_menu_device_tps_orientation;
                break;
            case MENU_TYPE_TPS_DEVICE_AUTO_SETUP:
                value = R.string.main_menu_device_tps_free_setup;
                break;

            case MENU_TYPE_TPS_DEVICE_AXIS_LINE:
                value = R.string.main_menu_device_tps_orientate_to_line;
                break;

            case MENU_TYPE_TPS_DEVICE_HEIGHT_TRANSFER:
                value = R.string.main_menu_device_tps_height_transfer;
                break;

            case MENU_TYPE_TPS_DEVICE_USER_SETTING:
                value = R.string.main_menu_device_tps_user_setting;
                break;

            case MENU_TYPE_TPS_DEVICE_FACTORY_SETTING:
                value = R.string.main_menu_device_tps_factory_setting;
                break;

            case MENU_TYPE_TPS_DEVICE_E_BUBBLE:
                value = R.string.string_e_bubble;
                break;

            case MENU_TYPE_TPS_DEVICE_AUTO_DEMO:
                value = R.string.string_device_linker_type_demo;
                break;

            case MENU_TYPE_TPS_DEVICE_SET_ANGLE:
                value = R.string.main_menu_device_tps_set_angle;
                break;

            case MENU_TYPE_TPS_DEVICE_SETTING:
                value = R.string.main_menu_device_setting;
                break;

            case MENU_TYPE_DEVICE_STATIC_SURVEY:
                value = R.string.title_static_data_record;
                break;

            case MENU_TYPE_DEVICE_LASER_CORRECTION:
                value = R.string.main_menu_device_laser_correction;
                break;

            case MENU_TYPE_DEVICE_LASER_CALIBRATION:
                value = R.string.main_menu_device_laser_calibration;
                break;

            case MENU_TYPE_DEVICE_CORS_LOGIN:
                value = R.string.string_network_connect_type_cmcc;
                break;

            case MENU_TYPE_DEVICE_WORKING_MODE:
                value = R.string.main_menu_device_working_mode;
                break;

            case MENU_TYPE_DEVICE_WORKING_MODE_BASE:
                value = R.string.main_menu_device_working_mode_base;
                break;

            case MENU_TYPE_DEVICE_WORKING_MODE_ROVER:
                value = R.string.main_menu_device_working_mode_rover;
                break;

            case MENU_TYPE_DEVICE_WORKING_MODE_STATIC:
                value = R.string.main_menu_device_working_mode_static;
                break;

            case MENU_TYPE_DEVICE_INFORMATION:
                value = R.string.main_menu_device_information;
                break;

            case MENU_TYPE_TOOLS_AB_LINE:
                value = R.string.string_tools_ab_line;
                break;

            case MENU_TYPE_TOOLS_AVERAGE:
                value = R.string.string_tools_average;
                break;

            case MENU_TYPE_TOOLS_CIRCLE_CENTER:
                value = R.string.string_tools_circle_center;
                break;

            case MENU_TYPE_TOOLS_TEC_MAP:
                value = R.string.string_tools_tec_map;
                break;

            case MENU_TYPE_TOOLS_LASER_RANGING:
                value = R.string.string_tools_laser_ranging;
                break;

            case MENU_TYPE_TOOLS_DATA_SHARE:
                value = R.string.string_tools_data_share;
                break;

            case MENU_TYPE_TOOLS_ADJUST_SENSOR:
                value = R.string.string_tools_adjust_sensor;
                break;

            // The title depends on the tilt sensor type that DeviceCommandBase reports at call
            // time: Incline_South gives the sensor-adjust title, and any other type gives the
            // accuracy-test title.
            case MENU_TYPE_DEVICE_ADJUST_SENSOR:
                value = (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.Incline_South ?
                    R.string.main_menu_adjust_sensor : R.string.string_accuracy_test);
                break;

            case MENU_TYPE_DEVICE_RESET:
                value = R.string.main_menu_device_reset;
                break;

            case MENU_TYPE_DEVICE_REGISTER:
                // An independent device gets the OEM register title and breaks out. Otherwise
                // control falls into the total-station register case, so for other devices both
                // register entries read the same.
                if (DeviceCommandBase.getInstance().isIndependent()) {
                    value = R.string.main_menu_device_register_oem;
                    break;
                }
                // otherwise falls through to the plain register title

            case MENU_TYPE_TPS_DEVICE_REGISTER:
                value = R.string.main_menu_device_register;
                break;

            case MENU_TYPE_SDK_REGISTER:
                value = R.string.main_menu_sdk_register;
                break;

            case MENU_TYPE_DEVICE_FUNCTION_REGISTER:
                value = R.string.main_menu_device_register_function;
                break;

            case MENU_TYPE_DEVICE_WIFI_SETTING:
                value = R.string.title_wifi_settings;
                break;

            case MENU_TYPE_DEVICE_CAMERA_SETTING:
                value = R.string.main_menu_device_camera_setting;
                break;

            case MENU_TYPE_DEVICE_SETTING:
                value = R.string.main_menu_device_setting;
                break;

            case MENU_TYPE_DEVICE_COM_SETTING:
                value = R.string.title_com_settings;
                break;

            case MENU_TYPE_DEVICE_NMEA_SETTING:
                value = R.string.title_nmea_settings;
                break;

            case MENU_TYPE_DEVICE_EBUBBLE_CALIBRATION:
                value = R.string.main_menu_device_ebubble_calibration;
                break;

            case MENU_TYPE_DEVICE_CAMERA_CALIBRATION:
                value = R.string.main_menu_device_camera_calibration;
                break;

            case MENU_TYPE_DEVICE_SELF_CHECK:
                value = R.string.main_menu_device_self_check;
                break;

            case MENU_TYPE_DEVICE_WEB_UI:
                value = R.string.main_menu_device_web_ui;
                break;

            case MENU_TYPE_DEVICE_BACK_SETTING:
                value = R.string.main_menu_device_remote_upload;
                break;

            // Shows the generic setting button label rather than a title specific to this entry.
            case MENU_TYPE_DEVICE_UBLOX_SETTING:
                value = R.string.button_setting;
                break;

            case MENU_TYPE_DEVICE_IMU_CALIBRATION:
                value = R.string.main_menu_device_imu_calibration;
                break;

            case MENU_TYPE_DEVICE_TERSUS_TAP:
                value = R.string.string_link_tap;
                break;

            case MENU_TYPE_DEVICE_RESET_FACTORY:
                value = R.string.label_debug_message_freset;
                break;

            case MENU_TYPE_DEVICE_SIM_PAY:
                value = R.string.main_menu_device_sim_flow;
                break;

            case MENU_TYPE_DEVICE_CONFIG_MANAGE:
                value = R.string.main_menu_device_working_mode_configuration;
                break;

            case MENU_TYPE_DEVICE_PHOTO_SURVEY:
                value = R.string.main_menu_device_video_survey;
                break;

            case MENU_TYPE_DEVICE_CAMERA_SURVEY:
                value = R.string.main_menu_device_photo_survey;
                break;

            case MENU_TYPE_DEVICE_LASER_SURVEY:
            {
                DeviceCommandBase.getInstance().getProtocolType();
                DeviceType4 type4 = DeviceType4.TYPE_NULL;
                value = R.string.main_menu_device_laser_survey;
            }
            break;

            case MENU_TYPE_DEVICE_LASER_CROSS:
                value = R.string.main_menu_device_laser_cross_survey;
                break;

            case MENU_TYPE_DEVICE_SLAM_SURVEY:
                value = R.string.main_menu_device_slam;
                break;

            case MENU_TYPE_SURVEY_POINT_SURVEY:
                value = R.string.main_menu_survey_point_survey;
                break;

            case MENU_TYPE_SURVEY_POINT_SURVEY_TEXT:
                value = R.string.main_menu_survey_point_survey_text;
                break;

            case MENU_TYPE_SURVEY_POINT_SURVEY_TPS:
                value = R.string.main_menu_survey_point_survey_tps;
                break;

            case MENU_TYPE_SURVEY_TPS_MULTIPLE_SURVEY:
                value = R.string.main_menu_survey_tps_multiple_survey;
                break;

            case MENU_TYPE_SURVEY_TPS_OFFSET_MONITORING:
                value = R.string.main_menu_survey_tps_offset_monitoring;
                break;

            case MENU_TYPE_SURVEY_TPS_ANGLE_OFFSET:
                value = R.string.main_menu_survey_tps_angle_offset_point;
                break;

            case MENU_TYPE_SURVEY_TPS_DISTANCE_OFFSET:
                value = R.string.main_menu_survey_tps_distance_offset_point;
                break;

            case MENU_TYPE_SURVEY_TPS_PLANE_OFFSET:
                value = R.string.main_menu_survey_tps_plane_offset_point;
                break;

            case MENU_TYPE_SURVEY_TPS_CYLINDER_OFFSET:
                value = R.string.main_menu_survey_tps_cylinder_offset_point;
                break;

            case MENU_TYPE_SURVEY_TPS_REMOTE_HEIGHT:
                value = R.string.string_title_remote_height_measure;
                break;

            case MENU_TYPE_SURVEY_TPS_MISS_LINE_SURVEY:
                value = R.string.string_title_miss_line_measure;
                break;

            // These three slots return string literals directly and skip AppUtils.getStringRes, so
            // their text does not go through string-resource lookup.
            case MENU_TYPE_SURVEY_CUSTOM_3:
                return "\u5b9a\u5411\u4fee\u6b63";

            case MENU_TYPE_SURVEY_CUSTOM_1:
                return "GNSS\u8ba1\u91cf\u68c0\u5b9a";

            case MENU_TYPE_SURVEY_CUSTOM_2:
                return "\u5149\u7535\u6d4b\u8ddd\u68c0\u5b9a";

            // Slot 5 has an empty title but still gets the control-point survey icon from
            // getMenuIcon.
            case MENU_TYPE_SURVEY_CUSTOM_5:
                return "";

            case MENU_TYPE_SURVEY_CONTROL_POINT_SURVEY:
                value = R.string.main_menu_survey_control_point_survey;
                break;

            case MENU_TYPE_SURVEY_POINT_STATEOUT:
                value = R.string.main_menu_survey_point_stakeout;
                break;

            case MENU_TYPE_SURVEY_LINE_STATEOUT:
                value = R.string.main_menu_survey_line_stakeout;
                break;

            case MENU_TYPE_SURVEY_ROAD_DESIGN:
                value = R.string.main_menu_survey_road_design;
                break;

            // The road stakeout title switches on the configuration's road-construction mode at
            // call time.
            case MENU_TYPE_SURVEY_ROAD_STATEOUT:
                value = (AppUtils.getConfig().isRoadConstructionMode() ? R.string.main_menu_survey_road_stakeout_construction : R.string.main_menu_survey_road_stakeout);
                break;

            case MENU_TYPE_SURVEY_ROAD_TRANSECT_SURVEY:
                value = R.string.main_menu_survey_road_measure_cross_section;
                break;

            case MENU_TYPE_SURVEY_ROAD_POINT_STATEOUT:
                value = R.string.main_menu_survey_road_stakeout_point;
                break;

            case MENU_TYPE_SURVEY_ROAD_BRIDGE_STATEOUT:
                value = R.string.main_menu_survey_road_stakeout_bridge_section;
                break;

            case MENU_TYPE_SURVEY_MOUNTAIN_STATEOUT:
                value = R.string.main_menu_survey_mountain_stakeout;
                break;

            case MENU_TYPE_SURVEY_EXCAVATION_STATEOUT:
                value = R.string.main_menu_survey_excavation_stakeout;
                break;

            case MENU_TYPE_SURVEY_SAMPLE_PLOT_STATEOUT:
                value = R.string.main_menu_survey_sample_plot_stakeout;
                break;

            case MENU_TYPE_SURVEY_SLOPE_STATEOUT:
                value = R.string.main_menu_survey_slope_stakeout;
                break;

            case MENU_TYPE_SURVEY_GEOPHYSICAL_STATEOUT:
                value = R.string.main_menu_survey_geology_stakeout;
                break;

            case MENU_TYPE_SURVEY_RAILWAY:
                value = R.string.main_menu_survey_railway;
                break;

            case MENU_TYPE_SURVEY_ELECTRIC:
                value = R.string.main_menu_survey_electric_line;
                break;

            case MENU_TYPE_SURVEY_TOWER_STAKEOUT:
                value = R.string.main_menu_survey_tower_stakeout;
                break;

            case MENU_TYPE_SURVEY_CURVE_STATEOUT:
                value = R.string.main_menu_survey_curve_stakeout;
                break;

            case MENU_TYPE_SURVEY_ELEVATION_STATEOUT:
                value = R.string.main_menu_survey_elevation_stakeout;
                break;

            case MENU_TYPE_SURVEY_GIS:
                value = R.string.main_menu_survey_gis_data_collect;
                break;

            case MENU_TYPE_SURVEY_POLYLINE_SURVEY:
                value = R.string.main_menu_survey_polyline_survey;
                break;

            case MENU_TYPE_SURVEY_POLYGON_SURVEY:
                value = R.string.main_menu_survey_polygon_survey;
                break;

            case MENU_TYPE_SURVEY_PILING:
                value = R.string.main_menu_survey_piling;
                break;

            case MENU_TYPE_CUSTOM_FUNCTION:
                value = R.string.main_menu_survey_custom_function;
                break;


            // In CAD survey mode the edit entry shows the CAD-survey title, and in CAD stakeout
            // mode the stakeout entry shows the CAD-stakeout title. Outside those modes both
            // entries fall back to the same plain CAD title.
            case MENU_TYPE_CAD_EDIT_FUNCTION:
                value = AppUtils.getConfig().isCadSurveyMode() ? R.string.main_menu_survey_cad_survey : R.string.main_menu_survey_cad;
                break;

            case MENU_TYPE_CAD_STAKEOUT_FUNCTION:
                value = AppUtils.getConfig().isCadStakeoutMode() ? R.string.main_menu_survey_cad_stakeout : R.string.main_menu_survey_cad;
                break;

            case MENU_TYPE_TOOLS_COORD_CONVERSION:
                value = R.string.main_menu_tools_coord_conversion;
                break;

            case MENU_TYPE_TOOLS_ANGLE_CONVERSION:
                value = R.string.main_menu_tools_angle_conversion;
                break;

            case MENU_TYPE_TOOLS_AZIMUTH_DIST:
                value = R.string.main_menu_tools_azimuth_dist;
                break;

            case MENU_TYPE_TOOLS_ANGLE_OFFSET:
                value = R.string.main_menu_tools_angle_offset;
                break;

            case MENU_TYPE_TOOLS_SPACE_DIST:
                value = R.string.main_menu_tools_space_dist;
                break;

            case MENU_TYPE_TOOLS_INTERSECT_ANGLE:
                value = R.string.main_menu_tools_interstect_angle;
                break;

            case MENU_TYPE_TOOLS_AREA:
                value = R.string.main_menu_tools_area;
                break;

            case MENU_TYPE_TOOLS_VOLUME:
                value = R.string.string_tools_calculation_volume;
                break;

            case MENU_TYPE_TOOLS_ADJUST_STATION_REFRESH:
                value = R.string.string_tools_adjust_station_refresh;
                break;

            case MENU_TYPE_TOOLS_FTP:
                value = R.string.string_tools_ftp;
                break;

            case MENU_TYPE_TOOLS_SHARE:
                value = R.string.string_tools_file_share;
                break;

            case MENU_TYPE_SETTING_RECORD:
                value = R.string.main_menu_setting_record;
                break;

            case MENU_TYPE_SETTING_DISPLAY:
                value = R.string.main_menu_setting_display;
                break;

            // Codes 242 and 248 share this shortcut title.
            case MENU_TYPE_SETTING_SHORTCUT:
            case MENU_TYPE_SETTING_SHORTOUT:
                value = R.string.main_menu_setting_shortcuts;
                break;

            case MENU_TYPE_SETTING_SURVEY_RCET:
                value = R.string.main_menu_setting_survey_rect;
                break;

            case MENU_TYPE_SETTING_MAP:
                value = R.string.main_menu_setting_map;
                break;

            case MENU_TYPE_SETTING_FUNCTION:
                value = R.string.main_menu_setting_function;
                break;

            // Has a title here but no icon case, so getMenuIcon gives it the default tools icon.
            case MENU_TYPE_TOOLS_COORD_CALCULATE:
                value = R.string.main_menu_tools_coord_calculate;
                break;

            case MENU_TYPE_TOOLS_CALCULATOR:
                value = R.string.string_tools_calculator;
                break;

            case MENU_TYPE_TOOLS_COORD_CALCULATE_4PT:
                value = R.string.main_menu_tools_coord_calculate_4pt;
                break;
            case MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2LINE:
                value = R.string.main_menu_tools_coord_calculate_2pt_2ine;
                break;
            case MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2ANGLE:
                value = R.string.main_menu_tools_coord_calculate_2pt_2angle;
                break;
            case MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_LINE_ANGLE:
                value = R.string.main_menu_tools_coord_calculate_2pt_line_angle;
                break;
            case MENU_TYPE_TOOLS_COORD_CALCULATE_OFFSET_POINT:
                value = R.string.main_menu_tools_coord_calculate_pt_offset;
                break;
            case MENU_TYPE_TOOLS_COORD_CALCULATE_EXTEND_POINT:
                value = R.string.main_menu_tools_coord_calculate_extend_point;
                break;
            case MENU_TYPE_TOOLS_COORD_CALCULATE_EQUAL_POINT:
                value = R.string.main_menu_tools_coord_calculate_equal_point;
                break;

            // The four MAIN entries have titles here but no icon case, so getMenuIcon gives them
            // the default tools icon.
            case MENU_TYPE_MAIN_PROJECT:
                value = R.string.main_menu_project;
                break;

            case MENU_TYPE_MAIN_DEVICE:
                value = R.string.main_menu_device;
                break;

            case MENU_TYPE_MAIN_SURVEY:
                value = R.string.main_menu_survey;
                break;

            case MENU_TYPE_MAIN_TOOLS:
                value = R.string.main_menu_tools;
                break;

            // Reached by constants without a case, for example MENU_TYPE_NULL,
            // MENU_TYPE_REMOTE_TPS, MENU_TYPE_SETTING_CODE_LIBRARY, MENU_TYPE_DEVICE_TOTALSATION_
            // and the 0x200 group.
            default:
                value = R.string.unknown;
                break;
        }

        // Every branch that breaks out of the switch ends here, where AppUtils turns the chosen
        // resource id into text.
        return AppUtils.getStringRes(value);
    }

    /**
     * Joins the codes of the given menu types into a comma separated string,
     * leaving out {@link #MENU_TYPE_MORE}.
     *
     * @param list menu types to join
     * @return comma separated codes, e.g. "1,2,3"
     */
    public static String joinCodes(ArrayList<MenuType> list) {
        // Starts empty, so an empty list, or one holding only MENU_TYPE_MORE, gives an empty
        // string.
        String strCodes = "";
        for (int i = 0; i < list.size(); i++) {
            // MENU_TYPE_MORE is skipped here, so it cannot come back from parseList for a string
            // built by this method.
            if (list.get(i) == MENU_TYPE_MORE)
                continue;

            // A comma goes before each kept code after the first, never at the start or end. For
            // example, [MENU_TYPE_MORE, MENU_TYPE_MAIN_PROJECT, MENU_TYPE_PROJECT_MANAGE] gives
            // "1,16", not ",1,16".
            if (!strCodes.isEmpty()) {
                strCodes += ",";
            }
            // Writes the raw code in decimal, so MENU_TYPE_REMOTE_TPS gives -1 and MENU_TYPE_NULL
            // gives 0. A constant that appears several times in the list is written that many
            // times.
            strCodes += list.get(i).code;
        }
        return strCodes;
    }

    /**
     * Parses a comma separated string of codes into menu types.
     *
     * @param strMenuCodes comma separated codes
     * @return the matching menu types; codes that resolve to {@link #MENU_TYPE_NULL} are skipped
     */
    public static ArrayList<MenuType> parseList(String strMenuCodes) {
        // DelimitedRecord does the splitting, the field counting and the integer conversion.
        // Non-numeric fields are handled by getInt.
        DelimitedRecord record = new DelimitedRecord();
        record.split(strMenuCodes, ",");
        // Empty fields, from input such as "1,,16" or a trailing comma, are removed before
        // counting, so they never become entries.
        record.removeEmptyFields();
        ArrayList<MenuType> menuList = new ArrayList<>();
        for (int i = 0; i < record.getCount(); i++) {

            // Each field goes through fromCode, so an unknown code such as 999 becomes
            // MENU_TYPE_NULL.
            MenuType menuType = MenuType.fromCode(record.getInt(i));
            // Dropping MENU_TYPE_NULL removes unknown codes and a stored 0 alike. For example,
            // "1,0,999,16" parses to [MENU_TYPE_MAIN_PROJECT, MENU_TYPE_PROJECT_MANAGE]. The kept
            // codes stay in order, and duplicates are kept.
            if (menuType != MENU_TYPE_NULL) {
                menuList.add(menuType);
            }
        }
        // Returns a new list on each call, empty when no field matched a constant.
        return menuList;
    }
}
