package common.gis.shapefile;

/** One vertex of a shape: x (east or longitude), y (north or latitude), z (height). */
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
