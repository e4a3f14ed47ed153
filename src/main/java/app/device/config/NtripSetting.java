/*
 * Holds an NTRIP connection setting and converts it to and from an 18-field comma-separated
 * record. parseEncoded and serialize use the same field order and escape commas inside values as
 * "//;//". A bit mask chooses which of host, mountpoint and user travel as Base64 instead, so a
 * record must be read back with the mask it was written with. parse and toString are the mask-0
 * forms. Connection fields such as mode, host, port, mountpoint, user, secret, nodeType and
 * coordSystem are inherited; the receiver-reported fields are not part of the record.
 */
package app.device.config;

import android.util.Base64;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.ntrip.NtripConnectType;

import java.util.ArrayList;

public class NtripSetting extends NtripConfig
{
    public static int DEFAULT_CHANNEL = 1;
    public static String DEFAULT_NETWORK = "GPRS";
    // How the receiver downloads the caster source table (bit 0x02: with the account; both low bits: with
    // the account for source index 2 only); 0 = without. No reply reports it yet.
    public static int SOURCE_TABLE_DOWNLOAD = 0;

    /**
     * Record field 10; a null value is written as an empty string through getRemark.
     */
    public String remark = null;
    /**
     * Record field 17.
     */
    public int sourceIndex = 1;
    /**
     * Record field 11, default 15.
     */
    public int maxAge = 15;
    public boolean secure = false;
    /**
     * Record field 12, stored by its code.
     */
    public NetworkType simType = NetworkType.TYPE_SIM;
    /**
     * Record fields 0 to 3: the active flag, then the three texts.
     */
    public ThreeFieldSetting mountInfo = new ThreeFieldSetting();
    /**
     * Not part of the record; only copyFrom carries it.
     */
    public ThreeFieldSetting backupServer = new ThreeFieldSetting();
    /**
     * Record fields 13 and 14.
     */
    public CommandContext serverInfo = new CommandContext();
    public boolean useAuth = false;
    public int retryCount = 0;
    public String note = "";

    public int port2 = 0;
    public TextSetting userInfo = new TextSetting();
    public String user2 = "";
    public int timeout = 0;
    public String address = "";
    public String ip = "";
    public String mountName = "";
    public String apiKey = "";
    public boolean useDhcp = false;

    // Reported by the receivers; each protocol fills the fields it knows.
    public String accountCode = "";
    public String authCode = "";
    public String baseId = "";
    public String basePassword = "";
    public String baseSecret2 = "";
    public String baseUser = "";
    public int connectMode = 0;
    public String corsTime = "";
    public int deviceId = 0;
    public String expireDate = "";
    public String firmwareVersion = "";
    public String frequency = "";
    public int ggaInterval = 0;
    public int inPort = 0;
    public int interval = 0;
    public String label = "";
    public String lastMountPoint = "";
    public boolean mobileEnabled = false;
    public String mountPassword = "";
    public String mountUser = "";
    public String networkState = "";
    public int outPort = 0;
    public int primaryPort = 0;
    public String receiverSerial = "";
    public int receiverType = 0;
    public String registerStatus = "";
    public String remarkSource = null;
    public String savedPassword = "";
    public String secondaryPassword = "";
    public int secondaryPort = 0;
    public String secret2 = "";
    public String simStatus = "";
    public String source = "";
    public String sourceName = "";
    public String stationId = "";
    public String stationName = "";
    public int status = 0;
    public String timeoutText = "";
    public int transferMode = 0;
    public String version = "";

    public NtripSetting() {
        super();
        // Set after super() so a new setting always starts in NTRIP mode.
        this.mode = NtripConnectType.NTRIP;
    }

    @Override
    public NtripConnectType getModeForRole(WorkMode2 role)
    {
        // Keeps the stored mode only if the device command layer lists it for this role. Otherwise
        // it offers the first listed type, or NTRIP when the list is empty. this.mode itself is
        // not changed.
        ArrayList<NtripConnectType> ntripTypeList = DeviceCommandBase.getInstance().getNtripTypes(role);
        if (!ntripTypeList.contains(this.mode)) {
            return !ntripTypeList.isEmpty() ? ntripTypeList.get(0) : NtripConnectType.NTRIP;
        }

        return this.mode;
    }

    @Override
    public void parse(String str) {
        parseEncoded(str, 0);
    }

