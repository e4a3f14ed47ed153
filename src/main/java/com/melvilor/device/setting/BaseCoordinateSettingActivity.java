/*
 * Editing screen for a base station's start point, antenna setup and start-up limit, which returns
 * them to its caller. onCreate reads the start mode, the limit and a pipe-separated coordinate
 * string (latitude|longitude|altitude|mode code|measured height) from the Intent into startCoord
 * and antenna. The views are then rebuilt from those fields, on creation and again on
 * configuration change. A point can come from the point library, a survey screen or the live
 * location, and arrives through onActivityResult or fetchLocation. confirmAndReturn writes the
 * same pipe layout back with result code 998.
 */
package com.melvilor.device.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;

import java.util.ArrayList;

import app.device.config.AntennaConfig;
import app.device.config.AntennaType2;
import app.device.config.BaseStartMode;
import app.device.config.HeightMeasureMode;

public class BaseCoordinateSettingActivity extends CommonBaseActivity implements View.OnClickListener {
	/// 基站类型
	private BaseStartMode	startUpType			= BaseStartMode.SINGLE;

	/// 起始点名称
	private String			startPointName		= "";
	/// 起始点坐标
	private tagBLHCoord		startCoord			= new tagBLHCoord();
	/// 起动精度限制
	private double			startUpLimit		= 0f;

	/// 伸缩杆长度

	/// 天线高
	private AntennaConfig	antenna 				= new AntennaConfig();
	
