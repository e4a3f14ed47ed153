/*
 * Holds everything the app knows about one GNSS base station or receiver in public mutable fields:
 * configured link and caster settings, registration details, and values the receivers report.
 * Strings start empty, most flags start false and nested settings objects are built with the
 * instance, so none is null until a caller assigns null. The few methods derive numbers or a
 * yes/no answer from text fields: battery and power levels from their leading integer, the top
 * update rate from a pipe-separated pair, and a model-name test for older receivers.
 */
package app.device.config;

import com.melvilor.base.GeoMath;
import com.melvilor.nmeaparse.tagGnssRefStationItem;

public class BaseStationSettings {
    public String stationId = "";
    public String stationName = "";
    public String receiverType = "";
    public String receiverSerial = "";
    public String firmwareVersion = "";
    public String frequency = "";
    public String dataFormat = "";
    public String ntripMountPoint = "";
    public String ntripUser = "";
    public String ntripPassword = "";
    public String updateRateText = "";
    public int port = 0;
    public boolean useSsl = false;
    public String ntripServer = "";
    public String timeoutText = "";
    public String antennaName = "";
    /**
     * Starts at -1, unlike port and the other counters above, which start at 0.
     */
    public int channelNo = -1;
    public String remark = "";

    /**
     * Each nested settings object is created with the instance, so callers can read or fill its
     * fields directly without allocating one first.
     */
    public NamedPosition basePosition = new NamedPosition();
    public ReceiverDisplaySettings outputSettings = new ReceiverDisplaySettings();
    public SatelliteSettings satelliteSettings = new SatelliteSettings();
    public ModemSettings modemSettings = new ModemSettings();
    public String modemPin = "";
    /** The user, company and product key the receiver's registration is made for. */
    public String userName = "";
    public String companyName = "";
    public String productKey = "";
    public tagGnssRefStationItem refStationItem = new tagGnssRefStationItem();

    /**
     * Starts as WorkState.None, whose code is 0.
     */
    public WorkState workState = WorkState.None;

    /**
     * Starts as TiltSensorType.None (code 0); sensorType, tiltSensor and tiltSensorType further
     * down each hold their own separate value.
     */
    public TiltSensorType tiltMode = TiltSensorType.None;

    public String mountName = "";
    public String loginName = "";
    public String loginPassword = "";
    public String sourceTable = "";
    public String casterHost = "";
    public String casterPort = "";
    public String casterPrefix = "";
    public String casterSuffix = "";
    /**
     * Both start at -1 rather than 0.
     */
    public int rtcmVersion = -1;
    public int messageInterval = -1;

    public String protocolName = "";

    public String projectName = "";

    public String ipAddress = "";
    public String gateway = "";
    public String dnsServer = "";

    public String apn = "";
    public String simPin = "";

    // Reported by the receivers; each protocol fills the fields it knows.
    public String activateDate = "";
    public String activateTime = "";
    public String activationFlags = "";
    public String activationTime = "";
    public String aesIv = "";
    public String aesKey = "";
    public String appVersion = "";
    public String baseBattery = "";
    public String baseId = "";
    public String baseName = "";
    public String baseStationId = "";
    public String batteryLevel = "";
    public String batteryLevelText = "";
    public String batteryPower = "";
    public String batteryText = "";
    public String biosVersion = "";
    public String boardName = "";
    public String cameraModel = "";
    public String channelCount = "";
    public String coreVersion = "";
    public String defaultMountPoint = "";
    public String devInfo = "";
    public String deviceCode = "";
    public String deviceId = "";
    public String deviceKey = "";
    public String deviceModel = "";
    public String deviceModelName = "";
    public String deviceName = "";
    public String deviceType = "";
    public String energy = "";
    public String entries = "";
    public String expireDate = "";
    public String firmware = "";
    public String firmwareRevision = "";
    public String functionState = "";
    public String hardwareCode = "";
    public String hardwareVersion = "";
    public String hrmsLimit = "";
    public String iceVector = "";
    public String imuKey = "";
    public String info = "";
    public String insExtra = "";
    public String insSerial = "";
    public String instrumentId = "";
    public String machineId = "";
    public String mcuVersion = "";
    public String modeSetting = "";
    public String model = "";
    public String modelName = "";
    public String name = "";
    public String osVersion = "";
    public String partNumber = "";
    public String powerLevel = "";
    public String product = "";
    public String productCode = "";
    public String productId = "";
    public String productModel = "";
    public String receiverMode = "";
    public String registerId = "";
    public String registerInfo = "";
    public String registerTime = "";
    public String sdkAccount = "";
    public String sensorExpireDate = "";
    public String sensorId = "";
    public String sensorVersion = "";
    public String serial = "";
    public String serialNumber = "";
    public String serialText = "";
    public String serviceConfig = "";
    public String serviceName = "";
    public String slamVersion = "";
    public String softwareVersion = "";
    public String ssid = "";
    public String status = "";
    public String tiltParams = "";
    public String type = "";
    public String version = "";
    public boolean baseAlertEnabled = false;
    public boolean baseAlertSupported = false;
    public boolean baseEnabled = false;
    public boolean chainEnabled = false;
    public boolean charging = false;
    public boolean enabled = false;
    public boolean networkEnabled = false;
    public boolean shareNetEnabled = false;
    public boolean shareNetState = false;
    public boolean staticAutoRecord = false;
    public boolean supportUsbFunction = false;
    public boolean ttsEnabled = false;
    public boolean usbChannelSupported = false;
    public boolean voiceEnabled = false;
    public boolean wifiConnected = false;
    public boolean wifiEnabled = false;
    public int expireDelay = 0;
    public int formatIndex = 0;
    public int satelliteCount = 0;
    public TiltSensorType sensorType = TiltSensorType.None;
    public TiltSensorType tiltSensor = TiltSensorType.None;
    public TiltSensorType tiltSensorType = TiltSensorType.None;
    /**
     * These position and module records are likewise allocated up front, each its own object, so
     * any of them can be filled without a null check.
     */
    public NamedPosition antenna = new NamedPosition();
    public NamedPosition antennaPosition = new NamedPosition();
    public NamedPosition position = new NamedPosition();
    public NamedPosition leverArm = new NamedPosition();
    public NamedPosition modelInfo = new NamedPosition();
    public ModuleInfo antennaHeight = new ModuleInfo();
    public ModuleInfo antennaInfo = new ModuleInfo();
    public ModuleInfo boardInfo = new ModuleInfo();
    public ModuleInfo cellularInfo = new ModuleInfo();
    public ModuleInfo dataLink = new ModuleInfo();
    public ModuleInfo deviceDetail = new ModuleInfo();
    public ModuleInfo gnss = new ModuleInfo();
    public ModuleInfo gnssInfo = new ModuleInfo();
    public ModuleInfo hardware = new ModuleInfo();
    public ModuleInfo imeiInfo = new ModuleInfo();
    public ModuleInfo networkInfo = new ModuleInfo();
    public ModuleInfo oem = new ModuleInfo();
    public ModuleInfo oemInfo = new ModuleInfo();
    public ModuleInfo radioInfo = new ModuleInfo();
    public ModuleInfo radioModule = new ModuleInfo();
    public ModuleInfo radioSettings = new ModuleInfo();
    public ModuleInfo rateInfo = new ModuleInfo();
    public ModuleInfo receiver = new ModuleInfo();
    public ModuleInfo receiverInfo = new ModuleInfo();
    public ModuleInfo register = new ModuleInfo();
    public ModuleInfo sensor = new ModuleInfo();
    public ModuleInfo simInfo = new ModuleInfo();

