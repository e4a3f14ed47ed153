/*
 * Holds the receiver work-mode profiles in two lists. Presets are built in code for each app id
 * and region, and custom modes are loaded from and saved to ConfigWorkMode.ini in the project
 * config directory. configIndex values below 256 are searched among the presets and the rest among
 * the custom modes. addMode and removeMode keep each custom id equal to 256 plus its list
 * position. getMode uses one combined position with the presets first. getInstance loads only the
 * custom modes, so loadPresetModes must be called separately, and saveModes writes only the custom
 * list.
 */
package com.melvilor.device.setting;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

import app.device.config.BaseStartMode;
import app.device.config.WorkMode2;
import app.device.config.DataLinkType;
import app.device.config.PowerLevel2;
import app.device.config.RadioProtocol;
import app.device.config.ReceiverProfile;

/**
 * Profiles are shared by reference, so changes made through updateMode are seen by anyone already
 * holding them.
 */
public class WorkModeManager
{
	//系统工作模式配置文件
	protected ArrayList<ReceiverProfile>	presetModes = new ArrayList<>();
	/**
	 * Custom profiles, each with id 256 plus its position as long as entries pass through addMode
	 * and removeMode.
	 */
	protected ArrayList<ReceiverProfile>	customModes = new ArrayList<>();
	
	/**
	 * One property file object serves both loadModes and saveModes.
	 */
	private PropertyFile	configFile = new PropertyFile();
	
	static private WorkModeManager	_instance = null;
	
	/**
	 * The first call builds the instance and loads custom modes from file, but presets stay empty
	 * until loadPresetModes runs.
	 */
	static public WorkModeManager getInstance()
	{
		if (null == _instance)
		{
			_instance = new WorkModeManager();
			_instance.loadModes();
		}
		
		return _instance;
	}
	
	public boolean addMode(ReceiverProfile profile)
	{
		// Duplicates are found by a case-insensitive comparison of the serialized form against
		// custom modes only. A duplicate returns false and is not added.
		String strContent = profile.toString();
		for(int index = 0; index < this.customModes.size(); ++index)
		{
			ReceiverProfile localProfile = this.customModes.get(index);
			if (strContent.equalsIgnoreCase(localProfile.toString()))
			{
				return false;
			}
		}
		// The new id is 256 plus the current count: with three custom modes the new one gets 259.
		profile.configIndex = this.customModes.size() + 256;
		
		this.customModes.add(profile);

		return true;
	}
	
	public ReceiverProfile getMode(int index)
	{
		// The position runs over presets first, then customs: with 4 presets and 2 customs, index
		// 5 gives customModes[1]. Out-of-range positions return null.
		if (index >= 0 && index < this.presetModes.size())
		{
			return this.presetModes.get(index);
		}
		
		if (index >= this.presetModes.size() && index < this.getModeCount())
		{
			return this.customModes.get(index - this.presetModes.size());
		}
		
		return null;
	}
	
	
	public ReceiverProfile findModeById(int id)
	{
		// The id range alone picks the list, so each id is looked for in one list only.
		if (id < 256)
		{
			for(int index = 0; index < this.presetModes.size(); ++index)
			{
				ReceiverProfile localProfile = this.presetModes.get(index);
				if (localProfile.configIndex == id)
				{
					return localProfile;
				}
			}
		}
		else
		{
			for(int index = 0; index < this.customModes.size(); ++index)
			{
				ReceiverProfile localProfile = this.customModes.get(index);
				if (localProfile.configIndex == id)
				{
					return localProfile;
				}
			}
		}
		
		return null;
	}
	
