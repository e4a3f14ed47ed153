/*
 * Records a control point by combining a total-station observation with a smoothed average of the
 * current position, then hands the result back to the caller. Two recorder objects do the work.
 * Both report progress, errors and completion through this activity's RecordListener callbacks,
 * which post numbered messages to a main-thread handler that updates the progress panel; on
 * completion it returns name, north, east, height and the station point text through setResult and
 * closes. Event-bus style onEventMainThread methods feed angles, measured distances, position and
 * lock state into the display and the station recorder. A draggable record button starts and stops
 * recording; its centre is saved as a fraction of the visible window when the activity is
 * destroyed and restored once the window has focus.
 */
package com.melvilor.survey.record;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.TiltBleDevice;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.project.ProjectDetailsActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.software.settings.PointRecordConfig;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.software.settings.AntennaConfig;
import app.device.control.AngleEvent;
import app.device.control.CompassEvent;
import app.device.control.LocationUpdateEvent;
import app.device.control.LockStateEvent;
import app.device.control.SurveyResultEvent;
import app.device.control.TitleRefreshEvent;
import app.survey.model.HorizontalDirection;
import app.survey.model.Observation;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;

/**
 * Serves as the RecordListener for both recorders and as the click listener for the record,
 * antenna, reflector and continue controls, so every change in survey state comes back through its
 * methods.
 */
public class TpsControlPointSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener, RecordListener {
    /**
     * Local copy of the shared antenna settings, refreshed from the singleton whenever the antenna
     * panel is redrawn; it only feeds the height and icon shown on screen.
     */
    private AntennaConfig mAntennaInfo = new AntennaConfig();

    /**
     * Averages position samples for the point. Its count and sample count form one part of the
     * progress shown, and its result supplies the returned north, east and height.
     */
    private SmoothSurveyRecord mSurveyRecordData = new SmoothRecorder();

    /**
     * Collects the total-station observations. Its station count and count form the other part of
     * the progress, and its point text is returned as the DistanceItem extra.
     */
    private TpsSurveyRecord mRtkSurveyRecordData = new TpsSurveyRecord();

    /**
     * Time of the last accepted record request, used by startRecord to ignore a second request
     * that comes within 500 ms.
     */
    private long mLastClickTime = 0;

    /**
     * Configures the smoothing recorder for this screen: smoothing mode with a sample interval of
     * 1, no PPK handling, and no fixed solution required, so samples are accepted whatever the fix
     * type.
     */
    class SmoothRecorder extends SmoothSurveyRecord {
        @Override
        public PointRecordConfig getSettings() {
            // A new settings object is built on each call, so changes made to one returned object
            // do not reach the next.
            PointRecordConfig settings = new PointRecordConfig();
            settings.applyRecordMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
            settings.sampleInterval = 1;
            return settings;
        }

        @Override
        protected boolean isPpkMode() {
            return false;
        }

        @Override
        public PointType getPointType() {
            return PointType.POINT_TYPE_SURVEY_SMOOTH;
        }

        @Override
        protected boolean isFixRequired() {
            return false;
        }
    }

