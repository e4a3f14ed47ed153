/*
 * Holds one project's settings, such as operator, remarks, default point name, scale factor,
 * display formats, units, coordinate system type and saved map configuration strings, and moves
 * them to and from a key/value file. loadSettings fills the fields from a PropertyFile kept in
 * iniFile, and saveSettings writes them back through that same instance. Several getters do not
 * return the stored value as is: they substitute defaults or override it from application state.
 * setFileDatabase also derives the prefix that formatPointName puts in front of point numbers.
 */
package com.melvilor.project;

import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.setting.coordsystem.CoordSystemType;

public class ProjectSettings
{
	//查看历史数据信息(创建日期时间,任务名称,操作人,备注)
	// 数据文件名前缀
	private String fileNamePrefix;
	// 数据文件路径
	private String fileDatabase;
	// 操作人
	private String operator;
	// 备注
	private String remark;
	// 创建日期时间
	private String createDateTime;
	// 默认测量点名称
	private String defaultPointName;
	// 尺寸比例修正
	private double lengthScaleFactor;
	// 输入第一点为测量点
	private boolean inputFirstSurveyPoint;
	
	//上次点击存储时使用的已知参数KEYID
	private String saveBaseKeyId;
	//上次CAD图形地图数据配置信息
	private String cadMapFileConfig;
	// 扩展配置信息
	private String extraConfig;
	
	//上次图形跟踪地图数据配置信息
	private String mountainFileConfig;
	
	//使用的坐标系统类型
	private CoordSystemType coordSystemType;
	
 	//用户定义信息(任务信息)
    private String userNote;
	//角度显示格式
	private AngleFormat2 angleFormatType;
	//经纬度显示格式
	private AngleFormat2 latLonFormatType;
	//长度单位
	private UnitType lengthUnit;
	//面积单位
	private AreaUnit areaUnit;
	//坐标残差显示单位
	private UnitType residualUnit;
	
	/**
	 * The one backing store shared by loadSettings, saveSettings and reset; saveSettings writes
	 * into the same instance loadSettings filled, and reset clears it.
	 */
	private PropertyFile iniFile;

	/**
	 * The starting values here match reset, except that defaultPointName starts empty;
	 * getDefaultPointName still returns an app-specific name for it.
	 */
	public ProjectSettings()
	{
		fileNamePrefix = "";
		fileDatabase = "";
		operator = "";
		remark = "";
		createDateTime = "";
		defaultPointName = "";
		
		saveBaseKeyId = "";

		cadMapFileConfig = "";
		extraConfig = "";
		mountainFileConfig = "";
		
		lengthScaleFactor = 1.0;
		inputFirstSurveyPoint = false;
		
		coordSystemType = CoordSystemType.SYSTEM_TYPE_LOCAL;

		userNote = "";
		angleFormatType = latLonFormatType = AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_UNIT;
		lengthUnit = residualUnit = UnitType.UNIT_TYPE_METER;
		areaUnit = AreaUnit.UNIT_TYPE_SQUARE_METER;
		
		iniFile = new PropertyFile();
	}
	
	public void setSaveBaseKeyId(String saveBaseKeyId)
	{
		this.saveBaseKeyId = saveBaseKeyId;
	}

	public void setCadMapFileConfig(String cadMapFileConfig)
	{
		this.cadMapFileConfig = cadMapFileConfig;
	}

	public void setCoordinateSystemEncrypted(boolean coordinateSystemEncrypted)
	{
		this.coordinateSystemEncrypted = coordinateSystemEncrypted;
	}

	// 创建日期时间
	public void setCreateDateTime(String createDateTime)
	{
		this.createDateTime = createDateTime;
	}

	// 默认测量点名称
	public void setDefaultPointName(String defaultPointName)
	{
		this.defaultPointName = defaultPointName;
	}

