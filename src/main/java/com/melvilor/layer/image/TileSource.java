/*
 * Contract for tile readers: open a source, build a key for a level, row and column, and decode
 * the bitmap for that key.
 */
package com.melvilor.layer.image;

import android.graphics.Bitmap;

public abstract class TileSource 
{
	public abstract boolean open(String file);
	
	public abstract void close();
	
	/// 获取影像文件,  nLevel-层级, nRow-图幅行号, nColumn-图幅列号	
	public abstract String tilePath(int nLevel, int nRow, int nColumn);
	
	public abstract Bitmap loadBitmap(String filePath);
}
