/*
 * Provides a base for layers that show one georeferenced image placed by an ImageWorldFile holding
 * origin, cell sizes, pixel counts and rotation. serialize writes that geometry as text and
 * restore reads it back, and the same state drives fillBounds and the two conversions between
 * image pixels and world coordinates. Entity queries, hit tests and OpenGL drawing return null,
 * false or nothing, so subclasses supply loading and canvas drawing.
 */
package com.melvilor.layer.image;

import android.graphics.Paint;

import app.cad.element.CadEntity;
import app.cad.element.EntityRef;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.layer.AbstractLayer;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractImageLayer extends AbstractLayer
{
	protected Paint				paint = null;
	protected ImageWorldFile	geometry = new ImageWorldFile();					//图像几何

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
	public int getColor()
	{
		// Returns the ARGB int 0xFFFFFFFF.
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
	public boolean fillBounds(double[] minX, double[] maxX, double[] minY, double[] maxY, boolean hasValue)
	{
		// A hidden or not yet loaded layer leaves the accumulated bounds and the hasValue flag
		// untouched.
		if(!visible || !loaded)
		{
			return hasValue;
		}

		// The box is centred on originX/originY, with the X span taken from column times
		// cellHeight and the Y span from row times cellWidth. Example: origin (100, 50), row 200,
		// column 100, cellWidth 1, cellHeight 2 gives both spans 200, so X runs 0..200 and Y runs
		// -50..150.
		double imageWidth = geometry.row * geometry.cellWidth;					//图像尺寸
		double imageHeight = geometry.column * geometry.cellHeight;

		// When earlier layers already filled the arrays the image box is merged into them;
		// otherwise it overwrites them and sets hasValue so later layers merge.
		if(hasValue)
		{
			minX[0] = Math.min(minX[0], geometry.originX - imageHeight / 2.0);
			maxX[0] = Math.max(maxX[0], geometry.originX + imageHeight / 2.0);
			minY[0] = Math.min(minY[0], geometry.originY - imageWidth / 2.0);
			maxY[0] = Math.max(maxY[0], geometry.originY + imageWidth / 2.0);
		}
		else
		{
			minX[0] = geometry.originX - imageHeight / 2.0;
			maxX[0] = geometry.originX + imageHeight / 2.0;
			minY[0] = geometry.originY - imageWidth / 2.0;
			maxY[0] = geometry.originY + imageWidth / 2.0;
			hasValue = true;
		}

		return hasValue;
	}

	@Override
	public String serialize()
	{
		return geometry.toString();
	}
	
	@Override
	public void restore(String text)
	{
		geometry.parse(text);
	}

	/**
	 * Maps a pixel position with its origin at the top-left to world coordinates: the offset from
	 * the image centre is scaled by cell size, rotated by rotation degrees and added to the
	 * origin. Example: rotation 0, origin (0,0), row and column 100, cell sizes 1: screen (0,0)
	 * gives y=50, x=50, so world (50, -50).
	 */
	public void screenToWorld(float screenX, float screenY, double[] worldX, double[] worldY)
	{
		//屏幕左上角为视图原点
		double y = (0.5 * geometry.column - screenY) * geometry.cellWidth;
		double x = (0.5 * geometry.row - screenX) * geometry.cellHeight;

		double rAng = geometry.rotation * Math.PI / 180.0;
		worldX[0] = geometry.originX + (Math.cos(rAng) * y + Math.sin(rAng) * x);
		worldY[0] = geometry.originY - (-Math.sin(rAng) * y + Math.cos(rAng) * x);
	}

	/**
	 * Inverse of screenToWorld: translates to the origin, rotates back by the same angle and
	 * divides by cell size. With the example above, world (50, -50) gives screen (0, 0).
	 */
	public void worldToScreen(double worldX, double worldY, float[] screenX, float[] screenY)
	{
		//以图像插入点为原点
		double x = worldX - geometry.originX;
		double y = worldY - geometry.originY;
		double rAng = geometry.rotation * Math.PI / 180.0;
		screenX[0] = (float)(0.5 * geometry.row + (-Math.sin(rAng) * x + Math.cos(rAng) * y) / geometry.cellHeight);
		screenY[0] = (float)(0.5 * geometry.column - (Math.cos(rAng) * x + Math.sin(rAng) * y) / geometry.cellWidth);
	}
	
	/**
	 * This and the three lookups below return null rather than an empty result.
	 */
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

	@Override
	public ArrayList<PointEntity> getItems()
	{
		return null;
	}
}
