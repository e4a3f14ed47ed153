/*
 * Computes the center of the circle through three points A, B and C, shows its northing, easting
 * and averaged elevation, and hands it to ToolsCalculatePointSaveActivity for saving as a
 * calculated point. A point can be picked from the point library, returned from a survey or
 * select-point screen, typed into its north/east/elevation fields when its manual-input flag is
 * on, or measured in place. Library and screen results come back through onActivityResult, keyed
 * by the row's view id. Measuring in place sets a pending flag that a later SurveyResultEvent or
 * LocationUpdateEvent consumes. The three CalcPoint fields are the shared state: every path writes
 * into them and then calls refreshPointViews to redraw that point's row. onCreate must set
 * returnToSurveyMain and the manual-input flags before setupViews, which wires every button and
 * draws the rows from those values, and finish stores the flags for the next opening.
 */
package com.melvilor.tools;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.location.LocationManager;
import com.melvilor.project.data.DrawingDataManager;
import com.melvilor.project.data.PointDataStore;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.setting.coordsystem.CoordSystemManager;
import com.melvilor.software.setting.AppSettings;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.TpsPointSurveyActivity;

import app.device.control.SurveyResultEvent;
import app.device.control.LocationUpdateEvent;
import com.melvilor.device.tps.command.TpsSurveyController;
import app.survey.model.SurveyMode;


/**
 * Only the three points, the result and the mode flags live in fields, and the screen is rebuilt
 * from them whenever setupViews runs, so reloading the layout keeps the chosen points.
 */
public class ToolsCircleCenterCalculateActivity extends CommonEventBaseActivity {
  /**
   * Set when a row's measure button is pressed with manual input on. The next SurveyResultEvent or
   * LocationUpdateEvent writes its coordinate into that point and clears the flag. If more than
   * one flag is set, the handlers serve A first, then B, then C.
   */
  private boolean pendingSurveyA = false;
  private boolean pendingSurveyB = false;
  private boolean pendingSurveyC = false;

  /**
   * Read from the launching intent in onCreate; when true, setupViews gives none of the three rows
   * a select-point button.
   */
  private boolean returnToSurveyMain = false;

  /**
   * When true, calculateCircleCenter takes the point from its three edit fields and the row hides
   * its value text; when false, only the values already stored in the CalcPoint are used. Restored
   * from AppSettings in onCreate, or forced true in list-select mode.
   */
  private boolean manualInputA = false;
  private boolean manualInputB = false;
  private boolean manualInputC = false;

  /**
   * Input points. Every way of choosing a point writes name, north, east and height here, and
   * calculateCircleCenter then overwrites them from the edit fields for points in manual mode.
   */
  private CalcPoint pointA = new CalcPoint();
  private CalcPoint pointB = new CalcPoint();
  private CalcPoint pointC = new CalcPoint();

  /**
   * Null until a calculation succeeds, and reset to null at the start of each calculation, so
   * saveCalculatedPoint can tell a failed run from a good one.
   */
  private CalcPoint resultPoint = null;

