package app.device.config;

/**
 * The GNSS board of a receiver (model, serial, versions, output rates) and how its information is shown.
 */
public class ReceiverDisplaySettings
{
    public int bluetoothMode = 0;
    public String boardModel = "";
    public String boardSerial = "";
    public String boardVersion = "";
    public String displayMode = "";
    public String firmwareVersion = "";
    public String gnssModel = "";
    public String gnssVersion = "";
    public String oemModel = "";
    public String oemSerial = "";
    public String oemVersion = "";
    public String serialNumber = "";
    public String text = "";
    public int refreshMode = 0;
    public int defaultRate = 0;
    public int maxRate = 0;
    public int outputRate = 0;
    public int rate = 0;
    public int recordInterval = 0;
    public int refreshInterval = 0;
    public int updateRate = 0;
    public int height = 0;
    public int width = 0;
    public int labelHeight = 0;
    public int labelWidth = 0;
}
