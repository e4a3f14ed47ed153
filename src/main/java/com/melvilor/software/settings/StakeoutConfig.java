/*
 * Holds the stakeout options and saves them in ConfigStakeout.ini in the global config directory.
 * They cover prompt and auto-record ranges, compass and icon flags, AR and iS auto-switch
 * distances, the reference direction and a reference point. getInstance loads once, and load calls
 * resetDefaults before overwriting values from the file, with some keys read only for newer file
 * versions. Several AR and iS setters clear PhotoStakeoutActivity.isStakeoutRunning, but only when
 * the value really changes. Distance getters replace near-zero values with defaults, and the AR
 * switch distance depends on the linked device type.
 */
package com.melvilor.software.settings;

import app.cad.element.PointEntity;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceType;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.PhotoStakeoutActivity;
import com.melvilor.survey.function.SurveyMenuHelper;

public class StakeoutConfig
{
	static private StakeoutConfig	instance = null;

	private double	promptRange = 1.0;

	/// 自动记录点范围
	private double	stakeoutRecordRange = 0.02;

	/**
	 * Starts false, but getInstance always runs load, and load's resetDefaults sets this to true
	 * for every app id except one.
	 */
	private boolean newObjectStakeType = false;

	private boolean promptCloseDialog = false;
	
	private boolean autoZoom = false;
	
	private boolean correctedAzimuth = false;
	
	private boolean hideCompass = false;
	
	private boolean displayStakeIconMode = true;
	
    /**
     * Neither load nor save touches this, so it returns to false on each new instance.
     * isStakeoutEnabled also forces false while the survey menu helper is enabled.
     */
    private boolean stakeoutEnabled = false;
    
	private boolean displayStakeCompass = false;

	/**
	 * Set from the app id when the object is created. resetDefaults does not change it.
	 */
	private boolean autoEnterStakeCompass = AppUtils.getAppId() == AppId.APP_ID_SURVEY_ON4GO;
	
	private boolean stakeoutPromptDirection = false;

	/// AR放样
	private boolean enableAutoArStakeout = true;
	private boolean enableAutoIsStakeout = false;
	
    /// 修正AR高程
    private boolean enableCorrectArHeight = true;
	
	/// AR放样进入距离
	private double stakeoutArDistance = 5.0;

    /// AR放样转iS切换距离
    private double stakeoutArSwitchDistance = 0.0;
    
	/// iS放样进入距离
	private double stakeoutIsDistance = 30.0;

	/// 放样参考方向
	private DirectionType	stakeoutReference = DirectionType.TYPE_PDA_COMPASS;

	private PointEntity	referenceCoordinates = new PointEntity();

	private PropertyFile	iniFile	= new PropertyFile();

	public static StakeoutConfig getInstance()
	{
		if (instance == null)
		{
			instance = new StakeoutConfig();

			instance.load();
		}

		return instance;
	}

    /**
     * True only when the primary link is one of the three TX device types and the app id supports
     * AR azimuth.
     */
    public boolean isArAzimuthAvailable()
    {
        if (DeviceCommandBase.getInstance().getPrimaryLinkType() == DeviceType.TYPE_TX ||
                DeviceCommandBase.getInstance().getPrimaryLinkType() == DeviceType.TYPE_TX_V2 ||
                DeviceCommandBase.getInstance().getPrimaryLinkType() == DeviceType.TYPE_TX_FMI)
        {
            return AppUtils.getAppId().isArAzimuthSupported();
        }

        return false;
    }
    
