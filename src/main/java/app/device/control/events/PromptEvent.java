package app.device.control.events;

/**
 * A prompt for the user from the device: a notice and/or a calibration message (either may be
 * empty); MainNavigationActivity shows them in its notice and calibration dialogs.
 */
public class PromptEvent
{
	protected String noticeMessage;
	protected String calibrationMessage;

	public PromptEvent(String noticeMessage, String calibrationMessage) {
		this.noticeMessage = noticeMessage != null ? noticeMessage : "";
		this.calibrationMessage = calibrationMessage != null ? calibrationMessage : "";
	}

	public String getNoticeMessage() {
		return noticeMessage;
	}

	public String getCalibrationMessage() {
		return calibrationMessage;
	}
}
