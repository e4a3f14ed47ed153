package app.device.config;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.software.settings.PointRecordConfig;

/**
 * Base-station settings: how the base starts (mode and its position), the correction format it
 * sends, the base id, recording of raw data and the start-up limits, as the base-mode screen and
 * the receiver command sets use them.
 *
 * <p>Stored as one line of comma-separated fields (toString / parse).
 */
public class BaseSettings
{
    public BaseStartMode mode = BaseStartMode.SINGLE;
    public BaseStartMode startMode = BaseStartMode.SINGLE;
    public BaseStartMode baseStartMode = BaseStartMode.SINGLE;
    public String dataFormat = "RTCM32";
    public String diffFormat = "RTCM32";
    public String diffType = "RTCM32";
    public int interval = 10;
    public boolean repeatEnabled = false;
    public String stationName = "";
    public String password = "";
    public double minSpacing = 3.0;
    public int sampleRate = 1;
    public int azimuthLimit = 0;
    public int timeout = 0;
    public double threshold = 0;
    public int sequence = 0;
    public int index = 0;
    public boolean enabled = false;
    public boolean reserved = false;
    public NamedPosition baseCoord = new NamedPosition();
    public NamedPosition basePosition = new NamedPosition();
    public NamedPosition refPosition = new NamedPosition();
    public NamedPosition position = new NamedPosition();
    public AntennaConfig antenna = new AntennaConfig();
    public PointRecordConfig storeCondition = new PointRecordConfig();
    public PointRecordConfig pointRecord = new PointRecordConfig();
    public DataLinkType roverLink = DataLinkType.fromCode(0);

    // Values the receivers report back, one set of names per protocol.
    public int elevationMask = 0;
    public int cutoff = 0;
    public double cutoffAngle = 0;
    public int cutAngle = 0;
    public int height = 0;
    public double pdop = 0;
    public double pdopThreshold = 0;
    public int precision = 0;
    public String stationId = "";
    public String siteId = "";
    public String baseName = "";
    public String pointName = "";
    public String remark = "";
    public String ppkStation = "";
    public boolean ppkEnabled = false;
    public int ppkIntervalMs = 0;
    public int delayStart = 0;
    public int rtcmInterval = 0;
    public int dataRate = 0;
    public boolean autoBase = false;
    public boolean autoSave = false;
    public boolean autoStart = false;
    public boolean recordSwitch = false;
    public boolean extendedMode = false;

    public BaseSettings() {
    }

    /**
     * Maps these settings onto the transfer settings, as PointList does: interval becomes
     * precision, timeout becomes delay, height becomes factor, sampleRate becomes duration.
     */
    public AntennaHeightSettings toTransferParams() {
        AntennaHeightSettings params = new AntennaHeightSettings();
        params.precision = this.interval;
        params.delay = this.timeout;
        params.enabled = this.repeatEnabled;
        params.code = this.password;
        params.factor = this.height;
        params.duration = this.sampleRate;
        return params;
    }

    /**
     * The correction format the base sends.
     */
    public String chooseFormat() {
        return dataFormat;
    }

    public String getAntennaInfo() {
        return antenna.getHeightText();
    }

    /**
     * Null or empty text leaves every field unchanged.
     */
    public void parse(String str) {
        if (null == str || str.isEmpty()) {
            return;
        }
        DelimitedRecord record = new DelimitedRecord();
        record.split(str, ",");
        this.mode = BaseStartMode.fromCode(record.getInt(0));
        this.dataFormat = record.getString(1);
        this.interval = record.getInt(2);
        this.repeatEnabled = record.getBoolean(3);
        this.stationName = record.getString(4).replace("//;//", ",");
        this.password = record.getString(5).replace("//;//", ",");
        this.minSpacing = record.getDouble(6);
        this.sampleRate = record.getInt(7);
        this.azimuthLimit = record.getInt(8);
        this.timeout = record.getInt(9);
        this.threshold = record.getDouble(10);
        this.sequence = record.getInt(11);
        this.index = record.getInt(12);
        this.enabled = record.getBoolean(13);
        this.reserved = record.getBoolean(14);
        this.baseCoord.latitude = record.getDouble(15);
        this.baseCoord.longitude = record.getDouble(16);
        this.baseCoord.height = record.getDouble(17);
    }

    @Override
    public String toString() {
        return TextFormat.format2("%d,%s,%d,%d,%s,%s,%s,%d,%d,%d,%s,%d,%d,%d,%d,%s,%s,%s",
                mode.getCode(), dataFormat, interval, repeatEnabled ? 1 : 0,
                stationName.replace(",", "//;//"), password.replace(",", "//;//"),
                Double.toString(minSpacing), sampleRate, azimuthLimit, timeout, Double.toString(threshold),
                sequence, index, enabled ? 1 : 0, reserved ? 1 : 0,
                Double.toString(baseCoord.latitude), Double.toString(baseCoord.longitude), Double.toString(baseCoord.height));
    }

    public void copyFrom(BaseSettings other) {
        this.mode = other.mode;
        this.startMode = other.startMode;
        this.baseStartMode = other.baseStartMode;
        this.dataFormat = other.dataFormat;
        this.diffFormat = other.diffFormat;
        this.diffType = other.diffType;
        this.interval = other.interval;
        this.repeatEnabled = other.repeatEnabled;
        this.stationName = other.stationName;
        this.password = other.password;
        this.minSpacing = other.minSpacing;
        this.sampleRate = other.sampleRate;
        this.azimuthLimit = other.azimuthLimit;
        this.timeout = other.timeout;
        this.threshold = other.threshold;
        this.sequence = other.sequence;
        this.index = other.index;
        this.enabled = other.enabled;
        this.reserved = other.reserved;
        this.baseCoord.copyFrom(other.baseCoord);
        this.basePosition.copyFrom(other.basePosition);
        this.refPosition.copyFrom(other.refPosition);
        this.position.copyFrom(other.position);
        this.roverLink = other.roverLink;
    }
}
