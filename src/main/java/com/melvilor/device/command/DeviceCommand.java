package com.melvilor.device.command;

import com.melvilor.base.AppUtils;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.nmeaparse.NmeaMessage;
import com.melvilor.software.settings.DirectionType;

import java.util.ArrayList;

public abstract class DeviceCommand {
	/**
	 * Maps a non-total-station command type to its command set. Total station types return null
	 * here, so callers must use createTpsCommand for them. Any type not listed below falls through
	 * to DefaultCommand, so the result is non-null for every non-TPS type.
	 */
	public static DeviceCommand2 createCommand(CommandType type) {
		// total station types are built by createTpsCommand
		if (type.isTps()) {
			return null;
		}
		if (type == CommandType.TYPE_COMMAND_GEO) {
			return new GeoCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_GEO_M5) {
			return new GeoM5CommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_SOUTH_SIC) {
			return new SouthSicCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_SOUTH_SIC_II) {
			return new SouthSicIICommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_SOUTH_HEX) {
			return new SouthHexCommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_SOKKIA) {
			return new SokkiaCommandSet();

		} else if (type == CommandType.TYPE_COMMAND_FOIF) {
			return new FoifCommandSet();

		} else if (type == CommandType.TYPE_COMMAND_KQGEO_M8) {
			return new KqgeoM8CommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_KQGEO_M8Pro) {
			return new KqgeoM8ProCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_KQGEO_M8mini) {
			return new KqgeoM8miniCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TRIMBLE) {
			return new TrimbleCommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_PENTAX) {
			return new PentaxCommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_HUACE) {
			return new HuaceCommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_ZHD_V30) {
			return new ZhdCommandBuilder();	//V30
		} else if (type == CommandType.TYPE_COMMAND_ZHD_V60) {
			return new ZhdV60CommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_ZHD_A8) {
			return new ZhdA8CommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_ZHD_V90) {
			return new ZhdV90CommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_ZHD_A16_IRTK5) {
			return new ZhdA16CommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_ZHD_V100) {
			return new ZhdV100CommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_ZHD_TS3) {
			return new ZhdTs3CommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_HI_TARGET_V200) {
			return new HiTargetV200CommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_HI_TARGET_V200_NMEA) {
			return new HiTargetV200NmeaCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_HI_TARGET_V300) {
			return new HiTargetV300CommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_HI_TARGET_SDK) {
			return new HiTargetSdkCommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_ZX) {
			return new ZxCommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_TX) {
			return new TxCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_SINGULAR_P2) {
			return new OwnBrandP2CommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_SINGULAR) {
			return new OwnBrandCommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_ALLYNAV) {
			return new AllynavCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_ALLYNAV_V2) {
			return new AllynavV2CommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_ALLYNAV_R10) {
			return new AllynavR10CommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_COMNAV) {
			return new ComnavCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_SLAM_LX) {
			return new SlamLxCommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_PIGO) {
			return new PigoCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_PIGO_V2) {
			return new PigoV2CommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_XSG) {
			return new XsgCommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_QXWZ) {
			return new QxwzCommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_SOUTH_SDK) {
			return new SouthSdkCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
			return new GartaTorCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6) {
			return new GartaTorK6CommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_DO_DAO) {
			return new DoDaoCommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_FORA) {
			return new ForaCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_ALPHA) {
			return new AlphaCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_ZKZT) {
			return new ZkztCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_ZV_NAV) {
			return new ZvNavCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_QUECTEL) {
			return new QuectelCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_GEOSUN) {
			return new GeosunCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_HNKC) {
			return new HnkcCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_MJ) {
			return new MjCommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_TERSUS) {
			return new TersusCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_NORTH) {
			return new NorthCommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_ICEGPS) {
			return new IceGpsCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
			return new IceGpsNewCommandSet();
		} else if (type == CommandType.TYPE_COMMAND_JMS) {
			return new JmsCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_SUNNAV_T200) {
			return new SunnavT200CommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_SINGULAR_T8PRO) {
			return new OwnBrandT8ProCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_UNICORE) {
			return new Unicore2CommandBuilderNew();
		} else if (type == CommandType.TYPE_COMMAND_UNICORE_PPP) {
			return new UnicorePppCommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_HUASI) {
			return new HuasiCommand2();
		} else if (type == CommandType.TYPE_COMMAND_EMLID_REACH_RX2) {
			return new EmlidReachCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_EMLID_REACH_RS3) {
			return new EmlidReachCommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_SLAM_SHARE) {
			return new SlamsShareCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_SLAM_GREEN_VALLEY) {
			return new SlamGreenValleyCommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_LOCAL) {
			return new LocalCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_LOCAL_UNICORE) {
			return new LocalUnicoreCommandBuilder();

		} else if (type == CommandType.TYPE_COMMAND_UNKNOWN) {
			return new DefaultCommand();
		} else if (type == CommandType.TYPE_COMMAND_NMEA_FMI) {
			return new NmeaFmiCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_NMEA_FGS) {
			return new NmeaFgsCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_NMEA_ZHD) {
			return new NmeaZhdCommand();
		} else if (type == CommandType.TYPE_COMMAND_NMEA_GSV_5HZ) {
			return new NmeaGsvCommandSet();
		} else if (type == CommandType.TYPE_COMMAND_NMEA_GZG) {
			return new GnssNmeaBinaryCommandSet();
		} else if (type == CommandType.TYPE_COMMAND_NMEA_UBLOX) {
			return new UbloxNmeaCommandSet();
		} else if (type == CommandType.TYPE_COMMAND_NMEA_IM19) {
			return new NmeaIm19CommandSet();
		}

		// An unlisted non-TPS type gets DefaultCommand rather than null, so a newly added type
		// silently gets default behaviour until a branch is written for it.
		return new DefaultCommand();
	}
	
