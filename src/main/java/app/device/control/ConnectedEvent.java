package app.device.control;

/**
 * The device is connected and its information was read.
 */
public class ConnectedEvent
{
	public ConnectedEvent() {
	}
}
