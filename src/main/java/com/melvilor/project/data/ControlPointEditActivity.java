/*
 * Lets the user review and edit one stored control point (name, code, layer and antenna setup)
 * next to quality statistics for the survey samples behind it. onCreate seeds antennaConfig from
 * the record's survey data. initViews then loads the backup samples into recordManager, filters
 * them, draws them and calls refreshStatistics. Antenna changes arrive from the inline list
 * picker, the height text watcher or SettingRoverAntennaActivity, and only saveControlPoint writes
 * them into the record and each sample. Report export runs on a worker thread and reports back
 * through exportHandler.
 */
package com.melvilor.project.data;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.SettingRoverAntennaActivity;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.DrawControlPointView;
import com.melvilor.survey.record.ControlRecord;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.survey.record.ToleranceSettings;

import java.io.File;
import java.util.ArrayList;

import app.cad.element.DxfLayer;
import com.melvilor.software.settings.AntennaConfig;
import app.device.config.AntennaType2;
import app.device.config.NamedPosition;

public class ControlPointEditActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Shared handoff slot that the caller fills before starting this screen; onCreate finishes at
	 * once if it or its surveyData is null. The same instance is also handed to
	 * PhotoSketchActivity for image notes.
	 */
	public static PointRecord		sEditingRecord;
	/**
	 * Working copy of the antenna settings, seeded in onCreate and changed by the picker, the
	 * antenna settings result and the height text watcher; the record only sees these values when
	 * saveControlPoint runs.
	 */
	AntennaConfig					antennaConfig = new AntennaConfig();
	
	/**
	 * Holds the loaded sample list, the filtered samples and the averaged result; initViews fills
	 * it, and refreshStatistics, the draw view, saveControlPoint and export all read it.
	 */
	ControlRecord recordManager = new ControlRecord();
	
	/**
	 * Validates the name, applies two independent change checks, persists if either fired, then
	 * closes; if nothing changed no result is set and the caller receives none.
	 */
	private void saveControlPoint()
	{
		String strPointName = this.getTextValue(R.id.editText_Name);
		String strCode = this.getTextValue(R.id.editText_Code);
		// A missing or empty name shows a prompt and returns, leaving the screen open with nothing
		// saved.
		if (strPointName == null || strPointName.isEmpty())
		{
			this.showMessageById(R.string.string_prompt_input_name_null);
			return;
		}
		
		if (StringUtils.containsLineBreak(strPointName))
		{
			this.showMessageById(R.string.string_prompt_name_error);
			return;
		}
		
		String strPointLayer = this.getTextValue(R.id.layoutSelect_LayerName);
		
		boolean bChanged = false;
		
		// A difference in any one of name, code or layer counts as a change, and all three are
		// copied together.
		if (!strPointName.equals(sEditingRecord.name) || !strCode.equals(sEditingRecord.code) || !strPointLayer.equals(sEditingRecord.getLabel()))
		{
			sEditingRecord.name = strPointName;
			sEditingRecord.code = strCode;
			sEditingRecord.label = strPointLayer;
			
			bChanged = true;
		}
		
		// Height is compared with a 0.0001 tolerance so tiny floating-point differences do not
		// count as an edit; antenna info is compared by its string form.
		if (sEditingRecord.surveyData.getMountType() != antennaConfig.getMeasureType() 
				|| Math.abs(sEditingRecord.surveyData.getDistance() - antennaConfig.getMeasureHeight()) > 0.0001
				|| !sEditingRecord.surveyData.getCodeInfo().toString().equals(antennaConfig.getAntennaInfo().toString()))
		{
			sEditingRecord.surveyData.setMountType(antennaConfig.getMeasureType());
			sEditingRecord.surveyData.setDistance(antennaConfig.getMeasureHeight());
			sEditingRecord.surveyData.setCodeInfo(antennaConfig.getAntennaInfo());
			// Coordinates must be recomputed after all three antenna setters, because the stored
			// position depends on mount type, height and antenna info.
			sEditingRecord.surveyData.updateCoordinates();
			
			// Every sample gets the same antenna values, is recomputed and is written back to the
			// coordinate backup under its own pointIndex.
			ArrayList<SurveyRecord> listSurveyRecord = recordManager.getSampleList();
			for (int i = 0; i < listSurveyRecord.size(); i++)
			{
				SurveyRecord surveyRecord = listSurveyRecord.get(i);
				surveyRecord.setMountType(antennaConfig.getMeasureType());
				surveyRecord.setDistance(antennaConfig.getMeasureHeight());
				surveyRecord.setCodeInfo(antennaConfig.getAntennaInfo());
				surveyRecord.updateCoordinates();
				
				ProjectDatabase.getInstance().updateCoordinateBackup(surveyRecord.pointIndex, PointType.POINT_TYPE_SURVEY, surveyRecord.toBytes());
			}
			
			bChanged = true;
		}
		
		if (bChanged)
		{
			// When opened with the PointLibrary extra set, the record changes only in memory and
			// the database write is skipped, but the result is still returned.
			if (!getIntent().getBooleanExtra("PointLibrary", false))
			{
				ProjectDatabase.getInstance().updatePoint(sEditingRecord);
			}

			Intent intent = new Intent();
			// Echoes the launcher's Position extra (-1 if absent) and tags the result with the
			// control point type so the caller can refresh that entry.
			intent.putExtra("Position", this.getIntent().getIntExtra("Position", -1));
			intent.putExtra("PointType", PointType.POINT_TYPE_SURVEY_CONTROL.getCode());
			setResult(998, intent);
		}

		// The keyboard is hidden first because the finish override only hides a visible keyboard
		// and would otherwise keep the screen open.
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		finish();
	}

	/**
	 * Rebuilds the average-coordinate table and the quality table by comparing each sample with
	 * the averaged result held in recordManager.
	 */
	public void refreshStatistics()
	{
		UnitType      unitInput    = ProjectManager.getInstance().getUnitType();

		StaticSurveyRecord staticSurveyRecord = recordManager.getResult();
		// Total antenna height minus phase height is subtracted from every displayed elevation.
		// For example, a total of 1.8 and a phase height of 0.1 subtract 1.7 m.
		double  fAntennaHeight = antennaConfig.getTotalHeight() - staticSurveyRecord.getPhaseHeight();

		if (null == staticSurveyRecord)
		{
			return;
		}

		// 平均坐标
		CustomTextViewListLayout viewAvgLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_AvgCoord);
		viewAvgLayout.removeAllItems();
		tagNEhCoord nehAvgCoord = staticSurveyRecord.getNehCoord();
		// The order of the northing and easting rows follows the north-first setting.
		if (SoftwareSettings.getInstance().isNorthFirst())
		{
			viewAvgLayout.addItem(StringUtils.format2("%s(%s)", getString(R.string.string_northing), unitInput.getUnitName()), StringUtils.formatDefault(unitInput.fromMeter(nehAvgCoord.getNorth())));
			viewAvgLayout.addItem(StringUtils.format2("%s(%s)", getString(R.string.string_easting), unitInput.getUnitName()), StringUtils.formatDefault(unitInput.fromMeter(nehAvgCoord.getEast())));
		}
		else
		{
			viewAvgLayout.addItem(StringUtils.format2("%s(%s)", getString(R.string.string_easting), unitInput.getUnitName()), StringUtils.formatDefault(unitInput.fromMeter(nehAvgCoord.getEast())));
			viewAvgLayout.addItem(StringUtils.format2("%s(%s)", getString(R.string.string_northing), unitInput.getUnitName()), StringUtils.formatDefault(unitInput.fromMeter(nehAvgCoord.getNorth())));
		}
		// The antenna height is subtracted in meters before conversion to the project unit.
		viewAvgLayout.addItem(StringUtils.format2("%s(%s)", getString(R.string.string_elevation), unitInput.getUnitName()), StringUtils.formatDefault(unitInput.fromMeter(nehAvgCoord.getHeight() - fAntennaHeight)));

		// 求差统计
		CustomTextViewListLayout viewResultLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
		viewResultLayout.removeAllItems();

		// 1. 观测时间
		tagDateTime timeStart = staticSurveyRecord.getBaseTime();
		tagDateTime timeEnd = staticSurveyRecord.getDateTime();
		// Converts both times to seconds of the day; one second is taken off the start so both
		// ends are counted, e.g. 10:00:00 to 10:00:59 gives 60 s.
		int nSecondStart = timeStart.getHour() * 3600 + timeStart.getMinute() * 60 + timeStart.getSecond() - 1;
		int nSecondEnd = timeEnd.getHour() * 3600 + timeEnd.getMinute() * 60 + timeEnd.getSecond();
		// A start later than the end means the session crossed midnight, so one day is added. For
		// example, 23:59:50 to 00:00:10 gives start 86389 and end 86410, a 21 s duration.
		if (nSecondStart > nSecondEnd)
		{
			nSecondEnd += 24 * 3600;
		}

		// 2. 点的合格率
		ArrayList<SurveyRecord> listSurveyRecord = recordManager.getSampleList();
		int    nTotalCount = 0;
		double  fSum = 0.0;
		double  fMaxXY = 0.0;
		double  fMaxZ = 0;

		// For each sample, dR is the horizontal offset from the average and dZ the vertical one.
		// The squares of dR add into fSum for the RMS, and fMaxXY keeps the largest dR. fMaxZ
		// keeps the signed dZ with the largest magnitude.
		for (int i = 0; i < listSurveyRecord.size(); i++)
		{
			tagNEhCoord nehCoord = listSurveyRecord.get(i).getNehCoord();
			double dN = nehCoord.getNorth() - nehAvgCoord.getNorth();
			double dE = nehCoord.getEast() - nehAvgCoord.getEast();
			double dZ = nehCoord.getHeight() - nehAvgCoord.getHeight();

			double dR = Math.sqrt(Math.pow(dN, 2) + Math.pow(dE, 2));
			fSum += Math.pow(dR, 2);

			fMaxXY = Math.max(fMaxXY, dR);
			if (Math.abs(fMaxZ) < Math.abs(dZ))
			{
				fMaxZ = dZ;
			}

			// A sample is counted as qualified only when dR is within getHeightLimit and |dZ| is
			// within getLimitW.
			if (dR <= recordManager.getHeightLimit() && Math.abs(dZ) <= recordManager.getLimitW())
			{
				++nTotalCount;
			}
		}
		
		// RMS of the horizontal offsets, e.g. offsets 0.003 and 0.004 give sqrt((9e-6+16e-6)/2) ≈
		// 0.00354 m. The ratio is truncated when shown, so 2 of 3 shows 66.
		fSum = Math.sqrt(fSum / listSurveyRecord.size());
		double fQualifiedRatio = nTotalCount * 100.0 / listSurveyRecord.size();

		viewResultLayout.addItem(getString(R.string.string_gps_control_point_qualification_rate), StringUtils.formatInt((int)fQualifiedRatio));
		// The meter values are multiplied by 1000 and shown in millimeters with one decimal.
		viewResultLayout.addItem(StringUtils.format2("%s(mm)", getString(R.string.string_gps_control_point_mean_square_error)), StringUtils.formatFixed(fSum * 1000, 1));
		viewResultLayout.addItem(getString(R.string.string_gps_control_point_plane_max), StringUtils.formatFixed(fMaxXY * 1000, 1));
		viewResultLayout.addItem(getString(R.string.string_gps_control_point_height_max), StringUtils.formatFixed(fMaxZ * 1000, 1));
		viewResultLayout.addItem(StringUtils.format2("%s(S)", getString(R.string.string_observation_time)), StringUtils.formatInt(nSecondEnd - nSecondStart));
		viewResultLayout.addItem(getString(R.string.string_adjust_station_refresh_start_time), staticSurveyRecord.getBaseTime().toString());
		viewResultLayout.addItem(getString(R.string.string_adjust_station_refresh_end_time), staticSurveyRecord.getDateTime().toString());
		viewResultLayout.addItem(getString(R.string.string_gps_control_point_record_number), StringUtils.formatInt(listSurveyRecord.size()));
		viewResultLayout.addItem(getString(R.string.string_gps_control_point_qualified_point), StringUtils.formatInt(nTotalCount));
		viewResultLayout.addItem(getString(R.string.string_gps_control_point_limit_point), StringUtils.formatInt(listSurveyRecord.size() - nTotalCount));

		// 显示选定的四个点
		ArrayList<SurveyRecord> listUsedRecord = recordManager.getSamples();

		// The four detail rows are filled only when exactly four samples were used; otherwise they
		// keep their previous text.
		if (listUsedRecord.size() == 4)
		{
			// 1.点1
			setViewText(R.id.editText_Name1, listUsedRecord.get(0).getName());
			tagNEhCoord nehCoord1 = listUsedRecord.get(0).getNehCoord();
			setDistanceValue(R.id.editText_North1, nehCoord1.getNorth());
			setDistanceValue(R.id.editText_East1, nehCoord1.getEast());
			setDistanceValue(R.id.editText_Height1, nehCoord1.getHeight() - fAntennaHeight);

			// 2.点2
			setViewText(R.id.editText_Name2, listUsedRecord.get(1).getName());
			tagNEhCoord nehCoord2 = listUsedRecord.get(1).getNehCoord();
			setDistanceValue(R.id.editText_North2, nehCoord2.getNorth());
			setDistanceValue(R.id.editText_East2, nehCoord2.getEast());
			setDistanceValue(R.id.editText_Height2, nehCoord2.getHeight() - fAntennaHeight);

			// 3.点3
			setViewText(R.id.editText_Name3, listUsedRecord.get(2).getName());
			tagNEhCoord nehCoord3 = listUsedRecord.get(2).getNehCoord();
			setDistanceValue(R.id.editText_North3, nehCoord3.getNorth());
			setDistanceValue(R.id.editText_East3, nehCoord3.getEast());
			setDistanceValue(R.id.editText_Height3, nehCoord3.getHeight() - fAntennaHeight);

			// 4.点4
			setViewText(R.id.editText_Name4, listUsedRecord.get(3).getName());
			tagNEhCoord nehCoord4 = listUsedRecord.get(3).getNehCoord();
			setDistanceValue(R.id.editText_North4, nehCoord4.getNorth());
			setDistanceValue(R.id.editText_East4, nehCoord4.getEast());
			setDistanceValue(R.id.editText_Height4, nehCoord4.getHeight() - fAntennaHeight);
		}
	}

	/**
	 * Runs from onCreate and again from onConfigurationChanged after each setContentView, so every
	 * listener, list and value is rebound on the fresh layout.
	 */
	protected void initViews() 
	{
		setViewText(R.id.editText_Name, sEditingRecord.name);
		setViewText(R.id.editText_Code, sEditingRecord.code);

		bindClickListener(R.id.button_Export, this);
		bindClickListener(R.id.button_ImageNote, this);
		bindClickListener(R.id.linearLayout_Antenna, this);
		
		bindClickListener(R.id.button_OK, this);
		
		CustomInputView viewCustomInput = (CustomInputView)findViewById(R.id.inputViewCustom);
		// The custom keyboard is bound only when that view exists in the layout and the setting
		// enables it.
		if (null != viewCustomInput && SoftwareSettings.getInstance().isCustomKeyboardEnabled())
		{
			bindInputView(R.id.editText_Name, viewCustomInput);
			bindInputView(R.id.editText_Code, viewCustomInput);
			bindInputView(R.id.editText_MeasureHeight, viewCustomInput);
		}

		// The image-note button is marked with a bullet when a note already exists for this point
		// number.
		if (ProjectDatabase.getInstance().hasImageNote(sEditingRecord.pointNumber))
		{
			Button button = (Button) findViewById(R.id.button_ImageNote);
			button.setText(StringUtils.bulletLabel(button.getText().toString()));
		}
		
		CustomTextViewLayoutSelectCustom  selectLayer = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LayerName);
		// Project layers are listed first, then CAD layers whose names are not yet present; custom
		// input lets the user type any layer name.
		for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i++)
		{
			selectLayer.addItem(ProjectDatabase.getInstance().getLayer(i).name);
		}
		
		for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++)
		{
			DxfLayer layer = CadDataManager.getInstance().getLayer(i);
			if (!selectLayer.containsItem(layer.getName()))
			{
				selectLayer.addItem(layer.getName());
			}
		}
		selectLayer.setCustomInputEnabled(true);
		selectLayer.setDefaultIndex(0);
		
		// The record's label is set after the list is filled, so it shows even when it matches no
		// listed layer.
		setViewText(R.id.layoutSelect_LayerName, sEditingRecord.getLabel());

		// 隐藏图层选择，直接输入天线量高
		if (!AppUtils.getAppId().isSurveyMode())
		{
			setViewVisibility(R.id.layoutSelect_LayerName, View.GONE);
			setViewVisibility(R.id.linearLayout_MeasureHeight, View.VISIBLE);

			CustomEditText editMeasureHeight = (CustomEditText) findViewById(R.id.editText_MeasureHeight);
			// Each edit of the height field is pushed straight into antennaConfig, so saving picks
			// it up without a separate confirm step.
			editMeasureHeight.addTextChangedListener(new android.text.TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					double fMeasureHeight = getProjectDoubleValue(R.id.editText_MeasureHeight);
					antennaConfig.setMeasureHeight(fMeasureHeight);
				}
			});
		}

		// 天线类型
		UnitType      unitInput    = ProjectManager.getInstance().getUnitType();
		((ImageView) findViewById(R.id.imageView_AntennaImage)).setBackgroundResource(antennaConfig.getMeasureType().getIconRes());
		
		String strValue;
		// The height row is visible only outside survey mode; there the label shows the mount type
		// name and the height goes in the edit field.
		if (findViewById(R.id.linearLayout_MeasureHeight).getVisibility() == View.VISIBLE)
		{
			strValue = antennaConfig.getMeasureType().getDisplayName();
			setDistanceValue(R.id.editText_MeasureHeight, antennaConfig.getMeasureHeight());
		}
		else
		{
			if (AppUtils.getAppId().isHideAntennaOffset())
			{
				strValue = StringUtils.format2("%s%s", StringUtils.formatWithPrecision(unitInput.fromMeter(antennaConfig.getMeasureHeight()), true), unitInput.getUnitName());
			}
			else
			{
				// Shows the measured height plus the offset, where the offset is total height
				// minus measured height, e.g. measured 1.5 with total 1.6 shows 1.5 plus 0.1.
				strValue = StringUtils.format2("%s+%s%s", 
						StringUtils.formatWithPrecision(unitInput.fromMeter(antennaConfig.getMeasureHeight()), true), 
						StringUtils.formatDefault(unitInput.fromMeter(antennaConfig.getTotalHeight() - antennaConfig.getMeasureHeight())), 
						unitInput.getUnitName());
			}
		}
		setViewText(R.id.textView_AntennaValue, strValue);
		
		// Tolerance settings are rebuilt from the stored survey data so recordManager filters and
		// judges samples with the settings used at recording time.
		ToleranceSettings toleranceSettings = new ToleranceSettings();		
		toleranceSettings.minCount = sEditingRecord.surveyData.getEpochsPerSample();
		toleranceSettings.decimalPlaces = sEditingRecord.surveyData.getMeasureCount();
		toleranceSettings.maxCount = sEditingRecord.surveyData.getSampleCount2();
		toleranceSettings.label = sEditingRecord.surveyData.getStationName();
		toleranceSettings.coordType = sEditingRecord.surveyData.getCoordSystemType();
		toleranceSettings.horizontalTolerance = sEditingRecord.surveyData.getHorizontalTolerance();
		toleranceSettings.verticalTolerance = sEditingRecord.surveyData.getVerticalTolerance();
		
		// Order matters here: settings are applied first, then the backup samples are loaded, then
		// clear() filters them, and only after that is the result read.
		recordManager.applySetting(sEditingRecord.surveyData.getRecordTime(), toleranceSettings);
		recordManager.replaceRecords(ProjectDatabase.getInstance().getSurveyBackupRecords(sEditingRecord.pointNumber), sEditingRecord.surveyData.getCoordSystemType());
		recordManager.clear();		// 过滤
		
		// The saved epoch count, times, antenna values and phase height are copied onto the result
		// so refreshStatistics and export see the stored metadata.
		StaticSurveyRecord staticRecord = recordManager.getResult();
		staticRecord.setEpochCount(sEditingRecord.surveyData.getEpochCount());
		staticRecord.setBaseTime(sEditingRecord.surveyData.getBaseTime());
		staticRecord.setDateTime(sEditingRecord.surveyData.getDateTime());
		
		
		
		staticRecord.setMountType(sEditingRecord.surveyData.getMountType());
		staticRecord.setDistance(sEditingRecord.surveyData.getDistance());
		staticRecord.setCodeInfo(sEditingRecord.surveyData.getCodeInfo());
		
		staticRecord.setPhaseHeight(sEditingRecord.surveyData.getPhaseHeight());
		
		// The draw view gets all samples, the used ones, the average center and both tolerances;
		// invalidate forces a redraw with them.
		DrawControlPointView viewDraw = (DrawControlPointView)findViewById(R.id.view_DrawPanel);
		viewDraw.setGnssPositionDatas(recordManager.getSampleList());
		viewDraw.setUsedPositionDatas(recordManager.getSamples());
		viewDraw.setCenterCoord(recordManager.getResult().getNehCoord());
		viewDraw.setTolerance(toleranceSettings.horizontalTolerance, toleranceSettings.verticalTolerance);
		viewDraw.invalidate();
		
		refreshStatistics();
	}
	
	/**
	 * If the custom keyboard is showing, the first close only hides it and the screen stays; a
	 * later call closes the activity.
	 */
	@Override
	public void finish()
	{		
		View viewInput = findViewById(R.id.inputViewCustom);
		if (null != viewInput && viewInput.getVisibility() == View.VISIBLE)
		{
			viewInput.setVisibility(View.GONE);
		}
		else
		{
			super.finish();
		}
	}

	/**
	 * The custom key saves exactly like the OK button.
	 */
	@Override
	protected boolean onCustomKeyDown()
	{
		saveControlPoint();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (R.id.button_ImageNote == requestCode)
		{
			// Result code 100 refreshes the bullet on the button. The static pointRecord is
			// cleared whatever the result, ending the handoff made in onClick.
			if (100 == resultCode)
			{
				Button button = (Button) findViewById(R.id.button_ImageNote);
				if (ProjectDatabase.getInstance().hasImageNote(sEditingRecord.pointNumber))
				{
					button.setText(StringUtils.bulletLabel(getString(R.string.button_image_note)));
				}
				else
				{
					button.setText(getString(R.string.button_image_note));
				}
			}
			PhotoSketchActivity.pointRecord = null;
		}
		else if (1774 == (requestCode & 0xFFFF))
		{
			// With no data, as when the settings screen is left without a result, antennaConfig
			// stays unchanged.
			if (null == data)
			{
				return;
			}
			
			// The extras mirror those sent from onClick; absent values fall back to code 0 and
			// height 0.0.
			antennaConfig.setMeasureMode(AntennaType2.fromCode(data.getIntExtra("AntennaMeasureType", 0)));
			antennaConfig.setMeasureHeight(data.getDoubleExtra("AntennaMeasureHeight", 0.0));
			
			NamedPosition antennaInfo = new NamedPosition();
			// Antenna info travels as CSV text, the same toString form sent out in onClick.
			antennaInfo.parseCsv(data.getStringExtra("AntennaInfo"));
			antennaConfig.setAntenna(antennaInfo);
			
			// Statistics are recomputed because the displayed elevations depend on the antenna's
			// total height.
			refreshStatistics();
			
			// 天线类型
			UnitType      unitInput    = ProjectManager.getInstance().getUnitType();
			((ImageView) findViewById(R.id.imageView_AntennaImage)).setBackgroundResource(antennaConfig.getMeasureType().getIconRes());

			String strValue;
			if (findViewById(R.id.linearLayout_MeasureHeight).getVisibility() == View.VISIBLE)
			{
				strValue = antennaConfig.getMeasureType().getDisplayName();
				setDistanceValue(R.id.editText_MeasureHeight, antennaConfig.getMeasureHeight());
			}
			else
			{
				if (AppUtils.getAppId().isHideAntennaOffset())
				{
					strValue = StringUtils.format2("%s%s", StringUtils.formatWithPrecision(unitInput.fromMeter(antennaConfig.getMeasureHeight()), true), unitInput.getUnitName());
				}
				else
				{
					strValue = StringUtils.format2("%s+%s%s", 
							StringUtils.formatWithPrecision(unitInput.fromMeter(antennaConfig.getMeasureHeight()), true), 
							StringUtils.formatDefault(unitInput.fromMeter(antennaConfig.getTotalHeight() - antennaConfig.getMeasureHeight())), 
							unitInput.getUnitName());
				}
			}
			setViewText(R.id.textView_AntennaValue, strValue);			
		}
		else
		{
			// The base class handles the result first; only the low 16 bits of the request code
			// are compared below.
			super.onActivityResult(requestCode, resultCode, data);

			if (1367 == (requestCode & 0xFFFF))
			{
				// The code list is refreshed whether or not a code came back.
				CustomEditTextCodeSpinner editCodeText = (CustomEditTextCodeSpinner) findViewById(R.id.editText_Code);
				
				editCodeText.refreshCodes();

				if (data != null)
				{
					String strCode = data.getStringExtra("resultValue");
					if (null != strCode)
					{
						// With addCode set, the new code is appended after the existing text and
						// the separator, e.g. "A" plus picked "B" with "," gives "A,B"; an empty
						// field just takes the new code.
						if (data.getBooleanExtra("addCode", false))
						{
							String strTemp = this.getTextValue(R.id.editText_Code);
							
							if (!strTemp.isEmpty())
							{
								strCode = strTemp + SoftwareSettings.getInstance().getCodeSeparator() + strCode;
							}
						}
						setViewText(R.id.editText_Code, strCode);
					}
				}
			}
			else if (requestCode == R.id.button_Export)
			{
				// 导出文件选择后返回
				if (data != null)
				{
					// RootPath is the chosen full file path; its ending picks the xls exporter,
					// and any other ending uses the HTML one.
					final String rootPath = data.getStringExtra("RootPath");

					// 开始导出数据
					exportHandler.sendEmptyMessage(1);

					// Slashes in the point name become underscores, matching the default file name
					// offered in onClick.
					recordManager.setPointName(getTextValue(R.id.editText_Name).replace('/', '_'));
					// The report is written off the main thread. The outcome is posted to
					// exportHandler as 7 on success or 8 on failure, together with the path, so
					// the UI is updated on the main thread.
					new Thread(new Runnable() {

						@Override
						public void run()
						{
							boolean bResult;
							if (rootPath.endsWith("xls"))
							{
								bResult = recordManager.exportReport(rootPath);
							}
							else
							{
								bResult = recordManager.exportHtmlReport(rootPath);
							}

							Bundle bundle = new Bundle();
							bundle.putString("FileSharePath", rootPath);

							Message message = new Message();
							message.what = (bResult ? 7 : 8);
							message.setData(bundle);

							exportHandler.sendMessage(message);
						}
					}).start();
				}
			}
		}
	}

	/**
	 * Handles the export messages: 1 marks the export as running, 7 is success and 8 is failure.
	 * It is created as a field, so it binds to the main thread's looper.
	 */
	@SuppressLint("HandlerLeak")
	Handler exportHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				onAdjustStateChanged(true);
				break;

			case 7:
			{
				onAdjustStateChanged(false);

				String strFilePathNameSaved = msg.getData().getString("FileSharePath");
				// A null, empty or USB path gets a plain success message; any other path gets the
				// share prompt.
				if (strFilePathNameSaved == null || UsbFileUtils.isUsbPath(strFilePathNameSaved) || strFilePathNameSaved.length() == 0)
				{
					showMessageById(R.string.string_prompt_export_file_succeed);
				}
				else
				{
					LinearLayout viewDialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);

					((TextView) viewDialogLayout.findViewById(R.id.textView_Message)).setText(R.string.string_prompt_export_file_and_share);
					
					final CheckBox checkBox = (CheckBox)viewDialogLayout.findViewById(R.id.checkBox_Affirm);
					// The checkbox starts from the saved preference, and the preference is saved
					// only when the user changed it.
					checkBox.setChecked(SoftwareSettings.getInstance().isExportShareApp());
					checkBox.setText(getString(R.string.string_share_third_party_software));
					
					MessageDialog shareMessageDialog = new MessageDialog(ControlPointEditActivity.this, viewDialogLayout, getString(R.string.string_prompt),
							getString(R.string.button_yes), getString(R.string.button_no));

					shareMessageDialog.setListener(new MessageDialog.OnDialogButtonListener()
					{
						@Override
						public void onPositiveClick(View view, DialogInterface dialog, int which)
						{							
							if (SoftwareSettings.getInstance().isExportShareApp() != checkBox.isChecked())
							{
								SoftwareSettings.getInstance().setExportShareApp(checkBox.isChecked());
								SoftwareSettings.getInstance().saveConfig();
							}
							
				    		// When unchecked, the file goes to the in-app upload screen; when
				    		// checked, the system share chooser opens.
				    		if (!SoftwareSettings.getInstance().isExportShareApp())
				    		{
				    			Intent intent = new Intent();
				    			intent.setClass(ControlPointEditActivity.this, ShareDataUploadActivity.class);
				    			intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
				    			intent.putExtra("ShareFilePath", strFilePathNameSaved);
				    			
				    			startActivity(intent);
				    		}
				    		else
				    		{
				    			// 调用分享的代码
				    			Intent shareIntent = new Intent(Intent.ACTION_SEND); // Common Android Sharing Intent
				    			shareIntent.setType("*/*");
				    			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
				    			// Started with a new-task flag and a content URI from
				    			// AppUtils.getFileUri for the saved file.
				    			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				    			File file = new File(strFilePathNameSaved);
				    			shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(ControlPointEditActivity.this, file));

				    			startActivity(Intent.createChooser(shareIntent, ControlPointEditActivity.this.getTitle()));
				    		}
						}

						@Override
						public void onNegativeClick(View view, DialogInterface dialog, int which)
						{
						}
					});

					shareMessageDialog.showQuietly();
				}
			}
			break;

			case 8:
				// The failure message is shown and the running state is cleared.
				showMessageById(R.string.string_prompt_export_file_failed);
				onAdjustStateChanged(false);
				break;

			case 0:
			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v)
	{
		// Each button's view id doubles as its request code, which onActivityResult checks to
		// route the result.
		if (v.getId() == R.id.button_OK)
		{
			saveControlPoint();
		}
		else if (v.getId() == R.id.button_ImageNote)
		{
			Intent intent = new Intent(this, PhotoSketchActivity.class);
			// The record is passed through a static field, which onActivityResult clears
			// afterwards.
			PhotoSketchActivity.pointRecord = sEditingRecord;

			startActivityForResult(intent, R.id.button_ImageNote);
		}
		else if (v.getId() == R.id.button_Export)
		{			
			Intent intent = new Intent(this, FileSelectActivity.class);

			ArrayList<String> listFormat = new ArrayList<String>();
			// HTML is offered first and XLS second; the extension of the path that comes back
			// picks the exporter.
			listFormat.add(StringUtils.format2("%s(*.html)", getString(R.string.string_gps_control_point_report)));
			listFormat.add(StringUtils.format2("%s(*.xls)", getString(R.string.string_gps_control_point_report)));
			
			intent.putExtra("DefaultFileName", getTextValue(R.id.editText_Name).replace('/', '_'));
			intent.putExtra("InputNameEnable", true);
			
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_FOR_GEO)
			{
				intent.putExtra("RootPath", ProjectManager.getInstance().getExportPath());
			}
			else
			{
				intent.putExtra("RootPath", ProjectManager.getInstance().getExportPath());
			}
			
			intent.putStringArrayListExtra("FileFormatList", listFormat);

			startActivityForResult(intent, R.id.button_Export);
		}
		else if (R.id.linearLayout_Antenna == v.getId())
		{
			// When the height row is visible, only the mount type is picked inline; otherwise the
			// full antenna settings screen opens with request code 1774.
			if (findViewById(R.id.linearLayout_MeasureHeight).getVisibility() == View.VISIBLE)
			{
				ArrayList<AntennaType2> listAntennaType = AntennaConfig.getInstance().getRoverModes();
				
				ArrayList<String> listAntennaName = new ArrayList<String>();
				for (int i = 0; i < listAntennaType.size(); i++)
				{
					listAntennaName.add(listAntennaType.get(i).getDisplayName());
				}
				
				// indexOf returns -1 when the current type is not among the rover modes.
				int antennaIndex = listAntennaType.indexOf(antennaConfig.getMeasureType());

				CustomInputActivity.ResultListener listener = new CustomInputActivity.ResultListener()
				{
					@Override
					public void onResult(String value, int index)
					{
						// Only the mode, label and icon change here; the statistics are not
						// recomputed by this listener.
						antennaConfig.setMeasureMode(listAntennaType.get(index));
						setViewText(R.id.textView_AntennaValue, antennaConfig.getMeasureType().getDisplayName());
					((ImageView) findViewById(R.id.imageView_AntennaImage)).setBackgroundResource(antennaConfig.getMeasureType().getIconRes());
				}
			};
			new CustomInputActivity.Builder(AppUtils.context).setTitle(AppUtils.getStringRes(R.string.string_antenna_measure_type))
							.setMode(2).setValueList(listAntennaName).setSelectedIndex(antennaIndex)
							.setResultListener(listener).startActivity();
			}
			else
			{
				Intent intent = new Intent();
				// These extras are read back under the same keys in the 1774 branch of
				// onActivityResult.
				intent.putExtra("AntennaMeasureType", antennaConfig.getMeasureType().getCode());
				intent.putExtra("AntennaMeasureHeight", antennaConfig.getMeasureHeight());
				intent.putExtra("AntennaInfo", antennaConfig.getAntennaInfo().toString());
				
				intent.setClass(this, SettingRoverAntennaActivity.class);
				startActivityForResult(intent, 1774);
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// The layout is inflated again, so the same swaps as in onCreate must be repeated before
		// initViews rebinds it. Name and code are reloaded from sEditingRecord, while
		// antennaConfig keeps its current values.
		setContentView(R.layout.activity_control_point_edit);

		swapViewsById(R.id.textView_North, R.id.textView_East);

		swapViewsById(R.id.editText_North1, R.id.editText_East1);
		swapViewsById(R.id.editText_North2, R.id.editText_East2);
		swapViewsById(R.id.editText_North3, R.id.editText_East3);
		swapViewsById(R.id.editText_North4, R.id.editText_East4);

		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_control_point_edit);

		swapViewsById(R.id.textView_North, R.id.textView_East);

		swapViewsById(R.id.editText_North1, R.id.editText_East1);
		swapViewsById(R.id.editText_North2, R.id.editText_East2);
		swapViewsById(R.id.editText_North3, R.id.editText_East3);
		swapViewsById(R.id.editText_North4, R.id.editText_East4);
		
		// A missing record or survey data closes the screen at once.
		if (null == sEditingRecord || null == sEditingRecord.surveyData)
		{
			finish();
		}
		else
		{
			// antennaConfig must be seeded before initViews, which reads it for the icon, the
			// label and the statistics.
			antennaConfig.setMeasureMode(sEditingRecord.surveyData.getMountType());
			antennaConfig.setMeasureHeight(sEditingRecord.surveyData.getDistance());
			antennaConfig.setAntenna(sEditingRecord.surveyData.getCodeInfo());
			
			initViews();
			
			focusInput(R.id.editText_Name);
		}
	}
}
