/*
 * Wraps an imported DXF file as one map layer whose content is a CadDocument made of sublayers.
 * Drawing, hit-testing and bound filling are passed to the document only while the layer is
 * visible, and picking walks the sublayers only when the layer is both visible and selectable.
 * load imports filePath and then reapplies savedState, which holds each sublayer's name,
 * visibility and editability as serialize writes them and restore parses them.
 */
package com.melvilor.layer;

import android.graphics.Canvas;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.cad.three_dimensional.BoundingBox;

import app.cad.element.CadDocument;
import app.cad.element.CadEntity;

import app.cad.element.EntityRef;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.map.view.MapViewport;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

//Dxf图层类
public class DxfLayer extends AbstractLayer
{
	/**
	 * The last non-empty string given to restore, kept so that load can apply it once the
	 * sublayers exist.
	 */
	private String	savedState = "";					//保存信息
	private CadDocument	entities = new CadDocument();	//实体列表
	
	@Override
	public DataType getLayer() {
		return DataType.DATA_TYPE_FILE_DXF;
	}

	@Override
	public boolean isHitBy(BoundingBox boundingbox, boolean drawPoint)
	{
		// A hidden layer passes the incoming flag back unchanged, so a caller combining results
		// over several layers is not affected.
		if (!visible)
			return drawPoint;
		
		return entities.applySelection(boundingbox, drawPoint);
	}

	@Override
	public boolean fillBounds(double[] scope, double[] lastBoundary, double[] nextBoundary, double[] sourceScope, boolean isFull)
	{
		if (!visible)
			return isFull;
		
		return entities.selectInBox(scope, lastBoundary, nextBoundary, sourceScope, isFull);
	}
	
	@Override
	public void draw(GL10 gl, float pixelPerMeterX, float pixelPerMeterY, BoundingBox screenBoundingBox, boolean showSurvey)
	{
		if (!visible)
			return;
		
		entities.draw(gl, pixelPerMeterX, pixelPerMeterY, screenBoundingBox, showSurvey);
	}
	
	@Override
	public void drawOn(Canvas canvas, MapViewport mapViewport, float scale, double[] centerScreen)
	{
		if (!visible)
			return;
		
		entities.drawLayers(canvas, mapViewport, scale, centerScreen);
	}

	@Override
	public CadEntity findNodeAt(double e, double n, double fromE, double fromN)
	{
		if (visible && selectable)
		{
			// Sublayers are searched from last to first, so a match in the highest-indexed
			// sublayer wins.
			for (int i = entities.getLayerCount() - 1; i >= 0; --i)
			{
				app.cad.element.DxfLayer pDxfLayer = entities.getLayer(i);
				
				CadEntity pEntity = pDxfLayer.findNodeAt(e, n, fromE, fromN);
				
				if (pEntity != null)
					return pEntity;
			}
		}
		
		return null;
	}

	@Override
	public ArrayList<EntityRef> findNodesIn(double minE, double minN, double maxE, double maxN)
	{
		// The result is an empty list, never null, when the layer is hidden or not selectable;
		// null results from a sublayer are skipped.
		ArrayList<EntityRef> entityList = new ArrayList<EntityRef>();
		
		if (visible && selectable)
		{
			for (int i = 0; i < entities.getLayerCount(); ++i)
			{
				app.cad.element.DxfLayer pLayer = entities.getLayer(i);
				
				ArrayList<EntityRef> layerEntityList = pLayer.findNodesIn(minE, minN, maxE, maxN);
				
				if (layerEntityList != null)
					entityList.addAll(layerEntityList);
			}
		}
		
		return entityList;
	}
	
	@Override
	public Point3D findPoint(double e, double n, double fromE, double fromN)
	{
		if (visible && selectable)
		{
			for (int i = entities.getLayerCount() - 1; i >= 0; --i)
			{
				app.cad.element.DxfLayer pDxfLayer = entities.getLayer(i);
				
				Point3D pEntity = pDxfLayer.findPoint(e, n, fromE, fromN);
				
				if (pEntity != null)
					return pEntity;
			}
		}
		
		return null;
	}
	
	public app.cad.element.DxfLayer getEntity(int index)
	{
		return entities.getLayer(index);
	}
	
	public int getEntityCount() {
		return entities.getLayerCount();
	}
	
	@Override
	public ArrayList<PointEntity> getItems(){
		return entities.getItems();
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public int getColor() {
		return -1;
	}

	@Override
	public String getName() {
		return layerName;
	}
	
	@Override
	public String serialize()
	{
		String strLayer = "";
		
		// Writes one "index,name,visible,editable" entry per sublayer with 1/0 flags, joined by
		// ";", for example "0,Walls,1,0;1,Text,1,1". The result is empty when no sublayers are
		// loaded.
		for (int i = 0; i < entities.getLayerCount(); ++i)
		{
			app.cad.element.DxfLayer pLayer = entities.getLayer(i);
			
			if (!strLayer.isEmpty())
				strLayer += ";";
			strLayer += TextFormat.format2("%d,%s,%d,%d", i, pLayer.getName(), pLayer.isVisible() ? 1 : 0, pLayer.isEditable2() ? 1 : 0);
		}
		
		return strLayer;
	}

	@Override
	public boolean load()
	{
		if (this.loaded)
			return true;
		
		// Clears old content before the import; if the import fails, loaded stays false.
		unload();
		
		// The saved settings can only be applied after the import, because restore skips them
		// while the document has no sublayers.
		if (this.entities.importFile(filePath, null))
		{
			//加载配置信息
			restore(savedState);
			
			this.loaded = true;
			
			return true;
		}
		else
			return false;
	}

	@Override
	public void unload()
	{
		this.loaded = false;
		
		this.entities.clear();
		
	}

	@Override
	public void restore(String strLayer)
	{
		// An empty string returns at once and keeps the previously saved state.
		if (strLayer.isEmpty())
			return;
		
		savedState = strLayer;
		
		if (savedState.isEmpty())
			return;
		
		// Without sublayers the string is only stored, and load applies it after importing.
		if (entities.getLayerCount() > 0)
		{
			DelimitedRecord layerList = new DelimitedRecord();
			layerList.split(savedState, ";");
			
			DelimitedRecord layerInfo = new DelimitedRecord();
			
			for (int i = 0; i < layerList.getCount(); ++i)
			{
				layerInfo.split(layerList.getString(i), ",");
				
				int layerIndex = layerInfo.getInt(0);
				
				// Entries whose index is out of range or that have fewer than three fields are
				// skipped. Field 1 renames the sublayer, and fields 2 and 3 set visibility and
				// editability, so "1,Text,0,1" hides sublayer 1 and leaves it editable.
				if (layerIndex < 0 || layerIndex >= entities.getLayerCount())
					continue;
				
				if (layerInfo.getCount() < 3)
					continue;
				
				app.cad.element.DxfLayer pLayer = entities.getLayer(layerIndex);
				if (pLayer == null)
					continue;
				
				pLayer.setLayerName(layerInfo.getString(1));
				
				if (layerInfo.getCount() > 2)
				{
					pLayer.setVisible( layerInfo.getBoolean(2) );
					pLayer.setEditable( layerInfo.getBoolean(3) );
				}
			}
		}
	}

}
