/*
 * Splits a chosen closed polygon so that one part has an entered area or percentage of its area.
 * The user picks the polygon with setEntity, then taps a vertex, a point on an edge, or an edge
 * with handleTap, then enters the value, an optional label and optionally a reference point
 * through addElement. Each change runs recalculate, which fills two candidate solution groups in
 * the solution fields. computeSolutions picks one group by distance to the reference point and
 * refills resultPolylines. draw previews the choice, and performFinish saves the division points
 * and can put the two parts on the drawing in place of the original.
 */
package app.cad.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.PointType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;
import java.util.Calendar;

import app.cad.element.AbstractPoint;
import app.cad.element.CadElement;
import app.cad.element.CadLineElement;
import app.cad.element.CadPolygon;
import app.cad.element.CadPolylineElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.DxfLayer;
import app.cad.element.ElementType2;
import app.cad.element.EntityType;
import app.cad.element.LengthElement;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.cad.element.PointIdEntity;
import app.cad.element.TextElement;
import app.map.view.MapViewport;

/**
 * 按指定面积分割多边形的工具
 */
public class AreaDivisionTool extends ToolBase {
   /**
    * Set by addElement once the tool is ready. computeSolutions, computeSelectedSolution and draw
    * compare horizontal distances from this point to decide which candidate group wins.
    */
   private Point3D referencePoint = null;

   /**
    * Only gates drawing the selected polygon under the preview in draw.
    */
   private boolean showOriginal = true;
   /**
    * When true, the entered value is read as a percentage (upper bound 100) and recalculate
    * converts it to an area.
    */
   private boolean percentMode = false;
   /**
    * Edge mode only: recalculate replaces the tapped edge with a base line through its midpoint,
    * turned by a right angle, before sweeping the division line.
    */
   private boolean flipSide = false;
   /**
    * Besides label drawing, this changes the input sequence in getNextElementType and
    * getDescription, and whether performFinish saves any point.
    */
   private boolean showLabels = true;
   /**
    * Gates the filled preview of the remaining part and whether performFinish writes the two parts
    * to the drawing.
    */
   private boolean showFill = false;

   /**
    * Index of the tapped vertex, or -1. handleTap sets this and endIndex together, so at most one
    * of them is non-negative.
    */
   private int startIndex = -1;
   /**
    * A point on an edge that replaces the vertex at startIndex as the fixed start of the division;
    * startIndex then holds the index of that edge's first vertex.
    */
   private Point3D startPointOverride = null;
   /**
    * Index of the first vertex of the tapped edge; the base edge runs from this element to the
    * next one.
    */
   private int endIndex = -1;

   /**
    * Group A is filled by the forward sweep in vertex mode, or by either edge-mode pass: PolyA has
    * the target area, PolyB is the rest. PointA is the division point or the extreme vertex;
    * PointsA holds the two boundary crossings in edge mode only.
    */
   private CadPolygon solutionPolyA = null;
   private CadPolygon solutionPolyB = null;
   private Point3D solutionPointA = null;
   private ArrayList<Point3D> solutionPointsA = new ArrayList<>();
   /**
    * Group B mirrors group A: the reverse sweep in vertex mode, or the edge-mode pass that did not
    * fill group A.
    */
   private CadPolygon solutionPolyC = null;
   private CadPolygon solutionPolyD = null;
   private Point3D solutionPointB = null;
   private ArrayList<Point3D> solutionPointsB = new ArrayList<>();

   /**
    * Cleared and refilled with the chosen group's two polygons on every computeSolutions call;
    * performFinish reads whatever the last call left.
    */
   private ArrayList<CadPolygon> resultPolylines = new ArrayList<>();

