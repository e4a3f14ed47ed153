/*
 * Runs a total-station survey or point-stakeout screen on top of a live USB camera preview. Angle
 * and distance events from the instrument update the title readout, the stakeout deltas and an
 * on-image target marker, while the record button, save toggle and timer progress drive a
 * TpsSurveyRecord. Recorder callbacks and delayed work are posted as message codes to one
 * main-thread Handler, which updates progress views, confirms and requests saves, and starts the
 * camera once permission is held. onCreate saves the current work mode, switches to the one from
 * the intent and gives the recorder this activity before building views; finish restores that mode
 * only after the input view, recording and camera are wound down. The floating record button can
 * be dragged, and its centre is stored as a fraction of the visible frame on destroy and reapplied
 * on the first window focus change.
 */
package com.melvilor.survey.photo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.herohan.uvcapp.CameraHelper;
import com.herohan.uvcapp.ICameraHelper;
import com.serenegiant.usb.Size;
import com.singular.survey.R;
import com.prirara.visualcalculate.VisualCalculate;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomCompass;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomSurfaceView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.FlashPowerSerialDevice;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.network.TpsClient;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.DisplayItemType;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuConfig;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.SurveyRecordPoint;
import com.melvilor.survey.record.SurveyRecorder;
import com.melvilor.survey.record.TpsSurveyRecord;
import com.melvilor.survey.setting.SurveySettingActivity;

import java.util.ArrayList;
import java.util.List;

import app.cad.element.PointEntity;
import app.device.control.SurveyResultEvent;
import app.device.control.CompassEvent;
import app.device.control.TitleRefreshEvent;
import app.device.control.AngleEvent;
import app.survey.model.Observation;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

public class TpsUsbCameraSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener, ItemClickListener, RecordListener {
    /**
     * Set from the "ReturnSurveyPoint" intent extra; when true the record key forces precise
     * distance mode, the measure-mode tool is left out of the menu, and a saved point is returned
     * to the caller with result 998 before finishing.
     */
    private boolean returnSurveyPoint = false;

    /**
     * Work mode that was active before onCreate replaced it with the mode from the intent; finish
     * writes it back before the activity closes.
     */
    private WorkMode2 workModeBackup = WorkMode2.WORK_MODE_NULL;

    /**
     * Holds names, codes, station counts and offsets for the point being recorded, and reports
     * back through this activity's RecordListener methods once onCreate calls setWorkInfo(this).
     */
    private TpsSurveyRecord surveyRecorder = new TpsSurveyRecord();

    /**
     * Horizontal distance to the target used to place the AR marker; a value of zero or below (the
     * initial -1, or -1 when no target is set) makes the angle handler clear the marker instead of
     * projecting one.
     */
    private double targetDistance = -1;

    /**
     * Last drawable id put on the record button; starting at -1 means the first
     * updateRecordButtonIcon call sets an image, and later calls skip unchanged icons.
     */
    private int recordIconRes = -1;

    /**
     * Time in milliseconds of the last save that passed the debounce in saveRecordPoint.
     */
    private long lastClickTime = 0;

    /**
     * Message codes for messageHandler; recorder callbacks post these so the view changes run on
     * the handler's looper. The unnamed code -1 only redraws the image view.
     */
    private final int MSG_PROGRESS_DONE = 0;
    private final int MSG_PROGRESS_RESET = 1;
    private final int MSG_PROGRESS_APPLY = 2;
    private final int MSG_RESERVED_3 = 3;
    private final int MSG_TIMER_UPDATE = 4;
    private final int MSG_RESERVED_5 = 5;
    private final int MSG_SAVE_CONFIRM = 6;

    private final int MSG_SAVE_AND_FINISH = 10;
    private final int MSG_SWITCH_CHECK = 14;
    private final int MSG_START_RECORD = 15;

    private final int MSG_CAMERA_INDEX_CHECK = 31;

    private final int MSG_SET_AR_CONFIG = 255;

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it runs
     * on the main looper; onDestroy removes all pending messages before the camera helper is
     * released.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;

                case -1:
                    // 刷新图像
                    TpsImageBitmapView tpsImageBitmapView = findViewById(R.id.imageView_Image);
                    tpsImageBitmapView.invalidate();
                    break;

                // Timed record finished (posted by onReset): unlock the title, hide progress and
                // clear the record button, then in continuous mode or with auto-save enabled
                // request a record at once; an error there goes to MSG_SAVE_AND_FINISH, which
                // refreshes names and, when returning a point, finishes with it.
                case MSG_PROGRESS_DONE:
                    CustomSurveyTitle surveyTitle = findViewById(R.id.customActivityTitle);
                    surveyTitle.setEnabled(true);

                    setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                    ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                    updateRecordButtonIcon();

                    if (TpsSurveyController.getInstance().getMode().isContinuous() || PointSurveyConfig.getInstance().isEnableSaveSurveyPoint()) {
                        surveyRecorder.requestRecord(
                            false,
                            new SurveyRecorder.RecordCallback() {

                                @Override
                                public void onError() {
                                    messageHandler.sendEmptyMessage(MSG_SAVE_AND_FINISH);
                                }

                                @Override
                                public void onSuccess() {}
                            });
                    }
                    break;

                // Recording stopped (posted by onRecordStopped): the same view reset as
                // MSG_PROGRESS_DONE, but nothing is recorded.
                case MSG_PROGRESS_RESET:
                    surveyTitle = findViewById(R.id.customActivityTitle);
                    surveyTitle.setEnabled(true);

                    setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                    ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                    updateRecordButtonIcon();
                    break;

                // Progress tick from onRecordProgress: "Index" sets the timer position, and
                // whether a position exists decides if Finish is shown. While fewer stations than
                // required are collected, the turn tip is shown and MSG_SWITCH_CHECK is queued to
                // run the switch action.
                case MSG_TIMER_UPDATE:
                    CustomTimerView timerView = findViewById(R.id.timerView);
                    timerView.setPosValue(msg.getData().getInt("Index"));
                    timerView.setPromptTextString(msg.getData().getString("Message"));

                    setViewVisibility(R.id.button_Finish, timerView.hasPosValue() ? View.VISIBLE : View.GONE);

                    ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                    updateRecordButtonIcon();

                    if (surveyRecorder.getStationCount() < surveyRecorder.getRequiredStationCount()) {
                        setViewVisibility(R.id.linearLayout_Tip, View.VISIBLE);

                        messageHandler.sendEmptyMessage(MSG_SWITCH_CHECK);
                    }

                    break;

