/*
 * Lets the user pick, survey or type a reference point, computes elevation, grid and combined
 * scale factors for it, and writes them to the shared grid-to-ground configuration. A working
 * copy, calculateData, is loaded from GridToGroundConfig at creation. It is then changed by point
 * results, typed input or Clear, and compared with the configuration on OK and on finish to decide
 * whether to apply or simply close. After apply() the screen stays open until
 * CoordSystemController reports through the adjust callback that adjusting has ended; the handler
 * then hides the wait overlay and calls saveAndFinish. The input-mode flag is saved to
 * SoftwareConfig whenever the screen actually closes.
 */
package com.melvilor.setting.correct;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.settings.GridToGroundConfig;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StationSetup;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;

public class GridToGroundCalculateActivity extends CommonBaseActivity implements View.OnClickListener, CoordSystemController.AdjustCallback {
    /**
     * When true, the editable name, latitude, longitude and altitude fields and the Calculate
     * button are shown and the read-only values are hidden; when false, the panel shows the values
     * of a selected or surveyed point.
     */
    private boolean useInputMode = false;

    /**
     * Working copy edited on this screen; GridToGroundConfig only receives it through OK or the
     * apply prompt in finish().
     */
    private StationSetup calculateData = new StationSetup();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A new layout loses all listeners and visibility settings, so they are rebound and every
        // view is refilled from calculateData. Text typed but not yet calculated is replaced by
        // the working copy's values.
        setContentView(R.layout.activity_calculate_grid_to_ground);

