package app.device.config;

/**
 * A named option with a numeric code, such as an SBAS system or an output setting.
 */
public class NamedOption2
{
    private final String name;
    private final int id;

    public NamedOption2(String name, int id)
    {
        this.name = name;
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public int getId()
    {
        return id;
    }

    public int getCode()
    {
        return id;
    }

    @Override
    public String toString()
    {
        return name;
    }

    public int getValue()
    {
        return id;
    }
}
