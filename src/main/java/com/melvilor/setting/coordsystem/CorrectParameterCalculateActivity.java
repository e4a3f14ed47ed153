/*
 * Computes the north, east and height offset between a GNSS point (latitude, longitude, altitude)
 * and a known grid point, and returns it to the caller. Points arrive from the point library, a
 * text survey, a survey or map selection, or manual entry in the edit fields. Every returned point
 * redraws its panel and, unless manual entry is on, recomputes the offset at once. calculateOffset
 * converts the GNSS point to grid coordinates and subtracts it from the known point, then shows
 * the result inline or, when the result panel is hidden, on a separate result screen. returnResult
 * sends the offsets back with result code 998, and the manual-entry flag is saved to
 * SoftwareConfig on exit.
 */
package com.melvilor.setting.coordsystem;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.correct.BaseCorrectCalculateResultActivity;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;

public class CorrectParameterCalculateActivity extends CommonBaseActivity
    implements View.OnClickListener {

  /**
   * Configured in initViews with the passed coordinate system; calculateOffset relies on this
   * having run first.
   */
  private CCoordinateConvert converter = new CCoordinateConvert();

  /**
   * True means the known point is typed into the edit fields instead of being picked. It is forced
   * on in select mode, otherwise loaded from SoftwareConfig, and saved back in saveAndExit.
   */
  private boolean editing = false;

  /**
   * An empty name together with latitude and longitude summing to under 1e-10 in absolute value
   * counts as no GNSS point.
   */
  public String gnssPointName = "";
  public tagBLHCoord gnssPointCoord = new tagBLHCoord();

  /**
   * An empty name together with |north| + |east| under 0.0001 counts as no known point.
   */
  public String knownPointName = "";
  public tagNEhCoord knownPointCoord = new tagNEhCoord();

  /**
   * Stays null until a calculation succeeds; returnResult then adds no extras, and the fragment
   * reads each missing offset as 0.0.
   */
  private tagNEhCoord offsetCoord = null;

  private void initViews() {
    setViewVisibility(R.id.button_Clear, View.GONE);
    bindClickListener(R.id.button_OK, this);
    bindClickListener(R.id.button_Calculate, this);

    setTitleText(getString(R.string.main_menu_adjust_convert));

    CustomInputView inputView = findViewById(R.id.inputViewCustom);

    // The custom input view is bound to the edit fields only when it exists and the settings
    // report support for it.
    if (null != inputView && SoftwareSettings.getInstance().isSupported()) {
      bindInputView(R.id.editText_Name, inputView);
      bindInputView(R.id.editText_North, inputView);
      bindInputView(R.id.editText_East, inputView);
      bindInputView(R.id.editText_Elevation, inputView);
    }

    // This string is filled in by the fragment's Calculate button; when it is absent or empty, the
    // controller's current system is used instead.
    String coordinateSystemString = getIntent().getStringExtra("CoordinateSystemParameter");

    tagCoordinateSystemParameter parameter;
    if (coordinateSystemString != null && !coordinateSystemString.isEmpty()) {
      parameter = new tagCoordinateSystemParameter();
      parameter.parseString(coordinateSystemString);
    } else {
      parameter = CoordSystemController.getInstance().buildCoordinateParameter();
    }
    // Replaces whatever correction the system carried with a new tagCorrectParameter, so a
    // correction already stored in the system is not applied to the converted GNSS point.
    parameter.setCorrectParam(new tagCorrectParameter());
    converter.setCoordinateSystemParameter(parameter);

    // In select mode the OK button and the inline result are hidden, so calculateOffset falls
    // through to the separate result screen.
    setViewVisibility(R.id.button_OK, isSelectMode() ? View.GONE : View.VISIBLE);
    setViewVisibility(R.id.linearLayout_Result, isSelectMode() ? View.GONE : View.VISIBLE);

    CustomTextViewListLayout gnssPointView = findViewById(R.id.linearLayout_GnssPoint);
    // In select mode the library opens from the right icon; otherwise a tap anywhere on the row
    // opens it. Both use the row id as the request code that onActivityResult matches.
    if (isSelectMode()) {
      gnssPointView.setRightBackground(R.drawable.icon_list_select);
      gnssPointView.setOnRightClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent();
              intent.putExtra(
                  "PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());
              intent.setClass(CorrectParameterCalculateActivity.this, PointLibraryActivityV2.class);
              startActivityForResult(intent, R.id.linearLayout_GnssPoint);
            }
          });
    } else {
      gnssPointView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent();
              intent.putExtra(
                  "PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());
              intent.setClass(CorrectParameterCalculateActivity.this, PointLibraryActivityV2.class);
              startActivityForResult(intent, R.id.linearLayout_GnssPoint);
            }
          });
    }
    gnssPointView.setFuncBackground(R.drawable.icon_location);
    gnssPointView.setOnFuncClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The location icon takes a fresh GNSS point from a text survey.
            startTextSurvey();
          }
        });

    gnssPointView.setFunc2Background(R.drawable.icon_menu_select_point);
    gnssPointView.setOnFunc2ClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            startSurveyActivity(
                WorkMode2.WORK_MODE_SELECT_POINT, R.id.linearLayout_GnssPoint);
          }
        });

    CustomTextViewListLayout knownPointView = findViewById(R.id.linearLayout_KnownPoint);
    knownPointView.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_CONTROL_POINT.getValue());
            intent.setClass(CorrectParameterCalculateActivity.this, PointLibraryActivityV2.class);
            startActivityForResult(intent, R.id.linearLayout_KnownPoint);
          }
        });

    knownPointView.setOnRightClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // In select mode the right icon opens the control point library. Otherwise it toggles
            // manual entry, swapping the value list for the edit fields and the Calculate button.
            if (isSelectMode()) {
              Intent intent = new Intent();
              intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_CONTROL_POINT.getValue());
              intent.setClass(
                  CorrectParameterCalculateActivity.this, PointLibraryActivityV2.class);
              startActivityForResult(intent, R.id.linearLayout_KnownPoint);
            } else {
              // Toggle manual entry of the known point
              editing = !editing;
              CustomTextViewListLayout knownPointView =
                  findViewById(R.id.linearLayout_KnownPoint);
              knownPointView.setRightBackground(editing ? R.drawable.icon_select : R.drawable.icon_edit);
              knownPointView.setValueVisibility(editing ? View.GONE : View.VISIBLE);
              setViewVisibility(R.id.button_Calculate, editing ? View.VISIBLE : View.GONE);
              setViewVisibility(R.id.editText_Name, editing ? View.VISIBLE : View.GONE);
              setViewVisibility(R.id.editText_North, editing ? View.VISIBLE : View.GONE);
              setViewVisibility(R.id.editText_East, editing ? View.VISIBLE : View.GONE);
              setViewVisibility(R.id.editText_Elevation, editing ? View.VISIBLE : View.GONE);
            }
          }
        });
    knownPointView.setFunc2Background(R.drawable.icon_menu_select_point);
    knownPointView.setOnFunc2ClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            startSurveyActivity(
                WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.linearLayout_KnownPoint);
          }
        });

    // Applies the initial editing state the same way as the toggle does. This has to run after
    // every setContentView, since a new layout starts from its defaults.
    knownPointView.setRightBackground(editing ? R.drawable.icon_select : R.drawable.icon_edit);
    knownPointView.setValueVisibility(editing ? View.GONE : View.VISIBLE);
    setViewVisibility(R.id.button_Calculate, editing ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_Name, editing ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_North, editing ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_East, editing ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.editText_Elevation, editing ? View.VISIBLE : View.GONE);

    // Select mode overrides the right icon chosen just above.
    if (isSelectMode()) {
      knownPointView.setRightBackground(R.drawable.icon_list_select);
    }
  }

  private boolean isSelectMode() {
    return AppUtils.getInstance().isPointSelectMode();
  }

  /**
   * The answer carries result code 998, which is what CorrectFragment checks for before reading
   * the offsets.
   */
  private void returnResult() {
    Intent intent = new Intent();
    if (offsetCoord != null) {
      intent.putExtra("OffsetNorth", offsetCoord.getNorth());
      intent.putExtra("OffsetEast", offsetCoord.getEast());
      intent.putExtra("OffsetHeight", offsetCoord.getHeight());
    }
    // The input view is hidden first because the overridden finish only hides a visible input view
    // and would otherwise keep the screen open.
    setViewVisibility(R.id.inputViewCustom, View.GONE);
    setResult(998, intent);
    finish();
  }

  private void calculateOffset() {
    // Cleared up front so that an early return leaves no stale offset for returnResult.
    offsetCoord = null;
    // In manual mode the known point is read from the fields, and the panel is redrawn from those
    // values, which also rewrites the fields in a normalised form.
    if (editing) {
      knownPointName = getTextValue(R.id.editText_Name);
      knownPointCoord.setNorth(getProjectDoubleValue(R.id.editText_North));
      knownPointCoord.setEast(getProjectDoubleValue(R.id.editText_East));
      knownPointCoord.setHeight(getProjectDoubleValue(R.id.editText_Elevation));

      refreshDisplay(false, true);
    }

    // Stops when either point is missing, using the same thresholds as refreshDisplay. For
    // example, an unnamed known point at N 0.00003, E 0.00005 sums to 0.00008 < 0.0001 and counts
    // as missing.
    if ((gnssPointName.isEmpty()
            && Math.abs(gnssPointCoord.getLatitude()) + Math.abs(gnssPointCoord.getLongitude())
                < 0.0000000001)
        || (knownPointName.isEmpty()
            && Math.abs(knownPointCoord.getNorth()) + Math.abs(knownPointCoord.getEast())
                < 0.0001)) {
      return;
    }

    tagNEhCoord gnssNEh = new tagNEhCoord();
    // The converter carries the reset correction, so gnssNEh is the uncorrected grid position of
    // the GNSS point.
    converter.blhToNEh(gnssPointCoord, gnssNEh);

    UnitType unit = ProjectManager.getInstance().getDistanceUnit();

    // Offset is the known grid coordinate minus the converted GNSS coordinate
    offsetCoord = new tagNEhCoord();
    // Known minus converted, in meters: a known north of 1000.000 and a converted north of 999.850
    // give an offset of +0.150.
    offsetCoord.setNorth(knownPointCoord.getNorth() - gnssNEh.getNorth());
    offsetCoord.setEast(knownPointCoord.getEast() - gnssNEh.getEast());
    offsetCoord.setHeight(knownPointCoord.getHeight() - gnssNEh.getHeight());

    CustomTextViewListLayout resultView = findViewById(R.id.linearLayout_Result);
    resultView.clearItems();
    // Offsets are stored in meters and converted to the project unit only for display. North and
    // east follow the north-first setting, and height always comes last.
    if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
      resultView.addTextItem(
          getString(R.string.label_adjustment_value_north),
          TextFormat.formatDefault(unit.convertFromMeters(offsetCoord.getNorth())));
      resultView.addTextItem(
          getString(R.string.label_adjustment_value_east),
          TextFormat.formatDefault(unit.convertFromMeters(offsetCoord.getEast())));
    } else {
      resultView.addTextItem(
          getString(R.string.label_adjustment_value_east),
          TextFormat.formatDefault(unit.convertFromMeters(offsetCoord.getEast())));
      resultView.addTextItem(
          getString(R.string.label_adjustment_value_north),
          TextFormat.formatDefault(unit.convertFromMeters(offsetCoord.getNorth())));
    }
    resultView.addTextItem(
        getString(R.string.label_adjustment_value_height),
        TextFormat.formatDefault(unit.convertFromMeters(offsetCoord.getHeight())));

    // The panel is hidden only in select mode; the separate result screen then uses request code
    // 216, and its result code 100 triggers returnResult.
    if (resultView.getVisibility() == View.GONE) {
      Intent intent = new Intent(this, BaseCorrectCalculateResultActivity.class);
      intent.putExtra("BaseCorrect", false);
      intent.putExtra("OffsetNorth", offsetCoord.getNorth());
      intent.putExtra("OffsetEast", offsetCoord.getEast());
      intent.putExtra("OffsetHeight", offsetCoord.getHeight());
      startActivityForResult(intent, 216);
    }
  }

  private void startTextSurvey() {
    // When the device check reports true, the survey is not started.
    if (DeviceConnectionManager.getInstance()
        .checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
      return;
    }

    Intent intent = new Intent();
    intent.putExtra("ReturnSurveyPoint", true);
    intent.putExtra("SavePointPrompt", true);
    intent.setClass(CorrectParameterCalculateActivity.this, TextPointSurveyActivity.class);
    // The surveyed point comes back under the GNSS row id and is handled like a library pick.
    startActivityForResult(intent, R.id.linearLayout_GnssPoint);
  }

  @Override
  protected boolean onCustomKeyDown() {
    // The custom hardware key starts a text survey and returns true so the key counts as handled.
    startTextSurvey();
    return true;
  }

  private void saveAndExit() {
    SoftwareConfig.getInstance().setCorrectManualInput(editing);
    SoftwareConfig.getInstance().save();
    // Calls super.finish directly to bypass the override, which would otherwise hide the input
    // view instead of closing.
    super.finish();
  }

  /**
   * Rebuilds the chosen panels from the stored fields, showing blank values when a point counts as
   * missing. For the known point it also refills the edit fields so they match what is displayed.
   */
  private void refreshDisplay(boolean bGnss, boolean bKnown) {
    UnitType unit = ProjectManager.getInstance().getDistanceUnit();
    if (bGnss) {
      CustomTextViewListLayout gnssPointView = findViewById(R.id.linearLayout_GnssPoint);
      gnssPointView.clearItems();
      gnssPointView.addTextItem(getString(R.string.string_name), gnssPointName);
      if (gnssPointName.isEmpty()
          && Math.abs(gnssPointCoord.getLatitude()) + Math.abs(gnssPointCoord.getLongitude())
              < 0.0000000001) {
        gnssPointView.addTextItem(getString(R.string.string_latitude), "");
        gnssPointView.addTextItem(getString(R.string.string_longitude), "");
        gnssPointView.addTextItem(getString(R.string.string_altitude), "");
      } else {
        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
        gnssPointView.addTextItem(
            getString(R.string.string_latitude),
            angleFormat.formatAngle(
                gnssPointCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
        gnssPointView.addTextItem(
            getString(R.string.string_longitude),
            angleFormat.formatAngle(
                gnssPointCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
        gnssPointView.addTextItem(
            getString(R.string.string_altitude),
            TextFormat.formatDefault(unit.convertFromMeters(gnssPointCoord.getAltitude())));
      }
    }

    if (bKnown) {
      CustomTextViewListLayout knownPointView = findViewById(R.id.linearLayout_KnownPoint);
      knownPointView.clearItems();

      if (!knownPointName.isEmpty()) {
        knownPointView.addTextItem(getString(R.string.string_name), knownPointName);
      }

      // The name field is overwritten even when the name is empty, so a cleared point also clears
      // the typed name.
      setViewText(R.id.editText_Name, knownPointName);

      if (knownPointName.isEmpty()
          && Math.abs(knownPointCoord.getNorth()) + Math.abs(knownPointCoord.getEast())
              < 0.0001) {
        if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
          knownPointView.addTextItem(getString(R.string.string_northing), "");
          knownPointView.addTextItem(getString(R.string.string_easting), "");
        } else {
          knownPointView.addTextItem(getString(R.string.string_easting), "");
          knownPointView.addTextItem(getString(R.string.string_northing), "");
        }
        knownPointView.addTextItem(getString(R.string.string_elevation), "");

        setViewText(R.id.editText_North, "");
        setViewText(R.id.editText_East, "");
        setViewText(R.id.editText_Elevation, "");
      } else {
        if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
          knownPointView.addTextItem(
              getString(R.string.string_northing),
              TextFormat.formatDefault(unit.convertFromMeters(knownPointCoord.getNorth())));
          knownPointView.addTextItem(
              getString(R.string.string_easting),
              TextFormat.formatDefault(unit.convertFromMeters(knownPointCoord.getEast())));
        } else {
          knownPointView.addTextItem(
              getString(R.string.string_easting),
              TextFormat.formatDefault(unit.convertFromMeters(knownPointCoord.getEast())));
          knownPointView.addTextItem(
              getString(R.string.string_northing),
              TextFormat.formatDefault(unit.convertFromMeters(knownPointCoord.getNorth())));
        }
        knownPointView.addTextItem(
            getString(R.string.string_elevation),
            TextFormat.formatDefault(unit.convertFromMeters(knownPointCoord.getHeight())));

        setDistanceValue(R.id.editText_North, knownPointCoord.getNorth());
        setDistanceValue(R.id.editText_East, knownPointCoord.getEast());
        setDistanceValue(R.id.editText_Elevation, knownPointCoord.getHeight());
      }
    }
  }

  @Override
  public void finish() {
    // The back or finish path first closes a visible custom input view; only a second call saves
    // and leaves.
    View inputView = findViewById(R.id.inputViewCustom);
    if (null != inputView && View.VISIBLE == inputView.getVisibility()) {
      inputView.setVisibility(View.GONE);
    } else {
      saveAndExit();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results from the result screen are handled here and never reach the point handling below.
    // Only result code 100 sends the offset back; any other code leaves this screen open.
    switch (requestCode & 0XFFFF) {
      case 216:
        if (100 == resultCode) {
          returnResult();
        }
        return;

      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }

    // Handle a returned point
    switch (resultCode) {
      case 998:
        if (data != null) {
          if (requestCode == R.id.linearLayout_KnownPoint) {
            // An ObjectID of 0 or more refers to a stored point. A missing ID reads as -1, and the
            // raw coordinates are then taken from the extras with the name cleared.
            long pointId = data.getLongExtra("ObjectID", -1);
            if (pointId >= 0) {
              PointRecord point = ProjectDatabase.getInstance().getPointById(pointId);
              // When the stored point cannot be found, nothing is changed and no recalculation
              // happens.
              if (point == null) {
                return;
              }

              tagNEhCoord coord_NEh = point.getNeCoord();
              knownPointName = point.name;
              knownPointCoord.setNorth(coord_NEh.getNorth());
              knownPointCoord.setEast(coord_NEh.getEast());
              knownPointCoord.setHeight(coord_NEh.getHeight());
            } else {
              knownPointName = "";
              knownPointCoord.setNorth(data.getDoubleExtra("PointNorth", 0.0f));
              knownPointCoord.setEast(data.getDoubleExtra("PointEast", 0.0f));
              knownPointCoord.setHeight(data.getDoubleExtra("PointHeight", 0.0f));
            }

            refreshDisplay(false, true);
            // In manual mode the offset waits for the Calculate button. The fields were just
            // refilled from the picked point, so that calculation uses it.
            if (!editing) {
              calculateOffset();
            }
          } else if (requestCode == R.id.linearLayout_GnssPoint) {
            long pointId = data.getLongExtra("ObjectID", -1);
            tagBLHCoord coord_BLH;
            if (pointId >= 0) {
              PointRecord point = ProjectDatabase.getInstance().getPointById(pointId);
              if (point == null) {
                return;
              }
              gnssPointName = point.name;
              coord_BLH = point.getBlhCoord();
            } else {
              gnssPointName = "";
              coord_BLH = new tagBLHCoord();
              coord_BLH.setLatitude(data.getDoubleExtra("Latitude", 0.0f));
              coord_BLH.setLongitude(data.getDoubleExtra("Longitude", 0.0f));
              coord_BLH.setAltitude(data.getDoubleExtra("Altitude", 0.0f));
            }

            // Copies into the existing object, so the field keeps the same instance.
            gnssPointCoord.set(coord_BLH);
            refreshDisplay(true, false);
            if (!editing) {
              calculateOffset();
            }
          }
        }
        break;

      default:
        break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.button_OK:
        // If the calculation returns early, offsetCoord stays null and the caller receives no
        // offsets.
        calculateOffset();
        returnResult();
        break;

      case R.id.button_Calculate:
        calculateOffset();
        break;

      default:
        break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // A configuration change reinflates the layout, so all listeners and visibility states are set
    // up again before the values held in the fields are redrawn.
    setContentView(R.layout.activity_correct_parameter_calculate);
    initViews();

    swapViewsById(R.id.editText_North, R.id.editText_East);

    refreshDisplay(true, true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_correct_parameter_calculate);

    // Select mode always starts in manual entry, whatever setting was saved.
    if (isSelectMode()) {
      editing = true;
    } else {
      editing = SoftwareConfig.getInstance().isCorrectManualInput();
    }

    initViews();

    swapViewsById(R.id.editText_North, R.id.editText_East);

    refreshDisplay(true, true);
  }
}
