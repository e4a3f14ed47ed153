/*
 * Loads an ESRI shapefile into a list of CAD elements, with an optional DBF attribute table, and
 * then draws, hit-tests and exports those elements as one map layer. load fills the entity list,
 * the shared dbfReader and the header box, and sets the geographic flag when that box fits
 * latitude and longitude ranges. fillBounds, drawOn, findNodeAt and findNodesIn use that flag to
 * convert boxes between stored and map coordinates through CoordSystemController and the optional
 * converter. Attribute text is read on demand by each element's handle, which is its record index.
 * load must succeed before setCoordinateSystem or drawing does anything, and unload clears this
 * state.
 */
package com.melvilor.layer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.map.shapelib.CDbfReader;
import com.map.shapelib.CDbfWriter;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.WKTReader;
import com.melvilor.base.AppUtils;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.settings.SoftwareSettings;

import app.cad.element.CadElement;
import app.cad.element.CadEntity;
import app.cad.element.EntityRef;
import app.cad.element.EntityType;
import app.cad.element.PointEntity;
import app.cad.element.Point3D;
import app.cad.element.ShapeEntity;
import app.cad.element.ShpPointElement;
import app.cad.element.ShpPolygonElement;
import app.cad.element.TextEntity2;
import app.map.view.MapViewport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.nocrala.tools.gis.data.esri.shapefile.ShapeFileReader;
import org.nocrala.tools.gis.data.esri.shapefile.exception.InvalidShapeFileException;
import org.nocrala.tools.gis.data.esri.shapefile.header.ShapeFileHeader;
import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.AbstractPolyShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointMShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointZShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonZShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolylineShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolylineZShape;

/**
 * A layer backed by one .shp file path, held in filePath, with sibling .dbf and .prj files found
 * by replacing its last four characters.
 */
public class ShapefileLayer extends AbstractLayer {
	/**
	 * Set only by load: true when the header box lies within ±180 on its X axis and ±90 on its Y
	 * axis; drawing, bounds and export then treat stored values as geographic degrees.
	 */
	private boolean geographic = false;
		
	/**
	 * Created lazily by the first drawOn and reused after that; textPaint keeps the size derived
	 * from the fScale of that first call.
	 */
	private Paint fillPaint = null;
	private Paint strokePaint = null;
	private Paint textPaint = null;
	
	/**
	 * Null when no .dbf opened beside the .shp; load hands the same reader to every element, and
	 * unload closes it.
	 */
	CDbfReader dbfReader = null;
	
	/**
	 * These start at an inverted range, but load overwrites all four from the header: the header's
	 * X range goes into minY/maxY and its Y range into minX/maxX.
	 */
	private double minX = 10000000000.0;
	private double maxX = -0.0000000001;

	private double minY = 10000000000.0;
	private double maxY = -0.0000000001;

	/**
	 * Holds one element per point record, one per part of a polyline record and one per polygon
	 * record, in file order; the first element's type is taken as the type of the whole layer.
	 */
	private ArrayList<CadElement> entities = new ArrayList<CadElement>();

	/**
	 * Built only by setCoordinateSystem; load and unload both reset it to null.
	 */
	private CCoordinateConvert converter = null;

	//判断是否需要转换
	private boolean hasBounds(double x, double y) {
		if (geographic) {
			return true;
		}

		return false;
	}
	
	/**
	 * Converts a flat array of coordinate pairs (bounds[i], bounds[i+1]) into map north/east pairs
	 * in a new array. For example, fillBounds passes {minX, minY, maxX, maxY}, giving the pairs
	 * (minX, minY) and (maxX, maxY).
	 */
	private double[] convertForDisplay(double[] bounds) {
		// In geographic mode each pair goes straight to toNeh with zero height, and the result's
		// north and east fill the pair's slots in that order.
		if (geographic)
		{
			double[] convertedBounds = new double[bounds.length];
			
			// The bound length-1 skips an unpaired trailing value, so in an odd-length array the
			// last slot stays 0.0.
			for (int i=0; i<bounds.length-1; i+=2) {
				tagNEhCoord coord = CoordSystemController.getInstance().toNeh(bounds[i], bounds[i+1], 0.0);
				convertedBounds[i] = coord.getNorth();
				convertedBounds[i+1] = coord.getEast();
			}

			return convertedBounds;
		}
		
		// For projected data with no converter, the input array itself is returned, so callers
		// must not modify the result.
		if (converter==null) {
			return bounds;
		}
		
		double[] convertedBounds = new double[bounds.length];
		
		tagNEhCoord thisCoord = new tagNEhCoord();
		tagBLHCoord destCoord = new tagBLHCoord();
		
		// Each pair is read as north/east in the file's projection, turned into latitude/longitude
		// by the layer converter, then projected by CoordSystemController into the map system.
		for (int i=0; i<bounds.length-1; i+=2) {
			thisCoord.setNorth(bounds[i]);
			thisCoord.setEast(bounds[i+1]);
			
			converter.nehToBlh(thisCoord, destCoord);
			
			tagNEhCoord coord = CoordSystemController.getInstance().toNeh(destCoord.getLatitude(), destCoord.getLongitude(), destCoord.getAltitude());
			convertedBounds[i] = coord.getNorth();
			convertedBounds[i+1] = coord.getEast();
		}
		
		return convertedBounds;
	}

