package app.device.control;

/**
 * A new position, accuracy or satellite state is available from the connected receiver.
 */
public class LocationUpdateEvent
{
	public LocationUpdateEvent() {
	}
}
