package app.gis.shapefile;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Writes the geometry part of an ESRI shapefile (.shp and its .shx index) for one shape type:
 * 11 PointZ, 13 PolyLineZ or 15 PolygonZ. The attributes (.dbf) and the projection (.prj) are
 * written by their own writers next to it.
 */
public class ShapeFile
{
    public static final int TYPE_POINT_Z = 11;
    public static final int TYPE_POLYLINE_Z = 13;
    public static final int TYPE_POLYGON_Z = 15;

    private final int shapeType;
    private final ArrayList<ShapeRecord> records = new ArrayList<ShapeRecord>();

    public ShapeFile(int shapeType)
    {
        this.shapeType = shapeType;
    }

    public int getShapeType()
    {
        return shapeType;
    }

    public void addRecord(ShapeRecord record)
    {
        records.add(record);
    }

    /** The vertices as written: a polygon ring is closed when its last vertex differs from the first. */
    private ArrayList<ShapePoint> vertices(ShapeRecord record)
    {
        ArrayList<ShapePoint> list = new ArrayList<ShapePoint>(record.getPoints());
        if (shapeType == TYPE_POLYGON_Z && list.size() > 0)
        {
            ShapePoint first = list.get(0);
            ShapePoint last = list.get(list.size() - 1);
            if (first.x != last.x || first.y != last.y || first.z != last.z)
                list.add(first);
        }
        return list;
    }

    private int contentLength(ArrayList<ShapePoint> list)
    {
        if (shapeType == TYPE_POINT_Z)
            return 4 + 8 * 4;
        int n = list.size();
        return 4 + 32 + 4 + 4 + 4 + 16 * n + 16 + 8 * n + 16 + 8 * n;
    }

    /** Writes prefix + ".shp" and prefix + ".shx". */
    public void save(String prefix) throws IOException
    {
        double[] box = { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
        ArrayList<ArrayList<ShapePoint>> shapes = new ArrayList<ArrayList<ShapePoint>>();
        int shpLength = 100;
        for (ShapeRecord record : records)
        {
            ArrayList<ShapePoint> list = vertices(record);
            if (shapeType == TYPE_POINT_Z && list.isEmpty())
                list.add(new ShapePoint(0, 0, 0));
            shapes.add(list);
            shpLength += 8 + contentLength(list);
            for (ShapePoint p : list)
            {
                box[0] = Math.min(box[0], p.x);
                box[1] = Math.min(box[1], p.y);
                box[2] = Math.max(box[2], p.x);
                box[3] = Math.max(box[3], p.y);
                box[4] = Math.min(box[4], p.z);
                box[5] = Math.max(box[5], p.z);
            }
        }
        if (shapes.isEmpty())
            box = new double[6];

        ByteBuffer shp = ByteBuffer.allocate(shpLength);
        ByteBuffer shx = ByteBuffer.allocate(100 + 8 * shapes.size());
        writeHeader(shp, shpLength, box);
        writeHeader(shx, 100 + 8 * shapes.size(), box);

        for (int i = 0; i < shapes.size(); i++)
        {
            ArrayList<ShapePoint> list = shapes.get(i);
            int length = contentLength(list);
            shx.order(ByteOrder.BIG_ENDIAN);
            shx.putInt(shp.position() / 2);
            shx.putInt(length / 2);

            shp.order(ByteOrder.BIG_ENDIAN);
            shp.putInt(i + 1);
            shp.putInt(length / 2);
            shp.order(ByteOrder.LITTLE_ENDIAN);
            shp.putInt(shapeType);
            if (shapeType == TYPE_POINT_Z)
            {
                ShapePoint p = list.get(0);
                shp.putDouble(p.x);
                shp.putDouble(p.y);
                shp.putDouble(p.z);
                shp.putDouble(0.0);
                continue;
            }

            double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
            double minZ = Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
            for (ShapePoint p : list)
            {
                minX = Math.min(minX, p.x);
                minY = Math.min(minY, p.y);
                maxX = Math.max(maxX, p.x);
                maxY = Math.max(maxY, p.y);
                minZ = Math.min(minZ, p.z);
                maxZ = Math.max(maxZ, p.z);
            }
            if (list.isEmpty())
                minX = minY = maxX = maxY = minZ = maxZ = 0;
            shp.putDouble(minX);
            shp.putDouble(minY);
            shp.putDouble(maxX);
            shp.putDouble(maxY);
            shp.putInt(1);
            shp.putInt(list.size());
            shp.putInt(0);
            for (ShapePoint p : list)
            {
                shp.putDouble(p.x);
                shp.putDouble(p.y);
            }
            shp.putDouble(minZ);
            shp.putDouble(maxZ);
            for (ShapePoint p : list)
                shp.putDouble(p.z);
            shp.putDouble(0.0);
            shp.putDouble(0.0);
            for (int j = 0; j < list.size(); j++)
                shp.putDouble(0.0);
        }

        write(prefix + ".shp", shp.array());
        write(prefix + ".shx", shx.array());
    }

    private void writeHeader(ByteBuffer buffer, int fileLength, double[] box)
    {
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putInt(9994);
        for (int i = 0; i < 5; i++)
            buffer.putInt(0);
        buffer.putInt(fileLength / 2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(1000);
        buffer.putInt(shapeType);
        buffer.putDouble(box[0]);
        buffer.putDouble(box[1]);
        buffer.putDouble(box[2]);
        buffer.putDouble(box[3]);
        buffer.putDouble(box[4]);
        buffer.putDouble(box[5]);
        buffer.putDouble(0.0);
        buffer.putDouble(0.0);
    }

    private static void write(String path, byte[] data) throws IOException
    {
        FileOutputStream out = new FileOutputStream(path);
        try
        {
            out.write(data);
        }
        finally
        {
            out.close();
        }
    }
}
