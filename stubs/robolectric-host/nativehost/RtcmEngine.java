// Stand-in for the RTCM coordinate system of the program's native coordconvert library (CRtcm31Convert; not part of the
// program), for Robolectric as the host: the RTCM 3 frames handed to process() and processRTK() (preamble 0xD3, 10-bit
// length, CRC-24Q; a frame may arrive in pieces) are collected and the coordinate-transformation messages of RTCM 10403
// decoded into the converter's tagRtcmCoordinateSystemParameter: 1021/1022 (Helmert / Molodenski-Badekas: the datum's
// seven parameters and rotation point, both ellipsoids, the height indicator), 1023/1024 (the residual grids: their mean
// offsets are applied), 1025-1027 (the projection). A part is taken from the stream when
// its "use RTCM" flag is set (the default of a new parameter). BLH <-> NEh then go through CoordEngine as for a local
// system: the datum's shift from the source to the target ellipsoid, the projection, the height fitting.
package nativehost;

import com.melvilor.coordconvert.ProjectionType;

import java.util.Arrays;

public final class RtcmEngine {
  private static final String PARAM = "CRtcm31Convert_getRtcmCoordinateSystemParameter";
  private static final String[] USE = {"useSrcEllipsoidRtcm", "useTargetEllipsoidRtcm", "useServenRtcm", "useProjectRtcm", "useGridRtcm"};
  // DF170's projection types 1..11: TM, TMS, LCC1SP, LCC2SP, LCCW (not held), CS, OM, OS, MC, PS, DS
  private static final ProjectionType[] PROJECTION = {null, ProjectionType.PRJ_TRANSVERSE_MERCATOR, ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH,
      ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_1SP, ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_2SP, null, ProjectionType.PRJ_CASSINI,
      ProjectionType.PRJ_OMERC, ProjectionType.PRJ_STEREA, ProjectionType.PRJ_MERCATOR, ProjectionType.PRJ_STERE, ProjectionType.PRJ_STEREA};
  private static final double ANGLE = 0.000000011;   // degrees, the unit of the projection angles

  private RtcmEngine() {
  }

  /** A new or cleared parameter takes every part from the stream. */
  public static void init(long param) {
    for (String use : USE) {
      NativeHeap.set(param, use, true);
    }
  }

  public static long create() {
    long h = NativeHeap.alloc();
    clear(h);
    return h;
  }

  public static void clear(long h) {
    NativeHeap.clear(h);
    init(NativeHeap.member(h, PARAM));
    refresh(h);
  }

  /** The converter's parameter, a copy as the library returns it. */
  public static long parameter(long h) {
    return NativeHeap.copyOf(NativeHeap.member(h, PARAM));
  }

  public static void setParameter(long h, long param) {
    NativeHeap.copyInto(param, NativeHeap.member(h, PARAM));
    refresh(h);
  }

  /** Valid once each part taken from the stream has come (a part given as input counts as there). */
  public static boolean isValid(long param) {
    return (NativeHeap.flag(param, "servenVaild") || !NativeHeap.flag(param, "useServenRtcm")) && (NativeHeap.flag(param, "projectVaild") || !NativeHeap.flag(param, "useProjectRtcm"));
  }

  // the CoordEngine converter of the parameter: source and target ellipsoids, datum, projection, height fitting
  private static void refresh(long h) {
    long p = NativeHeap.member(h, PARAM);
    long c = NativeHeap.member(h, "converter");
    NativeHeap.clear(c);
    NativeHeap.copyInto(NativeHeap.member(p, "srcEllipsoidParam"), NativeHeap.member(c, CoordEngine.SRC));
    NativeHeap.copyInto(NativeHeap.member(p, "targetEllipsoidParam"), NativeHeap.member(c, CoordEngine.DEST));
    NativeHeap.copyInto(NativeHeap.member(p, "datumParam"), NativeHeap.member(c, CoordEngine.DATUM));
    NativeHeap.copyInto(NativeHeap.member(p, "projectParam"), NativeHeap.member(c, CoordEngine.PROJECTION));
    long v = NativeHeap.member(c, CoordEngine.VERTICAL);
    NativeHeap.set(v, "mode", NativeHeap.get(p, "mode", 0));
    NativeHeap.copyInto(NativeHeap.member(p, "heightFit"), NativeHeap.member(v, "heightFit"));
  }

