package app.device.config;

/**
 * Account and Wi-Fi details that go with a network connection (server user and password, the
 * receiver's Wi-Fi name and password, APN fields), plus the command-state flags shared by all
 * command sets.
 */
public class CommandContext
{
    /**
     * Bit 0x02: the receiver supports network links in its data-link settings.
     */
    public static int flags = 0;
    public static int capabilityFlags = 0;
    public static int commandMode = 0;
    public static int defaultValue = 0;
    public static int retryLimit = 0;
    public static int networkMode = 0;
    public static int settingLevel = 0;
    public static int commandState = 0;
    public static int configLevel = 0;

    public String first = "";
    public boolean active = false;
    public String lastState = "";
    public String firstValue = "";
    public String secondValue = "";
    public String second = "";
    public String third = "";
    public String name = "";
    public String user = "";
    public String userName = "";
    public String password = "";
    public String ssid = "";
    public String wifiName = "";
    public String wifiPassword = "";
    public WifiWorkMode wifiMode = WifiWorkMode.TYPE_NULL;

    public CommandContext() {
    }

    public void copyFrom(CommandContext other) {
        this.first = other.first;
        this.active = other.active;
        this.lastState = other.lastState;
        this.firstValue = other.firstValue;
        this.secondValue = other.secondValue;
        this.second = other.second;
        this.third = other.third;
        this.name = other.name;
        this.user = other.user;
        this.userName = other.userName;
        this.password = other.password;
        this.ssid = other.ssid;
        this.wifiName = other.wifiName;
        this.wifiPassword = other.wifiPassword;
        this.wifiMode = other.wifiMode;
    }
}
