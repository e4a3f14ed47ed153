/*
 * Lets the user read and change which NMEA sentences the connected device streams, at what period,
 * and over which outputs, using text commands that begin with datacast. On creation and on every
 * configuration change the screen sends a bare query. The reply arrives as a ConfigEvent whose
 * text is posted to the handler and parsed back into the check buttons, baud selector, TCP fields
 * and seven sentence selectors. Apply turns the widget state into a batch of CommandItems for
 * serial, TCP, TCP push and Bluetooth output, replaces the CommandResponseHandler queue with it
 * and starts the waiting layout. Selector ids hold periods in milliseconds, while the device text
 * carries them in seconds.
 */
package com.melvilor.device.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.software.settings.SettingsStore;
import app.device.control.ConfigEvent;

import java.util.ArrayList;

public class NmeaConfigSettingActivity_Tersus extends CommonEventBaseActivity implements View.OnClickListener
{
	/**
	 * Runs on the thread that created the activity; what 1 marks a finished apply batch, and what
	 * 3 carries a configuration reply under the key ConfigParam.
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

										setViewVisibility(R.id.inputViewCustom, View.GONE);
										break;

									case 3:
										// A reply that arrives while the command queue still holds
										// items is ignored and the waiting state is left as it is;
										// parsing happens only once the queue is empty.
										if (CommandResponseHandler.getInstance().getQueueSize() > 0)
											return;

										// 解析配置参数
										String strConfig = msg.getData().getString("ConfigParam");
										parseConfigParam(strConfig);
										showWaiting(false);
										break;
									}
								}
							};

	/**
	 * Event bus callback; only events with status 0 are forwarded, and the text is copied into a
	 * Bundle so parsing runs inside handleMessage rather than here.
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
		setContentView(R.layout.activity_nmea_config_setting_tersus);

		initViews();

		// A raw query with no arguments, sent straight to the connection rather than through the
		// command queue; its reply comes back as a ConfigEvent and fills the widgets through
		// parseConfigParam.
		DeviceConnectionManager.getInstance().sendString("datacast\r\n");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The layout is inflated again and initViews resets every selector to OFF, so the device
		// is queried again to restore the current selections in the new views.
		setContentView(R.layout.activity_nmea_config_setting_tersus);
		initViews();
		DeviceConnectionManager.getInstance().sendString("datacast\r\n");

	}

	// 等待层结束时的回调，成功则提示
	CustomCommandWaittingLayout.WaittingListener	commandListener	= new CustomCommandWaittingLayout.WaittingListener()
																	{
																		// Only a successful dismissal posts message 1; a
																		// failed or stopped batch shows nothing here.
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
		// Any finish call first closes a visible custom input view and returns, so leaving the
		// screen takes a second call once the input is hidden.
		View inputView = findViewById(R.id.inputViewCustom);
		if (null != inputView && inputView.getVisibility() == View.VISIBLE)
		{
			inputView.setVisibility(View.GONE);
			return;
		}

		CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// 如果正在等待指令返回，则不允许关闭
		if (waittingLayout.getVisibility() == View.VISIBLE)
		{
			return;
		}

		// The listener is detached before closing, so the waiting layout no longer holds this
		// activity's callback.
		waittingLayout.setOnCommandListener(null);

		super.finish();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_Apply:
			// Apply is the only click handled, and it rebuilds and resends the whole configuration
			// rather than only the parts that changed.
			sendDataOutputCommands();
			break;

		default:
			break;
		}

	}

	private void initViews()
	{
		((CustomCheckButton) findViewById(R.id.checkButton_Com))
				.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(Button buttonView, boolean isChecked)
					{
						// The baud selector is shown only while serial output is checked, and
						// sendDataOutputCommands reads the baud only in that case.
						setViewVisibility(R.id.layoutSelectEdit_Baud, isChecked ? View.VISIBLE : View.GONE);
					}
				});

		((CustomCheckButton) findViewById(R.id.checkButton_TCP))
				.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(Button buttonView, boolean isChecked)
					{
						// IP, port and key are shown together and hidden together with the TCP
						// check.
						setViewVisibility(R.id.editText_IP, isChecked ? View.VISIBLE : View.GONE);
						setViewVisibility(R.id.editText_Port, isChecked ? View.VISIBLE : View.GONE);
						setViewVisibility(R.id.editText_Key, isChecked ? View.VISIBLE : View.GONE);
					}
				});

		setViewClickListener(R.id.button_Apply, this);

		CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The three TCP fields are bound to the custom input view only when the layout has one and
		// SettingsStore reports support; otherwise they are left unbound.
		if (null != inputViewCustom && SettingsStore.getInstance().isSupported())
		{
			bindCustomInputView(R.id.editText_IP, inputViewCustom);
			bindCustomInputView(R.id.editText_Port, inputViewCustom);
			bindCustomInputView(R.id.editText_Key, inputViewCustom);
		}

		ArrayList<Integer> listViewId = new ArrayList<Integer>();
		listViewId.add(R.id.layoutSelect_GPGGA);
		listViewId.add(R.id.layoutSelect_GPGSA);
		listViewId.add(R.id.layoutSelect_GPGSV);
		listViewId.add(R.id.layoutSelect_GPGST);
		listViewId.add(R.id.layoutSelect_GPZDA);
		listViewId.add(R.id.layoutSelect_GPRMC);
		listViewId.add(R.id.layoutSelect_GPVTG);

		for (int i = 0; i < listViewId.size(); i++)
		{
			// Each label's id is the output period in milliseconds, with 0 meaning off, so 5HZ
			// maps to 200 and 2S maps to 2000; every selector starts on OFF until a reply says
			// otherwise.
			CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) findViewById(listViewId.get(i));
			layoutSelect.addLabelWithId("OFF", 0);
			layoutSelect.addLabelWithId("20HZ", 50);
			layoutSelect.addLabelWithId("10HZ", 100);
			layoutSelect.addLabelWithId("5HZ", 200);
			layoutSelect.addLabelWithId("2HZ", 500);
			layoutSelect.addLabelWithId("1HZ", 1000);
			layoutSelect.addLabelWithId("2S", 2000);
			layoutSelect.addLabelWithId("5S", 5000);
			layoutSelect.addLabelWithId("10S", 10000);
			layoutSelect.selectById(0);
		}

		// layoutSelectEdit_Baud
		CustomTextViewLayoutSelectEdit layoutSelectEdit = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_Baud);
		layoutSelectEdit.addLabelArray(new String[] { "4800", "9600", "38400", "57600", "115200" });
		// 115200 is passed through isValidText, the same call parseConfigParam uses to apply a
		// received baud rate.
		layoutSelectEdit.isValidText("115200");

		ArrayList<CommandItem> listCommand = new ArrayList<CommandItem>();

		if (listCommand.size() > 0)
		{
			// 命令加入队列
			CommandResponseHandler.getInstance().replaceItems(listCommand);

			// 设置UI的等待响应事件，并启动等待层
			CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
			waittingLayout.setOnCommandListener(null);
			waittingLayout.start();
		}
	}

	// 开始设置数据输出列表
	private void sendDataOutputCommands()
	{
		// These are the same seven selectors in the same order as in initViews, and this order
		// sets the order of sentences in the command text.
		ArrayList<Integer> listViewId = new ArrayList<Integer>();
		listViewId.add(R.id.layoutSelect_GPGGA);
		listViewId.add(R.id.layoutSelect_GPGSA);
		listViewId.add(R.id.layoutSelect_GPGSV);
		listViewId.add(R.id.layoutSelect_GPGST);
		listViewId.add(R.id.layoutSelect_GPZDA);
		listViewId.add(R.id.layoutSelect_GPRMC);
		listViewId.add(R.id.layoutSelect_GPVTG);

		String strList = "";
		for (int i = 0; i < listViewId.size(); i++)
		{
			CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) findViewById(listViewId.get(i));

			if (!strList.isEmpty())
				strList += " ";

			// Each token is the lowercase sentence name, a colon, and the period in seconds, with
			// tokens joined by single spaces. For example, GGA on 5HZ yields 200 / 1000 = 0.2
			// after gga:, and an OFF selector yields 0 seconds, with the exact digits set by
			// formatWithPrecision.
			if (listViewId.get(i) == R.id.layoutSelect_GPGGA)
			{
				strList += "gga";
			} else if (listViewId.get(i) == R.id.layoutSelect_GPGSA)
			{
				strList += "gsa";
			} else if (listViewId.get(i) == R.id.layoutSelect_GPGSV)
			{
				strList += "gsv";
			} else if (listViewId.get(i) == R.id.layoutSelect_GPGST)
			{
				strList += "gst";
			} else if (listViewId.get(i) == R.id.layoutSelect_GPZDA)
			{
				strList += "zda";
			} else if (listViewId.get(i) == R.id.layoutSelect_GPRMC)
			{
				strList += "rmc";
			} else if (listViewId.get(i) == R.id.layoutSelect_GPVTG)
			{
				strList += "vtg";
			}

			strList += StringUtils.format2(":%s", StringUtils.formatWithPrecision((double) layoutSelect.getSelectedId() / 1000.0, true));
		}

		ArrayList<CommandItem> listCommand = new ArrayList<CommandItem>();

		CommandItem commandItem = new CommandItem();
		// The serial command is always queued first: on, with the baud value and the whole
		// sentence list, when checked; otherwise a plain off.
		if (isViewChecked(R.id.checkButton_Com))
		{
			commandItem.command = StringUtils.format2("datacast on serial:%d %s", getViewIntValue(R.id.layoutSelectEdit_Baud), strList);
		} else
		{
			commandItem.command = StringUtils.format2("datacast off serial");
		}
		commandItem.responseHeader = "#datacast";
		commandItem.sendMode = 3;
		commandItem.waitMode = 3 * 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		listCommand.add((commandItem));

		do
		{
			// With TCP checked, an empty IP or port shows a toast and returns before anything is
			// queued, so the serial command built above is discarded too; the key may be empty.
			if (isViewChecked(R.id.checkButton_TCP) && (isViewTextEmpty(R.id.editText_IP) || isViewTextEmpty(R.id.editText_Port)))
			{
				showToast(R.string.string_prompt_input_can_not_none);

				return;
			}

			// TCP streaming is switched on only when TCP is checked; no tcp off command is sent
			// when it is unchecked.
			if (isViewChecked(R.id.checkButton_TCP))
			{
				commandItem = new CommandItem();
				commandItem.command = StringUtils.format2("datacast on tcp %s", strList);
				commandItem.responseHeader = "#datacast";
				commandItem.sendMode = 3;
				commandItem.waitMode = 3 * 3;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
				listCommand.add((commandItem));
			}

			commandItem = new CommandItem();
			// The push target is the IP, the port as an integer and the key; an unchecked TCP box
			// sends tcppush off instead.
			if (isViewChecked(R.id.checkButton_TCP))
			{
				commandItem.command = StringUtils.format2("datacast tcppush on %s %d %s", getViewText(R.id.editText_IP), getViewIntValue(R.id.editText_Port), getViewText(R.id.editText_Key));
			} else
			{
				commandItem.command = StringUtils.format2("datacast tcppush off");
			}
			commandItem.responseHeader = "#datacast";
			commandItem.sendMode = 3;
			commandItem.waitMode = 3 * 3;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
			listCommand.add((commandItem));
		} while (false);

		commandItem = new CommandItem();
		// Bluetooth output is always switched on with the same list, whatever the check buttons
		// say, and it is queued last.
		commandItem.command = StringUtils.format2("datacast on bt %s", strList);
		commandItem.responseHeader = "#datacast";
		commandItem.sendMode = 3;
		commandItem.waitMode = 3 * 3;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		listCommand.add((commandItem));

		// 命令加入队列
		CommandResponseHandler.getInstance().replaceItems(listCommand);

		// 设置UI的等待响应事件，并启动等待层
		CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// This batch attaches commandListener, so a successful run shows the success toast and
		// hides the custom input view.
		waittingLayout.setOnCommandListener(commandListener);
		waittingLayout.start();
	}

	private void parseConfigParam(String strParam)
	{
		DelimitedRecord nmeaRecord = new DelimitedRecord();
		// Fields are comma separated; field 0 must be #datacast, field 1 is skipped, and every
		// later field is one output setting.
		nmeaRecord.split(strParam, ",");

		if (!nmeaRecord.getString(0).equalsIgnoreCase("#datacast"))
			return;

		for (int i = 2; i < nmeaRecord.getCount(); i++)
		{
			String strValue = nmeaRecord.getString(i);
			// The baud is everything after the first colon, so serial:115200 gives 115200.
			if (strValue.indexOf("serial:") == 0)
			{
				((CustomCheckButton) findViewById(R.id.checkButton_Com)).setChecked(true);

				((CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_Baud)).isValidText(strValue.substring(strValue.indexOf(':') + 1));
			} else if (strValue.indexOf("tcpcli:") == 0)
			{
				((CustomCheckButton) findViewById(R.id.checkButton_TCP)).setChecked(true);

				// Splitting tcpcli:host:port:key on colons puts the IP in field 1, the port in
				// field 2 and the key in field 3; the port goes through getInt and back to text.
				DelimitedRecord udpRecord = new DelimitedRecord();
				udpRecord.split(strValue, ":");

				setViewText(R.id.editText_IP, udpRecord.getString(1));
				setViewText(R.id.editText_Port, String.valueOf(udpRecord.getInt(2)));
				setViewText(R.id.editText_Key, udpRecord.getString(3));
			} else
			{
				// A token is matched by its three-letter prefix, and anything that matches no
				// sentence is skipped. substring(4) drops the prefix and colon, so gga:0.5 becomes
				// 0.5 seconds, which is 500 ms and selects 2HZ.
				int iResId = R.id.layoutSelect_GPGGA;
				if (strValue.indexOf("gga") == 0)
					iResId = R.id.layoutSelect_GPGGA;
				else if (strValue.indexOf("gsa") == 0)
					iResId = R.id.layoutSelect_GPGSA;
				else if (strValue.indexOf("gsv") == 0)
					iResId = R.id.layoutSelect_GPGSV;
				else if (strValue.indexOf("gst") == 0)
					iResId = R.id.layoutSelect_GPGST;
				else if (strValue.indexOf("zda") == 0)
					iResId = R.id.layoutSelect_GPZDA;
				else if (strValue.indexOf("rmc") == 0)
					iResId = R.id.layoutSelect_GPRMC;
				else if (strValue.indexOf("vtg") == 0)
					iResId = R.id.layoutSelect_GPVTG;
				else
					continue;

				((CustomTextViewLayoutSelect) findViewById(iResId)).selectById((int) (GeoMath.parseDouble(strValue.substring(4)) * 1000.0));
			}
		}
	}
}
