package app.device.control.events;

/**
 * The device connection settings were updated from the device (the connect page reloads its
 * parameters).
 */
public class ConfigUpdatedEvent
{
}
