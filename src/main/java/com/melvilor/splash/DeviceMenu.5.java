package com.melvilor.splash;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ToolsInputAngleActivity;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.AppIdType;
import com.melvilor.cloud.FileDownloadManageActivity;
import com.melvilor.custom.AzimuthSurveyActivity;
import com.melvilor.custom.GnssMetrologyVerificationActivity;
import com.melvilor.custom.TpsMetrologyVerificationActivity;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.CommandType2;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.connect.DeviceConnectActivity;
import com.melvilor.device.connect.WifiConnectHelper;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.location.ReceiverControl;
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
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.RoadStakeoutConfig;
import com.melvilor.project.data.PointDataManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.format.DataFormatExportActivityV2;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.ShapefileExporter;
import com.melvilor.project.track.TrackRecordManageActivity;
import com.melvilor.setting.SurveyRangeSettingActivity;
import com.melvilor.setting.coordsystem.EditCoordinateSystemActivity;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.setting.coordsystem.SystemType;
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
import com.melvilor.software.CustomFunctionStore;
import com.melvilor.software.SunNavSimPayActivity;
import com.melvilor.software.TenantConfig;
import com.melvilor.software.settings.CalibrationModelSettingConfig;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.setting.SettingSoftwareActivity;
import com.melvilor.survey.LaserCrossSurveyActivity_ZX;
import com.melvilor.survey.LaserSurveyActivity;
import com.melvilor.survey.MainCadStakeoutActivity;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.PhotoSurveyActivity_TX;
import com.melvilor.survey.WorkMode2;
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
import com.melvilor.survey.road.RoadLibraryActivity;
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

import java.util.ArrayList;

public class DeviceMenu {
	private Activity				activity					= null;

