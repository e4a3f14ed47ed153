package app.device.control.events;

/**
 * The device's work state changed (MainNavigationActivity refreshes what depends on it).
 */
public class StateChangedEvent
{
}
