package app.device.control;

/**
 * Two tilt values, x then y.
 */
public class CompassEvent
{
	protected double tiltX;
	protected double tiltY;

	public CompassEvent(double tiltX, double tiltY) {
		this.tiltX = tiltX;
		this.tiltY = tiltY;
	}

	protected CompassEvent() {
	}

	public double getTiltX() {
		return tiltX;
	}

	public double getTiltY() {
		return tiltY;
	}

	public double getAngleX() {
		return tiltX;
	}

	public double getAngleY() {
		return tiltY;
	}

	public double getHeading() {
		return tiltX;
	}

	public double getTilt() {
		return Math.sqrt(tiltX * tiltX + tiltY * tiltY);
	}
}
