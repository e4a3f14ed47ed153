/*
 * Lets the user view and change how often a connected receiver emits each NMEA sentence, using JMS
 * GET/SET text commands. onCreate builds the selectors and sends one GET query for all outputs.
 * Replies arrive as ConfigEvent objects in onEventMainThread, are posted to messageHandler, and
 * are parsed to move the matching selector. Apply saves the GGA interval locally and sends seven
 * SET commands in one batch, with a success toast once the waiting layout reports success.
 * Selectors hold intervals in milliseconds while commands carry seconds, so values are divided or
 * multiplied by 1000 at each boundary.
 */
package com.melvilor.device.setting;

import com.melvilor.device.command.CommandResponseHandler;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AngleMath;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.SplitParser;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.JmsCommand2;
import com.melvilor.software.setting.SoftwareSettings;
import app.device.control.ConfigEvent;

import java.util.ArrayList;
import java.util.List;

public class NmeaConfigSettingActivity_Jms extends CommonEventBaseActivity implements
		View.OnClickListener {

	/**
	 * Attached only for the apply batch; on a successful dismissal it routes the toast through
	 * messageHandler, and a failed batch shows nothing here.
	 */
	CustomCommandWaittingLayout.OnCommandListener commandWaitListener = new CustomCommandWaittingLayout.OnCommandListener() {
		
		@Override
		public void onDismissed(boolean bSucessed) {
			if(bSucessed && messageHandler!=null){
				messageHandler.sendEmptyMessage(SOFTWARE_MESSAGE_OPERATION_SUCCESSED);
			}
		}
		
		@Override
		public void onStopped() {
			
		}
	};

	/**
	 * Message codes understood by messageHandler; the parse message carries the reply text in its
	 * data Bundle under "ConfigParam".
	 */
	private static final int SOFTWARE_MESSAGE_OPERATION_SUCCESSED		=1;
	private static final int SOFTWARE_MESSAGE_PARSE_CONFIG_INFO			=3;

	/**
	 * Replies and finished batches both reach the UI through this handler, and after a reply is
	 * parsed it also hides the waiting dialog.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SOFTWARE_MESSAGE_OPERATION_SUCCESSED:
				showToast(R.string.string_prompt_message_succeeded);
				break;
				
			case SOFTWARE_MESSAGE_PARSE_CONFIG_INFO:
				parseConfigResponse(msg.getData().getString("ConfigParam"));
				showWaitingDialog(false);
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * 初始化界面
	 */
	private void initSettingViews(){
		// Both buttons are routed to onClick, which dispatches by view id.
		bindClickListener(R.id.button_Default, this);

		bindClickListener(R.id.button_Apply, this);

		// GGA is offered as a rate, but each item id is the interval in milliseconds (2HZ is 500),
		// and its starting value comes from the locally saved setting rather than from the device.
		CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGGA);
		layoutSelect.addItem("1HZ", 1000);
		layoutSelect.addItem("2HZ", 500);
		layoutSelect.addItem("5HZ", 200);
		layoutSelect.addItem("10HZ", 100);
		layoutSelect.setSelectedId(SoftwareSettings.getInstance().getGgaOutputInterval());

		// The other six sentences share one option set; each item id is also an interval in
		// milliseconds, with 0 meaning the sentence is off.
		List<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.layoutSelect_GPGSA);
		idList.add(R.id.layoutSelect_GPGSV);
		idList.add(R.id.layoutSelect_GPGST);

		idList.add(R.id.layoutSelect_GPZDA);
		idList.add(R.id.layoutSelect_GPRMC);
		idList.add(R.id.layoutSelect_GPVTG);
		
		for (int i = 0; i < idList.size(); ++i) {
			CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(idList.get(i));

			customTextViewLayoutSelect.addItem("OFF", 0);
			customTextViewLayoutSelect.addItem("1S", 1000);
			customTextViewLayoutSelect.addItem("2S", 2000);
			customTextViewLayoutSelect.addItem("5S", 5000);
			
			// Starting values shown until a device reply overwrites them: GSV starts at 5000 ms,
			// the rest at 1000 ms.
			customTextViewLayoutSelect.setSelectedId(idList.get(i) == R.id.layoutSelect_GPGSV ? 5000 : 1000);

			customTextViewLayoutSelect.setVisibility(View.VISIBLE);
		}
		
		// 获取所有NMEA输出频率
		List<CommandItem> listDeviceCommand = new ArrayList<CommandItem>();

		// A single query covers all outputs; replies that reach onEventMainThread are parsed by
		// parseConfigResponse, not here. sendMode and timeout match every SET command built in
		// applyOutputSettings.
		CommandItem deviceCommand1 = new CommandItem();
		deviceCommand1.command = JmsCommand2.addChecksum(FormatUtils.format("JMS,GET,GNSS.OUTPUT"));
		deviceCommand1.responseHeader = "@JMS,GET,GNSS.OUTPUT";
		deviceCommand1.sendMode = 3;
		deviceCommand1.timeout = 9;
		deviceCommand1.description = AppConfig.getString(R.string.command_function_set_getall_output);
		listDeviceCommand.add(deviceCommand1);

		if (listDeviceCommand.size() > 0) {
			CommandResponseHandler.getInstance().sendCommands(listDeviceCommand);
			CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
			// No listener for the read, so a successful query produces no toast; only the apply
			// batch attaches commandWaitListener.
			waittingLayout.setOnCommandListener(null);
			waittingLayout.start();
		}
	}

	/**
	 * 保存设置
	 */
	private void applyOutputSettings()
	{
		CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGGA);
		// The GGA interval is persisted only when it differs from the stored value, which is what
		// initSettingViews shows the next time the screen opens.
		if (SoftwareSettings.getInstance().getGgaOutputInterval() != layoutSelect.getSelectedId())
		{
			SoftwareSettings.getInstance().setGgaOutputInterval(layoutSelect.getSelectedId());
			SoftwareSettings.getInstance().save();
		}
		
		// 应用设置
		List<CommandItem> listDeviceCommand = new ArrayList<CommandItem>();

		CustomTextViewLayoutSelect	customTextViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGGA);

		CommandItem	deviceCommand1 = new CommandItem();
		// The selector's milliseconds become seconds for the device: 500 gives 0.5 and 5000 gives
		// 5, passed through formatNumber and then addChecksum. The same conversion is repeated for
		// each sentence below.
		deviceCommand1.command = JmsCommand2.addChecksum(FormatUtils.format("JMS,SET,GNSS.OUTPUT.GPGGA,%s", FormatUtils.formatNumber(customTextViewLayoutSelect.getSelectedId() / 1000.0, true)));
		// parseConfigResponse also has a branch for SET replies, taking the value from the field
		// right after this key.
		deviceCommand1.responseHeader = "@JMS,SET,GNSS.OUTPUT.GPGGA";
		deviceCommand1.sendMode = 3;
		deviceCommand1.timeout = 9;
		deviceCommand1.description = AppConfig.getString(R.string.command_function_set_data_output_list);
		listDeviceCommand.add(deviceCommand1);

		// NMEA-GPGSA
		customTextViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGSA);
		
		deviceCommand1 = new CommandItem();
		deviceCommand1.command = JmsCommand2.addChecksum(FormatUtils.format("JMS,SET,GNSS.OUTPUT.GPGSA,%s", FormatUtils.formatNumber(customTextViewLayoutSelect.getSelectedId() / 1000.0, true)));
		deviceCommand1.responseHeader = "@JMS,SET,GNSS.OUTPUT.GPGSA";
		deviceCommand1.sendMode = 3;
		deviceCommand1.timeout = 9;
		deviceCommand1.description = AppConfig.getString(R.string.command_function_set_data_output_list);
		listDeviceCommand.add(deviceCommand1);
		
		//NMEA-GPGSV
		customTextViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGSV);

		deviceCommand1 = new CommandItem();
		deviceCommand1.command = JmsCommand2.addChecksum(FormatUtils.format("JMS,SET,GNSS.OUTPUT.GPGSV,%s", FormatUtils.formatNumber(customTextViewLayoutSelect.getSelectedId() / 1000.0, true)));
		deviceCommand1.responseHeader = "@JMS,SET,GNSS.OUTPUT.GPGSV";
		deviceCommand1.sendMode = 3;
		deviceCommand1.timeout = 9;
		deviceCommand1.description = AppConfig.getString(R.string.command_function_set_data_output_list);
		listDeviceCommand.add(deviceCommand1);
		
		//NMEA-GPGST
		customTextViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGST);

		deviceCommand1 = new CommandItem();
		deviceCommand1.command = JmsCommand2.addChecksum(FormatUtils.format("JMS,SET,GNSS.OUTPUT.GPGST,%s", FormatUtils.formatNumber(customTextViewLayoutSelect.getSelectedId() / 1000.0, true)));
		deviceCommand1.responseHeader = "@JMS,SET,GNSS.OUTPUT.GPGST";
		deviceCommand1.sendMode = 3;
		deviceCommand1.timeout = 9;
		deviceCommand1.description = AppConfig.getString(R.string.command_function_set_data_output_list);
		listDeviceCommand.add(deviceCommand1);
		
		//NMEA-GPZDA
		customTextViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPZDA);

		deviceCommand1 = new CommandItem();
		deviceCommand1.command = JmsCommand2.addChecksum(FormatUtils.format("JMS,SET,GNSS.OUTPUT.GPZDA,%s", FormatUtils.formatNumber(customTextViewLayoutSelect.getSelectedId() / 1000.0, true)));
		deviceCommand1.responseHeader = "@JMS,SET,GNSS.OUTPUT.GPZDA";
		deviceCommand1.sendMode = 3;
		deviceCommand1.timeout = 9;
		deviceCommand1.description = AppConfig.getString(R.string.command_function_set_data_output_list);
		listDeviceCommand.add(deviceCommand1);
		
		//NMEA-GPRMC
		customTextViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPRMC);

		deviceCommand1 = new CommandItem();
		deviceCommand1.command = JmsCommand2.addChecksum(FormatUtils.format("JMS,SET,GNSS.OUTPUT.GPRMC,%s", FormatUtils.formatNumber(customTextViewLayoutSelect.getSelectedId() / 1000.0, true)));
		deviceCommand1.responseHeader = "@JMS,SET,GNSS.OUTPUT.GPRMC";
		deviceCommand1.sendMode = 3;
		deviceCommand1.timeout = 9;
		deviceCommand1.description = AppConfig.getString(R.string.command_function_set_data_output_list);
		listDeviceCommand.add(deviceCommand1);
		
		//NMEA-GPVTG
		customTextViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPVTG);

		deviceCommand1 = new CommandItem();
		deviceCommand1.command = JmsCommand2.addChecksum(FormatUtils.format("JMS,SET,GNSS.OUTPUT.GPVTG,%s", FormatUtils.formatNumber(customTextViewLayoutSelect.getSelectedId() / 1000.0, true)));
		deviceCommand1.responseHeader = "@JMS,SET,GNSS.OUTPUT.GPVTG";
		deviceCommand1.sendMode = 3;
		deviceCommand1.timeout = 9;
		deviceCommand1.description = AppConfig.getString(R.string.command_function_set_data_output_list);
		listDeviceCommand.add(deviceCommand1);
		
		// 发送组合命令
		CommandResponseHandler.getInstance().sendCommands(listDeviceCommand);

		// Sent as one batch; with commandWaitListener attached, a successful end of the wait posts
		// the success toast.
		CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		waittingLayout.setOnCommandListener(commandWaitListener);
		waittingLayout.start();
	}

	/**
	 * 恢复默认频率
	 */
	private void resetDefaultIntervals()
	{
		((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGGA))
				.setSelectedId(1000);
		((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSA))
				.setSelectedId(1000);
		((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSV))
				.setSelectedId(5000);
		((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGST))
				.setSelectedId(1000);
		((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPZDA))
				.setSelectedId(1000);
		((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPRMC))
				.setSelectedId(0);
		((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPVTG))
				.setSelectedId(0);
	}

	/**
	 * 解析控制器回应
	 */
	private void parseConfigResponse(String strSplit) {
		//"@JMS,GET,GNSS.OUTPUT.GPGGA,OK,1.000", "@JMS,SET,GNSS.OUTPUT.GPGGA,1.000,OK"
		SplitParser splitParser = new SplitParser();
		// Fields are addressed by position after splitting on commas; field 1 decides how the rest
		// are laid out.
		splitParser.split(strSplit, ",");

		String command;
		String value;

		// GET replies put the status before the value, so OK must be at field 3 and the value is
		// at field 4; a reply without OK leaves every selector unchanged.
		if (splitParser.getString(1).equalsIgnoreCase("GET")) {
			if (!splitParser.getString(3).equalsIgnoreCase("OK")) {
				return;
			}
			command = splitParser.getString(2);
			value   = splitParser.getString(4);
		} else if (splitParser.getString(1).equalsIgnoreCase("SET")) {
			// SET replies put the value first and OK last, the reverse of GET.
			if (!splitParser.getString(4).equalsIgnoreCase("OK")) {
				return;
			}
			command = splitParser.getString(2);
			value   = splitParser.getString(3);
		} else
			return;

		AngleMath.toDouble(value);
		CustomTextViewLayoutSelect customTextViewLayoutSelect = null;

		//NMEA-GGA
		if (command.equalsIgnoreCase("GNSS.OUTPUT.GPGGA")) {
			// The key is matched case-insensitively against the seven sentence keys; an unknown
			// key leaves the selector null, so nothing changes.
			customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGGA);
		} else if (command.equalsIgnoreCase("GNSS.OUTPUT.GPGSA")) {
			customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSA);
		} else if (command.equalsIgnoreCase("GNSS.OUTPUT.GPGSV")) {
			customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSV);
		} else if (command.equalsIgnoreCase("GNSS.OUTPUT.GPGST")) {
			customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGST);
		} else if (command.equalsIgnoreCase("GNSS.OUTPUT.GPZDA")) {
			customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPZDA);
		} else if (command.equalsIgnoreCase("GNSS.OUTPUT.GPRMC")) {
			customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPRMC);
		} else if (command.equalsIgnoreCase("GNSS.OUTPUT.GPVTG")) {
			customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPVTG);
		}
		if (customTextViewLayoutSelect != null) {
			// Seconds are turned back into the selector's milliseconds and truncated by the int
			// cast: "0.500" becomes 500 and selects 2HZ for GGA, and "5.000" becomes 5000.
			customTextViewLayoutSelect.setSelectedId((int) (AngleMath.toDouble(value) * 1000));
		}
	}
	
	@Override
	public void finish() {
		CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// While the waiting layout is visible, closing the screen is ignored, so the activity
		// stays open during a pending command batch.
		if (waittingLayout.getVisibility() == View.VISIBLE) {
			return;
		}

		// Detaching the listener keeps a late success callback from posting a toast after the
		// screen has closed.
		waittingLayout.setOnCommandListener(null);

		super.finish();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		int nId = v.getId();
		switch (nId) {
		case R.id.button_Default:
			// Default only changes the selectors; nothing reaches the device until Apply is
			// pressed.
			resetDefaultIntervals();
			break;
		case R.id.button_Apply:
			applyOutputSettings();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nmea_config_setting);

		// Must follow setContentView, since initSettingViews looks up and fills views from this
		// layout.
		initSettingViews();
	}


	// EventBus 结果接收函数
	public void onEventMainThread(ConfigEvent event) {
		// Named for EventBus main-thread delivery; events with a non-zero result code are dropped
		// below, so failed replies never reach the parser.
		if (null == event) {
			return;
		}

		if (0 != event.getResultCode()) {
			return;
		}

		// The reply is still routed through messageHandler rather than parsed inline, which keeps
		// parsing and hiding the waiting dialog in one place.
		Message message = new Message();
		message.what = SOFTWARE_MESSAGE_PARSE_CONFIG_INFO;

		Bundle bundle = new Bundle();
		bundle.putString("ConfigParam",event.getContent());
		message.setData(bundle);

		if (messageHandler != null) {
			messageHandler.sendMessage(message);
		}
	}
}
