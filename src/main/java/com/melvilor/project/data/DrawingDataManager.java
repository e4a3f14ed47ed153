package com.melvilor.project.data;

/**
 * The point names drawn on the map of the open project, as the survey and tool screens ask about
 * them when they propose or check a point name. The points are kept by StakeoutManager.
 */
public class DrawingDataManager
{
    private static DrawingDataManager s_This = null;

    public static synchronized DrawingDataManager getInstance()
    {
        if (s_This == null)
        {
            s_This = new DrawingDataManager();
        }
        return s_This;
    }

    /** True when a surveyed point (not a stakeout-derived one) already has this name. */
    public boolean containsName(String name)
    {
        return StakeoutManager.getInstance().hasStakeoutPoint(name);
    }

    public boolean contains(String name) { return containsName(name); }
    public boolean hasName(String name) { return containsName(name); }

    /** The name of the newest point that is not stakeout-derived, or "". */
    public String getLastPointName()
    {
        return StakeoutManager.getInstance().getLastPointName();
    }
}
