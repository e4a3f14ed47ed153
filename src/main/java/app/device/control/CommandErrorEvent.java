package app.device.control;

/**
 * A command failed with this code.
 */
public class CommandErrorEvent
{
	protected int errorCode;

	public CommandErrorEvent(int errorCode) {
		this.errorCode = errorCode;
	}

	protected CommandErrorEvent() {
	}

	public int getErrorCode() {
		return errorCode;
	}
}
