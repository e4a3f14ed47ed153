/*
 * Holds the active total-station recorder as a shared instance and turns its current
 * SurveyRecordPoint into a PointRecord. setRecordMode picks the subclass and carries the listener
 * (workInfo) over. startSurvey resets the recorder and notifies the listener. createPoint first
 * checks for a point and notifies the listener according to the work mode. It then either merges
 * the shot into an existing stored record when pending, or builds a new one. buildRecord from the
 * parent class is followed by job, raw and record log lines. point, pending, surveyed, recordId
 * and workInfo are the state these steps share.
 */
package com.melvilor.survey.record;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.TpsDeviceConnectConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;

import java.util.Calendar;

import app.survey.model.Observation;
import app.entity.table.EntityLayer;

public abstract class SurveyRecorder extends SurveyRecord2
{
    protected SurveyRecordPoint point = null;

    /**
     * Created lazily as TpsSurveyRecord by getInstance, and replaced by setRecordMode.
     */
    private static SurveyRecorder instance = null;

    public SurveyRecorder() {
    }

    /** The observation being recorded (null until one is taken). */
    public SurveyRecordPoint getRecordPoint() {
        return this.point;
    }

    public static SurveyRecorder getInstance() {
        if (SurveyRecorder.instance == null) {
            SurveyRecorder.instance = new TpsSurveyRecord();
        }
        return SurveyRecorder.instance;
    }

    public static void setRecordMode(final com.melvilor.survey.PointRecordMode dataSource) {
        // Replaced only when there is no recorder or its data source differs, so choosing the same
        // mode keeps the current recorder and its state. The continuum mode gives
        // TpsContinuumRecord, and every other mode gives TpsSurveyRecord.
        if (SurveyRecorder.instance == null || SurveyRecorder.instance.getDataSource() != dataSource) {
            final SurveyRecorder surveyRecord;
            switch (dataSource) {
                case POINT_RECORD_MODE_TPS_CONTINUUM:
                    surveyRecord = new TpsContinuumRecord();
                    break;
                default:
                    surveyRecord = new TpsSurveyRecord();
                    break;
            }
            // hand the listener of the previous recorder over to the new one
            final SurveyRecorder instance = SurveyRecorder.instance;
            if (instance != null && instance.workInfo != null) {
                surveyRecord.setWorkInfo(instance.workInfo);
            }
            SurveyRecorder.instance = surveyRecord;
        }
    }

    @Override
    public void startSurvey() {
        // Reset comes before the recording state is set. The listener then receives count 1 and
        // the record type, which is the required station count.
        this.resetRecord();
        this.midPoint = false;
        this.recordState = RecordState.RECORD_STATE_RECORDING;
        if (this.workInfo != null) {
            this.workInfo.onRangeChanged(this.getCount(), this.getRecordType());
        }
    }

    @Override
    public boolean checkReady() {
        // The first call from a non-null state clears it and calls onClear. A second call returns
        // false without notifying.
        if (this.recordState == RecordState.RECORD_STATE_NULL) {
            return false;
        }
        this.recordState = RecordState.RECORD_STATE_NULL;
        if (this.workInfo != null) {
            this.workInfo.onClear();
        }
        return true;
    }

    public abstract int getStationCount();

    public SurveyRecordPoint getPoint() {
        return this.point;
    }

