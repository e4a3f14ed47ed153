/*
 * Represents a polyline taken from a shapefile, with an optional label, an optional DBF attribute
 * reader and a cache of reprojected vertices. applyCoordinateConvert fills that cache and
 * recalculates the bounds. getElement then serves cached points while the cache size matches the
 * stored vertex count, so the original elements stay unchanged. reset drops the cache.
 * getProjectItems builds property rows for the closed state, vertex count, lengths and areas, then
 * lists DBF attributes for the record indexed by this entity's handle. drawText places the label
 * at a centre point.
 */
package app.cad.element;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.map.shapelib.CDbfReader;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;

import app.map.view.MapViewport;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ShapeEntity extends CadPolylineEntity
{
	/**
	 * -1 until setText supplies a size.
	 */
	private int                      textSize = -1;
	private String                   text     = "";
	
	/**
	 * Stays null unless setDbfReader is called; the attribute rows appear only when it is set and
	 * has fields.
	 */
	private CDbfReader               dbfReader = null;
	/**
	 * A null value means no conversion is active. applyCoordinateConvert builds this list, and
	 * reset or a null converter clears it.
	 */
	private ArrayList<Point3D>		convertedPoints = null;
	
	/**
	 * Returns null when empty and the single vertex when there is only one. Otherwise it returns
	 * the midpoint of the first two vertices, not a centroid: (0,0,0) and (10,4,2) give (5,2,1).
	 * It reads through getElement, so converted points are used when present.
	 */
	private Point3D getCenterPoint()
	{
		if (elements.size() < 1)
			return null;
		
		if (elements.size() < 2)
			return (Point3D)getElement(0);
		
		Point3D point1 = (Point3D)getElement(0);
		Point3D point2 = (Point3D)getElement(1);
		Point3D point0 = new Point3D();
		point0.east = (point1.east + point2.east) / 2.0;
		point0.north = (point1.north + point2.north) / 2.0;
		point0.height = (point1.height + point2.height) / 2.0;
		
		return point0;
	}
	
	@Override
	public void applyCoordinateConvert(boolean bUseCoordProjectionParams, CCoordinateConvert coordinateConvert)
	{
		// In projection-parameter mode, the stored coordinates go straight through the current
		// coordinate system's toNeh.
		if (bUseCoordProjectionParams)
		{
			// An existing cache is kept, even one built in the other mode; reset must clear it
			// before a new conversion can take effect.
			if (convertedPoints != null)
				return;
			
			convertedPoints = new ArrayList<>();
			
			for (int i = 0; i < elements.size(); i++)
			{
				Point3D pointS = (Point3D)elements.get(i);
				tagNEhCoord pointNew = CoordSystemSetting.getInstance().toNeh(pointS.east, pointS.north, pointS.height);
				
				Point3D point = new Point3D();
				// The results are stored crosswise, getNorth into east and getEast into north,
				// matching the crossed input assignment in the converter branch.
				point.east = pointNew.getNorth();
				point.north = pointNew.getEast();
				point.height = pointNew.getHeight();
				convertedPoints.add(point);			
			}
			// The bounds are recomputed because getElement now returns different points.
			recalcBounds();
		}
		else
		{
			// With no converter and projection parameters off, conversion is switched off: the
			// cache is dropped and the bounds recomputed, or nothing happens if there was no
			// cache.
			if (coordinateConvert == null)
			{
				if (convertedPoints == null)
					return;
				
				convertedPoints = null;
				recalcBounds();
				return;
			}
			
			if (convertedPoints != null)
				return;
			
			convertedPoints = new ArrayList<>();

			tagNEhCoord	in_Neh = new tagNEhCoord();
			tagBLHCoord blhPoint = new tagBLHCoord();
			
			// convert through the given system to BLH, then project with the current coordinate system
			for (int i = 0; i < elements.size(); i++)
			{
				Point3D pointS = (Point3D)elements.get(i);
				// The stored east goes into the north slot and north into the east slot; nehToBlh
				// yields latitude, longitude and height, which toNeh then projects.
				in_Neh.setNorth(pointS.east);
				in_Neh.setEast(pointS.north);
				in_Neh.setHeight(pointS.height);
				coordinateConvert.nehToBlh(in_Neh, blhPoint);
				
				tagNEhCoord pointNew = CoordSystemSetting.getInstance().toNeh(blhPoint.getLatitude(), blhPoint.getLongitude(), blhPoint.getHeight());
				
				Point3D point = new Point3D();
				point.east = pointNew.getNorth();
				point.north = pointNew.getEast();
				point.height = pointNew.getHeight();
				convertedPoints.add(point);			
			}
			recalcBounds();
		}
	}

	@Override
	public EntityType getHint()
	{
		return EntityType.ENTITY_TYPE_SHP_POLYLINE;
	}
	
	@Override
	public AbstractPoint getElement(int nIndex)
	{
		// The size check makes the cache count as stale if vertices were added after conversion,
		// so the raw elements are returned then.
		if (convertedPoints != null && convertedPoints.size() == elements.size())
			return convertedPoints.get(nIndex);
		
		return super.getElement(nIndex);
	}
	
	@Override
	public ArrayList<StringPair>	getProjectItems()
	{
		ArrayList<StringPair>	stringItems = new ArrayList<>();
		
		// An incomplete entity yields an empty list.
		if (!isReady())
			return stringItems;
		
		UnitType	lengthUnit = ProjectManager.getInstance().getLengthUnit();
		
		StringPair		stringPair = new StringPair();
		stringPair.first = AppUtils.getStringRes(R.string.label_cad_is_closed);
		stringPair.second = AppUtils.getStringRes(isClosed() ? R.string.label_line_close : R.string.label_line_open);
		stringItems.add(stringPair);

		stringPair = new StringPair();
		stringPair.first = AppUtils.getStringRes(R.string.label_vertexes);
		// Closed shapes report one fewer vertex than getElementCount2.
		stringPair.second = TextFormat.formatInt(getElementCount2() - (isClosed() ? 1 : 0));
		stringItems.add(stringPair);

		stringPair = new StringPair();
		stringPair.first = AppUtils.getStringRes(isClosed() ? R.string.label_perimeter_2d : R.string.label_total_length_2d);
		// Lengths are computed in metres, converted to the project length unit, and followed by
		// its symbol.
		stringPair.second = TextFormat.formatDefault(lengthUnit.convertFromMeters(getLength())) + lengthUnit.getSymbol();
		stringItems.add(stringPair);

		stringPair = new StringPair();
		stringPair.first = AppUtils.getStringRes(isClosed() ? R.string.label_perimeter_3d : R.string.label_total_length_3d);
		stringPair.second = TextFormat.formatDefault(lengthUnit.convertFromMeters(getTotalLength3D())) + lengthUnit.getSymbol();
		stringItems.add(stringPair);
		
		if (isClosed())
		{
			AreaUnit areaUnit = ProjectManager.getInstance().getAreaUnit();
			
			stringPair = new StringPair();
			stringPair.first = AppUtils.getStringRes(R.string.label_area);
			double	area = getArea();
			stringPair.second = TextFormat.format2("%s%s", TextFormat.formatDefault(areaUnit.fromSquareMeters(area)), areaUnit.getSymbol());
			// For square metres in a Chinese locale, the mu equivalent to 6 decimals is appended
			// in parentheses.
			if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER && AppUtils.isChinese())
				stringPair.second += TextFormat.format2("(%s%s)", TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(area), 6), AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol());
			stringItems.add(stringPair);
			
			stringPair = new StringPair();
			stringPair.first = AppUtils.getStringRes(R.string.string_area_3d);
			area = get3DArea();
			stringPair.second = TextFormat.format2("%s%s", TextFormat.formatDefault(areaUnit.fromSquareMeters(area)), areaUnit.getSymbol());
			if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER && AppUtils.isChinese())
				stringPair.second += TextFormat.format2("(%s%s)", TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(area), 6), AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol());
			stringItems.add(stringPair);
		}
		
		// The attribute section starts with a header row that has no value, followed by one row
		// per DBF field.
		if (dbfReader != null && dbfReader.getFieldCount() > 0)
		{
			stringPair = new StringPair();
			stringPair.first = AppUtils.getStringRes(R.string.title_layer_element);
			stringItems.add(stringPair);
			
			String defaultTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
			
			for (int i = 0; i < dbfReader.getFieldCount(); i++)
			{
				stringPair = new StringPair();
				try
				{
					// Field names are decoded with the configured default encoding; if that
					// encoding is unsupported, the name stays unset.
					stringPair.first = new String(dbfReader.getFieldName(i), defaultTextEncoding);
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				
				try
				{
					// Field type 1 reads an integer and type 2 a double; any other type decodes
					// the raw bytes as text. The record index is the entity handle cast to int.
					switch (dbfReader.getFieldType(i))
					{
					case 1:
						stringPair.second = Integer.toString(dbfReader.getAttributeInteger((int) getHandle(), i));
						break;
					case 2:
						stringPair.second = Double.toString(dbfReader.getAttributeDouble((int) getHandle(), i));
						break;
					default:
						stringPair.second = new String(dbfReader.getAttributeString((int) getHandle(), i), defaultTextEncoding);
						break;				
					}
				}
				catch (UnsupportedEncodingException e)
				{
					// A failed decode yields an empty value, which the next step replaces with a
					// single space.
					stringPair.second = "";
				}
				
				if (stringPair.second.isEmpty())
					stringPair.second = " ";
				
				stringItems.add(stringPair);
			}			
		}
		
		return stringItems;
	}
	
	public int getTextSize()
	{
		return textSize;
	}

	public void drawText(Canvas canvas, MapViewport viewPort, Paint paint)
	{
		Point3D point0 = getCenterPoint();
		if (point0 == null)
			return;
		
		// One-element arrays receive the screen x and y from coordToScreenArrays.
		float[] arrayX = new float[1];
		float[] arrayY = new float[1];
		
		viewPort.coordToScreenArrays(point0.east, point0.north, arrayX, arrayY);	
		canvas.drawText(text, arrayX[0], arrayY[0], paint);
	}
	
	public void setDbfReader(CDbfReader dbfReader)
	{
		this.dbfReader = dbfReader;
	}
	
	@Override
	public void reset()
	{
		// Only the conversion cache is cleared, so the next applyCoordinateConvert rebuilds it.
		convertedPoints = null;
	}

	public void setText(String	text, int textSize)
	{
		this.textSize = textSize;
		this.text = text;
	}
}
