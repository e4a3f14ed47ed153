package app.device.control;

/**
 * Three acceleration values.
 */
public class AccelerationEvent
{
	protected double x;
	protected double y;
	protected double z;

	public AccelerationEvent(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	protected AccelerationEvent() {
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}
}
