/*
 * Enumerates the coordinate sensor modes, each with a persisted integer code, an icon resource and
 * a display label. Codes come from a shared counter that the constructor taking an explicit code
 * restarts, so the constants form two numbered runs. fromCode resolves stored codes and falls back
 * to MODE_SENSOR_NULL.
 */
package com.melvilor.software.settings;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum MeasureMode2
{
    MODE_SENSOR_NULL(0),
    MODE_SENSOR_BUBBLE,     //电子气泡
    MODE_SENSOR_TILT,
    MODE_SENSOR_TILT_SOUTH, //南方模式

    MODE_SENSOR_INS,

    MODE_GEOSUN_GNSS(10),
    MODE_GEOSUN_IMU,
    MODE_GEOSUN_IMU_SLAM,
    MODE_GEOSUN_LASER
    ;
    MeasureMode2()
    {
        code = OrdinalCounter.nextOrdinal++;
    }

    /**
     * Pins this constant's code and restarts counting after it. MODE_GEOSUN_GNSS(10) makes the
     * next three constants 11, 12 and 13, while the first run is 0 through 4.
     */
    MeasureMode2(int code)
    {
        this.code = code;
        OrdinalCounter.nextOrdinal = code + 1;
    }

    /**
     * The counter sits in a nested class because an enum constructor may not touch the enum's own
     * non-constant statics.
     */
    private static class OrdinalCounter
    {
        private static int nextOrdinal;
    }

    public static MeasureMode2 fromCode(int code)
    {
        MeasureMode2[] values = MeasureMode2.class.getEnumConstants();
        // The index shortcut only hits in the first run. Code 11 is beyond the nine-element array
        // and code 5 lands on MODE_GEOSUN_GNSS, so both go to the scan, which finds
        // MODE_GEOSUN_IMU for 11 and nothing for 5.
        if(code < values.length && 0 <= code && values[code].code == code)
        {
            return values[code];
        }

        for(MeasureMode2 c : values)
        {
            if (c.code == code)
            {
                return c;
            }
        }
        return MODE_SENSOR_NULL;
    }

    public int getIconResId()
    {
        // Tilt, south tilt, INS and GEOSUN_IMU share one icon. MODE_SENSOR_NULL and
        // MODE_GEOSUN_GNSS fall to the off icon through the default branch.
        switch (this)
        {
            case MODE_SENSOR_BUBBLE:
                return R.drawable.icon_tilt_survey_bubble;
            case MODE_SENSOR_TILT:
            case MODE_SENSOR_TILT_SOUTH:
            case MODE_GEOSUN_IMU:
            case MODE_SENSOR_INS:
                return R.drawable.icon_tilt_survey_on;
            case MODE_GEOSUN_LASER:
                return R.drawable.icon_menu_laser_switch_on;
            case MODE_GEOSUN_IMU_SLAM:
                return R.drawable.icon_menu_slam;
            default:
                return R.drawable.icon_tilt_survey_off;
        }
    }

    public String getDisplayName()
    {
        switch (this)
        {
            case MODE_SENSOR_BUBBLE:
                return AppUtils.getStringRes(R.string.string_e_bubble);
            case MODE_SENSOR_TILT:
            case MODE_SENSOR_TILT_SOUTH:
            case MODE_SENSOR_INS:
                return AppUtils.getStringRes(R.string.string_tilt_survey);
            case MODE_GEOSUN_GNSS:
                return "GNSS RTK";
            case MODE_GEOSUN_IMU:
                return "GNSS+IMU";
            case MODE_GEOSUN_IMU_SLAM:
                return "IMU+SLAM";
            case MODE_GEOSUN_LASER:
                return AppUtils.getStringRes(R.string.main_menu_device_laser_survey);
            default:
                return AppUtils.getStringRes(R.string.string_disable);
        }
    }

    private final int code;
    public int getCode()
    {
        return code;
    }    
}
