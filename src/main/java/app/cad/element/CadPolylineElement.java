/*
 * Models a CAD polyline whose segments may be straight or circular arcs, storing vertices in
 * metres with one bulge per vertex for the segment that starts there. It is filled from a CAD
 * polyline, a sampled CAD curve or a byte record, and onChanged then marks it ready, which also
 * rebuilds the bounds and, when any bulge is non-zero, a coordinate-type road design. That design,
 * held in roadDesign, takes over stakeout, locating by mileage, node sampling for drawing, hit
 * testing and nearest-point search; without it each of these falls back to the parent class. Arc
 * lengths come from the bulge: the sagitta is |bulge| times half the chord, and the radius follows
 * from chord and sagitta. Area queries go through getParent, which flattens arcs into a plain
 * polyline entity, and drawEntity writes the element back into the CAD drawing with optional
 * length and area labels.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.LandaRex.McDbCurve;
import com.LandaRex.McDbPolyline;
import com.LandaRex.McDbText;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxFunction;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.BearingMode;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.lineroadlib.CRoadDesignManage;
import com.melvilor.lineroadlib.CStakeRoadManage;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagCoordinateItem;
import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.project.config.CadConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.road.MultiStakeRoadManage;
import app.map.view.MapViewport;

import java.util.ArrayList;

/**
 * The vertex list and the ready flag come from the parent class. This class adds the bulge list,
 * its own closed flag and the derived road design, and overrides geometry, drawing and stakeout so
 * that arcs are honoured.
 */
public class CadPolylineElement extends CadPolylineEntity 
{
    /**
     * Rebuilt by buildRoadDesign from recalcBounds, refreshGeometry, setStartStation and
     * getChildAt, and cleared by resetState. It is null when no bulge is non-zero or fewer than
     * two points exist. Whether it is null is what switches most overrides below between the
     * parent's straight-segment behaviour and the arc-aware behaviour.
     */
    private MultiStakeRoadManage     roadDesign = null;
    
    /**
     * Set by closeShape or read from a record; isClosed also reports true when the parent class
     * does. getElementCount2 and getElement use it to add a wrap-around vertex.
     */
    protected boolean closed = false;
    
    /**
     * Entry i is the bulge of the segment from vertex i to vertex i+1, or back to vertex 0 for the
     * last vertex of a closed shape. The list may be shorter than the vertex list, and missing
     * entries read as 0, a straight segment. A bulge of 1 makes the sagitta equal half the chord,
     * a semicircle, and the sign picks the side of the chord.
     */
    private ArrayList<Double>   bulges = new ArrayList<>();

    /**
     * Indexes past the stored list, including the wrap-around index of a closed shape, return 0,
     * so callers can ask for any segment.
     */
    @Override
    public double getBulge(int nIndex)
    {
        return nIndex < this.bulges.size() ? this.bulges.get(nIndex) : 0.0;
    }

    /**
     * Pads the list with straight-segment zeros up to nIndex first, so setting index 3 on an empty
     * list yields [0, 0, 0, fBulge].
     */
    public void setBulge(int nIndex, double fBulge) {
        while (this.bulges.size() <= nIndex) {
            this.bulges.add(0.0);
        }

        this.bulges.set(nIndex, fBulge);

    }
    
    /**
     * Creates an empty element that is not ready, so addElement accepts points until onChanged or
     * closeShape is called.
     */
    public CadPolylineElement() {
    }
    
    /**
     * Each vertex is moved into the UCS when that is enabled, converted from the drawing length
     * unit to metres, given a zero height when its Z is NaN, and paired with its bulge. A polyline
     * with more than 10000 vertices leaves the element empty and not ready.
     */
    public CadPolylineElement(McDbPolyline polyline)
    {
        if (polyline.numVerts() > 10000) {
            return;
        }
        
        this.entityId = polyline.m_lId;
        
        // Only an index other than 256 copies the entity's RGB; with 256, colorIndex keeps its
        // default. drawEntity maps a colorIndex of 0 back to index 256.
        if (polyline.getColorIndex() != 256) {
            int[] color = polyline.getColor();
            this.colorIndex = Color.rgb(color[0], color[1], color[2]);
        }
        
        this.lineWidth = polyline.getConstantWidth();
        
        UnitType drawingUnit = CadConfig.getInstance().getLengthUnitType();
        
        for (int i = 0; i < polyline.numVerts(); i++) {
            McGePoint3d pointAt = polyline.getPointAt(i);
            
            // The UCS conversion is given 0 for Z and only its X and Y are written back, so the
            // original Z is kept.
            if (MxCadView.useUcs) {
                double[] ucs = MxFunction.wcsToUcs(pointAt.x, pointAt.y, 0.0);
                pointAt.x = ucs[0];
                pointAt.y = ucs[1];
            }
            
            // CAD Y goes to north and CAD X to east; drawEntity writes them back in the same X =
            // east, Y = north order.
            Point3D point = new Point3D();
            point.north = drawingUnit.convertToMeters(pointAt.y);
            point.east = drawingUnit.convertToMeters(pointAt.x);
            point.height = drawingUnit.convertToMeters(pointAt.z);
            // A NaN height becomes 0 so that 3D lengths and heights stay finite.
            if (Double.isNaN(point.height)) {
                point.height = 0.0;
            }
            
            // 与上一顶点重合时替换上一顶点
            if (this.elements.size() > 0 && point.isSamePoint(this.elements.get(this.elements.size() - 1))) {
                this.elements.remove(this.elements.size() - 1);
                this.bulges.remove(this.bulges.size() - 1);
            }
            
            // This works because the element is not yet ready; addElement rejects points once
            // onChanged has run.
            addElement(point);
            this.bulges.add(polyline.getBulgeAt(i));
        }
        
        // closeShape sets the flag and calls onChanged itself. It refuses when fewer than two
        // vertices remain, or when two remain with a straight first segment; the onChanged call
        // below still makes the element ready in that case.
        if (polyline.isClosed()) {
            closeShape();
        }
        
        onChanged();
    }
    
    /**
     * Samples any CAD curve into straight pieces. All bulges are 0, so no road design results, and
     * neither width nor duplicate-point filtering is applied.
     */
    public CadPolylineElement(McDbCurve curve)
    {
        if (curve.getColorIndex() != 256) {
            int[] color = curve.getColor();
            this.colorIndex = Color.rgb(color[0], color[1], color[2]);
        }
        
        // The step is a 5000th of the curve length, but at least 0.01 drawing units. A 100-unit
        // curve samples every 0.02, while a 20-unit curve would give 0.004, which is raised to
        // 0.01, about 2000 samples.
        double step = curve.GetLength() / 5000.0;
        if (step < 0.01) {
            step = 0.01;
        }
        
        UnitType drawingUnit = CadConfig.getInstance().getLengthUnitType();
        
        McGePoint3d[] samplePoints = curve.getSamplePoints(step);
        
        // With no samples the constructor returns early and the element is left not ready.
        if (samplePoints == null) {
            return;
        }
        
        for (int i = 0; i < samplePoints.length; i++) {
            McGePoint3d point3d = samplePoints[i];
            
            if (MxCadView.useUcs) {
                double[] ucs = MxFunction.wcsToUcs(point3d.x, point3d.y, 0.0);
                point3d.x = ucs[0];
                point3d.y = ucs[1];
            }
            
            Point3D point = new Point3D();
            point.north = drawingUnit.convertToMeters(point3d.y);
            point.east = drawingUnit.convertToMeters(point3d.x);
            point.height = drawingUnit.convertToMeters(point3d.z);
            if (Double.isNaN(point.height)) {
                point.height = 0.0;
            }
            
            addElement(point);
            this.bulges.add(0.0);
        }
        
        onChanged();
    }
    
    /**
     * Any bulge with a magnitude over 1e-8 counts. This test decides whether buildRoadDesign
     * creates a design and whether drawSegmentLabels uses its arc-aware path.
     */
    public boolean hasBulge() 
    {
        for (int i=0; i<this.bulges.size(); i++) {
            if (Math.abs(this.bulges.get(i)) > 1e-8) {
                return true;
            }
        }

        return false;
    }

