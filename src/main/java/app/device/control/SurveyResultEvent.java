package app.device.control;

import app.survey.model.Observation;

/**
 * A total-station measurement result.
 */
public class SurveyResultEvent
{
	protected Observation observation;
	protected double distance;
	protected boolean autoRecord;

	public SurveyResultEvent(Observation observation) {
		this.observation = observation;
	}

	public SurveyResultEvent(Observation observation, double distance) {
		this.observation = observation;
		this.distance = distance;
	}

	public SurveyResultEvent(boolean autoRecord, Observation observation) {
		this.autoRecord = autoRecord;
		this.observation = observation;
	}

	protected SurveyResultEvent() {
	}

	public Observation getObservation() {
		return observation;
	}

	public Observation getResult() {
		return observation;
	}

	public Observation getData() {
		return observation;
	}

	public double getDistance() {
		return distance;
	}

	public double getSlopeDistance() {
		return distance;
	}

	public boolean isAutoRecord() {
		return autoRecord;
	}

	public boolean isAngleResponse() {
		return observation == null;
	}
}
