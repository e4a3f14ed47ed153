/*
 * Keeps the main-menu layouts as comma-terminated lists of MenuType codes, with one string field
 * for each menu category in each mode (standard, TPS and SLAM). getInstance creates one shared
 * instance and loads it from ConfigMainMenu.ini in the project config directory. getMenu picks the
 * field that fits the current mode or device type; for the non-TPS fields, an empty string is
 * replaced by a built-in default list chosen by application id. setMenu sends an edited list to
 * the field for the current mode, and save writes every field back under brand-suffixed keys.
 * toString and parse turn the whole layout into a semicolon-separated record and back, with the
 * display menu type code first; parse also stores that type through SettingsStore.
 */
package com.melvilor.software.settings;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.project.ProjectManager;
import com.melvilor.splash.MenuType;

//主菜单显示配置文件
public class MainMenuConfig {
    /**
     * Shared instance, assigned only inside getInstance and never replaced afterwards, so every
     * caller sees the same fields and the same iniFile.
     */
    private static MainMenuConfig instance = null;

    /**
     * In-memory contents of ConfigMainMenu.ini. load fills it, setDeviceMenu and save write keys
     * into it, and buildDeviceMenu reads the rank-keyed device entry from it on every call.
     */
    private PropertyFile iniFile = new PropertyFile();

    /**
     * Each menu field holds a list such as "5,9,12," with a trailing comma after every code. An
     * empty string means nothing is stored; the build methods then fall back to a default, while
     * the TPS getters return it unchanged.
     */
    private String simpleMenu = "";
    private String tpsSimpleMenu = "";
    private String projectMenu = "";
    private String tpsProjectMenu = "";
    /**
     * Besides load and setDeviceMenu, buildDeviceMenu also overwrites this field on every call.
     * buildSurveyMenu and buildToolsMenu read it for the ON4GO id, so their result depends on
     * whether the device menu was built first.
     */
    private String deviceMenu = "";
    private String tpsDeviceMenu = "";
    private String surveyMenu = "";
    private String slamSurveyMenu = "";
    /**
     * No default is ever substituted for this field, so an empty value reaches callers as an empty
     * menu.
     */
    private String tpsSurveyMenu = "";
    private String toolsMenu = "";
    private String tpsToolsMenu = "";

    /**
     * Creates and loads the instance on first use. The boolean from load is ignored, so if the
     * file is missing every field stays empty and the built-in defaults apply.
     */
    public static MainMenuConfig getInstance() {
        if (instance == null) {
            instance = new MainMenuConfig();
            instance.load();
        }
        return instance;
    }

    /**
     * In TPS mode the stored TPS list is returned even when empty. Otherwise buildProjectMenu
     * supplies a default for an empty list.
     */
    private String currentProjectMenu() {
        if (AppUtils.isTpsMode()) {
            return getTpsProjectMenu();
        }
        return buildProjectMenu();
    }

    /**
     * Same split as currentProjectMenu: the stored TPS device list as is, or buildDeviceMenu,
     * which reloads from the ini file and may substitute a default.
     */
    private String currentDeviceMenu() {
        if (AppUtils.isTpsMode()) {
            return getTpsDeviceMenu();
        }
        return buildDeviceMenu();
    }

    /**
     * Chooses by the settings' valid device type rather than by isTpsMode. SLAM gets its own list
     * with a default, TPS gets the stored list with no default, and every other type gets the
     * standard list.
     */
    private String currentSurveyMenu() {
        switch (SettingsStore.getInstance().getValidDeviceType()) {
            case TYPE_SLAM:
                return buildSlamSurveyMenu();
            case TYPE_TPS:
                return getTpsSurveyMenu();
            default:
                return buildSurveyMenu();
        }
    }

    /**
     * TPS mode returns the stored TPS tools list unchanged; otherwise buildToolsMenu applies the
     * per-application defaults.
     */
    private String currentToolsMenu() {
        if (AppUtils.isTpsMode()) {
            return getTpsToolsMenu();
        }
        return buildToolsMenu();
    }

    /**
     * Unlike the other current* methods, both branches here go through a builder, so the TPS
     * simple menu also gets a default when empty.
     */
    private String currentSimpleMenu() {
        if (AppUtils.isTpsMode()) {
            return buildTpsSimpleMenu();
        }
        return buildSimpleMenu();
    }

