/*
 * Shows and edits which satellite systems and related options a connected receiver uses, working
 * on an OptionFlags value filled from the shared modeSetting. onCreate fills that value, shows or
 * hides each option by what the device reports it supports, sets the controls through
 * showSettings, and for some command types starts a batch of read commands with no completion
 * listener. A DeviceStateEvent posts message 1, which reloads modeSetting and redraws the check
 * buttons. Pressing OK runs saveSettings, which folds the visible controls back into
 * satelliteConfig and sends the commands built from it; a successful dismissal then posts message
 * 0 to stop NMEA output and close.
 */
package com.melvilor.device.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.GartaTorCommand;

import java.util.ArrayList;

import app.device.config.NamedOption2;
import app.device.config.OptionFlags;
import app.device.event.data.DeviceStateEvent;

/** 卫星系统设置界面 */
public class SatelliteSettingActivity extends CommonEventBaseActivity implements View.OnClickListener {
  /** 卫星系统设置 */
  private OptionFlags satelliteConfig = new OptionFlags();

  /**
   * Only saveSettings attaches this listener; the read batch in onCreate starts with a null
   * listener, so finishing those reads never closes the screen. A dismissal with a true result
   * posts message 0, and a false result leaves the screen open.
   */
  CustomCommandWaittingLayout.WaittingListener commandListener =
      new CustomCommandWaittingLayout.WaittingListener() {

        @Override
        public void onStopped() {}

        @Override
        public void onDismissed(boolean bResult) {
          if (bResult) {
            handler.sendEmptyMessage(0);
          }
        }
      };

  /**
   * The no-argument Handler binds to the looper of the thread that constructs the activity.
   * Message 0 closes the screen, message 1 reloads the setting, and any other value is ignored.
   */
  private Handler handler =
      new Handler() {

        @Override
        public void handleMessage(Message msg) {
          switch (msg.what) {
            case 0: // Exit
            {
              // Receiver output is stopped before finish(), and finish() returns without closing
              // while the waiting layout is still visible.
              DeviceConnectionManager.getInstance().stopNmea();
              finish();
            }
            break;

            // 重新读取卫星系统设置
            case 1: {
              // Reloading from modeSetting overwrites any unsaved check-button edits. The
              // cut-angle field and the enhancement drop-down are not redrawn here.
              satelliteConfig.copyFrom(DeviceCommandBase.getInstance().modeSetting);
              showSettings();
            }
            break;
          }
        }
      };

