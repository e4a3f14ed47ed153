/*
 * Edits one control-point pair for a coordinate transformation. The pair is a source (GNSS)
 * position and a known target north/east/height. The source is latitude/longitude/altitude or
 * plane north/east/height, depending on the item's plane flag. onCreate loads the item from the
 * launching intent, restores the two editing toggles, wires the summary rows in initViews and
 * fills rows and inputs through refreshPointValues. Picks from the point library, the map or a
 * text point survey return through onActivityResult, which writes into the shared controlPointItem
 * and redraws only the side that changed. The OK button runs saveTransformParameter, which
 * validates and returns the item as a string; finish persists the toggles.
 */
package com.melvilor.setting.correct;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagControlPointItem;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.PointQueryType;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;

public class EditTransformParameterPointActivity extends CommonBaseActivity implements OnClickListener {
    /**
     * When true, the known row hides its summary values and shows the north/east/elevation inputs,
     * and saveTransformParameter copies those inputs into the target. It is read from
     * SoftwareConfig in onCreate, forced true in select-only mode, and written back in finish.
     */
    private boolean                          knownPointEditing  = false;
    /**
     * Same role as knownPointEditing, but for the source side. Which input set it shows and saves
     * (plane north/east/elevation or latitude/longitude/altitude) follows
     * controlPointItem.isPlaneGnss().
     */
    private boolean                          gnssPointEditing   = false;

    /**
     * Single working copy that every handler reads and writes. Source X/Y/Z hold
     * latitude/longitude/altitude or north/east/height depending on isPlaneGnss. Target values are
     * treated as meters and converted to the project unit only for display.
     */
    public tagControlPointItem               controlPointItem   = new tagControlPointItem();

