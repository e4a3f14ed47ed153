package com.melvilor.splash;

import com.melvilor.base.AppId;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.command.RegistrableDeviceCommand;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.CustomFunctionStore;
import com.melvilor.software.settings.SettingsStore;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import com.melvilor.base.AppUtils;

import java.util.ArrayList;

public class DeviceMenu {
    protected MenuType menuType = null;

    /**
     * Builds the main survey menu for the current edition, device and mode, and records
     * MENU_TYPE_MAIN_SURVEY in menuType as a side effect. Entries are added in display order, so
     * moving an add call changes where the item appears.
     */
    private ArrayList<MenuType> getMainSurveyMenu() {
        menuType = MenuType.MENU_TYPE_MAIN_SURVEY;

        ArrayList<MenuType> array = new ArrayList<>();

        // The simple menu path returns early with its own order. Items added further down, such as
        // polyline, polygon, road design and the TPS offsets, never appear here.
        if (AppUtils.getAppId().useSimpleSurveyMenu() && !AppUtils.isTpsMode()) {
            array.add(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);
            array.add(MenuType.MENU_TYPE_SURVEY_CONTROL_POINT_SURVEY);
            array.add(MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT);
            array.add(MenuType.MENU_TYPE_SURVEY_LINE_STATEOUT);
            array.add(MenuType.MENU_TYPE_SURVEY_ELEVATION_STATEOUT);
            // This query runs before supportsCadStakeout is read, and the same pairing is repeated
            // in the full path below. Keep the two calls together in this order.
            AppUtils.getAppId().queryCadSupport();
            if (AppUtils.getAppId().supportsCadStakeout()) {
                array.add(MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION);
            }
            array.add(MenuType.MENU_TYPE_SURVEY_CURVE_STATEOUT);
            if (DeviceCommandBase.getInstance().getLaserDeviceType().supportsLaserSurvey()) {
                array.add(MenuType.MENU_TYPE_DEVICE_LASER_SURVEY);
            }

            if (AppUtils.getAppId().supportsCameraSurvey()) {
                array.add(MenuType.MENU_TYPE_DEVICE_CAMERA_SURVEY);
                array.add(MenuType.MENU_TYPE_PROJECT_IMAGE_LIBRARY);
            }
            array.add(MenuType.MENU_TYPE_SURVEY_ROAD_STATEOUT);
            array.add(MenuType.MENU_TYPE_SURVEY_ELECTRIC);
            array.add(MenuType.MENU_TYPE_SURVEY_TOWER_STAKEOUT);
            // This path adds mountain stakeout for the domestic edition. The full path below adds
            // it only for the international edition.
            if (AppUtils.isDomesticEdition()) {
                array.add(MenuType.MENU_TYPE_SURVEY_MOUNTAIN_STATEOUT);
            }

            // Custom function codes are consecutive from MENU_TYPE_CUSTOM_FUNCTION_START, offset
            // by the store index. For example, if only entry 2 is enabled, the item added is
            // fromCode(start + 2). Skipping disabled entries leaves gaps in the index but never
            // shifts an enabled entry's code.
            for (int i = 0; i < CustomFunctionStore.getInstance().size(); ++i) {
                if (CustomFunctionStore.getInstance().get(i).enabled) {
                    array.add(MenuType.fromCode(MenuType.MENU_TYPE_CUSTOM_FUNCTION_START.getCode() + i));
                }
            }
            // The entry point for custom functions is always appended last on this path, even when
            // the store is empty.
            array.add(MenuType.MENU_TYPE_CUSTOM_FUNCTION);
            return array;
        }

        // Point survey is the first item on every non-simple path.
        array.add(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);

        if (AppUtils.isTpsMode()) {  // total station mode
            array.add(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS);
            array.add(MenuType.MENU_TYPE_SURVEY_TPS_MULTIPLE_SURVEY);

            if (TpsDeviceManager.getInstance().getIoType().hasCoordinateSurvey()) {
                array.add(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT);
                array.add(MenuType.MENU_TYPE_SURVEY_CONTROL_POINT_SURVEY);
            }
        } else {
            // A SLAM survey entry comes either from the stored device type or from a SLAM command
            // type. The else-if ensures it is added at most once.
            if (SettingsStore.getInstance().getValidDeviceType() == DeviceType2.TYPE_SLAM) {
                array.add(MenuType.MENU_TYPE_DEVICE_SLAM_SURVEY);
            } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SLAM_SHARE || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SLAM_LX) {
                array.add(MenuType.MENU_TYPE_DEVICE_SLAM_SURVEY);
            }

            array.add(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT);
            array.add(MenuType.MENU_TYPE_SURVEY_CONTROL_POINT_SURVEY);

            if (DeviceCommandBase.getInstance().supportsLaserCross()) {
                array.add(MenuType.MENU_TYPE_DEVICE_LASER_CROSS);
            }

            if (SettingsStore.getInstance().getValidDeviceType() == DeviceType2.TYPE_GNSS) {
                if (AppUtils.getAppId().supportsCameraSurvey()) {
                    array.add(MenuType.MENU_TYPE_DEVICE_CAMERA_SURVEY);
                    array.add(MenuType.MENU_TYPE_PROJECT_IMAGE_LIBRARY);

                }
                // MENU_TYPE_DEVICE_LASER_SURVEY can be added twice: once by the app-id test and
                // again when the laser device is TYPE_SOUTH_V2. The list does not remove
                // duplicates.
                if (DeviceCommandBase.getInstance().getLaserDeviceType().supportsLaserSurvey()) {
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
                    if (DeviceCommandBase.getInstance().getLaserDeviceType() == DeviceType4.TYPE_SOUTH_V2) {
                        array.add(MenuType.MENU_TYPE_DEVICE_LASER_SURVEY);
                    }
                }
            }
        }

        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE) {
            if (AppUtils.isDomesticEdition()) {
                array.add(MenuType.MENU_TYPE_SURVEY_CUSTOM_1);
                array.add(MenuType.MENU_TYPE_SURVEY_CUSTOM_2);
            }
        }

        array.add(MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT);
        // The query comes before the support check, as in the simple path.
        AppUtils.getAppId().queryCadSupport();
        if (AppUtils.getAppId().supportsCadStakeout()) {
            array.add(MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION);
        }
        array.add(MenuType.MENU_TYPE_SURVEY_LINE_STATEOUT);
        array.add(MenuType.MENU_TYPE_SURVEY_CURVE_STATEOUT);

        // Polyline and polygon survey are hidden both in total station mode and for reduced-menu
        // apps.
        if (!AppUtils.getAppId().isReducedSurveyMenu() && !AppUtils.isTpsMode()) {
            array.add(MenuType.MENU_TYPE_SURVEY_POLYLINE_SURVEY);
            array.add(MenuType.MENU_TYPE_SURVEY_POLYGON_SURVEY);
        }

        array.add(MenuType.MENU_TYPE_SURVEY_ELEVATION_STATEOUT);

        // Road stakeout is added on both branches. Road design, road point stakeout and transect
        // survey are added only when road design is supported.
        if (AppUtils.getAppId().supportsRoadDesign()) {
            array.add(MenuType.MENU_TYPE_SURVEY_ROAD_DESIGN);

            array.add(MenuType.MENU_TYPE_SURVEY_ROAD_STATEOUT);
            array.add(MenuType.MENU_TYPE_SURVEY_ROAD_POINT_STATEOUT);
            array.add(MenuType.MENU_TYPE_SURVEY_ROAD_TRANSECT_SURVEY);
        } else {
            array.add(MenuType.MENU_TYPE_SURVEY_ROAD_STATEOUT);
        }

        if (AppUtils.isTpsMode()) {
            array.add(MenuType.MENU_TYPE_SURVEY_TPS_ANGLE_OFFSET);
            array.add(MenuType.MENU_TYPE_SURVEY_TPS_DISTANCE_OFFSET);
            array.add(MenuType.MENU_TYPE_SURVEY_TPS_PLANE_OFFSET);
            array.add(MenuType.MENU_TYPE_SURVEY_TPS_CYLINDER_OFFSET);
            array.add(MenuType.MENU_TYPE_SURVEY_TPS_REMOTE_HEIGHT);
            if (AppUtils.getAppId().hasMissLineSurvey()) {
                array.add(MenuType.MENU_TYPE_SURVEY_TPS_MISS_LINE_SURVEY);
            }

            // The return value is not used. The call is made only for its effect on the TPS
            // command instance.
            TpsCommandBase.getInstance().getPlainText();
        }

        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_HUASI) {
            if (!AppUtils.isTpsMode()) {
                array.add(MenuType.MENU_TYPE_PROJECT_OFFSET_POINT_CALIBRATION);
            }
            array.add(MenuType.MENU_TYPE_PROJECT_SURVEY_RANGE_SETTING);
        }

        // Everything from electric survey through custom functions is left out when the app uses
        // the reduced survey menu.
        if (!AppUtils.getAppId().isReducedSurveyMenu()) {
            array.add(MenuType.MENU_TYPE_SURVEY_ELECTRIC);
            array.add(MenuType.MENU_TYPE_SURVEY_TOWER_STAKEOUT);
            if (AppUtils.isInternationalEdition()) {
                array.add(MenuType.MENU_TYPE_SURVEY_MOUNTAIN_STATEOUT);
            }
            // Apps matching the first test get both slope and excavation stakeout. Apps with only
            // slope support get slope stakeout alone.
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP || AppUtils.getAppId().hasExtendedLaserFeatures() || AppUtils.getAppId().hasCorsServices() || AppUtils.getAppId().hasExtendedStakeout()) {
                array.add(MenuType.MENU_TYPE_SURVEY_SLOPE_STATEOUT);
                array.add(MenuType.MENU_TYPE_SURVEY_EXCAVATION_STATEOUT);
            } else if (AppUtils.getAppId().supportsSlopeStakeout()) {
                array.add(MenuType.MENU_TYPE_SURVEY_SLOPE_STATEOUT);
            }
            for (int i = 0; i < CustomFunctionStore.getInstance().size(); ++i) {
                if (CustomFunctionStore.getInstance().get(i).enabled) {
                    array.add(MenuType.fromCode(MenuType.MENU_TYPE_CUSTOM_FUNCTION_START.getCode() + i));
                }
            }
            // This path leaves out the custom function entry point for APP_ID_SURVEY_ON4GO. The
            // custom functions enabled in the loop above are still listed.
            if (AppUtils.getAppId() != AppId.APP_ID_SURVEY_ON4GO)
                array.add(MenuType.MENU_TYPE_CUSTOM_FUNCTION);
        }
        return array;
    }

    /**
     * Builds the GNSS device menu from the work modes the receiver reports. Rover is always the
     * first item.
     */
    private static ArrayList<MenuType> getDeviceMenu2() {
        ArrayList<MenuType> array = new ArrayList<>();

        array.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);

        // supportedModes is read as a '|'-separated list that is tested with contains. A null or
        // empty value is treated as supporting all three modes.
        String workModes = DeviceCommandBase.getInstance().workState.supportedModes;
        if (workModes == null || workModes.isEmpty()) {
            workModes = "BASE|ROVER|STATIC";
        }

        // Base needs a non-empty base configuration list as well as the BASE mode. Static needs
        // only the STATIC mode.
        if (DeviceCommandBase.getInstance().getConfigList(WorkMode2.Base).size() > 0 && workModes.contains("BASE")) {
            array.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
        }

        if (workModes.contains("STATIC")) {
            array.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);
        }

        // Sensor calibration is offered only for the TiltSurvey sensor type.
        if (DeviceCommandBase.getInstance().getTiltSensorType() == TiltSensorType.TiltSurvey) {
            array.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        }

        // CORS login and SIM payment are offered only together, and only in the domestic edition.
        if (AppUtils.isDomesticEdition() && AppUtils.getAppId().hasCorsServices()) {
            array.add(MenuType.MENU_TYPE_DEVICE_CORS_LOGIN);
            array.add(MenuType.MENU_TYPE_DEVICE_SIM_PAY);
        }

        array.add(MenuType.MENU_TYPE_DEVICE_REGISTER);
        array.add(MenuType.MENU_TYPE_DEVICE_SETTING);

        // Laser ranging appears for any laser device other than TYPE_NULL. This check is wider
        // than supportsLaserSurvey in the survey menu.
        if (DeviceCommandBase.getInstance().getLaserDeviceType() != DeviceType4.TYPE_NULL) {
            array.add(MenuType.MENU_TYPE_TOOLS_LASER_RANGING);
        }

        array.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);

        return array;
    }

    /**
     * A fixed settings menu with no device or edition checks. It lists adjust-sensor even when no
     * tilt sensor is present.
     */
    private ArrayList<MenuType> getSettingMenu() {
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
        ArrayList<MenuType> array = new ArrayList<>();

        array.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        array.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
        array.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);

        return array;
    }

    /**
     * Builds the tools menu and records MENU_TYPE_MAIN_TOOLS in menuType. Tools that need
     * coordinates are hidden in total station mode unless the TPS I/O type supports coordinate
     * survey.
     */
    private ArrayList<MenuType> getToolsMenu() {
        menuType = MenuType.MENU_TYPE_MAIN_TOOLS;

        ArrayList<MenuType> array = new ArrayList<>();

        if (!AppUtils.isTpsMode() || TpsDeviceManager.getInstance().getIoType().hasCoordinateSurvey()) {
            array.add(MenuType.MENU_TYPE_TOOLS_COORD_CONVERSION);
        }
        array.add(MenuType.MENU_TYPE_TOOLS_ANGLE_CONVERSION);
        array.add(MenuType.MENU_TYPE_TOOLS_AREA);

        array.add(MenuType.MENU_TYPE_TOOLS_VOLUME);

        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_HUASI && !AppUtils.isTpsMode()) {
            // Calculating convert parameters is offered here only when the coordinate system is
            // local.
            if (CoordSystemController.getInstance().getSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL) {
                array.add(MenuType.MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER);
            }
            array.add(MenuType.MENU_TYPE_PROJECT_STATION_CALIBRATION);
            array.add(MenuType.MENU_TYPE_PROJECT_GRID_TO_GROUND);
        }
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
            // TEC map appears at most once. The else-if chain stops at the first match: a
            // supporting app in Hungarian or Polish, domestic GEO_POSITION, or international with
            // CORS services.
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

    /**
     * Builds the device configuration menu. Rover, base and static survey are always listed,
     * whatever modes the device reports.
     */
    private static ArrayList<MenuType> getDeviceConfigMenu() {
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

        if (DeviceCommand2.getInstance().supportsReset()) {
            array.add(MenuType.MENU_TYPE_DEVICE_RESET);
        }

        // The && binds tighter than ||, so register appears either for a registrable command with
        // at least one function, or for any app with CORS services. The cast runs only after the
        // instanceof check passes.
        if (DeviceCommandBase.getInstance() instanceof RegistrableDeviceCommand && ((RegistrableDeviceCommand) DeviceCommandBase.getInstance()).getFunctionNumber() > 0 || AppUtils.getAppId().hasCorsServices()) {
            array.add(MenuType.MENU_TYPE_DEVICE_REGISTER);
        }
        array.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);

        return array;
    }

    /**
     * Rover and base are always listed. Adjust sensor is added only for the TiltSurvey sensor
     * type.
     */
    private static ArrayList<MenuType> getSensorModeMenu() {
        ArrayList<MenuType> array = new ArrayList<>();
        array.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        array.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
        if (DeviceCommandBase.getInstance().getTiltSensorType() == TiltSensorType.TiltSurvey) {
            array.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        }
        return array;
    }
}
