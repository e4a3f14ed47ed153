package app.device.control;

/**
 * The result of a connect attempt.
 */
public class ConnectResultEvent
{
	protected boolean success;

	public ConnectResultEvent(boolean success) {
		this.success = success;
	}

	protected ConnectResultEvent() {
	}

	public boolean isSuccess() {
		return success;
	}
}