	/**
	 * Works the other way from convertForDisplay: map north/east pairs go to latitude/longitude
	 * through CoordSystemController and then into the file's projection through converter. Only
	 * the converter is tested here, so without one the input array comes back unchanged even for
	 * geographic layers.
	 */
	private double[] convertForStorage(double[] bounds) {
		if (converter==null) {
			return bounds;
		}

		double[] convertedBounds = new double[bounds.length];
		
		tagNEhCoord destCoord = new tagNEhCoord();
		
		for (int i=0; i<bounds.length-1; i+=2) {
			tagBLHCoord coord = CoordSystemController.getInstance().nehToBlh(bounds[i], bounds[i+1], 0.0);

			converter.blhToNEh(coord, destCoord);
			
			convertedBounds[i] = destCoord.getNorth();
			convertedBounds[i+1] = destCoord.getEast();
		}
		
		return convertedBounds;
	}

	/**
	 * Returns a DBF value as text for record fid, which is an entity handle cast to int. It
	 * returns an empty string when there is no table, when fieldIndex is outside 0..fieldCount-1,
	 * or when the configured text encoding is not supported.
	 */
	public String readAttribute(long fid, int fieldIndex)
	{
		if (dbfReader == null)
		{
			return "";
		}
		
		if (fieldIndex < 0 || fieldIndex >= dbfReader.getFieldCount())
		{
			return "";
		}
		
		try
		{
			// Type codes 1 and 2 are formatted through Integer and Double toString; every other
			// field type is decoded from raw bytes using the default text encoding from the
			// software settings.
			switch (dbfReader.getFieldType(fieldIndex))
			{
			case 1: //整数字段
				return Integer.toString(dbfReader.getAttributeInteger((int) fid, fieldIndex));
			case 2: //浮点字段
				return Double.toString(dbfReader.getAttributeDouble((int) fid, fieldIndex));
			default: //字符串字段
				String szSystemCode = SoftwareSettings.getInstance().getDefaultTextEncoding();
				return new String(dbfReader.getAttributeString((int) fid, fieldIndex), szSystemCode);
			}		
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			return "";
		}
	}

	/**
	 * Writes the layer's entities and a copy of their attributes to the path with its last four
	 * characters dropped, plus .shp, .shx and .dbf. It returns false on an empty layer, an
	 * unsupported first entity type or any failure.
	 */
	public boolean exportShapefile(String szPathName) {
		if (entities.size() <= 0) {
			return false;
		}
		
		String szBasePath = szPathName.substring(0, szPathName.length() - 4);
		
		// Existing outputs are deleted first, so a failed export can still remove files that
		// existed before.
		if ((new File(szBasePath + ".shp")).exists())
			(new File(szBasePath + ".shp")).delete();
		if ((new File(szBasePath + ".shx")).exists())
			(new File(szBasePath + ".shx")).delete();
		if ((new File(szBasePath + ".dbf")).exists())
			(new File(szBasePath + ".dbf")).delete();

	    n.i.a.k_2 shpfile = null;
	    
	    // Only the first entity's type picks the constructor argument; any other entity type
	    // leaves shpfile null, and the export stops before any file is created.
	    switch(entities.get(0).getEntityType()) {
	    case ENTITY_TYPE_SHP_POINT:
	    	shpfile = new n.i.a.k_2(11);
	    	break;
	    case ENTITY_TYPE_SHP_POLYLINE:
	    	shpfile = new n.i.a.k_2(13);
	    	break;
	    case ENTITY_TYPE_SHP_POLYGON:
	    	shpfile = new n.i.a.k_2(15);
	    	break;
	    default:
	    	break;
	    }

	    if (null == shpfile) {
	    	return false;
	    }

	    CDbfWriter dbfWriter = null;

	    // The output table is created only when a source table exists. It gets one field for each
	    // source field, reusing the raw name bytes, with the same fixed numeric arguments for
	    // every field.
	    if (dbfReader != null)
	    {
	        dbfWriter = new CDbfWriter();
	        dbfWriter.createFile(szBasePath + ".dbf");
	        for (int i=0; i<dbfReader.getFieldCount(); ++i)
	        {
	        	byte[] fieldName = dbfReader.getFieldName(i);
	        	dbfWriter.addField(fieldName, fieldName.length, 0, 50, 8);
	        }
	    }

	    try
	    {
	    	int nFid = 0;
	    	// nFid numbers output rows from zero, while source rows are looked up by entity
	    	// handle. A polyline record that was split into parts therefore has its one source row
	    	// copied once for each part.
	    	for (int i=0; i<entities.size(); ++i)
	    	{
	    		CadElement pEntity = entities.get(i);

	    		n.i.a.j_2 v = new n.i.a.j_2(shpfile.v());

	    		for (int ix=0; ix<pEntity.getElementCount2(); ++ix)
	    		{
	    			Point3D point = (Point3D)pEntity.getElement(ix);
	    			// The coordinate system is swapped on the way out: geographic layers write map
	    			// east/north/height from toNeh, and projected layers write
	    			// longitude/latitude/altitude from nehToBlh.
	    			if (this.geographic)
	    			{
	    				tagNEhCoord mapCoord = CoordSystemController.getInstance().toNeh(point.east, point.north, point.height);

	    				v.b(new n.i.a.g(mapCoord.getEast(), mapCoord.getNorth(), mapCoord.getHeight()));
	    			}
	    			else
	    			{
	    		    	tagBLHCoord gpsCoord = CoordSystemController.getInstance().nehToBlh(point.east, point.north, point.height);

	    				v.b(new n.i.a.g(gpsCoord.getLongitude(), gpsCoord.getLatitude(), gpsCoord.getAltitude()));
	    			}
	    		}

	    		shpfile.a(v);

	    		if (null != dbfWriter)
	    		{
	    	    	for (int k=0; k<dbfReader.getFieldCount(); ++k)
	    	        {
	    	        	switch (dbfReader.getFieldType(k))
	    	        	{
	    	        	case 1: //整数字段
	    	        		dbfWriter.writeIntegerAttribute(nFid, k, dbfReader.getAttributeInteger((int)pEntity.getHandle(), k));
	    	        		break;
	    	        	case 2: //浮点字段
	    	        		dbfWriter.writeDoubleAttribute(nFid, k, dbfReader.getAttributeDouble((int)pEntity.getHandle(), k));
	    	        		break;
	    	        	default: //字符串字段
	    		        	byte[] szAttributeValue = dbfReader.getAttributeString((int)pEntity.getHandle(), k);
	    		        	dbfWriter.writeStringAttribute(nFid, k, szAttributeValue, szAttributeValue.length);        		
	    	        		break;
	    	        	}	        
	    	        }
	    		}
	    		nFid++;
	        }

	    	// The table is closed before shpfile.J writes the shape files. An IOException from
	    	// either call removes all three outputs through AppUtils.deleteFile.
	    	try {
	    		if (null != dbfWriter) {
	    			dbfWriter.close();
	    		}
	    		
	    		shpfile.J(szBasePath);
	    	}
	    	catch (IOException ex)
	    	{
	    		AppUtils.deleteFile(szBasePath + ".shp");
	    		AppUtils.deleteFile(szBasePath + ".shx");
	    		AppUtils.deleteFile(szBasePath + ".dbf");
	    		return false;
	    	}
	    }
	    catch(Exception ex) {
	    	// For any other exception only the table writer is closed, with its own errors
	    	// ignored, before returning false.
	    	if (null != dbfWriter) {
	    		try { dbfWriter.close(); } catch (Exception e) {}
	    	}
	    	return false;
	    }

		return true;
	}
	
