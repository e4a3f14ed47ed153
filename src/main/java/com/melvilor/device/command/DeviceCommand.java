/*
 * Maps a CommandType to the object that builds instrument commands for it, and defines the
 * contract those objects share. createCommand serves receiver types and answers null for total
 * station types, while createTpsCommand serves only total station types, so a caller must check
 * type.isTps() or try both. Subclasses supply the type, title, prefix, option list and command
 * lists; the defaults here report no support, an empty description and no binary packet.
 * createDefault chooses between the current TPS command set and the DeviceCommand2 instance
 * according to the application mode.
 */
package com.melvilor.device.command;

import com.melvilor.base.AppUtils;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.nmeaparse.NmeaMessage;
import com.melvilor.software.settings.DirectionType;

import java.util.ArrayList;

/**
 * Subclasses must implement six methods: getOptions, getType, getCommands, getStartCommands,
 * getTitle and getPrefix; every other method has a default here.
 */
public abstract class DeviceCommand {
	/**
	 * Returns a new builder on each call. Matching is a chain of identity comparisons, so the
	 * first branch that names a type decides it, and a non-TPS type that no branch names falls
	 * through to DefaultCommand at the end. A null type throws NullPointerException at
	 * type.isTps().
	 */
	public static DeviceCommand2 createCommand(CommandType type) {
		// total station types are built by createTpsCommand
		if (type.isTps()) {
			return null;
		}
		if (type == CommandType.TYPE_COMMAND_GEO) {
			return new GnssCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_GEO_M5) {
			return new GeoM5Command();
		} else if (type == CommandType.TYPE_COMMAND_SOUTH_SIC) {
			return new SicCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_SOUTH_SIC_II) {
			return new SicCommandSet();
		} else if (type == CommandType.TYPE_COMMAND_SOUTH_HEX) {
			return new SouthHexCommandSet();

		} else if (type == CommandType.TYPE_COMMAND_SOKKIA) {
			return new SokkiaCommandSet();

		} else if (type == CommandType.TYPE_COMMAND_FOIF) {
			return new FoifCommandSet();

		} else if (type == CommandType.TYPE_COMMAND_KQGEO_M8) {
			return new KqgeoM8Command();
		} else if (type == CommandType.TYPE_COMMAND_KQGEO_M8Pro) {
			return new KqgeoM8ProCommandProtocol();
		} else if (type == CommandType.TYPE_COMMAND_KQGEO_M8mini) {
			return new KqgeoM8miniCommand();
		} else if (type == CommandType.TYPE_COMMAND_TRIMBLE) {
			return new TrimbleProtocolCommand();

		} else if (type == CommandType.TYPE_COMMAND_PENTAX) {
			return new PentaxCommand();

		} else if (type == CommandType.TYPE_COMMAND_HUACE) {
			return new HuaceCommand();

		} else if (type == CommandType.TYPE_COMMAND_ZHD_V30) {
			return new OemReceiverCommands2();	//V30
		} else if (type == CommandType.TYPE_COMMAND_ZHD_V60) {
			return new ZhdV60Command();
		} else if (type == CommandType.TYPE_COMMAND_ZHD_A8) {
			return new ZhdA8Command();
		} else if (type == CommandType.TYPE_COMMAND_ZHD_V90) {
			return new RoverCommandSet();

		} else if (type == CommandType.TYPE_COMMAND_ZHD_A16_IRTK5) {
			return new ZhdBaseCommand();
		} else if (type == CommandType.TYPE_COMMAND_ZHD_V100) {
			return new ZhdV100Command();
		} else if (type == CommandType.TYPE_COMMAND_ZHD_TS3) {
			return new OemReceiverCommands();

		} else if (type == CommandType.TYPE_COMMAND_HI_TARGET_V200) {
			return new CommandHiTargetV200();
		} else if (type == CommandType.TYPE_COMMAND_HI_TARGET_V200_NMEA) {
			return new HiTargetV200NmeaCommands();
		} else if (type == CommandType.TYPE_COMMAND_HI_TARGET_V300) {
			return new HiTargetV300CommandSet();

		} else if (type == CommandType.TYPE_COMMAND_HI_TARGET_SDK) {
			return new RawStreamCommand();

		} else if (type == CommandType.TYPE_COMMAND_ZX) {
			return new ZxDeviceCommand2();

		} else if (type == CommandType.TYPE_COMMAND_TX) {
			return new ReceiverCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_SINGULAR_P2) {
			return new SingularP2Commands();
		} else if (type == CommandType.TYPE_COMMAND_SINGULAR) {
			return new CommandPacketBuilder();

		} else if (type == CommandType.TYPE_COMMAND_ALLYNAV) {
			return new GeanCommandSet();
		} else if (type == CommandType.TYPE_COMMAND_ALLYNAV_V2) {
			return new AllynavV2CommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_ALLYNAV_R10) {
			return new AllynavR10Command();

		} else if (type == CommandType.TYPE_COMMAND_COMNAV) {
			return new ComnavCommand();
		} else if (type == CommandType.TYPE_COMMAND_SLAM_LX) {
			return new SlamLxCommand();

		} else if (type == CommandType.TYPE_COMMAND_PIGO) {
			return new PigoRoverCommand();
		} else if (type == CommandType.TYPE_COMMAND_PIGO_V2) {
			return new PigoV2Command();
		} else if (type == CommandType.TYPE_COMMAND_XSG) {
			return new XsgCommand2();

		} else if (type == CommandType.TYPE_COMMAND_QXWZ) {
			return new QxwzCommand();

		} else if (type == CommandType.TYPE_COMMAND_SOUTH_SDK) {
			return new SouthSdkCommands();
		} else if (type == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
			return new GartaTorCommand();
		} else if (type == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6) {
			return new GnssCommand();

		} else if (type == CommandType.TYPE_COMMAND_DO_DAO) {
			return new ReceiverModeCommand();

		} else if (type == CommandType.TYPE_COMMAND_FORA) {
			return new ForaSettingsCommand();
		} else if (type == CommandType.TYPE_COMMAND_ALPHA) {
			return new AlphaCommand();
		} else if (type == CommandType.TYPE_COMMAND_ZKZT) {
			return new NetworkCommandSet();
		} else if (type == CommandType.TYPE_COMMAND_ZV_NAV) {
			return new ZvCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_QUECTEL) {
			return new QuectelCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_GEOSUN) {
			return new PointList();
		} else if (type == CommandType.TYPE_COMMAND_HNKC) {
			return new HnkcCommandSet();
		} else if (type == CommandType.TYPE_COMMAND_MJ) {
			return new GnssAtCommandSet();

		} else if (type == CommandType.TYPE_COMMAND_TERSUS) {
			return new TersusCommand();
		} else if (type == CommandType.TYPE_COMMAND_NORTH) {
			return new NorthCommand();

		} else if (type == CommandType.TYPE_COMMAND_ICEGPS) {
			return new IceGpsCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
			return new IcegpsNewCommandSet();
		} else if (type == CommandType.TYPE_COMMAND_JMS) {
			return new JmsCommand2();
		} else if (type == CommandType.TYPE_COMMAND_SUNNAV_T200) {
			return new SunnavT200Command();

		} else if (type == CommandType.TYPE_COMMAND_SINGULAR_T8PRO) {
			return new SingularT8ProCommands();
		} else if (type == CommandType.TYPE_COMMAND_UNICORE) {
			return new UnicoreCommands();
		} else if (type == CommandType.TYPE_COMMAND_UNICORE_PPP) {
			return new BaseUnicoreCommand();

		} else if (type == CommandType.TYPE_COMMAND_HUASI) {
			return new HuasiCommand2();
		} else if (type == CommandType.TYPE_COMMAND_EMLID_REACH_RX2) {
			// These two types share one builder class, so they get identical command sets, and a
			// change to that class affects both.
			return new EmlidReachRs3Command2();
		} else if (type == CommandType.TYPE_COMMAND_EMLID_REACH_RS3) {
			return new EmlidReachRs3Command2();

		} else if (type == CommandType.TYPE_COMMAND_SLAM_SHARE) {
			return new SlamShareCommand();
		} else if (type == CommandType.TYPE_COMMAND_SLAM_GREEN_VALLEY) {
			return new SlamGreenValleyCommand();

		} else if (type == CommandType.TYPE_COMMAND_LOCAL) {
			return new BatteryLevelCommand();
		} else if (type == CommandType.TYPE_COMMAND_LOCAL_UNICORE) {
			return new UnicoreSetupCommand();

		} else if (type == CommandType.TYPE_COMMAND_UNKNOWN) {
			// The unknown type is matched explicitly and gets BaseCommand2, not the DefaultCommand
			// used for unmatched types.
			return new BaseCommand2();
		} else if (type == CommandType.TYPE_COMMAND_NMEA_FMI) {
			return new NmeaFmiCommands();
		} else if (type == CommandType.TYPE_COMMAND_NMEA_FGS) {
			return new MultiPointElement();
		} else if (type == CommandType.TYPE_COMMAND_NMEA_ZHD) {
			return new NmeaZhdCommand();
		} else if (type == CommandType.TYPE_COMMAND_NMEA_GSV_5HZ) {
			return new NmeaGsv5HzCommand();
		} else if (type == CommandType.TYPE_COMMAND_NMEA_GZG) {
			return new NmeaGzgCommand();
		} else if (type == CommandType.TYPE_COMMAND_NMEA_UBLOX) {
			return new UbloxNmeaCommand();
		} else if (type == CommandType.TYPE_COMMAND_NMEA_IM19) {
			return new NmeaIm19Command();
		}

		// Only non-TPS types that no branch above names reach this line, so this method never
		// returns null for a non-TPS type.
		return new DefaultCommand();
	}
	
