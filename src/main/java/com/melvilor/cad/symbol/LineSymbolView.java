/*
 * Custom view that previews a line style as a single horizontal stroke across the middle of the
 * view, redrawn whenever setLineStyle or setLineColor changes its state. Style 0 draws a solid
 * line and styles 1 to 3 apply dash patterns scaled from a 1dp stroke. Any other value shows a
 * centred default label instead of a line.
 */
package com.melvilor.cad.symbol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.software.settings.SettingsStore;

public class LineSymbolView extends View{

	private short lineStyle = 0; //线样式
	private int lineColor = Color.BLACK; //颜色
	private boolean customColor = false; //是否使用指定颜色

	public LineSymbolView(Context context) {
		super(context);
	}

	public LineSymbolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Views inflated from layout attributes start in custom-colour mode, so they skip the
		// settings background fill until setLineColor turns it back on.
		customColor = true;
	}

	/**
	 * 设置线样式的颜色,会触发重绘
	 *
	 * @param color 线颜色
	 * @param customColor 是否使用指定的颜色绘制
	 */
	public void setLineColor(int color, boolean customColor) {
		this.lineColor = color;
		this.customColor = customColor;
		invalidate();
	}

	public short getLineStyle()
	{
		return lineStyle;
	}


	@SuppressLint({ "DrawAllocation", "WrongCall" })
	@Override
	public void onDraw(Canvas canvas) {

		Paint paint = new Paint();

		if (customColor)
		{
			// In this mode a lineColor of -1 is drawn black.
			if (-1 == lineColor)
			{
				paint.setColor(Color.BLACK);
			}
			else
			{
				paint.setColor(lineColor);
			}

		}
		else
		{
			paint.setColor(SettingsStore.getInstance().getBackgroundColor());

			RectF rec = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
			float sx = 0;
			float sy = sx;
			canvas.drawRoundRect(rec, sx, sy, paint);

			// Swaps to the foreground colour when the line would match the filled background and
			// disappear.
			if (lineColor == SettingsStore.getInstance().getBackgroundColor())
			{
				paint.setColor(SettingsStore.getInstance().getForegroundColor());
			}
			else
			{
				paint.setColor(lineColor);
			}
		}
		paint.setStrokeWidth(AppUtils.dpToPx(1));

		switch (lineStyle)
		{
		case 1:
		{
			float strokeWidth = paint.getStrokeWidth();
			// Intervals are multiples of the stroke width; with a 3px stroke this gives 30px
			// dashes and 12px gaps.
			paint.setPathEffect(new DashPathEffect(new float[] { strokeWidth * 10, strokeWidth * 4 }, 0));
		}
		break;
		case 2:
		{
			float strokeWidth = paint.getStrokeWidth();
			paint.setPathEffect(new DashPathEffect(new float[] { strokeWidth * 2.5f, strokeWidth * 2.5f }, 0));
		}
		break;
		case 3:
		{
			float strokeWidth = paint.getStrokeWidth();
			paint.setPathEffect(new DashPathEffect(new float[] { strokeWidth * 5, strokeWidth * 2.5f, strokeWidth * 20, strokeWidth * 2.5f }, 0));
		}
		break;
		case 0:
			break;
			
		default:
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.CENTER);
			// Text height is 40% of the view height, and shifting the baseline down by 0.2 of the
			// text size roughly centres the glyphs vertically.
			paint.setTextSize(canvas.getHeight() * 0.4f);
			canvas.drawText(AppUtils.getStringRes(R.string.string_default), canvas.getWidth() / 2, canvas.getHeight() / 2 + paint.getTextSize() * 0.2f, paint);
			return;
		}

		// 绘制线段
		canvas.drawLine(canvas.getWidth() * 0.05f, canvas.getHeight() / 2, canvas.getWidth() * 0.95f, canvas.getHeight() / 2, paint);
	}

	/**
	 * 设置线样式
	 *
	 * @param lineStyle 线样式
	 */
	public void setLineStyle(short lineStyle) {
		this.lineStyle = lineStyle;
		invalidate();
	}
}
