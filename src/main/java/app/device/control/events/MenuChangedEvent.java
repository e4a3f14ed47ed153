package app.device.control.events;

/**
 * The main menu's entries changed (MainNavigationActivity rebuilds its menu).
 */
public class MenuChangedEvent
{
}
