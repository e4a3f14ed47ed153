/*
 * Shows a large TIFF on the map by cutting it into square tiles of level*256 source pixels and
 * decoding only those on screen. load reads the image size from the header and then walks the raw
 * TIFF directories for georeferencing tags, filling the shared geometry with pixel counts, center,
 * per-pixel sizes and rotation. drawOn maps the visible bounds into pixel space, picks a
 * power-of-two level from the zoom, gathers cached or new tiles, prunes the cache, draws the
 * bitmaps that are ready and starts a background thread to decode missing ones. The tiles list and
 * the volatile updating flag are shared between the draw thread and that loader, which posts an
 * event index when done.
 */
package com.melvilor.layer.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.device.control.NetworkEventDispatcher;
import app.map.view.MapViewport;

import com.melvilor.base.ByteUtils;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.layer.DataType;
import com.melvilor.setting.coordsystem.CoordSystemSetting;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.beyka.tiffbitmapfactory.TiffBitmapFactory;

/**
 * Tiff格式影像图层
 */
public class TiffImageLayer2 extends AbstractImageLayer
{
	//真实的图片.
	private List<ImageTile>		tiles = new CopyOnWriteArrayList<ImageTile>();

	//当前的缩放级别
	private int level = 0;

	/**
	 * True while a loader thread decodes; drawOn then skips cache pruning and does not start
	 * another loader. Volatile so the draw thread sees the loader's reset.
	 */
	private volatile boolean updating = false;
	
	/**
	 * Runs on the background thread: calls loadBitmap on each cached tile at the current level,
	 * which decodes only those without a bitmap, then clears updating and posts the event.
	 */
	private void loadTiles()
	{
		updating = true;

		File file = new File(filePath);

		for (ImageTile tile : tiles)
		{
			// level is read from the field on each pass, so a zoom change during the loop shifts
			// which tiles get decoded.
			if (tile.level == this.level)
			{
				tile.loadBitmap(file);
			}
		}

		updating = false;

		NetworkEventDispatcher.postIndex(0x1fff);
	}

	@Override
	public DataType getLayer() 
	{
		return DataType.DATA_TYPE_FILE_TIFF_IMAGE;
	}

