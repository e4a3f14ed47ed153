/*
 * Represents a smooth curve drawn through user-picked vertices, held as a polyline approximation
 * in curve. onChanged builds that approximation with getParent, which samples one cubic Bezier per
 * vertex span. createEntity and recreateEntity replace it with a CadPolylineEntity wrapping the
 * McDbSpline whose id is entityId. Hit testing, length, stake-out, nearest-point and mileage
 * queries go to curve and return false, 0 or null while it is null. Style setters update both this
 * element and curve, and toBytes and readFrom store the vertices together with station, width and
 * style.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.map.view.MapViewport;
import com.LandaRex.McDbSpline;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;

import java.util.ArrayList;
import java.util.List;

public class SplineElement extends CadPolylineEntity 
{
    /**
     * Approximation used for drawing and queries; null until onChanged runs with at least two
     * vertices or a CAD entity with a positive id is created.
     */
    private CadPolylineEntity		curve 	      = null;

	@Override
	public boolean isWithin(double x1, double y1, double x2, double y2)
	{
		if(null != curve && curve.isWithin(x1, y1, x2, y2))
		{
			// A hit on the smoothed curve sets the segment index to -1 instead of naming a vertex
			// span.
			hitSegmentIndex = -1;
			return true;
		}

		return false;
	}	

	@Override
    public void refreshGeometry()
	{
		// Reverses the vertex order in place, then rebuilds the CAD entity and marks the element
		// dirty; for example [A, B, C] needs one swap of indices 0 and 2 (n/2 = 1) to become [C,
		// B, A]. With fewer than two vertices nothing changes.
		if(elements.size() < 2)
		{
			return;
		}

		int nPointNum = elements.size();

		for(int i = 0; i < nPointNum/2; ++i)
		{
			AbstractPoint	hold = elements.get(i);
			elements.set(i, elements.get(nPointNum - i - 1));
			elements.set(nPointNum - i - 1, hold);
		}

		recreateEntity(true);
		dirty = true;
	}

	@Override
	public boolean intersectsGeometry(Geometry geo)
	{
		if(null != curve && curve.intersectsGeometry(geo))
		{
			hitSegmentIndex = -1;
			return true;
		}

		return false;
	}

	@Override
	public void draw(Canvas canvas, MapViewport mapview, Paint paint, boolean bHighlight)
    {
		// When curve is null, each call builds a fresh approximation through getParent; that
		// returns null under two vertices, in which case the base polyline drawing is used.
		CadEntity ent = (null != curve ? curve : (CadEntity) getParent());
		if (null != ent)
		{
			ent.draw(canvas, mapview, paint, bHighlight);
		}
		else
		{
			super.draw(canvas, mapview, paint, bHighlight);
		}
    }	

	@Override
	public void draw2(Canvas canvas, MapViewport mapview, Paint paint)
	{
		// Draws only the picked vertices, not the curve.
		drawPoints(canvas, mapview, paint, false);	
	}
	
	@Override
	public boolean isFinished()
	{
		// Finished once a non-negative CAD entity id has been assigned.
		return (getEntityId() >= 0);
	}

	@Override
	public void setLineWidth(double fLineWidth)
	{
		super.setLineWidth(fLineWidth);
		
		if (null != curve)
		{
			// Passes the width stored by super rather than the raw argument.
			curve.setLineWidth(getLineWidth());
		}
	}
	
	@Override
	public void setLineStyle(short lineStyle)
	{
		super.setLineStyle(lineStyle);
		
		if (null != curve)
		{
			curve.setLineStyle(lineStyle);
		}
	}

	@Override
    public void drawDetailed(Canvas canvas, MapViewport mapview, Paint paint, final Point3D pt2)
    {
        // Builds a throwaway copy with the pending cursor point appended, so the preview follows
        // the cursor without changing this element; onChanged gives the copy its curve before it
        // is drawn highlighted.
        SplineElement ent = new SplineElement();
        
        for (int i = 0; i < elements.size(); ++i)
        {
            ent.addElement(elements.get(i));
        }
        if (null != pt2)
        {
            ent.addElement(pt2);
        }
        ent.onChanged();
        ent.draw(canvas, mapview, paint, true);
        
        // This element's own vertices are drawn over the preview.
        drawPoints(canvas, mapview, paint);
    }
	
	@Override
	public boolean recreateEntity(boolean bConnect)
	{
		if (!super.recreateEntity(bConnect))
		{
			return false;
		}
		
		// A successful base call with a positive entityId replaces curve with a wrapper around the
		// spline entity and copies width and style but not color; a non-positive id still returns
		// true and leaves curve unchanged.
		if (entityId > 0)
		{
			McDbSpline spline = new McDbSpline(entityId);
		
			curve = new CadPolylineEntity(spline);
			
			curve.setLineWidth(getLineWidth());
			curve.setLineStyle(getLineStyle());
		}
		
		return true;
	}
	
	@Override
	public void setStartStation(double fmileage)
	{
		super.setStartStation(fmileage);
		if (null != curve)
		{
			curve.setStartStation(fmileage);
		}
	}

	@Override
	public boolean stakeOut(double lfN, double lfE, double lfH, tagStakeResult tmpResult)
	{
		if(null == curve)
			return false;

		return curve.stakeOut(lfN, lfE, lfH, tmpResult);
	}

	@Override
	public void setColorIndex(int colorIndex)
	{
		super.setColorIndex(colorIndex);
		
		if (null != curve)
		{
			curve.setColorIndex(colorIndex);
		}
	}
	
	@Override
	protected void drawPolyline(Canvas canvas, MapViewport mapview, Paint paint, final float[] pointsList, boolean bConnected, boolean bFill)
	{
		// Ignores pointsList and instead draws curve's vertices, interleaved as east/north and
		// converted to screen coordinates, always passing fill as true; nothing is drawn while
		// curve is null.
		if (null != curve)
		{
			int nPointCount = curve.getElementCount2();
			double[] lfPointList = new double[nPointCount * 2];
			for (int i = 0; i < nPointCount; ++i)
			{
				Point3D pt = (Point3D) curve.getElement(i);
				lfPointList[2 * i] = pt.east;
				lfPointList[2 * i + 1] = pt.north;
			}
			
			float[] points = mapview.coordsToScreen(lfPointList);
			
			super.drawPolyline(canvas, mapview, paint, points, bConnected, true);
		}
	}

    @Override
    public long drawEntity(int nType, double scale)
    {

    	// Needs at least three vertices; a two-vertex spline returns 0 without drawing.
    	if (!isReady() || getElementCount2() <= 2)
        {
            return 0;
        }
        
        // A zero colorIndex leaves the current draw color alone and later sets the spline's color
        // index to 256.
        int nColor = 0;
        if (0 != this.colorIndex)
        {
            nColor = this.colorIndex;

            MxLibDraw.setDrawColor(nColor);
        }

        // The current width and line type are saved for restoring after drawing; a stored width
        // below 0.0001 in magnitude keeps the current width.
        float fLineWidth = MxLibDraw.lineWidth();
        if (Math.abs(this.lineWidth) > 0.0001)
        {
            MxLibDraw.setLineWidth((float) this.lineWidth);
        }

        String sLineType = MxLibDraw.lineType();
        // Styles 0 to 3 map to the named line types; any other value keeps the current type.
        switch(this.lineStyle)
        {
        	case 0:
        		MxLibDraw.setLineType("");
        		break;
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
        
        Point3D pt = (Point3D) getElement(0);
        // Each point goes to the path with north first and east second, both passed through
        // roundToPrecision.
        MxLibDraw.pathMoveTo(roundToPrecision(pt.north), roundToPrecision(pt.east));
        for (int i = 1; i < getElementCount2(); ++i)
        {
            Point3D pt2 = (Point3D) getElement(i);
            MxLibDraw.pathLineTo(roundToPrecision(pt2.north), roundToPrecision(pt2.east));
        }

        // The path becomes a spline entity, and its id is returned to the caller.
        long drawEntityId = MxLibDraw.drawPathToSpline();
        McDbSpline ent = new McDbSpline(drawEntityId);
        // When bit 0x80 of nType is set, fit point i takes its z from the height of vertex i, and
        // the points are written back with the tangent value read by getFitData.
        if ((nType & 0x80) > 0)
        {
        	int[] nNumFitData = new int[1];
        	double[] lfTanDirection = new double[1];
        	McGePoint3d[] lpFitData = ent.getFitData(nNumFitData, lfTanDirection);
        	
        	if(null != lpFitData)
        	{
	           	for(int i = 0; i < lpFitData.length; ++i)
	        	{
	           		Point3D ptTem = (Point3D) getElement(i);
	        		lpFitData[i].z = roundToPrecision(ptTem.height);
	        	}
        	}
        	
        	ent.setFitData(lpFitData, nNumFitData[0], lfTanDirection[0]);
        }

        // Restores the saved width; the saved line type is restored only if it was non-empty or a
        // style above 0 was applied.
        MxLibDraw.setLineWidth(fLineWidth);
        if(!sLineType.isEmpty() || lineStyle > 0)
        	MxLibDraw.setLineType(sLineType);

        if (0 == this.colorIndex)
        {
            ent.setColorIndex(256);
        }

        return drawEntityId;
    }

	@Override
	public boolean createEntity()
	{
		if (!super.createEntity())
		{
			return false;
		}
		
		// Same wrapping as recreateEntity: a positive entityId after a successful create turns
		// curve into a view of the spline entity.
		if (entityId > 0)
		{
			McDbSpline spline = new McDbSpline(entityId);
		
			curve = new CadPolylineEntity(spline);
			
			curve.setLineWidth(getLineWidth());
			curve.setLineStyle(getLineStyle());
		}
		
		return true;
	}

	//返回单一图元类型提示
	@Override
	public int	getIconResId()
	{ 
		return R.drawable.icon_menu_cad_spline;
	}	
	
	//返回图元类型提示
	@Override
	public EntityType	getEntityType()
	{ 
		return EntityType.ENTITY_TYPE_CAD_SPLINE;
	}	
		
	@Override
	public boolean onChanged()
	{
		// Recomputes bounds, then replaces curve with a newly sampled Bezier approximation,
		// discarding any spline-entity wrapper; under two vertices curve becomes null and computed
		// false.
		recalcBounds();
		
        curve = (CadPolylineEntity) getParent();
        computed = (null != curve);
        
		return computed;		
	}
	
	@Override
	public double getTotalLength3D()
	{
		if (null == curve)
		{
			return 0.0;
		}

		return curve.getTotalLength3D();
	}
		
	@Override
	public double distanceTo3(Point3D pt)
	{
		if (null == curve)
		{
			return 0.0;
		}
		
		return curve.distanceTo3(pt);
	}
	
	//返回图元长度
	@Override
	public double	getLength()
	{
		if(null == curve)
			return 0;
		
		return curve.getLength();
	}
	
	//查找最近顶点
	@Override
	public Point3D	getNearestPoint(Point3D pt)
	{
		if (null == curve)
		{
			return null;
		}
		
		return curve.getNearestPoint(pt);
	}
	
	@Override
	public ElementType2	getElementType()
	{
		// Always asks for another point, since a spline has no fixed vertex count.
		return ElementType2.ELEMENT_TYPE_POINT;
	}

	//生成操作提示
	@Override
	public	String	getDisplayText(Context context)
	{
		// Prompts for the first point while the list is empty, then for each next point.
		return (elements.isEmpty() ? context.getString(R.string.cad_element_type_first_point) : context.getString(R.string.cad_element_type_next_point));
	}
	
    //放样点计算顶点
    @Override
    public boolean  locateAt(double lfN, double lfE, tagStakeNode stakeNode)
    {
        if (null == curve)
        {
            return false;
        }
        
        return curve.locateAt(lfN, lfE, stakeNode);
    }
    
	//返回图元属性列表
	@Override
	public ArrayList<StringPair> getProjectItems()
	{
		ArrayList<StringPair>	itemList = new ArrayList<StringPair>();
		
		// An element that is not ready yields an empty list; otherwise only the 2D curve length is
		// listed, converted from meters to the project length unit and followed by its symbol.
		if(!isReady())
			return itemList;

		UnitType lengthType = ProjectManager.getInstance().getLengthUnit();
		
		StringPair tmpPair = new StringPair();

		tmpPair.first = AppUtils.getStringRes(R.string.label_length_2d);
		tmpPair.second = TextFormat.formatDefault(lengthType.convertFromMeters(getLength())) + lengthType.getSymbol();
		itemList.add(tmpPair);

		return itemList;
	}

	//计算预览长度
	@Override
	public double	distanceTo(Point3D pt)
	{
        // Preview length: a temporary spline with pt appended is sampled and measured, so two
        // stored vertices plus pt give a three-vertex curve; with fewer than two vertices in total
        // the result is 0.
        SplineElement element = new SplineElement();
        
        for (int i = 0; i < elements.size(); ++i)
        {
            element.addElement(elements.get(i));
        }
        if (null != pt)
        {
            element.addElement(pt);
        }
		element.onChanged();
		
		return element.getLength();
	}
	
    //填充节点到两点构成矩形内的顶点
    @Override
    public boolean  fillNodes(final tagRect largeRect, double lfN, double lfE, VectorNodeNE vstakeOutList, boolean bAutoIncrease)
    {
    	if(curve != null)
    		return curve.fillNodes(largeRect, lfN, lfE, vstakeOutList, bAutoIncrease);
    	return false;
    }
	
    @Override
    public ArrayList<tagStakeNode>   getStakeNodes()
    {
        // Takes the base stake nodes and, when curve exists, sets each node's mileage to the one
        // found by staking out its north/east at height 0 on curve; nodes whose stake-out fails
        // keep their base mileage, and one result object is reused for all nodes.
        ArrayList<tagStakeNode>   returnList = super.getStakeNodes();

        if(curve != null)
        {
        	tagStakeResult tmpResult = new tagStakeResult();
        	for(int i = 0; i < returnList.size(); i++)
        	{
        		tagStakeNode tmpNode = returnList.get(i);
        		if(stakeOut(tmpNode.getNorth(), tmpNode.getEast(), 0, tmpResult))
        			tmpNode.setMileage(tmpResult.getMileage());       			
        	}
        	      	
        }

        return returnList;
    }
	
	@Override
	public CadElement	getPointAt(double offset, double height)
	{
		if (elements.size() < 2)
		{
			return null;
		}

		// Offset direction is the angle of the chord from the first to the last vertex (from east,
		// as in azimuthTo) plus 90 degrees, so a positive offset moves left of that chord; for
		// example first (0,0) and last (10,0) give 90 degrees, and an offset of 2 adds 2 to every
		// north and 0 to every east.
		double fRadian = ((Point3D) getElement(0)).azimuthTo(getElement(getElementCount2() - 1)) * Math.PI / 180 + Math.PI / 2.0;
		
		ArrayList<Point3D> list = new ArrayList<Point3D>();

		for (int i = 0; i < getElementCount2(); ++i)
		{
			Point3D pt = (Point3D) getElement(i);

			Point3D pt2 = new Point3D();
			pt2.east = pt.east + offset * Math.cos(fRadian);
			pt2.north = pt.north + offset * Math.sin(fRadian);
            // Height is added to each vertex height, not set.
            pt2.height = pt.height + height;

			list.add(pt2);
		}

		SplineElement element = new SplineElement();
		element.setStartStation(finish());

		for (int i = 0; i < list.size(); ++i)
		{
			// Each point is copied again before it is added, so the new element shares no Point3D
			// objects with list.
			Point3D ptTmp = new Point3D();
            ptTmp.copyFrom(list.get(i));

			element.addElement(ptTmp);
		}		
		element.onChanged();
		
		// When this element is backed by a spline entity, the offset element takes the offset of
		// that entity's curve in place of the one its own onChanged sampled.
		if(entityId > 0 && curve != null)
		{
			element.setCurve((CadPolylineEntity) curve.getPointAt(offset, height));
		}

		return element;
	}

	@Override
	public CadElement	getParent()
	{
		// Builds the smooth curve as one cubic Bezier per vertex span and samples it into a new
		// polyline that copies station, width, style and color. With two vertices the span is
		// straight, because both inner controls equal the end vertices.
		if (elements.size() < 2)
		{
			return null;
		}
		
		List<Point3D>	listFlagePoint = new ArrayList<Point3D>();
		for (int i = 0; i < getElementCount2() - 1; ++i)
		{
			Point3D pt1 = (Point3D)getElement(i);
			Point3D pt2 = (Point3D)getElement(i + 1);

			Point3D pt = new Point3D();
			// Midpoint of each span: n - 1 of them for n vertices.
			pt.east = (pt1.east + pt2.east)/2.0;
			pt.north = (pt1.north + pt2.north)/2.0;
            pt.height = (pt1.height + pt2.height)/2.0;
			
			listFlagePoint.add(pt);
		}
		List<Point3D>	listControlPoint = new ArrayList<Point3D>();
		
		// For an interior vertex V between span midpoints m1 and m2, the terms reduce to V +
		// 0.3(m1 - m2) for the left control and V + 0.3(m2 - m1) for the right, so both lie on a
		// line through V parallel to m1-m2; for example vertices (0,0), (10,10), (20,0) give
		// midpoints (5,5) and (15,5) and controls (7,10) and (13,10).
		for (int i = 0; i < listFlagePoint.size() - 1; ++i)
		{
			Point3D ptCurve = (Point3D)getElement(i + 1);
			Point3D pt1 = listFlagePoint.get(i);
			Point3D pt2 = listFlagePoint.get(i + 1);
			double fEast = ptCurve.east - (pt1.east + pt2.east)/2.0;
			double fNorth = ptCurve.north - (pt1.north + pt2.north)/2.0;
            double fHeight = ptCurve.height - (pt1.height + pt2.height)/2.0;

            float		fweight		= 0.6f;
			double		fLeftEast	= (pt1.east + fEast - ptCurve.east) * fweight;
			double		fLeftNorth	= (pt1.north+ fNorth - ptCurve.north) * fweight;
            double      fLeftHeight = (pt1.height + fHeight - ptCurve.height) * fweight;

            Point3D pt = new Point3D();
            pt.east = ptCurve.east + fLeftEast;
            pt.north = ptCurve.north + fLeftNorth;
            pt.height = ptCurve.height + fLeftHeight;
			// Two entries per interior vertex: index 2k is the left control and 2k + 1 the right
			// control of vertex k + 1.
			listControlPoint.add(pt);
			
			double		fRightEast	= (pt2.east + fEast - ptCurve.east) * fweight;
			double		fRightNorth	= (pt2.north + fNorth - ptCurve.north) * fweight;
            double      fRightHeight = (pt2.height + fHeight - ptCurve.height) * fweight;

			pt = new Point3D();
            pt.east = ptCurve.east + fRightEast;
			pt.north = ptCurve.north + fRightNorth;
            pt.height = ptCurve.height + fRightHeight;
            listControlPoint.add(pt);

		}
		
		
		CadPolylineEntity newEntity = new CadPolylineEntity();
		newEntity.setStartStation(finish());
		newEntity.setLineWidth(getLineWidth());
		newEntity.setLineStyle(getLineStyle());
		newEntity.setColorIndex(getColorIndex());
		
		Point3D[] ptBezier  = new Point3D[4];
		// The first vertex is added here and again as the t = 1 sample of the first span.
		newEntity.addElement(getElement(0));
		
		for(int i = 0; i < getElementCount2() - 1; ++i)
		{
			ptBezier[0] = (Point3D)getElement(i);
			
			// Span i runs from vertex i to vertex i + 1, using the right control of vertex i
			// (index 2i - 1) and the left control of vertex i + 1 (index 2i); the first and last
			// spans use the end vertex itself as that control.
			if(i == 0)
			{
				ptBezier[1] = (Point3D) getElement(i);
			}
			else
			{
				ptBezier[1] = listControlPoint.get(i * 2- 1);
			}
			
			if(i == getElementCount2() - 2)
			{
				ptBezier[2] = (Point3D) getElement(i + 1);
			}
			else
			{
				ptBezier[2] = listControlPoint.get(i * 2);
			}
			
			ptBezier[3] = (Point3D) getElement(i + 1);
			
			// t falls from 1 in float steps of 0.03, giving about 34 samples and stopping near
			// 0.01, so a span's end point comes from the next span's t = 1 sample or, for the last
			// span, from the vertex added after the loop.
			for(float t = 1; t>=0; t = (float) (t - 0.03))
			{
				Point3D pt2 = new Point3D();
				pt2.east = bezierX(t, ptBezier);
				pt2.north = bezierY(t, ptBezier);
                pt2.height = bezierZ(t, ptBezier);
				newEntity.addElement(pt2);
			}			
		}
		
		newEntity.addElement(getElement(getElementCount2() - 1));
		newEntity.onChanged();
		return newEntity;		
	}
	
	double bezierX(double t, Point3D[] pt)
	{
		// Cubic Bernstein form with t weighting pt[0], so t = 1 returns pt[0] and t = 0 returns
		// pt[3]; north and height below use the same form.
		return pt[0].east * t * t * t + 3 * pt[1].east * t * t * (1-t) + 3 * pt[2].east * t * (1-t) * (1-t) + pt[3].east * (1-t) * (1-t) * (1-t);
	}
	
	double bezierY(double t, Point3D[] pt)
	{
		return pt[0].north * t * t * t + 3 * pt[1].north * t * t * (1-t) + 3 * pt[2].north * t * (1-t) * (1-t) + pt[3].north * (1-t) * (1-t) * (1-t);
	}

    double bezierZ(double t, Point3D[] pt)
    {
        return pt[0].height * t * t * t + 3 * pt[1].height * t * t * (1-t) + 3 * pt[2].height * t * (1-t) * (1-t) + pt[3].height * (1-t) * (1-t) * (1-t);
    }
	
	@Override
	public CadElement	getChildAt(double fMileage)
	{
		if(null == curve)
			return null;

        return curve.getChildAt(fMileage);
	}
	
    //从字节数组读取
    @Override
    public boolean  readFrom(final byte[] binaryBuff)
    {
        // Layout: 8-byte start station, 4-byte point count, 24 bytes per point (east, north,
        // height), an 8-byte line width, then a short line style 2 bytes into the next 4-byte
        // slot; buffers of 12 bytes or fewer are rejected.
        if(binaryBuff == null || binaryBuff.length <= 12)
        {
            return false;
        } 

        int offset = 0;
        startStation = readDouble(binaryBuff, offset);
        offset += 8;
        
        int iPointNumber = readInt(binaryBuff, offset);
        offset += 4;
        
        // Rejects buffers too short for the stated point count; for example 2 points need at least
        // 12 + 48 = 60 bytes. Width and style are optional and default to 0.
        if(binaryBuff.length < 12 + 24 * iPointNumber)
        {
            return false;
        }
        
        for(int i = 0; i < iPointNumber; ++i)
        {
            Point3D pt = new Point3D();

            pt.east = readDouble(binaryBuff, offset);
            offset += 8;
            pt.north = readDouble(binaryBuff, offset);
            offset += 8;
            pt.height = readDouble(binaryBuff, offset);
            offset += 8;
            
	        // Points are appended to any vertices already present.
	        addElement(pt);
        }
        
        //线宽
        if (binaryBuff.length > offset)
        {
	        lineWidth = readDouble(binaryBuff, offset);
        }
        else
        {
        	lineWidth = 0.0;
        }
        offset += 8;
        
        //线型, 位于线宽之后偏移2字节处
        if (binaryBuff.length > offset)
        {
	        lineStyle = readShort(binaryBuff, offset + 2);
        }
        else
        {
        	lineStyle = 0;
        }

        // onChanged builds curve from the loaded vertices; dirty is cleared afterwards because the
        // element now matches the stored bytes.
        onChanged();
        
        dirty = false;

        return true;  
    }

    //转换为字节数组
    @Override
    public byte[] toBytes()
    {
        //写入里程+点数+点坐标
        byte[]  binaryBuff = new byte[12 + 24 * elements.size() + 12];
        
        // The buffer holds 12 header bytes, 24 per point and 12 trailing bytes for width and
        // style; for example 3 points give 12 + 72 + 12 = 96 bytes.
        int offset = 0;
        writeDouble(startStation, binaryBuff, offset);
        offset += 8;
        
        int iPointNumber = elements.size();
        writeInt(iPointNumber, binaryBuff, offset);
        offset += 4;
        
        //写入点坐标
        for(int i = 0; i < iPointNumber; ++i)
        {
            // Every vertex is expected to be a Point3D.
            Point3D pt = (Point3D) elements.get(i);

            writeDouble(pt.east, binaryBuff, offset);
            offset += 8;
            writeDouble(pt.north, binaryBuff, offset);
            offset += 8;
            writeDouble(pt.height, binaryBuff, offset);
            offset += 8;
        }
        
        //写入线型宽度
        writeDouble(lineWidth, binaryBuff, offset);
        offset += 8;
        
    	//写入线型
        writeShort(lineStyle, binaryBuff, offset + 2);
        
        return binaryBuff;
    }
    
    /**
     * Fixed answers follow: a spline is never closed, connected or empty, needs no redraw, has no
     * center, and cannot be adjusted to a length.
     */
    @Override
    public boolean isClosed() {return false;}
	
	 // 是否需要重绘
	@Override
	public boolean  needsRedraw() {return false;}	
    
	//返回是否已连接
    @Override
    public boolean  isConnected(){return false;}
    
	@Override
	public Point3D	getCenter()
	{
		return null;
	}
	
	//修改图元实例

	@Override
	public boolean adjustToLength(double instance, boolean bLastPt)
    {

		return false;
	}

	@Override
	public boolean isEmpty2()
	{
		return false;
	}
	
	/**
	 * Replaces the approximation directly, as getPointAt does; a later onChanged overwrites it.
	 */
	public void setCurve(CadPolylineEntity tempCurve)
	{
		this.curve = tempCurve;
	}
}
