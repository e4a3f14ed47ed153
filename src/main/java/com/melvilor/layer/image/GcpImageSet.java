/*
 * Holds a multi-level tile pyramid read from a small text control file and, for a given view,
 * picks the tiles of one level that cover it. load parses the file, then chooses a tile source by
 * which sibling file exists, and getExtent reports the footprint from the parsed origin, counts
 * and cell sizes. The caller sets view bounds and view size before selectTiles, which fills
 * visibleTiles for getVisibleTile and getVisibleTileCount. Tile names come from the tile source.
 */
package com.melvilor.layer.image;

import com.melvilor.base.GeoMath;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GcpImageSet
{
	// 位图数据
	private List< ImageExtent>				tiles = new ArrayList<>();				//Image Tile 数据

	// 显示区域数据
	private double							minX;									//显示区范围
	private double							maxX;
	private double							minY;
	private double							maxY;
	private float							viewWidth;								//显示区尺寸
	private float							viewHeight;

	/**
	 * Starts true; load clears it first and sets it again only when both the parse and the tile
	 * source open succeed.
	 */
	private boolean							loaded = true;
	private double							originX;								//图像位置
	private double							originY;
	private int								rowCount;								//图像总尺寸
	private int								colCount;
	private double							cellWidth;								//图像像素尺寸
	private double							cellHeight;
	/**
	 * Set by parseFile: true when the first line parses to 0.
	 */
	private boolean							flipY = true;							//是否上下翻转？
	private int								tileWidth;
	private int								tileHeight;
	/**
	 * Number of level lines the file declares; extra lines are ignored and a shorter file yields
	 * fewer levels.
	 */
	private int								entryCount = 0;

	/**
	 * Filled by selectTiles with one record per tile to draw, and cleared once a level has been
	 * chosen.
	 */
	private List< ImageRecord>				visibleTiles = new ArrayList<>();
	private TileSource						loader = null;

	public boolean load(final String filePathName)
	{
		loaded = false;

		// Closes the previous tile source so a reload does not keep it open.
		if (loader != null)
		{
			loader.close();
			loader = null;
		}

		if(!parseFile(filePathName))
		{
			return false;
		}

		// The control file's path without its extension picks the source: a .sko sibling gives a
		// packed source, a .GCPS sibling a GCPS source, otherwise plain files. Example:
		// /maps/a.txt is checked as /maps/a.sko, then /maps/a.GCPS. The path must contain a '.',
		// else substring throws.
		String filePre = filePathName.substring(0, filePathName.lastIndexOf('.'));
		if(new File(filePre + ".sko").exists())
		{
			loader = new PackTileSource();
			boolean opened = loader.open(filePre);

			((PackTileSource)loader).setScramble(true, 125);

			if(!opened)
			{
				return false;
			}
		}
		else if(new File(filePre + ".GCPS").exists())
		{
			loader = new GcpsTileSource();
			if(!loader.open(filePre))
			{
				return false;
			}
		}
		else
		{
			loader = new FileTileSource();
			if(!loader.open(filePre))
			{
				return false;
			}
		}

		loaded = true;
		return true;
	}

	public TileSource getLoader()
	{
		return loader;
	}

	public ImageRecord getVisibleTile(int index)
	{
		return visibleTiles.get(index);
	}

	public int getVisibleTileCount()
	{
		return visibleTiles.size();
	}

	public boolean getExtent(double[] minX, double[] maxX, double[] minY, double[] maxY)
	{
		// No extent before a successful load or when both cell sizes are near zero.
		if(!loaded || (cellWidth < 1e-8 && cellHeight < 1e-8))
		{
			return false;
		}

		// X extends from originX by colCount cells of cellWidth toward smaller values, and Y from
		// originY by rowCount cells of cellHeight toward larger ones; min/max keep the box ordered
		// for negative sizes. Example: origin (1000, 500), colCount 200, cellWidth 0.5, rowCount
		// 100, cellHeight 2 gives X 900..1000, Y 500..700.
		minX[0] = Math.min(originX - cellWidth * colCount, originX);
		maxX[0] = Math.max(originX - cellWidth * colCount, originX);

		minY[0] = Math.min(originY, originY + cellHeight * rowCount);
		maxY[0] = Math.max(originY, originY + cellHeight * rowCount);

		return true;
	}

	/*
	 * 计算至少包含视图区的瓦图集合
	 */
	public boolean selectTiles()
	{
		if (null == loader)
		{
			return false;
		}

		// These are the view size in tile units, compared below with how many tiles of a level
		// span the view bounds. Example: a 1024x768 view with 256x256 tiles gives 4 and 3; for
		// bounds 20480 by 15360, resolution 10 gives gsdX 8 and gsdY 6 and fails, while resolution
		// 20 gives 4 and 3 and passes since 3 <= 4.
		double viewGSDx = 1.0 * viewWidth / tileWidth;
		double viewGSDy = 1.0 * viewHeight / tileHeight;
		int level = 0;

		ImageExtent tile = null;
		// Levels are scanned in file order and the first that passes is used; levels whose
		// resolution is below 1e-8 are skipped.
		for (; level < tiles.size(); ++level)
		{
			tile = tiles.get(level);
			if (tile.getOriginX() < 1e-8 || tile.getOriginY() < 1e-8)
			{
				continue;
			}

			//当前显示区域 GSD
			double gsdY = (maxY - minY) / (tileHeight * tile.getOriginY());
			double gsdX = (maxX - minX) / (tileWidth * tile.getOriginX());
			if (Math.abs(gsdX) <= viewGSDy || Math.abs(gsdY) <= viewGSDx)
			{
				break;
			}
		}

		// If no level passes, the last level is used, and tile still holds that last level.
		if (level >= tiles.size())
		{
			level = tiles.size() - 1;
		}

		// An empty level list leaves tile null and ends here, as does a last level with a
		// near-zero resolution.
		if (tile == null || Math.abs(tile.getOriginX()) < 1e-8 || Math.abs(tile.getOriginY()) < 1e-8)
		{
			return false;
		}
		
		// Start indices skip tiles before the view: columns step from originX toward smaller X,
		// rows from originY toward larger Y, each tile spanning its pixel size times the level
		// resolution, and negative results clamp to 0. Example: originX 1000, maxX 900, tileHeight
		// 256, resolution 0.1 gives 100 / 25.6, so index 3.
		int	leftIndex = Math.max(0, (int)((originX - maxX) / Math.abs(tileHeight * tile.getOriginX())));		//Tile起点列下标
		int topIndex = Math.max(0, (int)((minY - originY) / Math.abs(tileWidth * tile.getOriginY())));

		visibleTiles.clear();

		// A record's originX/originY hold the column's min and max X, cellWidth/cellHeight the
		// row's min and max Y, and row/column the tile pixel size.
		ImageRecord record = new ImageRecord();
		// Columns are bounded by the level's height count and rows by its width count, matching
		// how parseFile stores the level line.
		for(int iColumn=leftIndex; iColumn<tile.getHeight(); iColumn++)
		{
			double originTmpX = originX - tile.getOriginX() * tileHeight * iColumn;
			double originTmpX2 = originX - tile.getOriginX() * tileHeight * (iColumn + 1);
			record.originY = Math.max(originTmpX, originTmpX2);
			record.originX = Math.min(originTmpX, originTmpX2);
			// Stops once a column's larger X is at or below the view's minX.
			if (record.originY - minX < 1e-6)
			{
				break;
			}

			for(int iRow = topIndex; iRow<tile.getWidth(); iRow++)
			{
				double originTmpY = originY + tile.getOriginY() * tileWidth * iRow;
				double originTmpY2 = originY + tile.getOriginY() * tileWidth * (iRow + 1);
				record.cellWidth = Math.min(originTmpY, originTmpY2);
				record.cellHeight = Math.max(originTmpY, originTmpY2);

				// Stops once a row's smaller Y is above the view's maxY.
				if (record.cellWidth - maxY > 1e-6)
				{
					break;
				}

				// The column bounds are set again because each new record starts empty after the
				// previous one is added.
				record.originY = Math.max(originTmpX, originTmpX2);
				record.originX = Math.min(originTmpX, originTmpX2);
				record.row = tileWidth;
				record.column = tileHeight;
				// The tile source builds the name from level, column and row; GcpImageLayer
				// matches cached images against it.
				record.name = loader.tilePath(level, iColumn, iRow);

				visibleTiles.add(record);
				record = new ImageRecord();
			}
		}

		// False when no tile falls in the view, so the layer skips drawing.
		return visibleTiles.size() > 0;
	}

	public boolean isLoaded()
	{
		return loaded;	
	}

	public void setViewSize(float viewWidth, float viewHeight)
	{
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
	}

	public void setBounds(double minX, double maxX, double minY, double maxY)
	{
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}

	/**
	 * Accepts the file only if its text is at most 5 * 1024 characters and has at least six
	 * non-empty lines: a flag, originX,originY, then rowCount,colCount,cellWidth,cellHeight, then
	 * tileWidth,tileHeight, the level count, and one height,width,resX,resY line per level.
	 */
	private boolean parseFile(final String filePathName)
	{
		File	file = new File(filePathName);
		// tiles is cleared first, so a failed parse leaves no earlier levels, though scalar fields
		// may keep older values.
		tiles.clear();
		if (!file.exists())
		{
			return false;
		}

		String	inputBuff = "";
		try
		{
			InputStream in = new FileInputStream(file);

			byte[] buffer = new byte[(int)(file.length() + 2)];
			if(in.read(buffer) != -1)
				inputBuff = new String(buffer);
			in.close();
		}
		catch (Exception e)
		{
			return false;
		}

		if(inputBuff.length() > 5 * 1024)
		{
			return false;
		}

		//根据换行符拆分
		inputBuff = inputBuff.replace('\n', '\r');
		// Turning \n into \r and collapsing \r\r lets \n, \r and \r\n endings split alike; blank
		// lines left over are dropped below.
		inputBuff = inputBuff.replace("\r\r", "\r");
		String	stringCode[] = inputBuff.split("\r");

	    List< String> stringList = new ArrayList<>();
		for (int index = 0; index < stringCode.length; index++)
		{
			if (stringCode[index].isEmpty())
			{
				continue;
			}

			stringList.add(stringCode[index]);
		}

		if (stringList.size() < 6)
		{
			return false;
		}

		flipY = GeoMath.parseInt(stringList.get(0)) == 0;

		String[] values = stringList.get(1).split(",");
		if (values.length < 2)
		{
			return false;
		}

		originX = GeoMath.parseDouble(values[0]);
		originY = GeoMath.parseDouble(values[1]);

		values = stringList.get(2).split(",");
		if(values.length < 4)
		{
			return false;
		}

		rowCount = GeoMath.parseInt(values[0]);
		colCount = GeoMath.parseInt(values[1]);
		cellWidth = GeoMath.parseDouble(values[2]);
		cellHeight = GeoMath.parseDouble(values[3]);

		values = stringList.get(3).split(",");
		if(values.length < 2)
		{
			return false;
		}

		tileWidth = GeoMath.parseInt(values[0]);
		tileHeight = GeoMath.parseInt(values[1]);

		entryCount = GeoMath.parseInt(stringList.get(4));

		// Reads at most entryCount level lines; a line with fewer than four values fails the whole
		// parse, with the levels read so far left in tiles.
		for(int index=5; index<Math.min(stringList.size(), entryCount + 5); index++)
		{
			ImageExtent extent = new ImageExtent();

			values = stringList.get(index).split(",");
			if(values.length < 4)
			{
				return false;
			}

			extent.setWidth(GeoMath.parseInt(values[1]));				//行列图像数量 ：m x n
			extent.setHeight(GeoMath.parseInt(values[0]));
			extent.setOriginX(GeoMath.parseDouble(values[2]));				//比例: 每个图像切片像素尺寸（分辨率）
			extent.setOriginY(GeoMath.parseDouble(values[3]));

			tiles.add(extent);
		}

		return true;
	}
}
