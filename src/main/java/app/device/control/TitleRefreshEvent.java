package app.device.control;

/**
 * The title bar (device state, solution, battery) should be redrawn.
 */
public class TitleRefreshEvent
{
	public TitleRefreshEvent() {
	}
}
