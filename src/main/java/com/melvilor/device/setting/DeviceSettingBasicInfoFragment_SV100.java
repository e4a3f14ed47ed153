/*
 * Builds binary command packets for the SV100 receiver through CommandPacketBuilder.buildPacket,
 * keyed by a command number, and parses its replies of the form "@GECNxx;OK;...". collectCommands
 * adds three optional groups to the base list: Wi-Fi with an IPv4 address, USB channel, and RTK
 * output. Each group is emitted only while its view is visible. sendQueryCommands reads the USB
 * channel and RTK state. onResponseReceived then reveals and fills those views, which is what lets
 * collectCommands write them later.
 */
package com.melvilor.device.setting;

import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class DeviceSettingBasicInfoFragment_SV100 extends DeviceSettingBasicInfoFragment {

  public DeviceSettingBasicInfoFragment_SV100() {
    super();
  }

  @Override
  protected ArrayList<CommandItem> createGgaCommands(int ggaFrequenceValue) {
    ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
    // Nothing is sent when the requested period equals the stored GGA frequency.
    if (SettingsStore.getInstance().getGgaFrequency() != ggaFrequenceValue) {
      byte[] byteSourceType = {(byte) 0x00, (byte) 0x00};
      int freq = 0;
      // periods above one second are sent as negative seconds, others as a rate per second
      if (ggaFrequenceValue > 1000) {
        // Integer division drops any fraction: 2000 ms gives -2 and 1500 ms gives -1.
        freq = -ggaFrequenceValue / 1000;
      } else {
        // For example, 200 ms gives 5 and 300 ms gives 3. 1000 ms falls here too and gives 1.
        freq = 1000 / ggaFrequenceValue;
      }

      CommandItem commandItem = new CommandItem();
      commandItem.command = CommandPacketBuilder.buildPacket((short) 0x04, byteSourceType, (byte) 0, freq);
      commandItem.responseHeader = "@GECN04;";
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

      commandList.add(commandItem);
    }

    return commandList;
  }

  @Override
  public ArrayList<CommandItem> collectCommands() {
    ArrayList<CommandItem> commandList = super.collectCommands();

    // wifi
     if (getViewVisibility(R.id.checkBox_wifi) == View.VISIBLE) {
      // Byte 0 holds the enable flag and bytes 1 to 4 hold the address octets. Bytes 5 to 7 stay
      // zero.
      byte[] byteData = new byte[8];
      byteData[0] = (byte) (isViewChecked(R.id.checkBox_wifi) ? 0x01 : 0x00);

      int address[] = {0, 0, 0, 0};
      DelimitedRecord dataRecord = new DelimitedRecord();
      // The address is parsed only when it splits into exactly four dotted parts. Otherwise, or if
      // any part is not a number, all four octets stay 0.
      if (dataRecord.split(getViewText(R.id.editText_Address), "\\.") == 4) {
        try {
          address[0] = Integer.parseInt(dataRecord.getString(0));
          address[1] = Integer.parseInt(dataRecord.getString(1));
          address[2] = Integer.parseInt(dataRecord.getString(2));
          address[3] = Integer.parseInt(dataRecord.getString(3));
        } catch (Exception e) {
          address = new int[] {0, 0, 0, 0};
        }
      }
      // Values above 127 wrap when cast, but the low 8 bits are kept. For example, 192 is stored
      // as the byte 0xC0.
      byteData[1] = (byte) address[0];
      byteData[2] = (byte) address[1];
      byteData[3] = (byte) address[2];
      byteData[4] = (byte) address[3];
      CommandItem commandItem = new CommandItem();

      commandItem.command = CommandPacketBuilder.buildPacket((short) 0x28, byteData, 2, 0);
      commandItem.responseHeader = "@GECN28;";
      commandItem.sendMode = 3;
      commandItem.waitMode = 9;
      commandItem.description = AppUtils.getStringRes(R.string.string_device_param);

      commandList.add(commandItem);

      // A second 0x28 packet with two zero bytes follows the write. It expects the same "@GECN28;"
      // reply.
      byte[] byteSourceType = {(byte) 0x00, (byte) 0x00};

      CommandItem commandItem2 = new CommandItem();
      commandItem2.command = CommandPacketBuilder.buildPacket((short) 0x28, byteSourceType, (byte) 0, (byte) 0);
      commandItem2.responseHeader = "@GECN28;";
      commandItem2.sendMode = 3;
      commandItem2.waitMode = 9;
      commandItem2.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

      commandList.add(commandItem2);
    }

    // usb source
    CustomTextViewLayoutSelect selectModel = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.editText_UsbChannel);
    if (selectModel.getVisibility() == View.VISIBLE) {
      CommandItem commandItem2 = new CommandItem();
      // The selected label index goes in the first of four bytes. The labels come from the history
      // list, in order, in initSelectViews.
      byte[] byteSourceType = {(byte) (selectModel.getSelectedId()), (byte) 0x00, (byte) 0x00, (byte) 0x00};
      commandItem2.command = CommandPacketBuilder.buildPacket((short) 0x35, byteSourceType, 2, (byte) 0);
      commandItem2.responseHeader = "@GECN35;";
      commandItem2.sendMode = 3;
      commandItem2.waitMode = 5;
      commandItem2.description = AppUtils.getStringRes(R.string.title_setting);

      commandList.add(commandItem2);
    }

    // rtk out
    if (getViewVisibility(R.id.checkBox_RtkData) == View.VISIBLE) {
      // The 16-byte payload is all zero except byte 8, which carries the RTK output flag.
      byte[] byteData =
          {(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) (isViewChecked(R.id.checkBox_RtkData) ? 1 : 0),
              (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
      SettingsStore.getInstance().saveConfig();

      CommandItem commandItem = new CommandItem();

      commandItem.command = CommandPacketBuilder.buildPacket((short) 0x36, byteData, 2, 0);
      commandItem.responseHeader = "@GECN36;";
      commandItem.sendMode = 3;
      commandItem.waitMode = 5;
      commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

      commandList.add(commandItem);
    }

    return commandList;
  }

  @Override
  protected void initSelectViews() {
    super.initSelectViews();

    CustomCheckButton checkBox_wifi = (CustomCheckButton) rootView.findViewById(R.id.checkBox_wifi);
    checkBox_wifi.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
      @Override
      public void onCheckedChanged(Button buttonView, boolean isChecked) {
        // The address field is shown only while Wi-Fi is checked.
        setViewVisibility(R.id.editText_Address, isChecked ? View.VISIBLE : View.GONE);
      }
    });

    setViewText(R.id.editText_Address, DeviceCommandBase.getInstance().deviceInfo.ipAddress);

    CustomEditTextLayout editText = (CustomEditTextLayout) rootView.findViewById(R.id.editText_Address);
    // Input is limited to digits and dots, so the address can be typed but is not otherwise
    // checked until collectCommands parses it.
    editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));

    CustomTextViewLayoutSelect selectModel = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.editText_UsbChannel);
    ArrayList<String> historyList = DeviceCommandBase.getInstance().getHistoryList();
    for (int i = 0; i < historyList.size(); ++i) {
      selectModel.addLabel(historyList.get(i));
    }
    // Index 0 is selected first. A 0x35 reply replaces it with the device's value.
    selectModel.selectById(0);

  }

  @Override
  public void setInputView(CustomInputView view) {
    super.setInputView(view);

    bindInputView(R.id.editText_Address, view);
  }

  @Override
  protected void sendQueryCommands() {
    byte[] byteData2 = {(byte) 0, (byte) 0};
    if (DeviceCommandBase.getInstance().deviceInfo.usbChannelSupported) {
      // The USB channel is queried only when the device info reports support for it. The RTK state
      // (0x36) is always queried. These packets are sent as built, with no CRLF appended here.
      DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short) 0x35, byteData2, (byte) 0, (byte) 0));
    }

    DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short) 0x36, byteData2, (byte) 0, (byte) 0));
  }

  @Override
  public void onResponseReceived(String responseString) {
    if (rootView == null) {
      return;
    }

    DelimitedRecord dataRecord = new DelimitedRecord();
    // Replies are split on ";" and must have "OK" as their second field.
    dataRecord.split(responseString, ";");
    if (!dataRecord.getString(1).equals("OK")) {
      return;
    }

    String momand = dataRecord.getString(0);
    if (momand.equals("@GECN35")) {
      CustomTextViewLayoutSelect selectModel = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.editText_UsbChannel);
      // Field 2 of a "@GECN35" reply is used directly as the selector id, and the selector is then
      // shown.
      selectModel.selectById(dataRecord.getInt(2));
      selectModel.setVisibility(View.VISIBLE);
    } else if (momand.equals("@GECN36")) {
      setViewVisibility(R.id.checkBox_RtkData, View.VISIBLE);
      // For "@GECN36", field 3 carries the flag. For example, "@GECN36;OK;x;1" shows the checkbox
      // and checks it.
      setViewChecked(R.id.checkBox_RtkData, dataRecord.getInt(3) == 1);
    }
  }
}
