package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes;

import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;

/**
 * Stand-in for the Java ESRI Shape File Reader's PointMShape (not on Maven Central).
 */
public class PointMShape extends PointShape {
    public PointMShape(int recordNumber, double x, double y) {
        super(recordNumber, ShapeType.POINT_M, x, y);
    }
}
