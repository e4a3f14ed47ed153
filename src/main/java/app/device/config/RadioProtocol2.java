/*
 * Enumerates radio link protocols, each with an explicit integer code and, apart from the null
 * entry, a fixed description string. fromCode maps a stored code back to its constant, and
 * getDescription gives the text for it. Each constant's suffix is its code written in hexadecimal,
 * so _2F is 47 and _12 is 18, and declaration order does not follow the codes.
 */
package app.device.config;

public enum RadioProtocol2
{
    /**
     * The -1 code marks no protocol. fromCode returns this constant for any code it cannot match,
     * and getDescription has no case for it, so its description is empty.
     */
    PROTOCOL_TYPE_NULL(-1),
    PROTOCOL_TRIMBLE_TYPE_00(0),
    PROTOCOL_TRIMBLE_TYPE_01(1),
    /**
     * Codes do not rise with position (1, then 18, then 4), so a constant's ordinal says nothing
     * about its code.
     */
    PROTOCOL_TRIMBLE_TYPE_12(18),
    PROTOCOL_TRIMBLE_TYPE_04(4),
    PROTOCOL_TRIMBLE_TYPE_2F(47),
    PROTOCOL_TRIMBLE_TYPE_26(38),
    PROTOCOL_TRIMBLE_TYPE_3A(58),
    PROTOCOL_TRIMBLE_TYPE_32(50),
    PROTOCOL_TRIMBLE_TYPE_39(57),
    PROTOCOL_TRIMBLE_TYPE_30(48),
    PROTOCOL_TRIMBLE_TYPE_3B(59),
    PROTOCOL_TRIMBLE_TYPE_35(53),
    PROTOCOL_TRIMBLE_TYPE_2D(45),
    PROTOCOL_TRIMBLE_TYPE_2B(43),
    PROTOCOL_TRIMBLE_TYPE_5D(93),
    PROTOCOL_TRIMBLE_TYPE_5F(95),
    PROTOCOL_TRIMBLE_TYPE_2E(46),

    PROTOCOL_TRIMBLE_TYPE_49(73),
    PROTOCOL_TRIMBLE_TYPE_28(40),
    PROTOCOL_TRIMBLE_TYPE_4E(78),
    PROTOCOL_TRIMBLE_TYPE_4A(74),
    PROTOCOL_TRIMBLE_TYPE_4F(79),
    PROTOCOL_TRIMBLE_TYPE_4B(75),
    PROTOCOL_TRIMBLE_TYPE_4C(76),
    PROTOCOL_TRIMBLE_TYPE_4D(77),
    PROTOCOL_TRIMBLE_TYPE_50(80),
    PROTOCOL_TRIMBLE_TYPE_51(81),
    PROTOCOL_TRIMBLE_TYPE_52(82);

    /**
     * instancelize and assign value automatically if use without assign value.<br>
     */
    private RadioProtocol2()
    {
        // No constant here uses this constructor. A constant added without a key would take the
        // previous code plus one through OrdinalCounter, which exists because an enum constructor
        // may not read the enum's own static fields.
        code = OrdinalCounter.counter++;
    }

    /**
     * instancelize and assign value if specify a value.<br>
     */
    private RadioProtocol2(int key)
    {
        code = key;
        // Every constant passes a key, so once the class is set up the counter holds the last code
        // plus one, which is 83.
        OrdinalCounter.counter = code + 1;
    }

    /**
     * helper class to hold ordinal count of enum.<br>
     */
    private static class OrdinalCounter
    {
        private static int counter = 0; // default 0
    }

    /**
     * get Enum instance by its corresponding business code.<br>
     */
    public static RadioProtocol2 fromCode(int key)
    {
        RadioProtocol2[] values = RadioProtocol2.class.getEnumConstants();
        // The fast path needs the constant at index key to carry code key, and that holds only for
        // key 4, where PROTOCOL_TRIMBLE_TYPE_04 sits at index 4. Every other key, for example 1,
        // where index 1 holds code 0, falls to the linear scan.
        if ((key < values.length) && (key >= 0) && (values[key].code == key))
            return values[key];
        else
        {
            for (RadioProtocol2 value : values)
            {
                if (value.code == key)
                    return value;
            }

            // A negative key skips the fast path, and -1 is then found by the scan. Unknown codes
            // such as 2 or 99 end here.
            return RadioProtocol2.PROTOCOL_TYPE_NULL;
        }
    }

