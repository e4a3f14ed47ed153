// Stand-in for the conversion-parameter calculation of the program's native coordconvert library (CCalculateConvertParameter;
// not part of the program), for Robolectric as the host: the control points are kept in NativeHeap; the four-parameter
// transformation (least squares about the points' centroid) and the height fitting (fixed difference, or a plane from
// three points on) are solved from the points' grid coordinates in the given system (CoordEngine) and their known
// coordinates, and the residuals are those of the solved system. The seven parameters are solved (CoordEngine.solveDatum)
// from the points' GNSS positions and their known coordinates taken back through the bare projection to the local
// ellipsoid.
package nativehost;

import java.util.ArrayList;
import java.util.List;

public final class CalibrationEngine {
  private CalibrationEngine() {
  }

  @SuppressWarnings("unchecked")
  private static List<Long> points(long h) {
    Object list = NativeHeap.get(h, "points", null);
    if (list == null) {
      list = new ArrayList<Long>();
      NativeHeap.set(h, "points", list);
    }
    return (List<Long>) list;
  }

  /** The system or calculation settings to work with: a fresh copy of value. */
  public static void setPart(long h, String member, long value) {
    NativeHeap.clear(NativeHeap.member(h, member));
    NativeHeap.copyInto(value, NativeHeap.member(h, member));
  }

  public static boolean add(long h, long item) {
    return points(h).add(NativeHeap.copyOf(item));
  }

  public static int size(long h) {
    return points(h).size();
  }

  public static boolean get(long h, int i, long item) {
    if (i < 0 || i >= size(h)) {
      return false;
    }
    NativeHeap.copyInto(points(h).get(i), item);
    return true;
  }

  public static boolean set(long h, int i, long item) {
    if (i < 0 || i >= size(h)) {
      return false;
    }
    points(h).set(i, NativeHeap.copyOf(item));
    return true;
  }

  public static boolean removeAt(long h, int i) {
    if (i < 0 || i >= size(h)) {
      return false;
    }
    points(h).remove(i);
    return true;
  }

  public static void clear(long h) {
    points(h).clear();
  }

  // grid N, E, h of a point's GNSS position in the system being calibrated
  private static double[] grid(long conv, long item) {
    return CoordEngine.grid(conv, NativeHeap.num(item, "gnssLatitude"), NativeHeap.num(item, "gnssLongitude"), NativeHeap.num(item, "gnssAltitude"));
  }

  public static boolean calculateHAndV(long h, boolean retainSeven, boolean retainHorizontal, boolean retainVertical) {
    long system = NativeHeap.member(h, "system");
    long config = NativeHeap.member(h, "config");
    long result = NativeHeap.member(h, "result");
    NativeHeap.clear(result);
    NativeHeap.copyInto(system, result);
    long conv = NativeHeap.alloc();
    CoordEngine.setSystem(conv, system);
    List<double[]> plane = new ArrayList<>();
    List<double[]> height = new ArrayList<>();
    for (long item : points(h)) {
      double[] g = grid(conv, item);
      if (NativeHeap.flag(item, "usePlane")) {
        plane.add(new double[] {g[0], g[1], NativeHeap.num(item, "knownNorth"), NativeHeap.num(item, "knownEast")});
      }
      if (NativeHeap.flag(item, "useHeight")) {
        height.add(new double[] {g[0], g[1], NativeHeap.num(item, "knownHeight") - g[2]});
      }
    }
    NativeHeap.free(conv);
    boolean solved = false;
    int horizontalMode = NativeHeap.integer(config, "horizontalMode");
    if (!retainHorizontal && horizontalMode == 1 && !plane.isEmpty()) {
      long t = NativeHeap.member(result, "horizontalParam");
      NativeHeap.clear(t);
      double cn = 0, ce = 0, tn = 0, te = 0;
      for (double[] p : plane) {
        cn += p[0] / plane.size();
        ce += p[1] / plane.size();
        tn += p[2] / plane.size();
        te += p[3] / plane.size();
      }
      double sxx = 0, sa = 0, sb = 0;
      for (double[] p : plane) {
        double x = p[0] - cn, y = p[1] - ce, X = p[2] - tn, Y = p[3] - te;
        sxx += x * x + y * y;
        sa += x * X + y * Y;
        sb += x * Y - y * X;
      }
      double a = sxx > 0 ? sa / sxx : 1.0, b = sxx > 0 ? sb / sxx : 0.0;
      NativeHeap.set(t, "mode", 1);
      NativeHeap.set(t, "orgN", cn);
      NativeHeap.set(t, "orgE", ce);
      NativeHeap.set(t, "DN", tn - cn);
      NativeHeap.set(t, "DE", te - ce);
      NativeHeap.set(t, "Ca", Math.toDegrees(Math.atan2(b, a)));
      NativeHeap.set(t, "Ck", Math.hypot(a, b));
      solved = true;
    }
    int verticalMode = NativeHeap.integer(config, "verticalMode");
    if (!retainVertical && (verticalMode == 1 || verticalMode == 2) && !height.isEmpty()) {
      long v = NativeHeap.member(result, "verticalParam");
      NativeHeap.clear(v);
      long f = NativeHeap.member(v, "heightFit");
      double n0 = 0, e0 = 0, d0 = 0;
      for (double[] p : height) {
        n0 += p[0] / height.size();
        e0 += p[1] / height.size();
        d0 += p[2] / height.size();
      }
      double a1 = 0, a2 = 0;
      if (verticalMode == 2 && height.size() >= 3) {
        double sxx = 0, sxy = 0, syy = 0, sxz = 0, syz = 0;
        for (double[] p : height) {
          double x = p[0] - n0, y = p[1] - e0, z = p[2] - d0;
          sxx += x * x;
          sxy += x * y;
          syy += y * y;
          sxz += x * z;
          syz += y * z;
        }
        double det = sxx * syy - sxy * sxy;
        if (Math.abs(det) > 1e-12) {
          a1 = (sxz * syy - syz * sxy) / det;
          a2 = (syz * sxx - sxz * sxy) / det;
        }
      }
      NativeHeap.set(v, "mode", verticalMode == 2 && height.size() >= 3 ? 2 : 1);
      NativeHeap.set(f, "a0", d0);
      NativeHeap.set(f, "a1", a1);
      NativeHeap.set(f, "a2", a2);
      NativeHeap.set(f, "N0", n0);
      NativeHeap.set(f, "E0", e0);
      solved = true;
    }
    return solved;
  }

