/*
 * Holds one set of connection settings and exchanges it as a ten-field comma-separated record.
 * parse and toString use plain text, with commas escaped as //;//. parseEncoded and serialize take
 * a bit flag that switches host, mount point and user to Base64 one by one, so both ends must use
 * the same flag. getModeForRole resolves the stored mode against the modes CorsParamConfig reports
 * as available, and equalsConfig and copyFrom work with that resolved mode.
 */
package app.device.config;

import android.util.Base64;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.software.settings.CorsParamConfig;

import java.util.ArrayList;

public class UnitConverter
{
    public NtripConnectType mode = NtripConnectType.CORS_CONNECT_MODE_NTRIP;
    public String host = "";
    public int port = 6060;
    public String mountpoint = "";
    public String user = "";
    public String secret = "";
    public RtcmNodeType nodeType = RtcmNodeType.TYPE_NODE_11;  //差分格式
    public CoordinateSystem coordSystem = CoordinateSystem.TYPE_CGCS2000;

    public int primaryPort = 9800;
    public int secondaryPort = 9801;

    //比较cors配置
    public boolean equalsConfig(UnitConverter cors) {
        // The mode is compared after mapping to what the rover role supports, so two configs whose
        // stored modes differ but resolve to the same supported mode count as equal; the host name
        // ignores case.
        return (this.getModeForRole(WorkMode2.Rover) == cors.getModeForRole(WorkMode2.Rover)) && this.host.equalsIgnoreCase(cors.host) && this.port == cors.port && this.mountpoint.equals(cors.mountpoint) && this.user.equals(cors.user) && this.secret.equals(cors.secret) && this.nodeType == cors.nodeType && this.coordSystem == cors.coordSystem && this.primaryPort == cors.primaryPort && this.secondaryPort == cors.secondaryPort;
    }

    /**
     * Keeps the stored mode if it is available for the role. Under the app id checked below, each
     * of the two alternative modes is swapped for the other when only that one is available.
     * Otherwise it returns the first available mode, or the NTRIP mode when none are available.
     * The stored field is not changed.
     */
    public NtripConnectType getModeForRole(WorkMode2 role) {
        ArrayList<NtripConnectType> modes = CorsParamConfig.getInstance().getAvailableConnectModes(role);

        if (modes.contains(this.mode))
            return this.mode;

        // 云图软件下，CMCC 的两种连接方式可互相替换
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
            //CMCC
            if (this.mode == NtripConnectType.CORS_CONNECT_MODE_CMCC_JALREZA && modes.contains(NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP))
                return NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP;
            if (this.mode == NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP && modes.contains(NtripConnectType.CORS_CONNECT_MODE_CMCC_JALREZA))
                    return NtripConnectType.CORS_CONNECT_MODE_CMCC_JALREZA;
        }

        if (modes.size() > 0) {
            return modes.get(0);
        }

