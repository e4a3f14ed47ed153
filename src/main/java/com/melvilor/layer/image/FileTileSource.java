/*
 * Serves tiles stored as loose JPEG files under the directory of the file passed to open, at
 * root/level/Sub<row>/<column>.jpg; loadBitmap decodes the full path that tilePath builds.
 */
package com.melvilor.layer.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvilor.base.TextFormat;

public class FileTileSource extends TileSource
{
	private String 				rootDir		= "";
	
	@Override
	public boolean open(String fileName) 
	{
		// A name with no '/' is rejected, and the previous root is kept.
		if (fileName.indexOf('/') < 0)
		{
			return false;
		}
		
		rootDir = fileName.substring(0, fileName.lastIndexOf('/'));
		
		return true;
	}

	@Override
	public void close() 
	{
		rootDir = "";
	}

	@Override
	public String tilePath(int nLevel, int nRow, int nColumn) 
	{
		return TextFormat.format2("%s/%d/Sub%d/%d.jpg", rootDir, nLevel, nRow, nColumn);
	}

	@Override
	public Bitmap loadBitmap(String fileName) 
	{	
		return BitmapFactory.decodeFile(fileName);
	}
	
}
