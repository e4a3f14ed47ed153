package app.device.config;

/**
 * The cellular modem of a receiver, as the receiver reports it.
 */
public class ModemSettings
{
    public String iccid = "";
    public String imei = "";
    public String ipAddress = "";
    public String model = "";
    public String modemName = "";
    public String modemVersion = "";
    public String operator = "";
    public String standard = "";
    public String value = "";
    public String frequency = "";
}