	// 数据文件路径
	public void setFileDatabase(String fileDatabase)
	{
		this.fileDatabase = fileDatabase;

		// An empty path leaves fileNamePrefix as it was, and a null path throws on isEmpty.
		if (!this.fileDatabase.isEmpty())
		{
			// The prefix is the file name with "surveydata" and ".db" removed, so
			// "surveydata_A.db" gives "_A" and "surveydata.db" gives an empty prefix.
			this.fileNamePrefix = this.fileDatabase.replace("surveydata", "").replace(".db", "");
		}
	}
	
	// 经纬度格式化
	public void setLatLonFormatType(AngleFormat2 latLonFormatType)
	{
		this.latLonFormatType = latLonFormatType;
	}

	// 尺寸比例修正
	public void setLengthScaleFactor(double lengthScaleFactor)
	{
		this.lengthScaleFactor = lengthScaleFactor;
	}
	
	public void setLengthUnit(UnitType lengthUnit)
	{
		this.lengthUnit = lengthUnit;
	}

	public void setMountainFileConfig(String mountainFileConfig)
	{
		this.mountainFileConfig = mountainFileConfig;
	}

	// 操作人
	public void setOperator(String operator)
	{
		this.operator = operator;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}
	
	public void setResidualUnit(UnitType residualUnit)
	{
		this.residualUnit = residualUnit;
	}
	
	public void setUserNote(String userNote)
	{
		this.userNote = userNote;
	}

	public void setExtraConfig(String extraConfig)
	{
		this.extraConfig = extraConfig;
	}

	public void setCoordSystemType(CoordSystemType coordSystemType)
	{
		this.coordSystemType = coordSystemType;
	}

	/**
	 * Returns the fields to their defaults; coordSystemType and fileNamePrefix are not touched, so
	 * they keep their current values.
	 */
	public void reset()
	{
		operator = "";
		remark = "";
		createDateTime = "";
		
		fileDatabase = "";

		saveBaseKeyId = "";

		lengthScaleFactor = 1.0;
		inputFirstSurveyPoint = false;
		// The default point name depends on which application is running: "1" for
		// APP_ID_SURVEY_ART_GEO, otherwise "Pt1".
		if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ART_GEO)
		{
			defaultPointName = "1";
		}
		else
		{
			defaultPointName = "Pt1";
		}
		
		cadMapFileConfig = "";
		mountainFileConfig = "";
		extraConfig = "";
		
		coordinateSystemEncrypted = false;

		userNote = "";
		angleFormatType = latLonFormatType = AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_UNIT;
		lengthUnit = residualUnit = UnitType.UNIT_TYPE_METER;
		areaUnit = AreaUnit.UNIT_TYPE_SQUARE_METER;
		