    // 窗口更新消息
    private Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created as an activity field with the no-argument constructor, which
            // binds it to the main thread's looper, so each branch here may update views directly.
            switch (msg.what) {
            case 0: // 测量完成
                ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                updateRecordButton();
                setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setEnabled(true);
                {
                    // Both results must exist before anything is returned. If either is missing,
                    // the screen stays open with the record button back in its idle look and the
                    // progress panel hidden.
                    SurveyRecord surveyRecord = mSurveyRecordData.getResult();
                    SurveyRecordPoint surveyRecordPoint = mRtkSurveyRecordData.getPoint();
                    if (surveyRecord == null || surveyRecordPoint == null) {
                        return;
                    }

                    tagNEhCoord coord = surveyRecord.getNehCoord();

                    // The caller receives the typed point name, the smoothed north, east and
                    // height, and the station point's text form, all under result code 998.
                    Intent intent = new Intent();
                    intent.putExtra("PointName", getEditTextValue(R.id.editText_Name));
                    intent.putExtra("PointNorth", coord.getNorth());
                    intent.putExtra("PointEast", coord.getEast());
                    intent.putExtra("PointHeight", coord.getHeight());
                    intent.putExtra("DistanceItem", surveyRecordPoint.coord.toString());
                    setResult(998, intent);
                    // This calls the overridden finish below, so the activity still stays open
                    // while either recorder is not in RECORD_STATE_NULL.
                    finish();
                }
                break;
            case 1: // 测量被取消
                ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                updateRecordButton();
                setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setEnabled(true);
                break;
            case 2: // 测量提示
                CustomTimerView progressView = (CustomTimerView) findViewById(R.id.timerView);
                // Index is the combined number of smoothing samples and station observations
                // already taken, as computed in onRecordProgress.
                progressView.setPosValue(msg.getData().getInt("Index"));
                progressView.setPromptTextString(msg.getData().getString("Message"));
                break;
            case 3: // 测量错误
                CustomTimerView progressErrorView = (CustomTimerView) findViewById(R.id.timerView);
                progressErrorView.setPromptTextString(msg.getData().getString("Error"));
                // The Continue button appears only when the error carries a valid result; pressing
                // it calls onBlockResolved on the smoothing recorder.
                setViewVisibility(R.id.button_Continue, msg.getData().getBoolean("Valid") ? View.VISIBLE : View.GONE);
                break;

            case 5: // 等待结束
                setViewVisibility(R.id.button_Continue, View.GONE);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Returns false, after showing a not-connected prompt, unless the connection manager reports a
     * successful connection.
     */
    private boolean checkDeviceConnected() {
        // 判断设备是否连接
        if (IoListener.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState()) {
            AppUtils.showMessage(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return false;
        }

        return true;
    }

    // 给录点按钮绑定拖动监听
    private void setupRecordButtonDrag() {
        final ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
        // The touch listener replaces the normal click path. Because it returns true for every
        // event, the button's own click handling never runs, and a tap is forwarded to onClick
        // only when no drag took place.
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            float lastRawX;
            float lastRawY;
            float centerX;
            float centerY;
            // buttonSize and touchRadius are read once, when the listener is created; touchRadius
            // is the smallest allowed distance from the button centre to any edge of the parent.
            final int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
            final int touchRadius = buttonSize / 2;
            // One LayoutParams object is reused for every move, and only its margins change.
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            boolean isDragging = false;

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                View parent = (View) recordButton.getParent();
                float dx;
                float dy;
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = ev.getRawX();
                        lastRawY = ev.getRawY();
                        isDragging = false;
                        // The centre comes from the button's layout position in parent
                        // coordinates, while the finger deltas come from raw screen coordinates;
                        // only differences of raw values are added to the centre, so the two
                        // systems are never compared directly.
                        centerX = (recordButton.getLeft() + recordButton.getRight()) / 2;
                        centerY = (recordButton.getTop() + recordButton.getBottom()) / 2;
                        recordButton.setPressed(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        dx = ev.getRawX() - lastRawX;
                        dy = ev.getRawY() - lastRawY;
                        // A move counts as a drag only after the finger has travelled more than 8
                        // pixels on either axis. The reference point is then reset, so the button
                        // does not jump by that first stretch.
                        if (!isDragging && (Math.abs(dx) > 8 || Math.abs(dy) > 8)) {
                            isDragging = true;
                            lastRawX = ev.getRawX();
                            lastRawY = ev.getRawY();
                        }
                        if (isDragging) {
                            // A step that would bring the centre closer than touchRadius to any
                            // parent edge is dropped, and the reference point is kept. Later moves
                            // are measured from the last accepted point, so the button holds at
                            // the edge until the total offset is back in bounds.
                            if (centerX + dx < touchRadius || parent.getWidth() - (centerX + dx) < touchRadius
                                    || centerY + dy < touchRadius || parent.getHeight() - (centerY + dy) < touchRadius) {
                                return true;
                            }
                            // Margins come from the new centre. For example, a 100 px button
                            // centred at x 300 in a 1000 px parent gets a left margin of 250 and a
                            // right margin of 650.
                            centerY += dy;
                            centerX += dx;
                            float leftMargin = centerX - buttonSize / 2;
                            float topMargin = centerY - buttonSize / 2;
                            float rightMargin = parent.getWidth() - (centerX + buttonSize / 2);
                            float bottomMargin = parent.getHeight() - (centerY + buttonSize / 2);
                            // A negative margin is set to zero, and the opposite margin is
                            // recomputed so the box stays centred on the same point. For example,
                            // a centre at 40 in a 1000 px parent gives left 0 and right 920, a box
                            // 80 px wide.
                            if (leftMargin < 0.0f) {
                                leftMargin = 0.0f;
                                rightMargin = parent.getWidth() - centerX * 2;
                            } else if (rightMargin < 0.0f) {
                                leftMargin = parent.getWidth() - ((parent.getWidth() - centerX) * 2);
                                rightMargin = 0.0f;
                            }
                            if (topMargin < 0.0f) {
                                topMargin = 0.0f;
                                bottomMargin = parent.getHeight() - centerY * 2;
                            } else if (bottomMargin < 0.0f) {
                                topMargin = parent.getHeight() - ((parent.getHeight() - centerY) * 2);
                                bottomMargin = 0.0f;
                            }
                            float width = parent.getWidth() - leftMargin - rightMargin;
                            float height = parent.getHeight() - topMargin - bottomMargin;
                            // If clamping made the box non-square, all four margins are recomputed
                            // around the centre using the smaller side. A box 80 wide and 100 high
                            // becomes 80 by 80.
                            if (width != height) {
                                float size = Math.min(width, height);
                                leftMargin = centerX - size / 2;
                                rightMargin = parent.getWidth() - (centerX + size / 2);
                                topMargin = centerY - size / 2;
                                bottomMargin = parent.getHeight() - (centerY + size / 2);
                            }
                            layoutParams.setMargins((int) leftMargin, (int) topMargin, (int) rightMargin, (int) bottomMargin);
                            recordButton.setLayoutParams(layoutParams);
                            // The reference point moves only after an accepted step, so each move
                            // is measured from the last position actually applied.
                            lastRawX = ev.getRawX();
                            lastRawY = ev.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release without a drag counts as a tap on the record button.
                        if (!isDragging) {
                            onClick(recordButton);
                        }
                        recordButton.setPressed(false);
                        break;
                }
                return true;
            }
        });
    }

    // 录点按钮布局
    private boolean layoutPlaced = false;

