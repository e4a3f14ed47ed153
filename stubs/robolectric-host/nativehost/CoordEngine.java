// Stand-in for the coordinate conversion engine of the program's native coordconvert library (not part
// of the program), for Robolectric as the host: CCoordinateConvert's parameters are kept in NativeHeap
// under the members its getters return, and BLH <-> NEh / XYZ are computed with proj4j (the projection
// named by the projection parameter, on the local ellipsoid raised by the projection height, after the
// datum's seven-parameter shift), then the four-parameter transformation, the height fitting and the point
// correction (DN/DE/Dh) of the system.
// Geoid and grid corrections of the engine are not rebuilt.
package nativehost;

import com.melvilor.coordconvert.ProjectionType;

import org.locationtech.proj4j.BasicCoordinateTransform;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.ProjCoordinate;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public final class CoordEngine {
  private static final String CS = "CCoordinateConvert_getCoordinateSystemParameter";
  private static final String SRC = "CCoordinateConvert_getSrcEllipsoidParameter";
  private static final String DEST = "CCoordinateConvert_getDestEllipsoidParameter";
  private static final String PROJECTION = "CCoordinateConvert_getProjectionParameter";
  private static final String DATUM = "CCoordinateConvert_getDatumTransformParameter";
  private static final String HORIZONTAL = "CCoordinateConvert_getHorizontalTransformParameter";
  private static final String VERTICAL = "CCoordinateConvert_getVerticalTransformParameter";
  private static final String CORRECT = "CCoordinateConvert_getCorrectParameter";
  private static final double WGS84_A = 6378137.0;
  private static final double WGS84_RF = 298.257223563;

  private CoordEngine() {
  }

  public static void setSystem(long h, long cs) {
    NativeHeap.copyInto(cs, NativeHeap.member(h, CS));
    NativeHeap.copyInto(NativeHeap.member(cs, "ellipsoidParam"), NativeHeap.member(h, DEST));
    NativeHeap.copyInto(NativeHeap.member(cs, "projectParam"), NativeHeap.member(h, PROJECTION));
    NativeHeap.copyInto(NativeHeap.member(cs, "datumParam"), NativeHeap.member(h, DATUM));
    NativeHeap.clear(NativeHeap.member(h, HORIZONTAL));
    NativeHeap.copyInto(NativeHeap.member(cs, "horizontalParam"), NativeHeap.member(h, HORIZONTAL));
    NativeHeap.clear(NativeHeap.member(h, VERTICAL));
    NativeHeap.copyInto(NativeHeap.member(cs, "verticalParam"), NativeHeap.member(h, VERTICAL));
    NativeHeap.clear(NativeHeap.member(h, CORRECT));
    NativeHeap.copyInto(NativeHeap.member(cs, "correctParam"), NativeHeap.member(h, CORRECT));
  }

  public static void setPart(long h, String member, long value) {
    NativeHeap.copyInto(value, NativeHeap.member(h, member));
  }

  public static void blhToNeh(long h, long blh, long neh) {
    double[] g = grid(h, NativeHeap.num(blh, "latitude"), NativeHeap.num(blh, "longitude"), NativeHeap.num(blh, "altitude"));
    double[] p = horizontal(NativeHeap.member(h, HORIZONTAL), g[0], g[1], 1);
    long c = NativeHeap.member(h, CORRECT);
    NativeHeap.set(neh, "north", p[0] + NativeHeap.num(c, "DN"));
    NativeHeap.set(neh, "east", p[1] + NativeHeap.num(c, "DE"));
    NativeHeap.set(neh, "height", g[2] + heightFit(NativeHeap.member(h, VERTICAL), g[0], g[1]) + NativeHeap.num(c, "Dh"));
  }

  /** North, east, height on the projection (after the datum shift), before the horizontal and vertical transformations. */
  public static double[] grid(long h, double lat, double lon, double alt) {
    double[] local = toLocal(h, lat, lon, alt);
    ProjCoordinate out = new ProjCoordinate();
    new BasicCoordinateTransform(geographic(h), projected(h)).transform(new ProjCoordinate(local[1], local[0]), out);
    return new double[] {out.y, out.x, local[2]};
  }

  /**
   * The four-parameter transformation about the origin orgN/orgE: shift DN/DE, rotation Ca (degrees), scale Ck (the
   * factor; 0 = unset = 1). sign -1 undoes it.
   */
  public static double[] horizontal(long t, double n, double e, int sign) {
    if (((Number) NativeHeap.get(t, "mode", 0)).intValue() != 1) {
      return new double[] {n, e};
    }
    double k = NativeHeap.num(t, "Ck") == 0 ? 1.0 : NativeHeap.num(t, "Ck");
    double a = Math.toRadians(NativeHeap.num(t, "Ca"));
    double on = NativeHeap.num(t, "orgN"), oe = NativeHeap.num(t, "orgE");
    if (sign > 0) {
      double x = n - on, y = e - oe;
      return new double[] {on + NativeHeap.num(t, "DN") + k * (x * Math.cos(a) - y * Math.sin(a)), oe + NativeHeap.num(t, "DE") + k * (x * Math.sin(a) + y * Math.cos(a))};
    }
    double x = (n - on - NativeHeap.num(t, "DN")) / k, y = (e - oe - NativeHeap.num(t, "DE")) / k;
    return new double[] {on + x * Math.cos(a) + y * Math.sin(a), oe - x * Math.sin(a) + y * Math.cos(a)};
  }

  /** Height fitting: fixed difference a0 (mode 1) or the plane a0 + a1 (N - N0) + a2 (E - E0) (mode 2); 0 otherwise. */
  public static double heightFit(long v, double n, double e) {
    int mode = ((Number) NativeHeap.get(v, "mode", 0)).intValue();
    long f = NativeHeap.member(v, "heightFit");
    if (mode == 1) {
      return NativeHeap.num(f, "a0");
    }
    if (mode == 2) {
      return NativeHeap.num(f, "a0") + NativeHeap.num(f, "a1") * (n - NativeHeap.num(f, "N0")) + NativeHeap.num(f, "a2") * (e - NativeHeap.num(f, "E0"));
    }
    return 0.0;
  }

  public static void nehToBlh(long h, long neh, long blh) {
    long c = NativeHeap.member(h, CORRECT);
    double[] g = horizontal(NativeHeap.member(h, HORIZONTAL), NativeHeap.num(neh, "north") - NativeHeap.num(c, "DN"), NativeHeap.num(neh, "east") - NativeHeap.num(c, "DE"), -1);
    ProjCoordinate out = new ProjCoordinate();
    new BasicCoordinateTransform(projected(h), geographic(h)).transform(new ProjCoordinate(g[1], g[0]), out);
    double[] source = fromLocal(h, out.y, out.x, NativeHeap.num(neh, "height") - NativeHeap.num(c, "Dh") - heightFit(NativeHeap.member(h, VERTICAL), g[0], g[1]));
    NativeHeap.set(blh, "latitude", source[0]);
    NativeHeap.set(blh, "longitude", source[1]);
    NativeHeap.set(blh, "altitude", source[2]);
  }

  public static void blhToXyz(long h, long blh, long xyz) {
    double[] e = ellipsoid(NativeHeap.member(h, SRC));
    double[] p = toXyz(NativeHeap.num(blh, "latitude"), NativeHeap.num(blh, "longitude"), NativeHeap.num(blh, "altitude"), e);
    NativeHeap.set(xyz, "X", p[0]);
    NativeHeap.set(xyz, "Y", p[1]);
    NativeHeap.set(xyz, "Z", p[2]);
  }

  public static void xyzToBlh(long h, long xyz, long blh) {
    double[] b = toBlh(NativeHeap.num(xyz, "X"), NativeHeap.num(xyz, "Y"), NativeHeap.num(xyz, "Z"), ellipsoid(NativeHeap.member(h, SRC)));
    NativeHeap.set(blh, "latitude", b[0]);
    NativeHeap.set(blh, "longitude", b[1]);
    NativeHeap.set(blh, "altitude", b[2]);
  }

  /** Point scale factor of the projection at a place: the projected length of a short arc over its length. */
  public static double gridScaleFactor(long h, double lat, double lon, double alt) {
    double[] local = toLocal(h, lat, lon, alt);
    BasicCoordinateTransform t = new BasicCoordinateTransform(geographic(h), projected(h));
    double d = 1e-5;
    ProjCoordinate p1 = new ProjCoordinate();
    ProjCoordinate p2 = new ProjCoordinate();
    t.transform(new ProjCoordinate(local[1], local[0]), p1);
    t.transform(new ProjCoordinate(local[1] + d, local[0]), p2);
    double[] e = ellipsoid(NativeHeap.member(h, DEST));
    double f = 1 / e[1];
    double b = Math.toRadians(local[0]);
    double n = e[0] / Math.sqrt(1 - (2 * f - f * f) * Math.sin(b) * Math.sin(b));
    double arc = n * Math.cos(b) * Math.toRadians(d);
    return Math.hypot(p2.x - p1.x, p2.y - p1.y) / arc;
  }

  /** Scale from the ellipsoid to the ground at a height: R / (R + h). */
  public static double elevScaleFactor(long h, double alt) {
    double a = ellipsoid(NativeHeap.member(h, DEST))[0];
    return a / (a + alt);
  }

  /** An ellipsoid's text form, "name,semi-major axis,inverse flattening", as the coordinate-system strings carry it. */
  public static String ellipsoidText(long e) {
    return NativeHeap.get(e, "name", "") + "," + NativeHeap.num(e, "da") + "," + NativeHeap.num(e, "df");
  }

  public static void parseEllipsoid(long e, String text) {
    String[] part = text == null ? new String[0] : text.split(",", -1);
    if (part.length < 3) {
      return;
    }
    NativeHeap.set(e, "name", part[0].trim());
    NativeHeap.set(e, "da", Double.parseDouble(part[1].trim()));
    NativeHeap.set(e, "df", Double.parseDouble(part[2].trim()));
  }

  /**
   * The text form of the other parameter structs (coordinate system, projection, datum, transformations, control
   * points): the engine's own layout is not rebuilt, so it is the stand-in's, {member=typed value|...} with nested
   * structs in braces, which parseStruct reads back.
   */
  public static String structText(long h) {
    StringBuilder s = new StringBuilder("{");
    for (Map.Entry<String, Object> e : new TreeMap<>(NativeHeap.membersOf(h)).entrySet()) {
      Object v = e.getValue();
      s.append(s.length() > 1 ? "|" : "").append(e.getKey()).append('=');
      if (v instanceof Long && NativeHeap.isStruct((Long) v)) {
        s.append('m').append(structText((Long) v));
      } else {
        s.append(v instanceof Double ? 'd' : v instanceof Integer ? 'i' : v instanceof Boolean ? 'b' : v instanceof Long ? 'l' : 's')
            .append(URLEncoder.encode(String.valueOf(v), StandardCharsets.UTF_8));
      }
    }
    return s.append('}').toString();
  }

  /** Reads structText's form into h; false (h unchanged) for any other text. */
  public static boolean parseStruct(long h, String text) {
    if (text == null || !text.startsWith("{") || !text.endsWith("}")) {
      return false;
    }
    NativeHeap.clear(h);
    String body = text.substring(1, text.length() - 1);
    int depth = 0;
    int start = 0;
    for (int i = 0; i <= body.length(); i++) {
      char c = i < body.length() ? body.charAt(i) : '|';
      if (c == '{') {
        depth++;
      } else if (c == '}') {
        depth--;
      } else if (c == '|' && depth == 0 && i > start) {
        String item = body.substring(start, i);
        int eq = item.indexOf('=');
        String name = item.substring(0, eq);
        char type = item.charAt(eq + 1);
        String value = item.substring(eq + 2);
        if (type == 'm') {
          parseStruct(NativeHeap.member(h, name), value);
        } else {
          value = URLDecoder.decode(value, StandardCharsets.UTF_8);
          NativeHeap.set(h, name, type == 'd' ? Double.valueOf(value) : type == 'i' ? Integer.valueOf(value)
              : type == 'b' ? Boolean.valueOf(value) : type == 'l' ? (Object) Long.valueOf(value) : value);
        }
        start = i + 1;
      }
    }
    return true;
  }

  // the source (WGS84) position on the local ellipsoid, through the datum's seven parameters
  private static double[] toLocal(long h, double lat, double lon, double alt) {
    long datum = NativeHeap.member(h, DATUM);
    if (((Number) NativeHeap.get(datum, "mode", 0)).intValue() == 0) {
      return new double[] {lat, lon, alt};
    }
    double[] p = toXyz(lat, lon, alt, ellipsoid(NativeHeap.member(h, SRC)));
    double[] q = bursaWolf(datum, p, 1);
    return toBlh(q[0], q[1], q[2], ellipsoid(NativeHeap.member(h, DEST)));
  }

  private static double[] fromLocal(long h, double lat, double lon, double alt) {
    long datum = NativeHeap.member(h, DATUM);
    if (((Number) NativeHeap.get(datum, "mode", 0)).intValue() == 0) {
      return new double[] {lat, lon, alt};
    }
    double[] p = toXyz(lat, lon, alt, ellipsoid(NativeHeap.member(h, DEST)));
    double[] q = bursaWolf(datum, p, -1);
    return toBlh(q[0], q[1], q[2], ellipsoid(NativeHeap.member(h, SRC)));
  }

  // shifts DX..DZ in metres, rotations RX..RZ in degrees, scale K as a fraction (the units the program stores:
  // the datum page divides typed seconds by 3600 and ppm by 1e6); sign -1 undoes it
  private static double[] bursaWolf(long datum, double[] p, int sign) {
    double s = Math.PI / 180.0;
    double rx = sign * NativeHeap.num(datum, "RX") * s, ry = sign * NativeHeap.num(datum, "RY") * s, rz = sign * NativeHeap.num(datum, "RZ") * s;
    double k = 1 + sign * NativeHeap.num(datum, "K");
    double x = p[0], y = p[1], z = p[2];
    if (sign < 0) {
      x -= NativeHeap.num(datum, "DX");
      y -= NativeHeap.num(datum, "DY");
      z -= NativeHeap.num(datum, "DZ");
    }
    double[] q = {k * (x + rz * y - ry * z), k * (-rz * x + y + rx * z), k * (ry * x - rx * y + z)};
    if (sign > 0) {
      q[0] += NativeHeap.num(datum, "DX");
      q[1] += NativeHeap.num(datum, "DY");
      q[2] += NativeHeap.num(datum, "DZ");
    }
    return q;
  }

  private static CoordinateReferenceSystem geographic(long h) {
    return new CRSFactory().createFromParameters("geographic", "+proj=longlat" + figure(h));
  }

  private static CoordinateReferenceSystem projected(long h) {
    long p = NativeHeap.member(h, PROJECTION);
    ProjectionType type = ProjectionType.swigToEnum(((Number) NativeHeap.get(p, "type", 0)).intValue());
    double cm = NativeHeap.num(p, "centralMeridian");
    double k = NativeHeap.num(p, "TK") == 0 ? 1.0 : NativeHeap.num(p, "TK");
    StringBuilder s = new StringBuilder("+proj=").append(projName(type));
    if (type == ProjectionType.PRJ_UTM) {
      s.append(" +zone=").append((int) Math.floor((cm + 180) / 6) + 1);
    } else {
      s.append(" +lat_0=").append(NativeHeap.num(p, "referenceLatitude")).append(" +lon_0=").append(cm).append(" +k_0=").append(k)
          .append(" +x_0=").append(NativeHeap.num(p, "TE")).append(" +y_0=").append(NativeHeap.num(p, "TN"));
      if (NativeHeap.num(p, "parallel1") != 0 || NativeHeap.num(p, "parallel2") != 0) {
        s.append(" +lat_1=").append(NativeHeap.num(p, "parallel1")).append(" +lat_2=").append(NativeHeap.num(p, "parallel2"));
      }
      if (NativeHeap.num(p, "azimuth") != 0) {
        s.append(" +alpha=").append(NativeHeap.num(p, "azimuth"));
      }
    }
    return new CRSFactory().createFromParameters("projected", s + figure(h) + " +units=m");
  }

  // the local ellipsoid, raised by the projection height
  private static String figure(long h) {
    double[] e = ellipsoid(NativeHeap.member(h, DEST));
    double raise = NativeHeap.num(NativeHeap.member(h, PROJECTION), "projectionHeight");
    double a = e[0] + raise;
    return " +a=" + a + " +b=" + a * (1 - 1 / e[1]);
  }

  private static String projName(ProjectionType type) {
    switch (type) {
      case PRJ_TRANSVERSE_MERCATOR: case ProjectType_Gauss: case ProjectType_Gauss_6: return "tmerc";
      case PRJ_TRANSVERSE_MERCATOR_SOUTH: return "tmerc";
      case PRJ_LAMBERT_CONFORMAL_CONIC_1SP: case PRJ_LAMBERT_CONFORMAL_CONIC_2SP: return "lcc";
      case PRJ_CASSINI: return "cass";
      case PRJ_MERCATOR: return "merc";
      case PRJ_ALBERS: return "aea";
      case PRJ_UTM: return "utm";
      default: return type.name().startsWith("PRJ_") ? type.name().substring(4).toLowerCase() : "tmerc";
    }
  }

  // {semi-major axis, inverse flattening}; WGS84 when the parameter was never set
  private static double[] ellipsoid(long e) {
    double a = NativeHeap.num(e, "da");
    double rf = NativeHeap.num(e, "df");
    return a > 0 && rf > 0 ? new double[] {a, rf} : new double[] {WGS84_A, WGS84_RF};
  }

  private static double[] toXyz(double lat, double lon, double alt, double[] e) {
    double f = 1 / e[1];
    double e2 = 2 * f - f * f;
    double b = Math.toRadians(lat), l = Math.toRadians(lon);
    double n = e[0] / Math.sqrt(1 - e2 * Math.sin(b) * Math.sin(b));
    return new double[] {(n + alt) * Math.cos(b) * Math.cos(l), (n + alt) * Math.cos(b) * Math.sin(l), (n * (1 - e2) + alt) * Math.sin(b)};
  }

  private static double[] toBlh(double x, double y, double z, double[] e) {
    double f = 1 / e[1];
    double e2 = 2 * f - f * f;
    double p = Math.hypot(x, y);
    double b = Math.atan2(z, p * (1 - e2));
    double n = e[0];
    for (int i = 0; i < 10; i++) {
      n = e[0] / Math.sqrt(1 - e2 * Math.sin(b) * Math.sin(b));
      b = Math.atan2(z + e2 * n * Math.sin(b), p);
    }
    return new double[] {Math.toDegrees(b), Math.toDegrees(Math.atan2(y, x)), p / Math.cos(b) - n};
  }
}