                // Enters default mode and selects the record button, but only while the station
                // count is still below the required count.
                case MSG_START_RECORD:
                    if (surveyRecorder.getStationCount() < surveyRecorder.getRequiredStationCount()) {
                        TpsSurveyController.getInstance().enterDefaultMode();

                        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);
                        updateRecordButtonIcon();
                    }
                    break;

                // Skipped while the controller is in distance mode; otherwise the switch menu
                // action runs only when initViews made the switch button visible, which happens
                // when the current command set has plain text.
                case MSG_SWITCH_CHECK:
                    if (TpsSurveyController.getInstance().isDistanceMode()) {
                        return;
                    }

                    if (getViewVisibility(R.id.button_Switch) == View.VISIBLE) {
                        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
                    }
                    break;

                // Name and code fields are refreshed first so the next default name shows. The
                // input view is hidden before finish because finish returns early while that view
                // is visible, which would leave the activity open.
                case MSG_SAVE_AND_FINISH:
                    PointRecord pointRecord = surveyRecorder.getCurrentPoint();

                    refreshDisplayValues();

                    if (returnSurveyPoint && pointRecord != null) {
                        Intent intent = new Intent();
                        intent.putExtra("ObjectID", pointRecord.pointNumber);
                        setResult(998, intent);

                        setViewVisibility(R.id.inputViewCustom, View.GONE);
                        finish();
                    }
                    break;

                // Asks whether to keep the last measured point, with the eccentric-point box
                // ticked by default. OK with the box ticked applies the tracker's horizontal and
                // zenith angles as an offset, but only when the tracker holds a record and is not
                // in MODE_SURVEY_NULL; a record is then requested. Cancel, or a successful record,
                // resets the recorder.
                case MSG_SAVE_CONFIRM:
                    LinearLayout linearLayout =
                        (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);

                    final CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.checkBox_Affirm);
                    checkBox.setChecked(true);
                    checkBox.setText(getString(R.string.string_tps_eccentric_point));

                    TextView textViewNote = (TextView) linearLayout.findViewById(R.id.textView_Message);
                    textViewNote.setText(getString(R.string.string_prompt_message_save_last_record_point));

                    MessageDialog dlg = new MessageDialog(
                        AppUtils.activity, linearLayout, getString(R.string.string_prompt),
                        getString(R.string.button_ok), getString(R.string.button_cancel));
                    dlg.setCancelable(false)
                        .setListener(new MessageDialog.OnDialogButtonListener() {
                            @Override
                            public void onPositiveClick(View view, DialogInterface dialog, int which) {
                                if (checkBox.isChecked()) {
                                    SurveyRecordPoint surveyRecordPoint =
                                        SurveyLocationTracker.getInstance().getSurveyRecord();

                                    if (surveyRecordPoint != null
                                        && SurveyLocationTracker.getInstance().getMode() != SurveyMode.MODE_SURVEY_NULL) {
                                        surveyRecorder.offsetPoint(surveyRecordPoint.coord.horizontalAngle,
                                            surveyRecordPoint.coord.zenithAngle);
                                    }
                                }

                                surveyRecorder.requestRecord(false, new SurveyRecorder.RecordCallback() {
                                    @Override
                                    public void onSuccess() {
                                        surveyRecorder.resetRecord();
                                    }

                                    @Override
                                    public void onError() {
                                        messageHandler.sendEmptyMessage(MSG_SAVE_AND_FINISH);
                                    }
                                });
                            }

                            @Override
                            public void onNegativeClick(View view, DialogInterface dialog, int which) {
                                surveyRecorder.resetRecord();
                            }
                        })
                        .showQuietly();
                    break;
                // Starts the camera only when permission is already held; otherwise
                // requestCameraPermission has asked for it, and onRequestPermissionsResult
                // re-posts this message after a grant.
                case MSG_CAMERA_INDEX_CHECK:
                    if (requestCameraPermission()) {
                        startCamera();
                    }
                    break;

                // Loads the fixed arrays into VisualCalculate as its AR configuration; the angle
                // handler posts this message when a projection comes back as all-zero pixels.
                case MSG_SET_AR_CONFIG:
                    // 设置AR相机参数
                    double[][] cameraMatrix = {{7695.306755104477, 0.0, 932.0315909118304},
                        {0.0, 7689.23282859497, 492.1343000257667}, {0.0, 0.0, 1.0}};
                    double[] distortion = {-0.413619227688257, 10.226621424710508, 0.0, 0.0, 0.0};
                    double[] translation = {0.0, 0.051, -0.05433};
                    VisualCalculate.getInstance().setArConfig(cameraMatrix, distortion, translation,
                        new double[]{0.0, 0.0, 0.0}, new double[]{0.0, 0.0, 180.0});
                    break;
            }
        }
    };

    /**
     * Wires click handlers, sets the panels for the current work mode and fills both tool menus;
     * onCreate calls it after the mode from the intent is applied, so every branch here sees that
     * mode.
     */
    private void initViews() {
        // Resets the shared location tracker so that position and stake updates on this screen
        // start from a cleared state.
        SurveyLocationTracker.getInstance().reset();

        setViewOnClickListener(R.id.linearLayout_Antenna, this);
        setViewOnClickListener(R.id.linearLayout_Target, this);
        setViewOnClickListener(R.id.linearLayout_ModeValue, this);

        // 校准按钮
        setViewOnClickListener(R.id.button_MoveUp, this);
        setViewOnClickListener(R.id.button_MoveDown, this);
        setViewOnClickListener(R.id.button_MoveLeft, this);
        setViewOnClickListener(R.id.button_MoveRight, this);
        setViewOnClickListener(R.id.imageButton_Refresh, this);

        setViewOnClickListener(R.id.button_Apply, this);
        setViewOnClickListener(R.id.button_Finish, this);

        // 是否显示切换按钮
        setViewVisibility(R.id.button_Switch, TpsCommandBase.getCurrent().getPlainText() != null ? View.VISIBLE : View.GONE);
        // Runs the same switch action that MSG_SWITCH_CHECK triggers by itself during a
        // multi-station run.
        setViewOnClickListener(R.id.button_Switch, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
            }
        });

        // 点击代码输入法结果显示控件
        CustomInputView inputViewCustom = findViewById(R.id.inputViewCustom);
        // The custom input view is bound to the name and code fields only when the settings store
        // reports support; otherwise the fields keep their normal input.
        if (null != inputViewCustom) {
            if (SettingsStore.getInstance().isSupported()) {
                bindInputView(R.id.editText_Name, inputViewCustom);
                bindInputView(R.id.editText_Code, inputViewCustom);
            }
        }

        // 显示计算结果显示控件
        TpsImageBitmapView tpsImageBitmapView = findViewById(R.id.imageView_Image);
        // An index of -1 clears the target marker until calibrated offsets or an AR projection set
        // one.
        tpsImageBitmapView.setTargetOffset(-1, 0, 0);

        // 初始化不同定位模式界面
        CustomInfoView customInfoView = findViewById(R.id.custom_display_info_view);
        // Landscape sets the shared secondaryMode flag and uses one info row; portrait uses two.
        SurveyMenuConfig.secondaryMode = AppUtils.getOrientation() == Configuration.ORIENTATION_LANDSCAPE;
        customInfoView.setRowCount(SurveyMenuConfig.secondaryMode ? 1 : 2);

        ArrayList<Integer> items = new ArrayList<>();
        switch (WorkModeManager.getInstance().getWorkMode()) {
            // Point stakeout shows five placeholder labels (Δha, Δva, right, forward, fill) in the
            // same order that updateInfoView later fills, and hides the layer line and the
            // compass.
            case WORK_MODE_STAKEOUT_POINT: {
                // 标题
                setTitleText(getString(R.string.title_point_stakeout));

                // 显示放样点区域，隐藏图层和指北针
                setViewVisibility(R.id.linearLayout_Target, View.VISIBLE);
                setViewVisibility(R.id.linearLayout_ModeValue, View.GONE);
                setViewVisibility(R.id.compassState, View.GONE);
                ArrayList<String> listString = new ArrayList<>();
                listString.add(TextFormat.format2("Δ%s:?", getString(R.string.string_tps_ha)));
                listString.add(TextFormat.format2("Δ%s:?", getString(R.string.string_tps_va)));
                listString.add(TextFormat.format2("%s:?", getString(R.string.string_display_bar_right)));
                listString.add(TextFormat.format2("%s:?", getString(R.string.string_display_bar_forward)));
                listString.add(TextFormat.format2("%s:?", getString(R.string.string_display_bar_to_fill)));

                customInfoView.setLabels(listString);
            } break;

            // Other modes show north, east, height, slope, horizontal and vertical distance by
            // item code; updateInfoView later calls reloadLabels for them.
            default:
                items.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_NORTH.getCode());
                items.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_EAST.getCode());
                items.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HEIGHT.getCode());

                items.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_SD.getCode());
                items.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HD.getCode());
                items.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VD.getCode());

                customInfoView.setItemsByIds(items);
                break;
        }

        // 指北针显示
        CustomCompass customCompass = findViewById(R.id.compassState);
        customCompass.setShowDial(false);

        // 标题工具栏
        CustomSurveyTitle surveyTitle = findViewById(R.id.customActivityTitle);
        surveyTitle.setDeviceMode(true);

        // 全自动等待控件
        CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout =
            findViewById(R.id.autoTpsSurveyWaittingLayout);
        autoTpsSurveyWaittingLayout.setOnCommandListener(new CustomAutoTpsWaittingLayout.Callback2() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onFailed(int msgID) {
            }
        });

        // 点保存CustomImageButton
        LinearLayout linearLayoutCustomImageButton = findViewById(R.id.imageButton_Save);
        linearLayoutCustomImageButton.setOnClickListener(this);
        // The highlighted background marks auto-save as enabled; onClick repaints it after each
        // toggle.
        linearLayoutCustomImageButton.setBackgroundResource(
            PointSurveyConfig.getInstance().isEnableSaveSurveyPoint()
                ? R.drawable.selector_main_button_select
                : R.drawable.selector_main_button);
        // Save and TpsClose are shown one at a time: continuous mode shows the close button and
        // other modes the save button. onClick and onCustomKeyDown swap them as the mode changes.
        linearLayoutCustomImageButton.setVisibility(
            TpsSurveyController.getInstance().getMode().isContinuous() ? View.GONE : View.VISIBLE);

        linearLayoutCustomImageButton = findViewById(R.id.imageButton_TpsClose);
        linearLayoutCustomImageButton.setOnClickListener(this);
        linearLayoutCustomImageButton.setVisibility(
            TpsSurveyController.getInstance().getMode().isContinuous() ? View.VISIBLE : View.GONE);

        // 天线设置
        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
        ReflectorType reflectorType = TpsAntennaConfig.getInstance().type;

        ImageView imageView_AntennaImage = findViewById(R.id.imageView_AntennaImage);
        imageView_AntennaImage.setBackgroundResource(reflectorType.getIconResource());
        // Reflector label, then antenna height converted to the project length unit, then for
        // prism types the prism height appended in mm with no unit conversion. onActivityResult
        // rebuilds the same text for request 1774, so the two must change together.
        String strAntennaValue = reflectorType.getLabel() + "," + TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(TpsAntennaConfig.getInstance().getAntennaHeight()), true) + lengthUnit.getSymbol();
        if (reflectorType == ReflectorType.TYPE_TARGET_PRISM || reflectorType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
            strAntennaValue += "," + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismHeight(), true) + "mm";
        }
        setViewText(R.id.textView_AntennaValue, strAntennaValue);

        // 左侧工具栏
        CustomToolMenu toolMenu = findViewById(R.id.tool_menu_left);
        // The left menu always gets survey settings; the point library only in SURVEY_TPS; measure
        // modes only when not returning a point and the command set lists modes; remote view only
        // in point stakeout.
        toolMenu.clearItems();
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
        if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS) {
            toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
        }
        if (!returnSurveyPoint && TpsCommand.getInstance().getMeasureModes() != null) {
            toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE);
        }
        if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT) {
            toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW);
        }

        // 相机校准
        if (DeviceModel.getModelFamily() <= 0
            && (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY
                || WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS)) {
            // Camera calibration is offered only for model family zero or below in SURVEY or
            // SURVEY_TPS mode, which are the families that use stored face offsets for the marker.
            toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_TPS_CAMERA_CALIBRATION);
        }

        toolMenu.setToolMenuClickListener(this);
        toolMenu.relayoutButtons();

        // 右侧工具栏
        toolMenu = findViewById(R.id.tool_menu_right);
        // The right menu is filled and shown only in point stakeout, with next and previous
        // target; in other modes it keeps its layout state.
        if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT) {
            toolMenu.setVisibility(View.VISIBLE);
            toolMenu.clearItems();
            toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
            toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
            toolMenu.setToolMenuClickListener(this);
            toolMenu.relayoutButtons();
        }
    }

    /**
     * Kept as a field while it is set on the helper; each callback rechecks cameraHelper because
     * finish and onDestroy set it to null.
     */
    private ICameraHelper.StateCallback cameraStateCallback;
    private ICameraHelper cameraHelper;         // USB摄像头

    /**
     * Shows the preview area and builds the camera chain. Surface creation selects the first USB
     * device, onAttach selects a device that attaches, device open opens the camera, and camera
     * open sizes, starts and rotates the preview on the surface. Surface destruction closes the
     * camera.
     */
    private void startCamera() {
        // 显示摄像窗口
        setViewVisibility(R.id.linearLayoutCameraView, View.VISIBLE);
        // INVISIBLE hides the refresh button but keeps its layout space.
        setViewVisibility(R.id.imageButton_Refresh, View.INVISIBLE);

        cameraStateCallback = new ICameraHelper.StateCallback() {
            @Override
            public void onAttach(UsbDevice device) {
                if (cameraHelper != null) {
                    cameraHelper.selectDevice(device);
                }
            }

            @Override
            public void onDeviceOpen(UsbDevice device, boolean isFirstOpen) {
                if (cameraHelper != null) {
                    cameraHelper.openCamera();
                }
            }

            @Override
            public void onCameraOpen(UsbDevice device) {
                // The overlay and the preview surface are both set to 1920x1080, so the overlay's
                // pixel space matches the preview frame used for marker offsets.
                TpsImageBitmapView imageView = findViewById(R.id.imageView_Image);
                imageView.setScaleToFit(true);
                imageView.setImageSize(1920, 1080);

                CustomSurfaceView previewCameraView = findViewById(R.id.previewCameraView);
                previewCameraView.setKeepRatio(imageView.isScaleToFit());
                previewCameraView.fitToRatio(1920, 1080);

                if (cameraHelper != null) {
                    // Requests a 1920x1080 preview to match the overlay size set above.
                    Size previewSize = new Size(
                        7,
                        1920, 1080,
                        30,
                        null);
                    cameraHelper.setPreviewSize(previewSize);

                    cameraHelper.startPreview();

                    // Rotation is set after the preview starts, from the overlay's current angle;
                    // the angle handler sets it again when the instrument face changes.
                    cameraHelper.setPreviewConfig(cameraHelper.getPreviewConfig().setRotation((int)imageView.getRotateAngle()));

                    // Adds the preview holder as an output surface; onCameraClose removes the same
                    // holder.
                    cameraHelper.addSurface(previewCameraView.getHolder(), false);
                }
            }

            @Override
            public void onCameraClose(UsbDevice device) {
                if (cameraHelper != null) {
                    SurfaceView previewCameraView = findViewById(R.id.previewCameraView);
                    cameraHelper.removeSurface(previewCameraView.getHolder());
                }
            }

            @Override
            public void onDeviceClose(UsbDevice device) {

            }

            @Override
            public void onDetach(UsbDevice device) {

            }

            @Override
            public void onCancel(UsbDevice device) {

            }
        };

        // The helper is created after its callback is built and before the surface callback is
        // registered, so a surfaceCreated after this point finds a helper to select a device with.
        cameraHelper = new CameraHelper();
        cameraHelper.setStateCallback(cameraStateCallback);

        SurfaceView previewCameraView = findViewById(R.id.previewCameraView);
        previewCameraView.setKeepScreenOn(true);
        previewCameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                selectFirstUsbDevice();
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                closeCamera();
            }
        });
    }

    /**
     * Picks the first listed USB device; does nothing when there is no helper or the list is null
     * or empty, in which case onAttach selects a device that appears later.
     */
    private void selectFirstUsbDevice() {
        if (cameraHelper != null) {
            List<UsbDevice> usbDeviceList = cameraHelper.getDeviceList();
            if (usbDeviceList != null && usbDeviceList.size() > 0) {
                cameraHelper.selectDevice(usbDeviceList.get(0));
            }
        }
    }

    /**
     * Closes the camera but keeps the helper; finish and onDestroy release it afterwards.
     */
    private void closeCamera() {
        if (null != cameraHelper) {
            cameraHelper.closeCamera();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hardware key mapped to survey settings opens the settings screen with the same extra
        // and request code as the tool menu entry; any other key gets the base handling.
        FunctionType functionType = ShortCutSettings.getInstance().getFunctionByKey(keyCode);
        if (functionType == FunctionType.FUNCTION_TYPE_SURVEY_SETTING) {
            Intent intent = new Intent(this, SurveySettingActivity.class);
            intent.putExtra("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_TPS.getValue());
            startActivityForResult(intent, functionType.getOrdinal());
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 更新点名称/编码及目标信息
    private void refreshDisplayValues() {
        // Fills the name and code fields from the work mode manager, then the mode line, which
        // shows the stakeout target or the layer.
        setEditText(R.id.editText_Name, WorkModeManager.getInstance().getCurrentDefaultName(), true);
        setEditText(R.id.editText_Code, WorkModeManager.getInstance().getCurrentNameText(), true);

        switch (WorkModeManager.getInstance().getWorkMode()) {
            case WORK_MODE_STAKEOUT_POINT: {
                // 放样目标
                String strValue = TextFormat.format2("%s:", getString(R.string.string_display_bar_target));
                // Only model families above zero set targetDistance here; for the others it keeps
                // its value. The distance is planar from the orientation base point, e.g. base
                // (100, 200) and target (103, 204) give √(9 + 16) = 5.
                if (DeviceModel.getModelFamily() > 0) {
                    PointEntity point = DisplayItemText.getInstance().getTargetPoint();
                    PointEntity basePoint = TpsOrientationSetup.getInstance().basePoint;
                    if (null != point) {
                        strValue = strValue + point.pointName;
                        targetDistance = Math.sqrt((point.y - basePoint.y) * (point.y - basePoint.y) + (point.x - basePoint.x) * (point.x - basePoint.x));
                    } else {
                        targetDistance = -1.0;
                    }
                }

                setViewText(R.id.textView_TargetValue, strValue);
            } break;

            default: {
                // 图层
                String baseLayerName = ProjectDatabase.getInstance().getCurrentLayerName();
                String layerName = CadDataManager.getInstance().getActiveLayer().getName();
                String strLayerValue;
                if (layerName.equals(baseLayerName)) {
                    strLayerValue = TextFormat.format2("%s:%s", getString(R.string.label_map_layer), baseLayerName);
                } else {
                    strLayerValue = TextFormat.format2("%s:%s/%s", getString(R.string.label_map_layer), baseLayerName, layerName);
                }
                setViewText(R.id.textView_ModeValue, strLayerValue);
            } break;
        }
    }

    private void updateRecordButtonIcon() {
        // A selected button shows the stop icon and an unselected one the record icon; the
        // drawable is set only when the icon changes.
        ImageButton imageButton = findViewById(R.id.imageButton_Record);
        int newIconRes = imageButton.isSelected()
                ? R.drawable.main_menu_survey_record_stop
                : R.drawable.main_menu_survey_record_tps;
        if (recordIconRes != newIconRes) {
            recordIconRes = newIconRes;
            imageButton.setImageDrawable(getDrawable(newIconRes));
        }
    }

    /**
     * 记录定时范围
     **/
    @Override
    public void onRangeChanged(int mode, int nMax) {
        // Timed record begins: locks the title, selects the record button, hides Finish and shows
        // the timer with the given mode and maximum, until MSG_PROGRESS_DONE, MSG_PROGRESS_RESET
        // or onClear hides it again.
        CustomSurveyTitle surveyTitle = findViewById(R.id.customActivityTitle);
        surveyTitle.setEnabled(false);
        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);
        updateRecordButtonIcon();
        setViewVisibility(R.id.button_Finish, View.GONE);
        setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);
        CustomTimerView CustomTimerView = (CustomTimerView) findViewById(R.id.timerView);

        CustomTimerView.setMode(mode);
        CustomTimerView.setMaxValue(nMax);
        CustomTimerView.setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));
    }

    /**
     * 记录定时暂停
     **/
    @Override
    public void onRecordStopped() {
        // Posts MSG_PROGRESS_RESET instead of changing views directly, so the reset runs on the
        // handler's main looper.
        Message msg = new Message();
        msg.what = MSG_PROGRESS_RESET;

        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * 记录定时异常结束
     **/
    @Override
    public void onRecordProgress(int type, String info) {
        // Packs the progress type as "Index" and the text as "Message", the keys that
        // MSG_TIMER_UPDATE reads back.
        Message message = new Message();
        message.what = MSG_TIMER_UPDATE;
        Bundle b = new Bundle();
        b.putInt("Index", type);
        b.putString("Message", info);
        message.setData(b);

        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * 记录开始
     **/
    @Override
    public void onRecordStarted() {
    }

    /**
     * 记录定时正常结束
     **/
    @Override
    public void onRecordFinished() {
    }

    @Override
    public void onMessage(boolean container, String remark) {}

    @Override
    public void onSample(long epoch, double horizontalAngle, double vertialAngle, double slopeDistant) {}

    /**
     * 记录定时完成
     **/
    @Override
    public void onReset() {
        // Maps the recorder's reset callback to MSG_PROGRESS_DONE, which may request the next
        // record in continuous or auto-save mode.
        Message msg = new Message();
        msg.what = MSG_PROGRESS_DONE;

        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Back handling in stages, one per call: hide an open input view; refuse while the record
     * button is selected; end an active recording and stay open; otherwise detach the recorder,
     * close and release the camera, restore the saved work mode and finish. MSG_SAVE_AND_FINISH
     * and the permission dialog also go through this path.
     */
    @Override
    public void finish() {
        // 先返回输入界面
        View v = findViewById(R.id.inputViewCustom);
        if (null != v && v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
            return;
        }

        if (surveyRecorder != null) {
            if (((ImageButton) findViewById(R.id.imageButton_Record)).isSelected()) {
                return;
            }

            if (surveyRecorder.getRecordState() == RecordState.RECORD_STATE_RECORDING) {
                // Ends the active recording and hides the turn tip, then returns without
                // finishing.
                surveyRecorder.checkReady();

                setViewVisibility(R.id.linearLayout_Tip, View.GONE);

                return;
            }

            // Clears the work info that onCreate set to this activity before the final checkReady.
            surveyRecorder.setWorkInfo(null);
            surveyRecorder.checkReady();
        }

        // 关闭相机
        closeCamera();

        // Blocks the UI thread for 100 ms between closing the camera and releasing its helper.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 释放相机对象
        if (null != cameraHelper) {
            cameraHelper.release();
            cameraHelper = null;
        }

        // Restores the mode saved in onCreate before the base finish runs.
        WorkModeManager.getInstance().setWorkMode(workModeBackup);
        super.finish();
    }

    /**
     * 点击事件
     **/
    @Override
    public void onClick(View view) {
        // Only the four calibration move buttons leave b true; every other id clears it, so the
        // offset write-back at the end runs only for moves.
        boolean b = true;

        // Step size shrinks as zoom grows: above 2.5 gives 1, above 1.5 gives 2, above 0.5 gives
        // 4, else 8. For example, at zoom 2.0 pressing MoveUp on a face-one Y offset of 10 gives
        // 8.
        int nRate = 4;
        float dfOffsetX = 0;
        float dfOffsetY = 0;

        TpsImageBitmapView tpsImageBitmapView = findViewById(R.id.imageView_Image);
        if (tpsImageBitmapView.getImageZoomScale() > 2.5) {
            nRate = 1;
        } else if (tpsImageBitmapView.getImageZoomScale() > 1.5) {
            nRate = 2;
        } else if (tpsImageBitmapView.getImageZoomScale() > 0.5) {
            nRate = 4;
        } else {
            nRate = 8;
        }

        // A rotation below 90 degrees counts as face one and anything else as face two; each face
        // keeps its own X/Y offset pair in the settings store.
        if (tpsImageBitmapView.getRotateAngle() < 90) {
            dfOffsetX = (float) SettingsStore.getInstance().getLaserFace1OffsetX();
            dfOffsetY = (float) SettingsStore.getInstance().getLaserFace1OffsetY();
        } else {
            dfOffsetX = (float) SettingsStore.getInstance().getLaserFace2OffsetX();
            dfOffsetY = (float) SettingsStore.getInstance().getLaserFace2OffsetY();
        }

        switch (view.getId()) {
            case R.id.button_MoveUp:
                dfOffsetY -= nRate;
                break;

            case R.id.button_MoveDown:
                dfOffsetY += nRate;
                break;

            case R.id.button_MoveLeft:
                dfOffsetX -= nRate;
                break;

            case R.id.button_MoveRight:
                dfOffsetX += nRate;
                break;

            case R.id.button_Apply:
                // Apply calls saveConfig on the settings store and hides the calibration panel;
                // moves alone write the offsets into the store without saveConfig.
                SettingsStore.getInstance().saveConfig();

                setViewVisibility(R.id.linearLayoutCalibration, View.GONE);

                b = false;
                break;

            case R.id.button_Finish:
                // Finish clears the recorder during a timed run; MSG_TIMER_UPDATE shows it only
                // when the timer has a position value.
                surveyRecorder.clear();

                b = false;
                break;

            case R.id.imageButton_Record:
                // Reached from the drag touch listener on a tap without a drag; it runs the same
                // path as the hardware record key.
                onCustomKeyDown();
                b = false;
                break;

            case R.id.imageButton_Save:
                // With a measured point pending and auto-save off, ask before keeping it;
                // otherwise reset the recorder. The menu action then toggles auto-save, and the
                // background is repainted from the new setting.
                if (surveyRecorder.getPoint() != null && !PointSurveyConfig.getInstance().isEnableSaveSurveyPoint()) {
                    messageHandler.sendEmptyMessage(MSG_SAVE_CONFIRM);
                } else {
                    surveyRecorder.resetRecord();
                }
                SurveyMenuHelper.getInstance().handleMenuAction(
                    FunctionType.FUNCTION_TYPE_TPS_SAVE_SURVEY_POINT.getOrdinal());
                ((CustomImageButton) findViewById(R.id.imageButton_Save))
                    .setBackgroundResource(PointSurveyConfig.getInstance().isEnableSaveSurveyPoint()
                                    ? R.drawable.selector_main_button_select
                                    : R.drawable.selector_main_button);

                b = false;
                break;

            case R.id.imageButton_TpsClose:
                // Leaves continuous mode through refreshDistance and swaps back to the save
                // button, reversing what onCustomKeyDown did when it entered that mode.
                TpsSurveyController.getInstance().refreshDistance();
                setViewVisibility(R.id.imageButton_Save, View.VISIBLE);
                setViewVisibility(R.id.imageButton_TpsClose, View.GONE);

                b = false;
                break;

            case R.id.linearLayout_Antenna:
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());

                b = false;
                break;

            case R.id.linearLayout_Target:
            case R.id.linearLayout_ModeValue: {
                if (view.getId() == R.id.linearLayout_Target) {
                    // Opens the point library in stakeout mode; a return with result 100 refreshes
                    // the target and stake labels in onActivityResult.
                    Intent intent = new Intent(this, PointLibraryActivityV2.class);
                    intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_POINT_STAKEOUT.getValue());
                    intent.putExtra("ReturnToSurveyMain", true);
                    startActivityForResult(intent, FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
                } else {
                    SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_POINT_LAYER.getOrdinal());
                }

                b = false;
                break;
            }

            default:
                b = false;
                break;
        }

        // Applies the moved offset to the marker for the current work mode index and stores it
        // under the face chosen above, so face one and face two calibrate separately.
        if (b) {
            tpsImageBitmapView.setTargetOffset(getWorkModeIndex(), dfOffsetX, dfOffsetY);
            tpsImageBitmapView.invalidate();

            if (tpsImageBitmapView.getRotateAngle() < 90) {
                SettingsStore.getInstance().setLaserFace1OffsetX(dfOffsetX);
                SettingsStore.getInstance().setLaserFace1OffsetY(dfOffsetY);
            } else {
                SettingsStore.getInstance().setLaserFace2OffsetX(dfOffsetX);
                SettingsStore.getInstance().setLaserFace2OffsetY(dfOffsetY);
            }
        }
    }

    /**
     * Record key handler. From the idle state it either enters a continuous mode or saves a point;
     * otherwise it advances or ends the measurement depending on the mode. It returns true in
     * every case, so the key is consumed.
     */
    @Override
    protected boolean onCustomKeyDown() {
        if (surveyRecorder.getRecordState() == RecordState.RECORD_STATE_NULL) {
            // The settings choose the mode, but returning a point forces
            // MODE_SURVEY_DISTANCE_PRECISION. If the mode is continuous and the controller is not
            // yet in distance mode, it enters that mode and swaps Save for TpsClose; otherwise a
            // point is saved.
            SurveyMode surveyMode = SettingsStore.getInstance().getSurveyMode();

            if (returnSurveyPoint) {
                surveyMode = SurveyMode.MODE_SURVEY_DISTANCE_PRECISION;
            }

            if (surveyMode.isContinuous()
                && !TpsSurveyController.getInstance().isDistanceMode()) {
                TpsSurveyController.getInstance().enterMode(surveyMode);

                setViewVisibility(R.id.imageButton_Save, View.GONE);
                setViewVisibility(R.id.imageButton_TpsClose, View.VISIBLE);
            } else {
                saveRecordPoint();
            }
        } else {
            // In a non-continuous mode a selected button leads to refreshDistance plus checkReady,
            // and an unselected one enters default mode and selects the button. Continuous modes
            // only call checkReady.
            ImageButton buttonRecord = findViewById(R.id.imageButton_Record);
            if (!TpsSurveyController.getInstance().getMode().isContinuous()) {
                 if (buttonRecord.isSelected()) {
                     TpsSurveyController.getInstance().refreshDistance();

                    surveyRecorder.checkReady();
                } else {
                     TpsSurveyController.getInstance().enterDefaultMode();
                    buttonRecord.setSelected(true);
                }
            } else {
                surveyRecorder.checkReady();
            }
            updateRecordButtonIcon();
        }

        return true;
    }

    /**
     * Validates and stages a point, then resumes the recorder. Taps within 500 ms of the last
     * accepted one are dropped: with lastClickTime at 1000, a tap at 1300 returns, and a tap at
     * 1600 passes and becomes the new reference.
     */
    public void saveRecordPoint() {
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // The instrument link must report SUCCESS; otherwise a toast is shown and nothing is
        // staged.
        if (!checkCommunicationConnected()) {
            return;
        }

        // 输入点名称
        String pointName = "";
        // Empty names and names with a line break are rejected with a toast; if the name view is
        // absent, an empty name is set on the recorder.
        TextView textViewName = findViewById(R.id.editText_Name);
        if (textViewName != null) {
            pointName = textViewName.getText().toString();

            if (pointName == null || pointName.isEmpty()) {
                AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
                return;
            }

            if (TextFormat.containsLineBreak(pointName)) {
                AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_name_error));
                return;
            }
        }

        surveyRecorder.setPointName(pointName);

        // 输入的编码
        String strCode = getViewText(R.id.editText_Code);
        surveyRecorder.applyStationName(strCode, true);
        surveyRecorder.setCode("");

        if (!strCode.isEmpty() && strCode.equals(getIntent().getStringExtra("PointCode"))) {
            surveyRecorder.setRemark(getIntent().getStringExtra("PointNote"));
        } else {
            surveyRecorder.setRemark("");
        }

        surveyRecorder.setSurveyed(false);
        surveyRecorder.setPending(false);

        // bWaitMode is true when auto-save is enabled or the controller is in a continuous mode,
        // and it is passed to resumeRecording.
        boolean bWaitMode = PointSurveyConfig.getInstance().isEnableSaveSurveyPoint();
        if (TpsSurveyController.getInstance().getMode().isContinuous()) {
            bWaitMode = true;
        }
        surveyRecorder.resumeRecording(bWaitMode);

        // Non-continuous modes return the controller to its default mode after staging.
        if (!TpsSurveyController.getInstance().getMode().isContinuous()) {
            TpsSurveyController.getInstance().enterDefaultMode();
        }
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only this screen's request code and only the first permission: a camera grant
        // re-posts MSG_CAMERA_INDEX_CHECK after 100 ms, and a denial shows a dialog whose exit
        // button calls finish.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA)) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    messageHandler.sendEmptyMessageDelayed(MSG_CAMERA_INDEX_CHECK, 100);
                } else {
                    MessageDialog dlg = new MessageDialog(
                                            this, getString(R.string.string_permission_dialog_title),
                                            getString(R.string.toast_error_no_camera_permission),
                                            getString(R.string.button_exit), null);
                    dlg.setListener(new MessageDialog.OnDialogButtonListener() {
                        @Override
                        public void onPositiveClick(View view, DialogInterface dialog, int which) {
                            finish();
                        }

                        @Override
                        public void onNegativeClick(View view, DialogInterface dialog, int which) {
                        }
                    })
                    .showQuietly();
                }
            }
        }
    }

    /**
     * Request code shared by requestCameraPermission and onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 1234;
    // USB摄像头权限检查
    private boolean requestCameraPermission() {
        // Returns true when camera permission is already held; otherwise it starts the request and
        // returns false, leaving the camera start to the permission result.
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(AppUtils.activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.CAMERA);

        if (!listPermissionsNeeded.isEmpty()) {
            String[] permissionAry = new String[listPermissionsNeeded.size()];
            ActivityCompat.requestPermissions(AppUtils.activity, listPermissionsNeeded.toArray(permissionAry), permissionRequestCode);
            return false;
        }

        return true;
    }

    // 通信连接提示函数
    private boolean checkCommunicationConnected() {
        // Any connect state other than SUCCESS blocks the save with a toast.
        if (IoCallback.ConnectResult.SUCCESS != TpsDeviceManager.getInstance().getConnectState()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return false;
        }
        return true;
    }

    // 更新DashView
    private void updateInfoView() {
        // Point stakeout rebuilds the five labels that initViews set: the angle differences, then
        // right/left, forward/backward and fill/cut chosen by sign, each with the absolute value
        // in the project unit. A right offset of -0.25 m shows the left label with 0.25 m
        // converted; without a stake result the placeholders come back. Other modes reload their
        // item labels.
        CustomInfoView customInfoView = findViewById(R.id.custom_display_info_view);
        if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT) {
            tagStakeResult stakeResult = DisplayItemText.getInstance().getStakeResult();

            ArrayList<String> listString = new ArrayList<>();
            listString.add(TextFormat.format2("Δ%s:%s", getString(R.string.string_tps_ha), DisplayItemText.getInstance().getHorizontalAngleDiff()));
            listString.add(TextFormat.format2("Δ%s:%s", getString(R.string.string_tps_va), DisplayItemText.getInstance().getVerticalAngleDiff()));

            if (null != stakeResult) {
                UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

                listString.add(TextFormat.format2("%s:%s", getString(stakeResult.getRightOffset() >= 0 ? R.string.string_display_bar_right : R.string.string_display_bar_left),
                        TextFormat.formatDefault(lengthUnit.convertFromMeters(Math.abs(stakeResult.getRightOffset()))) + lengthUnit.getSymbol()));
                listString.add(TextFormat.format2("%s:%s", getString(stakeResult.getForwardOffset() >= 0 ? R.string.string_display_bar_forward : R.string.string_display_bar_backward),
                        TextFormat.formatDefault(lengthUnit.convertFromMeters(Math.abs(stakeResult.getForwardOffset()))) + lengthUnit.getSymbol()));
                listString.add(TextFormat.format2("%s:%s", getString(stakeResult.getHeightDelta() >= 0 ? R.string.string_display_bar_to_fill : R.string.string_display_bar_to_cut),
                        TextFormat.formatDefault(lengthUnit.convertFromMeters(Math.abs(stakeResult.getHeightDelta()))) + lengthUnit.getSymbol()));
            } else {
                listString.add(TextFormat.format2("%s:?", getString(R.string.string_display_bar_right)));
                listString.add(TextFormat.format2("%s:?", getString(R.string.string_display_bar_forward)));
                listString.add(TextFormat.format2("%s:?", getString(R.string.string_display_bar_to_fill)));
            }
            customInfoView.setLabels(listString);
        } else {
            customInfoView.reloadLabels();
        }
    }

    // 当前工作模式对应的索引
    private int getWorkModeIndex() {
        int nIndex = 1;
        switch (WorkModeManager.getInstance().getWorkMode()) {
            case WORK_MODE_STAKEOUT_MOUNTAIN:
                nIndex = 7;
                break;

            case WORK_MODE_STAKEOUT_ROAD:
                nIndex = 6;
                break;

            case WORK_MODE_STAKEOUT_OBJECT:
                nIndex = 5;
                break;

            case WORK_MODE_STAKEOUT_CURVE:
                nIndex = 4;
                break;

            case WORK_MODE_STAKEOUT_LINE:
                nIndex = 3;
                break;

            case WORK_MODE_STAKEOUT_POINT:
                nIndex = 2;
                break;

            default:
            case WORK_MODE_SURVEY:
                nIndex = 1;
                break;
        }

        return nIndex;
    }

    @Override
    public void onItemClick(View view, int nIndex) {
        // Tool menu dispatch: settings opens with the menu ordinal as request code; calibration
        // toggles the panel and saves the offsets when closing it; anything else goes to the menu
        // helper, and next or previous stakeout point also refreshes the target line.
        if (nIndex == FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal()) {
            Intent intent = new Intent(this, SurveySettingActivity.class);
            intent.putExtra("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_TPS.getValue());
            startActivityForResult(intent, nIndex);
        } else if (nIndex == FunctionType.FUNCTION_TYPE_TPS_CAMERA_CALIBRATION.getOrdinal()) {
            if (getViewVisibility(R.id.linearLayoutCalibration) == View.VISIBLE) {
                SettingsStore.getInstance().saveConfig();

                setViewVisibility(R.id.linearLayoutCalibration, View.GONE);
            } else {
                setViewVisibility(R.id.linearLayoutCalibration, View.VISIBLE);
            }
        } else {
            SurveyMenuHelper.getInstance().handleMenuAction(nIndex);

            if (nIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal() || nIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal()) {
                refreshDisplayValues();
            }
        }
    }

    public void onEventMainThread(final TitleRefreshEvent event) {
        // Refreshes the power display in the title bar on each title refresh event.
        CustomSurveyTitle surveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        surveyTitle.refreshPower();
    }

    /**
     * 清除闪烁状态
     **/
    @Override
    public void onClear() {
        // Resets the progress area and record button directly, with the same effect as
        // MSG_PROGRESS_RESET but without going through the handler.
        CustomSurveyTitle surveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        surveyTitle.setEnabled(true);
        setViewVisibility(R.id.linearLayout_Progress, View.GONE);
        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
        updateRecordButtonIcon();
    }

    public void onEventMainThread(final CompassEvent tilterEvent) {
        // Tilt is applied only while the compass is visible; initViews hides it in point stakeout,
        // so tilt events change nothing there.
        if (null == tilterEvent) {
            return;
        }

        CustomCompass customCompass = findViewById(R.id.compassState);
        if (customCompass.getVisibility() == View.VISIBLE) {
            customCompass.setDeviation((float) tilterEvent.getTiltX(), (float) tilterEvent.getTiltY());
        }
    }

    public void onEventMainThread(final AngleEvent event) {
        if (null == event) {
            return;
        }

        // Main angle stream. It updates the title, the turn tip, the TPS client and the tracker,
        // then the image rotation for the instrument face and, for model family 1, the AR target
        // marker, and finally posts a redraw. The azimuth adds the orientation angle before
        // GeoMath.normalizeAngle360.
        double zenithAngleDegree = event.getZenith();
        double azimuthAngleDegree = GeoMath.normalizeAngle360(event.getHorizontalAngle() + TpsOrientationSetup.getInstance().getOrientationAngle());

        CustomSurveyTitle surveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        surveyTitle.refreshTpsAngle(zenithAngleDegree, azimuthAngleDegree);

        // Only during a multi-station run (some stations, but fewer than required). The tip hides
        // when the normalized difference from the recorder's offset is between 135 and 225 degrees
        // and shows below 45 or above 315; between those bands it keeps its state. A difference of
        // 180 hides it, 30 shows it, and 90 leaves it unchanged.
        if (surveyRecorder.getStationCount() > 0
            && surveyRecorder.getStationCount() < surveyRecorder.getRequiredStationCount()) {
            double dfAngle = GeoMath.normalizeAngle360(surveyRecorder.getOffset() - event.getHorizontalAngle());

            View linearLayout_Tip = findViewById(R.id.linearLayout_Tip);
            if (dfAngle > 135 && dfAngle < 225) {
                if (linearLayout_Tip.getVisibility() == View.VISIBLE) {
                    linearLayout_Tip.setVisibility(View.GONE);
                }
            } else {
                if (dfAngle < 45 || dfAngle > 315) {
                    if (linearLayout_Tip.getVisibility() == View.GONE) {
                        linearLayout_Tip.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            View linearLayout_Tip = findViewById(R.id.linearLayout_Tip);
            if (linearLayout_Tip.getVisibility() == View.VISIBLE) {
                linearLayout_Tip.setVisibility(View.GONE);
            }
        }

        // Sends the oriented azimuth and the zenith to the TPS client on every event.
        TpsClient.getInstance().sendAngle(azimuthAngleDegree, zenithAngleDegree);

        // The info labels are rebuilt only when the tracker reports an update from the new angles.
        if (SurveyLocationTracker.getInstance().updateFromPosition(event.getHorizontalAngle(), event.getZenith())) {
            updateInfoView();
        }

        // Face handling runs only for devices with a model code. Swapped sides mirror the zenith
        // as 360 − z. For families other than 1, a zenith below 180 gives rotation 0 and otherwise
        // 180; family 1 inverts this, so zenith 90 gives 0 normally and 180 for family 1.
        if (DeviceModel.hasModelCode()) {
            double dfLocalZenithAngle = zenithAngleDegree;

            if (SettingsStore.getInstance().isTpsSwapSides()) {
                dfLocalZenithAngle = 360 - dfLocalZenithAngle;
            }

            float dfAngle =
                (DeviceModel.getModelFamily() != 1 ? (dfLocalZenithAngle < 180.0) : (!(dfLocalZenithAngle < 180.0)))
                    ? 0
                    : 180;
            TpsImageBitmapView tpsImageBitmapView = findViewById(R.id.imageView_Image);
            // Runs only on an actual face change: rotates the overlay and camera preview and, for
            // family zero or below, reloads that face's calibrated offsets.
            if (Math.abs(dfAngle - tpsImageBitmapView.getRotateAngle()) > 0.0001) {
                tpsImageBitmapView.setRotateAngle(dfAngle);
                
                if (null != cameraHelper) {
                    cameraHelper.setPreviewConfig(cameraHelper.getPreviewConfig().setRotation((int) dfAngle));
                }

                if (DeviceModel.getModelFamily() <= 0) {
                    if (dfAngle < 90) {
                        tpsImageBitmapView.setTargetOffset(getWorkModeIndex(), (float) SettingsStore.getInstance().getLaserFace1OffsetX(), (float) SettingsStore.getInstance().getLaserFace1OffsetY());
                    } else {
                        tpsImageBitmapView.setTargetOffset(getWorkModeIndex(), (float) SettingsStore.getInstance().getLaserFace2OffsetX(), (float) SettingsStore.getInstance().getLaserFace2OffsetY());
                    }
                }
            }

            // Family 1 places the marker by projection. The target sits targetDistance away along
            // the azimuth (plus 180 when the zenith is past 180), with height distance·cos z /
            // |sin z|, and VisualCalculate maps it to pixels. With distance 10, azimuth 0 and
            // zenith 90 the point is about (0, 10, 0).
            if (DeviceModel.getModelFamily() == 1) {
                if (targetDistance > 0) {
                    double[] dfPointXyz = new double[3];
                    double[] dfCameraXyz = new double[3];
                    dfCameraXyz[0] = 0;
                    dfCameraXyz[1] = 0;
                    dfCameraXyz[2] = 0;

                    double dfZenith = dfLocalZenithAngle * Math.PI / 180;
                    double dfAzimuth = (((dfLocalZenithAngle > 180) ? 180 : 0) + azimuthAngleDegree) * Math.PI / 180;

                    dfPointXyz[0] = dfCameraXyz[0] + targetDistance * Math.sin(dfAzimuth);
                    dfPointXyz[1] = dfCameraXyz[1] + targetDistance * Math.cos(dfAzimuth);
                    dfPointXyz[2] = dfCameraXyz[2] + targetDistance / Math.abs(Math.sin(dfZenith)) * Math.cos(dfZenith);

                    double[] dfScreenCoord = VisualCalculate.getInstance().toPixel(dfPointXyz, dfCameraXyz, dfLocalZenithAngle, azimuthAngleDegree);
                    // Inside the image the offset is measured from the centre, so pixel (1060,
                    // 540) on 1920x1080 gives (100, 0). Outside it the marker is cleared, and an
                    // all-zero result also re-sends the AR config.
                    if (dfScreenCoord[0] > 0.0001 && dfScreenCoord[0] < tpsImageBitmapView.getImageWidth()
                        && dfScreenCoord[1] > 0.0001 && dfScreenCoord[1] < tpsImageBitmapView.getImageHeight()) {
                        tpsImageBitmapView.setTargetOffset(getWorkModeIndex(), (float) dfScreenCoord[0]
                                                                         - tpsImageBitmapView.getImageWidth() / 2,
                            (float) dfScreenCoord[1] - tpsImageBitmapView.getImageHeight() / 2);
                    } else {
                        tpsImageBitmapView.setTargetOffset(-1, 0, 0);
                        // 坐标全为零时重新设置AR参数
                        if (Math.abs(dfScreenCoord[0]) < 0.0001 && Math.abs(dfScreenCoord[1]) < 0.0001) {
                            messageHandler.sendEmptyMessage(MSG_SET_AR_CONFIG);
                        }
                    }
                } else {
                    tpsImageBitmapView.setTargetOffset(-1, 0, 0);
                }
            }
        }

        // Code -1 makes the handler invalidate the image view so the new offset or rotation is
        // drawn.
        messageHandler.sendEmptyMessage(-1);
    }

    public void onEventMainThread(final SurveyResultEvent surveyResultEvent) {
        // A missing event or observation shows a failure prompt and, if recording, plays the error
        // sound and ends the recording with checkReady.
        if (surveyResultEvent == null || surveyResultEvent.getObservation() == null) {
            showMessageById(R.string.string_prompt_survey_failed);

            if (surveyRecorder.getRecordState() == RecordState.RECORD_STATE_RECORDING) {
                WaveAlarmController.getInstance().playError();

                surveyRecorder.checkReady();
            }

            return;
        }

        // A distance beyond the configured limit ends an active recording the same way and shows
        // the measured value and the limit, both converted to the project length unit.
        if (surveyResultEvent.getDistance() > RecordPointConfig.getInstance().getTpsLimitDistance()) {
            if (surveyRecorder.getRecordState() == RecordState.RECORD_STATE_RECORDING) {
                WaveAlarmController.getInstance().playError();
                surveyRecorder.checkReady();
            }

            UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
            AppUtils.showPrompt(TextFormat.format2("%s [%s > %s]", getString(R.string.string_message_prompt_distance_limit_over), TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(surveyResultEvent.getDistance()), true) + lengthUnit.getSymbol(), TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(RecordPointConfig.getInstance().getTpsLimitDistance()), true) + lengthUnit.getSymbol()), true);

            return;
        }

        Observation observation = surveyResultEvent.getObservation();

        // For model family above zero in SURVEY or SURVEY_TPS mode, targetDistance takes the
        // observation's east offset instead of the planar distance that refreshDisplayValues sets.
        if (DeviceModel.getModelFamily() > 0) {
            if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY
                    || WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS) {
                targetDistance = observation.getEastOffset();
            }
        }

        // 显示角度值
        double zenithAngleDegree = observation.getDisplayZenith();
        double azimuthAngleDegree = GeoMath.normalizeAngle360(observation.getAzimuth() + TpsOrientationSetup.getInstance().getOrientationAngle());

        CustomSurveyTitle surveyTitle = findViewById(R.id.customActivityTitle);
        surveyTitle.refreshTpsAngle(zenithAngleDegree, azimuthAngleDegree);

        // 处理距离结果
        Observation siteObservation = surveyRecorder.processObservation(observation);
        tagNEhCoord coord = SurveyLocationTracker.getInstance().updateDistance(siteObservation);
        if (coord != null) {
            tagStakeResult stakeResult = WorkModeManager.getInstance().calculateStakeResult(coord.getNorth(), coord.getEast(), coord.getHeight());
            TpsClient.getInstance().sendStakeResult(stakeResult);
            updateInfoView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Offline angle or distance entry: any return other than result 998 with data ends the
        // pending recording with checkReady.
        if (requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE.getOrdinal()
            || requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE.getOrdinal()) {
            if (resultCode != 998 || data == null) {
                surveyRecorder.checkReady();
            }
        } else if ((requestCode & 0xFFFF) == 1774) {
            // 更新天线参数
            UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
            ReflectorType reflectorType = TpsAntennaConfig.getInstance().type;

            ImageView imageViewAntenna = findViewById(R.id.imageView_AntennaImage);
            imageViewAntenna.setBackgroundResource(reflectorType.getIconResource());

            String strAntennaValue = reflectorType.getLabel() + "," + TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(TpsAntennaConfig.getInstance().getAntennaHeight()), true) + lengthUnit.getSymbol();
            if (reflectorType == ReflectorType.TYPE_TARGET_PRISM || reflectorType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
                strAntennaValue += "," + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismHeight(), true) + "mm";
            }

            setViewText(R.id.textView_AntennaValue, strAntennaValue);
        } else if (requestCode == FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal() && resultCode == 100) { // 放样目标改变
            refreshDisplayValues();
            updateInfoView();
        } else if (FunctionType.FUNCTION_TYPE_POINT_LAYER.getOrdinal() == requestCode
                || FunctionType.FUNCTION_TYPE_CAD_LAYER.getOrdinal() == requestCode) {
            refreshDisplayValues();
        } else {
            // Codes not handled above go to the base class first; only the code-library return is
            // handled after that.
            super.onActivityResult(requestCode, resultCode, data);

            // Masking keeps the low 16 bits, so a request code with higher bits set still matches
            // 1367. The returned code replaces the field, or with addCode true is appended after
            // the configured separator: "A" plus "B" gives "A,B" when the separator is a comma.
            if ((requestCode & 0xFFFF) == 1367) {
                // 输入代码库返回
                CustomEditTextCodeSpinner editTextCode = findViewById(R.id.editText_Code);
                editTextCode.refreshCodes();

                if (data != null) {
                    String strCode = data.getStringExtra("resultValue");
                    if (strCode != null) {
                        boolean b = data.getBooleanExtra("addCode", false);
                        if (b) {
                            String tmp = getViewText(R.id.editText_Code);
                            if (!tmp.isEmpty()) {
                                strCode = tmp + SettingsStore.getInstance().getCodeSeparator() + strCode;
                            }
                        }

                        setViewText(R.id.editText_Code, strCode);
                    }
                }

                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the menu helper host is cleared before super, the previous work mode is
        // saved before the intent's mode is applied, and the recorder gets this activity before
        // initViews and refreshDisplayValues read that mode.
        SurveyMenuHelper.getInstance().setHost(null);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tps_camera_survey);

        returnSurveyPoint = getIntent().getBooleanExtra("ReturnSurveyPoint", returnSurveyPoint);

        workModeBackup = WorkModeManager.getInstance().getWorkMode();
        // The mode comes from the SurveyWordModeId extra and defaults to SURVEY_TPS.
        WorkModeManager.getInstance().setWorkMode(WorkMode2.fromValue(getIntent().getIntExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY_TPS.getValue())));

        // Family 1 powers the USB switch, initialises VisualCalculate and checks the camera after
        // 1000 ms; other families load the face offsets for the marker and check after 100 ms.
        // onDestroy turns the switch off when the I/O device is that serial type.
        if (DeviceModel.getModelFamily() == 1) {
            FlashPowerSerialDevice.setUsbSwitch(true);
            VisualCalculate.getInstance().init(this);
            messageHandler.sendEmptyMessageDelayed(MSG_CAMERA_INDEX_CHECK, 1000);
        } else {
            TpsImageBitmapView tpsImageBitmapView = findViewById(R.id.imageView_Image);
            if (tpsImageBitmapView.getRotateAngle() < 90) {
                tpsImageBitmapView.setTargetOffset(getWorkModeIndex(), (float) SettingsStore.getInstance().getLaserFace1OffsetX(), (float) SettingsStore.getInstance().getLaserFace1OffsetY());
            } else {
                tpsImageBitmapView.setTargetOffset(getWorkModeIndex(), (float) SettingsStore.getInstance().getLaserFace2OffsetX(), (float) SettingsStore.getInstance().getLaserFace2OffsetY());
            }

            // 检查权限并启动相机
            messageHandler.sendEmptyMessageDelayed(MSG_CAMERA_INDEX_CHECK, 100);
        }

        surveyRecorder.setWorkInfo(this);

        initViews();

        refreshDisplayValues();

        // 设置编码
        String strCode = getIntent().getStringExtra("PointCode");
        if (strCode != null) {
            setEditText(R.id.editText_Code, strCode, true);
        }

        focusInput(R.id.editText_Name);
        // The input view starts hidden, so the first call to finish does not stop at closing it.
        setViewVisibility(R.id.inputViewCustom, View.GONE);

        initRecordButtonDrag();
    }

    private void initRecordButtonDrag() {
        // Touch handling for the floating record button: a move of more than 8 px on either axis
        // starts a drag, and a release without a drag counts as a click. onTouch returns true for
        // every event, so taps reach onClick only through the ACTION_UP branch here.
        final ImageButton recordButton = findViewById(R.id.imageButton_Record);
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            float lastX, lastY;
            float centerX, centerY;
            final int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
            final int halfButtonSize = buttonSize / 2;
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            boolean drag = false;

            boolean isInView(float posX, float posY, View v) {
                return (v != null && (posX > v.getLeft() && posX < v.getRight() && posY > v.getTop() && posY < v.getBottom()));
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view = (View) recordButton.getParent();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - lastX;
                        float dy = event.getRawY() - lastY;

                        // The first move past 8 px arms the drag and resets the raw reference
                        // point; smaller moves before that do not move the button.
                        if (!drag && (Math.abs(dx) > 8 || Math.abs(dy) > 8)) {
                            drag = true;
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                        }

                        if (!drag) break;

                        float newCenterX = centerX + dx;
                        float newCenterY = centerY + dy;

                        // A move that would bring the centre closer than half a button to any
                        // parent edge is dropped, so the button stays inside its parent.
                        if (newCenterX < halfButtonSize) break;
                        if (view.getWidth() - newCenterX < halfButtonSize) break;
                        if (newCenterY < halfButtonSize) break;
                        if (view.getHeight() - newCenterY < halfButtonSize) break;

                        centerX += dx;
                        centerY += dy;

                        // Margins centre a buttonSize square on the new centre: a parent 1000
                        // wide, a 100 px button and centre 500 give left and right margins of 450.
                        float l = centerX - buttonSize / 2;
                        float r = view.getWidth() - (centerX + buttonSize / 2);
                        if (l < 0) {
                            r = view.getWidth() - 2 * centerX;
                            l = 0;
                        } else if (r < 0) {
                            l = view.getWidth() - 2 * (view.getWidth() - centerX);
                            r = 0;
                        }

                        float t = centerY - buttonSize / 2;
                        float b = view.getHeight() - (centerY + buttonSize / 2);
                        if (t < 0) {
                            b = view.getHeight() - 2 * centerY;
                            t = 0;
                        } else if (b < 0) {
                            t = view.getHeight() - 2 * (view.getHeight() - centerY);
                            b = 0;
                        }

                        // 保持按钮为正方形
                        if (view.getWidth() - l - r != view.getHeight() - t - b) {
                            float size = Math.min(view.getWidth() - l - r, view.getHeight() - t - b);
                            l = centerX - size / 2;
                            r = view.getWidth() - (centerX + size / 2);
                            t = centerY - size / 2;
                            b = view.getHeight() - (centerY + size / 2);
                        }

                        params.setMargins((int) l, (int) t, (int) r, (int) b);
                        recordButton.setLayoutParams(params);
                        // The reference is updated after each applied move, so the next dx is
                        // measured from this event.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        drag = false;
                        // Down records the raw start point and the button's centre, taken from its
                        // layout bounds in integer pixels; the moves then offset this centre.
                        centerX = (recordButton.getLeft() + recordButton.getRight()) / 2;
                        centerY = (recordButton.getTop() + recordButton.getBottom()) / 2;
                        recordButton.setPressed(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // A release without a drag is sent to onClick as the record button.
                        if (!drag) {
                            TpsUsbCameraSurveyActivity.this.onClick(recordButton);
                        }
                        recordButton.setPressed(false);
                }
                return true;
            }
        });
    }

    /**
     * Set by the first layoutRecordButton call, so the stored position is applied once per
     * activity instance.
     */
    private boolean buttonPositioned = false;
    /**
     * Places the record button at the centre stored as fractions of the visible frame: 0.5 × 1080
     * gives x = 540, with margins clamped at zero. Placement is skipped when the button has no
     * width yet or a stored fraction gives zero or below, but the button is made visible and the
     * flag is set either way.
     */
    private void layoutRecordButton() {
        if (!buttonPositioned) {
            int fabSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fabSize, fabSize);
            final ImageButton recordButton = findViewById(R.id.imageButton_Record);

            final Rect outRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

            float x = SettingsStore.getInstance().getCameraSurveyRecordPercentX() * outRect.width();
            float y = SettingsStore.getInstance().getCameraSurveyRecordPercentY() * outRect.height();

            if (recordButton.getWidth() > 0 && x > 0 && y > 0) {
                float half = recordButton.getWidth() / 2.0f;
                float r = x - half;
                if (r < 0) r = 0;
                float w = outRect.width() - (x + half);
                if (w < 0) w = 0;

                float t = y - half;
                if (t < 0) t = 0;
                float b = outRect.height() - (y + half);
                if (b < 0) b = 0;

                params.setMargins((int) r, (int) t, (int) w, (int) b);
                recordButton.setLayoutParams(params);
                recordButton.forceLayout();
            }
            recordButton.setVisibility(View.VISIBLE);

            buttonPositioned = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The positioned flag makes every focus change after the first do nothing.
        layoutRecordButton();
    }

    @Override
    protected void onDestroy() {
        // Turns off the USB switch that onCreate turns on for family 1, when the I/O device is
        // that serial type.
        if (TpsDeviceManager.getInstance().getIoDevice() instanceof FlashPowerSerialDevice) {
            FlashPowerSerialDevice.setUsbSwitch(false);
        }

        // Stores the button's centre as a fraction of the visible frame, the inverse of
        // layoutRecordButton: a centre at 540 in a 1080-wide frame stores 0.5. The centre is
        // computed in integer pixels.
        ImageButton recordButton = findViewById(R.id.imageButton_Record);
        final Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

        float dfX = (recordButton.getRight() + recordButton.getLeft()) / 2;
        float dfY = (recordButton.getBottom() + recordButton.getTop()) / 2;
        float dfPercentX = dfX / outRect.width();
        float dfPercentY = dfY / outRect.height();

        SettingsStore.getInstance().setCameraSurveyRecordPercentX(dfPercentX);
        SettingsStore.getInstance().setCameraSurveyRecordPercentY(dfPercentY);
        SettingsStore.getInstance().saveConfig();

        // Drops queued handler messages, such as a pending camera check, before the camera helper
        // is released.
        messageHandler.removeCallbacksAndMessages(null);

        // 释放相机对象
        if (null != cameraHelper) {
            cameraHelper.release();
            cameraHelper = null;
        }

        super.onDestroy();
    }
}