    /**
     * Wires listeners and icons on both summary rows and sets each input group's visibility from
     * the editing flags. It must run after setContentView and after the plane flag is settled,
     * since that flag picks which GNSS inputs are toggled. It is run again after a configuration
     * change reinflates the layout.
     */
    private void                             initViews() {
        bindClickListener(R.id.button_OK, this);

        CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
        // The custom input panel is bound to the fields only when the layout contains it and the
        // settings report support; otherwise the fields keep their default input.
        if (inputViewCustom != null && SoftwareSettings.getInstance().isSupported()) {
            bindInputView(R.id.editText_Name, inputViewCustom);

            bindInputView(R.id.editText_Latitude, inputViewCustom);
            bindInputView(R.id.editText_Longitude, inputViewCustom);
            bindInputView(R.id.editText_Altitude, inputViewCustom);

            bindInputView(R.id.editText_GnssNorth, inputViewCustom);
            bindInputView(R.id.editText_GnssEast, inputViewCustom);
            bindInputView(R.id.editText_GnssElevation, inputViewCustom);

            bindInputView(R.id.editText_North, inputViewCustom);
            bindInputView(R.id.editText_East, inputViewCustom);
            bindInputView(R.id.editText_Elevation, inputViewCustom);
        }

        CustomTextViewListLayout layoutGnssPoint = (CustomTextViewListLayout) findViewById(R.id.linearLayout_GnssPoint);

        // Tapping the GNSS row body opens the library in survey-point mode. The row's id serves as
        // the request code, so the reply lands in the GNSS branch of onActivityResult.
        layoutGnssPoint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());
                intent.setClass(EditTransformParameterPointActivity.this, PointLibraryActivityV2.class);
                startActivityForResult(intent, R.id.linearLayout_GnssPoint);
            }
        });

        // The extra list button is needed only outside select-only mode, because there the right
        // button toggles editing instead of opening the library.
        if (!isSelectOnlyMode()) {
            layoutGnssPoint.setFuncBackground(R.drawable.icon_list_select);
            layoutGnssPoint.setOnFuncClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());
                    intent.setClass(EditTransformParameterPointActivity.this, PointLibraryActivityV2.class);
                    startActivityForResult(intent, R.id.linearLayout_GnssPoint);
                }
            });
        }

        // The location button that starts a text point survey is hidden only when restricted mode
        // is on and auto reconnect is off.
        if (!AppUtils.isRestrictedMode() || DeviceConnectionManager.getInstance().isAutoReconnect()) {
            layoutGnssPoint.setFunc2Background(R.drawable.icon_location);
            layoutGnssPoint.setOnFunc2ClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTextPointSurvey();
                }
            });
        }

        layoutGnssPoint.setOnRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In select-only mode onCreate forces both flags true, so this button just opens
                // the library. Otherwise it flips gnssPointEditing and swaps the summary values
                // for the input fields.
                if (isSelectOnlyMode()) {
                    Intent intent = new Intent();
                    intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());
                    intent.setClass(EditTransformParameterPointActivity.this, PointLibraryActivityV2.class);
                    startActivityForResult(intent, R.id.linearLayout_GnssPoint);
                } else {
                    gnssPointEditing = !gnssPointEditing;

                    CustomTextViewListLayout layout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_GnssPoint);
                    layout.setRightBackground(gnssPointEditing ? R.drawable.icon_select : R.drawable.icon_edit);
                    layout.setValueVisibility(gnssPointEditing ? View.GONE : View.VISIBLE);

                    // Only the input set matching the current coordinate kind is toggled; the
                    // other set is not touched here.
                    if (controlPointItem.isPlaneGnss()) {
                        setViewVisibility(R.id.editText_GnssNorth, gnssPointEditing ? View.VISIBLE : View.GONE);
                        setViewVisibility(R.id.editText_GnssEast, gnssPointEditing ? View.VISIBLE : View.GONE);
                        setViewVisibility(R.id.editText_GnssElevation, gnssPointEditing ? View.VISIBLE : View.GONE);
                    } else {
                        setViewVisibility(R.id.editText_Latitude, gnssPointEditing ? View.VISIBLE : View.GONE);
                        setViewVisibility(R.id.editText_Longitude, gnssPointEditing ? View.VISIBLE : View.GONE);
                        setViewVisibility(R.id.editText_Altitude, gnssPointEditing ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });

        // The initial state mirrors the toggle handler, so the row matches the restored flag
        // before any click.
        layoutGnssPoint.setRightBackground(gnssPointEditing ? R.drawable.icon_select : R.drawable.icon_edit);
        layoutGnssPoint.setValueVisibility(gnssPointEditing ? View.GONE : View.VISIBLE);
        if (controlPointItem.isPlaneGnss()) {
            setViewVisibility(R.id.editText_GnssNorth, gnssPointEditing ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_GnssEast, gnssPointEditing ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_GnssElevation, gnssPointEditing ? View.VISIBLE : View.GONE);
        } else {
            setViewVisibility(R.id.editText_Latitude, gnssPointEditing ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_Longitude, gnssPointEditing ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_Altitude, gnssPointEditing ? View.VISIBLE : View.GONE);
        }

        CustomTextViewListLayout layoutKnownPoint = (CustomTextViewListLayout) findViewById(R.id.linearLayout_KnownPoint);

        // Tapping the known row body opens the library in control-point mode, answered under the
        // known row's id.
        layoutKnownPoint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_CONTROL_POINT.getValue());
                intent.setClass(EditTransformParameterPointActivity.this, PointLibraryActivityV2.class);
                startActivityForResult(intent, R.id.linearLayout_KnownPoint);
            }
        });
        if (!isSelectOnlyMode()) {
            layoutKnownPoint.setFuncBackground(R.drawable.icon_list_select);
            layoutKnownPoint.setOnFuncClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_CONTROL_POINT.getValue());
                    intent.setClass(EditTransformParameterPointActivity.this, PointLibraryActivityV2.class);
                    startActivityForResult(intent, R.id.linearLayout_KnownPoint);
                }
            });
        }

        layoutKnownPoint.setOnRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSelectOnlyMode()) {
                    Intent intent = new Intent();
                    // For this one app id the library opens in input-point mode rather than
                    // control-point mode.
                    if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_ZX_KPL_SURVEY) {
                        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_INPUT_POINT.getValue());
                    } else {
                        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_CONTROL_POINT.getValue());
                    }
                    intent.setClass(EditTransformParameterPointActivity.this, PointLibraryActivityV2.class);
                    startActivityForResult(intent, R.id.linearLayout_KnownPoint);
                } else {
                    // Flips target editing and shows either the summary values or the three target
                    // inputs, never both.
                    knownPointEditing = !knownPointEditing;

                    CustomTextViewListLayout layout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_KnownPoint);
                    layout.setRightBackground(knownPointEditing ? R.drawable.icon_select : R.drawable.icon_edit);
                    layout.setValueVisibility(knownPointEditing ? View.GONE : View.VISIBLE);
                    setViewVisibility(R.id.editText_North, knownPointEditing ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.editText_East, knownPointEditing ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.editText_Elevation, knownPointEditing ? View.VISIBLE : View.GONE);
                }
            }
        });

        layoutKnownPoint.setFunc2Background(R.drawable.icon_menu_select_point);
        // Map point selection uses the known row's id as its request code, so any result is
        // handled by the target branch of onActivityResult.
        layoutKnownPoint.setOnFunc2ClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.linearLayout_KnownPoint);
            }
        });

        layoutKnownPoint.setRightBackground(knownPointEditing ? R.drawable.icon_select : R.drawable.icon_edit);
        layoutKnownPoint.setValueVisibility(knownPointEditing ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.editText_North, knownPointEditing ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_East, knownPointEditing ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Elevation, knownPointEditing ? View.VISIBLE : View.GONE);

        // In select-only mode the right buttons open the point library instead of toggling editing
        if (isSelectOnlyMode()) {
            // Set after the edit-state icons above so that it overrides them.
            layoutKnownPoint.setRightBackground(R.drawable.icon_list_select);
            layoutGnssPoint.setRightBackground(R.drawable.icon_list_select);
        }
    }

    /**
     * True for custom editions and for the one app id compared here. That mode makes both right
     * buttons open the library, and onCreate forces both editing flags on.
     */
    private boolean isSelectOnlyMode() {
        return AppUtils.getAppId().isCustomEdition() || AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_ZX_KPL_SURVEY;
    }

    /**
     * Stops when the connection manager's overtime check for the text survey menu returns true.
     * Otherwise it asks the survey to return its point, mark it as a control point and prompt for
     * saving. The GNSS row's id is the request code, so the result fills the source side.
     */
    private void startTextPointSurvey() {
        if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("ReturnSurveyPoint", true);
        intent.putExtra("ControlPoint", true);
        intent.putExtra("SavePointPrompt", true);
        intent.setClass(this, TextPointSurveyActivity.class);
        startActivityForResult(intent, R.id.linearLayout_GnssPoint);
    }

    /**
     * Rebuilds the summary rows and input fields from controlPointItem for the requested sides.
     * Distances are converted from meters to the project unit and suffixed with its symbol. The
     * check buttons are synced only when both sides are refreshed.
     */
    private void refreshPointValues(boolean bGnssPoint, boolean bKnownPoint) {
        UnitType unitBase = ProjectManager.getInstance().getUnitType();

        if (bGnssPoint) {
            CustomTextViewListLayout layoutGnss = (CustomTextViewListLayout) findViewById(R.id.linearLayout_GnssPoint);
            layoutGnss.clearItems();
            if (controlPointItem.isPlaneGnss()) {
                // A plane source counts as unset when |X|+|Y|+|Z| is under 0.0001 and then shows
                // blanks. For example, 0, 0, 0.00005 shows blank, while 0, 0, 0.001 is displayed.
                if (Math.abs(controlPointItem.getSourceX()) + Math.abs(controlPointItem.getSourceY()) + Math.abs(controlPointItem.getSourceZ()) < 0.0001) {
                    // The north-first setting decides the row order only; north always shows
                    // source X and east source Y.
                    if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                        layoutGnss.addItem(getString(R.string.string_northing), "");
                        layoutGnss.addItem(getString(R.string.string_easting), "");
                    } else {
                        layoutGnss.addItem(getString(R.string.string_easting), "");
                        layoutGnss.addItem(getString(R.string.string_northing), "");
                    }
                    layoutGnss.addItem(getString(R.string.string_elevation), "");
                    setViewText(R.id.editText_GnssNorth, "");
                    setViewText(R.id.editText_GnssEast, "");
                    setViewText(R.id.editText_GnssElevation, "");
                } else {
                    if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                        layoutGnss.addItem(getString(R.string.string_northing),
                                StringUtils.formatDefault(unitBase.convertFromMeters(controlPointItem.getSourceX())) + unitBase.getSymbol());
                        layoutGnss.addItem(getString(R.string.string_easting),
                                StringUtils.formatDefault(unitBase.convertFromMeters(controlPointItem.getSourceY())) + unitBase.getSymbol());
                    } else {
                        layoutGnss.addItem(getString(R.string.string_easting),
                                StringUtils.formatDefault(unitBase.convertFromMeters(controlPointItem.getSourceY())) + unitBase.getSymbol());
                        layoutGnss.addItem(getString(R.string.string_northing),
                                StringUtils.formatDefault(unitBase.convertFromMeters(controlPointItem.getSourceX())) + unitBase.getSymbol());
                    }
                    layoutGnss.addItem(getString(R.string.string_elevation),
                            StringUtils.formatDefault(unitBase.convertFromMeters(controlPointItem.getSourceZ())) + unitBase.getSymbol());
                    // The plane source fills the inputs as X to north, Y to east and Z to
                    // elevation, matching the summary rows.
                    setDistanceValue(R.id.editText_GnssNorth, controlPointItem.getSourceX());
                    setDistanceValue(R.id.editText_GnssEast, controlPointItem.getSourceY());
                    setDistanceValue(R.id.editText_GnssElevation, controlPointItem.getSourceZ());
                }
            } else {
                // The latitude and longitude inputs are filled even for an unset point; only the
                // altitude input and the summary rows are blanked below.
                setAngleValueWithFormat(R.id.editText_Latitude, controlPointItem.getSourceX(), AngleFormat2.HEMISPHERE_LATITUDE);
                setAngleValueWithFormat(R.id.editText_Longitude, controlPointItem.getSourceY(), AngleFormat2.HEMISPHERE_LONGITUDE);

                // A geographic source uses a 1e-10 threshold instead of the 0.0001 used for plane
                // coordinates, so only values extremely close to zero count as unset.
                if (Math.abs(controlPointItem.getSourceX()) + Math.abs(controlPointItem.getSourceY()) + Math.abs(controlPointItem.getSourceZ()) < 1e-10) {
                    layoutGnss.addItem(getString(R.string.string_latitude), "");
                    layoutGnss.addItem(getString(R.string.string_longitude), "");
                    layoutGnss.addItem(getString(R.string.string_altitude), "");
                    setViewText(R.id.editText_Altitude, "");
                } else {
                    // Angles are formatted with the project's angle format in hemisphere mode, and
                    // altitude like any distance.
                    AngleFormat2 codeTypeOfPoint = ProjectManager.getInstance().getAngleFormat();
                    layoutGnss.addItem(getString(R.string.string_latitude), codeTypeOfPoint.formatWithMode(controlPointItem.getSourceX(), AngleFormat2.HEMISPHERE_LATITUDE));
                    layoutGnss.addItem(getString(R.string.string_longitude), codeTypeOfPoint.formatWithMode(controlPointItem.getSourceY(), AngleFormat2.HEMISPHERE_LONGITUDE));
                    layoutGnss.addItem(getString(R.string.string_altitude),
                            StringUtils.formatDefault(unitBase.convertFromMeters(controlPointItem.getSourceZ())) + unitBase.getSymbol());
                    setDistanceValue(R.id.editText_Altitude, controlPointItem.getSourceZ());
                }
            }
        }

        if (bKnownPoint) {
            CustomTextViewListLayout layoutKnown = (CustomTextViewListLayout) findViewById(R.id.linearLayout_KnownPoint);
            layoutKnown.clearItems();
            // The target shows blank only when its |N|+|E|+|H| is under 0.0001 and the name is
            // empty. A named point at 0, 0, 0 still displays its zeros.
            if (Math.abs(controlPointItem.getTargetNorth()) + Math.abs(controlPointItem.getTargetEast()) + Math.abs(controlPointItem.getTargetHeight()) < 0.0001 && controlPointItem.getName().isEmpty()) {
                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                    layoutKnown.addItem(getString(R.string.string_northing), "");
                    layoutKnown.addItem(getString(R.string.string_easting), "");
                } else {
                    layoutKnown.addItem(getString(R.string.string_easting), "");
                    layoutKnown.addItem(getString(R.string.string_northing), "");
                }
                layoutKnown.addItem(getString(R.string.string_elevation), "");
                setViewText(R.id.editText_North, "");
                setViewText(R.id.editText_East, "");
                setViewText(R.id.editText_Elevation, "");
            } else {
                if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                    layoutKnown.addItem(getString(R.string.string_northing),
                            StringUtils.formatDefault(unitBase.convertFromMeters(controlPointItem.getTargetNorth())) + unitBase.getSymbol());
                    layoutKnown.addItem(getString(R.string.string_easting),
                            StringUtils.formatDefault(unitBase.convertFromMeters(controlPointItem.getTargetEast())) + unitBase.getSymbol());
                } else {
                    layoutKnown.addItem(getString(R.string.string_easting),
                            StringUtils.formatDefault(unitBase.convertFromMeters(controlPointItem.getTargetEast())) + unitBase.getSymbol());
                    layoutKnown.addItem(getString(R.string.string_northing),
                            StringUtils.formatDefault(unitBase.convertFromMeters(controlPointItem.getTargetNorth())) + unitBase.getSymbol());
                }

                layoutKnown.addItem(getString(R.string.string_elevation),
                        StringUtils.formatDefault(unitBase.convertFromMeters(controlPointItem.getTargetHeight())) + unitBase.getSymbol());
                setDistanceValue(R.id.editText_North, controlPointItem.getTargetNorth());
                setDistanceValue(R.id.editText_East, controlPointItem.getTargetEast());
                setDistanceValue(R.id.editText_Elevation, controlPointItem.getTargetHeight());
            }
        }

        // Only full refreshes (create and configuration change) set the check buttons, so partial
        // refreshes after a pick keep whatever the user has checked.
        if (bGnssPoint && bKnownPoint) {
            CustomCheckButton buttonPlane = (CustomCheckButton) findViewById(R.id.checkButton_UsePlane);
            buttonPlane.setChecked(controlPointItem.isUsePlane());

            CustomCheckButton buttonHeight = (CustomCheckButton) findViewById(R.id.checkButton_UseHeight);
            buttonHeight.setChecked(controlPointItem.isUseHeight());
        }
    }

    /**
     * Copies inputs into controlPointItem only for sides in editing mode, so a side that is not
     * being edited keeps the values from its last pick. It then validates the item, stores the
     * check-button states and returns the item in string form with code 0x03e6.
     */
    void saveTransformParameter() {
        if (knownPointEditing) {
            controlPointItem.setTargetNorth(getProjectDoubleValue(R.id.editText_North));
            controlPointItem.setTargetEast(getProjectDoubleValue(R.id.editText_East));
            controlPointItem.setTargetHeight(getProjectDoubleValue(R.id.editText_Elevation));
        }

        if (gnssPointEditing) {
            if (controlPointItem.isPlaneGnss()) {
                controlPointItem.setSourceX(getProjectDoubleValue(R.id.editText_GnssNorth));
                controlPointItem.setSourceY(getProjectDoubleValue(R.id.editText_GnssEast));
                controlPointItem.setSourceZ(getProjectDoubleValue(R.id.editText_GnssElevation));
            } else {
                // Latitude and longitude are read through getAngleValue, while altitude is read
                // like the other distances.
                controlPointItem.setSourceX(getAngleValue(R.id.editText_Latitude));
                controlPointItem.setSourceY(getAngleValue(R.id.editText_Longitude));
                controlPointItem.setSourceZ(getProjectDoubleValue(R.id.editText_Altitude));
            }
        }

        // The name always comes from the name field and overrides any name set by a known-point
        // pick. An empty name stops the save with a prompt and leaves the screen open.
        controlPointItem.setName(getTextValue(R.id.editText_Name));
        if (controlPointItem.getName().isEmpty()) {
            showMessageById(R.string.string_prompt_input_point_name);
            return;
        }

        // A source whose |X|+|Y|+|Z| is under 1e-9 is rejected. For example, a GNSS side left at
        // 0, 0, 0 shows the point-set error and nothing is returned.
        if ((Math.abs(controlPointItem.getTargetNorth()) + Math.abs(controlPointItem.getTargetEast()) + Math.abs(controlPointItem.getTargetHeight()) < 0.0001 && controlPointItem.getName().isEmpty())
                || (Math.abs(controlPointItem.getSourceX()) + Math.abs(controlPointItem.getSourceY()) + Math.abs(controlPointItem.getSourceZ()) < 1e-9)) {
            showMessageById(R.string.string_prompt_point_set_error);
            return;
        }

        CustomCheckButton buttonPlane = (CustomCheckButton) findViewById(R.id.checkButton_UsePlane);
        controlPointItem.setUsePlane(buttonPlane.isChecked());

        CustomCheckButton buttonHeight = (CustomCheckButton) findViewById(R.id.checkButton_UseHeight);
        controlPointItem.setUseHeight(buttonHeight.isChecked());

        // Both residuals are reset to 0.0 on every successful save.
        controlPointItem.setHorizontalResidual(0.0);
        controlPointItem.setVerticalResidual(0.0);

        // The input panel has to be hidden first, because finish returns early while it is visible
        // and the activity would otherwise stay open.
        setViewVisibility(R.id.inputViewCustom, View.GONE);

        Intent intent = new Intent();
        // Position is copied from the launching intent, or -1 when it is absent, next to the
        // serialized item.
        intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
        intent.putExtra("ControlPointItem", controlPointItem.toString());

        // This is the same result code that onActivityResult here requires from the screens it
        // starts.
        setResult(0x03e6, intent);
        finish();
    }

    @Override
    public void finish() {
        View inputViewCustom = findViewById(R.id.inputViewCustom);
        if (inputViewCustom != null && inputViewCustom.getVisibility() == View.VISIBLE) {
            inputViewCustom.setVisibility(View.GONE);
            return;
        }

        // The toggles are saved as they stand, including in select-only mode where onCreate forced
        // them true.
        SoftwareConfig.getInstance().setKnownPointEditing(knownPointEditing);
        SoftwareConfig.getInstance().setGnssPointEditing(gnssPointEditing);
        SoftwareConfig.getInstance().save();

        super.finish();
    }

    @Override
    protected boolean onCustomKeyDown() {
        startTextPointSurvey();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != 0x03e6 || null == data) {
            return;
        }

        if (requestCode == R.id.linearLayout_KnownPoint) {
            // A non-negative ObjectID means a stored point loaded from the project database. An
            // absent ID (-1) means raw PointNorth/PointEast/PointHeight extras, each defaulting to
            // 0.
            long pointId = data.getLongExtra("ObjectID", -1);
            tagNEhCoord pointCoord = null;

            String pointName = "";
            if (pointId >= 0) {
                final PointRecord point = ProjectDatabase.getInstance().getPointById(pointId);
                // If the stored record is missing, handling ends and the item is unchanged.
                if (point == null) {
                    return;
                }

                pointName = point.name;
                pointCoord = point.getNeCoord();

                // The source counts as empty when |X|+|Y| is under 1e-10; height is ignored by
                // this test.
                if (Math.abs(controlPointItem.getSourceX()) + Math.abs(controlPointItem.getSourceY()) < 1e-10) {
                    // GNSS side still empty: take it from a surveyed point with the same name
                    if (point.getPointType().isInput() && pointName != null && !pointName.isEmpty()) {
                        // Searches for points with exactly this name among the survey and
                        // input-control types listed, and uses the first id returned.
                        ArrayList<Long> idList = ProjectDatabase.getInstance().queryIdsByTypes(PointQueryType.TYPE_EQUAL_NAME, pointName,
                                new PointType[]{PointType.POINT_TYPE_SURVEY_SMOOTH,
                                PointType.POINT_TYPE_SURVEY_TILT,
                                PointType.POINT_TYPE_SURVEY_CONTROL,
                                PointType.POINT_TYPE_INPUT_CONTROL,
                                PointType.POINT_TYPE_SURVEY_CONTINUUM,
                                PointType.POINT_TYPE_SURVEY_PPK});

                        if (idList.size() > 0) {
                            final PointRecord gnssPoint = ProjectDatabase.getInstance().getPointById(idList.get(0));
                            if (gnssPoint != null) {
                                // The matched point supplies plane or geographic coordinates
                                // depending on the item's plane flag.
                                if (controlPointItem.isPlaneGnss()) {
                                    tagNEhCoord gnssCoord = gnssPoint.getNeCoord();

                                    controlPointItem.setSourceX(gnssCoord.getN());
                                    controlPointItem.setSourceY(gnssCoord.getE());
                                    controlPointItem.setSourceZ(gnssCoord.getH());
                                } else {
                                    tagBLHCoord pointBlh = gnssPoint.getBlhCoord();

                                    controlPointItem.setSourceX(pointBlh.getLatitude());
                                    controlPointItem.setSourceY(pointBlh.getLongitude());
                                    controlPointItem.setSourceZ(pointBlh.getAltitude());
                                }
                                // Only the source side is redrawn here; the target side is redrawn
                                // once the target has been set below.
                                refreshPointValues(true, false);
                            }
                        }
                    }
                }
            } else {
                pointCoord = new tagNEhCoord();

                pointCoord.setN(data.getDoubleExtra("PointNorth", 0.0));
                pointCoord.setE(data.getDoubleExtra("PointEast", 0.0));
                pointCoord.setH(data.getDoubleExtra("PointHeight", 0.0));
            }

            // The target is always replaced by the picked coordinates, whether from a stored point
            // or raw extras.
            controlPointItem.setTargetNorth(pointCoord.getN());
            controlPointItem.setTargetEast(pointCoord.getE());
            controlPointItem.setTargetHeight(pointCoord.getH());

            // The name changes only when the pick carried a non-empty name, so raw-coordinate
            // picks keep the current name.
            if (pointName != null && !pointName.isEmpty()) {
                controlPointItem.setName(pointName);
                setViewText(R.id.editText_Name, pointName);
            }
            refreshPointValues(false, true);
        } else if (requestCode == R.id.linearLayout_GnssPoint) {
            // A stored point supplies both geographic and plane coordinates. A raw result reads
            // Latitude/Longitude/Altitude and PointNorth/PointEast/PointHeight, and any missing
            // extra becomes 0.
            long pointId = data.getLongExtra("ObjectID", -1);

            tagBLHCoord pointBlh = null;
            tagNEhCoord pointCoord = null;
            if (pointId >= 0) {
                final PointRecord point = ProjectDatabase.getInstance().getPointById(pointId);
                if (point == null) {
                    return;
                }

                pointBlh = point.getBlhCoord();
                pointCoord = point.getNeCoord();
            } else {
                pointBlh = new tagBLHCoord();
                pointCoord = new tagNEhCoord();

                pointBlh.setLatitude(data.getDoubleExtra("Latitude", 0));
                pointBlh.setLongitude(data.getDoubleExtra("Longitude", 0));
                pointBlh.setAltitude(data.getDoubleExtra("Altitude", 0));

                pointCoord.setN(data.getDoubleExtra("PointNorth", 0.0));
                pointCoord.setE(data.getDoubleExtra("PointEast", 0.0));
                pointCoord.setH(data.getDoubleExtra("PointHeight", 0.0));
            }

            // Only the coordinate set matching the plane flag is stored; the other is dropped.
            if (controlPointItem.isPlaneGnss()) {
                controlPointItem.setSourceX(pointCoord.getN());
                controlPointItem.setSourceY(pointCoord.getE());
                controlPointItem.setSourceZ(pointCoord.getH());
            } else {
                controlPointItem.setSourceX(pointBlh.getLatitude());
                controlPointItem.setSourceY(pointBlh.getLongitude());
                controlPointItem.setSourceZ(pointBlh.getAltitude());
            }
            refreshPointValues(true, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is dispatched here, and it starts validation and save.
        if (R.id.button_OK == v.getId()) {
            saveTransformParameter();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setContentView(R.layout.activity_transform_param_point_edit);

        // The section and field swaps are repeated because the fresh layout starts in its default
        // arrangement.
        if (AppUtils.getAppId().isCustomEdition()) {
            forceSwapViews(findViewById(R.id.linearLayout_GNSS), findViewById(R.id.linearLayout_Known));
        }
        swapViewsById(R.id.editText_GnssNorth, R.id.editText_GnssEast);
        swapViewsById(R.id.editText_North, R.id.editText_East);
        initViews();

        setViewText(R.id.editText_Name, controlPointItem.getName());
        refreshPointValues(true, true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transform_param_point_edit);

        // Select-only mode forces both sides into editing, so the inputs stay visible and the
        // right buttons serve only to open the library.
        if (isSelectOnlyMode()) {
            gnssPointEditing = true;
            knownPointEditing = true;
        } else {
            knownPointEditing = SoftwareConfig.getInstance().isKnownPointEditing();
            gnssPointEditing = SoftwareConfig.getInstance().isGnssPointEditing();
        }

        // Custom editions exchange the GNSS and known sections before listeners are wired.
        if (AppUtils.getAppId().isCustomEdition()) {
            forceSwapViews(findViewById(R.id.linearLayout_GNSS), findViewById(R.id.linearLayout_Known));
        }
        // Both north/east input pairs pass through swapViewsById here and again after a
        // configuration change.
        swapViewsById(R.id.editText_GnssNorth, R.id.editText_GnssEast);
        swapViewsById(R.id.editText_North, R.id.editText_East);

        // A non-empty ControlPointItem extra is parsed into the working item. Otherwise a new item
        // gets only its plane flag from PlaneGnss, where the default false means a geographic
        // source.
        String controlPointItemString = getIntent().getStringExtra("ControlPointItem");
        if (controlPointItemString != null && !controlPointItemString.isEmpty()) {
            controlPointItem.parseString(controlPointItemString);
        } else {
            boolean bPlane = getIntent().getBooleanExtra("PlaneGnss", false);
            controlPointItem.setPlaneGnss(bPlane);
        }
        // Must follow the parsing above, because initViews reads isPlaneGnss to choose which GNSS
        // inputs to toggle.
        initViews();

        setViewText(R.id.editText_Name, controlPointItem.getName());
        refreshPointValues(true, true);
    }
}
