package app.device.control;

/**
 * A notification without payload.
 */
public class NotifyEvent
{
	public NotifyEvent() {
	}
}
