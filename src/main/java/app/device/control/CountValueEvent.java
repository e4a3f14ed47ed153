package app.device.control;

/**
 * One int value; NetworkEvents.CountValueEvent is posted under this type as well.
 */
public class CountValueEvent
{
	protected int count;

	protected CountValueEvent() {
	}

	public CountValueEvent(int i) {
		count = i;
	}

	public int getCount() {
		return count;
	}

	public int getValue() {
		return getCount();
	}
}
