/*
 * Lays out survey points around a centre point on a circle and stores the layout settings as one
 * comma-separated text line. Callers set the centre, radius, span, offset and double-row flag, and
 * may override per-point distances. They then call buildPoints, which regenerates points A to D,
 * plus 1# to 4# in double-row mode. Per-point distances belong to the current geometry, so
 * changing the centre, radius or double-row flag discards them and every point falls back to the
 * radius. parse and toString share one field order, and copyFrom copies the settings but not the
 * built points.
 */
package com.melvilor.survey.electric;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import app.cad.element.PointEntity;

import java.util.ArrayList;

public class ElectricCircleLayout
{
    public long                                   layoutId            = -1;

    private PointEntity                           center              = null;
    /**
     * Built points in the order A, B, C, D, then 1# to 4#, recreated from scratch by each
     * buildPoints call.
     */
    private ArrayList<PointEntity>                points              = new ArrayList<PointEntity>();
    /**
     * Optional per-point distances indexed like points; an index past the end reads as the radius,
     * and the list is emptied whenever the geometry it refers to changes.
     */
    private ArrayList<Double>                     distances           = new ArrayList<Double>();

    /**
     * Carried through parse, toString and copyFrom; point positions depend on offset, not on this
     * value.
     */
    private double                                angle               = 0.0;
    /**
     * Rotation in degrees added to every point direction.
     */
    private double                                offset              = 0.0;
    private double                                radius              = 50.0;
    /**
     * Sideways distance of each paired point from its axis; zero selects the 45-degree square
     * layout.
     */
    private double                                span                = 0.0;

    /**
     * True only after a buildPoints call that succeeded; reset at the start of each build and by
     * clear.
     */
    private boolean                               built               = false;
    private boolean                               doubleRow           = false;

    /**
     * Returns a new point at the given distance from (x, y) along angle degrees, counterclockwise
     * from the +x axis, keeping z; e.g. angle 90 and distance 50 from (0, 0) gives (0, 50) up to
     * rounding.
     */
    private PointEntity makePoint(double x, double y, double z, double distance, double angle)
    {
        PointEntity pointEntity = new PointEntity();
        double rad = angle * Math.PI / 180.0;
        pointEntity.x = x + Math.cos(rad) * distance;
        pointEntity.y = y + Math.sin(rad) * distance;
        pointEntity.z = z;
        
        return pointEntity;
    }
    
