/*
 * Holds three texts plus an active flag. They are written as three comma-separated fields, with
 * each comma inside a value escaped as "//;//" and restored by parse.
 */
package app.device.config;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;

public class ThreeFieldSetting
{
    public String first = "";
    public String second = "";
    public String third = "";
    /**
     * Not written by toString or read by parse; only copyFrom carries it, and NtripSetting stores
     * it separately in record field 0.
     */
    public boolean active = false;
    public static boolean enabled = false;

    public ThreeFieldSetting() {
    }

    public void parse(String str) {
        // Null or empty text leaves all fields as they were.
        if (null == str || str.isEmpty()) {
            return;
        }
        DelimitedRecord delimitedRecord = new DelimitedRecord();
        delimitedRecord.split(str, ",");
        this.first = delimitedRecord.getString(0).replace("//;//", ",");
        this.second = delimitedRecord.getString(1).replace("//;//", ",");
        this.third = delimitedRecord.getString(2).replace("//;//", ",");
    }

    public void copyFrom(ThreeFieldSetting mountInfoSetting) {
        this.first = mountInfoSetting.first;
        this.second = mountInfoSetting.second;
        this.third = mountInfoSetting.third;
        this.active = mountInfoSetting.active;
    }

    @Override
    public String toString() {
        return TextFormat.format2("%s,%s,%s", this.first.replace(",", "//;//"), this.second.replace(",",
                "//;//"), this.third.replace(",", "//;//"));
    }
}