	/// 从ini文件加载配置
	public boolean load()
	{
		// resetDefaults restores only part of the fields. The display flags, the AR and iS options
		// and distances, and promptCloseDialog keep their current values when the file cannot be
		// read.
		resetDefaults();

		final String strIniFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigStakeout.ini";

		if (!iniFile.load(strIniFileName))
		{
			return false;
		}
		final String strFileVersion = iniFile.getString("[Version]");
		promptRange = iniFile.getDouble("[PromptRange]");
		stakeoutRecordRange = iniFile.getDouble("[StakeoutRecordRange]");

		autoZoom = iniFile.getBoolean("[AutoZoom]");
		
		// Versions are compared as text. correctedAzimuth is read only above V1.1.0 (for example
		// the V1.1.1 that save writes), so older files keep false from the reset.
		if (strFileVersion.compareTo("V1.1.0") > 0)
		{
			correctedAzimuth = iniFile.getBooleanOr("[CorrectedAzimuth]", correctedAzimuth);
		}
		
		displayStakeIconMode = iniFile.getBoolean("[DisplayStakeIconMode]");
		displayStakeCompass = iniFile.getBoolean("[DisplayStakeCompass]");
		hideCompass = iniFile.getBoolean("[HideCompass]");
		autoEnterStakeCompass = iniFile.getBoolean("[AutoEnterStakeCompass]");

		stakeoutPromptDirection = iniFile.getBoolean("[StakeoutPromptDirection]");

		// A missing key falls back to the same app-id rule that resetDefaults applies.
		newObjectStakeType = iniFile.getBooleanOr("[NewObjectStakeType]", AppUtils.getAppId() != AppId.APP_ID_SURVEY_ART_GEO);

		enableAutoArStakeout = iniFile.getBoolean("[EnableAutoArStakeout]");

		enableAutoIsStakeout = iniFile.getBoolean("[EnableAutoIsStakeout]");
		
		enableCorrectArHeight = iniFile.getBoolean("[EnableCorrectArHeight]");
		
		stakeoutArDistance = iniFile.getDouble("[StakeoutArDistance]");

        stakeoutArSwitchDistance = iniFile.getDouble("[StakeoutArSwitchDistance]");
        
		stakeoutIsDistance = iniFile.getDoubleOr("[StakeoutIsDistance]", 30);

		// The fallback here is true, even though the field starts false and resetDefaults leaves
		// it alone.
		promptCloseDialog = iniFile.getBooleanOr("[PromptCloseDialog]", true);

		// Read only above V1.0.0. A stored AR azimuth reference is turned into the PDA compass, so
		// that choice is never restored from the file even though save can write it.
		if (strFileVersion.compareTo("V1.0.0") > 0)
		{
			stakeoutReference = DirectionType.fromCode(iniFile.getInt("[StakeoutReference]"));

			if (stakeoutReference == DirectionType.TYPE_AR_AZIMUTH)
				stakeoutReference = DirectionType.TYPE_PDA_COMPASS;
				
		}

		// Expects "name,x,y,z" as save writes it. "P1,100.0000,200.0000,10.0000" gives pointName
		// P1, x 100, y 200 and z 10. symbolName is not stored and stays "" from the reset.
		String strReferenceCoordinates = iniFile.getString("[ReferenceCoordinates]");
		DelimitedRecord record = new DelimitedRecord();
		record.split(strReferenceCoordinates, ",");
		referenceCoordinates.pointName = record.getString(0);
		referenceCoordinates.x = record.getDouble(1);
		referenceCoordinates.y = record.getDouble(2);
		referenceCoordinates.z = record.getDouble(3);

		return true;
	}

	/// 新数据修改后，写回 ini 文件
	public boolean save()
	{
		final String strIniFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigStakeout.ini";

		// V1.1.1 is above both version gates in load, so every gated key is read back.
		String strFileVersion = "V1.1.1";

		iniFile.putString("[Version]", strFileVersion);

		iniFile.putDouble("[PromptRange]", promptRange);
		iniFile.putDouble("[StakeoutRecordRange]", stakeoutRecordRange);

		iniFile.putBoolean("[AutoZoom]", autoZoom);
		
		iniFile.putBoolean("[CorrectedAzimuth]", correctedAzimuth);
				
		iniFile.putBoolean("[HideCompass]", hideCompass);
		
		iniFile.putBoolean("[DisplayStakeIconMode]", displayStakeIconMode);
		iniFile.putBoolean("[DisplayStakeCompass]", displayStakeCompass);
		iniFile.putBoolean("[AutoEnterStakeCompass]", autoEnterStakeCompass);

		iniFile.putBoolean("[NewObjectStakeType]", newObjectStakeType);
		
		iniFile.putBoolean("[PromptCloseDialog]", promptCloseDialog);

		iniFile.putInt("[StakeoutPromptDirection]", stakeoutPromptDirection?1:0);

		iniFile.putBoolean("[EnableAutoArStakeout]", enableAutoArStakeout);

		iniFile.putBoolean("[EnableAutoIsStakeout]", enableAutoIsStakeout);
		
		iniFile.putBoolean("[EnableCorrectArHeight]", enableCorrectArHeight);
		
		iniFile.putDouble("[StakeoutArDistance]", stakeoutArDistance);
		
		iniFile.putDouble("[StakeoutArSwitchDistance]", stakeoutArSwitchDistance);

		iniFile.putDouble("[StakeoutIsDistance]", stakeoutIsDistance);

		iniFile.putInt("[StakeoutReference]", stakeoutReference.getCode());
		
		// Four decimals means the coordinates come back rounded to 0.0001 after a save and load.
		iniFile.putString("[ReferenceCoordinates]", TextFormat.format2(
				"%s,%.4f,%.4f,%.4f",
				referenceCoordinates.pointName,
				referenceCoordinates.x,
				referenceCoordinates.y,
				referenceCoordinates.z));
		
		// Returns false when the file write fails.
		return iniFile.save(strIniFileName);
	}
	
	public void setAutoEnterStakeCompass(boolean autoEnterStakeCompass)
	{
		this.autoEnterStakeCompass = autoEnterStakeCompass;
	}

