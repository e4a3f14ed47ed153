/*
 * Enumerates the items a display bar or detail view can show, each carrying an integer code, and
 * converts in both directions: from a code back to its item, and from an item to the text label
 * shown beside it. Codes are handed out while the constants are built in declaration order. A
 * constant given an explicit number takes that number and restarts a running counter just after
 * it, and a constant without one takes the counter's next value. The position of each unnumbered
 * constant therefore fixes its code, so inserting, removing or reordering constants changes the
 * numbers that fromCode, isAssist and isTps work with. fromCode falls back to
 * DISPLAY_ITEM_TYPE_NULL for unknown numbers, getLabel resolves string resources or fixed text per
 * item, and the two range tests use the START and END marker constants as inclusive bounds.
 */
package com.melvilor.survey.function;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;

public enum DisplayItemType {
    /**
     * The explicit -1 makes the constructor set the shared counter to 0, so the first unnumbered
     * constant after it, DISPLAY_ITEM_TYPE_NAME, gets code 0, CODE gets 1, NORTH gets 2, and so
     * on; the enum's position index is therefore always one more than the code in this first
     * block.
     */
    DISPLAY_ITEM_TYPE_NULL(-1),             // 无
    DISPLAY_ITEM_TYPE_NAME,                 // 名称
    DISPLAY_ITEM_TYPE_CODE,                 // 编码
    DISPLAY_ITEM_TYPE_NORTH,                // 北坐标
    DISPLAY_ITEM_TYPE_EAST,                 // 东坐标
    DISPLAY_ITEM_TYPE_ELEVATION,            // 高程
    DISPLAY_ITEM_TYPE_LON,                  // 经度
    DISPLAY_ITEM_TYPE_LAT,                  // 纬度
    DISPLAY_ITEM_TYPE_ALT,                  // 椭球高
    DISPLAY_ITEM_TYPE_Velocity,             // 航向和航速
    DISPLAY_ITEM_TYPE_LocalTime,            // 时间
    DISPLAY_ITEM_TYPE_AntennaHeight,        // 天线高
    DISPLAY_ITEM_TYPE_RefStationDist,       // 基站距离
    DISPLAY_ITEM_TYPE_PointDistance,        // 点距
    DISPLAY_ITEM_TYPE_PointHDiff,           // 点距水平分量
    DISPLAY_ITEM_TYPE_PointVDiff,           // 点距垂直分量
    DISPLAY_ITEM_TYPE_NetworkDiff,          // 网络改正信息
    DISPLAY_ITEM_TYPE_NetworkArg,           // 网络差分延迟
    DISPLAY_ITEM_TYPE_HRMS,                 // 水平残差
    DISPLAY_ITEM_TYPE_VRHS,                 // 垂直残差
    DISPLAY_ITEM_TYPE_NRMS,                 // 北残差
    DISPLAY_ITEM_TYPE_ERMS,                 // 东残差
    DISPLAY_ITEM_TYPE_PDOP,                 // PDOP
    DISPLAY_ITEM_TYPE_HDOP,                 // HDOP
    DISPLAY_ITEM_TYPE_VDOP,                 // VDOP
    DISPLAY_ITEM_TYPE_INCLINE_ANGLE,        // 倾斜角
    DISPLAY_ITEM_TYPE_AZIMUTH_ANGLE,        // 真方位角
    DISPLAY_ITEM_TYPE_LOCAL_DATETIME,       // 地方日期时间
    DISPLAY_ITEM_TYPE_UTC_DATETIME,         // 0时区日期时间
    DISPLAY_ITEM_TYPE_LOCAL_DATE,           // 地方日期
    DISPLAY_ITEM_TYPE_LOCAL_TIME,           // 地方时间
    DISPLAY_ITEM_TYPE_UTC_DATE,             // 0时区日期
    DISPLAY_ITEM_TYPE_UTC_TIME,             // 0时区时间
    DISPLAY_ITEM_TYPE_FORWARD_AZIMUTH,      // 顺向方位角
    DISPLAY_ITEM_TYPE_TARGET_AZIMUTH,       // 目标方向标准方位角
    DISPLAY_ITEM_TYPE_BASE_LINE_LENGTH,     // 长度
    DISPLAY_ITEM_TYPE_HEADING,              // 基线方位角
    DISPLAY_ITEM_TYPE_SOLUTION_STATUS,      // 解状态信息
    DISPLAY_ITEM_TYPE_DIFF_DELAY,           // 差分延迟
    DISPLAY_ITEM_TYPE_BASE_ID,              // 基站名称
    DISPLAY_ITEM_TYPE_RefStationDist_3D,    // 基站3D距离
    DISPLAY_ITEM_TYPE_LASER_DISTANCE,       // 激光测距距离
    DISPLAY_ITEM_TYPE_SENSOR_PITCH,         // 倾角传感器 Pitch
    DISPLAY_ITEM_TYPE_SENSOR_ROLL,          // 倾角传感器 Roll
    DISPLAY_ITEM_TYPE_SENSOR_YAW,           // 倾角传感器 Yaw
    DISPLAY_ITEM_TYPE_RMS_PITCH,            // 倾角残差 Pitch
    DISPLAY_ITEM_TYPE_RMS_ROLL,             // 倾角残差 Roll
    DISPLAY_ITEM_TYPE_RMS_YAW,              // 倾角残差 Yaw
    DISPLAY_ITEM_TYPE_HORIZONTAL_DISTANCE,  // 水平距离
    DISPLAY_ITEM_TYPE_REFERENCE_HEIGHT,     // 参考点高
    /**
     * Code 49; counting continues through the blank line, so DISPLAY_ITEM_TYPE_PointAzimuth below
     * takes 50 and closes the first block at 50.
     */
    DISPLAY_ITEM_TYPE_REFERENCE_DESIGN_HEIGHT,// 参考点设计高

