/*
 * Abstract base for entities drawn on the map canvas and exported to the CAD drawing. It holds the
 * CAD handle and declares the hit testing, staking, snapping and drawing that concrete subclasses
 * supply. Optional features default to no-op setters and neutral getters (zero, empty string,
 * null, false, -1), so a subclass overrides only what it supports. Shared helpers unpack colours
 * and round coordinates in display units.
 */
package app.cad.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.project.config.CadConfig;
import com.melvilor.base.UnitType;
import com.melvilor.device.io.IoListener;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import app.map.view.MapViewport;

import java.util.ArrayList;

public abstract class CadEntity {
  // CAD对象句柄
  protected long handle = -1;

  /**
   * Shorthand for a non-highlighted draw.
   */
  public void draw(Canvas canvas, MapViewport mapViewport, Paint paint) {
    draw(canvas, mapViewport, paint, false);
  }
  
  public void setHandle(long handle) {
    this.handle = handle;
  }

  public long getHandle() {
    return handle;
  }

  public abstract boolean isWithin(double centerX, double centerY, double minSize, double maxSize);

  // Subclasses implement this test under one of two names, intersectsGeometry or intersects, and
  // callers use both; each name answers through the other one a subclass implements.
  public boolean intersectsGeometry(Geometry filter) {
    return intersects(filter);
  }

  public boolean intersects(Geometry filter) {
    return intersectsGeometry(filter);
  }

  public abstract boolean isLocked();

  public abstract void draw(Canvas canvas, MapViewport mapViewport, Paint paint, boolean highlight);
  
  /**
   * Snap candidates: a list of at most one point, empty when getNearestPoint finds none.
   */
  public ArrayList<Point3D> getPoints(Point3D point) {
    ArrayList<Point3D> pointList = new ArrayList<>();
    
    Point3D nearestPoint = getNearestPoint(point);
    if (null != nearestPoint) {
      pointList.add(nearestPoint);
    }
    
    return pointList;
  }
  
  /**
   * Rounds half away from zero after converting to display units, for example 1.2345 at precision
   * 3 gives 1.235. Precision is clamped to at least 1. Any value above 7 returns the converted
   * value without rounding.
   */
  protected double roundToPrecision(double number) {
    // The value is converted from meters into the configured display unit before rounding, so the
    // result is in that unit, not in meters.
    UnitType unitType = CadConfig.getInstance().getLengthUnitType();
    
    double value = unitType.convertFromMeters(number);
    
    // Digits come from the configured precision plus the unit's own decimal places. Example:
    // precision 2 with a unit that adds 1 rounds to 3 decimals.
    int precision = CadConfig.getInstance().getPrecision() + unitType.getDecimalPlaces();
    
    if (precision < 1) {
      precision = 1;
    }
    
    // Each branch scales, adds 0.5 to the magnitude, truncates with a long cast and restores the
    // sign, so halves round away from zero. Example: -1.25 at precision 1 gives 12.5 + 0.5 = 13
    // and returns about -1.3. Magnitudes too large for a long after scaling saturate at
    // Long.MAX_VALUE.
    if (precision == 1) {
      return 0.1 * (long) (Math.abs(value) * 10 + 0.5) * (value < 0 ? -1 : 1);
    }

    if (precision == 2) {
      return 0.01 * (long) (Math.abs(value) * 100 + 0.5) * (value < 0 ? -1 : 1);
    }

    if (precision == 3) {
      return 0.001 * (long) (Math.abs(value) * 1000 + 0.5) * (value < 0 ? -1 : 1);
    }
    
    if (precision == 4) {
      return 0.0001 * (long) (Math.abs(value) * 10000 + 0.5) * (value < 0 ? -1 : 1);
    }
    
    if (precision == 5) {
      return 0.00001 * (long) (Math.abs(value) * 100000 + 0.5) * (value < 0 ? -1 : 1);
    }
    
    if (precision == 6) {
      return 0.000001 * (long) (Math.abs(value) * 1000000 + 0.5) * (value < 0 ? -1 : 1);
    }
    
    if (precision == 7) {
      return 0.0000001 * (long) (Math.abs(value) * 10000000 + 0.5) * (value < 0 ? -1 : 1);
    }
    
    return value;
  }
  
  public abstract void draw2(Canvas canvas, MapViewport mapViewport, Paint paint);

