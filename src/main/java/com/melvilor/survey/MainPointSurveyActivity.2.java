package com.melvilor.survey;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.naver.maps.map.NaverMap;
import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.ConvertUtils;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCompass;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.mxcad.MxCadFileSelectActivity;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.laser.LaserIntersectCalculateLayout;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.layer.wfs.WfsLayerManager;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ConnectType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.PointLibraryPointAddActivity;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.project.setting.CadEditSettings;
import com.melvilor.project.setting.ElectricSurveySettings;
import com.melvilor.project.setting.ProjectConnectSettings;
import com.melvilor.project.setting.RoadStakeSettings;
import com.melvilor.slam.SlamSurveyInitializeActivity;
import com.melvilor.software.setting.AntennaSettings;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.electric.ElectricSurveyType;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.RecordPointInfo;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.SmoothSurveyRecord;
import com.melvilor.survey.record.SurveyRecordItem2;
import com.melvilor.survey.record.SurveyRecordPoint;
import com.melvilor.survey.record.SurveyRecorder;
import com.melvilor.survey.record.TimedCoordRecord;
import com.melvilor.survey.record.TpsSurveyRecord;
import com.melvilor.survey.road.CrossSectionProvider;
import com.melvilor.survey.road.RoadStakeData;
import com.melvilor.survey.road.RoadStakeState;
import com.melvilor.survey.road.SectionListBase;
import com.melvilor.survey.road.TbSectionList;
import com.melvilor.survey.stakeout.LineStakeout;
import geo.lib.device.antenna.AntennaHeight;
import app.survey.model.SurveyMode;
import geo.lib.device.core.type.TargetType;
import geo.lib.entity.CadElement;
import app.cad.element.DxfLayer;
import app.cad.element.EntityRef;
import geo.lib.entity.EntityType;
import app.cad.element.PointElement;
import app.cad.element.PointEntity;
import java.util.ArrayList;
import org.osmdroid.views.MapView;

public class MainPointSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener, OnMapReadyCallback, ItemClickListener, SurveyMenuHelper.Host, RecordListener, DrawPanelView.DrawPanelListener {
    private SurveyHelper surveyHelper;

    private ArrayList<WorkMode2> workModeStack = new ArrayList<>();
    private ArrayList<String> itemNameList = new ArrayList<>();

    private GoogleMap googleMap = null;

    private MapView osmMapView = null;

    private com.naver.maps.map.MapView naverMapView = null;
    private NaverMap naverMap = null;
    private boolean mapReady = false;

    private net.daum.mf.map.api.MapView daumMapView = null;

    private com.yandex.mapkit.mapview.MapView yandexMapView = null;

    private DrawPanelView drawPanelView = null;

    private boolean compassEnabled = false;

    private FunctionType functionType = FunctionType.FUNCTION_TYPE_NULL;

    private boolean flagW = false;
    private boolean flagX = false;
    private boolean flagY = false;
    private boolean flagZ = false;
    private boolean flagD = false;

    private int currentIndex = 0;
    private int selectedIndex = -1;

    private boolean compassVisible = false;

    private final int MSG_RESET_SURVEY = -1;
    private final int MSG_RECORD_FINISHED = 0;
    private final int MSG_RECORD_STOPPED = 1;

    private final int MSG_PROGRESS_HIDE = 2;
    private final int MSG_TIMER_UPDATE = 3;
    private final int MSG_TIMER_POSITION = 4;
    private final int MSG_CONTINUE_HIDE = 5;
    private final int MSG_AFFIRM_DIALOG = 6;
    private final int MSG_ITEM_TO_FINISH = 7;
    private final int MSG_FEATURE_SELECT = 8;
    private final int MSG_WORK_MODE_CHANGE = 16;
    private final int MSG_CODE_RESULT = 17;
    private final int MSG_ANTENNA_REFRESH = 18;
    private final int MSG_POINT_NEW = 19;
    private final int MSG_POINT_FROM_LIBRARY = 20;
    private final int MSG_MENU_REFRESH = 21;
    private final int MSG_MENU_AND_DISPLAY_REFRESH = 22;
    private final int MSG_POINT_FROM_DATABASE = 23;
    private final int MSG_ITEM_LIST_FUNCTION = 24;

    private final int MSG_TPS_SWITCH = 30;

    private final int MSG_TPS_RECORD = 31;

    private final int MSG_ROAD_STAKE_SELECT = 32;
    private final int MSG_ROAD_STAKE_CONFIRM = 33;
    private final int MSG_ROAD_STAKE_ROUTE = 34;

    private final int MSG_SLAM_START = 47;

    private final int MSG_WAIT_PROGRESS = 80;

    private final int MSG_CAD_REFRESH_DISPLAY = 90;
    private final int MSG_CAD_CLEAR_CACHE = 91;

    private final int MSG_CAD_EXPORT = 95;

    private final int MSG_CAD_REFRESH = 96;
    private final int MSG_DISPLAY_REFRESH = 97;
    private final int MSG_CACHE_HIDE = 98;
    private final int MSG_CACHE_SHOW = 99;
    private final int MSG_CURVE_SELECT = 100;

    private final int MSG_SLAM_BUTTON = 110;
    private final int MSG_LASER_BUTTON = 111;

    private ArrayList<PointEntity> itemList = null;

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESET_SURVEY:
                    refreshMapType();
                    break;

                case MSG_RECORD_FINISHED:
                    ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                    updateRecordButton();

                    setViewVisibility(R.id.linearLayout_Progress, View.GONE);

