/*
 * Holds the settings for recording survey points: one PointRecordConfig per record mode, plus Tps
 * limits (distance, plane, height, repeat count, tilt, stepping, wait, accuracy) and static and
 * base options. They are saved in ConfigRecordPoint.ini in the global config directory.
 * getStoreCondition picks the per-mode config that applies, based on the current work mode, the
 * PPK setting and the laser outline flag. getInstance and load both call resetStoreConditions
 * first, so each PointRecordConfig starts bound to its mode before any stored string is parsed.
 * Some getters replace out-of-range values with defaults.
 */
package com.melvilor.software.settings;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;

/**
 * 存储点配置信息
 *
 *
 */
public class RecordPointConfig
{
	/**
	 * 单例对象
	 */
	static private RecordPointConfig	instance					= null;

	/**
	 * Each storeCondition field is tied to one PointRecordMode in resetStoreConditions and to one
	 * ini key in load and save. Keep all three places in step when adding a mode.
	 */
	protected PointRecordConfig		storeConditionContinuum	= new PointRecordConfig();

    protected PointRecordConfig     storeConditionPpk       = new PointRecordConfig();

    protected PointRecordConfig     storeConditionLaser     = new PointRecordConfig();
    
	protected PointRecordConfig		storeConditionSmooth	= new PointRecordConfig();
	
	protected PointRecordConfig		storeConditionSmoothControl	= new PointRecordConfig();

	protected PointRecordConfig		storeConditionGis	= new PointRecordConfig();
	
	protected PointRecordConfig		storeConditionElectric	= new PointRecordConfig();
	
	protected PointRecordConfig		storeConditionControl	= new PointRecordConfig();
	
	protected PointRecordConfig		storeConditionBase	= new PointRecordConfig();

	private boolean					baseSurveySaveToLibrary	= true;
	
	/**
	 * Default 900; load uses the same value when the key is missing.
	 */
	private int						staticRecordTimeCount			= 900;
	
	private int						recordCount			= 0;

	/**
	 * The defaults 0.01, 0.02 and 0.03 are repeated as load fallbacks, and 0.01 again in
	 * getTpsLimitDistance. Change them together.
	 */
	private double							tpsLimitDistance		= 0.01;
	
	private double							tpsLimitPlane		= 0.02;

	private double                          tpsLimitHeight		= 0.03;
	
    /**
     * getSurveyTimes forces this into the range 1 to 9.
     */
    private int                             surveyTimes         = 3;
    
    /**
     * Applies only to pad devices. getTiltLimit reports 1.0 for every other device.
     */
    private float                           tiltLimit           = 4.0f;
    
    private int                             autoMode            = 0;
    
    private double                          stepTime            = 2.0;
    
    private double                          stepLength            = 5.0;
    
    private int                             waitTime            = 5;
    
	private double							accuracyLimit		= 0.05;
	
	private PropertyFile					iniFile				= new PropertyFile();

	/**
	 * 获取 单例对象
	 * 
	 * @return 单例对象
	 */
	public static RecordPointConfig getInstance()
	{
		// Only resets the store conditions. File values need an explicit call to load.
		if (instance == null)
		{
			instance = new RecordPointConfig();

			instance.resetStoreConditions();
		}

		return instance;
	}

	public void setTpsLimitHeight(double levelLimitHeight)
	{
		this.tpsLimitHeight = levelLimitHeight;
	}

	public void setTpsLimitPlane(double tpsLimitPlane)
	{
		this.tpsLimitPlane = tpsLimitPlane;
	}

	public void setRecordCount(int recordCount)
	{
		this.recordCount = recordCount;
	}
	
	public void setStepLength(double stepLength)
	{
	    this.stepLength = stepLength;
	}
	
	public void setStepTime(double stepTime)
	{
	    this.stepTime = stepTime;
	}

	public void setSurveyTimes(int surveyTimes)
    {
        this.surveyTimes = surveyTimes;
    }
	
	public void setTiltLimit(float tiltLimit)
    {
        this.tiltLimit = tiltLimit;
    }
	
	public void setWaitTime(int waitTime)
    {
        this.waitTime = waitTime;
    }
	
	public PointRecordConfig getStoreConditionBase()
	{
		return storeConditionBase;
	}
	
	public PointRecordConfig getStoreConditionContinuum()
	{
		return storeConditionContinuum;
	}
	
	public PointRecordConfig getStoreConditionControl()
	{
		return storeConditionControl;
	}

