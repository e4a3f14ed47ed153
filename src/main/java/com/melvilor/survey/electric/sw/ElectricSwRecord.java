/*
 * Holds one electric survey point (name, remark, point type, numeric parameters and rock type) and
 * converts it to and from a big-endian byte layout. toBytes writes these fields in order: the
 * record-type code, the point-type code, the UTF-8 name and remark each preceded by its byte
 * length, param1 to param3 as doubles, and the geology code. parseBytes reads the same fields back
 * in the same order, skipping the leading record-type code, so the two methods must change
 * together. getSpecText builds a display string from the point type's prefix and a subset of the
 * parameters chosen by that type.
 */
package com.melvilor.survey.electric.sw;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.survey.record.RecordDataType;
import com.melvilor.survey.record.SurveyRecord3;

import java.io.UnsupportedEncodingException;

public class ElectricSwRecord extends SurveyRecord3
{
  public String name;       // 记录点的名称
  public String remark;     // 描述
  /**
   * Selects both the prefix and which parameters getSpecText shows; the default POINT_TYPE_NULL
   * has code -1, which makes getSpecText return an empty string.
   */
  public PointType type;    // 记录点的类型
  public double param1;     // 参数1
  public double param2;     // 参数2
  public double param3;     // 参数3
  /**
   * Shown by getSpecText only for POINT_TYPE_23 and POINT_TYPE_29.
   */
  public double param4;     // 参数4
  public GeologyType geology; // 岩性

  /**
   * Empty strings let toBytes call getBytes on a fresh record; param3 starts at 90.0 while the
   * other parameters start at 0.0.
   */
  public ElectricSwRecord() {
    this.name = "";
    this.remark = "";
    this.type = PointType.POINT_TYPE_NULL;
    this.param1 = 0.0;
    this.param2 = 0.0;
    this.param3 = 90.0;
    this.param4 = 0.0;
    this.geology = GeologyType.GEOLOGY_TYPE_NULL; // 岩性
  }

  @Override
  public byte[] toBytes() 
  {
    byte[] nameBytes;
    byte[] remarkBytes;
    byte[] data = null;

    try 
    {
      nameBytes = this.name.getBytes("UTF-8");
      remarkBytes = this.remark.getBytes("UTF-8");

      // The fixed part is 44 bytes: two type codes, two length prefixes, three doubles and the
      // geology code; e.g. name "P1" and remark "ab" give 44 + 2 + 2 = 48 bytes.
      data = new byte[4 + 4 + (4 + nameBytes.length) + (4 + remarkBytes.length) +
          (8 + 8 + 8 + 4)];

      int position = 0;

      // parseBytes skips these four bytes and starts reading at offset 4.
      ByteUtils.writeIntBE(getType().getCode(), data, position);
      position += 4;

      ByteUtils.writeIntBE(this.type.getCode(), data, position);
      position += 4;

      // The prefix holds the UTF-8 byte count, not the character count, because one character may
      // take several bytes.
      ByteUtils.writeIntBE(nameBytes.length, data, position);
      position += 4;
      System.arraycopy(nameBytes, 0, data, position, nameBytes.length);
      position += nameBytes.length;

      ByteUtils.writeIntBE(remarkBytes.length, data, position);
      position += 4;
      System.arraycopy(remarkBytes, 0, data, position, remarkBytes.length);
      position += remarkBytes.length;

      // The three doubles must stay in this order to line up with parseBytes.
      ByteUtils.writeDoubleBE(this.param1, data, position);
      position += 8;
      
      ByteUtils.writeDoubleBE(this.param2, data, position);
      position += 8;
      
      ByteUtils.writeDoubleBE(this.param3, data, position);
      position += 8;
      
      ByteUtils.writeIntBE(this.geology.getCode(), data, position);
    } catch (UnsupportedEncodingException exception) 
    {
      // encoding unavailable: no data
    }

    // Null is returned only when getBytes throws, which happens before the array is allocated.
    return data;
  }

  @Override
  public RecordDataType getType() 
  {
    // Written as the first int of every toBytes result.
    return RecordDataType.DATA_TYPE_ELECTRIC_SW;
  }

  @Override
  public String getTitle() 
  {
    // The title comes from remark, while getDescription returns name.
    return this.remark;
  }

  @Override
  public String getDescription() 
  {
    return this.name;
  }