    /**
     * True for a closed two-vertex shape whose two bulges are both 1: two semicircles on the same
     * chord, one starting at each vertex. Indexes 0 and 1 are read directly, so the bulge list
     * must hold both entries.
     */
    public boolean isCircle()
    {
        return this.elements.size() == 2 && closed && Math.abs(this.bulges.get(0) - 1.0) < 1e-6
                && Math.abs(this.bulges.get(1) - 1.0) < 1e-6;
    }

    @Override
    public void refreshGeometry()
    {
        // First the bulge list is made exactly as long as the vertex list: missing entries become
        // straight segments and extra ones are dropped.
        while (this.bulges.size() < this.elements.size()) {
            this.bulges.add(0.0);
        }
        while (this.bulges.size() > this.elements.size()) {
            this.bulges.remove(this.bulges.size() - 1);
        }

        // 方向反转: 凸度按顶点倒序排列并取反
        int i;
        // Entry i is swapped with entry size-2-i, and the last entry stays in place. With five
        // entries b0..b4 the swaps are b0<->b3 and b1<->b2. Segment i runs from vertex i to i+1,
        // so with vertices read in reverse the old segment size-2-i becomes segment i, while the
        // last entry, the closing segment, keeps its slot.
        for (i = 0; i < (bulges.size() - 1) / 2; i++) {
            double z = this.bulges.get(i);
            this.bulges.set(i, this.bulges.get(this.bulges.size() - 2 - i));
            this.bulges.set(this.bulges.size() - 2 - i, z);
        }

        // Travelling an arc backwards turns it the other way, so every bulge, the closing one
        // included, changes sign.
        for (i = 0; i < this.bulges.size(); i++) {
            this.bulges.set(i, -this.bulges.get(i));
        }

        // The road design is rebuilt after the parent's update so that it follows the new bulge
        // order.
        super.refreshGeometry();
        
        roadDesign  = buildRoadDesign();
    }
    
    @Override
    public EntityType getEntityType() 
    {
        return EntityType.ENTITY_TYPE_CAD_LWPOLYLINE;
    }

    /**
     * Reports the computed flag that onChanged sets and resetState clears. It gates addElement,
     * recalcBounds, the wrap-around vertex count and the area queries.
     */
    @Override
    public boolean isReady()
    {
        return computed;
    }

    /**
     * Marks the element ready and invalidates both cached areas with -1 so that getArea and
     * get3DArea recompute. It then recalculates the bounds, which also rebuilds the road design.
     */
    @Override
    public boolean onChanged()
    {       
        computed = true;
        
        cachedTriangleArea = -1.0;
        cachedArea         = -1.0;
        
        //更新外边框
        recalcBounds();
        
        return computed;
    }

    /**
     * Sums each segment up to getElementCount2, so a ready closed shape with three or more
     * vertices includes its closing segment. A straight segment adds its 3D chord. An arc replaces
     * the chord with 2r*atan2(half, r - sagitta), where the sagitta is |bulge|*half and r = (half²
     * + sagitta²)/(2*sagitta). For a 10 m chord with bulge 1 this gives sagitta 5, r 5 and an arc
     * of 10*atan2(5, 0) = 5π ≈ 15.71 m.
     */
    @Override
    public double getTotalLength3D() 
    {
        double       dLength = 0.0;
        
        for (int i=0; i<getElementCount2() - 1; i++) {
            
            Point3D point = (Point3D)this.getElement(i);
            
            double d = point.distance3dTo(getElement(i + 1));
            
            double a = getBulge(i);
            
            if (Math.abs(a) > 1e-8) {
                // 弧长=2r*arctan(半弦长/(r-拱高))
                double half = d / 2;

                double d1 = Math.abs(a) * half;

                double r = (half * half + d1 * d1) / (d1 * 2);

                d = 2 * r * Math.atan2(half, r - d1);
            }
            
            dLength += d;
        }
        
        return dLength;
    }
    
    /**
     * Uses the same sum as getTotalLength3D but on horizontal chords. A 10 m chord with bulge 0.5
     * gives sagitta 2.5, r = (25 + 6.25)/5 = 6.25 and an arc of 12.5*atan2(5, 3.75) ≈ 11.59 m.
     */
    @Override
    public double getLength()
    {
        double       dLength = 0.0;
        
        for (int i=0; i<getElementCount2() - 1; i++) {
            
            Point3D point = (Point3D)this.getElement(i);
            
            double d = point.horizontalDistanceTo(getElement(i + 1));
            
            double a = getBulge(i);
            
            if (Math.abs(a) > 1e-8) {
                // 弧长=2r*arctan(半弦长/(r-拱高))
                double half = d / 2;

                double d1 = Math.abs(a) * half;

                double r = (half * half + d1 * d1) / (d1 * 2);

                d = 2 * r * Math.atan2(half, r - d1);
            }
            
            dLength += d;
        }
        
        return dLength;
    }
    
    /**
     * With a point and at least one vertex, the result is the horizontal length of the whole
     * polyline plus one more term. The loop runs once, for the last index of getElementCount2, and
     * adds the horizontal distance from pt to that vertex. That distance becomes an arc length
     * when the bulge at that index is non-zero. A null point or an empty element goes to the
     * parent.
     */
    @Override
    public double distanceTo(Point3D pt)
    {
        if (null == pt || getElementCount2() <= 0) {
            return super.distanceTo(pt);
        }
        
        double       dLength = getLength();
        
        for (int i=getElementCount2() - 1; i<getElementCount2(); i++) {
            
            double d = pt.horizontalDistanceTo(getElement(i));
            
            double a = getBulge(i);
            
            if (Math.abs(a) > 1e-8) {
                // 弧长=2r*arctan(半弦长/(r-拱高))
                double half = d / 2;

                double d1 = Math.abs(a) * half;

                double r = (half * half + d1 * d1) / (d1 * 2);

                d = 2 * r * Math.atan2(half, r - d1);
            }
            
            dLength += d;
        }
        
        return dLength;
    }
    
    @Override
    public void setStartStation(double lfStationValue)
    {
        // Changes below 0.0001 are ignored, so small rounding differences trigger no rebuild.
        if (Math.abs(lfStationValue - this.startStation) < 0.0001) {
            return;
        }
        
        super.setStartStation(lfStationValue);
        
        // 刷新bulge曲线的设计图
        if (roadDesign != null) {
            // The design is rebuilt only when one already exists. Both its start mileage and its
            // start item's mileage are taken from finish() when it is built.
            roadDesign = buildRoadDesign();
        }
    }
    
    @Override
    public boolean stakeOut(double pointE, double pointN, double pointZ, final tagStakeResult stakeResult) 
    {
        CStakeRoadManage stakeManage = roadDesign;
        
        // Without a design, the parent stakes the point out against straight segments.
        if (stakeManage == null) {
            return super.stakeOut(pointE, pointN, pointZ, stakeResult);
        } else {
            // With a design present, stakeout succeeds only when the design returns SUCCEED. The design runs in
            // easting and northing; pointE is the module's Point3D.east, the northing.
            return stakeManage.stakeCalculate(pointN, pointE, pointZ, stakeResult) == RoadErrorType.SUCCEED;
        }
    }
    
    public MultiStakeRoadManage getRoadDesign() 
    {
        return this.roadDesign;
    }
    
