package app.device.config;

public enum NetworkType
{
    /**
     * TYPE_WIFI has no key, so it takes 1, the value after TYPE_SIM's 0.
     */
    TYPE_SIM(0), TYPE_WIFI;

    /**
     * instancelize and assign value automatically if use without assign value.<br>
     */
    private NetworkType()
    {
        code = OrdinalCounter.counter++;
    }

    /**
     * instancelize and assign value if specify a value.<br>
     */
    private NetworkType(int key)
    {
        code = key;
        // The next keyless constant continues from this key, so TYPE_WIFI follows TYPE_SIM at 1.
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
    public static NetworkType fromCode(int key)
    {
        NetworkType[] values = NetworkType.class.getEnumConstants();
        // Codes that equal their index are found directly; any unknown code falls back to
        // TYPE_SIM, not to a null constant.
        if ((key < values.length) && (key >= 0) && (values[key].code == key))
            return values[key];
        else
        {
            for (NetworkType value : values)
            {
                if (value.code == key)
                    return value;
            }

            return NetworkType.TYPE_SIM;
        }
    }

    /**
     * Returns "SIM" or "WIFI"; any constant added without a case here would get an empty string.
     */
    public String getDisplayName()
    {
        String strAntennaType = "";
        switch(this)
        {
            case TYPE_SIM:
                strAntennaType = "SIM";
                break;
            case TYPE_WIFI:
                strAntennaType = "WIFI";
                break;
        }

        return strAntennaType;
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
};
