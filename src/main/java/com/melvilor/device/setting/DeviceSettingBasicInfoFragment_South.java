/*
 * Provides the basic device-settings screen for a receiver that is driven by "#SIC" text commands,
 * turning the screen's controls into CommandItem lists that pair each command with the response
 * header expected back. initSelectViews fills the controls from the device state cached in
 * DeviceCommandBase. collectCommands appends wifi and xFill items to the base class's list, and
 * those items are built only when the controls differ from that same cached state. The
 * tilt-compensation toggle, reset and reboot bypass the list and send their commands at once
 * through DeviceConnectionManager. The wifi search screen returns its result under request code
 * 1467, and the chosen name is written into the name field.
 */
package com.melvilor.device.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.SouthCommandHandler;
import com.melvilor.device.connect.WifiSearchActivity;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

import app.device.config.ContinuousRtkType;
import app.device.config.TiltSensorType;
import app.device.config.WifiWorkMode;
import app.device.config.WorkMode2;

public class DeviceSettingBasicInfoFragment_South extends DeviceSettingBasicInfoFragment {

	/**
	 * Rejects the settings only when wifi selection id 2 is active and the password is non-empty
	 * but shorter than 8 characters. Id 2 is the same id that shows the name and password fields.
	 * For example, "abc" (length 3) shows the error and returns false, while an empty password
	 * passes.
	 */
	@Override
	public boolean isActionEnabled() {
		CustomTextViewLayoutSelect cusTextViewLayoutSelect = rootView.findViewById(R.id.layoutSelect_WIFI);
		int wifiMode = cusTextViewLayoutSelect.getSelectedId();

		String password = getInputText(R.id.editText_Password);
		if (wifiMode == 2 && !password.isEmpty() && password.length() < 8) {
			showMessage(R.string.string_password_error);
			return false;
		}

		return true;
	}

	/**
	 * Returns an empty list when nFrequency equals the stored GGA frequency, so an unchanged rate
	 * sends nothing. Otherwise the value 1000 splits it into two command sets.
	 */
	@Override
	protected ArrayList<CommandItem> createGgaCommands(int nFrequency) {
		ArrayList<CommandItem> listCommands = new ArrayList<>();
		if (SettingsStore.getInstance().getGgaFrequency() != nFrequency) {

			// Below 1000 the rate is sent as nFrequency / 1000. For example, 500 becomes 0.5
			// before formatWithPrecision formats it, and that text is used in both the command and
			// its expected response.
			if (nFrequency < 1000) {
				CommandItem infoItem = new CommandItem();
				infoItem.command = StringUtils.format2("#SIC,,SET,GNSS.PSIC.SICPST,%s", "OFF");
				infoItem.responseHeader = StringUtils.format2("SIC,,SET,GNSS.PSIC.SICPST,%s,OK", "OFF");
				infoItem.sendMode = 3;
				infoItem.waitMode = 5;
				infoItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
				listCommands.add(infoItem);

				CommandItem infoItemRate = new CommandItem();
				infoItemRate.command = StringUtils.format2("#SIC,,SET,GNSS.NMEA.GGA,%s", StringUtils.formatWithPrecision((double) nFrequency / 1000.0, true));
				infoItemRate.responseHeader = StringUtils.format2("SIC,,SET,GNSS.NMEA.GGA,%s,OK", StringUtils.formatWithPrecision((double) nFrequency / 1000.0, true));
				infoItemRate.sendMode = 3;
				infoItemRate.waitMode = 5;
				infoItemRate.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
				listCommands.add(infoItemRate);

				infoItemRate = new CommandItem();
				// Three settings are joined with CRLF into a single item, and only the GST reply
				// is listed as the response header to wait for.
				infoItemRate.command = "#SIC,,SET,GNSS.NMEA.GST,1\r\n#SIC,,SET,GNSS.NMEA.GSA,1\r\n#SIC,,SET,GNSS.NMEA.ZDA,1";
				infoItemRate.responseHeader = "SIC,,SET,GNSS.NMEA.GST,1,OK";
				infoItemRate.sendMode = 3;
				infoItemRate.waitMode = 5;
				infoItemRate.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
				listCommands.add(infoItemRate);
			} else {
				// At 1000 or above, all NMEA output is switched off first and SICPST is set to 1
				// afterwards; the sub-second branch instead turns SICPST off.
				CommandItem infoItem = new CommandItem();
				infoItem.command = StringUtils.format2("#SIC,,SET,GNSS.NMEA.ALL,%s", "OFF");
				infoItem.responseHeader = StringUtils.format2("SIC,,SET,GNSS.NMEA.ALL,%s,OK", "OFF");
				infoItem.sendMode = 3;
				infoItem.waitMode = 5;
				infoItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
				listCommands.add(infoItem);

				infoItem = new CommandItem();
				infoItem.command = StringUtils.format2("#SIC,,SET,GNSS.PSIC.SICPST,%s", "1");
				infoItem.responseHeader = StringUtils.format2("SIC,,SET,GNSS.PSIC.SICPST,%s,OK", "1");
				infoItem.sendMode = 3;
				infoItem.waitMode = 5;
				infoItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
				listCommands.add(infoItem);
			}

		}

		return listCommands;
	}

