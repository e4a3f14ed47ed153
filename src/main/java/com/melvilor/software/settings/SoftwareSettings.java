/*
 * Holds the application-wide user settings in one lazily created instance and persists them to
 * ConfigSystem.ini in ProjectManager's config directory through a single PropertyFile. loadConfig
 * first applies resetDefaults and then overwrites fields from the file, gating some keys on the
 * stored [Version] and the running AppId. saveConfig writes every persisted field back under
 * CONFIG_VERSION. Many getters clamp or repair the stored value, some writing the repaired value
 * back into the field, and several combine it with app, license or connected-instrument state. The
 * end of the class holds alternate names that forward to the main accessors.
 */
package com.melvilor.software.settings;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.LanguageType;
import com.melvilor.base.LocaleCharsetMapper;
import com.melvilor.base.MenuType;
import com.melvilor.base.PressureUnit;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.SpeedUnit;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.ntrip.NtripServerManager;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.layer.CoordinateRecord;
import com.melvilor.layer.NetworkMapType;
import com.melvilor.lineroadlib.TypeFormat;
import com.melvilor.network.CloudShareManager;
import com.melvilor.network.ServerConfig2;
import com.melvilor.project.CadDrawLibraryManager;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.DataFormat;
import com.melvilor.setting.coordsystem.CoordSystemManager;
import com.melvilor.setting.coordsystem.GeoidLibrary;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.survey.electric.ElectricFunctionLibrary;
import com.melvilor.survey.function.SurveyMenuHelper;
import app.cad.element.PointEntity;
import app.survey.model.HorizontalDirection;
import app.survey.model.InstrumentType;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;
import app.survey.model2.DicLibraryManager;

public class SoftwareSettings {

    /**
     * Obtain  a single instance
     */
    static private SoftwareSettings  m_Instance = null;
    static public SoftwareSettings  getInstance()
    {
        // The first call builds a SettingsStore and loads the file into it. Later calls return
        // that same object, even when loading returned false and only defaults are set.
        if(m_Instance == null)
        {
            m_Instance = new SettingsStore();
            m_Instance.loadConfig();
        }

        return m_Instance;
    }

    /**
     * Shared by loadConfig and saveConfig, which both rebuild the same path from ProjectManager's
     * config directory on each call.
     */
    private PropertyFile  m_iniFile;					//配置文件数据管理

    /**
     * Returns the same -1 that the constructor uses as the start value of m_nCoordinateSystemIndex
     * and m_nSoftwareExpireDate.
     */
    public int getUnsetValue(){
        return -1;
    }

	/**
	 * Fixed to true; no stored setting backs it.
	 */
	public boolean hasBluetooth()
	{
		return true;
	}   
    
	private boolean m_bIgnoreAllVersion;					//全局忽略版本更新
	private String  m_strIgnoreVeVersion;					//忽略服务器指定版本的更新
	private String  m_strServerSoftwareVersion;				//服务器软件版本	
	private String  m_strSoftwareAppUrl;					//软件下载地址	
	private String  m_strSoftwareRegisterKeyId;				//软件注册时上报的KeyID	
	private String  m_strSoftwareRegisterRemark;				//软件注册时上报用户备注
	private String  m_strSoftwareContactRemark;				//软件反馈上报用户联系方式	
	private int     m_nSoftwareExpireDate;					//软件过期时间
	private boolean m_bDisableCadStakeout;					//是否禁用CAD自动放样
	/**
	 * A negative index makes getCloudServerUrl use m_strCloudServerAddress instead of the server
	 * list.
	 */
	private int     m_nCloudServerIndex;				//云服务器,从服务器列表获得的索引
	private String  m_strCloudServerAddress;			//云服务器地址，如果手动输入的
    private String  m_strCloudEncrypted;              //云服务器加密设置
	private int    	m_nEffectiveTime;                   //有效时间
	private boolean m_bExportShareApp;               	//导出并分享APP文件
	
	
	/**
	 * getGgaFrequency keeps this within 20..1000 and replaces anything else with 1000.
	 */
	private int  m_n4ggaFrequency;						//流动站上报GGA频率
	/**
	 * getInsFrequency keeps this within 1..10 and replaces anything else with 5.
	 */
	private int  m_nInsFrequency;   					//ins自动更新频率
	private double m_dRotateStepAngle = 1.0;			//激光旋转步进角(度)
	private String m_strDefaultFrequencyString;			//主配置界面的默认频点设置
		
	private String     m_strCommDefaultNmea0183Param;      //设备连接NMEA0183协议的参数
	private boolean m_bEnableUGypsophila;
	private int m_nCoordinateSystemIndex;				//坐标系编号
	
	/**
	 * getDeviceType and getValidDeviceType hand this out only after checking it against what the
	 * running AppId supports.
	 */
	protected DeviceType2 m_nDeviceType;						    //设备类型
	private boolean m_bBaseChangeUhfPrompt;				    //流动站切换UHF基准站时作出提示
	private boolean m_bBaseChangeNetworkPrompt;				//RTK流动站切换网络基准站时作出提示
	private boolean m_bAutoSaveBaseCoordinate;	            // 流动站自动记录基准站坐标
	private boolean m_bRtkPowerOff;							//关机时自动关闭RTK
	
	private int m_nEnableLocationServer;					//启动location服务器模块(设置为0时，不启动服务)		
	/**
	 * Neither loadConfig nor saveConfig touches this field. getSurveyMode ignores it while no
	 * instrument command type is known.
	 */
	private SurveyMode m_nSurveyMode;                           //全站仪测量模式
	private HorizontalDirection m_nHorizontalDisplayAngleMode;                  //配置测量左测/右侧水平角度的显示模式
	private VerticalAngleMode m_nVerticalDisplayAngleMode;					//配置测量天顶距/斜距值的显示模式
	private VerticalAngleMode m_nVerticalAngleMode;							//仪器初始化设置垂直角度时, 默认输出天顶距/斜距值的模式

	private boolean m_bVerticalCorrection;						//垂直角自动补偿
	private boolean m_bLaserCrossSurvey;         			    //激光+对边测量
	private boolean m_bAutoMarkPointInfo;					    //自动在地图上标记点信息
  	private int m_nMarkInfoBackgroundColor;					//地图标记点信息的背景色
  	private int m_nMarkInfoTextColor;						//地图标记点信息的字体颜色
    private String  m_strMarkPointInfoConfig;				//地图标记点信息的显示配置
     
    private boolean m_bTpsSwapSides;                        //倒镜自动左右交换
    private boolean m_bTpsSwitchCamera;                     //倾斜测量切换镜头开关
	private int  m_nAutoSurveyAzimuthInterval;              //自动更新方位间隔0=手动测量方位,否则为自动测量方位
    private int m_nTpsLaserLevel;                           //全站仪激光等级
    private int m_nTpsPlummetLevel;                         //全站仪激光对点器等级
	
	/**
	 * getNetworkMapType reports NETWORK_MAP_TYPE_NULL for any value not listed by
	 * NetworkMapType.getMapTypes.
	 */
	private NetworkMapType m_nNetworkMapType;                           //网络地图类型
	private boolean m_bEnableGoogleMap;						//启用google地图
	private CoordinateRecord m_cMapCorrectParameter;	//地图叠加位偏起始坐标参数
	private boolean m_bFullScreen;								//全屏显示
	private int     m_nOrientationScreen;                       //屏幕方向模式
	private boolean m_bCheckSoftwareUpdate;						//启动App时检查软件更新状态
	private boolean m_bCheckAdvertMsg;						    //启动App时检查软件推送消息状态
    private boolean m_bStopImuPushing;                          //停止IMU上报
	
	private int m_nArithmeticType;								//算法类型
	private int     m_nSoftInputType;                   //软件内的弹出输入框类型
	private int  m_nCodeSeparatorType;					//编码分隔符：0 /，1 ,，2 .，3 ;

	private SpeedUnit m_nSpeedUnitType;					//速度单位
	private int m_nDistanceDecimal;                     //主界面展示点坐标的小数点位数
    private int m_nAngleDecimal;                        //主界面展示点角度的小数点位数
    private int m_nTpsAngleDecimal;                        //主界面展示点全站仪角度的小数点位数
	private int m_nLatLonDecimal;                       //主界面展示点经纬度数据的小数点位数

    /**
     * The ATR range getters raise any value under 1 to 1 and store the result.
     */
    private double m_dTpsAtrHzRange;                    //智能照准检查水平范围
    private double m_dTpsAtrVRange;                     //智能照准检查垂直范围
	
	private boolean m_bPowerSearch;						//全站仪迈测开关
   	private boolean m_bKeepRtcmParameter;               //保存RtcmParameter参数到config文件中
    private boolean m_bRegressionSearch;				//全站仪回归迈测开关
    private boolean m_bHorizontalSearch;				//全站仪水平搜索开关
    private boolean m_bClockwiseSearch;					//全站仪顺时针搜索开关
    /**
     * Values under 1 are replaced on read: 360 for the horizontal range, 15 for the vertical one.
     */
    private double m_dTpsPsHzRange;						//搜索水平范围
    private double m_dTpsPsVRange;						//搜索垂直范围
	private int     m_nAutoLockTimeOut;					//智能照准锁定目标超时时间(秒)
    private int     m_nAutoLosingLock;					//自动照准丢失目标锁设置
	
    private boolean m_bDisplayBaseNEhCoord;			    //是否显示基准站图标和坐标
    
	private boolean m_bGridLineEnabled;					//是否显示网格线
	private double m_dGridLineInterval;					//网格线间隔
	/**
	 * Null when no grid origin is set. getGridLineDirection then reports 0, whatever
	 * m_dGridLineDirection holds.
	 */
	private PointEntity m_cGridBaseEntityPoint;			//网格线原点坐标
	private double m_dGridLineDirection;					//网格线角度
	private PointEntity m_cGridReferenceEntityPoint;		//网格线定向点坐标
	
	
	private LanguageType m_nLanguageType;			    //语言类型：LANGUAGE_TYPE_AUTO表示自动获取
    private String m_strTextEncoding;					//文本文件编码格式(用于文件的读写)，默认是系统编码(ANSI)

    private String m_strMQTTParamConfig;                //mqtt 参数配置
	
	private TypeFormat m_nMileageType;                  //里程格式
    private PressureUnit m_nPressUnitType;                       //气压单位
    private RatioUnit m_nSlopeUnitType;                       //坡度单位

    private BearingMode m_nAzimuthMode;                        //方位角显示模式
	
	private MenuType m_nMenuType;						    //主界面选择菜单类型
	/**
	 * getBackgroundColor passes only black or gray through and reports white for anything else.
	 */
	private int m_nBackgroundColor;						//地图背景色
    /**
     * getMxCadBackgroundColor passes only white or gray through and reports black for anything
     * else.
     */
    private int m_nMxCadBackgroundColor;

    private int m_nProjectRetainParameter;				//切换工程时，是否保持某些参数不变

    private int m_nAutoMoveCenter;                      //自动地图居中模式
    private double m_dExtendPoleLength;                 //流动站加长杆长度
	
	private boolean m_bDisplayNorthFirst;               //先显示当前北向数据
	private boolean m_bDisplaySurveyPoint;              //优先显示GNSS测量点
	private boolean m_bDisplayTpsSurveyPoint;           //优先显示TPS测量点
	private boolean m_bDisplayInputPoint;               //默认显示手工输入点
	private boolean m_bDisplayCalculatePoint;           //默认显示公式计算点
	private boolean m_bDisplayMapName;                  //默认显示实测点名(放样点有值的除外)
	private boolean m_bDisplayMapCode;                 //地图上显示点编码
	private boolean m_bDisplayMapHeight;                //地图上显示点高程

    private boolean m_bSelectMultiplePrompt;            //选择多个实体时弹出选择框
    private boolean m_bCadDrawingSupportMapPoint;	    //CAD放样支持同名点	

	private boolean m_bCancelAutoCenter;				//是否取消地图自动居中
	private boolean m_bDisplayImageMark;				//是否默认显示照片标记
	
	private int m_nLabelNameColor;							//地图中点标签的名称文本字体颜色
	private int m_nLabelCodeColor;							//地图中点标签的编码文本字体颜色
    private int m_nLabelHeightColor;						//地图中点标签的天线高文本字体颜色
    private int m_nPointColor;								//地图中点的颜色
    private int m_nPromptTextColor;							//地图视角中提示文本的字体颜色
    private int m_nDisplayTextLabel;                        //在地图上显示的文本标签
    /**
     * Read through getAngleMoveInterval, which substitutes 1.0 for values outside 0.1..10.
     */
    private double m_dAngleMoveInterval;					//角度偏移值
    private boolean m_bSaveNewPoint;						//是否保存新增实测点到坐标库
	private boolean m_bDisplayMarkSelected;              //是否显示选中标记
	private boolean m_bLength3D;                         //点间距离采用3D模式
	
	private String m_strUseProjectPath;                      //自动加载当前工程
    private int    m_nPointStyle;                            //点样式
    private double    m_dPointSymbolSize;                    //点标记符号大小
    private double    m_dPointTextHeight;                    //点标记描述高度    
    
	/**
	 * Read through getValidCoordinateSensorMode, which checks it against the sensor modes the
	 * connected device lists.
	 */
	private MeasureMode2 		m_nCoordinateSensorMode;              //坐标传感器模式
	/**
	 * Neither loadConfig nor saveConfig touches this field, so each new instance starts at 0.3.
	 */
	private double				m_dHeightFactor;                      //高度因子
    /**
     * The constructor starts the four laser offsets at 0, but loadConfig substitutes -1 for any
     * offset key missing from the file.
     */
    private float                m_fLaserFace1OffsetX;
    private float                m_fLaserFace1OffsetY;
    private float                m_fLaserFace2OffsetX;
    private float                m_fLaserFace2OffsetY;

    /**
     * Screen-position shares for floating controls, with -1 meaning not set. Most of their setters
     * accept only values strictly between 0 and 1, so rejected input leaves the -1 in place.
     */
    private float                 m_cFirstActivityShortcutPercentX;
    private float                 m_cFirstActivityShortcutPercentY;

    /**
     * -1 until set; the width and height are stored and returned without checks.
     */
    private int                   m_nSurveyQuickCodeWidth;
    private int                   m_nSurveyQuickCodeHeight;

    private float                 m_cSurveyQuickCodePercentX;
    private float                 m_cSurveyQuickCodePercentY;

    private float                 m_cSurveyRecordPercentX;
    private float                 m_cSurveyRecordPercentY;


    private float                 m_cTextSurveyRecordPercentX;
    private float                 m_cTextSurveyRecordPercentY;

    private float                 m_cControlSurveyRecordPercentX;
    private float                 m_cControlSurveyRecordPercentY;

    private float                 m_cCameraSurveyRecordPercentX;
    private float                 m_cCameraSurveyRecordPercentY;

