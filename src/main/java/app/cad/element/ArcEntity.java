/*
 * Models a circular arc as four ordered elements (center point, radius, start angle and end angle)
 * and derives drawing, bounds, stake-out and CAD export from them. An arc is built in one of three
 * ways: from an MX CAD arc object, from a byte record through readFrom, or from interactive input
 * through addElement; isReady requires all four elements. Where the code exchanges data with MX
 * CAD, east holds the CAD y value and north the CAD x value. Stored angles are degrees, and each
 * method turns them into an azimuth as (360 − angle)° + 90°. A polyline cache built by getParent,
 * with two vertices and a bulge, serves drawing, bounds and station queries that fall outside the
 * arc; recalcBounds creates it and adjustToLength drops it.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import com.LandaRex.McDbArc;
import com.LandaRex.McDbText;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxFunction;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.project.config.CadConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.road.MultiStakeRoadManage;

import app.map.view.MapViewport;

import java.util.ArrayList;

/**
 * Element indexes are fixed: 0 is the Point3D center, 1 the LengthElement radius in meters, 2 the
 * start AngleElement and 3 the end AngleElement. Most methods cast by these indexes only after
 * isReady has confirmed that all four exist.
 */
public class ArcEntity extends CadElement
{
    /**
     * Set true by onChanged and false by resetState. While it is false, draw and draw2 build a new
     * polyline from getParent on each call instead of using the cached curve.
     */
    private boolean         curveReady = false;

    /**
     * Only read from and written to the byte record at offset 68; no geometry method here consults
     * it.
     */
    private boolean clockwise =false;
    /**
     * Station (mileage) at the arc's start point. finish returns it, and every station this arc
     * computes adds it.
     */
    protected double          stakeOffset = 0;
    protected double          lineWidth = 0.0;
    /**
     * -1 means not set; 0 is continuous, 1 DASHED, 2 DOT and 3 CENTER, matching the names used by
     * the constructor and drawToCad.
     */
    protected short           lineType = -1;
    /**
     * Polyline approximation from getParent, created lazily in recalcBounds and discarded by
     * adjustToLength. While it is null, station queries outside the arc, node lookups and
     * highlighting yield nothing.
     */
    private CadPolylineElement  curve = null;

    //根据mx的圆弧对象生成ArcEntity实例
    public ArcEntity(McDbArc mcDbArc)
    {
        // Keeping the MX entity id lets adjustToLength write angle changes back to the same CAD
        // arc.
        entityId = mcDbArc.m_lId;

        //设置颜色
        if (mcDbArc.getColorIndex() != 256)
        {
            // Color index 256 leaves colorIndex unchanged; any other index is turned into an
            // Android RGB int from the entity's color triple.
            int[] rgbColor = mcDbArc.getColor();
            colorIndex = Color.rgb(rgbColor[0], rgbColor[1], rgbColor[2]);
        }

        //修正OCS
        mcDbArc.correctOCS();
        // correctOCS runs before width and center are read, so the values below come from the
        // corrected arc.
        lineWidth = mcDbArc.fixdLineWidth();

        String lineTypeName = mcDbArc.linetypeName();
        // Any name other than the three listed maps to 0, the continuous pattern.
        if(lineTypeName.equals("DASHED"))
        {
            lineType = 1;
        }
        else if (lineTypeName.equals("DOT"))
        {
            lineType = 2;
        }
        else if (lineTypeName.equals("CENTER"))
        {
            lineType = 3;
        }
        else
        {
            lineType = 0;
        }
        //设置几何信息
        McGePoint3d gePoint = mcDbArc.getCenter();

        //转成UCS
        if(MxCadView.useUcs)
        {
            // Only x and y are converted to UCS; z keeps its original value and is passed to
            // wcsToUcs as 0.
            double[] dPt = MxFunction.wcsToUcs(gePoint.x, gePoint.y, 0);
            gePoint.x = dPt[0];
            gePoint.y = dPt[1];
        }

        // With a NaN radius the constructor returns before adding any element, so the arc never
        // becomes ready.
        if (Double.isNaN(mcDbArc.getRadius()))
        {
            return;
        }

        // CAD drawing units are converted to meters with the configured length unit; CAD y goes to
        // east and CAD x to north.
        final UnitType unitType = CadConfig.getInstance().getLengthUnitType();

        //设置圆心坐标
        Point3D point3d = new Point3D();
        point3d.east = unitType.convertToMeters(gePoint.y);
        point3d.north = unitType.convertToMeters(gePoint.x);
        point3d.height = unitType.convertToMeters(gePoint.z);
        // A NaN elevation is stored as 0 so that later height arithmetic stays finite.
        if (Double.isNaN(point3d.height))
        {
            point3d.height = 0;
        }
        addElement(point3d);

        //设置半径
        LengthElement radius = new LengthElement();
        radius.scale = unitType.convertToMeters(mcDbArc.getRadius());
        addElement(radius);

        //设置起始角度
        AngleElement startAngle = new AngleElement();
        // MX angles are radians and stored angles are degrees; for example, π/2 becomes 90.
        startAngle.angle = mcDbArc.getStartAngle() * 180.0 / Math.PI;
        addElement(startAngle);

        //设置终止角度
        AngleElement endAngle = new AngleElement();
        endAngle.angle = mcDbArc.getEndAngle() * 180.0 / Math.PI;
        addElement(endAngle);
    }

    @Override
    public void refreshGeometry()
    {

    }

    //设置曲线
    @Override
    public boolean onChanged()
    {
        // Marks the cached curve as usable and builds it through recalcBounds; the return value is
        // true in every case.
        curveReady = true;
        this.recalcBounds();
        return curveReady;
    }

    //是否锁定
    @Override
    public boolean isLocked()
    {
        return true;
    }

    //是否闭合
    @Override
    public boolean isClosed()
    {
        return false;
    }

    //获取图标资源
    @Override
    public int getIconResId()
    {

        return R.drawable.icon_menu_cad_arc;
    }

