/*
 * Wraps a bitmap as a sketch item that draws into the base class's bounds, reports black as its
 * color and ignores color changes. rotate replaces the bitmap with a rotated copy, and release
 * recycles it and drops the reference.
 */
package com.melvilor.cad.sketch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapShape extends SketchItem {

  protected Bitmap bitmap = null;

  public BitmapShape() {}

  @Override
  public Rect getRect() {
    if (bitmap == null) return null;

    return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
  }

  @Override
  public void draw(Canvas canvas, Paint paint) {
    super.draw(canvas, paint);
    RectF rect = getBounds();
    if (rect == null) return;

    if (Math.abs(rotation) > 1e-6) {
      canvas.save();
      canvas.rotate(rotation, center.x, center.y);
      // The whole bitmap is scaled into rect, and the canvas rotation turns it about center.
      canvas.drawBitmap(bitmap, new Rect(0,0,bitmap.getWidth(), bitmap.getHeight()), rect, paint);
      canvas.restore();
    } else {
      canvas.drawBitmap(bitmap, getRect(), rect, paint);
    }
  }

  @Override
  public int getColor() {
    return Color.BLACK;
  }

  @Override
  public void setColor(int nColor) {}

  public BitmapShape(Bitmap decodedBitmap) {
    bitmap = decodedBitmap;
  }

  @Override
  public void release() {
    // A second call finds the field null and does nothing.
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
      bitmap = null;
    }
  }

  @Override
  public void rotate(float fAngle) {
    if (bitmap == null) return;

    Matrix matrix = new Matrix();
    matrix.setRotate(fAngle);
    // The old bitmap is recycled only when createBitmap returned a different instance, so a
    // same-instance result stays usable.
    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

    if (newBitmap != bitmap && !bitmap.isRecycled()) {
      bitmap.recycle();
    }

    // A rotated bitmap can have a different width and height than before, so the stored clip is
    // cleared.
    clipBounds = null;
    bitmap = newBitmap;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }
}
