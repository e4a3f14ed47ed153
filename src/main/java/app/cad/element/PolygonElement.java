/*
 * Draws and measures a closed area from an ordered list of vertices, with the closing edge implied
 * rather than stored. While the shape is being drawn, drawDetailed adds a dashed closing edge from
 * the last vertex, or from the live cursor point, back to the first vertex and labels its length.
 * It also prints the code, name, perimeter and area at the centre of a temporary CadPolygon. Once
 * the polygon is ready with three or more vertices, element counting and indexing treat the first
 * vertex as repeated after the last, and close drops an explicit duplicate of the first vertex.
 */
package app.cad.element;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import app.map.view.MapViewport;

public class PolygonElement extends LabeledPolyline
{
    public PolygonElement()
    {
        opacity = 90;
    }

    protected boolean allowsClosing()
    {
        return true;
    }
    @Override
    public boolean isClosed()
    {
        // Three vertices are the minimum for an area, so the shape counts as closed from the third
        // vertex on; isComplete and closeShape use the same threshold.
        return elements.size() >= 3;
    }

    @Override
    public void drawDetailed(Canvas canvas, MapViewport mapViewport, Paint paint, Point3D startPoint)
    {
        // startPoint is the live cursor point; when present, it rather than the last stored vertex
        // is the end of the closing edge.
        Point3D lastPoint = startPoint;
        super.drawDetailed(canvas, mapViewport, paint, startPoint);
        // With exactly two vertices and no cursor point, lastPoint stays null and nothing below is
        // drawn.
        if (startPoint == null && elements.size() > 2) {
            lastPoint = (Point3D)elements.get(-1 + elements.size());
        }
        if (elements.size() > 1 && lastPoint != null)
        {
            double[] coords = new double[4];
            coords[0] = lastPoint.east;
            coords[1] = lastPoint.north;
            coords[2] = ((Point3D)elements.get(0)).east;
            coords[3] = ((Point3D)elements.get(0)).north;
            float[] coordsToScreen = mapViewport.coordsToScreen(coords);
            paint.setPathEffect(new DashPathEffect(new float[] { 8.0f, 8.0f }, 0.0f));
            // The dashed edge is skipped when its screen extent, measured as |dx|+|dy|, reaches
            // 100000; its length label is still drawn.
            if (Math.abs(coordsToScreen[2] - coordsToScreen[0]) + Math.abs(coordsToScreen[3] - coordsToScreen[1]) < 100000.0)
            {
                canvas.drawLine(coordsToScreen[0], coordsToScreen[1], coordsToScreen[2], coordsToScreen[3], paint);
            }
            paint.setPathEffect(null);
            // Colour is restored right after the edge label, so the centroid labels use the
            // caller's colour, while style and alignment are restored only at the end.
            Paint.Style style = paint.getStyle();
            Paint.Align textAlign = paint.getTextAlign();
            int color = paint.getColor();
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(mapViewport.getForegroundColor());
            UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
            // Rotating by the edge azimuth minus 90 runs the text along the closing edge, pivoting
            // on its screen midpoint; save and restore keep the rotation off later drawing.
            double rotation = ((Point3D)elements.get(0)).azimuthTo(lastPoint) - 90.0;
            canvas.save();
            canvas.rotate((float)rotation, (coordsToScreen[0] + coordsToScreen[2]) / 2.0f, (coordsToScreen[1] + coordsToScreen[3]) / 2.0f);
            canvas.drawText(TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(((Point3D)elements.get(0)).horizontalDistanceTo(lastPoint)), true) + lengthUnit.getSymbol(), (coordsToScreen[0] + coordsToScreen[2]) / 2.0f, (coordsToScreen[1] + coordsToScreen[3]) / 2.0f, paint);
            canvas.restore();
            paint.setColor(color);
            // The stored vertices plus any cursor point give the perimeter, area and label
            // position the user would get by placing that point now.
            CadPolygon cadPolygon = new CadPolygon();
            for (int i = 0; i < this.elements.size(); i++)
            {
                cadPolygon.addElement(this.elements.get(i));
            }
            if (null != startPoint)
            {
                cadPolygon.addElement(startPoint);
            }
            cadPolygon.onChanged();
            Point3D centroid = cadPolygon.getCentroid();
            float[] centroidScreen = mapViewport.coordsToScreen(new double[] { centroid.east, centroid.north });
            AreaUnit areaUnit = ProjectManager.getInstance().getAreaUnit();
            double totalLength3D;
            double area;
            if (SoftwareSettings.getInstance().isLength3D())
            {
                totalLength3D = cadPolygon.getTotalLength3D();
                area = cadPolygon.get3DArea();
            }
            else
            {
                totalLength3D = cadPolygon.getLength();
                area = cadPolygon.getArea();
            }
            float textSize = paint.getTextSize();
            // Labels stack downward from 1.2 text heights above the centroid, each drawn line
            // adding one height; with textSize 20 the code sits at -24, name -4, length 16, area
            // 36 and mu 56, and without code or name the length moves up to -24.
            float lineOffset = -textSize * 1.2f;
            if (!getCode().isEmpty())
            {
                canvas.drawText(this.getCode(), centroidScreen[0], centroidScreen[1] + lineOffset, paint);
                lineOffset += textSize;
            }
            if (!this.getName().isEmpty())
            {
                canvas.drawText(this.getName(), centroidScreen[0], centroidScreen[1] + lineOffset, paint);
                lineOffset += textSize;
            }
            canvas.drawText(TextFormat.formatDefault(lengthUnit.convertFromMeters(totalLength3D)) + lengthUnit.getSymbol(), centroidScreen[0], centroidScreen[1] + lineOffset, paint);
            float areaOffset = lineOffset + textSize;
            canvas.drawText(TextFormat.format2("%s%s", TextFormat.formatDefault(areaUnit.fromSquareMeters(area)), areaUnit.getSymbol()), centroidScreen[0], centroidScreen[1] + areaOffset, paint);
            float muOffset = areaOffset + textSize;
            if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER && AppUtils.isChineseMuEnabled())
            {
                canvas.drawText(TextFormat.format2("(%s%s)", TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(area), 6), AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol()), centroidScreen[0], centroidScreen[1] + muOffset, paint);
            }
            paint.setStyle(style);
            paint.setTextAlign(textAlign);
        }
    }

    @Override
    public Point3D getCentroid()
    {
        // This is the plain mean of the vertex coordinates, not the area centroid; for (0,0),
        // (4,0) and (4,2) it gives east 8/3 and north 2/3.
        if (elements.size() <= 0) {
            return null;
        }
        Point3D centroid = new Point3D();
        for (int i = 0; i < elements.size(); i++)
        {
            centroid.east += ((Point3D)elements.get(i)).east;
            centroid.north += ((Point3D)elements.get(i)).north;
        }
        centroid.east /= elements.size();
        centroid.north /= elements.size();
        return centroid;
    }

    @Override
    public EntityType getEntityType()
    {
        return EntityType.ENTITY_TYPE_POLYGON;
    }

    @Override
    public int getElementCount2()
    {
        // A ready polygon reports one extra element, so callers walking the elements see the first
        // vertex again and cover the closing edge.
        if (this.elements.size() >= 3 && this.isReady())
        {
            return this.elements.size() + 1;
        }
        return super.getElementCount2();
    }

    @Override
    public AbstractPoint getElement(int index)
    {
        if (index < 0) {
            return null;
        }
        // Indexes past the stored vertices wrap around; with four vertices getElementCount2 is 5,
        // so index 4 maps to 4 % 4 = 0, the first vertex.
        if (index >= elements.size()) {
            return elements.get(index % (getElementCount2() - 1));
        }
        return super.getElement(index);
    }

    @Override
    public int getIconResId()
    {
        return R.drawable.icon_menu_cad_polygon;
    }

    @Override
    public boolean isConnected()
    {
        return false;
    }

    @Override
    public boolean isComplete()
    {
        return  elements.size() >= 3;
    }

    @Override
    public boolean closeShape()
    {
        return this.elements.size() >= 3;
    }

    @Override
    public boolean needsRedraw()
    {
        return false;
    }

    @Override
    public void close()
    {
        // A repeated first vertex at the end is dropped, since closure is already implied; this
        // needs more than three points, so four points ending on the first one leave a triangle.
        if (this.elements.size() > 3 && this.elements.get(0)
                .isSamePoint(this.elements.get(-1 + this.elements.size())))
        {
            this.elements.remove(-1 + this.elements.size());
        }
        super.close();
    }
}