  /** Collects the bytes; true when a coordinate-transformation message changed the parameter. */
  public static boolean process(long h, byte[] buf, int len) {
    byte[] kept = (byte[]) NativeHeap.get(h, "stream", new byte[0]);
    byte[] data = Arrays.copyOf(kept, kept.length + len);
    System.arraycopy(buf, 0, data, kept.length, len);
    boolean changed = false;
    int i = 0;
    while (i < data.length) {
      if ((data[i] & 0xff) != 0xD3) {
        i++;
        continue;
      }
      if (i + 3 > data.length) {
        break;
      }
      int n = ((data[i + 1] & 3) << 8) | (data[i + 2] & 0xff);
      if (i + 6 + n > data.length) {
        break;
      }
      int crc = ((data[i + 3 + n] & 0xff) << 16) | ((data[i + 4 + n] & 0xff) << 8) | (data[i + 5 + n] & 0xff);
      if (crc24q(data, i, 3 + n) != crc) {
        i++;
        continue;
      }
      changed |= decode(NativeHeap.member(h, PARAM), Arrays.copyOfRange(data, i + 3, i + 3 + n));
      i += 6 + n;
    }
    NativeHeap.set(h, "stream", Arrays.copyOfRange(data, i, data.length));
    if (changed) {
      refresh(h);
    }
    return changed;
  }

  static int crc24q(byte[] d, int off, int len) {
    int crc = 0;
    for (int i = off; i < off + len; i++) {
      crc ^= (d[i] & 0xff) << 16;
      for (int b = 0; b < 8; b++) {
        crc <<= 1;
        if ((crc & 0x1000000) != 0) {
          crc ^= 0x1864CFB;
        }
      }
    }
    return crc & 0xFFFFFF;
  }

  // the bit fields of a message, most significant bit first
  private static final class Bits {
    private final byte[] d;
    private int pos;

    Bits(byte[] d) {
      this.d = d;
    }

    long u(int n) {
      long v = 0;
      for (int k = 0; k < n; k++, pos++) {
        v = (v << 1) | ((d[pos >> 3] >> (7 - (pos & 7))) & 1);
      }
      return v;
    }

    long s(int n) {
      long v = u(n);
      return (v & (1L << (n - 1))) != 0 ? v - (1L << n) : v;
    }

    String text(int count) {
      StringBuilder s = new StringBuilder();
      for (int k = 0; k < count; k++) {
        s.append((char) u(8));
      }
      return s.toString();
    }
  }

  private static boolean decode(long p, byte[] payload) {
    Bits b = new Bits(payload);
    try {
      int type = (int) b.u(12);
      switch (type) {
        case 1021:
        case 1022:
          return helmert(p, b, type == 1022);
        case 1023:
          return grid(p, b);
        case 1024:
          return planeGrid(p, b);
        case 1025:
        case 1026:
        case 1027:
          return projection(p, b, type);
        default:
          return false;
      }
    } catch (ArrayIndexOutOfBoundsException e) {
      return false;   // a message shorter than its fields
    }
  }

  private static boolean helmert(long p, Bits b, boolean badekas) {
    String source = b.text((int) b.u(5));
    String target = b.text((int) b.u(5));
    b.u(8 + 10 + 5 + 4);   // system identification, utilized transformation messages, plate number, computation indicator
    int heightIndicator = (int) b.u(2);
    b.u(19 + 20 + 14 + 14);   // area of validity
    double[] shift = {b.s(23) * 0.001, b.s(23) * 0.001, b.s(23) * 0.001};
    double[] rotation = {b.s(32) * 0.00002 / 3600.0, b.s(32) * 0.00002 / 3600.0, b.s(32) * 0.00002 / 3600.0};   // arc seconds, in degrees
    double scale = b.s(25) * 0.00001;   // ppm
    double[] origin = badekas ? new double[] {b.s(35) * 0.001, b.s(35) * 0.001, b.s(35) * 0.001} : new double[3];
    double as = 6370000 + b.u(24) * 0.001, bs = 6350000 + b.u(25) * 0.001, at = 6370000 + b.u(24) * 0.001, bt = 6350000 + b.u(25) * 0.001;
    if (NativeHeap.flag(p, "useServenRtcm")) {
      // Bursa, Bursa about an origin
      CoordEngine.setDatum(NativeHeap.member(p, "datumParam"), badekas ? 2 : 1, shift, rotation, scale * 1e-6, origin);
      NativeHeap.set(p, "nHeightIndicator", heightIndicator);
      NativeHeap.set(p, "servenVaild", true);
    }
    ellipsoid(p, "Src", source, as, bs);
    ellipsoid(p, "Target", target, at, bt);
    return true;
  }

