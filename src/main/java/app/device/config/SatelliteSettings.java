package app.device.config;

/**
 * The satellite systems a receiver tracks and its radio module, as the receiver reports them.
 */
public class SatelliteSettings
{
    public String firmwareVersion = "";
    public String hardwareVersion = "";
    public String model = "";
    public String oemVersion = "";
    public String radioChannelText = "";
    public String radioFirmware = "";
    public String radioFirmwareVersion = "";
    public String radioModel = "";
    public String radioModule = "";
    public String radioName = "";
    public String radioSerial = "";
    public String radioType = "";
    public String radioVersion = "";
    public int mode = 0;
    public int updateInterval = 0;
    public boolean active = false;
    public boolean visible = false;
    public boolean locked = false;
    public boolean reverse = false;
    public boolean gpsEnabled = false;
    public boolean glonassEnabled = false;
    public boolean galileoEnabled = false;
    public boolean qzssEnabled = false;
    public boolean beidouEnabled = false;
    public boolean sbasEnabled = false;

    public boolean isModeOne()
    {
        return (mode & 1) != 0;
    }

    public boolean isBeidouEnabled()
    {
        return beidouEnabled;
    }

    public boolean isSbasEnabled()
    {
        return sbasEnabled;
    }
}
