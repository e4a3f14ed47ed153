/*
 * Drives a device-connection screen where the user picks a device type, factory, model and link
 * type, edits the parameters for that link, and starts or stops the connection. Selector changes
 * go through onSelected to refreshDeviceTypes, refreshDeviceFactories, refreshDeviceModels and
 * setConnectType. Each of these writes to the per-type config singleton from getDeviceSettings and
 * refills the selector or parameter area below it. connect turns the config into a params string
 * and passes it, with link type and model, to the TPS manager or the general connection manager
 * through saveConnectParams; showConnecting then starts the link. Picker results return through
 * onActivityResult, and broadcast receivers for radio, bonding and Wi-Fi state call back into
 * connect once the radio is ready.
 */
package com.melvilor.device.connect;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.ConnectSharedSettingActivity;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceFactory;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.RentalixTpsAutoDevice;
import com.melvilor.device.io.RentalixTspadDevice;
import com.melvilor.device.io.SouthTsAutoIo;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.network.BluetoothServerClient;
import com.melvilor.network.DeviceNetworkManager;
import com.melvilor.network.RegisterNetworkClient;
import com.melvilor.network.TpsCommandLink;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.AssistConfig;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.ExpandDeviceConnectConfig;
import com.melvilor.software.settings.LocalDeviceConnectConfig;
import com.melvilor.software.settings.SlamDeviceConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsDeviceConnectConfig;
import com.melvilor.splash.MenuType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Serves as the click listener for the Debug, Shared, Connect and Stop buttons and as the one
 * select listener shared by the device type, factory, model and link type selectors.
 */
public class DeviceConnectFragment extends CommonV4Fragment implements View.OnClickListener, CustomTextViewLayoutSelect.SelectListener
{
	/**
	 * Created lazily by the ordinal-51 branch of connect to query a key by serial number. stopAll
	 * and unregisterReceivers close it and set it back to null.
	 */
	private RegisterNetworkClient	serverConnector 		= null;
	/**
	 * Registered by connect for pairing-request broadcasts when the chosen device has no bond.
	 * Only unregisterReceivers removes it; stopAll leaves it in place.
	 */
	protected BroadcastReceiver 	bondReceiver			= null;

	/**
	 * Set when a BluetoothStateReceiver is registered and reset to null by every path that
	 * unregisters it. The null checks elsewhere rely on this to avoid registering twice or
	 * unregistering a receiver that is not registered.
	 */
	protected BroadcastReceiver		bluetoothStateReceiver	= null;
	/**
	 * Follows the same null-means-unregistered rule as bluetoothStateReceiver, but for
	 * WifiStateReceiver.
	 */
	protected BroadcastReceiver		wifiStateReceiver		= null;

	/**
	 * Parameter widgets are built on demand in setConnectType and reused on later link-type
	 * changes. connect reads their values, and updateConnectParams enables or disables only the
	 * ones that exist.
	 */
	protected CustomTextViewLayoutSelectCustom	serialPortSelect	= null;
	protected CustomTextViewLayoutSelectCustom	baudRateSelect		= null;
	protected CustomTextViewLayoutSelect		usbSelect			= null;
	protected CustomTextViewLayoutEdit 			textEditLayout		= null;
	/**
	 * Several link types share this field with different meanings: serial number, server host, UDP
	 * host or SDK key. Its hint text is set only when it is created, while its text is reset from
	 * the config on every setConnectType call.
	 */
	protected CustomEditTextLayout				primaryEdit			= null;
	protected CustomEditTextLayout				secondaryEdit		= null;
	protected CustomEditTextLayout				tertiaryEdit		= null;
	
	/**
	 * Opens the picker that matches the current link type. The pickers launched through the host
	 * activity use request code 1832, and onActivityResult copies their result into the config
	 * using the same link-type groups.
	 */
	private View.OnClickListener 	paramClickListener 	= new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Without an inflated root view the model and factory selectors below cannot be looked
			// up, so the click is ignored.
			if (null == rootView)
			{
				return;
			}

			// Case labels are DeviceLinkType ordinal positions, so reordering that enum changes
			// which branch runs. The same groups appear again in connect, setConnectType and
			// onActivityResult, and all four switches must stay in step.
			switch (getDeviceSettings().getLinkType().ordinal())
			{
			// Bluetooth link types
			case 0:
			case 77:
			case 45:
			case 54:
			case 14:
			case 19:
			case 23:
			case 17:
			case 27:
			case 44:
			case 22:
			case 18:
			case 26:
			case 25:
			case 32:
			case 55:
			case 63:
			case 64:
			case 67:
			case 73:
			case 21:
			case 41:
			case 20:
			case 79:
			case 78:
			case 82:
			case 49:
			case 62:
			case 50:
			case 76:
			case 91:
			case 93:
			case 92:
			case 94:
			{
				// Sends the model and factory ids currently selected in the selectors, not those
				// in the config, together with the config's device type id.
				CustomTextViewLayoutSelect labelSelectModel = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.linearLayout_ModelType);
				CustomTextViewLayoutSelect labelSelectDeviceFactory = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.linearLayout_DeviceFactory);

