/*
 * Lists receiver work modes with codes NULL -1, Static 0, Base 1, Rover 2 and Drone 3, together
 * with a code lookup and localized labels.
 */
package app.device.config;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum WorkMode2 {
    NULL(-1),
    Static(0),
    Base,
    Rover,
    Drone;

    private final int code;

    private WorkMode2() {
        this.code = WorkMode2.OrdinalCounter.nextOrdinal++;
    }

    private WorkMode2(int code) {
        this.code = code;
        WorkMode2.OrdinalCounter.nextOrdinal = code + 1;
    }

    public static WorkMode2 fromCode(int nValue) {
        WorkMode2[] workModes = WorkMode2.class.getEnumConstants();
        // With NULL at index 0, no code matches its position, so every lookup scans: 0 finds
        // Static and -1 finds NULL. Unlike the other code enums, an unknown code such as 7 throws
        // IllegalArgumentException, so callers must pass a known code or catch the exception.
        if (nValue >= workModes.length || nValue < 0 || workModes[nValue].code != nValue) {
            for (WorkMode2 value : workModes) {
                if (value.code == nValue) {
                    return value;
                }
            }

            throw new IllegalArgumentException("No enum " + WorkMode2.class + " with value " + nValue);
        }

        return workModes[nValue];
    }

    public String getLabel() {
        String string = "";
        switch (this) {
            case Base:
                string = AppUtils.getStringRes(R.string.string_work_mode_base);
                break;
            case Static:
                string = AppUtils.getStringRes(R.string.string_work_mode_static);
                break;
            case Drone:
                string = AppUtils.getStringRes(R.string.string_work_mode_drone);
                break;
            case Rover:
            // NULL has no case of its own and is labelled as Rover.
            default:
                string =  AppUtils.getStringRes(R.string.string_work_mode_rover);
                break;
        }

        return string;
    }

    public int getCode() {
        return this.code;
    }

    private static class OrdinalCounter {
        private static int nextOrdinal = 0;
    }
}