   /**
    * Rebuilds both candidate divisions from the selected polygon, start vertex or base edge, and
    * the entered area. Every solution field is cleared first, so an early return leaves no stale
    * solution for computeSolutions or draw.
    */
   private void recalculate() {
      // All outputs are reset before any guard, so a polygon without a selection, or an
      // out-of-range value, leaves both groups empty.
      solutionPolyA = null;
      solutionPolyB = null;
      solutionPointA = null;
      solutionPointsA.clear();
      solutionPolyC = null;
      solutionPolyD = null;
      solutionPointB = null;
      solutionPointsB.clear();

      // A polygon and either a start vertex or a base edge are needed before any value can be
      // placed.
      if (entity == null || (startIndex < 0 && endIndex < 0)) return;

      if (elements.size() <= 0) return;

      // The first entered element carries the value in its scale field. The range is open at the
      // lower bound and closed at the upper, so 0 is rejected and exactly the full area is
      // accepted.
      double dArea = ((LengthElement) (elements.get(0))).scale;
      if (dArea <= this.getLowerBound() || dArea > this.getUpperBound()) {
         return;
      }

      // Converts a percentage to an area, e.g. 25 with a total of 800 gives 0.01 * (800 * 25) =
      // 200.
      if (percentMode) {
         double dAreaTotal = 0.0;
         if (entity instanceof CadPolylineEntity) {
            dAreaTotal = ((CadPolylineEntity) entity).getArea();
         }
         if (entity instanceof CadPolylineElement) {
            dAreaTotal = ((CadPolylineElement) entity).getArea();
         }
         // If the entity is neither polyline type, the total stays 0 and the target becomes 0.
         dArea = 0.01 * (dAreaTotal * dArea);
      }

      // 目标面积
      final double dAreaTarget = dArea;
      // Tolerance is a millionth of the target with a floor of 0.0001. For a target of 200 it is
      // 0.0002; for 50 the product 0.00005 is below the floor, so 0.0001 is used.
      double dAreaDelta = Math.max(0.0001, dAreaTarget * 0.000001);

      // The last stored element is not counted, and every vertex index below wraps modulo this
      // count.
      final int pointCount = entity.getElementCount2() - 1;

      // Vertex mode grows a fan polygon from the start point, adding vertices in order until its
      // area reaches or passes the target.
      if (startIndex >= 0) {
         CadPolygon entityTemp = new CadPolygon();
         if (this.startPointOverride != null) {
            entityTemp.addElement(this.startPointOverride);
         } else {
            entityTemp.addElement(entity.getElement(startIndex));
         }

         // The last step (i equal to pointCount) wraps back to the start vertex, so the whole ring
         // can be covered.
         for (int i = 1; i < entity.getElementCount2(); ++i) {
            entityTemp.addElement(entity.getElement((startIndex + i) % pointCount));
            // Fewer than three points enclose no area, so no test is made yet.
            if (entityTemp.getElementCount2() <= 2) continue;

            // 按点序正向寻找
            entityTemp.onChanged();
            dArea = entityTemp.getArea();
            // The target is met exactly at a vertex, so that vertex becomes the division point and
            // no interpolation is needed.
            if (Math.abs(dArea - dAreaTarget) <= dAreaDelta) {
               solutionPointA = (Point3D) (entity.getElement((startIndex + i) % pointCount));
               solutionPolyA = entityTemp;

               entityTemp = new CadPolygon();
               if (startPointOverride != null) {
                  entityTemp.addElement(this.startPointOverride);
               } else {
                  entityTemp.addElement(entity.getElement(startIndex));
               }

               // i keeps its value, so the remainder starts at the dividing vertex and runs on to
               // the wrapped start.
               for (; i < entity.getElementCount2(); ++i) {
                  entityTemp.addElement(entity.getElement((startIndex + i) % pointCount));
               }
               entityTemp.onChanged();
               // A remainder of fewer than three points leaves solutionPolyB null.
               if (entityTemp.getElementCount2() >= 3) {
                  solutionPolyB = entityTemp;
               }
               break;
            } else {
               // The target lies on the edge just added. The third- and second-last stored
               // elements bracket the crossing: the area is below target at tempA and above it at
               // tempB.
               if (dArea > dAreaTarget) {
                  // 计算对应的辅助点
                  Point3D tempA = new Point3D();
                  tempA.copyFrom((Point3D) (entityTemp.getElement(entityTemp.getElementCount2() - 3)));
                  Point3D tempB = new Point3D();
                  tempB.copyFrom((Point3D) (entityTemp.getElement(entityTemp.getElementCount2() - 2)));
                  Point3D tempC = null;

                  // Bisection: the midpoint replaces the last trial point and the half that still
                  // brackets the target is kept. A 10 m edge shrinks below 1 mm after 14 halvings
                  // (10 / 2^14 is about 0.0006). There is no pass limit; the loop ends only on
                  // tolerance.
                  do {
                     tempC = new Point3D();
                     tempC.east = (tempA.east + tempB.east) / 2.0;
                     tempC.north = (tempA.north + tempB.north) / 2.0;
                     tempC.height = (tempA.height + tempB.height) / 2.0;

                     // State is reset before removeLast and addElement, and onChanged runs before
                     // getArea, so the area reflects the new point.
                     entityTemp.resetState();
                     entityTemp.removeLast();
                     entityTemp.addElement(tempC);
                     entityTemp.onChanged();
                     dArea = entityTemp.getArea();
                     if (dArea > dAreaTarget) {
                        tempB.copyFrom(tempC);
                     } else {
                        tempA.copyFrom(tempC);
                     }
                  } while (Math.abs(dArea - dAreaTarget) > dAreaDelta);

                  if (tempC != null) {
                     solutionPointA = tempC;
                     solutionPolyA = entityTemp;

                     // The remainder starts at the start point, then the interpolated point, then
                     // the vertices after it up to the wrapped start.
                     entityTemp = new CadPolygon();
                     if (startPointOverride != null) {
                        entityTemp.addElement(this.startPointOverride);
                     } else {
                        entityTemp.addElement(entity.getElement(startIndex));
                     }
                     entityTemp.addElement(tempC);
                     for (; i < entity.getElementCount2(); ++i) {
                        entityTemp.addElement(entity.getElement((startIndex + i) % pointCount));
                     }
                     entityTemp.onChanged();
                     if (entityTemp.getElementCount2() >= 3) {
                        solutionPolyB = entityTemp;
                     }
                  }
                  break;
               } else {
                  // 重置状态， 继续循环
                  entityTemp.resetState();
               }
            }
         }

         // The reverse sweep runs the same search with vertices taken in reverse order, filling
         // solutionPointB and solutionPolyC and solutionPolyD.
         entityTemp = new CadPolygon();
         if (startPointOverride != null) {
            entityTemp.addElement(this.startPointOverride);
         }
         entityTemp.addElement(entity.getElement(startIndex));

         // Reverse indexing example: with pointCount 5 and start 1, j = 1 to 4 visits vertices 0,
         // 4, 3, 2.
         for (int j = 1; j < pointCount; ++j) {
            entityTemp.addElement(entity.getElement((startIndex + pointCount - j) % pointCount));
            if (entityTemp.getElementCount2() <= 2) continue;

            // 按点序反向寻找
            entityTemp.onChanged();
            dArea = entityTemp.getArea();
            // An exact hit at a vertex in the reverse direction, handled like the forward case.
            if (Math.abs(dArea - dAreaTarget) <= dAreaDelta) {
               solutionPointB = (Point3D) (entity.getElement((startIndex + pointCount - j) % pointCount));
               solutionPolyC = entityTemp;

               entityTemp = new CadPolygon();
               if (startPointOverride != null) {
                  entityTemp.addElement(this.startPointOverride);
               }else {
                  entityTemp.addElement(entity.getElement(startIndex));
               }

               // This runs to j equal to pointCount, which maps back to the start vertex and
               // closes the remainder.
               for (; j < entity.getElementCount2(); ++j) {
                  entityTemp.addElement(entity.getElement((startIndex + pointCount - j) % pointCount));
               }
               entityTemp.onChanged();
               if (entityTemp.getElementCount2() >= 3) {
                  solutionPolyD = entityTemp;
               }
               break;
            } else {
               // Overshoot in the reverse direction; the same bisection is done on the last
               // reverse edge.
               if (dArea > dAreaTarget) {
                  // 计算对应的辅助点
                  Point3D tempA = new Point3D();
                  tempA.copyFrom((Point3D) (entityTemp.getElement(entityTemp.getElementCount2() - 3)));
                  Point3D tempB = new Point3D();
                  tempB.copyFrom((Point3D) (entityTemp.getElement(entityTemp.getElementCount2() - 2)));
                  Point3D tempC = null;

                  do {
                     tempC = new Point3D();
                     tempC.east = (tempA.east + tempB.east) / 2.0;
                     tempC.north = (tempA.north + tempB.north) / 2.0;
                     tempC.height = (tempA.height + tempB.height) / 2.0;

                     entityTemp.resetState();
                     entityTemp.removeLast();
                     entityTemp.addElement(tempC);
                     entityTemp.onChanged();
                     dArea = entityTemp.getArea();
                     if (dArea > dAreaTarget) {
                        tempB.copyFrom(tempC);
                     } else {
                        tempA.copyFrom(tempC);
                     }
                  } while (Math.abs(dArea - dAreaTarget) > dAreaDelta);

                  if (tempC != null) {
                     solutionPointB = tempC;
                     solutionPolyC = entityTemp;

                     entityTemp = new CadPolygon();
                     if (startPointOverride != null) {
                        entityTemp.addElement(this.startPointOverride);
                     }else {
                        entityTemp.addElement(entity.getElement(startIndex));
                     }
                     entityTemp.addElement(tempC);
                     for (; j < entity.getElementCount2(); ++j) {
                        entityTemp.addElement(entity.getElement((startIndex + pointCount - j) % pointCount));
                     }
                     entityTemp.onChanged();
                     if (entityTemp.getElementCount2() >= 3) {
                        solutionPolyD = entityTemp;
                     }
                  }
                  break;
               } else {
                  // 重置状态， 继续循环
                  entityTemp.resetState();
               }
            }
         }
      } else if (endIndex >= 0) {
         // Edge mode: the division line is swept parallel to a base line, which is the tapped edge
         // unless flipSide is set.
         Point3D pointA = (Point3D) (entity.getElement(endIndex));
         Point3D pointB = (Point3D) (entity.getElement(endIndex + 1));

         if (flipSide) {
            double dAngleTemp = pointA.azimuthTo(pointB);
            dAngleTemp = dAngleTemp * Math.PI / 180.0;

            double dDisMid = pointA.horizontalDistanceTo(pointB);

            Point3D entityMid = new Point3D();

            entityMid.east = (pointA.east + pointB.east) / 2.0;
            entityMid.north = (pointA.north + pointB.north) / 2.0;
            entityMid.height = (pointA.height + pointB.height) / 2.0;
            pointA = new Point3D();
            pointB = new Point3D();

            // Each new end lies dDisMid from the midpoint, so the rotated base line is twice the
            // edge's length.
            pointA.east = entityMid.east + dDisMid * Math.cos(dAngleTemp + Math.PI / 2.0);
            pointA.north = entityMid.north + dDisMid * Math.sin(dAngleTemp + Math.PI / 2.0);
            pointA.height = entityMid.height;
            pointB.east = entityMid.east + dDisMid * Math.cos(dAngleTemp - Math.PI / 2.0);
            pointB.north = entityMid.north + dDisMid * Math.sin(dAngleTemp - Math.PI / 2.0);
            pointB.height = entityMid.height;
         }

         // These become the vertices with the most negative and most positive offsets from the
         // base line; both start at the edge's first vertex.
         int pointIndexA = endIndex;
         int pointIndexB = pointIndexA;
         // 计算基准线方位角
         final double dLineAngle = pointA.azimuthTo(pointB);
         double dLineDisA = 0.0;
         double dLineDisB = 0.0;
         // Records the signed perpendicular offset of every vertex. Both extremes start at 0, so
         // dLineDisA ends at or below 0 and dLineDisB at or above 0.
         for (int i = 0; i < pointCount; ++i) {
            Point3D pointTemp = (Point3D) (entity.getElement((endIndex + i) % pointCount));
            // 计算点在基准线的距离
            double dAngleTemp = pointA.azimuthTo(pointTemp) - dLineAngle;
            // The angle difference is brought into (0, 360], so exactly 0 becomes 360.
            if (!(dAngleTemp > 0.0)) dAngleTemp += 360.0;

            // Offset is distance times the sine of the relative angle, e.g. 10 m at 30 degrees
            // gives 10 * 0.5 = 5.
            double dD = pointA.horizontalDistanceTo(pointTemp) * Math.sin(dAngleTemp * Math.PI / 180.0);

            if (dD < dLineDisA) {
               dLineDisA = dD;
               pointIndexA = (endIndex + i) % pointCount;
            }

            if (dD > dLineDisB) {
               dLineDisB = dD;
               pointIndexB = (endIndex + i) % pointCount;
            }
         }

         // 循环查找基准线
         double dWidth = entity.getLength();
         // The trial line is extended by half of dWidth, taken from the entity's length, beyond
         // each end of the base line so it can reach the boundary.
         double dAngle = dLineAngle * Math.PI / 180.0;

         double dMin = dLineDisA;
         double dMax = dLineDisB;
         // First pass: bisection on the offset between the two extremes, measuring the part that
         // contains pointIndexA. It stops when the bracket is under 1e-6 or when a hit sets both
         // bounds to the same value.
         while (Math.abs(dMax - dMin) > 1e-6) {
            double dLineTmp = (dMin + dMax) / 2.0;

            // The trial line is the base line shifted by dLineTmp along its +90 degree direction
            // and lengthened by dWidth/2 at each end.
            CadPolylineEntity lineTemp = new CadLineElement();
            Point3D pointTemp = new Point3D();
            pointTemp.east = pointA.east + dLineTmp * Math.cos(dAngle + Math.PI / 2.0) - dWidth / 2.0 * Math.cos(dAngle);
            pointTemp.north = pointA.north + dLineTmp * Math.sin(dAngle + Math.PI / 2.0) - dWidth / 2.0 * Math.sin(dAngle);
            pointTemp.height = pointA.height;
            lineTemp.addElement(pointTemp);

            pointTemp = new Point3D();
            pointTemp.east = pointB.east + dLineTmp * Math.cos(dAngle + Math.PI / 2.0) + dWidth / 2.0 * Math.cos(dAngle);
            pointTemp.north = pointB.north + dLineTmp * Math.sin(dAngle + Math.PI / 2.0) + dWidth / 2.0 * Math.sin(dAngle);
            pointTemp.height = pointB.height;
            lineTemp.addElement(pointTemp);

            // 计算与边界的交点
            ArrayList<PointIdEntity> listCrossPoint = entity.getRelatedElements(lineTemp);

            // 计算面积
            if (listCrossPoint.size() >= 2) {
               // 计算一侧面积
               ArrayList<Point3D> entityTemp = new ArrayList<>();
               // The part on pointIndexA's side is built from that vertex. The walk goes forward
               // until a segment carrying a crossing appears, then backward, inserting at the
               // front, until the other crossing. Each crossing's index is compared with the start
               // vertex of the segment it lies on.
               entityTemp.add((Point3D) (entity.getElement(pointIndexA)));
               Point3D crossPointA = null;
               // Step i checks the segment that ends at the vertex about to be added, so the
               // crossing is appended in its place and the walk stops.
               for (int i = 1; i < pointCount; ++i) {
                  boolean bFind = false;
                  for (int j = 0; j < listCrossPoint.size(); ++j) {
                     if (listCrossPoint.get(j).index == ((pointIndexA + i - 1) % pointCount)) {
                        crossPointA = new Point3D();
                        crossPointA.copyFrom(listCrossPoint.get(j));

                        entityTemp.add(crossPointA);
                        bFind = true;
                        break;
                     }
                  }
                  if (bFind) break;
                  entityTemp.add((Point3D) (entity.getElement((pointIndexA + i) % pointCount)));
               }

               Point3D crossPointB = null;
               // The backward walk checks the segment that starts at the vertex about to be
               // inserted, then inserts the crossing at the front instead.
               for (int i = 1; i < pointCount; ++i) {
                  boolean bFind = false;
                  for (int j = 0; j < listCrossPoint.size(); ++j) {
                     if (listCrossPoint.get(j).index == ((pointIndexA + pointCount - i) % pointCount)) {
                        crossPointB = new Point3D();
                        crossPointB.copyFrom(listCrossPoint.get(j));

                        entityTemp.add(0, crossPointB);
                        bFind = true;
                        break;
                     }
                  }
                  if (bFind) break;
                  entityTemp.add(0, (Point3D) (entity.getElement((pointIndexA + pointCount - i) % pointCount)));
               }

               // The collected points become a polygon so its area can be compared with the
               // target.
               CadPolygon polyTemp = new CadPolygon();
               for (int i = 0; i < entityTemp.size(); ++i) {
                  polyTemp.addElement(entityTemp.get(i));
               }
               polyTemp.onChanged();
               dArea = polyTemp.getArea();
               // On a hit, the opposite part is built the same way from pointIndexB, using the
               // same crossings.
               if (Math.abs(dArea - dAreaTarget) < dAreaDelta) {
                  // 计算另一侧多边形
                  entityTemp.clear();
                  entityTemp.add((Point3D) (entity.getElement(pointIndexB)));

                  crossPointA = null;
                  for (int i = 1; i < pointCount; ++i) {
                     boolean bFind = false;
                     for (int j = 0; j < listCrossPoint.size(); ++j) {
                        if (listCrossPoint.get(j).index == ((pointIndexB + i - 1) % pointCount)) {
                           crossPointA = new Point3D();
                           crossPointA.copyFrom(listCrossPoint.get(j));

                           entityTemp.add(crossPointA);
                           bFind = true;
                           break;
                        }
                     }
                     if (bFind) break;
                     entityTemp.add((Point3D) (entity.getElement((pointIndexB + i) % pointCount)));
                  }

                  crossPointB = null;
                  for (int i = 1; i < pointCount; ++i) {
                     boolean bFind = false;
                     for (int j = 0; j < listCrossPoint.size(); ++j) {
                        if (listCrossPoint.get(j).index == ((pointIndexB + pointCount - i) % pointCount)) {
                           crossPointB = new Point3D();
                           crossPointB.copyFrom(listCrossPoint.get(j));

                           entityTemp.add(0, crossPointB);
                           bFind = true;
                           break;
                        }
                     }
                     if (bFind) break;
                     entityTemp.add(0, (Point3D) (entity.getElement((pointIndexB + pointCount - i) % pointCount)));
                  }

                  CadPolygon polyTemp2 = new CadPolygon();
                  for (int i = 0; i < entityTemp.size(); ++i) {
                     polyTemp2.addElement(entityTemp.get(i));
                  }
                  polyTemp2.onChanged();

                  // The group that gets this result depends on which extreme lies nearer the base
                  // line. The second pass uses the reverse rule, so the two passes fill different
                  // groups.
                  if (Math.abs(dLineDisA) < Math.abs(dLineDisB)) {
                     solutionPolyA = polyTemp;
                     solutionPolyB = polyTemp2;
                     solutionPointsA.add(crossPointA);
                     solutionPointsA.add(crossPointB);
                     solutionPointA = (Point3D) (entity.getElement(pointIndexA));
                  } else {
                     solutionPolyC = polyTemp;
                     solutionPolyD = polyTemp2;
                     solutionPointsB.add(crossPointA);
                     solutionPointsB.add(crossPointB);
                     solutionPointB = (Point3D) (entity.getElement(pointIndexA));
                  }

                  // Equal bounds end the loop after a hit.
                  dMax = dLineTmp;
                  dMin = dLineTmp;
                } else if (dArea > dAreaTarget) {
                   // The pointIndexA part grows as the offset rises towards dLineDisB, so a part
                   // that is too large lowers the upper bound.
                   dMax = dLineTmp;
                } else {
                   dMin = dLineTmp;
                }
            } else {
                // With fewer than two crossings, the upper bound is lowered as if the part were
                // too large.
                dMax = dLineTmp;
            }
         }

         // Second pass: the same bisection, measuring the part that contains pointIndexB. That
         // part shrinks as the offset rises, so the bound updates are reversed.
         dMin = dLineDisA;
         dMax = dLineDisB;
         while (Math.abs(dMax - dMin) > 1e-6) {
            double dLineTmp = (dMin + dMax) / 2.0;

            CadPolylineEntity lineTemp = new CadLineElement();
            Point3D pointTemp = new Point3D();
            pointTemp.east = pointA.east + dLineTmp * Math.cos(dAngle + Math.PI / 2.0) - dWidth / 2.0 * Math.cos(dAngle);
            pointTemp.north = pointA.north + dLineTmp * Math.sin(dAngle + Math.PI / 2.0) - dWidth / 2.0 * Math.sin(dAngle);
            pointTemp.height = pointA.height;
            lineTemp.addElement(pointTemp);

            pointTemp = new Point3D();
            pointTemp.east = pointB.east + dLineTmp * Math.cos(dAngle + Math.PI / 2.0) + dWidth / 2.0 * Math.cos(dAngle);
            pointTemp.north = pointB.north + dLineTmp * Math.sin(dAngle + Math.PI / 2.0) + dWidth / 2.0 * Math.sin(dAngle);
            pointTemp.height = pointB.height;
            lineTemp.addElement(pointTemp);

            // 计算与边界的交点
            ArrayList<PointIdEntity> listCrossPoint = entity.getRelatedElements(lineTemp);

            // 计算面积
            if (listCrossPoint.size() >= 2) {
               // 计算另一侧面积
               ArrayList<Point3D> entityTemp = new ArrayList<>();
               // Built in the same way as the first pass, but starting from the most positive
               // vertex.
               entityTemp.add((Point3D) (entity.getElement(pointIndexB)));
               Point3D crossPointA = null;
               for (int i = 1; i < pointCount; ++i) {
                  boolean bFind = false;
                  for (int j = 0; j < listCrossPoint.size(); ++j) {
                     if (listCrossPoint.get(j).index == ((pointIndexB + i - 1) % pointCount)) {
                        crossPointA = new Point3D();
                        crossPointA.copyFrom(listCrossPoint.get(j));

                        entityTemp.add(crossPointA);
                        bFind = true;
                        break;
                     }
                  }
                  if (bFind) break;
                  entityTemp.add((Point3D) (entity.getElement((pointIndexB + i) % pointCount)));
               }

               Point3D crossPointB = null;
               for (int i = 1; i < pointCount; ++i) {
                  boolean bFind = false;
                  for (int j = 0; j < listCrossPoint.size(); ++j) {
                     if (listCrossPoint.get(j).index == ((pointIndexB + pointCount - i) % pointCount)) {
                        crossPointB = new Point3D();
                        crossPointB.copyFrom(listCrossPoint.get(j));

                        entityTemp.add(0, crossPointB);
                        bFind = true;
                        break;
                     }
                  }
                  if (bFind) break;
                  entityTemp.add(0, (Point3D) (entity.getElement((pointIndexB + pointCount - i) % pointCount)));
               }

               CadPolygon polyTemp = new CadPolygon();
               for (int i = 0; i < entityTemp.size(); ++i) {
                  polyTemp.addElement(entityTemp.get(i));
               }
               polyTemp.onChanged();
               dArea = polyTemp.getArea();
               // On a hit, the pointIndexA part is rebuilt as the remainder, mirroring the first
               // pass.
               if (Math.abs(dArea - dAreaTarget) < dAreaDelta) {
                  // 计算一侧多边形
                  entityTemp.clear();
                  entityTemp.add((Point3D) (entity.getElement(pointIndexA)));

                  crossPointA = null;
                  for (int i = 1; i < pointCount; ++i) {
                     boolean bFind = false;
                     for (int j = 0; j < listCrossPoint.size(); ++j) {
                        if (listCrossPoint.get(j).index == ((pointIndexA + i - 1) % pointCount)) {
                           crossPointA = new Point3D();
                           crossPointA.copyFrom(listCrossPoint.get(j));

                           entityTemp.add(crossPointA);
                           bFind = true;
                           break;
                        }
                     }
                     if (bFind) break;
                     entityTemp.add((Point3D) (entity.getElement((pointIndexA + i) % pointCount)));
                  }

                  crossPointB = null;
                  for (int i = 1; i < pointCount; ++i) {
                     boolean bFind = false;
                     for (int j = 0; j < listCrossPoint.size(); ++j) {
                        if (listCrossPoint.get(j).index == ((pointIndexA + pointCount - i) % pointCount)) {
                           crossPointB = new Point3D();
                           crossPointB.copyFrom(listCrossPoint.get(j));

                           entityTemp.add(0, crossPointB);
                           bFind = true;
                           break;
                        }
                     }
                     if (bFind) break;
                     entityTemp.add(0, (Point3D) (entity.getElement((pointIndexA + pointCount - i) % pointCount)));
                  }

                  CadPolygon polyTemp2 = new CadPolygon();
                  for (int i = 0; i < entityTemp.size(); ++i) {
                     polyTemp2.addElement(entityTemp.get(i));
                  }
                  polyTemp2.onChanged();

                  // This is the opposite assignment to the first pass, so a successful second pass
                  // fills the other group.
                  if (Math.abs(dLineDisA) < Math.abs(dLineDisB)) {
                     solutionPolyC = polyTemp;
                     solutionPolyD = polyTemp2;
                     solutionPointsB.add(crossPointA);
                     solutionPointsB.add(crossPointB);
                     solutionPointB = (Point3D) (entity.getElement(pointIndexB));
                  } else {
                     solutionPolyA = polyTemp;
                     solutionPolyB = polyTemp2;
                     solutionPointsA.add(crossPointA);
                     solutionPointsA.add(crossPointB);
                     solutionPointA = (Point3D) (entity.getElement(pointIndexB));
                  }

                  dMax = dLineTmp;
                  dMin = dLineTmp;
               } else if (dArea > dAreaTarget) {
                  // A pointIndexB part that is too large moves the line towards it by raising the
                  // lower bound.
                  dMin = dLineTmp;
               } else {
                  dMax = dLineTmp;
               }
            } else {
               // With fewer than two crossings, the upper bound is lowered, as in the first pass.
               dMax = dLineTmp;
            }
         }
      }
   }

