package app.device.control;

/**
 * The NTRIP mount-point list was read (or not).
 */
public class MountPointListEvent
{
	protected boolean success;

	public MountPointListEvent(boolean success) {
		this.success = success;
	}

	protected MountPointListEvent() {
	}

	public boolean isSuccess() {
		return success;
	}
}