  @Override
  public void parseBytes(byte[] bytes) 
  {
    // Any exception, such as reading past a short array, stops parsing silently; fields already
    // assigned keep their new values and the rest keep their previous ones.
    try 
    {
      // Expects the whole toBytes output, record-type code included.
      int position = 4;
      // Codes with no matching constant become POINT_TYPE_NULL through fromCode.
      this.type = PointType.fromCode(ByteUtils.readIntBE(bytes, position));
      position += 4;

      int len = ByteUtils.readIntBE(bytes, position);
      position += 4;
      // A zero length gives an empty name without copying; a length that does not match the stored
      // bytes shifts every later field.
      if (len > 0) 
      {
        this.name =
            new String(
                java.util.Arrays.copyOfRange(bytes, position, position + len),
                "UTF-8");
      } else 
      {
        this.name = "";
      }
      position += len;

      len = ByteUtils.readIntBE(bytes, position);
      position += 4;
      if (len > 0) 
      {
        this.remark =
            new String(
                java.util.Arrays.copyOfRange(bytes, position, position + len),
                "UTF-8");
      } else 
      {
        this.remark = "";
      }
      position += len;

      // Doubles start right after the remark bytes, so their offset depends on both string
      // lengths.
      this.param1 = ByteUtils.readDoubleBE(bytes, position);
      position += 8;

      this.param2 = ByteUtils.readDoubleBE(bytes, position);
      position += 8;
      
      this.param3 = ByteUtils.readDoubleBE(bytes, position);
      position += 8;
      
      this.geology = GeologyType.fromCode(ByteUtils.readIntBE(bytes, position));

    } catch (Exception exception) 
    {
      // malformed data: keep what was read so far
    }
  }

  /**
   * Returns the type's prefix followed by formatted parameters; any code below 7, including
   * POINT_TYPE_NULL, gives an empty string.
   */
  public String getSpecText()
  {
    if (this.type.getCode() < PointType.POINT_TYPE_7.getCode())
    {
      return "";
    }
    
    String strPrefix = type.getPrefix();
    String strSpec = "";
    
    // Combined with the first test, the range test reduces to code >= 14, so this branch takes
    // codes 14 and up except 23, 29, 32 and 33; codes 7 to 13 and those four fall to the else
    // branch.
    if (this.type.getCode() >= PointType.POINT_TYPE_7.getCode()
        && this.type != PointType.POINT_TYPE_23 
        && this.type != PointType.POINT_TYPE_29
        && (this.type.getCode() < PointType.POINT_TYPE_7.getCode() || this.type.getCode() >= PointType.POINT_TYPE_14.getCode())
        && this.type != PointType.POINT_TYPE_32
        && this.type != PointType.POINT_TYPE_33)
    {
      // POINT_TYPE_14 matches none of the three groups, so its text is just its prefix "220V-";
      // this first group shows param1, param2 and param3.
      if(this.type == PointType.POINT_TYPE_15 
          || this.type == PointType.POINT_TYPE_19
          || this.type == PointType.POINT_TYPE_20
          || this.type == PointType.POINT_TYPE_21
          || (this.type.getCode() >= PointType.POINT_TYPE_25.getCode() && this.type.getCode() <= PointType.POINT_TYPE_28.getCode())
          || this.type == PointType.POINT_TYPE_30)
      {
        strSpec = StringUtils.format2("%.2f-%.2f-%.2f", this.param1, this.param2, this.param3);
      }
      else if(this.type == PointType.POINT_TYPE_16 
          || this.type == PointType.POINT_TYPE_17
          || this.type == PointType.POINT_TYPE_24
          || this.type == PointType.POINT_TYPE_31)
      {
        // This group skips param2 and shows only param1 and param3.
        strSpec = StringUtils.format2("%.2f-%.2f", this.param1, this.param3);
      }
      else if(this.type == PointType.POINT_TYPE_18
          || this.type == PointType.POINT_TYPE_22)
      {
        strSpec = StringUtils.format2("%.2f", this.param3);
      }
      
    }
    else
    {
      // Codes 23 and 29 show only param4; codes 7 to 13, 32 and 33 show param2 and param3, e.g.
      // POINT_TYPE_7 gives "10KV-" followed by those two values.
      if (this.type == PointType.POINT_TYPE_23 || this.type == PointType.POINT_TYPE_29)
      {
        strSpec = StringUtils.format2("%.2f", this.param4);
      }
      else
      {
        strSpec = StringUtils.format2("%.2f-%.2f", this.param2, this.param3);
      }
    }
    
    return strPrefix + strSpec;
  }
}
