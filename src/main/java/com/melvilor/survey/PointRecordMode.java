/*
 * Lists the ways a measured point can be recorded, with receiver modes numbered from 0 and
 * total-station modes from 16, each holding a fixed int code. fromValue maps a code back to its
 * constant, getLabel gives the display name of the resulting point type from Android string
 * resources, and isContinuum and isTps group the modes. Codes follow declaration order between the
 * explicit values, so inserting or reordering constants changes the codes of later ones.
 */
package com.melvilor.survey;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum	PointRecordMode
{
    POINT_RECORD_MODE_NULL(-1),		//空

    POINT_RECORD_MODE_SMOOTH(0),		//平滑点记录模式
    POINT_RECORD_MODE_CONTROL(),		//地形点记录模式
    POINT_RECORD_MODE_CONTINUUM(),		//连续记录
    POINT_RECORD_MODE_BASE_SURVEY(),		//基站架设
    POINT_RECORD_MODE_STOP_GO(),		//停走式记录
    POINT_RECORD_MODE_GIS(),		//GIS记录
    POINT_RECORD_MODE_ELECTRIC(),		//电力测量
    POINT_RECORD_MODE_SMOOTH_CONTROL(),		//平滑点方式记录地形点
    POINT_RECORD_MODE_LASER(),		//激光点记录
    
    /**
     * Restarts the counter at 16, leaving 9 to 15 unused, so the modes that follow get 16 to 23;
     * isTps relies on every TPS mode being numbered at or above this one and every other mode
     * below it.
     */
    POINT_RECORD_MODE_TPS_SURVEY(16),		//测站点记录
    POINT_RECORD_MODE_TPS_ANGLE_OFFSET(),		//角度偏心
    POINT_RECORD_MODE_TPS_DISTANCE_OFFSET(),  //直线偏心
    POINT_RECORD_MODE_TPS_CYLINDER_OFFSET(),      //圆柱偏心
    POINT_RECORD_MODE_TPS_PLANE_OFFSET(),      //平面偏心
    POINT_RECORD_MODE_TPS_MULTIPLE_SURVEY(),      //无仪器设站
    POINT_RECORD_MODE_TPS_REMOTE_HEIGHT(),      //遥测高程
    POINT_RECORD_MODE_TPS_CONTINUUM(),      //全站仪连续采点
    /**
     * Set to 31 directly rather than continuing at 24.
     */
    POINT_RECORD_MODE_TPS_OFFSET(31),      //测量偏心
;


    public static PointRecordMode fromValue(int nValue){
        PointRecordMode[] values = PointRecordMode.class.getEnumConstants();
        // Uses the constant at index nValue only if its code equals that index; fromValue(2) finds
        // POINT_RECORD_MODE_CONTROL (code 1) at index 2, fails the check, and the scan returns
        // POINT_RECORD_MODE_CONTINUUM.
        if(nValue < values.length && nValue >= 0) {
            if(values[nValue].getValue() == nValue)
                return values[nValue];
        }

        for (PointRecordMode me : PointRecordMode.class.getEnumConstants()) {
            if(me.getValue() ==  nValue)
                return me;
        }

        // Unknown codes such as 9 or 24 give POINT_RECORD_MODE_NULL rather than null.
        return POINT_RECORD_MODE_NULL;
    }

    public int getValue(){
        return value;
    }

    public String getLabel() {
        switch (this) {
            case POINT_RECORD_MODE_TPS_SURVEY:
                return AppUtils.getStringRes(R.string.string_tps_point);

            case POINT_RECORD_MODE_TPS_REMOTE_HEIGHT:
                return AppUtils.getStringRes(R.string.string_title_remote_height_measure);

            case POINT_RECORD_MODE_TPS_MULTIPLE_SURVEY:
                return AppUtils.getStringRes(R.string.string_title_multiple_measure);

            case POINT_RECORD_MODE_TPS_PLANE_OFFSET:
                return AppUtils.getStringRes(R.string.string_title_plane_offset_measure);

            case POINT_RECORD_MODE_TPS_CYLINDER_OFFSET:
                return AppUtils.getStringRes(R.string.string_title_cylinder_offset_measure);

            case POINT_RECORD_MODE_TPS_DISTANCE_OFFSET:
                return AppUtils.getStringRes(R.string.string_title_distance_offset_measure);

            case POINT_RECORD_MODE_TPS_ANGLE_OFFSET:
                return AppUtils.getStringRes(R.string.string_title_angle_offset_measure);

            case POINT_RECORD_MODE_CONTINUUM:
            case POINT_RECORD_MODE_TPS_CONTINUUM:
                return AppUtils.getStringRes(R.string.string_auto_point);

            // GIS and electric points share the smooth-point label.
            case POINT_RECORD_MODE_SMOOTH:
            case POINT_RECORD_MODE_SMOOTH_CONTROL:
            case POINT_RECORD_MODE_ELECTRIC:
            case POINT_RECORD_MODE_GIS:
                return AppUtils.getStringRes(R.string.string_smooth_point);
            case POINT_RECORD_MODE_BASE_SURVEY:
                return AppUtils.getStringRes(R.string.string_base_point);
            case POINT_RECORD_MODE_STOP_GO:
                return AppUtils.getStringRes(R.string.string_stop_and_go_point);
            case POINT_RECORD_MODE_LASER:
                return AppUtils.getStringRes(R.string.string_laser_survey_point);
            case POINT_RECORD_MODE_CONTROL:
                return AppUtils.getStringRes(R.string.string_control_point);

            // Modes without a case here, POINT_RECORD_MODE_NULL and POINT_RECORD_MODE_TPS_OFFSET,
            // get an empty string.
            default:
                break;
        }
        return "";
    }

    public boolean isContinuum() {
        switch (this) {
            case POINT_RECORD_MODE_CONTINUUM:
            case POINT_RECORD_MODE_TPS_CONTINUUM:
                return true;
            default:
                break;
        }
        return false;
    }

    public boolean isTps() {
        // TPS_CONTINUUM (23) and TPS_OFFSET (31) return true; LASER (8) and NULL (-1) return
        // false.
        return getValue()>=POINT_RECORD_MODE_TPS_SURVEY.getValue();
    }

    private PointRecordMode() {
        value = OrdinalCounter.nextValue++;
    }

    private PointRecordMode(int nValue) {
        value = nValue;
        OrdinalCounter.nextValue = nValue + 1;
    }

    private final int value;

    /**
     * Each enum has its own holder, so the enums number their constants independently.
     */
    private static class OrdinalCounter {
        private static int nextValue = 0;
    }

    ;
}
