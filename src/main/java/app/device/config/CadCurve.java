/*
 * Holds two integers; the second selects an entry from the shared source list in AppContext2 by
 * its value. findSelected and selectByName translate between that value and a NamedOption, and
 * parseAt and toString round-trip both integers as "first,second".
 */
package app.device.config;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.AppContext2;

import java.util.ArrayList;
import java.util.Iterator;

public class CadCurve
{
    public int first;
    public int second;

    public CadCurve()
    {
        this.first = 1;
        this.second = 0;
    }

    /**
     * Returns the entry whose value equals second. If none matches it returns the list's first
     * entry, and only an empty list yields a new placeholder carrying second.
     */
    public NamedOption findSelected()
    {
        ArrayList<NamedOption> arrayList = AppContext2.getInstance().getSourceList();
        if (arrayList.size() > 0) {
            for (NamedOption item : arrayList) {
                if (item.getValue() == this.second) {
                    return item;
                }
            }
            return arrayList.get(0);
        }
        return new NamedOption("Unkown", this.second);
    }

    public void parse(String str) {
        parseAt(str, 0);
    }

    /**
     * Reads two consecutive fields starting at index i, so "7,2,5" with i 1 gives first 2 and
     * second 5. Null or empty input changes nothing.
     */
    public void parseAt(String str, int i) {
        if (str != null && !str.isEmpty()) {
            DelimitedRecord fields = new DelimitedRecord();
            fields.split(str, ",");
            this.first = fields.getInt(i + 0);
            this.second = fields.getInt(i + 1);
        }
    }

    public void copyFrom(CadCurve source) {
        this.first = source.first;
        this.second = source.second;
    }

    /**
     * The loop does not stop at a match, so the last entry with that name wins. No match leaves
     * second unchanged.
     */
    public void selectByName(String str) {
        Iterator<NamedOption> it = AppContext2.getInstance().getSourceList().iterator();
        while (it.hasNext()) {
            NamedOption item = it.next();
            if (item.getName().equals(str)) {
                this.second = item.getValue();
            }
        }
    }

    public String toString() {
        return TextFormat.format2("%d,%d", Integer.valueOf(this.first), Integer.valueOf(this.second));
    }
}
