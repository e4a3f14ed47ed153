/*
 * Holds one coordinate system's choices as plain public fields with inline defaults: names, datum
 * mode and list, geoid, height and transform switches, projection and timestamp.
 */
package app.device.config;

public class CoordinateSettings
{
	public enum DatumMode
    {
		MODE_UNKNOWN, MODE_ASK, MODE_DSK
	}

	public String name = "";

	public String description = "";

	public String remark = "";

	/**
	 * Defaults to MODE_DSK, not MODE_UNKNOWN.
	 */
	public DatumMode datumMode = DatumMode.MODE_DSK;

	public boolean useGeoid = false;

	public boolean useHeightCorrection = false;

	public boolean useTransform = false;

	// 名称:代码 列表，以"|"分隔
	public String datumList = "ITRF2008:1|WGS84:2|CGCS2000:3";

	public int projectionIndex = 1;

    public String projectionCode = "";

    public long timestamp = 0;

    public boolean enabled = false;

    public boolean strictMode = false;
}