    public SoftwareSettings()
    {
        // Only these names pass setTextEncoding. The constructor's default "ANSI" is not among
        // them, so isUnlistedTextEncoding starts out true.
        this.supportedEncodings = new String[]{"GB18030", "UNICODE", "EUC_KR", "UTF-8", "BIG5"};
        m_bIgnoreAllVersion = false;
        m_strIgnoreVeVersion = "";
        m_strServerSoftwareVersion = "";
        m_strSoftwareAppUrl = "";
        m_strSoftwareRegisterKeyId = "";
        m_strSoftwareRegisterRemark = "";
        m_strSoftwareContactRemark = "";
        m_nSoftwareExpireDate = -1;
        m_bDisableCadStakeout = false;
        m_nCloudServerIndex = 0;
        m_strCloudServerAddress = "";
        m_strCloudEncrypted = "";
        m_nEffectiveTime = 3600;
        m_bExportShareApp = false;
        m_n4ggaFrequency = 1000;
        m_nInsFrequency = 5;
        m_strDefaultFrequencyString = "";
        m_strCommDefaultNmea0183Param = "";
        m_bEnableUGypsophila = true;
        m_nCoordinateSystemIndex = -1;
        // loadConfig replaces the device and map types from the file. If the file cannot be
        // loaded, resetDefaults may still switch the device type to TPS.
        m_nDeviceType = DeviceType2.TYPE_GNSS;
        m_nNetworkMapType = NetworkMapType.NETWORK_MAP_TYPE_NULL;
        m_bEnableGoogleMap = true;
        m_cMapCorrectParameter = new CoordinateRecord();
        // resetDefaults changes this to 1 for every app except one app id, which keeps 10.
        m_nOrientationScreen = 10;
        m_bFullScreen = false;
        m_nSpeedUnitType = SpeedUnit.UNIT_TYPE_M_S;
        m_nDistanceDecimal = 3;
        m_nAngleDecimal = 4;
        m_nTpsAngleDecimal = 1;
        m_nLatLonDecimal = 4;
        m_dTpsAtrHzRange = 8.0d;
        m_dTpsAtrVRange = 4.0d;
        m_bKeepRtcmParameter = false;
        m_bPowerSearch = false;
        m_bRegressionSearch = true;
        m_bHorizontalSearch = false;
        m_bClockwiseSearch = false;
        m_dTpsPsHzRange = 360.0d;
        m_dTpsPsVRange = 10.0d;
        m_nAutoLockTimeOut = 5;
        m_nAutoLosingLock = 0;
        m_bDisplayBaseNEhCoord = false;
        m_bGridLineEnabled = false;
        m_dGridLineInterval = 0.0d;
        m_cGridBaseEntityPoint = null;
        m_dGridLineDirection = 0.0d;
        m_cGridReferenceEntityPoint = null;
        m_nLanguageType = LanguageType.LANGUAGE_TYPE_AUTO;
        m_nMenuType = MenuType.MENU_TYPE_GRID;
        // Colour fields hold signed int colour values; -1 is the white that getBackgroundColor
        // also uses as its fallback.
        m_nBackgroundColor = -1;
        m_nMxCadBackgroundColor = -16777216;
        m_nMileageType = TypeFormat.TYPE_FORMAT_DEFAULT;
        m_nSlopeUnitType = RatioUnit.UNIT_TYPE_PERCENT;
        m_nPressUnitType = PressureUnit.UNIT_TYPE_HPA;
        m_nAzimuthMode = BearingMode.MODE_AZIMUTH;
        m_strTextEncoding = "ANSI";
        m_strMQTTParamConfig = "";
        m_nArithmeticType = 0;
        m_nSoftInputType = 0;
        m_nCodeSeparatorType = 0;
        m_bBaseChangeUhfPrompt = true;
        m_bBaseChangeNetworkPrompt = false;
        m_bAutoSaveBaseCoordinate = false;
        m_bRtkPowerOff = false;
        m_nEnableLocationServer = 0;

        m_nSurveyMode = SurveyMode.MODE_SURVEY_DISTANCE_PRECISION;

        m_nHorizontalDisplayAngleMode = HorizontalDirection.TYPE_RIGHT;
        // A single VerticalAngleMode value seeds both the display mode and the instrument's
        // default vertical angle mode.
        VerticalAngleMode codeModeVertical = VerticalAngleMode.TYPE_VERTICAL;
        m_nVerticalDisplayAngleMode = codeModeVertical;
        m_bVerticalCorrection = false;

        m_bLaserCrossSurvey = true;
        m_bAutoMarkPointInfo = false;
        m_nMarkInfoBackgroundColor = 0;
        m_nMarkInfoTextColor = -65536;
        m_strMarkPointInfoConfig = "";
        m_nVerticalAngleMode = codeModeVertical;
        m_bTpsSwapSides = false;
        m_bTpsSwitchCamera = false;
        m_nAutoSurveyAzimuthInterval = 1000;
        m_nTpsLaserLevel = 2;
        m_nTpsPlummetLevel = 2;
        m_nAutoMoveCenter = 1;
        m_dExtendPoleLength = 0.12d;
        m_bCheckSoftwareUpdate = true;
        m_bCheckAdvertMsg = true;
        m_bStopImuPushing = false;
        // Northing-first is the default for every app except APP_ID_SURVEY_ON4GO.
        m_bDisplayNorthFirst = AppUtils.getAppId() != AppId.APP_ID_SURVEY_ON4GO;
        m_bDisplaySurveyPoint = true;
        m_bDisplayTpsSurveyPoint = true;
        m_bDisplayInputPoint = true;
        m_bDisplayCalculatePoint = true;
        m_bDisplayMapName = true;
        m_bDisplayMapCode = true;
        m_bDisplayMapHeight = false;
        m_bSelectMultiplePrompt = true;
        m_bCadDrawingSupportMapPoint = true;
        // Auto-centering is cancelled by default only for two app ids. loadConfig keeps this value
        // when the file lacks [CancelAutoCenter].
        m_bCancelAutoCenter = AppUtils.getAppId() == AppId.APP_ID_SURVEY_ART_GEO || AppUtils.getAppId() == AppId.APP_ID_SURVEY_ON4GO;
        m_bDisplayImageMark = true;
        m_nLabelNameColor = 0;
        m_nLabelCodeColor = 0;
        m_nLabelHeightColor = 0;
        m_nPointColor = -16776961;
        m_nPromptTextColor = -65536;
        m_nDisplayTextLabel = 3;
        m_dAngleMoveInterval = 0.1d;
        m_bSaveNewPoint = false;
        m_bDisplayMarkSelected = true;
        m_bLength3D = false;
        m_strUseProjectPath = "";
        m_nProjectRetainParameter = 0;
        m_nPointStyle = 0;
        m_dPointSymbolSize = 0.0d;
        m_dPointTextHeight = 0.0d;
        m_nCoordinateSensorMode = MeasureMode2.MODE_SENSOR_NULL;
        m_dHeightFactor = 0.3d;
        m_fLaserFace1OffsetX = 0.0f;
        m_fLaserFace1OffsetY = 0.0f;
        m_fLaserFace2OffsetX = 0.0f;
        m_fLaserFace2OffsetY = 0.0f;
        m_cFirstActivityShortcutPercentX = -1.0f;
        m_cFirstActivityShortcutPercentY = -1.0f;
        m_nSurveyQuickCodeWidth = -1;
        m_nSurveyQuickCodeHeight = -1;
        m_cSurveyQuickCodePercentX = -1.0f;
        m_cSurveyQuickCodePercentY = -1.0f;
        m_cSurveyRecordPercentX = -1.0f;
        m_cSurveyRecordPercentY = -1.0f;
        m_cTextSurveyRecordPercentX = -1.0f;
        m_cTextSurveyRecordPercentY = -1.0f;
        m_cControlSurveyRecordPercentX = -1.0f;
        m_cControlSurveyRecordPercentY = -1.0f;
        m_cCameraSurveyRecordPercentX = -1.0f;
        m_cCameraSurveyRecordPercentY = -1.0f;
        // Created last and reused by every later load and save of this instance.
        m_iniFile = new PropertyFile();
    }