	/**
	 * Installs the file's own ellipsoid and projection and writes them as a .prj file beside the
	 * .shp. With a null argument, or before load succeeds, the method only clears the converter
	 * and writes nothing.
	 */
	public void setCoordinateSystem(tagEllipsoidParameter para, tagProjectParameter proj) {
		if (para==null || proj==null || false==loaded) {
			converter = null;
			return;
		}
		
		converter = new CCoordinateConvert();
		converter.setDestEllipsoidParameter(para);
		converter.setProjectionParameter(proj);
		
		//创建地理坐标文件
		String szBasePath = this.filePath.substring(0, this.filePath.length() - 4);
		String szPathName = szBasePath + ".prj";
		
		WktCoordSystem wktfile = new WktCoordSystem();
		// The ellipsoid name is also used as the projection name in the written file.
		wktfile.setProjectName(para.getName());
		wktfile.setEllipsoidParameter(para);
		wktfile.setProjectParameter(proj);
		
		wktfile.writeWkt(szPathName);
	}
	
	@Override
	public ArrayList<PointEntity> getItems() {
		ArrayList<PointEntity> items = new ArrayList<PointEntity>();
		
		for (CadElement element : entities) {
			if (element.getEntityType() != EntityType.ENTITY_TYPE_SHP_POINT) {
				continue;
			}
			
			PointEntity item = new PointEntity();
			
			//NEZ Coord
			Point3D point = (Point3D)(element.getElement(0));
			item.x = point.east;
			item.y = point.north;
			item.z = point.height;
			item.pointName = "";
			
			items.add(item);
		}
		
		return items;
	}

	@Override
	public void draw(GL10 gl, float fScale, float fDistScale, BoundingBox screenBounds, boolean bSelectHittest) {
		if (!this.visible) {
			return;
		}
		
		for (CadElement element : entities) {
			element.draw3d(gl, fScale, fDistScale, screenBounds, bSelectHittest, this.getColor());
		}
	}

	/**
	 * Shape layers report lineColor as their colour. Only an empty layer gives -1.
	 */
	@Override
	public int getColor() {
		switch (this.getShapeType()) {
		case ENTITY_TYPE_SHP_POINT:
		case ENTITY_TYPE_SHP_POLYLINE:
		case ENTITY_TYPE_SHP_POLYGON:
			return lineColor;
		case ENTITY_TYPE_NULL:
			return -1;
		default:
			return -1;
		}
	}

	@Override
	public String getName() {
		return this.layerName;
	}

	@Override
	public DataType getLayer() {
		return DataType.DATA_TYPE_FILE_SHP;
	}
	
