package app.device.control;

/**
 * A height value.
 */
public class HeightEvent
{
	protected double height;

	public HeightEvent(double height) {
		this.height = height;
	}

	protected HeightEvent() {
	}

	public double getHeight() {
		return height;
	}
}
