/*
 * Holds the point survey settings in one shared instance that getInstance creates, resets and
 * loads on first use. These cover saving and confirming survey points, quick code lists, SLAM and
 * TPS counts, name and code default types, and a list of entity attributes. Several settings are
 * kept per work mode: the name and code type getters and setters, and the enter-confirm pair,
 * switch on WorkModeManager's current mode to pick which field to read or write. loadConfig and
 * saveConfig map fields to bracketed keys in ConfigPointSurvey.ini, storing entity attributes as
 * numbered hex strings. Some getters also consult the app id, the device or the electric settings
 * before returning a field.
 */
package com.melvilor.project.config;

import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.project.ConnectType2;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.electric.ElectricSurveyType;
import com.melvilor.survey.road.RoadStakeState;
import com.melvilor.lineroadlib.RoadStakeType;
import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;

import java.util.ArrayList;

public class PointSurveyConfig {
	private static PointSurveyConfig instance = null;

	// 点测量GIS是否保存测量点
	protected boolean					gisSaveSurveyPoint        = false;
	protected boolean					gisEnterAttribute		  = true;

	// 放样入库是否回车确认
	protected boolean					surveyEnterConfirm		  = false;

	// 测量是否自动绘制连接线
	protected int						pointType                 = 0;
	protected ConnectType2              pointAutoLineType         = ConnectType2.TYPE_CONNECT_NULL;

	// 公路放样入库是否回车确认
	protected boolean					surveyRoadEnterConfirm    = true;

	// 是否允许名称重复
	protected boolean					nameRepetition            = true;

	// 是否监测最近点并提示
	protected boolean					detectNearestPoint        = false;

	// 接近提示距离
	protected double					promptDistance            = 0.2;

	// 是否启用PPK
	protected boolean					enablePpk                 = false;

	// 是否暂停编码连线
	protected boolean					pauseCodeLine				= false;

	// 是否启用编码库
	protected boolean					enableQuickCode           = false;
	
	// 是否启用文本编码库
	protected boolean					enableTextQuickCode		= false;

	protected boolean					enableImageMark			= false;
	protected boolean					autoFinishImageMark		= false;

	/**
	 * A file without [EnableSaveSurveyPoint] loads this as true, because loadConfig reads it with
	 * a fallback of true.
	 */
	protected boolean					enableSaveSurveyPoint		= true;
	
	protected boolean					textSaveSurveyPoint		= true;
	
	//激光测量时，是否自动缩放
	protected boolean					laserCameraAutoZoom		= false;

	// 测量点模式下重复测量测量次数
	private int							multipleSurveyCount       = 2;

	// TPS免置平置	
	private int							tpsFreeSetupSurveyCount	= 0;
	private int							tpsSetupSurveyCount	= 0;
	
	private boolean						enableSlamPointSurvey		= false;
	private int							slamPointType				= 0;
	/**
	 * getSlamSmoothCount raises any value of zero or below to 1. A missing key loads as 1.
	 */
	private int							slamSmoothCount			= 1;

	/**
	 * Kept only in memory: neither loadConfig nor saveConfig touches this flag.
	 */
	private boolean						singleLineFlag			= false;
	private boolean						alwaysEffect			= false;
	
	/**
	 * Kept only in memory, like stakeOffsetY: neither offset is read from or written to the file.
	 */
	private double						stakeOffsetX              = 0.0;
	private double						stakeOffsetY              = 0.0;

	/**
	 * Kept only in memory; not persisted.
	 */
	private boolean						surveyRecordEnabled	= false;

	private String                      surveyCamFilePath         = "";

	
	// 当前名称的数字递增步长
	protected int						pointNameAddStep          = 1;

	// 当前名称的默认名称类型（与前一值相同并累加 和 与前一值相同）	
    protected DefaultValueType			defaultNameType = DefaultValueType.DEFAULT_TYPE_STEP_ADD;
    /**
     * When its key is missing, loadConfig falls back to the code of defaultNameType just loaded,
     * as it does for stakeCrossDefaultNameType.
     */
    protected DefaultValueType			stakePointDefaultNameType = DefaultValueType.DEFAULT_TYPE_STEP_ADD;
    protected DefaultValueType			stakeCrossDefaultNameType = DefaultValueType.DEFAULT_TYPE_STEP_ADD;
	
