/*
 * Maps a ParseType to a newly constructed handler. createCommand covers receiver parse types and
 * returns a DeviceCommandBase, and createTpsCommand covers the PARSE_TYPE_TPS_* values and returns
 * a TpsCommand. Each factory call builds a new object, so handlers made here share no instances,
 * apart from the single static sharedState parser. A value belonging to the other factory, or not
 * listed at all, reaches the default branch and yields null, so callers pick the factory by type
 * family and check the result. The abstract class also sets what subclasses provide: the ParseType
 * they serve and a defaults routine that the constructor runs.
 */
package com.melvilor.device.command;

import com.melvilor.base.SplitParser;
import com.melvilor.device.tps.command.AlphaPadTpsCommand;
import com.melvilor.device.tps.command.GeoComTpsResponseParser;
import com.melvilor.device.tps.command.GeomaxTpsResponseParser;
import com.melvilor.device.tps.command.Kts440TpsResponseParser;
import com.melvilor.device.tps.command.LeicaGsiCommand;
import com.melvilor.device.tps.command.NikonParseCommand;
import com.melvilor.device.tps.command.RentalixParseCommand;
import com.melvilor.device.tps.command.RentalixRqsParseCommand;
import com.melvilor.device.tps.command.RentalixRqsReceiver;
import com.melvilor.device.tps.command.SandingCommand;
import com.melvilor.device.tps.command.SokkiaTpsCommandParser;
import com.melvilor.device.tps.command.TpsAlphaCommand2;
import com.melvilor.device.tps.command.TpsAsciiParser;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCustomCommand;
import com.melvilor.device.tps.command.TpsF310Command2;
import com.melvilor.device.tps.command.TpsFoifPadCommandParser;
import com.melvilor.device.tps.command.TpsFoifPdaCommandParser;
import com.melvilor.device.tps.command.TpsNs10Parser;
import com.melvilor.device.tps.command.TpsSouthParser;
import com.melvilor.device.tps.command.TpsTrimbleCommands;
import com.melvilor.device.tps.command.TpsTs1000Parser;
import com.melvilor.device.tps.command.TpsUserResponseParser;

/**
 * Base for device command handlers; every subclass has initDefaults called from this constructor.
 */
public abstract class DeviceCommandFactory {
    /**
     * One parser held in a static field, so every instance of every subclass reads and writes the
     * same object, and state left by one handler stays visible to the next for as long as the
     * class is loaded.
     */
    protected static SplitParser sharedState = new SplitParser();

    public DeviceCommandFactory() {
        // Because this is called from the base constructor, a subclass's initDefaults runs before that
        // subclass's own field initializers and constructor body. Fields it sets may then be reset
        // by those initializers.
        this.initDefaults();
    }

    /**
     * Each concrete handler reports the one ParseType it serves; UnknownReceiverCommand, for
     * example, returns PARSE_TYPE_UNKNOWN, the same value createCommand maps to it.
     */
    abstract public ParseType getParseType();

    /**
     * Implementations set the handler's starting values; UnknownReceiverCommand chains to
     * super.initDefaults first and then overwrites tilt, work mode and base position fields, so
     * its own values take effect.
     */
    abstract public void initDefaults();

