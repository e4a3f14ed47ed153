package n.i.a;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the shapefile-writing library's shape file (shrunk name n.i.a.k_2; real library not
 * known): collects records of one shape type (11 PointZ, 13 PolyLineZ, 15 PolygonZ; each record
 * one part) and J(basePath) writes basePath.shp and basePath.shx in the ESRI format.
 * v() is the shape type, a(record) adds a record.
 */
public class k_2 {
    private final int shapeType;
    private final List<j_2> records = new ArrayList<>();

    public k_2(int shapeType) {
        this.shapeType = shapeType;
    }

    public int v() {
        return shapeType;
    }

    public void a(j_2 record) {
        records.add(record);
    }

    private byte[] content(j_2 r) {
        int n = r.points.size();
        ByteBuffer bb;
        if (shapeType == 11) {
            bb = ByteBuffer.allocate(4 + 32).order(ByteOrder.LITTLE_ENDIAN);
            g p = n > 0 ? r.points.get(0) : new g(0, 0, 0);
            bb.putInt(shapeType).putDouble(p.x).putDouble(p.y).putDouble(p.z).putDouble(0);
            return bb.array();
        }
        bb = ByteBuffer.allocate(4 + 32 + 8 + 4 + 16 * n + 16 + 8 * n + 16 + 8 * n).order(ByteOrder.LITTLE_ENDIAN);
        double[] box = box(r.points);
        bb.putInt(shapeType).putDouble(box[0]).putDouble(box[1]).putDouble(box[2]).putDouble(box[3]);
        bb.putInt(1).putInt(n).putInt(0);
        for (g p : r.points) {
            bb.putDouble(p.x).putDouble(p.y);
        }
        bb.putDouble(box[4]).putDouble(box[5]);
        for (g p : r.points) {
            bb.putDouble(p.z);
        }
        bb.putDouble(0).putDouble(0);
        for (int i = 0; i < n; i++) {
            bb.putDouble(0);
        }
        return bb.array();
    }

    /** minX, minY, maxX, maxY, minZ, maxZ of the points (zeros when there are none). */
    private static double[] box(List<g> points) {
        if (points.isEmpty()) {
            return new double[6];
        }
        double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (g p : points) {
            b[0] = Math.min(b[0], p.x);
            b[1] = Math.min(b[1], p.y);
            b[2] = Math.max(b[2], p.x);
            b[3] = Math.max(b[3], p.y);
            b[4] = Math.min(b[4], p.z);
            b[5] = Math.max(b[5], p.z);
        }
        return b;
    }

    private byte[] header(int fileLengthBytes, double[] box) {
        ByteBuffer bb = ByteBuffer.allocate(100);
        bb.putInt(0, 9994);
        bb.putInt(24, fileLengthBytes / 2);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(28, 1000);
        bb.putInt(32, shapeType);
        for (int i = 0; i < 4; i++) {
            bb.putDouble(36 + i * 8, box[i]);
        }
        bb.putDouble(68, box[4]);
        bb.putDouble(76, box[5]);
        return bb.array();
    }

    public void J(String basePath) throws IOException {
        List<g> all = new ArrayList<>();
        List<byte[]> contents = new ArrayList<>();
        int shpLength = 100;
        for (j_2 r : records) {
            all.addAll(r.points);
            byte[] c = content(r);
            contents.add(c);
            shpLength += 8 + c.length;
        }
        double[] box = box(all);
        try (DataOutputStream shp = new DataOutputStream(new FileOutputStream(basePath + ".shp"));
             DataOutputStream shx = new DataOutputStream(new FileOutputStream(basePath + ".shx"))) {
            shp.write(header(shpLength, box));
            shx.write(header(100 + 8 * records.size(), box));
            int offset = 100;
            for (int i = 0; i < contents.size(); i++) {
                byte[] c = contents.get(i);
                shp.writeInt(i + 1);
                shp.writeInt(c.length / 2);
                shp.write(c);
                shx.writeInt(offset / 2);
                shx.writeInt(c.length / 2);
                offset += 8 + c.length;
            }
        }
    }
}
