/*
 * Holds one polygon read from a shapefile and adds label placement, point-in-polygon picking,
 * on-demand coordinate conversion and an attribute listing on top of CadPolygon.
 * applyCoordinateConvert fills cachedVertices, and getElement returns those cached points whenever
 * the cache is complete. Lengths, label placement and the property list therefore follow the
 * converted coordinates, while the raw elements stay untouched. getProjectItems lists geometry
 * figures first, then one row per DBF field, using the reader from setDbfReader and the record
 * number from getHandle(). setLabel supplies the text that drawLabel paints at a point found from
 * scan-line crossings.
 */
package app.cad.element;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.map.view.MapViewport;
import com.map.shapelib.CDbfReader;
import com.singular.survey.R;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.setting.SoftwareSettings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ShpPolygonElement extends CadPolygon
{
    /**
     * Index of the field the label came from, -1 until setLabel is called; labelText is what
     * drawLabel paints.
     */
    private int     labelIndex = -1;
    private String  labelText = "";

    /**
     * Attribute table for the shapefile; while it is null, getProjectItems adds no attribute rows.
     */
    private CDbfReader         dbfReader = null;
    // Vertices projected to the active coordinate system; null means the raw elements are used.
    // Set by applyCoordinateConvert().
    private ArrayList<Point3D> cachedVertices = null;

    /**
     * Finds the middle of the polygon along one scan line. With isXY true the line is north =
     * dPosition and the crossings' east values are collected; with false the axes swap. Each
     * consecutive vertex pair whose ends lie on opposite sides of, or on, the line adds a
     * crossing. The result is the midpoint of the smallest and largest crossing, or 0 if none is
     * found. Example: vertices (0,0), (10,0), (10,10), (0,10), (0,0) as east/north with dPosition
     * 5 give crossings 10 and 0, so the result is 5.
     */
    private double midCrossing(double dPosition, Boolean isXY)
    {
        double  dMaxA = 0.0;
        double  dMinA = 0.0;
        // The first crossing found seeds both min and max and sets this flag false.
        boolean testXId = true;
        for (int i = 0; i < getElementCount2() - 1; ++i)
        {
            Point3D pt0 = (Point3D)getElement(i);
            Point3D pt1 = (Point3D)getElement(i + 1);
            double  dA0;
            double  dB0;
            double  dA1;
            double  dB1;
            if (isXY)
            {
                dA0 = pt0.east;
                dB0 = pt0.north;
                dA1 = pt1.east;
                dB1 = pt1.north;
            }
            else
            {
                dA0 = pt0.north;
                dB0 = pt0.east;
                dA1 = pt1.north;
                dB1 = pt1.east;
            }

            // The 0.000001 tolerance also admits pairs with one end exactly on the line, or a
            // product just above zero from rounding.
            if ((dB0 - dPosition) * (dB1 - dPosition) <= 0.000001)
            {
                // When the edge's A values differ by less than 0.01, dA0 is used as the crossing
                // instead of interpolating.
                if (Math.abs(dA0 - dA1) < 0.01)
                {
                    if (testXId)
                    {
                        dMinA = dA0;
                        dMaxA = dA0;
                        testXId = false;
                    }
                    else
                    {
                        dMinA = Math.min(dMinA, dA0);
                        dMaxA = Math.max(dMaxA, dA0);
                    }
                }
                else
                {
                    double dMidValue = dA0 + (dA1 - dA0) * (dPosition - dB0) / (dB1 - dB0);
                    if (testXId)
                    {
                        dMinA = dMidValue;
                        dMaxA = dMidValue;
                        testXId = false;
                    }
                    else
                    {
                        dMinA = Math.min(dMinA, dMidValue);
                        dMaxA = Math.max(dMaxA, dMidValue);
                    }
                }
            }
        }

        return (dMinA + dMaxA) / 2.0;
    }

    /**
     * Places the label anchor in three steps: take the bounding box's middle north, find the
     * middle east crossing along it, then find the middle north crossing along that east. This
     * puts the anchor between the outermost edges crossed rather than at the box centre. Returns
     * null with fewer than three vertices or when no bounding box is produced.
     */
    private Point3D labelAnchor()
    {
        if (elements.size() < 3) return null;
        BoundingBox box = new BoundingBox();
        if (!hitTest3d(box, false)) return null;
        Point3D center = new Point3D();
        center.north  = (box.minY[0] + box.maxY[0]) / 2.0;
        center.height = (box.minZ[0] + box.maxZ[0]) / 2.0;
        center.east   = midCrossing(center.north, true);
        center.north  = midCrossing(center.east, false);
        return center;
    }

    public void drawLabel(Canvas g, MapViewport viewport, Paint paint)
    {
        Point3D center = labelAnchor();
        if (center == null) return;
        float[] fx = new float[1];
        float[] fy = new float[1];
        // Only east and north are used; the anchor's height plays no part in the 2D drawing.
        viewport.coordToScreenArrays(center.east, center.north, fx, fy);
        g.drawText(labelText, fx[0], fy[0], paint);
    }

    @Override
    public boolean intersectsGeometry(Geometry geometry)
    {
        // The hit segment is cleared, so no segment is reported for an area hit.
        hitSegmentIndex = -1;

        // Test whether the centre of the query rectangle lies inside the polygon.
        Coordinate[] coordArray = geometry.getCoordinates();
        if (coordArray == null || coordArray.length < 4) return false;
        // Coordinates 0 and 2 are taken as opposite corners of the query rectangle, and the test
        // is whether its centre lies inside the polygon. A geometry with fewer than four
        // coordinates never matches.
        double cx = (coordArray[0].x + coordArray[2].x) / 2.0;
        double cy = (coordArray[0].y + coordArray[2].y) / 2.0;
        return containsPoint(cx, cy);
    }

    @Override
    protected boolean isFilled2()
    {
        return false;
    }

    public boolean acceptVertex(int dIndex, Point3D point3d)
    {
        return true;
    }

    public void setDbfReader(CDbfReader reader)
    {
        this.dbfReader = reader;
    }

    public void setLabel(String text, int labelFieldIndex)
    {
        this.labelIndex = labelFieldIndex;
        this.labelText = text;
    }

    @Override
    public void draw(Canvas g, MapViewport viewport, Paint paint)
    {
        drawOutline(g, viewport, paint, null);
    }

    @Override
    public void draw(Canvas g, MapViewport viewport, Paint paint, boolean selected)
    {
        // When selected, the paint goes to drawOutline's last argument instead of its third.
        drawOutline(g,viewport,
                selected ? null : paint,
                selected ? paint : null);
    }

    @Override
    public void applyCoordinateConvert(boolean isGeographic, CCoordinateConvert convert)
    {
        // Works in three modes. Geographic data is projected directly; a null converter drops the
        // cache; otherwise vertices pass through the converter to latitude, longitude and height
        // and are then projected. A built cache is kept, so a new converter takes effect only
        // after the cache is cleared by a null converter or by reset().
        if (isGeographic) {
            // Project the geographic vertices to the active coordinate system.
            if (cachedVertices == null) {
                cachedVertices = new ArrayList<>();
                for (int i = 0; i < elements.size(); i++) {
                    Point3D pt = (Point3D) elements.get(i);
                    // The raw east and north are passed to toNeh in that order, and the returned
                    // north goes into east and the returned east into north.
                    tagNEhCoord wgs = CoordSystemSetting.getInstance().toNeh(pt.east, pt.north, pt.height);
                    Point3D t = new Point3D();
                    t.east  = wgs.getNorth();
                    t.north = wgs.getEast();
                    t.height = wgs.getHeight();
                    cachedVertices.add(t);
                }
                // Bounds are recomputed only after the cache is complete, because getElement
                // switches to cached points only when the cache size equals the vertex count.
                recalcBounds();
            }
            return;
        }
        if (convert == null) {
            // Restore: free cache — getElement() falls back to raw elements.
            if (cachedVertices != null) {
                cachedVertices = null;
                recalcBounds();
            }
            return;
        }
        if (cachedVertices == null) {
            // Convert the vertices to BLH with the given converter, then project them.
            cachedVertices = new ArrayList<>();
            tagNEhCoord source = new tagNEhCoord();
            tagBLHCoord blh = new tagBLHCoord();
            for (int i = 0; i < elements.size(); i++) {
                Point3D pt = (Point3D) elements.get(i);
                // The source coordinate is filled crosswise, Point3D.east as north and north as
                // east, before nehToBlh converts it with the given converter.
                source.setNorth(pt.east);
                source.setEast(pt.north);
                source.setHeight(pt.height);
                convert.nehToBlh(source, blh);
                tagNEhCoord neh = CoordSystemSetting.getInstance().toNeh(blh.getLatitude(), blh.getLongitude(), blh.getHeight());
                Point3D t = new Point3D();
                t.east  = neh.getNorth();
                t.north = neh.getEast();
                t.height = neh.getHeight();
                cachedVertices.add(t);
                recalcBounds();
            }
        }
    }

    @Override
    public EntityType getHint()
    {
        return EntityType.ENTITY_TYPE_SHP_POLYGON;
    }

    @Override
    public double getTotalLength3D()
    {
        double dLength = super.getTotalLength3D();
        if (elements.size() >= 3)
        {
            // When there are at least three vertices, the closing edge from the last vertex back
            // to the first is added to the parent's sum.
            dLength += ((Point3D)getElement(0)).distance3dTo(getElement(elements.size() - 1));
        }

        return dLength;
    }

    @Override
    public AbstractPoint getElement(int dwIndex)
    {
        // Return converted cache if available; an index equal to the count wraps to the first vertex.
        if (cachedVertices != null && cachedVertices.size() == elements.size()) {
            // The cache is used only when it holds one point per raw vertex, so a partly filled
            // cache is never read. An index equal to the count returns the first cached point; for
            // example, index 4 of 4 vertices gives point 0.
            if (cachedVertices.size() == dwIndex) {
                return cachedVertices.get(0);
            } else {
                return cachedVertices.get(dwIndex);
            }
        }
        // Default: raw vertices.
        return super.getElement(dwIndex);
    }

    @Override
    public void reset()
    {
        // Clearing the cache makes getElement return raw vertices again.
        cachedVertices = null;
    }

    public int getLabelIndex()
    {
        return labelIndex;
    }

    @Override
    public double getLength()
    {
        double dLength = super.getLength();
        if (elements.size() >= 3)
        {
            // The same closing-edge addition as in getTotalLength3D, measured in plan.
            dLength += ((Point3D)getElement(0)).horizontalDistanceTo(getElement(elements.size() - 1));
        }
        
        return dLength;
    }

    @Override
    public ArrayList<StringPair> getProjectItems()
    {
        ArrayList<StringPair> listItems = new ArrayList<StringPair>();

        // An element that is not ready gets an empty list.
        if (!isReady())
        {
            return listItems;
        }

        // 当前单位
        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

        // 是否闭合
        StringPair stringPair = new StringPair();
        stringPair.first = AppUtils.getStringRes(R.string.label_cad_is_closed);
        stringPair.second = AppUtils.getStringRes(isClosed() ? R.string.label_line_close : R.string.label_line_open);
        listItems.add(stringPair);

        // 顶点个数
        stringPair = new StringPair();
        stringPair.first = AppUtils.getStringRes(R.string.label_vertexes);
        // When isClosed() holds, the reported count is one less than getElementCount2().
        stringPair.second = TextFormat.formatInt(getElementCount2() - (isClosed() ? 1 : 0));
        listItems.add(stringPair);

        // 周长(平面)
        stringPair = new StringPair();
        stringPair.first = AppUtils.getStringRes(R.string.label_perimeter_2d);
        // Lengths are kept in metres and converted to the project unit for display.
        stringPair.second = TextFormat.formatDefault(lengthUnit.convertFromMeters(getLength())) + lengthUnit.getSymbol();
        listItems.add(stringPair);

        // 周长(空间)
        stringPair = new StringPair();
        stringPair.first = AppUtils.getStringRes(R.string.label_perimeter_3d);
        stringPair.second = TextFormat.formatDefault(lengthUnit.convertFromMeters(getTotalLength3D())) + lengthUnit.getSymbol();
        listItems.add(stringPair);


        // 面积(平面)
        AreaUnit areaUnit = ProjectManager.getInstance().getAreaUnit();
        stringPair = new StringPair();
        stringPair.first = AppUtils.getStringRes(R.string.label_area);
        double dArea = getArea();
        stringPair.second = TextFormat.format2("%s%s", TextFormat.formatDefault(areaUnit.fromSquareMeters(dArea)), areaUnit.getSymbol());
        // With square metres and a Chinese locale, the area is also shown in mu with six decimals.
        if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER && AppUtils.isChinese())
        {
            stringPair.second += TextFormat.format2("(%s%s)", TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(dArea), 6), AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol());
        }
        listItems.add(stringPair);

        // 面积(空间)
        stringPair = new StringPair();
        stringPair.first = AppUtils.getStringRes(R.string.string_area_3d);
        dArea = get3DArea();
        stringPair.second = TextFormat.format2("%s%s", TextFormat.formatDefault(areaUnit.fromSquareMeters(dArea)), areaUnit.getSymbol());
        if (areaUnit == AreaUnit.UNIT_TYPE_SQUARE_METER && AppUtils.isChinese())
        {
            stringPair.second += TextFormat.format2("(%s%s)", TextFormat.formatFixed(AreaUnit.UNIT_TYPE_CHINESE_MU.fromSquareMeters(dArea), 6), AreaUnit.UNIT_TYPE_CHINESE_MU.getSymbol());
        }
        listItems.add(stringPair);

        // 图层字段值
        if (dbfReader != null && dbfReader.getFieldCount() > 0)
        {
            // 分隔标签
            stringPair = new StringPair();
            // A row with a title and no value separates the attribute rows from the geometry rows.
            stringPair.first = AppUtils.getStringRes(R.string.title_layer_element);
            listItems.add(stringPair);

            // Field names and string values are raw bytes decoded with the default text encoding
            // from the software settings. If that encoding is unsupported, the name stays null and
            // a string value becomes empty.
            String sEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
            for (int i = 0; i < dbfReader.getFieldCount(); ++i)
            {
                stringPair = new StringPair();
                try
                {
                    stringPair.first = new String(dbfReader.getFieldName(i), sEncoding);
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }

                // 字段值
                try
                {
                    // Type 1 reads an integer and type 2 a double; every other type is decoded as
                    // text. getHandle() is cast to int and used as the record index.
                    switch (dbfReader.getFieldType(i))
                    {
                    case 1:
                        stringPair.second = Integer.toString(dbfReader.getAttributeInteger((int) getHandle(), i));
                        break;
                    case 2:
                        stringPair.second = Double.toString(dbfReader.getAttributeDouble((int) getHandle(), i));
                        break;
                    default:
                        stringPair.second = new String(dbfReader.getAttributeString((int) getHandle(), i), sEncoding);
                        break;
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    stringPair.second = "";
                }

                // An empty value is replaced by a single space.
                if (stringPair.second.isEmpty())
                {
                    stringPair.second = " ";
                }
                listItems.add(stringPair);
            }
        }

        return listItems;
    }
}
