/*
 * Turns total-station observations into point records, optionally with a GNSS record attached.
 * While recording, processObservation either builds a single point from each observation or, in
 * the multi-point mode chosen by resumeRecording, stores copies in collectedPoints. When
 * getRequiredStationCount is reached, clear() builds a TpsMultipleRecord and stops recording.
 * getCurrentPoint then builds the final record, sends it over the command link when one is open,
 * and resets the collected state. requestRecord runs before saving: when the point name already
 * exists, it asks the user whether to rename, keep, replace or merge, and stores the choice in the
 * superclass's surveyed, pending, name and record-id state.
 */
package com.melvilor.survey.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.network.TpsCommandLink;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.PointQueryType;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.SurveyMenuHelper;

import app.survey.model.Observation;

import java.util.ArrayList;

/**
 * Records total-station observations for a point. In multi-point mode it collects up to
 * getRequiredStationCount() observations before building one record; otherwise each observation becomes a
 * point immediately.
 */
public class TpsSurveyRecord extends SurveyRecorder
{
	//已量测的
	protected ArrayList<Observation>		collectedPoints = new ArrayList<Observation>();
	//测全站仪的时候是否测站
	private boolean 			multiPointMode = false;
		
	/**
	 * Builds the GNSS record attached to a total-station point by copying the latest location
	 * record and adding coordinate system, device and tolerance data. Returns null when the
	 * location manager has no record.
	 */
	private StaticSurveyRecord buildRecordInfo()
	{
		SurveyRecord surveyInfo = LocationManager2.getInstance().getRecord(false);
		if (surveyInfo == null)
		{
			return null;
		}
		
		StaticSurveyRecord recordTemp = new StaticSurveyRecord();
        recordTemp.copyFrom(surveyInfo);
		recordTemp.setBaseTime(surveyInfo.getDateTime());
		recordTemp.setCoordSystemType(ProjectManager.getInstance().getCoordSystemType());
		// Only the RTCM coordinate system type keeps a database coordinate system id; every other
		// type stores -1.
		if (ProjectManager.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM)
		{
			recordTemp.setCoordSystemId(ProjectDatabase.getInstance().getCoordSystemId());
		}
		else
		{
			recordTemp.setCoordSystemId(-1);
		}
        
		// Device settings fill the record as mapped here: precision as measure count, link address
		// as station name, model name as instrument, and serial number as operator.
		recordTemp.setMeasureCount(DeviceCommandBase.getInstance().workState.roverSetting.precision);
		recordTemp.setStationName(DeviceCommandBase.getInstance().getLinkAddress());
		recordTemp.setInstrumentModel(DeviceCommandBase.getInstance().deviceInfo.modelName);
		recordTemp.setOperatorName(DeviceCommandBase.getInstance().deviceInfo.serialNumber);
        
		recordTemp.setHorizontalTolerance(RecordPointConfig.getInstance().getTpsLimitPlane());
		recordTemp.setVerticalTolerance(RecordPointConfig.getInstance().getTpsLimitHeight());
		return recordTemp;
	}
	
	@Override
	public boolean checkReady()
	{
		// A ready superclass starts a new set, so earlier samples are dropped.
		if(super.checkReady())
		{
			collectedPoints.clear();
			return true;
		}
		return false;
	}

	@Override
	public int getStationCount()
	{
		return collectedPoints.size();
	}

	@Override
	public double getOffset()
	{
		// Yields the horizontal angle of the last sample only while a set is partly collected.
		// With no samples or a full set it returns -1.
		if (collectedPoints.size() > 0 && collectedPoints.size() < getRequiredStationCount())
		{
			return collectedPoints.get(collectedPoints.size() - 1).horizontalAngle;
		}
		
		return -1;
	}
	
	//当且仅当多测站时才有
	@Override
	public int getRequiredStationCount()
	{
		// Single-point mode always needs one observation. Multi-point mode needs two per
		// configured record count, e.g. a count of 3 needs 6, and a count of 0 or less falls back
		// to 1.
		if (!multiPointMode)
		{
			return 1;
		}
		
		int count = RecordPointConfig.getInstance().getRecordCount() * 2;
		
		return count > 0 ? count : 1;
	}
	
