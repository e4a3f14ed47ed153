/*
 * Turns a stream of GNSS epochs into one smoothed survey point and lets the user resolve clashes
 * with points already stored. onRecordStart gates each epoch through a start countdown, a minimum
 * interval, tilt/laser readiness and duplicate-epoch checks, then onSampleAdded appends it to
 * samples and calls clear once the sample count reaches the total readings. clear builds
 * currentResult, may store it through createPoint2, which averages all samples and records their
 * largest per-axis spread, and resets recordState so later epochs are ignored. requestRecord looks
 * for a nearby or same-named point and shows a dialog for replace, merge, keep or rename. In PPK
 * mode, receiver commands are sent at start, ready and clear, and the sample count comes from the
 * receiver instead of samples.
 */
package com.melvilor.survey.record;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.MessageDialog.OnDialogButtonListener;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.ReceiverControl;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.PointQueryType;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.PointRecordConfig;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.SurveyMenuHelper;

import java.util.ArrayList;
import java.util.List;

import app.device.config.AntennaType2;
import app.device.config.NamedPosition;
import app.cad.device.config.PpkStatus;
import app.cad.element.CadEntity;
import app.cad.element.EntityRef;
import app.cad.element.PointEntity;

public class SmoothSurveyRecord extends RecordSession
{
	/**
	 * Set through applyDatum; while positive it overrides getSampleLimit.
	 */
	private int		mnPresetReadingNumber	= 0;
	
	/**
	 * Wall-clock start of the current record, set by resetRecord; the start countdown in
	 * onRecordStart is measured from it.
	 */
	private long	m_lStartTime			= 0;
	
	/**
	 * Wall-clock time of the last accepted sample. Zero after a reset, so the first interval check
	 * sees decades elapsed and always passes.
	 */
	private long	m_lLastTime				= 0;

	private boolean autoSave = true;
	private boolean checkEnabled = true;

	/**
	 * settings is cached here and refreshed by resetRecord, so changes to the store condition take
	 * effect at the next reset.
	 */
	public SmoothSurveyRecord()
	{
		super();
		
		settings = getSettings();
	}
	
	@Override
	public void startSurvey()
	{
		super.startSurvey();
		
		// The point number sent to the receiver is one past the handle of the last survey point,
		// wrapped to four digits: handle 41 gives 42, handle 9999 gives 0, and no previous point
		// gives 1.
		if (isPpkMode())
		{
			CadEntity entity = StakeoutManager.getInstance().findLastSurveyPoint();
			int nNumber = (entity != null ? (int)(entity.getHandle()+1)%10000 : 1);
			String szCommand = DeviceCommand2.getInstance().getStartCommand(getTotalReadings(), getPointName(), getStationName(), nNumber);
			// A null or empty command is skipped, so devices that have no such command get nothing
			// sent.
			if (szCommand != null && !szCommand.isEmpty())
			{
				DeviceConnectionManager.getInstance().sendString(szCommand);
			}
		}
	}
	
	@Override
	public boolean checkReady()
	{
		if (super.checkReady())
		{
			// The PPK task command goes out only after the base readiness check has passed.
			if (isPpkMode())
			{
				// 发送PPK任务指令
				String szCommand = DeviceCommand2.getInstance().getPpkTaskCommand();
				if (szCommand != null && !szCommand.isEmpty())
				{
					DeviceConnectionManager.getInstance().sendString(szCommand);
				}
			}
			return true;
		}
		return false;
	}
	
	@Override
	protected void applyDatum(int nReadingNumber)
	{
		mnPresetReadingNumber = nReadingNumber;
	}
	
	@Override
	public int getSampleCount()
	{
		// With an active PPK task the count follows the receiver's epoch count, so the completion
		// check in onSampleAdded tracks the receiver rather than the local samples list.
		if (isPpkMode() && PpkStatus.taskName.isEmpty() == false)
		{
			// PPK模式下读取采集数量
			return PpkStatus.getEpochCount();
		}

		return samples.size();
	}
	
	/** Off: clear() leaves the finished point to the caller, who stores it through requestRecord. */
	public void setAutoSave(boolean autoSave)
	{
		this.autoSave = autoSave;
	}

	/** Off: samples are taken whatever their fix, and the finished point is not held to its tolerances. */
	public void setCheckEnabled(boolean checkEnabled)
	{
		this.checkEnabled = checkEnabled;
	}

	@Override
	protected boolean isFixRequired()
	{
		return checkEnabled && super.isFixRequired();
	}

