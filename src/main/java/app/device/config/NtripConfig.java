package app.device.config;

import android.util.Base64;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;

/**
 * A correction-data (NTRIP / CORS) connection: caster host and port, mount point and account,
 * how the receiver reaches it, and the network (SIM / Wi-Fi) it goes through.
 *
 * <p>Stored as one line of comma-separated fields (serialize / parseEncoded); commas inside a
 * field are written as "//;//". Bits of the mask store the user (1), the mount point (2) and the
 * host (4) in Base64.
 */
public class NtripConfig
{
    public NtripConnectType mode = NtripConnectType.NTRIP;
    public String host = "";
    public int port = 0;
    public String mountpoint = "";
    public String user = "";
    public String userName = "";
    public String username = "";
    public String secret = "";
    public String password = "";
    public String address = "";
    public String serverAddress = "";
    public String ip = "";
    public RtcmNodeType nodeType = RtcmNodeType.fromCode(0);
    public RtcmNodeType dataType = RtcmNodeType.fromCode(0);
    public int dataTypeValue = 0;
    public CoordinateSystem coordSystem = CoordinateSystem.fromCode(0);
    public CoordinateSystem coordinateSystem = CoordinateSystem.fromCode(0);
    public CoordinateSystem systemType = CoordinateSystem.fromCode(0);
    public int systemTypeValue = 0;
    public String expireTime = "";
    public NetworkType networkType = NetworkType.TYPE_SIM;
    public String signalLevel = "";
    public CommandContext apn = new CommandContext();
    public CommandContext wifiConfig = new CommandContext();

    public NtripConfig() {
    }

    /**
     * The connect mode used in the given work mode.
     */
    public NtripConnectType getModeForRole(WorkMode2 role) {
        return this.mode;
    }

    public NtripConnectType getConnectType(WorkMode2 role) {
        return getModeForRole(role);
    }

    public NtripConnectType getAccessMode(WorkMode2 role) {
        return getModeForRole(role);
    }

    /**
     * The mount point a base station uploads to.
     */
    public String getBaseMountPoint() {
        return this.mountpoint;
    }

    public void parse(String str) {
        parseEncoded(str, 0);
    }

    public void parse(String str, int base64Mask) {
        parseEncoded(str, base64Mask);
    }

    /**
     * Fields: mode, host, port, mount point, user, secret. Null or empty input leaves every field
     * unchanged.
     */
    public void parseEncoded(String str, int base64Mask) {
        if (null == str || str.isEmpty()) {
            return;
        }
        DelimitedRecord delimitedRecord = new DelimitedRecord();
        delimitedRecord.split(str, ",");
        this.mode = NtripConnectType.fromIndex(delimitedRecord.getInt(0));
        this.host = decode(delimitedRecord.getString(1), (base64Mask & 4) > 0);
        this.port = delimitedRecord.getInt(2);
        this.mountpoint = decode(delimitedRecord.getString(3), (base64Mask & 2) > 0);
        this.user = decode(delimitedRecord.getString(4), (base64Mask & 1) > 0);
        this.secret = delimitedRecord.getString(5).replace("//;//", ",");
    }

    public String serialize(int base64Mask) {
        return TextFormat.format2("%d,%s,%d,%s,%s,%s",
                this.mode.getIndex(),
                encode(this.host, (base64Mask & 4) > 0),
                this.port,
                encode(this.mountpoint, (base64Mask & 2) > 0),
                encode(this.user, (base64Mask & 1) > 0),
                this.secret.replace(",", "//;//"));
    }

    public String describe(int base64Mask) {
        return serialize(base64Mask);
    }

    private static String decode(String text, boolean base64) {
        if (!base64) {
            return text.replace("//;//", ",");
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP));
        }
        catch (Exception unused) {
            return "";
        }
    }

    private static String encode(String text, boolean base64) {
        return base64 ? Base64.encodeToString(text.getBytes(), Base64.NO_WRAP) : text.replace(",", "//;//");
    }

    public void copyFrom(NtripConfig other) {
        this.mode = other.mode;
        this.host = other.host;
        this.port = other.port;
        this.mountpoint = other.mountpoint;
        this.user = other.user;
        this.userName = other.userName;
        this.username = other.username;
        this.secret = other.secret;
        this.password = other.password;
        this.address = other.address;
        this.serverAddress = other.serverAddress;
        this.ip = other.ip;
        this.nodeType = other.nodeType;
        this.dataType = other.dataType;
        this.dataTypeValue = other.dataTypeValue;
        this.coordSystem = other.coordSystem;
        this.coordinateSystem = other.coordinateSystem;
        this.systemType = other.systemType;
        this.systemTypeValue = other.systemTypeValue;
        this.expireTime = other.expireTime;
        this.networkType = other.networkType;
        this.signalLevel = other.signalLevel;
        this.apn.copyFrom(other.apn);
        this.wifiConfig.copyFrom(other.wifiConfig);
    }

    public void loadFrom(NtripConfig other) {
        copyFrom(other);
    }

    @Override
    public String toString() {
        return serialize(0);
    }
}