	@Override
	public void drawOn(Canvas canvas, MapViewport viewport, float metersPerPixel, double[] bounds)
	{
		// Nothing draws until load has succeeded and the layer is visible.
		if (!this.visible || !this.loaded)
		{
			return;
		}

		if (paint == null)
		{
			paint=new Paint();
		}

		//计算屏幕范围
		float left = (float) (this.geometry.row / 2.0f 		+ (bounds[1] - this.geometry.originY) / this.geometry.cellWidth);
		// Visible bounds in image pixels: the center pixel (row/2, column/2) sits at (originY,
		// originX), x grows east by cellWidth and y grows south by cellHeight, e.g. row 2000,
		// originY 500, cellWidth 0.5 and west bound 400 give left = 1000 + (400-500)/0.5 = 800.
		float top = (float) (this.geometry.column / 2.0f 	+ (this.geometry.originX - bounds[2]) / this.geometry.cellHeight);
		float right = (float) (this.geometry.row / 2.0f 	+ (bounds[3] - this.geometry.originY) / this.geometry.cellWidth);
		float bottom = (float) (this.geometry.column / 2.0f + (this.geometry.originX - bounds[0]) / this.geometry.cellHeight);

		// The view lies wholly outside the image.
		if (right<=0 || bottom <= 0 || left >=this.geometry.row || top >= this.geometry.column)
		{
			return;
		}

		this.level = 1;

		// Image pixels per screen pixel along each axis: the canvas extent as a coordinate length,
		// divided by the per-pixel size, over the canvas extent.
		float mpPixX = (float) (viewport.toCoordLengthY(canvas.getWidth()) / this.geometry.cellWidth)  / canvas.getWidth();
		float mpPixY = (float) (viewport.toCoordLengthX(canvas.getHeight()) / this.geometry.cellHeight)  / canvas.getHeight();
		float mpPix = (float) Math.max(this.geometry.row, this.geometry.column);
		// Each pass doubles level while both axes still show more than one image pixel per screen
		// pixel and the long side, shrunk by the same factor, stays above 256, e.g. 3 image pixels
		// per screen pixel on a 4000-pixel image: 3, 1.5, 0.75 stops at level 4. Afterwards mpPixX
		// and mpPixY are decoded-bitmap pixels per screen pixel.
		while (mpPixX > 1 && mpPixY > 1 && mpPix > 256)
		{
			mpPix *= 0.5f;
			mpPixX *= 0.5f;
			mpPixY *= 0.5f;
			level *= 2;
		}

		List<ImageTile> renderTiles = new ArrayList<ImageTile>();

		// Tiles step by level*256 pixels; only those overlapping the pixel window [left,right) by
		// [top,bottom) are kept.
		int size = level * 256;
		for (int x=0; x< this.geometry.row; x+= size)
		{
			if (x + size <= left || x >= right)
			{
				continue;
			}

			for (int y=0; y< this.geometry.column; y+= size)
			{
				if (y + size <= top || y >= bottom)
				{
					continue;
				}

				ImageTile tile = null;
				// Reusing a cached tile with the same level and origin keeps its decoded bitmap
				// across frames.
				for (int i = 0; i < tiles.size(); ++i)
				{
					if (tiles.get(i).matches(level, x, y))
					{
						tile = tiles.get(i);
						break;
					}
				}
				if (tile == null)
				{
					// A new tile has no bitmap and enters the cache only after drawing, further
					// down.
					tile = new ImageTile(level, x, y);
					//末端瓦片,裁剪长宽
					if (tile.width > this.geometry.row - x)
					{
						tile.width = this.geometry.row - x;
					}

					if (tile.height > this.geometry.column - y)
					{
						tile.height = this.geometry.column - y;
					}
				}

				if (tile != null)
				{
					renderTiles.add(tile);
				}
			}
		}

		if (renderTiles.size() <= 0)
		{
			return;
		}

		//开启线程载入瓦片
		boolean hasEmpty = false;

		//当前仅有一个线程在更新
		if (!this.updating)
		{
			//删除老的瓦片
			for (int i=tiles.size() - 1; i >=0; --i)
			{
				// Pruning walks backwards so removals don't shift unvisited indices and rechecks
				// the shrinking size each time. Level gaps compare level values, not steps: at
				// level 8 every other level differs by at least 4 and goes, while at level 2 tiles
				// of levels 1 and 4 stay. Over 100 tiles a gap above 1 goes, over 200 any other
				// level goes, and over 300 the first ten entries go.
				ImageTile tile = tiles.get(i);
				if (Math.abs(level - tile.level) > 2)
				{
					tile.recycle();
					tiles.remove(i);
				}
				else if (Math.abs(level - tile.level) > 1 && tiles.size() > 100)
				{
					tile.recycle();
					tiles.remove(i);
				}
				else if (level != tile.level && tiles.size() > 200)
				{
					tile.recycle();
					tiles.remove(i);
				}
				else if (tiles.size() > 300 && i < 10)
				{
					tile.recycle();
					tiles.remove(i);
				}
			}
		}

		//渲染到屏幕上
		float[] x = new float[1];
		float[] y = new float[1];
		// Rotation pivots on the screen position of the image center; save and restore keep it
		// from affecting later drawing.
		viewport.coordToScreenArrays(geometry.originX, geometry.originY, x, y);
		canvas.save();
		canvas.rotate((float) this.geometry.rotation, x[0], y[0]);

		for (int i = 0; i < renderTiles.size(); ++i)
		{
			ImageTile tile = renderTiles.get(i);
			Bitmap bitmap = tile.getBitmap();
			if (bitmap != null)
			{
				Rect sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

				// Top-left corner of the tile: pixel offsets from the center scaled by per-pixel
				// size, with tileY above the center adding northward to originX.
				viewport.coordToScreenArrays(
						this.geometry.originX + ((this.geometry.column / 2.0) - tile.tileY) * this.geometry.cellHeight,
						this.geometry.originY + (tile.tileX - (this.geometry.row / 2.0)) * this.geometry.cellWidth,
						x,
						y);

				// Destination size divides the bitmap's size by the pixels-per-screen-pixel ratio,
				// e.g. a 256-pixel bitmap at 0.75 spans about 341 screen pixels.
				canvas.drawBitmap(
						bitmap,
						sourceRect,
						new RectF(x[0], y[0],
								x[0] + bitmap.getWidth() / mpPixX,
								y[0] + bitmap.getHeight() / mpPixY),
						paint);
			}
			else
			{
				// This frame leaves a gap; the loader thread decodes the tile later.
				hasEmpty = true;
			}
			// Appending here puts new tiles in the cache that loadTiles walks; contains compares
			// by identity, since ImageTile does not override equals.
			if (!tiles.contains(tile))
			{
				tiles.add(tile);
			}
		}

		canvas.restore();

		//开启线程载入瓦片
		if (hasEmpty && !this.updating)
		{
			// Set before the thread starts so the next draw sees it and does not start another
			// loader.
			this.updating = true;
			//开启线程载入瓦片
			new Thread(new Runnable() {
				@Override
				public void run() {
					loadTiles();
				}
			}).start();
		}
	}

