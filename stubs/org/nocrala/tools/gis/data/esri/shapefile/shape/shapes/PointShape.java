package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes;

import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;

/**
 * Stand-in for the Java ESRI Shape File Reader's PointShape (not on Maven Central).
 */
public class PointShape extends AbstractShape {
    private final double x;
    private final double y;

    public PointShape(int recordNumber, ShapeType type, double x, double y) {
        super(recordNumber, type);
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