	@Override
	public ArrayList<CommandItem> collectCommands() {
		// The base class's commands come first and the items built here are appended after them,
		// so they are sent in that order.
		ArrayList<CommandItem> listCommands = super.collectCommands();

		CustomTextViewLayoutSelect cusTextViewLayoutSelect = rootView.findViewById(R.id.layoutSelect_WIFI);
		WifiWorkMode workMode = WifiWorkMode.fromCode(cusTextViewLayoutSelect.getSelectedId());
		// The wifi commands are sent only on a change. That means the mode differs from the device
		// state, or wifi stays on and the name or password differs. The name and password
		// comparisons are case-sensitive, so a change in letter case alone is also sent.
		if (cusTextViewLayoutSelect.getSelectedId() != DeviceCommandBase.getInstance().workState.connection.defaultRadio.wifiConfig.wifiMode.getCode()
				|| (workMode != WifiWorkMode.TYPE_NULL &&
				(!getInputText(R.id.editText_Name).equals(DeviceCommandBase.getInstance().workState.connection.defaultRadio.wifiConfig.ssid)
						|| !getInputText(R.id.editText_Password).equals(DeviceCommandBase.getInstance().workState.connection.defaultRadio.wifiConfig.password)))) {
			// The enable item always leads the wifi group: ON for AP or client, OFF when the
			// select is on TYPE_NULL. Its response header stops before the value, so any reply to
			// this key matches.
			CommandItem infoItem = new CommandItem();
			infoItem.command = StringUtils.format2("#SIC,,SET,NETWORK.WIFI.ENABLE,%s", (workMode != WifiWorkMode.TYPE_NULL ? "ON" : "OFF"));
			infoItem.responseHeader = "SIC,,SET,NETWORK.WIFI.ENABLE,";
			infoItem.sendMode = 3;
			infoItem.waitMode = 9;
			infoItem.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
			listCommands.add(infoItem);

			// The work-mode item is added only when wifi stays on; any mode other than AP is sent
			// as CLIENT.
			if (workMode != WifiWorkMode.TYPE_NULL) {
				infoItem = new CommandItem();
				infoItem.command = StringUtils.format2("#SIC,,SET,NETWORK.WIFI.WORKMODE,%s", (workMode == WifiWorkMode.TYPE_AP ? "AP" : "CLIENT"));
				infoItem.responseHeader = "SIC,,SET,NETWORK.WIFI.WORKMODE,";
				infoItem.sendMode = 3;
				infoItem.waitMode = 9;
				infoItem.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
				listCommands.add(infoItem);

				// Only client mode sends connection parameters. All fields are fixed except the
				// name and password, which are read from the inputs and placed between "|"
				// separators.
				if (workMode != WifiWorkMode.TYPE_AP) {
					infoItem = new CommandItem();
					infoItem.command = StringUtils.format2("#SIC,,SET,NETWORK.WIFI.CLIENT.WORKPARA,%s|%s|%s|%s|%s|%s|%s",
							"OFF",
							"",
							"255.255.255.0",
							"0.0.0.0",
							getInputText(R.id.editText_Name),
							getInputText(R.id.editText_Password),
							"ON");
					infoItem.responseHeader = "SIC,,SET,NETWORK.WIFI.CLIENT.WORKPARA,";
					infoItem.sendMode = 3;
					infoItem.waitMode = 9;
					infoItem.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
					listCommands.add(infoItem);
				}
			}
		}

		// The xFill items are sent only when the check button is visible and its state differs
		// from isPowerOn(). initSelectViews makes the button visible only for a rover whose RTK
		// type code is at least the aRTK code.
		CustomCheckButton checkButton = rootView.findViewById(R.id.checkButton_aRtk);
		if (checkButton.getVisibility() == View.VISIBLE && checkButton.isChecked() != DeviceCommandBase.getInstance().isPowerOn()) {

			CommandItem infoItem = new CommandItem();
			// Checked sends LBAND RTX and XFILL ON; unchecked sends LBAND ALL and XFILL OFF. A GET
			// of XFILL.ENABLE follows these two items to read the result back.
			infoItem.command = StringUtils.format2("#SIC,,SET,GNSS.SATELLITE.TRACK.LBAND,%s", checkButton.isChecked() ? "RTX" : "ALL");
			infoItem.responseHeader = "SIC,,SET,GNSS.SATELLITE.TRACK.LBAND";
			infoItem.sendMode = 3;
			infoItem.waitMode = 5;
			infoItem.description = AppUtils.getStringRes(R.string.command_function_set_fxed_life);
			// The description text is changed from aRTK to xFill in the same way as the button
			// label.
			infoItem.description = infoItem.description.replace("aRTK", "xFill");
			listCommands.add(infoItem);

			infoItem = new CommandItem();
			infoItem.command = StringUtils.format2("#SIC,,SET,GNSS.XFILL.ENABLE,%s", checkButton.isChecked() ? "ON" : "OFF");
			infoItem.responseHeader = "SIC,,SET,GNSS.XFILL.ENABLE";
			infoItem.sendMode = 3;
			infoItem.waitMode = 5;
			infoItem.description = AppUtils.getStringRes(R.string.command_function_set_fxed_life);
			infoItem.description = infoItem.description.replace("aRTK", "xFill");
			listCommands.add(infoItem);

			infoItem = new CommandItem();
			infoItem.command = "#SIC,,GET,GNSS.XFILL.ENABLE";
			infoItem.responseHeader = "SIC,,GET,GNSS.XFILL.ENABLE,OK";
			infoItem.sendMode = 3;
			infoItem.waitMode = 0;
			infoItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			listCommands.add(infoItem);
		}

		return listCommands;
	}
	
