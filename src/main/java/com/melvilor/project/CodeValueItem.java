package com.melvilor.project;

import com.melvilor.cad.symbol.CadSymbolLibrary;
import com.melvilor.survey.custom.CustomRecordSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.cad.element.CadBlockEntity;
import app.survey.model2.AbstractAttribute;

/**
 * One code of a code library, as the code editor (CodeEditActivity) sets it: the name shown
 * (label), the code written to points (defaultLabel), its group, the point layer and colour, the
 * CAD symbol, how points with this code are joined (connectType) and the line's layer, colour,
 * style, width, fill colour and transparency, and the attribute fields a point with this code
 * asks for.
 */
public class CodeValueItem {
  public String label = "";
  public String defaultLabel = "";
  public String description = "";
  public String groupName = "";

  // point
  public String defaultLayer = "";
  public int colorValue = 0xff000000;
  public CadBlockEntity fileInfo = null;
  public short transparency = 0;

  // line
  public ConnectType2 connectType = ConnectType2.TYPE_CONNECT_NULL;
  public String customLabel = "";
  public int defaultColor = 0xff000000;
  public short textSize = 0;
  public double rotation = 0.0;
  public int overrideColor = 0;
  public short angle = 0;
  public int lineType = 0;

  public ArrayList<AbstractAttribute> attributeItems = new ArrayList<>();

  public CodeValueItem() {
  }

  public CodeValueItem(String label, String defaultLabel) {
    this.label = label;
    this.defaultLabel = defaultLabel;
  }

  /** The label, or the code when the label is empty. */
  public String getDisplayName() {
    return label.isEmpty() ? defaultLabel : label;
  }

  /** The symbol name: the custom label, or the default layer when none is set. */
  public String getEffectiveLabel() {
    return customLabel.isEmpty() ? defaultLayer : customLabel;
  }

  /** The fill colour: the one set, or the line colour when none is set (0). */
  public int getEffectiveColor() {
    return overrideColor != 0 ? overrideColor : defaultColor;
  }

  /** The symbol of this code: the one set, else the symbol library's symbol named by the code. */
  public CadBlockEntity getValidFileInfo() {
    if (fileInfo == null) {
      fileInfo = CadSymbolLibrary.getInstance().findSymbol(defaultLabel);
    }
    return fileInfo;
  }

  /** The record stored in a code library file; parseBytes reads it back. */
  public byte[] toBytes() {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    try (DataOutputStream out = new DataOutputStream(buffer)) {
      out.writeUTF(label);
      out.writeUTF(defaultLabel);
      out.writeUTF(description);
      out.writeUTF(groupName);
      out.writeUTF(defaultLayer);
      out.writeInt(colorValue);
      out.writeShort(transparency);
      out.writeInt(connectType.getCode());
      out.writeUTF(customLabel);
      out.writeInt(defaultColor);
      out.writeShort(textSize);
      out.writeDouble(rotation);
      out.writeInt(overrideColor);
      out.writeShort(angle);
      out.writeInt(lineType);

      CustomRecordSet attributes = new CustomRecordSet();
      attributes.addAllRecords(attributeItems);
      byte[] attributeBytes = attributes.toBytes();
      out.writeInt(attributeBytes == null ? 0 : attributeBytes.length);
      if (attributeBytes != null) {
        out.write(attributeBytes);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return buffer.toByteArray();
  }

  public boolean parseBytes(byte[] data) {
    if (data == null) {
      return false;
    }
    try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
      label = in.readUTF();
      defaultLabel = in.readUTF();
      description = in.readUTF();
      groupName = in.readUTF();
      defaultLayer = in.readUTF();
      colorValue = in.readInt();
      transparency = in.readShort();
      connectType = ConnectType2.fromCode(in.readInt());
      customLabel = in.readUTF();
      defaultColor = in.readInt();
      textSize = in.readShort();
      rotation = in.readDouble();
      overrideColor = in.readInt();
      angle = in.readShort();
      lineType = in.readInt();

      attributeItems.clear();
      int attributeLength = in.readInt();
      if (attributeLength > 0) {
        byte[] attributeBytes = new byte[attributeLength];
        in.readFully(attributeBytes);
        CustomRecordSet attributes = new CustomRecordSet();
        if (attributes.parseBytes(attributeBytes)) {
          attributeItems.addAll(attributes.getRecords());
        }
      }
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