	/**
	 * Counterpart of createCommand for total station types. It returns null both for non-TPS types
	 * and for TPS types with no branch below, so callers must handle null.
	 */
	public static TpsCommandBase createTpsCommand(CommandType type) {
		// only total station types have a TPS command set
		if (!type.isTps()) {
			return null;
		}
		// Each branch builds a new instance, so callers do not share builder state between calls.
		if (type == CommandType.TYPE_COMMAND_TPS_ASCII) {
			return new com.melvilor.device.tps.command.TpsAsciiCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_TS1000) {
			return new com.melvilor.device.tps.command.TpsTs1000CommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_F310) {
			return new com.melvilor.device.tps.command.TpsF310CommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_SOUTH) {
			return new com.melvilor.device.tps.command.TpsSouthCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_SOUTH_NS10) {
			return new com.melvilor.device.tps.command.TpsSouthNs10CommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_RENTALIX) {
			return new com.melvilor.device.tps.command.TpsRentalixCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_RENTALIX_V2) {
			return new com.melvilor.device.tps.command.TpsRentalixV2CommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_RENTALIX_RQS) {
			return new com.melvilor.device.tps.command.TpsRentalixRqsCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_RENTALIX_RCS) {
			return new com.melvilor.device.tps.command.TpsRentalixRcsCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_NIKON) {
			return new com.melvilor.device.tps.command.TpsNikonCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_FOIF) {
			return new com.melvilor.device.tps.command.TpsFoifCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_FOIF_NEW) {
			return new com.melvilor.device.tps.command.TpsFoifNewCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_FOIF_630) {
			return new com.melvilor.device.tps.command.TpsFoif630CommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_FOIF_650) {
			return new com.melvilor.device.tps.command.TpsFoif650CommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_FOIF_PAD) {
			return new com.melvilor.device.tps.command.TpsFoifPadCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_FOIF_PAD_AUTO) {
			return new com.melvilor.device.tps.command.TpsFoifAutoCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_CUSTOM) {
			return new com.melvilor.device.tps.command.TpsCommandSetBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_ALPHA) {
			return new com.melvilor.device.tps.command.TpsAlphaCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_ALPHA_PAD) {
			return new com.melvilor.device.tps.command.TpsAlphaPadCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_ALPHA_AUTO) {
			return new com.melvilor.device.tps.command.TpsAlphaAutoCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_TRIMBLE) {
			return new com.melvilor.device.tps.command.TpsTrimbleCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_SOKKIA) {
			return new com.melvilor.device.tps.command.SokkiaTpsCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_KTS440) {
			return new com.melvilor.device.tps.command.Kts440TpsCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_LEICA_GSI) {
			return new com.melvilor.device.tps.command.LeicaGsiCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_LEICA_AUTO) {
			return new com.melvilor.device.tps.command.AutoLeicaCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_GEOCOM) {
			return new com.melvilor.device.tps.command.TpsGeocomCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_SANDING) {
			return new com.melvilor.device.tps.command.TpsSandingCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_GEOMAX) {
			return new com.melvilor.device.tps.command.TpsGeomaxCommandBuilder();
		} else if (type == CommandType.TYPE_COMMAND_TPS_ZOOM) {
			return new com.melvilor.device.tps.command.TpsUserCommandSetBuilder();
		}

		return null;
	}

	public interface SentenceListener {
        void onSentence(NmeaMessage sentence);
    }

    protected SentenceListener listener = null;

    /**
     * Registering a listener immediately reports this command's parser type to it, so the listener
     * learns which parser to use before any data arrives. Passing null only clears the listener
     * and reports nothing.
     */
    public void setListener(SentenceListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onSentence(getType().getParserType());
        }
    }

    /**
     * The base class reports no support; subclasses that can drive a device override this.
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

    public abstract ArrayList<CommandItem> getCommands(String params);

    public abstract ArrayList<CommandItem> getStartCommands();

    public abstract String getTitle();

    public abstract String getPrefix();

    /**
     * The base class builds no binary packet for any code and returns null, so callers must check
     * for null.
     */
    public byte[] getPacket(int code) {
        return null;
    }

	/**
	 * Picks the TPS or GNSS singleton from the application mode, so the result depends on the mode
	 * at the time of the call.
	 */
	public static DeviceCommand createDefault() {
		if(AppUtils.isBradeLioMode()) {
			return TpsCommandBase.getInstance();
		}
		else {
			return DeviceCommand2.getInstance();
		}
	}
}
