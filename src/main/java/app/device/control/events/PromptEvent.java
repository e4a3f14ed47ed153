package app.device.control.events;

/**
 * The reference station the rover receives changed: a notice (the base changed over the radio or
 * network link) and a calibration prompt (the base the project was corrected with moved; the main
 * screen offers to recalibrate). Either text is empty when it does not apply.
 */
public class PromptEvent
{
	protected String noticeMessage;
	protected String calibrationMessage;

	public PromptEvent(String noticeMessage, String calibrationMessage) {
		this.noticeMessage = noticeMessage;
		this.calibrationMessage = calibrationMessage;
	}

	public String getNoticeMessage() {
		return noticeMessage;
	}

	public String getCalibrationMessage() {
		return calibrationMessage;
	}
}
