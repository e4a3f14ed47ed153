/*
 * Runs the control-point collection screen: it takes a point name, code and layer, checks the
 * device link and the name rules, then starts a ControlRecord whose RecordListener callbacks come
 * back to this activity. Several callbacks post Messages to messageHandler, which updates the
 * progress timer, the draw panel and the record button, and on success opens
 * ControlPointSurveyResultActivity with the shared record. The record button can be dragged;
 * onDestroy saves its centre as fractions of the visible frame, and layoutRecordButton restores
 * it. onCreate switches the global work mode and pauses NMEA, and finish undoes both, but only
 * when no recording is in progress.
 */
package com.melvilor.survey.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.umeng.analytics.MobclickAgent;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectDetailsActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.PointRecordConfig;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.DisplayItemType;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.setting.SurveySettingActivity;
import app.cad.element.DxfLayer;
import app.device.config.AntennaType2;
import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class ControlPointSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener, ItemClickListener, RecordListener {
    /**
     * Holds the work mode that was active before this screen opened; finish writes it back.
     */
    private WorkMode2      workMode                 = WorkMode2.WORK_MODE_NULL;

    /**
     * The one ControlRecord this screen drives. onCreate registers this activity as its listener
     * and finish detaches it. The result activity gets the same instance through a static field.
     */
    private ControlRecord  surveyData               = new ControlRecord();

    /**
     * Codes of the items shown in the CustomInfoView; initViews clears and refills this list on
     * every call, so it never accumulates.
     */
    private ArrayList<Integer> displayItemTypes            = new ArrayList<>();
    /**
     * Time of the last accepted record request, used by the 500 ms guard in startRecordPoint.
     */
    private long               lastRecordClickTime         = 0L;
    /**
     * Drawable id last applied to the record button. It starts at -1, so the first
     * updateRecordButtonIcon call always sets an image.
     */
    private int                recordButtonIconRes         = -1;
    /**
     * Makes layoutRecordButton run once. onConfigurationChanged clears it so the new layout is
     * positioned again.
     */
    private boolean            recordButtonLayoutDone      = false;

    // 采点完成
    private static final int MESSAGE_COLLECT_SUCCESS = 0;
    // 采点失败
    static final int MESSAGE_BAD_NETWORK = 1;
    // 数据错误
    static final int MESSAGE_ERROR = 3;
    // 进度
    static final int MESSAGE_PROGRESS_5HZ = 4;

    /**
     * Order matters here: the current work mode is captured before it is replaced, defaults for
     * name and code are filled before the layer lookup reads the code, and the record listener is
     * registered before any collection can start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The menu helper's host is cleared before super.onCreate runs.
        SurveyMenuHelper.getInstance().setHost(null);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_control_point_survey);

        // This static flag on TextPointSurveyActivity is set on entry and cleared only in finish.
        TextPointSurveyActivity.isRunning = true;
        initViews();

        // NMEA output stays paused for as long as this screen is open; finish resumes it, so the
        // screen must leave through finish.
        DeviceConnectionManager.getInstance().pauseNmea();

        // 记忆当前界面
        workMode = WorkModeManager.getInstance().getWorkMode();
        // The previous mode is read first so that finish can restore it; swapping these two lines
        // would save the control-point mode itself.
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_SURVEY_CONTROL_POINT);

        // 根据当前界面自动填入点名和编码
        setViewText(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_CONTROL_POINT));
        setViewText(R.id.editText_Code, WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_CONTROL_POINT));
        // 焦点至点名
        focusInput(R.id.editText_Name);

        // Must follow the setViewText call for editText_Code, because the lookup reads that field.
        updateLayerByCode();

        // 采集参数
        final DrawControlPointView drawPanel = (DrawControlPointView) findViewById(R.id.view_DrawPanel);
        // Horizontal and vertical tolerances come from the control store condition; onRangeChanged
        // applies them again when a collection begins.
        PointRecordConfig recordConfig = RecordPointConfig.getInstance().getStoreConditionControl();
        drawPanel.setTolerance(recordConfig.horizontalNoise, recordConfig.verticalNoise);

        drawPanel.invalidate();

        // The analytics event is sent only when analytics is enabled, tagged with the mode's
        // string form.
        if (ProgramApplication.analyticsEnabled) {
            HashMap<String, String> umengMap = new HashMap<>();
            umengMap.put("mode", WorkMode2.WORK_MODE_SURVEY_CONTROL_POINT.toString());
            MobclickAgent.onEvent(this, "survey", umengMap);
        }

        // 注册采点回调
        surveyData.setWorkInfo(this);

        DeviceConnectionManager.getInstance().requestStatusCheck();

        // Only the touch handling is attached here; the saved position is applied later by
        // layoutRecordButton from onWindowFocusChanged, once views have a size.
        setupRecordButtonDrag();
    }

    /**
     * 设置移动按钮的拖动事件
     */
    private void setupRecordButtonDrag() {
    	// One touch listener handles both dragging and tapping. A gesture that never moves more
    	// than 8 px is treated as a tap and routed to onClick, so the button needs no separate
    	// click listener.
    	ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Record);

        imageButton.setOnTouchListener(new View.OnTouchListener() {
            // These values belong to the listener and are created once; the same LayoutParams
            // object is reused for every move.
            final  int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
            final int buttonHalf = buttonSize / 2;
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);

            // Becomes true once the finger has travelled more than 8 px on either axis since
            // ACTION_DOWN, and stays true until the next down.
            boolean bMove = false;

            // 记录基点
            float x1, y1;
            // cx and cy are the button centre in parent coordinates; x1 and y1 are the raw pointer
            // position at the last accepted step.
            float cx, cy;

            boolean isInsideView(final float x, final float y, final View view) {
                if (view == null) {
                    return false;
                }
                return x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final View parent = (View) imageButton.getParent();

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getRawX();
                        y1 = event.getRawY();
                        bMove = false;
                        // The sum is halved in integer arithmetic before it becomes a float. For
                        // example, left 101 and right 200 give a centre of 150.
                        cx = (imageButton.getLeft() + imageButton.getRight()) / 2;
                        cy = (imageButton.getTop() + imageButton.getBottom()) / 2;

                        // The pressed look is set by hand because onTouch returns true, so the
                        // button's own touch handling never runs.
                        imageButton.setPressed(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float x2 = event.getRawX() - x1;
                        float y2 = event.getRawY() - y1;

                        // When the threshold is first crossed, the reference point is reset and
                        // both deltas are zeroed. This keeps the button from jumping by the 8 px
                        // slop; that event moves nothing.
                        if (!bMove && (Math.abs(x2) > 8 || Math.abs(y2) > 8)) {
                            // 表明在当前的View里移动
                            bMove = true;
                            x1 = event.getRawX();
                            y1 = event.getRawY();
                            x2 = 0;
                            y2 = 0;
                        }

                        // A step is refused if it would bring the centre closer than half a button
                        // to an edge. For example, in a 1080 px wide parent with a 120 px button,
                        // cx must stay between 60 and 1020. A refused step returns before x1 and
                        // y1 are updated, so the next delta is measured from the last accepted
                        // point.
                        if (bMove) {
                            float fcx = cx + x2;
                            if (fcx < buttonHalf ||  fcx > parent.getWidth() - buttonHalf) {
                                return true;
                            }
                            float fcy = cy + y2;
                            if (fcy < buttonHalf ||  fcy > parent.getHeight() - buttonHalf) {
                                return true;
                            }

                            // 根据x2和y2改变坐标
                            cy += y2;
                            cx += x2;

                            // With a fixed-size LayoutParams, the four margins fix the position:
                            // left and top run from the parent's edges to the button, and right
                            // and bottom run from the button to the parent's far edges.
                            float left   = cx - buttonSize / 2;
                            float top    = cy - buttonSize / 2;
                            float right  = parent.getWidth() - (cx + buttonSize / 2);
                            float bottom = parent.getHeight() - (cy + buttonSize / 2);

                            // If a margin would go negative, it is set to zero and the opposite
                            // margin is recomputed as the span minus twice the centre. This keeps
                            // the box centred on cx or cy.
                            if (left < 0) {
                                left = 0;
                                right = parent.getWidth() - 2 * cx;
                            } else if (right <0) {
                                right = 0;
                                left = parent.getWidth() - 2 * (parent.getWidth() - cx);
                            }

                            if (top < 0) {
                                top = 0;
                                bottom = parent.getHeight() - 2 * cy;
                            } else if (bottom <0) {
                                bottom = 0;
                                top = parent.getHeight() - 2 * (parent.getHeight() - cy);
                            }

                            // The width left by the margins must equal the height, or the button
                            // would be stretched. If they differ, both shrink to the smaller span
                            // around the centre. For example, spans of 120 and 100 give left = cx
                            // - 50 and top = cy - 50.
                            if (parent.getWidth() - left - right != parent.getHeight() - top - bottom) {
                                float min = Math.min(parent.getWidth() - left - right, parent.getHeight() - top - bottom);
                                left = cx - min / 2;
                                top = cy -  min / 2;
                                right = parent.getWidth() - (cx + min / 2);
                                bottom = parent.getHeight() - (cy + min / 2);
                            }

                            // Margins are truncated to whole pixels here.
                            layoutParams.setMargins((int) left, (int) top, (int) right, (int) bottom);

                            imageButton.setLayoutParams(layoutParams);

                            // The reference moves after every accepted step, so each delta is
                            // relative to the previous event rather than to ACTION_DOWN.
                            x1 = event.getRawX();
                            y1 = event.getRawY();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // Only a gesture that never became a drag counts as a click.
                        if (!bMove) {
                            onClick(imageButton);
                        }

                        imageButton.setPressed(false);
                        break;
                }

                // Every event is consumed, so this listener receives the whole gesture, including
                // the final ACTION_UP.
                return true;
            }
        });
    }

    /**
     * Restores the saved centre by multiplying the stored fractions by the visible frame size. For
     * example, fractions 0.5 and 0.8 on a 1080x1920 frame with a 120 px button give cx 540 and cy
     * 1536, so the margins are left 480, top 1476, right 480 and bottom 324. The position is
     * applied only when the button has been measured and both centres are positive. The flag is
     * set either way, and the button is always made visible.
     */
    private void layoutRecordButton() {
        if (recordButtonLayoutDone) {
        	return;
        }

        final int recordButtonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(recordButtonSize, recordButtonSize);

        // 记忆位置
        ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Record);
        Rect rect = new Rect();
        // This is the same frame that onDestroy measures, so the saved fractions map back to the
        // same centre.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        float cx = SoftwareSettings.getInstance().getControlSurveyRecordPercentX() * rect.width();
        float cy = SoftwareSettings.getInstance().getControlSurveyRecordPercentY() * rect.height();
        // The button's width serves for both axes because the button is square.
        if (imageButton.getWidth() > 0 && cx > 0 && cy > 0) {
            float left   = Math.max(0, cx - imageButton.getWidth() / 2.0F);
            float top    = Math.max(0, cy - imageButton.getWidth() / 2.0F);
            float right  = Math.max(0, rect.width() - (cx + imageButton.getWidth() / 2.0F));
            float bottom = Math.max(0, rect.height() - (cy + imageButton.getWidth() / 2.0F));

            layoutParams1.setMargins((int) left, (int) top, (int) right, (int) bottom);

            imageButton.setLayoutParams(layoutParams1);
            imageButton.forceLayout();
        }

        imageButton.setVisibility(View.VISIBLE);

        recordButtonLayoutDone = true;
    }

    /**
     * Runs after each setContentView, from onCreate and again from onConfigurationChanged, so it
     * must bind every listener and label on fresh views.
     */
    private void initViews() {
        bindClickListener(R.id.button_Finish, this);

        findViewById(R.id.linearLayout_Antenna).setOnClickListener(this);

        CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        // The on-screen input panel is bound to the three edit fields only when the view exists
        // and the settings report support.
        if (customInputView != null && SoftwareSettings.getInstance().isSupported()){
            bindInputView(R.id.editText_Name, customInputView);
            bindInputView(R.id.editText_Code, customInputView);
            bindInputView(R.id.editText_MeasureHeight, customInputView);
        }

        // 设置图层选择
        final CustomTextViewLayoutSelectCustom editLayerName = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LayerName);

        // Project layers are added first, then CAD layers whose names are not yet present, so a
        // name found in both appears once.
        for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i++) {
            editLayerName.addLabel(ProjectDatabase.getInstance().getLayerAt(i).name);
        }

        for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
            DxfLayer cadLayer = CadDataManager.getInstance().getLayer(i);
            if (!editLayerName.containsLabel(cadLayer.getName())) {
                editLayerName.addLabel(cadLayer.getName());
            }
        }

        editLayerName.enableSorting(true);
        editLayerName.selectById(0);

        // This runs after selectById(0), so the project's current layer name replaces the default
        // first selection.
        setViewText(R.id.layoutSelect_LayerName, ProjectDatabase.getInstance().getCurrentLayerName());

        // 实时提取天线高测量
        if (!AppUtils.getConfig().isLayerSelectEnabled()) {
            setViewVisibility(R.id.layoutSelect_LayerName, View.GONE);
            setViewVisibility(R.id.linearLayout_MeasureHeight, View.VISIBLE);

            CustomEditText editText = (CustomEditText) findViewById(R.id.editText_MeasureHeight);
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    double dValue = getProjectDoubleValue(R.id.editText_MeasureHeight);

                    AntennaConfig.getInstance().setMeasureHeight(dValue);
                }
            });
        }

        UnitType unitType = ProjectManager.getInstance().getUnitType();

        // 天线高
        ((ImageView) findViewById(R.id.imageView_AntennaImage))
                .setBackgroundResource(AntennaConfig.getInstance().getAntennaType().getIconRes());

        String strAntennaType = "";
        // The visibility of the measure-height row decides the label. When the row is shown, the
        // label carries the antenna type name and the height sits in the editable field. Otherwise
        // it is a text summary in the project unit: either the measure height alone, or the
        // measure height plus the difference between antenna height and measure height. With 1.8 m
        // and 1.9 m, that second part is 0.1 m.
        if (findViewById(R.id.linearLayout_MeasureHeight).getVisibility() == View.VISIBLE) {
            strAntennaType = AntennaConfig.getInstance().getAntennaType().getDisplayName();
            setDistanceValue(R.id.editText_MeasureHeight, AntennaConfig.getInstance().getMeasureHeight());
        } else {
            strAntennaType = AppUtils.getConfig().isShowMeasureHeightOnly() ?
                    TextFormat.format("%s%s", TextFormat.formatDistance(unitType.fromMeter(AntennaConfig.getInstance().getMeasureHeight()), true), unitType.getSymbol()) :
                    TextFormat.format("%s+%s%s", TextFormat.formatDistance(unitType.fromMeter(AntennaConfig.getInstance().getMeasureHeight()), true),
                            TextFormat.formatNumber(unitType.fromMeter(AntennaConfig.getInstance().getAntennaHeight() - AntennaConfig.getInstance().getMeasureHeight())), unitType.getSymbol());
        }

        setViewText(R.id.textView_AntennaValue, strAntennaType);

        // 功能列表
        CustomToolMenuHorizontal customToolMenuHorizontal = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
        // The bottom menu is rebuilt from scratch with two entries; its clicks arrive in
        // onItemClick as ordinal positions.
        customToolMenuHorizontal.clearItems();
        customToolMenuHorizontal.addItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
        customToolMenuHorizontal.addItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
        customToolMenuHorizontal.setToolMenuClickListener(this);
        customToolMenuHorizontal.updateView();

        displayItemTypes.clear();
        displayItemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH.getCode());
        displayItemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION.getCode());
        displayItemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST.getCode());
        displayItemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_RefStationDist.getCode());

        CustomInfoView customInfoView = (CustomInfoView) findViewById(R.id.custom_display_info_view);
        customInfoView.setItemsByIds(displayItemTypes);
    }

    /**
     * 自动选择绑定图层
     */
    private void updateLayerByCode() {
        // Looks up the whole code text in the current code library. A match with a non-empty layer
        // name selects that layer; with no library, an empty code or no match, the selection stays
        // as it is.
        String strCode = getTextValue(R.id.editText_Code);
        CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
        if (codeLibrary == null || strCode.isEmpty()) {
            return;
        }

        CadEntity cadEntit = codeLibrary.findCode(strCode);
        if (cadEntit != null && !cadEntit.layerName.isEmpty()) {
            setViewText(R.id.layoutSelect_LayerName, cadEntit.layerName);
        }
    }

    /**
     * Chooses the icon in priority order. While a recording is active (button selected), the stop
     * icon wins. Otherwise a valid location picks by fix type: fixed, PPP or FIXED_TAP use the fix
     * icon; FRTK, FRTK_TAP or DGPS use the float icon; any other valid type uses the single icon.
     * With no valid location, the invalid icon is shown.
     */
    private void updateRecordButtonIcon() {
        ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);

        int nResId = R.drawable.main_menu_survey_record_invalid;
        if (recordButton.isSelected()) {
            nResId = R.drawable.main_menu_survey_record_stop;
        } else if (LocationManager2.getInstance().isLocationValid() && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) {
            FixType typeR = LocationManager2.getInstance().getSolutionType();
            if (typeR == FixType.FIX_TYPE_FIXED || typeR == FixType.FIX_TYPE_PPP ||
                    typeR == FixType.FIX_TYPE_FIXED_TAP) {
                nResId = R.drawable.main_menu_survey_record_fix;
            } else if (typeR == FixType.FIX_TYPE_FRTK ||
                    typeR == FixType.FIX_TYPE_FRTK_TAP ||
                    typeR == FixType.FIX_TYPE_DGPS) {
                nResId = R.drawable.main_menu_survey_record_float;
            } else {
                nResId = R.drawable.main_menu_survey_record_sigle;
            }
        }

        // This runs on every location event, so the drawable is replaced only when the chosen id
        // actually changes.
        if (recordButtonIconRes != nResId) {
            recordButtonIconRes = nResId;
            recordButton.setImageDrawable(getDrawable(nResId));
        }
    }

    @Override
    public void onSample(long recordIndex, double latitude, double longitude, double height) {
        // NONE
    }

    // 采点开始
    @Override
    public void onRangeChanged(int rangeType, int bdRange) {
        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setEnabled(false);

        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);
        updateRecordButtonIcon();

        setViewVisibility(R.id.button_Finish, View.GONE);
        setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);

        CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
        timerView.setDrawBackground(2);
        timerView.setMode(rangeType);
        timerView.setMaxValue(bdRange);
        timerView.setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));

        DrawControlPointView drawPanel = (DrawControlPointView) findViewById(R.id.view_DrawPanel);
        drawPanel.setGnssPositionDatas(null);
        drawPanel.setUsedPositionDatas(null);
        drawPanel.setCenterCoord(null);

        PointRecordConfig recordConfig = RecordPointConfig.getInstance().getStoreConditionControl();
        drawPanel.setTolerance(recordConfig.horizontalNoise, recordConfig.verticalNoise);

        drawPanel.invalidate();
    }

    @Override
    public void onRecordStarted() {
        Message message = new Message();
        message.what = 5;

        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    // 停止采点
    @Override
    public void onRecordStopped() {
        Message message = new Message();
        // A stop from the collector is shown as a failed collection.
        message.what = MESSAGE_BAD_NETWORK;

        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Checks run in this order: the click guard, the device connection, the RTCM coordinate
     * parameters, the name, and finally the duplicate-name prompt. A failed check ends the attempt
     * without touching surveyData.
     */
    public void startRecordPoint() {
        long now = System.currentTimeMillis();
        // The timestamp updates only when the guard passes. Clicks at 1000, 1400 and 1600 ms: 1400
        // is dropped because it is 400 ms after 1000; 1600 is accepted because it is 600 ms after
        // 1000.
        if (now - lastRecordClickTime < 500L) {
            return;
        }
        lastRecordClickTime = now;

        if (!checkCommunicationReady()) {
            return;
        }

        // If an RTCM coordinate system has invalid parameters, collection does not start; the
        // project details screen opens in coordinate-system edit mode instead.
        if (ProjectManager.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM &&
                !CoordSystemSetting.getInstance().getRtcmParameter().isValid()) {
            Intent intent = new Intent(this, ProjectDetailsActivity.class);
            intent.putExtra("CoordinateSystemEdit", true);
            startActivity(intent);
            return;
        }

        String strGnssName = "";
        TextView nametTextView = (TextView) findViewById(R.id.editText_Name);
        // If the name view is absent, the name checks are skipped and bNameRepeat is false, so
        // collection starts with an empty name.
        if (null != nametTextView) {
            strGnssName = nametTextView.getText().toString();
            if (null == strGnssName || strGnssName.isEmpty()) {
                AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
                return;
            } else if (TextFormat.hasIllegalChar(strGnssName)) {
                AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_name_error));
                return;
            }
        }

        // A repeat is flagged only when the repetition check is enabled and StakeoutManager
        // already holds the name.
        boolean bNameRepeat = (null != nametTextView) &&
                PointSurveyConfig.getInstance().isNameRepetition() &&
                StakeoutManager.getInstance().containsName(strGnssName);
        if (bNameRepeat) {
            final View promptView = LayoutInflater.from(this).inflate(R.layout.layout_name_repetition_prompt, null, false);

            final CheckBox replaceCheck = (CheckBox) promptView.findViewById(R.id.checkBox_Replace);
            // Only the keep and rename options are offered in this dialog; the replace box stays
            // hidden.
            replaceCheck.setVisibility(View.GONE);

            final CheckBox keepCheck = (CheckBox) promptView.findViewById(R.id.checkBox_Keep);
            keepCheck.setVisibility(View.VISIBLE);

            final CheckBox renameCheck = (CheckBox) promptView.findViewById(R.id.checkBox_Rename);
            final CustomEditText renameEditText = (CustomEditText) promptView.findViewById(R.id.editText_Name);

            // The suggested new name starts from the current default name and steps through
            // nextName until StakeoutManager no longer contains it.
            String strName = WorkModeManager.getInstance().getCurrentDefaultName();
            while (StakeoutManager.getInstance().containsName(strName)) {
                // 自动命名顺延
                strName = TextFormat.nextName(strName);
            }

            renameEditText.setText(strName);
            promptView.findViewById(R.id.linearLayout_Rename).setVisibility(View.VISIBLE);

            // The three checkboxes act as a radio group. Checking one clears the others, and
            // unchecking the only checked box checks it again, so exactly one option stays
            // selected.
            replaceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                    if (bChecked) {
                        renameCheck.setChecked(false);
                        keepCheck.setChecked(false);
                    } else if (keepCheck.getVisibility() == View.VISIBLE) {
                        if (!keepCheck.isChecked() && !renameCheck.isChecked()) {
                            replaceCheck.setChecked(true);
                        }
                    }
                }
            });

            renameCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {

                    renameEditText.setEnabled(bChecked);

                    if (bChecked) {
                        replaceCheck.setChecked(false);
                        keepCheck.setChecked(false);
                    } else if (keepCheck.getVisibility() == View.VISIBLE) {
                        if (!replaceCheck.isChecked() && !keepCheck.isChecked()) {
                            renameCheck.setChecked(true);
                        }
                    }
                }
            });

            keepCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                    if (bChecked) {
                        replaceCheck.setChecked(false);
                        renameCheck.setChecked(false);
                    } else {
                        if (!replaceCheck.isChecked() && !renameCheck.isChecked()) {
                            keepCheck.setChecked(true);
                        }
                    }
                }
            });

            // Continue reads the name and code from the main screen. If rename is checked, the
            // name from the dialog's own editText_Name replaces it; keep goes ahead with the
            // duplicate name. Cancel does nothing.
            MessageDialog messageDialog = new MessageDialog(this, promptView, getString(R.string.string_prompt),
                    getString(R.string.button_continue), getString(R.string.button_cancel));
            messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
                @Override
                public void onPositiveClick(View view, DialogInterface dialog, int which) {
                    String name = getTextValue(R.id.editText_Name);
                    String code = getTextValue(R.id.editText_Code);

                    CheckBox renameCheck = (CheckBox) promptView.findViewById(R.id.checkBox_Rename);
                    View surveyRenameView = promptView.findViewById(R.id.linearLayout_Rename);
                    if (renameCheck.isChecked() && surveyRenameView.getVisibility() == View.VISIBLE) {
                        name = ((CustomEditText) promptView.findViewById(R.id.editText_Name)).getText().toString();
                    }

                    // Both branches fill the record the same way: the code field goes into the
                    // station name, code and remark are left empty, and the selected layer becomes
                    // the project name.
                    surveyData.setPointName(name);
                    surveyData.setStationName(code);
                    surveyData.setRemark("");
                    surveyData.setCode("");
                    surveyData.setProjectName(getTextValue(R.id.layoutSelect_LayerName));
                    startNewRecord();
                }
                @Override
                public void onNegativeClick(View view, DialogInterface dialog, int which) {
                }
            }).showQuietly();

        } else {
            surveyData.setPointName(strGnssName);
            surveyData.setStationName(getTextValue(R.id.editText_Code));
            surveyData.setRemark("");
            surveyData.setCode("");
            surveyData.setProjectName(getTextValue(R.id.layoutSelect_LayerName));
            startNewRecord();
        }
    }

    /**
     * The surveyed and pending flags are cleared before startSurvey, so a record reused after a
     * repeat starts from a clean state.
     */
    public void startNewRecord() {
        surveyData.setSurveyed(false);
        surveyData.setPending(false);

        surveyData.startSurvey();
    }

    /**
     * A reset from the record is treated as a finished collection: the handler then opens the
     * result screen.
     */
    @Override
    public void onReset() {
        Message message = new Message();
        message.what = MESSAGE_COLLECT_SUCCESS;

        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onRecordFinished() {
        // 无用
    }

    /**
     * Back presses are handled in stages. A visible input panel is hidden first and the screen
     * stays open. While a recording is running, closing is refused. Only after that is the
     * listener detached, the previous work mode restored and NMEA resumed.
     */
    @Override
    public void finish() {
        View customInputView = findViewById(R.id.inputViewCustom);
        if (customInputView != null && customInputView.getVisibility() == View.VISIBLE) {
            customInputView.setVisibility(View.GONE);
            return;
        }

        if (surveyData != null) {
            if (surveyData.getRecordState() != RecordState.RECORD_STATE_NULL) {
                return;
            }

            surveyData.setWorkInfo(null);

            surveyData.checkReady();
        }

        WorkModeManager.getInstance().setWorkMode(workMode);

        DeviceConnectionManager.getInstance().resumeNmea();

        TextPointSurveyActivity.isRunning = false;

        super.finish();
    }

    @Override
    protected boolean onCustomKeyDown() {
        // The hardware key works like the record button: it starts a collection when idle and
        // calls checkReady otherwise.
        if (surveyData.getRecordState() == RecordState.RECORD_STATE_NULL) {
            startRecordPoint();
        } else {
            surveyData.checkReady();
        }
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Mark survey is ignored here. Survey settings open with this mode and use the ordinal as
        // the request code. Any other entry goes to SurveyMenuHelper.
        if (position == FunctionType.FUNCTION_TYPE_MARK_SURVEY.getOrdinal()) {
            return;
        } else if (position == FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal()) {
            Intent intent = new Intent(this, SurveySettingActivity.class);
            intent.putExtra("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_CONTROL_POINT.getValue());
            startActivityForResult(intent, position);
        } else {
            SurveyMenuHelper.getInstance().handleMenuAction(position);
        }
    }

    @Override
    public void onMessage(boolean bValid, String errMsg) {
        // Only the Error text is used by the handler, which shows it as the timer prompt; Valid is
        // packed but never read there.
        Message message = new Message();
        message.what = MESSAGE_ERROR;
        Bundle bundle = new Bundle();
        bundle.putBoolean("Valid", bValid);
        bundle.putString("Error", errMsg);
        message.setData(bundle);

        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Returns the screen to its idle look: the title is unlocked, the progress row is hidden and
     * the button is deselected.
     */
    @Override
    public void onClear() {
        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setEnabled(true);
        setViewVisibility(R.id.linearLayout_Progress, View.GONE);

        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
        updateRecordButtonIcon();
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates it. This field
     * is created with the activity, so every posted message is handled on that thread, where views
     * may be changed.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MESSAGE_COLLECT_SUCCESS:
                    setViewVisibility(R.id.button_Finish, View.GONE);

                    // The result screen receives the record through a static field rather than the
                    // Intent. Its reply comes back under the request code R.id.imageButton_Record.
                    ControlPointSurveyResultActivity.recordData = surveyData;
                    Intent intent = new Intent();
                    intent.setClass(ControlPointSurveyActivity.this, ControlPointSurveyResultActivity.class);

                    startActivityForResult(intent, R.id.imageButton_Record);
                    break;

                case MESSAGE_BAD_NETWORK:
                    ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                    updateRecordButtonIcon();

                    setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                    ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setEnabled(true);

                    showMessageById(R.string.string_prompt_control_point_collect_failed);
                    break;

                case MESSAGE_ERROR:
                    ((CustomTimerView) findViewById(R.id.timerView))
                            .setPromptTextString(msg.getData().getString("Error"));
                    break;

                case MESSAGE_PROGRESS_5HZ:
                    int value = msg.getData().getInt("Index");

                    CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
                    timerView.setPosValue(value);
                    timerView.setPromptTextString(msg.getData().getString("Message"));

                    // The finish button appears once the progress index reaches 4: index 3 keeps
                    // it hidden, 4 shows it. Pressing it calls surveyData.clear().
                    setViewVisibility(R.id.button_Finish, value >= 4 ? View.VISIBLE : View.GONE);

                    DrawControlPointView drawPanel = (DrawControlPointView) findViewById(R.id.view_DrawPanel);
                    drawPanel.setGnssPositionDatas(surveyData.getSampleList());
                    // The centre mark stays empty until the record has produced a result.
                    drawPanel.setCenterCoord(surveyData.getResult() == null ? null : surveyData.getResult().getNehCoord());
                    drawPanel.invalidate();
                    break;
            }
        }
    };

    /**
     * The first three branches return without calling super. Only request codes they don't claim
     * reach super and the code-picker case below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The mask compares only the low 16 bits of the request code, so a code with higher bits
        // set still matches. This branch refreshes the antenna display the same way initViews
        // does.
        if (1774 == (0xffff & requestCode)) {
            UnitType unitType = ProjectManager.getInstance().getUnitType();

            // 天线高
            ((ImageView) findViewById(R.id.imageView_AntennaImage))
                    .setBackgroundResource(AntennaConfig.getInstance().getAntennaType().getIconRes());

            String strAntennaType = "";
            if (findViewById(R.id.linearLayout_MeasureHeight).getVisibility() == View.VISIBLE) {
                strAntennaType = AntennaConfig.getInstance().getAntennaType().getDisplayName();
                setDistanceValue(R.id.editText_MeasureHeight, AntennaConfig.getInstance().getMeasureHeight());
            } else {
                strAntennaType = AppUtils.getConfig().isShowMeasureHeightOnly() ?
                        TextFormat.format("%s%s", TextFormat.formatDistance(unitType.fromMeter(AntennaConfig.getInstance().getMeasureHeight()), true), unitType.getSymbol()) :
                        TextFormat.format("%s+%s%s", TextFormat.formatDistance(unitType.fromMeter(AntennaConfig.getInstance().getMeasureHeight()), true),
                                TextFormat.formatNumber(unitType.fromMeter(AntennaConfig.getInstance().getAntennaHeight() - AntennaConfig.getInstance().getMeasureHeight())), unitType.getSymbol());
            }

            setViewText(R.id.textView_AntennaValue, strAntennaType);

            return;
        } else if (R.id.imageButton_Record == requestCode) {
            // After the result screen, result code 998 makes the record prepare a repeat before
            // checkReady. The screen then resets to idle with fresh default name and code and an
            // empty panel.
            if (resultCode == 998) {
                    //重复采集
            	surveyData.prepareRepeat();
            }
            surveyData.checkReady();

            ((CustomSurveyTitle)findViewById(R.id.customActivityTitle)).setBackVisible(true);

            ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
            updateRecordButtonIcon();

            setViewVisibility(R.id.linearLayout_Progress, View.GONE);

            setViewText(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_CONTROL_POINT));
            setViewText(R.id.editText_Code, WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_CONTROL_POINT));

            DrawControlPointView drawPanel = (DrawControlPointView) findViewById(R.id.view_DrawPanel);
            drawPanel.setGnssPositionDatas(null);
            drawPanel.setUsedPositionDatas(null);
            drawPanel.setCenterCoord(null);
            drawPanel.invalidate();

            return;
        } else if(1847 == (0xffff & requestCode)){
            ((CustomSurveyTitle)findViewById(R.id.customActivityTitle)).setWordModeVisibility( View.VISIBLE);
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        switch (0xffff & requestCode) {
            // 编码
            case 1367:
                ((CustomEditTextCodeSpinner) findViewById(R.id.editText_Code)).refreshCodes();

                if (null != data) {
                    String strCode = data.getStringExtra("resultValue");
                    if (null != strCode) {
                        // With addCode set and a non-empty field, the picked code is appended
                        // after the configured separator: existing A and picked B give A, then the
                        // separator, then B. An empty field takes the picked code alone.
                        boolean addCode = data.getBooleanExtra("addCode", false);
                        if (addCode) {
                            String storeCode = getTextValue(R.id.editText_Code);
                            if (!storeCode.isEmpty()) {
                                strCode = storeCode + SoftwareSettings.getInstance().getCodeSeparator() + strCode;
                            }
                        }
                        setViewText(R.id.editText_Code, strCode);

                        // The layer is chosen again from the combined code string.
                        updateLayerByCode();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_Finish: {
                surveyData.clear();
            }
                break;

            case R.id.imageButton_Record:
                // The record button toggles: it calls checkReady during a recording and starts a
                // new one otherwise.
                if (surveyData.getRecordState() != RecordState.RECORD_STATE_NULL) {
                    surveyData.checkReady();
                } else {
                    startRecordPoint();
                }
                break;

            case R.id.linearLayout_Antenna:
                // When the measure-height row is shown, a list picker of rover modes opens with
                // the current type preselected. indexOf returns -1 if the current type is not in
                // the list. The chosen index updates AntennaConfig, the label and the icon.
                // Otherwise the antenna settings menu action runs.
                if (findViewById(R.id.linearLayout_MeasureHeight).getVisibility() == View.VISIBLE) {
                    final ArrayList<AntennaType2> antennaTypes = AntennaConfig.getInstance().getRoverModes();
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < antennaTypes.size(); i++) {
                        strings.add(antennaTypes.get(i).getDisplayName());
                    }

                    int selectIndex = antennaTypes.indexOf(AntennaConfig.getInstance().getAntennaType());

                    CustomInputActivity.ResultListener resultListener = new CustomInputActivity.ResultListener() {
                        @Override
                        public void onResult(String value, int index) {
                            AntennaConfig.getInstance().setAntennaType(antennaTypes.get(index));

                            setViewText(R.id.textView_AntennaValue, AntennaConfig.getInstance().getAntennaType().getDisplayName());
                            ((ImageView) findViewById(R.id.imageView_AntennaImage))
                                    .setBackgroundResource(AntennaConfig.getInstance().getAntennaType().getIconRes());
                        }
                    };

                    // The picker is started from AppUtils.currentActivity, not from this instance.
                    new CustomInputActivity.Builder(AppUtils.currentActivity)
                            .setTitle(AppUtils.getStringRes(R.string.string_antenna_measure_type))
                            .setMode(2)
                            .setValueList(strings)
                            .setSelectedIndex(selectIndex)
                            .setResultListener(resultListener)
                            .startActivity();
                } else {
                    SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
                }
                break;
          
            default:
                break;
        }
    }

    /**
     * Re-inflating the layout discards every view, so initViews, the default name and code, the
     * layer lookup and the drag listener must all run again. Text typed before the rotation is not
     * kept. Clearing the flag before layoutRecordButton lets the saved position apply to the new
     * button.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_control_point_survey);
        initViews();

        swapViewsById(R.id.editText_North, R.id.editText_East);

        // The name and code are taken from the control-point work mode here, as in onCreate.
        setViewTextWithFlag(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_CONTROL_POINT), true);
        setViewTextWithFlag(R.id.editText_Code, WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_CONTROL_POINT), true);
        updateLayerByCode();

        DeviceConnectionManager.getInstance().requestStatusCheck();

        setupRecordButtonDrag();
        recordButtonLayoutDone = false;
        layoutRecordButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A shortcut key mapped to survey settings opens them for this mode, the same way the menu
        // entry does. Other keys fall through to the base class.
        FunctionType functionType = ShortCutSettings.getInstance().getFunctionByKey(keyCode);
        if (functionType == FunctionType.FUNCTION_TYPE_SURVEY_SETTING) {
            Intent intent = new Intent(this, SurveySettingActivity.class);
            intent.putExtra("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_CONTROL_POINT.getValue());
            startActivityForResult(intent, functionType.getOrdinal());
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Focus changes are the first point where views have a size; after the first placement the
     * flag makes later calls return at once.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        layoutRecordButton();
    }

    @Override
    public void onRecordProgress(int nStopIndex, String prompt) {
        Message message = new Message();
        message.what = MESSAGE_PROGRESS_5HZ;
        Bundle bundle = new Bundle();
        bundle.putInt("Index", nStopIndex);
        bundle.putString("Message", prompt);
        message.setData(bundle);

        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Each location update is passed to the record through onRecordStart, and then the title
     * status, button icon and info labels are refreshed.
     */
    public void onEventMainThread(LocationUpdateEvent event) {
        if (event == null) {
            return;
        }

        if (surveyData != null) {
            surveyData.onRecordStart();
        }
        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshStatus();

        updateRecordButtonIcon();

        CustomInfoView customInfoView2 = (CustomInfoView) findViewById(R.id.custom_display_info_view);
        customInfoView2.reloadLabels();
    }

    public void onEventMainThread(TitleRefreshEvent event) {
        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshPower();
    }

    /**
     * Saves the button centre as fractions of the visible frame for layoutRecordButton. For
     * example, a centre of (540, 1536) in a 1080x1920 frame is stored as 0.5 and 0.8. The centre
     * is halved in integer arithmetic before the division.
     */
    @Override
    protected void onDestroy() {
        ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);

        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        float percentX = (float) ((recordButton.getRight() + recordButton.getLeft()) / 2) / rect.width();
        float percentY = (float) ((recordButton.getBottom() + recordButton.getTop()) / 2) / rect.height();

        SoftwareSettings.getInstance().setControlSurveyRecordPercentX(percentX);
        SoftwareSettings.getInstance().setControlSurveyRecordPercentY(percentY);
        SoftwareSettings.getInstance().saveConfig();

        super.onDestroy();
    }

    /**
     * Only a SUCCESS connect state counts as ready; any other state shows a toast and stops the
     * record request.
     */
    private boolean checkCommunicationReady() {
        if (IoListener.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return false;
        }
        return true;
    }
}
