/*
 * Draws one raster image file as a map layer. load decodes the image and fills the shared geometry
 * with pixel size, cell size, center and rotation, either at one unit per pixel or from a .jgw
 * world file next to the image. drawOn projects that geometry through the viewport and draws the
 * whole bitmap, rotated about the image center. unload recycles the bitmap, and drawOn draws
 * nothing until load succeeds again.
 */
package com.melvilor.layer.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.GeoMath;
import com.melvilor.layer.DataType;

import app.map.view.MapViewport;

public class BitmapLayer extends AbstractImageLayer 
{	
	/**
	 * Null until load decodes the file, and null again after unload.
	 */
	protected Bitmap				bitmap				= null; 

	@Override
	public DataType getLayer() 
	{
		return DataType.DATA_TYPE_FILE_BMP_IMAGE;
	}

	@Override
	public void drawOn(Canvas canvas, MapViewport mapView, float nWidth, double[] screenBound) 
	{
		if (!visible || bitmap == null)
		{
			return;
		}
		
		if (paint == null)
		{
			paint = new Paint();
		}
		
		float startX, endX;
		float startY, endY;
		ImageWorldFile wkdFile							= geometry;		
		int width 										= wkdFile.row;      // 图像列数
		int height 										= wkdFile.column;     // 图像行数
		
		// Screen bound edges become image pixel positions counted from the top-left, offset from
		// the center by half the pixel size; originY and cellWidth act horizontally, originX and
		// cellHeight vertically.
		startX 											= (float) (width / 2.0f + (screenBound[3] - wkdFile.originY) / wkdFile.cellWidth);
		startY 											= (float) (height / 2.0f + (wkdFile.originX - screenBound[0]) / wkdFile.cellHeight);
		endX 											= (float) (width / 2.0f + (screenBound[1] - wkdFile.originY) / wkdFile.cellWidth);
		endY 											= (float) (height / 2.0f + (wkdFile.originX - screenBound[2]) / wkdFile.cellHeight);
        
        // The bitmap is drawn only when both start positions are above zero and both end positions
        // are below the pixel width and height.
        if (!(startX <= 0 || startY <= 0 || endX >= width || endY >= height))
        {        	
    		float oScreenWID 							= canvas.getWidth();
    		float oScreenHEI 							= canvas.getHeight();
    		
    		// Cells per screen pixel: a 1000 px canvas spanning 500 units with cellWidth 0.5 gives
    		// 1000 / 1000 = 1, so a 2000-pixel-wide image becomes a 2000 px wide rectangle.
    		float fScaleH 								= (float) (mapView.toCoordLengthY(canvas.getWidth()) / geometry.cellWidth) / oScreenWID;
    		float fScaleV 								= (float) (mapView.toCoordLengthX(canvas.getHeight()) / geometry.cellHeight) / oScreenHEI;
    		
    		float[] pntPosX 							= new float[1];
    		float[] pntPosY 							= new float[1];
    		mapView.coordToScreenArrays(wkdFile.originX, wkdFile.originY, pntPosX, pntPosY); // 中心点
    		
    		// The restore below undoes this rotation so that later drawing on the canvas is not
    		// rotated.
    		canvas.save();
    		canvas.rotate((float) wkdFile.rotation, pntPosX[0], pntPosY[0]);
    		
    		Rect imageRect 								= new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    		
    		double left 								= wkdFile.originX + ((wkdFile.column / 2.0) - 0) * wkdFile.cellHeight;
    		double top  								= wkdFile.originY + (0 - (wkdFile.row / 2.0)) * wkdFile.cellWidth;
    		
    		mapView.coordToScreenArrays(left, top, pntPosX, pntPosY);
    		
    		RectF destRectF 							= new RectF(pntPosX[0], pntPosY[0], pntPosX[0] + (wkdFile.row / fScaleH), pntPosY[0] + (wkdFile.column / fScaleV));
    		// Exceptions from drawBitmap are dropped, so restore still runs and the save stays
    		// balanced.
    		try 
    		{
        		canvas.drawBitmap(bitmap, imageRect, destRectF, paint);
			} 
    		catch (Exception e) 
			{
			}
    						
    		canvas.restore();
        }
	}
	
	@Override
	public boolean load()
	{		
		if (loaded)
		{
			return true;
		}
		
		unload();

		bitmap = BitmapFactory.decodeFile(filePath);
		
		if (null != bitmap)
		{
			loaded 	= true;

			// Geometry is filled only when it has no pixel size yet; an 800x600 bitmap gets row
			// 800, column 600, originX 300 and originY 400.
			if (geometry.row <= 0 || geometry.column <= 0)
			{
				// default geometry: one unit per pixel
				geometry.row			= bitmap.getWidth();
				geometry.column			= bitmap.getHeight();
				geometry.originX		= geometry.column / 2.0;
				geometry.originY		= geometry.row / 2.0;
				geometry.cellWidth		= 1;
				geometry.cellHeight		= 1;
				geometry.rotation		= 0;
				
				// read world file
				String worldFile 		= filePath.substring(0, filePath.lastIndexOf('.')) + ".jgw";
				
				// If the .jgw file cannot be opened, the one-unit-per-pixel defaults stay in
				// place.
				ByteBufferReader reader = new ByteBufferReader();
				if (reader.open(worldFile))
				{
					byte[] lineBuf = new byte[1024 * 4];

		            double[] 		worldParam 			= new double[6];
		 	        int 			nLineNo 			= 0;
		 
		 	        while(true)
		 	        {
		 	        	//从头到尾循环读取每行内容  
		 	        	int lineLength = reader.readLine(lineBuf);
		 	        	if (lineLength < 0)
		 	        	{
		 	        		break;
		 	        	}
		 	            
		 	        	try
		 	        	{
		 	        		String buf = new String(lineBuf, 0, lineLength);
			                worldParam[nLineNo] = GeoMath.parseDouble(buf);
			                ++nLineNo;
			                
		 	        	}
		 	        	catch (Exception e) 
		 	        	{	
		 	        		e.printStackTrace();
		 	        		// A line that fails to parse leaves 0 in its slot but still counts
		 	        		// toward the six values.
		 	        		++nLineNo;
		 	        		continue;
		 	        	}
		                if (nLineNo >= 6)
		                {
			                // The world-file upper-left values are moved by half the image extent
			                // to reach the center: F 1000, E -0.5 and 600 pixels give originX 850.
			                geometry.originX		= worldParam[5] + (worldParam[3] * geometry.column) / 2.0;
			                geometry.originY		= worldParam[4] + (worldParam[0] * geometry.row) / 2.0;
			                geometry.cellWidth		= Math.abs(worldParam[0]);
			                geometry.cellHeight		= Math.abs(worldParam[3]);
			                // The second world-file value is taken as radians and stored in
			                // degrees.
			                geometry.rotation		= worldParam[1] * 180.0 / Math.PI;
			                
			                break;
		                }
		 	        }
		 	        
		 	        reader.close();
				}
			}
		}
		
		return loaded;
	}
	
	@Override
	public void unload()
	{
		// Clearing the flag first makes the next load decode the file again.
		loaded 	= false;
		
		if (null != bitmap && !bitmap.isRecycled())
		{
			bitmap.recycle();
		}
		
		bitmap = null;
	}		
}
