/*
 * An Android screen that reads and sets which NMEA sentences a receiver outputs, and how often,
 * through AT commands. onCreate builds one option selector per sentence and queues "=?" queries in
 * CommandResponseHandler, run by the waiting layout. Each reply arrives as a ConfigEvent, goes
 * through messageHandler as message 3 to handleConfigReply, and selects the matching option. Apply
 * turns the selections into set commands, replaces the queue, and on a successful dismissal posts
 * message 1 for a toast. Option ids are periods in milliseconds while commands carry rates in Hz,
 * converted as 1000 / period in both directions.
 */
package com.melvilor.device.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.software.settings.SettingsStore;
import app.device.control.ConfigEvent;

import java.util.ArrayList;

/**
 * Implements OnClickListener only for the Apply button; any other view id falls through to the
 * default branch of onClick.
 */
public class NmeaConfigSettingActivity_IceGps extends CommonEventBaseActivity implements View.OnClickListener
{	
	/**
	 * Attached only for the apply run; the query run in initViewAndQuery passes null, so only
	 * applying settings can produce the success toast.
	 */
	CustomCommandWaittingLayout.WaittingListener commandListener = new CustomCommandWaittingLayout.WaittingListener()
	{		
		@Override
		public void onStopped()
		{
			
		}
		
		@Override
		public void onDismissed(boolean bSuccessed)
		{				
			// A failed or cancelled run posts nothing, so the user sees no success message.
			if (bSuccessed)
			{
				// Shows the toast by posting message 1 to messageHandler instead of showing it
				// inside the callback.
				if (null != messageHandler)	
					messageHandler.sendEmptyMessage(1);
			}
		}
	};	
	
	private void initViewAndQuery()
	{
     	this.setViewClickListener(R.id.button_Apply, this);

     	//gga 频率
		CustomTextViewLayoutSelect textViewSelect = (CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_GPGGA);
		// Each label's id is the output period in ms: 1HZ is 1000 ms and 10HZ is 100 ms, and
		// applyOutputConfig turns it back into Hz as 1000 / id.
		textViewSelect.addLabelWithId("1HZ", 1000);
		textViewSelect.addLabelWithId("2HZ", 500);
		textViewSelect.addLabelWithId("5HZ", 200);
		textViewSelect.addLabelWithId("10HZ", 100);
		// The stored GGA value is matched against these four ids, so it must be a period such as
		// 200, not a rate such as 5.
		textViewSelect.selectById(SettingsStore.getInstance().getGgaFrequency());
		
		// These six sentences share one option set, unlike GGA, which has no OFF choice.
		ArrayList<Integer> idList = new ArrayList<Integer>();  
		idList.add(R.id.layoutSelect_GPGSA);
		idList.add(R.id.layoutSelect_GPGSV);
		idList.add(R.id.layoutSelect_GPGST);
		idList.add(R.id.layoutSelect_GPZDA);
		idList.add(R.id.layoutSelect_GPRMC);
		idList.add(R.id.layoutSelect_GPVTG);
		
		for (int i = 0; i < idList.size(); ++i)
		{
			textViewSelect = (CustomTextViewLayoutSelect) this.findViewById(idList.get(i));	
			// Id 0 means OFF, for which applyOutputConfig sends enable flag 0 and rate "0"; the
			// other ids are periods in ms.
			textViewSelect.addLabelWithId("OFF", 0);	//关闭
			textViewSelect.addLabelWithId("1S", 1000);
			textViewSelect.addLabelWithId("2S", 2000);
			textViewSelect.addLabelWithId("5S", 5000);				
			// ZDA and VTG start at OFF and their visibility is left as it is; handleConfigReply
			// makes them visible when the receiver answers their query, and applyOutputConfig only
			// sends their commands while they are visible.
			if (idList.get(i) == R.id.layoutSelect_GPZDA || idList.get(i) == R.id.layoutSelect_GPVTG)	//ZDA、VTG 需接收机回复后才显示
			{
				textViewSelect.selectById(0);	
			}
			else
			{
				// Defaults until the query replies arrive: GSV every 5 s and the others every 1 s.
				textViewSelect.selectById((idList.get(i) == R.id.layoutSelect_GPGSV) ? 5000 : 1000);	
				textViewSelect.setVisibility(View.VISIBLE);	
			}
		}
		
		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>(); 
		CommandItem commandItem = new CommandItem();
		// Each response header is the same text that handleConfigReply compares against the part
		// before "=".
		commandItem.command = "AT+GGA=?";
		commandItem.responseHeader = "+GGA";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);
		