	/**
	 * 获取 当前存储条件
	 * 
	 * @return 当前存储条件
	 */
	public PointRecordConfig getStoreCondition()
	{
	    // Branch order decides the result, and the first match wins. In the text-control work mode
	    // with PPK enabled, the result is SmoothControl, not Ppk. PPK takes priority over the
	    // laser outline flag, which takes priority over geometry-type modes. Three electric and
	    // tower modes share Electric, and every other mode gets Smooth. The Continuum, Control and
	    // Base configs are never chosen here; they have their own getters.
	    if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TEXT_CONTROL)
        {
            return storeConditionSmoothControl;
        }
		else if (PointSurveyConfig.getInstance().isPpkEnabled())
        {
            return storeConditionPpk;
        }
        else if (ImageMarkUtil.showOutline)
        {
            return storeConditionLaser;
        }
		else if (WorkModeManager.getInstance().getWorkMode().isGeometryType())
		{
			return storeConditionGis;
		}
		else if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_ELECTRIC_SURVEY
				|| WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_TOWER
				|| WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_ANGLE_BISECTOR)
		{
			return storeConditionElectric;
		}
		
		return storeConditionSmooth;
	}
	
	public int getStaticRecordTimeCount()
	{
		return staticRecordTimeCount;
	}

    public double getAccuracyLimit()
    {
        return accuracyLimit;
    }

    public  int getAutoMode()
    {
        return autoMode;
    }

    public double getTpsLimitDistance()
    {
    	// Any value below 0.0001, including zero and negatives, is read as 0.01. A stored 0
    	// returns 0.01 while the field itself keeps 0.
    	if(tpsLimitDistance<0.0001) return 0.01;
        return tpsLimitDistance;
    }

    public double getTpsLimitHeight()
    {
        return tpsLimitHeight;
    }
	
	public double getTpsLimitPlane()
	{
		return tpsLimitPlane;
	}

	public int getRecordCount()
	{
		return recordCount;
	}

    public double getStepLength()
    {
        return stepLength;
    }

    public double getStepTime()
    {
        return stepTime;
    }
    
    public int getSurveyTimes()
    {
        // Unlike the distance getter, this one writes the correction back. A stored 0 or 12
        // becomes 3, and the next save stores 3.
        if ((surveyTimes < 1) || (surveyTimes > 9))
        {
            surveyTimes = 3;
        }
        return surveyTimes;
    }
    
    public double getTiltLimit()
    {
        // A non-pad device gets 1.0 whatever is stored. This needs TpsCommandBase.getCurrent() to
        // return a command.
        if (!TpsCommandBase.getCurrent().getCommandType().isPadDevice())
        {
            return 1.0;
        }

        return tiltLimit;
    }

    public int getWaitTime()
    {
        return waitTime;
    }
    
    public void resetStoreConditions()
    {
        // recordCount is zeroed together with the store conditions. The Tps limits and the other
        // scalar fields are not touched.
        recordCount = 0;

        // Each config is bound to its own mode here, so the parse calls in load fill in configs
        // that already carry their mode.
        storeConditionContinuum.applyRecordMode(PointRecordMode.POINT_RECORD_MODE_CONTINUUM);
        storeConditionPpk.applyRecordMode(PointRecordMode.POINT_RECORD_MODE_STOP_GO);
        storeConditionLaser.applyRecordMode(PointRecordMode.POINT_RECORD_MODE_LASER);
        storeConditionSmooth.applyRecordMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
        storeConditionSmoothControl.applyRecordMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH_CONTROL);
        storeConditionGis.applyRecordMode(PointRecordMode.POINT_RECORD_MODE_GIS);
        storeConditionElectric.applyRecordMode(PointRecordMode.POINT_RECORD_MODE_ELECTRIC);
        storeConditionControl.applyRecordMode(PointRecordMode.POINT_RECORD_MODE_CONTROL);
        storeConditionBase.applyRecordMode(PointRecordMode.POINT_RECORD_MODE_BASE_SURVEY);
    }

	public boolean isBaseSurveySave()
	{
		return baseSurveySaveToLibrary;
	}

	/**
	 * 加载文件
	 * 
	 * @return 是否成功
	 */
	public boolean load()
	{
		// Runs before the file is opened. If the file is missing, load returns false with
		// mode-bound conditions, and the scalar fields keep whatever they held before.
		resetStoreConditions();
		
		final String strIniFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigRecordPoint.ini";

		if (!iniFile.load(strIniFileName))
		{
			return false;
		}

		final String strFileVersion = iniFile.getString("[Version]");

		// Versions are compared as text, lexicographically: "V0.9" is below "V1.0" and is rejected
		// before any value is read.
		if(strFileVersion.compareTo("V1.0")<0)
			return false;
		
		// 存储点配置
		if (strFileVersion.compareTo("V1.1")>0)
			recordCount = iniFile.getInt("[TpsRecordCount]");
		
		// The Or getters supply the given default when a key is missing. autoMode and
		// baseSurveySaveToLibrary use plain getters, so what they get for a missing key depends on
		// PropertyFile.
		tpsLimitDistance = iniFile.getDoubleOr("[TpsLimitDistance]", 0.01);
		tpsLimitPlane = iniFile.getDoubleOr("[TpsLimitPlane]", 0.02);
        tpsLimitHeight = iniFile.getDoubleOr("[TpsLimitHeight]", 0.03);
        surveyTimes = iniFile.getIntOr("[TpsSurveyTimes]", 3);
        tiltLimit = (float) iniFile.getDoubleOr("[TpsTiltLimit]", 4.0);
        autoMode = iniFile.getInt("[TpsAutoMode]");
        stepTime = iniFile.getDoubleOr("[TpsStepTime]", 2.0f);
        stepLength = iniFile.getDoubleOr("[TpsStepLength]", 5.0f);
        waitTime = iniFile.getIntOr("[TpsWaitTime]", 5);
        accuracyLimit = iniFile.getDoubleOr("[TpsAccuracyLimit]", 0.05);
		
		staticRecordTimeCount = iniFile.getIntOr("[StaticRecordTimeCount]", 900);
		
		baseSurveySaveToLibrary = iniFile.getBoolean("[BaseSurveySaveToPointLibrary]");
		
        // The fallback is the config's current text, which is its mode-bound state from
        // resetStoreConditions. A missing key therefore leaves it as it was after the reset.
        storeConditionPpk.parse(iniFile.getStringOr("[StoreCondition_PPK]", storeConditionPpk.toString()));
        
        storeConditionLaser.parse(iniFile.getStringOr("[StoreCondition_Laser]", storeConditionLaser.toString()));

		// Smooth is parsed from V1.1 onward, or for one app id at any version. Otherwise it keeps
		// its reset state.
		if (strFileVersion.compareTo("V1.1")>=0 || AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_KPL)
			storeConditionSmooth.parse(iniFile.getString("[StoreConditionSmooth]"));
		
		storeConditionSmoothControl.parse(iniFile.getStringOr("[StoreConditionSmoothControl]", storeConditionSmoothControl.toString()));

		storeConditionGis.parse(iniFile.getStringOr("[StoreConditionGIS]", storeConditionGis.toString()));
		
		storeConditionElectric.parse(iniFile.getStringOr("[StoreConditionElectric]", storeConditionElectric.toString()));
		
		// These three have no fallback string, so a missing key passes whatever PropertyFile
		// returns straight into parse.
		storeConditionContinuum.parse(iniFile.getString("[StoreConditionContinuum]"));
		storeConditionControl.parse(iniFile.getString("[StoreConditionControl]"));
		storeConditionBase.parse(iniFile.getString("[StoreConditionBase]"));

		return true;
	}

	/**
	 * 保存文件
	 * 
	 * @return 是否成功
	 */
	public boolean save()
	{
		final String strIniFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigRecordPoint.ini";

		// 版本记录
		iniFile.putString("[Version]", "V1.2");
		
		// 存储点配置
		iniFile.putInt("[TpsRecordCount]", recordCount);

		iniFile.putDouble("[TpsLimitDistance]", tpsLimitDistance);

		iniFile.putDouble("[TpsLimitPlane]", tpsLimitPlane);

	    iniFile.putDouble("[TpsLimitHeight]", tpsLimitHeight);
	    
        iniFile.putInt("[TpsSurveyTimes]", surveyTimes);
        
        // The float is widened to double here, and load narrows it back with a cast.
        iniFile.putDouble("[TpsTiltLimit]", tiltLimit);
        
        iniFile.putInt("[TpsAutoMode]", autoMode);
        
        iniFile.putDouble("[TpsStepTime]", stepTime);
        
        iniFile.putDouble("[TpsStepLength]", stepLength);
        
        iniFile.putInt("[TpsWaitTime]", waitTime);
        
        iniFile.putDouble("[TpsAccuracyLimit]", accuracyLimit);
        
		iniFile.putInt("[StaticRecordTimeCount]", staticRecordTimeCount);
		
		iniFile.putBoolean("[BaseSurveySaveToPointLibrary]", baseSurveySaveToLibrary);
		
        iniFile.putString("[StoreCondition_PPK]", storeConditionPpk.toString());

        iniFile.putString("[StoreCondition_Laser]", storeConditionLaser.toString());

		iniFile.putString("[StoreConditionSmooth]", storeConditionSmooth.toString());
		
		iniFile.putString("[StoreConditionSmoothControl]", storeConditionSmoothControl.toString());

		iniFile.putString("[StoreConditionGIS]", storeConditionGis.toString());
		
		iniFile.putString("[StoreConditionElectric]", storeConditionElectric.toString());
		iniFile.putString("[StoreConditionContinuum]", storeConditionContinuum.toString());
		iniFile.putString("[StoreConditionControl]", storeConditionControl.toString());
		iniFile.putString("[StoreConditionBase]", storeConditionBase.toString());

		return iniFile.save(strIniFileName);
	}

	public void setBaseSurveySave(boolean baseSurveySave)
	{
		this.baseSurveySaveToLibrary = baseSurveySave;
	}

	public void setStaticRecordTimeCount(int staticRecordTimeCount)
	{
		this.staticRecordTimeCount = staticRecordTimeCount;
	}

    public void setAccuracyLimit(double accuracyLimit)
    {
        this.accuracyLimit = accuracyLimit;
    }

    public void setAutoMode(int autoMode)
    {
        this.autoMode = autoMode;
    }

    public void setTpsLimitDistance(double tpsLimitDistance)
    {
        this.tpsLimitDistance = tpsLimitDistance;
    }
}
