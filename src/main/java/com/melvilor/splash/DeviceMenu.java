/*
 * Builds the lists of entries for a menu grid and turns a chosen entry into an Intent to launch.
 * loadMenu picks a list for the requested group, or merges every group when the parent is
 * MENU_TYPE_NULL, from the app ID and from shared receiver singletons, then hands it to the
 * CustomMenuGridAdapter. On a click, openMenuItem passes the remembered group and the item to the
 * instance createMenuIntent, which tries the project, device, survey and tools branches in order;
 * the device branch delegates to the static createMenuIntent. Cases that show a dialog or start
 * work themselves return null, so nothing more is launched.
 */
package com.melvilor.splash;

import android.app.Activity;
import com.gartator.tiltlaserlibrary.TiltLaserMethod;
import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceFactory;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.software.settings.DeviceConnectConfig;
import java.util.ArrayList;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import com.singular.survey.R;
import com.melvilor.base.GeoMath;
import com.melvilor.base.AppIdType;
import com.melvilor.device.command.TersusProtocol;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.project.ProjectManager;
import app.survey.model.InstrumentType;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.command.ComnavDeviceCommand;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.CustomFunctionStore;
import com.melvilor.software.settings.SettingsStore;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandSendActivity;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType2;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.DeviceType3;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.command.ParseType;
import com.melvilor.device.connect.DeviceConnectActivity;
import com.melvilor.device.connect.DeviceSettingConnectActivity;
import com.melvilor.device.connect.ExpandDeviceConnectActivity;
import com.melvilor.device.connect.WifiConnectHelper;
import com.melvilor.device.laser.LaserAimCorrectionActivity;
import com.melvilor.device.laser.LaserAimCorrectionActivity_New;
import com.melvilor.device.laser.LaserAimCorrectionActivity_ZX;
import com.melvilor.device.laser.LaserCalibrationActivity_Alpha;
import com.melvilor.device.laser.LaserCalibrationActivity_Fmi;
import com.melvilor.device.laser.LaserCalibrationActivity_GartaTor;
import com.melvilor.device.laser.LaserCalibrationActivity_Pole;
import com.melvilor.device.laser.LaserCalibrationActivity_TX;
import com.melvilor.device.laser.LaserRangingActivity;
import com.melvilor.device.location.ReceiverControl;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripManager;
import com.melvilor.device.setting.BaseModeSettingActivity;
import com.melvilor.device.setting.CameraCalibrationActivity_Fmi;
import com.melvilor.device.setting.CameraCalibrationActivity_Pole;
import com.melvilor.device.setting.CameraCalibrationActivity_Unicode;
import com.melvilor.device.setting.CameraSettingActivity_ZKZT;
import com.melvilor.device.setting.ComConfigSettingActivity;
import com.melvilor.device.setting.ComConfigSettingActivity_SV100;
import com.melvilor.device.setting.DeviceBackSettingActivity;
import com.melvilor.device.setting.DeviceCorsLoginActivity;
import com.melvilor.device.setting.DeviceCorsLoginActivity_Tersus;
import com.melvilor.device.setting.DeviceInformationActivity;
import com.melvilor.device.setting.DeviceSelfCheckActivity;
import com.melvilor.device.setting.DeviceSettingActivity;
import com.melvilor.device.setting.DeviceWifiSettingActivity;
import com.melvilor.device.setting.DeviceWorkModeConfigManageActivity;
import com.melvilor.device.setting.EBubbleCalibrationActivity_Tersus;
import com.melvilor.device.setting.FunctionRegisterActivity;
import com.melvilor.device.setting.ImuCalibrationActivity_Fmi;
import com.melvilor.device.setting.ImuCalibrationActivity_Pole;
import com.melvilor.device.setting.ImuSettingActivity_ZKZT;
import com.melvilor.device.setting.InstrumentRegisterActivity;
import com.melvilor.device.setting.NmeaConfigSettingActivity_AllyNav;
import com.melvilor.device.setting.NmeaConfigSettingActivity_Fora;
import com.melvilor.device.setting.NmeaConfigSettingActivity_GartaTor;
import com.melvilor.device.setting.NmeaConfigSettingActivity_HiTarget;
import com.melvilor.device.setting.NmeaConfigSettingActivity_IceGps;
import com.melvilor.device.setting.NmeaConfigSettingActivity_Jms;
import com.melvilor.device.setting.NmeaConfigSettingActivity_Quectel;
import com.melvilor.device.setting.NmeaConfigSettingActivity_TX;
import com.melvilor.device.setting.NmeaConfigSettingActivity_Tersus;
import com.melvilor.device.setting.NmeaConfigSettingActivity_XSG;
import com.melvilor.device.setting.NmeaConfigSettingActivity_ZKZT;
import com.melvilor.device.setting.RecordStaticDataActivity_ComNav;
import com.melvilor.device.setting.RecordStaticDataActivity_GartaTor_K6;
import com.melvilor.device.setting.RecordStaticDataActivity_Singular;
import com.melvilor.device.setting.RecordStaticDataActivity_Unicode;
import com.melvilor.device.setting.RoverModeSettingActivity;
import com.melvilor.device.setting.StaticSettingActivity;
import com.melvilor.device.setting.StaticSettingActivity_Alpha;
import com.melvilor.device.setting.StaticSettingActivity_HiTarget;
import com.melvilor.device.setting.StaticSettingActivity_ZX;
import com.melvilor.device.setting.TapSettingActivity;
import com.melvilor.device.setting.TiltSurveyAccuracyTestActivity;
import com.melvilor.device.setting.WorkModeSettingActivity_Singular;
import com.melvilor.device.tps.setting.InstrumentRegisterActivity_Tps;
import com.melvilor.device.tps.setting.TpsAutoDemoActivity;
import com.melvilor.device.tps.setting.TpsEBubbleSettingActivity;
import com.melvilor.device.tps.setting.TpsFoifFactorySettingActivity;
import com.melvilor.device.tps.setting.TpsFreeSetupSettingActivity;
import com.melvilor.device.tps.setting.TpsHeightTransferSettingActivity;
import com.melvilor.device.tps.setting.TpsOrientateToLineSettingActivity;
import com.melvilor.device.tps.setting.TpsOrientationSetupSettingActivity;
import com.melvilor.software.SimDataQueryActivity;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.ReceiverProfile;
import android.provider.Settings;
import com.melvilor.base.ToolsInputAngleActivity;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.cloud.FileDownloadManageActivity;
import com.melvilor.custom.AzimuthSurveyActivity;
import com.melvilor.custom.GnssMetrologyVerificationActivity;
import com.melvilor.custom.TpsMetrologyVerificationActivity;
import com.melvilor.device.ntrip.NtripAccountManager;
import com.melvilor.device.setting.TiltSurveyCalibrationActivity;
import com.melvilor.layer.LayerSettingActivity;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.project.EntityCodeLibraryActivity;
import com.melvilor.project.FileManageActivity;
import com.melvilor.project.ProjectDetailsActivity;
import com.melvilor.project.ProjectManageActivity;
import com.melvilor.project.config.RoadStakeoutConfig;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.format.DataFormatExportActivityV2;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.ShapefileExporter;
import com.melvilor.project.track.TrackRecordManageActivity;
import com.melvilor.setting.SurveyRangeSettingActivity;
import com.melvilor.setting.coordsystem.EditCoordinateSystemActivity;
import com.melvilor.setting.correct.BaseCorrectCalculateActivity;
import com.melvilor.setting.correct.BaseCorrectParameterCalculateActivity;
import com.melvilor.setting.correct.CalibrationModelSettingActivity;
import com.melvilor.setting.correct.GridToGroundCalculateActivity;
import com.melvilor.setting.correct.OffsetPointCorrectCalculateActivity;
import com.melvilor.setting.correct.TransformParameterActivity;
import com.melvilor.slam.MainSlamSurveyActivity;
import com.melvilor.slam.MainSlamSurveyActivity_LX;
import com.melvilor.slam.SlamBridge;
import com.melvilor.software.AboutProgramActivity;
import com.melvilor.software.CustomFunctionManageActivity;
import com.melvilor.software.SunNavSimPayActivity;
import com.melvilor.software.TenantConfig;
import com.melvilor.software.settings.PilingCorrectConfig;
import com.melvilor.software.setting.SettingSoftwareActivity;
import com.melvilor.survey.LaserCrossSurveyActivity_ZX;
import com.melvilor.survey.LaserSurveyActivity;
import com.melvilor.survey.MainCadStakeoutActivity;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.PhotoSurveyActivity_TX;
import com.melvilor.survey.curve.CurveLibraryActivity;
import com.melvilor.survey.electric.ElectricTowerStakeActivity;
import com.melvilor.survey.electric.PolylineLibraryActivity;
import com.melvilor.survey.photo.CameraSurveyActivity;
import com.melvilor.survey.photo.CameraSurveyTaskLibraryActivity;
import com.melvilor.survey.photo.TpsCameraSurveyActivity;
import com.melvilor.survey.photo.TpsUsbCameraSurveyActivity;
import com.melvilor.survey.photo.geosun.CameraSurveyActivity_GeoSun;
import com.melvilor.survey.photo.gartator.CameraSurveyActivity_GartaTor;
import com.melvilor.survey.photo.tersus.CameraSurveyActivity_Tersus;
import com.melvilor.survey.photo.tersus.CameraSurveyLibraryActivity_Tersus;
import com.melvilor.survey.piling.MainCadPilingStakeoutActivity;
import com.melvilor.survey.record.ControlPointSurveyActivity;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.TpsAngleOffsetPointSurveyActivity;
import com.melvilor.survey.record.TpsCylinderOffsetPointSurveyActivity;
import com.melvilor.survey.record.TpsDistanceOffsetPointSurveyActivity;
import com.melvilor.survey.record.TpsMissLineSurveyActivity;
import com.melvilor.survey.record.TpsMultiplePointSurveyActivity;
import com.melvilor.survey.record.TpsPlaneOffsetPointSurveyActivity;
import com.melvilor.survey.record.TpsPointOffsetMonitoringActivity;
import com.melvilor.survey.record.TpsPointSurveyActivity;
import com.melvilor.survey.record.TpsRemoteHeightSurveyActivity;
import com.melvilor.survey.road.RoadBridgeLibraryManageActivity;
import com.melvilor.survey.road.RoadDesignActivity;
import com.melvilor.survey.road.RoadLibraryActivity;
import com.melvilor.survey.road.RoadStakeTransectNodeListActivity;
import com.melvilor.survey.road.RoadStakeState;
import com.melvilor.survey.sample.SamplePlotLibraryActivity;
import com.melvilor.survey.stakeout.ExcavationLineLibraryActivity;
import com.melvilor.survey.stakeout.LineLibraryType;
import com.melvilor.survey.stakeout.StakeoutLineLibraryActivity;
import com.melvilor.survey.stakeout.StakeoutManager;
import com.melvilor.survey.triangle.TriangleLibraryActivity;
import com.melvilor.tools.FtpServiceActivity;
import com.melvilor.tools.ToolsABLineActivity;
import com.melvilor.tools.ToolsAreaCalculateActivity;
import com.melvilor.tools.ToolsAverageCalculateActivity;
import com.melvilor.tools.ToolsAzimuthAngleActivity;
import com.melvilor.tools.ToolsCalculatorActivity;
import com.melvilor.tools.ToolsCircleCenterCalculateActivity;
import com.melvilor.tools.ToolsEqualPointCalculateActivity;
import com.melvilor.tools.ToolsExtendPointCalculateActivity;
import com.melvilor.tools.ToolsFourKnownPointCalculateActivity;
import com.melvilor.tools.ToolsIncludedAngleActivity;
import com.melvilor.tools.ToolsOffSetAngleActivity;
import com.melvilor.tools.ToolsOffsetPointCalculateActivity;
import com.melvilor.tools.ToolsRefreshAdjustStationActivity;
import com.melvilor.tools.ToolsSpaceDistanceActivity;
import com.melvilor.tools.ToolsTecMapActivity;
import com.melvilor.tools.ToolsTecMapActivity_hu;
import com.melvilor.tools.ToolsTransformCoordinateActivity;
import com.melvilor.tools.ToolsTwoPointLineAngleCalculateActivity;
import com.melvilor.tools.ToolsTwoPointTwoAngleCalculateActivity;
import com.melvilor.tools.ToolsTwoPointTwoLineCalculateActivity;
import com.melvilor.tools.ToolsVolumeCalculateActivity;
import com.melvilor.device.command.DeviceManager;
import com.melvilor.device.command.ReceiverCommandParser;
import com.umeng.analytics.MobclickAgent;
import com.melvilor.software.setting.SoftwareSettings;
import java.util.HashMap;

/**
 * Each instance is bound to one Activity and one adapter. The list builders and the static
 * createMenuIntent read only shared singletons and AppUtils, so they need no instance;
 * getMenuItems and the two-argument createMenuIntent are public static for that reason of reach,
 * not state.
 */
public class DeviceMenu {
	
	/**
	 * The group the adapter was last loaded with, passed by onMenuItemSelected to decide which
	 * branch of createMenuIntent resolves a click. getMainMenu, getMainSurveyMenu, getToolsMenu
	 * and projectMenuItems each overwrite it as a side effect, so loadMenu must reset it to
	 * MENU_TYPE_NULL after calling all of them for the merged list.
	 */
	protected MenuType				menuType = null;
    /**
     * Created in the constructor and stays null if that throws; loadMenu then returns null, and
     * openMenuItem, setSelectedMenu and refreshMenu return without acting.
     */
    private CustomMenuGridAdapter	gridAdapter = null;
    
    /**
     * Context for every Intent the instance createMenuIntent builds and the activity openMenuItem
     * launches from; openMenuItem does nothing while it is null.
     */
    private Activity				activity = null;
    /**
     * Time in milliseconds of the last click isRepeatClick accepted. Starting at 0 makes the first
     * gap equal to the whole clock value, far outside the 1200 ms window, so a first click is
     * never a repeat.
     */
    private long					lastTime = 0L;
    /**
     * Item of that last accepted click; a click only counts as a repeat when it names this same
     * item as well as falling inside the window.
     */
    private MenuType				lastMenuType = null;
    
