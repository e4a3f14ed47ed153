// Stand-in for the native shapefile library behind shapereadlibJNI (shapelib, which no registry serves as
// Java; not part of the program), for Robolectric as the host: the .dbf writer the shapefile exporters call
// (CDbfWriter), written from its callers and the dBase III layout of a shapefile's attribute table. The
// .shp and .shx files are the program's own (app.gis.shapefile.ShapeFile). A field is added as name bytes,
// their count, type (0 text, 1 integer, 2 number), width and decimals; a number field with decimals takes
// its width in digits before the point, so it holds the coordinates the exporters write (width 10, 8
// decimals). Rows are kept until close, which writes the file; the reader and the entity box file are not
// rebuilt.
package com.map.shapelib;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import nativehost.NativeHeap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = shapereadlibJNI.class, isInAndroidSdk = false, callNativeMethodsByDefault = false)
public class ShadowshapereadlibJNI {
  /** A table being written: its file, fields (name, type letter, length, decimals) and rows of cells. */
  private static final class Table {
    String path;
    final List<byte[]> names = new ArrayList<>();
    final List<int[]> fields = new ArrayList<>();
    final List<byte[][]> rows = new ArrayList<>();
  }

  private static Table table(long handle) {
    return (Table) NativeHeap.get(handle, "table", null);
  }

  @Implementation
  protected static long new_CDbfWriter() {
    long handle = NativeHeap.alloc();
    NativeHeap.set(handle, "table", new Table());
    return handle;
  }

  @Implementation
  protected static void delete_CDbfWriter(long handle) {
    NativeHeap.free(handle);
  }

  @Implementation
  protected static boolean CDbfWriter_createFile(long handle, CDbfWriter self, String path) {
    try {
      new FileOutputStream(path).close();
    } catch (IOException e) {
      return false;
    }
    table(handle).path = path;
    return true;
  }

  @Implementation
  protected static boolean CDbfWriter_addField(long handle, CDbfWriter self, byte[] name, int nameLength, int type,
      int width, int decimals) {
    byte[] field = Arrays.copyOf(name, Math.min(Math.min(nameLength, name.length), 10));
    boolean number = type == 1 || type == 2;
    int places = type == 2 ? decimals : 0;
    int length = places > 0 ? width + 1 + places : width;
    if (length < 1 || length > 254) {
      return false;
    }
    table(handle).names.add(field);
    table(handle).fields.add(new int[] {number ? 'N' : 'C', length, places});
    return true;
  }

  /** Puts text into a cell, numbers right-aligned; false when the row or field is unknown or it does not fit. */
  private static boolean put(long handle, int row, int field, byte[] text, int count) {
    Table t = table(handle);
    if (t == null || row < 0 || field < 0 || field >= t.fields.size()) {
      return false;
    }
    int[] f = t.fields.get(field);
    count = Math.min(count, text.length);
    if (f[0] == 'N' && count > f[1]) {
      return false;
    }
    while (t.rows.size() <= row) {
      t.rows.add(new byte[0][]);
    }
    byte[][] cells = t.rows.get(row);
    if (cells.length < t.fields.size()) {
      cells = Arrays.copyOf(cells, t.fields.size());
      t.rows.set(row, cells);
    }
    byte[] cell = new byte[f[1]];
    Arrays.fill(cell, (byte) ' ');
    int n = Math.min(count, f[1]);
    System.arraycopy(text, 0, cell, f[0] == 'N' ? f[1] - n : 0, n);
    cells[field] = cell;
    return true;
  }

  @Implementation
  protected static boolean CDbfWriter_writeStringAttribute(long handle, CDbfWriter self, int row, int field, byte[] value,
      int size) {
    return put(handle, row, field, value, size);
  }

  @Implementation
  protected static boolean CDbfWriter_writeIntegerAttribute(long handle, CDbfWriter self, int row, int field, int value) {
    byte[] text = Integer.toString(value).getBytes(StandardCharsets.US_ASCII);
    return put(handle, row, field, text, text.length);
  }

  @Implementation
  protected static boolean CDbfWriter_writeDoubleAttribute(long handle, CDbfWriter self, int row, int field, double value) {
    Table t = table(handle);
    int places = t != null && field >= 0 && field < t.fields.size() ? t.fields.get(field)[2] : 0;
    byte[] text = String.format(Locale.ROOT, "%." + places + "f", value).getBytes(StandardCharsets.US_ASCII);
    return put(handle, row, field, text, text.length);
  }

  /** Writes the table: header with date, record count and sizes, the field descriptors, the records. */
  @Implementation
  protected static void CDbfWriter_close(long handle, CDbfWriter self) {
    Table t = table(handle);
    if (t == null || t.path == null) {
      return;
    }
    int recordLength = 1;
    for (int[] f : t.fields) {
      recordLength += f[1];
    }
    int headerLength = 32 + 32 * t.fields.size() + 1;
    ByteBuffer b = ByteBuffer.allocate(headerLength + recordLength * t.rows.size() + 1).order(ByteOrder.LITTLE_ENDIAN);
    Calendar now = Calendar.getInstance();
    b.put((byte) 3).put((byte) (now.get(Calendar.YEAR) - 1900)).put((byte) (now.get(Calendar.MONTH) + 1))
        .put((byte) now.get(Calendar.DAY_OF_MONTH));
    b.putInt(t.rows.size()).putShort((short) headerLength).putShort((short) recordLength).position(32);
    for (int i = 0; i < t.fields.size(); i++) {
      int[] f = t.fields.get(i);
      int at = b.position();
      b.put(t.names.get(i)).position(at + 11);
      b.put((byte) f[0]).position(at + 16);
      b.put((byte) f[1]).put((byte) f[2]).position(at + 32);
    }
    b.put((byte) 0x0D);
    for (byte[][] cells : t.rows) {
      b.put((byte) ' ');
      for (int i = 0; i < t.fields.size(); i++) {
        byte[] cell = i < cells.length ? cells[i] : null;
        if (cell == null) {
          cell = new byte[t.fields.get(i)[1]];
          Arrays.fill(cell, (byte) ' ');
        }
        b.put(cell);
      }
    }
    b.put((byte) 0x1A);
    try (FileOutputStream out = new FileOutputStream(t.path)) {
      out.write(b.array());
    } catch (IOException e) {
      return;
    }
    t.path = null;
  }
}
