/*
 * Keeps one menu-layout object per work mode or stakeout sub-mode, picks the one matching the
 * current mode, and persists all of them in one ini file in the project config directory. Callers
 * get the shared manager through getInstance, call loadConfig to fill the layouts from disk, read
 * or edit them through getDisplayConfig, and call saveConfig to write them back. getDisplayConfig
 * hands out the stored objects themselves, so edits made through them are what saveConfig writes.
 * loadConfig uses the file's version stamp to decide which sections to read and how they are
 * encoded, and saveConfig always stamps V1.4.0.
 */
package com.melvilor.software.settings;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.function.CadSurveyItems;
import com.melvilor.survey.function.CadSurveyLayout;
import com.melvilor.survey.function.CrossSectionPanelConfig;
import com.melvilor.survey.function.CustomMenuItemConfig;
import com.melvilor.survey.function.PointSource;
import com.melvilor.survey.function.ElevationPanelConfig;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SettingsStore;
import com.melvilor.survey.function.LineStakeoutConfig;
import com.melvilor.survey.function.LineSurveyLayout;
import com.melvilor.survey.function.MenuItemConfig;
import com.melvilor.survey.function.MxCadSurveyMenuConfig;
import com.melvilor.survey.function.UnitConverter;
import com.melvilor.survey.function.SystemType;
import com.melvilor.survey.function.PointList;
import com.melvilor.survey.function.RailroadAssistMenuConfig;
import com.melvilor.survey.function.RailroadMenuConfig;
import com.melvilor.survey.function.RailroadPointMenuConfig;
import com.melvilor.survey.function.RoadMenuConfig;
import com.melvilor.survey.function.RoadStakeoutConfig;
import com.melvilor.survey.function.RoadSurveyLayout;
import com.melvilor.survey.function.StakeRoadMenu;
import com.melvilor.survey.function.StakeSurveyItems;
import com.melvilor.survey.function.ConnectType2;
import com.melvilor.survey.function.StakeoutMenuItemConfig;
import com.melvilor.survey.function.StakeoutPanelConfig;
import com.melvilor.survey.function.SurveyMenuConfig;
import com.melvilor.survey.function.SurveyPointPanelConfig;
import com.melvilor.survey.function.SurveyStakeoutMenuConfig;
import com.melvilor.survey.function.TpsMenuConfig;
import com.melvilor.survey.function.TpsPointStakeoutConfig;
import com.melvilor.survey.function.Estimator;
import com.melvilor.survey.function.TpsSurveyItems;
import com.melvilor.survey.function.TpsSurveyMenu;
import com.melvilor.survey.function.TpsSurveyMenuConfig;
import com.melvilor.survey.function.TpsSurveyPanelConfig;
import com.melvilor.survey.function.Station;
import com.melvilor.survey.railway.RailwayStakeout;
import com.melvilor.survey.stakeout.RoadStakeoutManager;
import com.melvilor.survey.stakeout.LineStakeout;
import com.melvilor.project.config.CadStakeoutConfig;

import java.util.ArrayList;

public class DisplayConfigManager
{
	/**
	 * Created on the first getInstance call; every later call returns this same object, so all the
	 * layout fields below are state shared by every caller.
	 */
	private static DisplayConfigManager		instance				= null;
	
