/*
 * Records total station points continuously: each observation passed to processObservation while
 * recording becomes a SurveyRecordPoint, and the configured auto mode decides whether it is kept
 * yet. Mode 0 spaces points by time, modes 1 and 3 by distance from the last kept point, and modes
 * 2 and 4 by distance followed by a hold in which the coordinate must stay within the accuracy
 * limit for the wait time; any other mode keeps only the first point. A kept point becomes point,
 * raises collectedCount and triggers clear(), which pauses, reports, resets names and resumes
 * recording.
 */
package com.melvilor.survey.record;

import app.survey.model.Observation;
import app.survey.model.SurveyMode;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.WorkModeManager;

public class TpsContinuumRecord extends SurveyRecorder {
	/**
	 * Points kept since the last resetRecord; progress messages show the next one as
	 * collectedCount + 1.
	 */
	private	int					collectedCount = 0;

	/**
	 * True when the instrument was already in a distance mode at startSurvey; then this class
	 * neither switches the mode nor requests distances.
	 */
	private boolean tpsDistanceMode = false;

	/**
	 * lastCoord and lastTime track the hold in modes 2 and 4; in mode 0 lastTime marks when the
	 * last point was kept.
	 */
	private tagNEhCoord lastCoord = null;
	private long lastTime = 0;