	public void loadPresetModes() 
	{
		// Clearing first stops repeated calls from duplicating presets. App ids not handled below
		// end with an empty preset list.
		this.presetModes.clear();
		switch (AppUtils.getAppId())
		{
			case APP_ID_SURVEY_TERSUS:
				// These three presets are parsed from serialized strings in ReceiverProfile's own
				// format, so their ids come from parseConfig.
				if (AppUtils.isKoreaRegion())
				{
					ReceiverProfile localProfile1 = new ReceiverProfile();
					localProfile1.parseConfig("RTS1;2;5,30,0,1234,3.5,1000;4,0;;;;102,rts1.ngii.go.kr,2101,,,VRS-RTCM34,11,0,9800,9801;0,0,10,3.5,1234,1000,0,0,0,1,0");
					this.presetModes.add(localProfile1);
					
					ReceiverProfile localProfile2 = new ReceiverProfile();
					localProfile2.parseConfig("RTS2;2;5,30,0,1234,3.5,1000;4,0;;;;102,rts2.ngii.go.kr,2101,gnss,YOUR_PASSWORD,VRS-RTCM32,11,0,9800,9801;0,0,10,3.5,1234,1000,0,0,0,1,0");
					this.presetModes.add(localProfile2);
					
					ReceiverProfile localProfile3 = new ReceiverProfile();
					localProfile3.parseConfig("GNSSDATA;2;5,30,0,1234,3.5,1000;4,0;;;;102,www.gnssdata.or.kr,2101,,,,11,0,9800,9801;0,0,10,3.5,1234,1000,0,0,0,1,0");
					this.presetModes.add(localProfile3);
				}
				break;
			case APP_ID_SURVEY_DIMAP:
			case APP_ID_SURVEY_DI_MAP:
			case APP_ID_SURVEY_DI_MAP_GZG:
			case APP_ID_SURVEY_DI_MAP_TJ:
				// The radio channel code defaults to one protocol and is replaced for two command
				// types. The chosen value is then shared by every preset built below.
				int iRadioChannel = RadioProtocol.PROTOCOL_TYPE_TrimMask_III_19200.getCode();
				if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_COMNAV)
				{
					iRadioChannel =  3;
				}	
				else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_ALPHA)
				{
					iRadioChannel =  2;
				}	

				ReceiverProfile localProfile1 = new ReceiverProfile();
				localProfile1.description = StringUtils.format2("%s_%s", AppUtils.getStringRes	(R.string.string_work_mode_base), AppUtils.getStringRes	(R.string.string_link_radio));
				// Preset ids 10 to 13 are fixed and stay below 256, so findModeById finds them in
				// presetModes.
				localProfile1.configIndex = 10;
				//基准站设置
				localProfile1.workMode = WorkMode2.Base;
				localProfile1.baseSetting.mode = BaseStartMode.SINGLE;
				localProfile1.baseSetting.stationName = "1";
				localProfile1.baseSetting.minSpacing = 3.5;
				localProfile1.baseSetting.azimuthLimit = 60;
				localProfile1.baseSetting.enabled = true;
				localProfile1.baseSetting.dataFormat = "RTCM32";
				localProfile1.baseSetting.interval = 5;
				localProfile1.baseSetting.repeatEnabled = false;
				localProfile1.baseSetting.password = "1234";
				localProfile1.baseSetting.sampleRate = 1000;
				//电台设置
				localProfile1.connection.linkType = DataLinkType.UHF;
				localProfile1.connection.protocolConfig.channel = iRadioChannel;
				localProfile1.connection.protocolConfig.channelIndex = 1;
				localProfile1.connection.protocolConfig.frequency = 441.25;
				localProfile1.connection.protocolConfig.power = PowerLevel2.High;
		
				this.presetModes.add(localProfile1);

				ReceiverProfile localProfile2 = new ReceiverProfile();
				localProfile2.description = StringUtils.format2("%s_%s", AppUtils.getStringRes	(R.string.string_work_mode_rover), AppUtils.getStringRes	(R.string.string_link_radio));
				localProfile2.configIndex = 11;

				localProfile2.workMode = WorkMode2.Rover;
				localProfile2.roverSetting.precision = 5;
				localProfile2.roverSetting.enabled = false;
				localProfile2.roverSetting.code = "1234";
				localProfile2.roverSetting.duration = 1000;

