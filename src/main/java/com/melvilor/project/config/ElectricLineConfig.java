/*
 * Holds the electric line stakeout settings in one lazily created shared instance: the line file
 * path, survey data type, a tower point, a calculation type, two option distances and a
 * tower-width flag. They are persisted to ConfigStakeElectricLine.ini in the project data
 * directory. loadConfig resets the defaults, reads each key, drops a line file path that no longer
 * exists and repairs a near-zero option length. getSurveyDataType can report SURVEY_TYPE_NULL in
 * place of the stored type depending on licensing, and PointSurveyConfig uses that reported value
 * to pick its electric code type.
 */
package com.melvilor.project.config;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.electric.ElectricSurveyType;
import app.cad.element.PointEntity;

import java.io.File;

public class ElectricLineConfig {
	private static ElectricLineConfig instance = null;

	/**
	 * Cleared to empty by loadConfig when the stored path does not name an existing file.
	 */
	private String              electricLineFilePath = "";
	
	/**
	 * Read through getSurveyDataType, which may report SURVEY_TYPE_NULL instead of this stored
	 * value.
	 */
	private ElectricSurveyType	surveyDataType = ElectricSurveyType.SURVEY_TYPE_DH;

	// 输电线路指定点
	private PointEntity			towerPoint = new PointEntity();
	
	// 计算方式
	private int 				calculateType = 0;
	
	// 指定点与线路的距离
	private double				optionLength = 50.0;
	
	// 指定距离与选定塔位的平距
	private double				optionWidth = 0.0;
	
	////// 是否输入塔根宽度
	private boolean 			inputTowerWidth = false;
	
	//////////////////////////////////////////
	// 从文件读取的配置参数 ini文件
	private PropertyFile 	iniFile = new PropertyFile();

	
	public static ElectricLineConfig getInstance() {
		if (instance == null) {
			instance = new ElectricLineConfig();
		}
		return instance;
	}
	
	public int getCalculateType() {
		return calculateType;
	}
	
	public String getElectricLineFilePath() {
		return electricLineFilePath;
	}

	
	public double getOptionLength() {
		return optionLength;
	}
	
	public double getOptionWidth() {
		return optionWidth;
	}

	public PointEntity		getTowerPoint()
	{
		return	towerPoint;
	}
	
	/**
	 * The stored type is returned unchanged when electric survey is unlocked, or on a pad model
	 * with an electric survey license. Otherwise DH and SW are reported as SURVEY_TYPE_NULL and
	 * any other type passes through. The field itself is not changed, so saveConfig still writes
	 * the stored code.
	 */
	public ElectricSurveyType	getSurveyDataType()
	{
		if (AppUtils.isElectricSurveyUnlocked()
				|| (AppUtils.getAppId().isPadModel() && AppUtils.isElectricSurveyLicensed()))
		{
			return surveyDataType;
		}
		else if (surveyDataType == ElectricSurveyType.SURVEY_TYPE_DH || surveyDataType == ElectricSurveyType.SURVEY_TYPE_SW)
		{
			return ElectricSurveyType.SURVEY_TYPE_NULL;
		}
		else
		{
			return surveyDataType;
		}
	}

	/**
	 * The tower point is cleared in place rather than replaced, so a PointEntity reference
	 * obtained from getTowerPoint stays the live object.
	 */
	public void resetDefaults()
	{
		this.surveyDataType = ElectricSurveyType.SURVEY_TYPE_DH;
		this.electricLineFilePath = "";
		this.calculateType = 0;
		this.optionLength = 50.0;
		this.optionWidth = 0.0;
		
		this.towerPoint.pointName = "";
		this.towerPoint.x = 0;
		this.towerPoint.y = 0;
		this.towerPoint.z = 0;
	}

	public boolean isInputTowerWidth() {
		return inputTowerWidth;
	}

