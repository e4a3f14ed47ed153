package app.device.control.events;

/**
 * The device's configuration changed (DeviceConnectActivity refreshes its pages).
 */
public class ConfigChangedEvent
{
}