	@Override
	public void clear()
	{
		// The PPK stop command is sent before the result is built, whether or not building
		// succeeds.
		if (isPpkMode())
		{
			// 发送PPK结束指令
			String szCommand = DeviceCommand2.getInstance().getPpkStopCommand();
			if (szCommand != null && !szCommand.isEmpty())
			{
				DeviceConnectionManager.getInstance().sendString(szCommand);
			}
		}

		if (buildResult())
		{
			// Storing and the tolerance alarm are skipped in PPK mode and while the receiver is
			// busy; the result is still built and workInfo is still reset.
			if (!isPpkMode() && !ReceiverControl.isBusy())
			{
				if (autoSave && isValid())
				{
					createPoint2();
				}
				
				// The alarm compares the horizontal distance with the horizontal tolerance and
				// deltaZ with the vertical tolerance; either one exceeding its limit plays the
				// error tone, even after the point was stored.
				if (checkEnabled && (currentResult.getHorizontalDistance() > currentResult.getHorizontalTolerance() || currentResult.getDeltaZ() > currentResult.getVerticalTolerance()))
				{
					WaveAlarmController.getInstance().playError();
				}
				
			}

			if (workInfo != null)
			{
				workInfo.onReset();
			}
		}
		else
		{
			// A failed build plays the error tone and reports the record as stopped instead of
			// reset.
			WaveAlarmController.getInstance().playError();

			if (workInfo != null)
			{
				workInfo.onRecordStopped();
			}
		}

		// Set on both paths, so onRecordStart returns at once for every later epoch until the
		// state is set again.
		recordState = RecordState.RECORD_STATE_NULL;
	}
	
	@Override
	public TimedCoordRecord createPoint2()
	{
		// Outside the single-line fallback, a point is produced only when isValid holds and the
		// base class returns one.
		TimedCoordRecord point = null;

		if (isValid())
		{
			point = super.createPoint2();

			// With two or more samples the base point's coordinates are replaced by the mean of
			// all samples; a single sample leaves the base point as it is.
			if (samples.size() > 1 && point != null)
			{
				List<tagNEhCoord>	neh_list	= new ArrayList<tagNEhCoord>();

				double	N = 0;
				double	E = 0;
				double	H = 0;
				double	dLatitude = 0;
				double	dLongitude = 0;
				double	dMapHeight = 0;
				for (int i = 0; i < samples.size(); ++i)
				{
					// Samples that createPointFrom cannot convert are skipped, and the divisor
					// below counts only the converted ones.
					TimedCoordRecord r = createPointFrom(samples.get(i));
					if (r != null)
					{
						N += r.nehCoord.getN();
						E += r.nehCoord.getE();
						H += r.nehCoord.getH();
						dLatitude += r.blhCoord.getLatitude();
						dLongitude += r.blhCoord.getLongitude();
						dMapHeight += r.blhCoord.getHeight();

						neh_list.add(r.nehCoord);
					}
				}

				// Averaging needs at least two converted samples; otherwise the base point keeps
				// its own coordinates.
				if (neh_list.size() > 1)
				{
					point.blhCoord.setLatitude(dLatitude/neh_list.size());
					point.blhCoord.setLongitude(dLongitude/neh_list.size());
					point.blhCoord.setHeight(dMapHeight/neh_list.size());
					point.nehCoord.setN(N/neh_list.size());
					point.nehCoord.setE(E/neh_list.size());
					point.nehCoord.setH(H/neh_list.size());
					
					// These hold the largest absolute deviation from the mean on each axis, not a
					// standard deviation: N values 100.00, 100.02 and 100.04 give a mean of 100.02
					// and a north delta of 0.02.
					double dStdNorth = 0.0;
					double dStdEas = 0.0;
					double dStdAlt = 0.0;
					for (int i = 0; i < neh_list.size(); ++i)
					{
						tagNEhCoord item = neh_list.get(i);
						dStdNorth = Math.max(dStdNorth, Math.abs(point.nehCoord.getN()-item.getN()));
						dStdEas = Math.max(dStdEas, Math.abs(point.nehCoord.getE()-item.getE()));
						dStdAlt = Math.max(dStdAlt, Math.abs(point.nehCoord.getH()-item.getH()));
					}
					
					// Writing the spread into currentResult means the tolerance check in clear and
					// the delta shown to the user reflect this averaging.
					currentResult.setDelta(dStdNorth, dStdEas, dStdAlt);
				}
			}
		}

		// When no point could be made and the single-line flag is set, an offset record is built
		// from currentResult using the configured stake offsets X and Y as distance and height.
		if (point == null && PointSurveyConfig.getInstance().isSingleLineFlag())
		{
			OffsetSurveyRecord offsetPoint = new OffsetSurveyRecord();
			point = offsetPoint;
			offsetPoint.surveyPoint.copyFrom(currentResult);
			offsetPoint.offsetDistance = PointSurveyConfig.getInstance().getStakeOffsetX();
			offsetPoint.offsetHeight = PointSurveyConfig.getInstance().getStakeOffsetY();
			offsetPoint.isValid();
		}
		
		return point;
	}

