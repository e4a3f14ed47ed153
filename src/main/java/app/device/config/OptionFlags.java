package app.device.config;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommandBase;

import java.util.ArrayList;

/**
 * Which satellite systems the receiver tracks, as the satellite setting screen edits them
 * (active = GPS, visible = GLONASS, mode bit 0 = BeiDou, reverse = Galileo, locked = QZSS,
 * alarm = IRNSS, level = the SBAS system code, 0 for off), plus the per-system states and the
 * recording/output switches the receivers report back.
 *
 * <p>Stored as "active,visible,mode,reverse,locked,level,alarm".
 */
public class OptionFlags
{
    public boolean active = true;
    public boolean visible = true;
    public int mode = 1;
    public boolean reverse = true;
    public boolean locked = true;
    public int level = 0;
    public boolean alarm = false;
    public boolean enabled = false;

    // States reported by the receivers, one set of names per protocol.
    public boolean gps = true;
    public boolean glonass = true;
    public boolean galileo = true;
    public boolean qzss = true;
    public boolean irnss = false;
    public boolean beidou = true;
    public int bds = 1;
    public int sbas = 0;
    public boolean gpsEnabled = true;
    public boolean glonassEnabled = true;
    public boolean galileoEnabled = true;
    public boolean qzssEnabled = true;
    public boolean irnssEnabled = false;
    public int bdsEnabled = 1;
    public int sbasEnabled = 0;
    public int sbasMode = 0;
    public int beidouMode = 1;
    public int bdsMode = 0;
    public int beidouMask = 0;
    public int beidouChannel = 0;
    public boolean gpsOn = true;
    public boolean glonassOn = true;
    public boolean galileoOn = true;
    public boolean qzssOn = true;
    public boolean irnssOn = false;
    public boolean useGps = true;
    public boolean useGlonass = true;
    public boolean useGalileo = true;
    public boolean useQzss = true;
    public boolean satelliteSystem6Enabled = false;
    public boolean satelliteSystem7Enabled = false;
    public int elevationMask = 0;
    public boolean recordEnabled = false;
    public boolean outputEnabled = false;
    public boolean autoStart = false;
    public boolean lockEnabled = false;
    public boolean unlockEnabled = false;
    public int lockCount = 0;
    public boolean holdEnabled = false;
    public int holdCount = 0;
    public boolean resetEnabled = false;
    public int systemId = 0;
    public boolean ready = false;

    public OptionFlags()
    {
    }

    public boolean isModeOne()
    {
        return (mode & 1) != 0;
    }

    /**
     * SBAS is on (any SBAS system selected).
     */
    public boolean isLevelOne()
    {
        return level != 0;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isGpsEnabled()
    {
        return active;
    }

    public boolean isBeidou()
    {
        return isModeOne();
    }

    public boolean isUseBeidou()
    {
        return isModeOne();
    }

    public boolean isBdsEnabled()
    {
        return isModeOne();
    }

    public boolean isQzssEnabled()
    {
        return locked;
    }

    public boolean isSbas()
    {
        return isLevelOne();
    }

    public boolean isSbasEnabled()
    {
        return isLevelOne();
    }

    public boolean isEnableSbas()
    {
        return isLevelOne();
    }

    /**
     * The SBAS system whose code is the selected level, from the receiver's SBAS list; the first
     * entry when none matches, null when the receiver offers none.
     */
    public NamedOption2 resolveItem()
    {
        ArrayList<NamedOption2> list = DeviceCommandBase.getInstance().getOutputList();
        if (list == null || list.isEmpty())
        {
            return null;
        }
        for (NamedOption2 item : list)
        {
            if (item.getId() == level)
            {
                return item;
            }
        }
        return list.get(0);
    }

    public NamedOption2 getSbasSystem()
    {
        return resolveItem();
    }

    /**
     * Null or empty text leaves every field unchanged.
     */
    public void parseFrom(String str)
    {
        if (null == str || str.isEmpty())
        {
            return;
        }
        DelimitedRecord record = new DelimitedRecord();
        record.split(str, ",");
        this.active = record.getBoolean(0);
        this.visible = record.getBoolean(1);
        this.mode = record.getInt(2);
        this.reverse = record.getBoolean(3);
        this.locked = record.getBoolean(4);
        this.level = record.getInt(5);
        this.alarm = record.getBoolean(6);
    }

    @Override
    public String toString()
    {
        return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d", active ? 1 : 0, visible ? 1 : 0, mode,
                reverse ? 1 : 0, locked ? 1 : 0, level, alarm ? 1 : 0);
    }

    /**
     * Copies the user's choice of systems (not the states the receiver reported).
     */
    public void copyFrom(OptionFlags other)
    {
        this.active = other.active;
        this.visible = other.visible;
        this.mode = other.mode;
        this.reverse = other.reverse;
        this.locked = other.locked;
        this.level = other.level;
        this.alarm = other.alarm;
        this.enabled = other.enabled;
    }

    public void apply(OptionFlags other)
    {
        copyFrom(other);
    }

    public void applyConfig(OptionFlags other)
    {
        copyFrom(other);
    }

    public void setSatelliteOptions(OptionFlags other)
    {
        copyFrom(other);
    }
}
