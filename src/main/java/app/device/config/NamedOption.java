/*
 * Holds an option's name, an optional alias and an integer value. getDisplayName prefers the alias
 * and falls back to the name, and the two-argument constructor forces that fallback by setting the
 * alias empty.
 */
package app.device.config;

public class NamedOption
{
    private String name;
    private String alias;
    private int value;

    // if alias is empty return name
    public String getDisplayName()
    {
        if( alias.isEmpty() )
            return name;
        return alias;
    }
    public String getName()
    {
        return name;
    }
    public int getValue()
    {
        return this.value;
    }

    public NamedOption(String name, int value)
    {
        this.name = name;
        this.alias = "";
        this.value = value;
    }

    public NamedOption(String name, String alias, int v)
    {
        this.name = name;
        this.alias = alias;
        this.value = v;
    }
}
