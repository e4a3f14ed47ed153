/*
 * Custom view that previews a point symbol style, with the drawing itself in a static helper that
 * other code can call with its own canvas, centre and paint. onDraw paints either in black over an
 * unfilled view or in the settings foreground over a filled settings background. It then calls
 * drawPointSymbol at the view centre with size 0, so the built-in default sizes are always used
 * here. setPointStyle stores the style and colour mode and triggers a redraw.
 */
package com.melvilor.cad.symbol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melvilor.base.AppUtils;
import com.melvilor.software.settings.SettingsStore;

public class PointStyleView extends View {
	
	/**
	 * 在画布上绘制点样式
	 *
	 * @param canvas 画布
	 * @param x0 中心x坐标
	 * @param y0 中心y坐标
	 * @param paint 画笔
	 * @param nPointStyle 点样式
	 * @param symbolSize 样式大小
	 */
	public static void drawPointSymbol(final Canvas canvas, float x0, float y0, final Paint paint, int nPointStyle, float symbolSize) {


        // Styles 1 and 2 are filled and outlined circles, 3 is a plus, 4 an X, 5 and 6 those
        // crosses with a circle added, and anything else a single dot. A symbolSize below 0.0001
        // selects a default, which is a 12dp diameter for circles and a 20dp span for crosses.
        switch (nPointStyle)
        {
        case 1:
        {
            float s = symbolSize < 0.0001 ? AppUtils.dpToPx(12) : symbolSize;
            
            Paint.Style style = paint.getStyle();
    		paint.setStyle(Style.FILL);

            canvas.drawCircle(x0, y0, s / 2, paint);
            // Restoring the caller's style leaves a shared paint unchanged for later drawing.
            paint.setStyle(style);
        }
        break;
        case 2:
        {
            float s = symbolSize < 0.0001 ? AppUtils.dpToPx(12) : symbolSize;

            Paint.Style style = paint.getStyle();
    		paint.setStyle(Style.STROKE);

            canvas.drawCircle(x0, y0, s / 2, paint);
            paint.setStyle(style);
        }
        break;
        case 3:
        {
            float s = symbolSize < 0.0001 ? AppUtils.dpToPx(20) : symbolSize;
            // ss is the half-length of each arm, so with s = 20 the plus reaches 10 units on each
            // side of the centre.
            float ss = s / 2;
            canvas.drawLine(x0, y0 - ss, x0, y0 + ss, paint);
            canvas.drawLine(x0 - ss, y0, x0 + ss, y0, paint);
        }
        break;
        case 4:
        {
            float s = symbolSize < 0.0001 ? AppUtils.dpToPx(20) : symbolSize;

            float sy = y0 - s / 2;
            float ey = y0 + s / 2;

            float sx = x0 - s / 2;
            float ex = x0 + s / 2;

            canvas.drawLine(sx, sy, ex, ey, paint);
            canvas.drawLine(sx, ey, ex, sy, paint);
        }
        break;
        case 5:
        {
            float s = symbolSize < 0.0001 ? AppUtils.dpToPx(20) : symbolSize;
            float ss = s / 2;

            canvas.drawLine(x0, y0 - ss, x0, y0 + ss, paint);
            canvas.drawLine(x0 - ss, y0, x0 + ss, y0, paint);

            Paint.Style style = paint.getStyle();
    		paint.setStyle(Style.STROKE);

            // The circle radius becomes 0.3 of the span; for s = 20 it is 6, giving a circle 12
            // wide inside the 20-wide cross.
            s *= 0.3f;

            canvas.drawCircle(x0, y0, s, paint);
            paint.setStyle(style);
        }
        break;
        case 6:
        {
            float s = symbolSize < 0.0001 ? AppUtils.dpToPx(20) : symbolSize;
            float sy = y0 - s / 2;
            float ey = y0 + s / 2;

            float sx = x0 - s / 2;
            float ex = x0 + s / 2;

            canvas.drawLine(sx, sy, ex, ey, paint);
            canvas.drawLine(sx, ey, ex, sy, paint);

            Paint.Style style = paint.getStyle();
    		paint.setStyle(Style.STROKE);

            s *= 0.3f;

            canvas.drawCircle(x0, y0, s, paint);
            paint.setStyle(style);
        }
        break;
        default:
        {
            // The stroke width sets the dot's size, so it is forced to 1dp and then put back
            // afterwards.
            float pen_width = paint.getStrokeWidth();

            paint.setStrokeWidth(AppUtils.dpToPx(1));
            canvas.drawPoint(x0, y0, paint);

            paint.setStrokeWidth(pen_width);
        }
        break;
        }
	}
	
	private int pointStyle = 0; //点样式
	private boolean monochrome = false; //单色显示

	public PointStyleView(Context context) {
		super(context);
	}

	public PointStyleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置点样式,会触发重绘
	 *
	 * @param style 点样式
	 * @param monochrome true, 全部使用黑色绘制,否则颜色由系统样式决定
	 */
	public void setPointStyle(int style, boolean monochrome) {
		this.pointStyle = style;
		this.monochrome = monochrome;
		invalidate();
	}

	public int getPointStyle()
	{
		return pointStyle;
	}
	
	@SuppressLint({ "DrawAllocation", "WrongCall" })
	@Override
	public void onDraw(Canvas canvas) {

		Paint paint = new Paint();

		// Monochrome mode skips the background fill and draws in black.
		if (monochrome)
		{
			paint.setColor(Color.BLACK);
		}
		else
		{
			paint.setColor(SettingsStore.getInstance().getBackgroundColor());

			RectF rec = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
			float sx = 0;
			float sy = sx;
			canvas.drawRoundRect(rec, sx, sy, paint);

			paint.setColor(SettingsStore.getInstance().getForegroundColor());
		}

		// 绘制点
		drawPointSymbol(canvas, canvas.getWidth() / 2, canvas.getHeight() / 2, paint, pointStyle, 0f);
	}
}
