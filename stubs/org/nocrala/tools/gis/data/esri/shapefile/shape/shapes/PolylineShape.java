package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes;

import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;

/**
 * Stand-in for the Java ESRI Shape File Reader's PolylineShape (not on Maven Central).
 */
public class PolylineShape extends AbstractPolyShape {
    public PolylineShape(int recordNumber, int[] partStarts, PointData[] points, double[] z) {
        super(recordNumber, ShapeType.POLYLINE, partStarts, points, z);
    }
}
