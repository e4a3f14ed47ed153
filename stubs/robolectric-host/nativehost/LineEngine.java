// Stand-in for the straight-line calculations of the program's native road library (tagPolylineItem;
// not part of the program), for Robolectric as the host, written from the line stakeout's callers: a
// line's length, azimuth and end points from the way it was entered, and the stake result of a
// position against it (station, offset right of the line, foot point, design height by the line's
// gradient); and for a list of stake points (CStakePointManage) the point nearest a position and the stake
// result to a chosen point. Curves, spirals and road alignments are not rebuilt.
package nativehost;

public final class LineEngine {
  private LineEngine() {
  }

  /** Start and end as north, east, height (0-2, 3-5), from the points or from one point, azimuth and length. */
  private static double[] ends(long h) {
    int type = (Integer) NativeHeap.get(h, "inputType", 0);
    double[] p = {NativeHeap.num(h, "startNorth"), NativeHeap.num(h, "startEast"), NativeHeap.num(h, "startHeight"),
        NativeHeap.num(h, "endNorth"), NativeHeap.num(h, "endEast"), NativeHeap.num(h, "endHeight")};
    if (type == 0) {
      return p;
    }
    double a = Math.toRadians(NativeHeap.num(h, "azimuth"));
    double[] d = {NativeHeap.num(h, "length") * Math.cos(a), NativeHeap.num(h, "length") * Math.sin(a), NativeHeap.num(h, "heightDiff")};
    int from = type == 1 ? 0 : 3;
    int sign = type == 1 ? 1 : -1;
    for (int i = 0; i < 3; i++) {
      p[3 - from + i] = p[from + i] + sign * d[i];
    }
    return p;
  }

  public static double length(long h) {
    double[] p = ends(h);
    return Math.hypot(p[3] - p[0], p[4] - p[1]);
  }

  public static double heightDiff(long h) {
    double[] p = ends(h);
    return p[5] - p[2];
  }

  /** Completes the members the way of input leaves out (a line manager keeps its lines complete). */
  public static void fill(long h) {
    double[] p = ends(h);
    String[] names = {"startNorth", "startEast", "startHeight", "endNorth", "endEast", "endHeight"};
    for (int i = 0; i < 6; i++) {
      NativeHeap.set(h, names[i], p[i]);
    }
    NativeHeap.set(h, "length", length(h));
    NativeHeap.set(h, "heightDiff", p[5] - p[2]);
    if (length(h) > 0) {
      NativeHeap.set(h, "azimuth", azimuth(p[3] - p[0], p[4] - p[1]));
    }
  }

  static double azimuth(double dNorth, double dEast) {
    double a = Math.toDegrees(Math.atan2(dEast, dNorth));
    return a < 0 ? a + 360.0 : a;
  }

  /**
   * The position (north, east, height) against the line: station (the line's mileage plus the distance
   * along it), offset (positive right of the line's direction), the foot point as target with the
   * difference to it, and the design height there on the line's gradient; beyond an end the target lies
   * on the line's extension, the end kept as extend point. 0 (SUCCEED) or 1 for a line of no length.
   */
  public static int stake(long h, double north, double east, double height, long result) {
    double[] p = ends(h);
    double len = length(h);
    if (len < 1e-9) {
      return 1;
    }
    double un = (p[3] - p[0]) / len;
    double ue = (p[4] - p[1]) / len;
    double along = (north - p[0]) * un + (east - p[1]) * ue;
    double footN = p[0] + along * un;
    double footE = p[1] + along * ue;
    double design = p[2] + (p[5] - p[2]) * along / len;
    NativeHeap.set(result, "name", NativeHeap.get(h, "name", ""));
    NativeHeap.set(result, "mileage", NativeHeap.num(h, "mileage") + along);
    NativeHeap.set(result, "offset", -(north - p[0]) * ue + (east - p[1]) * un);
    NativeHeap.set(result, "roadAzimuth", azimuth(un, ue));
    NativeHeap.set(result, "designNorth", footN);
    NativeHeap.set(result, "designEast", footE);
    NativeHeap.set(result, "designHgt", design);
    NativeHeap.set(result, "detalN", footN - north);
    NativeHeap.set(result, "detalE", footE - east);
    NativeHeap.set(result, "detalH", design - height);
    NativeHeap.set(result, "distance", Math.hypot(footN - north, footE - east));
    NativeHeap.set(result, "azimuth", azimuth(footN - north, footE - east));
    boolean extend = along < 0 || along > len;
    NativeHeap.set(result, "extend", extend);
    NativeHeap.set(result, "extendNorth", extend ? p[along < 0 ? 0 : 3] : 0.0);
    NativeHeap.set(result, "extendEast", extend ? p[along < 0 ? 1 : 4] : 0.0);
    return 0;
  }

  /** The index of the stake point nearest the position (north, east), the first of equals; -1 for an empty list. */
  public static int nearest(long list, double north, double east) {
    int best = -1;
    double bestDistance = 0;
    for (int i = 0; i < ListEngine.size(list); i++) {
      long node = ListEngine.at(list, i);
      double d = Math.hypot(NativeHeap.num(node, "north") - north, NativeHeap.num(node, "east") - east);
      if (best < 0 || d < bestDistance) {
        best = i;
        bestDistance = d;
      }
    }
    return best;
  }

  public static boolean mark(long list, int i, boolean mark) {
    long node = ListEngine.at(list, i);
    if (node != 0) {
      NativeHeap.set(node, "stakeMark", mark);
    }
    return node != 0;
  }

  /**
   * The position (north, east, height) against stake point i: its station, offset, name and height, the
   * difference, distance and direction to it. 0 (SUCCEED), or 1 for an index out of the list.
   */
  public static int stakeToNode(long list, int i, double north, double east, double height, long result) {
    long node = ListEngine.at(list, i);
    if (node == 0) {
      return 1;
    }
    double n = NativeHeap.num(node, "north");
    double e = NativeHeap.num(node, "east");
    NativeHeap.set(result, "name", NativeHeap.get(node, "name", ""));
    NativeHeap.set(result, "mileage", NativeHeap.num(node, "mileage"));
    NativeHeap.set(result, "offset", NativeHeap.num(node, "offset"));
    NativeHeap.set(result, "roadAzimuth", NativeHeap.num(node, "azimuth"));
    NativeHeap.set(result, "designNorth", n);
    NativeHeap.set(result, "designEast", e);
    NativeHeap.set(result, "designHgt", NativeHeap.num(node, "height"));
    NativeHeap.set(result, "detalN", n - north);
    NativeHeap.set(result, "detalE", e - east);
    NativeHeap.set(result, "detalH", NativeHeap.num(node, "height") - height);
    NativeHeap.set(result, "distance", Math.hypot(n - north, e - east));
    NativeHeap.set(result, "azimuth", azimuth(n - north, e - east));
    return 0;
  }
}