	/**
	 * Builds the intent for a menu entry. It returns null when the entry is handled in place, when
	 * a precondition fails, or when nothing matches. menuType MENU_TYPE_NULL searches the project,
	 * device, survey and tools groups in that order, and the first non-null intent wins. Entries
	 * listed in more than one group therefore resolve to the first group that builds an intent.
	 */
	private Intent createMenuIntent(MenuType menuType, MenuType level1SelectIndex) {
		Intent				nIntent = null;

		// 项目
		if (menuType == MenuType.MENU_TYPE_NULL || menuType == MenuType.MENU_TYPE_MAIN_PROJECT) {
			// The manage, setting and about entries open without a loaded project. Most other
			// project entries return null here when checkProjectLoaded reports no project.
			if ((level1SelectIndex != MenuType.MENU_TYPE_PROJECT_MANAGE) && (level1SelectIndex != MenuType.MENU_TYPE_SOFTWARE_SETTING)
					&& (level1SelectIndex != MenuType.MENU_TYPE_SOFTWARE_ABOUT)
					&& (level1SelectIndex.getCode() < MenuType.MENU_TYPE_DEVICE_COMMUNICATION.getCode()) && (level1SelectIndex.getCode() > MenuType.MENU_TYPE_ASSIST_DEVICE_COMMUNICATION.getCode())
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
				nIntent.putExtra("MxCadDataExport", true);
				break;
			
			// 图像库
			case MENU_TYPE_PROJECT_IMAGE_LIBRARY:
				// Tersus devices keep their image library on the receiver. The library opens only
				// after the communication link is up and the device Wi-Fi is reachable.
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
					if(!checkCommunicationConnected())
						return null;

					// When device Wi-Fi is needed but settings are not required, a connection is
					// started and a waiting layout is shown. Null is returned, so the library is
					// not opened in this call.
					if (WifiConnectHelper.needWifiConnect()) {
						if (!WifiConnectHelper.isWifiSettingRequired()) {
							String address = DeviceCommandBase.getInstance().deviceInfo.address;
							// For Tersus the configured Bluetooth name is used as the Wi-Fi
							// target; other devices use the stored device address.
							WifiConnectHelper.connectDeviceWifi(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS ? DeviceConnectConfig.getInstance().getBluetoothName() : address, 86);
							
							showWaitingLayout();
							return null;
					    }
						
						// If the system Wi-Fi settings screen can be resolved it is launched, and
						// null is returned either way. The user must come back and pick the entry
						// again.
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
				// Only Tersus apps with a local coordinate system edit it directly. All other
				// cases open project details in coordinate-edit mode.
				if (AppUtils.getAppId().isTersus() && CoordSystemController.getInstance().getSystemType() == SystemType.SYSTEM_TYPE_LOCAL) {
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
				// The export screen starts on the format type currently held by the shapefile
				// exporter.
				nIntent.putExtra("DataFormatType", ShapefileExporter.getInstance().getFormatType().getValue());
				break;

			// 数据导入
			case MENU_TYPE_PROJECT_IMPORT:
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
				// For a GNSS device no intent is built here, so the entry falls through to later
				// groups.
				if (!AppUtils.isGnssDevice()) {
					nIntent = new Intent(activity, OffsetPointCorrectCalculateActivity.class);
				}
				break;

			// 打桩模型配置
			case MENU_TYPE_PROJECT_PILING_SETTING:
				// Piling model setup requires a connected device, and returns null without one.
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
				// The file picker is limited to one "all files" pattern. It is rooted at the
				// project default directory and opens in share mode.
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
				// Downloads are read from the server's "shared" folder and saved into the project
				// import directory.
				nIntent.putExtra("ServerFilePath", "shared");
				break;

			// 关于
			case MENU_TYPE_SOFTWARE_ABOUT:
				nIntent = new Intent(activity, AboutProgramActivity.class);
				break;

			// Settings is started for result here, and nIntent stays null. Under MENU_TYPE_NULL
			// the later groups are still searched for this code.
			case MENU_TYPE_SOFTWARE_SETTING:
				Intent		startMenu = new Intent(activity, SettingSoftwareActivity.class);
				// These app ids, and the south variant when its functions are locked, open
				// settings on fragment type 2.
				if (AppUtils.getAppId() == AppIdType.APP_ID_LOCATION_SERVER || (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_SOUTH_CH
						&& AppUtils.getAppId().isFunctionLocked())) {
					startMenu.putExtra("FragmentType", 2);
				}
				activity.startActivityForResult(startMenu, MenuType.MENU_TYPE_SOFTWARE_SETTING.getCode());
				break;
				
			case MENU_TYPE_SOFTWARE_CORS_PAY:
				// The CORS payment page embeds the device serial address and the NTRIP account
				// expiry time as query values. Other app ids get no intent.
				if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP) {
					String addressSN = DeviceCommandBase.getInstance().deviceInfo.address;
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
					String sURL = "";
					// A negative tenant id leaves the URL empty, and the entry then builds no
					// intent.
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
					// If the tenant has no market URL, a fixed default market page is used.
					String sURL = TenantConfig.getInstance().getMarketUrl();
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

			// A project entry that produced no intent falls through to the device, survey and
			// tools groups when menuType is MENU_TYPE_NULL. With a specific main menu type, the
			// later groups are skipped by their own menuType checks.
			if (nIntent != null) {
				return nIntent;
			}
		}

		// 设备
		if (menuType == MenuType.MENU_TYPE_NULL || menuType == MenuType.MENU_TYPE_MAIN_DEVICE) {
			// Device entries are built elsewhere. A non-null result ends the search here, so
			// device codes never reach the survey or tools switches.
			nIntent = createDeviceMenuIntent(this.activity, level1SelectIndex);
			if (nIntent != null) {
				// Only these app ids, or the locked south variant, check the over-time dialog for
				// device entries. The communication entry itself always passes, so the user can
				// still reach the connection screen.
				if (AppUtils.getAppId() == AppIdType.APP_ID_LOCATION_SERVER || (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_SOUTH_CH && AppUtils.getAppId().isFunctionLocked())) {
					if (level1SelectIndex != MenuType.MENU_TYPE_DEVICE_COMMUNICATION && DeviceConnectionManager.getInstance().showOverTimeDialog(level1SelectIndex)) {
						nIntent = null;
					}
				}
				return nIntent;
			}
		}

		// 测图
		if (menuType == MenuType.MENU_TYPE_NULL || menuType == MenuType.MENU_TYPE_MAIN_SURVEY) {
			// Survey entries need a loaded project. The only exception is a code between the
			// device communication entry and the assist device communication entry, inclusive.
			if (!((level1SelectIndex.getCode() >= MenuType.MENU_TYPE_DEVICE_COMMUNICATION.getCode()) && (level1SelectIndex.getCode() <= MenuType.MENU_TYPE_ASSIST_DEVICE_COMMUNICATION.getCode())) && !checkProjectLoaded())
				return null;

			// 自定义测图功能
			if (level1SelectIndex.getCode() >= MenuType.MENU_TYPE_CUSTOM_FUNCTION_START.getCode() && level1SelectIndex.getCode() <= MenuType.MENU_TYPE_CUSTOM_FUNCTION_END.getCode()) {
				// A road stakeout file left from the previous run is reloaded before any custom
				// function opens. The work mode becomes road stakeout only when its design
				// recalculates successfully; otherwise the mode is reset to none.
				if (RoadStakeoutConfig.getInstance().getGisRoadStakeFilePath().length() > 0	// 上次是否启动了道路放样
						&& RoadStakeState.getInstance().loadFile(RoadStakeoutConfig.getInstance().getGisRoadStakeFilePath())) {
					RoadErrorType nErrorType = RoadStakeState.getInstance().calculateDesign(MakeType.MAKE_TYPE_INTEGRAL_MARK, -1.0, 0.0);
					StakeoutManager.getInstance().setWorkMode(nErrorType == RoadErrorType.SUCCEED ? WorkMode2.WORK_MODE_STAKEOUT_ROAD : WorkMode2.WORK_MODE_NULL);
				} else {
					// If there is no stored path or the file fails to load, the road state is
					// cleared. This keeps stale stake lists from a former session out of the
					// custom function screen.
					RoadStakeState.getInstance().clear();
					StakeoutManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_NULL);
				}

				nIntent = new Intent(activity, MainPointSurveyActivity.class);
				nIntent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_CUSTOM_FUNCTION.getValue());

				// Custom function entries map onto the store by offset from the first custom code,
				// so the first custom entry selects index 0 and the next selects index 1. The
				// range check above keeps this index within the START..END span.
				CustomFunctionStore.getInstance().setCurrent(level1SelectIndex.getCode() - MenuType.MENU_TYPE_CUSTOM_FUNCTION_START.getCode());
			} else {
				MenuType menuTypeE = level1SelectIndex;
			
				switch (menuTypeE) {
					// 快速测绘
				case MENU_TYPE_SURVEY_QUICK_SURVEY:
					nIntent = new Intent(activity, MainPointSurveyActivity.class);
					nIntent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY.getValue());
					break;

				// 地理数据测量
				case MENU_TYPE_SURVEY_SURVEY_GIS:
					nIntent = new Intent(activity, MainPointSurveyActivity.class);
					nIntent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY_GIS.getValue());
					break;

				// 线测量
				case MENU_TYPE_SURVEY_SURVEY_LINE:
					nIntent = new Intent(activity, MainPointSurveyActivity.class);
					nIntent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY_POLYLINE.getValue());
					break;

				// 测面
				case MENU_TYPE_SURVEY_SURVEY_POLYGON:
					nIntent = new Intent(activity, MainPointSurveyActivity.class);
					nIntent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY_POLYGON.getValue());
					break;

				// 自定义功能管理
				case MENU_TYPE_CUSTOM_FUNCTION:
					// Custom function management returns its result to the calling activity under
					// the entry's own code. Null is returned so the caller starts nothing itself.
					activity.startActivityForResult(new Intent(activity, CustomFunctionManageActivity.class), MenuType.MENU_TYPE_CUSTOM_FUNCTION.getCode());
					return null;

				// SLAM测绘
				case MENU_TYPE_SURVEY_SLAM_SURVEY:
					// SLAM survey needs a connected device. The command type selects the screen.
					// Green valley only starts the bridge service and leaves nIntent null.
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
						// Over Bluetooth, a TX device with a model name must also have its Wi-Fi
						// joined. Otherwise the Wi-Fi settings are offered and null is returned.
						// In the other TX cases nIntent stays null.
						if (!DeviceCommandBase.getInstance().getModelName().isEmpty()) {
							if (DeviceConnectionManager.getInstance().getConnectionType() == DeviceLinkType.BLUETOOTH) {
								if (!WifiConnectHelper.isDeviceWifiConnected(DeviceCommandBase.getInstance().deviceInfo.address)) {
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
					if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
						if(!checkCommunicationConnected())
							return null;

						if (WifiConnectHelper.needWifiConnect()) {
							if (!WifiConnectHelper.isWifiSettingRequired()) {
								String address = DeviceCommandBase.getInstance().deviceInfo.address;
								WifiConnectHelper.connectDeviceWifi(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS ? DeviceConnectConfig.getInstance().getBluetoothName() : address, 86);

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
						// South SDK receivers supply their own image result screen through the
						// receiver control.
						nIntent = ReceiverControl.createResultIntent(AppUtils.appContext);
					}
					else {
						nIntent = new Intent(activity, CameraSurveyTaskLibraryActivity.class);
					}

					break;

				// 实时解算文本测量
				case MENU_TYPE_SURVEY_TEXT_SURVEY:
					// For GNSS without a live connection, the connect screen opens first with the
					// text-point flag. The survey screen opens only when connected, or for
					// non-GNSS devices.
					if (AppUtils.isGnssDevice() && DeviceConnectionManager.getInstance().getConnectState() != IoCallback.ConnectResult.SUCCESS) {
						nIntent = new Intent(activity, DeviceConnectActivity.class);
						nIntent.putExtra("GnssTextPoint", true);
					}
					else {
						nIntent = new Intent(activity, TextPointSurveyActivity.class);
					}
					break;

				// 控制点测量
				case MENU_TYPE_SURVEY_CONTROLL_POINT_SURVEY:
					if (AppUtils.isGnssDevice() && DeviceConnectionManager.getInstance().getConnectState() != IoCallback.ConnectResult.SUCCESS) {
						nIntent = new Intent(activity, DeviceConnectActivity.class);
						nIntent.putExtra("GnssTextPoint", true);
					}
					else {
						nIntent = new Intent(activity, ControlPointSurveyActivity.class);
					}
					break;

				// 全站仪点测量
				case MENU_TYPE_SURVEY_TPS_POINT_SURVEY:
					nIntent = new Intent(activity, TpsPointSurveyActivity.class);
					break;

				// 全站仪多点测量
				case MENU_TYPE_SURVEY_TPS_MULTIPLE_POINT_SURVEY:
					nIntent = new Intent(activity, TpsMultiplePointSurveyActivity.class);
					break;

				// 全站仪图像放样
				case MENU_TYPE_SURVEY_TPS_CAMERA_SURVEY:
					// With no built-in camera, a USB camera is used if available. If neither
					// exists, a toast is shown and no intent is returned.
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
					nIntent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_POINT.getValue());
					break;

				// 点位偏移监测
				case MENU_TYPE_SURVEY_TPS_POINT_OFFSET_MONITORING:
					nIntent = new Intent(activity, TpsPointOffsetMonitoringActivity.class);
					break;

				// 角度偏心测量
				case MENU_TYPE_SURVEY_TPS_ANGLE_OFFSET_POINT:
					nIntent = new Intent(activity, TpsAngleOffsetPointSurveyActivity.class);
					break;

				// 距离偏心测量
				case MENU_TYPE_SURVEY_TPS_DISTANCE_OFFSET_POINT:
					nIntent = new Intent(activity, TpsDistanceOffsetPointSurveyActivity.class);
					break;

				// 平面偏心测量
				case MENU_TYPE_SURVEY_TPS_PLANE_OFFSET_POINT:
					nIntent = new Intent(activity, TpsPlaneOffsetPointSurveyActivity.class);
					break;

				// 圆柱偏心测量
				case MENU_TYPE_SURVEY_TPS_CYLINDER_OFFSET_POINT:
					nIntent = new Intent(activity, TpsCylinderOffsetPointSurveyActivity.class);
					break;

				// 悬高测量
				case MENU_TYPE_SURVEY_TPS_REMOTE_HEIGHT:
					nIntent = new Intent(activity, TpsRemoteHeightSurveyActivity.class);
					break;

				// 对边测量
				case MENU_TYPE_SURVEY_TPS_MISS_LINE:
					nIntent = new Intent(activity, TpsMissLineSurveyActivity.class);
					break;

				// 激光对中
				case MENU_TYPE_SURVEY_LASER:
					// Laser centring needs a locked device and returns null otherwise. Only ZX
					// command types get a screen; other locked devices yield null after the break.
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
					// Laser survey is allowed only for device types that report FMI capability.
					if (!DeviceCommandBase.getInstance().getDeviceType().isFmiCapable())
						return null;

					// Good survey devices other than the Linux and rotate types are first told to
					// enable the camera. The command is sent as a built sentence ending in CR LF.
					// SDK camera types also initialise the startup helper.
					if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY && DeviceCommandBase.getInstance().getDeviceType() != DeviceType4.TYPE_GOOD_SURVEY_LINUX && DeviceCommandBase.getInstance().getDeviceType() != DeviceType4.TYPE_GOOD_SURVEY_ROTATE) {
						String cmd = TextFormat.format2("camera,set,%d", 1);
						String cmdSentence = GartaTorCommand.buildSentence(cmd);
						DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", cmdSentence));

						if (DeviceCommandBase.getInstance().getDeviceType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
							StartupHelper.init(AppUtils.appContext);
						}
					}

					// This is the same Wi-Fi gate as the image library: connect and wait, or open
					// Wi-Fi settings, and return null in both cases.
					if (WifiConnectHelper.needWifiConnect()) {
						if (!WifiConnectHelper.isWifiSettingRequired()) {
							String address = DeviceCommandBase.getInstance().deviceInfo.address;
							WifiConnectHelper.connectDeviceWifi(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS ? DeviceConnectConfig.getInstance().getBluetoothName() : address, 81);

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
					// The Wi-Fi gate applies only to high-precision device types. After it, only
					// TX command types get a photogrammetry screen.
					if (DeviceCommandBase.getInstance().getDeviceType().hasHighPrecision()
							&& WifiConnectHelper.needWifiConnect()) {
						if (!WifiConnectHelper.isWifiSettingRequired()) {
							String address = DeviceCommandBase.getInstance().deviceInfo.address;
							WifiConnectHelper.connectDeviceWifi(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS ? DeviceConnectConfig.getInstance().getBluetoothName() : address, 82);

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
					// A device without a sensor type cannot do camera survey. A toast is shown and
					// null is returned before any command is sent.
					if (DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_NULL) {
						AppUtils.showToast(AppUtils.getStringRes(R.string.toast_device_not_support));
						return null;
					}

					// SDK camera devices get the camera enable command and the helper init before
					// the Wi-Fi check. They receive both even if the Wi-Fi check then returns
					// null.
					if (DeviceCommandBase.getInstance().getDeviceType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
						String cmd = TextFormat.format2("camera,set,%d", 1);
						String cmdSentence = GartaTorCommand.buildSentence(cmd);
						DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", cmdSentence));

						StartupHelper.init(AppUtils.appContext);
					}

					if (WifiConnectHelper.needWifiConnect()) {
						if (!WifiConnectHelper.isWifiSettingRequired()) {
							String address = DeviceCommandBase.getInstance().deviceInfo.address;
							WifiConnectHelper.connectDeviceWifi(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS ? DeviceConnectConfig.getInstance().getBluetoothName() : address, 83);

							showWaitingLayout();
							return null;
					    }

						Intent intentSetting = new Intent(Settings.ACTION_WIFI_SETTINGS);
						if (intentSetting.resolveActivity(AppUtils.appContext.getPackageManager()) != null) {
							AppUtils.launchIntent(intentSetting);
				        }

						return null;
					}

					// The sensor type picks the vendor camera screen. Unmatched types use the
					// generic camera survey screen.
					if (DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_SOUTH) {
						nIntent = ReceiverControl.createConfigIntent(AppUtils.appContext);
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
				case MENU_TYPE_STAKEOUT_POINT_SURVEY:
					// With a current stake point, point stakeout opens directly. Otherwise the
					// point library filter is reset with id -1 and the library opens in stakeout
					// mode to choose one.
					if (PointDataManager.getInstance().getCurrentStakePoint() != null) {
						nIntent = new Intent(activity, MainPointSurveyActivity.class);
						nIntent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_POINT.getValue());
					}
					if (nIntent == null) {
						// 重新过滤点库
						PointDataManager.getInstance().selectById(-1l);

						nIntent = new Intent(activity, PointLibraryActivityV2.class);
						nIntent.putExtra("MxCadDataExport", true);
						nIntent.putExtra("PointLibraryMode", PointLibraryMode.MODE_POINT_STAKEOUT.getValue());
					}

					break;

				// 放样线
				case MENU_TYPE_STAKEOUT_LINES:
					nIntent = new Intent(activity, StakeoutLineLibraryActivity.class);
					nIntent.putExtra("LineLibraryType", LineLibraryType.LineLibraryType_Lines.getValue());
					break;

				// 基坑
				case MENU_TYPE_STAKEOUT_EXCAVATION:
					nIntent = new Intent(activity, ExcavationLineLibraryActivity.class);
					nIntent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_EXCAVATION_LINE.getValue());
					break;

				// 坡脚边线放样
				case MENU_TYPE_STAKEOUT_EDGE:
					nIntent = new Intent(activity, PolylineLibraryActivity.class);
					nIntent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_SLOPE.getValue());
					break;

				// 物探批量
				case MENU_TYPE_STAKEOUT_GEOPHYSICS:
					nIntent = new Intent(activity, StakeoutLineLibraryActivity.class);
					nIntent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_GEOPHYSICAL.getValue());
					break;

				// 剖面样点测量
				case MENU_TYPE_STAKEOUT_SAMPLING_PLOT:
					nIntent = new Intent(activity, SamplePlotLibraryActivity.class);
					break;

				// 边坡点放样
				case MENU_TYPE_STAKEOUT_MOUNTAIN:
					nIntent = new Intent(activity, MainCadStakeoutActivity.class);
					nIntent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_MOUNTAIN.getValue());
					break;

				// 直角放样
				case MENU_TYPE_STAKEOUT_CAD_RECTANGLE:
					nIntent = new Intent(activity, MainCadStakeoutActivity.class);
					nIntent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_CAD_FUNCTION.getValue());
					break;

				// 打桩放样
				case MENU_TYPE_STAKEOUT_CAD_PILE:
					// Piling stakeout needs a configured calibration model. Otherwise a toast is
					// shown, the model settings screen is started directly, and null is returned.
					if (CalibrationModelSettingConfig.getInstance().isConfigured()) {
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
					nIntent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_CAD_EDIT.getValue());
					break;

				// 三角网库
				case MENU_TYPE_STAKEOUT_TRIANGLE:
					nIntent = new Intent(activity, TriangleLibraryActivity.class);
					break;

				// 曲线库
				case MENU_TYPE_STAKEOUT_CURVE_LIBRARY:
					nIntent = new Intent(activity, CurveLibraryActivity.class);
					break;

				// 道路库
				case MENU_TYPE_STAKEOUT_ROAD_LIBRARY:
					nIntent = new Intent(activity, RoadLibraryActivity.class);
					break;

				// 道路中线放样
				case MENU_TYPE_STAKEOUT_ROAD_MIDLINE_POINT:
					// Apps that are not restricted always go to the road library. Restricted apps
					// skip the library when a stake list is already loaded.
					if (!AppUtils.getAppId().isRestricted2()) {
						nIntent = new Intent(activity, RoadLibraryActivity.class);
						break;
					}

					if (!RoadStakeState.getInstance().getStakeList().isEmpty()) {
						RoadStakeState.getInstance().setStakeMode(RoadStakeType.ROAD_STAKE_TYPE_WAY);
						nIntent = new Intent(activity, MainPointSurveyActivity.class);
						nIntent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_ROAD.getValue());
						break;
					}
					else {
						nIntent = new Intent(activity, RoadLibraryActivity.class);
						nIntent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_WAY.getValue());
					}
					break;

