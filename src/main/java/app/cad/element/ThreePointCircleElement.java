/*
 * Defines a circle by three picked points and derives a CadCircle from them through
 * getRootElement, which solves for the centre and builds a new circle on every call. Hit testing
 * and drawing use the cached child when it is set and otherwise build a new circle, while
 * distance, nearest-point, point lookup, parent and CAD export always build a new one. The cache
 * is filled by recalcBounds and kept only after onChanged has set bounded; resetState clears both.
 * Staking, locating and node filling work only through the cache. The angle, scale, fill flag and
 * line style are held here, copied onto each derived circle, and serialised with the points in a
 * fixed binary layout.
 */
package app.cad.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

import com.singular.survey.R;
import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.StringPair;
import com.melvilor.base.UnitType;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;
import app.map.view.MapViewport;

import java.util.ArrayList;

public class ThreePointCircleElement extends CadElement
{
    /**
     * The cached derived circle, which is null unless onChanged has run on complete points since
     * the last resetState.
     */
    private CadCircle child = null;
    private double angle = 0.0;
    protected double scale = 0.0;
    protected boolean reverse = false;
    protected short style = -1;
    /**
     * Decides whether recalcBounds keeps the circle it built; onChanged sets it and resetState
     * clears it.
     */
    private boolean bounded = false;

    @Override
    public boolean intersects(Geometry geometry)
    {
        // Fewer than three points, or collinear ones, give no circle and so no intersection.
        if (null == this.child)
        {
            CadCircle child = (CadCircle)this.getRootElement();
            return null != child && child.intersects(geometry);
        }
        return child.intersects(geometry);
    }

    @Override
    public boolean isClosed()
    {
        return isReady();
    }

    @Override
    public boolean isReady()
    {
        // Only exactly three points make the shape ready; isClosed follows this.
        return 3 == elements.size();
    }

    @Override
    public EntityType getType()
    {
        return EntityType.ENTITY_TYPE_CIRCLE_3P;
    }

    @Override
    public int getIconResId()
    {
        return R.drawable.icon_menu_cad_circle_3p;
    }

    @Override
    public ElementType2 getElementType()
    {
        int count = elements.size();
        // While 0, 1 or 2 points are placed, the element asks for another point; any other count
        // reports no further input.
        if (0 != count && 1 != count && 2 != count)
        {
            return ElementType2.ELEMENT_TYPE_NULL;
        }

        return ElementType2.ELEMENT_TYPE_POINT;
    }


    @Override
    public void draw(Canvas canvas, MapViewport mapViewport, Paint paint, boolean showDetails)
    {
        // Nothing is drawn until three non-collinear points exist.
        CadEntity child = this.child;
        if (null == child)
        {
            child = (CadEntity)this.getRootElement();
        }
        if (null != child)
        {
            child.draw(canvas, mapViewport, paint, showDetails);
        }
    }

    @Override
    public void drawHighlight(PointF pointF, Point3D point, double[] values, Canvas canvas, MapViewport mapViewport, Paint paint)
    {
        CadEntity child = this.child;
        if (null == child)
        {
            child = (CadEntity)this.getRootElement();
        }
        if (null != child)
        {
            child.drawHighlight(pointF, point, values, canvas, mapViewport, paint);
        }
    }

    @Override
    public Point3D findNearestPoint(double minEast, double maxEast, double minNorth, double maxNorth)
    {
        // Returns the first element, in element order, that lies strictly inside the open box, or
        // null; points on the box edge are not matched.
        int i = 0;
        while (true)
        {
            int count = this.getElementCount2();
            if (i >= count)
            {
                return null;
            }
            Point3D element = (Point3D)this.getElement(i);
            if (element.east > minEast && element.east < maxEast
                    && element.north > minNorth && element.north < maxNorth)
            {
                return element;
            }
            ++i;
        }

    }

