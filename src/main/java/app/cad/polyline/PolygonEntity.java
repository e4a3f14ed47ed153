/*
 * Treats the vertex list as a ring that is closed once it has three vertices, and adds the
 * last-to-first edge in lengths, indexing and drawing instead of storing a repeated vertex.
 * getTotalLength returns the planar area of the JTS polygon from toGeometry, and getTotalArea
 * returns a 3D surface area summed over a triangulation. Both are cached, and refreshBounds clears
 * them, so it must follow any vertex change. draw2 draws the edges with length labels,
 * drawVertices previews the closing edge and the totals while editing, and drawLabels shows the
 * totals at the centre.
 */
package app.cad.polyline;

import app.cad.entity.polyline.PolylineElement;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;

import com.singular.survey.R;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.WKTReader;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.trianglelib.CTriangleNetCalculate;
import com.melvilor.trianglelib.tagTriangleItem;

import app.cad.element.EntityType;
import app.cad.element.Point3D;
import app.cad.element.PointIdEntity;
import app.map.view.MapViewport;

public class PolygonEntity extends PolylineElement
{
    /**
     * Planar area from getTotalLength; -1 means not computed. Only a positive value is reused, so
     * a zero area is recomputed on every call.
     */
    private double cachedArea = -1;

    /**
     * Triangulated surface area from getTotalArea; -1 means not computed, and the value is reused
     * only when it is above 0.0001.
     */
    private double cachedTriangleArea = -1;

    @Override
    public boolean intersects(Geometry geometry)
    {
        Coordinate[] coordinate = geometry.getCoordinates();
        if (coordinate == null || coordinate.length < 4)
        {
            return false;
        }

        // Tests the midpoint of coordinates 0 and 2, which for a rectangle (five coordinates, ring
        // closed) is its centre; needs at least four coordinates or returns false. The box is
        // (N, E) and the ring from toGeometry (E, N), so the centre goes in as (y, x).
        double x = (coordinate[0].x + coordinate[2].x) / 2;
        double y = (coordinate[0].y + coordinate[2].y) / 2;
        return this.containsPoint(y, x);
    }

    @Override
    public boolean isClosed()
    {
        // Closure follows from the vertex count alone: any three or more vertices form a ring,
        // with no repeated closing vertex stored.
        return this.elements.size() >= 3;
    }