	@Override
	public int getSampleLimit()
	{
		// A positive preset reading count from applyDatum wins; zero falls back to the base limit.
		if (mnPresetReadingNumber > 0)
		{
			return mnPresetReadingNumber;
		}
		
		return super.getSampleLimit();
	}
	
	@Override
	public int getEpochCountLimit()
	{
		// The epoch limit always equals the samples collected so far, so it grows with each
		// accepted sample.
		return samples.size();
	}
	
	@Override
	public PointRecordConfig getSettings()
	{
		return RecordPointConfig.getInstance().getStoreCondition();
	}

	@Override
	public PointRecordMode getDataSource()
	{
		return PointRecordMode.POINT_RECORD_MODE_SMOOTH;
	}

	@Override
	public PointType getPointType()
	{
		// PPK takes precedence; tilt type needs both useTilt and tilt enabled on the device, and
		// otherwise the point is a smooth survey.
		if (isPpkMode())
		{
			return PointType.POINT_TYPE_SURVEY_PPK;
		}
		return useTilt && DeviceCommandBase.getInstance().isTiltEnabled() ? PointType.POINT_TYPE_SURVEY_TILT : PointType.POINT_TYPE_SURVEY_SMOOTH;
	}

	@Override
	public void resetRecord()
	{
		// Restarting the clock here re-arms the start countdown, and zeroing m_lLastTime lets the
		// first sample pass the interval check.
		currentResult = null;
		m_lStartTime = System.currentTimeMillis();
		m_lLastTime = 0;
		
		settings = getSettings();
		currentResult = null;

		samples.clear();
	}
	
	@Override
	public void onRecordStart()
	{
		// Epochs arriving after clear or before a session starts are dropped.
		if (RecordState.RECORD_STATE_NULL == recordState)
		{
			return;
		}
		
		// 记录终止（达到采集点数）
		if (getSampleCount() >= getTotalReadings() && currentResult == null && !isPpkMode())
		{
			return;
		}
		
		SurveyRecord locationData = getLocationSource();
		// Without a location source the user gets a no-GNSS message and the epoch is dropped.
		if (null == locationData)
		{
			String	szError = AppUtils.getStringRes(R.string.string_prompt_no_gnss_data);
			if (workInfo != null)
			{
				workInfo.onMessage(false, szError);
			}
			return;
		}

		if (!isPpkMode())
		{
			// 传递天线信息
			int nTarget = settings.smoothCount;
			
			// On this device type a positive stakeValue becomes the antenna height on a pole
			// mount. The final height adds the antenna's height offset and the mean of its two
			// phase offsets: 1.800 + 0.05 + (0.06 + 0.08) / 2 = 1.920. The wait is forced to at
			// least one second.
			if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GIM_MINI && stakeValue > 0.0001)
			{
				locationData.setAntennaInfo(stakeValue, "");
				if (nTarget < 1)
				{
					nTarget = 1;
				}
				locationData.setMountType(AntennaType2.Pole);
				locationData.setDistance(locationData.getAntennaHeight());
				NamedPosition position = AntennaConfig.getInstance().getActiveAntenna();
				locationData.setAntennaInfo(locationData.getAntennaHeight() + position.heightOffset + (position.phaseOffset1 + position.phaseOffset2) / 2.0, locationData.getAntennaType());
			}
			else if (ImageMarkUtil.showOutline)
			{
				// 校验INS状态是否就绪
				int nState = locationData.getTiltState();
				// Bit 0x02 of the tilt state must be set before any sample is accepted in this
				// mode.
				if ((nState & 0x02) <= 0)
				{
					if (workInfo != null)
					{
						workInfo.onMessage(false, AppUtils.context.getString(R.string.string_ins_status_not_Ready));
					}
					return;
				}

				// A zero stakeValue means no range has arrived yet; the wait message carries the
				// last sigma text in brackets when there is one.
				if (stakeValue < 0.0001)
				{
					String szError = AppUtils.context.getString(R.string.string_record_wait);
					
					szError += ( LocationManager2.lastSigmaText.isEmpty() ? "" : TextFormat.format2("[%s]", LocationManager2.lastSigmaText) );

					if (workInfo != null)
					{
						workInfo.onMessage(false, szError);
					}
					return;
				}
				
				// 校验测距结果是否有效
				if (DrawLaserBitmapView.captureRequested)
				{
					if (workInfo != null)
					{
						workInfo.onMessage(false, AppUtils.context.getString(R.string.string_record_wait));
					}
					return;
				}
				// The stake value and its note become the antenna info for this epoch.
				locationData.setAntennaInfo(stakeValue, stakeNote);
			}
			else
			{
				// 校验测距结果是否有效
				if (DrawLaserBitmapView.captureRequested)
				{
					if (workInfo != null)
					{
						workInfo.onMessage(false, AppUtils.context.getString(R.string.string_record_wait));
					}
					return;
				}
			}

			// 记录倒计时
			double dDelay = (int) ((System.currentTimeMillis()-m_lStartTime)/100)*0.1;
			if (dDelay < (nTarget - 0.01))
			{
				String szError = TextFormat.format2(AppUtils.context.getString(R.string.string_record_survey_delay_wait) + "%ss", TextFormat.formatWithPrecision(nTarget-dDelay, true));

				if (workInfo != null)
				{
					workInfo.onMessage(false, szError);
				}
				return;
			}
			
			// 记录间隔结束
			if (settings.tiltLimit > 0.0001)
			{
				double dIntval = (int) ((System.currentTimeMillis()-m_lLastTime)/100)*0.1;
				if (dIntval < (settings.tiltLimit - 0.01))
				{
					String szError = TextFormat.format2(AppUtils.getStringRes(R.string.string_record_interval_wait) + "%ss", TextFormat.formatWithPrecision(settings.tiltLimit-dIntval, true));
					
					if (workInfo != null)
					{
						workInfo.onMessage(false, szError);
					}
					return;
				}
			}
		}

