package app.device.control.events;

/**
 * The connected device changed (MainNavigationActivity refreshes its title bar and menu).
 */
public class DeviceChangedEvent
{
}