    //判断是否于指定的geometry相交或接触
    @Override
    public boolean intersects(Geometry geometry)
    {
        // Points 0 and 2 are used as opposite corners of the query box; with fewer than four
        // coordinates the test returns false.
        Coordinate[] lpLine = geometry.getCoordinates();
        if (null == lpLine || lpLine.length < 4)
        {
            return false;
        }

        // Needs at least a center and a radius; stakeOut itself still requires all four elements.
        if (elements.size() < 2 )
        {
            return false;
        }

        // The box center is staked out against the arc. Example: corners (0,0) and (4,4) give
        // center (2,2) and a half-diagonal of 2.83. The arc counts as touching when that center's
        // station lies strictly inside the curve's station range and its radial offset is at most
        // 2.83.
        tagStakeResult result = new tagStakeResult();
        //取中点
        if (stakeOut((lpLine[0].x + lpLine[2].x) / 2.0, (lpLine[0].y + lpLine[2].y) / 2.0, 0, result))
        {
            // Both bounds are exclusive, so a box centered exactly at the start or end station
            // does not count.
            if (result.getMileage() <= this.finish() || result.getMileage() >= (this.finish() + this.curve.getLength()))
            {
                return false;
            }

            //曲线中点到点的距离是否小于最小距离
            return Math.abs(result.getOffset()) <= (GeoMath.distance2d(lpLine[0].x, lpLine[0].y, lpLine[2].x, lpLine[2].y) / 2.0);
        }

        return false;
    }

    //获取第一个点
    @Override
    public Point3D getStartPoint()
    {
        // Returns the circle's center point element, not a point on the arc.
        return isReady() ? (Point3D) elements.get(0) : null;
    }

    //获取圆弧中点
    @Override
    public Point3D getCenter()
    {
        if (!isReady())
        {
            return null;
        }

        Point3D centerPoint = (Point3D) elements.get(0);
        double radius = ((LengthElement) elements.get(1)).scale;

        // Returns the point halfway along the arc, not the circle center. Example with start 0°
        // and end 90°: the start azimuth is 450° (5π/2), the end 360° (2π) and the middle 405°.
        // The cosine and sine of 405° add r·0.707 to east and north, which is the CAD point at
        // 45°.
        double siteAzimuth = (360.0 - ((AngleElement) elements.get(2)).angle) * Math.PI / 180.0 + Math.PI / 2.0;
        double eeAzimuth = (360.0 - ((AngleElement) elements.get(3)).angle) * Math.PI / 180.0 + Math.PI / 2.0;
        // An end azimuth above the start is shifted down one turn so the sweep from start down to
        // end is positive. Example: start 90° and end 0° give 360° and 450°; 450° becomes 90°, a
        // 270° sweep.
        if (eeAzimuth > siteAzimuth)
        {
            eeAzimuth -= 2.0 * Math.PI;
        }

        double centerAzimuth = (siteAzimuth + eeAzimuth) / 2.0;

        Point3D endPoint = new Point3D();

        endPoint.east = centerPoint.east + Math.cos(centerAzimuth) * radius;
        endPoint.north = centerPoint.north + Math.sin(centerAzimuth) * radius;
        endPoint.height = centerPoint.height;

        return endPoint;
    }

    //计算最近点
    @Override
    public Point3D findNearestPoint(double east, double west, double south, double north)
    {
        Point3D startPoint = this.getStartPoint();
        // Bounds are exclusive: the first two parameters bound east and the last two bound north.
        if ((null != startPoint) && startPoint.east > east && startPoint.east < west && startPoint.north > south && startPoint.north < north)
        {
            return startPoint;
        }

        // Otherwise the query goes to the cached polyline; without one, nothing is found.
        return (null != this.curve) ? this.curve.findNearestPoint(east, west, south, north) : null;
    }

    public ArcEntity()
    {

    }

    //获取线宽度
    @Override
    public double getLineWidth()
    {
        return lineWidth;
    }

    //设置线宽度
    @Override
    public void setLineWidth(double fLineWidth)
    {
        // Changes under 0.0001 are ignored, so the dirty flag is not raised without a real change.
        if (Math.abs(lineWidth - fLineWidth) < 0.0001)
        {
            return;
        }
        lineWidth = fLineWidth;

        // The cached curve is kept in step so it draws with the new width.
        if (null != curve)
        {
            curve.setLineWidth(this.getLineWidth());
        }

        dirty = true;
    }

    //获取花线类型
    @Override
    public short getLineType()
    {
        return lineType;
    }

    //设置花线类型
    @Override
    public void setLineType(short nLineType)
    {
        if (lineType == nLineType)
        {
            return;
        }

        lineType = nLineType;

        // Passed on to the cached curve so it redraws with the new pattern.
        if (null != curve)
        {
            curve.setLineType(nLineType);
        }

        dirty = true;
    }

    @Override
    public void drawHighlight(PointF screenPoint, Point3D point, double[] values, Canvas canvas, MapViewport mapView, Paint paint)
    {
        // Highlighting is done by the cached polyline; nothing is drawn before it exists.
        if (isReady() && (null != this.curve))
        {
            this.curve.drawHighlight(screenPoint, point, values, canvas, mapView, paint);
        }
    }

    @Override
    public void draw2(Canvas canvas, MapViewport mapView, Paint paint)
    {
        // Uses the cached curve only while curveReady is set; otherwise a fresh polyline is built
        // on every call.
        CadPolylineEntity polyEntity = this.curve;
        if (!curveReady)
        {
            polyEntity = this.getParent();
        }

        if (!isReady() || (null == polyEntity))
        {
            return;
        }

        polyEntity.draw2(canvas, mapView, paint);
    }

