/*
 * Lets the user set up static (raw-data) recording on a connected receiver: the record name, PDOP
 * limit, cut angle, record interval, data format, auto-record flag, record duration and antenna
 * height. onCreate copies the device's current static settings into a local RadioConfig. initViews
 * and initSelectors then build the options the current device command type supports, and
 * loadSettingsToViews shows the values. Measure type and height go into the config as the user
 * edits them, and the other fields are read when Apply is pressed. The chosen command list is
 * queued in CommandResponseHandler and a waiting layout runs it. Its outcome, or any
 * CommandResultEvent, is posted to the handler, which either closes the screen or refreshes the
 * enabled and visible state of the controls.
 */
package com.melvilor.device.setting;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.IcegpsNewCommandSet;
import com.melvilor.device.command.QuectelCommandBuilder;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

import app.device.config.HeightMeasureMode;
import app.device.config.RadioConfig;
import app.device.config.WorkMode2;
import app.device.control.CommandResultEvent;

public class StaticSettingActivity extends CommonEventBaseActivity implements View.OnClickListener, CustomTextViewLayoutSelect.SelectListener {
    /**
     * Working copy of the static settings that the screen edits. Some fields carry values their
     * names do not suggest: pin holds the record name, interval the PDOP limit, reconnectTimes the
     * cut angle, timeout the record interval in ms, mode the data format id and frequency the
     * record duration in seconds.
     */
    RadioConfig settings;
    
    /**
     * Pole length read from SettingsStore in onCreate; finish compares against it to decide
     * whether the store must be saved.
     */
    private double extendPoleLength = 0.0;

    
    /**
     * The config is created here so that the listeners always find a non-null object; onCreate
     * then overwrites its contents with copyFrom.
     */
    public StaticSettingActivity() {
        super();
        
        settings = new RadioConfig();
    }

    /**
     * Fills the selector controls with the choices the connected device allows. initViews calls it
     * last, so a layout rebuilt in onConfigurationChanged gets its labels added only once.
     */
    private void initSelectors() {
        CustomTextViewLayoutSelect selectRecordInterval = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
        selectRecordInterval.addLabelWithId("60s", 60000);
        selectRecordInterval.addLabelWithId("30s", 30000);
        selectRecordInterval.addLabelWithId("15s", 15000);
        selectRecordInterval.addLabelWithId("10s", 10000);

        selectRecordInterval.addLabelWithId("5s", 5000);
        selectRecordInterval.addLabelWithId("2s", 2000);
        selectRecordInterval.addLabelWithId("1HZ", 1000);

        // Interval ids are the period in milliseconds (1000 / Hz), so 5HZ maps to 200. Higher
        // rates are offered only up to the device maximum: with maxFrequency 10 the list ends at
        // 10HZ (100 ms).
        int nMaxFrequency = DeviceCommandBase.getInstance().deviceInfo.hardware.maxFrequency;
        // An unknown or zero maximum is treated as 50, which lists rates up to 50HZ but not 100HZ.
        if (nMaxFrequency <= 0) {
            nMaxFrequency = 50;
        }
        if (nMaxFrequency >= 2) {
            selectRecordInterval.addLabelWithId("2HZ", 500);
        }
        if (nMaxFrequency >= 5) {
            selectRecordInterval.addLabelWithId("5HZ", 200);
        }
        if (nMaxFrequency >= 10) {
            selectRecordInterval.addLabelWithId("10HZ", 100);
        }

        if (nMaxFrequency >= 20) {
            selectRecordInterval.addLabelWithId("20HZ", 50);
        }

        if (nMaxFrequency >= 50) {
            selectRecordInterval.addLabelWithId("50HZ", 20);
        }

        if (nMaxFrequency >= 100) {
            selectRecordInterval.addLabelWithId("100HZ", 10);
        }

        CustomTextViewLayoutSelect selectMeasureType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);
        selectMeasureType.setSelectListener(this);