    // 带凸度时按坐标法生成线路设计, 否则返回null
    public MultiStakeRoadManage buildRoadDesign()
    {
        // Nothing is built for all-straight shapes or for fewer than two points; callers then get
        // null and the parent's straight-segment logic applies.
        if (hasBulge() && getElementCount2() >= 2) {
            MultiStakeRoadManage design = new MultiStakeRoadManage();
            // Design mileage starts at finish(), the same base that getStakeNodes, getChildAt and
            // intersectsGeometry use.
            design.setStartMileage(finish());
            design.setRoadDesignType(DesignType.DESIGN_TYPE_COORDINATE);
            
            // One item is made per segment. An open shape stops before its last vertex; a closed
            // one also adds the segment from the last vertex back to vertex 0 through the modulo
            // index.
            for (int i = 0; i < this.elements.size(); i++) {
                if (i + 1 == this.elements.size() && !closed) {
                    break;
                }
                
                Point3D pt1 = (Point3D)getElement(i);
                Point3D pt2 = (Point3D)getElement((i + 1) % this.elements.size());
                
                // No item is added for a zero-length segment, and its bulge is not used.
                if (pt1.isSamePoint(pt2)) {
                    continue;
                }
                
                // The start point item is added while handling segment 0, before that segment's
                // own item. Like every item here, it passes Point3D.east as the design's north and
                // Point3D.north as its east.
                if (i == 0 && design.getItemCount() == 0) {
                    tagCoordinateItem startItem = new tagCoordinateItem();
                    startItem.setType(tagCoordinateItem.CoordinateType.COORDINATE_TYPE_POINT);
                    startItem.setMileage(finish());
                    startItem.setNorth(pt1.east);
                    startItem.setEast(pt1.north);
                    design.addCoordinateItem(startItem);
                }
                
                tagCoordinateItem item = new tagCoordinateItem();
                
                // A bulge below 1e-8 in magnitude makes a LINE item ending at pt2. Any other bulge
                // makes a CIRCLE item with radius, arc length and direction flag.
                if (Math.abs(getBulge(i)) < 1e-8) {
                    item.setType(tagCoordinateItem.CoordinateType.COORDINATE_TYPE_LINE);
                } else {
                    item.setType(tagCoordinateItem.CoordinateType.COORDINATE_TYPE_CIRCLE);
                    
                    double half = Math.sqrt(Math.pow(pt1.north - pt2.north, 2.0) + Math.pow(pt1.east - pt2.east, 2.0)) / 2;
                    
                    double d1 = Math.abs(getBulge(i)) * half;
                    
                    double r = (half * half + d1 * d1) / (d1 * 2);
                    
                    // Arc length is the central angle times the radius. Up to a semicircle
                    // (sagitta at most half the chord) the half angle is asin(half/r); beyond that
                    // it is acos(half/r)+π/2. A 10 m chord with bulge 2 has sagitta 10, r =
                    // (25+100)/20 = 6.25, a half angle of acos(0.8)+π/2 ≈ 2.214 and a length ≈
                    // 27.68 m.
                    item.setLength((d1 > half ? Math.acos(half / r) + Math.PI / 2 : Math.asin(half / r)) * 2 * r);
                    item.setRadius(r);
                    // setDirectionR receives true exactly for negative bulges.
                    item.setDirectionR(getBulge(i) < 0.0);
                }
                
                // Each item ends at pt2, again with north and east exchanged.
                item.setNorth(pt2.east);
                item.setEast(pt2.north);
                design.addCoordinateItem(item);
            }
            
            // The design's geometry is computed once here; the overrides below then read its node
            // lists, stakeout and range.
            design.calculateDesign(MakeType.MAKE_TYPE_INTEGRAL_SPACE, -1.0, 0.0);
            
            return design;
        }
        
        return null;
    }
    
    @Override
    public void copyFrom(CadElement cb)
    {
        // Bulges are cleared first, so copying from an element of another type leaves an
        // all-straight polyline. From another CadPolylineElement, the closed flag and bulge values
        // are copied before the parent copies the rest.
        this.bulges.clear();
        
        if (cb instanceof CadPolylineElement) {
            CadPolylineElement pline = (CadPolylineElement) cb;
            
            this.closed = pline.closed;
            
            for (int i=0; i<pline.bulges.size(); i++ ) {
                this.bulges.add(pline.bulges.get(i));
            }
        }
        
        super.copyFrom(cb);
    }

    @Override
    public boolean resetState() 
    {      
        // Drops the design and clears the ready flag. addElement then accepts points again, and
        // recalcBounds does nothing until the next onChanged.
        roadDesign      = null;
        
        computed =  false;
        
        return super.resetState();
    }
    
    @Override
    public boolean isConnected() 
    {
        // A polyline carrying a design reports itself as not connected; only straight ones ask the
        // parent.
        if (roadDesign != null) {
            return false;
        }
        
        return super.isConnected();
    }

    @Override
    public boolean isClosed()
    {
        // Either the own closed flag or the parent's notion of closure counts.
        if (closed) {
            return true;
        } else {
            return super.isClosed();
        }
    }

    @Override
    public boolean closeShape() 
    {
        // At least two vertices are needed. A two-vertex shape closes only when its first segment
        // is an arc (bulge magnitude at least 1e-6), which is how a circle made of two semicircles
        // is stored. On success the flag is set and onChanged runs, so the element becomes ready
        // and its bounds and design are rebuilt.
        if (elements.size() < 2) {
            return false;
        }
        
        if (elements.size() < 3 && Math.abs(getBulge(0)) < 1e-6) {
            return false;
        }
        
        this.closed = true;
        return onChanged();
    }
    
    @Override
    public int getElementCount2() 
    {
        // With three or more vertices, ready and closed, the count is one more than the stored
        // vertices, so loops also visit vertex 0 again at the end. In every other case the
        // parent's count is used. A ready closed square of 4 vertices gives 5.
        return elements.size() < 3 || isReady() == false || closed == false ? super.getElementCount2() : elements.size() + 1;
    }

    @Override
    public AbstractPoint getElement(int nIndex) 
    {
        // Negative indexes return null. Indexes past the stored list return a stored vertex again
        // only for closed shapes, taking nIndex modulo getElementCount2() - 1; for a ready closed
        // square, index 4 maps to 4 % 4 = 0. Open shapes return null there.
        if (nIndex < 0 ) {
            return null;
        } else if (nIndex >= this.elements.size() ) {
            if (closed) {
                return this.elements.get(nIndex % (getElementCount2() - 1));
            } else {
                return null;
            }
        } else {
            return super.getElement(nIndex);
        }
    }
    
    @Override
    public boolean addElement(final AbstractPoint pt) 
    {
        // Points are rejected once the element is ready, or when their type differs from
        // getElementType. An accepted point marks the element dirty and widens the bounds. No
        // bulge is added here, so callers append the matching bulge themselves.
        if (isReady()) {
            return false;
        }
        
        if (getElementType() != pt.getType()) {
            return false;
        }
        
        this.elements.add(pt);
        this.dirty = true;
        this.updateBounds();
        return true;
    }
    
    // 布局: 起始里程(8), 点数(4), 闭合标志(4), 每点32字节(N,E,Z,凸度), 线宽(8), 线型(2)
    @Override
    public boolean readFrom(byte[] data)
    {
        // Records of 16 bytes or fewer are rejected, and so is one too short to hold count points
        // of 32 bytes after the 16-byte header. For example, 3 points need 16 + 96 = 112 bytes;
        // the width then sits at 112 and the style short at 122, ending at 124 as toBytes writes
        // it.
        if (data == null || data.length <= 16) {
            return false;
        }
        
        this.startStation = readDouble(data, 0);
        int count = readInt(data, 8);
        // The closed flag is stored as an int, and only the value 1 means closed.
        this.closed = readInt(data, 12) == 1;
        
        int pointsLength = count * 32;
        int pointsEnd = pointsLength + 16;
        
        if (data.length < pointsEnd) {
            return false;
        }
        
        for (int i = 0; i < count; i++) {
            int offset = i * 32 + 16;
            
            Point3D point = new Point3D();
            point.north = readDouble(data, offset + 0);
            point.east = readDouble(data, offset + 8);
            point.height = readDouble(data, offset + 16);
            // NaN heights are read as 0, as in the CAD constructors.
            if (Double.isNaN(point.height)) {
                point.height = 0.0;
            }
            
            // Adding succeeds only while the element is not ready; each point's bulge is appended
            // alongside it.
            addElement(point);
            this.bulges.add(readDouble(data, offset + 24));
        }
        
        // The width is read only when bytes follow the points; otherwise it is 0.
        if (data.length > pointsEnd) {
            this.lineWidth = readDouble(data, pointsEnd);
        } else {
            this.lineWidth = 0.0;
        }
        
        // The style short sits at pointsLength + 26, 10 bytes after the start of the width, so two
        // bytes between them go unused. It is read only when the record extends past pointsLength
        // + 24; otherwise the style is 0.
        if (data.length > pointsLength + 24) {
            this.lineStyle = readShort(data, pointsLength + 26);
        } else {
            this.lineStyle = 0;
        }
        
        // onChanged makes the element ready and rebuilds the bounds and the design. dirty is
        // cleared afterwards because the state now matches the stored record.
        onChanged();
        this.dirty = false;
        return true;
    }
    
