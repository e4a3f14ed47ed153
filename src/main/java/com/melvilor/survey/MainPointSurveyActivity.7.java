package com.melvilor.survey;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.naver.maps.map.NaverMap;
import com.singular.survey.R;
import com.umeng.analytics.MobclickAgent;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomMenuMoreActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCompass;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.layer.wfs.WfsLayerManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.CadStakeoutConfig;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.electric.ElectricSurveyType;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.setting.SurveySettingActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import app.cad.element.DxfLayer;
import app.cad.element.ElementType;
import app.cad.element.EntityType;
import app.map.view.MeasureOverlay;
import org.osmdroid.views.MapView;

/**
 * Screen that switches the map panel, toolbars and record controls according to the current
 * WorkMode. It keeps a history of entered modes and routes all toolbar and selection buttons back
 * to its own onClick.
 */
public class MainPointSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener, OnMapReadyCallback, ItemClickListener, SurveyMenuHelper.Host, RecordListener, DrawPanelView.DrawPanelListener {
    /**
     * History of entered work modes. A mode is appended only when it differs from the last entry,
     * so entering the same mode again never adds a duplicate on top.
     */
    private ArrayList<WorkMode> workModeStack = new ArrayList<>();
    private GoogleMap googleMap = null;
    private MapView osmMapView = null;
    private NaverMap naverMap = null;
    private net.daum.mf.map.api.MapView daumMapView = null;
    private com.yandex.mapkit.mapview.MapView yandexMapView = null;
    private DrawPanelView drawPanelView = null;

    private boolean compassEnabled = false;
    private FunctionType functionType = FunctionType.FUNCTION_TYPE_NULL;
    private boolean flagD = false;
    private int selectedIndex = -1;

    private boolean compassVisible = false;
    public static boolean hasPendingRefresh = false;
    private final int initialValue;
    private final int limitValue;
    private Handler messageHandler;

