package app.device.control;

/**
 * A flag from the network link; NetworkEvents.NetworkFlagEvent is posted under this type as well.
 */
public class NetworkFlagEvent
{
	protected boolean flag = false;

	protected NetworkFlagEvent() {
	}

	public NetworkFlagEvent(boolean b) {
		flag = b;
	}

	public boolean getFlag() {
		return flag;
	}
}
