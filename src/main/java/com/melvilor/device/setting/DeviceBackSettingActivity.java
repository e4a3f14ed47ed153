/*
 * Android screen that reads and edits a device's two TCP upload targets and one WebSocket target,
 * each as an enabled flag, an address and a port. On creation it gives the shared
 * CommandResponseHandler three query commands and starts the waiting layout. Replies arrive as
 * ConfigEvent, pass through the handler as message 1 and are parsed into the check buttons and
 * text fields. Apply gives the handler three set commands built from the current field values. A
 * dismissal of the waiting layout reporting true posts message 0, which finishes the activity.
 */
package com.melvilor.device.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

import app.device.control.ConfigEvent;

public class DeviceBackSettingActivity extends CommonEventBaseActivity {
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 carries a reply string under the "ConfigParam" key set in
			// onEventMainThread, and message 0 closes the screen; any other code is ignored.
			switch (msg.what) {
			case 1:
				DeviceBackSettingActivity.this.applyConfigResponse(msg.getData().getString("ConfigParam"));
				break;
			case 0:
				finish();
			default:
				break;
			}
		}
	};

	/**
	 * The same listener is installed for both the initial query run and the Apply run, so a true
	 * result after either one closes the activity.
	 */
	CustomCommandWaittingLayout.WaittingListener commandListener = new CustomCommandWaittingLayout.WaittingListener() {

		@Override
		public void onStopped() {
		}

		@Override
		public void onDismissed(boolean result) {
			if (null != handler) {
				handler.sendEmptyMessage(result ? 0 : 1);
			}
		}
	};

	private void initView() {
		setViewClickListener(R.id.button_Apply, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSettings();
			}
		});
		
		CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The custom input view is attached to the six address and port fields only when the
		// layout contains it and the settings enable it; otherwise the fields keep their default
		// input.
		if (null != inputViewCustom && SettingsStore.getInstance().useCustomInputView()) {
			bindCustomInput(R.id.editText_TcpIp1, inputViewCustom);
			bindCustomInput(R.id.editText_TcpPort1, inputViewCustom);
			bindCustomInput(R.id.editText_TcpIp2, inputViewCustom);
			bindCustomInput(R.id.editText_TcpPort2, inputViewCustom);
			
			bindCustomInput(R.id.editText_WebSocketIp, inputViewCustom);
			bindCustomInput(R.id.editText_WebSocketPort, inputViewCustom);
		}
		
		((CustomCheckButton)findViewById(R.id.checkButton_WebSocket)).setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
			@Override
			public void onCheckedChanged(Button button, boolean newValue) {
				// Each check button shows or hides its own address and port pair; GONE also
				// removes the fields from the layout while the target is disabled.
				setViewVisibility(R.id.editText_WebSocketIp, newValue ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_WebSocketPort, newValue ? View.VISIBLE : View.GONE);
			}
		});
		
		((CustomCheckButton)findViewById(R.id.checkButton_TCP2)).setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
			@Override
			public void onCheckedChanged(Button button, boolean newValue) {
				setViewVisibility(R.id.editText_TcpIp2, newValue ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_TcpPort2, newValue ? View.VISIBLE : View.GONE);
			}
		});
		
		((CustomCheckButton)findViewById(R.id.checkButton_TCP1)).setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
			@Override
			public void onCheckedChanged(Button button, boolean newValue) {
				setViewVisibility(R.id.editText_TcpIp1, newValue ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_TcpPort1, newValue ? View.VISIBLE : View.GONE);
			}
		});

		
		// Each query's responseHeader is the reply prefix that applyConfigResponse later compares
		// against, and all three use the same sendMode 3 and waitMode 9 as the set commands below.
		ArrayList<CommandItem> commandItemList = new ArrayList<CommandItem>();
		// 获取回传
		CommandItem commandItem = new CommandItem();
		commandItem.command = GartaTorCommand.buildSentence("get_webtcp1");
		commandItem.responseHeader = "$get_webtcp1";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemList.add(commandItem);

		// 获取回传
		commandItem = new CommandItem();
		commandItem.command = GartaTorCommand.buildSentence("get_webtcp2");
		commandItem.responseHeader = "$get_webtcp2";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemList.add(commandItem);

		// 获取回传
		commandItem = new CommandItem();
		commandItem.command = GartaTorCommand.buildSentence("get_websocket1");
		commandItem.responseHeader = "$get_websocket1";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandItemList.add(commandItem);

		// All three queries are handed to the shared handler together, in this order.
		CommandResponseHandler.getInstance().replaceItems(commandItemList);

		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// The listener is set before startWithClose so that a dismissal reaches the handler.
		commandWaittingLayout.setOnCommandListener(commandListener);
		commandWaittingLayout.startWithClose(false);
	}

	private void sendSettings() {
		ArrayList<CommandItem> commandItemList = new ArrayList<CommandItem>();

		CommandItem commandItem = new CommandItem();
		commandItem.command = GartaTorCommand.buildSentence(
				StringUtils.format2("set_webtcp1,%d,%s,%d", getCheckValue(R.id.checkButton_TCP1) ? 1 : 0,
						getEditTextValue(R.id.editText_TcpIp1), getEditTextIntValue(R.id.editText_TcpPort1)));
		commandItem.responseHeader = "$set_webtcp1";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.main_menu_device_remote_upload);
		commandItemList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = GartaTorCommand.buildSentence(
				StringUtils.format2("set_webtcp2,%d,%s,%d", getCheckValue(R.id.checkButton_TCP2) ? 1 : 0,
						getEditTextValue(R.id.editText_TcpIp2), getEditTextIntValue(R.id.editText_TcpPort2)));
		commandItem.responseHeader = "$set_webtcp2";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.main_menu_device_remote_upload);
		commandItemList.add(commandItem);

		commandItem = new CommandItem();
		commandItem.command = GartaTorCommand.buildSentence(
				StringUtils.format2("set_websocket1,%d,%s,%d", getCheckValue(R.id.checkButton_WebSocket) ? 1 : 0,
						getEditTextValue(R.id.editText_WebSocketIp), getEditTextIntValue(R.id.editText_WebSocketPort)));
		commandItem.responseHeader = "$set_websocket1";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.main_menu_device_remote_upload);
		commandItemList.add(commandItem);

		// The three set commands are handed over the same way as the queries, so the waiting
		// layout runs again and its result reaches commandListener.
		CommandResponseHandler.getInstance().replaceItems(commandItemList);

		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		commandWaittingLayout.setOnCommandListener(commandListener);
		commandWaittingLayout.startWithClose(false);
	}
	
	private void applyConfigResponse(String strResponse)
	{
		DelimitedRecord index = new DelimitedRecord();
		index.split(strResponse, ",");

		String strCmdHeader = index.getString(0);
		if (strCmdHeader.equalsIgnoreCase("$get_webtcp1")) {
			setChecked(R.id.checkButton_TCP1, index.getBoolean(1));
			setEditTextValue(R.id.editText_TcpIp1, index.getString(2));
			setEditTextValue(R.id.editText_TcpPort1, index.getString(3));
		}
		else if (strCmdHeader.equalsIgnoreCase("$get_webtcp2")) {
			setChecked(R.id.checkButton_TCP2, index.getBoolean(1));
			setEditTextValue(R.id.editText_TcpIp2, index.getString(2));
			setEditTextValue(R.id.editText_TcpPort2, index.getString(3));
		}
		else if (strCmdHeader.equalsIgnoreCase("$get_websocket1")) {
			setChecked(R.id.checkButton_WebSocket, index.getBoolean(1));
			setEditTextValue(R.id.editText_WebSocketIp, index.getString(2));
			setEditTextValue(R.id.editText_WebSocketPort, index.getString(3));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up every control by id.
		setContentView(R.layout.activity_device_back_setting);
		this.initView();
	}
	
	/**
	 * 配置参数回复.
	 */
	public void onEventMainThread(ConfigEvent event) {
		// Only event types 0 and 64 are forwarded. The content is posted to the handler instead of
		// being applied here, so it is parsed in handleMessage with the other messages.
		if (event != null && (event.getType() == 0 || event.getType() == 64)) {
			Message message = new Message();
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("ConfigParam", event.getContent());
			message.setData(bundle);
			if (handler != null) {
				handler.sendMessage(message);
			}
		}
	}
}
