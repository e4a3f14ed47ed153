/*
 * Hosts the device connection screen in a ViewPager and turns event-bus events into numbered
 * messages for one main-thread Handler, which does all the UI work. Intent extras decide the
 * single page shown: a settings menu, a GNSS connect fragment or a plain connect fragment.
 * Connection results, config changes, status text and mount-point results each become a message
 * code. A successful connect starts the command waiting layout, and its successful dismissal posts
 * code 0, which may close the screen. finish() refuses to close while the input view or either
 * waiting overlay is visible; otherwise it clears listeners and saves three config stores.
 */
package com.melvilor.device.connect;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.DeviceIo;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.TiltBleDevice;
import com.melvilor.device.ntrip.NtripSourceTable;
import com.melvilor.device.setting.BluetoothNetworkFragment;
import com.melvilor.device.setting.DeviceInformationActivity;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.network.BluetoothServerClient;
import com.melvilor.network.DeviceNetworkManager;
import com.melvilor.network.ResultCode;
import com.melvilor.network.TpsCommandLink;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.SlamDeviceConfig;
import com.melvilor.software.settings.TpsDeviceConnectConfig;
import app.device.config.WorkMode2;
import app.device.control.events.ConfigChangedEvent;
import app.device.control.events.ConfigUpdatedEvent;
import app.device.control.ConnectResultEvent;
import app.device.control.ConnectionChangedEvent;
import app.device.control.DataEvent;
import app.device.control.MountPointListEvent;
import app.device.control.NetworkEvents.ResetNetworkEvent;
import app.device.control.StatusEvent;
import app.device.control.TpsConnectResultEvent;
import app.device.control.CountValueEvent;
import app.device.control.NetworkEvents.SessionMessageEvent;

