package app.device.control.events;

/**
 * The base station was seen to move (MainNavigationActivity shows the base move warning).
 */
public class MoveWarningEvent
{
}