    /**
     * 获得标注文本
     */
    public String getLabelText() {
        // The second element is the entered label when present.
        if (elements.size() > 1) {
            try {
                return ((TextElement) (elements.get(1))).text;
            } catch (Exception e) {
                // A second element that is not a TextElement makes the cast fail, and the label
                // comes back empty.
                return "";
            }
        }

        // Before a label is entered, the tool's default text is used.
        return getDefaultText();
    }

   public boolean isPercentMode() {
      return this.percentMode;
   }

   public boolean isFlipSide() {
      return this.flipSide;
   }

   public boolean isShowLabels() {
      return this.showLabels;
   }

   public boolean isShowFill() {
      return this.showFill;
   }

   /**
    * True only in edge mode.
    */
   public boolean hasEndIndex() {
      return this.endIndex >= 0;
   }
   
   /**
    * Only changes what draw shows; no recalculation is needed.
    */
   public void setShowOriginal(boolean bShowOriginal) {
      this.showOriginal = bShowOriginal;
   }

   /**
    * The stored value is reread as a percentage or an area, so both candidate groups are rebuilt.
    */
   public void setPercentMode(boolean bPercentMode) {
      this.percentMode = bPercentMode;
      recalculate();
   }

   /**
    * Flipping changes the sweep direction, so solutions are recomputed at once. Percent mode is
    * recomputed as well; the other flags only affect display or saving.
    */
   public void setFlipSide(boolean bFlipSide) {
      this.flipSide = bFlipSide;
      recalculate();
   }