	@Override
	public boolean fillBounds(double[] minX, double[] maxX, double[] minY, double[] maxY, boolean bMerge) {
		// A hidden or empty layer returns bMerge unchanged, so a caller merging several layers
		// keeps its earlier result.
		if (!this.visible || entities.size() <= 0) {
			return bMerge;
		}
		
		if (hasBounds(this.minX, this.minY)) {
			double[] bounds = new double[]{this.minX, this.minY, this.maxX, this.maxY};
			double[] convertedBounds = convertForDisplay(bounds);
			
			if (bMerge) {
				// convertForDisplay puts the pair (minX, minY) in slots 0 and 1 and (maxX, maxY)
				// in slots 2 and 3, so slots 0 and 2 feed the X outputs and slots 1 and 3 feed the
				// Y outputs.
				minX[0] = Math.min(convertedBounds[0], minX[0]);
				maxX[0] = Math.max(convertedBounds[2], maxX[0]);
				minY[0] = Math.min(convertedBounds[1], minY[0]);
				maxY[0] = Math.max(convertedBounds[3], maxY[0]);
			}
			else {
				minX[0] = convertedBounds[0];
				maxX[0] = convertedBounds[2];
				minY[0] = convertedBounds[1];
				maxY[0] = convertedBounds[3];
			}
		}
		else {
			if (bMerge) {
				minX[0] = Math.min(this.minX, minX[0]);
				maxX[0] = Math.max(this.maxX, maxX[0]);
				minY[0] = Math.min(this.minY, minY[0]);
				maxY[0] = Math.max(this.maxY, maxY[0]);
			}
			else {
				minX[0] = this.minX;
				maxX[0] = this.maxX;
				minY[0] = this.minY;
				maxY[0] = this.maxY;
			}
		}

		return true;
	}

	@Override
	public void drawOn(Canvas canvas, MapViewport viewport, float fScale,
			double[] bounds) {
		if (!this.visible) {
			return;
		}
		
		if (fillPaint == null) {
			fillPaint = new Paint();
			fillPaint.setAntiAlias(true);
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setStrokeWidth(AppUtils.dpToPx(1));
		}
		
		if (strokePaint == null) {
			strokePaint = new Paint();
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setAntiAlias(true);
			strokePaint.setStrokeWidth(AppUtils.dpToPx(1));
		}
		
		if (textPaint == null)
		{
			textPaint = new Paint();
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setAntiAlias(true);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setTextSize(12 * fScale);
		}
		
		double[] extent = bounds;
		CCoordinateConvert destConverter = null;			
		// For geographic layers the view box is moved into stored coordinates, and the layer
		// converter is handed to each element; otherwise elements get a null converter and the raw
		// box is used.
		if (hasBounds(bounds[0], bounds[2])) {
			destConverter = converter;
			extent = convertForStorage(bounds);
		}
		
		//显示标注字体
		textPaint.setColor(highlightColor);
		
		switch (this.getShapeType()) {
		case ENTITY_TYPE_SHP_POINT:
			fillPaint.setColor(lineColor);

			int count = 0;
			final int maxDrawCount = 4000;
			// The step is the ceiling of size/4000: 10000 points give step 3, so pass k=0 visits
			// indices 0, 3, 6 and so on, and pass k=1 visits 1, 4, 7. Early draws are therefore
			// spread over the whole list. An empty list gives step 0, so nothing runs.
			int step = (entities.size() + maxDrawCount - 1) / maxDrawCount;
			for (int k = 0; k < step && count <= maxDrawCount; k++) {
				for (int i = k; i < entities.size(); i += step) {
					ShpPointElement element = (ShpPointElement) (entities.get(i));
					// Each visited element is converted on every draw, including those that then
					// fail the overlap test.
					element.applyCoordinateConvert(this.geographic, destConverter);
					if (element.overlaps(extent[0], extent[2], extent[1], extent[3])) {
						//绘制点
						element.draw(canvas, viewport, fillPaint);
						
						//绘制文字
						if (defaultMode>=0) {
							if (element.getLabelIndex() != defaultMode) {
								element.setLabel(this.readAttribute(element.getHandle(), defaultMode), defaultMode);
							}
							element.drawLabel(canvas, viewport, textPaint);
						}
						
						count++;
						// count is checked after it is increased, so the inner loop stops after
						// the 4001st drawn element, and the outer condition then ends the
						// remaining passes.
						if (count > maxDrawCount) {
							break;
						}
					}
				}
			}	

			break;
		case ENTITY_TYPE_SHP_POLYLINE:
			fillPaint.setColor(lineColor);
			
			count = 0;
			final int maxDrawCount2 = 350;
			// Polylines use the same sampling with a limit of 350. For example, 1000 entities give
			// step 3.
			int step2 = (entities.size() + maxDrawCount2 - 1) / maxDrawCount2;
			for (int k = 0; k < step2 && count <= maxDrawCount2; k++) {
				for (int i = k; i < entities.size(); i += step2) {
					ShapeEntity element = (ShapeEntity) (entities.get(i));
					element.applyCoordinateConvert(this.geographic, destConverter);
					if (element.overlaps(extent[0], extent[2], extent[1], extent[3])) {
						//绘制线
						element.draw(canvas, viewport, fillPaint);
						
						//绘制文字
						if (defaultMode>=0) {
							// For polyline elements, the value from getTextSize is what gets
							// compared with defaultMode to decide whether the label text must be
							// read again.
							if (element.getTextSize() != defaultMode) {
								element.setText(this.readAttribute(element.getHandle(), defaultMode), defaultMode);
							}
							element.drawText(canvas, viewport, textPaint);
						}
						
						count++;
						if (count > maxDrawCount2) {
							break;
						}
					}
				}
			}	

			break;
		case ENTITY_TYPE_SHP_POLYGON:
			// Polygons take their outline colour from fillColor and their fill colour from
			// lineColor.
			strokePaint.setColor(fillColor);

			//填充色
			fillPaint.setColor(lineColor);
			// Opacity is used as a percentage of transparency: 0 gives alpha 255, 40 gives
			// (60*255)/100 = 153, and 100 gives 0.
			fillPaint.setAlpha((100 - opacity) * 255 / 100);
			
			int count2 = 0;
			final int maxDrawCount3 = 350;
			int step3 = (entities.size() + maxDrawCount3 - 1) / maxDrawCount3;
			for (int k = 0; k < step3 && count2 <= maxDrawCount3; k++) {
				for (int i = k; i < entities.size(); i += step3) {
					ShpPolygonElement element = (ShpPolygonElement) (entities.get(i));
					element.applyCoordinateConvert(this.geographic, destConverter);
					if (element.overlaps(extent[0], extent[2], extent[1], extent[3])) {
						//绘制多边形
						element.drawOutline(canvas, viewport, fillPaint, strokePaint);
						
						//绘制文字
						if (defaultMode>=0) {
							if (element.getLabelIndex() != defaultMode) {
								element.setLabel(this.readAttribute(element.getHandle(), defaultMode), defaultMode);
							}
							element.drawLabel(canvas, viewport, textPaint);
						}

						count2++;
						if (count2 > maxDrawCount3) {
							break;
						}
					}
				}
			}	

			break;
		default:
			break;
		}
	}

