/*
 * Holds the grid-to-ground station setup for the current project as a lazily created instance,
 * persisted in ConfigGridToGround.ini under the project config directory. loadConfig restores the
 * reference point and the stored scale factors and drops the cached grid coordinate. applyChanges
 * writes a backup payload, recomputes the factors and grid coordinate through CoordSystemSetting,
 * stores the setup in the project database and starts an adjustment. getGridCoord computes the
 * grid coordinate on demand when it is still missing.
 */
package com.melvilor.software.settings;

import com.melvilor.base.PropertyFile;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.backup.BackupType;
import com.melvilor.project.backup.ProjectBackup;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;

public class GridToGroundConfig extends StationSetup
{
	private static GridToGroundConfig instance          = null;
	/**
	 * Grid position of the station, filled by updateScaleFactors; null until then, and null again
	 * after loadConfig.
	 */
	private tagNEhCoord				  gridCoord         = null; 
	private PropertyFile              iniFile           = new PropertyFile();

	/**
	 * Creating the instance does not load the file; loadConfig must be called separately.
	 */
	public static GridToGroundConfig getInstance()
	{
		if (GridToGroundConfig.instance == null)
		{
			GridToGroundConfig.instance = new GridToGroundConfig();
		}

		return GridToGroundConfig.instance;
	}

	public tagNEhCoord getGridCoord() 
	{
		// An invalid setup yields null even if a grid coordinate was computed earlier.
		if( !this.isValid() )
			return null;
	    
		if( gridCoord == null )
		{
			updateScaleFactors();
		}
	    
		return gridCoord; 
	}

	
	public boolean loadConfig()
	{
		// Resetting first means a missing file leaves the setup cleared rather than holding the
		// previous project's values.
		reset();
		this.gridCoord = null;
		
		String configFileName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigGridToGround.ini";
		if (!this.iniFile.load(configFileName))
		{
			return false;
		}
		
		// version
		this.iniFile.getString("[Version]");
		
		this.keyId 						= this.iniFile.getString("[KeyId]");

		this.pointName 					= this.iniFile.getString("[ReferencePointName]");

		this.stationCoord.setLatitude(this.iniFile.getDouble("[ReferenceCoordLatitude]"));
		this.stationCoord.setLongitude(this.iniFile.getDouble("[ReferenceCoordLongitude]"));
		this.stationCoord.setAltitude(this.iniFile.getDouble("[ReferenceCoordAltitude]"));

		// Factors are taken from the file as saved, not recomputed; updateScaleFactors later
		// overwrites them when the grid coordinate is built.
		this.scaleFactor                = this.iniFile.getDouble("[ElevScaleFactor]");
		this.gridScale                  = this.iniFile.getDouble("[GridScaleFactor]");
		this.combinedScale              = this.iniFile.getDouble("[CombinedScaleFactor]");
		
		return true;
	}

	public boolean saveConfig()
	{
		String configFileName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigGridToGround.ini";
		
		// version
		this.iniFile.putString("[Version]", "V1.0.0");

		this.iniFile.putString("[KeyId]", this.keyId);

		this.iniFile.putString("[ReferencePointName]", this.pointName);

		this.iniFile.putDouble("[ReferenceCoordLatitude]", this.stationCoord.getLatitude());
		this.iniFile.putDouble("[ReferenceCoordLongitude]", this.stationCoord.getLongitude());
		this.iniFile.putDouble("[ReferenceCoordAltitude]", this.stationCoord.getAltitude());
		
		this.iniFile.putDouble("[ElevScaleFactor]", this.scaleFactor);
		this.iniFile.putDouble("[GridScaleFactor]", this.gridScale);
		this.iniFile.putDouble("[CombinedScaleFactor]", this.combinedScale);
		
		return this.iniFile.save(configFileName);
	}
	
	public void applyChanges()
	{
		ProjectBackup.getInstance().writeChangePayload(BackupType.TYPE_BACKUP_GRID_TO_GROUND_CHANGE);
		
		this.updateScaleFactors();
		
		ProjectDatabase.getInstance().updateGridToGround(getInstance().toString());
		
		CoordSystemSetting.getInstance().startAdjustment();
	}
	
	public void updateScaleFactors()
	{
		// Does nothing for an invalid setup, leaving the factors and any cached grid coordinate
		// untouched.
		if( !this.isValid() )
		{
			return;
		}
	    
		if( this.gridCoord == null )
		{
			this.gridCoord = new tagNEhCoord();
		}
	    
		//计算比例因子
	    this.scaleFactor    = CoordSystemSetting.getInstance().getHeightCorrection( this.stationCoord.getAltitude() );
	    // Grid scale is evaluated at zero height and combined scale at the station altitude, both
	    // at the station latitude and longitude.
	    this.gridScale      = CoordSystemSetting.getInstance().getCorrectedHeight( this.stationCoord.getLatitude(), this.stationCoord.getLongitude(), 0.0 );
	    this.combinedScale  = CoordSystemSetting.getInstance().getCorrectedHeight( this.stationCoord.getLatitude(), this.stationCoord.getLongitude(), this.stationCoord.getAltitude() );
	    
	    // Converts the station position into the grid coordinate in place, with zero offsets.
	    CoordSystemSetting.getInstance().convertBlhToNehWithOffset(this.stationCoord, this.gridCoord, 0, 0, 0, false);
	}

	public boolean isEnabled()
	{
		return isValid();
	}

	/**
	 * Only copies another setup's fields; it neither saves nor applies them.
	 */
	public void setData(StationSetup data)
	{
		copyFrom(data);
	}

	public boolean save()
	{
		return saveConfig();
	}

	public void apply()
	{
		applyChanges();
	}
}