    @Override
    protected void recalcBounds()
    {
        if (null == this.child)
        {
            this.child = (CadCircle)this.getRootElement();
        }
        // The extents start as an inverted box, which stays in place when there is no circle or
        // the circle reports no box.
        this.minZ = 1E10;
        this.minY = 1E10;
        this.minX = 1E10;
        this.maxZ = -1E10;
        this.maxY = -1E10;
        this.maxX = -1E10;
        if (null != this.child)
        {
            double[] outMinX = new double[1];
            double[] outMaxX = new double[1];
            double[] outMinY = new double[1];
            double[] outMaxY = new double[1];
            if (this.child.intersectsBox(outMinX, outMaxX, outMinY, outMaxY, false))
            {
                this.minX = outMinX[0];
                this.maxX = outMaxX[0];
                this.minY = outMinY[0];
                this.maxY = outMaxY[0];
            }
        }
        // Without bounded, the circle was needed only for the extents and is dropped again.
        if (!bounded)
        {
            this.child = null;
        }
    }


    @Override
    public boolean isConnected()
    {
        return false;
    }

    @Override
    public double distanceTo3(Point3D point)
    {
        // This always builds a new circle and yields 0.0 when no circle exists.
        CadEntity rootElement = this.getRootElement();
        if (rootElement != null)
        {
            return rootElement.distanceTo3(point);
        }
        return 0.0;
    }

    @Override
    public CadElement getRootElement()
    {
        if (this.elements.size() < 3)
        {
            return null;
        }
        Point3D point = (Point3D)this.elements.get(0);
        Point3D point2 = (Point3D)this.elements.get(1);
        Point3D point3 = (Point3D)this.elements.get(2);
        double azimuth = point.azimuthTo(point2);
        // If the first point sees the second and third at the same or the opposite azimuth, the
        // points are collinear and no circle passes through them.
        double azimuthDiff = Math.abs(point.azimuthTo(point3) - azimuth) % 180.0;
        // The modulo folds a difference of 180 to 0, so differences within 1e-8 of 0 or 180 both
        // count as collinear.
        if (azimuthDiff < 1.0E-8 || 180.0 - azimuthDiff < 1.0E-8)
        {
            return null;
        }
        // The centre is the intersection of the perpendicular bisectors of two chords.
        double midNorthA;
        double midEastB;
        double midNorthB;
        double midEastA;
        double slopeA;
        double slopeB;
        // A chord whose endpoints share a north value within 1e-4 would put zero in a slope
        // denominator, so that chord is avoided: if points one and two share a north, chords
        // two–three and one–three are used; if one and three do, one–two and three–two; otherwise
        // one–two and one–three.
        if (Math.abs(point2.north - point.north) < 1.0E-4)
        {
            slopeA = -(point2.east - point3.east) / (point2.north - point3.north);
            slopeB = -(point.east - point3.east) / (point.north - point3.north);
            midNorthA = (point2.north + point3.north) / 2.0;
            midEastB = (point.east + point3.east) / 2.0;
            midNorthB = (point.north + point3.north) / 2.0;
            midEastA = (point2.east + point3.east) / 2.0;
        }
        else if (Math.abs(point3.north - point.north) < 1.0E-4)
        {
            slopeA = -(point.east - point2.east) / (point.north - point2.north);
            slopeB = -(point3.east - point2.east) / (point3.north - point2.north);
            midNorthA = (point.north + point2.north) / 2.0;
            midEastB = (point2.east + point3.east) / 2.0;
            midNorthB = (point2.north + point3.north) / 2.0;
            midEastA = (point.east + point2.east) / 2.0;
        }
        else
        {
            // Each slope is -dEast/dNorth, the north-per-east slope of the bisector perpendicular
            // to its chord, and each mid pair is that chord's midpoint.
            slopeA = -(point2.east - point.east) / (point2.north - point.north);
            slopeB = -(point3.east - point.east) / (point3.north - point.north);
            midNorthA = (point2.north + point.north) / 2.0;
            midEastB = (point.east + point3.east) / 2.0;
            midNorthB = (point.north + point3.north) / 2.0;
            midEastA = (point2.east + point.east) / 2.0;
        }
        CadCircle child = new CadCircle();
        // The derived circle takes this element's colour, angle, scale, fill flag and line style.
        child.setColorIndex(this.getColorIndex());
        child.setAngle(this.finish());
        child.setScale(this.getScale());
        child.setFilled(this.isFilled());
        child.setLineStyle(this.getLineStyle());
        Point3D point4 = new Point3D();
        // Equating the two bisector lines gives these closed forms; for points (E0,N0), (E0,N2)
        // and (E2,N0), the second branch gives slopes 0 and 1, midpoints A (0,1) and B (1,1),
        // offset -1 and slopeDiff -1, so the centre is east 1, north 1.
        double offset = midNorthB - midNorthA - midEastB * slopeB;
        double slopeDiff = slopeA - slopeB;
        point4.east = (slopeA * midEastA + offset) / slopeDiff;
        point4.north = midNorthA + slopeA * (offset + slopeB * midEastA) / slopeDiff;
        // The centre height is the mean of the three point heights.
        point4.height = (point.height + point2.height + point3.height) / 3.0;
        child.addElement(point4);
        // The radius is the horizontal distance from the centre to the first point, √2 in the
        // example, and is carried as the scale of a LengthElement added after the centre.
        LengthElement lengthElement = new LengthElement();
        lengthElement.scale = point4.horizontalDistanceTo(point);
        child.addElement(lengthElement);
        child.onChanged();
        return child;
    }

