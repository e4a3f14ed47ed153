package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.LandaRex.McDbCircle;
import com.LandaRex.McGePoint3d;
import com.LandaRex.MxFunction;
import com.singular.survey.R;
import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.base.UnitType;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.StringPair;
import com.melvilor.project.config.CadConfig;

import app.map.view.MapViewport;

import java.util.ArrayList;

/**
 * Circle held as two inputs: center point and radius (a LengthElement). It is drawn, measured and
 * staked through a full EllipseArcElement of axis ratio 1 built in getArc.
 */
public class CadCircle extends CadElement
{
    private EllipseArcElement arc = null;
    protected double angle = 0.0;
    protected double scale = 0.0;
    protected boolean filled = false;
    protected short lineStyle = -1;
    protected double lineWidth = 0.0;
    protected short lineType = -1;

    public CadCircle()
    {
    }

    // 根据mx的圆对象生成CadCircle实例
    public CadCircle(McDbCircle mcDbCircle)
    {
        entityId = mcDbCircle.m_lId;

        if (mcDbCircle.getColorIndex() != 256)
        {
            int[] rgbColor = mcDbCircle.getColor();
            colorIndex = Color.rgb(rgbColor[0], rgbColor[1], rgbColor[2]);
        }

        lineWidth = mcDbCircle.fixdLineWidth();

        String lineTypeName = mcDbCircle.linetypeName();
        if (lineTypeName.equals("DASHED"))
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

        McGePoint3d gePoint = mcDbCircle.getCenter();
        if (MxCadView.useUcs)
        {
            double[] dPt = MxFunction.wcsToUcs(gePoint.x, gePoint.y, 0);
            gePoint.x = dPt[0];
            gePoint.y = dPt[1];
        }

        if (Double.isNaN(mcDbCircle.getRadius()))
        {
            return;
        }

        final UnitType unitType = CadConfig.getInstance().getLengthUnitType();

        // 圆心 (CAD x is north, y is east, as for arcs)
        Point3D center = new Point3D();
        center.east = unitType.convertToMeters(gePoint.y);
        center.north = unitType.convertToMeters(gePoint.x);
        center.height = unitType.convertToMeters(gePoint.z);
        if (Double.isNaN(center.height))
        {
            center.height = 0;
        }
        addElement(center);

        // 半径
        LengthElement radius = new LengthElement();
        radius.scale = unitType.convertToMeters(mcDbCircle.getRadius());
        addElement(radius);

        onChanged();
        dirty = false;
    }

    public double getRadius()
    {
        if (elements.size() < 2)
        {
            return 0.0;
        }
        return ((LengthElement) elements.get(1)).scale;
    }

    @Override
    public ElementType2 getElementType()
    {
        switch (elements.size())
        {
            case 0:
                return ElementType2.ELEMENT_TYPE_POINT;
            case 1:
                return ElementType2.ELEMENT_TYPE_LENGTH;
            default:
                return ElementType2.ELEMENT_TYPE_NULL;
        }
    }

    @Override
    public boolean isReady()
    {
        return elements.size() == 2;
    }

