/*
 * Runs a tilt-survey accuracy test. While a run is active, each location update that passes the
 * tilt checks becomes a survey record, spaced by a chosen time interval and spread over four
 * azimuth quadrants until a chosen count is reached. startMeasurement resets the shared state (the
 * measuring flag, the records list and the four quadrant counters), and
 * onEventMainThread(LocationUpdateEvent) fills it. stopMeasurement ends the run, drops a chosen
 * percentage of the records farthest from their centre, draws the points and calls
 * updateResultLayout, which reports the spread around the centre and the coordinate extremes.
 * Timer updates go through messageHandler messages 0 and 1.
 */
package com.melvilor.device.setting;

import com.melvilor.device.command.CommandResponseHandler;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.AppId;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommandManager2;
import com.melvilor.device.command.DeviceType3;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.ParseType;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.location.LocationManager;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectDetailsActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.DrawCoordPointView;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.record.SurveyRecord;
import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for its own buttons, which initLayout registers, and receives title and location
 * events through its onEventMainThread methods.
 */
public class TiltSurveyAccuracyTestActivity extends CommonEventBaseActivity implements View.OnClickListener
{
	/**
	 * True between startMeasurement and stopMeasurement; location updates only add records while
	 * it is set.
	 */
	private boolean					measuring		= false;

	/**
	 * Records of the current run; cleared at each start and trimmed by the exclusion step in
	 * stopMeasurement.
	 */
	private List<SurveyRecord>		records			= new ArrayList<SurveyRecord>();

	/**
	 * Records accepted per azimuth quadrant in the current run, for quadrants starting at 0, 90,
	 * 180 and 270 degrees; each is capped at its share of the count, and all four are reset in
	 * startMeasurement.
	 */
	private int						quadrant0Count	= 0;
	private int						quadrant90Count	= 0;
	private int						quadrant180Count	= 0;
	private int						quadrant270Count	= 0;

	/**
	 * Applies timer updates posted from the location handler: what 0 takes the status text and
	 * colour from the bundle keys SolutionState and StateColor, what 1 sets the timer position to
	 * the number of records so far, and other codes are ignored.
	 */
	private Handler	messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
					String stateText = msg.getData().getString("SolutionState");