				localProfile2.connection.linkType = DataLinkType.UHF;
				localProfile2.connection.protocolConfig.channel = iRadioChannel;
				localProfile2.connection.protocolConfig.channelIndex = 1;
				localProfile2.connection.protocolConfig.frequency = 441.25;
				localProfile2.connection.protocolConfig.power = PowerLevel2.High;

				this.presetModes.add(localProfile2);
				
				// This preset exists only in one region, so the position of the next preset in
				// getMode differs by region, while its id 13 does not.
				if (AppUtils.isChinaRegion())
				{
					ReceiverProfile localProfile3 = new ReceiverProfile();
					localProfile3.description = StringUtils.format2("%s_%s", "中国移动", AppUtils.getStringRes	(R.string.title_bluetooth_datalink));
					localProfile3.configIndex = 12;

					localProfile3.workMode = WorkMode2.Rover;
					localProfile3.roverSetting.precision = 5;
					localProfile3.roverSetting.enabled = false;
					localProfile3.roverSetting.code = "1234";
					localProfile3.roverSetting.duration = 1000;

					localProfile3.connection.linkType = DataLinkType.ExtendSource;
					localProfile3.connection.networkConfig.host = "sdk.pnt.10086.cn";
					localProfile3.connection.networkConfig.port = 8001;
					localProfile3.connection.networkConfig.mountpoint = "RTCM33_GRCEJ";
					
					localProfile3.connection.protocolConfig.channel = iRadioChannel;
					localProfile3.connection.protocolConfig.channelIndex = 1;
					localProfile3.connection.protocolConfig.frequency = 441.25;
					localProfile3.connection.protocolConfig.power = PowerLevel2.High;

					this.presetModes.add(localProfile3);
				}
				
				ReceiverProfile localProfile4 = new ReceiverProfile();
				localProfile4.description = StringUtils.format2("%s_%s", AppUtils.getStringRes	(R.string.string_work_mode_rover), AppUtils.getStringRes	(R.string.string_link_ppp));
				localProfile4.configIndex = 13;

				localProfile4.workMode = WorkMode2.Rover;
				localProfile4.roverSetting.precision = 5;
				localProfile4.roverSetting.enabled = false;
				localProfile4.roverSetting.code = "1234";
				localProfile4.roverSetting.duration = 1000;

				localProfile4.connection.linkType = DataLinkType.PPP;
				
				localProfile4.connection.protocolConfig.channel = iRadioChannel;
				localProfile4.connection.protocolConfig.channelIndex = 1;
				localProfile4.connection.protocolConfig.frequency = 441.25;
				localProfile4.connection.protocolConfig.power = PowerLevel2.High;

				this.presetModes.add(localProfile4);
				
