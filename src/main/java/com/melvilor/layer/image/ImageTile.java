/*
 * Represents one square tile of a TIFF image at a given subsampling level, decoded from a region
 * of the file on demand and kept until recycled. The three-argument constructor sets the tile's
 * pixel origin and sizes it to level times 256 source pixels. matches and isSameTile compare level
 * and origin. loadBitmap decodes once and caches the result, and recycle frees it so a later
 * loadBitmap decodes again.
 */
package com.melvilor.layer.image;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;

import org.beyka.tiffbitmapfactory.DecodeArea;
import org.beyka.tiffbitmapfactory.TiffBitmapFactory;

public class ImageTile
{
	//Bitmap.
	private Bitmap		bitmap = null;
	
	//tile等级
	public int level = 1;

	//tile x方向
	public int tileX = 0;

	//tile y方向
	public int  tileY = 0;

	//x方向宽度
	public int width = 256;
	
	//y方向高度
	public int height = 256;

	public ImageTile()
	{
	}
	
	public ImageTile(int level, int x, int y)
	{
		super();
		
		this.level = level;
		this.tileX = x;
		this.tileY = y;

		// Side covers level*256 source pixels, e.g. level 4 gives 1024; loadBitmap then passes
		// level as inSampleSize, so that area is decoded subsampled by the level.
		this.height = this.width = this.level * 256;
	}
	
	public boolean matches(int levelX, int x, int y)
	{
		if (this.level != levelX)
		{
			return false;
		}

		return this.tileX == x && this.tileY == y;
	}

	public boolean isSameTile(ImageTile cmp)
	{
		if (this.level != cmp.level)
		{
			return false;
		}

		return this.tileX == cmp.tileX && this.tileY == cmp.tileY;
	}

	//取得Bitmap
	public Bitmap getBitmap() 
	{
		return this.bitmap;
	}

	public boolean loadBitmap(File file)
	{
		// Decodes only when no bitmap is held; a tile that already has one returns true without
		// touching the file.
		if (null == this.bitmap)
		{
			try 
			{
				TiffBitmapFactory.Options	tiffOption	= new TiffBitmapFactory.Options();
				tiffOption.inSampleSize = this.level;

				// With a non-positive width or height no decode area is set, so the whole file is
				// decoded.
				if(this.width > 0 && this.height > 0)
				{
					tiffOption.inDecodeArea = new DecodeArea(this.tileX, this.tileY, this.width, this.height);
				}

				this.bitmap	= TiffBitmapFactory.decodeFile(file, tiffOption);

				Log.d("debugd", "inDecodeArea: " + tileX + "," + this.tileY + "," + this.width + "," + this.height + "," + level);
			}
			catch (Exception e)
			{
			}

		}

		// Any exception from the decode leaves bitmap null, so failure reports false.
		return null != this.bitmap;
	}

	// 释放持有的bitmap
	public void recycle()
	{
		if (null != this.bitmap && !this.bitmap.isRecycled())
		{
			this.bitmap.recycle();
		}
		// Clearing the field lets a later loadBitmap decode again.
		this.bitmap = null;
	}

}
