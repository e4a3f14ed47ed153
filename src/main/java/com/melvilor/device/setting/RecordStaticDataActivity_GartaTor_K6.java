/*
 * Drives a screen that records static GNSS data from a connected receiver into a .dat file named
 * after the point-name field. Start validates the form, saves the record time and queues device
 * commands; the waiting layout's dismiss callback then builds filePath and starts a one-second
 * timer. A non-empty filePath is the shared "recording" flag. The timer, the raw-data listener,
 * the control states and the back handling all read it. Stop, the timer reaching the configured
 * time, or a confirmed back press sends the stop commands and clears filePath, so the timer and
 * the file writes both end.
 */
package com.melvilor.device.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.DebugFileManager;
import app.device.config.HeightMeasureMode;
import app.device.config.RadioConfig;
import app.device.control.TitleRefreshEvent;

import java.io.File;
import java.util.ArrayList;

/**
 * Handles the Start and Stop clicks and receives selections from the measure-type selector.
 */
public class RecordStaticDataActivity_GartaTor_K6
    extends CommonEventBaseActivity
    implements View.OnClickListener, CustomTextViewLayoutSelect.SelectListener
{
  // 测量设置参数
  private RadioConfig recordData = new RadioConfig();

  /**
   * Full path of the .dat file being written, or empty when nothing is recording. Only
   * updateFilePath sets it and only stopRecord clears it.
   */
  private String filePath = "";
  // 已记录时间
  private int elapsedSeconds = 0;

  /**
   * Pole length read from the settings singleton in onCreate. finish compares it with the current
   * setting to decide whether settings need saving.
   */
  private double extendPoleLength = 0.0;

  /**
   * Moves progress-bar updates onto the thread that owns the views. Messages are posted from
   * timerTask and from the waiting-layout callback.
   */
  private Handler timerHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Only message 1 is handled. Any other value, including the 0 sent from onDismissed, falls
      // through with no effect.
      switch (msg.what) {
        case 1: {
          CustomProgressBar progressBar = (CustomProgressBar) (RecordStaticDataActivity_GartaTor_K6.this
              .findViewById(R.id.progressBar_TimeCount));
          progressBar.setProgress(elapsedSeconds);
        }
        break;
      }
    }
  };

  /**
   * Re-posts itself every second while recording. With a 300 s record time the first run comes one
   * second after the start and shows 0. The run that finds elapsedSeconds at 300 stops the
   * recording about 301 s after the start.
   */
  Runnable timerTask = new Runnable() {

    @Override
    public void run() {

      // An empty path ends the chain, because the task is not posted again. This is how stopRecord
      // halts the timer.
      if (filePath.isEmpty()) {
        return;
      }

      // 结束记录
      if (elapsedSeconds >= RecordPointConfig.getInstance().getStaticRecordTimeCount()) {
        // The limit is read from RecordPointConfig, which startRecord updates before any commands
        // are sent.
        stopRecord();

        return;
      }

      if (null != timerHandler) {
        timerHandler.sendEmptyMessage(1);
      }

      // The counter is incremented after the progress message is queued, so the bar shows the
      // value from before this tick.
      elapsedSeconds += 1;

      if (null != timerHandler) {
        timerHandler.postDelayed(this, 1000);
      }
    }
  };

  /**
   * Fills the four selectors. Record-interval ids are milliseconds and record-time ids are
   * seconds, and later code relies on both units.
   */
  private void initMeasureSettings() {
    final CustomTextViewLayoutSelect layoutSelect_MeasureType =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);
    layoutSelect_MeasureType.setSelectListener(this);
    layoutSelect_MeasureType.addLabelWithId(
        HeightMeasureMode.PHASE_CENTER.getTitle(), HeightMeasureMode.PHASE_CENTER.getCode());
    layoutSelect_MeasureType.addLabelWithId(
        HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getTitle(),
        HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getCode());
    // With fewer than two entries there is nothing to choose, so the selector is disabled.
    if (layoutSelect_MeasureType.size() <= 1) {
      layoutSelect_MeasureType.setEnabled(false);
    }

    final CustomTextViewLayoutSelectEdit layoutSelect_CutAngle =
        (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_CutAngle);
    layoutSelect_CutAngle.addLabelArray(
        new String[] {"1", "2", "3", "5", "10", "15", "20", "25", "30", "35", "40", "45"});
    // The cut angle is kept in recordData.reconnectTimes and checked against the list as text.
    layoutSelect_CutAngle.isValidText(TextFormat.formatInt(recordData.reconnectTimes));

    final CustomTextViewLayoutSelect layoutSelect_RecordInterval =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
    // Ids are in milliseconds. startRecord divides by 1000 for the TX command, and
    // checkAndSaveInput copies the id into recordData.timeout.
    layoutSelect_RecordInterval.addLabelWithId("60s", 60000);
    layoutSelect_RecordInterval.addLabelWithId("30s", 30000);
    layoutSelect_RecordInterval.addLabelWithId("15s", 15000);
    layoutSelect_RecordInterval.addLabelWithId("5s", 5000);
    layoutSelect_RecordInterval.addLabelWithId("2s", 2000);
    layoutSelect_RecordInterval.selectById(5000);

    final CustomTextViewLayoutSelect layoutSelect_RecordTime =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
    // Ids are seconds, for example 5 * 60 = 300 for the "5min" entry.
    layoutSelect_RecordTime.addLabelWithId("5min", 5 * 60);
    layoutSelect_RecordTime.addLabelWithId("10min", 10 * 60);
    layoutSelect_RecordTime.addLabelWithId("15min", 15 * 60);
    layoutSelect_RecordTime.addLabelWithId("30min", 30 * 60);
    layoutSelect_RecordTime.addLabelWithId("60min", 60 * 60);
    layoutSelect_RecordTime.setSelectListener(
        new CustomTextViewLayoutSelect.SelectListener() {
          @Override
          public void onSelected(View view, String itemTitle, int id) {
            final CustomTextViewLayoutSelectCustom layoutSelect_RecordTime =
                (CustomTextViewLayoutSelectCustom)
                    (RecordStaticDataActivity_GartaTor_K6.this.findViewById(
                        R.id.layoutSelect_RecordTime));

            int recordTimeCount = id;
            // A negative id marks a custom entry. Its label is parsed instead, so "45min" gives 60
            // * 45 = 2700 seconds, and that label is selected again.
            if (id < 0) {
              recordTimeCount = 60 * GeoMath.parseInt(itemTitle.replace("min", ""));

              layoutSelect_RecordTime.selectByLabel(
                  TextFormat.format2("%dmin", recordTimeCount / 60), false);
            }

            CustomProgressBar progressBar = (CustomProgressBar) (RecordStaticDataActivity_GartaTor_K6.this
                .findViewById(R.id.progressBar_TimeCount));
            // The progress bar's maximum follows the selected time, so it matches the limit
            // timerTask later checks.
            progressBar.setMaxTimeCount(recordTimeCount);
          }
        });
    // A saved time that matches none of the presets is only selectable after restoreSettingsToView
    // adds a label for it.
    layoutSelect_RecordTime.selectById(
        RecordPointConfig.getInstance().getStaticRecordTimeCount());
  }

  /**
   * Wires clicks, text watchers, the command-waiting callback and the raw-data listener, then
   * calls initMeasureSettings. onCreate and onConfigurationChanged both call it after
   * setContentView, because it looks up views in the current layout.
   */
  private void initListeners() {
    setClickListener(R.id.button_Start, this);
    setClickListener(R.id.button_Stop, this);

    final CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
    // The custom input view is bound to the three numeric fields only when the settings report
    // support for it.
    if (null != inputViewCustom && SoftwareSettings.getInstance().isSupported()) {
      bindInputView(R.id.editText_Name, inputViewCustom);
      bindInputView(R.id.editText_ExtendPoleLength, inputViewCustom);
      bindInputView(R.id.editText_MeasureHeight, inputViewCustom);
    }

    // The directory is shown in display form. updateFilePath and checkAndSaveInput convert it back
    // with fromDisplayPath.
    setText(
        R.id.textView_FilePath,
        FileStorageUtils.toDisplayPath(ProjectManager.getInstance().getProjectDataDir()));

    // 进度条
    final CustomProgressBar progressBar =
        (CustomProgressBar) findViewById(R.id.progressBar_TimeCount);
    // A maximum of 0 means no record time has been chosen yet.
    progressBar.setMaxTimeCount(0);

    final CustomCommandWaittingLayout commandWaittingLayout =
        (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);

    commandWaittingLayout.setOnCommandListener(
        new CustomCommandWaittingLayout.WaittingListener() {
          @Override
          public void onDismissed(boolean bSuccess) {
            // Recording really starts here. A dismiss with false resets the counter, builds
            // filePath from the current name and starts the timer one second later. A dismiss with
            // true only posts message 0.
            if (bSuccess) {
              if (null != RecordStaticDataActivity_GartaTor_K6.this.timerHandler) {
                RecordStaticDataActivity_GartaTor_K6.this.timerHandler.sendEmptyMessage(0);
              }

            } else {
              elapsedSeconds = 0;
              updateFilePath();
              if (null != RecordStaticDataActivity_GartaTor_K6.this.timerHandler) {
                RecordStaticDataActivity_GartaTor_K6.this.timerHandler.postDelayed(timerTask, 1000);
              }
            }
          }
          @Override
          public void onStopped() {}
        });

    // 天线高改变
    final CustomEditTextLayout customEditText_AntennaHeight =
        (CustomEditTextLayout) findViewById(R.id.editText_MeasureHeight);
    customEditText_AntennaHeight.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void afterTextChanged(Editable s) {
            // The typed measured height goes into recordData.antenna, and the antenna height
            // derived from it is shown in the read-only field.
            double dAntennaHeight =
                RecordStaticDataActivity_GartaTor_K6.this.getDoubleText(
                    R.id.editText_MeasureHeight);
            RecordStaticDataActivity_GartaTor_K6.this.recordData.antenna.setMeasureHeight(
                dAntennaHeight);
            RecordStaticDataActivity_GartaTor_K6.this.setDoubleText(
                R.id.textView_AntennaHeight,
                RecordStaticDataActivity_GartaTor_K6.this.recordData.antenna.getAntennaHeight());
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

    // 加长杆长度改变
    final CustomEditTextLayout customEditText_ExtendPoleLength =
        (CustomEditTextLayout) findViewById(R.id.editText_ExtendPoleLength);
    customEditText_ExtendPoleLength.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void afterTextChanged(Editable s) {
            double dExtendPoleLength =
                RecordStaticDataActivity_GartaTor_K6.this.getDoubleText(
                    R.id.editText_ExtendPoleLength);
            // The pole length is written to the settings singleton, not to recordData. finish
            // detects the change from that singleton.
            SoftwareSettings.getInstance().setExtendPoleLength(dExtendPoleLength);
            RecordStaticDataActivity_GartaTor_K6.this.setDoubleText(
                R.id.textView_AntennaHeight,
                RecordStaticDataActivity_GartaTor_K6.this.recordData.antenna.getAntennaHeight());
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

    // 监听连接时收到的原始数据
    DeviceConnectionManager.getInstance()
        .setRawDataListener(
            new ReceiveCallback() {
              // The buffer and scratch array belong to this listener instance and persist across
              // callbacks, so partial frames can finish in a later call.
              private ByteBufferReader bytebuff = new ByteBufferReader();
              private byte[] buf = new byte[1024];

              @Override
              public void onReceiverCallBack(int iLen, byte[] buff) {
                // Bytes are handled only while recording. Otherwise the buffer is reset below, so
                // leftover partial frames from an earlier recording are dropped.
                if (!RecordStaticDataActivity_GartaTor_K6.this.filePath.isEmpty()) {
                  // In TX command mode the incoming bytes are written to the file unchanged, with
                  // no frame parsing.
                  if (DeviceCommand2.getInstance().getCommandType()
                      == CommandType.TYPE_COMMAND_TX) {
                    DebugFileManager.writeGnssData(
                        RecordStaticDataActivity_GartaTor_K6.this.filePath, buff, iLen);
                    return;
                  }

                  // In other modes the bytes are buffered and split into frames that start with
                  // "$sta-s". Each frame has a decimal payload length between its first two commas
                  // after the header.
                  bytebuff.append(buff, iLen);

                  // At least 9 bytes are needed before a header check and comma search are
                  // attempted.
                  while (bytebuff.available() > 8) {
                    // The scan moves forward one byte at a time until the buffer starts with the
                    // six header bytes.
                    if (bytebuff.byteAt(0) != '$'
                        || bytebuff.byteAt(1) != 's'
                        || bytebuff.byteAt(2) != 't'
                        || bytebuff.byteAt(3) != 'a'
                        || bytebuff.byteAt(4) != '-'
                        || bytebuff.byteAt(5) != 's') {
                      bytebuff.skip(1);
                      continue;
                    }

                    // "$sta-s"
                    int index1 = -1;
                    // The search starts at offset 7, so a comma at offset 6 is not taken as the
                    // first one.
                    for (int i = 7; i < bytebuff.available(); i++) {
                      if (bytebuff.byteAt(i) == ',') {
                        index1 = i;
                        break;
                      }
                    }

                    // If no comma has arrived yet, the loop waits for more data and keeps the
                    // header in the buffer.
                    if (index1 < 0) {
                      break;
                    }

                    // 获取数据长度
                    int index2 = -1;
                    for (int i = 1 + index1; i < bytebuff.available(); i++) {
                      if (bytebuff.byteAt(i) == ',') {
                        index2 = i;
                        break;
                      }
                    }

                    // index2 stays -1 when the second comma is missing, so this catches both that
                    // case and an incomplete length field.
                    if (index2 <= index1) {
                      break;
                    }

                    byte[] desBytes = new byte[index2 - index1 - 1];
                    for (int i = 1 + index1; i < index2; i++) {
                      desBytes[i - index1 - 1] = bytebuff.byteAt(i);
                    }
                    // For the bytes "$sta-sXY,20," the commas are at 8 and 11, so desBytes holds
                    // "20" and dataLength is 20.
                    int dataLength = GeoMath.parseInt(new String(desBytes, 0, desBytes.length));

                    // A length above 4096, or one that is not positive, is treated as a false
                    // header match. Skipping one byte resynchronises the scan instead of waiting
                    // for a payload that may never come.
                    if (dataLength > 1024 * 4 || dataLength <= 0) {
                      bytebuff.skip(1);
                      continue;
                    }

                    // The whole payload must already be buffered. With the second comma at 12 and
                    // a length of 20, at least 33 bytes must be available. Otherwise the loop
                    // stops and the bytes stay for the next callback.
                    if (dataLength > 0 && bytebuff.available() >= index2 + 1 + dataLength) {
                      // Everything through the second comma is dropped, so the read below starts
                      // at the first payload byte.
                      bytebuff.skip(1 + index2);
                      // The scratch array grows to fit larger payloads and never shrinks. The
                      // earlier range check keeps it at 4096 bytes or less.
                      if (buf.length < dataLength) {
                        buf = new byte[dataLength];
                      }
                      bytebuff.readBytes(buf, dataLength);
                      DebugFileManager.writeGnssData(
                          RecordStaticDataActivity_GartaTor_K6.this.filePath, buf, dataLength);

                    } else {
                      break;
                    }
                  }
                  // Only complete frames are written. Any incomplete tail stays buffered for the
                  // next callback.
                  return;
                }

                // 初始化接收数据缓冲区
                bytebuff.reset();
              }
            });

    // The measure-type selector is set up after the watchers, so restoreSettingsToView can select
    // values that the listeners then act on.
    initMeasureSettings();
  }

  /**
   * Validates the input, settles the record time, saves it to RecordPointConfig when it changed,
   * and queues the start commands. filePath is not set here; it is set in the waiting layout's
   * dismiss callback.
   */
  private void startRecord() {
    if (!checkAndSaveInput()) {
      return;
    }

    final CustomTextViewLayoutSelect layoutSelect_RecordTime =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
    int maxTimeCount =
        layoutSelect_RecordTime.getSelectedId();

    // A custom entry has a negative id. Its minutes come from the label, so "45min" becomes 2700
    // seconds.
    if (maxTimeCount < 0) {
      maxTimeCount =
          60 * GeoMath.parseInt(layoutSelect_RecordTime.getText().replace("min", ""));
    }

    CustomProgressBar progressBar = (CustomProgressBar) (findViewById(R.id.progressBar_TimeCount));
    progressBar.setMaxTimeCount(maxTimeCount);

    // The value is saved only when it differs. timerTask reads this saved value to decide when to
    // stop.
    if (maxTimeCount != RecordPointConfig.getInstance().getStaticRecordTimeCount()) {
      RecordPointConfig.getInstance().setStaticRecordTimeCount(maxTimeCount);
      RecordPointConfig.getInstance().save();
    }

    ArrayList<CommandItem> cmdList;
    // TX mode sends one command carrying the interval in seconds. The 5000 ms default becomes 5 s
    // here.
    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
      cmdList = new ArrayList<>();
      CommandItem command1 = new CommandItem();
      command1.command =
          TextFormat.format2(
              "SET,BLUE_STATIC,%s",
              TextFormat.formatWithPrecision(
                  RecordStaticDataActivity_GartaTor_K6.this.recordData.timeout / 1000.0, true));
      command1.responseHeader = TextFormat.format2("#%s", command1.command);
      command1.sendMode = 3;
      command1.waitMode = 9;
      command1.description =
          AppUtils.getStringRes(R.string.command_function_set_start_record);
      cmdList.add(command1);

    } else {
      cmdList = DeviceCommand2.getInstance().getStaticCommands(recordData);
    }
    // Commands are started only when the list is non-empty. An empty or null list leaves the
    // screen idle.
    if (null != cmdList && cmdList.size() > 0) {
      CommandResponseHandler.getInstance().replaceItems(cmdList);

      final CustomCommandWaittingLayout commandWaittingLayout =
          (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
      commandWaittingLayout.startWithClose(false);
    }
  }

  /**
   * Queues the stop commands, moves the name field to the next serial, and clears filePath.
   * Clearing it ends timerTask on its next run and makes the raw listener drop its buffer.
   */
  private void stopRecord() {
    ArrayList<CommandItem> cmdList;
    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
      cmdList = new ArrayList<>();
      CommandItem command1 = new CommandItem();
      // A zero interval is sent in place of the recording interval used by startRecord.
      command1.command = TextFormat.format2("SET,BLUE_STATIC,0");
      command1.responseHeader = TextFormat.format2("#%s", command1.command);
      command1.sendMode = 3;
      command1.waitMode = 9;
      command1.description =
          AppUtils.getStringRes(R.string.command_function_set_start_record);
      cmdList.add(command1);

    } else {
      cmdList = DeviceCommand2.getInstance().getStopRecordingCommands();
    }
    // Unlike startRecord, an empty list is still handed to the waiting layout. Only null is
    // skipped.
    if (null != cmdList) {
      CommandResponseHandler.getInstance().replaceItems(cmdList);

      final CustomCommandWaittingLayout commandWaittingLayout =
          (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
      commandWaittingLayout.startWithClose(true);
    }

    // The next serial name is set before filePath is cleared, so the next recording does not reuse
    // the file just written.
    setText(R.id.editText_Name, TextFormat.nextSerial(getViewText(R.id.editText_Name)));
    filePath = "";

    updateControlsState();
  }

  /**
   * Builds "<dir>/<name>.dat" from the shown directory and the current name. For the name P001
   * this gives "<dir>/P001.dat".
   */
  private void updateFilePath() {
    filePath =
        TextFormat.format2(
            "%s/%s.dat", FileStorageUtils.fromDisplayPath(getViewText(R.id.textView_FilePath)), getViewText(R.id.editText_Name));

    updateControlsState();
  }

  /**
   * Derives every control's state from filePath alone. While recording, the settings fields are
   * locked and Stop takes the place of Start.
   */
  private void updateControlsState() {
    boolean bRecording = (!filePath.isEmpty());

    int visibility = bRecording ? View.VISIBLE : View.GONE;

    // The pole-length field is not in this list, so it stays editable during a recording.
    setViewEnabled(R.id.editText_Name, !bRecording);
    setViewEnabled(R.id.editText_CutAngle, !bRecording);
    setViewEnabled(R.id.layoutSelect_RecordInterval, !bRecording);
    setViewEnabled(R.id.layoutSelect_RecordTime, !bRecording);
    setViewEnabled(R.id.textView_FilePath, !bRecording);
    setViewEnabled(R.id.layoutSelect_MeasureType, !bRecording);
    setViewEnabled(R.id.editText_MeasureHeight, !bRecording);

    final CustomTextViewLayoutSelect layoutSelect_RecordTime =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
    int maxTimeCount =
        layoutSelect_RecordTime.getSelectedId();

    if (maxTimeCount < 0) {
      maxTimeCount =
          60 * GeoMath.parseInt(layoutSelect_RecordTime.getText().replace("min", ""));
    }

    // The bar is shown only while recording with a positive record time. The time is resolved the
    // same way as in startRecord.
    setViewVisibility(
        R.id.progressBar_TimeCount, bRecording && maxTimeCount > 0 ? View.VISIBLE : View.GONE);

    // Start is visible exactly when Stop is hidden.
    setViewVisibility(R.id.button_Start, visibility == View.GONE ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.button_Stop, visibility);
  }

  /**
   * Returns false and leaves recordData unchanged when the name is missing or the file already
   * exists. Otherwise it copies the name, cut angle and interval into recordData.
   */
  private boolean checkAndSaveInput() {
    // Both checks must hold, so an empty field that still reports a non-zero int is accepted.
    if (0 == getIntValue(R.id.editText_Name) && isTextEmpty(R.id.editText_Name)) {
      showToast(R.string.string_prompt_input_name_error);
      return false;
    }

    String recordFile =
        getViewText(R.id.editText_Name);

    String fullRecordFile =
        TextFormat.format2(
            "%s/%s.dat", FileStorageUtils.fromDisplayPath(getViewText(R.id.textView_FilePath)), recordFile);
    // An existing file is never overwritten. The name is advanced with nextSerial until a free
    // file name is found. That name is put in the field, and false is returned so the user presses
    // Start again.
    if (new File(fullRecordFile).exists()) {
      showToast(R.string.SYS_FS_EXIST);
      // 递增名称直到文件不存在
      while (new File(fullRecordFile).exists()) {
        recordFile = TextFormat.nextSerial(recordFile);
        fullRecordFile =
            TextFormat.format2(
                "%s/%s.dat", FileStorageUtils.fromDisplayPath(getViewText(R.id.textView_FilePath)), recordFile);
      }
      setText(R.id.editText_Name, recordFile);
      return false;
    }

    recordData.pin = getViewText(R.id.editText_Name);
    // The cut-angle text is stored in the reconnectTimes field of the shared config object.
    recordData.reconnectTimes =
        getIntText(R.id.editText_CutAngle);

    final CustomTextViewLayoutSelect layoutSelect_RecordInterval =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordInterval);
    // The interval is stored in milliseconds, for example 5000 for the "5s" entry.
    recordData.timeout =
        layoutSelect_RecordInterval.getSelectedId();

    return true;
  }

  /**
   * Copies recordData and the saved record time into the views, then refreshes the control states.
   */
  private void restoreSettingsToView() {
    setText(R.id.editText_Name, recordData.pin);
    setText(R.id.editText_CutAngle, TextFormat.formatInt(recordData.reconnectTimes));

    int configRecordTime = RecordPointConfig.getInstance().getStaticRecordTimeCount();
    CustomTextViewLayoutSelect layoutSelect_RecordTime =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_RecordTime);
    boolean bExist = false;
    // The saved time is looked for among the existing ids. A time outside the presets, such as
    // 2700 s, gets its own "45min" entry, so selectById can find it.
    for (int i = 0; i < layoutSelect_RecordTime.size(); ++i) {
      if (layoutSelect_RecordTime.getValueId(i) == configRecordTime) {
        bExist = true;
        break;
      }
    }
    if (!bExist) {
      layoutSelect_RecordTime.addLabelWithId(
          TextFormat.format2("%dmin", configRecordTime / 60), configRecordTime);
    }
    layoutSelect_RecordTime.selectById(configRecordTime);

    CustomTextViewLayoutSelect layoutSelect_MeasureType =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);
    // Selecting the measure type runs onSelected through the listener, which also updates the
    // pole-field visibility.
    layoutSelect_MeasureType.selectById(recordData.antenna.getMeasureType().getCode());

    setDoubleText(R.id.editText_MeasureHeight, recordData.antenna.getMeasureHeight());
    setDoubleText(R.id.textView_AntennaHeight, recordData.antenna.getAntennaHeight());

    updateControlsState();
  }

  /**
   * Stores the chosen measure mode in recordData.antenna and shows the pole-length field only in
   * slant mode. The antenna height display is refreshed because it depends on the mode.
   */
  @Override
  public void onSelected(View view, String itemTitle, int id) {
    int index2 = id;
    recordData.antenna.setMeasureType(HeightMeasureMode.fromCode(index2));
    setViewVisibility(
        R.id.editText_ExtendPoleLength,
        (HeightMeasureMode.fromCode(index2) == HeightMeasureMode.SLANTING_FORM_ALTIMETRY)
            ? View.VISIBLE
            : View.GONE);
    setDoubleText(R.id.textView_AntennaHeight, recordData.antenna.getAntennaHeight());
  }

  @Override
  public void finish() {

    // Back presses are handled in order. First the custom keyboard closes, then a running
    // recording asks for confirmation, and a pending command blocks the exit.
    View inputViewCustom = findViewById(R.id.inputViewCustom);
    if (null != inputViewCustom && inputViewCustom.getVisibility() == View.VISIBLE) {
      inputViewCustom.setVisibility(View.GONE);
      return;
    }

    // Confirming only stops the recording. The activity stays open until back is pressed again.
    if (!filePath.isEmpty()) {
      new MessageDialog(
              RecordStaticDataActivity_GartaTor_K6.this,
              R.string.string_prompt,
              R.string.static_stop_record_data,
              R.string.button_ok,
              R.string.button_cancel)
          .setListener(
              new MessageDialog.OnDialogButtonListener() {

                @Override
                public void onPositiveClick(View v, DialogInterface dialog, int which) {
                  stopRecord();
                }

                @Override
                public void onNegativeClick(View v, DialogInterface dialog, int which) {}
              })
          .showQuietly();
      return;
    }

    final CustomCommandWaittingLayout commandWaittingLayout =
        (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
    // The screen cannot close while device commands are still in progress.
    if (commandWaittingLayout.getVisibility() == View.VISIBLE) {
      return;
    }

    // The listener is removed so a later dismiss cannot restart the timer or write filePath after
    // the activity is gone.
    commandWaittingLayout.setOnCommandListener(null);

    // Settings are saved only when the pole length differs from the value read in onCreate.
    if (Math.abs(extendPoleLength - SoftwareSettings.getInstance().getExtendPoleLength()) >= 0.0001) {
      // 保存界面配置
      SoftwareSettings.getInstance().saveConfig();
    }

    // The current name is stored so the next onCreate can restore it over recordData.pin.
    SharedPreferences sharedPreferences = getSharedPreferences("Static_Config", Activity.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("PointName", getViewText(R.id.editText_Name));
    editor.commit();

    // Pending timer runs are removed so timerTask cannot fire after the activity has finished.
    if (null != timerHandler) {
      if (null != timerTask) {
        timerHandler.removeCallbacks(timerTask);
      }
    }

    super.finish();
  }

  /**
   * Start may ask for confirmation first; Stop acts immediately.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.button_Start: {
        // 天线高警告
        final double dAntennaHeight = recordData.antenna.getAntennaHeight();
        // The warning appears only when linearLayout_Antenna reads as 0 and the height is outside
        // [0, 3.0). For example, 3.2 m asks for confirmation and Yes starts recording anyway.
        if (0 == getIntValue(R.id.linearLayout_Antenna)
            && (dAntennaHeight < 0 || dAntennaHeight >= 3.0)) {
          new MessageDialog(
              RecordStaticDataActivity_GartaTor_K6.this,
              R.string.string_prompt,
              R.string.dialog_message_prompt_antenna_height,
              R.string.button_yes,
              R.string.button_no)
              .setListener(
                  new MessageDialog.OnDialogButtonListener() {

                    @Override
                    public void onPositiveClick(View v, DialogInterface dialog, int which) {
                      startRecord();
                    }

                    @Override
                    public void onNegativeClick(View v, DialogInterface dialog, int which) {}
                  })
              .showQuietly();

          return;
        }

        // A height such as 1.5 m starts recording without a prompt.
        startRecord();
      }
      break;

      case R.id.button_Stop: {
        stopRecord();
      }
      break;

      default:
        break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // The layout is rebuilt from scratch, so listeners and view state are reapplied in the same
    // order as in onCreate. The pole length is reread from settings, which hold any edit.
    setContentView(R.layout.activity_record_static_data_gartator_k6);

    // extendPoleLength is not re-read here, so finish still compares against the value from
    // onCreate.
    setDoubleText(R.id.editText_ExtendPoleLength, SoftwareSettings.getInstance().getExtendPoleLength());

    initListeners();

    restoreSettingsToView();

    // The stored name overrides the one restoreSettingsToView just set. The current field text is
    // the fallback when nothing was stored.
    SharedPreferences sharedPreferences = getSharedPreferences("Static_Config", Activity.MODE_PRIVATE);
    String pointName = sharedPreferences.getString("PointName", getViewText(R.id.editText_Name));
    setText(R.id.editText_Name, pointName);
  }

  /**
   * Loads the layout, records the pole length for the later save check, wires the listeners, and
   * fills the views. The stored point name is applied last.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_record_static_data_gartator_k6);

    // This snapshot is the baseline finish uses to decide whether saveConfig is needed.
    extendPoleLength = SoftwareSettings.getInstance().getExtendPoleLength();
    setDoubleText(R.id.editText_ExtendPoleLength, extendPoleLength);

    initListeners();

    restoreSettingsToView();

    SharedPreferences sharedPreferences = getSharedPreferences("Static_Config", Activity.MODE_PRIVATE);
    String pointName = sharedPreferences.getString("PointName", getViewText(R.id.editText_Name));
    setText(R.id.editText_Name, pointName);
  }

  /**
   * The connection manager's receiver is cleared before the activity is torn down.
   */
  @Override
  public void onDestroy() {
    DeviceConnectionManager.getInstance().clearReceiver();
    super.onDestroy();
  }

  /**
   * Receives title refresh events and takes no action on them.
   */
  public void onEventMainThread(TitleRefreshEvent event) {
  }
}
