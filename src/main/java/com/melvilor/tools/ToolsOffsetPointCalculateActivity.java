/*
 * Computes a point from a start point, an end point, a mileage along the line between them and a
 * perpendicular offset, then shows it and can pass it on for saving. Each end point is filled in
 * one of two ways: typed north, east and elevation in edit fields (input mode), or taken from a
 * point library pick, a survey screen result, a total-station measurement or a location update.
 * onActivityResult and the two onEventMainThread handlers write into startPoint or endPoint and
 * then call refreshPointInfo to redraw that side. calculateOffsetPoint reads the inputs, sets
 * resultPoint and fills the result list; saveOffsetPoint reruns it and hands a serialized record
 * to the save screen. The pending-survey flags tie a button press to the next survey or location
 * event, and the input-mode flags are loaded at creation and stored again in finish unless the
 * version is limited.
 */
package com.melvilor.tools;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.TpsPointSurveyActivity;

import app.cad.element.PointEntity;
import app.device.control.LocationUpdateEvent;
import app.device.control.SurveyResultEvent;
import app.survey.model.SurveyMode;

/**
 * 按里程和偏距计算测点
 */
public class ToolsOffsetPointCalculateActivity extends CommonEventBaseActivity {
  /**
   * Start of the line; x holds north, y east and z height, as filled from NEh coordinates in the
   * result and event handlers.
   */
  private PointEntity startPoint;
  private PointEntity endPoint;
  /**
   * Null until calculateOffsetPoint passes its distance check; saveOffsetPoint and
   * onConfigurationChanged test it to know whether a valid result exists.
   */
  private PointEntity resultPoint;

  /**
   * Read from the launching intent; when true the select-point function button is not set up on
   * either point row.
   */
  private boolean returnToSurveyMain;
  /**
   * Set by a function button when that side is in input mode; the next usable survey result or
   * location update fills the start point and clears the flag.
   */
  private boolean startSurveyPending;
  private boolean endSurveyPending;

  /**
   * True when the start coordinates are typed into edit fields rather than taken from a chosen
   * point; calculateOffsetPoint reads those fields only in this mode.
   */
  private boolean startInputMode;
  private boolean endInputMode;

  /**
   * Both points start as new entities, no survey is pending and both sides start outside input
   * mode until onCreate reads the settings.
   */
  public ToolsOffsetPointCalculateActivity() {
    startSurveyPending = false;
    endSurveyPending = false;
    returnToSurveyMain = false;

    startInputMode = false;
    endInputMode = false;

    startPoint = new PointEntity();
    endPoint = new PointEntity();
    resultPoint = null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_tools_offset_point_calculate);

    returnToSurveyMain = getIntent().getBooleanExtra("ReturnToSurveyMain", false);

    setNorthEastInputOrder(R.id.editText_StartNorth, R.id.editText_StartEast);
    setNorthEastInputOrder(R.id.editText_EndNorth, R.id.editText_EndEast);

    // In the limited version both sides are forced into input mode, and the stored preference is
    // neither read here nor written in finish.
    if (!AppUtils.getInstance().isLimitedVersion()) {
      startInputMode = SoftwareConfig.getInstance().isOffsetStartInputMode();
      endInputMode = SoftwareConfig.getInstance().isOffsetEndInputMode();
    } else {
      startInputMode = true;
      endInputMode = true;
    }