    @Override
    public void draw2(Canvas canvas, MapViewport mapPort, Paint paint)
    {
        if (this.elements.size() < 2)
        {
            return;
        }

        double[] vertexArray = new double[this.elements.size() * 2];

        for (int i = 0; i < this.elements.size(); ++i)
        {
            Point3D p1 = this.elements.get(i);
            vertexArray[i * 2] = p1.east;
            vertexArray[i * 2 + 1] = p1.north;
        }

        float[] drawArray = mapPort.coordsToScreen(vertexArray);
        // drawLines takes four floats per segment, so two vertices (four floats) make exactly one
        // segment and can be passed as they are.
        if (drawArray.length == 4)
        {
            canvas.drawLines(drawArray, paint);
        }
        else
        {
            // Otherwise each of the n vertices starts one segment, giving 4n floats. With three
            // vertices (six floats) the twelve slots hold v0-v1, v1-v2, and then v2-v0.
            float[] orderedPoints = new float[drawArray.length * 2];

            for (int i = 0; i < 4; ++i)
            {
                orderedPoints[i] = drawArray[i];
            }

            // Starts at the second segment because the first was copied above; i steps by two
            // floats, so the output offset i*2 advances four floats per segment.
            for (int i = 2; i < drawArray.length - 3; i += 2)
            {
                orderedPoints[i * 2 + 0] = drawArray[i];
                orderedPoints[i * 2 + 1] = drawArray[i + 1];
                orderedPoints[i * 2 + 2] = drawArray[i + 2];
                orderedPoints[i * 2 + 3] = drawArray[i + 3];
            }

            // The last four slots close the ring from the last vertex back to the first.
            orderedPoints[drawArray.length * 2 - 4] = drawArray[drawArray.length - 2];
            orderedPoints[drawArray.length * 2 - 3] = drawArray[drawArray.length - 1];
            orderedPoints[drawArray.length * 2 - 2] = drawArray[0];
            orderedPoints[drawArray.length * 2 - 1] = drawArray[1];
            canvas.drawLines(orderedPoints, paint);
        }

        //	绘制长度
        Paint.Style tempStype = paint.getStyle();
        // The caller's style, alignment and colour are saved so they can be restored before
        // drawIndexLabels reuses the same paint.
        Paint.Align tempAlign = paint.getTextAlign();
        int tempColor = paint.getColor();

        float textSize = paint.getTextSize();
        paint.setTextSize(1.2f * textSize);
        paint.setStyle(Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(mapPort.getForegroundColor());

        final UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
        for (int i = 0; i < this.elements.size(); ++i)
        {
            Point3D p1 = this.elements.get(i);
            // The modulo wraps the last vertex to the first, so the closing edge also gets a
            // length label.
            Point3D p2 = this.elements.get((i + 1) % this.elements.size());

            PointF ptTextPos = mapPort.coordToScreenPoint((p1.east + p2.east) / 2, (p1.north + p2.north) / 2);
            // The text is rotated about the edge midpoint by the azimuth less 90 so that it runs
            // along the edge.
            final double ang = p1.azimuthTo(p2) - 90;

            canvas.save();
            canvas.rotate((float) ang, ptTextPos.x, ptTextPos.y);
            // The 3D setting chooses slope distance including height; otherwise horizontal
            // distance is used. Both are converted from meters to the project unit.
            if (SoftwareSettings.getInstance().isLength3D())
            {
                canvas.drawText(TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(p1.distance3dTo(p2)),true) + lengthUnit.getSymbol(), ptTextPos.x, ptTextPos.y - 0.1f * textSize, paint);
            }
            else
            {
                canvas.drawText(TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(p1.horizontalDistanceTo(p2)),true) + lengthUnit.getSymbol(), ptTextPos.x, ptTextPos.y - 0.1f * textSize, paint);
            }
            canvas.restore();
        }

        //	恢复属性
        paint.setTextSize(textSize);
        paint.setStyle(tempStype);
        paint.setTextAlign(tempAlign);
        paint.setColor(tempColor);

