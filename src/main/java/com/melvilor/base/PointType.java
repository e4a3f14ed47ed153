/*
 * Lists kinds of surveyed or entered points, each with an integer code placed in a range. Plain
 * survey codes run up to POINT_TYPE_SURVEY_END (14), average is 15, offset and laser types run
 * from 16 to 23, TPS types from 24 to 31, entered or derived types start at 32, and text is 128.
 * The range predicates compare codes against the marker constants, so the category of a new
 * constant depends on where its code falls. fromCode maps stored codes back to constants; the name
 * and icon lookups go through fromCode, and the other lookups switch on the constant.
 */
package com.melvilor.base;

import com.singular.survey.R;

public enum PointType {
    /**
     * POINT_TYPE_NULL is declared first with code -1, which makes it the lower bound in
     * getIconRes.
     */
    POINT_TYPE_NULL(-1),
    /**
     * An explicit code resets the counter. SURVEY is 0, so SMOOTH through TILT take 1 to 6, and
     * codes 7 to 13 belong to no constant.
     */
    POINT_TYPE_SURVEY(0),
    POINT_TYPE_SURVEY_SMOOTH,    ///< 平滑点
    POINT_TYPE_SURVEY_CONTINUUM,   ///< 自动点(连续点)
    POINT_TYPE_SURVEY_CONTROL,        // 控制点
    POINT_TYPE_SURVEY_BASE,        // 基准站点
    POINT_TYPE_SURVEY_PPK,        // PPK 历元
    POINT_TYPE_SURVEY_TILT,        // 倾斜点
    POINT_TYPE_SURVEY_END(14),

    POINT_TYPE_SURVEY_AVERAGE(15),        // 平均点

    /**
     * OFFSET_SURVEY is 16, so the three laser constants below take 17, 18 and 19, and codes 20 to
     * 22 stay unassigned.
     */
    POINT_TYPE_OFFSET_SURVEY(16),        // Offset点方式

    POINT_TYPE_LASER_SURVEY ,        //<==  激光点
    POINT_TYPE_LASER_INTERSECTION ,        // 激光交会
    POINT_TYPE_LASER_CROSS ,        // 十字线隧道

    POINT_TYPE_OFFSET_SURVEY_END(23),    // Offset点方式
    /**
     * TPS_SURVEY is 24, so SETUP through CYLINDER_OFFSET take 25 to 30 in declaration order.
     */
    POINT_TYPE_TPS_SURVEY(24),    ///< TPS

    POINT_TYPE_TPS_SETUP,    ///< 测站点

    POINT_TYPE_TPS_MULTIPLE,    ///< TPS多次测量点

    POINT_TYPE_TPS_ANGLE_OFFSET,        ///< 角度偏心
    POINT_TYPE_TPS_DISTANCE_OFFSET,        ///< 单棱镜偏心
    POINT_TYPE_TPS_PLANE_OFFSET,        ///< 平面双棱镜偏心
    POINT_TYPE_TPS_CYLINDER_OFFSET,        ///< 圆柱形双棱镜偏心

    POINT_TYPE_TPS_SURVEY_END(31),    ///< TPS

    /**
     * INPUT is 32, and the constants after it take 33 to 39, ending with TPS_INPUT_SETUP at 39.
     */
    POINT_TYPE_INPUT(32),    // 手动输入
    POINT_TYPE_CALCULATE,        // 计算点
    POINT_TYPE_SCREEN,        // 屏幕定点
    POINT_TYPE_INPUT_CONTROL,        // 输入控制点
    POINT_TYPE_INPUT_STAKE,        // 输入放样点
    POINT_TYPE_CAMERA,        // 相机点
    POINT_TYPE_SLAM,        // 雷达点

    POINT_TYPE_TPS_INPUT_SETUP,    ///< 手动输入 测站点

    POINT_TYPE_TEXT(128),        // 文本注记

    ;

    private final int code;

    public int getCode() {
        return code;
    }

    public int getValue() {
        return code;
    }

    PointType() {
        this.code = OrdinalCounter.next++;
    }

    PointType(int code) {
        this.code = code;
        OrdinalCounter.next = code + 1;
    }