	public boolean loadConfig()
	{
		this.resetDefaults();
		
		// Read from the project data directory, unlike the point and curve settings, which use the
		// config directory.
		String filePath = ProjectManager.getInstance().getProjectDataDir() + "/ConfigStakeElectricLine.ini";

		iniFile.load(filePath);
		
		this.electricLineFilePath = iniFile.getString("[ElectricLineFilePath]");
		if (!(new File(this.electricLineFilePath).exists()))
		{
			this.electricLineFilePath = "";
		}
		
		this.surveyDataType = ElectricSurveyType.fromCode(iniFile.getInt("[SurveyDataType]"));
		
		String towerPointEntity = iniFile.getString("[StakeTowerEntityPoint]");
		
		// The tower point is stored as one comma-separated record of name, x, y and z in that
		// order, the format saveConfig writes.
		DelimitedRecord drDelimited = new DelimitedRecord();
		drDelimited.split(towerPointEntity, ",");
		
		this.towerPoint.pointName = drDelimited.getString(0);
		this.towerPoint.x = drDelimited.getDouble(1);
		this.towerPoint.y = drDelimited.getDouble(2);
		this.towerPoint.z = drDelimited.getDouble(3);
		
		this.calculateType = iniFile.getInt("[CalculateType]");
		this.optionLength = iniFile.getDouble("[OptionLength]");
		this.optionWidth = iniFile.getDouble("[OptionWidth]");
		this.inputTowerWidth = iniFile.getBoolean("[InputTowerWidth]");
		
		// A stored length below 0.0001, including zero or a negative value, falls back to 50.0.
		// For example, a saved 0.0 reloads as 50.0, while 0.5 is kept.
		if (this.optionLength < 0.0001)
		{
			this.optionLength = 50.0;
		}
		
		// Returns true in every case, including when the file failed to load.
		return true;
	}
	
	public boolean saveConfig() {
		String filePath = ProjectManager.getInstance().getProjectDataDir() + "/ConfigStakeElectricLine.ini";
		
		iniFile.putString("[Version]", "V1.0.0");
		
		iniFile.putString("[ElectricLineFilePath]", this.electricLineFilePath);
		iniFile.putInt("[SurveyDataType]", this.surveyDataType.getCode());
		
		// Coordinates use the %.4f pattern, four decimals. For example, x 123.456789 is written as
		// 123.4568, so a save and reload rounds them.
		String towerPointEntity = StringUtils.format2("%s,%.4f,%.4f,%.4f", this.towerPoint.pointName, this.towerPoint.x, this.towerPoint.y, this.towerPoint.z);

		iniFile.putString("[StakeTowerEntityPoint]", towerPointEntity);
		
		iniFile.putInt("[CalculateType]", this.calculateType);
		iniFile.putDouble("[OptionLength]", this.optionLength);
		iniFile.putDouble("[OptionWidth]", this.optionWidth);
		iniFile.putBoolean("[InputTowerWidth]", this.inputTowerWidth);
		
		return iniFile.save(filePath);
	}
	
	public void setCalculateType(int calculateType) {
		this.calculateType = calculateType;
	}

	public void setElectricLineFilePath(String electricLineFilePath) {
		this.electricLineFilePath = electricLineFilePath;
	}
	
	public void	setInputTowerWidth(boolean bInput)
	{
		this.inputTowerWidth = bInput;
	}
	
	public void setOptionLength(double optionLength) {
		this.optionLength = optionLength;
	}
	
	public void setOptionWidth(double optionWidth) {
		this.optionWidth = optionWidth;
	}

	/**
	 * Passes pointData to copyFrom on the held tower point instead of replacing the reference, so
	 * the object returned by getTowerPoint stays the same.
	 */
	public void		setTowerPoint(PointEntity pointData)
	{
		this.towerPoint.copyFrom(pointData);
	}
	
	public void		setSurveyDataType(ElectricSurveyType dataType)
	{
		this.surveyDataType = dataType;
	}
}
