/*
 * Runs a total-station distance-offset survey: it measures one point, adds the right/back/up
 * offsets the user types, and saves the resulting coordinate as a point. The record button, the
 * custom hardware key or a tap on the draggable button calls startMeasure, which puts the
 * instrument into the chosen measure mode. The SurveyResultEvent handler then copies the
 * observation into m_OffsetRecord, and handler messages refresh the display. The direction radio
 * buttons and the offset fields rewrite the signed offsets in the same record, and
 * refreshOffsetValues shows the computed point and the save button. Saving checks for a duplicate
 * name, then writes the point to the project database and to the GS, raw and TPS logs.
 * m_bMeasuring and m_OffsetRecord are the state shared by every path.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.umeng.analytics.MobclickAgent;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.PointType;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.CadEntity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.setting.SurveySettingActivity;

import app.cad.element.DxfLayer;
import app.device.control.AngleEvent;
import app.device.control.LockStateEvent;
import app.device.control.SurveyResultEvent;
import app.survey.model.HorizontalDirection;
import app.survey.model.Observation;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Screen that serves as click listener for the antenna row, save button and record button, and as
 * item listener for the bottom tool menu. Its fields live across configuration changes, while
 * views are rebuilt then.
 */
public class TpsDistanceOffsetPointSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener, ItemClickListener
{
    /**
     * True from startMeasure until an accepted result or stopMeasure. While true, finish() refuses
     * to close and SurveyResultEvent results are accepted.
     */
    private boolean       m_bMeasuring = false;
    /**
     * Holds the raw observation (coord), the signed offsets from the input fields and the derived
     * grid coordinate. Handler message 2 resets it after a save.
     */
    public OffsetDistanceRecord  m_OffsetRecord = new OffsetDistanceRecord();
    /**
     * Read from the "ReturnSurveyPoint" intent extra. When true, a successful save ends the screen
     * with result 998 and the new point number under "ObjectID".
     */
    private boolean       m_bReturnSurveyPoint = false;
    /**
     * Time in milliseconds of the last accepted save tap, used by savePointWithPrompt to ignore
     * taps less than 500 ms apart.
     */
    private long                m_nLastClickSaveTime = 0L;
    /**
     * Drawable id last put on the record button. Starting at -1 makes the first
     * updateRecordButtonIcon call set an image.
     */
    private int                 m_nLastIconRecodeResId = -1;
    /**
     * Set once layoutRecordButton has run, so later focus changes do not move the button again.
     * onConfigurationChanged clears it to force a new placement.
     */
    private boolean             m_bButtonLayout = false;

    /**
     * Gets the connection state from the TpsDeviceManager singleton. Any result other than SUCCESS
     * shows a toast and returns false, and startMeasure then does nothing.
     */
    private boolean checkTpsConnected()
    {
        IoCallback.ConnectResult result = TpsDeviceManager.getInstance().getConnectState();
        if (IoCallback.ConnectResult.SUCCESS != result)
        {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return false;
        }
        return true;
    }

    
    //测量按钮拖动后布局的代码
    private void initRecordButtonTouch()
    {
        // The listener returns true for every event, so the button's normal click handling never
        // runs; a tap is detected by hand on ACTION_UP and routed to onClick.
        final ImageButton btn = (ImageButton) findViewById(R.id.imageButton_Record);
        btn.setOnTouchListener(new View.OnTouchListener() {

            // lastX/lastY are raw screen coordinates of the last handled point, and
            // centerX/centerY are the button centre in parent coordinates, updated as the drag
            // proceeds.
            float lastX, lastY;
            float centerX, centerY;
            // W is the button size from resources. The same params object is reused on every move
            // with new margins.
            final int W = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
            final int halfW = W / 2;
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(W, W);
            // Tells a tap from a drag. It is cleared on ACTION_DOWN and set once movement passes
            // the threshold.
            boolean moved = false;


            // Returns true only for a point strictly inside the view's bounds in parent
            // coordinates; points on an edge, or a null view, give false.
            private boolean isInside(float x, float y, View toView) {
                if(toView == null) return false;
                if (x>toView.getLeft() && x<toView.getRight()
                        && y>toView.getTop()&&y<toView.getBottom())
                {
                    return true;
                }
                return false;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The parent's size bounds the drag area in ACTION_MOVE.
                View parent = (View) btn.getParent();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records where the finger went down and takes the centre from the current
                        // layout. (left + right) / 2 is integer division, so 10 and 131 give 70,
                        // not 70.5.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        moved = false;
                        
                        centerX = (btn.getLeft() + btn.getRight()) / 2;
                        centerY = (btn.getTop() + btn.getBottom()) / 2;
                        
                        // Pressed state is set by hand because the listener consumes the event.
                        btn.setPressed(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // A touch that never passed the drag threshold counts as a click and
                        // toggles measuring through onClick.
                        if (!moved) {
                            onClick(btn);
                        }
                        btn.setPressed(false);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Delta from the last handled point. Before the threshold it is measured
                        // from the down position.
                        float dx = event.getRawX()-lastX;
                        float dy = event.getRawY()-lastY;
                        // 位移超过阈值后才开始拖动
                        if (!moved) {
                            // Dragging starts only after more than 8 pixels in either axis. After
                            // that, deltas are measured from this event onward.
                            if (Math.abs(dx)>8||Math.abs(dy)>8) {
                                moved = true;
                                lastX = event.getRawX();
                                lastY = event.getRawY();
                            }
                        }
                        if (moved) {
                            int screenWidth = parent.getWidth();
                            int screenHeight = parent.getHeight();

                            // 按钮中心不能移出父布局
                            if(centerX + dx < halfW) return true;
                            if(screenWidth - (centerX + dx) < halfW) return true;
                            if(centerY + dy < halfW) return true;
                            if(screenHeight - (centerY + dy) < halfW) return true;
                            
                        
                            // The move is accepted and the centre advances by the full delta.
                            centerY = centerY + dy;
                            centerX = centerX + dx;
                            
                            float left, top, right, bottom;
                            // Margins place a W-sized box around the centre. right and bottom are
                            // the gaps from the box's far edges to the parent's far edges.
                            left = centerX - W / 2;
                            top = centerY - W / 2;
                            right = screenWidth - (centerX + W / 2);
                            bottom = screenHeight - (centerY + W / 2);
                            
                            // If the box sticks out on one side, that margin becomes 0 and the
                            // opposite margin is set so the box stays centred. Its width becomes
                            // twice the distance to that edge; with left < 0, the width is 2 *
                            // centerX.
                            if(left < 0)
                            {
                                left = 0;
                                right = screenWidth - centerX * 2;
                            }
                            else if(right < 0)
                            {
                                right = 0;
                                left = screenWidth - (screenWidth - centerX) * 2;
                            }
                            
                            if(top < 0)
                            {
                                top = 0;
                                bottom = screenHeight - centerY * 2;
                            }
                            else if(bottom < 0)
                            {
                                bottom = 0;
                                top = screenHeight - (screenHeight - centerY) * 2;
                            }
                            
                            // When clamping leaves a non-square box, both sides shrink to the
                            // smaller size, centred on the same point. Example: width 60 and
                            // height 120 give size 60, so left = centerX - 30 and top = centerY -
                            // 30.
                            if((screenWidth - left - right) != (screenHeight - top - bottom))
                            {
                                float size = Math.min(screenWidth - left - right, screenHeight - top - bottom);
                                left = centerX - size / 2;
                                top = centerY - size / 2;
                                right = screenWidth - (centerX + size / 2);
                                bottom = screenHeight - (centerY + size / 2);
                            }

                            // The new margins are applied, and the last point is reset so the next
                            // delta starts from this event.
                            params.setMargins((int) left, (int) top, (int) right, (int) bottom);
                            btn.setLayoutParams(params);
                            lastX = event.getRawX();
                            lastY = event.getRawY();

                        }
                        break;
                }

                // Consuming every event keeps the button's own click and long-press handling out
                // of the way.
                return true;
            }
        });
    }

