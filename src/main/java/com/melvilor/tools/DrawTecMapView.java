/*
 * Draws a bar chart on a 0 to 10 vertical scale: a grid labelled 0 to 10, level lines at 2, 4 and
 * 8, and one bar per added entry with a time label under it. Callers fill barList with addBar or
 * empty it with clearBars. onDraw reads the list on each pass and reuses one lazily created Paint,
 * so it sets every style again before use. Each bar is split at the levels 2, 4 and 8 into solid
 * and gradient segments.
 */
package com.melvilor.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;

import java.util.ArrayList;

@SuppressLint("DrawAllocation")
public class DrawTecMapView extends View
{
	/**
	 * One bar. time is packed as hours times 100 plus minutes, so 930 is drawn as 9:30. height
	 * uses scale units, where 10 reaches the top of the plot area.
	 */
	class BarEntry
	{
		int time = 0;
		float height = 0.0f;
	}
	
	private ArrayList<BarEntry> barList	= new ArrayList<>();
	
	private Paint paint = null;
	
	public DrawTecMapView(Context context) {
		super(context);		
	}
	
	public DrawTecMapView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DrawTecMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * Bars are appended in call order, which is also their left-to-right order. Neither this
	 * method nor clearBars requests a redraw.
	 */
	public void addBar(int time, double height)
	{
	    BarEntry barEntry = new BarEntry();
		barEntry.time = time;
		barEntry.height = (float) height;
	    barList.add(barEntry);
	}
	
	public void clearBars()
	{
	    barList.clear();
	}
	
	@Override
    protected void onDraw(Canvas canvas)
    {   	
    	super.onDraw(canvas);
    	
        if(null == paint)
        {
        	paint = new Paint();
            paint.setAntiAlias(true);
        }

        float w = getWidth();
        float h = getHeight();
        
        float top_ratio = 0.05f;
        float bottom_ratio = 0.85f;
        float left_ratio = 0.10f;
        float right_ratio = 0.98f;
        
        // The plot area is set by fractions of the view size. For h = 1000 it spans y 50 to 850,
        // so one scale unit is 80 px and a value v sits at 850 - 80 * v.
        float top = h * top_ratio;
        float bottom = h * bottom_ratio;
        float left = w * left_ratio;
        float right = w * right_ratio;

        //y-axis
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setTextSize(AppUtils.dpToPx(12));
        paint.setStrokeWidth(1.0f);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int idx = 0; idx <= 10; ++idx)
        {
        	// Gridline idx lies idx tenths of the plot height below top. It starts 2% of the width
        	// left of the axis so that it also serves as a tick.
        	canvas.drawLine(left-0.02f * w, top + (bottom - top) * 0.1f * idx, right, top + (bottom - top) * 0.1f * idx, paint);
        	
        	// The label uses row 10 - idx, so 0 sits at the bottom and 10 at the top. Adding 0.4
        	// of the text size lowers the baseline so the text centres on its line.
        	canvas.drawText(StringUtils.formatInt(idx), left-0.03f * w, top + (bottom - top) * 0.1f * (10 - idx) + paint.getTextSize() *0.4f , paint);
        }
        
        // This is always 0 here, and every x position and width below is measured from it.
        int startIndex = 0;
        
        //level line at 2
        paint.setStrokeWidth(AppUtils.dpToPxStroke(2));
        paint.setColor(Color.rgb(45, 200, 102));
        canvas.drawLine(left, bottom - (bottom - top) * 2 * 0.1f, right, bottom - (bottom - top) * 2 * 0.1f, paint);
        //level line at 4
        paint.setColor(Color.rgb(235, 183, 21));
        canvas.drawLine(left, bottom - (bottom - top) * 4 * 0.1f, right, bottom - (bottom - top) * 4 * 0.1f, paint);
        //level line at 8
        paint.setColor(Color.rgb(225, 63, 63));
        canvas.drawLine(left, bottom - (bottom - top) * 8 * 0.1f, right, bottom - (bottom - top) * 8 * 0.1f, paint);
        
