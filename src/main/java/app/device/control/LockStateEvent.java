package app.device.control;

/**
 * The prism lock state of a robotic total station.
 */
public class LockStateEvent
{
	protected int state;

	public LockStateEvent(int state) {
		this.state = state;
	}

	protected LockStateEvent() {
	}

	public int getState() {
		return state;
	}

	public boolean isLocked() {
		return state != 0;
	}
}
