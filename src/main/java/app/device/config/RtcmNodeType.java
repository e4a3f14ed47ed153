/*
 * Describes RTCM node types by code (-1, 1, 3, 4, 9, 11), each with long and short RTCM names, a
 * node name and a short description. Lookups lean towards TYPE_NODE_11: unknown codes map to it.
 * TYPE_NULL gets the text "NODE11" from every name method except getDescription.
 */
package app.device.config;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AppId;

public enum RtcmNodeType {
    TYPE_NULL(-1),
    TYPE_NODE_1(1),
    TYPE_NODE_3(3),
    TYPE_NODE_4(4),
    TYPE_NODE_9(9),
    TYPE_NODE_11(11);

    private final int code;

    private RtcmNodeType() {
        this.code = RtcmNodeType.OrdinalCounter.nextOrdinal++;
    }

    private RtcmNodeType(int code) {
        this.code = code;
        RtcmNodeType.OrdinalCounter.nextOrdinal = code + 1;
    }

    public static RtcmNodeType fromCode(int nValue) {
        RtcmNodeType[] antennaList = RtcmNodeType.class.getEnumConstants();
        // Only code 1 sits at its own index, so it is the only fast-path hit. The codes 3, 4, 9,
        // 11 and -1 are found by the scan; e.g. index 3 holds TYPE_NODE_4, so 3 scans to
        // TYPE_NODE_3. Any other code, such as 0 or 2, gives TYPE_NODE_11 rather than TYPE_NULL.
        if (nValue >= antennaList.length || nValue < 0 || antennaList[nValue].code != nValue) {
            for (RtcmNodeType antennaType : antennaList) {
                if (antennaType.code == nValue) {
                    return antennaType;
                }
            }
            return TYPE_NODE_11;
        }
        return antennaList[nValue];
    }

    public String getRtcmName() {
        String string = "";
        switch (this) {
            case TYPE_NODE_1:
                string = "RTCM33_GRC";
                break;
            case TYPE_NODE_3:
                string = "RTCM33_GRCE";
                break;
            case TYPE_NODE_4:
                string = "RTCM33_GRCEpro";
                break;
            case TYPE_NODE_9:
                string = "RTCM33_GR";
                break;
            case TYPE_NODE_11:
                string = "RTCM33_GRCEJ";
                break;
            // Reached only by TYPE_NULL, which therefore gets the node name rather than an RTCM
            // message name.
            default:
                string = "NODE11";
                break;
        }

        return string;
    }

    public String getDescription() {
        String string = "";
        switch (this) {
            case TYPE_NODE_1:
                string = "3星8频";
                break;
            case TYPE_NODE_3:
                string = "4星11频";
                break;
            case TYPE_NODE_4:
                string = "4星13频";
                break;
            case TYPE_NODE_9:
                string = "2星5频";
                break;
            case TYPE_NODE_11:
                // TYPE_NODE_11's description depends on which app is running; the cloud-map app
                // gets a different text.
                string = AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP ? "7星30频" : "5星16频";
                break;
        }
        // TYPE_NULL has no case and falls to the localized unknown text.
        if (string.isEmpty()) {
            string = AppUtils.getStringRes(R.string.unknown);
        }

        return string;
    }

    /**
     * Same mapping as getRtcmName without the underscores, with "pro" upper-cased for TYPE_NODE_4.
     */
    public String getRtcmShortName() {
        String string = "";
        switch (this) {
            case TYPE_NODE_1:
                string = "RTCM33GRC";
                break;
            case TYPE_NODE_3:
                string = "RTCM33GRCE";
                break;
            case TYPE_NODE_4:
                string = "RTCM33GRCEPRO";
                break;
            case TYPE_NODE_9:
                string = "RTCM33GR";
                break;
            case TYPE_NODE_11:
                string = "RTCM33GRCEJ";
                break;
            default:
                string = "NODE11";
                break;
        }

        return string;
    }

    public String getNodeName() {
        String string = "";
        switch (this) {
            case TYPE_NODE_1:
                string = "NODE1";
                break;
            case TYPE_NODE_3:
                string = "NODE3";
                break;
            case TYPE_NODE_4:
                string = "NODE4";
                break;
            case TYPE_NODE_9:
                string = "NODE9";
                break;
            default:
                break;
        }

        // Both TYPE_NODE_11 and TYPE_NULL end up here as "NODE11".
        if (string.isEmpty()) {
            string = "NODE11";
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