		// 开始记录时间
		if (startTime == null && locationData.getFixType() != FixType.FIX_TYPE_INVALID)
		{
			startTime = new tagDateTime();
			startTime.set(locationData.getDateTime());
		}

		// An epoch whose second and millisecond match the last sample's is treated as a repeat of
		// the same epoch and is not stored again.
		if (samples.size() > 0 && locationData.getDateTime().getSecond() == samples.get(samples.size() - 1).getDateTime().getSecond()
				&& locationData.getDateTime().getMillisecond() == samples.get(samples.size() - 1).getDateTime().getMillisecond())
		{
			// 重复的历元位置不记录
			return;
		}
		
		if (!checkRecordable(locationData))
		{
			return;
		}
		
		// Clearing stakeValue makes the outline mode wait for a fresh range before the next
		// sample.
		stakeValue = 0.0;

		onSampleAdded(locationData);

		// Stamped after the sample is added, so the interval wait counts from the last accepted
		// sample.
		m_lLastTime = System.currentTimeMillis();
	}
	
	@Override
	public PointRecord getCurrentPoint()
	{
		return buildRecord();
	}

	@Override
	public void requestRecord(boolean checkNearest, final RecordCallback callback)
	{
		// With no built result there is nothing to check, so the caller is told onSuccess.
		if (currentResult == null)
		{
			callback.onSuccess();
			return;
		}

		// A record already marked as replacing or merging is not checked again and goes straight
		// to onError.
		if (surveyed || pending)
		{
			callback.onError();
			return;
		}
		
		// This also rewrites currentResult's delta with the sample spread, so it runs before any
		// prompt text is built.
		TimedCoordRecord curentCoord = createPoint2();
		
		PointRecord point = null;
		// The nearest-point search runs only outside PPK. A point hovered on the map in survey
		// mode, when picking is enabled, wins over a search for the nearest stored record of the
		// same type, laser or smooth.
		if (!isPpkMode() && checkNearest)
		{
			// 图面历史选中的重复点
			EntityRef entityRef = null;
			if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY && AppUtils.getOptions().isPickPointEnabled())
			{
				entityRef = CadDataManager.getInstance().getHoverSelection();
			}

			if (entityRef != null && entityRef.entity != null && entityRef.entity instanceof PointEntity)
			{
				point = ProjectDatabase.getInstance().getPointById(entityRef.entity.getHandle());
			}

			// 查找重复点
			if (checkNearest && point == null)
			{
				tagNEhCoord neh = currentResult.getNehCoord();
				if (curentCoord != null)
				{
					neh = curentCoord.nehCoord;
				}
				
				PointType pointType = PointType.POINT_TYPE_SURVEY_SMOOTH;
				
				if (curentCoord != null && curentCoord instanceof LaserSurveyPoint)
				{
					pointType = PointType.POINT_TYPE_LASER_SURVEY;
				}
				
				point = StakeoutManager.getInstance().findNearestRecordOfType(pointType, neh);
			}
		}
		
		// 用户确认
		if (point != null)
		{
			final View layout = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_nearest_point_prompt, null,
					false);

			// Bits of nFlag: 0x01 shows rename, 0x02 shows keep, 0x04 shows replace, 0x08 shows
			// merge, and 0x10 marks the existing point as an average point.
			int nFlag = 0;
			// -bit0 同名点。checkBox_Rename
			if (PointSurveyConfig.getInstance().isNameRepetition() && StakeoutManager.getInstance().containsName(pointName))
			{
				// 0x01 sets the rename bit, so a name clash shows the rename option.
				nFlag |= 0x01;
			}

			// -bit1 普通保存
			if (AppUtils.getOptions().isSameNameAllowed())
			{
				nFlag |= 0x02;
			}
			
			// -bit2 本点覆盖原点,
			nFlag |= 0x04;
			
			// -bit3 本点与原点合并
			{
				// Merge is offered only when the kinds match: a laser point with a laser or
				// laser-average point, and any other point with a survey or survey-average point.
				if (curentCoord instanceof LaserSurveyPoint)
				{
					if ((point.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE && point.averagePoint.isLaserType())
							|| point.getPointType() == PointType.POINT_TYPE_LASER_SURVEY)
					{
						nFlag |= 0x08;
					}
				}
				else
				{
					if ((point.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE && point.averagePoint.isSurveyType()) 
							|| point.getPointType().isSurvey())
					{
						nFlag |= 0x08;
					}
				}
			}

		    // Differences use the averaged coordinate when createPoint2 produced one, otherwise
		    // the raw result.
		    tagNEhCoord neh = currentResult.getNehCoord();
		    if (curentCoord != null)
			{
				neh = curentCoord.nehCoord;
			}
		    
		    UnitType unitType = ProjectManager.getInstance().getLengthUnit();
		    TextView textViewPrompt = (TextView) layout.findViewById(R.id.textView_Prompt);
		    textViewPrompt.setVisibility(View.VISIBLE);
		    tagNEhCoord nehCoord;
		    
			nehCoord = point.getNeCoord();
			// Shows the distance to the existing point with its name, then the north, east and
			// height differences as current minus existing, all converted to the project's length
			// unit.
			textViewPrompt.setText(TextFormat.format2("%s:%s[%s]\r\n%s:%s\r\n%s:%s\r\n%s:%s", 
					AppUtils.getStringRes(R.string.string_distance), 
					TextFormat.formatDefault(unitType.convertFromMeters(GeoMath.distanceNEhFlagged(nehCoord, neh, true))) + unitType.getSymbol(),
					point.name,
					AppUtils.getStringRes(R.string.string_display_bar_transect_diff_north), 
					TextFormat.formatDefault(unitType.convertFromMeters(neh.getN() - nehCoord.getN())) + unitType.getSymbol(),
					AppUtils.getStringRes(R.string.string_display_bar_transect_diff_east), 
					TextFormat.formatDefault(unitType.convertFromMeters(neh.getE() - nehCoord.getE())) + unitType.getSymbol(),
					AppUtils.getStringRes(R.string.string_display_bar_height_diff), 
					TextFormat.formatDefault(unitType.convertFromMeters(neh.getH() - nehCoord.getH())) + unitType.getSymbol()));
			
			if (point.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE)
			{
				nFlag |= 0x10;
			}
			
			// The existing point's number is kept as the record id so a later store can target it.
			super.setRecordId(point.pointNumber);

			final CheckBox checkBoxReplace = (CheckBox) layout.findViewById(R.id.checkBox_Replace);
			checkBoxReplace.setVisibility((nFlag & 0x04) > 0 ? View.VISIBLE : View.GONE);

			final CheckBox checkBoxMerge = (CheckBox) layout.findViewById(R.id.checkBox_Merge);
			checkBoxMerge.setVisibility((nFlag & 0x08) > 0 ? View.VISIBLE : View.GONE);

			final CheckBox checkBoxAppend = (CheckBox) layout.findViewById(R.id.checkBox_Keep);
			checkBoxAppend.setVisibility((nFlag & 0x02) > 0 ? View.VISIBLE : View.GONE);

			final CheckBox checkBoxRename = (CheckBox) layout.findViewById(R.id.checkBox_Rename);
			final CustomEditText editTextRename = (CustomEditText) layout.findViewById(R.id.editText_Name);

			// When the name clashes, nextSerial is applied until a free name is found, and that
			// name is offered in the rename field.
			String szDefaultName = point.name;
			if (0x01 == (nFlag & 0x01))
			{
				// 含有重复点名的，重置默认点名
				checkBoxAppend.setText(AppUtils.getStringRes(R.string.string_save_to_same_name) + TextFormat.format2("[%s]", point.name));
				
				while (StakeoutManager.getInstance().containsName(szDefaultName))
				{
					szDefaultName = TextFormat.nextSerial(szDefaultName);
				}
			}
			
			editTextRename.setText(szDefaultName);
			layout.findViewById(R.id.linearLayout_Rename).setVisibility((nFlag & 1) > 0 ? View.VISIBLE : View.GONE);

			// The four boxes act as one choice: checking one unchecks the others. Unchecking the
			// only checked box re-checks it when keep is visible, so one option stays selected.
			checkBoxReplace.setOnCheckedChangeListener(new OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if (isChecked)
					{
						checkBoxMerge.setChecked(false);
						checkBoxRename.setChecked(false);
						checkBoxAppend.setChecked(false);
					}
					else if (checkBoxAppend.getVisibility() == View.VISIBLE
							&& !checkBoxAppend.isChecked()
							&& !checkBoxMerge.isChecked()
							&& !checkBoxRename.isChecked())
					{
						checkBoxReplace.setChecked(true);
					}
				}
			});

			checkBoxMerge.setOnCheckedChangeListener(new OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if (isChecked)
					{
						checkBoxReplace.setChecked(false);
						checkBoxRename.setChecked(false);
						checkBoxAppend.setChecked(false);
					}
					else if (checkBoxAppend.getVisibility() == View.VISIBLE
							&& !checkBoxReplace.isChecked()
							&& !checkBoxRename.isChecked()
							&& !checkBoxAppend.isChecked())
					{
						checkBoxMerge.setChecked(true);
					}
				}
			});

			// 重命名 checkBoxRename
			checkBoxRename.setOnCheckedChangeListener(new OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					editTextRename.setEnabled(isChecked);
					if (isChecked)
					{
						checkBoxReplace.setChecked(false);
						checkBoxMerge.setChecked(false);
						checkBoxAppend.setChecked(false);
					}
					else if (checkBoxAppend.getVisibility() == View.VISIBLE && !checkBoxReplace.isChecked()
							&& !checkBoxMerge.isChecked() && !checkBoxAppend.isChecked())
					{
						checkBoxRename.setChecked(true);
					}
				}
			});

			// 追加 Append
			checkBoxAppend.setOnCheckedChangeListener(new OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if (isChecked)
					{
						checkBoxReplace.setChecked(false);
						checkBoxMerge.setChecked(false);
						checkBoxRename.setChecked(false);
					}
					else if (!checkBoxReplace.isChecked() && !checkBoxMerge.isChecked() && !checkBoxRename.isChecked())
					{
						checkBoxAppend.setChecked(true);
					}
				}
			});

			// Merge starts checked only when merge is offered and the existing point is an
			// average: 0x1C & 0x18 gives 0x18 and checks it, while 0x0C does not.
			checkBoxMerge.setChecked( 0x18 == (nFlag & 0x18));
			
			MessageDialog messageDialog = new MessageDialog(AppUtils.context, layout,
					AppUtils.getStringRes(R.string.string_prompt),
					AppUtils.getStringRes(R.string.button_continue),
					AppUtils.getStringRes(R.string.button_cancel));

			messageDialog.setListener(new OnDialogButtonListener()
			{
				@Override
				public void onPositiveClick(View v, DialogInterface dialog, int which)
				{
					final CheckBox checkBoxReplace = (CheckBox) layout.findViewById(R.id.checkBox_Replace);
					// surveyed and pending record the user's choice, and both block later calls
					// through the check at the top of requestRecord.
					setSurveyed(checkBoxReplace.isChecked() && checkBoxReplace.getVisibility() == View.VISIBLE );
					if (checkBoxReplace.isChecked() && checkBoxReplace.getVisibility() == View.VISIBLE)
					{
						CustomEditText editTextName = (CustomEditText) layout.findViewById(R.id.editText_Name);
						setPointName(editTextName.getText().toString());
					}

					final CheckBox checkBoxMerge = (CheckBox) layout.findViewById(R.id.checkBox_Merge);
					setPending(checkBoxMerge.isChecked() && checkBoxMerge.getVisibility() == View.VISIBLE );
					
					// A rename is applied only when merge was not chosen.
					if (!checkBoxMerge.isChecked() || checkBoxMerge.getVisibility() != View.VISIBLE )
					{
						final CheckBox checkBoxRename = (CheckBox) layout.findViewById(R.id.checkBox_Rename);
						if ( checkBoxRename.isChecked())
						{
							CustomEditText editTextRange = (CustomEditText) layout.findViewById(R.id.editText_Name);
							setPointName(editTextRange.getText().toString());
						}
					}

					// Every confirmed choice ends in onError; cancelling ends in onSuccess.
					callback.onError();
				}

				@Override
				public void onNegativeClick(View v, DialogInterface dialog, int which)
				{
					callback.onSuccess();
				}
			});
			// The method returns before the user answers; the result reaches the caller only
			// through the callback.
			messageDialog.showQuietly();

			return;
		}
		else if (PointSurveyConfig.getInstance().isNameRepetition() && StakeoutManager.getInstance().containsName(pointName))
		{
			// 同名点确认
			final View layout = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_name_repetition_prompt, null, false);
			
			int nFlag = 0;

			// -bit0 同名点。checkBox_Rename
			nFlag |= 0x01;
			// -bit1 普通保存
			if (AppUtils.getOptions().isSameNameAllowed())
			{
				nFlag |= 0x02;
			}
			
			ArrayList<Long> duplicatePoints = ProjectDatabase.getInstance().queryPointIds(PointQueryType.TYPE_EQUAL_NAME, pointName);
			// Replace and merge are offered only when exactly one stored point has this name; with
			// two or more only rename and keep can show.
			if (duplicatePoints.size() == 1)
			{
				// -bit2 本点覆盖原点,
				nFlag |= 0x04;
				
				PointRecord duplicatePoint = ProjectDatabase.getInstance().getPointById(duplicatePoints.get(0)); 
				// -bit3 本点与原点合并
				{
					if (curentCoord instanceof LaserSurveyPoint)
					{
						if ((duplicatePoint.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE && duplicatePoint.averagePoint.isLaserType())
								|| duplicatePoint.getPointType() == PointType.POINT_TYPE_LASER_SURVEY)
						{
							nFlag |= 0x08;
						}
					}
					else
					{
						if ((duplicatePoint.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE && duplicatePoint.averagePoint.isSurveyType()) 
								|| duplicatePoint.getPointType().isSurvey())
						{
							nFlag |= 0x08;
						}
					}
				}
				
				tagNEhCoord neh = currentResult.getNehCoord();
				if (curentCoord != null)
				{
					neh = curentCoord.nehCoord;
				}

				UnitType unitType = ProjectManager.getInstance().getLengthUnit();
				TextView textViewPrompt = (TextView) layout.findViewById(R.id.textView_Prompt);
				textViewPrompt.setVisibility(View.VISIBLE);
				tagNEhCoord nehCoord;
				nehCoord = duplicatePoint.getNeCoord();
				textViewPrompt.setText(TextFormat.format2("%s:%s\r\n%s:%s\r\n%s:%s\r\n%s:%s", 
						AppUtils.getStringRes(R.string.string_distance), 
						TextFormat.formatDefault(unitType.convertFromMeters(GeoMath.distanceNEhFlagged(nehCoord, neh, true))) + unitType.getSymbol(),
						AppUtils.getStringRes(R.string.string_display_bar_transect_diff_north), 
						TextFormat.formatDefault(unitType.convertFromMeters(neh.getN() - nehCoord.getN())) + unitType.getSymbol(),
						AppUtils.getStringRes(R.string.string_display_bar_transect_diff_east), 
						TextFormat.formatDefault(unitType.convertFromMeters(neh.getE() - nehCoord.getE())) + unitType.getSymbol(),
						AppUtils.getStringRes(R.string.string_display_bar_height_diff), 
						TextFormat.formatDefault(unitType.convertFromMeters(neh.getH() - nehCoord.getH())) + unitType.getSymbol()));
				
				if (duplicatePoint.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE)
				{
					nFlag |= 0x10;
				}
				
				super.setRecordId(duplicatePoint.pointNumber);
			}

			final CheckBox checkBoxReplace = (CheckBox) layout.findViewById(R.id.checkBox_Replace);
			checkBoxReplace.setVisibility((nFlag & 0x04) > 0 ? View.VISIBLE : View.GONE);

			final CheckBox checkBoxMerge = (CheckBox) layout.findViewById(R.id.checkBox_Merge);
			checkBoxMerge.setVisibility((nFlag & 0x08) > 0 ? View.VISIBLE : View.GONE);

			final CheckBox checkBoxAppend = (CheckBox) layout.findViewById(R.id.checkBox_Keep);
			checkBoxAppend.setVisibility((nFlag & 0x02) > 0 ? View.VISIBLE : View.GONE);

			final CheckBox checkBoxRename = (CheckBox) layout.findViewById(R.id.checkBox_Rename);
			final CustomEditText editTextRename = (CustomEditText) layout.findViewById(R.id.editText_Name);

			// 重置默认点名
			String szDefaultName = pointName;
			// The default new name is advanced with nextSerial until no stored point uses it.
			while (StakeoutManager.getInstance().containsName(szDefaultName))
			{
				szDefaultName = TextFormat.nextSerial(szDefaultName);
			}
			
			editTextRename.setText(szDefaultName);
			layout.findViewById(R.id.linearLayout_Rename).setVisibility((nFlag & 0x01) > 0 ? View.VISIBLE : View.GONE);

			// 覆盖原点 checkBoxReplace
			checkBoxReplace.setOnCheckedChangeListener(new OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if (isChecked)
					{
						checkBoxMerge.setChecked(false);
						checkBoxRename.setChecked(false);
						checkBoxAppend.setChecked(false);
					}
					else if (checkBoxAppend.getVisibility() == View.VISIBLE
							&& !checkBoxAppend.isChecked()
							&& !checkBoxMerge.isChecked()
							&& !checkBoxRename.isChecked())
					{
						checkBoxReplace.setChecked(true);
					}
				}
			});

			// 合并
			checkBoxMerge.setOnCheckedChangeListener(new OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if (isChecked)
					{
						checkBoxReplace.setChecked(false);
						checkBoxRename.setChecked(false);
						checkBoxAppend.setChecked(false);
					}
					else if (checkBoxAppend.getVisibility() == View.VISIBLE
							&& !checkBoxReplace.isChecked()
							&& !checkBoxRename.isChecked()
							&& !checkBoxAppend.isChecked())
					{
						checkBoxMerge.setChecked(true);
					}
				}
			});

			// 重命名 checkBoxRename
			checkBoxRename.setOnCheckedChangeListener(new OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					editTextRename.setEnabled(isChecked);
					if (isChecked)
					{
						checkBoxReplace.setChecked(false);
						checkBoxMerge.setChecked(false);
						checkBoxAppend.setChecked(false);
					}
					else if (checkBoxAppend.getVisibility() == View.VISIBLE && !checkBoxReplace.isChecked()
							&& !checkBoxMerge.isChecked() && !checkBoxAppend.isChecked())
					{
						checkBoxRename.setChecked(true);
					}
				}
			});

			// 追加
			checkBoxAppend.setOnCheckedChangeListener(new OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if (isChecked)
					{
						checkBoxReplace.setChecked(false);
						checkBoxMerge.setChecked(false);
						checkBoxRename.setChecked(false);
					}
					else if (!checkBoxReplace.isChecked() && !checkBoxMerge.isChecked() && !checkBoxRename.isChecked())
					{
						checkBoxAppend.setChecked(true);
					}
				}
			});

			checkBoxMerge.setChecked( 0x18 == (nFlag & 0x18));
			
			MessageDialog messageDialog = new MessageDialog(AppUtils.context, layout,
					AppUtils.getStringRes(R.string.string_prompt),
					AppUtils.getStringRes(R.string.button_continue),
					AppUtils.getStringRes(R.string.button_cancel));

			// The dialog cannot be dismissed without a button, so the callback always fires once.
			messageDialog.setCancelable(false).setListener(new OnDialogButtonListener()
					{
						@Override
						public void onPositiveClick(View v, DialogInterface dialog, int which)
						{
							final CheckBox checkBoxReplace = (CheckBox) layout.findViewById(R.id.checkBox_Replace);
							setSurveyed(checkBoxReplace.isChecked() && checkBoxReplace.getVisibility() == View.VISIBLE );

							final CheckBox checkBoxMerge = (CheckBox) layout.findViewById(R.id.checkBox_Merge);
							setPending(checkBoxMerge.isChecked() && checkBoxMerge.getVisibility() == View.VISIBLE );
							
							if (!checkBoxMerge.isChecked() || checkBoxMerge.getVisibility() != View.VISIBLE )
							{
								final CheckBox checkBoxRename = (CheckBox) layout.findViewById(R.id.checkBox_Rename);
								final View viewRename = layout.findViewById(R.id.linearLayout_Rename);
								// Unlike the nearby-point dialog, the new name is applied only
								// when the rename row is visible.
								if (checkBoxRename.isChecked() && viewRename.getVisibility() == View.VISIBLE)
								{
									CustomEditText editTextName = (CustomEditText) layout.findViewById(R.id.editText_Name);
									setPointName(editTextName.getText().toString());
								}
							}

							callback.onError();
						}

						@Override
						public void onNegativeClick(View v, DialogInterface dialog, int which)
						{
							callback.onSuccess();
						}
					});
			messageDialog.showQuietly();

			return;
		}
		
		// No nearby or same-named point was found, so the caller gets onError without a prompt.
		callback.onError();
	}
	
	@Override
	public void onSample(SurveyRecord locationData)
	{
		// A single-shot record: the session is reset, one sample named a1 is added and clear
		// finishes it at once.
		resetRecord();
		
		locationData.setName(TextFormat.format2("a%d", samples.size()+1));
		samples.add(locationData);
		
		clear();
	}

	@Override
	protected void onSampleAdded(SurveyRecord locationData)
	{
		// Samples are named a1, a2 and so on from their position, so the fourth sample is a4.
		locationData.setName(TextFormat.format2("a%d", samples.size()+1));
		samples.add(locationData);
		
		String szPropmt = AppUtils.getStringRes( R.string.string_collecting ) + "<" + this.getSampleCount() + "/" + this.getTotalReadings() + ">";
		if (workInfo != null)
		{
			workInfo.onRecordProgress(this.getSampleCount(), szPropmt);
		}
		
		// Reaching the total finishes the record here, so onRecordStart needs no completion step
		// of its own.
		if (this.getSampleCount() >= this.getTotalReadings())
		{
			clear();
		}
	}

	protected boolean isPpkMode()
	{
		// PPK mode needs both a draw panel and PPK enabled in the point survey settings.
		return SurveyMenuHelper.getInstance().getDrawPanel() != null && PointSurveyConfig.getInstance().isPpkEnabled();
	}
}