    @Override
    public void parseEncoded(String str, int base64Mask) {
        // Null or empty input leaves every field as it was.
        if (null == str || str.isEmpty()) {
            return;
        }

        DelimitedRecord delimitedRecord = new DelimitedRecord();
                delimitedRecord.split(str, ",");

        // Field positions 0 to 17 must match the format in serialize. Escaped commas are restored
        // only after the split, so they cannot change the field count.
        this.mountInfo.active = delimitedRecord.getBoolean(0);
        this.mountInfo.first = delimitedRecord.getString(1).replace("//;//", ",");
        this.mountInfo.second = delimitedRecord.getString(2).replace("//;//", ",");
        this.mountInfo.third = delimitedRecord.getString(3).replace("//;//", ",");

        this.mode = NtripConnectType.fromIndex(delimitedRecord.getInt(4));
        // Mask bit 4 means field 5 is Base64 (flag 2 is NO_WRAP). A value that fails to decode
        // leaves host empty instead of throwing.
        if ((base64Mask & 4) > 0) {
            try {
                this.host = new String(Base64.decode(delimitedRecord.getString(5), 2));
            }
            catch (Exception unused) {
                this.host = "";
            }
        }
        else {
            this.host = delimitedRecord.getString(5).replace("//;//", ",");
        }

        this.port = delimitedRecord.getInt(6);
        // Bit 2 covers the mountpoint and bit 1 the user in the same way; e.g. mask 3 decodes
        // fields 7 and 8 but reads the host as escaped text.
        if ((base64Mask & 2) > 0) {
            try {
                this.mountpoint = new String(Base64.decode(delimitedRecord.getString(7), 2));
            }
            catch (Exception unused2) {
                this.mountpoint = "";
            }
        }
        else {
            this.mountpoint = delimitedRecord.getString(7).replace("//;//", ",");
        }

        if ((base64Mask & 1) > 0) {
            try {
                this.user = new String(Base64.decode(delimitedRecord.getString(8), 2));
            }
            catch (Exception unused3) {
                this.user = "";
            }
        }
        else {
            this.user = delimitedRecord.getString(8).replace("//;//", ",");
        }

        // The password in field 9 is never Base64, whatever the mask.
        this.secret = delimitedRecord.getString(9).replace("//;//", ",");
        this.remark = delimitedRecord.getString(10).replace("//;//", ",");
        this.maxAge = delimitedRecord.getInt(11);
        this.simType = NetworkType.fromCode(delimitedRecord.getInt(12));
        this.serverInfo.firstValue = delimitedRecord.getString(13).replace("//;//", ",");
        this.serverInfo.secondValue = delimitedRecord.getString(14).replace("//;//", ",");
        // Unknown codes fall back inside fromCode: RtcmNodeType to TYPE_NODE_11, CoordinateSystem
        // to TYPE_CGCS2000.
        this.nodeType = RtcmNodeType.fromCode(delimitedRecord.getInt(15));
        this.coordSystem = CoordinateSystem.fromCode(delimitedRecord.getInt(16));
        this.sourceIndex = delimitedRecord.getInt(17);
    }

    @Override
    public String serialize(int base64Mask) {
        // Eighteen placeholders in parse order. Host, mountpoint and user are each written as
        // unwrapped Base64 of their default-charset bytes when their mask bit is set; otherwise
        // their commas are escaped, e.g. host "a,b" with mask 0 is written as "a//;//b".
        return TextFormat.format2("%d,%s,%s,%s,%d,%s,%d,%s,%s,%s,%s,%d,%d,%s,%s,%d,%d,%d",
                this.mountInfo.active ? 1 : 0,
                this.mountInfo.first.replace(",", "//;//"),
                this.mountInfo.second.replace(",", "//;//"),
                this.mountInfo.third.replace(",", "//;//"),
                this.mode.getIndex(),
                (base64Mask & 4) > 0 ? Base64.encodeToString(this.host.getBytes(), 2) : this.host.replace(",", "//;//"),
                this.port,
                (base64Mask & 2) > 0 ? Base64.encodeToString(this.mountpoint.getBytes(), 2) : this.mountpoint.replace(",", "//;//"),
                (base64Mask & 1) > 0 ? Base64.encodeToString(this.user.getBytes(), 2) : this.user.replace(",", "//;//"),
                this.secret.replace(",", "//;//"),
                getRemark().replace(",", "//;//"),
                this.maxAge,
                this.simType.getCode(),
                this.serverInfo.firstValue.replace(",", "//;//"),
                this.serverInfo.secondValue.replace(",", "//;//"),
                this.nodeType.getCode(),
                this.coordSystem.getCode(), this.sourceIndex);
    }

    public String getRemark() {
        return null == this.remark ? "" : this.remark;
    }

    /**
     * Copies the inherited fields first, then this class's settings. Nested objects are filled
     * through their own copyFrom or text field, so this object keeps its own instances. The
     * receiver-reported fields from accountCode on are left as they are.
     */
    public void copyFrom(NtripSetting ntripSetting) {
        super.copyFrom(ntripSetting);
        this.port2 = ntripSetting.port2;
        this.note = ntripSetting.note;
        this.userInfo.text = ntripSetting.userInfo.text;
        this.remark = ntripSetting.remark;
        this.sourceIndex = ntripSetting.sourceIndex;
        this.mountInfo.copyFrom(ntripSetting.mountInfo);
        this.backupServer.copyFrom(ntripSetting.backupServer);
        this.serverInfo.copyFrom(ntripSetting.serverInfo);
        this.simType = ntripSetting.simType;
        this.user2 = ntripSetting.user2;
        this.timeout = ntripSetting.timeout;
        this.address = ntripSetting.address;
        this.maxAge = ntripSetting.maxAge;
        this.secure = ntripSetting.secure;
        this.ip = ntripSetting.ip;
        this.mountName = ntripSetting.mountName;
        this.apiKey = ntripSetting.apiKey;
        this.useDhcp = ntripSetting.useDhcp;
        this.useAuth = ntripSetting.useAuth;
        this.retryCount = ntripSetting.retryCount;
    }

    @Override
    public String toString() {
        // Same as serialize(0), so every value is written as escaped text.
        return serialize(0);
    }


    /**
     * Returns the inherited secret field, which is record field 9.
     */
    public String getPassword() {
        return this.secret;
    }

    public String getMountPoint() {
        return this.mountpoint;
    }

}