    //获取桩点结点
    @Override
    public boolean locateAt(double startMileage, double intervalLength, tagStakeNode stakeNode)
    {
        if ((null == stakeNode) || !isReady())
        {
            return false;
        }

        Point3D centerPoint = (Point3D)elements.get(0);
        double dRadius = ((LengthElement)elements.get(1)).scale;

        double dAzimuth = (360.0 - ((AngleElement) elements.get(2)).angle) * Math.PI / 180.0 + Math.PI / 2.0;
        // The start azimuth is reduced by the distance from the arc's start station divided by the
        // radius. Example: radius 10, start station 100 and requested station 115.708 give a turn
        // of 1.5708 rad, a quarter of the way round the circle.
        dAzimuth -= (startMileage - this.finish()) / dRadius;

        double x = centerPoint.east + dRadius * Math.cos(dAzimuth);
        double y = centerPoint.north + dRadius * Math.sin(dAzimuth);

        stakeNode.setMileage(startMileage);
        // The stored azimuth is in degrees and is not normalized, so it can be negative or above
        // 360.
        stakeNode.setAzimuth(180.0 * dAzimuth / Math.PI);
        stakeNode.setOffset(intervalLength);
        // intervalLength is stored as the offset and applied perpendicular to the radius
        // direction; the east-based x is written as north and the north-based y as east.
        stakeNode.setNorth(x - intervalLength * Math.sin(dAzimuth - Math.PI / 2.0));
        stakeNode.setEast(y + intervalLength * Math.cos(dAzimuth - Math.PI / 2.0));
        stakeNode.setHeight(centerPoint.height);
        stakeNode.setName(TextFormat.formatMileage(startMileage, true, false));
        return true;
    }

    //查询节点点
    @Override
    public boolean fillNodes(tagRect lpRect, double startMileage, double intervalLength, VectorNodeNE stakeNodeVector, boolean isInputCurve)
    {
        CadPolylineElement polylineElement = this.curve;
        if (null != polylineElement)
        {
            // Nodes come from the cached polyline, but the method returns false in every case,
            // whether or not nodes were filled.
            polylineElement.fillNodes(lpRect, startMileage, intervalLength, stakeNodeVector, isInputCurve);
        }

        return false;
    }

    //获取桩点集合
    @Override
    public ArrayList<tagStakeNode> getStakeNodes()
    {
        // An empty list, not null, when no curve has been built.
        if (null != curve)
        {
            return curve.getStakeNodes();
        }
        else
        {
            return new ArrayList<>();
        }
    }

    //复制一个实例，按照纵向值偏移
    @Override
    public CadElement getPointAt(double startMileage, double offset)
    {
        // startMileage is added to the radius and offset to the center elevation, giving a
        // concentric copy with the same angles. Example: radius 10 and startMileage −3 give radius
        // 7; −10 would give 0, which is below 0.0001, so null is returned.
        if (!isReady())
        {
            return null;
        }

        //半径太小就不正常了
        if (((LengthElement)getElement(1)).scale + startMileage < 0.0001)
        {
            return null;
        }

        // The copy starts with the field defaults (station 0, width 0, line type −1); only the
        // geometry elements are carried over.
        ArcEntity arc = new ArcEntity();

        //圆心平面位置不变，高程加上偏移量
        Point3D centerPoint = new Point3D();
        // The center goes into a new Point3D, so raising its height leaves this arc's center
        // element untouched.
        centerPoint.copyFrom((Point3D)getElement(0));
        centerPoint.height += offset;
        arc.addElement(centerPoint);

        //半径加上传入值
        LengthElement arcRadius = new LengthElement();
        arcRadius.scale = ((LengthElement)getElement(1)).scale + startMileage;
        arc.addElement(arcRadius);

        //角度不变
        AngleElement siteAngle = new AngleElement();
        siteAngle.angle = ((AngleElement)elements.get(2)).angle;
        arc.addElement(siteAngle);
        AngleElement eeAngle = new AngleElement();
        eeAngle.angle = ((AngleElement)elements.get(3)).angle;
        arc.addElement(eeAngle);

        return arc;
    }

        //获取当前点里程对应的设计点
    @Override
    public CadElement getChildAt(double startMileage)
    {
        // Without a cached curve, the arc itself answers for every station.
        return (null != this.curve) ? this.curve.getChildAt(startMileage) : this;
    }

    //按长度调整起点或终点角度
    @Override
    public boolean adjustToLength(double lengthValue, boolean isSite)
    {
        if (!isReady())
        {
            return false;
        }

        double  radius = ((LengthElement) elements.get(1)).scale;

        //调整起始元素
        if (isSite)
        {
            AngleElement siteElement = (AngleElement) elements.get(2);
            // Length becomes degrees as length / radius × 180/π. Example: radius 10 and length 5
            // give 28.648°, so the start angle moves back and the arc grows by 5 at its start; a
            // negative length shortens it.
            siteElement.angle -= lengthValue / radius * 180.0 / Math.PI;
            // A negative result is wrapped back by one turn.
            if (siteElement.angle < 0.0)
            {
                siteElement.angle += 360.0;
            }
        }
        else    //调整终点元素
        {
            AngleElement eeElement = (AngleElement) elements.get(3);
            // The end angle moves forward by the same amount, which lengthens the arc at its end.
            eeElement.angle += lengthValue / radius * 180.0 / Math.PI;
            if (eeElement.angle > 360.0)
            {
                eeElement.angle -= 360.0;
            }
        }
        // The linked CAD arc is updated only when the id is positive and still names an McDbArc;
        // the angle is written in radians as a float.
        if ((entityId > 0) && MxFunction.getTypeName(entityId).equals("McDbArc"))
        {
            McDbArc arc = new McDbArc(entityId);
            if (isSite)
            {
                arc.setStartAngle((float) (((AngleElement)elements.get(2)).angle * Math.PI / 180.0));
            }
            else    //调整终点元素
            {
                arc.setEndAngle((float) (((AngleElement)elements.get(3)).angle * Math.PI / 180.0));
            }
        }

        // Dropping the curve makes recalcBounds rebuild it from the changed angles.
        curve = null;
        updateBounds();

        dirty = true;

        return true;
    }

    //获取曲线里程
    @Override
    public double finish()
    {
        // Returns the arc's start station, not its end.
        return stakeOffset;
    }