	/**
	 * Counterpart of createCommand for total station types, naming each class by its full package
	 * path.
	 */
	public static TpsCommandBase createTpsCommand(CommandType type) {
		// only total station types have a TPS command set
		if (!type.isTps()) {
			return null;
		}
		if (type == CommandType.TYPE_COMMAND_TPS_ASCII) {
			return new com.melvilor.device.tps.command.TpsAsciiCommands();
		} else if (type == CommandType.TYPE_COMMAND_TPS_TS1000) {
			return new com.melvilor.device.tps.command.TpsTs1000Command();
		} else if (type == CommandType.TYPE_COMMAND_TPS_F310) {
			return new com.melvilor.device.tps.command.TpsF310Command();
		} else if (type == CommandType.TYPE_COMMAND_TPS_SOUTH) {
			return new com.melvilor.device.tps.command.TpsSouthCommand();
		} else if (type == CommandType.TYPE_COMMAND_TPS_SOUTH_NS10) {
			return new com.melvilor.device.tps.command.TpsSouthNs10Command();
		} else if (type == CommandType.TYPE_COMMAND_TPS_RENTALIX) {
			return new com.melvilor.device.tps.command.RentalixCommand();
		} else if (type == CommandType.TYPE_COMMAND_TPS_RENTALIX_V2) {
			return new com.melvilor.device.tps.command.RentalixV2Command();
		} else if (type == CommandType.TYPE_COMMAND_TPS_RENTALIX_RQS) {
			return new com.melvilor.device.tps.command.TpsFrameCommand();
		} else if (type == CommandType.TYPE_COMMAND_TPS_RENTALIX_RCS) {
			return new com.melvilor.device.tps.command.RentalixRcsCommand();
		} else if (type == CommandType.TYPE_COMMAND_TPS_NIKON) {
			return new com.melvilor.device.tps.command.NikonPointCommand();
		} else if (type == CommandType.TYPE_COMMAND_TPS_FOIF) {
			return new com.melvilor.device.tps.command.TpsFoifCommand();
		} else if (type == CommandType.TYPE_COMMAND_TPS_FOIF_NEW) {
			return new com.melvilor.device.tps.command.TpsFoifNewCommand();
		} else if (type == CommandType.TYPE_COMMAND_TPS_FOIF_630) {
			return new com.melvilor.device.tps.command.TpsFoif630Command();
		} else if (type == CommandType.TYPE_COMMAND_TPS_FOIF_650) {
			return new com.melvilor.device.tps.command.TpsFoif650Command();
		} else if (type == CommandType.TYPE_COMMAND_TPS_FOIF_PAD) {
			return new com.melvilor.device.tps.command.TpsFoifPadCommand();
		} else if (type == CommandType.TYPE_COMMAND_TPS_FOIF_PAD_AUTO) {
			return new com.melvilor.device.tps.command.TpsFoifPadCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_CUSTOM) {
			return new com.melvilor.device.tps.command.TpsCommandSet();
		} else if (type == CommandType.TYPE_COMMAND_TPS_ALPHA) {
			return new com.melvilor.device.tps.command.TpsAlphaCommand();
		} else if (type == CommandType.TYPE_COMMAND_TPS_ALPHA_PAD) {
			return new com.melvilor.device.tps.command.TpsCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_ALPHA_AUTO) {
			return new com.melvilor.device.tps.command.TpsAlphaAutoCommand();
		} else if (type == CommandType.TYPE_COMMAND_TPS_TRIMBLE) {
			return new com.melvilor.device.tps.command.TpsHexCommands();
		} else if (type == CommandType.TYPE_COMMAND_TPS_SOKKIA) {
			return new com.melvilor.device.tps.command.TpsSokkiaCommands();
		} else if (type == CommandType.TYPE_COMMAND_TPS_KTS440) {
			return new com.melvilor.device.tps.command.Kts440TpsCommand();
		} else if (type == CommandType.TYPE_COMMAND_TPS_LEICA_GSI) {
			return new com.melvilor.device.tps.command.LeicaGsiTpsCommand();
		} else if (type == CommandType.TYPE_COMMAND_TPS_LEICA_AUTO) {
			return new com.melvilor.device.tps.command.LeicaAutoTpsCommand();
		} else if (type == CommandType.TYPE_COMMAND_TPS_GEOCOM) {
			return new com.melvilor.device.tps.command.TpsGeocomCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_SANDING) {
			return new com.melvilor.device.tps.command.TpsSandingCommand();
		} else if (type == CommandType.TYPE_COMMAND_TPS_GEOMAX) {
			return new com.melvilor.device.tps.command.GeomaxTpsCommand();
		} else if (type == CommandType.TYPE_COMMAND_TPS_ZOOM) {
			return new com.melvilor.device.tps.command.TpsUserCommands();
		}

		// Unlike createCommand there is no default builder, so a TPS type with no branch above
		// gets null and callers must check the result.
		return null;
	}

