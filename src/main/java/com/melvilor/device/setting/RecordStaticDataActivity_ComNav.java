/*
 * Provides the screen that configures, starts and stops static data recording on a connected
 * receiver. onCreate builds the views, fills the selectors, loads the shared static setting, and
 * asks the receiver for its antenna and recording state. Start gathers the form into recordParams,
 * turns it into a command list, sends it, and shows the waiting layout. The waiting layout's
 * result, command errors and recording-status events all pass through messageHandler, keyed by
 * msg.what: 0 is success, 1 is error and 3 is a status refresh. isRecording, set only from status
 * events, decides which inputs are locked and whether Start or Stop is shown.
 */
package com.melvilor.device.setting;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.AppContext2;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

import app.device.config.HeightMeasureMode;
import app.device.config.RadioConfig;
import app.device.control.CommandErrorEvent;
import app.device.control.LocationUpdateEvent;
import app.device.control.EventMessages.RecordStatusEvent;
import app.device.control.TitleRefreshEvent;

public class RecordStaticDataActivity_ComNav extends CommonEventBaseActivity implements View.OnClickListener, CustomTextViewLayoutSelect.SelectListener {

    // 数据采集参数
    private RadioConfig recordParams = new RadioConfig();

    // 记录开始状态
    private boolean isRecording = false;

    /**
     * Every UI reaction to device results runs through this switch. Both event-bus callbacks and
     * the waiting-layout listener post here instead of touching views directly.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reached from a CommandErrorEvent carrying its code, or from onDismissed(false)
                // as an empty message. For the empty message, getData() returns an empty Bundle,
                // so errorId is 0 and neither branch runs.
                case 1: { // 命令执行失败
                    int errorId = msg.getData().getInt("Errcode");
                    // Codes 1 and 2 show the matching toast and start the waiting layout again.
                    // Any other code is ignored.
                    if (errorId == 1) {
                        // 接收机空间不够
                        showToast(R.string.SYS_FS_NOT_ENOUGH_CORE);
                        ((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout)).start();
                    } else if (errorId == 2) {
                        // 文件名称重复
                        showToast(R.string.string_prompt_name_repetition);
                        ((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout)).start();
                    }
                }
                break;

                case 0: { // 命令执行成功
                    // The input view is hidden first because finish() returns early while it is
                    // visible, so the screen would not close.
                    setViewVisibility(R.id.inputViewCustom, View.GONE);
                    finish();
                }
                break;

                // Status 1 means recording. Any other value, including 0 from a missing key, is
                // treated as stopped.
                case 3: { // 数据采集状态改变
                    int status = msg.getData().getInt("RecordStatus");
                    double spaceTotal = msg.getData().getDouble("StorageSpace");
                    double spaceFree = msg.getData().getDouble("FreeSpace");

                    isRecording = status == 1;

                    // Reloads the form before updating the buttons. The name field's value depends
                    // on isRecording, so the flag must be set before this call.
                    updateViewsFromParams();
                    updateButtonVisibility();

                    // Shows "total M/free M" with both sizes formatted by formatWithPrecision. For
                    // example, 8000 and 3500 would appear as a pair in that pattern.
                    String spaceString = StringUtils.format2("%sM/%sM", StringUtils.formatWithPrecision(spaceTotal, true), StringUtils.formatWithPrecision(spaceFree, true));
                    setEditText(R.id.editText_DiskSize, spaceString);
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Each selector stores an id with every label. collectRecordParams reads these ids back and
     * updateViewsFromParams selects them again, so they must stay in step with the receiver-side
     * setting values.
     */
    private void initRecordSelectors() {
        CustomTextViewLayoutSelect sampleRateSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
        // Interval ids are periods in milliseconds. "1HZ" is 1000 ms and "20HZ" is 1000/20 = 50
        // ms. 1 Hz is preselected.
        sampleRateSelect.addLabelWithId("60s", 60000);
        sampleRateSelect.addLabelWithId("30s", 30000);
        sampleRateSelect.addLabelWithId("15s", 15000);
        sampleRateSelect.addLabelWithId("5s", 5000);
        sampleRateSelect.addLabelWithId("2s", 2000);
        sampleRateSelect.addLabelWithId("1HZ", 1000);
        sampleRateSelect.addLabelWithId("2HZ", 500);
        sampleRateSelect.addLabelWithId("5HZ", 200);
        sampleRateSelect.addLabelWithId("10HZ", 100);
        sampleRateSelect.addLabelWithId("20HZ", 50);
        sampleRateSelect.selectById(1000);

        CustomTextViewLayoutSelect fileRateSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
        // File-length ids are minutes, and id 0 is the "not limit" entry. 60 min is preselected.
        fileRateSelect.addLabelWithId(getString(R.string.string_not_limit), 0);
        fileRateSelect.addLabelWithId("15min", 15);
        fileRateSelect.addLabelWithId("60min", 60);
        fileRateSelect.addLabelWithId("120min", 120);
        fileRateSelect.addLabelWithId("240min", 240);
        fileRateSelect.addLabelWithId("1440min", 1440);
        fileRateSelect.selectById(60);

        CustomTextViewLayoutSelect dataFormatSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataFormat);
        // CNB (id 1) is offered only when the app is not limited to RINEX. The RINEX labels keep
        // ids 4 and 2, which do not follow their order in the list.
        if (!AppUtils.getInstance().isRinexOnly()) {
            dataFormatSelect.addLabelWithId("CNB", 1);
        }
        dataFormatSelect.addLabelWithId("RINEX2.10", 4);
        dataFormatSelect.addLabelWithId("RINEX3.02", 2);
        // The default index and the preselected id are both 1. When CNB is present, both point at
        // CNB.
        dataFormatSelect.setDefaultIndex(1);
        dataFormatSelect.selectById(1);
        
