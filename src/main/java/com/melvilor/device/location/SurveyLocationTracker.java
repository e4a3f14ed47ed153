/*
 * Keeps the latest total station observation in one shared record and tracks which kind of update
 * produced it. updateDistance accepts at most one observation per 500 ms. It copies the
 * observation into the record, attaches the current GNSS record when conditions allow, and returns
 * the grid coordinate. updateFromPosition derives slope distance and north offset from changed
 * angles. getCoord returns null until a distance update has set a mode, and refresh passes the
 * current coordinate to the stake-out calculation.
 */
package com.melvilor.device.location;

import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.SurveyRecordPoint;

import app.survey.model.Observation;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;

/** 流动站观测数据缓冲区
  */
public class SurveyLocationTracker
{
	/**
	 * Time in ms of the last accepted distance update; the initial 0 lets the first call pass.
	 */
	long lastUpdateTime = 0;

	private SurveyMode mode = SurveyMode.MODE_SURVEY_NULL;

	private SurveyRecordPoint surveyRecord = new SurveyRecordPoint();

	//singleton
	private static SurveyLocationTracker instance = null;

	public static SurveyLocationTracker getInstance()
	{
		if (null == instance)
		{
			// The new tracker is reset at once, so the first angle update is compared against zero
			// angles.
			instance = new SurveyLocationTracker();
			instance.reset();
		}

		return instance;
	}

	/**
	 * 获取坐标值
	 * 
	 * @return tagNEhCoord
	 */
	public tagNEhCoord getCoord()
	{
		if (mode == SurveyMode.MODE_SURVEY_NULL)
		{
			return null;
		}

		return surveyRecord.getGridCoord();
	}

	/** 采集参数
	 * 
	 * @return SurveyRecordPoint
	 */
	public SurveyRecordPoint getSurveyRecord()
	{
		return surveyRecord;
	}

	/** 采集模式
	 * 
	 * @return SurveyMode
	 */
	public SurveyMode getMode()
	{
		return mode;
	}

	/**
	 * 重置
	 */
	public void reset()
	{
		// Only the mode and the two angles are cleared; the record's other fields keep their
		// values.
		mode = SurveyMode.MODE_SURVEY_NULL;
		surveyRecord.coord.horizontalAngle = 0.0;
		surveyRecord.coord.zenithAngle = 0.0;
	}

	/**
	 * Position数据
	 * 
	 * @param angleH 水平角
	 * @param angleV 竖直角
	 * @return 更新是否成功
	 */
	public boolean updateFromPosition(double angleH, double angleV)
	{
		// Angles that differ by less than 1e-8 from the stored ones count as unchanged and return
		// false.
		if (Math.abs(surveyRecord.coord.horizontalAngle - angleH) < 1.e-8 && Math.abs(surveyRecord.coord.zenithAngle - angleV) < 1.e-8)
		{
			return false;
		}

		// Azimuth mode is set only after a distance update has set a mode, and it is set even if a
		// later check returns false.
		if (mode != SurveyMode.MODE_SURVEY_NULL)
		{
			mode = SurveyMode.MODE_SURVEY_AZIMUTH;
		}

		// The sine of the angle in radians is tested here, as it is used further down. A near-zero
		// sine would make the slope distance blow up.
		if (Math.abs(Math.sin(angleV * Math.PI / 180.0)) < 0.0001)
		{
			return false;
		}

		// Angle-only updates are ignored while either controller is in continuous mode.
		if (TpsCommand.getInstance().isContinuous() || TpsSurveyController.getInstance().getMode().isContinuous())
		{
			return false;
		}

		// Read before setCoordSetting, so the value held before the setup is applied is used.
		double eastDis = surveyRecord.coord.eastOffset;
		surveyRecord.setCoordSetting(TpsOrientationSetup.getInstance());

		surveyRecord.coord.angleMode = VerticalAngleMode.TYPE_VERTICAL;
		surveyRecord.coord.horizontalAngle = angleH;
		surveyRecord.coord.zenithAngle = angleV;
		// For example eastOffset 10 and angleV 30 give a sine of 0.5, a slope distance of 20, and
		// a north offset of cos 30° × 20 ≈ 17.32.
		surveyRecord.coord.slopeDistance = eastDis / Math.abs(Math.sin(angleV * Math.PI / 180.0));
		surveyRecord.coord.northOffset = Math.cos(angleV * Math.PI / 180.0) * surveyRecord.coord.slopeDistance;
		surveyRecord.isValid();

		return true;
	}

	/**
	 * 更新Distance数据
	 * 
	 * @param dist 观测值
	 * @return 坐标，未更新时为null
	 */
	public tagNEhCoord updateDistance(Observation dist)
	{
		// Returns null if dist is null or less than 500 ms have passed; lastUpdateTime advances
		// only when an update is accepted.
		if (System.currentTimeMillis() - lastUpdateTime >= 500 && dist != null)
		{
			lastUpdateTime = System.currentTimeMillis();

			mode = SurveyMode.MODE_SURVEY_DISTANCE;

			surveyRecord.setCoordSetting(TpsOrientationSetup.getInstance());
			surveyRecord.coord.copyFrom(dist);
			// A GNSS record is attached only when a draw panel exists, auto-reconnect is on and
			// the location is valid; hasAttachment then follows whether NMEA parsing is active.
			if (SurveyMenuHelper.getInstance().getDrawPanel() != null && DeviceConnectionManager.getInstance().isAutoReconnect() && LocationManager2.getInstance().isLocationValid())
			{
				surveyRecord.hasAttachment = DeviceConnectionManager.getInstance().isNmeaParsing();
				surveyRecord.setAttachment(LocationManager2.getInstance().getRecord(false));
			}
			else
			{
				surveyRecord.hasAttachment = false;
				surveyRecord.setAttachment(null);
			}

			surveyRecord.isValid();

			return surveyRecord.getGridCoord();
		}

		return null;
	}

	/**
	 * 按最后一次观测重新计算放样结果
	 */
	public void refresh()
	{
		tagNEhCoord coord = getCoord();
		// Does nothing while no distance update has set a mode.
		if (coord != null)
		{
			WorkModeManager.getInstance().calculateStakeResult(coord.getNorth(), coord.getEast(), coord.getHeight());
		}
	}
}
