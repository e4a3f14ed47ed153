/*
 * Lists the device command types, each with an integer code, and answers questions about a type:
 * which parser reads its output, which brand label it shows, and whether it is a total station, a
 * Hi-Target model or a pad device. Codes are assigned in declaration order as the enum
 * initializes. A constant given a number keeps it and restarts a shared counter just past it, and
 * each constant without one takes the counter's next value. fromCode maps a number back to its
 * constant. The brand of TYPE_COMMAND_TPS_CUSTOM and the pad status of TYPE_COMMAND_TPS_FOIF_NEW
 * are read from runtime device state at each call.
 */
package com.melvilor.device.command;

import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.io.RentalixTpsAutoDevice;
import com.melvilor.device.io.RentalixTspadDevice;
import com.melvilor.device.io.SouthTsPadDevice;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.nmeaparse.NmeaMessage;

/**
 * The command types are grouped into numeric ranges: GNSS types from 0, NMEA types from 416, total
 * stations from 512 and radar at 768. Range membership drives isBradeLio.
 */
public enum CommandType {
    /**
     * Code -2; the explicit constructor also sets the counter to -1, which TYPE_COMMAND_UNKNOWN
     * then replaces with its own explicit value.
     */
    TYPE_COMMAND_LOCAL(-2),

    // 未知命令
    TYPE_COMMAND_UNKNOWN (-1),

    /**
     * GEO is code 0 and moves the counter to 1, so GEO_M5 is 1, SOUTH_SIC is 2, and so on up to
     * PIGO_V2 at 57. Inserting, removing or reordering a constant here changes the code of every
     * constant after it in the block, so fromCode would map a number saved earlier to a different
     * type. The block can hold up to 416 constants (codes 0 to 415) before its codes reach the
     * NMEA block's 416, where the scan in fromCode would return the earlier duplicate.
     */
    TYPE_COMMAND_GEO(0),
    TYPE_COMMAND_GEO_M5,
    TYPE_COMMAND_SOUTH_SIC,
    TYPE_COMMAND_SOUTH_SIC_II,
    TYPE_COMMAND_SOUTH_HEX,
    TYPE_COMMAND_FOIF,
    TYPE_COMMAND_KQGEO_M8,
    TYPE_COMMAND_KQGEO_M8Pro,
    TYPE_COMMAND_KQGEO_M8mini,
    TYPE_COMMAND_SOKKIA,
    TYPE_COMMAND_TRIMBLE,
    TYPE_COMMAND_PENTAX,
    TYPE_COMMAND_HUACE,
    TYPE_COMMAND_ZHD_V30,
    TYPE_COMMAND_ZHD_V60,
    TYPE_COMMAND_ZHD_A16_IRTK5,
    TYPE_COMMAND_ZHD_A8,
    TYPE_COMMAND_ZHD_V90,
    TYPE_COMMAND_ZHD_V100,
    TYPE_COMMAND_ZHD_TS3,
    TYPE_COMMAND_ZX,
    TYPE_COMMAND_ALLYNAV,
    TYPE_COMMAND_ALLYNAV_V2,
    TYPE_COMMAND_ALLYNAV_R10,
    TYPE_COMMAND_COMNAV,
    TYPE_COMMAND_GOOD_SURVEY,
    TYPE_COMMAND_GOOD_SURVEY_K6,
    TYPE_COMMAND_TERSUS,
    TYPE_COMMAND_TX,
    TYPE_COMMAND_NORTH,
    TYPE_COMMAND_ICEGPS,
    TYPE_COMMAND_ICEGPS_NEW,
    TYPE_COMMAND_QXWZ,
    TYPE_COMMAND_SOUTH_SDK,
    TYPE_COMMAND_SINGULAR,
    TYPE_COMMAND_SUNNAV_T200,
    TYPE_COMMAND_HI_TARGET_V200,
    TYPE_COMMAND_HI_TARGET_V200_NMEA,
    TYPE_COMMAND_DO_DAO,
    TYPE_COMMAND_ALPHA,
    TYPE_COMMAND_SINGULAR_T8PRO,
    TYPE_COMMAND_SINGULAR_P2,
    TYPE_COMMAND_ZKZT,
    TYPE_COMMAND_FORA,
    TYPE_COMMAND_HI_TARGET_V300,
    TYPE_COMMAND_JMS,
    TYPE_COMMAND_PIGO,
    TYPE_COMMAND_SLAM_SHARE,
    TYPE_COMMAND_XSG,
    TYPE_COMMAND_ZV_NAV,
    TYPE_COMMAND_HNKC,
    TYPE_COMMAND_MJ,
    TYPE_COMMAND_QUECTEL,
    TYPE_COMMAND_SLAM_GREEN_VALLEY,
    TYPE_COMMAND_GEOSUN,
    TYPE_COMMAND_HI_TARGET_SDK,
    TYPE_COMMAND_SLAM_LX,
    TYPE_COMMAND_PIGO_V2,

