package com.rentalix.android.aidl;

/**
 * Integer result codes grouped by subsystem; 0 (GRC_OK) means success and every other value names
 * a failure, warning or info state. Values are fixed numbers exchanged with the instrument, so
 * they must never be renumbered. Groups occupy separate numeric bands, as the inline section
 * headers show: global codes below 256, ANG 257-331, ATA 512-539, EDM 769-826, TMC 1283-1294, MOT
 * 1792-1803, BMM 2305-2321, COM 3072-3110, KDM 12544, FTR 13056-13060 and AUT 8704-8722.
 */
public class GRCode {

    /* GeoCOM specific errors */
    public final static int GRC_ABORT = 8; /*  generic error                  */
    /**
     * Distinct from GRC_ABORT (8); both sit in the global band below 256.
     */
    public final static int GRC_ABORT_APPL = 15; /*  operation aborted              */

    /* Comunication errors */
    public final static int GRC_COM_ERO = 3072; /*  Initiate Extended Runtime Operation (ERO)       */
    public final static int GRC_COM_CANT_ENCODE = 3073; /*  Cannot encode arguments in client               */
    public final static int GRC_COM_CANT_DECODE = 3074; /*  Cannot decode results in client                 */
    public final static int GRC_COM_CANT_SEND = 3075; /*  Hardware error while sending                    */
    public final static int GRC_COM_CANT_RECV = 3076; /*  Hardware error while receiving                  */
    public final static int GRC_COM_TIMEDOUT = 3077; /*  Request timed out                               */
    public final static int GRC_COM_WRONG_FORMAT = 3078; /*  Packet format error                             */
    public final static int GRC_COM_VER_MISMATCH = 3079; /*  Version mismatch between client and server      */
    public final static int GRC_COM_CANT_DECODE_REQ = 3080; /*  Cannot decode arguments in server               */
    public final static int GRC_COM_PROC_UNAVAIL =
            3081; /*  Unknown RPC, procedure ID invalid                */
    public final static int GRC_COM_CANT_ENCODE_REP = 3082; /*  Cannot encode results in server                 */
    public final static int GRC_COM_SYSTEM_ERR = 3083; /*  Unspecified generic system error                */
    public final static int GRC_COM_FAILED = 3085; /*  Unspecified error                               */
    public final static int GRC_COM_NO_BINARY = 3086; /*  Binary protocol not available                   */
    public final static int GRC_COM_INTR = 3087; /*  Call interrupted                                */
    public final static int GRC_COM_REQUIRES_8DBITS = 3090; /*  Protocol needs 8bit encoded chars               */
    public final static int GRC_COM_TR_ID_MISMATCH = 3093; /*  TR - ID mismatch                                */
    public final static int GRC_COM_NOT_GEOCOM = 3094; /*  Unknown protocol                                */
    public final static int GRC_COM_UNKNOWN_PORT = 3095; /*  Not a valid server port number                  */
    /**
     * Paired with GRC_COM_ERO (3072): one marks the start and this one the end of an Extended
     * Runtime Operation.
     */
    public final static int GRC_COM_ERO_END = 3099; /*  ERO is terminating                              */
    public final static int GRC_COM_OVERRUN = 3100; /*  Internal error: data buffer overflow            */
    public final static int GRC_COM_SRVR_RX_CHECKSUM_ERRR = 3101; /*  Invalid checksum on server side                 */
    public final static int GRC_COM_CLNT_RX_CHECKSUM_ERRR = 3102; /*  Invalid checksum on client side					*/
    public final static int GRC_COM_PORT_NOT_AVAILABLE =
            3103; /*  Port not available									*/
    public final static int GRC_COM_PORT_NOT_OPEN = 3104; /*  Port not opened									*/
    public final static int GRC_COM_NO_PARTNER = 3105; /*  No partner application							*/
    public final static int GRC_COM_ERO_NOT_STARTED =
            3106; /*  Extended Runtime Operation could not be started	*/
    public final static int GRC_COM_CONS_REQ =
            3107; /*  Att to send cons reqs to rem site via LOCAL cons*/
    public final static int GRC_COM_SRVR_IS_SLEEPING = 3108; /*  RPC server is sleeping                          */
    public final static int GRC_COM_SRVR_IS_OFF = 3109; /*  RPC server is switched off                      */
    public final static int GRC_COM_NO_CHECKSUM = 3110; /*  no RPC data checksum used                       */

/* KDM errors */
    public final static int GRC_KDM_NOT_AVAILABLE = 12544; /*  Device not available                            */

/* File Transfer errors */
    public final static int GRC_FTR_FILEACCESS = 13056; /*  File access error                               */
    /**
     * Raised when transfer blocks arrive out of sequence, so block numbering on the sending side
     * must be strictly ordered.
     */
    public final static int GRC_FTR_WRONGFILEBLOCKNUMBER =
            13057; /*  Unexpected File transfer block number           */
    public final static int GRC_FTR_NOTENOUGHSPACE =
            13058; /*  Not enough space available for that file        */
    public final static int GRC_FTR_INVALIDINPUT = 13059; /*  Invalid input parameters                        */
    /**
     * Signals wrong call order: a setup call must precede the transfer functions.
     */
    public final static int GRC_FTR_MISSINGSETUP =
            13060; /*  Function called without prior call of one of the setup functions */

/* GeoCOM result codes */
    public final static int GRC_OK = 0; /*  Function successfully completed                 */
    public final static int GRC_IVPARAM = 2; /*  Invalid parameter detected                      */
    public final static int GRC_IVRESULT = 3; /*  Invalid result detected                         */
    public final static int GRC_IVVERSION = 17; /*  Implemented version different to requested version */
    public final static int GRC_BATT_EMPTY = 18; /*  Very weak battery voltage. Change battery now!  */
    public final static int GRC_NO_ACTION = 24; /*  No action taken. Called command has no effect   */
    /**
     * Declared after GRC_NOTOK though its value is larger (27 vs 26); order in this file does not
     * follow numeric order.
     */
    public final static int GRC_NA = 27; /*  Not available. Command/Item/Service not available     */
    /**
     * A warning state rather than a hard failure, per its inline text.
     */
    public final static int GRC_NOTOK = 26; /*  Not ok. Command/Item/Service in warning state          */

/* Motorization errors */
    public final static int GRC_MOT_UNREADY = 1792; /*  Motorization not ready                          */
    public final static int GRC_MOT_BUSY = 1793; /*  Motorization is handling another task           */
    public final static int GRC_MOT_NOT_OCONST = 1794; /*  Motorization is in the unknown state            */
    public final static int GRC_MOT_NOT_CONFIG = 1795; /*  Motorization is in the configurating state      */
    public final static int GRC_MOT_NOT_POSIT = 1796; /*  Motorization is in the position not reached state */
    public final static int GRC_MOT_NOT_SERVICE = 1797; /*  Motorization is in the service state            */
    public final static int GRC_MOT_NOT_BUSY =
            1798; /*  Motorization is in the ready (not busy) state   */
    public final static int GRC_MOT_NOT_LOCK =
            1799; /*  Motorization is in the not locked state         */
    public final static int GRC_MOT_NOT_SPIRAL =
            1800; /*  Motorization is in the SpiralActiveE state      */
    /**
     * The constant name mentions an encoder while the inline text describes a spiral state; handle
     * the value by its number, not by either description.
     */
    public final static int GRC_MOT_V_ENCODER =
            1801; /*  Motorization is in the SpiralPassiveE state     */
    public final static int GRC_MOT_HZ_ENCODER =
            1802; /*  Motorization is in the SpiralPassiveEHz state   */
    public final static int GRC_MOT_HZ_V_ENCODER =
            1803; /*  Motorization is in the SpiralPassiveEHzV state  */

/* ATA specific errors */
    public final static int GRC_ATA_NOT_READY = 512; /*  ATA not ready                                   */
    public final static int GRC_ATA_NO_RESULT = 513; /*  No result available                             */
    public final static int GRC_ATA_SEVERAL_TARGETS = 514; /*  More than one point in ATR window               */
    public final static int GRC_ATA_BIG_SPOT = 515; /*  Spot too big for center determination           */
    public final static int GRC_ATA_BACKGROUND = 516; /*  Background too bright                           */
    public final static int GRC_ATA_NO_TARGETS = 517; /*  No target point detected                        */
    public final static int GRC_ATA_NOT_ACCURAT = 518; /*  Accuracy, reiteration limit exceeded            */
    public final static int GRC_ATA_SPOT_ON_EDGE = 519; /*  FINE not done because close to Sensor edge      */
    public final static int GRC_ATA_BLOOMING = 522; /*  Blooming, automatic reset has begun             */
    public final static int GRC_ATA_NOT_BUSY = 523; /*  ATA not in position control, but target accepted */
    public final static int GRC_ATA_STRANGE_LIGHT = 524; /*  Strange light situation detected                */
    public final static int GRC_ATA_V24_FAIL = 525; /*  no ATA RS232 communication available            */
    public final static int GRC_ATA_DECODE_ERROR = 526; /*  cannot decode ATA receive buffer                */
    public final static int GRC_ATA_HZ_FAIL = 527; /*  hz deviation exceeds max. dev hz               */
    public final static int GRC_ATA_V_FAIL = 528; /*  v deviation exceeds max. dev v                  */
    public final static int GRC_ATA_HZ_STRANGE_L = 529; /*  strange light in hz detected                    */
    public final static int GRC_ATA_V_STRANGE_L = 530; /*  strange light in v detected                     */
    public final static int GRC_ATA_SLDR_TRANSFER_PENDING = 531; /*  Load transfer already opened            */
    public final static int GRC_ATA_SLDR_TRANSFER_ILLEGAL = 532; /*  No transfer opened                      */
    public final static int GRC_ATA_SLDR_DATA_ERROR = 533; /*  Intel Hex File error  (ATR sends)               */
    public final static int GRC_ATA_SLDR_CHK_SUM_ERROR = 534; /*  Intel Hex File error  (ATR sends)               */
    public final static int GRC_ATA_SLDR_ADDRESS_ERROR = 535; /*  Intel Hex File error  (ATR sends)               */
    public final static int GRC_ATA_SLDR_INV_LOADFILE = 536; /*  Intel Hex File error  (ATR sends)               */
    public final static int GRC_ATA_SLDR_UNSUPPORTED = 537; /*  Intel Hex File error  (ATR sends)               */
    public final static int GRC_ATA_PS_NOT_READY = 538; /*  powersearch not in progress, no target detected */
    public final static int GRC_ATA_ATR_SYSTEM_ERR = 539; /*  hardware error, e.g.: motor, ccd, adc,...       */

/* TMC specific errors */
    public final static int GRC_TMC_NO_FULL_CORRECTION = 1283; /*  Warning: measurement without full correction */
    /**
     * Informational code: a measurement may still be present even though this is not GRC_OK.
     */
    public final static int GRC_TMC_ACCURACY_GUARANTEE = 1284; /*  Info : accuracy can not be guarant          */
    /**
     * A warning: angle values remain usable while distance is not.
     */
    public final static int GRC_TMC_ANGLE_OK = 1285; /*  Warning: only angle measurement valid           */
    public final static int GRC_TMC_ANGLE_NOT_FULL_CORR = 1288; /*  Warning: only angle measurement valid but without*/
    public final static int GRC_TMC_ANGLE_NO_ACC_GUARANTY = 1289; /*  Info : only angle measurement valid, accuracy can*/
    public final static int GRC_TMC_ANGLE_ERROR = 1290; /*  Error: no angle measurement                     */
    public final static int GRC_TMC_DIST_PPM = 1291; /*  Error: wrong setting of PPM or MM on EDM        */
    public final static int GRC_TMC_DIST_ERROR = 1292; /*  Error: distance measurement not done (no aim,...) */
    public final static int GRC_TMC_BUSY = 1293; /*  Error: system is busy (no measurement done)     */
    public final static int GRC_TMC_SIGNAL_ERROR = 1294; /*  Error: no signal on EDM (only in signal mode)   */

/* Sensor Dependent errors */
    public final static int GRC_UNDEFINED = 1; /*  Unknown error, result unspecified               */
    public final static int GRC_ANG_BAD_ACC = 259; /*  bad accuracy                                    */
    public final static int GRC_ANG_BAD_ANGLE_ACC = 260; /*  bad angle accuracy                              */
    public final static int GRC_ANG_BAD_INCLIN_ACC = 261; /*  bad inclination accuracy                        */
    public final static int GRC_ANG_TRANS_ERR = 329; /*  Angle-Incl trans. error                         */
    public final static int GRC_ANG_TRANS_ERR_5 = 330; /*  Angle-Incl trans. error / V-Angle                */
    /**
     * The ANG band is not listed in numeric order; 257 and 258 appear after 259-261.
     */
    public final static int GRC_ANG_ERROR = 257; /*  no values to set                                */
    public final static int GRC_ANG_INCL_ERROR = 258; /*  no valid inclination                            */
    public final static int GRC_ANG_WRITE_PROTECTED = 266; /*  write procted area                              */
    public final static int GRC_ANG_OUT_OF_RANGE = 267; /*  value out of range                              */
    public final static int GRC_ANG_IR_OCCURED = 268; /* no valid Angle IR Module max light error         */
    public final static int GRC_ANG_HZ_MOVED = 269; /*  Horz. drive moved to wrong position             */
    public final static int GRC_ANG_OS_ERROR = 270; /*  os call failed (wrong version)                  */
    public final static int GRC_ANG_DATA_ERROR = 271; /* no valid Angle data is available/supplied         */
    public final static int GRC_ANG_PEAK_CNT_UFL = 272; /*  no peak detected                                */
    public final static int GRC_ANG_TIME_OUT = 273; /*  timeout, no angle measured                      */
    public final static int GRC_ANG_TOO_MANY_EXPOS = 274; /* too many light pulses received; max light error   */
    public final static int GRC_ANG_PIX_CTRL_ERR = 275; /*  pixel check data failed                         */
    public final static int GRC_ANG_MAX_POS_SKIP = 276; /*  number of pos. dir. skips is too high           */
    public final static int GRC_ANG_MAX_NEG_SKIP = 277; /*  number of neg. dir. skips is too high           */
    public final static int GRC_ANG_EXP_LIMIT = 278; /*  limit caused by MinExposureTime occured   */
    public final static int GRC_ANG_UNDER_EXPOSURE = 279; /*  exposure to low to measure, occurs at AS not already at start but within one measurement       */
    public final static int GRC_ANG_OVER_EXPOSURE = 280; /*  exposure to high to measure, occurs at AS not already at start but within one measurement         */
    public final static int GRC_ANG_TMANY_PEAKS = 300; /*  too many peaks masked out                       */
    public final static int GRC_ANG_TLESS_PEAKS = 301; /*  too less peaks masked out                       */
    public final static int GRC_ANG_PEAK_TOO_SLIM = 302; /*  peak is too slim                                */
    public final static int GRC_ANG_PEAK_TOO_WIDE = 303; /*  peak is too wide                                */
    public final static int GRC_ANG_BAD_PEAKDIFF = 304; /*  bad peak difference                             */
    public final static int GRC_ANG_UNDER_EXP_PICT = 305; /*  exposure failture (picture under exposured)     */
    public final static int GRC_ANG_PEAKS_INHOMOGEN = 306; /*  peaks are inhomogen                             */
    public final static int GRC_ANG_NO_DECOD_POSS = 307; /*  only one peak no decoding possible              */
    public final static int GRC_ANG_UNSTABLE_DECOD = 308; /*  check sums during decoding not equal            */
    public final static int GRC_ANG_TLESS_FPEAKS = 309; /*  too less valid fine peaks                       */
    public final static int GRC_ANG_INCL_OLD_PLANE = 316; /*  inclination is not actual                       */
    public final static int GRC_ANG_INCL_NO_PLANE = 317; /*  inclination not determined                      */
    public final static int GRC_ANG_FAST_ANG_ERR = 326; /*  difference between compensator and ATR angles to big*/
    public final static int GRC_ANG_FAST_ANG_ERR_5 = 327; /*  difference between compensator and ATR angles to big*/
    /**
     * Inline text for the _25 variants differs from the _5 variants; only the numbers are binding.
     */
    public final static int GRC_ANG_FAST_ANG_ERR_25 = 328; /*  OverRange                                   */
    public final static int GRC_ANG_TRANS_ERR_25 = 331; /*  conversion error                                */

/* Measure and Calculate Error Codes        */
    public final static int GRC_AUT_TIMEOUT = 8704; /*  Position not reached                            */
    public final static int GRC_AUT_DETENT_ERROR = 8705; /*  positioning not possible due to mounted EDM     */
    public final static int GRC_AUT_ANGLE_ERROR = 8706; /*  angle measurement error                         */
    public final static int GRC_AUT_MOTOR_ERROR = 8707; /*  motorization error                              */
    public final static int GRC_AUT_INCACC = 8708; /*  supend because of bad inclinometer accuracy     */
    public final static int GRC_AUT_DEV_ERROR = 8709; /*  target position deviates too much from expected  */
    public final static int GRC_AUT_NO_TARGET = 8710; /*  no target found                                 */
    public final static int GRC_AUT_MULTIPLE_TARGETS =
            8711; /*  multiple targets found                          */
    public final static int GRC_AUT_BAD_ENVIRONMENT = 8712; /*  bad environment conditions detected             */
    public final static int GRC_AUT_DETECTOR_ERROR = 8713; /*  error in target acquisition                     */
    public final static int GRC_AUT_NOT_ENABLED = 8714; /*  target acquisition not enabled                  */
    public final static int GRC_AUT_CALACC = 8715; /*  calibration failed                              */
    public final static int GRC_AUT_ACCURACY = 8716; /*  accuracy not reached within max. targetting time*/
    /**
     * The inline text duplicates that of GRC_AUT_DEV_ERROR (8709); the two are still different
     * codes.
     */
    public final static int GRC_AUT_DIST_STARTED = 8717; /*  target position deviates too much from expected */
    public final static int GRC_AUT_SUPPLY_TOO_HIGH = 8718; /*  ATR: Battery ATR out of operating voltage range */
    public final static int GRC_AUT_SUPPLY_TOO_LOW = 8719; /*  GMF (intern battery): Out of operating voltage range */
    public final static int GRC_AUT_NO_WORKING_AREA = 8720; /*  working area not valid or not defined           */
    public final static int GRC_AUT_ARRAY_FULL = 8721; /*  results in work area don't match and can't be averaged */
    public final static int GRC_AUT_NO_DATA = 8722; /*  no suitabel measurement data available         */

/* GMF Error Codes                        */
 /*  ** __Global Error Codes ranges from No. 0 - 255 **   */
    public final static int GRC_LOW_POWER = 16; /*  Value of the voltage to low                     */
    public final static int GRC_INSTRUMENT_TILT = 22; /*  instrument tilting out of range                 */
    public final static int GRC_COM_SETTING = 23; /*  communication error                             */
    public final static int GRC_SLEEP_MODE = 25; /*  Sleep mode entered                              */
    public final static int GRC_OVERFLOW = 28; /*  value set/send to high                          */
    public final static int GRC_STOPPED = 29; /*  the measuring program has been stopped          */

/* EDM Global error codes */
    public final static int GRC_FATAL = 4; /*  fatal error during start up routine             */

