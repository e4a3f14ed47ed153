package app.device.config;

/**
 * The receiver's xFill (RTK bridging) state from its XFILL sentence: the texts and flags the
 * sentence carries, on top of the fix it stands for (usable, fix type, message), which the
 * location manager announces while xFill holds a fixed solution.
 */
public class XfillInfo extends GpsFixInfo {
    public String modeText = "";

    public String statusText = "";

    public String satelliteText = "";

    public String remainText = "";

    public int remainTime = 0;

    public int statusFlags = 0;

    public int readyFlags = 0;

    public int ageValue = 0;

    public String stateText = "";
}
