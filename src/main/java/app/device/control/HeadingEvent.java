package app.device.control;

/**
 * A heading text.
 */
public class HeadingEvent
{
	protected String value;

	public HeadingEvent(String value) {
		this.value = value;
	}

	protected HeadingEvent() {
	}

	public String getValue() {
		return value;
	}
}
