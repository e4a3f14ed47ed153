/*
 * Draws a two-axis tilt indicator on a white background. It shows a header with the X and Y angles
 * as text, two concentric circles with crosshairs, a scale bar along the bottom and one along the
 * right, and translucent red bubbles placed on the bars and inside the circle from the two angle
 * fields. Every dimension is recomputed in each onDraw call from the canvas clip bounds and a
 * radius derived from the smaller side. setShowLable moves the header offset and requests a
 * redraw.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.melvilor.base.AngleFormat;
import com.melvilor.base.AppConfig;

public class TSAngleCompensationView extends View
{
    private Paint textPaint;

    private Paint linePaint;

    /**
     * Both formatAngle and the bubble code re-parse these values from their decimal string with
     * FORMAT_ANGLE_DU_FENMIAO, so they are read in that format's encoding.
     */
    private double angleX = 120.0;
    private double angleY = -120.0;

    private boolean showLabel = true;

    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context here.
     */
    private final float textSize = AppConfig.dpToPx(getContext(), 14);

    public TSAngleCompensationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TSAngleCompensationView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Converts the double to a string, parses it with one format and re-formats the result with
     * the unit-bearing format to build the header text.
     */
    private String formatAngle(double dAngle)
    {
        double dAngleValue = AngleFormat.FORMAT_ANGLE_DU_FENMIAO.parse("" + dAngle);
        return AngleFormat.FORMAT_ANGLE_DU_FEN_MIAO_UNIT.format(dAngleValue);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawColor(Color.WHITE);

        // The paints are created once and reused. linePaint's color, style and width are set again
        // on every frame because later steps change them.
        if (null == textPaint)
        {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(textSize);
        }

        if (null == linePaint)
        {
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Style.STROKE);
            linePaint.setStrokeWidth(2);
        }

        linePaint.setColor(0xFF323232);
        Rect rect = canvas.getClipBounds();

        if (showLabel)
        {
            // When the label is hidden, the text is still drawn, but its baseline sits at the clip
            // top, so the glyphs fall above the visible area.
            rect.top += 1.2 * textPaint.getTextSize();
        }

        float fTextY = rect.top;
        {
            canvas.drawText("X: " + formatAngle(angleX), rect.left + textPaint.getTextSize(), fTextY, textPaint);
            canvas.drawText("Y: " + formatAngle(angleY), rect.centerX(), fTextY, textPaint);
        }

        // The halving uses integer division before the 0.74 scale. For example, a 400x301 clip
        // gives 301/2 = 150, so the radius is 150 * 0.74 = 111.
        float fCircleRadius = rect.width() > rect.height() ? rect.height() / 2 : rect.width() / 2;
        fCircleRadius *= 0.74f;

        {
            // 画刻度
            linePaint.setStyle(Style.STROKE);
            canvas.drawCircle(rect.centerX(), rect.centerY(), 0.5f * fCircleRadius, linePaint);
            canvas.drawCircle(rect.centerX(), rect.centerY(), fCircleRadius, linePaint);

            canvas.drawLine(rect.centerX(), rect.centerY() - fCircleRadius, rect.centerX(), rect.centerY() + fCircleRadius, linePaint);
            canvas.drawLine(rect.centerX() - fCircleRadius, rect.centerY(), rect.centerX() + fCircleRadius, rect.centerY(), linePaint);

            // x轴方向
            float xOffset = 5.0f * fCircleRadius / 4;
            // R/12 is the unit step used for tick spacing, bar margins and bubble size. The bar is
            // 0.2R thick, sits one step above the bottom, and spans ±1.25R, which is 15 steps.
            float xPatialOffset = 0.1f * fCircleRadius;

            float xBarO = rect.centerX() - xOffset;
            linePaint.setStrokeWidth(4);
            canvas.drawRect(xBarO, rect.bottom - 2 * xPatialOffset - 1.0f * fCircleRadius / 12, rect.centerX() + xOffset, rect.bottom - 1.0f * fCircleRadius / 12,
                    linePaint);

            // Ticks run from step 0 to 14 on each side, so the centre tick is drawn twice. Step 3
            // is thicker and longer, spanning 0.25 to 1.75 of the partial offset; the others span
            // 0.5 to 1.5.
            for (int i = 0; i < 15; ++i)
            {
                float fScale;
                if (i == 3)
                {
                    linePaint.setStrokeWidth(4);
                    fScale = 0.25f;
                }
                else
                {
                    linePaint.setStrokeWidth(2);
                    fScale = 0.5f;
                }

                float xBar1 = rect.centerX() - i * 1.0f * fCircleRadius / 12;
                float xBar2 = rect.centerX() + i * 1.0f * fCircleRadius / 12;

                canvas.drawLine(xBar1, rect.bottom - (2 - fScale) * xPatialOffset - 1.0f * fCircleRadius / 12, xBar1, rect.bottom - fScale * xPatialOffset - 1.0f * fCircleRadius / 12,
                        linePaint);
                canvas.drawLine(xBar2, rect.bottom - (2 - fScale) * xPatialOffset - 1.0f * fCircleRadius / 12, xBar2, rect.bottom - fScale * xPatialOffset - 1.0f * fCircleRadius / 12,
                        linePaint);
            }

            // y轴方向
            float yOffset = 5.0f * fCircleRadius / 4;
            float yPatialOffset = 0.1f * fCircleRadius;

            float yBarO = rect.centerY() - yOffset;
            linePaint.setStrokeWidth(4);
            // This uses the same layout as the bottom bar, rotated onto the right edge and
            // spanning centerY ±1.25R.
            canvas.drawRect(rect.right - 2 * yPatialOffset - 1.0f * fCircleRadius / 12, yBarO, rect.right - 1.0f * fCircleRadius / 12, yOffset + rect.centerY(),
                    linePaint);

            for (int i = 0; i < 15; ++i)
            {
                float fScale;
                if (i == 3)
                {
                    linePaint.setStrokeWidth(4);
                    fScale = 0.25f;
                }
                else
                {
                    linePaint.setStrokeWidth(2);
                    fScale = 0.5f;
                }

                float yBar1 = rect.centerY() - i * 1.0f * fCircleRadius / 12;
                float yBar2 = rect.centerY() + i * 1.0f * fCircleRadius / 12;

                canvas.drawLine(rect.right - (2 - fScale) * yPatialOffset - 1.0f * fCircleRadius / 12, yBar1, rect.right - fScale * yPatialOffset - 1.0f * fCircleRadius / 12, yBar1,
                        linePaint);
                canvas.drawLine(rect.right - (2 - fScale) * yPatialOffset - 1.0f * fCircleRadius / 12, yBar2, rect.right - fScale * yPatialOffset - 1.0f * fCircleRadius / 12, yBar2,
                        linePaint);
            }
        }

        // 气泡
        linePaint.setStyle(Style.FILL);
        linePaint.setColor(0x9AF44336);

        // Each angle is scaled by 3600, clamped to ±450 and divided by 30, so the bubble offset
        // ranges over ±15 steps. For example, a parsed 0.05 gives 180, then 6 steps, which is R/2.
        float fAngleX = (float) (AngleFormat.FORMAT_ANGLE_DU_FENMIAO.parse("" + angleX) * 3600);
        float fAngleY = (float) (AngleFormat.FORMAT_ANGLE_DU_FENMIAO.parse("" + angleY) * 3600);
        if (Math.abs(fAngleX) > 450)
        {
            fAngleX = (fAngleX > 0) ? 450 : -450;
        }
        if (Math.abs(fAngleY) > 450)
        {
            fAngleY = (fAngleY > 0) ? 450 : -450;
        }

        fAngleX /= 30;
        fAngleY /= 30;

        // x轴方向
        float xBubbleOffset = fAngleY * 1.0f * fCircleRadius / 12;
        // The bottom bar's bubble follows angleY, and the right bar's bubble follows angleX.
        float xBarO = rect.centerX() + xBubbleOffset;
        float xPatialOffset = 0.1f * fCircleRadius;

        Path xPath = new Path();
        // The bubble is a capsule four steps long and as thick as the bar. Each quadTo uses a
        // bounding-box corner as its control point to round the ends.
        float xBarX1 = xBarO - 2 * 1.0f * fCircleRadius / 12;
        float xBarX2 = xBarO + 2 * 1.0f * fCircleRadius / 12;
        float xBarYT = rect.bottom - 2 * xPatialOffset - 1.0f * fCircleRadius / 12;
        float xBarYB = rect.bottom - 1.0f * fCircleRadius / 12;

        float xCX = (xBarX1 + xBarX2) / 2;
        float xCY = (xBarYT + xBarYB) / 2;
        xPath.moveTo(xBarX1, xCY);
        xPath.quadTo(xBarX1, xBarYT, xCX, xBarYT);
        xPath.quadTo(xBarX2, xBarYT, xBarX2, xCY);
        xPath.quadTo(xBarX2, xBarYB, xCX, xBarYB);
        xPath.quadTo(xBarX1, xBarYB, xBarX1, xCY);
        xPath.close();

        canvas.drawPath(xPath, linePaint);

        // y轴方向
        float yBubbleOffset = fAngleX * 1.0f * fCircleRadius / 12;
        float yBarO = rect.centerY() + yBubbleOffset;
        float yPatialOffset = 0.1f * fCircleRadius;

        float yBarX1 = rect.right - 2 * yPatialOffset - 1.0f * fCircleRadius / 12;
        float yBarX2 = rect.right - 1.0f * fCircleRadius / 12;
        float yBarYT = yBarO - 2 * 1.0f * fCircleRadius / 12;
        float yBarYB = yBarO + 2 * 1.0f * fCircleRadius / 12;

        float yCX = (yBarX1 + yBarX2) / 2;
        float yCY = (yBarYT + yBarYB) / 2;

        // The same Path object is cleared and reused for the vertical bubble.
        xPath.reset();

        xPath.moveTo(yBarX1, yCY);
        xPath.quadTo(yBarX1, yBarYT, yCX, yBarYT);
        xPath.quadTo(yBarX2, yBarYT, yBarX2, yCY);
        xPath.quadTo(yBarX2, yBarYB, yCX, yBarYB);
        xPath.quadTo(yBarX1, yBarYB, yBarX1, yCY);
        xPath.close();

        canvas.drawPath(xPath, linePaint);

        float fBubbleRadius = 2.5f * fCircleRadius / 12;

        // Only the x offset gets this per-axis clamp; the y offset is already limited to 15 steps.
        // The radial clamp below then scales both together. For example, x = y = R gives a
        // distance of 1.414R and a scale of 0.707, so both offsets become 0.707R.
        if (Math.abs(xBubbleOffset) > fCircleRadius)
        {
            xBubbleOffset = (xBubbleOffset > 0) ? fCircleRadius : -1.0f * fCircleRadius;
        }

        // 限制气泡在外圆内
        float fDist = (float) Math.sqrt(xBubbleOffset * xBubbleOffset + yBubbleOffset * yBubbleOffset);
        if (fDist > fCircleRadius)
        {
            float fScale = fCircleRadius / fDist;
            xBubbleOffset *= fScale;
            yBubbleOffset *= fScale;
        }

        // The round bubble uses the fill paint with a radius of 2.5 steps. Only its centre is held
        // inside the outer circle, so its edge can extend past the circle by that radius.
        canvas.drawCircle(rect.centerX() + xBubbleOffset, rect.centerY() + yBubbleOffset, fBubbleRadius, linePaint);
    }

    /**
     * invalidate schedules onDraw, which re-reads showLabel when it computes the top offset.
     */
    public void setShowLable(boolean bShow)
    {
        showLabel = bShow;
        invalidate();
    }
}
