/*
 * Pairs a GNSS-measured point (latitude, longitude, altitude) with a known grid point (north,
 * east, elevation) and shows the offset between them as a base correction. The single
 * correctParameter record carries both points, the computed offset and a reference-station key;
 * the pickers, the survey screen and the manual fields all write into it through onActivityResult
 * or calculateCorrectParameter. refreshView and calculateCorrectParameter then redraw the rows
 * from it. If the launching Intent carries a serialized parameter, the screen edits that parameter
 * and hands it back with result code 998. Otherwise it works on the shared BaseCorrectConfig
 * singleton and saves into it. Every exit ends in closeWithResult, which stores the manual-input
 * choice before finishing.
 */
package com.melvilor.setting.correct;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.PointRecord;

/**
 * Survey screens are launched with startActivityForResult using the layout row ids as request
 * codes, so the reply lands in the matching branch of onActivityResult.
 */
public class BaseCorrectParameterCalculateActivity extends CommonBaseActivity implements View.OnClickListener {
	
	/**
	 * Set true at the start of onCreate. It is cleared in onCreate when an existing parameter is
	 * being edited, and in closeWithResult when a new one is being made, so it stays true only
	 * while a new-parameter session is open.
	 */
	public static boolean isNewParameterMode;
	
	/**
	 * True when the Intent supplied a "BaseCorrectParameter" string. That switches confirm and
	 * finish to edit mode and hides the global config checkboxes.
	 */
	private boolean hasBaseCorrectParameter = false;
	
	/**
	 * When true, the known point comes from the name, north, east and elevation fields and
	 * Calculate must be pressed. When false, picking either point recalculates at once. Forced
	 * true in list-select modes and otherwise restored from SoftwareConfig.
	 */
	private boolean isManualInput = false; 

	/**
	 * Written with its full name because the imported PointRecord is the database point type. In
	 * this record, name and blhCoord describe the GNSS point; remark and nehCoord describe the
	 * known point; code holds the reference-station key.
	 */
	private com.melvilor.software.settings.PointRecord correctParameter = new com.melvilor.software.settings.PointRecord();
	