	@Override
	public CadEntity findNodeAt(double x1, double y1, double x2, double y2) {
		if (entities.size() <= 0 || !this.selectable || !this.visible) {
			return null;
		}
		
		// Packed as {x1, x2, y1, y2}, so after any conversion overlaps receives (x1, y1, x2, y2)
		// as extent 0, 2, 1, 3.
		double[] bounds = new double[]{x1, x2, y1, y2};
			
		double[] extent = bounds;
		if (hasBounds(bounds[0], bounds[2])) {
			extent = convertForStorage(bounds);
		}
		
		//准备相交多边形
		GeometryFactory gf = new GeometryFactory();
		WKTReader wktReader = new WKTReader(gf);
		Geometry geom = null;
		// The WKT ring is built from the raw arguments, not from the converted extent. Its first
		// and last vertices are both (x1 x2), which closes the ring as WKT requires.
		String szWkt = "POLYGON((" + Double.toString(x1);
		szWkt += " ";
		szWkt += Double.toString(x2);
		szWkt += ",";
		szWkt += Double.toString(y1);
		szWkt += " ";
		szWkt += Double.toString(x2);
		szWkt += ",";
		szWkt += Double.toString(y1);
		szWkt += " ";
		szWkt += Double.toString(y2);
		szWkt += ",";
		szWkt += Double.toString(x1);
		szWkt += " ";
		szWkt += Double.toString(y2);
		szWkt += ",";
		szWkt += Double.toString(x1);
		szWkt += " ";
		szWkt += Double.toString(x2);
		szWkt += "))";
		try {
			// A string that JTS cannot parse, for example one containing NaN, makes the method
			// return null.
			geom = wktReader.read(szWkt);
		} catch (Exception e) {
			return null;
		}
				
		for (int i = entities.size() - 1; i >= 0; i--) {
			CadEntity element = entities.get(i);
			if (element.overlaps(extent[0], extent[2], extent[1], extent[3])) {
				//注记对象
				if (element.isPoint()) {
					if (element instanceof TextEntity2) {
						TextEntity2 txtElement = (TextEntity2)element;
						if (txtElement.isHorizontal()) {
							return element;
						}
						else {
							if (txtElement.intersectsGeometry(geom)) {
								return element;
							}
						}
					}
					else {
						return element;
					}
				}
				else {
					if (element.intersectsGeometry(geom)) {				
						return element;
					}
				}
			}
		}
		
		return null;
	}

	@Override
	public boolean isHitBy(BoundingBox hitBox, boolean includeLocked) {
		// The result is the includeLocked flag exactly as passed.
		return includeLocked;
	}