    /**
     * Covers fewer constants than getNameByCode and returns the empty string for the rest, such as
     * POINT_TYPE_INPUT. For POINT_TYPE_SURVEY_BASE it uses a different string resource from the
     * one getNameByCode uses.
     */
    public String getLabel() {
        switch (this){
            case POINT_TYPE_SURVEY_SMOOTH:
                return AppUtils.getStringRes(R.string.string_smooth_point);
            case POINT_TYPE_SURVEY_AVERAGE:
                return AppUtils.getStringRes(R.string.string_average_point);
            case POINT_TYPE_SURVEY_PPK:
                return AppUtils.getStringRes(R.string.string_stop_and_go_point);
            case POINT_TYPE_SURVEY_CONTINUUM:
                return AppUtils.getStringRes(R.string.string_auto_point);
            case POINT_TYPE_SURVEY_CONTROL:
                return AppUtils.getStringRes(R.string.string_control_point);
            case POINT_TYPE_SURVEY_TILT:
                return AppUtils.getStringRes(R.string.string_tilt_point);
            case POINT_TYPE_LASER_SURVEY:
                return AppUtils.getStringRes(R.string.string_laser_survey_point);
            case POINT_TYPE_LASER_INTERSECTION:
                return AppUtils.getStringRes(R.string.string_laser_intersection_point);

            case POINT_TYPE_OFFSET_SURVEY:
                return AppUtils.getStringRes(R.string.string_offset_point);

            case POINT_TYPE_SURVEY_BASE:
                return AppUtils.getStringRes(R.string.string_base_point);
            default:
                return "";
        }
    }

    /**
     * Accepts the constant at index code only when that constant's code equals the index;
     * otherwise it scans all constants. A code that no constant carries, such as 10, returns
     * POINT_TYPE_INPUT, the same result as code 32. Code -1 finds POINT_TYPE_NULL through the
     * scan.
     */
    public static PointType fromCode(int code) {
        PointType[] types = PointType.class.getEnumConstants();

        if(code < types.length && code >= 0 && types[code].getCode() == code){
            return types[code];
        }

        for (PointType type : types) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return POINT_TYPE_INPUT;
    }

    public String getName(){
        return getNameByCode(code);
    }

    /**
     * True for every code up to 14, which includes POINT_TYPE_NULL (-1) and POINT_TYPE_SURVEY_END
     * itself but not POINT_TYPE_SURVEY_AVERAGE at 15.
     */
    public boolean isSurvey(){
        if(getCode() <= POINT_TYPE_SURVEY_END.getCode()){
            return true;
        }
        return false;
    }

    /**
     * The bounds come from values(), which follows declaration order, so they are -1 and 128 only
     * while NULL stays first and TEXT stays last. Codes outside the bounds return -1. A code
     * inside them with no constant, such as 10, becomes POINT_TYPE_INPUT through fromCode and gets
     * the input icon from the default branch, as do NULL, TEXT and the three range markers.
     */
    public static int getIconRes(int code){
        PointType[] types = PointType.values();
        if(code >= types[0].getCode() && code <= types[types.length-1].getCode()){
            PointType pointType = PointType.fromCode(code);

            switch (pointType){
                case POINT_TYPE_SURVEY:
                case POINT_TYPE_SURVEY_SMOOTH:
                    return R.drawable.icon_point_type_survey;

                case POINT_TYPE_SURVEY_TILT:            //<==  倾斜棱镜
                    return R.drawable.icon_point_type_tilt;

                case POINT_TYPE_SURVEY_AVERAGE:
                    return R.drawable.icon_point_type_average;

                case POINT_TYPE_SURVEY_PPK:
                    return R.drawable.icon_point_type_ppk;

                case POINT_TYPE_SURVEY_CONTINUUM:
                    return R.drawable.icon_point_type_auto_survey;

                case POINT_TYPE_SURVEY_CONTROL:
                    return R.drawable.icon_point_type_control_survey;

                case POINT_TYPE_LASER_INTERSECTION:
                case POINT_TYPE_LASER_CROSS:
                    return R.drawable.icon_point_type_cross;

                case POINT_TYPE_LASER_SURVEY:
                    return R.drawable.icon_point_type_laser;

                case POINT_TYPE_OFFSET_SURVEY:
                case POINT_TYPE_CALCULATE:
                    return R.drawable.icon_point_type_calculate;

                case POINT_TYPE_CAMERA:
                    return R.drawable.icon_point_type_camera;

                case POINT_TYPE_SLAM:
                    return R.drawable.icon_point_type_slam;

                case POINT_TYPE_SCREEN:
                    return R.drawable.icon_point_type_screen;

                case POINT_TYPE_SURVEY_BASE:
                    return R.drawable.icon_point_type_base;


                case POINT_TYPE_TPS_SURVEY:
                case POINT_TYPE_TPS_SETUP:
                case POINT_TYPE_TPS_INPUT_SETUP:
                case POINT_TYPE_TPS_ANGLE_OFFSET:
                case POINT_TYPE_TPS_PLANE_OFFSET:
                case POINT_TYPE_TPS_CYLINDER_OFFSET:
                case POINT_TYPE_TPS_DISTANCE_OFFSET:
                case POINT_TYPE_TPS_MULTIPLE:
                    return R.drawable.icon_point_type_tps;

                default:
                    return R.drawable.icon_point_type_input;
            }
        }
        else {
            return -1;
        }
    }