    //获取曲线长度
    @Override
    public double getLength()
    {
        if (!isReady())
        {
            return 0;
        }

        double  radius = ((LengthElement) elements.get(1)).scale;
        double siteAzimuth = (360.0 - ((AngleElement) elements.get(2)).angle) * Math.PI / 180.0 + Math.PI / 2.0;
        double eeAzimuth = (360.0 - ((AngleElement) elements.get(3)).angle) * Math.PI / 180.0 + Math.PI / 2.0;
        if (eeAzimuth > siteAzimuth)
        {
            eeAzimuth -= 2.0 * Math.PI;
        }

        // Sweep times radius. Example: radius 10, start 0° and end 90° give 5π/2 − 2π = π/2, so
        // the length is 15.708.
        return radius * (siteAzimuth - eeAzimuth);
    }

    //计算法线点（与实体中线的交点）
    @Override
    public Point3D getNearestPoint(Point3D refPoint)
    {
        if (!isReady() || refPoint == null)
        {
            return null;
        }

        tagStakeResult startResult = new tagStakeResult();
        if (this.stakeOut(refPoint.east, refPoint.north, refPoint.height, startResult))
        {
            Point3D point3D = new Point3D();
            // stakeOut deltas follow the exchanged axis order, so deltaNorth is added to east and
            // deltaEast to north.
            point3D.east = refPoint.east + startResult.getDeltaNorth();
            point3D.north = refPoint.north + startResult.getDeltaEast();
            point3D.height = refPoint.height + startResult.getDeltaHeight();
            return point3D;
        }

        return null;
    }

    //求当前点的轴线偏差值
    @Override
    public boolean stakeOut(double x, double y, double z, tagStakeResult stakeResult)
    {
        if (null == stakeResult || !isReady())
        {
            return false;
        }

        // Old values are cleared first, so a false return after this point leaves an empty result.
        stakeResult.clear();
        Point3D centerPoint = (Point3D)elements.get(0);
        double radius = ((LengthElement)elements.get(1)).scale;

        double siteAzimuth = (360.0 - ((AngleElement) elements.get(2)).angle) * Math.PI / 180.0 + Math.PI / 2.0;
        // Both azimuths are first brought down to at most 2π; then the end is placed below the
        // start, as in getLength.
        if (siteAzimuth > 2.0 * Math.PI)
        {
            siteAzimuth -= 2.0 * Math.PI;
        }
        double eeAzimuth = (360.0 - ((AngleElement) elements.get(3)).angle) * Math.PI / 180.0 + Math.PI / 2.0;
        if (eeAzimuth > 2.0 * Math.PI)
        {
            eeAzimuth -= 2.0 * Math.PI;
        }
        if (eeAzimuth > siteAzimuth)
        {
            eeAzimuth -= 2.0 * Math.PI;
        }

        // A radius below 0.0001 is treated as no arc.
        if (radius < 0.0001)
        {
            return false;
        }

        //与原点的相对方位角及距离
        Point3D stakePoint = new Point3D();
        stakePoint.east = x;
        stakePoint.north = y;
        stakePoint.height = z;

        // The point's azimuth from the center, converted to radians, is shifted down one turn if
        // it lies above the start azimuth, so points on the sweep fall between end and start.
        double relatedAzimuth = centerPoint.azimuthTo(stakePoint) * Math.PI / 180.0;
        if (relatedAzimuth > siteAzimuth)
        {
            relatedAzimuth -= 2.0 * Math.PI;
        }

        //不在圆弧范围内时交给曲线计算
        if (relatedAzimuth < eeAzimuth)
        {
            // Below the end azimuth the point is outside the sweep; the cached polyline then
            // decides, and without one the result is false.
            return (null != curve) ? curve.stakeOut(x, y, z, stakeResult) : false;
        }

        double distance = centerPoint.horizontalDistanceTo(stakePoint);
        // Station grows as the azimuth falls from the start. Example: radius 10, start station 100
        // and a point 0.5 rad past the start give station 105. At distance 12 from the center the
        // offset is 10 − 12 = −2, negative outside the circle.
        stakeResult.setMileage(this.finish() + (siteAzimuth - relatedAzimuth) * radius);
        stakeResult.setOffset(radius - distance);

        double projectEast = centerPoint.east + radius * Math.cos(relatedAzimuth);
        double projectNorth = centerPoint.north + radius * Math.sin(relatedAzimuth);
        // The projected point is written with east and north exchanged; the deltas run from the
        // given point to that projection.
        stakeResult.setProjectEast(projectNorth);
        stakeResult.setProjectNorth(projectEast);
        stakeResult.setDeltaEast(projectNorth - y);
        stakeResult.setDeltaNorth(projectEast - x);

        stakeResult.setDeltaHeight(centerPoint.height - z);
        stakeResult.setProjectHeight(centerPoint.height);

        // Horizontal length of the delta vector.
        stakeResult.setDistance(GeoMath.distance2d(0, 0, stakeResult.getDeltaEast(), stakeResult.getDeltaNorth()));

        double dAzimuth = GeoMath.azimuth(0, 0, stakeResult.getDeltaNorth(), stakeResult.getDeltaEast());
        stakeResult.setAzimuth(dAzimuth);
        stakeResult.setRoadAzimuth(relatedAzimuth);

        // Deltas are rotated by the grid convergence, taken as radians. The grid azimuth is the
        // plain azimuth minus the convergence in degrees, normalized to 0–360.
        double convergence = CoordSystemSetting.getInstance().getGridConvergence();
        stakeResult.setGridDeltaNorth(Math.cos(convergence) * stakeResult.getDeltaNorth() + Math.sin(convergence) * stakeResult.getDeltaEast());
        stakeResult.setGridDeltaEast(-Math.sin(convergence) * stakeResult.getDeltaNorth() + Math.cos(convergence) * stakeResult.getDeltaEast());
        stakeResult.setGridAzimuth(GeoMath.normalizeAngle360(stakeResult.getAzimuth() - convergence / Math.PI * 180.0));

        // The value from getTargetDistance is subtracted from the azimuth in degrees, and results
        // at or below 0 get 360 added. The distance is then split into target north (sine) and
        // target east (cosine) components.
        double targetAzimuth = DisplayItemText.getInstance().getTargetDistance();
        targetAzimuth = stakeResult.getAzimuth() - targetAzimuth;
        if (!(targetAzimuth > 0))
        {
            targetAzimuth += 360.0;
        }
        double hz = stakeResult.getDistance();
        targetAzimuth = targetAzimuth * Math.PI / 180.0;
        double targetNorth = hz * Math.sin(targetAzimuth);
        double targetEast = hz * Math.cos(targetAzimuth);
        stakeResult.setTargetEast(targetEast);
        stakeResult.setTargetNorth(targetNorth);
        return true;
    }