	// 各种状态下的菜单显示配置
	private MenuItemConfig					surveyDisplay			= new MenuItemConfig();
	/**
	 * Each layout field is initialised here and never reassigned, so getDisplayConfig can return
	 * it without a null check; every type listed must be usable as a SurveyMenuConfig, since
	 * getDisplayConfig returns each one under that type.
	 */
	private CadSurveyLayout					cadEditDisplay			= new CadSurveyLayout();
	private CadSurveyItems					selectPointDisplay		= new CadSurveyItems();
	private CustomMenuItemConfig			surveyGisDisplay		= new CustomMenuItemConfig();
	private SettingsStore			pointPilingDisplay		= new SettingsStore();
	private SurveyStakeoutMenuConfig		pointStakeDisplay		= new SurveyStakeoutMenuConfig();
	private ConnectType2					lineStakeDisplay		= new ConnectType2();
	private StakeoutMenuItemConfig			linePointStakeDisplay	= new StakeoutMenuItemConfig();
	private PointSource					triangleStakeDisplay	= new PointSource();
	private LineStakeoutConfig				curveStakeDisplay		= new LineStakeoutConfig();
	private StakeoutPanelConfig				curvePointStakeDisplay	= new StakeoutPanelConfig();
	private Estimator				mountainPointStakeDisplay = new Estimator();
	private RoadMenuConfig					roadPointStakeDisplay	= new RoadMenuConfig();
	private StakeRoadMenu					roadTransectStakeDisplay = new StakeRoadMenu();
	private RoadStakeoutConfig				roadCrossSectionStakeDisplay = new RoadStakeoutConfig();
	private LineSurveyLayout				roadBridgeStakeDisplay	= new LineSurveyLayout();
	private SurveyPointPanelConfig			roadBridgePointStakeDisplay = new SurveyPointPanelConfig();
	private TpsPointStakeoutConfig			roadConicalSlopeStakeDisplay = new TpsPointStakeoutConfig();
	private RoadSurveyLayout				roadStakeDisplay		= new RoadSurveyLayout();
	private RailroadMenuConfig				railwayStakeDisplay		= new RailroadMenuConfig();
	private RailroadPointMenuConfig			railwayPointStakeDisplay = new RailroadPointMenuConfig();
	private UnitConverter			railwayTransectStakeDisplay	= new UnitConverter();
	private RailroadAssistMenuConfig		railwayAssistRoadStakeDisplay = new RailroadAssistMenuConfig();
	private SystemType				railwayBridgeStakeDisplay	= new SystemType();
	private PointList				railwayObjectStakeDisplay	= new PointList();
	private TpsSurveyMenu					electricSurveyDisplay	= new TpsSurveyMenu();
	private TpsSurveyItems					electricTowerStakeDisplay = new TpsSurveyItems();
	private TpsMenuConfig					electricAngleBisectorStakeDisplay = new TpsMenuConfig();
	private ElevationPanelConfig			objectStakeDisplay		= new ElevationPanelConfig();
	private CrossSectionPanelConfig			objectSlopeStakeDisplay	= new CrossSectionPanelConfig();
	private Station			objectTextStakeDisplay	= new Station();
	private TpsSurveyPanelConfig			objectPointStakeDisplay	= new TpsSurveyPanelConfig();
	private StakeSurveyItems				excavationLineStakeDisplay = new StakeSurveyItems();
	private MxCadSurveyMenuConfig			cadFunctionDisplay		= new MxCadSurveyMenuConfig();
	private TpsSurveyMenuConfig				cadCatchPointStakeDisplay = new TpsSurveyMenuConfig();	

	/**
	 * One PropertyFile holds the whole ini: loadConfig fills it from disk, and saveConfig puts
	 * every key back into the same object before writing it out.
	 */
	private PropertyFile					iniFile				= new PropertyFile();
	
