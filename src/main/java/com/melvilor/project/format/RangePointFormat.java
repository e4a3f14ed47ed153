/*
 * Extends the point format handler with a CAD drawing preset whose import reads the vertices of
 * one closed boundary polyline into the inherited points list. Every other preset index is passed
 * to the parent class for import, export and station-field checks. releaseResources puts the CAD
 * preset at the head of the preset list, ahead of the parent's presets.
 */
package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.cad.mxcad.CadDrawingLoader;

import app.cad.element.CadEntity;
import app.cad.element.CadPolylineElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.DxfLayer;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;

public class RangePointFormat extends PointFormatHandler
{	
	protected static RangePointFormat instance = null;
	
	public static RangePointFormat getInstance()
	{
		if (instance == null)
		{
			instance = new RangePointFormat();

			instance.loadDefinition();
		}
		return instance;
	}
	
	@Override
	public boolean supportsStationField(int itemValue)
	{
		// The CAD index always reports no station field; every other index uses the parent's rule.
		if (itemValue == FormatType2.FormatType_CAD.getValue())
		{
			return false;
		}
		return super.supportsStationField(itemValue);
	}
	
	@Override
	public boolean validateValue(int item, String strFilename)
	{
		boolean bResult = false;
		switch (FormatType2.fromValue(item))
		{
			case FormatType_CAD:
				bResult = exportCad(strFilename);
				break;

			default:
				bResult = super.validateValue(item, strFilename);
				break;
		}
		
		return bResult;
	}
	
	private boolean exportCad(String strFilename)
	{
		return false;
	}

	@Override
	public boolean applyValue(int item, String strFilename)
	{
		boolean bResult = false;
		switch (FormatType2.fromValue(item))
		{
			case FormatType_CAD:
				// The drawing has to be loaded into the shared loader before scanning, and
				// collectPolylinePoints clears the loader afterwards.
				CadDrawingLoader.getInstance().loadFile(strFilename);
				bResult = collectPolylinePoints(strFilename);
				break;
				
			default:
				bResult = super.applyValue(item, strFilename);
		}
		
		return bResult;
	}
	
	private boolean collectPolylinePoints(String strFilename)
	{
		points.clear();
		
		boolean bResult = false;
		
		//查找并解析范围线
		for (int layerIndex=0; layerIndex < CadDrawingLoader.getInstance().getLayerCount(); ++layerIndex)
		{
			DxfLayer pLayer =  CadDrawingLoader.getInstance().getLayer(layerIndex);
			// The inner loop stops as soon as any point is collected, and later layers then add
			// nothing, so only the first qualifying polyline in layer order is read.
			for (int entityIndex=0; entityIndex < pLayer.getEntityCount() && points.size() <= 0; ++entityIndex)
			{
				CadEntity pEntity =  pLayer.getEntity(entityIndex);
				switch (pEntity.getType())
				{
					case ENTITY_TYPE_CAD_POLYLINE:
					{
						CadPolylineEntity polyline = (CadPolylineEntity)pEntity;
						
						// Here continue moves on to the next entity, so open polylines are
						// ignored.
						if (!polyline.isClosed())
						{
							continue;
						}
						
						// The loop stops one short of getElementCount2, so the last element is
						// left out; a closed polyline with 5 elements yields points named 1 to 4.
						for (int i=0; i<polyline.getElementCount2()-1; ++i)
						{
							Point3D point = (Point3D)polyline.getElement(i);
							
							PointEntity point2 = new PointEntity();
							
							point2.pointName = StringUtils.formatInt(i+1);
							// Easting maps to x, northing to y and height to z.
							point2.x = point.east;
							point2.y = point.north;
							point2.z = point.height;
							
							points.add(point2);
						}
					}
					break;
					
					case ENTITY_TYPE_CAD_LWPOLYLINE:
					{
						CadPolylineElement polyline = (CadPolylineElement)pEntity;
						
						// A lightweight polyline qualifies when it is flagged closed, or when it
						// has at least two elements and its first and last coincide.
						if (!polyline.isClosed() && (polyline.getElementCount2() <= 1 || !polyline.getElement(0).isSamePoint(polyline.getElement(polyline.getElementCount2()-1))))
						{
							continue;
						}
						
						// The last vertex is left out only when it repeats the first.
						int vertexCount = polyline.getElementCount2();
						if (vertexCount > 1 && polyline.getElement(0).isSamePoint(polyline.getElement(vertexCount-1)))
						{
							vertexCount--;
						}
						
						for (int i=0; i<vertexCount; ++i)
						{
							Point3D point = (Point3D)polyline.getElement(i);
							
							PointEntity point2 = new PointEntity();
							
							point2.pointName = StringUtils.formatInt(i+1);
							point2.x = point.east;
							point2.y = point.north;
							point2.z = point.height;
							
							double bulge = polyline.getBulge(i);
							// Bulges of at most 0.0001 in magnitude leave attributeText unset;
							// larger ones are stored with four decimals, so 0.5 is written as
							// 0.5000.
							if (Math.abs(bulge) > 0.0001)
							{
								point2.attributeText = StringUtils.formatFixed(bulge, 4);
							}
							
							points.add(point2);
						}
					}
					break;
					
					default:
						break;	
				}
			}
		}
		
		CadDrawingLoader.getInstance().clear();
		
		// Success means at least one vertex was collected; a drawing with no qualifying polyline
		// returns false and leaves points empty.
		if (points.size() > 0)
		{
			bResult = true;
		}
		
		return bResult;
		
	}

	@Override
	public FormatType getFormatType()
	{
		return FormatType.FORMAT_TYPE_RANGE_POINT_DATA;
	}

	@Override
	public void releaseResources()
	{
		super.releaseResources();

		FormatSetting formatSetting = new FormatSetting();

		formatSetting.index = FormatType2.FormatType_CAD.getValue();
		formatSetting.selectable = true;
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_cad);
		formatSetting.fieldSpec = "";
		formatSetting.separator = SeparatorType.TYPE_NULL;
		formatSetting.fileType = FileType.TYPE_DXF_DWG;

		// Inserted at index 0 so the CAD entry comes before the presets the parent has just added;
		// its field spec is empty and its separator is TYPE_NULL.
		presetItems.add(0, formatSetting);
	}
}
