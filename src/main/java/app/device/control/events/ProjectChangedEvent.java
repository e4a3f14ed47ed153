package app.device.control.events;

/**
 * The open project changed (MainNavigationActivity reloads the project view).
 */
public class ProjectChangedEvent
{
}