	@Override
	protected ArrayList<CommandItem> createTtsCommands() {
		ArrayList<CommandItem> listCommands = new ArrayList<>();
	  
		CommandItem infoItem = new CommandItem();
		infoItem.command = StringUtils.format2("#SIC,,SET,DEVICE.VOICE_ENABLE,%s", getCheckValue(R.id.checkBox_tts) ? "ON" : "OFF");
		infoItem.responseHeader = "SIC,,SET,DEVICE.VOICE_ENABLE,";
		infoItem.sendMode = 3;
		infoItem.waitMode = 9;
		infoItem.description = AppUtils.getStringRes(R.string.command_function_set_tts);
		listCommands.add(infoItem);

		return listCommands;
	}
	
	@Override
	protected void initSelectViews() {
		// The base class sets up its views first; the code below then adds the controls for this
		// device family.
		super.initSelectViews();

		if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover &&
		DeviceCommandBase.getInstance().getRtkType().getCode() >= ContinuousRtkType.TYPE_CONT_RTK_ARTK.getCode()) {
			CustomCheckButton checkButton = rootView.findViewById(R.id.checkButton_aRtk);
			checkButton.setChecked(DeviceCommandBase.getInstance().isPowerOn());

			checkButton.setVisibility(View.VISIBLE);

			// The label is renamed to xFill only for the XFILL RTK type; other types at or above
			// the aRTK code keep the original text.
			if (DeviceCommandBase.getInstance().getRtkType() == ContinuousRtkType.TYPE_CONT_RTK_XFILL) {
				String strText = checkButton.getText().toString();
				if (strText.contains("aRTK")) {
					strText = strText.replace("aRTK", "xFill");
					checkButton.setText(strText);
				}
			}
		}

