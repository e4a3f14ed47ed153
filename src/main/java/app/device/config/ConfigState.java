package app.device.config;

/**
 * The receiver's input/output and function settings as its replies report them (DeviceCommandBase.configState;
 * the South parser fills it from the Wi-Fi/radio and network replies). Each value is kept as the text the
 * receiver sent.
 */
public class ConfigState
{
    public String wifiSsid = "";
    public String wifiPassword = "";
    public String radioProtocol = "";
    public String radioChannel = "";
    public String roamEnable = "";
    public String gprsEnable = "";
    public String baseNetOffset = "";
    public String netDelay = "";
}
