/*
 * Loads vector features into one list of CAD elements and then draws, hit-tests and measures that
 * list for a map layer. The files can be XML with Surface, PlanFeature and Alignment elements, KML
 * or KMZ, line-based WKT text, or line-based GeoJSON. load first empties the list through unload,
 * then picks a parser by file extension; every parser appends to the shared entities list and may
 * set the polygon flag, which later decides how drawOn colors and fills. Drawing goes either
 * through the GL draw path or the canvas drawOn path, which caps full-detail draws and shrinks
 * tiny entities to dots. The selection methods scan the list from its end, so the entities added
 * last are found first.
 */
package com.melvilor.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.WKTReader;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.UnitType;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;

import app.cad.element.CadElement;
import app.cad.element.CadEntity;
import app.cad.element.CadPointElement;
import app.cad.element.CadPolygon;
import app.cad.element.CadPolylineEntity;
import app.cad.element.EntityRef;
import app.cad.element.EntityType;
import app.cad.element.LabeledPolyline;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.cad.element.TextElement;
import app.cad.element.TextEntity2;
import app.map.view.MapViewport;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

//实体图层， 以点、线、面等（以及其组合）的形式显示在界面中
public class EntityLayer extends AbstractLayer {
	
	/**
	 * Set by the loaders when a file yields triangles, rings or polygons; drawOn reads it to
	 * choose polygon coloring with a translucent fill. unload does not reset it.
	 */
	private boolean polygon = false;
	/**
	 * Both paints are created on the first drawOn call and then reused, so the stroke text size
	 * stays fixed at the screen density of that first call.
	 */
	private Paint fillPaint = null;
	private Paint strokePaint = null;
	
	/**
	 * Holds every loaded element in load order; drawOn follows this order, and the selection
	 * methods walk it backwards so the last added element wins.
	 */
	protected ArrayList<CadElement> entities = new ArrayList<CadElement>();
	

	public EntityLayer() {
	}
	
	@Override
	public boolean isEditable() {
		return true;
	}
	
	@Override
	public ArrayList<PointEntity> getItems() {
		ArrayList<PointEntity> arrayPoints = new ArrayList<PointEntity>();
		PointEntity		pointEntity = null;
		
		for (int ii = 0; ii < entities.size(); ii++) {
			CadElement cadEntity = entities.get(ii);
			if (!cadEntity.isReady())
				continue;

			if (cadEntity instanceof CadPointElement) {
				pointEntity = new PointEntity();
				Point3D	nehCoord = (Point3D)cadEntity.getElement(0);
				
				pointEntity.x = nehCoord.east;
				pointEntity.y = nehCoord.north;
				pointEntity.z = nehCoord.height;
				pointEntity.pointName = "";
				
				arrayPoints.add(pointEntity);
			}
			else if (cadEntity instanceof TextEntity2) {
				pointEntity = new PointEntity();
				Point3D	nehCoord = (Point3D)cadEntity.getElement(0);
				TextElement textCode = (TextElement)cadEntity.getElement(1);

				pointEntity.x = nehCoord.east;
				pointEntity.y = nehCoord.north;
				pointEntity.z = nehCoord.height;
				pointEntity.pointName = textCode.text;
				
				arrayPoints.add(pointEntity);
			}
		}		
		return arrayPoints;
	}	
	
	@Override
	public void draw(GL10 gl, float metersPerPixel, float pixelPerMeter, BoundingBox boundingBox, boolean drawHoldPoint) {
		if (!visible)
			return;

		for (int ii = 0; ii < entities.size(); ii++) {
			CadElement cadEntity = entities.get(ii);
			cadEntity.draw3d(gl, metersPerPixel, pixelPerMeter, boundingBox, drawHoldPoint, getColor());
		}
	}

	@Override
	public int getColor() {
		return this.lineColor;
	}
	
	@Override
	public String getName() {
		return this.layerName;
	}

	@Override
	public DataType getLayer() {
		return DataType.DATA_TYPE_FILE_TXT;
	}

	@Override
	public boolean isHitBy(BoundingBox boundingbox3d, boolean checkRoad) {
		if (!visible)
			return checkRoad;

		for (int ii = 0; ii < entities.size(); ii++) {
			CadElement cadEntity = entities.get(ii);
			checkRoad = cadEntity.hitTest3d(boundingbox3d, checkRoad);
		}
		
		return checkRoad;
	}

	@Override
	public boolean fillBounds(double[] minX, double[] minY, double[] maxX, double[] maxY, boolean bInitialData) {
		if (!visible)
			return bInitialData;

		for (int ii = 0; ii < entities.size(); ii++) {
			CadElement cadTriangle = entities.get(ii);
			bInitialData = cadTriangle.intersectsBox(minX, minY, maxX, maxY, bInitialData);
		}
		
		return bInitialData;
	}

