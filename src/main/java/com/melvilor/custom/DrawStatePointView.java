/*
 * Draws a target view on black: a yellow ring, a red crosshair at the center, a dashed radius
 * labelled with its ground length, and the track points. Older points are drawn as smaller dots
 * and the newest as a larger green dot. Each onDraw sets the viewport bounds to the clip, lets
 * updateScale center the view on centerCoord and choose a scale, then draws through that viewport.
 * addTrackPoint and setCenterCoord only store data; a redraw depends on invalidation from outside.
 */
package com.melvilor.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

import app.map.view.DefaultMapProjection;
import app.map.view.MapViewport;

public class DrawStatePointView extends View
{
  private tagNEhCoord centerCoord = null;

  private ArrayList<tagNEhCoord> trackPoints = new ArrayList<>();

  private MapViewport viewport = new DefaultMapProjection();

  public DrawStatePointView(Context context) {
    super(context);
  }

  public DrawStatePointView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void drawScene(Canvas canvas) {
    canvas.drawColor(Color.BLACK);

    Rect rectClip = canvas.getClipBounds();

    // Stroke width scales with the view; for example, a 480 px short side gives 2 px.
    float fThickness = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);

    //绘制
    Paint paint = new Paint();
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(fThickness);
    paint.setAntiAlias(true);
    paint.setColor(Color.YELLOW);

    Point pntCenter = new Point((rectClip.left + rectClip.right) / 2, (rectClip.top + rectClip.bottom) / 2);
    // The ring radius is 9/20 (0.45) of the short clip side, computed in integer math, for example
    // 480 gives 216. updateScale uses the same 0.45, so the ring radius equals the chosen ground
    // distance.
    float fHorizontalRadius = Math.min(rectClip.width(), rectClip.height()) * 9 / 20;
    canvas.drawCircle(pntCenter.x, pntCenter.y, fHorizontalRadius, paint);

    paint.setColor(Color.BLACK);
    canvas.drawCircle(pntCenter.x, pntCenter.y, fHorizontalRadius - fThickness, paint);

    // 绘制目标十字丝
    paint.setStrokeWidth(fThickness * 2);
    paint.setColor(0xFFFF0000);
    float fRadiusTick = 6 * fThickness;
    canvas.drawLine(pntCenter.x - fRadiusTick, pntCenter.y, pntCenter.x + fRadiusTick, pntCenter.y, paint);
    canvas.drawLine(pntCenter.x, pntCenter.y - fRadiusTick, pntCenter.x, pntCenter.y + fRadiusTick, paint);

    paint.setStrokeWidth(fThickness / 2);
    paint.setColor(Color.YELLOW);
    paint.setTextSize(8 * fThickness);
    paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
    canvas.drawLine(pntCenter.x, pntCenter.y, pntCenter.x - fHorizontalRadius, pntCenter.y, paint);
    paint.setPathEffect(null);

    paint.setStyle(Paint.Style.FILL);
    UnitType unitType = ProjectManager.getInstance().getUnitType();
    // The ring radius is read back in coordinate length. Below 1, the label switches to the unit
    // type's alternate unit.
    double dbDis = viewport.toCoordLengthY(fHorizontalRadius);
    if (dbDis < 1) {
      unitType = unitType.getAlternateUnit();
    }
    String szDis = TextFormat.format2("R=%s%s", TextFormat.formatFixed(unitType.convertFromMeters(dbDis), unitType.getPrecision()), unitType.getSymbol());
    float fPrintWidth = paint.measureText(szDis);
    // The label is centered over the middle of the dashed radius, just above it.
    canvas.drawText(szDis, pntCenter.x - fHorizontalRadius / 2.0f - fPrintWidth / 2.0f, pntCenter.y - fThickness * 2, paint);

    if (trackPoints.size() <= 0) {
      return;
    }

    paint.setColor(Color.rgb(255, 119, 51));
    float fRadius = 2;
    // Starts at the second-newest point because the newest is drawn in green afterwards. The dot
    // radius starts at 2 × thickness and shrinks by 0.8 per older point: 2, 1.6, 1.28, and so on.
    for (int i = trackPoints.size() - 2; i >= 0; --i) {
      tagNEhCoord coord = trackPoints.get(i);

      PointF pnfPoint = viewport.coordToScreenPoint(coord.getNorth(), coord.getEast());
      canvas.drawCircle(pnfPoint.x, pnfPoint.y, fThickness * fRadius, paint);

      fRadius *= 0.8;
    }

    paint.setColor(Color.GREEN);
    tagNEhCoord coord = trackPoints.get(trackPoints.size() - 1);
    PointF pnfPoint = viewport.coordToScreenPoint(coord.getNorth(), coord.getEast());
    canvas.drawCircle(pnfPoint.x, pnfPoint.y, fThickness * 3, paint);
  }

  private void updateScale() {
    if (centerCoord == null) {
      // Without a center, the scale fits 0.02 across the ring radius and is never allowed below
      // 1e-5.
      double dbScale = 2e-2 / (Math.min(viewport.getViewBounds().width(), viewport.getViewBounds().height()) * 0.45);
      if (dbScale < 1e-5)
        dbScale = 1e-5;

      viewport.setScale(dbScale);
      return;
    }

    double dbDis = 2e-2;
    if (trackPoints.size() > 0) {
      tagNEhCoord coord = trackPoints.get(trackPoints.size() - 1);

      double dbDistance = Math.sqrt(Math.pow(centerCoord.getNorth() - coord.getNorth(), 2) +
          Math.pow(centerCoord.getEast() - coord.getEast(), 2));
      if (dbDistance > 2e-2) {
        // Rounds the distance up to the next 0.01. For example, 0.1234 gives 100 × 0.1333 = 13.33,
        // truncated to 13, so 0.13; 0.12 gives 12.99, truncated to 12, so it stays 0.12.
        dbDis = 1E-2 * (int) (100 * (dbDistance + 0.0099));
      }
    }

    viewport.setCenter(centerCoord);
    // The scale maps dbDis onto 0.45 of the short side, which is the ring radius drawn in
    // drawScene, so the newest point sits on or inside the ring.
    double dbScale = dbDis / (Math.min(viewport.getViewBounds().width(), viewport.getViewBounds().height()) * 0.45);
    if (dbScale < 1e-5) {
      dbScale = 1e-5;
    }

    viewport.setScale(dbScale);
  }

  public void addTrackPoint(tagNEhCoord coord) {
    trackPoints.add(coord);
  }

  @Override
  public void onDraw(Canvas canvas) {
    Rect rectClip = canvas.getClipBounds();
    // Bounds must be set before updateScale, which reads getViewBounds.
    viewport.setViewBounds(rectClip);

    // 更新地图比例尺
    updateScale();

    drawScene(canvas);
  }

  public void setCenterCoord(tagNEhCoord coord) {
    centerCoord = coord;
  }
}
