/*
 * Pairs a CAD map point, received as PointNorth, PointEast and PointHeight extras in the CAD
 * length unit, with a known point chosen from the library, surveyed or typed. It returns both to
 * the caller with result 998, together with the PointCorrect and UseHeight flags. The map point is
 * shown read-only after converting it from CAD units to project units. The known point arrives
 * through onActivityResult, which shows it and also fills the edit fields, and confirmAndReturn
 * reads the coordinates from those fields. knownPoint keeps the last result so a configuration
 * change can redraw it, and the input mode is saved to SoftwareConfig on finish.
 */
package com.melvilor.setting.correct;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;

import app.map.view.MeasureOverlay;

public class MxCadCalibrationPointActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * When true the north, east and elevation fields are shown for typing and the read-only values
     * are hidden.
     */
    private boolean useInputMode = false;
    /**
     * Last point received from the library or a survey; null until one arrives.
     */
    private tagNEhCoord knownPoint = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The view states are saved before setContentView discards the old views and restored
        // after the rebuild, so typed text survives. The two check states are also read here and
        // set again explicitly.
        SparseArray<Parcelable> viewStates = new SparseArray<>();
        findViewById(android.R.id.content).saveHierarchyState(viewStates);
        boolean useHeight = getCheckedState(R.id.checkButton_UseHeight);
        boolean pointCorrect = getCheckedState(R.id.checkButton_PointCorrect);
        setContentView(R.layout.activity_mxcad_calibration_point);
        // The north and east fields are swapped again after every inflate, because each new layout
        // starts in its original order.
        swapViewsById(R.id.editText_North, R.id.editText_East);

        initViews();
        refreshDisplay();
        findViewById(android.R.id.content).restoreHierarchyState(viewStates);
        setCheckedState(R.id.checkButton_UseHeight, useHeight);
        setCheckedState(R.id.checkButton_PointCorrect, pointCorrect);
        // refreshDisplay blanks the known-point panel, so the remembered point has to be redrawn.
        if (knownPoint != null) {
            showKnownPoint(knownPoint);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mxcad_calibration_point);
        swapViewsById(R.id.editText_North, R.id.editText_East);

        // Select-mode apps always open in input mode; others reopen in the saved calibration mode.
        if (isSelectModeEnabled()) {
            this.useInputMode = true;
        } else {
            this.useInputMode = SoftwareConfig.getInstance().isCalibrationInputMode();
        }

        initViews();
        refreshDisplay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_OK:
                confirmAndReturn();
                break;
        }
    }

    private void initViews() {
        bindClickListener(R.id.button_OK, this);

        // 绑定输入组件
        CustomInputView inputViewCustom = findViewById(R.id.inputViewCustom);

        // The custom keyboard is bound only when its view is present and the software settings
        // support it.
        if (null != inputViewCustom && SoftwareSettings.getInstance().isSupported()) {
            bindInputView(R.id.editText_Name, inputViewCustom);
            bindInputView(R.id.editText_North, inputViewCustom);
            bindInputView(R.id.editText_East, inputViewCustom);
            bindInputView(R.id.editText_Elevation, inputViewCustom);
        }


        CustomTextViewListLayout labelView0 = findViewById(R.id.linearLayout_KnownPoint);
        // Opens the point library limited to control points, returning under this panel's id.
        labelView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_CONTROL_POINT.getValue());
                intent.setClass(MxCadCalibrationPointActivity.this, PointLibraryActivityV2.class);
                startActivityForResult(intent, R.id.linearLayout_KnownPoint);
            }
        });
        if (!AppUtils.isDeviceConnectionRequired() || DeviceConnectionManager.getInstance().isAutoReconnect()) {
            labelView0.setFuncBackground(R.drawable.icon_location);
            labelView0.setOnFuncClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTextPointSurvey();
                }
            });
        }

        // In select-mode apps the right icon opens the library, in input-point mode for one
        // specific app id and control-point mode otherwise. In all other apps it toggles input
        // mode and shows or hides the three coordinate fields.
        labelView0.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectModeEnabled()) {
                    Intent intent = new Intent();
                    if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ZX_KPL_SURVEY) {
                        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_INPUT_POINT.getValue());
                    } else {
                        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_CONTROL_POINT.getValue());
                    }
                    intent.setClass(MxCadCalibrationPointActivity.this, PointLibraryActivityV2.class);
                    startActivityForResult(intent, R.id.linearLayout_KnownPoint);
                } else {
                    useInputMode = !useInputMode;

                    CustomTextViewListLayout labelView = findViewById(R.id.linearLayout_KnownPoint);
                    labelView.setRightBackground(useInputMode ? R.drawable.icon_select : R.drawable.icon_edit);
                    labelView.setValueVisibility(useInputMode ? View.GONE : View.VISIBLE);

                    setViewVisibility(R.id.editText_North, useInputMode ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.editText_East, useInputMode ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.editText_Elevation, useInputMode ? View.VISIBLE : View.GONE);
                }
            }
        });
        labelView0.setRightBackground(useInputMode ? R.drawable.icon_select : R.drawable.icon_edit);
        labelView0.setValueVisibility(useInputMode ? View.GONE : View.VISIBLE);

        setViewVisibility(R.id.editText_North, useInputMode ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_East, useInputMode ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Elevation, useInputMode ? View.VISIBLE : View.GONE);

        // UseHeight is shown only when the overlay holds exactly two points, and PointCorrect only
        // when it holds none. With zero points, UseHeight appears once PointCorrect is checked and
        // hides again when it is unchecked.
        setViewVisibility(R.id.checkButton_UseHeight, (MeasureOverlay.getInstance().getPointCount() == 2) ? View.VISIBLE : View.GONE);

        CustomCheckButton checkButton_PointCorrect = findViewById(R.id.checkButton_PointCorrect);
        checkButton_PointCorrect.setVisibility(MeasureOverlay.getInstance().getPointCount() == 0 ? View.VISIBLE : View.GONE);
        checkButton_PointCorrect.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button buttonView, boolean bIsChecked) {
                setViewVisibility(R.id.checkButton_UseHeight, bIsChecked ? View.VISIBLE : View.GONE);
            }
        });

        // Select-mode apps show the list-select icon in place of the mode icon.
        if (isSelectModeEnabled()) {
            labelView0.setRightBackground(R.drawable.icon_list_select);
        }
    }

    private boolean isSelectModeEnabled() {
        // True for list-select apps and also for one specific app id.
        return AppUtils.getAppId().isListSelectMode() || AppUtils.getAppId() == AppId.APP_ID_SURVEY_ZX_KPL_SURVEY;
    }

    @Override
    protected boolean onCustomKeyDown() {
        startTextPointSurvey();

        return true;
    }

    private void startTextPointSurvey() {
        // The survey is started only when checkOverTime returns false for this menu, and its point
        // comes back under the known-point request code.
        if (!DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
            Intent intent = new Intent();
            intent.putExtra("ReturnSurveyPoint", true);
            intent.putExtra("SavePointPrompt", true);
            intent.setClass(this, TextPointSurveyActivity.class);
            startActivityForResult(intent, R.id.linearLayout_KnownPoint);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result 998 with data is handled. An ObjectID of 0 or more is looked up in the
        // project database, and a missing record is ignored. Otherwise raw PointNorth, PointEast
        // and PointHeight extras are used, each defaulting to 0.
        if (998 == resultCode && data != null) {
            if (requestCode == R.id.linearLayout_KnownPoint) {
                tagNEhCoord neh = new tagNEhCoord();

                long objectID = data.getLongExtra("ObjectID", -1);
                if (objectID >= 0) {
                    PointRecord record = ProjectDatabase.getInstance().getPointById(objectID);
                    if (record == null) {
                        return;
                    }

                    String pointName = record.name;
                    neh = record.getNeCoord();
                } else {
                    neh.setNorth(data.getDoubleExtra("PointNorth", 0));
                    neh.setEast(data.getDoubleExtra("PointEast", 0));
                    neh.setHeight(data.getDoubleExtra("PointHeight", 0));
                }

                // The point is also written into the edit fields, since confirmAndReturn reads the
                // known coordinates from those fields in both modes.
                knownPoint = neh;
                showKnownPoint(neh);

                setDistanceValue(R.id.editText_North, neh.getNorth());
                setDistanceValue(R.id.editText_East, neh.getEast());
                setDistanceValue(R.id.editText_Elevation, neh.getHeight());
            }
        }
    }

    /**
     * Orders northing and easting by the north-first setting and converts the stored meters into
     * the project distance unit.
     */
    private void showKnownPoint(tagNEhCoord neh) {
        CustomTextViewListLayout labelView = findViewById(R.id.linearLayout_KnownPoint);
        labelView.clearItems();

        UnitType unitType = ProjectManager.getInstance().getDistanceUnit();
        if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
            labelView.addTextItem(getString(R.string.string_northing), TextFormat.formatDefault(unitType.fromMeters(neh.getNorth())));
            labelView.addTextItem(getString(R.string.string_easting), TextFormat.formatDefault(unitType.fromMeters(neh.getEast())));
        } else {
            labelView.addTextItem(getString(R.string.string_easting), TextFormat.formatDefault(unitType.fromMeters(neh.getEast())));
            labelView.addTextItem(getString(R.string.string_northing), TextFormat.formatDefault(unitType.fromMeters(neh.getNorth())));
        }
        labelView.addTextItem(getString(R.string.string_elevation), TextFormat.formatDefault(unitType.fromMeters(neh.getHeight())));
    }

    @Override
    public void finish() {
        // Back first closes a visible custom keyboard; the screen closes only on a later call.
        View inputViewCustom = findViewById(R.id.inputViewCustom);
        if (inputViewCustom != null && inputViewCustom.getVisibility() == View.VISIBLE) {
            inputViewCustom.setVisibility(View.GONE);
            return;
        }

        // The current mode is saved on every real close so that the next opening restores it.
        SoftwareConfig.getInstance().setCalibrationInputMode(useInputMode);
        SoftwareConfig.getInstance().save();

        super.finish();
    }

    private void confirmAndReturn() {
        // Northing and easting must both be filled in, but elevation may be left empty.
        if (isTextEmpty(R.id.editText_North) || isTextEmpty(R.id.editText_East)) {
            showMessageById(R.string.string_prompt_point_set_error);
            return;
        }

        // The map point is echoed back unchanged from the launching intent, still in the units it
        // arrived in.
        double sourceNorth = getIntent().getDoubleExtra("PointNorth", 0);
        double sourceEast = getIntent().getDoubleExtra("PointEast", 0);
        double sourceHeight = getIntent().getDoubleExtra("PointHeight", 0);

        Intent intent = new Intent();
        intent.putExtra("PointNorth", sourceNorth);
        intent.putExtra("PointEast", sourceEast);
        intent.putExtra("PointHeight", sourceHeight);
        // The known coordinates are read from the fields through getProjectDoubleValue.
        intent.putExtra("KnownNorth", getProjectDoubleValue(R.id.editText_North));
        intent.putExtra("KnownEast", getProjectDoubleValue(R.id.editText_East));
        intent.putExtra("KnownHeight", getProjectDoubleValue(R.id.editText_Elevation));
        intent.putExtra("PointCorrect", getCheckedState(R.id.checkButton_PointCorrect));
        intent.putExtra("UseHeight", getCheckedState(R.id.checkButton_UseHeight));

        // The keyboard is hidden before finish(), because finish() returns early while it is
        // visible and the result would then be set without the screen closing.
        setResult(998, intent);
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        finish();
    }

    private void refreshDisplay() {
        // Missing extras default to 0, so the map panel then shows zeros.
        double sourceNorth = getIntent().getDoubleExtra("PointNorth", 0);
        double sourceEast = getIntent().getDoubleExtra("PointEast", 0);
        double sourceHeight = getIntent().getDoubleExtra("PointHeight", 0);

        CustomTextViewListLayout labelView0 = findViewById(R.id.linearLayout_Map);
        labelView0.clearItems();
        UnitType unitType = CadConfig.getInstance().getLengthUnitType();
        UnitType projectUnitType = ProjectManager.getInstance().getDistanceUnit();

        if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
            // Each value is converted from the CAD length unit to meters and then to the project
            // unit, and the project unit symbol is appended.
            labelView0.addTextItem(getString(R.string.string_northing), TextFormat.formatDefault(projectUnitType.fromMeters(unitType.toMeters(sourceNorth))) + projectUnitType.getSymbol());
            labelView0.addTextItem(getString(R.string.string_easting), TextFormat.formatDefault(projectUnitType.fromMeters(unitType.toMeters(sourceEast))) + projectUnitType.getSymbol());
        } else {
            labelView0.addTextItem(getString(R.string.string_easting), TextFormat.formatDefault(projectUnitType.fromMeters(unitType.toMeters(sourceEast))) + projectUnitType.getSymbol());
            labelView0.addTextItem(getString(R.string.string_northing), TextFormat.formatDefault(projectUnitType.fromMeters(unitType.toMeters(sourceNorth))) + projectUnitType.getSymbol());
        }
        labelView0.addTextItem(getString(R.string.string_elevation), TextFormat.formatDefault(projectUnitType.fromMeters(unitType.toMeters(sourceHeight))) + projectUnitType.getSymbol());

        // The known-point panel starts with blank labels in the same order; showKnownPoint fills
        // it once a point arrives.
        CustomTextViewListLayout labelView1 = findViewById(R.id.linearLayout_KnownPoint);
        labelView1.clearItems();
        if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
            labelView1.addTextItem(getString(R.string.string_northing), "");
            labelView1.addTextItem(getString(R.string.string_easting), "");
        } else {
            labelView1.addTextItem(getString(R.string.string_easting), "");
            labelView1.addTextItem(getString(R.string.string_northing), "");
        }
        labelView1.addTextItem(getString(R.string.string_elevation), "");
    }
}