public class DeviceConnectActivity extends CommonEventBaseFragmentActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so other code can read it without an instance; set at the start of onCreate and
	 * cleared only when finish gets past its guards.
	 */
	public static boolean isActivityRunning = false;

	private CommonFragmentAdapter fragmentAdapter;
	/**
	 * At most one of connectFragment and settingMenuFragment is created in initViews; null means
	 * that page is not hosted, and every use checks for null.
	 */
	private DeviceConnectFragment connectFragment = null;
	/**
	 * Checked before each use; mount-point, data and status events return early while it is null.
	 */
	private BluetoothNetworkFragment bluetoothFragment = null;
	private DeviceSettingMenuFragment settingMenuFragment = null;

	/**
	 * Created during field initialisation on the main thread, so every message, including those
	 * posted by event handlers, is handled there in the order it was sent.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Code 0 is posted when the command layout dismisses successfully; it closes only
				// when no settings menu is hosted, and returns the DeviceParameter extra with
				// result 998 when that extra is non-empty.
				case 0: {
					if (null == settingMenuFragment) {
						// 返回当前参数设置
						String dxfInfo = getIntent().getStringExtra("DeviceParameter");
						if ((null != dxfInfo) && (!dxfInfo.isEmpty())) {
							Intent i = new Intent();
							i.putExtra("DeviceParameter", dxfInfo);
							setResult(998, i);
						}

						// finish may still return without closing if an overlay is visible; see
						// the override below.
						finish();
					}
					break;
				}
				// Code 1 carries the ConnectResultEvent outcome under "success".
				case 1: {
					showWaittingLayout(false);

					Bundle bundle = msg.getData();

					boolean result = bundle.getBoolean("success");
					if (result) {
						// On success auto-reconnect is enabled and the parameters refreshed; then
						// the command layout is driven by CommandResponseHandler, with its first
						// option true when no bluetooth fragment is hosted.
						DeviceConnectionManager.getInstance().setAutoReconnect(true);

						if (null != connectFragment) {
							connectFragment.updateConnectParams();
						}

						CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
						customCommandWaittingLayout.setCommandSendManage(CommandResponseHandler.getInstance());
						customCommandWaittingLayout.startWithOptions(bluetoothFragment == null, true);
					} else {
						// For a local connection type, a failure is reported as internal GPS being
						// off and the system location settings are opened.
						if (DeviceConnectionManager.getInstance().getConnectionType().isLocal()) {
							showToast(getString(R.string.toast_internal_gps_not_enabled));
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);
						} else {
							showToast(getString(R.string.string_prompt_connection_failed));
						}
					}
					break;
				}
				// Code 2 shows the StatusEvent text and refreshes the bluetooth fragment's
				// buttons.
				case 2: {
					Bundle bundle = msg.getData();
					showToast(bundle.getString("Status"));

					if (null != bluetoothFragment) {
						bluetoothFragment.refreshButtonState();
					}
					break;
				}
				// Code 3 is a mount-point list result; the source table is saved only on success,
				// but the overlay and countdown are stopped either way.
				case 3: {
					Bundle bundle = msg.getData();
					if (bundle.getBoolean("success")) {
						NtripSourceTable.getInstance().saveToFile();

						showMessageById(R.string.string_prompt_get_mount_point_list_succeeded);
					} else {
						showMessageById(R.string.string_prompt_get_mount_point_failed);
					}

					showWaittingLayout(false);

					if (null != bluetoothFragment) {
						bluetoothFragment.stopWaitCountdown();
					}
					break;
				}
				// Code 4 is posted by onBluetoothDeviceFound after it writes the found device into
				// the fragment's settings, so the link type is reapplied from those settings
				// before connecting.
				case 4: {
					if (null != connectFragment) {
						// 连接 蓝牙设备
						connectFragment.setConnectType(connectFragment.getDeviceSettings().getLinkerType());
						connectFragment.connect();
					}
					break;
				}
				// Code 5 stops the current connection before another device is used.
				case 5: {
					if (null != connectFragment) {
						// 停止 当前 连接
						connectFragment.stopAll();
					}
					break;
				}
				// Code 6 comes from ResetNetworkEvent and ConnectionChangedEvent.
				case 6: { // no connected
					if (null != connectFragment) {
						connectFragment.isConnected();
					}
					break;
				}
				// Code 7 comes from the config events and from the return of request 0x02e3.
				case 7: { // config changed
					if (null != connectFragment) {
						connectFragment.updateConnectParams();
					}
					break;
				}

				// Code 8 follows a successful SessionMessageEvent, which has already stored the
				// key before posting it.
				case 8: { // start connect
					showWaittingLayout(false);

					if (null != connectFragment) {
						connectFragment.connect();
					}
					break;
				}

				// Codes 9 and 767 only hide the waiting overlay.
				case 9: {
					showWaittingLayout(false);
					break;
				}
				
				// Code 11 mirrors code 1 for a TpsConnectResultEvent: it marks TpsDeviceManager
				// connected and drives the command layout with TpsCommandManager, with the first
				// option always true.
				case 11: {
					showWaittingLayout(false);

					Bundle bundle = msg.getData();

					boolean result = bundle.getBoolean("success");
					if (result) {
						TpsDeviceManager.getInstance().setConnected(true);
						
						if (null != connectFragment) {
							connectFragment.updateConnectParams();
						}

						CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
						customCommandWaittingLayout.setCommandSendManage(TpsCommandManager.getInstance());
						customCommandWaittingLayout.startWithOptions(true, true);
					} else {
						showToast(getString(R.string.string_prompt_connection_failed));
					}
					
					break;
				}

				case 767: {
					showWaittingLayout(false);
					break;
				}
				
				default:
					break;
			}
		}
	};

	/**
	 * Builds the pages and wires the overlays; DeviceSetting wins over GnssTextPoint when both
	 * extras are set.
	 */
	private void initViews() {
		fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

		Intent intent = getIntent();
		if (intent.getBooleanExtra("DeviceSetting", false)) {
			settingMenuFragment = new DeviceSettingMenuFragment();
		} else if (getIntent().getBooleanExtra("GnssTextPoint", false)) {
			connectFragment = new GnssDeviceConnectFragment();
		} else {
			connectFragment = new DeviceConnectFragment();
		}

		if (null != connectFragment) {
			fragmentAdapter.addFragment(connectFragment);
		}

		if (null != settingMenuFragment) {
			fragmentAdapter.addFragment(settingMenuFragment);
		}

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
		viewPager.setAdapter(fragmentAdapter);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);

		viewPager.addOnPageChangeListener(this);

		tabLayout.setupWithViewPager(viewPager);

		// The tab strip is hidden when the adapter holds one page or none.
		if (fragmentAdapter.getCount() <= 1) {
			tabLayout.setVisibility(View.GONE);
		}

		CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The shared input view is bound to each fragment only when SettingsStore reports support.
		if (null != inputViewCustom && SettingsStore.getInstance().isSupported()) {
			//设置 参数 输入框
			for (int i = 0; i < fragmentAdapter.getCount(); i++) {
				fragmentAdapter.getItem(i).onInputViewBound(inputViewCustom);
			}
		}

		CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
		// Tapping the waiting overlay cancels the attempt: TPS mode without GnssTextPoint
		// disconnects through TpsDeviceManager, every other case through DeviceConnectionManager,
		// and both stop the fragment.
		customWaittingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showWaittingLayout(false);

				if (AppUtils.isTpsMode() && !getIntent().getBooleanExtra("GnssTextPoint", false)) {
					TpsDeviceManager.getInstance().disconnect();
					
					if (null != connectFragment) {
						connectFragment.stopAll();
					}
				}
				else {
					// 断开
					DeviceConnectionManager.getInstance().disconnect();

					if (null != connectFragment) {
						connectFragment.stopAll();
					}
				}
			}
		});

		CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		customCommandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
			@Override
			public void onStopped() {

				if (null != connectFragment) {
					connectFragment.stopAll();
				}
			}

			@Override
			public void onDismissed(boolean isSucceeded) {
				if (isSucceeded) {
					if (null != messageHandler) {
						AntennaConfig.getInstance().refreshBaseState();
						messageHandler.sendEmptyMessage(0);
					}
				}
			}
		});
	}

	protected void showWaittingLayout(boolean bWaitting) {
		setViewVisibility(R.id.waittingLayout, bWaitting ? View.VISIBLE : View.GONE);
	}

	/**
	 * Works as a back guard: with the input view visible, the first call only hides it, and while
	 * either waiting overlay is visible the call is ignored, so the screen cannot close
	 * mid-connection or mid-command.
	 */
	@Override
	public void finish() {
		View layoutInput = findViewById(R.id.inputViewCustom);
		if (null != layoutInput && View.VISIBLE == layoutInput.getVisibility()) {
			layoutInput.setVisibility(View.GONE);
			return;
		}

		CustomWaittingLayout customWaittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
		if (View.VISIBLE == customWaittingLayout.getVisibility()) {
			return;
		}

		CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		if (View.VISIBLE == customCommandWaittingLayout.getVisibility()) {
			return;
		}

		if (null != connectFragment) {
			connectFragment.unregisterReceivers();
		}

		// Detaches this activity from the command layout so a later dismissal no longer posts code
		// 0.
		customCommandWaittingLayout.setOnCommandListener(null);

		// Callbacks on the network singletons are cleared only when a model code exists.
		if (DeviceModel.hasModelCode()) {
			// 清除回调
			DeviceNetworkManager.getInstance().setCallback(null);
			BluetoothServerClient.getInstance().setListener(null);
			TpsCommandLink.getInstance().setListener(null);
		}

		// 保存 连接参数
		DeviceConnectConfig.getInstance().save();
		TpsDeviceConnectConfig.getInstance().save();
		SlamDeviceConfig.getInstance().save();

		isActivityRunning = false;
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isActivityRunning = true;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_connect);

		initViews();

		// Only for this app ID, the title's right button opens DeviceInformationActivity in
		// upgrade mode, and only when the current device IO is a TiltBleDevice; the result returns
		// under request 0x02e3.
		if (AppUtils.getAppId() == AppId.APP_ID_MINI_SURVEY_JIEBO) {
			CustomActivityTitle customActivityTitle = (CustomActivityTitle)findViewById(R.id.customActivityTitle);
			customActivityTitle.setRightButtonEnable(true);
			customActivityTitle.setOnRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ota 升级
					DeviceIo deviceIo = DeviceConnectionManager.getInstance().getDeviceIo();
					if ((null != deviceIo) && (deviceIo instanceof TiltBleDevice)) {
						Intent intent = new Intent(DeviceConnectActivity.this, DeviceInformationActivity.class);
						intent.putExtra("Upgrade", true);
						startActivityForResult(intent, 0x02e3);
					}
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Keeps only the low 16 bits, so a code such as 0x102e3 compares as 0x02e3.
		int _requestCode = requestCode & 0xffff;
		if (0x02e3 == _requestCode) {
			// The upgrade screen's return only refreshes parameters through code 7 and skips the
			// forwarding below.
			messageHandler.sendEmptyMessage(7);
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
		// Other results go to the page now shown, with the masked code.
		fragmentAdapter.getItem(viewPager.getCurrentItem()).onActivityResult(_requestCode, resultCode, data);
	}

	/**
	 * called when the screen orientation (or keyboard visibility) changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The input view is hidden on each change and rebound only in landscape; other
		// orientations bind null to every fragment.
		if (null != inputViewCustom && SettingsStore.getInstance().isSupported()) {
			inputViewCustom.setVisibility(View.GONE);

			// 设置 参数 输入框
			if (AppUtils.getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
				inputViewCustom = null;
			}

			for (int i = 0; i < fragmentAdapter.getCount(); i++) {
				fragmentAdapter.getItem(i).onInputViewBound(inputViewCustom);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
		CommonV4Fragment fragement = fragmentAdapter.getItem(viewPager.getCurrentItem());

		if (fragement == settingMenuFragment) {
			settingMenuFragment.loadMenuItems();
		}
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * Each event handler ignores null and hands the result to messageHandler as a message, so the
	 * UI work runs there.
	 */
	public void onEventMainThread(ConnectResultEvent event) {
		if (null == event) {
			return;
		}

		Message msg = new Message();
		Bundle data = new Bundle();
		data.putBoolean("success", event.isSuccess());
		msg.what = 1;
		msg.setData(data);
		if (null != messageHandler) {
			messageHandler.sendMessage(msg);
		}
	}
	
	public void onEventMainThread(TpsConnectResultEvent event) {
		if (null == event) {
			return;
		}

		Message msg = new Message();
		Bundle data = new Bundle();
		data.putBoolean("success", event.isSuccess());
		msg.what = 11;
		msg.setData(data);
		if (null != messageHandler) {
			messageHandler.sendMessage(msg);
		}
	}

	public void onEventMainThread(ConfigChangedEvent event) {
		if (null == event) {
			return;
		}

		if (null != messageHandler) {
			messageHandler.sendEmptyMessage(7);
		}
	}

	public void onEventMainThread(ConfigUpdatedEvent event) {
		if (null == event) {
			return;
		}

		if (null != messageHandler) {
			messageHandler.sendEmptyMessage(7);
		}
	}

	/**
	 * Mount-point and status events are dropped unless the bluetooth fragment exists.
	 */
	public void onEventMainThread(MountPointListEvent event) {
		if ((null == event) || (null == bluetoothFragment)) {
			return;
		}

		Message msg = new Message();
		Bundle data = new Bundle();
		data.putBoolean("success", event.isSuccess());
		msg.what = 3;
		msg.setData(data);
		if (null != messageHandler) {
			messageHandler.sendMessage(msg);
		}
	}

	public void onEventMainThread(DataEvent event) {
		if (null == event) {
			return;
		}

		if (null == bluetoothFragment) {
			return;
		}

		// 开始计算 流量
		if (WorkMode2.Rover == event.getWorkMode()) {
			bluetoothFragment.reportReceivedBytes(event.getByteCount());
		}
	}

	public void onEventMainThread(StatusEvent event) {
		if (null == event || null == bluetoothFragment) {
			return;
		}

		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("Status", event.getStatus());
		msg.what = 2;
		msg.setData(data);
		if (null != messageHandler) {
			messageHandler.sendMessage(msg);
		}
	}

	// 用于 检测是否连接
	public void onEventMainThread(ResetNetworkEvent event) {
		if (null == event) {
			return;
		}

		// Ignored while either warning activity is showing.
		if (ConnectWarningActivity.isShowing || TpsConnectWarningActivity.isShowing) {
			return;
		}

		if (null != messageHandler) {
			messageHandler.sendEmptyMessage(6);
		}
	}

	// 用于 检测是否连接
	public void onEventMainThread(ConnectionChangedEvent event) {
		if (null == event) {
			return;
		}

		if (ConnectWarningActivity.isShowing || TpsConnectWarningActivity.isShowing) {
			return;
		}

		if (null != messageHandler) {
			messageHandler.sendEmptyMessage(6);
		}
	}

	// 自动连接
	public void onBluetoothDeviceFound(DeviceModel model, String name, String address) {
		// Ignored in TPS mode without GnssTextPoint, without a connect fragment, for models that
		// are not command RTK, or while commands are queued.
		if (AppUtils.isTpsMode() && (!getIntent().getBooleanExtra("GnssTextPoint", false))) {
			return;
		}

		if (null == connectFragment) {
			return;
		}

		if ((!model.isCommandRtk()) || (CommandResponseHandler.getInstance().getQueueSize() > 0)) {
			return;
		}

		// With auto-reconnect on, a report of the saved address returns early unless the state is
		// FAIL; any other device first posts code 5, which runs before code 4 because messages are
		// handled in order.
		if (DeviceConnectionManager.getInstance().isAutoReconnect()) {
			if (DeviceConnectionManager.getInstance().getConnectState() != IoListener.ConnectResult.FAIL) {
				if (address.equals(DeviceConnectConfig.getInstance().getBluetoothAddress())) {
					return;
				}
			}

			if (messageHandler != null) {
				messageHandler.sendEmptyMessage(5);
			}
		}

		DeviceConnectConfig deviceSettings = connectFragment.getDeviceSettings();

		// 模式参数
		deviceSettings.setModelType(model);

		// 设置 蓝牙设备
		{
			// The link type follows the command type: V300 uses the Hi-Target link, Quectel the
			// insecure link, and all others plain Bluetooth.
			if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HI_TARGET_V300) { // 海星达V300
				deviceSettings.setLinkerType(DeviceLinkType.BLUETOOTH_HI_TARGET);
			} else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QUECTEL) { // 移远
				deviceSettings.setLinkerType(DeviceLinkType.BLUETOOTH_INSECURE);
			} else {
				deviceSettings.setLinkerType(DeviceLinkType.BLUETOOTH);
			}

			deviceSettings.setBluetoothName(name);
			deviceSettings.setBluetoothAddress(address);

			deviceSettings.setBluetoothType(0);
		}

		// 自动连接设备
		if (messageHandler != null) {
			messageHandler.sendEmptyMessage(4);
		}
	}

	public void onEventMainThread(SessionMessageEvent event) {
		if (null == event) {
			return;
		}

		// On success the key is stored before code 8 starts connecting; ERROR_DATA_NO_EXIST shows
		// a key-error toast and any other code shows its name; both failure branches post code 9
		// to hide the overlay.
		if (event.getConnection() == ResultCode.SUCCESS) {
			TpsDeviceConnectConfig.getInstance().setAlphaSdkKey(event.getMessage());
			
			if (null != messageHandler) {
				messageHandler.sendEmptyMessage(8);
			}
		} else if (event.getConnection() == ResultCode.ERROR_DATA_NO_EXIST) {
			AppUtils.showToast(getString(R.string.string_prompt_connect_key_error), true);
			
			if (null != messageHandler) {
				messageHandler.sendEmptyMessage(9);
			}
		} else {
			AppUtils.showMessage(event.getConnection().toString(), true);
			
			if (null != messageHandler) {
				messageHandler.sendEmptyMessage(9);
			}
		}
	}

	public void onEventMainThread(CountValueEvent event) {
		// Only a count of 767 is forwarded, as code 767.
		if (null == event || event.getCount() != 767) {
			return;
		}
		
		if (null != messageHandler) {
			messageHandler.sendEmptyMessage(767);
		}
	}
}