  private static void ellipsoid(long p, String which, String name, double a, double b) {
    String part = Character.toLowerCase(which.charAt(0)) + which.substring(1);
    if (NativeHeap.flag(p, "use" + which + "EllipsoidRtcm")) {
      long e = NativeHeap.member(p, part + "EllipsoidParam");
      NativeHeap.set(e, "name", name);
      NativeHeap.set(e, "da", a);
      NativeHeap.set(e, "df", a / (a - b));
      NativeHeap.set(p, part + "EllipsoidVaild", true);
    }
  }

  private static boolean grid(long p, Bits b) {
    b.u(8 + 1 + 1);   // system identification, horizontal and vertical shift indicators
    double lat0 = b.s(21) * 0.5 / 3600, lon0 = b.s(22) * 0.5 / 3600, dLat = b.u(12) * 0.5 / 3600, dLon = b.u(12) * 0.5 / 3600;
    double meanLat = b.s(8) * 0.001, meanLon = b.s(8) * 0.001, meanHeight = b.s(15) * 0.01;
    b.u(16 * 3 * 9);   // the 16 grid points' residuals (not applied): a message cut short of them is refused
    if (!NativeHeap.flag(p, "useGridRtcm")) {
      return false;
    }
    long g = NativeHeap.member(p, "gridParam");
    NativeHeap.set(g, "originLatitude", lat0);
    NativeHeap.set(g, "originLongitude", lon0);
    NativeHeap.set(g, "spacingLatitude", dLat / 3);
    NativeHeap.set(g, "spacingLongitude", dLon / 3);
    NativeHeap.set(g, "meanLatitudeOffset", meanLat);
    NativeHeap.set(g, "meanLongitudeOffset", meanLon);
    NativeHeap.set(g, "meanHeightOffset", meanHeight);
    NativeHeap.set(p, "gridVaild", true);
    return true;
  }

  private static boolean planeGrid(long p, Bits b) {
    b.u(8 + 1 + 1);
    double n0 = b.s(25) * 10, e0 = b.u(26) * 10, dN = b.u(12) * 10, dE = b.u(12) * 10;
    double meanN = b.s(10) * 0.01, meanE = b.s(10) * 0.01, meanHeight = b.s(15) * 0.01;
    if (!NativeHeap.flag(p, "useGridRtcm")) {
      return false;
    }
    long g = NativeHeap.member(p, "planeGridParam");
    NativeHeap.set(g, "originNorth", n0);
    NativeHeap.set(g, "originEast", e0);
    NativeHeap.set(g, "spacingNorth", dN / 3);
    NativeHeap.set(g, "spacingEast", dE / 3);
    NativeHeap.set(g, "meanNorthOffset", meanN);
    NativeHeap.set(g, "meanEastOffset", meanE);
    NativeHeap.set(g, "meanHeightOffset", meanHeight);
    NativeHeap.set(p, "gridVaild", true);
    return true;
  }