        //y-axis
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1.0f);
        canvas.drawLine(left, top, left, bottom, paint);
        
    	// With no bars, the grid, level lines and axis are still drawn.
    	if (barList.size() <= startIndex)
    	{
    		return;
    	}
        
        //x-axis (data)
        for (int idx = startIndex + 1; idx < barList.size(); ++idx)
        {
        	// Separators sit on the slot boundaries between bars. With 4 bars and a plot width of
        	// 880 they fall at 220, 440 and 660 from left.
        	canvas.drawLine(left + (right - left) * idx / barList.size(), top, left + (right - left) * idx / barList.size(), bottom, paint);
        }
        paint.setStrokeWidth((right - left) * 0.6f / (barList.size() - startIndex));
        for (int idx = startIndex; idx < barList.size(); ++idx)
        {
        	// Set for each bar because the previous bar may have left the paint at the top colour.
        	paint.setColor(Color.rgb(45, 200, 102));
        	BarEntry barEntry = barList.get(idx);
    		float x = left + (right - left) * (idx + 0.5f - startIndex)  / (barList.size() - startIndex);
    		canvas.drawLine(x, bottom, x, bottom - (bottom - top) * Math.min(2.0f, barEntry.height) * 0.1f, paint);

        	// Each segment starts where the last one ended and is capped by min. A bar of height 5
        	// gets a solid 0 to 2 part, a 2 to 4 gradient and a 4 to 5 gradient, and nothing above
        	// 8.
        	if (barEntry.height > 2.0f)
        	{
                // The gradient spans the whole 2 to 4 band even when the bar stops short, so the
                // colour at a given height is the same for every bar.
                Shader lg = new LinearGradient(x, bottom - (bottom - top) * 2 * 0.1f, x, bottom - (bottom - top) * 4 * 0.1f, 
            			Color.rgb(45, 200, 102), Color.rgb(235, 183, 21), Shader.TileMode.MIRROR);
            	paint.setShader(lg); 
        		
        		canvas.drawLine(x, bottom - (bottom - top) * 2 * 0.1f, x, bottom - (bottom - top) * Math.min(4.0f, barEntry.height) * 0.1f, paint);
        	}
        	
        	if (barEntry.height > 4.0f)
        	{
                Shader lg = new LinearGradient(x, bottom - (bottom - top) * 4 * 0.1f, x, bottom - (bottom - top) * 8 * 0.1f, 
            			Color.rgb(235, 183, 21), Color.rgb(225, 63, 63), Shader.TileMode.MIRROR);
            	paint.setShader(lg); 
        		
        		canvas.drawLine(x, bottom - (bottom - top) * 4 * 0.1f, x, bottom - (bottom - top) * Math.min(8.0f, barEntry.height) * 0.1f, paint);
        	}		
        	// A set shader overrides the paint colour, so it is cleared before the solid top
        	// segment and before the next bar.
        	paint.setShader(null);
        	
        	if (barEntry.height > 8.0f)
        	{
        		paint.setColor(Color.rgb(225, 63, 63));
        		canvas.drawLine(x, bottom - (bottom - top) * 8 * 0.1f, x, bottom - (bottom - top) * barEntry.height * 0.1f, paint);
        	}
		}
        
        //time labels, rotated when there are too many bars
        if (barList.size() > 16 || (w < h && barList.size() > 10))
        {
            paint.setTextAlign(Paint.Align.LEFT);
        }
        else
        {
            paint.setTextAlign(Paint.Align.CENTER);
        }
    	paint.setColor(Color.BLACK);
        for (int idx = startIndex; idx < barList.size(); ++idx)
        {
        	float x = left + (right - left) * (idx + 0.5f - startIndex)  / (barList.size() - startIndex);
        	BarEntry barEntry = barList.get(idx);
        	// Splits the packed time: 1405 gives 14 and 5, printed as 14:05.
        	String textTime = StringUtils.format2("%d:%02d", barEntry.time/100, barEntry.time % 100);
        	if (paint.getTextAlign() == Paint.Align.LEFT)
        	{
        		canvas.save();
        		// A positive 90 degree rotation about the bar's foot makes the text run downward
        		// from it. The x + 10 offset moves the text 10 px below the axis along that
        		// direction.
        		canvas.rotate(90.0f, x, bottom);
	        	canvas.drawText(textTime, x + 10, bottom + paint.getTextSize() *0.4f , paint);
        		canvas.restore();
        	}
        	else
        	{
        		canvas.drawText(textTime, x, bottom + paint.getTextSize() , paint);
        	}
        }
    }
}