   /**
    * Not recalculated, because only the input sequence and the drawing depend on it.
    */
   public void setShowLabels(boolean bShowLabels) {
      this.showLabels = bShowLabels;
   }

   /**
    * Not recalculated; it only affects the fill preview and whether performFinish writes the
    * parts.
    */
   public void setShowFill(boolean bShowFill) {
      this.showFill = bShowFill;
   }

   @Override
   public boolean addElement(AbstractPoint value) {
      // Once ready, a Point3D replaces the reference point without being stored in elements, and
      // text is appended. Neither triggers recalculate; computeSolutions reads the reference point
      // when it is next called.
      if (isReady()) {
         if (startIndex >= 0 || endIndex >= 0) {
            if (value instanceof Point3D) {
               this.referencePoint = (Point3D) value;
               return true;
            }
         }

         if (value instanceof TextElement) {
            elements.add(value);

            return true;
         }
      } else {
         // Before the tool is ready, only the expected type is accepted, and a length element also
         // stands in for an area or percent value. Each accepted value rebuilds the solutions.
         // Anything else returns false.
         if (getNextElementType() == value.getType()
               || (value.getType() == ElementType2.ELEMENT_TYPE_LENGTH
               && (getNextElementType() == ElementType2.ELEMENT_TYPE_AREA || getNextElementType() == ElementType2.ELEMENT_TYPE_PERCENT))) {
            elements.add(value);

            recalculate();

            return true;
         }
      }

      return false;
   }