	/**
	 * Corrected antenna height at entry. onClick compares against it so the height warning appears
	 * only after the height has changed.
	 */
	private double			m_fMeasureHeightLast	= 0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_base_coordinate_set);

		// When the extra is missing, fromCode receives SINGLE's code.
		startUpType = BaseStartMode.fromCode(getIntent().getIntExtra("BaseStartUpType", BaseStartMode.SINGLE.getCode()));
		setTitleText(startUpType.getLabel());

		startUpLimit = getIntent().getDoubleExtra("StartUpLimit", 0.0);

		String sCoordinate = getIntent().getStringExtra("StartCoordinate");
		
		// Field indices 0 to 4 follow the same order that confirmAndReturn writes.
		DelimitedRecord segment = new DelimitedRecord();
		segment.split(sCoordinate, "\\|");
		
		startCoord.setLatitude(segment.getDouble(0));
		startCoord.setLongitude(segment.getDouble(1));
		
		// The code at index 3 is read as a HeightMeasureMode and then turned into its form type
		// for antenna.
		antenna.setMeasureMode(HeightMeasureMode.fromCode(segment.getInt(3)).getFormType());
		antenna.setHeight(segment.getDouble(4));
		
		m_fMeasureHeightLast = antenna.getCorrectedHeight();
		
		// Unless isBaseHeightAtArp, the incoming altitude includes the antenna height, so it is
		// subtracted here and added back in confirmAndReturn. The edited value is therefore always
		// the altitude without the antenna height.
		if (DeviceCommand2.getInstance().isBaseHeightAtArp()) {
			startCoord.setAltitude(segment.getDouble(2));
		} else {
			// Example: an incoming altitude of 100.0 with a corrected height of 1.8 is stored as
			// 98.2. If nothing is edited, confirmAndReturn writes 100.0 back.
			startCoord.setAltitude(segment.getDouble(2) - antenna.getCorrectedHeightFor(null));
		}
		
		// initViews must run before the refresh methods, which look up and fill the views it
		// wires.
		initViews();

		refreshStartPoint();

		refreshMeasureType();
		
		bindTextWatchers();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The layout is inflated again, so all listeners and displayed values are rebuilt from the
		// current startCoord and antenna, not from the Intent. Edits made before the change
		// survive it.
		setContentView(R.layout.activity_base_coordinate_set);

		setTitleText(startUpType.getLabel());

		initViews();

		refreshStartPoint();

		refreshMeasureType();
		
		bindTextWatchers();
	}
	
	/**
	 * After each edit of the measured height or the extend-pole length, the new value is stored
	 * and the corrected antenna height is shown again.
	 */
	private boolean bindTextWatchers() {
		((CustomEditTextLayout) findViewById(R.id.editText_MeasureHeight)).addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) {
				double fValue = getProjectDoubleValue(R.id.editText_MeasureHeight);
				antenna.setHeight(fValue);
				
				setDistanceValue(R.id.textView_AntennaHeight, antenna.getCorrectedHeightFor(null));
			}
		});
		
		((CustomEditTextLayout) findViewById(R.id.editText_ExtendPoleLength)).addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) {
				double fValue = getProjectDoubleValue(R.id.editText_ExtendPoleLength);
				// The pole length goes to the shared SettingsStore, not to antenna, and is not
				// part of the returned coordinate string.
				SettingsStore.getInstance().setExtendPoleLength(fValue);
				
				setDistanceValue(R.id.textView_AntennaHeight, antenna.getCorrectedHeightFor(null));
			}
		});

		return true;
	}

	private void initViews() {
		bindClickListener(R.id.linearLayout_Antenna, this);

		bindClickListener(R.id.button_OK, this);

		CustomInputView inputView = ((CustomInputView) findViewById(R.id.inputViewCustom));
		if (null != inputView) {
			// The custom input view is attached to the two length fields only when it exists in
			// the layout and SettingsStore reports support.
			if (SettingsStore.getInstance().isSupported()) {
				bindInputView(R.id.editText_MeasureHeight, inputView);
				bindInputView(R.id.editText_ExtendPoleLength, inputView);
			}
		}

		if (AppUtils.getInstance().isCoordTypeSwitchEnabled()) {
			setViewVisibility(R.id.layout_RadioGroup, View.VISIBLE);
		}

		RadioButton radioButton = (RadioButton) findViewById(R.id.radioButton_Neh);

		radioButton.setChecked(SettingsStore.getInstance().isShowNehCoord());

		// A toggle is saved at once and redraws the start point, switching between NEh and
		// latitude/longitude display.
		radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsStore.getInstance().setShowNehCoord(isChecked);

				SettingsStore.getInstance().save();

				refreshStartPoint();
			}
		});

		((CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_StartUpLimit)).addLabelArray(new String[] { "0.02", "0.05", "0.1", "0.2", "0.3", "0.5" });
		// The field offers the preset limits above and starts with the limit that came in the
		// Intent.
		setViewText(R.id.editText_StartUpLimit, StringUtils.formatWithPrecision(startUpLimit, true));

        CustomTextViewListLayout startPointLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_StartPoint);
        
		// Picking from the library or the map is offered only with a project open. Both use the
		// same request code, and onActivityResult looks the picked point up in ProjectDatabase.
		if (ProjectManager.getInstance().isOpened()) {
            startPointLayout.setFunc2Background(R.drawable.icon_menu_select_point);
            startPointLayout.setOnFunc2ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.button_GetLocationByLibrary);
                }
            });

			startPointLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intentStartPointSelect = new Intent();

					intentStartPointSelect.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intentStartPointSelect.setClass(BaseCoordinateSettingActivity.this, PointLibraryActivityV2.class);

					startActivityForResult(intentStartPointSelect, R.id.button_GetLocationByLibrary);
				}
			});
        }
        
        // The right-hand action is wired in every case, with or without a project.
        startPointLayout.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchLocation();
            }
        });
	}

	/**
	 * Needs a valid location first. With a project open, a survey screen is started and its point
	 * arrives in onActivityResult under the GPS request code. Otherwise the live latitude,
	 * longitude and altitude are copied straight into startCoord.
	 */
	private void fetchLocation() {
		if (!LocationManager2.getInstance().isLocationValid()) {
			showMessageById(R.string.string_prompt_check_device_connection);
			return;
		}

		if (ProjectManager.getInstance().isOpened()) {
			Intent intentStartPointSelect = new Intent();

			intentStartPointSelect.setClass(this, TextPointSurveyActivity.class);

			startActivityForResult(intentStartPointSelect, R.id.button_GetLocationByGPS);
		} else {
			startCoord.setLatitude(LocationManager2.getInstance().getLatitude());
			startCoord.setLongitude(LocationManager2.getInstance().getLongitude());
			startCoord.setAltitude(LocationManager2.getInstance().getAltitude());

			refreshStartPoint();
		}
	}

	private void confirmAndReturn() {
		// Works on a separate coordinate, so startCoord keeps the altitude as edited if the dialog
		// or finish leaves the screen open.
		tagBLHCoord coord = new tagBLHCoord();
		coord.set(startCoord);
		
		boolean baseHeightAtArp = DeviceCommand2.getInstance().isBaseHeightAtArp();
		// Adds the antenna height back unless the height is at the ARP, undoing the subtraction done in
		// onCreate.
		double baseHeight = startCoord.getAltitude() + (baseHeightAtArp ? 0.0 : antenna.getCorrectedHeightFor(null));
		coord.setAltitude(baseHeight);

		Intent intentRet = new Intent();

		intentRet.putExtra("BaseStartUpType", startUpType.getCode());

		// Latitude and longitude get nine decimals, altitude and height four. The raw measured
		// height is written, not the corrected one, so the caller can rebuild antenna the same way
		// onCreate does.
		String coordBuffer = StringUtils.format2("%.9f|%.9f|%.4f|%d|%.4f",
							coord.getLatitude(), 
							coord.getLongitude(), 
							coord.getAltitude(), 
							antenna.getMeasureModeType().getCode(), 
							antenna.getHeight());
		intentRet.putExtra("StartCoordinate", coordBuffer);

		// The limit is read from its field even though that field is visible only in SMARTBASE
		// mode.
		startUpLimit = getViewDouble(R.id.editText_StartUpLimit);
		intentRet.putExtra("StartUpLimit", startUpLimit);

		// Hidden first because finish returns early while the input view is visible, which would
		// otherwise keep the screen open.
		setViewVisibility(R.id.inputViewCustom, View.GONE);

		setResult(998, intentRet);
		finish();
	}

	/**
	 * A first close request only hides a visible input view. The screen closes on the next
	 * request.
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

	@Override
	protected boolean onCustomKeyDown() {
		// The key fetches a location only when the start-point section is shown (REPEAT or FIXED
		// mode). The key is reported as handled in every case.
		if (getViewVisibility(R.id.linearLayout_StartPoint) == View.VISIBLE) {
			fetchLocation();
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == 998 && intent != null) {
			// Every pick route returns the chosen point's ObjectID. If no point is found, nothing
			// changes.
			PointRecord pointInfo = ProjectDatabase.getInstance().getPointById(intent.getLongExtra("ObjectID", -1L));
			if (pointInfo == null) {
				return;
			}

			tagBLHCoord coord = pointInfo.getBlhCoord();
			
			// The name is taken even when the point has no BLH coordinate and startCoord is left
			// unchanged.
			startPointName = pointInfo.name;

			// Only a point from the survey screen also brings its mount type and measured distance
			// into antenna.
			if (requestCode == R.id.button_GetLocationByGPS) {
				SurveyRecord surveyRecord = pointInfo.surveyData;
				if (null != surveyRecord) {
					antenna.setMeasureMode(surveyRecord.getMountType());
					antenna.setHeight(pointInfo.surveyData.getDistance());
					
					refreshMeasureType();
				}
			}

			if (coord != null) {
				startCoord.set(coord);

				refreshStartPoint();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_OK:
			double fCorrectedHeight = antenna.getCorrectedHeight();
			// The warning needs both a change since entry and a corrected height below 0 or at
			// least 3.0. From 1.8, changing to 3.2 asks and changing to 2.5 returns at once. An
			// unchanged 3.5 does not ask. Choosing No keeps the screen open.
			if (Math.abs (m_fMeasureHeightLast - fCorrectedHeight) > 0.0 && (fCorrectedHeight < 0.0 || fCorrectedHeight >= 3.0))
			{
				(new MessageDialog(this, R.string.string_prompt, R.string.dialog_message_prompt_antenna_height, R.string.button_yes, R.string.button_no))
				.setListener(new MessageDialog.OnDialogButtonListener() {

					@Override
					public void onPositiveClick(View parentView, DialogInterface dialog, int which) {
						confirmAndReturn();
					}

					@Override
					public void onNegativeClick(View parentView, DialogInterface dialog, int which) {
					}
				}).showQuietly();
			}
			else
			{
				confirmAndReturn();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the stored heights, then rebuilds the mode selector from the modes antenna allows for
	 * base work. Each entry's id is its AntennaType2 code, which onSelected maps back with
	 * fromCode. The labels are display names for the Tersus command type and form-type titles
	 * otherwise.
	 */
	private void refreshMeasureType() {
		setDistanceValue(R.id.editText_MeasureHeight, antenna.getHeight());
		setDistanceValue(R.id.editText_ExtendPoleLength, SettingsStore.getInstance().getExtendPoleLength());
		setDistanceValue(R.id.textView_AntennaHeight, antenna.getCorrectedHeightFor(null));

		CustomTextViewLayoutSelect measureTypeLayout = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);

		measureTypeLayout.clear();

		ArrayList<AntennaType2> modelList = antenna.getAvailableModes(app.device.config.WorkMode2.Base);
		for (int i = 0; i < modelList.size(); i++) {
			AntennaType2 antennaModel = modelList.get(i);
			
			measureTypeLayout.addLabelWithId(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS ? antennaModel.getDisplayName() : antennaModel.getFormType().getTitle(), antennaModel.getCode());
		}

		measureTypeLayout.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {

			@Override
			public void onSelected(View view, String sText, int nId) {
				antenna.setMeasureMode(AntennaType2.fromCode(nId));
				// The extend-pole field is shown only for AltimetryTablet.
				setViewVisibility(R.id.editText_ExtendPoleLength, antenna.getMeasureMode() == AntennaType2.AltimetryTablet ? View.VISIBLE : View.GONE);
				setDistanceValue(R.id.textView_AntennaHeight, antenna.getCorrectedHeightFor(null));
			}
		});

		// Selects the current mode again after the list was cleared and refilled.
		measureTypeLayout.selectById(antenna.getMeasureMode().getCode());
	}

	/**
	 * The start-point and antenna sections show only in REPEAT or FIXED mode, and the limit field
	 * only in SMARTBASE mode. The start-point rows are cleared and added again on every call.
	 */
	private void refreshStartPoint() {
		setViewVisibility(R.id.linearLayout_StartPoint, startUpType == BaseStartMode.REPEAT || startUpType == BaseStartMode.FIXED ? View.VISIBLE : View.GONE);

		setViewVisibility(R.id.linearLayout_Antenna, startUpType == BaseStartMode.REPEAT || startUpType == BaseStartMode.FIXED ? View.VISIBLE : View.GONE);

		setViewVisibility(R.id.editText_StartUpLimit, startUpType == BaseStartMode.SMARTBASE ? View.VISIBLE : View.GONE);

		CustomTextViewListLayout startPointLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_StartPoint);

		startPointLayout.clearItems();

		if (!startPointName.isEmpty()) {
			startPointLayout.addTextItem(getString(R.string.string_name), startPointName);
		}

		UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();

		// Grid coordinates come from CoordSystemSetting, in the project length unit with its
		// symbol, with easting or northing first as the setting says.
		if (SettingsStore.getInstance().isShowNehCoord()) {
			
			tagNEhCoord nehCoord = CoordSystemSetting.getInstance().toNeh(startCoord.getLatitude(), startCoord.getLongitude(), startCoord.getAltitude());

			if (SettingsStore.getInstance().isEastingFirst()) {
				startPointLayout.addTextItem(getString(R.string.string_easting), StringUtils.formatDefault(unitConverter.convertFromMeters(nehCoord.getEast())) + unitConverter.getSymbol());
				startPointLayout.addTextItem(getString(R.string.string_northing), StringUtils.formatDefault(unitConverter.convertFromMeters(nehCoord.getNorth())) + unitConverter.getSymbol());
			} else {
				startPointLayout.addTextItem(getString(R.string.string_northing), StringUtils.formatDefault(unitConverter.convertFromMeters(nehCoord.getNorth())) + unitConverter.getSymbol());
				startPointLayout.addTextItem(getString(R.string.string_easting), StringUtils.formatDefault(unitConverter.convertFromMeters(nehCoord.getEast())) + unitConverter.getSymbol());
			}
			
			startPointLayout.addTextItem(getString(R.string.string_elevation), StringUtils.formatDefault(unitConverter.convertFromMeters(nehCoord.getHeight())) + unitConverter.getSymbol());
		} else {
			// Angles use the project angle format. Unless the height is at the ARP, the altitude
			// shown excludes the antenna height, as onCreate stored it, and it carries no unit
			// symbol.
			AngleFormat2 codeType = ProjectManager.getInstance().getAngleFormat();

			startPointLayout.addTextItem(getString(R.string.string_latitude), codeType.formatWithMode(startCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));

			startPointLayout.addTextItem(getString(R.string.string_longitude), codeType.formatWithMode(startCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));

			startPointLayout.addTextItem(getString(R.string.string_altitude), StringUtils.formatDefault(unitConverter.convertFromMeters(startCoord.getAltitude())));
		}
	}
}