	public void setStakeoutEnabled(boolean promptStakeInfo)
	{
		this.stakeoutEnabled = promptStakeInfo;
	}

	public void setAutoZoom(boolean autoZoom)
	{
		this.autoZoom = autoZoom;
	}

	public void setCorrectedAzimuth(boolean correctedAzimuth)
	{
		this.correctedAzimuth = correctedAzimuth;
	}

	public void setDisplayStakeCompass(boolean displayStakeCompass)
	{
		this.displayStakeCompass = displayStakeCompass;
	}

	public void setDisplayStakeIconMode(boolean displayStakeIconMode)
	{
		this.displayStakeIconMode = displayStakeIconMode;
	}

	public void setHideCompass(boolean hideCompass)
	{
		this.hideCompass = hideCompass;
	}

	public void setNewObjectStakeType(boolean bObjectPointFace)
	{
		this.newObjectStakeType = bObjectPointFace;
	}

	public void setPromptCloseDialog(boolean promptCloseDialog)
	{
		this.promptCloseDialog = promptCloseDialog;
	}

	public void setPromptRange(double promptRange)
	{
		this.promptRange = promptRange;
	}

	public void setStakeoutPromptDirection(boolean stakeoutPromptDirection)
	{
		this.stakeoutPromptDirection = stakeoutPromptDirection;
	}

	/**
	 * Copies into the existing object instead of keeping the caller's object. Holders of
	 * getReferenceCoordinates therefore keep seeing the same instance.
	 */
	public void setReferenceCoordinates(PointEntity referenceCoordinates)
	{
		this.referenceCoordinates.copyFrom(referenceCoordinates);
	}

	public void setStakeoutArDistance(double stakeoutArDistance)
	{
		// Changes of 0.0001 or less are ignored, so moving from 5.0 to 5.00005 does nothing. A
		// real change clears the running flag of photo stakeout.
		if (Math.abs(this.stakeoutArDistance - stakeoutArDistance) > 0.0001)
		{
			this.stakeoutArDistance = stakeoutArDistance;
			
			PhotoStakeoutActivity.isStakeoutRunning = false;
		}
	}

	public void setStakeoutArSwitchDistance(double stakeoutArSwitchDistance)
	{
	    // Same 0.0001 threshold, but this setter leaves isStakeoutRunning alone.
	    if (Math.abs(this.stakeoutArSwitchDistance - stakeoutArSwitchDistance) > 0.0001)
        {
            this.stakeoutArSwitchDistance = stakeoutArSwitchDistance;
        }
	}
	
	public void setStakeoutIsDistance(double stakeoutIsDistance)
	{
		if (Math.abs(this.stakeoutIsDistance - stakeoutIsDistance) > 0.0001)
		{
			this.stakeoutIsDistance = stakeoutIsDistance;
			
			PhotoStakeoutActivity.isStakeoutRunning = false;
		}
	}

	public void setStakeoutRecordRange(double stakeoutRecordRange)
	{
		this.stakeoutRecordRange = stakeoutRecordRange;
	}

	public void setStakeoutReference(DirectionType stakeoutReference)
	{
		this.stakeoutReference = stakeoutReference;
	}

    public void setEnableAutoArStakeout(boolean enableAutoArStakeout)
    {
    	// Only a real change stores the value and clears the running flag.
    	if (this.enableAutoArStakeout != enableAutoArStakeout)
    	{
    		this.enableAutoArStakeout = enableAutoArStakeout;
    		
    		PhotoStakeoutActivity.isStakeoutRunning = false;
    	}
    }
	
    public void setEnableAutoIsStakeout(boolean enableAutoIsStakeout)
    {
    	if (this.enableAutoIsStakeout != enableAutoIsStakeout)
    	{
    		this.enableAutoIsStakeout = enableAutoIsStakeout;
    		
    		PhotoStakeoutActivity.isStakeoutRunning = false;
    	}
    }
    
    public void setEnableCorrectArHeight(boolean enableCorrectArHeight)
    {
        this.enableCorrectArHeight = enableCorrectArHeight;
    }
    
	public double getPromptRange()
	{
		return promptRange;
	}

	/**
	 * Returns the internal object, so changes a caller makes to it change the configuration
	 * directly.
	 */
	public PointEntity getReferenceCoordinates()
	{
		return referenceCoordinates;
	}

    public double getStakeoutArDistance()
    {
    	// Zero or negative values read as 5.0, while the field itself is not changed.
    	if (stakeoutArDistance < 0.0001)
    	{
    		return 5.0;
    	}
    	
        return stakeoutArDistance;
    }
    