  /** 保存卫星系统设置 */
  private void saveSettings() {
    // 切割角
    if (getViewVisibility(R.id.editText_CutAngle) == View.VISIBLE) {
      // The cut angle is written only while its field is shown. It goes straight into the shared
      // rover setting rather than into satelliteConfig, so it is stored even when no commands are
      // sent below.
      CustomTextViewLayout pTextViewLayoutSelectEdit =
          (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_CutAngle);
      DeviceCommandBase.getInstance().workState.roverSetting.precision =
          pTextViewLayoutSelectEdit.getIntValue();
    }

    // GPS and GLONASS are read without a visibility check, unlike the options below.
    satelliteConfig.active = getCheckedState(R.id.checkButton_GPS);

    satelliteConfig.visible = getCheckedState(R.id.checkButton_GLONASS);

    CustomCheckButton checkBoxButton = (CustomCheckButton) findViewById(R.id.checkButton_BeiDou);

    // mode is a bit field: bit 1 comes from the first BeiDou button and bit 2 from the BD3 button,
    // so both checked gives 1 | 2 = 3. If the first button is hidden, the old mode is kept even
    // when BD3 is shown.
    if (checkBoxButton.getVisibility() == View.VISIBLE) {
      satelliteConfig.mode = checkBoxButton.isChecked() ? 1 : 0;

      CustomCheckButton checkBoxButton2 =
          (CustomCheckButton) findViewById(R.id.checkButton_BeiDou2);

      // BD3选项已显示且选中
      if (checkBoxButton2.getVisibility() == View.VISIBLE && checkBoxButton2.isChecked()) {
        satelliteConfig.mode |= 2;
      }
    }

    checkBoxButton = (CustomCheckButton) findViewById(R.id.checkButton_GALILEO);

    // A hidden option keeps the value loaded from modeSetting, so it is sent back unchanged.
    if (checkBoxButton.getVisibility() == View.VISIBLE) satelliteConfig.reverse = checkBoxButton.isChecked();

    checkBoxButton = (CustomCheckButton) findViewById(R.id.checkButton_SBAS);

    // Here level is 1 or 0 from the check button, but the drop-down below may overwrite it.
    if (checkBoxButton.getVisibility() == View.VISIBLE)
      satelliteConfig.level = (checkBoxButton.isChecked() ? 1 : 0);

    checkBoxButton = (CustomCheckButton) findViewById(R.id.checkButton_QZSS);

    if (checkBoxButton.getVisibility() == View.VISIBLE) satelliteConfig.locked = checkBoxButton.isChecked();

    checkBoxButton = (CustomCheckButton) findViewById(R.id.checkButton_IRNSS);

    if (checkBoxButton.getVisibility() == View.VISIBLE) satelliteConfig.alarm = checkBoxButton.isChecked();

    // 卫星增强功能
    CustomTextViewLayoutSelect pTextViewLayoutSelect =
        (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SBAS);

    // When the drop-down is shown, onCreate hides the SBAS check button, so normally only one of
    // the two sets level. If both are visible, the drop-down's id wins.
    if (pTextViewLayoutSelect.getVisibility() == View.VISIBLE) {
      satelliteConfig.level = pTextViewLayoutSelect.getSelectedId();
    }

    // The device-specific builder turns the whole flag set into commands. A null result sends
    // nothing and leaves the screen open.
    ArrayList<CommandItem> commandList =
        DeviceCommand2.getInstance().getOptionCommands(satelliteConfig);

    if (null != commandList) {
      // The handler's pending items are replaced rather than appended before the waiting layout
      // starts sending them.
      CommandResponseHandler.getInstance().replaceItems(commandList);

      CustomCommandWaittingLayout pCommandWaittingLayout =
          (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
      // The listener is set before start() so that a successful dismissal closes the screen.
      pCommandWaittingLayout.setOnCommandListener(commandListener);
      pCommandWaittingLayout.start();
    }
  }

  /** 显示卫星系统设置 */
  private void showSettings() {
    setCheckedState(R.id.checkButton_GPS, satelliteConfig.active);

    setCheckedState(R.id.checkButton_GLONASS, satelliteConfig.visible);

    // Bit 1 of mode drives the first BeiDou button and bit 2 drives the BD3 button; with mode 2,
    // only BD3 is checked.
    setCheckedState(R.id.checkButton_BeiDou, (satelliteConfig.mode & 1) > 0);

    setCheckedState(R.id.checkButton_BeiDou2, (satelliteConfig.mode & 2) > 0);

    setCheckedState(R.id.checkButton_GALILEO, satelliteConfig.reverse);

    // The button reflects isLevelOne(), while saveSettings writes 1 or 0 into level.
    setCheckedState(R.id.checkButton_SBAS, satelliteConfig.isLevelOne());

    setCheckedState(R.id.checkButton_QZSS, satelliteConfig.locked);

    setCheckedState(R.id.checkButton_IRNSS, satelliteConfig.alarm);
  }

  @Override
  public void finish() {
    // Closing is refused while the waiting layout is visible, that is, while commands are pending.
    // This applies to message 0 and to any other caller of finish().
    CustomCommandWaittingLayout pCommandWaittingLayout =
        (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);

    // 正在等待
    if (pCommandWaittingLayout.getVisibility() == View.VISIBLE) return;

    // The listener is cleared so that a later dismissal cannot post message 0 to a finishing
    // activity.
    pCommandWaittingLayout.setOnCommandListener(null);

    super.finish();
  }

  @Override
  public void onClick(View v) {
    // Only the OK button is bound to this listener.
    if (v.getId() == R.id.button_OK) {
      saveSettings();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_satellite_settings);

    bindClickListener(R.id.button_OK, this);

    // Controls are filled from this value; saveSettings edits it and hands it to the command
    // builder.
    satelliteConfig.copyFrom(DeviceCommandBase.getInstance().modeSetting);

    CustomTextViewLayoutSelectEdit pTextViewLayoutSelectEdit =
        (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_CutAngle);
    // These labels are the preset cut-angle choices. The field stays at its layout visibility
    // unless the command type is SINGULAR or SINGULAR_P2.
    pTextViewLayoutSelectEdit.addLabelArray(new String[]{"1", "2", "3", "5", "10", "15", "20", "25", "30", "35", "40", "45", "60", "90"});

    if (CommandType.TYPE_COMMAND_SINGULAR == DeviceCommand2.getInstance().getType() ||
        CommandType.TYPE_COMMAND_SINGULAR_P2 == DeviceCommand2.getInstance().getType()) {
      pTextViewLayoutSelectEdit.setVisibility(View.VISIBLE);
    }

    // The current precision is set even when the field stays hidden.
    pTextViewLayoutSelectEdit.setValue(
        TextFormat.formatInt(DeviceCommandBase.getInstance().workState.roverSetting.precision));

    // 显示北斗选项
    setViewVisibility(
        R.id.checkButton_BeiDou,
        DeviceCommandBase.getInstance().isReadyToRead() ? View.VISIBLE : View.GONE);

    // Only the JMS command type relabels the two BeiDou buttons BD2 and BD3 and shows the second
    // one. Other types leave BD3 at its layout visibility.
    if (CommandType.TYPE_COMMAND_JMS == DeviceCommand2.getInstance().getType()) {
      CustomCheckButton checkBoxButton = (CustomCheckButton) findViewById(R.id.checkButton_BeiDou);
      checkBoxButton.setText("BD2");

      checkBoxButton = (CustomCheckButton) findViewById(R.id.checkButton_BeiDou2);
      checkBoxButton.setText("BD3");
      checkBoxButton.setVisibility(View.VISIBLE);
    }

    // 显示GALILEO选项
    setViewVisibility(
        R.id.checkButton_GALILEO,
        DeviceCommandBase.getInstance().isAutoStartSupported() ? View.VISIBLE : View.GONE);

    // 显示卫星增强选项
    setViewVisibility(
        R.id.checkButton_SBAS,
        DeviceCommandBase.getInstance().isDynamicSupported()
            && !DeviceConnectionManager.getInstance().getDeviceModel().isGeoM1G2()
            ? View.VISIBLE : View.GONE);

    // 显示IRNSS选项
    setViewVisibility(
        R.id.checkButton_IRNSS,
        DeviceCommandBase.getInstance().isRestartRequired() ? View.VISIBLE : View.GONE);

    // 显示QZSS选项
    setViewVisibility(
        R.id.checkButton_QZSS,
        DeviceCommandBase.getInstance().isRoverSupported() ? View.VISIBLE : View.GONE);

    // Check states are filled after visibility is settled, and hidden buttons still receive
    // values.
    showSettings();

    // 显示卫星增强选项下拉框
    ArrayList<NamedOption2> stringList = DeviceCommandBase.getInstance().getOutputList();

    // A non-empty output list replaces the SBAS check button with a drop-down whose entry ids are
    // the values stored in level. For example, with level 2 the entry whose id is 2 is selected.
    if (stringList.size() > 0) {
      CustomTextViewLayoutSelect pTextViewLayoutSelect =
          (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SBAS);

      pTextViewLayoutSelect.setVisibility(View.VISIBLE);

      setViewVisibility(R.id.checkButton_SBAS, View.GONE);

      for (int i = 0; i < stringList.size(); ++i) {
        NamedOption2 item = stringList.get(i);

        pTextViewLayoutSelect.addLabelWithId(item.getName(), item.getId());
      }

      pTextViewLayoutSelect.selectById(satelliteConfig.level);
    }

    // A read batch is queued to fetch the device's current values. The ALPHA type queries six
    // systems by name and expects an @GNSS,<command>,OK reply for each.
    ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();

    if (CommandType.TYPE_COMMAND_ALPHA == DeviceCommand2.getInstance().getType()) {
      CommandItem commandItem;

      commandItem = new CommandItem();
      commandItem.command = "GET,GPS.GPS";
      commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
      // sendMode 3 and waitMode -1 are used for every read item in both branches.
      commandItem.sendMode = 3;
      commandItem.waitMode = -1;
      commandItem.description =
          AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem);

      commandItem = new CommandItem();
      commandItem.command = "GET,GPS.GLONASS";
      commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
      commandItem.sendMode = 3;
      commandItem.waitMode = -1;
      commandItem.description =
          AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem);

      commandItem = new CommandItem();
      commandItem.command = "GET,GPS.BEIDOU";
      commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
      commandItem.sendMode = 3;
      commandItem.waitMode = -1;
      commandItem.description =
          AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem);