    // NMEA命令
    TYPE_COMMAND_NMEA(416),
    /**
     * Counting on from the explicit 416, this is 417, and the block ends with UNICORE_PPP at 429.
     */
    TYPE_COMMAND_NMEA_GSV_5HZ,
    TYPE_COMMAND_NMEA_UBLOX,
    TYPE_COMMAND_HUASI,
    TYPE_COMMAND_NMEA_FMI,
    TYPE_COMMAND_NMEA_IM19,
    TYPE_COMMAND_NMEA_FGS,
    TYPE_COMMAND_NMEA_GZG,
    TYPE_COMMAND_EMLID_REACH_RS3,
    TYPE_COMMAND_NMEA_ZHD,
    TYPE_COMMAND_LOCAL_UNICORE,
    TYPE_COMMAND_UNICORE,
    TYPE_COMMAND_EMLID_REACH_RX2,
    TYPE_COMMAND_UNICORE_PPP,

    // 全站仪命令
    TYPE_COMMAND_TPS_ASCII(512),
    /**
     * This is 513, and the total-station block runs up to TPS_ALPHA_AUTO at 541. It must stay
     * below 768 so that isTps keeps every total-station constant and no code collides with
     * TYPE_COMMAND_RADAR_LY.
     */
    TYPE_COMMAND_TPS_SOUTH,
    TYPE_COMMAND_TPS_TS1000,
    TYPE_COMMAND_TPS_F310,
    TYPE_COMMAND_TPS_FOIF,
    TYPE_COMMAND_TPS_FOIF_NEW,
    TYPE_COMMAND_TPS_FOIF_PAD,
    TYPE_COMMAND_TPS_FOIF_PAD_AUTO,
    TYPE_COMMAND_TPS_ALPHA,
    TYPE_COMMAND_TPS_TRIMBLE,
    TYPE_COMMAND_TPS_SOKKIA,
    TYPE_COMMAND_TPS_KTS440,
    TYPE_COMMAND_TPS_LEICA_GSI,
    TYPE_COMMAND_TPS_GEOCOM,
    TYPE_COMMAND_TPS_LEICA_AUTO,
    TYPE_COMMAND_TPS_FOIF_630,
    TYPE_COMMAND_TPS_FOIF_650,
    TYPE_COMMAND_TPS_SOUTH_NS10,
    TYPE_COMMAND_TPS_SANDING,
    TYPE_COMMAND_TPS_GEOMAX,
    TYPE_COMMAND_TPS_ALPHA_PAD,
    TYPE_COMMAND_TPS_ZOOM,
    TYPE_COMMAND_TPS_RENTALIX,
    TYPE_COMMAND_TPS_RENTALIX_V2,
    TYPE_COMMAND_TPS_RENTALIX_V3,
    TYPE_COMMAND_TPS_RENTALIX_RQS,
    TYPE_COMMAND_TPS_RENTALIX_RCS,
    TYPE_COMMAND_TPS_NIKON,
    TYPE_COMMAND_TPS_CUSTOM,
    TYPE_COMMAND_TPS_ALPHA_AUTO,

    // 雷达命令
    TYPE_COMMAND_RADAR_LY(768);

    /**
     * Fixed for each constant once the enum has initialized. It is not the ordinal: GEO has
     * ordinal 2 but code 0.
     */
    private final int code;

    /**
     * Takes the counter's current value and advances it, so this constant's code is one more than
     * that of the constant declared just before it.
     */
    CommandType() {
        code = CodeCounter.nextCode++;
    }

