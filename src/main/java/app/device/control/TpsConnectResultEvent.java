package app.device.control;

/**
 * The result of a total-station connect attempt.
 */
public class TpsConnectResultEvent
{
	protected boolean success;

	public TpsConnectResultEvent(boolean success) {
		this.success = success;
	}

	protected TpsConnectResultEvent() {
	}

	public boolean isSuccess() {
		return success;
	}
}
