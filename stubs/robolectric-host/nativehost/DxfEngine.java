// Stand-in for the DXF reading of the program's native TIN library (CadFileReader, and the 3D faces of a TIN
// file; not part of the program), for Robolectric as the host: a small reader of ASCII DXF group codes (no
// registry serves a current DXF reader for Java). CadFileReader.loadFile hands the file to the listener as the
// CAD drawing loader takes it: each block definition (addBlock, its entities, endBlock), then each layer
// (addLayer) followed by the entities drawn on it; points, lines, circles, arcs, ellipses, texts, multiline texts,
// polylines with their vertices (endEntity after the last), solids and 3D faces. Coordinates go as the drawing
// has them (x, y, z), colours as RGB (0: by layer), line weights in thousandths of a millimetre, angles of arcs
// in degrees and of texts in radians; layer names and texts as the hex of the file's bytes, which the listener
// decodes in the chosen text encoding. Block references and binary DXF or DWG files are not read.
package nativehost;

import com.melvilor.trianglelib.iCadItemOutputListener;
import com.qx.wz.xutils.HexDump;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DxfEngine {
  private DxfEngine() {
  }

  /** One object of the file: its type, the section it is in, and its group codes and values in order. */
  private static final class Item {
    final String type;
    final String section;
    final List<Integer> codes = new ArrayList<>();
    final List<String> values = new ArrayList<>();

    Item(String type, String section) {
      this.type = type;
      this.section = section;
    }

    String text(int code, String missing) {
      int i = codes.indexOf(code);
      return i >= 0 ? values.get(i) : missing;
    }

    double num(int code) {
      return num(code, 0.0);
    }

    double num(int code, double missing) {
      try {
        return Double.parseDouble(text(code, "").trim());
      } catch (NumberFormatException e) {
        return missing;
      }
    }

    int whole(int code, int missing) {
      return (int) num(code, missing);
    }
  }

  /** The objects of an ASCII DXF (its bytes kept as ISO-8859-1 characters), null for no such file. */
  private static List<Item> read(String path) {
    String[] lines;
    try {
      lines = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.ISO_8859_1).split("\r?\n", -1);
    } catch (IOException e) {
      return null;
    }
    List<Item> items = new ArrayList<>();
    Item current = null;
    String section = "";
    for (int i = 0; i + 1 < lines.length; i += 2) {
      int code;
      try {
        code = Integer.parseInt(lines[i].trim());
      } catch (NumberFormatException e) {
        return null;
      }
      String value = lines[i + 1];
      if (code == 0) {
        current = new Item(value.trim(), section);
        items.add(current);
        if (current.type.equals("ENDSEC")) {
          section = "";
        }
      } else if (current != null) {
        if (current.type.equals("SECTION") && code == 2) {
          section = value.trim();
        }
        current.codes.add(code);
        current.values.add(value);
      }
    }
    return items.isEmpty() ? null : items;
  }

  /** The triangles of the file's 3D faces (two for a face with four corners): x (north), y (east), z of each corner. */
  static List<double[]> faces(String path) {
    List<double[]> faces = new ArrayList<>();
    List<Item> items = read(path);
    for (Item face : items == null ? new ArrayList<Item>() : items) {
      if (!face.section.equals("ENTITIES") || !face.type.equals("3DFACE")) {
        continue;
      }
      double[] c = new double[12];
      for (int k = 0; k < 4; k++) {
        c[3 * k] = face.num(10 + k);
        c[3 * k + 1] = face.num(20 + k);
        c[3 * k + 2] = face.num(30 + k);
      }
      faces.add(new double[] {c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8]});
      if (Math.hypot(c[9] - c[6], c[10] - c[7]) > 1e-9) {
        faces.add(new double[] {c[0], c[1], c[2], c[6], c[7], c[8], c[9], c[10], c[11]});
      }
    }
    return faces;
  }

  /** Reads the file into the listener's callbacks; false for a file that is not an ASCII DXF. */
  public static boolean load(String path, iCadItemOutputListener out) {
    List<Item> items = read(path);
    if (items == null || out == null) {
      return false;
    }
    Map<String, Item> layers = new LinkedHashMap<>();
    Map<String, List<List<Item>>> drawn = new LinkedHashMap<>();
    Map<Item, List<List<Item>>> blocks = new LinkedHashMap<>();
    List<List<Item>> target = null;
    List<Item> polyline = null;
    for (Item item : items) {
      if (item.type.equals("ENDSEC")) {
        continue;
      }
      if (item.section.equals("TABLES") && item.type.equals("LAYER")) {
        layers.put(item.text(2, ""), item);
        continue;
      }
      if (item.section.equals("BLOCKS")) {
        if (item.type.equals("BLOCK")) {
          target = new ArrayList<>();
          blocks.put(item, target);
          continue;
        } else if (item.type.equals("ENDBLK") || target == null) {
          target = null;
          continue;
        }
      } else if (item.section.equals("ENTITIES")) {
        target = drawn.computeIfAbsent(item.text(8, "0"), k -> new ArrayList<>());
      } else {
        continue;
      }
      if (item.type.equals("VERTEX") && polyline != null) {
        polyline.add(item);
      } else if (item.type.equals("SEQEND")) {
        polyline = null;
      } else {
        List<Item> entity = new ArrayList<>();
        entity.add(item);
        target.add(entity);
        polyline = item.type.equals("POLYLINE") ? entity : null;
      }
    }
    for (Map.Entry<Item, List<List<Item>>> block : blocks.entrySet()) {
      String name = new String(block.getKey().text(2, "").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
      if (name.startsWith("*") || block.getValue().isEmpty()) {
        continue;
      }
      out.addBlock(0, 0, "", name, block.getKey().num(10), block.getKey().num(20), block.getKey().num(30));
      for (List<Item> entity : block.getValue()) {
        emit(entity, layers, out);
      }
      out.endBlock();
    }
    Set<String> names = new LinkedHashSet<>(layers.keySet());
    names.addAll(drawn.keySet());
    for (String name : names) {
      Item layer = layers.get(name);
      out.addLayer(hex(name), color(layer == null ? 7 : Math.abs(layer.whole(62, 7))), layer == null ? -3 : weight(layer),
          layer == null ? "CONTINUOUS" : layer.text(6, "CONTINUOUS"));
      for (List<Item> entity : drawn.getOrDefault(name, new ArrayList<>())) {
        emit(entity, layers, out);
      }
    }
    return true;
  }

  private static void emit(List<Item> entity, Map<String, Item> layers, iCadItemOutputListener out) {
    Item e = entity.get(0);
    int c = e.codes.contains(420) ? 0xFF000000 | e.whole(420, 0) : (e.whole(62, 256) % 256 == 0 ? 0 : color(Math.abs(e.whole(62, 0))));
    int w = weight(e);
    String t = e.text(6, "BYLAYER");
    if (t.equalsIgnoreCase("BYLAYER") && layers.containsKey(e.text(8, "0"))) {
      t = layers.get(e.text(8, "0")).text(6, "CONTINUOUS");
    }
    switch (e.type) {
      case "POINT":
        out.addPoint(c, w, t, e.num(10), e.num(20), e.num(30));
        break;
      case "LINE":
        out.addLine(c, w, t, e.num(10), e.num(20), e.num(30), e.num(11), e.num(21), e.num(31));
        break;
      case "CIRCLE":
        out.addCircle(c, w, t, e.num(10), e.num(20), e.num(30), e.num(40));
        break;
      case "ARC":
        out.addArc(c, w, t, e.num(10), e.num(20), e.num(30), e.num(40), e.num(50), e.num(51));
        break;
      case "ELLIPSE":
        out.addEllipse(c, w, t, e.num(10), e.num(20), e.num(30), e.num(11), e.num(21), e.num(31), e.num(40), e.num(41), e.num(42));
        break;
      case "TEXT":
        out.addText(c, w, t, hex(e.text(1, "")), e.num(10), e.num(20), e.num(30), e.num(40), e.num(41, 1.0),
            e.whole(72, 0), e.whole(73, 0), Math.toRadians(e.num(50)));
        break;
      case "MTEXT": {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < e.codes.size(); i++) {
          if (e.codes.get(i) == 3) {
            text.append(e.values.get(i));
          }
        }
        text.append(e.text(1, ""));
        double angle = e.codes.contains(50) ? Math.toRadians(e.num(50)) : Math.atan2(e.num(21), e.num(11, 1.0));
        out.addMText(c, w, t, hex(text.toString()), e.num(10), e.num(20), e.num(30), e.num(40), e.num(41), e.whole(71, 1), angle);
        break;
      }
      case "LWPOLYLINE":
        out.addLWPolyline(c, w, t, e.whole(90, 0), e.num(38), e.whole(70, 0));
        for (int i = 0; i < e.codes.size(); i++) {
          if (e.codes.get(i) == 10) {
            double x = Double.parseDouble(e.values.get(i).trim());
            double y = 0.0;
            double bulge = 0.0;
            for (int k = i + 1; k < e.codes.size() && e.codes.get(k) != 10; k++) {
              if (e.codes.get(k) == 20) {
                y = Double.parseDouble(e.values.get(k).trim());
              } else if (e.codes.get(k) == 42) {
                bulge = Double.parseDouble(e.values.get(k).trim());
              }
            }
            out.addVertex(x, y, e.num(38), bulge);
          }
        }
        out.endEntity();
        break;
      case "POLYLINE":
        out.addPolyline(c, w, t, entity.size() - 1, e.whole(70, 0));
        for (Item v : entity.subList(1, entity.size())) {
          // the face records of a polyface mesh hold no position
          if ((v.whole(70, 0) & 128) == 0 || (v.whole(70, 0) & 64) != 0) {
            out.addVertex(v.num(10), v.num(20), v.num(30), v.num(42));
          }
        }
        out.endEntity();
        break;
      case "SOLID":
      case "TRACE":
        out.addSolid(c, w, t, e.num(10), e.num(20), e.num(30), e.num(11), e.num(21), e.num(31), e.num(12), e.num(22), e.num(32),
            e.num(13), e.num(23), e.num(33));
        break;
      case "3DFACE":
        out.add3dFace(c, w, t, e.num(10), e.num(20), e.num(30), e.num(11), e.num(21), e.num(31), e.num(12), e.num(22), e.num(32),
            e.num(13), e.num(23), e.num(33));
        break;
      default:
        break;
    }
  }

  /** A line weight in thousandths of a millimetre (the file's hundredths times ten); by layer, by block or default as given. */
  private static int weight(Item e) {
    int w = e.whole(370, -1);
    return w > 0 ? w * 10 : w;
  }

  /** The RGB colour of an AutoCAD colour index: the nine named colours, 24 hues in ten shades, six greys. */
  private static int color(int index) {
    final int[] named = {0xFF0000, 0xFFFF00, 0x00FF00, 0x00FFFF, 0x0000FF, 0xFF00FF, 0xFFFFFF, 0x808080, 0xC0C0C0};
    final int[] greys = {0x333333, 0x505050, 0x696969, 0x828282, 0xBEBEBE, 0xFFFFFF};
    if (index >= 1 && index <= 9) {
      return 0xFF000000 | named[index - 1];
    }
    if (index >= 250 && index <= 255) {
      return 0xFF000000 | greys[index - 250];
    }
    if (index < 10 || index > 249) {
      return 0xFF000000 | named[6];
    }
    final double[] values = {1.0, 1.0, 0.8, 0.8, 0.6, 0.6, 0.5, 0.5, 0.3, 0.3};
    double v = values[index % 10];
    double chroma = v * (index % 2 == 0 ? 1.0 : 0.5);
    double h = (index / 10 - 1) * 15.0 / 60.0;
    double x = chroma * (1 - Math.abs(h % 2 - 1));
    double[][] rgb = {{chroma, x, 0}, {x, chroma, 0}, {0, chroma, x}, {0, x, chroma}, {x, 0, chroma}, {chroma, 0, x}};
    double[] p = rgb[(int) h];
    double m = v - chroma;
    return 0xFF000000 | (int) Math.round((p[0] + m) * 255) << 16 | (int) Math.round((p[1] + m) * 255) << 8 | (int) Math.round((p[2] + m) * 255);
  }

  /** The hex digits of the text's bytes (its characters are the file's bytes). */
  private static String hex(String text) {
    return HexDump.toHexString(text.getBytes(StandardCharsets.ISO_8859_1));
  }
}
