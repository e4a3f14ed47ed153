package app.device.control;

/**
 * Angles read from a total station: vertical first, then horizontal.
 */
public class AngleEvent
{
	protected double verticalAngle;
	protected double horizontalAngle;

	public AngleEvent(double verticalAngle, double horizontalAngle) {
		this.verticalAngle = verticalAngle;
		this.horizontalAngle = horizontalAngle;
	}

	protected AngleEvent() {
	}

	public double getVerticalAngle() {
		return verticalAngle;
	}

	public double getZenith() {
		return verticalAngle;
	}

	public double getPitch() {
		return verticalAngle;
	}

	public double getHorizontalAngle() {
		return horizontalAngle;
	}

	public double getAzimuth() {
		return horizontalAngle;
	}

	public double getAngle() {
		return horizontalAngle;
	}

	public double getRoll() {
		return verticalAngle;
	}
}
