/*
 * Models a B-spline curve whose control points are the inherited polyline vertices, and turns that
 * curve into a densified polyline that does the geometric work. onChanged marks the entity
 * computed and stores the result of getParent, which samples the curve with the Cox–de Boor basis
 * over a clamped uniform knot vector. Once that delegate exists, hit tests, lengths, areas,
 * staking, nearest-point queries and style setters go to it; before then they fall back to the
 * plain polyline through the control points. resetState drops the delegate so that the next
 * onChanged builds a fresh one. toBytes and readFrom share one binary layout, and drawEntity and
 * the McDbSpline constructor move the curve to and from the CAD library as NURBS data.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.LandaRex.McDbSpline;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxFunction;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.project.config.CadConfig;
import app.map.view.MapViewport;

import java.util.ArrayList;

public class BSplineEntity extends CadPolylineEntity {
  /**
   * Polynomial degree of the curve. It defaults to cubic, and getParent samples with one degree
   * less when the control point count equals the degree.
   */
  protected int               degree = 3;

  /**
   * Densified polyline sampled from the curve. onChanged sets it and resetState clears it. While
   * it is null, queries use the control polygon held by the superclass.
   */
  private CadPolylineEntity curveDelegate = null;

  public BSplineEntity() {
    super();
  }
  
  /**
   * Cox–de Boor recursion for the basis N(i,p) at u. Degree 0 is 1 only on the half-open span
   * [knots[i], knots[i+1]), so a u equal to the last knot gets 0 from every span. A term whose
   * knot difference is zero stays 0, which avoids division by zero at repeated knots. Example:
   * with knots 0,0,0,0,1,1,1,1, p=3 and u=0.5, N(0,3) is (1-u)^3 = 0.125.
   */
  private double basisFunction(int i, int p, double u, double[] knots) {
    if (p == 0) {
      return (u >= knots[i] && u < knots[i + 1]) ? 1.0 : 0.0;
    }
    double left = 0.0, right = 0.0;
    if (knots[i + p] != knots[i]) {
      left = (u - knots[i]) / (knots[i + p] - knots[i]) * basisFunction(i, p - 1, u, knots);
    }
    if (knots[i + p + 1] != knots[i + 1]) {
      right = (knots[i + p + 1] - u) / (knots[i + p + 1] - knots[i + 1]) * basisFunction(i + 1, p - 1, u, knots);
    }
    return left + right;
  }

  /**
   * Sums basis times coordinate over the control points, read as consecutive (east, north, height)
   * triples. The array length must be a multiple of three, and knots needs at least count + degree
   * + 1 entries because basisFunction reads knots[i+p+1].
   */
  private double[] evaluateCurvePoint(double t, double[] controlPoints, int degree, double[] knots) {
    double[] point = new double[3];
    for (int i = 0; i < controlPoints.length / 3; i++) {
      double N = basisFunction(i, degree, t, knots);
      point[0] += controlPoints[i * 3] * N;
      point[1] += controlPoints[i * 3 + 1] * N;
      point[2] += controlPoints[i * 3 + 2] * N;
    }
    return point;
  }

  @Override
  public boolean isWithin(double centerX, double centerY, double minSize, double maxSize) {
    // Before a delegate exists, the hit test runs on the control polygon and resets
    // hitSegmentIndex to -1, so no polygon segment index is left recorded after a hit.
    if (null == curveDelegate) {
      if (super.isWithin(centerX, centerY, minSize, maxSize)) {
        hitSegmentIndex = -1;
        return true;
      }

      return false;
    }

    return curveDelegate.isWithin(centerX, centerY, minSize, maxSize);
  }

  @Override
  public boolean intersectsGeometry(Geometry filter) {
    // Same pattern as isWithin, with a geometry filter in place of a search window.
    if (null == curveDelegate) {
      if (super.intersectsGeometry(filter)) {
        hitSegmentIndex = -1;
        return true;
      }

      return false;
    }

    return curveDelegate.intersectsGeometry(filter);
  }
  
  @Override
  public boolean isReady() {
    // Readiness is the computed flag, which onChanged sets true and resetState sets false.
    return computed;
  }
  
  @Override
  public void draw(Canvas canvas, MapViewport mapViewport, Paint paint, boolean highlight) {

    // Without a stored delegate, getParent builds one just for this call. If getParent returns
    // null (entity not ready, or the count is outside degree..300), the superclass draws the
    // control polygon.
    CadEntity entity = (curveDelegate != null) ? curveDelegate : (CadEntity) getParent();
    if (entity != null) {
      entity.draw(canvas, mapViewport, paint, highlight);
    } else {
      super.draw(canvas, mapViewport, paint, highlight);
    }
  }

  @Override
  public void drawHighlight(PointF originScreen, Point3D originScene, double[] axle, Canvas canvas, MapViewport mapViewport, Paint paint) {
    if (null == curveDelegate) {
      super.drawHighlight(originScreen, originScene, axle, canvas, mapViewport, paint);
    } else {
      curveDelegate.drawHighlight(originScreen, originScene, axle, canvas, mapViewport, paint);
    }
  }
  
  @Override
  public void draw2(Canvas canvas, MapViewport mapViewport, Paint paint) {
    // Shows only the control points, through the inherited drawPoints with its last flag false.
    drawPoints(canvas, mapViewport, paint, false);
  }

  @Override
  public void setLineWidth(double width) {
    super.setLineWidth(width);
    // Style setters update both this entity and the delegate, so the sampled curve keeps matching
    // the stored style.
    if (curveDelegate != null) {
      curveDelegate.setLineWidth(width);
    }
  }

  @Override
  public void setLineStyle(short lineStyle) {
    super.setLineStyle(lineStyle);
    if (curveDelegate != null) {
      curveDelegate.setLineStyle(lineStyle);
    }
  }

  @Override
  public void drawDetailed(Canvas canvas, MapViewport mapViewport, Paint paint, Point3D point) {
    // Builds a throwaway spline from the current control points plus the given point, so the
    // preview leaves this entity unchanged. isClosed is false for this class, so a non-null point
    // is always appended.
    BSplineEntity line = new BSplineEntity();
    line.setDegree(getDegree());
    
    for (AbstractPoint element : elements) {
      line.addElement(element);
    }

    // 不是闭合图形，则加一个点
    if (point != null && !isClosed()) {
      line.addElement(point);
    }
    // The copy needs onChanged to build its own delegate before it is drawn highlighted. The real
    // control points are then drawn on top.
    line.onChanged();

    line.draw(canvas, mapViewport, paint, true);
    drawPoints(canvas, mapViewport, paint);
  }

  @Override
  public void setStartStation(double instance) {
    super.setStartStation(instance);
    if (curveDelegate != null) {
      curveDelegate.setStartStation(instance);
    }
  }
  
  @Override
  public boolean stakeOut(double north, double east, double height, tagStakeResult stakeResult) {
    if (null == curveDelegate) {
      return super.stakeOut(north, east, height, stakeResult);
    }

    return curveDelegate.stakeOut(north, east, height, stakeResult);
  }

  @Override
  public void copyFrom(CadElement source) {
    // The cast assumes source is a BSplineEntity; any other element type throws
    // ClassCastException.
    degree = ((BSplineEntity)source).degree;

    super.copyFrom(source);
  }
  
  @Override
  public void setColorIndex(int colorIndex) {
    super.setColorIndex(colorIndex);

    if (curveDelegate != null) {
      curveDelegate.setColorIndex(colorIndex);
    }
  }

  @Override
  public boolean readFrom(byte[] data) {
    // Layout shared with toBytes: bytes 0-7 hold the start station, 8-11 the point count and 12-15
    // the degree. Bytes 16-19 hold the closed flag, then 24 bytes per point (east, north, height)
    // follow from byte 20. After the points come an optional width double and a style short 10
    // bytes after the width's start.
    if (null == data || data.length <= 12) {
      return false;
    }
    
    startStation = readDouble(data, 0);
    
    int elementCount = readInt(data, 8);
    // The minimum length is 20 + 24n bytes. Example: n = 2 needs 68 bytes. The width is read only
    // when more than 68 bytes exist, and the style only when more than 76 exist (read at 78).
    // toBytes writes 80 bytes for n = 2.
    if (data.length < (12 + elementCount * 24 + 8)) {
      return false;
    }

    degree = readInt(data, 12);
    
    boolean isClosed = (readInt(data, 16) == 1);
    
    for (int i = 0; i < elementCount; ++i) {
      int offset = 12 + 8 + i * 24;

      Point3D point = new Point3D();
      point.east = readDouble(data, offset + 0);
      point.north = readDouble(data, offset + 8);
      point.height = readDouble(data, offset + 16);
      
      // Points are appended to whatever elements the entity already holds.
      addElement(point);
    }
    
    if (data.length > (12 + elementCount * 24 + 8)) {
      lineWidth = readDouble(data, 12 + elementCount * 24 + 8);
    } else {
      lineWidth = 0.0;
    }
    
    if (data.length > (12 + elementCount * 24 + 8 + 8)) {
      lineStyle = readShort(data, 12 + elementCount * 24 + 8 + 10);
    } else {
      lineStyle = 0;
    }
    
    // closeShape or onChanged builds the sampled curve, and dirty ends false after loading.
    if (isClosed) {
      closeShape();
    } else {
      onChanged();
    }
    
    dirty = false;
    
    return true;
  }

  @Override
  protected void drawPolyline(Canvas canvas, MapViewport mapViewport, Paint paint, float[] pts, boolean close, boolean smooth) {
    // Ignores the pts it receives and draws the delegate's vertices instead. These go from (east,
    // north) pairs to screen coordinates and are passed with smooth true. With no delegate,
    // nothing is drawn.
    if (curveDelegate != null) {
      int elementCount = curveDelegate.getElementCount2();
      double[] pathPoints = new double[elementCount * 2];

      for (int i = 0; i < elementCount; ++i) {
        Point3D point = (Point3D) curveDelegate.getElement(i);
        pathPoints[2 * i] = point.east;
        pathPoints[2 * i + 1] = point.north;
      }

      super.drawPolyline(canvas, mapViewport, paint, mapViewport.coordsToScreen(pathPoints), close, true);
    }
  }
  
  @Override
  public boolean isComplete() {
    // Counts as complete at two control points, although getParent samples a curve only from
    // degree points upward.
    return elements.size() >= 2;
  }
  
  @Override
  public double getArea() {
    return (curveDelegate == null) ? super.getArea() : curveDelegate.getArea();
  }
  

  @Override
  public long drawEntity(int layer, double textRatio) {
    // Only a ready spline with at least four control points is sent to the CAD drawing; otherwise
    // 0 is returned as the handle.
    if (isReady() && getElementCount2() > 3) {
      // Colour index 0 keeps the current draw colour. Other values are unpacked as RGB by toRgb.
      if (colorIndex != (short) 0) {
        MxLibDraw.setDrawColor(toRgb(colorIndex));
      }
      
      // The previous width and line type are saved so they can be restored after the spline is
      // made. A width within 0.0001 of zero keeps the current width.
      float lineWidth_old = MxLibDraw.lineWidth();
      if (Math.abs(lineWidth) > 0.0001) {
        MxLibDraw.setLineWidth((float) lineWidth);
      }
      
      String strLineStyle = MxLibDraw.lineType();
      
      // Style codes map 1 to DASHED, 2 to DOT, 3 to CENTER and 0 to an empty type name; other
      // codes keep the current type. The McDbSpline constructor applies the reverse mapping.
      switch (lineStyle) {
      case 1:
        MxLibDraw.setLineType("DASHED");
        break;
      case 2:
        MxLibDraw.setLineType("DOT");
        break;
      case 3:
        MxLibDraw.setLineType("CENTER");
        break;
      case 0:
        MxLibDraw.setLineType("");
        break;
      default:
        break;
      }

      int nControlPoint = getElementCount2();
      McGePoint3d[] controlPoints = new McGePoint3d[nControlPoint];

      for (int i = 0; i < nControlPoint; ++i) {
        Point3D point = (Point3D) getElement(i);

        controlPoints[i] = new McGePoint3d();
        // The CAD side swaps axes: x takes north and y takes east, each rounded in display units
        // by roundToPrecision. z is not set.
        controlPoints[i].x = roundToPrecision(point.north);
        controlPoints[i].y = roundToPrecision(point.east);
      }

      // Clamped uniform knot vector of n + degree + 1 values, with degree + 1 equal values at each
      // end. Example n = 5, degree = 3: the first loop sets entries 0-2 to 0 and 6-8 to 2, and the
      // second sets 3, 4, 5 to 0, 1, 2. The result is 0,0,0,0,1,2,2,2,2.
      int m = nControlPoint + degree + 1;
      double[] knots = new double[m];

      // 设置节点向量
      for (int i = 0; i < degree; i++) {
        knots[i] = 0.0;                     // 开始部分重复degree次
        knots[m - i - 1] = nControlPoint - degree; // 结束部分重复degree次
      }
      for (int i = 0; i < nControlPoint - (degree - 1); i++) {
        knots[i + degree] = i; // 中间部分均匀分布
      }

      // 设置权重
      double[] weights = new double[nControlPoint];
      // All weights are 1 and the rational flag passed below is false, so the NURBS is a plain
      // B-spline.
      for (int i = 0; i < nControlPoint; i++) {
        weights[i] = 1.0; // 设置所有权重为1.0
      }


      Point3D point0 = (Point3D) getElement(0);
      // A path through the control points is turned into a spline object to obtain a handle.
      // setNurbsData then replaces that object's data with the degree, control points and knots
      // built above.
      MxLibDraw.pathMoveTo(roundToPrecision(point0.north), roundToPrecision(point0.east));

      for (int j = 1; j < getElementCount2(); ++j) {
        Point3D point = (Point3D) getElement(j);
        MxLibDraw.pathLineTo(roundToPrecision(point.north), roundToPrecision(point.east));
      }

      long handle = MxLibDraw.drawPathToSpline();
      McDbSpline spline = new McDbSpline(handle);
      spline.setNurbsData(handle, 
          degree, 
          false,
          this.isClosed(),
          this.isClosed(),
          controlPoints, 
          knots, 
          weights, 
          0.0, 
          0.0);
      // Restores the saved width. The saved line type is put back when it was non-empty or when a
      // style above 0 was applied.
      MxLibDraw.setLineWidth(lineWidth_old);

      if (!strLineStyle.isEmpty() || lineStyle > 0) {
        MxLibDraw.setLineType(strLineStyle);
      }

      // With colour index 0, the spline gets CAD colour index 256 instead of an explicit colour.
      if (this.colorIndex == (short) 0) {
        spline.setColorIndex(256);
      }

      return handle;
    } else {
      return 0;
    }
  }

  @Override
  public double get3DArea() {
    return (curveDelegate == null) ? super.get3DArea() : curveDelegate.get3DArea();
  }

  @Override
  public void refreshGeometry() {
  }  
  
  @Override
  public boolean resetState() {
    // Dropping the delegate and the computed flag makes isReady false, so getParent returns null
    // until onChanged runs again.
    curveDelegate = null;
    computed = false;
    return true;
  }
  
  @Override
  public EntityType getHint() {
    return EntityType.ENTITY_TYPE_CAD_BSPLINE;
  }

  @Override
  public boolean isClosed() {
    // Fixed to false for this class, so toBytes writes a closed flag of 0 and getParent takes its
    // open branch.
    return false;
  }
  
  @Override
  public boolean onChanged() {
      // computed must be true before getParent runs, because getParent returns null unless
      // isReady. If a delegate already exists, getParent returns it unchanged, so rebuilding the
      // curve after edits needs resetState first.
      computed = true;
      recalcBounds();
    curveDelegate = (CadPolylineEntity) getParent();
    return computed;
  }

  @Override
  public double getTotalLength3D() {
    return (curveDelegate == null) ? super.getTotalLength3D() : curveDelegate.getTotalLength3D();
  }

  @Override
  public double distanceTo3(Point3D testPoint) {
    return (curveDelegate == null) ? super.distanceTo3(testPoint) : curveDelegate.distanceTo3(testPoint);
  }

  @Override
  public double getLength() {
    return (curveDelegate == null) ? super.getLength() : curveDelegate.getLength();
  }
  
  @Override
  public Point3D getNearestPoint(Point3D point) {
    return (curveDelegate == null) ? super.getNearestPoint(point) : curveDelegate.getNearestPoint(point);
  }
  
  @Override
  public ElementType2 getElementType() {
    return ElementType2.ELEMENT_TYPE_POINT;
  }

  @Override
  public String getDisplayText(Context context) {
    // Prompt for the next input: the first-point text while no control point exists, the
    // next-point text afterwards.
    if (elements.size() != 0) {      
      return context.getString(R.string.cad_element_type_next_point);
    }
    return context.getString(R.string.cad_element_type_first_point);
  }

  @Override
  public boolean locateAt(double north, double east, tagStakeNode stakeNode) {
    return (curveDelegate == null) ? super.locateAt(north, east, stakeNode) : curveDelegate.locateAt(north, east, stakeNode);
  }
  
  @Override
  public ArrayList<StringPair> getProjectItems() {
    ArrayList<StringPair> projectItems = new ArrayList<>();
    
    // Empty until the curve is computed. After that it lists the degree and the 2D length,
    // converted from meters into the project unit with that unit's symbol appended.
    if (!isReady()) {
      return projectItems;
    }

    UnitType unitType = ProjectManager.getInstance().getLengthUnit();

    StringPair item = new StringPair();
    item.first = AppUtils.getStringRes(R.string.label_degree);
    item.second = TextFormat.formatInt(getDegree());
    projectItems.add(item);

    item = new StringPair();
    item.first = AppUtils.getStringRes(R.string.label_length_2d);
    item.second = TextFormat.formatDefault(unitType.convertFromMeters(getLength())) + unitType.getSymbol();
    projectItems.add(item);

    return projectItems;
  }

  @Override
  public boolean isPoint() {
    return false;
  }
  @Override
  public Point3D getCenter() {
    return null;
  }

  @Override
  public boolean isEmpty2() {
    return false;
  }

  @Override
  public boolean isConnected() {
    return false;
  }

  @Override
  public boolean isFinished() {
    return false;
  }

  @Override
  public double distanceTo(Point3D testPoint) {
    // For a non-null test point, returns the length of a temporary curve built from the control
    // points plus that point, not a point-to-curve distance. For null it returns the current curve
    // length.
    if (null != testPoint && !isClosed()) {
      BSplineEntity line = new BSplineEntity();
      line.setDegree(getDegree());
      
      for (int i = 0; i < getElementCount2(); i++) {
        line.addElement(getElement(i));
      }
      line.addElement(testPoint);
      line.onChanged();
      
      return line.getLength();
    }
    return getLength();
  }
  
  @Override
  public boolean adjustToLength(double instance, boolean ignoreLast) {
    return false;
  }
  
  @Override
  public boolean needsRedraw() {
    return false;
  }

  @Override
  public int getIconResId() {
    return R.drawable.icon_menu_cad_b_spline;
  }

  @Override
  public boolean fillNodes(tagRect stakeRect, double offsetNorth, double offsetEast, VectorNodeNE nodeList, boolean newAdd) {
    return (curveDelegate == null) ? super.fillNodes(stakeRect, offsetNorth, offsetEast, nodeList, newAdd) : curveDelegate.fillNodes(stakeRect, offsetNorth, offsetEast, nodeList, newAdd);
  }
  
  @Override
  public ArrayList<PointIdEntity> getRelatedElements(CadElement element) {
    return (curveDelegate == null) ? super.getRelatedElements(element) : curveDelegate.getRelatedElements(element);
  }
  
  @Override
  public ArrayList<tagStakeNode> getStakeNodes() {
    // Mileages from the superclass are recomputed by staking each node onto the sampled curve; a
    // node whose stakeOut fails keeps its old value. One result object is reused, and it is read
    // only right after a successful call.
    ArrayList<tagStakeNode> stakeNodeList = super.getStakeNodes();
    
    if (curveDelegate != null)
    {
      // 更新 线路里程桩里程值
      tagStakeResult stakeResult = new tagStakeResult();
      for (int i = 0; i < stakeNodeList.size(); ++i) {
        tagStakeNode stakeNode = stakeNodeList.get(i);
        if (stakeOut(stakeNode.getNorth(), stakeNode.getEast(), 0.0, stakeResult)) {
          stakeNode.setMileage(stakeResult.getMileage());
        }
      }
    }
    
    return stakeNodeList;
  }

  @Override
  public CadElement getChildAt(double instance) {
    return (curveDelegate == null) ? super.getChildAt(instance) : curveDelegate.getChildAt(instance);
  }

  @Override
  public CadElement getParent() {
    int nCount = getElementCount2();
    // A curve is sampled only when computed and when the control point count is between degree and
    // 300 inclusive; otherwise null is returned.
    if (isReady() && nCount >= degree && nCount <= 300) {
      if (curveDelegate != null) {
        return curveDelegate;
      }
      else {
        // 控制点数量等于曲线阶数时，阶次-1
        int dg =  (nCount == degree) ? degree - 1 : degree;
        
        // Step in the knot parameter, which runs from 0 to count - dg. The step is 0.02 up to 20
        // points, 0.05 up to 50, 0.1 up to 100 and 0.2 above. Example: 10 points at degree 3 span
        // 0..7, giving about 350 samples.
        double dt = 0.02;
        
        if (nCount > 100) {
          dt = 0.2;
        }
        else if (nCount > 50) {
          dt = 0.1;
        }
        else if (nCount > 20) {
          dt = 0.05;
        }
        
        // 创建密化多段线对象
        CadPolylineEntity line = new CadPolylineEntity();
        // The sampled polyline copies colour, width and style, and takes its start station from
        // finish().
        line.setColorIndex(getColorIndex());
        line.setStartStation(finish());
        line.setLineWidth(getLineWidth());
        line.setLineStyle(getLineStyle());

        if (isClosed()) {
              // 使用 周期B样条 方法生成多段线对象
              int adjusted_n = nCount + 2 * dg;

              // 初始化节点向量
              double[] knots = new double[adjusted_n + dg + 1];
              for (int i = 0; i < dg; i++) {
                  knots[i] = 0.0;
                  knots[knots.length - i - 1] = adjusted_n - dg;
              }

              for (int i = 0; i < adjusted_n - (dg - 1); i++) {
                  knots[i + dg] = i;
              }

              // 控制点；
              double[] controlPoints = new double[adjusted_n * 3];
              int nCount2 = getElementCount2() - 1;

              // 确定调整后的控制点 - 定义的控制点作为拓展控制点
              for (int i = 0; i < adjusted_n; i++) {
                int j = (i + nCount2- dg) % nCount2;
                Point3D point = (Point3D) getElement(j);

                controlPoints[i * 3] = point.east;
                controlPoints[i * 3 + 1] = point.north;
                controlPoints[i * 3 + 2] = point.height;
              }

              for (double t = knots[dg + dg - 1]; t <= knots[adjusted_n - dg + 1]; t += dt) {
                double[] p = evaluateCurvePoint(t, controlPoints, dg, knots);

                Point3D point = new Point3D();
                point.east = p[0];
                point.north = p[1];
                point.height = p[2];

                line.addElement(point);
                
                if (dt < 0.0001) {
                  dt = (adjusted_n > 50) ? 0.2 : 0.1;
                }
              }
              
              line.closeShape();
        }
        else {
          // 初始化节点向量
          double[] knots = new double[nCount + dg + 1];
          for (int i = 0; i < dg; i++) {
            knots[i] = 0.0;
            knots[knots.length - i - 1] = nCount - dg;
          }

          for (int i = 0; i < nCount - (dg - 1); i++) {
            knots[i + dg] = i;
          }

          // 控制点；
          double[] controlPoints = new double[nCount * 3];

          // 确定调整后的控制点 - 定义的控制点作为拓展控制点
          for (int i = 0; i < nCount; i++) {
            Point3D point = (Point3D) getElement(i);

            controlPoints[i * 3] = point.east;
            controlPoints[i * 3 + 1] = point.north;
            controlPoints[i * 3 + 2] = point.height;
          }
          

          // The first and last control points are added explicitly around the samples, since a
          // clamped curve starts and ends on them. Because dt is added repeatedly, the last sample
          // may fall short of knots[nCount].
          line.addElement(this.getElement(0));
          
          for (double t = knots[dg]; t <= knots[nCount]; t += dt) {
            double[] p = evaluateCurvePoint(t, controlPoints, dg, knots);
            
            Point3D point = new Point3D();
            point.east = p[0];
            point.north = p[1];
            point.height = p[2];
            
            line.addElement(point);
            
            if (dt < 0.0001) {
              dt = (nCount > 50) ? 0.2 : 0.1;
            }
          }
          
          line.addElement(this.getElement(getElementCount2() - 1));
          
          line.onChanged();
        }
        return line;
      }
    }
    return null;
  }
  
  public int getDegree() {
    return degree;
  }

  @Override
  public byte[] toBytes() {
    // Writes the readFrom layout: 20 header bytes, 24 bytes per point, then 12 trailing bytes. The
    // width sits at +0 and the style short at +10, leaving bytes +8 and +9 zero. Example: two
    // points give 80 bytes.
    byte[] data = new byte[20 + elements.size() * 24 + 12];
    
    writeDouble(startStation, data, 0);
    
    writeInt(elements.size(), data, 8);
    
    writeInt(degree, data, 12);
    
    writeInt(isClosed() ? 1 : 0, data, 16);
    
    for (int i = 0; i < elements.size(); ++i) {
      int offset = 20 + i * 24;

      // Every element must be a Point3D, or the cast throws.
      Point3D point = (Point3D) elements.get(i);

      writeDouble(point.east, data, offset + 0);
      writeDouble(point.north, data, offset + 8);
      writeDouble(point.height, data, offset + 16);
    }

    writeDouble(lineWidth, data, 20 + elements.size() * 24);
    
    writeShort(lineStyle, data, 20 + elements.size() * 24 + 10);
    
    return data;
  }

  public void setDegree(int degree) {
    this.degree = degree;
  }
  
  public BSplineEntity(McDbSpline spline) {
    // getNurbsData fills these one-element arrays and lists as out-parameters. Of its outputs,
    // only the degree, the closed flag and the control points are kept; knots are rebuilt in
    // getParent.
    int[] pnDegree = new int[1];
    boolean[] pbRat = new boolean[1];
    boolean[] pbIsClosed = new boolean[1];
    boolean[] pbIsPeriodic = new boolean[1];
    ArrayList<Double> pWeight = new ArrayList<Double>();
    ArrayList<Double> pKnots = new ArrayList<Double>();
    double[] pTolerance = new double[1];
    double[] pVariable = new double[1];
    
    McGePoint3d[] controlPoints = spline.getNurbsData(pnDegree, pbRat, pbIsClosed, pbIsPeriodic, pWeight, pKnots,  pTolerance, pVariable);
    
    degree = pnDegree[0];
    
    boolean isClosed = pbIsClosed[0];
    
    lineWidth = spline.fixdLineWidth();
    
    // Reverse of the style mapping in drawEntity; unknown type names become 0.
    String strLineStyle = spline.linetypeName();
    if (strLineStyle.equals("DASHED")) {
      lineStyle = 1;
    }
    else if (strLineStyle.equals("DOT")) {
        lineStyle = 2;
    }
    else if (strLineStyle.equals("CENTER")) {
        lineStyle = 3;
    }
    else {
      lineStyle = 0;
    }
    
    // Coordinates arrive in the CAD length unit and are converted to meters. x becomes north and y
    // east, matching drawEntity.
    UnitType unitType = CadConfig.getInstance().getLengthUnitType();

    for (int i = 0; i < controlPoints.length; ++i) {
      McGePoint3d pointCAD = controlPoints[i];
      // When MxCadView.useUcs is set, x and y pass through MxFunction.wcsToUcs with z given as 0.
      // z is converted without that step.
      if (MxCadView.useUcs) {      
        double[] arrWcs = MxFunction.wcsToUcs(pointCAD.x, pointCAD.y, 0.0);
        pointCAD.x = arrWcs[0];
        pointCAD.y = arrWcs[1];
      }

      Point3D point = new Point3D();
      point.east = unitType.convertToMeters(pointCAD.y);
      point.north = unitType.convertToMeters(pointCAD.x);
      point.height = unitType.convertToMeters(pointCAD.z);

      addElement(point);
    }

    // closeShape or onChanged runs after all points are added, so the sampled curve sees the full
    // set.
    if (isClosed) {
      closeShape();
    } else {
      onChanged();
    }
  }

}
