package common.gis.shapefile;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Writes polyline shapes as an ESRI shapefile: name.shp and its index name.shx, shape type 3
 * (PolyLine) or 13 (PolyLineZ, without measures).
 */
public class ShapeFile
{
    private final int shapeType;
    private final ArrayList<PolylineShape> shapes = new ArrayList<PolylineShape>();

    public ShapeFile(int shapeType)
    {
        this.shapeType = shapeType;
    }

    public int getShapeType()
    {
        return shapeType;
    }

    public void addShape(PolylineShape shape)
    {
        shapes.add(shape);
    }

    /** Writes fileName + ".shp" and fileName + ".shx". */
    public void write(String fileName) throws IOException
    {
        boolean hasZ = (shapeType == 13);
        ArrayList<byte[]> contents = new ArrayList<byte[]>();
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (PolylineShape shape : shapes)
        {
            ArrayList<ShapePoint> points = shape.getPoints();
            double[] shapeBox = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
            for (ShapePoint point : points)
            {
                shapeBox[0] = Math.min(shapeBox[0], point.x);
                shapeBox[1] = Math.min(shapeBox[1], point.y);
                shapeBox[2] = Math.max(shapeBox[2], point.x);
                shapeBox[3] = Math.max(shapeBox[3], point.y);
                shapeBox[4] = Math.min(shapeBox[4], point.z);
                shapeBox[5] = Math.max(shapeBox[5], point.z);
            }
            for (int i = 0; i < 2; i++)
            {
                box[i] = Math.min(box[i], shapeBox[i]);
                box[i + 2] = Math.max(box[i + 2], shapeBox[i + 2]);
            }
            box[4] = Math.min(box[4], shapeBox[4]);
            box[5] = Math.max(box[5], shapeBox[5]);

            int size = 4 + 32 + 4 + 4 + 4 + 16 * points.size() + (hasZ ? 16 + 8 * points.size() : 0);
            ByteBuffer content = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
            content.putInt(shapeType);
            content.putDouble(shapeBox[0]).putDouble(shapeBox[1]).putDouble(shapeBox[2]).putDouble(shapeBox[3]);
            content.putInt(1);
            content.putInt(points.size());
            content.putInt(0);
            for (ShapePoint point : points)
            {
                content.putDouble(point.x).putDouble(point.y);
            }
            if (hasZ)
            {
                content.putDouble(shapeBox[4]).putDouble(shapeBox[5]);
                for (ShapePoint point : points)
                {
                    content.putDouble(point.z);
                }
            }
            contents.add(content.array());
        }
        if (shapes.isEmpty())
        {
            box = new double[6];
        }

        int shpLength = 100;
        for (byte[] content : contents)
        {
            shpLength += 8 + content.length;
        }
        ByteBuffer shp = ByteBuffer.allocate(shpLength);
        ByteBuffer shx = ByteBuffer.allocate(100 + 8 * contents.size());
        writeHeader(shp, shpLength, box);
        writeHeader(shx, 100 + 8 * contents.size(), box);

        int offset = 100;
        for (int i = 0; i < contents.size(); i++)
        {
            byte[] content = contents.get(i);
            shp.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(content.length / 2).put(content);
            shx.order(ByteOrder.BIG_ENDIAN).putInt(offset / 2).putInt(content.length / 2);
            offset += 8 + content.length;
        }

        writeFile(fileName + ".shp", shp.array());
        writeFile(fileName + ".shx", shx.array());
    }

    // The 100-byte header of .shp and .shx; lengths are in 16-bit words.
    private void writeHeader(ByteBuffer buffer, int fileLength, double[] box)
    {
        buffer.order(ByteOrder.BIG_ENDIAN).putInt(9994);
        for (int i = 0; i < 5; i++)
        {
            buffer.putInt(0);
        }
        buffer.putInt(fileLength / 2);
        buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(shapeType);
        buffer.putDouble(box[0]).putDouble(box[1]).putDouble(box[2]).putDouble(box[3]);
        buffer.putDouble(box[4]).putDouble(box[5]).putDouble(0.0).putDouble(0.0);
    }

    private static void writeFile(String path, byte[] data) throws IOException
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
