/*
 * Keeps the total-station target settings inherited from TargetSettings plus an extra prism
 * height, and stores them in ConfigTpsAntennaParam.ini under the general config directory. Reads
 * go through load and writes through save, both using one PropertyFile. The height accessors all
 * delegate to the inherited getValue or getPrismAngle.
 */
package com.melvilor.software.settings;

import app.survey.model.ReflectorType;
import app.survey.model.TargetSettings;
import com.melvilor.base.PropertyFile;
import com.melvilor.project.ProjectManager;

public class TpsAntennaConfig extends TargetSettings
{
	/**
	 * Created lazily; unlike the other settings singletons shown, getInstance here does not call
	 * load.
	 */
	private static TpsAntennaConfig instance;

	
	private double prismAddHeight	= 0.0;

	private PropertyFile iniFile	= new PropertyFile();
	
	
	public static TpsAntennaConfig getInstance()
	{
		if (instance == null)
		{
			instance = new TpsAntennaConfig();
		}
		return instance;
	}
	
	/**
	 * Clears the extra prism height and then the inherited settings through reset.
	 */
	private void resetValues()
	{
		prismAddHeight 		= 0.0;
		reset();
	}
	
	public double getPrismAddHeight()
	{
		return prismAddHeight;
	}

	/**
	 * Values are reset only after the file loads, so a failed load returns false and keeps the
	 * current settings. [PrismAddHeight] is read with prismDistance as its fallback argument, so
	 * it must come after prismDistance is read.
	 */
	public boolean load()
	{
	    String fileName = ProjectManager.getInstance().getConfigDir() + "/ConfigTpsAntennaParam.ini";
		if (this.iniFile.load(fileName))
		{
			resetValues();
			
			this.type 				= ReflectorType.fromCode(iniFile.getInt("[TargetMode]"));
			this.prismValue 		= iniFile.getDouble("[PrismHeight]");
			this.prismDistance 		= iniFile.getDouble("[prismHL]");
			this.sheetValue	 		= iniFile.getDouble("[SheetHeight]");
			this.reflectorlessValue	= iniFile.getDouble("[ReflectorHeight]");
			this.prismAngle			= iniFile.getDouble("[PrismConstant]");
			this.prismAddHeight		= iniFile.getDoubleOr("[PrismAddHeight]",this.prismDistance);
			return true;
		}
		return false;
	}
	
	/**
	 * Writes the version and the seven settings to the same path that load reads.
	 */
	public boolean save()
	{
		String fileName = ProjectManager.getInstance().getConfigDir() + "/ConfigTpsAntennaParam.ini";
		
		String sVersion = "V1.0.0";
		
		this.iniFile.putString("[Version]", sVersion);
		
		this.iniFile.putInt( "[TargetMode]",this.type.getCode());
		this.iniFile.putDouble("[PrismHL]",this.prismDistance);
		this.iniFile.putDouble("[PrismAddHeight]",this.prismAddHeight);
		this.iniFile.putDouble("[PrismHeight]",this.prismValue);
		this.iniFile.putDouble("[SheetHeight]",this.sheetValue);
		this.iniFile.putDouble("[ReflectorHeight]",this.reflectorlessValue);
		this.iniFile.putDouble("[PrismConstant]",this.prismAngle);
		
		this.iniFile.save(fileName);
		return true;
	}
	
	public void setPrismAddHeight(double height)
	{
		this.prismAddHeight = height;
	}

	/**
	 * Target height of the current reflector type (the names the survey screens use).
	 */
	public double getAntennaHeight()
	{
		return getValue();
	}

	/**
	 * Returns the same getValue result as getAntennaHeight; getTargetHeight and
	 * getTpsAntennaHeight do the same.
	 */
	public double getHeight()
	{
		return getValue();
	}

	public double getTargetHeight()
	{
		return getValue();
	}

	public double getTpsAntennaHeight()
	{
		return getValue();
	}

	/**
	 * Prism constant in mm ("[PrismConstant]"), 0 for non-prism targets.
	 */
	public double getPrismConstant()
	{
		return getPrismAngle();
	}

	/**
	 * Returns getPrismAngle, as getPrismConstant and getPrismHeightMm do.
	 */
	public double getPrismHeight()
	{
		return getPrismAngle();
	}

	public double getPrismHeightMm()
	{
		return getPrismAngle();
	}
}
