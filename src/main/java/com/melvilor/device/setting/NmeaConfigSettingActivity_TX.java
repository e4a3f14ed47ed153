/*
 * Shows a screen of NMEA output-rate selectors for a GNSS receiver, reads each message's current
 * rate from the device and writes the chosen rates back. On creation, initViews fills the
 * selectors with defaults and queues one "get" command per message. The replies arrive as
 * ConfigEvent objects, which onEventMainThread forwards through the handler to applyConfigResponse
 * so the matching selector shows the reported period. Pressing Apply runs applySettings, which
 * stores the GGA rate in SettingsStore and queues one "set" command per message; commandListener
 * turns a successful run into a toast. Both queues run through the shared CommandResponseHandler
 * and the commandWaittingLayout, and finish is refused while that layout is visible.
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
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class NmeaConfigSettingActivity_TX extends CommonEventBaseActivity implements View.OnClickListener
{
	/**
	 * Runs UI work on the main thread. Message 1 comes from commandListener after a successful set
	 * run and only shows a toast. Message 3 carries a device reply under the "ConfigParam" key,
	 * which must match the key used in onEventMainThread; after the reply is applied, the waiting
	 * indicator is hidden.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showToast(R.string.string_prompt_message_succeeded);
				break;
			case 3:
				applyConfigResponse(msg.getData().getString("ConfigParam"));
				showWaiting(false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Attached only during applySettings, so the success toast follows set commands and never the
	 * initial read queue, which runs with a null listener.
	 */
	CustomCommandWaittingLayout.WaittingListener commandListener = new CustomCommandWaittingLayout.WaittingListener() {

		@Override
		public void onStopped() {
		}

		@Override
		public void onDismissed(boolean result) {
			if(result && handler != null)
			{
				handler.sendEmptyMessage(1);
			}
		}

	};

	/** 用户界面初始化 */
	private void initViews() {
		// --------------------button--------------------------------
		setClickListener(R.id.button_Apply, this);

		// GGA is offered as a rate in Hz, but each label's id is the period in milliseconds: 1HZ
		// is 1000 ms and 20HZ is 1000 / 20 = 50 ms. This lets every selector share the same
		// millisecond scale that applySettings divides by 1000.
		CustomTextViewLayoutSelect editTextViewLayoutSelect_GPGGA = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGGA);
		editTextViewLayoutSelect_GPGGA.addLabelWithId("1HZ", 1000);
		editTextViewLayoutSelect_GPGGA.addLabelWithId("2HZ", 500);
		editTextViewLayoutSelect_GPGGA.addLabelWithId("5HZ", 200);
		editTextViewLayoutSelect_GPGGA.addLabelWithId("10HZ", 100);
		editTextViewLayoutSelect_GPGGA.addLabelWithId("20HZ", 50);
		// Starts from the locally stored GGA period; a later device reply may overwrite this
		// selection.
		editTextViewLayoutSelect_GPGGA.selectById(SettingsStore.getInstance().getGgaFrequency());

		ArrayList<Integer>  layoutSelectIds = new ArrayList<Integer>();
		layoutSelectIds.add(R.id.layoutSelect_GPGSA);
		layoutSelectIds.add(R.id.layoutSelect_GPGSV);
		layoutSelectIds.add(R.id.layoutSelect_GPGST);
		layoutSelectIds.add(R.id.layoutSelect_GPZDA);
		layoutSelectIds.add(R.id.layoutSelect_GPRMC);
		layoutSelectIds.add(R.id.layoutSelect_GPVTG);
		
		// These six messages take periods from 1 to 10 seconds, with id 0 meaning OFF. This loop
		// covers every message except GGA, which was set up above.
		for(int i = 0; i < layoutSelectIds.size(); ++i)
		{
			CustomTextViewLayoutSelect editTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(layoutSelectIds.get(i));
			editTextViewLayoutSelect.addLabelWithId("OFF", 0);
			editTextViewLayoutSelect.addLabelWithId("1S", 1000);
			editTextViewLayoutSelect.addLabelWithId("2S", 2000);
			editTextViewLayoutSelect.addLabelWithId("5S", 5000);
			editTextViewLayoutSelect.addLabelWithId("10S", 10000);
			// Placeholder selection until the device answers: GSV starts at 5000 ms (5S) and every
			// other message in the loop starts at 1000 ms (1S).
			editTextViewLayoutSelect.selectById(layoutSelectIds.get(i) == R.id.layoutSelect_GPGSV ? 5000 : 1000);
			editTextViewLayoutSelect.setVisibility(View.VISIBLE);
		}
		

		// Builds one read command per message, in the same order as the selectors. Each reply is
		// matched by its responseHeader and later parsed by applyConfigResponse.
		ArrayList<CommandItem>  commandItemArray = new ArrayList<CommandItem>();
		
		CommandItem cmdSetting_GPGGA = new CommandItem();
		cmdSetting_GPGGA.command = "#car,,get,gnss.nmea.gga";
		cmdSetting_GPGGA.responseHeader = "@SIC,,GET,GNSS.NMEA.GGA";
		cmdSetting_GPGGA.sendMode = 3;
		cmdSetting_GPGGA.waitMode = 9;
		cmdSetting_GPGGA.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemArray.add(cmdSetting_GPGGA);
		
		CommandItem cmdSetting_GPGSA = new CommandItem();
		cmdSetting_GPGSA.command = "#car,,get,gnss.nmea.gsa";
		cmdSetting_GPGSA.responseHeader = "@SIC,,GET,GNSS.NMEA.GSA";
		cmdSetting_GPGSA.sendMode = 3;
		cmdSetting_GPGSA.waitMode = 9;
		cmdSetting_GPGSA.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemArray.add(cmdSetting_GPGSA);
		
		CommandItem cmdSetting_GPGSV = new CommandItem();
		cmdSetting_GPGSV.command = "#car,,get,gnss.nmea.gsv";
		cmdSetting_GPGSV.responseHeader = "@SIC,,GET,GNSS.NMEA.GSV";
		cmdSetting_GPGSV.sendMode = 3;
		cmdSetting_GPGSV.waitMode = 9;
		cmdSetting_GPGSV.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemArray.add(cmdSetting_GPGSV);
		
		CommandItem cmdSetting_GPGST = new CommandItem();
		cmdSetting_GPGST.command = "#car,,get,gnss.nmea.gst";
		cmdSetting_GPGST.responseHeader = "@SIC,,GET,GNSS.NMEA.GST";
		cmdSetting_GPGST.sendMode = 3;
		cmdSetting_GPGST.waitMode = 9;
		cmdSetting_GPGST.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemArray.add(cmdSetting_GPGST);
		
		CommandItem cmdSetting_GPZDA = new CommandItem();
		cmdSetting_GPZDA.command = "#car,,get,gnss.nmea.zda";
		cmdSetting_GPZDA.responseHeader = "@SIC,,GET,GNSS.NMEA.ZDA";
		cmdSetting_GPZDA.sendMode = 3;
		cmdSetting_GPZDA.waitMode = 9;
		cmdSetting_GPZDA.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemArray.add(cmdSetting_GPZDA);

		CommandItem cmdSetting_GPRMC = new CommandItem();
		cmdSetting_GPRMC.command = "#car,,get,gnss.nmea.rmc";
		cmdSetting_GPRMC.responseHeader = "@SIC,,GET,GNSS.NMEA.RMC";
		cmdSetting_GPRMC.sendMode = 3;
		cmdSetting_GPRMC.waitMode = 9;
		cmdSetting_GPRMC.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemArray.add(cmdSetting_GPRMC);

		CommandItem cmdSetting_GPVTG = new CommandItem();
		cmdSetting_GPVTG.command = "#car,,get,gnss.nmea.vtg";
		cmdSetting_GPVTG.responseHeader = "@SIC,,GET,GNSS.NMEA.VTG";
		cmdSetting_GPVTG.sendMode = 3;
		cmdSetting_GPVTG.waitMode = 9;
		cmdSetting_GPVTG.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemArray.add(cmdSetting_GPVTG);

		// The list replaces the shared handler's current items, so it must be installed before
		// start() runs the queue on the waiting layout.
		CommandResponseHandler.getInstance().replaceItems(commandItemArray);

		CustomCommandWaittingLayout commandLayout = findViewById(R.id.commandWaittingLayout);
		// The listener is cleared so that finishing this read-only run does not trigger the
		// success toast.
		commandLayout.setOnCommandListener(null);
		commandLayout.start();
	}

	/** 应用所有设定内容 */
	private void applySettings()
	{
		ArrayList<Integer>  layoutSelectIds = new ArrayList<Integer>();
		layoutSelectIds.add(R.id.layoutSelect_GPGGA);
		layoutSelectIds.add(R.id.layoutSelect_GPGSA);
		layoutSelectIds.add(R.id.layoutSelect_GPGSV);
		layoutSelectIds.add(R.id.layoutSelect_GPGST);
		layoutSelectIds.add(R.id.layoutSelect_GPZDA);
		
		CustomTextViewLayoutSelect editTextViewLayoutSelect_GPGGA = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGGA);
		// The stored GGA period is written and saved only when the selection differs from the
		// stored value, so the store is not rewritten needlessly.
		if(SettingsStore.getInstance().getGgaFrequency() != editTextViewLayoutSelect_GPGGA.getSelectedId())
		{
			SettingsStore.getInstance().setGgaFrequency(editTextViewLayoutSelect_GPGGA.getSelectedId());

			SettingsStore.getInstance().saveConfig();
		}
		
		ArrayList<CommandItem>  commandItemArray = new ArrayList<CommandItem>();

		CommandItem cmdSetting_GPGGA = new CommandItem();
		// The GGA value is sent in seconds, taken from the store rather than the selector; the two
		// match after the block above. For example, a stored 200 ms gives 200 / 1000.0 = 0.2
		// before formatting. GGA has no OFF case because its selector offers no id 0.
		cmdSetting_GPGGA.command = StringUtils.format("#car,,set,gnss.nmea.gga,%s", StringUtils.formatWithPrecision(SettingsStore.getInstance().getGgaFrequency() / 1000.0, true));
		cmdSetting_GPGGA.responseHeader = "@CAR,,SET,GNSS.NMEA.GGA";
		cmdSetting_GPGGA.sendMode = 3;
		cmdSetting_GPGGA.waitMode = 9;
		cmdSetting_GPGGA.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemArray.add(cmdSetting_GPGGA);

		CustomTextViewLayoutSelect editTextViewLayoutSelect_GPGSA = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSA);
		CommandItem cmdSetting_GPGSA = new CommandItem();
		// Id 0 is sent as "off"; any other id is converted from milliseconds to seconds. For
		// example, 5000 gives 5.0 and 1000 gives 1.0. The GSV, GST, ZDA, RMC and VTG commands
		// below follow the same rule.
		cmdSetting_GPGSA.command = StringUtils.format("#car,,set,gnss.nmea.gsa,%s", (editTextViewLayoutSelect_GPGSA.getSelectedId() == 0 ? "off" : StringUtils.formatWithPrecision(editTextViewLayoutSelect_GPGSA.getSelectedId() / 1000.0, true)));
		cmdSetting_GPGSA.responseHeader = "@CAR,,SET,GNSS.NMEA.GSA";
		cmdSetting_GPGSA.sendMode = 3;
		cmdSetting_GPGSA.waitMode = 9;
		cmdSetting_GPGSA.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemArray.add(cmdSetting_GPGSA);

		CustomTextViewLayoutSelect editTextViewLayoutSelect_GPGSV = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSV);
		CommandItem cmdSetting_GPGSV = new CommandItem();
		cmdSetting_GPGSV.command = StringUtils.format("#car,,set,gnss.nmea.gsv,%s", (editTextViewLayoutSelect_GPGSV.getSelectedId() == 0 ? "off" : StringUtils.formatWithPrecision(editTextViewLayoutSelect_GPGSV.getSelectedId() / 1000.0, true)));
		cmdSetting_GPGSV.responseHeader = "@CAR,,SET,GNSS.NMEA.GSV";
		cmdSetting_GPGSV.sendMode = 3;
		cmdSetting_GPGSV.waitMode = 9;
		cmdSetting_GPGSV.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemArray.add(cmdSetting_GPGSV);

		CustomTextViewLayoutSelect editTextViewLayoutSelect_GPGST = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGST);
		CommandItem cmdSetting_GPGST = new CommandItem();
		cmdSetting_GPGST.command = StringUtils.format("#car,,set,gnss.nmea.gst,%s", (editTextViewLayoutSelect_GPGST.getSelectedId() == 0 ? "off" : StringUtils.formatWithPrecision(editTextViewLayoutSelect_GPGST.getSelectedId() / 1000.0, true)));
		cmdSetting_GPGST.responseHeader = "@CAR,,SET,GNSS.NMEA.GST";
		cmdSetting_GPGST.sendMode = 3;
		cmdSetting_GPGST.waitMode = 9;
		cmdSetting_GPGST.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemArray.add(cmdSetting_GPGST);

		CustomTextViewLayoutSelect editTextViewLayoutSelect_GPZDA = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPZDA);
		CommandItem cmdSetting_GPZDA = new CommandItem();
		cmdSetting_GPZDA.command = StringUtils.format("#car,,set,gnss.nmea.zda,%s", (editTextViewLayoutSelect_GPZDA.getSelectedId() == 0 ? "off" : StringUtils.formatWithPrecision(editTextViewLayoutSelect_GPZDA.getSelectedId() / 1000.0, true)));
		cmdSetting_GPZDA.responseHeader = "@CAR,,SET,GNSS.NMEA.ZDA";
		cmdSetting_GPZDA.sendMode = 3;
		cmdSetting_GPZDA.waitMode = 9;
		cmdSetting_GPZDA.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemArray.add(cmdSetting_GPZDA);

		CustomTextViewLayoutSelect editTextViewLayoutSelect_GPRMC = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPRMC);
		CommandItem cmdSetting_GPRMC = new CommandItem();
		cmdSetting_GPRMC.command = StringUtils.format("#car,,set,gnss.nmea.rmc,%s", (editTextViewLayoutSelect_GPRMC.getSelectedId() == 0 ? "off" : StringUtils.formatWithPrecision(editTextViewLayoutSelect_GPRMC.getSelectedId() / 1000.0, true)));
		cmdSetting_GPRMC.responseHeader = "@CAR,,SET,GNSS.NMEA.RMC";
		cmdSetting_GPRMC.sendMode = 3;
		cmdSetting_GPRMC.waitMode = 9;
		cmdSetting_GPRMC.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemArray.add(cmdSetting_GPRMC);

		CustomTextViewLayoutSelect editTextViewLayoutSelect_GPVTG = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPVTG);
		CommandItem cmdSetting_GPVTG = new CommandItem();
		cmdSetting_GPVTG.command = StringUtils.format("#car,,set,gnss.nmea.vtg,%s", (editTextViewLayoutSelect_GPVTG.getSelectedId() == 0 ? "off" : StringUtils.formatWithPrecision(editTextViewLayoutSelect_GPVTG.getSelectedId() / 1000.0, true)));
		cmdSetting_GPVTG.responseHeader = "@CAR,,SET,GNSS.NMEA.VTG";
		cmdSetting_GPVTG.sendMode = 3;
		cmdSetting_GPVTG.waitMode = 9;
		cmdSetting_GPVTG.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandItemArray.add(cmdSetting_GPVTG);

		CommandResponseHandler.getInstance().replaceItems(commandItemArray);

		CustomCommandWaittingLayout commandLayout = findViewById(R.id.commandWaittingLayout);
		// Attaching the listener here makes a successful dismissal of the layout post message 1 to
		// the handler, which shows the toast.
		commandLayout.setOnCommandListener(commandListener);
		commandLayout.start();
	}

	/** 反馈所有配置信息 */
	private void applyConfigResponse(String configData)
	{
		DelimitedRecord sl = new DelimitedRecord();
		// A reply is read as comma-separated fields: 0 is the header, 2 is the verb, 3 is the
		// setting name, 4 is the status and 5 is the value in seconds.
		sl.split(configData, ",");
		
		// Replies with a different header, verb or status are ignored, so the selectors change
		// only on a successful get reply.
		if(!sl.getString(0).equalsIgnoreCase("@SIC"))
		{
			return ;
		}

			if(!sl.getString(2).equalsIgnoreCase("GET"))
			{
				return ;
			}
			
			if(!sl.getString(4).equalsIgnoreCase("OK"))
			{
				return ;
			}
			
			// The setting name in field 3 picks which selector to update; a name that matches none
			// of the branches changes nothing.
			if(sl.getString(3).equalsIgnoreCase("GNSS.NMEA.GGA"))
			{
				CustomTextViewLayoutSelect editTextViewLayoutSelect_GPGGA = findViewById(R.id.layoutSelect_GPGGA);
				// The value in seconds is turned back into the millisecond id the selectors use
				// and truncated to an int. For example, "0.2" becomes 200, which selects 5HZ, and
				// "5" becomes 5000.
				editTextViewLayoutSelect_GPGGA.selectById((int)(sl.getDouble(5) * 1000.0));
			}
			else if(sl.getString(3).equalsIgnoreCase("GNSS.NMEA.GSA"))
			{
				CustomTextViewLayoutSelect editTextViewLayoutSelect_GPGSA = findViewById(R.id.layoutSelect_GPGSA);
				editTextViewLayoutSelect_GPGSA.selectById((int)(sl.getDouble(5) * 1000.0));
			}
			else if(sl.getString(3).equalsIgnoreCase("GNSS.NMEA.GSV"))
			{
				CustomTextViewLayoutSelect editTextViewLayoutSelect_GPGSV = findViewById(R.id.layoutSelect_GPGSV);
				editTextViewLayoutSelect_GPGSV.selectById((int)(sl.getDouble(5) * 1000.0));
			}
			else if(sl.getString(3).equalsIgnoreCase("GNSS.NMEA.GST"))
			{
				CustomTextViewLayoutSelect editTextViewLayoutSelect_GPGST = findViewById(R.id.layoutSelect_GPGST);
				editTextViewLayoutSelect_GPGST.selectById((int)(sl.getDouble(5) * 1000.0));
			}
			else if(sl.getString(3).equalsIgnoreCase("GNSS.NMEA.ZDA"))
			{
				CustomTextViewLayoutSelect editTextViewLayoutSelect_GPZDA = findViewById(R.id.layoutSelect_GPZDA);
				editTextViewLayoutSelect_GPZDA.selectById((int)(sl.getDouble(5) * 1000.0));
			}
			else if(sl.getString(3).equalsIgnoreCase("GNSS.NMEA.RMC"))
			{
				CustomTextViewLayoutSelect editTextViewLayoutSelect_GPRMC = findViewById(R.id.layoutSelect_GPRMC);
				editTextViewLayoutSelect_GPRMC.selectById((int)(sl.getDouble(5) * 1000.0));
			}
			else if(sl.getString(3).equalsIgnoreCase("GNSS.NMEA.VTG"))
			{
				CustomTextViewLayoutSelect editTextViewLayoutSelect_GPVTG = findViewById(R.id.layoutSelect_GPVTG);
				editTextViewLayoutSelect_GPVTG.selectById((int)(sl.getDouble(5) * 1000.0));
			}
	}

	@Override
	public void finish() {

		CustomCommandWaittingLayout commandLayout = findViewById(R.id.commandWaittingLayout);
		// While the command queue is still on screen, closing the activity is refused, so a back
		// press does nothing until the run ends.
		if(commandLayout.getVisibility() == View.VISIBLE)
		{
			return;
		}

		// The listener is detached before closing, so a late dismissal cannot post a toast for an
		// activity that is finishing.
		commandLayout.setOnCommandListener(null);
		
		super.finish();
	}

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
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nmea_config_setting);

		initViews();
	}

	/** 接收配置内容回调函数 */
	public void onEventMainThread(ConfigEvent event)
	{
		if(null == event)
		{
			return ;
		}
		
		// Only events of type 0 carry configuration replies; any other type is dropped here.
		if(0 == event.getType())
		{
			Message message = new Message();
			message.what = 3;
			Bundle bundle = new Bundle();
			// The reply text travels to the handler in a Bundle, so it is parsed in handleMessage
			// rather than during the event callback.
			bundle.putString("ConfigParam", event.getParam());
			message.setData(bundle);
			if (handler != null) {
				handler.sendMessage(message);
			}
		}
	}
}