	/**
	 * Called from onCreate and again after each setContentView in onConfigurationChanged, because
	 * the new layout has fresh views with no listeners. It must run before refreshView, which
	 * fills these views.
	 */
	private void initViews() {
		bindClickListener(R.id.button_Clear, this);
		bindClickListener(R.id.button_OK, this);
		bindClickListener(R.id.button_Calculate, this);
		
		CustomInputView inputViewCustom = (CustomInputView)findViewById(R.id.inputViewCustom);
		if (null != inputViewCustom) {
			if (SoftwareSettings.getInstance().isSupported()) {
				// The name and coordinate fields are tied to the in-app input panel only when the
				// settings report support; otherwise they keep their default input.
				bindInputView(R.id.editText_Name, inputViewCustom);
				bindInputView(R.id.editText_North, inputViewCustom);
				bindInputView(R.id.editText_East, inputViewCustom);
				bindInputView(R.id.editText_Elevation, inputViewCustom);
			}
		}


		// For the GNSS row, the right icon and, outside list-select mode, the row itself open the
		// point library to pick a surveyed point. The function icon starts a live measurement
		// instead.
		final CustomTextViewListLayout gnssPoint = (CustomTextViewListLayout)findViewById(R.id.linearLayout_GnssPoint);
		gnssPoint.setRightBackground(R.drawable.icon_list_select);
		gnssPoint.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());
				intent.setClass(BaseCorrectParameterCalculateActivity.this, PointLibraryActivityV2.class);				
				// The row id is the request code, so onActivityResult fills blhCoord from the
				// picked point.
				BaseCorrectParameterCalculateActivity.this.startActivityForResult(intent, R.id.linearLayout_GnssPoint);							
			}
		});
		if (!isKplSurveyMode()) {
			gnssPoint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());
					intent.setClass(BaseCorrectParameterCalculateActivity.this, PointLibraryActivityV2.class);				
					BaseCorrectParameterCalculateActivity.this.startActivityForResult(intent, R.id.linearLayout_GnssPoint);							
				}
			});
		}
		
		gnssPoint.setFuncBackground(R.drawable.icon_location);
		gnssPoint.setOnFuncClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//开始随便测
				startTextPointSurvey();
			}
		});
		
		// For the known row, a click on the row picks a control point, and the second function
		// icon picks a point on the map. Both replies come back under the known-point request
		// code.
		final CustomTextViewListLayout knownPoint = (CustomTextViewListLayout)findViewById(R.id.linearLayout_KnownPoint);
		knownPoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_CONTROL_POINT.getValue());
				intent.setClass(BaseCorrectParameterCalculateActivity.this, PointLibraryActivityV2.class);				
				BaseCorrectParameterCalculateActivity.this.startActivityForResult(intent, R.id.linearLayout_KnownPoint);							
			}
		});
		
		knownPoint.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// In list-select modes the right icon opens the library: input points for the ZX
				// KPL app, control points otherwise. In other modes it toggles manual entry.
				if (isKplSurveyMode()) {
					Intent intent = new Intent();
					if(AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_ZX_KPL_SURVEY)
					{
						intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_INPUT_POINT.getValue());
					}
					else
						intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_CONTROL_POINT.getValue());
					intent.setClass(BaseCorrectParameterCalculateActivity.this, PointLibraryActivityV2.class);				
					BaseCorrectParameterCalculateActivity.this.startActivityForResult(intent, R.id.linearLayout_KnownPoint);						
				}
				else {
					// Toggling swaps the edit and select icons and hides the read-only values
					// while the editable fields and the Calculate button are shown, and the
					// reverse when toggled back.
					isManualInput = !isManualInput;
					
					CustomTextViewListLayout knownPoint = (CustomTextViewListLayout)findViewById(R.id.linearLayout_KnownPoint);
					knownPoint.setRightBackground(isManualInput ? R.drawable.icon_select : R.drawable.icon_edit);
					knownPoint.setValueVisibility(isManualInput ? View.GONE : View.VISIBLE);
					
					setViewVisibility(R.id.button_Calculate, isManualInput ? View.VISIBLE : View.GONE);
					
					setViewVisibility(R.id.editText_Name, isManualInput ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_North, isManualInput ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_East, isManualInput ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_Elevation, isManualInput ? View.VISIBLE : View.GONE);
				}
			}
		});
		
		if (!isKplSurveyMode()) {
			knownPoint.setFuncBackground(R.drawable.icon_list_select);
			knownPoint.setOnFuncClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_CONTROL_POINT.getValue());
					intent.setClass(BaseCorrectParameterCalculateActivity.this, PointLibraryActivityV2.class);				
					BaseCorrectParameterCalculateActivity.this.startActivityForResult(intent, R.id.linearLayout_KnownPoint);							
				}
			});
		}
		
		knownPoint.setFunc2Background(R.drawable.icon_menu_select_point);
		knownPoint.setOnFunc2ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.linearLayout_KnownPoint);							
			}
		});
		
		// Syncs the initial look with the isManualInput value set in onCreate, using the same
		// rules as the toggle above.
		knownPoint.setRightBackground(isManualInput ? R.drawable.icon_select : R.drawable.icon_edit);
		knownPoint.setValueVisibility(isManualInput ? View.GONE : View.VISIBLE);
		
		setViewVisibility(R.id.button_Calculate, isManualInput ? View.VISIBLE : View.GONE);
		
		setViewVisibility(R.id.editText_Name, isManualInput ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_North, isManualInput ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_East, isManualInput ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_Elevation, isManualInput ? View.VISIBLE : View.GONE);
		
		// Done after the sync so that in list-select mode the right icon always shows the list
		// icon, even though isManualInput is forced true there.
		if (isKplSurveyMode()) {
			knownPoint.setRightBackground(R.drawable.icon_list_select);
		}
		
		// The global checkboxes belong only to the shared config, so they are wired up only when
		// no existing parameter is being edited. Each change is saved at once.
		if (!hasBaseCorrectParameter) {
			CustomCheckButton checkButton_ApplyAllProject = (CustomCheckButton)findViewById(R.id.checkButton_ApplyAllProject);
			checkButton_ApplyAllProject.setVisibility(View.VISIBLE);
			checkButton_ApplyAllProject.setChecked(BaseCorrectConfig.getInstance().isApplyAllProject());
			checkButton_ApplyAllProject.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
				@Override
				public void onCheckedChanged(Button view, boolean isChecked) {
					BaseCorrectConfig.getInstance().setApplyAllProject(isChecked);
					BaseCorrectConfig.getInstance().save();
				}
			});
			
			CustomCheckButton checkButton_DisplayBaseChanged = (CustomCheckButton)findViewById(R.id.checkButton_DisplayBaseChanged);
			checkButton_DisplayBaseChanged.setChecked(BaseCorrectConfig.getInstance().isCheckBaseUpdate());
			checkButton_DisplayBaseChanged.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
				@Override
				public void onCheckedChanged(Button view, boolean isChecked) {
					BaseCorrectConfig.getInstance().setCheckBaseUpdate(isChecked);
					BaseCorrectConfig.getInstance().save();
				}
			});
		}
		
		// The result list starts empty; refreshView or calculateCorrectParameter fills it once
		// both points are known.
		CustomTextViewListLayout result = (CustomTextViewListLayout)findViewById(R.id.linearLayout_Result);
		result.clearItems();
	}		
	
	/**
	 * 是否为KPL测量
	 * @return false 不是
	 */
	private boolean isKplSurveyMode() {
		// Besides this screen's listeners, this result decides in onCreate whether manual input is
		// forced on.
		return AppUtils.getAppId().isListSelectMode() || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_ZX_KPL_SURVEY;
	}

	/**
	 * Called from the OK button and from the "apply" choice in finish. Each path that shows a
	 * dialog returns early, so the screen closes only when a dialog button or the fallthrough
	 * reaches closeWithResult.
	 */
	private void confirmCorrectParameter() {
		// In edit mode the record is compared with a fresh parse of the original Intent string. If
		// nothing changed, no result is set, and the caller sees the default result code.
		if (hasBaseCorrectParameter) {
			com.melvilor.software.settings.PointRecord tempRecord = new com.melvilor.software.settings.PointRecord();
			tempRecord.parse(getIntent().getStringExtra("BaseCorrectParameter"));
			if (!correctParameter.isSameAs(tempRecord)) {
				MessageDialog messageDialog = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_station_refresh_result, R.string.button_yes, R.string.button_no, false);
				messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {					
					@Override
					public void onPositiveClick(View view, DialogInterface dialog, int which) {
						Intent intent = new Intent();
						
						// The caller's "Position" is echoed back, or -1 if it sent none, so it can
						// tell which entry the returned parameter replaces.
						intent.putExtra("Position", BaseCorrectParameterCalculateActivity.this.getIntent().getIntExtra("Position", -1));
						
						intent.putExtra("BaseCorrectParameter", correctParameter.toString());
						// 998 is the success code this screen and the pickers it calls use with
						// each other.
						BaseCorrectParameterCalculateActivity.this.setResult(998, intent);
						BaseCorrectParameterCalculateActivity.this.closeWithResult();
					}
					
					@Override
					public void onNegativeClick(View view, DialogInterface dialog, int which) {
						
					}
				});
				messageDialog.showQuietly();
				
				return;
			}
		}
		else 
		{
			//计算部分工参结果
			if (Math.abs(correctParameter.getNehOffset().getNorth()) + Math.abs(correctParameter.getNehOffset().getEast()) > 0.01) {
				// New mode, large offset: if |dN| plus |dE| is over 0.01, the offset is treated as
				// an error. For example, dN 0.006 plus dE -0.005 gives 0.011, so this dialog shows
				// instead of saving the record into BaseCorrectConfig.
				LayoutInflater layoutInflater = LayoutInflater.from(AppUtils.context);
				LinearLayout linearLayout_AffirmView = (LinearLayout) layoutInflater.inflate(R.layout.layout_custom_affirm_dialog, null);
				final CheckBox affirmCheckBox = (CheckBox) linearLayout_AffirmView.findViewById(R.id.checkBox_Affirm);
				affirmCheckBox.setText(getString(R.string.string_apply_to_coordinate_system));
				// The checkbox that applies the offset to the coordinate system is offered only
				// when the project uses a local system; otherwise OK just closes the dialog.
				if (ProjectManager.getInstance().getCoordSystemType() != CoordSystemType.SYSTEM_TYPE_LOCAL) {
					//只有当前坐标系为local才点击确认推算上去
					affirmCheckBox.setVisibility(View.GONE);
				}
				
				TextView textView_Message = (TextView) linearLayout_AffirmView.findViewById(R.id.textView_Message);
				textView_Message.setText(getString(R.string.string_prompt_correct_result_error));
				
				MessageDialog messageDialog = new MessageDialog(AppUtils.context, linearLayout_AffirmView, getString(R.string.string_prompt), getString(R.string.button_ok), null);
				messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {							
					@Override
					public void onPositiveClick(View view, DialogInterface dialog, int which) {
						// With the box unchecked, OK only dismisses the dialog and the screen
						// stays open.
						if(affirmCheckBox.isChecked())
						{
							//清除中间存档
							BaseCorrectConfig.getInstance().reset();
							BaseCorrectConfig.getInstance().save();
							
							//应用到坐标系
							tagCorrectParameter correctParameter2 = new tagCorrectParameter();
							// The converter starts from the current coordinate-system parameters
							// with a newly built correction set, so blhToNEh below runs with that
							// fresh correction object in place.
							CCoordinateConvert convert = new CCoordinateConvert();
							convert.setCoordinateSystemParameter(CoordSystemController.getInstance().buildCoordinateParameter());
							convert.setCorrectParameter(correctParameter2);
							
							tagNEhCoord nehCoord = new tagNEhCoord();
							convert.blhToNEh(correctParameter.blhCoord, nehCoord);
							// The correction is the known grid value minus the converted GNSS
							// value. For example, known north 1000.000 and converted north 999.985
							// give DN 0.015.
							correctParameter2.setDN(correctParameter.nehCoord.getNorth() - nehCoord.getNorth());
							correctParameter2.setDE(correctParameter.nehCoord.getEast() - nehCoord.getEast());
							correctParameter2.setDh(correctParameter.nehCoord.getHeight() - nehCoord.getHeight());
							// Set again after filling DN, DE and Dh, so that
							// getCoordinateSystemParameter below returns parameters that include
							// the new correction.
							convert.setCorrectParameter(correctParameter2);
							

							//应用参数到坐标系
							CoordSystemController.getInstance().loadParameters(convert.getCoordinateSystemParameter());
							// Loading the parameters does not switch systems by itself;
							// applyCoordSystem makes the new ones active before the screen closes.
							CoordSystemController.getInstance().applyCoordSystem();

							BaseCorrectParameterCalculateActivity.this.closeWithResult();
						}						
					}
					
					@Override
					public void onNegativeClick(View view, DialogInterface dialog, int which) {
					
					}
				});
				messageDialog.showQuietly();
				
				return;
			}
			else
			{				
				// Small offset in new mode: the shared config is written and its listeners
				// notified only if the record differs, so an unchanged confirm just closes.
				if (!correctParameter.isSameAs(BaseCorrectConfig.getInstance())) {
					BaseCorrectConfig.getInstance().copyFrom(correctParameter);
					BaseCorrectConfig.getInstance().save();
					
					BaseCorrectConfig.getInstance().saveAndNotify();
				}
			}
		}
		
		closeWithResult();
	}
	
	/**
	 * In manual mode it first copies the four fields into the known point. Both guards below end
	 * the method without touching the result list when either point is still blank.
	 */
	private void calculateCorrectParameter() {
		if (isManualInput) {
			correctParameter.remark = getTextValue(R.id.editText_Name);
			correctParameter.nehCoord.setNorth(getProjectDoubleValue(R.id.editText_North));
			correctParameter.nehCoord.setEast(getProjectDoubleValue(R.id.editText_East));
			correctParameter.nehCoord.setHeight(getProjectDoubleValue(R.id.editText_Elevation));
			
			// Redraws only the known-point row, and that also writes the just-parsed values back
			// into the fields.
			refreshView(false, true);
		}
		
		// No GNSS point yet: an empty name together with latitude and longitude summing under
		// 1e-10 in absolute value counts as unset.
		if (correctParameter.name.isEmpty() && Math.abs(correctParameter.blhCoord.getLatitude())
				+ Math.abs(correctParameter.blhCoord.getLongitude()) < 1e-10) {
			return;
		}
			
		// No known point yet: an empty name with |N| plus |E| under 1e-4 counts as unset. Reset
		// and blank records both meet this and the previous test.
		if (correctParameter.remark.isEmpty() && Math.abs(correctParameter.nehCoord.getNorth())
				+ Math.abs(correctParameter.nehCoord.getEast()) < 1e-4) {
			return;
		}
		
		// A false result only shows a warning; the offsets are still read and listed below.
		if (!correctParameter.updateOffset()) {
			showMessageById(R.string.string_prompt_coordinate_point_equal_error);
		}
		
		UnitType unitConverter = ProjectManager.getInstance().getUnitType();
		
		tagNEhCoord neOffset = correctParameter.getNehOffset();
		
		int color = Color.BLACK;
		// The same over-0.01 rule that confirmCorrectParameter uses to reject the offset turns the
		// values red here, so the user sees the problem before pressing OK.
		if (Math.abs(correctParameter.getNehOffset().getNorth()) + Math.abs(correctParameter.getNehOffset().getEast()) > 0.01) {
			color = Color.RED;
		}		

		CustomTextViewListLayout result = (CustomTextViewListLayout)findViewById(R.id.linearLayout_Result);
		result.clearItems();
		result.addTextItem(getString(R.string.label_adjustment_time), correctParameter.displayTime);
		
		if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
			// Offsets are kept in meters and converted to the project unit only for display, with
			// the unit symbol appended.
			result.addColoredTextItem(getString(R.string.label_adjustment_value_north), StringUtils.formatDefault(unitConverter.convertFromMeters(neOffset.getNorth())) + unitConverter.getSymbol(), color);
			result.addColoredTextItem(getString(R.string.label_adjustment_value_east), StringUtils.formatDefault(unitConverter.convertFromMeters(neOffset.getEast())) + unitConverter.getSymbol(), color);
		}
		else
		{
			result.addColoredTextItem(getString(R.string.label_adjustment_value_east), StringUtils.formatDefault(unitConverter.convertFromMeters(neOffset.getEast())) + unitConverter.getSymbol(), color);
			result.addColoredTextItem(getString(R.string.label_adjustment_value_north), StringUtils.formatDefault(unitConverter.convertFromMeters(neOffset.getNorth())) + unitConverter.getSymbol(), color);			
		}
		result.addColoredTextItem(getString(R.string.label_adjustment_value_height), StringUtils.formatDefault(unitConverter.convertFromMeters(neOffset.getHeight())) + unitConverter.getSymbol(), color);
		
		// The base-change checkbox appears only in new mode and only when the GNSS point carried a
		// reference-station key.
		setViewVisibility(R.id.checkButton_DisplayBaseChanged, !hasBaseCorrectParameter && !correctParameter.code.isEmpty() ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Used by the GNSS row's function icon and by the custom hardware key. It stops early when
	 * checkOverTime reports true for the text-point survey menu.
	 */
	private void startTextPointSurvey() {
		if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("ReturnSurveyPoint", true);
		intent.putExtra("ControlPoint", true);
		intent.putExtra("SavePointPrompt", true);
		intent.setClass(BaseCorrectParameterCalculateActivity.this, TextPointSurveyActivity.class);
		// The reply uses the GNSS row's request code, and the Org* extras fill blhCoord when no
		// stored point id comes back.
		startActivityForResult(intent, R.id.linearLayout_GnssPoint);
	}
	
	/**
	 * Calls super.finish() directly, because the overridden finish would run its prompts again.
	 */
	private void closeWithResult() {

		SoftwareConfig.getInstance().setCorrectManualInput(isManualInput);
		SoftwareConfig.getInstance().save();
		
		if (!hasBaseCorrectParameter) {
			isNewParameterMode = false;
		}
		
		super.finish();
	}
	
	/**
	 * Each flag redraws one row from correctParameter. The result list is redrawn only when both
	 * rows are, which is how Clear and first display show or empty the offsets.
	 */
	private void refreshView(boolean refreshGnssPoint, boolean refreshKnownPoint) {
		UnitType unitConverter = ProjectManager.getInstance().getUnitType();
		
		if (refreshGnssPoint) {//流动站部分
			CustomTextViewListLayout gnssPoint = (CustomTextViewListLayout)findViewById(R.id.linearLayout_GnssPoint);
			gnssPoint.clearItems();
			
			gnssPoint.addTextItem(getString(R.string.string_name), correctParameter.name);
			
			// Uses the same unset test as calculateCorrectParameter, so a blank GNSS point shows
			// empty latitude, longitude and altitude entries.
			if (correctParameter.name.isEmpty() && Math.abs(correctParameter.blhCoord.getLatitude()) + Math.abs(correctParameter.blhCoord.getLongitude()) < 1e-10) {
				gnssPoint.addTextItem(getString(R.string.string_latitude), "");
				gnssPoint.addTextItem(getString(R.string.string_longitude), "");
				gnssPoint.addTextItem(getString(R.string.string_altitude), "");
			}
			else
			{
				AngleFormat2 codeType = ProjectManager.getInstance().getAngleFormat();
				// The stored reference station is looked up by the record's code. Its base id row
				// is added only when one is found.
				tagGnssRefStationItem refStationItem = ProjectDatabase.getInstance().getGnssRefStation(correctParameter.code);
				if (null != refStationItem) {
					gnssPoint.addTextItem(getString(R.string.string_base_id_show), refStationItem.getBaseId());
				}
				gnssPoint.addTextItem(getString(R.string.string_latitude), codeType.formatWithMode(correctParameter.blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
				gnssPoint.addTextItem(getString(R.string.string_longitude), codeType.formatWithMode(correctParameter.blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
				gnssPoint.addTextItem(getString(R.string.string_altitude), StringUtils.formatDefault(unitConverter.convertFromMeters(correctParameter.blhCoord.getAltitude())) + unitConverter.getSymbol());			
			}
		}
		
		if (refreshKnownPoint) {//已知点部分
			CustomTextViewListLayout knownPoint = (CustomTextViewListLayout)findViewById(R.id.linearLayout_KnownPoint);
			knownPoint.clearItems();
			if (!correctParameter.remark.isEmpty()) {
				knownPoint.addTextItem(getString(R.string.string_name), correctParameter.remark);
			}
			// The editable fields are mirrored from the record, so switching to manual entry
			// starts from the current known point.
			this.setViewText(R.id.editText_Name, correctParameter.remark);	
			
			// Uses the same unset test as calculateCorrectParameter; a blank known point clears
			// the fields as well as the rows.
			if (correctParameter.remark.isEmpty() && Math.abs(correctParameter.nehCoord.getNorth()) + Math.abs(correctParameter.nehCoord.getEast()) < 1e-4) {
				if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
					knownPoint.addTextItem(getString(R.string.string_northing), "");
					knownPoint.addTextItem(getString(R.string.string_easting), "");
				} else {
					knownPoint.addTextItem(getString(R.string.string_easting), "");
					knownPoint.addTextItem(getString(R.string.string_northing), "");				
				}

				knownPoint.addTextItem(getString(R.string.string_elevation), "");
				
				this.setViewText(R.id.editText_North, "");
				this.setViewText(R.id.editText_East, "");
				this.setViewText(R.id.editText_Elevation, "");
			}
			else
			{
				if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
					knownPoint.addTextItem(getString(R.string.string_northing), StringUtils.formatDefault(unitConverter.convertFromMeters(correctParameter.nehCoord.getNorth())) + unitConverter.getSymbol());
					knownPoint.addTextItem(getString(R.string.string_easting), StringUtils.formatDefault(unitConverter.convertFromMeters(correctParameter.nehCoord.getEast())) + unitConverter.getSymbol());
				} else {
					knownPoint.addTextItem(getString(R.string.string_easting), StringUtils.formatDefault(unitConverter.convertFromMeters(correctParameter.nehCoord.getEast())) + unitConverter.getSymbol());
					knownPoint.addTextItem(getString(R.string.string_northing), StringUtils.formatDefault(unitConverter.convertFromMeters(correctParameter.nehCoord.getNorth())) + unitConverter.getSymbol());
				
				}

				knownPoint.addTextItem(getString(R.string.string_elevation), StringUtils.formatDefault(unitConverter.convertFromMeters(correctParameter.nehCoord.getHeight())) + unitConverter.getSymbol());
				
				this.setDistanceValue(R.id.editText_North, correctParameter.nehCoord.getNorth());
				this.setDistanceValue(R.id.editText_East, correctParameter.nehCoord.getEast());
				this.setDistanceValue(R.id.editText_Elevation, correctParameter.nehCoord.getHeight());
			}
		}
		
		if (refreshGnssPoint && refreshKnownPoint) {
			tagNEhCoord neOffset = correctParameter.getNehOffset();
			
			CustomTextViewListLayout result = (CustomTextViewListLayout)findViewById(R.id.linearLayout_Result);
			result.clearItems();
			// Unlike calculateCorrectParameter, this list draws no red color and shows nothing
			// unless hasOffset reports an offset.
			if (correctParameter.hasOffset()) {
				result.addTextItem(getString(R.string.label_adjustment_time), correctParameter.displayTime);
				
				if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
					result.addTextItem(getString(R.string.label_adjustment_value_north), StringUtils.formatDefault(unitConverter.convertFromMeters(neOffset.getNorth())) + unitConverter.getSymbol());
					result.addTextItem(getString(R.string.label_adjustment_value_east), StringUtils.formatDefault(unitConverter.convertFromMeters(neOffset.getEast())) + unitConverter.getSymbol());
				}
				else
				{
					result.addTextItem(getString(R.string.label_adjustment_value_east), StringUtils.formatDefault(unitConverter.convertFromMeters(neOffset.getEast())) + unitConverter.getSymbol());
					result.addTextItem(getString(R.string.label_adjustment_value_north), StringUtils.formatDefault(unitConverter.convertFromMeters(neOffset.getNorth())) + unitConverter.getSymbol());			
				}
				result.addTextItem(getString(R.string.label_adjustment_value_height), StringUtils.formatDefault(unitConverter.convertFromMeters(neOffset.getHeight())) + unitConverter.getSymbol());
			}
			
			setViewVisibility(R.id.checkButton_DisplayBaseChanged, !hasBaseCorrectParameter && !correctParameter.code.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * A back press first closes the in-app input panel if it is showing. In new mode, changed
	 * values with a small offset bring a prompt; other cases close at once.
	 */
	@Override
	public void finish() {
		View view = this.findViewById(R.id.inputViewCustom);
		if (null != view && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
			return;
		}

		if (!hasBaseCorrectParameter) {
			// The prompt is offered only for an offset under 0.01, the range
			// confirmCorrectParameter would save. A larger offset is dropped without asking.
			if (!correctParameter.isSameAs(BaseCorrectConfig.getInstance()) && Math.abs(correctParameter.getNehOffset().getNorth()) + Math.abs(correctParameter.getNehOffset().getEast()) < 0.01) {
				MessageDialog messageDialog = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_apply_result, R.string.button_apply, R.string.button_no, false);
				messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {					
					@Override
					public void onPositiveClick(View view, DialogInterface dialog, int which) {
						// Going through confirm means a "yes" saves to the shared config and
						// notifies listeners, just as OK would.
						confirmCorrectParameter();
					}
					
					@Override
					public void onNegativeClick(View view, DialogInterface dialog, int which) {
						closeWithResult();
					}
				});
				messageDialog.showQuietly();
				
				return;
			}
		}
		
		closeWithResult();
	}
	
	/**
	 * Returning true tells the base class the custom key was used to start a measurement.
	 */
	@Override 
	protected boolean onCustomKeyDown() {
		this.startTextPointSurvey();
		
		return true;
	}
	
	/**
	 * Only replies with code 998 and data are used. In both branches a non-negative ObjectID means
	 * a stored point, a missing id (-1) means coordinates in extras, and a stored id with no
	 * record leaves everything unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == 998 && data != null)
		{
			if (requestCode == R.id.linearLayout_KnownPoint) {
				long objectID = data.getLongExtra("ObjectID", -1L);
				if (objectID >= 0) {
					PointRecord point = ProjectDatabase.getInstance().getPointById(objectID);
					if (null == point) {
						return;
					}
					
					tagNEhCoord neCoord = point.getNeCoord();	
					// The known point's name goes into remark, because name on this record belongs
					// to the GNSS point.
					correctParameter.remark = point.name;
					correctParameter.nehCoord.setNorth(neCoord.getNorth());
					correctParameter.nehCoord.setEast(neCoord.getEast());
					correctParameter.nehCoord.setHeight(neCoord.getHeight());
				}
				else
				{
					// Coordinates sent directly have no name, and any absent extra becomes 0.0.
					correctParameter.remark = "";
					correctParameter.nehCoord.setNorth(data.getDoubleExtra("PointNorth", 0.0));
					correctParameter.nehCoord.setEast(data.getDoubleExtra("PointEast", 0.0));
					correctParameter.nehCoord.setHeight(data.getDoubleExtra("PointHeight", 0.0));
				}
				
				// The row is redrawn before calculating. In manual mode nothing is calculated
				// here, but the fields now hold the picked values for the Calculate button.
				refreshView(false, true);
				
				if (!isManualInput) {
					calculateCorrectParameter();
				}
			}
			else if(requestCode == R.id.linearLayout_GnssPoint)
			{
				if (data.getLongExtra("ObjectID", -1L) >= 0) {
					PointRecord point = ProjectDatabase.getInstance().getPointById(data.getLongExtra("ObjectID", -1L));
					if (null == point) {
						return;
					}
					
					correctParameter.name = point.name;
					
					SurveyRecord locationItem = point.surveyData;
					if (null != locationItem) {
						correctParameter.blhCoord.setLatitude(locationItem.getLatitude());
						correctParameter.blhCoord.setLongitude(point.surveyData.getLongitude());
						// For sensor types whose value is at most TYPE_SENSOR_BUBBLE's, the phase
						// height is subtracted from the altitude; other types use the altitude as
						// recorded.
						correctParameter.blhCoord.setAltitude(locationItem.getAltitude() - 
								(locationItem.getSensorType().getValue() <= GnssSensorType.TYPE_SENSOR_BUBBLE.getValue() ? locationItem.getPhaseHeight() : 0.0));

						tagGnssRefStationItem refStationItem = locationItem.getRefStation();
						if (null != refStationItem) {
							// The key lets refreshView find the stored station for its base id,
							// and it decides whether the base-change checkbox appears.
							correctParameter.code = refStationItem.getKeyId();
							
							//保存该差分信息
							ProjectDatabase.getInstance().insertGnssRefStation(refStationItem);
						}
						else
						{
							correctParameter.code = "";
						}
					}
					else
					{
						// A point with no survey data falls back to its stored BLH coordinates and
						// has no reference-station key.
						tagBLHCoord blhCoord = point.getBlhCoord();
						correctParameter.blhCoord.setLatitude(blhCoord.getLatitude());
						correctParameter.blhCoord.setLongitude(blhCoord.getLongitude());
						correctParameter.blhCoord.setAltitude(blhCoord.getAltitude());
						
						correctParameter.code = "";
					}
				}
				else
				{
					correctParameter.blhCoord.setLatitude(data.getDoubleExtra("OrgLatitude", 0.0));
					correctParameter.blhCoord.setLongitude(data.getDoubleExtra("OrgLongitude", 0.0));
					correctParameter.blhCoord.setAltitude(data.getDoubleExtra("OrgAltitude", 0.0));
					
					correctParameter.code = "";
				}
				
				refreshView(true, false);
				if (!isManualInput) {
					calculateCorrectParameter();
				}
			}
		}
	}

	/**
	 * OK hides the input panel before confirming, so it doesn't stay over any dialog that confirm
	 * opens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_OK:		
			this.setViewVisibility(R.id.inputViewCustom, View.GONE);
			this.confirmCorrectParameter();
			break;
		case R.id.button_Clear:
			// Clearing resets both points and redraws both rows, which also empties the result
			// list.
			correctParameter.reset();
			refreshView(true, true);
			break;
		case R.id.button_Calculate:
			calculateCorrectParameter();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The layout is inflated again, so the listeners and the field swap must be redone before the
	 * record is redrawn into the new views.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.activity_correct_parameter_calculate);
		
		this.initViews();
		swapViewsById(R.id.editText_North, R.id.editText_East);
		refreshView(true, true);
	}
	

	/**
	 * The static flag is set before super.onCreate, and manual mode is decided before initViews,
	 * because initViews reads it to show or hide the fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		isNewParameterMode = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_correct_parameter_calculate);
		
		if (isKplSurveyMode()) {
			isManualInput = true;
		}
		else
		{
			isManualInput = SoftwareConfig.getInstance().isCorrectManualInput();
		}
		
		// If the RTCM system has no valid parameters, the default set stored under id -1 is
		// loaded, so later conversions have something to work from.
		if (CoordSystemController.getInstance().getSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM
				&& !CoordSystemController.getInstance().getRtcmParameter().isValid()) {
			tagRtcmCoordinateSystemParameter rtcmCoordinateSystemParameter = new tagRtcmCoordinateSystemParameter();
			// 加载默认的
			rtcmCoordinateSystemParameter.parseString(ProjectDatabase.getInstance().getCoordSystemParamById(-1L));
			CoordSystemController.getInstance().setRtcmParameter(rtcmCoordinateSystemParameter);
		}
		
		String paraterString = getIntent().getStringExtra("BaseCorrectParameter");
		// A null or empty string means new mode, where the record starts as a copy of the shared
		// config. That copy is what finish compares against to see whether anything changed.
		if (null != paraterString && !paraterString.isEmpty()) {
			isNewParameterMode = false;
			hasBaseCorrectParameter = true;
			this.correctParameter.parse(paraterString);
		}
		else
		{
			this.correctParameter.copyFrom(BaseCorrectConfig.getInstance());
		}

		this.initViews();		
		// Done after initViews and before the first refresh, as onConfigurationChanged does too.
		swapViewsById(R.id.editText_North, R.id.editText_East);
		
		refreshView(true, true);
	}	
}