	/**
	 * Lazily creates the single manager; getInstance does not call loadConfig itself, so the saved
	 * layouts appear only after a caller has run loadConfig.
	 */
	static public DisplayConfigManager getInstance()
	{
		if (null == instance)
		{
			instance = new DisplayConfigManager();
		}
		return instance;
	}

	
	//获得当前工作模式下菜单布局
	public SurveyMenuConfig getDisplayConfig(WorkMode2 workMode)
	{
		// Resolves the layout in two stages: the work mode picks a family, and for object, line,
		// curve, road and railway stakeout a further query to that module's singleton picks the
		// sub-layout. The answer can therefore change between calls while the work mode stays the
		// same. Every branch assigns config, including the default.
		SurveyMenuConfig config;
		switch (workMode) 
		{
			case WORK_MODE_SURVEY:
				config = surveyDisplay;
				break;
				
			case WORK_MODE_CAD_EDIT:
				config = cadEditDisplay;
				break;
				
			//选择工作点
			case WORK_MODE_SELECT_POINT:
			// All four point-selection modes share one layout object, so editing it changes the
			// menu of every selection mode at once.
			case WORK_MODE_SELECT_MAP_POINT:
			case WORK_MODE_SELECT_MAP_POINT_LIST:
			case WORK_MODE_SELECT_MAP_POINT_RANGE:
				config = selectPointDisplay;
				break;
				
			//自定义工作模式
			case WORK_MODE_SURVEY_GIS:
			// GIS, polyline, polygon and custom-function modes also share a single layout object.
			case WORK_MODE_SURVEY_POLYLINE:
			case WORK_MODE_SURVEY_POLYGON:
			case WORK_MODE_CUSTOM_FUNCTION:
				config = surveyGisDisplay;
				break;
			
			//点放样菜单
			case WORK_MODE_STAKEOUT_POINT:
				config = pointStakeDisplay;
				break;
				
			case WORK_MODE_STAKEOUT_PILING:
				config = pointPilingDisplay;
				break;
				
			case WORK_MODE_STAKEOUT_OBJECT:
				// Object stakeout reuses the excavation-line layout for the conical-slope mode and
				// the slope layout for the cross-section mode; point, way and any other mode get
				// the object point layout.
				switch(CadStakeoutConfig.getInstance().getObjectStakeMode())
				{
					case ROAD_STAKE_TYPE_CONICAL_SLOPE:
						//开挖线放样
						config = excavationLineStakeDisplay;
						break;
						
					case ROAD_STAKE_TYPE_CROSS_SECTION:
						//边坡放样
						config = objectSlopeStakeDisplay;
						break;
						
					case ROAD_STAKE_TYPE_POINT:
					case ROAD_STAKE_TYPE_WAY:
					default:
						config = objectPointStakeDisplay;
						break;
				}			
				break;
				
			case WORK_MODE_STAKEOUT_SLOPE:
				//边坡放样
				config = objectSlopeStakeDisplay;
				break;
				
			case WORK_MODE_STAKEOUT_EXCAVATION_LINE:
				//开挖线放样
				config = excavationLineStakeDisplay;
				break;
				
			case WORK_MODE_CAD_FUNCTION:
				//CAD测图
				config = cadFunctionDisplay;
				break;
				
			case WORK_MODE_STAKEOUT_CATCH_POINT:
				//捕捉点
				config = cadCatchPointStakeDisplay;
				break;
			
			//直线放样菜单
			case WORK_MODE_STAKEOUT_LINE:
				// Line stakeout chooses on the line module's fixed-mode flag: true selects the
				// line-point layout, false the line layout.
				config = LineStakeout.getInstance().isFixedMode() ? linePointStakeDisplay : lineStakeDisplay;				
				break;
				
			//曲线放样菜单
			case WORK_MODE_STAKEOUT_CURVE:
				// Curve stakeout works the same way: a true curve-mode flag selects the curve
				// point layout, false the curve layout.
				config = CurveStakeout.getInstance().isCurveMode() ? curvePointStakeDisplay : curveStakeDisplay;				
				break;
				
			//三角高程放样菜单
			case WORK_MODE_STAKEOUT_TRIANGLE:
				config = triangleStakeDisplay;				
				break;
				
			//山区模式菜单
			case WORK_MODE_STAKEOUT_MOUNTAIN:
				config = mountainPointStakeDisplay;		
				break;
				
			case	WORK_MODE_STAKEOUT_ROAD:
				switch (RoadStakeoutManager.getInstance().getStakeType())
				{
					case ROAD_STAKE_TYPE_CONICAL_SLOPE:
						//锥坡放样
						config = roadConicalSlopeStakeDisplay;
						break;
						
					case ROAD_STAKE_TYPE_TRANSECT:
						//断面模式
						config = roadTransectStakeDisplay;
						break;
						
					case ROAD_STAKE_TYPE_CROSS_SECTION:
						//横断面模式
						config = roadCrossSectionStakeDisplay;
						break;
						
					case ROAD_STAKE_TYPE_SKEW_BRIDGE:
						//斜交桥模式
						config = RoadStakeoutManager.getInstance().getEffectiveMode() < 6 ? roadBridgePointStakeDisplay : roadBridgeStakeDisplay;
						break;
						
					case ROAD_STAKE_TYPE_POINT:
					case ROAD_STAKE_TYPE_WAY:
						config = roadPointStakeDisplay;
						break;
						
					// Road stake types not named above get the general road layout, not the road
					// point layout.
					default:
						config = roadStakeDisplay;
						break;							
				}		
				break;
			
			case WORK_MODE_STAKEOUT_RAILWAY:
				// Railway stakeout depends on the railway module's stake mode; the way type and
				// every unmatched mode share the main railway layout.
				switch (RailwayStakeout.getInstance().getStakeMode())
				{
					case ROAD_STAKE_TYPE_TRANSECT:
						//断面模式
						config = railwayTransectStakeDisplay;
						break;
						
					case ROAD_STAKE_TYPE_ASSIST_ROAD:
						//辅助点
						config = railwayAssistRoadStakeDisplay;
						break;
						
					case ROAD_STAKE_TYPE_SKEW_BRIDGE:
						//斜交桥模式
						config = railwayBridgeStakeDisplay;
						break;
						
					case ROAD_STAKE_TYPE_SKEW_OJBECT:
						//斜交构造物模式
						config = railwayObjectStakeDisplay;
						break;
						
					case ROAD_STAKE_TYPE_POINT:
						//里程
						config = railwayPointStakeDisplay;
						break;
						
					case ROAD_STAKE_TYPE_WAY:
					default:
						//线路
						config = railwayStakeDisplay;
						break;
				}
				break;
				
			case WORK_MODE_ELECTRIC_SURVEY:
				config = electricSurveyDisplay;
				break;
				
			case WORK_MODE_STAKEOUT_TOWER:
				config = electricTowerStakeDisplay;
				break;
				
			case WORK_MODE_STAKEOUT_ANGLE_BISECTOR:
				config = electricAngleBisectorStakeDisplay;
				break;
				
			// Unlisted work modes show the plain survey layout, so the method never returns null.
			default:
				//默认界面
				config = surveyDisplay;
				break;
		}
		return config;
	}
	
	
	//加载配置
	public boolean loadConfig()
	{	
		// The path is built from the current project's config directory at call time, so loading
		// after a project switch reads that project's file. A failed load returns false before any
		// layout is touched.
		String strFilename = ProjectManager.getInstance().getConfigDir() + "/" + "ConfigSurveyDisplay.ini";
		
		if (!iniFile.load(strFilename))
		{
			return  false;
		}
		
		//获得当前版本号
		String strVersion = iniFile.getString("[Version]");
		// Versions are compared as plain strings with String.compareTo, character by character;
		// "V1.3.0" against "V1.2.2" first differs at '3' versus '2', so it counts as the later
		// one. compactStore is true for V1.2.2 and later and tells every loadFromString call which
		// text form the section uses.
		boolean compactStore = strVersion.compareTo("V1.2.2") >= 0;
		// Files older than V1.1.2 are refused before any section is parsed, so every layout keeps
		// its current contents and the caller gets false.
		if (strVersion.compareTo("V1.1.2") < 0)
		{
			//不支持低于该版本
			return false;
		}
		
		//SurveyDisplayConfig
		surveyDisplay.loadFromString(iniFile.getString("[SurveyDisplayConfig]"), compactStore);
		// For files older than V1.4.0, the electron bubble and laser power functions are added to
		// the survey quick list, each only if it is missing, so no id appears twice. setQuickIds
		// is called afterwards, so the change takes effect whether or not getCurrentQuickIds
		// returned a copy. Because saveConfig stamps V1.4.0, a file saved after this load is not
		// migrated again.
		if (strVersion.compareTo("V1.4.0") < 0)
		{
			ArrayList<Integer> listCurrentQuickIDs = surveyDisplay.getCurrentQuickIds();
			
			if (!listCurrentQuickIDs.contains(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal()))
			{
				listCurrentQuickIDs.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
			}
				
			if (!listCurrentQuickIDs.contains(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal()))
			{
				listCurrentQuickIDs.add(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());
			}
				
			surveyDisplay.setQuickIds(listCurrentQuickIDs);
		}
		
		// A section behind a version gate is read only when the stamp reaches that version.
		// Otherwise the layout keeps what it already holds, which is its construction default if
		// nothing was loaded before.
		if (strVersion.compareTo("V1.1.3") >= 0)
		{
			//cadEditDisplay loadFromString
			cadEditDisplay.loadFromString(iniFile.getString("[CadEditDisplayConfig]"), compactStore);
		}
		
		// getStringOr is given the layout's own current toString text as its alternative value.
		// That is the same text form that saveConfig writes for this key.
		surveyGisDisplay.loadFromString(iniFile.getStringOr("[SurveyGisDisplayConfig]", surveyGisDisplay.toString()), compactStore);		

		//PointPilingDisplayConfig
		pointPilingDisplay.loadFromString(iniFile.getString("[PointPilingDisplayConfig]"), compactStore);
		
		//PointStakeDisplayConfig
		if(AppId.APP_ID_SURVEY_K_PAD == AppUtils.getAppId())
		{
			// Under APP_ID_SURVEY_K_PAD this section is read only from V1.2.9 files, while other
			// apps read it from V1.1.4 on; below the threshold the point stakeout layout is left
			// as it is.
			if(strVersion.compareTo("V1.2.9") >= 0)
			{
				pointStakeDisplay.loadFromString(iniFile.getString("[PointStakeDisplayConfig]"), compactStore);
			}
		}
		else
		{
			if (strVersion.compareTo("V1.1.4") >= 0)
			{
				pointStakeDisplay.loadFromString(iniFile.getString("[PointStakeDisplayConfig]"), compactStore);
			}		
		}

		//LineStakeDisplayConfig
		if (strVersion.compareTo("V1.2.4") >= 0)
		{
			//直线放样
			lineStakeDisplay.loadFromString(iniFile.getString("[LineStakeDisplayConfig]"), compactStore);
			linePointStakeDisplay.loadFromString(iniFile.getString("[LinePointStakeDisplayConfig]"), compactStore);
		}
		
		//曲线放样
		curveStakeDisplay.loadFromString(iniFile.getString("[CurveStakeDisplayConfig]"), compactStore);
		curvePointStakeDisplay.loadFromString(iniFile.getString("[CurvePointStakeDisplayConfig]"), compactStore);
		
		//三角高程
		triangleStakeDisplay.loadFromString(iniFile.getString("[TriangleStakeDisplayConfig]"), compactStore);
		
		//山地配置
		mountainPointStakeDisplay.loadFromString(iniFile.getString("[MountainPointStakeDisplayConfig]"), compactStore);
		
		//公路
		if (strVersion.compareTo("V1.2.6") >= 0)
		{
			// All seven road layouts share the V1.2.6 gate, so a file from V1.1.2 up to but not
			// including V1.2.6 leaves every road layout unchanged. Each key name here must match
			// the one saveConfig writes.
			roadStakeDisplay.loadFromString(iniFile.getString("[RoadStakeDisplayConfig]"), compactStore);
			roadPointStakeDisplay.loadFromString(iniFile.getString("[RoadPointStakeDisplayConfig]"), compactStore);
			roadTransectStakeDisplay.loadFromString(iniFile.getString("[RoadTransectStakeDisplayConfig]"), compactStore);
			roadCrossSectionStakeDisplay.loadFromString(iniFile.getString("[RoadCrossSectionStakeDisplayConfig]"), compactStore);
			roadBridgeStakeDisplay.loadFromString(iniFile.getString("[RoadBridgeStakeDisplayConfig]"), compactStore);
			roadBridgePointStakeDisplay.loadFromString(iniFile.getString("[RoadBridgePointStakeDisplayConfig]"), compactStore);
			roadConicalSlopeStakeDisplay.loadFromString(iniFile.getString("[RoadConicalSlopeStakeDisplayConfig]"), compactStore);
		}
		
		//电力线
		//ElectricSurveyDisplayConfig
		if (strVersion.compareTo("V1.1.4") >= 0)
		{
			electricSurveyDisplay.loadFromString(iniFile.getStringOr("[ElectricSurveyDisplayConfig]", electricSurveyDisplay.toString()), compactStore);
		}
				
		//ElectricTowerStakeDisplayConfig
		electricTowerStakeDisplay.loadFromString(iniFile.getStringOr("[ElectricTowerStakeDisplayConfig]", electricTowerStakeDisplay.toString()), compactStore);
		
		//ElectricAngleBisectorStakeDisplayConfig
		electricAngleBisectorStakeDisplay.loadFromString(iniFile.getStringOr("[ElectricAngleBisectorStakeDisplayConfig]", electricAngleBisectorStakeDisplay.toString()), compactStore);
		
		//物体摆放
		//ObjectStakeDisplayConfig
		if (strVersion.compareTo("V1.2.5") >= 0)
		{
			objectStakeDisplay.loadFromString(iniFile.getStringOr("[ObjectStakeDisplayConfig]", objectStakeDisplay.toString()), compactStore);
		}
		
		//ObjectSlopeStakeDisplayConfig
		objectSlopeStakeDisplay.loadFromString(iniFile.getStringOr("[ObjectSlopeStakeDisplayConfig]", objectSlopeStakeDisplay.toString()), compactStore);
		
		//ObjectTextStakeDisplayConfig
		objectTextStakeDisplay.loadFromString(iniFile.getStringOr("[ObjectTextStakeDisplayConfig]", objectTextStakeDisplay.toString()), compactStore);
		
		//ObjectPointStakeDisplayConfig
		objectPointStakeDisplay.loadFromString(iniFile.getStringOr("[ObjectPointStakeDisplayConfig]", objectPointStakeDisplay.toString()), compactStore);
		
		//ExcavationLineStakeDisplayConfig
		excavationLineStakeDisplay.loadFromString(iniFile.getStringOr("[ExcavationLineStakeDisplayConfig]", excavationLineStakeDisplay.toString()), compactStore);
		
		//CAD测图界面
		//CadFunctionDisplayConfig
		cadFunctionDisplay.loadFromString(iniFile.getStringOr("[CadFunctionDisplayConfig]", cadFunctionDisplay.toString()), compactStore);
		if (AppUtils.getAppId().supportsMxCad())
		{
			// V1.3.0强制更新一次
			if (strVersion.compareTo("V1.3.0") < 0)
			{
				ArrayList<Integer> currentFuncIds = cadFunctionDisplay.getCurrentQuickIds(); 
				if (!currentFuncIds.contains(FunctionType.FUNCTION_TYPE_MX_CAD_UCS.getOrdinal()))
				{
					cadFunctionDisplay.setQuickIds(currentFuncIds);
				}
			}
		}
				
		//捕捉点
		//CadCatchPointStakeDisplayConfig
		if(AppId.APP_ID_SURVEY_K_PAD == AppUtils.getAppId())
		{
			// The catch-point layout follows the same app split as point stakeout, except that
			// other apps read it at every accepted version.
			if(strVersion.compareTo("V1.2.9") >= 0)
			{
				cadCatchPointStakeDisplay.loadFromString(iniFile.getStringOr("[CadCatchPointStakeDisplayConfig]", cadCatchPointStakeDisplay.toString()), compactStore);
			}
		}
		else
		{
			cadCatchPointStakeDisplay.loadFromString(iniFile.getStringOr("[CadCatchPointStakeDisplayConfig]", cadCatchPointStakeDisplay.toString()), compactStore);
		}
		
		// True only means the file was read and its version accepted; the results of the
		// individual section loads are not checked.
		return true;
	}
	
