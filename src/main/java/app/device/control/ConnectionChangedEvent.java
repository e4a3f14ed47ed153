package app.device.control;

/**
 * The device link was opened or closed.
 */
public class ConnectionChangedEvent
{
	public ConnectionChangedEvent() {
	}
}