      commandItem = new CommandItem();
      commandItem.command = "GET,GPS.GALILEO";
      commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
      commandItem.sendMode = 3;
      commandItem.waitMode = -1;
      commandItem.description =
          AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem);

      commandItem = new CommandItem();
      commandItem.command = "GET,GPS.QZSS";
      commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
      commandItem.sendMode = 3;
      commandItem.waitMode = -1;
      commandItem.description =
          AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem);

      commandItem = new CommandItem();
      commandItem.command = "GET,GPS.SBAS";
      commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
      commandItem.sendMode = 3;
      commandItem.waitMode = -1;
      commandItem.description =
          AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem);

    } else if (CommandType.TYPE_COMMAND_GOOD_SURVEY == DeviceCommand2.getInstance().getType() ||
        CommandType.TYPE_COMMAND_GOOD_SURVEY_K6 == DeviceCommand2.getInstance().getType() ) {
      // The GOOD_SURVEY types send sentences built by GartaTorCommand. GLONASS and BeiDou queries
      // are added only for K6, so plain GOOD_SURVEY sends five queries and K6 sends seven.
      CommandItem commandItem;

      commandItem = new CommandItem();
      commandItem.command = GartaTorCommand.buildSentence("get_gps_on_off,0");
      commandItem.responseHeader = "$get_gps_on_off";
      commandItem.sendMode = 3;
      commandItem.waitMode = -1;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem);

      if (CommandType.TYPE_COMMAND_GOOD_SURVEY_K6 == DeviceCommand2.getInstance().getType()) {

        commandItem = new CommandItem();
        commandItem.command = GartaTorCommand.buildSentence("get_glonass_on_off,0");
        commandItem.responseHeader = "$get_glonass_on_off";
        commandItem.sendMode = 3;
        commandItem.waitMode = -1;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);

        commandItem = new CommandItem();
        commandItem.command = GartaTorCommand.buildSentence("get_beidou_on_off,0");
        commandItem.responseHeader = "$get_beidou_on_off";
        commandItem.sendMode = 3;
        commandItem.waitMode = -1;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add(commandItem);
      }

      commandItem = new CommandItem();
      commandItem.command = GartaTorCommand.buildSentence("get_galileo_on_off,0");
      commandItem.responseHeader = "$get_galileo_on_off";
      commandItem.sendMode = 3;
      commandItem.waitMode = -1;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem);

      commandItem = new CommandItem();
      commandItem.command = GartaTorCommand.buildSentence("get_sbas_on_off,0");
      commandItem.responseHeader = "$get_sbas_on_off";
      commandItem.sendMode = 3;
      commandItem.waitMode = -1;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem);

      commandItem = new CommandItem();
      commandItem.command = GartaTorCommand.buildSentence("get_qzss_on_off,0");
      commandItem.responseHeader = "$get_qzss_on_off";
      commandItem.sendMode = 3;
      commandItem.waitMode = -1;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem);

      commandItem = new CommandItem();
      commandItem.command = GartaTorCommand.buildSentence("get_irnss_on_off,0");
      commandItem.responseHeader = "$get_irnss_on_off";
      commandItem.sendMode = 3;
      commandItem.waitMode = -1;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
      commandList.add(commandItem);
    }

    // For other command types the list is empty, but it is still installed and the layout is still
    // started, which clears any earlier pending items.
    CommandResponseHandler.getInstance().replaceItems(commandList);

    CustomCommandWaittingLayout pCommandWaittingLayout =
        (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);

    // A null listener means completing the read batch does not close the screen.
    pCommandWaittingLayout.setOnCommandListener(null);
    pCommandWaittingLayout.start();
  }

  /** 收到事件后刷新卫星系统设置 */
  public void onEventMainThread(DeviceStateEvent event) {
    // Null events are ignored; any other DeviceStateEvent triggers a reload through message 1
    // rather than a direct redraw.
    if (null == event) {
      return;
    }

    handler.sendEmptyMessage(1);
  }
}