	//存储配置
	public boolean saveConfig()
	{	
		// Writes to the same path loadConfig reads, taken from the current project at call time.
		String strFilename = ProjectManager.getInstance().getConfigDir() + "/" + "ConfigSurveyDisplay.ini";
		
		// Every file is stamped V1.4.0, so the next loadConfig treats it as meeting every version
		// gate, reads all sections with compactStore true and skips the quick-list migration. Each
		// layout's toString must therefore produce text that its loadFromString accepts in compact
		// mode.
		iniFile.putString("[Version]", "V1.4.0");
		
		iniFile.putString("[SurveyDisplayConfig]", surveyDisplay.toString());
		
		iniFile.putString("[CadEditDisplayConfig]", cadEditDisplay.toString());
		
		iniFile.putString("[SurveyGisDisplayConfig]", surveyGisDisplay.toString());
		
		iniFile.putString("[PointPilingDisplayConfig]", pointPilingDisplay.toString());
		
		iniFile.putString("[PointStakeDisplayConfig]", pointStakeDisplay.toString());
		
		iniFile.putString("[LineStakeDisplayConfig]", lineStakeDisplay.toString());
		
		iniFile.putString("[LinePointStakeDisplayConfig]", linePointStakeDisplay.toString());
		
		iniFile.putString("[CurveStakeDisplayConfig]", curveStakeDisplay.toString());
		
		iniFile.putString("[CurvePointStakeDisplayConfig]", curvePointStakeDisplay.toString());
		
		iniFile.putString("[TriangleStakeDisplayConfig]", triangleStakeDisplay.toString());
		
		iniFile.putString("[MountainPointStakeDisplayConfig]", mountainPointStakeDisplay.toString());
		
		iniFile.putString("[RoadStakeDisplayConfig]", roadStakeDisplay.toString());
		
		iniFile.putString("[RoadPointStakeDisplayConfig]", roadPointStakeDisplay.toString());
		
		iniFile.putString("[RoadTransectStakeDisplayConfig]", roadTransectStakeDisplay.toString());
		
		iniFile.putString("[RoadCrossSectionStakeDisplayConfig]", roadCrossSectionStakeDisplay.toString());
		
		iniFile.putString("[RoadBridgeStakeDisplayConfig]", roadBridgeStakeDisplay.toString());
		
		iniFile.putString("[RoadBridgePointStakeDisplayConfig]", roadBridgePointStakeDisplay.toString());
		
		iniFile.putString("[RoadConicalSlopeStakeDisplayConfig]", roadConicalSlopeStakeDisplay.toString());
		
		iniFile.putString("[ElectricSurveyDisplayConfig]", electricSurveyDisplay.toString());
		
		iniFile.putString("[ElectricTowerStakeDisplayConfig]", electricTowerStakeDisplay.toString());
		
		iniFile.putString("[ElectricAngleBisectorStakeDisplayConfig]", electricAngleBisectorStakeDisplay.toString());
		
		iniFile.putString("[ObjectStakeDisplayConfig]", objectStakeDisplay.toString());
		
		iniFile.putString("[ObjectSlopeStakeDisplayConfig]", objectSlopeStakeDisplay.toString());
		
		iniFile.putString("[ObjectTextStakeDisplayConfig]", objectTextStakeDisplay.toString());
		
		iniFile.putString("[ObjectPointStakeDisplayConfig]", objectPointStakeDisplay.toString());
		
		iniFile.putString("[ExcavationLineStakeDisplayConfig]", excavationLineStakeDisplay.toString());
		
		iniFile.putString("[CadFunctionDisplayConfig]", cadFunctionDisplay.toString());
		
		// All sections are written whatever the app id, so a file saved under APP_ID_SURVEY_K_PAD
		// passes its V1.2.9 checks on the next load.
		iniFile.putString("[CadCatchPointStakeDisplayConfig]", cadCatchPointStakeDisplay.toString());		
	
		// Returns the PropertyFile save result; the layouts stay in memory either way.
		return iniFile.save(strFilename);
	}
}
