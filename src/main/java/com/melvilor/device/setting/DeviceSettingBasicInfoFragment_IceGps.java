/*
 * Builds the AT text commands for the IceGps receiver's basic settings and reads its replies.
 * collectCommands starts from the base list and can add a logging switch. sendQueryCommands asks
 * the device for its Wi-Fi access point and logging state. onResponseReceived parses the replies
 * of the form "+NAME=value". The logging checkbox is shown and set from a "+LOG" reply, and
 * collectCommands only emits AT+LOG while that checkbox is visible.
 */
package com.melvilor.device.setting;

import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class DeviceSettingBasicInfoFragment_IceGps extends DeviceSettingBasicInfoFragment {

	public DeviceSettingBasicInfoFragment_IceGps() {
		super();
	}

	@Override
	public void onRefresh() {
		// The Wi-Fi checkbox is shown only when the device reports tilt mode as allowed. Its
		// checked state is taken from the cached deviceInfo flag on every refresh.
		setViewVisibility(R.id.checkBox_wifi, DeviceCommandBase.getInstance().isTiltModeAllowed() ? View.VISIBLE : View.GONE);
		setViewChecked(R.id.checkBox_wifi, DeviceCommandBase.getInstance().deviceInfo.wifiEnabled);
	}

	@Override
	protected ArrayList<CommandItem> createGgaCommands(int ggaFrequenceValue) {
		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
		CommandItem commandItem = new CommandItem();
		// The two modes express the same period differently, with the value in milliseconds.
		// Remote mode sends a rate: 200 gives 1000.0/200 = 5, so AT+GGA=1 is followed by 5.
		// Otherwise it sends seconds: 200 gives 200/1000.0 = 0.2 for AT+NMEAGGA.
		if (DeviceCommandBase.getInstance().isRemoteMode()) {
			commandItem.command = TextFormat.format2("AT+GGA=1,%s",
					TextFormat.formatWithPrecision(1000.0 / ggaFrequenceValue, true));
		} else {
			commandItem.command =
					TextFormat.format2("AT+NMEAGGA=%s", TextFormat.formatWithPrecision(ggaFrequenceValue / 1000.0, true));
		}
		commandItem.responseHeader = "OK";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);

		commandList.add(commandItem);

		return commandList;
	}

	/**
	 * Overrides the base so this device gets an empty list of extra commands.
	 */
	@Override
	public ArrayList<CommandItem> createExtraCommands() {
		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
		return commandList;
	}

	@Override
	public ArrayList<CommandItem> collectCommands() {
		ArrayList<CommandItem> commandList = super.collectCommands();

		// The logging checkbox acts as the signal that the device answered the AT+LOG query. The
		// command is added only while the box is visible, and it sends 1 for checked and 0 for
		// unchecked.
		if (getViewVisibility(R.id.checkBox_RecordData) == View.VISIBLE) {
			CommandItem commandItem = new CommandItem();

			commandItem.command = TextFormat.format2("AT+LOG=%d", isViewChecked(R.id.checkBox_RecordData) ? 1 : 0);
			commandItem.responseHeader = "OK";
			commandItem.sendMode = 8;
			commandItem.waitMode = 9;
			commandItem.description = getString(R.string.title_setting);

			commandList.add(commandItem);
		}

		return commandList;
	}

	@Override
	protected void sendQueryCommands() {
		// Both queries are raw strings that end in CRLF. Their answers arrive later through
		// onResponseReceived.
		DeviceConnectionManager.getInstance().sendString("AT+WIFIAP=?\r\n");
		DeviceConnectionManager.getInstance().sendString("AT+LOG=?\r\n");
	}

	@Override
	protected ArrayList<CommandItem> createWifiCommands() {
		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();

		CommandItem commandItem = new CommandItem();

		// The access point flag comes straight from the checkbox, so AT+WIFIAP=1 enables it and
		// AT+WIFIAP=0 disables it.
		commandItem.command = TextFormat.format2("AT+WIFIAP=%d", isViewChecked(R.id.checkBox_wifi) ? 1 : 0);
		commandItem.responseHeader = "OK";
		commandItem.sendMode = 8;
		commandItem.waitMode = 9;
		commandItem.description = getString(R.string.command_function_set_wifi);
		commandList.add(commandItem);

		return commandList;
	}

	@Override
	protected void initSelectViews() {
		super.initSelectViews();

		// The base setup runs first. rootView is checked for null before it is used to look up the
		// checkbox.
		if (rootView == null) {
			return;
		}

		CustomCheckButton checkBox_wifi = (CustomCheckButton) rootView.findViewById(R.id.checkBox_wifi);
		checkBox_wifi.setText(getString(R.string.string_wifi_ssid));
	}

	@Override
	public void onResponseReceived(String responseString) {
		DelimitedRecord dataRecord = new DelimitedRecord();
		// Replies are split on "=". A reply with no "=" gives fewer than 2 fields and is ignored.
		if (dataRecord.split(responseString, "=") < 2) {
			return;
		}

		if (dataRecord.getString(0).equals("+LOG")) {
			setViewVisibility(R.id.checkBox_RecordData, View.VISIBLE);

			// For example, "+LOG=1" gives the fields "+LOG" and "1", which shows the checkbox and
			// checks it. Any value other than 1 leaves it unchecked.
			final boolean option = dataRecord.getInt(1) == 1;
			setViewChecked(R.id.checkBox_RecordData, option);
		}
	}
}