		// Tilt compensation is offered only when the survey type code is at least Incline_South.
		// The checkbox and its calibration row start from SouthCommandHandler.sicAtEnabled.
		if (DeviceCommandBase.getInstance().getSurveyType().getCode() >= TiltSensorType.Incline_South.getCode()) {
			CustomCheckButton checkButton = rootView.findViewById(R.id.checkBox_TiltCompensation);
			checkButton.setVisibility(View.VISIBLE);
			checkButton.setChecked(SouthCommandHandler.sicAtEnabled);
			setViewVisibility(R.id.linearLayout_TiltCompensation, SouthCommandHandler.sicAtEnabled ? View.VISIBLE : View.GONE);
			// This listener is attached after setChecked, so the initial state set above does not
			// go through it.
			checkButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
				@Override
				public void onCheckedChanged(Button button, boolean isChecked) {
					// A change is sent to the device immediately, as ONCHANGED or OFF, rather than
					// being collected with the other commands.
					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("#SIC,,SET,GNSS.PSIC.SICAAT,%s", isChecked ? "ONCHANGED" : "OFF"));
					setViewVisibility(R.id.linearLayout_TiltCompensation, isChecked ? View.VISIBLE : View.GONE);
				}
			});

			// TiltCompensation 按键
			setClickListener(R.id.linearLayout_TiltCompensation, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the e-bubble calibration screen; this row is visible only while tilt
					// compensation is checked.
					Intent intent = new Intent(getContext(), EBubbleCalibrationActivity_South.class);
					startActivity(intent);
				}
			});
		}

		CustomTextViewLayoutSelect cusTextViewLayoutSelect = rootView.findViewById(R.id.layoutSelect_WIFI);
		// Labels are added with their WifiWorkMode codes, so selected ids map back through
		// WifiWorkMode.fromCode in collectCommands.
		cusTextViewLayoutSelect.addLabelWithId(getString(R.string.button_close), WifiWorkMode.TYPE_NULL.getCode());
		cusTextViewLayoutSelect.addLabelWithId(getString(R.string.string_wifi_mode_master), WifiWorkMode.TYPE_AP.getCode());
		cusTextViewLayoutSelect.addLabelWithId(getString(R.string.string_wifi_mode_client), WifiWorkMode.TYPE_CLIENT.getCode());

		// The search icon, name row and password field are shown only for id 2 and hidden for
		// every other selection.
		cusTextViewLayoutSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
			@Override
			public void onSelected(View view, String title, int id) {
				setViewVisibility(R.id.imageView_Select, id == 2 ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.linearLayout_Name, id == 2 ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_Password, id == 2 ? View.VISIBLE : View.GONE);
			}
		});
		
		// The controls are loaded from the cached device wifi state, so collectCommands sees no
		// change until the user edits the mode, name or password.
		cusTextViewLayoutSelect.selectById(DeviceCommandBase.getInstance().workState.connection.defaultRadio.wifiConfig.wifiMode.getCode());
		setInputText(R.id.editText_Name, DeviceCommandBase.getInstance().workState.connection.defaultRadio.wifiConfig.ssid);
		setInputText(R.id.editText_Password, DeviceCommandBase.getInstance().workState.connection.defaultRadio.wifiConfig.password);

		// The wifi select is made visible only when tilt mode is allowed; otherwise it keeps the
		// visibility set by the layout.
		if (DeviceCommandBase.getInstance().isTiltModeAllowed()) {
			cusTextViewLayoutSelect.setVisibility(View.VISIBLE);
		}

		setClickListener(R.id.imageView_Select, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), WifiSearchActivity.class);
				// The request goes through the host activity with code 1467, and onActivityResult
				// below checks for that code.
				getHostActivity().startActivityForResult(intent, 1467);
			}
		});

		setClickListener(R.id.linearLayout_DeviceReset, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A factory reset is sent only after the user confirms; choosing cancel does
				// nothing.
				MessageDialog dialog = new MessageDialog(getContext(), R.string.string_prompt, R.string.string_prompt_message_reset_factory, R.string.button_ok, R.string.button_cancel);
				dialog.setListener(new MessageDialog.OnDialogButtonListener() {
					@Override
					public void onPositiveClick(View v, DialogInterface dialog, int which) {
						DeviceConnectionManager.getInstance().sendString("#SIC,,SET,DEVICE.RECOVER\r\n");
					}

					@Override
					public void onNegativeClick(View v, DialogInterface dialog, int which) {

					}
				}).showQuietly();
			}
		});

		setClickListener(R.id.linearLayout_DeviceReboot, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A reboot also needs confirmation and is sent only on the positive button.
				MessageDialog dialog = new MessageDialog(getContext(), R.string.string_prompt, R.string.string_prompt_message_reboot, R.string.button_ok, R.string.button_cancel);
				dialog.setListener(new MessageDialog.OnDialogButtonListener() {
					@Override
					public void onPositiveClick(View v, DialogInterface dialog, int which) {
						DeviceConnectionManager.getInstance().sendString("#SIC,,SET,DEVICE.RESET\r\n");
					}

					@Override
					public void onNegativeClick(View v, DialogInterface dialog, int which) {

					}
				}).showQuietly();
			}
		});

		// The reset and reboot rows are shown only for the SOUTH_SDK command type, although their
		// click listeners are set for every type.
		if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
			setViewVisibility(R.id.linearLayout_DeviceReset, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_DeviceReboot, View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the low 16 bits of the request code are compared, so a code carrying extra bits
		// above them still matches 1467. A null intent is ignored.
		if (1467 == (requestCode & 0xFFFF)) {
			if (data != null) {
				String strWifiName = data.getStringExtra("WifiName");
				setInputText(R.id.editText_Name, strWifiName);
			}
		}
	}

	@Override
	public void setInputView(CustomInputView inputView) {
		// The base class binds its fields first, and then the name and password edits are bound to
		// the same input view.
		super.setInputView(inputView);
		
		bindInputView(R.id.editText_Name, inputView);
		bindInputView(R.id.editText_Password, inputView);
	}

	@Override
	protected int						getLayoutId() {return R.layout.layout_device_setting_basic_info_zx;};
}
