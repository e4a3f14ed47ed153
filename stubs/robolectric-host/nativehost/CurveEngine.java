// Stand-in for the curve calculations of the program's native road library (CStakeCurveManage, and the
// extent of a CStakePointManage list; not part of the program), for Robolectric as the
// host, written from the curve stakeout's callers (StakeCurveLibrary.buildManage): each curve is laid out
// as a road designed by elements on the manager itself (its start point with station, then straight,
// circular arc or clothoid elements with their length, start azimuth, radii and turn) and a vertical
// profile from the heights given, so the road design engine's stations, offsets, node lists and design
// heights serve the curve stakeout. Coordinates are north, east; azimuths and angles in degrees.
package nativehost;

import com.melvilor.lineroadlib.CStakeCurveManage;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.ElementType2;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.lineroadlib.tagVtcSectionItem;

import java.util.ArrayList;
import java.util.List;

public final class CurveEngine {
  private CurveEngine() {
  }

  private static double normalize(double a) {
    a %= 360.0;
    a = a < 0 ? a + 360.0 : a;
    return a < 360.0 ? a : 0.0;
  }

  /** A straight (both radii 0), arc or clothoid (radius -1 for infinite) element starting at azimuth. */
  private static tagElementItem element(ElementType2 type, double length, double azimuth, double startRadius,
      double endRadius, boolean right) {
    tagElementItem item = new tagElementItem();
    item.setType(type);
    item.setLength(length);
    item.setAzimuth(normalize(azimuth));
    item.setStartRadius(startRadius);
    item.setEndRadius(endRadius);
    item.setDirectionR(right);
    return item;
  }

  /**
   * Lays the curve out on the manager: start point (north, east) at station mileage, the elements, and the
   * heights h1 at the start and h2 at the end as the vertical profile; the manager's calculation result.
   */
  private static int design(CStakeCurveManage m, double north, double east, double mileage, double h1, double h2,
      tagElementItem... items) {
    m.clearElement();
    m.clearVtcSection();
    m.setRoadDesignType(DesignType.DESIGN_TYPE_ELEMENT);
    tagElementItem start = new tagElementItem();
    start.setType(ElementType2.ELEMENT_TYPE_POINT);
    start.setNorth(north);
    start.setEast(east);
    start.setMileage(mileage);
    m.addElementItem(start);
    double length = 0;
    for (tagElementItem item : items) {
      m.addElementItem(item);
      length += item.getLength();
    }
    double[] stations = {mileage, mileage + length};
    double[] heights = {h1, h2};
    for (int i = 0; i < 2; i++) {
      tagVtcSectionItem section = new tagVtcSectionItem();
      section.setMileage(stations[i]);
      section.setElevation(heights[i]);
      m.addVtcSectionItem(section);
    }
    return m.calculateElement().getValue();
  }

  /** The straight from (x1, y1) to (x2, y2), from the manager's start station. */
  public static int line(CStakeCurveManage m, double x1, double y1, double z1, double x2, double y2, double z2) {
    double length = Math.hypot(x2 - x1, y2 - y1);
    if (length < 1e-4) {
      return RoadErrorType.ERROR_TYPE_2PT_EQUAL.getValue();
    }
    return design(m, x1, y1, m.getStartMileage(), z1, z2,
        element(ElementType2.ELEMENT_TYPE_LINE, length, LineEngine.azimuth(x2 - x1, y2 - y1), 0, 0, false));
  }

  /**
   * The arc of radius r from (x1, y1) to (x2, y2), turning right when clockwise, the shorter of the two
   * (its chord may not exceed the diameter), from the manager's start station. The design type and the
   * second value (the callers give 3 and 0) choose nothing else here.
   */
  public static int twoPoints(CStakeCurveManage m, int designType, double x1, double y1, double z1, double x2,
      double y2, double z2, double r, double second, boolean clockwise) {
    double chord = Math.hypot(x2 - x1, y2 - y1);
    if (chord < 1e-4) {
      return RoadErrorType.ERROR_TYPE_2PT_EQUAL.getValue();
    }
    if (r < 1e-4) {
      return RoadErrorType.ERROR_TYPE_RADIUS_ZERO.getValue();
    }
    if (chord > 2 * r) {
      return RoadErrorType.ERROR_TYPE_RADIUS_INVALID.getValue();
    }
    double angle = 2 * Math.asin(chord / (2 * r));
    double start = LineEngine.azimuth(x2 - x1, y2 - y1) + (clockwise ? -1 : 1) * Math.toDegrees(angle) / 2;
    return design(m, x1, y1, m.getStartMileage(), z1, z2,
        element(ElementType2.ELEMENT_TYPE_CIRCLE, r * angle, start, r, r, clockwise));
  }