        initViews();
        refreshDisplay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calculate_grid_to_ground);

        // List-select apps always open in input mode; other apps reopen in the mode saved when the
        // screen last closed.
        if (isListSelectMode()) {
            this.useInputMode = true;
        } else {
            this.useInputMode = SoftwareConfig.getInstance().isGridToGroundInputMode();
        }

        initViews();

        // Registered before anything can be applied, so that adjust start and end reach
        // onAdjustStateChanged; saveAndFinish unregisters it.
        CoordSystemController.getInstance().setAdjustCallback(this);

        // Starting from the configured values lets OK and finish() detect unapplied edits with
        // isSameAs.
        calculateData.copyFrom(GridToGroundConfig.getInstance());

        refreshDisplay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_Clear:
                // Only the working copy is reset; the stored configuration changes only if the
                // cleared state is applied afterwards.
                calculateData.reset();
                refreshDisplay();
                break;
            case R.id.button_OK:
                applyResult();
                break;
            case R.id.button_Calculate:
                calculateAndShowResult();
                break;
        }
    }

    private void initViews() {
        bindClickListener(R.id.button_Clear, this);
        bindClickListener(R.id.button_OK, this);
        bindClickListener(R.id.button_Calculate, this);

        // 绑定输入组件
        CustomInputView inputViewCustom = findViewById(R.id.inputViewCustom);

        // The custom on-screen keyboard is wired to the four fields only when its view exists in
        // this layout and the software settings support it.
        if (null != inputViewCustom && SoftwareSettings.getInstance().isSupported()) {
            bindInputView(R.id.editText_Name, inputViewCustom);
            bindInputView(R.id.editText_Latitude, inputViewCustom);
            bindInputView(R.id.editText_Longitude, inputViewCustom);
            bindInputView(R.id.editText_Altitude, inputViewCustom);
        }

        CustomTextViewListLayout labelView0 = findViewById(R.id.linearLayout_ReferencePoint);
        // Opens the point library in select mode; the chosen point comes back through
        // onActivityResult under this panel's id as request code.
        labelView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                intent.setClass(GridToGroundCalculateActivity.this, PointLibraryActivityV2.class);
                startActivityForResult(intent, R.id.linearLayout_ReferencePoint);
            }
        });
        // Flips input mode and repeats the visibility setup done below during initialisation; the
        // two blocks must stay in step.
        labelView0.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useInputMode = !useInputMode;

                CustomTextViewListLayout labelView = findViewById(R.id.linearLayout_ReferencePoint);
                labelView.setRightBackground(useInputMode ? R.drawable.icon_select : R.drawable.icon_edit);
                labelView.setValueVisibility(useInputMode ? View.GONE : View.VISIBLE);

                setViewVisibility(R.id.button_Calculate, useInputMode ? View.VISIBLE : View.GONE);

                setViewVisibility(R.id.editText_Name, useInputMode ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_Latitude, useInputMode ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_Longitude, useInputMode ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_Altitude, useInputMode ? View.VISIBLE : View.GONE);
            }
        });

        // The survey shortcut icon appears only when no device connection is required or
        // auto-reconnect is on.
        if (!AppUtils.isDeviceConnectionRequired() || DeviceConnectionManager.getInstance().isAutoReconnect()) {
            labelView0.setFuncBackground(R.drawable.icon_location);
            labelView0.setOnFuncClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTextPointSurvey();
                }
            });
        }
        labelView0.setFunc2Background(R.drawable.icon_menu_select_point);
        labelView0.setOnFunc2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same request code as the library, so a point chosen on the survey
                // screen goes through the same result branch.
                startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.linearLayout_ReferencePoint);
            }
        });
        // Initial icons and visibility follow the mode chosen in onCreate or kept across a
        // configuration change.
        labelView0.setRightBackground(useInputMode ? R.drawable.icon_select : R.drawable.icon_edit);
        labelView0.setValueVisibility(useInputMode ? View.GONE : View.VISIBLE);

        setViewVisibility(R.id.button_Calculate, useInputMode ? View.VISIBLE : View.GONE);

        setViewVisibility(R.id.editText_Name, useInputMode ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Latitude, useInputMode ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Longitude, useInputMode ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Altitude, useInputMode ? View.VISIBLE : View.GONE);

        // In list-select apps the right icon is replaced with the list-select drawable, overriding
        // the mode icon set above.
        if (isListSelectMode()) {
            labelView0.setRightBackground(R.drawable.icon_list_select);
        }

        CustomTextViewListLayout labelView1 = findViewById(R.id.linearLayout_Result);
        // Results start empty here; refreshDisplay fills them when the working copy is valid.
        labelView1.clearItems();
    }

    private boolean isListSelectMode() {
        return AppUtils.getAppId().isListSelectMode();
    }


    private void applyResult() {
        // In input mode the typed fields must first be parsed and computed, and a failed
        // computation cancels OK. In display mode the computation already ran when the point came
        // back.
        if (useInputMode && !calculateAndShowResult()) {
            return;
        }

        // When something changed, the data is stored, saved and applied, and the screen is left
        // for the adjust callback to close. When nothing changed it closes at once.
        if (!calculateData.isSameAs(GridToGroundConfig.getInstance())) {
            GridToGroundConfig.getInstance().setData(calculateData);
            GridToGroundConfig.getInstance().save();
            GridToGroundConfig.getInstance().apply();

        } else {
            saveAndFinish();
        }
    }

    private boolean calculateAndShowResult() {
        // Only input mode reads the fields; otherwise the coordinates already set from a returned
        // point are used.
        if (useInputMode) {
            calculateData.pointName = getTextValue(R.id.editText_Name);
            calculateData.stationCoord.setLatitude(getAngleValue(R.id.editText_Latitude));
            calculateData.stationCoord.setLongitude(getAngleValue(R.id.editText_Longitude));
            calculateData.stationCoord.setAltitude(getProjectDoubleValue(R.id.editText_Altitude));
        }

        // An empty name together with latitude plus longitude below 1e-10 counts as no point. For
        // example name "" at 0,0 resets the working copy and returns true, so OK then stores
        // cleared scales. A named point at 0,0 is still computed.
        if (calculateData.pointName.isEmpty() && Math.abs(calculateData.stationCoord.getLatitude()) + Math.abs(calculateData.stationCoord.getLongitude()) < 1e-10) {
            calculateData.reset();
            return true;
        } else if (!calculateData.computeScales()) {
            showMessageById(R.string.string_offset_point_calculate_fail);
            return false;
        }

        CustomTextViewListLayout labelView1 = findViewById(R.id.linearLayout_Result);
        labelView1.clearItems();

        // Each factor is shown with 10 decimal places.
        labelView1.addTextItem(getString(R.string.string_elevation_scale_factor), TextFormat.formatFixed(calculateData.scaleFactor, 10));
        labelView1.addTextItem(getString(R.string.string_grid_scale_factor), TextFormat.formatFixed(calculateData.gridScale, 10));
        labelView1.addTextItem(getString(R.string.string_combined_scale_factor), TextFormat.formatFixed(calculateData.combinedScale, 10));

        return true;
    }

    @Override
    protected boolean onCustomKeyDown() {
        // The custom hardware key starts a text point survey, the same as the location icon.
        startTextPointSurvey();

        return true;
    }

    private void startTextPointSurvey() {
        // The survey is started only when checkOverTime returns false for this menu. The survey
        // screen is asked to return its point and prompt for saving, and it reports under the
        // reference panel's request code.
        if (!DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
            Intent intent = new Intent();
            intent.putExtra("ReturnSurveyPoint", true);
            intent.putExtra("SavePointPrompt", true);
            intent.setClass(this, TextPointSurveyActivity.class);
            startActivityForResult(intent, R.id.linearLayout_ReferencePoint);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 998 with data is handled; any other result leaves the working copy
        // untouched.
        if (998 == resultCode && data != null) {
            if (requestCode == R.id.linearLayout_ReferencePoint) {
                String pointName = "";
                tagBLHCoord blh = new tagBLHCoord();

                // An ObjectID of 0 or more refers to a stored point, and if no record is found the
                // result is ignored. Otherwise raw Latitude, Longitude and Altitude extras are
                // used, each defaulting to 0, and the name stays empty.
                long objectID = data.getLongExtra("ObjectID", -1);
                if (objectID >= 0) {
                    PointRecord record = ProjectDatabase.getInstance().getPointById(objectID);
                    if (record == null) {
                        return;
                    }

                    pointName = record.name;
                    blh = record.getBlhCoord();
                } else {
                    blh.setLatitude(data.getDoubleExtra("Latitude", 0));
                    blh.setLongitude(data.getDoubleExtra("Longitude", 0));
                    blh.setAltitude(data.getDoubleExtra("Altitude", 0));
                }

                // A raw result at 0,0 has an empty name, so it becomes the no-point state in
                // refreshDisplay and in the calculation.
                calculateData.pointName = pointName;
                calculateData.stationCoord.setLatitude(blh.getLatitude());
                calculateData.stationCoord.setLongitude(blh.getLongitude());
                calculateData.stationCoord.setAltitude(blh.getAltitude());

                refreshDisplay();

                // In display mode the scales are computed at once. In input mode refreshDisplay
                // has copied the point into the fields, and computation waits for Calculate or OK.
                if (!useInputMode)
                    calculateAndShowResult();
            }
        }
    }

    @Override
    public void finish() {
        // Back first dismisses the custom keyboard if it is showing, instead of leaving the
        // screen.
        View inputViewCustom = findViewById(R.id.inputViewCustom);
        if (inputViewCustom != null && inputViewCustom.getVisibility() == View.VISIBLE) {
            inputViewCustom.setVisibility(View.GONE);
            return;
        }

        // Unapplied edits trigger a prompt. Apply stores and applies the data, and the adjust
        // callback later closes the screen. No closes without storing them.
        if (!calculateData.isSameAs(GridToGroundConfig.getInstance())) {
            MessageDialog messageDialog = new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_apply_result, R.string.button_apply, R.string.button_no);

            messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {

                @Override
                public void onPositiveClick(View v, DialogInterface dialog, int which) {
                    GridToGroundConfig.getInstance().setData(calculateData);
                    GridToGroundConfig.getInstance().save();
                    GridToGroundConfig.getInstance().apply();
                }

                @Override
                public void onNegativeClick(View v, DialogInterface dialog, int which) {
                    saveAndFinish();
                }
            }).showQuietly();
        } else {
            saveAndFinish();
        }
    }

    private void saveAndFinish() {
        // Unregistering stops the controller from calling into this closed activity.
        // super.finish() bypasses the checks in finish(), so the prompt cannot repeat.
        CoordSystemController.getInstance().setAdjustCallback(null);
        SoftwareConfig.getInstance().setGridToGroundInputMode(useInputMode);
        SoftwareConfig.getInstance().save();

        super.finish();
    }

    /**
     * Rebuilds the reference panel, the edit fields and the results panel from calculateData
     * alone.
     */
    private void refreshDisplay() {
        UnitType unitType = ProjectManager.getInstance().getDistanceUnit();

        CustomTextViewListLayout labelView0 = findViewById(R.id.linearLayout_ReferencePoint);
        labelView0.clearItems();
        labelView0.addTextItem(getString(R.string.string_name), calculateData.pointName);
        setViewText(R.id.editText_Name, calculateData.pointName);

        // Same no-point test as in calculateAndShowResult: the labels are left blank, the angle
        // fields show 0 and altitude is empty.
        if (calculateData.pointName.isEmpty() && Math.abs(calculateData.stationCoord.getLatitude()) + Math.abs(calculateData.stationCoord.getLongitude()) < 1e-10) {
            labelView0.addTextItem(getString(R.string.string_latitude), "");
            labelView0.addTextItem(getString(R.string.string_longitude), "");
            labelView0.addTextItem(getString(R.string.string_altitude), "");

            setAngleValueWithFormat(R.id.editText_Latitude, 0, AngleFormat2.HEMISPHERE_LATITUDE);
            setAngleValueWithFormat(R.id.editText_Longitude, 0, AngleFormat2.HEMISPHERE_LONGITUDE);
            setViewText(R.id.editText_Altitude, "");
        } else {
            AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
            labelView0.addTextItem(getString(R.string.string_latitude), angleFormat.format(calculateData.stationCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
            labelView0.addTextItem(getString(R.string.string_longitude), angleFormat.format(calculateData.stationCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
            // Altitude is held in meters and converted to the project distance unit for display.
            labelView0.addTextItem(getString(R.string.string_altitude), TextFormat.formatDefault(unitType.fromMeters(calculateData.stationCoord.getAltitude())));

            setAngleValueWithFormat(R.id.editText_Latitude, calculateData.stationCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
            setAngleValueWithFormat(R.id.editText_Longitude, calculateData.stationCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
            setDistanceValue(R.id.editText_Altitude, calculateData.stationCoord.getAltitude());
        }

        CustomTextViewListLayout labelView1 = findViewById(R.id.linearLayout_Result);
        labelView1.clearItems();
        // Scale results are listed only when the working copy reports itself valid.
        if (calculateData.isValid()) {
            labelView1.addTextItem(getString(R.string.string_elevation_scale_factor), TextFormat.formatFixed(calculateData.scaleFactor, 10));
            labelView1.addTextItem(getString(R.string.string_grid_scale_factor), TextFormat.formatFixed(calculateData.gridScale, 10));
            labelView1.addTextItem(getString(R.string.string_combined_scale_factor), TextFormat.formatFixed(calculateData.combinedScale, 10));
        }
    }

    /*************************************************************************************/
    //  进入“转换并保存”状态， 开始“正在转换”提示

    private Handler waitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 means adjusting started and shows the wait overlay; message 2 means it
            // ended, so the overlay is hidden and the screen closes.
            switch (msg.what) {
                case 1:
                    CustomWaittingLayout waittingLayout = findViewById(R.id.waittingLayout);
                    waittingLayout.setLabel(getString(R.string.toast_wait));

                    waittingLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
                    saveAndFinish();
                    break;
            }
        }
    };

    @Override
    public void onAdjustStateChanged(boolean bIsAdjusting) {
        // Posts through the handler, which was created with the activity on the main thread, so
        // the UI work runs there whatever thread the controller calls from.
        waitHandler.sendEmptyMessage(bIsAdjusting ? 1 : 2);
    }
}