    /**
     * Pins this constant to count and restarts numbering at count + 1 for the constants that
     * follow.
     */
    CommandType(int count) {
        this.code = count;
        CodeCounter.nextCode = count + 1;
    }

    public int getCode() {
        return code;
    }

    /**
     * The counter lives in a nested class because an enum constructor may not refer to the enum's
     * own non-constant static fields. The nested class is initialized on first use, which happens
     * inside the first constant's constructor.
     */
    private static class CodeCounter {
        /**
         * The initial 0 is never used as a code, because TYPE_COMMAND_LOCAL has an explicit number
         * and resets the counter before any no-argument constructor runs.
         */
        private static int nextCode = 0;
    }

    /**
     * Returns the constant whose code equals code, or TYPE_COMMAND_UNKNOWN if none does; numbers
     * inside a gap, such as 100 or 600, also give TYPE_COMMAND_UNKNOWN.
     */
    public static CommandType fromCode(int code) {
        // The constants come back in declaration order, so an index into this array is an ordinal.
        CommandType[] array = CommandType.class.getEnumConstants();
        // Uses code as an index only when it is in range and the constant at that index carries
        // that exact code, since ordinals and codes differ; every other case goes on to the scan.
        if ((code < array.length) && (code >= 0) && array[code].code == code) { return array[code]; }

        // Linear scan in declaration order, so with duplicate codes the first declared constant
        // would win. Example: 513 finds TYPE_COMMAND_TPS_SOUTH, and -2, which the index check
        // rejects, finds TYPE_COMMAND_LOCAL.
        for (CommandType source2D : array) {
            if (source2D.getCode() == code) { return source2D; }
        }
        // Reached only when no constant carries the code; a caller cannot tell this fallback apart
        // from a real -1.
        return TYPE_COMMAND_UNKNOWN;
    }

    public boolean isBradeLio(){
        // True for every code from 512 up, which covers the total-station block and
        // TYPE_COMMAND_RADAR_LY. GNSS and NMEA types and the negative local and unknown codes give
        // false.
        return getCode() >= TYPE_COMMAND_TPS_ASCII.getCode();
    }

    /**
     * Total-station types: codes from 512 up to the radar range at 768.
     */
    public boolean isTps() {
        // Example: TYPE_COMMAND_TPS_ALPHA_AUTO (541) passes both tests, while
        // TYPE_COMMAND_RADAR_LY (768) fails the upper bound, although isBradeLio accepts it.
        return getCode() >= TYPE_COMMAND_TPS_ASCII.getCode() && getCode() < TYPE_COMMAND_RADAR_LY.getCode();
    }

