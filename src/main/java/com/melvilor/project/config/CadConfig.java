/*
 * Holds the CAD drawing options for the current project in one shared instance and stores them in
 * ConfigCad.ini in the project config directory. getInstance creates the object without reading
 * anything, so callers run loadConfig before relying on the values. loadConfig first applies app
 * defaults through loadFromApp, then overlays keys from the file, skipping some keys for older
 * file versions. Setters change only memory until saveConfig writes the options back with the
 * current version tag. Several getters derive their result from other settings, such as the
 * software distance precision or the edition.
 */
package com.melvilor.project.config;

import com.melvilor.base.AppUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.UnitType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

public class CadConfig {
	private boolean							enableSurvey			= false;				// 测量功能
	private boolean							enableInputName			= true;					// 允许记录点名称

	private boolean                         polygonAutoMarkText     = false;			// 自动放置面积标志
	
	private boolean							syncActivityLayer		= true;					// 最近使用图层同步点工程图层
	private String							pointActivityLayer		= "";					// 当前点工程图层
	private String							cadActivityLayer		= "";					// 最近使用图层

	private UnitType						lengthUnitType        	= UnitType.UNIT_TYPE_METER;		// 长度单位
	/**
	 * A value of 0 or below means there is no CAD-specific precision, and getPrecision then falls
	 * back to the software distance setting.
	 */
	private int								precision				= -1;							// 小数点后位数

	private boolean							displayCadMapping       = true;					// 展点 Display cad mapping

	private boolean							mergeDrawing      		= false;				// 合并图形 Do merge drawing

	private int								pointStyle		        = 0;					// 采点样式
	/**
	 * loadConfig keeps this default when the file has no CatchPointMode key.
	 */
	private long							catchPointMode			= 0x22F;				// 捕捉点模式

	private boolean							saveCatchPoint			= false;				// 记录原始点信息
	private boolean							displayStakePoint		= false;				// 展放点

	private boolean							useTTF					= true;				// 是否使用TTF字库 is use TTF font

	private double                          pointSymbolSize         = 0.0;

	/**
	 * loadConfig, saveConfig and the raw writeIniInt/readIniInt accessors all share this one
	 * PropertyFile, so those accessors see whatever was last loaded or put.
	 */
	private PropertyFile					iniFile					= new PropertyFile();

	private static CadConfig				instance				= null;


	public CadConfig() {
	}

	/**
	 * Creates the instance lazily without loading the file; callers must invoke loadConfig to pick
	 * up saved values.
	 */
	static public CadConfig getInstance() {
		if (instance == null)
			instance = new CadConfig();

		return instance;
	}
	
	/**
	 * These three checks return true unconditionally.
	 */
	public boolean isCompatible()
	{
		return true;
	}
	
	public boolean isEnabledMode()
	{
		return true;
	}
	
	public boolean isFeatureAvailable()
	{
		return true;
	}

	public void setCatchPointMode(long pointCatchMode) {
		this.catchPointMode = pointCatchMode;
	}

	public void setPointStyle(int pointStyle) {
		this.pointStyle = pointStyle;
	}

	public void setPointSymbolSize(double pointSymbolSize){
	    this.pointSymbolSize = pointSymbolSize;
    }
	
	/**
	 * 启用记录点
	 */
	public void setEnableSurvey(boolean enable) {
		enableSurvey = enable;
	}

	public void setSaveCatchPoint(boolean enable) {
		saveCatchPoint = enable;
	}

	/**
	 * 输入记录点名称
	 */
	public void setEnableInputName(boolean enable) {
		enableInputName = enable;
	}