	@Override
	protected void writeRecordLines(PointRecord pointRecord)
	{
		// Per-sample lines are written only for a multi-sample point, and they come before the
		// lines the superclass writes.
		if (collectedPoints.size() > 1)
		{
			for (int i = 0; i < collectedPoints.size(); i++)
			{
				Observation observation = collectedPoints.get(i);
				
				// A displayed zenith above 180 degrees is tagged F2, otherwise F1; e.g. 270.5
				// gives F2 and 89.5 gives F1.
				String codeSurvey = observation.getDisplayZenith() > 180.0 ? "F2" : "F1";					
				// Station and point names are right-aligned in 16 characters. Distance, zenith,
				// azimuth and code are left-aligned in 16, with the angles given to five decimals.
				String info = TextFormat.format2("09%s%16s%16s%-16s%-16s%-16s%-16s\r\n",
						codeSurvey,
						TpsOrientationSetup.getInstance().stationPoint.pointName,
						pointRecord.name,
						TextFormat.formatDefault(observation.getScaledDistance()),
						TextFormat.formatFixed(observation.getDisplayZenith(), 5),
						TextFormat.formatFixed(observation.getAzimuth(), 5),
						pointRecord.code);
	
				DataLogger.getInstance().log(info);
			}
		}
		
		super.writeRecordLines(pointRecord);
	}
	
	@Override
	public Observation processObservation(Observation newObservation)
	{
		// Outside recording the observation passes through unchanged.
		if (recordState != RecordState.RECORD_STATE_RECORDING)
		{
			return newObservation;
		}

		// Null is returned while samples are still being gathered or when an observation is
		// refused; once the set is full, any further observation is discarded this way.
		if (getStationCount() >= getRequiredStationCount())
		{
			return null;
		}
		
		if (collectedPoints.size() > 0)
		{
			// Each new sample's azimuth must differ from the last sample's horizontal angle by at
			// least 90 degrees. With a last angle of 45, azimuth 100 (difference 55) is refused
			// and 225 (difference 180) is taken.
			if (Math.abs(newObservation.getAzimuth() - getOffset()) < 90.0)
			{
				return null;
			}
		}
		
		if (multiPointMode)
		{
			// Stores its own Observation object rather than the caller's instance.
			Observation observation = new Observation();
			observation.copyFrom(newObservation);
			collectedPoints.add(observation);
			
			// The progress text ends with the count and the target, e.g. <2/6>.
			String info = AppUtils.getStringRes(R.string.string_collecting) + "<" + getStationCount() + "/"
					+ getRequiredStationCount() + ">";
			if (null != workInfo)
			{
				workInfo.onRecordProgress(getStationCount(), info);
			}

			if (getStationCount() >= getRequiredStationCount())
			{
				// clear() turns the full set into a TpsMultipleRecord and ends recording. Its
				// coordinate is returned, or null if no point was built.
				clear();
				
				return (null == point) ? null : point.coord;

			}

			return null;
		}
		else
		{
			// Single-point mode builds the point straight from this observation.
			point = new SurveyRecordPoint();
			point.setCoordSetting(TpsOrientationSetup.getInstance());
			point.coord.copyFrom(newObservation);
			// A GNSS record is attached only when a draw panel exists, auto reconnect is on and
			// the location is valid. hasAttachment follows the NMEA parsing state.
			if (null != SurveyMenuHelper.getInstance().getDrawPanel())
			{
				if (DeviceConnectionManager.getInstance().isAutoReconnect() && LocationManager2.getInstance().isLocationValid())
				{
					point.hasAttachment = DeviceConnectionManager.getInstance().isNmeaParsing();
					point.setAttachment(buildRecordInfo());
				}
			}
			point.isValid();
			
			// Outside continuous mode, checkReady runs after each point and empties
			// collectedPoints when the superclass reports ready.
			if (!TpsSurveyController.getInstance().getMode().isContinuous())			
			{
				checkReady();
			}
			
			return newObservation;
		}
	}

