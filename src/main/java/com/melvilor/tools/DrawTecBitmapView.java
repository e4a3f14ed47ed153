/*
 * Shows one bitmap wrapped in a BitmapShape and lets the user pan and zoom it by gesture. Touches
 * go through TouchHandler2 to the gestureListener callbacks, which forward zoom and drag to the
 * shared sketch field and call invalidate so that onDraw repaints. Until setViewBitmap is called,
 * sketch is null, so drawing and the zoom and drag gestures do nothing.
 */
package com.melvilor.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.map.view.TouchHandler;
import app.map.view.TouchHandler2;
import com.melvilor.cad.sketch.BitmapShape;

public class DrawTecBitmapView extends View
{
	private TouchHandler2 touchHandler = new TouchHandler2();
	
    private BitmapShape sketch = null;
	
	public DrawTecBitmapView(Context context) {
		super(context);
	
	    initTouch();
	}
	
	public DrawTecBitmapView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		
	    initTouch();
	}
	
	public DrawTecBitmapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
	    initTouch();
	}
	
	/**
	 * Every constructor calls this. gestureListener is set by a field initializer, so it already
	 * exists when a constructor body reaches this point.
	 */
	private void initTouch()
	{
		touchHandler.setGestureListener(gestureListener);
		setOnTouchListener(touchHandler);
	}
	
	@Override
    protected void onDraw(Canvas canvas)
    {   	
    	if (null == sketch)
    	{
    		return;
    	}
    	
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);

        sketch.draw(canvas, paint);
    }	
        
    TouchHandler gestureListener = new TouchHandler()
	{
		@Override
		public boolean onTouchDown(float ex, float ey)
		{
			return false;
		}
		
		@Override
		public boolean onTouchUp(float ex, float ey)
		{			
			return false;
		}
		
		@Override
		public boolean onTouchMove(float ex, float ey)
		{
			// Only a move is reported as handled; down, up and double tap return false.
			return true;
		}
		
        @Override
        public boolean onDoubleTap(float ex, float ey)
        {         			
			return false;
        }
        
        @Override
		public boolean onZoom(float centerX, float centerY, float sc)
		{
			if (null == sketch)
			{
				return false;
			}
			
			sketch.zoom(centerX, centerY, sc);

			invalidate();
				
			return true;
		}
        
        @Override
        public boolean onDrag(float dx, float dy, float totalDX, float totalDY)
		{
			if (null == sketch)
			{
				return false;
			}
			
			// Passes the cumulative offsets totalDX and totalDY, not the per-event deltas dx and
			// dy.
			sketch.move(totalDX, totalDY);
			
			invalidate();
			
			return true;
		}

	};
    
    /**
     * Releases the previous shape before replacing it, then requests a redraw.
     */
    public void setViewBitmap(Bitmap bitmap)
    {	    	
    	if (null != sketch)
    	{
    		sketch.release();
    	}
    	sketch = new BitmapShape(bitmap);

    	invalidate();
    }
}
