/*
 * Represents a circular arc through three picked points. It turns the points into an ArcEntity
 * (centre, radius, start angle, end angle) and hands most work to that entity. getRootElement
 * rebuilds the arc on each call, while arcCurve caches one copy: recalcBounds fills the cache and
 * keeps it only after onChanged has seen three points, and resetState clears it. Staking, locating
 * and node filling use only the cached arc, whereas drawing, length and nearest-point queries
 * build a fresh one. toBytes and readFrom store the start station, the points, the rotation angle
 * and the line style in a fixed binary layout.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import app.map.view.MapViewport;

import com.singular.survey.R;
import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.StringPair;

import java.util.ArrayList;

public class ThreePointArc extends CadElement
{
	private ArcEntity					arcCurve	= null;	//the curve to represent the geometry
	
	/**
	 * Holds the value set through setStartStation and returned by finish(). Each built ArcEntity
	 * gets it as its start station.
	 */
	private double						lineWidth	= 0.0;
	protected double					angle		= 0.0;																// 线条旋转角
	protected short						lineStyle	= -1;													            // 曲线线型
	
	/**
	 * When true, recalcBounds keeps the arc it built in arcCurve instead of dropping it.
	 */
	protected boolean					keepCurve	= false;

	/**
	 * Uses the cached arc when there is one; otherwise it builds a temporary arc, and returns
	 * false when no arc can be built.
	 */
	@Override
	public boolean intersects(Geometry geom)
	{
		if (arcCurve == null)
		{
			ArcEntity arc = (ArcEntity)getRootElement();
			if (arc != null)
			{
				return arc.intersects(geom);
			}
			else
				return false;
		}
		else
		{
			return arcCurve.intersects(geom);
		}
	}

	@Override
	public boolean isReady()
	{
		return  (3 <= elements.size());
	}

	/**
	 * Draws the cached arc, or a freshly built one, and draws nothing when fewer than three usable
	 * points exist.
	 */
	@Override
	public void draw(Canvas canvas, MapViewport viewport, Paint outlinePaint, boolean selected)
	{
		CadEntity drawItem = arcCurve;
		if (null == drawItem)
		{
			drawItem = getRootElement();
		}
		if (null != drawItem)
		{
			drawItem.draw(canvas, viewport, outlinePaint, selected);
		}
	}

	@Override
	public  void drawHighlight(PointF viewportOffset, Point3D selectionLocation, double[] selectionBuffer, Canvas canvas, MapViewport viewport, Paint outlinePaint)
	{
		CadEntity drawItem = arcCurve;
		if (null == drawItem)
		{
			drawItem = getRootElement();
		}
		if (null != drawItem)
		{
			drawItem.drawHighlight(viewportOffset, selectionLocation, selectionBuffer, canvas, viewport, outlinePaint);
		}		
	}

	/**
	 * Returns the first vertex, in element order, that lies strictly inside the E0..E1 by N0..N1
	 * box. A point on the border does not count, and null is returned when no vertex matches.
	 */
	@Override
	public Point3D findNearestPoint(double E0, double E1, double N0, double N1)
	{
		int nPointCount = getElementCount2();
		for (int i = 0; i < nPointCount; ++i)
		{
			Point3D point = (Point3D)getElement(i);
			if (point.east > E0 && point.east < E1 && point.north > N0 && point.north < N1)
			{
				return point;
			}
		}
		
		return null;
	}
	
	
	//Returns a circle center point for 3 coordinates
	public static Point3D circumcenter(Point3D p1, Point3D p2, Point3D p3)
	{
		// Equal or opposite azimuths from p1 to p2 and to p3 mean the three points lie on one line,
		// so no circle exists and null is returned.
		double d1 = p1.azimuthTo(p2);
		double d2 = p1.azimuthTo(p3);
		
		// 三个点在一条直线上,不能创建圆弧  
		double dDiff = Math.abs(d2 - d1) % 180.0;
		// The difference is reduced modulo 180, so both equal and opposite azimuths are caught: 45
		// and 225 give 0.
		if (dDiff < 1e-8 || 180.0 - dDiff < 1e-8)
		{
			return null;
		}
			
		double slop1;
		double slop2;
		double xmid1;
		double ymid1;
		double xmid2;
		double ymid2;
		
		// Each branch picks two point pairs whose perpendicular bisectors are intersected. It
		// avoids using a pair whose north values are nearly equal, because the slope divides by
		// that north difference.
		if (Math.abs(p2.north-p1.north) < 1e-4) 
		{
			double x1 = p1.east;
			double y1 = p1.north;
			double x2 = p2.east;
			double y2 = p2.north;
			double x3 = p3.east;
			double y3 = p3.north;
			// the first two points share the same north, so use the bisectors of p2-p3 and p1-p3
			slop1 = -(x2-x3)/(y2-y3);
			slop2 = -(x1-x3)/(y1-y3);
			xmid1 = (x2+x3)/2;
			ymid1 = (y2+y3)/2;
			xmid2 = (x1+x3)/2;
			ymid2 = (y1+y3)/2;
		} 
		else if (Math.abs(p3.north-p1.north) < 1e-4) 
		{
			double x1 = p1.east;
			double y1 = p1.north;
			double x2 = p2.east;
			double y2 = p2.north;
			double x3 = p3.east;
			double y3 = p3.north;
			slop1 = -(x1-x2)/(y1-y2);
			slop2 = -(x3-x2)/(y3-y2);
			xmid1 = (x1+x2)/2;
			ymid1 = (y1+y2)/2;
			xmid2 = (x2+x3)/2;
			ymid2 = (y2+y3)/2;
		} 
		else 
		{
			// With none of the north values close to p1's, p1 becomes the shared point of both
			// pairs.
			double x1 = p2.east;
			double y1 = p2.north;
			double x2 = p1.east;
			double y2 = p1.north;
			double x3 = p3.east;
			double y3 = p3.north;
			slop1 = -(x1-x2)/(y1-y2);
			slop2 = -(x3-x2)/(y3-y2);
			xmid1 = (x1+x2)/2;
			ymid1 = (y1+y2)/2;
			xmid2 = (x2+x3)/2;
			ymid2 = (y2+y3)/2;

		}
		
		Point3D circle = new Point3D();

		// intersect the two perpendicular bisectors
		double fTemp = ymid2 - ymid1 - xmid2 * slop2;
		// The bisectors are non-parallel because collinear points were rejected, so fDelta is not
		// zero. For p1=(0,1), p2=(1,0), p3=(-1,0) the slopes are 1 and -1, fTemp is -0.5 and
		// fDelta is 2, which gives a centre of (0,0).
		double fDelta = slop1 - slop2;
		circle.east = (slop1 * xmid1 + fTemp) / fDelta;
		circle.north = ymid1 + slop1 * (fTemp + slop2 * xmid1) / fDelta;

		// now, take the height of the center by adding the 3 heights together and dividing by 3
		circle.height = (p1.height + p2.height + p3.height) / 3;
		
		return circle;
	}

	@Override
	public boolean stakeOut(double e, double n, double h, tagStakeResult stakeResult)
	{
		// Works only once onChanged has cached the arc; otherwise it returns false.
		if (null == arcCurve)
		{
			return false;
		}
		
		return arcCurve.stakeOut(e, n, h, stakeResult);
	}
	

	//模型需要计算新的边界信息
	@Override
	protected void recalcBounds() 
	{
		// Builds the arc if needed and copies its extents into the bounds. Without an arc the
		// bounds stay at the sentinels, with each minimum above its maximum.
		if (null == arcCurve)
		{
			arcCurve = (ArcEntity)getRootElement();
		}
		
		minZ = 10000000000.0;
		minY = 10000000000.0;
		minX = 10000000000.0;
		maxZ = -10000000000.0;
		maxY = -10000000000.0;
		maxX = -10000000000.0;

		
		if (null != arcCurve)
		{
			// One-element arrays that intersectsBox fills with the extents, read back when it
			// returns true.
			double[] E0 = new double[1];
			double[] E1 = new double[1];
			double[] N0 = new double[1];
			double[] N1 = new double[1];		
			if ( arcCurve.intersectsBox(E0, E1, N0, N1, false))
			{
				minX = E0[0];
				maxX = E1[0];
				minY = N0[0];
				maxY = N1[0];
			}
		}
		
		// When keepCurve is false, the arc built just for the bounds is thrown away.
		if (!keepCurve)
		{
			arcCurve = null;
		}
    }
	
	@Override
	public void setAngle(double fAngle)
	{
		// Changes under 0.0001 are ignored. Otherwise the angle is passed on to the cached arc and
		// the element is marked dirty.
		if (Math.abs(angle - fAngle) < 0.0001)
		{
			return;
		}
		angle = fAngle;
		
		if (null != arcCurve)
		{
			arcCurve.setAngle(getAngle());
		}

		dirty = true;
	}
	
	@Override
	public double getAngle()
	{
		return angle;
	}
	
	@Override
	public void setLineStyle(short lineType)
	{
		// The same style is ignored; a new style is passed on to the cached arc and marks the
		// element dirty.
		if ( lineStyle == lineType)
		{
			return;
		}
		lineStyle = lineType;
		
		if (null != arcCurve)
		{
			arcCurve.setLineStyle(lineType);
		}
		
		dirty = true;
	}	
	
	@Override
	public short getLineStyle()
	{
		return lineStyle;
	}
	
	@Override
	public void drawDetailed(Canvas canvas, MapViewport viewport, Paint paint, Point3D noneCommitCoord)
	{
		if (2 == elements.size() && null != noneCommitCoord)
		{			
			// Preview while the third point is being placed: a temporary arc through the two
			// committed points and the pending coordinate is drawn dashed. The dash is removed
			// afterwards so the shared paint is not left dashed.
			paint.setPathEffect(new DashPathEffect(new float[] {8,   8}, 0)); 

			ThreePointArc arc = new ThreePointArc();
			arc.addElement(elements.get(0));
			arc.addElement(elements.get(1));
			arc.addElement(noneCommitCoord);
			
			arc.draw(canvas, viewport, paint, true);
			
			//撤消虚线设置
			paint.setPathEffect(null);
		}
		
		super.drawDetailed(canvas, viewport, paint, null);
	}

	@Override
	public void setStartStation(double fWidth)
	{
		// Stores into lineWidth, which finish() returns. Changes under 0.0001 do not mark the
		// element dirty.
		if  (Math.abs(fWidth - lineWidth) < 0.0001 )
		{
			return;
		}	
		lineWidth  = fWidth;
		
		dirty = true;
	}

	@Override
	public double finish()
	{
		return lineWidth;
	}

	@Override
	public long drawEntity(int nEntityStatus, double fTextHeight)
	{
		// Builds a new arc on every call and draws that; it returns 0 when no arc can be built.
		CadEntity drawItem = getRootElement();
		if (null != drawItem)
		{
			return drawItem.drawEntity(nEntityStatus, fTextHeight);
		}
		
		return 0;
	}

	@Override
	public void setColorIndex(int colorIndex)
	{
		// Also recolours the cached arc so it matches without being rebuilt.
		super.setColorIndex(colorIndex);
		
		if (null != arcCurve)
		{		
			arcCurve.setColorIndex(colorIndex);
		}
	}

	@Override
	public EntityType getType()
	{
		return EntityType.ENTITY_TYPE_ARC_3P;
	}
	
	@Override
	public byte[] toBytes()
	{
		// layout: [double] lineWidth, [int] point count, count x [double] east/north/height,
		// [double] angle, [short] line style
		int count = elements.size();
		// Layout: an 8-byte start station, a 4-byte point count, 24 bytes per point and a 12-byte
		// tail. Three points give 96 bytes, with the angle at byte 84 and the style at byte 94.
		int length = 12 + 24 * count + 12;
		byte[] result = new byte[length];
		
		writeDouble(lineWidth, result, 0);
		writeInt(count, result, 8);

		for (int i = 0; i < count; ++i)
		{
			int offset = 12 + i * 24;
			Point3D point = (Point3D)elements.get(i);
			writeDouble(point.east, result, offset + 0);
			writeDouble(point.north, result, offset + 8);
			writeDouble(point.height, result, offset + 16);
		}
		
		writeDouble(angle, result, 12 + 24 * count);
		
		// The style is written 10 bytes into the tail, so bytes 8 and 9 of the tail stay zero.
		writeShort(lineStyle, result, 12 + 24 * count + 10);

		return result;
	}
	
	@Override
	public boolean readFrom(byte[] source)
	{
		// Input of 12 bytes or fewer, or too short for the stored point count, returns false.
		// Points are appended through addElement.
		if (null == source || source.length <= 12)
		{
			return false;
		}
		
		lineWidth = readDouble(source, 0);
		
		int nPointCount = readInt(source, 8);
		if (source.length < 12 + nPointCount * 24)
		{
			return false;
		}
		for (int i = 0; i < nPointCount; ++i)
		{
			int offset = 12 + i * 24;
			Point3D pt = new Point3D();
			pt.east = readDouble(source, offset + 0);
			pt.north = readDouble(source, offset + 8);
			pt.height = readDouble(source, offset + 16);
			addElement(pt);
		}

		// A missing tail leaves the angle at 0, and a tail of 8 bytes or fewer leaves the style at
		// -1. The style is read from the same +10 position that toBytes writes to.
		if (source.length > 12 + nPointCount * 24)
		{
			angle = readDouble(source, 12 + nPointCount * 24);
		}
		else
		{
			angle = 0.0f;
		} 
		
		if (source.length > 12 + nPointCount * 24 + 8)
		{
			lineStyle = readShort(source, 12 + nPointCount * 24 + 10);
		}
		else
		{
			lineStyle = -1;
		} 
		
		// onChanged rebuilds the bounds and cache, then dirty is cleared so freshly loaded data
		// does not count as a change.
		onChanged();
		dirty = false;
		
		 return true;
	}

	@Override
	public boolean onChanged()
	{
		// With three or more points this turns caching on and recalculates the bounds, which
		// stores the arc, and returns true. With fewer points it returns false and changes
		// nothing.
		if (isComplete())
		{
			keepCurve = true;
		}
		else
		{
			return false;
		}

		recalcBounds();
		
		return	keepCurve;
	}
	
	@Override
	public void refreshGeometry()
	{
		
	}

	@Override
	public boolean resetState()
	{
		// Dropping the cache and keepCurve means the next recalcBounds builds the arc again and
		// throws it away.
		arcCurve = null;
		keepCurve = false;
		
		return true;
	}

	@Override
	public boolean isClosed()
	{
		return false;
	}

	@Override
	public boolean isConnected()
	{
		return false;
	}
	
	@Override
	public boolean isFinished()
	{
		return false;
	}
	
	@Override
	public boolean isEmpty2()
	{
		return false;
	}
	
	@Override
	public boolean isComplete()
	{
		return	(3 <= elements.size());
	}
	
	@Override
	public boolean adjustToLength(double fMileage,boolean bForward)
	{
		return false;
	}

	@Override
	public int getIconResId()
	{
		return R.drawable.icon_menu_cad_arc;
	}

	@Override
	public CadElement getRootElement()
	{
		// Builds a new ArcEntity from the first three points, or returns null when there are fewer
		// than three or they are collinear.
		if (elements.size() < 3)
		{
			return null;
		}

		Point3D pt0 = (Point3D)elements.get(0);
		Point3D pt1 = (Point3D)elements.get(1);
		Point3D pt2 = (Point3D)elements.get(2);

		Point3D oCircle = ThreePointArc.circumcenter(pt0, pt1, pt2);
		if (null == oCircle)
		{
			return null;
		}			
		
		//计算圆弧的实际半径
		double fRadius = oCircle.horizontalDistanceTo(pt0);

		// Azimuths from the centre to each point. pt1 and pt2 are unwrapped to be at least pt0's
		// azimuth, so they can be compared going clockwise from pt0.
		double fAngle0 = oCircle.azimuthTo(pt0);
		double fAngle1 = oCircle.azimuthTo(pt1);
		if (fAngle1 < fAngle0)
		{
			fAngle1 = fAngle1 + 360.0f; 
		}			 
		double fAngle2 = oCircle.azimuthTo(pt2);
		if (fAngle2 < fAngle0)
		{
			fAngle2 = fAngle2 + 360.0f; 
		}			 

		// 选择起止方位角, 使圆弧经过第二个点
		if (fAngle1 > fAngle2)
		{
			// pt1 lies past pt2 going clockwise from pt0, so the arc runs from pt0 to pt2.
			fAngle1 = oCircle.azimuthTo(pt2);
		}
		else
		{
			// Otherwise start and end swap: pt2's azimuth becomes the start and pt0's the end. For
			// azimuths 0, 90 and 180 this gives a start of 180 and an end of 0.
			double fValue = oCircle.azimuthTo(pt2);
			fAngle1 = fAngle0;
			fAngle0 = fValue;
		}		

		ArcEntity arcItem = new ArcEntity();
		arcItem.setColorIndex(getColorIndex());
		arcItem.setStartStation(finish());
		arcItem.setAngle(getAngle());
		arcItem.setLineStyle(getLineStyle());
		
		// Elements are added in this order: centre, radius, start angle, end angle.
		arcItem.addElement(oCircle);
		// 圆弧半径
		LengthElement oRadiusElement = new LengthElement();
		oRadiusElement.scale = fRadius;
		arcItem.addElement(oRadiusElement);
			

		//计算起始角度
		{
			AngleElement oAngle = new AngleElement();
			// Converts an azimuth to 90 minus it, folded into the 0 to 360 range: an azimuth of
			// 180 gives 270, and 0 gives 450, which folds to 90. So the example arc spans 270 to
			// 90 through 0, where pt1 lies.
			oAngle.angle = 360.0f - (fAngle0 - 90.0f);
			if (oAngle.angle < 0.0f)
			{
				oAngle.angle += 360.0f;
			}
			if ( oAngle.angle >= 360.0f)
			{
				oAngle.angle -= 360.0f;
			}
			arcItem.addElement(oAngle);
		}
		
		//计算终止角度
		{
			AngleElement oAngle = new AngleElement();
			oAngle.angle = 360.0f - (fAngle1 - 90.0f);
			if ( oAngle.angle >= 360.0f)
			{
				oAngle.angle -= 360.0f;
			}
			arcItem.addElement(oAngle);
		}
		
		arcItem.onChanged();

		return arcItem;
	}

	@Override
	public Point3D nearestPoint(Point3D pt)
	{
		CadEntity drawItem = getRootElement();
		if (null != drawItem)
		{
			return drawItem.nearestPoint(pt);
		}
		
		return null;
	}

	@Override
	public double distanceTo(Point3D coord)
	{
		// With three points this returns the arc length and ignores coord. With two, it returns
		// the length of a trial arc through coord once coord is more than 0.02 from the last
		// point; otherwise it returns 0.
		if (3 == elements.size())
		{
			return getLength();
		}
		else if (2 == elements.size() && null != coord)
		{
			if ( coord.horizontalDistanceTo(elements.get(elements.size()-1)) > 0.02)
			{
				ThreePointArc oArc = new ThreePointArc();
				oArc.addElement(elements.get(0));
				oArc.addElement(elements.get(1));
				oArc.addElement(coord);
				return oArc.getLength();
			}
		}
		
		return 0.0f;
	}

	@Override
	public double distanceTo3(Point3D pt)
	{
		CadEntity drawItem = getRootElement();
		if (null != drawItem)
		{
			return drawItem.distanceTo3(pt);
		}
		
		return 0.0f;
	}

	public double getDirection()
	{
		// Returns the radius of the cached or a freshly built arc, and -1 when no arc exists.
		ArcEntity drawItem = arcCurve;
		if (null == drawItem)
		{
			drawItem = (ArcEntity)getRootElement();
		}
		if (null == drawItem)
		{
			return -1.0f;
		}
			
		return drawItem.getRadius();
	}


	@Override
	public ElementType2 getElementType()
	{
		int nCount = elements.size();
		// Reports a point type while points are still being collected, and the null type once
		// three exist.
		if ( 0 == nCount || 1 == nCount || 2 == nCount)
		{
			return ElementType2.ELEMENT_TYPE_POINT;
		}
		else
		{
			return ElementType2.ELEMENT_TYPE_NULL;
		}
	}
	
	@Override
	public double getLength()
	{
		CadEntity drawItem = getRootElement();
		if (null != drawItem)
		{
			return drawItem.getLength();
		}

		return 0.0f;
	}

	// 3D length: the arc's sampled curve measured with heights.
	public double getLength3D()
	{
		ArcEntity arc = (ArcEntity) getRootElement();
		if (null != arc && null != arc.getParent())
		{
			return arc.getParent().getTotalLength3D();
		}

		return 0.0f;
	}

	@Override
	public String getDisplayText(Context context)
	{
		// Gives the prompt for the next point to pick, and an empty string once three points
		// exist.
		int nCount = elements.size();
		switch (nCount)
		{
			case 0:
				return context.getString(R.string.cad_element_type_first_point);
		
			case 1:
				return context.getString(R.string.cad_element_type_second_point);
				
			case 2:
				return context.getString(R.string.cad_element_type_third_point);

			default:
				break;
		}

		return "";
	}

	@Override
	public CadElement getParent()
	{
		CadElement drawItem = getRootElement();
		if (null != drawItem)
		{
			return drawItem.getParent();
		}
		
		return null;
	}
	
	@Override
	public boolean isPoint()
	{
		return false;
	}

	@Override
	public CadElement getPointAt(double fMileage, double fOffset)
	{
		CadElement drawItem = getRootElement();
		if (null != drawItem)
		{
			return drawItem.getPointAt(fMileage, fOffset);
		}
		
		return null;
	}

	@Override
	public boolean fillNodes(tagRect oRect, double fScale, double angle, VectorNodeNE gridNodes, boolean bFullfill)
	{
		// Fills nodes only from the cached arc, and returns false in every case.
		if (null != arcCurve)
		{
			arcCurve.fillNodes(oRect, fScale, angle, gridNodes, bFullfill);
		}
		
		return false;
	}

	@Override
	public CadElement getChildAt(double fInterval)
	{
		return null;
	}

	@Override
	public boolean locateAt(double fMileage, double fOffset, tagStakeNode oStakeNode)
	{
		// Like stakeOut, this needs the cached arc and returns false without it.
		if (null == arcCurve)
		{
			return false;
		}
		
		return arcCurve.locateAt(fMileage, fOffset, oStakeNode);
	}

	@Override
	public ArrayList<tagStakeNode> getStakeNodes()
	{
		// Gives an empty list when nothing is cached, so callers never receive null.
		if (null == arcCurve)
		{
			return new ArrayList<tagStakeNode>();
		}
		
		return arcCurve.getStakeNodes();
	}

	@Override
	public ArrayList<StringPair> getProjectItems()
	{
		return new ArrayList<StringPair>();
	}

}
