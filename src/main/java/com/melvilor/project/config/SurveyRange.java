/*
 * Holds one survey boundary shared through a lazily created singleton. The boundary is either a
 * circle (polygon type 1: a center point and a radius) or, for any other type, a closed polygon of
 * named points. It is loaded from pasted text or from an ini file in the project, and saved back
 * to the project config directory. draw renders it on the map. When highlighting, draw also puts a
 * centered warning on the canvas if the current position lies outside the boundary. The CAD
 * polygon built from the points is cached until the point list is replaced or cleared.
 */
package com.melvilor.project.config;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PointF;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.function.SurveyMenuHelper;

import java.util.ArrayList;

import app.cad.element.CadElement;
import app.cad.element.CadPolygon;
import app.cad.element.CadPolylineEntity;
import app.cad.element.CadPolylineElement;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.map.view.MapViewport;

public class SurveyRange
{
	private static SurveyRange	instance		= null;
	
	private PropertyFile iniFile = new PropertyFile();
	
	/**
	 * Built lazily in draw from points. Every method that changes points sets this to null so it
	 * is rebuilt.
	 */
	private CadPolygon polygonCache = null;
	
	private ArrayList<PointEntity> points = new ArrayList<>();
	
	private int polygonType = 0;
	
	private PointEntity circlePoint = new PointEntity();
	
	private double	circleRadius = 0;
	
	public static SurveyRange getInstance()
	{
		if (null == instance)
		{
			instance = new SurveyRange();
		}
			
		return instance;
	}
	
	public void reset()
	{
		points.clear();
		polygonCache = null;
	}

	public ArrayList<PointEntity> getPoints() {
		return points;
	}
	
	public PointEntity getCirclePoint() {
		return circlePoint;
	}

	public double getCircleRadius() {
		return circleRadius;
	}

	public int getPolygonType() {
		return polygonType;
	}

	/**
	 * Each non-empty line is read as name, symbol, x, y, z, attribute, and lines with fewer than
	 * four fields are skipped. The result is always a polygon, which is saved to the config file
	 * at once. The method always returns true.
	 */
	public boolean loadFromText(String strFullText)
	{
		polygonType = 0;
		points.clear();
		polygonCache = null;

		byte[] fileStream = strFullText.getBytes();
		
		ByteBufferReader fileBuffer = new ByteBufferReader(fileStream.length + 16);
		fileBuffer.append(fileStream, fileStream.length);
		
		DelimitedRecord strText = new DelimitedRecord();
		String strLine;
		while (null != (strLine = fileBuffer.readLine()))
		{
			if (strLine.isEmpty())
			{
				continue;
			}
			
			// Full-width commas are turned into ASCII commas so text typed with either separator
			// splits the same way.
			if(strLine.contains("，"))
			{
				strLine = strLine.replace("，", ",");
			}

			if (strText.split(strLine, ",", true) >= 4)
			{
				PointEntity pointEntity = new PointEntity();
				pointEntity.pointName = strText.getString(0);
				pointEntity.symbolName = strText.getString(1);
				pointEntity.x = strText.getDouble(2);
				pointEntity.y = strText.getDouble(3);
				pointEntity.z = strText.getDouble(4);
				pointEntity.attributeText = strText.getString(5);
				
				points.add(pointEntity);
			}
		}

		saveToFile();
		
		return true;
	}

	/**
	 * Tries the config directory first and falls back to the data directory. It returns false only
	 * when neither file loads.
	 */
	public boolean loadFromFile()
	{
		points.clear();
		polygonCache = null;
		
		String strFileName = ProjectManager.getInstance().getProjectConfigDir() + "/" + "ConfigSurveyRange.ini";
		
		if (!iniFile.load(strFileName))
		{
			strFileName = ProjectManager.getInstance().getProjectDataDir() + "/ConfigSurveyRange.ini";
			if (!iniFile.load(strFileName))
			{
				return false;
			}
		}
		
		DelimitedRecord strValue = new DelimitedRecord();

		String strVersion = iniFile.getString("[Version]");
		
		polygonType = iniFile.getInt("[RangePolygonType]");
		if (polygonType == 1)
		{
			// Circle center is stored as name,x,y,z with a trailing comma, as written by
			// saveToFile.
			strValue.split(iniFile.getString("[RangeCirclePoint]"), ",");
			circlePoint.pointName 	= strValue.getString(0);
			circlePoint.x 			= strValue.getDouble(1);
			circlePoint.y 			= strValue.getDouble(2);
			circlePoint.z 			= strValue.getDouble(3);

			circleRadius = iniFile.getDouble("[RangeCircleRadius]");
		}
		else 
		{
			int itemCount = iniFile.getInt("[EntityPointCount]");
			for(int i = 0; i < itemCount; i++)
			{
				PointEntity pointEntity = new PointEntity();
				String strItem = iniFile.getString(StringUtils.format2("[EntityPointValue%d]", i + 1));
				strValue.split(strItem, ",");
				pointEntity.pointName 		= strValue.getString(0);
				pointEntity.x 				= strValue.getDouble(1);
				pointEntity.y 				= strValue.getDouble(2);
				pointEntity.z 				= strValue.getDouble(3);
				// Index 4 is the empty field that saveToFile writes, so the attribute is read from
				// index 5.
				pointEntity.attributeText 	= strValue.getString(5);
				
				points.add(pointEntity);
			}
		}
		
		return true;
	}
	