    /**
     * Chooses the parser for data from this type. Types that share a parser are grouped as
     * fall-through cases, and any type with no case, including every total-station and radar type,
     * gets the plain ASCII NMEA parser.
     */
    public NmeaMessage getParserType() {
        // Starts at the default so the variable is set before the switch; the default branch
        // assigns the same value again.
        NmeaMessage parserType = NmeaMessage.GNSS_PARSE_ASCII_NMEA;
        switch (this) {
            // These are the same four types for which isHiTarget returns true.
            case TYPE_COMMAND_HI_TARGET_V200:
            case TYPE_COMMAND_HI_TARGET_V200_NMEA:
            case TYPE_COMMAND_HI_TARGET_V300:
            case TYPE_COMMAND_HI_TARGET_SDK:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_HI_TARGET;
                break;

            // Sokkia
            case TYPE_COMMAND_SOKKIA:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_SOKKIA;
                break;

            // KQGeo
            case TYPE_COMMAND_KQGEO_M8:
            case TYPE_COMMAND_KQGEO_M8Pro:
            case TYPE_COMMAND_KQGEO_M8mini:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_KQGEO;
                break;

            // FOIF, Trimble, Pentax and two ZHD models share the Trimble binary parser; the other
            // ZHD models use the Novatel binary or ZHD ASCII parsers below.
            case TYPE_COMMAND_FOIF:
            case TYPE_COMMAND_TRIMBLE:
            case TYPE_COMMAND_PENTAX:
            case TYPE_COMMAND_ZHD_V100:
            case TYPE_COMMAND_ZHD_A16_IRTK5:
                parserType = NmeaMessage.GNSS_PARSE_BINARY_TRIMBLE;
                break;

            // Novatel二进制模式
            case TYPE_COMMAND_ZHD_V30:
            case TYPE_COMMAND_ZHD_V60:
            case TYPE_COMMAND_ZHD_TS3:
                parserType = NmeaMessage.GNSS_PARSE_BINARY_NOVATEL;
                break;

            case TYPE_COMMAND_ZHD_A8:
            case TYPE_COMMAND_ZHD_V90:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_ZHD;
                break;

            case TYPE_COMMAND_ZX:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_ZX;
                break;

            case TYPE_COMMAND_ZV_NAV:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_ZV;
                break;

            case TYPE_COMMAND_QUECTEL:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_QUECTEL;
                break;

            case TYPE_COMMAND_GEOSUN:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_GEOSUN;
                break;

            case TYPE_COMMAND_SLAM_GREEN_VALLEY:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_GREEN;
                break;

            case TYPE_COMMAND_TX:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_TX;
                break;

            case TYPE_COMMAND_ALLYNAV:
            case TYPE_COMMAND_ALLYNAV_V2:
            case TYPE_COMMAND_ALLYNAV_R10:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_ALLYNAV;
                break;

            case TYPE_COMMAND_COMNAV:
            case TYPE_COMMAND_PIGO:
            case TYPE_COMMAND_PIGO_V2:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_COMNAV;
                break;

            case TYPE_COMMAND_GOOD_SURVEY:
            case TYPE_COMMAND_GOOD_SURVEY_K6:
            case TYPE_COMMAND_DO_DAO:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_GOOD_SURVEY;
                break;

            // Alpha GNSS is read with the Unicore parser.
            case TYPE_COMMAND_ALPHA:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_UNICORE;
                break;

            case TYPE_COMMAND_TERSUS:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_TERSUS;
                break;

            case TYPE_COMMAND_NORTH:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_NORTH;
                break;

            case TYPE_COMMAND_HUASI:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_HUASI;
                break;

            case TYPE_COMMAND_NMEA_FMI:
            case TYPE_COMMAND_NMEA_IM19:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_FMI;
                break;

            case TYPE_COMMAND_JMS:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_JMS;
                break;

            case TYPE_COMMAND_MJ:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_AT;
                break;

            case TYPE_COMMAND_ICEGPS:
            case TYPE_COMMAND_ICEGPS_NEW:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_ICEGPS;
                break;

            case TYPE_COMMAND_SINGULAR:
            case TYPE_COMMAND_SINGULAR_P2:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_SINGULAR;
                break;

            // The PPP parser serves types from both the GNSS block and the NMEA block
            // (LOCAL_UNICORE and UNICORE_PPP).
            case TYPE_COMMAND_SINGULAR_T8PRO:
            case TYPE_COMMAND_ZKZT:
            case TYPE_COMMAND_HNKC:
            case TYPE_COMMAND_LOCAL_UNICORE:
            case TYPE_COMMAND_UNICORE_PPP:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_PPP;
                break;

            case TYPE_COMMAND_NMEA_GSV_5HZ:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_5HZ;
                break;

            case TYPE_COMMAND_EMLID_REACH_RS3:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_EMILID;
                break;

            default:
                parserType = NmeaMessage.GNSS_PARSE_ASCII_NMEA;
                break;
        }

        return parserType;
    }