        return NtripConnectType.CORS_CONNECT_MODE_NTRIP;
    }

    public void parse(final String data) {
        // Flag 0 reads every text field as plain escaped text, matching toString.
        parseEncoded(data, 0);
    }

    // flag 位：4 主机、2 挂载点、1 用户名，置位时该项为 Base64 编码
    public void parseEncoded(final String data, int flag) {
        if (data == null || data.isEmpty())
            return;

        DelimitedRecord lineDivide = new DelimitedRecord();
        lineDivide.split(data, ",");

        int field = 0;
        // field advances once per read, giving positions 0 to 9 in serialize's order; for example,
        // flag 6 (bits 4 and 2) reads host and mount point as Base64 and user as plain text.
        this.mode = NtripConnectType.fromIndex(lineDivide.getInt(field++));

        if((flag & 4) > 0) {
            try {
                // field++ runs while the argument is evaluated, before decoding, so a value that
                // fails to decode becomes an empty string without shifting later positions; the
                // bytes are read with the platform default charset, as serialize's getBytes writes
                // them.
                this.host = new String(Base64.decode(lineDivide.getString(field++), Base64.NO_WRAP));
            } catch (Exception e) {
                this.host = "";
            }
        }
        else
            this.host = lineDivide.getString(field++).replace("//;//",",");
        this.port = lineDivide.getInt(field++);
        if((flag & 2) > 0) {
            try {
                this.mountpoint = new String(Base64.decode(lineDivide.getString(field++), Base64.NO_WRAP));
            } catch (Exception e) {
                this.mountpoint = "";
            }
        }
        else
            this.mountpoint = lineDivide.getString(field++).replace("//;//",",");
        if((flag & 1) > 0) {
            try {
                this.user = new String(Base64.decode(lineDivide.getString(field++), Base64.NO_WRAP));
            } catch (Exception e) {
                this.user = "";
            }
        }
        else
            this.user = lineDivide.getString(field++).replace("//;//",",");
        // The secret is plain escaped text whatever the flag.
        this.secret = lineDivide.getString(field++).replace("//;//",",");
        this.nodeType = RtcmNodeType.fromCode(lineDivide.getInt(field++));
        this.coordSystem = CoordinateSystem.fromCode(lineDivide.getInt(field++));

        this.primaryPort = lineDivide.getInt(field++);
        this.secondaryPort = lineDivide.getInt(field);
    }

    //转换cors配置
    public void copyFrom(UnitConverter other)
    {
        // Mode indices of 100 and above form a second group. When this object and other's resolved
        // mode fall in different groups, the index is shifted by 100 to stay in this object's
        // group; for example, this at 3 and other resolving to 105 gives fromIndex(5).
        if (this.mode.getIndex() < 100 && other.getModeForRole(WorkMode2.Rover).getIndex() >= 100)
            this.mode = NtripConnectType.fromIndex(other.getModeForRole(WorkMode2.Rover).getIndex() - 100);
        else if (this.mode.getIndex() >= 100 && other.getModeForRole(WorkMode2.Rover).getIndex() < 100)
            this.mode = NtripConnectType.fromIndex(other.getModeForRole(WorkMode2.Rover).getIndex() + 100);
        else
            this.mode = other.getModeForRole(WorkMode2.Rover);

        this.host = other.host;
        this.port = other.port;
        this.mountpoint = other.mountpoint;
        this.user = other.user;
        // A null secret becomes an empty string, which keeps the replace in serialize and the
        // equals in equalsConfig from being called on null.
        if(other.secret != null)
            this.secret = other.secret;
        else
            this.secret = "";
        this.nodeType = other.nodeType;
        this.coordSystem = other.coordSystem;

        this.primaryPort = other.primaryPort;
        this.secondaryPort = other.secondaryPort;
    }

    // flag 位：4 主机、2 挂载点、1 用户名，置位时该项以 Base64 编码输出
    public String serialize(int flag) {
        // Writes the stored mode index, not the resolved one. Host, mount point and user become
        // Base64 of their default-charset bytes when their bit is set; otherwise their commas
        // become //;// so that no field splits the record.
        return TextFormat.format2("%d,%s,%d,%s,%s,%s,%d,%d,%d,%d",
                this.mode.getIndex(),
                ((flag & 4) > 0) ? Base64.encodeToString(this.host.getBytes(), Base64.NO_WRAP) : this.host.replace(",","//;//"),
                this.port,
                ((flag & 2) > 0) ? Base64.encodeToString(this.mountpoint.getBytes(), Base64.NO_WRAP) : this.mountpoint.replace(",","//;//"),
                ((flag & 1) > 0) ? Base64.encodeToString(this.user.getBytes(), Base64.NO_WRAP) : this.user.replace(",","//;//"),
                this.secret.replace(",","//;//"),
                this.nodeType.getCode(),
                this.coordSystem.getCode(),
                this.primaryPort,
                this.secondaryPort);
    }

    @Override
    public String toString() {
        // The plain form with no Base64, the layout parse reads.
        return serialize(0);
    }
}