	public void setLengthUnitType(UnitType geoidMode) {
		lengthUnitType = geoidMode;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	/**
	 * Set Display cad Mapping
	 */
	public void setDisplayCadMapping(boolean bYes) {
		this.displayCadMapping = bYes;
	}

	/**
	 * Set Merge Drawing
	 */
	public void setMergeDrawing(boolean bYes) {
		this.mergeDrawing = bYes;
	}

	/**
	 * 设置当前点工程图层
	 */
	public void setPointActivityLayer(String pointActivityLayer) {
		this.pointActivityLayer = pointActivityLayer;
	}

	/**
	 * 设置最近使用图层
	 */
	public void setCadActivityLayer(String cadActivityLayer) {
		this.cadActivityLayer = cadActivityLayer;
	}

	public void setPolygonAutoMarkText(boolean polygonAutoMarkText)
    {
        this.polygonAutoMarkText = polygonAutoMarkText;
    }


	/**
	 * Set Is use TTF font
	 */
	public void setUseTTF(boolean bYes) {
		this.useTTF = bYes;
	}

	public void setSyncActivityLayer(boolean syncActivityLayer){
		this.syncActivityLayer = syncActivityLayer;
	}

	/**
	 * 显示视放点
	 */
	public void setDisplayStakePoint(boolean displayStakePoint) {
		this.displayStakePoint = displayStakePoint;
	}

	/**
	 * Returns false when the file cannot be loaded. The fields then hold the app defaults just
	 * applied, and every other field keeps whatever it held before.
	 */
	public boolean loadConfig() {
		// This runs first so that a missing file, or keys skipped by the version checks below,
		// leave app defaults in place rather than stale values for survey, input name, stake
		// display and catch point saving.
		loadFromApp();

		String iniFileName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigCad.ini";

		if (!iniFile.load(iniFileName)) {
			return false;
		}

		String version = iniFile.getString("[Version]");

		//测量按钮
		this.enableSurvey = iniFile.getBoolean("[EnableSurvey]");

		// On an app that enables survey by default, files older than V1.0.2 get survey forced on,
		// overriding the stored flag.
		if (version.compareTo("V1.0.2")<0)
		{
		    if(AppUtils.getAppId().hasCadSurveyByDefault())
		    {
		        this.enableSurvey = true;
		    }
		}


		// Files written as V1.0.0 or earlier keep the default true for input name.
		if (version.compareTo("V1.0.0") > 0) {
			this.enableInputName = iniFile.getBoolean("[EnableInputName]");
		}

		this.syncActivityLayer = iniFile.getBoolean("[SyncActivityLayer]");

		this.pointActivityLayer = iniFile.getString("[PointActivityLayer]");
		this.cadActivityLayer = iniFile.getString("[CadActivityLayer]");

		this.polygonAutoMarkText = iniFile.getBoolean("[PolygonAutoMarkText]");

		// 采点样式
		this.pointStyle = iniFile.getInt("[PointStyle]");

		// 采点捕捉模式
		this.catchPointMode = iniFile.getLongOr("[CatchPointMode]", this.catchPointMode);

		// On apps with stake display by default, files up to V1.0.3 keep the true values set by
		// loadFromApp. Newer files, and any file on other apps, supply both flags, so a file saved
		// as V1.0.4 by saveConfig has them read.
		if (AppUtils.getAppId().hasCadStakeDisplayByDefault()) {

			if (version.compareTo("V1.0.3") > 0) {
				// 保存原始点
				this.saveCatchPoint = iniFile.getBoolean("[SaveCatchPoint]");

				// 显示视放点
				this.displayStakePoint = iniFile.getBoolean("[DisplayStakePoint]");
			}
		}
		else {
			// 保存原始点
			this.saveCatchPoint = iniFile.getBoolean("[SaveCatchPoint]");

			// 显示视放点
			this.displayStakePoint = iniFile.getBoolean("[DisplayStakePoint]");
		}

		// UseTTF is read only from files newer than V1.0.2, defaulting to true when the key is
		// absent; older files leave the current field value.
		if(version.compareTo("V1.0.2") > 0){
			this.useTTF = iniFile.getBooleanOr("[UseTTF]", true);
		}

        this.pointSymbolSize = iniFile.getDouble("[PointSymbolSize]");

		// The stored integer is mapped back through UnitType.fromValue, reading the same integer
		// that saveConfig writes from getValue.
		this.lengthUnitType = UnitType.fromValue(iniFile.getInt("[LengthUnitType]"));

		this.mergeDrawing = iniFile.getBoolean("[MergeDrawing]");

		// Defaults to true when the key is missing.
		this.displayCadMapping = iniFile.getBooleanOr("[DisplayCadMapping]", true);

		return true;
	}

	/**
	 * Stamps V1.0.4, which passes every version check in loadConfig. Merge drawing and CAD mapping
	 * are written as 1 or 0, and precision is not written.
	 */
	public boolean saveConfig() {
		String iniFileName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigCad.ini";

		iniFile.putString("[Version]", "V1.0.4");

		iniFile.putBoolean("[EnableSurvey]", this.enableSurvey);
		iniFile.putBoolean("[EnableInputName]", this.enableInputName);
		iniFile.putBoolean("[SyncActivityLayer]", this.syncActivityLayer);
		iniFile.putString("[PointActivityLayer]", this.pointActivityLayer);
		iniFile.putString("[CadActivityLayer]", this.cadActivityLayer);

		iniFile.putBoolean("[PolygonAutoMarkText]", this.polygonAutoMarkText);

		// 采点样式
		iniFile.putInt("[PointStyle]", this.pointStyle);
		iniFile.putLong("[CatchPointMode]", this.catchPointMode);

		// 保存原始点
		iniFile.putBoolean("[SaveCatchPoint]", this.saveCatchPoint);

		// 显示视放点
		iniFile.putBoolean("[DisplayStakePoint]", this.displayStakePoint);

		// 是否使用TTF字库
		iniFile.putBoolean("[UseTTF]", this.useTTF);

        //采点样式物理尺寸
        iniFile.putDouble("[PointSymbolSize]", this.pointSymbolSize);

		// 长度单位
		iniFile.putInt("[LengthUnitType]", this.lengthUnitType.getValue());

		// 图形是否合并
		iniFile.putInt("[MergeDrawing]", (this.mergeDrawing ? 1 : 0));

		// 展点
		iniFile.putInt("[DisplayCadMapping]", (this.displayCadMapping ? 1 : 0));

		// The result of save is returned, so callers learn whether the file was written.
		return iniFile.save(iniFileName);
	}

	/**
	 * 加载系统默认配置
	 */
	public void loadFromApp() {
		// Only survey, input name, stake display and catch point saving are reset here; other
		// fields keep their current values.
		this.enableSurvey = AppUtils.getAppId().hasCadSurveyByDefault();

		//启用输入记录点名称
		this.enableInputName = true;

		// Stake display and catch point saving are switched on or off together, following the
		// app's default.
		if (AppUtils.getAppId().hasCadStakeDisplayByDefault())
		{
			this.displayStakePoint = true;
			this.saveCatchPoint = true;
		}
		else
		{
			this.displayStakePoint = false;
			this.saveCatchPoint = false;
		}
	}
	
	public boolean isBasicEdition()
	{
		return !AppUtils.isFullEdition();
	}
	
	public UnitType getLengthUnitType() {
		return lengthUnitType;
	}

	/** The unit CAD drawings are in: the CAD length unit. */
	public UnitType getDrawingUnit() {
		return getLengthUnitType();
	}

	/**
	 * Example: with precision left at -1 and a software distance decimal of 3, the result is 3;
	 * with precision 4, the result is 4 whatever the software setting is.
	 */
	public int getPrecision() {
		if (this.precision <= 0) {
			// 输出设置中你的小数点后位数
			return SoftwareSettings.getInstance().getDistanceDecimal();
		}

		return this.precision;
	}

	/**
	 * 获取点样式对应的代码
	 */
	public int getPointStyleCode() {
		// Maps the stored style to a code: 6 gives 35, 5 gives 34, 1 and 2 both give 32, 3 gives 2
		// and 4 gives 3. Any other value, including the default 0, gives 0.
		if (this.pointStyle == 6)
		{
			return 35;
		}
		else if (this.pointStyle == 5)
		{
			return 34;
		}
		else if ((this.pointStyle == 1) || (this.pointStyle == 2)) {
			return 32;
		}
		else if (this.pointStyle == 3) {
			return 2;
		}
		else if (this.pointStyle == 4) {
			return 3;
		}

		return 0;
	}

	public int getPointStyle() {
		return pointStyle;
	}

    public double getPointSymbolSize(){
	    return pointSymbolSize;
    }
	/**
	 * Get Use TTF font
	 */
	public boolean canUseTTF() {
		// Full editions always allow TTF; only the basic edition honours the stored flag.
		if(!this.isBasicEdition())
		{
			return true;
		}

		return useTTF;
	}

	public boolean isEnableSurvey() {
		return enableSurvey;
	}

	public boolean isEnableInputName() {
		return enableInputName;
	}

	/**
	 * 获取当前图层：同步时返回点工程图层，否则返回最近使用图层
	 * 
	 * @return String
	 */
	public String getActivityLayer() {
		if(syncActivityLayer){
			return pointActivityLayer;
		}
		return cadActivityLayer;
	}

	public String getPointActivityLayer()
	{
		return pointActivityLayer;
	}

	public String getCadActivityLayer()
	{
		return cadActivityLayer;
	}
	
	public boolean isPolygonAutoMarkText()
    {
        return polygonAutoMarkText;
    }

	/**
	 * 获取捕捉点模式
	 */
	public long getCatchPointMode() {
		return catchPointMode;
	}

	public boolean isSaveCatchPoint() {
		return saveCatchPoint;
	}

	public boolean isDisplayStakePoint() {
		return displayStakePoint;
	}


	public boolean isSyncActivityLayer(){
		return syncActivityLayer;
	}

	/**
	 * Puts the value into the in-memory file only; it reaches disk the next time saveConfig saves.
	 */
	public void writeIniInt(String key,int value)
	{
		iniFile.putInt(key,value);
	}

	/**
	 * Reads from whatever the file object currently holds, loaded or put, and returns the default
	 * when the key is absent.
	 */
	public int readIniInt(String key,int defaultValue)
	{
		return iniFile.getIntOr(key,defaultValue);
	}
}