				break;
			default:
				break;
		}
	}
	
	
	//系统工作模式配置文件
	public boolean loadModes()
	{
		// Only the custom list is rebuilt, and presets are left as they are.
		this.customModes.clear();
		
		// Built-in custom defaults exist for one app id. The ids set on them here are replaced
		// when they pass through addMode.
		ArrayList<ReceiverProfile>	defaultModesDummy = new ArrayList<>();
		
		switch (AppUtils.getAppId())
		{
			case APP_ID_SURVEY_K_PAD:
				ReceiverProfile localProfile1 = new ReceiverProfile();
				localProfile1.configIndex =  0 + 256;
				localProfile1.description = "RTS2(FKP)";
				
				localProfile1.workMode = WorkMode2.Rover;
				localProfile1.roverSetting.precision = 5;
				localProfile1.roverSetting.enabled = false;

				localProfile1.connection.linkType = DataLinkType.ExtendSource;
				localProfile1.connection.networkConfig.host = "210.117.198.83";
				localProfile1.connection.networkConfig.port = 2101;
				localProfile1.connection.networkConfig.user = "survey_user";
				localProfile1.connection.networkConfig.secret = "YOUR_PASSWORD";
				localProfile1.connection.networkConfig.mountpoint = "VRS-RTCM32";
				defaultModesDummy.add(localProfile1);
				
				ReceiverProfile localProfile2 = new ReceiverProfile();
				localProfile2.configIndex =  1 + 256;
				localProfile2.description = "RTS1(VRS)";
				
				localProfile2.workMode = WorkMode2.Rover;
				localProfile2.roverSetting.precision = 5;
				localProfile2.roverSetting.enabled = false;

				localProfile2.connection.linkType = DataLinkType.ExtendSource;
				localProfile2.connection.networkConfig.host = "210.117.198.81";
				localProfile2.connection.networkConfig.port = 2101;
				localProfile2.connection.networkConfig.user = "survey_user";
				localProfile2.connection.networkConfig.secret = "YOUR_PASSWORD";
				localProfile2.connection.networkConfig.mountpoint = "VRS-RTCM34";
				
				defaultModesDummy.add(localProfile2);
				break;
			default:
				break;
		}

		String strFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigWorkMode.ini";
		
		// When the file cannot be loaded, the defaults are added directly, keeping ids 256 and
		// 257, and false is returned.
		if (!this.configFile.load(strFileName))
		{
			this.customModes.addAll(defaultModesDummy);
			return false;
		}
		
		this.configFile.getString("[Version]");
		
		// Item keys are numbered from 1 up to the stored count. Each entry goes through addMode,
		// so duplicates are dropped and ids are renumbered from 256 in file order.
		int n = this.configFile.getInt("[DeviceParamItemCount]");
		for (int index = 0; index < n; index++)
		{
			ReceiverProfile profile = new ReceiverProfile();
			String str = this.configFile.getString(StringUtils.format2("[DeviceParamItem%d]", index + 1));
			profile.parseConfig(str);
			this.addMode(profile);
		}
		
		//增加默认参数
		for (int index = 0; index < defaultModesDummy.size(); ++index)
		{
			ReceiverProfile profile = defaultModesDummy.get(index);
			
			// A default is merged only if no loaded custom mode has the same description, so a
			// saved mode with that name takes its place.
			boolean bNew = true;
			for (int sub = 0; sub < this.customModes.size(); ++sub)
			{
				ReceiverProfile localProfileSub = this.customModes.get(sub);
				if (profile.description.equals(localProfileSub.description))
				{
					bNew = false;
					break;
				}
			}

			if (bNew)
			{
				this.addMode(profile);
			}
		}


		return true;
	}
	
	public void removeMode(int id)
	{
		// A preset id resolves to a preset, which customModes.remove leaves in place, and only the
		// renumbering below runs.
		ReceiverProfile	profile = findModeById(id);
		if (null == profile)
		{
			return;
		}
		
		this.customModes.remove(profile);
		
		// Renumbering keeps each id equal to 256 plus its position: removing 257 from 256, 257,
		// 258 turns 258 into 257, so ids held elsewhere can shift.
		for(int index = 0; index < this.customModes.size(); ++index)
		{
			profile = this.customModes.get(index);
			profile.configIndex = index + 256;
		}
	}
	
	
	public void saveModes()
	{
		String strFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigWorkMode.ini";

		this.configFile.putString("[Version]", "V1.0.0");
		// Items are written under keys from 1, matching the keys that loadModes reads back.
		this.configFile.putInt("[DeviceParamItemCount]", this.customModes.size());
		
		for(int index = 0; index < this.customModes.size(); ++index)
		{
			ReceiverProfile profile = this.customModes.get(index);
			String str = profile.toString();
			this.configFile.putString(StringUtils.format2("[DeviceParamItem%d]", index + 1), str);
		}

		this.configFile.save(strFileName);
		
	}
	
	public boolean updateMode(int id, ReceiverProfile profile)
	{
		ReceiverProfile	localProfile = findModeById(id);
		if (null != localProfile)
		{
			// Fields are copied into the stored profile in place, so references from getMode see
			// the change. An unknown id leaves every profile unchanged.
			localProfile.copyFrom(profile);
		}
		
		return true;
	}
	

	public int getModeCount()
	{
		// This total is the upper bound getMode uses for combined positions.
		return	this.customModes.size() + this.presetModes.size();
	}
}