    public boolean buildPoints()
    {
        // Reset first so an early return leaves no stale points and built false.
        built = false;
        points.clear();

        PointEntity pointCenter = getCenter();
        double r = getRadius();
        double span = getSpan();
        double offset = getOffset();
        if (null == pointCenter || r < 0.0001)
        {
            return false;
        }

        // 若跨距为0， 认为输入的圆半径为正方形的对角线距离，否则认为输入跨距和圆半径
        double a = span < 0.000001 ? r * Math.sin(Math.PI / 4.0) : Math.sqrt(r * r - span * span);
        // sep is the half-angle between paired points, since acos(a/r) equals asin(span/r); with
        // span 0, a is r·sin 45° so sep is 45 and A to D sit on the square diagonals; with r 50
        // and span 30, a is 40 and sep is about 36.87°, placing each point 30 from the axis.
        double sep = Math.acos(a / r) * 180.0 / Math.PI;
        
        // A点
        double baseAngle = offset + 90.0;
        // A and B straddle offset+90 by minus and plus sep, using distances 0 and 1.
        PointEntity pointA = makePoint(pointCenter.x, pointCenter.y, pointCenter.z, getDistanceAt(0), baseAngle - sep);
        pointA.pointName = "A";
        pointA.symbolName = pointCenter.symbolName;
        // Labels are set only once at least one distance exists; any index not yet set then labels
        // with the radius.
        if (distances.size() > 0)
        {
            pointA.text = StringUtils.formatDefault(getDistanceAt(0));
        }
        
        points.add(pointA);

        // B点
        PointEntity pointB = makePoint(pointCenter.x, pointCenter.y, pointCenter.z, getDistanceAt(1), baseAngle + sep);
        pointB.pointName = "B";
        pointB.symbolName = pointCenter.symbolName;
        if (distances.size() > 0)
        {
            pointB.text = StringUtils.formatDefault(getDistanceAt(1));
        }

        points.add(pointB);

        // C点
        baseAngle = offset + 270.0;
        // C and D mirror A and B across the centre around offset+270, using distances 2 and 3.
        PointEntity pointC = makePoint(pointCenter.x, pointCenter.y, pointCenter.z, getDistanceAt(2), baseAngle - sep);
        pointC.pointName = "C";
        pointC.symbolName = pointCenter.symbolName;
        if (distances.size() > 0)
        {
            pointC.text = StringUtils.formatDefault(getDistanceAt(2));
        }

        points.add(pointC);

        // D点
        PointEntity pointD = makePoint(pointCenter.x, pointCenter.y, pointCenter.z, getDistanceAt(3), baseAngle + sep);
        pointD.pointName = "D";
        pointD.symbolName = pointCenter.symbolName;
        if (distances.size() > 0)
        {
            pointD.text = StringUtils.formatDefault(getDistanceAt(3));
        }

        points.add(pointD);
        
        // Double row adds four points lying on the axes themselves at offset+90, +180, +270 and
        // +360, using distances 4 to 7.
        if (isDoubleRow())
        {
            // 1#
            baseAngle = offset + 90.0;
            PointEntity point1 = makePoint(pointCenter.x, pointCenter.y, pointCenter.z, getDistanceAt(4), baseAngle);
            point1.pointName = "1#";
            point1.symbolName = pointCenter.symbolName;
            if (distances.size() > 0)
            {
                point1.text = StringUtils.formatDefault(getDistanceAt(4));
            }
            
            points.add(point1);

            // 2#
            baseAngle += 90.0;
            PointEntity point2 = makePoint(pointCenter.x, pointCenter.y, pointCenter.z, getDistanceAt(5), baseAngle);
            point2.pointName = "2#";
            point2.symbolName = pointCenter.symbolName;
            if (distances.size() > 0)
            {
                point2.text = StringUtils.formatDefault(getDistanceAt(5));
            }
            
            points.add(point2);
            
            // 3#
            baseAngle += 90.0;
            PointEntity point3 = makePoint(pointCenter.x, pointCenter.y, pointCenter.z, getDistanceAt(6), baseAngle);
            point3.pointName = "3#";
            point3.symbolName = pointCenter.symbolName;
            if (distances.size() > 0)
            {
                point3.text = StringUtils.formatDefault(getDistanceAt(6));
            }
            
            points.add(point3);
            
            // 4#
            baseAngle += 90.0;
            PointEntity point4 = makePoint(pointCenter.x, pointCenter.y, pointCenter.z, getDistanceAt(7), baseAngle);
            point4.pointName = "4#";
            point4.symbolName = pointCenter.symbolName;
            if (distances.size() > 0)
            {
                point4.text = StringUtils.formatDefault(getDistanceAt(7));
            }
            
            points.add(point4);
        }

        built = true;
        return true;
    }

    public void clear()
    {
        // Zeroes the radius instead of restoring the default 50, so buildPoints fails until
        // setRadius is called; the centre is kept.
        built = false;
        points.clear();
        distances.clear();
        this.radius = 0.0;
        this.span = 0.0;
    }

    public boolean isSameCenter(PointEntity pointEntity)
    {
        // Matches on name and on x and y within 0.001, ignoring z; needs a centre to be set and a
        // name on both points.
        return pointEntity.pointName.equals(center.pointName) && Math.abs(center.x - pointEntity.x) < 0.001 && Math.abs(center.y - pointEntity.y) < 0.001;
    }

    public double getOffset()
    {
        return offset;
    }
    
    public PointEntity getCenter()
    {
        return center;
    }

    public double getAngle()
    {
        return this.angle;
    }

    public double getRadius()
    {
        return this.radius;
    }

    public PointEntity getPoint(int index)
    {
        // Out-of-range indexes, including before any build, return null instead of throwing.
        if (index >= 0 && index < this.getPointCount())
        {
            return this.points.get(index);
        }
        return null;
    }

    public int getPointCount()
    {
        if (null != this.points)
        {
            return this.points.size();
        }
        return 0;
    }
    
    public double getDistanceAt(int index)
    {
        // Expects a non-negative index; indexes past the list default to the current radius.
        if (index < this.distances.size())
        {
            return this.distances.get(index);
        }
        
        return this.radius;
    }

    public double getSpan()
    {
        return this.span;
    }

    public boolean isBuilt()
    {
        return built;
    }

    public boolean isDoubleRow()
    {
        return doubleRow;
    }