    @Override
    public Point3D getNearestPoint(Point3D point)
    {
        CadEntity rootElement = this.getRootElement();
        if (rootElement != null)
        {
            return rootElement.getNearestPoint(point);
        }
        return null;
    }

    @Override
    public short getLineStyle()
    {
        return this.style;
    }

    public double getScale()
    {
        return this.scale;
    }

    @Override
    public CadElement getPointAt(double east, double north)
    {
        CadElement rootElement = this.getRootElement();
        if (rootElement != null)
        {
            return rootElement.getPointAt(east, north);
        }
        return null;
    }

    @Override
    public double finish()
    {
        return this.angle;
    }

    @Override
    public boolean adjustToLength(double length, boolean flag)
    {
        return false;
    }

    @Override
    public boolean isPoint()
    {
        return false;
    }

    @Override
    public boolean isFinished()
    {
        return false;
    }

    @Override
    public String getDisplayText(Context context)
    {
        int count = this.elements.size();
        // The prompt asks for the first, second or third point depending on how many are placed,
        // and is empty once all three exist.
        if (count != 0)
        {
            if (count != 1)
            {
                if (count != 2)
                {
                    return "";
                }
                return context.getString(R.string.cad_element_type_third_point);
            }
            else
            {
                return context.getString(R.string.cad_element_type_second_point);
            }
        }
        return context.getString(R.string.cad_element_type_first_point);
    }

    @Override
    public CadElement getParent()
    {
        CadElement rootElement = this.getRootElement();
        if (rootElement != null)
        {
            return rootElement.getParent();
        }
        return null;
    }

    @Override
    public void setColorIndex(int colorIndex)
    {
        // Colour changes also reach the cached circle; a circle built later copies the colour
        // itself.
        super.setColorIndex(colorIndex);
        CadElement child = this.child;
        if (child != null)
        {
            child.setColorIndex(colorIndex);
        }
    }

    @Override
    public boolean isEmpty2()
    {
        return false;
    }

    @Override
    public boolean isLocked()
    {
        return false;
    }

    @Override
    public CadElement getChildAt(double northWest)
    {
        return null;
    }

    @Override
    public void refreshGeometry()
    {
    }

    @Override
    public ArrayList<StringPair> getProjectItems()
    {
        return new ArrayList<StringPair>();
    }