    DISPLAY_ITEM_TYPE_PointAzimuth,         // 点方位角
    /**
     * Explicit 69 skips codes 51 to 68, which no constant holds, so fromCode returns
     * DISPLAY_ITEM_TYPE_NULL for any of them. This constant is also the inclusive lower bound for
     * isAssist.
     */
    DISPLAY_ITEM_TYPE_ASSIST_START(69),                 // 辅助信息起始位置

    /**
     * Explicit 70 restarts the counter, so this block runs from 70 for the solution status through
     * 87 for DISPLAY_ITEM_TYPE_ASSIST_DIFF_DELAY, eighteen codes in all.
     */
    DISPLAY_ITEM_TYPE_ASSIST_SOLUTION_STATUS(70),       // 辅助-解状态信息
    DISPLAY_ITEM_TYPE_ASSIST_NORTH,                     // 辅助-北坐标
    DISPLAY_ITEM_TYPE_ASSIST_EAST,                      // 辅助-东坐标
    DISPLAY_ITEM_TYPE_ASSIST_ELEVATION,                 // 辅助-高程
    DISPLAY_ITEM_TYPE_ASSIST_LON,                       // 辅助-经度
    DISPLAY_ITEM_TYPE_ASSIST_LAT,                       // 辅助-纬度
    DISPLAY_ITEM_TYPE_ASSIST_ALT,                       // 辅助-椭球高
    DISPLAY_ITEM_TYPE_ASSIST_LocalTime,                 // 辅助-时间
    DISPLAY_ITEM_TYPE_ASSIST_AntennaHeight,             // 辅助-天线高
    DISPLAY_ITEM_TYPE_ASSIST_RefStationDist,            // 辅助-基站距离
    DISPLAY_ITEM_TYPE_ASSIST_HRMS,                      // 辅助-水平残差
    DISPLAY_ITEM_TYPE_ASSIST_VRHS,                      // 辅助-垂直残差
    DISPLAY_ITEM_TYPE_ASSIST_NRMS,                      // 辅助-北残差
    DISPLAY_ITEM_TYPE_ASSIST_ERMS,                      // 辅助-东残差
    DISPLAY_ITEM_TYPE_ASSIST_PDOP,                      // 辅助-PDOP
    DISPLAY_ITEM_TYPE_ASSIST_HDOP,                      // 辅助-HDOP
    DISPLAY_ITEM_TYPE_ASSIST_VDOP,                      // 辅助-VDOP
    DISPLAY_ITEM_TYPE_ASSIST_DIFF_DELAY,                // 辅助-差分延迟

    /**
     * Fixed at 96 and used as the inclusive upper bound for isAssist. New unnumbered assist items
     * added above it keep counting from 88, so only eight more (88 to 95) fit before one would
     * reach 96 and share this constant's code.
     */
    DISPLAY_ITEM_TYPE_ASSIST_END(96),       // 辅助信息结束位置
    /**
     * Explicit 97; DISPLAY_ITEM_TYPE_CAD_LAYER then gets 98 and
     * DISPLAY_ITEM_TYPE_RefStationDist_height gets 99. Codes 97 and above sit outside the assist
     * range even though they follow it.
     */
    DISPLAY_ITEM_TYPE_POINT_LAYER(97),      // 点图层
    DISPLAY_ITEM_TYPE_CAD_LAYER,            // CAD图图层

    /**
     * Code 99 leaves no gap before the explicit 100 below. An unnumbered constant inserted after
     * this one would also receive 100, and fromCode would then return whichever of the two comes
     * first in declaration order.
     */
    DISPLAY_ITEM_TYPE_RefStationDist_height,// 移动站基站距离和高程

