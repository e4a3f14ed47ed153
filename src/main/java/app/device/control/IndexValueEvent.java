package app.device.control;

/**
 * One int value; NetworkEvents.IndexValueEvent is posted under this type as well.
 */
public class IndexValueEvent
{
	protected int index;

	protected IndexValueEvent() {
	}

	public IndexValueEvent(int i) {
		index = i;
	}

	public int getIndex() {
		return index;
	}

	public int getValue() {
		return getIndex();
	}
}