  /**
   * The seven parameters (the datum mode the settings name) from the plane points: the result is the system with the
   * solved datum and no horizontal or vertical transformation yet. False for no datum mode or too few points.
   */
  public static boolean calculateSeven(long h) {
    long system = NativeHeap.member(h, "system");
    int datumMode = NativeHeap.integer(NativeHeap.member(h, "config"), "datumMode");
    long conv = NativeHeap.alloc();
    CoordEngine.setSystem(conv, system);
    List<double[]> pairs = new ArrayList<>();
    for (long item : points(h)) {
      if (NativeHeap.flag(item, "usePlane")) {
        double[] p = CoordEngine.sourceXyz(conv, NativeHeap.num(item, "gnssLatitude"), NativeHeap.num(item, "gnssLongitude"), NativeHeap.num(item, "gnssAltitude"));
        double[] q = CoordEngine.gridXyz(conv, NativeHeap.num(item, "knownNorth"), NativeHeap.num(item, "knownEast"), NativeHeap.num(item, "knownHeight"));
        pairs.add(new double[] {p[0], p[1], p[2], q[0], q[1], q[2]});
      }
    }
    NativeHeap.free(conv);
    long datum = NativeHeap.alloc();
    boolean solved = datumMode != 0 && CoordEngine.solveDatum(pairs, datum, datumMode);
    if (solved) {
      long result = NativeHeap.member(h, "result");
      NativeHeap.copyInto(system, result);
      NativeHeap.copyInto(datum, NativeHeap.member(result, "datumParam"));
      NativeHeap.clear(NativeHeap.member(result, "horizontalParam"));
      NativeHeap.clear(NativeHeap.member(result, "verticalParam"));
    }
    NativeHeap.free(datum);
    return solved;
  }

  /** Residuals (known minus converted) of each point in the solved system: plane distance and height. */
  public static boolean calculatePrecision(long h) {
    long conv = NativeHeap.alloc();
    CoordEngine.setSystem(conv, NativeHeap.member(h, "result"));
    long blh = NativeHeap.alloc();
    long neh = NativeHeap.alloc();
    for (long item : points(h)) {
      NativeHeap.set(blh, "latitude", NativeHeap.num(item, "gnssLatitude"));
      NativeHeap.set(blh, "longitude", NativeHeap.num(item, "gnssLongitude"));
      NativeHeap.set(blh, "altitude", NativeHeap.num(item, "gnssAltitude"));
      CoordEngine.blhToNeh(conv, blh, neh);
      NativeHeap.set(item, "residualPlane", Math.hypot(NativeHeap.num(item, "knownNorth") - NativeHeap.num(neh, "north"), NativeHeap.num(item, "knownEast") - NativeHeap.num(neh, "east")));
      NativeHeap.set(item, "residualHeight", NativeHeap.num(item, "knownHeight") - NativeHeap.num(neh, "height"));
    }
    NativeHeap.free(conv);
    NativeHeap.free(blh);
    NativeHeap.free(neh);
    return true;
  }
}
