/*
 * Adapts the basic settings to a receiver whose commands begin with "SET," and whose confirmations
 * echo them as "@GNSS,<command>,OK". GGA output and network sharing are sent only when they differ
 * from stored values, while voice and Wi-Fi commands are sent on every collection. A closing
 * GETALL re-reads device state whenever the list is non-empty. The class also supplies its own
 * layout and fills a tilt-survey selector that it keeps hidden.
 */
package com.melvilor.device.setting;

import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class DeviceSettingBasicInfoFragment_ZKZT extends DeviceSettingBasicInfoFragment {
	@Override
	protected ArrayList<CommandItem> createGgaCommands(int nGgaRate) {
		ArrayList<CommandItem> listCommands = new ArrayList<>();

		// No command is made when the rate equals the stored GGA frequency. Otherwise a rate of
		// 1000 gives "GGA:1000", while the other sentence rates in the list stay fixed.
		if (SoftwareSettings.getInstance().getGgaFrequency() != nGgaRate){
			CommandItem commandItem = new CommandItem();
			commandItem.command = TextFormat.format2("SET,DEVICE.LOGLIST,GGA:%d|GSA:1000|GSV:5000|ZDA:1000|GST:1000|GLL:0|RMC:0|VTG:1000", nGgaRate);
			commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
			commandItem.sendMode = 5;
			commandItem.waitMode = 15;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
			listCommands.add(commandItem);
		}
		return listCommands;
	}

	@Override
	public ArrayList<CommandItem> collectCommands()
	{
		ArrayList<CommandItem> listCommands = super.collectCommands();

		//共享数据
		if(DeviceCommandBase.getInstance().isNmeaEnabled()
				&& DeviceCommandBase.getInstance().deviceInfo.shareNetEnabled != getCheckBoxValue(R.id.checkBox_ShareNet)) {
			final CommandItem commandItem = new CommandItem();
			commandItem.command = TextFormat.format2("SET,NETWORK.SHARE_NET,%s", getCheckBoxValue(R.id.checkBox_ShareNet) ? "YES" : "NO") ;
			commandItem.responseHeader=TextFormat.format2("@GNSS,%s,OK",commandItem.command);
			commandItem.sendMode = 3;
			commandItem.waitMode = 5;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
			listCommands.add(commandItem);
		}

		// GETALL goes last, after the base class's commands and any added here, so the device is
		// re-read after the changes. With nothing to change, the list stays empty.
		if (listCommands.size() > 0) {
			CommandItem nCommandItem = new CommandItem();
			nCommandItem.command = "GETALL";
			nCommandItem.responseHeader = "@GNSS,GET,DEVICE.CUR_DATALINK";
			nCommandItem.sendMode = 5;
			nCommandItem.waitMode = -1;
			nCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			listCommands.add(nCommandItem);
		}
		
		return listCommands;
	}

	@Override
	protected ArrayList<CommandItem> createTtsCommands() {
		ArrayList<CommandItem> listCommands = new ArrayList<>();

		CommandItem commandItem = new CommandItem();
		// Unlike the share-net command, this is not compared with the device state, so it is sent
		// on every collection.
		commandItem.command = TextFormat.format2("SET,DEVICE.ENABLE_TTS,%s", getCheckBoxValue(R.id.checkBox_tts) ? "YES" : "NO");
		commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
		commandItem.sendMode = 3;
		commandItem.waitMode = 5;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_tts);
		listCommands.add(commandItem);

		return listCommands;
	}

	@Override
	protected ArrayList<CommandItem> createWifiCommands() {
		ArrayList<CommandItem> listCommands = new ArrayList<>();

		CommandItem commandItem = new CommandItem();
		commandItem.command = TextFormat.format2("SET,DEVICE.ENABLE_WIFI,%s", getCheckBoxValue(R.id.checkBox_wifi) ? "YES" : "NO");
		commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
		commandItem.sendMode = 3;
		commandItem.waitMode = 5;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
		listCommands.add(commandItem);

		return listCommands;
	}

	@Override
	protected void initSelectViews()
	{
		super.initSelectViews();

		CustomTextViewLayoutSelect select = rootView.findViewById(R.id.linearLayout_TiltSurvey);
		// Selector ids are MeasureMode2 codes, so the selectById below matches a label only if the
		// valid coordinate sensor mode is one of these two.
		select.addLabelWithId(AppUtils.getStringRes(R.string.string_disable), MeasureMode2.MODE_SENSOR_NULL.getCode());
		select.addLabelWithId(AppUtils.getStringRes(R.string.string_tilt_correction), MeasureMode2.MODE_SENSOR_INS.getCode());
		select.selectById(SoftwareSettings.getInstance().getValidCoordinateSensorMode().getCode());
		// The selector is filled and given a selection but kept GONE.
		select.setVisibility(View.GONE);

		// The checkbox starts from shareNetEnabled, and collectCommands compares against
		// the same flag.
		setCheckBoxValue(R.id.checkBox_ShareNet, DeviceCommandBase.getInstance().deviceInfo.shareNetEnabled);

		if (DeviceCommandBase.getInstance().isNmeaEnabled()) {
			setViewVisibility(R.id.checkBox_ShareNet, View.VISIBLE);
		}
	}

	@Override
	protected int getLayoutId() {
		// Every view id looked up in this class must exist in this layout.
		return R.layout.layout_device_setting_basic_info_geo;
	}
}
