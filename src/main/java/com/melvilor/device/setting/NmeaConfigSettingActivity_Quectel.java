/*
 * Same screen as the JMS variant but for a receiver driven by "++RD" and "++WR" GNSS_NMEA
 * commands, covering only GGA, GSA, GSV, RMC and GST. onCreate fills the selectors and sends one
 * read. A successful ConfigEvent is posted to messageHandler, and parseConfigResponse sets all
 * five selectors from fixed fields of the single reply. Apply persists the GGA interval and writes
 * five commands in one batch, toasting on success. Intervals travel as whole milliseconds in both
 * directions, so no unit conversion happens.
 */
package com.melvilor.device.setting;

import com.melvilor.device.command.CommandResponseHandler;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.SplitParser;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.QuectelCommandBuilder;
import com.melvilor.software.setting.SoftwareSettings;
import app.device.control.ConfigEvent;

import java.util.ArrayList;
import java.util.List;

public class NmeaConfigSettingActivity_Quectel extends CommonEventBaseActivity implements
		View.OnClickListener {

	/**
	 * Only attached for the write batch, so the success toast appears after Apply and not after
	 * the initial read.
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
	 * The parse message carries the reply under "ConfigParam", the key onEventMainThread writes.
	 */
	private static final int SOFTWARE_MESSAGE_OPERATION_SUCCESSED		=1;
	private static final int SOFTWARE_MESSAGE_PARSE_CONFIG_INFO			=3;

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SOFTWARE_MESSAGE_OPERATION_SUCCESSED:
				showToast(R.string.string_prompt_message_succeeded);
				break;
				
			case SOFTWARE_MESSAGE_PARSE_CONFIG_INFO:
				// The reply is parsed before the waiting dialog is hidden, so the selectors
				// already show device values when it closes.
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
	private void initSettingViews()
	{
		bindClickListener(R.id.button_Apply, this);
		bindClickListener(R.id.button_Default, this);

		// GGA item ids are intervals in milliseconds (5HZ is 200), seeded from the saved setting
		// rather than from the device.
		CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGGA);
		layoutSelect.addItem("1HZ", 1000);
		layoutSelect.addItem("2HZ", 500);
		layoutSelect.addItem("5HZ", 200);
		layoutSelect.addItem("10HZ", 100);
		layoutSelect.setSelectedId(SoftwareSettings.getInstance().getGgaOutputInterval());

		{
			// GSV alone offers only OFF, 5 s and 10 s, starting at 5000 ms.
			CustomTextViewLayoutSelect	customTextViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGSV);

			customTextViewLayoutSelect.addItem("OFF", 0);
			customTextViewLayoutSelect.addItem("5S", 5000);
			customTextViewLayoutSelect.addItem("10S", 10000);
			
			customTextViewLayoutSelect.setSelectedId(5000);

			customTextViewLayoutSelect.setVisibility(View.VISIBLE);
		}
		{
			// GSA, GST and RMC share a five-step list from OFF to 10 s and start at 1000 ms until
			// a device reply overwrites them.
			List<Integer> idList = new ArrayList<Integer>();
			idList.add(R.id.layoutSelect_GPGSA);
			idList.add(R.id.layoutSelect_GPGST);
			idList.add(R.id.layoutSelect_GPRMC);
			for (int i = 0; i < idList.size(); ++i) {
				CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(idList.get(i));

				customTextViewLayoutSelect.addItem("OFF", 0);
				customTextViewLayoutSelect.addItem("1S", 1000);
				customTextViewLayoutSelect.addItem("2S", 2000);
				customTextViewLayoutSelect.addItem("5S", 5000);
				customTextViewLayoutSelect.addItem("10S", 10000);
				
				customTextViewLayoutSelect.setSelectedId((idList.get(i) == R.id.layoutSelect_GPGSV)?5000:1000);

				customTextViewLayoutSelect.setVisibility(View.VISIBLE);
			}
		}

		// 获取所有NMEA输出频率
		List<CommandItem> listDeviceCommand = new ArrayList<CommandItem>();

		CommandItem deviceCommand1 = new CommandItem();
		// One read brings back every interval in one reply, which parseConfigResponse unpacks by
		// field position.
		deviceCommand1.command = QuectelCommandBuilder.withChecksum("++RD,GNSS_NMEA");
		deviceCommand1.responseHeader = "@GNSS_NMEA";
		deviceCommand1.sendMode = 3;
		deviceCommand1.timeout = 9;
		deviceCommand1.description = AppConfig.getString(R.string.command_function_set_getall_output);
		listDeviceCommand.add(deviceCommand1);

		if (listDeviceCommand.size() > 0) {
			CommandResponseHandler.getInstance().sendCommands(listDeviceCommand);
			CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
			// No listener for the read, so its completion shows no toast.
			waittingLayout.setOnCommandListener(null);
			waittingLayout.start();
		}
	}

	/**
	 * 保存设置
	 */
	private void applyOutputSettings()
	{
		CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGGA);
		// Persisted only when changed; initSettingViews seeds the GGA selector from this stored
		// value.
		if (SoftwareSettings.getInstance().getGgaOutputInterval() != layoutSelect
				.getSelectedId()) {
			SoftwareSettings.getInstance()
					.setGgaOutputInterval(
							layoutSelect
									.getSelectedId());
			SoftwareSettings.getInstance().save();
		}
		
		// 应用设置
		List<CommandItem> listDeviceCommand = new ArrayList<CommandItem>();

		CustomTextViewLayoutSelect	customTextViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGGA);

		CommandItem	deviceCommand1 = new CommandItem();
		// The selector id goes out unchanged as milliseconds via %d, so choosing 2HZ sends
		// "++WR,GNSS_NMEA,GGA,500" before withChecksum is applied.
		deviceCommand1.command = QuectelCommandBuilder.withChecksum(FormatUtils.format("++WR,GNSS_NMEA,GGA,%d", customTextViewLayoutSelect.getSelectedId()));
		// Every write expects the same reply prefix as the read.
		deviceCommand1.responseHeader = "@GNSS_NMEA";
		deviceCommand1.sendMode = 3;
		deviceCommand1.timeout = 9;
		deviceCommand1.description = AppConfig.getString(R.string.command_function_set_data_output_list);
		listDeviceCommand.add(deviceCommand1);

		// NMEA-GPGSA
		customTextViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGSA);
		
		deviceCommand1 = new CommandItem();
		deviceCommand1.command = QuectelCommandBuilder.withChecksum(FormatUtils.format("++WR,GNSS_NMEA,GSA,%d", customTextViewLayoutSelect.getSelectedId()));
		deviceCommand1.responseHeader = "@GNSS_NMEA";
		deviceCommand1.sendMode = 3;
		deviceCommand1.timeout = 9;
		deviceCommand1.description = AppConfig.getString(R.string.command_function_set_data_output_list);
		listDeviceCommand.add(deviceCommand1);
		
		//NMEA-GPGSV
		customTextViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGSV);

		deviceCommand1 = new CommandItem();
		deviceCommand1.command = QuectelCommandBuilder.withChecksum(FormatUtils.format("++WR,GNSS_NMEA,GSV,%d", customTextViewLayoutSelect.getSelectedId()));
		deviceCommand1.responseHeader = "@GNSS_NMEA";
		deviceCommand1.sendMode = 3;
		deviceCommand1.timeout = 9;
		deviceCommand1.description = AppConfig.getString(R.string.command_function_set_data_output_list);
		listDeviceCommand.add(deviceCommand1);
		
		//NMEA-GPRMC
		customTextViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPRMC);

		deviceCommand1 = new CommandItem();
		deviceCommand1.command = QuectelCommandBuilder.withChecksum(FormatUtils.format("++WR,GNSS_NMEA,RMC,%d", customTextViewLayoutSelect.getSelectedId()));
		deviceCommand1.responseHeader = "@GNSS_NMEA";
		deviceCommand1.sendMode = 3;
		deviceCommand1.timeout = 9;
		deviceCommand1.description = AppConfig.getString(R.string.command_function_set_data_output_list);
		listDeviceCommand.add(deviceCommand1);
		
		//NMEA-GPGST
		customTextViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGST);

		deviceCommand1 = new CommandItem();
		deviceCommand1.command = QuectelCommandBuilder.withChecksum(FormatUtils.format("++WR,GNSS_NMEA,GST,%d", customTextViewLayoutSelect.getSelectedId()));
		deviceCommand1.responseHeader = "@GNSS_NMEA";
		deviceCommand1.sendMode = 3;
		deviceCommand1.timeout = 9;
		deviceCommand1.description = AppConfig.getString(R.string.command_function_set_data_output_list);
		listDeviceCommand.add(deviceCommand1);
		
		// 发送组合命令
		CommandResponseHandler.getInstance().sendCommands(listDeviceCommand);

		CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// Attaching commandWaitListener here is what makes a successful batch show the success
		// toast.
		waittingLayout.setOnCommandListener(commandWaitListener);
		waittingLayout.start();
	}
	
	/**
	 * 恢复默认频率
	 */
	private void resetDefaultIntervals(){
		((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGGA)).setSelectedId(1000);
		((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGSA)).setSelectedId(1000);
		((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGSV)).setSelectedId(5000);
		((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPGST)).setSelectedId(1000);
		((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_GPRMC)).setSelectedId(1000);
	}
	
	/**
	 * 解析控制器回应
	 */
	private void parseConfigResponse(String strRecv) {
		// 字段0为"@GNSS_NMEA"，字段1为"OK"；字段2~5依次为GGA/GSA/GSV/RMC，字段9为GST
		SplitParser splitParser = new SplitParser();
		// Fields are read by fixed position and used as milliseconds with no scaling: a "1000" in
		// field 2 selects 1HZ for GGA.
		splitParser.split(strRecv, ",");

		// 命令出错不解析
		if (!splitParser.getString(1).equals("OK"))
			return;

		// Together with the OK check above, this exact, case-sensitive header match lets only a
		// successful "@GNSS_NMEA" reply through; anything else leaves every selector unchanged.
		if (!splitParser.getString(0).equals("@GNSS_NMEA"))
			return;
		
		((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGGA)).setSelectedId(splitParser.getInt(2));
		((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSA)).setSelectedId(splitParser.getInt(3));
		((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSV)).setSelectedId(splitParser.getInt(4));
		((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPRMC)).setSelectedId(splitParser.getInt(5));
		((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGST)).setSelectedId(splitParser.getInt(9));
	}

	@Override
	public void finish() {
		CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// Closing is ignored while the waiting layout is visible, keeping the screen open during a
		// pending batch.
		if (waittingLayout.getVisibility() == View.VISIBLE) {
			return;
		}

		// Detached so a late success callback cannot post a toast after closing.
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
		case R.id.button_Apply:
			applyOutputSettings();
			break;
		case R.id.button_Default:
			// Defaults change only the selectors; Apply must be pressed to send them.
			resetDefaultIntervals();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nmea_config_setting);

		// Runs after setContentView because it fills views of that layout.
		initSettingViews();
	}


	// EventBus 结果接收函数
	public void onEventMainThread(ConfigEvent event) {
		if (null == event) {
			return;
		}

		// Non-zero result codes are dropped, so only successful replies reach parseConfigResponse.
		if (0 != event.getResultCode()) {
			return;
		}

		Message message = new Message();
		message.what = SOFTWARE_MESSAGE_PARSE_CONFIG_INFO;

		Bundle bundle = new Bundle();
		// Stored under the key the handler reads back.
		bundle.putString("ConfigParam",event.getContent());
		message.setData(bundle);

		if (messageHandler != null) {
			messageHandler.sendMessage(message);
		}
	}
}