    @Override
    public ArrayList<tagStakeNode> getStakeNodes()
    {
        // The centre node "C" comes first when getCenter returns a point, followed by one node per
        // element.
        ArrayList<tagStakeNode> genericList = new ArrayList<tagStakeNode>();
        Point3D point = this.getCenter();
        if (point != null)
        {
            tagStakeNode node = new tagStakeNode();
            node.setNorth(point.east);
            node.setEast(point.north);
            node.setHeight(point.height);
            node.setName("C");
            node.setMileage(-1E10);
            genericList.add(node);
        }
        int i = 0;
        while (i < this.getElementCount2())
        {
            tagStakeNode node2 = new tagStakeNode();
            // The pre-increment makes names 1-based while getElement reads i - 1, so the first
            // pass names P1 and reads element 0.
            node2.setName("P" + ++i);
            Point3D point2 = (Point3D)this.getElement(i - 1);
            node2.setNorth(point2.east);
            node2.setEast(point2.north);
            node2.setHeight(point2.height);
            node2.setMileage(-1E10);
            genericList.add(node2);
        }
        return genericList;
    }

    @Override
    public boolean isFilled()
    {
        return this.reverse;
    }

    @Override
    public boolean stakeOut(double east, double north, double height, tagStakeResult stakeResult)
    {
        // Staking and locating use only the cached circle and report false until onChanged has
        // kept one.
        if (this.child == null)
        {
            return false;
        }
        return this.child.stakeOut(east, north, height, stakeResult);
    }

    @Override
    public boolean locateAt(double east, double north, tagStakeNode stakeNode)
    {
        if (this.child == null)
        {
            return false;
        }
        return this.child.locateAt(east, north, stakeNode);
    }

    @Override
    public boolean fillNodes(tagRect rect, double centerNorth, double centerEast, VectorNodeNE node, boolean flag)
    {
        // Nodes are filled only through the cached circle, and the result is false either way.
        if (null != this.child)
        {
            this.child.fillNodes(rect, centerNorth, centerEast, node, flag);
        }
        return false;
    }

    @Override
    public byte[] toBytes()
    {
        int size = this.elements.size();
        // The layout is an angle double at 0, an int count at 8, then 24 bytes per point (east,
        // north and height doubles) from 12, then a 12-byte tail with scale at 12+24n, the fill
        // byte at +8 and the style short at +10; three points make 96 bytes, with scale at 84,
        // fill at 92, style at 94 and byte 93 left zero.
        byte[] bytes = new byte[12 + 24 * size + 12];
        writeDouble(this.angle, bytes, 0);
        writeInt(size, bytes, 8);
        int i = 0;
        while (i < size)
        {
            int offset = 24 * i + 12;
            Point3D element = (Point3D)this.elements.get(i);
            writeDouble(element.east, bytes, offset + 0);
            writeDouble(element.north, bytes, offset + 8);
            writeDouble(element.height, bytes, offset + 16);
            ++i;
        }
        writeDouble(this.scale, bytes, 24 * size + 12);
        bytes[24 * size + 12 + 8] = (byte)(this.reverse ? '\001' : '\0');
        writeShort(this.style, bytes, 24 * size + 12 + 10);
        return bytes;
    }

