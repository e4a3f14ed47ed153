package app.device.control;

/**
 * A device configuration step finished: a result code and the reply text.
 */
public class ConfigEvent
{
	protected int code;
	protected String text;

	public ConfigEvent(int code, String text) {
		this.code = code;
		this.text = text;
	}

	protected ConfigEvent() {
	}

	public int getType() {
		return code;
	}

	public int getCode() {
		return code;
	}

	public int getCommandId() {
		return code;
	}

	public int getStatus() {
		return code;
	}

	public int getResultCode() {
		return code;
	}

	public int getEventId() {
		return code;
	}

	public int getIndex() {
		return code;
	}

	public String getData() {
		return text;
	}

	public String getContent() {
		return text;
	}

	public String getParam() {
		return text;
	}

	public String getConfigParam() {
		return text;
	}

	public String getHexCode() {
		return text;
	}

	public boolean isEnabled() {
		return code != 0;
	}
}