    /**
     * Builds all view content from the singletons. onCreate and onConfigurationChanged both call
     * it right after setContentView, so it cannot rely on earlier view state.
     */
    private void setupViews()
    {
        // Tps 相关
        setViewClickListener(R.id.linearLayout_Antenna, this);

        // The save button click goes to savePointWithPrompt through onClick. refreshOffsetValues
        // controls whether the button is visible.
        setViewClickListener(R.id.imageButton_Save, this);

        CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        // On-screen input views are bound only when supported: the first to the name and code
        // fields, the second to the three offset fields. finish() hides a visible one instead of
        // closing.
        if (inputView != null && SoftwareSettings.getInstance().isSupported())
        {
            bindInputView(R.id.editText_Name, inputView);
            bindInputView(R.id.editText_Code, inputView);
        }
        inputView = (CustomInputView) findViewById(R.id.inputViewCustom2);
        if (inputView != null && SoftwareSettings.getInstance().isSupported())
        {
            bindInputView(R.id.editText_Right, inputView);
            bindInputView(R.id.editText_Back, inputView);
            bindInputView(R.id.editText_Up, inputView);
        }

        CustomTextViewLayoutSelectCustom layoutSelectCustom = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LayerName);
        // The layer list holds the project database layers first, then any CAD layers whose name
        // is not already a label, so no name is listed twice.
        for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); ++i)
        {
            layoutSelectCustom.addItem(ProjectDatabase.getInstance().getLayerAt(i).name);
        }
        for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); ++i)
        {
            DxfLayer dxfLayer = CadDataManager.getInstance().getLayer(i);
            if (!layoutSelectCustom.containsLabel(dxfLayer.getName()))
            {
                layoutSelectCustom.addItem(dxfLayer.getName());
            }
        }
        layoutSelectCustom.setEnableCustom(true);
        layoutSelectCustom.selectById(0);

        // This overrides the selectById(0) just above with the current layer name.
        // updateLayerFromCode may replace it again with the layer of the point code.
        setViewText(R.id.layoutSelect_LayerName, ProjectDatabase.getInstance().getCurrentLayerName());

        // 天线高
        UnitType unit = ProjectManager.getInstance().getDistanceUnit();
        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
        // 显示天线类型
        ImageView imageView = (ImageView) findViewById(R.id.imageView_AntennaImage);
        // The reflector type chooses both the icon and whether the prism constant is shown.
        ReflectorType type = TpsAntennaConfig.getInstance().type;
        int resId = type.getIconResource();
        imageView.setBackgroundResource(resId);

        // 显示天线高文字
        String szText = TextFormat.formatWithPrecision(unit.toDisplayValue(TpsAntennaConfig.getInstance().getAntennaHeight()), true) + unit.getSymbol();
        if (type == ReflectorType.TYPE_TARGET_PRISM || type == ReflectorType.TYPE_TARGET_REMOTE_PRISM)
        {
            szText += "," + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismConstant(), true) + "mm";
        }
        setViewText(R.id.textView_AntennaValue, szText);

        // TPS 瞄准
        if (TpsCommandBase.getCurrent().getDefaultAutoAimCommand() != null)
        {
            CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
            customActivityTitle.setRightImageButton(getString(R.string.string_tps_aim), getDrawable(TpsCommand.getInstance().isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));

            customActivityTitle.setOnImageRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_AIM_AUTO.getOrdinal());
                }
            });
        }

        RadioButton radioButton;
        // Shared by all six direction radio buttons. It rebuilds every signed offset from the
        // fields; left, front and down negate the value, so Right = 2.5 with left checked gives
        // offsetEast = -2.5.
        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isViewChecked(R.id.radio_button_left))
                    m_OffsetRecord.offsetEast = -getViewDouble(R.id.editText_Right);
                else
                    m_OffsetRecord.offsetEast = getViewDouble(R.id.editText_Right);

                if (isViewChecked(R.id.radio_button_front))
                    m_OffsetRecord.offsetNorth = -getViewDouble(R.id.editText_Back);
                else
                    m_OffsetRecord.offsetNorth = getViewDouble(R.id.editText_Back);

                if (isViewChecked(R.id.radio_button_down))
                    m_OffsetRecord.offsetHeight = -getViewDouble(R.id.editText_Up);
                else
                    m_OffsetRecord.offsetHeight = getViewDouble(R.id.editText_Up);

                // Same order as every other update of m_OffsetRecord in this class: change the
                // fields, call isValid(), then refreshOffsetValues().
                m_OffsetRecord.isValid();

                refreshOffsetValues();
            }
        };
        radioButton = (RadioButton) findViewById(R.id.radio_button_left);
        radioButton.setOnCheckedChangeListener(checkedChangeListener);
        radioButton = (RadioButton) findViewById(R.id.radio_button_right);
        radioButton.setOnCheckedChangeListener(checkedChangeListener);
        radioButton = (RadioButton) findViewById(R.id.radio_button_front);
        radioButton.setOnCheckedChangeListener(checkedChangeListener);
        radioButton = (RadioButton) findViewById(R.id.radio_button_back);
        radioButton.setOnCheckedChangeListener(checkedChangeListener);

        radioButton = (RadioButton) findViewById(R.id.radio_button_up);
        radioButton.setOnCheckedChangeListener(checkedChangeListener);
        radioButton = (RadioButton) findViewById(R.id.radio_button_down);
        radioButton.setOnCheckedChangeListener(checkedChangeListener);

        CustomEditText editText;
        // Same recomputation as the radio listener, run after each edit, so the computed point
        // follows the typed offsets keystroke by keystroke.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (isViewChecked(R.id.radio_button_left))
                    m_OffsetRecord.offsetEast = -getViewDouble(R.id.editText_Right);
                else
                    m_OffsetRecord.offsetEast = getViewDouble(R.id.editText_Right);

                if (isViewChecked(R.id.radio_button_front))
                    m_OffsetRecord.offsetNorth = -getViewDouble(R.id.editText_Back);
                else
                    m_OffsetRecord.offsetNorth = getViewDouble(R.id.editText_Back);

                if (isViewChecked(R.id.radio_button_down))
                    m_OffsetRecord.offsetHeight = -getViewDouble(R.id.editText_Up);
                else
                    m_OffsetRecord.offsetHeight = getViewDouble(R.id.editText_Up);

                m_OffsetRecord.isValid();

                refreshOffsetValues();
            }
        };
        // The watcher goes on the three offset fields only; name and code edits do not touch
        // m_OffsetRecord.
        editText = (CustomEditText) findViewById(R.id.editText_Right);
        editText.addTextChangedListener(textWatcher);
        editText = (CustomEditText) findViewById(R.id.editText_Back);
        editText.addTextChangedListener(textWatcher);
        editText = (CustomEditText) findViewById(R.id.editText_Up);
        editText.addTextChangedListener(textWatcher);

        // 当前测站点
        OrientationData data = TpsOrientationSetup.getStationSetup();

        CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_SetupPoint);
        viewListLayout.clearItems();

        if (data.displayTime2.isEmpty())
        {
            viewListLayout.setName(getString(R.string.string_null));
        }
        else
        {
            // The station point name is shown only when non-empty; otherwise the name row is
            // hidden.
            if (!data.coord.pointName.isEmpty())
            {
                viewListLayout.setName(data.coord.pointName);
            }
            else
            {
                viewListLayout.hideName();
            }

            // The north-first setting only swaps the row order. coord.x always fills the northing
            // row and coord.y the easting row.
            if (SoftwareSettings.getInstance().isDisplayNorthFirst())
            {
                viewListLayout.addItem(getString(R.string.string_northing), TextFormat.formatDefault(unit.toDisplayValue(data.coord.x)) + unit.getSymbol());

                viewListLayout.addItem(getString(R.string.string_easting), TextFormat.formatDefault(unit.toDisplayValue(data.coord.y)) + unit.getSymbol());
            }
            else
            {
                viewListLayout.addItem(getString(R.string.string_easting), TextFormat.formatDefault(unit.toDisplayValue(data.coord.y)) + unit.getSymbol());

                viewListLayout.addItem(getString(R.string.string_northing), TextFormat.formatDefault(unit.toDisplayValue(data.coord.x)) + unit.getSymbol());
            }

            viewListLayout.addItem(getString(R.string.string_elevation), TextFormat.formatDefault(unit.toDisplayValue(data.coord.z)) + unit.getSymbol());

            viewListLayout.addItem(getString(R.string.string_instrument_height), TextFormat.formatDefault(unit.toDisplayValue(data.antennaHeight)) + unit.getSymbol());
            viewListLayout.addItem(getString(R.string.string_station_setup_point_time), data.displayTime2);

            // getNehOffset is the same offset added to raw horizontal angles in the AngleEvent and
            // SurveyResultEvent handlers.
            viewListLayout.addItem(getString(R.string.string_azimuth_diff), angleFormat.formatDefaultSettings(data.getNehOffset(), true));
        }

        CustomToolMenuHorizontal customToolMenu = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
        // The bottom menu is rebuilt from scratch: settings, the measure-mode entry only when
        // supported modes are available, then the point library. Clicks reach onItemClick.
        customToolMenu.clear();

        customToolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
        if (TpsCommand.getInstance().getSupportedModes() != null)
        {
            customToolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE);
        }
        customToolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
        customToolMenu.setToolMenuClickListener(this);
        customToolMenu.updateView();

    }

    /**
     * Writes one finished offset point. It requires a valid observation; otherwise it shows a
     * toast and saves nothing. It is called directly when the name is free, or from the
     * duplicate-name dialog.
     */
    private void saveOffsetPoint(String name, String code)
    {
        if(!m_OffsetRecord.coord.isValid())
        {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_record_no_finish));
            return;
        }


        PointRecord pointRecord = new PointRecord(PointType.POINT_TYPE_TPS_DISTANCE_OFFSET);
        pointRecord.name = name;
        pointRecord.code = code;

        // The intent's "PointNote" becomes the description only when the code is non-empty and
        // still equals the intent's "PointCode", that is, when the preset code was kept.
        if (!code.isEmpty() && code.equals(getIntent().getStringExtra("PointCode")))
        {
            pointRecord.description = getIntent().getStringExtra("PointNote");
        }
        // The label is whatever the layer selector shows, including a custom name, since custom
        // entry is enabled.
        pointRecord.label = getViewText(R.id.layoutSelect_LayerName);

        // The stored point carries a copy of the whole offset record, observation and offsets
        // alike.
        pointRecord.tpsPoint.copyFrom(m_OffsetRecord);

        final WorkMode2 surveyWorkMode = WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET;

        pointRecord.workMode = surveyWorkMode;
        // 保存点至数据库
        pointRecord.pointNumber = ProjectDatabase.getInstance().insertPoint(pointRecord);
        // 写入记录文件
        String szDate = TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime());
        String szTime = TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime());
        String szT02 = TextFormat.format2("--DT%s\r\n--TM%s\r\n", szDate, szTime);
        DataLogger.getInstance().writeRawRecord(szT02);

        // GS记录
        tagNEhCoord coord = m_OffsetRecord.gridCoord;
        String szTS = TextFormat.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", name, coord.getNorth(), coord.getEast(), coord.getHeight(), pointRecord.getPointType().getName());
        DataLogger.getInstance().writeGsRecord(szTS);
        DataLogger.getInstance().writeRawRecord(szTS);

        DataLogger.getInstance().writeGsRecord("Initialization time 0,00s\r\n");

        Observation observation = m_OffsetRecord.coord;
        // TPS observation line: "09MD", then station and point names right-aligned in 16
        // characters ("P1" becomes 14 spaces then P1). Slope distance, zenith and horizontal angle
        // to 5 decimals, and code follow, each left-aligned in 16.
        String szTPD = TextFormat.format2("09%s%16s%16s%-16s%-16s%-16s%-16s\r\n", "MD",
                TpsOrientationSetup.getStationSetup().coord.pointName, pointRecord.name, TextFormat.formatDefault(observation.slopeDistance), TextFormat.formatFixed(observation.getDisplayZenith(), 5),
                TextFormat.formatFixed(observation.horizontalAngle, 5), pointRecord.code);
        DataLogger.getInstance().writeTpsRecord(szTPD);

        // TPS coordinate line: "08TP", then name, northing, easting, height and code, each
        // left-aligned in 16 characters.
        String szTP = TextFormat.format2("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "TP", pointRecord.name, TextFormat.formatDefault(coord.getNorth()), TextFormat.formatDefault(coord.getEast()),
                TextFormat.formatDefault(coord.getHeight()), pointRecord.code);
        DataLogger.getInstance().writeTpsRecord(szTP);

        if (pointRecord.pointNumber >= 0)
        {
            // Success: play the confirmation sound and reset name and code to the mode defaults
            // for the next point.
            WaveAlarmController.getInstance().playCurrentWave();

            setEditTextValue(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(surveyWorkMode), true);
            setEditTextValue(R.id.editText_Code, WorkModeManager.getInstance().getNameTextForMode(surveyWorkMode), true);

            if (m_bReturnSurveyPoint)
            {
                Intent intent = new Intent();
                intent.putExtra("ObjectID", pointRecord.pointNumber);
                setResult(998, intent);
                // Visible input views are hidden first because the finish() override would
                // otherwise just hide one and return without closing.
                setViewVisibility(R.id.inputViewCustom, View.GONE);
                setViewVisibility(R.id.inputViewCustom2, View.GONE);

                finish();
            }
            else
            {
                // Message 2 resets m_OffsetRecord and refreshes, leaving the screen ready for the
                // next measurement.
                if (handler != null)
                    handler.sendEmptyMessage(2);
            }
        }
        else
        {
            // A negative point number plays the error sound and keeps the name, code and record as
            // they are, so the user can try again.
            WaveAlarmController.getInstance().playError();
        }

    }

    // Tps测量模式
    private SurveyMode m_eMeasureMode = SurveyMode.MODE_SURVEY_DISTANCE_PRECISION;

    /**
     * Builds parallel lists of labels and codes from the supported modes, leaving out tracking and
     * continuous modes. It does nothing when no mode list is available.
     */
    private void showMeasureModeDialog()
    {
        List<SurveyMode> measureModeList = TpsCommand.getInstance().getSupportedModes();
        if (null == measureModeList)
        {
            return;
        }

        ArrayList<String> titleList = new ArrayList<String>();
        ArrayList<Integer> resultList = new ArrayList<Integer>();

        for (int i = 0; i < measureModeList.size(); ++i)
        {
            SurveyMode eMode = measureModeList.get(i);
            if (SurveyMode.MODE_SURVEY_DISTANCE_TRACKING != eMode && SurveyMode.MODE_SURVEY_DISTANCE_CONTINUE != eMode)
            {
                titleList.add(eMode.getLabel());
                resultList.add(eMode.getCode());
            }
        }

        CustomInputActivity.ResultListener mListener = new CustomInputActivity.ResultListener() {

            @Override
            public void onResult(String szResult, int nValue)
            {
                // The chosen value is a mode code, mapped back through SurveyMode.fromCode. The
                // dialog was opened with the current mode's code as its selection.
                m_eMeasureMode = SurveyMode.fromCode(nValue);
            }
        };

        new CustomInputActivity.Builder(this).setTitle(AppUtils.getStringRes(R.string.string_tps_measure_mode)).setMode(2).setValueList(titleList).setIndexList(resultList)
                .setSelectedIndex(m_eMeasureMode.getCode()).setResultListener(mListener).startActivity();
    }

    /**
     * Looks up the whole code text in the current code library and copies the entry's layer into
     * the selector. An empty code, no library, an unknown code or an empty layer name leave the
     * layer unchanged.
     */
    private void updateLayerFromCode()
    {
        String pointCode = getViewText(R.id.editText_Code);
        CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
        if (codeLibrary != null && !pointCode.isEmpty())
        {
            CadEntity cadPoint = codeLibrary.findCode(pointCode);
            if (cadPoint != null && !cadPoint.layerName.isEmpty())
            {
                setViewText(R.id.layoutSelect_LayerName, cadPoint.layerName);
            }
        }
    }

    /**
     * Switches between two display states. Without a valid observation every measured and computed
     * field shows "?" and the save button is hidden. With one, it shows the offset point from
     * computeOffset.
     */
    private void refreshOffsetValues()
    {
        if (!m_OffsetRecord.coord.isValid())
        {
            setViewText(R.id.textView_Offset_VD, "?");
            setViewText(R.id.textView_Offset_HD, "?");

            setViewText(R.id.textView_Offset_VA, "?");
            setViewText(R.id.textView_Offset_HA, "?");
        }

        if (!m_OffsetRecord.coord.isValid())
        {
            setViewText(R.id.textView_v_angle, "?");
            setViewText(R.id.textView_h_angle, "?");

            setViewText(R.id.textView_SD, "?");
            setViewText(R.id.textView_HD, "?");
            setViewText(R.id.textView_VD, "?");

            setViewText(R.id.editText_North, "?");
            setViewText(R.id.editText_East, "?");
            setViewText(R.id.editText_Height, "?");

            // 保存按钮
            setViewVisibility(R.id.imageButton_Save, View.GONE);
        }
        else
        {
            Observation observation = m_OffsetRecord.computeOffset();
            // If computeOffset gives null, the method returns and the previous texts and
            // save-button visibility stay as they were.
            if (null == observation)
            {
                return;
            }

            // 保存按钮
            setViewVisibility(R.id.imageButton_Save, View.VISIBLE);

            ProjectManager.getInstance().getDistanceUnit();
            AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
            VerticalAngleMode eVerticalMode = SoftwareSettings.getInstance().getVerticalAngleMode();
            HorizontalDirection eHorizontalMode = SoftwareSettings.getInstance().getHorizontalDirection();
            // The vertical angle is shown through the vertical angle mode with its side label. The
            // horizontal angle is normalised, mirrored per the direction setting and given its
            // suffix.
            double dVerticalAngle = observation.getDisplayZenith();
            double dHorizontalAngle = GeoMath.normalizeAngle(observation.horizontalAngle + m_OffsetRecord.getHeightOffset());

            setViewText(R.id.textView_v_angle, angleFormat.format(eVerticalMode.toDisplayAngle(dVerticalAngle), AngleFormat2.FORMAT_DEFAULT) + eVerticalMode.getSideLabel(dVerticalAngle));
            setViewText(R.id.textView_h_angle, angleFormat.format(eHorizontalMode.mirrorAngle(dHorizontalAngle), AngleFormat2.FORMAT_DEFAULT) + eHorizontalMode.getSuffix());

            setViewDistance(R.id.textView_SD, observation.slopeDistance);
            setViewDistance(R.id.textView_HD, observation.getEastOffset());
            setViewDistance(R.id.textView_VD, observation.getHorizontalDistance());

            // Grid coordinate of the offset point, shown in the three coordinate fields.
            tagNEhCoord coord = m_OffsetRecord.getGridCoord();
            setViewDistance(R.id.editText_North, coord.getNorth());
            setViewDistance(R.id.editText_East, coord.getEast());
            setViewDistance(R.id.editText_Height, coord.getHeight());
        }

    }

    /**
     * Validates the name and resolves a duplicate before saving. Taps within 500 ms of the last
     * accepted one are ignored; a tap at 1300 after one at 1000 does nothing.
     */
    public void savePointWithPrompt()
    {
        long nTime = System.currentTimeMillis();
        if ((nTime - m_nLastClickSaveTime) < 500)
        {
            return;
        }

        if (!m_OffsetRecord.coord.isValid())
        {
            return;
        }

        // The debounce time is stored only after the validity check, so taps made while nothing is
        // measured do not start the 500 ms window.
        m_nLastClickSaveTime = nTime;

        String name = "";
        TextView nameTextView = (TextView)findViewById(R.id.editText_Name);
        // If the name view is missing, validation is skipped and the name stays empty.
        if (nameTextView != null)
        {
            name = nameTextView.getText().toString();
            if (name == null || name.isEmpty())
            {
                AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
                return;
            }
            if (TextFormat.containsInvalidChar(name))
            {
                AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_name_error));
                return;
            }
        }

        if (!m_OffsetRecord.coord.isValid()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_record_no_finish));
            return;
        }

        // The prompt appears only when a name view exists, repetition checking is on in
        // PointSurveyConfig, and the stakeout manager already has a point with that name.
        boolean bRepetitionName = nameTextView != null && PointSurveyConfig.getInstance().isNameRepetition() && StakeoutManager.getInstance().hasStakeoutPoint(name);

        if (bRepetitionName) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View dialogView = layoutInflater.inflate(R.layout.layout_name_repetition_prompt, null, false);
            final CheckBox replaceBox = dialogView.findViewById(R.id.checkBox_Replace);
            replaceBox.setVisibility(View.GONE);

            final CheckBox keepBox = dialogView.findViewById(R.id.checkBox_Keep);
            keepBox.setVisibility(View.VISIBLE);

            final CheckBox renameBox = dialogView.findViewById(R.id.checkBox_Rename);
            final CustomEditText newNameEdit = dialogView.findViewById(R.id.editText_Name);
            // Suggested new name: start at the current default and step with nextSerial until no
            // stakeout point uses it.
            String szNewPointName = WorkModeManager.getInstance().getCurrentDefaultName();
            while (StakeoutManager.getInstance().hasStakeoutPoint(szNewPointName)) {
                szNewPointName = TextFormat.nextSerial(szNewPointName);
            }
            newNameEdit.setText(szNewPointName);
            dialogView.findViewById(R.id.linearLayout_Rename).setVisibility(View.VISIBLE);
            // The three checkboxes act as one choice. Checking one unchecks the others, and
            // unchecking the last checked one checks it again, so one option stays selected.
            replaceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                    {
                        renameBox.setChecked(false);
                        keepBox.setChecked(false);
                    }
                    else if (keepBox.getVisibility() == View.VISIBLE && !(keepBox.isChecked() || renameBox.isChecked())) {
                        replaceBox.setChecked(true);
                    }
                }
            });
            renameBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The new-name field can be edited only while rename is chosen.
                    newNameEdit.setEnabled(isChecked);
                    if (isChecked)
                    {
                        replaceBox.setChecked(false);
                        keepBox.setChecked(false);
                    }
                    else if (keepBox.getVisibility() == View.VISIBLE && !(replaceBox.isChecked() || keepBox.isChecked())) {
                        renameBox.setChecked(true);
                    }
                }
            });

            keepBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                    {
                        replaceBox.setChecked(false);
                        renameBox.setChecked(false);
                    }
                    else if (!(replaceBox.isChecked() || renameBox.isChecked())) {
                        keepBox.setChecked(true);
                    }
                }
            });

            (new MessageDialog(this, dialogView, getString(R.string.string_prompt), getString(R.string.button_continue), getString(R.string.button_cancel)))
                    .setListener(new MessageDialog.OnDialogButtonListener() {
                        @Override
                        public void onPositiveClick(View dialog, DialogInterface dlg, int nWhich) {
                            // Name and code come from the screen's fields. Only when rename is
                            // checked and its row is visible does the dialog's own name field
                            // replace the name; keep saves under the entered name.
                            String pointName = getViewText(R.id.editText_Name);
                            String pointCode = getViewText(R.id.editText_Code);

                            CheckBox renameBox = (CheckBox) dialogView.findViewById(R.id.checkBox_Rename);
                            View linearLayoutReplace = (View) dialogView.findViewById(R.id.linearLayout_Rename);
                            if (renameBox.isChecked() && linearLayoutReplace.getVisibility() == View.VISIBLE) {
                                CustomEditText newNameEdit = (CustomEditText) dialogView.findViewById(R.id.editText_Name);
                                pointName = newNameEdit.getText().toString();
                            }
                            saveOffsetPoint(pointName, pointCode);
                        }

                        @Override
                        public void onNegativeClick(View dialog, DialogInterface dlg, int nWhich) {

                        }
                    }).showQuietly();
        }
        else {
            // No name conflict: save at once with the current code field.
            saveOffsetPoint(name, getViewText(R.id.editText_Code));
        }
    }


    /**
     * Works like back in steps: each call first hides one visible input view and returns. While
     * measuring it refuses to close; otherwise it saves recent codes and closes.
     */
    @Override
    public void finish()
    {
        View customInputView = findViewById(R.id.inputViewCustom);
        if (customInputView != null && customInputView.getVisibility() == View.VISIBLE)
        {
            customInputView.setVisibility(View.GONE);
            return;
        }

        customInputView = findViewById(R.id.inputViewCustom2);
        if (customInputView != null && customInputView.getVisibility() == View.VISIBLE)
        {
            customInputView.setVisibility(View.GONE);
            return;
        }
        
        if(m_bMeasuring)
            return;

        CodeLibraryManager.getInstance().saveRecentCodes();

        super.finish();
    }

    /**
     * The custom hardware key toggles measuring in the same way as the record button, and always
     * reports the key as handled.
     */
    @Override
    protected boolean onCustomKeyDown()
    {
        if (m_bMeasuring)
        {
            stopMeasure();
        }
        else
        {
            startMeasure();
        }

        return true;
    }

    /**
     * Survey settings open with this work mode's value, using the tool index as request code. The
     * measure-mode entry opens the local dialog, and every other entry goes to SurveyMenuHelper.
     */
    @Override
    public void onItemClick(View v, int nToolIndex)
    {
        if (nToolIndex == FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal())
        {
            Intent intent = new Intent(this, SurveySettingActivity.class);
            intent.putExtra("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET.getValue());

            // 启动子Activity
            startActivityForResult(intent, nToolIndex);
            return;
        }
        else if (FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal() == nToolIndex)
        {
            // 测距模式选择
            showMeasureModeDialog();
        }
        else
        {
            SurveyMenuHelper.getInstance().handleMenuAction(nToolIndex);
        }

    }

    /**
     * Needs a connected instrument. Resetting the observation first makes coord invalid, so live
     * angles show again and the save button hides when message 0 refreshes.
     */
    public void startMeasure()
    {
        if (!checkTpsConnected())
        {
            return;
        }

        m_OffsetRecord.coord.reset();

        m_bMeasuring = true;

        // The instrument enters the selected mode. The result arrives later as a
        // SurveyResultEvent, handled while m_bMeasuring is true.
        TpsSurveyController.getInstance().enterMode(m_eMeasureMode);

        if (null != handler)
        {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Asks for a distance refresh only if a measurement was running. It always clears the flag and
     * sends message 1 to restore the button.
     */
    public void stopMeasure()
    {
        if (m_bMeasuring)
        {
            TpsSurveyController.getInstance().refreshDistance();
        }

        m_bMeasuring = false;

        if (null != handler)
        {
            handler.sendEmptyMessage(1);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results from the offline angle and distance entry screens: resultCode 998 with data is
        // left as it is, and any other outcome stops measuring. Both return without calling super.
        if (requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE.getOrdinal() || requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE.getOrdinal())
        {
            // 手簿手输角度，距离测量
            if (resultCode == 998 && null != data)
            {

            }
            else
            {
                // 停止测量
                stopMeasure();
            }

            return;
        }

        // Only the low 16 bits are compared, so 0x000106EE compares as 0x06EE, which is 1774.
        int nRequestCode = requestCode & 0x0000FFFF;
        // Re-reads the antenna configuration for the display, copies it into the observation's
        // target settings, and recomputes the offset point.
        if (1774 == nRequestCode)
        {
            // 单位
            UnitType unit = ProjectManager.getInstance().getDistanceUnit();

            // 显示天线类型
            ImageView imageView = (ImageView) findViewById(R.id.imageView_AntennaImage);
            ReflectorType type = TpsAntennaConfig.getInstance().type;
            int resId = type.getIconResource();
            imageView.setBackgroundResource(resId);

            // 显示天线高文字
            String szText = TextFormat.formatWithPrecision(unit.toDisplayValue(TpsAntennaConfig.getInstance().getAntennaHeight()), true) + unit.getSymbol();
            if (type == ReflectorType.TYPE_TARGET_PRISM || type == ReflectorType.TYPE_TARGET_REMOTE_PRISM)
            {
                szText += "," + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismConstant(), true) + "mm";
            }
            setViewText(R.id.textView_AntennaValue, szText);

            m_OffsetRecord.coord.targetSettings.copyFrom(TpsAntennaConfig.getInstance());
            m_OffsetRecord.isValid();
            refreshOffsetValues();

            return;
        }

        // super.onActivityResult runs only for request codes not handled above.
        super.onActivityResult(requestCode, resultCode, data);

        // After the code library screen returns, the code spinner's list is refreshed. With
        // "addCode" set and a non-empty field, the pick is appended after the separator: "A" and
        // "B" give "A" + separator + "B".
        if (nRequestCode == 1367)
        {
            CustomEditTextCodeSpinner pointCodeTextView = (CustomEditTextCodeSpinner)findViewById(R.id.editText_Code);
            pointCodeTextView.refreshCodes();

            if (data != null)
            {
                String pointCode = data.getStringExtra("resultValue");
                if(pointCode != null)
                {
                    if(data.getBooleanExtra("addCode", false))
                    {
                        String szInputCode = getViewText(R.id.editText_Code);                    
                        if(!szInputCode.isEmpty())
                        {
                            pointCode = szInputCode + SoftwareSettings.getInstance().getCodeSeparator() + pointCode;
                        }
                    }
                    setViewText(R.id.editText_Code, pointCode);
                    
                    // The layer follows the new code, looked up by the whole combined text.
                    updateLayerFromCode();
                }
            }
        }
    }

    /**
     * The record button arrives here from the touch listener's ACTION_UP, not from a normal click.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.linearLayout_Antenna:
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
                break;

            case R.id.imageButton_Save:
                savePointWithPrompt();
                break;

            case R.id.imageButton_Record:
                if (m_bMeasuring)
                {
                    stopMeasure();
                }
                else
                {
                    startMeasure();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Inflates the layout again and rebuilds it. Name and code go back to the mode defaults,
     * without the intent's code. m_OffsetRecord is kept, so the refresh shows the current
     * measurement.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
        setContentView(R.layout.activity_tps_distance_offset_point_survey);

        setupViews();

        bindCoordinatePair(R.id.editText_North, R.id.editText_East);

        setEditTextValue(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);
        setEditTextValue(R.id.editText_Code, WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);
        updateLayerFromCode();

        refreshOffsetValues();

        initRecordButtonTouch();

        // Clearing the flag lets layoutRecordButton place the button in the new layout once it is
        // laid out.
        m_bButtonLayout = false;
        layoutRecordButton();
    }
    
    
    //Activity create
    //初始化布局（只在第一次）
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The SurveyMenuHelper host is cleared before super.onCreate.
        SurveyMenuHelper.getInstance().setHost(null);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tps_distance_offset_point_survey);

        // Read before setupViews and later used by saveOffsetPoint to decide between returning the
        // point and staying open.
        m_bReturnSurveyPoint = getIntent().getBooleanExtra("ReturnSurveyPoint", false);

        setupViews();

        bindCoordinatePair(R.id.editText_North, R.id.editText_East);

        setEditTextValue(R.id.editText_Name, WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);
        // The preset code from "PointCode" wins over the mode default. saveOffsetPoint compares
        // against the same extra to decide whether "PointNote" applies.
        String szIntentPointCodeName = getIntent().getStringExtra("PointCode");
        setEditTextValue(R.id.editText_Code, szIntentPointCodeName != null ? szIntentPointCodeName : WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);
        updateLayerFromCode();

        focusView(R.id.editText_Name);
        
        // The analytics event is sent only when analytics is enabled and the screen is not in
        // return-point mode.
        if (ProgramApplication.analyticsEnabled)
        {
            if (!m_bReturnSurveyPoint)
            {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("mode", WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET.toString());
                MobclickAgent.onEvent(this, "survey", map);
            }
        }

        refreshOffsetValues();

        // The button is not placed here; onWindowFocusChanged calls layoutRecordButton once the
        // button has a size.
        initRecordButtonTouch();
    }
    
    @Override 
    protected void onDestroy() {
        
        // Saves the button centre as a fraction of the visible display frame, which
        // layoutRecordButton reads back. Centre (160, 900) in 1080x1920 gives about 0.148 and
        // 0.469.
        ImageButton btn = (ImageButton) findViewById(R.id.imageButton_Record);

        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        int nScreenWidth = r.width();
        int nScreenHeight = r.height();

        // The centre is integer-divided before the cast, then divided by the frame size as a
        // float.
        float x = (float) ((btn.getRight() + btn.getLeft()) / 2) / nScreenWidth;
        float y = (float) ((btn.getBottom() + btn.getTop()) / 2) / nScreenHeight;
        SoftwareSettings.getInstance().setTextSurveyRecordPercentX(x);
        SoftwareSettings.getInstance().setTextSurveyRecordPercentY(y);
        
        SoftwareSettings.getInstance().saveConfig();
        
        super.onDestroy();
    }
    
    
    
    // 仪器锁定状态变化时更新标题栏
    public void onEventMainThread(LockStateEvent event)
    {
        if (event == null)
        {
            return;
        }

        CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
        customActivityTitle.setRightImageButton(getString(event.isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim), getDrawable(event.isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
    }

    // 物理按键响应
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the survey-settings shortcut is handled here, in the same way as the tool menu
        // entry. Other keys go to the base class.
        FunctionType type = ShortCutSettings.getInstance().getFunctionByKey(keyCode);
        if (type == FunctionType.FUNCTION_TYPE_SURVEY_SETTING)
        {
            Intent intent = new Intent(this, SurveySettingActivity.class);
            intent.putExtra("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET.getValue());
            startActivityForResult(intent, type.getOrdinal());
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //界面布局已经完成后才能测量到size。如果要准确定位，在屏幕配置变化时和onCreate时，都需要更新
    private void layoutRecordButton()
    {
        if (m_bButtonLayout) return;

        int W = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
        int H = W;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(W, H);

        ImageButton btn = (ImageButton) findViewById(R.id.imageButton_Record);

        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int nScreenWidth = r.width();
        int nScreenHeight = r.height();

        // Stored fraction times frame size gives the centre. For 0.5 of 1080 with half-width 60,
        // left = 480 and right = 1080 - 600 = 480.
        float posX = SoftwareSettings.getInstance().getTextSurveyRecordPercentX() * nScreenWidth;
        float posY = SoftwareSettings.getInstance().getTextSurveyRecordPercentY() * nScreenHeight;

        float btnWidth = btn.getWidth();
        if (btnWidth > 0 && posX > 0 && posY > 0)
        {
            float halfWidth = btnWidth / 2.0F;

            float left, top, right, bottom;
            // Each margin is clamped at 0 on its own, without the re-centring the drag code does.
            left = posX - halfWidth;
            if(left < 0) left = 0;

            right = nScreenWidth - (posX + halfWidth);
            if(right < 0) right = 0;

            top = posY - halfWidth;
            if(top < 0) top = 0;

            bottom = nScreenHeight - (posY + halfWidth);
            if(bottom < 0) bottom = 0;

            params.setMargins((int) left, (int) top, (int) right, (int) bottom);
            btn.setLayoutParams(params);
            btn.forceLayout();
        }

        m_bButtonLayout = true;
    }
    
    //每次获取到焦点的时候就会调用。如果没有获得焦点，btn的大小就没有定。这时需要处理
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       layoutRecordButton();
    }
    
    
    /**
     * Shows live instrument angles only while no valid observation is stored. After a result they
     * stay frozen until startMeasure or a save resets the record.
     */
    public void onEventMainThread(AngleEvent event)
    {
        if (event == null)
        {
            return;
        }


        if (m_OffsetRecord.coord.isValid())
        {
            return;
        }

        double dVAngle = event.getVerticalAngle();
        double dHAngle = event.getHorizontalAngle();

        // The station's orientation offset is added to the raw horizontal angle and the sum
        // normalised, as for stored results.
        dHAngle = GeoMath.normalizeAngle(dHAngle + TpsOrientationSetup.getStationSetup().getNehOffset());

        
        VerticalAngleMode eVerticalMode = SoftwareSettings.getInstance().getVerticalAngleMode();
        HorizontalDirection eHorizontalMode = SoftwareSettings.getInstance().getHorizontalDirection();

        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
        setViewText(R.id.textView_Offset_VA, angleFormat.format(eVerticalMode.toDisplayAngle(dVAngle), AngleFormat2.FORMAT_DEFAULT) + eVerticalMode.getSideLabel(dVAngle));
        setViewText(R.id.textView_Offset_HA, angleFormat.format(eHorizontalMode.mirrorAngle(dHAngle), AngleFormat2.FORMAT_DEFAULT) + eHorizontalMode.getSuffix());
    }

    /**
     * TPS测量结果回调
     * 
     * @param surveyResult
     */
    public void onEventMainThread(SurveyResultEvent surveyResult)
    {
        if (m_bMeasuring)
        {
            if (surveyResult == null || surveyResult.getObservation() == null)
            {
                // 增加提示框
                showPromptMessage(R.string.string_prompt_survey_failed);

                handler.sendEmptyMessage(1);
                return;
            }

            // The limit comes from RecordPointConfig. The message shows "[measured > limit]" in
            // the display unit.
            if (surveyResult.getDistance() > RecordPointConfig.getInstance().getTpsLimitDistance())
            {
                handler.sendEmptyMessage(1);

                UnitType unit = ProjectManager.getInstance().getDistanceUnit();
                String szDistance = TextFormat.format2("%s [%s > %s]", getString(R.string.string_message_prompt_distance_limit_over),
                        TextFormat.formatWithPrecision(unit.toDisplayValue(surveyResult.getDistance()), true) + unit.getSymbol(),
                        TextFormat.formatWithPrecision(unit.toDisplayValue(RecordPointConfig.getInstance().getTpsLimitDistance()), true) + unit.getSymbol());
                AppUtils.showMessage(szDistance, true);
                return;
            }

            // Cleared before storing, so further results are ignored until the next startMeasure.
            m_bMeasuring = false;

            // 测量结果
            Observation observation = new Observation();
            observation.copyFrom(surveyResult.getObservation());
            
            // Station setup is applied before the observation is copied in, and isValid() then
            // runs on the updated record.
            m_OffsetRecord.setCoordSetting(TpsOrientationSetup.getStationSetup());
            m_OffsetRecord.coord.copyFrom(observation);

            m_OffsetRecord.isValid();

            // 显示测量结果
            VerticalAngleMode eVerticalMode = SoftwareSettings.getInstance().getVerticalAngleMode();
            HorizontalDirection eHorizontalMode = SoftwareSettings.getInstance().getHorizontalDirection();
            double dVerticalAngle = observation.getDisplayZenith();
            double dHorizontalAngle = GeoMath.normalizeAngle(observation.horizontalAngle + TpsOrientationSetup.getStationSetup().getNehOffset());

            AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
            setViewText(R.id.textView_Offset_VA, angleFormat.format(eVerticalMode.toDisplayAngle(dVerticalAngle), AngleFormat2.FORMAT_DEFAULT) + eVerticalMode.getSideLabel(dVerticalAngle));
            setViewText(R.id.textView_Offset_HA, angleFormat.format(eHorizontalMode.mirrorAngle(dHorizontalAngle), AngleFormat2.FORMAT_DEFAULT) + eHorizontalMode.getSuffix());


            UnitType unit = ProjectManager.getInstance().getDistanceUnit();
            setViewText(R.id.textView_Offset_VD, TextFormat.formatDefault(unit.toDisplayValue(observation.getHorizontalDistance())) + unit.getSymbol());
            setViewText(R.id.textView_Offset_HD, TextFormat.formatDefault(unit.toDisplayValue(observation.getEastOffset())) + unit.getSymbol());

            // Message 1 restores the record button and refreshes the computed offset point from
            // the new observation.
            if (null != handler)
            {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Handler created with the screen, so its messages run on that thread. Message 0 means
     * measuring started, 1 means stopped or result handled, and 2 means reset after a save.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    onAdjustStateChanged(true);
                    ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);
                    updateRecordButtonIcon();
                    refreshOffsetValues();
                    break;

                case 1:
                    onAdjustStateChanged(false);
                    ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                    updateRecordButtonIcon();
                    refreshOffsetValues();
                    break;

                case 2:
                    // The whole record is reset, offsets included. The offset fields keep their
                    // text until the next edit or direction change rewrites them.
                    m_OffsetRecord.reset();
                    refreshOffsetValues();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The selected state chooses the stop icon or the record icon. The drawable is reloaded only
     * when the id differs from the last one applied.
     */
    private void updateRecordButtonIcon()
    {
        ImageButton btn = (ImageButton) findViewById(R.id.imageButton_Record);
        int resId = btn.isSelected() ? R.drawable.main_menu_survey_record_stop : R.drawable.main_menu_survey_record_tps;
        if (m_nLastIconRecodeResId != resId)
        {
            m_nLastIconRecodeResId = resId;
            btn.setImageDrawable(getDrawable(m_nLastIconRecodeResId));
        }
    }
}