    //获取几何文字标识
    @Override
    public String getDisplayText(Context context)
    {
        // The text names the element to enter next: the center when there are none, the radius
        // after one, an azimuth after two or three, and an empty string once complete.
        switch(elements.size())
        {
            case 0:
                return context.getString(R.string.cad_element_type_center_point);
            case 1:
                return context.getString(R.string.cad_element_type_radius);
            case 2:
            case 3:
                return context.getString(R.string.cad_element_type_azimuth);
            default:
                return "";
        }
    }

    //图元类型
    @Override
    public ElementType2 getElementType()
    {
        // Mirrors getDisplayText by giving the type the next input should have.
        switch(elements.size())
        {
            case 0:
                return ElementType2.ELEMENT_TYPE_POINT;
            case 1:
                return ElementType2.ELEMENT_TYPE_LENGTH;
            case 2:
            case 3:
                return ElementType2.ELEMENT_TYPE_ANGLE;
            default:
                return ElementType2.ELEMENT_TYPE_NULL;
        }
    }

    //图元类型
    @Override
    public EntityType getType()
    {
        return EntityType.ENTITY_TYPE_CAD_ARC;
    }

    //是否可用
    @Override
    public boolean isReady()
    {
        int nElementCount = elements.size();
        // Exactly four elements: center, radius, start angle and end angle.
        return (nElementCount == 4);
    }

    //是否已经绘制完成
    @Override
    public boolean isEmpty2()
    {
        return true;
    }