	@Override
	public ArrayList<EntityRef> findNodesIn(double x1, double y1, double x2, double y2) {
		if (entities.size() <= 0 || !this.visible || !this.selectable) {
			return null;
		}
		
		// Here the box is packed as {x2, x1, y2, y1}, the reverse of findNodeAt, before the same
		// index order is used for overlaps.
		double[] bounds = new double[]{x2, x1, y2, y1};
		
		double[] extent = bounds;
		if (hasBounds(bounds[0], bounds[2])) {
			extent = convertForStorage(bounds);
		}
		
		//准备相交多边形
		GeometryFactory gf = new GeometryFactory();
		WKTReader wktReader = new WKTReader(gf);
		Geometry geom = null;
		String szWkt = "POLYGON((" + Double.toString(x1);
		szWkt += " ";
		szWkt += Double.toString(x2);
		szWkt += ",";
		szWkt += Double.toString(y1);
		szWkt += " ";
		szWkt += Double.toString(x2);
		szWkt += ",";
		szWkt += Double.toString(y1);
		szWkt += " ";
		szWkt += Double.toString(y2);
		szWkt += ",";
		szWkt += Double.toString(x1);
		szWkt += " ";
		szWkt += Double.toString(y2);
		szWkt += ",";
		szWkt += Double.toString(x1);
		szWkt += " ";
		szWkt += Double.toString(x2);
		szWkt += "))";
		try {
			geom = wktReader.read(szWkt);
		} catch (Exception e) {
			return null;
		}		

		ArrayList<EntityRef> itemList = new ArrayList<EntityRef>();  
		
		for (int i = entities.size() - 1; i >= 0; i--) {
			CadEntity element = entities.get(i);
			if (element.overlaps(extent[0], extent[2], extent[1], extent[3])) {
				//注记对象
				if (element.isPoint()) {
					if (element instanceof TextEntity2) {
						TextEntity2 txtElement = (TextEntity2)element;
						if (txtElement.isHorizontal()) {
							EntityRef node = new EntityRef();
							node.style = this;
							node.entity = element;
							itemList.add(node);
						}
						else {
							if (txtElement.intersectsGeometry(geom)) {
								EntityRef node = new EntityRef();
								node.style = this;
								node.entity = element;
								itemList.add(node);
							}
						}
					}
					else {
						EntityRef node = new EntityRef();
						node.style = this;
						node.entity = element;
						itemList.add(node);
					}
				}
				else {
					if (element.intersectsGeometry(geom)) {
						EntityRef node = new EntityRef();
						node.style = this;
						node.entity = element;
						itemList.add(node);					
					}
				}
			}
		}
		
		return itemList;
	}

	@Override
	public Point3D findPoint(double x1, double y1, double x2, double y2) {
		if (!this.selectable || !this.visible) {
			return null;
		}
		
		for (int i = entities.size() - 1; i >= 0; i--) {
			Point3D pos = entities.get(i).findNearestPoint(x1, y1, x2, y2);
			if (pos != null) {
				return pos;
			}
		}

		return null;
	}
	