   @Override
   public void setEntity(CadElement lastElement) {
      // Open or non-polyline elements are ignored and the previous selection is kept.
      if (lastElement instanceof CadPolylineEntity && lastElement.isClosed()) {
         entity = lastElement;
      }
   }

   @Override
   public boolean removeLast() {
      // Undo order: the last entered element first (with a rebuild), then the vertex or edge
      // selection, then the polygon itself.
      if (elements.size() > 0) {
         if (super.removeLast()) {
            recalculate();

            return true;
         }
      }

      // The selection and its override point are cleared together, so a later tap starts fresh.
      if (startIndex >= 0 || endIndex >= 0) {
         startPointOverride = null;
         startIndex = -1;
         endIndex = -1;
         return true;
      }

      if (entity != null) {
         entity = null;
         return true;
      }

      return false;
   }

   @Override
   public void clearElements() {
      // With no selection left, recalculate returns at its first guard after clearing every
      // solution field.
      super.clearElements();

      endIndex = -1;
      startIndex = -1;
      startPointOverride = null;
      referencePoint = null;

      recalculate();
   }

   @Override
   public ElementType2 getNextElementType() {
      // Order of inputs: nothing until a polygon and a selection exist, then the area or percent
      // value. A label follows when labels are shown and the config's enabled mode is on. In
      // vertex mode, solution selection follows after that.
      if (isIncomplete() || (endIndex < 0 && startIndex < 0)) {
         return ElementType2.ELEMENT_TYPE_NULL;
      }

      if (elements.size() == 0) {
         return percentMode ? ElementType2.ELEMENT_TYPE_PERCENT : ElementType2.ELEMENT_TYPE_AREA;
      }

      // Example with labels on in vertex mode: 1 element asks for text, 2 or 3 elements ask for
      // solution selection, and 4 ask for nothing.
      if (showLabels && CadConfig.getInstance().isEnabledMode()) {
          if (elements.size() == 1) {
              return ElementType2.ELEMENT_TYPE_TEXT;
          }
         if (startIndex >= 0 && (elements.size() == 2 || elements.size() == 3)) {
            return ElementType2.ELEMENT_TYPE_SELECT_SOL;
         }
      } else {
         // Without the label step, solution selection comes one element earlier, at 1 or 2
         // elements.
         if (startIndex >= 0 && (elements.size() == 1 || elements.size() == 2)) {
            return ElementType2.ELEMENT_TYPE_SELECT_SOL;
         }
      }

      return ElementType2.ELEMENT_TYPE_NULL;
   }

