/*
 * Builds the device-settings command list and handles device replies for a receiver dialect whose
 * replies begin with "#" or "@". super.collectCommands() supplies the starting list. This class
 * adds time zone, SAU output and anti-jamming commands, each only when the on-screen value differs
 * from the last known device value. The overridden create*Commands hooks supply this dialect's
 * GGA, INS, voice and Wi-Fi commands. sendQueryCommands asks for time zone, voice, anti-jamming
 * and LED state, and onResponseReceived parses the replies into mTimeZone and mAntijamMode and
 * reveals the matching controls. Reboot, Wi-Fi reset, USB mode and LED toggles write to the
 * connection directly instead of going through the command list.
 */
package com.melvilor.device.setting;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class DeviceSettingBasicInfoFragment_TX extends DeviceSettingBasicInfoFragment {
	
	/**
	 * Time zone last reported by the device, in hours. It stays 0.0 until a timezone reply
	 * arrives, so before then only a non-zero selection produces a set command.
	 */
	private double mTimeZone = 0.0;

	/**
	 * Anti-jamming mode last reported by the device: 0 disable, 1 auto, 2 force. -1 means no valid
	 * reply has arrived yet, and the selector stays hidden in that case.
	 */
	private int mAntijamMode = -1;

	@Override
	protected ArrayList<CommandItem> createGgaCommands(int nGgaRate) {
		ArrayList<CommandItem> listCommands = new ArrayList<>();
		
		CommandItem commandItem = new CommandItem();
		// nGgaRate is in milliseconds and is sent as seconds, so 200 becomes 0.2 and 1000 becomes
		// 1.0, written out by formatWithPrecision.
		commandItem.command = TextFormat.format2("LOG,GGA,ONTIME,%s", TextFormat.formatWithPrecision((double)nGgaRate / 1000.0, true));
		commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
		commandItem.sendMode = 3;
		commandItem.waitMode = 5;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
		listCommands.add(commandItem);

		return listCommands;
	}

	@Override
	protected ArrayList<CommandItem> createInsCommands(int nFrequency)
	{
		ArrayList<CommandItem> listCommands = new ArrayList<>();
		
		CommandItem commandItem = new CommandItem();
		// The output period is the reciprocal of the frequency, so 5 Hz gives 0.2 s. Because the
		// division is in double, a frequency of 0 yields Infinity instead of throwing.
		commandItem.command = "LOG,INS.NAVI,ONTIME," + TextFormat.formatWithPrecision(1.0 / (double)nFrequency, true);
		commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
		commandItem.waitMode = 3;
		commandItem.sendMode = 5;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_sensor_setting);
		listCommands.add(commandItem);
		
		return listCommands;
	}

	@Override
	public ArrayList<CommandItem> collectCommands() {
		ArrayList<CommandItem> listCommands = super.collectCommands();

		// Selector ids hold the time zone in hundredths of an hour, so id 800 means 8.0 and id 550
		// means 5.5. onResponseReceived uses the same scale when it selects an id.
		final double dTimeZone = ((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_TimeZone)).getSelectedId() * 0.01;
		// The 0.01 tolerance absorbs floating-point noise from the 0.01 scaling, so an unchanged
		// zone is not sent again.
		if (Math.abs(dTimeZone - mTimeZone) > 0.01) {
			CommandItem commandItem = new CommandItem();
			commandItem.command = TextFormat.format2("#car,,set,gnss.timezone,%s", TextFormat.formatWithPrecision(dTimeZone, true));
			commandItem.responseHeader = "@CAR,,SET,GNSS.TIMEZONE";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
			listCommands.add(commandItem);
		}

		// A visibility of 0 is View.VISIBLE. initSelectViews shows this checkbox only when the
		// device info string flags support for it.
		if (getViewVisibility(R.id.checkBox_UGypsophila) == 0) {
			if (getCheckBoxValue(R.id.checkBox_UGypsophila) != SoftwareSettings.getInstance().isEnableUGypsophila()) {
				// 设置无名草花模式
				SoftwareSettings.getInstance().setEnableUGypsophila(getCheckBoxValue(R.id.checkBox_UGypsophila));
				// The new choice is persisted here, while commands are being collected, not after
				// the device confirms it.
				SoftwareSettings.getInstance().saveConfig();

				// Enabling the mode stops SAU output, and disabling it restarts SAU with an ONTIME
				// period of 1.
				if (SoftwareSettings.getInstance().isEnableUGypsophila()) {
					CommandItem commandItem = new CommandItem();
					commandItem.command = "UNLOG,SAU";
					commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
					commandItem.sendMode = 3;
					commandItem.waitMode = 9;
					commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
					listCommands.add(commandItem);
				}
				else {
					CommandItem commandItem = new CommandItem();
					commandItem.command = "LOG,SAU,ONTIME,1";
					commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
					commandItem.sendMode = 3;
					commandItem.waitMode = 9;
					commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
					listCommands.add(commandItem);
				}
			}
		}

		{
			CustomTextViewLayoutSelect select = rootView.findViewById(R.id.layoutSelect_GnssAntijam);
			// The selector becomes visible only after a valid anti-jamming reply, so nothing is
			// sent until the device state is known. After that, only a changed selection is sent.
			if (select.getVisibility() == View.VISIBLE && select.getSelectedId() != mAntijamMode) {
				CommandItem commandItem = new CommandItem();
				// Ids map 2 to FORCE, 1 to AUTO and any other value to DISABLE, mirroring the
				// parsing in onResponseReceived.
				commandItem.command = "SET,RTK,ANTIJAM," + (select.getSelectedId() == 2 ? "FORCE" : (select.getSelectedId() == 1 ? "AUTO" : "DISABLE"));
				commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
				commandItem.sendMode = 3;
				commandItem.waitMode = 5;
				commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
				listCommands.add(commandItem);
			}
		}

		return listCommands;
	}

	@Override
	protected ArrayList<CommandItem> createTtsCommands() {
		ArrayList<CommandItem> listCommands = new ArrayList<>();

		// The voice setting is sent whenever the checkbox is visible, with no comparison against
		// the device state.
		if (getViewVisibility(R.id.checkBox_tts) == 0) {
			CommandItem commandItem = new CommandItem();
			commandItem.command = "SET,VOICE," + (getCheckBoxValue(R.id.checkBox_tts) ? "ENABLE" : "DISABLE");
			commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
			commandItem.waitMode = 3;
			commandItem.sendMode = 5;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_tts);
			listCommands.add(commandItem);
		}

		return listCommands;
	}

	@Override
	protected ArrayList<CommandItem> createWifiCommands() {
		ArrayList<CommandItem> listCommands = new ArrayList<>();

		// A command is sent only when the checkbox is visible and differs from
		// deviceInfo.wifiEnabled. Checking the box selects AP mode.
		if (getViewVisibility(R.id.checkBox_wifi) == 0 && getCheckBoxValue(R.id.checkBox_wifi) != DeviceCommandBase.getInstance().deviceInfo.wifiEnabled) {
			CommandItem commandItem = new CommandItem();
			commandItem.command = "SET,WLAN0," + (getCheckBoxValue(R.id.checkBox_wifi) ? "AP" : "DISABLE");
			commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
			commandItem.waitMode = 3;
			commandItem.sendMode = 5;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
			listCommands.add(commandItem);

			// A follow-up GET,WLAN0 re-reads the Wi-Fi state. Its expected reply is "#GET,WLAN0"
			// with no OK suffix.
			commandItem = new CommandItem();
			commandItem.command = "GET,WLAN0";
			commandItem.responseHeader = TextFormat.format2("#%s", commandItem.command);
			commandItem.waitMode = 3;
			commandItem.sendMode = 5;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_wifi);
			listCommands.add(commandItem);
		}

		return listCommands;
	}

	@Override
	protected void initSelectViews()
	{
		super.initSelectViews();

		CustomTextViewLayoutSelect select = rootView.findViewById(R.id.layoutSelect_GnssAntijam);
		// The selector is cleared first, so running initialisation again does not add the three
		// labels twice.
		select.clear();
		select.addLabel(getString(R.string.string_antijam_0));
		select.addLabel(getString(R.string.string_antijam_1));
		select.addLabel(getString(R.string.string_antijam_2));

		setViewVisibility(R.id.linearLayout_DeviceReboot, View.VISIBLE);
		setViewClickListener(R.id.linearLayout_DeviceReboot, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MessageDialog messageDialog = new MessageDialog(getContext(), R.string.string_prompt, R.string.string_prompt_message_reboot, R.string.button_ok, R.string.button_cancel);
				messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
					@Override
					public void onPositiveClick(View view, DialogInterface dialog, int flags)
					{
						// The reboot sequence is sent only when the active command type is TX.
						// Otherwise confirming does nothing.
						if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX) {
							DeviceConnectionManager.getInstance().sendString("#car,,set,device.poweron,auto\r\n");
							try {
								// The 50 ms pause separates the two raw writes. It blocks the
								// calling thread, and an interrupt is only logged.
								Thread.sleep(50);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							DeviceConnectionManager.getInstance().sendString("#car,,get,device.info\r\n");
						}
					}

					@Override
					public void onNegativeClick(View view, DialogInterface dialog, int flags) {

					}
				}).showQuietly();
			}
		});

		setViewVisibility(R.id.linearLayout_ResetWifi, View.VISIBLE);
		setViewClickListener(R.id.linearLayout_ResetWifi, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final View inputView = getLayoutInflater().inflate(R.layout.layout_input_password, null);

				final EditText editText = inputView.findViewById(R.id.editText_Password);
				// The field is prefilled with a default password, which the user can overwrite
				// before confirming.
				editText.setText("12345678");

				MessageDialog messageDialog = new MessageDialog(getContext(),
						inputView,
						getString(R.string.string_reset_wifi),
						getString(R.string.button_ok),
						getString(R.string.button_cancel)
				);
				messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
					@Override
					public void onPositiveClick(View view, DialogInterface dialog, int flags) {
						final String password = editText.getText().toString();
						// The first field is deviceInfo.info and the second is the typed password,
						// sent without validation, so an empty field goes out as is.
						final String command = TextFormat.format2(
								"SET,WLAN0,AP,%s,%s,WPA&WPA2,AUTO\r\n",
								DeviceCommandBase.getInstance().deviceInfo.info,
								password
						);

						// The string goes straight to the connection, so no reply is awaited or
						// checked.
						DeviceConnectionManager.getInstance().sendString(command);

						// The local Wi-Fi flag and the checkbox are both set to on right away.
						// Because they now agree, createWifiCommands sees no change on the next
						// collection.
						DeviceCommandBase.getInstance().deviceInfo.wifiEnabled = true;
						setCheckBoxValue(R.id.checkBox_wifi, true);
					}

					@Override
					public void onNegativeClick(View view, DialogInterface dialog, int flags) {

					}
				}).showQuietly();
			}
		});

		{
			CustomCheckButton checkBoxView = (CustomCheckButton)rootView.findViewById(R.id.checkBox_USBMode);
			checkBoxView.setVisibility(View.VISIBLE);
			// Toggling sends at once instead of waiting for collectCommands. Enabling turns the
			// USB disk on before switching to network; disabling switches to charge first, then
			// turns the disk off.
			checkBoxView.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
				@Override
				public void onCheckedChanged(Button buttonView, boolean isChecked) {
					if (isChecked) {
						DeviceConnectionManager.getInstance().sendString("SET,USBDISK,ON\r\n");

						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						DeviceConnectionManager.getInstance().sendString("#car,,set,device.usb.network\r\n");
					}
					else {
						DeviceConnectionManager.getInstance().sendString("#car,,set,device.usb.charge\r\n");

						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						DeviceConnectionManager.getInstance().sendString("SET,USBDISK,OFF\r\n");
					}
				}
			});
		}

		String strDeviceInfo = DeviceCommandBase.getInstance().deviceInfo.info;
		// The UGypsophila option is shown only when the device info string is longer than 8
		// characters and its eighth character is '1'.
		if (strDeviceInfo.length() > 8 && strDeviceInfo.charAt(7) == '1') {
			setViewVisibility(R.id.checkBox_UGypsophila, View.VISIBLE);
		}

		// The checkbox always reflects the saved app setting, even while hidden. collectCommands
		// ignores it unless it is visible.
		setCheckBoxValue(R.id.checkBox_UGypsophila, SoftwareSettings.getInstance().isEnableUGypsophila());
	}

	@Override
	protected void sendQueryCommands()
	{
		DeviceConnectionManager.getInstance().sendString("#car,,get,gnss.timezone\r\n");
		DeviceConnectionManager.getInstance().sendString("GET,VOICE\r\n");
		DeviceConnectionManager.getInstance().sendString("GET,RTK,ANTIJAM\r\n");
		DeviceConnectionManager.getInstance().sendString("GET,LED,POWER\r\n");
	}

	@Override
	public void onResponseReceived(String strCommand)
	{
		// A reply that arrives while the fragment has no view is dropped.
		if(this.rootView == null)
			return;

		// Replies are split on commas. For example, "@SIC,,GET,GNSS.TIMEZONE,OK,8" gives field 4
		// "OK" and field 5 "8", which selects id 800.
		if (strCommand.indexOf("@SIC,,GET,GNSS.TIMEZONE") >= 0) {
			DelimitedRecord column = new DelimitedRecord();
			column.parse(strCommand, ",");
			if (column.getString(4).equals("OK")) {
				mTimeZone = column.getDouble(5);

				CustomTextViewLayoutSelect select = rootView.findViewById(R.id.layoutSelect_TimeZone);
				// The int cast truncates toward zero, so a product that lands just under a whole
				// number selects the id below it.
				select.selectById((int) (mTimeZone * 100.0));
				select.setVisibility(View.VISIBLE);
			}
		}
		else if (strCommand.indexOf("#GET,VOICE") >= 0) {
			// The reply text is not parsed here; the checkbox takes its value from
			// deviceInfo.ttsEnabled.
			setCheckBoxValue(R.id.checkBox_tts, DeviceCommandBase.getInstance().deviceInfo.ttsEnabled);
		}
		else if (strCommand.indexOf("#GET,RTK,ANTIJAM") >= 0) {
			DelimitedRecord column = new DelimitedRecord();
			column.parse(strCommand, ",");
			// Field 3 holds the mode, so "#GET,RTK,ANTIJAM,AUTO" gives 1. An unrecognised value
			// leaves mAntijamMode at its previous value.
			if (column.getString(3).equals("DISABLE")) {
				mAntijamMode = 0;
			}
			else if (column.getString(3).equals("AUTO")) {
				mAntijamMode = 1;
			}
			else if (column.getString(3).equals("FORCE")) {
				mAntijamMode = 2;
			}

			if (mAntijamMode >= 0) {
				CustomTextViewLayoutSelect select = rootView.findViewById(R.id.layoutSelect_GnssAntijam);
				select.selectById(mAntijamMode);
				select.setVisibility(View.VISIBLE);
			}
		}
		else if (strCommand.indexOf("#GET,LED,POWER") >= 0) {
			DelimitedRecord column = new DelimitedRecord();
			column.parse(strCommand, ",");
			String strState = column.getString(3);

			// Any state other than ON or OFF leaves the LED checkbox hidden and without this
			// listener.
			if (strState.equals("ON") || strState.equals("OFF")) {
				CustomCheckButton checkBoxView = (CustomCheckButton)rootView.findViewById(R.id.checkBox_LedEnable);
				checkBoxView.setChecked(strState.equals("ON"));
				checkBoxView.setVisibility(View.VISIBLE);
				// The listener is attached after setChecked, so showing the reported state does
				// not pass through it. Later user toggles send the LED command at once.
				checkBoxView.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
					@Override
					public void onCheckedChanged(Button buttonView, boolean isChecked) {
						if (isChecked) {
							DeviceConnectionManager.getInstance().sendString("SET,LED,POWER,ON\r\n");
						}
						else {
							DeviceConnectionManager.getInstance().sendString("SET,LED,POWER,OFF\r\n");
						}
					}
				});
			}
		}
	}
}