    public double getStakeoutArSwitchDistance()
    {
        // When AR azimuth is available, the stored switch distance is ignored. The result is 0 if
        // auto iS stakeout is off, otherwise the AR entry distance (5.0 by default). In all other
        // cases the stored value is returned, and it may be 0.
        if (isArAzimuthAvailable())
        {
            if (!isEnableAutoIsStakeout())
            {
                return 0.0;
            }

            return getStakeoutArDistance();
        }

        return stakeoutArSwitchDistance;
    }
    
	public double getStakeoutIsDistance()
	{
		// Zero or negative values read as 30.0.
		if (stakeoutIsDistance < 0.0001)
		{
			return 30.0;
		}
		return stakeoutIsDistance;
	}

	public double getStakeoutRecordRange()
	{
		return stakeoutRecordRange;
	}

	public DirectionType getStakeoutReference()
	{
		return stakeoutReference;
	}
	
	/// 重置默认参数
	public void resetDefaults()
	{
		promptRange = 1.0;

		stakeoutRecordRange = 0.02;

		// Prompt direction starts on only for one app id.
		stakeoutPromptDirection = (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ON4GO);

		stakeoutReference = DirectionType.TYPE_PDA_COMPASS;

		newObjectStakeType = (AppUtils.getAppId() != AppId.APP_ID_SURVEY_ART_GEO);

		autoZoom = false;

		correctedAzimuth = false;

		hideCompass = false;

		referenceCoordinates.pointName = "";
		referenceCoordinates.symbolName = "";
		referenceCoordinates.x = 0.0;
		referenceCoordinates.y = 0.0;
		referenceCoordinates.z = 0.0;

	}
	
	
	public boolean isAutoEnterStakeCompass()
	{
		return autoEnterStakeCompass;
	}
	
	public boolean isStakeoutEnabled()
	{
		if(SurveyMenuHelper.getInstance().isEnabled())
			return false;
		
		return stakeoutEnabled;
	}

	public boolean isAutoZoom()
	{
		return autoZoom;
	}

	public boolean isCorrectedAzimuth()
	{
		return correctedAzimuth;
	}

	public boolean isDisplayStakeCompass()
	{
		return displayStakeCompass;
	}

	public boolean isDisplayStakeIconMode()
	{
		return displayStakeIconMode;
	}

    public boolean isEnableAutoArStakeout()
	{
		return enableAutoArStakeout;
	}
	
    public boolean isEnableAutoIsStakeout()
    {
        return enableAutoIsStakeout;
    }
    
    public boolean isEnableCorrectArHeight()
    {
        return enableCorrectArHeight;
    }
    
	public boolean isStakeoutPromptDirection()
	{
		return stakeoutPromptDirection;
	}

	public boolean isHideCompass()
	{
		return hideCompass;
	}

	public boolean isNewObjectStakeType()
	{
		return newObjectStakeType;
	}

	public boolean isPromptCloseDialog()
	{
		return promptCloseDialog;
	}
	
    public boolean isPromptDirectionEnabled()
    {
        // Forced true when the survey menu helper is enabled or when SoftwareSettings auto move
        // center is 2. Otherwise the stored flag is returned.
        if (SurveyMenuHelper.getInstance().isEnabled() || SoftwareSettings.getInstance().getAutoMoveCenter() == 2)
            return true;

        return stakeoutPromptDirection;
    }

	/**
	 * getArSwitchDistance and getCameraSwitchDistance both delegate to
	 * getStakeoutArSwitchDistance, so they follow its device-dependent rule.
	 */
	public double getArSwitchDistance()
	{
		return getStakeoutArSwitchDistance();
	}

	/**
	 * getPromptDistance and getStakeoutPromptRange both return promptRange.
	 */
	public double getPromptDistance()
	{
		return getPromptRange();
	}

	public double getStakeoutPromptRange()
	{
		return getPromptRange();
	}

	public boolean isAutoZoomEnabled()
	{
		return isAutoZoom();
	}

	public double getCameraSwitchDistance()
	{
		return getStakeoutArSwitchDistance();
	}

	/**
	 * Another alias for autoZoom, like isAutoZoomEnabled.
	 */
	public boolean isAutoZoomAll()
	{
		return isAutoZoom();
	}

	/**
	 * The azimuth source the stakeout direction is referred to (see getStakeoutReference).
	 */
	public DirectionType getAzimuthType()
	{
		return getStakeoutReference();
	}

	/**
	 * setAzimuthType and setDirectionType write the same field through setStakeoutReference. No
	 * value is converted there, so an AR azimuth choice is kept in memory and saved; only load
	 * converts it.
	 */
	public void setAzimuthType(DirectionType azimuthType)
	{
		setStakeoutReference(azimuthType);
	}

	public DirectionType getDirectionType()
	{
		return getStakeoutReference();
	}

	public void setDirectionType(DirectionType directionType)
	{
		setStakeoutReference(directionType);
	}
}