   @Override
   public String getDescription(Context context) {
      if (isIncomplete()) {
         return context.getString(R.string.cad_element_type_select_polygon);
      }

      if (endIndex < 0 && startIndex < 0) {
         return context.getString(R.string.cad_element_type_select_point_line);
      }

      if (elements.size() == 0) {
         return context.getString(R.string.string_area);
      }

      if (showLabels && CadConfig.getInstance().isEnabledMode()) {
         if (elements.size() == 1) {
            return context.getString(R.string.string_point_name);
         }
         if (startIndex >= 0 && (elements.size() == 2 || elements.size() == 3)) {
            // Each computeSolutions call here also refills resultPolylines; the message depends on
            // whether two, one or no candidate points exist.
            if (computeSolutions().size() > 1) {
               return context.getString(R.string.cad_element_type_select_solution);
            }

            if (computeSolutions().size() > 0) {
               return context.getString(R.string.cad_element_type_can_finish);
            }

            return context.getString(R.string.cad_element_type_no_solution);
         }
      } else {
         if (startIndex >= 0 && (elements.size() == 1 || elements.size() == 2)) {
            if (computeSolutions().size() > 1) {
               return context.getString(R.string.cad_element_type_select_solution);
            }

            if (computeSolutions().size() > 0) {
               return context.getString(R.string.cad_element_type_can_finish);
            }

            return context.getString(R.string.cad_element_type_no_solution);
         }
      }

      return context.getString(R.string.cad_element_type_can_finish);
   }

   @Override
   public EntityType getToolEntityType() {
      return EntityType.ENTITY_TYPE_TOOLS_AREA_DIVISION_POINT;
   }

   @Override
   public double getUpperBound() {
      // In percent mode the value is capped at 100 whatever the polygon.
      if (percentMode) {
         return 100.0;
      }

      // Otherwise the value is capped at the polygon's own area; the 1e10 fallback is used for
      // other entity types.
      if (entity instanceof CadPolylineEntity) {
         return ((CadPolylineEntity) entity).getArea();
      }

      return 1e10;
   }

   @Override
   public Point3D computeSelectedSolution() {
      // Refills resultPolylines as a side effect before the nearest point is chosen.
      ArrayList<Point3D> listPoints = computeSolutions();
      if (listPoints.size() <= 0) {
         return null;
      }

      int nIndex = 0;
      // Without a reference point the first candidate is returned. With one, the nearest candidate
      // wins; the loop runs from the end with a strict comparison, so on a tie the higher index
      // stays.
      if (referencePoint != null) {
         double dMinDistance = 1e10;
         for (int i = listPoints.size() - 1; i >= 0; --i) {
            double dDistance = referencePoint.horizontalDistanceTo(listPoints.get(i));
            if (dDistance < dMinDistance) {
               dMinDistance = dDistance;
               nIndex = i;
            }
         }
      }
            
      return listPoints.get(nIndex);
   }

   @Override
   public ArrayList<Point3D> computeSolutions() {
      ArrayList<Point3D> listResult = new ArrayList<>();

      // Group A is preferred unless both division points and a reference point exist and A is not
      // strictly nearer; an equal distance picks group B.
      boolean bSolutionA = true;

      if (referencePoint != null && solutionPointA != null && solutionPointB != null) {
         if (!(solutionPointA.horizontalDistanceTo(referencePoint) < solutionPointB.horizontalDistanceTo(referencePoint))) {
            bSolutionA = false;
         }
      }

      // Cleared on every call so that it always matches the group chosen in this call.
      resultPolylines.clear();

      // Crossing lists are filled only in edge mode. There, the chosen group's two crossings are
      // returned, and group B is used when group A is preferred but empty.
      if (solutionPointsA.size() + solutionPointsB.size() > 0) {
         if (bSolutionA && solutionPointsA.size() > 0) {
            listResult.addAll(solutionPointsA);

            resultPolylines.add(solutionPolyA);
            resultPolylines.add(solutionPolyB);
         } else if (solutionPointsB.size() > 0) {
            listResult.addAll(solutionPointsB);

            resultPolylines.add(solutionPolyC);
            resultPolylines.add(solutionPolyD);
         }
      } else {
         // In vertex mode both division points are returned, A before B, while only the chosen
         // group's two polygons go into resultPolylines.
         if (solutionPointA != null) {
            listResult.add(solutionPointA);
         }
         if (solutionPointB != null) {
            listResult.add(solutionPointB);
         }

         if (bSolutionA && solutionPointA != null) {
            resultPolylines.add(solutionPolyA);
            resultPolylines.add(solutionPolyB);
         } else if (solutionPointB != null) {
            resultPolylines.add(solutionPolyC);
            resultPolylines.add(solutionPolyD);
         }
      }

      return listResult;
   }

   @Override
   public CadElement getSelectedEntity() {
      return entity;
   }

   @Override
   public double getLowerBound() {
      return 0.0;
   }

   @Override
   public boolean isReady() {
      return entity != null && (startIndex >= 0 || endIndex >= 0) && elements.size() >= 1;
   }

   @Override
   public boolean canFinish2() {
      return entity != null && elements.size() <= 0;
   }

   @Override
   public boolean isIncomplete() {
      return entity == null;
   }

   @Override
   public int getIconRes() {
      return R.drawable.icon_menu_area_segment_point;
   }

