/*
 * Multi-select (check box) attribute holding a title, a default value, input settings, a display
 * label, a size and a list of option values kept as TreeNode items. toBytes and fromBytes define
 * its binary record of big-endian ints and length-prefixed UTF-8 strings. The record begins with
 * the attribute style value, which StyledEntityList reads to pick the attribute class. fromBytes
 * skips that value and reads the other fields in the order toBytes writes them.
 */
package app.survey.model2;

import com.melvilor.base.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 多选属性
 */
public class MultiTextEntity extends AbstractAttribute {
    @Override
    public AttributeStyle getStyle() {
        return AttributeStyle.ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX;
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

        // Header(style+titleLen) + title + default + enterType + defaultType + size + textLen + text + itemCount + items
        int totalLen = 4 + 4 + nameBytes.length + 4 + defaultBytes.length + 4 + 4 + 4 + 4 + nameS.length + 4;
        byte[] data = new byte[totalLen];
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
        // The item count fills the last four bytes of the fixed part, so index is not advanced
        // past it.
        ByteUtils.writeIntBE(items.size(), data, index);
        // Each option is appended as a 4-byte length plus its own bytes by copying into a larger
        // array, so the record grows by 4 + f.length per item.
        for (int i=0; i<items.size(); ++i) {
            byte[] f = items.get(i).toBytes();
            byte[] t = new byte[data.length + 4 + f.length];
            System.arraycopy(data, 0, t, 0, data.length);
            ByteUtils.writeIntBE(f.length, t, data.length);
            System.arraycopy(f, 0, t, data.length + 4, f.length);

            data = t;
        }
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
            // Starting at 4 relies on the record opening with the style value, as toBytes writes
            // it.
            int index = 4; // 跳过属性类型
            int fn1 = ByteUtils.readIntBE(s, index);
            index += 4;
            // Fields are assigned as they are read, and exceptions are swallowed. A failure
            // part-way therefore leaves the earlier fields updated and the later ones unchanged.
            name = new String(Arrays.copyOfRange(s, index, index + fn1), "UTF-8");
            index += fn1;
            int fn2 = ByteUtils.readIntBE(s, index);
            index += 4;
            value = new String(Arrays.copyOfRange(s, index, index + fn2), "UTF-8");
            index += fn2;
            enterType = EnterType.fromValue(ByteUtils.readIntBE(s, index));
            index += 4;
            defaultType = DefaultValueType.fromValue(ByteUtils.readIntBE(s, index));
            index += 4;
            size = ByteUtils.readIntBE(s, index);
            index += 4;
            int fl2 = ByteUtils.readIntBE(s, index);
            index += 4;
            text = new String(Arrays.copyOfRange(s, index, index + fl2), "UTF-8");
            index += fl2;
            int layers = ByteUtils.readIntBE(s, index);
            index += 4;
            for (int i=0; i<layers; ++i) {
                // A truncated option list ends decoding after the last complete item, without
                // reading past the array.
                if (s.length < index + 4)
                    return;
                int len = ByteUtils.readIntBE(s, index);
                index += 4;
                if (s.length < index + len)
                    return;
                byte[] data = new byte[len];
                System.arraycopy(s, index, data, 0, len);
                index += len;

                TreeNode f = new TreeNode();
                f.fromBytes(data);

                // Decoded options are appended to whatever the list already holds.
                items.add(f);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void setDisplayText(String label) {
        text = label;
    }

    public String getLabel() {
        return text;
    }

    public void setSize(int value) {
        size = value;
    }

    public boolean addItem(String value) {
        return items.add(new TreeNode(value));
    }

    public void removeItem(int index) {
        items.remove(index);
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the option text held by the TreeNode at that position; index goes straight to
     * ArrayList.get.
     */
    public String getItem(int index) {
        return items.get(index).getValue();
    }

    private int size = 50;
    private String text = "";
    private ArrayList<TreeNode> items = new ArrayList<>();
}
