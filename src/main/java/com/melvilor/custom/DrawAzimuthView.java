/*
 * Draws a compass dial turned so that the value set through setAzimuth sits under a fixed pointer
 * at the top. The value is the object azimuth minus the start angle, normalized to 0..360. The
 * dial has ticks every 5 degrees, numbers every 30, N/E/S/W letters and a red north arrow, and
 * shows the numeric value in its middle. setAzimuth only stores the value and invalidates; onDraw
 * recomputes all geometry from the canvas size on every pass.
 */
package com.melvilor.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;

/**
 * 方位角罗盘绘制视图
 */
public class DrawAzimuthView extends View
{
  private double startAngle = 0.0;

  private double azimuth = 0.0;

  private Paint paint = null;

  public DrawAzimuthView(Context context) {
    super(context);
  }

  public DrawAzimuthView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * For example, a start of 350 and an object of 10 give -340, which normalizes to 20.
   */
  public void setAzimuth(double fStartAngle, double fAzimuthObj) {
    startAngle = 0;
    azimuth = fAzimuthObj - fStartAngle;
    while (azimuth < 0.0) {
      azimuth += 360.0;
    }
    while (azimuth > 360.0) {
      azimuth -= 360.0;
    }

    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The Paint is created once and reused; color, size and stroke are set again before each use
    // in every draw.
    if (paint == null) {
      paint = new Paint();
      paint.setAntiAlias(true); // 抗锯齿
    }

    //绘制
    float fCenterX = canvas.getWidth();
    float fCenterY = canvas.getHeight();

    // The dial diameter is the smaller of width minus 4dp and height minus 30dp. The center sits
    // half that plus 26dp below the top, so the dial's top edge meets the pointer tip at 26dp.
    float fMinSize = Math.min(fCenterX - AppUtils.dpToPx(4), fCenterY - AppUtils.dpToPx(30));
    fCenterX = canvas.getWidth() / 2f;
    fCenterY = fMinSize / 2 + AppUtils.dpToPx(26);

    paint.setStyle(Paint.Style.FILL);
    paint.setColor(0xFFBBBBBB);
    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);

    paint.setColor(0xFF000000);
    Path path = new Path();
    // A downward triangle with its tip at 26dp, touching the top of the dial.
    path.moveTo(fCenterX, AppUtils.dpToPx(26));
    path.lineTo(fCenterX-AppUtils.dpToPx(15), AppUtils.dpToPx(2));
    path.lineTo(fCenterX+AppUtils.dpToPx(15), AppUtils.dpToPx(2));
    path.close();
    //添加结束
    canvas.drawPath(path, paint);

    paint.setColor(0xFFEEEEEE);
    canvas.drawCircle(fCenterX, fCenterY, fMinSize/2, paint);

    paint.setColor(0xFFFFFFFF);
    canvas.drawCircle(fCenterX, fCenterY, fMinSize/2 * 0.7f, paint);

    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(AppUtils.dpToPx(18));
    paint.setStrokeWidth(AppUtils.dpToPxStroke(1));
    float fAzimuth = (float) azimuth;
    for (int i = 0; i < 360; i+=5) {
      canvas.save();
      // Each mark is drawn at the top after rotating by (i - azimuth), so the mark equal to the
      // azimuth lands under the pointer. For example, with azimuth 30, mark 30 is rotated by 0.
      canvas.rotate(i - fAzimuth, fCenterX, fCenterY);

      if (i % 30 == 0) {
        // Only the 0 label is red; the color goes back to black before its tick line.
        if (i == 0) {
          paint.setColor(0xFFFF0000);
        }
        canvas.drawText(TextFormat.formatInt(i), fCenterX, fCenterY - fMinSize/2*0.73f, paint);
        if (i == 0) {
          paint.setColor(0xFF000000);
        }
        canvas.drawLine(fCenterX, fCenterY - fMinSize/2, fCenterX, fCenterY - fMinSize/2 * 0.85f, paint);
      }
      else {
        canvas.drawLine(fCenterX, fCenterY - fMinSize/2 * 0.97f, fCenterX, fCenterY - fMinSize/2 * 0.88f, paint);
      }
      // Restoring after each mark stops the rotations from adding up.
      canvas.restore();
    }

    paint.setColor(0xFFFF0000);
    canvas.save();
    // The north arrow and "N" are rotated by -azimuth, so they line up with the 0 mark.
    canvas.rotate(-fAzimuth, fCenterX, fCenterY);

    paint.setTextSize(AppUtils.dpToPx(24));
    canvas.drawText(AppUtils.getStringRes(R.string.string_eswn_n), fCenterX, fCenterY - fMinSize/2 * 0.4f, paint);

    float fSize = fMinSize/2 * 0.06f;
    Path pathCompass = new Path();
    //first moveTo is important
    pathCompass.moveTo(fCenterX, fCenterY - fMinSize/2 * 0.68f);
    pathCompass.lineTo(fCenterX-fSize, fCenterY - fMinSize/2 * 0.53f);
    pathCompass.lineTo(fCenterX, fCenterY - fMinSize/2 * 0.56f);
    pathCompass.lineTo(fCenterX+fSize, fCenterY - fMinSize/2 * 0.53f);
    pathCompass.close();
    //添加结束
    canvas.drawPath(pathCompass, paint);

    canvas.restore();

    paint.setColor(0xFF000000);
    canvas.save();
    // E, S and W use the same radius as N, offset by 90, 180 and 270 degrees.
    canvas.rotate(90f - fAzimuth, fCenterX, fCenterY);
    canvas.drawText(AppUtils.getStringRes(R.string.string_eswn_e), fCenterX, fCenterY - fMinSize/2 * 0.4f, paint);
    canvas.restore();

    canvas.save();
    canvas.rotate(180f - fAzimuth, fCenterX, fCenterY);
    canvas.drawText(AppUtils.getStringRes(R.string.string_eswn_s), fCenterX, fCenterY - fMinSize/2 * 0.4f, paint);
    canvas.restore();

    canvas.save();
    canvas.rotate(270f - fAzimuth, fCenterX, fCenterY);
    canvas.drawText(AppUtils.getStringRes(R.string.string_eswn_w), fCenterX, fCenterY - fMinSize/2 * 0.4f, paint);
    canvas.restore();

    paint.setColor(0xFF000000);
    paint.setStrokeWidth(1f);

    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(AppUtils.dpToPx(30));
    // The baseline sits 0.4 of the text size below the center, so the number appears roughly
    // centered vertically.
    canvas.drawText(TextFormat.formatFixed(Math.abs(azimuth), 2), fCenterX, fCenterY + 0.4f * paint.getTextSize(), paint);
  }

}
