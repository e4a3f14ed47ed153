package app.gis.shapefile;

/**
 * One vertex of a shapefile record: x (easting or longitude), y (northing or latitude), z.
 */
public class ShapePoint
{
    public double x;
    public double y;
    public double z;

    public ShapePoint(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
