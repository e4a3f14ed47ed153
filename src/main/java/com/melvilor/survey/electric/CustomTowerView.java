/*
 * Draws a fixed schematic sized as fractions of the canvas: a dashed rectangle with solid
 * diagonals meeting at a centre labelled O, two centre lines, red highlighted segments and corner
 * labels A to D. setDisplayMode picks the variant and forces a redraw; onDraw treats 0 and 2
 * specially and draws every other value like 1.
 */
package com.melvilor.survey.electric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvilor.base.AppUtils;

public class CustomTowerView extends View
{
	private int              displayMode = 0;
	
	private Paint        paint  = null;
	
	public CustomTowerView(Context context)
    {
        super(context);
    }
	 
	public CustomTowerView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }
	
	public CustomTowerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);

		// The Paint is created once and reused, so each stage below sets colour, stroke width and
		// dash effect explicitly before drawing.
		if (paint == null)
		{
			paint = new Paint();
		    paint.setAntiAlias(true);
		}
		
		// The rectangle spans 15 to 85 percent of the width and 30 to 70 percent of the height,
		// widened to 20 to 80 percent in mode 0.
		float x1 = canvas.getWidth() * 0.15f;
		float x2 = canvas.getWidth() * 0.85f;
		float y1 = canvas.getHeight() * 0.3f;
		float y2 = canvas.getHeight() * 0.7f;
		
		if (displayMode == 0)
		{
			y1 = canvas.getHeight() * 0.2f;
			y2 = canvas.getHeight() * 0.8f;
		}
		
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(AppUtils.dpToPxStroke(1));
		paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
	    canvas.drawLine(x1, y1, x2, y1, paint); 
	    canvas.drawLine(x1, y2, x2, y2, paint); 
	    canvas.drawLine(x1, y1, x1, y2, paint); 
	    canvas.drawLine(x2, y1, x2, y2, paint); 
	    
	    paint.setPathEffect(null);
	    paint.setStrokeWidth(AppUtils.dpToPxStroke(2));
	    canvas.drawLine(x1, y1, x2, y2, paint); 
	    canvas.drawLine(x1, y2, x2, y1, paint); 
	    
	    // This is half the rectangle diagonal, so the centre lines reach as far from O as the
	    // corners do; on a 200 by 100 canvas in mode 1 the corners sit at 30,30 and 170,70, and
	    // each line runs 72.8 to either side of 100,50.
	    float dwDiag = (float)(Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)) / 2.0);
	    paint.setStrokeWidth(AppUtils.dpToPxStroke(1));
	    // Mode 2 draws the centre lines solid black, and the other modes draw them dashed grey.
	    if (displayMode != 2)
	    {
	    	paint.setColor(Color.GRAY);
		    paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
	    }
	    canvas.drawLine((x1 + x2) / 2 - dwDiag, (y1 + y2) / 2, (x1 + x2) / 2 + dwDiag, (y1 + y2) / 2, paint);
	    canvas.drawLine((x1 + x2) / 2, (y1 + y2) / 2 - dwDiag, (x1 + x2) / 2, (y1 + y2) / 2 + dwDiag, paint);
	    paint.setPathEffect(null);
	    paint.setStrokeWidth(AppUtils.dpToPxStroke(2));
	    paint.setColor(Color.RED);
	    // Mode 0 highlights the left and top edges; the others highlight O to A and the lower half
	    // of the left edge, whose midpoint is labelled P.
	    if (displayMode == 0)
	    {
		    canvas.drawLine(x1, y1, x1, y2, paint);
		    canvas.drawLine(x1, y1, x2, y1, paint);
	    }
	    else
	    {
		    canvas.drawLine((x1 + x2) / 2, (y1 + y2) / 2, x1, y2, paint);
		    canvas.drawLine(x1, (y1 + y2) / 2, x1, y2, paint);
	    }
	    
	    paint.setColor(Color.BLACK);
	    paint.setTextAlign(Align.CENTER);
	    paint.setTextSize(AppUtils.dpToPxStroke(14));
	    // Labels below a point are offset by one text height and labels above it by 0.4 of one,
	    // each centred on its x position.
	    canvas.drawText("O", (x1 + x2) / 2, (y1 + y2) / 2 + paint.getTextSize(), paint);
	    canvas.drawText("A", x1, y2 + paint.getTextSize(), paint);
	    canvas.drawText("B", x1, y1 - paint.getTextSize() * 0.4f, paint);
	    canvas.drawText("C", x2, y1 - paint.getTextSize() * 0.4f, paint);
	    canvas.drawText("D", x2, y2 + paint.getTextSize(), paint);
	    
	    if (displayMode != 0)
	    {
		    canvas.drawText("P", x1 + paint.getTextSize() * 0.5f, (y1 + y2) / 2 + paint.getTextSize(), paint);
	    }
	    if (displayMode == 2)
	    {
		    canvas.drawText("1#", (x1 + x2) / 2 - dwDiag - paint.getTextSize() * 0.8f, (y1 + y2) / 2 + paint.getTextSize() * 0.4f, paint);
		    canvas.drawText("2#", (x1 + x2) / 2, (y1 + y2) / 2 - dwDiag - paint.getTextSize() * 0.4f, paint);
		    canvas.drawText("3#", (x1 + x2) / 2 + dwDiag + paint.getTextSize() * 0.8f, (y1 + y2) / 2 + paint.getTextSize() * 0.4f, paint);
		    canvas.drawText("4#", (x1 + x2) / 2, (y1 + y2) / 2 + dwDiag + paint.getTextSize(), paint);
	    }
	}

	public void setDisplayMode(int lineCount)
	{
		displayMode = lineCount;
		invalidate();
	}
	
	
}
