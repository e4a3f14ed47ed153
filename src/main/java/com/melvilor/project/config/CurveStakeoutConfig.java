/*
 * Holds the curve stakeout settings in one lazily created shared instance: whether points are
 * staked, the stake type and interval, and three display toggles. They are persisted to
 * ConfigCurveStakeout.ini in the project's config directory. loadConfig first restores the
 * resetDefaults values and then overwrites every field from the file. saveConfig writes the same
 * keys back along with a version tag. Setters change only memory until saveConfig runs.
 */
package com.melvilor.project.config;

import com.melvilor.base.PropertyFile;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.project.ProjectManager;

public class CurveStakeoutConfig {

	/**
	 * Created on the first getInstance call; every later call returns the same object, so all
	 * callers share one set of curve settings.
	 */
	private static CurveStakeoutConfig instance = null;
	
	//测量点放样
	private boolean						stakePoint                = true;
	// 桩类型
	private MakeType					makeType                  = MakeType.MAKE_TYPE_INTEGRAL_MARK;
	/**
	 * Initial value only. loadConfig calls resetDefaults first, which sets 50.0, so after a
	 * loadConfig whose file fails to load the interval is 50.0, not 25.0.
	 */
	private double						stakeInterval             = 25.0;													// 25米的略值
	
	//显示辅助选项
	private boolean                     displayAllLine         = true;            // 显示完整线型
	private boolean                     displayKeyPoint        = true;            // 显示特征点
	private boolean                     displayCalculatePoint  = false;           // 显示计算点

	
	/**
	 * One PropertyFile serves both loadConfig and saveConfig; saveConfig puts every key into it
	 * before saving.
	 */
	private PropertyFile		iniFile  = new PropertyFile();
	
	public static CurveStakeoutConfig getInstance() {
		if (instance == null) {
			instance = new CurveStakeoutConfig();
		}
		return instance;
	}

	public MakeType getMakeType() {
		return makeType;
	}

	public double getStakeInterval() {
		return stakeInterval;
	}
	
	/**
	 * These values differ from the field initializers: interval 50.0, full line hidden, calculated
	 * points shown. They are what a failed loadConfig leaves behind.
	 */
	public void resetDefaults()
	{
		//测量点放样
		this.stakePoint = true;
		// 桩类型
		this.makeType = MakeType.MAKE_TYPE_INTEGRAL_MARK;
		this.stakeInterval = 50.0;

		//显示辅助选项
		this.displayAllLine = false;            // 显示完整线型
		this.displayKeyPoint = true;            // 显示特征点
		this.displayCalculatePoint = true;           // 显示计算点
	}

	public boolean isDisplayAllLine() {
		return displayAllLine;
	}

	public boolean isDisplayCalculatePoint() {
		return displayCalculatePoint;
	}

	public boolean isDisplayKeyPoint() {
		return displayKeyPoint;
	}

	public boolean isStakePoint() {
		return stakePoint;
	}
	
	/**
	 * When iniFile.load fails it returns false, leaving the resetDefaults values. On success every
	 * field is replaced by the file's value. The stake type is stored as an int and mapped back
	 * through MakeType.fromValue, matching makeType.getValue() in saveConfig.
	 */
	public boolean loadConfig() {
		this.resetDefaults();
		
		String filePath = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigCurveStakeout.ini";

		if (!iniFile.load(filePath)) {
			return false;
		}
		
		iniFile.getString("[Version]");
		
		//测量点放样
		this.stakePoint = iniFile.getBoolean("[StakePoint]");
		// 桩类型
		this.makeType = MakeType.fromValue(iniFile.getInt("[MakeType]"));
		this.stakeInterval = iniFile.getDouble("[StakeInterval]");

		//显示辅助选项
		this.displayAllLine = iniFile.getBoolean("[DisplayAllLine]");            // 显示完整线型
		this.displayKeyPoint = iniFile.getBoolean("[DisplayKeyPoint]");            // 显示特征点
		this.displayCalculatePoint = iniFile.getBoolean("[DisplayCalculatePoint]");           // 显示计算点

		return true;
	}

	/**
	 * Writes every field under the same bracketed keys loadConfig reads, plus a fixed version tag,
	 * and returns the result of the save.
	 */
	public boolean saveConfig() {
		String filePath = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigCurveStakeout.ini";
		
		iniFile.putString("[Version]", "V1.0.0");
		
		//测量点放样
		iniFile.putBoolean("[StakePoint]", stakePoint);
		// 桩类型
		iniFile.putInt("[MakeType]", makeType.getValue());
		iniFile.putDouble("[StakeInterval]", stakeInterval);
		
		//显示辅助选项
		iniFile.putBoolean("[DisplayAllLine]", displayAllLine);            // 显示完整线型
		iniFile.putBoolean("[DisplayKeyPoint]", displayKeyPoint);            // 显示特征点
		iniFile.putBoolean("[DisplayCalculatePoint]", displayCalculatePoint);           // 显示计算点

		// Report whether the file was actually written.
		return iniFile.save(filePath);
	}

	public void setDisplayAllLine(boolean displayAllLine) {
		this.displayAllLine = displayAllLine;
	}

	public void setDisplayCalculatePoint(boolean displayCalculatePoint) {
		this.displayCalculatePoint = displayCalculatePoint;
	}

	public void setDisplayKeyPoint(boolean displayKeyPoint) {
		this.displayKeyPoint = displayKeyPoint;
	}

	public void setMakeType(MakeType makeType) {
		this.makeType = makeType;
	}

	public void setStakeInterval(double stakeInterval) {
		this.stakeInterval = stakeInterval;
	}

	public void setStakePoint(boolean stakePoint) {
		this.stakePoint = stakePoint;
	}
}
