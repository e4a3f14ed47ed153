// Stand-in for the road design engine of the program's native road library (CRoadDesignManage,
// CStakeRoadManage and the road items; not part of the program), for Robolectric as the host, written from
// its callers (the road design, check and stakeout screens, the curve and railway stakeouts): the manager
// keeps its lists (elements, intersection points, coordinates, vertical sections, broken chains, road and
// slope cross sections, measured sections, bridges, conical slopes, stake nodes) as ListEngine lists in
// NativeHeap, so a manager copies and saves (CoordEngine's struct text, the stand-in's own file form) with
// its lists. Computed: the centre line from elements (straight, circular arc, clothoid; azimuths in degrees
// from north, right turns positive), from intersection points (radius with Ls1/Ls2 or A1/A2, asymmetric
// transitions) and from coordinates (straights and arcs through given points); stations from the start
// station with broken chains; the vertical profile from vertical sections (grades with circular or
// parabolic vertical curves); road cross sections with superelevation and widening, slopes down or up to
// the ground height given; the point at a station and offset, the station, offset, design height and stake
// values of a position (centre line, offset line, transect); stake nodes at intervals and key points; node
// lists for drawing. Not rebuilt: the three- and five-part compound elements, the imports of other programs'
// road files (.ip, .rod, .rp), the asymmetric parabola (computed as the symmetric one).
package nativehost;

import java.util.ArrayList;
import java.util.List;

public final class RoadEngine {
  private RoadEngine() {
  }

  // settings the generated shadow keeps under these member names
  private static final String START = "CRoadDesignManage_getStartMileage";
  private static final String DESIGN = "CRoadDesignManage_getRoadDesignType";
  private static final String CALC_MODE = "CRoadDesignManage_getVtcSectionCalcMode";
  private static final String STAKE_MODE = "CStakeRoadManage_getStakeMode";

  public static final String ELEMENTS = "elements";
  public static final String INTERSECTS = "intersects";
  public static final String COORDINATES = "coordinates";
  public static final String VTC = "vtcSections";
  public static final String CHAINS = "brokenChains";
  public static final String NODES = "roadNodes";

  // ElementType2, RoadErrorType, DesignType, RoadStakeType, tagStakeNode.NodeType, MakeType values
  private static final int POINT = 0, LINE = 1, CIRCLE = 2, EASE = 3;
  private static final int SUCCEED = 0, LACK_POINT = 1, LACK_ELEMENT = 2, FIRST_LACK_POINT = 3, LENGTH_INVALID = 4,
      RADIUS_INVALID = 6, INVALID_TYPE = 7, OVERSTEP = 9;
  private static final int INTERSECT = 0, COORDINATE = 2;
  private static final int ASSIST = 6, TRANSECT = 3;
  private static final String[] KEY_NAMES = {"QD", "ZD", "ZH", "HZ", "HY", "YH", "QZ", "ZY", "YZ", "HH", "YY", "ZZ", "Z", "H", "Y", "K"};
  private static final int QD = 0, ZD = 1, QZ = 6, K = 15;

  private static final double[] GX = {0, -0.5384693101056831, 0.5384693101056831, -0.9061798459386640, 0.9061798459386640};
  private static final double[] GW = {0.5688888888888889, 0.4786286704993665, 0.4786286704993665, 0.2369268850561891, 0.2369268850561891};

  private static double num(long h, String f) {
    return NativeHeap.num(h, f);
  }

  private static double degrees(double rad) {
    double a = Math.toDegrees(rad) % 360.0;
    a = a < 0 ? a + 360.0 : a;
    return 360.0 - a < 1e-9 ? 0.0 : a;
  }

  private static double azimuth(double dNorth, double dEast) {
    return Math.atan2(dEast, dNorth);
  }

  // ---------------------------------------------------------------- lists

  public static long list(long h, String name) {
    return NativeHeap.member(h, name);
  }

  /** A road section list: the right side or the left. */
  public static String sections(boolean right) {
    return right ? "roadSectionsR" : "roadSectionsL";
  }

  /** A slope section list: right or left side, fill or cut. */
  public static String slopes(boolean right, boolean fill) {
    return "slopes" + (right ? "R" : "L") + (fill ? "Fill" : "Cut");
  }

  private static void touch(long h) {
    NativeHeap.set(h, "edited", true);
    NativeHeap.set(h, "changed", true);
  }

  public static int count(long h, String name) {
    return ListEngine.size(list(h, name));
  }

  public static boolean add(long h, String name, long item, int index) {
    touch(h);
    return ListEngine.add(list(h, name), item, index);
  }

  public static boolean set(long h, String name, int i, long item) {
    touch(h);
    return ListEngine.set(list(h, name), i, item);
  }

  public static boolean get(long h, String name, int i, long item) {
    return ListEngine.getItem(list(h, name), i, item);
  }

  public static long get(long h, String name, int i) {
    return ListEngine.get(list(h, name), i);
  }

  public static boolean remove(long h, String name, int i) {
    touch(h);
    return ListEngine.remove(list(h, name), i);
  }

  public static void clear(long h, String name) {
    touch(h);
    ListEngine.clear(list(h, name));
  }

  /** The items of the design type in use (elements, intersection points or coordinates). */
  public static int itemCount(long h) {
    int design = NativeHeap.integer(h, DESIGN);
    return count(h, design == INTERSECT ? INTERSECTS : design == COORDINATE ? COORDINATES : ELEMENTS);
  }

  public static int sectionCount(long h) {
    return count(h, sections(false)) + count(h, sections(true));
  }

  public static void clearSections(long h) {
    clear(h, sections(false));
    clear(h, sections(true));
  }

  public static int slopeCount(long h) {
    return count(h, slopes(false, false)) + count(h, slopes(false, true)) + count(h, slopes(true, false)) + count(h, slopes(true, true));
  }

  public static void clearSlopes(long h) {
    for (int i = 0; i < 4; i++) {
      clear(h, slopes(i > 1, i % 2 == 1));
    }
  }

  /** The sections of the other side become the mirror of this side's. */
  public static void symmetry(long h, boolean right) {
    long from = list(h, sections(right));
    clear(h, sections(!right));
    for (int i = 0; i < ListEngine.size(from); i++) {
      ListEngine.add(list(h, sections(!right)), ListEngine.at(from, i));
    }
  }

