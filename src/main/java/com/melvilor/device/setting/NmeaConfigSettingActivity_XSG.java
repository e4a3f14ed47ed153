/*
 * Edits how often the device emits GGA, GSA, GSV, GST and RMC sentences, using $XSGCFG text
 * commands. On creation the selectors get their labels and defaults, with GGA taken from the rate
 * stored in SettingsStore, and a single GET command is queued. The device's reply comes in as a
 * ConfigEvent, is posted to the handler and parsed into the selectors. Apply stores a changed GGA
 * rate locally, then replaces the command queue with an update-rate command, one rate command per
 * sentence and a final save; a successful run ends in a toast. Selector ids are periods in
 * milliseconds, while commands and replies carry seconds.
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
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.software.settings.SettingsStore;
import app.device.control.ConfigEvent;

import java.util.ArrayList;

public class NmeaConfigSettingActivity_XSG extends CommonEventBaseActivity implements View.OnClickListener
{
	/**
	 * what 1 follows a successful apply batch; what 3 carries a reply text under ConfigParam and,
	 * once that text is parsed, ends the waiting state.
	 */
	private Handler	handler	= new Handler()
							{
								@Override
								public void handleMessage(Message msg)
								{
									switch (msg.what)
									{
									case 1:
										showToast(R.string.string_prompt_message_succeeded);
										break;

									case 3:
										// 解析配置参数
										String strConfig = msg.getData().getString("ConfigParam");
										parseNmeaConfig(strConfig);
										showWaiting(false);
										break;
									}
								}
							};

	/**
	 * Only events with status 0 are handled; the reply text is moved into a Message so that
	 * parsing happens in handleMessage.
	 */
	public void onEventMainThread(ConfigEvent configEvent)
	{
		if (null != configEvent && configEvent.getStatus() == 0)
		{
			Message msg = new Message();
			msg.what = 3;
			Bundle data = new Bundle();
			data.putString("ConfigParam", configEvent.getConfigParam());
			msg.setData(data);

			if (handler != null) // 判断handler已经被实例化
			{
				handler.sendMessage(msg);// 将Message对象发送到handler所在的线程
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nmea_config_setting);

		initViews();

	}

	// 等待层结束时的回调，成功则提示
	CustomCommandWaittingLayout.WaittingListener	commandListener	= new CustomCommandWaittingLayout.WaittingListener()
																	{
																		// Success after an apply batch posts message 1; the
																		// read batch in initViews sets no listener, so it
																		// never reaches this.
																		@Override
																		public void onDismissed(boolean bSuccessed)
																		{
																			if (bSuccessed)
																			{
																				if (handler != null)
																					handler.sendEmptyMessage(1);
																			}
																		}

																		@Override
																		public void onStopped()
																		{
																		}
																	};

	@Override
	public void finish()
	{
		// Closing is refused while the waiting layout is visible, and the listener is cleared
		// before the activity finishes.
		CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// 如果正在等待指令返回，则不允许关闭
		if (waittingLayout.getVisibility() == View.VISIBLE)
		{
			return;
		}

		waittingLayout.setOnCommandListener(null);

		super.finish();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_Apply:
			// Apply sends the full set of rates every time, not only those that changed.
			sendUpdateRateCommands();
			break;

		default:
			break;
		}

	}

	private void initViews()
	{
		setViewClickListener(R.id.button_Apply, this);

		// GGA offers only rates from 1HZ to 10HZ, with no OFF entry. Ids are milliseconds, so 10HZ
		// is 100, which matches the unit of the stored GGA frequency used to preselect it.
		CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGGA);
		layoutSelect.addLabelWithId("1HZ", 1000);
		layoutSelect.addLabelWithId("2HZ", 500);
		layoutSelect.addLabelWithId("5HZ", 200);
		layoutSelect.addLabelWithId("10HZ", 100);
		layoutSelect.selectById(SettingsStore.getInstance().getGgaFrequency());

		ArrayList<Integer> listViewId = new ArrayList<Integer>();
		listViewId.add(R.id.layoutSelect_GPGSA);
		listViewId.add(R.id.layoutSelect_GPGSV);
		listViewId.add(R.id.layoutSelect_GPGST);
		listViewId.add(R.id.layoutSelect_GPRMC);

		for (int i = 0; i < listViewId.size(); i++)
		{
			CustomTextViewLayoutSelect layoutSelectOther = (CustomTextViewLayoutSelect) findViewById(listViewId.get(i));
			layoutSelectOther.addLabelWithId("OFF", 0);
			layoutSelectOther.addLabelWithId("1S", 1000);
			layoutSelectOther.addLabelWithId("2S", 2000);
			layoutSelectOther.addLabelWithId("5S", 5000);

			// GSV starts at 5S and the others at 1S until the reply to the GET command overwrites
			// them.
			layoutSelectOther.selectById((listViewId.get(i) == R.id.layoutSelect_GPGSV) ? 5000 : 1000);
			layoutSelectOther.setVisibility(View.VISIBLE);
		}

		// 读取当前输出配置
		ArrayList<CommandItem> listCommand = new ArrayList<CommandItem>();

		CommandItem commandItem = new CommandItem();
		// The read request expects a response starting with the same text, and the parsed values
		// reach the widgets only through a ConfigEvent.
		commandItem.command = "$XSGCFG,GET";
		commandItem.responseHeader = "$XSGCFG,GET";
		commandItem.sendMode = 3;
		commandItem.waitMode = 3 * 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		listCommand.add((commandItem));

		if (listCommand.size() > 0)
		{
			// 命令加入队列
			CommandResponseHandler.getInstance().replaceItems(listCommand);

			// 设置UI的等待响应事件，并启动等待层
			CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
			// No listener is set here, so finishing the read shows no success toast.
			waittingLayout.setOnCommandListener(null);
			waittingLayout.start();
		}
	}

	// 开始设置数据输出列表
	private void sendUpdateRateCommands()
	{
		CustomTextViewLayoutSelect layoutSelectGGA = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGGA);
		// The local GGA setting is saved only when the selection differs from the stored value, so
		// pressing Apply twice with the same choice writes it once.
		if (SettingsStore.getInstance().getGgaFrequency() != layoutSelectGGA.getSelectedId())
		{
			SettingsStore.getInstance().setGgaFrequency(layoutSelectGGA.getSelectedId());
			SettingsStore.getInstance().saveConfig();
		}

		ArrayList<CommandItem> listCommand = new ArrayList<CommandItem>();

		CommandItem commandItem = new CommandItem();
		// The GGA period is sent twice, first as the update rate and then as the GGA sentence
		// rate; for example, 10HZ, id 100, becomes 0.1 seconds in both.
		commandItem.command = StringUtils.format2("$XSGCFG,UPDATERATE,%s", StringUtils.formatWithPrecision((double) layoutSelectGGA.getSelectedId() / 1000.0, true));
		commandItem.responseHeader = "$XSGCFG,OK";
		commandItem.sendMode = 3;
		commandItem.waitMode = 3 * 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		listCommand.add((commandItem));

		commandItem = new CommandItem();
		commandItem.command = StringUtils.format2("$XSGCFG,RATE,GGA,%s", StringUtils.formatWithPrecision((double) layoutSelectGGA.getSelectedId() / 1000.0, true));
		commandItem.responseHeader = "$XSGCFG,OK";
		commandItem.sendMode = 3;
		commandItem.waitMode = 3 * 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		listCommand.add((commandItem));

		// The other sentences follow in the order GSA, GSV, GST, RMC, each with its period in
		// seconds; the OFF id of 0 gives a period of 0.
		CustomTextViewLayoutSelect layoutSelectGSA = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSA);
		commandItem = new CommandItem();
		commandItem.command = StringUtils.format2("$XSGCFG,RATE,GSA,%s", StringUtils.formatWithPrecision((double) layoutSelectGSA.getSelectedId() / 1000.0, true));
		commandItem.responseHeader = "$XSGCFG,OK";
		commandItem.sendMode = 3;
		commandItem.waitMode = 3 * 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		listCommand.add((commandItem));

		CustomTextViewLayoutSelect layoutSelectGSV = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSV);
		commandItem = new CommandItem();
		commandItem.command = StringUtils.format2("$XSGCFG,RATE,GSV,%s", StringUtils.formatWithPrecision((double) layoutSelectGSV.getSelectedId() / 1000.0, true));
		commandItem.responseHeader = "$XSGCFG,OK";
		commandItem.sendMode = 3;
		commandItem.waitMode = 3 * 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		listCommand.add((commandItem));

		CustomTextViewLayoutSelect layoutSelectGST = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGST);
		commandItem = new CommandItem();
		commandItem.command = StringUtils.format2("$XSGCFG,RATE,GST,%s", StringUtils.formatWithPrecision((double) layoutSelectGST.getSelectedId() / 1000.0, true));
		commandItem.responseHeader = "$XSGCFG,OK";
		commandItem.sendMode = 3;
		commandItem.waitMode = 3 * 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		listCommand.add((commandItem));

		CustomTextViewLayoutSelect layoutSelectRMC = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPRMC);
		commandItem = new CommandItem();
		commandItem.command = StringUtils.format2("$XSGCFG,RATE,RMC,%s", StringUtils.formatWithPrecision((double) layoutSelectRMC.getSelectedId() / 1000.0, true));
		commandItem.responseHeader = "$XSGCFG,OK";
		commandItem.sendMode = 3;
		commandItem.waitMode = 3 * 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		listCommand.add((commandItem));

		commandItem = new CommandItem();
		// The save command is queued last, so it follows every rate change in the batch.
		commandItem.command = "$XSGCFG,SAVE";
		commandItem.responseHeader = "$XSGCFG,OK";
		commandItem.sendMode = 3;
		commandItem.waitMode = 3 * 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_save_config);
		listCommand.add((commandItem));

		// 命令加入队列
		CommandResponseHandler.getInstance().replaceItems(listCommand);

		// 设置UI的等待响应事件，并启动等待层
		CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// This batch attaches commandListener, so a successful run shows the success toast.
		waittingLayout.setOnCommandListener(commandListener);
		waittingLayout.start();
	}

	private void parseNmeaConfig(String strConfig)
	{
		DelimitedRecord nmeaRecord = new DelimitedRecord();
		// The reply must start with $XSGNMEA; field 1 is skipped, and fields 2 to 6 hold periods
		// in seconds for GGA, RMC, GSV, GSA and GST, which differs from the order used when
		// sending.
		nmeaRecord.split(strConfig, ",");

		if (!nmeaRecord.getString(0).equalsIgnoreCase("$XSGNMEA"))
			return;

		CustomTextViewLayoutSelect layoutSelectGGA = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGGA);
		// Seconds are scaled back to milliseconds and truncated to an int, so 0.2 becomes 200 and
		// selects 5HZ.
		layoutSelectGGA.selectById((int) (nmeaRecord.getDouble(2) * 1000.0));

		CustomTextViewLayoutSelect layoutSelectRMC = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPRMC);
		layoutSelectRMC.selectById((int) (nmeaRecord.getDouble(3) * 1000.0));

		CustomTextViewLayoutSelect layoutSelectGSV = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSV);
		layoutSelectGSV.selectById((int) (nmeaRecord.getDouble(4) * 1000.0));

		CustomTextViewLayoutSelect layoutSelectGSA = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGSA);
		layoutSelectGSA.selectById((int) (nmeaRecord.getDouble(5) * 1000.0));

		CustomTextViewLayoutSelect layoutSelectGST = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GPGST);
		layoutSelectGST.selectById((int) (nmeaRecord.getDouble(6) * 1000.0));
	}
}
