package app.device.config;

public enum PppType
{
    /**
     * Constants without a key continue from the previous key, so TYPE_PPP_ATLAS gets 1,
     * TYPE_PPP_RTX 2 and TYPE_PPP_TERRASTAR 3.
     */
    TYPE_PPP_NULL(-1), TYPE_PPP_NONE(0), TYPE_PPP_ATLAS, TYPE_PPP_RTX, TYPE_PPP_TERRASTAR;

    /**
     * instancelize and assign value automatically if use without assign value.<br>
     */
    private PppType()
    {
        code = OrdinalCounter.counter++;
    }

    /**
     * instancelize and assign value if specify a value.<br>
     */
    private PppType(int key)
    {
        code = key;
        // Resets the shared counter so the next keyless constant continues from this key; after -1
        // it is 0, after 0 it is 1.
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
    public static PppType fromCode(int key)
    {
        PppType[] values = PppType.class.getEnumConstants();
        // Fast path when the code equals the array index; otherwise a linear scan, and unknown
        // codes map to TYPE_PPP_NULL.
        if ((key < values.length) && (key >= 0) && (values[key].code == key))
            return values[key];
        else
        {
            for (PppType value : values)
            {
                if (value.code == key)
                    return value;
            }

            return PppType.TYPE_PPP_NULL;
        }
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
