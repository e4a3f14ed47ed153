// Stand-in for the coordinate conversion engine of the program's native coordconvert library (not part
// of the program), for Robolectric as the host: CCoordinateConvert's parameters are kept in NativeHeap
// under the members its getters return, and BLH <-> NEh / XYZ are computed with proj4j (the projection
// named by the projection parameter, on the local ellipsoid raised by the projection height, after the
// datum's seven-parameter shift), then the four-parameter transformation, the height fitting and the point
// correction (DN/DE/Dh) of the system; BLH -> BLH from the source to the target datum; the seven parameters solved
// from point pairs (least squares, in the rotation convention of the conversion); the dated (ITRF) shift; coordinate
// system files in the stand-in's own text form (an encrypted file is refused: the engine's encryption is not rebuilt).
// Geoid and grid files of the engine are not rebuilt.
package nativehost;

import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.ProjectionType;

import org.ejml.data.DMatrixRMaj;
import org.ejml.dense.row.CommonOps_DDRM;

import org.locationtech.proj4j.BasicCoordinateTransform;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.ProjCoordinate;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class CoordEngine {
  static final String CS = "CCoordinateConvert_getCoordinateSystemParameter";
  static final String SRC = "CCoordinateConvert_getSrcEllipsoidParameter";
  static final String DEST = "CCoordinateConvert_getDestEllipsoidParameter";
  static final String PROJECTION = "CCoordinateConvert_getProjectionParameter";
  static final String DATUM = "CCoordinateConvert_getDatumTransformParameter";
  static final String HORIZONTAL = "CCoordinateConvert_getHorizontalTransformParameter";
  static final String VERTICAL = "CCoordinateConvert_getVerticalTransformParameter";
  static final String CORRECT = "CCoordinateConvert_getCorrectParameter";
  private static final String ITRF = "CCoordinateConvert_getItrfParameter";
  private static final String SYSTEM_FILE = "CCoordinateSystemManage_getCoordinateSystemParameter";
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
    return project(h, toLocal(h, lat, lon, alt));
  }

  // north, east, height of a position on the local ellipsoid, and back
  static double[] project(long h, double[] local) {
    ProjCoordinate out = new ProjCoordinate();
    new BasicCoordinateTransform(geographic(h), projected(h)).transform(new ProjCoordinate(local[1], local[0]), out);
    double s = axisSign(h);
    return new double[] {s * out.y, s * out.x, local[2]};
  }

  static double[] unproject(long h, double n, double e, double height) {
    ProjCoordinate out = new ProjCoordinate();
    double s = axisSign(h);
    new BasicCoordinateTransform(projected(h), geographic(h)).transform(new ProjCoordinate(s * e, s * n), out);
    return new double[] {out.y, out.x, height};
  }

  // proj4j's krovak gives the East North form (EPSG:5514, both axes negative); the engine's Krovak gives southing as
  // north and westing as east, positive (the program turns them into EPSG:5514 with a plane scale Ck of -1)
  private static double axisSign(long h) {
    return ProjectionType.swigToEnum(NativeHeap.integer(NativeHeap.member(h, PROJECTION), "type")) == ProjectionType.PRJ_KROVAK ? -1 : 1;
  }

  /**
   * The four-parameter transformation about the origin orgN/orgE: shift DN/DE, rotation Ca (degrees), scale Ck (the
   * factor; 0 = unset = 1). sign -1 undoes it.
   */
  public static double[] horizontal(long t, double n, double e, int sign) {
    if (NativeHeap.integer(t, "mode") != 1) {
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
    int mode = NativeHeap.integer(v, "mode");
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
    double[] local = unproject(h, g[0], g[1], NativeHeap.num(neh, "height") - NativeHeap.num(c, "Dh") - heightFit(NativeHeap.member(h, VERTICAL), g[0], g[1]));
    setBlh(blh, fromLocal(h, local[0], local[1], local[2]));
  }

  /** The source position on the target datum (BLHtoBLH). */
  public static void blhToBlh(long h, long blh, long out) {
    setBlh(out, toLocal(h, NativeHeap.num(blh, "latitude"), NativeHeap.num(blh, "longitude"), NativeHeap.num(blh, "altitude")));
  }

  static void setBlh(long blh, double[] b) {
    NativeHeap.set(blh, "latitude", b[0]);
    NativeHeap.set(blh, "longitude", b[1]);
    NativeHeap.set(blh, "altitude", b[2]);
  }

  private static void setXyz(long xyz, double[] p) {
    NativeHeap.set(xyz, "X", p[0]);
    NativeHeap.set(xyz, "Y", p[1]);
    NativeHeap.set(xyz, "Z", p[2]);
  }

  static int mode(long struct) {
    return NativeHeap.integer(struct, "mode");
  }

  /**
   * The datum's parameters (DX..DZ, RX..RZ in degrees, K as a fraction, X0..Z0 the centroid for the modes that rotate
   * about an origin) from point pairs {x, y, z, x', y', z'}: least squares of x' = D + (1 + K) R (x - o) + o in the
   * convention of the conversion (bursaWolf), Gauss-Newton on the points reduced to their centroids. Three pairs at
   * least; a Molodensky datum takes the shift only (one pair).
   */
  public static boolean solveDatum(List<double[]> pairs, long datum, int datumMode) {
    int n = pairs.size();
    boolean shiftOnly = datumMode == 5;
    if (n < (shiftOnly ? 1 : 3)) {
      return false;
    }
    double[] c = new double[3], qc = new double[3];
    for (double[] p : pairs) {
      for (int i = 0; i < 3; i++) {
        c[i] += p[i] / n;
        qc[i] += p[i + 3] / n;
      }
    }
    double[] u = new double[4];   // rx, ry, rz (radians), K
    for (int it = 0; it < 5 && !shiftOnly; it++) {
      DMatrixRMaj a = new DMatrixRMaj(3 * n, 4), b = new DMatrixRMaj(3 * n, 1), x = new DMatrixRMaj(4, 1);
      for (int j = 0; j < n; j++) {
        double[] p = pairs.get(j);
        double dx = p[0] - c[0], dy = p[1] - c[1], dz = p[2] - c[2], k = 1 + u[3];
        double[] m = rotate(new double[] {dx, dy, dz}, u[0], u[1], u[2], 1);
        double[][] row = {{0, -k * dz, k * dy, m[0]}, {k * dz, 0, -k * dx, m[1]}, {-k * dy, k * dx, 0, m[2]}};
        for (int i = 0; i < 3; i++) {
          for (int col = 0; col < 4; col++) {
            a.set(3 * j + i, col, row[i][col]);
          }
          b.set(3 * j + i, 0, p[i + 3] - qc[i] - k * m[i]);
        }
      }
      if (!CommonOps_DDRM.solve(a, b, x)) {
        return false;
      }
      for (int i = 0; i < 4; i++) {
        u[i] += x.get(i, 0);
      }
    }
    boolean origin = datumMode == 2 || datumMode == 6;
    double[] o = origin ? c : new double[3];
    double[] rc = rotate(new double[] {c[0] - o[0], c[1] - o[1], c[2] - o[2]}, u[0], u[1], u[2], 1 + u[3]);
    double[] d = new double[3], r = new double[3];
    for (int i = 0; i < 3; i++) {
      d[i] = qc[i] - rc[i] - o[i];
      r[i] = Math.toDegrees(u[i]);
    }
    setDatum(datum, datumMode, d, r, u[3], o);
    return true;
  }

  /** A datum's parameters as bursaWolf reads them: shifts d (metres), rotations r (degrees), scale K (a fraction), origin o. */
  static void setDatum(long datum, int datumMode, double[] d, double[] r, double k, double[] o) {
    NativeHeap.clear(datum);
    NativeHeap.set(datum, "mode", datumMode);
    String[] axis = {"X", "Y", "Z"};
    for (int i = 0; i < 3; i++) {
      NativeHeap.set(datum, "D" + axis[i], d[i]);
      NativeHeap.set(datum, "R" + axis[i], r[i]);
      NativeHeap.set(datum, axis[i] + "0", o[i]);
    }
    NativeHeap.set(datum, "K", k);
  }

  /** XYZ on the source ellipsoid of a position, and XYZ on the local ellipsoid of a grid coordinate (projection only). */
  public static double[] sourceXyz(long h, double lat, double lon, double alt) {
    return toXyz(lat, lon, alt, ellipsoid(NativeHeap.member(h, SRC)));
  }

  public static double[] gridXyz(long h, double n, double e, double height) {
    double[] b = unproject(h, n, e, height);
    return toXyz(b[0], b[1], b[2], ellipsoid(NativeHeap.member(h, DEST)));
  }

  public static void setItrfVelocity(long h, double vx, double vy, double vz) {
    setXyz(NativeHeap.member(h, "itrfVelocity"), new double[] {vx, vy, vz});
  }

  /**
   * The dated (ITRF) shift of a position observed on year-month-day: the 14-parameter Helmert transformation of the
   * parameter's frames (IERS values, at that date), then the move to the parameter's epoch with the point's velocity
   * (mm a year: the parameter's own when it is input, else the one set on the converter). Frames the table does not
   * hold shift by the velocity only; no ITRF type leaves the position unchanged.
   */
  public static void blhToBlhItrf(long h, long blh, long out, long itrf, int year, int month, int day) {
    double[] b = {NativeHeap.num(blh, "latitude"), NativeHeap.num(blh, "longitude"), NativeHeap.num(blh, "altitude")};
    int type = NativeHeap.integer(itrf, "type");
    if (type != 0) {
      double[] e = ellipsoid(NativeHeap.member(h, SRC));
      double[] x = toXyz(b[0], b[1], b[2], e);
      double t = year + ((month - 1) * 30.4375 + day - 1) / 365.25;
      double[] f = frameShift(ItrfType.fromValue(type));
      double dt = t - f[14];
      double[] p = new double[7];
      for (int i = 0; i < 7; i++) {
        p[i] = f[i] + dt * f[i + 7];
      }
      // IERS rotates the position (the opposite sign of the conversion's rotations)
      double[] y = rotate(x, -p[4] * MAS, -p[5] * MAS, -p[6] * MAS, 1 + p[3] * 1e-9);
      boolean input = NativeHeap.flag(itrf, "inputVelocity");
      long v = input ? itrf : NativeHeap.member(h, "itrfVelocity");
      String[] field = input ? new String[] {"velocityX", "velocityY", "velocityZ"} : new String[] {"X", "Y", "Z"};
      double move = (NativeHeap.num(itrf, "srcEph") - t) * 1e-3;
      for (int i = 0; i < 3; i++) {
        y[i] += p[i] * 1e-3 + NativeHeap.num(v, field[i]) * move;
      }
      b = toBlh(y[0], y[1], y[2], e);
    }
    setBlh(out, b);
  }

  private static final double MAS = Math.PI / 180.0 / 3600.0 / 1000.0;

  // T1..T3 (mm), D (ppb), R1..R3 (mas), their rates a year, the epoch: the IERS parameters from ITRF2014 (2010.0),
  // ITRF2008 and ITRF2005 (2000.0) to the older frames
  private static double[] frameShift(ItrfType type) {
    switch (type) {
      case TYPE_ITRF2014To2008: return new double[] {1.6, 1.9, 2.4, -0.02, 0, 0, 0, 0, 0, -0.1, 0.03, 0, 0, 0, 2010};
      case TYPE_ITRF2014To2005: return new double[] {2.6, 1.0, -2.3, 0.92, 0, 0, 0, 0.3, 0, -0.1, 0.03, 0, 0, 0, 2010};
      case TYPE_ITRF2014To2000: return new double[] {0.7, 1.2, -26.1, 2.12, 0, 0, 0, 0.1, 0.1, -1.9, 0.11, 0, 0, 0, 2010};
      case TYPE_ITRF2014To1997: return new double[] {7.4, -0.5, -62.8, 3.80, 0, 0, 0.26, 0.1, -0.5, -3.3, 0.12, 0, 0, 0.02, 2010};
      case TYPE_ITRF2008To2005: return new double[] {-2.0, -0.9, -4.7, 0.94, 0, 0, 0, 0.3, 0, 0, 0, 0, 0, 0, 2000};
      case TYPE_ITRF2008To2000: return new double[] {-1.9, -1.7, -10.5, 1.34, 0, 0, 0, 0.1, 0.1, -1.8, 0.08, 0, 0, 0, 2000};
      case TYPE_ITRF2008To1997: return new double[] {4.8, 2.6, -33.2, 2.92, 0, 0, 0.06, 0.1, -0.5, -3.2, 0.09, 0, 0, 0.02, 2000};
      case TYPE_ITRF2008To1989: return new double[] {22.8, 2.6, -125.2, 10.41, 0.10, 0, 0.06, 0.1, -0.5, -3.2, 0.09, 0, 0, 0.02, 2000};
      case TYPE_ITRF2005To2000: return new double[] {0.1, -0.8, -5.8, 0.40, 0, 0, 0, -0.2, 0.1, -1.8, 0.08, 0, 0, 0, 2000};
      default: return new double[15];
    }
  }

  /** A coordinate system file in the stand-in's text form; an encrypted one is refused (the engine's encryption is not rebuilt). */
  public static boolean saveSystem(long manager, String file) {
    return !NativeHeap.flag(manager, "encrypt") && writeText(file, structText(NativeHeap.member(manager, SYSTEM_FILE)));
  }

  public static boolean readSystem(long manager, String file) {
    if (!readStruct(NativeHeap.member(manager, SYSTEM_FILE), file)) {
      return false;
    }
    NativeHeap.set(manager, "encrypt", false);
    return true;
  }

  public static boolean writeText(String file, String text) {
    try {
      Files.write(Paths.get(file), text.getBytes(StandardCharsets.UTF_8));
      return true;
    } catch (IOException | RuntimeException e) {
      return false;
    }
  }

  /**
   * Reads a struct's text form from a file into h; false for a missing file or any other content (h unchanged unless
   * the text is braced but damaged).
   */
  public static boolean readStruct(long h, String file) {
    try {
      return parseStruct(h, new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).trim());
    } catch (IOException | RuntimeException e) {
      return false;
    }
  }

  public static void blhToXyz(long h, long blh, long xyz) {
    double[] e = ellipsoid(NativeHeap.member(h, SRC));
    setXyz(xyz, toXyz(NativeHeap.num(blh, "latitude"), NativeHeap.num(blh, "longitude"), NativeHeap.num(blh, "altitude"), e));
  }

  public static void xyzToBlh(long h, long xyz, long blh) {
    setBlh(blh, toBlh(NativeHeap.num(xyz, "X"), NativeHeap.num(xyz, "Y"), NativeHeap.num(xyz, "Z"), ellipsoid(NativeHeap.member(h, SRC))));
  }

  /**
   * Point scale factor of the projection at a place: the projected length of a short arc over its length; times the
   * elevation factor for a height, the combined factor.
   */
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
    return Math.hypot(p2.x - p1.x, p2.y - p1.y) / arc * elevScaleFactor(h, alt);
  }

  /**
   * Scale from the ellipsoid to the ground at a height: R / (R + h), R the ellipsoid's mean radius (2a + b) / 3, since
   * the engine is given the height alone here.
   */
  public static double elevScaleFactor(long h, double alt) {
    double[] e = ellipsoid(NativeHeap.member(h, DEST));
    double r = e[0] * (1 - 1 / e[1] / 3);
    return r / (r + alt);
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
  static double[] toLocal(long h, double lat, double lon, double alt) {
    long datum = NativeHeap.member(h, DATUM);
    if (mode(datum) == 0) {
      return new double[] {lat, lon, alt};
    }
    double[] p = toXyz(lat, lon, alt, ellipsoid(NativeHeap.member(h, SRC)));
    double[] q = bursaWolf(datum, p, 1);
    return toBlh(q[0], q[1], q[2], ellipsoid(NativeHeap.member(h, DEST)));
  }

  static double[] fromLocal(long h, double lat, double lon, double alt) {
    long datum = NativeHeap.member(h, DATUM);
    if (mode(datum) == 0) {
      return new double[] {lat, lon, alt};
    }
    double[] p = toXyz(lat, lon, alt, ellipsoid(NativeHeap.member(h, DEST)));
    double[] q = bursaWolf(datum, p, -1);
    return toBlh(q[0], q[1], q[2], ellipsoid(NativeHeap.member(h, SRC)));
  }

  // shifts DX..DZ in metres, rotations RX..RZ in degrees, scale K as a fraction (the units the program stores:
  // the datum page divides typed seconds by 3600 and ppm by 1e6), about X0..Z0 for the origin modes (Bursa and
  // Helmert with origin); sign -1 undoes it
  private static double[] bursaWolf(long datum, double[] p, int sign) {
    double s = Math.PI / 180.0;
    double rx = sign * NativeHeap.num(datum, "RX") * s, ry = sign * NativeHeap.num(datum, "RY") * s, rz = sign * NativeHeap.num(datum, "RZ") * s;
    double k = 1 + sign * NativeHeap.num(datum, "K");
    boolean origin = mode(datum) == 2 || mode(datum) == 6;
    double[] o = origin ? new double[] {NativeHeap.num(datum, "X0"), NativeHeap.num(datum, "Y0"), NativeHeap.num(datum, "Z0")} : new double[3];
    double[] d = {NativeHeap.num(datum, "DX"), NativeHeap.num(datum, "DY"), NativeHeap.num(datum, "DZ")};
    double[] v = new double[3];
    for (int i = 0; i < 3; i++) {
      v[i] = p[i] - o[i] - (sign < 0 ? d[i] : 0);
    }
    double[] q = rotate(v, rx, ry, rz, k);
    for (int i = 0; i < 3; i++) {
      q[i] = q[i] + o[i] + (sign > 0 ? d[i] : 0);
    }
    return q;
  }

  // (1 + K) R v: R the small rotations rx, ry, rz (radians) in the convention of the conversion, k = 1 + K
  private static double[] rotate(double[] v, double rx, double ry, double rz, double k) {
    return new double[] {k * (v[0] + rz * v[1] - ry * v[2]), k * (-rz * v[0] + v[1] + rx * v[2]), k * (ry * v[0] - rx * v[1] + v[2])};
  }

  private static CoordinateReferenceSystem geographic(long h) {
    return new CRSFactory().createFromParameters("geographic", "+proj=longlat" + figure(h));
  }

  private static CoordinateReferenceSystem projected(long h) {
    long p = NativeHeap.member(h, PROJECTION);
    ProjectionType type = ProjectionType.swigToEnum(NativeHeap.integer(p, "type"));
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