	@Override
	public boolean load() {
		if (this.loaded) {
			return true;
		}
		
		this.unload();
		
		//读取坐标系统
		String szBasePath = this.filePath.substring(0, this.filePath.length() - 4);
		String szPathName = szBasePath + ".prj";
		WktCoordSystem wktfile = new WktCoordSystem();
		// The .prj file is parsed, but the converter ends up null whichever way the parse goes, so
		// only setCoordinateSystem can install one.
		if (wktfile.loadProjection(szPathName)) {
			converter = null;
		}
		else {
			converter = null;
		}
		
        //读取SHP文件
        FileInputStream shapeStream = null;  
        try {
			shapeStream = new FileInputStream(this.filePath);
		} catch (FileNotFoundException e1) {
			return false;
		}  
     
		ShapeFileReader shpreader = null;
		try {
			shpreader = new ShapeFileReader(shapeStream);
		} catch (InvalidShapeFileException e) {
			try { shapeStream.close(); } catch (IOException ex) {}
			return false;
		} catch (IOException e) {
			try { shapeStream.close(); } catch (IOException ex) {}
			return false;
		}
		
		//为Shapefile文件查找对应的Dbf表文件
		dbfReader = new CDbfReader();
		if (!dbfReader.openFile(szBasePath + ".dbf"))
		{
			dbfReader = null;
		}
		
		//设置边界尺寸
		ShapeFileHeader bounds = shpreader.getHeader();
		// The header's X range is stored as the Y bounds and its Y range as the X bounds.
		this.minY = bounds.getBoxMinX();
		this.maxY = bounds.getBoxMaxX();
		this.minX = bounds.getBoxMinY();
		this.maxX = bounds.getBoxMaxY();
		
		//判断是否是地理坐标
		if (Math.abs(this.maxY) < 180 && Math.abs(this.minY) < 180 && Math.abs(this.maxX) < 90 && Math.abs(this.minX) < 90) {
			this.geographic = true;
		} else {
			this.geographic = false;
		}
		
     	AbstractShape record = null;
		try {
			record = shpreader.getNextShape();
		} catch (InvalidShapeFileException e) {
			try {
				shapeStream.close();
			} catch (IOException ex) {}

			//以另一种模式重新读取
	        try {
				shapeStream = new FileInputStream(this.filePath);
			} catch (Exception e1) {
				return false;
			}  
		     
			try {
				shpreader = new ShapeFileReader(shapeStream);
			} catch (Exception ex) {
				try { shapeStream.close(); } catch (IOException e1) {}
				return false;
			}
			
			try {
				record = shpreader.getNextShape();
			} catch (Exception ex) {
			}
		} catch (IOException e) {
			try { shapeStream.close(); } catch (IOException ex) {}
			return false;
		}

		try {
			// The handle is the record index and is increased for every record, including skipped
			// types, so it stays equal to the DBF row number that readAttribute and export use.
			int nEntityHandle = 0;
			do {

				// A null record, from an empty file or a failed retry, throws here, and the
				// generic catch below turns that into a false result.
				switch (record.getShapeType()) {
	    		case POINT:
	    			{
	    				PointShape point = (PointShape)record;
	    	        	ShpPointElement element = new ShpPointElement();
	    	        	element.setHandle(nEntityHandle);
	    	        	
	    	        	Point3D pos = new Point3D();
	    	        	pos.east = point.getX();
	    	        	pos.north = point.getY();
	    	        	
	    	        	element.addElement(pos);
	    				element.setDbfReader(dbfReader);
	    	        	
	    	        	entities.add(element);
	    			}
	    			break;
	    		case POINT_Z:
	    			{
	    				PointZShape point = (PointZShape)record;
	    	        	ShpPointElement element = new ShpPointElement();
	    	        	element.setHandle(nEntityHandle);
	    	        	
	    	        	Point3D pos = new Point3D();
	    	        	pos.east = point.getX();
	    	        	pos.north = point.getY();
	    	        	pos.height = point.getZ();
	    	        	
	    	        	element.addElement(pos);
	    				element.setDbfReader(dbfReader);
	    	        	
	    	        	entities.add(element);
	    			}
	    			break;
	    		// M values are dropped; point and polyline M records keep only X and Y, so their
	    		// height stays at its default.
	    		case POINT_M:
	    			{
	    				PointMShape point = (PointMShape)record;
	    	        	ShpPointElement element = new ShpPointElement();
	    	        	element.setHandle(nEntityHandle);
	    	        	
	    	        	Point3D pos = new Point3D();
	    	        	pos.east = point.getX();
	    	        	pos.north = point.getY();
	    	        	
	    	        	element.addElement(pos);
	    				element.setDbfReader(dbfReader);
	    	        	
	    	        	entities.add(element);
	    			}
	    			break;
	    		case POLYLINE:
	    			{
	    				AbstractPolyShape polyline = (PolylineShape)record;
	    				// Each part becomes its own ShapeEntity with the record's handle.
	    				// onChanged is called after the last vertex and before the element joins
	    				// the list.
	    				for (int i = 0; i < polyline.getNumberOfParts(); ++i) {
	    					PointData[] points = polyline.getPointsOfPart(i);
	    					
	    					ShapeEntity element = new ShapeEntity();
	    					element.setHandle(nEntityHandle);
	    					
	    					for (int j = 0; j < points.length; ++j) {
	    						PointData point = points[j];
	    						
	    						Point3D pos = new Point3D();
	    						pos.east = point.getX();
	    						pos.north = point.getY();
	    						
								//添加点
								element.addElement(pos);
	    					}
	    					
							element.onChanged();
							element.setDbfReader(dbfReader);
							
	    					entities.add(element);
	    				}
	    			}
	    			break;
	    		case POLYLINE_Z:
	    			{
	    				PolylineZShape polyline = (PolylineZShape)record;
	    				for (int i = 0; i < polyline.getNumberOfParts(); ++i) {
	    					PointData[] points = polyline.getPointsOfPart(i);
	    					double[] p3d = polyline.getZOfPart(i);
	    					
	    					ShapeEntity element = new ShapeEntity();
	    					element.setHandle(nEntityHandle);
	    					
	    					for (int j = 0; j < points.length; ++j) {
	    						PointData point = points[j];
	    						
	    						Point3D pos = new Point3D();
	    						pos.east = point.getX();
	    						pos.north = point.getY();
	    						// A Z value is used only when the Z array exists and has an entry
	    						// for this vertex; otherwise the height stays at its default.
	    						if (p3d!= null && j < p3d.length)
	    						{
	    							pos.height = p3d[j];
	    						}
	    	    				
								element.addElement(pos);
	    					}
	    					
							element.onChanged();
							element.setDbfReader(dbfReader);
							
	    					entities.add(element);
	    				}
	    			}
	    			break;
	    		case POLYLINE_M:
	    			{
	    				AbstractPolyShape polyline = (AbstractPolyShape)record;
	    				for (int i = 0; i < polyline.getNumberOfParts(); ++i) {
	    					PointData[] points = polyline.getPointsOfPart(i);
	    					
	    					ShapeEntity element = new ShapeEntity();
	    					element.setHandle(nEntityHandle);
	    					
	    					for (int j = 0; j < points.length; ++j) {
	    						PointData point = points[j];
	    						
	    						Point3D pos = new Point3D();
	    						pos.east = point.getX();
	    						pos.north = point.getY();
	    	    				
								element.addElement(pos);
	    					}
	    					
							element.onChanged();
							element.setDbfReader(dbfReader);
							
	    					entities.add(element);
	    				}
	    			}
	    			break;
	    		case POLYGON:
	    			{
	    				ShpPolygonElement element = new ShpPolygonElement();
	    				element.setHandle(nEntityHandle);
	    				
	    				AbstractPolyShape polygon = (PolygonShape)record;
	    				for (int i = 0; i < polygon.getNumberOfParts(); ++i) {
	    					PointData[] points = polygon.getPointsOfPart(i);
	    					
	    					for (int j = 0; j < points.length; ++j) {
	    						PointData point = points[j];

	    						Point3D pos = new Point3D();
	    						pos.east = point.getX();
	    						pos.north = point.getY();
	    	    				
	    	    				// Part 0 becomes the outer ring through addElement, and part i>0
	    	    				// goes to slot i-1 through acceptVertex. A polygon with three
	    	    				// parts therefore gives an outer ring plus slots 0 and 1.
	    	    				if (i == 0) {
	    	    					element.addElement(pos);
	    	    				}
	    	    				else {
	    	    					element.acceptVertex(i - 1, pos);
	    	    				}
	    					}
	    				}
	    				
	    				element.onChanged();
	    				element.setDbfReader(dbfReader);
	    				
    					entities.add(element);
	    			}
	    			break;	
	    		case POLYGON_Z:
	    			{
	    				ShpPolygonElement element = new ShpPolygonElement();
	    				element.setHandle(nEntityHandle);
	    				
	    				PolygonZShape polygon = (PolygonZShape)record;
	    				for (int i = 0; i < polygon.getNumberOfParts(); ++i) {
	    					PointData[] points = polygon.getPointsOfPart(i);
	    			    	double[] p3d = polygon.getZOfPart(i);
	    					
	    					for (int j = 0; j < points.length; ++j) {
	    						PointData point = points[j];

	    						Point3D pos = new Point3D();
	    						pos.east = point.getX();
	    						pos.north = point.getY();
	    			    		if (p3d!= null && j < p3d.length)
	    						{
	    							pos.height = p3d[j];
	    						}
	    						
	    	    				if (i == 0) {
	    	    					element.addElement(pos);
	    	    				}
	    	    				else {
	    	    					element.acceptVertex(i - 1, pos);
	    	    				}
	    					}
	    				}
	    				
	    				element.onChanged();
	    				element.setDbfReader(dbfReader);
	    				
    					entities.add(element);
	    			}
	    			break;	
	    		case POLYGON_M:
	    			{
	    				ShpPolygonElement element = new ShpPolygonElement();
	    				element.setHandle(nEntityHandle);

	    				AbstractPolyShape polygon = (AbstractPolyShape)record;
	    				for (int i = 0; i < polygon.getNumberOfParts(); ++i) {
	    					PointData[] points = polygon.getPointsOfPart(i);
	    					
	    					for (int j = 0; j < points.length; ++j) {
	    						PointData point = points[j];

	    						Point3D pos = new Point3D();
	    						pos.east = point.getX();
	    						pos.north = point.getY();
	    	    				
	    	    				if (i == 0) {
	    	    					element.addElement(pos);
	    	    				}
	    	    				else {
	    	    					element.acceptVertex(i - 1, pos);
	    	    				}
	    					}
	    				}
	    				
	    				element.onChanged();
	    				element.setDbfReader(dbfReader);
	    				
    					entities.add(element);
	    			}
	    			break;	
	    		default:
	    			break;	
	    		}
				
				++nEntityHandle;									
				
				record = shpreader.getNextShape();
			} while (record != null);
			
			// loaded becomes true only after every record has been read without an exception; any
			// failure leaves the layer unloaded, with its stream closed.
			this.loaded = true;
		} 
		catch (InvalidShapeFileException e) {
			this.loaded = false;
			try { shapeStream.close(); } catch (IOException ex) {}
			return false;
		} 
		catch (Exception ex) {
			this.loaded = false;
			try { shapeStream.close(); } catch (IOException e) {}
			return false;
		}

		
		//关闭文件
		try {
			shapeStream.close();
		} catch (IOException e) {}
		
		// Element conversion is reset only after the stream is closed and only on success, so
		// elements start in their stored coordinates.
		this.refreshEntities();

		return this.loaded;
	}

