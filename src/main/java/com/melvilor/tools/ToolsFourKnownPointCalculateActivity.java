/*
 * Lets the user gather four known points A, B, C and D and then computes the angle between segment
 * AB and segment CD and the plan intersection of line AB with line CD. A point can be typed as
 * north, east and elevation, picked from the point library, measured in place, or returned by a
 * survey screen. Each point lives in a shared PointEntity field whose x holds north, y east and z
 * elevation. Picks and survey screens come back through onActivityResult, and in-place
 * measurements arrive through the two onEventMainThread handlers; both paths fill the point and
 * redraw its row with showPointInfo. calculateResult copies typed values into points in input
 * mode, runs calculateIntersection and lists the results, and saveCalculatedPoint recomputes and
 * hands the result to a save screen. onCreate must set the input-mode flags and returnToSurveyMain
 * before initViews, which reads them to build the rows.
 */
package com.melvilor.tools;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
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
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.TpsPointSurveyActivity;
import app.cad.element.PointEntity;
import app.survey.model.SurveyMode;
import app.device.control.LocationUpdateEvent;
import app.device.control.SurveyResultEvent;

public class ToolsFourKnownPointCalculateActivity extends CommonEventBaseActivity {
  /**
   * Set when a point's measure button asks for an in-place measurement. The next usable
   * SurveyResultEvent or LocationUpdateEvent fills that point and clears the flag. Each event
   * serves only one pending flag, checked in the order A, B, C, D.
   */
  private boolean waitSurveyA = false;
  private boolean waitSurveyB = false;
  private boolean waitSurveyC = false;
  private boolean waitSurveyD = false;
  /**
   * Read from the launching intent in onCreate. When true, initViews leaves out the second
   * function button that opens the survey screen in select-point mode.
   */
  private boolean returnToSurveyMain = false;

  // 输入模式
  private boolean inputModeA = false;
  /**
   * True when a point is taken from its three edit fields; false when its row shows the stored
   * point instead. Loaded from SoftwareConfig or forced to true in onCreate, toggled by the row's
   * right button, and stored again in finish.
   */
  private boolean inputModeB = false;
  private boolean inputModeC = false;
  private boolean inputModeD = false;

  /**
   * Shared point state read by calculateIntersection and saveCalculatedPoint, and written by
   * calculateResult, onActivityResult and the event handlers. Values are kept in meters, as the
   * convertFromMeters calls used for display show.
   */
  private PointEntity pointA = new PointEntity();
  private PointEntity pointB = new PointEntity();
  private PointEntity pointC = new PointEntity();
  private PointEntity pointD = new PointEntity();

  /**
   * Null until calculateResult finds an intersection. It is reset at the start of every
   * calculation, so saveCalculatedPoint can tell a failed run from a stale result.
   */
  private PointEntity resultPoint = null;

  /**
   * Queried on every call. When it returns true, the rows' right buttons open the point library
   * instead of toggling input mode, and onCreate forces all four points into input mode.
   */
  private boolean isSurveyEnabled() {
    return AppUtils.getInstance().isSurveyEnabled();
  }

