package app.device.control.events;

/**
 * The device connection settings were changed (the connect page reloads its parameters).
 */
public class ConfigChangedEvent
{
}