	@Override
	public void unload() {
		this.loaded = false;
		converter = null;
		entities.clear();
		
		if (dbfReader != null)
		{
			dbfReader.close();
			dbfReader = null;
		}
		
	}

	public String[] getFieldNames()
	{
		if (dbfReader != null && dbfReader.getFieldCount()>0)
		{
			int iFieldCount = dbfReader.getFieldCount();
			String[] szFieldNames = new String[iFieldCount];
			String szSystemCode = SoftwareSettings.getInstance().getDefaultTextEncoding();
			for (int i=0; i<iFieldCount; ++i)
			{
				try {
					szFieldNames[i] = new String(dbfReader.getFieldName(i), szSystemCode);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			return szFieldNames;
		}
		return null;
	}
	
	
	public tagEllipsoidParameter getEllipsoidParameter()
	{
		if (converter == null)
		{
			return null;
		}
		
		return converter.getDestEllipsoidParameter();
	}
	
	public EntityType getShapeType()
	{
		if (entities.size()>0)
		{
			return entities.get(0).getEntityType();
		}
		
		return EntityType.ENTITY_TYPE_NULL;
	}
	
	public tagProjectParameter getProjectParameter() {
		if (converter == null)
		{
			return null;
		}

		return converter.getProjectionParameter();
	}

	/**
	 * Copies the stored bounds without the conversion that fillBounds applies, and returns false
	 * for an empty layer.
	 */
	public boolean getBounds(double[] x1, double[] x2, double[] y1, double[] y2) {
		if (entities.size() <= 0) {
			return false;
		}

		x1[0] = this.minX;
		x2[0] = this.maxX;
		y1[0] = this.minY;
		y2[0] = this.maxY;

		return true;
	}

	public void refreshEntities() {
		// Each element is reset, and its conversion is reapplied with a null converter and the
		// current geographic flag.
		for (int i = 0; i < entities.size(); i++) {
			entities.get(i).reset();
			entities.get(i).applyCoordinateConvert(this.geographic, null);
		}
	}

	public boolean isGeographic() {
		return this.geographic;
	}

	@Override
	public boolean isEditable() {
		return true;
	}
}
