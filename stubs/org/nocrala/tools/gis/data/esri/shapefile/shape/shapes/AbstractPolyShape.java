package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes;

import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;

/**
 * Stand-in for the Java ESRI Shape File Reader's multi-part shape (not on Maven Central): parts of
 * vertices, with one z per vertex for the Z types (zero otherwise).
 */
public class AbstractPolyShape extends AbstractShape {
    private final int[] partStarts;
    private final PointData[] points;
    private final double[] z;

    public AbstractPolyShape(int recordNumber, ShapeType type, int[] partStarts, PointData[] points, double[] z) {
        super(recordNumber, type);
        this.partStarts = partStarts;
        this.points = points;
        this.z = z;
    }

    public int getNumberOfParts() {
        return partStarts.length;
    }

    public int getNumberOfPoints() {
        return points.length;
    }

    private int end(int part) {
        return part + 1 < partStarts.length ? partStarts[part + 1] : points.length;
    }

    public PointData[] getPointsOfPart(int part) {
        int start = partStarts[part];
        PointData[] out = new PointData[end(part) - start];
        System.arraycopy(points, start, out, 0, out.length);
        return out;
    }

    public double[] getZOfPart(int part) {
        int start = partStarts[part];
        double[] out = new double[end(part) - start];
        if (z != null) {
            System.arraycopy(z, start, out, 0, out.length);
        }
        return out;
    }
}