    /**
     * Returns a display label for the brand. Types without a case get "Unknown", and so does
     * TYPE_COMMAND_TPS_CUSTOM on a connection it does not recognise.
     */
    public String getBrandName(){
        switch (this) {
            // ZHD
            case TYPE_COMMAND_ZHD_V100:
            // The ZHD cases have no return of their own and fall through into the Hi-Target group,
            // so every ZHD type answers "HiTarget".
            case TYPE_COMMAND_ZHD_A16_IRTK5:
            case TYPE_COMMAND_ZHD_V30:
            case TYPE_COMMAND_ZHD_V60:
            case TYPE_COMMAND_ZHD_TS3:
            case TYPE_COMMAND_ZHD_A8:
            case TYPE_COMMAND_ZHD_V90:

            case TYPE_COMMAND_HI_TARGET_V200:
            case TYPE_COMMAND_HI_TARGET_V200_NMEA:
            case TYPE_COMMAND_HI_TARGET_V300:
            case TYPE_COMMAND_HI_TARGET_SDK:
                return "HiTarget";

            // SOKKIA
            case TYPE_COMMAND_SOKKIA:
            case TYPE_COMMAND_TPS_SOKKIA:
                return "Sokkia";

            // SOUTH
            case TYPE_COMMAND_SOUTH_SDK:
            case TYPE_COMMAND_SOUTH_SIC:
            case TYPE_COMMAND_SOUTH_SIC_II:
            case TYPE_COMMAND_SOUTH_HEX:
            case TYPE_COMMAND_TPS_SOUTH:
            case TYPE_COMMAND_TPS_SOUTH_NS10:
                return "SOUTH";

            // KQGEO
            case TYPE_COMMAND_KQGEO_M8:
            case TYPE_COMMAND_KQGEO_M8Pro:
            case TYPE_COMMAND_KQGEO_M8mini:
                return "KQGEO";

            // Trimble
            case TYPE_COMMAND_TRIMBLE:
            case TYPE_COMMAND_TPS_TRIMBLE:
                return "Trimble";

            // Pentax
            case TYPE_COMMAND_PENTAX:
                return "Pentax";

            case TYPE_COMMAND_ZX:
                return "Jalrivel";

            case TYPE_COMMAND_ZV_NAV:
                return "ZvNav";

            case TYPE_COMMAND_QUECTEL:
                return "Quectel";

            case TYPE_COMMAND_GEOSUN:
                return "GEOSUN";

            case TYPE_COMMAND_SLAM_GREEN_VALLEY:
                return "GreenValley";

            case TYPE_COMMAND_TX:
                return "JalreZa";

            // ALLYNAV
            case TYPE_COMMAND_ALLYNAV:
            case TYPE_COMMAND_ALLYNAV_V2:
            case TYPE_COMMAND_ALLYNAV_R10:
                return "AllyNav";

            case TYPE_COMMAND_PIGO:
            case TYPE_COMMAND_PIGO_V2:
                return "PIGO";

            // COMNAV
            case TYPE_COMMAND_COMNAV:
                return "ComNav";

            case TYPE_COMMAND_GOOD_SURVEY:
            case TYPE_COMMAND_GOOD_SURVEY_K6:
                return "GartaTor";

            case TYPE_COMMAND_DO_DAO:
                return "DoDao";

            // GEO
            case TYPE_COMMAND_GEO:
            case TYPE_COMMAND_GEO_M5:
                return "GEO";

            // Tersus
            case TYPE_COMMAND_TERSUS:
                return "Tersus";

            // Huace
            case TYPE_COMMAND_HUACE:
                return "Huace";

            // North
            case TYPE_COMMAND_NORTH:
                return "North";

            case TYPE_COMMAND_JMS:
                return "JMS";

            case TYPE_COMMAND_MJ:
                return "MJ";

            // IceGPS
            case TYPE_COMMAND_ICEGPS:
            case TYPE_COMMAND_ICEGPS_NEW:
                return "IceGps";

            // QXWZ
            case TYPE_COMMAND_QXWZ:
                return "QXWZ";

            case TYPE_COMMAND_TPS_ALPHA:
            case TYPE_COMMAND_ALPHA:
            case TYPE_COMMAND_TPS_ALPHA_PAD:
            case TYPE_COMMAND_TPS_ALPHA_AUTO:
                return "Alpha";

            case TYPE_COMMAND_TPS_FOIF_PAD:
            case TYPE_COMMAND_TPS_FOIF_PAD_AUTO:
            case TYPE_COMMAND_TPS_FOIF_NEW:
            case TYPE_COMMAND_FOIF:
            case TYPE_COMMAND_TPS_FOIF:
            case TYPE_COMMAND_TPS_FOIF_630:
            case TYPE_COMMAND_TPS_FOIF_650:
                return "FOIF";

            case TYPE_COMMAND_TPS_CUSTOM:
                // The label comes from the runtime class of the current connection, checked in
                // this order: either Rentalix device class gives "Rentalix", and a South pad gives
                // "SOUTH".
                if(DeviceConnection.getCurrent() instanceof RentalixTspadDevice || DeviceConnection.getCurrent() instanceof RentalixTpsAutoDevice) {
                    return "Rentalix";
                }else if(DeviceConnection.getCurrent() instanceof SouthTsPadDevice){
                    return "SOUTH";
                }
                // Any other connection, including a null one (instanceof is false for null),
                // breaks out to the "Unknown" fallback.
                break;

            // Singular
            case TYPE_COMMAND_SINGULAR:
            case TYPE_COMMAND_SINGULAR_P2:
                return "Singular";

            // SUNNAV
            case TYPE_COMMAND_SUNNAV_T200:
                return "SunNav";

            case TYPE_COMMAND_ZKZT:
                return "ZKZT";

            case TYPE_COMMAND_HNKC:
                return "HNKC";

            case TYPE_COMMAND_EMLID_REACH_RS3:
                return "Reach";

            case TYPE_COMMAND_XSG:
                return "XSG";

            case TYPE_COMMAND_SLAM_SHARE:
                return "SHARE";

            case TYPE_COMMAND_SLAM_LX:
                return "LX";

            case TYPE_COMMAND_FORA:
                return "FORA";

            // Metter
            case TYPE_COMMAND_TPS_TS1000:
            case TYPE_COMMAND_TPS_F310:
                return "Metter";

            case TYPE_COMMAND_TPS_KTS440:
            case TYPE_COMMAND_TPS_SANDING:
                return "Sanding";

            case TYPE_COMMAND_TPS_NIKON:
                return "NiKon";

            case TYPE_COMMAND_TPS_LEICA_GSI:
            case TYPE_COMMAND_TPS_GEOCOM:
            case TYPE_COMMAND_TPS_LEICA_AUTO:
                return "Leica";

            case TYPE_COMMAND_TPS_GEOMAX:
            case TYPE_COMMAND_TPS_ZOOM:
                return "GeoMax";

            case TYPE_COMMAND_TPS_RENTALIX:
            case TYPE_COMMAND_TPS_RENTALIX_V2:
            case TYPE_COMMAND_TPS_RENTALIX_V3:
            case TYPE_COMMAND_TPS_RENTALIX_RQS:
            case TYPE_COMMAND_TPS_RENTALIX_RCS:
                return "Rentalix";

            default:
                break;
        }

        return "Unknown";
    }

