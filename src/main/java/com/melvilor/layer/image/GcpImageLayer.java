/*
 * Draws a tiled image pyramid described by a control file, with a GcpImageSet choosing the tiles
 * and a cache of PreviewImage objects keeping decoded tiles between frames. load reads the set
 * once, until unload clears the loaded flag. drawOn passes the viewport bounds and canvas size to
 * the set and asks it to select visible tiles. It then drops cached images no longer selected and
 * draws each selected tile, decoding uncached ones through the set's tile source. unload recycles
 * every cached image.
 */
package com.melvilor.layer.image;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.cad.element.CadEntity;
import app.cad.element.EntityRef;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.map.view.MapViewport;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.layer.AbstractLayer;
import com.melvilor.layer.DataType;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GcpImageLayer extends AbstractLayer
{
	/**
	 * Kept across drawOn calls and matched to visible tiles by path; an entry is recycled when it
	 * leaves the view or on unload.
	 */
	private List< PreviewImage>				drawnTiles = new ArrayList<>();			//已加载的Tile数据
	private GcpImageSet						tileSet = new GcpImageSet();			//Tile数据

	@Override
	public ArrayList<PointEntity> getItems()
	{
		return null;
	}

	@Override
	public String getName()
	{
		return layerName;
	}

	@Override
	public void draw(GL10 gl, float worldScale, float sumScale, BoundingBox screenBound, boolean highLight)
	{
		//no used
	}

	@Override
	public DataType getLayer()
	{
		return DataType.DATA_TYPE_FILE_GCP_IMAGE;
	}

	@Override
	public int getColor()
	{
		return -1;
	}

	@Override
	public boolean isHitBy(BoundingBox bbox, boolean all)
	{
		return false;
	}

	@Override
	public boolean isEditable()
	{
		return true;
	}
	@Override
	public boolean fillBounds(
			double[] minX, double[] maxX,
			double[] minY, double[] maxY,
			boolean hasValue)
	{
		// Only visibility is checked here; the set's own loaded flag decides whether an extent
		// exists.
		if (!visible)
		{
			return hasValue;
		}

		// With nothing accumulated yet, the set writes straight into the caller's arrays and its
		// result becomes hasValue.
		if(!hasValue)
		{
			return tileSet.getExtent(minX, maxX, minY, maxY);
		}

		double[] minXo = new double[1];
		double[] maxXo = new double[1];
		double[] minYo = new double[1];
		double[] maxYo = new double[1];
		// Otherwise the tile extent goes into temporaries and is merged; true is returned either
		// way, since hasValue was already true.
		if(tileSet.getExtent(minXo, maxXo, minYo, maxYo))
		{
			minX[0] = Math.min(minX[0], minXo[0]);
			maxX[0] = Math.max(maxX[0], maxXo[0]);
			minY[0] = Math.min(minY[0], minYo[0]);
			maxY[0] = Math.max(maxY[0], maxYo[0]);
		}

		return true;
	}

	@Override
	public void drawOn(Canvas canvas, MapViewport viewport, float worldScale, double[] bounds)
	{
		if(!tileSet.isLoaded())
		{
			return;
		}

		if (!visible)
		{
			return;
		}

		Rect clipBounds = canvas.getClipBounds();
		// bounds is read in the order minX, minY, maxX, maxY and reordered to match setBounds.
		tileSet.setBounds(bounds[0], bounds[2], bounds[1], bounds[3]);
		tileSet.setViewSize(clipBounds.width(), clipBounds.height());

		// Without a tile source or an overlapping tile the frame ends without drawing, and the
		// cache is left as it is.
		if(!tileSet.selectTiles())
		{
			return;
		}

		//删除不匹配的
		for (int index = drawnTiles.size() - 1; index >= 0; --index)
		{
			PreviewImage img = drawnTiles.get(index);
			// Null entries are skipped and stay in the list.
			if(img == null)
			{
				continue;
			}

 			boolean bMatchImg = false;
			for(int iSelectTile=0; iSelectTile<tileSet.getVisibleTileCount(); iSelectTile++)
			{
				// 文件名相同
				if (tileSet.getVisibleTile(iSelectTile).name.compareTo(img.getPath()) == 0)
				{
					bMatchImg = true;
					break;
				}
			}

			if (!bMatchImg)
			{
				drawnTiles.get(index).recycle();
				drawnTiles.remove(index);
			}
		}

		for (int iTile=0; iTile< tileSet.getVisibleTileCount(); iTile++)
		{
			ImageRecord img = tileSet.getVisibleTile(iTile);

			// 每个瓦图逐个绘制
			boolean bMatchImg = false;

			// A cached image with the same path is drawn as is; otherwise a new PreviewImage is
			// decoded through the set's loader, drawn, and cached for the next frame.
			for (int index = 0; index < drawnTiles.size(); ++index)
			{
				PreviewImage pi = drawnTiles.get(index);
				if (img.name.compareTo(pi.getPath()) == 0)
				{
					pi.draw(canvas, viewport, clipBounds);
					bMatchImg = true;
					break;
				}
			}

			if (!bMatchImg)
			{
				PreviewImage pi = new PreviewImage(img);
				pi.loadBitmap(tileSet.getLoader());
				pi.draw(canvas, viewport, clipBounds);

				drawnTiles.add(pi);
			}
		}
	}

	@Override
	public boolean load()
	{
		if (loaded)
		{
			return true;
		}

		// Clears cached images before reading the file again; loaded becomes true only when the
		// set loads.
		unload();

		if (tileSet.load(filePath))
		{
			loaded = true;
			return true;
		}

		return false;
	}

	@Override
	public void unload()
	{
		loaded = false;

		for (int iTile = 0; iTile < drawnTiles.size(); iTile++)
		{
			drawnTiles.get(iTile).recycle();
		}
		drawnTiles.clear();
	}

	
	@Override 
	public CadEntity findNodeAt(double sceneX, double sceneY, double scaleSceneToScreen, double radius)
	{
		return null;
	}
	
	@Override
	public ArrayList<EntityRef> findNodesIn(double minX, double minY, double maxX, double maxY)
	{
		return null;
	}
	
	@Override
	public Point3D findPoint(double x, double y, double z, double range)
	{
		return null;
	}
}
