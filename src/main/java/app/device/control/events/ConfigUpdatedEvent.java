package app.device.control.events;

/**
 * The device's configuration was read back (DeviceConnectActivity refreshes its pages).
 */
public class ConfigUpdatedEvent
{
}
