/*
 * Holds a CAD polyline as an ordered list of Point3D vertices. The list is built from a CAD curve,
 * 2D polyline or 3D polyline, or from a byte record, and is written back as bytes or as new CAD
 * objects. CAD x becomes the vertex north and CAD y its east, and the same swap appears in stake
 * nodes, stake results and CAD writes. Constructors, closeShape and readFrom end with onChanged,
 * which clears the cached areas, sets the computed flag that isReady reports and recalculates
 * bounds. Station queries measure horizontal distance from finish(), the stored start station.
 * Drawing methods project vertices through MapViewport and put back the Paint settings they
 * change.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;

import com.LandaRex.McDb3DPolyline;
import com.LandaRex.McDbCurve;
import com.LandaRex.McDbEntity;
import com.LandaRex.McDbLine;
import com.LandaRex.McDbPolyline;
import com.LandaRex.McDbText;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxFunction;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.WKTReader;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.BearingMode;
import com.melvilor.base.GeoMath;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.project.config.CadConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.trianglelib.CTriangleNetCalculate;
import com.melvilor.trianglelib.tagTriangleItem;
import app.map.view.MapViewport;

import java.util.ArrayList;

/**
 * A polyline entity whose elements are Point3D vertices. A closed shape repeats its first vertex
 * as its last one. Because isClosed needs more than three vertices, the smallest closed shape is a
 * triangle stored as four points.
 */
public class CadPolylineEntity extends CadElement {
	
	public CadPolylineEntity() {
	}

	/**
	 * Returns false here, so getLabelMode yields 0 in this class. The segment and total labels in
	 * drawWithOptions therefore stay off, and drawPoints draws its own labels.
	 */
	protected boolean hasExtraLabelsFlag() {
		return false;
	}

	/**
	 * Station of the first vertex, which finish() returns. Every station calculation adds
	 * horizontal segment lengths to this value.
	 */
	protected double startStation = 0.0;	
	/**
	 * Width taken from the CAD object or byte record. When drawing it is converted to pixels with
	 * toScreenLengthY, and it becomes the constant width of written 2D polylines. A value of 1e-06
	 * or less keeps the paint's own stroke width.
	 */
	protected double	lineWidth = 0.0;
	/**
	 * Style code: 1 dashed, 2 dotted, 3 center line and 0 solid, matching the DASHED, DOT and
	 * CENTER linetype names. The value -1 is kept until a style is set or when a byte record has
	 * none, and it leaves the paint's path effect untouched.
	 */
	protected short	lineStyle = -1;
	/**
	 * Whether a closed outline is drawn filled. It is stored in byte records and widens hit
	 * testing in intersects; the CAD constructors leave it false.
	 */
	private boolean	filled = false;

	@Override
	public int getIconResId() {
		return R.drawable.icon_menu_cad_polyline;
	}

	/**
	 * Returns the start station, not the end station. Every station loop begins from this value.
	 */
	@Override
	public double finish() {
		return startStation;
	}

	/**
	 * Builds one stake node per vertex, named N1, N2 and so on, each carrying its cumulative
	 * horizontal station. With start station 100 and vertices 5 m and then 4 m apart, the mileages
	 * are 100, 105 and 109.
	 */
	@Override
	public ArrayList<tagStakeNode>	getStakeNodes() {
		ArrayList<tagStakeNode>	stakeNodes = new ArrayList<tagStakeNode>();

		double station = finish();
		for (int i = 0; i < getElementCount2(); ++i) {
			tagStakeNode	stakeNode = new tagStakeNode();
			stakeNode.setName("N" + (i + 1));

			Point3D	point = (Point3D)getElement(i);
			// The node's east receives the vertex north and its north receives the vertex east.
			// stakeOut and fillNodes use the same swap.
			stakeNode.setEast(point.north);
			stakeNode.setNorth(point.east);
			stakeNode.setHeight(point.height);

			// The first vertex keeps the start station; each later vertex adds its horizontal
			// distance from the previous one.
			if (i != 0) {
				station += point.horizontalDistanceTo(getElement(i - 1));
			}
			stakeNode.setMileage(station);
			
			stakeNodes.add(stakeNode);
		}
		
		// For a two-point line, a center node C at half the length is inserted between N1 and N2.
		// The null check covers getCenter returning nothing.
		if (getElementCount2() == 2) {
			Point3D center = getCenter();
			if (center != null) {
				tagStakeNode	stakeNode = new tagStakeNode();
				stakeNode.setName("C");
	
				stakeNode.setEast(center.north);
				stakeNode.setNorth(center.east);
				stakeNode.setHeight(center.height);
	
				stakeNode.setMileage(finish() + getLength() / 2.0);	
				
				stakeNodes.add(1, stakeNode);
			}
		}
		return stakeNodes;
	}
	
	/**
	 * Samples any CAD curve into vertices. Coordinates go from the configured CAD length unit to
	 * meters and, when the view uses a UCS, from world to user coordinates first.
	 */
	public CadPolylineEntity(McDbCurve drawObject) {
		this.entityId = drawObject.m_lId;
		// A color index other than 256 is copied as an RGB color; otherwise colorIndex keeps its
		// inherited value. drawEntity writes 256 back when colorIndex is 0.
		if (drawObject.getColorIndex() != 256) {
			int[]	colorRgb = drawObject.getColor();
			this.colorIndex = Color.rgb(colorRgb[0], colorRgb[1], colorRgb[2]);
		}
		lineWidth = drawObject.fixdLineWidth();
		String strLinetypeName = drawObject.linetypeName();
		
		// Linetype names map to lineStyle 1 to 3 only by exact match. Any other name gives 0.
		if (strLinetypeName.equals("DASHED")) {
			this.lineStyle = 1;
		}
		else if (strLinetypeName.equals("DOT")) {
			this.lineStyle = 2;
		}
		else if (strLinetypeName.equals("CENTER")) {
			this.lineStyle = 3;
		}
		else {
			this.lineStyle = 0;
		}

		// Sample spacing is one 5000th of the curve length, with a floor of 0.01. A 100-unit curve
		// is sampled every 0.02, while a 20-unit curve would give 0.004 and is raised to 0.01.
		double dLength = drawObject.GetLength();
		double dMinLen = dLength / 5000;
		if (dMinLen < 0.01) {
			dMinLen = 0.01;
		}
		UnitType	unitType = CadConfig.getInstance().getLengthUnitType();

		McGePoint3d[] points = drawObject.getSamplePoints(dMinLen);
		// With no sample points the entity stays empty and onChanged is never reached, so isReady
		// stays false.
		if (points == null)	{
			return;
		}
		
		for (int i = 0; i < points.length; ++i)	{
			McGePoint3d pt = points[i];
			if (MxCadView.useUcs) {
				// The conversion is given z as 0, and only x and y are replaced, so the sampled z
				// is kept.
				double[]	ucsPoint = MxFunction.wcsToUcs(pt.x, pt.y, 0);
				pt.x = ucsPoint[0];
				pt.y = ucsPoint[1];
			}			
			Point3D pt2 = new Point3D();
			// CAD x becomes north and CAD y becomes east. Heights that convert to NaN are stored
			// as 0.
			pt2.east = unitType.convertToMeters(pt.y);
			pt2.north = unitType.convertToMeters(pt.x);
			pt2.height = unitType.convertToMeters(pt.z);
			if(Double.isNaN(pt2.height)) {
				pt2.height = 0;
			}
			addElement(pt2);
		}
		
		// onChanged returns false and leaves computed unset when fewer than two points were
		// sampled.
		onChanged();
	}
	
	/**
	 * Copies a 2D CAD polyline vertex by vertex. An object with more than 10000 vertices returns
	 * at once, leaving an empty entity with no entity id or color and lineStyle still -1.
	 */
	public CadPolylineEntity(McDbPolyline drawObject) {
		if (drawObject.numVerts() > 10000)
		{
			return;
		}
		
		this.entityId = drawObject.m_lId;
		if (drawObject.getColorIndex() != 256) {
			int[]	colorRgb = drawObject.getColor();
			this.colorIndex = Color.rgb(colorRgb[0], colorRgb[1], colorRgb[2]);
		}
		lineWidth = drawObject.getConstantWidth();
		String strLinetypeName = drawObject.linetypeName();
		// Besides the exact names, a linetype name containing either of two listed substrings also
		// maps to dashed or dotted. Center lines match only by exact name.
		if (   strLinetypeName.equals("DASHED") 
			|| strLinetypeName.indexOf("szaggatott") >= 0) {
			this.lineStyle = 1;
		}
		else if (   strLinetypeName.equals("DOT")
				 || strLinetypeName.indexOf("pontsor") >= 0) {
			this.lineStyle = 2;
		}
		else if (   strLinetypeName.equals("CENTER")) {
			this.lineStyle = 3;
		}
		else {
			this.lineStyle = 0;
		}

		UnitType	unitType = CadConfig.getInstance().getLengthUnitType();
		for (int i = 0; i < drawObject.numVerts(); ++i) {
			// Each vertex gets the same UCS and unit conversion as in the curve constructor.
			// Bulges are not read, so every segment is stored as a straight chord.
			McGePoint3d pt = drawObject.getPointAt(i);

			if (MxCadView.useUcs) {
				double[]	ucsPoint = MxFunction.wcsToUcs(pt.x, pt.y, 0);
				pt.x = ucsPoint[0];
				pt.y = ucsPoint[1];
			}			
			Point3D pt2 = new Point3D();
			pt2.east = unitType.convertToMeters(pt.y);
			pt2.north = unitType.convertToMeters(pt.x);
			pt2.height = unitType.convertToMeters(pt.z);
			if(Double.isNaN(pt2.height)) {
				pt2.height = 0;
			}
			addElement(pt2);
		}
		
		// closeShape appends the first vertex when the last one differs, which is what isClosed
		// tests.
		if (drawObject.isClosed()) {
			closeShape();
		}
		
		onChanged();
	}

	/**
	 * Copies a 3D CAD polyline the same way, reading vertices with getVertexAt and matching
	 * linetype names only exactly.
	 */
	public CadPolylineEntity(McDb3DPolyline drawObject) {
		this.entityId = drawObject.m_lId;
		if (drawObject.getColorIndex() != 256) {
			int[]	colorRgb = drawObject.getColor();
			this.colorIndex = Color.rgb(colorRgb[0], colorRgb[1], colorRgb[2]);
		}
		lineWidth = drawObject.fixdLineWidth();
		String strLinetypeName = drawObject.linetypeName();
		if (strLinetypeName.equals("DASHED")) {
			this.lineStyle = 1;
		}
		else if (strLinetypeName.equals("DOT")) {
			this.lineStyle = 2;
		}
		else if (strLinetypeName.equals("CENTER")) {
			this.lineStyle = 3;
		}
		else {
			this.lineStyle = 0;
		}

		UnitType	unitType = CadConfig.getInstance().getLengthUnitType();
		for (int i = 0; i < drawObject.numVerts(); ++i) {
			McGePoint3d pt = drawObject.getVertexAt(i);

			if (MxCadView.useUcs) {
				double[]	ucsPoint = MxFunction.wcsToUcs(pt.x, pt.y, 0);
				pt.x = ucsPoint[0];
				pt.y = ucsPoint[1];
			}			
			Point3D pt2 = new Point3D();
			pt2.east = unitType.convertToMeters(pt.y);
			pt2.north = unitType.convertToMeters(pt.x);
			pt2.height = unitType.convertToMeters(pt.z);
			if(Double.isNaN(pt2.height)) {
				pt2.height = 0;
			}
			addElement(pt2);
		}
		if (drawObject.isClosed()) {
			closeShape();
		}
		
		onChanged();
	}

	/**
	 * 闭合多段线，首末点不重合时补上首点
	 */
	public boolean closeShape() {
		// Closing needs at least three vertices. With exactly three, appending the first gives
		// four, the minimum isClosed accepts.
		if (elements.size() < 3) {
			return false;
		}

		// A shape whose last vertex already equals its first gets no new vertex but still passes
		// through onChanged, so its caches and bounds are refreshed.
		if (!elements.get(0).isSamePoint(elements.get(elements.size() - 1))) {
			addElement(elements.get(0));
			dirty = true;
		}
		
		return onChanged();
	}

	/**
	 * Each added vertex discards the cached JTS geometry so that getGeometry rebuilds it. The area
	 * caches are cleared only by onChanged.
	 */
	@Override
	public boolean addElement(AbstractPoint element) {
		cachedGeometry = null;
		return super.addElement(element);
	}
	
	@Override
	public void updateBounds() {
		recalcBounds();
	}
    
    /**
	 * 删除最后一个顶点
	 */
	@Override
	public boolean removeLast() {
		// Drops the cached geometry before removing, for the same reason as addElement.
		cachedGeometry = null;
		return super.removeLast();
	}

	/**
	 * 最后一个顶点与给定位置重合时删除该顶点
	 */
	@Override
	public boolean hitTest(double east, double north) {
		// A tap on the last vertex removes it. The tap counts as on the vertex when the summed
		// east and north differences are under 0.0001; for example, differences of 0.00003 and
		// 0.00005 give 0.00008 and remove it.
		if (getElementCount2() < 1) {
			return false;
		}

		Point3D last = (Point3D) getElement(getElementCount2() - 1);
		if (Math.abs(last.east - east) + Math.abs(last.north - north) < 0.0001) {
			return removeLast();
		}
		return false;
	}

    /**
     * 从字节序列读取Entity对象信息。
     * @param bytes     待读取字节序列。
     * @return 读取成功返回true，失败返回false。
     */
	@Override
	public boolean readFrom(byte[] bytes) {
		// Anything of 12 bytes or less cannot hold both the start station and the vertex count, so
		// it is rejected.
		if (bytes == null || bytes.length <= 12) {
			return false;
		}

		// Layout: the start station double at byte 0 and the vertex count int at byte 8. Then come
		// 24 bytes per vertex, followed by a width double, a fill byte, one spare byte and a style
		// short. A two-vertex record is 12 + 48 + 12 = 72 bytes.
		startStation = readDouble(bytes, 0);

		int v = readInt(bytes, 8);
		// The count must fit the bytes given; three vertices need at least 12 + 72 = 84 bytes.
		if (bytes.length < 12 + 4 * 6 * v) {
			return false;
		}

		for (int i = 0; i < v; ++i) {
			// Vertex i starts at byte 12 + 24 * i. East, north and height lie 0, 8 and 16 bytes
			// into it.
			int	base = 12 + 4 * 6 * i;
			Point3D	node = new Point3D();
			
			node.east  	= readDouble(bytes, base + 4 * 0);
			node.north  = readDouble(bytes, base + 4 * 2);
			node.height = readDouble(bytes, base + 4 * 4);
			if(Double.isNaN(node.height)) {
				node.height = 0;
			}
			
			// Vertices are appended to any already present, and addElement discards the cached
			// geometry each time.
			addElement(node);
		}
		
		// double lineWidth
		if (bytes.length > 12 + 4 * 6 * v) {
			// Width, fill and style are read only when the record goes on past the vertices.
			// Otherwise the width is 0, the shape is unfilled and the style is -1.
			lineWidth = readDouble(bytes, 12 + 4 * 6 * v);
		}
		else {
			lineWidth = 0.0;
		}
		// boolean filled, short lineStyle
		if (bytes.length > 12 + 4 * 6 * v + 8) {
			// Fill is the byte right after the width. The style short starts two bytes further, at
			// 12 + 24 * v + 10.
			filled = (bytes[12 + 4 * 6 * v + 8] == 1);
			lineStyle = readShort(bytes, 12 + 4 * 6 * v + 8 + 2);
		}
		else {
			filled = false;
			lineStyle = -1;
		}

		// onChanged sets the computed flag and the bounds. dirty is cleared afterwards so a
		// freshly loaded entity does not count as modified.
		onChanged();
		dirty = false;
		
		return true;
	}
	
	/**
     * 将Entity内容转换为字节序列。
     * @return 字节序列。
     */
	@Override
	public byte[] toBytes() {
		// Writes the layout readFrom expects, always including the trailing 12 bytes, so the
		// output is 12 + 24 * v + 12 bytes long. Every element must be a Point3D for the cast.
		int v = elements.size();
		byte[] bytes = new byte[12 + 4 * 6 * v + 12];

		writeDouble(startStation, bytes, 0);

		writeInt(v, bytes, 8);

		for (int i = 0; i < v; ++i) {
			int	base = 12 + 4 * 6 * i;
			Point3D	node = (Point3D)elements.get(i);
			
			writeDouble(node.east, bytes, base + 4 * 0);
			writeDouble(node.north, bytes, base + 4 * 2);
			writeDouble(node.height, bytes, base + 4 * 4);
		}
		
		// double lineWidth
		writeDouble(lineWidth, bytes, 12 + 4 * 6 * v);
		
		// boolean filled
		bytes[12 + 4 * 6 * v + 8] = (byte) (filled ? 1 : 0);
		// The byte between the fill flag and the style short is always written as 0.
		bytes[12 + 4 * 6 * v + 8 + 1] = 0;
		
		writeShort(lineStyle, bytes, 12 + 4 * 6 * v + 8 + 2);
		
		return bytes;
	}

