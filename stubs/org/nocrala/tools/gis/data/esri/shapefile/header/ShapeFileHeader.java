package org.nocrala.tools.gis.data.esri.shapefile.header;

import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;

/**
 * Stand-in for the Java ESRI Shape File Reader's ShapeFileHeader (not on Maven Central): the
 * .shp header's shape type and bounding box.
 */
public class ShapeFileHeader {
    private final ShapeType shapeType;
    private final double[] box;

    public ShapeFileHeader(ShapeType shapeType, double[] box) {
        this.shapeType = shapeType;
        this.box = box;
    }

    public ShapeType getShapeType() {
        return shapeType;
    }

    public double getBoxMinX() {
        return box[0];
    }

    public double getBoxMinY() {
        return box[1];
    }

    public double getBoxMaxX() {
        return box[2];
    }

    public double getBoxMaxY() {
        return box[3];
    }

    public double getBoxMinZ() {
        return box[4];
    }

    public double getBoxMaxZ() {
        return box[5];
    }
}
