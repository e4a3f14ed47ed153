package com.melvilor.splash;

import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceFactory;
import com.melvilor.device.command.DeviceManager;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.command.ReceiverCommandParser;
import com.melvilor.software.settings.DeviceConnectConfig;

import java.util.ArrayList;

import app.device.config.TiltSensorType;

public class DeviceMenu {


    protected MenuType menuType = null;




    /**
     * Shows the waiting layout if the current activity has one; an activity without that view is
     * left unchanged.
     */
    private static void showWaitingLayout()
    {
        View waittingLayout = AppUtils.currentActivity.findViewById(R.id.waittingLayout);
        if (waittingLayout != null)
        {
            waittingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fixed menu for the Foif A30 and Pentax G5 models, with no state-dependent items.
     */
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
        // The information and tilt adjust items are offered only when the active command type is
        // NMEA IM19; an FMI model still reaches this menu but gets rover and, if enabled, reset.
        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_NMEA_IM19)
        {
            if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey)
            {
                listMenu.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
            }
            listMenu.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);
        }
        if (DeviceCommand2.getInstance().isEnabledI())
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_RESET);
        }
        return listMenu;
    }

    /**
     * The Fora menu places reset, when enabled, before information, unlike most other menus where
     * information comes first.
     */
    private static ArrayList<MenuType> menuFora()
    {
        ArrayList<MenuType>	listMenu = new ArrayList<>();
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
        listMenu.add(MenuType.MENU_TYPE_DEVICE_SETTING);
        if (DeviceCommand2.getInstance().isEnabledI())
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_RESET);
        }
        listMenu.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);
        return listMenu;
    }

    /**
     * Builds the M1G2 menu; base is offered only when the device reports a BASE work mode.
     */
    private static ArrayList<MenuType> menuGeoM1g2()
    {
        ArrayList<MenuType>	listMenu = new ArrayList<>();
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        // The null check must come before isEmpty and before the contains test below; without the
        // default, contains would throw on a null work mode.
        if (DeviceCommandBase.getInstance().workState.workMode == null
                || DeviceCommandBase.getInstance().workState.workMode.isEmpty())
        {
            // A missing or empty work mode is written back into the shared work state as "ROVER",
            // so this call changes state that later readers see, and the BASE check below then
            // always fails for that device.
            DeviceCommandBase.getInstance().workState.workMode = "ROVER";
        }
        if (DeviceCommandBase.getInstance().workState.workMode.contains("BASE"))
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
        }
        listMenu.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);
        return listMenu;
    }

    /**
     * Builds the menu for the GEO RTK family: rover first, optional base, static and sensor items
     * from the work mode and tilt state, then information and, for non ISURVEY factories, the
     * app-specific extras.
     */
    private static ArrayList<MenuType> menuGeoRtk()
    {
        ArrayList<MenuType>	listMenu = new ArrayList<>();
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        // This is a local copy of the reference, so unlike the M1G2 menu the defaults chosen below
        // are never written back into the shared work state.
        String workModes = DeviceCommandBase.getInstance().workState.workMode;

        // With no reported work mode, ISURVEY factory devices fall back to rover only, while every
        // other factory gets "BASE|ROVER|STATIC", which adds both the base and static items.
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

        // Matching uses contains on a "|" separated list, so any mode string holding the text
        // "BASE" or "STATIC" enables the item, whatever order the list is in.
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
        // ISURVEY factory devices stop after the information item and never get settings, config
        // manage, reset, register or SIM pay.
        if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_ISURVEY)
        {
            return listMenu;
        }

        listMenu.add(MenuType.MENU_TYPE_DEVICE_SETTING);
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP)
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_CONFIG_MANAGE);
        }

        if (DeviceCommand2.getInstance().isEnabledI())
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_RESET);
        }

        listMenu.add(MenuType.MENU_TYPE_DEVICE_REGISTER);
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS)
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_SIM_PAY);
        }
        return listMenu;
    }

    /**
     * Fixed menu for Geosun models: all three working modes and information.
     */
    private static ArrayList<MenuType> menuGeosun()
    {
        ArrayList<MenuType>	listMenu = new ArrayList<>();
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);
        listMenu.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);
        return listMenu;
    }

    /**
     * Builds the full device menu: the communication items always come first, then the items for
     * the current device model, so the first entry is always MENU_TYPE_DEVICE_COMMUNICATION.
     */
    private static ArrayList<MenuType> buildMenuForModel() {

        ArrayList<MenuType> listExtraMenuItems = new ArrayList<>();
        listExtraMenuItems.add(MenuType.MENU_TYPE_DEVICE_COMMUNICATION);
        // The expanded communication item is added for the Surpro family and for the PING GIS app;
        // the CORS login item needs both pro mode and the PING GIS app.
        if (AppUtils.getAppId().isSurproFamily()
                || AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS)
        {
            listExtraMenuItems.add(MenuType.MENU_TYPE_EXPAND_DEVICE_COMMUNICATION);
        }
        if (AppUtils.isProMode() && AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS)
        {
            listExtraMenuItems.add(MenuType.MENU_TYPE_DEVICE_CORS_LOGIN);
        }
        // the device-specific items follow the communication items
        listExtraMenuItems.addAll(switch (DeviceManager.getInstance().getDeviceModel())
        {
            case TYPE_MODEL_GEO_RTK,
                    TYPE_MODEL_GEO_RTK_1,
                    TYPE_MODEL_GEO_RTK_2,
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
                    TYPE_MODEL_PDA_TF6762,
                    TYPE_MODEL_EMLID_REACH_RS_M,
                    TYPE_MODEL_HUASI_GIM_MINI_4,
                    TYPE_MODEL_HUASI_GIM_MINI,
                    TYPE_MODEL_HUASI_GDM,
                    TYPE_MODEL_JIEBO_MINI_8,
                    TYPE_MODEL_NMEA_ZHD,
                    TYPE_MODEL_NMEA_YZBD_NAV,
                    TYPE_MODEL_YPP980                      -> buildUnicoreMenu();

            // ── Singular ──────────────────────────────────────────────────────
            case TYPE_MODEL_SINGULAR_RTK_SV100,
                    TYPE_MODEL_SINGULAR_RTK_X1,
                    TYPE_MODEL_SINGULAR_RTK_Z1,
                    TYPE_MODEL_SINGULAR_RTK_O1,
                    TYPE_MODEL_SINGULAR_RTK_E1,
                    TYPE_MODEL_SINGULAR_SLAM_RTK           -> buildStaticSurveyMenu();
            case TYPE_MODEL_SINGULAR_RTK_P2                -> menuSingularP2();
            case TYPE_MODEL_SINGULAR_T8PRO_V2              -> buildT8ProMenu();

            // ── HI-TARGET ─────────────────────────────────────────────────────
            case TYPE_MODEL_HI_TARGET_RTK_V200,
                    TYPE_MODEL_HI_TARGET_RTK_V200_NMEA,
                    TYPE_MODEL_HI_TARGET_RTK_V300,
                    TYPE_MODEL_HI_TARGET_RTK_SDK,
                    TYPE_MODEL_ZHD_RTK_V200                -> buildTiltMenu();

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
                    TYPE_MODEL_SOKKIA_RTK_HIPERVR          -> menuSokkia();

            case TYPE_MODEL_SOUTH_PAD,
                    TYPE_MODEL_UNISTRING_UG905,
                    TYPE_MODEL_SINGULAR_T6                 -> buildConnectedRoverMenu();

            case TYPE_MODEL_SINGULAR_T8PRO                 -> buildConnectedRoverMenu();

            // ── TERSUS ───────────────────────────────────────────────────────
            case TYPE_MODEL_TERSUS_RTK                     -> getDeviceMenu();

            // ── ALPHA ─────────────────────────────────────────────────────────
            case TYPE_MODEL_ALPHA_RTK,
                    TYPE_MODEL_ALPHA_RTK_1                 -> getDeviceMenu2();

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
                    TYPE_MODEL_PDA_TX_TPS,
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
            case TYPE_MODEL_JMS_RTK                        -> menuJmsRtk();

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
                    TYPE_MODEL_ALLYNAV_RTK_V2              -> getAllyNavDeviceMenu();
            case TYPE_MODEL_ALLYNAV_RTK_R10,
                    TYPE_MODEL_ALLYNAV_RTK_R10_2           -> getStaticDeviceMenu();

            // ── QUECTEL ──────────────────────────────────────────────────────
            case TYPE_MODEL_QUECTEL_RTK                    -> buildConfigurableMenu();

        // A model with no case contributes no device items, leaving only the communication items.
        default -> new ArrayList<MenuType>();
        });
        return listExtraMenuItems;
    }

    /**
     * Builds the Good Survey menu; items are appended in display order, so moving an if block
     * moves its item in the menu.
     */
    private static ArrayList<MenuType> menuGartaTor()
    {
        ArrayList<MenuType>	listMenu = new ArrayList<MenuType>();
        listMenu.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        // Plain Good Survey commands get base plus either the static mode item on single frequency
        // receivers or the static survey item otherwise; K6 commands get only static survey and no
        // base.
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

        // Laser correction and laser calibration depend on separate protocol checks, so a protocol
        // may show either, both or neither.
        if (DeviceCommandBase.getInstance().getProtocolType().isFmiCapable())
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_LASER_CORRECTION);
        }

        if (DeviceCommandBase.getInstance().getProtocolType().isGartaTor())
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_LASER_CALIBRATION);
        }

        listMenu.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);

        // Settings appears when either the command type is Good Survey or the protocol is Good
        // Survey, so a K6 command with a Good Survey protocol still gets it.
        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY
                || DeviceCommandBase.getInstance().getProtocolType().isGartaTor())
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_SETTING);
        }

        // Any protocol other than TYPE_NULL enables laser ranging, including protocols that
        // enabled neither laser item above.
        if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL)
        {
            listMenu.add(MenuType.MENU_TYPE_TOOLS_LASER_RANGING);
        }

        // The instanceof check must come first; the cast is only reached for a
        // ReceiverCommandParser, and only its lt20Config flag adds the back setting item.
        if (DeviceCommandBase.getInstance() instanceof ReceiverCommandParser
            && ((ReceiverCommandParser)DeviceCommandBase.getInstance()).lt20Config)
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_BACK_SETTING);
        }

        listMenu.add(MenuType.MENU_TYPE_DEVICE_NMEA_SETTING);

        if (DeviceCommand2.getInstance().isEnabledI())
        {
            listMenu.add(MenuType.MENU_TYPE_DEVICE_RESET);
        }

        listMenu.add(MenuType.MENU_TYPE_DEVICE_REGISTER);
        return listMenu;
    }

    /**
     * Opens the chosen item in the context of the menu type this instance holds, which may still
     * be null.
     */
    public void onMenuItemSelected(MenuType item) {
        openMenuItem(menuType, item);
    }
}
