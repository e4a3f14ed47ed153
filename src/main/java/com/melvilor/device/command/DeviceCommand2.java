package com.melvilor.device.command;

import app.device.config.AntennaHeightSettings;
import app.device.config.AntennaType2;
import app.device.config.BaseSettings;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NtripConfig;
import app.device.config.OemType;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ThreeFieldSetting;
import app.device.config.TiltSensorType;
import com.melvilor.software.settings.DirectionType;

import java.util.ArrayList;

public abstract class DeviceCommand2 extends DeviceCommand
{
	private static DeviceCommand2 current;
		
	public static void switchDevice(DeviceModel model)
	{
		// Switching to the same command type keeps the existing instance and its state.
		if (current != null && model.getCommandType() == current.getType())
		{
			return;
		}

		if (current != null)
		{
			// The old instance is reset before it is replaced.
			current.reset();
		}
		current = DeviceCommand.createCommand(model.getCommandType());
	}
	
	public static DeviceCommand2 getInstance()
	{
		// Lazily falls back to DefaultCommand, so callers never receive null.
		if (current == null)
		{
			current = new DefaultCommand();
		}
		return current;
	}
	
	public String getName()
	{
		return null;
	}

	/**
	 * The power-off command; null when the receiver has none (as TpsCommandBase.getPrefix).
	 */
	@Override
	public String getPrefix()
	{
		return null;
	}

	/**
	 * 获取网络协议配置列表
	 */
	public abstract ArrayList<CommandItem> getConnectCommands(NtripConfig n, ThreeFieldSetting s, CommandContext e);

	public ArrayList<CommandItem> getRtkResetCommands()
	{
		return null;
	}

	public void setOemType(OemType ot)
    {
    }

	/**
	 * 获取当前工作模式(-1初始值)
	 */
	public int getMode()
	{
		return -1;
	}

	public int getCount()
	{
		return 1;
	}

	public String getAddress()
	{
		return null;
	}

	/**
	 * 获取基准站设置命令列表
	 */
	public abstract ArrayList<CommandItem> getBaseCommands(BaseSettings b, RadioSettings r);

