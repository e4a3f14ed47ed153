/*
 * Enumerates the ways an antenna's height is measured. Each constant has a numeric code, a
 * localized label, an icon and a HeightMeasureMode. Codes are handed out in declaration order
 * through the OrdinalCounter holder, so Pole through UprightLine get 0 to 4. fromCode turns a
 * stored code back into a constant and falls back to Pole. The label and icon lookups read
 * app-wide state through AppUtils, so their results can depend on which app is running.
 */
package app.device.config;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum AntennaType2 {
    Pole,
    Upright,
    Slanting,
    AltimetryTablet,
    UprightLine;

    /**
     * This code is stored and parsed in place of the ordinal; with no explicit codes here it
     * equals the ordinal.
     */
    private final int code;

    private AntennaType2() {
        // Enum constructors cannot read the enum's own static fields, so the running counter lives
        // in a nested class. Each call takes the current value and advances it, e.g. Pole takes 0
        // and leaves 1 for Upright.
        this.code = AntennaType2.OrdinalCounter.nextOrdinal++;
    }

    /**
     * An explicit code resets the counter to code + 1, so constants declared after it continue
     * from there.
     */
    private AntennaType2(int code) {
        this.code = code;
        AntennaType2.OrdinalCounter.nextOrdinal = code + 1;
    }

    public static AntennaType2 fromCode(int nValue) {
        AntennaType2[] antennaList = AntennaType2.class.getEnumConstants();
        // Fast path: when the value is a valid index whose constant carries that same code, the
        // constant is read by index; otherwise all constants are scanned. Here codes match
        // ordinals, so 0 to 4 take the fast path, while 7 or -1 scans, finds nothing and yields
        // Pole.
        if (nValue >= antennaList.length || nValue < 0 || antennaList[nValue].code != nValue) {
            for (AntennaType2 antennaType : antennaList) {
                if (antennaType.code == nValue) {
                    return antennaType;
                }
            }

            return Pole;
        }

        return antennaList[nValue];
    }

    public int getCode() {
        return this.code;
    }

    public String getDisplayName() {
        String string = "";
        switch (this) {
            case Pole:
                string = AppUtils.getStringRes(R.string.string_antenna_measure_type_pole);
                break;
            case Upright:
                string = AppUtils.getStringRes(R.string.string_antenna_measure_type_upright);
                break;
            case Slanting:
                string = AppUtils.getStringRes(R.string.string_antenna_measure_type_slanting);
                break;
            case AltimetryTablet:
                string = AppUtils.getStringRes(R.string.string_antenna_measure_type_altimetrytablet);
                break;
            case UprightLine:
                string = AppUtils.getStringRes(R.string.string_upright_from_measuring_line);
                break;
        }

        return string;
    }

    public int getIconRes() {
        switch (this) {
            case Pole:
                return R.drawable.icon_antenna_ploe;
            case Upright:
            case UprightLine:
                return R.drawable.icon_antenna_upright;
            case Slanting:
                // Slanting shares the altimetry icon only in apps whose AppId asks for it.
                if (AppUtils.getAppId().usesAltimetrySlantingIcon()) {
                    return R.drawable.icon_antenna_altimetry;
                }
                return R.drawable.icon_antenna_slanting;
            case AltimetryTablet:
                return R.drawable.icon_antenna_altimetry;
            default:
                break;
        }

        return R.drawable.icon_antenna_ploe;
    }

    /**
     * Maps the measuring mode to the HeightMeasureMode that says how antenna height is taken. Upright and
     * UprightLine map to different types even though they share an icon.
     */
    public HeightMeasureMode getFormType() {
        switch (this) {
            case Pole:
                return HeightMeasureMode.UPRIGHT_DEVICE_BOTTON;   // 长杆模式，使用杆底测量高
            case Slanting:
                return HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE;   // 模式 => 从量杆上直接获取斜高
            case Upright:
                return HeightMeasureMode.PHASE_CENTER;   // 模式 => 使用天线相位中心
            case UprightLine:
                return HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE;
            case AltimetryTablet:
                return HeightMeasureMode.SLANTING_FORM_ALTIMETRY;
            default:
                break;
        }
        return HeightMeasureMode.PHASE_CENTER;
    }

    private static class OrdinalCounter {
        private static int nextOrdinal = 0;
    }
}