	@Override
	public void drawOn(Canvas canvas, MapViewport mapViewport, float screenDensity, double[] viewportDrawer) {
		// Upper limit on full-detail draws per call; see the interleaved sampling loop below.
		final int nMaxEntityCount = 800;

		if (!visible)
			return;
		
		if (fillPaint == null)
		{
			fillPaint = new Paint();
			
			fillPaint.setAntiAlias(true);
			fillPaint.setStyle(Paint.Style.FILL);
		}
		
		if (strokePaint == null)
		{
			strokePaint = new Paint();
			
			strokePaint.setAntiAlias(true);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setTextSize(8.0f * screenDensity);
			strokePaint.setStrokeWidth(AppUtils.dpToPx(1));
		}
		
		// Polygon layers fill with lineColor at an alpha taken from opacity as a percentage:
		// opacity 30 gives (100-30)*255/100 = 178, and opacity 100 gives 0, fully clear. The
		// outline uses fillColor.
		if (this.isPolygon())
		{
			strokePaint.setColor(this.fillColor);
			fillPaint.setColor(this.lineColor);
			int fillColorAlpha = (100 - this.opacity) * 255 / 100;
			this.fillPaint.setAlpha(fillColorAlpha);
		}
		else
		{
			strokePaint.setColor(lineColor);
		}

		// Number of interleaved passes, ceil(size/800). For example, 2000 entities give 3 passes:
		// pass 0 visits indices 0, 3, 6 …, and pass 1 visits 1, 4, 7 … If the cap is reached, the
		// drawn entities are spread over the whole list rather than only its head. An empty list
		// gives 0 passes.
		int nStepEntity = (entities.size() + nMaxEntityCount -1) / nMaxEntityCount;

		// The size threshold is 1/240 of the viewport's vertical extent (indices 3 and 1);
		// entities smaller than that collapse to a single dot.
		double dMinNodeLength = (viewportDrawer[3] - viewportDrawer[1]) / 240.0;

		int nDrawCount = 0;
		// The inner break only leaves the current pass; this outer condition stops the remaining
		// passes, so at most 801 entities are drawn in full.
		for (int nStep = 0; nStep < nStepEntity && nDrawCount <= nMaxEntityCount; nStep++) {
			
			for (int index = nStep; index < entities.size(); index += nStepEntity) {
				CadElement cadEntity = entities.get(index);
				
				if (cadEntity.overlaps(viewportDrawer[0], viewportDrawer[2], viewportDrawer[1], viewportDrawer[3])) {
					// The first three overlapping entities are drawn in full whatever their size.
					// After that, small ones become one dot at their center, and those dots do not
					// count toward the cap.
					if (nDrawCount > 2 && cadEntity.isBelowSize(dMinNodeLength)) {
						Point3D center = cadEntity.getCenter();
						if (center != null) {
							PointF pt = mapViewport.coordToScreenPoint(center.east, center.north);
							canvas.drawPoint(pt.x, pt.y, strokePaint);
						}
					}
					else
					{
						// Translucent polygons go through drawOutline with both paints so the fill
						// is applied; at opacity 100 polygons are drawn with the stroke paint
						// only, like any other element.
						if (cadEntity instanceof CadPolygon	&& opacity < 100) {
							((CadPolygon)cadEntity).drawOutline(canvas, mapViewport, fillPaint, strokePaint);
						}
						else {
							cadEntity.draw(canvas, mapViewport, strokePaint);
						}
						
						nDrawCount++;
						if (nDrawCount > nMaxEntityCount)
							break;
					}
				}
			}
		}
	}

	@Override
	public CadEntity findNodeAt(double leftLocation, double bottomLocation, double rightLocation, double topLocation) {
		if (entities.size() <= 0 || !visible || !selectable)
			return null;
		
		// 创建WKT解析器
		GeometryFactory geoFactory = new GeometryFactory();
		WKTReader wktReader = new WKTReader(geoFactory);

		// Builds a closed WKT ring, with the first and last pair equal, for the exact intersection
		// tests below; the cheaper overlaps check still runs first for every element.
		String strPolygon = "POLYGON((" + Double.toString(leftLocation)
										+ " " + Double.toString(rightLocation)
										+ "," 
										+ Double.toString(bottomLocation)
										+ " " + Double.toString(rightLocation)
										+ "," 
										+ Double.toString(bottomLocation)
										+ " " + Double.toString(topLocation)
										+ "," 
										+ Double.toString(leftLocation)
										+ " " + Double.toString(topLocation)
										+ "," 
										+ Double.toString(leftLocation)
										+ " " + Double.toString(rightLocation)
										+ "))";
		Geometry myPolygon =null;
		
		try {
			myPolygon = wktReader.read(strPolygon);
		} catch (Exception e) {
			return null;
		}

		// Walks from the end so the element added last, which drawOn paints last, is chosen first.
		for (int index = entities.size() -1; index >= 0; index--)
		{
			CadEntity	cadTriangle = entities.get(index);
			if (!cadTriangle.overlaps(leftLocation, bottomLocation, rightLocation, topLocation))
				continue;

			if (cadTriangle.isPoint())
			{
				// Horizontal text is chosen on bounding overlap alone; rotated text needs its
				// geometry to meet the ring, otherwise the search continues. Other point elements
				// are chosen on overlap alone.
				if (cadTriangle instanceof TextEntity2)
				{
					if (((TextEntity2)cadTriangle).isHorizontal())
						return cadTriangle;
					else if (!((TextEntity2)cadTriangle).intersectsGeometry(myPolygon))
						continue;
				}

				return cadTriangle;
			}

			// Lines and polygons must truly intersect the ring, not merely overlap its bounds.
			if (cadTriangle.intersectsGeometry(myPolygon))
				return cadTriangle;
		}

		return null;		
	}


	@Override
	public ArrayList<EntityRef> findNodesIn(double leftLocation, double bottomLocation, double rightLocation,
			double topLocation) {
		ArrayList<EntityRef> 	nodeList = new ArrayList<EntityRef>();
		
		if (entities.size() <= 0 || !visible || !selectable)
			return nodeList;
		
		// 创建WKT解析器
		GeometryFactory geoFactory = new GeometryFactory();
		WKTReader wktReader = new WKTReader(geoFactory);

		String strPolygon = "POLYGON((" + Double.toString(leftLocation)
										+ " " + Double.toString(rightLocation)
										+ "," 
										+ Double.toString(bottomLocation)
										+ " " + Double.toString(rightLocation)
										+ "," 
										+ Double.toString(bottomLocation)
										+ " " + Double.toString(topLocation)
										+ "," 
										+ Double.toString(leftLocation)
										+ " " + Double.toString(topLocation)
										+ "," 
										+ Double.toString(leftLocation)
										+ " " + Double.toString(rightLocation)
										+ "))";
		Geometry myPolygon =null;
		
		try {
			myPolygon = wktReader.read(strPolygon);
		} catch (Exception e) {
			return null;
		}

		for (int index = entities.size() -1; index >= 0; index--)
		{
			CadEntity	cadTriangle = entities.get(index);
			if (!cadTriangle.overlaps(leftLocation, bottomLocation, rightLocation, topLocation))
				continue;
			
			if (cadTriangle.getEntityType() != EntityType.ENTITY_TYPE_POINT
				&& cadTriangle.getEntityType() != EntityType.ENTITY_TYPE_CAD_TEXT)
			{
				if (cadTriangle.intersectsGeometry(myPolygon))
				{
					EntityRef	ref = new EntityRef();
					ref.style = this;
					ref.entity = cadTriangle;
					nodeList.add(ref);
				}
			}
			else
			{
				EntityRef	ref = new EntityRef();
				ref.style = this;
				ref.entity = cadTriangle;
				nodeList.add(ref);
			}
		}
		
		return nodeList;
	}
	