    /**
     * Explicit 100 starts a block that counts up to 140 for DISPLAY_ITEM_TYPE_TARGET_ALT, leaving
     * 141 to 199 unused before the next explicit number.
     */
    DISPLAY_ITEM_TYPE_TARGET(100),          // 目标编号
    DISPLAY_ITEM_TYPE_MILEAGE,              // 里程
    DISPLAY_ITEM_TYPE_DISTANCE,             // 距离
    DISPLAY_ITEM_TYPE_OFFSET,               // 偏移
    DISPLAY_ITEM_TYPE_Detal_N,              // 北坐标差
    DISPLAY_ITEM_TYPE_Detal_E,              // 东坐标差
    DISPLAY_ITEM_TYPE_Detal_H,              // 高程差
    DISPLAY_ITEM_TYPE_TO_START_MILEAGE,     // 距离起点里程
    DISPLAY_ITEM_TYPE_TO_END_MILEAGE,       // 距离终点里程
    DISPLAY_ITEM_TYPE_DESIGN_H,             // 目标设计高程
    DISPLAY_ITEM_TYPE_HEIGHT_DIFF,          // 高程差
    DISPLAY_ITEM_TYPE_HorizontalDist,       // 水平距离
    DISPLAY_ITEM_TYPE_VerticalDist,         // 垂直距离
    DISPLAY_ITEM_TYPE_TO_SLOPE_DIST,        // 距离边坡点
    DISPLAY_ITEM_TYPE_TO_TOP_BOTTOM,        // 距离坡顶坡脚点
    DISPLAY_ITEM_TYPE_TARGET_PEG,           // 目标桩号
    DISPLAY_ITEM_TYPE_TO_BIG_SMALL,         // 距离大小桩号
    DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT,        // 距离左右偏
    DISPLAY_ITEM_TYPE_SLOPE_DIST,           // 边坡距离
    DISPLAY_ITEM_TYPE_START_DISTANCE,       // 距离起点左右点距离
    DISPLAY_ITEM_TYPE_END_DISTANCE,         // 距离终点左右点距离
    DISPLAY_ITEM_TYPE_SLOPE_1,              // 边坡
    DISPLAY_ITEM_TYPE_SLOPE_2,              // 边坡 1:N
    DISPLAY_ITEM_TYPE_TO_SECTION_LEFT,      // 到断面左侧距离
    DISPLAY_ITEM_TYPE_TO_SECTION_RIGHT,     // 到断面右侧距离
    DISPLAY_ITEM_TYPE_LENGTH,               // 长度
    DISPLAY_ITEM_TYPE_LENGTH_3D,            // 长度
    DISPLAY_ITEM_TYPE_TOTAL_LENGTH,         // 总长度
    DISPLAY_ITEM_TYPE_TOTAL_LENGTH_3D,      // 总长度
    DISPLAY_ITEM_TYPE_AZIMUTH,              // 方位角
    DISPLAY_ITEM_TYPE_TARGET_OFFSET,        // 目标偏移
    DISPLAY_ITEM_TYPE_ROAD_OFFSET,          // 路面偏移
    DISPLAY_ITEM_TYPE_POLYGON_LENGTH,       // 多边形周长
    DISPLAY_ITEM_TYPE_POLYGON_LENGTH_3D,    // 多边形周长
    DISPLAY_ITEM_TYPE_POLYGON_AREA,         // 多边形面积
    DISPLAY_ITEM_TYPE_REAL_RADIUS,          // 真实半径
    DISPLAY_ITEM_TYPE_DISTANCE_3D,          // 3D距离
    DISPLAY_ITEM_TYPE_POLYGON_AREA_3D,      // 多边形面积3D
    DISPLAY_ITEM_TYPE_TARGET_LON,           // 目标点经度
    DISPLAY_ITEM_TYPE_TARGET_LAT,           // 目标点纬度
    DISPLAY_ITEM_TYPE_TARGET_ALT,           // 目标点椭球高

    /**
     * Explicit 200 gives this group the codes 200 to 205. These codes lie below
     * DISPLAY_ITEM_TYPE_TPS_START, so isTps returns false for all of them despite their names.
     */
    DISPLAY_ITEM_TYPE_TPS_AZIMUTH(200),     // 全站仪方位角
    DISPLAY_ITEM_TYPE_TPS_DISTANCE,         // 全站仪距离
    DISPLAY_ITEM_TYPE_TPS_DISTANCE_TS,      // 全站仪天顶距
    DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF,     // 全站仪两次角度测量水平角差
    DISPLAY_ITEM_TYPE_TPS_TARGET_AZIMUTH,   // 全站仪目标方位角
    DISPLAY_ITEM_TYPE_TPS_VA_AZIMUTH_DIFF,   // 全站仪两次角度测量垂直角差

    /**
     * Standalone code 256. It moves the counter to 257, but the next constant carries its own
     * number, so no constant takes 257.
     */
    DISPLAY_ITEM_TYPE_TOWER_POINT(256),     // 塔位

    /**
     * Explicit 512 and the inclusive lower bound for isTps. The unnumbered constants after it
     * count from 513 for the horizontal angle to 532 for the prism constant.
     */
    DISPLAY_ITEM_TYPE_TPS_START(512),       // 全站仪辅助信息起始位置