	/**
	 * Receives the value that setListener hands over when a listener is installed.
	 */
	public interface SentenceListener {
        void onSentence(NmeaMessage sentence);
    }

    /**
     * Holds at most one listener; null means nobody is notified.
     */
    protected SentenceListener listener = null;

    /**
     * Replacing the listener drops the previous one without notifying it. A non-null listener is
     * called at once, on the caller's thread, with getType().getParserType(), so getType() must
     * already return a non-null type when this runs. Passing null only clears the field.
     */
    public void setListener(SentenceListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onSentence(getType().getParserType());
        }
    }

    /**
     * Defaults to false; a subclass has to override this to report support.
     */
    public boolean isSupported() {
        return false;
    }

    public abstract ArrayList<DirectionType> getOptions();

    public String getDescription() {
        return "";
    }

    public abstract CommandType getType();

    /**
     * The same as getType.
     */
    public CommandType getCommandType() {
        return getType();
    }

    /**
     * Builds the command list for a parameter string whose format each subclass defines.
     */
    public abstract ArrayList<CommandItem> getCommands(String params);

    public abstract ArrayList<CommandItem> getStartCommands();

    public abstract String getTitle();

    public abstract String getPrefix();

    /**
     * The base returns null for every code, so callers asking for a binary packet must handle null
     * when the subclass does not override this.
     */
    public byte[] getPacket(int code) {
        return null;
    }

	/**
	 * Neither branch builds a new object: in the mode checked by AppUtils.isBradeLioMode it
	 * returns TpsCommandBase.getCurrent(), otherwise DeviceCommand2.getInstance(), and either
	 * result, including null, passes straight through.
	 */
	public static DeviceCommand createDefault() {
		if(AppUtils.isBradeLioMode()) {
			return TpsCommandBase.getCurrent();
		}
		else {
			return DeviceCommand2.getInstance();
		}
	}
}
