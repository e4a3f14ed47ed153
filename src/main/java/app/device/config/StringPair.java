/*
 * Holds two strings that are read from and written as a single "first,second" text.
 */
package app.device.config;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;

public class StringPair
{
    public String first = "";
    /**
     * Default used until parse or copyFrom sets it.
     */
    public String second = "0000";

    public StringPair() {
    }

    /**
     * Null or empty text leaves both values as they were. Commas are not escaped here, so toString
     * output parses back unchanged only when first holds no comma.
     */
    public void parse(String str) {
        if (null == str || str.isEmpty()) {
            return;
        }
        DelimitedRecord delimitedRecord = new DelimitedRecord();
                delimitedRecord.split(str, ",");
        this.first = delimitedRecord.getString(0);
        this.second = delimitedRecord.getString(1);
    }

    /**
     * The same as parse.
     */
    public void parseFrom(String str) {
        parse(str);
    }

    public void copyFrom(StringPair stringPair) {
        this.first = stringPair.first;
        this.second = stringPair.second;
    }

    @Override
    public String toString() {
        return TextFormat.format2("%s,%s", this.first, this.second);
    }
}
