/*
 * Keeps one shared piling correction record and stores it as key/value pairs in
 * ConfigPilingCorrect.ini, with each key mapped onto a field inherited from MeasureRecord. load
 * calls reset first. It then reads the file from the project config directory and, if that fails,
 * from the project data directory. save writes only to the config directory and stamps version
 * V1.0.0. getInstance does not load, so callers must call load before the fields hold file values.
 */
package com.melvilor.software.settings;

import com.melvilor.base.PropertyFile;
import com.melvilor.project.ProjectManager;

public class PilingCorrectConfig extends MeasureRecord
{
    /**
    * 单例对象
    */
    static private PilingCorrectConfig m_instance = null;

    /**
     * Creates the instance on the first call. Unlike PointDisplayConfig and StakeoutConfig, it
     * does not call load here.
     */
    public static PilingCorrectConfig getInstance()
    {
        if (m_instance == null)
        {
            m_instance = new PilingCorrectConfig();
        }

        return m_instance;
    }
	
	/**
	 * One PropertyFile object is kept and reused by both load and save, instead of a new one per
	 * call.
	 */
	private PropertyFile	iniFile = new PropertyFile();

	public boolean load()
	{
        // reset runs before any file is tried. If neither file can be read, the fields keep their
        // reset values, not the values from an earlier load.
        reset();

		final String strIniFileName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigPilingCorrect.ini";
		
		if (!iniFile.load(strIniFileName))
		{
            // Fallback location: it is tried only when the config-directory copy cannot be loaded.
            String strIniFileName1 = ProjectManager.getInstance().getProjectDataDir() + "/ConfigPilingCorrect.ini";
            if (!iniFile.load(strIniFileName1))
            {
            	return false;
            }        	
		}

		iniFile.getString("[Version]");
		
		// Several keys do not match their field names. GnssPointName goes to remark,
		// TargetPointName to antennaSerial, CorrectTime to displayTime, CornerAngle to
		// angleOffset, Length to radius and HeightDiff to heightOffset. save uses the same
		// pairing, so change both methods together.
		name = iniFile.getString("[Name]");
		timeCode = iniFile.getString("[KeyId]");
		typeFlags = iniFile.getInt("[OrientationType]");
		remark = iniFile.getString("[GnssPointName]");
		nehCoord.setNorth(iniFile.getDouble("[GnssCoordNorth]"));
		nehCoord.setEast(iniFile.getDouble("[GnssCoordEast]"));
		nehCoord.setHeight(iniFile.getDouble("[GnssCoordHeight]"));
		referenceAngle = iniFile.getDouble("[ReferenceAzimuth]");
		antennaSerial = iniFile.getString("[TargetPointName]");
		targetCoord.setNorth(iniFile.getDouble("[TargetCoordNorth]"));
		targetCoord.setEast(iniFile.getDouble("[TargetCoordEast]"));
		targetCoord.setHeight(iniFile.getDouble("[TargetCoordHeight]"));
		displayTime = iniFile.getString("[CorrectTime]");
		angleOffset = iniFile.getDouble("[CornerAngle]");
		radius = iniFile.getDouble("[Length]");
		heightOffset = iniFile.getDouble("[HeightDiff]");
		
		return true;
	}

	public boolean save()
	{
		// save writes only to the config directory. A record first loaded from the data-directory
		// fallback is therefore found in the config directory on the next load.
		final String strIniFileName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigPilingCorrect.ini";
		final String strVersion = "V1.0.0";
		iniFile.putString("[Version]", strVersion);

		iniFile.putString("[Name]", name);
		iniFile.putString("[KeyId]", timeCode);
		iniFile.putInt("[OrientationType]", typeFlags);
		iniFile.putString("[GnssPointName]", remark);
		iniFile.putDouble("[GnssCoordNorth]", nehCoord.getNorth());
		iniFile.putDouble("[GnssCoordEast]", nehCoord.getEast());
		iniFile.putDouble("[GnssCoordHeight]", nehCoord.getHeight());
		iniFile.putDouble("[ReferenceAzimuth]", referenceAngle);
		iniFile.putString("[TargetPointName]", antennaSerial);
		iniFile.putDouble("[TargetCoordNorth]", targetCoord.getNorth());
		iniFile.putDouble("[TargetCoordEast]", targetCoord.getEast());
		iniFile.putDouble("[TargetCoordHeight]", targetCoord.getHeight());
		iniFile.putString("[CorrectTime]", displayTime);
		iniFile.putDouble("[CornerAngle]", angleOffset);
		iniFile.putDouble("[Length]", radius);
		iniFile.putDouble("[HeightDiff]", heightOffset);
		
		return iniFile.save(strIniFileName);
	}

    /**
     * Has nothing of its own to clear, because this class adds no record fields beyond those it
     * inherits.
     */
    public void onReset()
    {
        
    }	
}