	@Override
	public void resumeRecording(boolean isLocationRead)
	{
		// The flag selects multi-point mode before the survey starts, so it must be set first.
		multiPointMode = isLocationRead;
		startSurvey();
	}

	@Override
	public void clear()
	{
		// Without an active recording, clear does nothing, so calling it twice neither rebuilds
		// nor re-reports the point.
		if (recordState == RecordState.RECORD_STATE_NULL)
		{
			return;
		}
		
		// Two or more samples become one TpsMultipleRecord holding them all. One sample becomes a
		// plain point built as in single-point mode. With none, point stays as it was.
		if (getStationCount() > 1)
		{
			point = new TpsMultipleRecord();
			point.setCoordSetting(TpsOrientationSetup.getInstance());
			for (int i = 0; i < collectedPoints.size(); ++i)
			{
				Observation obs = collectedPoints.get(i);
				((TpsMultipleRecord)point).samples.add(obs);
			}
			point.isValid();
		}
		else if (getStationCount() == 1)
		{
			point = new SurveyRecordPoint();
			point.setCoordSetting(TpsOrientationSetup.getInstance());
			point.coord.copyFrom(collectedPoints.get(0));
			if (null != SurveyMenuHelper.getInstance().getDrawPanel())
			{
				if (DeviceConnectionManager.getInstance().isAutoReconnect() && LocationManager2.getInstance().isLocationValid())
				{
					point.hasAttachment = DeviceConnectionManager.getInstance().isNmeaParsing();
					point.setAttachment(buildRecordInfo());
				}
			}
			point.isValid();
		}
		
		// A valid result resets the workInfo. An invalid one plays the error sound and stops it.
		if (isValid())
		{
			if (null != workInfo)
			{
				workInfo.onReset();
			}
		}
		else
		{
			WaveAlarmController.getInstance().playError();

			if (null != workInfo)
			{
				workInfo.onRecordStopped();
			}
		}
		
		// Recording ends here whatever the outcome, so processObservation passes later
		// observations through unchanged.
		recordState = RecordState.RECORD_STATE_NULL;
	}

	@Override
	public PointRecordMode getDataSource()
	{
		return PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY;
	}

	@Override
	public void resetRecord()
	{
		// Drops the built point, device data and samples so the next record starts empty.
		deviceInfo = null;
		point = null;
		collectedPoints.clear();
	}
	
	@Override
	public PointRecord getCurrentPoint()
	{
		// The record is built only once, because resetRecord below runs whether or not a record
		// was made.
		PointRecord record = buildRecord();
		
		if (record != null)
		{
			// Only a record with a total-station part is sent, and only while the command link is
			// open.
			if (null != record.tpsPoint)
			{
				if (TpsCommandLink.getInstance().isOpen())
				{
					tagNEhCoord neh = record.getNeCoord();

					Observation stackObservation = record.tpsPoint.computeOffset();
					
					if (null != stackObservation)
					{
						// The command carries name, code, north, east and height, then the record
						// time. After that come the computed observation's distance, azimuth,
						// zenith, target type code, prism height and prism distance.
						String stringPointCommand = TextFormat.format2("@TPPOINT,%s,%s,%.8f,%.8f,%.4f,%s,%.4f,%.8f,%.8f,%d,%.4f,%.2f",
									record.name, 
									record.code,
									neh.getNorth(),
									neh.getEast(),
									neh.getHeight(),
									record.getTime().toString(),
									stackObservation.getScaledDistance(),
									stackObservation.getAzimuth(),
									stackObservation.getDisplayZenith(),
									stackObservation.targetSettings.type.getCode(),
									stackObservation.targetSettings.prismHeight,
									stackObservation.targetSettings.getPrismDistance());

						TpsCommandLink.getInstance().sendPointCommand(stringPointCommand);
					}

				}
			}
        }
		
		resetRecord();
		
		return record;
	}