    protected void writeRecordLines(final PointRecord pointRecord) {
        // Observation line only for records with a valid TPS observation. The face code is MD with
        // more than one station, otherwise F2 when the displayed zenith is above 180 (e.g. 270)
        // and F1 otherwise.
        if (pointRecord.tpsPoint != null) {
            final Observation computeOffset = pointRecord.tpsPoint.computeOffset();
            if (computeOffset != null) {
                final String format2 = TextFormat.format2("09%s%16s%16s%-16s%-16s%-16s%-16s\r\n", (this.getStationCount() > 1) ? "MD" : ((computeOffset.getDisplayZenith() > 180.0) ? "F2" : "F1"), TpsOrientationSetup.getInstance().station.pointName, pointRecord.name, TextFormat.formatDefault(computeOffset.getScaledDistance()), TextFormat.formatFixed(computeOffset.getDisplayZenith(), 5), TextFormat.formatFixed(computeOffset.getAzimuth(), 5), pointRecord.code);
                DataLogger.getInstance().appendToRecordLog(format2);
            }
        }
        final tagNEhCoord neCoord = pointRecord.getNeCoord();
        // The coordinate line is written for every record, with or without an observation.
        final String format3 = TextFormat.format2("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "TP", pointRecord.name, TextFormat.formatDefault(neCoord.getNorth()), TextFormat.formatDefault(neCoord.getEast()), TextFormat.formatDefault(neCoord.getHeight()), pointRecord.code);
        DataLogger.getInstance().appendToRecordLog(format3);
    }

    public void setPoint(final SurveyRecordPoint point) {
        this.point = point;
    }

    public void resumeRecording(final boolean b) {
        // The flag is ignored, and this does the same as startSurvey.
        this.startSurvey();
    }

    public void offsetPoint(final double horizontalAngle, final double zenithAngle) {
        // Acts only when either angle differs from the current observation by more than 1.0E-6.
        // The offset record copies the point, and it replaces the point only if its own
        // computation succeeds.
        if (this.point != null && (Math.abs(this.point.coord.horizontalAngle - horizontalAngle) > 1.0E-6 || Math.abs(this.point.coord.zenithAngle - zenithAngle) > 1.0E-6)) {
            final TpsAngleOffsetRecord tpsAngleOffsetRecord = new TpsAngleOffsetRecord();
            tpsAngleOffsetRecord.copyFrom(this.point);
            tpsAngleOffsetRecord.horizontalOffset = horizontalAngle;
            tpsAngleOffsetRecord.verticalOffset = zenithAngle;
            if (tpsAngleOffsetRecord.isValid()) {
                this.point = tpsAngleOffsetRecord;
            }
        }
    }

    @Override
    protected PointRecord createPoint() {
        // Without a shot the user is prompted and no record is made.
        if (this.point == null) {
            AppUtils.showToast(AppUtils.getString(R.string.string_prompt_record_no_finish));
            return null;
        }
        // Skipped while pending. Geometry modes save the point to the entity layer and report its
        // id. If GIS saving of survey points is off, they also play the alarm wave and return
        // null. The listed survey and CAD modes report with id -1.
        if (!this.pending) {
            if (WorkModeManager.getInstance().getWorkMode().isGeometryType()) {
                final long savePoint = EntityLayer.getInstance().savePointFromRecord(this.point, this.getPointType());
                if (this.workInfo != null) {
                    final tagNEhCoord gridCoord = this.point.getGridCoord();
                    this.workInfo.onSample(savePoint, gridCoord.getNorth(), gridCoord.getEast(), gridCoord.getHeight());
                }
                if (!PointSurveyConfig.getInstance().isGisSaveSurveyPoint()) {
                    WaveAlarmController.getInstance().playCurrentWave();
                    return null;
                }
            }
            else if ((WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT || WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_MOUNTAIN || WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY || WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS) && this.workInfo != null) {
                final tagNEhCoord gridCoord2 = this.point.getGridCoord();
                this.workInfo.onSample(-1L, gridCoord2.getNorth(), gridCoord2.getEast(), gridCoord2.getHeight());
            }
        }
        long pointNumber = -1L;
        PointRecord pointRecord = null;
        // Both cases look up the stored record by recordId. surveyed only reuses its pointNumber
        // for a new record. pending takes its name and code and merges the shot into it.
        if (this.pending || this.surveyed) {
            final PointRecord existingRecord = ProjectDatabase.getInstance().getPointById(this.recordId);
            if (existingRecord != null) {
                if (this.surveyed) {
                    pointNumber = existingRecord.pointNumber;
                }
                else {
                    this.pointName = existingRecord.name;
                    this.stationName = existingRecord.code;
                    AveragedPointRecord averagePoint;
                    // A single-shot TPS record is turned into an average seeded with its stored
                    // shot, and a camera-type average is extended. Any other type is returned
                    // unchanged, without the new shot.
                    if (existingRecord.getPointType() == PointType.POINT_TYPE_TPS_MULTIPLE || existingRecord.getPointType() == PointType.POINT_TYPE_TPS_SURVEY || existingRecord.getPointType() == PointType.POINT_TYPE_TPS_ANGLE_OFFSET) {
                        averagePoint = new AveragedPointRecord();
                        averagePoint.addCameraPoint(existingRecord.pointNumber, (SurveyRecordPoint)existingRecord.tpsPoint);
                        existingRecord.setPointType(PointType.POINT_TYPE_SURVEY_AVERAGE);
                    }
                    else {
                        if (existingRecord.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE && existingRecord.averagePoint.isCameraType()) {
                            averagePoint = existingRecord.averagePoint;
                        }
                        else {
                            averagePoint = null;
                        }
                    }
                    if (averagePoint != null) {
                        averagePoint.addCameraPoint(existingRecord.pointNumber, this.point);
                        averagePoint.recalcAverage();
                        existingRecord.averagePoint = averagePoint;
                    }
                    pointRecord = existingRecord;
                }
            }
        }
        // A new record when nothing was reused. Its number is -1 unless surveyed supplied one.
        if (pointRecord == null) {
            pointRecord = new PointRecord(this.getPointType());
            pointRecord.pointNumber = pointNumber;
            pointRecord.tpsPoint.copyFrom(this.point);
        }
        return pointRecord;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public PointType getPointType() {
        if (this.point != null) {
            return this.point.getPointType();
        }
        return PointType.POINT_TYPE_TPS_SURVEY;
    }

    @Override
    public boolean isValid() {
        return this.point != null;
    }

    @Override
    public boolean needsBaseStation() {
        // Repeats the lookup in createPoint: true for a surveyed record that exists, or for a
        // pending record of a TPS type or a camera-type average.
        if (this.pending || this.surveyed) {
            final PointRecord pointById = ProjectDatabase.getInstance().getPointById(this.recordId);
            if (pointById != null) {
                if (this.surveyed) {
                    return true;
                }
                if (pointById.getPointType() == PointType.POINT_TYPE_TPS_MULTIPLE || pointById.getPointType() == PointType.POINT_TYPE_TPS_SURVEY || pointById.getPointType() == PointType.POINT_TYPE_TPS_ANGLE_OFFSET || (pointById.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE && pointById.averagePoint.isCameraType())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void requestRecord(final boolean b, final RecordCallback recordCallback) {
        // Every request reports an error through the callback.
        recordCallback.onError();
    }

    @Override
    public PointRecord getCurrentPoint() {
        return this.buildRecord();
    }

    @Override
    protected PointRecord buildRecord() {
        // Logs only for a non-null record with logging enabled. The instrument line goes to the
        // job log, the date and time to the raw log, the GS line to both, then the initialization
        // line and the record lines.
        final PointRecord point = super.buildRecord();
        if (point != null && !AppUtils.isLogDisabled()) {
            final String format2 = TextFormat.format2("--Instrument Selected:Type=TPS,profile=%s,Model=%s\r\n", TpsDeviceConnectConfig.getInstance().getFactoryType().getDisplayName(), DeviceModel.getDeviceModel());
            DataLogger.getInstance().appendToJobLog(format2);
            final String format3 = TextFormat.format2("--DT%s\r\n--TM%s\r\n", TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()), TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
            DataLogger.getInstance().appendToRawLog(format3);
            final tagNEhCoord neCoord = point.getNeCoord();
            final String format4 = TextFormat.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", this.pointName, neCoord.getNorth(), neCoord.getEast(), neCoord.getHeight(), this.stationName);
            DataLogger.getInstance().appendToJobLog(format4);
            DataLogger.getInstance().appendToRawLog(format4);
            DataLogger.getInstance().appendToJobLog("Initialization time 0,00s\r\n");
            this.writeRecordLines(point);
        }
        return point;
    }

    public abstract int getRequiredStationCount();

    public double getOffset() {
        return -1.0;
    }

    public abstract Observation processObservation(final Observation p0);

	@Override
	public int getRecordType() {
		return getRequiredStationCount();
	}
}
