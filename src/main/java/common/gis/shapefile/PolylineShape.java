package common.gis.shapefile;

import java.util.ArrayList;

/** A one-part polyline record of a shapefile of the given shape type (3 PolyLine, 13 PolyLineZ). */
public class PolylineShape
{
    private final int shapeType;
    private final ArrayList<ShapePoint> points = new ArrayList<ShapePoint>();

    public PolylineShape(int shapeType)
    {
        this.shapeType = shapeType;
    }

    public void addPoint(ShapePoint point)
    {
        points.add(point);
    }

    int getShapeType()
    {
        return shapeType;
    }

    ArrayList<ShapePoint> getPoints()
    {
        return points;
    }
}