        // Each command type gets its own set of height measure modes, listed by HeightMeasureMode
        // code. Any type not named here gets all five modes.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QXWZ) {
            selectMeasureType.addLabelWithId(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getCode());
            selectMeasureType.addLabelWithId(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getTitle(), HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getCode());
        } else  if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
            selectMeasureType.addLabelWithId(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getCode());
            selectMeasureType.addLabelWithId(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getTitle(), HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getCode());
            selectMeasureType.addLabelWithId(HeightMeasureMode.PHASE_CENTER.getTitle(), HeightMeasureMode.PHASE_CENTER.getCode());
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
            selectMeasureType.addLabelWithId(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getCode());
            selectMeasureType.addLabelWithId(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getTitle(), HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getCode());
            selectMeasureType.addLabelWithId(HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getCode());
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
            selectMeasureType.addLabelWithId(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getTitle(), HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getCode());
            selectMeasureType.addLabelWithId(HeightMeasureMode.PHASE_CENTER.getTitle(), HeightMeasureMode.PHASE_CENTER.getCode());
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL) {
            selectMeasureType.addLabelWithId(HeightMeasureMode.PHASE_CENTER.getTitle(), HeightMeasureMode.PHASE_CENTER.getCode());
            selectMeasureType.addLabelWithId(HeightMeasureMode.SLANTING_FORM_ALTIMETRY.getTitle(), HeightMeasureMode.SLANTING_FORM_ALTIMETRY.getCode());
            selectMeasureType.addLabelWithId(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getTitle(), HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getCode());
        } else {
            selectMeasureType.addLabelWithId(HeightMeasureMode.PHASE_CENTER.getTitle(), HeightMeasureMode.PHASE_CENTER.getCode());
            selectMeasureType.addLabelWithId(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getCode());
            selectMeasureType.addLabelWithId(HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getTitle(), HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE.getCode());
            selectMeasureType.addLabelWithId(HeightMeasureMode.SLANTING_FORM_ALTIMETRY.getTitle(), HeightMeasureMode.SLANTING_FORM_ALTIMETRY.getCode());
            selectMeasureType.addLabelWithId(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getTitle(), HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getCode());
        }

        // When only one mode is offered, the selector is disabled because there is no other choice
        // to make.
        if (selectMeasureType.size() <= 1) {
            selectMeasureType.setEnabled(false);
        }

        CustomTextViewLayoutSelectEdit editPDOP = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_PDOP);
        editPDOP.addLabelArray(new String[] { "0.5", "1.0", "2.0", "3.0", "5.0", "10.0", "15.0", "20.0", "50.0", "99.9"});
        
        // Devices without a PDOP limit hide the field. readInputToSettings checks the PDOP range
        // only while the field is visible.
        if (!DeviceCommand2.getInstance().hasPdopLimit()) {
            setViewVisibility(R.id.editText_PDOP, View.GONE);
        }

        CustomTextViewLayoutSelectEdit editCutAngle = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_CutAngle);
        editCutAngle.addLabelArray(new String[] { "1", "2", "3", "5", "10", "15", "20", "25", "30", "35", "40", "45"});

        // For the Quectel type the unlimited option (id 0) is left out. That type instead gets a
        // 1440min entry and a custom range of 10 to 1440.
        boolean bIsINS = (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL);
        
        CustomTextViewLayoutSelectCustom selectRecordTime = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_RecordTime);
        if (!bIsINS) {
            selectRecordTime.addLabelWithId(getString(R.string.string_not_limit), 0);
        }
        selectRecordTime.addLabelWithId("15min", 900);
        selectRecordTime.addLabelWithId("30min", 1800);
        selectRecordTime.addLabelWithId("60min", 3600);
        selectRecordTime.addLabelWithId("90min", 5400);
        selectRecordTime.addLabelWithId("120min", 7200);
        if (bIsINS) {
            selectRecordTime.addLabelWithId("1440min", 24 * 3600);
            selectRecordTime.setRange(10, 1440);
        }
        
        // A negative id marks a custom entry. Its minutes are parsed out of the label and selected
        // again by a normalised label. Example: "45min" parses to 45 and selects "45min", because
        // 45 * 60 / 60 is 45.
        selectRecordTime.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View selectView, final String strShowLabel, final int nRealValue) {
                CustomTextViewLayoutSelectCustom selectRecordTime = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_RecordTime);
                if (nRealValue < 0) {
                    int nMinute = GeoMath.parseInt(strShowLabel.replace("min", ""));
                    selectRecordTime.selectByLabel(StringUtils.format2("%dmin", nMinute * 60 / 60), false);
                }
            }
        });
        // The 15-minute default holds only until loadSettingsToViews selects the device's stored
        // duration.
        selectRecordTime.selectById(900);

        // For Quectel the auto-record check takes effect at once. A toggle writes the shared
        // device work state and sends its own command, whether or not Apply is pressed.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL) {
            CustomCheckButton check = (CustomCheckButton) findViewById(R.id.checkButtonStaticRecordAutoRec);
            check.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
                @Override
                public void onCheckedChanged(Button ch, boolean isChecked) {
                    // The compare keeps a check change that only repeats the device's current
                    // state from sending a command again.
                    if (DeviceCommandBase.getInstance().workState.staticSetting.autoRetry != isChecked) {
                        DeviceCommandBase.getInstance().workState.staticSetting.autoRetry = isChecked;

                        // send command
                        String strCommand = QuectelCommandBuilder.withChecksum( StringUtils.format2("++WR,RECORD_AUTO,%d", isChecked ? 1 : 0));
                        // The checksummed command string is terminated with CR LF before it is
                        // sent.
                        strCommand = strCommand + "\r\n";
                        DeviceConnectionManager.getInstance().sendString(strCommand);
                    }
                }
            });
        }

        CustomTextViewLayoutSelect selectDataFormat = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataFormat);
        // The device reports its formats as one '|'-separated string, and empty pieces are
        // skipped. For example "A|B||C" gives the labels A, B and C.
        String[] strFormatArray = DeviceCommandBase.getInstance().workState.staticSetting.formatList.split("\\|");
        if (strFormatArray != null && strFormatArray.length > 0) {
            for (int i = 0; i < strFormatArray.length; ++i) {
                if (!strFormatArray[i].isEmpty()) {
                    selectDataFormat.addLabel(strFormatArray[i]);
                }
            }
        }

        // The format selector is only made visible here. When the list is empty it keeps the
        // visibility set in the layout.
        if (selectDataFormat.size() > 0) {
            selectDataFormat.setVisibility(View.VISIBLE);
        }

        selectDataFormat.selectById(0);
    }

    /**
     * Shows or hides fields according to the command type, then wires up buttons, custom input,
     * the waiting layout and text watchers. Because the watchers are attached here, values set on
     * the views before this call do not trigger them.
     */
    private void initViews() {
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_KQGEO_M8 || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_KQGEO_M8mini || DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_KQGEO_M8Pro) {
            setViewVisibility(R.id.editText_PDOP, View.GONE);
            setViewVisibility(R.id.linearLayout_Antenna, View.GONE);
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
            if (!((IcegpsNewCommandSet) DeviceCommand2.getInstance()).supportsRecordSettings()) {
                setViewVisibility(R.id.editText_CutAngle, View.GONE);
                setViewVisibility(R.id.editText_PDOP, View.GONE);
                setViewVisibility(R.id.linearLayout_Antenna, View.GONE);
            } else {
                setViewVisibility(R.id.layoutSelect_RecordTime, View.VISIBLE);
            }
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZV_NAV) {
            setViewVisibility(R.id.layoutSelect_RecordTime, View.VISIBLE);
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL) {
            setViewText(R.id.button_Apply, getString(R.string.button_start));
            setViewVisibility(R.id.layoutSelect_RecordTime, View.VISIBLE);
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN) {
            setViewVisibility(R.id.editText_Name, View.GONE);
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV) {
            setViewVisibility(R.id.editText_PDOP, View.GONE);
            // The length guard keeps substring(2, 4) within the string. Any other code hides the
            // name, interval, cut angle and antenna fields.
            String strVersion = DeviceCommandBase.getInstance().deviceInfo.version;
            // the model code inside the version string decides which fields are shown
            if (strVersion.length() > 5 && ( "31".equals(strVersion.substring(2, 4)) || "A3".equals(strVersion.substring(2, 4)) || "C6".equals(strVersion.substring(2, 4)))) {
                setViewVisibility(R.id.editText_Name, View.VISIBLE);
                setViewVisibility(R.id.layoutSelect_RecordInterval, View.VISIBLE);
                setViewVisibility(R.id.editText_CutAngle, View.VISIBLE);
                setViewVisibility(R.id.linearLayout_Antenna, View.VISIBLE);
            } else {
                setViewVisibility(R.id.editText_Name, View.GONE);
                setViewVisibility(R.id.layoutSelect_RecordInterval, View.GONE);
                setViewVisibility(R.id.editText_CutAngle, View.GONE);
                setViewVisibility(R.id.linearLayout_Antenna, View.GONE);
            }
        }

        // When the device reports no auto-record support, the check is hidden, but
        // readInputToSettings still reads its checked state.
        if (!DeviceCommand2.getInstance().hasAutoRecord()) {
            setViewVisibility(R.id.checkButtonStaticRecordAutoRec, View.GONE);
        }

        setViewOnClickListener(R.id.button_Apply, this);
        setViewOnClickListener(R.id.button_Stop, this);

        // The custom keyboard is bound only when the layout contains it and the user enabled it in
        // the settings store.
        CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (null != inputView && SettingsStore.getInstance().isUseCustomInput()) {
            bindCustomInput(R.id.editText_Name, inputView);
            bindCustomInput(R.id.editText_ExtendPoleLength, inputView);
            bindCustomInput(R.id.editText_MeasureHeight, inputView);
        }

        // Waiting-layout results go through the handler. Success (message 0) closes the screen,
        // and failure (message 1) only refreshes the control states.
        CustomCommandWaittingLayout layoutWaitting = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        layoutWaitting.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
            @Override
            public void onDismissed(boolean bResult) {
                if (bResult) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onStopped() {
            }
        });

        // Each edit of the measured height updates the config at once and recomputes the shown
        // antenna height. readInputToSettings therefore never reads this field.
        CustomEditTextLayout editMeasureHeight = (CustomEditTextLayout) findViewById(R.id.editText_MeasureHeight);
        editMeasureHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                double fValue = getDistanceValue(R.id.editText_MeasureHeight);
                settings.antenna.setMeasureHeight(fValue);
                setDistanceValue(R.id.textView_AntennaHeight, settings.antenna.getAntennaHeight());
            }
        });

        // Pole length edits go straight into SettingsStore rather than the local config. They are
        // saved to storage only when finish sees a change of at least 0.0001.
        CustomEditTextLayout editExtendPoleLength = (CustomEditTextLayout) findViewById(R.id.editText_ExtendPoleLength);
        editExtendPoleLength.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                double fValue = getDistanceValue(R.id.editText_ExtendPoleLength);
                SettingsStore.getInstance().setExtendPoleLength(fValue);
                setDistanceValue(R.id.textView_AntennaHeight, settings.antenna.getAntennaHeight());
            }
        });

        // Selectors are filled last, after the listeners above are in place.
        initSelectors();
    }

    /**
     * Does nothing when input validation fails. A null command list from the command set means
     * nothing is queued and the waiting layout is not started.
     */
    private void sendSettings() {
        if (!readInputToSettings()) {
            return;
        }

        // replaceItems swaps out any pending command items, so only this settings batch is run and
        // reported by the waiting layout.
        ArrayList<CommandItem> taskItemArray = DeviceCommand2.getInstance().getStaticCommands(settings);
        if (null != taskItemArray) {
            CommandResponseHandler.getInstance().replaceItems(taskItemArray);
            CustomCommandWaittingLayout layoutWaitting = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
            layoutWaitting.start();
        }
    }

    /**
     * Stop needs no validation. It queues the device's stop-recording commands and starts the
     * waiting layout with startWithClose(false).
     */
    private void sendStop() {
        ArrayList<CommandItem> taskItemArray = DeviceCommand2.getInstance().getStopRecordingCommands();
        if (null != taskItemArray) {
            CommandResponseHandler.getInstance().replaceItems(taskItemArray);
            CustomCommandWaittingLayout layoutWaitting = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
            layoutWaitting.startWithClose(false);
        }
    }

    /**
     * Locks the editable fields and swaps Apply for Stop while a recording runs. Recording is
     * detected only for the South SDK type (which also needs Static work mode) and the Quectel
     * type. Every other type counts as not recording, so its fields stay editable and Apply stays
     * shown.
     */
    private void updateControlStates() {
        boolean bRecording = false;

        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
            bRecording = (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static && DeviceCommandBase.getInstance().workState.staticSetting.recording);
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL) {
            bRecording = DeviceCommandBase.getInstance().workState.staticSetting.recording;
        }

        setViewEnabled(R.id.editText_Name, !bRecording);
        setViewEnabled(R.id.editText_PDOP, !bRecording);
        setViewEnabled(R.id.editText_CutAngle, !bRecording);
        setViewEnabled(R.id.layoutSelect_RecordInterval, !bRecording);

        // The Quectel auto-record check is left enabled during recording, since its toggle sends
        // its own command.
        if (DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_QUECTEL) {
            setViewEnabled(R.id.checkButtonStaticRecordAutoRec, !bRecording);
        }

        setViewEnabled(R.id.layoutSelect_MeasureType, !bRecording);
        setViewEnabled(R.id.editText_MeasureHeight, !bRecording);

        // Exactly one of Apply and Stop is visible at any time.
        setViewVisibility(R.id.button_Apply, bRecording ? View.GONE : View.VISIBLE);
        setViewVisibility(R.id.button_Stop, bRecording ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies the working config into the views, then refreshes the control states from the
     * device's recording flag.
     */
    private void loadSettingsToViews() {
        setViewText(R.id.editText_Name, settings.pin);
        CustomTextViewLayoutSelectEdit editPDOP = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_PDOP);
        editPDOP.setValueText(StringUtils.formatFixed(settings.interval, 1));
 
        CustomTextViewLayoutSelectEdit editCutAngle = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_CutAngle);
        editCutAngle.setValueText(StringUtils.formatInt(settings.reconnectTimes));

        CustomTextViewLayoutSelect selectRecordInterval = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
        selectRecordInterval.selectById(settings.timeout);

        CustomTextViewLayoutSelect selectDataFormat = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataFormat);
        selectDataFormat.selectById(settings.mode);

        setViewChecked(R.id.checkButtonStaticRecordAutoRec, settings.autoRetry);

        CustomTextViewLayoutSelect selectMeasureType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);
        selectMeasureType.selectById(settings.antenna.getMeasureType().getCode());

        setDistanceValue(R.id.editText_MeasureHeight, settings.antenna.getMeasureHeight());
        setDistanceValue(R.id.textView_AntennaHeight, settings.antenna.getAntennaHeight());

        // A stored duration that matches none of the options is added as a label before it is
        // selected. For example 2700 s adds "45min". Integer division truncates, so 90 s would
        // show as "1min".
        CustomTextViewLayoutSelectCustom selectRecordTime = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_RecordTime);
        boolean bHasRecordTime = false;
        for (int i = 0; i < selectRecordTime.size(); ++i) {
            if (selectRecordTime.getValueId(i) == settings.frequency) {
                bHasRecordTime = true;
                break;
            }
        }

        if (!bHasRecordTime) {
            selectRecordTime.addLabelWithId(StringUtils.format2("%dmin", settings.frequency / 60), settings.frequency);
        }

        // This select runs after the label is added, so the stored duration can always be found.
        selectRecordTime.selectById(settings.frequency);

        updateControlStates();
    }

    /**
     * Validates the visible fields and, only when all of them pass, copies the inputs into the
     * config. It returns false after focusing the bad field and showing a toast, leaving the
     * config unchanged.
     */
    private boolean readInputToSettings() {
        String strName = getViewText(R.id.editText_Name);
        // A hidden name field is not validated, but its text is still copied into settings.pin
        // below.
        if (getViewVisibility(R.id.editText_Name) == View.VISIBLE) {
            if (strName.isEmpty()) {
                requestViewFocus(R.id.editText_Name);
                showToastRes(R.string.string_prompt_input_name_error);
                return false;
            }

            if (!StringUtils.isAlphanumeric(strName)) {
                requestViewFocus(R.id.editText_Name);
                showToastText(getString(R.string.string_prompt_input_value_error));
                return false;
            }
        }

        // The PDOP range 0.0 to 99.9 is inclusive at both ends and is checked only while the field
        // is shown. The value is stored in settings.interval either way.
        CustomTextViewLayoutSelectEdit editPDOP = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_PDOP);
        double podpLimit = editPDOP.getDoubleValue();
        if (editPDOP.getVisibility() == View.VISIBLE && (podpLimit > 99.9 || podpLimit < 0.0)) {
            showToastText(getString(R.string.prompt_podp_limit));
            return false;
        }

        settings.pin = strName;
        settings.interval = podpLimit;

        CustomTextViewLayoutSelectEdit editCutAngle = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_CutAngle);
        settings.reconnectTimes = editCutAngle.getIntValue();

        CustomTextViewLayoutSelect selectRecordInterval = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
        settings.timeout = selectRecordInterval.getSelectedId();

        CustomTextViewLayoutSelect selectDataFormat = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_DataFormat);
        settings.mode = selectDataFormat.getSelectedId();

        settings.autoRetry = isViewChecked(R.id.checkButtonStaticRecordAutoRec);

        // A hidden duration selector leaves settings.frequency as copied from the device.
        CustomTextViewLayoutSelectCustom selectRecordTime = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_RecordTime);
        if (selectRecordTime.getVisibility() == View.VISIBLE) {
            settings.frequency = selectRecordTime.getSelectedId();
        }

        return true;
    }

    /**
     * Serves only the measure-type selector, since the other selectors use their own listeners. It
     * applies the mode to the antenna config right away and recomputes the shown antenna height.
     */
    @Override
    public void onSelected(View selectView, String strShowLabel, int nRealValue) {

        Log.d("debugd", HeightMeasureMode.fromCode(nRealValue).toString()  + ": " + nRealValue);
        settings.antenna.setMeasureType(HeightMeasureMode.fromCode(nRealValue));

        // The pole length field is shown only for SLANTING_FORM_ALTIMETRY and hidden for every
        // other mode.
        setViewVisibility(R.id.editText_ExtendPoleLength, HeightMeasureMode.fromCode(nRealValue) == HeightMeasureMode.SLANTING_FORM_ALTIMETRY ? View.VISIBLE : View.GONE);

        setDistanceValue(R.id.textView_AntennaHeight, settings.antenna.getAntennaHeight());
    }

    /**
     * Finishing is intercepted: a visible custom keyboard is closed instead, and while a command
     * batch is running the request is ignored.
     */
    @Override
    public void finish() {
        View inputView = findViewById(R.id.inputViewCustom);
        if (inputView != null && inputView.getVisibility() == View.VISIBLE) {
            inputView.setVisibility(View.GONE);
            return;
        }

        CustomCommandWaittingLayout layoutWaitting = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        if (layoutWaitting.getVisibility() == View.VISIBLE) {
            return;
        }

        // The waiting listener is detached so that a late result does not post a finish or refresh
        // to a closing screen.
        layoutWaitting.setOnCommandListener(null);

        // The store is saved only when the pole length differs from the value at creation. For
        // example 1.5 to 1.8 saves, while 1.5 to 1.5 does not.
        if (Math.abs(extendPoleLength - SettingsStore.getInstance().getExtendPoleLength()) >= 0.0001) {
            SettingsStore.getInstance().saveConfig();
        }
        
        super.finish();
    }

    /**
     * Apply asks for confirmation when the antenna fields are shown and the computed height falls
     * outside 0 to 3. For example 3.0 prompts and 2.99 sends directly. Choosing No sends nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_Apply:

            // The height comes from the config, which the measure-height watcher and onSelected
            // keep current, not from a fresh read of the view.
            double fAntennaAfterMeasureHeight = settings.antenna.getAntennaHeight();
            if (getViewVisibility(R.id.linearLayout_Antenna) == View.VISIBLE && (fAntennaAfterMeasureHeight < 0.0 || fAntennaAfterMeasureHeight >= 3.0)) {
                new MessageDialog(StaticSettingActivity.this, R.string.string_prompt,
                        R.string.dialog_message_prompt_antenna_height, R.string.button_yes, R.string.button_no).setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveClick(View buttonView, DialogInterface dialog, int which) {
                        sendSettings();
                    }

                    @Override
                    public void onNegativeClick(View buttonView, DialogInterface dialog, int which) {
                    }
                }).showQuietly();
            } else {
                sendSettings();
            }

            break;

        case R.id.button_Stop:
            sendStop();
            break;
        }
    }

    /**
     * The layout is rebuilt and refilled from the working config, which is not copied from the
     * device again. Measure type and height survive because they are written as they change. Other
     * edits not yet applied are replaced by the config's values.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A new layout brings new views, so all listeners and selector labels must be set up again
        // by initViews.
        setContentView(R.layout.activity_static_setting);

        // Shows the pole length from the settings store, which holds any value typed since.
        setDistanceValue(R.id.editText_ExtendPoleLength, SettingsStore.getInstance().getExtendPoleLength());

        initViews();

        loadSettingsToViews();
    }

    /**
     * Loads the pole length and the device's static settings before the views are built and
     * filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_static_setting);

        // The pole length is set on the view before initViews attaches its watcher, so this first
        // display does not write back into the store.
        extendPoleLength = SettingsStore.getInstance().getExtendPoleLength();
        setDistanceValue(R.id.editText_ExtendPoleLength, extendPoleLength);
        
        // Must come before loadSettingsToViews, which shows whatever the config holds.
        settings.copyFrom(DeviceCommandBase.getInstance().workState.staticSetting);

        initViews();

        loadSettingsToViews();
    }

    // event handler
    public void onEventMainThread(CommandResultEvent event) {
        // Any non-null command result only triggers a refresh of the recording-dependent control
        // states.
        if (event == null) {
            return;
        }

        if (null != handler) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Runs UI changes posted from the waiting-layout callback and the event handler. Message 0
     * closes the keyboard and then finishes, and message 1 refreshes the control states. Other
     * message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // The custom keyboard is hidden first, because finish would otherwise only close it
            // and keep the screen open.
            case 0:
                setViewVisibility(R.id.inputViewCustom, View.GONE);
                finish();
                break;

            case 1:
                updateControlStates();
                break;
            }
        }
    };
}