        CustomTextViewLayoutSelect antennaTypeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);
        // The listener is attached before any labels are added. This lets the later selectById on
        // the slanting entry reach onSelected, if the selector notifies on programmatic selection.
        antennaTypeSelect.setSelectListener(this);
        antennaTypeSelect.addLabelWithId(HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getCode());
        antennaTypeSelect.addLabelWithId(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getCode());
        antennaTypeSelect.selectById(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getCode());
    }

    private void initViews() {
        CustomSurveyTitle title = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        title.setStaticSetting(true);

        setClickListener(R.id.button_Start, this);
        setClickListener(R.id.button_Stop, this);

        // The record-space field is always hidden here, although updateButtonVisibility still
        // enables and disables it.
        setViewVisibility(R.id.editText_RecordSpace, View.GONE);

        // 自定义输入法
        CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        // The custom keyboard is bound only when the view exists in the layout and the setting
        // turns it on. Otherwise the system keyboard is used.
        if (null != inputView && SoftwareSettings.getInstance().isCustomInputEnabled()) {
            bindCustomInputView(R.id.editText_RecordName, inputView);
            bindCustomInputView(R.id.editText_Name, inputView);
            bindCustomInputView(R.id.editText_RecordSpace, inputView);
            bindCustomInputView(R.id.editText_MeasureHeight, inputView);
        }

        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        // This listener is cleared in finish(). A dismissal that arrives after the screen starts
        // closing therefore cannot post success or failure.
        commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
            @Override
            public void onStopped() {
            }

            @Override
            public void onDismissed(boolean success) {
                // True posts message 0, which closes the screen. False posts the empty message 1
                // described in the handler.
                if (success) {
                    messageHandler.sendEmptyMessage(0);
                } else {
                    messageHandler.sendEmptyMessage(1);
                }
            }
        });

        initRecordSelectors();
    }

    /**
     * If validation fails, nothing is sent. Otherwise the commands are built from the freshly
     * filled recordParams.
     */
    private void sendRecordStart() {
        if (!collectRecordParams()) {
            return;
        }

        ArrayList<CommandItem> commandList = DeviceCommand2.getInstance().getStaticCommands(recordParams);
        if (null != commandList) {
            // The waiting layout is shown only after a non-null list is sent. A null list leaves
            // the screen idle, with no feedback.
            CommandResponseHandler.getInstance().sendCommands(commandList);
            ((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout)).startWithClose(false);
        }
    }

    /**
     * Stop needs no form data; it sends the prebuilt stop commands and waits in the same way as
     * start.
     */
    private void sendRecordStop() {
        ArrayList<CommandItem> commandList = DeviceCommand2.getInstance().getStopRecordingCommands();
        if (null != commandList) {
            CommandResponseHandler.getInstance().sendCommands(commandList);
            ((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout)).startWithClose(false);
        }
    }

    /**
     * While recording, every parameter input is disabled, so the running session's settings cannot
     * be edited.
     */
    private void updateButtonVisibility() {
        setViewEnabled(R.id.editText_Name, !isRecording);
        setViewEnabled(R.id.layoutSelect_RecordInterval, !isRecording);
        setViewEnabled(R.id.layoutSelect_RecordTime, !isRecording);
        setViewEnabled(R.id.layoutSelect_DataFormat, !isRecording);
        setViewEnabled(R.id.checkButtonLoop, !isRecording);
        setViewEnabled(R.id.editText_RecordSpace, !isRecording);
        setViewEnabled(R.id.checkButtonStaticRecordAutoRec, !isRecording);
        setViewEnabled(R.id.layoutSelect_MeasureType, !isRecording);
        setViewEnabled(R.id.editText_MeasureHeight, !isRecording);

        // Start and Stop are mutually exclusive. Exactly one of them is visible for any value of
        // isRecording.
        setViewVisibility(R.id.button_Start, isRecording ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.button_Stop, isRecording ? View.VISIBLE : View.GONE);
    }

    private boolean collectRecordParams() {
        // 分析文件名称
        if (getViewVisibility(R.id.editText_Name) == 0 && isEditTextEmpty(R.id.editText_Name)) {
            // A getViewVisibility of 0 is View.VISIBLE. The name is required only when its field
            // is shown; a hidden field passes even when empty.
            showToast(R.string.string_prompt_input_name_error);
            return false;
        }
        // pin takes the file name, timeout takes the interval id in ms, frequency takes the
        // file-length id in minutes, and mode takes the format id. These fields are filled exactly
        // as shown, whatever their names suggest.
        recordParams.pin = getEditTextString(R.id.editText_Name);

        CustomTextViewLayoutSelect sampleRateSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
        recordParams.timeout = sampleRateSelect.getSelectedId();

        CustomTextViewLayoutSelect timeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
        recordParams.frequency = timeSelect.getSelectedId();

        CustomTextViewLayoutSelect dataFormatSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataFormat);
        recordParams.mode = dataFormatSelect.getSelectedId();

        // Both checkboxes are copied as-is, with no dependency between them.
        recordParams.repeat = isViewChecked(R.id.checkButtonLoop);
        recordParams.autoRetry = isViewChecked(R.id.checkButtonStaticRecordAutoRec);

        CustomTextViewLayoutSelect antennaTypeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);
        // The measure type is rebuilt from the selected id through HeightMeasureMode.fromCode, so the ids
        // added to this selector must be valid codes.
        recordParams.antenna.setMeasureType(HeightMeasureMode.fromCode(antennaTypeSelect.getSelectedId()));
        // The height is read from the field on every collect, so it reflects the last edit even if
        // onClick already set it.
        recordParams.antenna.setMeasureHeight(getEditTextDouble(R.id.editText_MeasureHeight));

        return true;
    }

    /**
     * Overwrites recordParams with the shared static setting. Any unsaved form edits are lost
     * whenever a status event arrives.
     */
    private void updateViewsFromParams() {
        recordParams.copyFrom(AppContext2.getInstance().workState.staticSetting);

        // During recording the current file name is shown. When idle, nextSerial proposes the
        // following name, so a new session does not reuse the last one.
        if (isRecording) {
            setEditText(R.id.editText_Name, recordParams.pin);
        }
        else {
            setEditText(R.id.editText_Name, StringUtils.nextSerial(recordParams.pin));
        }

        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval)).selectById(recordParams.timeout);
        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime)).selectById(recordParams.frequency);
        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataFormat)).selectById(recordParams.mode);
        setViewChecked(R.id.checkButtonLoop, recordParams.repeat);
        setViewChecked(R.id.checkButtonStaticRecordAutoRec, recordParams.autoRetry);

        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType)).selectById(AppContext2.getInstance().workState.staticSetting.antenna.getMeasureType().getCode());
        // The measure height comes straight from the shared setting, not from recordParams.
        setViewValue(R.id.editText_MeasureHeight, AppContext2.getInstance().workState.staticSetting.antenna.getMeasureHeight());
    }

    /**
     * Called when the measure-type selector changes. It also runs during setup if selectById
     * notifies.
     */
    @Override
    public void onSelected(View view, String text, int index) {
        // The index argument is passed directly to HeightMeasureMode.fromCode and used as a code.
        recordParams.antenna.setMeasureType(HeightMeasureMode.fromCode(index));
        // The extension-pole field appears only for SLANTING_FORM_ALTIMETRY. Neither id added in
        // initRecordSelectors is that mode, so the field shows only if fromCode maps one of those
        // codes to it.
        setViewVisibility(R.id.editText_ExtendPoleLength, HeightMeasureMode.fromCode(index) == HeightMeasureMode.SLANTING_FORM_ALTIMETRY ? View.VISIBLE : View.GONE);

        // The displayed antenna height is recomputed from recordParams.antenna after the type
        // changes.
        setViewValue(R.id.textView_AntennaHeight, recordParams.antenna.getAntennaHeight());
    }

    /**
     * The back path closes the custom keyboard first and stays on screen. It also refuses to close
     * while a command is pending, which the visible waiting layout indicates.
     */
    public void finish() {
        // 首先判断输入法
        View inputView = findViewById(R.id.inputViewCustom);
        if (null != inputView && inputView.getVisibility() == View.VISIBLE) {
            inputView.setVisibility(View.GONE);

            return;
        }

        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        if (commandWaittingLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        // Detaches the waiting listener so no message 0 or 1 is posted to a closing activity.
        commandWaittingLayout.setOnCommandListener(null);

        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_Start: {
                // The height is stored before getAntennaHeight is called, so the check uses the
                // value just typed, not an older one.
                recordParams.antenna.setMeasureHeight(getEditTextDouble(R.id.editText_MeasureHeight));
                double antennaHeight = recordParams.antenna.getAntennaHeight();
                // The check applies only when the antenna section is visible. 3.0 or -0.1 triggers
                // the confirm dialog, while 2.99 goes straight to sendRecordStart.
                if (getViewVisibility(R.id.linearLayout_Antenna) == 0 && (antennaHeight < 0.0 || antennaHeight >= 3.0)) {
                    // 天线高度小于0或不小于3米时提示
                    new MessageDialog(this, R.string.string_prompt, R.string.dialog_message_prompt_antenna_height, R.string.button_yes, R.string.button_no)
                        .setListener(
                            new MessageDialog.OnDialogButtonListener() {
                                @Override
                                public void onPositiveClick(View button, DialogInterface dialog, int which) {
                                    // Confirming starts the recording anyway. Declining does
                                    // nothing, and the user can edit the height.
                                    sendRecordStart();
                                }

                                @Override
                                public void onNegativeClick(View button, DialogInterface dialog, int which) {
                                }
                            }
                        )
                        .showQuietly();
                } else {
                    sendRecordStart();
                }
            }
            break;

            case R.id.button_Stop:
                sendRecordStop();
                break;

            default:
                break;
        }
    }

    /**
     * The layout is re-inflated, so all views are new. They must be rebound, refilled and reloaded
     * from the shared setting in the same order as in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setContentView(R.layout.activity_record_static_data_comnav);

        initViews();

        updateViewsFromParams();

        // State is requested again so the fresh views get status updates.
        DeviceConnectionManager.getInstance().sendString("log antenna\r\nlog datarecord\r\n");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_static_data_comnav);

        initViews();

        updateViewsFromParams();

        // 请求天线和记录状态
        DeviceConnectionManager.getInstance().sendString("log antenna\r\nlog datarecord\r\n");
    }

    /**
     * Runs on the main thread via the event bus. It forwards the error code to handler case 1.
     */
    public void onEventMainThread(CommandErrorEvent event) {
        if (null == event) {
            return;
        }

        // A new Message is built for each event, and the code goes under the key "Errcode" that
        // case 1 reads.
        Message message = new Message();

        message.what = 1;
        Bundle data = new Bundle();
        data.putInt("Errcode", event.getErrorCode());
        message.setData(data);

        if (null != messageHandler) {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Refreshes only the power indicator in the title. No other state changes.
     */
    public void onEventMainThread(TitleRefreshEvent event) {
        CustomSurveyTitle title = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        title.refreshPower();
    }

    /**
     * A location update refreshes the title's status display only.
     */
    public void onEventMainThread(LocationUpdateEvent event) {
        if (null == event) {
            return;
        }

        CustomSurveyTitle title = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        title.refreshStatus();
    }

    // 数据采集状态及要素
    public void onEventMainThread(RecordStatusEvent event) {
        if (null == event) {
            return;
        }

        // The event's fields are copied into a Bundle under string keys that case 3 looks up by
        // name. Renaming a key here without changing it there would make the handler read 0.
        Message message = new Message();

        message.what = 3;
        Bundle data = new Bundle();
        data.putInt("RecordStatus", event.getRecordStatus());
        data.putInt("DataFormat", event.getDataFormat());
        data.putInt("SampleInterval", event.getSampleInterval());
        data.putInt("FileInterval", event.getFileInterval());
        data.putBoolean("UseLoop", event.isUseLoop());
        data.putDouble("StorageSpace", event.getStorageSpace());
        data.putDouble("FreeSpace", event.getFreeSpace());
        data.putBoolean("AutoRecord", event.isAutoRecord());
        data.putInt("Errcode", event.getErrorCode());
        message.setData(data);

        if (null != messageHandler) {
            messageHandler.sendMessage(message);
        }
    }
}
