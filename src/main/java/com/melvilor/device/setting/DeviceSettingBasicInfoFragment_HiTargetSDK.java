/*
 * A settings screen variant whose only added behaviour is a reboot row. Tapping the row opens a
 * confirm dialog, and confirming calls LocationHelper.resume().
 */
package com.melvilor.device.setting;

import android.content.DialogInterface;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.location.LocationHelper;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class DeviceSettingBasicInfoFragment_HiTargetSDK extends DeviceSettingBasicInfoFragment {

  public DeviceSettingBasicInfoFragment_HiTargetSDK() {
		super();
	}

	@Override
	protected ArrayList<CommandItem> createGgaCommands(int ggaFrequenceValue) {
		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
		if (SettingsStore.getInstance().getGgaFrequency() != ggaFrequenceValue) {
		}
		return commandList;
	}

	@Override
	protected void sendQueryCommands() {
	}

	@Override
	protected void initSelectViews() {
		// The base screen is not relied on to show the reboot row; it is made visible here before
		// its click handler is attached.
		setViewVisibility(R.id.linearLayout_DeviceReboot, View.VISIBLE);
		setViewClickListener(R.id.linearLayout_DeviceReboot, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog has OK and Cancel buttons and the prompt-title and reboot-message
				// strings. Each tap on the row builds a new dialog.
				MessageDialog messageDialog = new MessageDialog(getContext(), R.string.string_prompt,
						R.string.string_prompt_message_reboot, R.string.button_ok, R.string.button_cancel);
				messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {
					@Override
					public void onPositiveClick(View view, DialogInterface dialog, int which) {
						// Only the OK button does anything. Cancel falls through to the empty
						// handler below, so nothing is sent.
						LocationHelper.resume();
					}

					@Override
					public void onNegativeClick(View view, DialogInterface dialog, int which) {
					}
				});
				messageDialog.showQuietly();
			}
		});
	}

	@Override
	public void onResponseReceived(String responseString) {
		if (rootView == null) {
			return;
		}
	}
}
