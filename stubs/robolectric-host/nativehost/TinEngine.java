// Stand-in for the calculations of the program's native TIN library (CTriangleNetCalculate, CTriangleVolume,
// CStakeTriangleManage, tagTriangleItem(List); not part of the program), for Robolectric as the
// host, written from its callers: the Delaunay triangulation of the added points within the range points (handed
// to JTS), a triangle's plan and 3D area, the volume of the triangles above and below the reference (the base
// triangles where they lie under a triangle, else the object elevation; every calculate mode is computed as
// prisms on the triangles, the one mode the screens offer), the triangle that holds a position and its design
// height (else the datum plane), and the TIN files: the 3D faces of a DXF (DxfEngine), any other file read in
// the program's own binary TIN layout (TriangleNet.saveBinaryFile). Coordinates are x = north, y = east, as in
// tagTriangleItem's getX/getY. The lists are ListEngine's, of triangle structs in NativeHeap.
package nativehost;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateList;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.triangulate.ConformingDelaunayTriangulationBuilder;
import com.vividsolutions.jts.triangulate.DelaunayTriangulationBuilder;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TinEngine {
  private static final String[] FIELDS = {"pt1North", "pt1East", "pt1Height", "pt2North", "pt2East", "pt2Height",
      "pt3North", "pt3East", "pt3Height"};

  private TinEngine() {
  }

  /** The corners of a triangle struct: north, east, height of each (0-2, 3-5, 6-8). */
  static double[] corners(long item) {
    double[] c = new double[9];
    for (int i = 0; i < 9; i++) {
      c[i] = NativeHeap.num(item, FIELDS[i]);
    }
    return c;
  }

  private static void addTriangle(long h, double[] c) {
    long item = NativeHeap.alloc();
    for (int i = 0; i < 9; i++) {
      NativeHeap.set(item, FIELDS[i], c[i]);
    }
    ListEngine.add(h, item);
    NativeHeap.free(item);
  }

  /** Twice the signed plan area of the corners. */
  private static double cross(double[] c) {
    return (c[3] - c[0]) * (c[7] - c[1]) - (c[6] - c[0]) * (c[4] - c[1]);
  }

  public static double area(long item) {
    return Math.abs(cross(corners(item))) / 2.0;
  }

  public static double area3d(long item) {
    double[] c = corners(item);
    double[] u = {c[3] - c[0], c[4] - c[1], c[5] - c[2]};
    double[] v = {c[6] - c[0], c[7] - c[1], c[8] - c[2]};
    return Math.sqrt(Math.pow(u[1] * v[2] - u[2] * v[1], 2) + Math.pow(u[2] * v[0] - u[0] * v[2], 2)
        + Math.pow(u[0] * v[1] - u[1] * v[0], 2)) / 2.0;
  }

  public static void addAll(long h, long list) {
    for (int i = 0; i < ListEngine.size(list); i++) {
      ListEngine.add(h, ListEngine.at(list, i));
    }
  }

  /** Drops the triangles, base triangles, points and datum; the object elevation stays. */
  public static void clear(long h) {
    ListEngine.clear(h);
    ListEngine.clear(NativeHeap.member(h, "base"));
    NativeHeap.set(h, "points", null);
    NativeHeap.set(h, "range", null);
    NativeHeap.set(h, "hasDatum", false);
  }

  @SuppressWarnings("unchecked")
  private static List<double[]> points(long h, String kind) {
    Object list = NativeHeap.get(h, kind, null);
    if (list == null) {
      list = new ArrayList<double[]>();
      NativeHeap.set(h, kind, list);
    }
    return (List<double[]>) list;
  }

  /** A point to triangulate ("points") or a corner of the range polygon ("range"), in order. */
  public static boolean addPoint(long h, String kind, double x, double y, double z) {
    return points(h, kind).add(new double[] {x, y, z});
  }

  /**
   * The Delaunay triangles of the points and range points (conforming to the range polygon's edges), those inside
   * the range polygon when it has three corners or more; added to the triangles held, which bClear drops first.
   */
  public static void triangulate(long h, boolean bClear) {
    if (bClear) {
      ListEngine.clear(h);
    }
    List<double[]> range = points(h, "range");
    CoordinateList sites = new CoordinateList();
    for (double[] p : points(h, "points")) {
      sites.add(new Coordinate(p[0], p[1], p[2]), false);
    }
    CoordinateList ring = new CoordinateList();
    for (double[] p : range) {
      ring.add(new Coordinate(p[0], p[1], p[2]), false);
    }
    sites.addAll(ring, false);
    if (sites.size() < 3) {
      return;
    }
    GeometryFactory factory = new GeometryFactory();
    Polygon boundary = null;
    if (ring.size() >= 3) {
      ring.closeRing();
      boundary = factory.createPolygon(factory.createLinearRing(ring.toCoordinateArray()), null);
    }
    Geometry triangles;
    try {
      ConformingDelaunayTriangulationBuilder builder = new ConformingDelaunayTriangulationBuilder();
      builder.setSites(factory.createMultiPoint(sites.toCoordinateArray()));
      if (boundary != null) {
        builder.setConstraints(boundary);
      }
      triangles = builder.getTriangles(factory);
    } catch (RuntimeException e) {
      // a self-crossing range: the plain triangulation, cut to the range below
      DelaunayTriangulationBuilder builder = new DelaunayTriangulationBuilder();
      builder.setSites(factory.createMultiPoint(sites.toCoordinateArray()));
      triangles = builder.getTriangles(factory);
    }
    for (int i = 0; i < triangles.getNumGeometries(); i++) {
      Geometry t = triangles.getGeometryN(i);
      if (boundary != null && !boundary.contains(t.getInteriorPoint())) {
        continue;
      }
      Coordinate[] p = t.getCoordinates();
      double[] c = new double[9];
      for (int k = 0; k < 3; k++) {
        c[3 * k] = p[k].x;
        c[3 * k + 1] = p[k].y;
        c[3 * k + 2] = Double.isNaN(p[k].z) ? heightOnRange(range, p[k]) : p[k].z;
      }
      addTriangle(h, c);
    }
  }

  /** The height of a point that the triangulation put on a range edge, between the edge's ends. */
  private static double heightOnRange(List<double[]> range, Coordinate p) {
    double best = Double.MAX_VALUE;
    double z = 0.0;
    for (int i = 0; i < range.size(); i++) {
      double[] a = range.get(i);
      double[] b = range.get((i + 1) % range.size());
      double len = Math.hypot(b[0] - a[0], b[1] - a[1]);
      double t = len > 0 ? Math.max(0, Math.min(1, ((p.x - a[0]) * (b[0] - a[0]) + (p.y - a[1]) * (b[1] - a[1])) / (len * len))) : 0;
      double d = Math.hypot(a[0] + t * (b[0] - a[0]) - p.x, a[1] + t * (b[1] - a[1]) - p.y);
      if (d < best) {
        best = d;
        z = a[2] + t * (b[2] - a[2]);
      }
    }
    return z;
  }

  /** z = a + b x + c y through the corners, null for a triangle with no plan area. */
  private static double[] plane(double[] c) {
    double det = cross(c);
    if (Math.abs(det) < 1e-12) {
      return null;
    }
    double b = ((c[5] - c[2]) * (c[7] - c[1]) - (c[8] - c[2]) * (c[4] - c[1])) / det;
    double k = ((c[3] - c[0]) * (c[8] - c[2]) - (c[6] - c[0]) * (c[5] - c[2])) / det;
    return new double[] {c[2] - b * c[0] - k * c[1], b, k};
  }

  private static double z(double[] plane, double[] p) {
    return plane[0] + plane[1] * p[0] + plane[2] * p[1];
  }

  /**
   * The volume of the triangles above the reference (fill[0]) and below it (cut[0]): the base triangles where
   * they lie under a triangle, elsewhere the object elevation. Points added without a triangulation are
   * triangulated first; false when there is no triangle.
   */
  public static boolean volume(long h, double[] fill, double[] cut) {
    if (ListEngine.size(h) == 0) {
      triangulate(h, false);
    }
    if (ListEngine.size(h) == 0) {
      return false;
    }
    double[] level = {NativeHeap.num(h, "elevation"), 0, 0};
    long base = NativeHeap.member(h, "base");
    List<double[][]> bases = new ArrayList<>();   // each base triangle's corners and plane
    for (int j = 0; j < ListEngine.size(base); j++) {
      double[] b = corners(ListEngine.at(base, j));
      double[] pb = plane(b);
      if (pb != null) {
        bases.add(new double[][] {b, pb});
      }
    }
    double[] v = new double[2];
    for (int i = 0; i < ListEngine.size(h); i++) {
      double[] t = corners(ListEngine.at(h, i));
      double[] pt = plane(t);
      if (pt == null) {
        continue;
      }
      List<double[]> shape = new ArrayList<>();
      for (int k = 0; k < 3; k++) {
        shape.add(new double[] {t[3 * k], t[3 * k + 1]});
      }
      integrate(shape, pt, level, v, 1);
      for (double[][] b : bases) {
        if (!overlap(t, b[0])) {
          continue;
        }
        List<double[]> part = clip(shape, b[0]);
        if (part.size() >= 3) {
          integrate(part, pt, b[1], v, 1);
          integrate(part, pt, level, v, -1);
        }
      }
    }
    fill[0] = v[0];
    cut[0] = v[1];
    return true;
  }

  /** Whether the extents of two triangles meet. */
  private static boolean overlap(double[] a, double[] b) {
    for (int k = 0; k < 2; k++) {
      if (Math.max(a[k], Math.max(a[k + 3], a[k + 6])) < Math.min(b[k], Math.min(b[k + 3], b[k + 6]))
          || Math.max(b[k], Math.max(b[k + 3], b[k + 6])) < Math.min(a[k], Math.min(a[k + 3], a[k + 6]))) {
        return false;
      }
    }
    return true;
  }

  /** The part of a convex polygon inside triangle t (Sutherland-Hodgman). */
  private static List<double[]> clip(List<double[]> shape, double[] t) {
    double sign = Math.signum(cross(t));
    List<double[]> out = shape;
    for (int e = 0; e < 3 && out.size() >= 3; e++) {
      double[] a = {t[3 * e], t[3 * e + 1]};
      double[] b = {t[(3 * e + 3) % 9], t[(3 * e + 4) % 9]};
      List<double[]> in = out;
      out = new ArrayList<>();
      for (int i = 0; i < in.size(); i++) {
        double[] p = in.get(i);
        double[] q = in.get((i + 1) % in.size());
        double sp = sign * ((b[0] - a[0]) * (p[1] - a[1]) - (b[1] - a[1]) * (p[0] - a[0]));
        double sq = sign * ((b[0] - a[0]) * (q[1] - a[1]) - (b[1] - a[1]) * (q[0] - a[0]));
        if (sp >= 0) {
          out.add(p);
        }
        if ((sp > 0 && sq < 0) || (sp < 0 && sq > 0)) {
          double r = sp / (sp - sq);
          out.add(new double[] {p[0] + r * (q[0] - p[0]), p[1] + r * (q[1] - p[1])});
        }
      }
    }
    return out;
  }

  /** Adds sign times the volume where upper lies above lower (v[0]) and below it (v[1]) over a convex polygon. */
  private static void integrate(List<double[]> shape, double[] upper, double[] lower, double[] v, int sign) {
    double[] p0 = shape.get(0);
    for (int i = 1; i + 1 < shape.size(); i++) {
      double[] p1 = shape.get(i);
      double[] p2 = shape.get(i + 1);
      double area = Math.abs((p1[0] - p0[0]) * (p2[1] - p0[1]) - (p2[0] - p0[0]) * (p1[1] - p0[1])) / 2.0;
      double[] d = {z(upper, p0) - z(lower, p0), z(upper, p1) - z(lower, p1), z(upper, p2) - z(lower, p2)};
      Arrays.sort(d);
      double total = area * (d[0] + d[1] + d[2]) / 3.0;
      double above;
      if (d[0] >= 0) {
        above = total;
      } else if (d[2] <= 0) {
        above = 0;
      } else if (d[1] <= 0) {
        above = area * d[2] * d[2] * d[2] / (3.0 * (d[2] - d[0]) * (d[2] - d[1]));
      } else {
        above = total - area * d[0] * d[0] * d[0] / (3.0 * (d[1] - d[0]) * (d[2] - d[0]));
      }
      v[0] += sign * above;
      v[1] += sign * (above - total);
    }
  }

  private static boolean inside(double[] c, double x, double y) {
    double d1 = (c[3] - c[0]) * (y - c[1]) - (c[4] - c[1]) * (x - c[0]);
    double d2 = (c[6] - c[3]) * (y - c[4]) - (c[7] - c[4]) * (x - c[3]);
    double d3 = (c[0] - c[6]) * (y - c[7]) - (c[1] - c[7]) * (x - c[6]);
    double e = 1e-9 * (1 + Math.abs(d1) + Math.abs(d2) + Math.abs(d3));
    return !((d1 < -e || d2 < -e || d3 < -e) && (d1 > e || d2 > e || d3 > e));
  }

  /** The index of the triangle that holds the position, -1 for none. */
  private static int find(long h, double x, double y) {
    for (int i = 0; i < ListEngine.size(h); i++) {
      double[] c = corners(ListEngine.at(h, i));
      if (plane(c) != null && inside(c, x, y)) {
        return i;
      }
    }
    return -1;
  }

  /** Whether triangle i's extent meets the rectangle. */
  public static boolean inRect(long h, int i, double x1, double y1, double x2, double y2) {
    if (ListEngine.at(h, i) == 0) {
      return false;
    }
    double[] c = corners(ListEngine.at(h, i));
    return Math.max(c[0], Math.max(c[3], c[6])) >= Math.min(x1, x2) && Math.min(c[0], Math.min(c[3], c[6])) <= Math.max(x1, x2)
        && Math.max(c[1], Math.max(c[4], c[7])) >= Math.min(y1, y2) && Math.min(c[1], Math.min(c[4], c[7])) <= Math.max(y1, y2);
  }

  public static void setDatum(long h, long datum) {
    NativeHeap.copyInto(datum, NativeHeap.member(h, "datum"));
    NativeHeap.set(h, "hasDatum", true);
  }

  /**
   * The design height of a position: on the triangle that holds it, or on the datum plane (its height at the
   * datum point, the slope along the azimuth and the cross slope to its right). NaN for neither.
   */
  private static double design(long h, int index, double x, double y) {
    if (index >= 0) {
      return z(plane(corners(ListEngine.at(h, index))), new double[] {x, y});
    }
    if (!NativeHeap.flag(h, "hasDatum")) {
      return Double.NaN;
    }
    long d = NativeHeap.member(h, "datum");
    double a = Math.toRadians(NativeHeap.num(d, "azimuth"));
    double dn = x - NativeHeap.num(d, "datumNorth");
    double de = y - NativeHeap.num(d, "datumEast");
    return NativeHeap.num(d, "datumHeight") + NativeHeap.num(d, "slope") * (dn * Math.cos(a) + de * Math.sin(a))
        + NativeHeap.num(d, "verticalSlope") * (de * Math.cos(a) - dn * Math.sin(a));
  }

  /** The stake result: the triangle that holds the position, its design height and design less measured height. */
  public static boolean stake(long h, double x, double y, double height, long result) {
    int index = find(h, x, y);
    double design = design(h, index, x, y);
    if (Double.isNaN(design)) {
      return false;
    }
    NativeHeap.set(result, "targetIndex", index);
    NativeHeap.set(result, "designHgt", design);
    NativeHeap.set(result, "detalH", design - height);
    return true;
  }

  /** Loads a TIN file in place of the triangles held: a DXF's 3D faces, else the program's binary TIN layout. */
  public static boolean loadFile(long h, String path) {
    ListEngine.clear(h);
    if (path.toUpperCase().endsWith(".DXF")) {
      for (double[] c : DxfEngine.faces(path)) {
        addTriangle(h, c);
      }
    } else {
      try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
        byte[] head = new byte[128];
        in.readFully(head);
        ByteBuffer header = ByteBuffer.wrap(head);
        int points = header.getInt(52) + header.getInt(56);
        int count = header.getInt(60);
        for (int i = 0; i < points; i++) {
          in.skipBytes(in.readInt() + 24);
        }
        for (int i = 0; i < count; i++) {
          double[] c = new double[9];
          for (int k = 0; k < 9; k++) {
            c[k] = in.readDouble();
          }
          addTriangle(h, c);
        }
      } catch (IOException e) {
        // a missing or short file: the triangles read so far stay
      }
    }
    return ListEngine.size(h) > 0;
  }
}
