/*
 * Holds one object's id, name and description, a DrawStyle for point, polyline or polygon drawing,
 * and an ordered list of attributes. Two display indexes pick which attribute names are shown.
 * toBytes writes the id, then the name, description and style bytes each with a length prefix,
 * then both indexes, then the block built by encodeEntities, also length-prefixed. fromBytes reads
 * the same order and hands the style and attribute blocks to decodeStyle and decodeEntities. Each
 * attribute chunk begins with its style value, which decodeEntities uses to create the matching
 * attribute class before that object decodes the chunk. Ints are big-endian and strings UTF-8
 * throughout.
 */
package app.survey.model2;

import com.melvilor.base.ByteUtils;
import com.melvilor.gis.style.DrawStyle;
import com.melvilor.gis.style.PointStyle;
import com.melvilor.gis.style.PolygonStyle;
import com.melvilor.gis.style.PolylineStyle;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class StyledEntityList {
    public void setSecondaryIndex(int secondaryIndex) {
        this.secondaryIndex = secondaryIndex;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public void setName(String e) {
        this.name = e;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getEntityCount() {
        return entities.size();
    }

    /**
     * Out-of-range positions, negative ones included, append at the end instead of throwing.
     */
    public void insertEntity(int pos, AbstractAttribute entity) {
        if (pos >= 0 && pos < entities.size())
            entities.add(pos, entity);
        else
            entities.add(entity);
    }

    public boolean addEntity(AbstractAttribute entity) {
        return entities.add(entity);
    }

    public boolean addAllEntities(ArrayList<AbstractAttribute> list) {
        return entities.addAll(list);
    }

    public AbstractAttribute getEntity(int index) {
        return entities.get(index);
    }

    /**
     * Layout is a count, then a 4-byte length and the bytes of each attribute. With attributes of
     * 20 and 30 bytes the result is 4+4+20+4+30 = 62 bytes; the array is copied into a larger one
     * for each attribute.
     */
    public byte[] encodeEntities() {
        byte[] data = new byte[4];
        ByteUtils.writeIntBE(entities.size(), data, 0);
        for (int i=0; i<entities.size(); ++i) {
            byte[] f = entities.get(i).toBytes();
            byte[] t = new byte[4 + data.length + f.length];
            System.arraycopy(data, 0, t, 0, data.length);
            ByteUtils.writeIntBE(f.length, t, data.length);
            System.arraycopy(f, 0, t, 4 + data.length, f.length);
            data = t;
        }
        return data;
    }

    public byte[] toBytes() {
        byte[] nameBytes, descBytes;
        try {
            nameBytes = name.getBytes("UTF-8");
            descBytes = description.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return null;
        }
        byte[] styleBytes = getStyleBytes();
        byte[] entBytes = encodeEntities();

        // The 8-byte id plus six 4-byte fields (three lengths, two indexes and the block length),
        // plus the variable name, description, style and attribute bytes.
        int totalLen = 8 + 4 + nameBytes.length + 4 + descBytes.length + 4 + styleBytes.length + 4 + 4 + 4 + entBytes.length;
        byte[] data = new byte[totalLen];

        int index = 0;
        ByteUtils.writeLongBE(entityId, data, index);
        index += 8;
        ByteUtils.writeIntBE(nameBytes.length, data, index);
        index += 4;
        if (nameBytes.length > 0) {
            System.arraycopy(nameBytes, 0, data, index, nameBytes.length);
            index += nameBytes.length;
        }
        ByteUtils.writeIntBE(descBytes.length, data, index);
        index += 4;
        if (descBytes.length > 0) {
            System.arraycopy(descBytes, 0, data, index, descBytes.length);
            index += descBytes.length;
        }
        ByteUtils.writeIntBE(styleBytes.length, data, index);
        index += 4;
        if (styleBytes.length > 0) {
            System.arraycopy(styleBytes, 0, data, index, styleBytes.length);
            index += styleBytes.length;
        }
        ByteUtils.writeIntBE(primaryIndex, data, index);
        index += 4;
        ByteUtils.writeIntBE(secondaryIndex, data, index);
        index += 4;
        ByteUtils.writeIntBE(entBytes.length, data, index);
        index += 4;
        if (entBytes.length > 0)
            System.arraycopy(entBytes, 0, data, index, entBytes.length);
        return data;
    }

    /**
     * Builds a summary of the style's entity type, the attribute count and each attribute's style
     * value; three attributes give 8 + 3*4 = 20 bytes. Unlike encodeEntities, it holds no
     * attribute content.
     */
    public byte[] encodeStyleHeader() {
        byte[] data = new byte[8 + entities.size() * 4];
        int index = 8;
        ByteUtils.writeIntBE(style.getEntityType().getValue(), data, 0);
        ByteUtils.writeIntBE(entities.size(), data, 4);
        for (int i=0; i<entities.size(); ++i) {
            ByteUtils.writeIntBE(entities.get(i).getStyle().getValue(), data, index);
            index += 4;
        }
        return data;
    }

    public DrawStyle getStyle() {
        return style;
    }

    public byte[] getStyleBytes() {
        return style.toBytes();
    }

    public EntityType getStyleType() {
        return style.getEntityType();
    }

    public int getPrimaryIndex() {
        return primaryIndex;
    }

    public String getPrimaryEntityText() {
        // Both indexes start at -1, so this is "" until an in-range index is set;
        // getSecondaryEntityText and getEntityText use the same guard.
        return (primaryIndex < 0 || primaryIndex >= entities.size()) ? "" : entities.get(primaryIndex).getName();
    }

    public int getSecondaryIndex() {
        return secondaryIndex;
    }

    public String getSecondaryEntityText() {
        return (secondaryIndex < 0 || secondaryIndex >= entities.size()) ? "" : entities.get(secondaryIndex).getName();
    }

    public long getEntityId() {
        return this.entityId;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        // Returns "" when setDescription was given null.
        return this.description == null ? "" : this.description;
    }

    public String getEntityText(int index) {
        return (index < 0 || index >= entities.size()) ? "" : entities.get(index).getName();
    }

    public void removeEntity(int index) {
        entities.remove(index);
    }

    public void clearEntities() {
        entities.clear();
    }

    public void setEntity(int index, AbstractAttribute entity) {
        entities.set(index, entity);
    }

    public void decodeEntities(byte[] s) {
        // Input too short for a count returns before the clear, keeping the current attributes.
        // Once decoding starts, a truncated chunk ends it and keeps the attributes decoded so far.
        if (s == null || s.length < 4)
            return;
        entities.clear();

        int index = 0;
        int count = ByteUtils.readIntBE(s, index);
        index += 4;
        for (int i=0; i<count; ++i) {
            if (s.length < index + 4)
                return;
            int len = ByteUtils.readIntBE(s, index);
            index += 4;
            if (s.length < index + len)
                return;
            byte[] data = new byte[len];
            System.arraycopy(s, index, data, 0, data.length);
            index += data.length;
            // A chunk under 4 bytes has no style value and is skipped, as is one whose style
            // yields null from createEditor.
            if (data.length < 4)
                continue;
            // The first int is the style value that each attribute's toBytes writes first; the new
            // attribute then decodes the whole chunk, style value included.
            AbstractAttribute entity = AttributeStyle.fromValue(ByteUtils.readIntBE(data, 0)).createEditor();
            if (entity == null)
                continue;
            entity.fromBytes(data);
            entities.add(entity);
        }
    }

    public boolean fromBytes(byte[] s) {
        // Returns false only for null input. Otherwise it returns true even when decoding fails
        // part-way, since exceptions are swallowed and fields read so far keep their new values.
        if (s == null)
            return false;
        try {
            int index = 0;
            entityId = ByteUtils.readLongBE(s, index);
            index += 8;
            int fn1 = ByteUtils.readIntBE(s, index);
            index += 4;
            // A zero length gives an empty name rather than a decode; the description below is
            // handled the same way.
            if (fn1 > 0) {
                name = new String(Arrays.copyOfRange(s, index, index + fn1), "UTF-8");
            } else {
                name = "";
            }
            index += fn1;
            int fn2 = ByteUtils.readIntBE(s, index);
            index += 4;
            if (fn2 > 0) {
                description = new String(Arrays.copyOfRange(s, index, index + fn2), "UTF-8");
            } else {
                description = "";
            }
            index += fn2;
            int fn3 = ByteUtils.readIntBE(s, index);
            index += 4;
            // A zero-length style block leaves the current style untouched, and a zero-length
            // attribute block leaves the current attributes in place.
            if (fn3 > 0)
                decodeStyle(Arrays.copyOfRange(s, index, index + fn3));
            index += fn3;
            primaryIndex = ByteUtils.readIntBE(s, index);
            index += 4;
            secondaryIndex = ByteUtils.readIntBE(s, index);
            index += 4;
            int fn5 = ByteUtils.readIntBE(s, index);
            index += 4;
            if (fn5 > 0)
                decodeEntities(Arrays.copyOfRange(s, index, index + fn5));
        } catch (Exception ex) {
        }
        return true;
    }

    public void decodeStyle(byte[] s) {
        if (s == null || s.length < 4)
            return;
        // The first int of the style bytes picks the DrawStyle class; the same bytes, that int
        // included, then go to the style's fromBytes.
        setStyleType(EntityType.fromValue(ByteUtils.readIntBE(s, 0))).fromBytes(s);
    }

    public DrawStyle setStyleType(EntityType entityType) {
        // The existing style object, with its settings, is kept when the type already matches. A
        // type outside the three cases also keeps it, because the switch has no default.
        if (entityType == style.getEntityType())
            return style;

        switch (entityType) {
            case ENTITY_TYPE_POINT:
                style = new PointStyle();
                break;

            case ENTITY_TYPE_POLYLINE:
                style = new PolylineStyle();
                break;

            case ENTITY_TYPE_POLYGON:
                style = new PolygonStyle();
                break;
        }
        return style;
    }

    public void setPrimaryIndex(int primaryIndex) {
        this.primaryIndex = primaryIndex;
    }

    private long entityId = -1;  // 对象ID
    private String name = "";  // 对象名
    private String description = "";  // 对象描述
    private DrawStyle style = new PointStyle();
    /**
     * Index into entities of the attribute whose name is shown first; -1 means none.
     */
    private int primaryIndex = -1;  // 主显示属性索引
    private int secondaryIndex = -1;  // 次显示属性索引

    /**
     * Protected so subclasses can work on the list directly.
     */
    protected ArrayList<AbstractAttribute> entities = new ArrayList<AbstractAttribute>();
}