    /**
     * Applies the saved button position once. The layoutPlaced flag is set even when the saved
     * position could not be applied, so later calls do nothing until onConfigurationChanged clears
     * it.
     */
    private void positionRecordButton() {
        if (!layoutPlaced) {
            int size = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
            ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The saved values are fractions of the visible frame, so the same relative spot is
            // used in either orientation. For example, 0.5 of a 1080 px wide frame puts the centre
            // at x 540.
            float paramLeft1 = SoftwareSettings.getInstance().getTextSurveyRecordPercentX() * rect.width();
            float paramTop1 = SoftwareSettings.getInstance().getTextSurveyRecordPercentY() * rect.height();
            // The position is applied only after the button has been measured and only when both
            // saved fractions are above zero; otherwise the layout's own placement is kept.
            if (recordButton.getWidth() > 0 && paramLeft1 > 0 && paramTop1 > 0) {
                // 按钮为正方形, 上下边距同样按宽度的一半计算
                float left = paramLeft1 - recordButton.getWidth() / 2.0f;
                if (left <= 0) {
                    left = 0;
                }

                float right = rect.width() - (paramLeft1 + recordButton.getWidth() / 2.0f);
                if (right <= 0) {
                    right = 0;
                }

                float top = paramTop1 - recordButton.getWidth() / 2.0f;
                if (top <= 0) {
                    top = 0;
                }

                float bottom = rect.height() - (paramTop1 + recordButton.getWidth() / 2.0f);
                if (bottom <= 0) {
                    bottom = 0;
                }

                layoutParams.setMargins((int) left, (int) top, (int) right, (int) bottom);
                recordButton.setLayoutParams(layoutParams);
                recordButton.forceLayout();
            }
            // The button is made visible whether or not a saved position was applied.
            recordButton.setVisibility(View.VISIBLE);
            layoutPlaced = true;
        }
    }
    
