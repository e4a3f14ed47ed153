package com.melvilor.splash;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.AppIdType;
import com.melvilor.device.command.ReceiverFirmware;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.project.ProjectManager;
import com.melvilor.device.command.CommandType;

import java.util.ArrayList;

import app.device.config.TiltSensorType;
import sdk.survey.model.gnss.WorkMode;
import app.survey.model.InstrumentType;

public class DeviceMenu {

    /**
     * Null until a menu is selected; getMainMenu sets it to the main device menu.
     */
    protected MenuType  menuType = null;

    /**
     * The order of additions is the display order. Reset is shown only when isEnabledI() is true,
     * while factory reset is always listed.
     */
    private static ArrayList<MenuType> getDeviceMenu()
    {
    	ArrayList<MenuType> menuList = new ArrayList<MenuType>();

        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);
        menuList.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        if (AppUtils.getAppId().hasEbubbleCalibration())
        {
            menuList.add(MenuType.MENU_TYPE_DEVICE_EBUBBLE_CALIBRATION);

            if (AppUtils.isLoggedIn())
                menuList.add(MenuType.MENU_TYPE_DEVICE_CORS_LOGIN);

            // Tap entry is hidden while the receiver works as a base, and also for firmware
            // versions in [1, 2); versions below 1 and from 2 upward both show it.
            if (DeviceCommandBase.getInstance().workState.workMode != WorkMode.Base && (ReceiverFirmware.firmwareVersion >=2 || ReceiverFirmware.firmwareVersion < 1))
                menuList.add(MenuType.MENU_TYPE_DEVICE_TERSUS_TAP);
        }

        menuList.add(MenuType.MENU_TYPE_DEVICE_SETTING);
        menuList.add(MenuType.MENU_TYPE_DEVICE_NMEA_SETTING);
        if (DeviceCommand2.getInstance().isEnabledI())
            menuList.add(MenuType.MENU_TYPE_DEVICE_RESET);
        menuList.add(MenuType.MENU_TYPE_DEVICE_RESET_FACTORY);

        menuList.add(MenuType.MENU_TYPE_DEVICE_REGISTER);

