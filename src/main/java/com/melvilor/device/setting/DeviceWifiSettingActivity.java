/*
 * Edits the receiver's Wi-Fi client SSID and password and sends them to the device. initViews
 * binds the views and fills the fields from the current work state. It runs again after a
 * configuration change because the layout is inflated anew. Saving updates a copy of the shared
 * work state, writes the copy back, persists it and sends an AT command built from the field text.
 * It then posts handler message 0 to close. The search icon opens WifiSearchActivity, and the SSID
 * it returns is written into the name field.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.connect.DeviceConnectManager;
import com.melvilor.device.connect.WifiSearchActivity;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SettingsStore;

import app.device.config.ReceiverProfile;
import app.device.config.WifiWorkMode;

public class DeviceWifiSettingActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Message 0 hides the custom input view before calling finish, because finish only hides that
	 * view and returns while it is visible.
	 */
	private Handler	handler	= new Handler()
							{
								@Override
								public void handleMessage(Message msg)
								{
									if (0 == msg.what)
									{
										setViewVisibility(R.id.inputViewCustom, View.GONE);

										finish();
									}
								}
							};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_device_wifi_setting);

		initViews();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// The layout is re-inflated here, so initViews must run again to rebind listeners and
		// refill the new views.
		setContentView(R.layout.activity_device_wifi_setting);

		initViews();
	}

	private void initViews()
	{
		bindClickListener(R.id.button_OK, this);

		CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);		
		// The custom input view is bound to the two fields only when it exists in the layout and
		// the settings store reports support.
		if (null != customInputView && SettingsStore.getInstance().isSupported())
		{
			bindInputView(R.id.editText_Name, customInputView);
			bindInputView(R.id.editText_Password, customInputView);
		}

		CustomTextViewLayoutSelect layoutSelect_WiFi = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_WIFI);
		// Only the client label is added, so size() is 1 and the selector is hidden below.
		layoutSelect_WiFi.addLabelWithId(getString(R.string.string_wifi_mode_client), WifiWorkMode.TYPE_CLIENT.getCode());
		
		layoutSelect_WiFi.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			@Override
			public void onSelected(View view, String strName, int nId)
			{
				// Id 2 shows the search icon, and any non-zero id shows the name and password
				// rows; id 1 also fills the name with the device name and clears the password.
				setViewVisibility(R.id.imageView_Select, (2 == nId) ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.linearLayout_Name, (0 != nId) ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_Password, (0 != nId) ? View.VISIBLE : View.GONE);
				
				if (1 == nId)
				{
					setViewText(R.id.linearLayout_Name, DeviceCommandBase.getInstance().deviceInfo.deviceName);
					setViewText(R.id.editText_Password, "");
				}
			}
		});
		
		if (layoutSelect_WiFi.size() <= 1)
		{
			layoutSelect_WiFi.setVisibility(View.GONE);
		}
		layoutSelect_WiFi.selectById(WifiWorkMode.TYPE_CLIENT.getCode());

		// These fields are filled after selectById, so they show the stored SSID and password even
		// if the selection listener wrote to them.
		setViewText(R.id.editText_Name, DeviceCommandBase.getInstance().workState.connection.defaultRadio.wifiConfig.ssid);
		setViewText(R.id.editText_Password, DeviceCommandBase.getInstance().workState.connection.defaultRadio.wifiConfig.password);
		
		bindClickListener(R.id.imageView_Select, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(DeviceWifiSettingActivity.this, WifiSearchActivity.class);
				// Request code 1467 is checked again in onActivityResult.
				startActivityForResult(intent, 1467);
			}
		});
		
		CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
		customCommandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener()
		{
			@Override
			public void onStopped()
			{
			}
			
			@Override
			public void onDismissed(boolean bFinished)
			{
				// Only a dismissal reported as finished closes the screen.
				if (bFinished)
				{
					if (null != handler)
					{
						handler.sendEmptyMessage(0);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View arg0)
	{
		if (R.id.button_OK == arg0.getId())
		{
			saveWifiConfig();
		}
	}

	@Override
	public void finish()
	{
		View view = findViewById(R.id.inputViewCustom);
		// While the custom input view is visible, back hides it instead of closing the activity.
		if (null != view && view.getVisibility() == View.VISIBLE)
		{
			view.setVisibility(View.GONE);
			return;
		}

		super.finish();
	}

	private void saveWifiConfig()
	{
		// The edits go into a copy of the work state, and the copy is then written back to the
		// shared state and persisted under the product name.
		ReceiverProfile workModeConfig = new ReceiverProfile();
		workModeConfig.copyFrom(DeviceCommandBase.getInstance().workState);
		workModeConfig.connection.defaultRadio.wifiConfig.ssid = getViewText(R.id.editText_Name);
		workModeConfig.connection.defaultRadio.wifiConfig.password = getViewText(R.id.editText_Password);
		
		DeviceCommandBase.getInstance().workState.copyFrom(workModeConfig);
		DeviceConfigManager.getInstance().saveGeoConfig(SoftwareLicense.getInstance().getProductName(), workModeConfig);
		
		
		//指令模式
		String strWifiCommand = StringUtils.format2("AT+ICE_WIFI=%s,%s\r\n", getViewText(R.id.editText_Name), getViewText(R.id.editText_Password));
		DeviceConnectManager.getInstance().sendText(strWifiCommand);
		// The screen closes right after sending, without waiting for a device reply.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only the low 16 bits of requestCode are compared with 1467.
		if (1467 == (requestCode & 0x0000ffff))
		{
			if (null != data)
			{
				// Only the name comes back from the search; the password field is left as it was.
				setViewText(R.id.editText_Name, data.getStringExtra("WifiName"));
			}
		}
	}
}