	// 当前名称的默认编码类型（使用前一值 和 使用默认值）
    protected DefaultValueType			defaultCodeType = DefaultValueType.DEFAULT_TYPE_SAME_PRE;
    /**
     * Each of these code types serves one group of work modes, chosen by getCodeTypeForCurrentMode
     * and setCodeTypeForCurrentMode. A key missing on load keeps the value held before loading.
     */
    protected DefaultValueType			cadDefaultCodeType = DefaultValueType.DEFAULT_TYPE_SAME_PRE;
    protected DefaultValueType			electricDefaultCodeType = DefaultValueType.DEFAULT_TYPE_SAME_PRE;
    protected DefaultValueType			stakePointDefaultCodeType = DefaultValueType.DEFAULT_TYPE_SAME_PRE;
    protected DefaultValueType			stakeLineDefaultCodeType = DefaultValueType.DEFAULT_TYPE_SAME_PRE;
    protected DefaultValueType			stakeObjectDefaultCodeType = DefaultValueType.DEFAULT_TYPE_SAME_PRE;

	
	// 实体采集属性集合
	protected ArrayList<AbstractAttribute> entityAttributes = new ArrayList<>();
	
	// 快速编码类型
	private String						quickCodeList             = "";

	private String						textQuickCodeList = "";
	
	//////////////////////////////////////////
	// 从文件读取的配置参数 ini文件
	private PropertyFile 	iniFile = new PropertyFile();

	public boolean isEnableSaveSurveyPoint() {
		return enableSaveSurveyPoint;
	}

	public boolean isEnableSlamPointSurvey() {
		return enableSlamPointSurvey;
	}

	public boolean isEnableTextQuickCode() {
		return enableTextQuickCode;
	}

	public boolean isGisEnterAttribute() {
		return gisEnterAttribute;
	}

	public boolean isGisSaveSurveyPoint() {
		return gisSaveSurveyPoint;
	}

	public boolean isLaserCameraAutoZoom() {
		return laserCameraAutoZoom;
	}

	public boolean isSurveyRecordEnabled() {
		return surveyRecordEnabled;
	}

	// 始终不自动连线，与保存的设置无关
	public ConnectType2		getPointAutoLineType()
	{
		return ConnectType2.TYPE_CONNECT_NULL;
	}

	// 当前采集点测量名称的默认编码类型
	public DefaultValueType	getCodeTypeForCurrentMode()
	{
		// Starts from defaultCodeType. WORK_MODE_NULL keeps it, and the default branch reassigns
		// it for any mode not listed.
		DefaultValueType	defaultCodeTypeResult =  defaultCodeType;

		switch (WorkModeManager.getInstance().getWorkMode())
		{
		case WORK_MODE_NULL:
			break;
		case WORK_MODE_SURVEY:
		case WORK_MODE_SURVEY_TPS:
			defaultCodeTypeResult =  cadDefaultCodeType;
			break;
		case WORK_MODE_ELECTRIC_SURVEY:
			// The electric code type applies only when the reported survey type is DH. Because
			// getSurveyDataType reports SURVEY_TYPE_NULL for a stored DH without unlock or
			// license, such a setup uses defaultCodeType instead.
			if (ElectricLineConfig.getInstance().getSurveyDataType() == ElectricSurveyType.SURVEY_TYPE_DH)
			{
				defaultCodeTypeResult =  electricDefaultCodeType;
			}
			else
			{
				defaultCodeTypeResult =  defaultCodeType;
			}
			break;
		case WORK_MODE_CAD_EDIT:
			defaultCodeTypeResult =  cadDefaultCodeType;
			break;
		case WORK_MODE_STAKEOUT_POINT:
			defaultCodeTypeResult =  stakePointDefaultCodeType;
			break;
		case WORK_MODE_STAKEOUT_LINE:
		case WORK_MODE_STAKEOUT_ROAD:
		case WORK_MODE_STAKEOUT_CURVE:
			defaultCodeTypeResult =  stakeLineDefaultCodeType;
			break;
		case WORK_MODE_STAKEOUT_OBJECT:
		case WORK_MODE_STAKEOUT_SLOPE:
		case WORK_MODE_STAKEOUT_EXCAVATION_LINE:
			defaultCodeTypeResult =  stakeObjectDefaultCodeType;
			break;
		default:
			defaultCodeTypeResult =  defaultCodeType;
			break;
		}

		// The chosen type is returned only when the current mode's options contain it; otherwise
		// the result is DEFAULT_TYPE_EMPTY. For example, stake-point mode with
		// stakePointDefaultCodeType at SAME_PRE, but SAME_PRE missing from the options, yields
		// EMPTY.
		return WorkModeManager.getInstance().getCurrentOptions().contains(defaultCodeTypeResult) ? defaultCodeTypeResult : DefaultValueType.DEFAULT_TYPE_EMPTY;
	}