    /**
     * Sets up the parts of the screen that do not change with position: input bindings, the
     * title's aim or lock button, click listeners, antenna and reflector summaries, the switch
     * button and placeholder readings. It must run after every setContentView, because each
     * inflation creates new views with no listeners or text.
     */
    private void refreshInfoViews() {
        // 创建自定义编码窗口
        CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        // The custom keypad is attached to the name and code fields only when that view exists in
        // the layout and the settings report support for it.
        if (null != customInputView && SoftwareSettings.getInstance().isSupported()) {
            bindInputView(R.id.editText_Name, customInputView);
            bindInputView(R.id.editText_Code, customInputView);
        }

        // The aim button is added only when the current instrument command set has a default
        // auto-aim command. Its label and icon show whether the instrument is locked, and
        // LockStateEvent keeps them current afterwards.
        if (null != TpsCommandBase.getCurrent().getDefaultAutoAimCommand()) {

            CustomSurveyTitle titleView = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
            titleView.setRightImageButton(
                    getString(TpsCommand.getInstance().isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim),
                    getDrawable(TpsCommand.getInstance().isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
            
            titleView.setOnImageRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_AIM_AUTO.getOrdinal());
                }
            });
        }

        setClickListener(R.id.linearLayout_Antenna, this);

        setClickListener(R.id.button_Continue, this);
        setClickListener(R.id.linearLayout_TpsAntenna, this);

        {
            // Copies mode, height and active antenna from the shared settings, so the displayed
            // values match the configuration at this moment.
            AntennaConfig antennaInfo = AntennaConfig.getInstance();
            mAntennaInfo.setMeasureMode(antennaInfo.getMeasureMode());
            mAntennaInfo.setHeight(antennaInfo.getHeight());
            mAntennaInfo.setAntenna(antennaInfo.getActiveAntenna());
            UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
            ((ImageView) findViewById(R.id.imageView_AntennaImage)).setBackgroundResource(mAntennaInfo.getMeasureMode().getIconRes());

            // With the display setting on, only the entered height is shown. Otherwise the text is
            // the entered height, a plus sign, and the corrected height minus the entered height,
            // both converted to the project length unit and followed by the unit symbol.
            setTextValue(
                    R.id.textView_AntennaValue,
                    AppUtils.getSettings().isAntennaHeightDisplayed()
                            ? TextFormat.format2("%s%s",
                            TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(mAntennaInfo.getHeight()), true),
                            lengthUnit.getSymbol())
                            : TextFormat.format2("%s+%s%s",
                                    TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(mAntennaInfo.getHeight()), true),
                                    TextFormat.formatDefault(lengthUnit
                                            .convertFromMeters(mAntennaInfo.getCorrectedHeight() - mAntennaInfo.getHeight())),
                                    lengthUnit.getSymbol()));

            
            ((ImageView) findViewById(R.id.imageView_TpsAntennaImage)).setBackgroundResource(TpsAntennaConfig.getInstance().type.getIconResource());
            
            String strHeight = TextFormat
                    .formatWithPrecision(lengthUnit.convertFromMeters(TpsAntennaConfig.getInstance().getTpsAntennaHeight()), true) + lengthUnit.getSymbol();
            
            // For the two prism reflector types, the prism height in millimetres is appended after
            // a comma without unit conversion.
            if ((TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_PRISM)
                    || (TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_REMOTE_PRISM)) {
                strHeight += "," + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismHeightMm(), true) + "mm";
            }

            setTextValue(R.id.textView_TpsAntennaValue, strHeight);
        }

        // 设置切换按钮可见性
        setViewVisibility(R.id.button_Switch, (null != TpsCommandBase.getCurrent().getPlainText()) ? View.VISIBLE : View.GONE);
        // 设置切换按钮侦听
        setClickListener(R.id.button_Switch, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
            }
        });
        
        CustomAutoTpsWaittingLayout autoTpsWaittingLayout = (CustomAutoTpsWaittingLayout) findViewById(R.id.autoTpsSurveyWaittingLayout);
        autoTpsWaittingLayout.setOnCommandListener(new CustomAutoTpsWaittingLayout.Callback2() {
            
            @Override
            public void onFinished() {
            }
            
            @Override
            public void onFailed(int code) {
            }
        });
        
        
        // Angle and distance readings show a question mark until the first AngleEvent or
        // SurveyResultEvent fills them in.
        setTextValue(R.id.textView_VA, "?");
        setTextValue(R.id.textView_HA, "?");
        
        setTextValue(R.id.textView_HD, "?");
        setTextValue(R.id.textView_VD, "?");
    }
    
    /**
     * Redraws the position panel from the location manager: grid north, east and height; latitude,
     * longitude and altitude in the project's formats; the tilt angle; and finally the record
     * button icon.
     */
    private void refreshLocation() {
        // 刷新标题栏状态
        CustomSurveyTitle customSurveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        customSurveyTitle.refreshStatus();

        LocationManager2 locationManager = LocationManager2.getInstance();
        tagNEhCoord nehCoord = locationManager.getNehCoord();
        setDistanceValue(R.id.editText_North, nehCoord.getNorth());
        setDistanceValue(R.id.editText_East, nehCoord.getEast());
        setDistanceValue(R.id.editText_Height, nehCoord.getHeight() - 0.0);

        {
            // 设置经度纬度高度信息
            tagBLHCoord blhCoord = locationManager.getBlhCoord();
            AngleFormat2 latLonFormat = ProjectManager.getInstance().getLatLonFormatType();
            AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();
            setTextValue(R.id.editText_Latitude, latLonFormat.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
            setTextValue(R.id.editText_Longitude, latLonFormat.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
            setDistanceValue(R.id.editText_Altitude, blhCoord.getAltitude() - 0.0);

            // The tilt angle field is shown only when the receiver's sensor type value is at least
            // that of the bubble sensor type.
            setViewVisibility(R.id.editText_incline_angle, (locationManager.getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_BUBBLE.getValue()) ? View.VISIBLE : View.GONE);
            setTextValue(R.id.editText_incline_angle, angleFormat.formatDefault(locationManager.getTiltAngle()));
        }

        // 录点按钮颜色
        updateRecordButton();
    }

    /**
     * Last tilt state written to the status text, so the text is reformatted only when the state
     * changes.
     */
    private int insState = 0;
    /**
     * Picks the record button icon from the recording state, position validity, tilt state and fix
     * type. It also shows the tilt-state panel whenever the state is positive.
     */
    private void updateRecordButton() {
        int ins_state = LocationManager2.getInstance().getTiltState();
        setViewVisibility(R.id.linearLayout_ins_state, ins_state > 0 ? View.VISIBLE : View.GONE);
        if (this.insState != ins_state) {
            this.insState = ins_state;
            setTextValue(R.id.text_ins_state, LocationManager2.getInsStatusText(ins_state));
        }

        int resId;
        ImageButton button = (ImageButton) findViewById(R.id.imageButton_Record);
        // While recording, the selected button always shows the stop icon, whatever the position
        // quality.
        if (button.isSelected()) {
            resId = R.drawable.main_menu_survey_record_stop;
        }
        else {
            // The tilt state is checked before the fix type, so a positive tilt state decides the
            // icon even with a fixed solution. Bit 0x8000 is tested before bit 0x02, so a state of
            // 0x8002 gives the centre icon.
            if (LocationManager2.getInstance().isLocationValid() && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) {
                FixType fixType = LocationManager2.getInstance().getSolutionType();
                if (ins_state > 0) {
                    if ((ins_state & 0x8000) > 0) {
                        resId = R.drawable.main_menu_survey_ins_center;
                    }
                    else if ((ins_state & 0x02) > 0) {
                        resId = R.drawable.main_menu_survey_ins_true;
                    }
                    else {
                        resId = R.drawable.main_menu_survey_ins_false;
                    }
                }
                else if (DeviceConnectionManager.getInstance().isNmeaParsing()) {
                    // With NMEA parsing active and no tilt state, the same icon is used as for a
                    // tilt state without bit 0x02.
                    resId = R.drawable.main_menu_survey_ins_false;
                }
                else if ((fixType == FixType.FIX_TYPE_FIXED) || (fixType == FixType.FIX_TYPE_PPP) || (fixType == FixType.FIX_TYPE_FIXED_TAP)) {
                    // Fixed, PPP and fixed-TAP solutions give the fixed icon; float RTK, float TAP
                    // and DGPS give the float icon; any other valid type gives the single icon.
                    resId = R.drawable.main_menu_survey_record_fix;
                } else if ((fixType == FixType.FIX_TYPE_FRTK) || (fixType == FixType.FIX_TYPE_FRTK_TAP) || (fixType == FixType.FIX_TYPE_DGPS)) {
                    resId = R.drawable.main_menu_survey_record_float;
                } else {
                    resId = R.drawable.main_menu_survey_record_sigle;
                }
            }
            else {
                // Without a valid position, the tilt panel is hidden even if the tilt state
                // checked at the top is positive.
                setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
                resId = R.drawable.main_menu_survey_record_invalid;
            }
        }

        // The drawable is reloaded only when the chosen resource changes; recordIconRes starts at
        // -1, so the first call always sets it.
        if (recordIconRes != resId) {
            recordIconRes = resId;
            button.setImageDrawable(getDrawable(recordIconRes));
        }
    }

    private int recordIconRes = -1;

    /**
     * Runs when recording begins. It disables the title bar, switches the button to its stop icon
     * and opens the progress panel. The panel's maximum is the sum of both recorders' counts, for
     * example 10 smoothing samples plus 2 station observations gives 12.
     */
    @Override
    public void onRangeChanged(int minValue, int maxValue) {
        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setEnabled(false);
        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);
        updateRecordButton();

        int count = mSurveyRecordData.getCount() + mRtkSurveyRecordData.getCount();

        setViewVisibility(R.id.button_Continue, View.GONE);
        setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);
        ((CustomTimerView) findViewById(R.id.timerView)).setMode(minValue);
        ((CustomTimerView) findViewById(R.id.timerView)).setMaxValue(count);
        ((CustomTimerView) findViewById(R.id.timerView)).setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));
    }

    @Override
    public void onRecordStarted() {
        Message msg = new Message();
        msg.what = 4;
        if (m_Handler != null)
            m_Handler.sendMessage(msg);
    }

    @Override
    public void onRecordStopped() {
    }

    @Override
    public void onRecordFinished() {
    }
    
    /**
     * Starts a new control point measurement after several checks. Each failed check returns,
     * either with a prompt or, when the RTCM system is unconfigured, by opening the project
     * details screen in coordinate-system edit mode.
     */
    public void startRecord() {
        if (System.currentTimeMillis() - mLastClickTime < 500) {
            return;
        }
        // The time is stored before the connection check, so even a refused request blocks another
        // for 500 ms.
        mLastClickTime = System.currentTimeMillis();
        if (!checkDeviceConnected()) {
            return;
        }

        // RTCM 的时候判断是否已经配置参数
        if (ProjectManager.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM) {
            if (!CoordSystemSetting.getInstance().getRtcmParameter().isVaild()) {
                // 跳转到项目界面
                Intent intent = new Intent(this, ProjectDetailsActivity.class);
                intent.putExtra("CoordinateSystemEdit", true);
                startActivity(intent);
                return;
            }
        }

        // If the name field is missing from the layout, the name checks are skipped and an empty
        // name is used.
        String strPointName = "";
        TextView nameView = (TextView) findViewById(R.id.editText_Name);
        if (nameView != null) {
            strPointName = nameView.getText().toString();
            if (strPointName == null || strPointName.isEmpty()) {
                AppUtils.showMessage(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
                return;
            }
            if (TextFormat.containsLineBreak(strPointName)) {
                AppUtils.showMessage(AppUtils.getStringRes(R.string.string_prompt_name_error));
                return;
            }
        }
        // The smoothing recorder is named and started first, through stopTpsRecording, and the
        // station recorder is resumed after it. The instrument is then put in precise distance
        // mode for the observation.
        mSurveyRecordData.setPointName(strPointName);
        stopTpsRecording();
        mRtkSurveyRecordData.setPointName(strPointName);
        mRtkSurveyRecordData.resumeRecording(true);

        // 设置测距精测模式
        TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
    }

    /**
     * With a tilt BLE device in auto-fix mode, this only sends the calibrate command and returns,
     * so the smoothing recorder is not started on that path. Otherwise it clears the surveyed and
     * pending flags and starts smoothing.
     */
    public void stopTpsRecording() {
        if (DeviceConnectionManager.getInstance().getDeviceIo() instanceof TiltBleDevice) {
            if (((TiltBleDevice) DeviceConnectionManager.getInstance().getDeviceIo()).isAutoFix()) {
                ((TiltBleDevice) DeviceConnectionManager.getInstance().getDeviceIo()).sendCalibrateCommand();
                return;
            }
        }
        // The flags are cleared before startSurvey, so the survey starts from a recorder marked
        // neither surveyed nor pending.
        mSurveyRecordData.setSurveyed(false);
        mSurveyRecordData.setPending(false);
        mSurveyRecordData.startSurvey();
    }

    @Override
    public void onSample(long reserved, double focusedSecond, double averageSecond, double deviation) {
    }

    /**
     * Decides whether recording is complete. When the combined progress equals the combined
     * target, message 0 returns the result; otherwise the progress display is refreshed.
     */
    @Override
    public void onReset() {
        int index = mSurveyRecordData.getSampleCount() + mRtkSurveyRecordData.getStationCount();
        // For example, with targets 10 and 2, a count of 10 samples and 2 stations gives 12 of 12
        // and finishes the point, while 9 and 2 only update the progress.
        if (index != mSurveyRecordData.getCount() + mRtkSurveyRecordData.getCount()) {
            onRecordProgress(index, "");
        }
        else {
            Message msg = new Message();
            msg.what = 0;
            if (m_Handler != null) {
                m_Handler.sendMessage(msg);
            }
        }
    }

    /**
     * Two conditions keep the activity open: a visible custom keypad is hidden instead of closing,
     * and any recorder not in RECORD_STATE_NULL blocks closing with no message.
     */
    @Override
    public void finish() {
        {
            View inputViewCustom = findViewById(R.id.inputViewCustom);
            if (null != inputViewCustom && inputViewCustom.getVisibility() == View.VISIBLE) {
                inputViewCustom.setVisibility(View.GONE);
                return;
            }
        }

        // 如果还在采点中,不允许结束退出程序
        if ((mSurveyRecordData.getRecordState() != RecordState.RECORD_STATE_NULL)
                || mRtkSurveyRecordData.getRecordState() != RecordState.RECORD_STATE_NULL) {
            return;
        }

        // Both recorders have their listener cleared, the counterpart of setWorkInfo(this) in
        // onCreate, and checkReady is called on each before NMEA output is resumed.
        mSurveyRecordData.setWorkInfo(null);
        mRtkSurveyRecordData.setWorkInfo(null);
        mSurveyRecordData.checkReady();
        mRtkSurveyRecordData.checkReady();

        DeviceConnectionManager.getInstance().resumeNmea();

        super.finish();
    }

    /**
     * The custom key acts like the record button: it stops a running measurement or starts a new
     * one, and the key is always reported as handled.
     */
    @Override
    protected boolean onCustomKeyDown() {
        if ((mSurveyRecordData.getRecordState() != RecordState.RECORD_STATE_NULL)
                || mRtkSurveyRecordData.getRecordState() != RecordState.RECORD_STATE_NULL) {
            TpsSurveyController.getInstance().enterAzimuthMode();
            mSurveyRecordData.checkReady();
            mRtkSurveyRecordData.checkReady();
        }
        else {
            // 采点
            startRecord();
        }
        return true;
    }

    @Override
    public void onRecordProgress(int index, String message) {
        // The position shown is recomputed from both recorders rather than taken from the
        // arguments. For example, 4 samples and 1 station out of 10 and 2 read as the collecting
        // label followed by <5/12>.
        int maxIndex = mSurveyRecordData.getSampleCount() + mRtkSurveyRecordData.getStationCount();
        String value = AppUtils.getStringRes(R.string.string_collecting) + "<" + maxIndex + "/" + (mSurveyRecordData.getCount() + mRtkSurveyRecordData.getCount()) + ">";

        Message msg = new Message();
        msg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putInt("Index", maxIndex);
        bundle.putString("Message", value);
        msg.setData(bundle);
        if (m_Handler != null) {
            m_Handler.sendMessage(msg);
        }
    }

    /**
     * Errors are shown only during the smoothing stage, that is once the station recorder has all
     * its observations and the smoothing recorder still lacks samples; errors raised at other
     * times produce no message here.
     */
    @Override
    public void onMessage(boolean validResult, String errorMessage) {
        if ((mRtkSurveyRecordData.getStationCount() >= mRtkSurveyRecordData.getCount())
                && (mSurveyRecordData.getSampleCount() < mSurveyRecordData.getCount())) {
            Message msg = new Message();
            msg.what = 3;
            Bundle bundle = new Bundle();
            bundle.putBoolean("Valid", validResult);
            bundle.putString("Error", errorMessage);
            msg.setData(bundle);
            if (m_Handler != null)
                m_Handler.sendMessage(msg);
        }
    }

    /**
     * Returns the screen to its idle state, as the cancel message does, but directly rather than
     * through the handler.
     */
    @Override
    public void onClear() {
        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setEnabled(true);
        setViewVisibility(R.id.linearLayout_Progress, View.GONE);
        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
        updateRecordButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the low 16 bits of the request code are compared, so a code with extra bits above
        // them, such as 0x10000 plus 1774, still matches 1774.
        switch (requestCode & 0xffff) {
        case 1774: {
            {
                // Redraws the antenna and reflector summaries exactly as refreshInfoViews does.
                AntennaConfig antennaInfo = AntennaConfig.getInstance();
                mAntennaInfo.setMeasureMode(antennaInfo.getMeasureMode());
                mAntennaInfo.setHeight(antennaInfo.getHeight());
                mAntennaInfo.setAntenna(antennaInfo.getActiveAntenna());
                UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
                ((ImageView) findViewById(R.id.imageView_AntennaImage)).setBackgroundResource(mAntennaInfo.getMeasureMode().getIconRes());

                setTextValue(
                        R.id.textView_AntennaValue,
                        AppUtils.getSettings().isAntennaHeightDisplayed()
                                ? TextFormat.format2("%s%s",
                                TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(mAntennaInfo.getHeight()), true),
                                lengthUnit.getSymbol())
                                : TextFormat.format2("%s+%s%s",
                                        TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(mAntennaInfo.getHeight()), true),
                                        TextFormat.formatDefault(lengthUnit
                                                .convertFromMeters(mAntennaInfo.getCorrectedHeight() - mAntennaInfo.getHeight())),
                                        lengthUnit.getSymbol()));

                
                ((ImageView) findViewById(R.id.imageView_TpsAntennaImage)).setBackgroundResource(TpsAntennaConfig.getInstance().type.getIconResource());
                
                String strHeight = TextFormat
                        .formatWithPrecision(lengthUnit.convertFromMeters(TpsAntennaConfig.getInstance().getTpsAntennaHeight()), true) + lengthUnit.getSymbol();
                
                if ((TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_PRISM)
                        || (TpsAntennaConfig.getInstance().type == ReflectorType.TYPE_TARGET_REMOTE_PRISM)) {
                    strHeight += "," + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismHeightMm(), true) + "mm";
                }

                setTextValue(R.id.textView_TpsAntennaValue, strHeight);
            }

            break;
        }
        case 1847: {
            {
                ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setWordModeVisibility(0);
            }
            break;
        }
        default:
            // Any code not handled above, including 1367, also reaches the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }

        // This second switch runs after the first for every request, so 1367 is handled here after
        // the base class has seen it.
        switch (requestCode & 0xffff) {
        case 1367:
            ((CustomEditTextCodeSpinner) findViewById(R.id.editText_Code)).refreshCodes();
            if (data != null) {
                String strCode = data.getStringExtra("resultValue");
                if (strCode != null) {
                    // With addCode set and a code already present, the new code is appended after
                    // the configured separator, so existing A and new B become A, the separator,
                    // then B; otherwise the field is replaced.
                    if (data.getBooleanExtra("addCode", false)) {
                        String strAlreadyCode = getEditTextValue(R.id.editText_Code);
                        if (!strAlreadyCode.isEmpty()) {
                            strCode = strAlreadyCode + SoftwareSettings.getInstance().getCodeSeparator() + strCode;
                        }
                    }
                    setTextValue(R.id.editText_Code, strCode);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imageButton_Record: {
            // 如果还在采点中则停止采点
            if ((mSurveyRecordData.getRecordState() != RecordState.RECORD_STATE_NULL)
                    || mRtkSurveyRecordData.getRecordState() != RecordState.RECORD_STATE_NULL) {
                // While either recorder is active, a press switches the instrument to azimuth mode
                // and calls checkReady on both recorders; onCustomKeyDown uses the same logic.
                TpsSurveyController.getInstance().enterAzimuthMode();
                mSurveyRecordData.checkReady();
                mRtkSurveyRecordData.checkReady();
            }
            else {
                // 采点
                startRecord();
            }
        }
            break;
        case R.id.linearLayout_Antenna:
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
            break;
        case R.id.button_Continue:
            mSurveyRecordData.onBlockResolved();
            break;
        case R.id.linearLayout_TpsAntenna:
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
            break;
        default:
            break;
        }
    }

    /**
     * The layout is re-inflated on a configuration change, so the view setup from onCreate is
     * repeated. The recorders and their listeners are fields of this same instance and stay as
     * they were.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_tps_control_point_survey);
        refreshInfoViews();

        // 自动输入北坐标
        bindCoordinatePair(R.id.editText_North, R.id.editText_East);

        // 设置点名
        setTextValue(R.id.editText_Name, getIntent().getStringExtra("PointName"));

        // 设置code
        String strCode = getIntent().getStringExtra("PointCode");
        // Name and code are read again from the launch intent, so the new fields show those values
        // and not anything typed before the change.
        if (null != strCode) {
            setEditTextValue(R.id.editText_Code, strCode, true);
        }

        DeviceConnectionManager.getInstance().requestStatusCheck();

        // 录点按钮拖拽功能
        setupRecordButtonDrag();
        // Clearing the flag lets the saved position be applied to the new button. If that button
        // has not been measured yet, it stays at its layout position.
        layoutPlaced = false;
        positionRecordButton();
    }

    /**
     * The record button is not positioned here; that is left to onWindowFocusChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tps_control_point_survey);
        
        refreshInfoViews();

        // 自动输入北坐标
        bindCoordinatePair(R.id.editText_North, R.id.editText_East);

        // 设置点名
        setTextValue(R.id.editText_Name, getIntent().getStringExtra("PointName"));

        // 设置code
        String strCode = getIntent().getStringExtra("PointCode");
        if (null != strCode) {
            setEditTextValue(R.id.editText_Code, strCode, true);
        }

        // 设置采点监听回调
        mSurveyRecordData.setWorkInfo(this);
        // From here on, both recorders report to this activity; finish detaches them again.
        mRtkSurveyRecordData.setWorkInfo(this);

        // 关闭tilt测量模式
        DeviceConnectionManager.getInstance().setTiltSurveyMode(false);

        DeviceConnectionManager.getInstance().requestStatusCheck();

        // 录点按钮拖拽功能
        setupRecordButtonDrag();
    }

    /**
     * Saves the record button's centre as fractions of the visible frame, so positionRecordButton
     * can restore it at any screen size.
     */
    @Override
    protected void onDestroy() {
        {
            // 保存录点按钮位置
            ImageButton button = (ImageButton) findViewById(R.id.imageButton_Record);
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The centre is computed in integer pixels before dividing. For example, left 480 and
            // right 600 give 540, which over a 1080 px frame is saved as 0.5.
            float x = (float) ((button.getRight() + button.getLeft()) / 2) / rect.width();
            float y = (float) ((button.getBottom() + button.getTop()) / 2) / rect.height();
            SoftwareSettings.getInstance().setTextSurveyRecordPercentX(x);
            SoftwareSettings.getInstance().setTextSurveyRecordPercentY(y);
            SoftwareSettings.getInstance().saveConfig();
        }

        super.onDestroy();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(TitleRefreshEvent event) {
        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshPower();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CompassEvent event) {
    }

    /**
     * Updates the live angle readings and the station tip; events that arrive while another
     * activity is current are ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(AngleEvent event) {
        if (event == null || this != AppUtils.currentActivity) {
            return;
        }
        double va = event.getVerticalAngle();
        double ha = event.getHorizontalAngle();

        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();
        HorizontalDirection hAngleMode = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();
        VerticalAngleMode vAngleMode = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
        
        setTextValue(R.id.textView_VA, angleFormat.formatWithMode(vAngleMode.toDisplayAngle(va), AngleFormat2.HEMISPHERE_PAD_DEGREES) + vAngleMode.getSideLabel(va));
        setTextValue(R.id.textView_HA, angleFormat.formatWithMode(hAngleMode.mirrorAngle(ha), AngleFormat2.HEMISPHERE_PAD_DEGREES) + hAngleMode.getSuffix());
    
        // The tip is managed only from the first station observation until the required number is
        // reached; at other times it is hidden.
        if (mRtkSurveyRecordData.getStationCount() > 0 && mRtkSurveyRecordData.getStationCount() < mRtkSurveyRecordData.getRequiredStationCount()) {
            double angle = GeoMath.normalizeAngle360(mRtkSurveyRecordData.getOffset() - event.getHorizontalAngle());
            View notifyView = findViewById(R.id.linearLayout_Tip);
            // The bands leave gaps, so between 45 and 135 degrees and between 225 and 315 degrees
            // the tip keeps its current state. For example, an offset of 200 and a horizontal
            // angle of 180 give 20 and show it, while 200 and 20 give 180 and hide it.
            if (angle > 135 && angle < 225) {
                if (notifyView.getVisibility() == View.VISIBLE)
                    notifyView.setVisibility(View.GONE);
            } else if (angle < 45 || angle > 315) {
                if (notifyView.getVisibility() == View.GONE)
                    notifyView.setVisibility(View.VISIBLE);
            }
        } else {
            View notifyView = findViewById(R.id.linearLayout_Tip);
            if (notifyView.getVisibility() == View.VISIBLE)
                notifyView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SurveyResultEvent event) {
        // A missing event or observation, or one that arrives while another activity is current,
        // counts as a failed shot. If the station recorder is recording, the error sound plays, a
        // failure prompt appears and checkReady is called.
        if (event == null || this != AppUtils.currentActivity || event.getObservation() == null) {
            if (mRtkSurveyRecordData.getRecordState() == RecordState.RECORD_STATE_RECORDING) {
                WaveAlarmController.getInstance().playError();
                showPromptMessage(R.string.string_prompt_survey_failed);
                mRtkSurveyRecordData.checkReady();
            }
            return;
        }
        
        double distance = event.getDistance();
        // A distance beyond the configured limit is rejected before processing. The prompt shows
        // the measured and limit distances in the project unit, and a recording station recorder
        // gets the error sound and checkReady but no failure prompt.
        if (distance > RecordPointConfig.getInstance().getTpsLimitDistance()) {
            if (mRtkSurveyRecordData.getRecordState() == RecordState.RECORD_STATE_RECORDING) {
                WaveAlarmController.getInstance().playError();
                mRtkSurveyRecordData.checkReady();
            }
            
            UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
            String strMessage = TextFormat.format2("%s [%s > %s]", getString(R.string.string_message_prompt_distance_limit_over), 
                    TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(distance), true) + lengthUnit.getSymbol(),
                    TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(RecordPointConfig.getInstance().getTpsLimitDistance()), true) + lengthUnit.getSymbol());
            
            AppUtils.showPrompt(strMessage, true);
            return;
        }

        Observation observation = event.getObservation();
        // Only observations within the distance limit reach the station recorder.
        mRtkSurveyRecordData.processObservation(observation);
        
        {
            AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();
            HorizontalDirection hAngleMode = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();
            VerticalAngleMode vAngleMode = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
            
            double va = observation.zenithAngle;
            double ha = observation.horizontalAngle;
            
            setTextValue(R.id.textView_VA, angleFormat.formatWithMode(vAngleMode.toDisplayAngle(va), AngleFormat2.HEMISPHERE_PAD_DEGREES) + vAngleMode.getSideLabel(va));
            setTextValue(R.id.textView_HA, angleFormat.formatWithMode(hAngleMode.mirrorAngle(ha), AngleFormat2.HEMISPHERE_PAD_DEGREES) + hAngleMode.getSuffix());

            setDistanceValue(R.id.textView_HD, observation.getEastOffset());
            setDistanceValue(R.id.textView_VD, observation.getHorizontalDistance());

        }
    }

    /**
     * Each position update calls onRecordStart on the smoothing recorder before the position panel
     * is redrawn.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(LocationUpdateEvent event) {
        if (event == null) {
            return;
        }
        if (mSurveyRecordData != null) {
            mSurveyRecordData.onRecordStart();
        }
        refreshLocation();
    }

    /**
     * Keeps the title's aim button in step with the instrument lock, using the same label and icon
     * choice as refreshInfoViews.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(LockStateEvent event) {
        if (event == null) {
            return;
        }

        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle))
                .setRightImageButton(
                        getString(event.isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim),
                        getDrawable(event.isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
    }

    /**
     * Focus changes trigger the one-time placement of the record button; later calls return at
     * once because layoutPlaced is already set.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        positionRecordButton();
    }
}
