package org.nocrala.tools.gis.data.esri.shapefile.shape;

/**
 * Stand-in for the Java ESRI Shape File Reader's AbstractShape (not on Maven Central): one record
 * of a .shp file. Shape types without a class of their own come as a plain AbstractShape.
 */
public class AbstractShape {
    private final int recordNumber;
    private final ShapeType shapeType;

    public AbstractShape(int recordNumber, ShapeType shapeType) {
        this.recordNumber = recordNumber;
        this.shapeType = shapeType;
    }

    public int getRecordNumber() {
        return recordNumber;
    }

    public ShapeType getShapeType() {
        return shapeType;
    }
}