	/**
	 * 获取基准站天线设置命令列表
	 */
	public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode hm, double d, double h)
	{
		return new ArrayList<CommandItem>();
	}

	/**
	 * 获取移动站起始命令列表
	 */
	public ArrayList<CommandItem> getRoverStartCommands()
	{
		return getRoverCommands(DeviceCommandBase.getInstance().workState.roverSetting, DeviceCommandBase.getInstance().workState.connection);
	}
	

	public abstract ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings r, RadioSettings radio);

	public ArrayList<CommandItem> getSingleRoverList()
	{
		final AntennaHeightSettings setting = DeviceCommandBase.getInstance().workState.roverSetting;
		final RadioSettings radio = DeviceCommandBase.getInstance().workState.connection;		
		// Forces the shared connection's link type to ExtendSource before building the rover list;
		// the change persists in workState.
		radio.linkType = DataLinkType.ExtendSource;
		return getRoverCommands(setting, radio);
	}

	public abstract ArrayList<CommandItem> getStaticCommands(RadioConfig radio);

	public abstract ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radio);

	public abstract ArrayList<CommandItem> getOptionCommands(OptionFlags flags);

	public ArrayList<CommandItem> getListJ(RadioConfig config)
	{
		return new ArrayList<CommandItem>();
	}

	public ArrayList<CommandItem> getListU(String id)
	{
		return new ArrayList<CommandItem>();
	}
	
	public ArrayList<CommandItem> getStopBaseCommands()
	{
		return new ArrayList<CommandItem>();
	}
	
	public ArrayList<CommandItem> getStopRecordingCommands()
	{
		return new ArrayList<CommandItem>();
	}

	public ArrayList<CommandItem> getEmptyCommands()
	{
		return new ArrayList<CommandItem>();
	}

	public ArrayList<CommandItem> getPresetCommands()
	{
		return new ArrayList<CommandItem>();
	}

	public int getMaxRetries()
	{
        return 25;
    }

	public String getExtra()
	{
        return null;
    }

	public void clearCalibration()
	{
    }

	public boolean hasPpk()
	{
        return false;
    }

	public boolean isTiltEnabled()
	{
		// Demo connections always report tilt as enabled.
		if (DeviceConnectionManager.getInstance().getConnectionType().isDemo())
		{
			return true;
		}
		return false;
    }

	public byte[] encodeCommand(byte[] data, int count)
	{
		return null;
    }

	public String getFirmwareFamily()
	{
        return "";
    }

	@Override
	public ArrayList<DirectionType> getOptions()
	{
		final ArrayList<DirectionType> list = new ArrayList<DirectionType>();
		list.add(DirectionType.TYPE_PDA_COMPASS);

		// Tilt directions are added only when the survey type code is at least TiltSurvey; heading
		// also needs hasTiltHeading.
		if (DeviceCommandBase.getInstance().getSurveyType().getCode() >= TiltSensorType.TiltSurvey.getCode())
		{
			if (this.hasTiltHeading())
			{
				list.add(DirectionType.TYPE_RTK_TILT_HEADING);
			}
			list.add(DirectionType.TYPE_RTK_TILT_AZIMUTH);
		}

		return list;
	}

	protected boolean hasTiltHeading()
	{
		return false;
    }

	public boolean isEnabledN()
	{
        return false;
    }

	public boolean hasGgaUploadInterval()
	{
        return false;
    }

	public boolean isEnabledA()
	{
		return false;
	}
	
	public boolean isEnabledT()
	{
        return false;
    }

	/**
	 * The text the receiver's reply lines begin with (empty when the set has none); the debug
	 * screen filters reply lines by it.
	 */
	public String getCommandHeader()
	{
		return "";
	}

	public String getCancelText()
	{
        return "";
    }

	public String getStatusText()
	{
		return "";
	}

	public boolean hasPdopLimit()
	{
        return true;
    }

	public boolean isEnabledH()
	{
        return false;
    }

	public boolean hasPpkInterval()
	{
		return this.hasPpk();
	}

	public boolean hasPpkPointName()
	{
		return this.hasPpk();
	}

	public boolean hasAutoRecord()
	{
        return false;
    }

	public boolean isEnabledY2()
	{
        return false;
    }

	public boolean isEnabledK()
	{
		return false;
	}

	public void reset()
	{}
	
	public void clearInputBuffer()
	{}

	/**
	 * Set once the command sender has started sending this set's commands.
	 */
	protected boolean started = false;

	public void markStarted()
	{
		started = true;
	}

	public boolean hasDiffAgeLimit()
	{
        return false;
	}

	public boolean isEnabledR()
	{
        return false;
	}

	@Override
	public ArrayList<CommandItem> getCommands(String cmd)
	{
		return new ArrayList<CommandItem>();
	}

	public ArrayList<CommandItem> getQueryCommands(String cmd)
	{
		return new ArrayList<CommandItem>();
	}

	public ArrayList<CommandItem> getFilterCommands(String params)
	{
		return new ArrayList<CommandItem>();
	}

	public ArrayList<CommandItem> getSettingCommands(String params)
	{
		return new ArrayList<CommandItem>();
	}

	public String getInfoCommand(String cmd, String params, int l)
	{
		return "";
	}

	public String getStartCommand(int type, String id, String params, int l)
	{
		return "";
	}

	public String getPpkTaskCommand()
	{
		return "";
	}

	public String getPpkStopCommand()
	{
		return "";
	}

	public ArrayList<CommandItem> getTextCommands(int type, String params)
	{
		return null;
	}

	public boolean isEnabledE()
	{
        return false;
    }

	public boolean hasCutAngle()
	{
		return true;
	}

	public boolean hasBaseStartDelay()
	{
		return true;
	}

	public boolean hasBasePdopLimit()
	{
		return true;
	}

	public boolean hasRecordStatus()
	{
		return false;
	}

	public ArrayList<CommandItem> getSensorCommands()
	{
		return new ArrayList<CommandItem>();
	}

	public boolean hasSeparatePpp()
	{
		return false;
	}

	public boolean isEnabledX()
	{
		return false;
	}

	public boolean hasApn()
	{
		return false;
	}

	public boolean isBaseHeightAtArp()
	{
		return false;
	}

	public boolean hasBaseId()
	{
		return false;
	}

	public boolean canRestart()
	{
		return false;
	}

	public boolean isEnabledL()
	{
		return false;
	}

	public boolean isEnabledJ()
	{
		return false;
	}

	public boolean hasMinSignal()
	{
		return false;
	}

	public boolean supportsStaticRecord()
	{
		return true;
	}

	public boolean isGgaFrequencySupported()
	{
		return true;
	}

	public boolean isPpkSupported()
	{
		return false;
	}

	/**
	 * Hook run before supportsUhfRelay is read, for a set that has to gather its relay state
	 * first. None of the sets here does.
	 */
	public void prepareRelayInfo()
	{
	}

	/**
	 * The receiver can pass network corrections on over its UHF radio (relay). No command set
	 * here builds a relay command, so the rover page's relay switch stays hidden.
	 */
	public boolean supportsUhfRelay()
	{
		return false;
	}

	/**
	 * The receiver takes the corrections itself: they are passed on only, not also fed to the
	 * local parser (which reads the base station from them).
	 */
	public boolean isExternalCorrection()
	{
		return false;
	}

	/**
	 * Whether the external radio's serial port settings (baud rate, or the Bluetooth radio's name
	 * and address) apply; the data-link pages show them for every serial-capable link.
	 */
	public boolean isExtRadioBaudRateSupported()
	{
		return true;
	}

	/**
	 * Network corrections reach the receiver even while commands are waiting for replies (by
	 * default they wait, so the replies are not mixed into the correction stream).
	 */
	public boolean isNetworkDiffEnabled()
	{
		return false;
	}

	// ---- the names the screens use for the same capabilities and lists (each set overrides the
	// member named on the right) ----

	/** PDOP limit (the static and base screens hide the field without it). */
	public boolean isPdopSupported()
	{
		return hasPdopLimit();
	}

	public boolean supportsPdopLimit()
	{
		return hasPdopLimit();
	}

	public boolean isBasePdopSupported()
	{
		return hasPdopLimit();
	}

	/** Automatic static recording. */
	public boolean isAutoRecordSupported()
	{
		return hasAutoRecord();
	}

	/** GGA upload interval of a network link. */
	public boolean supportsGgaInterval()
	{
		return hasGgaUploadInterval();
	}

	public boolean isGgaIntervalSupported()
	{
		return hasGgaUploadInterval();
	}

	public boolean supportsGgaUploadInterval()
	{
		return hasGgaUploadInterval();
	}

	/** Minimum signal (signal mask). */
	public boolean supportsMinSignal()
	{
		return hasMinSignal();
	}

	public boolean supportsSignalMask()
	{
		return hasMinSignal();
	}

	public boolean isSignalMaskSupported()
	{
		return hasMinSignal();
	}

	/** Differential age limit. */
	public boolean supportsDiffAge()
	{
		return hasDiffAgeLimit();
	}

	public boolean isDiffAgeSupported()
	{
		return hasDiffAgeLimit();
	}

	/** Receiver restart (the device menu's reset entry). */
	public boolean supportsReset()
	{
		return canRestart();
	}

	/** PPK recording, its interval and its point name. */
	public boolean supportsPpk()
	{
		return hasPpk();
	}

	public boolean supportsPpkInterval()
	{
		return hasPpkInterval();
	}

	public boolean supportsPpkPointName()
	{
		return hasPpkPointName();
	}

	public boolean isPpkPointNameSupported()
	{
		return hasPpkPointName();
	}

	/** APN of a network link. */
	public boolean isApnEnabled()
	{
		return hasApn();
	}

	/** The radio's default settings on a UHF link. */
	public boolean isRadioDefaultEnabled()
	{
		return isEnabledH();
	}

	/** PPP is switched on its own (ntripConfig.second), not as the PPP link type (the TX set's hasSeparatePpp). */
	public boolean isPppIndependent()
	{
		return hasSeparatePpp();
	}

	/** Base heights are at the antenna reference point (without the antenna height). */
	public boolean isHeightInArp()
	{
		return isBaseHeightAtArp();
	}

	/** The base antenna (measure mode and height) is read back from the receiver's base reply. */
	public boolean isBaseAntennaHeightSupported()
	{
		return false;
	}

	/** The power-off command (null: none). */
	public String getPowerOffCommand()
	{
		return getPrefix();
	}

	/** Stop static recording. */
	public ArrayList<CommandItem> getStopRecordCommands()
	{
		return getStopRecordingCommands();
	}

	public ArrayList<CommandItem> buildStopRecordCommands()
	{
		return getStopRecordingCommands();
	}

	public ArrayList<CommandItem> getStopStaticCommands()
	{
		return getStopRecordingCommands();
	}

	public ArrayList<CommandItem> buildStopStaticCommands()
	{
		return getStopRecordingCommands();
	}

	/** Stop the base. */
	public ArrayList<CommandItem> buildStopCommands()
	{
		return getStopBaseCommands();
	}

	/** Make the receiver reposition (RTK reset). */
	public ArrayList<CommandItem> getCommandItems()
	{
		return getRtkResetCommands();
	}

	/** Satellite systems. */
	public ArrayList<CommandItem> buildGnssConstellationCommands(OptionFlags flags)
	{
		return getOptionCommands(flags);
	}

	/** PPK point start and stop marks. */
	public String buildPpkStartCommand(int type, String id, String params, int l)
	{
		return getStartCommand(type, id, params, l);
	}

	public String buildPpkStopCommand(String cmd, String params, int l)
	{
		return getInfoCommand(cmd, params, l);
	}

	/** Antenna height by measuring mode (the mode's height form, as getAntennaCommands takes it). */
	public ArrayList<CommandItem> getAntennaHeightCommands(AntennaType2 mode, double height, double offset)
	{
		return getAntennaCommands(mode.getFormType(), height, offset);
	}

	/** The receiver's self-check command (null: the receiver has none). */
	public String getSelfCheckCommand()
	{
		return null;
	}

	public String getSelfCheckInfo()
	{
		return getSelfCheckCommand();
	}
}
