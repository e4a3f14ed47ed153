/*
 * Names the coordinate systems a device can be set to, with a code lookup, display text and two
 * numeric code tables. Codes run TYPE_NULL -1, TYPE_CGCS2000 0, TYPE_WGS84 1, TYPE_ITRF2008 2 and
 * TYPE_CGCS2000_2 3. getName and getValue only forward to getDisplayName and getCode.
 */
package app.device.config;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;

public enum CoordinateSystem {
    TYPE_NULL(-1),
    TYPE_CGCS2000(0),
    TYPE_WGS84,
    TYPE_ITRF2008,
    TYPE_CGCS2000_2;

    private final int code;

    private CoordinateSystem() {
        this.code = CoordinateSystem.OrdinalCounter.nextOrdinal++;
    }

    private CoordinateSystem(int code) {
        this.code = code;
        CoordinateSystem.OrdinalCounter.nextOrdinal = code + 1;
    }

    public static CoordinateSystem fromCode(int nValue) {
        CoordinateSystem[] coordinateSystems = CoordinateSystem.class.getEnumConstants();
        // TYPE_NULL at index 0 shifts every slot by one, so all lookups scan. Unknown codes return
        // TYPE_CGCS2000, and TYPE_NULL is returned only for -1.
        if (nValue >= coordinateSystems.length || nValue < 0 || coordinateSystems[nValue].code != nValue) {
            for (CoordinateSystem coordinateSystem : coordinateSystems) {
                if (coordinateSystem.code == nValue) {
                    return coordinateSystem;
                }
            }

            return TYPE_CGCS2000;
        }

        return coordinateSystems[nValue];
    }

    public int getCode() {
        return this.code;
    }

    public String getDisplayName() {
        String string = "";
        switch (this) {
            case TYPE_CGCS2000:
                string = "CGCS2000";
                break;
            case TYPE_CGCS2000_2:
                string = "CGCS2000省";
                break;
            case TYPE_ITRF2008:
                // In apps whose AppId asks for it, the same constant is shown as ITRF2014; its
                // codes do not change.
                if (AppUtils.getAppId().usesItrf2014()) {
                    string = "ITRF2014";
                }
                else {
                    string = "ITRF2008";
                }
                break;
            case TYPE_WGS84:
                string = "WGS84";
                break;
        }

        // TYPE_NULL has no case above, so it is shown as the localized unknown text.
        if (string.isEmpty()) {
            string = AppUtils.getStringRes(R.string.unknown);
        }

        // In the cloud-map app the getEpsgCode value is appended, e.g. TYPE_WGS84 becomes
        // "WGS84(8002)" and TYPE_NULL gets "(0)".
        return AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP
                ? string + TextFormat.format2("(%s)", getEpsgCode())
                : string;
    }

    public int getEpsgCode() {
        switch (this) {
            case TYPE_CGCS2000:
                return 8001;
            case TYPE_WGS84:
                return 8002;
            case TYPE_ITRF2008:
                return 8003;
            case TYPE_CGCS2000_2:
                return 8004;
        }
        return 0;
    }

    /**
     * Returns the same values as getEpsgCode except that TYPE_CGCS2000 and TYPE_ITRF2008 have 8001
     * and 8003 swapped; TYPE_NULL gives 0 in both.
     */
    public int getGeodeticCode() {
        switch (this) {
            case TYPE_CGCS2000:
                return 8003;
            case TYPE_WGS84:
                return 8002;
            case TYPE_ITRF2008:
                return 8001;
            case TYPE_CGCS2000_2:
                return 8004;
        }
        return 0;
    }

    private static class OrdinalCounter {
        private static int nextOrdinal = 0;
    }

    public String getName() {
        return getDisplayName();
    }

    public int getValue() {
        return getCode();
    }
}
