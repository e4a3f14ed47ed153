/*
 * Hosts the connection-settings page in a pager and routes connection outcomes back to it. A
 * ConnectResultEvent arrives through onEventMainThread and is wrapped as message 1 for
 * messageHandler. The handler hides the waiting overlay, then either refreshes the page's buttons
 * or shows a failure prompt. The overlays cancel a connection or, after a completed command,
 * finish the activity. finish refuses to close while an input view or overlay is showing.
 */
package com.melvilor.device.connect;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.SettingsStore;

import app.device.control.ConnectResultEvent;

public class DeviceSettingConnectActivity extends CommonEventBaseFragmentActivity {
	private CommonFragmentAdapter pagerAdapter;
	private DeviceSettingConnectFragment fragment = null;

	private void initViews() {
		pagerAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

		fragment = new DeviceSettingConnectFragment();
		pagerAdapter.addFragment(fragment);

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
		viewPager.setAdapter(pagerAdapter);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
		tabLayout.setupWithViewPager(viewPager);// 将TabLayout和ViewPager进行关联，让两者联动起来

		// With at most one page there is nothing to switch, so the tab strip is hidden.
		if (pagerAdapter.getCount() <= 1) {
			tabLayout.setVisibility(View.GONE);
		}

		CustomInputView custom_InputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		if (null != custom_InputView && SettingsStore.getInstance().isSupported()) {
			for (int i = 0; i < pagerAdapter.getCount(); ++i) {
				pagerAdapter.getItem(i).setInputView(custom_InputView);
			}
		}

		CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
		// Tapping the connecting overlay cancels the connection. It hides the overlay, closes the
		// manager's connection and lets the page update through its own disconnect.
		customWaittingLayout.setOnClickListener(new View.OnClickListener() { // 取消连接
			@Override
			public void onClick(View v) {
				onAdjustStateChanged(false);
				DeviceConnectManager.getInstance().disconnect();

				if(null != fragment){
					fragment.disconnect();
				}
			}
		});

		CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		customCommandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
			@Override
			public void onStopped() {
				if(null != fragment){
					fragment.disconnect();
				}
			}

			@Override
			public void onDismissed(boolean bCompleted) {
				// Only a completed command refreshes the base state and closes the activity, via
				// message 0.
				if (bCompleted && null != messageHandler) {
					AntennaConfig.getInstance().refreshBaseState();
					messageHandler.sendEmptyMessage(0);
				}
			}
		});
	}

	@Override
	protected void onAdjustStateChanged(boolean bAdjusting) {
		setViewVisibility(R.id.waittingLayout, bAdjusting ? View.VISIBLE : View.GONE);
	}

	/**
	 * A no-argument Handler uses the looper of the thread that builds the activity, so messages
	 * are handled on the UI thread. Message 0 closes the activity; message 1 carries the result
	 * under "success".
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					finish();
					break;

				case 1:
					onAdjustStateChanged(false);

					if (msg.getData().getBoolean("success")) {
						if(null != fragment) {
							fragment.refreshButtons();
						}
					} else {
						showMessage(getString(R.string.string_prompt_connection_failed));
					}
					break;
			}
		}
	};

	@Override
	public void finish() {
		// A visible input view is closed first. While either waiting overlay is visible the call
		// is ignored, so the screen cannot close mid-connection or mid-command.
		View inputViewCustom = findViewById(R.id.inputViewCustom);
		if (inputViewCustom != null && inputViewCustom.getVisibility() == View.VISIBLE) {
			inputViewCustom.setVisibility(View.GONE);
			return;
		}

		if (((CustomWaittingLayout) findViewById(R.id.waittingLayout)).getVisibility() == View.VISIBLE) {
			return;
		}

		if (((CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout)).getVisibility() == View.VISIBLE) {
			return;
		}
		((CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout)).setOnCommandListener(null);
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
		// Only the page on screen receives the result. The mask keeps the low 16 bits of the
		// request code, so 1832 and 315 pass through unchanged.
		pagerAdapter.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode & 0xffff, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);

		// 刷新输入布局
		CustomInputView custom_InputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		if (null != custom_InputView && SettingsStore.getInstance().isSupported()) {
			custom_InputView.setVisibility(View.GONE);
			// The view is hidden either way. Pages keep it only when getOrientation() returns 2;
			// otherwise they receive null.
			if (AppUtils.getOrientation() != 2) {
				custom_InputView = null;
			}
			for (int i = 0; i < pagerAdapter.getCount(); ++i) {
				pagerAdapter.getItem(i).setInputView(custom_InputView);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_connect);
		initViews();
	}

	public void onEventMainThread(ConnectResultEvent event) {
		if (event == null) {
			return;
		}

		Message message = new Message();
		Bundle data = new Bundle();
		data.putBoolean("success", event.isSuccess());
		message.what = 1;
		message.setData(data);
		if (null != messageHandler) {
			messageHandler.sendMessage(message);
		}
	}
}
