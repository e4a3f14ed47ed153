package app.device.config;

public enum OemType
{
    /**
     * TYPE_OEM_TRIMBLE and TYPE_OEM_COMPASS have no key and take 1 and 2, continuing after
     * TYPE_OEM_NOVATEL's 0.
     */
    TYPE_OEM_NULL(-1), TYPE_OEM_NOVATEL(0), TYPE_OEM_TRIMBLE, TYPE_OEM_COMPASS;

    /**
     * instancelize and assign value automatically if use without assign value.<br>
     */
    private OemType()
    {
        code = OrdinalCounter.counter++;
    }

    /**
     * instancelize and assign value if specify a value.<br>
     */
    private OemType(int key)
    {
        code = key;
        // The next keyless constant continues from this key; after -1 the counter is 0.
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
    public static OemType fromCode(int key)
    {
        OemType[] values = OemType.class.getEnumConstants();
        // Looks up by index when the code matches its position, otherwise scans; unknown codes
        // give TYPE_OEM_NULL.
        if ((key < values.length) && (key >= 0) && (values[key].code == key))
            return values[key];
        else
        {
            for (OemType value : values)
            {
                if (value.code == key)
                    return value;
            }

            return OemType.TYPE_OEM_NULL;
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
