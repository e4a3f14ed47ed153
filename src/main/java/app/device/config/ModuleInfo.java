package app.device.config;

/**
 * What a receiver reports about one of its modules (GNSS board, radio, cellular modem, tilt
 * sensor, antenna, registration): names, versions, serials and limits.
 */
public class ModuleInfo
{
    public String name = "";
    public String model = "";
    public String type = "";
    public String version = "";
    public String serial = "";
    public String serialNumber = "";
    public String boardId = "";
    public String imei = "";
    public String imsi = "";
    public String iccid = "";
    public String radioText = "";
    public String radioType = "";
    public String protocolName = "";
    public String registerTime = "";
    public String precision = "";
    public String antennaType = "";
    public int frequency = 0;
    public int maxFrequency = 0;
    public int maxOutputFrequency = 0;
    public int maxRate = 0;
    public int updateRate = 0;
    public double height = 0.0;
    public double radius = 0.0;
    public double l1Offset = 0.0;
    public double l2Offset = 0.0;
    public double heightOffset = 0.0;
    public double horizontalOffset = 0.0;
    public double verticalOffset = 0.0;
    public double biasOffset = 0.0;
}
