/*
 * Enumerates five height-measurement modes and maps each to a localized title, a priority, a short
 * name, an AntennaType2 value and a one-bit flag. Every constant uses the no-argument constructor,
 * so codes count up from 0 to 4 in declaration order and equal the ordinals. fromCode turns a
 * stored code back into a constant, and fromFlag does the same for a flag.
 */
package app.device.config;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum HeightMeasureMode
{
    PHASE_CENTER,
    SLANTING_FORM_MEASEURING_LINE,
    UPRIGHT_FORM_MEASEURING_LINE,
    SLANTING_FORM_ALTIMETRY,
    UPRIGHT_DEVICE_BOTTON;

    public int getCode()
    {
        return code;
    }

    public String getTitle()
    {
        String strTitle = "";
        switch(this)
        {
            case PHASE_CENTER:
                strTitle = AppUtils.getStringRes(R.string.string_height_from_phase_center);
                break;
            case SLANTING_FORM_MEASEURING_LINE:
                strTitle = AppUtils.getStringRes(R.string.string_slanting_from_measuring_line);
                break;
            case UPRIGHT_FORM_MEASEURING_LINE:
                strTitle = AppUtils.getStringRes(R.string.string_upright_from_measuring_line);
                break;
            case SLANTING_FORM_ALTIMETRY:
                strTitle = AppUtils.getStringRes(R.string.string_slanting_from_altimetry_piece);
                break;
            case UPRIGHT_DEVICE_BOTTON:
                strTitle = AppUtils.getStringRes(R.string.string_upright_from_device_bottom);
                break;
        }
        return strTitle;
    }

    /**
     * Priorities run from 1 to 5 with no repeats and do not follow declaration order.
     * UPRIGHT_FORM_MEASEURING_LINE is lowest at 1 and PHASE_CENTER highest at 5.
     */
    public int getPriority()
    {
        int nResult = 0;
        switch (this)
        {
            case PHASE_CENTER:
                nResult = 5;
                break;
            case SLANTING_FORM_MEASEURING_LINE:
                nResult = 3;
                break;
            case UPRIGHT_FORM_MEASEURING_LINE:
                nResult = 1;
                break;
            case SLANTING_FORM_ALTIMETRY:
                nResult = 4;
                break;
            case UPRIGHT_DEVICE_BOTTON:
                nResult = 2;
                break;
        }
        return nResult;
    }

    /**
     * Only three modes have a short name. UPRIGHT_FORM_MEASEURING_LINE and SLANTING_FORM_ALTIMETRY
     * fall through to an empty string.
     */
    public String getShortName()
    {
        switch (this)
        {
            case PHASE_CENTER:
                return "Vertical";
            case SLANTING_FORM_MEASEURING_LINE:
                return "Slant";
            case UPRIGHT_DEVICE_BOTTON:
                return "Pole";
        }
        return "";
    }

    public AntennaType2 getFormType()
    {
        switch (this)
        {
            case PHASE_CENTER:
                return AntennaType2.Upright;
            case SLANTING_FORM_MEASEURING_LINE:
                return AntennaType2.Slanting;
            case UPRIGHT_FORM_MEASEURING_LINE:
                return AntennaType2.UprightLine;
            case SLANTING_FORM_ALTIMETRY:
                return AntennaType2.AltimetryTablet;
            case UPRIGHT_DEVICE_BOTTON:
                return AntennaType2.Pole;
        }
        return AntennaType2.Upright;
    }

    /**
     * Each mode gets a distinct power of two from 1 through 16, so no two flags share a bit.
     */
    public int getFlag()
    {
        int nResult = 1;
        switch (this)
        {
            case PHASE_CENTER:
                nResult = 1;
                break;
            case SLANTING_FORM_MEASEURING_LINE:
                nResult = 2;
                break;
            case UPRIGHT_FORM_MEASEURING_LINE:
                nResult = 4;
                break;
            case SLANTING_FORM_ALTIMETRY:
                nResult = 8;
                break;
            case UPRIGHT_DEVICE_BOTTON:
                nResult = 16;
                break;
        }
        return nResult;
    }

    /**
     * Only an exact single flag maps back. A combined value such as 3 (the bits of PHASE_CENTER
     * and SLANTING_FORM_MEASEURING_LINE), or any other unlisted value, yields PHASE_CENTER.
     */
    public static HeightMeasureMode fromFlag(int nFlag)
    {
        HeightMeasureMode mode = HeightMeasureMode.PHASE_CENTER;
        switch (nFlag)
        {
            case 1:
                mode = HeightMeasureMode.PHASE_CENTER;
                break;
            case 2:
                mode = HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE;
                break;
            case 4:
                mode = HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE;
                break;
            case 8:
                mode = HeightMeasureMode.SLANTING_FORM_ALTIMETRY;
                break;
            case 16:
                mode = HeightMeasureMode.UPRIGHT_DEVICE_BOTTON;
                break;
        }
        return mode;
    }

    /**
     * instancelize and assign value automatically if use without assign value.<br>
     */
    HeightMeasureMode()
    {
        // An enum constructor cannot read the enum's own static fields, so the running count lives
        // in OrdinalCounter, which is initialised separately. Each call takes the current count
        // and then advances it.
        code = OrdinalCounter.counter++;
    }

    /**
     * instancelize and assign value if specify a value.<br>
     */
    HeightMeasureMode(int key)
    {
        code = key;
        // A later constructor call without a key continues counting from key + 1.
        OrdinalCounter.counter = code + 1;
    }

    public static HeightMeasureMode fromCode(int key)
    {
        HeightMeasureMode[] values = HeightMeasureMode.class.getEnumConstants();
        // The fast path needs the constant at index key to carry code key, which holds for every
        // constant here. A negative or too-large key, such as 7, goes to the scan, finds nothing
        // and returns UPRIGHT_DEVICE_BOTTON.
        if ((key < values.length) && (key >= 0) && (values[key].code == key))
            return values[key];
        else
        {
            for (HeightMeasureMode value : values)
            {
                if (value.code == key)
                    return value;
            }

            return HeightMeasureMode.UPRIGHT_DEVICE_BOTTON;
        }
    }

    private final int code;

    /**
     * helper class to hold ordinal count of enum.<br>
     */
    private static class OrdinalCounter
    {
        private static int counter = 0; // default 0
    }
}
