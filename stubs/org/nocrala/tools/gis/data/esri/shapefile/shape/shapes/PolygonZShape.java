package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes;

import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;

/**
 * Stand-in for the Java ESRI Shape File Reader's PolygonZShape (not on Maven Central).
 */
public class PolygonZShape extends AbstractPolyShape {
    public PolygonZShape(int recordNumber, int[] partStarts, PointData[] points, double[] z) {
        super(recordNumber, ShapeType.POLYGON_Z, partStarts, points, z);
    }
}