                    // Two recording paths follow: without a ready device the result comes from
                    // RecordSession, otherwise from SurveyRecorder. Each path has its own reset
                    // call, and a cancelled prompt must use the reset of the path it came from.
                    if (!isDeviceReady()) {
                        RecordSession.setRecordMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
                        SurveyRecordItem2 recordItem = RecordSession.getInstance().getResult();
                        // No result means there is nothing to save, so the handler returns before
                        // any prompt or save.
                        if (null == recordItem) {
                            return;
                        }

                        // A laser record takes precedence over the limit check. It is either
                        // handed to the intersect layout or gated by the distance prompt, and both
                        // branches return early, so the plane and height limit prompt below never
                        // runs for it.
                        if (DeviceCommandBase.getInstance().getLaserType() != DeviceType4.TYPE_NULL && RecordSession.getInstance().hasLaserRecord()) {
                            TimedCoordRecord laserSurveyRecord = RecordSession.getInstance().getLaserRecord();
                            if (null != laserSurveyRecord && laserSurveyRecord instanceof LaserSurveyPoint) {
                                LaserIntersectCalculateLayout intersectCalculateLayout = findViewById(R.id.laserIntersectCalculateLayout);
                                // While the intersect layout is visible, the laser point is only
                                // added to it and the record is reset, so nothing is saved as a
                                // point here.
                                if (null != intersectCalculateLayout && View.VISIBLE == intersectCalculateLayout.getVisibility()) {
                                    intersectCalculateLayout.addPoint((LaserSurveyPoint) laserSurveyRecord, RecordSession.getInstance().getPositionData());
                                    RecordSession.getInstance().resetRecord();
                                    return;
                                }
                                // This prompt is shown only for a laser distance above 10.0
                                // together with the singular command type. Continue saves the
                                // point; cancel discards the record.
                                if (((LaserSurveyPoint) laserSurveyRecord).distance > 10.0
                                        && DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
                                    new MessageDialog(AppUtils.context, R.string.string_prompt,
                                            R.string.string_prompt_message_laser_survey_far,
                                            R.string.button_continue, R.string.button_cancel)
                                            .setCancelable(true)
                                            .setListener(new MessageDialog.OnDialogButtonListener() {
                                                @Override
                                                public void onPositiveClick(View v, DialogInterface dialog, int which) {
                                                    startPointSave();
                                                }

                                                @Override
                                                public void onNegativeClick(View v, DialogInterface dialog, int which) {
                                                    RecordSession.getInstance().resetRecord();
                                                }
                                            })
                                            .show2();
                                    return;
                                }
                            }
                        }

                        // The limit prompt needs all three conditions: limits enabled, either the
                        // plane or the height difference over its limit, and prompts not
                        // suppressed by the device status. If any one fails, the point is saved at
                        // once.
                        if (RecordSession.getInstance().getSettings().isLimitEnabled()
                                && (recordItem.getPlaneDiff() > recordItem.getPlaneLimit()
                                || recordItem.getHeightDiff() > recordItem.getHeightLimit())
                                && !DeviceConnectionManager.getInstance().getDeviceStatus().isPromptSuppressed()) {
                            View viewPrompt = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_stakeout_limit_prompt, null, false);

                            TextView textViewPrompt = viewPrompt.findViewById(R.id.textView_LimitPrompt);
                            textViewPrompt.setText(R.string.string_prompt_record_limit_prompt);

                            TextView textViewMessage = viewPrompt.findViewById(R.id.textView_Prompt);
                            textViewMessage.setVisibility(View.VISIBLE);

                            UnitType unit = ProjectManager.getInstance().getDistanceUnit();
                            textViewMessage.setText(TextFormat.format("%s:%s%s\r\n%s:%s%s",
                                    AppUtils.getStringRes(R.string.string_plane_diff_max),
                                    TextFormat.formatValue(unit.toDisplayValue(recordItem.getPlaneDiff())),
                                    unit.getUnitName(),
                                    AppUtils.getStringRes(R.string.string_height_diff_max),
                                    TextFormat.formatValue(unit.toDisplayValue(recordItem.getHeightDiff())),
                                    unit.getUnitName()
                            ));

                            new MessageDialog(AppUtils.context,
                                    viewPrompt,
                                    AppUtils.getStringRes(R.string.string_prompt),
                                    AppUtils.getStringRes(R.string.button_continue),
                                    AppUtils.getStringRes(R.string.button_cancel))
                                    .setListener(new MessageDialog.OnDialogButtonListener() {
                                        @Override
                                        public void onPositiveClick(View v, DialogInterface dialog, int which) {
                                            startPointSave();
                                        }

                                        @Override
                                        public void onNegativeClick(View v, DialogInterface dialog, int which) {
                                            RecordSession.getInstance().resetRecord();
                                        }
                                    })
                                    .show2();
                        } else {
                            startPointSave();
                        }
                    } else {
                        SurveyRecordPoint recordEdm = SurveyRecorder.getInstance().getRecordPoint();
                        SurveyRecordItem2 recordItem = recordEdm.getRecordItem();

                        // The tilt prompt appears when the record requires tilt and bit 0x02 of
                        // the status flags is clear. It is checked before the GNSS limit prompt,
                        // so at most one prompt is shown per record.
                        if (null != recordItem
                                && recordEdm.tiltRequired
                                && (recordItem.getStatusFlags() & 0x02) <= 0) {
                            View viewPrompt = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_stakeout_limit_prompt, null, false);

                            TextView textViewPrompt = viewPrompt.findViewById(R.id.textView_LimitPrompt);
                            textViewPrompt.setText(R.string.string_prompt_record_tilt_prompt);

                            TextView textViewMessage = viewPrompt.findViewById(R.id.textView_Prompt);
                            textViewMessage.setVisibility(View.VISIBLE);

                            BearingMode bearingMode = SoftwareSettings.getInstance().getBearingMode();
                            AngleFormat2 angleUnit = ProjectManager.getInstance().getAngleFormat();
                            textViewMessage.setText(TextFormat.format("%s:%s\r\n%s:%s\r\n%s:%s",
                                    AppUtils.getStringRes(R.string.label_point_detail_solution_state),
                                    recordItem.getSolutionStateName(),
                                    AppUtils.getStringRes(R.string.string_incline_angle),
                                    angleUnit.format(recordItem.getInclineAngle()),
                                    AppUtils.getStringRes(R.string.string_projection_azimuth_angle),
                                    bearingMode.formatAzimuth(angleUnit, recordItem.getAzimuthAngle())
                            ));

                            new MessageDialog(AppUtils.context,
                                    viewPrompt,
                                    AppUtils.getStringRes(R.string.string_prompt),
                                    AppUtils.getStringRes(R.string.button_continue),
                                    AppUtils.getStringRes(R.string.button_cancel))
                                    .setListener(new MessageDialog.OnDialogButtonListener() {
                                        @Override
                                        public void onPositiveClick(View v, DialogInterface dialog, int which) {
                                            startPointSave();
                                        }

                                        @Override
                                        public void onNegativeClick(View v, DialogInterface dialog, int which) {
                                            SurveyRecorder.getInstance().resetRecord();
                                        }
                                    })
                                    .show2();
                        } else {
                            // An invalid fix skips the limit prompt and goes straight to save,
                            // even when the differences exceed the limits.
                            if (null != recordItem && recordItem.getFixType() != FixType.FIX_TYPE_INVALID && (recordItem.getPlaneDiff() > recordItem.getPlaneLimit() || recordItem.getHeightDiff() > recordItem.getHeightLimit())) {
                                View viewPrompt = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_stakeout_limit_prompt, null, false);

                                TextView textViewPrompt = viewPrompt.findViewById(R.id.textView_LimitPrompt);
                                textViewPrompt.setText(R.string.string_prompt_record_gnss_prompt);

                                // The prompt text uses CRLF line breaks and takes distances
                                // through the project unit, so the values shown are display
                                // values, not stored ones.
                                TextView textViewMessage = (TextView) viewPrompt.findViewById(R.id.textView_Prompt);
                                textViewMessage.setVisibility(View.VISIBLE);

                                UnitType unit = ProjectManager.getInstance().getDistanceUnit();
                                textViewMessage.setText(TextFormat.format("%s:%s\r\n%s:%s\r\n%s:%s",
                                        AppUtils.getStringRes(R.string.label_point_detail_solution_state),
                                        recordItem.getSolutionStateName(),
                                        AppUtils.getStringRes(R.string.string_distance),
                                        TextFormat.formatValue(unit.toDisplayValue(recordItem.getPlaneDiff())) + unit.getUnitName(),
                                        AppUtils.getStringRes(R.string.string_display_bar_height_diff),
                                        TextFormat.formatValue(unit.toDisplayValue(recordItem.getHeightDiff())) + unit.getUnitName()
                                ));

                                new MessageDialog(AppUtils.context,
                                        viewPrompt,
                                        AppUtils.getStringRes(R.string.string_prompt),
                                        AppUtils.getStringRes(R.string.button_continue),
                                        AppUtils.getStringRes(R.string.button_cancel))
                                        .setListener(new MessageDialog.OnDialogButtonListener() {
                                            @Override
                                            public void onPositiveClick(View v, DialogInterface dialog, int which) {
                                                startPointSave();
                                            }

                                            @Override
                                            public void onNegativeClick(View v, DialogInterface dialog, int which) {
                                                SurveyRecorder.getInstance().resetRecord();
                                            }
                                        })
                                        .show2();
                            } else {
                                startPointSave();
                            }
                        }
                    }

                    break;

                case MSG_RECORD_STOPPED:
                    // A stopped recording also returns the record mode to smooth, the same as the
                    // non-device path of a finished recording.
                    RecordSession.setRecordMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
                    ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                    updateRecordButton();

                    setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                    break;

                case MSG_PROGRESS_HIDE:
                    setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                    refreshRecordPanel();
                    break;
                // The "Valid" flag both shows the Continue button and reopens the progress panel;
                // when the flag is false only the button is hidden and the panel keeps its current
                // state.
                case MSG_TIMER_UPDATE: {
                    CustomTimerView mCustomTimerView = (CustomTimerView) findViewById(R.id.timerView);
                    mCustomTimerView.setPromptTextString(msg.getData().getString("Error"));
                    boolean bValid = msg.getData().getBoolean("Valid");
                    setViewVisibility(R.id.button_Continue, bValid ? View.VISIBLE : View.GONE);
                    if (bValid) {
                        setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);
                    }
                }
                break;
                case MSG_TIMER_POSITION: {
                    CustomTimerView mCustomTimerView = (CustomTimerView) findViewById(R.id.timerView);
                    mCustomTimerView.setPosValue(msg.getData().getInt("Index"));
                    mCustomTimerView.setPromptTextString(msg.getData().getString("Message"));

                    // With a TPS recorder, the record button is released after each position, and
                    // the switch message is posted while fewer than the total count have been
                    // recorded. This chains the next measurement through MSG_TPS_SWITCH.
                    if (isDeviceReady()) {
                        if (SurveyRecorder.getInstance() instanceof TpsSurveyRecord) {
                            setViewVisibility(R.id.button_Finish, (mCustomTimerView.hasPosValue() ? View.VISIBLE : View.GONE));
                            ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                            updateRecordButton();
                            if (SurveyRecorder.getInstance().getRecordCount() < SurveyRecorder.getInstance().getTotalCount()) {
                                setViewVisibility(R.id.linearLayout_Tip, View.VISIBLE);
                                messageHandler.sendEmptyMessage(MSG_TPS_SWITCH);
                            }
                        } else {
                            setViewVisibility(R.id.button_Finish, View.GONE);
                        }
                    } else {
                        // Without a device, Finish is offered only for a smooth survey record that
                        // already has a position value.
                        setViewVisibility(R.id.button_Finish, mCustomTimerView.hasPosValue()
                                && RecordSession.getInstance() instanceof SmoothSurveyRecord
                                ? View.VISIBLE : View.GONE);
                    }
                }
                break;

                case MSG_CONTINUE_HIDE: {
                    setViewVisibility(R.id.button_Continue, View.GONE);
                }
                break;

                case MSG_AFFIRM_DIALOG: {
                    LinearLayout affirmLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);

                    final CheckBox affirmCheck = (CheckBox) affirmLayout.findViewById(R.id.checkBox_Affirm);
                    // The eccentric option starts checked. Keeping it checked applies the last
                    // tracked point's distance and angle as an offset before saving, and only when
                    // a survey mode is active. Cancel clears the last record rather than resetting
                    // the whole recording.
                    affirmCheck.setChecked(true);
                    affirmCheck.setText(getString(R.string.string_tps_eccentric_point));

                    ((TextView) affirmLayout.findViewById(R.id.textView_Message)).setText(getString(R.string.string_prompt_message_save_last_record_point));

                    new MessageDialog(AppUtils.context,
                            affirmLayout,
                            getString(R.string.string_prompt),
                            getString(R.string.button_ok),
                            getString(R.string.button_cancel))
                            .setCancelable(false)
                            .setListener(new MessageDialog.OnDialogButtonListener() {
                                @Override
                                public void onPositiveClick(View v, DialogInterface dialog, int which) {
                                    if (affirmCheck.isChecked()) {
                                        SurveyRecordPoint surveyRecordPoint = SurveyLocationTracker.getInstance().getLastRecordPoint();
                                        if (null != surveyRecordPoint && SurveyLocationTracker.getInstance().getSurveyMode() != SurveyMode.MODE_SURVEY_NULL) {
                                            SurveyRecorder.getInstance().offsetPoint(surveyRecordPoint.observation.distance, surveyRecordPoint.observation.angle);
                                        }
                                    }
                                    startPointSave();
                                }

                                @Override
                                public void onNegativeClick(View v, DialogInterface dialog, int which) {
                                    SurveyRecorder.getInstance().clearLastRecord();
                                }
                            })
                            .show2();
                }
                break;

                case MSG_ITEM_TO_FINISH:
                    onItemFinished();
                    break;

                case MSG_FEATURE_SELECT:
                    refreshFunctionPanel();
                    break;

                case MSG_WORK_MODE_CHANGE: {
                    showStopRecordingDialog(false);

                    // A message without the mode extra falls back to the GIS survey mode.
                    WorkMode2 newWorkMode = WorkMode2.fromValue(msg.getData().getInt("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_GIS.getValue()));
                    applyWorkMode(newWorkMode);
                }
                break;

                case MSG_CODE_RESULT: {
                    String strCodeValue = msg.getData().getString("resultValue");
                    if (null != strCodeValue) {
                        // With "addCode", the new code is appended to the existing code using the
                        // configured separator; an empty field takes the new code alone. For
                        // example, "A" plus "B" with separator "/" becomes "A/B".
                        if (msg.getData().getBoolean("addCode", false)) {
                            String strCode = getTextValue(R.id.editText_Code);
                            if (!strCode.isEmpty()) {
                                strCodeValue = strCode + SoftwareSettings.getInstance().getCodeSeparator() + strCodeValue;
                            }
                        }
                        setViewText(R.id.editText_Code, strCodeValue);

                        String strNote = msg.getData().getString("resultNote");
                        if (null != strNote) {
                            setViewText(R.id.textView_Note, strNote);
                            CadDataManager.getInstance().addCodeNote(strCodeValue, strNote);
                        } else {
                            // With no explicit note, an empty note is stored only when a
                            // connection type is set.
                            if (ProjectConnectSettings.getInstance().getConnectType() != ConnectType.TYPE_CONNECT_NULL) {
                                CadDataManager.getInstance().addCodeNote(strCodeValue, "");
                            }
                        }
                    }
                }
                break;

                case MSG_ANTENNA_REFRESH: {
                    UnitType unit = ProjectManager.getInstance().getDistanceUnit();

                    AntennaHeight antennaHeight = AntennaSettings.getAntennaHeight();

                    ImageView mImageViewAntennaImage = (ImageView) findViewById(R.id.imageView_AntennaImage);

                    String strAntenna = "";
                    // What the label shows depends on which panel is visible. With the measure
                    // height panel it shows the measure type name. With a ready device it shows
                    // the target height, plus the prism constant in mm for the two prism target
                    // types. Otherwise it shows the antenna height, followed unless simple mode by
                    // "+" and the phase height minus the antenna height; for example 1.8 and 1.85
                    // give "1.8+0.050m".
                    if (findViewById(R.id.linearLayout_MeasureHeight).getVisibility() == View.VISIBLE) {
                        mImageViewAntennaImage.setBackgroundResource(antennaHeight.getMeasureType().getImageRes());
                        strAntenna = antennaHeight.getMeasureType().getName();
                        setDistanceValue(R.id.editText_MeasureHeight, antennaHeight.getHeight());
                    } else {
                        if (isDeviceReady()) {
                            TargetType targetType = TpsAntennaConfig.getInstance().targetType;
                            mImageViewAntennaImage.setBackgroundResource(targetType.getImageRes());
                            strAntenna = TextFormat.formatTrimmed(unit.toDisplayValue(TpsAntennaConfig.getInstance().getTargetHeight()), true) + unit.getUnitName();

                            if (targetType == TargetType.TYPE_TARGET_PRISM || targetType == TargetType.TYPE_TARGET_REMOTE_PRISM) {
                                strAntenna += "," + TextFormat.formatTrimmed(TpsAntennaConfig.getInstance().getPrismConstant(), true) + "mm";
                            }

                        } else {
                            mImageViewAntennaImage.setBackgroundResource(antennaHeight.getMeasureType().getImageRes());

                            if (AppUtils.getAppConfig().isSimpleAntennaMode()) {
                                strAntenna = TextFormat.format("%s%s", TextFormat.formatTrimmed(unit.toDisplayValue(antennaHeight.getHeight()), true), unit.getUnitName());
                            } else {
                                strAntenna = TextFormat.format("%s+%s%s", TextFormat.formatTrimmed(unit.toDisplayValue(antennaHeight.getHeight()), true), TextFormat.formatValue(unit.toDisplayValue(antennaHeight.getPhaseHeight() - antennaHeight.getHeight())), unit.getUnitName());
                            }
                        }
                    }

                    setViewText(R.id.textView_AntennaValue, strAntenna);

                    ImageView mImageViewAntennaImage2 = (ImageView) findViewById(R.id.imageView_Antenna);
                    if (isDeviceReady()) {
                        mImageViewAntennaImage2.setBackgroundResource(TpsAntennaConfig.getInstance().targetType.getImageRes());
                        setViewText(R.id.textView_Antenna, TextFormat.format("%s%s", TextFormat.formatTrimmed(unit.toDisplayValue(TpsAntennaConfig.getInstance().getTargetHeight()), true), unit.getUnitName()));
                    } else {
                        mImageViewAntennaImage2.setBackgroundResource(antennaHeight.getMeasureType().getImageRes());
                        setViewText(R.id.textView_Antenna, TextFormat.format("%s%s", TextFormat.formatTrimmed(unit.toDisplayValue(antennaHeight.getHeight()), true), unit.getUnitName()));
                    }
                }
                break;

                case MSG_POINT_NEW:
                    RecordPointInfo.getInstance().setName(getTextValue(R.id.editText_Name));
                    RecordPointInfo.getInstance().setCode(getTextValue(R.id.editText_Code), true);

                    // A hidden note row stores an empty note, so no stale note is carried onto the
                    // new point.
                    if (getViewVisibility(R.id.linearLayout_Note) != View.GONE) {
                        RecordPointInfo.getInstance().setNote(getTextValue(R.id.textView_Note));
                    } else {
                        RecordPointInfo.getInstance().setNote("");
                    }

                    RecordPointInfo.getInstance().setRemark("");

                    RecordPointInfo.getInstance().apply();

                    updateRecordButton();
                    break;

                case MSG_POINT_FROM_LIBRARY:
                    // The pending library point is cleared after use, so repeating the message
                    // does not select it twice.
                    if (null != PointLibraryPointAddActivity.pendingPoint) {
                        tagNEhCoord coord = PointLibraryPointAddActivity.pendingPoint.getCoord();

                        onPointSelected(PointLibraryPointAddActivity.pendingPoint.id,
                                PointLibraryPointAddActivity.pendingPoint.name,
                                coord.getN(),
                                coord.getE(),
                                coord.getH());

                        PointLibraryPointAddActivity.pendingPoint = null;
                    }

                    setViewText(R.id.editText_Name, WorkModeManager.getInstance().getPointName());
                    break;

                case MSG_MENU_REFRESH:
                    if (WorkMode2.WORK_MODE_SURVEY == getWorkMode()
                            || WorkMode2.WORK_MODE_CAD_EDIT == getWorkMode()) {
                        setViewVisibility(R.id.imageButton_Refresh, WfsLayerManager.getInstance().canRefresh() ? View.VISIBLE : View.GONE);

                        setViewVisibility(R.id.imageButton_ClearCache, WfsLayerManager.getInstance().hasCache() ? View.VISIBLE : View.GONE);

                        if (null != drawPanelView) {
                            drawPanelView.invalidate();
                        }
                    } else {
                        setViewVisibility(R.id.imageButton_Refresh, View.GONE);
                    }

                    updateModeValue();
                    break;

                case MSG_MENU_AND_DISPLAY_REFRESH:
                    refreshRecordPanel();
                    updateModeValue();
                    notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
                    notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_DISPLAY);

                    if (getWorkMode().isSurveyMode()) {
                        setViewVisibility(R.id.linearLayout_Record,
                                !ProjectConnectSettings.getInstance().isRecordEnabled() ? View.GONE : View.VISIBLE);

                        updateCodeInfo(getTextValue(R.id.editText_Code));
                    } else {
                        if (getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT) {

                            // In CAD edit mode, the survey panel setting drives many views at
                            // once. Views already GONE keep that state, while the others switch
                            // between VISIBLE and INVISIBLE, so their layout space is kept.
                            boolean isPortrait = CadEditSettings.getInstance().isSurveyPanelVisible();

                            ((CustomCompass) findViewById(R.id.compassState)).setShowDial(isPortrait && !isDeviceReady());

                            setViewVisibility(R.id.linearLayout_Right, isPortrait ? View.VISIBLE : View.GONE);
                            setViewVisibility(R.id.custom_display_info_view, isPortrait ? View.VISIBLE : View.GONE);
                            setViewVisibility(R.id.custom_title_text_title, isPortrait ? View.GONE : View.VISIBLE);

                            if (isPortrait) {
                                ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setDeviceMode(isDeviceReady());
                            } else {
                                setViewVisibility(R.id.linearLayout_RTK, View.GONE);
                                setViewVisibility(R.id.linearLayout_TPS, View.GONE);
                                setViewVisibility(R.id.linearLayout_TpsDevice, View.GONE);
                                setViewVisibility(R.id.powerView, View.GONE);
                            }


                            setViewVisibility(R.id.imageButton_Record, isPortrait ? View.VISIBLE : View.INVISIBLE);

                            View mInsStateLayout = findViewById(R.id.linearLayout_ins_state);
                            if (mInsStateLayout.getVisibility() != View.GONE) {
                                mInsStateLayout.setVisibility(isPortrait ? View.VISIBLE : View.INVISIBLE);
                            }

                            View mImuStateView = findViewById(R.id.imageButton_Imu);
                            if (mImuStateView.getVisibility() != View.GONE) {
                                mImuStateView.setVisibility(isPortrait ? View.VISIBLE : View.INVISIBLE);
                            }

                            View mButton_Save = findViewById(R.id.imageButton_Save);
                            if (mButton_Save.getVisibility() != View.GONE) {
                                mButton_Save.setVisibility(isPortrait && !TpsSurveyController.getInstance().getStatus().isRunning() ? View.VISIBLE : View.INVISIBLE);
                                setViewVisibility(R.id.imageButton_TpsClose, isPortrait && TpsSurveyController.getInstance().getStatus().isRunning() ? View.VISIBLE : View.GONE);
                            }

                            // Measure and record controls appear only with the survey panel shown,
                            // no layer selected and measuring enabled.
                            boolean bShowMeasure = (isPortrait && (CadDataManager.getInstance().getSelectedLayer() == null)
                                    && CadEditSettings.getInstance().isMeasureEnabled());

                            setViewVisibility(R.id.linearLayout_SurveySettings, bShowMeasure ? View.VISIBLE : View.GONE);
                            setViewVisibility(R.id.linearLayout_Record,
                                    !bShowMeasure ? View.GONE : View.VISIBLE);
                            updateCodeInfo(getTextValue(R.id.editText_Code));
                        } else if (getWorkMode() == WorkMode2.WORK_MODE_ELECTRIC_SURVEY) {
                            if (ElectricSurveySettings.getInstance().getSurveyType() == ElectricSurveyType.SURVEY_TYPE_NULL) {
                                setViewVisibility(R.id.linearLayout_Record, View.VISIBLE);
                            } else {
                                setViewVisibility(R.id.linearLayout_Record, View.GONE);
                            }

                            updateCodeInfo(getTextValue(R.id.editText_Code));
                        }
                    }
                    break;

                case MSG_POINT_FROM_DATABASE: {
                    // A missing ID is read as -1, and the lookup is then expected to return null,
                    // which skips the selection.
                    long pointId = msg.getData().getLong("ObjectID", -1);
                    PointRecord pr = ProjectDatabase.getInstance().getPointById(pointId);
                    if (null != pr) {
                        tagNEhCoord enhCoord = pr.getCoord();
                        onPointSelected(pr.id, pr.name, enhCoord.getN(), enhCoord.getE(), enhCoord.getH());
                    }
                }
                break;

                case MSG_ITEM_LIST_FUNCTION: {
                    CustomItemListLayout customItemListLayout = (CustomItemListLayout) findViewById(R.id.linearLayout_ItemList);
                    if (null != customItemListLayout) {
                        customItemListLayout.setFunctionId(EntityType.ENTITY_TYPE_NULL.getValue());
                    }
                }
                break;

                // TPS
                case MSG_TPS_SWITCH:
                    // The switch function runs only when the controller is idle and the Switch
                    // button is visible, so a posted switch during a measurement has no effect.
                    if (!TpsSurveyController.getInstance().isBusy()) {
                        if (getViewVisibility(R.id.button_Switch) == View.VISIBLE) {
                            SurveyMenuHelper.getInstance().performFunction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getValue());
                        }
                    }
                    break;

                case MSG_TPS_RECORD:
                    // A measurement starts only in TPS record mode and while the recorded count is
                    // still below the total.
                    if (SurveyRecorder.getInstance().getRecordMode() == PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY
                            && SurveyRecorder.getInstance().getRecordCount() < SurveyRecorder.getInstance().getTotalCount()) {
                        TpsSurveyController.getInstance().startMeasure();

                        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);
                        updateRecordButton();
                    }
                    break;

                case MSG_ROAD_STAKE_SELECT: {
                    boolean autoSelect = msg.getData().getBoolean("AutoSelected", false);
                    int newIndex = msg.getData().getInt("SelectedPosition", -1);
                    RoadStakeType mode = RoadStakeType.fromValue(msg.getData().getInt("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_WAY.getValue()));

                    switch (mode) {
                        case ROAD_STAKE_TYPE_POINT:
                            if (StakeoutConfig.getInstance().isStakeLocked()) {
                                StakeoutConfig.getInstance().setStakeLocked(false);
                                notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
                            }

                            // An auto-selected message changes no selection; it only refreshes the
                            // menu and display below.
                            if (!autoSelect) {
                                RoadStakeState.getInstance().selectPoint(newIndex);
                                RoadStakeState.getInstance().updateStakeTarget();
                            }
                            break;

                        case ROAD_STAKE_TYPE_TRANSECT:
                            if (!autoSelect) {
                                RoadStakeState.getInstance().selectTransect(newIndex);
                                RoadStakeState.getInstance().updateStakeTarget();
                            }
                            break;

                        case ROAD_STAKE_TYPE_CROSS_SECTION:
                            if (!autoSelect) {
                                RoadStakeState.getInstance().selectCrossSection(newIndex);
                                RoadStakeState.getInstance().updateStakeTarget();
                            }
                            break;

                        default:
                            break;
                    }

                    notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
                    notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_DISPLAY);
                }
                break;

                case MSG_ROAD_STAKE_ROUTE: {
                    if (StakeoutConfig.getInstance().isStakeLocked()) {
                        StakeoutConfig.getInstance().setStakeLocked(false);
                        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
                    }

                    switch (WorkModeManager.getInstance().getWorkMode()) {
                        case WORK_MODE_STAKEOUT_LINE: {
                            double mileage = msg.getData().getDouble("Mileage", 0);
                            double offset = msg.getData().getDouble("Offset", 0);
                            String pointName = msg.getData().getString("PointName");
                            LineStakeout.getInstance().addStakePoint(pointName, mileage, offset);
                        }
                        break;
                        case WORK_MODE_STAKEOUT_CURVE: {
                            double mileage = msg.getData().getDouble("Mileage", 0);
                            double offset = msg.getData().getDouble("Offset", 0);
                            String pointName = msg.getData().getString("PointName");
                            CurveStakeout.getInstance().addStakePoint(pointName, mileage, offset);
                        }
                        break;
                        case WORK_MODE_STAKEOUT_ROAD: {
                            RoadStakeType roadStakeType = RoadStakeType.fromValue(msg.getData().getInt("RoadStakeMode", RoadStakeType.ROAD_STAKE_TYPE_WAY.getValue()));

                            double mileage = msg.getData().getDouble("Mileage", 0);
                            boolean afterMileage = msg.getData().getBoolean("AfterMileage", false);
                            // A missing offset angle falls back to 90.0, and missing mileage and
                            // offset fall back to 0.
                            double offsetAngle = msg.getData().getDouble("OffsetAngle", 90.0);
                            double offsetDistance = msg.getData().getDouble("Offset", 0);
                            boolean saveToList = msg.getData().getBoolean("SaveToList", false);
                            String pointName = msg.getData().getString("PointName");

                            tagStakeNode stakeNode = new tagStakeNode();
                            RoadStakeState.getInstance().calculateStakeNode(mileage, afterMileage, offsetDistance, offsetAngle, stakeNode);
                            stakeNode.setName(pointName);

                            RoadStakeData stakeResult = new RoadStakeData();
                            stakeResult.flagBits = 4;
                            stakeResult.setNode(stakeNode);
                            stakeResult.angle = offsetAngle;
                            // The station is computed from offsetValue and flagEnabled after
                            // setNode, so it depends on what setNode wrote into those fields.
                            stakeResult.stationValue = RoadStakeState.getInstance().getStation(stakeResult.offsetValue, stakeResult.flagEnabled);

                            switch (roadStakeType) {
                                case ROAD_STAKE_TYPE_POINT:
                                    SectionListBase sectionListBase = RoadStakeState.getInstance().getPointList();
                                    // The computed node is stored and selected only with
                                    // SaveToList; otherwise nothing is added to any list here.
                                    if (saveToList) {
                                        int newIndex = sectionListBase.add(stakeResult);

                                        RoadStakeState.getInstance().selectPoint(newIndex);
                                    }
                                    break;

                                case ROAD_STAKE_TYPE_TRANSECT:
                                    // Adding a transect or cross section turns off the fixed
                                    // section setting first, so the new entry can be selected.
                                    if (RoadStakeSettings.getInstance().isFixedSection()) {
                                        RoadStakeSettings.getInstance().setFixedSection(false);

                                        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
                                    }

                                    TbSectionList transectList = RoadStakeState.getInstance().getTransectList();
                                    if (saveToList) {
                                        int newIndex = transectList.add(stakeResult);

                                        RoadStakeState.getInstance().selectTransect(newIndex);
                                    }
                                    break;

                                case ROAD_STAKE_TYPE_CROSS_SECTION:
                                    if (RoadStakeSettings.getInstance().isFixedSection()) {
                                        RoadStakeSettings.getInstance().setFixedSection(false);

                                        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
                                    }

                                    CrossSectionProvider crossSectionList = RoadStakeState.getInstance().getCrossSectionList();
                                    if (saveToList) {
                                        int newIndex = crossSectionList.add(stakeResult);

                                        RoadStakeState.getInstance().selectCrossSection(newIndex);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
                break;

                case MSG_SLAM_START: {
                    ArrayList<WorkMode2> list = new ArrayList<>();
                    int modeOrdinal = getWorkMode().ordinal();
                    // The cases match on the ordinal of the current work mode, not on named
                    // constants, so reordering or inserting WorkMode2 values changes which jump
                    // list each mode gets; any ordinal not listed leaves the list empty and the
                    // handler returns without showing a chooser.
                    switch (modeOrdinal) {
                        case 15:
                            list.add(WorkMode2.WORK_MODE_SURVEY);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_POINT);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_ROAD);
                            break;
                        case 23:
                            list.add(WorkMode2.WORK_MODE_SURVEY);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_POINT);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_LINE);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE);
                            break;
                        case 14:
                            list.add(WorkMode2.WORK_MODE_SURVEY);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_LINE);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_ROAD);
                            break;
                        case 13:
                            list.add(WorkMode2.WORK_MODE_SURVEY);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_POINT);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_LINE);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_ROAD);
                            break;
                        case 1:
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_POINT);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_LINE);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_ROAD);
                            break;
                        case 5:
                            list.add(WorkMode2.WORK_MODE_SURVEY);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_POINT);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_LINE);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE);
                            list.add(WorkMode2.WORK_MODE_STAKEOUT_ROAD);
                            break;
                        default:
                            break;
                    }
                    if (list.size() <= 0) {
                        return;
                    }
                    ArrayList<String> nameList = new ArrayList<>();
                    ArrayList<Integer> valueList = new ArrayList<>();
                    for (int index = 0; index < list.size(); index++) {
                        nameList.add(list.get(index).getName());
                        valueList.add(Integer.valueOf(list.get(index).getValue()));
                    }
                    new CustomInputActivity.Builder(AppUtils.context)
                            .setInputMode(2)
                            .setItemNames(nameList)
                            .setItemValues(valueList)
                            .setTitle(getString(R.string.string_function_jump))
                            .setResultListener(new CustomInputActivity.ResultListener() {
                                @Override
                                public void onResult(String resultValue, int value) {
                                    WorkMode2 workMode = WorkMode2.fromValue(value);
                                    // jumping back to the previous mode drops the current one from the stack
                                    if (workModeStack.size() > 1
                                            && workModeStack.get(workModeStack.size() - 2) == workMode) {
                                        workModeStack.remove(workModeStack.size() - 1);
                                    }
                                    applyWorkMode(WorkMode2.fromValue(value));
                                }
                            })
                            .show();
                }
                break;

                case MSG_WAIT_PROGRESS:
                    showStopRecordingDialog(true);
                    break;

                case 8176:
                    notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
                    break;

                case 8191:
                    // Unlike the cache-show case, this case and the next ones call drawPanelView
                    // without a null check.
                    drawPanelView.invalidate();
                    break;

                case MSG_CAD_REFRESH_DISPLAY:
                    showStopRecordingDialog(false);

                    SurveyMenuHelper.getInstance().performFunction(FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getValue());
                    break;

                case MSG_CAD_CLEAR_CACHE: {
                    showStopRecordingDialog(false);

                    SurveyMenuHelper.getInstance().performFunction(FunctionType.FUNCTION_TYPE_OPEN_CAMERA.getValue());

                    CustomImageButton imageButton = findViewById(R.id.imageButton_LaserCamera);
                    imageButton.setBackgroundResource(FunctionType.FUNCTION_TYPE_OPEN_CAMERA.isActive() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
                    break;
                }

                case MSG_CAD_EXPORT:
                    showStopRecordingDialog(false);

                    Intent intent = new Intent(MainPointSurveyActivity.this, SlamSurveyInitializeActivity.class);
                    startActivity(intent);
                    break;

                case MSG_CAD_REFRESH: {
                    // The percent sign is appended after formatting so that it is not read as a
                    // format specifier.
                    String strMessage = TextFormat.format("%s%d", getString(R.string.toast_wait), msg.getData().getInt("Progress"));
                    strMessage += "%";
                    ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setLabel(strMessage);
                }
                break;

                case MSG_DISPLAY_REFRESH:
                    showStopRecordingDialog(false);

                    drawPanelView.invalidate();
                    break;

                case MSG_CACHE_HIDE:
                    showStopRecordingDialog(false);

                    setViewVisibility(R.id.imageButton_ClearCache, WfsLayerManager.getInstance().hasCache() ? View.VISIBLE : View.GONE);
                    drawPanelView.invalidate();
                    break;

                case MSG_CACHE_SHOW:
                    showStopRecordingDialog(false);

                    setViewVisibility(R.id.imageButton_ClearCache, WfsLayerManager.getInstance().hasCache() ? View.VISIBLE : View.GONE);
                    if (null != drawPanelView) {
                        drawPanelView.invalidate();
                    }

                    if (WfsLayerManager.getInstance().hasCache()) {
                        Intent exportCadIntent = new Intent(MainPointSurveyActivity.this, MxCadFileSelectActivity.class);
                        ArrayList<String> fileNameList = new ArrayList<>();
                        fileNameList.add(TextFormat.format("%s(*.dxf)", AppUtils.getStringRes(R.string.label_format_name_cad)));
                        fileNameList.add(TextFormat.format("%s(*.dwg)", AppUtils.getStringRes(R.string.label_format_name_cad)));
                        fileNameList.add(TextFormat.format("%s(*.shp)", AppUtils.getStringRes(R.string.label_format_name_shp)));

                        exportCadIntent.putExtra("InputNameEnable", true);
                        exportCadIntent.putExtra("WfsExport", true);
                        exportCadIntent.putExtra("RootPath", ProjectManager.getInstance().getRootPath());
                        exportCadIntent.putStringArrayListExtra("FileFormatList", fileNameList);
                        MainPointSurveyActivity.this.startActivity(exportCadIntent);
                    }
                    break;

                case MSG_CURVE_SELECT:
                    showStopRecordingDialog(false);

                    // The entity list is cleared only after a choice is made, so dismissing the
                    // chooser keeps it for a later message.
                    if (null != itemList && itemList.size() > 0) {
                        drawPanelView.showEntityChoice(itemList, new CustomInputActivity.ResultListener() {
                            @Override
                            public void onResult(String resultValue, int resultIndex) {
                                PointEntity item = itemList.get(resultIndex);
                                tagNEhCoord coord = new tagNEhCoord();
                                coord.setN(item.north);
                                coord.setE(item.east);
                                coord.setH(item.height);
                                drawPanelView.centerTo(coord);

                                if (getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT) {
                                    if (item instanceof PointElement) {
                                        StakeoutManager.getInstance().selectPoint((PointElement) item);
                                    } else if (item.getId() > 0) {
                                        StakeoutManager.getInstance().selectById(item.getId());
                                    }
                                } else if (getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS || getWorkMode() == WorkMode2.WORK_MODE_SURVEY || getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT) {
                                    if (item.getId() > 0) {
                                        EntityRef entityRef = new EntityRef();
                                        entityRef.source = StakeoutManager.getInstance();
                                        entityRef.entity = item;
                                        onEntityTouched(entityRef, 0.0F, 0.0F);
                                    } else {
                                        DxfLayer layer = CadDataManager.getInstance().getLayer(ConvertUtils.toId(item.layerId));
                                        if (null != layer) {
                                            CadElement element = layer.getElement(ConvertUtils.toId(item.elementId));
                                            if (null != element) {
                                                EntityRef entityRef2 = new EntityRef();
                                                entityRef2.source = layer;
                                                entityRef2.entity = element;
                                                onEntityTouched(entityRef2, 0.0F, 0.0F);
                                            }
                                        }
                                    }
                                } else if (getWorkMode() == WorkMode2.WORK_MODE_SURVEY_GIS) {
                                    drawPanelView.selectEntity(item);
                                }

                                itemList = null;
                            }
                        });
                    }
                    break;

                case MSG_SLAM_BUTTON: {
                    CustomImageButton imageButton = findViewById(R.id.imageButton_Slam);
                    imageButton.setBackgroundResource(FunctionType.FUNCTION_TYPE_SFIX_SURVEY.isActive() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
                    break;
                }

                case MSG_LASER_BUTTON:
                    showStopRecordingDialog(false);
                    break;

                default:
                    break;
            }
        }
    };
}
