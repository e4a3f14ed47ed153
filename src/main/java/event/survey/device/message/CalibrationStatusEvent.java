package event.survey.device.message;

/**
 * The status code the receiver reports for a tilt sensor calibration (720 success, 721 to 726 the
 * failure causes); TiltSurveyCalibrationActivity shows the matching prompt.
 */
public class CalibrationStatusEvent
{
	protected int code;

	public CalibrationStatusEvent(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
