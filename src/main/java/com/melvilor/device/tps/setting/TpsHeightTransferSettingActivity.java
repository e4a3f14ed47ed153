/*
 * Lets the operator derive the station's elevation from total-station observations to one known
 * point or to a list of known points, then store it as the current station setup. Observe or
 * Measure puts the controller into measureMode and sets surveying or pendingIndex. Each
 * SurveyResultEvent is then added to singlePoint or to that pointList row, and messageHandler
 * refreshes the screen; while a set is incomplete it also asks for a face switch.
 * refreshElevationResult turns the averaged observations into elevationResult, and
 * confirmStationSetup subtracts the station height and passes the setup to saveStationSetup before
 * the page closes.
 */
package com.melvilor.device.tps.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.PointListAdapter3;
import com.melvilor.base.widget.CoordinateInputActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.BacksightType;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TpsSetupRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.cad.element.PointEntity;
import app.device.control.AngleEvent;
import app.device.control.HeightEvent;
import app.device.control.LockStateEvent;
import app.device.control.SurveyResultEvent;
import app.survey.model.ObservationSet;
import app.survey.model.Observation;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;

/**
 * Also acts as the ItemClickListener of the bottom tool menu, so clicks on its items arrive in
 * onItemClick.
 */
public class TpsHeightTransferSettingActivity extends CommonGridEventBaseActivity implements ItemClickListener {

	/**
	 * Message codes for messageHandler. FINISH refreshes without a face switch, while
	 * CHANGE_SURVEY and CHANGE_LIST also queue MSG_SWITCH_FACE.
	 */
	private static final int	MSG_REFRESH_ADJUST_STATE			= 0;
	private static final int	MSG_FINISH_SURVEY_DATA				= 1;
	private static final int	MSG_REFRESH_SURVEY_DATA				= 2;
	private static final int	MSG_CHANGE_SURVEY_DATA				= 3;
	private static final int	MSG_CHANGE_LIST_DATA				= 4;
	private static final int	MSG_SWITCH_FACE						= 10;
	private static final int	MSG_CONTINUE_SURVEY					= 11;
	private static final int	MSG_REFRESH_ADJUST_STATE_SILENCE	= 12;

	/**
	 * Mirrors checkButton_Multiple; initView reapplies it to the layout visibility, so the chosen
	 * mode survives the relayout in onConfigurationChanged.
	 */
	private boolean	multipleMode	= false;

	// true: input elevation, false: auto compute value
	private boolean	useSelectMode	= true;

	/**
	 * Set while the next SurveyResultEvent belongs to singlePoint; pendingIndex does the same for
	 * a pointList row, with -1 meaning no row is waiting.
	 */
	private boolean	surveying		= false;
	private int		pendingIndex	= -1;

	// record observation
	private ObservationSet			singlePoint				= new ObservationSet();

	/**
	 * Only z is filled in. Null means the current observations give no result, and OK and the
	 * result list are then hidden.
	 */
	private PointEntity				elevationResult			= null;

	/**
	 * This is the same list instance the adapter is built on in initView, so changes here show
	 * after notifyDataSetChanged or refreshDisplay.
	 */
	public ArrayList<ObservationSet> pointList = new ArrayList<>();

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity. Every
	 * case below therefore runs on the UI thread, after the event that posted it has finished.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH_ADJUST_STATE:
				onAdjustStateChanged(true);
				break;
			case MSG_FINISH_SURVEY_DATA:
				refreshDisplay();
				onAdjustStateChanged(false);
				break;
			case MSG_REFRESH_SURVEY_DATA:
				onAdjustStateChanged(false);
				break;
			case MSG_CHANGE_SURVEY_DATA:
				refreshDisplay();
				onAdjustStateChanged(false);
				// The set is not complete yet, so the instrument is asked to change face before
				// the next shot.
				messageHandler.sendEmptyMessage(MSG_SWITCH_FACE);
				break;
			case MSG_CHANGE_LIST_DATA:
				listAdapter.notifyDataSetChanged();
				onAdjustStateChanged(false);
				messageHandler.sendEmptyMessage(MSG_SWITCH_FACE);
				break;
			case MSG_SWITCH_FACE:
				// change face only when the device supports switching
				if (getViewVisibility(R.id.button_Switch) == View.VISIBLE) {
					SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
				}
				break;
			// Resumes with the next shot: the selected list row in multiple mode, otherwise
			// singlePoint. A set that is already complete is left alone.
			case MSG_CONTINUE_SURVEY:
				if (getCheckedState(R.id.checkButton_Multiple)) {
					int pointIndex = listAdapter.getSelectedPosition();
					if (pointIndex >= 0) {
						ObservationSet observationSet = (ObservationSet) listAdapter.getItem(pointIndex);
						if (null != observationSet && !observationSet.isComplete()) {
							onMeasureItem(pointIndex);
						}
					}
				} else if (null != singlePoint && !singlePoint.isComplete()) {
					TpsSurveyController.getInstance().enterMode(measureMode);
					surveying = true;
					messageHandler.sendEmptyMessage(MSG_REFRESH_ADJUST_STATE);
				}
				break;
			case MSG_REFRESH_ADJUST_STATE_SILENCE:
				onAdjustStateChanged(false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Used by every enterMode call on this page; showMeasureModeDialog replaces it with the mode
	 * the user picks.
	 */
	private SurveyMode measureMode = SurveyMode.MODE_SURVEY_DISTANCE_PRECISION;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_tps_height_transfer_setting;
	}