	public int	getPointType() {
		return pointType;
	}

	public boolean isNameRepetition() {
		return nameRepetition;
	}

	/** Whether a new point's name is checked against the names already used. */
	public boolean isCheckSameName() {
		// Returns the nameRepetition flag as it stands.
		return isNameRepetition();
	}
	
	public boolean isPauseCodeLine()
	{
		return pauseCodeLine;
	}
	
	/**
	 * True for any pad-family app and for the GEO_POSITION and PING_GIS app ids. When false,
	 * getEntityAttributes hands out an empty list instead of the stored one.
	 */
	public boolean isSupportEntityAttribute()
	{
		return AppUtils.getAppId().isPadFamily() ||
				(AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_GEO_POSITION) ||
				(AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_PING_GIS);
	}
	
	public boolean isSurveyEnterConfirm() {
		// Road stakeout has its own confirm flag; every other mode reads surveyEnterConfirm.
		// setSurveyRoadOrCodeConfirm writes the same pair using the same test.
		if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_ROAD)
		{
			return surveyRoadEnterConfirm;
		}

		return surveyEnterConfirm;
	}

	public boolean isTextSaveSurveyPoint() {
		return textSaveSurveyPoint;
	}

	public boolean loadConfig()
	{
		// The attribute list is cleared before the load check, so a failed load leaves it empty
		// while every other field keeps its value.
		entityAttributes.clear();

		String filePath = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigPointSurvey.ini";
		// Returns false before reading any key when iniFile.load fails.
		if ( !iniFile.load(filePath) )
		{
			return false;
		}

		enablePpk = iniFile.getBoolean("[EnablePPK]");
		pauseCodeLine = iniFile.getBoolean("[PauseCodeLine]");
		// The getBooleanOr, getIntOr and getDoubleOr calls pass a fallback for an absent key, here
		// true. The plain getters carry none.
		this.enableSaveSurveyPoint = iniFile.getBooleanOr("[EnableSaveSurveyPoint]", true);
		this.textSaveSurveyPoint = iniFile.getBooleanOr("[TextSaveSurveyPoint]", true);
		this.laserCameraAutoZoom = iniFile.getBoolean("[LaserCameraAutoZoom]");
		enableQuickCode = iniFile.getBoolean("[EnableQuickCode]");
		this.enableTextQuickCode = iniFile.getBoolean("[EnableTextQuickCode]");
		this.enableSlamPointSurvey = iniFile.getBoolean("[EnableSlamPointSurvey]");
		this.slamPointType = iniFile.getInt("[SlamPointType]");
		this.slamSmoothCount = iniFile.getIntOr("[SlamSmoothCount]", 1);
		gisSaveSurveyPoint = iniFile.getBoolean("[GisSaveSurveyPoint]");
		gisEnterAttribute = iniFile.getBoolean("[GisEnterAttribute]");
		surveyEnterConfirm = iniFile.getBoolean("[SurveyEnterConfirm]");
		this.pointAutoLineType = ConnectType2.fromCode(iniFile.getInt("[PointAutoLineType]"));
		surveyRoadEnterConfirm = iniFile.getBooleanOr("[SurveyRoadEnterConfirm]", true);
		
		this.multipleSurveyCount = iniFile.getIntOr("[MultipleSurveyCount]", 2);
		
		tpsFreeSetupSurveyCount = iniFile.getIntOr("[TpsFreeSetupSurveyCount]", 0);
		tpsSetupSurveyCount = iniFile.getIntOr("[TpsSetupSurveyCount]", 0);

		pointNameAddStep = iniFile.getInt("[PointNameAddStep]");
		defaultNameType = DefaultValueType.fromCode(iniFile.getInt("[DefaultNameType]"));
		// defaultNameType is read first so both stake name types can fall back to its loaded code.
		// For example, a file with [DefaultNameType] but no [StakeCrossDefaultNameType] gives the
		// cross type the same value.
		stakePointDefaultNameType = DefaultValueType.fromCode(iniFile.getIntOr("[StakePointDefaultNameType]", defaultNameType.getCode()));
		stakeCrossDefaultNameType = DefaultValueType.fromCode(iniFile.getIntOr("[StakeCrossDefaultNameType]", defaultNameType.getCode()));

		defaultCodeType = DefaultValueType.fromCode(iniFile.getInt("[DefaultCodeType]"));
		// Each mode's code type falls back to its own current value, so a key missing from the
		// file leaves that setting as it was in memory.
		cadDefaultCodeType = DefaultValueType.fromCode(iniFile.getIntOr("[CadDefaultCodeType]", cadDefaultCodeType.getCode()));
		electricDefaultCodeType = DefaultValueType.fromCode(iniFile.getIntOr("[ElectricDefaultCodeType]", electricDefaultCodeType.getCode()));
		stakePointDefaultCodeType = DefaultValueType.fromCode(iniFile.getIntOr("[StakePointDefaultCodeType]", stakePointDefaultCodeType.getCode()));
		stakeLineDefaultCodeType = DefaultValueType.fromCode(iniFile.getIntOr("[StakeLineDefaultCodeType]", stakeLineDefaultCodeType.getCode()));
		stakeObjectDefaultCodeType = DefaultValueType.fromCode(iniFile.getIntOr("[StakeObjectDefaultCodeType]", stakeObjectDefaultCodeType.getCode()));

		alwaysEffect = iniFile.getBoolean("[AlwaysEffect]");
		
		this.surveyCamFilePath = "";
		{
			if (surveyCamFilePath.endsWith(".dbg"))
			{
				AppUtils.surveyCamFilePath = this.surveyCamFilePath;
			}
		}
		quickCodeList = iniFile.getString("[QuickCodeList]");
		this.textQuickCodeList = iniFile.getString("[TextQuickCodeList]");
		this.nameRepetition = iniFile.getBoolean("[NameRepetition]");
		this.detectNearestPoint = iniFile.getBoolean("[DetectNearestPoint]");
		this.promptDistance = iniFile.getDoubleOr("[PromptDistance]", 0.20);

		// Attributes are stored as [EntityAttribute1] through [EntityAttributeN], each a hex
		// string. The decoded bytes' first four, read big-endian as an int, pick the
		// AttributeStyle whose editor then parses the whole buffer.
		final int nAttibuteCount = iniFile.getInt("[EntityAttributeCount]");
		for (int i = 0; i < nAttibuteCount; ++i)
		{
			String textAttribute = iniFile.getString(StringUtils.format2("[EntityAttribute%d]", i + 1));
			byte[] buffer = ByteUtils.fromHex(textAttribute);

			// Entries that decode to null or to fewer than four bytes are skipped, as are styles
			// that create no editor. The loaded list can therefore be shorter than the stored
			// count.
			if (null == buffer || buffer.length < 4)
			{
				continue;
			}

			AbstractAttribute abstractAttribute = AttributeStyle.fromValue(ByteUtils.readIntBE(buffer, 0)).createEditor();
			if (null == abstractAttribute)
			{
				continue;
			}

			abstractAttribute.fromBytes(buffer);
			entityAttributes.add(abstractAttribute);
		}

		return true;
	}

	public boolean saveConfig()
	{
		String filePath = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigPointSurvey.ini";

		// Writes every persisted field, including those the loader reads with fallbacks, so a
		// saved file carries explicit values for them.
		iniFile.putBoolean("[EnablePPK]", this.enablePpk);
		iniFile.putBoolean("[PauseCodeLine]", this.pauseCodeLine);
		iniFile.putBoolean("[EnableImageMark]", this.enableImageMark);
		iniFile.putBoolean("[AutoFinishImageMark]", this.autoFinishImageMark);
		iniFile.putBoolean("[EnableSaveSurveyPoint]", this.enableSaveSurveyPoint);
		iniFile.putBoolean("[TextSaveSurveyPoint]", this.textSaveSurveyPoint);
		iniFile.putBoolean("[LaserCameraAutoZoom]", this.laserCameraAutoZoom);
		iniFile.putBoolean("[EnableQuickCode]", this.enableQuickCode);
		iniFile.putBoolean("[EnableTextQuickCode]", this.enableTextQuickCode);
		iniFile.putBoolean("[EnableSlamPointSurvey]", this.enableSlamPointSurvey);
		iniFile.putInt("[SlamPointType]", this.slamPointType);
		iniFile.putInt("[SlamSmoothCount]", this.slamSmoothCount);
		iniFile.putBoolean("[GisSaveSurveyPoint]", this.gisSaveSurveyPoint);
		iniFile.putBoolean("[GisEnterAttribute]", this.gisEnterAttribute);
		iniFile.putBoolean("[SurveyEnterConfirm]", this.surveyEnterConfirm);
		iniFile.putInt("[PointAutoLineType]", this.pointAutoLineType.getCode());
		iniFile.putBoolean("[SurveyRoadEnterConfirm]", this.surveyRoadEnterConfirm);
		iniFile.putInt("[PointNameAddStep]", this.pointNameAddStep);
		iniFile.putInt("[MultipleSurveyCount]", this.multipleSurveyCount);
		iniFile.putInt("[TpsFreeSetupSurveyCount]", this.tpsFreeSetupSurveyCount);
		iniFile.putInt("[TpsSetupSurveyCount]", this.tpsSetupSurveyCount);

		iniFile.putInt("[DefaultNameType]", defaultNameType.getCode());
		iniFile.putInt("[StakePointDefaultNameType]", this.stakePointDefaultNameType.getCode());
		iniFile.putInt("[StakeCrossDefaultNameType]", this.stakeCrossDefaultNameType.getCode());

		iniFile.putInt("[DefaultCodeType]", this.defaultCodeType.getCode());
		iniFile.putInt("[CadDefaultCodeType]", this.cadDefaultCodeType.getCode());
		iniFile.putInt("[ElectricDefaultCodeType]", this.electricDefaultCodeType.getCode());
		iniFile.putInt("[StakePointDefaultCodeType]", this.stakePointDefaultCodeType.getCode());
		iniFile.putInt("[StakeLineDefaultCodeType]", this.stakeLineDefaultCodeType.getCode());
		iniFile.putInt("[StakeObjectDefaultCodeType]", this.stakeObjectDefaultCodeType.getCode());

		iniFile.putBoolean("[AlwaysEffect]", this.alwaysEffect);
		iniFile.putString("[SurveyCamFilePath]", this.surveyCamFilePath);

		iniFile.putString("[QuickCodeList]", this.quickCodeList);
		iniFile.putString("[TextQuickCodeList]", this.textQuickCodeList);
		iniFile.putBoolean("[NameRepetition]", this.nameRepetition);
		iniFile.putBoolean("[DetectNearestPoint]", this.detectNearestPoint);
		iniFile.putDouble("[PromptDistance]", this.promptDistance);

		// The count and numbered entries come from the current list, numbered from 1 to match
		// loadConfig. Each attribute's toBytes output is hex-encoded.
		iniFile.putInt("[EntityAttributeCount]", entityAttributes.size());
		for (int i = 0; i < entityAttributes.size(); ++i)
		{
			byte[] buffer = entityAttributes.get(i).toBytes();

			iniFile.putString(StringUtils.format2("[EntityAttribute%d]", i + 1), ByteUtils.toHex(buffer));
		}

		return iniFile.save(filePath);
	}

	public void setAlwaysEffect(boolean bAlwaysEffect) {
		this.alwaysEffect = bAlwaysEffect;
	}

	public void setAutoFinishImageMark(boolean autoFinishImageMark) {
		this.autoFinishImageMark = autoFinishImageMark;
	}

	public void setCodeTypeForCurrentMode(DefaultValueType defaultValueType) {
		// Mirrors getCodeTypeForCurrentMode, including the DH test in electric survey, so a value
		// set in a mode is the field read back in that mode. WORK_MODE_NULL has no case here and
		// writes defaultCodeType, which the getter also reads for it. The getter can still return
		// EMPTY if the mode's options lack the value.
		switch (WorkModeManager.getInstance().getWorkMode())
		{
		case WORK_MODE_SURVEY:
		case WORK_MODE_SURVEY_TPS:
			this.cadDefaultCodeType = defaultValueType;
			break;
		case WORK_MODE_ELECTRIC_SURVEY:
			if (ElectricLineConfig.getInstance().getSurveyDataType() == ElectricSurveyType.SURVEY_TYPE_DH)
			{
				this.electricDefaultCodeType = defaultValueType;
			}
			else
			{
				this.defaultCodeType = defaultValueType;
			}
			break;
		case WORK_MODE_CAD_EDIT:
			this.cadDefaultCodeType = defaultValueType;
			break;
		case WORK_MODE_STAKEOUT_POINT:
			this.stakePointDefaultCodeType = defaultValueType;
			break;
		case WORK_MODE_STAKEOUT_LINE:
		case WORK_MODE_STAKEOUT_ROAD:
		case WORK_MODE_STAKEOUT_CURVE:
			this.stakeLineDefaultCodeType = defaultValueType;
			break;
		case WORK_MODE_STAKEOUT_OBJECT:
		case WORK_MODE_STAKEOUT_SLOPE:
		case WORK_MODE_STAKEOUT_EXCAVATION_LINE:
			this.stakeObjectDefaultCodeType = defaultValueType;
			break;
		default:
			this.defaultCodeType = defaultValueType;
			break;
		}
	}

	public void setDetectNearestPoint(boolean detectNearestPoint) {
		this.detectNearestPoint = detectNearestPoint;
	}

	public void setEnableImageMark(boolean enableImageMark) {
		this.enableImageMark = enableImageMark;
	}

	public void	setSingleLineFlag(boolean bSingleLine)
	{
		singleLineFlag = bSingleLine;
	}

	public void setEnablePpk(boolean enablePpk) {
		this.enablePpk = enablePpk;
	}

	public void setEnableQuickCode(boolean enableQuickCode) {
		this.enableQuickCode = enableQuickCode;
	}

	public void setEnableSaveSurveyPoint(boolean bValue) {
		this.enableSaveSurveyPoint = bValue;
	}

	public void setEnableSlamPointSurvey(boolean enableSlamPointSurvey) {
		this.enableSlamPointSurvey = enableSlamPointSurvey;
	}

	public void setEnableTextQuickCode(boolean enableTextQuickCode) {
		this.enableTextQuickCode = enableTextQuickCode;
	}

	public void setTpsFreeSetupSurveyCount(int nCount)
	{
		this.tpsFreeSetupSurveyCount = nCount;
	}

	public void setGisEnterAttribute(boolean gisEnterAttribute) {
		this.gisEnterAttribute = gisEnterAttribute;
	}
	
	public ArrayList<AbstractAttribute> getEntityAttributes() {
		// When attributes are supported, the stored list itself is returned, so callers' changes
		// reach saveConfig. Otherwise each call returns a new empty list, and changes to it are
		// not kept.
		if (!isSupportEntityAttribute())
		{
			return new ArrayList<>();
		}
		return entityAttributes;
	}
	
	public void setGisSaveSurveyPoint(boolean gisSaveSurveyPoint) {
		this.gisSaveSurveyPoint = gisSaveSurveyPoint;
	}

	public int getTpsFreeSetupSurveyCount()
	{
		return tpsFreeSetupSurveyCount;
	}

	public void setLaserCameraAutoZoom(boolean laserCameraAutoZoom) {
		this.laserCameraAutoZoom = laserCameraAutoZoom;
	}

	public void setSurveyRecordEnabled(boolean surveyRecordEnabled) {
		this.surveyRecordEnabled = surveyRecordEnabled;
	}

	public int		getMultipleSurveyCount()
	{
		return multipleSurveyCount;
	}
	public void		setMultipleSurveyCount(int nCount)
	{
		multipleSurveyCount = nCount;
	}
	
	// 当前名称的默认名称类型
	public DefaultValueType	getNameTypeForCurrentMode() {
    	// Only stake-point mode, and road stakeout in transect or cross-section mode, have their
    	// own name type. Every other mode, including other road stake modes, reads
    	// defaultNameType.
    	DefaultValueType result = defaultNameType;

		switch (WorkModeManager.getInstance().getWorkMode()) {
		case WORK_MODE_STAKEOUT_POINT:
			result = stakePointDefaultNameType;
			break;
		case WORK_MODE_STAKEOUT_ROAD:
			if (RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT ||
					RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION)
			{
				result = stakeCrossDefaultNameType;
			}
			break;
		}

		return result;
	}

	public void setNameTypeForCurrentMode(DefaultValueType defaultValueType) {
		// Uses the same mode test as the getter. Road stakeout outside the two cross modes writes
		// defaultNameType, which is what the getter reads there.
		switch (WorkModeManager.getInstance().getWorkMode()) {
		case WORK_MODE_STAKEOUT_POINT:
			stakePointDefaultNameType = defaultValueType;
			break;
		case WORK_MODE_STAKEOUT_ROAD:
			if (RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT ||
					RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION)
			{
				stakeCrossDefaultNameType = defaultValueType;
			}
			else
			{
				defaultNameType = defaultValueType;
			}
			break;
		default:
			defaultNameType = defaultValueType;
			break;
		}
	}
	
	public double getStakeOffsetX() {
		return stakeOffsetX;
	}

	public void	setNameRepetition(boolean bNameRepetition)
	{
		this.nameRepetition = bNameRepetition;
	}


	public double getStakeOffsetY() {
		return stakeOffsetY;
	}

	public void setStakeOffsetX(double staleOffsetX) {
		this.stakeOffsetX = staleOffsetX;
	}

	public void setStakeOffsetY(double staleOffsetY) {
		this.stakeOffsetY = staleOffsetY;
	}

	public void setPointAutoLineType(ConnectType2 pointAutoLineType) {
		this.pointAutoLineType = pointAutoLineType;
	}

	public void setPauseCodeLine(boolean pauseCodeLine) {
		this.pauseCodeLine = pauseCodeLine;
	}

	public static PointSurveyConfig getInstance() {
		if (instance == null) {
			instance = new PointSurveyConfig();
			// On first use the new instance is reset and then loaded. loadConfig's result is
			// ignored, so a missing file leaves the reset values with an empty attribute list.
			instance.resetDefaults();
			instance.loadConfig();
		}
		return instance;
	}


	public int getPointNameAddStep() {
		return pointNameAddStep;
	}

	/** The step added to the last point name to make the next one. */
	public int getNameIncrement() {
		return getPointNameAddStep();
	}

	public void setPointType(int pointType) {
		this.pointType = pointType;
	}

	public double getPromptDistance() {
		return promptDistance;
	}

	public void setPointNameAddStep(int pointNameAddStep) {
		this.pointNameAddStep = pointNameAddStep;
	}

	public void setPromptDistance(double promptDistance) {
		this.promptDistance = promptDistance;
	}

	public int getSlamPointType() {
		return slamPointType;
	}

	public String getQuickCodeList() {
		return quickCodeList;
	}

	public void setQuickCodeList(String quickCodeList) {
		this.quickCodeList = quickCodeList;
	}

	public int getSlamSmoothCount()
	{
		// A value of zero or less is replaced by 1 in the field itself. For example, a loaded 0
		// returns 1, and once this getter has run, saveConfig writes 1.
		if (slamSmoothCount <= 0)
		{
			slamSmoothCount = 1;
		}
		return slamSmoothCount;
	}

	public void setTpsSetupSurveyCount(int nSetupSurveyCount)
	{
		this.tpsSetupSurveyCount = nSetupSurveyCount;
	}

	public int getTpsSetupSurveyCount()
	{
		return tpsSetupSurveyCount;
	}

	public String getSurveyCamFilePath()
	{
		return surveyCamFilePath;
	}

	public void setSlamPointType(int slamPointType) {
		this.slamPointType = slamPointType;
	}

	public String getTextQuickCodeList() {
		return textQuickCodeList;
	}

	public void	setSlamSmoothCount(int count)
	{
		slamSmoothCount =  count;
	}

	public void resetDefaults()
	{
		// 当前名称的数字递增步长
		this.pointNameAddStep = 1;

		// 当前名称的默认名称类型（与前一值相同并累加 和 与前一值相同）	
    	this.defaultNameType = DefaultValueType.DEFAULT_TYPE_STEP_ADD;
		
		// 当前名称的默认编码类型（使用前一值 和 使用默认值）
    	this.defaultCodeType = DefaultValueType.DEFAULT_TYPE_SAME_PRE;
    	this.electricDefaultCodeType = DefaultValueType.DEFAULT_TYPE_SAME_PRE;
    	this.stakePointDefaultCodeType = DefaultValueType.DEFAULT_TYPE_SAME_PRE;
    	this.stakeLineDefaultCodeType = DefaultValueType.DEFAULT_TYPE_SAME_PRE;
    	this.stakeObjectDefaultCodeType = DefaultValueType.DEFAULT_TYPE_SAME_PRE;

		// 属性
		this.entityAttributes.clear();

		this.enableQuickCode = false;
		this.enableTextQuickCode = false;

		this.surveyCamFilePath = "";
		quickCodeList = "";
		this.textQuickCodeList = "";

		this.nameRepetition = true;

		this.gisSaveSurveyPoint = false;
		this.gisEnterAttribute = true;
		// Enter-confirm defaults to on only for the ON4GO app id.
		this.surveyEnterConfirm = (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_ON4GO);

		this.pauseCodeLine = false;
		this.surveyRoadEnterConfirm = true;

		this.enablePpk = false;
		this.enableImageMark = false;
	}

	public void setSurveyCamFilePath(String surveyCamFilePath) {
		this.surveyCamFilePath = surveyCamFilePath;
	}

	public boolean		isAlwaysEffect()
	{
		return this.alwaysEffect;
	}

	public void			setSurveyRoadOrCodeConfirm(boolean bEnableConfirm)
	{
		// Uses the same road-stakeout test as isSurveyEnterConfirm, so the flag set here is the
		// one that getter returns in the same mode.
		if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_ROAD)
		{
			surveyRoadEnterConfirm = bEnableConfirm;
		}
		else
		{
			surveyEnterConfirm = bEnableConfirm;
		}
	}
	
	public boolean isAutoFinishImageMark() {
		return autoFinishImageMark;
	}

	public void setTextQuickCodeList(String textQuickCodeList) {
		this.textQuickCodeList = textQuickCodeList;
	}

	public boolean isDetectNearestPoint() {
		return detectNearestPoint;
	}

	public void		setTextSaveSurveyPoint(boolean bValue)
	{
		this.textSaveSurveyPoint = bValue;
	}

	public boolean isEnableImageMark() {
		return enableImageMark;
	}

	public boolean			isSpecialAppSurveyMode()
	{
		// True only for the MERIDIAN app id while in survey, TPS survey or CAD edit mode; false
		// for every other app or mode.
		if (AppUtils.getAppId() != AppIdType.APP_ID_SURVEY_MERIDIAN)
		{
			return false;
		}

		if (WorkMode2.WORK_MODE_SURVEY == WorkModeManager.getInstance().getWorkMode()  ||
				WorkMode2.WORK_MODE_SURVEY_TPS == WorkModeManager.getInstance().getWorkMode()       ||
				WorkMode2.WORK_MODE_CAD_EDIT == WorkModeManager.getInstance().getWorkMode())
		{
			return true;
		}

		return false;
	}

	public boolean			isSingleLineFlag()
	{
		return singleLineFlag;
	}

	public boolean			isCodeSelectionNeeded()
	{
		// False for any geometry-type mode and for electric survey, control point survey and no
		// mode; true for every other mode.
		if (WorkModeManager.getInstance().getWorkMode().isGeometryType())
		{
			return false;
		}

		if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_ELECTRIC_SURVEY ||
				WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY_CONTROL_POINT ||
				WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_NULL)
		{
			return false;
		}

		return true;
	}

	public boolean			isPpkEnabled()
	{
		// The saved flag counts only when the device reports PPK support; otherwise the result is
		// false whatever enablePpk holds.
		if (!DeviceCommand2.getInstance().isPpkSupported())
		{
			return false;
		}

		return	enablePpk;
	}

	public boolean isEnableQuickCode() {
		return enableQuickCode;
	}
}
