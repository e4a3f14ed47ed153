/*
 * Holds a named entity type's default style, with remark, color, width, line style, line color and
 * angle, and converts it to and from a big-endian binary record. parseBytes reads what toBytes
 * writes and, where shorter records end, gives width, lineStyle, lineColor and angle fallback
 * values.
 */
package com.melvilor.project;

import app.cad.element.EntityType;
import com.melvilor.base.ByteUtils;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class EntityProperty {
  public String name = "";

  public EntityType entityType = EntityType.ENTITY_TYPE_NULL;

  public String remark = "";

  public int colorValue = 0;

  public double width = 0.0;
  public short lineStyle = -1;
  public int lineColor = 0;
  public short angle = 90;

  public EntityProperty(){
  }
  /**
   * Takes the type's label as the initial name.
   */
  public EntityProperty(EntityType type)
  {
    name = type.getLabel();
    entityType = type;
  }

  public byte[] toBytes() {
    byte[] nameBuffer, buffer_remark;

    try {
      nameBuffer = name.getBytes("UTF-8");
      buffer_remark = remark.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      return null;
    }

    // 34 fixed bytes plus the name and remark; for example a 3-byte name and an empty remark give
    // 37 bytes.
    int length = 4 + nameBuffer.length + 4 + 4 + buffer_remark.length + 4 + 8 + 2 + 2 + 4 + 2;

    byte[] buffer = new byte[length];

    int index = 0;

    ByteUtils.writeIntBE(nameBuffer.length, buffer, index);
    index += 4;
    if (nameBuffer.length > 0) {
      System.arraycopy(nameBuffer, 0, buffer, index, nameBuffer.length);
      index += nameBuffer.length;
    }

    // the entity type is stored as a short in the second half of a 4-byte slot
    index += 2;
    ByteUtils.writeShortBE((short) entityType.getCode(), buffer, index);
    index += 2;

    ByteUtils.writeIntBE(buffer_remark.length, buffer, index);
    index += 4;
    if (buffer_remark.length > 0) {
      System.arraycopy(buffer_remark, 0, buffer, index, buffer_remark.length);
      index += buffer_remark.length;
    }

    ByteUtils.writeIntBE(colorValue, buffer, index);
    index += 4;

    ByteUtils.writeDoubleBE(width, buffer, index);
    index += 8;

    index += 2; // reserved bytes before the line style
    ByteUtils.writeShortBE(lineStyle, buffer, index);
    index += 2;
    ByteUtils.writeIntBE(lineColor, buffer, index);
    index += 4;

    ByteUtils.writeShortBE(angle, buffer, index);

    return buffer;
  }

  /**
   * A zero lineColor counts as unset, so colorValue is returned instead.
   */
  public int getEffectiveColor()
  {
      return lineColor == 0 ? colorValue : lineColor;
  }

  public void parseBytes(byte[] buffer)
  {
    if (buffer == null) {
      return;
    }

    // A truncated section throws inside the try; the exception is ignored and later fields keep
    // their previous values.
    try {
      int index = 0;

      int length_name = ByteUtils.readIntBE(buffer, index);
      index += 4;
      if (length_name > 0) {
        byte[] nameBuffer = Arrays.copyOfRange(buffer, index, index + length_name);
        name = new String(nameBuffer, "UTF-8");
      } else {
        name = "";
      }
      index += length_name;

      // Reads the whole 4-byte slot as an int; it equals the code toBytes wrote because the high
      // two bytes are left zero, for codes 0 to 32767.
      entityType = EntityType.fromCode(ByteUtils.readIntBE(buffer, index));
      index += 4;

      int length_remark = ByteUtils.readIntBE(buffer, index);
      index += 4;
      if (length_remark > 0) {
        byte[] nameBuffer = Arrays.copyOfRange(buffer, index, index + length_remark);
        remark = new String(nameBuffer, "UTF-8");
      } else {
        remark = "";
      }
      index += length_remark;

      colorValue = ByteUtils.readIntBE(buffer, index);
      index += 4;

      // older records end here
      if (buffer.length > index) {
        width = ByteUtils.readDoubleBE(buffer, index);
      } else
        width = 0;

      // Advances past width even when it was absent, so the checks below also fail for short
      // records.
      index += 8;

      // lineStyle sits after 2 reserved bytes; when missing it becomes 0, not the -1 a new object
      // starts with.
      if (buffer.length > (index + 2)) {
        lineStyle = ByteUtils.readShortBE(buffer, index + 2);
      } else {
        lineStyle = 0;
      }

      index += 4;
      // lineColor and angle are read together; an absent section restores 0 and 90.
      if (buffer.length > index) {
        lineColor = ByteUtils.readIntBE(buffer, index);

        angle = ByteUtils.readShortBE(buffer, index + 4);
      } else {
        lineColor = 0;
        angle = 90;
      }
    } catch (Exception e) {

    }

  }
}
