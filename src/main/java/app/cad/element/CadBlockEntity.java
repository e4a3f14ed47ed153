/*
 * Holds a named CAD block definition: an origin point and an ordered list of child elements. It
 * hit-tests, bounds, draws and serializes the block by delegating to each child. Children arrive
 * through addChild, through readFrom (a big-endian binary frame, also reachable as hex through
 * loadHex), or through the constructor that converts a block table record from the CAD database.
 * The readFrom and constructor paths end in onChanged, which recomputes the origin-relative
 * bounds. copyChildTransformed produces a placed copy of one child for an insertion, drawToCad
 * writes the block back into the current CAD database as a new block table record, and many other
 * overrides return fixed values.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

import com.LandaRex.McDb3DPolyline;
import com.LandaRex.McDbArc;
import com.LandaRex.McDbBlockReference;
import com.LandaRex.McDbBlockTable;
import com.LandaRex.McDbBlockTableRecord;
import com.LandaRex.McDbCircle;
import com.LandaRex.McDbEllipse;
import com.LandaRex.McDbEntity;
import com.LandaRex.McDbLine;
import com.LandaRex.McDbMText;
import com.LandaRex.McDbPoint;
import com.LandaRex.McDbPolyline;
import com.LandaRex.McDbSpline;
import com.LandaRex.McDbText;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxFunction;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.WKTReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.StringPair;
import com.melvilor.project.config.CadConfig;

import app.map.view.MapViewport;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class CadBlockEntity extends CadElement {
	/**
	 * Block name; toBytes writes it as UTF-8 with a two-byte length prefix, and drawToCad uses it
	 * as the block table key.
	 */
	private String		name;

	/**
	 * Child elements in the order they were added; hit testing and drawing walk the list from the
	 * last index down.
	 */
	private ArrayList<CadElement>	entities;

	/**
	 * Block base point; it is subtracted from child bounds in recalcBounds and from the insertion
	 * point in copyChildTransformed.
	 */
	private Point3D	m_origin;
	
	/**
	 * Creates an empty block with an empty name and the origin at zero; addChild, setOrigin or
	 * readFrom fill it later.
	 */
	public CadBlockEntity() {
		name = "";
		entities = new ArrayList<>();
		setColorIndex(-16777216);

		m_origin = new Point3D();
		m_origin.north = 0.0;
		m_origin.east = 0.0;
		m_origin.height = 0.0;
	}

	@Override
	public void draw(Canvas pCanvas, MapViewport mapView, Paint pPaint, boolean drawNode) {
		
	}

	@Override
	public boolean intersects(Geometry geometry) {
		// Scans from the last child down and stops at the first child whose geometry intersects;
		// an empty block returns false.
		for (int i = this.entities.size() - 1; i >= 0; i--) {
			CadEntity entity = (CadEntity)this.entities.get(i);
			if (entity.intersects(geometry))
				return true; 
		} 
		return false;
	}

	@Override
	public boolean isConnected() {
		return false;
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public boolean isClosed() {
		return false;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapViewport mapView, Paint paint) {
		// Single-element arrays act as out parameters that the children's intersectsBox calls fill
		// with the union of their extents.
		double[] fMinX = new double[1];
		double[] fMaxX = new double[1];
		double[] fMinY = new double[1];
		double[] fMaxY = new double[1];

		// With no children, intersectsBox returns the false it was given, so an empty block draws
		// nothing; otherwise the block is drawn at the screen position of map coordinate (0, 0).
		if (intersectsBox(fMinX, fMaxX, fMinY, fMaxY, false))
		{
			drawAt(mapView.coordToScreenPoint(0, 0), canvas, mapView, paint);
		}
	}

	@Override
	public void draw2(Canvas canvas, MapViewport mapView, Paint paint) {
		if (this.elements.size() < 2)
		{
			return;
		}
	}

	@Override
	public boolean stakeOut(double dLongitude, double dLatitude, double dHeight, tagStakeResult stakeResult) {
		return false;
	}

	@Override
	public boolean resetState() {
		return false;
	}

	@Override
	public boolean adjustToLength(double length, boolean reverse) {
		return false;
	}

	@Override
	public double distanceTo3(Point3D pt) {
		return 0;
	}

	@Override
	public Point3D findNearestPoint(double min_x, double max_x, double min_y, double max_y) {
		for (int i = 0; i < this.entities.size(); i++) {
			Point3D pt = this.entities.get(i).findNearestPoint(min_x, max_x, min_y, max_y);
			if (pt != null) {
				return pt;
			}
		} 
		return null;
	}

	@Override
	public Point3D nearestPoint(Point3D pt) {
		return null;
	}

	@Override
	public CadElement getParent() {
		return null;
	}

	@Override
	public CadElement getPointAt(double start, double end) {
		return null;
	}

	@Override
	public CadElement getChildAt(double distance) {
		return null;
	}

	@Override
	public boolean isPoint() {
		return false;
	}
	
	@Override
	public EntityType getEntityType() {
		return EntityType.ENTITY_TYPE_CAD_BLOCK;
	}

	@Override
	public ElementType2 getElementType() {
		return null;
	}

	@Override
	public int getIconResId() {
		return 0;
	}

	@Override
	public String getDisplayText(Context context) {
		return null;
	}

	@Override
	public boolean locateAt(double x, double y, tagStakeNode node) {
		return false;
	}
	
	@Override
	public String toString() {
		// Hex form of toBytes with two uppercase digits per byte, so the bytes 0x01 0x00 become
		// "0100"; loadHex reverses it.
		byte[] bBuffer = toBytes();
		String strHex = "";
		for (int i = 0; i < bBuffer.length; ++i)
		{
			strHex += TextFormat.format2("%02X", bBuffer[i]);
		}
		return strHex;
	}
	
	public boolean loadHex(String strHex) {
		int i = 0;
		// Two characters make one byte, and with an odd length the last character is ignored
		// because length / 2 rounds down. Any pair that is not valid hex returns false before
		// readFrom runs, which leaves the block unchanged.
		byte[] bBuffer = new byte[strHex.length() / 2];
		while (i < bBuffer.length)
		{
			try {
				bBuffer[i] = (byte)Integer.parseInt(strHex.substring(i * 2, i * 2 + 2), 16);
			} catch (Exception e) {
				return false;
			}
			++i;
		}
		return readFrom(bBuffer);
	}

	/**
	 * 点击点命中
	 */
	public CadElement findAtPoint(PointF point, MapViewport mapView) {
		// Without a viewport or view bounds there is nothing to map the touch to, so no hit is
		// reported.
		if (null == mapView || null == mapView.getViewBounds())
		{
			return null;
		}
		
		float fCoordRadius = mapView.getPointSize();

		// The touch radius is the viewport's point size; the returned area supplies the x range
		// from indexes 0 and 2 and the y range from indexes 1 and 3.
		double[] fMinMax = mapView.getTouchArea(point.x, point.y, fCoordRadius);
		
		return (CadElement) findHit(fMinMax[0], fMinMax[2], fMinMax[1], fMinMax[3]);
	}

	/**
	 * Returns the topmost child under the box min_x..max_x, min_y..max_y, testing children from
	 * the last added to the first. Returns null when the block is empty or the rectangle cannot be
	 * parsed.
	 */
	public CadEntity findHit(double min_x, double max_x, double min_y, double max_y) {
		if (this.entities.size() <= 0) {
			return null;
		}
		GeometryFactory factory = new GeometryFactory();
		WKTReader wktReader = new WKTReader(factory);
		// Builds a closed WKT ring of the box corners that starts and ends at (min_x, min_y); min
		// 0,0 and max 2,1 give POLYGON((0.0 0.0,2.0 0.0,2.0 1.0,0.0 1.0,0.0 0.0)).
		String strValue = "POLYGON((" + Double.toString(min_x);
		strValue = strValue + " ";
		strValue = strValue + Double.toString(min_y);
		strValue = strValue + ",";
		strValue = strValue + Double.toString(max_x);
		strValue = strValue + " ";
		strValue = strValue + Double.toString(min_y);
		strValue = strValue + ",";
		strValue = strValue + Double.toString(max_x);
		strValue = strValue + " ";
		strValue = strValue + Double.toString(max_y);
		strValue = strValue + ",";
		strValue = strValue + Double.toString(min_x);
		strValue = strValue + " ";
		strValue = strValue + Double.toString(max_y);
		strValue = strValue + ",";
		strValue = strValue + Double.toString(min_x);
		strValue = strValue + " ";
		strValue = strValue + Double.toString(min_y);
		strValue = strValue + "))";
		
		Geometry geometry;
		
		try {
			geometry = wktReader.read(strValue);
		} catch (Exception exception) {
			return null;
		} 

		for (int i = this.entities.size() - 1; i >= 0; i--) {
			CadEntity entity = (CadEntity)this.entities.get(i);
			// Locked children are matched only by exact intersection with the polygon, and the
			// bounding-box test is skipped for them.
			if (entity.isLocked()) {
				if (entity.intersects(geometry))
					return entity; 
				continue;
			} 
			// Unlocked children first need an overlapping bounding box. Points then count as a hit
			// at once, while non-point children still need an exact intersection.
			if (entity.overlaps(min_x, max_x, min_y, max_y)) {
				if (entity.isPoint()) {
					// Text counts as a hit on box overlap only when isHorizontal is true;
					// otherwise it must intersect the polygon itself, or the scan moves on to the
					// next child.
					if (entity instanceof TextEntity2) {
						TextEntity2 textEntity = (TextEntity2)entity;
						if (textEntity.isHorizontal())
							return entity; 
						if (textEntity.intersects(geometry))
							return entity; 
						continue;
					} 
					return entity;
				} 
				if (entity.intersects(geometry))
					return entity; 
			} 
		} 
		return null;
	}
	
	@Override
	public boolean isEmpty2() {
		return false;
	}

	@Override
	public void refreshGeometry() {
		
	}

	/**
	 * Counts children, not the inherited element list that draw2 reads.
	 */
	@Override
	public int getElementCount2() {
		return this.entities.size();
	}

	/**
	 * Neither addChild nor removeChild recomputes bounds; call onChanged afterwards so
	 * recalcBounds sees the change.
	 */
	public void addChild(CadElement entity) {
		this.entities.add(entity);
	}

	/**
	 * Removes the first child equal to the argument; nothing happens when it is absent.
	 */
	public void removeChild(CadElement entity) {
		this.entities.remove(entity);
	}

	@Override
	public boolean fillNodes(tagRect rect, double dlgx, double dlgy, VectorNodeNE nodes, boolean inbox) {
		return false;
	}

	@Override
	public ArrayList<tagStakeNode> getStakeNodes() {
		// Returns a new empty list on each call.
		return new ArrayList<tagStakeNode>();
	}
	
	@Override
	protected void recalcBounds()
	{
		double[] fMinX = new double[1];
		double[] fMaxX = new double[1];
		double[] fMinY = new double[1];
		double[] fMaxY = new double[1];
		// Passed into each intersectsBox call and replaced by its result, so the first
		// contributing child seeds the extents and later children widen them.
		boolean bFirst = false;
		
		for (int i = 0; i < entities.size(); ++i)
		{
			// Nested inserts are left out of the stored bounds, though intersectsBox and overlaps
			// still consult them.
			if (entities.get(i).getEntityType() == EntityType.ENTITY_TYPE_CAD_INSERT)
			{
				continue;
			}
			bFirst = entities.get(i).intersectsBox(fMinX, fMaxX, fMinY, fMaxY, bFirst);
		}

		// Bounds are stored relative to the block origin. For example, a child maxX of 12 with
		// origin.north = 2 gives maxX = 10. With no children, or only inserts, all four bounds become
		// the negated origin.
		this.maxX = (fMaxX[0] - this.m_origin.north);
		this.minX = (fMinX[0] - this.m_origin.north);
		this.maxY = (fMaxY[0] - this.m_origin.east);
		this.minY = (fMinY[0] - this.m_origin.east);
	}

	@Override
	public ArrayList<StringPair> getProjectItems() {
		return null;
	}
	
	public String getName()
	{
		return name;
	}
	
	/**
	 * 获取图块内成员图元
	 * @param index					图元索引号
	 * @param pointTo				插入点
	 * @param rotate				旋转角
	 * @param scale					缩放尺度
	 * @return						目标图元
	 */
	public CadElement copyChildTransformed(int index, PointEntity pointTo, double rotate, double[] scale)
	{
		// Throws IndexOutOfBoundsException when index is outside the child list.
		CadElement entity = entities.get(index);

		CadElement	result = null;

		// A fresh element of the child's concrete type is created. Any type without a case here
		// returns null.
		switch (entity.getEntityType())
		{
		case ENTITY_TYPE_CAD_POINT:
			result = new CadPointElement();
			break;
		case ENTITY_TYPE_CAD_LINE:
			result = new CadLineElement();
			break;
		case ENTITY_TYPE_CAD_LWPOLYLINE:
			result = new CadPolylineElement();
			break;
		case ENTITY_TYPE_CAD_POLYLINE:
			result = new CadPolylineEntity();
			break;
		case ENTITY_TYPE_CAD_POLYGON:
			result = new CadPolygon();
			break;
		case ENTITY_TYPE_CAD_ARC:
			result = new ArcEntity();
			break;
		case ENTITY_TYPE_ARC_3P:
			result = new ThreePointArc();
			break;
		case ENTITY_TYPE_CAD_CIRCLE:
			result = new CadCircle();
			break;
		case ENTITY_TYPE_CIRCLE_3P:
			result = new ThreePointCircleElement();
			break;
		case ENTITY_TYPE_RECT_BASE:
			result = new RectElement();
			break;
		case ENTITY_TYPE_RECT_CENTER:
			result = new RectCenterElement();
			break;
		case ENTITY_TYPE_SQUARE:
			result = new SquareElement();
			break;
		case ENTITY_TYPE_SQUARE_CENTER:
			result = new SquareCenterElement();
			break;
		case ENTITY_TYPE_ELLIPSE:
			result = new EllipseElement();
			break;
		case ENTITY_TYPE_CAD_ELLIPSE:
			result = new EllipseArcElement();
			break;
		case ENTITY_TYPE_CAD_SPLINE:
			result = new SplineElement();
			break;
		case ENTITY_TYPE_CAD_BSPLINE:
			result = new BSplineEntity();
			break;
		case ENTITY_TYPE_LINE_EX:
			result = new ArrowEntity();
			break;
		case ENTITY_TYPE_CAD_IMAGE:
			result = new CadImageElement();
			break;
		case ENTITY_TYPE_CAD_TEXT:
			result = new TextEntity2();
			break;
		case ENTITY_TYPE_CAD_MTEXT:
			result = new MTextEntity();
			break;
		case ENTITY_TYPE_CAD_INSERT:
		{
			// A nested insert keeps its code, table record and block definition, and adds this
			// insertion's rotation to its own.
			result = new BlockInsert();
			BlockInsert childInsert = (BlockInsert)result;
			BlockInsert insert = (BlockInsert)entity;

			childInsert.setCode(insert.getCode());

			childInsert.setTableRecordId(insert.getTableRecordId());
			childInsert.setRotation(insert.getRotation() + rotate);

			// When the child has no scale of its own, the insertion scale is used as is, possibly
			// null. When both are present as different arrays, a clone is multiplied per axis: {2,
			// 2, 1} under {3, 3, 1} becomes {6, 6, 1}, and the source insert's array stays
			// untouched. With no insertion scale, the child's array is passed on unchanged.
			double[] fScale = insert.getScaleFactors();
			if (fScale == null)
			{
				fScale = scale;
			}
			else if (fScale != scale && scale != null)
			{
				fScale = fScale.clone();
				fScale[0] *= scale[0];
				fScale[1] *= scale[1];
				fScale[2] *= scale[2];
			}
			childInsert.setScaleFactors(fScale);
			
			childInsert.setBlockDefinition(insert.getBlockDefinition());
		}
		break;

		default:
			return null;
		}
		
		if (null == result)
		{
			return null;
		}
		
		// Copies each element of the child into the new element and transforms only points and
		// circle lengths. Numbers, text, images and angles are copied unchanged, and element types
		// without a case are not added.
		for (int i = 0; i < entity.getElementCount2(); ++i)
		{
			AbstractPoint pt = entity.getElement(i);
			AbstractPoint newPt = null;

			switch (pt.getType())
			{
			case ELEMENT_TYPE_POINT:
			{
				newPt = new Point3D();
				// For an ellipse arc, every point after the first is only scaled per axis, with no
				// rotation or offset; the first point goes through the full transform below.
				if (result instanceof EllipseArcElement && i != 0)
				{
					((Point3D)newPt).north = ((Point3D)pt).north * (scale != null ? scale[1] : 1);
					((Point3D)newPt).east = ((Point3D)pt).east * (scale != null ? scale[0] : 1);
					((Point3D)newPt).height = ((Point3D)pt).height * (scale != null ? scale[2] : 1);
				}
				else
				{
					// The child is rotated by -rotate, scaled, and then moved by the insertion
					// point minus the block origin. With rotate = 0, no scale, a = 2, pointTo.x =
					// 10 and origin.north = 3, the new a is 9. Note that pointTo.x is paired with a,
					// and scale[1] with a.
					double dRotate = -rotate;
					double dNewX = (Math.cos(dRotate) * ((Point3D)pt).north - Math.sin(dRotate) * ((Point3D)pt).east);
					double dNewY = (Math.sin(dRotate) * ((Point3D)pt).north + Math.cos(dRotate) * ((Point3D)pt).east);

					((Point3D)newPt).north = dNewX * (scale != null ? scale[1] : 1) + (pointTo.x - m_origin.north);
					((Point3D)newPt).east = dNewY * (scale != null ? scale[0] : 1) + (pointTo.y - m_origin.east);
					((Point3D)newPt).height = ((Point3D)pt).height * (scale != null ? scale[2] : 1) + (pointTo.z - m_origin.height);
				}

			}
			break;
			case ELEMENT_TYPE_NUMBER:
			{
				newPt = new NumberElement();
				((NumberElement)newPt).number = ((NumberElement)pt).number;
			}
			break;
			case ELEMENT_TYPE_TEXT:
			{
				newPt = new TextElement();
				((TextElement)newPt).copyFrom((TextElement)pt);
			}
			break;
			case ELEMENT_TYPE_IMAGE:
			{
				newPt = new ImageEntity();
				((ImageEntity)newPt).copyFrom((ImageEntity)pt);
			}
			break;
			case ELEMENT_TYPE_LENGTH:
			{
				newPt = new LengthElement();
				((LengthElement)newPt).scale = ((LengthElement)pt).scale;
				// Circle length elements are scaled by the mean of the x and y scales, so 5 under
				// scale {2, 4, 1} becomes 15; other lengths are copied unchanged.
				if (result instanceof CadCircle)
				{
					((LengthElement)newPt).scale = ((LengthElement)pt).scale * (scale != null ? (scale[0] + scale[1]) / 2.0 : 1.0);
				}
				else
				{
					((LengthElement)newPt).scale = ((LengthElement)pt).scale;
				}
			}
			break;
			case ELEMENT_TYPE_ANGLE:
			{
				newPt = new AngleElement();
				((AngleElement)newPt).angle = ((AngleElement)pt).angle;
			}
			break;

			default:
				break;
			}
			
			if (null != newPt)
			{
				result.addElement(newPt);
			}

			//设置圆弧外凸度
			if (result instanceof CadPolylineElement)
			{
				((CadPolylineElement)result).setBulge(i, ((CadPolylineElement)entity).getBulge(i));
			}
		}
		
		// Line width and style come from the source child; this method does not copy the color
		// index.
		result.setLineWidth(entity.getLineWidth());
		result.setLineStyle(entity.getLineStyle());
		
		// A closed CadPolylineEntity is finished through closeShape, and every other result is
		// refreshed through onChanged.
		if (result.isClosed() && result instanceof CadPolylineEntity)
		{
			((CadPolylineEntity)result).closeShape();
		}
		else
		{
			result.onChanged();
		}
		
		return result;
	}
	
	/**
	 * Returns the stored child itself, not a copy; index must be within the child list.
	 */
	public CadElement getChild(int index)
	{
		return entities.get(index);
	}
	
	/**
	 * 添加Cad图元至数据库
	 * @param lDatabase				数据库
	 * @param colorDefault			默认颜色
	 * @return						实体ID，0代表失败
	 */
	@Override
	public long drawToCad(int lDatabase, double colorDefault)
	{
		McDbBlockTable blockTable = MxFunction.getCurrentDatabase().getBlockTable();
		 // Returns 0 without changing the database when a block of this name already exists, so
		 // two calls with one name add only one record.
		 if (blockTable.getAt(name) != 0)
		 {
			 return 0;
		 }
		 
		// A new block table record is added under this name and opened by its id to receive the
		// child clones.
		long blockId = blockTable.add(name);

		McDbBlockTableRecord blockTableRecord = new McDbBlockTableRecord(blockId);

		 ArrayList<Long> entitys = new ArrayList<Long>();
		 
		 //添加实体
		 for (int i = 0; i < entities.size(); ++i)
		 {
			// Each child is first drawn as a standalone entity in the current database. A returned
			// id of 0 means the child was not added, so it is skipped.
			long entity = entities.get(i).drawToCad(0, 0);
			if (entity != 0)
			{
				// A child color index of 0 is set explicitly on the created entity.
				if (entities.get(i).getColorIndex() == 0)
				{
					new McDbEntity(entity).setColorIndex(0);
				}
				entitys.add(entity);
			}
		 }
	
		//添加图元得到块表
		 for (int i = 0; i < entitys.size(); ++i)
		 {
			 // Clones go into the block record, and the standalone entities are then deleted, so
			 // the lasting copies are the ones inside the block.
			 blockTableRecord.addCloneEntity(entitys.get(i));
		 }

		//删除临时实体
		for (int i = 0; i < entitys.size(); ++i)
		{
			MxFunction.deleteObject(entitys.get(i));
		}
		 
		// The returned value is the new block record id, not an entity id.
		return blockId;
	}
	
	public void setName2(String strName) {
		name = strName;
	}
	
	/**
	 * Returns the live origin object, so changing its fields moves the block origin.
	 */
	public Point3D getOrigin() {
		return m_origin;
	}
	
	/**
	 * Fills the block's own Point3D through copyFrom instead of keeping the argument.
	 */
	public void setOrigin(Point3D origin) {
		m_origin.copyFrom(origin);
	}
	
	/**
	 * 绘制图块
	 * @param pt					插入点
	 * @param canvas				画布
	 * @param mapView				视图
	 * @param paint					画笔
	 */
	public void drawAt(PointF pt, Canvas canvas, MapViewport mapView, Paint paint) {
		drawScaled(pt, null, canvas, mapView, paint);
	}

	public void drawScaled(PointF pt, double[] pScale, Canvas canvas, MapViewport mapView, Paint paint) {
		// Draws with the block's own origin and the given per-axis scale, which drawAt passes as
		// null.
		drawHighlight(pt, this.getOrigin(), pScale, canvas, mapView, paint);
	}

	@Override
	public void drawHighlight(PointF pt, Point3D pOrigin, double[] pScale, Canvas canvas, MapViewport mapView,
			Paint paint) {
		// Children are drawn from the last to the first, so earlier children are painted over
		// later ones.
		for (int i = this.entities.size() - 1; i >= 0; i--) {
			this.entities.get(i).drawHighlight(pt, pOrigin, pScale, canvas, mapView, paint);
		} 
	}

	
	@Override
	public boolean intersectsBox(double[] minX, double[] maxX, double[] minY, double[] maxY, boolean first) {
		for (int i = 0; i < this.entities.size(); i++) {
			// Threads the first flag through every child, including inserts, so their extents
			// accumulate into one box.
			first = this.entities.get(i).intersectsBox(minX, maxX, minY, maxY, first);
		} 
		return first;
	}

	@Override
	public boolean onChanged() {
		// Recomputes bounds and always returns false.
		this.recalcBounds();
		return false;
	}

	@Override
	public boolean readFrom(byte[] bFrame) {
		// The children and origin are reset before the null check, so even a rejected null frame
		// leaves the block without children.
		this.entities.clear();
		m_origin.north = 0.0;
		m_origin.east = 0.0;
		m_origin.height = 0.0;

		if (bFrame == null)
		{
			return false;
		}
		
		try {
			// Frame layout, all big-endian: byte 0 is the origin flag and bytes 2-3 hold the name
			// length. These are followed by the UTF-8 name, the optional 24-byte origin (north,
			// east, height as doubles), a 4-byte color, a 4-byte child count and then the
			// children.
			short len = ByteUtils.readShortBE(bFrame, 2);
			if (len > 0)
			{
				name = new String(Arrays.copyOfRange(bFrame, 4, 4 + len), "UTF-8");
			}
			else
			{
				name = "";
			}
			

			int pos = 4 + len;
			// A nonzero byte 0 means the origin is present; otherwise the origin stays at zero and
			// the color follows the name directly.
			int iExistOrigin = 0xFF & bFrame[0];
			if (iExistOrigin > 0)
			{
				m_origin.north = ByteUtils.readDoubleBE(bFrame, pos);
				m_origin.east = ByteUtils.readDoubleBE(bFrame, pos + 8);
				m_origin.height = ByteUtils.readDoubleBE(bFrame, pos + 16);
				pos += 24;
			}

			int iColor = ByteUtils.readIntBE(bFrame, pos);
			pos += 4;
			
			setColorIndex(iColor);
			
			int item = ByteUtils.readIntBE(bFrame, pos);
			pos += 4;
			
			for (int i = 0; i < item; ++i)
			{
				// Each child starts with a 12-byte header holding the type code, color and payload
				// length. A frame too short for the header or the payload returns false and keeps
				// the children read so far.
				if (bFrame.length < (pos + 12))
				{
					return false;
				}

				EntityType entityType = EntityType.fromCode(ByteUtils.readIntBE(bFrame, pos));
				pos += 4;

				iColor = ByteUtils.readIntBE(bFrame, pos);
				pos += 4;
				
				int iLength = ByteUtils.readIntBE(bFrame, pos);
				pos += 4;

				if (bFrame.length < (pos + iLength))
				{
					return false;
				}

				byte[] bData = new byte[iLength];
				
				System.arraycopy(bFrame, pos, bData, 0, iLength);
				pos += iLength;
				
				CadElement entity = null;
				// The payload of a type without a case is still skipped over, so the children
				// after it stay aligned.
				switch (entityType) {
				case ENTITY_TYPE_CAD_POINT:
					entity = new CadPointElement();
					break;
				case ENTITY_TYPE_CAD_LINE:
					entity = new CadLineElement();
					break;
				case ENTITY_TYPE_CAD_LWPOLYLINE:
					entity = new CadPolylineElement();
					break;
				case ENTITY_TYPE_CAD_POLYLINE:
					entity = new CadPolylineEntity();
					break;
				case ENTITY_TYPE_CAD_POLYGON:
					entity = new CadPolygon();
					break;
				case ENTITY_TYPE_CAD_ARC:
					entity = new ArcEntity();
					break;
				case ENTITY_TYPE_ARC_3P:
					entity = new ThreePointArc();
					break;
				case ENTITY_TYPE_CAD_CIRCLE:
					entity = new CadCircle();
					break;
				case ENTITY_TYPE_CIRCLE_3P:
					entity = new ThreePointCircleElement();
					break;
				case ENTITY_TYPE_ELLIPSE:
					entity = new EllipseElement();
					break;
				case ENTITY_TYPE_CAD_ELLIPSE:
					entity = new EllipseArcElement();
					break;
				case ENTITY_TYPE_CAD_SPLINE:
					entity = new SplineElement();
					break;
				case ENTITY_TYPE_CAD_BSPLINE:
					entity = new BSplineEntity();
					break;
				case ENTITY_TYPE_RECT_BASE:
					entity = new RectElement();
					break;
				case ENTITY_TYPE_RECT_CENTER:
					entity = new RectCenterElement();
					break;
				case ENTITY_TYPE_SQUARE:
					entity = new SquareElement();
					break;
				case ENTITY_TYPE_SQUARE_CENTER:
					entity = new SquareCenterElement();
					break;
				case ENTITY_TYPE_LINE_EX:
					entity = new ArrowEntity();
					break;

				case ENTITY_TYPE_CAD_IMAGE:
					entity = new CadImageElement();
					break;
				case ENTITY_TYPE_CAD_TEXT:
					entity = new TextEntity2();
					break;
				case ENTITY_TYPE_CAD_MTEXT:
					entity = new MTextEntity();
					break;

				case ENTITY_TYPE_CAD_INSERT:
					entity = new BlockInsert();
					break;

				default:
					break;
				}
				if (entity != null)
				{
					entity.setColorIndex(iColor);
					entity.readFrom(bData);
					// The child's own readFrom result is not checked; only children that report
					// isReady are kept.
					if (entity.isReady())
					{
						entities.add(entity);
					}
				}
			}
			

			// Bounds are recomputed only after every child has been read, and any exception thrown
			// while parsing returns false.
			onChanged();
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	@Override
	public boolean overlaps(double min_x, double max_x, double min_y, double max_y) {
		// Returns true as soon as any child's box overlaps; an empty block never overlaps.
		for (int i = 0; i < this.entities.size(); i++) {
			if (this.entities.get(i).overlaps(min_x, max_x, min_y, max_y)) {
				return true; 
			}
		} 
		return false;
	}

	@Override
	public byte[] toBytes() {
		byte[] bData = null;
		
		try {
			bData = name.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		
		// header(4) + origin(24) + color(4) + count(4) + name
		byte[] bBuffer = new byte[4 + 24 + 4 + 4 + bData.length];

		// Byte 0 is always 1, so the origin is always written and readFrom always reads it back;
		// byte 1 stays zero. For a two-byte name the fixed part is 4 + 2 + 24 + 4 + 4 = 38 bytes.
		bBuffer[0] = (byte)(0xFF & 1);
		bBuffer[1] = 0;

		ByteUtils.writeShortBE((short)bData.length, bBuffer, 2);
		
		int pos = 4;
		if (bData.length > 0)
		{
			System.arraycopy(bData, 0, bBuffer, pos, bData.length);
			pos += bData.length;
		}

		int iExistOrigin = 0xFF & bBuffer[0];
		if (iExistOrigin > 0)
		{
			ByteUtils.writeDoubleBE(m_origin.north, bBuffer, pos);
			pos += 8;
			ByteUtils.writeDoubleBE(m_origin.east, bBuffer, pos);
			pos += 8;
			ByteUtils.writeDoubleBE(m_origin.height, bBuffer, pos);
			pos += 8;
		}
		
		ByteUtils.writeIntBE(getColorIndex(), bBuffer, pos);

		pos += 4;
		ByteUtils.writeIntBE(entities.size(), bBuffer, pos);

		pos += 4;
		// Each child adds a 12-byte header (type code, color, payload length) and its payload by
		// copying the whole buffer into a larger one, so a 20-byte payload grows 38 bytes to 70. A
		// null payload is written with length 0.
		for (int i = 0; i < entities.size(); ++i)
		{
			byte[] bFrame = entities.get(i).toBytes();
			byte[] bTemp = new byte[bBuffer.length + 4 + 4 + 4 + (bFrame != null ? bFrame.length : 0)];
			System.arraycopy(bBuffer, 0, bTemp, 0, bBuffer.length);

			ByteUtils.writeIntBE(entities.get(i).getEntityType().getCode(), bTemp, bBuffer.length);
			ByteUtils.writeIntBE(entities.get(i).getColorIndex(), bTemp, bBuffer.length + 4);
			
			ByteUtils.writeIntBE(bFrame != null ? bFrame.length : 0, bTemp, bBuffer.length + 8);
			
			if (bFrame != null)
			{
				System.arraycopy(bFrame, 0, bTemp, bBuffer.length + 12, bFrame.length);
			}
			
			bBuffer = bTemp;
		}
		
		return bBuffer;
	}

	/**
	 * Builds the block from a CAD block table record by converting each supported entity; unlike
	 * the default constructor, it does not set a color index.
	 */
	public CadBlockEntity(McDbBlockTableRecord blockTableRecord)
	{
		entities = new ArrayList<>();
		m_origin = new Point3D();

		handle = blockTableRecord.m_lId;
		name = blockTableRecord.getName();
		McGePoint3d pointBlock = blockTableRecord.origin();
		// With the UCS option on, the origin's x and y are converted from world to user
		// coordinates, and z is kept.
		if (MxCadView.useUcs)
		{
			double[] pos = MxFunction.wcsToUcs(pointBlock.x, pointBlock.y, 0);
			pointBlock.x = pos[0];
			pointBlock.y = pos[1];
		}
		
		// Origin values are converted from the configured length unit to meters, with y stored as
		// north and x as east.
		UnitType unitType = CadConfig.getInstance().getLengthUnitType();
		m_origin.north = unitType.convertToMeters(pointBlock.y);
		m_origin.east = unitType.convertToMeters(pointBlock.x);
		m_origin.height = unitType.convertToMeters(pointBlock.z);

		long[] pList = blockTableRecord.getAllEntity();
		
		for (int i = 0; i < pList.length; ++i)
		{
			long entityId = pList[i];
			String strType = MxFunction.getTypeName(entityId);
			
			McDbEntity entity = null;
			CadElement cadEntity = null;
			// Entities are matched by type name; proxy entities and unknown types are only logged
			// and skipped.
			switch (strType)
			{
			case "McDbLine":
			{
				entity = new McDbLine(entityId);
				cadEntity =  new CadLineElement((McDbLine)entity);
			}
			break;
			case "McDbSpline":
			{
				entity = new McDbSpline(entityId);
				cadEntity = new BSplineEntity((McDbSpline)entity);
			}
			break;
			case "McDbPolyline":
			{
				entity = new McDbPolyline(entityId);
				// Polylines with fewer than 50 vertices become CadPolylineElement and those with
				// fewer than 8000 become CadPolylineEntity; larger ones are logged and skipped.
				// For example, 120 vertices gives CadPolylineEntity.
				if (((McDbPolyline)entity).numVerts() < 50)
				{
					cadEntity =  new CadPolylineElement((McDbPolyline)entity);
				}
				else if (((McDbPolyline)entity).numVerts() < 8000)
				{
					cadEntity =  new CadPolylineEntity((McDbPolyline)entity);
				}
				else
				{
					Log.d("debugd", "EntityCadBlock: " + ((McDbPolyline)entity).numVerts());
				}

			}
			break;
			case "McDb3dPolyline":
			{
				entity = new McDb3DPolyline(entityId);
				cadEntity =  new CadPolylineEntity((McDb3DPolyline)entity);
			}
			break;
			case "McDbMText":
			{
				entity = new McDbMText(entityId);
				cadEntity = new MTextEntity((McDbMText)entity);
			}
			break;
			case "McDbText":
			{
				entity = new McDbText(entityId);
				cadEntity =  new TextEntity2((McDbText)entity);
			}
			break;
			case "McDbCircle":
			{
				entity = new McDbCircle(entityId);
				cadEntity =  new CadCircle((McDbCircle)entity);
			}
			break;
			case "McDbArc":
			{
				entity = new McDbArc(entityId);
				cadEntity =  new ArcEntity((McDbArc)entity);
			}
			break;
			case "McDbPoint":
			{
				entity =  new McDbPoint(entityId);
				cadEntity =  new CadPointElement((McDbPoint)entity);
			}
			break;
			case "McDbEllipse":
			{
				entity = new McDbEllipse(entityId);
				cadEntity =  new EllipseArcElement((McDbEllipse)entity);
			}
			break;
			case "McDbBlockReference":
			{
				entity = new McDbBlockReference(entityId);

				// The referenced definition is converted recursively only when it has fewer than
				// 50 entities; otherwise the insert gets a null block.
				McDbBlockTableRecord btr = new McDbBlockTableRecord(((McDbBlockReference)entity).blockTableRecord());
				
				CadBlockEntity block = null;
				long[] pEntityId = btr.getAllEntity();
				if (pEntityId != null && pEntityId.length < 50)
				{
					block = new CadBlockEntity(btr);
				}
				
				cadEntity =  new BlockInsert((McDbBlockReference)entity, block);
				
			}
			break;
			case "McDbProxyEntity":
			default:
				Log.d("debugd", strType + ": " + entityId);
				break;
			}
			
			// Only entities that converted and report isReady are kept. A source color index of 0
			// is carried over, and the entity id is cleared on the copy.
			if (entity != null && cadEntity != null && cadEntity.isReady())
			{
				if (entity.getColorIndex() == 0)
				{
					cadEntity.setColorIndex(0);
				}

				cadEntity.clearEntityId();
				entities.add(cadEntity);
			}
		}
		
		// Computes the origin-relative bounds once all children are added.
		onChanged();
	}
}