  /**
   * Rectangle selection reuses fillNodes. minSize and maxSize go into its offsetNorth and
   * offsetEast parameters, and newAdd is false.
   */
  public boolean selectInRect(tagRect selectRect, double minSize, double maxSize, VectorNodeNE vectorNE) {
    return fillNodes(selectRect, minSize, maxSize, vectorNE, false);
  }

  /**
   * The default highlight draws nothing.
   */
  public void drawHighlight(PointF originScreen, Point3D originScene, double[] axle, Canvas canvas, MapViewport mapViewport, Paint paint) {
  }
  
  public abstract Point3D findNearestPoint(double north, double east, double height, double radiusInPixels);
  
  /**
   * The style and transform setters from here through setStartStation ignore their argument in
   * this class. The matching getters return fixed defaults, such as -1 for getLineType and 0 for
   * getAngle.
   */
  public void setLineWidth(double lineWidth) {

  }

  public void setFilled(boolean filled) {
   
 }

  public void setLineStyle(short lineStyle) {
    
  }

  public void setLineType(short lineType) {

  }

  public short getLineType() {
    return -1;
  }

  public void setAngle(double angle) {

  }

  public double getAngle() {
    return 0.0;
  }

  public void setScale(double scale) {

  }

  public void setReversed(boolean reversed) {

  }

  public void setStartStation(double instance) {
    
  }
  
  public abstract boolean stakeOut(double north, double east, double height, tagStakeResult stakeResult);

  // Implemented as drawEntity or drawToCad (adds the entity to the CAD drawing); see intersects.
  public long drawEntity(int layer, double textRatio) {
    // A subclass must override drawEntity or drawToCad; if it overrides neither, the two call each
    // other until a StackOverflowError.
    return drawToCad(layer, textRatio);
  }

  public long drawToCad(int layer, double textRatio) {
    return drawEntity(layer, textRatio);
  }
  
  public abstract Point3D getCenter();
  
  public Point3D getStartPoint() {
    return null;
  }

  /** Whether the entity has no geometry yet; elements answer from their vertex list. */
  public boolean isEmpty() {
    return false;
  }

  public String getName() {
    return "";
  }

  public String getCode() {
    return "";
  }

  public double getLineWidth() {
    return 0.0;
  }

  // The entity's type: implemented as getEntityType or getHint; see intersects.
  public EntityType getEntityType() {
    return getHint();
  }
  
  /**
   * Unpacks a 0xRRGGBB value into red, green and blue from 0 to 255; bits above the low 24 are
   * dropped. Example: 0xFF8000 gives {255, 128, 0}.
   */
  protected long[] toRgb(int colorIndex) {
    final long[] rgb = {(colorIndex >> 16) & 0xff,  // r
                        (colorIndex >> 8) & 0xff,    // g
                        (colorIndex) & 0xff};        // b
    return rgb;
  }
  
  public IoListener getListener() {
    return null;
  }

  public PointEntity getTextInfo() {
    return null;
  }

  public EntityType getHint() {
    return getType();
  }

  // A third name some subclasses implement the type under (getEntityType -> getHint -> getType ->
  // getEntityType: a subclass implements one of them).
  public EntityType getType() {
    return getEntityType();
  }

  public abstract double distanceTo3(Point3D testPoint);
  
  public double getLength() {
    return 0.0;
  }

  // Implemented as getNearestPoint or nearestPoint; see intersects.
  public Point3D getNearestPoint(Point3D point) {
    return nearestPoint(point);
  }

  public Point3D nearestPoint(Point3D point) {
    return getNearestPoint(point);
  }

  public short getLineStyle() {
    return 0;
  }

  public abstract boolean locateAt(double north, double east, tagStakeNode stakeNode);

  public boolean isFilled() {
    return false;
  }

  public abstract boolean overlaps(double east, double north, double height, double size);

  public abstract boolean hitTest3d(BoundingBox boundingBox, boolean skipUnseen);

  public boolean getElementCount() {
    return false;
  }
  
  public abstract boolean intersectsBox(double[] viewColumn, double[] viewRowX, double[] viewRowY, double[] viewOffset, boolean skipUnseen);
  
  public abstract boolean fillNodes(tagRect stakeRect, double offsetNorth, double offsetEast, VectorNodeNE nodeList, boolean newAdd);

  /**
   * Returns 0 here. BSplineEntity.getParent uses finish() as the start station of its sampled
   * polyline.
   */
  public double finish() {
    return 0.0;
  }

  public abstract boolean isPoint();
}
