package app.device.control;

/**
 * Parameter text read from the device.
 */
public class ParamsEvent
{
	protected String params;

	public ParamsEvent(String params) {
		this.params = params;
	}

	protected ParamsEvent() {
	}

	public String getParams() {
		return params;
	}
}