		// Clearing the backing file here means the next saveSettings writes only the keys put by
		// that method.
		iniFile.clear();
	}
	
	// 输入第一点为测量点
	public void setInputFirstSurveyPoint(boolean inputFirstSurveyPoint)
	{
		this.inputFirstSurveyPoint = inputFirstSurveyPoint;
	}
	
	// 角度显示格式
	public AngleFormat2 getAngleFormatType()
	{
		return angleFormatType;
	}

	public AreaUnit getAreaUnit()
	{
		return areaUnit;
	}

	public String getSaveBaseKeyId()
	{
		return saveBaseKeyId;
	}
	
	public String getCadMapFileConfig()
	{
		return cadMapFileConfig;
	}

	public String getCreateDateTime()
	{
		return createDateTime;
	}

	public String getDefaultPointName()
	{
		// An empty stored name is replaced on read with the same app-specific default that reset
		// uses; the field itself stays empty, so saveSettings writes an empty string.
		if (defaultPointName.isEmpty())
		{
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ART_GEO)
			{
				return "1";
			}
			else
			{
				return "Pt1";
			}
		}
		return defaultPointName;
	}

	public String getFileDatabase()
	{
		// An empty path reads as "surveydata.db", but saveSettings stores the raw field, which may
		// be empty.
		if (fileDatabase.isEmpty())
		{
			return "surveydata.db";
		}
		return fileDatabase;
	}

	public String formatPointName(long dPointNo)
	{
		// With no prefix the number is formatted alone; otherwise the prefix and number go through
		// the "%s-%d" pattern, so prefix "_A" and number 12 become "_A-12".
		if (fileNamePrefix.isEmpty())
		{
			return TextFormat.format2("%d", dPointNo);
		}
		return TextFormat.format2("%s-%d", fileNamePrefix, dPointNo);
	}

	// 经纬度显示格式
	public AngleFormat2 getLatLonFormatType()
	{
		return latLonFormatType;
	}
	
	// 尺寸比例修正
	public double getLengthScaleFactor()
	{
		// Values outside 0.75 to 1.50 read as 1.0, so a stored 2.0 gives 1.0 and 1.2 gives 1.2;
		// the stored value is not changed and is saved as it is.
		if (lengthScaleFactor < 0.75 || lengthScaleFactor > 1.50 )
		{
			return 1.0;
		}

		return lengthScaleFactor;
	}
	
	public UnitType getLengthUnit()
	{
		return lengthUnit;
	}

	public String getMountainFileConfig()
	{
		return mountainFileConfig;
	}

	// 操作人
	public String getOperator()
	{
		return operator;
	}
	
	// 备注
	public String getRemark()
	{
		return remark;
	}

	public UnitType getResidualUnit()
	{
		return residualUnit;
	}

	// 用户定义信息
	public String getUserNote()
	{
		return userNote;
	}
	
	public String getExtraConfig()
	{
		return extraConfig;
	}

	public CoordSystemType getCoordSystemType()
	{
		return coordSystemType;
	}

	// 保密方式控制已知参数
	private boolean coordinateSystemEncrypted;

	public boolean isCoordinateSystemEncrypted()
	{
		return coordinateSystemEncrypted;
	}

	public boolean isInputFirstSurveyPoint()
	{
		// Restricted mode turns first-point input off whatever the stored flag says.
		if (AppUtils.isRestrictedMode())
		{
			return false;
		}
		
		//非本地投影下, 不使能首点输入
		if (getCoordSystemType() != CoordSystemType.SYSTEM_TYPE_LOCAL)
		{
			return false;
		}
		
		return inputFirstSurveyPoint;
	}
	
	// 读取工程设置文件
	public boolean loadSettings(String strFileName)
	{
		// When the named file cannot be loaded, the ".temp" copy is tried; if both fail, false is
		// returned and no field is changed.
		if (!iniFile.load(strFileName))
		{
			if (!iniFile.load(strFileName + ".temp"))
			{
				return false;
			}
		}
			
		// The flag is cleared before reading; it is set again from CoordinateSystemParEncrypt
		// further down.
		coordinateSystemEncrypted = false;

		// 软件或文件版本
		iniFile.getString("[Version]");

		
		// 文件存储智能提取
		setFileDatabase(iniFile.getString("[FileDatabase]"));

		// 操作人
		this.operator = iniFile.getString("[Operator]");
		this.remark = iniFile.getString("[Remark]");
		this.createDateTime = iniFile.getString("[CreateDateTime]");

		this.defaultPointName = iniFile.getString("[DefaultPointName]");
		this.lengthScaleFactor = iniFile.getDoubleOr("[LengthScaleFactor]", 1.0);
		this.inputFirstSurveyPoint = iniFile.getBoolean("[InputFirstSurveyPoint]");
			
		//上次点击存储时使用的已知参数KEYID
		this.saveBaseKeyId = iniFile.getString("[SaveBaseKeyId]");
		
		//上次CAD图形地图数据配置信息
		this.cadMapFileConfig = iniFile.getString("[CadMapFileConfig]");
		
		//上次图形跟踪地图数据配置信息
		this.mountainFileConfig = iniFile.getString("[MountainFileConfig]");

		this.extraConfig = iniFile.getString("[ExtraConfig]");

		this.userNote = iniFile.getString("[UserNote]");
			
		// 角度显示格式
		angleFormatType = AngleFormat2.fromIndex(iniFile.getIntOr("[AngleFormatType]", angleFormatType.getIndex()));
		// The fallback is the angle format loaded on the line above, so a file without
		// LatLonFormatType takes the angle format. Swapping these two lines would fall back to the
		// previous angle format instead.
		latLonFormatType = AngleFormat2.fromIndex(iniFile.getIntOr("[LatLonFormatType]", angleFormatType.getIndex()));

		// lengthUnit must be loaded before the two lines below, because their fallbacks come from
		// it.
		lengthUnit = UnitType.fromValue(iniFile.getInt("[LengthUnitType]"));
		
		// A missing residual unit falls back to the supported form of the length unit.
		residualUnit = UnitType.fromValue(iniFile.getIntOr("[ResidualUnitType]", lengthUnit.toSupportedUnit().getValue()));

		// A missing area unit falls back to the square unit of the length unit.
		areaUnit = AreaUnit.fromIndex(iniFile.getIntOr("[AreaUnitType]", lengthUnit.getSquareUnit().getIndex()));

		coordinateSystemEncrypted = iniFile.getBoolean("[CoordinateSystemParEncrypt]");

		// No fallback is given here, unlike the unit and format keys.
		coordSystemType = CoordSystemType.fromCode(iniFile.getInt("[UseCoordSystemType]"));

		return true;
	}
	
	// 保存工程设置文件
	public boolean saveSettings(String strFileName)
	{
		// 软件或文件版本
		iniFile.putString("[Version]", "V1.0.0");

		// 文件存储智能提取
		iniFile.putString("[FileDatabase]", fileDatabase);

		// 操作人
	 	iniFile.putString("[Operator]", operator);
		iniFile.putString("[Remark]", remark);
		iniFile.putString("[CreateDateTime]", createDateTime);

		iniFile.putString("[DefaultPointName]", defaultPointName);
		// The raw scale factor is written, including values that getLengthScaleFactor would
		// replace with 1.0.
		iniFile.putDouble("[LengthScaleFactor]", lengthScaleFactor);
		iniFile.putBoolean("[InputFirstSurveyPoint]", inputFirstSurveyPoint);
			
		//上次点击存储时使用的已知参数KEYID
		iniFile.putString("[SaveBaseKeyId]", saveBaseKeyId);
		
		//上次CAD图形地图数据配置信息
		iniFile.putString("[CadMapFileConfig]", cadMapFileConfig);
		
		//上次图形跟踪地图数据配置信息
		iniFile.putString("[MountainFileConfig]", mountainFileConfig);

		iniFile.putString("[ExtraConfig]", extraConfig);

		iniFile.putString("[UserNote]", userNote);
			
		// 角度显示格式
		iniFile.putInt("[AngleFormatType]", angleFormatType.getIndex());
		iniFile.putInt("[LatLonFormatType]", latLonFormatType.getIndex());

		iniFile.putInt("[LengthUnitType]", lengthUnit.getValue());
		
		iniFile.putInt("[ResidualUnitType]", residualUnit.getValue());

		iniFile.putInt("[AreaUnitType]", areaUnit.getIndex());

		iniFile.putBoolean("[CoordinateSystemParEncrypt]", coordinateSystemEncrypted);

		iniFile.putInt("[UseCoordSystemType]", coordSystemType.getCode());
		
		// Success depends only on the write; the puts above give no result that is checked.
		return iniFile.save(strFileName);
	}

	public void setAngleFormatType(AngleFormat2 angleFormatType)
	{
		this.angleFormatType = angleFormatType;
	}

	public void setAreaUnit(AreaUnit areaUnit)
	{
		this.areaUnit = areaUnit;
	}
}
