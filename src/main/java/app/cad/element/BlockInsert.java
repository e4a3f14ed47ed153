/*
 * Represents a CAD block reference: a block definition placed at one insertion point with scale
 * factors and a rotation. It can be built from an MxCAD block reference, read from or written to a
 * byte layout, drawn on an Android canvas, hit-tested against a box, and drawn back into the
 * current CAD database. World north is used as X and east as Y; scale index 1 goes with north and
 * index 0 with east. Drawing, bounds and hit tests all hand off to the CadBlockEntity definition,
 * so most of them fall back to the parent behaviour when no definition is set.
 */
package app.cad.element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;

import app.map.view.MapViewport;

import com.LandaRex.McDbBlockReference;
import com.LandaRex.McDbBlockTableRecord;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxFunction;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.WKTReader;
import com.melvilor.base.AppUtils;
import com.melvilor.base.UnitType;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.StringPair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class BlockInsert extends CadPointElement
{
	// 块
	//block id
	private long tableRecordId = -1;
	
	//block Name
	private String   blockName = "";
	
	//缩放系数
	private double[] scaleFactors=null;
	
	//旋转系数
	private double rotation=0;
	
	//块定义
	private CadBlockEntity blockDefinition = null;

	/**
	 * One-element scratch arrays that coordToScreenArrays writes into; draw and drawHighlight both
	 * reuse them.
	 */
	private float[] screenX3 = new float[1];
	private float[] screenY3 = new float[1];

	public BlockInsert()
	{

	}

	@Override
	public boolean intersects(Geometry geometry)
	{
		if (blockDefinition == null || geometry == null || !isReady())
		{
			return false;
		}

		Coordinate[] points = geometry.getCoordinates();
		if (points == null || points.length < 5)
		{
			return false;
		}

		Point3D ptBasePoint = (Point3D) elements.get(0);

		Point3D ptStart = blockDefinition.getOrigin();
		double x1 = points[0].x - ptBasePoint.north;
		double x2 = points[2].x - ptBasePoint.north;
		double y1 = points[0].y - ptBasePoint.east;
		double y2 = points[2].y - ptBasePoint.east;

		x1 /= (scaleFactors != null ? scaleFactors[1] : 1.0);
		x2 /= (scaleFactors != null ? scaleFactors[1] : 1.0);
		y1 /= (scaleFactors != null ? scaleFactors[0] : 1.0);
		y2 /= (scaleFactors != null ? scaleFactors[0] : 1.0);

		// With a rotation, only the box centre is rotated and the half-extents dx, dy are kept, so
		// the result stays axis-aligned.
		if (Math.abs(rotation) > 1e-8)
		{
			double x = (x1 + x2) / 2 * Math.cos(rotation) - (y1 + y2) / 2 * Math.sin(rotation);
			double y = (x1 + x2) / 2 * Math.sin(rotation) + (y1 + y2) / 2 * Math.cos(rotation);
			double dx = (x2 - x1) / 2;
			double dy = (y2 - y1) / 2;

			x1 = x - dx;
			x2 = x + dx;
			y1 = y - dy;
			y2 = y + dy;
		}

		// Shifts by the definition origin so the box lines up with the definition's geometry.
		double dMinX = ptStart.north + x1;
		double dMaxX = ptStart.north + x2;

		double dMinY = ptStart.east + y1;
		double dMaxY = ptStart.east + y2;

		GeometryFactory fact = new GeometryFactory();
		WKTReader     wktReader = new WKTReader(fact);

		String  polygonString = "POLYGON((" + Double.toString(dMinX) + " " + Double.toString(dMinY) + ","
				+ Double.toString(dMaxX) + " " + Double.toString(dMinY) + "," + Double.toString(dMaxX) + " "
				+ Double.toString(dMaxY) + "," + Double.toString(dMinX) + " " + Double.toString(dMaxY) + ","
				+ Double.toString(dMinX) + " " + Double.toString(dMinY) + "))";

		Geometry geoBox = null;
		try
		{
			geoBox = wktReader.read(polygonString);
		}
		catch (Exception e)
		{
		}

		// If WKT parsing throws, geoBox stays null and is passed on as null.
		return blockDefinition.intersects(geoBox);
	}

	@Override
	public void draw(Canvas canvas, MapViewport viewport, Paint paint, boolean selected)
	{
		if (!isReady() || blockDefinition == null)
		{
			super.draw(canvas, viewport, paint, selected);
			return;
		}

		int nColor = 0xFF000000;
		if (colorIndex != 0 && !selected)
		{
			nColor = paint.getColor();
			if (colorIndex == viewport.getBackgroundColor())
			{
				paint.setColor(viewport.getForegroundColor());
			}
			else
			{
				paint.setColor(colorIndex);
			}
		}

		float fWidth = paint.getStrokeWidth();
		PathEffect pe = paint.getPathEffect();
		paint.setStrokeWidth(1);
		paint.setPathEffect(null);

		Point3D pt3dStart = (Point3D) getElement(0);

		canvas.save();

		// Fast path for no rotation and unit scale: translates to insertion point plus block
		// centre and draws through the definition's drawHighlight. Otherwise it translates to the
		// insertion point and uses drawScaled.
		if (Math.abs(rotation) < 1e-8 && (scaleFactors == null
				|| Math.abs(scaleFactors[0] - 1.0) < 1e-6 && Math.abs(scaleFactors[1] - 1.0) < 1e-6))
		{
			Point3D pt3dBlockCenter = blockDefinition.getCenter();
			Point3D pt3dBlockStart = blockDefinition.getOrigin();

			viewport.coordToScreenArrays(pt3dStart.north + pt3dBlockCenter.north, pt3dStart.east + pt3dBlockCenter.east, screenX3,
					screenY3);

			canvas.translate(screenX3[0], screenY3[0]);
			// Rotation is stored in radians and Canvas.rotate takes degrees clockwise, hence the
			// conversion and the negation.
			canvas.rotate((float) (-rotation * 180.0 / Math.PI));

			Point3D     pt3dStart1 = new Point3D();
			pt3dStart1.north = pt3dBlockCenter.north + pt3dBlockStart.north;
			pt3dStart1.east = pt3dBlockCenter.east + pt3dBlockStart.east;

			blockDefinition.drawHighlight(new PointF(0, 0), pt3dStart1, scaleFactors, canvas, viewport, paint);
		}
		else
		{
			viewport.coordToScreenArrays(pt3dStart.north, pt3dStart.east, screenX3, screenY3);

			canvas.translate(screenX3[0], screenY3[0]);
			canvas.rotate((float) (-rotation * 180.0 / Math.PI));

			blockDefinition.drawScaled(new PointF(0, 0), scaleFactors, canvas, viewport, paint);
		}

		canvas.restore();

		paint.setStrokeWidth(fWidth);
		paint.setPathEffect(pe);

		if (colorIndex != 0 && !selected)
		{
			paint.setColor(nColor);
		}
	}

	@Override
	public void drawHighlight(PointF ptCenter, Point3D ptOrigin, double[] scale, Canvas canvas, MapViewport viewport,
			Paint paint)
	{
		if (isReady() && blockDefinition != null)
		{
			Point3D pt3d = (Point3D) getElement(0);

			screenX3[0] = (float) ((pt3d.east - ptOrigin.east) / viewport.getYScale()) + ptCenter.x;
			screenY3[0] = (float) (-(pt3d.north - ptOrigin.north) / viewport.getYScale()) + ptCenter.y;

			float fWidth = paint.getStrokeWidth();
			PathEffect pe = paint.getPathEffect();
			paint.setStrokeWidth(1);
			paint.setPathEffect(null);

			// Save the current canvas state
			canvas.save();

			// Move the origin of coordinates to the insertion point
			canvas.translate(screenX3[0], screenY3[0]);

			// Rotate the axes around the insertion point by the block rotation
			canvas.rotate((float) (-rotation * 180.0 / Math.PI));

			blockDefinition.drawScaled(new PointF(0, 0), scale, canvas, viewport, paint);

			canvas.restore();

			paint.setStrokeWidth(fWidth);
			paint.setPathEffect(pe);
		}
	}

	@Override
	public void setCode(String strCode)
	{
		blockName = strCode;
	}

	@Override
	public boolean readFrom(byte[] buf)
	{
		if (buf == null || buf.length < 4)
		{
			return false;
		}

		int nLength = readInt(buf, 0);

		if (buf.length < 4 + nLength + 24)
		{
			return false;
		}

		try
		{
			blockName = new String(Arrays.copyOfRange(buf, 4, 4 + nLength), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			blockName = "";
		}

		Point3D ptStart = new Point3D();

		ptStart.north = readDouble(buf, 4 + nLength + 0);
		ptStart.east = readDouble(buf, 4 + nLength + 8);
		ptStart.height = readDouble(buf, 4 + nLength + 16);

		try
		{
			// Scale is reset to 1,1,1 before the optional tail is read. Any exception in the tail
			// is swallowed, leaving fields read so far plus defaults for the rest.
			scaleFactors = new double[] { 1, 1, 1 };

			if (buf.length > 4 + nLength + 24)
			{
				scaleFactors[1] = readDouble(buf, 4 + nLength + 24);
				scaleFactors[0] = readDouble(buf, 4 + nLength + 32);
				scaleFactors[2] = readDouble(buf, 4 + nLength + 40);
			}

			if (buf.length > 4 + nLength + 48)
			{
				rotation = readDouble(buf, 4 + nLength + 48);
			}

			if (buf.length > 4 + nLength + 56)
			{
				int nLength2 = readInt(buf, 4 + nLength + 56);

				byte[] buf2 = Arrays.copyOfRange(buf, 4 + nLength + 60, 4 + nLength + 60 + nLength2);
				if (buf2 != null)
				{
					blockDefinition = new CadBlockEntity();
					blockDefinition.readFrom(buf2);
				}
				else
				{
					blockDefinition = null;
				}
			}
		}
		catch (Exception e)
		{
		}

		// Added after all parsing, so on a fresh instance the insertion point is element 0, which
		// the other methods cast to Point3D.
		addElement(ptStart);

		dirty = false;

		return true;
	}

	public long getTableRecordId()
	{
		return tableRecordId;
	}

	public CadBlockEntity getBlockDefinition()
	{
		return blockDefinition;
	}

	@Override
	protected void recalcBounds()
	{
		if (!isReady() || blockDefinition == null)
		{
			super.recalcBounds();
			return;
		}

		Point3D ptStart = blockDefinition.getOrigin();

		Point3D ptBasePoint = (Point3D) elements.get(0);
		// Z bounds collapse to a single height: base height minus definition origin height.
		minZ = maxZ = ptBasePoint.height - ptStart.height;

		double[] dx1 = new double[1];
		double[] dx2 = new double[1];
		double[] dy1 = new double[1];
		double[] dy2 = new double[1];

		blockDefinition.intersectsBox(dx1, dx2, dy1, dy2, false);

		if (scaleFactors != null)
		{
			dx1[0] *= scaleFactors[1];
			dx2[0] *= scaleFactors[1];
			dy1[0] *= scaleFactors[0];
			dy2[0] *= scaleFactors[0];

			// The rotation is applied only inside the scaleFactors branch.
			if (Math.abs(rotation) > 1e-8)
			{
				double px1 = dx1[0] * Math.cos(-rotation) - dy1[0] * Math.sin(-rotation);
				double py1 = dx1[0] * Math.sin(-rotation) + dy1[0] * Math.cos(-rotation);
				double px2 = dx1[0] * Math.cos(-rotation) - dy2[0] * Math.sin(-rotation);
				double py2 = dx1[0] * Math.sin(-rotation) + dy2[0] * Math.cos(-rotation);

				double qx1 = dx2[0] * Math.cos(-rotation) - dy1[0] * Math.sin(-rotation);
				double qy1 = dx2[0] * Math.sin(-rotation) + dy1[0] * Math.cos(-rotation);
				double qx2 = dx2[0] * Math.cos(-rotation) - dy2[0] * Math.sin(-rotation);
				double qy2 = dx2[0] * Math.sin(-rotation) + dy2[0] * Math.cos(-rotation);

				dy1[0] = Math.min(py1, py2);
				dy2[0] = Math.max(py1, py2);

				dx1[0] = Math.min(px1, px2);
				dx2[0] = Math.max(px1, px2);

				dy1[0] = Math.min(dy1[0], qy1);
				dy2[0] = Math.max(dy2[0], qy1);
				dy1[0] = Math.min(dy1[0], qy2);
				dy2[0] = Math.max(dy2[0], qy2);

				dx1[0] = Math.min(dx1[0], qx1);
				dx2[0] = Math.max(dx2[0], qx1);
				dx1[0] = Math.min(dx1[0], qx2);
				dx2[0] = Math.max(dx2[0], qx2);
			}
		}

		minX = ptBasePoint.north - ptStart.north + dx1[0];
		maxX = ptBasePoint.north - ptStart.north + dx2[0];

		minY = ptBasePoint.east - ptStart.east + dy1[0];
		maxY = ptBasePoint.east - ptStart.east + dy2[0];
	}

	public double getRotation()
	{
		return rotation;
	}

	public double[] getScaleFactors()
	{
		return scaleFactors;
	}

	public void setTableRecordId(long lId)
	{
		tableRecordId = lId;
	}
	
	public BlockInsert(McDbBlockReference blkRef)
	{
		this(blkRef, null);
	}
	
	public BlockInsert(McDbBlockReference blkRef, CadBlockEntity entity)
	{
		entityId = blkRef.m_lId;
		
		if (blkRef.getColorIndex() != 256)
		{
			int[] color = blkRef.getColor();
			colorIndex = Color.rgb(color[0], color[1], color[2]);
		}
		
		tableRecordId = blkRef.blockTableRecord();
		
		blockDefinition = entity;
		if (blockDefinition != null)
		{
			blockName = blockDefinition.getName();
		}
		else
		{
			McDbBlockTableRecord blkTable = new McDbBlockTableRecord(blkRef.blockTableRecord());
			blockName = blkTable.getName();
		}

		addElement(new TextElement());
		
		McGePoint3d ptPosition = blkRef.position();
		
		scaleFactors = blkRef.scaleFactors();
		rotation = blkRef.rotation();
    	// When a UCS is active, the WCS position is turned into UCS coordinates before the unit
    	// conversion.
    	if (MxCadView.useUcs)
    	{
	    	double[] pointSource = {ptPosition.x, ptPosition.y, 0};
	    	double[] pt1 = MxFunction.wcsToUcs(pointSource[0], pointSource[1], pointSource[2]);
	    	ptPosition.x = pt1[0];
	    	ptPosition.y = pt1[1];
    	}
		
		UnitType lengthUnit = CadConfig.getInstance().getLengthUnitType();
		Point3D ptBasePoint = new Point3D();
		// CAD y becomes north and x becomes east, converted to metres with the configured length
		// unit.
		ptBasePoint.north = lengthUnit.convertToMeters(ptPosition.y);
		ptBasePoint.east = lengthUnit.convertToMeters (ptPosition.x);
		ptBasePoint.height = lengthUnit.convertToMeters (ptPosition.z);
		addElement(ptBasePoint);
	}

	public void	setBlockDefinition(CadBlockEntity entity)
	{
		blockDefinition = entity;
	}

	public void setRotation(double rotation)
	{
		this.rotation = rotation;
	}

	public void setScaleFactors(double arry[])
	{
		if (arry == null)
		{
			scaleFactors = null;
		}
		else
		{
			scaleFactors = new double[arry.length];
			for (int i = 0; i < arry.length; ++i)
			{
				scaleFactors[i] = arry[i];
			}
		}
	}

	@Override
	public EntityType getEntityType()
	{
		return EntityType.ENTITY_TYPE_CAD_INSERT;
	}
	
	@Override
	public String getCode()
	{
		return blockName;
	}
	
	@Override
	public ArrayList<StringPair> getProjectItems()
	{
		ArrayList<StringPair> listItems = new ArrayList<StringPair>();

		StringPair sp = new StringPair();
		sp.first = AppUtils.getStringRes(R.string.string_name);
		sp.second = blockName;
		listItems.add(sp);
		
		listItems.addAll(super.getProjectItems());

		return listItems;
	}

	@Override
	public byte[] toBytes()
	{
		if (!isReady() || blockDefinition == null)
		{
			return null;
		}

		Point3D ptBasePoint = (Point3D) elements.get(0);
		byte[] blockNameBuf = null;
		try
		{
			blockNameBuf = blockName.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return null;
		}
		
		byte[] blockDefBuf = blockDefinition.toBytes();

		byte[] buf = new byte[4 + blockNameBuf.length + 24 + 32 + 4 + blockDefBuf.length];

		writeInt(blockNameBuf.length, buf, 0);
		System.arraycopy(blockNameBuf, 0, buf, 4, blockNameBuf.length);

		writeDouble(ptBasePoint.north, buf, 4 + blockNameBuf.length + 0);
		writeDouble(ptBasePoint.east, buf, 4 + blockNameBuf.length + 8);
		writeDouble(ptBasePoint.height, buf, 4 + blockNameBuf.length + 16);
		
		// Index 1 is written first, matching the order readFrom reads it back.
		writeDouble(scaleFactors != null ? scaleFactors[1] : 1.0, buf, 4 + blockNameBuf.length + 24);
		writeDouble(scaleFactors != null ? scaleFactors[0] : 1.0, buf, 4 + blockNameBuf.length + 32);
		writeDouble(scaleFactors != null ? scaleFactors[2] : 1.0, buf, 4 + blockNameBuf.length + 40);		
		
		writeDouble(rotation, buf, 4 + blockNameBuf.length + 48);

		writeInt(blockDefBuf.length, buf, 4 + blockNameBuf.length + 56);
		System.arraycopy(blockDefBuf, 0, buf, 4 + blockNameBuf.length + 60, blockDefBuf.length);
		
		return buf;
	}
	
	@Override
	public long drawToCad(int mode, double rotateAngle)
    {

        if (!isReady())
		{
			return 0;
		}

		if (colorIndex != 0)
		{
			MxLibDraw.setDrawColor(toRgb(colorIndex));
		}

		// get blockTableId
		long ltRID = MxFunction.getCurrentDatabase().getBlockTable().getAt(blockName);
		if (ltRID == 0 && blockDefinition != null)
		{
			// The block is created with line width and type reset, and the current settings are
			// restored right after.
			float width = MxLibDraw.lineWidth();
			String type = MxLibDraw.lineType();
			MxLibDraw.setLineWidth(0.0f);
			MxLibDraw.setLineType("");

			ltRID = blockDefinition.drawToCad(0, 0.0);
			
			MxLibDraw.setLineWidth(width);
			MxLibDraw.setLineType(type);
		}

		if (ltRID == 0)
		{
			return 0;
		}
		 
		// 插入块
		Point3D ptBasePoint = (Point3D) elements.get(0);
		long blkID = MxLibDraw.drawBlockReference2(roundToPrecision(ptBasePoint.east), roundToPrecision(ptBasePoint.north), ltRID, 1.0, 0.0);
		
		McDbBlockReference blkRef = new McDbBlockReference(blkID);
		// Bit 0x80 of mode is what makes the height go into the reference's z.
		if ((mode & 0x80) > 0)
		{
			McGePoint3d position = blkRef.position();
			position.z = roundToPrecision(ptBasePoint.height);
			blkRef.setPosition(position);
		}
		
		if (scaleFactors != null)
		{
			// The CAD reference takes scale in its own x, y, z order, which is index 0, 1, 2 here.
			blkRef.setScaleFactors(scaleFactors[0], scaleFactors[1], scaleFactors[2]);
		}
		
		blkRef.setRotation(rotation);
		
		if (colorIndex == 0)
		{
			// No explicit colour is marked with 256, the same value the constructor treats as not
			// set.
			blkRef.setColorIndex(256);
		}
					
		return blkID;
    }
}
