/*
 * Shows one image layer in its own view with pan, pinch zoom, a north arrow, a scale bar and an
 * optional pointer for picking a map coordinate. Touches pass through TouchHandler2 into
 * touchCallback, which pans or zooms the shared MapViewport and then invalidates. In pointer mode,
 * a drag moves the marker instead, and a double tap turns the marker tip into a coordinate for the
 * SelectListener. The viewport is created by the first onDraw, which fits it to the layer and
 * returns, so the layer is drawn from the next frame onward.
 */
package com.melvilor.layer.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.layer.AbstractLayer;

import app.cad.element.GraphicElement;
import app.map.view.DefaultMapProjection;
import app.map.view.MapOverlayRenderer;
import app.map.view.TouchHandler2;
import app.map.view.MapViewport;
import app.map.view.OverlayCallback;
import app.map.view.TouchHandler;

public class DrawImageLayerPreView extends View 
{	
	private MapOverlayRenderer	basemapRenderer			= new MapOverlayRenderer();
    private TouchHandler2 	touchHandler 			= new TouchHandler2();
    private ImageLayerHolder	imageLayerSource		= new ImageLayerHolder();	
    /**
     * Null until the first onDraw; before that, applyImageTransform and onSizeChanged do nothing.
     */
    private MapViewport 		mapView 					= null;
    private SelectListener 		selectListener			= null;	
    
	//---坐标捕获工具--------------------------//
	private boolean 			catchPointerMode		= false;
	private Paint				catchPaint 				= null;
	/**
	 * Marker position in view pixels; -1 means unset, and drawCatchPointer then places the marker
	 * at the canvas center.
	 */
	private float				touchX					= -1;
	private float 				touchY					= -1;
	/**
	 * Arrow tip recomputed from the marker on every draw; a double tap reports this point, not the
	 * finger position.
	 */
	private PointF				catchPoint				= null;
    
  	public DrawImageLayerPreView(Context context) 
	{
		super(context);
		
		initTouch();
	}

	public DrawImageLayerPreView(Context context, @Nullable AttributeSet attrs) 
	{
		super(context, attrs);
		
		initTouch();
	}

	public DrawImageLayerPreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
		