  /** The arc of the circle through the three points, from the first through the second to the third. */
  public static int threePoints(CStakeCurveManage m, double x1, double y1, double z1, double x2, double y2,
      double x3, double y3, double z3) {
    if (Math.hypot(x2 - x1, y2 - y1) < 1e-4 || Math.hypot(x3 - x2, y3 - y2) < 1e-4
        || Math.hypot(x3 - x1, y3 - y1) < 1e-4) {
      return RoadErrorType.ERROR_TYPE_2PT_EQUAL.getValue();
    }
    // twice the signed area with east as the first axis: negative when the points turn right
    double cross = (y2 - y1) * (x3 - x1) - (x2 - x1) * (y3 - y1);
    if (Math.abs(cross) < 1e-8 * Math.hypot(x3 - x1, y3 - y1) * Math.hypot(x2 - x1, y2 - y1)) {
      return RoadErrorType.ERROR_TYPE_3PT_ONLINE.getValue();
    }
    boolean right = cross < 0;
    double b2 = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
    double b3 = (x3 - x1) * (x3 - x1) + (y3 - y1) * (y3 - y1);
    double d = 2 * ((x2 - x1) * (y3 - y1) - (y2 - y1) * (x3 - x1));
    double centreN = x1 + ((y3 - y1) * b2 - (y2 - y1) * b3) / d;
    double centreE = y1 + ((x2 - x1) * b3 - (x3 - x1) * b2) / d;
    double r = Math.hypot(x1 - centreN, y1 - centreE);
    double from = LineEngine.azimuth(x1 - centreN, y1 - centreE);
    double to = LineEngine.azimuth(x3 - centreN, y3 - centreE);
    double sweep = Math.toRadians(normalize(right ? to - from : from - to));
    return design(m, x1, y1, m.getStartMileage(), z1, z3,
        element(ElementType2.ELEMENT_TYPE_CIRCLE, r * sweep, from + (right ? 90 : -90), r, r, right));
  }

  /**
   * The arc of radius r between the tangents of the intersection point (x0, y0) at station mileage: the
   * back tangent at azimuth, turning by the deflection angle, right when clockwise. It begins at the
   * tangent length r tan(deflection / 2) before the intersection point; the height h0 holds all along. The
   * type (the callers give 0) chooses nothing else here.
   */
  public static int intersection(CStakeCurveManage m, int type, double x0, double y0, double h0, double mileage,
      double deflection, double azimuth, double r, boolean clockwise) {
    return transition(m, x0, y0, h0, mileage, azimuth, r, deflection, 0, clockwise);
  }

  /**
   * The symmetric curve at the intersection point (x0, y0) at station mileage: clothoids of length ls from
   * the back tangent at azimuth into the arc of radius r and out again, the tangents turning by the
   * deflection angle, right when clockwise (no clothoids for ls 0). The clothoid shifts the arc in by
   * p = ls^2/24r - ls^4/2688r^3 and the tangent point out by q = ls/2 - ls^3/240r^2, so the curve begins
   * at (r + p) tan(deflection / 2) + q before the intersection point; the height h0 holds all along.
   */
  public static int transition(CStakeCurveManage m, double x0, double y0, double h0, double mileage,
      double azimuth, double r, double deflection, double ls, boolean clockwise) {
    if (r < 1e-4) {
      return RoadErrorType.ERROR_TYPE_RADIUS_ZERO.getValue();
    }
    double alpha = Math.toRadians(deflection);
    double beta = ls / (2 * r);
    double arc = r * (alpha - 2 * beta);
    if (alpha < 1e-8 || alpha >= Math.PI || arc < -1e-9) {
      return RoadErrorType.ERROR_TYPE_ANGLE_INVALID.getValue();
    }
    double p = ls * ls / (24 * r) - Math.pow(ls, 4) / (2688 * Math.pow(r, 3));
    double q = ls / 2 - Math.pow(ls, 3) / (240 * r * r);
    double tangent = (r + p) * Math.tan(alpha / 2) + q;
    double a = Math.toRadians(azimuth);
    double sign = clockwise ? 1 : -1;
    double turn = Math.toDegrees(beta);
    tagElementItem circle = element(ElementType2.ELEMENT_TYPE_CIRCLE, Math.max(arc, 0), azimuth + sign * turn, r, r,
        clockwise);
    tagElementItem[] items = ls > 0
        ? new tagElementItem[] {element(ElementType2.ELEMENT_TYPE_EASE, ls, azimuth, -1, r, clockwise), circle,
            element(ElementType2.ELEMENT_TYPE_EASE, ls, azimuth + sign * (deflection - turn), r, -1, clockwise)}
        : new tagElementItem[] {circle};
    return design(m, x0 - tangent * Math.cos(a), y0 - tangent * Math.sin(a), mileage - tangent, h0, h0, items);
  }

  /** The north and east extent of the stake points (the last left out when asked), false for none. */
  public static boolean range(long list, double[] minN, double[] minE, double[] maxN, double[] maxE, boolean ignoreLast) {
    List<double[]> points = new ArrayList<>();
    for (int i = 0; i < ListEngine.size(list) - (ignoreLast ? 1 : 0); i++) {
      long node = ListEngine.at(list, i);
      points.add(new double[] {NativeHeap.num(node, "north"), NativeHeap.num(node, "east")});
    }
    return RoadEngine.extent(points, minN, minE, maxN, maxE);
  }
}
