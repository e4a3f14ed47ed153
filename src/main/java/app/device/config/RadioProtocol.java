/*
 * Lists radio link protocols by the numeric code the device uses, with a lookup from code and a
 * display name for each. Every constant has an explicit code: PROTOCOL_TYPE_NULL is -1, the rest
 * run 0 to 24 and then 26 to 29, with no constant for 25. Unknown codes map to PROTOCOL_TYPE_NULL,
 * which is shown as "UnKnown".
 */
package app.device.config;

public enum RadioProtocol {
    PROTOCOL_TYPE_NULL(-1),
    PROTOCOL_TYPE_SATEL(0),
    PROTOCOL_TYPE_PCC_4FSK(1),
    PROTOCOL_TYPE_PCC_GMSK(2),
    PROTOCOL_TYPE_TrimTalk_450S(3),
    PROTOCOL_TYPE_SOUTH_9600(4),
    PROTOCOL_TYPE_TrimTalk_450S_T(5),
    PROTOCOL_TYPE_HiTarget_9600(6),
    PROTOCOL_TYPE_HiTarget_19200(7),
    PROTOCOL_TYPE_TrimMask_II(8),
    PROTOCOL_TYPE_TrimMask_III_19200(9),
    PROTOCOL_TYPE_SOUTH_19200(10),
    PROTOCOL_TYPE_TRIMTALK_4800(11),
    PROTOCOL_TYPE_PCC_GMSK_4800(12),
    PROTOCOL_TYPE_GEOTALK(13),
    PROTOCOL_TYPE_GEOMARK(14),
    PROTOCOL_TYPE_900M_Hopping(15),
    PROTOCOL_TYPE_HZSZ(16),
    PROTOCOL_TYPE_GEO_FHSS(17),
    PROTOCOL_TYPE_FREEWAVE_900M(18),
    PROTOCOL_TYPE_SATEL_ADL(19),
    PROTOCOL_TYPE_SPCCFST(20),
    PROTOCOL_TYPE_PCCFST_ADL(21),
    PROTOCOL_TYPE_SATEL_16FSK(22),
    PROTOCOL_TYPE_SATEL_4FSK(23),
    PROTOCOL_TYPE_TRIMTALK_9600(24),
    PROTOCOL_TYPE_CSS_11000(26),
    PROTOCOL_TYPE_CSS_12000(27),
    PROTOCOL_TYPE_CSS_15000(28),
    PROTOCOL_TYPE_CSS_18000(29);

    /**
     * The device-side code; it differs from the ordinal, which is one higher for codes 0 to 24.
     */
    private final int code;

    private RadioProtocol() {
        this.code = RadioProtocol.OrdinalCounter.nextOrdinal++;
    }

    /**
     * Each constant passes its code, so the no-argument constructor plays no part in this enum's
     * codes.
     */
    private RadioProtocol(int code) {
        this.code = code;
        RadioProtocol.OrdinalCounter.nextOrdinal = code + 1;
    }

    public static RadioProtocol fromCode(int nValue) {
        RadioProtocol[] protocolList = RadioProtocol.class.getEnumConstants();
        // The index shortcut works only where position and code agree, which is codes 26 to 29,
        // since the missing 25 lets the positions catch up. Codes 0 to 24 sit one slot later and
        // are found by the scan. For example, index 5 holds PROTOCOL_TYPE_SOUTH_9600 (code 4), so
        // 5 scans to PROTOCOL_TYPE_TrimTalk_450S_T. The code 25 and any code from 30 up return
        // PROTOCOL_TYPE_NULL.
        if (nValue >= protocolList.length || nValue < 0 || protocolList[nValue].code != nValue) {
            for (RadioProtocol radioProtocol : protocolList) {
                if (radioProtocol.code == nValue) {
                    return radioProtocol;
                }
            }
            return PROTOCOL_TYPE_NULL;
        }
        return protocolList[nValue];
    }

    /**
     * Display names are fixed literal text; changing them changes what users see but not the
     * stored code.
     */
    public String getDisplayName() {
        String string = "";
        switch (this) {
        case PROTOCOL_TYPE_SATEL:
            string = "Satel";
            break;
        case PROTOCOL_TYPE_PCC_4FSK:
            string = "PCC-EOT(4FSK)";
            break;
        case PROTOCOL_TYPE_PCC_GMSK:
            string = "PCC-EOT(GMSK)";
            break;
        case PROTOCOL_TYPE_TrimTalk_450S:
            string = "TrimTalk 450S(9600)";
            break;
        case PROTOCOL_TYPE_SOUTH_9600:
            string = "South(9600)";
            break;
        case PROTOCOL_TYPE_TrimTalk_450S_T:
            string = "TrimTalk 450S(T)";
            break;
        case PROTOCOL_TYPE_HiTarget_9600:
            string = "HiTarget(9600)";
            break;
        case PROTOCOL_TYPE_HiTarget_19200:
            string = "HiTarget(19200)";
            break;
        case PROTOCOL_TYPE_TrimMask_II:
            string = "TrimMask II";
            break;
        case PROTOCOL_TYPE_TrimMask_III_19200:
            string = "TrimMask III(19200)";
            break;
        case PROTOCOL_TYPE_SOUTH_19200:
            string = "South(19200)";
            break;
        case PROTOCOL_TYPE_TRIMTALK_4800:
            string = "TrimTalk(4800)";
            break;
        case PROTOCOL_TYPE_PCC_GMSK_4800:
            string = "PCC-GMSK(4800)";
            break;
        case PROTOCOL_TYPE_GEOTALK:
            string = "GEOTALK";
            break;
        case PROTOCOL_TYPE_GEOMARK:
            string = "GEOMARK";
            break;
        case PROTOCOL_TYPE_900M_Hopping:
            string = "900M Hopping";
            break;
        case PROTOCOL_TYPE_HZSZ:
            string = "HZSZ";
            break;
        case PROTOCOL_TYPE_GEO_FHSS:
            string = "GEO FHSS";
            break;
        case PROTOCOL_TYPE_FREEWAVE_900M:
            string = "Freewave-900M";
            break;
        case PROTOCOL_TYPE_SATEL_ADL:
            string = "Satel_ADL";
            break;
        case PROTOCOL_TYPE_SPCCFST:
            string = "PCCFST";
            break;
        case PROTOCOL_TYPE_PCCFST_ADL:
            string = "PCCFST_ADL";
            break;
        case PROTOCOL_TYPE_SATEL_16FSK:
            string = "SATEL-16FSK";
            break;
        case PROTOCOL_TYPE_SATEL_4FSK:
            string = "SATEL-4FSK";
            break;
        case PROTOCOL_TYPE_TRIMTALK_9600:
            string = "TrimTalk(9600)";
            break;
        case PROTOCOL_TYPE_CSS_11000:
            string = "Lora(11000)";
            break;
        case PROTOCOL_TYPE_CSS_12000:
            string = "Lora(12000)";
            break;
        case PROTOCOL_TYPE_CSS_15000:
            string = "Lora(15000)";
            break;
        case PROTOCOL_TYPE_CSS_18000:
            string = "Lora(18000)";
            break;
        // PROTOCOL_TYPE_NULL and any constant without its own case share the "UnKnown" text.
        case PROTOCOL_TYPE_NULL:
        default:
            string = "UnKnown";
        }

        return string;
    }

    /**
     * Returns the device code, which fromCode turns back into the constant.
     */
    public int getCode() {
        return this.code;
    }

    private static class OrdinalCounter {
        private static int nextOrdinal = 0;
    }
}
