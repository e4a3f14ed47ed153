/*
 * Draws one whole preview bitmap of an image record over the part of the map view it overlaps.
 * loadBitmap fetches the bitmap once through a TileSource keyed by the record's name. draw first
 * runs computeRects, which clips the record's coordinate extent against the visible bounds and
 * maps that overlap both to screen pixels and to source pixels, then blits that source region. The
 * two Rect fields are scratch state rewritten on every draw.
 */
package com.melvilor.layer.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.map.view.MapViewport;

/**
 * 影像预览图
 */
public class PreviewImage
{
	
	//屏幕上的绘制范围
	private Rect		screenRect = new Rect();
	
	//图片中的像素范围
	private Rect		sourceRect = new Rect();
	
	private Bitmap		bitmap = null;
	
	/**
	 * Supplies the extent edges, the pixel size (row across, column down) and the name used to
	 * load the bitmap.
	 */
	private ImageRecord		info = null;
	
	
	PreviewImage(ImageRecord info) 
	{
		bitmap = null;
		this.info = info;
	}
	
	/**
	 * 依据当前屏幕范围,计算屏幕绘制范围与图片像素范围
	 */
	private boolean computeRects(MapViewport currentViewport, Rect screenRectX) 
	{
		double [] coordBounds = currentViewport.rectToCoordBounds(screenRectX);
		
		// Intersection of the record's extent with the visible bounds; the record keeps its west
		// edge in cellWidth, east in cellHeight, north in originY and south in originX, as
		// getBounds also reports them.
		double left = Math.max(this.info.cellWidth, coordBounds[1]);
		double right = Math.min(this.info.cellHeight, coordBounds[3]);
		double top = Math.min(this.info.originY, coordBounds[2]);
		double bottom = Math.max(this.info.originX, coordBounds[0]);
		
		// 矩形中间的范围在指定范围外？
		if (left - right > 1E-6 || bottom - top > 1E-6) 
		{
			return false;
		}
		
		float[]	x = new float[1];
		float[]	y = new float[1];
		
		//左上角屏幕坐标
		currentViewport.coordToScreenArrays(top, left, x, y);
		
		//右下角屏幕坐标
		float[]	recvX = new float[1];
		float[]	recvY = new float[1];
		
		// Both conversions take the vertical coordinate first and the horizontal one second,
		// giving the top-left and bottom-right screen corners.
		currentViewport.coordToScreenArrays(bottom, right, recvX, recvY);

		this.screenRect.left = (int)x[0];
		this.screenRect.top = (int)y[0];
		this.screenRect.right = (int) recvX[0];
		this.screenRect.bottom = (int) recvY[0];

		// Source x scales linearly from the west edge, e.g. west 100, east 200 and row 1000 with a
		// clipped left of 150 give pixel (150-100)*1000/100 = 500.
		this.sourceRect.left = (int) ((left - this.info.cellWidth) * this.info.row / (this.info.cellHeight - this.info.cellWidth));
		// Measured from the north edge: top minus originY and originX minus originY are both
		// negative when north is above south, so rows grow southward, e.g. north 50, south 0,
		// column 500, top 40 gives (-10)*500/(-50) = 100.
		this.sourceRect.top = (int) ((top - this.info.originY) * this.info.column / (this.info.originX - this.info.originY));
		this.sourceRect.right = (int) ((right - this.info.cellWidth) * this.info.row / (this.info.cellHeight - this.info.cellWidth));
		this.sourceRect.bottom = (int) ((bottom - this.info.originY) * this.info.column / (this.info.originX - this.info.originY));

		// A slice that rounds to zero width or height is widened by one pixel back toward the
		// origin so drawBitmap still has a source pixel, unless it already sits at the first
		// pixel.
		if (this.sourceRect.width() == 0 && this.sourceRect.left > 0)
		{
			--this.sourceRect.left;
		}

		if (this.sourceRect.height() == 0 && this.sourceRect.top > 0)
		{
			--this.sourceRect.top;
		}

		return true;
	}
	
	/**
	 * 绘制到指定的屏幕范围内
	 */
	public void draw(Canvas canvas, MapViewport currentViewport, Rect screenRect) 
	{
		// 依据当前屏幕范围,计算屏幕绘制范围与图片像素范围
		if (!computeRects(currentViewport, screenRect)) 
		{
			return;
		}
		
		// With no bitmap yet the rects are still computed, but nothing is drawn.
		if (bitmap != null) 
		{
			Paint paint = new Paint();
			canvas.drawBitmap(this.bitmap, sourceRect, this.screenRect, paint);
		}
	}
	
	/**
	 *加载图片资源
	 */
	public boolean loadBitmap(TileSource bitmapSource) 
	{
		// Fetches at most once while a bitmap is held; a null source leaves the result false.
		if (bitmap == null && bitmapSource != null) 
		{
			bitmap = bitmapSource.loadBitmap(info.name);
		}
		return bitmap != null;
	}
	
	public String getPath() 
	{
		return info.name;
	}

	/**
	 * 获得地理坐标系下的范围. 是地理bounds.<br>
	 * @param west 存经度最小值,左.
	 * @param south 存纬度最小值,下.
	 * @param east 存经度最大值,右.
	 * @param north 存纬度最大值,上.
	 */
	public boolean getBounds(double[] west, double[] south, double[] east,
			double[] north) 
	{
		// Each argument is a one-element array that receives one edge; the result is always true.
		south[0] = this.info.originX;
		west[0] = this.info.cellWidth;
		east[0] = this.info.cellHeight;
		north[0] = this.info.originY;
		return true;
	}

	// 释放持有的bitmap
	public void recycle()
	{
		// After recycling, the field is nulled so loadBitmap can fetch again.
		if (this.bitmap != null&& !this.bitmap.isRecycled())
		{
			this.bitmap.recycle();
			this.bitmap = null;
		}
	}
}
