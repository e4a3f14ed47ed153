package app.device.control;

import app.device.config.WorkMode2;

/**
 * Correction data received: the byte count, the work mode and whether it came over the network.
 */
public class DataEvent
{
	protected int length;
	protected WorkMode2 workMode;
	protected boolean network;

	public DataEvent(int length, WorkMode2 workMode, boolean network) {
		this.length = length;
		this.workMode = workMode;
		this.network = network;
	}

	protected DataEvent() {
	}

	public int getLength() {
		return length;
	}

	public int getByteCount() {
		return length;
	}

	public WorkMode2 getWorkMode() {
		return workMode;
	}

	public boolean isNetwork() {
		return network;
	}

	public boolean isFromNetwork() {
		return network;
	}

	public boolean isNetworkData() {
		return network;
	}

	public boolean isValid() {
		return length > 0;
	}
}