    DISPLAY_ITEM_TYPE_TPS_HA,               // 水平角
    DISPLAY_ITEM_TYPE_TPS_VA,               // 天顶距
    DISPLAY_ITEM_TYPE_TPS_SD,               // 斜距
    DISPLAY_ITEM_TYPE_TPS_HD,               // 平距
    DISPLAY_ITEM_TYPE_TPS_VD,               // 高差
    DISPLAY_ITEM_TYPE_TPS_NORTH,            // 北坐标
    DISPLAY_ITEM_TYPE_TPS_EAST,             // 东坐标
    DISPLAY_ITEM_TYPE_TPS_HEIGHT,           // 高程
    DISPLAY_ITEM_TYPE_TPS_STATION_COORD_NORTH,  // 测站坐标北
    DISPLAY_ITEM_TYPE_TPS_STATION_COORD_EAST,   // 测站坐标东
    DISPLAY_ITEM_TYPE_TPS_STATION_COORD_HEIGHT, // 测站坐标高
    DISPLAY_ITEM_TYPE_TPS_INSTRUMENT_HEIGHT,     // 仪器高
    DISPLAY_ITEM_TYPE_TPS_ANGLE_DIFF,            // 后视角和后视点角
    DISPLAY_ITEM_TYPE_TPS_SETUP_TIME,            // 设站时间
    DISPLAY_ITEM_TYPE_TPS_FRONT_BACK,            // 前后视距差
    DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT,            // 左右视角差
    DISPLAY_ITEM_TYPE_TPS_DIRECTION_ANGLE,       // 已知方位角
    DISPLAY_ITEM_TYPE_TPS_TARGET_TYPE,           // 反射目标类型
    DISPLAY_ITEM_TYPE_TPS_TARGET_HEIGHT,         // 目标高
    DISPLAY_ITEM_TYPE_TPS_PRISM_CONSTANT,           // 棱镜常数
    /**
     * Unnumbered, so it takes 533, one past the last item above it. New unnumbered items inserted
     * before it push this bound up with them, which keeps them inside the isTps range.
     */
    DISPLAY_ITEM_TYPE_TPS_END;               // 全站仪辅助信息结束位置

    /**
     * Number assigned by one of the two constructors; distinct from ordinal(), which is the
     * position in the declaration list and differs from this value for every constant after
     * DISPLAY_ITEM_TYPE_NULL.
     */
    private final int typeCode;

    /**
     * The running counter lives in a nested holder class because an enum constructor may not read
     * or write the enum's own non-constant static fields. The holder is initialized on first use,
     * so the counter starts at 0 before the first constructor touches it.
     */
    private static class OrdinalCounter {
        /**
         * Never reset; its value only has meaning during static initialization, when Java builds
         * the constants one at a time in declaration order.
         */
        private static int next = 0;
    }

    DisplayItemType() {
        // Post-increment hands out the current counter value and then advances it. For example,
        // after DISPLAY_ITEM_TYPE_NULL sets the counter to 0, NAME takes 0 and leaves 1 for CODE.
        this.typeCode = OrdinalCounter.next++;
    }

    /**
     * Used by constants that pin their code. The counter is reset to code + 1 so the unnumbered
     * constants that follow continue from the pinned value; for example, 200 makes the next
     * constant 201.
     */
    DisplayItemType(int code) {
        this.typeCode = code;
        // This overwrites the counter even when code is lower than its current value. A later
        // explicit number smaller than an earlier code would therefore make the following
        // constants reuse codes that are already taken.
        OrdinalCounter.next = code + 1;
    }

    /**
     * Returns the constant whose typeCode equals code. It first checks the constant at position
     * code and, if that misses, scans all constants in declaration order. Unknown numbers yield
     * DISPLAY_ITEM_TYPE_NULL, never null, and a code of -1 yields DISPLAY_ITEM_TYPE_NULL by the
     * scan itself.
     */
    public static DisplayItemType fromCode(int code) {
        final DisplayItemType[] types = DisplayItemType.class.getEnumConstants();

        // The bounds checks keep the array index legal, and the typeCode comparison is required
        // because position and code differ. For example, code 71 falls inside the array, but
        // position 71 holds DISPLAY_ITEM_TYPE_ASSIST_END with code 96, so the test fails and the
        // scan below finds DISPLAY_ITEM_TYPE_ASSIST_NORTH instead.
        if (code < types.length && code >= 0 && types[code].typeCode == code) {
            return types[code];
        }

        // Linear search over every constant. When two constants share a code, the first one
        // declared wins.
        for (final DisplayItemType type : types) {
            if (type.typeCode == code) {
                return type;
            }
        }

        // Reached for codes no constant carries, such as 60 in the gap between 50 and 69, or 1000
        // above the largest code of 533.
        return DISPLAY_ITEM_TYPE_NULL;
    }

    /**
     * Looks up a string resource by id through the shared app helper. Each label is therefore read
     * from resources on every getLabel call rather than cached, and the text can differ by locale.
     */
    private String resolveString(int resId) {
        return AppUtils.getStringRes(resId);
    }

