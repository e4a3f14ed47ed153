/*
 * Edits one NTRIP server entry and hands it back to the screen that launched it. The entry arrives
 * as a string in the NtripServerItem extra and is parsed into the form. On OK it is rebuilt from
 * the fields, serialized with toString and returned under result code 998 along with the caller's
 * Position extra. Which fields are masked travels in the entry's options bits: 0x01 password, 0x02
 * user, 0x04 server, 0x08 port. The finish override makes the first Back close the on-screen input
 * panel when it is visible.
 */
package com.melvilor.device.ntrip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.NtripSetting;

public class EditServerItemActivity extends CommonBaseActivity implements View.OnClickListener 
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_server_item_edit);

		bindClickListener(R.id.button_OK, this);
		
		loadFromIntent();
	}
	
	@Override
	public void onClick(View v)
	{
		if(R.id.button_OK == v.getId())
		{
			//check			
			if(isTextEmpty(R.id.editText_Name))
			{
				// Name is required; nothing is returned while it is empty.
				showMessageById(R.string.string_prompt_input_name_error);
				return;
			}

			//mask.
			int nMask = 0;
			
			if(((CustomPasswordEditText)findViewById(R.id.editText_Password)).isPasswordInput())
			{
				// A field still in password input mode sets its bit; e.g. masked password and port
				// give 0x09, the same bits loadFromIntent reads back.
				nMask |= 0x01;
			}

			if(((CustomPasswordEditText)findViewById(R.id.editText_User)).isPasswordInput())
			{
				nMask |= 0x02;
			}
			
			if(((CustomPasswordEditText)findViewById(R.id.editText_IP)).isPasswordInput())
			{
				nMask |= 0x04;
			}

			if(((CustomPasswordEditText)findViewById(R.id.editText_Port)).isPasswordInput())
			{
				nMask |= 0x08;
			}
	
			
			NtripServerInfo	serverInfo = new NtripServerInfo();
			serverInfo.name = getTextValue(R.id.editText_Name);
			serverInfo.server = getTextValue(R.id.editText_IP);
			serverInfo.port = getIntText(R.id.editText_Port);
			serverInfo.user = getTextValue(R.id.editText_User);
			serverInfo.password = getTextValue(R.id.editText_Password);
			serverInfo.options = nMask;
			serverInfo.isVrs = getCheckedState(R.id.checkButton_VRS);
			
			Intent ntripIntent = new Intent();
			ntripIntent.putExtra("NtripServerItem", serverInfo.toString());
			// Echoes the row index received at launch, or -1 when absent, so the caller knows
			// which row to update.
			ntripIntent.putExtra("Position", getIntent().getIntExtra("Position", -1));
			setResult(998, ntripIntent);
			
			// Hiding the input panel first lets the overridden finish close the activity at once
			// instead of only hiding the panel.
			setViewVisibility(R.id.inputViewCustom, View.GONE);
			
			finish();
		}
	}
	
	/**
	 * Binds the shared input panel, fills the form from the launch extras and hides fields in base
	 * mode.
	 */
	private void loadFromIntent()
	{
		View inputView = findViewById(R.id.inputViewCustom);
		// The custom input panel is bound only when the layout has it and the settings report
		// support.
		if(inputView != null && SoftwareSettings.getInstance().isSupported())
		{
			bindInputView(R.id.editText_Name, (CustomInputView)inputView);
			bindInputView(R.id.editText_IP, (CustomInputView)inputView);
			bindInputView(R.id.editText_Port, (CustomInputView)inputView);
			bindInputView(R.id.editText_User, (CustomInputView)inputView);
			bindInputView(R.id.editText_Password, (CustomInputView)inputView);
		}
		
		final String sServerItem = getIntent().getStringExtra("NtripServerItem");
		if(sServerItem != null && !sServerItem.isEmpty())
		{
			NtripServerInfo serverInfo = new NtripServerInfo();
			// The options bits decide which fields start masked, while the CorsParamConfig channel
			// mask decides whether server and port show a mask toggle icon at all.
			serverInfo.parse(sServerItem);
			
			((CustomPasswordEditText)findViewById(R.id.editText_Password)).setPasswordShown((serverInfo.getMaskedOptions() & 0x01) > 0);
			((CustomPasswordEditText)findViewById(R.id.editText_User)).setPasswordShown((serverInfo.getMaskedOptions() & 0x02) > 0);
			((CustomPasswordEditText)findViewById(R.id.editText_IP)).setPasswordShown((serverInfo.getMaskedOptions() & 0x04) > 0);
			((CustomPasswordEditText)findViewById(R.id.editText_IP)).setPasswordIconVisible((CorsParamConfig.getInstance().getChannelMask() & 0x04) > 0);
			((CustomPasswordEditText)findViewById(R.id.editText_Port)).setPasswordShown((serverInfo.getMaskedOptions() & 0x08) > 0);
			((CustomPasswordEditText)findViewById(R.id.editText_Port)).setPasswordIconVisible((CorsParamConfig.getInstance().getChannelMask() & 0x08) > 0);

			setViewText(R.id.editText_Name, serverInfo.name);
			setViewText(R.id.editText_IP, serverInfo.server);
			setTextResId(R.id.editText_Port, serverInfo.port);
			setViewText(R.id.editText_User, serverInfo.user);
			setViewText(R.id.editText_Password, serverInfo.password);
			setCheckedState(R.id.checkButton_VRS, serverInfo.isVrs);
		}	
		else
		{
			((CustomPasswordEditText)findViewById(R.id.editText_IP)).setPasswordIconVisible((CorsParamConfig.getInstance().getChannelMask() & 0x04) > 0);
			((CustomPasswordEditText)findViewById(R.id.editText_Port)).setPasswordIconVisible((CorsParamConfig.getInstance().getChannelMask() & 0x08) > 0);
		}
		
		if(getIntent().getBooleanExtra("BaseMode", false))
		{
			// In base mode the user field is hidden unless bit 0x02 of the default channel is set,
			// and the VRS option is always hidden.
			if((NtripSetting.DEFAULT_CHANNEL & 0x02) != 0x02)
			{
				setViewVisibility(R.id.editText_User, View.GONE);
			}
			
			setViewVisibility(R.id.checkButton_VRS, View.GONE);
		}
	}
	
	@Override
	public void finish() 
	{
		View inputView = findViewById(R.id.inputViewCustom);
		// Back while the input panel is visible only hides the panel; the next call then finishes
		// the activity.
		if(inputView != null && inputView.getVisibility() == View.VISIBLE)
		{
			inputView.setVisibility(View.GONE);
		}
		else
		{
			super.finish();
		}
	}
}
