/*
 * Lets the user set up, start and stop a static recording on the connected device, and shows how
 * long the current recording has run. Settings are copied from the device's static setting into
 * recordSettings, shown in the views, read back from the views when Start is pressed, and turned
 * into a command list for the shared command queue. While the commands run, a waiting layout is
 * shown. Its dismissal, command results and location updates all pass through messageHandler,
 * which closes the screen, locks or unlocks the inputs, or moves the elapsed-time bar forward.
 * After each setContentView, setupViews must run first and refreshViewsFromSettings second,
 * because the second fills selectors that the first creates.
 */
package com.melvilor.device.setting;

import app.device.config.HeightMeasureMode;
import app.device.config.WorkMode2;
import app.device.config.RadioConfig;
import app.device.control.LocationUpdateEvent;
import app.device.control.CommandResultEvent;
import app.device.control.TitleRefreshEvent;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.MathUtils;
import com.melvilor.base.StringFormat;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.PromptDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.CommandQueue;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.location.LocationManager;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class RecordStaticDataActivity_ZX extends CommonEventBaseActivity implements View.OnClickListener, CustomTextViewLayoutSelect.OnItemSelectedListener {


    /**
     * Working copy of the static recording settings, edited on this screen and handed to
     * getStaticCommands on Start. Its fields are used as they stand: pin holds the name, interval
     * the PDOP limit, reconnectTimes the cut angle, timeout the record interval in ms, frequency
     * the record time in seconds, and group the finish action id.
     */
    private RadioConfig recordSettings = new RadioConfig();

    /**
     * Pole length read at creation, which finish compares against the live setting to decide
     * whether to save.
     */
    private double savedPoleLength = 0.0;

    /**
     * Message codes: 0 closes the screen after a successful command run, 1 refreshes which inputs
     * and buttons are usable, and 2 refreshes the title and the elapsed-time bar. Event callbacks
     * post here instead of doing the work themselves.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setViewVisibility(R.id.inputViewCustom, View.GONE);

                    finish();
                    break;

                case 1:
                    updateButtonsState();
                    break;

                case 2: {
                    ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshStatus();

                    // The elapsed-time bar only matters while the device is already recording in
                    // static mode.
                    if (WorkMode2.Static == DeviceCommandBase.getInstance().workState.workMode) {
                        // An empty ssid means no start time is known, so the device is asked for
                        // its static state instead of computing progress.
                        if (DeviceCommandBase.getInstance().workState.staticSetting.ssid.isEmpty()) {
                            DeviceCommandManager.getInstance().sendCommand("GET,STATIC_STATE\r\n");
                        } else {
                            // The current clock comes from the location fix, so progress is only
                            // updated while that fix is valid.
                            if (LocationManager.getInstance().isLocationValid()) {
                                String time = DeviceCommandBase.getInstance().workState.staticSetting.ssid;
                                tagDateTime dateTime = LocationManager.getInstance().getDateTime();
                                // Seconds elapsed since the start time, whose last six characters are hhmmss
                                int dTime = (dateTime.getHour() - MathUtils.toInt(time.substring(time.length() - 6, time.length() - 4))) * 3600 + (dateTime.getMinute() - MathUtils.toInt(time.substring(time.length() - 4, time.length() - 2))) * 60
                                        + (dateTime.getSecond() - MathUtils.toInt(time.substring(time.length() - 2))) + 18;
                                // A start time late in the day read just after midnight gives a
                                // negative difference, so one day is added. For example, a start
                                // at 235950 read at 00:00:10 gives -82800 - 3540 - 40 + 18 =
                                // -86362, and adding 86400 gives 38.
                                if (dTime < 0) {
                                    dTime += 86400;
                                }

                                ((CustomProgressBar) findViewById(R.id.progressBar_TimeCount)).setProgress(dTime);
                            }
                        }
                    }

                    break;
                }

                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_static_data);

        // Read before setupViews attaches the pole length text watcher, so filling the field here
        // does not write the value straight back into the settings.
        this.savedPoleLength = SoftwareSettings.getInstance().getExtendPoleLength();
        setDistanceValue(R.id.editText_ExtendPoleLength, this.savedPoleLength);

        setupViews();

        // The copy is taken after setupViews, so the default selections made in initSelectors are
        // replaced by the device's values in the next step.
        recordSettings.copyFrom(DeviceCommandBase.getInstance().workState.staticSetting);

        // This also runs updateButtonsState, so the inputs open up or lock at once to match the
        // device's current work mode.
        refreshViewsFromSettings();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The locale is applied before the layout is inflated again, so the new views pick up
        // strings in the chosen language.
        SoftwareSettings.getInstance().getLanguageType().applyLocale(this);

        // The layout is inflated again for the new locale, so listeners and selectors are set up
        // once more. The pole length is shown from the settings, which hold any edit.
        setContentView(R.layout.activity_record_static_data);

        setDistanceValue(R.id.editText_ExtendPoleLength, SoftwareSettings.getInstance().getExtendPoleLength());

        setupViews();

        // The views are filled from recordSettings, which only Start, the measure height field and
        // the antenna type selector write to. Unsubmitted edits to the name, PDOP, cut angle,
        // interval and time fields therefore return to their last stored values.
        refreshViewsFromSettings();
    }

    @Override
    public void finish() {
        // Pressing back first closes the on-screen custom input panel and leaves the activity
        // open.
        View inputView = findViewById(R.id.inputViewCustom);
        if (null != inputView && View.VISIBLE == inputView.getVisibility()) {
            inputView.setVisibility(View.GONE);
            return;
        }

        CustomCommandWaittingLayout commandWaitting = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        // While commands are still running, finishing is refused, so the waiting layout always
        // gets to report its result.
        if (commandWaitting.getVisibility() == View.VISIBLE) {
            return;
        } else {
            // Clearing the listener stops a late dismissal from posting code 0 or 1 to the handler
            // of a closed screen.
            commandWaitting.setOnCommandListener(null);
        }
        // The extend pole length is written back live by its text watcher, so settings are saved
        // here only when the value differs from the one read at creation.
        if (Math.abs(this.savedPoleLength - SoftwareSettings.getInstance().getExtendPoleLength()) >= 0.0001) SoftwareSettings.getInstance().save();

        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_Stop:
                stopRecord();
                break;

            case R.id.button_Start:
                startRecord();
                break;

            default:
                break;
        }
    }

    private void initSelectors() {
        // Record interval
        CustomTextViewLayoutSelect selectRecordInterval = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
        // Item ids are record intervals in milliseconds. Second-based intervals are always
        // offered; higher rates depend on the device's maximum frequency.
        selectRecordInterval.addItem("60s", 60000);
        selectRecordInterval.addItem("30s", 30000);
        selectRecordInterval.addItem("15s", 15000);
        selectRecordInterval.addItem("10s", 10000);
        selectRecordInterval.addItem("5s", 5000);
        selectRecordInterval.addItem("2s", 2000);
        selectRecordInterval.addItem("1HZ", 1000);
        int interval = DeviceCommandBase.getInstance().deviceInfo.gnssInfo.maxFrequency;
        // A missing or non-positive maximum frequency is treated as 50, which offers every rate up
        // to 50HZ but not 100HZ. For example, a maximum of 10 adds 2HZ, 5HZ and 10HZ after 1HZ.
        if (interval <= 0) interval = 50;
        if (interval >= 2) {
            selectRecordInterval.addItem("2HZ", 500);
        }
        if (interval >= 5) {
            selectRecordInterval.addItem("5HZ", 200);
        }
        if (interval >= 10) {
            selectRecordInterval.addItem("10HZ", 100);
        }
        if (interval >= 20) {
            selectRecordInterval.addItem("20HZ", 50);
        }
        if (interval >= 50) {
            selectRecordInterval.addItem("50HZ", 20);
        }
        if (interval >= 100) {
            selectRecordInterval.addItem("100HZ", 10);
        }

        // Measuring antenna type
        CustomTextViewLayoutSelect selectAntennaType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);
        // Only this selector uses the activity's own onItemSelected; the record time selector gets
        // its own listener below.
        selectAntennaType.setOnItemSelectedListener(this);
        selectAntennaType.addItem(HeightMeasureMode.PHASE_CENTER.getTitle(), HeightMeasureMode.PHASE_CENTER.getCode());
        selectAntennaType.addItem(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getCode());
        selectAntennaType.addItem(HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getCode());
        selectAntennaType.addItem(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getTitle(), HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getCode());

        // PDOP
        CustomTextViewLayoutSelectEdit editTextPDOP = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_PDOP);
        editTextPDOP.setSelectItems(new String[]{"0.5", "1.0", "2.0", "3.0", "5.0", "10.0", "15.0", "20.0", "50.0", "99.9"});

        // CutAngle
        CustomTextViewLayoutSelectEdit editTextCutAngle = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_CutAngle);
        editTextCutAngle.setSelectItems(new String[]{"1", "2", "3", "5", "10", "15", "20", "25", "30", "35", "40", "45"});

        // record time
        final CustomTextViewLayoutSelect selectRecordTime = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
        // Ids are record times in seconds, and 0 means no time limit.
        selectRecordTime.addItem(getString(R.string.string_not_limit), 0);
        selectRecordTime.addItem("15min", 15 * 60);
        selectRecordTime.addItem("30min", 30 * 60);
        selectRecordTime.addItem("60min", 60 * 60);
        selectRecordTime.addItem("90min", 90 * 60);
        selectRecordTime.addItem("120min", 120 * 60);
        selectRecordTime.setOnItemSelectedListener(new CustomTextViewLayoutSelect.OnItemSelectedListener() {

            @Override
            public void onItemSelected(View view, String strText, int nID) {
                CustomTextViewLayoutSelectCustom selectRecordTime = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_RecordTime);

                int waittingTime = nID;
                // A negative id marks a custom entry, whose label is read as minutes. For example,
                // "45min" gives 2700 seconds, and that entry is then selected again by the label
                // "45min".
                if (nID < 0) {
                    int minute = MathUtils.toInt(strText.replace("min", ""));
                    waittingTime = minute * 60;
                    selectRecordTime.selectByLabel(StringFormat.format("%dmin", waittingTime / 60), false);
                }

                ((CustomProgressBar) findViewById(R.id.progressBar_TimeCount))
                        .setMaxTimeCount(waittingTime + 18);

                // The finish action only applies to a limited recording, so it is hidden when the
                // time is unlimited.
                setViewVisibility(R.id.layoutSelect_FinishExecute, selectRecordTime.getVisibility() == View.VISIBLE && waittingTime > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Preselects 15 minutes as the default before refreshViewsFromSettings applies the
        // device's value.
        selectRecordTime.selectById(15 * 60);

        // finish work
        CustomTextViewLayoutSelect selectFinishExecute = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_FinishExecute);
        selectFinishExecute.appendItem(getString(R.string.string_shut_down));
        selectFinishExecute.appendItem(getString(R.string.string_switch_to_rover));
        // Preselects the finish entry with id 1 until refreshViewsFromSettings selects the stored
        // group.
        selectFinishExecute.selectById(1);
    }

    private void setupViews() {
        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).setStaticSetting(true);

        setClickListener(R.id.button_Start, this);

        setClickListener(R.id.button_Stop, this);

        CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        // Fields are bound to the custom input panel only when the layout contains one and the
        // setting enables it; otherwise the fields keep their normal input.
        if (inputView != null && SoftwareSettings.getInstance().isCustomInputEnabled()) {
            bindCustomInput(R.id.editText_Name, inputView);

            bindCustomInput(R.id.editText_ExtendPoleLength, inputView);

            bindCustomInput(R.id.editText_MeasureHeight, inputView);
        }

        CustomProgressBar progressBarTimeCount = (CustomProgressBar) findViewById(R.id.progressBar_TimeCount);
        // A maximum of 0 keeps the bar empty until a record time is chosen or the recording
        // starts.
        progressBarTimeCount.setMaxTimeCount(0);

        CustomCommandWaittingLayout commandWaitting = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        commandWaitting.setOnCommandListener(new CustomCommandWaittingLayout.OnCommandListener() {

            @Override
            public void onDismissed(boolean bResult) {
                // A successful run closes the screen through code 0. A failed run only refreshes
                // the inputs and buttons through code 1, so the user can try again.
                if (bResult) {
                    RecordStaticDataActivity_ZX.this.messageHandler.sendEmptyMessage(0);
                } else {
                    RecordStaticDataActivity_ZX.this.messageHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onStopped() {
            }
        });

        ((CustomEditTextLayout) findViewById(R.id.editText_MeasureHeight)).addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                double dMeasureHeight = RecordStaticDataActivity_ZX.this.getDistanceValue(R.id.editText_MeasureHeight);
                // Each edit updates the antenna in recordSettings at once, so the shown antenna
                // height follows the typed measure height without pressing Start.
                RecordStaticDataActivity_ZX.this.recordSettings.antenna.setMeasureHeight(dMeasureHeight);
                RecordStaticDataActivity_ZX.this.setDistanceValue(R.id.textView_AntennaHeight, RecordStaticDataActivity_ZX.this.recordSettings.antenna.getAntennaHeight());
            }
        });

        ((CustomEditTextLayout) findViewById(R.id.editText_ExtendPoleLength)).addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                double dPoleLength = RecordStaticDataActivity_ZX.this.getDistanceValue(R.id.editText_ExtendPoleLength);
                // The pole length is written to the settings on every edit but only persisted in
                // finish, and only when it differs from savedPoleLength.
                SoftwareSettings.getInstance().setExtendPoleLength(dPoleLength);
                RecordStaticDataActivity_ZX.this.setDistanceValue(R.id.textView_AntennaHeight, RecordStaticDataActivity_ZX.this.recordSettings.antenna.getAntennaHeight());
            }
        });

        // Selectors are filled after the listeners above are attached and after the custom input
        // panel is bound.
        this.initSelectors();
    }

    private void startRecord() {
        // 1.更新参数设置
        if (false == saveInputToSettings()) return;

        // 2.更新时间
        CustomTextViewLayoutSelect selectRecordTime = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
        // The seconds are worked out the same way as in the record time listener, so the bar's
        // maximum also matches a custom minutes entry.
        int waittingTime = selectRecordTime.getSelectedId();
        if (waittingTime < 0) {
            int minute = MathUtils.toInt(selectRecordTime.getText().replace("min", ""));
            waittingTime = minute * 60;
        }

        ((CustomProgressBar) findViewById(R.id.progressBar_TimeCount)).setMaxTimeCount(waittingTime + 18);

        // 3.发送开始指令
        final ArrayList<CommandItem> commandItemList = DeviceCommand2.getInstance().getStaticCommands(this.recordSettings);
        // With a null list nothing is queued and no waiting layout is shown, so the Start button
        // stays as it is.
        if (commandItemList != null) {
            CommandQueue.getInstance().addCommands(commandItemList);
            ((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout)).startWithClose(false);
        }
    }

    private void stopRecord() {
        final ArrayList<CommandItem> commandItemList = DeviceCommand2.getInstance().getStopStaticCommands();
        // Stopping uses the same queue and waiting layout as Start, so its result also reaches the
        // handler through onDismissed.
        if (commandItemList != null) {
            CommandQueue.getInstance().addCommands(commandItemList);
            ((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout)).startWithClose(false);
        }
    }

    private void updateButtonsState() {
        // During a static recording every setting is locked and only Stop is offered. The extend
        // pole length field is not among the locked views.
        boolean bStaticMode = (WorkMode2.Static == DeviceCommandBase.getInstance().workState.workMode);

        setViewEnabled(R.id.editText_Name, !bStaticMode);

        setViewEnabled(R.id.editText_PDOP, !bStaticMode);

        setViewEnabled(R.id.editText_CutAngle, !bStaticMode);

        setViewEnabled(R.id.layoutSelect_RecordInterval, !bStaticMode);

        setViewEnabled(R.id.layoutSelect_RecordTime, !bStaticMode);

        setViewEnabled(R.id.layoutSelect_FinishExecute, !bStaticMode);

        setViewEnabled(R.id.layoutSelect_MeasureType, !bStaticMode);

        setViewEnabled(R.id.editText_MeasureHeight, !bStaticMode);

        CustomTextViewLayoutSelect selectRecordTime = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
        int waittingTime = selectRecordTime.getSelectedId();
        if (waittingTime < 0) {
            int minute = MathUtils.toInt(selectRecordTime.getText().replace("min", ""));
            waittingTime = minute * 60;
        }

        // The elapsed-time bar is shown only while recording with a time limit; an unlimited
        // recording has no bar to fill.
        setViewVisibility(R.id.progressBar_TimeCount, bStaticMode && waittingTime > 0 ? View.VISIBLE : View.GONE);

        setViewVisibility(R.id.button_Start, bStaticMode ? View.GONE : View.VISIBLE);

        setViewVisibility(R.id.button_Stop, bStaticMode ? View.VISIBLE : View.GONE);
    }

    private boolean saveInputToSettings() {
        // A getViewVisibility value of 0 is View.VISIBLE, so a hidden name field is not required.
        if (0 == getViewVisibility(R.id.editText_Name) && isViewTextEmpty(R.id.editText_Name)) {
            showToast(R.string.string_prompt_input_name_error);
            return false;
        }

        CustomTextViewLayoutSelectEdit editTextPDOP = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_PDOP);
        double dPDOP = editTextPDOP.getDoubleValue();
        // The 99.9 upper limit is checked only while the PDOP field is visible, but a negative
        // value is always rejected.
        if ((0 == getViewVisibility(R.id.editText_PDOP) && dPDOP > 99.9)
                || (dPDOP < 0.0)) {
            PromptDialog pData = new PromptDialog(this, getString(R.string.string_prompt), getString(R.string.prompt_podp_limit), getString(R.string.button_ok), null);
            pData.setCancelable(false);
            pData.show();
            return false;
        }

        // Nothing is written to recordSettings until both checks pass, so a rejected Start leaves
        // the earlier values in place.
        recordSettings.pin = getViewText(R.id.editText_Name);
        recordSettings.interval = dPDOP;

        CustomTextViewLayoutSelectEdit editTextCutAngle = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_CutAngle);
        recordSettings.reconnectTimes = editTextCutAngle.getIntValue();

        CustomTextViewLayoutSelect selectRecordInterval = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
        recordSettings.timeout = selectRecordInterval.getSelectedId();

        CustomTextViewLayoutSelect selectRecordTime = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
        int nTimeSeconds = selectRecordTime.getSelectedId();
        // A custom entry is turned from its minutes label into seconds; for example, "90min" would
        // be stored as 5400.
        if (nTimeSeconds < 0) {
            int minute = MathUtils.toInt(selectRecordTime.getText().replace("min", ""));
            nTimeSeconds = minute * 60;
        }
        recordSettings.frequency = nTimeSeconds;

        CustomTextViewLayoutSelect selectFinishExecute = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_FinishExecute);
        recordSettings.group = selectFinishExecute.getSelectedId();

        return true;
    }

    private void refreshViewsFromSettings() {
        setViewText(R.id.editText_Name, recordSettings.pin);

        ((CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_PDOP)).setValueText(String.valueOf(recordSettings.interval));

        ((CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_CutAngle)).setValueText(String.valueOf(recordSettings.reconnectTimes));

        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval)).selectById(recordSettings.timeout);

        CustomTextViewLayoutSelect selectRecordTime = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
        boolean bFound = false;
        // Checks whether the stored record time matches one of the existing entries' ids.
        for (int i = 0; i < selectRecordTime.size(); i++) {
            if (selectRecordTime.getValueId(i) == recordSettings.frequency) {
                bFound = true;
                break;
            }
        }
        if (!bFound) {
            // A stored time with no matching entry gets its own entry. For example, 2700 seconds
            // adds "45min" with id 2700. Because of integer division, 100 seconds would be
            // labelled "1min" while keeping id 100.
            selectRecordTime.addItem(StringFormat.format("%dmin", recordSettings.frequency / 60), recordSettings.frequency);
        }
        selectRecordTime.selectById(recordSettings.frequency);

        CustomTextViewLayoutSelect selectFinishExecute = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_FinishExecute);
        selectFinishExecute.selectById(recordSettings.group);

        // Measuring antenna type
        CustomTextViewLayoutSelect selectAntennaType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);
        // Selecting the stored code can call onItemSelected, which sets the measure type again and
        // decides whether the extend pole length field is shown.
        selectAntennaType.selectById(recordSettings.antenna.getMeasureType().getCode());

        // Filling this field fires its text watcher, which writes the same height back into
        // recordSettings.antenna.
        setDistanceValue(R.id.editText_MeasureHeight, recordSettings.antenna.getMeasureHeight());

        setDistanceValue(R.id.textView_AntennaHeight, recordSettings.antenna.getAntennaHeight());
        updateButtonsState();
    }

    @Override
    public void onItemSelected(View view, String strText, int nID) {
        // The pole length field is shown only for SLANTING_FORM_ALTIMETRY; every other code hides
        // it.
        recordSettings.antenna.setMeasureType(HeightMeasureMode.fromCode(nID));
        setViewVisibility(R.id.editText_ExtendPoleLength, (HeightMeasureMode.fromCode(nID) == HeightMeasureMode.SLANTING_FORM_ALTIMETRY) ? View.VISIBLE : View.GONE);
        setDistanceValue(R.id.textView_AntennaHeight, recordSettings.antenna.getAntennaHeight());
    }

    /**
     * Only the power part of the title is refreshed here, while location updates refresh its full
     * status through code 2.
     */
    public void onEventMainThread(TitleRefreshEvent param) {
        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshPower();
    }

    public void onEventMainThread(LocationUpdateEvent event) {
        if (event == null) {
            return;
        }

        // Every location update triggers a progress refresh, which reads the new fix time in the
        // handler.
        messageHandler.sendEmptyMessage(2);
    }

    public void onEventMainThread(CommandResultEvent event) {
        if (event == null) {
            return;
        }

        // Any command result may have changed the work mode, so the locked or unlocked state of
        // the inputs and the visible button are worked out again.
        messageHandler.sendEmptyMessage(1);
    }
}