    /**
     * The battery level in percent, read from the reported text ("85", "85%"); 0 when none was
     * reported.
     */
    public int getBatteryLevel() {
        return leadingInt(batteryLevel);
    }

    /**
     * Parsed the same way as the battery level: "3 W" gives 3, and text that does not start with a
     * digit gives 0.
     */
    public int getPowerLevel() {
        return leadingInt(powerLevel);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Reads the integer at the start of the trimmed text; null, empty or non-numeric text, or a
     * number outside the int range, all give 0 instead of throwing.
     */
    private static int leadingInt(String text) {
        if (text == null) {
            return 0;
        }
        // Keeps only an optional minus sign and the first run of digits when the text starts with
        // them: "85%" becomes "85", " -12 dBm" becomes "-12". Text that does not start that way,
        // such as "N/A", is left as it is and fails to parse below.
        String digits = text.trim().replaceAll("^(-?\\d+).*$", "$1");
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            // Covers both unparsable text and digit runs too long for an int, such as
            // "99999999999".
            return 0;
        }
    }
    public String networkType = "";
    public String dialUser = "";
    public String dialPassword = "";

    public String smsCenter = "";
    public String smsNumber = "";
    public String smsText = "";

    public String remarkNote = "";

    public boolean autoStart = false;
    public boolean autoReconnect = false;
    public boolean enableRtk = false;
    public boolean enableLog = false;
    public boolean enableSecure = false;

    public boolean enableNmea = false;
    public boolean enableRaw = false;
    public boolean enableStatic = false;

    /**
     * Returns the highest update rate in updateRateText. With a pipe the text holds two rates,
     * satellite then GNSS, and the larger wins: "5|10" gives 10. Without one, percent signs are
     * removed before parsing, so "20%" gives 20.
     */
    public int parseMaxRate()
    {
        // 取"|"分隔的两项中的最大值
        int nMaxSatelliteRate = 0;

        int nMaxGNSSRate = 0;
        if (updateRateText.contains("|"))
        {
            // The pipe is escaped because split takes a regular expression, where a bare | would
            // split between every character.
            String[] strUpdateRate = updateRateText.split("\\|");
            // split drops trailing empty pieces, so the length checks guard short results: "5|"
            // yields only ["5"] and a GNSS rate of 0, giving 5, while "|" yields no pieces and the
            // result is 0.
            if (strUpdateRate != null && strUpdateRate.length > 0)
            {
                nMaxSatelliteRate = GeoMath.toInt(strUpdateRate[0]);
            }

            if (strUpdateRate != null && strUpdateRate.length > 1)
            {
                nMaxGNSSRate = GeoMath.toInt(strUpdateRate[1]);
            }

            return Math.max(nMaxSatelliteRate, nMaxGNSSRate);
        }

        // 去掉百分号后解析
        return GeoMath.toInt(updateRateText.replace("%", ""));
    }

    // 是否为早期的型号
    public boolean isLegacyModel()
    {
        // Case-sensitive substring tests on stationName: a name containing S6 or G99 counts unless
        // it also contains S62 or G9902 respectively, and A80 counts with no exception. "S6" and
        // "G9901" are legacy, "S62" and "G9902" are not, and neither is "S6 S62", since the
        // exclusion is a plain contains.
        return (stationName.contains("S6") && !stationName.contains("S62")) ||
                (stationName.contains("G99") && !stationName.contains("G9902")) ||
                stationName.contains("A80");
    }
}
