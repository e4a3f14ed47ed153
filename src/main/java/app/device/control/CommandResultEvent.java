package app.device.control;

/**
 * The last command sequence finished.
 */
public class CommandResultEvent
{
	public CommandResultEvent() {
	}
}
