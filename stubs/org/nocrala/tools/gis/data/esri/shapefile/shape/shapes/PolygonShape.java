package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes;

import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;

/**
 * Stand-in for the Java ESRI Shape File Reader's PolygonShape (not on Maven Central).
 */
public class PolygonShape extends AbstractPolyShape {
    public PolygonShape(int recordNumber, int[] partStarts, PointData[] points, double[] z) {
        super(recordNumber, ShapeType.POLYGON, partStarts, points, z);
    }
}