    initViews();
  }

  /**
   * Re-inflates the layout for the new configuration, so the view state is saved from the old view
   * tree and restored into the new one after initViews has set defaults; restoring last keeps the
   * user's field contents over what refreshPointInfo wrote. The result list starts empty in the
   * new layout, so an existing result is recalculated to show it again.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    SparseArray<Parcelable> viewStates = new SparseArray<Parcelable>();
    findViewById(android.R.id.content).saveHierarchyState(viewStates);
    setContentView(R.layout.activity_tools_offset_point_calculate);

    setNorthEastInputOrder(R.id.editText_StartNorth, R.id.editText_StartEast);
    setNorthEastInputOrder(R.id.editText_EndNorth, R.id.editText_EndEast);

    initViews();
    findViewById(android.R.id.content).restoreHierarchyState(viewStates);
    if (resultPoint != null) {
      calculateOffsetPoint();
    }
  }

  private boolean isLimitedVersion() {
    return AppUtils.getInstance().isLimitedVersion();
  }

  /**
   * Wires every button and point row on the current layout and applies the input-mode visibility;
   * it runs on creation and again after each re-inflation.
   */
  private void initViews() {
    setButtonClickListener(
        R.id.button_Calculate,
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            calculateOffsetPoint();
          }
        });

    setButtonClickListener(
        R.id.button_Save,
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            saveOffsetPoint();
          }
        });

    // The shared on-screen keypad is bound to all eight numeric fields only when the layout
    // contains it and the setting reports support.
    CustomInputView editText = (CustomInputView) findViewById(R.id.inputViewCustom);
    if (editText != null) {
      if (SoftwareSettings.getInstance().isSupported()) {
        bindCustomInputView(R.id.editText_StartNorth, editText);
        bindCustomInputView(R.id.editText_StartEast, editText);
        bindCustomInputView(R.id.editText_StartElevation, editText);

        bindCustomInputView(R.id.editText_EndNorth, editText);
        bindCustomInputView(R.id.editText_EndEast, editText);
        bindCustomInputView(R.id.editText_EndElevation, editText);

        bindCustomInputView(R.id.editText_Mileage, editText);
        bindCustomInputView(R.id.editText_Offset, editText);
      }
    }

    CustomTextViewListLayout linearLayoutStart =
        (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
    // Tapping the row opens the point library in select mode; the row's view id doubles as the
    // request code, which onActivityResult uses to tell start from end.
    linearLayoutStart.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra(
                "PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
            intent.setClass(ToolsOffsetPointCalculateActivity.this, PointLibraryActivityV2.class);
            startActivityForResult(intent, R.id.viewListLayoutStartPoint);
          }
        });

    linearLayoutStart.setOnRightClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // In the limited version the right button opens the library; otherwise it toggles
            // input mode, swapping the icon and showing either the coordinate summary or the three
            // edit fields.
            if (isLimitedVersion()) {
              Intent intent = new Intent();
              intent.putExtra(
                  "PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
              intent.setClass(
                  ToolsOffsetPointCalculateActivity.this, PointLibraryActivityV2.class);
              startActivityForResult(intent, R.id.viewListLayoutStartPoint);
            } else {
              startInputMode = !startInputMode;
              CustomTextViewListLayout sartLayout =
                  (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
              sartLayout.setRightBackground(
                  startInputMode ? R.drawable.icon_select : R.drawable.icon_edit);
              sartLayout.setValueVisibility(startInputMode ? View.GONE : View.VISIBLE);

              setViewVisibility(R.id.editText_StartNorth, startInputMode ? View.VISIBLE : View.GONE);
              setViewVisibility(R.id.editText_StartEast, startInputMode ? View.VISIBLE : View.GONE);
              setViewVisibility(R.id.editText_StartElevation, startInputMode ? View.VISIBLE : View.GONE);
            }
          }
        });

    // The function button measures a point: in total-station mode through the TPS screen or
    // controller, otherwise through the text survey screen or the next location update.
    if (AppUtils.isTpsMode()) {
      linearLayoutStart.setFuncBackground(R.drawable.icon_tps);
      linearLayoutStart.setOnFuncClickListener(
          new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              // Returns without acting when the connection check reports a timeout for this menu
              // type.
              if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS)) {
                return;
              }

              // Outside input mode, or in the limited version, the measurement runs in a separate
              // survey screen that returns its point through onActivityResult. In input mode the
              // controller is switched to precision distance measurement and the pending flag
              // makes the next SurveyResultEvent fill the start point.
              if (!startInputMode || isLimitedVersion()) {
                Intent intent = new Intent();
                intent.putExtra("ReturnSurveyPoint", true);
                intent.setClass(
                    ToolsOffsetPointCalculateActivity.this, TpsPointSurveyActivity.class);
                startActivityForResult(intent, R.id.viewListLayoutStartPoint);
              } else {
                startSurveyPending = true;
                TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
              }
            }
          });
    } else {
      linearLayoutStart.setFuncBackground(R.drawable.icon_location);
      linearLayoutStart.setOnFuncClickListener(
          new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
                return;
              }

              if (!startInputMode || isLimitedVersion()) {
                Intent intent = new Intent();
                intent.putExtra("ReturnSurveyPoint", true);
                intent.putExtra("SavePointPrompt", true);
                intent.setClass(
                    ToolsOffsetPointCalculateActivity.this, TextPointSurveyActivity.class);
                startActivityForResult(intent, R.id.viewListLayoutStartPoint);
              } else {
                // Only the flag is set; the LocationUpdateEvent handler then takes the current
                // location as the start point.
                startSurveyPending = true;
              }
            }
          });
    }
    if (!returnToSurveyMain) {
      linearLayoutStart.setFunc2Background(R.drawable.icon_menu_select_point);
      linearLayoutStart.setOnFunc2ClickListener(
          new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutStartPoint);
            }
          });
    }

    // Applies the current start input mode to the freshly inflated views, matching what the toggle
    // handler above does.
    linearLayoutStart.setRightBackground(
        startInputMode ? R.drawable.icon_select : R.drawable.icon_edit);
    linearLayoutStart.setValueVisibility(startInputMode ? View.GONE : View.VISIBLE);

    setViewVisibility(R.id.editText_StartNorth, startInputMode ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_StartEast, startInputMode ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_StartElevation, startInputMode ? View.VISIBLE : View.GONE);

    // The end row repeats the start row's wiring with endInputMode, endSurveyPending and its own
    // view id as request code.
    CustomTextViewListLayout linearLayoutEnd =
        (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
    linearLayoutEnd.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra(
                "PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
            intent.setClass(ToolsOffsetPointCalculateActivity.this, PointLibraryActivityV2.class);
            startActivityForResult(intent, R.id.viewListLayoutEndPoint);
          }
        });

    linearLayoutEnd.setOnRightClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            if (isLimitedVersion()) {
              Intent intent = new Intent();
              intent.putExtra(
                  "PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
              intent.setClass(
                  ToolsOffsetPointCalculateActivity.this, PointLibraryActivityV2.class);
              startActivityForResult(intent, R.id.viewListLayoutEndPoint);
            } else {
              endInputMode = !endInputMode;
              CustomTextViewListLayout endLayout =
                  (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
              endLayout.setRightBackground(endInputMode ? R.drawable.icon_select : R.drawable.icon_edit);
              endLayout.setValueVisibility(endInputMode ? View.GONE : View.VISIBLE);

              setViewVisibility(R.id.editText_EndNorth, endInputMode ? View.VISIBLE : View.GONE);
              setViewVisibility(R.id.editText_EndEast, endInputMode ? View.VISIBLE : View.GONE);
              setViewVisibility(R.id.editText_EndElevation, endInputMode ? View.VISIBLE : View.GONE);
            }
          }
        });

    if (AppUtils.isTpsMode()) {
      linearLayoutEnd.setFuncBackground(R.drawable.icon_tps);
      linearLayoutEnd.setOnFuncClickListener(
          new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS)) {
                return;
              }

              if (!endInputMode || isLimitedVersion()) {
                Intent intent = new Intent();
                intent.putExtra("ReturnSurveyPoint", true);
                intent.setClass(
                    ToolsOffsetPointCalculateActivity.this, TpsPointSurveyActivity.class);
                startActivityForResult(intent, R.id.viewListLayoutEndPoint);
              } else {
                endSurveyPending = true;
                TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
              }
            }
          });
    } else {
      linearLayoutEnd.setFuncBackground(R.drawable.icon_location);
      linearLayoutEnd.setOnFuncClickListener(
          new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
                return;
              }

              if (!endInputMode || isLimitedVersion()) {
                Intent intent = new Intent();
                intent.putExtra("ReturnSurveyPoint", true);
                intent.putExtra("SavePointPrompt", true);
                intent.setClass(
                    ToolsOffsetPointCalculateActivity.this, TextPointSurveyActivity.class);
                startActivityForResult(intent, R.id.viewListLayoutEndPoint);
              } else {
                endSurveyPending = true;
              }
            }
          });
    }

    if (!returnToSurveyMain) {
      linearLayoutEnd.setFunc2Background(R.drawable.icon_menu_select_point);
      linearLayoutEnd.setOnFunc2ClickListener(
          new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutEndPoint);
            }
          });
    }

    linearLayoutEnd.setRightBackground(endInputMode ? R.drawable.icon_select : R.drawable.icon_edit);
    linearLayoutEnd.setValueVisibility(endInputMode ? View.GONE : View.VISIBLE);

    setViewVisibility(R.id.editText_EndNorth, endInputMode ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_EndEast, endInputMode ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_EndElevation, endInputMode ? View.VISIBLE : View.GONE);

    // In the limited version the right icon is replaced after the mode icons were set, since there
    // the right button only opens the library.
    if (isLimitedVersion()) {
      linearLayoutStart.setRightBackground(R.drawable.icon_list_select);
      linearLayoutEnd.setRightBackground(R.drawable.icon_list_select);
    }

    // Fills both point summaries, and the edit fields where a point is set, from the stored
    // points.
    refreshPointInfo(true, true);
  }

  /**
   * In input mode each side's coordinates are first copied from its edit fields, overwriting any
   * earlier chosen point; otherwise the last chosen or measured point is used as it is.
   */
  private void calculateOffsetPoint() {
    if (startInputMode) {
      startPoint.x = getEditTextDouble(R.id.editText_StartNorth);
      startPoint.y = getEditTextDouble(R.id.editText_StartEast);
      startPoint.z = getEditTextDouble(R.id.editText_StartElevation);
    }

    if (endInputMode) {
      endPoint.x = getEditTextDouble(R.id.editText_EndNorth);
      endPoint.y = getEditTextDouble(R.id.editText_EndEast);
      endPoint.z = getEditTextDouble(R.id.editText_EndElevation);
    }

    // Cleared before validation so a failed calculation leaves no stale result for saveOffsetPoint
    // or a configuration change.
    resultPoint = null;

    // Points closer than 0.0001 in plan give no usable direction and would divide by zero in the
    // elevation step, so the calculation stops with an error message.
    if (startPoint.distance2DTo(endPoint) < 0.0001) {
      showToast(R.string.string_calculation_error);
      return;
    }

    // The azimuth is converted from degrees to radians for Math.cos and Math.sin.
    double angle = startPoint.azimuthTo(endPoint) * Math.PI / 180.0;
    double dDist = startPoint.distance2DTo(endPoint);

    double mileage = getEditTextDouble(R.id.editText_Mileage);
    double offset = getEditTextDouble(R.id.editText_Offset);
    // A left offset is applied as a negative value, so one formula covers both sides.
    if (isChecked(R.id.radio_button_left)) {
      offset *= -1.0;
    }

    resultPoint = new PointEntity();

    // Moves along the line by mileage and across it by offset. Example: start (0,0) with azimuth 0
    // gives cos 1 and sin 0, so mileage 10 and offset 2 yield north 10, east 2, or east -2 with
    // left checked; with azimuth 90 the same inputs yield north -2, east 10.
    resultPoint.x = startPoint.x + Math.cos(angle) * mileage - Math.sin(angle) * offset;
    resultPoint.y = startPoint.y + Math.sin(angle) * mileage + offset * Math.cos(angle);

    // Height is interpolated linearly by mileage over the plan distance and extrapolated past
    // either end. Example: start height 100, end height 110, plan distance 20 and mileage 10 give
    // 105; mileage 40 gives 120.
    resultPoint.z = startPoint.z + (endPoint.z - startPoint.z) * mileage / dDist;

    // Values are held in meters and converted only for display; northing and easting follow the
    // north-before-east setting, with elevation always last.
    UnitType unitConverter = ProjectManager.getInstance().getUnitType();

    CustomTextViewListLayout stakeListResult =
        (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
    stakeListResult.clearItems();
    if (SoftwareSettings.getInstance().isNorthBeforeEast()) {
      stakeListResult.addItem(
          getString(R.string.string_northing),
          StringUtils.formatDefault(unitConverter.convertFromMeters(resultPoint.x)) + unitConverter.getUnitName());
      stakeListResult.addItem(
          getString(R.string.string_easting),
          StringUtils.formatDefault(unitConverter.convertFromMeters(resultPoint.y)) + unitConverter.getUnitName());
    } else {
      stakeListResult.addItem(
          getString(R.string.string_easting),
          StringUtils.formatDefault(unitConverter.convertFromMeters(resultPoint.y)) + unitConverter.getUnitName());
      stakeListResult.addItem(
          getString(R.string.string_northing),
          StringUtils.formatDefault(unitConverter.convertFromMeters(resultPoint.x)) + unitConverter.getUnitName());
    }
    stakeListResult.addItem(
        getString(R.string.string_elevation),
        StringUtils.formatDefault(unitConverter.convertFromMeters(resultPoint.z)) + unitConverter.getUnitName());
  }

  /**
   * Recalculates first so the saved record matches the current fields; a line that fails the
   * distance check leaves resultPoint null and nothing is saved.
   */
  private void saveOffsetPoint() {
    calculateOffsetPoint();

    if (null == resultPoint) {
      return;
    }

    CalculatePointRecord calculatePointRecord = new CalculatePointRecord();

    calculatePointRecord.coordType = CoordType.TYPE_COORD_NEH;
    calculatePointRecord.nehCoord.setNorth(resultPoint.x);
    calculatePointRecord.nehCoord.setEast(resultPoint.y);
    calculatePointRecord.nehCoord.setHeight(resultPoint.z);

    // The record carries both the grid coordinates and their latitude, longitude and height as
    // converted by the active coordinate system.
    tagBLHCoord coordBlh = CoordSystemController.getInstance().nehToBlh(resultPoint.x, resultPoint.y, resultPoint.z);
    calculatePointRecord.blhCoord.set(coordBlh);

    calculatePointRecord.calculateType = CalculateType.TYPE_CALCULATE_OFFSET_POINT;
    // The record keeps the two defining points and the signed mileage and offset, the offset
    // negated for the left side as in calculateOffsetPoint.
    calculatePointRecord.points.add(startPoint);
    calculatePointRecord.points.add(endPoint);
    calculatePointRecord.firstValue = getEditTextDouble(R.id.editText_Mileage);
    calculatePointRecord.secondValue = getEditTextDouble(R.id.editText_Offset);
    if (isChecked(R.id.radio_button_left)) {
      calculatePointRecord.secondValue *= -1.0;
    }

    Intent intent = new Intent();
    // The suggested name follows the last stakeout point name by the configured step, and the
    // record is passed to the save screen as bytes.
    intent.putExtra("PointName", StringUtils.nextSerial(
        StakeoutManager.getInstance().getLastPointName(),
        PointSurveyConfig.getInstance().getPointNameAddStep()));
    intent.putExtra("PointCode", "");
    intent.putExtra("CalculatePositionData", calculatePointRecord.toBytes());
    intent.setClass(ToolsOffsetPointCalculateActivity.this, ToolsCalculatePointSaveActivity.class);
    startActivity(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only result code 998 with data is handled; other results leave both points unchanged. The
    // request code, which is the row's view id, picks the side.
    if (resultCode == 998 && data != null) {
      long objectID = data.getLongExtra("ObjectID", -1);
      String strPointName = "";
      tagNEhCoord coordNeh;
      // A non-negative ObjectID names a stored point, whose name and coordinates are loaded; if
      // the lookup finds nothing, no point changes. Otherwise the coordinates come from extras,
      // each defaulting to 0.0, and the name stays empty.
      if (objectID >= 0) {
        PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(objectID);
        if (null == pointRecord) {
          return;
        }
        strPointName = pointRecord.name;
        coordNeh = pointRecord.getNeCoord();
      } else {
        coordNeh = new tagNEhCoord();
        coordNeh.setNorth(data.getDoubleExtra("PointNorth", 0.0));
        coordNeh.setEast(data.getDoubleExtra("PointEast", 0.0));
        coordNeh.setHeight(data.getDoubleExtra("PointHeight", 0.0));
      }

      if (R.id.viewListLayoutStartPoint == requestCode) {
        startPoint.pointName = strPointName;
        startPoint.x = coordNeh.getNorth();
        startPoint.y = coordNeh.getEast();
        startPoint.z = coordNeh.getHeight();

        refreshPointInfo(true, false);
      } else if (R.id.viewListLayoutEndPoint == requestCode) {
        endPoint.pointName = strPointName;
        endPoint.x = coordNeh.getNorth();
        endPoint.y = coordNeh.getEast();
        endPoint.z = coordNeh.getHeight();

        refreshPointInfo(false, true);
      }
    }
  }

  /**
   * Rebuilds the two-column summary for each requested side, with the name beside the first
   * coordinate and elevation beside the second.
   */
  private void refreshPointInfo(boolean refreshStart, boolean refreshEnd) {
    UnitType unitConverter = ProjectManager.getInstance().getUnitType();
    
    if (refreshStart) {
      // 刷新观测点信息
      CustomTextViewListLayout pointInfo =
          (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
      pointInfo.clearItems();
      if (SoftwareSettings.getInstance().isNorthBeforeEast()) {
        pointInfo.addTwoColumnItem(
            StringUtils.format2("%s:%s", getString(R.string.string_n),
                StringUtils.formatDefault(unitConverter.convertFromMeters(startPoint.x))),
            "",
            StringUtils.format2("%s:%s", getString(R.string.string_name), startPoint.pointName),
            "");

        pointInfo.addTwoColumnItem(
            StringUtils.format2("%s:%s", getString(R.string.string_e),
                StringUtils.formatDefault(unitConverter.convertFromMeters(startPoint.y))),
            "",
            StringUtils.format2("%s:%s", getString(R.string.string_elevation),
                StringUtils.formatDefault(unitConverter.convertFromMeters(startPoint.z))),
            "");
      } else {
        pointInfo.addTwoColumnItem(
            StringUtils.format2("%s:%s", getString(R.string.string_e),
                StringUtils.formatDefault(unitConverter.convertFromMeters(startPoint.y))),
            "",
            StringUtils.format2("%s:%s", getString(R.string.string_name), startPoint.pointName),
            "");

        pointInfo.addTwoColumnItem(
            StringUtils.format2("%s:%s", getString(R.string.string_n),
                StringUtils.formatDefault(unitConverter.convertFromMeters(startPoint.x))),
            "",
            StringUtils.format2("%s:%s", getString(R.string.string_elevation),
                StringUtils.formatDefault(unitConverter.convertFromMeters(startPoint.z))),
            "");
      }

      // Edit fields are overwritten only when |x|+|y| exceeds 0.0001, so a point at the origin, as
      // left by an unfilled side, does not clear values the user typed.
      if (Math.abs(startPoint.x) + Math.abs(startPoint.y) > 0.0001) {
        setEditTextValue(R.id.editText_StartNorth, startPoint.x);
        setEditTextValue(R.id.editText_StartEast, startPoint.y);
        setEditTextValue(R.id.editText_StartElevation, startPoint.z);
      }
    }

    if (refreshEnd) {
      // 刷新观测点信息
      CustomTextViewListLayout pointInfo =
          (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
      pointInfo.clearItems();
      if (SoftwareSettings.getInstance().isNorthBeforeEast()) {
        pointInfo.addTwoColumnItem(
            StringUtils.format2("%s:%s", getString(R.string.string_n),
                StringUtils.formatDefault(unitConverter.convertFromMeters(endPoint.x))),
            "",
            StringUtils.format2("%s:%s", getString(R.string.string_name), endPoint.pointName),
            "");

        pointInfo.addTwoColumnItem(
            StringUtils.format2("%s:%s", getString(R.string.string_e),
                StringUtils.formatDefault(unitConverter.convertFromMeters(endPoint.y))),
            "",
            StringUtils.format2("%s:%s", getString(R.string.string_elevation),
                StringUtils.formatDefault(unitConverter.convertFromMeters(endPoint.z))),
            "");
      } else {
        pointInfo.addTwoColumnItem(
            StringUtils.format2("%s:%s", getString(R.string.string_e),
                StringUtils.formatDefault(unitConverter.convertFromMeters(endPoint.y))),
            "",
            StringUtils.format2("%s:%s", getString(R.string.string_name), endPoint.pointName),
            "");

        pointInfo.addTwoColumnItem(
            StringUtils.format2("%s:%s", getString(R.string.string_n),
                StringUtils.formatDefault(unitConverter.convertFromMeters(endPoint.x))),
            "",
            StringUtils.format2("%s:%s", getString(R.string.string_elevation),
                StringUtils.formatDefault(unitConverter.convertFromMeters(endPoint.z))),
            "");
      }

      if (Math.abs(endPoint.x) + Math.abs(endPoint.y) > 0.0001) {
        setEditTextValue(R.id.editText_EndNorth, endPoint.x);
        setEditTextValue(R.id.editText_EndEast, endPoint.y);
        setEditTextValue(R.id.editText_EndElevation, endPoint.z);
      }
    }
  }

  /**
   * A visible on-screen keypad is hidden instead of closing the screen. On a real close the two
   * input modes are stored for next time, except in the limited version where they are forced on
   * anyway.
   */
  @Override
  public void finish() {
    View v = findViewById(R.id.inputViewCustom);
    if (v != null && v.getVisibility() == View.VISIBLE) {
      v.setVisibility(View.GONE);
    } else {
      if (!isLimitedVersion()) {
        SoftwareConfig.getInstance().setOffsetStartInputMode(startInputMode);
        SoftwareConfig.getInstance().setOffsetEndInputMode(endInputMode);
        SoftwareConfig.getInstance().save();
      }

      super.finish();
    }
  }

  /**
   * Handles total-station results: a missing event or data shows a failure message, and a
   * measurement the tracker cannot turn into coordinates is ignored with the pending flags kept.
   */
  public void onEventMainThread(SurveyResultEvent event) {
    if (null == event || event.getData() == null) {
      showToast(R.string.string_prompt_survey_failed);
      return;
    }

    tagNEhCoord coordNeh = SurveyLocationTracker.getInstance().updateDistance(event.getData());
    if (null == coordNeh) {
      return;
    }

    // Start takes priority, so with both flags set one result fills only the start point and the
    // end waits for the next event. A measured point gets an empty name.
    if (startSurveyPending) {
      startSurveyPending = false;
      startPoint.pointName = "";
      startPoint.x = coordNeh.getNorth();
      startPoint.y = coordNeh.getEast();
      startPoint.z = coordNeh.getHeight();

      refreshPointInfo(true, false);
    } else if (endSurveyPending) {
      endSurveyPending = false;
      endPoint.pointName = "";
      endPoint.x = coordNeh.getNorth();
      endPoint.y = coordNeh.getEast();
      endPoint.z = coordNeh.getHeight();

      refreshPointInfo(false, true);
    }
  }

  /**
   * Handles location updates while a side awaits a position, start before end as above; the
   * current coordinates replace that point, and the flag stays set until the location manager has
   * a position.
   */
  public void onEventMainThread(LocationUpdateEvent event) {
    if (null == event) {
      return;
    }

    if (startSurveyPending) {
      tagNEhCoord locationCoord = LocationManager2.getInstance().getCurrentNEhCoord();
      if (locationCoord == null) {
        return;
      }
      startSurveyPending = false;
      startPoint.pointName = "";
      startPoint.x = locationCoord.getNorth();
      startPoint.y = locationCoord.getEast();
      startPoint.z = locationCoord.getHeight();

      refreshPointInfo(true, false);
    } else if (endSurveyPending) {
      tagNEhCoord locationCoord = LocationManager2.getInstance().getCurrentNEhCoord();
      if (locationCoord == null) {
        return;
      }
      endSurveyPending = false;
      endPoint.pointName = "";
      endPoint.x = locationCoord.getNorth();
      endPoint.y = locationCoord.getEast();
      endPoint.z = locationCoord.getHeight();

      refreshPointInfo(false, true);
    }
  }
}