				Intent intent = new Intent(getContext(), BluetoothSearchActivity.class);
				intent.putExtra("DeviceModelType", labelSelectModel.getSelectedId());
				intent.putExtra("DeviceFactoryType", labelSelectDeviceFactory.getSelectedId());
				intent.putExtra("DeviceConfigType", getDeviceSettings().getDeviceType().getId());
				getHostActivity().startActivityForResult(intent, 1832);
			}
				break;

			// Wi-Fi link types
			case 43:
			case 56:
			case 70:
			case 34:
			case 66:
			case 40:
			case 38:
			case 36:
			case 65:
			case 80:
			case 81:
			case 83:
			case 68:
			case 57:
			case 72:
			{
				// Applies the config's model to the TPS or general manager through saveDeviceModel
				// before any Wi-Fi picker opens.
				saveDeviceModel(getDeviceSettings().getDeviceModel());

				// On special device types the system Wi-Fi settings page is used, but only if an
				// activity can handle that intent. Otherwise control falls through to the in-app
				// WifiSearchActivity.
				if (WifiConnectHelper.isSpecialDeviceType())
				{
					ensureWifiEnabled();
					Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);

					if (intent.resolveActivity(AppUtils.currentActivity.getPackageManager()) != null)
					{
						getHostActivity().startActivityForResult(intent, 1832);
						// This break leaves the switch, so the in-app search below is skipped only
						// when the settings page was actually launched.
						break;
					}
				}

				Intent intent = new Intent(getContext(), WifiSearchActivity.class);
				intent.putExtra("DeviceConnect", true);
				getHostActivity().startActivityForResult(intent, 1832);
			}
				break;				
				
			// Ordinal 9 opens NtripSearchActivity. onActivityResult stores its MountPoint extra,
			// and connect later builds the relay params from it.
			case 9:
			{
				Intent intent = new Intent(getContext(), NtripSearchActivity.class);
				getHostActivity().startActivityForResult(intent, 1832);
			}
				break;

            case 84:
            {
                // Restricts the file picker to .dbg debug files under the project's debug
                // directory. The chosen path comes back in the RootPath extra, the same key used
                // here to pass the starting directory.
                ArrayList<String> fileFormatList = new ArrayList<>();
                fileFormatList.add(TextFormat.format2("%s(*.dbg)", getString(R.string.string_debug_file)));

                Intent intent = new Intent();
                intent.putExtra("RootPath", ProjectManager.getInstance().getDebugDir());
                intent.putStringArrayListExtra("FileFormatList", fileFormatList);

                intent.setClass(getContext(), FileSelectActivity.class);
                getHostActivity().startActivityForResult(intent, 1832);
            }
                break;
			case 6:
			case 86:
			case 85:
			case 87:
			case 88:
			case 89:
			{
				// Passes a flag that is true only for the DEMO_QXWZ_SDK link type, plus the
				// current demo config string; the result returns as DemoDeviceConfig.
				Intent intent = new Intent(getContext(), DemoActivity.class);
				intent.putExtra("QXWZ_SDK", getDeviceSettings().getLinkType() == DeviceLinkType.DEMO_QXWZ_SDK);
				intent.putExtra("DemoDeviceConfig", getDeviceSettings().getDemoConfig());
				getHostActivity().startActivityForResult(intent, 1832);
			}
			break;
            
			default:
			break;
			}

		}
	};
	
	/**
	 * Returns true only when a default adapter exists and is already on. A missing adapter returns
	 * false without registering anything. When the adapter is off, the method registers
	 * BluetoothStateReceiver once, shows the waiting overlay and asks the adapter to enable, then
	 * returns false. The caller stops, and the receiver calls connect again once the state reaches
	 * STATE_ON.
	 */
	private boolean ensureBluetoothEnabled()
	{
		BluetoothAdapter bluetoothAdapter =  BluetoothAdapter.getDefaultAdapter();
		if (null == bluetoothAdapter)
		{
			return false;
		}
		
		if (!bluetoothAdapter.isEnabled())
		{
			IntentFilter intentFilter = new IntentFilter();

			intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
			intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			
			// The null check stops a repeated call made while the radio is still enabling from
			// registering a second receiver instance.
			if (null == bluetoothStateReceiver)
			{
				bluetoothStateReceiver = new BluetoothStateReceiver();
				getContext().registerReceiver(bluetoothStateReceiver, intentFilter);
			}
			
			CustomWaittingLayout waittingLayout = (CustomWaittingLayout)AppUtils.currentActivity.findViewById(R.id.waittingLayout);
			if (null != waittingLayout)
			{
				waittingLayout.setLabel(AppUtils.getStringRes(R.string.toast_wait));
				waittingLayout.setVisibility(View.VISIBLE);
			}
			
			// enable() only starts switching the radio on. Completion is seen only through
			// ACTION_STATE_CHANGED in BluetoothStateReceiver.
			bluetoothAdapter.enable();
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * Handles two flows. The first waits for the adapter to turn on and then calls connect. The
	 * second scans for one of the BLE links whose stored Bluetooth type is unknown, then saves
	 * params and starts the connection. Each acting branch unregisters the receiver and nulls the
	 * field, so only the first matching event takes effect.
	 */
	public class BluetoothStateReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			
			switch (action)
			{
			case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
			{
				// Discovery ended without a name match, because a match would already have nulled
				// the field. The overlay is hidden and nothing else happens, so the user must
				// press connect again.
				if (null != bluetoothStateReceiver)
				{
					getContext().unregisterReceiver(bluetoothStateReceiver);
					bluetoothStateReceiver = null;

					CustomWaittingLayout waittingLayout = (CustomWaittingLayout) AppUtils.currentActivity.findViewById(R.id.waittingLayout);
					if (null != waittingLayout)
					{
						waittingLayout.setVisibility(View.GONE);
					}
				}
			}
				break;

			case BluetoothAdapter.ACTION_STATE_CHANGED:
			{
				// Intermediate states such as turning on are ignored. The default of 0 never
				// equals STATE_ON, so a missing extra is ignored too.
				if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) != BluetoothAdapter.STATE_ON)
				{
					break;
				}

				if (null != bluetoothStateReceiver)
				{
					getContext().unregisterReceiver(bluetoothStateReceiver);
					bluetoothStateReceiver = null;
					
					CustomWaittingLayout waittingLayout = (CustomWaittingLayout) AppUtils.currentActivity.findViewById(R.id.waittingLayout);
					if (null != waittingLayout)
					{
						waittingLayout.setVisibility(View.GONE);
					}
					
					// Reruns connect now that the radio is on. connect repeats every check,
					// including whether a Bluetooth address has been chosen.
					connect();
				}
			}
				break;

			case BluetoothDevice.ACTION_FOUND:
			{
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				
				// A device without a name cannot match the stored name. Returning here has the
				// same effect as a break.
				String deviceName = device.getName();
				if (null == deviceName)
				{
					return;
				}
				
				// Matching uses the stored Bluetooth name, compared case-insensitively, not the
				// stored address.
				if (deviceName.equalsIgnoreCase(getDeviceSettings().getBluetoothName()))
				{
					if (null != bluetoothStateReceiver)
					{
						getContext().unregisterReceiver(bluetoothStateReceiver);
						bluetoothStateReceiver = null;
						
						BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
						
						if (null != bluetoothAdapter && bluetoothAdapter.isDiscovering())
						{
							// Discovery is cancelled once the target is found, because only the
							// first match is used.
							bluetoothAdapter.cancelDiscovery();
						}
						
						// BluetoothDevice.getType returns 0 for unknown, 1 for classic, 2 for LE
						// and 3 for dual. The stored type is replaced and saved only when neither
						// low bit is set; for example, a stored 0 becomes 2 for an LE device.
						if ((getDeviceSettings().getBluetoothType() & 3) <= 0)
						{
							getDeviceSettings().setBluetoothType(device.getType());
							getDeviceSettings().save();
						}

						// Params take the form NAME|ADDR, built from the discovered device rather
						// than the config. saveConnectParams is given the discovered type, not the
						// stored one.
						String params = TextFormat.format2("%s|%s", device.getName(), device.getAddress());
						saveConnectParams(getDeviceSettings().getDeviceModel(), getDeviceSettings().getLinkType(), params, device.getType());
						
						// saveConnectParams has just stored the params, so showConnecting can
						// start the link.
						showConnecting();
					}
				}
			}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Works like ensureBluetoothEnabled. It returns true when Wi-Fi is on, and also when no
	 * WifiManager is available. Otherwise it registers WifiStateReceiver once, shows the overlay
	 * and requests Wi-Fi on, then returns false so the caller stops until the receiver calls
	 * connect.
	 */
	private boolean ensureWifiEnabled()
	{
		WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (null != wifi)
		{
			if (!wifi.isWifiEnabled())
			{
				if (null == wifiStateReceiver)
				{
					IntentFilter intentFilter = new IntentFilter();

					intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
					intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
					
					wifiStateReceiver = new WifiStateReceiver();
					getContext().registerReceiver(wifiStateReceiver, intentFilter);
				}
				
				CustomWaittingLayout waittingLayout = (CustomWaittingLayout)AppUtils.currentActivity.findViewById(R.id.waittingLayout);
				if (null != waittingLayout)
				{
					waittingLayout.setLabel(AppUtils.getStringRes(R.string.toast_wait));
					waittingLayout.setVisibility(View.VISIBLE);
				}
				
				wifi.setWifiEnabled(true);
				
				return false;
			}
		}
		
		return true;
	}

	/**
	 * When coarse location is not granted, this returns false after firing a request with code
	 * 101. connect then returns, so the connection is attempted again only by a later connect
	 * call.
	 */
	private boolean ensureLocationPermission()
	{
		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			// 若权限不足，发起授权请求
			ActivityCompat.requestPermissions(getHostActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
			return false;
		}

		return true;
	}
	
	/**
	 * 检查位置信息是否开启
	 */
	private boolean isLocationEnabled(Context context) {
		// Below API 23 location services are not checked and count as enabled. From API 23 on,
		// either the GPS or the network provider must be enabled.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Sends the stored address and the four read/write service and characteristic UUIDs under
	 * request code 315. onActivityResult writes the four returned UUIDs back and saves the config.
	 */
	private void openBleSettings()
	{
		DeviceConnectConfig config = getDeviceSettings();
		Intent intent = new Intent(getContext(), BluetoothBleSettingActivity.class);
		intent.putExtra("BluetoothAddress", getDeviceSettings().getBluetoothAddress());
		intent.putExtra("ReadServerUuid", config.getReadServerUuid());
		intent.putExtra("WriteServerUuid", config.getWriteServerUuid());
		
		intent.putExtra("ReadUuid", config.getReadUuid());
		intent.putExtra("WriteUuid", config.getWriteUuid());
		
		getHostActivity().startActivityForResult(intent, 315);
	}

	// true while a pairing request is pending before the connection is started
	private boolean bondPending = false;

	/**
	 * Clears bondPending and shows the connecting overlay, then calls isConnected, which actually
	 * starts the connection through the TPS or general manager. If that start returns false, the
	 * overlay is hidden again. Callers must therefore store params with saveConnectParams before
	 * calling this.
	 */
	final  void showConnecting()
	{
		Activity act = AppUtils.currentActivity;
		// With no current activity the method returns before isConnected is reached, so no
		// connection is started either.
		if (null == act)
		{
			return;
		}

		bondPending = false;
		CustomWaittingLayout waittingLayout = (CustomWaittingLayout)act.findViewById(R.id.waittingLayout);
		if (null != waittingLayout)
		{
			waittingLayout.setLabel(AppUtils.getStringRes(R.string.string_prompt_connecting));
			waittingLayout.setVisibility(View.VISIBLE);
		}
		if(!isConnected() && null != waittingLayout)
		{
			waittingLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Acts only on WIFI_STATE_ENABLED. Scan-result broadcasts, which the receiver is also
	 * registered for, pass through without effect. The first enable event unregisters the
	 * receiver, hides the overlay and calls connect again.
	 */
	public class WifiStateReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action))
			{
				// The default of -1 keeps a missing extra out of the ENABLED case.
				int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
				switch (state)
				{
				case WifiManager.WIFI_STATE_ENABLED:
				{
					if (null != wifiStateReceiver)
					{
						getContext().unregisterReceiver(wifiStateReceiver);
						wifiStateReceiver = null;
						
						CustomWaittingLayout waittingLayout = (CustomWaittingLayout) AppUtils.currentActivity.findViewById(R.id.waittingLayout);
						if (null != waittingLayout)
						{
							waittingLayout.setVisibility(View.GONE);
						}
						
						connect();
					}
				}
					break;
				
				default:
					break;
				}
			}
		}
	}

	/**
	 * Stores the factory in the config, then refills the model selector with the factory's models
	 * for the current device type. Each label is the model's name for that factory and each id is
	 * the model's rank. Finally it selects the config's stored model by rank.
	 */
	private void refreshDeviceFactories(DeviceFactory factory)
	{
		if (null == rootView)
		{
			return;
		}

		DeviceConnectConfig config = getDeviceSettings();
		config.setDeviceFactory(factory);

		CustomTextViewLayoutSelect labelSelectType = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.linearLayout_ModelType);
		labelSelectType.clear();

		ArrayList<DeviceModel> deviceModelList = factory.getModels(config.getDeviceType());

		for (int i = 0; i < deviceModelList.size(); ++i)
		{
			DeviceModel deviceModel = deviceModelList.get(i);
			labelSelectType.addLabelWithId(deviceModel.getDeviceName(factory), deviceModel.getRank());
		}
		
		CustomTextViewLayoutSelect labelSelectDeviceFactory = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.linearLayout_DeviceFactory);
		DeviceModel deviceModel = config.getDeviceModel();
		
		// TPS 类型，如果厂家内只有一个机型，则把机型选项隐藏
		if (config.getDeviceType() == DeviceType2.TYPE_TPS && labelSelectType.size() <= 1 && labelSelectDeviceFactory.getVisibility() == View.VISIBLE)
		{
			// The model selector is hidden only when the factory selector is itself visible. When
			// factories are hidden, the model selector stays visible even with a single entry.
			labelSelectType.setVisibility(View.GONE);
		}
		else
		{
			labelSelectType.setVisibility(View.VISIBLE);
		}
		
		labelSelectType.selectById(deviceModel.getRank());
	}

	/**
	 * Stores the model, then refills the link-type selector with that model's link types, using
	 * the label and code of each. Wi-Fi links are skipped when the config is an AssistConfig. The
	 * previous link type is kept unless it was a demo type other than DEBUG. In that case the last
	 * non-DEBUG demo type in the new list is chosen, or BLUETOOTH if the list has none.
	 */
	private void refreshDeviceModels(DeviceModel deviceModel)
	{
		if (null == rootView)
		{
			return;
		}

		// Read before setDeviceModel so that the earlier choice can be kept across the model
		// change.
		DeviceLinkType oldDeviceLinkType = getDeviceSettings().getLinkType();
		getDeviceSettings().setDeviceModel(deviceModel);
		
		
		CustomTextViewLayoutSelect labelSelect = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.linearLayout_ConnectType);
		labelSelect.clear();
		
		ArrayList<DeviceLinkType> connectTypeList = deviceModel.getLinkTypes();
		DeviceLinkType connectType = DeviceLinkType.BLUETOOTH;
		
		for (int i = 0; i < connectTypeList.size(); ++i)
		{
			DeviceLinkType iDeviceLinkType = connectTypeList.get(i);
			
			if (iDeviceLinkType.isWifi() && getDeviceSettings() instanceof AssistConfig)
			{
				continue;
			}
			
			labelSelect.addLabelWithId(iDeviceLinkType.getLabel(), iDeviceLinkType.getCode());
			if (iDeviceLinkType.isDemo() && iDeviceLinkType != DeviceLinkType.DEBUG)
			{
				connectType = iDeviceLinkType;
			}
		}

		// Example: a previous BLUETOOTH or DEBUG link is kept, while a previous demo link is
		// replaced by the new model's last non-DEBUG demo link found in the loop.
		if (!oldDeviceLinkType.isDemo() || oldDeviceLinkType == DeviceLinkType.DEBUG)
		{
			connectType = oldDeviceLinkType;
		}

		labelSelect.selectById(connectType.getCode());
	}

	/**
	 * Saves the device type and shows the azimuth selector only for TPS. It then refills the
	 * factory selector in two passes: first the factories named in the saved factory config, in
	 * their saved order, then every remaining factory for this type in default order.
	 */
	private void refreshDeviceTypes(DeviceType2 deviceType)
	{
		if (null == rootView)
		{
			return;
		}

		saveDeviceType(deviceType);

		setViewVisibility(R.id.layoutSelect_AutoSurveyAzimuth, deviceType == DeviceType2.TYPE_TPS ? View.VISIBLE : View.GONE);
		
		CustomTextViewLayoutSelect labelSelect = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.linearLayout_DeviceFactory);
		labelSelect.clear();
		
		ArrayList<DeviceFactory> configDeviceFactories = DeviceFactory.getFactoryList(deviceType);

		labelSelect.clear();

		// 加载配置过的设备厂家
		ArrayList<DeviceFactory> includeDeviceFactories = new ArrayList<>();
		// The factory config is a |-separated list of ints. The low 12 bits hold a factory code,
		// and any bit in 0xF000 marks that factory hidden. Example '5|4097': code 5 is listed
		// first; 4097 is 0x1001, so code 1 is hidden. Because code 1 is still added to
		// includeDeviceFactories, the second loop also leaves it out.
		String deviceFactoriesConfig = getDeviceSettings().getDeviceFactoryConfig();
		if (!deviceFactoriesConfig.isEmpty())
		{
			DelimitedRecord fields = new DelimitedRecord();
			fields.split(deviceFactoriesConfig, "\\|");
			fields.removeEmptyFields();

			for (int i = 0; i < fields.getCount(); ++i)
			{
				DeviceFactory factory = DeviceFactory.fromCode(fields.getInt(i) & 0xFFF);
				includeDeviceFactories.add(factory);
				
				// 高位标志表示该厂家不显示
				if ((fields.getInt(i) & 0xF000) > 0)
				{
					continue;
				}
				
				// A saved code is shown only if it belongs to this device type's factory list, so
				// codes that do not belong to this type are not shown.
				for (int j = 0; j < configDeviceFactories.size(); ++j)
				{
					if (configDeviceFactories.get(j) == factory)
					{
						labelSelect.addLabelWithId(factory.getDisplayName(), factory.getCode());
						break;
					}
				}
			}
		}

		// 加载其他设备
		for (int i = 0; i < configDeviceFactories.size(); ++i)
		{
			DeviceFactory factory = configDeviceFactories.get(i);

			boolean isExist = false;
			for (int j = 0; j < includeDeviceFactories.size(); ++j)
			{
				if (includeDeviceFactories.get(j) == factory)
				{
					isExist = true;
					break;
				}
			}
			
			if (!isExist)
			{
				labelSelect.addLabelWithId(factory.getDisplayName(), factory.getCode());
			}
		}
		
		// The setting click handler is attached only when the type has more than two factories or
		// a saved order already exists.
		if (configDeviceFactories.size() > 2 || !deviceFactoriesConfig.isEmpty())
		{
			labelSelect.setOnSettingClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Builds the full |-joined code list for this type; codes 3, 7 and 9, for
					// example, give '3|7|9'. This call uses the fragment's startActivityForResult
					// with code 1406, and onActivityResult saves the returned config and rebuilds
					// this list.
					String deviceFactories = "";

					for (int i = 0; i < configDeviceFactories.size(); ++i)
					{
						if (i != 0)
						{
							deviceFactories += "|";
						}

						deviceFactories += TextFormat.formatInt(configDeviceFactories.get(i).getCode());
					}

					Intent intent = new Intent(getContext(), DeviceFactoryManageActivity.class);
					intent.putExtra("SelectDeviceFactory", getDeviceSettings().getDeviceFactoryConfig());
					intent.putExtra("DeviceFactoryList", deviceFactories);
					startActivityForResult(intent, 1406);
				}
			});
		}
		
		// The factory is read after saveDeviceType, so it comes from the config of the newly
		// chosen type.
		DeviceFactory deviceFactory = getDeviceSettings().getDeviceFactory();
		
		// 允许显示两个固定的默认厂家
		if (deviceFactory == DeviceFactory.TYPE_FACTORY_YPP || deviceFactory == DeviceFactory.TYPE_FACTORY_SHARE)
		{
			labelSelect.setVisibility(View.VISIBLE);
		}
		else
		{
			// For any factory other than the two fixed ones, the selector is shown only when the
			// type offers two or more factories.
			labelSelect.setVisibility(configDeviceFactories.size() > 1 ? View.VISIBLE : View.GONE);
		}
		
		labelSelect.selectById(deviceFactory.getCode());
	}

	/**
	 * Starts a connection and does not merely query one: it calls startConnect on the TPS manager
	 * or connect on the general manager and returns whether that start succeeded.
	 */
	protected boolean isConnected()
	{
		if (getDeviceType() == DeviceType2.TYPE_TPS)
		{
			return TpsDeviceManager.getInstance().startConnect();
		}
		
		return DeviceConnectionManager.getInstance().connect();
	}

	/**
	 * 配对请求后继续蓝牙连接
	 */
	public void connectAfterBond() {
		if (!bondPending) return;
		bondPending = false;

		DeviceConnectConfig config = getDeviceSettings();
		DeviceLinkType linkType = config.getLinkType();
		if (!linkType.isBluetoothPrimary()) return;

		String name = config.getBluetoothName();
		String address = config.getBluetoothAddress();
		config.addBluetoothDevice(name, address, config.getBluetoothType());

		String params;
		// Shared remote links prefix the code of the matching server link type and a colon, as in
		// CODE:NAME|ADDR; every other link uses NAME|ADDR.
		if (linkType == DeviceLinkType.REMOTE_BLUETOOTH_SHARED) {
			params = TextFormat.format2("%d:%s|%s",
					DeviceLinkType.BLUETOOTH_SERVER.getCode(), name, address);
		} else if (linkType == DeviceLinkType.REMOTE_BLUETOOTH_WLT_SHARED) {
			params = TextFormat.format2("%d:%s|%s",
					DeviceLinkType.BLUETOOTH_WLT_SERVER.getCode(), name, address);
		} else {
			params = TextFormat.format2("%s|%s", name, address);
		}
		saveConnectParams(config.getDeviceModel(), linkType, params, config.getBluetoothType());

		showConnecting();
	}

	/**
	 * Closes the key-query client and unregisters all three receivers this class registers,
	 * nulling each field. Unlike stopAll, it leaves the Wi-Fi helper and any live device
	 * connection untouched.
	 */
	public void unregisterReceivers() 
	{
		if(null != serverConnector)
		{
			serverConnector.close();
			serverConnector = null;
		}
		
		if (null != bluetoothStateReceiver)
		{
			getContext().unregisterReceiver(bluetoothStateReceiver);
			bluetoothStateReceiver = null;
		}
		
		if (null != bondReceiver)
		{
			getContext().unregisterReceiver(bondReceiver);
			bondReceiver = null;
		}
		
		if (null != wifiStateReceiver)
		{
			getContext().unregisterReceiver(wifiStateReceiver);
			wifiStateReceiver = null;
		}
	}

	/**
	 * Maps the current device type to its config singleton. Any type not listed here falls back to
	 * DeviceConnectConfig. Because the type is read again on every call, code that runs after
	 * saveDeviceType sees the new type's config.
	 */
	protected DeviceConnectConfig getDeviceSettings()
	{
		switch (getDeviceType())
		{
		case TYPE_TPS:
			return TpsDeviceConnectConfig.getInstance();
		case TYPE_SLAM:
			return SlamDeviceConfig.getInstance();
		case TYPE_LOCAL:
			return LocalDeviceConnectConfig.getInstance();
		case TYPE_EXPAND:
			return ExpandDeviceConnectConfig.getInstance();
		default:
			break;
		}
		
		return DeviceConnectConfig.getInstance();
	}

	/**
	 * Reads the saved valid device type on each call rather than caching it in the fragment.
	 */
	protected DeviceType2 getDeviceType()
	{
		return SoftwareSettings.getInstance().getValidDeviceType();
	}

	/**
	 * Bit 0x01 marks GNSS, 0x02 TPS and 0x04 SLAM, each set from the app settings' availability
	 * flags. For example, GNSS plus TPS gives 0x03.
	 */
	protected int getDeviceTypeMask()
	{
		int deviceMask = 0;

		if(AppUtils.getSettings().isGnssAvailable())
		{
			deviceMask |= 0x01;
		}

		if(AppUtils.getSettings().isTpsAvailable())
		{
			deviceMask |= 0x02;
		}
		
		if(AppUtils.getSettings().isSlamAvailable())
		{
			deviceMask |= 0x04;
		}

		return deviceMask;
	}

	/**
	 * Binds the four action buttons before the root-view check, then fills the azimuth interval
	 * selector and wires the selectors to onSelected. It fills the device-type selector from the
	 * mask and ends with updateConnectParams, which sets the button and lock state.
	 */
	protected void initViews()
	{
		bindClickListener(R.id.button_Debug, this);
		bindClickListener(R.id.button_Shared, this);
		bindClickListener(R.id.button_Connect, this);
		bindClickListener(R.id.button_Stop, this);
		
		if (null == rootView)
		{
			return;
		}

		CustomTextViewLayoutSelect autoSurveyAzimuthIntervalLayout = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_AutoSurveyAzimuth);
		// Each id is an interval in milliseconds, with 0 meaning off. '2HZ' has id 500 because two
		// readings per second are 500 ms apart.
		autoSurveyAzimuthIntervalLayout.addLabelWithId(getString(R.string.button_close), 0);
		autoSurveyAzimuthIntervalLayout.addLabelWithId("2HZ", 500);
		autoSurveyAzimuthIntervalLayout.addLabelWithId("1S", 1000);
		autoSurveyAzimuthIntervalLayout.addLabelWithId("1.5S", 1500);
		autoSurveyAzimuthIntervalLayout.addLabelWithId("2S", 2000);
		autoSurveyAzimuthIntervalLayout.addLabelWithId("3S", 3000);
		autoSurveyAzimuthIntervalLayout.addLabelWithId("5S", 5000);

		final int surveyAzimuthInterval = SoftwareSettings.getInstance().getSurveyAzimuthInterval();
		autoSurveyAzimuthIntervalLayout.selectById(surveyAzimuthInterval);
		
		autoSurveyAzimuthIntervalLayout.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			@Override
			public void onSelected(View v, String value, int id)
			{
				// The new interval is stored, applied to the TPS survey controller's mode, and
				// only then saved.
				SoftwareSettings.getInstance().setAutoSurveyAzimuthInterval(id);
				TpsSurveyController.getInstance().setModeFromInstrument();
				SoftwareSettings.getInstance().saveConfig();
			}
		});
		
		CustomTextViewLayoutSelect linearLayout_ConnectType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.linearLayout_ConnectType);

		linearLayout_ConnectType.setSelectListener(this);
		
		((CustomTextViewLayoutSelect) rootView.findViewById(R.id.linearLayout_ModelType)).setSelectListener(this);
		((CustomTextViewLayoutSelect) rootView.findViewById(R.id.linearLayout_DeviceFactory)).setSelectListener(this);
		
		CustomTextViewLayoutSelect labelSelect = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.linearLayout_DeviceType);
		labelSelect.setSelectListener(this);
		labelSelect.clear();

		// Labels are added in the order GNSS, SLAM, TPS, then local and expand, which differs from
		// the bit order; bits 0x08 and 0x10 select the last two.
		int deviceTypeMask = getDeviceTypeMask();
		if ((deviceTypeMask & 0x01) > 0)
		{
			labelSelect.addLabelWithId(DeviceType2.TYPE_GNSS.getName(), DeviceType2.TYPE_GNSS.getId());
		}
		
		if ((deviceTypeMask & 0x04) > 0)
		{
			labelSelect.addLabelWithId(DeviceType2.TYPE_SLAM.getName(), DeviceType2.TYPE_SLAM.getId());
		}
		
		if ((deviceTypeMask & 0x02) > 0)
		{
			labelSelect.addLabelWithId(DeviceType2.TYPE_TPS.getName(), DeviceType2.TYPE_TPS.getId());
		}

		if ((deviceTypeMask & 0x08) > 0)
		{
			labelSelect.addLabelWithId(DeviceType2.TYPE_LOCAL.getName(), DeviceType2.TYPE_LOCAL.getId());
		}
		
		if ((deviceTypeMask & 0x10) > 0)
		{
			labelSelect.addLabelWithId(DeviceType2.TYPE_EXPAND.getName(), DeviceType2.TYPE_EXPAND.getId());
		}
		
		DeviceType2 deviceType = getDeviceType();
		labelSelect.selectById(deviceType.getId());
		
		// With at most one entry there is nothing to choose, so the device-type selector is
		// hidden.
		if (labelSelect.size() <= 1)
		{
			labelSelect.setVisibility(View.GONE);
		}

		updateConnectParams();
	}

	/**
	 * For TPS this reports the manager's connected flag; otherwise it reports whether
	 * auto-reconnect is on, a flag that closeConnection clears. connect, stopAll, setConnectType
	 * and updateConnectParams all branch on this value.
	 */
	protected boolean isCommunicating()
	{
		if (getDeviceType() == DeviceType2.TYPE_TPS)
		{
			return TpsDeviceManager.getInstance().isConnected();
		}
		
		return DeviceConnectionManager.getInstance().isAutoReconnect();
	}

	/**
	 * The Debug button is shown only when the active manager's IO device reports itself available.
	 */
	protected boolean isDebugEnabled()
	{
		if (getDeviceType() == DeviceType2.TYPE_TPS)
		{
			return TpsDeviceManager.getInstance().getIoDevice().isAvailable();
		}

		return DeviceConnectionManager.getInstance().getDeviceIo().isAvailable();
	}
	
	/**
	 * Edits the device's Bluetooth name. An empty trimmed name is rejected with a prompt.
	 * Otherwise the name is saved, sent to the device as a CRLF-terminated SET,BLUETOOTH_NAME text
	 * command, and setConnectType redraws the parameter row with the new name.
	 */
	void showNameInputDialog()
	{
		LayoutInflater inflater    = LayoutInflater.from(AppUtils.currentActivity);
		
		View          layoutDialog = inflater.inflate(R.layout.layout_input_name, null, false);
		
		CustomEditTextLayout nameEdit = (CustomEditTextLayout)layoutDialog.findViewById(R.id.editText_Name);
		
		nameEdit.setTextInternal(getDeviceSettings().getBluetoothName());

		MessageDialog dlg = new MessageDialog(AppUtils.currentActivity, layoutDialog, AppUtils.getStringRes(R.string.string_device_linker_type_bluetooth), AppUtils.getStringRes(R.string.button_ok), AppUtils.getStringRes(R.string.button_cancel));
		
		dlg.setListener(new MessageDialog.OnDialogButtonListener() {
			
			@Override
			public void onPositiveClick(View dialogView, DialogInterface dlg, int which) {

				CustomEditTextLayout nameEdit = (CustomEditTextLayout)dialogView.findViewById(R.id.editText_Name);
				
				String name = nameEdit.getText().toString().trim();
				
				if (name.isEmpty())
				{
					showMessageById(R.string.string_prompt_input_name_error);
					
					return;
				}

				// The config is saved before the command is sent, so the stored name changes even
				// if the device does not apply it.
				getDeviceSettings().setBluetoothName(name);
				getDeviceSettings().save();
				DeviceConnectionManager.getInstance().sendString(TextFormat.format2("SET,BLUETOOTH_NAME,%s\r\n", name));

				setConnectType(getDeviceSettings().getLinkType());
			}
			
			@Override
			public void onNegativeClick(View dialogView, DialogInterface dlg, int which) {
			}
		});
		
		dlg.show();
	}
	
	/**
	 * Does nothing while a connection is active. Each link-type group either builds params and
	 * falls through to saveConnectParams and showConnecting, or returns early. Early returns
	 * happen on a failed check, or after starting an asynchronous step: enabling a radio, pairing,
	 * BLE discovery, a key query or a Wi-Fi join.
	 */
	public void connect()
	{
		if (isCommunicating())
		{
			return;
		}

		DeviceConnectConfig config = getDeviceSettings();
		DeviceLinkType deviceLinkType = config.getLinkType();

		// Remote links are refused when the manager's overtime check for the remote TPS menu
		// returns true.
		if (deviceLinkType.isRemoteLink())
        {
            if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_REMOTE_TPS))
            {
                return ;
            }
        }

		String params = "";

		switch (deviceLinkType.ordinal())
		{
		// Ordinal 90 builds no params, so an empty string goes straight to saveConnectParams.
		case 90:
			break;

		case 51:
		{
			// If the typed serial equals the stored one and a key is already stored, that key
			// becomes the params and the connection goes ahead. Otherwise the serial is stored,
			// the key is cleared, and a server query is sent instead of connecting.
			String serialNo = primaryEdit.getText().toString();
			if (serialNo.equals(config.getTpsDeviceId()) && !config.getAlphaSdkKey().isEmpty())
			{
				params = config.getAlphaSdkKey();
				break;
			}

			config.setTpsDeviceId(serialNo);
			config.setAlphaSdkKey("");

			if (null == serverConnector)
			{
				serverConnector = new RegisterNetworkClient();
				serverConnector.setListener(new IoListener()
				{
					@Override
					public void onConnectResult(boolean result)
					{
						// The overlay is hidden through runOnUiThread, so the view change runs on
						// the UI thread whichever thread delivers the result. The timeout toast is
						// shown only when the result is false.
						AppUtils.currentActivity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								CustomWaittingLayout waittingLayout = (CustomWaittingLayout)AppUtils.currentActivity.findViewById(R.id.waittingLayout);
								if (null != waittingLayout)
								{
									waittingLayout.setVisibility(View.GONE);
								}
							}
						});

						if (!result)
						{
							AppUtils.showToast(getString(R.string.string_prompt_connect_server_overtime), true);
						}
					}

					@Override
					public void onDisconnected() {
					}
				});
			}

			// Sends the serial together with the software license key. This branch returns without
			// connecting, so only a later connect call with the same serial can use a stored key.
			serverConnector.sendQuery(serialNo, SoftwareLicense.getInstance().getLicenseKey());

			CustomWaittingLayout waittingLayout = (CustomWaittingLayout)AppUtils.currentActivity.findViewById(R.id.waittingLayout);
			if (null != waittingLayout)
			{
				waittingLayout.setLabel(AppUtils.getStringRes(R.string.toast_wait));
				waittingLayout.setVisibility(View.VISIBLE);
			}
			return;
		}

		// Bluetooth link types
		case 0:
		case 77:
		case 45:
		case 54:
		case 14:
		case 19:
		case 23:
		case 17:
		case 27:
		case 44:
		case 22:
		case 18:
		case 26:
		case 25:
		case 32:
		case 55:
		case 63:
		case 64:
		case 67:
		case 73:
		case 21:
		case 41:
		case 20:
		case 79:
		case 78:
		case 82:
		case 49:
		case 62:
		case 50:
		case 76:
		case 91:
		case 93:
		case 92:
		case 94:
		{
			if (!ensureBluetoothEnabled())
			{
				showMessageById(R.string.toast_turning_on_bluetooth);
				return;
			}

			// An empty address means no device has been picked yet, so the picker is opened
			// directly through paramClickListener.
			if (config.getBluetoothAddress().isEmpty())
			{
				showMessageById(R.string.toast_select_bluetooth_to_connect);
				paramClickListener.onClick(rootView.findViewById(R.id.linearLayout_ConnectParam));
				return;
			}

			// Clears any earlier pending bond before choosing which path to take.
			bondPending = false;

			// 这几种 BLE 连接在蓝牙类型未知时先搜索设备
			if ((deviceLinkType == DeviceLinkType.BLUETOOTH_BLE_ALPHA || deviceLinkType == DeviceLinkType.BLUETOOTH_ALLY_NAV_BLE || deviceLinkType == DeviceLinkType.BLUETOOTH_BLE_FMI) && (config.getBluetoothType() & 0x03) <= 0)
			{
				// For the three BLE link types tested above, an unknown stored type (no bit in
				// 0x03) starts discovery instead. BluetoothStateReceiver matches the device by
				// name, stores the discovered type and starts the connection, so this path returns
				// without saving params.
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
				intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
				intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
				
				if (null == bluetoothStateReceiver)
				{
					bluetoothStateReceiver = new BluetoothStateReceiver();
					getContext().registerReceiver(bluetoothStateReceiver, intentFilter);
				}
				
				BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (null != bluetoothAdapter)
				{
					bluetoothAdapter.startDiscovery();
				}
				
				CustomWaittingLayout waittingLayout = (CustomWaittingLayout)AppUtils.currentActivity.findViewById(R.id.waittingLayout);
				if (null != waittingLayout)
				{
					waittingLayout.setLabel(AppUtils.getStringRes(R.string.string_prompt_connecting));
					waittingLayout.setVisibility(View.VISIBLE);
				}
				
				return;
			}

			if (deviceLinkType.isBluetoothPrimary())
			{
				// getDefaultAdapter is non-null here, because ensureBluetoothEnabled already
				// returned true, which it does only when an adapter exists and is on.
				BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(config.getBluetoothAddress());
				// Only a device with no bond (BOND_NONE) triggers createBond and sets bondPending;
				// the connection then waits for connectAfterBond. Devices that are bonded or still
				// bonding carry on to build params.
				if (device.getBondState() == BluetoothDevice.BOND_NONE)
				{
					if (null == bondReceiver)
					{
						IntentFilter intentFilter = new IntentFilter();
						intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);

						bondReceiver = new BluetoothBondReceiver();
						getContext().registerReceiver(bondReceiver, intentFilter);
					}

					device.createBond();
					bondPending = true;

					CustomWaittingLayout waittingLayout = (CustomWaittingLayout)AppUtils.currentActivity.findViewById(R.id.waittingLayout);
					if (null != waittingLayout)
					{
						waittingLayout.setLabel(AppUtils.getStringRes(R.string.toast_wait));
						waittingLayout.setVisibility(View.VISIBLE);
					}
					return;
				}
			}
			
			String name = config.getBluetoothName();
			String address = config.getBluetoothAddress();
			// Records the chosen device in the config's Bluetooth device list before connecting.
			config.addBluetoothDevice(name, address, config.getBluetoothType());

			if (deviceLinkType == DeviceLinkType.REMOTE_BLUETOOTH_SHARED)
			{
				params = TextFormat.format2("%d:%s|%s",
						DeviceLinkType.BLUETOOTH_SERVER.getCode(), name, address);
			}
			else if (deviceLinkType == DeviceLinkType.REMOTE_BLUETOOTH_WLT_SHARED)
			{
				params = TextFormat.format2("%d:%s|%s",
						DeviceLinkType.BLUETOOTH_WLT_SERVER.getCode(), name, address);
			}
			else
			{
				params = TextFormat.format2("%s|%s", name, address);
			}
		}
			break;

		// Wi-Fi link types
		case 43:
		case 56:
		case 70:
		case 34:
		case 66:
		case 40:
		case 38:
		case 36:
		case 65:
		case 80:
		case 81:
		case 83:
		case 68:
		case 57:
		case 72:
		{
			// Wi-Fi checks run in this order: radio on, location permission, location services, a
			// stored network name, and finally being joined to that network. Each failure returns
			// without saving params.
			if (!ensureWifiEnabled())
			{
				showMessageById(R.string.toast_turning_on_wifi);
				return;
			}
			
			if (!ensureLocationPermission())
			{
				return;
			}
			
			if (!isLocationEnabled(getContext()))
			{
				showMessageById(R.string.toast_enable_location);
				
				// 跳转设置页面手动打开
				Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				// Uses the fragment's startActivity with no result code, so the user must press
				// connect again after returning.
				startActivity(locationIntent);
				return;
			}

			if (config.getWifiName().isEmpty())
			{
				showMessageById(R.string.toast_select_wifi_to_connect);
				return;
			}
			
			// If the device is not on the stored network, special device types open the system
			// Wi-Fi settings, and other devices start WifiConnectHelper on a new thread that
			// reports to wifiCallback. Either way connect returns, so no params are saved on this
			// pass.
			if (!WifiConnectHelper.isCurrentSsid(config.getWifiName(), true))
			{
                if (WifiConnectHelper.isSpecialDeviceType())
                {
                    ensureWifiEnabled();
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    if (intent.resolveActivity(AppUtils.currentActivity.getPackageManager()) != null)
                    {
                        getHostActivity().startActivityForResult(intent, 1832);
                    }
                }
                else
                {
                    // The thread copies the field into a local and checks it for null, because
                    // stopAll can reset and null the field after the thread has been created.
                    wifiHelper = new WifiConnectHelper();
                    (new Thread(new Runnable() {
                        @Override
                        public void run() {
                            WifiConnectHelper helper = wifiHelper;
                            if (null != helper) {
                                helper.startConnect(getDeviceSettings().getWifiName(), wifiCallback);
                            }
                        }
                    })).start();
                }
				
				return;
			}

			// A network name N with stored address A gives the params 'N|A'.
			params = TextFormat.format2("%s|%s", config.getWifiName(), config.getWifiAddress());
		}
		break;

		case 9:
		{
			// Builds the five colon-separated fields host:port:mountpoint:deviceId:tag. The mount
			// point comes from the NtripSearchActivity result and the device id from the license.
			params = TextFormat.format2("%s:%d:%s:%s:%s", "debug.relay.example", 4060, config.getMountPoint(), SoftwareLicense.getInstance().getDeviceId(), "debug");
		}
		break;

		case 8:
		{
			// Copies the widget values into the config first so that they persist, then builds
			// device|baud; for example, device D at 115200 gives 'D|115200'.
			config.setUsbDevice(usbSelect.getText());
			config.setUsbBaudRate(baudRateSelect.getIntValue());
			params = TextFormat.format2("%s|%d", config.getUsbDevice(), config.getUsbBaudRate());
		}
		break;

		case 4:
		case 15:
		{
			// Stores the serial port and baud first, then builds port|baud; for example,
			// 'ttyHSL1|9600'.
			config.setSerialPort(serialPortSelect.getText());
			config.setSerialBaudRate(baudRateSelect.getIntValue());
			params = TextFormat.format2("%s|%d", config.getSerialPort(), config.getSerialBaudRate());
		}
		break;

		case 84:
		{
			params = config.getDebugFilePath();
		}
		break;

		case 6:
		case 86:
		case 85:
		case 87:
		case 88:
		case 89:
		{
			params = config.getDemoConfig();
		}
		break;

		case 1:
		case 2:
		{
			// Stores the typed host and port, then builds host:port; host H with port 9000 gives
			// 'H:9000'.
			config.setServerHost(primaryEdit.getText().toString());
			config.setServerPort(secondaryEdit.getIntValue());
			params = TextFormat.format2("%s:%d", config.getServerHost(), config.getServerPort());
		}
		break;

		case 3:
		{
            // UDP needs three fields: host:receivePort:sendPort, for example 'H:9001:9002'.
            config.setUdpHost(primaryEdit.getText().toString());
            config.setUdpReceivePort(secondaryEdit.getIntValue());
            config.setUdpSendPort(tertiaryEdit.getIntValue());
            params = TextFormat.format2("%s:%d:%d", config.getUdpHost(), config.getUdpReceivePort(), config.getUdpSendPort());
        }
        break;

		case 31:
		case 69:
		{
			config.setServerHost(primaryEdit.getText().toString());
			params = config.getServerHost();
		}
		break;

		case 46:
		case 47:
		{
			// The typed SDK key is stored and passed unchanged as the params.
			config.setRentalixSdkKey(primaryEdit.getText().toString());
			params = config.getRentalixSdkKey();
		}
		break;

		default:
			break;
		}
		
		// Every branch that does not return ends here, including default with an empty string.
		// Params must be saved before showConnecting, because that is where the connection starts.
		saveConnectParams(config.getDeviceModel(), deviceLinkType, params, config.getBluetoothType());

		showConnecting();
	}

	/**
	 * Opens the TPS or general IO debug screen unless the active manager's connect state is FAIL.
	 */
	protected void openDebugIo()
	{
		if (getDeviceType() == DeviceType2.TYPE_TPS)
		{
			if (TpsDeviceManager.getInstance().getConnectState() == IoCallback.ConnectResult.FAIL)
			{
				AppUtils.showPrompt(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
				return;
			}
			
			// 普通调试界面
			Intent intent = new Intent();
			intent.setClass(getContext(), DebugTpsIoDataActivity.class);
			startActivity(intent);
		}
		else
		{
			if (DeviceConnectionManager.getInstance().getConnectState() == IoCallback.ConnectResult.FAIL)
			{
				AppUtils.showPrompt(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
				return;
			}

			// 普通调试界面
			Intent intent = new Intent();
			intent.setClass(getContext(), DebugIoDataActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * After the overtime check, only TPS opens the shared-settings screen, with code 317; for
	 * other types nothing happens. onActivityResult refreshes the parameters after 317 only when
	 * the current device is one of the two auto device classes.
	 */
	protected void openSharedSettings()
	{
		if(DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_NULL))
		{
			return;
		}
		
		if (getDeviceType() == DeviceType2.TYPE_TPS)
		{
			if (TpsDeviceManager.getInstance().getConnectState() == IoCallback.ConnectResult.FAIL)
			{
				AppUtils.showPrompt(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
				return;
			}
			
			Intent intent = new Intent();
			intent.setClass(getContext(), ConnectSharedSettingActivity.class);
			startActivityForResult(intent, 317);
		}
	}
	
	/**
	 * First cancels every pending step: the bond flag, the Wi-Fi helper, the key client, and the
	 * Wi-Fi and Bluetooth state receivers, so that none of them can call connect later. Only then,
	 * and only if communicating, does it close the connection and refresh the view. When idle, the
	 * view is not refreshed here.
	 */
	public void stopAll()
	{
        bondPending = false;
        if(null != wifiHelper)
		{
			wifiHelper.reset();
			wifiHelper = null;
		}
		
		if (null != serverConnector)
		{
			// The listener is detached before close, so a late result can no longer hide the
			// overlay or show the timeout toast.
			serverConnector.setListener(null);
			serverConnector.close();
			serverConnector = null;
		}
		
		if (null != wifiStateReceiver)
		{
			getContext().unregisterReceiver(wifiStateReceiver);
			wifiStateReceiver = null;
		}
		
		if (null != bluetoothStateReceiver)
		{
			getContext().unregisterReceiver(bluetoothStateReceiver);
			bluetoothStateReceiver = null;
		}

		if (!isCommunicating())
		{
			return;
		}

		closeConnection();
		updateConnectParams();
	}

	/**
	 * Writes and saves only when the type actually changes, so selecting the same type again
	 * triggers no save.
	 */
	protected void saveDeviceType(DeviceType2 deviceType)
	{
		if (SoftwareSettings.getInstance().getValidDeviceType() != deviceType)
		{
			SoftwareSettings.getInstance().setDeviceType(deviceType);
			SoftwareSettings.getInstance().saveConfig();
		}
	}

	/**
	 * Sends the model to the manager that owns the current device type, and does nothing else.
	 */
	protected void saveDeviceModel(DeviceModel deviceModel)
	{
		if (getDeviceType() == DeviceType2.TYPE_TPS)
		{
			TpsDeviceManager.getInstance().setDeviceType(deviceModel);
		}
		else
		{
			DeviceConnectionManager.getInstance().setDeviceModel(deviceModel);
		}
	}
	
	/**
	 * Dispatches by view id to the matching refresh. The device type is looked up by id; the
	 * factory, model and link type are looked up by code.
	 */
	@Override
	public void onSelected(View v, String value, int id)
	{
		if (v.getId() == R.id.linearLayout_DeviceType)
		{
			refreshDeviceTypes(DeviceType2.fromId(id));
		}
		else 
			if (v.getId() == R.id.linearLayout_DeviceFactory)
		{
			refreshDeviceFactories(DeviceFactory.fromCode(id));
		}
		else 
			if (v.getId() == R.id.linearLayout_ModelType)
			{
				refreshDeviceModels(DeviceModel.fromCode(id));
			}
			else 
				if (v.getId() == R.id.linearLayout_ConnectType)
				{
					setConnectType(DeviceLinkType.fromCode(id));
				}
	}

	/**
	 * Gives the manager for the current device type three things in order: the link type with
	 * Bluetooth type, then the model, then the params (parseAddress for TPS, writeText otherwise).
	 * It does not connect; showConnecting starts the link afterwards.
	 */
	protected void saveConnectParams(DeviceModel deviceModel, DeviceLinkType deviceLinkType, String params, int bluetoothType)
	{
		if (getDeviceType() == DeviceType2.TYPE_TPS)
		{
			TpsDeviceManager.getInstance().selectIoType(deviceLinkType, bluetoothType);
			TpsDeviceManager.getInstance().setDeviceType(deviceModel);
			
			TpsDeviceManager.getInstance().parseAddress(params);
		}
		else
		{
			DeviceConnectionManager.getInstance().selectConnectionType(deviceLinkType, bluetoothType);
			DeviceConnectionManager.getInstance().setDeviceModel(deviceModel);
			DeviceConnectionManager.getInstance().writeText(params);
		}
	}

	/**
	 * Clears the connected or auto-reconnect flag before disconnecting. isCommunicating reads
	 * those same flags, so it returns false afterwards.
	 */
	protected void closeConnection()
	{
		if (getDeviceType() == DeviceType2.TYPE_TPS)
		{
			TpsDeviceManager.getInstance().setConnected(false);
			TpsDeviceManager.getInstance().disconnect();
		}
		else
		{
			DeviceConnectionManager.getInstance().setAutoReconnect(false);
			DeviceConnectionManager.getInstance().disconnect();
		}
	}

	/**
	 * Switches the screen between connected and idle according to isCommunicating. When connected
	 * it shows Stop, and Debug if available, locks every parameter widget and selector, and for
	 * TPS sets up the Bluetooth-service and serial-service toggles. When idle it shows Connect,
	 * hides those toggles and unlocks everything.
	 */
	public void updateConnectParams()
	{
		CustomTextViewListLayout connectParamLayout = (CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_ConnectParam);

		if (isCommunicating())
		{
			boolean isBluetoothSpp = false;
			String  nmeaPort = "";

			if (getDeviceType() == DeviceType2.TYPE_TPS)
			{
				// Toggle setup runs only when model codes exist. The current device object decides
				// the setup when there is one; otherwise the current TPS command type decides.
				if (DeviceModel.hasModelCode())
				{
					if (null != DeviceConnection.getCurrentDevice())
					{
						setViewVisibility(R.id.button_Shared, DeviceConnection.getCurrentDevice().supportsCommand() ? View.VISIBLE : View.GONE);

						// These two device classes, the auto device class and the two command
						// types checked below all enable the Bluetooth service toggle. Only the
						// auto device class with the HSL port setting on also sets the ttyHSL1
						// serial port.
						if (DeviceConnection.getCurrentDevice() instanceof RentalixTspadDevice || DeviceConnection.getCurrentDevice() instanceof SouthTsAutoIo)
						{
							isBluetoothSpp = true;
						}
						else 
							if (DeviceConnection.getCurrentDevice() instanceof RentalixTpsAutoDevice)
							{
								isBluetoothSpp = true;

								if (AppUtils.getSettings().isHslPortEnabled()) {
									nmeaPort = "ttyHSL1";
								}
							}
					}
					else
					{
						if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_ALPHA_AUTO)
						{
							setViewVisibility(R.id.button_Shared, View.VISIBLE);
							isBluetoothSpp = true;
						}
						else
						{
							setViewVisibility(R.id.button_Shared, View.GONE);
							
							if (TpsCommandBase.getCurrent().getCommandType() == CommandType.TYPE_COMMAND_TPS_ALPHA_PAD)
							{
								isBluetoothSpp = true;
							}
						}
					}
				}
				
				// 蓝牙服务
				if (isBluetoothSpp)
				{
					CustomCheckButton checkButton_BluetoothService = (CustomCheckButton) rootView.findViewById(R.id.checkButton_BluetoothService);

					// Full setup runs only while the toggle is still GONE, so listeners are
					// attached once per visibility cycle. The idle branch hides the toggle again,
					// which lets the next connection set it up afresh.
					if (checkButton_BluetoothService.getVisibility() == View.GONE)
					{
						// Devices outside the auto group use BluetoothServerClient. The two auto
						// classes and the auto command type go through DeviceNetworkManager
						// channels instead.
						if (!(DeviceConnection.getCurrentDevice() instanceof RentalixTpsAutoDevice) && !(DeviceConnection.getCurrentDevice() instanceof SouthTsAutoIo) && TpsCommandBase.getCurrent().getCommandType() != CommandType.TYPE_COMMAND_TPS_ALPHA_AUTO)
						{
							checkButton_BluetoothService.setVisibility(View.VISIBLE);

							checkButton_BluetoothService.setChecked(BluetoothServerClient.getInstance().isConnected());

							BluetoothServerClient.getInstance().setListener(new IoCallback()
							{
								@Override
								public void onDisconnected() {
								}
								
								@Override
								public void onConnectResult(boolean result)
								{
									if (!result)
									{
										setCheckedState(R.id.checkButton_BluetoothService, Boolean.FALSE);
									}
								}
							});
						}
						else
						{
							// Uses the long-service label only when the device is the auto TPS
							// class and the network manager's type is not BLUETOOTH_SERVER;
							// otherwise it uses the plain label.
							setViewText(R.id.checkButton_BluetoothService, getString((DeviceConnection.getCurrentDevice() instanceof RentalixTpsAutoDevice && DeviceNetworkManager.getInstance().getConnectionType() != DeviceLinkType.BLUETOOTH_SERVER) ? R.string.string_long_bluetooth_service : R.string.string_bluetooth_service));
								
							checkButton_BluetoothService.setChecked(DeviceNetworkManager.getInstance().isChannelConnected());
							// The toggle is shown when the channel is down or uses one of the two
							// Bluetooth server types. A connected channel of any other type leaves
							// it GONE.
							if (!DeviceNetworkManager.getInstance().isChannelConnected() || DeviceNetworkManager.getInstance().getConnectionType() == DeviceLinkType.BLUETOOTH_SERVER || DeviceNetworkManager.getInstance().getConnectionType() == DeviceLinkType.BLUETOOTH_WLT_SERVER)
							{
								checkButton_BluetoothService.setVisibility(View.VISIBLE);
							}
							
							DeviceNetworkManager.getInstance().setCallback(new IoCallback()
							{
								@Override
								public void onDisconnected() {
								}

								@Override
								public void onConnectResult(boolean result)
								{
									if (!result)
									{
										setCheckedState(R.id.checkButton_BluetoothService, Boolean.FALSE);
									}
								}
							});
						}
						
						checkButton_BluetoothService.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
						{
							@Override
							public void onCheckedChanged(Button button, boolean isChecked)
							{
								// For the auto TPS class, checking a disconnected channel first
								// requires the radio for BLUETOOTH_SERVER, or else switches to
								// BLUETOOTH_WLT_SERVER, and then reconnects. Unchecking
								// disconnects. If the radio is off, the toggle is reset to
								// unchecked.
								if(DeviceConnection.getCurrentDevice() instanceof RentalixTpsAutoDevice)
								{
									if (isChecked)
									{
										if (!DeviceNetworkManager.getInstance().isChannelConnected())
										{
											if (DeviceNetworkManager.getInstance().getConnectionType() == DeviceLinkType.BLUETOOTH_SERVER)
											{
												if (!ensureBluetoothEnabled())
												{
													showMessageById(R.string.toast_turning_on_bluetooth);
													setCheckedState(R.id.checkButton_BluetoothService, Boolean.FALSE);
													return ;
												}
											}
											else
											{
												DeviceNetworkManager.getInstance().switchChannel(DeviceLinkType.BLUETOOTH_WLT_SERVER);
											}
											
											DeviceNetworkManager.getInstance().reconnect();
										}
									}
									else
									{
										DeviceNetworkManager.getInstance().disconnect();
									}
								}
								else
								{
									// For the other devices the radio must be on before checking.
									// Plain devices open or close the server client. The remaining
									// auto cases toggle the network channel on BLUETOOTH_SERVER
									// according to its current state, not according to isChecked.
									if (isChecked && !ensureBluetoothEnabled())
									{
										showMessageById(R.string.toast_turning_on_bluetooth);
										setCheckedState(R.id.checkButton_BluetoothService, Boolean.FALSE);
										return ;
									}

									if (!(DeviceConnection.getCurrentDevice() instanceof SouthTsAutoIo) && TpsCommandBase.getCurrent().getCommandType() != CommandType.TYPE_COMMAND_TPS_ALPHA_AUTO)
									{
										if (isChecked)
										{
											if (!BluetoothServerClient.getInstance().isConnected())
											{
												BluetoothServerClient.getInstance().open();
											}
										}
										else
										{
											BluetoothServerClient.getInstance().close();
										}
									}
									else if (!DeviceNetworkManager.getInstance().isChannelConnected())
									{
										DeviceNetworkManager.getInstance().switchChannel(DeviceLinkType.BLUETOOTH_SERVER);
										DeviceNetworkManager.getInstance().reconnect();
									}
									else
									{
										DeviceNetworkManager.getInstance().disconnect();
									}
								}
							}
						});

					}
					else if (DeviceConnection.getCurrentDevice() instanceof RentalixTpsAutoDevice || DeviceConnection.getCurrentDevice() instanceof SouthTsAutoIo)
					{
						// On later passes for the two auto classes, only the label and checked
						// state are refreshed. The toggle is hidden again when a channel of a
						// non-Bluetooth-server type is connected.
						setViewText(R.id.checkButton_BluetoothService, getString((DeviceConnection.getCurrentDevice() instanceof RentalixTpsAutoDevice && DeviceNetworkManager.getInstance().getConnectionType() != DeviceLinkType.BLUETOOTH_SERVER) ? R.string.string_long_bluetooth_service : R.string.string_bluetooth_service));

						checkButton_BluetoothService.setChecked(DeviceNetworkManager.getInstance().isChannelConnected());
						if (DeviceNetworkManager.getInstance().isChannelConnected() && DeviceNetworkManager.getInstance().getConnectionType() != DeviceLinkType.BLUETOOTH_SERVER && DeviceNetworkManager.getInstance().getConnectionType() != DeviceLinkType.BLUETOOTH_WLT_SERVER)
						{
							checkButton_BluetoothService.setVisibility(View.GONE);
						}
					}

				}
				
				// 串口服务
				if (!nmeaPort.isEmpty())
				{
					// The serial service toggle is first pointed at the port with a fixed 9600
					// baud, for example 'ttyHSL1|9600'. The checkbox then opens or closes the
					// link, and a failed open unchecks it.
					CustomCheckButton checkBox = (CustomCheckButton)rootView.findViewById(R.id.checkButton_CommService);
					if (checkBox.getVisibility() == View.GONE)
					{
						checkBox.setVisibility(View.VISIBLE);

						checkBox.setChecked(TpsCommandLink.getInstance().isOpen());

						TpsCommandLink.getInstance().sendRaw(TextFormat.format2("%s|9600", nmeaPort));
						TpsCommandLink.getInstance().setListener(new IoListener()
						{
							@Override
							public void onDisconnected() {
							}
							
							@Override
							public void onConnectResult(boolean result)
							{
								if (!result)
								{
									setCheckedState(R.id.checkButton_CommService, Boolean.FALSE);
								}
							}
						});

						checkBox.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
						{
							@Override
							public void onCheckedChanged(Button button, boolean isChecked)
							{
								if (isChecked)
								{
									TpsCommandLink.getInstance().open();
								}
								else
								{
									TpsCommandLink.getInstance().close();
								}
							}
						});

					}
					
				}
			}
			
			// The button and lock state below applies to every device type, not only to TPS.
			setViewVisibility(R.id.button_Debug, isDebugEnabled() ? View.VISIBLE : View.GONE);
			setViewVisibility(R.id.button_Connect, View.GONE);
			setViewVisibility(R.id.button_Stop, View.VISIBLE);

			// 恢复为不可编辑状态
			if (null != serialPortSelect)
			{
				serialPortSelect.setEnabled(false);
			}
			if (null != baudRateSelect)
			{
				baudRateSelect.setEnabled(false);
			}
			if (null != usbSelect)
			{
				usbSelect.setEnabled(false);
			}

			if (null != primaryEdit)
			{
				primaryEdit.setEnabled(false);
			}

			if (null != secondaryEdit)
			{
				secondaryEdit.setEnabled(false);
			}

			if (null != tertiaryEdit)
			{
				tertiaryEdit.setEnabled(false);
			}
			
			// 恢复不可点击
			setButtonClickable(R.id.linearLayout_DeviceType, false);
			setButtonClickable(R.id.linearLayout_DeviceFactory, false);
			setButtonClickable(R.id.linearLayout_ModelType, false);
			setButtonClickable(R.id.linearLayout_ConnectType, false);
			setButtonClickable(R.id.linearLayout_ConnectParam, false);

			// When the default command type is TYPE_COMMAND_ZX on a plain BLUETOOTH link, the
			// parameter row gets an edit icon that opens showNameInputDialog; otherwise its
			// right-side handler is cleared.
			if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_ZX && getDeviceSettings().getLinkType() == DeviceLinkType.BLUETOOTH)
			{
				connectParamLayout.setRightBackground(R.drawable.icon_edit);

				connectParamLayout.setOnRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						showNameInputDialog();
					}
				});
			}
			else
			{
				connectParamLayout.setOnRightClickListener(null);
			}
		}
		else
		{
			// While idle, only the custom BLE link gets the settings icon, which opens
			// openBleSettings.
			if (getDeviceSettings().getLinkType() == DeviceLinkType.BLUETOOTH_BLE_CUSTOM)
			{
				connectParamLayout.setRightBackground(R.drawable.icon_setting);

				connectParamLayout.setOnRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						openBleSettings();
					}
				});
			}
			else
			{
				connectParamLayout.setOnRightClickListener(null);
			}

			setViewVisibility(R.id.checkButton_BluetoothService, View.GONE);
			setViewVisibility(R.id.checkButton_CommService, View.GONE);
			setViewVisibility(R.id.button_Debug, View.GONE);
			setViewVisibility(R.id.button_Shared, View.GONE);
			setViewVisibility(R.id.button_Connect, View.VISIBLE);
			setViewVisibility(R.id.button_Stop, View.GONE);

			if (null != serialPortSelect)
			{
				serialPortSelect.setEnabled(true);
			}

			if (null != baudRateSelect)
			{
				baudRateSelect.setEnabled(true);
			}

			if (null != usbSelect)
			{
				usbSelect.setEnabled(true);
			}

			if (null != primaryEdit)
			{
				primaryEdit.setEnabled(true);
			}

			if (null != secondaryEdit)
			{
				secondaryEdit.setEnabled(true);
			}

			if (null != tertiaryEdit)
			{
				tertiaryEdit.setEnabled(true);
			}

			// 恢复可点击
			setButtonClickable(R.id.linearLayout_DeviceType, true);
			setButtonClickable(R.id.linearLayout_DeviceFactory, true);
			setButtonClickable(R.id.linearLayout_ModelType, true);
			setButtonClickable(R.id.linearLayout_ConnectType, true);
			setButtonClickable(R.id.linearLayout_ConnectParam, true);
		}
	}


    /**
     * Stores the link type and sets the parameter row's right-side action. For TPS it shows the
     * azimuth selector only when the link is not an internal pad and the selected command has an
     * angle command. It then clears and rebuilds the parameter area. Picker-style links fill the
     * clickable row, while editable links hide the row and put widgets into
     * linearLayout_ConnectParamValue.
     */
    public void setConnectType(DeviceLinkType deviceLinkType)
    {
		if (null == rootView)
		{
			return;
		}
		DeviceConnectConfig config = getDeviceSettings();
		config.setLinkType(deviceLinkType);

		CustomTextViewListLayout connectParamLayout = (CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_ConnectParam);

        if (!isCommunicating() && getDeviceSettings().getLinkType() == DeviceLinkType.BLUETOOTH_BLE_CUSTOM)
        {
            connectParamLayout.setRightBackground(R.drawable.icon_setting);

            connectParamLayout.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    openBleSettings();
                }
            });
        }
        else
        {
            connectParamLayout.setOnRightClickListener(null);
        }

		if (getDeviceType() == DeviceType2.TYPE_TPS)
		{
			// The command type must be selected from the model before getAngleCommand is checked,
			// so the check sees the command for the current model.
			TpsCommandBase.selectCommandType(config.getDeviceModel());
			
			boolean isInternalPad = deviceLinkType.isInternalPad();
			setViewVisibility(R.id.layoutSelect_AutoSurveyAzimuth, (!isInternalPad && TpsCommandBase.getCurrent().getAngleCommand() != null) ? View.VISIBLE : View.GONE);
		}
		else
		{
			setViewVisibility(R.id.layoutSelect_AutoSurveyAzimuth, View.GONE);
		}
		
        connectParamLayout = (CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_ConnectParam);
        connectParamLayout.clearItems();
        
        // 藍芽名稱、網路ip,port、usb ,ntrip
        // 等參數設定
        switch (deviceLinkType.ordinal())
        {
		case 51:
		{
			setViewVisibility(R.id.linearLayout_ConnectParamLabel, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_ConnectParamValue, View.VISIBLE);
			connectParamLayout.setVisibility(View.GONE);
			
			connectParamLayout.setOnClickListener(null);

			LinearLayout connectParamValueLayout = (LinearLayout)rootView.findViewById(R.id.linearLayout_ConnectParamValue);
			connectParamValueLayout.removeAllViews();
			
			// Widgets are created once and reused. Their text is reset from the config on every
			// call, so edits not yet used by connect are lost when the link type changes.
			if (null == primaryEdit)
			{
				primaryEdit = new CustomEditTextLayout(getContext());
				
				primaryEdit.setHintText(getString(R.string.string_instrument_serial_no));
				primaryEdit.bindInputView(inputView);
				
			}
			
			primaryEdit.setTextInternal(getDeviceSettings().getTpsDeviceId());
			connectParamValueLayout.addView(primaryEdit);
		}
		break;

		// Bluetooth link types
		case 0:
		case 77:
		case 45:
		case 54:
		case 14:
		case 19:
		case 23:
		case 17:
		case 27:
		case 44:
		case 22:
		case 18:
		case 26:
		case 25:
		case 32:
		case 55:
		case 63:
		case 64:
		case 67:
		case 73:
		case 21:
		case 41:
		case 20:
		case 79:
		case 78:
		case 82:
		case 49:
		case 62:
		case 50:
		case 76:
		case 91:
		case 93:
		case 92:
		case 94:
        {
            setViewVisibility(R.id.linearLayout_ConnectParamLabel, View.GONE);
            setViewVisibility(R.id.linearLayout_ConnectParamValue, View.GONE);
            // Clicking the row opens the matching picker through paramClickListener; the row shows
            // the stored name and address.
            connectParamLayout.setOnClickListener(paramClickListener);
            connectParamLayout.setVisibility(View.VISIBLE);

            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_gridview_bluetooth_item, null);
			view.setBackgroundColor(Color.TRANSPARENT);

            TextView text_Name = (TextView)view.findViewById(R.id.textView_Name);
            TextView text_Address = (TextView)view.findViewById(R.id.textView_Address);

            text_Name.setText(getDeviceSettings().getBluetoothName());
            text_Address.setText(getDeviceSettings().getBluetoothAddress());
			connectParamLayout.addContentView(view);
        }
        break;

		// Wi-Fi link types
		case 43:
		case 56:
		case 70:
		case 34:
		case 66:
		case 40:
		case 38:
		case 36:
		case 65:
		case 80:
		case 81:
		case 83:
		case 68:
		case 57:
		case 72:
		{
			setViewVisibility(R.id.linearLayout_ConnectParamLabel, View.GONE);
			setViewVisibility(R.id.linearLayout_ConnectParamValue, View.GONE);
			connectParamLayout.setOnClickListener(paramClickListener);
			connectParamLayout.setVisibility(View.VISIBLE);

			View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_gridview_bluetooth_item, null);

			TextView text_Name = (TextView)view.findViewById(R.id.textView_Name);
			TextView text_Address = (TextView)view.findViewById(R.id.textView_Address);

			text_Name.setText(getDeviceSettings().getWifiName());
			text_Address.setText(getDeviceSettings().getWifiAddress());
			((ImageView)view.findViewById(R.id.imageView_Icon)).setImageResource(R.drawable.icon_wifi_signal);
			connectParamLayout.addContentView(view);
		}
		break;

		case 9:
		{
			setViewVisibility(R.id.linearLayout_ConnectParamLabel, View.GONE);
			setViewVisibility(R.id.linearLayout_ConnectParamValue, View.GONE);
			connectParamLayout.setOnClickListener(paramClickListener);
			connectParamLayout.setVisibility(View.VISIBLE);

			View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_gridview_bluetooth_item, null);
			view.setBackgroundColor(Color.TRANSPARENT);

			TextView text_Name = (TextView)view.findViewById(R.id.textView_Name);
			text_Name.setText(getDeviceSettings().getMountPoint());
			((ImageView)view.findViewById(R.id.imageView_Icon)).setVisibility(View.GONE);
			connectParamLayout.addContentView(view);
		}
		break;

		case 8:
        {
        	setViewVisibility(R.id.linearLayout_ConnectParamLabel, View.VISIBLE);
        	setViewVisibility(R.id.linearLayout_ConnectParamValue, View.VISIBLE);
        	connectParamLayout.setVisibility(View.GONE);
        	
        	connectParamLayout.setOnClickListener(null);

        	LinearLayout connectParamValueLayout = (LinearLayout)rootView.findViewById(R.id.linearLayout_ConnectParamValue);
        	connectParamValueLayout.removeAllViews();
        	
        	// The click handler lists the attached USB devices again each time before opening the
        	// list, so devices plugged in later appear too. The list filled below reflects only
        	// the moment the link type is shown.
        	if (null == usbSelect)
			{
				usbSelect = new CustomTextViewLayoutSelect(getContext());
				
				usbSelect.setTitle(AppUtils.getStringRes(R.string.string_device_linker_type_usb));
				usbSelect.setRequestCode(2);
				
				usbSelect.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						usbSelect.clear();

						UsbManager usbManager = (UsbManager)getContext().getSystemService(Context.USB_SERVICE);
				        // Keys of getDeviceList are USB device names, and they are used directly
				        // as labels.
				        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
				        
				        if (null != deviceList)
				        {
					        Set<String> keys = deviceList.keySet();

							for (String word : keys) {
								usbSelect.addLabel(word);
							}
				        }
						
						usbSelect.onClicked();
					}
				});
			}

			usbSelect.clear();
			
	        UsbManager usbManager = (UsbManager)getContext().getSystemService(Context.USB_SERVICE);
	        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
	        
	        if (null != deviceList)
	        {
		        Set<String> keys = deviceList.keySet();
				for (String word : keys) {
					usbSelect.addLabel(word);
				}
	        }
	        
			usbSelect.isValidText(getDeviceSettings().getUsbDevice());
			connectParamValueLayout.addView(usbSelect);
	        
			if (null == baudRateSelect)
			{
				baudRateSelect = new CustomTextViewLayoutSelectCustom(getContext());
				baudRateSelect.setRequestCode(1);
				baudRateSelect.setTitle(AppUtils.getStringRes(R.string.string_baud_rate));
				baudRateSelect.clear();
				
				// The USB and serial branches share one baudRateSelect. The five fixed rates
				// double as ids, and the list is the same whichever branch creates the widget.
				int[] baudRates = new int[] { 9600, 19200, 38400, 57600, 115200 };
				for (int i = 0; i < baudRates.length; ++i)
				{
					baudRateSelect.addLabelWithId(TextFormat.formatInt(baudRates[i]), baudRates[i]);
				}
			}
			
			// Shows the USB rate here, while the serial branch shows the serial rate, so the
			// shared widget matches the current link.
			baudRateSelect.isValidText(TextFormat.formatInt(getDeviceSettings().getUsbBaudRate()));
			connectParamValueLayout.addView(baudRateSelect);
        }
		break;

		case 4:
		case 15:
		{
			setViewVisibility(R.id.linearLayout_ConnectParamLabel, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_ConnectParamValue, View.VISIBLE);
			connectParamLayout.setVisibility(View.GONE);
			
			connectParamLayout.setOnClickListener(null);

			LinearLayout connectParamValueLayout = (LinearLayout)rootView.findViewById(R.id.linearLayout_ConnectParamValue);
			connectParamValueLayout.removeAllViews();
			
			if (null == serialPortSelect)
			{
				serialPortSelect = new CustomTextViewLayoutSelectCustom(getContext());
				
				serialPortSelect.setRequestCode(0);

				serialPortSelect.setTitle(AppUtils.getStringRes(R.string.string_device_linker_type_serial_port));
				serialPortSelect.clear();

				String[] portNames = null;
				// Each port path is reduced to its last segment; for example, '/dev/ttyS1' becomes
				// 'ttyS1'. The fixed list below is used only when no ports are found.
				String[] devicePaths = new SerialPortList().getPortNames();
				
				if (null != devicePaths && devicePaths.length > 0)
				{
					portNames = new String[devicePaths.length];
					for (int i = 0; i < devicePaths.length; ++i)
					{
						String[] deviceSplits = devicePaths[i].split("\\/");
						if (null != deviceSplits && deviceSplits.length > 0)
						{
							portNames[i] = deviceSplits[deviceSplits.length - 1];
						}
						else
						{
							portNames[i] = "";
						}
					}
				}
				
				if (null == portNames)
				{
					// 默认串口列表
					portNames = new String[] { "ttyHSL0", "ttyHSL1", "ttyHSL2", "ttyHSL3", "ttyMT1", "ttyMT2", "ttyMT3" };
				}
				
				for (int i = 0; i < portNames.length; ++i)
				{
					serialPortSelect.addLabelWithId(portNames[i], i);
				}
			}
			
			// A saved port that is missing from the list is appended with id equal to the current
			// size, so it can still be selected and shown.
			if (!getDeviceSettings().getSerialPort().isEmpty() )
			{
				boolean isExist = false;
				for (int i = 0; i < serialPortSelect.size(); ++i)
				{
					if (getDeviceSettings().getSerialPort().equals(serialPortSelect.getLabel(i)))
					{
						isExist = true;
					}
				}

				if (!isExist)
				{
					serialPortSelect.addLabelWithId(getDeviceSettings().getSerialPort(), serialPortSelect.size());
				}
			}
			
			serialPortSelect.isValidText(getDeviceSettings().getSerialPort());
			connectParamValueLayout.addView(serialPortSelect);
			
			if (null == baudRateSelect)
			{
				baudRateSelect = new CustomTextViewLayoutSelectCustom(getContext());
				baudRateSelect.setRequestCode(1);
				baudRateSelect.setTitle(AppUtils.getStringRes(R.string.string_baud_rate));
				baudRateSelect.clear();
				
				int[] baudRates = new int[] { 9600, 19200, 38400, 57600, 115200 };
				for (int i = 0; i < baudRates.length; ++i)
				{
					baudRateSelect.addLabelWithId(TextFormat.formatInt(baudRates[i]), baudRates[i]);
				}
			}
			
			baudRateSelect.isValidText(TextFormat.formatInt(getDeviceSettings().getSerialBaudRate()));
			connectParamValueLayout.addView(baudRateSelect);
		}
		break;

		case 84:
		{
            setViewVisibility(R.id.linearLayout_ConnectParamLabel, View.GONE);
			setViewVisibility(R.id.linearLayout_ConnectParamValue, View.GONE);
            connectParamLayout.setOnClickListener(paramClickListener);
			connectParamLayout.setVisibility(View.VISIBLE);
            
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.control_layout_label_text_size));
            textView.setMinLines(2);
			textView.setText(FileStorageUtils.toDisplayPath(getDeviceSettings().getDebugFilePath()));
			connectParamLayout.addContentView(textView);
		}
		break;

		case 6:
		case 86:
		case 85:
		case 87:
		case 88:
		{
			setViewVisibility(R.id.linearLayout_ConnectParamLabel, View.GONE);
			setViewVisibility(R.id.linearLayout_ConnectParamValue, View.GONE);
			connectParamLayout.setOnClickListener(paramClickListener);
			connectParamLayout.setVisibility(View.VISIBLE);
			
			// The demo config is comma-separated: field 0 is latitude, 1 longitude, 2 altitude, 3
			// heading, 4 speed and 5 fix type. Altitude and speed are converted from meters to the
			// project length unit.
			String demoSetting = getDeviceSettings().getDemoConfig();
			DelimitedRecord fields = new DelimitedRecord();
			int fieldCount = fields.split(demoSetting, ",");
			
			AngleFormat2 formatType = ProjectManager.getInstance().getLatLonFormatType();
			UnitType lengthUnitType = ProjectManager.getInstance().getLengthUnit();
			
			// Any fix type other than GPS, DGPS, float or fixed becomes NO_DATA, which is shown
			// with the random label.
			FixType fixType = FixType.fromValue(fields.getInt(5));
			if(fixType != FixType.FIX_TYPE_GPS && fixType != FixType.FIX_TYPE_DGPS && fixType != FixType.FIX_TYPE_FRTK && fixType != FixType.FIX_TYPE_FIXED)
			{
				fixType = FixType.FIX_TYPE_NO_DATA;
			}
			
			// Heading stays -1.0 when there are no more than three fields. Any heading below
			// -0.01, such as a field of -1, is shown as a random direction instead of an angle.
			double	heading = -1.0;
			if(fieldCount > 3)
			{
				heading = fields.getDouble(3);
			}
			String	solutionType = 
					(fixType == FixType.FIX_TYPE_GPS ? AppUtils.getStringRes(R.string.string_solution_single) : 
						(fixType == FixType.FIX_TYPE_DGPS ? AppUtils.getStringRes(R.string.string_solution_dgnss) : 
							(fixType == FixType.FIX_TYPE_FRTK ? AppUtils.getStringRes(R.string.string_solution_float) : 
								(fixType == FixType.FIX_TYPE_FIXED ? AppUtils.getStringRes(R.string.string_solution_fixed) : AppUtils.getStringRes(R.string.string_random)))));
			
			connectParamLayout.addLabelTextItem(2, TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_lat), formatType.formatWithSettings(fields.getDouble(0), AngleFormat2.HEMISPHERE_LATITUDE, true)),
					heading < -0.01 ? AppUtils.getStringRes(R.string.string_direction_random) : TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_point_detail_heading), formatType.formatDefaultSettings(heading, true)),
					"", "");
			
			connectParamLayout.addLabelTextItem(2, TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_lon), formatType.formatWithSettings(fields.getDouble(1), AngleFormat2.HEMISPHERE_LONGITUDE, true)),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_point_detail_speed), TextFormat.formatDefault(lengthUnitType.convertFromMeters(fields.getDouble(4)))),
					"", "");
			
			connectParamLayout.addLabelTextItem(2, TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_alt), TextFormat.formatDefault(lengthUnitType.convertFromMeters(fields.getDouble(2)))),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_point_detail_solution_state), solutionType),
					"", "");
		}
		break;			
		// Ordinal 89 shows only latitude, longitude and altitude, one per row, with no heading,
		// speed or fix state.
		case 89:
		{
			setViewVisibility(R.id.linearLayout_ConnectParamLabel, View.GONE);
			setViewVisibility(R.id.linearLayout_ConnectParamValue, View.GONE);
			connectParamLayout.setOnClickListener(paramClickListener);
			connectParamLayout.setVisibility(View.VISIBLE);
			
			String demoSetting = getDeviceSettings().getDemoConfig();
			DelimitedRecord fields = new DelimitedRecord();
			fields.split(demoSetting, ",");
			
			AngleFormat2 formatType = ProjectManager.getInstance().getLatLonFormatType();
			UnitType lengthUnitType = ProjectManager.getInstance().getLengthUnit();
			
			connectParamLayout.addLabelTextItem(1, TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_lat), formatType.formatWithSettings(fields.getDouble(0), AngleFormat2.HEMISPHERE_LATITUDE, true)),
					"", "", "");
			
			connectParamLayout.addLabelTextItem(1, TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_lon), formatType.formatWithSettings(fields.getDouble(1), AngleFormat2.HEMISPHERE_LONGITUDE, true)),
					"", "", "");
			
			connectParamLayout.addLabelTextItem(1, TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_alt), TextFormat.formatDefault(lengthUnitType.convertFromMeters(fields.getDouble(2)))),
					"", "", "");
		}
			break;

		case 1:
		case 2:
		{
			setViewVisibility(R.id.linearLayout_ConnectParamLabel, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_ConnectParamValue, View.VISIBLE);
			connectParamLayout.setVisibility(View.GONE);
			
			connectParamLayout.setOnClickListener(null);

			LinearLayout connectParamValueLayout = (LinearLayout)rootView.findViewById(R.id.linearLayout_ConnectParamValue);
			connectParamValueLayout.removeAllViews();
			
			if (null == primaryEdit)
			{
				primaryEdit = new CustomEditTextLayout(getContext());
				primaryEdit.setHintText(AppUtils.getStringRes(R.string.string_server_ip));
				primaryEdit.bindInputView(inputView);
				
			}
			
			primaryEdit.setTextInternal(getDeviceSettings().getServerHost());
			connectParamValueLayout.addView(primaryEdit);
			
			if (null == secondaryEdit)
			{
				secondaryEdit = new CustomEditTextLayout(getContext());
				secondaryEdit.setHintText(AppUtils.getStringRes(R.string.string_remote_port));
				secondaryEdit.bindInputView(inputView);
				
			}
			
			secondaryEdit.setTextInternal(TextFormat.formatInt(getDeviceSettings().getServerPort()));
			connectParamValueLayout.addView(secondaryEdit);
			// Re-enabled here because the UDP branch disables this shared field for the model it
			// tests.
			secondaryEdit.setEnabled(true);
		}
		break;
		
		case 3:
		{
			setViewVisibility(R.id.linearLayout_ConnectParamLabel, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_ConnectParamValue, View.VISIBLE);
			connectParamLayout.setVisibility(View.GONE);
			
			connectParamLayout.setOnClickListener(null);
			
			LinearLayout connectParamValueLayout = (LinearLayout)rootView.findViewById(R.id.linearLayout_ConnectParamValue);
			connectParamValueLayout.removeAllViews();

            if (null == primaryEdit)
            {
                primaryEdit = new CustomEditTextLayout(getContext());
				primaryEdit.setHintText(AppUtils.getStringRes(R.string.string_server_ip));
				primaryEdit.bindInputView(inputView);
				
			}

			primaryEdit.setTextInternal(getDeviceSettings().getUdpHost());

			// The host field is left out for the two models compared here, but connect still reads
			// primaryEdit's text as the UDP host.
			if (getDeviceSettings().getDeviceModel() != DeviceModel.TYPE_MODEL_LOCAL_GPS && getDeviceSettings().getDeviceModel() != DeviceModel.TYPE_MODEL_GPS_TB8_F9P)
			{
				connectParamValueLayout.addView(primaryEdit);
			}

			if (null == secondaryEdit)
			{
				secondaryEdit = new CustomEditTextLayout(getContext());

				secondaryEdit.setHintText(AppUtils.getStringRes(R.string.string_remote_rev_port));
				secondaryEdit.bindInputView(inputView);
			}
			
			secondaryEdit.setTextInternal(TextFormat.formatInt(getDeviceSettings().getUdpReceivePort()));
			connectParamValueLayout.addView(secondaryEdit);
			
			if (null == tertiaryEdit)
			{
				tertiaryEdit = new CustomEditTextLayout(getContext());

				tertiaryEdit.setHintText(AppUtils.getStringRes(R.string.string_remote_send_port));
				tertiaryEdit.bindInputView(inputView);
				
			}
			
			tertiaryEdit.setTextInternal(TextFormat.formatInt(getDeviceSettings().getUdpSendPort()));
			connectParamValueLayout.addView(tertiaryEdit);
			
			// For this model both ports are shown but locked, and the break leaves the switch
			// before they could be re-enabled.
			if(getDeviceSettings().getDeviceModel() == DeviceModel.TYPE_MODEL_GPS_TB8_F9P)
			{
				secondaryEdit.setEnabled(false);
				tertiaryEdit.setEnabled(false);
				break;
			}

			secondaryEdit.setEnabled(true);
			tertiaryEdit.setEnabled(true);
		}
		break;

		case 31:
		case 69:
		{
			setViewVisibility(R.id.linearLayout_ConnectParamLabel, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_ConnectParamValue, View.VISIBLE);
			connectParamLayout.setVisibility(View.GONE);
			
			connectParamLayout.setOnClickListener(null);

			LinearLayout connectParamValueLayout = (LinearLayout)rootView.findViewById(R.id.linearLayout_ConnectParamValue);
			connectParamValueLayout.removeAllViews();
			
			if (null == primaryEdit)
			{
				primaryEdit = new CustomEditTextLayout(getContext());
				primaryEdit.setHintText(AppUtils.getStringRes(R.string.string_server_ip));
				primaryEdit.bindInputView(inputView);
			}
			
			primaryEdit.setTextInternal(getDeviceSettings().getServerHost());
			connectParamValueLayout.addView(primaryEdit);
		}
		break;

		case 46:
		case 47:
		{
			setViewVisibility(R.id.linearLayout_ConnectParamLabel, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_ConnectParamValue, View.VISIBLE);
			connectParamLayout.setVisibility(View.GONE);
			
			connectParamLayout.setOnClickListener(null);

			LinearLayout connectParamValueLayout = (LinearLayout)rootView.findViewById(R.id.linearLayout_ConnectParamValue);
			connectParamValueLayout.removeAllViews();

			if (null == primaryEdit)
			{
				primaryEdit = new CustomEditTextLayout(getContext());
				primaryEdit.setHintText("SDK Key");
				primaryEdit.bindInputView(inputView);
			}
			
			primaryEdit.setTextInternal(getDeviceSettings().getRentalixSdkKey());
			connectParamValueLayout.addView(primaryEdit);
		}
			break;

		// Link types not listed in any case show no parameter area at all.
		default:
		{
			setViewVisibility(R.id.linearLayout_ConnectParamLabel, View.GONE);
			setViewVisibility(R.id.linearLayout_ConnectParamValue, View.GONE);
			connectParamLayout.setOnClickListener(null);
			connectParamLayout.setVisibility(View.GONE);
		}
		break;
        }
	}

	@Override
	public boolean showsToolbar()
	{
		return true;
	}

	@Override
	public String getTitle()
	{
		return AppUtils.getStringRes(R.string.string_device_connect);
	}

	/**
	 * Codes 0, 1 and 2 go to the serial, baud and USB selectors, and 317 refreshes the view after
	 * the shared settings screen. The second chain then saves the BLE UUIDs for 315 and the
	 * factory order for 1406, rebuilding the factory list. For 1832 it stores the picker result
	 * under the current link type and redraws the parameters.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (null != serialPortSelect && requestCode == 0)
		{
			serialPortSelect.handleIntent(data);
		}
		else if (null != baudRateSelect && requestCode == 1)
		{
			baudRateSelect.handleIntent(data);
		}
		else if (null != usbSelect && requestCode == 2)
		{
			usbSelect.handleIntent(data);
		}
		else 
			if (requestCode == 317)
			{
				if (DeviceConnection.getCurrentDevice() instanceof RentalixTpsAutoDevice || DeviceConnection.getCurrentDevice() instanceof SouthTsAutoIo)
				{
					updateConnectParams();
				}
			}
		

		// The second chain is separate from the first and ignores results whose data is null.
		if (requestCode == 315 && null != data)
		{
			DeviceConnectConfig config = getDeviceSettings();

			config.setReadServerUuid(data.getStringExtra("ReadServerUuid"));
			config.setWriteServerUuid(data.getStringExtra("WriteServerUuid"));

			config.setReadUuid(data.getStringExtra("ReadUuid"));
			config.setWriteUuid(data.getStringExtra("WriteUuid"));

			config.save();
		}
		else 
			if (requestCode == 1406 && null != data)
			{
				DeviceConnectConfig config = getDeviceSettings();
				config.setDeviceFactoryConfig(data.getStringExtra("SelectDeviceFactory"));
				config.save();
				
				refreshDeviceTypes(getDeviceType());
			}
			else 
			if (requestCode == 1832 && null != data)
			{
				DeviceConnectConfig config = getDeviceSettings();

				DeviceLinkType deviceLinkType = config.getLinkType();
				
				switch (deviceLinkType.ordinal())
				{
				// Bluetooth link types
				case 0:
				case 77:
				case 45:
				case 54:
				case 14:
				case 19:
				case 23:
				case 17:
				case 27:
				case 44:
				case 22:
				case 18:
				case 26:
				case 25:
				case 32:
				case 55:
				case 63:
				case 64:
				case 67:
				case 73:
				case 21:
				case 41:
				case 20:
				case 79:
				case 78:
				case 82:
				case 49:
				case 62:
				case 50:
				case 76:
				case 91:
				case 93:
				case 92:
				case 94:
				{
					config.setBluetoothName(data.getStringExtra("BluetoothName"));
					config.setBluetoothAddress(data.getStringExtra("BluetoothAddress"));
					
					// A missing BluetoothType extra gives 0, which is the unknown type, so the
					// three BLE links in connect will start discovery for it.
					config.setBluetoothType(data.getIntExtra("BluetoothType", 0));
				}
					break;

				// Wi-Fi link types
				case 43:
				case 56:
				case 70:
				case 34:
				case 66:
				case 40:
				case 38:
				case 36:
				case 65:
				case 80:
				case 81:
				case 83:
				case 68:
				case 57:
				case 72:
				{
					config.setWifiName(data.getStringExtra("WifiName"));
					config.setWifiAddress(data.getStringExtra("WifiAddress"));
				}
				break;

                case 9:
                {
                    config.setMountPoint(data.getStringExtra("MountPoint"));
				}
				break;

                case 84:
                {
                    // The file picker returns the chosen file path under RootPath.
                    config.setDebugFilePath(data.getStringExtra("RootPath"));
                }
                break;

				case 6:
				case 86:
				case 85:
				case 87:
				case 88:
				case 89:
				{
					config.setDemoConfig(data.getStringExtra("DemoDeviceConfig"));
				}
				break;

				default:
				break;
				}
				
				// Redraws even for link types not handled above, so the row always reflects the
				// current config.
				setConnectType(deviceLinkType);				
			}		
	}

	@Override
	public void onPageHidden()
	{
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.button_Debug:
		{
			openDebugIo();
		}
			break;
		case R.id.button_Connect:
		{
			connect();
		}
		break;
		case R.id.button_Shared:
		{
			openSharedSettings();
		}
			break;
		case R.id.button_Stop:
		{
			stopAll();
		}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * The root view is kept after the first call, so views and listeners are set up once and later
	 * calls return the same instance.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{
		if (null != rootView)
		{
			return rootView;
		}
		
		rootView = inflater.inflate(R.layout.layout_device_connect, container, false);
		
		initViews();
		onInputViewBound(inputView);
		
		return rootView;
	}
	
    /**
     * On special device types the network is chosen in system settings. On return, the joined
     * network is copied into the config for the listed Wi-Fi link types, and the parameter row is
     * redrawn.
     */
    @Override
    public void onResume() 
    {
    	super.onResume();
    	
    	if (WifiConnectHelper.isSpecialDeviceType())
    	{
    		DeviceConnectConfig config = getDeviceSettings();
			DeviceLinkType deviceLinkType = config.getLinkType();
			WifiInfo wifiInfo = null;
			
			// These cases match enum constants by name, not by the ordinal groups the other
			// switches use.
			switch (deviceLinkType)
			{

				case	WIFI_GEO:
				case	WIFI_TERSUS:
				case	WIFI_QUECTEL:
				case	WIFI_ZX:
				case	WIFI_TX:
				case	WIFI_HI_TARGET:
				case	WIFI_ZKZT:
				case	WIFI_ALPHA:
				case	WIFI_ZV:
                case	WIFI_QXWZ_SDK:
				case	WIFI_HITARGET_SDK:
				case	WIFI_SOUTH_SDK:
				case	GREEN_VALLEY_SDK:
				case	ROM_BRIDGE_SHARE:
				case	WIFI_LX_SLAM:
				{
					WifiManager wifiManager = null;
					
					if (null != getHostActivity())
					{
						wifiManager = (WifiManager)getHostActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					}
					
					// Connection info is read only when the helper confirms a valid BSSID;
					// otherwise wifiInfo stays null and nothing is saved.
					if (WifiConnectHelper.isConnectedWithValidBssid(wifiManager))
					{
						wifiInfo = wifiManager.getConnectionInfo();
					}
					
		    		if (null != wifiInfo)
		    		{
		    			// The local named ssid holds the BSSID, which is saved as the Wi-Fi
		    			// address, while getSSID supplies the name.
		    			String ssid = wifiInfo.getBSSID();
		    			if (null != ssid && wifiInfo.getSSID() != null)
		    			{
							String wifiName = wifiInfo.getSSID();
							
							// getSSID wraps names in quotes, so '"Base01"' becomes Base01. A
							// string shorter than two characters is not saved at all.
							if (wifiName.length() >= 2)
							{
								// Android 双引号问题
								wifiName = wifiName.substring(1, wifiName.length() - 1);
								
				    			config.setWifiName(wifiName);
				    			config.setWifiAddress(ssid);
								
				    			setConnectType(deviceLinkType);
							}
			    		}
		    		}
				}
				break;
				default:
					break;
			}
    	}
    }
    
    /**
     * After the superclass call, binds any edit fields already created to this.inputView. Fields
     * created later bind themselves in setConnectType.
     */
    @Override
	public void onInputViewBound(CustomInputView inputView)
    {
		super.onInputViewBound(inputView);
		
		if (null != primaryEdit)
		{
			primaryEdit.bindInputView(this.inputView);
		}
		
		if (null != secondaryEdit)
		{
			secondaryEdit.bindInputView(this.inputView);
		}
		
		if (null != tertiaryEdit)
		{
			tertiaryEdit.bindInputView(this.inputView);
		}
	}
    

	/**
	 * Set in connect, read by the join thread, and reset and nulled by stopAll.
	 */
	WifiConnectHelper wifiHelper = null;
	
	/**
	 * Turns helper events into handler messages: 0 on start, 1 or 2 for success or failure, and 3
	 * for each network found, carrying ssid and capabilities in a bundle. bStart lets only the
	 * first result after a start through, and drops results or found networks that arrive when no
	 * start is active.
	 */
	WifiConnectHelper.Callback2 wifiCallback = new WifiConnectHelper.Callback2() 
	{
		private boolean bStart = false;
		
		@Override
		public void onStart()
		{
			bStart = true;
			
			handler.sendEmptyMessage(0);
		}
		
		@Override
		public void onNotFound() {
			// A network that is not found counts as a failed result, so it is posted as message 2
			// only while a start is active.
			onResult(false);
		}
		
		@Override
		public void onResult(boolean result) 
		{
			if (!bStart)
			{
				return ;
			}
			
			bStart = false;
			
			handler.sendEmptyMessage(result ? 1 : 2);
		}

		@Override
		public void onNetworkFound(String ssid, String capabilities)
		{
			if (!bStart)
			{
				return ;
			}
			
			Bundle data = new Bundle();
			data.putString("ssid", ssid);
			data.putString("capabilities", capabilities);
			
			Message message = new Message();
			message.what = 3;
			message.setData(data);
			
			handler.sendMessage(message);
		}
	};

	/**
	 * Receives the what codes 0 to 3 posted by wifiCallback, and is constructed with this
	 * fragment.
	 */
	Handler handler = new WifiHandler(this);

}