					CustomTimerView timeView = (CustomTimerView) findViewById(R.id.timerView);
					timeView.setTextColor(msg.getData().getInt("StateColor"));
					timeView.setPromptTextString(stateText);
				}
				break;
			case 1:
				{
					CustomTimerView timeView = (CustomTimerView) findViewById(R.id.timerView);
					timeView.setPosValue(records.size());
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Rebuilds the result panel and the record panel from the current records, and returns without
	 * touching either when there are none. The centre is the mean of all records, built by adding
	 * each coordinate divided by the count, so norths of 10, 11 and 12 give 3.333 + 3.667 + 4 =
	 * 11.
	 */
	private void updateResultLayout() {
		if (records.size() < 1) {
			return;
		}

		final CustomTextViewListLayout textResultView = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
		textResultView.setVisibility(View.VISIBLE);
		textResultView.clearItems();

		// Sentinels of plus or minus 1.0E10, so the first real coordinate replaces them.
		double minNorth = +1.0E10;
		double minEast = +1.0E10;
		double minHeight = +1.0E10;
		double maxNorth = -1.0E10;
		double maxEast = -1.0E10;
		double maxHeight = -1.0E10;
		double maxSlope = -1.0E10;
		double centreNorth = 0.0f;
		double centreEast = 0.0f;
		double centreHeight = 0.0f;

		for (int i = 0; i < records.size(); ++i) {
			tagNEhCoord coord = records.get(i).getNehCoord();

			minNorth = Math.min(minNorth, coord.getNorth());
			minEast = Math.min(minEast, coord.getEast());
			minHeight = Math.min(minHeight, coord.getHeight());
			maxNorth = Math.max(maxNorth, coord.getNorth());
			maxEast = Math.max(maxEast, coord.getEast());
			maxHeight = Math.max(maxHeight, coord.getHeight());
			maxSlope = Math.max(maxSlope, records.get(i).getTiltAngle());

			centreNorth += coord.getNorth() / records.size();
			centreEast += coord.getEast() / records.size();
			centreHeight += coord.getHeight() / records.size();
		}

		// Largest horizontal distance and largest height difference of any record from the centre;
		// both start at 0, so a single record gives 0 for each.
		double maxPlanDistribution = 0.0f;
		double maxHeightDistribution = 0.0f;
		for (int i = 0; i < records.size(); ++i) {
			tagNEhCoord coord = records.get(i).getNehCoord();

			maxPlanDistribution = Math.max(maxPlanDistribution, Math.sqrt((centreNorth - coord.getNorth()) * (centreNorth - coord.getNorth()) + (centreEast - coord.getEast()) * (centreEast - coord.getEast())));
			maxHeightDistribution = Math.max(maxHeightDistribution, Math.abs(centreHeight - coord.getHeight()));
		}

		// A spread over 0.03, before any unit conversion, is shown in red; the drawing view in
		// stopMeasurement is given the same 0.03 limit.
		int colorA = Color.BLACK;
		if (maxPlanDistribution > 0.03) {
			colorA = Color.RED;
		}

		int colorB = Color.BLACK;
		if (maxHeightDistribution > 0.03) {
			colorB = Color.RED;
		}

		// The spreads are shown in the distance unit with its precision, while the coordinate
		// extremes use the length unit.
		UnitType inputUnitLen = ProjectManager.getInstance().getLengthUnit();
		AngleFormat2 formatter = ProjectManager.getInstance().getAngleFormatter();
		UnitType unitLen = ProjectManager.getInstance().getDistanceUnit();

		textResultView.addColoredTextItem(getString(R.string.string_gps_control_point_plane_max),
			FormatUtils.formatDecimal(unitLen.convert(maxPlanDistribution), unitLen.getPrecision()) + unitLen.getUnitName(),
			colorA);
		textResultView.addColoredTextItem(getString(R.string.string_gps_control_point_height_max),
			FormatUtils.formatDecimal(unitLen.convert(maxHeightDistribution), unitLen.getPrecision()) + unitLen.getUnitName(),
			colorB);

		textResultView.addItem(getString(R.string.string_max_incline_angle), formatter.formatAngle(maxSlope));

		textResultView.addItem(getString(R.string.string_gps_control_point_min_north),
			FormatUtils.format("%s%s", FormatUtils.formatNumber(inputUnitLen.convert(minNorth)), inputUnitLen.getUnitName()));
		textResultView.addItem(getString(R.string.string_gps_control_point_max_north),
			FormatUtils.format("%s%s", FormatUtils.formatNumber(inputUnitLen.convert(maxNorth)), inputUnitLen.getUnitName()));
		textResultView.addItem(getString(R.string.string_gps_control_point_min_east),
			FormatUtils.format("%s%s", FormatUtils.formatNumber(inputUnitLen.convert(minEast)), inputUnitLen.getUnitName()));
		textResultView.addItem(getString(R.string.string_gps_control_point_max_east),
			FormatUtils.format("%s%s", FormatUtils.formatNumber(inputUnitLen.convert(maxEast)), inputUnitLen.getUnitName()));
		textResultView.addItem(getString(R.string.string_gps_control_point_min_height),
			FormatUtils.format("%s%s", FormatUtils.formatNumber(inputUnitLen.convert(minHeight)), inputUnitLen.getUnitName()));
		textResultView.addItem(getString(R.string.string_gps_control_point_max_height),
			FormatUtils.format("%s%s", FormatUtils.formatNumber(inputUnitLen.convert(maxHeight)), inputUnitLen.getUnitName()));

		// The record panel repeats the two spreads and then shows, for each quadrant, the records
		// taken against that quadrant's cap.
		final CustomTextViewListLayout recordWarningView = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Record);
		recordWarningView.clearItems();
		recordWarningView.addColoredTextItem(getString(R.string.string_gps_control_point_plane_max),
			FormatUtils.formatDecimal(unitLen.convert(maxPlanDistribution), unitLen.getPrecision()) + unitLen.getUnitName(),
			colorA);
		recordWarningView.addColoredTextItem(getString(R.string.string_gps_control_point_height_max),
			FormatUtils.formatDecimal(unitLen.convert(maxHeightDistribution), unitLen.getPrecision()) + unitLen.getUnitName(),
			colorB);

		// The caps match onEventMainThread: (count+3)/4, (count+2)/4, (count+1)/4 and count/4 in
		// integer division, which add up to the count. For 10 they are 3, 3, 2 and 2, and for 60
		// each is 15.
		int countLimit = getViewIntValue(R.id.layoutSelectEdit_Count);
		recordWarningView.addDoubleTextItem("0°~90°", FormatUtils.format("%d/%d", quadrant0Count, (countLimit + 3) / 4), Color.BLUE,
			"90°~180°", FormatUtils.format("%d/%d", quadrant90Count, (countLimit + 2) / 4), Color.BLUE);

		recordWarningView.addDoubleTextItem("180°~270°", FormatUtils.format("%d/%d", quadrant180Count, (countLimit + 1) / 4), Color.BLUE,
			"270°~360°", FormatUtils.format("%d/%d", quadrant270Count, (countLimit + 0) / 4), Color.BLUE);
	}

	/**
	 *  初始化界面控件
	 */
	private void initLayout()
	{
		// Clicks on the antenna row and on the four buttons all go to onClick.
		setViewClickListener(R.id.linearLayout_Antenna, this);

		setViewClickListener(R.id.button_Calibration, this);
		setViewClickListener(R.id.button_Stop, this);
		setViewClickListener(R.id.button_OK, this);
		setViewClickListener(R.id.button_Back, this);

		// Count is the number of records a run collects, interval is the minimum number of seconds
		// between records, and exclusion is the percentage of records dropped at stop. Each
		// selector gets its choices and is passed the default text 60, 1 or 0 through isValidText.
		final CustomTextViewLayoutSelectEdit editCount = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_Count);
		editCount.addLabelArray(new String[] { "10", "20", "30", "60", "90", "120" });
		editCount.isValidText("60");

		final CustomTextViewLayoutSelectEdit editInterval = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_Interval);
		editInterval.addLabelArray(new String[] { "0.2", "0.5", "1", "2", "5", "10" });
		editInterval.isValidText("1");

		final CustomTextViewLayoutSelectEdit editExclusion = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_Exclusion);
		editExclusion.addLabelArray(new String[] { "0", "2", "3", "5", "8", "10" });
		editExclusion.isValidText("0");

		final UnitType coordUnit = ProjectManager.getInstance().getLengthUnit();

		r1Antenna(coordUnit);

		// The calibration button is only made visible here. For the first command type, visibility
		// depends on checks of the device model string. For the listed types it is shown, and the
		// type with an app-id condition only counts for that app. Otherwise the button keeps the
		// visibility set by the layout.
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
		{
			if (!DeviceCommandManager2.getInstance().deviceInfo.model.equalsIgnoreCase("Horus") || DeviceCommandManager2.getInstance().deviceInfo.model.indexOf("VL2") == 0)
			{
				setViewVisibility(R.id.button_Calibration, View.VISIBLE);
			}
		}
		else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS
				|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HUASI
				|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEO
				|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX
				|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX
				|| (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HI_TARGET_V200 && AppConfig.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN)
				|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA
				|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR_P2
				|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY
				|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6
				|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW
				|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT
				|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_NMEA_IM19
				|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_R10
				|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV
				|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_V2
				|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZV_NAV
				|| DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL)
		{
			setViewVisibility(R.id.button_Calibration, View.VISIBLE);
		}
	}

	// Shows the antenna height, with the measure type or the phase centre offset
	private void r1Antenna(UnitType coordUnit)
	{
		// With showMeasureType, the text is the height and unit followed by the measure type name
		// in brackets. Otherwise it is the height, a plus sign, and the corrected height minus the
		// height, so a height of 1.800 with a corrected height of 1.865 gives a second term of
		// 0.065 before formatting, followed by the unit name.
		setViewText(R.id.textView_AntennaValue,
			AppConfig.getAppId().showMeasureType()
				? FormatUtils.format("%s%s[%s]",
					FormatUtils.formatValue(coordUnit.convert(AntennaConfig.getInstance().getAntennaHeight()), true) ,
					coordUnit.getUnitName(),
					AntennaConfig.getInstance().getMeasureType().getDisplayName())
				: FormatUtils.format("%s+%s%s",
						FormatUtils.formatValue(coordUnit.convert(AntennaConfig.getInstance().getAntennaHeight()), true),
						FormatUtils.formatNumber(coordUnit.convert(AntennaConfig.getInstance().getCorrectedHeight() - AntennaConfig.getInstance().getAntennaHeight())),
						coordUnit.getUnitName()));
	}

	/**
	 * 开始测量
	 */
	private void startMeasurement()
	{
		// With an RTCM coordinate system whose parameters are not valid, the project details
		// screen opens in coordinate system editing mode and no run starts.
		if (ProjectManager.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM
			&& !CoordSystemController.getInstance().getRtcmParameter().isValid())
		{
			Intent intent = new Intent(this, ProjectDetailsActivity.class);
			intent.putExtra("CoordinateSystemEdit", true);
			startActivity(intent);
			return;
		}

		// Send the pole antenna settings to the receiver
		if (DeviceCommandManager2.getInstance().getParseType() == ParseType.PARSE_TYPE_SINGULAR
			&& DeviceCommandManager2.getInstance().getFmiType() == DeviceType3.TYPE_POLE)
		{
			// The antenna commands are queued and started before the tilt checks below, so they
			// are sent even when the run then does not start.
			ArrayList<CommandItem> commandPoleList = DeviceCommand2.getInstance().getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(), AntennaConfig.getInstance().getHeight(), AntennaConfig.getInstance().getCorrectedHeight());
			CommandResponseHandler.getInstance().addCommands(commandPoleList);
			CommandResponseHandler.getInstance().start();
		}

		// A tilt state of 0 only shows a not-ready toast. Any bit of the mask 0x405 being set
		// opens the initialize screen instead. In both cases no run starts.
		if (LocationManager.getInstance().getTiltState() == 0)
		{
			AppConfig.showToast(getString(R.string.string_ins_status_not_Ready));
			return;
		}
		if ((LocationManager.getInstance().getTiltState() & 0x405) > 0)
		{
			SurveyMenuHelper.getInstance().openInitializeActivity();
			return;
		}

		// While the progress layout is visible, finish() also refuses to close the screen, until
		// stopMeasurement hides it.
		setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);

		final CustomTimerView timeView = (CustomTimerView) findViewById(R.id.timerView);
		// The timer's maximum is the chosen count, and message 1 moves its position as records
		// arrive.
		timeView.setMaxValue(getViewIntValue(R.id.layoutSelectEdit_Count));
		timeView.setPosValue(0);
		timeView.setMode(0);

		// Hide the results of the previous run.
		setViewVisibility(R.id.linearLayout_Result, View.GONE);
		setViewVisibility(R.id.linearLayout_Map, View.GONE);

		// The per-run state is reset before measuring is set, so the first location update of the
		// run starts from empty lists and zero counters.
		records.clear();
		quadrant0Count = 0;
		quadrant90Count = 0;
		quadrant180Count = 0;
		quadrant270Count = 0;

		CustomTextViewListLayout textRecordView = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Record);
		textRecordView.setEnabled(false);
		textRecordView.clearItems();

		measuring = true;
	}

	/**
	 * 停止测量
	 */
	private void stopMeasurement()
	{
		// Hides the progress, ends collection and relabels the OK button to restart; with fewer
		// than 2 records nothing else is shown.
		setViewVisibility(R.id.linearLayout_Progress, View.GONE);
		measuring = false;

		setViewText(R.id.button_OK, getString(R.string.button_re_start));

		if (records.size() < 2) {
			return;
		}

		setViewVisibility(R.id.linearLayout_Map, View.VISIBLE);

		// The exclusion percentage times the record count, in integer division: 5% of 60 records
		// removes 3, while 2% of 30 gives 60/100 = 0 and removes nothing.
		int removeNum = getViewIntValue(R.id.layoutSelectEdit_Exclusion) * records.size() / 100;
		final ArrayList<tagNEhCoord> pointCoordList = new ArrayList<tagNEhCoord>();

		// The centre and the point list are built from every record before any exclusion. The
		// drawing uses them, while updateResultLayout recomputes everything from the records that
		// remain.
		tagNEhCoord centreCoord = new tagNEhCoord();
		double centreNorth = 0.0f;
		double centreEast = 0.0f;
		double centreHeight = 0.0f;
		for (int i = 0; i < records.size(); ++i) {
			tagNEhCoord coord = records.get(i).getNehCoord();
			pointCoordList.add(coord);

			centreNorth += coord.getNorth() / records.size();
			centreEast += coord.getEast() / records.size();
			centreHeight += coord.getHeight() / records.size();
		}

		centreCoord.setNorth(centreNorth);
		centreCoord.setEast(centreEast);
		centreCoord.setHeight(centreHeight);

		if (removeNum > 0)
		{
			// Indices of the records sorted by distance from the centre
			List<Integer> reservedPoint = new ArrayList<Integer>();
			List<Double> recordDistance = new ArrayList<Double>();
			// Insertion sort on the 3D distance, which includes height: each distance goes before
			// the first larger one, so equal distances keep record order, and a distance larger
			// than all the others is appended.
			for (int i = 0; i < records.size(); ++i)
			{
				tagNEhCoord coord = records.get(i).getNehCoord();
				double distance = Math.sqrt((centreNorth - coord.getNorth()) * (centreNorth - coord.getNorth()) + (centreEast - coord.getEast()) * (centreEast - coord.getEast()) + (centreHeight - coord.getHeight()) * (centreHeight - coord.getHeight()));

				boolean	ok = false;
				for (int j = 0; j < recordDistance.size(); ++j)
				{
					if (recordDistance.get(j) > distance)
					{
						recordDistance.add(j, distance);
						reservedPoint.add(j, i);
						ok = true;
						break;
					}
				}
				if (!ok)
				{
					recordDistance.add(distance);
					reservedPoint.add(i);
				}
			}

			// Drops indices from the far end until records.size() minus removeNum remain; with 60
			// records and removeNum 3, the 57 nearest are kept.
			while (reservedPoint.size() > 0
				&& reservedPoint.size() > records.size() - removeNum) {
				reservedPoint.remove(reservedPoint.size() - 1);
			}

			// Walk backwards so that removing one index does not shift the indices still to be
			// checked.
			for (int i = records.size() - 1; i >= 0; --i)
			{
				if (!reservedPoint.contains(i))
				{
					records.remove(i);
				}
			}
		}

		// The drawing view gets the centre and all collected points, untrimmed, with the 0.03
		// limit, and is then redrawn.
		final DrawCoordPointView drawTestView = (DrawCoordPointView) findViewById(R.id.view_DrawPanel);
		drawTestView.setCenterCoord(centreCoord);
		drawTestView.setPointDatas(pointCoordList);
		drawTestView.setLimitValue(0.03);
		drawTestView.invalidate();

		// The result panels come from the trimmed records.
		updateResultLayout();
	}

	@Override
	public void finish() {
		View progressLayout = findViewById(R.id.linearLayout_Progress);
		if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE) {
			return;
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the low 16 bits of the request code are compared with 1779. That result only
		// refreshes the antenna text and is not passed to the superclass.
		if (1779 == (0xFFFF & requestCode)) {
			final UnitType coordUnit = ProjectManager.getInstance().getLengthUnit();

			r1Antenna(coordUnit);

			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_Back:
			finish();
			break;
		case R.id.linearLayout_Antenna:
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
			break;
		case R.id.button_Calibration:
			// Calibration needs the INS sensor mode; otherwise a prompt is shown and nothing
			// opens.
			if (SoftwareSettings.getInstance().getTiltSensorMode() != MeasureMode2.MODE_SENSOR_INS)
			{
				showMessageById(R.string.string_prompt_sensor_measurements_not_exist);
				return;
			}

			Intent intent = null;

			// The calibration screen is chosen by device type; for a type not listed here, no
			// screen opens.
			DeviceType3 deviceType = DeviceCommandManager2.getInstance().getFmiType();
			if (deviceType == DeviceType3.TYPE_FMI || deviceType == DeviceType3.TYPE_POLE || deviceType == DeviceType3.TYPE_COMNAV || deviceType == DeviceType3.TYPE_ALLYNAV_V2)
			{
				intent = new Intent(AppConfig.appContext, TiltSurveyCalibrationActivity_ZX.class);
			}
			else if (deviceType == DeviceType3.TYPE_UNICORE)
			{
				intent = new Intent(AppConfig.appContext, TiltSurveyCalibrationActivity_Unicore.class);
			}
			else if (deviceType == DeviceType3.TYPE_TERSUS)
			{
				intent = new Intent(AppConfig.appContext, TiltSurveyCalibrationActivity_Tersus.class);
			}
			else if (deviceType == DeviceType3.TYPE_GEO)
			{
				intent = new Intent(AppConfig.appContext, TiltSurveyCalibrationActivity.class);
			}

			if (null != intent)
			{
				startActivity(intent);
			}
			break;
		case R.id.button_Stop:
			stopMeasurement();
			break;
		case R.id.button_OK:
			startMeasurement();
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Re-inflating the layout replaces the views, so initLayout must run again to restore the
		// listeners and selector defaults. The measuring flag, the records and the counters are
		// fields and stay as they were.
		setContentView(R.layout.activity_tilt_survey_accuracy_test);

		initLayout();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tilt_survey_accuracy_test);
		initLayout();

		// Switches the sensor mode to INS if it is not already set, then turns on tilt output and
		// resumes NMEA.
		if (SoftwareSettings.getInstance().getTiltSensorMode() != MeasureMode2.MODE_SENSOR_INS)
		{
			SurveyMenuHelper.getInstance().applySensorMode(MeasureMode2.MODE_SENSOR_INS);
		}

		DeviceCommandManager.getInstance().setTiltOutput(true);

		DeviceCommandManager.getInstance().resumeNmea();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(TitleRefreshEvent sender)
	{
		CustomSurveyTitle titleLayout = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
		titleLayout.refreshStatus();
	}

	// 更新定位信息
	public void onEventMainThread(LocationUpdateEvent event)
	{
		if (event == null)
		{
			return;
		}

		// The title status is refreshed on every non-null update, even when no run is active.
		CustomSurveyTitle titleLayout = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
		titleLayout.refreshStatus();

		if (!measuring) {
			return;
		}

		AngleFormat2 formatter = ProjectManager.getInstance().getAngleFormatter();
		// During a run, the live tilt and azimuth are shown for each update before the record is
		// checked.
		setViewText(R.id.linearLayout_InclineAngle, formatter.formatAngle(LocationManager.getInstance().getTiltAngle()));
		setViewText(R.id.linearLayout_AzimuthAngle, ProjectManager.getInstance().getAzimuthFormat().formatAngle(LocationManager.getInstance().getAzimuth()));

		SurveyRecord pointLLh = LocationManager.getInstance().getRecord();
		if (pointLLh == null) {
			return;
		}

		Message msg = new Message();
		Bundle b = new Bundle();
		msg.what = 0;

		// A nonzero tilt state without bit 0x02 shows the fix status in red and takes no record; a
		// tilt state of 0 passes this check.
		if ((pointLLh.getTiltState() != 0)
			&& ((pointLLh.getTiltState() & 0x02) <= 0))
		{
			b.putString("SolutionState", LocationManager.getInstance().getFixStatusText());
			b.putInt("StateColor", Color.RED);
			msg.setData(b);
			messageHandler.sendMessage(msg);
			return;
		}

		// Records with a tilt below 10 degrees are refused, and the status is shown in red with a
		// hint.
		if (pointLLh.getTiltAngle() < 10.0) {
			b.putString("SolutionState", FormatUtils.format("%s(%s<10°)", pointLLh.getFixStatusText(), getString(R.string.textview_inclined_angle)));
			b.putInt("StateColor", Color.RED);
			msg.setData(b);
			messageHandler.sendMessage(msg);
			return;
		}

		b.putString("SolutionState", LocationManager.getInstance().getFixStatusText());
		b.putInt("StateColor", Color.BLACK);
		msg.setData(b);
		messageHandler.sendMessage(msg);

		// Interval check against the last record. Times are turned into seconds of the day, and a
		// time earlier than the last one is treated as past midnight by adding 86400. So
		// 23:59:59.5 followed by 00:00:00.3 gives 86399.5 and 86400.3, a gap of 0.8 seconds.
		if (records.size() > 0)
		{
			tagDateTime time = pointLLh.getDateTime();
			double timeStamp = time.getHour() * 3600 + time.getMinute() * 60 + time.getSecond() + time.getMillisecond() * 0.001;

			List<SurveyRecord> recordData = records;
			time = recordData.get(recordData.size() - 1).getDateTime();
			double lastStamp = time.getHour() * 3600 + time.getMinute() * 60 + time.getSecond() + time.getMillisecond() * 0.001;
			if (timeStamp < lastStamp)
			{
				timeStamp += 3600 * 24;
			}

			if (timeStamp - lastStamp < getViewDouble(R.id.layoutSelectEdit_Interval)) {
				return;
			}
		}

		// Each quadrant's cap is its share of the count; the +3, +2, +1 or +0 gives the remainder
		// to the earlier quadrants, so for a count of 10 the 0 to 90 degree cap is 13/4 = 3. A
		// record whose quadrant is full is dropped. Azimuths outside 0 to 270, including negative
		// ones, fall into the last quadrant.
		int countLimit = getViewIntValue(R.id.layoutSelectEdit_Count);
		{
			double dAzimuth = pointLLh.getAzimuth();
			if (dAzimuth >= 0 && dAzimuth < 90.0)
			{
				countLimit += 3;
				if (quadrant0Count >= countLimit / 4)
				{
					return;
				}
				++quadrant0Count;
			}
			else if (dAzimuth >= 90.0 && dAzimuth < 180.0)
			{
				countLimit += 2;
				if (quadrant90Count >= countLimit / 4)
				{
					return;
				}
				++quadrant90Count;
			}
			else if (dAzimuth >= 180.0 && dAzimuth < 270.0)
			{
				countLimit += 1;
				if (quadrant180Count >= countLimit / 4)
				{
					return;
				}
				++quadrant180Count;
			}
			else
			{
				if (quadrant270Count >= countLimit / 4)
				{
					return;
				}
				++quadrant270Count;
			}
		}

		// The record is accepted: the timer position is updated through message 1, and the result
		// panels are rebuilt for each new record.
		records.add(pointLLh);

		messageHandler.sendEmptyMessage(1);

		updateResultLayout();

		// The caps add up to the count, so with the count unchanged during the run, reaching it
		// means every quadrant is full, and the run stops by itself.
		if (records.size() >= getViewIntValue(R.id.layoutSelectEdit_Count))
		{
			stopMeasurement();
		}
	}
}
