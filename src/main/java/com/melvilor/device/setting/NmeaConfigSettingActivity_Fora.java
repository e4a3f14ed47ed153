/*
 * Lets the user view and change how often a GNSS receiver outputs seven NMEA sentences: GGA, GSA,
 * GSV, GST, ZDA, RMC and VTG. On create, initRateViews fills the rate selectors with defaults and
 * queues seven GET commands in the CodeValueItem singleton, which the command waiting layout then
 * runs. Each reply arrives as a ConfigEvent, goes through the handler as message 3, and
 * parseRateReply turns the reported Hz into a selector id. Apply runs applyRates, which stores the
 * GGA choice in SettingsStore and queues seven SET commands; if that batch succeeds, message 1
 * shows a toast. Selector ids are periods in milliseconds, with 0 meaning off, so a rate in Hz is
 * 1000 divided by the id.
 */
package com.melvilor.device.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CadPoint;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CodeValueItem;
import com.melvilor.device.command.CommandItem;
import com.melvilor.software.settings.SettingsStore;

import app.device.control.ConfigEvent;

import java.util.ArrayList;

public class NmeaConfigSettingActivity_Fora extends CommonEventBaseActivity implements View.OnClickListener
{
	/**
	 * Attached only for the SET batch in applyRates. The GET batch in initRateViews runs with no
	 * listener, so reading the rates never shows the success toast.
	 */
	CustomCommandWaittingLayout.WaittingListener	commandListener	= new CustomCommandWaittingLayout.WaittingListener()
																	{
																		@Override
																		public void onStopped()
																		{
																		}

																		@Override
																		public void onDismissed(boolean bSuccess)
																		{
																			// Only a successful dismissal reports back; a failed
																			// batch posts nothing and shows no toast.
																			if (bSuccess)
																			{
																				if (null != handler)
																					handler.sendEmptyMessage(1);
																			}
																		}
																	};