    /**
     * Package-private, so only classes in this package can construct it. The activity is stored
     * before the adapter is created, so it is set even when adapter creation fails.
     */
    DeviceMenu(Activity deviceMenuActivity) {
    	activity = deviceMenuActivity;
    	
        //判断激活码使用
        TiltLaserMethod.isActivated();

		// A failure creating the adapter is printed and swallowed rather than failing
		// construction, leaving gridAdapter null for the null checks in the methods below.
		try {
			gridAdapter = new CustomMenuGridAdapter();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    // ==================== Device Menu Builders ====================

    private static ArrayList<MenuType> buildMinimalMenu() {
        // Fixed two-entry list (rover mode, device information) with no state checks;
        // buildMenuForModel maps one SLAM model constant here.
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildStandardMenu() {
        // Unlike most builders in this class, reset is listed without asking canRestart(). The
        // CORS entry needs one specific app ID together with CORS being enabled, and laser ranging
        // appears for any protocol type other than TYPE_NULL.
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);             // 基准站
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);           // 静态采集

        // 倾斜校准
        dataSource.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        dataSource.add(MenuType.MENU_TYPE_DEVICE_NMEA_SETTING);                  // NMEA输出设置
        dataSource.add(MenuType.MENU_TYPE_DEVICE_SETTING);                       // 设备设置
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_QUECTEL && AppUtils.isCorsEnabled()) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_CORS_LOGIN);                    	// CORS登录
        }
        if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL) {
            dataSource.add(MenuType.MENU_TYPE_TOOLS_LASER_RANGING);                       // 激光测距
        }
        dataSource.add(MenuType.MENU_TYPE_DEVICE_RESET);                         // 重启接收机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_REGISTER);                      // 功能注册
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildTiltMenu() {
        // Sensor adjustment appears only when the receiver reports TiltSensorType.TiltSurvey, NMEA
        // settings only for the two V200 command types, and CORS login follows the global CORS
        // switch alone. All tests read receiver state at the moment the list is built.
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);             // 基准站
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);           // 静态采集

        // 倾斜校准
        if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        }
        
        if (AppUtils.isCorsEnabled()) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_CORS_LOGIN);                    	// CORS登录 
        }
        
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HI_TARGET_V200 || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HI_TARGET_V200_NMEA) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_NMEA_SETTING);                  // NMEA输出设置
        }

        dataSource.add(MenuType.MENU_TYPE_DEVICE_SETTING);                       // 设备设置
    
		// The reset entry depends on the command object's canRestart flag; when it is false the
		// reboot item is left out.
		if (DeviceCommand2.getInstance().canRestart()) {
			dataSource.add(MenuType.MENU_TYPE_DEVICE_RESET);                // 添加"重启"
        }

        dataSource.add(MenuType.MENU_TYPE_DEVICE_REGISTER);                      // 功能注册

        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildCustomizeAMenu() {
        // Under APP_ID_SURVEY_CUSTOMIZE_A the list opens with the assist-communication entry and
        // ends with more entries, including Wi-Fi settings; any other app ID gets rover, base and
        // sensor adjustment only. Adjustment is listed without a survey-type check, so the click
        // handler's own check decides whether it opens anything.
        ArrayList<MenuType> itemIDList = new ArrayList<>();
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_A) {
            itemIDList.add(MenuType.MENU_TYPE_ASSIST_DEVICE_COMMUNICATION);               // 仪器连接
        }
        itemIDList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        itemIDList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);           // 基准站
        itemIDList.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);        // 倾斜校准
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_A) {
            itemIDList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);             // 基准站
            itemIDList.add(MenuType.MENU_TYPE_DEVICE_WIFI_SETTING);          // Wifi设置
        }

        return itemIDList;
    }

    private static ArrayList<MenuType> buildM10Menu() {
        // The register entry needs deviceInfo.model to equal one of three literal strings exactly;
        // String.equals is case-sensitive and matches whole strings, so a model reported as "m10"
        // or "M10 Pro" would not get it.
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);             // 基准站
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);           // 静态采集
        dataSource.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);          // 倾斜校准
        dataSource.add(MenuType.MENU_TYPE_DEVICE_NMEA_SETTING);          // NMEA输出设置

        //进行模块功能注册
        if (DeviceCommandBase.getInstance().deviceInfo.model.equals("M10") || DeviceCommandBase.getInstance().deviceInfo.model.equals("C10") || DeviceCommandBase.getInstance().deviceInfo.model.equals("VR14")) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_REGISTER);        // 功能注册
        }

        dataSource.add(MenuType.MENU_TYPE_DEVICE_SETTING);               // 设备设置
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildSensorMenu() {
        // Fixed list; sensor adjustment is always present here and whether the receiver supports
        // it is settled only when the entry is clicked.
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);             // 基准站
        dataSource.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);               // 倾斜校准
        dataSource.add(MenuType.MENU_TYPE_DEVICE_NMEA_SETTING);                  // NMEA输出设置
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildResetMenu() {
        // Device information sits before reset and register, so reset, when canRestart() allows
        // it, lands between them near the end of the list.
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);             // 基准站
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);           // 静态采集
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息

		if (DeviceCommand2.getInstance().canRestart()) {
            // 添加"重启"
            dataSource.add(MenuType.MENU_TYPE_DEVICE_RESET);
        }

        dataSource.add(MenuType.MENU_TYPE_DEVICE_REGISTER);                      // 功能注册

        return dataSource;
    }

    private static ArrayList<MenuType> buildRoverInfoMenu() {
        // Fixed rover and information list with no state checks.
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildConnectedRoverMenu() {
        // Empty when the link type is LOCAL or UNKNOWN. buildMenuForModel still prepends the
        // communication entries, so the models mapped here then show only the connection entry and
        // any app-specific extras; any other link, for example Bluetooth, adds the single rover
        // entry.
        ArrayList<MenuType> dataSource = new ArrayList<>();
        if (DeviceConnectionManager.getInstance().getConnectionType() != DeviceLinkType.LOCAL && DeviceConnectionManager.getInstance().getConnectionType() != DeviceLinkType.UNKNOWN) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);        // 主机
        }
        return dataSource;
    }

    private static ArrayList<MenuType> buildBaseResetMenu() {
        // Rover and base are fixed; reset is added only when canRestart() is true, and there is no
        // information entry.
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);             // 基准站

		if (DeviceCommand2.getInstance().canRestart()) {
            // 添加"重启"
            dataSource.add(MenuType.MENU_TYPE_DEVICE_RESET);
        }
        return dataSource;
    }

    private static ArrayList<MenuType> buildUnicoreMenu() {
        // Many model constants share this list. Device information is added only when the live
        // command type is TYPE_COMMAND_UNICORE, so the other models mapped here get rover and,
        // when canRestart() allows, reset.
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        if (DeviceCommand2.getInstance().canRestart()) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_RESET);                     // 重启
        }

        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_UNICORE) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);               // 仪器信息
        }
        
        return dataSource;
    }

    private static ArrayList<MenuType> buildSettingsMenu() {
        // Fixed rover, device settings and information list.
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_SETTING);                       // 设备设置
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildCloudMapMenu() {
        // Configuration management is added only for APP_ID_SURVEY_CLOUD_MAP; the other four
        // entries are fixed.
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);             // 基准站
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);           // 静态采集
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_CONFIG_MANAGE);                 // 云端参数管理
        }
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildConfigurableMenu() {
        // Base and static entries come from workState.extraConfig, a text list of allowed modes
        // tested with contains(), while sensor adjustment, NMEA, settings, register and
        // information are always listed.
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机

        // 检查工作模式列表
        String workModeList = DeviceCommandBase.getInstance().workState.extraConfig;
        // A null or empty mode list means every mode is allowed; for example "ROVER|STATIC" adds
        // static but not base.
        if (workModeList == null || workModeList.isEmpty()) {
            workModeList = "BASE|ROVER|STATIC";
        }

        // Base also needs at least one base link type from getLinkTypes(WorkMode2.Base), so a
        // receiver reporting BASE with no base links still gets no base entry.
        if (DeviceCommandBase.getInstance().getLinkTypes(WorkMode2.Base).size() > 0 && workModeList.contains("BASE")) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);         // 基准站
        }
        if (workModeList.contains("STATIC")) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);       // 静态采集
        }

        // 传感器校准
        dataSource.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);

        dataSource.add(MenuType.MENU_TYPE_DEVICE_NMEA_SETTING);              // NMEA输出设置

        // 设备设置
        dataSource.add(MenuType.MENU_TYPE_DEVICE_SETTING);

        // CORS登录
        if (AppUtils.isCorsEnabled()) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_CORS_LOGIN);
        }

        // 重启接收机
        if (DeviceCommand2.getInstance().canRestart()) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_RESET);
        }

        // 功能注册
        dataSource.add(MenuType.MENU_TYPE_DEVICE_REGISTER);

        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);               // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildSimpleMenu() {
        // Fixed rover and information list with no state checks.
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildStaticSurveyMenu() {
        // Rover and base follow the modes the receiver lists in getWorkModes(), so a receiver
        // reporting only Rover gets no base entry. Static survey and communication settings are
        // always listed; device settings need isTiltModeAllowed().
        ArrayList<MenuType> dataSource = new ArrayList<>();
        if (DeviceCommandBase.getInstance().getWorkModes().contains(WorkMode2.Rover)) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);        // 主机
        }
        
        if (DeviceCommandBase.getInstance().getWorkModes().contains(WorkMode2.Base)) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);         // 基准站
        }
        
        dataSource.add(MenuType.MENU_TYPE_DEVICE_STATIC_SURVEY);                  // 静态采集

        // 倾斜校准
        if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        }

        dataSource.add(MenuType.MENU_TYPE_DEVICE_COM_SETTING);               // 通信
        if (DeviceCommandBase.getInstance().isTiltModeAllowed()) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_SETTING);               // 设备设置
        }

        dataSource.add(MenuType.MENU_TYPE_DEVICE_REGISTER);                  // 功能注册
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);               // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildTiltRoverMenu() {
        // Rover and information are fixed; sensor adjustment needs a TiltSurvey sensor and device
        // settings need isTiltModeAllowed().
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机

        // 倾斜校准
        if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        }

        if (DeviceCommandBase.getInstance().isTiltModeAllowed()) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_SETTING);                   // 设备设置
        }
        
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);               	// 仪器信息

        return dataSource;
    }

    private static ArrayList<MenuType> buildRoverBaseInfoMenu() {
        // Fixed rover, base and information list.
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);             // 基准站
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildCustomizeBMenu() {
        // APP_ID_SURVEY_CUSTOMIZE_B returns a three-entry list straight away; every other app ID
        // gets the longer list in the else branch.
        ArrayList<MenuType> dataSource = new ArrayList<>();

        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_B) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);        // 主机
            dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);         // 基准站
            dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);               // 仪器信息
            return dataSource;
        } else {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
            // 基准站设置选项
            dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);             // 基准站
            //静态采集
            dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);
            
            // Uses the same code comparison as the ADJUST_SENSOR click handler, so the entry only
            // appears when clicking it would open the accuracy test rather than show the
            // not-supported toast.
            if (DeviceCommandBase.getInstance().getSurveyType().getCode() >= TiltSensorType.Incline_South.getCode()) {
                dataSource.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);               // 倾斜校准
            }
            
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
                dataSource.add(MenuType.MENU_TYPE_DEVICE_CONFIG_MANAGE);                 // 云端参数管理
            }
            
            dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);               // 仪器信息
            if (DeviceCommand2.getInstance().canRestart()) {
                dataSource.add(MenuType.MENU_TYPE_DEVICE_RESET);                     // 重启
            }
            
            // Device settings need isConnectable(); the SDK registration entry below is added only
            // for one SDK command type.
            if (DeviceCommandBase.getInstance().isConnectable()) {
                dataSource.add(MenuType.MENU_TYPE_DEVICE_SETTING);                   // 设备设置
            }
            
            // 功能注册
            dataSource.add(MenuType.MENU_TYPE_DEVICE_REGISTER);
            
            if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
                dataSource.add(MenuType.MENU_TYPE_SDK_REGISTER);
            }
            
            return dataSource;
        }
    }

    private static ArrayList<MenuType> buildT8ProMenu() {
        // Can be empty: rover needs a link other than LOCAL or UNKNOWN, and static survey needs
        // both the TYPE_FACTORY_SINGULAR factory setting and the UDP_T8PRO link type.
        ArrayList<MenuType> dataSource = new ArrayList<>();
        if (DeviceConnectionManager.getInstance().getConnectionType() != DeviceLinkType.LOCAL && DeviceConnectionManager.getInstance().getConnectionType() != DeviceLinkType.UNKNOWN) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        }

        if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_SINGULAR) {
            if (DeviceConnectionManager.getInstance().getConnectionType() == DeviceLinkType.UDP_T8PRO) {
                dataSource.add(MenuType.MENU_TYPE_DEVICE_STATIC_SURVEY);
            }
        }

        return dataSource;
    }

    /**
     * 构建完整仪器菜单（大杂烩：倾斜、激光、GNSS 等项目）
     */
    private static ArrayList<MenuType> buildFullDeviceMenu() {
        // The widest receiver list. Base and static follow workState.extraConfig with the same
        // all-modes fallback used elsewhere, and the laser entries depend on the protocol type:
        // correction only for TYPE_TX, calibration and ranging for anything but TYPE_NULL.
        ArrayList<MenuType> dataSource = new ArrayList<>();
        
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);			// 主机
        
        // 基准站设置选项
    	String workModeList = DeviceCommandBase.getInstance().workState.extraConfig;
        if (workModeList == null || workModeList.isEmpty()) {
        	workModeList = "BASE|ROVER|STATIC";
        }
        if (DeviceCommandBase.getInstance().getLinkTypes(WorkMode2.Base).size() > 0 && workModeList.contains("BASE")) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);       	// 基准站
        }
        //静态采集
        if (workModeList.contains("STATIC")) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);   	// 静态采集
        }

        // 倾斜校准
        if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        }
        
        // CORS login needs CORS enabled and app support, and is left out for
        // APP_ID_SURVEY_CLOUD_MAP even when both hold; that app gets configuration management
        // further down instead.
        if (AppUtils.isCorsEnabled() && AppUtils.getAppId().supportsCorsLogin() && AppUtils.getAppId() != AppId.APP_ID_SURVEY_CLOUD_MAP) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_CORS_LOGIN);                    	// CORS登录 
        }

        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);               			// 仪器信息
        dataSource.add(MenuType.MENU_TYPE_DEVICE_SETTING);               				// 设备设置
        dataSource.add(MenuType.MENU_TYPE_DEVICE_NMEA_SETTING);							// NMEA输出设置
		
		// 激光校正
        if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_TX) {
			dataSource.add(MenuType.MENU_TYPE_DEVICE_LASER_CORRECTION);
        }
		
		// 激光校准
        if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL) {
			dataSource.add(MenuType.MENU_TYPE_DEVICE_LASER_CALIBRATION);
			dataSource.add(MenuType.MENU_TYPE_TOOLS_LASER_RANGING);						// 激光测距
        }
        
        // 云端参数管理
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_CONFIG_MANAGE);                	// 云端参数管理
        }
		
		if (DeviceCommand2.getInstance().canRestart()) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_RESET);         // 重启
        }
        
	    // Both tests are needed: the command object must supply a self-check command and the app
	    // must support self-check. The click handler re-tests the command and shows a
	    // not-supported toast if it is null by then.
	    if (DeviceCommand2.getInstance().getSelfCheckCommand() != null && AppUtils.getAppId().supportsSelfCheck()) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_SELF_CHECK);
        }
        
        if (AppId.APP_ID_SURVEY_MERIDIAN_METTA == AppUtils.getAppId()) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_WEB_UI);
        }
		
		dataSource.add(MenuType.MENU_TYPE_DEVICE_REGISTER);

        return dataSource;
    }

    /**
     * The order of additions is the display order. Reset is shown only when canRestart() is true,
     * while factory reset is always listed.
     */
    private static ArrayList<MenuType> getDeviceMenu()
    {
    	ArrayList<MenuType> menuList = new ArrayList<MenuType>();

        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);
        menuList.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        // The e-bubble, CORS and tap entries all sit under hasEbubbleCalibration(); without it
        // none of the three can appear.
        if (AppUtils.getAppId().hasEbubbleCalibration())
        {
            menuList.add(MenuType.MENU_TYPE_DEVICE_EBUBBLE_CALIBRATION);

            if (AppUtils.isLoggedIn())
                menuList.add(MenuType.MENU_TYPE_DEVICE_CORS_LOGIN);

            // Tap settings are hidden in base mode and for a firmware version of 1, which fails
            // both tests; 0 passes the "< 1" test and 2 or 3 the ">= 2" test.
            if (DeviceCommandBase.getInstance().workState.workMode != WorkMode2.Base && (TersusProtocol.firmwareVersion >=2 || TersusProtocol.firmwareVersion < 1))
                menuList.add(MenuType.MENU_TYPE_DEVICE_TERSUS_TAP);
        }

        menuList.add(MenuType.MENU_TYPE_DEVICE_SETTING);
        menuList.add(MenuType.MENU_TYPE_DEVICE_NMEA_SETTING);
        if (DeviceCommand2.getInstance().canRestart())
            menuList.add(MenuType.MENU_TYPE_DEVICE_RESET);
        menuList.add(MenuType.MENU_TYPE_DEVICE_RESET_FACTORY);

        menuList.add(MenuType.MENU_TYPE_DEVICE_REGISTER);

        menuList.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);

        return menuList;
    }

    /**
     * Total-station list, used instead of the receiver list whenever AppUtils.isAssistMode() is
     * true (see getMenuItems). It starts with its own communication entry rather than the ones
     * buildMenuForModel prepends.
     */
    private static ArrayList<MenuType> getTpsDeviceMenu()
    {
    	ArrayList<MenuType> menuList = new ArrayList<MenuType>();

        menuList.add(MenuType.MENU_TYPE_TPS_DEVICE_COMMUNICATION);

        // The assist entry needs an IO type that supports assist, and the GNSS rover entry further
        // needs a GNSS link that is neither LOCAL nor UNKNOWN.
        if (TpsDeviceManager.getInstance().getIoType().supportsAssist())
        {
            menuList.add(MenuType.MENU_TYPE_ASSIST_DEVICE_COMMUNICATION);
            if (DeviceConnectionManager.getInstance().getConnectionType() != DeviceLinkType.LOCAL && DeviceConnectionManager.getInstance().getConnectionType() != DeviceLinkType.UNKNOWN)
                menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        }

        menuList.add(MenuType.MENU_TYPE_TPS_DEVICE_ORIENTATION);
        menuList.add(MenuType.MENU_TYPE_TPS_DEVICE_AUTO_SETUP);
        menuList.add(MenuType.MENU_TYPE_TPS_DEVICE_AXIS_LINE);
        menuList.add(MenuType.MENU_TYPE_TPS_DEVICE_HEIGHT_TRANSFER);
        menuList.add(MenuType.MENU_TYPE_TPS_DEVICE_SETTING);

        // E-bubble is added for any pad command type; user and factory settings only for the two
        // listed pad command types and only when DeviceModel.hasModelCode() is true.
        if (TpsCommandBase.getCurrent().getCommandType().isPadDevice())
        {
            menuList.add(MenuType.MENU_TYPE_TPS_DEVICE_E_BUBBLE);
        }
        if ((TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_PAD || TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_PAD_AUTO))
        {
            if (DeviceModel.hasModelCode())
            {
                menuList.add(MenuType.MENU_TYPE_TPS_DEVICE_USER_SETTING);

                menuList.add(MenuType.MENU_TYPE_TPS_DEVICE_FACTORY_SETTING);
            }
        }
        if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_ALPHA_PAD)
        {
            menuList.add(MenuType.MENU_TYPE_TPS_DEVICE_REGISTER);
        }

        // Auto demo needs both the TYPE_RENTALIX instrument type and an assist-capable IO type.
        if (TpsCommand.getInstance().getType() == InstrumentType.TYPE_RENTALIX)
        {
            if (TpsDeviceManager.getInstance().getIoType().supportsAssist())
            {
                menuList.add(MenuType.MENU_TYPE_TPS_DEVICE_AUTO_DEMO);
            }
        }

        return menuList;
    }

    private static ArrayList<MenuType> getSimpleDeviceMenu()
    {
    	ArrayList<MenuType> menuList = new ArrayList<MenuType>();

        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);

        if (DeviceCommand2.getInstance().canRestart())
            menuList.add(MenuType.MENU_TYPE_DEVICE_RESET);

        menuList.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);

        return menuList;
    }

    private static ArrayList<MenuType> getNmeaDeviceMenu()
    {
    	ArrayList<MenuType> menuList = new ArrayList<MenuType>();

        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);

        menuList.add(MenuType.MENU_TYPE_DEVICE_NMEA_SETTING);

        return menuList;
    }

    private static ArrayList<MenuType> getBaseDeviceMenu()
    {
    	ArrayList<MenuType> menuList = new ArrayList<MenuType>();

        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);

        if (DeviceCommand2.getInstance().canRestart())
            menuList.add(MenuType.MENU_TYPE_DEVICE_RESET);

        menuList.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);

        return menuList;
    }

    private static ArrayList<MenuType> getSurveyDeviceMenu()
    {
    	ArrayList<MenuType> menuList = new ArrayList<MenuType>();

        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);

        String workModes = DeviceCommandBase.getInstance().workState.extraConfig;
        if (workModes == null || workModes.isEmpty())
        {
            workModes = "BASE|ROVER|STATIC";
        }

        if (DeviceCommandBase.getInstance().getLinkTypes(WorkMode2.Base).size() > 0 && workModes.contains("BASE"))
            menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);

        if (workModes.contains("STATIC"))
            menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);
        if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey)
        {
            menuList.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        }

        if (AppUtils.isLoggedIn() && AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_ZX_KPL_SURVEY)
            menuList.add(MenuType.MENU_TYPE_DEVICE_CORS_LOGIN);

        if (DeviceCommandBase.getInstance().getProtocolType().isFmiCapable())
        {
            String modelType = DeviceCommandBase.getInstance().deviceInfo.model;

            // the number after the last '.' of the model string decides laser correction support
            if (modelType.indexOf('.') > 0)
            {
                // The text after the last dot is parsed as a series number. For a model "ABC.3150"
                // the number 3150 passes the 3147 threshold and adds laser correction, "ABC.3100"
                // does not; a model with no dot, or only a leading one, is skipped because indexOf
                // must be above 0.
                int deviceSeries = GeoMath.parseInt(modelType.substring(modelType.lastIndexOf('.') + 1));

                if (deviceSeries >= 3147)
                {
                    menuList.add(MenuType.MENU_TYPE_DEVICE_LASER_CORRECTION);
                }
            }
        }

        menuList.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);
        menuList.add(MenuType.MENU_TYPE_DEVICE_SETTING);

        if (DeviceCommand2.getInstance().canRestart())
            menuList.add(MenuType.MENU_TYPE_DEVICE_RESET);

        menuList.add(MenuType.MENU_TYPE_DEVICE_REGISTER);

        // The function register entry is added for apps with hasFunctionRegister() and for
        // APP_ID_SURVEY_MERIDIAN, after the ordinary register entry.
        if (AppUtils.getAppId().hasFunctionRegister() || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_MERIDIAN)
        {
            menuList.add(MenuType.MENU_TYPE_DEVICE_FUNCTION_REGISTER);
        }

        return menuList;
    }

    private static ArrayList<MenuType> getWebDeviceMenu()
    {
    	ArrayList<MenuType> menuList = new ArrayList<MenuType>();

        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);
        menuList.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);

        menuList.add(MenuType.MENU_TYPE_DEVICE_WEB_UI);

        menuList.add(MenuType.MENU_TYPE_DEVICE_REGISTER);
        menuList.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);

        return menuList;
    }

    private ArrayList<MenuType> getDeviceToolsMenu()
    {
    	ArrayList<MenuType> menuList = new ArrayList<MenuType>();

        menuList.add(MenuType.MENU_TYPE_DEVICE_COMMUNICATION);

        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        menuList.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        menuList.add(MenuType.MENU_TYPE_DEVICE_CAMERA_CALIBRATION);

        CommandType commandType = DeviceCommand2.getInstance().getCommandType();

        if (commandType == CommandType.TYPE_COMMAND_ALPHA)
        {
            menuList.add(MenuType.MENU_TYPE_DEVICE_IMU_CALIBRATION);
        }
        else
        {
            menuList.add(MenuType.MENU_TYPE_DEVICE_IMU_CALIBRATION);
        }
        
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
        {
            menuList.add(MenuType.MENU_TYPE_DEVICE_CAMERA_SETTING);
            menuList.add(MenuType.MENU_TYPE_DEVICE_SETTING);
        }

        if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL)
        {
            menuList.add(MenuType.MENU_TYPE_DEVICE_LASER_CALIBRATION);
        }

        menuList.add(MenuType.MENU_TYPE_TOOLS_SHARE);
        
        menuList.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);
        menuList.add(MenuType.MENU_TYPE_SOFTWARE_ABOUT);

        return menuList;
    }

    private ArrayList<MenuType> getMainMenu()
    {
        menuType = MenuType.MENU_TYPE_MAIN_DEVICE;

        return getMenuItems();
    }

    private ArrayList<MenuType> getProjectMenu()
    {
    	ArrayList<MenuType> menuList = new ArrayList<MenuType>();

        menuList.add(MenuType.MENU_TYPE_PROJECT_MANAGE);
        menuList.add(MenuType.MENU_TYPE_PROJECT_COORDINATE_SYSTEM);
        menuList.add(MenuType.MENU_TYPE_PROJECT_STATION_CALIBRATION);

        menuList.add(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);
        menuList.add(MenuType.MENU_TYPE_PROJECT_POINT_LIBRARY);
        menuList.add(MenuType.MENU_TYPE_SURVEY_POLYGON_SURVEY);
        menuList.add(MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT);
        menuList.add(MenuType.MENU_TYPE_SURVEY_LINE_STATEOUT);
        if(AppUtils.getAppId().isNonPiling())
        {
            menuList.add(MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION);
        }

        menuList.add(MenuType.MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER);

        if(DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey)
        {
            menuList.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        }

        menuList.add(MenuType.MENU_TYPE_SOFTWARE_SETTING);
        menuList.add(MenuType.MENU_TYPE_SOFTWARE_ABOUT);

        return menuList;
    }

    private static boolean checkCommunicationConnected()
    {
        if (IoCallback.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState())
        {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return false;
        }
        return true;
    }

    private ArrayList<MenuType> getSoftwareMenu()
    {
    	ArrayList<MenuType> menuList = new ArrayList<MenuType>();

        menuList.addAll(getMenuItems());

        menuList.add(MenuType.MENU_TYPE_SOFTWARE_SETTING);
        menuList.add(MenuType.MENU_TYPE_SOFTWARE_ABOUT);

        return menuList;
    }

    private boolean checkProjectLoaded()
    {
        if (!ProjectManager.getInstance().isOpened())
        {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_load_project));
            return false;
        }
        return true;
    }

    private ArrayList<MenuType> getFullProjectMenu()
    {
    	ArrayList<MenuType> menuList = new ArrayList<MenuType>();

        menuList.add(MenuType.MENU_TYPE_PROJECT_MANAGE);
        menuList.add(MenuType.MENU_TYPE_PROJECT_COORDINATE_SYSTEM);
        menuList.add(MenuType.MENU_TYPE_PROJECT_STATION_CALIBRATION);
        menuList.add(MenuType.MENU_TYPE_DEVICE_COMMUNICATION);
        menuList.add(MenuType.MENU_TYPE_DEVICE_SETTING);

        menuList.add(MenuType.MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER);

        // CORS login here needs a logged-in user, the ALPHA command type and an app ID with
        // hasCorsLogin(), all three together.
        if((AppUtils.isLoggedIn() && DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA && AppUtils.getAppId().hasCorsLogin()))
        {
            menuList.add(MenuType.MENU_TYPE_DEVICE_CORS_LOGIN);
        }

        menuList.add(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);
        menuList.add(MenuType.MENU_TYPE_SURVEY_POLYGON_SURVEY);
        menuList.add(MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT);
        if(AppUtils.getAppId().isNonPiling())
        {
            menuList.add(MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION);
        }
        menuList.add(MenuType.MENU_TYPE_SURVEY_LINE_STATEOUT);

        menuList.add(MenuType.MENU_TYPE_PROJECT_POINT_LIBRARY);

        menuList.add(MenuType.MENU_TYPE_TOOLS_AREA);
        menuList.add(MenuType.MENU_TYPE_TOOLS_VOLUME);

        menuList.add(MenuType.MENU_TYPE_SOFTWARE_SETTING);

        // The three payment and market entries appear together only for APP_ID_SURVEY_CLOUD_MAP
        // with a logged-in user.
        if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP && AppUtils.isLoggedIn())
        {
            menuList.add(MenuType.MENU_TYPE_SOFTWARE_CORS_PAY);
            menuList.add(MenuType.MENU_TYPE_SOFTWARE_MARKET);

            menuList.add(MenuType.MENU_TYPE_SOFTWARE_SIM_PAY);
        }

        // About is left out for apps whose ID reports isCloudMap().
        if(!AppUtils.getAppId().isCloudMap())
        {
            menuList.add(MenuType.MENU_TYPE_SOFTWARE_ABOUT);
        }

        return menuList;
    }

    private static boolean checkTpsConnected()
    {
        if (IoCallback.ConnectResult.SUCCESS != TpsDeviceManager.getInstance().getConnectState())
        {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return false;
        }
        return true;
    }

    private ArrayList<MenuType> getPilingMenu()
    {
    	ArrayList<MenuType> menuList = new ArrayList<MenuType>();

        menuList.add(MenuType.MENU_TYPE_PROJECT_MANAGE);

        menuList.add(MenuType.MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER);
        menuList.add(MenuType.MENU_TYPE_PROJECT_COORDINATE_SYSTEM);
        menuList.add(MenuType.MENU_TYPE_PROJECT_STATION_CALIBRATION);

        menuList.add(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);

        menuList.add(MenuType.MENU_TYPE_PROJECT_POINT_LIBRARY);

        menuList.add(MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT);
        menuList.add(MenuType.MENU_TYPE_SURVEY_PILING);

        menuList.add(MenuType.MENU_TYPE_PROJECT_PILING_SETTING);

        menuList.add(MenuType.MENU_TYPE_SOFTWARE_SETTING);

        if (AppUtils.getAppId() == AppIdType.APP_ID_PILING_SUNNAV && AppUtils.isLoggedIn())
        {
            menuList.add(MenuType.MENU_TYPE_SOFTWARE_SIM_PAY);
        }
        menuList.add(MenuType.MENU_TYPE_SOFTWARE_ABOUT);

        return menuList;
    }

    private static ArrayList<MenuType> getCompactDeviceMenu()
    {
    	ArrayList<MenuType> menuList = new ArrayList<MenuType>();

        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);

        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);

        // this app replaces the base mode entry with CORS login
        if(AppUtils.isLoggedIn() && AppUtils.getAppId().getAppTag().equals("Android_Survey_AllyNav_A"))
        {
            // remove(Object) drops the first matching entry and CORS is appended at the end, so
            // [ROVER, BASE, STATIC] becomes [ROVER, STATIC, CORS_LOGIN] rather than CORS taking
            // base's slot.
            menuList.remove(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);

            menuList.add(MenuType.MENU_TYPE_DEVICE_CORS_LOGIN);
        }

        // Sensor adjustment needs both a TiltSurvey sensor and the receiver currently in rover
        // mode.
        if(DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey && DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover)
        {
            menuList.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        }

        // At most one of NMEA or device settings is added: NMEA for the V2 command type whatever
        // the mode, device settings for other command types only while in rover mode.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_V2)
        {
            menuList.add(MenuType.MENU_TYPE_DEVICE_NMEA_SETTING);
        }
        else if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover)
        {
            menuList.add(MenuType.MENU_TYPE_DEVICE_SETTING);

        }
        if (DeviceCommand2.getInstance().canRestart())
            menuList.add(MenuType.MENU_TYPE_DEVICE_RESET);

        menuList.add(MenuType.MENU_TYPE_DEVICE_REGISTER);

        menuList.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);

        return menuList;
    }

    private static ArrayList<MenuType> getStaticDeviceMenu()
    {
    	ArrayList<MenuType> menuList = new ArrayList<MenuType>();

        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);

        // Static survey is offered only over Bluetooth and only when the receiver reports no tilt
        // sensor (TiltSensorType.None).
        if (DeviceConnectionManager.getInstance().getConnectionType() == DeviceLinkType.BLUETOOTH && DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.None)
            menuList.add(MenuType.MENU_TYPE_DEVICE_STATIC_SURVEY);

        if (AppUtils.isLoggedIn() && AppUtils.getAppId().getAppTag().equals("Android_Survey_AllyNav_A"))
            menuList.add(MenuType.MENU_TYPE_DEVICE_CORS_LOGIN);

        if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey)
        {
            menuList.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        }

        menuList.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);

        return menuList;
    }

    private ArrayList<MenuType> getMainSurveyMenu() {
        // Sets the current group to MENU_TYPE_MAIN_SURVEY. Apps asking for the simple survey menu,
        // when not in total-station mode, get a shorter fixed-order list and return early;
        // everyone else gets the full list built below.
        menuType = MenuType.MENU_TYPE_MAIN_SURVEY;

        ArrayList<MenuType> array = new ArrayList<>();

        if (AppUtils.getAppId().useSimpleSurveyMenu() && !AppUtils.isTpsMode()) {
            array.add(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);
            array.add(MenuType.MENU_TYPE_SURVEY_CONTROL_POINT_SURVEY);
            array.add(MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT);
            array.add(MenuType.MENU_TYPE_SURVEY_LINE_STATEOUT);
            array.add(MenuType.MENU_TYPE_SURVEY_ELEVATION_STATEOUT);
            // Both paths call queryCadSupport() right before reading supportsCadStakeout().
            AppUtils.getAppId().queryCadSupport();
            if (AppUtils.getAppId().supportsCadStakeout()) {
                array.add(MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION);
            }
            array.add(MenuType.MENU_TYPE_SURVEY_CURVE_STATEOUT);
            if (DeviceCommandBase.getInstance().getProtocolType().isSurveyCapable()) {
                array.add(MenuType.MENU_TYPE_DEVICE_LASER_SURVEY);
            }

            if (AppUtils.getAppId().supportsCameraSurvey()) {
                array.add(MenuType.MENU_TYPE_DEVICE_CAMERA_SURVEY);
                array.add(MenuType.MENU_TYPE_PROJECT_IMAGE_LIBRARY);
            }
            array.add(MenuType.MENU_TYPE_SURVEY_ROAD_STATEOUT);
            array.add(MenuType.MENU_TYPE_SURVEY_ELECTRIC);
            array.add(MenuType.MENU_TYPE_SURVEY_TOWER_STAKEOUT);
            // This simple path adds mountain stakeout for the domestic edition, whereas the full
            // path below adds it for the international edition.
            if (AppUtils.isDomesticEdition()) {
                array.add(MenuType.MENU_TYPE_SURVEY_MOUNTAIN_STATEOUT);
            }

            // Each visible custom function becomes MENU_TYPE_CUSTOM_FUNCTION_START's code plus its
            // index in CustomFunctionStore. Hidden entries are skipped but still use up an index:
            // with entries 0 and 2 visible and 1 hidden the codes are START+0 and START+2, and
            // createMenuIntent subtracts START again to select the function.
            for (int i = 0; i < CustomFunctionStore.getInstance().size(); ++i) {
                if (CustomFunctionStore.getInstance().get(i).visible) {
                    array.add(MenuType.fromCode(MenuType.MENU_TYPE_CUSTOM_FUNCTION_START.getCode() + i));
                }
            }
            array.add(MenuType.MENU_TYPE_CUSTOM_FUNCTION);
            return array;
        }

        array.add(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);

        // In total-station mode text and control-point survey need an IO type with coordinate
        // survey; in GNSS mode both are always listed.
        if (AppUtils.isTpsMode()) {  // total station mode
            array.add(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS);
            array.add(MenuType.MENU_TYPE_SURVEY_TPS_MULTIPLE_SURVEY);

            if (TpsDeviceManager.getInstance().getIoType().hasCoordinateSurvey()) {
                array.add(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT);
                array.add(MenuType.MENU_TYPE_SURVEY_CONTROL_POINT_SURVEY);
            }
        } else {
            // SLAM survey is added when the validated device type is TYPE_SLAM or when the live
            // command type is one of two SLAM command types; the else-if keeps it to one entry
            // when both hold.
            if (SettingsStore.getInstance().getValidDeviceType() == DeviceType2.TYPE_SLAM) {
                array.add(MenuType.MENU_TYPE_DEVICE_SLAM_SURVEY);
            } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SLAM_SHARE || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SLAM_LX) {
                array.add(MenuType.MENU_TYPE_DEVICE_SLAM_SURVEY);
            }

            array.add(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT);
            array.add(MenuType.MENU_TYPE_SURVEY_CONTROL_POINT_SURVEY);

            // Laser centring (laser cross) is a ZX receiver's screen: the same test its start uses.
            if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX) {
                array.add(MenuType.MENU_TYPE_DEVICE_LASER_CROSS);
            }

            // Camera survey and the image library need a validated GNSS device type and app
            // support; laser survey further needs a survey-capable protocol plus one of the listed
            // app IDs or feature flags, or the TYPE_SOUTH_V2 protocol.
            if (SettingsStore.getInstance().getValidDeviceType() == DeviceType2.TYPE_GNSS) {
                if (AppUtils.getAppId().supportsCameraSurvey()) {
                    array.add(MenuType.MENU_TYPE_DEVICE_CAMERA_SURVEY);
                    array.add(MenuType.MENU_TYPE_PROJECT_IMAGE_LIBRARY);

                }
                if (DeviceCommandBase.getInstance().getProtocolType().isSurveyCapable()) {
                    if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_GONGTU
                            || AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA
                            || AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP
                            || AppUtils.getAppId() == AppId.APP_ID_SURVEY_PILOT_SURV
                            || AppUtils.getAppId() == AppId.APP_ID_SURVEY_TX_APEK_SURVEY
                            || AppUtils.getAppId().hasExtendedStakeout()
                            || AppUtils.getAppId().hasExtendedLaserFeatures()
                            || AppUtils.getAppId().hasMissLineSurvey()) {
                        array.add(MenuType.MENU_TYPE_DEVICE_LASER_SURVEY);
                    }
                    if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_SOUTH_V2) {
                        array.add(MenuType.MENU_TYPE_DEVICE_LASER_SURVEY);
                    }
                }
            }
        }

        // The two custom survey entries are added only for APP_ID_SURVEY_CUSTOMIZE in the domestic
        // edition.
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE) {
            if (AppUtils.isDomesticEdition()) {
                array.add(MenuType.MENU_TYPE_SURVEY_CUSTOM_1);
                array.add(MenuType.MENU_TYPE_SURVEY_CUSTOM_2);
            }
        }

        array.add(MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT);
        AppUtils.getAppId().queryCadSupport();
        if (AppUtils.getAppId().supportsCadStakeout()) {
            array.add(MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION);
        }
        array.add(MenuType.MENU_TYPE_SURVEY_LINE_STATEOUT);
        array.add(MenuType.MENU_TYPE_SURVEY_CURVE_STATEOUT);

        // Polyline and polygon survey are left out of reduced menus and in total-station mode.
        if (!AppUtils.getAppId().isReducedSurveyMenu() && !AppUtils.isTpsMode()) {
            array.add(MenuType.MENU_TYPE_SURVEY_POLYLINE_SURVEY);
            array.add(MenuType.MENU_TYPE_SURVEY_POLYGON_SURVEY);
        }

        array.add(MenuType.MENU_TYPE_SURVEY_ELEVATION_STATEOUT);

        // Apps supporting road design get design, road point stakeout and transect survey next to
        // road stakeout; others get road stakeout alone.
        if (AppUtils.getAppId().supportsRoadDesign()) {
            array.add(MenuType.MENU_TYPE_SURVEY_ROAD_DESIGN);

            array.add(MenuType.MENU_TYPE_SURVEY_ROAD_STATEOUT);
            array.add(MenuType.MENU_TYPE_SURVEY_ROAD_POINT_STATEOUT);
            array.add(MenuType.MENU_TYPE_SURVEY_ROAD_TRANSECT_SURVEY);
        } else {
            array.add(MenuType.MENU_TYPE_SURVEY_ROAD_STATEOUT);
        }

        // Total-station offset and remote height entries are always listed in that mode; miss-line
        // survey also needs hasMissLineSurvey().
        if (AppUtils.isTpsMode()) {
            array.add(MenuType.MENU_TYPE_SURVEY_TPS_ANGLE_OFFSET);
            array.add(MenuType.MENU_TYPE_SURVEY_TPS_DISTANCE_OFFSET);
            array.add(MenuType.MENU_TYPE_SURVEY_TPS_PLANE_OFFSET);
            array.add(MenuType.MENU_TYPE_SURVEY_TPS_CYLINDER_OFFSET);
            array.add(MenuType.MENU_TYPE_SURVEY_TPS_REMOTE_HEIGHT);
            if (AppUtils.getAppId().hasMissLineSurvey()) {
                array.add(MenuType.MENU_TYPE_SURVEY_TPS_MISS_LINE_SURVEY);
            }

            TpsCommandBase.getCurrent().getPlainText();
        }

        // For APP_ID_SURVEY_JALREZA_HUASI, offset-point calibration is added outside total-station
        // mode and the survey range setting always.
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_HUASI) {
            if (!AppUtils.isTpsMode()) {
                array.add(MenuType.MENU_TYPE_PROJECT_OFFSET_POINT_CALIBRATION);
            }
            array.add(MenuType.MENU_TYPE_PROJECT_SURVEY_RANGE_SETTING);
        }

        // A reduced menu leaves out electric, tower, mountain, slope, excavation and every
        // custom-function entry.
        if (!AppUtils.getAppId().isReducedSurveyMenu()) {
            array.add(MenuType.MENU_TYPE_SURVEY_ELECTRIC);
            array.add(MenuType.MENU_TYPE_SURVEY_TOWER_STAKEOUT);
            if (AppUtils.isInternationalEdition()) {
                array.add(MenuType.MENU_TYPE_SURVEY_MOUNTAIN_STATEOUT);
            }
            // The listed app ID or feature flags give both slope and excavation stakeout;
            // otherwise supportsSlopeStakeout() gives slope alone.
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP || AppUtils.getAppId().hasExtendedLaserFeatures() || AppUtils.getAppId().hasCorsServices() || AppUtils.getAppId().hasExtendedStakeout()) {
                array.add(MenuType.MENU_TYPE_SURVEY_SLOPE_STATEOUT);
                array.add(MenuType.MENU_TYPE_SURVEY_EXCAVATION_STATEOUT);
            } else if (AppUtils.getAppId().supportsSlopeStakeout()) {
                array.add(MenuType.MENU_TYPE_SURVEY_SLOPE_STATEOUT);
            }
            for (int i = 0; i < CustomFunctionStore.getInstance().size(); ++i) {
                if (CustomFunctionStore.getInstance().get(i).visible) {
                    array.add(MenuType.fromCode(MenuType.MENU_TYPE_CUSTOM_FUNCTION_START.getCode() + i));
                }
            }
            // The custom-function management entry is left out for APP_ID_SURVEY_ON4GO, although
            // its visible custom functions are still listed.
            if (AppUtils.getAppId() != AppId.APP_ID_SURVEY_ON4GO)
                array.add(MenuType.MENU_TYPE_CUSTOM_FUNCTION);
        }
        return array;
    }

    private static ArrayList<MenuType> buildReportedWorkModeMenu() {
        // Base and static follow workState.extraConfig and the base link types like the other
        // builders; CORS login and SIM payment come as a pair only in the domestic edition for
        // apps with CORS services.
        ArrayList<MenuType> array = new ArrayList<>();

        array.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);

        String workModes = DeviceCommandBase.getInstance().workState.extraConfig;
        if (workModes == null || workModes.isEmpty()) {
            workModes = "BASE|ROVER|STATIC";
        }

        if (DeviceCommandBase.getInstance().getLinkTypes(WorkMode2.Base).size() > 0 && workModes.contains("BASE")) {
            array.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
        }

        if (workModes.contains("STATIC")) {
            array.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);
        }

        if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey) {
            array.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        }

        // Both entries are gated together, so an app gets either both or neither.
        if (AppUtils.isDomesticEdition() && AppUtils.getAppId().hasCorsServices()) {
            array.add(MenuType.MENU_TYPE_DEVICE_CORS_LOGIN);
            array.add(MenuType.MENU_TYPE_DEVICE_SIM_PAY);
        }

        array.add(MenuType.MENU_TYPE_DEVICE_REGISTER);
        array.add(MenuType.MENU_TYPE_DEVICE_SETTING);

        if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL) {
            array.add(MenuType.MENU_TYPE_TOOLS_LASER_RANGING);
        }

        array.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);

        return array;
    }

    private ArrayList<MenuType> getSettingMenu() {
        // Fixed list for function-locked apps flagged isSettingMenuApp(), mixing project, device,
        // survey and software entries.
        ArrayList<MenuType> array = new ArrayList<>();

        array.add(MenuType.MENU_TYPE_PROJECT_MANAGE);
        array.add(MenuType.MENU_TYPE_PROJECT_COORDINATE_SYSTEM);
        array.add(MenuType.MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER);
        array.add(MenuType.MENU_TYPE_DEVICE_COMMUNICATION);
        array.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        array.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);
        array.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        array.add(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);
        array.add(MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT);
        array.add(MenuType.MENU_TYPE_DEVICE_REGISTER);
        array.add(MenuType.MENU_TYPE_SOFTWARE_SETTING);
        array.add(MenuType.MENU_TYPE_SOFTWARE_ABOUT);

        return array;
    }

    private static ArrayList<MenuType> getWorkingModeMenu() {
        // Fixed rover, base and information list.
        ArrayList<MenuType> array = new ArrayList<>();

        array.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        array.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
        array.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);

        return array;
    }

    private ArrayList<MenuType> getToolsMenu() {
        // Sets the current group to MENU_TYPE_MAIN_TOOLS. Coordinate conversion, station refresh,
        // space distance and the TEC map need GNSS mode or a total-station IO type with coordinate
        // survey; the other calculators are always listed.
        menuType = MenuType.MENU_TYPE_MAIN_TOOLS;

        ArrayList<MenuType> array = new ArrayList<>();

        if (!AppUtils.isTpsMode() || TpsDeviceManager.getInstance().getIoType().hasCoordinateSurvey()) {
            array.add(MenuType.MENU_TYPE_TOOLS_COORD_CONVERSION);
        }
        array.add(MenuType.MENU_TYPE_TOOLS_ANGLE_CONVERSION);
        array.add(MenuType.MENU_TYPE_TOOLS_AREA);

        array.add(MenuType.MENU_TYPE_TOOLS_VOLUME);

        // Parameter calculation is added here only with a local coordinate system, and only for
        // APP_ID_SURVEY_JALREZA_HUASI outside total-station mode.
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_HUASI && !AppUtils.isTpsMode()) {
            if (CoordSystemController.getInstance().getSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL) {
                array.add(MenuType.MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER);
            }
            array.add(MenuType.MENU_TYPE_PROJECT_STATION_CALIBRATION);
            array.add(MenuType.MENU_TYPE_PROJECT_GRID_TO_GROUND);
        }
        // APP_ID_SURVEY_MERIDIAN gets the share entry in projectMenuItems instead of here.
        if (AppUtils.getAppId() != AppId.APP_ID_SURVEY_MERIDIAN) {
            array.add(MenuType.MENU_TYPE_TOOLS_SHARE);
        }
        array.add(MenuType.MENU_TYPE_TOOLS_CALCULATOR);

        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SINGULAR_PAD) {
            array.add(MenuType.MENU_TYPE_TOOLS_AB_LINE);
        }
        array.add(MenuType.MENU_TYPE_TOOLS_CIRCLE_CENTER);
        array.add(MenuType.MENU_TYPE_TOOLS_AVERAGE);

        if (!AppUtils.isTpsMode() || TpsDeviceManager.getInstance().getIoType().hasCoordinateSurvey()) {
            array.add(MenuType.MENU_TYPE_TOOLS_ADJUST_STATION_REFRESH);
        }
        array.add(MenuType.MENU_TYPE_TOOLS_AZIMUTH_DIST);
        array.add(MenuType.MENU_TYPE_TOOLS_ANGLE_OFFSET);

        if (!AppUtils.isTpsMode() || TpsDeviceManager.getInstance().getIoType().hasCoordinateSurvey()) {
            array.add(MenuType.MENU_TYPE_TOOLS_SPACE_DIST);
        }

        array.add(MenuType.MENU_TYPE_TOOLS_INTERSECT_ANGLE);
        array.add(MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_4PT);
        array.add(MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2LINE);
        array.add(MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2ANGLE);
        array.add(MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_LINE_ANGLE);
        array.add(MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_OFFSET_POINT);
        array.add(MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_EXTEND_POINT);
        array.add(MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_EQUAL_POINT);

        if (!AppUtils.isTpsMode() || TpsDeviceManager.getInstance().getIoType().hasCoordinateSurvey()) {
            // Three alternative routes add the TEC map: app support with a Hungarian or Polish
            // locale, one app ID in the domestic edition, or CORS services in the international
            // edition. createMenuIntent repeats the language test to pick which screen opens.
            if (AppUtils.getAppId().supportsTecMap() && (AppUtils.getLocale().getLanguage().equals("hu") || AppUtils.getLocale().getLanguage().equals("pl"))) {
                array.add(MenuType.MENU_TYPE_TOOLS_TEC_MAP);
            } else if (AppUtils.isDomesticEdition() && AppUtils.getAppId() == AppId.APP_ID_SURVEY_GEO_POSITION) {
                array.add(MenuType.MENU_TYPE_TOOLS_TEC_MAP);
            } else if (AppUtils.isInternationalEdition() && AppUtils.getAppId().hasCorsServices()) {
                array.add(MenuType.MENU_TYPE_TOOLS_TEC_MAP);
            }
        }
        return array;
    }

    private static ArrayList<MenuType> getDeviceConfigMenu() {
        // Reset here is keyed on getRtkResetCommands() being non-null, the same list the reset
        // handler sends, rather than on canRestart().
        ArrayList<MenuType> array = new ArrayList<>();

        array.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        array.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
        array.add(MenuType.MENU_TYPE_DEVICE_STATIC_SURVEY);

        if (AppUtils.isDomesticEdition() && AppUtils.getAppId().hasCorsServices()) {
            array.add(MenuType.MENU_TYPE_DEVICE_CORS_LOGIN);
        }
        array.add(MenuType.MENU_TYPE_DEVICE_SETTING);
        if (AppUtils.getAppId().supportsComSetting()) {
            array.add(MenuType.MENU_TYPE_DEVICE_COM_SETTING);
        }

        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
            array.add(MenuType.MENU_TYPE_DEVICE_CONFIG_MANAGE);
        }

        if (DeviceCommand2.getInstance().getRtkResetCommands() != null) {
            array.add(MenuType.MENU_TYPE_DEVICE_RESET);
        }

        // && binds tighter than ||, so register appears either for a ComnavDeviceCommand with a
        // positive function number or for any app with CORS services; the cast is reached only
        // after instanceof has succeeded.
        if (DeviceCommandBase.getInstance() instanceof ComnavDeviceCommand && ((ComnavDeviceCommand) DeviceCommandBase.getInstance()).getFunctionNumber() > 0 || AppUtils.getAppId().hasCorsServices()) {
            array.add(MenuType.MENU_TYPE_DEVICE_REGISTER);
        }
        array.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);

        return array;
    }

    private static ArrayList<MenuType> getSensorModeMenu() {
        // Rover and base are fixed; sensor adjustment needs a TiltSurvey receiver.
        ArrayList<MenuType> array = new ArrayList<>();
        array.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        array.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
        if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey) {
            array.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        }
        return array;
    }

	/**
	 * Maps a device or total-station item to the Intent that opens it. Null has three meanings: a
	 * guard failed and showed a toast, the case did the work itself (dialog, Wi-Fi connect,
	 * startActivity, SDK call), or nothing fits the current receiver. Screens are chosen by
	 * testing command, protocol and sensor types in a fixed order, where earlier exact matches win
	 * over later group tests. Items not listed in the switch return null.
	 */
	static public Intent createMenuIntent(Context context, MenuType c1) {
        switch (c1) {
            case MENU_TYPE_DEVICE_COMMUNICATION:
            case MENU_TYPE_TPS_DEVICE_COMMUNICATION: {
                return new Intent(context, DeviceConnectActivity.class);
            }
            // In assist mode the GNSS connect screen opens with GnssTextPoint set; otherwise the
            // separate device-setting connect screen opens. No connection check is made, since
            // these entries are how a connection is made.
            case MENU_TYPE_ASSIST_DEVICE_COMMUNICATION: {
                if (AppUtils.isAssistMode()) {
                    Intent intent = new Intent(context, DeviceConnectActivity.class);
                    intent.putExtra("GnssTextPoint", true);
                    return intent;
                }
                return new Intent(context, DeviceSettingConnectActivity.class);
            }
            case MENU_TYPE_EXPAND_DEVICE_COMMUNICATION: {
                return new Intent(context, ExpandDeviceConnectActivity.class);
            }
            case MENU_TYPE_DEVICE_WORKING_MODE_STATIC: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // The TX command type is tested first. A serial number starting with "T09"
                // (indexOf returns 0) selects the record-static screen and any other serial the ZX
                // static screen, for example "T091234" versus "T101234".
                if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX) {
                    if (DeviceCommandBase.getInstance().deviceInfo.serialNumber.indexOf("T09") == 0) {
                        return new Intent(context, RecordStaticDataActivity_Unicode.class);
                    } else {
                        return new Intent(context, StaticSettingActivity_ZX.class);
                    }
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZX ||
                        DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TERSUS ||
                        DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY ||
                        DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZKZT) {
                    return new Intent(context, StaticSettingActivity_ZX.class);
                } else if (DeviceCommand2.getInstance().getType().isHiTarget()) {
                    return new Intent(context, StaticSettingActivity_HiTarget.class);
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA) {
                    return new Intent(context, StaticSettingActivity_Alpha.class);
                } else {
                    return new Intent(context, StaticSettingActivity.class);
                }
            }
            case MENU_TYPE_DEVICE_STATIC_SURVEY: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // Command types with a dedicated record screen open it; the Bluetooth test applies
                // only to the R10 command type.
                if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_COMNAV) {
                    return new Intent(context, RecordStaticDataActivity_ComNav.class);
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR) {
                    return new Intent(context, RecordStaticDataActivity_Singular.class);
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY ||
                        DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6) {
                    return new Intent(context, RecordStaticDataActivity_GartaTor_K6.class);
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALLYNAV_R10 &&
                        DeviceConnectionManager.getInstance().getConnectionType() == DeviceLinkType.BLUETOOTH) {
                    return new Intent(context, RecordStaticDataActivity_Unicode.class);
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR_T8PRO) {
                    return new Intent(context, RecordStaticDataActivity_Unicode.class);
                } else {
                    // Other command types go to SurveyMenuHelper with the ordinal of
                    // FUNCTION_TYPE_DEVICE_STATIC_RECORD, and this case returns null, so whatever
                    // follows is up to that helper.
                    SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_DEVICE_STATIC_RECORD.getOrdinal());
                    return null;
                }
            }
            case MENU_TYPE_DEVICE_LASER_CORRECTION: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // GartaTor receivers get the camera set command first
                if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY
                        && DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_GOOD_SURVEY_LINUX
                        && DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_GOOD_SURVEY_ROTATE) {
                    // The text is wrapped by GartaTorCommand.buildSentence and sent with a CRLF
                    // terminator. It is sent before the Wi-Fi check below, so it goes out even
                    // when that check then returns null.
                    String szSentence = GartaTorCommand.buildSentence(TextFormat.format2("camera,set,%d", 1));
                    DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", szSentence));

                    // The SDK camera protocol also initializes StartupHelper, here with the
                    // current activity; the survey-branch cases pass the application context
                    // instead.
                    if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
                        StartupHelper.init(AppUtils.currentActivity);
                    }
                }

                // 如果是蓝牙链接，检测WIFI连接
                if (DeviceCommandBase.getInstance().getProtocolType().hasHighPrecision()
                        && DeviceConnectionManager.getInstance().getConnectionType() == DeviceLinkType.BLUETOOTH) {
                    // The network to join is named after the receiver's serial number, or the
                    // configured Bluetooth name for one command type. If the phone is not already
                    // on it, a connect is started with 84 as second argument, the waiting layout
                    // is shown and null returned, so the correction screen does not open on this
                    // click.
                    String szSSID = DeviceCommandBase.getInstance().deviceInfo.serialNumber;
                    if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TERSUS) {
                        szSSID = DeviceConnectConfig.getInstance().getBluetoothName();
                    }
                    if (!WifiConnectHelper.isConnectedToSsid(szSSID)) {
                        WifiConnectHelper.connect(szSSID, 84);
                        showWaitingLayout();
                        return null;
                    }
                }

                // Only three command types map to a screen, and GOOD_SURVEY further splits on
                // isConfigurable(); any other type returns null without a toast.
                if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
                    if (DeviceCommandBase.getInstance().getProtocolType().isConfigurable()) {
                        return new Intent(context, LaserAimCorrectionActivity_New.class);
                    } else {
                        return new Intent(context, LaserAimCorrectionActivity.class);
                    }
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX) {
                    return new Intent(context, LaserAimCorrectionActivity.class);
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZX) {
                    return new Intent(context, LaserAimCorrectionActivity_ZX.class);
                }

                return null;
            }
            case MENU_TYPE_DEVICE_LASER_CALIBRATION: {
                if (!checkCommunicationConnected()) {
                    return null;
                }
                // The rotate protocol must be tested before isGartaTor; when it matches, the
                // method returns null.
                if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE) {
                } else if (DeviceCommandBase.getInstance().getProtocolType().isGartaTor()) {
                    return new Intent(context, LaserCalibrationActivity_GartaTor.class);
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX) {
                    return new Intent(context, LaserCalibrationActivity_TX.class);
                } else if (DeviceCommandBase.getInstance().getProtocolType().isSpecialPlatform()) {
                    return new Intent(context, LaserCalibrationActivity_Fmi.class);
                } else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_ALPHA) {
                    return new Intent(context, LaserCalibrationActivity_Alpha.class);
                } else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_ALPHA_POLE) {
                    return new Intent(context, LaserCalibrationActivity_Pole.class);
                }
                return null;
            }
            case MENU_TYPE_TOOLS_LASER_RANGING: {
                if (!checkCommunicationConnected()) {
                    return null;
                }
                return new Intent(context, LaserRangingActivity.class);
            }
            // The base screen is started here through AppUtils.startActivityForResult with 1847
            // and null is returned, so openMenuItem does not start it a second time.
            case MENU_TYPE_DEVICE_WORKING_MODE_BASE: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                AppUtils.startActivityForResult(new Intent(context, BaseModeSettingActivity.class), 1847);
                return null;
            }
            case MENU_TYPE_DEVICE_WORKING_MODE_ROVER: {
                if (!checkCommunicationConnected()) {
                    return null;
                }
                return new Intent(context, RoverModeSettingActivity.class);
            }
            case MENU_TYPE_DEVICE_WORKING_MODE: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                return new Intent(context, WorkModeSettingActivity_Singular.class);
            }
            case MENU_TYPE_DEVICE_COM_SETTING: {
                if (!checkCommunicationConnected()) {
                    return null;
                }
                // One command type gets its own communication screen; every other type uses the
                // generic one.
                if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR) {
                    return new Intent(context, ComConfigSettingActivity_SV100.class);
                }

                return new Intent(context, ComConfigSettingActivity.class);
            }
            case MENU_TYPE_DEVICE_NMEA_SETTING: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // Each comparison calls DeviceCommand.createDefault() again and reads its type.
                // Exact type matches are tried before the isHiTarget() group test, and a type
                // matching none returns null without a toast.
                if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_ALLYNAV_V2) {
                    return new Intent(context, NmeaConfigSettingActivity_AllyNav.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_FORA) {
                    return new Intent(context, NmeaConfigSettingActivity_Fora.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6
                        || DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
                    return new Intent(context, NmeaConfigSettingActivity_GartaTor.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TERSUS) {
                    return new Intent(context, NmeaConfigSettingActivity_Tersus.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_JMS) {
                    return new Intent(context, NmeaConfigSettingActivity_Jms.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_QUECTEL) {
                    return new Intent(context, NmeaConfigSettingActivity_Quectel.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TX) {
                    return new Intent(context, NmeaConfigSettingActivity_TX.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_ZKZT) {
                    return new Intent(context, NmeaConfigSettingActivity_ZKZT.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
                    return new Intent(context, NmeaConfigSettingActivity_IceGps.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_XSG) {
                    return new Intent(context, NmeaConfigSettingActivity_XSG.class);
                } else if (DeviceCommand.createDefault().getType().isHiTarget()) {
                    return new Intent(context, NmeaConfigSettingActivity_HiTarget.class);
                }

                return null;
            }
            case MENU_TYPE_DEVICE_INFORMATION: {
                if (!checkCommunicationConnected()) {
                    return null;
                }
                return new Intent(context, DeviceInformationActivity.class);
            }
            case MENU_TYPE_DEVICE_SIM_PAY: {
                // Apps with SIM data query open that screen at once, before and without the
                // connection check.
                if (AppUtils.getAppId().hasSimDataQuery()) {
                    return new Intent(AppUtils.currentActivity, SimDataQueryActivity.class);
                }

                if (!checkCommunicationConnected()) {
                    return null;
                }

                // Only APP_ID_SURVEY_PING_GIS builds a query page from the receiver serial number,
                // passed as the HttpUrl extra; other app IDs return null here.
                if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS) {
                    String szQueryUrl = TextFormat.format2(
                            "https://securelink.whtyiot.com/esim-wx-client/jiou-h5/index.html?openId=YOUR_OPEN_ID&type=JO&traderId=YOUR_TRADER_ID&SN=%s&abc=123#/searchResult",
                            DeviceCommandBase.getInstance().deviceInfo.serialNumber);

                    Intent intent = new Intent(AppUtils.currentActivity, WebHttpActivity.class);
                    intent.putExtra("HttpUrl", szQueryUrl);
                    return intent;
                }

                return null;
            }
            case MENU_TYPE_DEVICE_CONFIG_MANAGE: {
                if (!checkCommunicationConnected()) {
                    return null;
                }
                return new Intent(context, DeviceWorkModeConfigManageActivity.class);
            }
            // Nothing is sent until the user confirms, and the dialog case itself returns null.
            case MENU_TYPE_DEVICE_RESET: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                new MessageDialog(context, R.string.string_prompt, R.string.string_prompt_message_receiver_to_reposition,
                        R.string.button_ok, R.string.button_cancel).
                        setListener(new MessageDialog.OnDialogButtonListener() {
                            public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                                ArrayList<CommandItem> commandItems = DeviceCommand2.getInstance().getRtkResetCommands();

                                // The reset commands are fetched when the button is pressed, not
                                // when the dialog opens; a null or empty list sends nothing. A
                                // non-empty list replaces the queue and sending starts without
                                // opening CommandSendActivity, unlike the CORS case.
                                if (commandItems != null && commandItems.size() > 0) {
                                    CommandResponseHandler.getInstance().replaceItems(commandItems);
                                    CommandResponseHandler.getInstance().startSending();
                                }
                            }

                            public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                            }
                        }).showQuietly();
                return null;
            }
            // On confirmation a single fixed text command with a CRLF terminator is written
            // straight to the connection; no reply is awaited here.
            case MENU_TYPE_DEVICE_RESET_FACTORY: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                new MessageDialog(context, R.string.string_prompt, R.string.string_prompt_message_reset_factory,
                        R.string.button_ok, R.string.button_cancel).
                        setListener(new MessageDialog.OnDialogButtonListener() {
                            public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                                DeviceConnectionManager.getInstance().sendString("factoryrst\r\n");
                            }

                            public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                            }
                        }).showQuietly();
                return null;
            }
            case MENU_TYPE_DEVICE_REGISTER: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                return new Intent(context, InstrumentRegisterActivity.class);
            }
            case MENU_TYPE_SDK_REGISTER: {
                // No connection check: the current activity is bound to ReceiverControl and
                // nothing else is launched.
                ReceiverControl.bindActivity(AppUtils.currentActivity);
                return null;
            }
            case MENU_TYPE_DEVICE_FUNCTION_REGISTER: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                return new Intent(context, FunctionRegisterActivity.class);
            }
            case MENU_TYPE_DEVICE_EBUBBLE_CALIBRATION: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // Only one parse type has an e-bubble screen; the others return null without a
                // toast.
                if (DeviceCommandBase.getInstance().getParseType() == ParseType.PARSE_TYPE_TERSUS) {
                    return new Intent(context, EBubbleCalibrationActivity_Tersus.class);
                }
                return null;
            }
            case MENU_TYPE_DEVICE_CAMERA_CALIBRATION: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // Here the trigger is isTargetWifiVisible() rather than isConnectedToSsid(): when
                // it is true, a connect is started with 85, the waiting layout is shown and null
                // returned.
                if (WifiConnectHelper.isTargetWifiVisible()) {
                    String szSSID = DeviceCommandBase.getInstance().deviceInfo.serialNumber;
                    if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TERSUS) {
                        szSSID = DeviceConnectConfig.getInstance().getBluetoothName();
                    }
                    WifiConnectHelper.connect(szSSID, 85);
                    showWaitingLayout();
                    return null;
                }

                // The camera type comes from the radio buttons in the current activity, tested in
                // order IS, Laser, Front, none; a later button is only read when earlier ones are
                // missing or unchecked. IS gives 2 for an FMI sensor; Laser gives 3 for an FMI
                // sensor or 1 otherwise, both only on an FMI-capable protocol; Front gives 4
                // unless the device type is TYPE_NULL or TYPE_PDA; none gives 0 when a primary
                // link type exists. Example: Laser checked, FMI-capable protocol, other sensor
                // gives 1.
                int nCameraType = -1;

                RadioButton radioButton_IS = AppUtils.currentActivity.findViewById(R.id.radioButton_IS);
                if (radioButton_IS != null && radioButton_IS.isChecked()) {
                    if (DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_FMI) {
                        nCameraType = 2;
                    }
                } else {
                    RadioButton radioButton_Laser = AppUtils.currentActivity.findViewById(R.id.radioButton_Laser);
                    if (radioButton_Laser != null && radioButton_Laser.isChecked()) {
                        if (DeviceCommandBase.getInstance().getProtocolType().isFmiCapable()) {
                            if (DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_FMI) {
                                nCameraType = 3;
                            } else {
                                nCameraType = 1;
                            }
                        }
                    } else {
                        RadioButton radioButton_Front = AppUtils.currentActivity.findViewById(R.id.radioButton_Front);
                        if (radioButton_Front != null && radioButton_Front.isChecked()) {
                            if (DeviceCommandBase.getInstance().getDeviceType() == DeviceType.TYPE_NULL || DeviceCommandBase.getInstance().getDeviceType() == DeviceType.TYPE_PDA) {
                            } else {
                                nCameraType = 4;
                            }
                        } else {
                            if (DeviceCommandBase.getInstance().getPrimaryLinkType() != DeviceType.TYPE_NULL) {
                                nCameraType = 0;
                            }
                        }
                    }
                }

                // -1 means no rule matched, so the not-supported toast is shown and nothing opens.
                if (nCameraType < 0) {
                    AppUtils.showToast(AppUtils.getStringRes(R.string.toast_device_not_support));
                    return null;
                }

                Intent intent = null;
                // The screen follows getFmiType(); any other value leaves intent null, which is
                // returned without a toast even though a camera type was found.
                if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_FMI) {
                    intent = new Intent(context, CameraCalibrationActivity_Fmi.class);
                } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_POLE) {
                    intent = new Intent(context, CameraCalibrationActivity_Pole.class);
                } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_UNICORE) {
                    intent = new Intent(context, CameraCalibrationActivity_Unicode.class);
                }
                if (intent != null) {
                    intent.putExtra("CalibrationCameraType", nCameraType);
                }
                return intent;
            }
            case MENU_TYPE_DEVICE_SELF_CHECK: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // Re-tests the self-check command at click time, since the list may have been
                // built while it was available.
                if (DeviceCommand2.getInstance().getSelfCheckCommand() == null) {
                    AppUtils.showToast(AppUtils.getStringRes(R.string.toast_device_not_support));
                    return null;
                }
                return new Intent(context, DeviceSelfCheckActivity.class);
            }
            case MENU_TYPE_DEVICE_BACK_SETTING: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                return new Intent(context, DeviceBackSettingActivity.class);
            }
            case MENU_TYPE_DEVICE_WEB_UI: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // With the target network visible and no connect pending, a connect with 88 is
                // started and null returned; with one already pending, the system Wi-Fi settings
                // open instead, if any activity resolves that action. Either way no web page opens
                // on this click.
                if (WifiConnectHelper.isTargetWifiVisible()) {
                    if (!WifiConnectHelper.isConnectPending()) {
                        String szSSID = DeviceCommandBase.getInstance().deviceInfo.serialNumber;
                        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TERSUS) {
                            szSSID = DeviceConnectConfig.getInstance().getBluetoothName();
                        }
                        WifiConnectHelper.connect(szSSID, 88);
                        showWaitingLayout();
                        return null;
                    } else {
                        Intent intentOnline = new Intent("android.settings.WIFI_SETTINGS");
                        if (intentOnline.resolveActivity(AppUtils.currentActivity.getPackageManager()) != null) {
                            AppUtils.startActivity(intentOnline);
                        }
                        return null;
                    }
                }

                String szAddress;
                // Only two command types have a fixed local address; others return null. The
                // address goes into the HttpUrl extra without a scheme.
                if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX) {
                    szAddress = "192.168.10.1";
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZV_NAV) {
                    szAddress = "192.168.4.1";
                } else {
                    return null;
                }

                Intent intent = new Intent(context, WebHttpActivity.class);
                intent.putExtra("HttpUrl", szAddress);
                return intent;
            }
            case MENU_TYPE_DEVICE_IMU_CALIBRATION: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // The pole type is tested before FMI; any other type gets the not-supported toast.
                if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_POLE) {
                    return new Intent(context, ImuCalibrationActivity_Pole.class);
                } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_FMI) {
                    return new Intent(context, ImuCalibrationActivity_Fmi.class);
                }

                AppUtils.showToast(AppUtils.getStringRes(R.string.toast_device_not_support));
                return null;
            }
            case MENU_TYPE_DEVICE_ADJUST_SENSOR: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // Compares TiltSensorType codes numerically, so any survey type whose code is at
                // least Incline_South's opens the accuracy test and lower codes get a toast.
                if (DeviceCommandBase.getInstance().getSurveyType().getCode() >= TiltSensorType.Incline_South.getCode()) {
                    return new Intent(context, TiltSurveyAccuracyTestActivity.class);
                } else {
                    AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_sensor_measurements_not_exist));
                }

                return null;
            }
            case MENU_TYPE_DEVICE_CAMERA_SETTING: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // Same radio-button walk as camera calibration, except that Laser gives 1 whatever
                // the sensor type, and only one command type has a screen; for the rest null is
                // returned after a camera type was found.
                int nCameraType = -1;

                RadioButton radioButton_IS = AppUtils.currentActivity.findViewById(R.id.radioButton_IS);
                if (radioButton_IS != null && radioButton_IS.isChecked()) {
                    if (DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_FMI) {
                        nCameraType = 2;
                    }
                } else {
                    RadioButton radioButton_Laser = AppUtils.currentActivity.findViewById(R.id.radioButton_Laser);
                    if (radioButton_Laser != null && radioButton_Laser.isChecked()) {
                        if (DeviceCommandBase.getInstance().getProtocolType().isFmiCapable()) {
                            nCameraType = 1;
                        }
                    } else {
                        RadioButton radioButton_Front = AppUtils.currentActivity.findViewById(R.id.radioButton_Front);
                        if (radioButton_Front != null && radioButton_Front.isChecked()) {
                            if (DeviceCommandBase.getInstance().getDeviceType() == DeviceType.TYPE_NULL || DeviceCommandBase.getInstance().getDeviceType() == DeviceType.TYPE_PDA) {
                            } else {
                                nCameraType = 4;
                            }
                        } else {
                            if (DeviceCommandBase.getInstance().getPrimaryLinkType() != DeviceType.TYPE_NULL) {
                                nCameraType = 0;
                            }
                        }
                    }
                }

                if (nCameraType < 0) {
                    AppUtils.showToast(AppUtils.getStringRes(R.string.toast_device_not_support));
                    return null;
                }

                Intent intent = null;
                if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZKZT) {
                    intent = new Intent(context, CameraSettingActivity_ZKZT.class);
                }
                if (intent != null) {
                    intent.putExtra("CalibrationCameraType", nCameraType);
                }
                return intent;
            }
            case MENU_TYPE_DEVICE_SETTING: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // The factory-calibration app opens an IMU settings screen for one command type
                // and nothing for the others.
                if (AppUtils.getAppId() == AppId.APP_ID_FACTORY_CALIBRATION) {
                    if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZKZT) {
                        return new Intent(context, ImuSettingActivity_ZKZT.class);
                    }
                    return null;
                }

                // Function-locked apps, when DeviceConnectActivity is not already running, pick by
                // the size of the model menu, which always starts with the communication entry. A
                // model whose builder yields only rover gives [COMMUNICATION, ROVER], size 2, so
                // rover settings open directly; a longer menu opens DeviceConnectActivity with
                // DeviceSetting set.
                if (AppUtils.getAppId().isFunctionLocked() && !DeviceConnectActivity.isActivityRunning) {
                    if (buildMenuForModel().size() <= 2) {
                        return new Intent(context, RoverModeSettingActivity.class);
                    } else {
                        Intent intent0 = new Intent(context, DeviceConnectActivity.class);
                        intent0.putExtra("DeviceSetting", true);
                        return intent0;
                    }
                }

                return new Intent(context, DeviceSettingActivity.class);
            }
            case MENU_TYPE_DEVICE_WIFI_SETTING: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                return new Intent(context, DeviceWifiSettingActivity.class);
            }
            case MENU_TYPE_SURVEY_CUSTOM_5: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                return null;
            }
            // CORS login takes one of four paths: the listed app IDs open the plain login screen;
            // apps using the alternate login open the other screen; three command types get an
            // inline dialog built here; everything else is offered the NTRIP mode switch at the
            // end.
            case MENU_TYPE_DEVICE_CORS_LOGIN: {
                if (!checkCommunicationConnected()) {
                    return null;
                }
                if (AppUtils.getAppId().hasSimDataQuery()
                        || AppUtils.getAppId().isOemEdition()
                        || AppUtils.getAppId() == AppId.APP_ID_SURVEY_ZX_KPL_SURVEY
                        || AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS
                        || AppUtils.getAppId() == AppId.APP_ID_SURVEY_QUECTEL
                        || AppUtils.getAppId().isPartnerEdition()
                        || AppUtils.getAppId().isResellerEdition()) {
                    return new Intent(context, DeviceCorsLoginActivity.class);
                }

                if (AppUtils.getAppId().usesAlternateCorsLogin()) {
                    return new Intent(context, DeviceCorsLoginActivity_Tersus.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TERSUS
                        || DeviceCommand.createDefault().getType().isHiTarget()
                        || DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_ALPHA) {
                    // The layout is inflated without a parent. Its radio group is shown only for
                    // one command type and starts on Network when the current data link is
                    // Network, otherwise on Bluetooth.
                    View layout = LayoutInflater.from(AppUtils.currentActivity).inflate(R.layout.layout_cors_login, null, false);
                    View radioGroup_Setting = layout.findViewById(R.id.radioGroup_Setting);
                    if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TERSUS) {
                        radioGroup_Setting.setVisibility(View.VISIBLE);
                        if (DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.Network) {
                            RadioButton radioButtonSort = layout.findViewById(R.id.radioButton_Network);
                            radioButtonSort.setChecked(true);
                        } else {
                            RadioButton radioButtonName = layout.findViewById(R.id.radioButton_Bluetooth);
                            radioButtonName.setChecked(true);
                        }
                    }
                    MessageDialog dialog = new MessageDialog(context, layout,
                            AppUtils.getStringRes(R.string.string_prompt),
                            AppUtils.getStringRes(R.string.button_yes),
                            AppUtils.getStringRes(R.string.button_no));
                    dialog.setListener(new MessageDialog.OnDialogButtonListener()
                    {
                        @Override
                        public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                            // Builds a command list that is only acted on if it ends up non-empty.
                            // The ALPHA type matches neither branch below, so confirming the
                            // dialog for it sends nothing.
                            String szModeNew = "cors";

                            ArrayList<CommandItem> commandItems = new ArrayList<>();
                            if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TERSUS) {
                                RadioButton radioButton_Network = layout.findViewById(R.id.radioButton_Network);
                                String szCommand = "";
                                // workState is a copy filled by copyFrom and forced to rover mode;
                                // edits to it do not reach the shared DeviceCommandBase state
                                // unless the demo branch below copies it back.
                                ReceiverProfile workState = new ReceiverProfile();
                                workState.copyFrom(DeviceCommandBase.getInstance().workState);
                                workState.workMode = WorkMode2.Rover;
                                // The chosen radio button decides both the data link type written
                                // into the copy and the "cors" or "pda" word reused by the mode
                                // command.
                                if (radioButton_Network.isChecked()) {
                                    workState.connection.linkType = DataLinkType.Network;
                                    workState.connection.defaultRadio.mode = NtripConnectType.CMCC_TERSUS;
                                    // Both roverlink variants share port 8001. The cors variant
                                    // takes the node type label from the current default radio,
                                    // the pda variant from the network config the app relays
                                    // from. "cors" or "pda" is reused by the following "mode
                                    // rover" command.
                                    szCommand = TextFormat.format2("roverlink cors CMCC %d %s   1", 8001, DeviceCommandBase.getInstance().workState.connection.defaultRadio.nodeType.getNodeName());
                                    szModeNew = "cors";
                                } else {
                                    // Before the commands are queued the running NTRIP client is
                                    // stopped, the copy's network settings are saved as CORS
                                    // defaults, the client is reconfigured for the copy's rover
                                    // role and started again, and auto-connect is switched on
                                    // last.
                                    workState.connection.linkType = DataLinkType.ExtendSource;
                                    workState.connection.networkConfig.mode = NtripConnectType.CORS_CONNECT_MODE_CMCC_TERSUS;
                                    szCommand = TextFormat.format2("roverlink pda CMCC %d %s   1", 8001, workState.connection.networkConfig.nodeType.getNodeName());
                                    szModeNew = "pda";

                                    NtripManager.getInstance().stop();
                                    CorsParamConfig.getInstance().copyFrom(workState.connection.networkConfig);
                                    CorsParamConfig.getInstance().saveDefault();
                                    NtripManager.getInstance().connectWithSettings(workState.connection.networkConfig.getModeForRole(workState.workMode),
                                            workState.connection.networkConfig.host,
                                            workState.connection.networkConfig.port,
                                            workState.connection.networkConfig.mountpoint,
                                            workState.connection.networkConfig.user,
                                            workState.connection.networkConfig.secret,
                                            workState.connection.networkConfig.nodeType,
                                            workState.connection.networkConfig.coordSystem);
                                    NtripManager.getInstance().start();
                                    CorsParamConfig.getInstance().setAutoConnect(true);
                                }

                                // Two commands are queued in order, both with send mode 3 and wait
                                // mode 9: the roverlink command, recorded with response header
                                // "<roverlink", then the mode command carrying the word chosen
                                // above.
                                CommandItem item = new CommandItem();
                                item.command = szCommand;
                                item.responseHeader = "<roverlink";
                                item.sendMode = 3;
                                item.waitMode = 9;
                                item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                                commandItems.add(item);

                                item = new CommandItem();
                                item.command = TextFormat.format2("mode rover %s", szModeNew);
                                item.responseHeader = "<mode-rover";
                                item.sendMode = 3;
                                item.waitMode = 9;
                                item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                                commandItems.add(item);

                                // Only on a demo connection is the edited copy written back into
                                // the shared workState; on a real link the shared state is left as
                                // it was.
                                if (DeviceConnectionManager.getInstance().getConnectionType().isDemo()) {
                                    DeviceCommandBase.getInstance().workState.copyFrom(workState);
                                }
                            } else if (DeviceCommand.createDefault().getType().isHiTarget()) {
                                // 发送基站或移动站指令，如果当前模式为空或为基站模式，需要发送切换至移动站
                                if (DeviceCommandBase.getInstance().workState.workMode != WorkMode2.Rover) {
                                    // Outside rover mode two extra commands switch the receiver to
                                    // rover and query its mode before the data-link commands, so
                                    // the list holds four items instead of two.
                                    CommandItem item = new CommandItem();
                                    item.command = "HSET MODE ROVER";
                                    item.sendMode = 3;
                                    item.waitMode = 9;
                                    item.responseHeader = "<SET ";
                                    item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                                    commandItems.add(item);

                                    item = new CommandItem();
                                    item.command = "HLOG MODE";
                                    item.sendMode = 3;
                                    item.waitMode = 9;
                                    item.responseHeader = "<LOG ";
                                    item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                                    commandItems.add(item);
                                }
                                // The data-link command takes the coordinate system's display name
                                // and the node name from the current default radio settings.
                                String szCommand = TextFormat.format2("HSET DLK SVRS CMCC %s %s", DeviceCommandBase.getInstance().workState.connection.defaultRadio.coordSystem.getDisplayName(),
                                        DeviceCommandBase.getInstance().workState.connection.defaultRadio.nodeType.getNodeName());

                                CommandItem item = new CommandItem();
                                item.command = szCommand;
                                item.responseHeader = "<SET ";
                                item.sendMode = 3;
                                item.waitMode = 9;
                                item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                                commandItems.add(item);

                                item = new CommandItem();
                                item.command = "HLOG DLK";
                                item.responseHeader = "<LOG ";
                                item.sendMode = 3;
                                item.waitMode = 9;
                                item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                                commandItems.add(item);
                            }

                            // A non-empty list replaces the queue in CommandResponseHandler and
                            // CommandSendActivity is started directly; the dialog case itself
                            // returns null.
                            if (commandItems.size() > 0) {
                                CommandResponseHandler.getInstance().replaceItems(commandItems);

                                Intent intent = new Intent();
                                intent.setClass(AppUtils.currentActivity, CommandSendActivity.class);
                                AppUtils.startActivity(intent);
                            }
                        }

                        @Override
                        public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                        }
                    }).showQuietly();
                    return null;
                } else {
                    // When NTRIP already runs in CORS_CONNECT_MODE_NTRIP_JIEBO, only an
                    // information dialog with no action is shown and nothing restarts.
                    if (NtripManager.getInstance().getConnectMode() == NtripConnectType.CORS_CONNECT_MODE_NTRIP_JIEBO
                            && NtripManager.getInstance().isStarted()) {
                        new MessageDialog(context, AppUtils.getStringRes(R.string.string_prompt),
                                "一键固定已启动！",
                                AppUtils.getStringRes(R.string.button_yes), null).
                                setListener(new MessageDialog.OnDialogButtonListener() {
                                    public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                                    }

                                    public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                                    }
                                }).showQuietly();
                        return null;
                    }

                    // 是否启动一键固定
                    new MessageDialog(context, AppUtils.getStringRes(R.string.string_prompt),
                            "是否启动一键固定？",
                            AppUtils.getStringRes(R.string.button_yes),
                            AppUtils.getStringRes(R.string.button_no)).
                            setListener(new MessageDialog.OnDialogButtonListener() {
                                // Restarts NTRIP from the saved CORS settings with the mode forced
                                // to that constant: the client is stopped first, the altered copy
                                // is written back to CorsParamConfig and saved, then connected for
                                // the rover role and started.
                                public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                                    // 启动差分
                                    NtripManager.getInstance().stop();
                                    NtripConfig ntripConfig = new NtripConfig();
                                    ntripConfig.copyFrom(CorsParamConfig.getInstance());
                                    ntripConfig.mode = NtripConnectType.CORS_CONNECT_MODE_NTRIP_JIEBO;
                                    CorsParamConfig.getInstance().copyFrom(ntripConfig);
                                    CorsParamConfig.getInstance().saveDefault();
                                    NtripManager.getInstance().connectWithSettings(ntripConfig.getModeForRole(WorkMode2.Rover),
                                            ntripConfig.host,
                                            ntripConfig.port,
                                            ntripConfig.mountpoint,
                                            ntripConfig.user,
                                            ntripConfig.secret,
                                            ntripConfig.nodeType,
                                            ntripConfig.coordSystem);
                                    NtripManager.getInstance().start();
                                }

                                public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                                }
                            }).showQuietly();
                    return null;
                }
            }
            case MENU_TYPE_DEVICE_TERSUS_TAP: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                return new Intent(context, TapSettingActivity.class);
            }
            case MENU_TYPE_TPS_DEVICE_ORIENTATION: {
                // Every total-station case except settings, user settings and factory settings
                // checks the total-station connection, not the GNSS one.
                if (!checkTpsConnected()) {
                    return null;
                }
                return new Intent(context, TpsOrientationSetupSettingActivity.class);
            }
            case MENU_TYPE_TPS_DEVICE_AUTO_SETUP: {
                if (!checkTpsConnected()) {
                    return null;
                }
                return new Intent(context, TpsFreeSetupSettingActivity.class);
            }
            case MENU_TYPE_TPS_DEVICE_AXIS_LINE: {
                if (!checkTpsConnected()) {
                    return null;
                }
                return new Intent(context, TpsOrientateToLineSettingActivity.class);
            }
            case MENU_TYPE_TPS_DEVICE_HEIGHT_TRANSFER: {
                if (!checkTpsConnected()) {
                    return null;
                }
                return new Intent(context, TpsHeightTransferSettingActivity.class);
            }
            case MENU_TYPE_TPS_DEVICE_USER_SETTING: {
                // Opened through an implicit intent with a custom action and category and the
                // NEW_TASK and SINGLE_TOP flags, started directly with no connection check; null
                // is returned.
                Intent intent = new Intent();
                intent.setAction("free.software.surveyad.simplesurvey_usersetting_action");
                intent.addCategory("free.software.surveyad.simplesurvey_usersetting_category");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                AppUtils.startActivity(intent);
                return null;
            }
            case MENU_TYPE_TPS_DEVICE_FACTORY_SETTING: {
                // Started for a result with the item's own code as request code, and with no
                // connection check.
                AppUtils.startActivityForResult(new Intent(context, TpsFoifFactorySettingActivity.class), c1.getCode());
                return null;
            }
            case MENU_TYPE_TPS_DEVICE_E_BUBBLE: {
                if (!checkTpsConnected()) {
                    return null;
                }

                // Started directly here; returning null keeps openMenuItem from starting it again.
                AppUtils.startActivity(new Intent(context, TpsEBubbleSettingActivity.class));
                return null;
            }
            case MENU_TYPE_TPS_DEVICE_AUTO_DEMO: {
                if (!checkTpsConnected()) {
                    return null;
                }
                AppUtils.startActivity(new Intent(context, TpsAutoDemoActivity.class));
                return null;
            }
            case MENU_TYPE_TPS_DEVICE_SETTING: {
                // No total-station connection check here, unlike the other total-station screens.
                return new Intent(context, DeviceSettingActivity.class);
            }
            case MENU_TYPE_TPS_DEVICE_REGISTER: {
                if (!checkTpsConnected()) {
                    return null;
                }

                return new Intent(context, InstrumentRegisterActivity_Tps.class);
            }
        }

        return null;
    }

	public static ArrayList<MenuType> getMenuItems() {
        // Assist mode replaces the whole device menu with the total-station list, which carries
        // its own communication entries instead of those buildMenuForModel prepends.
        if (AppUtils.isAssistMode()) {
            return getTpsDeviceMenu();
        }

        return buildMenuForModel();
    }

	/**
	 * Resolves a click using the group the menu was loaded for. A specific group runs only its own
	 * branch; MENU_TYPE_NULL runs the project, device, survey and tools branches in that order and
	 * returns the first non-null Intent. A branch that returns null early, such as a failed
	 * project check, ends the lookup at once.
	 */
	private Intent createMenuIntent(MenuType menuType, MenuType level1SelectIndex) {
		Intent				nIntent = null;

		// 项目
		if (menuType == MenuType.MENU_TYPE_NULL || menuType == MenuType.MENU_TYPE_MAIN_PROJECT) {
			// Apart from project management, software settings and about, items whose code is
			// below MENU_TYPE_EXPAND_DEVICE_COMMUNICATION's need an open project; otherwise the
			// toast shows and null is returned, which also stops a MENU_TYPE_NULL lookup before
			// the device branch.
			if ((level1SelectIndex != MenuType.MENU_TYPE_PROJECT_MANAGE) && (level1SelectIndex != MenuType.MENU_TYPE_SOFTWARE_SETTING)
					&& (level1SelectIndex != MenuType.MENU_TYPE_SOFTWARE_ABOUT)
					&& (level1SelectIndex.getCode() < MenuType.MENU_TYPE_EXPAND_DEVICE_COMMUNICATION.getCode())
					&& !checkProjectLoaded()) {
				return null;
			}

			switch (level1SelectIndex) {
			// 项目管理
			case MENU_TYPE_PROJECT_MANAGE:
				nIntent = new Intent(activity, ProjectManageActivity.class);
				break;

			// 文件管理
			case MENU_TYPE_PROJECT_FILE:
				nIntent = new Intent(activity, FileManageActivity.class);
				break;

			// 轨迹管理
			case MENU_TYPE_PROJECT_TRACK_MANAGE:
				nIntent = new Intent(activity, TrackRecordManageActivity.class);
				break;

			// 点库
			case MENU_TYPE_PROJECT_POINT_LIBRARY:
				nIntent = new Intent(activity, PointLibraryActivityV2.class);
				// The point library and the export screen both get MxCadDataExport set; export
				// also receives the current shapefile format value.
				nIntent.putExtra("MxCadDataExport", true);
				break;
			
			// 图像库
			case MENU_TYPE_PROJECT_IMAGE_LIBRARY:
				// For one command type the image library needs the receiver's Wi-Fi: while the
				// target network is reported visible, a connect with 86 is started and waited for,
				// or the system Wi-Fi settings open when isWifiSettingRequired() is true, and null
				// is returned. The library opens only when isTargetWifiVisible() is false.
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
					if(!checkCommunicationConnected())
						return null;

					if (WifiConnectHelper.isTargetWifiVisible()) {
						if (!WifiConnectHelper.isWifiSettingRequired()) {
							String address = DeviceCommandBase.getInstance().deviceInfo.ssid;
							WifiConnectHelper.connect(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS ? DeviceConnectConfig.getInstance().getBluetoothName() : address, 86);
							
							showWaitingLayout();
							return null;
					    }
						
						Intent intentSetting = new Intent(Settings.ACTION_WIFI_SETTINGS);
						if (intentSetting.resolveActivity(AppUtils.appContext.getPackageManager()) != null) {
							AppUtils.launchIntent(intentSetting);
				        }

						return null;
					}

					nIntent = new Intent(activity, CameraSurveyLibraryActivity_Tersus.class);
				}
				else
					nIntent = new Intent(activity, CameraSurveyTaskLibraryActivity.class);

				break;

			// 坐标系统
			case MENU_TYPE_PROJECT_COORDINATE_SYSTEM:
				// Apps reporting isTersus() with a local coordinate system edit it directly; all
				// others open project details with CoordinateSystemEdit set.
				if (AppUtils.getAppId().isTersus() && CoordSystemController.getInstance().getSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL) {
					// 本地坐标系统
					nIntent = new Intent(activity, EditCoordinateSystemActivity.class);
				} else {
					nIntent = new Intent(activity, ProjectDetailsActivity.class);
					nIntent.putExtra("CoordinateSystemEdit", true);
				}

				break;

			// 编码库
			case MENU_TYPE_PROJECT_CODE_LIBRARY:
				nIntent = new Intent(activity, EntityCodeLibraryActivity.class);
				break;

			// 数据导出
			case MENU_TYPE_PROJECT_EXPORT:
				nIntent = new Intent(activity, DataFormatExportActivityV2.class);
				nIntent.putExtra("MxCadDataExport", true);
				nIntent.putExtra("DataFormatType", ShapefileExporter.getInstance().getFormatType().getValue());
				break;

			// 数据导入
			case MENU_TYPE_PROJECT_IMPORT:
				// Full-menu apps get the newer import screen; others the older one.
				if (AppUtils.getAppId().isFullMenuApp())
					nIntent = new Intent(activity, DataFormatImportActivityV2.class);
				else
					nIntent = new Intent(activity, DataFormatImportActivity.class);
				break;

			// 参数计算
			case MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER:
				nIntent = new Intent(activity, TransformParameterActivity.class);
				break;

			// 基站纠正
			case MENU_TYPE_PROJECT_STATION_CALIBRATION:
				if (AppUtils.getAppId().isTersus())
					nIntent = new Intent(activity, BaseCorrectCalculateActivity.class);
				else
					nIntent = new Intent(activity, BaseCorrectParameterCalculateActivity.class);

				break;
				
			// 坐标格网转地面
			case MENU_TYPE_PROJECT_GRID_TO_GROUND:
				nIntent = new Intent(activity, GridToGroundCalculateActivity.class);
				break;

			// 偏移点纠正计算
			case MENU_TYPE_PROJECT_OFFSET_POINT_CALIBRATION:
				// GNSS devices get no Intent here, which lets a MENU_TYPE_NULL lookup continue to
				// the later branches.
				if (!AppUtils.isGnssDevice()) {
					nIntent = new Intent(activity, OffsetPointCorrectCalculateActivity.class);
				}
				break;

			// 打桩模型配置
			case MENU_TYPE_PROJECT_PILING_SETTING:
				if(!checkCommunicationConnected())
					return null;

				nIntent = new Intent(activity, CalibrationModelSettingActivity.class);
				break;

			// 图层设置
			case MENU_TYPE_SETTING_LAYERS:
				nIntent = new Intent(activity, LayerSettingActivity.class);
				nIntent.putExtra("BgLayer", true);
				break;

			// 测量范围设置
			case MENU_TYPE_PROJECT_SURVEY_RANGE_SETTING:
				nIntent = new Intent(activity, SurveyRangeSettingActivity.class);
				break;

			// 共享文件
			case MENU_TYPE_TOOLS_SHARE:
				nIntent = new Intent(activity, FileSelectActivity.class);
				{
					ArrayList<String> formatList = new ArrayList<String>();
					formatList.add(TextFormat.format2("%s(*.*)", AppUtils.getStringRes(R.string.label_format_all_file)));
					nIntent.putStringArrayListExtra("FileFormatList", formatList);
				}
				nIntent.putExtra("RootPath", ProjectManager.getInstance().getDefaultDir());
				nIntent.putExtra("is_share_mode", true);
				break;

			// 下载共享数据
			case MENU_TYPE_TOOLS_DATA_SHARE:
				nIntent = new Intent(activity, FileDownloadManageActivity.class);
				nIntent.putExtra("FileSavePath", ProjectManager.getInstance().getImportDir());
				nIntent.putExtra("ServerFilePath", "shared");
				break;

			// 关于
			case MENU_TYPE_SOFTWARE_ABOUT:
				nIntent = new Intent(activity, AboutProgramActivity.class);
				break;

			case MENU_TYPE_SOFTWARE_SETTING:
				// Software settings are started here for a result with the item's code, so nIntent
				// stays null and a MENU_TYPE_NULL lookup carries on into the later branches. Two
				// app IDs open the settings on FragmentType 2.
				Intent		startMenu = new Intent(activity, SettingSoftwareActivity.class);
				if (AppUtils.getAppId() == AppIdType.APP_ID_LOCATION_SERVER || (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_SOUTH_CH
						&& AppUtils.getAppId().isFunctionLocked())) {
					startMenu.putExtra("FragmentType", 2);
				}
				activity.startActivityForResult(startMenu, MenuType.MENU_TYPE_SOFTWARE_SETTING.getCode());
				break;
				
			case MENU_TYPE_SOFTWARE_CORS_PAY:
				if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP) {
					// Only APP_ID_SURVEY_CLOUD_MAP opens the payment page, built from the receiver
					// ssid and the account expiry time; other apps leave nIntent null.
					String addressSN = DeviceCommandBase.getInstance().deviceInfo.ssid;
					String expiredTime = NtripAccountManager.getInstance().getExpiredTime();
					String sURL = TextFormat.format2("https://mall.survey-shop.example/pagesOther/scanSN/scanSN?sn=%s&expiredTime=%s", addressSN, expiredTime);
					if (sURL.isEmpty())
						break;

					nIntent = new Intent(AppUtils.appContext, WebHttpActivity.class);
					nIntent.putExtra("HttpUrl", sURL);
				}
				break;

			//购买SIM流量
			case MENU_TYPE_SOFTWARE_SIM_PAY:
				if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP) {
					// The cloud-map app opens a page only when the tenant ID is 0 or more; a
					// negative ID such as -1 leaves sURL empty and the case breaks with no Intent.
					// The piling app ID opens its own payment screen.
					String sURL = "";
					if (TenantConfig.getInstance().getTenantId() >= 0) {
						sURL = TextFormat.format2("https://store.survey-shop.example/pagesBuy/simRenewal/index?tenantId=%d", TenantConfig.getInstance().getTenantId());
					}
					if (sURL.isEmpty())
						break;

					nIntent = new Intent(AppUtils.appContext, WebHttpActivity.class);
					nIntent.putExtra("HttpUrl", sURL);
				} else if (AppUtils.getAppId() == AppIdType.APP_ID_PILING_SUNNAV) {
					nIntent = new Intent(activity, SunNavSimPayActivity.class);
				}
				break;
				
			//功能市场
			case MENU_TYPE_SOFTWARE_MARKET:
				if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP) {
					// An empty mall address from TenantConfig is replaced by a fixed default
					// address before the page opens.
					String sURL = TenantConfig.getInstance().getMallUrl();
					if (sURL.isEmpty()) {
						sURL = "https://mall.survey-shop.example/?tenantId=9";
					}
					if (sURL.isEmpty())
						break;

					nIntent = new Intent(AppUtils.appContext, WebHttpActivity.class);
					nIntent.putExtra("HttpUrl", sURL);
				}
				break;

			default:
				break;

			}

			if (nIntent != null) {
				return nIntent;
			}
		}

		// 设备
		if (menuType == MenuType.MENU_TYPE_NULL || menuType == MenuType.MENU_TYPE_MAIN_DEVICE) {
			// Delegates to the static createMenuIntent. For two app IDs any item except the
			// communication entry is also dropped when DeviceConnectionManager.checkOverTime
			// reports true for it. A null result lets a MENU_TYPE_NULL lookup go on to the survey
			// branch.
			nIntent = createMenuIntent(this.activity, level1SelectIndex);
			if (nIntent != null) {
				if (AppUtils.getAppId() == AppIdType.APP_ID_LOCATION_SERVER || (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_SOUTH_CH && AppUtils.getAppId().isFunctionLocked())) {
					if (level1SelectIndex != MenuType.MENU_TYPE_DEVICE_COMMUNICATION && DeviceConnectionManager.getInstance().checkOverTime(level1SelectIndex)) {
						nIntent = null;
					}
				}
				return nIntent;
			}
		}

		// 测图
		if (menuType == MenuType.MENU_TYPE_NULL || menuType == MenuType.MENU_TYPE_MAIN_SURVEY) {
			// Items whose code lies between the communication and assist-communication codes skip
			// the project check; any other item needs an open project.
			if (!((level1SelectIndex.getCode() >= MenuType.MENU_TYPE_DEVICE_COMMUNICATION.getCode()) && (level1SelectIndex.getCode() <= MenuType.MENU_TYPE_ASSIST_DEVICE_COMMUNICATION.getCode())) && !checkProjectLoaded())
				return null;

			// 自定义测图功能
			if (level1SelectIndex.getCode() >= MenuType.MENU_TYPE_CUSTOM_FUNCTION_START.getCode() && level1SelectIndex.getCode() <= MenuType.MENU_TYPE_CUSTOM_FUNCTION_END.getCode()) {
				// Before opening a custom function, the last road stakeout file is reloaded if its
				// path is set and loading succeeds; the stakeout work mode becomes road stakeout
				// only when recalculating the design returns SUCCEED. Otherwise, or with no file,
				// road state is cleared and the mode reset.
				if (RoadStakeoutConfig.getInstance().getGisRoadStakeFilePath().length() > 0	// 上次是否启动了道路放样
						&& RoadStakeState.getInstance().loadFile(RoadStakeoutConfig.getInstance().getGisRoadStakeFilePath())) {
					RoadErrorType nErrorType = RoadStakeState.getInstance().calculateDesign(MakeType.MAKE_TYPE_INTEGRAL_MARK, -1.0, 0.0);
					StakeoutManager.getInstance().setWorkMode(nErrorType == RoadErrorType.SUCCEED ? com.melvilor.survey.WorkMode2.WORK_MODE_STAKEOUT_ROAD : com.melvilor.survey.WorkMode2.WORK_MODE_NULL);
				} else {
					RoadStakeState.getInstance().clear();
					StakeoutManager.getInstance().setWorkMode(com.melvilor.survey.WorkMode2.WORK_MODE_NULL);
				}

				// com.melvilor.survey.WorkMode2 is spelled out in full because the imported
				// WorkMode2 is the receiver work-mode type from app.device.config.
				nIntent = new Intent(activity, MainPointSurveyActivity.class);
				nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_CUSTOM_FUNCTION.getValue());

				// Selects the function by subtracting the start code again, so START+2 selects
				// index 2, matching how getMainSurveyMenu encoded it.
				CustomFunctionStore.getInstance().setCurrent(level1SelectIndex.getCode() - MenuType.MENU_TYPE_CUSTOM_FUNCTION_START.getCode());
			} else {
				MenuType menuTypeE = level1SelectIndex;
			
				switch (menuTypeE) {
					// 快速测绘
				case MENU_TYPE_SURVEY_POINT_SURVEY:
					nIntent = new Intent(activity, MainPointSurveyActivity.class);
					nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_SURVEY.getValue());
					break;

				// 地理数据测量
				case MENU_TYPE_SURVEY_GIS:
					nIntent = new Intent(activity, MainPointSurveyActivity.class);
					nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_SURVEY_GIS.getValue());
					break;

				// 线测量
				case MENU_TYPE_SURVEY_POLYLINE_SURVEY:
					nIntent = new Intent(activity, MainPointSurveyActivity.class);
					nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_SURVEY_POLYLINE.getValue());
					break;

				// 测面
				case MENU_TYPE_SURVEY_POLYGON_SURVEY:
					nIntent = new Intent(activity, MainPointSurveyActivity.class);
					nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_SURVEY_POLYGON.getValue());
					break;

				// 自定义功能管理
				case MENU_TYPE_CUSTOM_FUNCTION:
					activity.startActivityForResult(new Intent(activity, CustomFunctionManageActivity.class), MenuType.MENU_TYPE_CUSTOM_FUNCTION.getCode());
					return null;

				// SLAM测绘
				case MENU_TYPE_SURVEY_SLAM_SURVEY:
					// Each SLAM command type has its own route: two open a screen, one starts a
					// bridge service and opens nothing, and the TX type opens nothing but may send
					// the user to Wi-Fi settings when it has a model name, is on Bluetooth and is
					// not on the receiver's network.
					if(!checkCommunicationConnected())
						return null;

					if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SLAM_LX) {
						nIntent = new Intent(activity, MainSlamSurveyActivity_LX.class);
					}
					else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SLAM_SHARE)
						nIntent = new Intent(activity, MainSlamSurveyActivity.class);
					else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SLAM_GREEN_VALLEY)
					{
						SlamBridge.startService(activity);
					}
					else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
						if (!DeviceCommandBase.getInstance().getModelName().isEmpty()) {
							if (DeviceConnectionManager.getInstance().getConnectionType() == DeviceLinkType.BLUETOOTH) {
								if (!WifiConnectHelper.isConnectedToSsid(DeviceCommandBase.getInstance().deviceInfo.ssid)) {
									Intent intentSetting = new Intent(Settings.ACTION_WIFI_SETTINGS);
									if (intentSetting.resolveActivity(AppUtils.appContext.getPackageManager()) != null) {
										AppUtils.launchIntent(intentSetting);
							        }

									return null;
								}
							}
						}
					}

					break;
					
				// 图像库
				case MENU_TYPE_PROJECT_IMAGE_LIBRARY:
					// Same Wi-Fi handling as the project-branch image library, with one more
					// route: an SDK command type gets its Intent from
					// ReceiverControl.createResultIntent.
					if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
						if(!checkCommunicationConnected())
							return null;

						if (WifiConnectHelper.isTargetWifiVisible()) {
							if (!WifiConnectHelper.isWifiSettingRequired()) {
								String address = DeviceCommandBase.getInstance().deviceInfo.ssid;
								WifiConnectHelper.connect(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS ? DeviceConnectConfig.getInstance().getBluetoothName() : address, 86);

								showWaitingLayout();
								return null;
						    }

							Intent intentSetting = new Intent(Settings.ACTION_WIFI_SETTINGS);
							if (intentSetting.resolveActivity(AppUtils.appContext.getPackageManager()) != null) {
								AppUtils.launchIntent(intentSetting);
					        }

							return null;
						}

						nIntent = new Intent(activity, CameraSurveyLibraryActivity_Tersus.class);
					}
					else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
						nIntent = ReceiverControl.createResultIntent(activity);
					}
					else {
						nIntent = new Intent(activity, CameraSurveyTaskLibraryActivity.class);
					}

					break;

				// 实时解算文本测量
				case MENU_TYPE_SURVEY_POINT_SURVEY_TEXT:
					// A GNSS device not yet connected opens the connect screen with GnssTextPoint
					// set instead of the survey screen; the control-point case below does the
					// same.
					if (AppUtils.isGnssDevice() && DeviceConnectionManager.getInstance().getConnectState() != IoCallback.ConnectResult.SUCCESS) {
						nIntent = new Intent(activity, DeviceConnectActivity.class);
						nIntent.putExtra("GnssTextPoint", true);
					}
					else {
						nIntent = new Intent(activity, TextPointSurveyActivity.class);
					}
					break;

				// 控制点测量
				case MENU_TYPE_SURVEY_CONTROL_POINT_SURVEY:
					if (AppUtils.isGnssDevice() && DeviceConnectionManager.getInstance().getConnectState() != IoCallback.ConnectResult.SUCCESS) {
						nIntent = new Intent(activity, DeviceConnectActivity.class);
						nIntent.putExtra("GnssTextPoint", true);
					}
					else {
						nIntent = new Intent(activity, ControlPointSurveyActivity.class);
					}
					break;

				// 全站仪点测量
				case MENU_TYPE_SURVEY_POINT_SURVEY_TPS:
					nIntent = new Intent(activity, TpsPointSurveyActivity.class);
					break;

				// 全站仪多点测量
				case MENU_TYPE_SURVEY_TPS_MULTIPLE_SURVEY:
					nIntent = new Intent(activity, TpsMultiplePointSurveyActivity.class);
					break;

				// 全站仪图像放样
				case MENU_TYPE_SURVEY_TPS_CAMERA_SURVEY:
					// Without a built-in camera the USB camera screen is used when DeviceModel
					// reports one, otherwise the no-camera toast shows and nIntent stays null. The
					// stakeout mode extra is added only when an Intent exists.
					if (DeviceModel.getCameraCount() == 0) {
						if (DeviceModel.isUsbCameraAvailable())
							nIntent = new Intent(AppUtils.appContext, TpsUsbCameraSurveyActivity.class);
						else
							nIntent = null;
					}
					else {
						nIntent = new Intent(activity, TpsCameraSurveyActivity.class);
					}
					if (nIntent == null) {
						AppUtils.showToast(AppUtils.getStringRes(R.string.toast_error_no_camera));
						break;
					}
					nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_STAKEOUT_POINT.getValue());
					break;

				// 点位偏移监测
				case MENU_TYPE_SURVEY_TPS_OFFSET_MONITORING:
					nIntent = new Intent(activity, TpsPointOffsetMonitoringActivity.class);
					break;

				// 角度偏心测量
				case MENU_TYPE_SURVEY_TPS_ANGLE_OFFSET:
					nIntent = new Intent(activity, TpsAngleOffsetPointSurveyActivity.class);
					break;

				// 距离偏心测量
				case MENU_TYPE_SURVEY_TPS_DISTANCE_OFFSET:
					nIntent = new Intent(activity, TpsDistanceOffsetPointSurveyActivity.class);
					break;

				// 平面偏心测量
				case MENU_TYPE_SURVEY_TPS_PLANE_OFFSET:
					nIntent = new Intent(activity, TpsPlaneOffsetPointSurveyActivity.class);
					break;

				// 圆柱偏心测量
				case MENU_TYPE_SURVEY_TPS_CYLINDER_OFFSET:
					nIntent = new Intent(activity, TpsCylinderOffsetPointSurveyActivity.class);
					break;

				// 悬高测量
				case MENU_TYPE_SURVEY_TPS_REMOTE_HEIGHT:
					nIntent = new Intent(activity, TpsRemoteHeightSurveyActivity.class);
					break;

				// 对边测量
				case MENU_TYPE_SURVEY_TPS_MISS_LINE_SURVEY:
					nIntent = new Intent(activity, TpsMissLineSurveyActivity.class);
					break;

				// 激光对中
				case MENU_TYPE_SURVEY_LASER:
				case MENU_TYPE_DEVICE_LASER_CROSS:
					// Needs isLocked(); if it is false, null is returned at once. When locked but
					// the command type is not ZX, nIntent stays null and the lookup continues.
					if (DeviceCommandBase.getInstance().isLocked()) {
						if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX) {
							nIntent = new Intent(activity, LaserCrossSurveyActivity_ZX.class);
						}
					}
					else
						return null;

					break;

				// 激光测图
				case MENU_TYPE_SURVEY_LASER_SURVEY:
					// Laser survey needs an FMI-capable protocol. For GOOD_SURVEY, except the
					// LINUX and ROTATE protocols, the camera command goes out before the Wi-Fi
					// check.
					if (!DeviceCommandBase.getInstance().getProtocolType().isFmiCapable())
						return null;

					if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY && DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_GOOD_SURVEY_LINUX && DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_GOOD_SURVEY_ROTATE) {
						String cmd = TextFormat.format2("camera,set,%d", 1);
						String cmdSentence = GartaTorCommand.buildSentence(cmd);
						DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", cmdSentence));

						if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
							StartupHelper.init(AppUtils.appContext);
						}
					}

					// While the target network is visible, a connect with 81 is started or the
					// system Wi-Fi settings open, and null is returned; the survey screen opens
					// only when it is not visible.
					if (WifiConnectHelper.isTargetWifiVisible()) {
						if (!WifiConnectHelper.isWifiSettingRequired()) {
							String address = DeviceCommandBase.getInstance().deviceInfo.ssid;
							WifiConnectHelper.connect(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS ? DeviceConnectConfig.getInstance().getBluetoothName() : address, 81);

							showWaitingLayout();
							return null;
					    }

						Intent intentSetting = new Intent(Settings.ACTION_WIFI_SETTINGS);
						if (intentSetting.resolveActivity(AppUtils.appContext.getPackageManager()) != null) {
							AppUtils.launchIntent(intentSetting);
				        }

						return null;
					}
					
					nIntent = new Intent(activity, LaserSurveyActivity.class);
					break;

				// 图像测图
				case MENU_TYPE_SURVEY_PHOTO_GRAMMETRIC:
					// The Wi-Fi step applies only to high-precision protocols, with 82 as connect
					// argument; afterwards only the TX command type has a screen.
					if (DeviceCommandBase.getInstance().getProtocolType().hasHighPrecision()
							&& WifiConnectHelper.isTargetWifiVisible()) {
						if (!WifiConnectHelper.isWifiSettingRequired()) {
							String address = DeviceCommandBase.getInstance().deviceInfo.ssid;
							WifiConnectHelper.connect(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS ? DeviceConnectConfig.getInstance().getBluetoothName() : address, 82);

							showWaitingLayout();
							return null;
					    }

						Intent intentSetting = new Intent(Settings.ACTION_WIFI_SETTINGS);
						if (intentSetting.resolveActivity(AppUtils.appContext.getPackageManager()) != null) {
							AppUtils.launchIntent(intentSetting);
				        }

						return null;
					}

					if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
						nIntent = new Intent(activity, PhotoSurveyActivity_TX.class);
					}
					break;

				// 图像测量
				case MENU_TYPE_SURVEY_CAMERA_SURVEY:
					// A receiver with no sensor type gets the not-supported toast at once.
					if (DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_NULL) {
						AppUtils.showToast(AppUtils.getStringRes(R.string.toast_device_not_support));
						return null;
					}

					// Unlike the laser paths, the SDK camera protocol alone triggers the camera
					// command, whatever the command type; the connect argument below is 83.
					if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
						String cmd = TextFormat.format2("camera,set,%d", 1);
						String cmdSentence = GartaTorCommand.buildSentence(cmd);
						DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", cmdSentence));

						StartupHelper.init(AppUtils.appContext);
					}

					if (WifiConnectHelper.isTargetWifiVisible()) {
						if (!WifiConnectHelper.isWifiSettingRequired()) {
							String address = DeviceCommandBase.getInstance().deviceInfo.ssid;
							WifiConnectHelper.connect(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS ? DeviceConnectConfig.getInstance().getBluetoothName() : address, 83);

							showWaitingLayout();
							return null;
					    }

						Intent intentSetting = new Intent(Settings.ACTION_WIFI_SETTINGS);
						if (intentSetting.resolveActivity(AppUtils.appContext.getPackageManager()) != null) {
							AppUtils.launchIntent(intentSetting);
				        }

						return null;
					}

					// The screen follows the sensor type; any type not tested falls to the generic
					// camera survey screen.
					if (DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_SOUTH) {
						nIntent = ReceiverControl.createConfigIntent(activity);
					}
					else if (DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_TERSUS) {
						nIntent = new Intent(activity, CameraSurveyActivity_Tersus.class);
					}
					else if (DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_GartaTor) {
						nIntent = new Intent(activity, CameraSurveyActivity_GartaTor.class);
					}
					else if (DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_GEOSUN) {
						nIntent = new Intent(activity, CameraSurveyActivity_GeoSun.class);
					}
					else {
						nIntent = new Intent(activity, CameraSurveyActivity.class);
					}

					break;
					
				// 测量范围设置
				case MENU_TYPE_PROJECT_SURVEY_RANGE_SETTING:
					nIntent = new Intent(activity, SurveyRangeSettingActivity.class);
					break;

				// 偏移点纠正计算
				case MENU_TYPE_PROJECT_OFFSET_POINT_CALIBRATION:
					if (!AppUtils.isGnssDevice()) {
						nIntent = new Intent(activity, OffsetPointCorrectCalculateActivity.class);
					}
					break;
				
				// 计量检定状态
				case MENU_TYPE_SURVEY_METROLOGY_SURVEY:
					nIntent = new Intent(activity, GnssMetrologyVerificationActivity.class);
					break;
					
				// 计量检定状态
				case MENU_TYPE_SURVEY_TPS_METROLOGY_SURVEY:
					nIntent = new Intent(activity, TpsMetrologyVerificationActivity.class);
					break;

				// 方位测量
				case MENU_TYPE_SURVEY_AZIMUTH_SURVEY:
					nIntent = new Intent(activity, AzimuthSurveyActivity.class);
					break;

				// 测量放样
				case MENU_TYPE_SURVEY_POINT_STATEOUT:
					// With a stake point already selected, point survey opens in stakeout mode;
					// otherwise the selection is cleared with selectById(-1) and the point library
					// opens in stakeout-selection mode.
					if (com.melvilor.project.data.StakeoutManager.getInstance().getCurrentStakePoint() != null) {
						nIntent = new Intent(activity, MainPointSurveyActivity.class);
						nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_STAKEOUT_POINT.getValue());
					}
					if (nIntent == null) {
						// 重新过滤点库
						com.melvilor.project.data.StakeoutManager.getInstance().selectById(-1l);

						nIntent = new Intent(activity, PointLibraryActivityV2.class);
						nIntent.putExtra("MxCadDataExport", true);
						nIntent.putExtra("PointLibraryMode", PointLibraryMode.MODE_POINT_STAKEOUT.getValue());
					}

					break;

				// 放样线
				case MENU_TYPE_SURVEY_LINE_STATEOUT:
					nIntent = new Intent(activity, StakeoutLineLibraryActivity.class);
					nIntent.putExtra("LineLibraryType", LineLibraryType.LineLibraryType_Lines.getValue());
					break;

				// 基坑
				case MENU_TYPE_SURVEY_EXCAVATION_STATEOUT:
					nIntent = new Intent(activity, ExcavationLineLibraryActivity.class);
					nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_STAKEOUT_EXCAVATION_LINE.getValue());
					break;

				// slope stakeout
				case MENU_TYPE_SURVEY_SLOPE_STATEOUT:
					nIntent = new Intent(activity, MainPointSurveyActivity.class);
					nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_STAKEOUT_SLOPE.getValue());
					break;

				// 坡脚边线放样
				case MENU_TYPE_STAKEOUT_EDGE:
					nIntent = new Intent(activity, PolylineLibraryActivity.class);
					nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_STAKEOUT_SLOPE.getValue());
					break;

				// 物探批量
				case MENU_TYPE_SURVEY_GEOPHYSICAL_STATEOUT:
					nIntent = new Intent(activity, StakeoutLineLibraryActivity.class);
					nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_STAKEOUT_GEOPHYSICAL.getValue());
					break;

				// 剖面样点测量
				case MENU_TYPE_SURVEY_SAMPLE_PLOT_STATEOUT:
					nIntent = new Intent(activity, SamplePlotLibraryActivity.class);
					break;

				// 边坡点放样
				case MENU_TYPE_SURVEY_MOUNTAIN_STATEOUT:
					nIntent = new Intent(activity, MainCadStakeoutActivity.class);
					nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_STAKEOUT_MOUNTAIN.getValue());
					break;

				// 直角放样
				case MENU_TYPE_STAKEOUT_CAD_RECTANGLE:
				case MENU_TYPE_CAD_STAKEOUT_FUNCTION:
					nIntent = new Intent(activity, MainCadStakeoutActivity.class);
					nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_CAD_FUNCTION.getValue());
					break;

				// 打桩放样
				case MENU_TYPE_SURVEY_PILING:
				case MENU_TYPE_STAKEOUT_CAD_PILE:
					// An invalid piling model shows a toast and opens the model settings screen
					// directly, returning null so no stakeout screen opens.
					if (PilingCorrectConfig.getInstance().isValid()) {
						nIntent = new Intent(activity, MainCadPilingStakeoutActivity.class);
					}
					else {
						AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_piling_model_setting_valid));
						Intent intentSetting = new Intent(activity, CalibrationModelSettingActivity.class);
						activity.startActivity(intentSetting);
						return null;
					}
					break;

				// 测量放样
				case MENU_TYPE_STAKEOUT_CAD_SURVEY_STAKEOUT:
					nIntent = new Intent(activity, MainPointSurveyActivity.class);
					nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_CAD_EDIT.getValue());
					break;

				// elevation stakeout
				case MENU_TYPE_SURVEY_ELEVATION_STATEOUT:
					nIntent = new Intent(activity, MainPointSurveyActivity.class);
					nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE.getValue());
					break;

				// 三角网库
				case MENU_TYPE_STAKEOUT_TRIANGLE:
					nIntent = new Intent(activity, TriangleLibraryActivity.class);
					break;

				// 曲线库
				case MENU_TYPE_SURVEY_CURVE_STATEOUT:
					nIntent = new Intent(activity, CurveLibraryActivity.class);
					break;

				// 道路库
				case MENU_TYPE_SURVEY_ROAD_STATEOUT:
					nIntent = new Intent(activity, RoadLibraryActivity.class);
					break;

				// road design
				case MENU_TYPE_SURVEY_ROAD_DESIGN:
					nIntent = new Intent(activity, RoadDesignActivity.class);
					break;

				// road transect survey
				case MENU_TYPE_SURVEY_ROAD_TRANSECT_SURVEY:
					nIntent = new Intent(activity, RoadStakeTransectNodeListActivity.class);
					break;

				// 道路中线放样
				case MENU_TYPE_SURVEY_ROAD_POINT_STATEOUT:
					// Unless isRestricted2() is true this just opens the road library. Otherwise,
					// with a loaded first road the way-stake type is set and point survey opens in
					// road stakeout mode; without one the library opens in way-stake mode.
					if (!AppUtils.getAppId().isRestricted2()) {
						nIntent = new Intent(activity, RoadLibraryActivity.class);
						break;
					}

					if (RoadStakeState.getInstance().getRoad(0) != null) {
						RoadStakeState.getInstance().setStakeType(RoadStakeType.ROAD_STAKE_TYPE_WAY);
						nIntent = new Intent(activity, MainPointSurveyActivity.class);
						nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_STAKEOUT_ROAD.getValue());
						break;
					}
					else {
						nIntent = new Intent(activity, RoadLibraryActivity.class);
						nIntent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_WAY.getValue());
					}
					break;

				// 道路横断面放样
				case MENU_TYPE_STAKEOUT_ROAD_CROSS_SECTION_POINT:
					// Transect stakeout needs a loaded first road and a non-empty getTbList();
					// failing either, the library opens in transect mode. The stake type is set
					// only on success, so a failed check leaves it unchanged.
					if (!(RoadStakeState.getInstance().getRoad(0) != null && RoadStakeState.getInstance().getTbList().size() > 0)) {
						nIntent = new Intent(activity, RoadLibraryActivity.class);
						nIntent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_TRANSECT.getValue());
						break;
					}

					RoadStakeState.getInstance().setStakeType(RoadStakeType.ROAD_STAKE_TYPE_TRANSECT);
					nIntent = new Intent(activity, MainPointSurveyActivity.class);
					nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_STAKEOUT_ROAD.getValue());
					break;

				// 道路边桩放样
				case MENU_TYPE_STAKEOUT_ROAD_BOUNDARY_POINT:
					// Same rule as transect stakeout, but the list checked is getPbList() and the
					// type set is ROAD_STAKE_TYPE_POINT.
					if (!(RoadStakeState.getInstance().getRoad(0) != null && RoadStakeState.getInstance().getPbList().size() > 0)) {
						nIntent = new Intent(activity, RoadLibraryActivity.class);
						nIntent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_POINT.getValue());
						break;
					}

					RoadStakeState.getInstance().setStakeType(RoadStakeType.ROAD_STAKE_TYPE_POINT);
					nIntent = new Intent(activity, MainPointSurveyActivity.class);
					nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_STAKEOUT_ROAD.getValue());
					break;

				// 桥梁放样
				case MENU_TYPE_SURVEY_ROAD_BRIDGE_STATEOUT:
					nIntent = new Intent(activity, RoadBridgeLibraryManageActivity.class);
					break;

				// 输电线路放样
				case MENU_TYPE_SURVEY_TOWER_STAKEOUT:
					nIntent = new Intent(activity, ElectricTowerStakeActivity.class);
					break;

				// 电力测量
				case MENU_TYPE_SURVEY_ELECTRIC:
					nIntent = new Intent(activity, MainPointSurveyActivity.class);
					nIntent.putExtra("SurveyWordModeId", com.melvilor.survey.WorkMode2.WORK_MODE_ELECTRIC_SURVEY.getValue());
					break;

				// 铁路中线放样
				case MENU_TYPE_SURVEY_RAILWAY:
					nIntent = new Intent(activity, RoadLibraryActivity.class);
					nIntent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_WAY.getValue());
					nIntent.putExtra("SurveyMode", com.melvilor.survey.WorkMode2.WORK_MODE_STAKEOUT_RAILWAY.getValue());
					break;

				default:
					nIntent = null;
					break;
				}

			}

			if (nIntent != null) {
				// Any survey Intent is dropped when checkOverTime reports true for the item;
				// unlike the device branch, this applies to every app ID and every item.
				if (DeviceConnectionManager.getInstance().checkOverTime(level1SelectIndex)) {
					nIntent = null;
				}

				return nIntent;
			}
		}

		// 工具
		if (menuType == MenuType.MENU_TYPE_NULL || menuType == MenuType.MENU_TYPE_MAIN_TOOLS) {
			// Among the tools, only coordinate conversion and station refresh need an open
			// project.
			if ((level1SelectIndex == MenuType.MENU_TYPE_TOOLS_COORD_CONVERSION || level1SelectIndex == MenuType.MENU_TYPE_TOOLS_ADJUST_STATION_REFRESH) && !checkProjectLoaded()) {
				return null;
			}

			switch (level1SelectIndex) {
			// 参数计算
			case MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER:
				nIntent = new Intent(activity, TransformParameterActivity.class);
				break;

			// 共享文件
			case MENU_TYPE_TOOLS_SHARE:
				nIntent = new Intent(activity, FileSelectActivity.class);
				{
					ArrayList<String> formatList = new ArrayList<String>();
					formatList.add(TextFormat.format2("%s(*.*)", AppUtils.getStringRes(R.string.label_format_all_file)));
					nIntent.putStringArrayListExtra("FileFormatList", formatList);
				}
				nIntent.putExtra("RootPath", ProjectManager.getInstance().getDefaultDir());
				nIntent.putExtra("is_share_mode", true);
				break;
				
			// 下载共享数据
			case MENU_TYPE_TOOLS_DATA_SHARE:
				nIntent = new Intent(activity, FileDownloadManageActivity.class);
				nIntent.putExtra("FileSavePath", ProjectManager.getInstance().getImportDir());
				nIntent.putExtra("ServerFilePath", "shared");
				break;

			// 坐标转换
			case MENU_TYPE_TOOLS_COORD_CONVERSION:
				nIntent = new Intent(activity, ToolsTransformCoordinateActivity.class);
				break;

			// 投影点计算
			case MENU_TYPE_TOOLS_ANGLE_CONVERSION:
			case MENU_TYPE_TOOLS_PROJECT_POINT_CALCULATE:
				nIntent = new Intent(activity, ToolsInputAngleActivity.class);
				break;

			// 方位角计算
			case MENU_TYPE_TOOLS_AZIMUTH_DIST:
				nIntent = new Intent(activity, ToolsAzimuthAngleActivity.class);
				break;

			// 方位差计算
			case MENU_TYPE_TOOLS_ANGLE_OFFSET:
				nIntent = new Intent(activity, ToolsOffSetAngleActivity.class);
				break;

			// 空间距离计算
			case MENU_TYPE_TOOLS_SPACE_DIST:
				nIntent = new Intent(activity, ToolsSpaceDistanceActivity.class);
				break;

			// 夹角计算
			case MENU_TYPE_TOOLS_INTERSECT_ANGLE:
				nIntent = new Intent(activity, ToolsIncludedAngleActivity.class);
				break;

			// 面积计算
			case MENU_TYPE_TOOLS_AREA:
				nIntent = new Intent(activity, ToolsAreaCalculateActivity.class);
				break;

			// 土方量计算
			case MENU_TYPE_TOOLS_VOLUME:
				nIntent = new Intent(activity, ToolsVolumeCalculateActivity.class);
				break;

			// 四个已知点求坐标
			case MENU_TYPE_TOOLS_COORD_CALCULATE_4PT:
				nIntent = new Intent(activity, ToolsFourKnownPointCalculateActivity.class);
				break;

			// 两点两线求点
			case MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2LINE:
				nIntent = new Intent(activity, ToolsTwoPointTwoLineCalculateActivity.class);
				break;

			// 两点两夹角求点
			case MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2ANGLE:
				nIntent = new Intent(activity, ToolsTwoPointTwoAngleCalculateActivity.class);
				break;

			// 点点距离角度计算
			case MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_LINE_ANGLE:
				nIntent = new Intent(activity, ToolsTwoPointLineAngleCalculateActivity.class);
				// The same screen serves several calculations; CalculateMode 2 selects the
				// point-line-angle one.
				nIntent.putExtra("CalculateMode", 2);
				break;

			// 偏差点计算
			case MENU_TYPE_TOOLS_COORD_CALCULATE_OFFSET_POINT:
				nIntent = new Intent(activity, ToolsOffsetPointCalculateActivity.class);
				break;
				
			// 等分点计算
			case MENU_TYPE_TOOLS_COORD_CALCULATE_EQUAL_POINT:
				nIntent = new Intent(activity, ToolsEqualPointCalculateActivity.class);
				break;

			// 延长线求点计算
			case MENU_TYPE_TOOLS_COORD_CALCULATE_EXTEND_POINT:
				nIntent = new Intent(activity, ToolsExtendPointCalculateActivity.class);
				break;
				
			// 圆心计算
			case MENU_TYPE_TOOLS_CIRCLE_CENTER:
				nIntent = new Intent(activity, ToolsCircleCenterCalculateActivity.class);
				break;
				
			// 平均值计算
			case MENU_TYPE_TOOLS_AVERAGE:
				nIntent = new Intent(activity, ToolsAverageCalculateActivity.class);
				break;

			// AB线
			case MENU_TYPE_TOOLS_AB_LINE:
				nIntent = new Intent(activity, ToolsABLineActivity.class);
				break;
				
			// 倾斜工具校准
			case MENU_TYPE_TOOLS_TILT_SURVEY_CALIBRATION:
				nIntent = new Intent(activity, TiltSurveyCalibrationActivity.class);
				nIntent.putExtra("FactoryCalibration", true);
				break;

			// 测量计算器
			case MENU_TYPE_TOOLS_CALCULATOR:
				nIntent = new Intent(activity, ToolsCalculatorActivity.class);
				break;

			// FTP数据传输
			case MENU_TYPE_TOOLS_FTP:
				nIntent = new Intent(activity, FtpServiceActivity.class);
				break;
				
			// 基站纠正
			case MENU_TYPE_PROJECT_STATION_CALIBRATION:
				if (AppUtils.getAppId().isTersus())
					nIntent = new Intent(activity, BaseCorrectCalculateActivity.class);
				else
					nIntent = new Intent(activity, BaseCorrectParameterCalculateActivity.class);

				break;

			// 刷新设站
			case MENU_TYPE_TOOLS_ADJUST_STATION_REFRESH:
				nIntent = new Intent(activity, ToolsRefreshAdjustStationActivity.class);
				break;
				
			// 坐标格网转地面
			case MENU_TYPE_PROJECT_GRID_TO_GROUND:
				nIntent = new Intent(activity, GridToGroundCalculateActivity.class);
				break;

			// TEC TOP
			case MENU_TYPE_TOOLS_TEC_MAP:
				// The same Hungarian-or-Polish locale test as getToolsMenu picks the localized
				// screen; otherwise apps reporting isDiMap() open a web page and the rest the
				// default screen.
				if(AppUtils.getLocale().getLanguage().equals("hu") || AppUtils.getLocale().getLanguage().equals("pl"))
					nIntent = new Intent(activity, ToolsTecMapActivity_hu.class);
				else if(AppUtils.getAppId().isDiMap()) {
					nIntent = new Intent(AppUtils.appContext, WebHttpActivity.class);
					nIntent.putExtra("HttpUrl", "https://pnt.10086.cn/onst/v1/sdkbackendfront/#/user/ionosphere");
				}
				else
					nIntent = new Intent(activity, ToolsTecMapActivity.class);

				break;

			default:
				break;
			}

			if (nIntent != null) {
				return nIntent;
			}
		}
		
		// Reached when no branch produced an Intent for the item.
		return null;
	}




    private static void showWaitingLayout()
    {
        View waittingLayout = AppUtils.currentActivity.findViewById(R.id.waittingLayout);
        if (waittingLayout != null)
        {
            waittingLayout.setVisibility(View.VISIBLE);
        }
    }

    private static ArrayList<MenuType> menuFoifPentax()
    {
        ArrayList<MenuType>	listMenu = new ArrayList<>();
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
        listMenu.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);
        listMenu.add(MenuType.MENU_TYPE_DEVICE_REGISTER);
        return listMenu;
    }

    private static ArrayList<MenuType> menuNmeaIm19()
    {
        ArrayList<MenuType>	listMenu = new ArrayList<>();
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_NMEA_IM19)
        {
            if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey)
            {
                listMenu.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
            }
            listMenu.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);
        }
        if (DeviceCommand2.getInstance().canRestart())
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_RESET);
        }
        return listMenu;
    }

    private static ArrayList<MenuType> menuFora()
    {
        ArrayList<MenuType>	listMenu = new ArrayList<>();
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
        listMenu.add(MenuType.MENU_TYPE_DEVICE_SETTING);
        if (DeviceCommand2.getInstance().canRestart())
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_RESET);
        }
        listMenu.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);
        return listMenu;
    }

    private static ArrayList<MenuType> menuGeoM1g2()
    {
        ArrayList<MenuType>	listMenu = new ArrayList<>();
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        if (DeviceCommandBase.getInstance().workState.extraConfig == null
                || DeviceCommandBase.getInstance().workState.extraConfig.isEmpty())
        {
            DeviceCommandBase.getInstance().workState.extraConfig = "ROVER";
        }
        if (DeviceCommandBase.getInstance().workState.extraConfig.contains("BASE"))
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
        }
        listMenu.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);
        return listMenu;
    }

    private static ArrayList<MenuType> menuGeoRtk()
    {
        ArrayList<MenuType>	listMenu = new ArrayList<>();
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        String workModes = DeviceCommandBase.getInstance().workState.extraConfig;

        if (workModes == null || workModes.isEmpty())
        {
            if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_ISURVEY)
            {
                workModes = "ROVER";
            }
            else
            {
                workModes = "BASE|ROVER|STATIC";
            }
        }

        if (workModes.contains("BASE"))
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
        }
        if (workModes.contains("STATIC"))
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);
        }
        if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey)
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        }
        listMenu.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);
        if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_ISURVEY)
        {
            return listMenu;
        }

        listMenu.add(MenuType.MENU_TYPE_DEVICE_SETTING);
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP)
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_CONFIG_MANAGE);
        }

        if (DeviceCommand2.getInstance().canRestart())
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_RESET);
        }

        listMenu.add(MenuType.MENU_TYPE_DEVICE_REGISTER);
        // SIM payment is the last entry, added only for APP_ID_SURVEY_PING_GIS.
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS)
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_SIM_PAY);
        }
        return listMenu;
    }

    private static ArrayList<MenuType> menuGeosun()
    {
        ArrayList<MenuType>	listMenu = new ArrayList<>();
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);
        listMenu.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);
        return listMenu;
    }

    private static ArrayList<MenuType> buildMenuForModel() {

        ArrayList<MenuType> listExtraMenuItems = new ArrayList<>();
        listExtraMenuItems.add(MenuType.MENU_TYPE_DEVICE_COMMUNICATION);
        if (AppUtils.getAppId().isSurproFamily()
                || AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS)
        {
            listExtraMenuItems.add(MenuType.MENU_TYPE_EXPAND_DEVICE_COMMUNICATION);
        }
        // PING_GIS in pro mode gets CORS login here, ahead of the model entries.
        if (AppUtils.isProMode() && AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS)
        {
            listExtraMenuItems.add(MenuType.MENU_TYPE_DEVICE_CORS_LOGIN);
        }
        // the device-specific items follow the communication items
        listExtraMenuItems.addAll(switch (DeviceManager.getInstance().getDeviceModel())
        {
            case TYPE_MODEL_GEO_RTK,
                    TYPE_MODEL_GEO_RTK_1,
                    TYPE_MODEL_GEO_RTK_S321,
                    TYPE_MODEL_GEO_RTK_FOIF,
                    TYPE_MODEL_GEO_RTK_SR3,
                    TYPE_MODEL_GEO_RTK_U1 -> menuGeoRtk();

            case TYPE_MODEL_GEO_M1G2 -> menuGeoM1g2();

            // ── NMEA ─────────────────────────────────────────────────────────
            case TYPE_MODEL_NMEA_FMI,
                    TYPE_MODEL_NMEA_IM19                   -> menuNmeaIm19();
            case TYPE_MODEL_NMEA_PIGO,
                    TYPE_MODEL_NMEA_PIGO_V2                -> buildSettingsMenu();
            case TYPE_MODEL_XSG_RTK                        -> getNmeaDeviceMenu();

            case TYPE_MODEL_FGS_LITE,
                    TYPE_MODEL_HUACE_RTK,
                    TYPE_MODEL_NMEA0183,
                    TYPE_MODEL_GZG_GNSS_1,
                    TYPE_MODEL_GZG_GNSS_1P,
                    TYPE_MODEL_GZG_GNSS_1J,
                    TYPE_MODEL_GZG_GNSS_1JP,
                    TYPE_MODEL_EMLID_FORA_FIX2,
                    TYPE_MODEL_EMLID_REACH_RS2,
                    TYPE_MODEL_EMLID_REACH_RX,
                    TYPE_MODEL_EMLID_REACH_RX2,
                    TYPE_MODEL_EMLID_REACH_RS3,
                    TYPE_MODEL_EMLID_REACH_PDA,
                    TYPE_MODEL_EMLID_REACH_RS_M,
                    TYPE_MODEL_HUASI_GIM_MINI_4,
                    TYPE_MODEL_HUASI_GIM_MINI,
                    TYPE_MODEL_HUASI_GDM,
                    TYPE_MODEL_NMEA_ZHD,
                    TYPE_MODEL_NMEA_YZBD_NAV,
                    TYPE_MODEL_YPP980                      -> buildUnicoreMenu();

            // ── Singular ──────────────────────────────────────────────────────
            case TYPE_MODEL_SINGULAR_RTK_SV100,
                    TYPE_MODEL_SINGULAR_RTK_X1           -> buildStaticSurveyMenu();
            case TYPE_MODEL_SINGULAR_RTK_P2                -> buildSensorMenu();
            case TYPE_MODEL_SINGULAR_T8PRO_V2              -> buildT8ProMenu();

            // ── HI-TARGET ─────────────────────────────────────────────────────
            case TYPE_MODEL_HI_TARGET_RTK_V200,
                    TYPE_MODEL_HI_TARGET_RTK_V200_NMEA,
                    TYPE_MODEL_HI_TARGET_RTK_V300,
                    TYPE_MODEL_HI_TARGET_RTK_SDK                -> buildTiltMenu();

            // ── Good Survey ───────────────────────────────────────────────────
            case TYPE_MODEL_GOOD_SURVEY_RTK,
                    TYPE_MODEL_GOOD_SURVEY_RTK_2,
                    TYPE_MODEL_GOOD_SURVEY_RTK_3,
                    TYPE_MODEL_GOOD_SURVEY_RTK_K6          -> menuGartaTor();

            // ── South ─────────────────────────────────────────────────────────
            case TYPE_MODEL_SOUTH_RTK_SDK,
                    TYPE_MODEL_SOUTH_RTK_SIC_II,
                    TYPE_MODEL_SOUTH_RTK_SIC,
                    TYPE_MODEL_SOUTH_RTK_HEX,
                    TYPE_MODEL_HNKC_RTK                    -> buildCustomizeBMenu();

            // ── ZHD ───────────────────────────────────────────────────────────
            case TYPE_MODEL_ZHD_RTK_V8_A8,
                    TYPE_MODEL_ZHD_RTK_IRTK5_A16,
                    TYPE_MODEL_ZHD_RTK_V30_A10,
                    TYPE_MODEL_ZHD_RTK_V60,
                    TYPE_MODEL_ZHD_RTK_V90_A12,
                    TYPE_MODEL_ZHD_RTK_V100,
                    TYPE_MODEL_ZHD_RTK_TS3                 -> getBaseDeviceMenu();
            case TYPE_MODEL_DA_DAO_RTK                     -> getSensorModeMenu();

            // ── Foif / Pentax ────────────────────────────────────────────────
            case TYPE_MODEL_FOIF_RTK_A30,
                    TYPE_MODEL_PENTAX_RTK_G5               -> menuFoifPentax();

            // ── Sokkia ───────────────────────────────────────────────────────
            case TYPE_MODEL_SOKKIA_RTK_GCX2_3,
                    TYPE_MODEL_SOKKIA_RTK_HIPERVR          -> buildRoverBaseInfoMenu();

            case TYPE_MODEL_SOUTH_PAD,
                    TYPE_MODEL_SINGULAR_T6                 -> buildConnectedRoverMenu();

            case TYPE_MODEL_SINGULAR_T8PRO                 -> buildConnectedRoverMenu();

            // ── TERSUS ───────────────────────────────────────────────────────
            case TYPE_MODEL_TERSUS_RTK                     -> getDeviceMenu();

            // ── ALPHA ─────────────────────────────────────────────────────────
            case TYPE_MODEL_ALPHA_RTK,
                    TYPE_MODEL_ALPHA_RTK_1                 -> buildReportedWorkModeMenu();

            // ── KQGEO ─────────────────────────────────────────────────────────
            case TYPE_MODEL_KQGEO_RTK_M8,
                    TYPE_MODEL_KQGEO_RTK_M8_MINI,
                    TYPE_MODEL_KQGEO_RTK_M8_PRO            -> buildResetMenu();

            // ── ZKZT ─────────────────────────────────────────────────────────
            case TYPE_MODEL_ZKZT_RTK                       -> buildStandardMenu();

            // ── LX / ZX ──────────────────────────────────────────────────────
            case TYPE_MODEL_LX_SLAM_RTK                    -> buildRoverInfoMenu();
            case TYPE_MODEL_ZX_RTK,
                    TYPE_MODEL_ZX_RTK_1                    -> getSurveyDeviceMenu();

            // ── MJ ─────────────────────────────────────────────────────────────
            case TYPE_MODEL_MJ_RTK_BDXT                    -> getWorkingModeMenu();

            // ── QXWZ ──────────────────────────────────────────────────────────
            case TYPE_MODEL_QXWZ_SDK                       -> buildCloudMapMenu();

            // ── ZVNAV ────────────────────────────────────────────────────────
            case TYPE_MODEL_ZV_NAV_RTK                     -> getWebDeviceMenu();

            // ── TX ────────────────────────────────────────────────────────────
            case TYPE_MODEL_MERIDIAN_RTK,
                    TYPE_MODEL_TX_RTK,
                    TYPE_MODEL_TX_RTK_1,
                    TYPE_MODEL_TX_RTK_2,
                    TYPE_MODEL_TX_RTK_3,
                    TYPE_MODEL_TX_RTK_4,
                    TYPE_MODEL_TX_RTK_5,
                    TYPE_MODEL_TX_RTK_6,
                    TYPE_MODEL_TX_RTK_7,
                    TYPE_MODEL_TX_RTK_8,
                    TYPE_MODEL_TX_SLAM_RTK                 -> buildFullDeviceMenu();

            case TYPE_MODEL_PDA_LOVD,
                    TYPE_MODEL_PDA_YAO_YOU,
                    TYPE_MODEL_SUNNAV_T200,
                    TYPE_MODEL_LOCAL_GPS,
                    TYPE_MODEL_PAD_UNIONE,
                    TYPE_MODEL_GPS_TB8_F9P,
                    TYPE_MODEL_HOWAY_P78P,
                    TYPE_MODEL_HOWAY_T38P -> buildConnectedRoverMenu();

            // ── NORTH ────────────────────────────────────────────────────────
            case TYPE_MODEL_NORTH_RTK                      -> buildBaseResetMenu();

            // ── ICEGPS ───────────────────────────────────────────────────────
            case TYPE_MODEL_ICEGPS_RTK                     -> buildCustomizeAMenu();
            case TYPE_MODEL_ICEGPS_NEW_RTK                 -> buildM10Menu();

            // ── JMS ──────────────────────────────────────────────────────────
            case TYPE_MODEL_JMS_RTK                        -> buildTiltRoverMenu();

            // ── SLAM ─────────────────────────────────────────────────────────
            case TYPE_MODEL_SHARE_SLAM_RTK                 -> buildSimpleMenu();
            case TYPE_MODEL_GREEN_VALLEY_SLAM_RTK          -> buildMinimalMenu();

            // ── FORA ─────────────────────────────────────────────────────────
            case TYPE_MODEL_FORA_RTK                       -> menuFora();

            // ── GEOSUN ───────────────────────────────────────────────────────
            case TYPE_MODEL_GEOSUN_RTK                     -> menuGeosun();

            // ── COMNAV ───────────────────────────────────────────────────────
            case TYPE_MODEL_COMNAV_RTK                     -> getDeviceConfigMenu();

            // ── TRIMBLE ──────────────────────────────────────────────────────
            case TYPE_MODEL_TRIMBLE_RTK_R2                 -> getSimpleDeviceMenu();

            // ── ALLYNAV ──────────────────────────────────────────────────────
            case TYPE_MODEL_ALLYNAV_RTK,
                    TYPE_MODEL_ALLYNAV_RTK_V2              -> getCompactDeviceMenu();
            case TYPE_MODEL_ALLYNAV_RTK_R10,
                    TYPE_MODEL_ALLYNAV_RTK_R10_2           -> getStaticDeviceMenu();

            // ── QUECTEL ──────────────────────────────────────────────────────
            case TYPE_MODEL_QUECTEL_RTK                    -> buildConfigurableMenu();

        // Models not covered by the switch add nothing, leaving only the prepended communication
        // entries.
        default -> new ArrayList<MenuType>();
        });
        return listExtraMenuItems;
    }

    private static ArrayList<MenuType> menuGartaTor()
    {
        // For GOOD_SURVEY, base is listed and static comes as the settings screen on
        // single-frequency receivers or the record screen otherwise; K6 gets only the record
        // screen. Laser correction and calibration follow the protocol tests below.
        ArrayList<MenuType>	listMenu = new ArrayList<MenuType>();
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY)
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
            if (DeviceCommandBase.getInstance().isSingleFrequency()) {
                listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);
            } else {
                listMenu.add(MenuType.MENU_TYPE_DEVICE_STATIC_SURVEY);
            }
        }
        else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6)
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_STATIC_SURVEY);
        }

        if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey)
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        }

        if (DeviceCommandBase.getInstance().getProtocolType().isFmiCapable())
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_LASER_CORRECTION);
        }

        if (DeviceCommandBase.getInstance().getProtocolType().isGartaTor())
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_LASER_CALIBRATION);
        }

        listMenu.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);

        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY
                || DeviceCommandBase.getInstance().getProtocolType().isGartaTor())
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_SETTING);
        }

        if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL)
        {
            listMenu.add(MenuType.MENU_TYPE_TOOLS_LASER_RANGING);
        }

        // Back settings need a ReceiverCommandParser whose lt20Config flag is set; the cast runs
        // only after instanceof succeeds.
        if (DeviceCommandBase.getInstance() instanceof ReceiverCommandParser
            && ((ReceiverCommandParser)DeviceCommandBase.getInstance()).lt20Config)
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_BACK_SETTING);
        }

        listMenu.add(MenuType.MENU_TYPE_DEVICE_NMEA_SETTING);

        if (DeviceCommand2.getInstance().canRestart())
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_RESET);
        }

        listMenu.add(MenuType.MENU_TYPE_DEVICE_REGISTER);
        return listMenu;
    }

    public void onMenuItemSelected(MenuType item) {
        // Uses the stored group, so the branch tried depends on the last loadMenu call or builder
        // that set menuType.
        openMenuItem(menuType, item);
    }

	public int getItemCount()
	{
		return gridAdapter.getItemCount();
	}
	
	public void setOnItemClickListener(final CustomMenuGridAdapter.OnMenuLongClickListener _ItemClickListener)
	{
		gridAdapter.setMenuLongClickListener(_ItemClickListener);
	}
	
	public void setSelectedMenu(MenuType menuSelected)
	{
		if (gridAdapter != null)
		{
			gridAdapter.removeFavorite(menuSelected);
		}
		
	}
	
	public void setSelectedPosition(int nPosition)
	{
		gridAdapter.setMenuMode(nPosition);
	}
	
	public int getSelectedPosition()
	{
		return gridAdapter.getMenuMode();
	}
	
	public void refreshMenu(MenuType menuParent)
	{
		if (gridAdapter != null)
		{
			gridAdapter.addFavorite(menuParent);
		}
	}
	
	public void openMenuItem(MenuType menuParent, MenuType menuItem)
	{
		// Launch path for a click: returns without an activity or adapter, and stops quietly on a
		// null Intent, since such cases have already shown a toast or done their own work.
		if (activity == null || gridAdapter == null)
		{
			return;
		}
		
		Intent intent = createMenuIntent(menuParent, menuItem);
		if (null == intent)
		{
			return;
		}

		try 
		{
			// When analytics is enabled an event "survey" is recorded with one "menu" entry
			// holding the item's enum name. The item title is then added as the Name extra; any
			// exception from these steps or the launch is caught and ignored.
			if (ProgramApplication.analyticsEnabled)
			{
			    HashMap<String, String> map = new HashMap<String, String>();
			    map.put("menu", menuItem.toString());
			    MobclickAgent.onEvent(AppUtils.applicationContext,"survey",map);
			}
			intent.putExtra("Name", menuItem.getTitle());
			
			activity.startActivity(intent);
		}
		catch (Exception e1)
		{
		}
	}
	
	public boolean hasMenuItems()
	{
		// True when the adapter's menu mode is non-zero; the item list itself is not looked at.
		return gridAdapter.getMenuMode() == 0 ? false : true;
	}
	
	protected ArrayList<MenuType> projectMenuItems()
	{
		// Sets the current group to MENU_TYPE_MAIN_PROJECT and builds the project list. Most
		// entries depend on app-ID flags, total-station mode or the coordinate system type, and
		// one app ID has several entries removed again at the end.
		menuType = MenuType.MENU_TYPE_MAIN_PROJECT;
		
		//菜单条目
		ArrayList<MenuType> menuItems = new ArrayList<MenuType>();
		menuItems.add(MenuType.MENU_TYPE_PROJECT_MANAGE);
		
		//显示项目文件菜单的条件
		if (AppUtils.getAppId().isProjectFileSupported()
			|| AppUtils.getAppId().isFileBrowserSupported()
			|| AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP
			|| AppUtils.getAppId().isLiteEdition()
			|| AppUtils.getAppId().isFileExplorerEnabled()
				|| AppUtils.getAppId().isFileExportEnabled())
		{
			menuItems.add(MenuType.MENU_TYPE_PROJECT_FILE);
		}

		// Parameter calculation and station calibration need GNSS mode or a total-station IO type
		// with coordinate survey; parameter calculation also needs a local coordinate system.
		if (!AppUtils.isTpsMode()
			|| TpsDeviceManager.getInstance().getIoType().hasCoordinateSurvey())
		{
			if (CoordSystemController.getInstance().getSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL)
			{
				menuItems.add(MenuType.MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER);
			}
			menuItems.add(MenuType.MENU_TYPE_PROJECT_STATION_CALIBRATION);
		}
		
		menuItems.add(MenuType.MENU_TYPE_PROJECT_COORDINATE_SYSTEM);
		menuItems.add(MenuType.MENU_TYPE_PROJECT_POINT_LIBRARY);
		menuItems.add(MenuType.MENU_TYPE_PROJECT_CODE_LIBRARY);
		menuItems.add(MenuType.MENU_TYPE_PROJECT_IMPORT);
		menuItems.add(MenuType.MENU_TYPE_PROJECT_EXPORT);
		//TPS模式下不显示轨迹管理
		if (!AppUtils.isTpsMode()
				&& !AppUtils.getAppId().isTrackDisabled()
				&& !AppUtils.getAppId().isLiteEdition())
		{
			menuItems.add(MenuType.MENU_TYPE_PROJECT_TRACK_MANAGE);
		}
		// Kept in a variable so the removal block below can take the same item out again.
		MenuType surveyRangeItem = MenuType.MENU_TYPE_PROJECT_SURVEY_RANGE_SETTING;
		menuItems.add(surveyRangeItem);

		if ((!AppUtils.isTpsMode()
				|| TpsDeviceManager.getInstance().getIoType().hasCoordinateSurvey())
				&& !AppUtils.getAppId().isGridToGroundHidden())
		{
			menuItems.add(MenuType.MENU_TYPE_PROJECT_GRID_TO_GROUND);
			if (!AppUtils.isTpsMode() && AppUtils.getAppId().supportsOffsetCalibration())
			{
				menuItems.add(MenuType.MENU_TYPE_PROJECT_OFFSET_POINT_CALIBRATION);
			}
		}
		
		menuItems.add(MenuType.MENU_TYPE_SETTING_LAYERS);
		menuItems.add(MenuType.MENU_TYPE_SOFTWARE_SETTING);

		if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP
				&& AppUtils.isPaymentEnabled())
		{
			menuItems.add(MenuType.MENU_TYPE_SOFTWARE_CORS_PAY);
			menuItems.add(MenuType.MENU_TYPE_SOFTWARE_MARKET);
			menuItems.add(MenuType.MENU_TYPE_SOFTWARE_SIM_PAY);
		}
		
		// APP_ID_SURVEY_MERIDIAN gets file sharing here instead of in the tools list, and data
		// download only when the cloud server index is 1.
		if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN)
		{
			menuItems.add(MenuType.MENU_TYPE_TOOLS_SHARE);
			if (SoftwareSettings.getInstance().getCloudServerIndex() == 1)
			{
				menuItems.add(MenuType.MENU_TYPE_TOOLS_DATA_SHARE);
			}
		}
		
		if (!AppUtils.getAppId().isAboutHidden())
		{
			menuItems.add(MenuType.MENU_TYPE_SOFTWARE_ABOUT);
		}

		//该版本去掉坐标转换、点校正、求差改正值和测量范围菜单项
		if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_HUASI)
		{
			// ArrayList.remove(Object) takes out the first match and does nothing when the item
			// was never added, so conditional entries need no checks before removal.
			menuItems.remove(MenuType.MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER);
			menuItems.remove(MenuType.MENU_TYPE_PROJECT_STATION_CALIBRATION);
			menuItems.remove(MenuType.MENU_TYPE_PROJECT_GRID_TO_GROUND);
			menuItems.remove(MenuType.MENU_TYPE_PROJECT_OFFSET_POINT_CALIBRATION);
			menuItems.remove(surveyRangeItem);
		}

		return menuItems;
	}
	
	//菜单列表
	public CustomMenuGridAdapter loadMenu(MenuType menuParent)
	{
		// Fills the adapter for the requested group and returns it, or returns null with no
		// adapter or group. For MENU_TYPE_NULL, special app IDs get one dedicated list with long
		// press off; all others get the project, device, survey and tools lists joined with long
		// press on.
		if (gridAdapter == null || menuParent == null)
		{
			return null;
		}
		
		// The item layout is set from the display menu type before any items are given to the
		// adapter.
		com.melvilor.base.MenuType	displayType = SoftwareSettings.getInstance().getDisplayMenuType();
		gridAdapter.setItemLayoutRes(displayType.getItemLayoutRes());
		
		switch (menuParent)
		{
		case MENU_TYPE_NULL:
			if (AppUtils.getAppId() == AppId.APP_ID_LOCATION_SERVER)
			{
				gridAdapter.setLongPressEnabled(false);
				gridAdapter.setMenuItems(getPilingMenu());
			}
			else if (AppUtils.getAppId() == AppId.APP_ID_FACTORY_CALIBRATION)
			{
				gridAdapter.setLongPressEnabled(false);
				gridAdapter.setMenuItems(getDeviceToolsMenu());
			}
			else if (AppUtils.getAppId().isFunctionLocked())
			{
				gridAdapter.setLongPressEnabled(false);
				if (AppUtils.getAppId() == AppId.APP_ID_MINI_SURVEY_JIEBO)
				{
					gridAdapter.setMenuItems(getProjectMenu());
				}
				else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SOUTH_CH)
				{
					gridAdapter.setMenuItems(getPilingMenu());
				}
				else if (AppUtils.getAppId().isSettingMenuApp())
				{
					gridAdapter.setMenuItems(getSettingMenu());
				}
				else
				{
					gridAdapter.setMenuItems(getFullProjectMenu());
				}
			}
			else if (AppUtils.getAppId().isPiling())
			{
				gridAdapter.setLongPressEnabled(false);
				gridAdapter.setMenuItems(getSoftwareMenu());
			}
			else
			{
				gridAdapter.setLongPressEnabled(true);
				ArrayList<MenuType> list = projectMenuItems();

				list.addAll(getMainMenu());
				list.addAll(getMainSurveyMenu());
				list.addAll(getToolsMenu());
				
				gridAdapter.setMenuItems(list);
			}
			// The builders above set menuType to their own group, the last one leaving
			// MENU_TYPE_MAIN_TOOLS. Resetting to MENU_TYPE_NULL makes clicks try every branch of
			// createMenuIntent, which the merged list needs.
			menuType = MenuType.MENU_TYPE_NULL;
			break;
		case MENU_TYPE_MAIN_PROJECT:
			gridAdapter.setLongPressEnabled(true);
			gridAdapter.setMenuItems(projectMenuItems());
			break;
		case MENU_TYPE_MAIN_DEVICE:
			gridAdapter.setLongPressEnabled(true);
			gridAdapter.setMenuItems(getMainMenu());
			break;
		case MENU_TYPE_MAIN_SURVEY:
			gridAdapter.setLongPressEnabled(true);
			gridAdapter.setMenuItems(getMainSurveyMenu());
			break;
		case MENU_TYPE_MAIN_TOOLS:
			gridAdapter.setLongPressEnabled(true);
			gridAdapter.setMenuItems(getToolsMenu());
			break;
		// Any other parent leaves the adapter's items and menuType as they were and returns the
		// adapter unchanged.
		default:
			break;
		}
		
		return gridAdapter;
	}

	//菜单项重复点击判断
	public boolean isRepeatClick(MenuType menuType)
	{
		// The menuType parameter hides the field of the same name; only the parameter is compared
		// with lastMenuType.
		long	curClickTime = System.currentTimeMillis();
		long	timeD = curClickTime - lastTime;
		// A repeat returns true without updating lastTime, so the window keeps running from the
		// first accepted click. With X accepted at 10000 ms, X at 10500 is a repeat and X at 11300
		// (1300 ms after 10000) is accepted. A gap of 0 ms, or any different item, is accepted and
		// becomes the new reference.
		if ((0 < timeD && timeD < 1200) && lastMenuType == menuType)
		{
			return true;
		}

		lastTime = curClickTime;
		lastMenuType = menuType;
		return false;
	}}
