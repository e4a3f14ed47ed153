package com.melvilor.device.ntrip;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.software.settings.CorsParamConfig;

/**
 * One NTRIP caster in the server list: name, address, port, account and mount point. Preset
 * casters have ids below 0x100, saved ones 0x100 and up (NtripServerManager numbers them).
 *
 * <p>Stored as "name,server,port,user,password,options,vrs,mountPoint"; commas inside a field are
 * written as "//;//". Bits of options hide the password (1), user (2), address (4) and port (8)
 * in the input fields.
 */
public class NtripServerInfo
{
    public int id = 0;
    public String name = "";
    public String server = "";
    public int port = 0;
    public String user = "";
    public String password = "";
    public String mountPoint = "";
    public int options = 0;
    /**
     * A VRS caster computes the corrections for each rover, so a base cannot upload to it.
     */
    public boolean isVrs = false;
    public boolean useTls = false;

    public NtripServerInfo()
    {
    }

    /**
     * The hide bits the current CORS channel mask allows.
     */
    public int getMaskedOptions()
    {
        return options & CorsParamConfig.getInstance().getChannelMask();
    }

    /**
     * True for a VRS caster: the server list for a base leaves these out.
     */
    public boolean isValid()
    {
        return isVrs;
    }

    /**
     * Null or empty text leaves every field unchanged.
     */
    public void parse(String str)
    {
        if (null == str || str.isEmpty())
        {
            return;
        }
        DelimitedRecord record = new DelimitedRecord();
        record.split(str, ",");
        this.name = record.getString(0).replace("//;//", ",");
        this.server = record.getString(1).replace("//;//", ",");
        this.port = record.getInt(2);
        this.user = record.getString(3).replace("//;//", ",");
        this.password = record.getString(4).replace("//;//", ",");
        this.options = record.getInt(5);
        this.isVrs = record.getBoolean(6);
        this.useTls = this.isVrs;
        this.mountPoint = record.getString(7).replace("//;//", ",");
    }

    @Override
    public String toString()
    {
        return TextFormat.format2("%s,%s,%d,%s,%s,%d,%d,%s", name.replace(",", "//;//"), server.replace(",", "//;//"),
                port, user.replace(",", "//;//"), password.replace(",", "//;//"), options, isVrs ? 1 : 0,
                mountPoint.replace(",", "//;//"));
    }

    /**
     * Copies everything but the id, which follows the item's place in the list.
     */
    public void copyFrom(NtripServerInfo other)
    {
        this.name = other.name;
        this.server = other.server;
        this.port = other.port;
        this.user = other.user;
        this.password = other.password;
        this.mountPoint = other.mountPoint;
        this.options = other.options;
        this.isVrs = other.isVrs;
        this.useTls = other.useTls;
    }
}