    public boolean parse(String strText)
    {
        if (null == strText || strText.isEmpty())
        {
            return false;
        }

        DelimitedRecord dataLine = new DelimitedRecord();
        // Fields follow the toString order: name, x, y, z, angle, offset, double-row flag, radius,
        // span, distance count, then that many distances.
        if (dataLine.split(strText, ",") < 8)
        {
            return false;
        }

        this.center = new PointEntity();
        // Commas in the name were written as //;// so the line still splits on commas; they are
        // restored here.
        this.center.pointName = dataLine.getString(0).replace("//;//", ",");
        this.center.x = dataLine.getDouble(1);
        this.center.y = dataLine.getDouble(2);
        this.center.z = dataLine.getDouble(3);
        this.angle = dataLine.getDouble(4);
        this.offset = dataLine.getDouble(5);
        this.doubleRow = dataLine.getBoolean(6);
        this.radius =  dataLine.getDouble(7);
        this.span =  dataLine.getDouble(8);

        this.distances.clear();
        // The count field decides how many distance fields are read, starting at field 10.
        int numCount = dataLine.getInt(9);
        for (int i=0; i< numCount; i++)
        {
            this.distances.add(dataLine.getDouble(10+i));
        }
        
        return true;
    }
    
    public void copyFrom(ElectricCircleLayout newLayout)
    {
        // Distances are copied only together with a centre; the centre copy takes name and
        // coordinates but not the symbol, and points and built are left untouched.
        this.distances.clear();
        
        if (newLayout.getCenter() == null)
        {
            this.center = null;
        }
        else
        {
            this.center = new PointEntity();
            this.center.pointName = newLayout.center.pointName;
            this.center.x = newLayout.center.x;
            this.center.y = newLayout.center.y;
            this.center.z = newLayout.center.z;
            
            this.distances.addAll(newLayout.distances);
        }
        
        this.angle = newLayout.angle;
        this.offset = newLayout.offset;
        this.doubleRow = newLayout.doubleRow;
        this.radius = newLayout.radius;
        this.span = newLayout.span;
    }
    
    public void setOffset(double offset)
    {
        this.offset = offset;
    }

    public void setDoubleRow(boolean doubleRow)
    {
        // Only an actual change discards per-point distances, because the two modes use different
        // numbers of points.
        if (this.doubleRow != doubleRow)
        {
            this.doubleRow = doubleRow;
            distances.clear();
        }
    }
    
    public void setCenter(PointEntity center)
    {
        if (null != center)
        {
            if (null == this.center)
            {
                // Keeps its own instance and fills it through copyFrom instead of storing the
                // caller's reference.
                this.center = new PointEntity();
            }

            this.center.copyFrom(center);
            
        }
        else
        {
            this.center = null;
        }
        
        // Any centre change, even to null, drops per-point distances.
        this.distances.clear();
    }

    public void setAngle(double angle)
    {
        this.angle = angle;
    }

    @Override
    public String toString()
    {
        // Without a centre the layout serializes to an empty string, which parse rejects.
        if (null == this.center)
        {
            return "";
        }

        String strDistance = "";
        for (int index = 0; index < this.distances.size(); index++)
        {
            // Each distance carries its own trailing comma and the format adds one more before it,
            // so two distances 10 and 12 end the line with ",2,10.0000,12.0000," and none ends it
            // with ",0,".
            strDistance += StringUtils.format2("%.4f,", distances.get(index));
        }
        
        // doubleRow is written as 1 or 0; offset keeps ten decimals while coordinates, angle,
        // radius and span keep four.
        return StringUtils.format2("%s,%.4f,%.4f,%.4f,%.4f,%.10f,%d,%.4f,%.4f,%d,%s", this.center.pointName.replace(",", "//;//"), center.x, center.y, center.z, this.angle, this.offset, this.doubleRow ? 1 : 0, this.radius, this.span, distances.size(), strDistance);
    }

    public void setRadius(double radius)
    {
        // Changes below 0.0001 are ignored so distances survive; a real change clears them, since
        // unset entries defaulted to the old radius.
        if(Math.abs(this.radius - radius) > 0.0001)
        {
            this.radius = radius;
            this.distances.clear();
        }
    }
    
    public void setDistanceAt(int index, double distance)
    {
        // Pads with the radius up to index, so setting index 5 on an empty list leaves indexes 0
        // to 4 equal to the radius.
        while (index >= distances.size())
        {
            // 扩展数组
            distances.add(radius);
        }
        
        distances.set(index, distance);
    }

    public void setSpan(double span)
    {
        // Unlike setRadius, changing the span keeps per-point distances.
        this.span = span;
    }
}
