/*
 * Computes a point relative to the current road alignment in one of two ways: a reference point
 * shifted by signed mileage, offset and height increments, or an absolute mileage, offset and
 * height. The result is shown as north, east and elevation and can be saved as a calculated point.
 * Every edit of an input field or toggle of a direction button reruns calculatePoint.
 * calculatePoint rebuilds the result list and the calculatedCoord field, which savePoint requires.
 * savePoint stores the point with its road stakeout details in ProjectDatabase, writes log lines,
 * and appends it to the matching road transect profile when one exists. onCreate and
 * onConfigurationChanged both set the layout, call initViews and then restore the reference point
 * from StakeoutManager, so initViews must always follow setContentView.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.PositionManager;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.stakeout.StakeoutItem;
import com.melvilor.survey.stakeout.StakeoutType;

import app.device.control.SurveyResultEvent;
import app.cad.element.DxfLayer;
import app.cad.element.PointEntity;

import java.util.Calendar;

public class MeasurePointCalculateActivity extends CommonBaseActivity implements View.OnClickListener {
	
	/**
	 * Point that the base-point mode measures from. If the absolute values of north, east and
	 * height add up to less than 0.0001, calculatePoint treats the point as unset. The point is
	 * replaced from the point library or survey screen in onActivityResult, and seeded from
	 * StakeoutManager at creation.
	 */
	private PointEntity referencePoint = new PointEntity();
	/**
	 * Result of the last calculatePoint run. It is reset to null at the start of every run and
	 * stays null when the inputs give no position, and savePoint refuses to save while it is null.
	 */
	private tagNEhCoord calculatedCoord = null;
	/**
	 * These three base values are added to the signed increments in the base-point branch of
	 * calculatePoint. Choosing a new reference point resets the offset and height bases to zero.
	 */
	private double baseMileage = 0;	//	里程基数
	private double baseOffset = 0; //	偏差基数
	private double baseHeight = 0; //	高差基数
	
	/**
	 * Wires every widget on the current layout by id, so it must run after setContentView. It
	 * fills the layer picker, binds the custom keyboard, sets up the calculation-type selector and
	 * the reference-point pickers, applies stake-mode specific defaults, and attaches the
	 * recalculation listeners.
	 */
	private void initViews() {
		bindClickListener(R.id.button_OK, this);
		
		CustomTextViewLayoutSelectCustom layoutSelect = (CustomTextViewLayoutSelectCustom)findViewById(R.id.layoutSelect_LayerName);
		// Project layers are added first, then CAD layers whose names are not already present, so
		// a name found in both sources appears once.
		for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i++) {
			layoutSelect.addLabel(ProjectDatabase.getInstance().getLayerAt(i).name);
		}
		
		for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
			DxfLayer dxfLayer = CadDataManager.getInstance().getLayer(i);
			
			if (!layoutSelect.containsLabel(dxfLayer.getName()))
				layoutSelect.addLabel(dxfLayer.getName());
		}
		layoutSelect.enableSorting(true);
		layoutSelect.selectById(0);
		
		// Overrides the first-item selection made just above with the project's current layer
		// name.
		setViewText(R.id.layoutSelect_LayerName, ProjectDatabase.getInstance().getCurrentLayerName());