        menuList.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);

        return menuList;
    }

    private static ArrayList<MenuType> getTpsDeviceMenu()
    {
    	ArrayList<MenuType> menuList = new ArrayList<MenuType>();

        menuList.add(MenuType.MENU_TYPE_TPS_DEVICE_COMMUNICATION);

        // Assist-capable IO types add a second communication entry; a rover mode entry is added
        // only when that assist link is an actual remote connection, not LOCAL or UNKNOWN.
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

        if (TpsCommandBase.getInstance3().getCommandType().isPadDevice())
        {
            menuList.add(MenuType.MENU_TYPE_TPS_DEVICE_E_BUBBLE);
        }
        // FOIF pad models show user and factory settings only once a model code is known.
        if ((TpsCommandBase.getInstance3().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_PAD || TpsCommandBase.getInstance3().getCommandType() == CommandType.TYPE_COMMAND_TPS_FOIF_PAD_AUTO))
        {
            if (DeviceModel.hasModelCode())
            {
                menuList.add(MenuType.MENU_TYPE_TPS_DEVICE_USER_SETTING);

                menuList.add(MenuType.MENU_TYPE_TPS_DEVICE_FACTORY_SETTING);
            }
        }
        if (TpsCommandBase.getInstance3().getCommandType() == CommandType.TYPE_COMMAND_TPS_ALPHA_PAD)
        {
            menuList.add(MenuType.MENU_TYPE_TPS_DEVICE_REGISTER);
        }

        // The auto demo is only for this instrument type and still needs an assist-capable IO
        // link.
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

        if (DeviceCommand2.getInstance().isEnabledI())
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

        if (DeviceCommand2.getInstance().isEnabledI())
            menuList.add(MenuType.MENU_TYPE_DEVICE_RESET);

        menuList.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);

        return menuList;
    }

    /**
     * Entries depend on live receiver state, so the list must be rebuilt whenever the receiver or
     * its work mode changes.
     */
    private static ArrayList<MenuType> getSurveyDeviceMenu()
    {
    	ArrayList<MenuType> menuList = new ArrayList<MenuType>();

        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);

        // extraConfig lists the work modes the receiver allows, matched by substring, so
        // "BASE|STATIC" hides nothing but rover-independent entries; null or empty means all three
        // modes are offered.
        String workModes = DeviceCommandBase.getInstance().workState.extraConfig;
        if (workModes == null || workModes.isEmpty())
        {
            workModes = "BASE|ROVER|STATIC";
        }

        // Base mode is offered only when the receiver reports at least one data link for base
        // operation and the allowed modes name BASE.
        if (DeviceCommandBase.getInstance().getLinkTypes(WorkMode.Base).size() > 0 && workModes.contains("BASE"))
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
                // Takes the text after the last '.' only; a model such as "X.2.3147" yields
                // "3147". The earlier check that indexOf('.') > 0 excludes strings with no dot or
                // a leading dot, so substring always has a start index within the string.
                int deviceSeries = GeoMath.parseInt(modelType.substring(modelType.lastIndexOf('.') + 1));

                // Series numbers from 3147 upward get the laser correction entry; a parse of a
                // non-numeric suffix falls below this threshold only if GeoMath.parseInt returns a
                // small value for it.
                if (deviceSeries >= 3147)
                {
                    menuList.add(MenuType.MENU_TYPE_DEVICE_LASER_CORRECTION);
                }
            }
        }

        menuList.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);
        menuList.add(MenuType.MENU_TYPE_DEVICE_SETTING);

        if (DeviceCommand2.getInstance().isEnabledI())
            menuList.add(MenuType.MENU_TYPE_DEVICE_RESET);

        menuList.add(MenuType.MENU_TYPE_DEVICE_REGISTER);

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

        // Both branches add the IMU calibration entry, so every command type gets it.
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

        // Laser calibration is listed whenever any protocol type is set on the receiver.
        if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL)
        {
            menuList.add(MenuType.MENU_TYPE_DEVICE_LASER_CALIBRATION);
        }

        menuList.add(MenuType.MENU_TYPE_TOOLS_SHARE);
        
        menuList.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);
        menuList.add(MenuType.MENU_TYPE_SOFTWARE_ABOUT);

        return menuList;
    }

    /**
     * Sets the instance menu type before building, so getMenuItems sees the main device menu;
     * calling it changes menuType for later calls.
     */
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

    /**
     * Shows a prompt and returns false unless the receiver connection reports SUCCESS; any other
     * state, including an attempt still in progress, counts as not connected.
     */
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

        // Items come from getMenuItems for the current menuType, so the result depends on whatever
        // menu type was set last; software setting and about are always appended after them.
        menuList.addAll(getMenuItems());

        menuList.add(MenuType.MENU_TYPE_SOFTWARE_SETTING);
        menuList.add(MenuType.MENU_TYPE_SOFTWARE_ABOUT);

        return menuList;
    }

    /**
     * Shows a load-project prompt and returns false when no project is open, so callers can stop
     * before opening project-bound screens.
     */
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

        // CORS login in the full menu needs a logged-in user, the ALPHA command type and an app id
        // that supports it; all three must hold.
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

        // Payment and market entries appear only for this app id and only when logged in.
        if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP && AppUtils.isLoggedIn())
        {
            menuList.add(MenuType.MENU_TYPE_SOFTWARE_CORS_PAY);
            menuList.add(MenuType.MENU_TYPE_SOFTWARE_MARKET);

            menuList.add(MenuType.MENU_TYPE_SOFTWARE_SIM_PAY);
        }

        // Cloud map apps never get the about entry in this menu.
        if(!AppUtils.getAppId().isCloudMap())
        {
            menuList.add(MenuType.MENU_TYPE_SOFTWARE_ABOUT);
        }

        return menuList;
    }

    /**
     * Same check as for the receiver, but on the total station manager, which keeps its own
     * connection state.
     */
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

        // SIM payment is added only for this piling app id with a logged-in user, and sits before
        // the about entry.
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
            // ArrayList.remove(Object) removes the first equal element; base appears once here, so
            // the list keeps rover and static in their original order.
            menuList.remove(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);

            menuList.add(MenuType.MENU_TYPE_DEVICE_CORS_LOGIN);
        }

        // Sensor adjustment needs both a tilt sensor and rover mode; a base receiver with a tilt
        // sensor does not get it.
        if(DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey && DeviceCommandBase.getInstance().workState.workMode == WorkMode.Rover)
        {
            menuList.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        }

        // ALLYNAV_V2 receivers get NMEA settings instead of device settings, whatever the work
        // mode; other receivers get device settings only in rover mode.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_V2)
        {
            menuList.add(MenuType.MENU_TYPE_DEVICE_NMEA_SETTING);
        }
        else if (DeviceCommandBase.getInstance().workState.workMode == WorkMode.Rover)
        {
            menuList.add(MenuType.MENU_TYPE_DEVICE_SETTING);

        }
        if (DeviceCommand2.getInstance().isEnabledI())
            menuList.add(MenuType.MENU_TYPE_DEVICE_RESET);

        menuList.add(MenuType.MENU_TYPE_DEVICE_REGISTER);

        menuList.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);

        return menuList;
    }

    private static ArrayList<MenuType> getStaticDeviceMenu()
    {
    	ArrayList<MenuType> menuList = new ArrayList<MenuType>();

        menuList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);

        // Static survey via the app is offered only over Bluetooth and only on receivers without
        // any tilt sensor.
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
}
