package org.nocrala.tools.gis.data.esri.shapefile.shape;

/**
 * Stand-in for the Java ESRI Shape File Reader's PointData (not on Maven Central): one vertex.
 */
public class PointData {
    private final double x;
    private final double y;

    public PointData(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