    public boolean  loadConfig()
    {
        // Defaults are applied before the file is opened, so a missing or unreadable file leaves
        // the reset values in place and the method returns false.
        resetDefaults();
        String path = ProjectManager.getInstance().getConfigDir() + "/ConfigSystem.ini";
        String version;
        if(!m_iniFile.load(path)) {
            return false;
        }

        // The stored version string gates several keys below. The comparisons use
        // String.compareTo, so "V1.2.3" sorts before "V1.2.6".
        version = m_iniFile.getString("[Version]");
        // The result is stored as read and is only checked against the app's capabilities later,
        // in getValidDeviceType.
        m_nDeviceType = DeviceType2.fromId(m_iniFile.getInt("[DeviceType]"));

        m_n4ggaFrequency = m_iniFile.getInt("[GGAFrequency]");
        // Each ...Or call falls back to its second argument when the key is missing. The plain
        // getInt, getBoolean and getString calls are given no per-key default here.
        m_nInsFrequency = m_iniFile.getIntOr("[InsFrequency]", 200);
        m_dRotateStepAngle = m_iniFile.getDoubleOr("[RotateStepAngle]", 1.0);
        m_bExportShareApp = m_iniFile.getBooleanOr("[ExportShareApp]", AppUtils.getAppId().isExportShareAppDefault());

        // For files newer than V1.0.0 the frequency string is read, then cleared again when the
        // file is older than an app-specific threshold. For an app whose threshold is V1.2.7, a
        // V1.2.6 file loses the string, because "V1.2.6" sorts before "V1.2.7".
        if (version.compareTo("V1.0.0") > 0) {
        	m_strDefaultFrequencyString = m_iniFile.getString("[DefaultFrequencyString]");
		
            // The first branch also forces export sharing on for files older than V1.2.6. The
            // final else does the same below V1.2.5, for apps that match none of the earlier
            // branches.
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_TERSUS) {
                if (version.compareTo("V1.2.3") < 0) {
                    m_strDefaultFrequencyString = "";
                }
				
                if (version.compareTo("V1.2.6") < 0) {
                    m_bExportShareApp = true;
                }
            } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_QXWZ) {
                if (version.compareTo("V1.2.7") < 0) {
                    m_strDefaultFrequencyString = "";
                }
            } else if (AppUtils.getAppId().resetsDefaultFrequency()) {
                if (version.compareTo("V1.3.0") < 0) {
                    m_strDefaultFrequencyString = "";
                }
            } else if (version.compareTo("V1.2.5") < 0) {
                m_bExportShareApp = true;
            }
        }

        m_strCommDefaultNmea0183Param = m_iniFile.getString("[ComNmea0183String]");
        m_bEnableUGypsophila = m_iniFile.getBooleanOr("[EnableUGypsophila]", true);
        m_nCoordinateSystemIndex = m_iniFile.getIntOr("[CoordinateSystemIndex]", -1);
        m_bBaseChangeUhfPrompt = m_iniFile.getBoolean("[BaseChangeUhfPrompt]");
        m_bBaseChangeNetworkPrompt = m_iniFile.getBoolean("[BaseChangeNetworkPrompt]");
        m_bAutoSaveBaseCoordinate = m_iniFile.getBoolean("[AutoSaveBaseCoordinate]");
        m_bRtkPowerOff = m_iniFile.getBoolean("[RtkPowerOff]");
        m_nEnableLocationServer = m_iniFile.getInt("[EnableLocationServer]");
        // Enum settings are stored as integer codes and turned back into constants through each
        // type's fromCode, fromValue or fromIndex.
        m_nHorizontalDisplayAngleMode = HorizontalDirection.fromCode(m_iniFile.getInt("[HorizontalDisplayAngleMode]"));
        m_nVerticalDisplayAngleMode = VerticalAngleMode.fromCode(m_iniFile.getInt("[VerticalDisplayAngleMode]"));
        m_nVerticalAngleMode = VerticalAngleMode.fromCode(m_iniFile.getInt("[VerticalAngleMode]"));

        m_bVerticalCorrection = m_iniFile.getBoolean("[VerticalCorrection]");
        m_bLaserCrossSurvey = m_iniFile.getBooleanOr("[LaserCrossSurvey]", true);

        m_bAutoMarkPointInfo = m_iniFile.getBoolean("[AutoMarkPointInfo]");

        m_nMarkInfoBackgroundColor = m_iniFile.getIntOr("[MarkInfoBackgroundColor]", 0);
        m_nMarkInfoTextColor = m_iniFile.getIntOr("[MarkInfoTextColor]", -65536);
        m_strMarkPointInfoConfig = m_iniFile.getString("[MarkPointInfoConfig]");

        m_bTpsSwapSides = m_iniFile.getBoolean("[TpsSwapSides]");
        m_bTpsSwitchCamera = m_iniFile.getBoolean("[TpsSwitchCamera]");

        m_nAutoSurveyAzimuthInterval = m_iniFile.getIntOr("[AutoSurveyAzimuthInterval]", 1000);
        m_nTpsLaserLevel = m_iniFile.getIntOr("[TpsLaserLevel]", 2);
        m_nTpsPlummetLevel = m_iniFile.getIntOr("[TpsPlummetLevel]", 2);

        m_nNetworkMapType = NetworkMapType.fromCode(m_iniFile.getInt("[NetworkMapType]"));
        m_bEnableGoogleMap = m_iniFile.getBooleanOr("[EnableGoogleMap]", true);
        // Parses into the existing record, which resetDefaults has already cleared, rather than
        // creating a new object.
        m_cMapCorrectParameter.parse(m_iniFile.getString("[MapCorrectParameter]"));
        m_bFullScreen = m_iniFile.getBoolean("[FullScreen]");
        m_nOrientationScreen = m_iniFile.getInt("[OrientationScreen]");
        m_bCheckSoftwareUpdate = m_iniFile.getBoolean("[CheckSoftwareUpdate]");
        // Must keep exactly the key spelling that saveConfig writes, or the flag would stop
        // round-tripping.
        m_bCheckAdvertMsg = m_iniFile.getBoolean("[CheckCheckAdvertMsg]");
        m_bStopImuPushing = m_iniFile.getBoolean("[StopImuPushing]");
		
		//版本变换重置参数
        if (version.compareTo("V1.1.0") > 0) {
            // Files at or before V1.1.0 skip this key and keep the value resetDefaults chose from
            // the AppId. Newer files that lack the key get 1.
            m_nArithmeticType = m_iniFile.getIntOr("[ArithmeticType]", 1);
        }

        m_nSoftInputType = m_iniFile.getInt("[SoftInputType]");
        m_nCodeSeparatorType = m_iniFile.getInt("[CodeSeparatorType]");

        m_nSpeedUnitType = SpeedUnit.fromCode(m_iniFile.getInt("[SpeedUnitType]"));

        // The decimal counts are stored as read. Their getters turn negative values into 1, or
        // into 4 for latitude and longitude.
        m_nDistanceDecimal = m_iniFile.getInt("[DistanceDecimal]");

        m_nAngleDecimal = m_iniFile.getInt("[AngleDecimal]");

        m_nTpsAngleDecimal = m_iniFile.getInt("[TpsAngleDecimal]");

        m_nLatLonDecimal = m_iniFile.getInt("[LatLonDecimal]");

        // The ATR and search options default to their current values, so a missing key keeps what
        // the constructor or an earlier load set; resetDefaults does not touch these fields.
        m_dTpsAtrHzRange = m_iniFile.getDoubleOr("[TpsAtrHzRange]", m_dTpsAtrHzRange);

        m_dTpsAtrVRange = m_iniFile.getDoubleOr("[TpsAtrVRange]", m_dTpsAtrVRange);
        m_bPowerSearch = m_iniFile.getBooleanOr("[PowerSearch]", m_bPowerSearch);
        m_bKeepRtcmParameter = m_iniFile.getBooleanOr("[KeepRtcmParameter]", m_bKeepRtcmParameter);
        m_bRegressionSearch = m_iniFile.getBooleanOr("[RegressionSearch]", m_bRegressionSearch);
        m_bHorizontalSearch = m_iniFile.getBooleanOr("[HorizontalSearch]", m_bHorizontalSearch);
        m_bClockwiseSearch = m_iniFile.getBooleanOr("[ClockwiseSearch]", m_bClockwiseSearch);

        m_dTpsPsHzRange = m_iniFile.getDoubleOr("[TpsPSHzRange]", m_dTpsPsHzRange);
        m_dTpsPsVRange = m_iniFile.getDoubleOr("[TpsPSVRange]", m_dTpsPsVRange);

        m_nAutoLockTimeOut = m_iniFile.getIntOr("[AutoLockTimeOut]", m_nAutoLockTimeOut);

        m_nAutoLosingLock = m_iniFile.getIntOr("[AutoLosingLock]", m_nAutoLosingLock);

        // A missing [GridLineInterval] reads as -1, which also makes [GridLineEnabled] default to
        // false, and the interval is then raised to 0. A file with an interval of 5 but no enable
        // key loads with the grid on.
        m_dGridLineInterval = m_iniFile.getDoubleOr("[GridLineInterval]", -1.0d);

        m_bDisplayBaseNEhCoord = m_iniFile.getBoolean("[DisplayBaseNEhCoord]");

        m_bGridLineEnabled = m_iniFile.getBooleanOr("[GridLineEnabled]", m_dGridLineInterval >= 0.0d);

        if (m_dGridLineInterval < 0.0d) {
            m_dGridLineInterval = 0.0d;
        }

        // An empty or missing point string means no point. This matches saveConfig, which writes
        // "" for a null point.
        String strTemp = m_iniFile.getStringOr("[GridBaseEntityPoint]", "");
        if (strTemp != null && !strTemp.isEmpty()) {
            this.m_cGridBaseEntityPoint = new PointEntity();
            this.m_cGridBaseEntityPoint.parse(strTemp);
        } else {
            this.m_cGridBaseEntityPoint = null;
        }

        this.m_dGridLineDirection = this.m_iniFile.getDoubleOr("[GridLineDirection]", 0.0d);
        strTemp = this.m_iniFile.getStringOr("[GridReferenceEntityPoint]", "");
        if (strTemp != null && !strTemp.isEmpty()) {
            this.m_cGridReferenceEntityPoint = new PointEntity();
            this.m_cGridReferenceEntityPoint.parse(strTemp);
        } else {
            this.m_cGridReferenceEntityPoint = null;
        }

        this.m_nLanguageType = LanguageType.fromValue(this.m_iniFile.getInt("[LanguageType]"));

        this.m_strTextEncoding = this.m_iniFile.getString("[TextEncoding]");
        this.m_strMQTTParamConfig = this.m_iniFile.getString("[MQTTParamConfig]");

        this.m_nMileageType = TypeFormat.fromValue(this.m_iniFile.getInt("[MileageType]"));
        // Missing slope, pressure and azimuth keys fall back to the codes of the constructor's
        // defaults.
        this.m_nSlopeUnitType = RatioUnit.fromCode(this.m_iniFile.getIntOr("[SlopeUnitType]", RatioUnit.UNIT_TYPE_PERCENT.getCode()));
        this.m_nPressUnitType = PressureUnit.fromCode(this.m_iniFile.getIntOr("[PressUnitType]", PressureUnit.UNIT_TYPE_HPA.getCode()));
        this.m_nAzimuthMode = BearingMode.fromIndex(this.m_iniFile.getIntOr("[AzimuthMode]", BearingMode.MODE_AZIMUTH.getIndex()));
        this.m_nMenuType = MenuType.fromCode(this.m_iniFile.getInt("[MenuType]"));
        this.m_nBackgroundColor = this.m_iniFile.getInt("[BackgroundColor]");

        // For piling apps the CAD background key is read only from files newer than V1.2.1. Older
        // files force -1, which getMxCadBackgroundColor reports as white.
        if (AppUtils.getAppId().isPiling()) {
            if (version.compareTo("V1.2.1") > 0) {
                this.m_nMxCadBackgroundColor = this.m_iniFile.getIntOr("[MxCadBackgroundColor]", this.m_nMxCadBackgroundColor);
            } else {
                this.m_nMxCadBackgroundColor = -1;
            }
        }
        else
        {
            this.m_nMxCadBackgroundColor = this.m_iniFile.getIntOr("[MxCadBackgroundColor]", this.m_nMxCadBackgroundColor);
        }

        this.m_bIgnoreAllVersion = this.m_iniFile.getBooleanOr("[IgnoreAllVersion]", false);
        this.m_strIgnoreVeVersion = this.m_iniFile.getString("[IgnoreVeVersion]");
        this.m_strSoftwareAppUrl = this.m_iniFile.getString("[SoftwareAppURL]");
        this.m_strServerSoftwareVersion = this.m_iniFile.getString("[ServerSoftwareVersion]");
        this.m_strSoftwareRegisterKeyId = this.m_iniFile.getString("[SoftwareRegisterKeyId]");
        this.m_strSoftwareRegisterRemark = this.m_iniFile.getString("[SoftwareRegisterRemark]");
        this.m_strSoftwareContactRemark = this.m_iniFile.getString("[SoftwareContactRemark]");
        // A missing expiry reads as -1, the same value the constructor uses.
        this.m_nSoftwareExpireDate = this.m_iniFile.getIntOr("[SoftwareExpireDate]", -1);
        this.m_bDisableCadStakeout = this.m_iniFile.getBoolean("[DisableCadStakeout]");
        this.m_nCloudServerIndex = this.m_iniFile.getInt("[CloudServerIndex]");
        this.m_strCloudServerAddress = this.m_iniFile.getString("[CloudServerAddress]");
        this.m_strCloudEncrypted = this.m_iniFile.getString("[CloudEncrypted]");
        this.m_nEffectiveTime = this.m_iniFile.getIntOr("[EffectiveTime]", 3600);
        this.m_nAutoMoveCenter = this.m_iniFile.getInt("[AutoMoveCenter]");
        // The pole length is read only from files newer than an app-specific version: V1.2.7 for
        // one app id, V1.2.8 for apps with hasLateExtendPoleSetting, V1.2.0 otherwise. Older files
        // keep the length resetDefaults picked.
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN) {
            if (version.compareTo("V1.2.7") > 0) {
                this.m_dExtendPoleLength = this.m_iniFile.getDouble("[ExtendPoleLength]");
            }
        } else if (AppUtils.getAppId().hasLateExtendPoleSetting()) {
            if (version.compareTo("V1.2.8") > 0) {
                this.m_dExtendPoleLength = this.m_iniFile.getDouble("[ExtendPoleLength]");
            }
        } else if (version.compareTo("V1.2.0") > 0) {
            this.m_dExtendPoleLength = this.m_iniFile.getDouble("[ExtendPoleLength]");
        }

        this.m_bDisplayNorthFirst = this.m_iniFile.getBoolean("[DisplayNorthFirst]");
        this.m_bDisplaySurveyPoint = this.m_iniFile.getBooleanOr("[DisplaySurveyPoint]", true);
        // Read after [DisplaySurveyPoint], so a file without the TPS key inherits the GNSS setting
        // just loaded.
        this.m_bDisplayTpsSurveyPoint = this.m_iniFile.getBooleanOr("[DisplayTpsSurveyPoint]", this.m_bDisplaySurveyPoint);
        this.m_bDisplayInputPoint = this.m_iniFile.getBooleanOr("[DisplayInputPoint]", true);
        this.m_bDisplayCalculatePoint = this.m_iniFile.getBooleanOr("[DisplayCalculatePoint]", true);
        this.m_bDisplayMapName = this.m_iniFile.getBoolean("[DisplayMapName]");
        this.m_bDisplayMapCode = this.m_iniFile.getBoolean("[DisplayMapCode]");
        this.m_bDisplayMapHeight = this.m_iniFile.getBoolean("[DisplayMapHeight]");
        this.m_bCadDrawingSupportMapPoint = this.m_iniFile.getBooleanOr("[CadDrawingSupportMapPoint]", true);
        this.m_bSelectMultiplePrompt = this.m_iniFile.getBooleanOr("[SelectMultiplePrompt]", true);
        // Falls back to the constructor's per-app value, which resetDefaults does not change.
        this.m_bCancelAutoCenter = this.m_iniFile.getBooleanOr("[CancelAutoCenter]", this.m_bCancelAutoCenter);
        this.m_bDisplayImageMark = this.m_iniFile.getBooleanOr("[DisplayImageMark]", this.m_bDisplayImageMark);
        this.m_nLabelNameColor = this.m_iniFile.getInt("[LabelNameColor]");
        this.m_nLabelCodeColor = this.m_iniFile.getInt("[LabelCodeColor]");
        this.m_nLabelHeightColor = this.m_iniFile.getInt("[LabelHeightColor]");
        this.m_nPointColor = this.m_iniFile.getIntOr("[PointColor]", -16776961);
        this.m_nPromptTextColor = this.m_iniFile.getIntOr("[PromptTextColor]", -65536);
        this.m_dAngleMoveInterval = this.m_iniFile.getDoubleOr("[AngleMoveInterval]", 0.1d);
        this.m_bSaveNewPoint = this.m_iniFile.getBoolean("[SaveNewPoint]");
        this.m_bDisplayMarkSelected = this.m_iniFile.getBooleanOr("[DisplayMarkSelected]", true);
        this.m_nDisplayTextLabel = this.m_iniFile.getIntOr("[DisplayTextLabel]", 3);
        this.m_bLength3D = this.m_iniFile.getBoolean("[Length3D]");
        this.m_strUseProjectPath = this.m_iniFile.getString("[UseProjectPath]");
        // A missing key yields 3 here, while the constructor starts the field at 0.
        this.m_nProjectRetainParameter = this.m_iniFile.getIntOr("[ProjectRetainParameter]", 3);
        this.m_nPointStyle = this.m_iniFile.getInt("[PointStyle]");
        this.m_dPointSymbolSize = this.m_iniFile.getDouble("[PointSymbolSize]");
        this.m_dPointTextHeight = this.m_iniFile.getDouble("[PointTextHeight]");
        // An unknown code becomes MODE_SENSOR_NULL through MeasureMode2.fromCode. This direct
        // assignment bypasses setCoordinateSensorMode, so loading does not update the connection
        // manager's tilt survey mode.
        this.m_nCoordinateSensorMode = MeasureMode2.fromCode(this.m_iniFile.getInt("[CoordinateSensorMode]"));
        // Offsets and screen shares are stored as doubles and narrowed back to float here.
        this.m_fLaserFace1OffsetX = (float) this.m_iniFile.getDoubleOr("[LaserFace1OffsetX]", -1.0d);
        this.m_fLaserFace1OffsetY = (float) this.m_iniFile.getDoubleOr("[LaserFace1OffsetY]", -1.0d);
        this.m_fLaserFace2OffsetX = (float) this.m_iniFile.getDoubleOr("[LaserFace2OffsetX]", -1.0d);
        this.m_fLaserFace2OffsetY = (float) this.m_iniFile.getDoubleOr("[LaserFace2OffsetY]", -1.0d);
        this.m_cFirstActivityShortcutPercentX = (float) this.m_iniFile.getDoubleOr("[ShortcutPercentX]", -1.0d);
        this.m_cFirstActivityShortcutPercentY = (float) this.m_iniFile.getDoubleOr("[ShortcutPercentY]", -1.0d);
        this.m_nSurveyQuickCodeWidth = this.m_iniFile.getIntOr("[SurveyQuickCodeWidth]", -1);
        this.m_nSurveyQuickCodeHeight = this.m_iniFile.getIntOr("[SurveyQuickCodeHeight]", -1);
        this.m_cSurveyQuickCodePercentX = (float) this.m_iniFile.getDoubleOr("[SurveyQuickCodePercentX]", -1.0d);
        this.m_cSurveyQuickCodePercentY = (float) this.m_iniFile.getDoubleOr("[SurveyQuickCodePercentY]", -1.0d);
        this.m_cSurveyRecordPercentX = (float) this.m_iniFile.getDoubleOr("[SurveyRecordPercentX]", -1.0d);
        this.m_cSurveyRecordPercentY = (float) this.m_iniFile.getDoubleOr("[SurveyRecordPercentY]", -1.0d);
        this.m_cTextSurveyRecordPercentX = (float) this.m_iniFile.getDoubleOr("[TextSurveyRecordPercentX]", -1.0d);
        this.m_cTextSurveyRecordPercentY = (float) this.m_iniFile.getDoubleOr("[TextSurveyRecordPercentY]", -1.0d);
        this.m_cControlSurveyRecordPercentX = (float) this.m_iniFile.getDoubleOr("[ControlSurveyRecordPercentX]", -1.0d);
        this.m_cControlSurveyRecordPercentY = (float) this.m_iniFile.getDoubleOr("[ControlSurveyRecordPercentY]", -1.0d);
        this.m_cCameraSurveyRecordPercentX = (float) this.m_iniFile.getDoubleOr("[CameraSurveyRecordPercentX]", -1.0d);
        this.m_cCameraSurveyRecordPercentY = (float) this.m_iniFile.getDoubleOr("[CameraSurveyRecordPercentY]", -1.0d);
        return true;
    }

    public boolean  saveConfig()
    {
        String path = ProjectManager.getInstance().getConfigDir() + "/ConfigSystem.ini";

        // "V1.3.0" sorts at or after every threshold that loadConfig tests, so a file written here
        // passes every version gate on the next load.
        m_iniFile.putString("[Version]", this.CONFIG_VERSION);

        // Saves the raw device type, not getValidDeviceType, so a choice the current app cannot
        // use still survives a save.
        m_iniFile.putInt("[DeviceType]", m_nDeviceType.getId());
		
        m_iniFile.putInt("[GGAFrequency]", m_n4ggaFrequency);
        m_iniFile.putInt("[InsFrequency]", m_nInsFrequency);
        m_iniFile.putDouble("[RotateStepAngle]", m_dRotateStepAngle);
        m_iniFile.putBoolean("[ExportShareApp]", m_bExportShareApp);
        m_iniFile.putString("[DefaultFrequencyString]", this.m_strDefaultFrequencyString);

        m_iniFile.putString("[ComNmea0183String]", this.m_strCommDefaultNmea0183Param);

        m_iniFile.putBoolean("[EnableUGypsophila]", this.m_bEnableUGypsophila);

        m_iniFile.putInt("[CoordinateSystemIndex]", this.m_nCoordinateSystemIndex);

        m_iniFile.putBoolean("[BaseChangeUhfPrompt]", this.m_bBaseChangeUhfPrompt);

        m_iniFile.putBoolean("[BaseChangeNetworkPrompt]", this.m_bBaseChangeNetworkPrompt);

        m_iniFile.putBoolean("[AutoSaveBaseCoordinate]", this.m_bAutoSaveBaseCoordinate);

        m_iniFile.putBoolean("[RtkPowerOff]", this.m_bRtkPowerOff);

        m_iniFile.putInt("[EnableLocationServer]", this.m_nEnableLocationServer);

        m_iniFile.putInt("[HorizontalDisplayAngleMode]", this.m_nHorizontalDisplayAngleMode.getCode());

        m_iniFile.putInt("[VerticalDisplayAngleMode]", this.m_nVerticalDisplayAngleMode.getCode());

        m_iniFile.putBoolean("[VerticalCorrection]", this.m_bVerticalCorrection);

        m_iniFile.putBoolean("[LaserCrossSurvey]", this.m_bLaserCrossSurvey);

        m_iniFile.putBoolean("[AutoMarkPointInfo]", this.m_bAutoMarkPointInfo);

        m_iniFile.putInt("[MarkInfoBackgroundColor]", this.m_nMarkInfoBackgroundColor);

        m_iniFile.putInt("[MarkInfoTextColor]", this.m_nMarkInfoTextColor);

        m_iniFile.putString("[MarkPointInfoConfig]", this.m_strMarkPointInfoConfig);

        m_iniFile.putInt("[VerticalAngleMode]", this.m_nVerticalAngleMode.getCode());

        m_iniFile.putBoolean("[TpsSwapSides]", this.m_bTpsSwapSides);

        m_iniFile.putBoolean("[TpsSwitchCamera]", this.m_bTpsSwitchCamera);

        m_iniFile.putInt("[AutoSurveyAzimuthInterval]", this.m_nAutoSurveyAzimuthInterval);

        m_iniFile.putInt("[TpsLaserLevel]", this.m_nTpsLaserLevel);

        m_iniFile.putInt("[TpsPlummetLevel]", this.m_nTpsPlummetLevel);

        m_iniFile.putInt("[NetworkMapType]", this.m_nNetworkMapType.getCode());

        m_iniFile.putBoolean("[EnableGoogleMap]", this.m_bEnableGoogleMap);
        // Written with CoordinateRecord.toString and restored with parse in loadConfig.
        m_iniFile.putString("[MapCorrectParameter]", this.m_cMapCorrectParameter.toString());

        m_iniFile.putBoolean("[FullScreen]", this.m_bFullScreen);
        m_iniFile.putInt("[OrientationScreen]", this.m_nOrientationScreen);
        m_iniFile.putBoolean("[CheckSoftwareUpdate]", this.m_bCheckSoftwareUpdate);
        m_iniFile.putBoolean("[CheckCheckAdvertMsg]", this.m_bCheckAdvertMsg);
        m_iniFile.putBoolean("[StopImuPushing]", this.m_bStopImuPushing);
        m_iniFile.putInt("[ArithmeticType]", this.m_nArithmeticType);

        m_iniFile.putInt("[SoftInputType]", this.m_nSoftInputType);

        m_iniFile.putInt("[CodeSeparatorType]", this.m_nCodeSeparatorType);

        m_iniFile.putInt("[SpeedUnitType]", this.m_nSpeedUnitType.getCode());
		
		//小数位数
        m_iniFile.putInt("[DistanceDecimal]", this.m_nDistanceDecimal);		
        m_iniFile.putInt("[AngleDecimal]", this.m_nAngleDecimal);
        m_iniFile.putInt("[TpsAngleDecimal]", this.m_nTpsAngleDecimal);
        m_iniFile.putInt("[LatLonDecimal]", this.m_nLatLonDecimal);

        m_iniFile.putDouble("[TpsAtrHzRange]", this.m_dTpsAtrHzRange);
        m_iniFile.putDouble("[TpsAtrVRange]", this.m_dTpsAtrVRange);
        m_iniFile.putBoolean("[PowerSearch]", this.m_bPowerSearch);
        m_iniFile.putBoolean("[KeepRtcmParameter]", this.m_bKeepRtcmParameter);
        m_iniFile.putBoolean("[RegressionSearch]", this.m_bRegressionSearch);
        m_iniFile.putBoolean("[HorizontalSearch]", this.m_bHorizontalSearch);
        m_iniFile.putBoolean("[ClockwiseSearch]", this.m_bClockwiseSearch);

        m_iniFile.putDouble("[TpsPSHzRange]", this.m_dTpsPsHzRange);
        m_iniFile.putDouble("[TpsPSVRange]", this.m_dTpsPsVRange);

        m_iniFile.putInt("[AutoLockTimeOut]", this.m_nAutoLockTimeOut);
        m_iniFile.putInt("[AutoLosingLock]", this.m_nAutoLosingLock);

        m_iniFile.putBoolean("[DisplayBaseNEhCoord]", this.m_bDisplayBaseNEhCoord);

        m_iniFile.putBoolean("[GridLineEnabled]", this.m_bGridLineEnabled);
        m_iniFile.putDouble("[GridLineInterval]", this.m_dGridLineInterval);

        // A null grid point is saved as an empty string, which loadConfig turns back into null.
        this.m_iniFile.putString("[GridBaseEntityPoint]", this.m_cGridBaseEntityPoint != null ? this.m_cGridBaseEntityPoint.toString() : "");
        this.m_iniFile.putDouble("[GridLineDirection]", this.m_dGridLineDirection);
        this.m_iniFile.putString("[GridReferenceEntityPoint]", this.m_cGridReferenceEntityPoint != null ? this.m_cGridReferenceEntityPoint.toString() : "");
        this.m_iniFile.putInt("[LanguageType]", this.m_nLanguageType.getValue());
        this.m_iniFile.putString("[TextEncoding]", this.m_strTextEncoding);
        this.m_iniFile.putString("[MQTTParamConfig]", this.m_strMQTTParamConfig);
        this.m_iniFile.putInt("[MileageType]", this.m_nMileageType.getValue());
        this.m_iniFile.putInt("[SlopeUnitType]", this.m_nSlopeUnitType.getCode());
        this.m_iniFile.putInt("[PressUnitType]", this.m_nPressUnitType.getCode());
        this.m_iniFile.putInt("[AzimuthMode]", this.m_nAzimuthMode.getIndex());
        this.m_iniFile.putInt("[MenuType]", this.m_nMenuType.getCode());
        this.m_iniFile.putInt("[BackgroundColor]", this.m_nBackgroundColor);
        this.m_iniFile.putInt("[MxCadBackgroundColor]", this.m_nMxCadBackgroundColor);
        this.m_iniFile.putBoolean("[IgnoreAllVersion]", this.m_bIgnoreAllVersion);
        this.m_iniFile.putString("[IgnoreVeVersion]", this.m_strIgnoreVeVersion);
        this.m_iniFile.putString("[SoftwareAppURL]", this.m_strSoftwareAppUrl);
        this.m_iniFile.putString("[ServerSoftwareVersion]", this.m_strServerSoftwareVersion);
        this.m_iniFile.putString("[SoftwareRegisterKeyId]", this.m_strSoftwareRegisterKeyId);
        this.m_iniFile.putString("[SoftwareRegisterRemark]", this.m_strSoftwareRegisterRemark);
        this.m_iniFile.putString("[SoftwareContactRemark]", this.m_strSoftwareContactRemark);
        this.m_iniFile.putInt("[SoftwareExpireDate]", this.m_nSoftwareExpireDate);
        this.m_iniFile.putBoolean("[DisableCadStakeout]", this.m_bDisableCadStakeout);
        this.m_iniFile.putInt("[CloudServerIndex]", this.m_nCloudServerIndex);
        this.m_iniFile.putString("[CloudServerAddress]", this.m_strCloudServerAddress);
        this.m_iniFile.putString("[CloudEncrypted]", this.m_strCloudEncrypted);
        this.m_iniFile.putInt("[EffectiveTime]", this.m_nEffectiveTime);
        this.m_iniFile.putInt("[AutoMoveCenter]", this.m_nAutoMoveCenter);
        this.m_iniFile.putDouble("[ExtendPoleLength]", this.m_dExtendPoleLength);
        this.m_iniFile.putBoolean("[DisplayNorthFirst]", this.m_bDisplayNorthFirst);
        this.m_iniFile.putBoolean("[DisplaySurveyPoint]", this.m_bDisplaySurveyPoint);
        this.m_iniFile.putBoolean("[DisplayTpsSurveyPoint]", this.m_bDisplayTpsSurveyPoint);
        this.m_iniFile.putBoolean("[DisplayInputPoint]", this.m_bDisplayInputPoint);
        this.m_iniFile.putBoolean("[DisplayCalculatePoint]", this.m_bDisplayCalculatePoint);
        this.m_iniFile.putBoolean("[DisplayMapName]", this.m_bDisplayMapName);
        this.m_iniFile.putBoolean("[DisplayMapCode]", this.m_bDisplayMapCode);
        this.m_iniFile.putBoolean("[DisplayMapHeight]", this.m_bDisplayMapHeight);
        this.m_iniFile.putBoolean("[CadDrawingSupportMapPoint]", this.m_bCadDrawingSupportMapPoint);
        this.m_iniFile.putBoolean("[SelectMultiplePrompt]", this.m_bSelectMultiplePrompt);
        this.m_iniFile.putBoolean("[CancelAutoCenter]", this.m_bCancelAutoCenter);
        this.m_iniFile.putBoolean("[DisplayImageMark]", this.m_bDisplayImageMark);
        this.m_iniFile.putInt("[LabelNameColor]", this.m_nLabelNameColor);
        this.m_iniFile.putInt("[LabelCodeColor]", this.m_nLabelCodeColor);
        this.m_iniFile.putInt("[LabelHeightColor]", this.m_nLabelHeightColor);
        this.m_iniFile.putInt("[PointColor]", this.m_nPointColor);
        this.m_iniFile.putInt("[PromptTextColor]", this.m_nPromptTextColor);
        this.m_iniFile.putDouble("[AngleMoveInterval]", this.m_dAngleMoveInterval);
        this.m_iniFile.putBoolean("[SaveNewPoint]", this.m_bSaveNewPoint);
        this.m_iniFile.putBoolean("[DisplayMarkSelected]", this.m_bDisplayMarkSelected);
        this.m_iniFile.putInt("[DisplayTextLabel]", this.m_nDisplayTextLabel);
        this.m_iniFile.putBoolean("[Length3D]", this.m_bLength3D);
        this.m_iniFile.putString("[UseProjectPath]", this.m_strUseProjectPath);
        this.m_iniFile.putInt("[ProjectRetainParameter]", this.m_nProjectRetainParameter);
        this.m_iniFile.putInt("[PointStyle]", this.m_nPointStyle);
        this.m_iniFile.putDouble("[PointSymbolSize]", this.m_dPointSymbolSize);
        this.m_iniFile.putDouble("[PointTextHeight]", this.m_dPointTextHeight);
        // Float offsets and shares are widened to double for storage.
        this.m_iniFile.putDouble("[LaserFace1OffsetX]", this.m_fLaserFace1OffsetX);
        this.m_iniFile.putDouble("[LaserFace1OffsetY]", this.m_fLaserFace1OffsetY);
        this.m_iniFile.putDouble("[LaserFace2OffsetX]", this.m_fLaserFace2OffsetX);
        this.m_iniFile.putDouble("[LaserFace2OffsetY]", this.m_fLaserFace2OffsetY);
        this.m_iniFile.putInt("[CoordinateSensorMode]", this.m_nCoordinateSensorMode.getCode());
        this.m_iniFile.putDouble("[ShortcutPercentX]", this.m_cFirstActivityShortcutPercentX);
        this.m_iniFile.putDouble("[ShortcutPercentY]", this.m_cFirstActivityShortcutPercentY);
        this.m_iniFile.putInt("[SurveyQuickCodeWidth]", this.m_nSurveyQuickCodeWidth);
        this.m_iniFile.putInt("[SurveyQuickCodeHeight]", this.m_nSurveyQuickCodeHeight);
        this.m_iniFile.putDouble("[SurveyQuickCodePercentX]", this.m_cSurveyQuickCodePercentX);
        this.m_iniFile.putDouble("[SurveyQuickCodePercentY]", this.m_cSurveyQuickCodePercentY);
        this.m_iniFile.putDouble("[SurveyRecordPercentX]", this.m_cSurveyRecordPercentX);
        this.m_iniFile.putDouble("[SurveyRecordPercentY]", this.m_cSurveyRecordPercentY);
        this.m_iniFile.putDouble("[TextSurveyRecordPercentX]", this.m_cTextSurveyRecordPercentX);
        this.m_iniFile.putDouble("[TextSurveyRecordPercentY]", this.m_cTextSurveyRecordPercentY);
        this.m_iniFile.putDouble("[ControlSurveyRecordPercentX]", this.m_cControlSurveyRecordPercentX);
        this.m_iniFile.putDouble("[ControlSurveyRecordPercentY]", this.m_cControlSurveyRecordPercentY);
        this.m_iniFile.putDouble("[CameraSurveyRecordPercentX]", this.m_cCameraSurveyRecordPercentX);
        this.m_iniFile.putDouble("[CameraSurveyRecordPercentY]", this.m_cCameraSurveyRecordPercentY);
        // Returns what PropertyFile.save reports for the same path that loadConfig reads.
        return this.m_iniFile.save(path);
    }

    /**
     * Resets only the fields assigned here. All other fields keep their current values, so
     * loadConfig's own fallbacks or earlier values decide them.
     */
    public void  resetDefaults() {
        //恢复默认值重置参数
        m_n4ggaFrequency = 1000;
        m_nInsFrequency = 5;
        m_bEnableUGypsophila = true;
        m_nEnableLocationServer = 0;
        m_nCoordinateSystemIndex = -1;
        // Export sharing defaults to on here, while the constructor starts it off.
        m_bExportShareApp = true;
        m_strDefaultFrequencyString = "";
        m_strCommDefaultNmea0183Param = "";
        m_nNetworkMapType = NetworkMapType.NETWORK_MAP_TYPE_NULL;
        m_bEnableGoogleMap = true;
        m_nOrientationScreen = 1;
        m_nCoordinateSensorMode = MeasureMode2.MODE_SENSOR_NULL;
        m_cMapCorrectParameter.clear();
        // This app id gets a different orientation mode and a negative cloud server index. That
        // index makes getCloudServerUrl use the manual address, which is set empty here.
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ON4GO) {
            m_nOrientationScreen = 10;
            m_nCloudServerIndex = -1;
            m_strCloudServerAddress = "";
        }
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ART_GEO) {
            m_nMenuType = MenuType.MENU_TYPE_LIST;
        } else {
            m_nMenuType = MenuType.MENU_TYPE_GRID;
        }
        // The arithmetic type follows the same AppId capability that gates base coordinate
        // display.
        if (AppUtils.getAppId().supportsBaseCoordinateDisplay()) {
            m_nArithmeticType = 1;
        } else {
            m_nArithmeticType = 0;
        }
        m_bFullScreen = false;
        m_nSpeedUnitType = SpeedUnit.UNIT_TYPE_M_S;
        m_nDistanceDecimal = 3;
        m_nAngleDecimal = 4;
        m_nTpsAngleDecimal = 1;
        m_nLatLonDecimal = 4;
        m_bDisplayBaseNEhCoord = false;
        m_bGridLineEnabled = false;
        m_dGridLineInterval = 0.0d;
        m_cGridBaseEntityPoint = null;
        m_dGridLineDirection = 0.0d;
        m_cGridReferenceEntityPoint = null;
        // The pole length is 0.125 for apps with a medium pole or the late setting. Otherwise it
        // is 0.13 for long-pole apps and 0.12 for the rest.
        if (!AppUtils.getAppId().usesMediumExtendPole() && !AppUtils.getAppId().hasLateExtendPoleSetting()) {
            if (AppUtils.getAppId().usesLongExtendPole()) {
                m_dExtendPoleLength = 0.13d;
            } else {
                m_dExtendPoleLength = 0.12d;
            }
        } else {
            m_dExtendPoleLength = 0.125d;
        }
        // When DeviceModel reports a model code, full screen is switched on and the device type
        // set to TPS. A successful load may overwrite the device type right after.
        if (DeviceModel.hasModelCode()) {
            m_bFullScreen = true;
            m_nDeviceType = DeviceType2.TYPE_TPS;
        }
    }

	/**
	 * Saved as [Version] by saveConfig and compared against the thresholds in loadConfig.
	 */
	private final String CONFIG_VERSION = "V1.3.0";

    //可用的编码格式
    private String[] supportedEncodings;

	/***
	 * 版本更新信息
	 */
	// 忽略版本更新
    public void  setIgnoreVersion(boolean bIgnoreAll, String strIgnoreVersion)
    {
        m_bIgnoreAllVersion = bIgnoreAll;
        m_strIgnoreVeVersion = strIgnoreVersion;
    }

    public boolean  isIgnoreAllVersion()
    {
        return m_bIgnoreAllVersion;
    }

    public String  getIgnoreVeVersion()
    {
        return m_strIgnoreVeVersion;
    }

    // 服务器软件版本
    public void  setServerSoftwareVersion(String strVersion)
    {
        m_strServerSoftwareVersion = strVersion;
    }

    public String getServerSoftwareVersion() {
        return this.m_strServerSoftwareVersion;
    }

    // 更新包下载地址，过短的地址视为无效
    public void  setSoftwareAppUrl(String strUrl)
    {
        // Null and strings shorter than 10 characters are stored as empty: a 9-character value is
        // dropped, a 10-character one is kept.
        m_strSoftwareAppUrl = strUrl == null || strUrl.length() < 10 ? "" : strUrl;
    }

    public String getSoftwareAppUrl() {
        return this.m_strSoftwareAppUrl;
    }

    // 上报的KeyID
    public void  setSoftwareRegisterKeyId(String strKeyId)
    {
        m_strSoftwareRegisterKeyId = strKeyId;
    }

    public String getSoftwareRegisterKeyId() {
        return this.m_strSoftwareRegisterKeyId;
    }

    // 上报用户备注
    public void  setSoftwareRegisterRemark(String strRemark)
    {
        m_strSoftwareRegisterRemark = strRemark;
    }

    public String getSoftwareRegisterRemark() {
        return this.m_strSoftwareRegisterRemark;
    }

    // 上报用户联系方式
    public void  setSoftwareContactRemark(String strRemark)
    {
        m_strSoftwareContactRemark = strRemark;
    }

    public String getSoftwareContactRemark() {
        return this.m_strSoftwareContactRemark;
    }

    // 软件过期时间
    public void  setSoftwareExpireDate(int nSoftwareExpireDate)
    {
        m_nSoftwareExpireDate = nSoftwareExpireDate;
    }

    public int getSoftwareExpireDate() {
        return this.m_nSoftwareExpireDate;
    }

    //是否禁用CAD自动放样
    public void  setDisableCadStakeout(boolean bDisableCadStakeout)
    {
        m_bDisableCadStakeout = bDisableCadStakeout;
    }

    public boolean  isDisableCadStakeout()
    {
        return m_bDisableCadStakeout;
    }

    // 设置云服务器地址,从服务器列表获得的索引
    public void  setCloudServerIndex(int nIndex)
    {
        // The field is updated before CloudShareManager.initHost is called. setCloudServerAddress
        // makes no such call.
        m_nCloudServerIndex = nIndex;
        CloudShareManager.getInstance().initHost();
    }

    public int getCloudServerIndex() {
        return this.m_nCloudServerIndex;
    }

    // 设置云服务器地址,如果手动输入的
    public void  setCloudServerAddress(String strAddress)
    {
        m_strCloudServerAddress = strAddress;
    }

    public void setCloudEncrypted(String strAddress) {
        m_strCloudEncrypted = strAddress;
    }

    public String getCloudEncrypted() {
        return this.m_strCloudEncrypted;
    }

    /**
     * A negative index selects the manually entered address. Otherwise the address comes from
     * ServerConfig2's list at that index.
     */
    public String  getCloudServerUrl()
    {
        if(m_nCloudServerIndex < 0)
        {
            return m_strCloudServerAddress;
        }

        return ServerConfig2.getInstance().getServerAddress(m_nCloudServerIndex);
    }

    /**
     * With bDisplay, the manual address is shown, or the localized "none" text when it is empty,
     * even when a list index is active. Without bDisplay, the resolved URL is returned.
     */
    public String  getCloudServerName(boolean bDisplay)
    {
        if(bDisplay)
        {
            if(m_strCloudServerAddress.isEmpty())
            {
                return AppUtils.getStringRes(R.string.string_none);
            }

            return m_strCloudServerAddress;
        }

        return getCloudServerUrl();
    }

    // 有效时间
    public void  setEffectiveTime(int nEffectiveTime)
    {
        m_nEffectiveTime = nEffectiveTime;
    }

    public int getEffectiveTimeValue() {
        return this.m_nEffectiveTime;
    }

    /**
     * 导出并分享APP文件
     */
    public void  setExportShareApp(boolean bEnable)
    {
        m_bExportShareApp = bEnable;
    }

    public boolean  isExportShareApp()
    {
        return m_bExportShareApp;
    }

    public void  setGgaFrequency(int nFrequency)
    {
        m_n4ggaFrequency = nFrequency;
    }

    public int  getGgaFrequency()
    {
        // Out-of-range values are repaired in the field itself, so a stored 10 reads as 1000 and
        // is saved as 1000 next time.
        if(m_n4ggaFrequency < 20 || m_n4ggaFrequency > 1000)
        {
            m_n4ggaFrequency = 1000;
        }

        return m_n4ggaFrequency;
    }

    public void setInsFrequency(int nFrequency) {
        this.m_nInsFrequency = nFrequency;
    }

    public int getInsFrequency() {
        // A stored 0 or 11 reads as 5, and the 5 is written back into the field.
        if (this.m_nInsFrequency < 1 || this.m_nInsFrequency > 10) {
            this.m_nInsFrequency = 5;
        }
        return this.m_nInsFrequency;
    }

    public void  setDefaultFrequencyString(String strFrequencyValue)
    {
        m_strDefaultFrequencyString = strFrequencyValue;
    }

    public String  getDefaultFrequencyString()
    {
        return m_strDefaultFrequencyString;
    }

    public String  getComNmea0183String()
    {
        return m_strCommDefaultNmea0183Param;
    }

    public void  setComNmea0183String(String strCommNmea0183Param)
    {
        m_strCommDefaultNmea0183Param = strCommNmea0183Param;
    }

    public boolean  isEnableUGypsophila()
    {
        return m_bEnableUGypsophila;
    }

    public void  setEnableUGypsophila(boolean bEnable)
    {
        m_bEnableUGypsophila = bEnable;
    }

    public void  setCoordinateSystemIndex(int nIndex)
    {
        m_nCoordinateSystemIndex = nIndex;
    }

    public int getCoordinateSystemIndex() {
        return this.m_nCoordinateSystemIndex;
    }

    public void  setDeviceType(DeviceType2 enDeviceType)
    {
        m_nDeviceType = enDeviceType;
    }

    //确保返回有效值
    public DeviceType2  getValidDeviceType()
    {
        // Maps a type the running app cannot use to one it can: TPS or SLAM fall back to GNSS, and
        // GNSS or LOCAL fall back to TPS. Any other type passes through unchanged.
        switch (m_nDeviceType) {
            case TYPE_TPS:
                if (!AppUtils.getAppId().supportsTps()) {
                    return DeviceType2.TYPE_GNSS;
                }
                break;
            case TYPE_SLAM:
                if (!AppUtils.getAppId().supportsSlam()) {
                    return DeviceType2.TYPE_GNSS;
                }
                break;
            case TYPE_GNSS:
            case TYPE_LOCAL:
                if (!AppUtils.getAppId().supportsGnss()) {
                    return DeviceType2.TYPE_TPS;
                }
                break;
            default:
                break;
        }
        return m_nDeviceType;
    }

    //流动站切换基站时候是否需要UHF更换频点提示
    public void  setBaseChangeUhfPrompt(boolean bAllowChange)
    {
        m_bBaseChangeUhfPrompt = bAllowChange;
    }

    public boolean  isBaseChangeUhfPrompt()
    {
        return m_bBaseChangeUhfPrompt;
    }

    //流动站切换基站时候是否需要网络基站发送提示
    public void  setBaseChangeNetworkPromptValue(boolean bAllowChange)
    {
        m_bBaseChangeNetworkPrompt = bAllowChange;
    }

    public boolean  isBaseChangeNetworkPrompt()
    {
        return m_bBaseChangeNetworkPrompt;
    }

    //流动站测量是否自动记录基准站坐标
    public void  setAutoSaveBaseCoordinate(boolean bAllow)
    {
        m_bAutoSaveBaseCoordinate = bAllow;
    }

    public boolean  isAutoSaveBaseCoordinate()
    {
        return m_bAutoSaveBaseCoordinate;
    }

    //RTK蓝牙关机后自动关闭RTK
    public void  setRtkPowerOff(boolean bPowerOff)
    {
        m_bRtkPowerOff = bPowerOff;
    }

    public boolean  isRtkPowerOff()
    {
        return m_bRtkPowerOff;
    }

    //配置启动location服务器模块
    public void  setEnableLocationServer(int nOutput)
    {
        m_nEnableLocationServer = nOutput;
    }

    public int  getLocationServerMode()
    {
        // The location-server app and one other app id ignore the stored mode. They return 3,
        // which sets bits 0 and 1 of the layout noted at getShareFlags, when the license menu
        // flags are not positive, and 0 otherwise. Piling apps always get 0.
        if(AppUtils.getAppId() == AppId.APP_ID_LOCATION_SERVER || AppUtils.getAppId() == AppId.APP_ID_SURVEY_SOUTH_CH)
        {
            if(SoftwareLicense.getInstance().getMenuFlags(com.melvilor.splash.MenuType.MENU_TYPE_NULL) <= 0)
            {
                return 3;
            }
            return 0;
        }

        if(AppUtils.getAppId().isPiling())
        {
            return 0;
        }

        return m_nEnableLocationServer;
    }

    /**
     * Any positive mode counts as enabled.
     */
    public boolean  isLocationServerEnabled()
    {
        return getLocationServerMode() > 0;
    }

    // 全站仪测量模式，未连接仪器时使用默认模式
    public SurveyMode getSurveyMode() {
        // Without a known instrument command type, the distance-precision mode is reported
        // whatever was stored.
        if (!TpsCommand.getInstance().hasCommandType()) {
            return SurveyMode.MODE_SURVEY_DISTANCE_PRECISION;
        }
        return this.m_nSurveyMode;
    }

    public void  setSurveyMode(SurveyMode nMode)
    {
        m_nSurveyMode = nMode;
    }

    // 设置测量左侧、正侧或右侧水平角
    public HorizontalDirection getHorizontalDisplayAngleMode() {
        return this.m_nHorizontalDisplayAngleMode;
    }

    public void  setHorizontalDisplayAngleMode(HorizontalDirection nMode)
    {
        m_nHorizontalDisplayAngleMode = nMode;
    }

    // 设置测量天顶距或斜距值
    public VerticalAngleMode getVerticalDisplayAngleMode() {
        return this.m_nVerticalDisplayAngleMode;
    }

    public void  setVerticalDisplayAngleMode(VerticalAngleMode nMode)
    {
        m_nVerticalDisplayAngleMode = nMode;
    }

    public VerticalAngleMode getVerticalAngleMode() {
        return this.m_nVerticalAngleMode;
    }

    public void  setVerticalAngleMode(VerticalAngleMode type)
    {
        m_nVerticalAngleMode = type;
    }

    // 垂直角自动补偿
    public void  setVerticalCorrection(boolean bFlag)
    {
        m_bVerticalCorrection = bFlag;
    }

    public boolean  isVerticalCorrection()
    {
        return m_bVerticalCorrection;
    }

    // 启用激光+对边测距
    public void  setLaserCrossSurvey(boolean bFlag)
    {
        m_bLaserCrossSurvey = bFlag;
    }

    public boolean  isLaserCrossSurvey()
    {
        return m_bLaserCrossSurvey;
    }

    // 自动在地图上标记测量点信息
    public void  setAutoMarkPointInfo(boolean bFlag)
    {
        m_bAutoMarkPointInfo = bFlag;
    }

    public boolean  isAutoMarkPointInfo()
    {
        return m_bAutoMarkPointInfo;
    }

    // 地图标记点信息的背景色
    public int getMarkInfoBackgroundColor() {
        return this.m_nMarkInfoBackgroundColor;
    }

    public void  setMarkInfoBackgroundColor(int nMarkInfoBackgroundColor)
    {
        m_nMarkInfoBackgroundColor = nMarkInfoBackgroundColor;
    }

    // 地图标记点信息的字体颜色，未设置时为红色
    public int getMarkInfoTextColor() {
        // 0 is treated as unset and reported as red.
        return this.m_nMarkInfoTextColor == 0 ? -65536 : this.m_nMarkInfoTextColor;
    }

    public void  setMarkInfoTextColor(int nMarkInfoTextColor)
    {
        m_nMarkInfoTextColor = nMarkInfoTextColor;
    }

    // 地图标记点信息的显示配置
    public String getMarkPointInfoConfig() {
        return this.m_strMarkPointInfoConfig;
    }

    public void  setMarkPointInfoConfig(String strConfig)
    {
        m_strMarkPointInfoConfig = strConfig;
    }

    // 全站仪返回时是否强制交换左右镜状态
    public void  setTpsSwapSides(boolean bFlag)
    {
        m_bTpsSwapSides = bFlag;
    }

    public boolean  isTpsSwapSides()
    {
        return m_bTpsSwapSides;
    }

    // 倾斜测量切换镜头
    public void  setTpsSwitchCamera(boolean bFlag)
    {
        m_bTpsSwitchCamera = bFlag;
    }

    public boolean  isTpsSwitchCamera()
    {
        return m_bTpsSwitchCamera;
    }

    // 自动测量方位角的时间间隔，不小于仪器允许的最小间隔
    public int getSurveyAzimuthInterval() {
        // Remote links always get 500. A positive interval below the instrument's default is
        // raised to that default, so 200 becomes 1000 when the default is 1000. Zero or less
        // passes through unchanged, and isAutoSurveyAzimuth treats it as manual.
        if (TpsDeviceManager.getInstance().getIoType().isRemoteLink())
            return 500;

        if (m_nAutoSurveyAzimuthInterval > 0 && m_nAutoSurveyAzimuthInterval < TpsCommandBase.getCurrent().getDefaultInterval())
            return TpsCommandBase.getCurrent().getDefaultInterval();

        return m_nAutoSurveyAzimuthInterval;
    }

    // 设置是否自动测量方位角
    public boolean  isAutoSurveyAzimuth()
    {
        return m_nAutoSurveyAzimuthInterval > 0;
    }

    // 自动测量方位角时间间隔
    public void  setAutoSurveyAzimuthInterval(int nInterval)
    {
        m_nAutoSurveyAzimuthInterval = nInterval;
    }

    // 全站仪激光器设置
    public void  setTpsLaserLevel(int nLevel)
    {
        m_nTpsLaserLevel = nLevel;
    }

    public int getTpsLaserLevel() {
        return this.m_nTpsLaserLevel;
    }

    // 全站仪激光对点器设置
    public void  setTpsPlummetLevel(int nLevel)
    {
        m_nTpsPlummetLevel = nLevel;
    }

    public int  getTpsPlummetLevel()
    {
        return m_nTpsPlummetLevel;
    }

		/*******************************界面显示设置配置*******************************************/

    // 自动地图居中模式：0不自动居中
    public void  setAutoMoveCenter(int nMove)
    {
       	// Mode 2 is stored as 0 while SurveyMenuHelper is enabled or the app is function-locked.
       	// Every other mode is stored unchanged.
       	if (2 == nMove && (SurveyMenuHelper.getInstance().isEnabled() || AppUtils.getAppId().isFunctionLocked()))
        {
            nMove = 0;
        }

        m_nAutoMoveCenter = nMove;
    }

    public int getAutoMoveCenter() {
        return this.m_nAutoMoveCenter;
    }

    /**
     * Any non-zero mode, including 2, counts as auto-centering.
     */
    public boolean isAutoMoveCenter() {
        return this.m_nAutoMoveCenter != 0;
    }

    // 流动站手薄增长杆长度设置
    public void  setExtendPoleLength(double dLength)
    {
        m_dExtendPoleLength = dLength;
    }

    public double getExtendPoleLength() {
        return this.m_dExtendPoleLength;
    }

    // 启动app时检查软件更新
    public void  setCheckSoftwareUpdate(boolean bFlag)
    {
        m_bCheckSoftwareUpdate = bFlag;
    }

    public boolean  isCheckSoftwareUpdate()
    {
        return m_bCheckSoftwareUpdate;
    }

    // 启动app时检查接收推送消息
    public void  setCheckAdvertMsg(boolean bFlag)
    {
        m_bCheckAdvertMsg = bFlag;
    }

    public boolean  isAdvertAllowed()
    {
        // When the license's primary expiry value is below 2099, messages are allowed whatever the
        // user chose. Only otherwise does the stored flag decide.
        if(SoftwareLicense.getInstance().getPrimaryExpiry() < 2099)
		{
			return true;
		}

        return m_bCheckAdvertMsg;
    }

    // 是否停止上报
    public void  setStopImuPushing(boolean bFlag)
    {
        m_bStopImuPushing = bFlag;
    }

    public boolean  isStopImuPushing()
    {
        return m_bStopImuPushing;
    }

    //是否允许显示基准站坐标和图标
    public void  setDisplayBaseNEhCoord(boolean bFlag)
    {
        m_bDisplayBaseNEhCoord = bFlag;
    }

    public boolean  isDisplayBaseNEhCoordAllowed()
    {
        // The stored flag matters only for apps whose AppId supports base coordinate display;
        // every other app gets false.
        if(AppUtils.getAppId().supportsBaseCoordinateDisplay())
        {
            return m_bDisplayBaseNEhCoord;
        }
        return false;
    }

    public void  setOrientationScreen(int nOrientation)
    {
        m_nOrientationScreen = nOrientation;
    }

    public int  getScreenOrientationMode()
    {
        // Piling apps always get 0. A device with a model code also gets 0, and that 0 is written
        // into the field. Any value other than 10 or 0 is reported as 1, so a stored 7 reads as 1.
        if(AppUtils.getAppId().isPiling())
        {
            return 0;
        }
        if(DeviceModel.hasModelCode())
        {
            m_nOrientationScreen = 0;
        }
        return m_nOrientationScreen != 10 && m_nOrientationScreen != 0 ? 1 : m_nOrientationScreen;
    }

    public void  setFullScreen(boolean bFlag)
    {
        m_bFullScreen = bFlag;
    }

    public boolean  isFullScreen()
    {
        return m_bFullScreen;
    }

    //地图网格线属性
    public void  setGridLineEnabled(boolean bFlag)
    {
        m_bGridLineEnabled = bFlag;
    }

    public boolean  isGridLineEnabled()
    {
        return m_bGridLineEnabled;
    }

    public void  setGridLineInterval(double dInterval)
    {
        m_dGridLineInterval = dInterval;
    }

    public double  getGridLineInterval()
    {
        // A negative interval reads as 0, and the field is left unchanged.
        if(m_dGridLineInterval < 0.0)
        {
            return 0.0;
        }

        return m_dGridLineInterval;
    }

    public void  setGridBaseEntityPointValue(PointEntity point)
    {
        m_cGridBaseEntityPoint = point;
    }

    public PointEntity  getGridBaseEntityPoint()
    {
        return m_cGridBaseEntityPoint;
    }

    public void  setGridLineDirection(double dAngle)
    {
        m_dGridLineDirection = dAngle;
    }

    public double  getGridLineDirection()
    {
        // The direction only applies while a grid origin exists.
        if(this.m_cGridBaseEntityPoint == null)
        {
            return 0.0;
        }

        return m_dGridLineDirection;
    }

    public void  setGridReferenceEntityPoint(PointEntity point)
    {
        m_cGridReferenceEntityPoint = point;
    }

    public PointEntity  getGridReferenceEntityPoint()
    {
        return m_cGridReferenceEntityPoint;
    }

    //网络地图类型，不支持的类型返回无
    public NetworkMapType  getNetworkMapType()
    {
        // Only types listed by NetworkMapType.getMapTypes are reported; anything else reads as
        // NETWORK_MAP_TYPE_NULL.
        if(NetworkMapType.getMapTypes().contains(m_nNetworkMapType))
        {
            return m_nNetworkMapType;
        }
        return NetworkMapType.NETWORK_MAP_TYPE_NULL;
    }

    public void  setNetworkMapType(NetworkMapType nType)
    {
        m_nNetworkMapType = nType;
    }

    //选择是否开启GoogleMap
    public boolean  isEnableGoogleMap()
    {
        return m_bEnableGoogleMap;
    }

    public void  setEnableGoogleMapValue(boolean bFlag)
    {
        m_bEnableGoogleMap = bFlag;
    }

    /**
     * Returns the live record, so changes the caller makes to it are what the next saveConfig
     * writes.
     */
    public CoordinateRecord  getMapCorrectParameter()
    {
        return m_cMapCorrectParameter;
    }

    public double  getTpsAtrHzRange()
    {
        // Ranges under 1 are raised to 1 and stored, so 0.5 becomes 1.
        if(m_dTpsAtrHzRange < 1.0)
        {
            m_dTpsAtrHzRange = 1;
        }

        return m_dTpsAtrHzRange;
    }

    public void  setTpsAtrHzRange(double dRange)
    {
        m_dTpsAtrHzRange = dRange;
    }

    public double  getTpsAtrVRange()
    {
        if(m_dTpsAtrVRange < 1.0)
        {
            m_dTpsAtrVRange = 1;
        }

        return m_dTpsAtrVRange;
    }

    public void  setTpsAtrVRange(double dRange)
    {
        m_dTpsAtrVRange = dRange;
    }

    public boolean  isPowerSearch()
    {
        // For one instrument type, power search is always reported off.
        if(TpsCommand.getInstance().getType() == InstrumentType.TYPE_SOUTH)
        {
            return false;
        }
        return m_bPowerSearch;
    }

    public void  setPowerSearch(boolean flag)
    {
        m_bPowerSearch = flag;
    }

    public boolean  isKeepRtcmParameter()
    {
        return m_bKeepRtcmParameter;
    }

    public void  setKeepRtcmParameter(boolean bKeepRtcmParameter)
    {
        m_bKeepRtcmParameter = bKeepRtcmParameter;
    }

    public void  setRegressionSearch(boolean bSearchLast)
    {
        m_bRegressionSearch = bSearchLast;
    }

    public boolean  isRegressionSearch()
    {
        return m_bRegressionSearch;
    }

    public void  setHorizontalSearch(boolean bFlag)
    {
        m_bHorizontalSearch = bFlag;
    }

    public boolean  isHorizontalSearch()
    {
        return m_bHorizontalSearch;
    }

    public void  setClockwiseSearch(boolean bFlag)
    {
        m_bClockwiseSearch = bFlag;
    }

    public boolean  isClockwiseSearch()
    {
        return m_bClockwiseSearch;
    }

    public double  getTpsPsHzRange()
    {
        // Ranges under 1 are replaced by 360, and the 360 is written back.
        if(m_dTpsPsHzRange < 1.0)
        {
            m_dTpsPsHzRange = 360.0;
        }

        return m_dTpsPsHzRange;
    }

    public void  setTpsPsHzRange(double dTpsPsHzRange)
    {
        m_dTpsPsHzRange = dTpsPsHzRange;
    }

    public double  getTpsPsVRange()
    {
        // Ranges under 1 are replaced by 15, not the constructor's 10, and the 15 is written back.
        if(m_dTpsPsVRange < 1.0)
        {
            m_dTpsPsVRange = 15;
        }

        return m_dTpsPsVRange;
    }

    public void  setTpsPsVRange(double dTpsPsVRange)
    {
        m_dTpsPsVRange = dTpsPsVRange;
    }

    public void  setAutoLockTimeOut(int nSeconds)
    {
        m_nAutoLockTimeOut = nSeconds;
    }

    public int getAutoLockTimeOut() {
        // A timeout below 1 is replaced by 5 only for RENTALIX instruments. Other instruments receive
        // the stored value, even if it is zero or negative.
        if (this.m_nAutoLockTimeOut < 1 && TpsCommand.getInstance().getType() == InstrumentType.TYPE_RENTALIX) {
            this.m_nAutoLockTimeOut = 5;
        }
        return this.m_nAutoLockTimeOut;
    }

    public void  setAutoLosingLock(int nTimeout)
    {
        m_nAutoLosingLock = nTimeout;
    }

    public int getAutoLosingLock() {
        // Only modes 0 to 3 are returned; anything else, such as -1 or 4, reads as 0.
        if (this.m_nAutoLosingLock >= 0 && this.m_nAutoLosingLock <= 3) {
            return this.m_nAutoLosingLock;
        }
        return 0;
    }

    /*******************************界面显示设置配置结束*******************************************/

    /**
     * 小数点位数
     */
    public void setDistanceDecimal(int nDistanceDecimal) {
        this.m_nDistanceDecimal = nDistanceDecimal;
    }

    public int getDistanceDecimal() {
        // A negative count reads as 1, and the field is left unchanged.
        if (this.m_nDistanceDecimal < 0) {
            return 1;
        }

        return this.m_nDistanceDecimal;
    }

    public int getDistanceDisplayDigits() {
        // Adds the project unit's extra decimal places, with a floor of 1. Three stored decimals
        // and a unit adding 2 give 5.
        int nDigits = getDistanceDecimal() + ProjectManager.getInstance().getUnitType().getDecimalPlaces();

        if (nDigits < 1) {
            return 1;
        }

        return nDigits;
    }

    public void setAngleDecimal(int nAngleDecimal) {
        this.m_nAngleDecimal = nAngleDecimal;
    }

    public int getAngleDecimal() {
        if (this.m_nAngleDecimal < 0) {
            return 1;
        }

        return this.m_nAngleDecimal;
    }

    public void setTpsDecimal(int nAngleDecimal) {
        this.m_nTpsAngleDecimal = nAngleDecimal;
    }

    public int getTpsAngleDecimal() {
        if (this.m_nTpsAngleDecimal < 0) {
            return 1;
        }

        return this.m_nTpsAngleDecimal;
    }

    public void setLatLonDecimal(int nLatLonDecimal) {
        this.m_nLatLonDecimal = nLatLonDecimal;
    }

    public int getLatLonDecimal() {
        if (this.m_nLatLonDecimal < 0) {
            // A negative count reads as 4, unlike the other decimal getters, which use 1.
            return 4;
        }

        return this.m_nLatLonDecimal;
    }

    public int  getDecimalByMode(int nMode)
    {
        // Latitude and longitude modes use the lat/lon count, HEMISPHERE_PAD_DEGREES uses the TPS
        // angle count, and every other mode uses the general angle count.
        if(nMode == AngleFormat2.HEMISPHERE_LATITUDE || nMode == AngleFormat2.HEMISPHERE_LONGITUDE)
        {
            return getLatLonDecimal();
        }
        if(nMode == AngleFormat2.HEMISPHERE_PAD_DEGREES)
        {
            return getTpsAngleDecimal();
        }
        return getAngleDecimal();
    }

    // 设置方位角显示模式
    public void  setAzimuthMode(BearingMode nAzimuthMode)
    {
        m_nAzimuthMode = nAzimuthMode;
    }

    public BearingMode getAzimuthMode() {
        return m_nAzimuthMode;
    }

    // 设置算法
    public int getArithmeticType() {
        return this.m_nArithmeticType;
    }

    public void  setArithmeticType(int nArithmeticType)
    {
        m_nArithmeticType = nArithmeticType;
    }

    // 速度单位
    public SpeedUnit getSpeedUnitType() {
        return this.m_nSpeedUnitType;
    }

    public void  setSpeedUnitType(SpeedUnit nSpeedUnitType)
    {
        m_nSpeedUnitType = nSpeedUnitType;
    }

    // 坡度单位
    public RatioUnit getSlopeUnitType() {
        return this.m_nSlopeUnitType;
    }

    public void  setSlopeUnitType(RatioUnit nType)
    {
        m_nSlopeUnitType = nType;
    }

    // 气压单位
    public PressureUnit getPressUnitType() {
        return this.m_nPressUnitType;
    }

    public void  setPressUnitType(PressureUnit nType)
    {
        m_nPressUnitType = nType;
    }

    // 里程格式
    public TypeFormat getMileageType() {
        return this.m_nMileageType;
    }

    public void  setMileageType(TypeFormat nMileageType)
    {
        m_nMileageType = nMileageType;
    }

    //语言类型
    public void setLanguageType(LanguageType nLanguageType)
    {
        // Setting the current language again returns at once and skips both the locale change and
        // the library reloads.
        if(m_nLanguageType.equals(nLanguageType))
        {
            return;
        }

        // The locale is applied to the app context first and the field set next. Then each
        // built-in library and preset list is reloaded, and the DataFormat instances are reset.
        nLanguageType.applyLocale(AppUtils.appContext);

        m_nLanguageType = nLanguageType;

        //更新各种数据
        
        DicLibraryManager.getInstance().loadPresets();

        CodeLibraryManager.getInstance().initBuiltins();

        ElectricFunctionLibrary.getInstance().loadBuiltins();

        CadDrawLibraryManager.getInstance().initBuiltins();

        GeoidLibrary.getInstance().loadPresets();

        CoordSystemManager.getInstance().loadPresets();

        NtripServerManager.getInstance().loadPresetItems();
        
        DataFormat.resetInstances();
    }

    public LanguageType getLanguageType() {
        // The returned language can differ from the stored one. The factory calibration app, the
        // location-server app and one locked app id always use AUTO. Two app ids allow only
        // English or one fixed language, and another maps anything but English to Korean.
        if (AppUtils.getAppId() == AppId.APP_ID_FACTORY_CALIBRATION) {
            return LanguageType.LANGUAGE_TYPE_AUTO;
        }

        if (AppUtils.getAppId() == AppId.APP_ID_LOCATION_SERVER || (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SOUTH_CH && AppUtils.getAppId().isFunctionLocked())) {
            return LanguageType.LANGUAGE_TYPE_AUTO;
        }

        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CARTOCAD) {
            if (this.m_nLanguageType == LanguageType.LANGUAGE_TYPE_ENGLISH) {
                return this.m_nLanguageType;
            }
            return LanguageType.LANGUAGE_TYPE_ROMANIAN;
        } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_GEOMATOS) {
            if (this.m_nLanguageType == LanguageType.LANGUAGE_TYPE_ENGLISH) {
                return this.m_nLanguageType;
            }
            return LanguageType.LANGUAGE_TYPE_FRENCH;
        } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_K_PAD) {
            if (this.m_nLanguageType != LanguageType.LANGUAGE_TYPE_ENGLISH) {
                return LanguageType.LANGUAGE_TYPE_KOREAN;
            }
        } else if (AppUtils.getAppId().needsSpecialMode()) {
            return this.m_nLanguageType;
        } else {
            // Legacy-layout apps allow only traditional or simplified Chinese. Other apps use
            // AppUtils.overrideLanguage when appData exists and the override is not AUTO.
            if (AppUtils.getAppId().usesLegacyLayout()) {
                if (this.m_nLanguageType == LanguageType.LANGUAGE_TYPE_CHINESE_TAIWAN) {
                    return this.m_nLanguageType;
                }
                return LanguageType.LANGUAGE_TYPE_CHINESE;
            } else if (AppUtils.appData != null) {
            	if (AppUtils.overrideLanguage != LanguageType.LANGUAGE_TYPE_AUTO)
            		return AppUtils.overrideLanguage;
            }
		}
		
        return this.m_nLanguageType;
    }

    //文本编码设置
    public String getTextEncoding() {
        return this.m_strTextEncoding;
    }

    public void  setTextEncoding(String strEncodeing)
    {
        int i;
        // A linear search that leaves i equal to the list length when no entry matches; a null
        // name matches nothing.
        for (i = 0; i < this.supportedEncodings.length; i++) {
            if (this.supportedEncodings[i].equals(strEncodeing)) {
                break;
            }
        }

        // Unknown names, such as "UTF-16", are stored as "ANSI".
        if(i >= this.supportedEncodings.length)
        {
            //未在列表中
            m_strTextEncoding = "ANSI";
        }
        else
        {
            //在列表中
            m_strTextEncoding = strEncodeing;
        }
    }

    /**
     * True when the current encoding is not one of the supported names, which includes the default
     * "ANSI".
     */
    public boolean isUnlistedTextEncoding() {
        int i2 = 0;
        while (i2 < this.supportedEncodings.length) {
            if (!this.m_strTextEncoding.equals(this.supportedEncodings[i2])) {
                i2++;
            } else {
                return false;
            }
        }
        return true;
    }

    public String  getDefaultTextEncoding()
    {
        if(isUnlistedTextEncoding())
        {
            // For an unlisted encoding, the charset is derived from the current locale instead.
            return LocaleCharsetMapper.charsetForLocale(AppUtils.getLocale());
        }

        return m_strTextEncoding;
    }

    public String[]  getSupportedEncodings()
    {
        // Returns a copy, so callers cannot change the list that setTextEncoding checks against.
        String[] aResult = new String[this.supportedEncodings.length];
        System.arraycopy(this.supportedEncodings, 0, aResult, 0, this.supportedEncodings.length);
        return aResult;
    }

    //MQTT参数设置
    public String  getMqttParamConfig()
    {
        return this.m_strMQTTParamConfig;
    }

    public void  setMqttParamConfig(String strSerial)
    {
        this.m_strMQTTParamConfig = strSerial;
    }

    /*******************************背景色*******************************************/
    //地图背景色：仅支持黑色和灰色，否则为白色
    public int  getBackgroundColor()
    {
        // Black and gray pass through. Every other stored value, including the constructor's -1,
        // reads as white.
        if(m_nBackgroundColor == -16777216)
        {
            return m_nBackgroundColor;
        }

        if(m_nBackgroundColor == -7829368)
        {
            return m_nBackgroundColor;
        }

        return -1;
    }

    public void  setBackgroundColor(int nSyle)
    {
        m_nBackgroundColor = nSyle;
    }

    //根据背景色设置点标签颜色
    public int  getForegroundColor()
    {
        // Picks the contrast colour from the raw field: white text on black or gray, black text
        // otherwise.
        if(m_nBackgroundColor == -16777216)
        {
            return -1;
        }

        if(m_nBackgroundColor == -7829368)
        {
            return -1;
        }

        return -16777216;
    }

    //CAD背景色：仅支持白色和灰色，否则为黑色
    public int  getMxCadBackgroundColor()
    {
        // White and gray pass through; every other value reads as black.
        if(m_nMxCadBackgroundColor == -1)
        {
            return m_nMxCadBackgroundColor;
        }

        if(m_nMxCadBackgroundColor == -7829368)
        {
            return m_nMxCadBackgroundColor;
        }

        return -16777216;

    }

    public void  setMxCadBackgroundColor(int nSyle)
    {
        m_nMxCadBackgroundColor = nSyle;
    }

    //根据CAD背景色设置前景色
    public int  getMxCadForegroundColor()
    {
        // White foreground on a black or gray CAD background, black foreground otherwise.
        if(m_nMxCadBackgroundColor == -16777216)
        {
            return -1;
        }

        if(m_nMxCadBackgroundColor == -7829368)
        {
            return -1;
        }

        return -16777216;

    }


    public int getCodeSeparatorType() {
        return this.m_nCodeSeparatorType;
    }

    public void  setCodeSeparatorType(int nSyle)
    {
        m_nCodeSeparatorType = nSyle;
    }

    //软件内的弹出输入框类型
    public int getSoftInputType() {
        return this.m_nSoftInputType;
    }

    public void  setSoftInputType(int nSoftInputType)
    {
        m_nSoftInputType = nSoftInputType;
    }

    public String  getCodeSeparator()
    {
        // Unknown types fall back to the same "/" as type 0.
        switch (m_nCodeSeparatorType) {
            case 0:
                return "/";

            case 1:
                return ",";

            case 2:
                return ".";

            case 3:
                return ";";

            default:
                break;
        }
        return "/";
    }

    public boolean  isDisplayImageMark()
    {
        return this.m_bDisplayImageMark;
    }

    public void  setDisplayImageMark(boolean bDisplayImageMark)
    {
        m_bDisplayImageMark = bDisplayImageMark;
    }

    //取消地图自动居中
    public boolean  isCancelAutoCenter()
    {
        return this.m_bCancelAutoCenter;
    }

    public void  setCancelAutoCenter(boolean bCancelAutoCenter)
    {
        m_bCancelAutoCenter = bCancelAutoCenter;
    }

    // 主界面选择菜单类型
    public void  setMenuType(MenuType nType)
    {
        m_nMenuType = nType;
    }

    public MenuType  getDisplayMenuType()
    {
        // The location-server app and a locked app id always get a list menu. Other locked or
        // piling apps get the simple grid, and only the remaining apps see the stored type.
        if(AppUtils.getAppId() == AppId.APP_ID_LOCATION_SERVER || (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SOUTH_CH && AppUtils.getAppId().isFunctionLocked()))
        {
            return MenuType.MENU_TYPE_LIST;
        }

        if(AppUtils.getAppId().isFunctionLocked() || AppUtils.getAppId().isPiling())
        {
            return MenuType.MENU_TYPE_GRID_SIMPLE;
        }

        return m_nMenuType;
    }

    //激活项目目录: ""表示不使用，否则表示某个文件夹
    public void  setUseProjectPath(String strPath)
    {
        m_strUseProjectPath = strPath;
    }

    public String getUseProjectPath() {
        return this.m_strUseProjectPath;
    }

    // 视角中点标签的文本字体颜色
    public int getLabelNameColor() {
        return this.m_nLabelNameColor;
    }

    public void  setLabelNameColor(int nPointColor)
    {
        m_nLabelNameColor = nPointColor;
    }

    public int getLabelCodeColor() {
        return this.m_nLabelCodeColor;
    }

    public void  setLabelCodeColor(int nPointColor)
    {
        m_nLabelCodeColor = nPointColor;
    }

    public int getLabelHeightColor() {
        return this.m_nLabelHeightColor;
    }

    public void  setLabelHeightColor(int nPointColor)
    {
        m_nLabelHeightColor = nPointColor;
    }

    // 视角中点的颜色
    public int getPointColor() {
        return this.m_nPointColor;
    }

    public void  setPointColor(int nPointColor)
    {
        m_nPointColor = nPointColor;
    }

    // 地图视角中提示文本的字体颜色，未设置时为红色
    public int getPromptTextColor() {
        // 0 means unset and reads as red.
        return this.m_nPromptTextColor == 0 ? -65536 : this.m_nPromptTextColor;
    }

    public void  setPromptTextColor(int nPointColor)
    {
        m_nPromptTextColor = nPointColor;
    }

    // 获取角度偏移值，超出0.1--10范围时使用1
    public double  getAngleMoveInterval()
    {
        // Values from 0.1 to 10 pass through, and others read as 1.0. Because the test is written
        // with negations, NaN also passes through.
        double dInterval = this.m_dAngleMoveInterval;
        if (!(dInterval < 0.1d) && !(dInterval > 10.0d)) {
            return dInterval;
        }
        return 1.0d;
    }

    public void setAngleMoveInterval(double dInterval) {
        this.m_dAngleMoveInterval = dInterval;
    }

    // 是否保存新增实测点
    public void  setSaveNewPoint(boolean bSaveNewPoint)
    {
        m_bSaveNewPoint = bSaveNewPoint;
    }

    public boolean  isSaveNewPoint()
    {
        return this.m_bSaveNewPoint;
    }

    // 显示标记点
    public void  setDisplayMarkSelected(boolean bDisplay)
    {
        m_bDisplayMarkSelected = bDisplay;
    }

    public boolean  isDisplayMarkSelected()
    {
        return this.m_bDisplayMarkSelected;
    }

    // 优先显示北向数据
    public boolean  isDisplayNorthFirst()
    {
        return m_bDisplayNorthFirst;
    }

    public void  setDisplayNorthFirst(boolean bDisplayNorth)
    {
        m_bDisplayNorthFirst = bDisplayNorth;
    }

    // 优先显示GNSS测量点
    public boolean  isDisplaySurveyPoint()
    {
        return m_bDisplaySurveyPoint;
    }

    public void  setDisplaySurveyPoint(boolean bEnabled)
    {
        m_bDisplaySurveyPoint = bEnabled;
    }

    // 优先显示TPS测量点
    public boolean  isDisplayTpsSurveyPoint()
    {
        return m_bDisplayTpsSurveyPoint;
    }

    public void  setDisplayTpsSurveyPoint(boolean bEnabled)
    {
        m_bDisplayTpsSurveyPoint = bEnabled;
    }

    // 手工输入点显示
    public boolean  isDisplayInputPoint()
    {
        return m_bDisplayInputPoint;
    }

    public void  setDisplayInputPoint(boolean bDisplay)
    {
        m_bDisplayInputPoint = bDisplay;
    }

    // 计算点显示
    public boolean  isDisplayCalculatePoint()
    {
        return m_bDisplayCalculatePoint;
    }

    public void  setDisplayCalculatePoint(boolean bDisplay)
    {
        m_bDisplayCalculatePoint = bDisplay;
    }

    // 默认显示实测点名(放样点有值的除外)
    public boolean  isDisplayMapName()
    {
        return m_bDisplayMapName;
    }

    public void  setDisplayMapName(boolean bDisplay)
    {
        m_bDisplayMapName = bDisplay;
    }

    // 地图上显示点编码
    public boolean  isDisplayMapCode()
    {
        return m_bDisplayMapCode;
    }

    public void  setDisplayMapCode(boolean bDisplay)
    {
        m_bDisplayMapCode = bDisplay;
    }

    // 地图上显示点高程
    public boolean  isDisplayMapHeight()
    {
        return m_bDisplayMapHeight;
    }

    public void  setDisplayMapHeight(boolean bDisplay)
    {
        m_bDisplayMapHeight = bDisplay;
    }

    // 选择多个实体时弹出选择框
    public void  setSelectMultiplePrompt(boolean bFlag)
    {
        m_bSelectMultiplePrompt = bFlag;
    }

    public boolean  isSelectMultiplePrompt()
    {
        return m_bSelectMultiplePrompt;
    }


    //CAD放样支持同名点
    public void setCadDrawingSupportMapPoint(boolean bSupport)
    {
        m_bCadDrawingSupportMapPoint = bSupport;
    }

    public boolean  isCadDrawingSupportMapPoint()
    {
        return m_bCadDrawingSupportMapPoint;
    }

    public void  setLength3D(boolean bLength3D)
    {
        m_bLength3D = bLength3D;
    }

    public boolean  isLength3D()
    {
        return m_bLength3D;
    }

    public int getDisplayTextLabel() {
        return this.m_nDisplayTextLabel;
    }

    // 在地图上显示的文本标签
    public void  setDisplayTextLabel(int nDisplayTextLabel)
    {
        m_nDisplayTextLabel = nDisplayTextLabel;
    }

    public int  getProjectRetainParameter()
    {
        return m_nProjectRetainParameter;
    }

    public void  setProjectRetainParameter(int nRetain)
    {
        m_nProjectRetainParameter = nRetain;
    }

    //点样式
    public int  getPointStyle()
    {
        return m_nPointStyle;
    }

    public void  setPointStyle(int nPointStyle)
    {
        m_nPointStyle = nPointStyle;
    }

    //点符号大小
    public double  getPointSymbolSize()
    {
        return m_dPointSymbolSize;
    }

    public void  setPointSymbolSize(double dPointSymbolSize)
    {
        m_dPointSymbolSize = dPointSymbolSize;
    }

    //点文本高度
    public double  getPointTextHeight()
    {
        return m_dPointTextHeight;
    }

    public void  setPointTextHeight(double dPointTextHeight)
    {
        m_dPointTextHeight = dPointTextHeight;
    }

    public MeasureMode2  getValidCoordinateSensorMode()
    {
        // A stored mode that the current device does not list in getSensorModes is reported as
        // MODE_SENSOR_NULL.
        if(DeviceCommandBase.getInstance().getSensorModes().contains(m_nCoordinateSensorMode))
        {
            return m_nCoordinateSensorMode;
        }
        return MeasureMode2.MODE_SENSOR_NULL;
    }


    public void  setCoordinateSensorMode(MeasureMode2 nCoordinateSensorMode)
    {
        this.m_nCoordinateSensorMode = nCoordinateSensorMode;

        // Also sets the connection manager's tilt survey mode. It is on for MODE_SENSOR_INS and
        // for codes from MODE_GEOSUN_IMU (11) up, so IMU, SLAM and LASER enable it, while
        // GEOSUN_GNSS (10) and TILT (2) do not.
        DeviceConnectionManager.getInstance().setTiltSurveyMode(m_nCoordinateSensorMode == MeasureMode2.MODE_SENSOR_INS || m_nCoordinateSensorMode.getCode() >= MeasureMode2.MODE_GEOSUN_IMU.getCode());
    }


    public double  getHeightFactor()
    {
        return m_dHeightFactor;
    }

    public void  setHeightFactorValue(double dHeightFactor)
    {
        m_dHeightFactor = dHeightFactor;
    }

    //对光镜偏移量
    public float  getLaserFace1OffsetX()
    {
        return m_fLaserFace1OffsetX;
    }

    public float  getLaserFace1OffsetY()
    {
        return m_fLaserFace1OffsetY;
    }

    public void  setLaserFace1OffsetX(float x)
    {
        this.m_fLaserFace1OffsetX = x;
    }

    public void  setLaserFace1OffsetY(float y)
    {
        this.m_fLaserFace1OffsetY = y;
    }

    public float  getLaserFace2OffsetX()
    {
        return m_fLaserFace2OffsetX;
    }

    public float  getLaserFace2OffsetY()
    {
        return m_fLaserFace2OffsetY;
    }

    public void  setLaserFace2OffsetX(float x)
    {
        this.m_fLaserFace2OffsetX = x;
    }

    public void  setLaserFace2OffsetY(float y)
    {
        this.m_fLaserFace2OffsetY = y;
    }

    public float  getShortcutPercentX()
    {
        return m_cFirstActivityShortcutPercentX;
    }

    public void  setShortcutPercentX(float percentage)
    {
        // Rejects 0, 1 and anything outside that range, keeping the previous value, so this setter
        // can never write the -1 sentinel.
        if(percentage > 0.0f && percentage < 1.0f)
        {
            m_cFirstActivityShortcutPercentX = percentage;
        }
    }

    public float  getShortcutPercentY()
    {
        return m_cFirstActivityShortcutPercentY;
    }

    public void  setShortcutPercentY(float percentage)
    {
        if(percentage > 0.0f && percentage < 1.0f)
        {
            m_cFirstActivityShortcutPercentY = percentage;
        }
    }

    public int  getSurveyQuickCodeWidth()
    {
        return m_nSurveyQuickCodeWidth;
    }

    public void  setSurveyQuickCodeWidth(int nWidth)
    {
        m_nSurveyQuickCodeWidth = nWidth;
    }

    public int  getSurveyQuickCodeHeight()
    {
        return m_nSurveyQuickCodeHeight;
    }

    public void  setSurveyQuickCodeHeight(int nHeight)
    {
        m_nSurveyQuickCodeHeight = nHeight;
    }

    public float  getSurveyQuickCodePercentX()
    {
        return m_cSurveyQuickCodePercentX;
    }

    public void  setSurveyQuickCodePercentX(float percentage)
    {
        // Unlike the range-checked percentage setters, the quick-code setters store any value.
        m_cSurveyQuickCodePercentX = percentage;
    }

    public float  getSurveyQuickCodePercentY()
    {
        return m_cSurveyQuickCodePercentY;
    }

    public void  setSurveyQuickCodePercentY(float percentage)
    {
        m_cSurveyQuickCodePercentY = percentage;
    }

    public float  getSurveyRecordPercentX()
    {
        return m_cSurveyRecordPercentX;
    }

    public void  setSurveyRecordPercentX(float percentage)
    {
        if(percentage > 0.0f && percentage < 1.0f)
        {
            m_cSurveyRecordPercentX = percentage;
        }
    }

    public float  getSurveyRecordPercentY()
    {
        return m_cSurveyRecordPercentY;
    }

    public void  setSurveyRecordPercentY(float percentage)
    {
        if(percentage > 0.0f && percentage < 1.0f)
        {
            m_cSurveyRecordPercentY = percentage;
        }
    }

    public float  getTextSurveyRecordPercentX()
    {
        return m_cTextSurveyRecordPercentX;
    }

    public void  setTextSurveyRecordPercentX(float percentage)
    {
        if(percentage > 0.0f && percentage < 1.0f)
        {
            m_cTextSurveyRecordPercentX = percentage;
        }
    }

    public float  getTextSurveyRecordPercentY()
    {
        return m_cTextSurveyRecordPercentY;
    }

    public void  setTextSurveyRecordPercentY(float percentage)
    {
        if(percentage > 0.0f && percentage < 1.0f)
        {
            m_cTextSurveyRecordPercentY = percentage;
        }
    }

    public float  getControlSurveyRecordPercentX()
    {
        return m_cControlSurveyRecordPercentX;
    }

    public void  setControlSurveyRecordPercentX(float percentage)
    {
        if(percentage > 0.0f && percentage < 1.0f)
        {
            m_cControlSurveyRecordPercentX = percentage;
        }
    }

    public float  getControlSurveyRecordPercentY()
    {
        return m_cControlSurveyRecordPercentY;
    }

    public void  setControlSurveyRecordPercentY(float percentage)
    {
        if(percentage > 0.0f && percentage < 1.0f)
        {
            m_cControlSurveyRecordPercentY = percentage;
        }
    }

    public float  getCameraSurveyRecordPercentX()
    {
        return m_cCameraSurveyRecordPercentX;
    }

    public void  setCameraSurveyRecordPercentX(float percentage)
    {
        if(percentage > 0.0f && percentage < 1.0f)
        {
            m_cCameraSurveyRecordPercentX = percentage;
        }
    }

    public float  getCameraSurveyRecordPercentY()
    {
        return m_cCameraSurveyRecordPercentY;
    }

    public void  setCameraSurveyRecordPercentY(float percentage)
    {
        if(percentage > 0.0f && percentage < 1.0f)
        {
            m_cCameraSurveyRecordPercentY = percentage;
        }
    }
    /**
     * Same as saveConfig.
     */
    public boolean  save()
    {
        return saveConfig();
    }

    public DeviceType2  getDeviceType()
    {
        // Returns the app-validated type, not the raw field.
        return getValidDeviceType();
    }

    // 软件内的弹出输入框类型: 0 is the program's own input view
    public boolean  isSupported()
    {
        return m_nSoftInputType == 0;
    }

    /**
     * This and the following input accessors are alternate names for isSupported.
     */
    public boolean  isCustomInputEnabled()
    {
        return isSupported();
    }

    public boolean  isCustomKeyboardEnabled()
    {
        return isSupported();
    }

    public boolean  useCustomInputView()
    {
        return isSupported();
    }

    public boolean  useCustomKeyboard()
    {
        return isSupported();
    }

    public boolean  isUseCustomInput()
    {
        return isSupported();
    }

    public boolean  isCustomInputViewEnabled()
    {
        return isSupported();
    }

    public boolean  isInputViewEnabled()
    {
        return isSupported();
    }

    /**
     * Alternate names for isDisplayNorthFirst; isEastingFirst returns its negation.
     */
    public boolean  isNorthFirst()
    {
        return isDisplayNorthFirst();
    }

    public boolean  isShowNorthFirst()
    {
        return isDisplayNorthFirst();
    }

    public boolean  isNorthBeforeEast()
    {
        return isDisplayNorthFirst();
    }

    public boolean  isCoordinateOrderNE()
    {
        return isDisplayNorthFirst();
    }

    public boolean  isNorthingFirst()
    {
        return isDisplayNorthFirst();
    }

    public boolean  isSdNorthFirst()
    {
        return isDisplayNorthFirst();
    }

    public boolean  isEastingFirst()
    {
        return !isDisplayNorthFirst();
    }

    /**
     * Same as getNetworkMapType, including its fallback to NETWORK_MAP_TYPE_NULL.
     */
    public NetworkMapType  getValidNetworkMapType()
    {
        return getNetworkMapType();
    }

    public boolean  isShareThirdParty()
    {
        return isExportShareApp();
    }

    public void  setShareThirdParty(boolean bEnable)
    {
        setExportShareApp(bEnable);
    }

    public boolean  isThirdPartyShareEnabled()
    {
        return isExportShareApp();
    }

    public void  setThirdPartyShareEnabled(boolean bEnable)
    {
        setExportShareApp(bEnable);
    }

    public BearingMode getBearingMode()
    {
        return getAzimuthMode();
    }

    public HorizontalDirection getHorizontalDirection()
    {
        return getHorizontalDisplayAngleMode();
    }

    /**
     * Both names return the device-validated sensor mode, not the raw field.
     */
    public MeasureMode2  getTiltSensorMode()
    {
        return getValidCoordinateSensorMode();
    }

    public MeasureMode2  getMeasureMode()
    {
        return getValidCoordinateSensorMode();
    }

    /**
     * Goes through getGgaFrequency, so these names also repair an out-of-range value.
     */
    public int  getNmeaGgaInterval()
    {
        return getGgaFrequency();
    }

    public void  setNmeaGgaInterval(int nFrequency)
    {
        setGgaFrequency(nFrequency);
    }

    public int  getGgaOutputInterval()
    {
        return getGgaFrequency();
    }

    public void  setGgaOutputInterval(int nFrequency)
    {
        setGgaFrequency(nFrequency);
    }

    public boolean  isShow3dDistance()
    {
        return isLength3D();
    }

    /**
     * Both return the effective charset, which for an unlisted encoding comes from the locale.
     */
    public String  getFileEncoding()
    {
        return getDefaultTextEncoding();
    }

    public String  getCharsetName()
    {
        return getDefaultTextEncoding();
    }

    public int getEffectiveTime()
    {
        return getEffectiveTimeValue();
    }

    public SpeedUnit getSpeedUnit()
    {
        return getSpeedUnitType();
    }

    public RatioUnit getSlopeRatioUnit()
    {
        return getSlopeUnitType();
    }

    public RatioUnit getSlopeUnit()
    {
        return getSlopeUnitType();
    }

    public LanguageType getLanguage()
    {
        return getLanguageType();
    }

    public void  setBaseChangeNetworkPrompt(boolean bAllowChange)
    {
        setBaseChangeNetworkPromptValue(bAllowChange);
    }

    public void  setEnableGoogleMap(boolean bFlag)
    {
        setEnableGoogleMapValue(bFlag);
    }

    public void  setTpsAngleDecimal(int nAngleDecimal)
    {
        setTpsDecimal(nAngleDecimal);
    }

    public void  setGridBaseEntityPoint(PointEntity point)
    {
        setGridBaseEntityPointValue(point);
    }

    public int  getDefaultCoordSystemId()
    {
        return getCoordinateSystemIndex();
    }

    public void  setDefaultCoordSystemId(int nIndex)
    {
        setCoordinateSystemIndex(nIndex);
    }

    public boolean  isMoveCenter()
    {
        return isAutoMoveCenter();
    }

    public boolean  isCancelMoveCenterOnTouch()
    {
        return isCancelAutoCenter();
    }

    /**
     * Goes through getLocationServerMode, so the app and license overrides apply.
     */
    public boolean  isLocationServer()
    {
        return isLocationServerEnabled();
    }
    public double getPoleLength()
    {
        return getExtendPoleLength();
    }

    public int getPromptColor()
    {
        return getPromptTextColor();
    }

    public void  setPromptColor(int nColor)
    {
        setPromptTextColor(nColor);
    }

    public boolean  isImageMark()
    {
        return isDisplayImageMark();
    }

    public void  setImageMark(boolean bDisplayImageMark)
    {
        setDisplayImageMark(bDisplayImageMark);
    }

    public boolean  isSupportMapPoint()
    {
        return isCadDrawingSupportMapPoint();
    }

    public void  setSupportMapPoint(boolean bSupport)
    {
        setCadDrawingSupportMapPoint(bSupport);
    }

    public boolean  isSelectMultiple()
    {
        return isSelectMultiplePrompt();
    }

    public void  setSelectMultiple(boolean bFlag)
    {
        setSelectMultiplePrompt(bFlag);
    }

    public boolean  isDisplayTpsPoint()
    {
        return isDisplayTpsSurveyPoint();
    }

    public void  setDisplayTpsPoint(boolean bEnabled)
    {
        setDisplayTpsSurveyPoint(bEnabled);
    }

    /**
     * Applies the AppId gate of isDisplayBaseNEhCoordAllowed, while the matching setter stores the
     * raw flag.
     */
    public boolean  isShowNehCoord()
    {
        return isDisplayBaseNEhCoordAllowed();
    }

    public void  setShowNehCoord(boolean bFlag)
    {
        setDisplayBaseNEhCoord(bFlag);
    }

    public boolean  isLocationShareEnabled()
    {
        return isLocationServerEnabled();
    }

    public void  setLocationServer(int nOutput)
    {
        setEnableLocationServer(nOutput);
    }

    public void  setLanguage(LanguageType nLanguageType)
    {
        setLanguageType(nLanguageType);
    }

    // 记录按钮位置, as a share of the screen width and height
    public float  getRecordButtonX()
    {
        return getSurveyRecordPercentX();
    }

    /**
     * Goes through the range-checked setter, so values outside (0, 1) are ignored.
     */
    public void  setRecordButtonX(float percentage)
    {
        setSurveyRecordPercentX(percentage);
    }

    public float  getRecordButtonY()
    {
        return getSurveyRecordPercentY();
    }

    public void  setRecordButtonY(float percentage)
    {
        setSurveyRecordPercentY(percentage);
    }

    // location sharing: bit 0 mock GPS provider, bit 1 location broadcast, bit 2 local TCP server
    public int  getShareFlags()
    {
        // Returns getLocationServerMode, including the fixed 3 for the location-server apps
        // without positive menu flags.
        return getLocationServerMode();
    }

    // The TPS search and lock options under the names the automatic-parameter screen uses.

    public boolean isRegression()
    {
        return isRegressionSearch();
    }

    public void setRegression(boolean bSearchLast)
    {
        setRegressionSearch(bSearchLast);
    }

    /**
     * Routes through the clamping getters, so a stored ATR range of 0.5 reads as 1.
     */
    public double getAtrHzRange()
    {
        return getTpsAtrHzRange();
    }

    public void setAtrHzRange(double dRange)
    {
        setTpsAtrHzRange(dRange);
    }

    public double getAtrVRange()
    {
        return getTpsAtrVRange();
    }

    public void setAtrVRange(double dRange)
    {
        setTpsAtrVRange(dRange);
    }

    public double getPowerSearchHzRange()
    {
        return getTpsPsHzRange();
    }

    public void setPowerSearchHzRange(double dRange)
    {
        setTpsPsHzRange(dRange);
    }

    public double getPowerSearchVRange()
    {
        return getTpsPsVRange();
    }

    public void setPowerSearchVRange(double dRange)
    {
        setTpsPsVRange(dRange);
    }

    /**
     * Gets the value after the RENTALIX-only repair in getAutoLockTimeOut.
     */
    public int getLockTimeout()
    {
        return getAutoLockTimeOut();
    }

    public void setLockTimeout(int nSeconds)
    {
        setAutoLockTimeOut(nSeconds);
    }

    /**
     * Gets the value after the 0..3 filter in getAutoLosingLock.
     */
    public int getLosingLockMode()
    {
        return getAutoLosingLock();
    }

    public void setLosingLockMode(int nMode)
    {
        setAutoLosingLock(nMode);
    }

    /** The laser's manual rotate step in degrees (ConfigSystem.ini "[RotateStepAngle]"). */
    public double getRotateStepAngle()
    {
        // loadConfig uses 1.0 when the key is absent. resetDefaults leaves this field alone, and
        // no range check applies.
        return m_dRotateStepAngle;
    }

    public void setRotateStepAngle(double dStepAngle)
    {
        m_dRotateStepAngle = dStepAngle;
    }
}