    @Override
    public boolean isClosed()
    {
        return isReady();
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
    public boolean isPoint()
    {
        return false;
    }

    @Override
    public EntityType getEntityType()
    {
        return EntityType.ENTITY_TYPE_CAD_CIRCLE;
    }

    @Override
    public int getIconResId()
    {
        return R.drawable.icon_menu_cad_circle;
    }

    @Override
    public Point3D getCenter()
    {
        return isReady() ? (Point3D) elements.get(0) : null;
    }

    /**
     * Builds a full arc of axis ratio 1: the major-axis vector is the radius toward north, the
     * angles run from 0 to 2π. Null until center and radius are given or for a zero radius.
     */
    public CadElement getArc()
    {
        if (!isReady())
        {
            return null;
        }
        Point3D center = (Point3D) elements.get(0);
        double radius = getRadius();
        if (radius < 0.0001)
        {
            return null;
        }

        EllipseArcElement circleArc = new EllipseArcElement();
        circleArc.setColorIndex(getColorIndex());
        circleArc.setStartStation(finish());
        circleArc.setReversed(filled);
        circleArc.setLineWidth(lineWidth);
        circleArc.setLineType(lineType);
        circleArc.addElement(center);

        Point3D majorPoint = new Point3D();
        majorPoint.north = radius;
        circleArc.addElement(majorPoint);

        LengthElement ratio = new LengthElement();
        ratio.scale = 1.0;
        circleArc.addElement(ratio);

        AngleElement angleStart = new AngleElement();
        angleStart.angle = 0.0;
        circleArc.addElement(angleStart);

        AngleElement angleEnd = new AngleElement();
        angleEnd.angle = 2 * Math.PI;
        circleArc.addElement(angleEnd);

        circleArc.onChanged();
        return circleArc;
    }

    @Override
    public boolean onChanged()
    {
        if (!isReady())
        {
            return false;
        }
        arc = null;
        recalcBounds();
        return true;
    }

    @Override
    protected void recalcBounds()
    {
        minX = minY = minZ = 1e10;
        maxX = maxY = maxZ = -1e10;
        if (arc == null)
        {
            arc = (EllipseArcElement) getArc();
        }
        if (arc != null)
        {
            double[] tmpMinX = new double[1];
            double[] tmpMaxX = new double[1];
            double[] tmpMinY = new double[1];
            double[] tmpMaxY = new double[1];
            if (arc.intersectsBox(tmpMinX, tmpMaxX, tmpMinY, tmpMaxY, false))
            {
                minX = tmpMinX[0];
                maxX = tmpMaxX[0];
                minY = tmpMinY[0];
                maxY = tmpMaxY[0];
            }
            Point3D center = (Point3D) elements.get(0);
            minZ = maxZ = center.height;
        }
    }

    @Override
    public boolean resetState()
    {
        arc = null;
        return true;
    }

    @Override
    public void refreshGeometry()
    {
        arc = null;
        recalcBounds();
    }

    @Override
    public boolean adjustToLength(double dLength, boolean bLeft)
    {
        return false;
    }

    @Override
    public double finish()
    {
        return angle;
    }

    @Override
    public void setStartStation(double station)
    {
        angle = station;
        if (arc != null)
        {
            arc.setStartStation(station);
        }
    }

    @Override
    public void setAngle(double angle)
    {
        if (Math.abs(this.angle - angle) < 0.0001)
        {
            return;
        }
        this.angle = angle;
        dirty = true;
    }

    @Override
    public void setScale(double scale)
    {
        if (Math.abs(this.scale - scale) < 0.0001)
        {
            return;
        }
        this.scale = scale;
        dirty = true;
    }

    @Override
    public void setFilled(boolean filled)
    {
        this.filled = filled;
        if (arc != null)
        {
            arc.setReversed(filled);
        }
    }

    @Override
    public boolean getElementCount()
    {
        return filled;
    }

    @Override
    public void setLineStyle(short lineStyle)
    {
        if (this.lineStyle == lineStyle)
        {
            return;
        }
        this.lineStyle = lineStyle;
        dirty = true;
    }

    @Override
    public short getLineStyle()
    {
        return lineStyle;
    }

    @Override
    public void setLineWidth(double lineWidth)
    {
        this.lineWidth = lineWidth;
        if (arc != null)
        {
            arc.setLineWidth(lineWidth);
        }
        dirty = true;
    }

    @Override
    public double getLineWidth()
    {
        return lineWidth;
    }

    @Override
    public void setLineType(short lineType)
    {
        this.lineType = lineType;
        if (arc != null)
        {
            arc.setLineType(lineType);
        }
        dirty = true;
    }

    @Override
    public short getLineType()
    {
        return lineType;
    }

    @Override
    public void setColorIndex(int colorIndex)
    {
        super.setColorIndex(colorIndex);
        if (arc != null)
        {
            arc.setColorIndex(colorIndex);
        }
    }

    @Override
    public double getLength()
    {
        return 2 * Math.PI * getRadius();
    }

    @Override
    public boolean intersects(Geometry geometry)
    {
        CadEntity entity = (arc != null) ? arc : getArc();
        return entity != null && entity.intersects(geometry);
    }

    @Override
    public void draw(Canvas canvas, MapViewport mapViewport, Paint paint, boolean isSelected)
    {
        CadEntity entity = (arc != null) ? arc : getArc();
        if (entity != null)
        {
            entity.draw(canvas, mapViewport, paint, isSelected);
        }
    }

    @Override
    public void drawHighlight(PointF pointF, Point3D point3D, double[] values, Canvas canvas, MapViewport mapViewport, Paint paint)
    {
        CadEntity entity = (arc != null) ? arc : getArc();
        if (entity != null)
        {
            entity.drawHighlight(pointF, point3D, values, canvas, mapViewport, paint);
        }
    }

    // 返回第一个严格位于给定范围内的输入点
    @Override
    public Point3D findNearestPoint(double minEast, double maxEast, double minNorth, double maxNorth)
    {
        Point3D center = getCenter();
        if (center != null && center.east > minEast && center.east < maxEast
                && center.north > minNorth && center.north < maxNorth)
        {
            return center;
        }
        return null;
    }

    @Override
    public Point3D getNearestPoint(Point3D point)
    {
        CadEntity entity = (arc != null) ? arc : getArc();
        return (entity != null) ? entity.getNearestPoint(point) : null;
    }

    @Override
    public double distanceTo3(Point3D point)
    {
        Point3D center = getCenter();
        if (center == null)
        {
            return 1e10;
        }
        return Math.abs(center.horizontalDistanceTo(point) - getRadius());
    }

    @Override
    public boolean stakeOut(double east, double north, double height, tagStakeResult stakeResult)
    {
        return arc != null && arc.stakeOut(east, north, height, stakeResult);
    }

    @Override
    public boolean locateAt(double east, double north, tagStakeNode stakeNode)
    {
        return arc != null && arc.locateAt(east, north, stakeNode);
    }

    @Override
    public boolean fillNodes(tagRect rect, double offsetNorth, double offsetEast, VectorNodeNE nodeList, boolean newAdd)
    {
        return arc != null && arc.fillNodes(rect, offsetNorth, offsetEast, nodeList, newAdd);
    }

    @Override
    public ArrayList<tagStakeNode> getStakeNodes()
    {
        if (arc != null)
        {
            return arc.getStakeNodes();
        }
        return new ArrayList<tagStakeNode>();
    }

    @Override
    public CadElement getPointAt(double east, double north)
    {
        CadElement element = getArc();
        return (element != null) ? element.getPointAt(east, north) : null;
    }

    @Override
    public CadElement getChildAt(double station)
    {
        return null;
    }

    @Override
    public CadElement getParent()
    {
        CadElement element = getArc();
        return (element != null) ? element.getParent() : null;
    }

    @Override
    public long drawToCad(int layer, double textRatio)
    {
        CadEntity entity = getArc();
        return (entity != null) ? entity.drawToCad(layer, textRatio) : 0;
    }

    @Override
    public ArrayList<StringPair> getProjectItems()
    {
        CadElement element = getArc();
        return (element != null) ? element.getProjectItems() : new ArrayList<StringPair>();
    }

    @Override
    public String getDisplayText(Context context)
    {
        switch (elements.size())
        {
            case 0:
                return context.getString(R.string.string_center_point);
            case 1:
                return context.getString(R.string.string_radius);
            default:
                return "";
        }
    }

    /**
     * Layout: angle double at 0, element count int at 8, center point (east, north, height) from
     * 12 to 36, radius double at 36, then line width double, filled byte and line style short.
     */
    @Override
    public byte[] toBytes()
    {
        int count = elements.size();
        byte[] bytes = new byte[12 + 24 + 8 + 12];
        writeDouble(angle, bytes, 0);
        writeInt(count, bytes, 8);
        if (count > 0)
        {
            Point3D center = (Point3D) elements.get(0);
            writeDouble(center.east, bytes, 12);
            writeDouble(center.north, bytes, 20);
            writeDouble(center.height, bytes, 28);
        }
        writeDouble(getRadius(), bytes, 36);
        writeDouble(lineWidth, bytes, 44);
        bytes[52] = (byte) (filled ? 1 : 0);
        writeShort(lineStyle, bytes, 54);
        return bytes;
    }

    @Override
    public boolean readFrom(byte[] bytes)
    {
        if (bytes == null || bytes.length < 56)
        {
            return false;
        }
        angle = readDouble(bytes, 0);
        int count = readInt(bytes, 8);
        if (count >= 1)
        {
            Point3D center = new Point3D();
            center.east = readDouble(bytes, 12);
            center.north = readDouble(bytes, 20);
            center.height = readDouble(bytes, 28);
            addElement(center);
        }
        if (count >= 2)
        {
            LengthElement radius = new LengthElement();
            radius.scale = readDouble(bytes, 36);
            addElement(radius);
        }
        lineWidth = readDouble(bytes, 44);
        filled = bytes[52] == 1;
        lineStyle = readShort(bytes, 54);
        onChanged();
        dirty = false;
        return true;
    }
}
