package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes;

import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;

/**
 * Stand-in for the Java ESRI Shape File Reader's PointZShape (not on Maven Central).
 */
public class PointZShape extends PointShape {
    private final double z;
    private final double m;

    public PointZShape(int recordNumber, double x, double y, double z, double m) {
        super(recordNumber, ShapeType.POINT_Z, x, y);
        this.z = z;
        this.m = m;
    }

    public double getZ() {
        return z;
    }

    public double getM() {
        return m;
    }
}
