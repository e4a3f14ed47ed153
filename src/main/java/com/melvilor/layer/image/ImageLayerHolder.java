/*
 * Wraps one layer for canvas drawing: setLayer stores it and copies its serialized geometry, whose
 * pixel counts getWidth and getHeight report. draw turns the canvas clip rectangle into map bounds
 * and hands them to the layer.
 */
package com.melvilor.layer.image;

import android.graphics.Canvas;

import app.map.view.MapViewport;
import com.melvilor.layer.AbstractLayer;

public class ImageLayerHolder
{
	private ImageWorldFile	geometry = new ImageWorldFile();					//图像完整几何
	
	private AbstractLayer	layer = null;
	
	public float getHeight()
	{
		return geometry.column;
	}
	
	public AbstractLayer getLayer()
	{
		return layer;
	}
	
	public float getWidth()
	{
		return geometry.row;
	}

	public void draw(Canvas canvas, MapViewport viewport)
	{
		if(layer == null)
			return;

		double[] bounds = viewport.rectToCoordBounds(canvas.getClipBounds());
		layer.drawOn(canvas, viewport, 0.0f, bounds);
	}

	public void setLayer(AbstractLayer layer)
	{
		this.layer = layer;

		// The layer must not be null, since serialize is called on it.
		geometry.parse(layer.serialize());
	}
}