	/**
	 * Writes two DataLogger lines, then makes the setup current. The first is a station record:
	 * the name right-aligned in 16 columns, then north, east, elevation, station height and
	 * symbol, each left-aligned in 16. The second is an orientation record holding the azimuth to
	 * 5 decimals.
	 */
	private void saveStationSetup(OrientationData setting) {
		PointEntity recordPointInfo = setting.coord;
		String strValue = TextFormat.format2("02%s%16s%-16s%-16s%-16s%-16s%-16s\r\n", "RE", recordPointInfo.pointName,
				TextFormat.formatDefault(recordPointInfo.x), TextFormat.formatDefault(recordPointInfo.y),
				TextFormat.formatDefault(recordPointInfo.z), TextFormat.formatDefault(setting.antennaHeight),
				recordPointInfo.symbolName);

		DataLogger.getInstance().write(strValue);

		strValue = TextFormat.format2("07NM%-16s%-16s%-16s%-16s\r\n", recordPointInfo.pointName, "", "",
				TextFormat.formatFixed(setting.getAzimuth(), 5));

		DataLogger.getInstance().write(strValue);

		// The setting is copied into the singleton before both saves, so the local store and the
		// project both receive this setup.
		TpsOrientationSetup.getInstance().copyFrom(setting);
		TpsOrientationSetup.getInstance().save();
		TpsOrientationSetup.getInstance().saveToProject();

		// The setup is pushed as a TS,SET,SETUP string only for the custom command type with no
		// DeviceConnection; in all other cases it is only stored.
		if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_CUSTOM && DeviceConnection.getCurrent() == null) {
			// send station setup to device
			TpsDeviceManager.getInstance().sendString(TextFormat.format2("TS,SET,SETUP,%s\r\n", setting.serialize(TpsCommand.getInstance().isEnabledB())));
		}
	}

	/**
	 * 判断坐标录入是否走点库（HeightTransfer 页）
	 */
	private boolean isLibrarySelectEnabled() {
		return AppUtils.getSettings().isPointLibraryEnabled();
	}

	/**
	 * Each observed point gives its known elevation plus the target value minus
	 * getHorizontalDistance(), e.g. 100.000 + 1.500 − 3.200 = 98.300. Multiple mode averages these
	 * values over all rows, but only when every row has a valid average; a single invalid row
	 * yields no result.
	 */
	private void refreshElevationResult() {
		elevationResult = null;
		List<Double> listValues = new ArrayList<>();
		boolean bSuccess = true;
		if (this.getCheckedState(R.id.checkButton_Multiple)) {
			// an empty list gives no result
			bSuccess = pointList.size() > 0;
			for (int i = 0; i < pointList.size(); ++i) {
				Observation observation = pointList.get(i).average();
				if (null == observation || !observation.isValid()) {
					bSuccess = false;
					break;
				}
			}

			// Every row was valid in the check above, so listValues receives exactly one value per
			// row.
			if (bSuccess) {
				for (int i = 0; i < pointList.size(); ++i) {
					Observation observation = pointList.get(i).average();
					if (null != observation && observation.isValid()) {
						listValues.add(pointList.get(i).instrument.z + observation.targetSettings.getValue()
								- observation.getHorizontalDistance());
					}
				}

				if (listValues.size() > 0) {
					double avgValue = 0.0;
					// Each term is divided before it is summed. For 98.30 and 98.34 this gives
					// 49.15 + 49.17 = 98.32.
					for (int i = 0; i < listValues.size(); i++) {
						avgValue += listValues.get(i).doubleValue() / listValues.size();
					}

					elevationResult = new PointEntity();
					elevationResult.z = avgValue;

					// avgScale keeps each row's distance from the mean, e.g. 98.32 − 98.30 = 0.02
					// and 98.32 − 98.34 = −0.02; hasAverage marks the rows that have one.
					for (int i = 0; i < pointList.size(); ++i) {
						Observation observation = pointList.get(i).average();
						if (null != observation && observation.isValid()) {
							pointList.get(i).hasAverage = true;
							pointList.get(i).avgScale =  avgValue - (pointList.get(i).instrument.z + observation.targetSettings.getValue()
									- observation.getHorizontalDistance());
						}
						else {
							pointList.get(i).hasAverage = false;
						}
					}
				}

			}
		} else {
			// Single mode needs only singlePoint's averaged observation to be valid. In input mode
			// the typed elevation replaces instrument.z first, so editing that field changes the
			// result at once.
			Observation observation = singlePoint.average();
			bSuccess = (null != observation && observation.isValid());
			if (bSuccess) {
                if (useSelectMode) {
                	// take the known elevation from the input field
                	singlePoint.instrument.z = this.getProjectDoubleValue(R.id.editText_KnownElevation);
                }

				elevationResult = new PointEntity();
				elevationResult.z = singlePoint.instrument.z + observation.targetSettings.getValue()
						- observation.getHorizontalDistance();
			}
		}

		// Both views are hidden together whenever the computation fails, so OK can only be pressed
		// while elevationResult exists.
		setViewVisibility(R.id.button_OK, (bSuccess ? View.VISIBLE : View.GONE));
		setViewVisibility(R.id.viewListLayout_Result, (bSuccess ? View.VISIBLE : View.GONE));

		CustomTextViewListLayout controlListResult = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_Result);

		controlListResult.clearItems();
		// The shown elevation is elevationResult.z minus the station height, e.g. 98.300 − 1.600 =
		// 96.700. This is the same value confirmStationSetup stores as coord.z.
		if (null != elevationResult) {
			UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

			controlListResult.addTextItem(getString(R.string.string_elevation),
					TextFormat.formatDefault(lengthUnit.convertFromMeters(
							elevationResult.z - this.getProjectDoubleValue(R.id.editText_StationHeight)))
							+ lengthUnit.getSymbol());

			// The spread figures need at least two values. The first is the root mean square of
			// the deviations from the mean, the second the largest absolute deviation; for 98.30
			// and 98.34 both are 0.02.
			if (listValues.size() > 1) {
				double verticalAccuracy = 0.0;
				double maxOffset = 0.0;

				for (int i = 0; i < listValues.size(); i++) {
					double offset = listValues.get(i).doubleValue() - elevationResult.z;
					 if (maxOffset < Math.abs(offset)) {
						 maxOffset = Math.abs(offset);
					 }

					verticalAccuracy += offset * offset / listValues.size();
				}

				UnitType distanceUnit = ProjectManager.getInstance().getResidualUnit();
				controlListResult.addTextItem(getString(R.string.string_vertical_accuracy),
						TextFormat.formatFixed(distanceUnit.convertFromMeters(Math.sqrt(verticalAccuracy)),
								distanceUnit.getPrecision()) + distanceUnit.getSymbol());

				controlListResult.addTextItem(getString(R.string.string_height_diff_max),
						TextFormat.formatFixed(distanceUnit.convertFromMeters(maxOffset),
								distanceUnit.getPrecision()) + distanceUnit.getSymbol());
			}
		}
	}

	/**
	 * Starts from the current TpsOrientationSetup, so an existing backsight orientation is kept;
	 * only the height, the elevation and the timestamps are replaced.
	 */
	private void confirmStationSetup() {
		if (null == elevationResult) {
			return;
		}

		OrientationData setting = new OrientationData();
		setting.copyFrom(TpsOrientationSetup.getInstance());

		if (setting.timeKey.isEmpty()) {
			// no previous setup: default to azimuth orientation
			setting.type = BacksightType.TYPE_AZIMUTH;
			setting.azimuth = 0;
			setting.angleCorrection = 0;
			setting.flipped = false;
		}

		setting.antennaHeight = this.getProjectDoubleValue(R.id.editText_StationHeight);
		// Station elevation is the derived elevation less the station height, which matches the
		// value shown in the result list.
		setting.coord.z = elevationResult.z - setting.antennaHeight;

		setting.displayTime2 = TextFormat.formatDate("yyyy-MM-ddHH:mm:ss", Calendar.getInstance().getTime());
		// Once saved, this non-empty timeKey is what makes the isEmpty test above keep the stored
		// orientation on a later confirm.
		setting.timeKey = TextFormat.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());

		saveStationSetup(setting);

		// exitPage bypasses the overridden finish, so an open input panel cannot hold the page
		// open.
		exitPage();
	}

	/**
	 * Cancels whichever measurement is pending by calling refreshDistance once for each active
	 * flag. It then clears both flags and refreshes the adjust state without a face switch.
	 */
	private void stopObserving() {
		if (pendingIndex >= 0) {
			TpsSurveyController.getInstance().refreshDistance();
		}

		if (surveying) {
			TpsSurveyController.getInstance().refreshDistance();
		}

		pendingIndex = -1;
		surveying = false;
		messageHandler.sendEmptyMessage(MSG_REFRESH_SURVEY_DATA);
	}

	/**
	 * Lists the device's measure modes except tracking and continuous. The dialog works in mode
	 * codes, so setSelectedIndex and onResult both go through getCode and fromCode rather than
	 * list positions.
	 */
	private void showMeasureModeDialog() {
		List<SurveyMode> measureModes = TpsCommand.getInstance().getMeasureModes();
		if(null == measureModes) {
			return;
		}

		ArrayList<String> valueList = new ArrayList<String>();
		ArrayList<Integer> indexList = new ArrayList<Integer>();
		for(int i = 0; i < measureModes.size(); i++) {
			SurveyMode mode = measureModes.get(i);
			if(SurveyMode.MODE_SURVEY_DISTANCE_TRACKING != mode && SurveyMode.MODE_SURVEY_DISTANCE_CONTINUE != mode) {
				valueList.add(mode.getLabel());
				indexList.add(mode.getCode());
			}
		}

		CustomInputActivity.ResultListener listener = new CustomInputActivity.ResultListener() {
			@Override
			public void onResult(String value, int intValue) {
				measureMode = SurveyMode.fromCode(intValue);
			}
		};

		new CustomInputActivity.Builder(this)
				.setTitle(AppUtils.getStringRes(R.string.string_tps_measure_mode))
				.setMode(2)
				.setValueList(valueList)
				.setIndexList(indexList)
				.setSelectedIndex(measureMode.getCode())
				.setResultListener(listener)
				.startActivity();
	}

	/**
	 * Hides both input panels, persists useSelectMode, and calls super.finish directly, which
	 * skips the layered back handling in finish.
	 */
	private void exitPage() {
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		setViewVisibility(R.id.inputViewCustom2, View.GONE);

		SoftwareConfig.getInstance().saveSelectMode(useSelectMode);
		SoftwareConfig.getInstance().save();
		super.finish();
	}

	/**
	 * In multiple mode only the list selection is cleared. Single mode rebuilds the known-point
	 * list and the survey-data list from singlePoint. Both paths end in refreshElevationResult.
	 */
	private void refreshDisplay() {
		if (this.getCheckedState(R.id.checkButton_Multiple)) {
			listAdapter.setSelectedPosition(-1);
		}
		else {
			UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

			// Known point
			CustomTextViewListLayout controlListKnownPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutKnownPoint);

			controlListKnownPoint.clearItems();
			controlListKnownPoint.setName(singlePoint.instrument.pointName);
			controlListKnownPoint.addTextItem(getString(R.string.string_elevation), TextFormat.formatDefault(lengthUnit.convertFromMeters(singlePoint.instrument.z))
				+ lengthUnit.getSymbol());
			// An elevation of zero is treated as unset, so it does not overwrite what the user
			// typed.
			if (Math.abs(singlePoint.instrument.z) > 0.0001) {
				this.setDistanceValue(R.id.editText_KnownElevation, singlePoint.instrument.z);
			}

			// Survey Data
			final CustomTextViewListLayout controlListSurveyData = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutSurveyData);

			controlListSurveyData.clearItems();

			for (int i = 0; i < singlePoint.observations.size(); i++) {
				Observation surveyData = singlePoint.observations.get(i);

				if (null != surveyData && surveyData.isValid()) {
					VerticalAngleMode verticalAngleMode = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
					double zenithAngle = surveyData.getDisplayZenith();

					AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();

					// A lone observation is labelled plainly. With several, each label gets its
					// 1-based number appended, so the second shot's labels end in 2.
					if (singlePoint.observations.size() == 1) {
						controlListSurveyData.addLabelTextItem(3,
								TextFormat.format2("%s:%s", getString(R.string.string_tps_va),
										angleFormat.formatWithMode(verticalAngleMode.toDisplayAngle(zenithAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES)
										+ verticalAngleMode.getSideLabel(zenithAngle)),
								TextFormat.format2("%s:%s", getString(R.string.string_tps_hd), TextFormat.formatDefault(
										lengthUnit.convertFromMeters(surveyData.getScaledDistance()))) + lengthUnit.getSymbol(),
								TextFormat.format2("%s:%s", getString(R.string.string_tps_vd), TextFormat.formatDefault(
										lengthUnit.convertFromMeters(surveyData.getHorizontalDistance()))) + lengthUnit.getSymbol(),
								"");
					} else {
						controlListSurveyData.addLabelTextItem(3,
								TextFormat.format2("%s%d:%s", getString(R.string.string_tps_va), i + 1,
										angleFormat.formatWithMode(verticalAngleMode.toDisplayAngle(zenithAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES)
										+ verticalAngleMode.getSideLabel(zenithAngle)),
								TextFormat.format2("%s%d:%s", getString(R.string.string_tps_hd), i + 1, TextFormat.formatDefault(
										lengthUnit.convertFromMeters(surveyData.getScaledDistance()))) + lengthUnit.getSymbol(),
								TextFormat.format2("%s%d:%s", getString(R.string.string_tps_vd), i + 1, TextFormat.formatDefault(
										lengthUnit.convertFromMeters(surveyData.getHorizontalDistance()))) + lengthUnit.getSymbol(),
								"");
					}
				} else {
					// Empty or invalid slots still get a row with ? for each value, so the list
					// shows how many shots remain.
					if (singlePoint.observations.size() == 1) {
						controlListSurveyData.addLabelTextItem(3, TextFormat.format2("%s:%s", getString(R.string.string_tps_va), "?"),
								TextFormat.format2("%s:%s", getString(R.string.string_tps_hd), "?"),
								TextFormat.format2("%s:%s", getString(R.string.string_tps_vd), "?"),
								"");
					} else {
						controlListSurveyData.addLabelTextItem(3, TextFormat.format2("%s%d:%s", getString(R.string.string_tps_va), i + 1, "?"),
								TextFormat.format2("%s%d:%s", getString(R.string.string_tps_hd), i + 1, "?"),
								TextFormat.format2("%s%d:%s", getString(R.string.string_tps_vd), i + 1, "?"),
								"");
					}
				}
			}
		}

		refreshElevationResult();
	}

	/**
	 * Does nothing when the command layer is not valid. In input mode it also refuses an empty
	 * elevation field and shows a prompt.
	 */
	protected void startObservation() {
		if (!TpsCommand.getInstance().isValid()) {
			return;
		}

		if (useSelectMode) {
			if (isTextEmpty(R.id.editText_KnownElevation)) {
				this.showMessageById(R.string.string_prompt_input_value_error);
				return;
			}

			// A typed elevation has no point name, so any name left from an earlier pick is
			// cleared.
			singlePoint.instrument.pointName = "";
			singlePoint.instrument.z = getProjectDoubleValue(R.id.editText_KnownElevation);

			// A complete or empty set is rebuilt with two slots per selected count, e.g. a count
			// of 3 gives 6. A partly filled set keeps its observations, so the next shot continues
			// it.
			if (singlePoint.isComplete() || singlePoint.observations.size() <= 0) {
				singlePoint.resize(2 * getIntText(R.id.layoutSelectEdit_Count), true);
			}
		}

		// The shot starts here. Its result arrives later in onEventMainThread(SurveyResultEvent),
		// which uses the surveying flag to route it to singlePoint.
		TpsSurveyController.getInstance().enterMode(measureMode);

		surveying = true;
		messageHandler.sendEmptyMessage(MSG_REFRESH_ADJUST_STATE);
	}

	/**
	 * Wires all controls and sets visibility from the fields. It runs again after a configuration
	 * change, so the state it shows must come from fields rather than from the previous views.
	 */
	@Override
	protected void initView() {

		// The switch button is shown only when the current command has plain text; MSG_SWITCH_FACE
		// checks this same visibility before switching.
		boolean isShowSwitch = TpsCommandBase.getCurrent().getPlainText() != null;
		setViewVisibility(R.id.button_Switch, isShowSwitch ? View.VISIBLE : View.GONE);
		bindClickListener(R.id.button_Switch, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
			}
		});

		if (null != TpsCommandBase.getCurrent().getDefaultAutoAimCommand()) {
			// 设置锁定图标（TpsAutoControlActivity）
			CustomActivityTitle controlActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
			controlActivityTitle.setRightImageButton(getString(R.string.string_tps_aim),
					getDrawable(TpsCommand.getInstance().isTargetLocked() ? R.drawable.icon_white_lock
							: R.drawable.icon_menu_tps_aim_auto));

			controlActivityTitle.setOnImageRightClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AppUtils.context, TpsAutoControlActivity.class);
					intent.getBooleanExtra("RemoteSurvey", false);
					startActivity(intent);
				}
			});
		}

		bindClickListener(R.id.button_OK, new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmStationSetup();
			}
		});

		bindClickListener(R.id.button_Observe, new OnClickListener() {
			@Override
			public void onClick(View v) {
				startObservation();
			}
		});

		CustomWaittingLayout controlWaittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
		controlWaittingLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stopObserving();
			}
		});

		// 设置锁定图标
		if (null != TpsCommandBase.getCurrent().getDefaultAutoAimCommand()) {
			CustomActivityTitle controlActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
			controlActivityTitle.setRightImageButton(getString(R.string.string_tps_aim),
					getDrawable(TpsCommand.getInstance().isTargetLocked()
							? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));

			controlActivityTitle.setOnImageRightClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_AIM_AUTO.getOrdinal());
				}
			});
		}

		final CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The custom input panels are bound only when the settings report support; otherwise the
		// two fields are left unbound.
		if (null != inputViewCustom && SoftwareSettings.getInstance().isSupported()) {
			this.bindInputView(R.id.editText_KnownElevation, inputViewCustom);
		}

		final CustomInputView inputViewCustom2 = (CustomInputView) findViewById(R.id.inputViewCustom2);
		if (null != inputViewCustom2 && SoftwareSettings.getInstance().isSupported()) {
			this.bindInputView(R.id.editText_StationHeight, inputViewCustom2);
		}

		CustomTextViewListLayout controlListKnownPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutKnownPoint);
		// Tapping the list always opens the point library. The pick returns under
		// R.id.viewListLayoutKnownPoint and fills singlePoint.
		controlListKnownPoint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.setClass(TpsHeightTransferSettingActivity.this, PointLibraryActivityV2.class);
				startActivityForResult(intent, R.id.viewListLayoutKnownPoint);
			}
		});

		// right button: select from the point library or toggle the elevation input
		controlListKnownPoint.setOnRightClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLibrarySelectEnabled()) {
					Intent intent = new Intent();
					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intent.setClass(TpsHeightTransferSettingActivity.this, PointLibraryActivityV2.class);
					startActivityForResult(intent, R.id.viewListLayoutKnownPoint);
					return;
				}

				// Toggling swaps the icon and shows either the elevation field or the list value,
				// never both at once.
				useSelectMode = !useSelectMode;

				CustomTextViewListLayout controlListKnownPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutKnownPoint);
				controlListKnownPoint.setRightBackground(
						useSelectMode ? R.drawable.icon_select : R.drawable.icon_edit);
				controlListKnownPoint.setValueVisibility(useSelectMode ? View.GONE : View.VISIBLE);
				setViewVisibility(R.id.editText_KnownElevation, useSelectMode ? View.VISIBLE : View.GONE);
			}
		});

		// second function button: pick the known point in survey mode
		controlListKnownPoint.setFunc2Background(R.drawable.icon_menu_select_point);
		controlListKnownPoint.setOnFunc2ClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutKnownPoint);
			}
		});

		// Applies the current mode once at start. When the library option is on, the library icon
		// then replaces the right icon.
		controlListKnownPoint.setRightBackground(useSelectMode ? R.drawable.icon_select : R.drawable.icon_edit);
		controlListKnownPoint.setValueVisibility(useSelectMode ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.editText_KnownElevation, useSelectMode ? View.VISIBLE : View.GONE);
		if (isLibrarySelectEnabled()) {
			controlListKnownPoint.setRightBackground(R.drawable.icon_list_select);
		}

		CustomTextViewLayoutSelectEdit controlSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_Count);
		// The selector offers fixed counts and starts at half the current slot count, because each
		// count stands for two slots.
		controlSelectEdit.addLabelArray(new String[] { "0", "1", "2", "3", "5", "8", "10" });
		controlSelectEdit.isValidText(TextFormat.formatInt(singlePoint.observations.size() / 2));
		controlSelectEdit.setVisibility(View.VISIBLE);
		// Resizing with false adjusts singlePoint to the shown count on every initView; in this
		// file true is passed only where a set is rebuilt for a new or restarted measurement.
		singlePoint.resize(2 * getIntText(R.id.layoutSelectEdit_Count), false);

		CustomLabelLayout controlListPoint = (CustomLabelLayout) findViewById(R.id.labelList);
		controlListPoint.setFuncBackground(R.drawable.icon_menu_select_point);
		controlListPoint.setOnFuncClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.button_Add);
			}
		});

		controlListPoint.setRightBackground(R.drawable.icon_list_select);
		controlListPoint.setOnRightClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// selectedPointIds is cleared before launch, so onActivityResult adds only the
				// points picked during this visit.
				PointLibraryActivityV2.selectedPointIds = null;
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT_LIST.getValue());
				intent.setClass(TpsHeightTransferSettingActivity.this, PointLibraryActivityV2.class);
				startActivityForResult(intent, R.id.button_Library);
			}
		});

		List<SurveyMode> measureModes = TpsCommand.getInstance().getMeasureModes();
		// The measure-mode menu appears only when the device reports modes; its clicks arrive in
		// onItemClick.
		if(null != measureModes && measureModes.size() > 0) {
			CustomToolMenuHorizontal controlToolMenuBottom = (CustomToolMenuHorizontal) findViewById(
					R.id.tool_menu_bottom);
			controlToolMenuBottom.clearItems();
			controlToolMenuBottom.addMenuItem(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE);
			controlToolMenuBottom.setToolMenuClickListener(this);
			controlToolMenuBottom.relayoutButtons();
		}

		bindClickListener(R.id.linearLayout_Antenna, new OnClickListener() {
			@Override
			public void onClick(View v) {
				SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
			}
		});

		CustomCheckButton button = (CustomCheckButton) findViewById(R.id.checkButton_Multiple);
		button.setChecked(multipleMode);
		button.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked) {
				// Observe is shown only in single mode and Add only in multiple mode. Each mode
				// also has its own known-point layout.
				multipleMode = isChecked;

				setViewVisibility(R.id.linearLayout_KnownPoint, isChecked ? View.GONE : View.VISIBLE);
				setViewVisibility(R.id.linearLayout_KnownPointList, isChecked ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.button_Observe, isChecked ? View.GONE : View.VISIBLE);
				setViewVisibility(R.id.button_Add, isChecked ? View.VISIBLE : View.GONE);

				refreshDisplay();
			}
		});

		setViewVisibility(R.id.linearLayout_KnownPoint, this.multipleMode ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.linearLayout_KnownPointList, this.multipleMode ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.button_Observe, this.multipleMode ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.button_Add, this.multipleMode ? View.VISIBLE : View.GONE);

		CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) findViewById(R.id.autoTpsSurveyWaittingLayout);

		autoTpsSurveyWaittingLayout.setOnCommandListener(new CustomAutoTpsWaittingLayout.Callback2() {

			@Override
			public void onFinished() {

			}

			@Override
			public void onFailed(int result) {
				// A failure result of 2 only refreshes the adjust state without a face switch; all
				// other results are ignored here.
				if (result == 2) {
					messageHandler.sendEmptyMessage(MSG_REFRESH_ADJUST_STATE_SILENCE);
				}
			}
		});

		// Requests the instrument height. With a live DeviceConnection the connection is asked
		// directly; otherwise a command string is sent. onEventMainThread(HeightEvent) is what
		// writes a received height into the station height field.
		if (TpsCommand.getInstance().supportsF()) {
			setViewVisibility(R.id.imageButton_Refresh, View.VISIBLE);
			bindClickListener(R.id.imageButton_Refresh, new OnClickListener() {
				@Override
				public void onClick(View v) {
					onAdjustStateChanged(true);
					if (DeviceConnection.getCurrent() != null) {
						// 仪器推送模式数据
						DeviceConnection.getCurrent().getDeviceHeight();
					} else {
						// 向设备获取解析数据
						TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getDeviceHeightCommand());
					}
				}
			});
		}


		// The station height starts from the saved setup. A change to it, or to the known
		// elevation, recomputes the result immediately.
		setDistanceValue(R.id.editText_StationHeight, TpsOrientationSetup.getInstance().antennaHeight);
		CustomEditTextLayout textEditHeight = (CustomEditTextLayout) findViewById(R.id.editText_StationHeight);
		textEditHeight.setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {
			@Override
			public void onChanged()
			{
				refreshElevationResult();
			}
		});

		CustomEditTextLayout textEditKnownElevation = (CustomEditTextLayout) findViewById(R.id.editText_KnownElevation);
		textEditKnownElevation.setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {
			@Override
			public void onChanged()
			{
				refreshElevationResult();
			}
		});

		UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
		// The summary holds the reflector type label and the target value in the length unit.
		// Prism types also get the prism value followed by mm.
		String strAntennaInfo = TpsAntennaConfig.getInstance().type.getLabel() + "," + TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(TpsAntennaConfig.getInstance().getValue()), true);
		if (TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_PRISM
				|| TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
			strAntennaInfo += "," + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismAngle(), true) + "mm";
		}
		setViewText(R.id.textView_AntennaValue, strAntennaInfo);

		// If the adapter cannot be built, the method returns before setAdapter and before the
		// first refreshDisplay.
		try {
			// 创建列表
			if (null == listAdapter) {
				listAdapter = new PointListAdapter3(TpsHeightTransferSettingActivity.this,
						TpsHeightTransferSettingActivity.this, pointList);
			}
		} catch (Exception e) {

			e.printStackTrace();
			return;
		}
		listView.setAdapter(listAdapter);

		refreshDisplay();
	}

	@Override
	protected void onAddItem() {
		// Opens coordinate input in NEH form with a name field; the reply comes back under
		// R.id.button_Add and appends a new row.
		Intent intent = new Intent();
		intent.putExtra("VaildCoordType", 1);
		intent.putExtra("CoordinateType", CoordType.TYPE_COORD_NEH.getValue());
		intent.putExtra("HeightTransfer", true);
		intent.putExtra("InputName", true);
		intent.putExtra("SavePointPrompt", true);
		intent.setClass(TpsHeightTransferSettingActivity.this, CoordinateInputActivity.class);
		startActivityForResult(intent, R.id.button_Add);
	}

	@Override
	protected void onItemDelete(int pointIndex) {
		// Removes the row, then recomputes the result, so the averages of the remaining rows are
		// refreshed.
		pointList.remove(pointIndex);
		refreshDisplay();
	}

	@Override
	protected void onDeleteItems(ArrayList<Integer> indexList) {
		// Removing from the highest position down keeps the lower indices valid, which relies on
		// indexList being ascending.
		for (int i = indexList.size() - 1; i >= 0; --i) {
			pointList.remove(indexList.get(i).intValue());
		}

		if (indexList.size() > 0) {
			refreshDisplay();
		}
	}

	@Override
	protected void onEditItem(int pointIndex) {
		// Sends the row's name, coordinates and position. On return the row is replaced by a fresh
		// set, so its old observations are dropped.
		ObservationSet pointInfo = pointList.get(pointIndex);

		Intent intent = new Intent();
		intent.putExtra("VaildCoordType", 1);
		intent.putExtra("CoordinateType", CoordType.TYPE_COORD_NEH.getValue());
		intent.putExtra("InputName", true);
		intent.putExtra("HeightTransfer", true);
		intent.putExtra("PointName", pointInfo.instrument.pointName);
		intent.putExtra("PointNorth", pointInfo.instrument.x);
		intent.putExtra("PointEast", pointInfo.instrument.y);
		intent.putExtra("PointHeight", pointInfo.instrument.z);
		intent.putExtra("Position", pointIndex);
		intent.setClass(TpsHeightTransferSettingActivity.this, CoordinateInputActivity.class);
		startActivityForResult(intent, R.id.button_Edit);
	}

	@Override
	protected void onImportItems() {

	}

	@Override
	protected void onExportItems() {

	}

	@Override
	protected void onMoveItemUp() {

	}

	@Override
	protected void onMoveItemDown() {

	}

	@Override
	protected void onClearItems() {

	}

	/**
	 * Measures one list row. A complete or empty set is first rebuilt to the current count, then
	 * pendingIndex marks the row that the next SurveyResultEvent fills.
	 */
	protected void onMeasureItem(int pointIndex) {
		if (pointIndex < 0) {
			return;
		}

		if (!TpsCommand.getInstance().isValid()) {
			return;
		}

		ObservationSet pData = (ObservationSet) listAdapter.getItem(pointIndex);
		if (pData.isComplete() || pData.observations.size() <= 0) {
			pData.resize(2 * getIntText(R.id.layoutSelectEdit_Count), true);
			listAdapter.notifyDataSetChanged();
		}

		TpsSurveyController.getInstance().enterMode(measureMode);

		pendingIndex = pointIndex;

		messageHandler.sendEmptyMessage(MSG_REFRESH_ADJUST_STATE);
	}

	@Override
	public void finish() {
		// Back works in layers: each call closes the first visible of inputViewCustom,
		// inputViewCustom2 and the waiting layout. Only when none of them is open does exitPage
		// save and close the page.
		View viewInputCustom = findViewById(R.id.inputViewCustom);
		if (viewInputCustom != null && viewInputCustom.getVisibility() == View.VISIBLE) {
			viewInputCustom.setVisibility(View.GONE);
		} else {
			View viewInputCustom2 = findViewById(R.id.inputViewCustom2);
			if (viewInputCustom2 != null && viewInputCustom2.getVisibility() == View.VISIBLE) {
				viewInputCustom2.setVisibility(View.GONE);
			} else {
				View waittingLayout = findViewById(R.id.waittingLayout);
				if (waittingLayout != null && waittingLayout.getVisibility() == View.VISIBLE) {
					hideWaiting();
				} else {
					exitPage();
				}
			}
		}
	}

	public void onMenuClosed() {

	}

	@Override
	public void onItemClick(View v, int menuID) {

		// The measure-mode item is handled on this page; every other id is passed to
		// SurveyMenuHelper.
		if (FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal() == menuID) {
			showMeasureModeDialog();
		}
		else {
			SurveyMenuHelper.getInstance().handleMenuAction(menuID);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An offline angle or distance entry cancels the pending shot, unless it returned 998 with
		// data.
		if (requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE.getOrdinal()
				|| requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE.getOrdinal()) {
			if (resultCode == 998 && null != data) {
				return;
			}

			stopObserving();

		} else {
			// Only the low 16 bits are compared, so a request code of 65536 + 1774 also matches
			// 1774. That request only rebuilds the antenna text and returns before the base class
			// sees it.
			int requestID = 0xffff & requestCode;
			if (1774 == requestID) {
				UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

				String strAntennaInfo = TpsAntennaConfig.getInstance().type.getLabel()
						+ "," + TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(TpsAntennaConfig.getInstance().getValue()), true)
						+ lengthUnit.getSymbol();

				if (TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_PRISM
						|| TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
					strAntennaInfo += "," + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismAngle(), true) + "mm";
				}
				setViewText(R.id.textView_AntennaValue, strAntennaInfo);
				return;
			}

			// The base class handles every request except 1774 before the local branches below.
			super.onActivityResult(requestCode, resultCode, data);

			// After a 1564 result, every list set and singlePoint is resized to the current count
			// without being rebuilt.
			if (1564 == requestID && null != data) {
				for (int i = 0; i < pointList.size(); ++i) {
					pointList.get(i).resize(2 * getIntText(R.id.layoutSelectEdit_Count), false);
				}

				singlePoint.resize(2 * getIntText(R.id.layoutSelectEdit_Count), false);
				refreshDisplay();
				return;
			} else if (requestCode == R.id.button_Library) {

				// Each selected point becomes a new row with its north, east and height.
				// Afterwards every row's average is reset, so the next refresh recomputes them
				// all.
				if (null != PointLibraryActivityV2.selectedPointIds) {
					for (long pointID : PointLibraryActivityV2.selectedPointIds) {
						PointRecord recordPoint = ProjectDatabase.getInstance().getPointById(pointID);

						ObservationSet pPointInfo = new ObservationSet();
						pPointInfo.resize(2 * getIntText(R.id.layoutSelectEdit_Count), true);

						pPointInfo.instrument.pointName = recordPoint.name;

						tagNEhCoord coord = recordPoint.getNeCoord();
						pPointInfo.instrument.x = coord.getNorth();
						pPointInfo.instrument.y = coord.getEast();
						pPointInfo.instrument.z = coord.getHeight();

						pointList.add(pPointInfo);
					}

					PointLibraryActivityV2.selectedPointIds = null;
					for (int i = 0; i < pointList.size(); ++i) {
						pointList.get(i).resetAverage();
					}

					refreshDisplay();
					return;
				}
			}

			// 998 with data is treated as a point returned by a picker or an input page.
			if (resultCode == 998 && null != data) {
				if (R.id.button_OK == requestCode) {
					// 鼠标选“测站点”，回添台高坐标
					PointRecord recordPoint = ProjectDatabase.getInstance()
							.getPointById(data.getLongExtra("ObjectID", -1));

					// Only a TPS setup point is accepted. It becomes an azimuth-zero setup with
					// the record's stored height offset, and is saved and closed at once without
					// any observation.
					if (recordPoint != null && PointType.POINT_TYPE_TPS_SETUP == recordPoint.getPointType()) {

						tagNEhCoord coord = recordPoint.getNeCoord();

						OrientationData setting = new OrientationData();
						setting.recordId = recordPoint.pointNumber;
						setting.coord.pointName = recordPoint.name;
						setting.coord.x = coord.getNorth();
						setting.coord.y = coord.getEast();
						setting.coord.z = coord.getHeight();
						setting.antennaHeight = ((TpsSetupRecord)recordPoint.tpsPoint).heightOffset;

						setting.type = BacksightType.TYPE_AZIMUTH;
						setting.azimuth = 0;
						setting.angleCorrection = 0;
						setting.flipped = false;

						setting.displayTime2 = recordPoint.getTime().toString();
						setting.timeKey = TextFormat.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());

						saveStationSetup(setting);

						exitPage();
					}
				} else {
					PointEntity knowPoint;
					// A non-negative ObjectID loads a stored point from the database. Otherwise
					// the name and coordinates come from the extras, with each coordinate
					// defaulting to 0.
					if (data.getLongExtra("ObjectID", -1) >= 0) {
						PointRecord recordPoint = ProjectDatabase.getInstance()
								.getPointById(data.getLongExtra("ObjectID", -1));

						if (recordPoint == null) {
							return;
						}

						tagNEhCoord coord = recordPoint.getNeCoord();
						knowPoint = new PointEntity();
						knowPoint.pointName = recordPoint.name;
						knowPoint.x = coord.getNorth();
						knowPoint.y = coord.getEast();
						knowPoint.z = coord.getHeight();
					} else {
						knowPoint = new PointEntity();
						knowPoint.pointName = data.getStringExtra("PointName");
						knowPoint.x = data.getDoubleExtra("PointNorth", 0);
						knowPoint.y = data.getDoubleExtra("PointEast", 0);
						knowPoint.z = data.getDoubleExtra("PointHeight", 0);
					}

					// 点选 单站点的已知点
					if (requestCode == R.id.viewListLayoutKnownPoint) {
						// Single mode uses only the known point's name and elevation. The set is
						// rebuilt, so earlier observations are dropped.
						singlePoint.instrument.pointName = knowPoint.pointName;
						singlePoint.instrument.z = knowPoint.z;

						singlePoint.resize(2 * getIntText(R.id.layoutSelectEdit_Count), true);

						refreshDisplay();
					// 多点的已知点
					} else if (requestCode == R.id.button_Add || requestCode == R.id.button_Edit) {
						// Add appends a new set, while Edit replaces the set at the returned
						// position; both start with fresh, empty observations.
						if (requestCode == R.id.button_Add) {
							ObservationSet pPointInfo = new ObservationSet();
							pPointInfo.resize(2 * getIntText(R.id.layoutSelectEdit_Count), true);
							pPointInfo.instrument.copyFrom(knowPoint);

							pointList.add(pPointInfo);
						}
						// Edit
						else if (requestCode == R.id.button_Edit) {
							int pointIndex = data.getIntExtra("Position", -1);
							ObservationSet pPointInfo = new ObservationSet();
							pPointInfo.resize(2 * getIntText(R.id.layoutSelectEdit_Count), true);
							pPointInfo.instrument.copyFrom(knowPoint);

							pointList.set(pointIndex, pPointInfo);
						}

						refreshDisplay();
					}

				}

			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Rebuilds the views after a configuration change. The fields keep their values, and
		// initView applies them again.
		setContentView(getLayoutId());
		initView();
	}

	public void onEventMainThread(HeightEvent event) {

		if (event == null) {
			return;
		}

		// Heights of 0.0001 or less are ignored, so a zero reading cannot wipe the station height;
		// the adjust state is refreshed either way.
		if (event.getHeight() > 0.0001) {
			this.setDistanceValue(R.id.editText_StationHeight, event.getHeight());
		}

		onAdjustStateChanged(false);

	}

	public void onEventMainThread(LockStateEvent event) {

		if (event == null) {
			return;
		}

		// 设置锁定图标（TpsAutoControlActivity）
		CustomActivityTitle controlActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
		// The title text and icon follow the reported lock state.
		controlActivityTitle.setRightImageButton(getString(
				event.isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim),
				getDrawable(
						event.isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));

	}

	public void onEventMainThread(SurveyResultEvent event) {
		if (event != null && event.getObservation() != null) {
			// A distance above the configured limit counts as a failure. Both targets are cleared,
			// and the prompt shows the measured and the limit distance in the length unit.
			if (event.getDistance() > RecordPointConfig.getInstance().getTpsLimitDistance()) {
				// Survey Failed
				pendingIndex = -1;
				surveying = false;
				messageHandler.sendEmptyMessage(MSG_REFRESH_SURVEY_DATA);

				// 提示斜距超限
				UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
				AppUtils.showPrompt(TextFormat.format2("%s [%s > %s]",
						getString(R.string.string_message_prompt_distance_limit_over),
						TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(event.getDistance()), true)
								+ lengthUnit.getSymbol(),
						TextFormat.formatWithPrecision(
								lengthUnit.convertFromMeters(RecordPointConfig.getInstance().getTpsLimitDistance()), true)
								+ lengthUnit.getSymbol()),
						true);

				return;
			}

			// Survey Success
			if (pendingIndex >= 0) {
				ObservationSet observationSet = (ObservationSet) listAdapter.getItem(pendingIndex);

				// Cleared before the result is added, so each shot feeds exactly one result into
				// the row.
				pendingIndex = -1;

				if (null != observationSet) {
					observationSet.addObservation(event.getObservation());
				}

				if (null != observationSet && observationSet.isComplete()) {
					messageHandler.sendEmptyMessage(MSG_FINISH_SURVEY_DATA);
				} else {
					messageHandler.sendEmptyMessage(MSG_CHANGE_LIST_DATA);
				}
			}

			if (surveying) {
				surveying = false;

				this.singlePoint.addObservation(event.getObservation());

				if (singlePoint.isComplete()) {
					messageHandler.sendEmptyMessage(MSG_FINISH_SURVEY_DATA);
				} else {
					messageHandler.sendEmptyMessage(MSG_CHANGE_SURVEY_DATA);
				}
			}
		} else {

			// 提示测量失败
			showMessageById(R.string.string_prompt_survey_failed);

			pendingIndex = -1;
			surveying = false;

			messageHandler.sendEmptyMessage(MSG_REFRESH_SURVEY_DATA);
			return;
		}
	}

	// show the face change tip depending on the current horizontal angle
	public void onEventMainThread(AngleEvent event) {
		if (null == event) {
			return;
		}

		// The tip follows the set being measured: the selected list row in multiple mode,
		// otherwise singlePoint. It is hidden when there is no set, no valid shot yet, or the set
		// is complete.
		ObservationSet observationSet = null;
		if (getCheckedState(R.id.checkButton_Multiple)) {
			int pointIndex = listAdapter.getSelectedPosition();
			if (pointIndex >= 0) {
				observationSet = (ObservationSet) listAdapter.getItem(pointIndex);
			}
		} else {
			observationSet = singlePoint;
		}

		if (null != observationSet) {
			Observation lastObservation = observationSet.getLastValid();
			if (null == lastObservation || observationSet.isComplete()) {
				View linearLayoutTip = findViewById(R.id.linearLayout_Tip);
				if (linearLayoutTip.getVisibility() == View.VISIBLE) {
					linearLayoutTip.setVisibility(View.GONE);
				}

				return;
			}

			// The offset is the last shot's horizontal angle minus the current one, in degrees.
			// Between 135 and 225 (exclusive) the tip is hidden, e.g. 170. Below 45 or above 315
			// it is shown, e.g. 30 or 340. From 45 to 135 or from 225 to 315 it is left as it is,
			// e.g. 90.
			double angleOffset = GeoMath.normalizeAngle360(lastObservation.horizontalAngle - event.getAngle());

			View linearLayoutTip = findViewById(R.id.linearLayout_Tip);

			if (angleOffset > 135 && angleOffset < 225) {
				if (linearLayoutTip.getVisibility() == View.VISIBLE) {
					linearLayoutTip.setVisibility(View.GONE);
				}

				return;
			} else if (angleOffset >= 45 && angleOffset <= 315) {

			} else {
				if (linearLayoutTip.getVisibility() == View.GONE) {
					linearLayoutTip.setVisibility(View.VISIBLE);
				}
			}
		} else {
			View linearLayoutTip = findViewById(R.id.linearLayout_Tip);
			if (linearLayoutTip.getVisibility() == View.VISIBLE) {
				linearLayoutTip.setVisibility(View.GONE);
			}

			return;
		}

	}

}