//		绑定自定义输入法
		if (SoftwareSettings.getInstance().isSupported()) {
			CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
			if (null != inputView) {
				bindInputView(R.id.editText_Name, inputView);
				bindInputView(R.id.editText_Code, inputView);
				bindInputView(R.id.editText_MileageDiff, inputView);
				bindInputView(R.id.editText_OffsetDiff, inputView);
				bindInputView(R.id.editText_HeightDiff, inputView);
				bindInputView(R.id.editText_Mileage, inputView);
				bindInputView(R.id.editText_Offset, inputView);
				bindInputView(R.id.editText_Height, inputView);
			}
		}
		
		// Selector id 0 is the base-point mode and id 1 is the mileage-and-offset mode. The
		// listener shows the matching input block and gives only mode 1 a location button.
		CustomTextViewLayoutSelect layoutSelect2 = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Type);
		layoutSelect2.addLabel(getString(R.string.label_base_point));
		layoutSelect2.addLabel(StringUtils.format("%s&%s", getString(R.string.string_mileage), getString(R.string.string_display_bar_offset)));
		layoutSelect2.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			@Override
			public void onSelected(View view, String tag, int id) {
				setViewVisibility(R.id.linearLayout_ReferencePoint, id == 0 ? View.VISIBLE: View.GONE);
				setViewVisibility(R.id.linearLayout_MileageOffset, id == 1 ? View.VISIBLE: View.GONE);
				
				CustomLabelLayout labelLayout = (CustomLabelLayout)findViewById(R.id.labelLayout_Param);
				// In mode 1 the location icon fills the absolute fields from the current receiver
				// position projected onto the road.
				if (id == 1) {
					labelLayout.setRightBackground(R.drawable.icon_location);
					labelLayout.setOnRightClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// 采集位置
							tagNEhCoord gpsLocation = PositionManager.getInstance().getCurrentCoord();
							if (gpsLocation == null) {
								return;
							}

							tagStakeResult stakeResult = RoadStakeState.getInstance().computeStakeResult(gpsLocation.getNorth(), gpsLocation.getEast(), gpsLocation.getHeight());
							// An offset of 1e9 or more is treated as no valid projection, the same
							// condition calculatePoint reports as out of range. In that case only
							// the height field is filled.
							if (stakeResult != null && (stakeResult.getOffset() < 1e9)) {
								setDistanceValue(R.id.editText_Mileage, stakeResult.getMileage());
								setDistanceValue(R.id.editText_Offset, Math.abs(stakeResult.getOffset()));
								// The field holds the absolute offset and the side is recorded by
								// the radio buttons. calculatePoint re-applies the sign when
								// radio_button_left is checked. For example, an offset of -2.5
								// becomes 2.5 with left checked, and is read back as -2.5. A zero
								// offset selects left.
								if (stakeResult.getOffset() > 0) {
									setCheckedState(R.id.radio_button_right, true);
								} else {
									setCheckedState(R.id.radio_button_left, true);
								}
							}
							// The height is filled even when the projection fails, because it
							// comes directly from the receiver position.
							setDistanceValue(R.id.editText_Height, gpsLocation.getHeight());
						}
					});
				} else {
					labelLayout.setOnRightClickListener(null);
				}
			}
		});
		// The screen starts in base-point mode.
		layoutSelect2.selectById(0);
		
		CustomTextViewListLayout viewListLayoutPoint = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutReferencePoint);
		// Tapping the reference list opens the point library in select mode. The request code is
		// this view's id, and onActivityResult uses it to recognise the answer.
		viewListLayoutPoint.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());

				intent.setClass(MeasurePointCalculateActivity.this, PointLibraryActivityV2.class);
				startActivityForResult(intent, R.id.viewListLayoutReferencePoint);
			}
		});
		
		// The list icon is attached only when the point library is enabled, and the setting is
		// checked again at click time.
		if (canSelectPointLibrary()) {
			viewListLayoutPoint.setOnRightClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (canSelectPointLibrary()) {
						Intent intent = new Intent();
						intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());

						intent.setClass(MeasurePointCalculateActivity.this, PointLibraryActivityV2.class);
						startActivityForResult(intent, R.id.viewListLayoutReferencePoint);
					}
				}
			});
			
			viewListLayoutPoint.setRightBackground(R.drawable.icon_list_select);
		}		
			
		// On non-panel devices the function icon opens the survey screen to measure a new
		// reference point. Nothing happens when checkOverTime returns true. The result comes back
		// under the same request code as the library pick.
		if (!AppUtils.isPanelDevice()) {
			viewListLayoutPoint.setFuncBackground(R.drawable.icon_location);
			viewListLayoutPoint.setOnFuncClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
								return;
							}
							Intent intent = new Intent();
							intent.putExtra("ReturnSurveyPoint", true);
							intent.putExtra("SavePointPrompt", true);

							intent.setClass(MeasurePointCalculateActivity.this, TextPointSurveyActivity.class);
							startActivityForResult(intent, R.id.viewListLayoutReferencePoint);
						}
					});
		}
		
		// In transect mode the mid-pile checkbox is shown and the mileage field is prefilled from
		// the current stake.
		switch (RoadStakeState.getInstance().getStakeMode()) {
		case ROAD_STAKE_TYPE_TRANSECT:
			setViewVisibility(R.id.checkbox_MidPile, View.VISIBLE);
			
			RoadStakeData roadStakeData = RoadStakeState.getInstance().getCurrentStake();
			if (null != roadStakeData) {
				setDistanceValue(R.id.editText_Mileage, roadStakeData.mileage);
			}
			break;
		default:
			break;
		}
		
		// The same two listeners are attached to all six numeric fields and the four direction
		// buttons, so any change recomputes the result immediately.
		CustomEditTextLayout.OnTextChangedListener textChangedListener = new CustomEditTextLayout.OnTextChangedListener() {			
			@Override
			public void onChanged() {
				calculatePoint();
			}
		};
		
		CompoundButton.OnCheckedChangeListener checkedChangedListener = new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				calculatePoint();
			}
		};
		
		((CustomEditTextLayout)findViewById(R.id.editText_MileageDiff)).setOnTextChanged(textChangedListener);
		((CustomEditTextLayout)findViewById(R.id.editText_OffsetDiff)).setOnTextChanged(textChangedListener);
		((CustomEditTextLayout)findViewById(R.id.editText_HeightDiff)).setOnTextChanged(textChangedListener);
		
		((CustomEditTextLayout)findViewById(R.id.editText_Mileage)).setOnTextChanged(textChangedListener);
		((CustomEditTextLayout)findViewById(R.id.editText_Offset)).setOnTextChanged(textChangedListener);
		((CustomEditTextLayout)findViewById(R.id.editText_Height)).setOnTextChanged(textChangedListener);
		
		((RadioButton)findViewById(R.id.radio_button_mileage_back)).setOnCheckedChangeListener(checkedChangedListener);
		((RadioButton)findViewById(R.id.radio_button_offset_left)).setOnCheckedChangeListener(checkedChangedListener);
		((RadioButton)findViewById(R.id.radio_button_height_down)).setOnCheckedChangeListener(checkedChangedListener);
		((RadioButton)findViewById(R.id.radio_button_left)).setOnCheckedChangeListener(checkedChangedListener);
	}
	
	private boolean canSelectPointLibrary() {
		return AppUtils.getAppConfig().isPointLibraryEnabled();
	}
	
	/**
	 * Validates the computed point and name, skips near-duplicates, and builds a PointRecord
	 * carrying a road StakeoutItem and a CalculatePointRecord. It then writes log lines, inserts
	 * or updates the point, and adds it to the road transect profile if one was found. Finally it
	 * gives sound and text feedback and resets the name field to the next default.
	 */
	private void savePoint() {
		if (calculatedCoord == null) {
			showMessageById(R.string.string_prompt_input_value_error);
			return;
		}
		
		String strPointName = getTextValue(R.id.editText_Name);
		if (strPointName == null || strPointName.isEmpty()) {
			showMessageById(R.string.string_prompt_input_name_null);
			return;
		}
		
		if (StringUtils.containsLineBreak(strPointName)) {
			showMessageById(R.string.string_prompt_name_error);
			return;
		}
		
		// If the new point is within a summed absolute difference of 0.001 from the last recorded
		// stake point, the method returns without saving or showing a message. For example,
		// differences of 0.0004, 0.0003 and 0.0002 add up to 0.0009, so that point is skipped.
		PointEntity lastPoint = StakeoutManager.getInstance().getLastRecordPoint();
		if (lastPoint!= null) {
			if ((Math.abs(lastPoint.north - calculatedCoord.getNorth()) 
					+ Math.abs(lastPoint.east - calculatedCoord.getEast())
					+ Math.abs(lastPoint.height - calculatedCoord.getHeight())) < 0.001) {
				return;
			}
		}
		
		CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Type);
		int nSelectId = layoutSelect.getSelectedId();
		
		PointRecord pointRecord = new PointRecord();
		pointRecord.setPointType(PointType.POINT_TYPE_CALCULATE);
		
		pointRecord.name = strPointName;
		pointRecord.code = getTextValue(R.id.editText_Code);
		pointRecord.layerName = getTextValue(R.id.layoutSelect_LayerName);
		pointRecord.workInfo = WorkModeManager.getInstance().getWorkInfo();
		
		StakeoutItem stakeoutItem = null;
		RoadProfileList roadProfile = null;
		double transeMileage = 0;
		
		// The item starts as a plain road type. The stake-mode switch below replaces the type for
		// each known mode.
		stakeoutItem = new StakeoutItem();
		stakeoutItem.type = StakeoutType.TYPE_ROAD;
		
		//道路信息
		RoadDesignInfo roadDesignInfo = RoadStakeState.getInstance().getRoadInfo();
		if (null != roadDesignInfo) {
			// The road design file is registered through insertStakeFileItem, and the returned id
			// links the point to that file.
			stakeoutItem.fileId = ProjectDatabase.getInstance().insertStakeFileItem(roadDesignInfo.name, roadDesignInfo.filePath, roadDesignInfo.getFileType());
			stakeoutItem.roadName = roadDesignInfo.name;
		}

		//放样信息
		tagStakeResult stakeResult = RoadStakeState.getInstance().computeStakeResult(calculatedCoord.getNorth(), calculatedCoord.getEast(), calculatedCoord.getHeight());
		if (stakeResult != null) {
			transeMileage = stakeResult.getTransectMileage();
			stakeoutItem.targetNorth = stakeResult.getTargetNorth();
			stakeoutItem.targetEast = stakeResult.getTargetEast();
			stakeoutItem.targetHeight = stakeResult.getTargetHeight();
			stakeoutItem.offset = stakeResult.getOffset();
			stakeoutItem.mileage = stakeResult.getMileage();
			
			stakeoutItem.designHeight = stakeResult.getDesignHeight();
			stakeoutItem.heightDiff = stakeResult.getHeightDiff();
		}

		// Each mode copies its own stake data into the item. The transect and cross-section modes
		// also look up the stored road transect, which later receives this point as a profile
		// point.
		switch (RoadStakeState.getInstance().getStakeMode()) {
		case ROAD_STAKE_TYPE_TRANSECT:
			// The mid-pile checkbox decides between the mid-pile transect type and the ordinary
			// transect type.
			stakeoutItem.type = getCheckedState(R.id.checkbox_MidPile) ? StakeoutType.TYPE_ROAD_TRANSECT_MID : StakeoutType.TYPE_ROAD_TRANSECT;
			
			RoadStakeData roadStakeData = RoadStakeState.getInstance().getCurrentStake();
			if (null != roadStakeData) {
				stakeoutItem.stakeMileage = roadStakeData.mileage;
				stakeoutItem.stakeMileageKey = roadStakeData.mileageKey;
				stakeoutItem.stakeOffset = roadStakeData.offset;
				stakeoutItem.stakeHeight = roadStakeData.height;
				
				stakeoutItem.azimuth = roadStakeData.azimuth;
				stakeoutItem.leftWidth = roadStakeData.leftWidth;
				stakeoutItem.rightWidth = roadStakeData.rightWidth;
				
				roadProfile = ProjectDatabase.getInstance().findRoadTransect(roadStakeData.mileage, roadStakeData.mileageKey);
				if (null != roadProfile) {
					pointRecord.transectId = roadProfile.id;
				}
			}

			break;
		case ROAD_STAKE_TYPE_POINT:
			stakeoutItem.type = StakeoutType.TYPE_ROAD_POINT;
			
			RoadStakeData pointData = RoadStakeState.getInstance().getCurrentStake();
			if (null != pointData) {
				stakeoutItem.stakeMileage = pointData.mileage;
				stakeoutItem.stakeMileageKey = pointData.mileageKey;
				stakeoutItem.stakeOffset = pointData.offset;
				stakeoutItem.stakeHeight = pointData.height;
			}

			break;
		// The assist-road mode takes its mileage, offset and height from the stake result instead
		// of the current stake.
		case ROAD_STAKE_TYPE_ASSIST_ROAD:
			stakeoutItem.type = StakeoutType.TYPE_ROAD_ASSIST;
			
			if (stakeResult != null) {
				stakeoutItem.transectMileage = stakeResult.getTransectMileage();
				stakeoutItem.stakeOffset = stakeResult.getAssistOffset();
				stakeoutItem.assistHeight = stakeResult.getAssistHeight();
			}

			break;
		case ROAD_STAKE_TYPE_CROSS_SECTION:
			stakeoutItem.type = StakeoutType.TYPE_ROAD_CROSS_SECTION;
			
			RoadStakeData roadStakeData2 = RoadStakeState.getInstance().getCurrentStake();
			if (null != roadStakeData2) {
				stakeoutItem.stakeMileage = roadStakeData2.mileage;
				stakeoutItem.stakeMileageKey = roadStakeData2.mileageKey;
				stakeoutItem.stakeOffset = roadStakeData2.offset;
				stakeoutItem.stakeHeight = roadStakeData2.height;
				
				stakeoutItem.azimuth = roadStakeData2.azimuth;
				stakeoutItem.leftWidth = roadStakeData2.leftWidth;
				stakeoutItem.rightWidth = roadStakeData2.rightWidth;
				
				roadProfile = ProjectDatabase.getInstance().findRoadTransect(roadStakeData2.mileage, roadStakeData2.mileageKey);
				if (null != roadProfile) {
					pointRecord.transectId = roadProfile.id;
				}
			}
			break;
		default:
			break;
		}
		
		pointRecord.stakeoutItem = stakeoutItem;
		
		CalculatePointRecord calcPoint = new CalculatePointRecord();
		calcPoint.type = CalculateType.TYPE_CALCULATE_ROAD;
		
		// The point is stored both as grid coordinates and as geodetic coordinates converted
		// through the current coordinate system.
		calcPoint.nehCoord.copyFrom(calculatedCoord);
		
		tagBLHCoord blhCoord = CoordSystemSetting.getInstance().toBLH(calculatedCoord.getNorth(), calculatedCoord.getEast(), calculatedCoord.getHeight());
		calcPoint.blhCoord.copyFrom(blhCoord);
		
		pointRecord.calculateRecords.add(calcPoint);

		// 生成记录行的规范数据
		{
	        // Writes a date and time header, then a GS line to both the raw and the normal log,
	        // then an initialization line to the raw log only. For example, a point P1 at N 100, E
	        // 200, height 10 gives "GS,PNP1,N 100.0000,E 200.0000,EL10.0000,--" followed by the
	        // calculation type name.
	        String strLog = StringUtils.format("--DT%s\r\n--TM%s\r\n", 
	                StringUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
	                StringUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
			DataLogger.getInstance().writeLog(strLog);
			
	        tagNEhCoord pointCoord = calcPoint.nehCoord;
	        strLog = StringUtils.format("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", strPointName, pointCoord.getNorth(), pointCoord.getEast(), pointCoord.getHeight(), calcPoint.type.getName());
			DataLogger.getInstance().writeRawLog(strLog);
			DataLogger.getInstance().writeLog(strLog);
			
			strLog = "Initialization time 0,00s\r\n";
			DataLogger.getInstance().writeRawLog(strLog);
		}
		
		// 复核测点到数据库
		if (pointRecord.id >= 0) {
			ProjectDatabase.getInstance().updatePoint(pointRecord);
		} else {
			pointRecord.id = ProjectDatabase.getInstance().insertPoint(pointRecord);
		}
		
		if (roadProfile != null) {
			ProfilePoint profilePoint = new ProfilePoint();
			profilePoint.pointId = pointRecord.id;
			profilePoint.pointName = pointRecord.name;
			// Distance along the profile is 0 for a mid-pile point and otherwise the transect
			// mileage from the stake result. The height is read back from the saved record.
			profilePoint.distance = getCheckedState(R.id.checkbox_MidPile) ? 0
					: transeMileage;
			profilePoint.height = pointRecord.getNEhCoord().getHeight();
			
			roadProfile.addPoint(profilePoint);
			ProjectDatabase.getInstance().updateRoadTransect(roadProfile);
		}
		
		if (pointRecord.id >= 0) {
			WaveAlarmController.getInstance().playSuccess();
			showMessageById(R.string.toast_save_succeed);
		} else {
			WaveAlarmController.getInstance().playFailure();
		}
		
		// Prepares the next default point name for road stakeout, so consecutive saves do not
		// reuse the same name.
		setViewTextWithFlag(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_STAKEOUT_ROAD), true);
	}
	
	/**
	 * The results list and calculatedCoord are cleared first, so every early return leaves nothing
	 * to save. Nothing is done if the result view is missing from the layout.
	 */
	private void calculatePoint() {
		CustomTextViewListLayout resultListView = (CustomTextViewListLayout)findViewById(R.id.linearLayout_Result);
		if (resultListView == null) {
			return;
		}
		
		resultListView.clearItems();
		calculatedCoord = null;
		
		CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Type);
		int nSelectId = layoutSelect.getSelectedId();
		
		if (nSelectId == 0) {		
			if ((Math.abs(referencePoint.north) + Math.abs(referencePoint.east) + Math.abs(referencePoint.height)) < 0.0001) {
				return;
			}
			
			tagStakeResult stakeResult = RoadStakeState.getInstance().computeStakeResult(referencePoint.north, referencePoint.east, referencePoint.height);
			// There is no result, or the offset exceeds 1e9, when the reference point does not
			// project onto the road. The user then sees the out-of-range prompt.
			if (stakeResult == null || stakeResult.getOffset() > 1e9) {
				showMessageById(R.string.string_prompt_mileage_out_of_range);
				return;
			}
			
			// Each increment is negated when its back, left or down button is checked, and its
			// base value is then added. For example, with a reference at mileage 1000 and offset
			// 3.0, a mileage increment of 20 with back checked and an offset increment of 1.5 to
			// the right give a target at mileage 980 and offset 4.5, assuming zero bases.
			double dOffsetByMileage = getProjectDoubleValue(R.id.editText_MileageDiff);
			if (getCheckedState(R.id.radio_button_mileage_back)) {
				dOffsetByMileage *= -1.0;
			}

			dOffsetByMileage += baseMileage;
			
			double dOffsetByOffset = getProjectDoubleValue(R.id.editText_OffsetDiff);
			if (getCheckedState(R.id.radio_button_offset_left)) {
				dOffsetByOffset *= -1.0;
			}
			dOffsetByOffset += baseOffset;
			
			double dOffsetByHeight = getProjectDoubleValue(R.id.editText_HeightDiff);
			if (getCheckedState(R.id.radio_button_height_down)) {
				dOffsetByHeight *= -1.0;
			}
			dOffsetByHeight += baseHeight;
			
			RoadStakeState.getInstance().getStakeMode();
			
			tagStakeNode stakeNode = new tagStakeNode();
			// The new node reuses the stake flag from the reference point's projection.
			RoadStakeState.getInstance().computeStakeNode(stakeResult.getMileage() + dOffsetByMileage, stakeResult.getStakeFlag(), stakeResult.getOffset() + dOffsetByOffset, 
					90.0, stakeNode);
			// The elevation is the reference height plus the signed height increment, independent
			// of any design height.
			stakeNode.setHeight(referencePoint.height + dOffsetByHeight);
			
			calculatedCoord = new tagNEhCoord();
			calculatedCoord.setNorth(stakeNode.getNorth());
			calculatedCoord.setEast(stakeNode.getEast());
			calculatedCoord.setHeight(stakeNode.getHeight());
			
			resultListView.addItem(getString(R.string.label_point_detail_north), StringUtils.formatDefault(stakeNode.getNorth()));
			resultListView.addItem(getString(R.string.label_point_detail_east), StringUtils.formatDefault(stakeNode.getEast()));
			resultListView.addItem(getString(R.string.label_point_detail_elevation), StringUtils.formatDefault(stakeNode.getHeight()));
			
			// The computed point is projected again so that its actual mileage and offset are
			// shown as a check.
			stakeResult = RoadStakeState.getInstance().computeStakeResult(stakeNode.getNorth(), stakeNode.getEast(), stakeNode.getHeight());
			if (stakeResult != null) {
				resultListView.addItem(getString(R.string.string_display_bar_mileage), StringUtils.formatDefault(stakeResult.getMileage()));
				resultListView.addItem(getString(R.string.string_display_bar_offset), StringUtils.formatDefault(stakeResult.getOffset()));
			}
		} else {
			// In the absolute mode the offset sign comes from the left and right buttons. The
			// mileage is read with getProjectDoubleValue, while the offset and height are read
			// with getDoubleText.
			tagStakeNode stakeNode = new tagStakeNode();
			
			double dOffsetByOffset = getDoubleText(R.id.editText_Offset);
			if (getCheckedState(R.id.radio_button_left)) {
				dOffsetByOffset *= -1.0;
			}
			
			// If computeStakeNode reports failure, the result list stays empty and calculatedCoord
			// stays null.
			if (!RoadStakeState.getInstance().computeStakeNode(getProjectDoubleValue(R.id.editText_Mileage), false, dOffsetByOffset, 90.0, stakeNode)) {
				return;
			}
			
			double dOffsetByHeight = getDoubleText(R.id.editText_Height);
			// Here the entered height is used as the elevation directly, not as an increment.
			stakeNode.setHeight(dOffsetByHeight);
			
			calculatedCoord = new tagNEhCoord();
			calculatedCoord.setNorth(stakeNode.getNorth());
			calculatedCoord.setEast(stakeNode.getEast());
			calculatedCoord.setHeight(stakeNode.getHeight());
			
			resultListView.addItem(getString(R.string.label_point_detail_north), StringUtils.formatDefault(stakeNode.getNorth()));
			resultListView.addItem(getString(R.string.label_point_detail_east), StringUtils.formatDefault(stakeNode.getEast()));
			resultListView.addItem(getString(R.string.label_point_detail_elevation), StringUtils.formatDefault(stakeNode.getHeight()));
		}
	}
	
	/**
	 * Sets the layer picker from the code library: the layer changes only when a current library
	 * exists, the code is non-empty, and the code is found with a non-empty layer name.
	 */
	private void updateLayerFromCode() {
		String strCode = getTextValue(R.id.editText_Code);
		
		CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
		if (codeLibrary == null) {
			return;
		}
		
		if (strCode.isEmpty()) {
			return;
		}
		
		CadEntity codeCad = codeLibrary.findCode(strCode);
		if (codeCad != null && !codeCad.layerName.isEmpty()) {
			setViewText(R.id.layoutSelect_LayerName, codeCad.layerName);
		}
	}
	
	/**
	 * Rebuilds the reference summary rows. Their order follows the north-first display setting.
	 * The coordinates are converted to the project display unit, while the mileage and offset from
	 * the stake result are formatted directly. The mileage and offset row is added only when the
	 * reference point projects onto the road.
	 */
	private void updateReferenceInfo() {
		UnitType unitConverter = ProjectManager.getInstance().getUnitType();
		
		CustomTextViewListLayout viewListLayoutPoint = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutReferencePoint);
		viewListLayoutPoint.clearItems();
		
		if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
			viewListLayoutPoint.addDoubleItem(
					StringUtils.format("%s:%s", getString(R.string.string_n) , StringUtils.formatDefault(unitConverter.convertToDisplay(referencePoint.north))), "", 
					StringUtils.format("%s:%s", getString(R.string.string_name) , referencePoint.name), "");
			
			viewListLayoutPoint.addDoubleItem(
					StringUtils.format("%s:%s", getString(R.string.string_e) , StringUtils.formatDefault(unitConverter.convertToDisplay(referencePoint.east))), "", 
					StringUtils.format("%s:%s", getString(R.string.string_elevation) , StringUtils.formatDefault(unitConverter.convertToDisplay(referencePoint.height))), "");
		} else {
			viewListLayoutPoint.addDoubleItem(
					StringUtils.format("%s:%s", getString(R.string.string_e) , StringUtils.formatDefault(unitConverter.convertToDisplay(referencePoint.east))), "", 
					StringUtils.format("%s:%s", getString(R.string.string_name) , referencePoint.name), "");
			
			viewListLayoutPoint.addDoubleItem(
					StringUtils.format("%s:%s", getString(R.string.string_n) , StringUtils.formatDefault(unitConverter.convertToDisplay(referencePoint.north))), "", 
					StringUtils.format("%s:%s", getString(R.string.string_elevation) , StringUtils.formatDefault(unitConverter.convertToDisplay(referencePoint.height))), "");
		}
		
		tagStakeResult stakeResult = RoadStakeState.getInstance().computeStakeResult(referencePoint.north, referencePoint.east, referencePoint.height);
		if (stakeResult != null) {
			viewListLayoutPoint.addDoubleItem(
					StringUtils.format("%s:%s", getString(R.string.string_display_bar_mileage) , StringUtils.formatDefault(stakeResult.getMileage())), "", 
					StringUtils.format("%s:%s", getString(R.string.string_display_bar_offset) , StringUtils.formatDefault(stakeResult.getOffset())), "");
		}
	}
	
	/**
	 * Back first hides the custom keyboard if it is showing. Only the next back press actually
	 * closes the screen.
	 */
	@Override
	public void finish() {
		View inputView = findViewById(R.id.inputViewCustom);
		if (inputView != null && inputView.getVisibility() == View.VISIBLE) {
			inputView.setVisibility(View.GONE);
			return;
		}
		
		super.finish();
	}
	
	/**
	 * A result code of 998 brings either a stored point id, which is looked up in the database, or
	 * raw coordinates with an empty name. A missing intent or an unknown id is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 点库
		if (resultCode == 998) {
			if (null == data) {
				return;
			}

			String strPointName = "";
			tagNEhCoord nehCoord = new tagNEhCoord();
			
			long lObjectID = data.getLongExtra("ObjectID", -1);
			if (lObjectID >= 0) {
				PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(lObjectID);
				
				if (pointRecord == null) {
					return;
				}
				
				strPointName = pointRecord.name;
				nehCoord = pointRecord.getNEhCoord();
			} else {
				nehCoord.setNorth(data.getDoubleExtra("PointNorth", 0));
				nehCoord.setEast(data.getDoubleExtra("PointEast", 0));
				nehCoord.setHeight(data.getDoubleExtra("PointHeight", 0));
			}
			
			// Only the reference-point request updates state. It resets the counter text and the
			// offset and height bases, replaces the reference point, recomputes, and then
			// refreshes the summary.
			if (R.id.viewListLayoutReferencePoint == requestCode) {
				setTextResId(R.id.editText_point_count, 0);
				baseOffset = 0;
				baseHeight = 0;
				
				referencePoint.setId(lObjectID);
				referencePoint.name = strPointName;
				referencePoint.north = nehCoord.getNorth();
				referencePoint.east = nehCoord.getEast();
				referencePoint.height = nehCoord.getHeight();
				calculatePoint();
				
				updateReferenceInfo();
			}
		}
		
		// Only the low 16 bits of the request code are compared. With addCode set and a non-empty
		// current code, the returned code is appended as current code, separator, new code. The
		// layer is then refreshed from the final code text.
		if ((requestCode & 0xffff) == 1367 && data != null) {
			//回调代码库返回的内容
			
			String strCode = data.getStringExtra("resultValue");
			if (strCode != null) {
				// 追加编码
				if (data.getBooleanExtra("addCode", false)) {
					String strCurCode = getTextValue(R.id.editText_Code);
					if (!strCurCode.isEmpty()) {
						strCode = strCurCode + SoftwareSettings.getInstance().getCodeSeparator() + strCode;
					}
				}
				setViewText(R.id.editText_Code, strCode);
				
				updateLayerFromCode();
			}
			
			return;
		}
	}
	
	/**
	 * Only the OK button is handled, and it triggers savePoint.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {		
		case R.id.button_OK:
			savePoint();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reinflates the layout and repeats the onCreate setup, so the increment fields start empty
	 * again. The reference point is overwritten from StakeoutManager when that holds one, and
	 * otherwise keeps its current value.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		setContentView(R.layout.activity_road_measure_point_calculate);
		
		initViews();
		
		setViewTextWithFlag(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_STAKEOUT_ROAD), true);
		setViewTextWithFlag(R.id.editText_Code, WorkModeManager.getInstance().getPointCode(WorkMode2.WORK_MODE_STAKEOUT_ROAD), true);
		updateLayerFromCode();
		
		PointEntity lastPoint = StakeoutManager.getInstance().getReferencePoint();
		if (lastPoint != null) {
			referencePoint.copyFrom(lastPoint);
			
			calculatePoint();
		}

		updateReferenceInfo();
	}
	
	/**
	 * Builds the screen, then fills the default name, code and layer. The reference point is
	 * restored last, because calculatePoint and updateReferenceInfo read the widgets initViews has
	 * just wired.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_measure_point_calculate);
		
		initViews();
		
		setViewTextWithFlag(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_STAKEOUT_ROAD), true);
		setViewTextWithFlag(R.id.editText_Code, WorkModeManager.getInstance().getPointCode(WorkMode2.WORK_MODE_STAKEOUT_ROAD), true);
		updateLayerFromCode();
		
		// Seeding the reference point from StakeoutManager lets the base-point mode show a result
		// straight away when a reference point is already held there.
		PointEntity lastPoint = StakeoutManager.getInstance().getReferencePoint();
		if (lastPoint != null) {
			referencePoint.copyFrom(lastPoint);
			
			calculatePoint();
		}
		
		updateReferenceInfo();
	}
	
	// This method will be called when a MessageEvent is posted
	public void onEventMainThread(SurveyResultEvent event){
		// A null event or a null payload shows the survey-failed prompt and stops.
		if (event == null || event.getData() == null) {
			showMessageById(R.string.string_prompt_survey_failed);
			return;
		}
		
		if (SurveyLocationTracker.getInstance().getPoint(event.getData()) == null) {
			return;
		}
	}
}