    @Override
    public byte[] toBytes()
    {
        // Writes the layout readFrom expects. First a header of start station, count and closed
        // flag; then north, east, height and bulge for each stored vertex, without the wrap-around
        // vertex. Last come the width at pointsEnd and the style at pointsLength + 26, for
        // pointsEnd + 12 bytes in all.
        int count = this.elements.size();
        int pointsLength = count * 32;
        int pointsEnd = pointsLength + 16;
        
        byte[] data = new byte[pointsEnd + 12];
        
        writeDouble(this.startStation, data, 0);
        writeInt(count, data, 8);
        writeInt(closed ? 1 : 0, data, 12);
        
        for (int i = 0; i < count; i++) {
            int offset = i * 32 + 16;
            
            Point3D point = (Point3D)this.elements.get(i);
            writeDouble(point.north, data, offset + 0);
            writeDouble(point.east, data, offset + 8);
            writeDouble(point.height, data, offset + 16);
            // getBulge returns 0 past the list's end, so a short bulge list still writes every
            // point.
            writeDouble(getBulge(i), data, offset + 24);
        }
        
        writeDouble(this.lineWidth, data, pointsEnd);
        writeShort(this.lineStyle, data, pointsLength + 26);
        
        return data;
    }
    
    @Override
    public void drawHighlight(PointF origin, Point3D reference, double[] scale, Canvas canvas, MapViewport viewport, Paint paint)
    {
        // Without a design the parent draws straight segments; with one, the arc-aware centreline
        // is sampled from the design instead.
        if (roadDesign == null) {
            super.drawHighlight(origin, reference, scale, canvas, viewport, paint);
            return ;
        }
        
        VectorNodeNE dotList = new VectorNodeNE();
        // Nodes are taken along the design at a spacing of 5 screen pixels converted to map
        // length, so the sampling density follows the zoom.
        roadDesign.getNodeListByMileage(viewport.toMapLength(5.0f), dotList);
        
        // Fewer than two nodes make no segment. An empty list would also give the array below a
        // negative size.
        if (dotList.size() < 2) {
            return;
        }
        
        // A colorIndex of 0 leaves the paint's colour unchanged. Otherwise a colour equal to the
        // background is replaced by the foreground so the highlight stays visible, and the old
        // colour is put back after drawing.
        int oldColor = Color.BLACK;
        
        if (this.colorIndex != 0) {
            oldColor = paint.getColor();
            
            if (this.colorIndex == viewport.getBackgroundColor()) {
                paint.setColor(viewport.getForegroundColor());
            } else {
                paint.setColor(this.colorIndex);
            }
        }
        
        // 每段两个端点, 中间点同时作为上一段终点和下一段起点
        float []lines = new float[(int)((dotList.size() - 1) * 4)];
        
        for (int i=0; i<dotList.size(); i++) {
            
            tagNodeNE point = dotList.get(i);
            
            float x;
            float y;
            
            // With scale, the X and Y offsets from the reference are scaled separately. Y is
            // negated in both branches because screen Y grows downward while north grows upward.
            if (scale != null) {
                double dx = (point.getEast() - reference.east) / viewport.getResolution();
                x = origin.x + (float)(scale[0] * dx);
                y = origin.y + (float)(-(point.getNorth() - reference.north) / viewport.getResolution() * scale[1]);
            } else {
                x = origin.x + (float)((point.getEast() - reference.east) / viewport.getResolution());
                y = origin.y + (float)(-(point.getNorth() - reference.north) / viewport.getResolution());
            }
            
            // Node 0 writes only a start and the last node only an end. Each middle node writes
            // both the end of the previous segment (slots i*4-2 and i*4-1) and the start of the
            // next (slots i*4 and i*4+1). With three nodes the 8 slots hold n0, n1, n1, n2.
            if (i == 0) {
                lines[i * 4] = x;
                lines[i * 4 + 1] = y;
            } else if (i == dotList.size() - 1) {
                lines[i * 4 - 2] = x;
                lines[i * 4 - 1] = y;
            } else {
                lines[i * 4 - 2] = x;
                lines[i * 4] = x;
                lines[i * 4 - 1] = y;
                lines[i * 4 + 1] = y;
            }
        }
        
        canvas.drawLines(lines, paint);
        
        if (this.colorIndex != 0) {
            paint.setColor(oldColor);
        }
    }
    