  private static boolean projection(long p, Bits b, int message) {
    b.u(8);
    int kind = (int) b.u(6);
    ProjectionType type = kind < PROJECTION.length ? PROJECTION[kind] : null;
    if (type == null || !NativeHeap.flag(p, "useProjectRtcm")) {
      return false;
    }
    long prj = NativeHeap.member(p, "projectParam");
    NativeHeap.clear(prj);
    NativeHeap.set(prj, "type", type.getValue());
    if (message == 1027) {
      b.u(1);   // rectification flag
    }
    NativeHeap.set(prj, "referenceLatitude", b.s(34) * ANGLE);
    NativeHeap.set(prj, "centralMeridian", b.s(35) * ANGLE);
    if (message == 1026) {
      NativeHeap.set(prj, "parallel1", b.s(34) * ANGLE);
      NativeHeap.set(prj, "parallel2", b.s(34) * ANGLE);
    } else if (message == 1027) {
      NativeHeap.set(prj, "azimuth", b.u(35) * ANGLE);
      NativeHeap.set(prj, "gridAngle", b.s(26) * ANGLE);
    }
    if (message != 1026) {
      NativeHeap.set(prj, "TK", (993000 + b.u(30) * 0.00001) * 1e-6);
    }
    NativeHeap.set(prj, "TE", b.u(36) * 0.001);
    NativeHeap.set(prj, "TN", b.s(35) * 0.001);
    NativeHeap.set(p, "projectVaild", true);
    return true;
  }

  // the source position on the target datum, moved by the ellipsoidal grid's mean offsets (1023)
  private static double[] local(long h, long blh) {
    long c = NativeHeap.member(h, "converter");
    long g = NativeHeap.member(NativeHeap.member(h, PARAM), "gridParam");
    double[] l = CoordEngine.toLocal(c, NativeHeap.num(blh, "latitude"), NativeHeap.num(blh, "longitude"), NativeHeap.num(blh, "altitude"));
    return new double[] {l[0] + NativeHeap.num(g, "meanLatitudeOffset") / 3600, l[1] + NativeHeap.num(g, "meanLongitudeOffset") / 3600,
        l[2] + NativeHeap.num(g, "meanHeightOffset")};
  }

  public static boolean blhToBlh(long h, long blh, long out) {
    CoordEngine.setBlh(out, local(h, blh));
    return isValid(NativeHeap.member(h, PARAM));
  }

  public static boolean blhToNeh(long h, long blh, long neh) {
    long c = NativeHeap.member(h, "converter");
    long plane = NativeHeap.member(NativeHeap.member(h, PARAM), "planeGridParam");
    double[] g = CoordEngine.project(c, local(h, blh));
    NativeHeap.set(neh, "north", g[0] + NativeHeap.num(plane, "meanNorthOffset"));
    NativeHeap.set(neh, "east", g[1] + NativeHeap.num(plane, "meanEastOffset"));
    NativeHeap.set(neh, "height", g[2] + CoordEngine.heightFit(NativeHeap.member(c, CoordEngine.VERTICAL), g[0], g[1]) + NativeHeap.num(plane, "meanHeightOffset"));
    return isValid(NativeHeap.member(h, PARAM));
  }

  public static boolean nehToBlh(long h, long neh, long blh) {
    long c = NativeHeap.member(h, "converter");
    long p = NativeHeap.member(h, PARAM);
    long plane = NativeHeap.member(p, "planeGridParam");
    long g = NativeHeap.member(p, "gridParam");
    double n = NativeHeap.num(neh, "north") - NativeHeap.num(plane, "meanNorthOffset"), e = NativeHeap.num(neh, "east") - NativeHeap.num(plane, "meanEastOffset");
    double[] l = CoordEngine.unproject(c, n, e, NativeHeap.num(neh, "height") - NativeHeap.num(plane, "meanHeightOffset")
        - CoordEngine.heightFit(NativeHeap.member(c, CoordEngine.VERTICAL), n, e));
    CoordEngine.setBlh(blh, CoordEngine.fromLocal(c, l[0] - NativeHeap.num(g, "meanLatitudeOffset") / 3600,
        l[1] - NativeHeap.num(g, "meanLongitudeOffset") / 3600, l[2] - NativeHeap.num(g, "meanHeightOffset")));
    return isValid(p);
  }

  public static double gridScaleFactor(long h, double lat, double lon, double alt) {
    return CoordEngine.gridScaleFactor(NativeHeap.member(h, "converter"), lat, lon, alt);
  }

  public static double elevScaleFactor(long h, double alt) {
    return CoordEngine.elevScaleFactor(NativeHeap.member(h, "converter"), alt);
  }
}