    //重置曲线状态
    @Override
    public boolean resetState()
    {
        // Sends draw and draw2 back to building a fresh polyline until onChanged runs again;
        // returns false.
        curveReady = false;
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapViewport mapView, Paint paint, boolean isFocus)
    {
        CadPolylineEntity polyEntity = this.curve;
        if (!curveReady)
        {
            polyEntity = this.getParent();
        }

        if (isReady() && (null != polyEntity))
        {
            // fillColor keeps the caller's paint color so it can be restored after drawing.
            int fillColor = Color.BLACK;
            // A custom color is applied only when one is set and the arc is not in focus. If it
            // equals the map background, the foreground color is used so the arc stays visible.
            if(this.colorIndex != 0 && !isFocus)
            {
                fillColor = paint.getColor();
                if(this.colorIndex == mapView.getBackgroundColor())
                {
                    paint.setColor(mapView.getForegroundColor());
                }
                else
                {
                    paint.setColor(this.colorIndex);
                }
            }
            // The overlay's paused flag is forced off for the polyline draw and restored right
            // after, so the curve is drawn whatever the global state.
            boolean oldPaused = SurveyOverlayDrawer.paused;
            SurveyOverlayDrawer.paused = false;
            polyEntity.drawWithOptions(canvas, mapView, paint, isFocus, true);
            SurveyOverlayDrawer.paused = oldPaused;

            // When the overlay was paused, the length is written in black at the arc's midpoint.
            // Text height is 0.8 of the point text height when that exceeds 0.0001; otherwise the
            // paint's size is kept. Color, style, alignment and size are restored afterwards.
            if (oldPaused)
            {
                Paint.Style oldStyle = paint.getStyle();
                Paint.Align oldAlign = paint.getTextAlign();
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);
                float pointTextSize = paint.getTextSize();

                if (SoftwareSettings.getInstance().getPointTextHeight() > 0.0001)
                {
                    paint.setTextSize(mapView.toScreenLengthY(SoftwareSettings.getInstance().getPointTextHeight() * 0.8f));
                }
                int oldColor = paint.getColor();
                paint.setColor(Color.BLACK);

                Point3D textPoint = getCenter();
                if (null != textPoint)
                {
                    PointF centerScreenPoint = mapView.coordToScreenPoint(textPoint.east, textPoint.north);
                    UnitType lengthUnitType = ProjectManager.getInstance().getLengthUnit();
                    String szLengthText = TextFormat.formatDefault(lengthUnitType.convertFromMeters(getLength())) + lengthUnitType.getSymbol();
                    canvas.drawText(szLengthText, centerScreenPoint.x, centerScreenPoint.y, paint);
                }

                paint.setColor(oldColor);
                paint.setStyle(oldStyle);
                paint.setTextAlign(oldAlign);
                paint.setTextSize (pointTextSize);
            }

            // Restores the color saved before drawing.
            if(this.colorIndex != 0 && !isFocus)
            {
                paint.setColor(fillColor);
            }

        }
    }

    //获取列表项
    @Override
    public ArrayList<StringPair> getProjectItems()
    {
        ArrayList<StringPair> itemList = new ArrayList<StringPair>();

        // An unready arc yields an empty list rather than null.
        if (!isReady())
        {
            return itemList;
        }

        final UnitType unitType = ProjectManager.getInstance().getLengthUnit();

        StringPair length = new StringPair();
        length.first = AppUtils.getStringRes(R.string.string_length);
        length.second = TextFormat.formatDefault(unitType.convertFromMeters(getLength())) + unitType.getSymbol();
        itemList.add(length);

        LengthElement radius = (LengthElement) getElement(1);
        StringPair radiusPair = new StringPair();
        radiusPair.first = AppUtils.getStringRes(R.string.string_radius);
        radiusPair.second = TextFormat.formatDefault(unitType.convertFromMeters(radius.scale)) + unitType.getSymbol();
        itemList.add(radiusPair);

        final AngleFormat2 angleUnit = ProjectManager.getInstance().getAngleFormatType();
        AngleElement elementAngle1 = (AngleElement) getElement(2);
        StringPair angle1Pair = new StringPair();
        angle1Pair.first = AppUtils.getStringRes(R.string.label_start_azimuth);
        angle1Pair.second = angleUnit.formatDefault(elementAngle1.angle);
        itemList.add(angle1Pair);

        elementAngle1 = (AngleElement) getElement(3);
        angle1Pair = new StringPair();
        angle1Pair.first = AppUtils.getStringRes(R.string.label_end_azimuth);
        angle1Pair.second = angleUnit.formatDefault(elementAngle1.angle);
        itemList.add(angle1Pair);

        angle1Pair = new StringPair();
        // A header row with no value.
        angle1Pair.first = AppUtils.getStringRes(R.string.string_center_point);
        itemList.add(angle1Pair);

        Point3D centerPoint = (Point3D) getElement(0);
        // The setting only swaps the row order. The north row shows the east field and the east
        // row the north field, following the CAD axis exchange.
        if (SoftwareSettings.getInstance().isDisplayNorthFirst())
        {
            angle1Pair = new StringPair();
            angle1Pair.first = AppUtils.getStringRes(R.string.label_point_detail_north);
            angle1Pair.second = TextFormat.formatDefault(unitType.convertFromMeters(centerPoint.east));
            itemList.add(angle1Pair);

            angle1Pair = new StringPair();
            angle1Pair.first = AppUtils.getStringRes(R.string.label_point_detail_east);
            angle1Pair.second = TextFormat.formatDefault(unitType.convertFromMeters(centerPoint.north));
            itemList.add(angle1Pair);
        }
        else
        {
            angle1Pair = new StringPair();
            angle1Pair.first = AppUtils.getStringRes(R.string.label_point_detail_east);
            angle1Pair.second = TextFormat.formatDefault(unitType.convertFromMeters(centerPoint.north));
            itemList.add(angle1Pair);

            angle1Pair = new StringPair();
            angle1Pair.first = AppUtils.getStringRes(R.string.label_point_detail_north);
            angle1Pair.second = TextFormat.formatDefault(unitType.convertFromMeters(centerPoint.east));
            itemList.add(angle1Pair);
        }

        angle1Pair = new StringPair();
        angle1Pair.first = AppUtils.getStringRes(R.string.label_point_detail_elevation);
        angle1Pair.second = TextFormat.formatDefault(unitType.convertFromMeters(centerPoint.height));
        itemList.add(angle1Pair);

        return itemList;
    }

    //到CAD.
    @Override
    public long drawToCad(int nExportStyle, double nHeightScale)
    {
        if (!isReady())
        {
            return 0;
        }

        //转换颜色
        if (this.colorIndex != 0)
        {
            // Only a set color is pushed. With colorIndex 0 the draw color is left as it is, and
            // the arc is later given index 256.
            MxLibDraw.setDrawColor(toRgb(this.colorIndex));
        }

        //转换花线宽度
        final float backupLineWidth = MxLibDraw.lineWidth();

        // Width and line type are saved first, changed only for this arc, and restored after it is
        // drawn. A width within 0.0001 of zero keeps the current width.
        if (Math.abs(this.lineWidth) > 0.0001)
        {
            MxLibDraw.setLineWidth((float) this.lineWidth);
        }

        //转换花线类型
        final String backupLineType = MxLibDraw.lineType();

        // Type 0 clears the pattern; -1 and other unknown values leave the current one.
        switch(this.lineType)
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

        //创建圆弧
        Point3D centerPoint = (Point3D) elements.get(0);
        double arcRadius = ((LengthElement) elements.get(1)).scale;

        // North goes in as CAD x and east as CAD y, and the angles go back to radians; coordinates
        // and radius pass through roundToPrecision.
        long lCad = MxLibDraw.drawArc(roundToPrecision(centerPoint.north), roundToPrecision(centerPoint.east),
                roundToPrecision(arcRadius),
                ((AngleElement) elements.get(2)).angle * Math.PI / 180.0,
                ((AngleElement) elements.get(3)).angle * Math.PI / 180.0);
        McDbArc mcDbArc = new McDbArc(lCad);

        //带高度
        if ((nExportStyle & 0x80) > 0)
        {
            // Bit 0x80 of the export style carries the center elevation into the arc's z.
            McGePoint3d gePoint = mcDbArc.getCenter();
            gePoint.z = roundToPrecision(centerPoint.height);
            mcDbArc.setCenter(gePoint);
        }

        //恢复线宽度
        MxLibDraw.setLineWidth(backupLineWidth);

        //恢复花线类型
        if (!backupLineType.isEmpty() || this.lineType > 0)
        {
            // The saved type is restored when it was non-empty or when this arc set a named
            // pattern. Otherwise the current type is already empty or was never changed.
            MxLibDraw.setLineType(backupLineType);
        }


        //设置颜色
        if (this.colorIndex == 0)
        {
            mcDbArc.setColorIndex(256);
        }

        //添加文字标签
        if ((nExportStyle & 2) >0)
        {
            // Bit 2 adds a length label drawn in black, with the color masked to its 24 RGB bits.
            int textColorIndex = Color.BLACK;
            textColorIndex = textColorIndex & 0xFFFFFF;

            MxLibDraw.setDrawColor(textColorIndex);

            UnitType unitType = ProjectManager.getInstance().getLengthUnit();

            double length = getLength();
            String lengthText;
            if ((nExportStyle & 0x80) > 0)
            {
                lengthText = TextFormat.formatFixed(unitType.convertFromMeters(getLengthValue()), CadConfig.getInstance().getPrecision());
            }
            else
            {
                lengthText = TextFormat.formatFixed(unitType.convertFromMeters(length), CadConfig.getInstance().getPrecision());
            }

            // Bit 0x40 appends the unit symbol.
            if (0 != (nExportStyle & 0x40))
            {
                lengthText += unitType.getSymbol();
            }

            Point3D textPoint = getCenter();
            if (null != textPoint)
            {
                // Label height is nHeightScale when it is above 0.0001, otherwise 5% of the arc
                // length; for example, length 20 gives 1.0.
                double textSize = (nHeightScale > 0.0001) ? nHeightScale : 0.05 * length;
                long lTextId = MxLibDraw.drawText(roundToPrecision(textPoint.north), roundToPrecision(textPoint.east), roundToPrecision(textSize), lengthText);
                McDbText textEntity = new McDbText(lTextId);

                McGePoint3d gePoint1 = textEntity.position();
                if ((nExportStyle & 0x80) > 0)
                {
                    // With bit 0x80 the label's z is half the center elevation.
                    gePoint1.z = roundToPrecision(textPoint.height / 2.0);
                }
                textEntity.setPosition(gePoint1);

                textEntity.setHeight(textSize);
                textEntity.setWidthFactor(1.0);
                textEntity.setRotation(0);
                textEntity.setHorizontalMode(1);
                textEntity.setVerticalMode(2);
            }
        }

        // Returns the id of the arc, not of the label; the result is 0 only when the arc is not
        // ready.
        return lCad;
    }

    //从字节流读取
    @Override
    public boolean readFrom(byte[] arrayData)
    {
        // Needs at least 56 bytes: the station at 0, center east, north and height at 8, 16 and
        // 24, the radius at 32, and the start and end angles at 40 and 48. Width, line type and
        // the clockwise flag are optional, with defaults 0, −1 and false.
        if ((null == arrayData) || (arrayData.length < 56))
        {
            return false;
        }

        this.stakeOffset = readDouble(arrayData, 0);

        Point3D point3d = new Point3D();

        point3d.east = readDouble(arrayData, 8);
        point3d.north = readDouble(arrayData, 16);
        point3d.height = readDouble(arrayData, 24);
        if (Double.isNaN(point3d.height))
        {
            point3d.height = 0;
        }
        addElement(point3d);

        LengthElement radius = new LengthElement();
        radius.scale = readDouble(arrayData, 32);
        // A NaN radius fails the read after the center has already been added, so the arc stays
        // unready.
        if (Double.isNaN(radius.scale))
        {
            return false;
        }
        addElement(radius);

        AngleElement siteAngle = new AngleElement();
        siteAngle.angle = readDouble(arrayData, 40);
        addElement(siteAngle);

        AngleElement eeAngle = new AngleElement();
        eeAngle.angle = readDouble(arrayData, 48);
        addElement(eeAngle);

        if (arrayData.length > 56)
        {
            this.lineWidth = readDouble(arrayData, 56);
        }
        else
        {
            this.lineWidth = 0.0f;
        }

        if (arrayData.length > 64)
        {
            // The line type short sits at offset 66; bytes 64 and 65 are not read.
            this.lineType = readShort(arrayData, 66);
        }
        else
        {
            this.lineType = -1;
        }

        if (arrayData.length > 68)
        {
            this.clockwise = (readInt(arrayData, 68) == 1);
        }
        else
        {
            this.clockwise = false;
        }

        // A freshly read arc matches its stored record, so it is not marked dirty.
        dirty = false;

        return true;
    }

    //写到字节流
    @Override
    public byte[] toBytes()
    {
        if (!isReady())
        {
            return null;
        }

        // A fixed 72-byte record in the layout readFrom expects; bytes 64 and 65 stay zero, and an
        // unready arc gives null.
        byte[] arrayData = new byte[72];

        writeDouble(stakeOffset, arrayData, 0);

        Point3D point3d = (Point3D) elements.get(0);
        writeDouble(point3d.east, arrayData, 8);
        writeDouble(point3d.north, arrayData, 16);
        writeDouble(point3d.height, arrayData, 24);

        writeDouble(((LengthElement) elements.get(1)).scale, arrayData, 32);

        writeDouble(((AngleElement) elements.get(2)).angle, arrayData, 40);
        writeDouble(((AngleElement) elements.get(3)).angle, arrayData, 48);

        writeDouble(lineWidth, arrayData, 56);

        writeShort(lineType, arrayData, 66);

        writeInt(this.clockwise ? 1 : 0, arrayData, 68);

        return arrayData;
    }

    //更新界线
    @Override
    protected void updateBounds()
    {
        recalcBounds();
    }

    //重新计算界限
    @Override
    protected void recalcBounds()
    {
        if (!isReady())
        {
            return;
        }

        // The cached curve is built here on first need, so both onChanged and updateBounds lead to
        // its creation.
        if (curve == null)
        {
            curve = (CadPolylineElement)this.getParent();
        }

        final int pointCount = 1;

        double[] xList = new double[pointCount];
        double[] yList = new double[pointCount];
        double[] minXList = new double[pointCount];
        double[] minYList = new double[pointCount];

        // intersectsBox fills the one-element arrays: the first pair becomes the minimum corner
        // and the second pair the maximum. The bounds stay unchanged if it returns false.
        if (curve.intersectsBox(xList, yList, minXList, minYList, false))
        {
            minX = xList[0];
            minY = yList[0];
            maxX = minXList[0];
            maxY = minYList[0];
        }
    }

    //添加新元素
    @Override
    public boolean addElement(AbstractPoint element)
    {
        // A point added after the center becomes two elements: its horizontal distance becomes the
        // radius and its azimuth from the center the start angle, so the count jumps from 1 to 3.
        if (elements.size() == 1)
        {
            if (ElementType2.ELEMENT_TYPE_POINT == element.getType())
            {
                LengthElement radius = new LengthElement();
                radius.scale = ((Point3D) elements.get(0)).horizontalDistanceTo(element);
                super.addElement(radius);

                AngleElement angle = new AngleElement();
                angle.angle = ((Point3D) elements.get(0)).azimuthTo(element);

                return super.addElement(angle);
            }
        }
        else if (elements.size() == 3)
        {
            // A point added as the fourth element becomes the end angle; one equal to the start
            // angle is refused, since start and end would coincide.
            if (ElementType2.ELEMENT_TYPE_POINT == element.getType())
            {
                AngleElement angle = new AngleElement();
                angle.angle = ((Point3D) elements.get(0)).azimuthTo(element);

                //增加同一个角度两次
                if (angle.isSamePoint(elements.get(2)))
                {
                    return false;
                }
                else
                {
                    return super.addElement(angle);
                }
            }

            // A non-point element at this stage is refused if it equals the start angle element.
            if (element.isSamePoint(elements.get(2)))
            {
                return false;
            }
        }

        // Everything else goes straight to the base list.
        return super.addElement(element);
    }

    @Override
    public void drawDetailed(Canvas canvas, MapViewport mapView, Paint paint, Point3D lpPoint3D)
    {
        // While only the end angle is missing, a dashed preview arc is built from the three
        // entered elements plus the cursor point, which addElement turns into the end angle. The
        // preview is drawn as focused, and the path effect is then cleared so later drawing is
        // solid.
        if ((elements.size() == 3) && (null != lpPoint3D))
        {
            paint.setPathEffect(new DashPathEffect(new float[] {8,8}, 0));

            ArcEntity backupArc = new ArcEntity();
            backupArc.addElement(elements.get(0));
            backupArc.addElement(elements.get(1));
            backupArc.addElement(elements.get(2));
            backupArc.addElement(lpPoint3D);

            backupArc.draw(canvas, mapView, paint, true);

            paint.setPathEffect(null);
        }

        super.drawDetailed(canvas, mapView, paint, null);
    }

    @Override
    public boolean isFinished()
    {
        return false;
    }

    @Override
    public void setStartStation(double offset)
    {
        // Station changes under 0.0001 are ignored.
        if (Math.abs(offset - stakeOffset) < 0.0001)
        {
            return;
        }

        stakeOffset = offset;

        dirty = true;
    }

    @Override
    public void setColorIndex(int nColorIndex)
    {
        super.setColorIndex(nColorIndex);

        // Passed on so the cached curve draws in the same color.
        if (null != curve)
        {
            curve.setColorIndex(nColorIndex);
        }
    }

    @Override
    public boolean isPoint()
    {
        return false;
    }

    //距离
    @Override
    public double distanceTo3(Point3D point3d)
    {
        // Returns the absolute radial offset. The result is 0 when the point lies on the arc, and
        // also when the arc is unready or stakeOut fails.
        if (isReady() && null != point3d)
        {
            tagStakeResult result = new tagStakeResult();
            if (this.stakeOut(point3d.east, point3d.north, point3d.height, result))
            {
                return Math.abs(result.getOffset());
            }
        }
        return 0;
    }

    public double getLengthValue()
    {
        return this.getLength();
    }

    //获取半径
    public double getRadius()
    {
        if (!isReady())
        {
            // -1 signals an unready arc.
            return -1.0;
        }

        return ((LengthElement)elements.get(1)).scale;
    }

    public MultiStakeRoadManage getRoadCurve()
    {
        // Comes from the cached curve; the result is null until one exists.
        if (null != this.curve)
        {
            return curve.getRoadDesign();
        }

        return null;
    }

    @Override
    public boolean isBelowSize(double precision)
    {
        return false;
    }

    @Override
    public boolean isConnected()
    {
        return true;
    }

    @Override
    public CadPolylineEntity getParent()
    {
        if (!isReady())
        {
            return null;
        }

        // Builds a new two-vertex polyline carrying this arc's color, start station, width and
        // line type; every call creates a new one.
        CadPolylineElement parent = new CadPolylineElement();

        parent.setColorIndex(this.getColorIndex());
        parent.setStartStation(this.finish());

        parent.setLineWidth(this.getLineWidth());
        parent.setLineType(this.getLineType());

        Point3D centerPoint = (Point3D)elements.get(0);
        double radius = ((LengthElement)elements.get(1)).scale;

        double siteAzimuth = (360.0 - ((AngleElement) elements.get(2)).angle) * Math.PI / 180.0 + Math.PI / 2.0;
        double eeAzimuth = (360.0 - ((AngleElement) elements.get(3)).angle) * Math.PI / 180.0 + Math.PI / 2.0;
        if (eeAzimuth > siteAzimuth)
        {
            eeAzimuth -= 2.0 * Math.PI;
        }

        // Start and end vertices use the same azimuth rule as getCenter and share the center's
        // elevation.
        Point3D svPoint = new Point3D();
        svPoint.east = centerPoint.east + Math.cos(siteAzimuth) * radius;
        svPoint.north = centerPoint.north + Math.sin(siteAzimuth) * radius;
        svPoint.height = centerPoint.height;
        parent.addElement(svPoint);

        Point3D eePoint = new Point3D();
        eePoint.east = centerPoint.east + Math.cos(eeAzimuth) * radius;
        eePoint.north = centerPoint.north + Math.sin(eeAzimuth) * radius;
        eePoint.height = centerPoint.height;
        parent.addElement(eePoint);

        // distance ends up as half the chord.
        double distance = svPoint.horizontalDistanceTo(eePoint);
        distance = distance / 2.0;
        double bulge = 0;

        //大于半圆的圆弧
        if ((siteAzimuth - eeAzimuth) > Math.PI)
        {
            // Bulge is the sagitta over half the chord, which equals the tangent of a quarter of
            // the sweep. Example: radius 10 and a 90° sweep give half-chord 7.071 and (10 − 7.071)
            // / 7.071 = 0.414 = tan 22.5°. Sweeps over 180° use the far side, r + √(r² − d²).
            bulge = (radius + Math.sqrt(radius * radius - distance * distance)) / distance;
        }
        else
        {
            bulge = (radius - Math.sqrt(radius * radius - distance * distance)) / distance;
        }

        parent.setBulge(0, bulge);

        parent.onChanged();

        return parent;
    }
}