    @Override
    protected void drawPolyline(Canvas canvas, MapViewport viewport, Paint paint, float[] pixelLines, boolean bSelect, boolean bHighlight) 
    {
        // With a design, the given pixelLines are not used; the curve is resampled from the design
        // within the visible area.
        if (roadDesign == null) {
            super.drawPolyline(canvas, viewport, paint, pixelLines, bSelect, bHighlight);
            return ;
        }
        
        double step = viewport.toMapLength(5.0f);
        
        // The canvas clip rectangle is converted to map coordinates and read as minE, minN, maxE,
        // maxN, so the design returns only nodes inside it.
        double rect[] = viewport.toMapRect(canvas.getClipBounds());
             
        final tagRect input = new tagRect();
        input.setDMinE(rect[0]);
        input.setDMinN(rect[1]);
        input.setDMaxE(rect[2]);
        input.setDMaxN(rect[3]);

        VectorNodeNE dotList = new VectorNodeNE();
        roadDesign.getNodeListByRectFlag(input, step, dotList, true);
        
        if (dotList.size() < 2) {
            return;
        }
        
        // 画线
        double []lines = new double[(int)(dotList.size() * 2)];
        
        int index = 0;
        
        for (int i=0; i<dotList.size(); i++) {
            
            tagNodeNE point = dotList.get(i);
            
            lines[index++] = point.getNorth();
            lines[index++] = point.getEast();
        }
        
        float []pointsScreen = viewport.toScreenPoints(lines);
        
        // One connected path is drawn through all nodes rather than separate line segments.
        Path path = new Path();
        path.moveTo(pointsScreen[0], pointsScreen[1]);
        
        for (int i=2; i<pointsScreen.length; i += 2) {
            path.lineTo(pointsScreen[i], pointsScreen[i + 1]);
        }
        
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean intersectsGeometry(Geometry eGeom)
    {
        if (roadDesign == null) {
            return super.intersectsGeometry(eGeom);
        }
        
        // Coordinates 0 and 2 are taken as opposite corners of the query shape, so at least four
        // coordinates are needed. The midpoint of that diagonal is staked out. It counts as a hit
        // when the mileage lies strictly between finish() and finish() plus the 2D length, and the
        // lateral offset is at most half the diagonal. For corners (0,0) and (10,10) the probe is
        // (5,5) with an offset limit of 7.07.
        Coordinate[]points = eGeom.getCoordinates();
        
        if (points != null && points.length >= 4 && this.elements.size() >= 2) {
            
            final tagStakeResult stakeResult = new tagStakeResult();
            
            double pointE = (points[0].x + points[2].x) / 2;
            double pointN = (points[0].y + points[2].y) / 2;
            
            if (RoadErrorType.SUCCEED == roadDesign.stakeCalculate(pointE, pointN, 0.0, stakeResult)) {
                if (stakeResult.getMileage() > finish() && 
                    stakeResult.getMileage() < finish() + getLength() &&
                    Math.abs(stakeResult.getOffset()) <= GeoMath.distance2d(points[0].x, points[0].y, points[2].x, points[2].y) / 2) {
                    return true;
                }
            }
        }
        
        return false;
    }
  
    @Override
    protected void recalcBounds() 
    {
        // Nothing is done until the element is ready. Each call rebuilds the design, so every
        // onChanged and closeShape refreshes it.
        if (isReady() == false) {
            return ;
        }
        
        roadDesign  = buildRoadDesign();
        
        if (roadDesign == null) {
            super.recalcBounds();
        } else {
            // With a design, the X and Y bounds come from the design's map range. The Z bounds
            // stay at their starting values of 1E10 and -1E10, and if no range is returned, X and
            // Y stay there too.
            this.minX = 1E10;
            this.maxX = -1E10;
            
            this.minY = 1E10;
            this.maxY = -1E10;
            
            this.minZ = 1E10;
            this.maxZ = -1E10;
            
            double []minE = new double[1];
            double []maxE = new double[1];
            
            double []minN = new double[1];
            double []maxN = new double[1];
            
            if (roadDesign.getMapRange(minE, minN, maxE, maxN, false)) {
                this.minX = minE[0];
                this.maxX = maxE[0];
                
                this.minY = minN[0];
                this.maxY = maxN[0];
            }
        }
    }

    @Override
    protected void drawSegmentLabels(Canvas canvas, MapViewport viewport, Paint paint, int segFlag) 
    {
        // Bit 0x01 asks for lengths and bit 0x02 for bearings; with neither set there is nothing
        // to draw.
        if ((segFlag & 0x03) <= 0) {
            return ;
        }
        
        // Only polylines with at least one arc use the loop below; all-straight ones keep the
        // parent's labels.
        if (this.hasBulge() == false) {
            super.drawSegmentLabels(canvas, viewport, paint, segFlag);
        } else {
            float lineWidthPixel = viewport.toScreenLengthY(this.lineWidth);
            
            UnitType lengthUnitType = ProjectManager.getInstance().getLengthUnit();
            AngleFormat2 angleFormat     = ProjectManager.getInstance().getAngleFormatType();
            BearingMode  bearingMode = SoftwareSettings.getInstance().getAzimuthMode();

            float fTextSize = paint.getTextSize();
            
            for (int i = 0; i < getElementCount2() - 1; i++) {
                Point3D pt1 = (Point3D)getElement(i);
                Point3D pt2 = (Point3D)getElement(i + 1);

                // The length shown is horizontal unless the 3D length setting is on. For arcs,
                // that chord is then converted to an arc length.
                double d = pt1.horizontalDistanceTo(pt2);
                
                if (SoftwareSettings.getInstance().isLength3D()) {
                    d = pt1.distance3dTo(pt2);
                }
                
                // The azimuth is in degrees from north, so subtracting 90 gives a canvas rotation
                // that lays the text along the segment: heading east (90) gives 0, heading north
                // gives -90.
                double a = pt1.azimuthTo(pt2);
                
                a = a - 90;
                
                double bulge = getBulge(i);
                
                PointF textPoint;
                if (Math.abs(bulge) > 1e-8) {
                    // 弧长=2r*arctan(半弦长/(r-拱高))
                    double half = d / 2;

                    double d1 = Math.abs(bulge) * half;

                    double r = (half * half + d1 * d1) / (d1 * 2);

                    d = 2 * r * Math.atan2(half, r - d1);
                    
                    // The label sits at the arc's midpoint: the chord midpoint moved by the
                    // sagitta d1 perpendicular to the chord, using north = cos and east = sin of
                    // the angle in degrees. A positive bulge adds 180 to move to the other side,
                    // and subtracts it again afterwards so the text rotation is unchanged.
                    if (bulge > 0.0) {
                        a += 180;
                    }
                    
                    PointF midPoint = viewport.toScreenPoint((pt1.north + pt2.north) / 2 + d1 * Math.cos((a * Math.PI) / 180), 
                            (pt1.east + pt2.east) / 2 + d1 * Math.sin((a * Math.PI) / 180));
                    textPoint = midPoint;
                    
                    if (bulge > 0.0) {
                        a -= 180;
                    }
                } else {
                    textPoint = viewport.toScreenPoint((pt1.north + pt2.north) / 2, (pt1.east + pt2.east) / 2);
                }

                // Text height is 15% of the segment's length on screen, but no larger than the
                // paint's original size. A 200-pixel segment gives 30 px, capped at 24 px if the
                // paint was set to 24.
                float textHeight = viewport.toScreenLengthY(d) * 0.15f;
                
                if (textHeight > fTextSize) {
                    textHeight = fTextSize;
                }
                
                paint.setTextSize(textHeight);

                canvas.save();
                canvas.rotate((float) a, textPoint.x, textPoint.y);

                // The length goes just above the line and the bearing just below, each pushed out
                // by half the line width in pixels.
                if ((segFlag & 0x01) > 0) {
                    canvas.drawText(TextFormat.formatWithPrecision(d, true)
                            + lengthUnitType.getSymbol(), textPoint.x, textPoint.y - 0.2f * textHeight - 0.5f * lineWidthPixel,
                            paint);
                }
                
                if ((segFlag & 0x02) > 0) {
                    // Adding 90 back gives the chord's azimuth; for arcs this is the chord's
                    // direction, not the tangent's.
                    canvas.drawText(bearingMode.formatBearing(angleFormat, a + 90, 2), textPoint.x,
                            textPoint.y + 1.1f * textHeight + 0.5f * lineWidthPixel, paint);
                }
                
                canvas.restore();
            }
            
            // The paint's text size is restored because the loop changed it for each segment.
            paint.setTextSize(fTextSize);
        }

    }
    
    @Override
    public boolean fillNodes(final tagRect rect, double leftLength, double offset, VectorNodeNE nodes, boolean b3D) 
    {
        // An offset above 0.0001 in magnitude asks the design for a parallel line at that lateral
        // offset; otherwise the centreline nodes in the rectangle are returned.
        if (roadDesign != null) {
            if (Math.abs(offset) > 0.0001) {                
                return roadDesign.getAssistRoadNodeListByRectFlag(rect, false, -1, offset, 
                        leftLength, nodes, b3D);
            } else {
                return roadDesign.getNodeListByRectFlag(rect, leftLength, nodes, b3D);
            }
        } else {
            return super.fillNodes(rect, leftLength, offset, nodes, b3D);
        }
    }

    @Override
    public boolean locateAt(double lfMileage, double lfOffset, tagStakeNode stakeNode) 
    {
        CRoadDesignManage stakeManage = roadDesign;
        
        // All-straight polylines delegate to the parent.
        if (stakeManage == null) {
            return super.locateAt(lfMileage, lfOffset, stakeNode);
        } else {
            // The 90.0 argument is passed to the design together with the lateral offset. The node is handed on in
            // the module's order, the northing in its east, as the straight segments' is.
            if (!stakeManage.getNodeFormMileage(lfMileage, false, lfOffset, 90.0, stakeNode)) {
                return false;
            }
            double northing = stakeNode.getNorth();
            stakeNode.setNorth(stakeNode.getEast());
            stakeNode.setEast(northing);
            return true;
        }       
    }
    
    @Override
    public int getHitSegmentIndex() 
    {
        // While a design exists, no segment index is reported and the result is -1; likewise
        // getHitSegment returns null.
        if (roadDesign == null) {
            return super.getHitSegmentIndex();
        }
        
        return -1;
    }

    @Override
    public CadLineElement getHitSegment()
    {        
        if (roadDesign == null) {
            return super.getHitSegment();
        }
        
        return null;
    }

    @Override
    public double distanceTo3(Point3D point)
    {
        // With a design, the distance is the absolute lateral offset from stakeOut. If stakeout
        // fails, the smallest horizontal distance to any vertex is used instead, counting the
        // wrap-around vertex and starting from 1e10.
        if (roadDesign == null) {
            return super.distanceTo3(point);
        }
        
        final tagStakeResult stakeResult = new tagStakeResult();
        
        if (stakeOut(point.east, point.north, point.height, stakeResult)) {
            return Math.abs(stakeResult.getOffset());
        }
        
        double dMin = 1e10;
        
        for (int i=0; i<getElementCount2(); i++) {
            dMin = Math.min(point.horizontalDistanceTo(getElement(i)), dMin);
        }
        
        return dMin;
    }

    @Override
    public Point3D getNearestPoint(final Point3D point) 
    {
        if (roadDesign == null) {
            return super.getNearestPoint(point);
        } else {
            Point3D result = null;
            
            final tagStakeResult stakeResult = new tagStakeResult();
            
            // A successful stakeout gives the foot point by adding the returned deltas crosswise:
            // the design's E delta goes to north and its N delta to east, matching the exchanged
            // axes used with the design.
            if (stakeOut(point.east, point.north, point.height, stakeResult)) {
                result = new Point3D();
                result.north = point.north + stakeResult.getDetalE();
                result.east = point.east + stakeResult.getDetalN();
                result.height = point.height + stakeResult.getDetalH();
            } else {
                
                double dMin = 1e10;
                
                int iIndex = -1;
                
                // The fallback is the closest stored vertex by horizontal distance. The stored
                // object itself is returned, so a caller that edits it edits this polyline.
                for (int i=0; i<this.elements.size(); i++) {
                    double d = ((Point3D)this.elements.get(i)).horizontalDistanceTo(point);
                    
                    if (dMin > d) {
                        dMin = d;
                        iIndex = i;
                    }
                }
                
                if (iIndex >= 0 && iIndex < this.elements.size()) {
                    result = (Point3D) this.elements.get(iIndex);
                }
            }
            
            return result;
        }
    }

    @Override
    public ArrayList<Point3D> getPoints(final Point3D point) 
    {
        if (roadDesign == null) {
            return super.getPoints(point);
        }
        
        // With a design, the list holds at most the one nearest point and is empty when none was
        // found.
        ArrayList<Point3D>  pointList = new ArrayList<>();
        
        Point3D pt = getNearestPoint(point);
        
        if (pt != null) {
            pointList.add(pt);
        }
        
        return pointList;
    }

    @Override
    public String getDisplayText(Context context) 
    {
        // The prompt asks for the first point while no vertex exists, and for the next point
        // afterwards.
        if (this.elements.size() != 0) {
            return context.getString(R.string.cad_element_type_next_point);
        }
        
        return context.getString(R.string.cad_element_type_first_point);
    }

    @Override
    public ArrayList<tagStakeNode>   getStakeNodes()
    {
        if (roadDesign == null) {
            return super.getStakeNodes();
        }
        
        // One node is made per vertex over getElementCount2, named N1, N2 and so on, with north
        // and east exchanged as for the design; a ready closed shape gets a last node repeating
        // vertex 0. Mileage starts at finish() and adds each preceding segment's horizontal or arc
        // length. A 10 m straight followed by a 10 m chord with bulge 1 gives finish(), then +10,
        // then +25.71.
        ArrayList<tagStakeNode> nodeList = new ArrayList<>();
        
        double mileage = finish();
        
        for (int i = 0; i < getElementCount2(); i++) {
            tagStakeNode stakeNode = new tagStakeNode();
            stakeNode.setName("N" + (i + 1));
            
            Point3D point = (Point3D)getElement(i);
            stakeNode.setNorth(point.east);
            stakeNode.setEast(point.north);
            stakeNode.setHeight(point.height);
            
            if (i != 0) {
                double d = point.horizontalDistanceTo(getElement(i - 1));
                
                // The bulge at i-1 belongs to the segment that arrives at vertex i.
                double bulge = getBulge(i - 1);
                
                if (Math.abs(bulge) > 1e-8) {
                    // 弧长=2r*arctan(半弦长/(r-拱高))
                    double half = d / 2;

                    double d1 = Math.abs(bulge) * half;

                    double r = (half * half + d1 * d1) / (d1 * 2);

                    d = 2 * r * Math.atan2(half, r - d1);
                }
                
                mileage += d;
            }
            
            stakeNode.setMileage(mileage);
            nodeList.add(stakeNode);
        }
        
        return nodeList;
    }
    
    @Override
    public double get3DArea()
    {
        // Open or not-ready shapes have no area. A cached value above 0.0001 is reused; otherwise
        // the area of the flattened polyline from getParent is computed and stored, so a zero area
        // is recomputed on every call. onChanged resets the cache to -1.
        if (isReady() == false || isClosed() == false) {
            return 0.0;
        }
        
        if (cachedTriangleArea > 0.0001) {
            return cachedTriangleArea;
        }

        cachedTriangleArea = 0.0;

        // getParent builds a new flattened entity on each call, so the cache saves repeating that
        // work.
        CadPolylineEntity parent = (CadPolylineEntity)getParent();
        
        if (parent != null) {
            cachedTriangleArea = parent.get3DArea();
        }

        return cachedTriangleArea;
    }

    @Override
    public double getArea() 
    {
        // Follows the same caching rule as get3DArea, using the flattened polyline's 2D area, so
        // arcs count through their 1-degree chords.
        if (isReady() == false || isClosed() == false) {
            return 0.0;
        }
        
        if (cachedArea > 0.0001) {
            return cachedArea;
        }

        cachedArea = 0.0;

        CadPolylineEntity parent = (CadPolylineEntity)getParent();
        
        if (parent != null) {
            cachedArea = parent.getArea();
        }
        
        return cachedArea;
    }
    
    @Override
    public CadElement getPointAt(double from, double to)
    {
        // Queries the flattened polyline, and returns null when this element has fewer than two
        // points.
        CadPolylineEntity parent = (CadPolylineEntity)getParent();
        
        if (parent == null) {
            return null;
        }
        
        return parent.getPointAt(from, to);
    }
    
    // 创建以折线近似圆弧段的多段线实体
    @Override
    public CadElement getParent()
    {
        // A new entity is returned on every call, carrying the colour, a start station from
        // finish(), the width and the style. Each vertex is added, including the wrap-around
        // vertex of a ready closed shape, followed by arc points when its segment's bulge exceeds
        // 0.0001.
        if ( getElementCount2() < 2 ) {
            return null;
        }
        
        CadPolylineEntity entityPline = new CadPolylineEntity();
        entityPline.setColorIndex(getColorIndex());
        entityPline.setStartStation(this.finish());
        
        entityPline.setLineWidth(this.getLineWidth());
        entityPline.setLineStyle(this.getLineStyle());
        
        for (int i=0; i<getElementCount2(); i++) {
            Point3D pt1 = (Point3D)getElement(i);
            entityPline.addElement(pt1);
            
            double bulge = getBulge(i);
            
            if (Math.abs(bulge) > 0.0001) {
                if (i + 1 < getElementCount2()) {
                                        
                    // 计算圆心位置
                    double r = pt1.horizontalDistanceTo(getElement(i + 1)) / 2;
                    
                    // Here r is half the chord, d1 the sagitta, r1 the radius and sita half the
                    // central angle, using acos beyond a semicircle as buildRoadDesign does.
                    double d1 = Math.abs(bulge) * r;
                    
                    double r1 = (r * r + d1 * d1) / (d1 * 2);
                    
                    double sita = 0.0;
                    
                    if (d1 > r) {
                        sita = Math.acos(r/r1) + Math.PI / 2;
                    } else {
                        sita = Math.asin(r/r1);
                    }
                    
                    // acc is the chord azimuth in radians turned by 90 degrees plus the half
                    // angle, toward a side set by the bulge sign. Stepping back r1 from pt1 along
                    // acc places the centre pviot at distance r1 from pt1.
                    double acc = pt1.azimuthTo(getElement(i + 1)) * Math.PI / 180 + (Math.PI / 2 + sita) * ((bulge > 0.0) ? 1 : -1);
                    
                    Point3D pviot = new Point3D();
                    pviot.north = pt1.north - r1 * Math.cos(acc);
                    pviot.east = pt1.east - r1 * Math.sin(acc);
                    pviot.height = pt1.height;
                    
                    // Arc points are generated every 1 degree around the centre, strictly between
                    // the segment's ends, sweeping opposite to the sign used for acc, and take
                    // pt1's height. A semicircle, where 2*sita = π, adds about 179 points.
                    for (double sitaStart = Math.PI * 1 / 180; sitaStart < 2 * sita; sitaStart += Math.PI * 1 / 180) {
                        Point3D ptArc = new Point3D();
                        
                        ptArc.north = pviot.north + r1 * Math.cos(acc + sitaStart * ((bulge > 0.0) ? -1 : 1));
                        ptArc.east = pviot.east + r1 * Math.sin(acc + sitaStart * ((bulge > 0.0) ? -1 : 1));
                        ptArc.height = pviot.height;
                        
                        entityPline.addElement(ptArc);
                    }
                }
            }
        }
        
        // A closed source closes the copy, which also makes it ready; an open copy is made ready
        // only when this element is ready.
        if (isClosed()) {
            entityPline.closeShape();
        } else {
            if (isReady()) {
                entityPline.onChanged();
            }
        }
        
        return entityPline;
    }
    
    // 按间距加密节点, 弧段以新凸度保留
    @Override
    public CadElement getChildAt(double interval)
    {
        // Rewrites this element in place and returns it, and needs two or more vertices and the
        // ready state. Only the segments between stored vertices are walked, so a closing segment
        // is not subdivided. New points are placed every interval of mileage from the start by
        // locateAt, which uses the design when one exists.
        if (this.elements.size() >= 2 && isReady()) {
            ArrayList<AbstractPoint> points = new ArrayList<>();
            ArrayList<Double> newBulges = new ArrayList<>();
            
            points.add((Point3D)this.elements.get(0));
            
            // nextMileage carries across segments. With an interval of 5 and a first straight
            // segment of 12 m, points go at 5 and 10, and the next one is sought at 15 in the
            // following segment.
            double nextMileage = interval;
            double totalLength = 0.0;
            
            for (int i = 1; i < this.elements.size(); i++) {
                Point3D prev = (Point3D)this.elements.get(i - 1);
                Point3D cur = (Point3D)this.elements.get(i);
                
                // half is half the horizontal chord and d1 the sagitta. A sagitta above 0.0001
                // marks an arc, whose radius r and length angle*2*r feed the running total; r = 0
                // marks a straight piece.
                double half = prev.horizontalDistanceTo(cur) / 2;
                
                double d1 = Math.abs(getBulge(i - 1)) * half;
                
                double r;
                
                if (d1 > 0.0001) {
                    r = (half * half + d1 * d1) / (d1 * 2);
                    
                    double angle = Math.atan2(half, r - d1);
                    
                    if (angle < 0.0) {
                        angle += 2 * Math.PI;
                    }
                    
                    totalLength += angle * 2 * r;
                } else {
                    totalLength += half * 2;
                    r = 0.0;
                }
                
                for (; nextMileage < totalLength - 0.0001; nextMileage += interval) {
                    tagStakeNode stakeNode = new tagStakeNode();
                    
                    // A failed lookup stops placing points in this segment; the original vertex is
                    // still added below.
                    if (!locateAt(finish() + nextMileage, 0.0, stakeNode)) {
                        break;
                    }
                    
                    Point3D point = new Point3D();
                    point.north = stakeNode.getNorth();
                    point.east = stakeNode.getEast();
                    point.height = stakeNode.getHeight();
                    
                    double newBulge;
                    
                    // An arc's new sub-segment keeps the original radius. Its bulge is the sagitta
                    // over the half chord, (r - sqrt(r² - c²))/c, with the original sign. With r =
                    // 5 and c = 2.5 this is (5 - 4.330)/2.5 ≈ 0.268.
                    if (r > 0.0001) {
                        double chordHalf = point.horizontalDistanceTo(points.get(points.size() - 1)) / 2;
                        newBulge = Math.copySign((r - Math.sqrt(r * r - chordHalf * chordHalf)) / chordHalf, getBulge(i - 1));
                    } else {
                        newBulge = 0.0;
                    }
                    
                    newBulges.add(newBulge);
                    points.add(point);
                }
                
                // A sample that falls on the vertex itself, within 0.0001, is skipped so the
                // vertex is not added twice.
                if (Math.abs(nextMileage - totalLength) < 0.0001) {
                    nextMileage += interval;
                }
                
                double newBulge;
                
                // The last piece, from the final inserted point to the original vertex, gets its
                // own bulge in the same way.
                if (r > 0.0001) {
                    double chordHalf = cur.horizontalDistanceTo(points.get(points.size() - 1)) / 2;
                    newBulge = Math.copySign((r - Math.sqrt(r * r - chordHalf * chordHalf)) / chordHalf, getBulge(i - 1));
                } else {
                    newBulge = 0.0;
                }
                
                // newBulges[k] describes the segment from points[k] to points[k+1], matching the
                // rule of one bulge per starting vertex.
                newBulges.add(newBulge);
                points.add(cur);
            }
            
            this.elements.clear();
            this.elements.addAll(points);
            
            // Bulges are replaced only if any were stored; an element without a bulge list keeps
            // reading zeros.
            if (this.bulges.size() > 0) {
                this.bulges.clear();
                this.bulges.addAll(newBulges);
            }
            
            // The design is rebuilt from the new vertices and bulges, and the element is marked
            // dirty.
            roadDesign = buildRoadDesign();
            this.dirty = true;
        }
        
        return this;
    }
    
    @Override
    public long drawEntity(int drawType, double defaultTextHeight) 
    {
        // Writes the element into the CAD drawing and returns the new polyline's handle, or 0 when
        // there are fewer than two points. Width and line type are restored afterwards, and the
        // draw colour is left as last set. In drawType, bit 0x02 adds per-segment length labels,
        // 0x04 adds length and area at the centroid of a closed shape, 0x80 switches to 3D values
        // and 0x40 appends unit symbols.
        if (getElementCount2() < 2 ) {
            return 0;
        }
        
        if (this.colorIndex != 0) {
            MxLibDraw.setDrawColor(toRgb(this.colorIndex));
        }
        
        float   fLineWidth = MxLibDraw.lineWidth();
        if (Math.abs(lineWidth) > 0.0001) {
            MxLibDraw.setLineWidth((float)lineWidth);
        }
        
        String  strLineType = MxLibDraw.lineType();
        
        // lineStyle 1, 2 and 3 select the DASHED, DOT and CENTER line types and 0 clears the type;
        // other values leave the current type.
        switch (this.lineStyle) {
        case 1:
            MxLibDraw.setLineType("DASHED");
            break;
        case 2:
            MxLibDraw.setLineType("DOT");
            break;
        case 3:
            MxLibDraw.setLineType("CENTER");
            break;
        case 0:
            MxLibDraw.setLineType("");
            break;
        }
        
        // A closed shape leaves the wrap-around vertex out of the path; closure is set on the CAD
        // polyline instead.
        int dwLength = isClosed() ? 1 : 0;
        
        // 绘制线型

        Point3D pt1 = (Point3D)getElement(0);
        
        // Paths take east as X and north as Y, each rounded by roundToPrecision.
        MxLibDraw.pathMoveTo(roundToPrecision(pt1.east), roundToPrecision(pt1.north));
        
        for (int iLoop = 1; iLoop < getElementCount2() - dwLength; iLoop++ ) {
            pt1 = (Point3D)getElement(iLoop);
            MxLibDraw.pathLineTo(roundToPrecision(pt1.east), roundToPrecision(pt1.north));
        }
        
        long polyline = MxLibDraw.drawPathToPolyline();
        
        McDbPolyline eObject2 = new McDbPolyline(polyline);
        eObject2.setConstantWidth(this.lineWidth);
        
        // Bulges are copied by vertex index onto the created polyline, so the closing segment's
        // bulge lands on the last vertex.
        for(int i=0;i<eObject2.numVerts();i++)
        {
            eObject2.setBulgeAt(i, getBulge(i));
        }
        
        eObject2.setClosed(dwLength != 0);
        
        MxLibDraw.setLineWidth(fLineWidth);
        // The previous line type is put back only when it was non-empty or lineStyle is positive.
        if (strLineType.isEmpty() == false || this.lineStyle > 0) {
            MxLibDraw.setLineType(strLineType);
        }
        
        // A colorIndex of 0 becomes CAD index 256, the value for which the CAD constructor copies
        // no RGB.
        if (this.colorIndex == 0) {
            eObject2.setColorIndex(256);
        }
        
        if ((drawType & 0x02) > 0) {
            MxLibDraw.setDrawColor(toRgb(Color.BLACK));
            
            UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

            // Mileage runs from finish(), and each label is placed by locateAt at the middle of
            // its segment's horizontal or arc length.
            double mileage = finish();

            for (int i = 0; i < getElementCount2() - 1; i++) {
                Point3D pt2 = (Point3D)getElement(i);
                Point3D pt3 = (Point3D)getElement(i + 1);

                double d = pt2.horizontalDistanceTo(pt3);
                
                double bulge = getBulge(i);
                
                if (Math.abs(bulge) > 1e-8) {
                    // 弧长=2r*arctan(半弦长/(r-拱高))
                    double half = d / 2;

                    double da = Math.abs(bulge) * half;

                    double r = (half * half + da * da) / (da * 2);

                    d = 2 * r * Math.atan2(half, r - da);                    
                }
                
                tagStakeNode stakeNode = new tagStakeNode();

                locateAt(mileage + d / 2, 0.0, stakeNode);

                mileage += d;

                // Mileage is advanced before zero-length segments are skipped, so later labels
                // keep their positions.
                if (d < 0.0001) {
                    continue;
                }
                
                String strText2;
                
                // With 0x80 the label shows the length combined with the height difference,
                // sqrt(d² + dh²); d = 3 and dh = 4 give 5.
                if ((drawType & 0x80) > 0) {
                    strText2 = TextFormat.formatFixed(lengthUnit.convertFromMeters(Math.sqrt(d * d + (pt3.height - pt2.height) * (pt3.height - pt2.height))), CadConfig.getInstance().getPrecision());
                } else {
                    strText2 = TextFormat.formatFixed(lengthUnit.convertFromMeters(d), CadConfig.getInstance().getPrecision());
                }

                if ((drawType & 0x40) > 0) {
                    strText2 += lengthUnit.getSymbol();
                }

                double dTextHeight = 0.0;
                
                // A positive default text height is used when given; otherwise the text is 5% of
                // the segment length, 0.5 for a 10 m segment.
                if (defaultTextHeight > 0.0001) {
                    dTextHeight = defaultTextHeight;
                } else {
                	dTextHeight = d * 0.05;
                }
                
                long text = MxLibDraw.drawText(roundToPrecision(stakeNode.getEast()), roundToPrecision(stakeNode.getNorth()), 
                		roundToPrecision(dTextHeight), strText2);
                
                McDbText eText = new McDbText(text);
                
                McGePoint3d pt = eText.position();
                
                if ((drawType & 0x80) > 0) {
                    pt.z = roundToPrecision((pt2.height + pt3.height) / 2);
                }
                
                eText.setPosition(pt);
                eText.setHeight(dTextHeight);
                eText.setWidthFactor(1.0);
                // Azimuth runs clockwise from north in degrees, while CAD rotation runs
                // counter-clockwise from X in radians, hence 90 minus the azimuth. A segment
                // heading due east (90) gets rotation 0, and one heading north (0) gets π/2.
                eText.setRotation((90.0 - pt2.azimuthTo(pt3)) * Math.PI / 180.0);
                eText.setHorizontalMode(1);
                
                eText.setVerticalMode(1);
            }
        }
        
        // The summary labels are drawn only for closed shapes with bit 0x04 set and a centroid
        // available.
        if ( isClosed() && ( drawType & 0x04 ) > 0 )
        {
            MxLibDraw.setDrawColor(toRgb(Color.BLACK));
            
            Point3D center  = getCentroid();
            
            if ( center != null )
            {
                String  strText2;
               
                UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
                
                if ((drawType & 0x80) > 0) {
                    strText2 = TextFormat.formatFixed(lengthUnit.convertFromMeters(getTotalLength3D()), CadConfig.getInstance().getPrecision());
                } else {
                    strText2 = TextFormat.formatFixed(lengthUnit.convertFromMeters(this.getLength()), CadConfig.getInstance().getPrecision());
                }
                
                if ((drawType & 0x40) > 0) {
                    strText2 += lengthUnit.getSymbol();
                }                
                
                double dTextHeight = 0.0;
                
                if (defaultTextHeight > 0.0001) {
                    dTextHeight = defaultTextHeight;
                } else {
                	// Without a default height, the text is 5% of the north-south extent of the
                	// bounds.
                	dTextHeight = (this.maxY - this.minY) * 0.05;
                }
                
                long text = MxLibDraw.drawText(roundToPrecision(center.east), roundToPrecision(center.north), roundToPrecision(dTextHeight), strText2);
                
                McDbText eText = new McDbText(text);
                
                McGePoint3d pt = eText.position();
                
                if ((drawType & 0x80) > 0) {
                    // In 3D mode the text's Z is the middle of the Z bounds.
                    pt.z = roundToPrecision((this.minZ + this.maxZ) / 2);
                }
                
                eText.setPosition(pt);
                eText.setHeight(dTextHeight);
                eText.setWidthFactor(1.0);
                eText.setRotation(0 * Math.PI / 180.0);
                eText.setHorizontalMode(1);
                eText.setVerticalMode(1);
                
                
                AreaUnit areaUnit = ProjectManager.getInstance().getAreaUnit();
        		String areaText = "";
        		if ((drawType & 0x80) > 0) {
        			areaText = TextFormat.formatDefault(areaUnit.fromSquareMeters(get3DArea()));
                } else {
                	areaText = TextFormat.formatDefault(areaUnit.fromSquareMeters(getArea()));
                }
        		if ((drawType & 0x40) > 0)
                {
                	areaText += areaUnit.getSymbol();
                }
        		
        		// The area label sits one text height below the length label at the centroid, in
        		// the project's area unit, and shows the 3D area when 0x80 is set.
        		long area = MxLibDraw.drawText(roundToPrecision(center.east), roundToPrecision(center.north - dTextHeight), roundToPrecision(dTextHeight), areaText);
                McDbText areaObj = new McDbText(area);
                McGePoint3d areaPt = areaObj.position();

                if ((drawType & 0x80) > 0) {
                    areaPt.z = roundToPrecision((this.minZ + this.maxZ) / 2);
                }
                
                areaObj.setPosition(areaPt);
                areaObj.setHeight(dTextHeight);
                areaObj.setWidthFactor(1.0);
                areaObj.setRotation(0 * Math.PI / 180.0);
                areaObj.setHorizontalMode(1);
                areaObj.setVerticalMode(1);
            }
        }
        
        return polyline;
    }

    @Override
    public int getIconResId()
    {
        return R.drawable.icon_menu_cad_polyline;
    }    

    @Override
    public ArrayList<StringPair> getProjectItems() 
    {
        ArrayList<StringPair> itemArray = new ArrayList<>();

        // Elements that are not ready report no items.
        if (isReady() == false)
            return itemArray;
        
        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
        
        StringPair stringPair = new StringPair();
        stringPair.first    = AppUtils.getStringRes(R.string.label_cad_is_closed);
        stringPair.second   = AppUtils.getStringRes(isClosed() ? R.string.label_line_close : R.string.label_line_open);            
        itemArray.add(stringPair);

        stringPair = new StringPair();
        stringPair.first    = AppUtils.getStringRes(R.string.label_vertexes);
        // The vertex count subtracts the repeated wrap-around vertex of a closed shape.
        stringPair.second   = TextFormat.formatInt(getElementCount2() - (isClosed() ? 1 : 0));            
        itemArray.add(stringPair);
        
        stringPair = new StringPair();
        // Closed shapes label their lengths as perimeters and open ones as total lengths, in 2D
        // and 3D.
        stringPair.first    = AppUtils.getStringRes(isClosed() ? R.string.label_perimeter_2d : R.string.label_total_length_2d);
        stringPair.second   = TextFormat.formatDefault(lengthUnit.convertFromMeters(this.getLength())) + lengthUnit.getSymbol();
        itemArray.add(stringPair);
        
        stringPair = new StringPair();
        stringPair.first    = AppUtils.getStringRes(isClosed() ? R.string.label_perimeter_3d : R.string.label_total_length_3d);
        stringPair.second   = TextFormat.formatDefault(lengthUnit.convertFromMeters(this.getTotalLength3D())) + lengthUnit.getSymbol();
        itemArray.add(stringPair);
        
        if (isClosed()) {
            AreaUnit areaUnit = ProjectManager.getInstance().getAreaUnit();
            
            stringPair = new StringPair();
            stringPair.first    = AppUtils.getStringRes(R.string.label_area);
            double fArea = this.getArea();
            stringPair.second   = TextFormat.format2("%s%s", TextFormat.formatDefault(areaUnit.fromSquareMeters(fArea)), areaUnit.getSymbol());            
            // When areas are in square metres and the locale is Chinese, the value is also shown
            // in mu with six decimals.
            if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER && AppUtils.isChineseLocale()) {
                stringPair.second += TextFormat.format2("(%s%s)", 
                        TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(fArea), 6), AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol());
            }
            itemArray.add(stringPair);
            
            stringPair = new StringPair();
            stringPair.first    = AppUtils.getStringRes(R.string.string_area_3d);
            fArea = this.get3DArea();
            stringPair.second   = TextFormat.format2("%s%s", TextFormat.formatDefault(areaUnit.fromSquareMeters(fArea)), areaUnit.getSymbol());            
            if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER && AppUtils.isChineseLocale()) {
                stringPair.second   += TextFormat.format2("(%s%s)", 
                        TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(fArea), 6), AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol());
            }
            itemArray.add(stringPair);
        }
        
        return itemArray;
    }
}