    /**
     * Returns a new receiver handler for parseType, or null for any value without a case here,
     * including every PARSE_TYPE_TPS_* value; a null parseType throws NullPointerException at the
     * switch, because switching on an enum dereferences it.
     */
    public static DeviceCommandBase createCommand(final ParseType parseType) {
        DeviceCommandBase command;

        switch (parseType) {
            case PARSE_TYPE_GEO:
                command = new GnssReceiverCommandHandler();
                break;

            case PARSE_TYPE_GEO_M5:
                command = new GeoM5Device();
                break;

            case PARSE_TYPE_TRIMBLE:
                command = new DeviceInfoCommand();
                break;

            case PARSE_TYPE_PENTAX:
                command = new PentaxCommand2();
                break;

            case PARSE_TYPE_SOKKIA:
                command = new SokkiaInfoCommand();
                break;

            // Two parse types share one handler class, and the requested value is not passed to
            // its constructor, so the returned object alone does not record which of the two was
            // asked for.
            case PARSE_TYPE_SOUTH:
            case PARSE_TYPE_SOUTH_S82:
                command = new SouthCommandHandler();
                break;

            case PARSE_TYPE_FOIF:
                command = new FoifDeviceInfoCommand();
                break;

            case PARSE_TYPE_ZHD:
                command = new ZhdCommand();
                break;

            case PARSE_TYPE_HUACE:
                command = new HuaceCommands();
                break;

            case PARSE_TYPE_KQGEO:
                command = new KqgeoCommand();
                break;

            case PARSE_TYPE_HI_TARGET:
                command = new HiTargetCommand();
                break;

            case PARSE_TYPE_HI_TARGET_SDK:
                command = new HiTargetCommand2();
                break;

            case PARSE_TYPE_ZX:
                command = new ZxDeviceCommand();
                break;

            case PARSE_TYPE_GOOD_SURVEY:
                command = new ReceiverCommandParser();
                break;

            case PARSE_TYPE_GOOD_SURVEY_K6:
                command = new TiltLaserProtocol();
                break;

            case PARSE_TYPE_DA_DAO:
                command = new SurveyDeviceCommand();
                break;

            case PARSE_TYPE_ALPHA:
                command = new AlphaDeviceProtocol();
                break;

            case PARSE_TYPE_ZKZT:
                command = new GnssSettingCommand();
                break;

            case PARSE_TYPE_MJ:
                command = new GnssDeviceReceiver();
                break;

            case PARSE_TYPE_ZV_NAV:
                command = new ZvDeviceCommand();
                break;

            case PARSE_TYPE_GEOSUN:
                command = new GeosunSettingsCommand();
                break;

            case PARSE_TYPE_FORA:
                command = new ForaCommand();
                break;

            case PARSE_TYPE_TERSUS:
                command = new TersusProtocol();
                break;

            case PARSE_TYPE_ALLYNAV:
                command = new AllyNavCommand();
                break;

            case PARSE_TYPE_ALLYNAV_V2:
                command = new AllyNavV2Command();
                break;

            case PARSE_TYPE_COMNAV:
                command = new ComnavDeviceCommand();
                break;

            case PARSE_TYPE_PIGO:
                command = new PigoCommand();
                break;

            case PARSE_TYPE_XSG:
                command = new XsgCommand();
                break;

            case PARSE_TYPE_SINGULAR:
                command = new ReceiverDeviceCommand();
                break;

            case PARSE_TYPE_GIM_MINI_8:
                command = new GimMini8Device();
                break;

            case PARSE_TYPE_T8PRO:
                command = new T8ProCommand();
                break;

            case PARSE_TYPE_NMEA_UNICORE:
                command = new UnicoreNmeaCommand();
                break;

            case PARSE_TYPE_UNICORE:
                command = new UnicoreCommand();
                break;

            case PARSE_TYPE_SLAM_SHARE:
                command = new DeviceInfoCommand2();
                break;

            case PARSE_TYPE_SLAM_GREEN_VALLEY:
                command = new GreenValleyCommand();
                break;

            case PARSE_TYPE_SLAM_LX:
                command = new SlamLxCommands();
                break;

            case PARSE_TYPE_EMLID_REACH_RS3:
                command = new EmlidReachRs3Command();
                break;

            case PARSE_TYPE_NORTH:
                command = new NorthCommand2();
                break;

            case PARSE_TYPE_SUNNAV_T200:
                command = new SunnavT200Command2();
                break;

            case PARSE_TYPE_TX:
                command = new GnssCommandParser();
                break;

            case PARSE_TYPE_HNKC:
                command = new HnkcCommand();
                break;

            case PARSE_TYPE_QUECTEL:
                command = new GnssCommandProcessor();
                break;

            case PARSE_TYPE_ICEGPS:
                command = new IceGpsCommand();
                break;

            case PARSE_TYPE_JMS:
                command = new JmsCommand();
                break;

            case PARSE_TYPE_HUASI:
                command = new HuasiCommand();
                break;

            case PARSE_TYPE_QXWZ:
                command = new DeviceModelCommand();
                break;

            case PARSE_TYPE_SOUTH_SDK:
                command = new SicDeviceCommand();
                break;

            case PARSE_TYPE_FMI:
                command = new ImuCommand();
                break;

            // PARSE_TYPE_UNKNOWN still yields a real object rather than null;
            // UnknownReceiverCommand fills in rover defaults from the settings singletons, so a
            // device without a dedicated protocol still gets a handler.
            case PARSE_TYPE_UNKNOWN:
                command = new UnknownReceiverCommand();
                break;

            // Reached by every value without a case above, so callers must check for null before
            // using the result.
            default:
                command = null;
                break;
        }

        return command;
    }

