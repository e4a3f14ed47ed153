/*
 * Computes plane distance, 3D distance, azimuth, inclination, height difference, slope and slope
 * ratio between a start point and an end point, and lists them in a result layout. Each point can
 * come from the point library, a survey screen, a live instrument or receiver reading, or manual
 * North/East/Elevation edit fields. onActivityResult and the two event handlers write into
 * startPoint or endPoint and then redraw only that point's header rows. The manual-input flags are
 * loaded in onCreate (forced on in read-only mode) and saved back in finish. setupViews wires
 * every control and runs again after a configuration change because the layout is inflated anew.
 */
package com.melvilor.tools;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.TpsPointSurveyActivity;

import app.device.control.LocationUpdateEvent;
import app.device.control.SurveyResultEvent;
import app.cad.element.PointEntity;
import app.survey.model.SurveyMode;

//计算方位角

public class ToolsAzimuthAngleActivity extends CommonEventBaseActivity
{
	/**
	 * Set when the start row's function button is tapped in manual-input mode. The next usable
	 * SurveyResultEvent or LocationUpdateEvent consumes it and writes the measured coordinate into
	 * startPoint. Both handlers test this flag before endSurveyPending, so start is served first.
	 */
	private boolean				startSurveyPending	= false;
	/**
	 * Same role as startSurveyPending for the end point. It is only served once no start
	 * measurement is pending.
	 */
	private boolean				endSurveyPending	= false;
	/**
	 * When true, calculateAzimuth reads the start coordinate from the edit fields, and the row's
	 * value lines are hidden in favour of those fields.
	 */
	private boolean				startManualInput	= false;
	private boolean				endManualInput		= false;
	/**
	 * Read from the "ReturnToSurveyMain" extra in onCreate before setupViews runs. When true, the
	 * select-point (func2) button of both rows is left unwired.
	 */
	private boolean returnToSurveyMain			= false;
	
	/**
	 * x carries north, y east and z height, as filled by onActivityResult and the event handlers;
	 * pointName is blanked for measured or extra-supplied coordinates.
	 */
	private PointEntity			startPoint			= new PointEntity();
	private PointEntity			endPoint			= new PointEntity();
	