   @Override
   public void draw(Canvas canvas, MapViewport metric, Paint paint, Point3D lastPoint) {
      // The paint's colour, stroke width and text size are saved here and restored at the end,
      // because draw changes all three.
      int nColor = paint.getColor();

      paint.setColor(0xFF0000FF);
      float fStrokeWidth = paint.getStrokeWidth();
      paint.setStrokeWidth(AppUtils.dpToPx(2));

      float fTextSize = paint.getTextSize();
      // The text size scales with the smaller canvas side, e.g. 1080 px gives 1080 / 240 * 8 = 36.
      paint.setTextSize((float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0) * 8.0f);

      // The original polygon is drawn first so the candidate parts draw over it.
      if (this.entity != null && this.showOriginal) {
         this.entity.draw2(canvas, metric, paint);
      }

      // 绘制点位
      ArrayList<Point3D> listPoints = computeSolutions();
      if (listPoints != null) {
         // Empty crossing lists mean vertex mode: unselected candidates are drawn in grey with
         // numbered labels, and the selected one is drawn in the preview colour.
         if (solutionPointsA.size() + solutionPointsB.size() <= 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(AppUtils.dpToPx(12));
            // Each of these calls refills resultPolylines again.
            Point3D pk = computeSelectedSolution();
            int i;
            for (i = listPoints.size() -1; i >= 0; --i) {
               Point3D pointTemp = listPoints.get(i);

               if (pk != null) {
                  // The selected point is matched by a combined east and north difference under
                  // 1e-4 and skipped here, since it is drawn separately below.
                  if (Math.abs(pk.east - pointTemp.east) + Math.abs(pk.north - pointTemp.north) < 1e-4) {
                     continue;
                  }
               }

               float[] fScreen = metric.coordsToScreen(new double[] {pointTemp.east, pointTemp.north});

               paint.setColor(0xBF888888);

               // The grey polygon for an unselected candidate is picked by comparing the selected
               // point with solutionPointB by reference.
               CadPolygon polyTmp = solutionPolyA;
               if (pk != solutionPointB) {
                  polyTmp = solutionPolyC;
               }

               if (polyTmp != null) {
                  polyTmp.setColorIndex(0xFF888888);
                  polyTmp.draw2(canvas, metric, paint);
                  paint.setStyle(Paint.Style.FILL);
               }

               // 绘制点图标
               if (showLabels) {
                  canvas.drawCircle(fScreen[0], fScreen[1], pointRadius, paint);
                  // Labels follow list position, so the second candidate shows Sol.2.
                  canvas.drawText("Sol." + (i + 1), fScreen[0] + pointRadius, fScreen[1], paint);

                  paint.setColor(nColor);
                  canvas.drawCircle(fScreen[0], fScreen[1], pointRadius * 1.0f / 4, paint);
               }
            }

            if (pk != null) {
               float[] fScreen = metric.coordsToScreen(new double[] {pk.east, pk.north});

               paint.setColor(previewColor);

               CadPolygon polyTmp = solutionPolyC;
               CadPolygon polyTmp2 = solutionPolyD;
               // The selected point is compared with solutionPointA by reference to choose which
               // polygon pair is highlighted; any other value gets group B's pair.
               if (pk == solutionPointA) {
                  polyTmp = solutionPolyA;
                  polyTmp2 = solutionPolyB;
               }

               if (polyTmp != null) {
                  polyTmp.setColorIndex(0xFF000000 | previewColor);
                  polyTmp.draw(canvas, metric, paint);
                  paint.setStyle(Paint.Style.FILL);
               }

               // The remaining part is filled only when showFill is on.
               if (polyTmp2 != null && showFill) {
                  polyTmp2.setColorIndex(0xBF00FF00);
                  polyTmp2.draw(canvas, metric, paint);
                  paint.setStyle(Paint.Style.FILL);
               }

               // 绘制点图标
               if (showLabels) {
                  canvas.drawCircle(fScreen[0], fScreen[1], pointRadius, paint);
                  canvas.drawText(getLabelText(), fScreen[0] + pointRadius, fScreen[1], paint);

                  paint.setColor(nColor);
                  canvas.drawCircle(fScreen[0], fScreen[1], pointRadius * 1.0f / 4, paint);
               }
            }
         } else {
            // 绘制分割多边形
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(AppUtils.spToPx(12));

            // Repeats the group choice of computeSolutions so the drawing matches the returned
            // points.
            boolean bSolutionA = true;

            if (referencePoint != null && solutionPointA != null && solutionPointB != null) {
               if (!(solutionPointA.horizontalDistanceTo(referencePoint) < solutionPointB.horizontalDistanceTo(referencePoint))) {
                  bSolutionA = false;
               }
            }

            CadPolygon polyFirst = solutionPolyA;
            CadPolygon polyFirst2 = solutionPolyB;
            CadPolygon polySecond = solutionPolyC;
            // When group A wins, its target part gets the preview colour and group B's target part
            // turns grey, with A's remainder as the fill. Otherwise A's target part is grey, C is
            // highlighted and D is the fill.
            if (bSolutionA && polyFirst != null) {
               CadPolygon polyTmp = polySecond;
               polySecond = polyFirst;
               polyFirst = polyTmp;
            } else {
               polyFirst2 = solutionPolyD;
            }

            if (polyFirst != null) {
               polyFirst.setColorIndex(0xBF888888);
               polyFirst.draw(canvas, metric, paint);
               paint.setStyle(Paint.Style.FILL);
            }

            paint.setColor(previewColor);

            if (polySecond != null) {
               polySecond.setColorIndex(0xFF000000 | previewColor);
               polySecond.draw(canvas, metric, paint);
               paint.setStyle(Paint.Style.FILL);
            }

            if (polyFirst2 != null && showFill) {
               polyFirst2.setColorIndex(0xBF00FF00);
               polyFirst2.draw(canvas, metric, paint);
               paint.setStyle(Paint.Style.FILL);
            }

            // 绘制点位
            if (showLabels) {
               // Each crossing point gets the label and the next one gets TextFormat.nextSerial of
               // it, the same names performFinish saves.
               String strText = getLabelText();
               for (int i = 0; i < listPoints.size(); ++i) {
                  Point3D pointTemp = listPoints.get(i);
                  PointF pointTmp = metric.coordToScreenPoint(pointTemp.east, pointTemp.north);

                  paint.setColor(previewColor);
                  canvas.drawCircle(pointTmp.x, pointTmp.y, pointRadius, paint);
                  canvas.drawText(strText, pointTmp.x + pointRadius, pointTmp.y, paint);
                  strText = TextFormat.nextSerial(strText);

                  paint.setColor(nColor);
                  canvas.drawCircle(pointTmp.x, pointTmp.y, pointRadius * 1.0f / 4, paint);
               }
            }
         }
      }

      // 高亮选中的点或边
      if (entity != null) {
         paint.setColor(0xFFFF0000);
         paint.setStyle(Paint.Style.FILL);

         // The start point is marked with the override point when there is one, otherwise with the
         // tapped vertex; in edge mode the base edge is drawn as a thicker line.
         if (startIndex >= 0) {
            Point3D pointTmp = startPointOverride;
            if (pointTmp == null) {
               pointTmp = (Point3D) entity.getElement(startIndex);
            }
            PointF pointFTmp = metric.coordToScreenPoint(pointTmp.east, pointTmp.north);

            canvas.drawCircle(pointFTmp.x, pointFTmp.y, AppUtils.dpToPx(4), paint);
            paint.setStyle(Paint.Style.STROKE);
         } else if (endIndex >= 0) {
            paint.setStrokeWidth(AppUtils.dpToPx(3));

            Point3D pointTmpA = (Point3D) entity.getElement(endIndex);
            Point3D pointTmpB = (Point3D) entity.getElement(endIndex + 1);

            PointF pointFTmpA = metric.coordToScreenPoint(pointTmpA.east, pointTmpA.north);
            PointF pointFTmpB = metric.coordToScreenPoint(pointTmpB.east, pointTmpB.north);

            canvas.drawLine(pointFTmpA.x, pointFTmpA.y, pointFTmpB.x, pointFTmpB.y, paint);
         }
      }

      // Restores the paint values saved at the start, so callers see no change.
      paint.setColor(nColor);
      paint.setStrokeWidth(fStrokeWidth);
      paint.setTextSize(fTextSize);
   }