	@Override
	public void requestRecord(boolean bForce, RecordCallback callback)
	{
		// With no point there is nothing to check, and onSuccess returns at once. A point already
		// marked pending or surveyed gets onError.
		if (point == null)
		{
			callback.onSuccess();
			return;
		}
		
		if (pending || surveyed)
		{
			callback.onError();
			return;
		}
		
		// The prompt appears only when the name-repetition option is on and the name already
		// exists; otherwise onError is called directly.
		boolean bConfirm = PointSurveyConfig.getInstance().isNameRepetition() && StakeoutManager.getInstance().hasStakeoutPoint(pointName);
		
		if (bConfirm)
		{
			//选项位: 1-重命名 2-保留 4-替换 8-合并 0x10-平均点
			int nCheck = 0;
			String strPrompt = "";
			String strPrompt2 = "";

			// Rename is always offered, and keep only when the app settings allow it. E.g. with
			// keep allowed and one existing TPS survey point, nCheck becomes 1|2|4|8 = 15.
			nCheck |= AppUtils.getAppSettings().isKeepAllowed() ? 3 : 1;

			ArrayList<Long> idList = ProjectDatabase.getInstance().queryIdsByName(PointQueryType.TYPE_EQUAL_NAME, pointName);
			// Replace, merge and the coordinate differences need exactly one existing point. With
			// none or several, only rename and keep are offered and the prompt stays empty.
			if (idList.size() == 1)
			{
				nCheck |= 4;

				PointRecord srcPoint = ProjectDatabase.getInstance().getPointById(idList.get(0));
				if (srcPoint.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE && srcPoint.averagePoint.isCameraType()
						|| srcPoint.getPointType() == PointType.POINT_TYPE_TPS_MULTIPLE
						|| srcPoint.getPointType() == PointType.POINT_TYPE_TPS_SURVEY
						|| srcPoint.getPointType() == PointType.POINT_TYPE_TPS_ANGLE_OFFSET)
				{
					nCheck |= 8;
				}
				
				UnitType eUnit = ProjectManager.getInstance().getLengthUnit();
				tagNEhCoord neh1 = srcPoint.getNeCoord();
				// Differences are new minus existing coordinates, converted from meters into the
				// project length unit.
				tagNEhCoord neh2 = point.getGridCoord();
				// With a model code, the text is split into a north/east prompt and a
				// distance/height prompt. Without one, all four values go into a single prompt.
				if (DeviceModel.hasModelCode())
				{
					strPrompt = TextFormat.format2("%s:%s\r\n%s:%s",
							AppUtils.getStringRes(R.string.string_display_bar_transect_diff_north),
							TextFormat.formatDefault(eUnit.convertFromMeters((neh2.getNorth() - neh1.getNorth()))) + eUnit.getSymbol(),
							AppUtils.getStringRes(R.string.string_display_bar_transect_diff_east),
							TextFormat.formatDefault(eUnit.convertFromMeters((neh2.getEast() - neh1.getEast()))) + eUnit.getSymbol());

					strPrompt2 = TextFormat.format2("%s:%s\r\n%s:%s",
						AppUtils.getStringRes(R.string.string_distance),
						TextFormat.formatDefault(eUnit.convertFromMeters(GeoMath.distanceNEhFlagged(neh1, neh2, true))) + eUnit.getSymbol(),
						AppUtils.getStringRes(R.string.string_display_bar_height_diff),
						TextFormat.formatDefault(eUnit.convertFromMeters((neh2.getHeight() - neh1.getHeight()))) + eUnit.getSymbol());
				}
				else
				{
					strPrompt = TextFormat.format2("%s:%s\r\n%s:%s\r\n%s:%s\r\n%s:%s",
						AppUtils.getStringRes(R.string.string_distance),
						TextFormat.formatDefault(eUnit.convertFromMeters(GeoMath.distanceNEhFlagged(neh1, neh2, true))) + eUnit.getSymbol(),
						AppUtils.getStringRes(R.string.string_display_bar_transect_diff_north),
						TextFormat.formatDefault(eUnit.convertFromMeters((neh2.getNorth() - neh1.getNorth()))) + eUnit.getSymbol(),
						AppUtils.getStringRes(R.string.string_display_bar_transect_diff_east),
						TextFormat.formatDefault(eUnit.convertFromMeters((neh2.getEast() - neh1.getEast()))) + eUnit.getSymbol(),
						AppUtils.getStringRes(R.string.string_display_bar_height_diff),
						TextFormat.formatDefault(eUnit.convertFromMeters((neh2.getHeight() - neh1.getHeight()))) + eUnit.getSymbol());
				}

				if (srcPoint.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE)
				{
					nCheck |= 0x10;
				}

				// The existing point's number is stored as the record id for a later replace or
				// merge.
				setRecordId(srcPoint.pointNumber);

			}

			// A non-empty second prompt only comes from the model-code branch, so that case uses
			// the activity and every other case uses the inline dialog.
			if (!strPrompt2.isEmpty())
			{
				PromptNameRepetitionActivity.setListener(new PromptNameRepetitionActivity.OnRepetitionResultListener()
				{
					public void onCancelled()
					{
						callback.onSuccess();

					}

					// Replace sets surveyed and merge sets pending. The new name is taken only
					// when renaming without merging.
					public void onConfirmed(boolean cover, boolean combine, boolean rename, String newName)
					{
						setSurveyed(cover);
						setPending(combine);
						if (!combine && rename)
						{
							setPointName(newName);
						}

						callback.onError();
					}
				});
			
				Intent intent = new Intent(AppUtils.appContext, PromptNameRepetitionActivity.class);
				intent.putExtra("PromptString", strPrompt);
				intent.putExtra("PromptString2", strPrompt2);
				intent.putExtra("ValidCheck", nCheck);
				AppUtils.startActivity(intent);

			}
			else
			{
				LayoutInflater inflater = LayoutInflater.from(AppUtils.appContext);
				final View dialogView = inflater.inflate(R.layout.layout_name_repetition_prompt, null, false);

				// The prompt view stays hidden unless there is comparison text.
				if (!strPrompt.isEmpty())
				{
					TextView prompt = (TextView) dialogView.findViewById(R.id.textView_Prompt);
					prompt.setVisibility(View.VISIBLE);
					prompt.setText(strPrompt);
				}

				final CheckBox checkBox1 = (CheckBox) dialogView.findViewById(R.id.checkBox_Replace);
				checkBox1.setVisibility((nCheck & 4) > 0 ? View.VISIBLE : View.GONE);

				final CheckBox checkBoxTINCode = (CheckBox) dialogView.findViewById(R.id.checkBox_Merge);
				checkBoxTINCode.setVisibility((nCheck & 8) > 0 ? View.VISIBLE : View.GONE);

				final CheckBox checkBoxTINFeature = (CheckBox) dialogView.findViewById(R.id.checkBox_Keep);
				checkBoxTINFeature.setVisibility((nCheck & 2) > 0 ? View.VISIBLE : View.GONE);

				final CheckBox checkBoxTINLine = (CheckBox) dialogView.findViewById(R.id.checkBox_Rename);
				final CustomEditText editText = (CustomEditText) dialogView.findViewById(R.id.editText_Name);
				String autoName = WorkModeManager.getInstance().getCurrentDefaultName();
				// The suggested name advances by serial until it no longer matches an existing
				// point.
				while (StakeoutManager.getInstance().hasStakeoutPoint(autoName))
				{
					autoName = TextFormat.nextSerial(autoName);
				}
				editText.setText(autoName);
				final View layout = dialogView.findViewById(R.id.linearLayout_Rename);
				layout.setVisibility((nCheck & 1) > 0 ? View.VISIBLE : View.GONE);

				// The four checkboxes act as one choice: checking one clears the others.
				// Unchecking the last checked one re-checks it while the keep box is visible, so
				// an option stays selected.
				checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							checkBoxTINCode.setChecked(false);
							checkBoxTINLine.setChecked(false);
							checkBoxTINFeature.setChecked(false);
						}
						else
						{
							boolean b = (checkBoxTINFeature.getVisibility() == View.VISIBLE) && (!checkBoxTINFeature.isChecked() && !checkBoxTINCode.isChecked() && !checkBoxTINLine
									.isChecked());
							if (b)
							{
								checkBox1.setChecked(true);
							}
						}
					}
				});

				checkBoxTINCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							checkBox1.setChecked(false);
							checkBoxTINLine.setChecked(false);
							checkBoxTINFeature.setChecked(false);
						}
						else
						{
							boolean b = (checkBoxTINFeature.getVisibility() == View.VISIBLE) && (!checkBox1.isChecked() && !checkBoxTINLine.isChecked() && !checkBoxTINFeature.isChecked());
							if (b)
							{
								checkBoxTINCode.setChecked(true);
							}
						}
					}
				});

				checkBoxTINLine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						// The name field can be edited only while rename is checked.
						editText.setEnabled(isChecked);

						if (isChecked)
						{
							checkBox1.setChecked(false);
							checkBoxTINCode.setChecked(false);
							checkBoxTINFeature.setChecked(false);
						}
						else
						{
							boolean b = (checkBoxTINFeature.getVisibility() == View.VISIBLE) && (!checkBox1.isChecked() && !checkBoxTINCode.isChecked() && !checkBoxTINFeature.isChecked());
							if (b)
							{
								checkBoxTINLine.setChecked(true);
							}
						}
					}
				});

				checkBoxTINFeature.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							checkBox1.setChecked(false);
							checkBoxTINCode.setChecked(false);
							checkBoxTINLine.setChecked(false);
						}
						else
						{

							// The keep box re-checks itself whenever nothing else is checked,
							// without the visibility test the other boxes use.
							if (!checkBox1.isChecked() && !checkBoxTINCode.isChecked() && !checkBoxTINLine.isChecked())
							{
								checkBoxTINFeature.setChecked(true);
							}
						}
					}
				});

				// Merge starts checked only when bits 8 and 0x10 are both set (24), i.e. when the
				// existing point is a camera-type average.
				checkBoxTINCode.setChecked((nCheck & 24) == 24);

				MessageDialog messageDialog = new MessageDialog(AppUtils.appContext, dialogView,
						AppUtils.getStringRes(R.string.string_prompt),
						AppUtils.getStringRes(R.string.button_continue),
						AppUtils.getStringRes(R.string.button_cancel))
						.setCancelable(false)
						.setListener(new MessageDialog.OnDialogButtonListener()
						{
							@Override
							public void onPositiveClick(View view, DialogInterface dialog, int which)
							{
								// Only checkboxes that are both visible and checked count, so
								// hidden options never take effect.
								CheckBox checkBox1 = (CheckBox) dialogView.findViewById(R.id.checkBox_Replace);
								setSurveyed(checkBox1.isChecked() && checkBox1.getVisibility() == View.VISIBLE);
								CheckBox checkBox2 = (CheckBox) dialogView.findViewById(R.id.checkBox_Merge);
								boolean bMerge = checkBox2.isChecked() && checkBox2.getVisibility() == View.VISIBLE;
								setPending(bMerge);

								if (!bMerge)
								{
									CheckBox checkBox3 = (CheckBox) dialogView.findViewById(R.id.checkBox_Rename);
									View layout = dialogView.findViewById(R.id.linearLayout_Rename);
									if (checkBox3.isChecked() && layout.getVisibility() == View.VISIBLE)
									{
										CustomEditText editText = (CustomEditText) dialogView.findViewById(R.id.editText_Name);
										setPointName(editText.getText().toString());
									}
								}

								// A confirmed choice ends with onError and a cancel with
								// onSuccess, the same as in the activity path.
								callback.onError();
							}

							@Override
							public void onNegativeClick(View view, DialogInterface dialog, int which)
							{

								callback.onSuccess();
							}
						});

				messageDialog.showQuietly();
			}
		}
		else
		{
			callback.onError();

		}
	}
	
}
