/*
 * Lets the user pick NMEA sentence output intervals for the receiver, keeping the choices in the
 * "Nmea_Config" shared preferences instead of reading them back from the device. initViews fills
 * seven selectors from one pipe-delimited string. On Apply, applySettings builds "HLOG COM1
 * <sentence> <seconds>" commands, saves the new string and starts the batch with commandListener
 * attached, so a successful run posts message 1 and shows a toast. Device replies still come in as
 * ConfigEvents through messageHandler.
 */
package com.melvilor.device.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.device.control.ConfigEvent;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CodeValueItem;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class NmeaConfigSettingActivity_HiTarget extends CommonEventBaseActivity implements View.OnClickListener {

	/**
	 * Set only in applySettings and cleared in finish. Only a successful dismissal posts message
	 * 1.
	 */
	CustomCommandWaittingLayout.WaittingListener	commandListener = new CustomCommandWaittingLayout.WaittingListener() {
		@Override
		public void onDismissed(boolean bSuccess) {
			if (bSuccess) {
				if (null != messageHandler) {
					messageHandler.sendEmptyMessage(1);
				}
			}
		}

		@Override
		public void onStopped() {
		}
	};
	
	
	/**
	 * Bound to the creating thread's looper because it uses the no-argument constructor. Message 1
	 * shows the success toast and message 3 carries a reply text.
	 */
	private Handler	messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showToast(R.string.string_prompt_message_succeeded);
				break;

			case 3: //config
				handleConfigResponse(msg.getData().getString("ConfigParam"));

				// Message 3 always ends by hiding the waiting dialog.
				showWaitingDialog(false);
				break;
			default:
		    	break;
			}
		}
	};

	/**
	 * Must run after setContentView. Each selector's ids are periods in milliseconds, with 0
	 * meaning OFF.
	 */
	private void initViews() {
		setViewClickListener(R.id.button_Apply, this);
		
		//数据输出设置
		SharedPreferences settings =  this.getSharedPreferences("Nmea_Config", 0);
		
		// Stored order is GGA first, then GSA, GSV, GST, ZDA, RMC and VTG, which matches the order
		// applySettings writes. The default's first field, 200, selects 5HZ for GGA.
		String strConfig = settings.getString("ConfigValue", "200|1000|5000|1000|1000");
		
		DelimitedRecord cols = new DelimitedRecord();
		cols.split(strConfig, "\\|");
		
		CustomTextViewLayoutSelect layoutSelectTextItem = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGGA);
		// Unlike the other variant, GGA has an OFF entry here and tops out at 10HZ (100 ms).
		layoutSelectTextItem.addLabelWithId("OFF", 0);
		layoutSelectTextItem.addLabelWithId("1HZ", 1000);
		layoutSelectTextItem.addLabelWithId("2HZ", 500);
		layoutSelectTextItem.addLabelWithId("5HZ", 200);
		layoutSelectTextItem.addLabelWithId("10HZ", 100);
		
		layoutSelectTextItem.selectById(cols.getInt(0));
		
		//set visible
		ArrayList<Integer>	viewIdList = new ArrayList<>();
		viewIdList.add(R.id.layoutSelect_GPGSA);
		viewIdList.add(R.id.layoutSelect_GPGSV);
		viewIdList.add(R.id.layoutSelect_GPGST);
		viewIdList.add(R.id.layoutSelect_GPZDA);
		viewIdList.add(R.id.layoutSelect_GPRMC);
		viewIdList.add(R.id.layoutSelect_GPVTG);
		
		for (int j = 0; j < viewIdList.size(); j++) {
			layoutSelectTextItem = (CustomTextViewLayoutSelect) findViewById(viewIdList.get(j));

			layoutSelectTextItem.addLabelWithId("OFF", 0);
			layoutSelectTextItem.addLabelWithId("1S", 1000);
			layoutSelectTextItem.addLabelWithId("2S", 2000);
			layoutSelectTextItem.addLabelWithId("5S", 5000);
			
			// Field j + 1 belongs to the j-th entry of viewIdList, because field 0 is GGA.
			layoutSelectTextItem.selectById(cols.getInt(j+1));

			layoutSelectTextItem.setVisibility(View.VISIBLE);
		}

		//init
		ArrayList<CommandItem>	commandItemList = new ArrayList<>();
		
		if (commandItemList.size() > 0) {
			CodeValueItem.getInstance().replaceItems(commandItemList);
			CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
			commandWaittingLayout.setOnCommandListener(null);
			commandWaittingLayout.start();
		}
	}

	/**
	 * Called from the Apply button. Commands are queued in order: optional GNPOS, then GGA, GSA,
	 * GSV, GST, ZDA, RMC and VTG. strValue collects the same ids for storage.
	 */
	private void applySettings() {
		//commandItemList
		ArrayList<CommandItem>	commandItemList = new ArrayList<>();

		CustomTextViewLayoutSelect layoutSelectTextItem = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGGA);
		// GNPOS is sent, and the SettingsStore GGA interval updated, only when the active command
		// type is not TYPE_COMMAND_HI_TARGET_V200_NMEA and GGA is not OFF.
		if (DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_HI_TARGET_V200_NMEA
			&& layoutSelectTextItem.getSelectedId() > 0) {
			if (SettingsStore.getInstance().getNmeaGgaInterval() != layoutSelectTextItem.getSelectedId()){
				SettingsStore.getInstance().setNmeaGgaInterval(layoutSelectTextItem.getSelectedId());
				SettingsStore.getInstance().save();
			}

			//GNPOS
			CommandItem commandItem = new CommandItem();
			// Interval is the selection in seconds, for example 500 ms gives 0.5 passed through
			// formatWithPrecision. SettingsStore is saved only when the value changed.
			commandItem.command = StringUtils.format2("HLOG %s GNPOS %s", "COM1", StringUtils.formatWithPrecision(layoutSelectTextItem.getSelectedId() / 1000.0, true));
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.responseHeader = "<LOG ";
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
			commandItemList.add(commandItem);
		}

		//GGA
		String strValue = String.valueOf(layoutSelectTextItem.getSelectedId());
		CommandItem commandItem = new CommandItem();
		// GGA is always sent, even for OFF, where 0 / 1000.0 = 0 is the interval.
		commandItem.command = StringUtils.format2("HLOG %s GGA %s", "COM1", StringUtils.formatWithPrecision(layoutSelectTextItem.getSelectedId() / 1000.0, true));
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.responseHeader = "<LOG ";
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
		commandItemList.add(commandItem);

		//GSA
		layoutSelectTextItem = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGSA);
		// Each sentence appends "|<id>", so all OFF except 1HZ GGA builds "1000|0|0|0|0|0|0".
		strValue += String.format("|%d", layoutSelectTextItem.getSelectedId());
		commandItem = new CommandItem();
		commandItem.command = StringUtils.format2("HLOG %s GSA %s", "COM1", StringUtils.formatWithPrecision(layoutSelectTextItem.getSelectedId() / 1000.0, true));
		// Every HLOG command expects a reply starting with "<LOG ".
		commandItem.responseHeader = "<LOG ";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemList.add(commandItem);

		//GSV
		layoutSelectTextItem = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGSV);
		strValue += String.format("|%d", layoutSelectTextItem.getSelectedId());
		commandItem = new CommandItem();
		commandItem.command = StringUtils.format2("HLOG %s GSV %s", "COM1", StringUtils.formatWithPrecision(layoutSelectTextItem.getSelectedId() / 1000.0, true));
		commandItem.responseHeader = "<LOG ";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemList.add(commandItem);

		//GST
		layoutSelectTextItem = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGST);
		strValue += String.format("|%d", layoutSelectTextItem.getSelectedId());
		commandItem = new CommandItem();
		commandItem.command = StringUtils.format2("HLOG %s GST %s", "COM1", StringUtils.formatWithPrecision(layoutSelectTextItem.getSelectedId() / 1000.0, true));
		commandItem.responseHeader = "<LOG ";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemList.add(commandItem);

		//ZDA
		layoutSelectTextItem = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPZDA);
		strValue += String.format("|%d", layoutSelectTextItem.getSelectedId());
		commandItem = new CommandItem();
		commandItem.command = StringUtils.format2("HLOG %s ZDA %s", "COM1", StringUtils.formatWithPrecision(layoutSelectTextItem.getSelectedId() / 1000.0, true));
		commandItem.responseHeader = "<LOG ";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemList.add(commandItem);

		//RMC
		layoutSelectTextItem = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPRMC);
		strValue += String.format("|%d", layoutSelectTextItem.getSelectedId());
		commandItem = new CommandItem();
		commandItem.command = StringUtils.format2("HLOG %s RMC %s", "COM1", StringUtils.formatWithPrecision(layoutSelectTextItem.getSelectedId() / 1000.0, true));
		commandItem.responseHeader = "<LOG ";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemList.add(commandItem);

		//VTG
		layoutSelectTextItem = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPVTG);
		strValue += String.format("|%d", layoutSelectTextItem.getSelectedId());
		commandItem = new CommandItem();
		commandItem.command = StringUtils.format2("HLOG %s VTG %s", "COM1", StringUtils.formatWithPrecision(layoutSelectTextItem.getSelectedId() / 1000.0, true));
		commandItem.responseHeader = "<LOG ";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemList.add(commandItem);

		//保存
		SharedPreferences settings =  this.getSharedPreferences("Nmea_Config", 0);
		// Preferences are written before the commands run, so the new choices are kept even if the
		// device run fails.
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ConfigValue", strValue);
		// commit writes synchronously on this thread and returns a success flag, which is not
		// checked.
		editor.commit();
		
		//apply
		CodeValueItem.getInstance().replaceItems(commandItemList);
		// replaceItems swaps in this batch and start runs it with commandListener attached, so
		// only success shows the toast.
		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		commandWaittingLayout.setOnCommandListener(commandListener);
		commandWaittingLayout.start();
	}
	
	private void handleConfigResponse(String strParam) {
		new DelimitedRecord().split(strParam, ",");
	}
	
	@Override
	public void finish() {
		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// Refuses to close while the waiting layout is visible, so the activity cannot be left in
		// the middle of a command run.
		if (commandWaittingLayout.getVisibility() == View.VISIBLE) {
			return;
		}
		
		commandWaittingLayout.setOnCommandListener(null);
		super.finish();
	}
	
	///////////////////////////////////////////////////////////////////////////
	// click event process
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_Apply:
			applySettings();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews needs the inflated layout, so setContentView must come first.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nmea_config_setting);

		initViews();
	}
	
	public void onEventMainThread(ConfigEvent event){
		if (event == null)
			return;
		
		// Only status 0 events are forwarded. Their content goes into the "ConfigParam" bundle
		// entry as message 3 for messageHandler.
		if (0 == event.getStatus()) {
			Message	msg = new Message();
			msg.what = 3;
			Bundle	bundle=new Bundle();
			bundle.putString("ConfigParam", event.getContent());
			msg.setData(bundle);
			if (null != messageHandler)
				messageHandler.sendMessage(msg);
		}
	}
}
