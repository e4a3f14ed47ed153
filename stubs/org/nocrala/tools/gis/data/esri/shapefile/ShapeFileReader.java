package org.nocrala.tools.gis.data.esri.shapefile;

import org.nocrala.tools.gis.data.esri.shapefile.exception.InvalidShapeFileException;
import org.nocrala.tools.gis.data.esri.shapefile.header.ShapeFileHeader;
import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointMShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointZShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonZShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolylineShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolylineZShape;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the Java ESRI Shape File Reader's ShapeFileReader (not on Maven Central): reads an
 * ESRI .shp stream as the format describes it (100-byte header, then records of a big-endian
 * number and length and a little-endian content). Point, polyline and polygon records, with and
 * without Z, get their classes; other types come as a plain AbstractShape.
 */
public class ShapeFileReader {
    private final DataInputStream in;
    private final ShapeFileHeader header;

    public ShapeFileReader(InputStream is) throws InvalidShapeFileException, IOException {
        in = new DataInputStream(is);
        byte[] head = new byte[100];
        try {
            in.readFully(head);
        } catch (EOFException e) {
            throw new InvalidShapeFileException("shorter than the 100-byte header");
        }
        ByteBuffer bb = ByteBuffer.wrap(head);
        if (bb.getInt(0) != 9994) {
            throw new InvalidShapeFileException("wrong file code " + bb.getInt(0));
        }
        bb.order(ByteOrder.LITTLE_ENDIAN);
        if (bb.getInt(28) != 1000) {
            throw new InvalidShapeFileException("wrong version " + bb.getInt(28));
        }
        double[] box = new double[8];
        for (int i = 0; i < 8; i++) {
            box[i] = bb.getDouble(36 + i * 8);
        }
        header = new ShapeFileHeader(ShapeType.parse(bb.getInt(32)), box);
    }

    public ShapeFileHeader getHeader() {
        return header;
    }

    /** The next record, or null at the end of the stream. */
    public AbstractShape getNextShape() throws IOException, InvalidShapeFileException {
        int recordNumber;
        try {
            recordNumber = in.readInt();
        } catch (EOFException e) {
            return null;
        }
        int contentBytes = in.readInt() * 2;
        if (contentBytes < 4) {
            throw new InvalidShapeFileException("record " + recordNumber + " has no shape type");
        }
        byte[] content = new byte[contentBytes];
        in.readFully(content);
        ByteBuffer bb = ByteBuffer.wrap(content).order(ByteOrder.LITTLE_ENDIAN);
        int typeId = bb.getInt();
        ShapeType type = ShapeType.parse(typeId);
        if (type == null) {
            throw new InvalidShapeFileException("unknown shape type " + typeId);
        }
        try {
            return readShape(recordNumber, type, bb);
        } catch (java.nio.BufferUnderflowException e) {
            throw new InvalidShapeFileException("record " + recordNumber + " is shorter than its shape");
        }
    }

    private static AbstractShape readShape(int recordNumber, ShapeType type, ByteBuffer bb) {
        switch (type) {
            case POINT:
                return new PointShape(recordNumber, type, bb.getDouble(), bb.getDouble());
            case POINT_Z: {
                double x = bb.getDouble(), y = bb.getDouble(), z = bb.getDouble();
                double m = bb.remaining() >= 8 ? bb.getDouble() : 0;
                return new PointZShape(recordNumber, x, y, z, m);
            }
            case POINT_M:
                return new PointMShape(recordNumber, bb.getDouble(), bb.getDouble());
            case POLYLINE:
            case POLYGON:
            case POLYLINE_Z:
            case POLYGON_Z: {
                bb.position(bb.position() + 32);
                int numParts = bb.getInt();
                int numPoints = bb.getInt();
                int[] parts = new int[numParts];
                for (int i = 0; i < numParts; i++) {
                    parts[i] = bb.getInt();
                }
                PointData[] points = new PointData[numPoints];
                for (int i = 0; i < numPoints; i++) {
                    points[i] = new PointData(bb.getDouble(), bb.getDouble());
                }
                double[] z = null;
                if (type == ShapeType.POLYLINE_Z || type == ShapeType.POLYGON_Z) {
                    bb.position(bb.position() + 16);
                    z = new double[numPoints];
                    for (int i = 0; i < numPoints; i++) {
                        z[i] = bb.getDouble();
                    }
                }
                if (type == ShapeType.POLYLINE) {
                    return new PolylineShape(recordNumber, parts, points, null);
                } else if (type == ShapeType.POLYGON) {
                    return new PolygonShape(recordNumber, parts, points, null);
                } else if (type == ShapeType.POLYLINE_Z) {
                    return new PolylineZShape(recordNumber, parts, points, z);
                }
                return new PolygonZShape(recordNumber, parts, points, z);
            }
            default:
                return new AbstractShape(recordNumber, type);
        }
    }
}
