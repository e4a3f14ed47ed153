/*
 * Stores a named section point as one comma-separated line of name, offset, index and height, with
 * commas in the name written as //;// so the name stays one field.
 */
package com.melvilor.survey.section;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;

public class SectionPointItem extends NamedItem {

    public SectionPointItem() {
    }

    //平面偏移距离
    public double offset = 0.0;

    public int index = 0;

    public double height = 0.0;

    public void parseFrom(String text) {
        DelimitedRecord delimitedRecord = new DelimitedRecord();
        delimitedRecord.split(text, ",");

        int nField = 0;

        this.name = delimitedRecord.getString(nField++).replace("//;//", ",");
        this.offset = delimitedRecord.getDouble(nField++);

        this.index = delimitedRecord.getInt(nField++);
        this.height = delimitedRecord.getDouble(nField++);
    }

    @Override
    public String toString() {
        // Offset and height keep four decimals, so 1.23456 reloads as 1.2346.
        return StringUtils.format2("%s,%.4f,%d,%.4f", this.name.replace(",", "//;//"), this.offset, this.index, this.height);
    }

}
