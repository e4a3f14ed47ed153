package app.device.control;

/**
 * A status text.
 */
public class StatusEvent
{
	protected String status;

	public StatusEvent(String status) {
		this.status = status;
	}

	protected StatusEvent() {
	}

	public String getStatus() {
		return status;
	}
}
