/*
 * Lets the user view and change the receiver's NMEA sentence output intervals. On create, the GGA
 * selector is filled from the stored GGA interval. Six "get" query commands are then queued so
 * that device replies can set the other selectors. Each reply arrives as a ConfigEvent, goes
 * through messageHandler as message 3, and is parsed by handleConfigResponse. Apply persists the
 * GGA choice and queues one "set" command per sentence, with commandListener attached so that a
 * successful run posts message 1 and shows a toast.
 */
package com.melvilor.device.setting;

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
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class NmeaConfigSettingActivity_GartaTor extends CommonEventBaseActivity implements View.OnClickListener {

	/**
	 * Attached only by applySettings; initViews clears it, so the startup query batch never
	 * produces the success toast.
	 */
	CustomCommandWaittingLayout.WaittingListener	commandListener = new CustomCommandWaittingLayout.WaittingListener() {
		@Override
		public void onDismissed(boolean bSuccess) {
			// A failed or cancelled run posts nothing and gives the user no toast.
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
	 * Built with the no-argument Handler constructor during field initialisation, so it is bound
	 * to the looper of the thread creating the activity. Both the listener and onEventMainThread
	 * route their work through it.
	 */
	private Handler	messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showToast(R.string.string_prompt_message_succeeded);
				break;

			// Message 3 carries a device reply under the bundle key "ConfigParam", put there by
			// onEventMainThread.
			case 3: //config
				handleConfigResponse(msg.getData().getString("ConfigParam"));

				// Hidden after every reply, whether or not handleConfigResponse recognised it.
				showWaitingDialog(false);
				break;
			default:
		    	break;
			}
		}
	};

	/**
	 * Must run after setContentView, because every view is looked up by id. Label order sets the
	 * order shown, and each label's id is the output period in milliseconds.
	 */
	private void initViews() {
		setViewClickListener(R.id.button_Apply, this);
		
		CustomTextViewLayoutSelect layoutSelectTextItem = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGGA);
		// GGA ids are periods derived from frequency, for example 20HZ maps to 1000 / 20 = 50 ms.
		// GGA has no OFF entry here.
		layoutSelectTextItem.addLabelWithId("1HZ", 1000);
		layoutSelectTextItem.addLabelWithId("2HZ", 500);
		layoutSelectTextItem.addLabelWithId("5HZ", 200);
		layoutSelectTextItem.addLabelWithId("10HZ", 100);
		layoutSelectTextItem.addLabelWithId("20HZ", 50);
		
		// GGA is not queried from the device, so its selection always comes from SettingsStore. If
		// the stored value matches none of the five ids, the result depends on selectById.
		layoutSelectTextItem.selectById(SettingsStore.getInstance().getNmeaGgaInterval());
		
		//set visible
		ArrayList<Integer>	viewIdList = new ArrayList<>();
		viewIdList.add(R.id.layoutSelect_GPGSA);
		viewIdList.add(R.id.layoutSelect_GPGSV);
		viewIdList.add(R.id.layoutSelect_GPGST);
		viewIdList.add(R.id.layoutSelect_GPZDA);
		viewIdList.add(R.id.layoutSelect_GPRMC);
		viewIdList.add(R.id.layoutSelect_GPVTG);
		
		// The six other sentence selectors share one label set, where OFF = 0 and the rest are
		// periods in ms. Their layouts are made visible explicitly.
		for (int j = 0; j < viewIdList.size(); j++) {
			layoutSelectTextItem = (CustomTextViewLayoutSelect) findViewById(viewIdList.get(j));

			layoutSelectTextItem.addLabelWithId("OFF", 0);
			layoutSelectTextItem.addLabelWithId("1S", 1000);
			layoutSelectTextItem.addLabelWithId("2S", 2000);
			layoutSelectTextItem.addLabelWithId("5S", 5000);
			layoutSelectTextItem.addLabelWithId("10S", 10000);

			// Placeholder selection until replies arrive: GSV starts at 5S (5000 ms) and the
			// others at 1S (1000 ms).
			layoutSelectTextItem.selectById(viewIdList.get(j)==R.id.layoutSelect_GPGSV?5000:1000);

			layoutSelectTextItem.setVisibility(View.VISIBLE);
		}

		//init
		ArrayList<CommandItem>	commandItemList = new ArrayList<>();
		
		// One read-back query per sentence, in the same order as the selectors. responseHeader is
		// the full "$hc_gnss_nmea,get,<sentence>" prefix, so each item has its own expected
		// header.
		CommandItem commandItem = new CommandItem();
		commandItem.command = GartaTorCommand.buildSentence("hc_gnss_nmea,get,gpgsa");
		commandItem.responseHeader = "$hc_gnss_nmea,get,gpgsa";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = GartaTorCommand.buildSentence("hc_gnss_nmea,get,gpgsv");
		commandItem.responseHeader = "$hc_gnss_nmea,get,gpgsv";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = GartaTorCommand.buildSentence("hc_gnss_nmea,get,gpgst");
		commandItem.responseHeader = "$hc_gnss_nmea,get,gpgst";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = GartaTorCommand.buildSentence("hc_gnss_nmea,get,gpzda");
		commandItem.responseHeader = "$hc_gnss_nmea,get,gpzda";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = GartaTorCommand.buildSentence("hc_gnss_nmea,get,gprmc");
		commandItem.responseHeader = "$hc_gnss_nmea,get,gprmc";
		commandItem.sendMode = 3;
		commandItem.waitMode = 5;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = GartaTorCommand.buildSentence("hc_gnss_nmea,get,gpvtg");
		commandItem.responseHeader = "$hc_gnss_nmea,get,gpvtg";
		commandItem.sendMode = 3;
		commandItem.waitMode = 5;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemList.add(commandItem);
		
		// replaceItems swaps in this batch before start is called. Passing a null listener means
		// completing these queries shows no toast.
		CodeValueItem.getInstance().replaceItems(commandItemList);
		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		commandWaittingLayout.setOnCommandListener(null);
		commandWaittingLayout.start();			
	}

	/**
	 * Called only from the Apply button. Builds seven "set" commands that use each selection
	 * divided by 1000 as seconds, then runs them with commandListener attached.
	 */
	private void applySettings() {
		CustomTextViewLayoutSelect layoutSelectTextItem = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGGA);
		// Writes and saves SettingsStore only when the GGA choice actually changed, which avoids a
		// save on every Apply.
		if (SettingsStore.getInstance().getNmeaGgaInterval() != layoutSelectTextItem.getSelectedId()){
			SettingsStore.getInstance().setNmeaGgaInterval(layoutSelectTextItem.getSelectedId());
			SettingsStore.getInstance().save();
		}

		//commandItemList
		ArrayList<CommandItem>	commandItemList = new ArrayList<>();
		
		CommandItem commandItem = new CommandItem();
		// Reads the interval back from SettingsStore, which now equals the selection. For example,
		// 5HZ gives 200 / 1000.0 = 0.2, formatted by formatWithPrecision into the sentence.
		commandItem.command = GartaTorCommand.buildSentence(StringUtils.format2("hc_gnss_nmea,set,gpgga,%s", StringUtils.formatWithPrecision(SettingsStore.getInstance().getNmeaGgaInterval() / 1000.0, true)));
		// All seven set commands share this shorter prefix, so any set reply can match any of
		// them, unlike the get queries.
		commandItem.responseHeader = "$hc_gnss_nmea,set,";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemList.add(commandItem);

		layoutSelectTextItem = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGSA);
		commandItem = new CommandItem();
		// The other six intervals are not stored locally; they are recovered on the next open
		// through the get queries in initViews. OFF sends 0 / 1000.0 = 0.
		commandItem.command = GartaTorCommand.buildSentence(StringUtils.format2("hc_gnss_nmea,set,gpgsa,%s", StringUtils.formatWithPrecision(layoutSelectTextItem.getSelectedId() / 1000.0, true)));
		commandItem.responseHeader = "$hc_gnss_nmea,set,";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemList.add(commandItem);

		layoutSelectTextItem = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGSV);
		commandItem = new CommandItem();
		commandItem.command = GartaTorCommand.buildSentence(StringUtils.format2("hc_gnss_nmea,set,gpgsv,%s", StringUtils.formatWithPrecision(layoutSelectTextItem.getSelectedId() / 1000.0, true)));
		commandItem.responseHeader = "$hc_gnss_nmea,set,";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemList.add(commandItem);

		layoutSelectTextItem = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGST);
		commandItem = new CommandItem();
		commandItem.command = GartaTorCommand.buildSentence(StringUtils.format2("hc_gnss_nmea,set,gpgst,%s", StringUtils.formatWithPrecision(layoutSelectTextItem.getSelectedId() / 1000.0, true)));
		commandItem.responseHeader = "$hc_gnss_nmea,set,";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemList.add(commandItem);

		layoutSelectTextItem = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPZDA);
		commandItem = new CommandItem();
		commandItem.command = GartaTorCommand.buildSentence(StringUtils.format2("hc_gnss_nmea,set,gpzda,%s", StringUtils.formatWithPrecision(layoutSelectTextItem.getSelectedId() / 1000.0, true)));
		commandItem.responseHeader = "$hc_gnss_nmea,set,";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemList.add(commandItem);

		layoutSelectTextItem = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPRMC);
		commandItem = new CommandItem();
		commandItem.command = GartaTorCommand.buildSentence(StringUtils.format2("hc_gnss_nmea,set,gprmc,%s", StringUtils.formatWithPrecision(layoutSelectTextItem.getSelectedId() / 1000.0, true)));
		commandItem.responseHeader = "$hc_gnss_nmea,set,";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemList.add(commandItem);

		layoutSelectTextItem = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPVTG);
		commandItem = new CommandItem();
		commandItem.command = GartaTorCommand.buildSentence(StringUtils.format2("hc_gnss_nmea,set,gpvtg,%s", StringUtils.formatWithPrecision(layoutSelectTextItem.getSelectedId() / 1000.0, true)));
		commandItem.responseHeader = "$hc_gnss_nmea,set,";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemList.add(commandItem);
		
		// Replaces the query batch or any earlier batch. The listener is set here so that only an
		// Apply run can post the success message.
		CodeValueItem.getInstance().replaceItems(commandItemList);
		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		commandWaittingLayout.setOnCommandListener(commandListener);
		commandWaittingLayout.start();
	}
	
	/**
	 * Splits a reply on commas and updates the matching selector. It needs column 0 to be
	 * "$hc_gnss_nmea" and column 3 to be "ok"; column 1 is not checked, so get and set replies are
	 * both applied.
	 */
	private void handleConfigResponse(String strParam) {
		DelimitedRecord cols = new DelimitedRecord();
		cols.split(strParam, ",");

		// A reply with another header or without "ok" leaves every selector unchanged.
		if (cols.getString(0).equalsIgnoreCase("$hc_gnss_nmea")
				&& cols.getString(3).equalsIgnoreCase("ok")) {
			// Column 2 names the sentence and column 4 holds seconds. For example,
			// "$hc_gnss_nmea,get,gpgsv,ok,5" gives (int)(5 * 1000) = 5000 and selects "5S" on the
			// GSV selector. An unlisted sentence name is ignored.
			if (cols.getString(2).equalsIgnoreCase("gpgga")) {
				( (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGGA)).selectById((int) (cols.getDouble(4) * 1000));
			} 
			else if (cols.getString(2).equalsIgnoreCase("gpgsa")) {
				( (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSA)).selectById((int) (cols.getDouble(4) * 1000));
			} 
			else if (cols.getString(2).equalsIgnoreCase("gpgsv")) {
				( (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSV)).selectById((int) (cols.getDouble(4) * 1000));
			} 
			else if (cols.getString(2).equalsIgnoreCase("gpgst")) {
				( (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGST)).selectById((int) (cols.getDouble(4) * 1000));
			} 
			else if (cols.getString(2).equalsIgnoreCase("gpzda")) {
				( (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPZDA)).selectById((int) (cols.getDouble(4) * 1000));
			} 
			else if (cols.getString(2).equalsIgnoreCase("gprmc")) {
				( (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPRMC)).selectById((int) (cols.getDouble(4) * 1000));
			} 
			else if (cols.getString(2).equalsIgnoreCase("gpvtg")) {
				( (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPVTG)).selectById((int) (cols.getDouble(4) * 1000));
			}
		}
	}
	
	/**
	 * Refuses to close while the waiting layout is visible, so back or finish calls are swallowed
	 * until a command run ends.
	 */
	@Override
	public void finish() {
		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		if (commandWaittingLayout.getVisibility() == View.VISIBLE) {
			return;
		}
		
		// The listener is cleared before closing, so a later dismissal cannot post to this
		// activity's handler.
		commandWaittingLayout.setOnCommandListener(null);
		super.finish();
	}
	
	///////////////////////////////////////////////////////////////////////////
	// click event process
	@Override
	public void onClick(View v) {
		// Only the Apply button is registered in initViews, so every other id falls to the empty
		// default.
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
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nmea_config_setting);

		// initViews needs the inflated layout, so setContentView must come first.
		initViews();
	}
	
	/**
	 * Receives ConfigEvent through the base class's event mechanism. A null event is ignored.
	 */
	public void onEventMainThread(ConfigEvent event){
		if (event == null)
			return;
		
		// Only status 0 is forwarded. The content string is copied into a Bundle and handled later
		// by messageHandler rather than parsed inline.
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
