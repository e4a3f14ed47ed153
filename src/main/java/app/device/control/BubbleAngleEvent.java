package app.device.control;

/**
 * An electronic bubble value or progress.
 */
public class BubbleAngleEvent
{
	protected float value;

	public BubbleAngleEvent(float value) {
		this.value = value;
	}

	protected BubbleAngleEvent() {
	}

	public float getValue() {
		return value;
	}

	public int getProgress() {
		return (int) value;
	}
}
