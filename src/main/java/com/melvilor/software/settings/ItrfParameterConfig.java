/*
 * Holds ITRF conversion parameters as a singleton loaded on first use from ConfigItrfParameter.ini
 * in the config directory. Only Tersus app ids read the file. For all other apps, and when the
 * file is missing, the values stay as clear sets them.
 */
package com.melvilor.software.settings;

import com.melvilor.base.AppUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.project.ProjectManager;

public class ItrfParameterConfig extends tagItrfParameter
{
	private static ItrfParameterConfig instance 	 = null;

	private PropertyFile               iniFile       = new PropertyFile();

	public static ItrfParameterConfig getInstance()
	{
		if (ItrfParameterConfig.instance == null)
		{
			ItrfParameterConfig.instance = new ItrfParameterConfig();
			ItrfParameterConfig.instance.loadConfig();
		}

		return ItrfParameterConfig.instance;
	}

	/**
	 * Defaults: no ITRF type, a source epoch of 2000.0, zero velocities and velocity input off.
	 */
	@Override
	public void clear()
	{
		setType( ItrfType.TYPE_ITRF_NULL );
		setSrcEph( 2000.0 );

		setInputVelocity(false);
		setVelocityX(0.0);
		setVelocityY(0.0);
		setVelocityZ(0.0);
	}

	public boolean loadConfig()
	{
		// Clearing first makes every early return leave defaults rather than stale values.
		clear();
		
		if (! AppUtils.getAppId().isTersus() )
		{
			return false;
		}
		
		String configFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigItrfParameter.ini";
		if (!this.iniFile.load(configFileName))
		{
			return false;
		}

		// version
		this.iniFile.getString("[Version]");

		// The type is stored as its integer value and mapped back with fromValue.
		setType( ItrfType.fromValue( this.iniFile.getInt("[ItrfType]") ) );
		setSrcEph( this.iniFile.getDouble("[SrcEph]") );
		setInputVelocity(this.iniFile.getBoolean("[InputVelocity]"));
		setVelocityX(this.iniFile.getDouble("[VelocityX]"));
		setVelocityY(this.iniFile.getDouble("[VelocityY]"));
		setVelocityZ(this.iniFile.getDouble("[VelocityZ]"));

		return true;
	}

	public boolean saveConfig()
	{
		// Saving has no Tersus check, unlike loading.
		String configFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigItrfParameter.ini";

		
		// version
		this.iniFile.putString("[Version]", "V1.0.0");
		
		this.iniFile.putInt("[ItrfType]", getType().getValue() );
		this.iniFile.putDouble("[SrcEph]", getSrcEph() );
		this.iniFile.putBoolean("[InputVelocity]", getInputVelocity());
		this.iniFile.putDouble("[VelocityX]", getVelocityX());
		this.iniFile.putDouble("[VelocityY]", getVelocityY());
		this.iniFile.putDouble("[VelocityZ]", getVelocityZ());
		
		return this.iniFile.save(configFileName);
	}

}