    /**
     * A stored non-empty list always wins. When it is empty, the default is picked by testing the
     * application id in the order written, so an id that is both in the isTersus family and equal
     * to CLOUD_MAP or GZG_GNSS gets the Tersus list. The default is returned without being
     * assigned to projectMenu, so save writes an empty string and the default is rebuilt on each
     * call.
     */
    private String buildProjectMenu() {
        if (projectMenu.isEmpty()) {
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ON4GO) {
                // The count of %d placeholders must match the number of arguments; here there are
                // eight codes, giving eight comma-terminated entries.
                return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d,%d,",
                        MenuType.MENU_TYPE_PROJECT_MANAGE.getCode(),
                        MenuType.MENU_TYPE_PROJECT_POINT_LIBRARY.getCode(),
                        MenuType.MENU_TYPE_PROJECT_CODE_LIBRARY.getCode(),
                        MenuType.MENU_TYPE_PROJECT_IMPORT.getCode(),
                        MenuType.MENU_TYPE_PROJECT_EXPORT.getCode(),
                        MenuType.MENU_TYPE_SOFTWARE_SETTING.getCode(),
                        MenuType.MENU_TYPE_SOFTWARE_ABOUT.getCode(),
                        MenuType.MENU_TYPE_PROJECT_COORDINATE_SYSTEM.getCode());
            } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_METTA) {
                // Thirteen placeholders for thirteen codes; adding or removing an entry means
                // editing both the format and the argument list.
                return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,",
                        // 项目管理
                        MenuType.MENU_TYPE_PROJECT_MANAGE.getCode(),
                        // 坐标系统
                        MenuType.MENU_TYPE_PROJECT_COORDINATE_SYSTEM.getCode(),
                        // 点库
                        MenuType.MENU_TYPE_PROJECT_POINT_LIBRARY.getCode(),
                        // 编码库
                        MenuType.MENU_TYPE_PROJECT_CODE_LIBRARY.getCode(),
                        // 图层设置
                        MenuType.MENU_TYPE_SETTING_LAYERS.getCode(),
                        // 作业范围设置
                        MenuType.MENU_TYPE_PROJECT_SURVEY_RANGE_SETTING.getCode(),
                        // 导入点
                        MenuType.MENU_TYPE_PROJECT_IMPORT.getCode(),
                        // 导出点
                        MenuType.MENU_TYPE_PROJECT_EXPORT.getCode(),
                        //测站校准
                        MenuType.MENU_TYPE_PROJECT_STATION_CALIBRATION.getCode(),
                        // 转换参数
                        MenuType.MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER.getCode(),
                        // 投影格网
                        MenuType.MENU_TYPE_PROJECT_GRID_TO_GROUND.getCode(),
                        // 系统设置
                        MenuType.MENU_TYPE_SOFTWARE_SETTING.getCode(),
                        // 关于
                        MenuType.MENU_TYPE_SOFTWARE_ABOUT.getCode());
            } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ART_GEO) {
                // Nine codes for ART_GEO, with the conversion parameters placed second.
                return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d,%d,%d,",
                        // 项目管理
                        MenuType.MENU_TYPE_PROJECT_MANAGE.getCode(),
                        // 转换参数
                        MenuType.MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER.getCode(),
                        // 坐标系统
                        MenuType.MENU_TYPE_PROJECT_COORDINATE_SYSTEM.getCode(),
                        // 点库
                        MenuType.MENU_TYPE_PROJECT_POINT_LIBRARY.getCode(),
                        // 编码库
                        MenuType.MENU_TYPE_PROJECT_CODE_LIBRARY.getCode(),
                        // 导入点
                        MenuType.MENU_TYPE_PROJECT_IMPORT.getCode(),
                        // 导出点
                        MenuType.MENU_TYPE_PROJECT_EXPORT.getCode(),
                        // 系统设置
                        MenuType.MENU_TYPE_SOFTWARE_SETTING.getCode(),
                        // 关于
                        MenuType.MENU_TYPE_SOFTWARE_ABOUT.getCode());
            } else if (AppUtils.getAppId().isTersus()) {
                // Nine codes. This list ends with system settings and has no about entry.
                return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d,%d,%d,",
                        // 项目管理
                        MenuType.MENU_TYPE_PROJECT_MANAGE.getCode(),
                        // 坐标系统
                        MenuType.MENU_TYPE_PROJECT_COORDINATE_SYSTEM.getCode(),
                        // 参数设置
                        MenuType.MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER.getCode(),
                        // 测站设置
                        MenuType.MENU_TYPE_PROJECT_STATION_CALIBRATION.getCode(),
                        // 点库
                        MenuType.MENU_TYPE_PROJECT_POINT_LIBRARY.getCode(),
                        // 导入点
                        MenuType.MENU_TYPE_PROJECT_IMPORT.getCode(),
                        // 导出点
                        MenuType.MENU_TYPE_PROJECT_EXPORT.getCode(),
                        // 编码库
                        MenuType.MENU_TYPE_PROJECT_CODE_LIBRARY.getCode(),
                        // 系统设置
                        MenuType.MENU_TYPE_SOFTWARE_SETTING.getCode());
            } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
                // Twelve codes, including the CORS, market and SIM payment entries found only in
                // this list.
                return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,",
                        // 项目管理
                        MenuType.MENU_TYPE_PROJECT_MANAGE.getCode(),
                        // 参数设置
                        MenuType.MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER.getCode(),
                        // 测站设置
                        MenuType.MENU_TYPE_PROJECT_STATION_CALIBRATION.getCode(),
                        // 坐标系统
                        MenuType.MENU_TYPE_PROJECT_COORDINATE_SYSTEM.getCode(),
                        // 点库
                        MenuType.MENU_TYPE_PROJECT_POINT_LIBRARY.getCode(),
                        // 编码库
                        MenuType.MENU_TYPE_PROJECT_CODE_LIBRARY.getCode(),
                        // 导出点
                        MenuType.MENU_TYPE_PROJECT_EXPORT.getCode(),
                        // 系统设置
                        MenuType.MENU_TYPE_SOFTWARE_SETTING.getCode(),
                        // CORS服务
                        MenuType.MENU_TYPE_SOFTWARE_CORS_PAY.getCode(),
                        // 软件市场
                        MenuType.MENU_TYPE_SOFTWARE_MARKET.getCode(),
                        // 流量充值
                        MenuType.MENU_TYPE_SOFTWARE_SIM_PAY.getCode(),
                        // 关于
                        MenuType.MENU_TYPE_SOFTWARE_ABOUT.getCode());
            } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_GZG_GNSS) {
                // Ten codes, the same as the fallback list plus the import entry after export.
                return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,",
                        // 项目管理
                        MenuType.MENU_TYPE_PROJECT_MANAGE.getCode(),
                        // 参数设置
                        MenuType.MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER.getCode(),
                        // 测站设置
                        MenuType.MENU_TYPE_PROJECT_STATION_CALIBRATION.getCode(),
                        // 坐标系统
                        MenuType.MENU_TYPE_PROJECT_COORDINATE_SYSTEM.getCode(),
                        // 点库
                        MenuType.MENU_TYPE_PROJECT_POINT_LIBRARY.getCode(),
                        // 编码库
                        MenuType.MENU_TYPE_PROJECT_CODE_LIBRARY.getCode(),
                        // 导出点
                        MenuType.MENU_TYPE_PROJECT_EXPORT.getCode(),
                        // 导入点
                        MenuType.MENU_TYPE_PROJECT_IMPORT.getCode(),
                        // 系统设置
                        MenuType.MENU_TYPE_SOFTWARE_SETTING.getCode(),
                        // 关于
                        MenuType.MENU_TYPE_SOFTWARE_ABOUT.getCode());
            } else {
                // Fallback for every other application id: nine codes.
                return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d,%d,%d,",
                        // 项目管理
                        MenuType.MENU_TYPE_PROJECT_MANAGE.getCode(),
                        // 参数设置
                        MenuType.MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER.getCode(),
                        // 测站设置
                        MenuType.MENU_TYPE_PROJECT_STATION_CALIBRATION.getCode(),
                        // 坐标系统
                        MenuType.MENU_TYPE_PROJECT_COORDINATE_SYSTEM.getCode(),
                        // 点库
                        MenuType.MENU_TYPE_PROJECT_POINT_LIBRARY.getCode(),
                        // 编码库
                        MenuType.MENU_TYPE_PROJECT_CODE_LIBRARY.getCode(),
                        // 导出点
                        MenuType.MENU_TYPE_PROJECT_EXPORT.getCode(),
                        // 系统设置
                        MenuType.MENU_TYPE_SOFTWARE_SETTING.getCode(),
                        // 关于
                        MenuType.MENU_TYPE_SOFTWARE_ABOUT.getCode());
            }
        }

        // Reached only when a stored list exists; it is returned exactly as loaded or set.
        return projectMenu;
    }

    /**
     * Always replaces deviceMenu with the entry keyed by the connected device model's rank, so a
     * value that load read from the brand-keyed key is discarded here. Defaults then apply only
     * for ON4GO, and for Tersus apps with the TERSUS_RTK model.
     */
    private String buildDeviceMenu() {
        // For example, a model whose rank is 2 reads the key "[DeviceMenuDisplay2]", the same key
        // setDeviceMenu writes.
        deviceMenu = iniFile.getString(TextFormat.format2("[DeviceMenuDisplay%d]", DeviceConnectionManager.getInstance().getDeviceModel().getRank()));

        // ON4GO falls back to a three-entry list: connect, information and rover mode.
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ON4GO) {
            // device
            if (deviceMenu.isEmpty()) {
                return TextFormat.format2("%d,%d,%d,",
                        // 连接设备
                        MenuType.MENU_TYPE_DEVICE_COMMUNICATION.getCode(),
                        // 设备信息
                        MenuType.MENU_TYPE_DEVICE_INFORMATION.getCode(),
                        // 工作模式
                        MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER.getCode());
            }
        } else if (AppUtils.getAppId().isTersus()
                && DeviceConnectionManager.getInstance().getDeviceModel() == DeviceModel.TYPE_MODEL_TERSUS_RTK) {
            if (deviceMenu.isEmpty()) {
                return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d,%d,",
                        // 连接设备
                        MenuType.MENU_TYPE_DEVICE_COMMUNICATION.getCode(),
                        // 流动站
                        MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER.getCode(),
                        // 基准站
                        MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE.getCode(),
                        // 静态站
                        MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC.getCode(),
                        // 登录CORS
                        MenuType.MENU_TYPE_DEVICE_CORS_LOGIN.getCode(),
                        // 电子气泡校准
                        MenuType.MENU_TYPE_DEVICE_EBUBBLE_CALIBRATION.getCode(),
                        // 设备注册
                        MenuType.MENU_TYPE_DEVICE_REGISTER.getCode(),
                        // 设备信息
                        MenuType.MENU_TYPE_DEVICE_INFORMATION.getCode());
            }
        } else if (AppUtils.getAppId().isJalreZaFamily()) {
            // Versions are compared as plain strings character by character, e.g. "V1.0.1" <
            // "V1.0.2" <= "V1.0.4". A file older than V1.0.2 makes this family drop any stored
            // device list.
            if (iniFile.getString("[Version]").compareTo("V1.0.2") < 0) {
                // Clearing the field, not just the return value, also changes what later
                // ON4GO-style checks of deviceMenu would see.
                deviceMenu = "";
            }
        }

        // For every id without a default branch, this is the rank-keyed value as read, possibly
        // empty.
        return deviceMenu;
    }

    /**
     * Function-locked applications get an empty TPS simple menu whatever is stored. Otherwise an
     * empty stored value becomes the eleven-entry default.
     */
    private String buildTpsSimpleMenu() {
        if (AppUtils.getAppId().isFunctionLocked()) {
            return "";
        }

        if (tpsSimpleMenu.isEmpty()) {
            return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,",
                    // 项目
                    MenuType.MENU_TYPE_PROJECT_MANAGE.getCode(),
                    // 定向
                    MenuType.MENU_TYPE_TPS_DEVICE_ORIENTATION.getCode(),
                    // 自动设站
                    MenuType.MENU_TYPE_TPS_DEVICE_AUTO_SETUP.getCode(),
                    // 点测量
                    MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS.getCode(),
                    // 坐标放样
                    MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT.getCode(),
                    // 直线放样
                    MenuType.MENU_TYPE_SURVEY_LINE_STATEOUT.getCode(),
                    // CAD编辑
                    MenuType.MENU_TYPE_CAD_EDIT_FUNCTION.getCode(),
                    // CAD放样
                    MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION.getCode(),
                    // 点库
                    MenuType.MENU_TYPE_PROJECT_POINT_LIBRARY.getCode(),
                    // 设置
                    MenuType.MENU_TYPE_SOFTWARE_SETTING.getCode(),
                    // 关于
                    MenuType.MENU_TYPE_SOFTWARE_ABOUT.getCode());
        }

        return tpsSimpleMenu;
    }

    /**
     * Function-locked and piling applications both get an empty simple menu even if a list was
     * stored or set. An empty stored list otherwise yields the twelve-entry default.
     */
    private String buildSimpleMenu() {
        if (AppUtils.getAppId().isFunctionLocked()) {
            return "";
        } else if (AppUtils.getAppId().isPiling()) {
            return "";
        }

        if (simpleMenu.isEmpty()) {
            return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,",
                    // 项目
                    MenuType.MENU_TYPE_PROJECT_MANAGE.getCode(),
                    // 坐标系统
                    MenuType.MENU_TYPE_PROJECT_COORDINATE_SYSTEM.getCode(),
                    // 测站设置
                    MenuType.MENU_TYPE_PROJECT_STATION_CALIBRATION.getCode(),
                    // 点测量
                    MenuType.MENU_TYPE_SURVEY_POINT_SURVEY.getCode(),
                    // 坐标放样
                    MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT.getCode(),
                    // 直线放样
                    MenuType.MENU_TYPE_SURVEY_LINE_STATEOUT.getCode(),
                    // CAD编辑
                    MenuType.MENU_TYPE_CAD_EDIT_FUNCTION.getCode(),
                    // CAD放样
                    MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION.getCode(),
                    // 点库
                    MenuType.MENU_TYPE_PROJECT_POINT_LIBRARY.getCode(),
                    // 参数设置
                    MenuType.MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER.getCode(),
                    // 系统设置
                    MenuType.MENU_TYPE_SOFTWARE_SETTING.getCode(),
                    // 关于
                    MenuType.MENU_TYPE_SOFTWARE_ABOUT.getCode());
        }
        return simpleMenu;
    }

    /**
     * The stored list wins when non-empty. For ON4GO the two-entry default is used only while
     * deviceMenu is also empty; otherwise the empty surveyMenu is returned.
     */
    private String buildSurveyMenu() {
        if (surveyMenu.isEmpty()) {
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ON4GO) {
                if (deviceMenu.isEmpty()) {
                    return TextFormat.format2("%d,%d,",
                            // 点测量
                            MenuType.MENU_TYPE_SURVEY_POINT_SURVEY.getCode(),
                            // 坐标放样
                            MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT.getCode());
                }
            } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_METTA) {
                // Fifteen codes for MERIDIAN_METTA, including tower stakeout, fence survey and the
                // photo entries.
                return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,",
                        // 点测量
                        MenuType.MENU_TYPE_SURVEY_POINT_SURVEY.getCode(),
                        // 点测量Note模式
                        MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT.getCode(),
                        // 控制点采集
                        MenuType.MENU_TYPE_SURVEY_CONTROL_POINT_SURVEY.getCode(),
                        // 线测量
                        MenuType.MENU_TYPE_SURVEY_POLYLINE_SURVEY.getCode(),
                        // 电子平板
                        MenuType.MENU_TYPE_SURVEY_ELECTRIC.getCode(),
                        // 铁塔放样
                        MenuType.MENU_TYPE_SURVEY_TOWER_STAKEOUT.getCode(),
                        // 点放样
                        MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT.getCode(),
                        // 直线放样
                        MenuType.MENU_TYPE_SURVEY_LINE_STATEOUT.getCode(),
                        // 曲线放样
                        MenuType.MENU_TYPE_SURVEY_CURVE_STATEOUT.getCode(),
                        // CAD放样
                        MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION.getCode(),
                        // 道路放样
                        MenuType.MENU_TYPE_SURVEY_ROAD_STATEOUT.getCode(),
                        // 高程放样
                        MenuType.MENU_TYPE_SURVEY_ELEVATION_STATEOUT.getCode(),
                        // 围栏点测量
                        MenuType.MENU_TYPE_SURVEY_POLYGON_SURVEY.getCode(),
                        // 相片采集
                        MenuType.MENU_TYPE_DEVICE_CAMERA_SURVEY.getCode(),
                        // 相片库
                        MenuType.MENU_TYPE_PROJECT_IMAGE_LIBRARY.getCode());
            } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ART_GEO) {
                // Ten codes for ART_GEO.
                return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,",
                        // 点测量
                        MenuType.MENU_TYPE_SURVEY_POINT_SURVEY.getCode(),
                        // 点放样
                        MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT.getCode(),
                        // 直线放样
                        MenuType.MENU_TYPE_SURVEY_LINE_STATEOUT.getCode(),
                        // CAD编辑
                        MenuType.MENU_TYPE_CAD_EDIT_FUNCTION.getCode(),
                        // CAD放样
                        MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION.getCode(),
                        // 点测量Note模式
                        MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT.getCode(),
                        // 控制点采集
                        MenuType.MENU_TYPE_SURVEY_CONTROL_POINT_SURVEY.getCode(),
                        // 高程放样
                        MenuType.MENU_TYPE_SURVEY_ELEVATION_STATEOUT.getCode(),
                        // 道路放样
                        MenuType.MENU_TYPE_SURVEY_ROAD_STATEOUT.getCode(),
                        // 电子平板
                        MenuType.MENU_TYPE_SURVEY_ELECTRIC.getCode());
            } else if (AppUtils.getAppId().isTersus()) {
                // Nine codes for the Tersus family.
                return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d,%d,%d,",
                        // 点测量
                        MenuType.MENU_TYPE_SURVEY_POINT_SURVEY.getCode(),
                        // 点放样
                        MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT.getCode(),
                        // 直线放样
                        MenuType.MENU_TYPE_SURVEY_LINE_STATEOUT.getCode(),
                        // 曲线放样
                        MenuType.MENU_TYPE_SURVEY_CURVE_STATEOUT.getCode(),
                        // 高程放样
                        MenuType.MENU_TYPE_SURVEY_ELEVATION_STATEOUT.getCode(),
                        // CAD编辑
                        MenuType.MENU_TYPE_CAD_EDIT_FUNCTION.getCode(),
                        // CAD放样
                        MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION.getCode(),
                        // 道路放样
                        MenuType.MENU_TYPE_SURVEY_ROAD_STATEOUT.getCode(),
                        //电子平板
                        MenuType.MENU_TYPE_SURVEY_ELECTRIC.getCode());
            } else {
                // Fallback with sixteen codes, the only default list that includes road design,
                // mountain, slope and transect entries.
                return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,",
                        // 点测量
                        MenuType.MENU_TYPE_SURVEY_POINT_SURVEY.getCode(),
                        // 点测量Note模式
                        MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT.getCode(),
                        // 控制点采集
                        MenuType.MENU_TYPE_SURVEY_CONTROL_POINT_SURVEY.getCode(),
                        // 相片采集
                        MenuType.MENU_TYPE_DEVICE_CAMERA_SURVEY.getCode(),
                        // 相片库
                        MenuType.MENU_TYPE_PROJECT_IMAGE_LIBRARY.getCode(),
                        // 点放样
                        MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT.getCode(),
                        // CAD编辑
                        MenuType.MENU_TYPE_CAD_EDIT_FUNCTION.getCode(),
                        // CAD放样
                        MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION.getCode(),
                        // 直线放样
                        MenuType.MENU_TYPE_SURVEY_LINE_STATEOUT.getCode(),
                        // 高程放样
                        MenuType.MENU_TYPE_SURVEY_ELEVATION_STATEOUT.getCode(),
                        // 道路设计
                        MenuType.MENU_TYPE_SURVEY_ROAD_DESIGN.getCode(),
                        // 道路放样
                        MenuType.MENU_TYPE_SURVEY_ROAD_STATEOUT.getCode(),
                        // 山区放样
                        MenuType.MENU_TYPE_SURVEY_MOUNTAIN_STATEOUT.getCode(),
                        // 边坡放样
                        MenuType.MENU_TYPE_SURVEY_SLOPE_STATEOUT.getCode(),
                        // 道路地面线采集
                        MenuType.MENU_TYPE_SURVEY_ROAD_TRANSECT_SURVEY.getCode(),
                        // 电子平板
                        MenuType.MENU_TYPE_SURVEY_ELECTRIC.getCode());
            }
        }

        return surveyMenu;
    }

    /**
     * Used when the valid device type is SLAM. An empty stored list gives nine entries, with
     * continuous SLAM mapping second.
     */
    private String buildSlamSurveyMenu() {
        if (slamSurveyMenu.isEmpty()) {
            return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d,%d,%d,",
                    // 点测量
                    MenuType.MENU_TYPE_SURVEY_POINT_SURVEY.getCode(),
                    // SLAM连续建图
                    MenuType.MENU_TYPE_DEVICE_SLAM_SURVEY.getCode(),
                    // 点测量Note模式
                    MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT.getCode(),
                    // 控制点采集
                    MenuType.MENU_TYPE_SURVEY_CONTROL_POINT_SURVEY.getCode(),
                    // 点放样
                    MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT.getCode(),
                    // CAD放样
                    MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION.getCode(),
                    // 直线放样
                    MenuType.MENU_TYPE_SURVEY_LINE_STATEOUT.getCode(),
                    // 高程放样
                    MenuType.MENU_TYPE_SURVEY_ELEVATION_STATEOUT.getCode(),
                    // 道路放样
                    MenuType.MENU_TYPE_SURVEY_ROAD_STATEOUT.getCode());
        }

        return slamSurveyMenu;
    }

    /**
     * Returns the raw stored value, with no default.
     */
    private String getTpsSurveyMenu() {
        return tpsSurveyMenu;
    }

    /**
     * Stored list first. ON4GO gets its two-entry default only while deviceMenu is empty, ART_GEO
     * gets an empty default, MERIDIAN_METTA gets twenty entries, and all other ids get eleven.
     */
    private String buildToolsMenu() {
        if (toolsMenu.isEmpty()) {
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ON4GO) {
                if (deviceMenu.isEmpty()) {
                    return TextFormat.format2("%d,%d,",
                            // 计算面积
                            MenuType.MENU_TYPE_TOOLS_AREA.getCode(),
                            // 计算体积
                            MenuType.MENU_TYPE_TOOLS_VOLUME.getCode());
                }
            } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_METTA) {
                // Twenty placeholders for twenty codes; keep both counts equal when editing.
                return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,",
                        // 站点刷新
                        MenuType.MENU_TYPE_TOOLS_ADJUST_STATION_REFRESH.getCode(),
                        // 面积计算
                        MenuType.MENU_TYPE_TOOLS_AREA.getCode(),
                        // 计算体积
                        MenuType.MENU_TYPE_TOOLS_VOLUME.getCode(),
                        // 计算器
                        MenuType.MENU_TYPE_TOOLS_CALCULATOR.getCode(),
                        // 坐标换算
                        MenuType.MENU_TYPE_TOOLS_COORD_CONVERSION.getCode(),
                        // 角度换算
                        MenuType.MENU_TYPE_TOOLS_ANGLE_CONVERSION.getCode(),
                        // 分享文件
                        MenuType.MENU_TYPE_TOOLS_SHARE.getCode(),
                        // 空间距离
                        MenuType.MENU_TYPE_TOOLS_SPACE_DIST.getCode(),
                        // 计算平均值
                        MenuType.MENU_TYPE_TOOLS_AVERAGE.getCode(),
                        // 确定圆中心
                        MenuType.MENU_TYPE_TOOLS_CIRCLE_CENTER.getCode(),
                        // 已知两点坐标计算
                        MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_LINE_ANGLE.getCode(),
                        // 计算转角
                        MenuType.MENU_TYPE_TOOLS_ANGLE_OFFSET.getCode(),
                        // 计算距离方位
                        MenuType.MENU_TYPE_TOOLS_AZIMUTH_DIST.getCode(),
                        // 计算交点
                        MenuType.MENU_TYPE_TOOLS_INTERSECT_ANGLE.getCode(),
                        // 已知四点坐标计算
                        MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_4PT.getCode(),
                        // 两线交点交角计算
                        MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2LINE.getCode(),
                        // 两已知角点计算坐标
                        MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_2ANGLE.getCode(),
                        // 偏移点计算
                        MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_OFFSET_POINT.getCode(),
                        // 延长点计算
                        MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_EXTEND_POINT.getCode(),
                        // 等分点计算
                        MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_EQUAL_POINT.getCode());
            } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ART_GEO) {
                // 工具
                return "";
            } else {
                // Eleven codes. The list starts with the conversion-parameter and station entries
                // that also appear in the project menus.
                return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,",
                        // 参数设置
                        MenuType.MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER.getCode(),
                        // 测站校准
                        MenuType.MENU_TYPE_PROJECT_STATION_CALIBRATION.getCode(),
                        // 坐标换算
                        MenuType.MENU_TYPE_TOOLS_COORD_CONVERSION.getCode(),
                        // 角度换算
                        MenuType.MENU_TYPE_TOOLS_ANGLE_CONVERSION.getCode(),
                        // 计算面积
                        MenuType.MENU_TYPE_TOOLS_AREA.getCode(),
                        // 计算体积
                        MenuType.MENU_TYPE_TOOLS_VOLUME.getCode(),
                        // 文件分享
                        MenuType.MENU_TYPE_TOOLS_SHARE.getCode(),
                        // 数据分享
                        MenuType.MENU_TYPE_TOOLS_DATA_SHARE.getCode(),
                        // 计算器
                        MenuType.MENU_TYPE_TOOLS_CALCULATOR.getCode(),
                        // AB线
                        MenuType.MENU_TYPE_TOOLS_AB_LINE.getCode(),
                        // 两点坐标计算方位
                        MenuType.MENU_TYPE_TOOLS_COORD_CALCULATE_2PT_LINE_ANGLE.getCode());
            }
        }

        return toolsMenu;
    }

    /**
     * Raw stored TPS tools list, with no default.
     */
    private String getTpsToolsMenu() {
        return tpsToolsMenu;
    }


    /**
     * Writes to the TPS or the standard simple field, matching the branch currentSimpleMenu reads
     * in the same mode.
     */
    private void setSimpleMenuForMode(String simpleMenu) {
        if (AppUtils.isTpsMode()) {
            setTpsSimpleMenu(simpleMenu);
        } else {
            setSimpleMenu(simpleMenu);
        }
    }

    /**
     * Routes by isTpsMode, the same test currentProjectMenu uses, so a value set here is the one
     * read back in that mode.
     */
    private void setProjectMenuForMode(String projectMenu) {
        if (AppUtils.isTpsMode()) {
            setTpsProjectMenu(projectMenu);
        } else {
            setProjectMenu(projectMenu);
        }
    }

    /**
     * In non-TPS mode this goes through setDeviceMenu, which also puts the value into the
     * rank-keyed ini entry that buildDeviceMenu reloads.
     */
    private void setDeviceMenuForMode(String deviceMenu) {
        if (AppUtils.isTpsMode()) {
            setTpsDeviceMenu(deviceMenu);
        } else {
            setDeviceMenu(deviceMenu);
        }
    }

    /**
     * Routes by device type. SLAM has no break, so it sets both the SLAM and the TPS survey lists;
     * TPS sets only the TPS list.
     */
    private void setSurveyMenuForMode(String surveyMenu) {
        switch (SettingsStore.getInstance().getValidDeviceType()) {
            case TYPE_SLAM:
                setSlamSurveyMenu(surveyMenu);
                // SLAM 同时设置 TPS 测量菜单
            case TYPE_TPS:
                setTpsSurveyMenu(surveyMenu);
                break;
            default:
                break;
        }
        // Runs for every device type, so the standard survey list is overwritten even when a SLAM
        // or TPS list is being edited. For example, on a TPS device both tpsSurveyMenu and
        // surveyMenu receive the value.
        setSurveyMenu(surveyMenu);
    }

    private void setToolsMenuForMode(String toolsMenu) {
        if (AppUtils.isTpsMode()) {
            setTpsToolsMenu(toolsMenu);
        } else {
            setToolsMenu(toolsMenu);
        }
    }

    private void setProjectMenu(String projectMenu) {
        this.projectMenu = projectMenu;
    }

    /**
     * Besides updating the field, this stores the value under the current model's rank key in
     * iniFile. Without that put, the next buildDeviceMenu would reload the old entry and undo the
     * change. The file itself changes only when save runs.
     */
    private void setDeviceMenu(String deviceMenu) {
        this.deviceMenu = deviceMenu;

        iniFile.putString(TextFormat.format2("[DeviceMenuDisplay%d]", DeviceConnectionManager.getInstance().getDeviceModel().getRank()), this.deviceMenu);
    }

    private void setSurveyMenu(String surveyMenu) {
        this.surveyMenu = surveyMenu;
    }

    private void setSlamSurveyMenu(String slamSurveyMenu) {
        this.slamSurveyMenu = slamSurveyMenu;
    }

    private void setToolsMenu(String toolsMenu) {
        this.toolsMenu = toolsMenu;
    }

    private void setSimpleMenu(String simpleMenu) {
        this.simpleMenu = simpleMenu;
    }

    private void setTpsDeviceMenu(String tpsDeviceMenu) {
        this.tpsDeviceMenu = tpsDeviceMenu;
    }

    private String getTpsProjectMenu() {
        return tpsProjectMenu;
    }

    private void setTpsProjectMenu(String tpsProjectMenu) {
        this.tpsProjectMenu = tpsProjectMenu;
    }

    private void setTpsSurveyMenu(String tpsSurveyMenu) {
        this.tpsSurveyMenu = tpsSurveyMenu;
    }

    private void setTpsSimpleMenu(String tpsSimpleMenu) {
        this.tpsSimpleMenu = tpsSimpleMenu;
    }

    private void setTpsToolsMenu(String tpsToolsMenu) {
        this.tpsToolsMenu = tpsToolsMenu;
    }

    private String getTpsDeviceMenu() {
        return tpsDeviceMenu;
    }

    /**
     * MENU_TYPE_NULL stands for the simple grid. Any menu type not listed here is silently
     * ignored.
     */
    public void setMenu(MenuType menuType, String menu) {
        if (menuType == MenuType.MENU_TYPE_NULL) {
            setSimpleMenuForMode(menu);
        } else if (menuType == MenuType.MENU_TYPE_MAIN_PROJECT) {
            setProjectMenuForMode(menu);
        } else if (menuType == MenuType.MENU_TYPE_MAIN_DEVICE) {
            setDeviceMenuForMode(menu);
        } else if (menuType == MenuType.MENU_TYPE_MAIN_SURVEY) {
            setSurveyMenuForMode(menu);
        } else if (menuType == MenuType.MENU_TYPE_MAIN_TOOLS) {
            setToolsMenuForMode(menu);
        }
    }

    /**
     * Every menu is cleared here, the TPS ones included. load() overwrites them straight after,
     * but only when the file loads and passes the version check.
     */
    public void reset() {
        simpleMenu = "";
        tpsSimpleMenu = "";
        tpsProjectMenu = "";
        tpsToolsMenu = "";
        projectMenu = "";
        deviceMenu = "";
        surveyMenu = "";
        toolsMenu = "";

        tpsDeviceMenu = "";
        tpsSurveyMenu = "";
        slamSurveyMenu = "";
    }

    /**
     * Customized applications always get an empty menu, bypassing stored lists and defaults alike.
     */
    public String getMenu(MenuType menuType) {
        if (AppUtils.getAppId().isCustomize()) {
            return "";
        }

        if (menuType == MenuType.MENU_TYPE_NULL) {
            return currentSimpleMenu();
        } else if (menuType == MenuType.MENU_TYPE_MAIN_PROJECT) {
            return currentProjectMenu();
        } else if (menuType == MenuType.MENU_TYPE_MAIN_DEVICE) {
            return currentDeviceMenu();
        } else if (menuType == MenuType.MENU_TYPE_MAIN_SURVEY) {
            return currentSurveyMenu();
        } else if (menuType == MenuType.MENU_TYPE_MAIN_TOOLS) {
            return currentToolsMenu();
        }

        // Any menu type other than the five handled above yields an empty menu.
        return "";
    }

    /**
     * reset runs first, so a failed load leaves every field empty and the getters fall back to
     * defaults. The method returns false when the file cannot be read, or when MERIDIAN_METTA
     * finds a version older than V1.0.4. In that second case iniFile keeps the loaded content
     * while the fields stay empty.
     */
    public boolean load() {
        reset();

        // The same path that save writes to.
        String fileName = ProjectManager.getInstance().getConfigDir() + "/ConfigMainMenu.ini";

        if (!iniFile.load(fileName)) {
            return false;
        }

        // Every key gets the brand name appended, so each brand reads and writes its own entries;
        // brand "X" uses "[SurveyMenuDisplay_X]".
        String brandName = AppUtils.getAppId().getBrandName();
        String version = iniFile.getString("[Version]");
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_METTA) {
            if (version.compareTo("V1.0.4") < 0) {
                return false;
            }
        }
        simpleMenu = iniFile.getString(TextFormat.format2("[SimpleMenuDisplay_%s]", brandName));
        tpsSimpleMenu = iniFile.getString(TextFormat.format2("[TpsSimpleMenuDisplay_%s]", brandName));
        projectMenu = iniFile.getString(TextFormat.format2("[ProjectMenuDisplay_%s]", brandName));
        // For CLOUD_MAP files older than V1.0.1, and for GZG_GNSS at any version, the stored
        // project list is dropped so buildProjectMenu uses its default.
        if ((version.compareTo("V1.0.1") < 0 && AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) || AppUtils.getAppId() == AppId.APP_ID_SURVEY_GZG_GNSS) {
            projectMenu = "";
        }
        tpsProjectMenu = iniFile.getString(TextFormat.format2("[TpsProjectMenuDisplay_%s]", brandName));
        deviceMenu = iniFile.getString(TextFormat.format2("[DeviceMenuDisplay_%s]", brandName));
        tpsDeviceMenu = iniFile.getString(TextFormat.format2("[TpsDeviceMenuDisplay_%s]", brandName));
        surveyMenu = iniFile.getString(TextFormat.format2("[SurveyMenuDisplay_%s]", brandName));
        tpsSurveyMenu = iniFile.getString(TextFormat.format2("[TpsSurveyMenuDisplay_%s]", brandName));
        slamSurveyMenu = iniFile.getString(TextFormat.format2("[SlamSurveyMenuDisplay_%s]", brandName));
        toolsMenu = iniFile.getString(TextFormat.format2("[ToolsMenuDisplay_%s]", brandName));
        tpsToolsMenu = iniFile.getString(TextFormat.format2("[TpsToolsMenuDisplay_%s]", brandName));
        // For JALREZA_HUASI, a file older than V1.0.3 loses its stored survey and tools lists, so
        // the defaults take over.
        if (version.compareTo("V1.0.3") < 0 && AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_HUASI) {
            surveyMenu = "";
            toolsMenu = "";
        }
        return true;
    }

    /**
     * The simple grid gives "code;simple;tpsSimple;". Any other display type gives nine fields:
     * code, the four standard lists, then the four TPS lists. Standard lists pass through the
     * builders, so defaults appear as explicit lists. Lists use commas internally, so a split on
     * ';' keeps each list intact.
     */
    @Override
    public String toString() {
        // This MenuType comes from the base package, not the splash one imported above; its codes
        // describe the display layout, not individual menu items.
        com.melvilor.base.MenuType menuType = SettingsStore.getInstance().getDisplayMenuType();
        if (menuType == com.melvilor.base.MenuType.MENU_TYPE_GRID_SIMPLE) {
            return TextFormat.format2("%d;%s;%s;",
                    menuType.getCode(),
                    buildSimpleMenu(),
                    buildTpsSimpleMenu());
        } else {
            return TextFormat.format2("%d;%s;%s;%s;%s;%s;%s;%s;%s;",
                    menuType.getCode(),
                    buildProjectMenu(),
                    buildDeviceMenu(),
                    buildSurveyMenu(),
                    buildToolsMenu(),
                    getTpsProjectMenu(),
                    getTpsDeviceMenu(),
                    getTpsSurveyMenu(),
                    getTpsToolsMenu());
        }
    }

    /**
     * Reverses toString. Field 0 is the display type code, and the remaining fields are assigned
     * straight to their setters rather than through the mode routing. The record must therefore
     * have the layout toString produces.
     */
    public void parse(String info) {
        DelimitedRecord line = new DelimitedRecord();
        line.split(info, ";");

        com.melvilor.base.MenuType menuType = com.melvilor.base.MenuType.fromCode(line.getInt(0));
        if (menuType == com.melvilor.base.MenuType.MENU_TYPE_GRID_SIMPLE) {
            setSimpleMenu(line.getString(1));
            setTpsSimpleMenu(line.getString(2));

        } else {
            // The index order must stay project, device, survey, tools, followed by the four TPS
            // lists, exactly as toString writes them.
            int i = 1;
            setProjectMenu(line.getString(i++));
            // Goes through setDeviceMenu, so the value is also put into the rank-keyed ini entry
            // for the connected model.
            setDeviceMenu(line.getString(i++));
            setSurveyMenu(line.getString(i++));
            setToolsMenu(line.getString(i++));

            setTpsProjectMenu(line.getString(i++));
            setTpsDeviceMenu(line.getString(i++));
            setTpsSurveyMenu(line.getString(i++));
            setTpsToolsMenu(line.getString(i++));
        }

        // The display type is stored and the settings config is saved here. The menu lists
        // themselves reach ConfigMainMenu.ini only when save is called.
        SettingsStore.getInstance().setMenuType(menuType);
        SettingsStore.getInstance().saveConfig();
    }

    /**
     * Writes all eleven fields under brand-suffixed keys into the same iniFile that load filled,
     * so keys for other brands and rank-keyed device entries remain in the file.
     */
    public void save() {
        String fileName = ProjectManager.getInstance().getConfigDir() + "/ConfigMainMenu.ini";

        // Always stamps V1.0.4. Every version check in load and buildDeviceMenu compares against
        // V1.0.4 or lower, so after a save none of those clearing branches apply.
        iniFile.putString("[Version]", "V1.0.4");

        String brandName = AppUtils.getAppId().getBrandName();
        iniFile.putString(TextFormat.format2("[SimpleMenuDisplay_%s]", brandName), simpleMenu);
        iniFile.putString(TextFormat.format2("[TpsSimpleMenuDisplay_%s]", brandName), tpsSimpleMenu);

        iniFile.putString(TextFormat.format2("[ProjectMenuDisplay_%s]", brandName), projectMenu);
        iniFile.putString(TextFormat.format2("[TpsProjectMenuDisplay_%s]", brandName), tpsProjectMenu);

        iniFile.putString(TextFormat.format2("[DeviceMenuDisplay_%s]", brandName), deviceMenu);
        iniFile.putString(TextFormat.format2("[TpsDeviceMenuDisplay_%s]", brandName), tpsDeviceMenu);

        iniFile.putString(TextFormat.format2("[SurveyMenuDisplay_%s]", brandName), surveyMenu);
        iniFile.putString(TextFormat.format2("[TpsSurveyMenuDisplay_%s]", brandName), tpsSurveyMenu);
        iniFile.putString(TextFormat.format2("[SlamSurveyMenuDisplay_%s]", brandName), slamSurveyMenu);

        iniFile.putString(TextFormat.format2("[ToolsMenuDisplay_%s]", brandName), toolsMenu);
        iniFile.putString(TextFormat.format2("[TpsToolsMenuDisplay_%s]", brandName), tpsToolsMenu);

        // Writes the whole iniFile, including any rank-keyed device entries put earlier by
        // setDeviceMenu.
        iniFile.save(fileName);
    }
}