	@Override
	public boolean load() 
	{
		// Already loaded: tiles and geometry are kept.
		if (this.loaded)
		{
			return true;
		}

		// Clears stale tiles and the loaded flag before reading.
		this.unload();

		// The header is read only when geometry has no pixel size yet; a preset row and column
		// skip it.
		if (this.geometry.row <= 0 || this.geometry.column <= 0)
		{
			try
			{
				TiffBitmapFactory.Options	tiffOption	= new TiffBitmapFactory.Options();
				tiffOption.inJustDecodeBounds = true;
				// no pixels loaded from file just image size and headers
				TiffBitmapFactory.decodeFile(new File(this.filePath), tiffOption);
				this.geometry.row = tiffOption.outWidth;
				this.geometry.column = tiffOption.outHeight;
				// Defaults map one coordinate unit to each pixel, centered on half the size, so
				// without geo tags the image lies in pixel coordinates; readTiffTags overwrites
				// them when tags are found.
				this.geometry.originX = this.geometry.column / 2.0;
				this.geometry.originY = this.geometry.row / 2.0;
				this.geometry.cellWidth = 1;
				this.geometry.cellHeight = 1;
				this.geometry.rotation = 0;

				readTiffTags(this.filePath);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}

		// A failed or empty header decode leaves row or column non-positive, so loaded stays
		// false.
		if (this.geometry.row > 0 && this.geometry.column > 0)
		{
			this.loaded = true;
		}

		return this.loaded;
	}

	@Override
	public void unload()
	{
		// Geometry is not reset, so a later load skips the header read.
		this.loaded = false;

		//真实的图片.
		for (int i=0; i<tiles.size(); ++i)
		{
			tiles.get(i).recycle();
		}

		tiles.clear();
	}
	
	/**
	 * Parses the TIFF header and follows the chain of directories straight from the file,
	 * collecting width, height and the GeoTIFF pixel-scale, tiepoint and transformation tags, then
	 * writes center and per-pixel sizes into geometry. Any exception inside the walk is swallowed,
	 * leaving geometry as far as it got.
	 */
	private void readTiffTags(String strTiffFile)
	{
		final int TiffTag_GeoKeyDirectoryTag = 34735;
		final int TiffTag_GeoDoubleParamsTag = 34736;
		final int TiffTag_GeoAsciiParamsTag = 34737;
		
		final int TiffTag_ModelPixelScaleTag = 33550;
		final int TiffTag_ModelTiepointTag = 33922;
		final int TiffTag_ModelTransformationTag = 34264; 

		RandomAccessFile rafTiff = null;
		try 
		{
			rafTiff = new RandomAccessFile(strTiffFile, "r");
		} 
		catch (FileNotFoundException e1) 
		{
			e1.printStackTrace();
			rafTiff = null;
		}

		try
		{
			byte[] 	byData	= new byte[8];
			// First 8 bytes: byte order mark ("II" little, "MM" big), the magic 42 and the offset
			// of the first directory.
			rafTiff.read(byData, 0, byData.length);
			
			final boolean	bFirstLittleEndian = (byData[0] == 'I' && byData[1] == 'I');
			final boolean	bFirstBigEndian = (byData[0] == 'M' && byData[1] == 'M');
			if (bFirstLittleEndian || bFirstBigEndian)
			{	
				boolean	bLittleEndian = false;
				if (byData[0] == 'I' && byData[1] == 'I')
				{
					bLittleEndian = true;
				}
				short	sch42 = bLittleEndian ? ByteUtils.readShortLE(byData, 2) : ByteUtils.readShortBE(byData, 2);
				// Masked to unsigned 32 bits so offsets past 2 GB stay positive.
				long 	dwIFDOffset = (long)(bLittleEndian ? ByteUtils.readIntLE(byData, 4) : ByteUtils.readIntBE(byData, 4)) & 0xFFFFFFFFL;
				
				if (sch42 == 42)
				{
					//局部变量记录
					int				TiffWidth 				= this.geometry.row;
					int				TiffHeight 				= this.geometry.column;
					double[]		dblModelPixelScaleTag 	= null;
					double[]		dblModelTiepointTag 	= null;
					double[]		dblTransform			= null;
					final long		fileLength				= rafTiff.length();
					
					// Only the first directory's width and height are used; later directories can
					// still supply geo tags.
					boolean bFirstIFD = true;
					// Follows the next-directory links until an offset of 0.
					while (dwIFDOffset > 0)
					{
						rafTiff.seek(dwIFDOffset);
						
						rafTiff.read(byData, 0, 2);
						final short		shEntries		= bLittleEndian ? ByteUtils.readShortLE(byData, 0) : ByteUtils.readShortBE(byData, 0);
						
						// Each entry is 12 bytes (tag, type, count, value or offset) and a 4-byte
						// next-directory offset follows, e.g. 10 entries need 124 bytes.
						byte[]		byTagData	= new byte[shEntries * 12 + 4];
						
						rafTiff.read(byTagData);

						//读取参数，根据需要記錄到目標中
						for (int i = 0; i < shEntries; i++)
						{
							final int	 	tag		= bLittleEndian ? (ByteUtils.readShortLE(byTagData, i * 12 + 0) & 0xFFFF) : (ByteUtils.readShortBE(byTagData, i * 12 + 0) & 0xFFFF);
							final short 	type	= bLittleEndian ? ByteUtils.readShortLE(byTagData, i * 12 + 2) : ByteUtils.readShortBE(byTagData, i * 12 + 2);
							final int 		count 	= bLittleEndian ? ByteUtils.readIntLE(byTagData, i * 12 + 4) : ByteUtils.readIntBE(byTagData, i * 12 + 4);
							final int 		value 	= bLittleEndian ? ByteUtils.readIntLE(byTagData, i * 12 + 8) : ByteUtils.readIntBE(byTagData, i * 12 + 8);
							// A SHORT (type 3) size sits in the first two bytes of the value field.
							final int 		sizeValue = type == 3 ? (bLittleEndian ? ByteUtils.readShortLE(byTagData, i * 12 + 8) : ByteUtils.readShortBE(byTagData, i * 12 + 8)) & 0xFFFF : value;

							// Geo tags whose data would run past the end of the file are skipped;
							// width and height are not checked this way.
							if ((tag == TiffTag_ModelPixelScaleTag
									|| tag == TiffTag_ModelTiepointTag
									|| tag == TiffTag_ModelTransformationTag
									|| tag == TiffTag_GeoKeyDirectoryTag
									|| tag == TiffTag_GeoDoubleParamsTag
									|| tag == TiffTag_GeoAsciiParamsTag)
									&& !tagDataInFile(type, count, value, fileLength))
							{
								continue;
							}
	
							switch (tag) 
							{
							case 0x0100:
								// Only a single-valued width from the first directory is taken.
								if (count == 1 && bFirstIFD)
								{
									TiffWidth = sizeValue;
								}

								break;
							case 0x0101:
								if (count == 1 && bFirstIFD)
								{
									TiffHeight = sizeValue;
								}
								break;
							case TiffTag_ModelPixelScaleTag:
								{
									// Values are read at the offset held in value; type 11 is a
									// 4-byte float and 12 an 8-byte double, and any other type
									// leaves the array zero-filled.
									dblModelPixelScaleTag = new double[count];
	
									rafTiff.seek(value);
	
									if (type == 11)
									{
										byte[]		byCoord	= new byte[count * 4];
										rafTiff.read(byCoord);
										if (bLittleEndian)
										{
											for (int p = 0; p < count; p++)
											{
												dblModelPixelScaleTag[p] = ByteUtils.readFloatLE(byCoord, p * 4);
											}
										}
										else
										{
											for (int p = 0; p < count; p++)
											{
												dblModelPixelScaleTag[p] = ByteUtils.readFloatBE(byCoord, p * 4);
											}
										}
									}
									else if (type == 12)
									{
										byte[]		byCoord	= new byte[count * 8];
										rafTiff.read(byCoord);
										if (bLittleEndian)
										{
											for (int p = 0; p < count; p++)
											{
												dblModelPixelScaleTag[p] = ByteUtils.readDoubleLE(byCoord, p * 8);
											}
										}
										else
										{
											for (int p = 0; p < count; p++)
											{
												dblModelPixelScaleTag[p] = ByteUtils.readDoubleBE(byCoord, p * 8);
											}
										}
									}
								}
								break;
							case TiffTag_ModelTiepointTag:
								{
									dblModelTiepointTag = new double[count];
	
									rafTiff.seek(value);
	
									if (type == 11)
									{
										byte[]		byCoord	= new byte[count * 4];
										rafTiff.read(byCoord);
										if (bLittleEndian)
										{
											for (int p = 0; p < count; p++)
											{
												dblModelTiepointTag[p] = ByteUtils.readFloatLE(byCoord, p * 4);
											}
										}
										else
										{
											for (int p = 0; p < count; p++)
											{
												dblModelTiepointTag[p] = ByteUtils.readFloatBE(byCoord, p * 4);
											}
										}
									}
									else if (type == 12)
									{
										byte[]		byCoord	= new byte[count * 8];
										rafTiff.read(byCoord);
										if (bLittleEndian)
										{
											for (int p = 0; p < count; p++)
											{
												dblModelTiepointTag[p] = ByteUtils.readDoubleLE(byCoord, p * 8);
											}
										}
										else
										{
											for (int p = 0; p < count; p++)
											{
												dblModelTiepointTag[p] = ByteUtils.readDoubleBE(byCoord, p * 8);
											}
										}
									}
								}
								break;
							case TiffTag_ModelTransformationTag:
								{
									dblTransform = new double[count];
									rafTiff.seek(value);
	
									if (type == 11)
									{
										byte[]		byCoord	= new byte[count*4];
										rafTiff.read(byCoord);
										if (bLittleEndian)
										{
											for (int p = 0; p < count; p++)
											{
												dblTransform[p] = (double) ByteUtils.readFloatLE(byCoord, p * 4);
											}
										}
										else
										{
											for (int p = 0; p < count; p++)
											{
												dblTransform[p] = (double) ByteUtils.readFloatBE(byCoord, p * 4);
											}
										}
									}
									else if (type == 12)
									{
										byte[]		byCoord	= new byte[count * 8];
										rafTiff.read(byCoord);
										if (bLittleEndian)
										{
											for (int p = 0; p < count; p++)
											{
												dblTransform[p] = ByteUtils.readDoubleLE(byCoord, p * 8);
											}
										}
										else
										{
											for (int p = 0; p < count; p++)
											{
												dblTransform[p] = ByteUtils.readDoubleBE(byCoord, p * 8);
											}
										}
									}
								}
								break;	
							
							case TiffTag_GeoKeyDirectoryTag:
								{
									rafTiff.seek(value);
		
									if (type == 3)
									{
										byte[]		byCoord	= new byte[count*2];
										rafTiff.read(byCoord);
										
										//GeoKey目录仅读取,未使用
										if (bLittleEndian)
										{
											ByteUtils.readShortLE(byCoord, 0);
											ByteUtils.readShortLE(byCoord, 2);
											ByteUtils.readShortLE(byCoord, 4);
											// Fourth short of the directory header is the key
											// count; each key then takes four shorts starting at
											// byte 8.
											final int	kv3 = (ByteUtils.readShortLE(byCoord, 6) & 0xFFFF);
		
											for (int k = 0; k < kv3; k++)
											{
												ByteUtils.readShortLE(byCoord, k * 8 + 8);
												ByteUtils.readShortLE(byCoord, k * 8 + 10);
												ByteUtils.readShortLE(byCoord, k * 8 + 12);
												ByteUtils.readShortLE(byCoord, k * 8 + 14);
											}
										}
										else
										{
											ByteUtils.readShortBE(byCoord, 0);
											ByteUtils.readShortBE(byCoord, 2);
											ByteUtils.readShortBE(byCoord, 4);
											final int	kv3 = (ByteUtils.readShortBE(byCoord, 6) & 0xFFFF);
		
											for (int k = 0; k < kv3; k++)
											{
												ByteUtils.readShortBE(byCoord, k * 8 + 8);
												ByteUtils.readShortBE(byCoord, k * 8 + 10);
												ByteUtils.readShortBE(byCoord, k * 8 + 12);
												ByteUtils.readShortBE(byCoord, k * 8 + 14);
											}
										}
									}
								}
								break;
								
							case TiffTag_GeoDoubleParamsTag:
								{
									rafTiff.seek(value);
									double[]	doubleParams	= new double [count];
		
									if (type == 11)
									{
										byte[]		byCoord	= new byte[count * 4];
										rafTiff.read(byCoord);
										
										if (bLittleEndian)
										{
											for (int p = 0; p < count; p++)
											{
												doubleParams[p] = (double) ByteUtils.readFloatLE(byCoord, p * 4);
											}
										}
										else
										{
											for (int p = 0; p < count; p++)
											{
												doubleParams[p] = (double) ByteUtils.readFloatBE(byCoord, p * 4);
											}
										}
									}
									else if (type == 12)
									{
										byte[]		byCoord	= new byte[count * 8];
										rafTiff.read(byCoord);
										if (bLittleEndian)
										{
											for (int p = 0; p < count; p++)
											{
												doubleParams[p] = ByteUtils.readDoubleLE(byCoord, p * 8);
											}
										}
										else
										{
											for (int p = 0; p < count; p++)
											{
												doubleParams[p] = ByteUtils.readDoubleBE(byCoord, p * 8);
											}
										}
									}
								}
								break;
							case TiffTag_GeoAsciiParamsTag:
								{
									rafTiff.seek(value);
		
									if (type == 2)
									{
										byte[]		byCoord	= new byte[count];
										rafTiff.read(byCoord);
									}
								}
								break;
							default:
								break;
							}
	
						}//param
						
						//下一个IFD
						dwIFDOffset = (long)(bLittleEndian ? ByteUtils.readIntLE(byTagData, shEntries * 12) : ByteUtils.readIntBE(byTagData, shEntries * 12)) & 0xFFFFFFFFL;
						bFirstIFD = false;
						
						// Runs after every directory, and the tag arrays persist across
						// directories, so once both exist the geometry is recomputed from them
						// each time.
						if (dblModelTiepointTag != null && dblModelPixelScaleTag != null) 
						{
							// Tiepoint entries 0 and 1 are a pixel and 3 and 4 its model x and y;
							// scale entries 0 and 1 are model units per pixel. E.g. tiepoint pixel
							// (0,0) at x 1000, scale 2 and width 100 give left 1000 and right
							// 1200.
							double left 	= dblModelTiepointTag[3] - dblModelTiepointTag[0] * dblModelPixelScaleTag[0];
							double top 		= dblModelTiepointTag[4] + dblModelTiepointTag[1] * dblModelPixelScaleTag[1];
							double right 	= dblModelTiepointTag[3] + (TiffWidth - dblModelTiepointTag[0]) * dblModelPixelScaleTag[0];
							double bottom 	= dblModelTiepointTag[4] - (TiffHeight - dblModelTiepointTag[1]) * dblModelPixelScaleTag[1];
		
							//若经纬度
							if (Math.abs(left) <= 360 && Math.abs(right) <= 360 && Math.abs(top) <= 180 && Math.abs(bottom) <= 180)
							{
								tagNEhCoord neh = CoordSystemSetting.getInstance().toNeh(top, left, 0);
								left = neh.getEast();
								top = neh.getNorth();
								
								neh = CoordSystemSetting.getInstance().toNeh(bottom, right, 0);
								right = neh.getEast();
								bottom = neh.getNorth();
							}
							
							//中心点坐标,南北纵坐标,东西为横坐标
							this.geometry.originX = (top 	+ bottom) 	/ 2.0;
							this.geometry.originY = (left 	+ right) 	/ 2.0;
	
							//x边长
							this.geometry.cellWidth = Math.abs(right - left) / this.geometry.row;
							//y边长
							this.geometry.cellHeight = Math.abs(top - bottom) / this.geometry.column;
							
							this.geometry.rotation = 0;
						}
						else
						{
							// Uses the first two rows of the matrix: x = a1*i + b1*j + d1 and y =
							// a2*i + b2*j + d2 for pixel column i and row j.
							if (dblTransform != null)
							{
								double			a1 = dblTransform[0];
								double			b1 = dblTransform[1];
								double			c1 = dblTransform[2];
								double			d1 = dblTransform[3];
								double			a2 = dblTransform[4];
								double			b2 = dblTransform[5];
								double			c2 = dblTransform[6];
								double			d2 = dblTransform[7];
		
								// x runs along the middle row from pixel 0 to TiffWidth and y down
								// the middle column from 0 to TiffHeight; the halves use integer
								// division, e.g. 101 gives 50.
								double			X11 = a1 * 0 + TiffHeight / 2 * b1 + d1;
								double			X12 = a1 * TiffWidth + TiffHeight / 2 * b1 + d1;
		
								double			Y11 = TiffWidth / 2 * a2 + b2 * 0 + d2;
								double			Y12 = TiffWidth / 2 * a2 + b2 * TiffHeight + d2;
								
								//中心点坐标,南北纵坐标,东西为横坐标
								this.geometry.originX = (Y11 + Y12) / 2.0;
								this.geometry.originY = (X11 + X12) / 2.0;
	
								//x边长
								this.geometry.cellWidth = Math.abs(X12 - X11) / this.geometry.row;
								//y边长
								this.geometry.cellHeight = Math.abs(Y11 - Y12) / this.geometry.column;
								
							}
						}
						
					}//IFD
					
				}//sch42 == 42
			}//bFirstLittleEndian || bFirstBigEndian
		}
		catch(Exception e)
		{
		}

		try
		{
			rafTiff.close();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Checks that count elements at the unsigned offset in value lie inside the file, with sizes
	 * by TIFF type: ASCII 1, SHORT 2, FLOAT 4, anything else 8. E.g. 16 doubles at offset 1000
	 * need at least 1128 bytes; a negative count fails.
	 */
	private static boolean tagDataInFile(short type, int count, int value, long fileLength)
	{
		int elementSize;
		switch (type)
		{
		case 2:
			elementSize = 1;
			break;
		case 3:
			elementSize = 2;
			break;
		case 11:
			elementSize = 4;
			break;
		default:
			elementSize = 8;
			break;
		}
		// Masking and long arithmetic keep large offsets and counts from overflowing.
		long offset = value & 0xFFFFFFFFL;
		return count >= 0 && offset + (long) count * elementSize <= fileLength;
	}
	
}