    /**
     * The receiver of this command type logs in to the CORS service by itself (its own account over
     * its own modem), so the CORS login screen sends it no commands and offers no phone relay.
     * No command set here carries such a login, so no type answers true yet.
     */
    public boolean isBuiltinCors() {
        return false;
    }

    /**
     * True for exactly the four Hi-Target constants, the same set that getParserType maps to the
     * Hi-Target ASCII parser.
     */
    public boolean isHiTarget() {
        switch (this) {
            case TYPE_COMMAND_HI_TARGET_V200:
            case TYPE_COMMAND_HI_TARGET_V200_NMEA:
            case TYPE_COMMAND_HI_TARGET_V300:
            case TYPE_COMMAND_HI_TARGET_SDK:
                return true;

            default:
                break;
        }

        return false;
    }

    /**
     * Five total-station types are always pad devices, TYPE_COMMAND_TPS_FOIF_NEW depends on
     * runtime state, and every other type is false.
     */
    public boolean isPadDevice() {
        switch (this) {
            case TYPE_COMMAND_TPS_CUSTOM:
            case TYPE_COMMAND_TPS_FOIF_PAD:
            case TYPE_COMMAND_TPS_FOIF_PAD_AUTO:
            case TYPE_COMMAND_TPS_ALPHA_PAD:
            case TYPE_COMMAND_TPS_ALPHA_AUTO:
                return true;

            case TYPE_COMMAND_TPS_FOIF_NEW:
                // Asks the TPS device manager singleton for its current IO type on each call, so
                // the answer for this type can change while the app runs.
                return TpsDeviceManager.getInstance().getIoType().isInternalPad();

            default:
                break;
        }
        
        return false;
    }
}