	/**
	 * Wires both point rows and the Calculate button against whatever views the current layout
	 * holds, which is why onConfigurationChanged calls it again after setContentView. It ends by
	 * refilling both headers from the points kept in memory.
	 */
	private void setupViews() {
		setViewClickListener(R.id.button_Calculate, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calculateAzimuth();
			}
		});

		CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The custom keypad is bound to the six coordinate fields only when the layout contains it
		// and the settings store reports support.
		if ((inputViewCustom != null) && SettingsStore.getInstance().isSupported()) {
			bindCustomInputView(R.id.editText_StartNorth, inputViewCustom);
			bindCustomInputView(R.id.editText_StartEast, inputViewCustom);
			bindCustomInputView(R.id.editText_StartElevation, inputViewCustom);
			bindCustomInputView(R.id.editText_EndNorth, inputViewCustom);
			bindCustomInputView(R.id.editText_EndEast, inputViewCustom);
			bindCustomInputView(R.id.editText_EndElevation, inputViewCustom);
		}

		// 起点
		CustomTextViewListLayout listLayoutStart = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
		// Tapping the row body opens the point library in select mode. The row's view id is used
		// as the request code so onActivityResult knows which point to fill.
		listLayoutStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.setClass(ToolsAzimuthAngleActivity.this, PointLibraryActivityV2.class);
				startActivityForResult(intent, R.id.viewListLayoutStartPoint);
			}
		});
		listLayoutStart.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In read-only mode manual input is forced on, so the right button acts as a
				// library picker instead of toggling the input mode.
				if (isReadOnlyMode()) {
					Intent intent = new Intent();
					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intent.setClass(ToolsAzimuthAngleActivity.this, PointLibraryActivityV2.class);
					startActivityForResult(intent, R.id.viewListLayoutStartPoint);
					return;
				}

				// 起点输入修改
				startManualInput = !startManualInput;
				CustomTextViewListLayout listLayoutStart = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
				listLayoutStart.setRightBackground(startManualInput ? R.drawable.icon_select : R.drawable.icon_edit);
				listLayoutStart.setValueVisibility(startManualInput ? View.GONE : View.VISIBLE);
				setViewVisibility(R.id.editText_StartNorth, startManualInput ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_StartEast, startManualInput ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_StartElevation, startManualInput ? View.VISIBLE : View.GONE);
			}
		});

		if (AppUtils.isTpsMode()) {
			listLayoutStart.setFuncBackground(R.drawable.icon_tps);

			listLayoutStart.setOnFuncClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// A true result from checkOverTime aborts the tap before any measurement is
					// started.
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS)) {
						return;
					}

					// In manual-input mode a measurement is taken in place: the pending flag is
					// set and the instrument is put into precise distance mode, and the
					// SurveyResultEvent handler fills the point. Otherwise the TPS survey screen
					// is opened and asked to return its point.
					if (startManualInput && !isReadOnlyMode()) {
						startSurveyPending = true;
						TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
					} else {
						Intent intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.setClass(ToolsAzimuthAngleActivity.this, TpsPointSurveyActivity.class);
						startActivityForResult(intent, R.id.viewListLayoutStartPoint);
					}
				}
			});
		} else {
			listLayoutStart.setFuncBackground(R.drawable.icon_location);

			listLayoutStart.setOnFuncClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
						return;
					}

					// Without TPS only the flag is set; the next LocationUpdateEvent with a
					// current coordinate supplies the point, and no mode change is issued.
					if (startManualInput && !isReadOnlyMode()) {
						startSurveyPending = true;
					} else {
						Intent intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.putExtra("SavePointPrompt", true);
						intent.setClass(ToolsAzimuthAngleActivity.this, TextPointSurveyActivity.class);
						startActivityForResult(intent, R.id.viewListLayoutStartPoint);
					}
				}
			});
		}

		// The select-point shortcut is offered only when this screen was not opened with
		// ReturnToSurveyMain.
		if (!returnToSurveyMain) {
			listLayoutStart.setFunc2Background(R.drawable.icon_menu_select_point);

			listLayoutStart.setOnFunc2ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutStartPoint);
				}
			});
		}

		// Re-applies the current flag to freshly inflated views. After a rotation the flag
		// survives in memory but the views start in their layout defaults.
		listLayoutStart.setRightBackground(startManualInput ? R.drawable.icon_select : R.drawable.icon_edit);
		listLayoutStart.setValueVisibility(startManualInput ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.editText_StartNorth, startManualInput ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_StartEast, startManualInput ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_StartElevation, startManualInput ? View.VISIBLE : View.GONE);

		// 终点
		CustomTextViewListLayout listLayoutEnd = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
		listLayoutEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.setClass(ToolsAzimuthAngleActivity.this, PointLibraryActivityV2.class);
				startActivityForResult(intent, R.id.viewListLayoutEndPoint);
			}
		});
		// Mirrors the start row's right button, using endManualInput and the end row's request
		// code.
		listLayoutEnd.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isReadOnlyMode()) {
					Intent intent = new Intent();
					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intent.setClass(ToolsAzimuthAngleActivity.this, PointLibraryActivityV2.class);
					startActivityForResult(intent, R.id.viewListLayoutEndPoint);
					return;
				}

				// 终点输入修改
				endManualInput = !endManualInput;
				CustomTextViewListLayout listLayoutEnd = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
				listLayoutEnd.setRightBackground(endManualInput ? R.drawable.icon_select : R.drawable.icon_edit);
				listLayoutEnd.setValueVisibility(endManualInput ? View.GONE : View.VISIBLE);
				setViewVisibility(R.id.editText_EndNorth, endManualInput ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_EndEast, endManualInput ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_EndElevation, endManualInput ? View.VISIBLE : View.GONE);
			}
		});

		if (AppUtils.isTpsMode()) {
			listLayoutEnd.setFuncBackground(R.drawable.icon_tps);

			// Same two paths as the start row: a measurement in place when in manual input,
			// otherwise a round trip through the TPS survey screen.
			listLayoutEnd.setOnFuncClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS)) {
						return;
					}

					if (endManualInput && !isReadOnlyMode()) {
						endSurveyPending = true;
						TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
					} else {
						Intent intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.setClass(ToolsAzimuthAngleActivity.this, TpsPointSurveyActivity.class);
						startActivityForResult(intent, R.id.viewListLayoutEndPoint);
					}
				}
			});
		} else {
			listLayoutEnd.setFuncBackground(R.drawable.icon_location);

			// Same as the start row's non-TPS button: either wait for the next location update or
			// open the text point survey screen.
			listLayoutEnd.setOnFuncClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
						return;
					}

					if (endManualInput && !isReadOnlyMode()) {
						endSurveyPending = true;
					} else {
						Intent intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.putExtra("SavePointPrompt", true);
						intent.setClass(ToolsAzimuthAngleActivity.this, TextPointSurveyActivity.class);
						startActivityForResult(intent, R.id.viewListLayoutEndPoint);
					}
				}
			});
		}

		if (!returnToSurveyMain) {
			listLayoutEnd.setFunc2Background(R.drawable.icon_menu_select_point);

			listLayoutEnd.setOnFunc2ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutEndPoint);
				}
			});
		}

		listLayoutEnd.setRightBackground(endManualInput ? R.drawable.icon_select : R.drawable.icon_edit);
		listLayoutEnd.setValueVisibility(endManualInput ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.editText_EndNorth, endManualInput ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_EndEast, endManualInput ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_EndElevation, endManualInput ? View.VISIBLE : View.GONE);

		// Overrides the edit/select icons set above, because in read-only mode the right buttons
		// open the library.
		if (isReadOnlyMode()) {
			listLayoutStart.setRightBackground(R.drawable.icon_list_select);
			listLayoutEnd.setRightBackground(R.drawable.icon_list_select);
		}

		refreshPointInfo(true, true);
	}

	private boolean isReadOnlyMode() {
		return AppUtils.getInstance().isReadOnlyMode();
	}

	/**
	 * Recomputes every result from the two points as they stand. Manual fields overwrite x, y and
	 * z but keep pointName. Results are shown only on demand; choosing or measuring a point does
	 * not refresh them.
	 */
	private void calculateAzimuth() {
		if (startManualInput) {
			startPoint.x = getProjectDoubleValue(R.id.editText_StartNorth);
			startPoint.y = getProjectDoubleValue(R.id.editText_StartEast);
			startPoint.z = getProjectDoubleValue(R.id.editText_StartElevation);
		}
		if (endManualInput) {
			endPoint.x = getProjectDoubleValue(R.id.editText_EndNorth);
			endPoint.y = getProjectDoubleValue(R.id.editText_EndEast);
			endPoint.z = getProjectDoubleValue(R.id.editText_EndElevation);
		}

		double			faltDistance	= startPoint.distance2DTo(endPoint);
		// End minus start, so a positive value means the end point lies higher.
		double			deltaEh			= endPoint.z - startPoint.z;

		// Coincident points in plan leave the old results untouched, since clearItems comes later.
		// This also keeps the slope and ratio below from dividing by zero.
		if (Math.abs(faltDistance) < 0.0001) {
			showToast(R.string.string_calculation_error);
			return;
		}

		final AngleFormat2	codeType		= ProjectManager.getInstance().getAngleFormat();
		final UnitType unit = ProjectManager.getInstance().getDistanceUnit();
		CustomTextViewListLayout layoutResult = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
		layoutResult.clearItems();
		// Distances are held in meters and converted to the project unit only for display.
		layoutResult.addTextItem(getString(R.string.string_plane_distance),StringUtils.formatDefault(unit.convertFromMeters(faltDistance)) + unit.getSymbol());
		layoutResult.addTextItem(getString(R.string.string_vector),StringUtils.formatDefault(unit.convertFromMeters(startPoint.distance3DTo(endPoint))) + unit.getSymbol());

		double			dbAzimuth		= startPoint.azimuthTo(endPoint);
		final BearingMode azimuthMode = SettingsStore.getInstance().getAzimuthMode();
		// The azimuth is formatted by the configured bearing mode, using the project angle format
		// and the configured number of decimals.
		layoutResult.addTextItem(getString(R.string.string_azimuth), azimuthMode.formatBearing(codeType, dbAzimuth, SettingsStore.getInstance().getAngleDecimal()));

		// atan2 of height difference over plane distance, converted from radians to degrees.
		// Example: a difference of 1 over a plane distance of 5 gives about 11.31 degrees,
		// negative when the end is lower.
		layoutResult.addTextItem(getString(R.string.string_incline_angle),codeType.formatDefault(Math.atan2(deltaEh, faltDistance) * 180.0 / Math.PI));
		layoutResult.addTextItem(getString(R.string.string_elevation_difference),StringUtils.formatDefault(unit.convertFromMeters(deltaEh)) + unit.getSymbol());
		RatioUnit slopeUnit = SettingsStore.getInstance().getSlopeUnitType();
		// The raw ratio, e.g. 1 / 5 = 0.2, is scaled by the slope unit, then printed with that
		// unit's decimals and symbol.
		layoutResult.addTextItem(getString(R.string.string_slope),StringUtils.formatFixed(slopeUnit.toPercentScale(deltaEh / faltDistance), slopeUnit.getDecimals()) + slopeUnit.getAsciiSymbol());

		// The ratio row needs a nonzero height difference to divide by. With plane distance 5 and
		// height difference 1 it reads "1:5"; it turns negative when the end is lower.
		if (Math.abs(deltaEh) > 0.0001) {
			layoutResult.addTextItem(getString(R.string.string_slope_ratio),"1:" + StringUtils.formatDefault(faltDistance / deltaEh));
		}
	}

	/**
	 * Rebuilds the header rows of the chosen sides. Each side has two rows pairing a coordinate
	 * with the name or the elevation, ordered by the north-first setting. It also copies the
	 * coordinate into the edit fields, so switching to manual input starts from the shown point.
	 */
	private void refreshPointInfo(boolean bRefreshStart, boolean bRefreshEnd) {
		final UnitType unit = ProjectManager.getInstance().getDistanceUnit();
		// 起点
		if (bRefreshStart) {
			CustomTextViewListLayout listLayoutStart = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
			listLayoutStart.clearItems();
			if (SettingsStore.getInstance().isDisplayNorthFirst()) {
				listLayoutStart.addDualTextItem(StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unit.convertFromMeters(startPoint.x))), "", StringUtils.format2("%s:%s", getString(R.string.string_name),startPoint.pointName), "");
				listLayoutStart.addDualTextItem(StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unit.convertFromMeters(startPoint.y))), "", StringUtils.format2("%s:%s", getString(R.string.string_elevation),StringUtils.formatDefault(unit.convertFromMeters(startPoint.z))), "");
			} else {
				listLayoutStart.addDualTextItem(StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unit.convertFromMeters(startPoint.y))), "", StringUtils.format2("%s:%s", getString(R.string.string_name),startPoint.pointName), "");
				listLayoutStart.addDualTextItem(StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unit.convertFromMeters(startPoint.x))), "", StringUtils.format2("%s:%s", getString(R.string.string_elevation),StringUtils.formatDefault(unit.convertFromMeters(startPoint.z))), "");
			}

			// The edit fields are overwritten only when |x| + |y| exceeds 0.0001. A point at the
			// plan origin leaves whatever the fields already hold.
			if (Math.abs(startPoint.x) + Math.abs(startPoint.y) > 0.0001) {
				setEditTextValue(R.id.editText_StartNorth, startPoint.x);
				setEditTextValue(R.id.editText_StartEast, startPoint.y);
				setEditTextValue(R.id.editText_StartElevation, startPoint.z);
			}
		}

		// 终点
		if (bRefreshEnd) {
			CustomTextViewListLayout listLayoutEnd = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
			listLayoutEnd.clearItems();
			if (SettingsStore.getInstance().isDisplayNorthFirst()) {
				listLayoutEnd.addDualTextItem(StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unit.convertFromMeters(endPoint.x))), "", StringUtils.format2("%s:%s", getString(R.string.string_name),endPoint.pointName), "");
				listLayoutEnd.addDualTextItem(StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unit.convertFromMeters(endPoint.y))), "", StringUtils.format2("%s:%s", getString(R.string.string_elevation),StringUtils.formatDefault(unit.convertFromMeters(endPoint.z))), "");
			} else {
				listLayoutEnd.addDualTextItem(StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unit.convertFromMeters(endPoint.y))), "", StringUtils.format2("%s:%s", getString(R.string.string_name),endPoint.pointName), "");
				listLayoutEnd.addDualTextItem(StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unit.convertFromMeters(endPoint.x))), "", StringUtils.format2("%s:%s", getString(R.string.string_elevation),StringUtils.formatDefault(unit.convertFromMeters(endPoint.z))), "");
			}

			if (Math.abs(endPoint.x) + Math.abs(endPoint.y) > 0.0001) {
				setEditTextValue(R.id.editText_EndNorth, endPoint.x);
				setEditTextValue(R.id.editText_EndEast, endPoint.y);
				setEditTextValue(R.id.editText_EndElevation, endPoint.z);
			}
		}
	}

	@Override
	public void finish() {
		View viewInput = findViewById(R.id.inputViewCustom);
		if (viewInput != null && viewInput.getVisibility() == View.VISIBLE) {
			viewInput.setVisibility(View.GONE);
			return;
		}

		if (!isReadOnlyMode()) {
			SoftwareConfig.getInstance().setAzimuthStartManualInput(startManualInput);
			SoftwareConfig.getInstance().setAzimuthEndManualInput(endManualInput);
			SoftwareConfig.getInstance().save();
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 998 with data is treated as a returned point; cancels and other codes
		// leave both points unchanged.
		if (resultCode != 998 || data == null) {
			return;
		}

		long pointID = data.getLongExtra("ObjectID", -1);
		String szPointName;
		tagNEhCoord coord;
		// An ObjectID of zero or more names a database point, looked up for its name and
		// coordinate; an id with no record is ignored. Without an id, the coordinate comes from
		// the PointNorth/PointEast/PointHeight extras (default 0) and the name is blank.
		if (pointID >= 0) {
			PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(pointID);
			if (pointRecord == null) {
				return;
			}

			szPointName = pointRecord.name;
			coord = pointRecord.getNeCoord();
		} else {
			coord = new tagNEhCoord();
			coord.setNorth(data.getDoubleExtra("PointNorth", 0));
			coord.setEast(data.getDoubleExtra("PointEast", 0));
			coord.setHeight(data.getDoubleExtra("PointHeight", 0));

			szPointName = "";
		}

		// The request code, which is the row's view id, picks which point to fill. Only that side
		// is redrawn, and the results are not recalculated.
		if (R.id.viewListLayoutStartPoint == requestCode) {
			startPoint.pointName = szPointName;
			startPoint.x = coord.getNorth();
			startPoint.y = coord.getEast();
			startPoint.z = coord.getHeight();

			refreshPointInfo(true, false);
		} else if (R.id.viewListLayoutEndPoint == requestCode) {
			endPoint.pointName = szPointName;
			endPoint.x = coord.getNorth();
			endPoint.y = coord.getEast();
			endPoint.z = coord.getHeight();

			refreshPointInfo(false, true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tools_azimuth_angle_calculate);

		Intent intent = getIntent();
		// Must be read before setupViews, which decides from it whether the func2 buttons are
		// wired.
		returnToSurveyMain = intent.getBooleanExtra("ReturnToSurveyMain", false);

		arrangeNorthEastInput(R.id.editText_StartNorth, R.id.editText_StartEast);
		arrangeNorthEastInput(R.id.editText_EndNorth, R.id.editText_EndEast);

		// Read-only mode always uses the edit fields for both points and ignores the saved
		// preference. In this mode finish does not write these values back.
		if (isReadOnlyMode()) {
			startManualInput = true;
			endManualInput = true;
		} else {
			startManualInput = SoftwareConfig.getInstance().isAzimuthStartManualInput();
			endManualInput = SoftwareConfig.getInstance().isAzimuthEndManualInput();
		}

		setupViews();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
		super.onConfigurationChanged(newConfiguration);

		// 横竖屏切换
		setContentView(R.layout.activity_tools_azimuth_angle_calculate);

		arrangeNorthEastInput(R.id.editText_StartNorth, R.id.editText_StartEast);
		arrangeNorthEastInput(R.id.editText_EndNorth, R.id.editText_EndEast);

		setupViews();
	}

	/**
	 * A null event or payload shows a failure toast and leaves any pending flag set. If
	 * updateDistance yields no coordinate, the call also returns silently with the flag still set,
	 * so a later result can still complete the request.
	 */
	public void onEventMainThread(final SurveyResultEvent event) {
		if (event == null || event.getData() == null) {
			showToast(R.string.string_prompt_survey_failed);
			return;
		}

		tagNEhCoord coord = SurveyLocationTracker.getInstance().updateDistance(event.getData());
		if (coord == null) {
			return;
		}

		// A result with neither flag set is dropped. Clearing the flag before writing keeps a
		// single result from filling both points.
		if (startSurveyPending) {
			startSurveyPending = false;

			startPoint.pointName = "";
			startPoint.x = coord.getNorth();
			startPoint.y = coord.getEast();
			startPoint.z = coord.getHeight();

			refreshPointInfo(true, false);
		} else if (endSurveyPending) {
			endSurveyPending = false;

			endPoint.pointName = "";
			endPoint.x = coord.getNorth();
			endPoint.y = coord.getEast();
			endPoint.z = coord.getHeight();

			refreshPointInfo(false, true);
		}
	}

	/**
	 * Runs for each location update but acts only while a point is waiting. The pending flag stays
	 * set until a non-null current coordinate is available and is then cleared, so exactly one fix
	 * is captured per tap and later updates leave the point alone.
	 */
	public void onEventMainThread(final LocationUpdateEvent event) {
		if (event == null) {
			return;
		}

		if (startSurveyPending) {
			tagNEhCoord coord = LocationManager2.getInstance().getCurrentNEhCoord();
			if (coord == null) {
				return;
			}

			startSurveyPending = false;

			// A measured point has no name, so the header shows a blank name.
			startPoint.pointName = "";
			startPoint.x = coord.getNorth();
			startPoint.y = coord.getEast();
			startPoint.z = coord.getHeight();

			refreshPointInfo(true, false);
		} else if (endSurveyPending) {
			tagNEhCoord coord = LocationManager2.getInstance().getCurrentNEhCoord();
			if (coord == null) {
				return;
			}

			endSurveyPending = false;

			endPoint.pointName = "";
			endPoint.x = coord.getNorth();
			endPoint.y = coord.getEast();
			endPoint.z = coord.getHeight();

			refreshPointInfo(false, true);
		}
	}
}
