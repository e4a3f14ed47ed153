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

public class DeviceMenu {
	
	/**
	 * Set by callers to select the menu; lastTime and lastMenuType keep the previous selection and
	 * when it happened.
	 */
	protected MenuType				menuType = null;
    private CustomMenuGridAdapter	gridAdapter = null;
    
    private Activity				activity = null;
    private long					lastTime = 0L;
    private MenuType				lastMenuType = null;
    
    /**
     * Builds the menu host for the given activity; if the grid adapter fails to construct, the
     * exception is printed and gridAdapter stays null, so later users must allow for that.
     */
    DeviceMenu(Activity deviceMenuActivity) {
    	activity = deviceMenuActivity;
    	
        //判断激活码使用
        TiltLaserMethod.isActivated();

		try {
			gridAdapter = new CustomMenuGridAdapter();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    // ==================== Device Menu Builders ====================

    private static ArrayList<MenuType> buildMinimalMenu() {
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildStandardMenu() {
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);             // 基准站
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);           // 静态采集

        // 倾斜校准
        dataSource.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);
        dataSource.add(MenuType.MENU_TYPE_DEVICE_NMEA_SETTING);                  // NMEA输出设置
        dataSource.add(MenuType.MENU_TYPE_DEVICE_SETTING);                       // 设备设置
        // CORS login here needs both this specific app id and the global CORS switch.
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_QUECTEL && AppUtils.isCorsEnabled()) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_CORS_LOGIN);                    	// CORS登录
        }
        // Laser ranging is listed only when a laser protocol is present, that is, anything other
        // than TYPE_NULL.
        if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL) {
            dataSource.add(MenuType.MENU_TYPE_TOOLS_LASER_RANGING);                       // 激光测距
        }
        dataSource.add(MenuType.MENU_TYPE_DEVICE_RESET);                         // 重启接收机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_REGISTER);                      // 功能注册
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildTiltMenu() {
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
        
        // NMEA settings appear only for the two V200 command types.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HI_TARGET_V200 || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HI_TARGET_V200_NMEA) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_NMEA_SETTING);                  // NMEA输出设置
        }

        dataSource.add(MenuType.MENU_TYPE_DEVICE_SETTING);                       // 设备设置
    
		// The reset entry depends on the command object's isEnabledI flag; when it is false the
		// reboot item is left out.
		if (DeviceCommand2.getInstance().isEnabledI()) {
			dataSource.add(MenuType.MENU_TYPE_DEVICE_RESET);                // 添加"重启"
        }

        dataSource.add(MenuType.MENU_TYPE_DEVICE_REGISTER);                      // 功能注册

        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildCustomizeAMenu() {
        ArrayList<MenuType> itemIDList = new ArrayList<>();
        // Only this app gets the connection entry first; other apps start directly with Rover.
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_A) {
            itemIDList.add(MenuType.MENU_TYPE_ASSIST_DEVICE_COMMUNICATION);               // 仪器连接
        }
        itemIDList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        itemIDList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);           // 基准站
        itemIDList.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);        // 倾斜校准
        // In this app base is added a second time, so the list holds it twice; callers that index
        // by position see both copies.
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_A) {
            itemIDList.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);             // 基准站
            itemIDList.add(MenuType.MENU_TYPE_DEVICE_WIFI_SETTING);          // Wifi设置
        }

        return itemIDList;
    }

    private static ArrayList<MenuType> buildM10Menu() {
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
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);             // 基准站
        dataSource.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);               // 倾斜校准
        dataSource.add(MenuType.MENU_TYPE_DEVICE_NMEA_SETTING);                  // NMEA输出设置
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildResetMenu() {
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);             // 基准站
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_STATIC);           // 静态采集
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息

		if (DeviceCommand2.getInstance().isEnabledI()) {
            // 添加"重启"
            dataSource.add(MenuType.MENU_TYPE_DEVICE_RESET);
        }

        dataSource.add(MenuType.MENU_TYPE_DEVICE_REGISTER);                      // 功能注册

        return dataSource;
    }

    private static ArrayList<MenuType> buildRoverInfoMenu() {
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildConnectedRoverMenu() {
        ArrayList<MenuType> dataSource = new ArrayList<>();
        // Rover is offered only over a real link; LOCAL and UNKNOWN connections yield an empty
        // menu.
        if (DeviceConnectionManager.getInstance().getConnectionType() != DeviceLinkType.LOCAL && DeviceConnectionManager.getInstance().getConnectionType() != DeviceLinkType.UNKNOWN) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);        // 主机
        }
        return dataSource;
    }

    private static ArrayList<MenuType> buildBaseResetMenu() {
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);             // 基准站

		if (DeviceCommand2.getInstance().isEnabledI()) {
            // 添加"重启"
            dataSource.add(MenuType.MENU_TYPE_DEVICE_RESET);
        }
        return dataSource;
    }

    private static ArrayList<MenuType> buildUnicoreMenu() {
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        if (DeviceCommand2.getInstance().isEnabledI()) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_RESET);                     // 重启
        }

        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_UNICORE) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);               // 仪器信息
        }
        
        return dataSource;
    }

    private static ArrayList<MenuType> buildSettingsMenu() {
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_SETTING);                       // 设备设置
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildCloudMapMenu() {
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
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机

        // 检查工作模式列表
        String workModeList = DeviceCommandBase.getInstance().workState.workModeList;
        // When the device reports no work-mode list, all three modes are assumed, so BASE and
        // STATIC stay reachable; the list is matched by substring, so any entry containing "BASE"
        // or "STATIC" counts.
        if (workModeList == null || workModeList.isEmpty()) {
            workModeList = "BASE|ROVER|STATIC";
        }

        // The base entry needs both a non-empty set of base link types and "BASE" in the work-mode
        // list; either one alone is not enough.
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
        if (DeviceCommand2.getInstance().isEnabledI()) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_RESET);
        }

        // 功能注册
        dataSource.add(MenuType.MENU_TYPE_DEVICE_REGISTER);

        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);               // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildSimpleMenu() {
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildStaticSurveyMenu() {
        ArrayList<MenuType> dataSource = new ArrayList<>();
        // Rover and base are offered only if the device lists those work modes, so a static-only
        // device starts with the static survey entry.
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
        // Device settings are shown only when tilt mode is allowed.
        if (DeviceCommandBase.getInstance().isTiltModeAllowed()) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_SETTING);               // 设备设置
        }

        dataSource.add(MenuType.MENU_TYPE_DEVICE_REGISTER);                  // 功能注册
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);               // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildTiltRoverMenu() {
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
        ArrayList<MenuType> dataSource = new ArrayList<>();
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);            // 主机
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_BASE);             // 基准站
        dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);                   // 仪器信息
        return dataSource;
    }

    private static ArrayList<MenuType> buildCustomizeBMenu() {
        ArrayList<MenuType> dataSource = new ArrayList<>();

        // In this app the menu is fixed at three items and the method returns early, so none of
        // the conditional entries below apply.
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
            
            // This compares the numeric values of the survey type, so every sensor type whose
            // value is at or above Incline_South gets calibration; reordering or renumbering
            // TiltSensorType changes which devices see this item.
            if (DeviceCommandBase.getInstance().getSurveyType().getValue() >= TiltSensorType.Incline_South.getValue()) {
                dataSource.add(MenuType.MENU_TYPE_DEVICE_ADJUST_SENSOR);               // 倾斜校准
            }
            
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
                dataSource.add(MenuType.MENU_TYPE_DEVICE_CONFIG_MANAGE);                 // 云端参数管理
            }
            
            dataSource.add(MenuType.MENU_TYPE_DEVICE_INFORMATION);               // 仪器信息
            if (DeviceCommand2.getInstance().isEnabledI()) {
                dataSource.add(MenuType.MENU_TYPE_DEVICE_RESET);                     // 重启
            }
            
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
        ArrayList<MenuType> dataSource = new ArrayList<>();
        // With a LOCAL or UNKNOWN connection Rover is left out, and the list can end up empty.
        if (DeviceConnectionManager.getInstance().getConnectionType() != DeviceLinkType.LOCAL && DeviceConnectionManager.getInstance().getConnectionType() != DeviceLinkType.UNKNOWN) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);
        }

        // Static survey needs both the SINGULAR factory and a UDP_T8PRO link; the inner check
        // alone is not enough.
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
        ArrayList<MenuType> dataSource = new ArrayList<>();
        
        dataSource.add(MenuType.MENU_TYPE_DEVICE_WORKING_MODE_ROVER);			// 主机
        
        // 基准站设置选项
    	String workModeList = DeviceCommandBase.getInstance().workState.workModeList;
        // An empty or missing work-mode list falls back to "BASE|ROVER|STATIC", so a device that
        // reports nothing still offers base and static entries if the other conditions hold.
        if (workModeList == null || workModeList.isEmpty()) {
        	workModeList = "BASE|ROVER|STATIC";
        }
        // Base appears only when at least one base link type exists and the work-mode list names
        // BASE.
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
        
        // CORS login needs the global switch on, an app id that supports it, and an app other than
        // the cloud-map one, which gets config management instead.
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
		
		if (DeviceCommand2.getInstance().isEnabledI()) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_RESET);         // 重启
        }
        
	    // Self-check is shown only once the device has supplied self-check info and the app id
	    // allows it.
	    if (DeviceCommand2.getInstance().getSelfCheckInfo() != null && AppUtils.getAppId().supportsSelfCheck()) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_SELF_CHECK);
        }
        
        if (AppId.APP_ID_SURVEY_MERIDIAN_METTA == AppUtils.getAppId()) {
            dataSource.add(MenuType.MENU_TYPE_DEVICE_WEB_UI);
        }
		
		dataSource.add(MenuType.MENU_TYPE_DEVICE_REGISTER);

        return dataSource;
    }

}