    @Override
    public boolean readFrom(byte[] bytes)
    {
        // Buffers of 12 bytes or fewer are rejected, as are buffers too short for the declared
        // number of points.
        if (bytes != null && bytes.length > 12)
        {
            this.angle = readDouble(bytes, 0);
            int count = readInt(bytes, 8);
            int offset2 = 12 + 24 * count;
            if (bytes.length < offset2)
            {
                return false;
            }
            for (int i = 0; i < count; ++i)
            {
                int offset3 = 12 + 24 * i;
                Point3D point = new Point3D();
                point.east = readDouble(bytes, offset3 + 0);
                point.north = readDouble(bytes, offset3 + 8);
                point.height = readDouble(bytes, offset3 + 16);
                this.addElement(point);
            }
            // The tail is optional: with nothing after the points, scale becomes 0.0, and with
            // nothing past the scale, the fill flag becomes false and the style -1.
            if (bytes.length > offset2)
            {
                this.scale = readDouble(bytes, 12 + 24 * count);
            }
            else
            {
                this.scale = 0.0;
            }
            if (bytes.length > 12 + 24 * count + 8)
            {
                this.reverse = bytes[12 + 24 * count + 8] == 1;
                this.style = readShort(bytes, 12 + 24 * count + 10);
            }
            else
            {
                this.reverse = false;
                this.style = -1;
            }
            // onChanged rebuilds the cache from the loaded points, and dirty is cleared afterwards
            // because the state now matches the bytes.
            this.onChanged();
            this.dirty = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean resetState()
    {
        // After this, recalcBounds discards the circle it builds until onChanged runs again.
        this.child = null;
        this.bounded = false;
        return true;
    }

    @Override
    public boolean onChanged()
    {
        // Incomplete input leaves the cache as it is and reports false; bounded is set before
        // recalcBounds so that call keeps its circle.
        if (!isComplete())
        {
            return false;
        }
        bounded = true;
        this.recalcBounds();
        return bounded;
    }

    @Override
    public long drawToCad(int maskX, double base)
    {
        CadEntity root = (CadEntity)this.getRootElement();
        if (root != null)
        {
            return root.drawToCad(maskX, base);
        }
        return 0L;
    }

    @Override
    public void setAngle(double angle)
    {
        // Changes under 1e-4 are ignored and do not mark the element dirty; setScale uses the same
        // tolerance, while setLineStyle reacts to any difference.
        if (Math.abs(angle - this.angle) < 1E-4)
        {
            return;
        }
        this.angle = angle;
        this.dirty = true;
    }

    @Override
    public void setFilled(boolean reverse)
    {
        this.reverse = reverse;
    }

    @Override
    public void setScale(double scale)
    {
        if (Math.abs(this.scale - scale) < 1.0E-4)
        {
            return;
        }
        this.scale = scale;
        CadCircle child = this.child;
        if (child != null)
        {
            child.setScale(this.getScale());
        }
        this.dirty = true;
    }

    @Override
    public void setLineStyle(short style)
    {
        if (this.style == style)
        {
            return;
        }
        this.style = style;
        CadCircle child = this.child;
        if (child != null)
        {
            child.setLineStyle(style);
        }
        this.dirty = true;
    }

    @Override
    public void drawDetailed(Canvas canvas, MapViewport mapViewport, Paint paint, Point3D point4)
    {
        // With two points placed and a cursor point, a temporary element through the three points
        // previews the circle in dashes.
        if (this.elements.size() == 2 && point4 != null)
        {
            paint.setPathEffect(new DashPathEffect(new float[]
                    {
                            8.0f, 8.0f
                    }, 0.0f));
            ThreePointCircleElement child = new ThreePointCircleElement();
            child.addElement(this.elements.get(0));
            child.addElement(this.elements.get(1));
            child.addElement(point4);
            child.draw(canvas, mapViewport, paint, true);
            paint.setPathEffect(null);
            Point3D center = child.getCenter();
            if (center != null)
            {
                // A dashed radius joins the first point to the preview centre and is labelled with
                // its horizontal length at the screen midpoint, in the foreground colour; the
                // paint's colour, style and alignment are restored afterwards.
                float[] coordsToScreen = mapViewport.coordsToScreen(new double[]{
                        ((Point3D)this.elements.get(0)).east,
                        ((Point3D)this.elements.get(0)).north,
                        center.east,
                        center.north
                });
                paint.setPathEffect(new DashPathEffect(new float[]
                        {
                                8.0f, 8.0f
                        }, 0.0f));
                canvas.drawLines(coordsToScreen, paint);
                paint.setPathEffect(null);
                int color = paint.getColor();
                paint.setColor(mapViewport.getForegroundColor());
                Paint.Style style = paint.getStyle();
                Paint.Align textAlign = paint.getTextAlign();
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);
                UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
                canvas.drawText(TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(center.horizontalDistanceTo(this.elements.get(0))), true) + lengthUnit.getSymbol(), (coordsToScreen[0] + coordsToScreen[2]) / 2.0f, (coordsToScreen[1] + coordsToScreen[3]) / 2.0f, paint);
                paint.setStyle(style);
                paint.setTextAlign(textAlign);
                paint.setColor(color);
            }
        }
        // The base drawing always runs afterwards, with no cursor point.
        super.drawDetailed(canvas, mapViewport, paint, null);
    }
}
