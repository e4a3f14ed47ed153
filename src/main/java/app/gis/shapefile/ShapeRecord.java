package app.gis.shapefile;

import java.util.ArrayList;

/**
 * One shape of a shapefile: a single point (PointZ) or the vertices of one line or polygon part
 * (PolyLineZ, PolygonZ), in the order they were added.
 */
public class ShapeRecord
{
    private final int shapeType;
    private final ArrayList<ShapePoint> points = new ArrayList<ShapePoint>();

    public ShapeRecord(int shapeType)
    {
        this.shapeType = shapeType;
    }

    public int getShapeType()
    {
        return shapeType;
    }

    public void addPoint(ShapePoint point)
    {
        points.add(point);
    }

    public ArrayList<ShapePoint> getPoints()
    {
        return points;
    }
}
