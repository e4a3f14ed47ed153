/*
 * Holds integer return codes as named public constants, grouped by name prefix, with GRC_OK equal
 * to zero. Each prefix keeps its values inside one block of 256, so a code's high byte tells its
 * group; for example, 1283 = 5 × 256 + 3 falls in the GRC_TMC_ block. All values are distinct, so
 * any of them can be case labels in one switch. As compile-time constants they are copied into the
 * code that uses them, so changing a value means recompiling those callers too.
 */
package com.rentalix.aidl;

/**
 * Has no methods or instance state, so all use goes through its static fields.
 */
public class GRCode {
    /**
     * The general block, with high byte 0, runs from here up to 29.
     */
    public static final int GRC_OK = 0;
    /**
     * Codes 1 through 10 follow one another without gaps.
     */
    public static final int GRC_UNDEFINED = 1;
    public static final int GRC_IVPARAM = 2;
    public static final int GRC_IVRESULT = 3;
    public static final int GRC_FATAL = 4;
    public static final int GRC_NOT_IMPL = 5;
    public static final int GRC_TIME_OUT = 6;
    public static final int GRC_SET_INCOMPL = 7;
    public static final int GRC_ABORT = 8;
    public static final int GRC_NOMEMORY = 9;
    public static final int GRC_NOTINIT = 10;
    /**
     * No constant takes 11, so this block skips from 10 to 12.
     */
    public static final int GRC_SHUT_DOWN = 12;
    public static final int GRC_SYSBUSY = 13;
    public static final int GRC_HWFAILURE = 14;
    public static final int GRC_ABORT_APPL = 15;
    public static final int GRC_LOW_POWER = 16;
    public static final int GRC_IVVERSION = 17;
    public static final int GRC_BATT_EMPTY = 18;
    /**
     * 19 is also unused, between GRC_BATT_EMPTY and this constant.
     */
    public static final int GRC_NO_EVENT = 20;
    public static final int GRC_OUT_OF_TEMP = 21;
    public static final int GRC_INSTRUMENT_TILT = 22;
    public static final int GRC_COM_SETTING = 23;
    public static final int GRC_NO_ACTION = 24;
    public static final int GRC_SLEEP_MODE = 25;
    public static final int GRC_NOTOK = 26;
    public static final int GRC_NA = 27;
    public static final int GRC_OVERFLOW = 28;
    /**
     * This is the last general code; the next block starts at 257, not 256.
     */
    public static final int GRC_STOPPED = 29;
    /**
     * GRC_ANG_ codes lie between 257 and 331, in the block with high byte 1.
     */
    public static final int GRC_ANG_ERROR = 257;
    public static final int GRC_ANG_INCL_ERROR = 258;
    public static final int GRC_ANG_BAD_ACC = 259;
    public static final int GRC_ANG_BAD_ANGLE_ACC = 260;
    public static final int GRC_ANG_BAD_INCLIN_ACC = 261;
    /**
     * Values 262 to 265 are skipped here.
     */
    public static final int GRC_ANG_WRITE_PROTECTED = 266;
    public static final int GRC_ANG_OUT_OF_RANGE = 267;
    public static final int GRC_ANG_IR_OCCURED = 268;
    public static final int GRC_ANG_HZ_MOVED = 269;
    public static final int GRC_ANG_OS_ERROR = 270;
    public static final int GRC_ANG_DATA_ERROR = 271;
    public static final int GRC_ANG_PEAK_CNT_UFL = 272;
    public static final int GRC_ANG_TIME_OUT = 273;
    public static final int GRC_ANG_TOO_MANY_EXPOS = 274;
    public static final int GRC_ANG_PIX_CTRL_ERR = 275;
    public static final int GRC_ANG_MAX_POS_SKIP = 276;
    public static final int GRC_ANG_MAX_NEG_SKIP = 277;
    public static final int GRC_ANG_EXP_LIMIT = 278;
    public static final int GRC_ANG_UNDER_EXPOSURE = 279;
    public static final int GRC_ANG_OVER_EXPOSURE = 280;
    /**
     * The run from 301 to 305 is declared before 300, which follows on its own; declaration order
     * has no effect on the values.
     */
    public static final int GRC_ANG_TLESS_PEAKS = 301;
    public static final int GRC_ANG_PEAK_TOO_SLIM = 302;
    public static final int GRC_ANG_PEAK_TOO_WIDE = 303;
    public static final int GRC_ANG_BAD_PEAKDIFF = 304;
    public static final int GRC_ANG_UNDER_EXP_PICT = 305;
    /**
     * 300 sits out of sequence in the listing but is still unique within this block.
     */
    public static final int GRC_ANG_TMANY_PEAKS = 300;
    public static final int GRC_ANG_PEAKS_INHOMOGEN = 306;
    public static final int GRC_ANG_NO_DECOD_POSS = 307;
    public static final int GRC_ANG_UNSTABLE_DECOD = 308;
    public static final int GRC_ANG_TLESS_FPEAKS = 309;
    /**
     * Gaps at 310–315 and 318–325 come before the next constants.
     */
    public static final int GRC_ANG_INCL_OLD_PLANE = 316;
    public static final int GRC_ANG_INCL_NO_PLANE = 317;
    /**
     * Each of the two plain, _5 and _25 triples takes consecutive values: 326–328 and then
     * 329–331.
     */
    public static final int GRC_ANG_FAST_ANG_ERR = 326;
    public static final int GRC_ANG_FAST_ANG_ERR_5 = 327;
    public static final int GRC_ANG_FAST_ANG_ERR_25 = 328;
    public static final int GRC_ANG_TRANS_ERR = 329;
    public static final int GRC_ANG_TRANS_ERR_5 = 330;
    public static final int GRC_ANG_TRANS_ERR_25 = 331;
    /**
     * GRC_TMC_ codes, 1283 to 1294, share high byte 5; 1286 and 1287 are unused.
     */
    public static final int GRC_TMC_NO_FULL_CORRECTION = 1283;
    public static final int GRC_TMC_ACCURACY_GUARANTEE = 1284;
    public static final int GRC_TMC_ANGLE_OK = 1285;
    public static final int GRC_TMC_ANGLE_NOT_FULL_CORR = 1288;
    public static final int GRC_TMC_ANGLE_NO_ACC_GUARANTY = 1289;
    public static final int GRC_TMC_ANGLE_ERROR = 1290;
    public static final int GRC_TMC_DIST_PPM = 1291;
    public static final int GRC_TMC_DIST_ERROR = 1292;
    public static final int GRC_TMC_BUSY = 1293;
    public static final int GRC_TMC_SIGNAL_ERROR = 1294;
    /**
     * GRC_MOT_ codes start exactly at 7 × 256 = 1792 and run without gaps to 1803.
     */
    public static final int GRC_MOT_UNREADY = 1792;
    public static final int GRC_MOT_BUSY = 1793;
    public static final int GRC_MOT_NOT_OCONST = 1794;
    public static final int GRC_MOT_NOT_CONFIG = 1795;
    public static final int GRC_MOT_NOT_POSIT = 1796;
    public static final int GRC_MOT_NOT_SERVICE = 1797;
    public static final int GRC_MOT_NOT_BUSY = 1798;
    public static final int GRC_MOT_NOT_LOCK = 1799;
    public static final int GRC_MOT_NOT_SPIRAL = 1800;
    public static final int GRC_MOT_V_ENCODER = 1801;
    public static final int GRC_MOT_HZ_ENCODER = 1802;
    public static final int GRC_MOT_HZ_V_ENCODER = 1803;
    /**
     * GRC_BMM_ codes fill 2305 to 2321 with no gaps, in the block with high byte 9 (9 × 256 =
     * 2304).
     */
    public static final int GRC_BMM_XFER_PENDING = 2305;
    public static final int GRC_BMM_NO_XFER_OPEN = 2306;
    public static final int GRC_BMM_UNKNOWN_CHARSET = 2307;
    public static final int GRC_BMM_NOT_INSTALLED = 2308;
    public static final int GRC_BMM_ALREADY_EXIST = 2309;
    public static final int GRC_BMM_CANT_DELETE = 2310;
    public static final int GRC_BMM_MEM_ERROR = 2311;
    public static final int GRC_BMM_CHARSET_USED = 2312;
    public static final int GRC_BMM_CHARSET_SAVED = 2313;
    public static final int GRC_BMM_INVALID_ADR = 2314;
    public static final int GRC_BMM_CANCELANDADR_ERROR = 2315;
    public static final int GRC_BMM_INVALID_SIZE = 2316;
    public static final int GRC_BMM_CANCELANDINVSIZE_ERROR = 2317;
    public static final int GRC_BMM_ALL_GROUP_OCC = 2318;
    public static final int GRC_BMM_CANT_DEL_LAYERS = 2319;
    public static final int GRC_BMM_UNKNOWN_LAYER = 2320;
    public static final int GRC_BMM_INVALID_LAYERLEN = 2321;
    /**
     * GRC_COM_ codes begin at 12 × 256 = 3072 and end at 3110, the widest spread of any prefix
     * here.
     */
    public static final int GRC_COM_ERO = 3072;
    public static final int GRC_COM_CANT_ENCODE = 3073;
    public static final int GRC_COM_CANT_DECODE = 3074;
    public static final int GRC_COM_CANT_SEND = 3075;
    public static final int GRC_COM_CANT_RECV = 3076;
    public static final int GRC_COM_TIMEDOUT = 3077;
    public static final int GRC_COM_WRONG_FORMAT = 3078;
    public static final int GRC_COM_VER_MISMATCH = 3079;
    public static final int GRC_COM_CANT_DECODE_REQ = 3080;
    public static final int GRC_COM_PROC_UNAVAIL = 3081;
    public static final int GRC_COM_CANT_ENCODE_REP = 3082;
    public static final int GRC_COM_SYSTEM_ERR = 3083;
    /**
     * 3084 is not used; the list jumps from 3083 to 3085.
     */
    public static final int GRC_COM_FAILED = 3085;
    public static final int GRC_COM_NO_BINARY = 3086;
    public static final int GRC_COM_INTR = 3087;
    /**
     * The gaps 3088–3089 and 3091–3092 lie on either side of this constant.
     */
    public static final int GRC_COM_REQUIRES_8DBITS = 3090;
    public static final int GRC_COM_TR_ID_MISMATCH = 3093;
    public static final int GRC_COM_NOT_GEOCOM = 3094;
    public static final int GRC_COM_UNKNOWN_PORT = 3095;
    /**
     * Despite its name, GRC_COM_ERO_END is not the last code of its block: 3096–3098 are unused,
     * and eleven more values, 3100 to 3110, follow it.
     */
    public static final int GRC_COM_ERO_END = 3099;
    public static final int GRC_COM_OVERRUN = 3100;
    public static final int GRC_COM_SRVR_RX_CHECKSUM_ERRR = 3101;
    public static final int GRC_COM_CLNT_RX_CHECKSUM_ERRR = 3102;
    public static final int GRC_COM_PORT_NOT_AVAILABLE = 3103;
    public static final int GRC_COM_PORT_NOT_OPEN = 3104;
    public static final int GRC_COM_NO_PARTNER = 3105;
    public static final int GRC_COM_ERO_NOT_STARTED = 3106;
    public static final int GRC_COM_CONS_REQ = 3107;
    public static final int GRC_COM_SRVR_IS_SLEEPING = 3108;
    public static final int GRC_COM_SRVR_IS_OFF = 3109;
    public static final int GRC_COM_NO_CHECKSUM = 3110;
    /**
     * The only GRC_KDM_ code, 12544, equals 49 × 256.
     */
    public static final int GRC_KDM_NOT_AVAILABLE = 12544;
    /**
     * GRC_FTR_ codes run from 13056 to 13060, with high byte 51 (51 × 256 = 13056).
     */
    public static final int GRC_FTR_FILEACCESS = 13056;
    public static final int GRC_FTR_WRONGFILEBLOCKNUMBER = 13057;
    public static final int GRC_FTR_NOTENOUGHSPACE = 13058;
    public static final int GRC_FTR_INVALIDINPUT = 13059;
    public static final int GRC_FTR_MISSINGSETUP = 13060;
    /**
     * GRC_ATA_ codes, 512 to 539 with high byte 2, are declared after much larger values; their
     * place in the file does not matter to the compiler.
     */
    public static final int GRC_ATA_NOT_READY = 512;
    public static final int GRC_ATA_NO_RESULT = 513;
    public static final int GRC_ATA_SEVERAL_TARGETS = 514;
    public static final int GRC_ATA_BIG_SPOT = 515;
    public static final int GRC_ATA_BACKGROUND = 516;
    public static final int GRC_ATA_NO_TARGETS = 517;
    public static final int GRC_ATA_NOT_ACCURAT = 518;
    public static final int GRC_ATA_SPOT_ON_EDGE = 519;
    /**
     * 520 and 521 are unused.
     */
    public static final int GRC_ATA_BLOOMING = 522;
    public static final int GRC_ATA_NOT_BUSY = 523;
    public static final int GRC_ATA_STRANGE_LIGHT = 524;
    public static final int GRC_ATA_V24_FAIL = 525;
    public static final int GRC_ATA_DECODE_ERROR = 526;
    public static final int GRC_ATA_HZ_FAIL = 527;
    public static final int GRC_ATA_V_FAIL = 528;
    public static final int GRC_ATA_HZ_STRANGE_L = 529;
    public static final int GRC_ATA_V_STRANGE_L = 530;
    public static final int GRC_ATA_SLDR_TRANSFER_PENDING = 531;
    public static final int GRC_ATA_SLDR_TRANSFER_ILLEGAL = 532;
    public static final int GRC_ATA_SLDR_DATA_ERROR = 533;
    public static final int GRC_ATA_SLDR_CHK_SUM_ERROR = 534;
    public static final int GRC_ATA_SLDR_ADDRESS_ERROR = 535;
    public static final int GRC_ATA_SLDR_INV_LOADFILE = 536;
    public static final int GRC_ATA_SLDR_UNSUPPORTED = 537;
    public static final int GRC_ATA_PS_NOT_READY = 538;
    public static final int GRC_ATA_ATR_SYSTEM_ERR = 539;
    /**
     * GRC_AUT_ codes fill 8704 to 8722 without gaps; 8704 = 34 × 256.
     */
    public static final int GRC_AUT_TIMEOUT = 8704;
    public static final int GRC_AUT_DETENT_ERROR = 8705;
    public static final int GRC_AUT_ANGLE_ERROR = 8706;
    public static final int GRC_AUT_MOTOR_ERROR = 8707;
    public static final int GRC_AUT_INCACC = 8708;
    public static final int GRC_AUT_DEV_ERROR = 8709;
    public static final int GRC_AUT_NO_TARGET = 8710;
    public static final int GRC_AUT_MULTIPLE_TARGETS = 8711;
    public static final int GRC_AUT_BAD_ENVIRONMENT = 8712;
    public static final int GRC_AUT_DETECTOR_ERROR = 8713;
    public static final int GRC_AUT_NOT_ENABLED = 8714;
    public static final int GRC_AUT_CALACC = 8715;
    public static final int GRC_AUT_ACCURACY = 8716;
    public static final int GRC_AUT_DIST_STARTED = 8717;
    public static final int GRC_AUT_SUPPLY_TOO_HIGH = 8718;
    public static final int GRC_AUT_SUPPLY_TOO_LOW = 8719;
    public static final int GRC_AUT_NO_WORKING_AREA = 8720;
    public static final int GRC_AUT_ARRAY_FULL = 8721;
    public static final int GRC_AUT_NO_DATA = 8722;
    /**
     * GRC_EDM_ codes run from 769 to 826 in the block with high byte 3; the first value is 3 × 256
     * + 1.
     */
    public static final int GRC_EDM_SYSTEM_ERR = 769;
    public static final int GRC_EDM_INVALID_COMMAND = 770;
    public static final int GRC_EDM_BOOM_ERR = 771;
    public static final int GRC_EDM_SIGN_LOW_ERR = 772;
    public static final int GRC_EDM_DIL_ERR = 773;
    public static final int GRC_EDM_SIGN_HIGH_ERR = 774;
    public static final int GRC_EDM_TIMEOUT = 775;
    public static final int GRC_EDM_FLUKT_ERR = 776;
    public static final int GRC_EDM_FMOT_ERR = 777;
    public static final int GRC_EDM_DEV_NOT_INSTALLED = 778;
    public static final int GRC_EDM_NOT_FOUND = 779;
    public static final int GRC_EDM_ERROR_RECEIVED = 780;
    public static final int GRC_EDM_MISSING_SRVPWD = 781;
    public static final int GRC_EDM_INVALID_ANSWER = 782;
    public static final int GRC_EDM_SEND_ERR = 783;
    public static final int GRC_EDM_RECEIVE_ERR = 784;
    public static final int GRC_EDM_INTERNAL_ERR = 785;
    public static final int GRC_EDM_BUSY = 786;
    public static final int GRC_EDM_NO_MEASACTIVITY = 787;
    public static final int GRC_EDM_CHKSUM_ERR = 788;
    public static final int GRC_EDM_INIT_OR_STOP_ERR = 789;
    public static final int GRC_EDM_SRL_NOT_AVAILABLE = 790;
    public static final int GRC_EDM_MEAS_ABORTED = 791;
    /**
     * 792 to 797 are unused before this run of consecutive values up to 804.
     */
    public static final int GRC_EDM_SLDR_TRANSFER_PENDING = 798;
    public static final int GRC_EDM_SLDR_TRANSFER_ILLEGAL = 799;
    public static final int GRC_EDM_SLDR_DATA_ERROR = 800;
    public static final int GRC_EDM_SLDR_CHK_SUM_ERROR = 801;
    public static final int GRC_EDM_SLDR_ADDR_ERROR = 802;
    public static final int GRC_EDM_SLDR_INV_LOADFILE = 803;
    public static final int GRC_EDM_SLDR_UNSUPPORTED = 804;
    /**
     * 805–807 and 809–817 are skipped on either side of this constant.
     */
    public static final int GRC_EDM_UNKNOW_ERR = 808;
    public static final int GRC_EDM_DISTRANGE_ERR = 818;
    public static final int GRC_EDM_SIGNTONOISE_ERR = 819;
    public static final int GRC_EDM_NOISEHIGH_ERR = 820;
    public static final int GRC_EDM_PWD_NOTSET = 821;
    public static final int GRC_EDM_ACTION_NO_MORE_VALID = 822;
    public static final int GRC_EDM_MULTRG_ERR = 823;
    public static final int GRC_EDM_MISSING_EE_CONSTS = 824;
    public static final int GRC_EDM_NOPRECISE = 825;
    /**
     * This is the highest GRC_EDM_ value; a new code with this prefix must stay at or below 1023
     * to keep its high byte at 3.
     */
    public static final int GRC_EDM_MEAS_DIST_NOT_ALLOWED = 826;
}