	@Override
	public void startSurvey() {
		tpsDistanceMode = TpsSurveyController.getInstance().isDistanceMode();

		super.startSurvey();

		if (!tpsDistanceMode) {
			// Continue mode is kept when selected in the settings; any other survey mode falls
			// back to tracking.
			if (SoftwareSettings.getInstance().getSurveyMode() == SurveyMode.MODE_SURVEY_DISTANCE_CONTINUE) {
				TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_CONTINUE);
			} else {
				TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_TRACKING);
			}
		}
	}
	
	@Override
	public boolean checkReady() {
		if (!tpsDistanceMode) {
			// A distance refresh is requested only when the instrument wasn't already in a
			// distance mode at start.
			TpsSurveyController.getInstance().refreshDistance();
		}
		
	    // Clearing point lets the next observation be kept without a spacing check, since each
	    // check needs a previous point.
	    point = null;	    
	    return super.checkReady();
	}

	@Override
	public int getRequiredStationCount() {
		return 1;
	}

	@Override
	public int getRecordType() {
		// The 100 returned here is also passed as the progress percent when a point is kept, so
		// the bar shows as full.
		return 100;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public int getStationCount() {
		return isValid() ? 1 : 0;
	}

	@Override
	public Observation processObservation(Observation observation) {
		if (recordState == RecordState.RECORD_STATE_RECORDING) {
			SurveyRecordPoint pointData = new SurveyRecordPoint();
			pointData.setCoordSetting(TpsOrientationSetup.getInstance());
			pointData.coord.copyFrom(observation);

			// The result is ignored, so an observation that fails isValid still goes through the
			// checks below.
			pointData.isValid();

			if ((RecordPointConfig.getInstance().getAutoMode() == 2)
					|| (RecordPointConfig.getInstance().getAutoMode() == 4)) {
				tagNEhCoord newCoord = pointData.getGridCoord();
				if (this.point != null) {
					// The last argument is true only in mode 2. Below the step length the bar
					// fills only 0–50%: a 5 m step with 2 m moved gives 20%.
					double gridDistance = GeoMath.distanceNEhFlagged(this.point.getGridCoord(), newCoord, RecordPointConfig.getInstance().getAutoMode() == 2);
					if (gridDistance < RecordPointConfig.getInstance().getStepLength()) {
						if (workInfo != null) {
							int percent = (int) (gridDistance * 50.0 / RecordPointConfig.getInstance().getStepLength());
							workInfo.onRecordProgress(percent, AppUtils.getStringRes(R.string.string_record_wait) + "<" + (collectedCount + 1) + "> [" + TextFormat.formatDefault(gridDistance) + "m]");
						}

						return observation;
					}
				}

				// Starts huge so the first hold check always exceeds the accuracy limit and starts
				// the wait.
				double gridMDistance = 10000000000.0;
				if (lastCoord != null) {
					gridMDistance = GeoMath.distanceNEh(lastCoord, newCoord);
				}

				// Moving beyond the accuracy limit from the held coordinate restarts the wait from
				// the new coordinate at 50%.
				if (gridMDistance > RecordPointConfig.getInstance().getAccuracyLimit()) {
					lastCoord = newCoord;
					lastTime = System.currentTimeMillis();

					if (workInfo != null) {
						String strMessage = AppUtils.getStringRes(R.string.string_record_wait) + "<" + (collectedCount + 1) + ">";

						workInfo.onRecordProgress(50, strMessage);
					}

					return observation;
				}

				double second = (System.currentTimeMillis() - lastTime) * 0.001;
				// The second half of the bar counts the wait: with wait time 4 s and 1 s held,
				// percent is 50 + 1·50/4 = 62.
				if (second < RecordPointConfig.getInstance().getWaitTime()) {
					int percent = (int) (50 + second * 50.0 / RecordPointConfig.getInstance().getWaitTime());

					if (workInfo != null) {
						workInfo.onRecordProgress(percent, AppUtils.getStringRes(R.string.string_record_wait) + "<" + (collectedCount + 1) + "> [" + (int) second + "s]");
					}

					return observation;
				}

			} else if (RecordPointConfig.getInstance().getAutoMode() == 0) {
				if (this.point != null) {
					double second = (System.currentTimeMillis() - lastTime) * 0.001;

					// Time since the last kept point; a 5 s step with 2 s elapsed gives 40%.
					if (second < RecordPointConfig.getInstance().getStepTime()) {
						if (workInfo != null) {
							int percent = (int) (second * 100 / RecordPointConfig.getInstance().getStepTime());
							String strMessage = AppUtils.getStringRes(R.string.string_record_wait) + "<" + (collectedCount + 1) + ">";
							strMessage += " [" + (int) second + "s]";

							workInfo.onRecordProgress(percent, strMessage);
						}

						return observation;
					}

				}

				// Set just before the point is kept, so the next interval is measured from this
				// recording.
				lastTime = System.currentTimeMillis();

			} else if ((RecordPointConfig.getInstance().getAutoMode() == 1)
					|| (RecordPointConfig.getInstance().getAutoMode() == 3)) {
				if (this.point != null) {
					// Distance from the last kept point, with the flag true only in mode 1; a 2 m
					// step with 0.5 m moved gives 25%.
					double distance = GeoMath.distanceNEhFlagged(this.point.getGridCoord(), pointData.getGridCoord(), RecordPointConfig.getInstance().getAutoMode() == 1);

					if (distance < RecordPointConfig.getInstance().getStepLength()) {
						if (workInfo != null) {
							int percent = (int) (distance * 100 / RecordPointConfig.getInstance().getStepLength());
							String strMessage = AppUtils.getStringRes(R.string.string_record_wait) + "<" + (collectedCount + 1) + ">";

							strMessage += " [" + TextFormat.formatDefault(distance) + "m]";

							workInfo.onRecordProgress(percent, strMessage);
						}

						return observation;
					}
				}

			} else if (this.point != null) {
				// 其他自动模式: 已有点时不再采集
				return observation;
			}
			// Reached when the mode's checks pass, or in the modes above when no point was kept
			// yet.
			this.point = pointData;

			collectedCount++;

			if (workInfo != null) {
				workInfo.onRecordProgress(getRecordType(), AppUtils.getStringRes(R.string.string_collected) + "<" + collectedCount + ">");
			}

			// 记录当前点并准备下次采集
			clear();
		}

		return observation;
	}

	@Override
	public void clear() {
		// Pausing first makes processObservation ignore observations until recording resumes
		// below.
		recordState = RecordState.RECORD_STATE_PAUSE;

		if (isValid()) {
			getCurrentPoint();
		}

		if (workInfo != null) {
			workInfo.onRecordFinished();
		}

		setPointName(WorkModeManager.getInstance().getCurrentDefaultName());
		setStationName(WorkModeManager.getInstance().getCurrentNameText());
		setCode("");

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Recording resumes only if nothing set the state to RECORD_STATE_NULL during the 100 ms
		// sleep.
		if (recordState != RecordState.RECORD_STATE_NULL) {
			recordState = RecordState.RECORD_STATE_RECORDING;

			if (workInfo != null) {
				workInfo.onRecordProgress(0, AppUtils.getStringRes(R.string.string_collecting) + "<" + (collectedCount + 1) + ">");
			}
		}
	}

	@Override
	public PointRecordMode getDataSource() {
		return PointRecordMode.POINT_RECORD_MODE_TPS_CONTINUUM;
	}

	@Override
	public PointType getPointType() {
		return PointType.POINT_TYPE_TPS_SURVEY;
	}

	@Override
	public void resetRecord() {
		// lastTime and lastCoord are cleared too, so the next time step or hold starts fresh, and
		// the null point lets the next observation be kept at once.
		collectedCount = 0;
		lastTime = 0;
		lastCoord = null;

		point = null;
	}
}