  /**
   * Called from onCreate and again after each configuration change on a freshly inflated layout,
   * so every listener, icon and visibility is set here. The three rows are wired the same way and
   * differ only in view ids, flags and request codes.
   */
  private void setupViews() {
    // Calculate only displays the result; Save recalculates and then opens the save screen.
    setClickListener(
        R.id.button_Calculate,
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            calculateCircleCenter();
          }
        });

    setClickListener(
        R.id.button_Save,
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            saveCalculatedPoint();
          }
        });

    // The custom keyboard is bound to the nine coordinate fields only when the layout contains one
    // and the software setting enables it; otherwise no field is bound.
    CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
    if (null != inputViewCustom && SoftwareSettings.getInstance().isCustomInputEnabled()) {
      bindCustomInputView(R.id.editText_ANorth, inputViewCustom);
      bindCustomInputView(R.id.editText_AEast, inputViewCustom);
      bindCustomInputView(R.id.editText_AElevation, inputViewCustom);

      bindCustomInputView(R.id.editText_BNorth, inputViewCustom);
      bindCustomInputView(R.id.editText_BEast, inputViewCustom);
      bindCustomInputView(R.id.editText_BElevation, inputViewCustom);

      bindCustomInputView(R.id.editText_CNorth, inputViewCustom);
      bindCustomInputView(R.id.editText_CEast, inputViewCustom);
      bindCustomInputView(R.id.editText_CElevation, inputViewCustom);
    }

    // Row A. Tapping the row opens the point library in select mode. The row's view id doubles as
    // the request code, so onActivityResult knows which point to fill.
    CustomTextViewListLayout switchItemPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutAPoint);
    switchItemPoint.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
        intent.setClass(ToolsCircleCenterCalculateActivity.this, PointLibraryActivityV2.class);

        ToolsCircleCenterCalculateActivity.this.startActivityForResult(intent, R.id.viewListLayoutAPoint);
      }
    });

    // In list-select mode the right button opens the library just like a row tap. Otherwise it
    // flips manual input for A, swaps the icon, hides the row's value text and shows the three
    // edit fields, or does the reverse.
    switchItemPoint.setOnRightClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isSelectPointMode()) {
          Intent intent = new Intent();
          intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
          intent.setClass(ToolsCircleCenterCalculateActivity.this, PointLibraryActivityV2.class);

          ToolsCircleCenterCalculateActivity.this.startActivityForResult(intent, R.id.viewListLayoutAPoint);
          return;
        }

        manualInputA = !manualInputA;

        CustomTextViewListLayout switchItemPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutAPoint);
        switchItemPoint.setRightBackground(manualInputA ? R.drawable.icon_select : R.drawable.icon_edit);
        switchItemPoint.setValueVisibility(manualInputA ? View.GONE : View.VISIBLE);

        setViewVisibility(R.id.editText_ANorth, manualInputA ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_AEast, manualInputA ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_AElevation, manualInputA ? View.VISIBLE : View.GONE);
      }
    });

    // In TPS mode the measure button either measures directly or opens TpsPointSurveyActivity.
    // Otherwise it either waits for the next location update or opens TextPointSurveyActivity.
    if (AppConfig.isTpsMode()) {
      switchItemPoint.setFuncBackground(R.drawable.icon_tps);
      switchItemPoint.setOnFuncClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // checkOverTime returning true stops the action before any screen or measurement starts.
          if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS)) {
            return;
          }

          // With manual input on, the total station measures straight into this point instead of
          // opening the survey screen. The result arrives as a SurveyResultEvent, which
          // consumes pendingSurveyA.
          if (manualInputA && !isSelectPointMode()) {
            pendingSurveyA = true;
            TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
            return;
          }

          // Without manual input, a survey screen is opened instead, and whatever it returns is
          // handled in onActivityResult under this row's id.
          Intent intent = new Intent();
          intent.putExtra("ReturnSurveyPoint", true);
          intent.setClass(ToolsCircleCenterCalculateActivity.this, TpsPointSurveyActivity.class);
          ToolsCircleCenterCalculateActivity.this.startActivityForResult(intent, R.id.viewListLayoutAPoint);
        }
      });
    } else {
      switchItemPoint.setFuncBackground(R.drawable.icon_location);
      switchItemPoint.setOnFuncClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
            return;
          }

          // No instrument command is sent here: the flag alone waits for the next
          // LocationUpdateEvent, which copies the current position into A as soon as one is
          // available.
          if (manualInputA && !isSelectPointMode()) {
            pendingSurveyA = true;
            return;
          }

          // SavePointPrompt is passed only to this screen, not to the TPS survey screen.
          Intent intent = new Intent();
          intent.putExtra("ReturnSurveyPoint", true);
          intent.putExtra("SavePointPrompt", true);
          intent.setClass(ToolsCircleCenterCalculateActivity.this, TextPointSurveyActivity.class);
          ToolsCircleCenterCalculateActivity.this.startActivityForResult(intent, R.id.viewListLayoutAPoint);
        }
      });
    }

    // The select-point shortcut is added only when the launching intent did not set
    // ReturnToSurveyMain.
    if (!returnToSurveyMain) {
      switchItemPoint.setFunc2Background(R.drawable.icon_menu_select_point);
      switchItemPoint.setOnFunc2ClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutAPoint);
        }
      });
    }

    // Applies the current flag to the row at setup, the same way the right-button handler does on
    // toggle, so a restored or forced flag shows correctly on first draw and after a layout
    // reload.
    switchItemPoint.setRightBackground(manualInputA ? R.drawable.icon_select : R.drawable.icon_edit);
    switchItemPoint.setValueVisibility(manualInputA ? View.GONE : View.VISIBLE);

    setViewVisibility(R.id.editText_ANorth, manualInputA ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_AEast, manualInputA ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_AElevation, manualInputA ? View.VISIBLE : View.GONE);

    // Row B, wired like row A but with B's ids, flags and request code.
    switchItemPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBPoint);
    switchItemPoint.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
        intent.setClass(ToolsCircleCenterCalculateActivity.this, PointLibraryActivityV2.class);

        ToolsCircleCenterCalculateActivity.this.startActivityForResult(intent, R.id.viewListLayoutBPoint);
      }
    });

    switchItemPoint.setOnRightClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isSelectPointMode()) {
          Intent intent = new Intent();
          intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
          intent.setClass(ToolsCircleCenterCalculateActivity.this, PointLibraryActivityV2.class);

          ToolsCircleCenterCalculateActivity.this.startActivityForResult(intent, R.id.viewListLayoutBPoint);
          return;
        }

        manualInputB = !manualInputB;

        CustomTextViewListLayout switchItemPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBPoint);
        switchItemPoint.setRightBackground(manualInputB ? R.drawable.icon_select : R.drawable.icon_edit);
        switchItemPoint.setValueVisibility(manualInputB ? View.GONE : View.VISIBLE);

        setViewVisibility(R.id.editText_BNorth, manualInputB ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_BEast, manualInputB ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_BElevation, manualInputB ? View.VISIBLE : View.GONE);
      }
    });

    if (AppConfig.isTpsMode()) {
      switchItemPoint.setFuncBackground(R.drawable.icon_tps);
      switchItemPoint.setOnFuncClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS)) {
            return;
          }

          if (manualInputB && !isSelectPointMode()) {
            pendingSurveyB = true;

            TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
            return;
          }

          Intent intent = new Intent();
          intent.putExtra("ReturnSurveyPoint", true);
          intent.setClass(ToolsCircleCenterCalculateActivity.this, TpsPointSurveyActivity.class);
          ToolsCircleCenterCalculateActivity.this.startActivityForResult(intent, R.id.viewListLayoutBPoint);
        }
      });
    } else {
      switchItemPoint.setFuncBackground(R.drawable.icon_location);
      switchItemPoint.setOnFuncClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
            return;
          }

          if (manualInputB && !isSelectPointMode()) {
            pendingSurveyB = true;

            return;
          }

          Intent intent = new Intent();
          intent.putExtra("ReturnSurveyPoint", true);
          intent.putExtra("SavePointPrompt", true);
          intent.setClass(ToolsCircleCenterCalculateActivity.this, TextPointSurveyActivity.class);
          ToolsCircleCenterCalculateActivity.this.startActivityForResult(intent, R.id.viewListLayoutBPoint);
        }
      });
    }

    if (!returnToSurveyMain) {
      switchItemPoint.setFunc2Background(R.drawable.icon_menu_select_point);
      switchItemPoint.setOnFunc2ClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutBPoint);
        }
      });
    }

    switchItemPoint.setRightBackground(manualInputB ? R.drawable.icon_select : R.drawable.icon_edit);
    switchItemPoint.setValueVisibility(manualInputB ? View.GONE : View.VISIBLE);

    setViewVisibility(R.id.editText_BNorth, manualInputB ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_BEast, manualInputB ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_BElevation, manualInputB ? View.VISIBLE : View.GONE);

    // Row C, wired like row A but with C's ids, flags and request code.
    switchItemPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutCPoint);
    switchItemPoint.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
        intent.setClass(ToolsCircleCenterCalculateActivity.this, PointLibraryActivityV2.class);

        ToolsCircleCenterCalculateActivity.this.startActivityForResult(intent, R.id.viewListLayoutCPoint);
      }
    });

    switchItemPoint.setOnRightClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isSelectPointMode()) {
          Intent intent = new Intent();
          intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
          intent.setClass(ToolsCircleCenterCalculateActivity.this, PointLibraryActivityV2.class);

          ToolsCircleCenterCalculateActivity.this.startActivityForResult(intent, R.id.viewListLayoutCPoint);
          return;
        }

        manualInputC = !manualInputC;

        CustomTextViewListLayout switchItemPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutCPoint);
        switchItemPoint.setRightBackground(manualInputC ? R.drawable.icon_select : R.drawable.icon_edit);
        switchItemPoint.setValueVisibility(manualInputC ? View.GONE : View.VISIBLE);

        setViewVisibility(R.id.editText_CNorth, manualInputC ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_CEast, manualInputC ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_CElevation, manualInputC ? View.VISIBLE : View.GONE);
      }
    });

    if (AppConfig.isTpsMode()) {
      switchItemPoint.setFuncBackground(R.drawable.icon_tps);
      switchItemPoint.setOnFuncClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS)) {
            return;
          }

          if (manualInputC && !isSelectPointMode()) {
            pendingSurveyC = true;

            TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
            return;
          }

          Intent intent = new Intent();
          intent.putExtra("ReturnSurveyPoint", true);
          intent.setClass(ToolsCircleCenterCalculateActivity.this, TpsPointSurveyActivity.class);
          ToolsCircleCenterCalculateActivity.this.startActivityForResult(intent, R.id.viewListLayoutCPoint);
        }
      });
    } else {
      switchItemPoint.setFuncBackground(R.drawable.icon_location);
      switchItemPoint.setOnFuncClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
            return;
          }

          if (manualInputC && !isSelectPointMode()) {
            pendingSurveyC = true;
            return;
          }

          Intent intent = new Intent();
          intent.putExtra("ReturnSurveyPoint", true);
          intent.putExtra("SavePointPrompt", true);
          intent.setClass(ToolsCircleCenterCalculateActivity.this, TextPointSurveyActivity.class);
          ToolsCircleCenterCalculateActivity.this.startActivityForResult(intent, R.id.viewListLayoutCPoint);
        }
      });
    }

    if (!returnToSurveyMain) {
      switchItemPoint.setFunc2Background(R.drawable.icon_menu_select_point);
      switchItemPoint.setOnFunc2ClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutCPoint);
        }
      });
    }

    switchItemPoint.setRightBackground(manualInputC ? R.drawable.icon_select : R.drawable.icon_edit);
    switchItemPoint.setValueVisibility(manualInputC ? View.GONE : View.VISIBLE);

    setViewVisibility(R.id.editText_CNorth, manualInputC ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_CEast, manualInputC ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_CElevation, manualInputC ? View.VISIBLE : View.GONE);

    // Change icon -- List.
    if (isSelectPointMode()) {
      // This runs after all three rows are set up, so it replaces the select/edit icon set above.
      // In this mode all flags are true, which would otherwise leave icon_select showing.
      switchItemPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutAPoint);
      switchItemPoint.setRightBackground(R.drawable.icon_list_select);

      switchItemPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBPoint);
      switchItemPoint.setRightBackground(R.drawable.icon_list_select);

      switchItemPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutCPoint);
      switchItemPoint.setRightBackground(R.drawable.icon_list_select);
    }

    // Draws all three rows and fills their edit fields from the current point values.
    refreshPointViews(true, true, true);
  }

  /**
   * True in list-select mode. There onCreate turns all three manual flags on, the right button
   * opens the library instead of toggling, and the measure button always opens a survey screen,
   * because its direct-measure branch needs this to be false.
   */
  private boolean isSelectPointMode() {
    return AppConfig.getConfig().isListSelectMode();
  }

  /**
   * Reads typed coordinates for points in manual mode, rejects degenerate input with a toast, and
   * otherwise intersects two perpendicular bisectors to get the center, then lists the result.
   */
  private void calculateCircleCenter() {
    // Point A...
    if (manualInputA) {
      pointA.north = getEditTextDouble(R.id.editText_ANorth);
      pointA.east = getEditTextDouble(R.id.editText_AEast);
      pointA.height = getEditTextDouble(R.id.editText_AElevation);
    }

    // Point B....
    if (manualInputB) {
      pointB.north = getEditTextDouble(R.id.editText_BNorth);
      pointB.east = getEditTextDouble(R.id.editText_BEast);
      pointB.height = getEditTextDouble(R.id.editText_BElevation);
    }

    // Point C....
    if (manualInputC) {
      pointC.north = getEditTextDouble(R.id.editText_CNorth);
      pointC.east = getEditTextDouble(R.id.editText_CEast);
      pointC.height = getEditTextDouble(R.id.editText_CElevation);
    }

    // Cleared before validating, so an early return leaves nothing for saveCalculatedPoint to
    // save. Only A is compared with B and with C, and each pair must be at least 0.0001 apart.
    resultPoint = null;
    if (Math.abs(pointA.distanceTo(pointB)) < 0.0001 || Math.abs(pointA.distanceTo(pointC)) < 0.0001) {
      showToast(R.string.string_calculation_error);
      return;
    }
    // Collinear points have no circle center.
    if (Math.abs(pointA.azimuthTo(pointB) - pointA.azimuthTo(pointC)) < 1.0e-8
        || Math.abs(pointB.azimuthTo(pointA) - pointA.azimuthTo(pointC)) < 1.0e-8) {
      showToast(R.string.string_calculation_error);
      return;
    }

    // Intersect two perpendicular bisectors, avoiding chords with equal easting.
    double d1, d2, d3, d4, dx1, dy1, dx2, dy2;
    // Each bisector is written as east = midEast + d*(north - midNorth), with d = -(dN/dE) of its
    // chord; dx holds a midpoint northing and dy a midpoint easting. A chord whose ends share an
    // easting would divide by zero. So a near-zero A-B easting difference switches to chords BC
    // and AC, a near-zero A-C difference switches to chords AB and BC, and otherwise AB and AC are
    // used.
    if (Math.abs(pointB.east - pointA.east) < 0.0001) {
      d1 = -(pointB.north - pointC.north) / (pointB.east - pointC.east);
      d2 = -(pointA.north - pointC.north) / (pointA.east - pointC.east);
      dx1 = (pointB.north + pointC.north) / 2;
      dy1 = (pointB.east + pointC.east) / 2;
      dx2 = (pointA.north + pointC.north) / 2;
      dy2 = (pointA.east + pointC.east) / 2;
    } else if (Math.abs(pointC.east - pointA.east) < 0.0001) {
      d1 = -(pointA.north - pointB.north) / (pointA.east - pointB.east);
      d2 = -(pointC.north - pointB.north) / (pointC.east - pointB.east);
      dx1 = (pointA.north + pointB.north) / 2;
      dy1 = (pointA.east + pointB.east) / 2;
      dx2 = (pointB.north + pointC.north) / 2;
      dy2 = (pointB.east + pointC.east) / 2;
    } else {
      d1 = -(pointB.north - pointA.north) / (pointB.east - pointA.east);
      d2 = -(pointC.north - pointA.north) / (pointC.east - pointA.east);
      dx1 = (pointB.north + pointA.north) / 2;
      dy1 = (pointB.east + pointA.east) / 2;
      dx2 = (pointA.north + pointC.north) / 2;
      dy2 = (pointA.east + pointC.east) / 2;
    }

    resultPoint = new CalcPoint();

    // Setting the two bisectors equal gives north = (d1*dx1 + d3)/d4, with d3 = dy2 - dy1 - d2*dx2
    // and d4 = d1 - d2, and east then follows from bisector 1. Example: A(N0,E0), B(N0,E2),
    // C(N2,E2) take the last branch, giving d1 = 0, d2 = -1, dx1 = 0, dy1 = 1, dx2 = 1, dy2 = 1.
    // Then d3 = 1 and d4 = 1, so the center is N1, E1, which is sqrt(2) from each point.
    d3 = dy2 - dy1 - dx2 * d2;
    d4 = d1 - d2;
    resultPoint.north = (d1 * dx1 + d3) / d4;
    resultPoint.east = dy1 + d1 * (d3 + d2 * dx1) / d4;
    // Elevation is the plain mean of the three heights, for example 10, 11 and 12 give 11; it
    // plays no part in the plan position.
    resultPoint.height = (pointA.height + pointB.height + pointC.height) / 3.0;

    // Shows the result converted to the project unit, in the order the north-first setting asks
    // for, with elevation always last.
    UnitType unitConverter = ProjectManager.getInstance().getUnitType();
    CustomTextViewListLayout listviewXY = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
    // Cleared first so that a repeated calculation replaces the result rows instead of adding to
    // them.
    listviewXY.clearItems();
    if (SoftwareSettings.getInstance().isNorthFirst()) {
      listviewXY.addItem(getString(R.string.string_northing),
          FormatUtils.formatDouble(unitConverter.convert(resultPoint.north)) + unitConverter.getUnitName());
      listviewXY.addItem(getString(R.string.string_easting),
          FormatUtils.formatDouble(unitConverter.convert(resultPoint.east)) + unitConverter.getUnitName());
    } else {
      listviewXY.addItem(getString(R.string.string_easting),
          FormatUtils.formatDouble(unitConverter.convert(resultPoint.east)) + unitConverter.getUnitName());
      listviewXY.addItem(getString(R.string.string_northing),
          FormatUtils.formatDouble(unitConverter.convert(resultPoint.north)) + unitConverter.getUnitName());
    }
    listviewXY.addItem(getString(R.string.string_elevation),
        FormatUtils.formatDouble(unitConverter.convert(resultPoint.height)) + unitConverter.getUnitName());
  }

  /**
   * Recalculates first so the saved record matches what the fields currently hold. A failed
   * calculation leaves resultPoint null, and nothing is saved.
   */
  private void saveCalculatedPoint() {
    calculateCircleCenter();

    if (null == resultPoint) {
      return;
    }

    // Result Point...
    CalculatePointRecord calculateData = new CalculatePointRecord();
    // The record holds the center as NEh plus its BLH conversion, the calculation type, and the
    // three input points in A, B, C order, and it travels serialized via toBytes to the save
    // screen.
    calculateData.coordType = CoordType.TYPE_COORD_NEH;
    calculateData.nehCoord.setNorth(resultPoint.north);
    calculateData.nehCoord.setEast(resultPoint.east);
    calculateData.nehCoord.setHeight(resultPoint.height);

    CoordSystemManager coordSystemManager = CoordSystemManager.getInstance();
    tagBLHCoord coordBLH = CoordSystemController.getInstance().nehToBlh(resultPoint.north, resultPoint.east, resultPoint.height);
    calculateData.blhCoord.copyFrom(coordBLH);

    calculateData.calculateType = CalculateType.TYPE_CALCULATE_CIRCLE_CENTER;

    // Survey Point A,B,C
    calculateData.points.add(pointA.toPointEntity(pointA.height));
    calculateData.points.add(pointB.toPointEntity(pointB.height));
    calculateData.points.add(pointC.toPointEntity(pointC.height));

    Intent intent = new Intent();
    // The proposed name comes from FormatUtils.nextPointName, using the drawing's last point name
    // and the configured name step; the point code starts empty.
    intent.putExtra("PointName",
        FormatUtils.nextPointName(DrawingDataManager.getInstance().getLastPointName(),
            PointSurveyConfig.getInstance().getPointNameAddStep()));
    intent.putExtra("PointCode", "");
    intent.putExtra("CalculatePositionData", calculateData.toBytes());
    intent.setClass(ToolsCircleCenterCalculateActivity.this, ToolsCalculatePointSaveActivity.class);
    startActivity(intent);
  }

  /**
   * Rebuilds the two display rows of each selected point and copies the point's values into its
   * edit fields, so a later switch to manual input starts from them. Only the flagged points are
   * touched.
   */
  private void refreshPointViews(boolean bASelect, boolean bBSelect, boolean bCSelect) {
    UnitType unitConverter = ProjectManager.getInstance().getUnitType();

    if (bASelect) {
      CustomTextViewListLayout switchItemPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutAPoint);

      switchItemPoint.clearItems();

      // North-first puts N with the name on the first row and E with the elevation on the second.
      // Otherwise E and N swap rows, while name and elevation stay where they are.
      if (SoftwareSettings.getInstance().isNorthFirst()) {
        switchItemPoint.addRowItem(
            FormatUtils.format("%s:%s", getString(R.string.string_n),
                FormatUtils.formatDouble(unitConverter.convert(pointA.north))),
            "",
            FormatUtils.format("%s:%s", getString(R.string.string_name), pointA.name),
            "");
        switchItemPoint.addRowItem(
            FormatUtils.format("%s:%s", getString(R.string.string_e),
                FormatUtils.formatDouble(unitConverter.convert(pointA.east))),
            "",
            FormatUtils.format("%s:%s", getString(R.string.string_elevation),
                FormatUtils.formatDouble(unitConverter.convert(pointA.height))),
            "");
      } else {
        switchItemPoint.addRowItem(
            FormatUtils.format("%s:%s", getString(R.string.string_e),
                FormatUtils.formatDouble(unitConverter.convert(pointA.east))),
            "",
            FormatUtils.format("%s:%s", getString(R.string.string_name), pointA.name),
            "");
        switchItemPoint.addRowItem(
            FormatUtils.format("%s:%s", getString(R.string.string_n),
                FormatUtils.formatDouble(unitConverter.convert(pointA.north))),
            "",
            FormatUtils.format("%s:%s", getString(R.string.string_elevation),
                FormatUtils.formatDouble(unitConverter.convert(pointA.height))),
            "");
      }

      // The test uses |north| + |east|, so for example N0.00003 with E0.00005 (sum 0.00008) counts
      // as the origin and the fields keep their current text.
      if (Math.abs(pointA.north) + Math.abs(pointA.east) > 0.0001) {
        setEditTextValue(R.id.editText_ANorth, pointA.north);
        setEditTextValue(R.id.editText_AEast, pointA.east);
        setEditTextValue(R.id.editText_AElevation, pointA.height);
      }
    }

    // Same rows and field update for B.
    if (bBSelect) {
      CustomTextViewListLayout switchItemPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBPoint);

      switchItemPoint.clearItems();

      if (SoftwareSettings.getInstance().isNorthFirst()) {
        switchItemPoint.addRowItem(
            FormatUtils.format("%s:%s", getString(R.string.string_n),
                FormatUtils.formatDouble(unitConverter.convert(pointB.north))),
            "",
            FormatUtils.format("%s:%s", getString(R.string.string_name), pointB.name),
            "");
        switchItemPoint.addRowItem(
            FormatUtils.format("%s:%s", getString(R.string.string_e),
                FormatUtils.formatDouble(unitConverter.convert(pointB.east))),
            "",
            FormatUtils.format("%s:%s", getString(R.string.string_elevation),
                FormatUtils.formatDouble(unitConverter.convert(pointB.height))),
            "");
      } else {
        switchItemPoint.addRowItem(
            FormatUtils.format("%s:%s", getString(R.string.string_e),
                FormatUtils.formatDouble(unitConverter.convert(pointB.east))),
            "",
            FormatUtils.format("%s:%s", getString(R.string.string_name), pointB.name),
            "");
        switchItemPoint.addRowItem(
            FormatUtils.format("%s:%s", getString(R.string.string_n),
                FormatUtils.formatDouble(unitConverter.convert(pointB.north))),
            "",
            FormatUtils.format("%s:%s", getString(R.string.string_elevation),
                FormatUtils.formatDouble(unitConverter.convert(pointB.height))),
            "");
      }

      if (Math.abs(pointB.north) + Math.abs(pointB.east) > 0.0001) {
        setEditTextValue(R.id.editText_BNorth, pointB.north);
        setEditTextValue(R.id.editText_BEast, pointB.east);
        setEditTextValue(R.id.editText_BElevation, pointB.height);
      }
    }

    // Same rows and field update for C.
    if (bCSelect) {
      CustomTextViewListLayout switchItemPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutCPoint);

      switchItemPoint.clearItems();

      if (SoftwareSettings.getInstance().isNorthFirst()) {
        switchItemPoint.addRowItem(
            FormatUtils.format("%s:%s", getString(R.string.string_n),
                FormatUtils.formatDouble(unitConverter.convert(pointC.north))),
            "",
            FormatUtils.format("%s:%s", getString(R.string.string_name), pointC.name),
            "");
        switchItemPoint.addRowItem(
            FormatUtils.format("%s:%s", getString(R.string.string_e),
                FormatUtils.formatDouble(unitConverter.convert(pointC.east))),
            "",
            FormatUtils.format("%s:%s", getString(R.string.string_elevation),
                FormatUtils.formatDouble(unitConverter.convert(pointC.height))),
            "");
      } else {
        switchItemPoint.addRowItem(
            FormatUtils.format("%s:%s", getString(R.string.string_e),
                FormatUtils.formatDouble(unitConverter.convert(pointC.east))),
            "",
            FormatUtils.format("%s:%s", getString(R.string.string_name), pointC.name),
            "");
        switchItemPoint.addRowItem(
            FormatUtils.format("%s:%s", getString(R.string.string_n),
                FormatUtils.formatDouble(unitConverter.convert(pointC.north))),
            "",
            FormatUtils.format("%s:%s", getString(R.string.string_elevation),
                FormatUtils.formatDouble(unitConverter.convert(pointC.height))),
            "");
      }

      if (Math.abs(pointC.north) + Math.abs(pointC.east) > 0.0001) {
        setEditTextValue(R.id.editText_CNorth, pointC.north);
        setEditTextValue(R.id.editText_CEast, pointC.east);
        setEditTextValue(R.id.editText_CElevation, pointC.height);
      }
    }
  }

  /**
   * While the custom input view is showing, a call only hides it and keeps the screen open; the
   * next call goes on to finish.
   */
  @Override
  public void finish() {
    // hide the custom input view first if it is visible
    View viewCustomInput = findViewById(R.id.inputViewCustom);
    if (null != viewCustomInput && viewCustomInput.getVisibility() == View.VISIBLE) {
      viewCustomInput.setVisibility(View.GONE);
      return;
    }

    // Saved so the next opening restores each point's input mode, but not in list-select mode,
    // where onCreate forces them on. onCreate reads these back only outside list-select mode.
    if (!isSelectPointMode()) {
      AppSettings.getInstance().setCircleCenterManualInputA(manualInputA);
      AppSettings.getInstance().setCircleCenterManualInputB(manualInputB);
      AppSettings.getInstance().setCircleCenterManualInputC(manualInputC);
      AppSettings.getInstance().save();
    }

    super.finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 998 is the result code that carries a returned point.
    if (resultCode == 998 && null != data) {
      // An ObjectID of 0 or more names a stored point, which is looked up for its name and
      // coordinates, and a missing record drops the result. Without an ObjectID, the coordinates
      // come from the PointNorth, PointEast and PointHeight extras, each 0.0 when absent, and the
      // name is empty.
      long pointID = data.getLongExtra("ObjectID", -1L);
      tagNEhCoord objCoord;
      String strName;
      if (pointID >= 0) {
        PointRecord pointRecord = PointDataStore.getInstance().queryPoint(pointID);
        if (null == pointRecord) {
          return;
        }
        strName = pointRecord.name;
        objCoord = pointRecord.getNeCoord();
      } else {
        objCoord = new tagNEhCoord();
        objCoord.setNorth(data.getDoubleExtra("PointNorth", 0.0));
        objCoord.setEast(data.getDoubleExtra("PointEast", 0.0));
        objCoord.setHeight(data.getDoubleExtra("PointHeight", 0.0));
        strName = "";
      }

      // The request code is the row view id used at launch and picks the point to overwrite; any
      // other code changes nothing.
      if (R.id.viewListLayoutAPoint == requestCode) {
        pointA.name = strName;
        pointA.north = objCoord.getNorth();
        pointA.east = objCoord.getEast();
        pointA.height = objCoord.getHeight();

        // reset the input data.
        refreshPointViews(true, false, false);
      } else if (R.id.viewListLayoutBPoint == requestCode) {
        pointB.name = strName;
        pointB.north = objCoord.getNorth();
        pointB.east = objCoord.getEast();
        pointB.height = objCoord.getHeight();

        // reset the input data.
        refreshPointViews(false, true, false);
      } else if (R.id.viewListLayoutCPoint == requestCode) {
        pointC.name = strName;
        pointC.north = objCoord.getNorth();
        pointC.east = objCoord.getEast();
        pointC.height = objCoord.getHeight();

        // reset the input data.
        refreshPointViews(false, false, true);
      }
    }
  }

  /**
   * Re-inflates the layout and reruns setupViews. The points and flags are fields, so they carry
   * over, but text typed into manual fields that calculateCircleCenter has not yet read is not
   * copied to the new views.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    setContentView(R.layout.activity_tools_circle_center_calculate);

    // Applied to each north/east pair before setupViews, in the same order as in onCreate.
    arrangeNorthEastInputs(R.id.editText_ANorth, R.id.editText_AEast);
    arrangeNorthEastInputs(R.id.editText_BNorth, R.id.editText_BEast);
    arrangeNorthEastInputs(R.id.editText_CNorth, R.id.editText_CEast);

    setupViews();
  }

  /**
   * Order matters: returnToSurveyMain and the manual flags must be set before setupViews, which
   * reads them to choose buttons, icons and field visibility.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_tools_circle_center_calculate);

    Intent intent = getIntent();
    // Defaults to false when the extra is absent.
    returnToSurveyMain = intent.getBooleanExtra("ReturnToSurveyMain", false);

    arrangeNorthEastInputs(R.id.editText_ANorth, R.id.editText_AEast);
    arrangeNorthEastInputs(R.id.editText_BNorth, R.id.editText_BEast);
    arrangeNorthEastInputs(R.id.editText_CNorth, R.id.editText_CEast);

    // List-select mode always starts all three points in manual input; otherwise each point starts
    // in the mode saved by finish.
    if (isSelectPointMode()) {
      manualInputA = manualInputB = manualInputC = true;
    } else {
      // note if use input eidtor as default.
      manualInputA = AppSettings.getInstance().isCircleCenterManualInputA();
      manualInputB = AppSettings.getInstance().isCircleCenterManualInputB();
      manualInputC = AppSettings.getInstance().isCircleCenterManualInputC();
    }

    setupViews();
  }

  /**
   * Handles a direct total station measurement started by a measure button; a null event or null
   * observation counts as a failure.
   */
  public void onEventMainThread(SurveyResultEvent event) {
    if (null == event || null == event.getObservation()) {
      // A failed measurement shows a toast and clears the pending flag it would have filled.
      showToast(R.string.string_prompt_survey_failed);
      // On failure a single flag is cleared: A if pending, else B, and otherwise C's flag is set
      // false whether or not it was pending.
      if (pendingSurveyA) {
        pendingSurveyA = false;
      } else if (pendingSurveyB) {
        pendingSurveyB = false;
      } else {
        pendingSurveyC = false;
      }
    } else {
      // updateDistance turns the observation into north, east and height. A null result returns
      // with the flag still set, so the next result fills the same point.
      tagNEhCoord objCoord = SurveyLocationTracker.getInstance().updateDistance(event.getObservation());
      if (null == objCoord) return;

      if (pendingSurveyA) {
        pendingSurveyA = false;

        pointA.name = "";
        pointA.north = objCoord.getNorth();
        pointA.east = objCoord.getEast();
        pointA.height = objCoord.getHeight();
        refreshPointViews(true, false, false);
      } else if (pendingSurveyB) {
        pendingSurveyB = false;

        pointB.name = "";
        pointB.north = objCoord.getNorth();
        pointB.east = objCoord.getEast();
        pointB.height = objCoord.getHeight();
        refreshPointViews(false, true, false);
      } else if (pendingSurveyC) {
        pendingSurveyC = false;

        pointC.name = "";
        pointC.north = objCoord.getNorth();
        pointC.east = objCoord.getEast();
        pointC.height = objCoord.getHeight();
        refreshPointViews(false, false, true);
      }
    }
  }

  /**
   * Fills a pending point from the current position on each location update. While the position is
   * null the flag stays set and later updates retry. Each event serves only the first pending
   * point, A before B before C.
   */
  public void onEventMainThread(LocationUpdateEvent event) {
    if (null == event) {
      return;
    }

    if (pendingSurveyA) {
      tagNEhCoord objCoord = LocationManager.getInstance().getCurrentNEhCoord();
      if (null == objCoord) {
        return;
      }

      pendingSurveyA = false;

      pointA.name = "";
      pointA.north = objCoord.getNorth();
      pointA.east = objCoord.getEast();
      pointA.height = objCoord.getHeight();
      refreshPointViews(true, false, false);
    } else if (pendingSurveyB) {
      tagNEhCoord objCoord = LocationManager.getInstance().getCurrentNEhCoord();
      if (null == objCoord) {
        return;
      }

      pendingSurveyB = false;

      pointB.name = "";
      pointB.north = objCoord.getNorth();
      pointB.east = objCoord.getEast();
      pointB.height = objCoord.getHeight();
      refreshPointViews(false, true, false);
    } else if (pendingSurveyC) {
      tagNEhCoord objCoord = LocationManager.getInstance().getCurrentNEhCoord();
      if (null == objCoord) {
        return;
      }

      pendingSurveyC = false;

      pointC.name = "";
      pointC.north = objCoord.getNorth();
      pointC.east = objCoord.getEast();
      pointC.height = objCoord.getHeight();
      refreshPointViews(false, false, true);
    }
  }
}