    /**
     * Resolves the constant through fromCode, so an unassigned code such as 10 is named as an
     * input point. Constants without a case here, such as POINT_TYPE_SURVEY (0), NULL, TEXT and
     * the three range markers, reach the default branch, which passes the code to
     * StringUtils.formatInt.
     */
    public static String getNameByCode(int code){
        PointType pointType = PointType.fromCode(code);
        switch (pointType){
            case POINT_TYPE_SURVEY_SMOOTH:
                return AppUtils.getStringRes(R.string.string_smooth_point);
            case POINT_TYPE_SURVEY_TILT:            //<==  倾斜棱镜
                return AppUtils.getStringRes(R.string.string_tilt_point);

            case POINT_TYPE_SURVEY_AVERAGE:
                return AppUtils.getStringRes(R.string.string_average_point);

            case POINT_TYPE_SURVEY_PPK:
                return AppUtils.getStringRes(R.string.string_stop_and_go_point);

            case POINT_TYPE_SURVEY_CONTINUUM:
                return AppUtils.getStringRes(R.string.string_auto_point);

            case POINT_TYPE_SURVEY_CONTROL:
            case POINT_TYPE_INPUT_CONTROL:
                return AppUtils.getStringRes(R.string.string_control_point);

            case POINT_TYPE_LASER_SURVEY:
                return AppUtils.getStringRes(R.string.string_laser_survey_point);

            case POINT_TYPE_LASER_INTERSECTION:
                return AppUtils.getStringRes(R.string.string_laser_intersection_point);

            case POINT_TYPE_LASER_CROSS:
                return AppUtils.getStringRes(R.string.string_laser_cross_point);

            case POINT_TYPE_OFFSET_SURVEY:
                return AppUtils.getStringRes(R.string.string_offset_point);

            case POINT_TYPE_INPUT:
                return AppUtils.getStringRes(R.string.string_input_point);

            case POINT_TYPE_INPUT_STAKE:
                return AppUtils.getStringRes(R.string.string_stakeout_point);

            case POINT_TYPE_CALCULATE:
                return AppUtils.getStringRes(R.string.string_calculate_point);

            case POINT_TYPE_CAMERA:
                return AppUtils.getStringRes(R.string.string_camera_point);

            case POINT_TYPE_SLAM:
                return AppUtils.getStringRes(R.string.string_slam_point);

            case POINT_TYPE_SCREEN:
                return AppUtils.getStringRes(R.string.string_screen_point);

            case POINT_TYPE_SURVEY_BASE:
                return AppUtils.getStringRes(R.string.label_property_type_base);



            case POINT_TYPE_TPS_SURVEY:
                return AppUtils.getStringRes(R.string.string_tps_point);

            case POINT_TYPE_TPS_SETUP:
            case POINT_TYPE_TPS_INPUT_SETUP:
                return AppUtils.getStringRes(R.string.string_tps_setup_point);

            case POINT_TYPE_TPS_ANGLE_OFFSET:
            case POINT_TYPE_TPS_PLANE_OFFSET:
            case POINT_TYPE_TPS_CYLINDER_OFFSET:
            case POINT_TYPE_TPS_DISTANCE_OFFSET:
                return AppUtils.getStringRes(R.string.string_tps_offset_point);

            case POINT_TYPE_TPS_MULTIPLE:
                return AppUtils.getStringRes(R.string.string_tps_multiple_point);

            default:
                return StringUtils.formatInt(code);
        }
    }

    /**
     * Codes 16 to 23 cover OFFSET_SURVEY, the three laser types and the OFFSET_SURVEY_END marker;
     * AVERAGE at 15 is excluded.
     */
    public boolean isOffset() {
        if(getCode() >= POINT_TYPE_OFFSET_SURVEY.getCode() && getCode() <= POINT_TYPE_OFFSET_SURVEY_END.getCode()){
            return true;
        }
        return false;
    }

    /**
     * Every code from 32 up counts except CAMERA and SLAM, so TPS_INPUT_SETUP (39) and TEXT (128)
     * are input types.
     */
    public boolean isInput() {
        if(getCode() >= POINT_TYPE_INPUT.getCode() && getCode() != POINT_TYPE_CAMERA.getCode() && getCode() != POINT_TYPE_SLAM.getCode()){
            return true;
        }
        return false;
    }

    public boolean isTiltOrSmooth() {
        return this == POINT_TYPE_SURVEY_TILT || this == POINT_TYPE_SURVEY_SMOOTH;
    }

    /**
     * Covers codes 24 to 31. TPS_INPUT_SETUP at 39 lies outside this range and returns false, even
     * though getIconRes gives it the TPS icon.
     */
    public boolean isTps() {
        return getCode() >= POINT_TYPE_TPS_SURVEY.getCode() && getCode() <= POINT_TYPE_TPS_SURVEY_END.getCode();
    }

    /**
     * Uses the same counter holder as MenuType: an enum constructor cannot read the enum's own
     * static fields, so the running code lives in this nested class, which is initialised on first
     * use.
     */
    private static class OrdinalCounter {
        private static int next;
    }
}
