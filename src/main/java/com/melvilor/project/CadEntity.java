/*
 * Holds one CAD drawing entity's labels, layer, line and color style, optional block data, text
 * settings and a list of attribute records, and converts it to and from a big-endian binary
 * record. toBytes writes a fixed sequence of length-prefixed UTF-8 strings and fixed-width
 * numbers, then appends each attribute as a 4-byte length followed by its own bytes. parseBytes
 * reads the same sequence and gives default values to the trailing sections that shorter records
 * lack. The getters choose between a set value and a fallback, treating an empty string or a zero
 * color as unset.
 */
package com.melvilor.project;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.cad.element.CadBlockEntity;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class CadEntity {
  public String label = "";
  public String defaultLabel = "";
  public String layerName = "";
  public String defaultLayer = "";
  public short lineType = 0;
  public short lineWidth = 0;
  public int colorValue = 0xff0000ff;
  public short transparency = 0;
  /**
   * Optional block data, written with a 4-byte length prefix; a zero length becomes null on parse,
   * and getValidFileInfo hides it when block support is off.
   */
  public CadBlockEntity fileInfo = null;
  
  public ConnectType2  connectType = ConnectType2.TYPE_CONNECT_NULL; 
  /**
   * When empty, getEffectiveLabel returns defaultLayer instead.
   */
  public String customLabel = "";
  /**
   * Fallback color; parseBytes restores this same value when a record ends right after the connect
   * type.
   */
  public int defaultColor = 0xff000000; 
  public short textSize = 0;
  public double rotation = 0;
  /**
   * Zero means no override, so getEffectiveColor falls back to defaultColor; parseBytes resets it
   * to 0 unless flag bit 0 is set and the bytes are present.
   */
  public int overrideColor = 0;
  /**
   * parseBytes also restores 90 when the record carries no override section.
   */
  public short angle = 90;
  
  public String text = "";
  
  /**
   * Attribute records serialized after the fixed fields; parseBytes rebuilds them from the type
   * code in the first four bytes of each record.
   */
  public ArrayList<AbstractAttribute> children = new ArrayList<AbstractAttribute>();

  public CadEntity() {

  }

  /**
   * The second argument is stored in defaultLabel; layerName and defaultLayer stay empty.
   */
  public CadEntity(String _label, String _layer) {
    label = _label;
    defaultLabel = _layer;
  }

  /** Serializes the entity, followed by its attribute records. */
  public byte[] toBytes() {
    byte[] label_bytes, default_label_bytes, layerName_bytes, default_layerName_bytes, buffer_fileInfo, buffer_custom;
    
    byte[] text_bytes = null;
    
    // UTF-8 is a charset every Java runtime must support, so the null return below is not reached
    // in practice.
    try {
      label_bytes = label.getBytes("UTF-8");
      default_label_bytes = defaultLabel.getBytes("UTF-8");
      layerName_bytes = layerName.getBytes("UTF-8");
      default_layerName_bytes = defaultLayer.getBytes("UTF-8");
      
      buffer_custom = customLabel.getBytes("UTF-8");
      text_bytes = text.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      return null;
    }

    buffer_fileInfo = null;
    if (fileInfo != null) {
      buffer_fileInfo = fileInfo.toBytes();
    }

    // Exactly the bytes the writes below consume: 62 fixed bytes plus the string and block bytes.
    // For example, label "A" with all other strings empty, no block data and no children gives 63
    // bytes, the last two holding the child count.
    int length = 4 + label_bytes.length + 4 + default_label_bytes.length + 4 + layerName_bytes.length + 
        (buffer_fileInfo != null ? buffer_fileInfo.length : 0) + 4 + default_layerName_bytes.length + buffer_custom.length + text_bytes.length + 2 + 4 + 
        2 + 2 + 4 + 4 + 2 + 2 + 2 + 2 + 2 + 8 + 4 + 2 + 2 + 2;
    byte[] buffer = new byte[length];

    int index = 0;

    ByteUtils.writeIntBE(label_bytes.length, buffer, index);
    index += 4;
    if (label_bytes.length > 0) {
      System.arraycopy(label_bytes, 0, buffer, index, label_bytes.length);
      index += label_bytes.length;
    }
    
    ByteUtils.writeIntBE(default_label_bytes.length, buffer, index);
    index += 4;
    if (default_label_bytes.length > 0) {
      System.arraycopy(default_label_bytes, 0, buffer, index, default_label_bytes.length);
      index += default_label_bytes.length;
    }

    ByteUtils.writeIntBE(layerName_bytes.length, buffer, index);
    index += 4;
    if (layerName_bytes.length > 0) {
      System.arraycopy(layerName_bytes, 0, buffer, index, layerName_bytes.length);
      index += layerName_bytes.length;
    }

    ByteUtils.writeShortBE(lineType, buffer, index);
    index += 2;
    
    ByteUtils.writeShortBE(lineWidth, buffer, index);
    index += 2;

    ByteUtils.writeIntBE(colorValue, buffer, index);
    index += 4;

    // A null fileInfo is written as length 0, which parseBytes turns back into null.
    ByteUtils.writeIntBE(buffer_fileInfo == null ? 0 : buffer_fileInfo.length, buffer, index);
    index += 4;
    if ((buffer_fileInfo != null) && (buffer_fileInfo.length > 0)) {
      System.arraycopy(buffer_fileInfo, 0, buffer, index, buffer_fileInfo.length);
      index += buffer_fileInfo.length;
    }
    
    ByteUtils.writeShortBE(transparency, buffer, index);
    index += 2;

    ByteUtils.writeShortBE((short)connectType.getCode(), buffer, index);
    index += 2;
    
    // The custom label and default layer carry 2-byte lengths, unlike the 4-byte lengths of the
    // first three strings, so their UTF-8 size must fit in a short.
    ByteUtils.writeShortBE((short)buffer_custom.length, buffer, index);
    index += 2;
    if (buffer_custom.length > 0) {
      System.arraycopy(buffer_custom, 0, buffer, index, buffer_custom.length);
      index += buffer_custom.length;
    }

    ByteUtils.writeShortBE((short)default_layerName_bytes.length, buffer, index);
    index += 2;
    if (default_layerName_bytes.length > 0) {
      System.arraycopy(default_layerName_bytes, 0, buffer, index, default_layerName_bytes.length);
      index += default_layerName_bytes.length;
    }
    
    ByteUtils.writeIntBE(defaultColor, buffer, index);
    index += 4;
    
    // flag bit 0: override color and angle are present
    byte flag = 0;
    flag = (byte) (flag | 0x01);
    buffer[index] = flag;
    // The flag takes a 2-byte slot; its second byte stays zero.
    index += 2;
    ByteUtils.writeShortBE((short)text_bytes.length, buffer, index);
    index += 2;
    if (text_bytes.length > 0) {
      System.arraycopy(text_bytes, 0, buffer, index, text_bytes.length);
      index += text_bytes.length;
    }
    // From here each field is written after skipping the width of the previous one; the 2 bytes
    // skipped here, between the text and textSize, stay zero.
    index += 2;
    ByteUtils.writeShortBE(textSize, buffer, index);
    
    index += 2;
    ByteUtils.writeDoubleBE(rotation, buffer, index);
    
    index += 8;
    ByteUtils.writeIntBE(overrideColor, buffer, index);
    
    index += 4;
    ByteUtils.writeShortBE(angle, buffer, index);
    
    // Skips the angle and two zero bytes; the child count then fills the last two bytes of the
    // fixed buffer.
    index += 2 + 2;
    ByteUtils.writeShortBE((short)children.size(), buffer, index);
    
    // Each child grows the record through a fresh array holding a 4-byte length and then the
    // attribute's bytes, so the whole buffer is copied once per child.
    for (int i = 0; i < children.size(); ++i) {
      AbstractAttribute attribute = children.get(i);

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
   * Parses a byte sequence written by {@link #toBytes()}; older, shorter records are accepted.
   *
   * @param buffer
   */
  public void parseBytes(byte[] buffer) {
    // A null buffer leaves every field unchanged.
    if (buffer == null) {
      return;
    }

    // Any exception, such as an index past a truncated record, is swallowed: fields read before it
    // keep their new values, and later fields, including children, keep their previous ones.
    try {
      int index = 0;

      //label
      int length_label = ByteUtils.readIntBE(buffer, index);
      index += 4;
      if (length_label > 0) {
        byte[] labelBuffer = Arrays.copyOfRange(buffer, index, index + length_label);
        label = new String(labelBuffer, "UTF-8");
      } else {
        label = "";
      }
      index += length_label;

      //defaultLabel
      int length_default_label = ByteUtils.readIntBE(buffer, index);
      index += 4;
      if (length_default_label > 0) {
        byte[] labelBuffer = Arrays.copyOfRange(buffer, index, index + length_default_label);
        defaultLabel = new String(labelBuffer, "UTF-8");
      } else {
        defaultLabel = "";
      }
      index += length_default_label;

      //layerName
      int length_layerName = ByteUtils.readIntBE(buffer, index);
      index += 4;
      if (length_layerName > 0) {
        byte[] layerName_buffer = Arrays.copyOfRange(buffer, index, index + length_layerName);
        layerName = new String(layerName_buffer, "UTF-8");
      } else {
        layerName = "";
      }
      index += length_layerName;

      //lineType
      lineType = ByteUtils.readShortBE(buffer, index);
      index += 2;

      //lineWidth
      lineWidth = ByteUtils.readShortBE(buffer, index);
      index += 2;
      
      colorValue = ByteUtils.readIntBE(buffer, index);
      index += 4;

      // A positive size parses block data from exactly that slice; zero clears fileInfo.
      int blockDataSize = ByteUtils.readIntBE(buffer, index);
      index += 4;
      if (blockDataSize > 0) {
        fileInfo = new CadBlockEntity();
        fileInfo.readFrom(Arrays.copyOfRange(buffer, index, index + blockDataSize));
      } else {
        fileInfo = null;
      }
      index += blockDataSize;

      transparency = ByteUtils.readShortBE(buffer, index);
      index += 2;

      connectType = ConnectType2.fromCode(ByteUtils.readShortBE(buffer, index));
      index += 2;
      
        // Records ending after the connect type lack the custom label, default layer and default
        // color; these then get the same values a new entity starts with.
        if (buffer.length > index) {

            short len = ByteUtils.readShortBE(buffer, index);
            index += 2;
            if (len > 0) {
                byte[] customLabelBuf = Arrays.copyOfRange(buffer, index, index + len);
                customLabel = new String(customLabelBuf, "UTF-8");
            } else {
                customLabel = "";
            }
            index += len;

        len = ByteUtils.readShortBE(buffer, index);
        index += 2;
        if (len > 0) {
          byte[] default_label_buf = Arrays.copyOfRange(buffer, index, index + len);
          defaultLayer = new String(default_label_buf, "UTF-8");
          } else
                defaultLayer = "";
            index += len;
            defaultColor = ByteUtils.readIntBE(buffer, index);
            index += 4;

        } else {
            customLabel = "";
            defaultColor = 0xFF000000;
            defaultLayer = "";
        }

        byte flags = 0;
        // The flag byte sits in a 2-byte slot; the text is read only when its length fits in the
        // remaining bytes, otherwise text becomes empty while index still advances by len.
        if (buffer.length > index) {
          flags = buffer[index];
          index += 2;
          short len = ByteUtils.readShortBE(buffer,index);
          index += 2;
          if (len > 0 && len <=(buffer.length - index)) {
            byte[] text_bytes = Arrays.copyOfRange(buffer, index, index + len);
            text = new String(text_bytes, "UTF-8");
          } else
            text = "";
          index += len;
        } else
          text = "";

        textSize = 0;

      // Skips the 2 zero bytes toBytes leaves before textSize.
      if (buffer.length > index) {
        index += 2;
        textSize = ByteUtils.readShortBE(buffer, index);
        index += 2;
      }

        rotation = 0;
        if (buffer.length > index) {
            rotation = ByteUtils.readDoubleBE(buffer, index);
            index += 8;
        }

        overrideColor = 0;
        angle = 90;

        // Override color and angle are read only when flag bit 0 is set and bytes remain;
        // otherwise they keep the 0 and 90 set just above.
        if ((flags & 0x01) > 0) {
            if (buffer.length > index) {
                overrideColor = ByteUtils.readIntBE(buffer, index);
                index += 4;
                angle = ByteUtils.readShortBE(buffer, index);
                index += 2;
        }
    }

        short count = 0;
        // Skips the 2 zero bytes after the angle, then reads the child count; without it no
        // children are read.
        if(buffer.length > index)
        {
            index += 2;
            count = ByteUtils.readShortBE(buffer, index);
            index += 2;
        }

    // children is cleared only here, after all fixed fields have parsed.
    children.clear();
        for(int i = 0; i < count; ++i){
            // A length header or content running past the buffer stops the loop, because later
            // records cannot be located.
            if(buffer.length < (index + 4))
                break;

            int length = ByteUtils.readIntBE(buffer, index);
            index += 4;
            if(buffer.length < (index + length))
              break;

            byte[] content = new byte[length];
            System.arraycopy(buffer, index, content, 0, length);
            index += length;

            // Too short to hold a type code; skipped, and reading continues with the next record.
            if (content.length < 4)
                continue;

            int attributeType = ByteUtils.readIntBE(content, 0);
            // The first four bytes of the record select the attribute class; a null editor skips
            // the record.
            AbstractAttribute attribute = AttributeStyle.fromValue(attributeType).createEditor();
            if (attribute == null)
                continue;

            attribute.fromBytes(content);

            children.add(attribute);
        }

    } catch (Exception e) {

    }
    
  }

  /**
   * Returns fileInfo only when the configuration both supports and enables CAD blocks; otherwise
   * null, even if block data was parsed.
   */
  public CadBlockEntity getValidFileInfo() {
    if (AppUtils.getConfig().isCadBlockSupported() && AppUtils.getConfig().isCadBlockEnabled()) {
      return fileInfo;
    }
    return null;
  }
  
  public int getEffectiveColor() {
    if (overrideColor == 0) {
        return defaultColor;
    }
    return overrideColor;
}

  /**
   * Falls back to defaultLayer, not defaultLabel, when customLabel is empty.
   */
  public String getEffectiveLabel() {
    if (customLabel.isEmpty()) {
        return defaultLayer;
    }
    return customLabel;
}

  /**
   * An empty label falls back to defaultLabel.
   */
  public String getDisplayName() {
    if (label.isEmpty()) {
        return defaultLabel;
    } else {
        return label;
    }
}


}
