package app.device.control;

/**
 * The result of an activation or registration.
 */
public class ActivationEvent
{
	protected EventMessages.ActivationCode code;
	protected int index;

	public ActivationEvent(EventMessages.ActivationCode code) {
		this.code = code;
	}

	public ActivationEvent(EventMessages.ActivationCode code, int index) {
		this.code = code;
		this.index = index;
	}

	protected ActivationEvent() {
	}

	public EventMessages.ActivationCode getCode() {
		return code;
	}

	public int getIndex() {
		return index;
	}
}
