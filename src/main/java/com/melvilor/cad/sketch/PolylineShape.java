/*
 * Holds a polyline as points stored relative to a center and draws them as a stroked open path
 * once there are two. getBounds and draw add center back to each point. zoom maps the points into
 * a new view scale and offset and makes them relative again. scaleAt scales the points and line
 * width about a pivot and then defers to the base class.
 */
package com.melvilor.cad.sketch;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.melvilor.base.AppUtils;

import java.util.ArrayList;

public class PolylineShape extends SketchItem {
  private ArrayList<PointF> points = new ArrayList<PointF>();

  /**
   * The stroke width in pixels: zoom resets it to 4 dp divided by the zoom, while scaleAt
   * multiplies it.
   */
  private float lineWidth = AppUtils.dpToPx(4);
  private int lineColor = Color.RED;

  @Override
  public int getColor() {
    return lineColor;
  }

  @Override
  public Rect getRect() {
    return null;
  }

  @Override
  public RectF getBounds() {
    // Returns null for an empty list; a single point gives a zero-size box.
    if (points.size() < 1) return null;

    float minX =points.get(0).x;
    float minY =points.get(0).y;

    float maxX =points.get(0).x;
    float maxY =points.get(0).y;

    for(int i = 1; i < points.size(); i++) {
      PointF point = points.get(i);
      minX = Math.min(point.x, minX);
      minY = Math.min(point.y, minY);

      maxX = Math.max(point.x, maxX);
      maxY = Math.max(point.y, maxY);
    }

    // Points (-5, 0) and (5, 2) with center (100, 100) give (95, 100, 105, 102).
    return new RectF(center.x + minX, center.y + minY, center.x + maxX, center.y + maxY);
  }

  @Override
  public void zoom(float fZoom, float fOffsetX, float fOffsetY) {
    lineWidth = AppUtils.dpToPx(4) / fZoom;

    for(int i = 0; i < points.size(); i++) {
      PointF point = points.get(i);

      point.x = (point.x - fOffsetX) / fZoom;
      point.y = (point.y - fOffsetY) / fZoom;

      points.set(i, point);
    }

    // With more than two points, center becomes the middle of their box; with two or fewer, the
    // current center is kept.
    if (points.size() > 2) {
      float minX =points.get(0).x;
      float minY =points.get(0).y;

      float maxX =points.get(0).x;
      float maxY =points.get(0).y;

      for(int i = 1; i < points.size(); i++) {
        PointF point = points.get(i);
        minX = Math.min(point.x, minX);
        minY = Math.min(point.y, minY);

        maxX = Math.max(point.x, maxX);
        maxY = Math.max(point.y, maxY);
      }

      center.x = (minX + maxX) / 2;
      center.y = (minY + maxY) / 2;
    }

    // Subtracting center makes the points relative again, as getBounds, draw and scaleAt expect.
    for(int i = 0; i < points.size(); i++) {
      PointF point = points.get(i);

      point.x -= center.x;
      point.y -= center.y;

      points.set(i, point);
    }
  }

  @Override
  public void draw(Canvas canvas, Paint paint) {
    super.draw(canvas, paint);
    if (points.size() < 2) return;
    Path path = new Path();

    path.moveTo(points.get(0).x + center.x, points.get(0).y + center.y);

    for(int i = 1; i < points.size(); i++) {
      path.lineTo(points.get(i).x + center.x, points.get(i).y + center.y);
    }

    int nColor = paint.getColor();
    paint.setColor(lineColor);

    float backWidth = paint.getStrokeWidth();
    paint.setStrokeWidth(lineWidth);

    Paint.Style backStyle = paint.getStyle();
    paint.setStyle(Paint.Style.STROKE);

    if (Math.abs(rotation) > 1e-6) {
      canvas.save();
      canvas.rotate(rotation, center.x, center.y);
      canvas.drawPath(path, paint);
      canvas.restore();
    } else {
      canvas.drawPath(path, paint);
    }

    paint.setStyle(backStyle);
    paint.setStrokeWidth(backWidth);
    paint.setColor(nColor);
  }

  @Override
  public void setColor(int nColor) {
    lineColor = nColor;
  }

  @Override
  public boolean scaleAt(float fX, float fY, float fScale) {
    for(int i = 0; i < points.size(); i++) {
      PointF point = points.get(i);

      // The absolute position p becomes fScale*p + (1 - fScale)*pivot and is then made relative
      // again. With center (0, 0), point (10, 0), pivot (0, 0) and fScale 2, the point moves to
      // (20, 0).
      point.x = point.x + center.x + (1.0f - fScale) * (fX - (point.x + center.x)) - center.x;
      point.y = point.y + center.y + (1.0f - fScale) * (fY - (point.y + center.y)) - center.y;

      points.set(i, point);
    }

    lineWidth *= fScale;
    return super.scaleAt(fX,fY,fScale);
  }

  public void addPoint(float fX, float fY) {
    // -1 on either axis means no point; other values are stored as given and treated as offsets
    // from center.
    if (fX == -1 || fY == -1) return;

    points.add(new PointF(fX, fY));
  }
}
