package app.device.config;

import com.melvilor.base.GeoMath;
import com.melvilor.nmeaparse.tagGnssRefStationItem;

/**
 * Flat holder of a base station's identity, NTRIP, caster, network and SMS fields.
 */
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
    public int channelNo = -1;
    public String remark = "";

    public NamedPosition basePosition = new NamedPosition();
    public ReceiverDisplaySettings outputSettings = new ReceiverDisplaySettings();
    public SatelliteSettings satelliteSettings = new SatelliteSettings();
    public ModemSettings modemSettings = new ModemSettings();
    public String modemPin = "";
    public tagGnssRefStationItem refStationItem = new tagGnssRefStationItem();

    public WorkState workState = WorkState.None;

    public TiltSensorType tiltMode = TiltSensorType.None;

    public String mountName = "";
    public String loginName = "";
    public String loginPassword = "";
    public String sourceTable = "";
    public String casterHost = "";
    public String casterPort = "";
    public String casterPrefix = "";
    public String casterSuffix = "";
    public int rtcmVersion = -1;
    public int messageInterval = -1;

    public String protocolName = "";

    public String projectName = "";

    public String ipAddress = "";
    public String gateway = "";
    public String dnsServer = "";

    public String apn = "";
    public String simPin = "";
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
     * "a|b" gives the larger of the two numbers, e.g. "5|10" gives 10; otherwise any '%' is
     * removed before parsing, so "80%" gives 80.
     */
    public int parseMaxRate()
    {
        // 取"|"分隔的两项中的最大值
        int nMaxSatelliteRate = 0;

        int nMaxGNSSRate = 0;
        if (updateRateText.contains("|"))
        {
            String[] strUpdateRate = updateRateText.split("\\|");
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
        // Substring tests: "S6" counts unless it is also "S62", "G99" unless it is also "G9902",
        // and any name with "A80" counts.
        return (stationName.contains("S6") && !stationName.contains("S62")) ||
                (stationName.contains("G99") && !stationName.contains("G9902")) ||
                stationName.contains("A80");
    }
}
