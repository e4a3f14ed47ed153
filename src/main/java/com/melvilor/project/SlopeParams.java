/*
 * Holds one slope entry's settings and a list of attribute records, with two separate serial
 * forms. A comma-separated line carries the scalar settings through parseCsv and toString. A
 * binary record carries only the attribute list through toBytes and parseBytes. copyFrom
 * duplicates every setting and the list contents.
 */
package com.melvilor.project;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import java.util.ArrayList;

/**
 * 参数条目
 *
 */
public class SlopeParams {
  public String name = "0";
  
  public boolean enabled = true;
  public int color = 0xff0000ff;
  public int style = 0;
  public double spacing = 0;
  public boolean showLabel = true;
  public boolean showArrow = true;
  public boolean flipped = false;
  public boolean hidden = false;
  public int gradeIndex = 0;
  public int segmentCount = 0;
  public int precision = 0;
  public int level = 0;
  public double scale = 0;
  
  public ArrayList<AbstractAttribute> entities = new ArrayList<AbstractAttribute>();



  /** 导出字节 */
  public byte[] toBytes() {
    // 头
    int length = 4;
    // An empty list produces null rather than a header with count 0.
    if (entities.size() <= 0) {
      return null;
    }

    // The 4-byte header holds the count as a short in its first two bytes, and the next two stay
    // zero. Each attribute then adds a 4-byte length and its bytes, so one 10-byte attribute
    // yields 4 + 4 + 10 = 18 bytes.
    byte[] buffer = new byte[length];

    ByteUtils.writeShortBE((short) entities.size(), buffer, 0);

    for (int i = 0; i < entities.size(); ++i) {
      AbstractAttribute attribute = entities.get(i);

      byte[] content = attribute.toBytes();

      byte[] result = new byte[buffer.length + 4 + content.length];

      System.arraycopy(buffer, 0, result, 0, buffer.length);

      ByteUtils.writeIntBE(content.length, result, buffer.length);

      System.arraycopy(content, 0, result, buffer.length + 4, content.length);

      buffer = result;
    }

    return buffer;
  }

  /**
   * Counts how many of showLabel, showArrow, flipped and hidden are true, from 0 to 4; enabled is
   * not counted.
   */
  public int getFlagCount(){
    int total = 0;
    if (showLabel) {
      total += 1;
    }
    
    if (showArrow) {
      total += 1;
    }
    
    if (flipped) {
      total += 1;
    }
    
    if (hidden) {
      total += 1;
    }
    
    return total;
  }
  /**
   * Fields are read by position in the order toString writes them, so flipped is at position 12,
   * after scale, not next to showArrow. Null or empty input leaves all fields unchanged.
   */
  public void parseCsv(String sCondition) {
    if (sCondition == null || sCondition.isEmpty()) {
      return;
    }

    DelimitedRecord lineRecord = new DelimitedRecord();
    lineRecord.split(sCondition, ",");

    name = lineRecord.getString(0);
    enabled = lineRecord.getBoolean(1);
    color = lineRecord.getInt(2);
    style = lineRecord.getInt(3);
    spacing = lineRecord.getDouble(4);

    showLabel = lineRecord.getBoolean(5);
    showArrow = lineRecord.getBoolean(6);
    hidden = lineRecord.getBoolean(7);
    gradeIndex = lineRecord.getInt(8);
    segmentCount = lineRecord.getInt(9);
    level = lineRecord.getInt(10);

    scale = lineRecord.getDouble(11);
    flipped = lineRecord.getBoolean(12);
    precision = lineRecord.getInt(13);

  }

  public void copyFrom(SlopeParams source) {
    name = source.name;

    enabled = source.enabled;
    color = source.color;
    style = source.style;
    spacing = source.spacing;

    showLabel = source.showLabel;
    showArrow = source.showArrow;
    flipped = source.flipped;
    hidden = source.hidden;
    gradeIndex = source.gradeIndex;
    segmentCount = source.segmentCount;
    precision = source.precision;
    level = source.level;
    scale = source.scale;

    entities.clear();
    // The list is refilled with the same attribute objects, so both instances then share them.
    entities.addAll(source.entities);
  }

  public void parseBytes(byte[] buffer) {
    // The list is cleared before the null check, so a null buffer leaves it empty; the scalar
    // settings are not part of this format and stay as they are.
    entities.clear();
    if (buffer == null) {
      return;
    }

    int index = 0;
    short count = ByteUtils.readShortBE(buffer, index);
    // Skips the whole 4-byte header, including the two zero bytes after the count.
    index += 4;

    for (int i = 0; i < count; ++i) {
      if (buffer.length < (index + 4)) {
        break;
      }

      int length = ByteUtils.readIntBE(buffer, index);
      index += 4;
      // A length past the end of the buffer stops reading, as no later record can be located.
      if (buffer.length < (index + length)) {
        break;
      }

      byte[] content = new byte[length];
      System.arraycopy(buffer, index, content, 0, length);
      index += length;

      // Too short for a type code; skipped, and the next record is read.
      if (content.length < 4) {
        continue;
      }

      int attributeType = ByteUtils.readIntBE(content, 0);
      // The first four bytes of the record choose the attribute class; a null editor skips the
      // record.
      AbstractAttribute attribute = AttributeStyle.fromValue(attributeType).createEditor();
      if (attribute == null) {
        continue;
      }
      attribute.fromBytes(content);

      entities.add(attribute);
    }
  }

  /**
   * Booleans are written as 1 or 0; spacing and scale use the %.4f pattern.
   */
  @Override
  public String toString() {
    //name,enabled,color,style,spacing,showLabel,showArrow,hidden,gradeIndex,segmentCount,level,scale,flipped,precision
    return TextFormat.format2("%s,%d,%d,%d,%.4f,%d,%d,%d,%d,%d,%d,%.4f,%d,%d", 
        name, enabled ? 1 : 0, color, style, spacing, showLabel ? 1 : 0, showArrow ? 1 : 0,
        hidden ? 1 : 0, gradeIndex, segmentCount, level, scale, flipped ? 1 : 0, precision);
  }
}
