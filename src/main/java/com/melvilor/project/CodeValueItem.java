package com.melvilor.project;

import com.melvilor.cad.symbol.CadSymbolLibrary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.cad.element.CadBlockEntity;

/**
 * One code of a code library: the name shown (label), the code written to points (defaultLabel),
 * a description, the group text it is filtered by, the layer, and the CAD symbol drawn for it.
 */
public class CodeValueItem {
  public String label = "";
  public String defaultLabel = "";
  public String description = "";
  public String text = "";
  public String layerName = "";
  public CadBlockEntity fileInfo = null;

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
      out.writeUTF(text);
      out.writeUTF(layerName);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return buffer.toByteArray();
  }

  public boolean parseBytes(byte[] data) {
    try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
      label = in.readUTF();
      defaultLabel = in.readUTF();
      description = in.readUTF();
      text = in.readUTF();
      layerName = in.readUTF();
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