    @Override
   public boolean saveResult(String textTemp, Point3D point3D) {
      // Builds a calculated point with the given name and an empty code, from the point's east,
      // north and height.
      PointRecord pointRecord = new PointRecord();

      pointRecord.name = textTemp;
      pointRecord.code = "";

      pointRecord.setPointType(PointType.POINT_TYPE_CALCULATE);

      // The cast relies on setPointType having made inputPoint a CalculatePointRecord.
      CalculatePointRecord inputPoint = ((CalculatePointRecord) pointRecord.inputPoint);
      inputPoint.coordType = CoordType.TYPE_COORD_NEH;
      inputPoint.nehCoord.setNorth(point3D.east);
      inputPoint.nehCoord.setEast(point3D.north);
      inputPoint.nehCoord.setHeight(point3D.height);
      // Geodetic coordinates come from the active coordinate system setting, converted from the
      // point's plane coordinates.
      tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(point3D.east, point3D.north, point3D.height);
      inputPoint.blhCoord.set(blhCoord);

      // Success means the database insert returned a non-negative value; the log lines below are
      // written either way.
      boolean bResult = (ProjectDatabase.getInstance().insertPoint(pointRecord) >= 0);

      // A date and time header goes to the data log before the point record.
      String strText = TextFormat.format2("--DT%s\r\n--TM%s\r\n",
              TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
              TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
      DataLogger.getInstance().write(strText);

      tagNEhCoord coord = inputPoint.nehCoord;
      // A point line with name, north, east and height to four decimals, plus the calculation
      // type's title.
      strText = TextFormat.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n",

              pointRecord.name, coord.getNorth(), coord.getEast(), coord.getHeight()
                      , inputPoint.calculateType.getTitle());
      DataLogger.getInstance().writeLine(strText);

      DataLogger.getInstance().write(strText);
      DataLogger.getInstance().writeLine("Initialization time 0,00s\r\n");

      // Fixed-width record: each field is left-aligned and padded to 16 characters.
      strText = TextFormat.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n",
              pointRecord.name,
              TextFormat.formatDefault(coord.getNorth()),
              TextFormat.formatDefault(coord.getEast()),
              TextFormat.formatDefault(coord.getHeight()),
              pointRecord.code
      );
      DataLogger.getInstance().writeRecord(strText);

      return bResult;
   }

   @Override
   public boolean performFinish() {
      boolean bResult = false;
      // Points are saved only while labels are shown, so with labels off only the fill step below
      // can take effect.
      if (showLabels) {
         // Edge mode saves every crossing of the chosen group, naming each with the next serial of
         // the previous name.
         if ((solutionPointsA.size() + solutionPointsB.size()) > 0) {
            ArrayList<Point3D> listPoints = computeSolutions();
            String textTemp = getLabelText();
            for (int i = 0; i < listPoints.size(); ++i) {
               // 保存计算点
               saveResult(textTemp, listPoints.get(i));
               textTemp = TextFormat.nextSerial(textTemp);
            }
            bResult = true;
         } else {
            // Vertex mode saves only the candidate nearest the reference point, or the first one
            // when there is none.
            Point3D pk = computeSelectedSolution();
            if (pk != null) {
               saveResult(getLabelText(), pk);
               bResult = true;
            }
         }
      }

      // Uses resultPolylines as left by the most recent computeSolutions call, which is made above
      // only while labels are shown.
      if (showFill && entity != null && resultPolylines.size() > 0) {
          DxfLayer dxfLayer = CadDataManager.getInstance().findOwningLayer(entity);
          // Polygon originals get the part objects added directly; the parts copy the original's
          // colour, line width and line style.
          if (entity instanceof CadPolygon) {
              for (int i = 0; i < resultPolylines.size(); ++i) {
                  CadPolygon polyTmp = resultPolylines.get(i);

                  polyTmp.setColorIndex(entity.getColorIndex());
                  polyTmp.setLineWidth(entity.getLineWidth());
                  polyTmp.setLineStyle(entity.getLineStyle());

                  if (dxfLayer != null) {
                      dxfLayer.addEntity(polyTmp);
                  } else {
                      CadDataManager.getInstance().getCurrentLayer().addEntity(polyTmp);
                  }
              }
          } else {
              // Other closed polylines get each part copied into a new closed polyline with the
              // original's style.
              for (int i = 0; i < resultPolylines.size(); ++i) {
                  CadPolygon polyTmp = resultPolylines.get(i);

                  CadPolylineEntity line = new CadPolylineEntity();
                  line.setColorIndex(entity.getColorIndex());
                  line.setLineWidth(entity.getLineWidth());
                  line.setLineStyle(entity.getLineStyle());

                  for (int j = 0; j < polyTmp.getElementCount2(); ++j) {
                      line.addElement(polyTmp.getElement(j));
                  }

                  // Closes the shape so the copy stays a closed ring like the original.
                  line.closeShape();

                  if (dxfLayer != null) {
                      dxfLayer.addEntity(line);
                  } else {
                      CadDataManager.getInstance().getCurrentLayer().addEntity(line);
                  }
              }
          }

         // The original is removed only when its owning layer was found; parts put on the current
         // layer leave it in place.
         if (dxfLayer != null) {
            dxfLayer.deleteEntity(entity);
         }
      }

      // True only when at least one point was saved; writing the parts alone does not count.
      return bResult;
   }

   @Override
   public boolean handleTap(PointF point, MapViewport metric, PointEntity location) {
      if (entity == null) {
         return false;
      }

      // The touch box is read as east bounds at positions 0 and 2 and north bounds at positions 1
      // and 3.
      float pointSize = metric.getPointSize();
      double[] dBounds = metric.getTouchArea(point.x, point.y, pointSize);

      Point3D pointTemp = null;
      int nIndex = -1;
      int nSegmentIndex = -1;
      // The first vertex strictly inside the touch box wins, even if later vertices are also
      // inside.
      for (int i = 0; i < this.entity.getElementCount2(); ++i) {
         Point3D touchPoint = (Point3D) this.entity.getElement(i);
         if (touchPoint.east > dBounds[0] && touchPoint.east < dBounds[2]
                 && touchPoint.north > dBounds[1] && touchPoint.north < dBounds[3]) {
            nIndex = i;
            break;
         }
      }

      // Failing a vertex hit, a supplied location that lies on an edge becomes the start point,
      // with that edge's first vertex as startIndex.
      if (nIndex < 0 && location != null) {
         for (int i = 0; i < entity.getElementCount2() - 1; ++i) {
            Point3D pointA = (Point3D) entity.getElement(i);
            Point3D pointB = (Point3D) entity.getElement(i + 1);
            double dDis = pointA.horizontalDistanceTo(pointB);
            double dAngle = pointA.azimuthTo(pointB);

            // The location is resolved into along-edge and across-edge parts. For example, with
            // the location 3 m from pointA in exactly the edge direction, the angle becomes 360,
            // giving dX = 3 and dY close to 0.
            dAngle = pointA.azimuthTo(location.toPoint3d()) - dAngle;
            if (!(dAngle > 0.0)) {
               dAngle += 360.0;
            }

            double dDisLocation = location.distanceTo3(pointA);
            double dX = dDisLocation * Math.cos(dAngle * Math.PI / 180.0);
            double dY = dDisLocation * Math.sin(dAngle * Math.PI / 180.0);

            // The location counts as on the edge when it is within 1e-4 across it and strictly
            // between the two ends along it.
            if (Math.abs(dY) < 1e-4 && dX > 0.0 && dX < dDis) {
               nIndex = i;
               pointTemp = location.toPoint3d();
               break;
            }
         }
      }

      if (nIndex < 0) {
         // The return value is not used; getHitSegmentIndex is read right after it to find the
         // tapped edge.
         entity.isWithin(dBounds[0], dBounds[2], dBounds[1], dBounds[3]);

         if (entity instanceof CadPolylineEntity) {
            nSegmentIndex = ((CadPolylineEntity) entity).getHitSegmentIndex();
         }
      }

      // All three selection fields are written together, so the old vertex, override point or edge
      // is always replaced.
      if (nIndex >= 0 || nSegmentIndex >= 0) {
         startIndex = nIndex;
         startPointOverride = pointTemp;
         endIndex = nSegmentIndex;

         return true;
      }

      return false;
   }
}
