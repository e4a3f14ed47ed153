package app.device.control.events;

/**
 * A coordinate system transfer with the receiver finished: type 0 upload, 1 download, and whether
 * it succeeded (EditCoordinateSystemActivity shows the matching prompt).
 */
public class TransferEvent
{
	protected int type;
	protected boolean success;

	public TransferEvent(int type, boolean success) {
		this.type = type;
		this.success = success;
	}

	public int getType() {
		return type;
	}

	public boolean isSuccess() {
		return success;
	}
}