        this.drawIndexLabels(canvas, drawArray, paint);
    }

    /**
     * Takes (east, north) and writes them in that order into a WKT point, matching the ring from
     * toGeometry. An open or empty entity, a null geometry, or any exception while parsing or
     * intersecting gives false; otherwise it returns true only when the intersection is a
     * non-empty Point.
     */
    public boolean containsPoint(double east, double north)
    {
        if (!this.hasData() || !this.isClosed())
        {
            return false;
        }
        Polygon polygon = (Polygon) this.toGeometry();

        if (polygon == null)
        {
            return false;
        }

        GeometryFactory geometryFactory = new GeometryFactory();
        WKTReader reader = new WKTReader(geometryFactory);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("POINT(").append(Double.toString(east)).append(" ").append(Double.toString(north)).append(")");
        String wktString = stringBuilder.toString();

        try
        {
            Point point = (Point) reader.read(wktString);

            Geometry geo = polygon.intersection(point);
            if (geo == null || geo.getGeometryType() != "Point" || geo.isEmpty())
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    @Override
    public boolean isReady()
    {
        return this.elements.size() >= 3;
    }

    @Override
    public boolean refreshBounds()
    {
        // With fewer than three vertices it returns false without clearing the cached areas or
        // calling the base refresh.
        if (this.elements.size() < 3)
        {
            return false;
        }

        // Clearing both caches makes the next getTotalLength and getTotalArea recompute from the
        // current vertices.
        this.cachedTriangleArea = -1;
        this.cachedArea = -1;

        return super.refreshBounds();
    }

    @Override
    public PointIdEntity getElement(int index)
    {
        if (index < 0)
        {
            return null;
        }

        // An index past the end wraps by getElementCount3() - 1. When the ring is closed with data
        // that count is size + 1, so with four vertices index 4 returns vertex 0, the closing
        // point.
        if (index >= this.elements.size())
        {
            return this.elements.get(index % (this.getElementCount3() - 1));
        }

        return super.getElement(index);
    }

    @Override
    public double getTotalLength()
    {
        // The value returned is the planar area of the polygon geometry, not a length; an open
        // ring gives 0.
        if (!isClosed())
        {
            return 0.0;
        }

        if (this.cachedArea > 0)
        {
            return this.cachedArea;
        }

        Geometry geometry = this.toGeometry();
        // If the geometry is missing or not a Polygon, the cache is returned as it stands, which
        // is -1 if nothing has been computed yet.
        if (geometry == null || (!(geometry instanceof Polygon)))
        {
            return this.cachedArea;
        }

        this.cachedArea = geometry.getArea();

        return this.cachedArea;
    }

    @Override
    public double getTotalArea()
    {
        if (!isClosed())
        {
            return 0.0;
        }

        // The small threshold keeps a zero or near-zero result from counting as cached.
        if (this.cachedTriangleArea > 0.0001)
        {
            return this.cachedTriangleArea;
        }

        // Each vertex goes to the triangulator with its height, so the area follows the surface
        // rather than its horizontal projection.
        CTriangleNetCalculate triCal = new CTriangleNetCalculate();

        for (Point3D point : this.elements)
        {
            triCal.addPoint(point.east, point.north, point.height);
        }

        triCal.calculateTriangulate(true);

        // Sum the 3D face areas of the triangulation using Heron's formula
        this.cachedTriangleArea = 0.0;
        // a, b and c are the 3D side lengths and p is half the perimeter. For example, sides 3, 4
        // and 5 give p = 6, and sqrt(6*3*2*1) = 6.
        for (int i = 0; i < triCal.size(); ++i)
        {
            tagTriangleItem triItem = triCal.getItem(i);

            double a = Math.sqrt((triItem.getZ1() - triItem.getZ2()) * (triItem.getZ1() - triItem.getZ2()) + (triItem.getX1() - triItem.getX2()) * (triItem.getX1() - triItem.getX2()) + (triItem.getY1() - triItem.getY2()) * (triItem.getY1() - triItem.getY2()));
            double b = Math.sqrt((triItem.getZ1() - triItem.getZ3()) * (triItem.getZ1() - triItem.getZ3()) + (triItem.getX1() - triItem.getX3()) * (triItem.getX1() - triItem.getX3()) + (triItem.getY1() - triItem.getY3()) * (triItem.getY1() - triItem.getY3()));
            double c = Math.sqrt((triItem.getZ2() - triItem.getZ3()) * (triItem.getZ2() - triItem.getZ3()) + (triItem.getX2() - triItem.getX3()) * (triItem.getX2() - triItem.getX3()) + (triItem.getY2() - triItem.getY3()) * (triItem.getY2() - triItem.getY3()));
            double p = (a + b + c) / 2;

            this.cachedTriangleArea += Math.sqrt((p - a) * p * (p - b) * (p - c));
        }

        return this.cachedTriangleArea;
    }

    @Override
    public Point3D getCenterCopy()
    {
        return this.getCenter();
    }

    @Override
    public EntityType getEntityType()
    {
        return EntityType.ENTITY_TYPE_SHP_POLYGON;
    }

    @Override
    public double getStakeLength()
    {
        double length = super.getStakeLength();
        if (this.elements.size() >= 3 && this.getElementCount3() == this.elements.size())
        {
            // Adds the closing edge from last vertex to first, which the base polyline length
            // leaves out until the ring is closed (getElementCount3 then walks it itself).
            length += this.elements.get(0).distance3dTo(this.elements.get(this.elements.size() - 1));
        }

        return length;
    }

    @Override
    public double getLength()
    {
        double length = super.getLength();

        if (this.elements.size() >= 3 && this.getElementCount3() == this.elements.size())
        {
            // Horizontal counterpart of the closing edge added in getStakeLength.
            length += this.elements.get(0).horizontalDistanceTo(this.elements.get(this.elements.size() - 1));
        }

        return length;
    }

    @Override
    public void drawVertices(Canvas canvas, MapViewport mapPort, Paint paint, Point3D movingPoint)
    {
        super.drawVertices(canvas, mapPort, paint, movingPoint);

        // cursorPoint keeps the caller's argument so later steps know whether a real cursor was
        // given; movingPoint may be replaced below.
        Point3D cursorPoint = movingPoint;
        // Without a cursor and with three or more vertices, the last vertex is used instead, so
        // the dashed segment becomes the closing edge.
        if (movingPoint == null && this.elements.size() > 2)
        {
            movingPoint = this.elements.get(this.elements.size() - 1);
        }
        if (this.elements.size() > 1 && movingPoint != null)
        {

            // The dashed segment runs from the moving point to the first vertex, which is the edge
            // that would close the ring.
            double[] vertexArray = new double[4];

            vertexArray[0] = movingPoint.east;
            vertexArray[1] = movingPoint.north;

            vertexArray[2] = this.elements.get(0).east;
            vertexArray[3] = this.elements.get(0).north;

            float[] drawArray = mapPort.coordsToScreen(vertexArray);

            // The 8-on, 8-off dash is set only for this segment and cleared right after, so later
            // strokes stay solid.
            paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
            canvas.drawLines(drawArray, paint);
            paint.setPathEffect(null);

            //	绘制长度
            Paint.Style tempStype = paint.getStyle();
            Paint.Align tempAlign = paint.getTextAlign();
            int tempColor = paint.getColor();
            paint.setStyle(Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(mapPort.getForegroundColor());

            final UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
            // The azimuth from the first vertex to the moving point, less 90, orients the label
            // along the dashed segment at its screen midpoint.
            final double ang = this.elements.get(0).azimuthTo(movingPoint);

            canvas.save();
            canvas.rotate((float) (ang - 90), (drawArray[0] + drawArray[2]) / 2, (drawArray[1] + drawArray[3]) / 2);
            canvas.drawText(TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(this.elements.get(0).horizontalDistanceTo(movingPoint)),true) + lengthUnit.getSymbol(), (drawArray[0] + drawArray[2]) / 2, (drawArray[1] + drawArray[3]) / 2, paint);
            canvas.restore();

            //	恢复属性
            paint.setColor(tempColor);

            // A temporary polygon previews the totals: the vertices, plus a copy of the cursor
            // point only when the caller passed one.
            PolygonEntity dataElement = new PolygonEntity();
            for (int i = 0; i < this.elements.size(); ++i)
            {
                dataElement.addElement(this.elements.get(i));
            }

            if (cursorPoint != null)
            {
                PointIdEntity point = new PointIdEntity();
                point.copyFrom(movingPoint);

                dataElement.addElement(point);
            }
            // The checks above ensure at least three vertices here, so refreshBounds does not
            // return early, and it also resets this copy's area caches.
            dataElement.refreshBounds();
            Point3D ptCenter = dataElement.getCenter();

            //	计算 长度
            double totalLength   = 0.0;
            // With the 3D setting the preview shows stake length and triangulated surface area;
            // otherwise it shows horizontal length and the planar area from getTotalLength.
            double polygonLength = 0.0;
            if (SoftwareSettings.getInstance().isLength3D())
            {
                totalLength   = dataElement.getStakeLength();
                polygonLength = dataElement.getTotalArea();
            }
            else
            {
                totalLength   = dataElement.getLength();
                polygonLength = dataElement.getTotalLength();
            }

            float[] rect = mapPort.coordsToScreen(new double[]{ptCenter.east, ptCenter.north});
            // The rows stack at the screen centre: length one text height plus two pixels above,
            // area on the centre, and, for square meters in the Chinese region, mu below.
            canvas.drawText(TextFormat.format2("%s%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(totalLength)), lengthUnit.getSymbol()), rect[0], rect[1] - paint.getTextSize() + 2, paint);

            final AreaUnit areaUnit = ProjectManager.getInstance().getAreaUnit();
            canvas.drawText(TextFormat.format2("%s%s", TextFormat.formatDefault(areaUnit.fromSquareMeters(polygonLength)), areaUnit.getSymbol()), rect[0], rect[1], paint);

            if( areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER &&
                AppUtils.isChineseRegion())
            {
                canvas.drawText(TextFormat.format2("(%s%s)", TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(polygonLength), 6), AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol()), rect[0], rect[1] + paint.getTextSize() + 2, paint);
            }

            //	恢复属性
            paint.setStyle(tempStype);
            // Style and alignment are restored here; the colour was restored before the temporary
            // polygon was built.
            paint.setTextAlign(tempAlign);
        }
    }

    @Override
    public void drawLabels(Canvas canvas, MapViewport mapPort, Paint paint)
    {
        final WorkMode2 workMode = WorkModeManager.getInstance().getWorkMode();

        // Outside the polygon survey work mode the base labels are drawn instead of the totals.
        if( workMode != WorkMode2.WORK_MODE_SURVEY_POLYGON )
        {
            super.drawLabels(canvas, mapPort, paint);
            return;
        }

        if (!this.isClosed())
        {
            return;
        }
        Point3D ptCenter = this.getCenter();
        if (ptCenter == null)
        {
            return;
        }

        //	计算 长度
        double totalLength   = 0.0;
        double polygonLength = 0.0;
        if (SoftwareSettings.getInstance().isLength3D())
        {
            totalLength   = this.getStakeLength();
            polygonLength = this.getTotalArea();
        }
        else
        {
            totalLength   = this.getLength();
            polygonLength = this.getTotalLength();
        }

        float[] rect_x = new float[1];
        float[] rect_y = new float[1];

        mapPort.coordToScreenArrays(ptCenter.east, ptCenter.north, rect_x, rect_y);

        final UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

        // Alignment, style and blue colour are set on the shared paint and are not restored before
        // returning.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Style.FILL);
        paint.setColor(Color.BLUE);

        canvas.drawText(TextFormat.format2("%s%s", TextFormat.formatDefault(lengthUnit.convertFromMeters(totalLength)), lengthUnit.getSymbol()), rect_x[0], rect_y[0] - paint.getTextSize() + 2, paint);

        final AreaUnit areaUnit = ProjectManager.getInstance().getAreaUnit();
        canvas.drawText(TextFormat.format2("%s%s", TextFormat.formatDefault(areaUnit.fromSquareMeters(polygonLength)), areaUnit.getSymbol()), rect_x[0], rect_y[0], paint);

        if( areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER &&
            AppUtils.isChineseRegion())
        {
            canvas.drawText(TextFormat.format2("(%s%s)", TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(polygonLength), 6), AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol()), rect_x[0], rect_y[0] + paint.getTextSize() + 2, paint);
        }
    }

    @Override
    public int getIconResId()
    {
        return R.drawable.icon_menu_cad_polygon;
    }

    @Override
    public int getElementCount3()
    {
        // One more than the vertex count, for the first vertex repeated at the end to close the
        // ring; fewer than three vertices, or no data, fall back to the base count.
        if(this.elements.size() >= 3 && this.hasData())
        {
            return this.elements.size() + 1;
        }
        return super.getElementCount3();
    }

    @Override
    public double getOffsetAt(Point3D pt) {
        return 0;
    }
    @Override
    protected void drawIndexLabels(Canvas canvas, float[] drawArray, Paint paint)
    {
        //	绘制顶点索引
        Paint.Style tempStype = paint.getStyle();
        // Draws one-based vertex numbers three pixels right of each screen vertex, reading two
        // floats per vertex from drawArray. The fill style is set only for this and then restored.
        paint.setStyle(Style.FILL);
        for (int i = 0, size = this.elements.size(); i < size; ++i)
        {
            canvas.drawText("" + (i + 1), drawArray[i * 2] + 3, drawArray[i * 2 + 1], paint);
        }
        paint.setStyle(tempStype);
    }
}
