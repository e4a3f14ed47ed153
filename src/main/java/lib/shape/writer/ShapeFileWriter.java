package lib.shape.writer;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes an ESRI shapefile (.shp and its .shx index) of one shape type: 11 PointZ, 13 PolyLineZ or
 * 15 PolygonZ (one part per record; polygon rings are closed). Measures are written as 0.
 */
public class ShapeFileWriter {
	private final int shapeType;
	private final ArrayList<ShapeRecord> records = new ArrayList<>();

	public ShapeFileWriter(int shapeType) {
		this.shapeType = shapeType;
	}

	public int getShapeType() {
		return shapeType;
	}

	public int getRecordCount() {
		return records.size();
	}

	public void addRecord(ShapeRecord record) {
		records.add(record);
	}

	/** Writes basePath + ".shp" and basePath + ".shx". */
	public void save(String basePath) throws IOException {
		ArrayList<ShapePoint[]> geometries = new ArrayList<>();
		int[] contentWords = new int[records.size()];
		double[] box = { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		int shpWords = 50;
		for (int i = 0; i < records.size(); i++) {
			ShapePoint[] points = pointsOf(records.get(i));
			geometries.add(points);
			for (ShapePoint p : points) {
				box[0] = Math.min(box[0], p.x);
				box[1] = Math.min(box[1], p.y);
				box[2] = Math.max(box[2], p.x);
				box[3] = Math.max(box[3], p.y);
				box[4] = Math.min(box[4], p.z);
				box[5] = Math.max(box[5], p.z);
			}
			contentWords[i] = contentBytes(points.length) / 2;
			shpWords += 4 + contentWords[i];
		}
		if (records.isEmpty() || box[0] > box[2]) {
			box = new double[6];
		}

		try (DataOutputStream shp = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(basePath + ".shp")));
				DataOutputStream shx = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(basePath + ".shx")))) {
			writeHeader(shp, shpWords, box);
			writeHeader(shx, 50 + 4 * records.size(), box);
			int offset = 50;
			for (int i = 0; i < records.size(); i++) {
				shx.writeInt(offset);
				shx.writeInt(contentWords[i]);
				shp.writeInt(i + 1);
				shp.writeInt(contentWords[i]);
				writeGeometry(shp, geometries.get(i));
				offset += 4 + contentWords[i];
			}
		}
	}

	private ShapePoint[] pointsOf(ShapeRecord record) {
		int count = record.getPointCount();
		if (shapeType == 11) {
			return count > 0 ? new ShapePoint[] { record.getPoint(0) } : new ShapePoint[] { new ShapePoint(0, 0, 0) };
		}
		boolean close = shapeType == 15 && count > 0
				&& (record.getPoint(0).x != record.getPoint(count - 1).x || record.getPoint(0).y != record.getPoint(count - 1).y);
		ShapePoint[] points = new ShapePoint[close ? count + 1 : count];
		for (int i = 0; i < count; i++) {
			points[i] = record.getPoint(i);
		}
		if (close) {
			points[count] = record.getPoint(0);
		}
		return points;
	}

	private int contentBytes(int pointCount) {
		if (shapeType == 11) {
			return 36;
		}
		// type, box, parts, points, part index, xy, z range + z, m range + m
		return 4 + 32 + 4 + 4 + 4 + 16 * pointCount + 16 + 8 * pointCount + 16 + 8 * pointCount;
	}

	private void writeHeader(DataOutputStream out, int fileWords, double[] box) throws IOException {
		out.writeInt(9994);
		for (int i = 0; i < 5; i++) {
			out.writeInt(0);
		}
		out.writeInt(fileWords);
		writeIntLE(out, 1000);
		writeIntLE(out, shapeType);
		writeDoubleLE(out, box[0]);
		writeDoubleLE(out, box[1]);
		writeDoubleLE(out, box[2]);
		writeDoubleLE(out, box[3]);
		writeDoubleLE(out, box[4]);
		writeDoubleLE(out, box[5]);
		writeDoubleLE(out, 0);
		writeDoubleLE(out, 0);
	}

	private void writeGeometry(DataOutputStream out, ShapePoint[] points) throws IOException {
		writeIntLE(out, shapeType);
		if (shapeType == 11) {
			writeDoubleLE(out, points[0].x);
			writeDoubleLE(out, points[0].y);
			writeDoubleLE(out, points[0].z);
			writeDoubleLE(out, 0);
			return;
		}
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		double minZ = Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
		for (ShapePoint p : points) {
			minX = Math.min(minX, p.x);
			minY = Math.min(minY, p.y);
			maxX = Math.max(maxX, p.x);
			maxY = Math.max(maxY, p.y);
			minZ = Math.min(minZ, p.z);
			maxZ = Math.max(maxZ, p.z);
		}
		if (points.length == 0) {
			minX = minY = maxX = maxY = minZ = maxZ = 0;
		}
		writeDoubleLE(out, minX);
		writeDoubleLE(out, minY);
		writeDoubleLE(out, maxX);
		writeDoubleLE(out, maxY);
		writeIntLE(out, 1);
		writeIntLE(out, points.length);
		writeIntLE(out, 0);
		for (ShapePoint p : points) {
			writeDoubleLE(out, p.x);
			writeDoubleLE(out, p.y);
		}
		writeDoubleLE(out, minZ);
		writeDoubleLE(out, maxZ);
		for (ShapePoint p : points) {
			writeDoubleLE(out, p.z);
		}
		writeDoubleLE(out, 0);
		writeDoubleLE(out, 0);
		for (int i = 0; i < points.length; i++) {
			writeDoubleLE(out, 0);
		}
	}

	private static void writeIntLE(DataOutputStream out, int value) throws IOException {
		out.writeInt(Integer.reverseBytes(value));
	}

	private static void writeDoubleLE(DataOutputStream out, double value) throws IOException {
		out.writeLong(Long.reverseBytes(Double.doubleToLongBits(value)));
	}
}
