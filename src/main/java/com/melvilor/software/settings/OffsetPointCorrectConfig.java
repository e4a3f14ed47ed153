/*
 * Holds the offset point correction for the current project as a lazily created instance,
 * persisted in ConfigOffsetPointCorrect.ini under the project config directory. getDistance and
 * getAzimuth pick their source from typeFlags. A value of 0 uses live values from
 * LocationManager2, 1 uses the assist GNSS and main positions, and 2 uses manual values.
 * loadConfig only reads the file for cloud-capable apps. applyChanges stores the record in the
 * project database and then writes a backup payload.
 */
package com.melvilor.software.settings;

import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PropertyFile;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.AssistGnssManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.backup.BackupType;
import com.melvilor.project.backup.ProjectBackup;
import com.melvilor.project.data.ProjectDatabase;

public class OffsetPointCorrectConfig extends MeasureRecord
{
    private static OffsetPointCorrectConfig     instance          = null;

    /**
     * Manual azimuth for typeFlags 2, kept in memory only; neither loadConfig nor saveConfig reads
     * or writes it.
     */
    private float                               manualAzimuth     = 0.0f;
    
    private PropertyFile                        iniFile           = new PropertyFile();

    /**
     * Creating the instance does not load the file; loadConfig must be called separately.
     */
    public static OffsetPointCorrectConfig getInstance()
    {
        if (OffsetPointCorrectConfig.instance == null)
        {
            OffsetPointCorrectConfig.instance = new OffsetPointCorrectConfig();
        }

        return OffsetPointCorrectConfig.instance;
    }
	
	public double getDistance()
	{
		double dist = 0.0;
		// Any typeFlags value other than 0, 1 or 2 returns 0.
		switch (this.typeFlags)
		{
            case 0:
                dist = LocationManager2.getInstance().getDistance();
                break;

            case 1:
                // Needs both a valid main location and a fresh assist fix, otherwise returns 0;
                // the distance is 2D, using north and east only.
                if( LocationManager2.getInstance().isLocationValid() && AssistGnssManager.getInstance().isFixFresh() )
                {
                	tagNEhCoord nehCoord1 = LocationManager2.getInstance().getNehCoord();
                	tagNEhCoord nehCoord2 = AssistGnssManager.getInstance().getNehCoord();
                	dist = GeoMath.distance2d(nehCoord2.getNorth(), nehCoord2.getEast(), nehCoord1.getNorth(), nehCoord1.getEast());
                }
                break;
                
            case 2:
                // Manual mode reuses the radius field, which loadConfig fills from the Length key.
                dist = this.radius;
                break;
                
            default:
                break;
		}
		
		return dist;
	}
	
	public double getAzimuth()
	{
		double azimuth = 0.0f;
		switch (this.typeFlags)
		{
            case 0:
                azimuth = LocationManager2.getInstance().getAzimuth();
                break;

            case 1:
                // Passes the assist position first and the main position second; with no valid
                // pair the result stays 0.
                if( LocationManager2.getInstance().isLocationValid() && AssistGnssManager.getInstance().isFixFresh() )
                {
                	tagNEhCoord nehCoord1 = LocationManager2.getInstance().getNehCoord();
                	tagNEhCoord nehCoord2 = AssistGnssManager.getInstance().getNehCoord();
                    azimuth = GeoMath.azimuth(nehCoord2.getNorth(), nehCoord2.getEast(), nehCoord1.getNorth(), nehCoord1.getEast());
                }
                break;
                
            case 2:
                azimuth = this.manualAzimuth;
                break;
                
            default:
                break;
		}
		
		return azimuth;
	}