  /**
   * Wires every control of the four point rows. It is called again from onConfigurationChanged
   * after the layout is re-inflated, so every listener, icon and visibility is set from the
   * current flag values each time. Rows A to D are set up by parallel blocks that differ in their
   * view ids and flags.
   */
  private void initViews() {
    bindClick(R.id.button_Calculate, x->calculateResult());
    bindClick(R.id.button_Save, x->saveCalculatedPoint());

    // The custom keyboard is attached to the twelve coordinate fields only when the layout
    // contains it and SettingsStore reports it supported; otherwise the fields are left without
    // it.
    CustomInputView inputView = findViewById(R.id.inputViewCustom);
    if (inputView != null) {
      if (SettingsStore.getInstance().isSupported()) {
        bindInputView(R.id.editText_ANorth, inputView);
        bindInputView(R.id.editText_AEast, inputView);
        bindInputView(R.id.editText_AElevation, inputView);

        bindInputView(R.id.editText_BNorth, inputView);
        bindInputView(R.id.editText_BEast, inputView);
        bindInputView(R.id.editText_BElevation, inputView);

        bindInputView(R.id.editText_CNorth, inputView);
        bindInputView(R.id.editText_CEast, inputView);
        bindInputView(R.id.editText_CElevation, inputView);

        bindInputView(R.id.editText_DNorth, inputView);
        bindInputView(R.id.editText_DEast, inputView);
        bindInputView(R.id.editText_DElevation, inputView);
      }
    }

    // Tapping the row body always opens the point library in select mode. The row's view id
    // doubles as the request code, which onActivityResult uses to route the returned point back to
    // A.
    CustomTextViewListLayout customTextViewListLayoutA = findViewById(R.id.viewListLayoutAPoint);
    customTextViewListLayoutA.setOnClickListener(x -> {
      Intent intent = new Intent();
      intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
      intent.setClass(ToolsFourKnownPointCalculateActivity.this, PointLibraryActivityV2.class);
      startActivityForResult(intent, R.id.viewListLayoutAPoint);
    });
    // With survey enabled, the right button acts like the row tap. Otherwise it toggles input
    // mode, swaps the right icon, and shows either the stored-value display or the three edit
    // fields, never both.
    customTextViewListLayoutA.setOnRightClickListener(x -> {
      if (isSurveyEnabled()) {
        Intent intent = new Intent();
        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
        intent.setClass(ToolsFourKnownPointCalculateActivity.this, PointLibraryActivityV2.class);
        startActivityForResult(intent, R.id.viewListLayoutAPoint);
        return;
      }

      inputModeA = !inputModeA;
      CustomTextViewListLayout customTextViewListLayout =
          findViewById(R.id.viewListLayoutAPoint);
      customTextViewListLayout.setRightBackground(
          inputModeA ? R.drawable.icon_select : R.drawable.icon_edit);
      customTextViewListLayout.setValueVisibility(inputModeA ? View.GONE : View.VISIBLE);
      setViewVisibility(R.id.editText_ANorth, inputModeA ? View.VISIBLE : View.GONE);
      setViewVisibility(R.id.editText_AEast, inputModeA ? View.VISIBLE : View.GONE);
      setViewVisibility(R.id.editText_AElevation, inputModeA ? View.VISIBLE : View.GONE);
    });

    // The measure button depends on the device: with a total station it triggers a TPS
    // measurement, otherwise a position fix.
    if (AppUtils.hasTpsDevice()) {
      customTextViewListLayoutA.setFuncBackground(R.drawable.icon_tps);
      customTextViewListLayoutA.setOnFuncClickListener(x -> {
        // When checkOverTime returns true the action stops before any flag is set or screen is
        // started.
        if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS)) {
          return;
        }

        // In input mode with survey disabled, the point is measured in place: waitSurveyA is set
        // and the instrument enters distance precision mode, and the reading comes back through
        // onEventMainThread(SurveyResultEvent). In every other case the TPS survey screen is
        // opened, and its point returns through onActivityResult.
        if (inputModeA && !isSurveyEnabled()) {
          waitSurveyA = true;
          TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);

        } else {
          Intent intent = new Intent();
          intent.putExtra("ReturnSurveyPoint", true);
          intent.setClass(ToolsFourKnownPointCalculateActivity.this, TpsPointSurveyActivity.class);
          startActivityForResult(intent, R.id.viewListLayoutAPoint);
        }
      });
    } else {
      customTextViewListLayoutA.setFuncBackground(R.drawable.icon_location);
      customTextViewListLayoutA.setOnFuncClickListener(x -> {
        if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
          return;
        }

        // No command is sent here. waitSurveyA alone makes the next LocationUpdateEvent that
        // yields a coordinate fill point A. Otherwise the text survey screen is opened with a save
        // prompt and returns its point through onActivityResult.
        if (inputModeA && !isSurveyEnabled()) {
          waitSurveyA = true;

        } else {
          Intent intent = new Intent();
          intent.putExtra("ReturnSurveyPoint", true);
          intent.putExtra("SavePointPrompt", true);
          intent.setClass(ToolsFourKnownPointCalculateActivity.this, TextPointSurveyActivity.class);
          startActivityForResult(intent, R.id.viewListLayoutAPoint);
        }
      });
    }

    // When launched with ReturnToSurveyMain, no second function button is configured for the row.
    if (!returnToSurveyMain) {
      customTextViewListLayoutA.setFunc2Background(R.drawable.icon_menu_select_point);
      customTextViewListLayoutA.setOnFunc2ClickListener(x -> {
        startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutAPoint);
      });
    }

    // Initial icon and visibility follow the inputModeA loaded in onCreate, matching the state the
    // right-button toggle would produce.
    customTextViewListLayoutA.setRightBackground(
        inputModeA ? R.drawable.icon_select : R.drawable.icon_edit);
    customTextViewListLayoutA.setValueVisibility(inputModeA ? View.GONE : View.VISIBLE);
    setViewVisibility(R.id.editText_ANorth, inputModeA ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_AEast, inputModeA ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_AElevation, inputModeA ? View.VISIBLE : View.GONE);

    // Row B repeats row A's wiring with B's ids and flags, so point B is routed back by the
    // viewListLayoutBPoint request code.
    CustomTextViewListLayout customTextViewListLayoutB = findViewById(R.id.viewListLayoutBPoint);
    customTextViewListLayoutB.setOnClickListener(x -> {
      Intent intent = new Intent();
      intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
      intent.setClass(ToolsFourKnownPointCalculateActivity.this, PointLibraryActivityV2.class);
      startActivityForResult(intent, R.id.viewListLayoutBPoint);
    });
    customTextViewListLayoutB.setOnRightClickListener(x -> {
      if (isSurveyEnabled()) {
        Intent intent = new Intent();
        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
        intent.setClass(ToolsFourKnownPointCalculateActivity.this, PointLibraryActivityV2.class);
        startActivityForResult(intent, R.id.viewListLayoutBPoint);
        return;
      }

      inputModeB = !inputModeB;
      CustomTextViewListLayout customTextViewListLayout =
          findViewById(R.id.viewListLayoutBPoint);
      customTextViewListLayout.setRightBackground(
          inputModeB ? R.drawable.icon_select : R.drawable.icon_edit);
      customTextViewListLayout.setValueVisibility(inputModeB ? View.GONE : View.VISIBLE);
      setViewVisibility(R.id.editText_BNorth, inputModeB ? View.VISIBLE : View.GONE);
      setViewVisibility(R.id.editText_BEast, inputModeB ? View.VISIBLE : View.GONE);
      setViewVisibility(R.id.editText_BElevation, inputModeB ? View.VISIBLE : View.GONE);
    });

    if (AppUtils.hasTpsDevice()) {
      customTextViewListLayoutB.setFuncBackground(R.drawable.icon_tps);
      customTextViewListLayoutB.setOnFuncClickListener(x -> {
        if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS)) {
          return;
        }

        if (inputModeB && !isSurveyEnabled()) {
          waitSurveyB = true;
          TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);

        } else {
          Intent intent = new Intent();
          intent.putExtra("ReturnSurveyPoint", true);
          intent.setClass(ToolsFourKnownPointCalculateActivity.this, TpsPointSurveyActivity.class);
          startActivityForResult(intent, R.id.viewListLayoutBPoint);
        }
      });
    } else {
      customTextViewListLayoutB.setFuncBackground(R.drawable.icon_location);
      customTextViewListLayoutB.setOnFuncClickListener(x -> {
        if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
          return;
        }

        if (inputModeB && !isSurveyEnabled()) {
          waitSurveyB = true;

        } else {
          Intent intent = new Intent();
          intent.putExtra("ReturnSurveyPoint", true);
          intent.putExtra("SavePointPrompt", true);
          intent.setClass(ToolsFourKnownPointCalculateActivity.this, TextPointSurveyActivity.class);
          startActivityForResult(intent, R.id.viewListLayoutBPoint);
        }
      });
    }

    if (!returnToSurveyMain) {
      customTextViewListLayoutB.setFunc2Background(R.drawable.icon_menu_select_point);
      customTextViewListLayoutB.setOnFunc2ClickListener(x -> {
        startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutBPoint);
      });
    }

    customTextViewListLayoutB.setRightBackground(
        inputModeB ? R.drawable.icon_select : R.drawable.icon_edit);
    customTextViewListLayoutB.setValueVisibility(inputModeB ? View.GONE : View.VISIBLE);
    setViewVisibility(R.id.editText_BNorth, inputModeB ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_BEast, inputModeB ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_BElevation, inputModeB ? View.VISIBLE : View.GONE);

    // Row C, wired like row A with C's ids and flags.
    CustomTextViewListLayout customTextViewListLayoutC = findViewById(R.id.viewListLayoutCPoint);
    customTextViewListLayoutC.setOnClickListener(x -> {
      Intent intent = new Intent();
      intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
      intent.setClass(ToolsFourKnownPointCalculateActivity.this, PointLibraryActivityV2.class);
      startActivityForResult(intent, R.id.viewListLayoutCPoint);
    });
    customTextViewListLayoutC.setOnRightClickListener(x -> {
      if (isSurveyEnabled()) {
        Intent intent = new Intent();
        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
        intent.setClass(ToolsFourKnownPointCalculateActivity.this, PointLibraryActivityV2.class);
        startActivityForResult(intent, R.id.viewListLayoutCPoint);
        return;
      }

      inputModeC = !inputModeC;
      CustomTextViewListLayout customTextViewListLayout =
          findViewById(R.id.viewListLayoutCPoint);
      customTextViewListLayout.setRightBackground(
          inputModeC ? R.drawable.icon_select : R.drawable.icon_edit);
      customTextViewListLayout.setValueVisibility(inputModeC ? View.GONE : View.VISIBLE);
      setViewVisibility(R.id.editText_CNorth, inputModeC ? View.VISIBLE : View.GONE);
      setViewVisibility(R.id.editText_CEast, inputModeC ? View.VISIBLE : View.GONE);
      setViewVisibility(R.id.editText_CElevation, inputModeC ? View.VISIBLE : View.GONE);
    });

    if (AppUtils.hasTpsDevice()) {
      customTextViewListLayoutC.setFuncBackground(R.drawable.icon_tps);
      customTextViewListLayoutC.setOnFuncClickListener(x -> {
        if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS)) {
          return;
        }

        if (inputModeC && !isSurveyEnabled()) {
          waitSurveyC = true;
          TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);

        } else {
          Intent intent = new Intent();
          intent.putExtra("ReturnSurveyPoint", true);
          intent.setClass(ToolsFourKnownPointCalculateActivity.this, TpsPointSurveyActivity.class);
          startActivityForResult(intent, R.id.viewListLayoutCPoint);
        }
      });
    } else {
      customTextViewListLayoutC.setFuncBackground(R.drawable.icon_location);
      customTextViewListLayoutC.setOnFuncClickListener(x -> {
        if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
          return;
        }

        if (inputModeC && !isSurveyEnabled()) {
          waitSurveyC = true;

        } else {
          Intent intent = new Intent();
          intent.putExtra("ReturnSurveyPoint", true);
          intent.putExtra("SavePointPrompt", true);
          intent.setClass(ToolsFourKnownPointCalculateActivity.this, TextPointSurveyActivity.class);
          startActivityForResult(intent, R.id.viewListLayoutCPoint);
        }
      });
    }

    if (!returnToSurveyMain) {
      customTextViewListLayoutC.setFunc2Background(R.drawable.icon_menu_select_point);
      customTextViewListLayoutC.setOnFunc2ClickListener(x -> {
        startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutCPoint);
      });
    }

    customTextViewListLayoutC.setRightBackground(
        inputModeC ? R.drawable.icon_select : R.drawable.icon_edit);
    customTextViewListLayoutC.setValueVisibility(inputModeC ? View.GONE : View.VISIBLE);
    setViewVisibility(R.id.editText_CNorth, inputModeC ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_CEast, inputModeC ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_CElevation, inputModeC ? View.VISIBLE : View.GONE);

    // Row D, wired like row A with D's ids and flags.
    CustomTextViewListLayout customTextViewListLayoutD = findViewById(R.id.viewListLayoutDPoint);
    customTextViewListLayoutD.setOnClickListener(x -> {
      Intent intent = new Intent();
      intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
      intent.setClass(ToolsFourKnownPointCalculateActivity.this, PointLibraryActivityV2.class);
      startActivityForResult(intent, R.id.viewListLayoutDPoint);
    });
    customTextViewListLayoutD.setOnRightClickListener(x -> {
      if (isSurveyEnabled()) {
        Intent intent = new Intent();
        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
        intent.setClass(ToolsFourKnownPointCalculateActivity.this, PointLibraryActivityV2.class);
        startActivityForResult(intent, R.id.viewListLayoutDPoint);
        return;
      }

      inputModeD = !inputModeD;
      CustomTextViewListLayout customTextViewListLayout =
          findViewById(R.id.viewListLayoutDPoint);
      customTextViewListLayout.setRightBackground(
          inputModeD ? R.drawable.icon_select : R.drawable.icon_edit);
      customTextViewListLayout.setValueVisibility(inputModeD ? View.GONE : View.VISIBLE);
      setViewVisibility(R.id.editText_DNorth, inputModeD ? View.VISIBLE : View.GONE);
      setViewVisibility(R.id.editText_DEast, inputModeD ? View.VISIBLE : View.GONE);
      setViewVisibility(R.id.editText_DElevation, inputModeD ? View.VISIBLE : View.GONE);
    });

    if (AppUtils.hasTpsDevice()) {
      customTextViewListLayoutD.setFuncBackground(R.drawable.icon_tps);
      customTextViewListLayoutD.setOnFuncClickListener(x -> {
        if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS)) {
          return;
        }

        if (inputModeD && !isSurveyEnabled()) {
          waitSurveyD = true;
          TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);

        } else {
          Intent intent = new Intent();
          intent.putExtra("ReturnSurveyPoint", true);
          intent.putExtra("SavePointPrompt", true);
          intent.setClass(ToolsFourKnownPointCalculateActivity.this, TpsPointSurveyActivity.class);
          startActivityForResult(intent, R.id.viewListLayoutDPoint);
        }
      });
    } else {
      customTextViewListLayoutD.setFuncBackground(R.drawable.icon_location);
      customTextViewListLayoutD.setOnFuncClickListener(x -> {
        if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
          return;
        }

        if (inputModeD && !isSurveyEnabled()) {
          waitSurveyD = true;

        } else {
          Intent intent = new Intent();
          intent.putExtra("ReturnSurveyPoint", true);
          intent.putExtra("SavePointPrompt", true);
          intent.setClass(ToolsFourKnownPointCalculateActivity.this, TextPointSurveyActivity.class);
          startActivityForResult(intent, R.id.viewListLayoutDPoint);
        }
      });
    }

    if (!returnToSurveyMain) {
      customTextViewListLayoutD.setFunc2Background(R.drawable.icon_menu_select_point);
      customTextViewListLayoutD.setOnFunc2ClickListener(x -> {
        startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutDPoint);
      });
    }

    customTextViewListLayoutD.setRightBackground(
        inputModeD ? R.drawable.icon_select : R.drawable.icon_edit);
    customTextViewListLayoutD.setValueVisibility(inputModeD ? View.GONE : View.VISIBLE);
    setViewVisibility(R.id.editText_DNorth, inputModeD ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_DEast, inputModeD ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_DElevation, inputModeD ? View.VISIBLE : View.GONE);

    // Applied last so it overrides the edit or select icons set above. With survey enabled every
    // right button opens the library, and the list icon reflects that.
    if (isSurveyEnabled()) {
      customTextViewListLayoutA.setRightBackground(R.drawable.icon_list_select);
      customTextViewListLayoutB.setRightBackground(R.drawable.icon_list_select);
      customTextViewListLayoutC.setRightBackground(R.drawable.icon_list_select);
      customTextViewListLayoutD.setRightBackground(R.drawable.icon_list_select);
    }
  }

  /**
   * Points in input mode are first refreshed from their edit fields; the others keep what the
   * library, a survey screen or a measurement put in them. The method then checks both segments,
   * lists the AB–CD angle, and only then the intersection. A failure after the angle therefore
   * leaves the angle listed with no coordinates.
   */
  private void calculateResult() {
    resultPoint = null;
    if (inputModeA) {
      pointA.x = readValue(R.id.editText_ANorth);
      pointA.y = readValue(R.id.editText_AEast);
      pointA.z = readValue(R.id.editText_AElevation);
    }

    if (inputModeB) {
      pointB.x = readValue(R.id.editText_BNorth);
      pointB.y = readValue(R.id.editText_BEast);
      pointB.z = readValue(R.id.editText_BElevation);
    }

    if (inputModeC) {
      pointC.x = readValue(R.id.editText_CNorth);
      pointC.y = readValue(R.id.editText_CEast);
      pointC.z = readValue(R.id.editText_CElevation);
    }

    if (inputModeD) {
      pointD.x = readValue(R.id.editText_DNorth);
      pointD.y = readValue(R.id.editText_DEast);
      pointD.z = readValue(R.id.editText_DElevation);
    }

    // A segment shorter than 0.0001 in plan has no direction. Rejecting it here also keeps
    // calculateIntersection from dividing by a zero segment length when it interpolates heights.
    // Example: A and B both at north 100, east 200 give a distance of 0 and the error toast.
    if (pointA.distance2DTo(pointB) < 0.0001 || pointC.distance2DTo(pointD) < 0.0001) {
      showToast(R.string.string_calculation_error);
      return;
    }

    // segmentAngleDiff writes its result into the one-element array, which is then shown in the
    // project's angle format.
    double[] dAngle = new double[1];
    GeoMath.segmentAngleDiff(pointA.x, pointA.y, pointB.x, pointB.y, pointC.x, pointC.y, pointD.x,
                             pointD.y, dAngle);

    AngleFormat2 codeType = ProjectManager.getInstance().getAngleFormatType();
    CustomTextViewListLayout customTextViewListLayout =
        findViewById(R.id.linearLayout_Result);
    // Clearing first keeps results of an earlier run from remaining on screen when this run fails.
    customTextViewListLayout.clearItems();
    customTextViewListLayout.addTextItem(getString(R.string.string_angle),
        codeType.formatDefault(dAngle[0]));

    // A null result means the lines are parallel in plan; the angle stays listed but no
    // coordinates are added.
    resultPoint = calculateIntersection(pointA, pointB, pointC, pointD);
    if (resultPoint == null) {
      showToast(R.string.toast_these_two_lines_do_not_intersect);
      return;
    }

    // Coordinates are converted from meters only for display, with the unit symbol appended. North
    // or east is listed first according to the display setting.
    UnitType unitConverter = ProjectManager.getInstance().getUnitType();

    if (SettingsStore.getInstance().isDisplayNorthFirst()) {
      customTextViewListLayout.addTextItem(
          getString(R.string.string_northing),
          TextFormat.formatDefault(unitConverter.convertFromMeters(resultPoint.x)) +
              unitConverter.getSymbol());

      customTextViewListLayout.addTextItem(
          getString(R.string.string_easting),
          TextFormat.formatDefault(unitConverter.convertFromMeters(resultPoint.y)) +
              unitConverter.getSymbol());
    } else {
      customTextViewListLayout.addTextItem(
          getString(R.string.string_easting),
          TextFormat.formatDefault(unitConverter.convertFromMeters(resultPoint.y)) +
              unitConverter.getSymbol());

      customTextViewListLayout.addTextItem(
          getString(R.string.string_northing),
          TextFormat.formatDefault(unitConverter.convertFromMeters(resultPoint.x)) +
              unitConverter.getSymbol());
    }

    // Elevation is always listed last, after the two plan coordinates.
    customTextViewListLayout.addTextItem(
        getString(R.string.string_elevation),
        TextFormat.formatDefault(unitConverter.convertFromMeters(resultPoint.z)) +
            unitConverter.getSymbol());
  }

  /**
   * Recomputes first so the saved point matches the current edit fields rather than a result shown
   * earlier. On any failure calculateResult has already shown a toast and left resultPoint null,
   * so nothing is saved.
   */
  private void saveCalculatedPoint() {
    calculateResult();
    if (resultPoint == null) {
      return;
    }

    // The record carries the plan coordinates, their geodetic equivalent, the calculation type and
    // the four source points in the order A, B, C, D. It is serialized with toBytes into the
    // intent before the save screen starts.
    CalculatePointRecord calculatePointRecord = new CalculatePointRecord();

    calculatePointRecord.coordType = CoordType.TYPE_COORD_NEH;
    calculatePointRecord.nehCoord.setNorth(resultPoint.x);
    calculatePointRecord.nehCoord.setEast(resultPoint.y);
    calculatePointRecord.nehCoord.setHeight(resultPoint.z);
    // The conversion uses the coordinate system active in CoordSystemController when the save is
    // made.
    tagBLHCoord blhCoord =
        CoordSystemController.getInstance().nehToBlh(resultPoint.x, resultPoint.y, resultPoint.z);
    calculatePointRecord.blhCoord.set(blhCoord);

    calculatePointRecord.calculateType = CalculateType.TYPE_CALCULATE_FOUR_POINT;
    calculatePointRecord.points.add(pointA);
    calculatePointRecord.points.add(pointB);
    calculatePointRecord.points.add(pointC);
    calculatePointRecord.points.add(pointD);

    Intent intent = new Intent();
    // The suggested name comes from TextFormat.nextSerial, applied to the last point name held by
    // StakeoutManager and the configured add step. The code extra starts empty.
    intent.putExtra("PointName", TextFormat.nextSerial(
                                     StakeoutManager.getInstance().getLastPointName(),
                                     PointSurveyConfig.getInstance().getPointNameAddStep()));
    intent.putExtra("PointCode", "");
    intent.putExtra("CalculatePositionData", calculatePointRecord.toBytes());
    intent.setClass(this, ToolsCalculatePointSaveActivity.class);
    startActivity(intent);
  }

  /**
   * Redraws only the rows whose flag is true, so a single returned point leaves the other rows
   * alone. Each row gets two lines: the first coordinate paired with the name, and the second
   * coordinate paired with the elevation. North or east goes first according to the setting, and
   * all values are converted from meters.
   */
  private void showPointInfo(boolean bA, boolean bB, boolean bC, boolean bD) {
    UnitType unitConverter = ProjectManager.getInstance().getUnitType();

    if (bA) {
      CustomTextViewListLayout customTextViewListLayout =
          findViewById(R.id.viewListLayoutAPoint);
      customTextViewListLayout.clearItems();

      if (SettingsStore.getInstance().isDisplayNorthFirst()) {
        customTextViewListLayout.addDualTextItem(
            TextFormat.format2("%s:%s", getString(R.string.string_n),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointA.x))),
            "", TextFormat.format2("%s:%s", getString(R.string.string_name), pointA.pointName), "");
        customTextViewListLayout.addDualTextItem(
            TextFormat.format2("%s:%s", getString(R.string.string_e),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointA.y))),
            "",
            TextFormat.format2("%s:%s", getString(R.string.string_elevation),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointA.z))),
            "");
      } else {
        customTextViewListLayout.addDualTextItem(
            TextFormat.format2("%s:%s", getString(R.string.string_e),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointA.y))),
            "", TextFormat.format2("%s:%s", getString(R.string.string_name), pointA.pointName), "");
        customTextViewListLayout.addDualTextItem(
            TextFormat.format2("%s:%s", getString(R.string.string_n),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointA.x))),
            "",
            TextFormat.format2("%s:%s", getString(R.string.string_elevation),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointA.z))),
            "");
      }

      // Edit fields are filled only when the sum of the absolute north and east exceeds 0.0001, so
      // a point still at the origin does not overwrite typed text. Example: pointA at north 0,
      // east 0, elevation 50 leaves the fields untouched, while north 0.001 fills all three.
      if (Math.abs(pointA.x) + Math.abs(pointA.y) > 0.0001) {
        setEditValue(R.id.editText_ANorth, pointA.x);
        setEditValue(R.id.editText_AEast, pointA.y);
        setEditValue(R.id.editText_AElevation, pointA.z);
      }
    }

    if (bB) {
      CustomTextViewListLayout customTextViewListLayout =
          findViewById(R.id.viewListLayoutBPoint);
      customTextViewListLayout.clearItems();

      if (SettingsStore.getInstance().isDisplayNorthFirst()) {
        customTextViewListLayout.addDualTextItem(
            TextFormat.format2("%s:%s", getString(R.string.string_n),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointB.x))),
            "", TextFormat.format2("%s:%s", getString(R.string.string_name), pointB.pointName), "");
        customTextViewListLayout.addDualTextItem(
            TextFormat.format2("%s:%s", getString(R.string.string_e),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointB.y))),
            "",
            TextFormat.format2("%s:%s", getString(R.string.string_elevation),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointB.z))),
            "");
      } else {
        customTextViewListLayout.addDualTextItem(
            TextFormat.format2("%s:%s", getString(R.string.string_e),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointB.y))),
            "", TextFormat.format2("%s:%s", getString(R.string.string_name), pointB.pointName), "");
        customTextViewListLayout.addDualTextItem(
            TextFormat.format2("%s:%s", getString(R.string.string_n),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointB.x))),
            "",
            TextFormat.format2("%s:%s", getString(R.string.string_elevation),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointB.z))),
            "");
      }

      // Same origin test as for A, applied to point B's fields.
      if (Math.abs(pointB.x) + Math.abs(pointB.y) > 0.0001) {
        setEditValue(R.id.editText_BNorth, pointB.x);
        setEditValue(R.id.editText_BEast, pointB.y);
        setEditValue(R.id.editText_BElevation, pointB.z);
      }
    }

    if (bC) {
      CustomTextViewListLayout customTextViewListLayout =
          findViewById(R.id.viewListLayoutCPoint);
      customTextViewListLayout.clearItems();

      if (SettingsStore.getInstance().isDisplayNorthFirst()) {
        customTextViewListLayout.addDualTextItem(
            TextFormat.format2("%s:%s", getString(R.string.string_n),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointC.x))),
            "", TextFormat.format2("%s:%s", getString(R.string.string_name), pointC.pointName), "");
        customTextViewListLayout.addDualTextItem(
            TextFormat.format2("%s:%s", getString(R.string.string_e),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointC.y))),
            "",
            TextFormat.format2("%s:%s", getString(R.string.string_elevation),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointC.z))),
            "");
      } else {
        customTextViewListLayout.addDualTextItem(
            TextFormat.format2("%s:%s", getString(R.string.string_e),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointC.y))),
            "", TextFormat.format2("%s:%s", getString(R.string.string_name), pointC.pointName), "");
        customTextViewListLayout.addDualTextItem(
            TextFormat.format2("%s:%s", getString(R.string.string_n),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointC.x))),
            "",
            TextFormat.format2("%s:%s", getString(R.string.string_elevation),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointC.z))),
            "");
      }

      // Same origin test, applied to point C's fields.
      if (Math.abs(pointC.x) + Math.abs(pointC.y) > 0.0001) {
        setEditValue(R.id.editText_CNorth, pointC.x);
        setEditValue(R.id.editText_CEast, pointC.y);
        setEditValue(R.id.editText_CElevation, pointC.z);
      }
    }

    if (bD) {
      CustomTextViewListLayout customTextViewListLayout =
          findViewById(R.id.viewListLayoutDPoint);
      customTextViewListLayout.clearItems();

      if (SettingsStore.getInstance().isDisplayNorthFirst()) {
        customTextViewListLayout.addDualTextItem(
            TextFormat.format2("%s:%s", getString(R.string.string_n),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointD.x))),
            "", TextFormat.format2("%s:%s", getString(R.string.string_name), pointD.pointName), "");
        customTextViewListLayout.addDualTextItem(
            TextFormat.format2("%s:%s", getString(R.string.string_e),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointD.y))),
            "",
            TextFormat.format2("%s:%s", getString(R.string.string_elevation),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointD.z))),
            "");
      } else {
        customTextViewListLayout.addDualTextItem(
            TextFormat.format2("%s:%s", getString(R.string.string_e),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointD.y))),
            "", TextFormat.format2("%s:%s", getString(R.string.string_name), pointD.pointName), "");
        customTextViewListLayout.addDualTextItem(
            TextFormat.format2("%s:%s", getString(R.string.string_n),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointD.x))),
            "",
            TextFormat.format2("%s:%s", getString(R.string.string_elevation),
                TextFormat.formatDefault(unitConverter.convertFromMeters(pointD.z))),
            "");
      }

      // Same origin test, applied to point D's fields.
      if (Math.abs(pointD.x) + Math.abs(pointD.y) > 0.0001) {
        setEditValue(R.id.editText_DNorth, pointD.x);
        setEditValue(R.id.editText_DEast, pointD.y);
        setEditValue(R.id.editText_DElevation, pointD.z);
      }
    }
  }

  /**
   * While the custom keyboard is visible, a call only hides it and the screen stays open; the next
   * call proceeds to close.
   */
  @Override
  public void finish() {
    View customInputView = findViewById(R.id.inputViewCustom);
    if (customInputView != null) {
      if (customInputView.getVisibility() == View.VISIBLE) {
        customInputView.setVisibility(View.GONE);
        return;
      }
    }

    // Input modes are stored only when survey is disabled, because onCreate ignores the stored
    // values and forces all four on when it is enabled.
    if (!isSurveyEnabled()) {
      SoftwareConfig.getInstance().setInputAEnabled(inputModeA);
      SoftwareConfig.getInstance().setInputBEnabled(inputModeB);
      SoftwareConfig.getInstance().setInputCEnabled(inputModeC);
      SoftwareConfig.getInstance().setInputDEnabled(inputModeD);
    }

    // saveConfig runs on every call that gets past the keyboard check, whether or not the modes
    // changed.
    SoftwareConfig.getInstance().saveConfig();

    super.finish();
  }

  // Plan intersection of line A1-A2 with line B1-B2; the elevation is the mean of the
  // heights interpolated along both lines.
  protected PointEntity calculateIntersection(PointEntity pA1, PointEntity pA2, PointEntity pB1,
                                              PointEntity pB2) {
    // The expression is the 2D cross product of the two direction vectors; below 0.0001 the lines
    // count as parallel and null is returned. The same value is the denominator below, so passing
    // this test keeps that division finite. Example: A1 (0,0), A2 (10,10), B1 (0,10), B2 (10,0) as
    // (x,y) give (-10)(10) - (-10)(-10) = -200.
    if (Math.abs((pA1.x - pA2.x) * (pB1.y - pB2.y) - (pB1.x - pB2.x) * (pA1.y - pA2.y)) < 0.0001) {
      return null;
    }

    PointEntity intersectPoint = new PointEntity();
    // The east coordinate is solved first. Continuing the example, the numerator is 0 - 0 -
    // (-10)(-10)(10) + 0 = -1000, so y = -1000 / -200 = 5.
    intersectPoint.y = ((pA1.x - pA2.x) * (pB1.y - pB2.y) * pA1.y -
                        (pA1.y - pA2.y) * (pB1.y - pB2.y) * pA1.x -
                        (pB1.x - pB2.x) * (pA1.y - pA2.y) * pB1.y +
                        (pA1.y - pA2.y) * (pB1.y - pB2.y) * pB1.x) /
                       ((pA1.x - pA2.x) * (pB1.y - pB2.y) - (pB1.x - pB2.x) * (pA1.y - pA2.y));

    // North is then taken from a line with a usable east span. If line A's east difference is
    // below 0.0001, line B is used instead. With A's east difference zero, the denominator reduces
    // to (pA1.x - pA2.x)(pB1.y - pB2.y), so B's east difference cannot be zero. In the example A's
    // east span is -10, giving x = 0 + (-10)(5 - 0)/(-10) = 5, so the intersection is (5,5).
    if (Math.abs(pA1.y - pA2.y) < 0.0001) {
      intersectPoint.x = pB1.x + (pB1.x - pB2.x) * (intersectPoint.y - pB1.y) / (pB1.y - pB2.y);
    } else {
      intersectPoint.x = pA1.x + (pA1.x - pA2.x) * (intersectPoint.y - pA1.y) / (pA1.y - pA2.y);
    }

    // The height on line A is interpolated by projecting the intersection onto A1→A2. The azimuth
    // difference is treated as degrees, as the 360 shift and PI/180 factor show. Its cosine is
    // positive when the intersection lies ahead of A1 and negative when it lies behind, so heights
    // extrapolate beyond the segment as well.
    double dA1A2Azimuth = pA1.azimuthTo(pA2);
    double dIntersectAngle = pA1.azimuthTo(intersectPoint) - dA1A2Azimuth;
    // A zero, negative or NaN difference is shifted up by 360 degrees, which leaves the cosine
    // unchanged.
    if (!(dIntersectAngle > 0)) dIntersectAngle += 360.0;
    double dAprjDist = pA1.distance2DTo(intersectPoint) *
                       Math.cos(dIntersectAngle * Math.PI / 180.0);

    // Example: with A1.z 100 and A2.z 110, the intersection (5,5) lies 7.071 ahead of A1 along a
    // 14.142 segment, so the height is 100 + 10 * 0.5 = 105. The division by distance2DTo(pA2)
    // relies on calculateResult having rejected short segments.
    double dIntersectElevation1 =
        pA1.z + (pA2.z - pA1.z) * dAprjDist / pA1.distance2DTo(pA2);

    // The same projection is made along B1→B2 for the second height.
    double dA1A2Azimuth2 = pB1.azimuthTo(pB2);
    double dIntersectAngle2 = pB1.azimuthTo(intersectPoint) - dA1A2Azimuth2;
    if (!(dIntersectAngle2 > 0)) dIntersectAngle2 += 360.0;
    double dAprjDist2 = pB1.distance2DTo(intersectPoint) *
                        Math.cos(dIntersectAngle2 * Math.PI / 180.0);

    double dIntersectElevation2 =
        pB1.z + (pB2.z - pB1.z) * dAprjDist2 / pB1.distance2DTo(pB2);

    // Example: B1.z 200 and B2.z 220 give 210 at the midpoint, and the stored elevation is (105 +
    // 210) / 2 = 157.5.
    intersectPoint.z = (dIntersectElevation1 + dIntersectElevation2) / 2.0;

    return intersectPoint;
  }

  /**
   * Routes a point returned from the library or a survey screen to A, B, C or D by the request
   * code, which is the row's view id set in initViews.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only result code 998 with data is handled; any other result leaves every point unchanged.
    if (resultCode != 998 || data == null) {
      return;
    }

    // A non-negative ObjectID means a stored record, whose name and coordinates are loaded from
    // the project database; a record that no longer resolves is ignored. Without an id, the
    // coordinates come from the PointNorth, PointEast and PointHeight extras, each 0 when absent,
    // and the name is cleared.
    long lId = data.getLongExtra("ObjectID", -1);
    String sPointName;
    tagNEhCoord neCoord;
    if (lId >= 0) {
      PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(lId);
      if (pointRecord == null) {
        return;
      }

      sPointName = pointRecord.name;
      neCoord = pointRecord.getNeCoord();
    } else {
      sPointName = "";
      neCoord = new tagNEhCoord();
      neCoord.setNorth(data.getDoubleExtra("PointNorth", 0));
      neCoord.setEast(data.getDoubleExtra("PointEast", 0));
      neCoord.setHeight(data.getDoubleExtra("PointHeight", 0));
    }

    // Only the matching row is redrawn. Its edit fields are refreshed as well when the point is
    // away from the origin, so a later calculation in input mode reads the returned values.
    if (R.id.viewListLayoutAPoint == requestCode) {
      pointA.pointName = sPointName;
      pointA.x = neCoord.getNorth();
      pointA.y = neCoord.getEast();
      pointA.z = neCoord.getHeight();
      showPointInfo(true, false, false, false);
    } else if (R.id.viewListLayoutBPoint == requestCode) {
      pointB.pointName = sPointName;
      pointB.x = neCoord.getNorth();
      pointB.y = neCoord.getEast();
      pointB.z = neCoord.getHeight();
      showPointInfo(false, true, false, false);
    } else if (R.id.viewListLayoutCPoint == requestCode) {
      pointC.pointName = sPointName;
      pointC.x = neCoord.getNorth();
      pointC.y = neCoord.getEast();
      pointC.z = neCoord.getHeight();
      showPointInfo(false, false, true, false);
    } else if (R.id.viewListLayoutDPoint == requestCode) {
      pointD.pointName = sPointName;
      pointD.x = neCoord.getNorth();
      pointD.y = neCoord.getEast();
      pointD.z = neCoord.getHeight();
      showPointInfo(false, false, false, true);
    }
  }

  /**
   * Rebuilds the screen within the same instance. Because the layout is re-inflated, every binding
   * and listener must be set again. The flags, points and returnToSurveyMain survive in fields,
   * and ReturnToSurveyMain is not read again.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    setContentView(R.layout.activity_tools_four_known_point_calculate);

    bindEditPair(R.id.editText_ANorth, R.id.editText_AEast);
    bindEditPair(R.id.editText_BNorth, R.id.editText_BEast);
    bindEditPair(R.id.editText_CNorth, R.id.editText_CEast);
    bindEditPair(R.id.editText_DNorth, R.id.editText_DEast);

    // Called after the layout and edit pairs are bound, as in onCreate, so the listeners attach to
    // the new views.
    initViews();

    // Redraws all four rows from the points kept in fields.
    showPointInfo(true, true, true, true);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_tools_four_known_point_calculate);

    // Must be read before initViews, which uses it to decide whether to add the select-point
    // function button.
    returnToSurveyMain = getIntent().getBooleanExtra("ReturnToSurveyMain", false);

    bindEditPair(R.id.editText_ANorth, R.id.editText_AEast);
    bindEditPair(R.id.editText_BNorth, R.id.editText_BEast);
    bindEditPair(R.id.editText_CNorth, R.id.editText_CEast);
    bindEditPair(R.id.editText_DNorth, R.id.editText_DEast);

    // Input modes are fixed before initViews, because initViews sets each row's icon and field
    // visibility from them. With survey enabled, all four points are typed.
    if (isSurveyEnabled()) {
      inputModeA = true;
      inputModeB = true;
      inputModeC = true;
      inputModeD = true;
    } else {
      inputModeA = SoftwareConfig.getInstance().isInputAEnabled();
      inputModeB = SoftwareConfig.getInstance().isInputBEnabled();
      inputModeC = SoftwareConfig.getInstance().isInputCEnabled();
      inputModeD = SoftwareConfig.getInstance().isInputDEnabled();
    }

    initViews();

    // Draws all four rows once, so they show the points' current values before any pick or
    // measurement.
    showPointInfo(true, true, true, true);
  }

  /**
   * Handles a total-station reading for a point waiting on an in-place measurement. A null event
   * shows a failure toast. SurveyLocationTracker turns the observation into a plan coordinate; if
   * that yields null, the waiting flag stays set so a later reading can still fill the point. Only
   * the first waiting point in the order A, B, C, D is filled, its name cleared and its row
   * redrawn.
   */
  public void onEventMainThread(SurveyResultEvent surveyResultEvent) {
    if (surveyResultEvent == null) {
      showToast(R.string.string_prompt_survey_failed);
      return;
    }

    tagNEhCoord neCoord = SurveyLocationTracker.getInstance().updateDistance(
        surveyResultEvent.getObservation());
    if (neCoord == null) {
      return;
    }

    // The flag is cleared before the point is filled, so each request consumes one reading and
    // later readings go to the next waiting point.
    if (waitSurveyA) {
      waitSurveyA = false;

      pointA.pointName = "";
      pointA.x = neCoord.getNorth();
      pointA.y = neCoord.getEast();
      pointA.z = neCoord.getHeight();

      showPointInfo(true, false, false, false);
    } else if (waitSurveyB) {
      waitSurveyB = false;

      pointB.pointName = "";
      pointB.x = neCoord.getNorth();
      pointB.y = neCoord.getEast();
      pointB.z = neCoord.getHeight();

      showPointInfo(false, true, false, false);
    } else if (waitSurveyC) {
      waitSurveyC = false;

      pointC.pointName = "";
      pointC.x = neCoord.getNorth();
      pointC.y = neCoord.getEast();
      pointC.z = neCoord.getHeight();

      showPointInfo(false, false, true, false);
    } else if (waitSurveyD) {
      waitSurveyD = false;

      pointD.pointName = "";
      pointD.x = neCoord.getNorth();
      pointD.y = neCoord.getEast();
      pointD.z = neCoord.getHeight();

      showPointInfo(false, false, false, true);
    }
  }

  /**
   * Fills a point waiting on an in-place measurement from the current position. The coordinate is
   * taken from LocationManager2, not from the event. While that coordinate is null the flag stays
   * set, and the next update retries. As with survey results, each event serves only the first
   * waiting point in the order A, B, C, D.
   */
  public void onEventMainThread(LocationUpdateEvent locationUpdateEvent) {
    if (locationUpdateEvent == null) {
      return;
    }

    // The position is fetched inside each branch, so nothing is read when no point is waiting.
    if (waitSurveyA) {
      tagNEhCoord neCoord = LocationManager2.getInstance().getNehCoord();
      if (neCoord == null) {
        return;
      }

      waitSurveyA = false;

      pointA.pointName = "";
      pointA.x = neCoord.getNorth();
      pointA.y = neCoord.getEast();
      pointA.z = neCoord.getHeight();

      showPointInfo(true, false, false, false);
    } else if (waitSurveyB) {
      tagNEhCoord neCoord = LocationManager2.getInstance().getNehCoord();
      if (neCoord == null) {
        return;
      }

      waitSurveyB = false;

      pointB.pointName = "";
      pointB.x = neCoord.getNorth();
      pointB.y = neCoord.getEast();
      pointB.z = neCoord.getHeight();

      showPointInfo(false, true, false, false);
    } else if (waitSurveyC) {
      tagNEhCoord neCoord = LocationManager2.getInstance().getNehCoord();
      if (neCoord == null) {
        return;
      }

      waitSurveyC = false;

      pointC.pointName = "";
      pointC.x = neCoord.getNorth();
      pointC.y = neCoord.getEast();
      pointC.z = neCoord.getHeight();

      showPointInfo(false, false, true, false);
    } else if (waitSurveyD) {
      tagNEhCoord neCoord = LocationManager2.getInstance().getNehCoord();
      if (neCoord == null) {
        return;
      }

      waitSurveyD = false;

      pointD.pointName = "";
      pointD.x = neCoord.getNorth();
      pointD.y = neCoord.getEast();
      pointD.z = neCoord.getHeight();

      showPointInfo(false, false, false, true);
    }
  }
}
