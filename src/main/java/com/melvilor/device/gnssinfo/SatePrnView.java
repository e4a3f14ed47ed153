/*
 * Round PRN badge: setColorAndText stores a fill color and a label, and onDraw paints a filled
 * circle with the label centered on it in black.
 */
package com.melvilor.device.gnssinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("DrawAllocation") 
public class SatePrnView extends View {
	
	private int   color = Color.GRAY ;
	private String text = "";

	private Paint   paint = null;

	
	public SatePrnView(Context context) {
		super(context);
	}

	public SatePrnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Only stores the values; they appear on the next draw of this view.
	 */
	public void setColorAndText(int color, String text) {
		this.color = color;
		this.text = text;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		 
		if (null == paint) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
		}	
		
		int x = canvas.getWidth() / 2;
		int y = canvas.getHeight() / 2;
		// The circle fills 90% of half the shorter side, and the text is 80% of the circle radius.
		// A 40 × 40 view gives radius 18 and 14.4 px text, with the baseline 0.4 of the text size
		// below center to roughly center it.
		float r = Math.min(x, y) *0.9f;
		paint.setColor(color);
		canvas.drawCircle(x, y, r, paint);
		
		paint.setTextSize(r *0.8f);
		paint.setColor(Color.BLACK);
		canvas.drawText(text, x, paint.getTextSize() *0.4f + y, paint);
	}	
}