    /**
     * Applies a work mode. The global mode is set first, and then the history, analytics, click
     * modes, visible views and listeners are updated to match. WORK_MODE_NULL only updates the
     * global mode and returns before any view is touched.
     */
    private void applyWorkMode(WorkMode mode)
    {
        WorkModeManager.getInstance().setWorkMode(mode);
        if (mode == WorkMode.WORK_MODE_NULL)
            return;


        // Consecutive duplicates are skipped, but a mode seen earlier can still appear again
        // further down the history.
        if (workModeStack.size() > 0) {
            if (mode != workModeStack.get(workModeStack.size() - 1)) {
                workModeStack.add(mode);
            }
        } else {
            workModeStack.add(mode);
        }

        // 添加友盟埋点
        if (ProgramApplication.analyticsEnabled) {
            // Select modes are excluded from the analytics event, so only real work modes are
            // counted.
            if (!mode.isSelectMode()) { // 选择模式除外
                HashMap<String, String> map = new HashMap<>();
                map.put("mode", mode.toString());
                MobclickAgent.onEvent(this, "survey", map);
            }
        }

        // The WFS refresh and clear-cache buttons only make sense on the survey and CAD-edit
        // screens. In every other mode they are hidden, whatever the layer state.
        if (WorkMode.WORK_MODE_SURVEY == mode || WorkMode.WORK_MODE_CAD_EDIT == mode) {
            setViewVisibility(R.id.imageButton_Refresh, WfsLayerManager.getInstance().isAnyDisplayed() ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.imageButton_ClearCache, WfsLayerManager.getInstance().hasVisibleFeatures() ? View.VISIBLE : View.GONE);
        } else {
            setViewVisibility(R.id.imageButton_Refresh, View.GONE);
            setViewVisibility(R.id.imageButton_ClearCache, View.GONE);
        }

        // 设置屏幕点击模式
        if (WorkMode.WORK_MODE_STAKEOUT_POINT == mode) {
            drawPanelView.setScreenClickMode(ClickMode.MODE_CLICK_STAKE_POINT_SELECT);
        } else {
            drawPanelView.removeClickMode(ClickMode.MODE_CLICK_STAKE_POINT_SELECT);
        }

        // Unlike the other stake modes, the line-select mode is only popped when it is the current
        // top mode. If it sits lower on the stack, it is left in place.
        if (WorkMode.WORK_MODE_STAKEOUT_LINE == mode) {
            drawPanelView.setScreenClickMode(ClickMode.MODE_CLICK_STAKE_LINE_SELECT);
        } else if (ClickMode.MODE_CLICK_STAKE_LINE_SELECT == drawPanelView.getScreenClickMode()) {
            drawPanelView.popClickMode();
        }

        if (WorkMode.WORK_MODE_STAKEOUT_OBJECT == mode) {
            drawPanelView.setScreenClickMode(ClickMode.MODE_CLICK_STAKE_OBJECT_SELECT);
        } else {
            drawPanelView.removeClickMode(ClickMode.MODE_CLICK_STAKE_OBJECT_SELECT);
        }

        // 设置CAD选择模式
        if (mode == WorkMode.WORK_MODE_CAD_EDIT || mode == WorkMode.WORK_MODE_SURVEY || mode == WorkMode.WORK_MODE_SURVEY_TPS) {
            drawPanelView.setScreenClickMode(ClickMode.MODE_CLICK_SCREEN_SELECT_ENTITY);
        } else {
            drawPanelView.removeClickMode(ClickMode.MODE_CLICK_SCREEN_SELECT_ENTITY);
        }

        if (mode == WorkMode.WORK_MODE_STAKEOUT_CATCH_POINT) {
            drawPanelView.setScreenClickMode(ClickMode.MODE_CLICK_MX_CAD_CATCH_STAKE_POINT);
        } else {
            drawPanelView.removeClickMode(ClickMode.MODE_CLICK_MX_CAD_CATCH_STAKE_POINT);
        }

        CustomCompass compassState = (CustomCompass)findViewById(R.id.compassState);
        View displayInfoView = findViewById(R.id.custom_display_info_view);
        // When settings are hidden, the info view gets no click listener and so cannot open the
        // survey settings.
        if (!AppUtils.getInstance().isSettingsHidden()) { // 是否隐藏设置
            displayInfoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Intent intent = new Intent(MainPointSurveyActivity.this, SurveySettingActivity.class);
                    // The settings screen receives the current mode so it can show the options for
                    // that mode. Its result comes back under the FUNCTION_TYPE_SURVEY_SETTING
                    // ordinal as the request code.
                    intent.putExtra("SurveyWorkMode", getWorkMode().getValue());
                    intent.putExtra("DisplayView", true);
                    startActivityForResult(intent, FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
                }
            });
        }

        this.bindClickListener(R.id.imageButton_MenuMore, new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(MainPointSurveyActivity.this, CustomMenuMoreActivity.class);
                // 1389 is the request code the result handler uses to recognise a return from the
                // "more" menu.
                MainPointSurveyActivity.this.startActivityForResult(intent, 1389);
            }
        });

        // These listeners are bound again on every mode change. Because setting a click listener
        // replaces the previous one, repeated calls leave exactly one listener per view.
        this.bindClickListener(R.id.linearLayout_FunctionValue, this);
        this.bindClickListener(R.id.button_function_cancel, this);
        this.bindClickListener(R.id.button_function_undo, this);
        this.bindClickListener(R.id.button_function_value_library, this);
        this.bindClickListener(R.id.button_function_value_skip, this);
        this.bindClickListener(R.id.button_function_value_ok, this);
        this.bindClickListener(R.id.button_function_close, this);
        this.bindClickListener(R.id.button_function_attr, this);
        this.bindClickListener(R.id.button_function_finish, this);


        this.bindClickListener(R.id.button_selected_cancel, this);
        this.bindClickListener(R.id.button_selected_details, this);
        this.bindClickListener(R.id.button_selected_delete, this);
        this.bindClickListener(R.id.button_selected_edit, this);
        this.bindClickListener(R.id.button_selected_distance, this);
        this.bindClickListener(R.id.button_selected_stakeout, this);

        if (!AppUtils.getInstance().isModeValueDisabled()) {
            setViewVisibility(R.id.linearLayout_ModeValue, mode == WorkMode.WORK_MODE_SURVEY ? View.GONE : View.VISIBLE);

            CustomEditText editT = (CustomEditText)findViewById(R.id.editText_MeasureHeight);
            // A new TextWatcher is added every time a mode is applied, so watchers build up on
            // this field. Each one writes the same parsed height, so the stored value stays the
            // same, but the write repeats once per call so far.
            editT.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    double dHeight = getProjectDoubleValue(R.id.editText_MeasureHeight);
                    AntennaConfig.getInstance().setMeasureHeight(dHeight);
                }
            });
        }


        // CAD edit drops a leftover point-select click mode first, so that entity selection from
        // above becomes the active click.
        if (mode == WorkMode.WORK_MODE_CAD_EDIT) { // CAD编辑模式
            if (ClickMode.MODE_CLICK_SCREEN_SELECT_POINT == drawPanelView.getScreenClickMode()) {
                drawPanelView.popClickMode();
            }

            boolean isSurveyEnable = CadConfig.getInstance().isEnableSurvey();
            String strTitle = MenuType.MENU_TYPE_CAD_EDIT_FUNCTION.getTitle();

            DxfLayer layer = CadDataManager.getInstance().getCurrentLayer();
            if (null != layer) {
                strTitle += TextFormat.format2("-%s", layer.getName());
            }

            setViewText(R.id.custom_title_text_title, strTitle);

            // The title bar is only rearranged when the info view is currently shown. When
            // surveying is disabled in CAD, the plain title replaces the device status views.
            if (displayInfoView.getVisibility() == View.VISIBLE) {
                displayInfoView.setVisibility(isSurveyEnable ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.custom_title_text_title, isSurveyEnable ? View.GONE : View.VISIBLE);

                // 无法显示的设备设置隐藏
                if (isSurveyEnable) {
                    ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setDeviceMode(AppUtils.getDeviceMode());
                } else {
                    setViewVisibility(R.id.linearLayout_RTK, View.GONE);
                    setViewVisibility(R.id.linearLayout_TPS, View.GONE);
                    setViewVisibility(R.id.linearLayout_TpsDevice, View.GONE);
                    setViewVisibility(R.id.powerView, View.GONE);
                }

                // The record and settings groups appear only when surveying is enabled, no entity
                // is hover-selected, and name input is enabled.
                final boolean enableRecordGroup = isSurveyEnable && null == CadDataManager.getInstance().getHoverSelection() && CadConfig.getInstance().isEnableInputName();
                setViewVisibility(R.id.linearLayout_Road, View.GONE);
                setViewVisibility(R.id.linearLayout_SurveySettings, enableRecordGroup ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.linearLayout_Record, enableRecordGroup ? View.VISIBLE : View.GONE);
                setCodeText(getTextValue(R.id.editText_Code));

                setViewVisibility(R.id.imageButton_Record, isSurveyEnable ? View.VISIBLE : View.INVISIBLE);
                View insView = findViewById(R.id.linearLayout_ins_state);
                // Views that are already GONE are treated as unsupported on this device and stay
                // GONE. Only the choice between VISIBLE and INVISIBLE changes, so the layout keeps
                // its space.
                if (insView.getVisibility() != View.GONE) {
                    insView.setVisibility(isSurveyEnable ? View.VISIBLE : View.INVISIBLE);
                }

                View buttonImu = findViewById(R.id.imageButton_Imu);
                if (buttonImu.getVisibility() != View.GONE) {
                    buttonImu.setVisibility(isSurveyEnable ? View.VISIBLE : View.INVISIBLE);
                }

                View buttonSave = findViewById(R.id.imageButton_Save);
                if (buttonSave.getVisibility() != View.GONE) {
                    // Save and TPS close are mutually exclusive. Close is shown while a TPS
                    // measurement is running, and save is shown otherwise.
                    buttonSave.setVisibility(isSurveyEnable && !TpsSurveyController.getInstance().getMode().isRunning() ? View.VISIBLE : View.INVISIBLE);
                    setViewVisibility(R.id.imageButton_TpsClose, isSurveyEnable && TpsSurveyController.getInstance().getMode().isRunning() ? View.VISIBLE : View.GONE);
                }
            }

            // The compass dial is shown only while no positioning device is ready.
            compassState.setShowDial(isSurveyEnable && !isDeviceReady());

            // 多选工具条按钮
            this.bindClickListener(R.id.button_multi_selected_cancel, this);
            this.bindClickListener(R.id.button_multi_selected_undo, this);
            this.bindClickListener(R.id.button_multi_selected_reverse, this);
            this.bindClickListener(R.id.button_multi_selected_delete, this);

        } else if (mode == WorkMode.WORK_MODE_STAKEOUT_ROAD) { // 道路放样模式
            setViewVisibility(R.id.linearLayout_Record, PointSurveyConfig.getInstance().isGisEnterAttribute() ? View.GONE : View.VISIBLE);
            setViewVisibility(R.id.linearLayout_Road, View.VISIBLE);
            setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE);

            initRoadStakeControls();
        } else if ((mode == WorkMode.WORK_MODE_STAKEOUT_OBJECT && CadStakeoutConfig.getInstance().isSoftwareActivated()) ||
                mode == WorkMode.WORK_MODE_STAKEOUT_SLOPE || mode == WorkMode.WORK_MODE_STAKEOUT_EXCAVATION_LINE) { // 放样工具 模式
            setViewVisibility(R.id.linearLayout_Record, PointSurveyConfig.getInstance().isGisEnterAttribute() ? View.GONE : View.VISIBLE);
            setViewVisibility(R.id.linearLayout_Road, View.VISIBLE);
            setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE);

            initStakeoutViews();
        } else if (mode.isSelectMode()) {
            // Picking a point should not be disturbed by the map recentring itself, so
            // auto-centring is switched off.
            SoftwareSettings.getInstance().setAutoMoveCenter(0);

            compassState.setShowDial(false);

            drawPanelView.setScreenClickMode(ClickMode.MODE_CLICK_SCREEN_SELECT_POINT);

            setViewVisibility(R.id.linearLayout_Right, View.GONE);

            this.setViewText(R.id.custom_title_text_title, getString(R.string.title_coordinate_select));
            if (displayInfoView.getVisibility() == View.VISIBLE) {
                displayInfoView.setVisibility(View.GONE);
                setViewVisibility(R.id.custom_title_text_title, View.VISIBLE);
                setViewVisibility(R.id.linearLayout_RTK, View.GONE);
                setViewVisibility(R.id.linearLayout_TPS, View.GONE);
                setViewVisibility(R.id.linearLayout_TpsDevice, View.GONE);
                setViewVisibility(R.id.powerView, View.GONE);

                setViewVisibility(R.id.linearLayout_Road, View.GONE);
                setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE);
                setViewVisibility(R.id.linearLayout_Record, View.GONE);
                setCodeText(getTextValue(R.id.editText_Code));

                setViewVisibility(R.id.imageButton_Record, View.INVISIBLE);
                View insView = findViewById(R.id.linearLayout_ins_state);
                if (insView.getVisibility() != View.GONE) {
                    insView.setVisibility(View.INVISIBLE);
                }

                View buttonImu = findViewById(R.id.imageButton_Imu);
                if (buttonImu.getVisibility() != View.GONE) {
                    buttonImu.setVisibility(View.INVISIBLE);
                }

                View buttonSave = findViewById(R.id.imageButton_Save);
                if (buttonSave.getVisibility() != View.GONE) {
                    buttonSave.setVisibility(View.INVISIBLE);
                    setViewVisibility(R.id.imageButton_TpsClose, View.GONE);
                }
            }

            // List and range selection gather several points, so the multi-select bar is reduced
            // to cancel, undo and an OK button.
            if (getWorkMode() == WorkMode.WORK_MODE_SELECT_MAP_POINT_LIST || getWorkMode() == WorkMode.WORK_MODE_SELECT_MAP_POINT_RANGE) {
                MeasureOverlay.getInstance().setMode(ClickMode.MODE_CLICK_TOOLS_SELECT_POINT_LIST);

                this.bindClickListener(R.id.button_multi_selected_cancel, this);
                this.bindClickListener(R.id.button_multi_selected_undo, this);
                setViewVisibility(R.id.button_multi_selected_reverse, View.GONE);
                setViewVisibility(R.id.button_multi_selected_delete, View.GONE);
                setViewVisibility(R.id.button_multi_selected_ok, View.VISIBLE);
                this.bindClickListener(R.id.button_multi_selected_ok, this);
            }
        } else if (mode.isGeometryType()) {
            drawPanelView.setScreenClickMode(ClickMode.MODE_CLICK_SCREEN_SELECT_POINT);

            // 采集
            if (displayInfoView.getVisibility() == View.GONE) {
                displayInfoView.setVisibility(View.VISIBLE);
                setViewVisibility(R.id.custom_title_text_title, View.GONE);

                ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setDeviceMode(AppUtils.getDeviceMode());

                setViewVisibility(R.id.imageButton_Record, View.VISIBLE);
                View insView = findViewById(R.id.linearLayout_ins_state);
                if (insView.getVisibility() != View.GONE) {
                    insView.setVisibility(View.VISIBLE);
                }

                View buttonImu = findViewById(R.id.imageButton_Imu);
                if (buttonImu.getVisibility() != View.GONE) {
                    buttonImu.setVisibility(View.VISIBLE);
                }

                View buttonSave = findViewById(R.id.imageButton_Save);
                if (buttonSave.getVisibility() != View.GONE) {
                    buttonSave.setVisibility(TpsSurveyController.getInstance().getMode().isRunning() ? View.INVISIBLE : View.VISIBLE);
                    setViewVisibility(R.id.imageButton_TpsClose, TpsSurveyController.getInstance().getMode().isRunning() ? View.VISIBLE : View.GONE);
                }
            }

            compassState.setShowDial(!isDeviceReady());

            setViewVisibility(R.id.linearLayout_Record, PointSurveyConfig.getInstance().isSurveyRecordEnabled() ? View.VISIBLE : View.GONE);
            setCodeText(getTextValue(R.id.editText_Code));

            setViewVisibility(R.id.linearLayout_Function, View.VISIBLE);
            setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE);
            setViewVisibility(R.id.linearLayout_Road, View.GONE);

            this.bindClickListener(R.id.button_function_attr, this);
            applyCustomEntityType(EntityType.ENTITY_TYPE_NULL);
        } else { // 采点
            // Plain point survey removes a leftover point-select mode so that entity selection
            // from above takes effect.
            if (ClickMode.MODE_CLICK_SCREEN_SELECT_POINT == drawPanelView.getScreenClickMode()) {
                drawPanelView.popClickMode();
            }

            setViewVisibility(R.id.linearLayout_Road, View.GONE);

            if (displayInfoView.getVisibility() == View.GONE) {
                displayInfoView.setVisibility(View.VISIBLE);
                setViewVisibility(R.id.custom_title_text_title, View.GONE);

                ((CustomSurveyTitle)findViewById(R.id.customActivityTitle)).setDeviceMode(AppUtils.getDeviceMode());

                setViewVisibility(R.id.imageButton_Record, View.VISIBLE);
                View insView = findViewById(R.id.linearLayout_ins_state);
                if (insView.getVisibility() != View.GONE) {
                    insView.setVisibility(View.VISIBLE);
                }

                View buttonImu = findViewById(R.id.imageButton_Imu);
                if (buttonImu.getVisibility() != View.GONE) {
                    buttonImu.setVisibility(View.VISIBLE);
                }

                View buttonSave = findViewById(R.id.imageButton_Save);
                if (buttonSave.getVisibility() != View.GONE) {
                    buttonSave.setVisibility(TpsSurveyController.getInstance().getMode().isRunning() ? View.INVISIBLE : View.VISIBLE);
                    setViewVisibility(R.id.imageButton_TpsClose, TpsSurveyController.getInstance().getMode().isRunning() ? View.VISIBLE : View.GONE);
                }
            }

            compassState.setShowDial(!isDeviceReady());

            // 多选工具条按钮
            if (mode == WorkMode.WORK_MODE_SURVEY || mode == WorkMode.WORK_MODE_SURVEY_TPS) {
                this.bindClickListener(R.id.button_multi_selected_cancel, this);
                this.bindClickListener(R.id.button_multi_selected_undo, this);
                this.bindClickListener(R.id.button_multi_selected_reverse, this);
                this.bindClickListener(R.id.button_multi_selected_delete, this);
            }

            if (mode == WorkMode.WORK_MODE_ELECTRIC_SURVEY) {
                setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE);
                ElectricSurveyType surveyType = ElectricLineConfig.getInstance().getSurveyDataType();

                // Manual recording is offered only when no specific electric survey data type is
                // chosen.
                if (ElectricSurveyType.SURVEY_TYPE_NULL == surveyType) {
                    setViewVisibility(R.id.linearLayout_Record, View.VISIBLE);
                } else {
                    setViewVisibility(R.id.linearLayout_Record, View.GONE);
                }

                setCodeText(getTextValue(R.id.editText_Code));
            }
            else if (WorkMode.WORK_MODE_STAKEOUT_TOWER == mode || WorkMode.WORK_MODE_STAKEOUT_ANGLE_BISECTOR == mode) { // 交叉跨越 角平分放样
                setViewVisibility(R.id.linearLayout_Record, View.VISIBLE);
                // The settings group and the MoveDown button are exclusive: settings are shown
                // only when MoveDown is gone.
                setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE ==  getViewVisibility(R.id.button_MoveDown) ? View.VISIBLE : View.GONE);
            }
            else {
                setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE == getViewVisibility(R.id.button_MoveDown) ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.linearLayout_Record, View.VISIBLE);

                setCodeText(getTextValue(R.id.editText_Code));
            }
        }

        // The antenna warning is raised for INS sensor mode whenever measuring is possible. This
        // means any non-select mode, with CAD edit counted only when surveying is enabled there.
        if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode.MODE_SENSOR_INS  &&
                (mode != WorkMode.WORK_MODE_CAD_EDIT || CadConfig.getInstance().isEnableSurvey())  &&
                !mode.isSelectMode()
        ) {
            DeviceConnectionManager.getInstance().showAntennaWarning();
        }

        refreshModeViews();

        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_DISPLAY);

        if (null != messageHandler) {
            // Message 18 is sent after the views are refreshed, so whatever handles it sees the
            // new mode. It is skipped when no handler is set.
            messageHandler.sendEmptyMessage(18);
        }
    }

    /**
     * Prepares the function value field for the given element type by setting the unit suffix, the
     * keyboard type and the visibility, and by clearing text that does not parse for that type.
     * Image elements open the photo sketch screen instead. The method does nothing if the field is
     * absent from the layout.
     */
    private void setupFunctionValueInput(ElementType elementType)
    {
        CustomEditText editText_Value = (CustomEditText) findViewById(R.id.text_function_value);

        if (null == editText_Value) {
            return;
        }

        if (elementType == ElementType.ELEMENT_TYPE_AREA) {
            editText_Value.setDisplayText(ProjectManager.getInstance().getUnitConfig().getAreaUnitSymbol());
        } else if (elementType == ElementType.ELEMENT_TYPE_PERCENT) {
            editText_Value.setDisplayText("%");
        } else {
            editText_Value.setDisplayText("");
        }

        // The text is read once, before any clearing below. The image branch therefore still uses
        // the original text.
        String strValue = editText_Value.getText().toString();

        switch (elementType) {
            case ELEMENT_TYPE_TEXT:
                editText_Value.setVisibility(View.VISIBLE);
                editText_Value.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case ELEMENT_TYPE_LENGTH:
                editText_Value.setVisibility(View.VISIBLE);
                editText_Value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                // The parse only serves as a check. Text that is not a number, such as "abc" left
                // over from a text element, is cleared when the field turns numeric.
                try {
                    double dValue = Double.valueOf(strValue);
                }catch (NumberFormatException e) {
                    editText_Value.setText("");
                }
                break;
            case ELEMENT_TYPE_AREA:
            case ELEMENT_TYPE_PERCENT:
            case ELEMENT_TYPE_ANGLE:
                editText_Value.setVisibility(View.VISIBLE);
                editText_Value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                try {
                    double dValue = Double.valueOf(strValue);
                }catch (NumberFormatException e) {
                    editText_Value.setText("");
                }
                break;
            case ELEMENT_TYPE_NUMBER:
                editText_Value.setVisibility(View.VISIBLE);
                editText_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
                try {
                    // Integer parsing also rejects decimals and values beyond int range, so both
                    // "1.5" and "3000000000" clear the field.
                    int nValue = Integer.valueOf(strValue);
                } catch (NumberFormatException e) {
                    editText_Value.setText("");
                }
                break;
            case ELEMENT_TYPE_IMAGE:
                // A value that is not already a jpg path is replaced with a new timestamped file
                // in the project images folder, for example images/20240101_031500.jpg. The "hh"
                // pattern gives a 12-hour clock with no AM/PM marker, so names taken twelve hours
                // apart can clash.
                if (!strValue.endsWith(".jpg")) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_hhmmss");
                    strValue =
                            ProjectManager.getInstance().getProjectImagesDir()
                                    + "/"
                                    + simpleDateFormat.format(new Date(System.currentTimeMillis()))
                                    + ".jpg";
                }

                // The listener is registered before the sketch screen starts, so the result cannot
                // arrive unheard. The value is stored only when the sketch succeeded and the file
                // exists.
                PhotoSketchActivity.setResultListener(new PhotoSketchActivity.SketchResultListener() {
                    @Override
                    public void onFinished(boolean success, String filePath) {
                        if (success && new File(filePath).exists()) {
                            setViewText(R.id.text_function_value, filePath);
                            saveFunctionInput();
                        }
                    }

                    @Override
                    public void onCleared() {
                    }
                });

                final Intent startIntent = new Intent(AppUtils.appContext, PhotoSketchActivity.class);
                startIntent.putExtra("RootPath", strValue);
                startActivity(startIntent);

                break;
            default:
                editText_Value.setVisibility(View.GONE);
                editText_Value.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }

        // The OK button follows the field's visibility. In the image branch the field itself is
        // unchanged, so OK keeps its previous state.
        setViewVisibility(R.id.button_function_value_ok, editText_Value.getVisibility());
        // The library picker is offered only for point elements. Skip is always hidden here.
        setViewVisibility(R.id.button_function_value_library, elementType == ElementType.ELEMENT_TYPE_POINT ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.button_function_value_skip, View.GONE);
    }

}