    public String getDescription()
    {
        String strDescription = "";
        switch (this)
        {
            case PROTOCOL_TRIMBLE_TYPE_00:
                strDescription = "TRIMTALK v1 at 4800 bps";
                break;
            case PROTOCOL_TRIMBLE_TYPE_01:
                strDescription = "TRIMTALK v1 at 9600 bps";
                break;
            case PROTOCOL_TRIMBLE_TYPE_12:
                strDescription = "TRIMTALK v1 at 16000 bps";
                break;
            case PROTOCOL_TRIMBLE_TYPE_04:
                strDescription = "TRIMTALK v1 at 19200 bps";
                break;

            case PROTOCOL_TRIMBLE_TYPE_2F:
                strDescription = "PCC-EOT@4800 w/FEC+SCRMB";
                break;
            case PROTOCOL_TRIMBLE_TYPE_26:
                strDescription = "PCC-EOT@9600 w/FEC+SCRMB";
                break;
            case PROTOCOL_TRIMBLE_TYPE_3A:
                strDescription = "PCC-EOT@4800 w/SCRMB";
                break;
            case PROTOCOL_TRIMBLE_TYPE_32:
                strDescription = "PCC-EOT@9600 w/SCRMB";
                break;
            case PROTOCOL_TRIMBLE_TYPE_39:
                strDescription = "PCC-EOT@4800 w/FEC";
                break;
            case PROTOCOL_TRIMBLE_TYPE_30:
                strDescription = "PCC-EOT@9600 w/FEC";
                break;
            case PROTOCOL_TRIMBLE_TYPE_3B:
                strDescription = "PCC-EOT@4800";
                break;
            case PROTOCOL_TRIMBLE_TYPE_35:
                strDescription = "PCC-EOT@9600";
                break;
            case PROTOCOL_TRIMBLE_TYPE_2D:
                strDescription = "PCC-FST@19200 w/FEC+SCRMB";
                break;
            case PROTOCOL_TRIMBLE_TYPE_2B:
                strDescription = "PCC-FST@19200 w/SCRMB";
                break;
            case PROTOCOL_TRIMBLE_TYPE_5D:
                strDescription = "SATEL@19200 w/FEC,Auto";
                break;
            case PROTOCOL_TRIMBLE_TYPE_5F:
                strDescription = "SATEL@19200 Auto";
                break;
            case PROTOCOL_TRIMBLE_TYPE_2E:
                strDescription = "SATEL@19200 w/FEC";
                break;

            case PROTOCOL_TRIMBLE_TYPE_49:
                strDescription = "SATEL@19200 w/FEC,EC";
                break;
            case PROTOCOL_TRIMBLE_TYPE_28:
                strDescription = "SATEL@19200";
                break;
            case PROTOCOL_TRIMBLE_TYPE_4E:
                strDescription = "SATEL@19200 w/EC";
                break;
            case PROTOCOL_TRIMBLE_TYPE_4A:
                strDescription = "SATEL@19200 w/FEC,CRC16";
                break;
            case PROTOCOL_TRIMBLE_TYPE_4F:
                strDescription = "SATEL@19200 w/CRC16";
                break;
            case PROTOCOL_TRIMBLE_TYPE_4B:
                strDescription = "SATEL@19200 w/FEC,Whitening";
                break;
            case PROTOCOL_TRIMBLE_TYPE_4C:
                strDescription = "SATEL@19200 w/FEC,EC,Whitening";
                break;
            case PROTOCOL_TRIMBLE_TYPE_4D:
                strDescription = "SATEL@19200 w/FEC,CRC16,Whitening";
                break;
            case PROTOCOL_TRIMBLE_TYPE_50:
                strDescription = "SATEL@19200 w/Whitening";
                break;
            case PROTOCOL_TRIMBLE_TYPE_51:
                strDescription = "SATEL@19200 w/EC,Whitening";
                break;
            case PROTOCOL_TRIMBLE_TYPE_52:
                strDescription = "SATEL@19200 w/CRC16,Whitening";
                break;
        }
        return strDescription;
    }

    /**
     * business code.<br>
     */
    private final int code;

    /**
     * get business code.<br>
     */
    public int getCode()
    {
        return code;
    }
}
