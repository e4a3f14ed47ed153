/*
 * Text attribute holding a title, a default value, input settings, a display label, a size, a
 * signed offset, a unit code and an extra int. toBytes writes a big-endian record that opens with
 * the style value and uses length-prefixed UTF-8 strings, and fromBytes reads it back after
 * skipping that value. fromBytes decodes into local variables and assigns the fields only at the
 * end, so a record that throws part-way leaves the object unchanged. The unit code and extra value
 * are read only when the record is long enough to hold them.
 */
package app.survey.model2;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.survey.function.DisplayItemType;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class TextEntity extends AbstractAttribute {
    @Override
    public AttributeStyle getStyle() {
        return AttributeStyle.ENTITY_ATTRIBUTE_STYLE_TEXT;
    }

    @Override
    public byte[] toBytes() {
        byte[] nameBytes, defaultBytes, nameS;
        try {
            nameBytes = name.getBytes("UTF-8");
            defaultBytes = value.getBytes("UTF-8");
            nameS = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return null;
        }

        // Header(style+titleLen) + title + default + enterType + defaultType + size + textLen + text +offset+unit+extra
        byte[] data = new byte[4 + 4 + nameBytes.length + 4 + defaultBytes.length + 4 + 4 + 4 + 4 + nameS.length + 4 + 4 + 4];
        int index = 0;
        ByteUtils.writeIntBE(getStyle().getValue(), data, index);
        index += 4;
        ByteUtils.writeIntBE(nameBytes.length, data, index);
        index += 4;
        System.arraycopy(nameBytes, 0, data, index, nameBytes.length);
        index += nameBytes.length;
        ByteUtils.writeIntBE(defaultBytes.length, data, index);
        index += 4;
        System.arraycopy(defaultBytes, 0, data, index, defaultBytes.length);
        index += defaultBytes.length;
        ByteUtils.writeIntBE(enterType.getValue(), data, index);
        index += 4;
        ByteUtils.writeIntBE(defaultType.getValue(), data, index);
        index += 4;
        ByteUtils.writeIntBE(size, data, index);
        index += 4;
        ByteUtils.writeIntBE(nameS.length, data, index);
        index += 4;
        System.arraycopy(nameS, 0, data, index, nameS.length);
        index += nameS.length;
        ByteUtils.writeIntBE(offset, data, index);
        index += 4;
        ByteUtils.writeIntBE(unitCode, data, index);
        index += 4;
        // extra fills the last four bytes, so index is not advanced.
        ByteUtils.writeIntBE(extra, data, index);
        return data;
    }

    @Override
    public String getDisplayText() {
        return text;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void fromBytes(byte[] s) {
        try {
            int index = 4; // 跳过属性类型
            int fn1 = ByteUtils.readIntBE(s, index);
            index += 4;
            String newName = new String(Arrays.copyOfRange(s, index, index + fn1), "UTF-8");
            index += fn1;
            int fn2 = ByteUtils.readIntBE(s, index);
            index += 4;
            String newValue = new String(Arrays.copyOfRange(s, index, index + fn2), "UTF-8");
            index += fn2;
            EnterType newEnterType = EnterType.fromValue(ByteUtils.readIntBE(s, index));
            index += 4;
            DefaultValueType newDefaultType = DefaultValueType.fromValue(ByteUtils.readIntBE(s, index));
            index += 4;
            int newSize = ByteUtils.readIntBE(s, index);
            index += 4;
            int fl2 = ByteUtils.readIntBE(s, index);
            index += 4;
            String newText = new String(Arrays.copyOfRange(s, index, index + fl2), "UTF-8");
            index += fl2;
            int newOffset = ByteUtils.readIntBE(s, index);
            index += 4;
            // A record that ends after offset keeps the current unitCode and extra; one that ends
            // after unitCode keeps only the current extra.
            int newUnitCode = unitCode;
            int newExtra = extra;
            if (s.length >= index + 4) {
                newUnitCode = ByteUtils.readIntBE(s, index);
                index += 4;
            }
            if (s.length >= index + 4) {
                newExtra = ByteUtils.readIntBE(s, index);
            }
            // Reached only when every read above finished without an exception; the swallowed
            // catch below skips all of these assignments.
            name = newName;
            value = newValue;
            enterType = newEnterType;
            defaultType = newDefaultType;
            size = newSize;
            text = newText;
            offset = newOffset;
            unitCode = newUnitCode;
            extra = newExtra;
        } catch (Exception ex) {
        }
    }

    @Override
    public void setDisplayText(String label) {
        text = label;
    }

    @Override
    public DisplayItemType getDisplayItemType() {
        // unitCode starts at -1 and is mapped through DisplayItemType.fromCode; setUnit stores the
        // chosen type's code.
        return DisplayItemType.fromCode(unitCode);
    }

    @Override
    public String getOffsetText() {
        // Zero gives an empty string. Positive values get "+" before TextFormat.formatInt, so
        // offset 5 gives "+" followed by the formatted 5. Negative values are formatted as they
        // are.
        if (offset < 0)
            return TextFormat.formatInt(offset);
        if (offset > 0)
            return "+" + TextFormat.formatInt(offset);
        return "";
    }

    public String getLabel() {
        return text;
    }

    public int getOffset() {
        return offset;
    }

    public int getExtra() {
        return extra;
    }

    public void setSize(int value) {
        size = value;
    }

    public void setOffset(int value) {
        offset = value;
    }

    public void setUnit(DisplayItemType unit) {
        unitCode = unit.getCode();
    }

    public void setExtra(int value) {
        extra = value;
    }

    private int size = 50;
    private String text = "";
    private int offset = 0;
    private int unitCode = -1;
    private int extra = 0;
}
