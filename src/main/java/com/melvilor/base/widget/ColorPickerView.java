/*
 * A circular colour picker: a ring painted with a sweep gradient over a fixed colour list, and a
 * centre disc filled with the current colour. Dragging a touch that began on the ring maps its
 * angle to a position along the same list. The sampled colour is set on the disc and passed to
 * onColorChanged. Lifting a press that began and ended on the disc calls onCenterTapped. Touch
 * flags record where a gesture began and draw an outline around the disc: full opacity while the
 * finger stays on the disc, dimmed once it leaves. The paints and radii used for hit tests are set
 * in onDraw.
 */
package com.melvilor.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class ColorPickerView extends View {
    /**
     * The first and last entries are equal, so the colours meet without a seam where angle 0 and
     * angle 1 coincide.
     */
    private final int[] gradientColors = {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
    private Paint ringPaint;
    private Paint centerPaint;
    private float ringRadius;
    private float centerRadius;

    private boolean inRingTouch = true;
    private boolean inCenterTouch = false;
    private boolean centerDimmed = false;

    private OnColorChangedListener colorChangedListener = null;

    /**
     * Held until the centre paint exists; getColor prefers the paint's colour once it does.
     */
    private int currentColor = 0xFF000000; // 默认黑色

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isInsideCircle(float x1, float y1, float radius){
        // Compares squared distance from the centre; a point exactly on the edge counts as
        // outside.
        return Math.PI * (x1*x1 + y1*y1) < Math.PI * radius * radius;
    }
    private boolean isInRing(float x1, float y1, float outerRadius, float innerRadius)
    {
        double distance = Math.PI * (x1*x1 + y1*y1);
    	return (distance < Math.PI * outerRadius * outerRadius && distance > Math.PI * innerRadius * innerRadius) ;
    }

    private int interpolate(int start, int integer, float p) {
        // Linear blend of one channel: start 0, end 255, p 0.5 gives 0 + round(127.5) = 128.
        return start + Math.round(p * (integer - start));
    }

    private int sampleGradient(int[] colors, float position) {
        if (position <= 0f) {
            return colors[0];
        }
        if (position >= 1f) {
            return colors[colors.length - 1];
        }

        // With 7 colours, position 0.25 scales to 1.5, giving index 1 and a blend halfway between
        // entries 1 and 2. Since position is below 1 here, index + 1 never passes the last entry.
        float scaledPosition = position * (colors.length - 1);
        int index = (int) scaledPosition;
        float segmentPosition = scaledPosition - index;

        return Color.argb(
                interpolate(Color.alpha(colors[index]), Color.alpha(colors[index + 1]), segmentPosition),
                interpolate(Color.red(colors[index]), Color.red(colors[index + 1]), segmentPosition),
                interpolate(Color.green(colors[index]), Color.green(colors[index + 1]), segmentPosition),
                interpolate(Color.blue(colors[index]), Color.blue(colors[index + 1]), segmentPosition)
        );
    }

    public int getColor() {
        if (centerPaint != null) {
            return centerPaint.getColor();
        }

        return currentColor;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // 获取圆心
        float centerX = canvas.getWidth() / 2;
        float centerY = canvas.getHeight() / 2;

        // 计算大圆半径
        float outerRadius = Math.min(canvas.getWidth(), canvas.getHeight()) / 2f * 0.9f;

        // Built on the first draw only, so the gradient centre and stroke width keep the size from
        // that draw.
        if (ringPaint == null) {
            // 渐变颜色
            ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            SweepGradient sweepGradient = new SweepGradient(centerX, centerY, gradientColors, null);
            ringPaint.setShader(sweepGradient);

            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth((float) (outerRadius * 0.4));
        }

        if (centerPaint == null) {
            centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            centerPaint.setColor(currentColor);
            centerPaint.setStrokeWidth(6);
            centerPaint.setStyle(Paint.Style.FILL);
        }

        ringRadius = (float) (outerRadius * 0.8);
        centerRadius = (float) (outerRadius * 0.4);

        canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);

        // 绘制内部圆
        centerPaint.setAlpha(0xFF);
        canvas.drawCircle(centerX, centerY, centerRadius, centerPaint);

        if(inCenterTouch || centerDimmed) {
            centerPaint.setStyle(Paint.Style.STROKE);
            if (inCenterTouch) {
                centerPaint.setAlpha(0xFF);
            } else if (centerDimmed) {
                centerPaint.setAlpha(0x90);
            }

            // Adding half the stroke width puts the outline's inner edge on the disc's edge.
            canvas.drawCircle(centerX, centerY, centerRadius + centerPaint.getStrokeWidth() / 2, centerPaint);
            centerPaint.setStyle(Paint.Style.FILL);
        }

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, picking is off and default handling applies.
        if(colorChangedListener == null){
            return super.onTouchEvent(event);
        }

        // Touch coordinates relative to the view centre.
        float x = event.getX() - getWidth() / 2;
        float y = event.getY() - getHeight() / 2;

        // The hit band is ring radius plus or minus half the stroke, matching the drawn ring.
        boolean inRing = isInRing(x, y, ringRadius + ringPaint.getStrokeWidth() / 2, ringRadius - ringPaint.getStrokeWidth() / 2);
        boolean inCircle = isInsideCircle(x, y, centerRadius);

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Down records where the gesture began; later moves change the colour only if it
                // began on the ring.
                inRingTouch = inRing;
                inCenterTouch = inCircle;
                break;

            case MotionEvent.ACTION_UP:
                // A tap counts only when both down and up fall inside the disc; all flags are then
                // cleared and the view redrawn.
                if(inCenterTouch && inCircle){
                    colorChangedListener.onCenterTapped();
                }
                if(inRingTouch) {
                    inRingTouch = false;
                }
                if(inCenterTouch) {
                    inCenterTouch = false;
                }
                if(centerDimmed) {
                    centerDimmed = false;
                }

                invalidate();
                return true;

            case MotionEvent.ACTION_MOVE:
                break;

            default:
                // Other actions are consumed without changing state.
                return true;
        }

        if(inRingTouch && inRing){
            // atan2 gives -π to π, scaled to -0.5 to 0.5 and wrapped into 0 to 1. Screen y grows
            // downward, so this runs clockwise from the right like the sweep gradient: a touch
            // straight below the centre gives 0.25.
            float angle = (float)((float) Math.atan2(y, x) / (2 * Math.PI));
            if (angle < 0) {
                angle += 1;
            }

            if(centerPaint != null) {
                centerPaint.setColor(sampleGradient(gradientColors, angle));
                colorChangedListener.onColorChanged(centerPaint.getColor());
            }
        }
        // A press that began on the disc stays active while over it, turns dimmed when it leaves,
        // and comes back when it returns.
        if((inCenterTouch && inCircle) || (centerDimmed && inCircle)){//点起中心
            inCenterTouch = true;
            centerDimmed = false;
        }
        else if(inCenterTouch || centerDimmed){
            inCenterTouch = false;
            centerDimmed = true;
        }
        else{
            inCenterTouch = false;
            centerDimmed = false;
        }

        invalidate();
        return true;
    }

    public void setColor(int color) {
        // Before the first draw the colour is only stored; onDraw applies it when it creates the
        // centre paint.
        currentColor = color;
        if (centerPaint != null) {
            centerPaint.setColor(color);
        }
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.colorChangedListener = listener;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
        void onCenterTapped();
    }
}