	@Override
	public Point3D findPoint(double leftLocation, double bottomLocation, double rightLocation, double topLocation) {
		if (!selectable || !visible)
			return null;

		Point3D		pos = null;

		for (int index = entities.size() -1; index >= 0; index--)
		{
			CadElement	cadTriangle = entities.get(index);
			pos = cadTriangle.findNearestPoint(leftLocation, bottomLocation, rightLocation, topLocation);
			if (pos != null)
				break;
		}

		return pos;
	}
	
	
	@Override
	public boolean load() {		
		if (loaded)
			return true;

		// 清除数据
		unload();

		if (filePath.toLowerCase().endsWith(".xml"))
		{
			loaded = loadGisXml(filePath);
		}
		else if (filePath.toLowerCase().endsWith(".kmz"))
		{
			loaded = loadKmz(filePath);
		}
		else if (filePath.toLowerCase().endsWith(".kml"))
		{
			loaded = loadKml(filePath);
		}
		else if (filePath.toLowerCase().endsWith(".txt"))
		{
			loaded = loadWkt(filePath);
		}
		else if (filePath.toLowerCase().endsWith(".json"))
		{
			loaded = loadGeoJson(filePath);
		}
		
		return loaded;
	}
	
	@Override
	public void unload() {
		loaded = false;
		entities.clear();
	}
	
	/**
	 * The index must lie in 0..getEntityCount()-1, or ArrayList throws.
	 */
	public CadElement getEntity(int index)
	{
		return entities.get(index);
	}
	
	public boolean isPolygon() {
		return polygon;
	}
	