    /**
     * Follows the same pattern as createCommand for total-station types: a new TpsCommand on each
     * call, null for unlisted values including all receiver types, and NullPointerException for a
     * null argument.
     */
    public static TpsCommand createTpsCommand(final ParseType parseType) {
        TpsCommand command;
        switch (parseType) {
            case PARSE_TYPE_TPS_ASCII:
                command = new TpsAsciiParser();
                break;

            case PARSE_TYPE_TPS_TS1000:
                command = new TpsTs1000Parser();
                break;

            case PARSE_TYPE_TPS_SOUTH:
                command = new TpsSouthParser();
                break;

            case PARSE_TYPE_TPS_SOUTH_NS10:
                command = new TpsNs10Parser();
                break;

            case PARSE_TYPE_TPS_RENTALIX:
                command = new RentalixParseCommand();
                break;

            case PARSE_TYPE_TPS_RENTALIX_RQS:
                command = new RentalixRqsReceiver();
                break;

            case PARSE_TYPE_TPS_RENTALIX_RCS:
                command = new RentalixRqsParseCommand();
                break;

            case PARSE_TYPE_TPS_GEOMAX:
                command = new GeomaxTpsResponseParser();
                break;

            case PARSE_TYPE_TPS_GEOCOM:
                command = new GeoComTpsResponseParser();
                break;

            case PARSE_TYPE_TPS_TRIMBLE:
                command = new TpsTrimbleCommands();
                break;

            case PARSE_TYPE_TPS_NIKON:
                command = new NikonParseCommand();
                break;

            case PARSE_TYPE_TPS_F310:
                command = new TpsF310Command2();
                break;

            case PARSE_TYPE_TPS_SOKKIA:
                command = new SokkiaTpsCommandParser();
                break;

            case PARSE_TYPE_TPS_ZOOM:
                command = new TpsUserResponseParser();
                break;

            case PARSE_TYPE_TPS_LEICA_GSI:
                command = new LeicaGsiCommand();
                break;

            case PARSE_TYPE_TPS_CUSTOM:
                command = new TpsCustomCommand();
                break;

            case PARSE_TYPE_TPS_ALPHA:
                command = new TpsAlphaCommand2();
                break;

            case PARSE_TYPE_TPS_ALPHA_PAD:
                command = new AlphaPadTpsCommand();
                break;

            case PARSE_TYPE_TPS_SANDING:
                command = new SandingCommand();
                break;

            case PARSE_TYPE_TPS_FOIF:
                command = new TpsFoifPadCommandParser();
                break;

            case PARSE_TYPE_TPS_FOIF_PDA:
                command = new TpsFoifPdaCommandParser();
                break;

            case PARSE_TYPE_TPS_KTS440:
                command = new Kts440TpsResponseParser();
                break;

            default:
                command = null;
                break;
        }

        return command;
    }
}