	public void draw(Canvas canvas, MapViewport mapViewport, boolean bHighlight)
	{		
		// Sizes scale with the shorter canvas side. For example, a 1080 by 1920 canvas gives 4.5,
		// so labels use 36 px text and the warning uses 63 px text.
		float fSize = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 240.0);

		Paint paint = new Paint();

		paint.setColor(Color.RED);
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setTextSize(fSize * 8);

		if (this.polygonType == 1)
		{
			// Radii at or below 0.0001 are treated as unset, and nothing is drawn.
			if (this.circleRadius > 0.0001)
			{
				PointF coordCenter = mapViewport.coordToScreenPoint(this.circlePoint.x, this.circlePoint.y);
				
				float	fRadius = mapViewport.toScreenLengthY(this.circleRadius);
			
				canvas.drawCircle(coordCenter.x, coordCenter.y, fRadius, paint);

				if (bHighlight)
				{
					tagNEhCoord pointLocation = null;
					
					// While the survey menu is enabled, its tracker supplies the position.
					// Otherwise the device fix is used only when it is valid and not of the
					// invalid fix type. With neither, no warning is checked.
					if (SurveyMenuHelper.getInstance().isEnabled())
					{
						pointLocation = SurveyLocationTracker.getInstance().getCoord();
					}
					else if (LocationManager2.getInstance().isLocationValid() && FixType.FIX_TYPE_INVALID != LocationManager2.getInstance().getFixType())
					{
						pointLocation = LocationManager2.getInstance().getCoord();
					}

					if (pointLocation != null)
					{
						double dDistance = GeoMath.distance2d(pointLocation.getEast(), pointLocation.getNorth(), this.circlePoint.x, this.circlePoint.y);
						if (dDistance > this.circleRadius)
						{
							
							paint.setTextSize((int) (fSize * 14));
							paint.setStyle(Style.FILL);
							paint.setTextAlign(Align.CENTER);

							canvas.drawText(AppUtils.getStringRes(R.string.string_survey_range_over), canvas.getWidth() / 2,
									canvas.getHeight() / 2, paint);
						}
					}
				}
			}
		}
		else
		{
			// Fewer than three points cannot enclose an area, so nothing is drawn and no warning
			// is shown.
			if (this.points.size() < 3)
			{
				return;
			}

			if (null == this.polygonCache)
			{
				CadPolylineElement cadPolyline = new CadPolylineElement();

				for(int i = 0; i < this.points.size(); i++)
				{
					PointEntity pointEntity = this.points.get(i);

					Point3D pt = new Point3D();
					pt.east = pointEntity.x;
					pt.north = pointEntity.y;
					pt.height = pointEntity.z;

					cadPolyline.addElement(pt);

					// Each vertex's attribute text is parsed as the bulge of the segment that
					// starts at it, so segments can be arcs.
					cadPolyline.setBulge(i, GeoMath.parseDouble(pointEntity.attributeText));
				}
				
				cadPolyline.closeShape();

				// The closed shape's elements are copied from the polyline's parent entity into a
				// polygon used for drawing and for the containment test.
				CadElement cadEntity = (CadPolylineEntity) cadPolyline.getParent();
				
				this.polygonCache= new CadPolygon();
				for(int i = 0; i < cadEntity.getElementCount2(); i++)
				{
					this.polygonCache.addElement(cadEntity.getElement(i));
				}

				this.polygonCache.onChanged();
			}
			
			double[] points = new double[this.polygonCache.getElementCount2() * 2];
			for(int i = 0; i < this.polygonCache.getElementCount2(); i++)
			{
				Point3D pt = (Point3D)this.polygonCache.getElement(i);
				points[i * 2] = pt.east;
				points[i * 2 + 1] = pt.north;
			}

			float[] pointsScreen = mapViewport.coordsToScreen(points);

			// Closing edge from the last element back to the first. The loop below draws the
			// remaining edges.
			canvas.drawLine(pointsScreen[pointsScreen.length - 2], pointsScreen[pointsScreen.length - 1],
					pointsScreen[0], pointsScreen[1], paint);

			for(int i = 1; i < this.polygonCache.getElementCount2(); i++)
			{
				canvas.drawLine(pointsScreen[i * 2 - 2], pointsScreen[i * 2 - 1],
						pointsScreen[i * 2], pointsScreen[i * 2 + 1], paint);
			}

			// Labels are anchored at the original named points, not at the elements of the cached
			// polygon.
			double[] pointsText = new double[this.points.size() * 2];
			for(int i = 0; i < this.points.size(); i++)
			{
				PointEntity pointEntity= this.points.get(i);

				pointsText[i * 2] = pointEntity.x;
				pointsText[i * 2 + 1] = pointEntity.y;
			}

			float[] anchorsScreen = mapViewport.coordsToScreen(pointsText);

			paint.setColor(Color.RED);

			for(int i = 0; i < this.points.size(); i++)
			{
				String strPointName = this.points.get(i).pointName;
				canvas.drawText(strPointName, anchorsScreen[i * 2], anchorsScreen[i * 2 + 1] , paint);
			}
			
			if (bHighlight)
			{
				tagNEhCoord pointLocation = null;
				
				if (SurveyMenuHelper.getInstance().isEnabled())
				{
					pointLocation = SurveyLocationTracker.getInstance().getCoord();
				}
				else if (LocationManager2.getInstance().isLocationValid() && FixType.FIX_TYPE_INVALID != LocationManager2.getInstance().getFixType())
				{
					pointLocation = LocationManager2.getInstance().getCoord();
				}
				
				if (pointLocation != null)
				{
					// Outside is decided by the cached polygon, so arcs from bulges count.
					if(!this.polygonCache.containsPoint(pointLocation.getEast(), pointLocation.getNorth()))
					{
						paint.setTextSize((int) (fSize * 14));
						paint.setStyle(Style.FILL);
						paint.setTextAlign(Align.CENTER);

						canvas.drawText(AppUtils.getStringRes(R.string.string_survey_range_over), canvas.getWidth() / 2, canvas.getHeight() / 2, paint);
					}
				}
			}
		}
	}

	/**
	 * Always writes to the config directory, even when the data was loaded from the data
	 * directory. The circle branch writes only circle keys, and the polygon branch writes only the
	 * count and one key per point, numbered from 1.
	 */
	public void saveToFile()
	{
		String strFileName = ProjectManager.getInstance().getProjectConfigDir() + "/" + "ConfigSurveyRange.ini";
		iniFile.putString("[Version]", "V1.0.0");
		
		iniFile.putInt("[RangePolygonType]", this.polygonType);
		if (this.polygonType == 1)
		{
			String strItem = StringUtils.format2("%s,%.4f,%.4f,%.4f,", 
					this.circlePoint.pointName,
					this.circlePoint.x,
					this.circlePoint.y,
					this.circlePoint.z);
			iniFile.putString("[RangeCirclePoint]", strItem);
			iniFile.putDouble("[RangeCircleRadius]", this.circleRadius);
		}
		else 
		{
			iniFile.putInt("[EntityPointCount]", this.points.size());
			for(int i = 0; i < this.points.size(); i++)
			{
				PointEntity pointEntity = this.points.get(i);
				// The empty fifth field keeps the attribute at index 5, which loadFromFile and
				// loadFromText both expect.
				String strItem = StringUtils.format2("%s,%.4f,%.4f,%.4f,,%s", pointEntity.pointName, pointEntity.x, pointEntity.y, pointEntity.z, pointEntity.attributeText);
				iniFile.putString(StringUtils.format2("[EntityPointValue%d]", i + 1), strItem);
			}
		}
			
		iniFile.save(strFileName);
	}

	/**
	 * Copies the given elements into the existing list and drops the cached polygon so the next
	 * draw rebuilds it.
	 */
	public void setPoints(ArrayList<PointEntity> pntList)
	{
			this.points.clear();
			this.points.addAll(pntList);
			
			this.polygonCache = null;;
	}

	public void setCirclePoint(PointEntity circlePoint) {
		this.circlePoint = circlePoint;
	}

	public void setCircleRadius(double circleRadius) {
		this.circleRadius = circleRadius;
	}

	public void setPolygonType(int polygonType) {
		this.polygonType = polygonType;
	}
}