	/**
	 * Reads the KML inside a KMZ archive, using the entry named doc.kml if present and otherwise
	 * the first entry, and hands the parsed DOM to parseKmlDocument. Any open, read or parse error
	 * returns false, and the finally block closes the archive whenever it was opened.
	 */
	protected boolean loadKmz(String fileName) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// External entities are switched off before the parser is built, as in the other XML
		// loaders.
		disableExternalEntities(factory);

		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
		} catch (Exception e) {
			return false;
		}
		
		Document document;
		
		ZipFile	zipFile = null;
		try {
			zipFile = new ZipFile(fileName);

			ZipEntry zipEntry = zipFile.getEntry("doc.kml");
			
			if (zipEntry == null)
			{
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
				if (entries.hasMoreElements())
					zipEntry = entries.nextElement();
			}

			InputStream in = zipFile.getInputStream(zipEntry);
			document = builder.parse(in);

			// 关闭zip流
			zipFile.close();
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Exception e) {
				}
			}
		}
		
		return parseKmlDocument(document);	
	}
	
	/**
	 * Parses the XML in three stages: first Surface elements (TIN triangles or contour lines),
	 * then PlanFeature line chains, and, only if those produced nothing, Alignment outlines with
	 * PVI heights. Linear values are converted to meters using the unit system found in the Units
	 * element. Returns true when any element was added.
	 */
	protected boolean loadGisXml(String fileName) {
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		disableExternalEntities(factory);

		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
		} catch (Exception e) {
			return false;
		}
		
		File file = new File(fileName);
		
		Document document;
		try {
			document = builder.parse(file);
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	 
		
		Element rootElement = document.getDocumentElement();
		
		// 获得单位、角度单位
		UnitType	unitType = UnitType.UNIT_TYPE_METER;
		AngleFormat2 		angleTpe = AngleFormat2.FORMAT_ANGLE_DECIMAL_DU;
		
		// An Imperial child switches length conversion to the feet unit type; Metric or a missing
		// Units element keeps meters. For angles only 'decimal degrees' is recognized, which is
		// also the default.
		NodeList nodeList = rootElement.getElementsByTagName("Units");
		if (nodeList.getLength() > 0) {
			Node unitNode = null;
			NodeList typeNode = ((Element)nodeList.item(0)).getElementsByTagName("Imperial");
			if (typeNode.getLength() > 0) {
				unitType = UnitType.UNIT_TYPE_FEET_IOS;
				unitNode = typeNode.item(0);
			}
			else
			{
				typeNode = ((Element)nodeList.item(0)).getElementsByTagName("Metric");
				if (typeNode.getLength() > 0) {
					unitNode = typeNode.item(0);
				}				
			}
			
			if (unitNode != null) {
				// 取得角度单位属性
				Node angularUnitAttr = unitNode.getAttributes().getNamedItem("angularUnit");
				if (angularUnitAttr != null && angularUnitAttr.getNodeValue() != null)
				{
					if (angularUnitAttr.getNodeValue().equals("decimal degrees")) {
						angleTpe = AngleFormat2.FORMAT_ANGLE_DECIMAL_DU;
					}
				}
			}
		}
		
		// 读取面数据
		nodeList = rootElement.getElementsByTagName("Surface");
		// Maps each P id to its position in pntsList so faces can refer to points by id. For
		// example, if the third P read has id 7, the map holds 7 → 2.
		Map<Integer, Integer> 	pntsIndexMap = new HashMap<Integer, Integer>();
		ArrayList<Point3D>		pntsList = new ArrayList<Point3D>();
		
		// One split buffer is reused for every text field below, and each split overwrites the
		// previous fields.
		DelimitedRecord		dataBlock = new DelimitedRecord();
		
		for (int ii = 0; ii < nodeList.getLength(); ii++) {
			Element surfaceNode = (Element)nodeList.item(ii);
			
			Node nameAttr = surfaceNode.getAttributes().getNamedItem("name");
			
			NodeList definitionList = surfaceNode.getElementsByTagName("Definition");
			
			// 取得TIN格式
			if (definitionList.getLength() == 1)
			{
				// 获取顶点列表
				NodeList pntsListnode = ((Element)definitionList.item(0)).getElementsByTagName("Pnts");
				if (pntsListnode.getLength() == 1)
				{
					NodeList pointList = ((Element)pntsListnode.item(0)).getElementsByTagName("P");
					
					for (int jj = 0; jj < pointList.getLength(); jj++) {
						Node pointNode = pointList.item(jj);
						
						// 取得id属性值
						Node pointIdAttr = pointNode.getAttributes().getNamedItem("id");
						// Points without an id, or with fewer than three fields, are skipped and
						// get no map entry.
						if (pointIdAttr == null)
							continue;
						
						int nPointId = GeoMath.parseInt(pointIdAttr.getNodeValue());
						
						// 取得ENH
						if (dataBlock.split(pointNode.getTextContent().trim(), " ") < 3)
							continue;
						
						pntsIndexMap.put(nPointId, pntsList.size());
						Point3D pntTag = new Point3D();
						// Fields 0, 1 and 2 are taken as east, north and height, each converted to
						// meters.
						pntTag.east = unitType.convertToMeters(dataBlock.getDouble(0));
						pntTag.north = unitType.convertToMeters(dataBlock.getDouble(1));
						pntTag.height = unitType.convertToMeters(dataBlock.getDouble(2));
								
						pntsList.add(pntTag);
					}
		
					// 获取三角面列表
					NodeList triangleListnode = ((Element)definitionList.item(0)).getElementsByTagName("Faces");
					if (triangleListnode.getLength() == 1)
					{
						NodeList triangleList = ((Element)triangleListnode.item(0)).getElementsByTagName("F");
						
						for (int jj = 0; jj < triangleList.getLength(); jj++) {
							Node triangleNode = triangleList.item(jj);
							
							// 取得i属性值
							Node dataFlag = triangleNode.getAttributes().getNamedItem("i");
							// Faces flagged with i=1 are skipped.
							if (dataFlag != null && GeoMath.parseInt(dataFlag.getNodeValue()) == 1)
								continue;
							
							// 取得顶点序号
							if (dataBlock.split(triangleNode.getTextContent().trim(), " ") < 3)
								continue;
							
							Point3D	pointA = null;
							Point3D	pointB = null;
							Point3D	pointC = null;
							
							// A face naming an unknown point id makes the map lookup yield null,
							// and unboxing that null throws, so the face is skipped.
							try {
								pointA = pntsList.get(pntsIndexMap.get(dataBlock.getInt(0)));
								pointB = pntsList.get(pntsIndexMap.get(dataBlock.getInt(1)));
								pointC = pntsList.get(pntsIndexMap.get(dataBlock.getInt(2)));
							} catch (Exception e) {
								continue;
							}
							
							if (pointA == null || pointB == null || pointC == null)
								continue;

							// Any accepted triangle marks the layer as polygonal.
							polygon = true;
							
							CadPolygon cadTriangle = new CadPolygon();
							
							cadTriangle.addElement(pointA);
							cadTriangle.addElement(pointB);
							cadTriangle.addElement(pointC);
							cadTriangle.onChanged();
							entities.add(cadTriangle);
						}
					}
				}
			}
			else	// 取得等高线
			{
				// Each Contour needs an elev attribute and exactly one PntList2D. Its text holds
				// pairs of angle values that go through the coordinate system's toNeh at the
				// contour elevation, and the elevation string becomes the polyline's code label.
				NodeList	switchNode = surfaceNode.getElementsByTagName("Contour");
				// 遍历
				for (int jj = 0; jj < switchNode.getLength(); jj++) {

					Node contourNode = switchNode.item(jj);
					
					// 取得高程属性
					Node evelationAttr = contourNode.getAttributes().getNamedItem("elev");
					if (evelationAttr == null)
						continue;
					
					double dContourElevation = unitType.convertToMeters(GeoMath.parseDouble(evelationAttr.getNodeValue()));
					
					NodeList pointListnode1 = ((Element)contourNode).getElementsByTagName("PntList2D");
					if (pointListnode1.getLength() != 1)
						continue;
									
					// 取得ENH
					if (dataBlock.split(pointListnode1.item(0).getTextContent().trim(), " ") < 2)
						continue;
					
					// Empty fields from repeated spaces are dropped so the pairs line up.
					dataBlock.removeEmptyFields();
					
					LabeledPolyline	cadPloyline = new LabeledPolyline();
					cadPloyline.setCode(evelationAttr.getNodeValue());
					
					{
						// Steps by two and stops before a lone trailing value: 5 fields give pairs
						// (0,1) and (2,3), and field 4 is ignored.
						for (int kk = 0; kk < dataBlock.getCount() - 1; kk += 2) {
							tagNEhCoord coordNEh = CoordSystemSetting.getInstance().toNeh(angleTpe.parse(dataBlock.getString(kk)), angleTpe.parse(dataBlock.getString(kk+1)), dContourElevation);
							Point3D pntTag = new Point3D();
							// The converted north goes into east and the east into north; the KML
							// loaders use the same mapping.
							pntTag.east = coordNEh.getNorth();
							pntTag.north = coordNEh.getEast();
							pntTag.height = coordNEh.getHeight();
							cadPloyline.addElement(pntTag);
						}
					}
	
					cadPloyline.onChanged();
					entities.add(cadPloyline);				
				}
			}
		}

		// 读取线型
		CadPolylineEntity cadPloyline = null;
		// Each PlanFeature's Line segments are chained into polylines. A segment whose start
		// equals the previous end continues the current polyline, and one whose start differs
		// closes it and begins a new one.
		nodeList = rootElement.getElementsByTagName("PlanFeature");
		for (int ii = 0; ii < nodeList.getLength(); ii++) {
			
			Element planNode = (Element)nodeList.item(ii);
			cadPloyline = new CadPolylineEntity();
			
			// 获得线名称
			Node planNameNode = planNode.getAttributes().getNamedItem("name");
			
			// 获得线几何结构
			NodeList coordGeomNode = planNode.getElementsByTagName("CoordGeom");

			NodeList lineList = ((Element)coordGeomNode.item(0)).getElementsByTagName("Line");
			for (int jj = 0; jj < lineList.getLength(); jj++) {
				Element lineNode = (Element)lineList.item(jj);
				
				// 取得起点与终点
				NodeList startnode = lineNode.getElementsByTagName("Start");
				if (startnode.getLength() != 1)
					continue;
				
				if (dataBlock.split(startnode.item(0).getTextContent().trim(), " ") < 3)
					continue;

				Point3D coordNEh = new Point3D();
				coordNEh.east = unitType.convertToMeters(dataBlock.getDouble(0));
				coordNEh.north = unitType.convertToMeters(dataBlock.getDouble(1));
				coordNEh.height = unitType.convertToMeters(dataBlock.getDouble(2));
				
				// A break is checked only once the current polyline has at least two points. For
				// example, a previous end of (10,0) followed by a start of (10,0) continues, while
				// a start of (20,5) saves the current polyline and begins another.
				if (cadPloyline.getElementCount2() >= 2)
				{
					if (!coordNEh.isSamePoint(cadPloyline.getElement(cadPloyline.getElementCount2() - 1))) {
						cadPloyline.onChanged();
						entities.add(cadPloyline);
						
						cadPloyline = new CadPolylineEntity();
					}
				}
				
				// The start point is added only to an empty polyline; a continuing segment
				// contributes just its end.
				if (cadPloyline.getElementCount2() <= 0)
				{
					cadPloyline.addElement(coordNEh);
				}
				
				NodeList endnode = lineNode.getElementsByTagName("End");
				// A segment without a valid End still keeps its start if the polyline was empty.
				if (endnode.getLength() != 1)
					continue;

				if (dataBlock.split(endnode.item(0).getTextContent().trim(), " ") < 3)
					continue;
					
				coordNEh = new Point3D();
				coordNEh.east = unitType.convertToMeters(dataBlock.getDouble(0));
				coordNEh.north = unitType.convertToMeters(dataBlock.getDouble(1));
				coordNEh.height = unitType.convertToMeters(dataBlock.getDouble(2));
				
				cadPloyline.addElement(coordNEh);
			}
			
			// Polylines with fewer than two points are dropped.
			if (cadPloyline.getElementCount2() <= 1)
				continue;

			cadPloyline.onChanged();
			entities.add(cadPloyline);
		}
		
		// Alignments are read only when the Surface and PlanFeature stages produced nothing.
		if (entities.size() <= 0)
		{
			// 读取 仅有平面位置的路线
			nodeList = rootElement.getElementsByTagName("Alignment");
			Point3D	coordNEh = null;
			for (int ii = 0; ii < nodeList.getLength(); ii++) {
				
				Element alignmentNode = (Element)nodeList.item(ii);				
				cadPloyline = null;

				// 获得线几何结构
				NodeList coordGeomNode = alignmentNode.getElementsByTagName("CoordGeom");
				
				if (coordGeomNode.getLength() != 1)
					continue;
				
				NodeList lineList = ((Element)coordGeomNode.item(0)).getElementsByTagName("Line");

				if (lineList.getLength() <= 0)
					continue;

				// An alignment with at least one Line becomes a polygon built from each Line's
				// start point.
				polygon = true;
				cadPloyline = new CadPolygon();
				
				for (int jj = 0; jj < lineList.getLength(); jj++) {
					Element lineNode = (Element)lineList.item(jj);
					
					// 取得起点
					NodeList startnode = lineNode.getElementsByTagName("Start");
					if (startnode.getLength() != 1)
						continue;

					dataBlock.split(startnode.item(0).getTextContent().trim(), " ");

					coordNEh = new Point3D();
					coordNEh.east = unitType.convertToMeters(dataBlock.getDouble(0));
					coordNEh.north = unitType.convertToMeters(dataBlock.getDouble(1));
					coordNEh.height = unitType.convertToMeters(dataBlock.getDouble(2));

					cadPloyline.addElement(coordNEh);
				}

				// 取得纵断面
				NodeList profAlignNode = alignmentNode.getElementsByTagName("ProfAlign");
				// Without exactly one ProfAlign, the outline is stored with the heights from the
				// Line starts.
				if (profAlignNode.getLength() != 1) {
					cadPloyline.onChanged();
					entities.add(cadPloyline);
					continue;
				}
				
				NodeList pviList = ((Element)profAlignNode.item(0)).getElementsByTagName("PVI");

				for (int jj = 0; jj < pviList.getLength(); jj++) {
					Node pviNode = pviList.item(jj);
					
					// 取得变坡点高程
					dataBlock.split(pviNode.getTextContent().trim(), " ");

					// The second field of the jj-th PVI sets the height of the jj-th vertex; PVIs
					// beyond the vertex count are ignored.
					if (jj < cadPloyline.getElementCount2())
					{
						coordNEh = (Point3D)cadPloyline.getElement(jj);
						coordNEh.height = unitType.convertToMeters(dataBlock.getDouble(1));
					}
				}
				
				cadPloyline.onChanged();
				entities.add(cadPloyline);
			}
		}

		return entities.size() > 0;
	}

	/**
	 * Converts a KML DOM into elements. Placemark line strings become polylines, linear rings
	 * become polygons, and points become labeled text or plain points. GroundOverlay boxes are
	 * read only when no Placemark produced an element. A null document, which loadKml passes on
	 * after a parse failure, returns false.
	 */
	private boolean parseKmlDocument(Document document) {
		
		if (document == null)
			return false;
		
		Element rootElement = document.getDocumentElement();		

		// 读取点、线数据
		Element		placemarkNode = null;
		NodeList 	nodeList = rootElement.getElementsByTagName("Placemark");
		for (int ii = 0; ii < nodeList.getLength(); ii++) {
			// 取得Placemark节点
			placemarkNode = (Element)nodeList.item(ii);
			
			String	placemarkName = "";
			NodeList nameList = placemarkNode.getElementsByTagName("name");			
			if (nameList.getLength() >= 1)
			{
				placemarkName = nameList.item(0).getTextContent().trim();
			}
			
			// LineString takes precedence. If a Placemark has none, its LinearRing elements are
			// used, and the layer is marked polygonal even when no ring is found.
			int nLineMark = 0;	// 0 - 线; 1 - 环
			NodeList stringList = placemarkNode.getElementsByTagName("LineString");
			if (stringList == null || stringList.getLength() <= 0)
			{
				stringList = placemarkNode.getElementsByTagName("LinearRing");
				nLineMark = 1;
				
				polygon = true;
			}
			
			if (stringList != null && stringList.getLength() >= 1)
			{
				for (int jj = 0; jj < stringList.getLength(); jj++) {
					Element	stringNode = (Element)stringList.item(jj);
					
					NodeList pointList = stringNode.getElementsByTagName("coordinates");
					if (pointList.getLength() < 1)
						continue;
					
					// Newlines, returns and tabs become spaces, then empty fields are removed, so
					// each remaining field is one 'lon,lat[,alt]' tuple.
					String	textLine = pointList.item(0).getTextContent().trim();
					textLine = textLine.replace('\n', ' ');
					textLine = textLine.replace('\r', ' ');
					textLine = textLine.replace('\t', ' ');
					
					DelimitedRecord		dataBlock = new DelimitedRecord();
					dataBlock.split(textLine, " ");
					dataBlock.removeEmptyFields();

					CadPolylineEntity cadPloyline = null;
					if (nLineMark != 0)
						cadPloyline = new CadPolygon();
					else
						cadPloyline = new CadPolylineEntity();

					// 0xFF000000 is opaque black in ARGB.
					cadPloyline.setColorIndex(0xFF000000);
					
					DelimitedRecord		dataBlockCoord = new DelimitedRecord();
					tagBLHCoord blhCoord = new tagBLHCoord();
					for (int kk = 0; kk < dataBlock.getCount(); kk ++)
					{
						dataBlockCoord.split(dataBlock.getString(kk), ",");
						
						// KML order is longitude, latitude, altitude, hence indices 1, 0 and 2.
						blhCoord.setLatitude(dataBlockCoord.getDouble(1));
						blhCoord.setLongitude(dataBlockCoord.getDouble(0));
						blhCoord.setAltitude(dataBlockCoord.getDouble(2));

						
						// Each tuple is projected with the current coordinate system setting and
						// stored with north and east exchanged, as in the other loaders.
						tagNEhCoord coordNEh = CoordSystemSetting.getInstance().toNeh(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getAltitude());
						
						Point3D outCoord = new Point3D();
						outCoord.east = coordNEh.getNorth();
						outCoord.north = coordNEh.getEast();
						outCoord.height = coordNEh.getHeight();

						cadPloyline.addElement(outCoord);
					}

					cadPloyline.onChanged();
					entities.add(cadPloyline);
				}
			}
			else
			{
				NodeList pointList = placemarkNode.getElementsByTagName("Point");				
				if (pointList.getLength() < 1)
					continue;
				
				for (int jj = 0; jj < pointList.getLength(); jj++) {
					Element pointNode = (Element)pointList.item(jj);

					NodeList pointDataList = pointNode.getElementsByTagName("coordinates");
					if (pointDataList.getLength() < 1)
						continue;

					DelimitedRecord		dataBlock = new DelimitedRecord();
					String pointDataText = pointDataList.item(0).getTextContent().trim();					
					dataBlock.split(pointDataText, ",");

					tagBLHCoord coordinate = new tagBLHCoord();
					coordinate.setLatitude(dataBlock.getDouble(1));
					coordinate.setLongitude(dataBlock.getDouble(0));
					coordinate.setAltitude(dataBlock.getDouble(2));

					tagNEhCoord coordNEh = CoordSystemSetting.getInstance().toNeh(coordinate.getLatitude(), coordinate.getLongitude(), coordinate.getAltitude());
					
					Point3D outCoord = new Point3D();
					outCoord.east = coordNEh.getNorth();
					outCoord.north = coordNEh.getEast();
					outCoord.height = coordNEh.getHeight();

					// A Placemark with one Point becomes text carrying the Placemark name at scale
					// -1; with several Points, each one becomes an unlabeled point element.
					if (pointList.getLength() == 1)
					{
						TextEntity2		cadText = new TextEntity2();
						cadText.setColorIndex(0xFF000000);
						cadText.addElement(outCoord);
						
						TextElement		textElement = new TextElement();
						textElement.scale = -1;
						textElement.text = placemarkName;
						
						cadText.addElement(textElement);
						
						entities.add(cadText);
					}
					else
					{
						CadPointElement cadPoint = new CadPointElement();
						cadPoint.setColorIndex(0xFF000000);
						cadPoint.addElement(outCoord);
						entities.add(cadPoint);
					}
				}
			}
		}
		
		// Ground overlays are read only when no Placemark produced an element.
		if (entities.size() <= 0)
		{
			// 读取 覆盖层信息
			nodeList = rootElement.getElementsByTagName("GroundOverlay");
			for (int ii = 0; ii < nodeList.getLength(); ii++) {
				// 取得GroundOverlay节点
				Element	groundOverlayNode = (Element)nodeList.item(ii);
				
				String	placemarkName = "";
				NodeList nameList = groundOverlayNode.getElementsByTagName("name");			
				if (nameList.getLength() >= 1)
				{
					placemarkName = nameList.item(0).getTextContent().trim();
				}

				NodeList boxList = groundOverlayNode.getElementsByTagName("LatLonBox");
				
				if (boxList == null || boxList.getLength() < 1)
					continue;
				
				polygon = true;
				
				for (int jj = 0; jj < boxList.getLength(); jj++) {
					// 在覆盖层节点内查找边界值
					Element	latLonBoxNode = (Element) boxList.item(jj);
					
					// A missing north, south, east or west child leaves that bound at 0.0.
					double leftLon = 0.0;
					double rightLon = 0.0;
					double upperLat = 0.0;
					double lowerLat = 0.0;

					NodeList dataNodeList = latLonBoxNode.getElementsByTagName("north");
					if (dataNodeList.getLength() >= 1)
					{
						upperLat = GeoMath.parseDouble(dataNodeList.item(0).getTextContent().trim());
					}

					dataNodeList = latLonBoxNode.getElementsByTagName("south");
					if (dataNodeList.getLength() >= 1)
					{
						lowerLat = GeoMath.parseDouble(dataNodeList.item(0).getTextContent().trim());
					}

					dataNodeList = latLonBoxNode.getElementsByTagName("east");
					if (dataNodeList.getLength() >= 1)
					{
						rightLon = GeoMath.parseDouble(dataNodeList.item(0).getTextContent().trim());
					}
					
					dataNodeList = latLonBoxNode.getElementsByTagName("west");
					if (dataNodeList.getLength() >= 1)
					{
						leftLon = GeoMath.parseDouble(dataNodeList.item(0).getTextContent().trim());
					}
					
					// Corners run NE, NW, SW, SE, and the first corner is appended again to close
					// the ring; altitude is not set on these corners.
					ArrayList<tagBLHCoord>	cornerList = new ArrayList<tagBLHCoord>();
					
					tagBLHCoord blhCoord = new tagBLHCoord();
					blhCoord.setLatitude(upperLat);
					blhCoord.setLongitude(rightLon);
					cornerList.add(blhCoord);
					
					blhCoord = new tagBLHCoord();
					blhCoord.setLatitude(upperLat);
					blhCoord.setLongitude(leftLon);
					cornerList.add(blhCoord);
					
					blhCoord = new tagBLHCoord();
					blhCoord.setLatitude(lowerLat);
					blhCoord.setLongitude(leftLon);
					cornerList.add(blhCoord);
					
					blhCoord = new tagBLHCoord();
					blhCoord.setLatitude(lowerLat);
					blhCoord.setLongitude(rightLon);
					cornerList.add(blhCoord);
					cornerList.add(cornerList.get(0));
					
					CadPolylineEntity cadPloyline = null;
					cadPloyline = new CadPolygon();
					
					for (int kk = 0; kk < cornerList.size(); kk ++)
					{
						tagNEhCoord coordNEh = CoordSystemSetting.getInstance().toNeh(cornerList.get(kk).getLatitude(), cornerList.get(kk).getLongitude(), cornerList.get(kk).getAltitude());
						
						Point3D outCoord = new Point3D();
						outCoord.east = coordNEh.getNorth();
						outCoord.north = coordNEh.getEast();
						outCoord.height = coordNEh.getHeight();

						cadPloyline.addElement(outCoord);
					}
					
					cadPloyline.onChanged();
					entities.add(cadPloyline);
				}
			}
		}
		
		return entities.size() > 0;
	}
	
	
	/**
	 * Parses a plain KML file; any parse error passes a null document on, so parseKmlDocument
	 * returns false.
	 */
	protected boolean loadKml(String fileName) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		disableExternalEntities(factory);

		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
		} catch (Exception e) {
			return false;
		}
		
		Document document;
		
		try {
			File file = new File(fileName);
			document = builder.parse(file);
		} catch (SAXException e) {
			e.printStackTrace();
			document = null;
		} catch (Exception e) {
			document = null;
		}
		
		return parseKmlDocument(document);
	}

	// 禁止解析外部实体
	private static void disableExternalEntities(DocumentBuilderFactory factory) {
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		}
	}
	
	/**
	 * Reads the text file one line at a time, each line holding one WKT geometry. Only Polygon and
	 * LineString types become elements, and unreadable lines or other geometry types are skipped.
	 */
	private boolean loadWkt(String fileName) {
		// 创建WKT解析器
		GeometryFactory geoFactory = new GeometryFactory();
		WKTReader wktReader = new WKTReader(geoFactory);

		// 获得默认文字编码
		String defaultTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
		
		ByteBufferReader byteBufferReader = new ByteBufferReader();
		if (!byteBufferReader.open(fileName))
			return false;
		
		// 自识别文字集
		String defaultCharset = byteBufferReader.detectCharset(defaultTextEncoding);

		// Each line is read into a 4096-byte buffer, and only the returned length is decoded.
		final int nLineBuffer = 4096;
		byte[] lineBuffer = new byte[nLineBuffer];
		int nLineSize = 0;
		
		while ((nLineSize = byteBufferReader.readLine(lineBuffer)) >= 0) {
			String	textLine = null;
			try {
				textLine = new String(Arrays.copyOf(lineBuffer, nLineSize), defaultCharset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				continue;
			}
			if (textLine.isEmpty())
				continue;

			// 解析WKT
			Geometry geometry = null;
			try {
				geometry = wktReader.read(textLine);
			} catch (Exception e) {
			}
			
			if (geometry == null)
				continue;
			
			// A polygon needs more than three coordinates; a closed triangle ring has four, e.g.
			// (0 0, 1 0, 0 1, 0 0).
			if (geometry.getGeometryType().equals("Polygon"))
			{
				Coordinate[] vecCoord = geometry.getCoordinates();
				if (vecCoord == null || vecCoord.length <= 3)
					continue;

				polygon = true;

				CadPolygon cadPloyline = new CadPolygon();

				for (int kk = 0; kk < vecCoord.length; kk ++)
				{
					Point3D outCoord = new Point3D();
					// WKT x goes to north and y to east; a missing Z reads as NaN in JTS and
					// becomes 0.
					outCoord.east = vecCoord[kk].y;
					outCoord.north = vecCoord[kk].x;
					outCoord.height = vecCoord[kk].z;
					if (Double.isNaN(outCoord.height))
						outCoord.height = 0.0;

					cadPloyline.addElement(outCoord);
				}
				
				cadPloyline.onChanged();
				entities.add(cadPloyline);
			}
			else if (geometry.getGeometryType().equals("LineString"))
			{
				Coordinate[] vecCoord = geometry.getCoordinates();
				// A line string needs at least three coordinates, so two-point lines are skipped.
				if (vecCoord == null || vecCoord.length <= 2)
					continue;
				
				CadPolylineEntity cadPloyline = new CadPolylineEntity();
				
				for (int kk = 0; kk < vecCoord.length; kk ++)
				{
					Point3D outCoord = new Point3D();
					outCoord.east = vecCoord[kk].y;
					outCoord.north = vecCoord[kk].x;
					outCoord.height = vecCoord[kk].z;
					if (Double.isNaN(outCoord.height))
						outCoord.height = 0.0;

					cadPloyline.addElement(outCoord);
				}
				
				cadPloyline.onChanged();
				entities.add(cadPloyline);
			}
		};
		
		return entities.size() > 0;
	}
	
	/**
	 * Reads one JSON object per line with 'type' and 'coordinates' fields. The coordinates are
	 * taken as text and scanned by bracket depth rather than parsed as JSON arrays. Only
	 * MultiPolygon and MultiPolyline produce elements, and any line that fails to parse or lacks a
	 * field is skipped silently.
	 */
	private boolean loadGeoJson(String fileName) {

		// 获得默认文字编码
		String defaultTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
		
		ByteBufferReader byteBufferReader = new ByteBufferReader();
		if (!byteBufferReader.open(fileName, true))
			return false;
		
		// 自识别文字集
		String defaultCharset = byteBufferReader.detectCharset(defaultTextEncoding);
		
		final int nLineBuffer = 16384;
		byte[] lineBuffer = new byte[nLineBuffer];
		int nLineSize = 0;

		// One split buffer is shared for every coordinate tuple on every line.
		DelimitedRecord		dataBlock2 = new DelimitedRecord();


		while ((nLineSize = byteBufferReader.readLineInto(lineBuffer, true)) >= 0) {
			String	textLine = null;
			try {
				textLine = new String(Arrays.copyOf(lineBuffer, nLineSize), defaultCharset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				continue;
			}
			
			try{
				JSONObject jsonObject = new JSONObject(textLine);
				
				String geometryType = jsonObject.getString("type");
				String geometryCoordinates = jsonObject.getString("coordinates").trim();
				
				if (geometryType.equals("MultiPolygon"))
				{
					polygon = true;
					
					CadPolygon cadPloyline = null;
					ArrayList<String> pointList = new ArrayList<String>();
					
					String ringText = "";
					// Depth counts open brackets. Text collected since the last '[' becomes one
					// point at the next ']' if it has at least 3 characters, which drops the lone
					// ',' between tuples. When a ']' brings depth back to 2 or 1 with at least
					// three points gathered, they form one polygon. For
					// [[[[1,2,0],[3,4,0],[5,6,0]]]], the tuples close at depth 3, and the next ']'
					// reaches depth 2 and emits a triangle.
					int nDeepLevel = 0;	// 深度级别
					
					for (int kk = 0; kk < geometryCoordinates.length(); kk ++)
					{
						if (geometryCoordinates.charAt(kk) == '[')
						{
							nDeepLevel += 1;
							ringText = "";
							continue;
						}

						if (geometryCoordinates.charAt(kk) == ']')
						{
							nDeepLevel -= 1;
							
							if (ringText.length() >= 3)
							{
								pointList.add(ringText);
							}
							
							if ((nDeepLevel == 1 || nDeepLevel == 2)
								&& pointList.size() >= 3
								)
							{
								cadPloyline = new CadPolygon();
								
								for (int ll = 0; ll < pointList.size(); ll ++)
								{
									dataBlock2.split(pointList.get(ll), ",");
									
									Point3D outCoord = new Point3D();
									// The first tuple value goes to north, the second to east and
									// the third to height.
									outCoord.north = dataBlock2.getDouble(0);
									outCoord.east = dataBlock2.getDouble(1);
									outCoord.height = dataBlock2.getDouble(2);

									
									cadPloyline.addElement(outCoord);
								}
								
								cadPloyline.onChanged();
								entities.add(cadPloyline);
								
								// Points are cleared only after a polygon is emitted.
								pointList.clear();
							}

							ringText = "";
							continue;
						}

						ringText += geometryCoordinates.charAt(kk);
					}
				}
				else if (geometryType.equals("MultiPolyline"))
				{
					// Uses the same depth scan as the MultiPolygon branch, but emits open
					// polylines instead of polygons and leaves the polygon flag alone.
					ArrayList<String> pointList = new ArrayList<String>();
					int nDeepLevel = 0;	// 深度级别
					String ringText = "";
					
					for (int kk = 0; kk < geometryCoordinates.length(); kk ++)
					{
						if (geometryCoordinates.charAt(kk) == '[')
						{
							nDeepLevel += 1;
							ringText = "";
							continue;
						}

						if (geometryCoordinates.charAt(kk) == ']')
						{
							nDeepLevel -= 1;
							
							if (ringText.length() >= 3)
							{
								pointList.add(ringText);
							}
							
							if ((nDeepLevel == 1 || nDeepLevel == 2)
								&& pointList.size() >= 3
								)
							{
								CadPolylineEntity cadPloyline = new CadPolylineEntity();
								
								for (int ll = 0; ll < pointList.size(); ll ++)
								{
									dataBlock2.split(pointList.get(ll), ",");
									
									Point3D outCoord = new Point3D();
									outCoord.north = dataBlock2.getDouble(0);
									outCoord.east = dataBlock2.getDouble(1);
									outCoord.height = dataBlock2.getDouble(2);
									
									
									cadPloyline.addElement(outCoord);
								}
								
								cadPloyline.onChanged();
								entities.add(cadPloyline);
								
								pointList.clear();
							}

							ringText = "";
							continue;
						}

						ringText += geometryCoordinates.charAt(kk);
					}
				}
			} catch (Exception e)
			{
			}
		};
		
		// Success means at least one element exists after the scan, counting elements from every
		// line.
		return entities.size() > 0;
	}

	/**
	 * Counts every loaded element, ready or not, unlike getItems.
	 */
	public int getEntityCount() {
		return entities.size();
	}
}
