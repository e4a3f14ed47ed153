/*
 * Draws a filled arrow whose size and direction come from a drag. The first setDragPoint call
 * records a start point, and later calls set the length, the rotation and a midpoint center.
 * getBounds derives a box from length, scale and center, and draw builds the arrow outline inside
 * that box and rotates it about center.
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

public class ArrowShape extends SketchItem {
  private float length = AppUtils.dpToPx(60);

  private int color = Color.RED;

  private PointF dragStart = null;
  @Override
  public int getColor() {
    return color;
  }

  @Override
  public Rect getRect() {
    return null;
  }

  @Override
  public RectF getBounds() {
    // The box is length*scale wide and a third as tall; length 60, scale 1 and center (100, 50)
    // give left 70, top 40, right 130, bottom 60.
    return new RectF(
        center.x - length * scale / 2.0f,
        center.y - length * scale / 6.0f,
        center.x + length * scale / 2.0f,
        center.y + length * scale / 6.0f);
  }

  @Override
  public void fitToClip() {}

  @Override
  public void zoom(float fZoom, float fOffsetX, float fOffsetY) {
    length = length / fZoom;
    center.x = (center.x - fOffsetX) / fZoom;
    center.y = (center.y - fOffsetY) / fZoom;
  }

  @Override
  public void draw(Canvas canvas, Paint paint) {
    super.draw(canvas, paint);
    RectF rect = getBounds();
    if (rect == null) return;

    Path path = new Path();

    // The shaft fills the middle third of the height up to 70% of the width, and the head runs
    // from there to a tip at mid-height on the right edge; in the 60 by 20 box above, the head
    // starts at x 112.
    path.moveTo(rect.left, rect.top + rect.height() / 3.0f);
    path.lineTo(rect.left + rect.width() * 0.7f, rect.top + rect.height() / 3.0f);
    path.lineTo(rect.left + rect.width() * 0.7f, rect.top);
    path.lineTo(rect.right, rect.top + rect.height() / 2.0f);
    path.lineTo(rect.left + rect.width() * 0.7f, rect.bottom);
    path.lineTo(rect.left + rect.width() * 0.7f, rect.bottom - rect.height() / 3.0f);
    path.lineTo(rect.left, rect.bottom - rect.height() / 3.0f);
    path.close();

    // Color and style are saved here and put back after drawing, so the shared paint is left as it
    // came in.
    int nColor = paint.getColor();
    paint.setColor(color);

    Paint.Style backStyle = paint.getStyle();
    paint.setStyle(Paint.Style.FILL);

    if (Math.abs(rotation) > 1e-6) {
      canvas.save();
      canvas.rotate(rotation, center.x, center.y);
      canvas.drawPath(path, paint);
      canvas.restore();
    } else {
      canvas.drawPath(path, paint);
    }

    paint.setStyle(backStyle);
    paint.setColor(nColor);
  }

  @Override
  public void setColor(int nColor) {
    color = nColor;
  }

  public void setDragPoint(float fX, float fY) {
    // -1 on either axis means no point, so the call changes nothing.
    if (fX == -1 || fY == -1) return;

    if (dragStart == null) {
      dragStart = new PointF(fX, fY);
      return;
    }

    float distance = (float) Math.sqrt((dragStart.x - fX) * (dragStart.x - fX) + (dragStart.y - fY) * (dragStart.y - fY));
    // Moves of 5 dp or less keep the old length and rotation, but center still follows the
    // midpoint. From (0, 0) to (30, 40) the length becomes 50, the rotation about 53.13 degrees
    // and the center (15, 20).
    if (distance > AppUtils.dpToPx(5)) {
      length = distance;
      rotation = (float) (Math.atan2(fY - dragStart.y, fX - dragStart.x) * 180.0 / Math.PI);
    }

    center.x = (dragStart.x + fX) / 2.0f;
    center.y = (dragStart.y + fY) / 2.0f;
  }
}
