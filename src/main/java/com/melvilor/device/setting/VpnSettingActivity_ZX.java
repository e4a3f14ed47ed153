/*
 * Edits the receiver's mobile data APN and VPN tunnel settings and sends them as text commands. On
 * setup it fills the APN fields from the device's current working state and sends GET queries.
 * Replies arrive as main-thread events, are repacked into Bundles and posted to the handler, which
 * writes them into the views. OK queues three commands in CommandResponseHandler and starts the
 * waiting layout; a successful dismissal posts message 0 to close the screen. Closing is held back
 * while the input panel or the waiting layout is visible.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.ThreeFieldSetting;
import app.device.control.EventMessages;

import java.util.ArrayList;

public class VpnSettingActivity_ZX extends CommonEventBaseActivity implements View.OnClickListener {
	/**
	 * Message 0 closes the screen after a successful command run, 1 fills the VPN fields, and 2
	 * rebuilds the status list. The keys read here must match those put by the event handlers.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The input panel is hidden first because finish would otherwise only hide it and
				// return.
				setViewVisibility(R.id.inputViewCustom, View.GONE);
				finish();
				break;
			case 1:
				setViewChecked(R.id.checkButton_Enable, msg.getData().getBoolean("Enable"));
				setViewText(R.id.editText_Vpn_IP, msg.getData().getString("IP"));
				setViewText(R.id.editText_Vpn_Port, TextFormat.formatInt(msg.getData().getInt("Port")));
				setViewText(R.id.editText_Vpn_Network, msg.getData().getString("Network"));
				setViewText(R.id.editText_Vpn_User, msg.getData().getString("User"));
				setViewText(R.id.editText_Vpn_Password, msg.getData().getString("Password"));
				break;
			case 2:
				CustomTextViewListLayout listLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_State);
				// Cleared first so each status event replaces the two rows instead of adding more.
				listLayout.clearItems();
				listLayout.addTextItem(getString(R.string.string_state), msg.getData().getString("Status"));
				listLayout.addTextItem(getString(R.string.string_server_ip), msg.getData().getString("Address"));
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts only result 998 from the APN picker launched below with this view id as request
		// code. The chosen entry arrives as text under "ApnOperatorItem" and is parsed; its
		// description, address and comment fill the APN name, user and password.
		if (998 == resultCode && requestCode == R.id.linearLayout_APN && data != null) {
			RadioChannelItem radioChannelItem = new RadioChannelItem();
			radioChannelItem.parse(data.getStringExtra("ApnOperatorItem"));

			setViewText(R.id.editText_APN_Name, radioChannelItem.description);
			setViewText(R.id.editText_APN_User, radioChannelItem.address);
			setViewText(R.id.editText_APN_Password, radioChannelItem.comment);
		}
	}

	private void initViews() {
		setViewClickListener(R.id.button_Default, this);
		setViewClickListener(R.id.button_OK, this);

		CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The custom input panel is bound only when the layout has one and the setting is
		// supported; otherwise the fields keep their default input.
		if (null != inputViewCustom && SoftwareSettings.getInstance().isSupported()) {
			bindInputView(R.id.editText_APN_Name, inputViewCustom);
			bindInputView(R.id.editText_APN_User, inputViewCustom);
			bindInputView(R.id.editText_APN_Password, inputViewCustom);
			bindInputView(R.id.editText_Vpn_IP, inputViewCustom);
			bindInputView(R.id.editText_Vpn_Port, inputViewCustom);
			bindInputView(R.id.editText_Vpn_Network, inputViewCustom);
			bindInputView(R.id.editText_Vpn_User, inputViewCustom);
			bindInputView(R.id.editText_Vpn_Password, inputViewCustom);
		}

		ThreeFieldSetting tempValue = new ThreeFieldSetting();
		// A copy is filled from the device's default radio settings. first, second and third feed
		// the APN name, user and password fields.
		tempValue.copyFrom(DeviceCommandBase.getInstance().workState.connection.defaultRadio.mountInfo);
		setViewText(R.id.editText_APN_Name, tempValue.first);
		setViewText(R.id.editText_APN_User, tempValue.second);
		setViewText(R.id.editText_APN_Password, tempValue.third);
		CustomTextViewListLayout apnLinearLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_APN);
		apnLinearLayout.setValueVisibility(View.GONE);

		apnLinearLayout.setOnRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VpnSettingActivity_ZX.this, ApnOperatorManageActivity.class);
				// 启动另一个intent
				startActivityForResult(intent, R.id.linearLayout_APN);
			}
		});

		CustomCheckButton		checkButton		=	(CustomCheckButton)findViewById(R.id.checkButton_Enable);
		checkButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked) {
				// VPN fields can be edited only while the VPN switch is on.
				setViewEnabled(R.id.editText_Vpn_IP, isChecked);
				setViewEnabled(R.id.editText_Vpn_Port, isChecked);
				setViewEnabled(R.id.editText_Vpn_Network, isChecked);
				setViewEnabled(R.id.editText_Vpn_User, isChecked);
				setViewEnabled(R.id.editText_Vpn_Password, isChecked);
			}
		});
		
		// Called after the listener is attached, so any change notification from this call sets
		// the fields' enabled state.
		checkButton.setChecked(true);

		CustomCheckButton gprsCheckButton = (CustomCheckButton) findViewById(R.id.checkButton_GPRS_Enable);
		gprsCheckButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {

			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked) {
				setViewVisibility(R.id.linearLayout_APN, isChecked ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_APN_Name, isChecked ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_APN_User, isChecked ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_APN_Password, isChecked ? View.VISIBLE : View.GONE);
			}
		});
		// Shows or hides the APN rows to match the device's current mobile-data flag.
		gprsCheckButton.setChecked(DeviceCommandBase.getInstance().workState.connection.defaultRadio.mobileEnabled);

		CustomCommandWaittingLayout linearLayoutWaitting = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		linearLayoutWaitting.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {

			@Override
			public void onStopped() {
			}

			@Override
			public void onDismissed(boolean bSuccess) {
				// Only a successful run closes the screen. onStopped does nothing, so a stopped
				// run leaves it open.
				if (bSuccess && handler != null) {
					handler.sendEmptyMessage(0);
				}
			}
		});

		// Both queries go in one string, each ending in CR LF. The replies come back through the
		// two onEventMainThread methods.
		DeviceConnectionManager.getInstance().sendString("GET,ZXVPN\r\nGET,ZXVPN_STATUS\r\n");
	}

	// 加载默认值
	private void fillDefaultValues() {
		// Only the switches and VPN fields are reset; the APN fields keep their current text.
		setViewChecked(R.id.checkButton_GPRS_Enable, true);
		setViewChecked(R.id.checkButton_Enable, true);
		setViewText(R.id.editText_Vpn_IP, "tunnel.example");
		setViewText(R.id.editText_Vpn_Port, "8222");
		setViewText(R.id.editText_Vpn_Network, "TEST");
		setViewText(R.id.editText_Vpn_User, "defaultuser");
		setViewText(R.id.editText_Vpn_Password, "PASSWORD_PLACEHOLDER");
	}

	// 发送配置命令
	private void sendSettingCommands() {
		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();

		CommandItem commandItem = new CommandItem();
		// Example: GPRS on, APN name "apn", and empty user and password give
		// "SET,MOBILE,ENABLE,apn,,".
		commandItem.command = TextFormat.format2("SET,MOBILE,%s,%s,%s,%s", isViewChecked(R.id.checkButton_GPRS_Enable) ? "ENABLE" : "DISABLE",
				getViewText(R.id.editText_APN_Name), getViewText(R.id.editText_APN_User), getViewText(R.id.editText_APN_Password));
		// The expected reply repeats the whole command, so the example above waits for
		// "#SET,MOBILE,ENABLE,apn,,,OK". Any change to the command text changes the header too.
		commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_apn);
		commandList.add(commandItem);

		commandItem = new CommandItem();
		// A read-back query whose header has no OK suffix, so a reply starting "#GET,MOBILE" is
		// what it waits for.
		commandItem.command = TextFormat.format2("GET,MOBILE");
		commandItem.responseHeader = TextFormat.format2("#%s", commandItem.command);
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_apn);
		commandList.add(commandItem);

		// VPN
		String value = getViewText(R.id.editText_Vpn_Password);
		// Uses the platform default charset, and each byte becomes two lowercase hex digits. For
		// example, "ab" is sent as "6162".
		byte[] tempszValue = value.getBytes();
		String password = "";
		for (int i = 0; i < tempszValue.length; i++) {
			password += TextFormat.format2("%02x", tempszValue[i]);
		}

		commandItem = new CommandItem();
		// The port is read as an int and written with %d, and the password goes as the hex string
		// built above.
		commandItem.command = TextFormat.format2("SET,ZXVPN,%s,%s,%d,%s,%s,%s", isViewChecked(R.id.checkButton_Enable) ? "ENABLE" : "DISABLE",
												getViewText(R.id.editText_Vpn_IP), getIntValue(R.id.editText_Vpn_Port), getViewText(R.id.editText_Vpn_Network),
												getViewText(R.id.editText_Vpn_User), password);
		commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_vpn);
		commandList.add(commandItem);

		// Replaces any earlier queue, so each OK press sends just these three commands in order.
		CommandResponseHandler.getInstance().replaceItems(commandList);

		CustomCommandWaittingLayout linearLayoutWaitting = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);

		linearLayoutWaitting.start();
	}
	
	@Override
	public void finish() {
		View viewInput = findViewById(R.id.inputViewCustom);
		// Closing while the input panel is open only hides the panel.
		if (viewInput != null && viewInput.getVisibility() == View.VISIBLE) {
			viewInput.setVisibility(View.GONE);
			return;
		}

		CustomCommandWaittingLayout linearLayoutWaitting = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// Leaving is blocked while commands are still running.
		if (linearLayoutWaitting.getVisibility() == View.VISIBLE)
			return;

		// With the listener removed, a later dismissal cannot post message 0 once the screen is
		// closing.
		linearLayoutWaitting.setOnCommandListener(null);
		super.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilding the layout runs initViews again, which resends the GET queries and refills
		// the APN fields from device state, so unsent edits are lost.
		setContentView(R.layout.activity_zxvpn_setting);
		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zxvpn_setting);

		initViews();
	}

	public void onEventMainThread(EventMessages.RecordDetailsEvent event){
		if(null==event){
            return;
        }
        // The event's values go under the keys that handler case 1 reads: enable flag, IP, port,
        // network, user and password.
        Bundle data=new Bundle();
        data.putBoolean("Enable", event.isEnable());
        data.putString("IP", event.getInterval());
        data.putInt("Port", event.getCount());
        data.putString("Network", event.getUnit());
        data.putString("User", event.getTimeout());
        data.putString("Password", event.getText());

        Message message=new Message();
        message.what=1;
        message.setData(data);

        handler.sendMessage(message);
	}

	public void onEventMainThread(EventMessages.PairEvent event){
		if(null==event){
            return;
        }
        Bundle data=new Bundle();
        // The station and rover serial getters supply the status text and server address shown by
        // handler case 2.
        data.putString("Status", event.getStationSN());
        data.putString("Address", event.getRoverSN());

        Message message=new Message();
        message.what=2;
        message.setData(data);

        handler.sendMessage(message);
	}


	@Override
	public void onClick(View v) {
		// Default only fills the form; nothing is sent until OK.
		if (v.getId() == R.id.button_Default) {
			fillDefaultValues();
		}
		else if (v.getId() == R.id.button_OK) {
			sendSettingCommands();
		}
	}
}
