/*
 * Adapts the basic device settings to a receiver that takes lowercase, space-separated commands
 * and replies with lines beginning "#". collectCommands adds a solution-type command on every
 * collection and a log-dump command when the debug checkbox changes. Wi-Fi state is queried with
 * "wificfg", and onResponseReceived uses the reply to show and set the Wi-Fi checkbox.
 */
package com.melvilor.device.setting;

import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;

import java.util.ArrayList;

public class DeviceSettingBasicInfoFragment_Tersus extends DeviceSettingBasicInfoFragment {
	/**
	 * Last Wi-Fi AP state parsed from a "#wificfg" reply.
	 */
	private boolean wifiApEnabled = false;

	/**
	 * Static, so the debug state outlives this fragment instance and seeds the checkbox the next
	 * time the view is set up. It is updated as soon as a change is collected, before the device
	 * replies.
	 */
	private static boolean debugEnabled = false;

	@Override
	public ArrayList<CommandItem> collectCommands() {
		ArrayList<CommandItem> listCommands = super.collectCommands();

		{
			CustomTextViewLayoutSelect select = rootView.findViewById(R.id.layoutSelect_SolutionType);
			// initSelectViews always makes this selector visible, so the chosen solution type is
			// sent on every collection.
			if (select.getVisibility() == View.VISIBLE) {
				final CommandItem commandItem = new CommandItem();
				commandItem.command = TextFormat.format2("rtkqual %d", select.getSelectedId());
				commandItem.responseHeader = "#rtkqual";
				commandItem.sendMode = 2;
				commandItem.waitMode = -1;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_solving_setting);
				listCommands.add(commandItem);
			}
		}

		if (debugEnabled != getCheckBoxValue(R.id.checkBox_DeviceDebug)) {
			debugEnabled = getCheckBoxValue(R.id.checkBox_DeviceDebug);
			CommandItem commandItem = new CommandItem();
			commandItem.command = getCheckBoxValue(R.id.checkBox_DeviceDebug) ? "logdump all on" : "logdump none";
			commandItem.responseHeader = "#logdump";
			commandItem.sendMode = 3;
			commandItem.waitMode = 5;
			commandItem.description = AppUtils.getStringRes(R.string.string_device_setting);
			listCommands.add(commandItem);
		}

		return listCommands;
	}

	@Override
	protected ArrayList<CommandItem> createWifiCommands() {
		ArrayList<CommandItem> listCommands = new ArrayList<>();

		final CommandItem commandItem = new CommandItem();
		// Sent on every collection, whether or not the Wi-Fi state changed.
		commandItem.command = TextFormat.format2("wificfg %s", getCheckBoxValue(R.id.checkBox_wifi) ? "ap" : "off");
		commandItem.responseHeader = "#wificfg";
		commandItem.sendMode = 2;
		commandItem.waitMode = -1;
		commandItem.description = AppUtils.getStringRes(R.string.string_device_setting);
		listCommands.add(commandItem);

		return listCommands;
	}

	@Override
	protected void initSelectViews() {
		super.initSelectViews();

		{
			CustomTextViewLayoutSelect select = rootView.findViewById(R.id.layoutSelect_SolutionType);
			select.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_type_rapid_fix), 0);
			select.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_type_extreme_reliable), 1);
			select.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_type_balance), 2);
			select.selectById(DeviceCommandBase.getInstance().getDefaultPort());
			select.setVisibility(View.VISIBLE);
		}

		setViewVisibility(R.id.checkBox_DeviceDebug, View.VISIBLE);
		setCheckBoxValue(R.id.checkBox_DeviceDebug, debugEnabled);
	}

	@Override
	protected void sendQueryCommands() {
		DeviceConnectionManager.getInstance().sendString("wificfg\r\n");
	}

	@Override
	public void onResponseReceived(String strCommand) {
		if (this.rootView == null)
			return;

		final DelimitedRecord column = new DelimitedRecord();
		column.parse(strCommand, ",");

		// "#wificfg,ap" shows the checkbox and checks it, while "#wificfg,error" leaves it
		// untouched. The header comparison ignores case but the "ap" comparison does not, so a
		// value of "AP" leaves the box unchecked.
		if (column.getString(0).equalsIgnoreCase("#wificfg") && !column.getString(1).equalsIgnoreCase("error")) {
			setViewVisibility(R.id.checkBox_wifi, View.VISIBLE);

			wifiApEnabled = column.getString(1).equals("ap");

			setCheckBoxValue(R.id.checkBox_wifi, wifiApEnabled);
		}
	}
}