    /**
     * Maps each item to the label shown for it. Several items deliberately share one label: the
     * base, assist and total-station variants of north, east and height all use the same resource.
     * Labels are therefore not unique and cannot be used to identify an item; use getCode for
     * that.
     */
    public String getLabel() {
        // Initial value kept for any constant the switch does not list. The range markers such as
        // DISPLAY_ITEM_TYPE_ASSIST_START and DISPLAY_ITEM_TYPE_TPS_END fall through to the default
        // branch and return this empty string.
        String lable = "";

        switch (this) {
            case DISPLAY_ITEM_TYPE_NULL:
                lable = resolveString(R.string.string_none);
                break;
            case DISPLAY_ITEM_TYPE_SOLUTION_STATUS:
            case DISPLAY_ITEM_TYPE_ASSIST_SOLUTION_STATUS:
                lable = resolveString(R.string.string_solution);
                break;
            case DISPLAY_ITEM_TYPE_NORTH:
            case DISPLAY_ITEM_TYPE_TPS_NORTH:
            case DISPLAY_ITEM_TYPE_ASSIST_NORTH:
                lable = resolveString(R.string.string_display_bar_north);
                break;
            case DISPLAY_ITEM_TYPE_EAST:
            case DISPLAY_ITEM_TYPE_TPS_EAST:
            case DISPLAY_ITEM_TYPE_ASSIST_EAST:
                lable = resolveString(R.string.string_display_bar_east);
                break;
            case DISPLAY_ITEM_TYPE_ELEVATION:
            case DISPLAY_ITEM_TYPE_TPS_HEIGHT:
            case DISPLAY_ITEM_TYPE_ASSIST_ELEVATION:
                lable = resolveString(R.string.string_display_bar_height);
                break;
            case DISPLAY_ITEM_TYPE_LON:
            case DISPLAY_ITEM_TYPE_ASSIST_LON:
                lable = resolveString(R.string.string_display_bar_longitude);
                break;
            case DISPLAY_ITEM_TYPE_LAT:
            case DISPLAY_ITEM_TYPE_ASSIST_LAT:
                lable = resolveString(R.string.string_display_bar_latitude);
                break;
            case DISPLAY_ITEM_TYPE_ALT:
            case DISPLAY_ITEM_TYPE_ASSIST_ALT:
                lable = resolveString(R.string.string_display_bar_altitude);
                break;
            case DISPLAY_ITEM_TYPE_TARGET_LON:
                lable = resolveString(R.string.string_target_longitude);
                break;
            case DISPLAY_ITEM_TYPE_TARGET_LAT:
                lable = resolveString(R.string.string_target_latitude);
                break;
            case DISPLAY_ITEM_TYPE_TARGET_ALT:
                lable = resolveString(R.string.string_target_altitude);
                break;
            case DISPLAY_ITEM_TYPE_AntennaHeight:
            case DISPLAY_ITEM_TYPE_ASSIST_AntennaHeight:
                lable = resolveString(R.string.string_display_bar_antenna_height);
                break;
            case DISPLAY_ITEM_TYPE_Velocity:
                lable = resolveString(R.string.string_display_bar_velocity);
                break;
            case DISPLAY_ITEM_TYPE_LocalTime:
            case DISPLAY_ITEM_TYPE_ASSIST_LocalTime:
                lable = resolveString(R.string.string_display_bar_time);
                break;
            case DISPLAY_ITEM_TYPE_RefStationDist_height:
            case DISPLAY_ITEM_TYPE_RefStationDist:
            case DISPLAY_ITEM_TYPE_ASSIST_RefStationDist:
                lable = resolveString(R.string.string_display_bar_distance_to_base);
                break;
            case DISPLAY_ITEM_TYPE_RefStationDist_3D:
                lable = resolveString(R.string.string_display_bar_distance_to_base_3d);
                break;
            case DISPLAY_ITEM_TYPE_LASER_DISTANCE:
                lable = resolveString(R.string.string_laser_distance);
                break;
            case DISPLAY_ITEM_TYPE_HORIZONTAL_DISTANCE:
                lable = resolveString(R.string.string_display_bar_to_target_distance);
                break;
            case DISPLAY_ITEM_TYPE_REFERENCE_DESIGN_HEIGHT:
                lable = resolveString(R.string.label_elevation);
                break;
            case DISPLAY_ITEM_TYPE_REFERENCE_HEIGHT:
                lable = resolveString(R.string.string_reference_height);
                break;
            case DISPLAY_ITEM_TYPE_PointDistance:
                lable = resolveString(R.string.string_display_bar_point_distance);
                break;
            case DISPLAY_ITEM_TYPE_PointAzimuth:
                lable = resolveString(R.string.string_display_bar_point_azimuth);
                break;
            case DISPLAY_ITEM_TYPE_PointHDiff:
                lable = resolveString(R.string.string_display_bar_point_distance_h);
                break;
            case DISPLAY_ITEM_TYPE_PointVDiff:
                lable = resolveString(R.string.string_display_bar_point_distance_v);
                break;
            case DISPLAY_ITEM_TYPE_NetworkDiff:
                lable = resolveString(R.string.string_display_bar_network_transformation);
                break;
            case DISPLAY_ITEM_TYPE_NetworkArg:
                lable = resolveString(R.string.string_display_bar_network_delayed);
                break;
            case DISPLAY_ITEM_TYPE_CODE:
                lable = resolveString(R.string.string_export_field_define_code);
                break;
            case DISPLAY_ITEM_TYPE_NRMS:
            case DISPLAY_ITEM_TYPE_ASSIST_NRMS:
                lable = resolveString(R.string.string_export_field_define_nrms);
                break;
            case DISPLAY_ITEM_TYPE_ERMS:
            case DISPLAY_ITEM_TYPE_ASSIST_ERMS:
                lable = resolveString(R.string.string_export_field_define_erms);
                break;
            case DISPLAY_ITEM_TYPE_PDOP:
            case DISPLAY_ITEM_TYPE_ASSIST_PDOP:
                // The dilution-of-precision and RMS labels are fixed Latin text rather than
                // resources, so they read the same in every language.
                lable = "PDOP";
                break;
            case DISPLAY_ITEM_TYPE_HDOP:
            case DISPLAY_ITEM_TYPE_ASSIST_HDOP:
                lable = "HDOP";
                break;
            case DISPLAY_ITEM_TYPE_VDOP:
            case DISPLAY_ITEM_TYPE_ASSIST_VDOP:
                lable = "VDOP";
                break;
            case DISPLAY_ITEM_TYPE_HRMS:
            case DISPLAY_ITEM_TYPE_ASSIST_HRMS:
                lable = "HRMS";
                break;
            case DISPLAY_ITEM_TYPE_VRHS:
            case DISPLAY_ITEM_TYPE_ASSIST_VRHS:
                // The constant spelled VRHS is labelled VRMS here.
                lable = "VRMS";
                break;
            case DISPLAY_ITEM_TYPE_TARGET:
                lable = resolveString(R.string.string_display_bar_target);
                break;
            case DISPLAY_ITEM_TYPE_DISTANCE:
                lable = resolveString(R.string.string_display_bar_distance);
                break;
            case DISPLAY_ITEM_TYPE_DISTANCE_3D:
                lable = resolveString(R.string.string_display_bar_distance_3d);
                break;
            case DISPLAY_ITEM_TYPE_Detal_N:
                lable = resolveString(R.string.string_display_bar_to_north_south);
                break;
            case DISPLAY_ITEM_TYPE_Detal_E:
                lable = resolveString(R.string.string_display_bar_to_east_west);
                break;
            case DISPLAY_ITEM_TYPE_Detal_H:
                lable = resolveString(R.string.string_display_bar_to_fill_cut);
                break;
            case DISPLAY_ITEM_TYPE_HEIGHT_DIFF:
                lable = resolveString(R.string.string_display_bar_height_diff);
                break;
            case DISPLAY_ITEM_TYPE_MILEAGE:
                lable = resolveString(R.string.string_display_bar_mileage);
                break;
            case DISPLAY_ITEM_TYPE_OFFSET:
                lable = resolveString(R.string.string_display_bar_offset);
                break;
            case DISPLAY_ITEM_TYPE_POINT_LAYER:
                lable = resolveString(R.string.title_point_layer);
                break;
            case DISPLAY_ITEM_TYPE_CAD_LAYER:
                lable = resolveString(R.string.title_cad_layer);
                break;
            case DISPLAY_ITEM_TYPE_TARGET_OFFSET:
                lable = resolveString(R.string.string_display_bar_target_offset);
                break;
            case DISPLAY_ITEM_TYPE_ROAD_OFFSET:
                lable = resolveString(R.string.string_display_bar_road_offset);
                break;
            case DISPLAY_ITEM_TYPE_TO_START_MILEAGE:
                lable = resolveString(R.string.string_display_bar_start_mileage_diff);
                break;
            case DISPLAY_ITEM_TYPE_TO_END_MILEAGE:
                lable = resolveString(R.string.string_display_bar_end_mileage_diff);
                break;
            case DISPLAY_ITEM_TYPE_DESIGN_H:
                lable = resolveString(R.string.string_display_bar_design_height);
                break;
            case DISPLAY_ITEM_TYPE_HorizontalDist:
                lable = resolveString(R.string.string_display_bar_level_distance);
                break;
            case DISPLAY_ITEM_TYPE_VerticalDist:
                lable = resolveString(R.string.string_display_bar_vertical_distance);
                break;
            case DISPLAY_ITEM_TYPE_TO_SLOPE_DIST:
                lable = resolveString(R.string.string_display_bar_to_slope_distance);
                break;
            case DISPLAY_ITEM_TYPE_TO_TOP_BOTTOM:
                lable = resolveString(R.string.string_display_bar_to_slope_top_bottom);
                break;
            case DISPLAY_ITEM_TYPE_TO_SECTION_LEFT:
                lable = resolveString(R.string.string_display_bar_to_section_left);
                break;
            case DISPLAY_ITEM_TYPE_TO_SECTION_RIGHT:
                lable = resolveString(R.string.string_display_bar_to_section_right);
                break;
            case DISPLAY_ITEM_TYPE_TARGET_PEG:
                lable = resolveString(R.string.string_display_bar_target_node);
                break;
            case DISPLAY_ITEM_TYPE_TO_BIG_SMALL:
                // The only label that depends on outside state: the current work mode is read from
                // the shared WorkModeManager singleton on every call. The same constant can
                // therefore get the vertical-offset text in road stakeout mode and the big/small
                // station text in every other mode, so callers that cache the result keep
                // whichever text was current when it was read.
                lable = WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_ROAD ?
                        resolveString(R.string.string_display_bar_target_vertical_offset) : resolveString(
                        R.string.string_display_bar_target_to_big_small);
                break;
            case DISPLAY_ITEM_TYPE_TO_LEFT_RIGHT:
                lable = resolveString(R.string.string_display_bar_target_to_left_right);
                break;
            case DISPLAY_ITEM_TYPE_SLOPE_DIST:
                lable = resolveString(R.string.string_display_bar_slope_distance);
                break;
            case DISPLAY_ITEM_TYPE_START_DISTANCE:
                lable = resolveString(R.string.string_display_bar_start_distance);
                break;
            case DISPLAY_ITEM_TYPE_END_DISTANCE:
                lable = resolveString(R.string.string_display_bar_end_distance);
                break;
            case DISPLAY_ITEM_TYPE_SLOPE_1:
                lable = resolveString(R.string.string_slope);
                break;
            case DISPLAY_ITEM_TYPE_SLOPE_2:
                // Same resource as DISPLAY_ITEM_TYPE_SLOPE_1 with the ratio form appended, which
                // is what keeps the two slope items distinguishable in the display.
                lable = resolveString(R.string.string_slope) + "(1:N)";
                break;
            case DISPLAY_ITEM_TYPE_TPS_HA:
                lable = resolveString(R.string.string_tps_horizontal_angle);
                break;
            case DISPLAY_ITEM_TYPE_TPS_VA:
                lable = resolveString(R.string.string_tps_vertical_angle);
                break;
            case DISPLAY_ITEM_TYPE_TPS_SD:
                // The total-station slope, level and height-difference readings reuse the
                // resources of the general-purpose slope distance, horizontal distance and height
                // difference items.
                lable = resolveString(R.string.string_display_bar_slope_distance);
                break;
            case DISPLAY_ITEM_TYPE_TPS_HD:
                lable = resolveString(R.string.string_display_bar_level_distance);
                break;
            case DISPLAY_ITEM_TYPE_TPS_VD:
                lable = resolveString(R.string.string_display_bar_height_diff);
                break;
            case DISPLAY_ITEM_TYPE_TPS_STATION_COORD_NORTH:
                lable = resolveString(R.string.string_tps_station_north);
                break;
            case DISPLAY_ITEM_TYPE_TPS_STATION_COORD_EAST:
                lable = resolveString(R.string.string_tps_station_east);
                break;
            case DISPLAY_ITEM_TYPE_TPS_STATION_COORD_HEIGHT:
                lable = resolveString(R.string.string_tps_station_height);
                break;
            case DISPLAY_ITEM_TYPE_TPS_DIRECTION_ANGLE:
                lable = resolveString(R.string.string_known_direction_azimuth);
                break;
            case DISPLAY_ITEM_TYPE_TPS_ANGLE_DIFF:
                lable = resolveString(R.string.string_azimuth_diff);
                break;
            case DISPLAY_ITEM_TYPE_TPS_SETUP_TIME:
                lable = resolveString(R.string.string_station_setup_point_time);
                break;
            case DISPLAY_ITEM_TYPE_TPS_TARGET_TYPE:
                lable = resolveString(R.string.string_tps_reflector_type);
                break;
            case DISPLAY_ITEM_TYPE_TPS_INSTRUMENT_HEIGHT:
                lable = resolveString(R.string.string_instrument_height);
                break;
            case DISPLAY_ITEM_TYPE_TPS_TARGET_HEIGHT:
                lable = resolveString(R.string.string_target_height);
                break;
            case DISPLAY_ITEM_TYPE_TPS_PRISM_CONSTANT:
                lable = resolveString(R.string.string_prism_constant);
                break;
            case DISPLAY_ITEM_TYPE_TPS_FRONT_BACK:
                lable = resolveString(R.string.string_display_front_back);
                break;
            case DISPLAY_ITEM_TYPE_TPS_LEFT_RIGHT:
                lable = resolveString(R.string.string_display_left_right);
                break;
            case DISPLAY_ITEM_TYPE_LENGTH:
                lable = resolveString(R.string.label_length_2d);
                break;
            case DISPLAY_ITEM_TYPE_LENGTH_3D:
                lable = resolveString(R.string.label_length_3d);
                break;
            case DISPLAY_ITEM_TYPE_TOTAL_LENGTH:
                lable = resolveString(R.string.label_total_length_2d);
                break;
            case DISPLAY_ITEM_TYPE_TOTAL_LENGTH_3D:
                lable = resolveString(R.string.label_total_length_3d);
                break;
            case DISPLAY_ITEM_TYPE_POLYGON_LENGTH:
                lable = resolveString(R.string.label_perimeter_2d);
                break;
            case DISPLAY_ITEM_TYPE_POLYGON_LENGTH_3D:
                lable = resolveString(R.string.label_perimeter_3d);
                break;
            case DISPLAY_ITEM_TYPE_POLYGON_AREA:
                lable = resolveString(R.string.label_area);
                break;
            case DISPLAY_ITEM_TYPE_POLYGON_AREA_3D:
                lable = resolveString(R.string.string_area_3d);
                break;
            case DISPLAY_ITEM_TYPE_AZIMUTH:
                lable = resolveString(R.string.string_display_bar_to_azimuth);
                break;
            case DISPLAY_ITEM_TYPE_FORWARD_AZIMUTH:
                lable = resolveString(R.string.string_display_bar_to_forward_azimuth);
                break;
            case DISPLAY_ITEM_TYPE_TARGET_AZIMUTH:
            case DISPLAY_ITEM_TYPE_TPS_TARGET_AZIMUTH:
            // The total-station azimuth and target azimuth share the target-azimuth label with
            // DISPLAY_ITEM_TYPE_TARGET_AZIMUTH.
            case DISPLAY_ITEM_TYPE_TPS_AZIMUTH:
                lable = resolveString(R.string.string_display_bar_to_target_azimuth);
                break;
            case DISPLAY_ITEM_TYPE_TPS_DISTANCE:
                // Shares its resource with DISPLAY_ITEM_TYPE_HORIZONTAL_DISTANCE.
                lable = resolveString(R.string.string_display_bar_to_target_distance);
                break;
            case DISPLAY_ITEM_TYPE_TPS_DISTANCE_TS:
                lable = resolveString(R.string.string_display_bar_to_target_distance_ts);
                break;
            case DISPLAY_ITEM_TYPE_TPS_AZIMUTH_DIFF:
                // Builds the label from the pattern "Δ%s" and the horizontal-angle resource; the
                // vertical-angle difference below is built the same way from the vertical-angle
                // resource.
                lable = TextFormat.format2("Δ%s", resolveString(R.string.string_tps_ha));
                break;
            case DISPLAY_ITEM_TYPE_TPS_VA_AZIMUTH_DIFF:
                lable = TextFormat.format2("Δ%s", resolveString(R.string.string_tps_va));
                break;
            case DISPLAY_ITEM_TYPE_BASE_LINE_LENGTH:
                lable = resolveString(R.string.label_point_detail_base_line_length);
                break;
            case DISPLAY_ITEM_TYPE_HEADING:
                lable = resolveString(R.string.label_point_detail_heading);
                break;
            case DISPLAY_ITEM_TYPE_INCLINE_ANGLE:
                lable = resolveString(R.string.string_incline_angle);
                break;
            case DISPLAY_ITEM_TYPE_AZIMUTH_ANGLE:
                lable = resolveString(R.string.string_projection_azimuth_angle);
                break;
            case DISPLAY_ITEM_TYPE_DIFF_DELAY:
                lable = resolveString(R.string.label_point_detail_diff_delay);
                break;
            case DISPLAY_ITEM_TYPE_BASE_ID:
                lable = resolveString(R.string.label_point_detail_base_id);
                break;
            case DISPLAY_ITEM_TYPE_NAME:
                lable = resolveString(R.string.string_display_bar_name);
                break;
            case DISPLAY_ITEM_TYPE_SENSOR_PITCH:
                lable = "Pitch";
                break;
            case DISPLAY_ITEM_TYPE_SENSOR_ROLL:
                lable = "Roll";
                break;
            case DISPLAY_ITEM_TYPE_SENSOR_YAW:
                lable = "Yaw";
                break;
            case DISPLAY_ITEM_TYPE_RMS_PITCH:
                // Fixed labels made by prefixing σ to the sensor axis names used for the three
                // angle items above.
                lable = "σPitch";
                break;
            case DISPLAY_ITEM_TYPE_RMS_ROLL:
                lable = "σRoll";
                break;
            case DISPLAY_ITEM_TYPE_RMS_YAW:
                lable = "σYaw";
                break;
            case DISPLAY_ITEM_TYPE_LOCAL_DATE:
                lable = resolveString(R.string.label_point_detail_local_date);
                break;
            case DISPLAY_ITEM_TYPE_LOCAL_TIME:
                lable = resolveString(R.string.label_point_detail_local_time);
                break;
            case DISPLAY_ITEM_TYPE_LOCAL_DATETIME:
                lable = resolveString(R.string.label_point_detail_local_date_time);
                break;
            case DISPLAY_ITEM_TYPE_UTC_DATE:
                lable = resolveString(R.string.label_point_detail_utc_date);
                break;
            case DISPLAY_ITEM_TYPE_UTC_TIME:
                lable = resolveString(R.string.label_point_detail_utc_time);
                break;
            case DISPLAY_ITEM_TYPE_UTC_DATETIME:
                lable = resolveString(R.string.label_point_detail_utc_date_time);
                break;
            case DISPLAY_ITEM_TYPE_REAL_RADIUS:
                lable = resolveString(R.string.label_point_detail_real_radius);
                break;
            case DISPLAY_ITEM_TYPE_TOWER_POINT:
                lable = resolveString(R.string.string_electric_tower_point);
                break;
            // Any constant not listed above, including ones added to the enum later without a case
            // here, reaches this branch and returns the empty string.
            default:
                break;
        }

        return lable;
    }

    // 获取是否为辅助信息显示项
    public boolean isAssist() {
        // Both bounds are inclusive, so the marker constants themselves (codes 69 and 96) count as
        // assist items, as do any codes added in the free 88 to 95 gap. Items with codes from 97
        // upward, such as the layers, return false.
        return getCode() >= DISPLAY_ITEM_TYPE_ASSIST_START.getCode() && getCode() <= DISPLAY_ITEM_TYPE_ASSIST_END.getCode();
    }

    // 获取是否为全站仪辅助信息显示项
    public boolean isTps() {
        // Inclusive range 512 to 533, covering both markers. Because DISPLAY_ITEM_TYPE_TPS_END is
        // unnumbered, the upper bound grows with any item inserted before it. The total-station
        // items numbered 200 to 205 fall outside this range.
        return getCode() >= DISPLAY_ITEM_TYPE_TPS_START.getCode() && getCode() <= DISPLAY_ITEM_TYPE_TPS_END.getCode();
    }

    /**
     * Returns the assigned number, not ordinal(). Passing this value to fromCode gives back this
     * constant, unless an earlier-declared constant carries the same code.
     */
    public int getCode(){
        return this.typeCode;
    }
}