	/**
	 * A segment counts as inside the box when it meets either diagonal of the rectangle spanning
	 * east1..east2 and north1..north2. The first such segment's index is stored, and -1 is left
	 * after a miss.
	 */
	@Override
	public boolean isWithin(double east1, double east2, double north1, double north2) {
		hitSegmentIndex = -1;
		// 遍历所有线段，与矩形的两条对角线求交
		for(int i = 0; i < getElementCount2() - 1; ++i) {
			Point3D	pt0 = (Point3D)getElement(i);
			Point3D	pt1 = (Point3D)getElement(i + 1);
			
			if (segmentsIntersect(pt0, pt1, east1, north1, east2, north2)) {
				hitSegmentIndex = i;
				return true;
			}
			if (segmentsIntersect(pt0, pt1, east2, north1, east1, north2)) {
				hitSegmentIndex = i;
				return true;
			}
		}
		
		return false;
	}

	@Override
	public boolean intersects(Geometry geometry) {
		// Treats the geometry's first four coordinates as a rectangle whose diagonals run from
		// coordinate 0 to 2 and from 1 to 3. With fewer than four coordinates nothing matches.
		hitSegmentIndex = -1;
		Coordinate[] coordinates = geometry.getCoordinates();
		if (coordinates == null || coordinates.length < 4) {
			return false;
		}

		for (int i = 0; i < getElementCount2() - 1; ++i) {
			Point3D	pt0 = (Point3D)getElement(i);
			Point3D	pt1 = (Point3D)getElement(i + 1);

			if (segmentsIntersect(pt0, pt1, coordinates[0].x, coordinates[0].y, coordinates[2].x, coordinates[2].y)) {
				hitSegmentIndex = i;
				return true;
			}
			if (segmentsIntersect(pt0, pt1, coordinates[1].x, coordinates[1].y, coordinates[3].x, coordinates[3].y)) {
				hitSegmentIndex = i;
				return true;
			}
		}

		// 填充的闭合面判断中心点是否在面内
		if (isFilledClosed()) {
			// A filled closed shape also matches when the midpoint of the 0-2 diagonal lies inside
			// it, so a rectangle wholly inside the fill is caught. hitSegmentIndex stays -1 in
			// that case.
			return containsPoint((coordinates[0].x + coordinates[2].x) / 2.0, (coordinates[0].y + coordinates[2].y) / 2.0);
		}
		return false;
	}

	/**
	 * Returns the first vertex in list order that lies strictly inside the open box, not the one
	 * nearest its center. Returns null when no vertex does.
	 */
	@Override
	public Point3D findNearestPoint(double minEast, double maxEast, double minNorth, double maxNorth) {
		for (int i = 0; i < getElementCount2(); ++i) {
			Point3D point = (Point3D) getElement(i);
			if (point.east > minEast && point.east < maxEast) {
				if (point.north > minNorth && point.north < maxNorth) {
					return point;
				}
			}
		}
		return null;
	}

	/**
	 * Tests segment a-b against the segment from (east1, north1) to (east2, north2). The four
	 * range checks reject disjoint bounding boxes. The two cross-product tests then reject a
	 * segment lying wholly on one side of the other's line. A zero product passes, so touching
	 * ends and collinear overlaps count as intersecting.
	 */
	protected boolean segmentsIntersect(Point3D a, Point3D b, double east1, double north1, double east2, double north2) {
		if (Math.max(a.east, b.east) < Math.min(east1, east2)) {
		    return false;
		}
		if (Math.max(east1, east2) < Math.min(a.east, b.east)) {
		    return false;
		}
		if (Math.max(a.north, b.north) < Math.min(north1, north2)) { 
		    return false;
		}
		if (Math.max(north1, north2) < Math.min(a.north, b.north)) {
		    return false;
		}
		
		if (crossProduct(east1, north1, b.east, b.north, a.east, a.north) * crossProduct(b.east, b.north, east2, north2, a.east, a.north) < 0) {
		    return false;
		}
		if (crossProduct(a.east, a.north, east2, north2, east1, north1) * crossProduct(east2, north2, b.east, b.north, east1, north1) < 0) {
		    return false;
		}

		return true;
	}

	private double angleOf(float[] fPoints) {
		double dAngle = Math.atan2(fPoints[3] - fPoints[1], fPoints[2] - fPoints[0]) * 180.0 / Math.PI;
		return dAngle < 0.0 ? dAngle + 360.0 : dAngle;
	}

	/**
	 * Each vertex is projected relative to ptBase, which is placed at ptCenter. Screen x grows
	 * with north and screen y with minus east, both divided by the viewport's Y scale and, when
	 * given, multiplied by scaleFactors[0] and [1].
	 */
	@Override
	public void drawHighlight(PointF ptCenter, Point3D ptBase, double[] scaleFactors, Canvas canvas, MapViewport mapConfig, Paint paint) {
		if (elements.size() < 2) {
			return;
		}
		
		int old_color = -16777216;
		// 自定义颜色
		if (this.colorIndex != 0) {
			old_color = paint.getColor();
			if (this.colorIndex == mapConfig.getBackgroundColor()) {
				paint.setColor(mapConfig.getForegroundColor());
			}else {
				paint.setColor(this.colorIndex);
			}
		}
		
		// 平移至屏幕中心位置，由大地坐标转换为屏幕坐标系
		int iCount = getElementCount2();
		float[]	fPoints = new float[iCount * 2];
		for(int i = 0; i < iCount; ++i) {
			Point3D ele = (Point3D)getElement(i);

			fPoints[2 * i + 0] = ptCenter.x;
			fPoints[2 * i + 1] = ptCenter.y;

			if (scaleFactors != null) {
				fPoints[2 * i + 0] += (float)((ele.north - ptBase.north) / mapConfig.getYScale() * scaleFactors[0]);
				fPoints[2 * i + 1] += (float)(-(ele.east - ptBase.east) / mapConfig.getYScale() * scaleFactors[1]);
			} else {
				fPoints[2 * i + 0] += (float)((ele.north - ptBase.north) / mapConfig.getYScale());
				fPoints[2 * i + 1] += (float)(-(ele.east - ptBase.east) / mapConfig.getYScale());
			}
		}

		// A filled closed shape is drawn as one filled path through every projected point, in
		// place of segment lines.
		if (isFilled() && isClosed()) {
			Paint.Style oldStyle = paint.getStyle();
			paint.setStyle(Paint.Style.FILL);

			Path path = new Path();
			path.moveTo(fPoints[0], fPoints[1]);
			for (int i = 2; i < fPoints.length; i += 2) {
				path.lineTo(fPoints[i], fPoints[i + 1]);
			}

			canvas.drawPath(path, paint);

			paint.setStyle(oldStyle);
		} else if (fPoints.length == 4) {
			// 简单两点情况
			canvas.drawLines(fPoints, 0, 4, paint);
		} else {
			// 展开为首尾相接的线段序列
			float[] pfPoints = new float[fPoints.length * 2 - 4];
			// Canvas.drawLines takes separate start and end pairs, so n points become n - 1
			// segments held in 4n - 4 floats. The first segment is copied as is. With points P0,
			// P1 and P2, the array becomes P0 P1 P1 P2.
			for (int i = 0; i < 4; i++) {
				pfPoints[i] = fPoints[i];
			}

			// Index i steps over point starts 2, 4 and so on; segment i/2 writes its two endpoints
			// at 2i. Stopping before length - 3 keeps i + 3 inside the source array.
			for (int i = 2; i < fPoints.length - 3; i += 2) {
				pfPoints[2 * i + 0] = fPoints[i];
				pfPoints[2 * i + 1] = fPoints[i + 1];
				pfPoints[2 * i + 2] = fPoints[i + 2];
				pfPoints[2 * i + 3] = fPoints[i + 3];
			}
			canvas.drawLines(pfPoints, paint);
		}

		if (SurveyOverlayDrawer.isDragged()) {
			boolean visible = SurveyOverlayDrawer.visible;
		}
		
		// 变回默认颜色设置
		if (this.colorIndex != 0) {
			paint.setColor(old_color);
		}
		
	}

	/**
	 * Goes through drawWithOptions with bClosed false. A filled closed shape still gets a closed
	 * path, because drawWithOptions switches it on.
	 */
	@Override
    public void draw(Canvas canvas, MapViewport mapConfig, Paint paint, boolean bSimple) {
    	drawWithOptions(canvas, mapConfig, paint, bSimple, false);
    }

	/**
	 * Draws the points as a single path or as separate segments. When fpPoints is null, screen
	 * coordinates are computed here from east and north through coordsToScreen.
	 */
	protected void drawPolyline(Canvas canvas, MapViewport mapConfig, Paint paint, float[] fpPoints, boolean bSimple, boolean closed) {
		if (fpPoints == null) {
			int iCount = getElementCount2();
			double[]	dPoints = new double[iCount * 2];
			for(int i = 0; i < iCount; ++i) {
				Point3D	pt = (Point3D)getElement(i);
				
				dPoints[2 * i + 0] = pt.east;
				dPoints[2 * i + 1] = pt.north;
			}

			fpPoints = mapConfig.coordsToScreen(dPoints);
		}

		// path.close is never called, so the outline returns to the start only through the
		// repeated closing vertex.
		if(closed) {
			Path path = new Path();
			path.moveTo(fpPoints[0], fpPoints[1]);
			for (int i = 2; i < fpPoints.length; i+=2)
			{
				path.lineTo(fpPoints[i], fpPoints[i+1]);
			}
			canvas.drawPath(path, paint);
		} else if (fpPoints.length == 4) {
			// 简单两点情况
			canvas.drawLines(fpPoints, 0, 4, paint);
		} else {
			// 展开为首尾相接的线段序列
			float[] fPoints = new float[fpPoints.length * 2 - 4];
			// Uses the same pair expansion as drawHighlight: P0 P1 P1 P2 and so on.
			for (int i = 0; i < 4; i++) {
				fPoints[i] = fpPoints[i];
			}

			for (int i = 2; i < fpPoints.length - 3; i += 2) {
				fPoints[2 * i + 0] = fpPoints[i];
				fPoints[2 * i + 1] = fpPoints[i + 1];
				fPoints[2 * i + 2] = fpPoints[i + 2];
				fPoints[2 * i + 3] = fpPoints[i + 3];
			}
			canvas.drawLines(fPoints, paint);
		}
	}

	/**
	 * Returns 0 unless hasExtraLabelsFlag is true. In that case it returns the software setting's
	 * display-text-label mask, whose bits drawWithOptions and drawPoints test.
	 */
	protected int getLabelMode() {
		if (!hasExtraLabelsFlag()) {
			return 0;
		}

		return SoftwareSettings.getInstance().getDisplayTextLabel();
	}

	// iDrawMode: bit0=显示长度, bit1=显示方位角
	protected void drawSegmentLabels(Canvas canvas, MapViewport mapConfig, Paint paint, int iDrawMode) {
        // With both low bits clear there is nothing to label, so the text size is left untouched.
        if ((iDrawMode & 3) <= 0) {
            return;
        }

		// Half of the line's screen width pushes both labels clear of a thick stroke.
		float fOriginLineWidth = mapConfig.toScreenLengthY(lineWidth);
		UnitType	unitType = ProjectManager.getInstance().getLengthUnit();
		AngleFormat2	bearingFormat = ProjectManager.getInstance().getAngleFormat();
		BearingMode bearingMode = SoftwareSettings.getInstance().getBearingMode();
		// 标注默认文字高度
		float fOriginTextHeight = paint.getTextSize();

		for (int i = 0; i < getElementCount2() - 1; ++i) {
			Point3D curElement = (Point3D) getElement(i);
			Point3D nextElement = (Point3D) getElement(i + 1);

			// Each label is drawn around the segment midpoint with the canvas rotated about it.
			// save and restore keep the rotation from carrying over to later segments.
			PointF pt1 = mapConfig.coordToScreenPoint((curElement.east + nextElement.east) / 2.0, (curElement.north + nextElement.north) / 2.0);
			int rotate = 0;
			double dRotate = curElement.azimuthTo(nextElement);
			canvas.save();

			// The extra quarter turn is +90 when the segment runs toward lower north and -90
			// otherwise.
			if (curElement.north > nextElement.north) {
				rotate = 90;
			} else {
				rotate = -90;
			}
			canvas.rotate((float) dRotate + rotate, pt1.x, pt1.y);

			// 根据配置决定绘制长度
			double dDistance = 0;
			if (SoftwareSettings.getInstance().isLength3D()) {
				dDistance = curElement.distance3dTo(nextElement);
			} else {
				dDistance = curElement.horizontalDistanceTo(nextElement);
			}
			// Text height is 15% of the segment's screen length, capped at the paint's text size.
			// A 200-pixel segment would ask for 30 pixels and, with a 24-pixel paint, gets 24.
			float	fLineTextHeight = mapConfig.toScreenLengthY(dDistance) * 0.15f;
			if (fLineTextHeight > fOriginTextHeight) {
				fLineTextHeight = fOriginTextHeight;
            }
			paint.setTextSize(fLineTextHeight);

			if ((iDrawMode & 1) > 0) {
				String strDistance = TextFormat.formatWithPrecision(unitType.convertFromMeters(dDistance), true) + unitType.getSymbol();
				// The length is drawn above the midpoint and the bearing below it, each pushed out
				// by half the line width.
				canvas.drawText(strDistance, pt1.x, pt1.y - 0.2f * fLineTextHeight - fOriginLineWidth * 0.5f, paint);
			}
			
			if ((iDrawMode & 2) > 0) {
				String strAngle = bearingMode.formatBearing(bearingFormat, dRotate, 2);
				canvas.drawText(strAngle, pt1.x, pt1.y + fLineTextHeight * 1.1f + fOriginLineWidth * 0.5f, paint);
			}
			canvas.restore();
		}
		// 恢复到原始文字高度
		paint.setTextSize(fOriginTextHeight);
	}

	/**
	 * True when there are at least two vertices, the same test isComplete makes.
	 */
	@Override
	public boolean isEmpty2() {
		return elements.size() >= 2;
	}
	
	/**
	 * Numbers start at 1 and are drawn 3 pixels right of each point. A closed shape skips its last
	 * vertex because it repeats the first.
	 */
	protected void drawVertexNumbers(Canvas canvas, float[] fpPoints, Paint paint) {
		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);

		int iCount = getElementCount2();
		if (isClosed()) {
			iCount--;
		}

		for (int i = 0; i < iCount; ++i) {
			String strNo = "" + (i + 1);
			canvas.drawText(strNo, fpPoints[2 * i + 0] + 3, fpPoints[2 * i + 1], paint);
		}