		initTouch();
	}
	
	/// 触控初始化	
	private void initTouch()
	{
		touchHandler.setTouchCallback(touchCallback);
		
		setOnTouchListener(touchHandler);
	}
	
    /**
     * Redraws whenever the viewport reports that it has completed or toggled.
     */
    protected OverlayCallback mapListener = new OverlayCallback() 
	{
		@Override
		public void onCompleted() 
		{
			invalidate();
		}
		
		@Override
		public void onToggled(boolean visible) 
		{
			invalidate();
		}
	};
	
	TouchHandler touchCallback = new TouchHandler() 
	{

		@Override
		public boolean onTouchDown(float x, float y) 
		{
			return (imageLayerSource != null);
		}

		@Override
		public boolean onTouchUp(float x, float y) 
		{
			return false;
		}

		@Override
		public boolean onTouchMove(float x, float y) 
		{
			if (imageLayerSource == null)
			{
				return true;
			}
			
			// In pointer mode the marker jumps to the finger position.
			if (isCatchPointerMode())
			{
				setCatchPoint(x, y);
				
				invalidate();		
			}
			
			return true;
		}

		@Override
		public boolean onDrag(float x, float y, float dx, float dy) 
		{
			if (imageLayerSource == null)
			{
				return false;
			}
			
			// In pointer mode a drag moves the marker by the same delta and the map stays still.
			if (isCatchPointerMode())
			{
				moveCatchPoint(dx, dy);
				invalidate();
				return true;
			}
			
			mapView.panBy(dx, dy);
			
			invalidate();		

			return true;
		}

		@Override
		public boolean onZoom(float cx, float cy, float scaleFactor) 
		{
			if (imageLayerSource == null)
			{
				return false;
			}
			
			// Zooming is ignored in pointer mode.
			if (isCatchPointerMode())
			{
				return false;
			}
			
			mapView.zoomAt(cx, cy, scaleFactor);
			invalidate();
			
			return true;
		}

		@Override
		public boolean onDoubleTap(float x, float y) 
		{			
			if (imageLayerSource == null)
			{
				return false;
			}
			
			if (isCatchPointerMode() )
			{
				PointF catchPointer = getCatchPointer();
				
				if (catchPointer != null && selectListener != null)
				{
					// The north and east values of the tip are passed on as latitude and
					// longitude.
					tagNEhCoord coord = mapView.screenPointToCoord(catchPointer.x, catchPointer.y);
					
					selectListener.onPointSelected(coord.getNorth(), coord.getEast());
				}
				
				return true;
			}
			
			return false;
		}
        
    };
    
    public boolean isCatchPointerMode()
    {
    	return catchPointerMode;
    }
    
    public void setCatchPointerMode(boolean mode)
    {
    	catchPointerMode		= mode;
		invalidate();
    }
    
    /// 显示图层
    public void setMapLayerObject(AbstractLayer mapLayer)
    {
    	imageLayerSource.setLayer(mapLayer);
    	
		// Before the first draw this returns early, and the fit happens once onDraw creates the
		// viewport.
		applyImageTransform();
    }
    
    /// 按图层范围缩放视图
    public void applyImageTransform()
    {
    	GraphicElement layer = imageLayerSource.getLayer();
    	
    	if (null == layer || null == mapView)
    	{
    		return;
    	}
    	
    	double[] minX = new double[1];
    	double[] minY = new double[1];
    	double[] maxX = new double[1];
    	double[] maxY = new double[1];
    	
    	// fillBounds takes its arguments in the order minX, maxX, minY, maxY; fitRect then frames
    	// them with 0.95 as its factor.
    	layer.fillBounds(minX, maxX, minY, maxY, false);
    	mapView.fitRect(minX[0], minY[0], maxX[0], maxY[0], 0.95, false);
    	
    	invalidate();
    }
    
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		if (mapView != null)
		{
			// Until the viewport exists, the first onDraw takes its bounds from the clip rectangle
			// instead.
			mapView.setViewBounds(new Rect(0, 0, w, h));
			invalidate();
		}
	}
	
    /// 绘制屏幕
	@Override
	protected void onDraw(Canvas canvas) 
	{
		Paint bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		bgPaint.setColor(Color.WHITE);
		bgPaint.setStyle(Style.FILL);
		canvas.drawRect(canvas.getClipBounds(), bgPaint);
		if (mapView == null)
		{
			// First frame only: build the viewport, fit it to the layer and return; the invalidate
			// inside applyImageTransform requests the frame that draws the layer.
			mapView					= new DefaultMapProjection();
			mapView.setListener(mapListener);
			
    		mapView.setViewBounds(canvas.getClipBounds());
    		applyImageTransform();
    		return;
		}

		// The layer is drawn first, then the north arrow and scale bar, then the marker, so
		// overlays sit on top of the image.
		imageLayerSource.draw(canvas, mapView);
    	
    	basemapRenderer.drawDefaultNorthArrow(canvas);
    	basemapRenderer.drawScaleBar(canvas, mapView);		
        
		//---绘制捕获工具-----------------------------------//
		if (catchPointerMode)
    	{
			drawCatchPointer(canvas);
    	}
	}
	
	//----箭头---------------------------------------//
	private void drawCatchPointer(Canvas canvas)
	{
		if (touchX < 0 || touchY < 0)
		{
			touchX		= canvas.getWidth() / 2;
			touchY		= canvas.getHeight() / 2;
		}
		
		if (null == catchPaint)
		{
			catchPaint = new Paint();
			catchPaint.setAntiAlias(true);
		}
		
		// Sizes scale with the shorter canvas side: 1080x1920 gives unit 4.5, pointSize 45 and a
		// stroke of 5.4 px.
		float								unit = (float)(Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);
		
		catchPaint.setStrokeWidth(1.2f * unit);
		final float							pointSize = 10.0f * unit;
		
		// These clamps keep the marker disc inside the canvas; moveCatchPoint and setCatchPoint
		// clamp only at zero.
		if (touchX < pointSize)
		{
			touchX = pointSize;
		}
		
		if (touchX > (canvas.getWidth() - pointSize))
		{
			touchX = (canvas.getWidth() - pointSize);
		}
		
		if (touchY < pointSize)
		{
			touchY = pointSize;
		}
		
		if (touchY > (canvas.getHeight() - pointSize))
		{
			touchY = (canvas.getHeight() - pointSize);
		}

		if (null == catchPoint)
		{
			// The tip sits 25 units left of the marker and 50 units above it, which is 112.5 and
			// 225 px at unit 4.5.
			catchPoint			= new PointF(touchX - 25.0f * unit, touchY - 50.0f * unit);
		}
		else
		{
			catchPoint.x		= touchX - 25.0f * unit;
			catchPoint.y		= touchY - 50.0f * unit;
		}
		
        catchPaint.setColor(Color.RED);
		canvas.drawLine(touchX, touchY, catchPoint.x, catchPoint.y, catchPaint);
		canvas.save();
		// About -26.6 degrees, the slant of the 1:2 shaft; the two barb lines are drawn in this
		// rotated frame around the tip, and restore undoes the rotation.
		final float							angle = (float)(-180.0 * Math.atan2(1, 2) / Math.PI);
		canvas.rotate(angle, catchPoint.x, catchPoint.y);
		canvas.drawLine(touchX - 20.0f * unit, touchY - 40.0f * unit, catchPoint.x, catchPoint.y, catchPaint);
		canvas.drawLine(touchX - 30.0f * unit, touchY - 40.0f * unit, catchPoint.x, catchPoint.y, catchPaint);
		canvas.restore();
		
		// A red ring is drawn first, then a smaller semi-transparent black disc on the marker
		// position.
		catchPaint.setStyle(Style.STROKE);
		canvas.drawCircle(touchX, touchY, pointSize + 1.5f * unit, catchPaint);
		catchPaint.setColor(0xAF000000);
		catchPaint.setStyle(Style.FILL);
		canvas.drawCircle(touchX, touchY, pointSize, catchPaint);
	}
	
	public interface SelectListener 
	{
        public void onPointSelected(double latitude, double longitude);
    }
	
	public void setMapSelectListener(SelectListener listener)
	{
		selectListener			= listener;
	}
	
	private boolean moveCatchPoint(float radiusX, float radiusY)
	{
		// Returns false without moving when no marker position has been set yet.
		if (touchX < 0 || touchY < 0)
		{
			return false;
		}
		
		touchX						= Math.max(0, touchX + radiusX);
		touchY						= Math.max(0, touchY + radiusY);
		
		return true;
	}
	
	private boolean setCatchPoint(float x, float y)
	{
		touchX						= Math.max(0, x);
		touchY						= Math.max(0, y);
		
		return true;
	}
	
	private PointF getCatchPointer()
	{
		return catchPoint;
	}
}