  public static boolean existSuper(long h, String kind) {
    for (int side = 0; side < 2; side++) {
      long l = list(h, sections(side == 1));
      for (int i = 0; i < ListEngine.size(l); i++) {
        if (ListEngine.size(list(ListEngine.at(l, i), kind)) > 0) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean edited(long h) {
    return NativeHeap.flag(h, "edited");
  }

  public static boolean changed(long h) {
    return NativeHeap.flag(h, "changed");
  }

  // ---------------------------------------------------------------- files

  /** The manager in the stand-in's text form (CoordEngine's struct text). */
  public static boolean save(long h, String path) {
    NativeHeap.set(h, "edited", false);
    return CoordEngine.writeText(path, CoordEngine.structText(h));
  }

  public static boolean load(long h, String path) {
    if (!CoordEngine.readStruct(h, path)) {
      return false;
    }
    NativeHeap.set(h, "edited", false);
    return true;
  }

  // ---------------------------------------------------------------- centre line

  /** A piece of the centre line: continuous start distance, start north, east, azimuth (rad), length, curvature at both ends (+ right). */
  private static final class Piece {
    double s;
    double len;
    double n;
    double e;
    double az;
    double k0;
    double k1;
    int type;

    double heading(double t) {
      return az + k0 * t + (k1 - k0) * t * t / (2 * len);
    }

    /** North, east and azimuth at distance t from the start (beyond the ends: on the end tangents). */
    double[] at(double t) {
      if (t < 0 || t > len) {
        double[] end = at(t < 0 ? 0 : len);
        double d = t < 0 ? t : t - len;
        return new double[] {end[0] + d * Math.cos(end[2]), end[1] + d * Math.sin(end[2]), end[2]};
      }
      if (k0 == 0 && k1 == 0) {
        return new double[] {n + t * Math.cos(az), e + t * Math.sin(az), az};
      }
      int m = Math.max(1, (int) Math.ceil(t / 5.0));
      double step = t / m;
      double sn = 0;
      double se = 0;
      for (int j = 0; j < m; j++) {
        for (int g = 0; g < 5; g++) {
          double a = heading((j + (1 + GX[g]) / 2) * step);
          sn += GW[g] * Math.cos(a);
          se += GW[g] * Math.sin(a);
        }
      }
      return new double[] {n + sn * step / 2, e + se * step / 2, heading(t)};
    }
  }

  /** The centre line and its stations. */
  private static final class Road {
    final List<Piece> pieces = new ArrayList<>();
    int error;
    double start;
    double north;
    double east;
    double az;
    // the station function: from distance chain[j][0] on, the station is chain[j][1] + (s - chain[j][0])
    final List<double[]> chain = new ArrayList<>();

    double length() {
      return pieces.isEmpty() ? 0 : pieces.get(pieces.size() - 1).s + pieces.get(pieces.size() - 1).len;
    }

    double[] at(double s) {
      if (pieces.isEmpty()) {
        return new double[] {north + s * Math.cos(az), east + s * Math.sin(az), az};
      }
      Piece p = piece(s);
      return p.at(s - p.s);
    }

    Piece piece(double s) {
      for (Piece p : pieces) {
        if (s <= p.s + p.len) {
          return p;
        }
      }
      return pieces.get(pieces.size() - 1);
    }

    double station(double s) {
      int j = 0;
      while (j + 1 < chain.size() && chain.get(j + 1)[0] <= s) {
        j++;
      }
      return chain.get(j)[1] + s - chain.get(j)[0];
    }

    /** Whether the station at s was passed before (the back side of a long broken chain). */
    boolean after(double s) {
      double m = station(s);
      for (int j = 0; j + 1 < chain.size() && chain.get(j + 1)[0] <= s; j++) {
        double lo = chain.get(j)[1];
        if (m >= lo - 1e-6 && m <= lo + chain.get(j + 1)[0] - chain.get(j)[0] - 1e-6) {
          return true;
        }
      }
      return false;
    }

    /** The distance of a station (the later one where it occurs twice and after is set), NaN in a chain's gap. */
    double distance(double m, boolean after) {
      double found = Double.NaN;
      for (int j = 0; j < chain.size(); j++) {
        double lo = chain.get(j)[1];
        double to = j + 1 < chain.size() ? chain.get(j + 1)[0] : length();
        if (m >= lo - 1e-6 && m <= lo + to - chain.get(j)[0] + 1e-6) {
          found = chain.get(j)[0] + m - lo;
          if (!after) {
            return found;
          }
        }
      }
      if (Double.isNaN(found) && m < start) {
        return m - start;
      }
      if (Double.isNaN(found) && m > station(length())) {
        return length() + m - station(length());
      }
      return found;
    }

    /** The continuous chainage of a station: start plus its distance (plus station less start in a chain's gap). */
    double chainage(double m, boolean after) {
      double s = distance(m, after);
      return start + (Double.isNaN(s) ? m - start : s);
    }
  }

  private static double curvature(double radius, double sign) {
    return radius > 0 ? sign / radius : 0;
  }

  /** The centre line from the element list: its pieces up to the first faulty element and that fault. */
  private static Road road(long h, boolean write) {
    Road r = new Road();
    long list = list(h, ELEMENTS);
    int n = ListEngine.size(list);
    r.start = num(h, START);
    if (n == 0) {
      r.error = LACK_POINT;
      stations(h, r);
      return r;
    }
    long first = ListEngine.at(list, 0);
    if (NativeHeap.integer(first, "type") != POINT) {
      r.error = FIRST_LACK_POINT;
      stations(h, r);
      return r;
    }
    r.start = num(first, "mileage");
    r.north = num(first, "north");
    r.east = num(first, "east");
    r.az = Math.toRadians(num(first, "azimuth"));
    double north = r.north;
    double east = r.east;
    double az = r.az;
    double s = 0;
    r.error = n < 2 ? LACK_ELEMENT : SUCCEED;
    for (int i = 1; i < n && r.error == SUCCEED; i++) {
      long item = ListEngine.at(list, i);
      int type = NativeHeap.integer(item, "type");
      double len = num(item, "length");
      double sign = NativeHeap.flag(item, "directionR") ? 1 : -1;
      double r0 = num(item, "startRadius");
      double r1 = num(item, "endRadius");
      if (NativeHeap.membersOf(item).containsKey("azimuth")) {
        az = Math.toRadians(num(item, "azimuth"));
      }
      if (type < LINE || type > EASE) {
        r.error = INVALID_TYPE;
      } else if (len <= 0) {
        r.error = LENGTH_INVALID;
      } else if (type == CIRCLE && r0 <= 0 || type == EASE && r0 <= 0 && r1 <= 0) {
        r.error = RADIUS_INVALID;
      } else {
        Piece p = new Piece();
        p.s = s;
        p.len = len;
        p.n = north;
        p.e = east;
        p.az = az;
        p.type = type;
        p.k0 = type == LINE ? 0 : curvature(r0, sign);
        p.k1 = type == LINE ? 0 : type == CIRCLE ? p.k0 : curvature(r1, sign);
        r.pieces.add(p);
        if (write) {
          NativeHeap.set(item, "north", north);
          NativeHeap.set(item, "east", east);
          NativeHeap.set(item, "azimuth", degrees(az));
          NativeHeap.set(item, "error", false);
        }
        double[] end = p.at(len);
        north = end[0];
        east = end[1];
        az = end[2];
        s += len;
      }
      if (write && r.error != SUCCEED) {
        NativeHeap.set(item, "error", true);
      }
    }
    stations(h, r);
    if (write) {
      for (int i = 1; i <= r.pieces.size(); i++) {
        NativeHeap.set(ListEngine.at(list, i), "mileage", r.station(r.pieces.get(i - 1).s));
      }
    }
    return r;
  }

  private static void stations(long h, Road r) {
    r.chain.add(new double[] {0, r.start});
    long list = list(h, CHAINS);
    double s = 0;
    double st = r.start;
    for (int i = 0; i < ListEngine.size(list); i++) {
      long c = ListEngine.at(list, i);
      double sc = s + num(c, "beforMileage") - st;
      if (sc >= s && sc <= r.length()) {
        r.chain.add(new double[] {sc, num(c, "afterMileage")});
        s = sc;
        st = num(c, "afterMileage");
      }
    }
  }

  /** The element of a computed piece, as the road design by elements holds it. */
  private static void addElement(long h, int type, double length, double az, double r0, double r1, boolean right) {
    long item = NativeHeap.alloc();
    NativeHeap.set(item, "type", type);
    NativeHeap.set(item, "length", length);
    NativeHeap.set(item, "azimuth", degrees(az));
    NativeHeap.set(item, "startRadius", r0);
    NativeHeap.set(item, "endRadius", r1);
    NativeHeap.set(item, "directionR", right);
    ListEngine.add(list(h, ELEMENTS), item);
    NativeHeap.free(item);
  }

  private static void startPoint(long h, long from) {
    ListEngine.clear(list(h, ELEMENTS));
    long item = NativeHeap.alloc();
    NativeHeap.set(item, "type", POINT);
    NativeHeap.set(item, "name", NativeHeap.get(from, "name", ""));
    NativeHeap.set(item, "north", num(from, "north"));
    NativeHeap.set(item, "east", num(from, "east"));
    NativeHeap.set(item, "mileage", num(from, "mileage"));
    ListEngine.add(list(h, ELEMENTS), item);
    NativeHeap.free(item);
  }

  /** The end of a clothoid from a straight to radius r over length ls: {shift p, tangent offset q, tangent angle}. */
  private static double[] spiral(double r, double ls) {
    if (ls <= 0) {
      return new double[] {0, 0, 0};
    }
    Piece p = new Piece();
    p.len = ls;
    p.k1 = 1 / r;
    double[] end = p.at(ls);
    double beta = ls / (2 * r);
    return new double[] {end[1] - r * (1 - Math.cos(beta)), end[0] - r * Math.sin(beta), beta};
  }

  public static double valueLs(long ip, boolean first) {
    double ls = num(ip, first ? "Ls1" : "Ls2");
    double a = num(ip, first ? "A1" : "A2");
    double r = num(ip, "radius");
    return ls > 0 || r <= 0 ? ls : a * a / r;
  }

  public static double valueA(long ip, boolean first) {
    double a = num(ip, first ? "A1" : "A2");
    return a > 0 ? a : Math.sqrt(Math.max(0, num(ip, "radius") * valueLs(ip, first)));
  }

  /** Elements from the intersection points: straights between them, a transition, arc and transition at each. */
  private static int fromIntersects(long h) {
    long ips = list(h, INTERSECTS);
    int n = ListEngine.size(ips);
    if (n < 2) {
      return LACK_POINT;
    }
    startPoint(h, ListEngine.at(ips, 0));
    int error = SUCCEED;
    double curN = num(ListEngine.at(ips, 0), "north");
    double curE = num(ListEngine.at(ips, 0), "east");
    double s = 0;
    for (int i = 1; i < n; i++) {
      long ip = ListEngine.at(ips, i);
      long prev = ListEngine.at(ips, i - 1);
      double pn = num(ip, "north");
      double pe = num(ip, "east");
      double a1 = azimuth(pn - num(prev, "north"), pe - num(prev, "east"));
      double t1 = 0;
      double t2 = 0;
      double r = num(ip, "radius");
      double alpha = 0;
      double[] sp1 = spiral(1, 0);
      double[] sp2 = sp1;
      double a2 = a1;
      if (i < n - 1) {
        long next = ListEngine.at(ips, i + 1);
        a2 = azimuth(num(next, "north") - pn, num(next, "east") - pe);
        alpha = Math.atan2(Math.sin(a2 - a1), Math.cos(a2 - a1));
      }
      boolean curve = i < n - 1 && r > 0 && Math.abs(alpha) > 1e-9;
      double a = Math.abs(alpha);
      if (curve) {
        sp1 = spiral(r, valueLs(ip, true));
        sp2 = spiral(r, valueLs(ip, false));
        t1 = (r + sp2[0] - (r + sp1[0]) * Math.cos(a)) / Math.sin(a) + sp1[1];
        t2 = (r + sp1[0] - (r + sp2[0]) * Math.cos(a)) / Math.sin(a) + sp2[1];
      }
      double line = (pn - curN) * Math.cos(a1) + (pe - curE) * Math.sin(a1) - t1;
      if (line < -1e-6) {
        error = LENGTH_INVALID;
      }
      if (line > 1e-6) {
        addElement(h, LINE, line, a1, 0, 0, false);
        s += line;
      }
      NativeHeap.set(ip, "mileage", s + t1);
      if (curve) {
        double sign = alpha > 0 ? 1 : -1;
        double lc = r * (a - sp1[2] - sp2[2]);
        if (lc < -1e-6) {
          error = LENGTH_INVALID;
        }
        if (valueLs(ip, true) > 0) {
          addElement(h, EASE, valueLs(ip, true), a1, -1, r, alpha > 0);
        }
        if (lc > 1e-6) {
          addElement(h, CIRCLE, lc, a1 + sign * sp1[2], r, r, alpha > 0);
        }
        if (valueLs(ip, false) > 0) {
          addElement(h, EASE, valueLs(ip, false), a2 - sign * sp2[2], r, -1, alpha > 0);
        }
        s += valueLs(ip, true) + Math.max(lc, 0) + valueLs(ip, false);
      }
      curN = pn + t2 * Math.cos(a2);
      curE = pe + t2 * Math.sin(a2);
    }
    return error;
  }

  /** Elements from the coordinate list: a straight or an arc of the given radius and turn to each point. */
  private static int fromCoordinates(long h) {
    long items = list(h, COORDINATES);
    int n = ListEngine.size(items);
    if (n < 2) {
      return LACK_POINT;
    }
    startPoint(h, ListEngine.at(items, 0));
    for (int i = 1; i < n; i++) {
      long prev = ListEngine.at(items, i - 1);
      long item = ListEngine.at(items, i);
      double dn = num(item, "north") - num(prev, "north");
      double de = num(item, "east") - num(prev, "east");
      double chord = Math.hypot(dn, de);
      double az = azimuth(dn, de);
      if (chord < 1e-9) {
        return LENGTH_INVALID;
      }
      if (NativeHeap.integer(item, "type") == CIRCLE) {
        double r = num(item, "radius");
        if (r <= 0 || chord > 2 * r) {
          NativeHeap.set(item, "error", true);
          return RADIUS_INVALID;
        }
        double half = Math.asin(chord / (2 * r));
        boolean right = NativeHeap.flag(item, "directionR");
        NativeHeap.set(item, "length", 2 * half * r);
        addElement(h, CIRCLE, 2 * half * r, az - (right ? half : -half), r, r, right);
      } else {
        NativeHeap.set(item, "length", chord);
        addElement(h, LINE, chord, az, 0, 0, false);
      }
    }
    return SUCCEED;
  }

  /** The road from its design items: elements, stations, vertical profile; a RoadErrorType value. */
  public static int calculate(long h) {
    int design = NativeHeap.integer(h, DESIGN);
    int error = SUCCEED;
    if (design == INTERSECT && count(h, INTERSECTS) > 0) {
      error = fromIntersects(h);
    } else if (design == COORDINATE && count(h, COORDINATES) > 0) {
      error = fromCoordinates(h);
    }
    if (error != SUCCEED && error != LENGTH_INVALID) {
      return error;
    }
    Road r = road(h, true);
    if (r.error != SUCCEED) {
      return r.error;
    }
    NativeHeap.set(h, START, r.start);
    double station = r.start;
    long ips = list(h, INTERSECTS);
    for (int i = 0; design == INTERSECT && i < ListEngine.size(ips); i++) {
      long ip = ListEngine.at(ips, i);
      NativeHeap.set(ip, "mileage", i == 0 ? station : r.station(num(ip, "mileage")));
    }
    long items = list(h, COORDINATES);
    for (int i = 0; design == COORDINATE && i < ListEngine.size(items); i++) {
      long item = ListEngine.at(items, i);
      station += i == 0 ? 0 : num(item, "length");
      NativeHeap.set(item, "mileage", station);
    }
    profile(h, r, true);
    return error;
  }

  /** Element azimuths continue each other again (the stored azimuths of the elements after the first are recomputed). */
  public static void resetAzimuth(long h) {
    long list = list(h, ELEMENTS);
    for (int i = 2; i < ListEngine.size(list); i++) {
      Road r = road(h, false);
      if (r.pieces.size() >= i - 1) {
        Piece p = r.pieces.get(i - 2);
        NativeHeap.set(ListEngine.at(list, i), "azimuth", degrees(p.heading(p.len)));
      }
    }
    touch(h);
  }

  public static double endAzimuth(long h, int index) {
    Road r = road(h, false);
    if (index <= 0 || index > r.pieces.size()) {
      return index == 0 ? degrees(r.az) : 0;
    }
    Piece p = r.pieces.get(index - 1);
    return degrees(p.heading(p.len));
  }

  public static double totalLength(long h) {
    return road(h, false).length();
  }

  public static double endMileage(long h) {
    Road r = road(h, false);
    return r.station(r.length());
  }

  public static double startMileage(long h) {
    return road(h, false).start;
  }

  public static boolean validMileage(long h, double m) {
    Road r = road(h, false);
    double s = r.distance(m, false);
    return !r.pieces.isEmpty() && s >= -1e-6 && s <= r.length() + 1e-6;
  }

  public static boolean doubleMileage(long h, double m) {
    Road r = road(h, false);
    double s1 = r.distance(m, false);
    double s2 = r.distance(m, true);
    return !Double.isNaN(s1) && Math.abs(s1 - s2) > 1e-6;
  }

  /** The continuous chainage of a station (start station plus distance along the road). */
  public static double keyMileage(long h, double m, boolean after) {
    Road r = road(h, false);
    double s = r.distance(m, after);
    return Double.isNaN(s) ? m : r.start + s;
  }

  public static double chainLength(long c) {
    return num(c, "beforMileage") - num(c, "afterMileage");
  }

  // ---------------------------------------------------------------- vertical profile

  /** The vertical sections as {chainage, elevation, radius, tangent length, grade in, grade out}. */
  private static List<double[]> profile(long h, Road r, boolean write) {
    List<double[]> v = new ArrayList<>();
    long list = list(h, VTC);
    int n = ListEngine.size(list);
    boolean circular = NativeHeap.integer(h, CALC_MODE) == 0;
    for (int i = 0; i < n; i++) {
      long item = ListEngine.at(list, i);
      double x = r.chainage(num(item, "mileage"), NativeHeap.flag(item, "afterMileage"));
      double z = num(item, "elevation");
      if (i > 0 && NativeHeap.flag(item, "inputSlopeRatio")) {
        z = v.get(i - 1)[1] + num(item, "slopeRatio1") * (x - v.get(i - 1)[0]);
      }
      v.add(new double[] {x, z, num(item, "radius"), 0, 0, 0});
    }
    for (int i = 0; i < n; i++) {
      double[] p = v.get(i);
      p[4] = i > 0 ? (p[1] - v.get(i - 1)[1]) / (p[0] - v.get(i - 1)[0]) : n > 1 ? (v.get(1)[1] - p[1]) / (v.get(1)[0] - p[0]) : 0;
      p[5] = i < n - 1 ? (v.get(i + 1)[1] - p[1]) / (v.get(i + 1)[0] - p[0]) : p[4];
      long item = ListEngine.at(list, i);
      double turn = circular ? Math.abs(Math.atan(p[5]) - Math.atan(p[4])) : Math.abs(p[5] - p[4]);
      if (i > 0 && i < n - 1 && NativeHeap.flag(item, "inputCurveLength") && turn > 1e-12) {
        p[2] = num(item, "curveLength") / turn;
      }
      if (i == 0 || i == n - 1 || p[2] <= 0) {
        p[2] = 0;
      }
      p[3] = circular ? p[2] * Math.tan(turn / 2) : p[2] * turn / 2;
      if (write) {
        NativeHeap.set(item, "keyMileage", p[0]);
        NativeHeap.set(item, "elevation", p[1]);
        NativeHeap.set(item, "slopeRatio1", p[4]);
        NativeHeap.set(item, "slopeRatio2", p[5]);
        NativeHeap.set(item, "radius", p[2]);
        NativeHeap.set(item, "curveLength", p[2] * turn);
        NativeHeap.set(item, "TLength", p[3]);
        NativeHeap.set(item, "inLength", p[3]);
        NativeHeap.set(item, "outLength", p[3]);
        NativeHeap.set(item, "startHeight", p[1] - p[3] * (circular ? Math.sin(Math.atan(p[4])) : p[4]));
        NativeHeap.set(item, "endHeight", p[1] + p[3] * (circular ? Math.sin(Math.atan(p[5])) : p[5]));
      }
    }
    return v;
  }

  /** The profile's height at chainage x: on the grade lines, on a vertical curve near a section's point. */
  private static double height(List<double[]> v, double x, boolean circular) {
    if (v.isEmpty()) {
      return 0;
    }
    int i = 0;
    while (i < v.size() - 1 && v.get(i + 1)[0] < x) {
      i++;
    }
    double[] a = v.get(i);
    double z = a[1] + (x - a[0]) * (i < v.size() - 1 ? a[5] : a[4]);
    for (double[] p : v) {
      if (p[2] <= 0) {
        continue;
      }
      double t1 = circular ? p[3] * Math.cos(Math.atan(p[4])) : p[3];
      double t2 = circular ? p[3] * Math.cos(Math.atan(p[5])) : p[3];
      if (x <= p[0] - t1 || x >= p[0] + t2) {
        continue;
      }
      double sg = p[5] > p[4] ? 1 : -1;
      if (!circular) {
        double d = x < p[0] ? x - (p[0] - p[3]) : p[0] + p[3] - x;
        return p[1] + (x - p[0]) * (x < p[0] ? p[4] : p[5]) + (p[5] - p[4]) * d * d / (4 * p[3]);
      }
      double th = Math.atan(p[4]);
      double cx = p[0] - t1 - sg * p[2] * Math.sin(th);
      double cz = p[1] - p[3] * Math.sin(th) + sg * p[2] * Math.cos(th);
      return cz - sg * Math.sqrt(Math.max(0, p[2] * p[2] - (x - cx) * (x - cx)));
    }
    return z;
  }

  public static double vtcHeight(long h, double m, boolean after) {
    Road r = road(h, false);
    return height(profile(h, r, false), r.chainage(m, after), NativeHeap.integer(h, CALC_MODE) == 0);
  }

  private static double vtcHeightAt(long h, Road r, double s) {
    return height(profile(h, r, false), r.start + s, NativeHeap.integer(h, CALC_MODE) == 0);
  }

  /** Piece index of the profile drawing: the profile between stations left and right, nodes at the interval (north height, east station). */
  public static boolean vtcNodes(long h, int index, double left, double right, double interval, long vector) {
    ListEngine.clear(vector);
    Road r = road(h, false);
    List<double[]> v = profile(h, r, false);
    if (index != 0 || v.size() < 2) {
      return false;
    }
    double from = Math.max(left, v.get(0)[0]);
    double to = Math.min(right, v.get(v.size() - 1)[0]);
    double step = Math.max(interval, (to - from) / 2000);
    for (double x = from; x <= to + step && step > 0; x += step) {
      double at = Math.min(x, to);
      node(vector, height(v, at, NativeHeap.integer(h, CALC_MODE) == 0), r.pieces.isEmpty() ? at : r.station(at - r.start));
      if (at >= to) {
        break;
      }
    }
    return ListEngine.size(vector) > 0;
  }

  private static void node(long vector, double north, double east) {
    long node = NativeHeap.alloc();
    NativeHeap.set(node, "north", north);
    NativeHeap.set(node, "east", east);
    ListEngine.add(vector, node);
    NativeHeap.free(node);
  }

  // ---------------------------------------------------------------- cross sections

  private static double ramp(double t, int mode) {
    return mode == 1 ? t * t * (3 - 2 * t) : mode == 2 ? t * t * t * (4 - 3 * t) : t;
  }

  /** A superelevation or widening value at chainage x from the item's list, base outside the listed stations. */
  private static double superValue(Road r, long section, String kind, String field, double x, double base) {
    long list = list(section, kind);
    double[] last = null;
    for (int i = 0; i < ListEngine.size(list); i++) {
      long item = ListEngine.at(list, i);
      double xi = r.chainage(num(item, "mileage"), NativeHeap.flag(item, "afterMileage"));
      if (Math.abs(xi - x) < 1e-9) {
        return num(item, field);
      }
      if (last != null && last[0] < x && x < xi) {
        return last[1] + (num(item, field) - last[1]) * ramp((x - last[0]) / (xi - last[0]), NativeHeap.integer(item, "mode"));
      }
      last = new double[] {xi, num(item, field)};
    }
    return base;
  }

  /** The offset of the outer edge of road section index on a side (positive), at a station with widening. */
  public static double sectionWidth(long h, boolean right, int index, double m, boolean after) {
    return sectionWidth(h, road(h, false), right, index, m, after);
  }

  private static double sectionWidth(long h, Road r, boolean right, int index, double m, boolean after) {
    long list = list(h, sections(right));
    double x = r.start + r.distance(m, after);
    double w = 0;
    for (int i = 0; i <= index && i < ListEngine.size(list); i++) {
      long sec = ListEngine.at(list, i);
      w += num(sec, "width") + superValue(r, sec, "superWiden", "widen", x, 0);
    }
    return w;
  }

  public static double sectionOffset(long h, boolean right, int index) {
    long list = list(h, sections(right));
    double w = 0;
    for (int i = 0; i <= index && i < ListEngine.size(list); i++) {
      w += num(ListEngine.at(list, i), "width");
    }
    return w;
  }

  private static void sectionNode(long list, double offset, double height, String name, int type) {
    long node = NativeHeap.alloc();
    NativeHeap.set(node, "offset", offset);
    NativeHeap.set(node, "height", height);
    NativeHeap.set(node, "nodeName", name);
    NativeHeap.set(node, "nodeType", type);
    ListEngine.add(list, node);
    NativeHeap.free(node);
  }

  /** The slope template of a side at chainage x for fill or cut: the last one whose station is passed. */
  private static long slopeTemplate(long h, Road r, boolean right, boolean fill, double x) {
    long list = list(h, slopes(right, fill));
    long found = 0;
    for (int i = 0; i < ListEngine.size(list); i++) {
      long item = ListEngine.at(list, i);
      double s = r.distance(num(item, "mileage"), NativeHeap.flag(item, "afterMileage"));
      if (found == 0 || !Double.isNaN(s) && r.start + s <= x + 1e-6) {
        found = item;
      }
    }
    return found;
  }

  public static double slopeWidth(long slope) {
    int mode = NativeHeap.integer(slope, "mode");
    double w = num(slope, "width");
    return mode == 0 ? Math.abs(num(slope, "slopeHeight")) * num(slope, "slopeRatio") : mode == 4 ? num(slope, "inWidth") + w + num(slope, "outWidth") : w;
  }

  public static double slopeHeight(long slope) {
    int mode = NativeHeap.integer(slope, "mode");
    return mode == 0 ? num(slope, "slopeHeight") : mode == 1 ? num(slope, "width") * num(slope, "slopeRatio") : 0;
  }

  /** Width, height or level count of a slope template. */
  public static double slopeSum(long template, int what) {
    long list = list(template, "slopes");
    double sum = 0;
    for (int i = 0; i < ListEngine.size(list); i++) {
      long slope = ListEngine.at(list, i);
      sum += what == 0 ? slopeWidth(slope) : what == 1 ? slopeHeight(slope) : NativeHeap.integer(slope, "mode") == 0 ? 1 : 0;
    }
    return sum;
  }

  /** The side's slope nodes outward from the road edge (offset o, height z, dir -1 left) down or up to the ground height. */
  private static void slopeNodes(long h, Road r, boolean right, double x, double o, double z, double ground, long out) {
    boolean fill = ground < z;
    long template = slopeTemplate(h, r, right, fill, x);
    if (template == 0) {
      template = slopeTemplate(h, r, right, !fill, x);
    }
    if (template == 0) {
      return;
    }
    double dir = right ? 1 : -1;
    long list = list(template, "slopes");
    for (int i = 0; i < ListEngine.size(list); i++) {
      long slope = ListEngine.at(list, i);
      int mode = NativeHeap.integer(slope, "mode");
      String name = (String) NativeHeap.get(slope, "name", "");
      if (mode == 4) {
        double depth = num(slope, "slopeHeight");
        sectionNode(out, o + dir * num(slope, "inWidth"), z - depth, name, mode);
        sectionNode(out, o + dir * (num(slope, "inWidth") + num(slope, "width")), z - depth, name, mode);
        o += dir * slopeWidth(slope);
        sectionNode(out, o, z, name, mode);
        continue;
      }
      double dw = slopeWidth(slope);
      double dh = slopeHeight(slope);
      boolean last = i == ListEngine.size(list) - 1;
      if (mode == 0 && dh != 0 && ((ground - z) / dh <= 1 || last) && (ground - z) / dh > 0) {
        double f = (ground - z) / dh;
        sectionNode(out, o + dir * dw * f, ground, name, mode);
        return;
      }
      o += dir * dw;
      z += dh;
      sectionNode(out, o, z, name, mode);
    }
  }

  /** The design cross section at a station: road sections both sides, then the slopes to the ground height. */
  public static long crossSection(long h, double m, boolean after, double ground, double offset) {
    return crossSection(h, road(h, false), m, after, ground, offset);
  }

  private static long crossSection(long h, Road r, double m, boolean after, double ground, double offset) {
    long item = NativeHeap.alloc();
    double x = r.chainage(m, after);
    double z0 = vtcHeightAt(h, r, x - r.start);
    NativeHeap.set(item, "mileage", m);
    NativeHeap.set(item, "afterMileage", after);
    NativeHeap.set(item, "height", z0);
    NativeHeap.set(item, "offset", offset);
    NativeHeap.set(item, "ground", ground);
    NativeHeap.set(item, "crossAngle", 90.0);
    NativeHeap.set(item, "vaild", true);
    List<double[]> nodes = new ArrayList<>();
    List<String> names = new ArrayList<>();
    for (int side = 0; side < 2; side++) {
      long list = list(h, sections(side == 1));
      double dir = side == 1 ? 1 : -1;
      double o = 0;
      double z = z0;
      for (int i = 0; i < ListEngine.size(list); i++) {
        long sec = ListEngine.at(list, i);
        if (num(sec, "heightDiff") != 0) {
          z += num(sec, "heightDiff");
          nodes.add(new double[] {o, z});
          names.add((String) NativeHeap.get(sec, "inSideName", ""));
        }
        double w = num(sec, "width") + superValue(r, sec, "superWiden", "widen", x, 0);
        z += w * superValue(r, sec, "superHigh", "slopeRatio", x, num(sec, "slopeRatio"));
        o += dir * w;
        nodes.add(new double[] {o, z});
        names.add((String) NativeHeap.get(sec, "sectionName", ""));
      }
      NativeHeap.set(item, side == 1 ? "rightHeight" : "liftHeight", z);
      slopeNodes(h, r, side == 1, x, o, z, ground, list(item, side == 1 ? "rightSlope" : "liftSlope"));
    }
    nodes.add(new double[] {0, z0});
    names.add("");
    Integer[] order = new Integer[nodes.size()];
    for (int i = 0; i < order.length; i++) {
      order[i] = i;
    }
    java.util.Arrays.sort(order, (a, b) -> Double.compare(nodes.get(a)[0], nodes.get(b)[0]));
    if (nodes.size() > 1) {
      for (int i : order) {
        sectionNode(list(item, "section"), nodes.get(i)[0], nodes.get(i)[1], names.get(i), 2);
      }
    }
    return item;
  }

  /** The nodes of a cross section from left to right: left slopes (outermost first), sections, right slopes. */
  private static List<double[]> crossNodes(long item) {
    List<double[]> out = new ArrayList<>();
    long left = list(item, "liftSlope");
    for (int i = ListEngine.size(left) - 1; i >= 0; i--) {
      out.add(new double[] {num(ListEngine.at(left, i), "offset"), num(ListEngine.at(left, i), "height")});
    }
    for (String part : new String[] {"section", "rightSlope"}) {
      long l = list(item, part);
      for (int i = 0; i < ListEngine.size(l); i++) {
        out.add(new double[] {num(ListEngine.at(l, i), "offset"), num(ListEngine.at(l, i), "height")});
      }
    }
    return out;
  }

  public static double crossOffset(long item, boolean right) {
    double o = 0;
    for (double[] n : crossNodes(item)) {
      o = right ? Math.max(o, n[0]) : Math.min(o, n[0]);
    }
    return o;
  }

  public static double crossHeight(long item, double offset) {
    List<double[]> nodes = crossNodes(item);
    if (nodes.isEmpty()) {
      return num(item, "height");
    }
    int i = 1;
    while (i < nodes.size() - 1 && nodes.get(i)[0] < offset) {
      i++;
    }
    double[] a = nodes.get(Math.max(0, i - 1));
    double[] b = nodes.get(Math.min(i, nodes.size() - 1));
    if (offset <= a[0] || b[0] - a[0] < 1e-9) {
      return offset <= a[0] ? a[1] : b[1];
    }
    return offset >= b[0] ? b[1] : a[1] + (b[1] - a[1]) * (offset - a[0]) / (b[0] - a[0]);
  }

  /** A position (offset, height) against the section: design height there and the height to go. */
  public static void crossStake(long item, double offset, double height, long result) {
    double design = crossHeight(item, offset);
    int index = 0;
    long sec = list(item, "section");
    while (index < ListEngine.size(sec) - 1 && num(ListEngine.at(sec, index), "offset") < offset) {
      index++;
    }
    NativeHeap.set(result, "designHeight", design);
    NativeHeap.set(result, "detalUp", design - height);
    NativeHeap.set(result, "detalH", design - height);
    NativeHeap.set(result, "upIndex", index);
    NativeHeap.set(result, "rightIndex", 0);
    NativeHeap.set(result, "fillIndex", 0);
    NativeHeap.set(result, "detalRight", 0.0);
    NativeHeap.set(result, "detalFill", 0.0);
  }

  public static boolean crossEqual(long item, double m, boolean after, double ground) {
    return sameStation(item, m, after) && Math.abs(num(item, "ground") - ground) < 1e-4;
  }

  /** Whether a section stands at the station (on the same side of a broken chain). */
  public static boolean sameStation(long item, double m, boolean after) {
    return Math.abs(num(item, "mileage") - m) < 1e-4 && NativeHeap.flag(item, "afterMileage") == after;
  }

  /** The measured or design-surface section nearest a station, a copy (empty when there is none). */
  public static long nearest(long h, String name, double m, boolean after) {
    int i = nearestIndex(h, name, m, after);
    return i < 0 ? NativeHeap.alloc() : get(h, name, i);
  }

  public static int nearestIndex(long h, String name, double m, boolean after) {
    Road r = road(h, false);
    double x = r.distance(m, after);
    long list = list(h, name);
    int best = -1;
    double bestD = 0;
    for (int i = 0; i < ListEngine.size(list); i++) {
      long item = ListEngine.at(list, i);
      double d = Math.abs(r.distance(num(item, "mileage"), NativeHeap.flag(item, "afterMileage")) - x);
      if (best < 0 || d < bestD) {
        best = i;
        bestD = d;
      }
    }
    return best;
  }

  /** A measured section as a cross section, its heights raised by its road height difference. */
  public static long measuredSection(long surf, double ground, double offset) {
    long item = NativeHeap.alloc();
    NativeHeap.set(item, "mileage", num(surf, "mileage"));
    NativeHeap.set(item, "afterMileage", NativeHeap.flag(surf, "afterMileage"));
    NativeHeap.set(item, "ground", ground);
    NativeHeap.set(item, "offset", offset);
    NativeHeap.set(item, "vaild", true);
    copyNodes(surf, num(surf, "roadHeightDiff"), list(item, "section"));
    return item;
  }

  /** A design surface section: its first surface, relative to the road height. */
  public static long surfaceSection(long surf) {
    long item = NativeHeap.alloc();
    NativeHeap.set(item, "mileage", num(surf, "mileage"));
    NativeHeap.set(item, "afterMileage", NativeHeap.flag(surf, "afterMileage"));
    NativeHeap.set(item, "height", num(surf, "roadHeight"));
    NativeHeap.set(item, "vaild", true);
    if (ListEngine.size(surf) > 0) {
      copyNodes(ListEngine.at(surf, 0), num(surf, "roadHeight"), list(item, "section"));
    }
    return item;
  }

  private static void copyNodes(long from, double dz, long to) {
    for (int i = 0; i < ListEngine.size(from); i++) {
      long node = ListEngine.at(from, i);
      sectionNode(to, num(node, "offset"), num(node, "height") + dz, (String) NativeHeap.get(node, "nodeName", ""), NativeHeap.integer(node, "nodeType"));
    }
  }

  /** Offset extent of a list of section nodes (a measured section), or of surfaces holding such lists. */
  public static double nodeOffset(long h, boolean right, boolean surfaces) {
    double o = 0;
    for (int i = 0; i < ListEngine.size(h); i++) {
      double v = surfaces ? nodeOffset(ListEngine.at(h, i), right, false) : num(ListEngine.at(h, i), "offset");
      o = right ? Math.max(o, v) : Math.min(o, v);
    }
    return o;
  }

  /** Names the nodes of a measured section by side and order outward: L1, L2 ... C ... R1, R2. */
  public static void nameNodes(long h) {
    int left = 0;
    int right = 0;
    for (int i = 0; i < ListEngine.size(h); i++) {
      if (num(ListEngine.at(h, i), "offset") < -1e-6) {
        left++;
      }
    }
    for (int i = 0; i < ListEngine.size(h); i++) {
      long node = ListEngine.at(h, i);
      double o = num(node, "offset");
      NativeHeap.set(node, "nodeName", o < -1e-6 ? "L" + left-- : o > 1e-6 ? "R" + ++right : "C");
    }
  }

  // ---------------------------------------------------------------- points and stakeout

  /** The design height at a chainage and offset: the profile, with the road cross section where there are road sections. */
  private static double designHeight(long h, Road r, double s, double offset) {
    if (sectionCount(h) == 0) {
      return vtcHeightAt(h, r, s);
    }
    long section = crossSection(h, r, r.station(s), r.after(s), -1e30, offset);
    double z = crossHeight(section, offset);
    NativeHeap.free(section);
    return z;
  }

  /** Fills a stake node: the point at distance s and the offset (angle from the road direction), its station and design height. */
  private static void fillNode(long h, Road r, double s, double offset, double angle, int type, long node) {
    double[] c = r.at(s);
    double a = c[2] + Math.toRadians(angle);
    double m = r.station(s);
    NativeHeap.set(node, "north", c[0] + offset * Math.cos(a));
    NativeHeap.set(node, "east", c[1] + offset * Math.sin(a));
    NativeHeap.set(node, "height", designHeight(h, r, s, offset));
    NativeHeap.set(node, "mileage", m);
    NativeHeap.set(node, "afterMileage", r.after(s));
    NativeHeap.set(node, "offset", offset);
    NativeHeap.set(node, "azimuth", degrees(c[2]));
    NativeHeap.set(node, "type", type);
    NativeHeap.set(node, "name", type < K ? KEY_NAMES[type] : MileageEngine.text(h, m, true));
  }

  /** The point at a station and offset (right positive; angle from the road direction, 90 square to it). */
  public static boolean nodeAt(long h, double m, boolean after, double offset, double angle, long node) {
    Road r = road(h, false);
    double s = r.distance(m, after);
    if (r.pieces.isEmpty() || Double.isNaN(s) || s < -1e-6 || s > r.length() + 1e-6) {
      return false;
    }
    int type = K;
    for (double[] key : keyNodes(r)) {
      if (Math.abs(key[0] - s) < 1e-6) {
        type = (int) key[1];
      }
    }
    fillNode(h, r, Math.max(0, Math.min(s, r.length())), offset, angle, type, node);
    return true;
  }

  /** The key points of the centre line: {distance, node type}. */
  private static List<double[]> keyNodes(Road r) {
    List<double[]> keys = new ArrayList<>();
    if (r.pieces.isEmpty()) {
      return keys;
    }
    keys.add(new double[] {0, QD});
    for (int i = 0; i < r.pieces.size(); i++) {
      Piece p = r.pieces.get(i);
      if (i > 0) {
        int a = r.pieces.get(i - 1).type;
        int type = a == LINE ? (p.type == EASE ? 2 : p.type == CIRCLE ? 7 : 11)
            : a == EASE ? (p.type == CIRCLE ? 4 : p.type == LINE ? 3 : 9)
            : (p.type == EASE ? 5 : p.type == LINE ? 8 : 10);
        keys.add(new double[] {p.s, type});
      }
      if (p.type == CIRCLE) {
        keys.add(new double[] {p.s + p.len / 2, QZ});
      }
    }
    keys.add(new double[] {r.length(), ZD});
    return keys;
  }

  /**
   * The road's stake nodes: key points and stations by the make type (whole multiples of the interval, steps of it
   * from the start, each element in parts of at most the interval, or key points only), at the offset.
   */
  public static int design(long h, int makeType, double interval, double offset) {
    int error = calculate(h);
    if (error != SUCCEED && error != LENGTH_INVALID) {
      return error;
    }
    Road r = road(h, false);
    long nodes = list(h, NODES);
    ListEngine.clear(nodes);
    double step = interval > 0 ? interval : 20.0;
    List<double[]> all = new ArrayList<>(keyNodes(r));
    if (makeType == 0 || makeType == 1) {
      for (int j = 0; j < r.chain.size(); j++) {
        double from = r.chain.get(j)[0];
        double to = j + 1 < r.chain.size() ? r.chain.get(j + 1)[0] : r.length();
        double base = makeType == 0 ? 0 : r.start;
        double k = Math.floor((r.chain.get(j)[1] - base) / step + 1e-9) + 1;
        for (double m = base + k * step; from + m - r.chain.get(j)[1] < to - 1e-6; m += step) {
          all.add(new double[] {from + m - r.chain.get(j)[1], -1});
        }
      }
    } else if (makeType == 2) {
      for (Piece p : r.pieces) {
        int parts = (int) Math.ceil(p.len / step - 1e-9);
        for (int i = 1; i < parts; i++) {
          all.add(new double[] {p.s + p.len * i / parts, -1});
        }
      }
    }
    all.sort((a, b) -> Double.compare(a[0], b[0]));
    long node = NativeHeap.alloc();
    double last = Double.NaN;
    for (double[] n : all) {
      if (Math.abs(n[0] - last) < 1e-6) {
        continue;
      }
      last = n[0];
      int kind = r.piece(Math.min(n[0], r.length())).type;
      int type = n[1] >= 0 ? (int) n[1] : kind == LINE ? 12 : kind == EASE ? 13 : 14;
      fillNode(h, r, n[0], offset, 90, type, node);
      NativeHeap.set(node, "index", ListEngine.size(nodes));
      ListEngine.add(nodes, node);
    }
    NativeHeap.free(node);
    NativeHeap.set(h, "changed", false);
    return error;
  }

  public static boolean keyPoint(long node) {
    int t = NativeHeap.integer(node, "type");
    return t >= 0 && t <= 11;
  }

  public static boolean calcPoint(long node) {
    int t = NativeHeap.integer(node, "type");
    return t >= 12 && t <= 14;
  }

  public static boolean addPoint(long node) {
    return NativeHeap.integer(node, "type") == K;
  }

  /** The foot of a position on the centre line: {distance, offset right}. */
  private static double[] foot(Road r, double north, double east) {
    double best = Double.NaN;
    double bestD = 0;
    for (Piece p : r.pieces) {
      double lo = 0;
      double hi = p.len;
      if (along(p, lo, north, east) < 0 || along(p, hi, north, east) > 0) {
        continue;
      }
      for (int i = 0; i < 50 && hi - lo > 1e-7; i++) {
        double mid = (lo + hi) / 2;
        if (along(p, mid, north, east) > 0) {
          lo = mid;
        } else {
          hi = mid;
        }
      }
      double[] c = p.at(lo);
      double d = Math.hypot(north - c[0], east - c[1]);
      if (Double.isNaN(best) || d < bestD) {
        best = p.s + lo;
        bestD = d;
      }
    }
    if (Double.isNaN(best)) {
      double[] a = r.at(0);
      double[] b = r.at(r.length());
      best = Math.hypot(north - a[0], east - a[1]) < Math.hypot(north - b[0], east - b[1])
          ? (north - a[0]) * Math.cos(a[2]) + (east - a[1]) * Math.sin(a[2])
          : r.length() + (north - b[0]) * Math.cos(b[2]) + (east - b[1]) * Math.sin(b[2]);
    }
    double[] c = r.at(best);
    return new double[] {best, -(north - c[0]) * Math.sin(c[2]) + (east - c[1]) * Math.cos(c[2])};
  }

  private static double along(Piece p, double t, double north, double east) {
    double[] c = p.at(t);
    return (north - c[0]) * Math.cos(c[2]) + (east - c[1]) * Math.sin(c[2]);
  }

  public static void setStakeMode(long h, int mode, double mileage, boolean after, double angle, int index, double distance) {
    NativeHeap.set(h, STAKE_MODE, mode);
    NativeHeap.set(h, "stakeMileage", mileage);
    NativeHeap.set(h, "stakeAfter", after);
    NativeHeap.set(h, "stakeAngle", angle);
    NativeHeap.set(h, "stakeIndex", index);
    NativeHeap.set(h, "stakeDistance", distance);
  }

  public static void setBound(long h, boolean used, double from, double to) {
    NativeHeap.set(h, "boundUsed", used);
    NativeHeap.set(h, "boundFrom", from);
    NativeHeap.set(h, "boundTo", to);
  }

  public static boolean bound(long h, double[] from, double[] to) {
    from[0] = num(h, "boundFrom");
    to[0] = num(h, "boundTo");
    return NativeHeap.flag(h, "boundUsed");
  }

  /**
   * A position (north, east, height) against the road in the stake mode set: its station and offset from the centre
   * line, the target (the foot on the centre line, on the offset line of the assist mode, on the transect of a
   * station) with the differences, distance and direction to it, the design height there. A RoadErrorType value.
   */
  public static int stake(long h, double north, double east, double height, long result) {
    Road r = road(h, false);
    if (r.pieces.isEmpty()) {
      return r.error == SUCCEED ? LACK_ELEMENT : r.error;
    }
    double[] f = foot(r, north, east);
    double s = f[0];
    double from = 0;
    double to = r.length();
    if (NativeHeap.flag(h, "boundUsed")) {
      from = Math.max(from, r.distance(num(h, "boundFrom"), false));
      to = Math.min(to, r.distance(num(h, "boundTo"), true));
    }
    double sc = Math.max(from, Math.min(s, to));
    double[] c = r.at(sc);
    double[] center = r.at(s);
    int mode = NativeHeap.integer(h, STAKE_MODE);
    double ref = 0;
    double tn;
    double te;
    double ts = sc;
    double roadOffset = f[1];
    if (mode == TRANSECT) {
      double ms = r.distance(num(h, "stakeMileage"), NativeHeap.flag(h, "stakeAfter"));
      ts = Double.isNaN(ms) ? sc : ms;
      double[] t = r.at(ts);
      double a = t[2] + Math.toRadians(num(h, "stakeAngle"));
      roadOffset = (north - t[0]) * Math.cos(a) + (east - t[1]) * Math.sin(a);
      tn = t[0] + roadOffset * Math.cos(a);
      te = t[1] + roadOffset * Math.sin(a);
      NativeHeap.set(result, "mileageDiff", r.station(ts) - r.station(s));
    } else {
      if (mode == ASSIST) {
        int index = NativeHeap.integer(h, "stakeIndex");
        ref = index == 0 ? num(h, "stakeDistance")
            : Math.signum(index) * sectionWidth(h, r, index > 0, Math.abs(index) - 1, r.station(sc), r.after(sc));
      }
      tn = c[0] - ref * Math.sin(c[2]);
      te = c[1] + ref * Math.cos(c[2]);
      NativeHeap.set(result, "mileageDiff", 0.0);
    }
    double design = designHeight(h, r, ts, mode == TRANSECT ? roadOffset : ref);
    double dn = tn - north;
    double de = te - east;
    NativeHeap.set(result, "name", "");
    NativeHeap.set(result, "mileage", r.station(s));
    NativeHeap.set(result, "afterMileage", r.after(s));
    NativeHeap.set(result, "stationMileage", r.station(ts));
    NativeHeap.set(result, "offset", f[1] - ref);
    NativeHeap.set(result, "roadOffset", roadOffset);
    NativeHeap.set(result, "roadAzimuth", degrees(center[2]));
    NativeHeap.set(result, "designNorth", tn);
    NativeHeap.set(result, "designEast", te);
    NativeHeap.set(result, "designHgt", design);
    NativeHeap.set(result, "detalN", dn);
    NativeHeap.set(result, "detalE", de);
    NativeHeap.set(result, "detalH", design - height);
    NativeHeap.set(result, "roadDetalN", c[0] - north);
    NativeHeap.set(result, "roadDetalE", c[1] - east);
    NativeHeap.set(result, "distance", Math.hypot(dn, de));
    NativeHeap.set(result, "azimuth", degrees(azimuth(dn, de)));
    NativeHeap.set(result, "detalFront", dn * Math.cos(center[2]) + de * Math.sin(center[2]));
    NativeHeap.set(result, "detalRight", -dn * Math.sin(center[2]) + de * Math.cos(center[2]));
    NativeHeap.set(result, "horizontal", f[1] - ref);
    NativeHeap.set(result, "vertical", 0.0);
    boolean extend = s < from - 1e-6 || s > to + 1e-6;
    NativeHeap.set(result, "extend", extend);
    NativeHeap.set(result, "extendNorth", extend ? c[0] : 0.0);
    NativeHeap.set(result, "extendEast", extend ? c[1] : 0.0);
    return NativeHeap.flag(h, "boundUsed") && extend ? OVERSTEP : SUCCEED;
  }

  /** Where the line through two points crosses the road: its station, whether it turns clockwise from the road, the angle (degrees). */
  public static boolean crossing(long h, double n1, double e1, double n2, double e2, double[] mileage, boolean[] clockwise, double[] angle) {
    Road r = road(h, false);
    double a = azimuth(n2 - n1, e2 - e1);
    double step = 1.0;
    double prev = Double.NaN;
    for (double s = 0; s <= r.length() + step && !r.pieces.isEmpty(); s += step) {
      double t = Math.min(s, r.length());
      double[] c = r.at(t);
      double side = -(c[0] - n1) * Math.sin(a) + (c[1] - e1) * Math.cos(a);
      if (!Double.isNaN(prev) && (prev <= 0) != (side <= 0)) {
        double lo = t - step;
        double hi = t;
        for (int i = 0; i < 50; i++) {
          double mid = (lo + hi) / 2;
          double[] m = r.at(mid);
          double sm = -(m[0] - n1) * Math.sin(a) + (m[1] - e1) * Math.cos(a);
          if ((sm <= 0) == (prev <= 0)) {
            lo = mid;
          } else {
            hi = mid;
          }
        }
        double turn = degrees(a - r.at(lo)[2]);
        mileage[0] = r.station(lo);
        angle[0] = turn;
        clockwise[0] = turn < 180.0;
        return true;
      }
      prev = side;
      if (t >= r.length()) {
        break;
      }
    }
    return false;
  }

  /** The line across the road at a station: from the left length to the right length along the angle. */
  public static boolean skewLine(long h, double m, boolean after, double left, double right, double angle, long vector) {
    ListEngine.clear(vector);
    Road r = road(h, false);
    double s = r.distance(m, after);
    if (r.pieces.isEmpty() || Double.isNaN(s)) {
      return false;
    }
    double[] c = r.at(s);
    double a = c[2] + Math.toRadians(angle);
    node(vector, c[0] - left * Math.cos(a), c[1] - left * Math.sin(a));
    node(vector, c[0] + right * Math.cos(a), c[1] + right * Math.sin(a));
    return true;
  }

  // ---------------------------------------------------------------- drawing

  /** The centre line (or the line at an offset, or at a road section's outer edge) sampled at the interval within the rectangle. */
  private static boolean line(long h, long rect, int sectionIndex, boolean right, double offset, double interval, long vector) {
    ListEngine.clear(vector);
    Road r = road(h, false);
    if (r.pieces.isEmpty()) {
      return false;
    }
    double margin = 10;
    double from = Double.NaN;
    double to = Double.NaN;
    for (double s = 0; s <= r.length() + margin; s += margin) {
      double t = Math.min(s, r.length());
      double[] c = r.at(t);
      if (rect == 0 || c[0] >= num(rect, "dMinN") - 2 * margin - Math.abs(offset) && c[0] <= num(rect, "dMaxN") + 2 * margin + Math.abs(offset)
          && c[1] >= num(rect, "dMinE") - 2 * margin - Math.abs(offset) && c[1] <= num(rect, "dMaxE") + 2 * margin + Math.abs(offset)) {
        from = Double.isNaN(from) ? Math.max(0, t - margin) : from;
        to = Math.min(r.length(), t + margin);
      }
    }
    if (Double.isNaN(from)) {
      return false;
    }
    double step = Math.max(interval > 0 ? interval : 1.0, (to - from) / 5000);
    double t = from;
    while (true) {
      double[] c = r.at(t);
      double o = sectionIndex >= 0 ? (right ? 1 : -1) * sectionWidth(h, r, right, sectionIndex, r.station(t), r.after(t)) : offset;
      node(vector, c[0] - o * Math.sin(c[2]), c[1] + o * Math.cos(c[2]));
      if (t >= to) {
        break;
      }
      Piece p = r.piece(t + 1e-9);
      double next = t + step;
      if (p.k0 == 0 && p.k1 == 0 && sectionIndex < 0) {
        next = Math.max(next, p.s + p.len);
      }
      t = Math.min(next, to);
    }
    return ListEngine.size(vector) > 1;
  }

  public static boolean centreLine(long h, long rect, double interval, long vector) {
    return line(h, rect, -1, false, 0, interval, vector);
  }

  public static boolean assistLine(long h, long rect, boolean right, int sectionIndex, double offset, double interval, long vector) {
    return line(h, rect, sectionIndex, right, offset, interval, vector);
  }

  /** The key points' labels: type, station (and design height), at their place. */
  public static boolean nodeTexts(long h, long vector, boolean keys, boolean height) {
    ListEngine.clear(vector);
    Road r = road(h, false);
    for (double[] key : keys ? keyNodes(r) : new ArrayList<double[]>()) {
      double[] c = r.at(key[0]);
      long text = NativeHeap.alloc();
      NativeHeap.set(text, "north", c[0]);
      NativeHeap.set(text, "east", c[1]);
      NativeHeap.set(text, "name", KEY_NAMES[(int) key[1]] + " " + MileageEngine.text(h, r.station(key[0]), true)
          + (height ? String.format(java.util.Locale.US, " %.3f", vtcHeightAt(h, r, key[0])) : ""));
      ListEngine.add(vector, text);
      NativeHeap.free(text);
    }
    return ListEngine.size(vector) > 0;
  }

  /** The extent of the centre line (or of the intersection points only): min north, min east, max north, max east. */
  public static boolean range(long h, double[] minN, double[] minE, double[] maxN, double[] maxE, boolean ipOnly) {
    List<double[]> points = new ArrayList<>();
    long ips = list(h, INTERSECTS);
    for (int i = 0; i < ListEngine.size(ips) && (ipOnly || NativeHeap.integer(h, DESIGN) == INTERSECT); i++) {
      points.add(new double[] {num(ListEngine.at(ips, i), "north"), num(ListEngine.at(ips, i), "east")});
    }
    Road r = road(h, false);
    for (double s = 0; !ipOnly && !r.pieces.isEmpty(); s += 5) {
      points.add(r.at(Math.min(s, r.length())));
      if (s >= r.length()) {
        break;
      }
    }
    return extent(points, minN, minE, maxN, maxE);
  }

  /** The extent of points (north, east): min north, min east, max north, max east; false for none. */
  static boolean extent(List<double[]> points, double[] minN, double[] minE, double[] maxN, double[] maxE) {
    for (int i = 0; i < points.size(); i++) {
      double[] p = points.get(i);
      minN[0] = i == 0 ? p[0] : Math.min(minN[0], p[0]);
      minE[0] = i == 0 ? p[1] : Math.min(minE[0], p[1]);
      maxN[0] = i == 0 ? p[0] : Math.max(maxN[0], p[0]);
      maxE[0] = i == 0 ? p[1] : Math.max(maxE[0], p[1]);
    }
    return !points.isEmpty();
  }

  // ---------------------------------------------------------------- bridges and conical slopes

  /**
   * Corner i of a skew bridge: 0-2 at its left end, 3-5 at its right end, each in front of, on and behind the bridge
   * axis (which crosses the road at the crossing angle through the road point).
   */
  public static boolean bridgeNode(long bridge, int i, long node) {
    if (i < 0 || i > 5) {
      return false;
    }
    double road = Math.toRadians(num(bridge, "roadAzimuth"));
    double axis = road + Math.toRadians(num(bridge, "crossAngle"));
    double d = i < 3 ? -num(bridge, "leftLength") : num(bridge, "rightLength");
    double w = i % 3 == 0 ? num(bridge, "frontWidth") : i % 3 == 2 ? -num(bridge, "backWidth") : 0;
    NativeHeap.set(node, "north", num(bridge, "roadNorth") + d * Math.cos(axis) + w * Math.cos(road));
    NativeHeap.set(node, "east", num(bridge, "roadEast") + d * Math.sin(axis) + w * Math.sin(road));
    return true;
  }

  /** A conical slope's length along the road or across it: given, or the slope height times its ratio. */
  public static double conicalLength(long cone, boolean road) {
    return NativeHeap.integer(cone, "inputType") == 1 ? num(cone, "slopeHeight") * num(cone, road ? "roadSlope" : "crossSlope")
        : num(cone, road ? "roadLength" : "crossLength");
  }

  /** The centre of a conical slope: the road point moved out by the offset length to the slope's side. */
  public static long conicalCentre(long cone) {
    long node = NativeHeap.alloc();
    int type = NativeHeap.integer(cone, "directionType");
    double road = Math.toRadians(num(cone, "roadAzimuth"));
    double side = type == 1 || type == 2 ? -1 : 1;
    NativeHeap.set(node, "north", num(cone, "roadNorth") - side * num(cone, "offsetLength") * Math.sin(road));
    NativeHeap.set(node, "east", num(cone, "roadEast") + side * num(cone, "offsetLength") * Math.cos(road));
    return node;
  }

  /** The foot outline of a conical slope: a quarter ellipse ahead or behind (type 0, 1 ahead), right or left (0, 3 right). */
  public static boolean conicalNodes(long cone, long vector) {
    ListEngine.clear(vector);
    int type = NativeHeap.integer(cone, "directionType");
    double road = Math.toRadians(num(cone, "roadAzimuth"));
    double ahead = type < 2 ? 1 : -1;
    double side = type == 1 || type == 2 ? -1 : 1;
    long centre = conicalCentre(cone);
    double a = conicalLength(cone, true);
    double b = conicalLength(cone, false);
    for (int i = 0; i <= 18; i++) {
      double t = Math.toRadians(5 * i);
      double u = ahead * a * Math.cos(t);
      double v = side * b * Math.sin(t);
      node(vector, num(centre, "north") + u * Math.cos(road) - v * Math.sin(road), num(centre, "east") + u * Math.sin(road) + v * Math.cos(road));
    }
    NativeHeap.free(centre);
    return a > 0 && b > 0;
  }
}
