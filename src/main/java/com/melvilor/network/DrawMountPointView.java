/*
 * Draws NTRIP mount points as blue dots with their names, plus the device's current position as a
 * translucent green dot, over a map. The owner adds or clears points, and each change triggers a
 * redraw. onDraw converts every longitude and latitude to screen pixels through the MapTransformer
 * set by setConvertListener. The view also reports the bounding box of its points so the owner can
 * zoom to them, and records the canvas clip rectangle of the last draw for use as a viewport.
 */
package com.melvilor.network;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.melvilor.base.AppUtils;
import com.melvilor.device.ntrip.NtripSourceTable;
import com.melvilor.network.map.MapTransformer;

import app.map.view.TouchHandler;
import app.map.view.TouchHandler2;

import java.util.ArrayList;

public class DrawMountPointView extends View{
	/**
	 * Stays null until setConvertListener is called; while null, onDraw draws nothing.
	 */
	private MapTransformer convertListener = null;
	protected TouchHandler2 touchHandler = new TouchHandler2();

	private ArrayList<NtripSourceTable.MountPoint2> mountPoints = new ArrayList<>();
	
    /**
     * Set on each draw from the canvas clip bounds, so it is null until the first draw with a
     * transformer.
     */
    private Rect drawRect = null;
    private Paint paint = null;

    
    TouchHandler gestureListener = new TouchHandler()
	{
		private boolean pressed = false;

		@Override
		public boolean onTouchDown(float x, float y)
		{
			if (pressed)
			{
				return hitTestMove(x, y);
			}
			return false;
		}

		@Override
		public boolean onTouchMove(float x, float y)
		{
			return pressed = hitTestDown(x, y);
		}

		@Override
		public boolean onTouchUp(float x, float y)
		{
			return false;
		}

		private boolean hitTestDown(float x, float y)
		{
			return false;
		}

		private boolean hitTestMove(float x, float y)
		{
			return false;
		}

		@Override
		public boolean onDrag(float startX, float startY, float endX, float endY)
		{
			return false;
		}

		@Override
		public boolean onZoom(float startX, float startY, float zoomValue)
		{
			return false;
		}

		@Override
		public boolean onDoubleTap(float x, float y)
		{
			return false;
		}
	};
    
	public DrawMountPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawMountPointView(Context context)
    {
        super(context);
        init();
    }
    
    public void addMountPoint(NtripSourceTable.MountPoint2 mountPoint)
    {
    	mountPoints.add(mountPoint);
    	invalidate();
    }

    public void clearMountPoints()
    {
    	mountPoints.clear();
    	invalidate();
    }
    
    /**
     * Returns the box through single-element arrays used as out-parameters, writing element 0 of
     * each. With no points it returns false and leaves the arrays untouched. For points at (114,
     * 23) and (116, 22), the first seeds all four values and the second widens them to lon
     * 114..116, lat 22..23.
     */
    public boolean computeBounds(double[] minLon, double[] minLat, double[] maxLon, double[] maxLat)
    {
    	boolean initialized = false;
    	for(int i=0;i<mountPoints.size();i++)
    	{
    		NtripSourceTable.MountPoint2 mountPoint = mountPoints.get(i);
    		if(!initialized)
    		{
    			minLon[0] = maxLon[0] = mountPoint.longitude;
    			minLat[0] = maxLat[0] = mountPoint.latitude;
    			initialized = true;
    		}
    		else
    		{
    			minLon[0] = Math.min(minLon[0], mountPoint.longitude);
    			maxLon[0] = Math.max(maxLon[0], mountPoint.longitude);
    			minLat[0] = Math.min(minLat[0], mountPoint.latitude);
    			maxLat[0] = Math.max(maxLat[0], mountPoint.latitude);
    		}
    	}
    	return initialized;
    }

    /**
     * Both constructors call this; below API 23 the view renders in a software layer, and touches
     * reach gestureListener through touchHandler.
     */
    protected void init() {

        if (Build.VERSION.SDK_INT < 23) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    	touchHandler.setGestureListener(gestureListener);
    	this.setOnTouchListener(touchHandler);
	}

    public Rect getDrawRect()
    {
        return drawRect;
    }

	@Override
	public void onDraw(Canvas canvas) {
		if (null == convertListener) {
			return;
		}
		
        drawRect = canvas.getClipBounds();
        // The paint is built once on the first draw and reused; only its colour and alpha change
        // between the two passes below.
        if (null == paint)
		{
			paint = new Paint();
        	paint.setAntiAlias(true);
        	paint.setTextSize(AppUtils.dpToPx(20));
	        paint.setTextAlign(Paint.Align.CENTER);
			paint.setStyle(Paint.Style.FILL);
		}


		paint.setColor(Color.BLUE);
		paint.setAlpha(0xff);
		float[] arrayPlotLocation = new float[2];
		for(int i=0;i<mountPoints.size();i++)
		{
			NtripSourceTable.MountPoint2 mountPoint = mountPoints.get(i);
			// toScreen fills the array with x and y and returns false for points it cannot place,
			// which are skipped; the label is centred one text height below the dot.
			if(convertListener.toScreen(mountPoint.longitude, mountPoint.latitude, arrayPlotLocation))
			{
				canvas.drawCircle(arrayPlotLocation[0], arrayPlotLocation[1], AppUtils.dpToPx(3), paint);
				canvas.drawText(mountPoint.name, arrayPlotLocation[0], arrayPlotLocation[1] + paint.getTextSize(), paint);
			}
		}
		
		//我的位置
		if( com.melvilor.device.location.LocationManager2.getInstance().isLocationValid())
		{
			paint.setColor(Color.GREEN);
			paint.setAlpha(0x90);
			
			if(convertListener.toScreen(com.melvilor.device.location.LocationManager2.getInstance().getLongitude(), com.melvilor.device.location.LocationManager2.getInstance().getLatitude(), arrayPlotLocation))
			{
				canvas.drawCircle(arrayPlotLocation[0], arrayPlotLocation[1], AppUtils.dpToPx(8), paint);
			}
		}
	}
	

    public void setConvertListener(MapTransformer cl) {
		convertListener = cl;
	}
}