		commandItem = new CommandItem();
		commandItem.command = "AT+GSA=?";
		commandItem.responseHeader = "+GSA";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);
		
		commandItem = new CommandItem();
		commandItem.command = "AT+GSV=?";
		commandItem.responseHeader = "+GSV";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);
		
		commandItem = new CommandItem();
		commandItem.command = "AT+GST=?";
		commandItem.responseHeader = "+GST";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);
		
		commandItem = new CommandItem();
		commandItem.command = "AT+VTG=?";
		commandItem.responseHeader = "+VTG";
		commandItem.sendMode = 3;
		// VTG and ZDA queries use waitMode -1, while the other queries use 9.
		commandItem.waitMode = -1;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);
		
		commandItem = new CommandItem();
		commandItem.command = "AT+RMC=?";
		commandItem.responseHeader = "+RMC";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);
		
		commandItem = new CommandItem();
		commandItem.command = "AT+ZDA=?";
		commandItem.responseHeader = "+ZDA";
		commandItem.sendMode = 3;
		commandItem.waitMode = -1;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(commandItem);
		
		//查询输出信息
		if (commandList.size() > 0)
		{
			// Replaces any pending queue with these seven queries.
			CommandResponseHandler.getInstance().replaceItems(commandList);	
			
	        CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);	    
	        // No listener, so a finished query run shows no toast; the values come back through
	        // ConfigEvent instead.
	        waittingLayout.setOnCommandListener(null);
	        
	        waittingLayout.start(); 
		}
	}	 
	
	private void applyOutputConfig()
	{
		int nGgaFrequency = SettingsStore.getInstance().getGgaFrequency();
		CustomTextViewLayoutSelect textViewSelect = (CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_GPGGA);
		// GGA rate is persisted only when the selection differs from the stored value, and
		// saveConfig writes it out.
		if (nGgaFrequency != textViewSelect.getSelectedId())
		{
			SettingsStore.getInstance().setGgaFrequency(textViewSelect.getSelectedId());
			SettingsStore.getInstance().saveConfig();
		}
		
		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>(); 
		
		CommandItem commandItem = null;
		//ggaCommand
		
		commandItem = new CommandItem();
		// Example: 5HZ has id 200, and 1000.0 / 200 = 5 gives the command "AT+GGA=1,5". GGA is
		// always sent with enable flag 1.
		commandItem.command = TextFormat.format2("AT+GGA=1,%s", TextFormat.formatWithPrecision(1000.0 / textViewSelect.getSelectedId(), true));
		commandItem.responseHeader = "OK";
		commandItem.sendMode = 10;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandList.add(commandItem);
		
		//gsaCommand
		textViewSelect = (CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_GPGSA);
		
		commandItem = new CommandItem();
		// Flag is 1 for any non-zero id; rate is 1000 / id for positive ids. For example, 2S (id
		// 2000) gives flag 1 and a 0.5 Hz rate formatted by formatWithPrecision, and OFF gives
		// "AT+GSA=0,0".
		commandItem.command = TextFormat.format2("AT+GSA=%d,%s",  
				((textViewSelect.getSelectedId() != 0) ? 1 : 0),
				((textViewSelect.getSelectedId() > 0) ? TextFormat.formatWithPrecision(1000.0/ textViewSelect.getSelectedId(), true) : "0"));	
		commandItem.responseHeader = "OK";
		commandItem.sendMode = 10;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandList.add(commandItem);
		
		//gsvCommand
		textViewSelect = (CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_GPGSV);
		commandItem = new CommandItem();
		commandItem.command = TextFormat.format2("AT+GSV=%d,%s",  
				((textViewSelect.getSelectedId() != 0) ? 1 : 0),
				((textViewSelect.getSelectedId() > 0) ? TextFormat.formatWithPrecision(1000.0/ textViewSelect.getSelectedId(), true) : "0"));	
		commandItem.responseHeader = "OK";
		commandItem.sendMode = 10;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandList.add(commandItem);
		
		//gstCommand
		textViewSelect = (CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_GPGST);
		commandItem = new CommandItem();
		commandItem.command = TextFormat.format2("AT+GST=%d,%s",  
				((textViewSelect.getSelectedId() != 0) ? 1 : 0),
				((textViewSelect.getSelectedId() > 0) ? TextFormat.formatWithPrecision(1000.0/ textViewSelect.getSelectedId(), true) : "0"));	
		commandItem.responseHeader = "OK";
		commandItem.sendMode = 10;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandList.add(commandItem);
		
		//zdaCommand
		textViewSelect = (CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_GPZDA);
		// Sent only if the selector was made visible, which happens when the receiver replies to
		// the +ZDA query.
		if (textViewSelect.getVisibility() == View.VISIBLE)	//协议支持
		{
			commandItem = new CommandItem();
			commandItem.command = TextFormat.format2("AT+ZDA=%d,%s",  
					((textViewSelect.getSelectedId() != 0) ? 1 : 0),
					((textViewSelect.getSelectedId() > 0) ? TextFormat.formatWithPrecision(1000.0/ textViewSelect.getSelectedId(), true) : "0"));	
			commandItem.responseHeader = "OK";
			commandItem.sendMode = 10;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
			commandList.add(commandItem);
		}
		
		//rmcCommand
		textViewSelect = (CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_GPRMC);
		commandItem = new CommandItem();
		commandItem.command = TextFormat.format2("AT+RMC=%d,%s",  
				((textViewSelect.getSelectedId() != 0) ? 1 : 0),
				((textViewSelect.getSelectedId() > 0) ? TextFormat.formatWithPrecision(1000.0/ textViewSelect.getSelectedId(), true) : "0"));	
		commandItem.responseHeader = "OK";
		commandItem.sendMode = 10;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		commandList.add(commandItem);
		
		//vtgCommand
		textViewSelect = (CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_GPVTG);
		// Same rule as ZDA: no VTG command unless the +VTG query was answered.
		if (textViewSelect.getVisibility() == View.VISIBLE)	//协议支持
		{
			commandItem = new CommandItem();
			commandItem.command = TextFormat.format2("AT+VTG=%d,%s",  
					((textViewSelect.getSelectedId() != 0) ? 1 : 0),
					((textViewSelect.getSelectedId() > 0) ? TextFormat.formatWithPrecision(1000.0/ textViewSelect.getSelectedId(), true) : "0"));	
			commandItem.responseHeader = "OK";
			commandItem.sendMode = 10;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
			commandList.add(commandItem);
		}

		//设置指令list
		CommandResponseHandler.getInstance().replaceItems(commandList);	
		
		//发送
        CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);	    
        // Attaches commandListener so that a successful run ends in message 1 and the success
        // toast.
        waittingLayout.setOnCommandListener(this.commandListener);
        
        waittingLayout.start(); 
	}
	
	/**
	 * Expects "<header>=<flag>,<rateHz>". For example, "+GSV=1,0.2" gives header "+GSV", and 1 /
	 * 0.2 = 5 s selects id 5000. A flag other than 1 leaves fValue at 0 and selects OFF.
	 */
	private void handleConfigReply(String strGetReply)
	{
		DelimitedRecord record = new DelimitedRecord();
		record.split(strGetReply, "=");

		String strSetting = record.getString(0);
		// Reuses the record for the comma fields, so from here index 0 is the flag and index 1 is
		// the rate.
		record.split(record.getString(1), ",");
		double fValue = 0.0;
		if (record.getInt(0) == 1)
		{
			// A rate that fails to parse leaves fValue at 0, which selects OFF; GGA has no option
			// with id 0.
			try
			{
				fValue = 1.0/record.getDouble(1);
			} 
			catch (Exception e) 
			{
			}	
		}
		
		CustomTextViewLayoutSelect textViewSelect = null;
		if (strSetting.equalsIgnoreCase("+GGA"))
		{
			//gga 频率
			textViewSelect = (CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_GPGGA);
		}
		else if (strSetting.equalsIgnoreCase("+GSA"))
		{
			textViewSelect = (CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_GPGSA);
		}
		else if (strSetting.equalsIgnoreCase("+GSV"))
		{
			textViewSelect = (CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_GPGSV);
		}
		else if (strSetting.equalsIgnoreCase("+GST"))
		{
			textViewSelect = (CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_GPGST);
		}
		else if (strSetting.equalsIgnoreCase("+ZDA"))
		{
			textViewSelect = (CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_GPZDA);
			// Showing ZDA also marks it as supported, so applyOutputConfig will include its
			// command.
			textViewSelect.setVisibility(View.VISIBLE);	
		}
		else if (strSetting.equalsIgnoreCase("+RMC"))
		{
			textViewSelect = (CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_GPRMC);
		}
		else if (strSetting.equalsIgnoreCase("+VTG"))
		{
			textViewSelect = (CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_GPVTG);
			textViewSelect.setVisibility(View.VISIBLE);	
		}
		
		// An unrecognised header leaves textViewSelect null and changes nothing.
		if (null != textViewSelect)
		{
			// Converts seconds to the ms ids by multiplying and truncating to int; for example,
			// "+GGA=1,5" gives 0.2, then 200, which selects 5HZ.
			textViewSelect.selectById((int)(fValue * 1000));	
		}
	}
	
	@Override
	public void finish()
	{
		CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);	
		// Refuses to close while the waiting layout is visible, so a running command batch is not
		// abandoned.
		if (waittingLayout.getVisibility() == View.VISIBLE)
		{
			return;
		}
		
		// Detaches commandListener before closing so a later dismissal does not call back into
		// this activity.
		waittingLayout.setOnCommandListener(null);
		
		super.finish();
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.button_Apply:
				this.applyOutputConfig();
				break;
			default:
					break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before initViewAndQuery, which looks up every selector and the waiting layout
		// in this layout.
		setContentView(R.layout.activity_nmea_config_setting);

		initViewAndQuery();	
	};
	
	//EventBus/////////////////////////////////////////////////////////////////////////////////////////
	public void onEventMainThread(ConfigEvent event)
	{
		// Only events with result code 0 are used; the raw reply text is passed on under key
		// "ConfigParam".
		if (null != event && event.getResultCode() == 0)
		{
			Message message = new Message();	
			message.what = 3; 
			Bundle bundle = new Bundle();
			bundle.putString("ConfigParam", event.getContent()); 
			message.setData(bundle);
			
			if (null != messageHandler)
				messageHandler.sendMessage(message);
		}	    
	}
		
	/**
	 * Created without a Looper argument, so it handles messages on the thread that builds the
	 * activity, which is the main thread.
	 */
	private Handler messageHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			// Message 1 comes from commandListener after a successful apply run; message 3 comes
			// from onEventMainThread.
			case 1:
				showToast(R.string.string_prompt_message_succeeded);
				break;
			case 3:
			{
				String strConfig = msg.getData().getString("ConfigParam");
				handleConfigReply(strConfig);
				// Calls setWaitingVisible(false) after every parsed reply, not only after the last
				// query.
				setWaitingVisible(false);
			}
			break;
			default:
				break;
			}
		}
	};
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
}
