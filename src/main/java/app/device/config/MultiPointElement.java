/*
 * Holds eight flags and integers that round-trip through a comma-separated record. parseFrom reads
 * them by position and toString writes them back in the same order, with booleans as 1 or 0.
 * resolveItem maps level to an entry of the shared output list in AppContext2, and copyFrom copies
 * all eight fields.
 */
package app.device.config;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.AppContext2;

import java.util.ArrayList;

public class MultiPointElement
{
    public boolean active;
    public boolean visible;
    public int  mode;
    public boolean reverse;
    public int  level;
    public boolean locked;
    public boolean tracking;
    public boolean alarm;

    /**
     * Returns the list entry whose value equals level, or else the first entry. With an empty list
     * it builds ENABLE 1 when level is 1, and DISABLE 0 for any other level, for example 2.
     */
    public NamedOption2 resolveItem()
    {
        ArrayList<NamedOption2> list = AppContext2.getInstance().getOutputList();
        if (list.size() > 0) {
            for (NamedOption2 item : list) {
                if (item.getValue() == this.level) {
                    return item;
                }
            }
            return list.get(0);
        } else if (isLevelOne()) {
            return new NamedOption2("ENABLE", 1);
        } else {
            return new NamedOption2("DISABLE", 0);
        }
    }

    public boolean isModeOne()
    {
        return this.mode == 1;
    }

    public boolean isLevelOne()
    {
        return this.level == 1;
    }

    public MultiPointElement()
    {
        this.active = false;
        this.visible = false;
        this.mode = 0;
        this.reverse = false;
        this.level = 0;
        this.locked = false;
        this.tracking = false;
        this.alarm = false;
    }

    /**
     * An empty string leaves every field unchanged. Indices 0 to 7 follow the field declaration
     * order, and toString must keep that same order.
     */
    public void parseFrom(String val)
    {
        if( val.isEmpty() )
            return;

        DelimitedRecord fields = new DelimitedRecord();
        fields.split(val,",");

        this.active      = fields.getBoolean(0);
        this.visible     = fields.getBoolean(1);
        this.mode        = fields.getInt(2);
        this.reverse     = fields.getBoolean(3);
        this.level       = fields.getInt(4);
        this.locked      = fields.getBoolean(5);
        this.tracking    = fields.getBoolean(6);
        this.alarm       = fields.getBoolean(7);
    }

    public void copyFrom(MultiPointElement rhs)
    {
        this.active = rhs.active;
        this.visible = rhs.visible;
        this.mode = rhs.mode;
        this.reverse = rhs.reverse;
        this.level = rhs.level;
        this.locked = rhs.locked;
        this.alarm = rhs.alarm;
        this.tracking = rhs.tracking;
    }

    public String toString()
    {
        // With constructor defaults this writes eight zeros separated by commas.
        return TextFormat.format2("%d,%d,%d,%d,%d,%d,%d,%d",
                this.active ? 1 : 0,
                this.visible ? 1 : 0,
                this.mode,
                this.reverse ? 1 : 0,
                this.level,
                this.locked ? 1 : 0,
                this.tracking ? 1 : 0,
                this.alarm ? 1 : 0);
    }
}
