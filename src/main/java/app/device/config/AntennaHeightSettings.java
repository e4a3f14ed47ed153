/*
 * Holds a set of numeric, boolean and text settings that round-trip through one comma-separated
 * record. parseFrom reads eight fields by position and toString writes them back in the same
 * order, so the two must change together. copyFrom copies the ten configured fields, including
 * label and note, which the record does not carry. The receiver-reported fields below are neither
 * written to the record nor copied.
 */
package app.device.config;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;

public class AntennaHeightSettings
{
    public int      precision;

    public int     delay;
    public int     interval;

    public boolean  enabled;
    public String   code;           // "1234"
    public double   factor;
    public int     duration;
    public boolean  reversed;

    public String label;
    public String note;

    // Reported by the receivers; each protocol fills the fields it knows.
    public String antenna = "";
    public boolean autoLock = false;
    public boolean autoStart = false;
    public int cufValue = 0;
    public int dataRate = 0;
    public boolean extendedMode = false;
    public int mode = 0;
    public int ppkEnabled = 0;
    public String remark = "";
    public int stationId = 0;
    public String stationName = "";

    public AntennaHeightSettings()
    {
        this.precision = 5;

        this.delay = 10;
        this.interval = 30;

        this.enabled = false;
        this.code = "1234";
        this.factor = 3.5;
        this.duration = 1000;
        this.reversed = false;
        this.label = "";
        this.note = "";
    }

    /**
     * An empty string leaves every field at its current value. Fields are read by position in the
     * order precision, interval, enabled, code, factor, duration, delay, reversed, so delay is
     * read sixth although it is declared second.
     */
    public void parseFrom(String str) {
        if (str.isEmpty()) {
            return;
        }
        DelimitedRecord fields = new DelimitedRecord();
        fields.split(str, ",");
        this.precision = fields.getInt(0);
        this.interval = fields.getInt(1);
        // A zero or negative interval falls back to the constructor default of 30.
        if (this.interval <= 0) {
            this.interval = 30;
        }
        this.enabled = fields.getBoolean(2);
        // Reverses the escaping done in toString, where commas inside code become "//;//" so they
        // do not split the record into extra fields.
        this.code = fields.getString(3).replace("//;//", ",");
        this.factor = fields.getDouble(4);
        this.duration = fields.getInt(5);
        this.delay = fields.getInt(6);
        this.reversed = fields.getBoolean(7);
    }

    public void copyFrom(AntennaHeightSettings source) {
        this.precision = source.precision;
        this.delay = source.delay;
        this.interval = source.interval;
        this.enabled = source.enabled;
        this.code = source.code;
        this.factor = source.factor;
        this.duration = source.duration;
        this.reversed = source.reversed;
        this.label = source.label;
        this.note = source.note;
    }

    public String toString() {
        // Booleans are written as 1 or 0. With constructor defaults the record starts
        // "5,30,0,1234,", then the factor text from formatWithPrecision, then ",1000,10,0".
        return TextFormat.format2("%d,%d,%d,%s,%s,%d,%d,%d", Integer.valueOf(this.precision), Integer.valueOf(this.interval), Integer.valueOf(this.enabled ? 1 : 0), this.code.replace(",", "//;//"), TextFormat.formatWithPrecision(this.factor, true), Integer.valueOf(this.duration), Integer.valueOf(this.delay), Integer.valueOf(this.reversed ? 1 : 0));
    }
}
