/*
 * Holds a named slope template: bit flags and an ordered list of slope items, written as one
 * comma-separated line of name, flags, item count and then each item's text. Commas in the name
 * are stored as //;// so the name stays one field.
 */
package com.melvilor.survey.section;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.lineroadlib.SectionPartType;
import com.melvilor.lineroadlib.tagSlopeItem;

import java.util.ArrayList;

//自定义放坡结构
public class SlopeTemplateItem extends NamedItem {
    //控制位域
    public int flags = 0;

    //放坡模板数据
    public ArrayList<tagSlopeItem> slopeItems = new ArrayList<>();

    public int countSlopes() {
        int nCount = 0;
        for (int i = 0; i < slopeItems.size(); ++i) {
            if (slopeItems.get(i).getMode() == SectionPartType.TYPE_SLOPE)
                ++nCount;
        }

        return nCount;
    }

    /**
     * Tests bit 0x02 of flags; hasFlagOne tests bit 0x01.
     */
    public boolean hasFlagTwo() {
        return (this.flags & 0x02) > 0;
    }

    public boolean hasFlagOne() {
        return (this.flags & 0x01) > 0;
    }

    public void parseFrom(String text) {
        DelimitedRecord delimitedRecord = new DelimitedRecord();
        delimitedRecord.split(text, ",");

        int nField = 0;

        this.name = delimitedRecord.getString(nField++).replace("//;//", ",");
        this.flags = delimitedRecord.getInt(nField++);

        this.slopeItems.clear();
        int nSize = delimitedRecord.getInt(nField++);
        for (int i = 0; i < nSize; ++i) {
            tagSlopeItem slopeItem = new tagSlopeItem();
            // Item i comes from field 3 + i, right after the count.
            slopeItem.parse(delimitedRecord.getString(nField + i));
            slopeItems.add(slopeItem);
        }
    }

    /**
     * Fresh items receive the mode, width, slope height and ratio, so the two templates do not
     * share item objects.
     */
    public void copyFrom(SlopeTemplateItem slopeTemplate) {
        this.name = slopeTemplate.name;

        this.flags = slopeTemplate.flags;

        this.slopeItems.clear();
        for (int i = 0; i < slopeTemplate.slopeItems.size(); ++i) {
            tagSlopeItem item = slopeTemplate.slopeItems.get(i);
            tagSlopeItem item2 = new tagSlopeItem();

            item2.setMode(item.getMode());
            item2.setMode(item.getMode());

            item2.setWidth(item.getWidth());
            item2.setSlopeHeight(item.getSlopeHeight());
            item2.setSlopeRatio(item.getSlopeRatio());

            this.slopeItems.add(item2);
        }
    }

    @Override
    public String toString() {
        String str = StringUtils.format2("%s,%d,%d",
                this.name.replace(",", "//;//"),
                this.flags,
                this.slopeItems.size()
        );

        for (int i = 0; i < this.slopeItems.size(); ++i) {
            str += StringUtils.format2(",%s", this.slopeItems.get(i).toString());
        }

        return str;
    }

}