				// 道路横断面放样
				case MENU_TYPE_STAKEOUT_ROAD_CROSS_SECTION_POINT:
					// Cross-section stakeout needs both a stake list and at least one transect
					// entry in the tb list. If either is missing, the library opens in transect
					// mode to load them.
					if (!(!RoadStakeState.getInstance().getStakeList().isEmpty() && RoadStakeState.getInstance().getTbList().size() > 0)) {
						nIntent = new Intent(activity, RoadLibraryActivity.class);
						nIntent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_TRANSECT.getValue());
						break;
					}

					// The stake mode is set before the survey screen opens, so it starts in
					// transect mode.
					RoadStakeState.getInstance().setStakeMode(RoadStakeType.ROAD_STAKE_TYPE_TRANSECT);
					nIntent = new Intent(activity, MainPointSurveyActivity.class);
					nIntent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_ROAD.getValue());
					break;

				// 道路边桩放样
				case MENU_TYPE_STAKEOUT_ROAD_BOUNDARY_POINT:
					// Boundary stakeout needs a stake list and at least one pb entry. If either is
					// missing, the library opens in point mode.
					if (!(!RoadStakeState.getInstance().getStakeList().isEmpty() && RoadStakeState.getInstance().getPbList().size() > 0)) {
						nIntent = new Intent(activity, RoadLibraryActivity.class);
						nIntent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_POINT.getValue());
						break;
					}

					RoadStakeState.getInstance().setStakeMode(RoadStakeType.ROAD_STAKE_TYPE_POINT);
					nIntent = new Intent(activity, MainPointSurveyActivity.class);
					nIntent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_ROAD.getValue());
					break;

				// 桥梁放样
				case MENU_TYPE_STAKEOUT_BRIDGE_POINT:
					nIntent = new Intent(activity, RoadBridgeLibraryManageActivity.class);
					break;

				// 输电线路放样
				case MENU_TYPE_STAKEOUT_ELECTRIC_SURVEY_POINT:
					nIntent = new Intent(activity, ElectricTowerStakeActivity.class);
					break;

				// 电力测量
				case MENU_TYPE_STAKEOUT_ELECTRIC_SURVEY:
					nIntent = new Intent(activity, MainPointSurveyActivity.class);
					nIntent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_ELECTRIC_SURVEY.getValue());
					break;

				// 铁路中线放样
				case MENU_TYPE_STAKEOUT_RAILWAY_MIDLINE_POINT:
					// Railway stakeout reuses the road library in way mode and passes the railway
					// work mode separately.
					nIntent = new Intent(activity, RoadLibraryActivity.class);
					nIntent.putExtra("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_WAY.getValue());
					nIntent.putExtra("SurveyMode", WorkMode2.WORK_MODE_STAKEOUT_RAILWAY.getValue());
					break;

				default:
					nIntent = null;
					break;
				}

			}

			if (nIntent != null) {
				// Every survey or stakeout screen can still be blocked by the over-time dialog. In
				// that case null is returned even though an intent was built.
				if (DeviceConnectionManager.getInstance().showOverTimeDialog(level1SelectIndex)) {
					nIntent = null;
				}

				return nIntent;
			}
		}

		// 工具
		if (menuType == MenuType.MENU_TYPE_NULL || menuType == MenuType.MENU_TYPE_MAIN_TOOLS) {
			// Only coordinate conversion and station refresh need a loaded project among the tool
			// entries.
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
			case MENU_TYPE_TOOLS_PROJECT_POINT_CALCULATE:
				nIntent = new Intent(activity, ToolsInputAngleActivity.class);
				break;

			// 方位角计算
			case MENU_TYPE_TOOLS_AZIMUTH_CALCULATE:
				nIntent = new Intent(activity, ToolsAzimuthAngleActivity.class);
				break;

			// 方位差计算
			case MENU_TYPE_TOOLS_OFFSET_AZIMUTH_CALCULATE:
				nIntent = new Intent(activity, ToolsOffSetAngleActivity.class);
				break;

			// 空间距离计算
			case MENU_TYPE_TOOLS_SPACE_DISTANCE_CALCULATE:
				nIntent = new Intent(activity, ToolsSpaceDistanceActivity.class);
				break;

			// 夹角计算
			case MENU_TYPE_TOOLS_INCLUDED_ANGLE_CALCULATE:
				nIntent = new Intent(activity, ToolsIncludedAngleActivity.class);
				break;

			// 面积计算
			case MENU_TYPE_TOOLS_AREA_CALCULATE:
				nIntent = new Intent(activity, ToolsAreaCalculateActivity.class);
				break;

			// 土方量计算
			case MENU_TYPE_TOOLS_VOLUME_CALCULATE:
				nIntent = new Intent(activity, ToolsVolumeCalculateActivity.class);
				break;

			// 四个已知点求坐标
			case MENU_TYPE_TOOLS_FOUR_KNOWN_POINT_CALCULATE:
				nIntent = new Intent(activity, ToolsFourKnownPointCalculateActivity.class);
				break;

			// 两点两线求点
			case MENU_TYPE_TOOLS_TWO_POINT_TWO_LINE_CALCULATE:
				nIntent = new Intent(activity, ToolsTwoPointTwoLineCalculateActivity.class);
				break;

			// 两点两夹角求点
			case MENU_TYPE_TOOLS_TWO_POINT_TWO_ANGLE_CALCULATE:
				nIntent = new Intent(activity, ToolsTwoPointTwoAngleCalculateActivity.class);
				break;

			// 点点距离角度计算
			case MENU_TYPE_TOOLS_TWO_POINT_LINE_CALCULATE:
				nIntent = new Intent(activity, ToolsTwoPointLineAngleCalculateActivity.class);
				// Calculate mode 2 is passed to the two-point line-angle screen.
				nIntent.putExtra("CalculateMode", 2);
				break;

			// 偏差点计算
			case MENU_TYPE_TOOLS_OFFSET_POINT_CALCULATE:
				nIntent = new Intent(activity, ToolsOffsetPointCalculateActivity.class);
				break;
				
			// 等分点计算
			case MENU_TYPE_TOOLS_EQUALINGS_POINT_CALCULATE:
				nIntent = new Intent(activity, ToolsEqualPointCalculateActivity.class);
				break;

			// 延长线求点计算
			case MENU_TYPE_TOOLS_EXTEND_POINT_CALCULATE:
				nIntent = new Intent(activity, ToolsExtendPointCalculateActivity.class);
				break;
				
			// 圆心计算
			case MENU_TYPE_TOOLS_CIRCLE_CENTER_CALCULATE:
				nIntent = new Intent(activity, ToolsCircleCenterCalculateActivity.class);
				break;
				
			// 平均值计算
			case MENU_TYPE_TOOLS_AVERAGE_CALCULATE:
				nIntent = new Intent(activity, ToolsAverageCalculateActivity.class);
				break;

			// AB线
			case MENU_TYPE_TOOLS_AB_LINE:
				nIntent = new Intent(activity, ToolsABLineActivity.class);
				break;
				
			// 倾斜工具校准
			case MENU_TYPE_TOOLS_TILT_SURVEY_CALIBRATION:
				nIntent = new Intent(activity, TiltSurveyCalibrationActivity.class);
				// Opening calibration from the tools group marks it as factory calibration.
				nIntent.putExtra("FactoryCalibration", true);
				break;

			// 测量计算器
			case MENU_TYPE_TOOLS_MATH_CALCULATE:
				nIntent = new Intent(activity, ToolsCalculatorActivity.class);
				break;

			// FTP数据传输
			case MENU_TYPE_TOOLS_FTP_TRANS:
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
			case MENU_TYPE_TOOLS_TEC_TOP:
				// Hungarian and Polish locales take the alternate TEC map before the app id is
				// checked. A DiMap app in those languages still gets the alternate map.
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
		
		// Reached when no group built an intent, including entries that were handled in place or
		// blocked.
		return null;
	}

}
