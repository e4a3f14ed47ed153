package app.device.event.bus;

/**
 * The connected device's information changed; DeviceInformationActivity shows it again.
 */
public class DeviceInfoChangedEvent
{
}
