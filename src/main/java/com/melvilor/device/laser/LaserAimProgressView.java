/*
 * Draws a horizontal metre ruler from 0 to 20 m with numbered red markers placed along it. Callers
 * add, remove or clear markers through the list methods, and each change calls invalidate so
 * onDraw repaints the whole view from the current list. Ticks, markers and baseline all share one
 * Paint, so each drawing step sets the colour, stroke and path effect it needs before it draws.
 */
package com.melvilor.device.laser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melvilor.base.AppUtils;

import java.util.ArrayList;

public class LaserAimProgressView extends View {
    /**
     * Holds one marker. Only position is read by onDraw, in the ruler's metre units, so a position
     * of 7.5 lands halfway between the 7 m and 8 m ticks.
     */
    public class AimPoint {
        float position = 00.0f;
        float level = 00.0f;
        float tolerance = 00.0f;
    }

    private Paint paint;

    private ArrayList<AimPoint> points = new ArrayList<>();

    public LaserAimProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.paint = new Paint();
    }

    public LaserAimProgressView(Context context) {
        super(context);
        this.paint = new Paint();
    }

    /**
     * Appends to the end of the list, so the new marker is labelled with the next 1-based number.
     */
    public void addPoint(float position, float level, float tolerance) {
        AimPoint aimPoint = new AimPoint();
        aimPoint.position = position;
        aimPoint.level = level;
        aimPoint.tolerance = tolerance;

        this.points.add(aimPoint);

        invalidate();
    }

    public void clear() {
        this.points.clear();

        invalidate();
    }

    /**
     * Passes the index straight to ArrayList, so an index outside 0 to getPointCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public AimPoint getPoint(int index) {
        return (AimPoint)this.points.get(index);
    }

    public void removePoint(int index) {
        this.points.remove(index);

        invalidate();
    }

    public int getPointCount() {
        return this.points.size();
    }

    @Override
    @SuppressLint({"DrawAllocation", "WrongCall"})
    public void onDraw(Canvas canvas) {
        this.paint.setColor(-16777216);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTextAlign(Paint.Align.CENTER);
        float width = canvas.getWidth();
        float height = canvas.getHeight();
        // 绘制以米为单位的刻度
        this.paint.setStrokeWidth(AppUtils.dpToPx(2));
        this.paint.setTextSize(height * 0.2F);

        for (int i = 0; i <= 20; i++) {
            if (i % 5 == 0) { 
                // 长刻度（每5米）
                this.paint.setColor(-16777216);
                this.paint.setPathEffect(new DashPathEffect(new float[]{8.0f, 8.0f}, 0.0f));
                // Maps metres to x: 0 m sits at 5% of the width and each metre adds 4.5%, so 20 m
                // lands at 0.05 + 20 × 0.045 = 0.95 of the width.
                float x = width * (0.05F + ((float)i)* 0.045F);
                canvas.drawLine(x, height * 0.1F, x, height * 0.5F, this.paint);
                // The dash effect is cleared at once so that the labels, minor ticks, markers and
                // baseline are drawn solid.
                this.paint.setPathEffect(null);
 
                canvas.drawText(String.valueOf(i) + "m", x, height * 0.8f, this.paint);
            } else {
                // 短刻度（每1米）
                this.paint.setColor(Color.GRAY);
                float x = width * (0.05F + ((float)i)* 0.045F);
                canvas.drawLine(x, height * 0.3F, x, height * 0.5F, this.paint);
            }
        }
        
        this.paint.setStrokeWidth(AppUtils.dpToPx(1));
        for( int i = 0; i < this.points.size(); i++)
        {
            // Uses the same metre-to-x mapping as the ticks, so positions below 0 or above 20 fall
            // past the ruler's ends.
            float x = width * (0.05F + ((AimPoint)this.points.get(i)).position* 0.045F);
            
            this.paint.setColor(Color.RED);
            canvas.drawLine(x, height * 0.2F, x, height * 0.5F, this.paint);

            float fRadius = height * 0.15F;
            canvas.drawCircle(x, height * 0.2F, fRadius, this.paint);

            this.paint.setColor(Color.WHITE);
            // The white index is drawn over the filled red circle and uses the text size set for
            // the tick labels.
            canvas.drawText(String.valueOf(i + 1), x, height * 0.28F, this.paint);
        }

        this.paint.setColor(-16777216);
        this.paint.setStrokeWidth(AppUtils.dpToPx(4));
        // The baseline is drawn last, at half height, so it covers the lower ends of the ticks and
        // marker lines.
        float y = height * 0.5F;
        canvas.drawLine(width * 0.05F, y, width * 0.95F, y, this.paint);
    }
}