    /**
     * Built during field initialisation with the no-argument constructor, so it is bound to the
     * looper of the thread that creates the activity. It acts only on codes 1 and 3 and ignores
     * any other code.
     */
    private Handler																	handler	= new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        	switch (msg.what)
			{
			case 1:
				 showToast(R.string.string_prompt_message_succeeded);
				break;

			// Message 3 carries one raw reply line under the key ConfigParam, put there by
			// onEventMainThread.
			case 3:
			{
				Bundle bundle = msg.getData();
				
				String parameterLine = bundle.getString("ConfigParam");

				parseRateReply(parameterLine);
				
				showWaiting(false);
			}
			break;
			}
		}
    };


	/**
     * 初始化频率控件
     */
	private void initRateViews()
	{
		setViewClickListener(R.id.button_Apply, this);
		
		// GPGGA
		CustomTextViewLayoutSelect pSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGGA);
		// GGA ids are output periods in milliseconds, so each label's Hz times its id is 1000. For
		// example, 5HZ is stored as 200, and applyRates turns 200 back into 1000/200 = 5 Hz.
		pSelect.addLabelWithId("1HZ", 1000);
		pSelect.addLabelWithId("2HZ", 500);
		pSelect.addLabelWithId("5HZ", 200);
		pSelect.addLabelWithId("10HZ", 100);
		
		// Shows the GGA rate saved in SettingsStore until the receiver's reply, handled in
		// parseRateReply, overrides it.
		pSelect.selectById(SettingsStore.getInstance().getGgaFrequency());
		
		ArrayList<Integer> listRateView = new ArrayList<Integer>();
		listRateView.add(R.id.layoutSelect_GPGSA);
		listRateView.add(R.id.layoutSelect_GPGSV);
		listRateView.add(R.id.layoutSelect_GPGST);
		listRateView.add(R.id.layoutSelect_GPZDA);
		listRateView.add(R.id.layoutSelect_GPRMC);
		listRateView.add(R.id.layoutSelect_GPVTG);
		
		for (int i = 0; i < listRateView.size(); i++)
		{
			CustomTextViewLayoutSelect item = (CustomTextViewLayoutSelect)findViewById(listRateView.get(i));
			// Unlike GGA, these selectors offer off as id 0, which applyRates sends as Off instead
			// of dividing by it.
			item.addLabelWithId("OFF", 0);
			item.addLabelWithId("1S", 1000);
			item.addLabelWithId("2S", 2000);
			item.addLabelWithId("5S", 5000);
		
			// Defaults shown before the receiver answers: GSV starts at 5 s and every other
			// sentence at 1 s.
			item.selectById((listRateView.get(i) == R.id.layoutSelect_GPGSV) ? 5000 : 1000);
		
			item.setVisibility(View.VISIBLE);
		}
		

		// 从设备读所有NMEA消息的频率
		ArrayList<CommandItem> listCommand = new ArrayList<CommandItem>();

		// One GET per sentence. The expected reply header wraps the command as @GNSS,<command>,OK,
		// the same field layout parseRateReply checks, with the name in field 2 and the rate in
		// field 4.
		CommandItem commandItem = new CommandItem();
		String strParam = "GET,ROVER.NMEA_MSG_RATE.GGA";
		commandItem.command = strParam;
		commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", strParam);
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		listCommand.add(commandItem);

		commandItem = new CommandItem();
		strParam = "GET,ROVER.NMEA_MSG_RATE.GSA";
		commandItem.command = strParam;
		commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", strParam);
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		listCommand.add(commandItem);

		commandItem = new CommandItem();
		strParam = "GET,ROVER.NMEA_MSG_RATE.GSV";
		commandItem.command = strParam;
		commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", strParam);
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		listCommand.add(commandItem);

		commandItem = new CommandItem();
		strParam = "GET,ROVER.NMEA_MSG_RATE.GST";
		commandItem.command = strParam;
		commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", strParam);
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		listCommand.add(commandItem);

		commandItem = new CommandItem();
		strParam = "GET,ROVER.NMEA_MSG_RATE.ZDA";
		commandItem.command = strParam;
		commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", strParam);
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		listCommand.add(commandItem);

		commandItem = new CommandItem();
		strParam = "GET,ROVER.NMEA_MSG_RATE.RMC";
		commandItem.command = strParam;
		commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", strParam);
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		listCommand.add(commandItem);

		commandItem = new CommandItem();
		strParam = "GET,ROVER.NMEA_MSG_RATE.VTG";
		commandItem.command = strParam;
		commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", strParam);
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		listCommand.add(commandItem);

		// Seven commands are always added above, so this branch always runs.
		if (listCommand.size() > 0)
		{
			// Replaces whatever batch the shared CodeValueItem singleton held, so the waiting
			// layout started next runs these GET commands.
			CodeValueItem.getInstance().replaceItems(listCommand);

			CustomCommandWaittingLayout pCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
			// The read batch has no listener; its replies come back through ConfigEvent instead.
			pCommandWaittingLayout.setOnCommandListener(null);
			pCommandWaittingLayout.start();
		}		
	}
	
	
	/**
	 * Sends the chosen rate of every sentence to the receiver as one batch, whether or not it
	 * changed. Only the GGA choice is also kept locally in SettingsStore.
	 */
	private void applyRates()
	{
		// GGA
		CustomTextViewLayoutSelect pSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGGA);
		
		// Saves the config only when the GGA choice actually changed, so Apply with an unchanged
		// GGA writes no settings.
		if (SettingsStore.getInstance().getGgaFrequency() != pSelect.getSelectedId())
		{
			SettingsStore.getInstance().setGgaFrequency(pSelect.getSelectedId());
			// save settings
			SettingsStore.getInstance().saveConfig();
		}
		
		ArrayList<CommandItem> listCommand = new ArrayList<CommandItem>();
		
		CommandItem commandItem = new CommandItem();
		// Reads the rate back from SettingsStore, which after the step above equals the selector's
		// id. The id in milliseconds becomes Hz: 500 gives 1000/500 = 2, formatted by
		// formatWithPrecision before the Hz suffix. GGA has no off choice here.
		String strParam = StringUtils.format2("SET,ROVER.NMEA_MSG_RATE.GGA,%sHz", StringUtils.formatWithPrecision(1000./SettingsStore.getInstance().getGgaFrequency(), true));
		commandItem.command	= strParam;
		// SET reply headers stop at the parameter name and a comma, so the echoed value is not
		// part of the match, unlike the GET headers that end in OK.
		commandItem.responseHeader = "@GNSS,SET,ROVER.NMEA_MSG_RATE.GGA,";
		commandItem.sendMode	= 3;
		commandItem.waitMode	= 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		listCommand.add(commandItem);	

		// GPGSA
		CustomTextViewLayoutSelect pSelectGPGSA = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGSA);
		
		commandItem = new CommandItem();
		// Id 0 is the OFF label and is sent as the word Off; this check also keeps the division
		// below from using a zero divisor.
		if (0 == pSelectGPGSA.getSelectedId())
		{
			strParam = StringUtils.format2("SET,ROVER.NMEA_MSG_RATE.GSA,%s", "Off");
		}
		else
		{
			// Converts the period to Hz: 1000 ms gives 1, 2000 gives 0.5 and 5000 gives 0.2, each
			// passed through formatWithPrecision.
			strParam = StringUtils.format2("SET,ROVER.NMEA_MSG_RATE.GSA,%sHz", StringUtils.formatWithPrecision(1000./pSelectGPGSA.getSelectedId(), true));
		}
		commandItem.command	= strParam;
		commandItem.responseHeader = "@GNSS,SET,ROVER.NMEA_MSG_RATE.GSA,";
		commandItem.sendMode	= 3;
		commandItem.waitMode	= 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		listCommand.add(commandItem);	

		// GPGSV
		CustomTextViewLayoutSelect pSelectGPGSV = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGSV);
		
		commandItem = new CommandItem();
		if (0 == pSelectGPGSV.getSelectedId())
		{
			strParam = StringUtils.format2("SET,ROVER.NMEA_MSG_RATE.GSV,%s", "Off");
		}
		else
		{
			strParam = StringUtils.format2("SET,ROVER.NMEA_MSG_RATE.GSV,%sHz", StringUtils.formatWithPrecision(1000./pSelectGPGSV.getSelectedId(), true));
		}
		commandItem.command	= strParam;
		commandItem.responseHeader = "@GNSS,SET,ROVER.NMEA_MSG_RATE.GSV,";
		commandItem.sendMode	= 3;
		commandItem.waitMode	= 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		listCommand.add(commandItem);	

		// GPGST
		CustomTextViewLayoutSelect pSelectGPGST = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGST);
		
		commandItem = new CommandItem();
		if (0 == pSelectGPGST.getSelectedId())
		{
			strParam = StringUtils.format2("SET,ROVER.NMEA_MSG_RATE.GST,%s", "Off");
		}
		else
		{
			strParam = StringUtils.format2("SET,ROVER.NMEA_MSG_RATE.GST,%sHz", StringUtils.formatWithPrecision(1000./pSelectGPGST.getSelectedId(), true));
		}
		commandItem.command	= strParam;
		commandItem.responseHeader = "@GNSS,SET,ROVER.NMEA_MSG_RATE.GST,";
		commandItem.sendMode	= 3;
		commandItem.waitMode	= 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		listCommand.add(commandItem);	

		// GPZDA
		CustomTextViewLayoutSelect pSelectGPZDA = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPZDA);
		commandItem = new CommandItem();
		if (0 == pSelectGPZDA.getSelectedId())
		{
			strParam = StringUtils.format2("SET,ROVER.NMEA_MSG_RATE.ZDA,%s", "Off");
		}
		else
		{
			strParam = StringUtils.format2("SET,ROVER.NMEA_MSG_RATE.ZDA,%sHz", StringUtils.formatWithPrecision(1000./pSelectGPZDA.getSelectedId(), true));
		}
		commandItem.command	= strParam;
		commandItem.responseHeader = "@GNSS,SET,ROVER.NMEA_MSG_RATE.ZDA,";
		commandItem.sendMode	= 3;
		commandItem.waitMode	= 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		listCommand.add(commandItem);	
		
		// GPRMC
		CustomTextViewLayoutSelect pSelectGPRMC = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPRMC);
		commandItem = new CommandItem();
		if (0 == pSelectGPRMC.getSelectedId())
		{
			strParam = StringUtils.format2("SET,ROVER.NMEA_MSG_RATE.RMC,%s", "Off");
		}
		else
		{
			strParam = StringUtils.format2("SET,ROVER.NMEA_MSG_RATE.RMC,%sHz", StringUtils.formatWithPrecision(1000./pSelectGPRMC.getSelectedId(), true));
		}
		commandItem.command	= strParam;
		commandItem.responseHeader = "@GNSS,SET,ROVER.NMEA_MSG_RATE.RMC,";
		commandItem.sendMode	= 3;
		commandItem.waitMode	= 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		listCommand.add(commandItem);	

		// GPVTG
		CustomTextViewLayoutSelect pSelectGPVTG = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPVTG);
		commandItem = new CommandItem();
		if (0 == pSelectGPVTG.getSelectedId())
		{
			strParam = StringUtils.format2("SET,ROVER.NMEA_MSG_RATE.VTG,%s", "Off");
		}
		else
		{
			strParam = StringUtils.format2("SET,ROVER.NMEA_MSG_RATE.VTG,%sHz", StringUtils.formatWithPrecision(1000./pSelectGPVTG.getSelectedId(), true));
		}
		commandItem.command	= strParam;
		commandItem.responseHeader = "@GNSS,SET,ROVER.NMEA_MSG_RATE.VTG,";
		commandItem.sendMode	= 3;
		commandItem.waitMode	= 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		listCommand.add(commandItem);	
		
		// The SET batch replaces the GET batch that initRateViews left in CodeValueItem.
		CodeValueItem.getInstance().replaceItems(listCommand);

		CustomCommandWaittingLayout pCommandWaittingLayout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
		// With commandListener attached, a successful run posts message 1 and shows the success
		// toast.
		pCommandWaittingLayout.setOnCommandListener(commandListener);
		pCommandWaittingLayout.start();

	}

	private void parseRateReply(String strReply)
	{
		DelimitedRecord record = new DelimitedRecord();
		record.split(strReply, ",");
		// parse "@GNSS,GET,ROVER.NMEA_MSG_RATE.GGA,OK,10.000"
		if (record.getString(0).equalsIgnoreCase("@GNSS") && record.getString(1).equalsIgnoreCase("GET") && record.getString(3).equalsIgnoreCase("OK"))
		{
			// record.getString(2) is the parameter name, record.getString(4) is the rate
			// set frequency according with item
			String sztext = record.getString(2);
			// The rate may arrive with or without a Hz suffix; upper-casing first lets the replace
			// strip the suffix in any letter case.
			double dRate = CadPoint.parseDouble(record.getString(4).toUpperCase().replace("HZ", ""));
			
			CustomTextViewLayoutSelect select = null;

			if (sztext.equalsIgnoreCase("ROVER.NMEA_MSG_RATE.GGA"))
				select = (CustomTextViewLayoutSelect)this.findViewById(R.id.layoutSelect_GPGGA);
			else if (sztext.equalsIgnoreCase("ROVER.NMEA_MSG_RATE.GSA"))
				select = (CustomTextViewLayoutSelect)this.findViewById(R.id.layoutSelect_GPGSA);
			else if (sztext.equalsIgnoreCase("ROVER.NMEA_MSG_RATE.GSV"))
				select = (CustomTextViewLayoutSelect)this.findViewById(R.id.layoutSelect_GPGSV);
			else if (sztext.equalsIgnoreCase("ROVER.NMEA_MSG_RATE.GST"))
				select = (CustomTextViewLayoutSelect)this.findViewById(R.id.layoutSelect_GPGST);
			else if (sztext.equalsIgnoreCase("ROVER.NMEA_MSG_RATE.ZDA"))
				select = (CustomTextViewLayoutSelect)this.findViewById(R.id.layoutSelect_GPZDA);
			else if (sztext.equalsIgnoreCase("ROVER.NMEA_MSG_RATE.RMC"))
				select = (CustomTextViewLayoutSelect)this.findViewById(R.id.layoutSelect_GPRMC);
			else if (sztext.equalsIgnoreCase("ROVER.NMEA_MSG_RATE.VTG"))
				select = (CustomTextViewLayoutSelect)this.findViewById(R.id.layoutSelect_GPVTG);
			
			if (null != select)
			{
				// A rate near zero means the sentence is off and maps to id 0; the tolerance also
				// avoids dividing by zero below.
				if (Math.abs(dRate) < 0.0001)
				{
					select.selectById(0);
				}
				else
				{
					// Converts Hz back to a period id, truncated to int. For example, 10.000 gives
					// 100, which is 10HZ on GGA, and 0.5 gives 2000, which is 2S on the others.
					select.selectById((int)(1000. / dRate));
				}
			}
			
			
		}
	}

	/**
	 * Keeps the user on this screen while a command batch runs; back navigation and any other
	 * finish call return early while the waiting layout is visible.
	 */
	@Override
	public void finish()
	{
		CustomCommandWaittingLayout pCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);

		// if in waitting for command, do not cancel the activity
		if (View.VISIBLE == pCommandWaittingLayout.getVisibility())
			return;

		// Clears the listener before leaving, so the waiting layout no longer calls
		// commandListener.
		pCommandWaittingLayout.setOnCommandListener(null);

		super.finish();
	}

	@Override
    public void onClick(View v)
    {
		if (R.id.button_Apply == v.getId())
    	{
    		applyRates();
    	}
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The layout must be set before initRateViews, which looks up every selector and the
        // waiting layout by id.
        setContentView(R.layout.activity_nmea_config_setting);

        initRateViews();
    }

    /**
     * Receives each ConfigEvent. A null event or a non-zero code is dropped; for the rest, the
     * data is treated as one reply line and forwarded to the handler instead of being parsed here.
     */
    public void onEventMainThread(ConfigEvent event) 
    {
    	if (null == event || event.getCode() != 0)
    		return;
    	
		// pass the reply line to the handler
		Message message = new Message();
		// Code 3 is the one handleMessage routes to parseRateReply.
		message.what = 3;
		Bundle bundle = new Bundle();
		bundle.putString("ConfigParam", event.getData());
		message.setData(bundle);
		if (null != handler)
			handler.sendMessage(message);
    } 
}
