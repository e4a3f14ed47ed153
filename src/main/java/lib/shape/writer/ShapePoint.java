package lib.shape.writer;

/**
 * One vertex of a shape record: x is the easting or longitude, y the northing or latitude, z the
 * height.
 */
public class ShapePoint {
	public double x;
	public double y;
	public double z;

	public ShapePoint(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