		paint.setStyle(oldStyle);
	}

	/**
	 * True after a successful onChanged and until resetState is called. While false, the area
	 * methods return 0 and getProjectItems returns an empty list.
	 */
	@Override
	public boolean		isReady() {
		return computed;
	}

	/**
	 * Cross product of the vectors from point 3 to point 1 and from point 3 to point 2. Its sign
	 * gives the turn direction of the three points, and it is 0 when they are collinear. For (1,0)
	 * and (0,1) around (0,0) it is 1 * 1 - 0 * 0 = 1.
	 */
	private double		crossProduct(double east1, double north1, double east2, double north2, double east3, double north3) {
	    return (east1 - east3) * (north2 - north3) - (east2 - east3) * (north1 - north3);
	}

	/**
	 * Builds a JTS geometry, with east as x and north as y, by writing well-known text and parsing
	 * it. One vertex gives a POINT, a closed shape gives a POLYGON, and anything else gives a
	 * LINESTRING.
	 */
	public Geometry		getGeometry() {
		if (elements.size() < 1) {
			return null;
		}

		// The cached geometry is reused until addElement or removeLast clears it.
		if (cachedGeometry != null) {
			return cachedGeometry;
		}
		
		GeometryFactory geometryFactory = new GeometryFactory();
		WKTReader reader = new WKTReader(geometryFactory);

		String strGeometry = "";
		if (elements.size() == 1) {
			strGeometry = "POINT (";
		} else {
			if (isClosed()) {
				strGeometry = "POLYGON((";
			} else {
				strGeometry = "LINESTRING (";
			}
		}
		for(int i = 0; i < getElementCount2(); ++i) {
			if (i != 0) {
				strGeometry += ",";
			}
			strGeometry += Double.toString(((Point3D)getElement(i)).east);
			strGeometry += " ";
			strGeometry += Double.toString(((Point3D)getElement(i)).north);
		}
		
		// For a closed shape the first vertex is written once more after the list, even though the
		// list already ends with it.
		if (isClosed()) {
			if (elements.size() >= 3) {
				strGeometry += ",";
				strGeometry += Double.toString(((Point3D)getElement(0)).east);
				strGeometry += " ";
				strGeometry += Double.toString(((Point3D)getElement(0)).north);
			}
			strGeometry += "))";
		} else {
			strGeometry += ")";
		}

		Geometry	geometry = null;
		// A parse failure is swallowed and null is cached, so the next call builds the text again.
		try {
			geometry = reader.read(strGeometry);
		} catch (Exception e) {
		}
		
		cachedGeometry = geometry; 
		return geometry;
	}
	
	/**
	 * Fills stakeNode for station dCurrentLength, shifted sideways by dOffsetToLeft. Stations
	 * before the start extend the first segment backwards, and stations past the end extend the
	 * last segment or wrap around a closed shape. Stations in between are interpolated on their
	 * segment.
	 */
	@Override
	public boolean locateAt(double dCurrentLength, double dOffsetToLeft, tagStakeNode stakeNode) {
		if (elements.size() < 2) {
			return false;
		}

		if (stakeNode == null) {
			return false;
		}

		double dStartLength = finish();
		// 桩号在起点之前
		if (dCurrentLength < dStartLength - 0.0001) {
			Point3D pointDestination = (Point3D) getElement(1);
			Point3D pointOrigin = (Point3D) getElement(0);
			
			double dDistance = pointDestination.horizontalDistanceTo(pointOrigin);

			double	dAzimuth = pointDestination.azimuthTo(pointOrigin);
			stakeNode.setMileage(dCurrentLength);
			stakeNode.setAzimuth(dAzimuth);
			stakeNode.setOffset(dOffsetToLeft);

			// 根据偏移长度计算中间点位置
			double dRadian = dAzimuth * Math.PI / 180.0;
			double dExtendLength = dStartLength - dCurrentLength;
			// Moving along an azimuth adds cos to east and sin to north. The sideways offset adds
			// -sin to east and cos to north, a quarter turn from that direction.
			double dEast = pointOrigin.east + Math.cos(dRadian) * dExtendLength;
			double dNorth = pointOrigin.north + Math.sin(dRadian) * dExtendLength;

			stakeNode.setEast(dEast - Math.sin(dRadian) * dOffsetToLeft);
			stakeNode.setNorth(dNorth + Math.cos(dRadian) * dOffsetToLeft);
			// Height keeps the first segment's slope going backwards. Heights 10 and 12 over 20 m,
			// extended by 5 m, give 10 + (10 - 12) * 5 / 20 = 9.5.
			stakeNode.setHeight(pointOrigin.height + (pointOrigin.height - pointDestination.height) * dExtendLength / dDistance);
			stakeNode.setName(TextFormat.formatMileage(dCurrentLength, true, false));
			return true;
		}

		double dStationLength = dStartLength;
		double dOffset = dOffsetToLeft;
		for (int i = 0; i < getElementCount2() - 1; ++i) {
			Point3D pointOrigin = (Point3D) getElement(i);
			Point3D pointDestination = (Point3D) getElement(i + 1);

			double dDistance = pointOrigin.horizontalDistanceTo(pointDestination);

			// A station belongs to a segment with 0.001 tolerance at both ends, so a station on a
			// shared vertex is taken by the earlier segment.
			if (dStationLength - 0.001 < dCurrentLength && dCurrentLength < dStationLength + dDistance + 0.001) {
				// 是该线段内的点
				double dAzimuth = pointOrigin.azimuthTo(pointDestination);
				stakeNode.setMileage(dCurrentLength);
				stakeNode.setAzimuth(dAzimuth);
				stakeNode.setOffset(dOffsetToLeft);

				// 根据偏移长度计算中间点位置
				double dRadian = dAzimuth * Math.PI / 180.0;
				double dAlongLength = dCurrentLength - dStationLength;
				double dEast = pointOrigin.east + Math.cos(dRadian) * dAlongLength;
				double dNorth = pointOrigin.north + Math.sin(dRadian) * dAlongLength;

				// Offsets below 0.0001 skip the sideways shift entirely.
				if (Math.abs(dOffsetToLeft) > 0.0001) {
					// 判断点是否在拐点附近，拐点处沿角平分线偏移
					Point3D	pointNext = null;
					// When the station lies at the end vertex of a segment that has a following
					// segment, the offset is applied along the corner's bisector. For the last
					// segment of a closed shape, the following segment is the one starting at
					// element 1.
					if (Math.abs(dAlongLength - dDistance) < 0.001) {
						if (i < getElementCount2() - 2) {
							pointNext = (Point3D)getElement(i + 2);
						}
						else if (i == getElementCount2() - 2 && isClosed()) {
							pointNext = (Point3D)getElement(1);
						}
					}
					if (pointNext != null) {
						// The direction is turned by half the azimuth change and the offset is
						// divided by that angle's cosine, which keeps the point at the offset
						// distance from both segment lines. A 90-degree turn gives 45 degrees and
						// an offset of 1 / cos 45 = 1.414.
						double dHalfAngle = (pointDestination.azimuthTo(pointNext) - dAzimuth) / 2.0 * Math.PI / 180.0;
						
						dRadian += dHalfAngle;
						dOffset = dOffsetToLeft / Math.cos(dHalfAngle);
					}

					dEast -= Math.sin(dRadian) * dOffset;
					dNorth += dOffset * Math.cos(dRadian);
				}

				stakeNode.setEast(dEast);
				stakeNode.setNorth(dNorth);
				// Height is linear in horizontal distance along the segment; halfway between
				// heights 10 and 14 gives 12.
				stakeNode.setHeight(pointOrigin.height + (pointDestination.height - pointOrigin.height) * dAlongLength / dDistance);
				stakeNode.setName(TextFormat.formatMileage(dCurrentLength, true, false));
				return true;
			}

			dStationLength += dDistance;
		}

		// 桩号在终点之后
		if (dStationLength < dCurrentLength) {
			if (isClosed()) {
				// 对于闭合线桩号循环
				while(dStationLength < dCurrentLength) {
					dCurrentLength -= dStationLength - dStartLength;
				}

				return locateAt(dCurrentLength, dOffsetToLeft, stakeNode);
			}

			// Past the end of an open line, the last segment is extended forwards from its final
			// vertex, and its slope continues the height.
			Point3D pointOrigin = (Point3D) getElement(getElementCount2() - 2);
			Point3D pointDestination = (Point3D) getElement(getElementCount2() - 1);

			double dDistance = pointOrigin.horizontalDistanceTo(pointDestination);

			double dAzimuth = pointOrigin.azimuthTo(pointDestination);
			stakeNode.setMileage(dCurrentLength);
			stakeNode.setAzimuth(dAzimuth);
			stakeNode.setOffset(dOffsetToLeft);

			// 根据偏移长度计算中间点位置
			double dRadian = dAzimuth * Math.PI / 180.0;
			double dExtendLength = dCurrentLength - dStationLength;
			double dEast = pointDestination.east + Math.cos(dRadian) * dExtendLength;
			double dNorth = pointDestination.north + Math.sin(dRadian) * dExtendLength;

			stakeNode.setEast(dEast - Math.sin(dRadian) * dOffsetToLeft);
			stakeNode.setNorth(dNorth + dOffsetToLeft * Math.cos(dRadian));
			stakeNode.setHeight(pointDestination.height + (pointDestination.height - pointOrigin.height) * dExtendLength / dDistance);
			stakeNode.setName(TextFormat.formatMileage(dCurrentLength, true, false));
			return true;
		}

		return false;
	}
	
	/**
	 * Returns pt's projection from stakeOut. The swapped deltas are put back: deltaNorth is added
	 * to east and deltaEast to north.
	 */
	@Override
	public Point3D getNearestPoint(Point3D pt) {
		if (elements.size() < 2) {
			return null;
		}

		if (pt == null) {
			return null;
		}
		
		Point3D ret = null;
		tagStakeResult stakeResult = new tagStakeResult();
		if (stakeOut(pt.east, pt.north, pt.height, stakeResult)) {
			ret = new Point3D();
			
			ret.east = pt.east + stakeResult.getDeltaNorth();
			ret.north = pt.north + stakeResult.getDeltaEast();
			ret.height = pt.height + stakeResult.getDeltaHeight();
			return ret;
		}
		else {
			// 如果是两点线性线,计算投影距离
			if (elements.size() == 2) {
				Point3D ptStart = (Point3D)elements.get(0);
				Point3D ptEnd = (Point3D)elements.get(1);
				
				ret = new Point3D();
				double[]	dPairDistance = new double[1];
				
				projectOntoSegment(ptStart, ptEnd, pt, dPairDistance, new double[1]);
				
				double dRadian = ptStart.azimuthTo(ptEnd) * Math.PI / 180.0;
				ret.east = ptStart.east + dPairDistance[0] * Math.cos(dRadian);
				ret.north = ptStart.north + dPairDistance[0] * Math.sin(dRadian);
				ret.height = ptStart.height + (ptEnd.height - ptStart.height) * dPairDistance[0] / ptStart.horizontalDistanceTo(ptEnd);
				return ret;
			}
			else {
				// 查找最邻近点
				int index = -1;
				// 1E10 starts larger than any expected distance, so the first vertex always
				// replaces it.
				double dDistance = 1E10;
				for(int i=0; i<elements.size(); ++i) {
					double dist = ((Point3D) elements.get(i)).horizontalDistanceTo(pt);
					if (dDistance > dist) {
						index = i;
						dDistance = dist;
					}
				}
				
				if (index >= 0 && index < elements.size()) {
					return (Point3D)elements.get(index);
				}
			}
		}
		
		return null;
	}

	/**
	 * Returns the horizontal length plus the distance from the last vertex to pt, that is the
	 * length the line would have with pt appended. A null pt gives just the length.
	 */
	@Override
	public double distanceTo(Point3D pt) {
		double dDistance = 0;
		for (int i = 0; i < getElementCount2() - 1; ++i) {
			Point3D ptA = (Point3D) getElement(i);
	
			dDistance += ptA.horizontalDistanceTo(getElement(i + 1));
		}

		// 加上最后一点到给定点的距离
		if (pt != null && getElementCount2() > 0) {
			dDistance += pt.horizontalDistanceTo(getElement(getElementCount2() - 1));
		}

		return dDistance;
	}

	/**
	 * Distance from ptDestination to the line. It is the absolute offset from stakeOut or, if that
	 * finds nothing, the signed projection offset for a two-point line or the nearest-vertex
	 * distance. Null input or fewer than two vertices give 0.
	 */
	@Override
	public double distanceTo3(Point3D ptDestination) {
		if ((elements.size() < 2) | (ptDestination == null)) {
			return 0.0;
		}

		tagStakeResult stakeResult = new tagStakeResult();
		if (stakeOut(ptDestination.east, ptDestination.north, ptDestination.height, stakeResult)) {
			return Math.abs(stakeResult.getOffset());
		}

		if (elements.size() == 2) {
			Point3D ptStart = (Point3D)getElement(0);
			Point3D ptEnd = (Point3D)getElement(1);
			
			double[]	dProjectionDistance = new double[1];
			double[]	dProjectionOffset = new double[1];
			
			projectOntoSegment(ptStart, ptEnd, ptDestination, dProjectionDistance, dProjectionOffset);
			
			return dProjectionOffset[0];
		}
		
		double	dOffset = 1E10;
		for (int i = 0; i < getElementCount2(); ++i)	
		{
			double dHorizontalDistance = ptDestination.horizontalDistanceTo(getElement(i));
			dOffset = Math.min(dHorizontalDistance, dOffset);
		}
		
		return dOffset;
	}

	/**
	 * 计算点在线段上的投影长度和垂距
	 */
	private boolean projectOntoSegment(Point3D pointA, Point3D pointB, Point3D pointDestination, double[] dAlongDistance, double[] dOffset) {
		// The angle from the segment direction to the target, normalized into (0, 360], splits the
		// distance from A to the target into an along part (cos) and a signed sideways part (sin).
		// A target 5 from A at 36.87 degrees gives along 4 and offset 3.
		double dAzimuth = pointA.azimuthTo(pointB);
		dAzimuth = pointA.azimuthTo(pointDestination) - dAzimuth;
		if (!(dAzimuth > 0.0)) {
			dAzimuth += 360.0;
		}

		double dDistance = pointA.horizontalDistanceTo(pointDestination);

		double dRadian = dAzimuth * Math.PI / 180.0;
		dAlongDistance[0] = Math.cos(dRadian) * dDistance;
		dOffset[0] = dDistance * Math.sin(dRadian);

		// True when the foot of the perpendicular lies on the segment, allowing 1e-6 beyond either
		// end.
		return !(dAlongDistance[0] + 1e-06 < 0.0) && !(dAlongDistance[0] > pointA.horizontalDistanceTo(pointB) + 1e-06);
	}
	
	/**
	 * Sums straight 3D distances between consecutive vertices, so any height change makes the
	 * result longer than getLength.
	 */
	public double getTotalLength3D() {
		double dLength = 0;

		for (int i = 0; i < getElementCount2() - 1; ++i) {
			Point3D	ptA = (Point3D)getElement(i);
			
			dLength += ptA.distance3dTo(getElement(i + 1));
		}
		return dLength;
	}
	
	/**
	 * Surface area of a closed, ready shape: the vertices are triangulated with
	 * CTriangleNetCalculate and the 3D triangle areas are summed. Other shapes give 0.
	 */
	public double get3DArea() {
		if (!(this.isReady() && isClosed())) {
			return 0.0;
		}

		// A value above 0.0001 is the cached result. onChanged sets the cache to -1, and an area
		// of 0 is recomputed on every call.
		if (this.cachedTriangleArea > 0.0001) {
			return this.cachedTriangleArea;
		}

		CTriangleNetCalculate	triangleNetCalculate = new CTriangleNetCalculate();
		for (int i = 0; i < getElementCount2(); ++i) {
			Point3D	node = (Point3D)getElement(i);
			triangleNetCalculate.addRangePoint(node.east, node.north, node.height);
		}

		triangleNetCalculate.calculateTriangulate(true);

		cachedTriangleArea = 0.0;
		for (int i = 0; i < triangleNetCalculate.size(); ++i)
		{
			tagTriangleItem item = triangleNetCalculate.getItem(i);
			
			// Side lengths are full 3D distances between triangle corners, using X, Y and Z.
			double dLineA = Math.sqrt((item.getZ1() - item.getZ2()) * (item.getZ1() - item.getZ2()) + (item.getX1() - item.getX2()) * (item.getX1() - item.getX2()) + (item.getY1() - item.getY2()) * (item.getY1() - item.getY2()));
			double dLineB = Math.sqrt((item.getZ1() - item.getZ3()) * (item.getZ1() - item.getZ3()) + (item.getX1() - item.getX3()) * (item.getX1() - item.getX3()) + (item.getY1() - item.getY3()) * (item.getY1() - item.getY3()));
			double dLineC = Math.sqrt((item.getZ2() - item.getZ3()) * (item.getZ2() - item.getZ3()) + (item.getX2() - item.getX3()) * (item.getX2() - item.getX3()) + (item.getY2() - item.getY3()) * (item.getY2() - item.getY3()));
			// s is half the perimeter. Sides 3, 4 and 5 give s = 6 and an area of sqrt(3 * 6 * 2 *
			// 1) = 6.
			double dS = (dLineA + dLineB + dLineC) / 2.0;

			// 海伦公式
			cachedTriangleArea += Math.sqrt((dS - dLineA) * dS * (dS - dLineB) * (dS - dLineC));
		}

		return cachedTriangleArea;
	}
	
	/**
	 * Plane area of a closed, ready shape, taken from the JTS polygon and cached like the 3D area.
	 * If getGeometry gives no Polygon, the cached value is 0.
	 */
	public double getArea() {
		if (!(isReady() && isClosed())) {
			return 0.0;
		}

		if (cachedArea > 0.0001) {
			return cachedArea;
		}

		cachedArea = 0.0;
		Geometry	geometry = getGeometry();
		if (geometry != null && geometry instanceof Polygon) {
			cachedArea = geometry.getArea();
		}

		return cachedArea;
	}

	/**
	 * Set by onChanged once there are at least two vertices and cleared by resetState; isReady
	 * returns it.
	 */
	protected boolean	computed = false;
	@Override
	public boolean onChanged() {
		// With fewer than two vertices nothing is reset and false is returned, so the caches and
		// the computed flag keep their previous values.
		if (elements.size() < 2) {
			return false;
		}

		// -1 marks both area caches as empty, since the area methods treat anything up to 0.0001
		// as not cached.
		cachedTriangleArea = -1;
		cachedArea = -1;
		
		computed = true;
		recalcBounds();
		return computed;
	}

	/**
	 * Closed means more than three vertices, with the last equal to the first according to
	 * isSamePoint. A three-point list whose ends match counts as open.
	 */
	@Override
	public boolean isClosed() {
		if (elements.size() <= 3) {
			return false;
		}

		return elements.get(0).isSamePoint(elements.get(elements.size() - 1));
	}

	/**
	 * Reports the opposite of isClosed.
	 */
	@Override
	public boolean isConnected() {
		return !isClosed();
	}

	@Override
	public void refreshGeometry() {
		// Reverses the vertex order in place by swapping each element with its mirror. For five
		// vertices, 0 swaps with 4 and 1 with 3, while 2 stays.
		if (this.elements.size() < 2) {
			return;
		}

		for (int i = 0; i < this.elements.size() / 2; i++) {
			AbstractPoint point = this.elements.get(i);
			this.elements.set(i, this.elements.get(this.elements.size() - 1 - i));
			this.elements.set(this.elements.size() - 1 - i, point);
		}

		// 同步修改CAD内的对象
		if (entityId > 0) {
			// The CAD object is identified by its type name. A line only swaps its endpoints,
			// while both polyline types are redrawn as new objects from the reversed vertices.
			String strType = MxFunction.getTypeName(entityId);
			if (strType.equals("McDbLine")) {
				McDbLine	drawObject = new McDbLine(entityId);
				McGePoint3d startPoint = drawObject.getStartPoint();
				drawObject.setStartPoint(drawObject.getEndPoint());
				drawObject.setEndPoint(startPoint);
			}
			else if (strType.equals("McDbPolyline")) {
				McDbPolyline	oldObject = new McDbPolyline(entityId);
				Point3D point0 = (Point3D) getElement(0);
				// Coordinates go to the CAD library as north then east, rounded by
				// roundToPrecision. A closed shape leaves out its repeated last vertex and sets
				// the closed flag instead.
				MxLibDraw.pathMoveTo(roundToPrecision(point0.north), roundToPrecision(point0.east));
				for (int i = 1; i < getElementCount2() - (isClosed() ? 1 : 0); i++) {
					Point3D point = (Point3D) getElement(i);
					MxLibDraw.pathLineTo(roundToPrecision(point.north), roundToPrecision(point.east));
				}
				long newEntityId = MxLibDraw.drawPathToPolyline();
				McDbPolyline	newObject = new McDbPolyline(newEntityId);
				// Per-vertex bulges come from getBulge. The old object's properties are copied to
				// the new one before the old one is deleted and entityId takes the new id.
				for (int i = 0; i < newObject.numVerts(); i++) {
					newObject.setBulgeAt(i, getBulge(i));
				}
				newObject.setColorIndex(oldObject.getColorIndex());
				newObject.setClosed(isClosed());
				newObject.setLinetype(oldObject.linetype());
				newObject.setArcDensityAngle(oldObject.arcDensityAngle());
				newObject.setConstantWidth(oldObject.getConstantWidth());
				newObject.setFixdLineWidth(oldObject.fixdLineWidth());
				newObject.setLinetypeScale(oldObject.linetypeScale());
				newObject.setLayer(oldObject.layer());
				MxFunction.deleteObject(entityId);
				entityId = newEntityId;
			}
			else if (strType.equals("McDb3dPolyline")) {
				// The 3D path carries heights, and more properties are copied, including the layer
				// name and draw order.
				McDbEntity	oldObject = new McDb3DPolyline(entityId);
				Point3D point0 = (Point3D) getElement(0);
				MxLibDraw.pathMoveTo3D(roundToPrecision(point0.north), roundToPrecision(point0.east), roundToPrecision(point0.height));
				for (int i = 1; i < getElementCount2() - (isClosed() ? 1 : 0); i++) {
					Point3D point = (Point3D) getElement(i);
					MxLibDraw.pathLineTo3D(roundToPrecision(point.north), roundToPrecision(point.east), roundToPrecision(point.height));
				}
				long newEntityId = MxLibDraw.drawPathTo3DPolyline();
				McDb3DPolyline	newObject = new McDb3DPolyline(newEntityId);
				newObject.setColorIndex(oldObject.getColorIndex());
				if (isClosed()) {
					newObject.makeClosed();
				}
				else {
					newObject.makeOpen();
				}
				newObject.setLinetype(oldObject.linetype());
				newObject.setArcDensityAngle(oldObject.arcDensityAngle());
				newObject.setLinetypeName(oldObject.linetypeName());
				newObject.setFixdLineWidth(oldObject.fixdLineWidth());
				newObject.setLinetypeScale(oldObject.linetypeScale());
				newObject.setLayerName(oldObject.layerName());
				newObject.setLayer(oldObject.layer());
				newObject.setDrawOrder(oldObject.drawOrder());
				MxFunction.deleteObject(entityId);
				entityId = newEntityId;
			}
		}
		// The entity is marked modified even when entityId is 0 and only the vertex list was
		// reversed.
		dirty = true;
	}
	
	// labelMode: bit1=每段长度, bit2=总长度及面积, 0x40=带单位, 0x80=三维
	@Override
	public long drawEntity(int labelMode, double textHeight) {
        // Writes the polyline into the CAD drawing with its color and line type and optionally
        // adds length and area texts. Returns the new polyline's id, or 0 for fewer than two
        // vertices.
        if (getElementCount2() < 2) {
            return 0;
        }

        // A colorIndex of 0 keeps the current draw color, and the created object then gets color
        // index 256.
        if (colorIndex != 0) {
			MxLibDraw.setDrawColor(toRgb(colorIndex));
        }

		// The current line type is saved and put back later. Style 0 sets an empty type, and style
		// -1 leaves the current one in place.
		String strOldLineType = MxLibDraw.lineType();
		if (lineStyle != 0) {
			switch(lineStyle) {
			case 1:
				MxLibDraw.setLineType("DASHED");
				break;
			case 2:
				MxLibDraw.setLineType("DOT");
				break;
			case 3:
				MxLibDraw.setLineType("CENTER");
				break;
			default:
				break;
			}			
		}
		else {
			MxLibDraw.setLineType("");
		}

        // 绘制多段线
		long	newEntityId = 0;
		boolean bClosed = isClosed();
		// A 3D polyline is created only when bit 0x80 is set and the width is zero. Otherwise a
		// constant-width 2D polyline is created, and its path carries no heights.
		if (!(Math.abs(lineWidth) > 0.0001) && (labelMode & 0x80) != 0) {
			Point3D point0 = (Point3D) getElement(0);

			MxLibDraw.pathMoveTo3D(
					roundToPrecision(point0.north),
					roundToPrecision(point0.east),
					roundToPrecision(point0.height)
            );
			// A closed shape leaves out its repeated last vertex and is closed with makeClosed
			// instead.
			for (int i = 1; i < getElementCount2() - (bClosed ? 1 : 0); ++i) {
				Point3D	point = (Point3D) getElement(i);
				
				MxLibDraw.pathLineTo3D(
						roundToPrecision(point.north),
						roundToPrecision(point.east),
						roundToPrecision(point.height)
				);
			}
			newEntityId = MxLibDraw.drawPathTo3DPolyline();
			McDb3DPolyline	drawObject = new McDb3DPolyline(newEntityId);
			
			drawObject.setFixdLineWidth(lineWidth);
			if(bClosed) {
				drawObject.makeClosed();
			}
			else {
				drawObject.makeOpen();
			}

			if (this.colorIndex == 0) {
				drawObject.setColorIndex(256);
			}
		}
		else {
			// The library's current line width is set to lineWidth for the 2D path and restored
			// afterwards.
			float fOldLineWidth = MxLibDraw.lineWidth();
			MxLibDraw.setLineWidth((float)lineWidth);

			Point3D point0 = (Point3D) getElement(0);
			MxLibDraw.pathMoveTo(
					roundToPrecision(point0.north),
					roundToPrecision(point0.east));
			for (int i = 1; i < getElementCount2() - (bClosed ? 1 : 0); ++i) {
				Point3D	point = (Point3D) getElement(i);
				
				MxLibDraw.pathLineTo(
						roundToPrecision(point.north),
						roundToPrecision(point.east));
			}

			newEntityId = MxLibDraw.drawPathToPolyline();
			McDbPolyline	drawObject = new McDbPolyline(newEntityId);
			drawObject.setConstantWidth(lineWidth);
			drawObject.setClosed(bClosed);
			MxLibDraw.setLineWidth(fOldLineWidth);

			if (this.colorIndex == 0) {
				drawObject.setColorIndex(256);
			}
		}
		// The saved line type is restored when it was not empty or when a dash style was set. In
		// the remaining cases the current type either was left alone or is already empty.
		if (!strOldLineType.isEmpty() || lineStyle > 0)
		{
			MxLibDraw.setLineType(strOldLineType);
		}

		if ((labelMode & 2) > 0)
		{
			// 注记每段长度
			MxLibDraw.setDrawColor(toRgb(0xFF000000));

			UnitType	unitType = ProjectManager.getInstance().getLengthUnit();
			
			double	station = finish();
			tagStakeNode	stakeNode = new tagStakeNode();
			
			for (int i = 0; i < getElementCount2() - 1; ++i) {
				Point3D startElement = (Point3D) getElement(i);
				Point3D endElement = (Point3D) getElement(i + 1);

				double dDistance = startElement.horizontalDistanceTo(endElement);
				// A nonzero bulge turns the chord into an arc length. With half chord c, sagitta s
				// = |bulge| * c and radius R = (c^2 + s^2) / (2s), the arc is 2R * atan2(c, R -
				// s). Bulge 1 on a chord of 2 gives c = s = R = 1 and an arc of pi.
				double dBulge = getBulge(i);
				if (Math.abs(dBulge) > 1e-08) {
					// 由凸度换算为弧长
					double dHalfChord = dDistance / 2.0;
					double dSagitta = Math.abs(dBulge) * dHalfChord;
					double dRadius = (dHalfChord * dHalfChord + dSagitta * dSagitta) / (dSagitta * 2.0);
					dDistance = Math.atan2(dHalfChord, dRadius - dSagitta) * 2.0 * dRadius;
				}

				// The label is placed at the middle of the segment's station range through
				// locateAt with no offset, and station then moves on. Segments shorter than 0.0001
				// get no label.
				locateAt(station + dDistance / 2.0, 0.0, stakeNode);
				station += dDistance;

				if (dDistance < 0.0001) {
					continue;
				}
	
				String	strDistance = "";
				// 根据配置决定绘制长度
				if ((labelMode & 0x80) > 0) {
					// With bit 0x80 the label shows the slope length sqrt(d^2 + dh^2); 3 m
					// horizontal with a 4 m height change gives 5.
					strDistance = TextFormat.formatFixed(unitType.convertFromMeters(
							Math.sqrt(dDistance * dDistance + 
									(endElement.height - startElement.height) * (endElement.height - startElement.height))), 
							CadConfig.getInstance().getPrecision());
				} 
				else {
					strDistance = TextFormat.formatFixed(unitType.convertFromMeters(dDistance), 
							CadConfig.getInstance().getPrecision());
				}

				// Bit 0x40 appends the unit symbol.
				if ((labelMode & 0x40) > 0)
				{
					strDistance += unitType.getSymbol();
				}

				double textLineHeight;
				// Without a given height, the text is 5% of the segment length, so a 40 m segment
				// gets 2 m text.
				if (textHeight > 0.0001) {
					textLineHeight = textHeight;
				} else {
					textLineHeight = dDistance * 0.05;
				}
				
				long dbTextId = MxLibDraw.drawText(
						roundToPrecision(stakeNode.getNorth()),
                        roundToPrecision(stakeNode.getEast()),
                        roundToPrecision(textLineHeight),
						strDistance);
				
				McDbText		dbText = new McDbText(dbTextId);

				McGePoint3d point = dbText.position();
				if ((labelMode & 0x80) > 0) {
					point.z = roundToPrecision((startElement.height + endElement.height) / 2.0);
				}
				dbText.setPosition(point);
				dbText.setHeight(textLineHeight);	//字高
				dbText.setWidthFactor(1.0);	//宽度因子
				// Rotation is 90 minus the segment azimuth, converted to radians.
				dbText.setRotation((90.0 - startElement.azimuthTo(endElement)) * Math.PI / 180.0);
				
				dbText.setHorizontalMode(1);
				dbText.setVerticalMode(1);
			}
		}

		// Bit 0x04 adds total labels. Without a given height, the text is 5% of the larger
		// bounding-box side.
		if ((labelMode & 4) > 0) {
			double	textLineHeight = textHeight;
			if (!(textHeight > 0.0001)) {
				textLineHeight = Math.max(maxX - minX, maxY - minY) * 0.05;
			}

			// 注记总长度
			MxLibDraw.setDrawColor(toRgb(0xFF000000));

			UnitType	unitType = ProjectManager.getInstance().getLengthUnit();
			String	strDistance = "";
			
			// 根据配置决定绘制长度
			if ((labelMode & 0x80) > 0) {
				strDistance = TextFormat.formatFixed(unitType.convertFromMeters(getTotalLength3D()),
						CadConfig.getInstance().getPrecision());
			}
			else {
				strDistance = TextFormat.formatFixed(unitType.convertFromMeters(getLength()),
						CadConfig.getInstance().getPrecision());
			}

			if ((labelMode & 0x40) > 0) {
				strDistance += unitType.getSymbol();
			}

			// A closed shape gets its perimeter and area at the bounding-box center, with the area
			// text one text height away. An open line of more than two vertices gets its total at
			// the last vertex.
			if (isClosed())	{
				long dbTextId = MxLibDraw.drawText(
						roundToPrecision((maxY + minY) / 2.0),
						roundToPrecision((maxX + minX) / 2.0),
						roundToPrecision(textLineHeight),
						strDistance);
				McDbText		dbText = new McDbText(dbTextId);
				
				McGePoint3d point = dbText.position();
				if ((labelMode & 0x80) > 0) {
					point.z = roundToPrecision((minZ + maxZ) / 2.0);
				}
				dbText.setPosition(point);
				dbText.setHeight(textLineHeight);	//字高
				dbText.setWidthFactor(1.0);	//宽度因子
				dbText.setRotation(0.0);
				
				dbText.setHorizontalMode(1);
				dbText.setVerticalMode(1);

				// 注记面积
				AreaUnit	areaUnit = ProjectManager.getInstance().getAreaUnit();
				String strArea = "";
				if ((labelMode & 0x80) > 0) {
					// With bit 0x80 the area is the triangulated surface area; otherwise it is the
					// plane area.
					strArea = TextFormat.formatDefault(areaUnit.fromSquareMeters(get3DArea()));
				}
				else {
					strArea = TextFormat.formatDefault(areaUnit.fromSquareMeters(getArea()));
				}

				if ((labelMode & 0x40) > 0) {
					strArea += areaUnit.getSymbol();
				}

				long dbAreaTextId = MxLibDraw.drawText(
						roundToPrecision((maxY + minY) / 2.0),
						roundToPrecision((maxX + minX) / 2.0 - textLineHeight),
                        roundToPrecision(textLineHeight),
						strArea);

				McDbText		dbAreaText = new McDbText(dbAreaTextId);
				
				McGePoint3d areaPoint = dbAreaText.position();
				if ((labelMode & 0x80) > 0) {
					areaPoint.z = roundToPrecision((minZ + maxZ) / 2.0);
				}
				dbAreaText.setPosition(areaPoint);
				dbAreaText.setHeight(textLineHeight);	//字高
				dbAreaText.setWidthFactor(1.0);	//宽度因子
				dbAreaText.setRotation(0.0);

				dbAreaText.setHorizontalMode(1);
				dbAreaText.setVerticalMode(1);
			}
			else if (getElementCount2() > 2) {
				Point3D lastElement = (Point3D) getElement(getElementCount2() - 1);
				
				long dbTextId = MxLibDraw.drawText(
						roundToPrecision(lastElement.north),
						roundToPrecision(lastElement.east),
						roundToPrecision(textLineHeight),
						strDistance);

				McDbText		dbText = new McDbText(dbTextId);

				McGePoint3d point = dbText.position();
				if ((labelMode & 0x80) > 0) {
					point.z = roundToPrecision(lastElement.height);
				}
				dbText.setPosition(point);
				dbText.setHeight(textLineHeight);	//字高
				dbText.setWidthFactor(1.0);	//宽度因子
				dbText.setRotation(0.0);

				dbText.setHorizontalMode(1);
				dbText.setVerticalMode(2);
			}
		}

        // Only the polyline's id is returned, and the label texts remain separate objects.
        return newEntityId;
	}

	/**
	 * Builds label and value pairs: open or closed, vertex count, slope for two-point lines, 2D
	 * and 3D length or perimeter, and for closed shapes the plane and 3D areas. An entity that is
	 * not ready gets an empty list.
	 */
	@Override
	public ArrayList<StringPair> getProjectItems() {
		ArrayList<StringPair> itemList = new ArrayList<StringPair>();
		
		if (!isReady()) {
			return itemList;
		}
		
		UnitType	unitType = ProjectManager.getInstance().getLengthUnit();
		StringPair	pair = new StringPair();
		pair.first = AppUtils.getStringRes(R.string.label_cad_is_closed);
		pair.second = AppUtils.getStringRes(isClosed() ? R.string.label_line_close : R.string.label_line_open);
		itemList.add(pair);

		pair = new StringPair();
		pair.first = AppUtils.getStringRes(R.string.label_vertexes);
		// The closing vertex is not counted, so a closed square stored as five points reports 4.
		pair.second = TextFormat.formatInt(getElementCount2() - (isClosed() ? 1 : 0));
		itemList.add(pair);

		if (getElementCount2() == 2) {
			Point3D	elementA = (Point3D)getElement(0);
			Point3D	elementB = (Point3D)getElement(1);
			RatioUnit	ratioUnit = SoftwareSettings.getInstance().getSlopeUnit();
			// Slope is height change over horizontal distance; a 2 m rise over 40 m gives 0.05
			// before toPercentScale converts it.
			double	dResult = (elementB.height - elementA.height) / elementA.horizontalDistanceTo(elementB);

			pair = new StringPair();
			pair.first = AppUtils.getStringRes(R.string.string_slope);
			pair.second = TextFormat.formatFixed(ratioUnit.toPercentScale(dResult), ratioUnit.getDecimals()) + ratioUnit.getAsciiSymbol();
			itemList.add(pair);
		}

		pair = new StringPair();
		pair.first = AppUtils.getStringRes(isClosed() ? R.string.label_perimeter_2d : R.string.label_total_length_2d);
		pair.second = TextFormat.formatDefault(unitType.convertFromMeters(getLength())) + unitType.getSymbol();
		itemList.add(pair);

		pair = new StringPair();
		pair.first = AppUtils.getStringRes(isClosed() ? R.string.label_perimeter_3d : R.string.label_total_length_3d);
		pair.second = TextFormat.formatDefault(unitType.convertFromMeters(getTotalLength3D())) + unitType.getSymbol();
		itemList.add(pair);

		if (isClosed()) {
			AreaUnit	areaUnit = ProjectManager.getInstance().getAreaUnit();
			pair = new StringPair();
			pair.first = AppUtils.getStringRes(R.string.label_area);
			double dArea = getArea();
			pair.second = TextFormat.format("%s%s", TextFormat.formatDefault(areaUnit.fromSquareMeters(dArea)), areaUnit.getSymbol());
			// For square meters with a Chinese interface, the area is repeated in the
			// UNIT_TYPE_CHINESE_MU unit with 6 decimals.
			if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER) {
				if (AppUtils.isChineseLanguage()) {
					pair.second += TextFormat.format("(%s%s)", 
							TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(dArea), 6),
							AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol());
				}
			}
			itemList.add(pair);

			pair = new StringPair();
			pair.first = AppUtils.getStringRes(R.string.string_area_3d);
			double dAreaZ = get3DArea();
			pair.second = TextFormat.format("%s%s", TextFormat.formatDefault(areaUnit.fromSquareMeters(dAreaZ)), areaUnit.getSymbol());
			if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER) {
				if (AppUtils.isChineseLanguage()) {
					pair.second += TextFormat.format("(%s%s)", 
							TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(dAreaZ), 6),
							AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol());
				}
			}
			itemList.add(pair);
		}

		return itemList;
	}

	/**
	 * 判断一个点是否属于该多边形范围内
	 */
	public boolean	containsPoint(double east, double north) {
		// Only a ready, closed shape can contain a point. The test intersects its JTS polygon with
		// the point and succeeds when the result is a non-empty Point.
		if (!(isReady() && isClosed())) {
			return false;
		}
		
		Polygon	geometry = (Polygon)getGeometry();
		if (geometry == null) {
			return false;
		}

		GeometryFactory geometryFactory = new GeometryFactory();
		WKTReader reader = new WKTReader(geometryFactory);
		
		String wkt = "POINT(" + Double.toString(east) + " " + Double.toString(north) + ")";
		
		// Parse and geometry exceptions are swallowed and treated as not inside.
		try
		{
			Geometry geometryIntersection = geometry.intersection((Point) reader.read(wkt));
			if (geometryIntersection != null) {
				if (geometryIntersection.getGeometryType() == "Point") {
					if (!geometryIntersection.isEmpty()) {
						return true;
					}
				}
			}
		}
		catch (Exception ex)
		{
		}
		return false;
	}

	/**
	 * Filled and closed together; intersects uses this to add the inside test.
	 */
	protected boolean isFilledClosed() {
		return isFilled() && isClosed();
	}

	@Override
	public ElementType2 getElementType() {
		return ElementType2.ELEMENT_TYPE_POINT;
	}

	@Override
	public EntityType getEntityType() {
		return EntityType.ENTITY_TYPE_CAD_POLYLINE;
	}

	// 几何对象缓存
	protected Geometry	cachedGeometry = null;
	
	/**
	 * Cached 3D surface area from get3DArea, -1 until computed and reset by onChanged.
	 */
	protected double		cachedTriangleArea = -1;
	/**
	 * Cached plane area from getArea, -1 until computed and reset by onChanged.
	 */
	protected double		cachedArea = -1;

	/**
	 * Index of the segment last matched by isWithin or intersects, or -1 after a miss.
	 */
	protected int hitSegmentIndex = -1;

	public int getHitSegmentIndex() {
		// An index out of range gives -1. So does a two-point line, whose single segment is the
		// whole line.
		if (this.hitSegmentIndex < 0 || this.hitSegmentIndex > getElementCount2() - 1) {
			return -1;
		}
		
		if (getElementCount2() <= 2) {
			return -1;
		}
		
		return this.hitSegmentIndex;
	}

	/**
	 * 获取选中的线段
	 */
	public CadLineElement getHitSegment() {
		// Copies the hit segment into a new CadLineElement. Its start station is this line's start
		// plus the lengths of the segments before it; hit index 2, after segments of 5 and 4 from
		// station 100, starts at 109.
		if (this.hitSegmentIndex < 0 || this.hitSegmentIndex > getElementCount2() - 1) {
			return null;
		}

		CadLineElement lineEntity = new CadLineElement();
		double station = finish();
		for (int i = 0; i < this.hitSegmentIndex; ++i) {
			station += ((Point3D) getElement(i)).horizontalDistanceTo(getElement(i + 1));
		}
		lineEntity.setStartStation(station);
		lineEntity.addElement(getElement(this.hitSegmentIndex));
		lineEntity.addElement(getElement(this.hitSegmentIndex + 1));
		return lineEntity;
	}

	/**
	 * Inserts pointInsert at index, shifting later vertices up by one, and always returns true.
	 */
	public boolean	insertVertex(int index, Point3D pointInsert) {
		this.elements.add(index, pointInsert);

		return true;
	}
	
	@Override
	public short getLineStyle() {
		return this.lineStyle;
	}

	@Override
	public void setLineStyle(short lineStyle) {
		// An unchanged style returns early, so only a real change marks the entity dirty.
		if (this.lineStyle == lineStyle) {
			return;
		}

		this.lineStyle = lineStyle;
		dirty = true;
	}

	@Override
	public boolean isFilled() {
		return this.filled;
	}

	@Override
	public double getLength() {
		double fLen = 0.0;
		// Sums horizontal distances between consecutive vertices. A closed shape's closing segment
		// is included through its repeated vertex.
		for (int i = 0; i < getElementCount2() - 1; ++i) {
			fLen += ((Point3D)getElement(i)).horizontalDistanceTo(getElement(i + 1));
		}
		return fLen;
	}

	@Override
	public double getLineWidth() {
		return lineWidth;
	}

	@Override
	public void setLineWidth(double lineWidth) {
		// Changes smaller than 0.0001 are ignored and do not mark the entity dirty.
		if (Math.abs(this.lineWidth - lineWidth) < 0.0001) {
			return;
		}

		this.lineWidth = lineWidth;
		dirty = true;
	}

	@Override
	public void setFilled(boolean filled) {
		this.filled = filled;
	}

	/**
	 * 获取多段线几何中心
	 */
	public Point3D		getCentroid() {
		// Averages the vertices of a closed shape, leaving out the repeated last one. Corners
		// (0,0), (4,0), (4,4) and (0,4) give (2,2); the height is not set.
		if (!isClosed()) {
			return null;
		}

		Point3D centriod = new Point3D();
		
		for (int i = 0; i < getElementCount2() - 1; ++i)
		{
			centriod.east += ((Point3D)getElement(i)).east;
			centriod.north += ((Point3D)getElement(i)).north;
		}

		centriod.east /= getElementCount2() - 1;
		centriod.north /= getElementCount2() - 1;
		
		return centriod;
	}
	
	@Override
	public Point3D	getCenter() {
		// Closed shapes and lines of up to two vertices use the superclass center, while open
		// lines of three or more vertices return null.
		if (isClosed() || getElementCount2() <= 2) {
			return super.getCenter();
		}

		return null;
	}
	
	/**
	 * Draws through drawPoints in simple mode, which adds vertex dots, vertex numbers and the
	 * setting-controlled labels.
	 */
	@Override
	public void draw2(Canvas canvas, MapViewport mapConfig, Paint paint) {
        drawPoints(canvas, mapConfig, paint, true);
    }

    public void drawPoints(Canvas canvas, MapViewport mapConfig, Paint paint, boolean bSimple) {
        // Fewer than two vertices draw nothing.
        if (elements.size() < 2) {
            return;
        }

        // 由大地坐标转换为屏幕坐标系
        double[]	fPoints = new double[getElementCount2() * 2];
        for(int i = 0; i < getElementCount2(); ++i) {
            Point3D ele = (Point3D)getElement(i);

            fPoints[2 * i + 0] = ele.east;
            fPoints[2 * i + 1] = ele.north;
        }

        float[]	fpPoints = mapConfig.coordsToScreen(fPoints);

        // 宽度两倍绘制点
        paint.setStrokeWidth(paint.getStrokeWidth() * 2.0f);
        // Vertex dots use twice the current stroke width, which is halved back right after.
        canvas.drawPoints(fpPoints, paint);
        paint.setStrokeWidth(paint.getStrokeWidth() / 2.0f);

        float fOriginLinewidth = 0;
        // A set line width becomes its screen size, but never less than half the paint's stroke
        // width. A width showing as 0.3 pixels with a 2-pixel paint is raised to 1 pixel.
        if (lineWidth > 1e-06) {
            fOriginLinewidth = paint.getStrokeWidth();
            float fLineWidth = mapConfig.toScreenLengthY(lineWidth);
            if (fLineWidth < 0.5f * fOriginLinewidth) {
                fLineWidth = 0.5f * fOriginLinewidth;
            }
            paint.setStrokeWidth(fLineWidth);
        }

        PathEffect	oldPathEffc = paint.getPathEffect();
        float fLocalLineWidth;
        // Dash patterns scale with the stroke width: dashed 10 on and 4 off, dotted 2.5 and 2.5,
        // center 5, 2.5, 20 and 2.5. With a 2-pixel stroke a dash is 20 pixels long.
        switch(lineStyle) {
            case 1:
                // 虚线显示
                fLocalLineWidth = paint.getStrokeWidth();
                paint.setPathEffect(new DashPathEffect(new float[] { 10 * fLocalLineWidth, 4 * fLocalLineWidth }, 0));
                break;
            case 2:
                // 点显示
                fLocalLineWidth = paint.getStrokeWidth();
                paint.setPathEffect(new DashPathEffect(new float[] { 2.5f * fLocalLineWidth, 2.5f * fLocalLineWidth }, 0));
                break;
            case 3:
                // 点划线显示
                fLocalLineWidth = paint.getStrokeWidth();
                paint.setPathEffect(new DashPathEffect(new float[] { 5 * fLocalLineWidth, 2.5f * fLocalLineWidth, 20 * fLocalLineWidth, 2.5f * fLocalLineWidth }, 0));
                break;
            case 0:
                if (oldPathEffc != null) {
                    paint.setPathEffect(null);
                }
                break;
            default:
                break;
        }
        // The line is always drawn open here, even for closed or filled shapes.
        drawPolyline(canvas, mapConfig, paint, fpPoints, true, false);
        if (fOriginLinewidth > 1e-06) {
            // 还原线宽
            paint.setStrokeWidth(fOriginLinewidth);
        }
        // The old path effect is put back when there was one or when a dash style was set.
        if (oldPathEffc != null || lineStyle > 0) {
            // 还原线形
            paint.setPathEffect(oldPathEffc);
        }
        
        // 选中状态，则显示每段距离
        if (bSimple && SoftwareSettings.getInstance().isDisplayMarkSelected()) {
            Paint.Style oldStyle = paint.getStyle();
            Paint.Align oldalign = paint.getTextAlign();
            int old_color = paint.getColor();
            float fTextSize = paint.getTextSize();
            float fLabelTextSize = 1.2f * fTextSize;
            paint.setTextSize(fLabelTextSize);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(mapConfig.getForegroundColor());

            //绘制每段长度
            if ((getLabelMode() & 0x30) <= 0)
            {
            	// Segment labels here require bits 0x10 and 0x20 to be clear in the label mode.
            	drawSegmentLabels(canvas, mapConfig, paint, 3);
            }

            //绘制总长度和面积
            if ((getLabelMode() & 0xc) <= 0 && isClosed())
            {
                // Totals require bits 0x04 and 0x08 to be clear and a closed shape, and they are
                // centered on getCentroid.
                Point3D   centerPoint = getCentroid();
                if (centerPoint != null)
                {
        			paint.setColor(Color.RED);

        			double dLength;
					if (SoftwareSettings.getInstance().isLength3D())
					{
						dLength = getTotalLength3D();
					}
					else
                	{
						dLength = getLength();
                	}
                	// Text height is 20% of the average segment's screen length and replaces the
                	// 1.2x label size only when not larger; 600 pixels over 4 segments gives 30.
                	float	fLineTextHeight = mapConfig.toScreenLengthY(dLength) / (getElementCount2() - 1) * 0.2f;
                    if (!(fLineTextHeight > fLabelTextSize))
                    {
                        fLabelTextSize = fLineTextHeight;
                    }
                    paint.setTextSize(fLabelTextSize);
                    
                    // 注记总长度
                    PointF pt = mapConfig.coordToScreenPoint(centerPoint.east, centerPoint.north);

                    // The length text sits one text height above the centroid, the area text on
                    // it, and the mu line one height below.
                    float yOffset = -fLabelTextSize;
        	    	UnitType	unitType = ProjectManager.getInstance().getLengthUnit();
        	    	canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(dLength)) + unitType.getSymbol(), pt.x, pt.y + yOffset, paint);
        	    	yOffset += fLabelTextSize;

                    // 注记面积
        	    	AreaUnit	areaUnit = ProjectManager.getInstance().getAreaUnit();
        	    	double dArea;
					if (SoftwareSettings.getInstance().isLength3D()) {
						dArea = get3DArea();
					}
					else
        	    	{
						dArea = getArea();
        	    	}
					canvas.drawText(TextFormat.format("%s%s", TextFormat.formatDefault(areaUnit.fromSquareMeters(dArea)), areaUnit.getSymbol()), pt.x, pt.y + yOffset, paint);
					yOffset += fLabelTextSize;
					if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER && AppUtils.isChineseLanguage()) {
						canvas.drawText(TextFormat.format("(%s%s)", 
								TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(dArea), 6), 
								AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol()), 
								pt.x, pt.y + yOffset, paint);
					}
                }
            }

            // 恢复默认显示
            paint.setTextSize(fTextSize);
            paint.setStyle(oldStyle);
            paint.setTextAlign(oldalign);
            paint.setColor(old_color);
        }
        
        // 绘制顶点号
        if (bSimple) {
            drawVertexNumbers(canvas, fpPoints, paint);
        }
	}

	@Override
	public void drawDetailed(Canvas canvas, MapViewport mapConfig, Paint paint, Point3D currentPoint) {
		// Draws the line, then during input adds a dashed rubber band from the last vertex to
		// currentPoint. Distance and bearing labels go on every segment, and the superclass draws
		// last with no current point.
		draw(canvas, mapConfig, paint, true);
		
		if (elements.size() > 0) {
			if (currentPoint != null) {
				paint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));

				// 转换为屏幕坐标系
				double[]	dsPoints = new double[4];
				Point3D last = (Point3D)elements.get(elements.size() - 1);

				dsPoints[0] = last.east;
				dsPoints[1] = last.north;
				dsPoints[2] = currentPoint.east;
				dsPoints[3] = currentPoint.north;
				float[]	fpPoints = mapConfig.coordsToScreen(dsPoints);

				// The rubber band is skipped when its screen extent reaches 100000 pixels in
				// summed x and y.
				if (Math.abs(fpPoints[2] - fpPoints[0]) + Math.abs(fpPoints[3] - fpPoints[1]) < 100000) {
					canvas.drawLine(fpPoints[0], fpPoints[1], fpPoints[2], fpPoints[3], paint);
				}
				paint.setPathEffect(null);
			}

			Paint.Style oldStyle = paint.getStyle();
			Paint.Align oldalign = paint.getTextAlign();
			int old_color = paint.getColor();
			float fTextSize = paint.getTextSize();
			paint.setTextSize(0.8f * fTextSize);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(mapConfig.getForegroundColor());

			UnitType	unitType = ProjectManager.getInstance().getLengthUnit();
	    	AngleFormat2	anngleFormat = ProjectManager.getInstance().getAngleFormat();
	    	BearingMode bearingMode = SoftwareSettings.getInstance().getBearingMode();
			for (int i = 0; i < elements.size() - 1; ++i) {
	            Point3D startElement = (Point3D) elements.get(i);
	            Point3D endElement = (Point3D) elements.get(i + 1);
				PointF pt1 = mapConfig.coordToScreenPoint((startElement.east + endElement.east) / 2.0, (startElement.north + endElement.north) / 2.0);
	            
	            double dAngle = startElement.azimuthTo(endElement);

	            canvas.save();
	            canvas.rotate((float) dAngle + ((startElement.north > endElement.north) ? 90 : -90), pt1.x, pt1.y);

	            // 根据配置决定绘制长度
	            double dDistance = 0;
	    		if (SoftwareSettings.getInstance().isLength3D())
	    		{
	    			dDistance = startElement.distance3dTo(endElement);
	    		}
	    		else
	    		{
	    			dDistance = startElement.horizontalDistanceTo(endElement);
	    		}
	            
	            // Segment text is 20% of the screen length, capped at the paint size.
	            float fLineTextHeight = mapConfig.toScreenLengthY(dDistance) * 0.2f;
	            if (fLineTextHeight > fTextSize) {
	            	fLineTextHeight = fTextSize;
	            }
	            paint.setTextSize(fLineTextHeight);
	            
	            String strDistance = TextFormat.formatWithPrecision(unitType.convertFromMeters(dDistance), true) + unitType.getSymbol();
	            canvas.drawText(strDistance, pt1.x, pt1.y - 0.2f * fLineTextHeight, paint);
	            
				String	strAngle = bearingMode.formatBearing(anngleFormat, dAngle, 2);
				canvas.drawText(strAngle, pt1.x, pt1.y + fLineTextHeight * 1.1f, paint);
	            
	            canvas.restore();
	        }
			// 恢复到原始设置
			paint.setTextSize(fTextSize);

			if (currentPoint != null) {
				Point3D last = (Point3D)elements.get(elements.size() - 1);

				PointF pt1 = null;
				// 标注当前线的方向
				if (this instanceof PolygonElement) {
					// For a PolygonElement the pending length is written along the pending
					// segment. Other lines show it in red, left-aligned beside currentPoint.
					pt1 = mapConfig.coordToScreenPoint((last.east + currentPoint.east) / 2.0, (last.north + currentPoint.north) / 2.0);
					double	dLineAngle = last.azimuthTo(currentPoint);

					canvas.save();
					canvas.rotate((float) dLineAngle + ((last.north > currentPoint.north) ? 90 : -90), pt1.x, pt1.y);
				}
				else {
					// 否则在终点显示
					pt1 = mapConfig.coordToScreenPoint(currentPoint.east, currentPoint.north);

					paint.setColor(Color.RED);
					paint.setTextAlign(Paint.Align.LEFT);
				}
	            double dDistance = 0;
	    		if (SoftwareSettings.getInstance().isLength3D())
	    		{
	    			dDistance = last.distance3dTo(currentPoint);
	    		}
	    		else 
	    		{
	    			dDistance = last.horizontalDistanceTo(currentPoint);
	    		}
	            canvas.drawText(TextFormat.formatWithPrecision(unitType.convertFromMeters(dDistance), true) + unitType.getSymbol(), pt1.x + 0.5f * fTextSize, pt1.y + fTextSize * 0.3f, paint);

				if (this instanceof PolygonElement) {
					canvas.restore();
				}
			}

			// 恢复默认显示
			paint.setStyle(oldStyle);
			paint.setTextAlign(oldalign);
			paint.setColor(old_color);
		}

		super.drawDetailed(canvas, mapConfig, paint, null);
	}
	
	/**
	 * 生成平行偏移后的多段线
	 */
	@Override
	public CadElement	getPointAt(double offsetDistance, double heightOffset) {
		// Builds a LabeledPolyline parallel to this one at offsetDistance and raised by
		// heightOffset. Fewer than two vertices give null.
		if (elements.size() < 2) {
			return null;
		}

		ArrayList<Point3D>	points = new ArrayList<Point3D>();
		for(int i = 0; i < getElementCount2() - 1; ++i) {
			Point3D	ptA = (Point3D)getElement(i);
			Point3D	ptB = (Point3D)getElement(i + 1);

			// Each segment is shifted along its azimuth plus a quarter turn. East moves by -sin
			// and north by cos times the offset, the same side locateAt uses for dOffsetToLeft.
			double dAngle = ptA.azimuthTo(ptB) * Math.PI / 180.0 + Math.PI / 2.0;

			Point3D ptInsert = new Point3D();
			ptInsert.east = ptA.east + Math.cos(dAngle) * offsetDistance;
			ptInsert.north = ptA.north + Math.sin(dAngle) * offsetDistance;
			ptInsert.height = ptA.height + heightOffset;
			points.add(ptInsert);
			
			ptInsert = new Point3D();
			ptInsert.east = ptB.east + Math.cos(dAngle) * offsetDistance;
			ptInsert.north = ptB.north + Math.sin(dAngle) * offsetDistance;
			ptInsert.height = ptB.height + heightOffset;
			points.add(ptInsert);
		}

		LabeledPolyline	entityPolyline = new LabeledPolyline();
		entityPolyline.setStartStation(finish());
		// The shifted segments come in pairs i and i + 1. Each joint is where consecutive shifted
		// lines intersect, or the first one's end when they are parallel. Its height is the mean
		// of the two meeting heights.
		for(int i = 0; i < points.size() - 1; i += 2) {
			Point3D	ptA = points.get(i);
			Point3D	ptB = points.get(i + 1);
			
			Point3D	ptC = null;
			Point3D	ptD = null;
			if( i < points.size() - 3) {
				ptC = points.get(i + 2);
				ptD = points.get(i + 3);
			}
			
			if (i == 0) {
				// A closed shape with at least three segments starts at the intersection of its
				// first and last shifted segments. An open line starts at its shifted first
				// vertex.
				if (this.isClosed() && points.size() >= 6) {
					Point3D	node = intersectLines(ptA, ptB, points.get(points.size() - 2), points.get(points.size() - 1));
					if (node != null) {
						node.height = (ptB.height + points.get(points.size() - 2).height) / 2.0;
						entityPolyline.addElement(node);
					}
				}
				else {
					entityPolyline.addElement(ptA);
				}
			}
			
			// After the last pair, closeShape repeats the start point for a closed shape, and an
			// open line ends at its shifted last vertex.
			if (ptC == null) {
				if (this.isClosed()) {
					entityPolyline.closeShape();
				}
				else {
					entityPolyline.addElement(ptB);
				}
			} else {
				Point3D	node = intersectLines(ptA, ptB, ptC, ptD);
				if (node != null) {
					node.height = (ptB.height + ptC.height) / 2.0;
					entityPolyline.addElement(node);
				} else {
					entityPolyline.addElement(ptB);
				}
			}
		}

		entityPolyline.onChanged();
		
		return entityPolyline;
	}

	/**
	 * Intersects the infinite lines through a-b and c-d, returning null when the determinant is
	 * below 1e-8 in size. With a (0,0), b (2,2), c (0,2) and d (2,0) as east and north, the
	 * determinant is -8, north is -8 / -8 = 1 and east is 1.
	 */
	protected Point3D	intersectLines(Point3D a, Point3D b, Point3D c, Point3D d) {
		// 两直线平行
		if (Math.abs((a.east - b.east) * (c.north - d.north) - (c.east - d.east) * (a.north - b.north)) < 1e-8) {
			return null;
		}

		Point3D	nodeIntersect = new Point3D();
		nodeIntersect.north = ((a.east - b.east) * (c.north - d.north) * a.north
				- (a.north - b.north) * (c.north - d.north) * a.east - (c.east - d.east) * (a.north - b.north) * c.north
				+ (a.north - b.north) * (c.north - d.north) * c.east)
				/ ((a.east - b.east) * (c.north - d.north) - (c.east - d.east) * (a.north - b.north));

		// East is derived from line a-b unless its north change is below 0.0001, in which case
		// dividing by it is avoided and line c-d is used.
		if (Math.abs(a.north - b.north) < 0.0001)
		{
			nodeIntersect.east = c.east + (nodeIntersect.north - c.north) * (c.east - d.east) / (c.north - d.north);
		}
		else
		{
			nodeIntersect.east = a.east + (nodeIntersect.north - a.north) * (a.east - b.east) / (a.north - b.north);
		}

		return nodeIntersect;
	}
	
	/**
	 * 按固定间距加密顶点
	 */
	@Override
	public CadElement	getChildAt(double distanceBetween) {
		// Densifies in place: points every distanceBetween of station from the start are inserted
		// through locateAt, and every original vertex is kept. Segments of 25 and 15 with spacing
		// 10 end up at stations 0, 10, 20, 25, 30 and 40.
		if (elements.size() >= 2 && isReady()) {
			ArrayList<AbstractPoint>	points = new ArrayList<AbstractPoint>();
			points.add(elements.get(0));

			double	distance = distanceBetween;
	        double dTotalLength = 0;
	        for(int i = 1; i < elements.size(); ++i) {
				Point3D	ptA = (Point3D)elements.get(i - 1);
				Point3D	ptB = (Point3D)elements.get(i);
				
	            dTotalLength += ptA.horizontalDistanceTo(ptB);

	            // The 0.0001 margin stops a mark that falls on a vertex from being inserted as
	            // well; the check below moves such a mark past the vertex.
	            while(distance < dTotalLength - 0.0001) {
	                tagStakeNode    stakeNode = new tagStakeNode();
	                if (!locateAt(finish() + distance, 0.0, stakeNode))
	                {
	                    break;
	                }

	                Point3D searchPoint = new Point3D();
	                searchPoint.east = stakeNode.getEast();
	                searchPoint.north = stakeNode.getNorth();
	                searchPoint.height = stakeNode.getHeight();
	                points.add(searchPoint);

	                distance += distanceBetween;
	            }
	            if (Math.abs(distance - dTotalLength) < 0.0001)
	            {
	                distance += distanceBetween;
	            }
	            points.add(ptB);
			}
			// The vertex list is replaced, dirty is set and this same entity is returned.
			elements.clear();
			for(int i = 0; i < points.size(); ++i) {
				elements.add(points.get(i));
			}
			dirty = true;
		}
		
		return this;
	}

	@Override
	public boolean isComplete() {
		if (elements.size() >= 2) {
			return true;
		}

		return false;
	}

	/**
	 * Always finished and locked, never a point, and its own parent, which getRelatedElements
	 * relies on.
	 */
	@Override
	public boolean		isFinished() {
		return true;
	}

	@Override
	public boolean isLocked() {
		return true;
	}

	@Override
	public boolean isPoint() {
		return false;
	}

	@Override
	public CadElement getParent() {
		return this;
	}

	public void drawWithOptions(Canvas canvas, MapViewport mapConfig, Paint paint, boolean bSimple, boolean bClosed) {
        // Draws the line with its own width, dash style and fill, then segment labels, total texts
        // and the drag indicator. bClosed asks for a closed path, and a filled closed shape forces
        // one.
        if (elements.size() < 2) {
            return;
        }

		int oldColor = 0;
        // The custom color applies only when bSimple is false. A color equal to the background is
        // replaced by the foreground color.
        if (colorIndex != 0 && !bSimple) {
            oldColor = paint.getColor();

            // 自定义颜色
            if (colorIndex == mapConfig.getBackgroundColor()) {
                paint.setColor(mapConfig.getForegroundColor());
            } else {
                paint.setColor(colorIndex);
            }
        }

        float fOriginLinewidth = 0;
        if (lineWidth > 1e-06) {
            fOriginLinewidth = paint.getStrokeWidth();
            float fLineWidth = mapConfig.toScreenLengthY(lineWidth);
            if (fLineWidth < 0.5f * fOriginLinewidth) {
                fLineWidth = 0.5f * fOriginLinewidth;
            }
            paint.setStrokeWidth(fLineWidth);
        }

        PathEffect	oldPathEffc = paint.getPathEffect();
        float fLocalLineWidth;
        switch(lineStyle) {
            case 1:
                // 虚线显示
                fLocalLineWidth = paint.getStrokeWidth();
                paint.setPathEffect(new DashPathEffect(new float[] { 10 * fLocalLineWidth, 4 * fLocalLineWidth }, 0));
                break;
            case 2:
                // 点显示
                fLocalLineWidth = paint.getStrokeWidth();
                paint.setPathEffect(new DashPathEffect(new float[] { 2.5f * fLocalLineWidth, 2.5f * fLocalLineWidth }, 0));
                break;
            case 3:
                // 点划线显示
                fLocalLineWidth = paint.getStrokeWidth();
                paint.setPathEffect(new DashPathEffect(new float[] { 5 * fLocalLineWidth, 2.5f * fLocalLineWidth, 20 * fLocalLineWidth, 2.5f * fLocalLineWidth }, 0));
                break;
            case 0:
                if (oldPathEffc != null) {
                    paint.setPathEffect(null);
                }
                break;
            default:
                break;
        }

        Paint.Style oldStyle = paint.getStyle();
        // Filled closed shapes switch the paint to FILL and draw as a closed path; the old style
        // is restored near the end.
        if (isFilled() && isClosed()) {
        	paint.setStyle(Paint.Style.FILL);
        	
        	bClosed = true;
        }

        float[]	fpPoints = null;
        // Screen points are computed here only while dragging, so the indicator check below can
        // reuse them. Otherwise drawPolyline converts the points itself.
        if (SurveyOverlayDrawer.isDragged()) {
            // 由大地坐标转换为屏幕坐标系
            int iCount = getElementCount2();
			double[]	dPoints = new double[iCount * 2];
            for(int i = 0; i < iCount; ++i) {
                Point3D point = (Point3D)getElement(i);
				dPoints[2 * i + 0] = point.east;
				dPoints[2 * i + 1] = point.north;
            }
            fpPoints = mapConfig.coordsToScreen(dPoints);
        }

        drawPolyline(canvas, mapConfig, paint, fpPoints, bSimple, bClosed);

        // bit4=每段长度, bit5=每段方位角
        if ((getLabelMode() & 0x30) > 0)
        {
			Paint.Align textAlign = paint.getTextAlign();
			paint.setStyle(Paint.Style.FILL);
	        paint.setTextAlign(Paint.Align.CENTER);

	        // Bits 0x10 and 0x20 are shifted down to 1 and 2, drawSegmentLabels' length and
	        // bearing bits, so mode 0x30 gives 3, both.
	        drawSegmentLabels(canvas, mapConfig, paint, (getLabelMode() & 0x30) >> 4);
	        paint.setTextAlign(textAlign);
        }

        if (fOriginLinewidth > 1e-06) {
            // 还原线宽
            paint.setStrokeWidth(fOriginLinewidth);
        }

        if (oldPathEffc != null || lineStyle > 0) {
            // 还原线形
            paint.setPathEffect(oldPathEffc);
        }

        // 注记长度、面积等文字
		if (SurveyOverlayDrawer.paused || isClosed() && (getLabelMode() & 0xf) > 0) {
			// Runs while paused, or for a closed shape with any of the low four label bits set. &&
			// binds tighter than ||, so being paused is enough on its own.
			Paint.Align textAlign = paint.getTextAlign();
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);
			
			float fTextSize = paint.getTextSize();
			// While paused, a point text height above 0.0001 sets the text size to 80% of it in
			// screen units.
			if (SoftwareSettings.getInstance().getPointTextHeight() > 0.0001 && SurveyOverlayDrawer.paused) {
				paint.setTextSize(mapConfig.toScreenLengthY(SoftwareSettings.getInstance().getPointTextHeight() * 0.8f));
			}
			
			int old_color = paint.getColor();
			paint.setColor(Color.BLACK);
			UnitType	unitType = ProjectManager.getInstance().getLengthUnit();
			
			// 测量状态
			if (SurveyOverlayDrawer.paused) {
				// While paused, each segment's length, measured as an arc when bulged, is written
				// at its middle station, in 3D if the setting asks.
				double	station = finish();
				tagStakeNode	stakeNode = new tagStakeNode();
				for (int i = 0; i < getElementCount2() - 1; ++i) {
					Point3D	element = (Point3D)getElement(i);
					double	distance = element.horizontalDistanceTo(getElement(i + 1));
					double dBulge = getBulge(i);
					if (Math.abs(dBulge) > 1e-08) {
						// 由凸度换算为弧长
						double dHalfChord = distance / 2.0;
						double dSagitta = Math.abs(dBulge) * dHalfChord;
						double dRadius = (dHalfChord * dHalfChord + dSagitta * dSagitta) / (dSagitta * 2.0);
						distance = Math.atan2(dHalfChord, dRadius - dSagitta) * 2.0 * dRadius;
					}

					locateAt(station + distance / 2.0, 0.0, stakeNode);
					station += distance;

					if (distance < 0.0001) {
						continue;
					}
					
					PointF pt = mapConfig.coordToScreenPoint(stakeNode.getEast(), stakeNode.getNorth());

					// 根据设置选择绘制长度或者3D长度
					if (SoftwareSettings.getInstance().isLength3D()) {
						double distance3d = ((Point3D)getElement(i)).distance3dTo(getElement(i + 1));
						if (Math.abs(dBulge) > 1e-08) {
							double dHalfChord = distance3d / 2.0;
							double dSagitta = Math.abs(dBulge) * dHalfChord;
							double dRadius = (dHalfChord * dHalfChord + dSagitta * dSagitta) / (dSagitta * 2.0);
							distance3d = Math.atan2(dHalfChord, dRadius - dSagitta) * 2.0 * dRadius;
						}

						canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(distance3d)) + unitType.getSymbol(), pt.x, pt.y, paint);
					}
					else {
						canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(distance)) + unitType.getSymbol(), pt.x, pt.y, paint);
					}
				}

				// A closed shape adds perimeter and area around the bounding-box center. An open
				// line of more than two vertices adds its total at the final station, its end.
				if (isClosed()) {
					AreaUnit	areaUnit = ProjectManager.getInstance().getAreaUnit();
					PointF pt = mapConfig.coordToScreenPoint((minX + maxX) / 2.0, (minY + maxY) / 2.0);
					
					// 根据设置选择绘制长度或者3D长度，并注记面积
					if (SoftwareSettings.getInstance().isLength3D()) {
						canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(getTotalLength3D())) + unitType.getSymbol(), pt.x, pt.y - paint.getTextSize() * 0.2f, paint);
						canvas.drawText(TextFormat.formatDefault(areaUnit.fromSquareMeters(get3DArea())) + areaUnit.getSymbol(), pt.x, pt.y + paint.getTextSize() * 0.6f, paint);
					} else {
						canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(getLength())) + unitType.getSymbol(), pt.x, pt.y - paint.getTextSize() * 0.2f, paint);
						canvas.drawText(TextFormat.formatDefault(areaUnit.fromSquareMeters(getArea())) + areaUnit.getSymbol(), pt.x, pt.y + paint.getTextSize() * 0.6f, paint);
					}
				} else {
					// 在点数大于2的情况下，注记全部长度
					if (getElementCount2() > 2) {
						locateAt(station, 0.0, stakeNode);
						PointF pt = mapConfig.coordToScreenPoint(stakeNode.getEast(), stakeNode.getNorth());

						// 根据设置选择绘制长度或者3D长度
						if (SoftwareSettings.getInstance().isLength3D()) {
							canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(getTotalLength3D())) + unitType.getSymbol(), pt.x, pt.y, paint);
						} else {
							canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(getLength())) + unitType.getSymbol(), pt.x, pt.y, paint);
						}
					}
				}
			}
			else {
				AreaUnit	areaUnit = ProjectManager.getInstance().getAreaUnit();
				PointF pt = mapConfig.coordToScreenPoint((minX + maxX) / 2.0, (minY + maxY) / 2.0);
				int labelMode = getLabelMode();

				// Counts the lines to stack; the name and code lines count only when they are
				// non-empty and enabled.
				int	lineCount = 0;
				if (!getName().isEmpty() && (labelMode & 1) > 0) {
					lineCount++;
				}
				if (!getCode().isEmpty() && (labelMode & 2) > 0) {
					lineCount++;
				}
				if ((labelMode & 4) > 0) {
					lineCount++;
				}
				if ((labelMode & 8) > 0) {
					lineCount++;
				}

				float textYOffset = 0;
				double distance = 0;
				if (SoftwareSettings.getInstance().isLength3D()) {
					distance = getTotalLength3D();
				}
				else {
					distance = getLength();
				}
				
				// Text height is 20% of the average segment's screen length, capped at the paint's
				// size.
				float	fLineTextHeight = mapConfig.toScreenLengthY(distance) / (getElementCount2() - 1) * 0.2f;
				if (fLineTextHeight > fTextSize) {
					paint.setTextSize(fTextSize); 
				} else {
					paint.setTextSize(fLineTextHeight);
				}						
				float fLabelTextSize = paint.getTextSize();

				// 按行数使文字整体居中
				if (lineCount == 4) {
					textYOffset -= 1.2f * fLabelTextSize;
				} else if (lineCount == 3) {
					textYOffset -= 0.6f * fLabelTextSize;
				} else if (lineCount != 2) {
					textYOffset +=  0.4f * fLabelTextSize;
				} else {
					textYOffset -= 0.1f * fLabelTextSize;
				}

				// 依次注记名称、编码、长度、面积
				if (!getName().isEmpty() && (labelMode & 1) > 0) {
					canvas.drawText(getName(), pt.x, pt.y + textYOffset, paint);
					textYOffset += fLabelTextSize;
				}
				if (!getCode().isEmpty() && (labelMode & 2) > 0) {
					canvas.drawText(getCode(), pt.x, pt.y + textYOffset, paint);
					textYOffset += fLabelTextSize;
				}
				if ((labelMode & 4) > 0) {
					canvas.drawText(TextFormat.formatDefault(unitType.convertFromMeters(distance)) + unitType.getSymbol(), pt.x, pt.y + textYOffset, paint);
					textYOffset += fLabelTextSize;
				}
				if ((labelMode & 8) > 0) {
					// 注记面积
					double dArea = 0;
					if (SoftwareSettings.getInstance().isLength3D()) {
						dArea = get3DArea();
					} else {
						dArea = getArea();
					}

					canvas.drawText(TextFormat.formatDefault(areaUnit.fromSquareMeters(dArea)) + areaUnit.getSymbol(), pt.x, pt.y + textYOffset, paint);
					float nextYOffset = textYOffset + fLabelTextSize;
					if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER && AppUtils.isChineseLanguage()) {
						canvas.drawText(TextFormat.format("(%s%s)", 
								TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(dArea), 6), 
								AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol()), 
								pt.x, pt.y + nextYOffset, paint);
					}
				}
			}
			
			paint.setColor(old_color);
			paint.setTextAlign(textAlign);
			paint.setTextSize(fTextSize);
		}
		paint.setStyle(oldStyle);

		// While dragging with no vertex marked yet, the first vertex within 6 dp of the indicator
		// in both x and y gets a red X. The visible flag is then set, so the search is skipped
		// while the flag stays set.
		if (SurveyOverlayDrawer.isDragged() && !SurveyOverlayDrawer.visible && fpPoints != null) {
			float fRange = AppUtils.dpToPx(6);
			PointF indicatorPoint = SurveyOverlayDrawer.getIndicatorPoint();
			for (int i = 0; i < fpPoints.length; i += 2) {
				if (indicatorPoint.x - fRange < fpPoints[i] && fpPoints[i] < indicatorPoint.x + fRange) {
					if (indicatorPoint.y - fRange < fpPoints[i + 1] && fpPoints[i + 1] < indicatorPoint.y + fRange) {
						SurveyOverlayDrawer.visible = true;
						// 选中顶点，绘制一个"X"
						int old_color = paint.getColor();
						paint.setColor(Color.RED);

						canvas.drawLine(fpPoints[i] - fRange, fpPoints[i + 1] - fRange, fpPoints[i] + fRange, fpPoints[i + 1] + fRange, paint);
						canvas.drawLine(fpPoints[i] - fRange, fpPoints[i + 1] + fRange, fpPoints[i] + fRange, fpPoints[i + 1] - fRange, paint);
						paint.setColor(old_color);
						break;
					}
				}
			}
		}

		// 变回默认颜色设置
        if (colorIndex != 0 && !bSimple) {
            paint.setColor(oldColor);
        }
	}

	@Override
	public boolean	stakeOut(double dEast, double dNorth, double dHeight, tagStakeResult stakeResult) {
		// Projects the point onto the line and fills stakeResult with station, signed offset,
		// projection, height, deltas, distance, azimuths, grid-rotated deltas and front and right
		// parts. A vertex closer than the best offset replaces the segment result. Returns false
		// for a null result, fewer than two vertices or no match.
		if ((stakeResult == null)  || (elements.size() < 2)) {
			return false;
		}
		
		Point3D	stakePoint = new Point3D();
		stakePoint.east = dEast;
		stakePoint.north = dNorth;
		stakePoint.height = dHeight;

		stakeResult.clear();

		double	dStakeOffset = 1E10;
		
		// An offset of 1E10 and segment index -1 mark that nothing has matched yet.
		stakeResult.setOffset(1E10);
		stakeResult.setSegmentIndex(-1);
		
		double	dStationLength = finish();
		boolean bFound = false;

		for (int i = 0; i < getElementCount2() - 1; ++i) {
			Point3D	pointA = (Point3D)getElement(i);
			Point3D	pointB = (Point3D)getElement(i + 1);
		
			// Along and offset come from the angle between the segment and the target, as in
			// projectOntoSegment; a target 5 from A at 36.87 degrees gives along 4 and offset 3.
			double dAzimuth = pointA.azimuthTo(pointB);
			dAzimuth = pointA.azimuthTo(stakePoint) - dAzimuth;
			if (!(dAzimuth > 0.0)) {
	            dAzimuth += 360.0;
	        }

			double dDistance = pointA.horizontalDistanceTo(pointB);

			double dProjectionDistance = pointA.horizontalDistanceTo(stakePoint);

			double dRadian = dAzimuth * Math.PI / 180.0;
			double dAlongDistance = Math.cos(dRadian) * dProjectionDistance;
			double dAlongOffset = dProjectionDistance * Math.sin(dRadian);

			double dOffset;
			
			// 非封闭线首末点桩号需要特殊计算
			if (!isClosed())
			{
				// On an open line, only the first segment may project before its start and only
				// the last may project past its end. Any other segment whose foot lies more than
				// 0.0001 outside is skipped. && binds tighter than ||.
				if (i != 0 && dAlongDistance < -0.0001 || i != getElementCount2() - 2 && dAlongDistance > dDistance + 0.0001) {
					dStationLength += dDistance;
					continue;
				}
				// An extension is ranked by its sideways distance plus its overshoot. A point 4
				// off and 3 before the start ranks as 7, while the stored offset stays 4.
				if (i == 0 && dAlongDistance < 0.0)
				{
					// 起始点之前
					dOffset = Math.abs(dAlongOffset) + Math.abs(dAlongDistance);
				}
				else if (i == getElementCount2() - 2 && dAlongDistance > dDistance)
				{
					// 末尾点之后
					dOffset = Math.abs(dAlongOffset) + Math.abs(dAlongDistance - dDistance);
				}
				else
				{
					dOffset = dAlongOffset;
				}
			}
			else
			{
				// A closed shape accepts only feet within a segment, allowing 0.0001 either side.
				if (dAlongDistance < -0.0001 || dAlongDistance > dDistance + 0.0001)
				{
					dStationLength += dDistance;
					continue;
				}
				dOffset = dAlongOffset;
			}
			
			// 判断是否是较小的偏距值
			if (Math.abs(dOffset) < Math.abs(dStakeOffset)) {
				stakeResult.setSegmentIndex(i);
				// Mileage is the segment's start station plus the along distance, which is
				// negative for points before the start.
				stakeResult.setMileage(dStationLength + dAlongDistance);
				stakeResult.setOffset(dAlongOffset);

				// 返回点在线上的投影坐标
				double dStakeAzimuth = pointA.azimuthTo(pointB); 
				
				double dStakeRadian = Math.PI * dStakeAzimuth / 180.0;
				double	dMidEast = pointA.east + Math.cos(dStakeRadian) * dAlongDistance;
				double	dMidNorth = pointA.north + Math.sin(dStakeRadian) * dAlongDistance;
				double	dAlongHeight = pointA.height + (pointB.height - pointA.height) * dAlongDistance / dDistance;

				// A foot outside the segment marks the result as extended and records the nearer
				// end vertex, with east and north swapped.
				if (dAlongDistance < 0.0) {
					stakeResult.setExtended(true);
					stakeResult.setExtendEast(pointA.north);
					stakeResult.setExtendNorth(pointA.east);
				}
				else if (dAlongDistance > dDistance) {
					stakeResult.setExtended(true);
					stakeResult.setExtendEast(pointB.north);
					stakeResult.setExtendNorth(pointB.east);
				}
				else
				{
					stakeResult.setExtended(false);
				}

				// The result's east fields get north values and its north fields east values, so
				// each delta is projection minus target in that swapped frame.
				stakeResult.setProjectionEast(dMidNorth);
				stakeResult.setProjectionNorth(dMidEast);

				stakeResult.setDeltaEast(dMidNorth - dNorth);
				stakeResult.setDeltaNorth(dMidEast - dEast);
				
				stakeResult.setDeltaHeight(dAlongHeight - dHeight);
				stakeResult.setProjectionHeight(dAlongHeight);

				stakeResult.setDistance(GeoMath.distance2d(0.0, 0.0, stakeResult.getDeltaEast(), stakeResult.getDeltaNorth()));
				stakeResult.setAzimuth(GeoMath.azimuth(0.0, 0.0, stakeResult.getDeltaNorth(), stakeResult.getDeltaEast()));

				stakeResult.setLineAzimuth(dStakeAzimuth);

				dStakeOffset = dOffset;
				bFound = true;
			}

			dStationLength += dDistance;
		}
		
		dStationLength = finish();
		
		// A second pass over the vertices: any vertex nearer than the stored offset's absolute
		// value takes over. Its station is used, along with the azimuth of the outgoing segment,
		// or of the incoming one for the last vertex.
		for (int i = 0; i < getElementCount2(); ++i)
		{
			// 寻找最近的点
			Point3D	pointVertext = (Point3D)getElement(i);
			double dVertextDistance = pointVertext.horizontalDistanceTo(stakePoint);

			if (i != 0)
			{
				dStationLength += pointVertext.horizontalDistanceTo(getElement(i - 1));
			}

			// 判断是否是较小的偏距值
			if (Math.abs(dVertextDistance) < Math.abs(stakeResult.getOffset())) {
				stakeResult.setSegmentIndex(i);
				stakeResult.setMileage(dStationLength);
				stakeResult.setOffset(dVertextDistance);
				stakeResult.setExtended(false);

				stakeResult.setProjectionEast(pointVertext.north);
				stakeResult.setProjectionNorth(pointVertext.east);

				stakeResult.setDeltaEast(pointVertext.north - dNorth);
				stakeResult.setDeltaNorth(pointVertext.east - dEast);
				
				stakeResult.setDeltaHeight(pointVertext.height - dHeight);
				stakeResult.setProjectionHeight(pointVertext.height);

				stakeResult.setDistance(GeoMath.distance2d(0.0, 0.0, stakeResult.getDeltaEast(), stakeResult.getDeltaNorth()));
				stakeResult.setAzimuth(GeoMath.azimuth(0.0, 0.0, stakeResult.getDeltaNorth(), stakeResult.getDeltaEast()));

				if (i < (getElementCount2() - 1)) {
					stakeResult.setLineAzimuth(pointVertext.azimuthTo(getElement(i + 1)));
				} else {
					stakeResult.setLineAzimuth(((Point3D)getElement(i - 1)).azimuthTo(pointVertext));
				}
				bFound = true;
			}
		}
		
		if (bFound) {
			// 计算城市坐标
		    double gridConvergence = CoordSystemSetting.getInstance().getGridConvergence();
		    // The deltas are rotated by the grid convergence, used as radians. The grid azimuth is
		    // the azimuth minus that angle in degrees, normalized to 0 to 360.
		    stakeResult.setGridDeltaNorth(Math.cos(gridConvergence) * stakeResult.getDeltaNorth() + Math.sin(gridConvergence) * stakeResult.getDeltaEast());
			stakeResult.setGridDeltaEast(-Math.sin(gridConvergence) * stakeResult.getDeltaNorth() + Math.cos(gridConvergence) * stakeResult.getDeltaEast());
			stakeResult.setGridAzimuth(GeoMath.normalizeAngle360(stakeResult.getAzimuth() - gridConvergence / Math.PI * 180.0));
			
			// 对比目标点的位置
			double dTargetAzimuth = DisplayItemText.getInstance().getTargetDistance();
			
			// The azimuth relative to the value from getTargetDistance, normalized into (0, 360],
			// splits the distance into a front part (cos) and a right part (sin). Distance 2 at 90
			// degrees gives front 0 and right 2.
			double dAzimuth = stakeResult.getAzimuth() - dTargetAzimuth;
			if (!(dAzimuth > 0.0)) {
				dAzimuth += 360.0;
			}
			
			double dOffset2 = stakeResult.getDistance();
			
			double	angleRun = dAzimuth * Math.PI / 180.0 + 0.0;
			double	offsetDaltaX = Math.cos(angleRun) * dOffset2;
			double	offsetDeltaY = dOffset2 * Math.sin(angleRun);
			
			stakeResult.setDetalFront(offsetDaltaX);
			stakeResult.setDetalRight(offsetDeltaY);
		}
		return bFound;
	}

	@Override
	public void		setStartStation(double stationLength) {
		// Changes under 0.0001 are ignored and do not mark the entity dirty.
		if (Math.abs(stationLength - startStation) < 0.0001) {
			return;
		}

		startStation = stationLength;
		dirty = true;
	}

	@Override
	public boolean resetState() {
		// Clears the computed flag, so isReady is false until the next successful onChanged.
		// Always returns true.
		computed = false;
		return true;
	}

	@Override
	public ArrayList<Point3D>	getPoints(Point3D ptStakeOut) {
		// Returns the foot of the perpendicular from ptStakeOut on every segment where it falls
		// inside, allowing 0.0001, with height interpolated. Several segments may each add a
		// point, or none.
		ArrayList<Point3D>	arrayListPoints = new ArrayList<Point3D>();
		
		for(int i=0;i<getElementCount2()-1;++i) {
			Point3D	elementA = (Point3D)getElement(i);
			Point3D	elementB = (Point3D)getElement(i+1);
			
			double dStakeAzimuth = elementA.azimuthTo(elementB);
			double dAzimuth = elementA.azimuthTo(ptStakeOut) - dStakeAzimuth;
			if (!(dAzimuth > 0.0)) {
				dAzimuth += 360.0;
			}
			
			double dDistance = elementA.horizontalDistanceTo(elementB);
			double dProjectionDistance = elementA.horizontalDistanceTo(ptStakeOut) * Math.cos(dAzimuth * Math.PI / 180.0);
			
			if ( (dProjectionDistance > -0.0001) && (dProjectionDistance < 0.0001 + dDistance)) {
				Point3D	pointEle = new Point3D();
				
				double dRadian = dStakeAzimuth * Math.PI / 180.0;
				pointEle.east = elementA.east + Math.cos(dRadian) * dProjectionDistance;
				pointEle.north = elementA.north + Math.sin(dRadian) * dProjectionDistance;
				pointEle.height = elementA.height + (elementB.height - elementA.height) * dProjectionDistance / dDistance;
				
				arrayListPoints.add(pointEle);
			}
		}
		
		return arrayListPoints;
	}

	@Override
	public boolean fillNodes(tagRect rect, double interval, double offsetDistance, VectorNodeNE nodes, boolean densify) {
		// Fills nodes with the vertices, using the swapped east and north fields. Returns false
		// only when there are fewer than two vertices.
		if (elements.size() < 2) {
			return false;
		}

		nodes.clear();
		// A nonzero offset uses the vertices of the parallel line from getPointAt, with no
		// densifying and no rectangle filter.
		if (Math.abs(offsetDistance) > 0.0001) {
			// 取偏移后的多段线顶点
			CadElement offsetElement = getPointAt(offsetDistance, 0.0);
			for (int i = 0; i < offsetElement.getElementCount2(); ++i) {
				Point3D point = (Point3D) offsetElement.getElement(i);
				tagNodeNE node = new tagNodeNE();
				node.setEast(point.north);
				node.setNorth(point.east);
				nodes.add(node);
			}
		}
		else {
			for (int i = 0; i < getElementCount2(); ++i) {
				Point3D point = (Point3D) getElement(i);
				tagNodeNE node = new tagNodeNE();
				node.setEast(point.north);
				node.setNorth(point.east);
				nodes.add(node);

				// 按间距在线段上插入点，仅保留范围内的点
				if (densify && i < getElementCount2() - 1) {
					// Densified points lie every interval along the segment, without its ends.
					// They are kept only strictly inside rect, or always when rect is null.
					// Interval 5 on a 12 m segment adds points at 5 and 10.
					Point3D pointNext = (Point3D) getElement(i + 1);
					double dRadian = point.azimuthTo(pointNext) * Math.PI / 180.0;
					double dDistance = point.horizontalDistanceTo(pointNext);
					for (double dLength = interval; dLength < dDistance; dLength += interval) {
						tagNodeNE nodeInsert = new tagNodeNE();
						nodeInsert.setNorth(point.east + Math.cos(dRadian) * dLength);
						nodeInsert.setEast(point.north + Math.sin(dRadian) * dLength);
						if (rect == null
								|| rect.getMinEast() < nodeInsert.getEast() && nodeInsert.getEast() < rect.getMaxEast()
								&& rect.getMinNorth() < nodeInsert.getNorth() && nodeInsert.getNorth() < rect.getMaxNorth()) {
							nodes.add(nodeInsert);
						}
					}
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean adjustToLength(double distanceAdjust, boolean isHeadEndAdjust) {
		// Lengthens or shortens the first or last segment of an open line by distanceAdjust.
		// Closed lines, fewer than two vertices and zero-length end segments return false.
		if (elements.size() < 2 || isClosed()) {
			return false;
		}
		
		Point3D endPoint;
		Point3D startPoint;
		if (isHeadEndAdjust) {
			// 调整起点桩号,从终点到起点调整
			endPoint = (Point3D)elements.get(1);
			startPoint = (Point3D)elements.get(0);
		} else {
			// 调整终点桩号
			endPoint = (Point3D)elements.get(elements.size() - 2);
			startPoint = (Point3D)elements.get(elements.size() - 1);
		}
		
		double dDistance = endPoint.horizontalDistanceTo(startPoint);
		if (Math.abs(dDistance) < 0.0001) {
			return false;
		}
		// endPoint is the fixed neighbour and startPoint the vertex that moves, height included. A
		// 10 m segment adjusted by +2 puts the moved vertex at 1.2 times its old offset from the
		// neighbour.
		startPoint.east = endPoint.east + (startPoint.east - endPoint.east) * (dDistance + distanceAdjust) / dDistance;
		startPoint.north = endPoint.north + (startPoint.north - endPoint.north) * (dDistance + distanceAdjust) / dDistance;
		startPoint.height = endPoint.height + (startPoint.height - endPoint.height) * (dDistance + distanceAdjust) / dDistance;
		
		// 修改CAD内的多段线距离
		if (entityId > 0) {
			// The matching CAD object is updated too: north is written as x and east as y,
			// converted from UCS to world coordinates when the view uses a UCS.
			String strType = MxFunction.getTypeName(entityId);
			if (strType.equals("McDbLine")) {
				McDbLine	drawObject = new McDbLine(entityId);
				if (isHeadEndAdjust) {
					Point3D	startPointModify = (Point3D)elements.get(0);

					McGePoint3d	point = drawObject.getStartPoint();
					point.y = startPointModify.east;
					point.x = startPointModify.north;

					if (MxCadView.useUcs) {
    					double[]	ucsPoint = MxFunction.ucsToWcs(point.x, point.y, 0);
    					point.x = ucsPoint[0];
    					point.y = ucsPoint[1];
					}

					point.z = startPointModify.height;
					
					drawObject.setStartPoint(point);
				}
				else {
					// For a CAD line the moved end is vertex 1, the last vertex of a two-point
					// line.
					Point3D	endPointModify = (Point3D)elements.get(1);

					McGePoint3d	point = drawObject.getEndPoint();
					point.y = endPointModify.east;
					point.x = endPointModify.north;
					
					if (MxCadView.useUcs) {
    					double[]	ucsPoint = MxFunction.ucsToWcs(point.x, point.y, 0);
    					point.x = ucsPoint[0];
    					point.y = ucsPoint[1];
					}

					point.z = endPointModify.height;
					
					drawObject.setEndPoint(point);
				}
			}
			else if (strType.equals("McDbPolyline")) {
				McDbPolyline	drawObject = new McDbPolyline(entityId);
				if (isHeadEndAdjust) {
					Point3D	startPointModify = (Point3D)elements.get(0);
					
					McGePoint3d	point = drawObject.getPointAt(0);
					point.y = startPointModify.east;
					point.x = startPointModify.north;
					
					if (MxCadView.useUcs) {
    					double[]	ucsPoint = MxFunction.ucsToWcs(point.x, point.y, 0);
    					point.x = ucsPoint[0];
    					point.y = ucsPoint[1];
					}

					point.z = startPointModify.height;
					
					drawObject.setPointAt(0, point);
				}
				else {
					Point3D	endPointModify = (Point3D)elements.get(elements.size() - 1);
					
					McGePoint3d	point = drawObject.getPointAt(elements.size() - 1);
					point.y = endPointModify.east;
					point.x = endPointModify.north;
					
					if (MxCadView.useUcs) {
    					double[]	ucsPoint = MxFunction.ucsToWcs(point.x, point.y, 0);
    					point.x = ucsPoint[0];
    					point.y = ucsPoint[1];
					}

					point.z = endPointModify.height;
					
					drawObject.setPointAt(elements.size() - 1, point);
				}
			}
			else if (strType.equals("McDb3dPolyline")) {
				McDb3DPolyline	drawObject = new McDb3DPolyline(entityId);
				if (isHeadEndAdjust) {
					Point3D	startPointModify = (Point3D)elements.get(0);

					McGePoint3d	point = drawObject.getVertexAt(0);
					point.y = startPointModify.east;
					point.x = startPointModify.north;
					
					if (MxCadView.useUcs) {
    					double[]	ucsPoint = MxFunction.ucsToWcs(point.x, point.y, 0);
    					point.x = ucsPoint[0];
    					point.y = ucsPoint[1];
					}

					point.z = startPointModify.height;

					drawObject.setVertexAt(0, point);
				}
				else {
					Point3D	endPointModify = (Point3D)elements.get(elements.size() - 1);

					McGePoint3d	point = drawObject.getVertexAt(elements.size() - 1);
					point.y = endPointModify.east;
					point.x = endPointModify.north;
					
					if (MxCadView.useUcs) {
    					double[]	ucsPoint = MxFunction.ucsToWcs(point.x, point.y, 0);
    					point.x = ucsPoint[0];
    					point.y = ucsPoint[1];
					}

					point.z = endPointModify.height;

					drawObject.setVertexAt(elements.size() - 1, point);
				}
			}
		}
		
		recalcBounds();
		
		dirty = true;
		return true;
	}

	@Override
	public ArrayList<PointIdEntity> getRelatedElements(CadElement entity) {
		ArrayList<PointIdEntity>	pointArray = new ArrayList<PointIdEntity>();
		// Collects intersection points between segments of this line, or of its polyline parent,
		// and segments of the other entity's polyline, or of itself when entity is this. Each
		// point's index is the segment i it lies on.
		if (elements.size() < 2 || entity == null) {
			return pointArray;
		}

		// 获取所属父类
		CadPolylineEntity	parentPolyline = (CadPolylineEntity)(this.getParent());
		// A CadPolylineElement is replaced by its parent; in this class getParent returns this.
		if (parentPolyline != null && parentPolyline instanceof CadPolylineElement) {
			parentPolyline = (CadPolylineEntity)(parentPolyline.getParent());
		}
		
		CadElement polylineA = (parentPolyline == null) ? this : parentPolyline;

		CadElement	polylineB = polylineA;
		if (entity != this) {
			CadPolylineEntity	relatedPolyline = (CadPolylineEntity)entity.getParent();
			if (relatedPolyline == null && entity instanceof CadPolylineEntity) {
				relatedPolyline = (CadPolylineEntity)entity;
			}

			if (relatedPolyline != null && relatedPolyline instanceof CadPolylineElement) {
				relatedPolyline = (CadPolylineEntity)(relatedPolyline.getParent());
			}

			if (relatedPolyline == null || relatedPolyline.getElementCount2() < 2) {
				return pointArray;
			}
			polylineB = relatedPolyline;
		}

		int nCount = 0;
		for (int i = 0; i < polylineA.getElementCount2() - 1; ++i) {
			Point3D ptStart = (Point3D) polylineA.getElement(i);
			Point3D ptEnd = (Point3D) polylineA.getElement(i + 1);

			for (int j = 0; j < polylineB.getElementCount2() - 1; ++j)
			{
				// 同一条线跳过相邻线段
				if (polylineB == polylineA) {
					// On the same line, neighbouring segments share a vertex and are skipped. A
					// segment paired with itself gives parallel lines, so intersectLines returns
					// null and nothing is added.
					if (i == j - 1 || i == j + 1) {
						continue;
					}
				}

				Point3D ptStartNext = (Point3D) polylineB.getElement(j);
				Point3D ptEndNext = (Point3D) polylineB.getElement(j + 1);

				nCount++;
				// At most 1000000 segment pairs are tested, enough for two circles sampled every
				// degree (361 x 361). The break leaves only the inner loop, so the outer loop goes
				// on but tests nothing more.
				if (nCount > 1000000) {
					break;
				}
				
				// 计算两条线的交点
				if (segmentsIntersect(ptStart, ptEnd, ptStartNext.east, ptStartNext.north, ptEndNext.east, ptEndNext.north)) {
					Point3D	ptIntersect = intersectLines(ptStart, ptEnd, ptStartNext, ptEndNext);
					if (ptIntersect != null) {
						// The height is interpolated along segment i by the horizontal distance
						// from its start.
						PointIdEntity	pointEntity = new PointIdEntity();
						pointEntity.copyFrom(ptIntersect);
						
						// 计算交点高程
						pointEntity.height = ptStart.height + (ptEnd.height - ptStart.height) * ptStart.horizontalDistanceTo(pointEntity) / ptStart.horizontalDistanceTo(ptEnd);
						pointEntity.index = i;
						pointArray.add(pointEntity);
					}
				}
			}
		}

		return pointArray;
	}

	@Override
	public String getDisplayText(Context context) {
        // Prompts for the first point while the list is empty, and for the next point otherwise.
        if (elements.size() != 0) {
            return context.getString(R.string.cad_element_type_next_point);
        } else {
        	return context.getString(R.string.cad_element_type_first_point);
        }
	}

	/**
	 * Returns 0 for every segment here. The arc-length branches in drawEntity and drawWithOptions
	 * are therefore skipped, and refreshGeometry writes straight segments.
	 */
	public double	getBulge(int index) {
		return 0.0;
	}

	public boolean isClockwise() {
		// Sums, at every vertex in cyclic order, the angle from the direction back to the previous
		// vertex to the direction on to the next, normalized to [0, 360). Returns true when the
		// sum exceeds 180 times the vertex count; open shapes give false.
		if (!isClosed()) {
			return false;
		}

		int	nCount = getElementCount2();
		double	angleN = 0;
		for(int i = 0; i < nCount; ++i) {
			Point3D		pointA = (Point3D)getElement(i);
			Point3D		pointB = (Point3D)getElement(((i + 1) % nCount));
			Point3D		pointC = (Point3D)getElement(((i + 2) % nCount));

			// 累加各顶点处的转角
			double	angle = pointB.azimuthTo(pointC) - pointB.azimuthTo(pointA);
			if (angle < 0) {
				angle += 360.0;
			}

			angleN += angle;
		}
		
		if (angleN > (nCount) * 180) {
			return true;
		} else {
			return false;
		}
	}
}
