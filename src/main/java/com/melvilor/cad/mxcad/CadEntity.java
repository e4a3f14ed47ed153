/*
 * Presents an entity of the open LandaRex database, known only by its id, as a GraphicElement;
 * colour and name are read from the database on each call, not stored.
 */
package com.melvilor.cad.mxcad;

import android.graphics.Canvas;

import com.LandaRex.McDbEntity;
import com.LandaRex.McDbLayerTableRecord;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.layer.DataType;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import app.cad.element.EntityRef;
import app.cad.element.GraphicElement;
import app.cad.element.Point3D;
import app.map.view.MapViewport;

/**
 * Wraps an LandaRex entity id; drawing and hit testing do nothing and always report no result.
 */
public class CadEntity extends GraphicElement
{

	/**
	 * Zero until set by the long constructor or setEntityId.
	 */
	private long entityId = 0;
	
	public CadEntity()
	{
	}
	
	@Override
	public int getColor()
	{
		McDbEntity entity = getEntity();
		int[] rgb = (new McDbLayerTableRecord(entity.layer())).getColor();
		
		// Packs the layer colour as opaque ARGB, so rgb {255, 128, 0} gives 0xFFFF8000; the colour
		// comes from the entity's layer, not from the entity itself.
		return 0xff<<24 | rgb[0]<<16 | rgb[1]<<8 | rgb[2];
	}

	@Override
	public void draw(GL10 gl, float maxRadius, float minRadius, BoundingBox viewPort,
			boolean bInverseProcess)
	{	
	}

	@Override
	public boolean isHitBy(BoundingBox viewPort, boolean bInverseProcess)
	{
		return false;
	}

	@Override
	public boolean fillBounds(double[] topLeft, double[] bottomRight, double[] minHeight, double[] maxHeight,
			boolean bInverseProcess)
	{
		return false;
	}

	@Override
	public boolean isEditable()
	{
		return true;
	}

	@Override
	public String getName()
	{
		// Returns the name of the entity's layer, not a name of the entity.
		McDbEntity entity = new McDbEntity(entityId);
		return entity.layerName();
	}

	@Override
	public DataType getLayer()
	{
		// Always reports the DXF file data type, whatever the entity is.
		return DataType.DATA_TYPE_FILE_DXF;
	}
	@Override
	public void drawOn(Canvas canvas, MapViewport viewport, float fVectorScale, double[]viewportOrigin)
	{
	}
	
	/**
	 * Builds a new wrapper from the stored id on each call.
	 */
	public McDbEntity getEntity()
	{
		return new McDbEntity(entityId);
	}

	public long getEntityId()
	{
		return entityId;
	}
	
	public void setEntityId(long entityId)
	{
		this.entityId = entityId;
	}
	
	public CadEntity(long entityId)
	{
		this.entityId = entityId;
	}
	
	
	@Override
	public app.cad.element.CadEntity findNodeAt(double worldX, double worldY, double maxWorldDistance, double minWorldDistance)
	{
		return null;
	}

	@Override
	public ArrayList<EntityRef> findNodesIn(double topLeftX, double topLeftY, double bottomRightX, double bottomRightY)
	{
		return null;
	}

	@Override
	public Point3D findPoint(double worldX, double worldY, double maxWorldDistance, double minWorldDistance)
	{
		return null;
	}
}