	public boolean loadConfig()
	{
		// The reset runs before the app check, so non-cloud apps always end with a cleared record.
		reset();
		
		if( !AppUtils.getAppId().isCloudCapable() )
        {
			return false;
		}
		
		String configFileName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigOffsetPointCorrect.ini";

		if (!this.iniFile.load(configFileName))
		{
			return false;
		}

		// version
		this.iniFile.getString("[Version]");

		this.name 		= this.iniFile.getString("[Name]");
		// Fields are reused under other key names: timeCode holds KeyId, remark the GNSS point
		// name, antennaSerial the target point name and displayTime the correction time.
		this.timeCode 	= this.iniFile.getString("[KeyId]");

		this.typeFlags  = this.iniFile.getInt("[OrientationType]");
		this.remark		= this.iniFile.getString("[GnssPointName]");
        this.nehCoord.setNorth(this.iniFile.getDouble("[GnssCoordNorth]"));
        this.nehCoord.setEast(this.iniFile.getDouble("[GnssCoordEast]"));
        this.nehCoord.setHeight(this.iniFile.getDouble("[GnssCoordHeight]"));
		this.referenceAngle = this.iniFile.getDouble("[ReferenceAzimuth]");

		this.antennaSerial 	= this.iniFile.getString("[TargetPointName]");
        this.targetCoord.setNorth(this.iniFile.getDouble("[TargetCoordNorth]"));
        this.targetCoord.setEast(this.iniFile.getDouble("[TargetCoordEast]"));
        this.targetCoord.setHeight(this.iniFile.getDouble("[TargetCoordHeight]"));

		this.displayTime = this.iniFile.getString("[CorrectTime]");

		// These three values are read as stored; nothing in this class recomputes them.
		this.angleOffset    = this.iniFile.getDouble("[CornerAngle]");
		this.radius         = this.iniFile.getDouble("[Length]");
		this.heightOffset   = this.iniFile.getDouble("[HeightDiff]");
		return true;
	}

	public boolean saveConfig()
	{
		String configFileName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigOffsetPointCorrect.ini";
		
		// version
		this.iniFile.putString("[Version]", "V1.0.0");

		this.iniFile.putString("[Name]",this.name);
		
		this.iniFile.putString("[KeyId]", this.timeCode);

		// Saving has no cloud-capable check, unlike loadConfig.
		this.iniFile.putInt("[OrientationType]", this.typeFlags);
        this.iniFile.putString("[GnssPointName]", this.remark);
        this.iniFile.putDouble("[GnssCoordNorth]", this.nehCoord.getNorth());
        this.iniFile.putDouble("[GnssCoordEast]", this.nehCoord.getEast());
        this.iniFile.putDouble("[GnssCoordHeight]", this.nehCoord.getHeight());
		this.iniFile.putDouble("[ReferenceAzimuth]", this.referenceAngle);

        this.iniFile.putString("[TargetPointName]", this.antennaSerial);
        this.iniFile.putDouble("[TargetCoordNorth]", this.targetCoord.getNorth());
        this.iniFile.putDouble("[TargetCoordEast]", this.targetCoord.getEast());
        this.iniFile.putDouble("[TargetCoordHeight]", this.targetCoord.getHeight());
        
        this.iniFile.putString("[CorrectTime]", this.displayTime);

        this.iniFile.putDouble("[CornerAngle]", this.angleOffset);
        this.iniFile.putDouble("[Length]", this.radius);
        this.iniFile.putDouble("[HeightDiff]", this.heightOffset);

		return this.iniFile.save(configFileName);
	}
	
	public void applyChanges()
	{
	    // The database insert happens before the backup payload is written.
	    ProjectDatabase.getInstance().insertOffsetPointCorrect(this);
	    
	    ProjectBackup.getInstance().writeChangePayload( BackupType.TYPE_BACKUP_OFFSET_POINT_CORRECT_CHANGE );
	}
	
	public void setManualAzimuth( float angle )
	{
	    // Subtracts 360 once: 370 becomes 10, while values below 360, negatives included, are kept
	    // as given.
	    this.manualAzimuth = (angle >= 360.0f ) ? (angle - 360.0f) : angle;
	}
}