    public final static int GRC_NOT_IMPL = 5; /*  function not implemented                        */

    public final static int GRC_TIME_OUT = 6; /*  send or receive timedout                        */
    public final static int GRC_SET_INCOMPL = 7; /*  Some values set, others not                      */
    public final static int GRC_NOMEMORY = 9; /*  out of virtual memory                           */
    public final static int GRC_NOTINIT = 10; /*  Functionality not installed                     */
    public final static int GRC_SHUT_DOWN = 12; /*  just executed shut down overwrites all EDM states */
    /**
     * The constant name and inline text disagree; rely on the value 13.
     */
    public final static int GRC_SYSBUSY = 13; /*  power save mode                                 */
    public final static int GRC_HWFAILURE = 14; /*  hardware failure detected (one of data/con/sram failed)*/
    public final static int GRC_NO_EVENT = 20; /*  invalid function : no event                     */
    public final static int GRC_OUT_OF_TEMP = 21; /*  temperature outside of range                    */

/* EDM specific error codes */
    public final static int GRC_EDM_SYSTEM_ERR = 769; /*  EDM failure - call Kern Service                 */
    public final static int GRC_EDM_INVALID_COMMAND = 770; /*  Unknown command received                     */
    public final static int GRC_EDM_BOOM_ERR = 771; /*  Boomerang error: faulty reflector or moisture in beam */
    public final static int GRC_EDM_SIGN_LOW_ERR = 772; /*  Received signal level too low: fog or rain      */
    public final static int GRC_EDM_DIL_ERR = 773; /*  Dilation error: atmosphere fluctuating too much */
    public final static int GRC_EDM_SIGN_HIGH_ERR = 774; /*  Received signal level too high: faulty reflector */
    public final static int GRC_EDM_TIMEOUT = 775; /*  No or low return signal                         */
    public final static int GRC_EDM_FLUKT_ERR = 776; /*  Returned signal level fluctuating too much: rain fog */
    public final static int GRC_EDM_FMOT_ERR = 777; /*  Strong return signal: faulty reflector          */
    public final static int GRC_EDM_DEV_NOT_INSTALLED = 778; /*  EDM not present (call Kern Service)             */
    public final static int GRC_EDM_NOT_FOUND = 779; /*  Module was not found                             */
    public final static int GRC_EDM_ERROR_RECEIVED = 780; /*  error received from EDM                         */
    public final static int GRC_EDM_MISSING_SRVPWD = 781; /*  service-password is enabled but not set         */
    public final static int GRC_EDM_INVALID_ANSWER = 782; /*  invalid answer from EDM during measurement      */
    public final static int GRC_EDM_SEND_ERR = 783; /*  Send error: (call KernService)                  */
    public final static int GRC_EDM_RECEIVE_ERR = 784; /*  Receive error: (call Kern Service)              */
    public final static int GRC_EDM_INTERNAL_ERR = 785; /*  EDM failure - call Kern Service                 */
    public final static int GRC_EDM_BUSY = 786; /*  command execution already in progress.          */
    public final static int GRC_EDM_NO_MEASACTIVITY = 787; /*  no measurement started current measurement      */
    public final static int GRC_EDM_CHKSUM_ERR = 788; /*  EDM failure - call Kern Service                 */
    public final static int GRC_EDM_INIT_OR_STOP_ERR = 789; /*  continuous measurement stopped by next command   */
    public final static int GRC_EDM_SRL_NOT_AVAILABLE = 790; /*  module not active or error in communication 'library'  */
    public final static int GRC_EDM_MEAS_ABORTED = 791; /*  curr meas aborted                               */
    public final static int GRC_EDM_SLDR_TRANSFER_PENDING = 798; /*  Load transfer already opened        */
    public final static int GRC_EDM_SLDR_TRANSFER_ILLEGAL = 799; /*  No transfer opened                  */
    public final static int GRC_EDM_SLDR_DATA_ERROR = 800; /*  Intel Hex File error                            */
    public final static int GRC_EDM_SLDR_CHK_SUM_ERROR = 801; /*  Intel Hex File error                            */
    public final static int GRC_EDM_SLDR_ADDR_ERROR = 802; /*  Intel Hex File error                            */
    public final static int GRC_EDM_SLDR_INV_LOADFILE = 803; /*  Invalid firmware file                           */
    public final static int GRC_EDM_SLDR_UNSUPPORTED = 804; /*  EDM sensor not supported by firmware file       */
 /*  detailed error codes */
    public final static int GRC_EDM_UNKNOW_ERR = 808; /*  EDM undocumented error                          */
    public final static int GRC_EDM_DISTRANGE_ERR = 818; /*  signal to low or hi                             */
    public final static int GRC_EDM_SIGNTONOISE_ERR = 819; /*  signal to noise ratio too small                 */
    public final static int GRC_EDM_NOISEHIGH_ERR = 820; /*  noise to high                                   */
    public final static int GRC_EDM_PWD_NOTSET = 821; /*  software operation without the password set of EDM */
    /**
     * Has no inline description; only its value 822 defines it.
     */
    public final static int GRC_EDM_ACTION_NO_MORE_VALID = 822;
    public final static int GRC_EDM_MULTRG_ERR = 823; /*  more than one target                            */
    public final static int GRC_EDM_MISSING_EE_CONSTS = 824; /*  parameter for EDM not found                     */
    public final static int GRC_EDM_NOPRECISE = 825; /*  distance measurement without valid accuracy     */
    public final static int GRC_EDM_MEAS_DIST_NOT_ALLOWED = 826;

/* Brb Memory Management result codes */
    public final static int GRC_BMM_XFER_PENDING = 2305; /*  charset dwnld pending to RAM                    */
    public final static int GRC_BMM_NO_XFER_OPEN = 2306; /*  charset dwnld not open to RAM                   */
    public final static int GRC_BMM_UNKNOWN_CHARSET = 2307; /*  try to save unknown charset to flash            */
    public final static int GRC_BMM_NOT_INSTALLED = 2308; /*  BMF not available                               */
    public final static int GRC_BMM_ALREADY_EXIST = 2309; /*  charset already exists in flash                 */
    public final static int GRC_BMM_CANT_DELETE = 2310; /*  cant delete oldest charset in flash             */
    public final static int GRC_BMM_MEM_ERROR = 2311; /*  fatal memory problem                            */
    public final static int GRC_BMM_CHARSET_USED = 2312; /*  charset is selected, cannot delete or overwrite */
    public final static int GRC_BMM_CHARSET_SAVED = 2313; /*  charset is saved cant reload to nvram          */
    /**
     * Addresses passed to this subsystem must be 4-byte aligned.
     */
    public final static int GRC_BMM_INVALID_ADR = 2314; /*  address is not on 4 byte boundary or 'nirvana'  */
    public final static int GRC_BMM_CANCELANDADR_ERROR = 2315; /*  invalid address or download cancelled           */
    /**
     * Sizes passed here must be a multiple of 4.
     */
    public final static int GRC_BMM_INVALID_SIZE = 2316; /*  size info is not a multiple of 4                */
    public final static int GRC_BMM_CANCELANDINVSIZE_ERROR = 2317; /*  size invalid or download cancelled              */
    public final static int GRC_BMM_ALL_GROUP_OCC = 2318; /*  all groups are occupied in flash                */
    public final static int GRC_BMM_CANT_DEL_LAYERS = 2319; /*  cant delete until 'layers' exists in flash      */
    public final static int GRC_BMM_UNKNOWN_LAYER = 2320; /*  cant complete ops, 'layers' is unknown          */
    public final static int GRC_BMM_INVALID_LAYERLEN = 2321; /*  specified number of 'layers' is invalid         */

}
