package lib.shape.writer;

import java.util.ArrayList;

/**
 * One feature of a shapefile: its vertices in order (a point record holds one). The geometry is
 * written in the shape type of the file it is added to.
 */
public class ShapeRecord {
	private final int shapeType;
	private final ArrayList<ShapePoint> points = new ArrayList<>();

	public ShapeRecord(int shapeType) {
		this.shapeType = shapeType;
	}

	public int getShapeType() {
		return shapeType;
	}

	public void addPoint(ShapePoint point) {
		points.add(point);
	}

	public int getPointCount() {
		return points.size();
	}

	public ShapePoint getPoint(int index) {
		return points.get(index);
	}
}
